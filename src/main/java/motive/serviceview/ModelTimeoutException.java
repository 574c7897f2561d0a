/*
 * Unchecked exception that names the component that timed out. The one-argument constructor leaves
 * the message null, so handlers should read getComponentName.
 */
package motive.serviceview;

public class ModelTimeoutException extends RuntimeException {
    private String componentName;


    public ModelTimeoutException( String componentName ) {
        this.componentName = componentName;
    }

    public ModelTimeoutException( String msg, String componentName ) {
        super( msg );
        this.componentName = componentName;
    }

    public String getComponentName() {
        return componentName;
    }


}
