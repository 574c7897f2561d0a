/*
 * Holds a component's name, context name, property results and error details; addProperty appends
 * results that getProperties returns in insertion order, and the error fields are set apart from
 * that list.
 */
package motive.serviceview.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The values found for one component of a model, in one context.
 */
public class ComponentResult implements Serializable {

    private String name;
    private String contextName;
    /**
     * Filled only by addProperty, so each element is a PropertyResult or null and the array cast
     * in getProperties holds.
     */
    private List properties = new ArrayList();
    private String errorType;
    private String errorMessage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContextName() {
        return contextName;
    }

    public void setContextName(String contextName) {
        this.contextName = contextName;
    }

    public void addProperty(PropertyResult aPropResult) {
        properties.add(aPropResult);
    }

    public PropertyResult[] getProperties() {
        // A new array per call, sized to the list; changing it leaves the stored properties
        // unchanged.
        return (PropertyResult[]) properties.toArray(new PropertyResult[properties.size()]);
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
