/*
 * Describes one failure met during overlay evaluation: the stage, the element, cluster, context
 * and component it concerns, the element's name and state, and the error's type, message and
 * message arguments. Every field is a plain value set without checks, and the only behaviour
 * beyond accessors is the static list of stages.
 */
package motive.serviceview.result;

import java.io.Serializable;
import java.util.List;

/**
 * An error met while an overlay was evaluated.
 */
public class OverlayError implements Serializable {

    /**
     * Free text; nothing here checks it against getManagedErrorStages.
     */
    private String errorStage;
    private String elementID;
    private String clusterID;
    private String contextID;
    private String componentName;
    private String elementName;
    private String errorMessage;
    /**
     * Unlike the list fields of the other result classes, this one starts as null and is replaced
     * wholesale by its setter.
     */
    private List errorMessageArguments;
    private String errorType;
    private String elementState;

    /**
     * The error stages that the evaluation reports: a constraint whose
     * expression failed.
     */
    public static String[] getManagedErrorStages() {
        // A new one-element array per call, so a caller that edits it cannot change what later
        // calls return.
        return new String[] {"ConstraintEvaluation"};
    }

    public String getErrorStage() {
        return errorStage;
    }

    public void setErrorStage(String errorStage) {
        this.errorStage = errorStage;
    }

    public String getElementID() {
        return elementID;
    }

    public void setElementID(String elementID) {
        this.elementID = elementID;
    }

    public String getClusterID() {
        return clusterID;
    }

    public void setClusterID(String clusterID) {
        this.clusterID = clusterID;
    }

    public String getContextID() {
        return contextID;
    }

    public void setContextID(String contextID) {
        this.contextID = contextID;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List getErrorMessageArguments() {
        return errorMessageArguments;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getErrorMessageArguments.
     */
    public void setErrorMessageArguments(List errorMessageArguments) {
        this.errorMessageArguments = errorMessageArguments;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getElementState() {
        return elementState;
    }

    public void setElementState(String elementState) {
        this.elementState = elementState;
    }
}
