/*
 * Fills an evaluated model from an OverlayModelingResult, mapping its fields back the way
 * OverlayModelingResultCreator mapped them out. populateEvaluatedModel writes into the model given
 * to the constructor in a fixed order: overlay type name, overlay results, errors, then actions.
 * It returns that same model. Overlay constraints are not copied back. Instead, every action is
 * attached to one constraint result built here with a fixed constraint name, ID, cluster id and
 * component name.
 */
package motive.serviceview;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import motive.ecosystem.ModelConstraint;
import motive.ecosystem.UID;
import motive.ecosystem.evaluation.ConstraintResult;
import motive.ecosystem.evaluation.EvaluatedAction;
import motive.ecosystem.evaluation.EvaluatedActionParameter;
import motive.ecosystem.evaluation.EvaluatedError;
import motive.ecosystem.evaluation.EvaluatedModel;
import motive.ecosystem.evaluation.EvaluatedOverlayResult;
import motive.ecosystem.evaluation.EvaluationResult;
import motive.serviceview.result.ActionParameter;
import motive.serviceview.result.OverlayAction;
import motive.serviceview.result.OverlayError;
import motive.serviceview.result.OverlayModelingResult;
import motive.serviceview.result.OverlayResult;

public class OverlayModelingResultToEvaluatedModelTranslator {
	
	OverlayModelingResult overlayModelingResult;
	EvaluatedModel evaluatedModel;
	
	 private Map<String, List<OverlayAction>> resultsActionsMap = new HashMap<String, List<OverlayAction>>();
	
	public OverlayModelingResultToEvaluatedModelTranslator(
			OverlayModelingResult overlayModelingResult,
			EvaluatedModel evaluatedModel) {
		super();
		this.overlayModelingResult = overlayModelingResult;
		this.evaluatedModel = evaluatedModel;
	}
	
	public EvaluatedModel populateEvaluatedModel() {
		
		this.processOverlayType();
		this.processOverlayResults();
		this.processOverlayErrors();
		this.processActions();
		
		
		return evaluatedModel;
	}
	
	private void processOverlayType() {
		// A null overlay type leaves the model's existing type name untouched.
		if(this.overlayModelingResult.getOverlayType() != null) {
			this.evaluatedModel.setOverlayTypeName(this.overlayModelingResult.getOverlayType());
		}
}
	
	private void processActions() {
		
		// we are creating a basic constraint result that will be able to store our actions
		ConstraintResult constraintResult = new ConstraintResult(this.evaluatedModel.getOverlay(),null,null,null,0,null,null);
		
		// need to create a placeholder ModelConstraint for this
		ModelConstraint modelConstraint = new ModelConstraint();
		modelConstraint.setName("placeholderConstraint");
		modelConstraint.setID("SIMULATED");
		
		constraintResult.setConstraint(modelConstraint);
		constraintResult.setClusterId("none");
		constraintResult.setComponentName("Component");
		
		// Every action of the result is copied onto the one constraint result built above, keeping
		// category, description, name, type and priority.
		for(OverlayAction overlayAction : this.overlayModelingResult.getOverlayActions()) {
			
			EvaluatedAction evaluatedAction = new EvaluatedAction();
			
			evaluatedAction.setCategory(overlayAction.getCategory());
			evaluatedAction.setDescription(overlayAction.getDescription());
			evaluatedAction.setName(overlayAction.getName());
			evaluatedAction.setType(overlayAction.getType());
			evaluatedAction.setPriority(overlayAction.getPriority());
			
			// Each action gets a newly generated ID from UID.newID(), so repeated calls produce
			// different IDs for the same action.
			evaluatedAction.setModelActionID(UID.newID());
			
			// lets process any action parameters
			for(ActionParameter actionParameter : overlayAction.getParameters()) {
				EvaluatedActionParameter evaluatedActionParameter = new EvaluatedActionParameter();
				evaluatedActionParameter.setName(actionParameter.getName());
				evaluatedActionParameter.setValue(actionParameter.getValue());
				// The parameter points back to its action as well as being added to it.
				evaluatedActionParameter.setEvaluatedAction(evaluatedAction);
				evaluatedAction.addParameter(evaluatedActionParameter);
				
			}
			
			constraintResult.addEvaluatedAction(evaluatedAction);
			
		}
		
		EvaluationResult evaluationResult = new EvaluationResult();
		evaluationResult.addConstraintResult(constraintResult);
		
		// The model's evaluation result is set to one that holds only this single constraint
		// result.
		this.evaluatedModel.setEvalResult(evaluationResult);

	}
	
	private void processOverlayResults() {
		
		// Each overlay result becomes an EvaluatedOverlayResult with the same name and value,
		// added to the model in the result's order.
		for(OverlayResult overlayResult : this.overlayModelingResult.getOverlayResults()) {
			EvaluatedOverlayResult evaluatedOverlayResult = new EvaluatedOverlayResult();
			evaluatedOverlayResult.setName(overlayResult.getName());
			evaluatedOverlayResult.setValue(overlayResult.getValue());
			
			OverlayAction[] overlayActions =  overlayResult.getActions();
			resultsActionsMap.put(overlayResult.getName(), Arrays.asList(overlayActions));
			
			this.evaluatedModel.addEvaluatedOverlayResult(evaluatedOverlayResult);
		}
	}
	
	private void processOverlayErrors() {
		
		// Errors are copied field for field, matching the mapping OverlayModelingResultCreator
		// uses in the other direction.
		for(OverlayError overlayError : overlayModelingResult.getOverlayErrors()) {
			EvaluatedError evaluatedError = new EvaluatedError();
			evaluatedError.setErrorStage(overlayError.getErrorStage());
			evaluatedError.setElementID(overlayError.getElementID());
			evaluatedError.setClusterID(overlayError.getClusterID());
			evaluatedError.setContextID(overlayError.getContextID());
			evaluatedError.setComponentName(overlayError.getComponentName());
			evaluatedError.setElementName(overlayError.getElementName());
			evaluatedError.setErrorMessage(overlayError.getErrorMessage());
			evaluatedError.setErrorMessageArguments(overlayError.getErrorMessageArguments());
			evaluatedError.setErrorType(overlayError.getErrorType());
			evaluatedError.setElementState(overlayError.getElementState());
			
			this.evaluatedModel.addEvaluatedErrors(evaluatedError);
		}
	}

}
