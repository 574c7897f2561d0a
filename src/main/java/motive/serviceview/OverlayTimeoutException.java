/*
 * Unchecked exception for a timeout that can carry the name of the component involved. The
 * no-argument form leaves that name null.
 */
package motive.serviceview;

public class OverlayTimeoutException extends RuntimeException {
    
    private String componentName;
    
    public OverlayTimeoutException() {
        super();
    }
    
    public OverlayTimeoutException(String msg, String componentName) {
        super(msg);
        this.componentName = componentName;
    }
    
    public String getComponentName() {
        return componentName;
    }
}
