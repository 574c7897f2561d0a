/* Stand-in for the Motive platform: a constraint of an overlay. */
package motive.ecosystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a JavaScript expression; it may name the overlay result that gets the
 * expression's value.
 */
public class ModelConstraint extends ModelElement {

    private String expression;

    private String resultName;

    private final List<ModelAction> actions = new ArrayList<ModelAction>();

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getResultName() {
        return resultName;
    }

    public void setResultName(String resultName) {
        this.resultName = resultName;
    }

    public void addAction(ModelAction action) {
        actions.add(action);
    }

    public List<ModelAction> getActions() {
        return actions;
    }
}
