package motive.serviceview;

import motive.instrumentation.datasourcemgr.DatasourceMgr;

/**
 * Initializes and destroys resources on startup and shutdown of ServiceView.
 *
 */
public class ServiceViewLifecycleManager {

    /**
     * Initializes ServiceView
     */
    public static void initialize() {
    }

    /**
     * Destroys and release resources held by ServiceView
     */
    public static void destroy() {

        // Releases all datasources held by DatasourceMgr. initialize() is empty, so nothing here
        // acquires them again.
        DatasourceMgr.destroyDatasources();

    }
}
