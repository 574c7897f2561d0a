/*
 * Collects per-component results, each with named properties and optional error details, under a
 * creation date. Callers fill it through addComponent or setComponents and read it back as a fresh
 * array. toString walks the components and their properties to build a readable dump. equals and
 * hashCode compare the component list in order plus the date.
 */
package motive.serviceview.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ModelingResult implements Serializable {

    private List components;
    /**
     * Stored as given, so it may be null; equals and hashCode handle that case.
     */
    private Date creationDate;

    /**
     * Constructor
     */
    public ModelingResult(Date creationDate) {
        this.creationDate = creationDate;
        components = new ArrayList();
    }

    public void addComponent(ComponentResult aCompResult) {
        components.add(aCompResult);
    }

    public ComponentResult[] getComponents() {
        // Copies the list into a new array sized to it, so reordering or replacing array slots
        // does not change this result; the elements themselves are shared.
        return (ComponentResult[]) components.toArray(new ComponentResult[components.size()]);
    }

    public void setComponents(ComponentResult[] components) {
        // Clearing first makes this a replacement rather than an append; a null array throws
        // NullPointerException once the list has already been emptied.
        this.components.clear();
        for (int i = 0; i < components.length; i++) {
            addComponent(components[i]);
        }
    }

    /**
     * 打印
     */
    @Override
    public String toString() {
        StringBuffer strResult = new StringBuffer();
        Iterator iter = components.iterator();
        while (iter.hasNext()) {
            ComponentResult compResult = (ComponentResult) iter.next();
            strResult.append("Component: " + compResult.getName() + "\n");
            PropertyResult[] compProperties = compResult.getProperties();
            for (int i = 0; i < compProperties.length; i++) {
                PropertyResult element = compProperties[i];
                strResult.append(
                        "--Property: " + element.getName() + " --> " + element.getValue() +
                                "\n");
                // Error text is appended only for properties that have an error type set.
                if (element.getErrorType() != null) {
                    strResult.append(
                            "ERROR!!! type: " + element.getErrorType() + " message: "
                                    + element.getErrorMessage());
                }

            }

        }
        return strResult.toString();
    }

    public Date getCreationDate() {
        return creationDate;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: no components and a null date give 31*1+1 = 32 (an empty ArrayList hashes to
        // 1), then 31*32+0 = 992.
        result = prime * result + ((components == null) ? 0 : components.hashCode());
        result = prime * result + ((creationDate == null) ? 0 : creationDate.hashCode());
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof ModelingResult))
            return false;
        ModelingResult other = (ModelingResult) obj;
        if (components == null) {
            if (other.components != null)
                return false;
        } else if (!components.equals(other.components))
            return false;
        if (creationDate == null) {
            if (other.creationDate != null)
                return false;
        } else if (!creationDate.equals(other.creationDate))
            return false;
        return true;
    }

}
