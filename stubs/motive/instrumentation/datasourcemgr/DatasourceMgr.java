/* Stand-in for the Motive platform: its data sources, of which the stand-in has one, the shared JavaScript engine. */
package motive.instrumentation.datasourcemgr;

import motive.utilities.javascript.JavaScriptEngine;

public class DatasourceMgr {

    private static JavaScriptEngine javaScriptEngine;

    /**
     * Creates the shared JavaScript engine on first use and returns it.
     */
    public static synchronized JavaScriptEngine getJavaScriptEngine() {
        if (javaScriptEngine == null) {
            javaScriptEngine = new JavaScriptEngine();
        }
        return javaScriptEngine;
    }

    /**
     * Releases the shared JavaScript engine; a later use creates a new one.
     */
    public static synchronized void destroyDatasources() {
        javaScriptEngine = null;
    }
}
