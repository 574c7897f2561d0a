package motive.serviceview;

/**
 * 
 * Signals that an overlay could not be found.
 *
 */
public class OverlayNotFoundException extends Exception {

    /**
     * Thrown by OverlayModelingFacade when the overlay lookup by id returns null.
     */
    public OverlayNotFoundException(String msg) {
        super(msg);
    }
}
