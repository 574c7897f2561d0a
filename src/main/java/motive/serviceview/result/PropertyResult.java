/*
 * Pairs a property name with its value or with an error type and message; nothing stops both being
 * set, and each field starts as null.
 */
package motive.serviceview.result;

import java.io.Serializable;

/**
 * The value, or the error, found for one property of a component.
 */
public class PropertyResult implements Serializable {

    private String name;
    private Object value;
    private String errorType;
    private String errorMessage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Any object or null is stored by reference, without copying.
     */
    public void setValue(Object value) {
        this.value = value;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
