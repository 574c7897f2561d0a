/* Stand-in for the Motive platform: an error met by discovery. */
package motive.ecosystem;

public class SnapshotError {

    private final String errorType;

    private final String errorMessage;

    public SnapshotError(String errorType, String errorMessage) {
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
