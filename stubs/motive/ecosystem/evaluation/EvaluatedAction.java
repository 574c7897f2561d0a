/* Stand-in for the Motive platform: an action that an evaluated constraint calls for. */
package motive.ecosystem.evaluation;

import java.util.LinkedHashSet;
import java.util.Set;

public class EvaluatedAction {

    private String category;

    private String description;

    private String name;

    private String type;

    private int priority;

    private String relatedResultName;

    private String modelActionID;

    private final Set evaluatedActionParameters = new LinkedHashSet();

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

    void setRelatedResultName(String relatedResultName) {
        this.relatedResultName = relatedResultName;
    }

    public void setModelActionID(String modelActionID) {
        this.modelActionID = modelActionID;
    }

    public Set getEvaluatedActionParameters() {
        return evaluatedActionParameters;
    }

    public void addParameter(EvaluatedActionParameter parameter) {
        evaluatedActionParameters.add(parameter);
    }
}
