/* Stand-in for the Motive platform: the outcome of one constraint. */
package motive.ecosystem.evaluation;

import java.util.ArrayList;
import java.util.List;

import motive.ecosystem.ModelConstraint;
import motive.ecosystem.Overlay;

public class ConstraintResult {

    public static final String DEFAULT_CONTEXT = "DEFAULT";

    public static final int UNKNOWN = 0;

    public static final int TRUE = 1;

    public static final int FALSE = 2;

    public static final int ERROR = 3;

    private static final String[] STATES = {"UNKNOWN", "TRUE", "FALSE", "ERROR"};

    private final Overlay overlay;

    private ModelConstraint constraint;

    private final String context;

    private final String message;

    private final int state;

    private final Object result;

    private final String errorType;

    private String clusterId;

    private String componentName;

    private final List evaluatedActions = new ArrayList();

    /**
     * @param state UNKNOWN, TRUE, FALSE or ERROR
     * @param result the value of the constraint's expression
     */
    public ConstraintResult(Overlay overlay, ModelConstraint constraint, String context, String message, int state,
            Object result, String errorType) {
        this.overlay = overlay;
        this.constraint = constraint;
        this.context = context;
        this.message = message;
        this.state = state;
        this.result = result;
        this.errorType = errorType;
    }

    public ModelConstraint getConstraint() {
        return constraint;
    }

    public void setConstraint(ModelConstraint constraint) {
        this.constraint = constraint;
    }

    public String getContext() {
        return context;
    }

    public String getMessage() {
        return message;
    }

    public String getStateString() {
        return STATES[state];
    }

    public Object getResult() {
        return result;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public List getEvaluatedActions() {
        return evaluatedActions;
    }

    public void addEvaluatedAction(EvaluatedAction action) {
        evaluatedActions.add(action);
    }
}
