/*
 * Gathers an action's descriptive strings, integer priority and related result name, plus
 * parameters that addParameter appends in order and getParameters copies out; every other field is
 * set without checks.
 */
package motive.serviceview.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An action that the evaluation of an overlay calls for.
 */
public class OverlayAction implements Serializable {

    private String category;
    private String description;
    private String name;
    private String type;
    /**
     * Defaults to 0 when never set; no range is checked, so negative values are stored too.
     */
    private int priority;
    private String relatedResultName;    //the OverlayResult this action belongs to, or null
    private List parameters = new ArrayList();    //ActionParameter objects

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getRelatedResultName() {
        return relatedResultName;
    }

    public void setRelatedResultName(String relatedResultName) {
        this.relatedResultName = relatedResultName;
    }

    public void addParameter(ActionParameter aParameter) {
        parameters.add(aParameter);
    }

    /**
     * A new array per call, so callers may alter it without changing the stored parameters;
     * addParameter is the only way in, so the cast holds.
     */
    public ActionParameter[] getParameters() {
        return (ActionParameter[]) parameters.toArray(new ActionParameter[parameters.size()]);
    }
}
