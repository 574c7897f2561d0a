package motive.serviceview;

import static motive.serviceview.example.ServiceViewExample.constraint;
import static motive.serviceview.example.ServiceViewExample.model;
import static motive.serviceview.example.ServiceViewExample.overlay;
import static motive.serviceview.example.ServiceViewExample.property;

import motive.ecosystem.Component;
import motive.ecosystem.EcoModel;
import motive.ecosystem.ModelAction;
import motive.ecosystem.serviceinvocation.EcoServicesManager;
import motive.serviceview.example.ServiceViewExample;

/**
 * Puts the example's "Disk" model and overlay (with an /Immediate action more,
 * which results leave out), a model whose script fails, and two more overlays
 * on the Disk model into the stand-in stores, as the host program would.
 */
class Fixtures {

    static final String DISK_MODEL = ServiceViewExample.DISK_MODEL;
    static final String BROKEN_MODEL = "broken-model";
    static final String DISK_OVERLAY = ServiceViewExample.DISK_OVERLAY;
    static final String FAILING_OVERLAY = "failing-overlay";
    static final String LOOPING_OVERLAY = "looping-overlay";

    static {
        // A static initializer runs once per class loader, so any number of load() calls put each
        // fixture into the stores only once.
        EcoModel disk = ServiceViewExample.putDiskModelAndOverlay();
        // The action is added to the stored overlay after it is saved. /Immediate actions are left
        // out of results, so the tests still see the single cleanup action.
        EcoServicesManager.getInstance().getOverlayService(null).findOverlayById(DISK_OVERLAY).getConstraints().get(0)
                .addAction(new ModelAction("page", "/Immediate", "script", "Page the operator", 1));
        EcoModel broken = model(BROKEN_MODEL, "Broken");
        ((Component) broken.getComponents().get(0)).addProperty(property("value", "missing.value"));
        overlay(FAILING_OVERLAY, disk, constraint("badExpression", "Disk.free.nothing.here"));
        // This expression never ends by itself; only the supervisor's time limit stops it.
        overlay(LOOPING_OVERLAY, disk, constraint("endless", "while (true) {}"));
    }

    static void load() {
        // the static initializer does the work, once
    }
}
