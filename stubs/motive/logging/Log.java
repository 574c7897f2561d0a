/* Stand-in for the Motive platform: its logger, handing on to java.util.logging. */
package motive.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {

    private final Logger logger;

    private Log(Logger logger) {
        this.logger = logger;
    }

    public static Log getLog(Class type) {
        return new Log(Logger.getLogger(type.getName()));
    }

    public boolean isDebugEnabled() {
        return logger.isLoggable(Level.FINE);
    }

    public void debug(Object message) {
        logger.fine(String.valueOf(message));
    }

    public boolean isInfoEnabled() {
        return logger.isLoggable(Level.INFO);
    }

    public void info(Object message) {
        logger.info(String.valueOf(message));
    }

    public void error(Object message) {
        logger.severe(String.valueOf(message));
    }

    public void fatal(Object message) {
        logger.severe("FATAL: " + message);
    }
}
