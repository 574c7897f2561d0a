/* Stand-in for the Motive platform: builds the results of an evaluation into its evaluated model. */
package motive.ecosystem.evaluation;

import java.util.Map;

import motive.ecosystem.ModelAction;
import motive.ecosystem.ModelConstraint;
import motive.ecosystem.serviceinvocation.EcoServicesManager;

/**
 * Adds a ConstraintResult for each constraint, the value of the overlay result
 * that it names, its actions when it holds, and an EvaluatedError when its
 * expression fails. When the evaluation ends, saves the evaluated model if it
 * was made to save its overlay results.
 */
public class ConstraintResultBuilder implements EngineEventListener {

    private final boolean buildActions;

    private final EvaluatedModel evaluatedModel;

    private final EvaluationResult evaluationResult = new EvaluationResult();

    /**
     * @param buildActions whether the actions of the constraints that hold become EvaluatedActions
     */
    public ConstraintResultBuilder(boolean buildActions, EvaluatedModel evaluatedModel) {
        this.buildActions = buildActions;
        this.evaluatedModel = evaluatedModel;
        evaluatedModel.setEvalResult(evaluationResult);
    }

    public void constraintEvaluated(ModelConstraint constraint, Object value) {
        boolean holds = Boolean.TRUE.equals(value);
        ConstraintResult result = new ConstraintResult(evaluatedModel.getOverlay(), constraint,
                ConstraintResult.DEFAULT_CONTEXT, null, holds ? ConstraintResult.TRUE : ConstraintResult.FALSE, value, null);
        if (constraint.getResultName() != null) {
            EvaluatedOverlayResult overlayResult = new EvaluatedOverlayResult();
            overlayResult.setName(constraint.getResultName());
            overlayResult.setValue(value);
            evaluatedModel.addEvaluatedOverlayResult(overlayResult);
        }
        if (holds && buildActions) {
            for (ModelAction modelAction : constraint.getActions()) {
                EvaluatedAction action = new EvaluatedAction();
                action.setName(modelAction.getName());
                action.setCategory(modelAction.getCategory());
                action.setType(modelAction.getType());
                action.setDescription(modelAction.getDescription());
                action.setPriority(modelAction.getPriority());
                action.setModelActionID(modelAction.getId());
                action.setRelatedResultName(constraint.getResultName());
                for (Map.Entry<String, String> entry : modelAction.getParameters().entrySet()) {
                    EvaluatedActionParameter parameter = new EvaluatedActionParameter();
                    parameter.setName(entry.getKey());
                    parameter.setValue(entry.getValue());
                    parameter.setEvaluatedAction(action);
                    action.addParameter(parameter);
                }
                result.addEvaluatedAction(action);
            }
        }
        evaluationResult.addConstraintResult(result);
    }

    public void constraintFailed(ModelConstraint constraint, String message) {
        evaluationResult.addConstraintResult(new ConstraintResult(evaluatedModel.getOverlay(), constraint,
                ConstraintResult.DEFAULT_CONTEXT, message, ConstraintResult.ERROR, null, "ScriptError"));
        EvaluatedError error = new EvaluatedError();
        error.setErrorStage("ConstraintEvaluation");
        error.setElementID(constraint.getId());
        error.setElementName(constraint.getName());
        error.setContextID(ConstraintResult.DEFAULT_CONTEXT);
        error.setErrorMessage(message);
        error.setErrorType("ScriptError");
        error.setElementState("ERROR");
        evaluatedModel.addEvaluatedErrors(error);
    }

    public void evaluationEnded() {
        if (evaluatedModel.isSaveOverlayResults()) {
            EcoServicesManager.getInstance().getEvaluatedModelService(null).save(evaluatedModel);
        }
    }
}
