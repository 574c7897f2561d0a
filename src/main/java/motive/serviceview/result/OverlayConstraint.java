/*
 * Records one evaluated constraint: its cluster and context identifiers, message, state string,
 * raw expression value, error type, and the actions that addAction appends in order and getActions
 * copies out.
 */
package motive.serviceview.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of one constraint of an overlay.
 */
public class OverlayConstraint implements Serializable {

    private String name;
    private String clusterId;
    private String contextId;
    private String message;
    private String state;        //TRUE, FALSE or ERROR
    private Object result;       //the value of the constraint's expression
    private String errorType;
    private List actions = new ArrayList();    //OverlayAction objects

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getState() {
        return state;
    }

    /**
     * Any string, null included, is stored, so the three values named beside the field hold only
     * by the callers' convention.
     */
    public void setState(String state) {
        this.state = state;
    }

    public Object getResult() {
        return result;
    }

    /**
     * The reference is stored as given, so a mutable value changed later also changes what
     * getResult returns.
     */
    public void setResult(Object result) {
        this.result = result;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void addAction(OverlayAction anAction) {
        actions.add(anAction);
    }

    /**
     * A new array per call; the cast holds because addAction is the only way into the list.
     */
    public OverlayAction[] getActions() {
        return (OverlayAction[]) actions.toArray(new OverlayAction[actions.size()]);
    }
}
