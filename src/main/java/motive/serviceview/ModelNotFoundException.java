package motive.serviceview;

/**
 * Thrown when a model cannot be found
 */
public class ModelNotFoundException extends Exception {
    /**
     * This is a checked exception, so callers must catch or declare it.
     */
    public ModelNotFoundException( String msg ) {
        super( msg );
    }
}
