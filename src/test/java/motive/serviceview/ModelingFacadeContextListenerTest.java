/*
 * Checks that stopping the library drops the shared JavaScript engine and that evaluation still
 * works afterwards with a new one.
 */
package motive.serviceview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.util.List;
import java.util.Map;

import motive.instrumentation.datasourcemgr.DatasourceMgr;
import motive.utilities.javascript.JavaScriptEngine;

import org.junit.jupiter.api.Test;

class ModelingFacadeContextListenerTest {

    @Test
    void releasesTheJavaScriptEngineOnStopAndMakesANewOneOnNextUse() throws Exception {
        // Needed so that the Disk model exists in the store.
        Fixtures.load();
        ModelingFacadeContextListener listener = new ModelingFacadeContextListener();
        listener.contextInitialized(null);
        JavaScriptEngine started = DatasourceMgr.getJavaScriptEngine();
        listener.contextDestroyed(null);
        JavaScriptEngine restarted = DatasourceMgr.getJavaScriptEngine();
        // After contextDestroyed, the next call creates a fresh engine instead of returning the
        // old one.
        assertNotSame(started, restarted);
        // Stopping through the lifecycle manager directly drops the engine the same way.
        ServiceViewLifecycleManager.destroy();
        assertNotSame(restarted, DatasourceMgr.getJavaScriptEngine());

        ModelingFacade facade = new ModelingFacade(Fixtures.DISK_MODEL);
        facade.evaluate(Map.of("Disk.size", "10", "Disk.used", "4"), false, null, "");
        // 10 - 4 gives free 6, and the transient ratio is absent.
        assertEquals(List.of("Disk.size=10", "Disk.used=4", "Disk.free=6"),
                ModelingFacadeTest.properties(facade.getModelingResult()));
    }
}
