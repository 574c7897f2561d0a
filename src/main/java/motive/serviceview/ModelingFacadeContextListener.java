package motive.serviceview;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import motive.instrumentation.datasourcemgr.DatasourceMgr;
import motive.logging.Log;

/**
 * <p>Controls Motive's initialization within a web container.</p>
 * 
 * <p>Register this ModelingFacadeContextListener with web.xml using:</p>
 * 
 * <pre>
 * &lt;listener&gt;
 *     &lt;listener-class&gt;motive.serviceview.ModelingFacadeContextListener&lt;/listener-class&gt;
 * &lt;/listener&gt;
 * 
 * </pre>
 * 
 */
public class ModelingFacadeContextListener implements ServletContextListener {
    protected static final Log log_                   = Log
                                                          .getLog(ModelingFacadeContextListener.class);

    /**
     * The debug level is read once, when the class loads. Later changes to the log level do not
     * affect this listener.
     */
    protected static final boolean debugging = log_.isDebugEnabled();

    public void contextInitialized(ServletContextEvent contextEvent) {
        // Instantiate the JavaScript engine at startup rather than the first
        // time a ModelingFacade is used.
        DatasourceMgr.getJavaScriptEngine();
    }

    public void contextDestroyed(ServletContextEvent contextEvent) {
        if (debugging) {
            log_.debug("destroying datasources");
        }
        // Releases the datasources when the web application stops.
        DatasourceMgr.destroyDatasources();
    }
}
