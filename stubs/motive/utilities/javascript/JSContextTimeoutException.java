/* Stand-in for the Motive platform: a script stopped by its time budget or by an interrupt. */
package motive.utilities.javascript;

public class JSContextTimeoutException extends RuntimeException {

    public JSContextTimeoutException(String message) {
        super(message);
    }
}
