package motive.serviceview;

/**
 * 
 * Signals that a snapshot could not be found.
 *
 */
public class SnapshotNotFoundException extends Exception {
    /**
     * Checked exception that carries only a message, with no cause.
     */
    public SnapshotNotFoundException(String message) {
        super(message);
    }
}
