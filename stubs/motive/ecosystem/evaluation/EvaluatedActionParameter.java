/* Stand-in for the Motive platform: a parameter of an evaluated action. */
package motive.ecosystem.evaluation;

public class EvaluatedActionParameter {

    private String name;

    private String value;

    private EvaluatedAction evaluatedAction;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setEvaluatedAction(EvaluatedAction evaluatedAction) {
        this.evaluatedAction = evaluatedAction;
    }
}
