/*
 * Converts an evaluated model into an OverlayModelingResult that holds its constraint results,
 * actions, named overlay results and evaluation errors. One pass turns each constraint result into
 * an OverlayConstraint. Each of its actions outside the /Immediate category becomes an
 * OverlayAction, added both to the constraint and to the top-level action list. Actions that name
 * a related result are also grouped under that name in resultsActionsMap. The later pass over
 * overlay results reads that map to attach actions, so the constraint pass must run first. Errors
 * are copied field by field at the end.
 */
package motive.serviceview;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import motive.ecosystem.evaluation.ConstraintResult;
import motive.ecosystem.evaluation.EvaluatedAction;
import motive.ecosystem.evaluation.EvaluatedActionParameter;
import motive.ecosystem.evaluation.EvaluatedError;
import motive.ecosystem.evaluation.EvaluatedModel;
import motive.serviceview.result.ActionParameter;
import motive.serviceview.result.OverlayAction;
import motive.serviceview.result.OverlayConstraint;
import motive.serviceview.result.OverlayError;
import motive.serviceview.result.OverlayModelingResult;
import motive.serviceview.result.OverlayResult;

/**
 * Populates a modeling result from a list of constraints in an evaluated model.
 *
 */
public class OverlayModelingResultCreator {

    private EvaluatedModel evalModel;
    /**
     * Maps a related result name to the OverlayAction objects that refer to it. It is filled
     * during the constraint pass and read during the overlay result pass.
     */
    private HashMap resultsActionsMap = new HashMap();
    
    
    
    public OverlayModelingResultCreator(EvaluatedModel evalModel) {
        this.evalModel = evalModel;
    }

    public OverlayModelingResult createOverlayModelingResult() {

        // A model with no creation date gets the current time, so the result always carries a
        // date.
        Date createDate = evalModel.getDateCreated();
        if (createDate == null) {
            createDate = new Date();
        }

        OverlayModelingResult result = new OverlayModelingResult
            (createDate);

        // Requires the model's overlay and its overlay type to be present.
        result.setOverlayType(evalModel.getOverlay().getOverlayType().getName());

        result.setId(evalModel.getId());
        
        List allConstraintResults = evalModel.getAllConstraintsResults();
        // A null or empty list skips the constraint pass, but overlay results and errors are still
        // copied.
        if (allConstraintResults != null && allConstraintResults.size() > 0) {
        
	        for (Iterator iter = allConstraintResults.iterator(); iter.hasNext(); ) {
	        	ConstraintResult constRes = (ConstraintResult) iter.next();
	        	OverlayConstraint ovConstr = new OverlayConstraint();
	        	ovConstr.setClusterId(constRes.getClusterId());
	        	ovConstr.setContextId(constRes.getContext());
	        	ovConstr.setMessage(constRes.getMessage());
	        	ovConstr.setState(constRes.getStateString());
	        	ovConstr.setResult(constRes.getResult());
	        	ovConstr.setErrorType(constRes.getErrorType());
	        	ovConstr.setName(constRes.getConstraint().getName());

	        	// for this constraint result, do you have any actions?
	        	List evalActions = constRes.getEvaluatedActions();
	        	if (evalActions != null) {
		            for (Iterator iter2 = evalActions.iterator(); iter2.hasNext(); ) {
		            	EvaluatedAction evalAction = (EvaluatedAction) iter2.next();
		            	// Actions in the /Immediate category are left out of both the constraint
		            	// and the top-level list. The constant comes first, so an action with a
		            	// null category is kept rather than throwing.
		            	if (!"/Immediate".equals(evalAction.getCategory())) {
			                OverlayAction ovAction = new OverlayAction();
			                ovAction.setCategory(evalAction.getCategory());
			                ovAction.setDescription(evalAction.getDescription());
			                ovAction.setName(evalAction.getName());
			                ovAction.setType(evalAction.getType());
			                ovAction.setPriority(evalAction.getPriority());
			
			                // any parameters?
			                Set parms = evalAction.getEvaluatedActionParameters();
			                if (parms != null) {
			                   for (Iterator iter3 = parms.iterator(); iter3.hasNext(); ) {
			                	   EvaluatedActionParameter parm = (EvaluatedActionParameter) iter3.next();
			                	   ActionParameter actParm = new ActionParameter();
			                	   actParm.setName(parm.getName());
			                	   actParm.setValue(parm.getValue());
			                	   ovAction.addParameter(actParm);
			                   }
			                }
			
			                String relatedResultName = evalAction.getRelatedResultName();
			                // A null, blank or whitespace-only name counts as no relation.
			                // Example: two actions that both name result X end up in one list
			                // under X, in the order met.
			                if ((relatedResultName != null ) && !relatedResultName.trim().equals("")) {
			                	ovAction.setRelatedResultName(relatedResultName);
			                	ArrayList actionsPerResult = (ArrayList) resultsActionsMap.get(relatedResultName);
			                    if (actionsPerResult == null) {
			                        actionsPerResult = new ArrayList();
			                    }
			                    actionsPerResult.add(ovAction);
			                    // The put matters only for a new list. For an existing list it
			                    // stores the same object again.
			                    resultsActionsMap.put(relatedResultName, actionsPerResult);
			                }                
			                // The same OverlayAction object is shared by the constraint, the
			                // top-level action list and, when related, the result map.
			                ovConstr.addAction(ovAction);
			                result.addOverlayAction(ovAction);
		            	}
		            }
	        	}
	        	
	        	result.addOverlayConstraint(ovConstr);
	        }
        }
        
        HashMap evaluatedOverlayResults = evalModel.getEvaluatedOverlayResults();
        // Every named overlay result becomes an OverlayResult. A result that no action refers to
        // gets no actions set at all, rather than an empty array.
        for (Iterator iter = evaluatedOverlayResults.keySet().iterator(); iter.hasNext(); ) {
            String evaluatedResultName = (String)iter.next();
            OverlayResult ovResult = new OverlayResult();
            ovResult.setName(evaluatedResultName);

            ovResult.setValue(evaluatedOverlayResults.get(evaluatedResultName));
            ArrayList actions = (ArrayList)resultsActionsMap.get(ovResult.getName());

            if (actions != null) {
                // The array keeps the order in which the constraint pass met the actions.
                ovResult.setActions((OverlayAction [])actions.toArray(new OverlayAction[actions.size()]));
            }
            result.addOverlayResult(ovResult);
        }
        
        if (evalModel.getEvaluatedErrors() != null) {
        	Collection<EvaluatedError> evaluatedErrors = evalModel.getEvaluatedErrors();
        
        
            if (evaluatedErrors != null) {
            	for(EvaluatedError evalErr : evaluatedErrors) {
                	OverlayError ovError = new OverlayError();
                	ovError.setErrorStage(evalErr.getErrorStage());
                	ovError.setElementID(evalErr.getElementID());
                	ovError.setClusterID(evalErr.getClusterID());
                	ovError.setContextID(evalErr.getContextID());
                	ovError.setComponentName(evalErr.getComponentName());
                	ovError.setElementName(evalErr.getElementName());
                	ovError.setErrorMessage(evalErr.getErrorMessage());
                	// Message arguments are copied in their list form.
                	ovError.setErrorMessageArguments(evalErr.getErrorMessageArgumentsAsList());
                	ovError.setErrorType(evalErr.getErrorType());
                	ovError.setElementState(evalErr.getElementState());
                	
                	result.addOverlayError(ovError);
                }
            }
        }
        return result;
    }
}
