/*
 * Unchecked exception that records the component and property whose input value could not be
 * found, so a handler can report exactly which input is absent. The two-argument constructor
 * leaves the message null.
 */
package motive.serviceview;

/**
 * Thrown when a value for an input cannot be found
 */
public class MissingInputException extends RuntimeException {
    private String componentName;
    private String propertyName;

    public MissingInputException( String componentName, String propertyName ) {
        this.componentName = componentName;
        this.propertyName = propertyName;
    }

    public MissingInputException( String msg, String componentName, String propertyName ) {
        super( msg );
        this.componentName = componentName;
        this.propertyName = propertyName;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getPropertyName() {
        return propertyName;
    }
}
