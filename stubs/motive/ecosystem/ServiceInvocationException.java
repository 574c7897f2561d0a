/* Stand-in for the Motive platform: a failed call to one of its services. */
package motive.ecosystem;

public class ServiceInvocationException extends Exception {

    public ServiceInvocationException(Throwable cause) {
        super(cause);
    }
}
