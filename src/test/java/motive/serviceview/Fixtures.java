package motive.serviceview;

import motive.ecosystem.Component;
import motive.ecosystem.EcoModel;
import motive.ecosystem.ModelAction;
import motive.ecosystem.ModelConstraint;
import motive.ecosystem.ModelProperty;
import motive.ecosystem.Overlay;
import motive.ecosystem.serviceinvocation.EcoServicesManager;

/**
 * Puts the "Disk" model, a model whose script fails, and overlays on the Disk
 * model into the stand-in stores, as the host program would.
 */
class Fixtures {

    static final String DISK_MODEL = "disk-model";
    static final String BROKEN_MODEL = "broken-model";
    static final String DISK_OVERLAY = "disk-overlay";
    static final String FAILING_OVERLAY = "failing-overlay";
    static final String LOOPING_OVERLAY = "looping-overlay";

    static final EcoServicesManager services = EcoServicesManager.getInstance();

    static {
        EcoModel disk = model(DISK_MODEL, "Disk");
        Component component = (Component) disk.getComponents().get(0);
        component.addProperty(property("size", null));
        component.addProperty(property("used", null));
        component.addProperty(property("free", "Disk.size - Disk.used"));
        ModelProperty ratio = property("ratio", "Disk.used / Disk.size");
        ratio.setTransient(true);
        component.addProperty(ratio);

        EcoModel broken = model(BROKEN_MODEL, "Broken");
        ((Component) broken.getComponents().get(0)).addProperty(property("value", "missing.value"));

        ModelConstraint lowSpace = constraint("lowSpace", "Disk.free < 50");
        lowSpace.setResultName("diskLow");
        ModelAction cleanup = new ModelAction("cleanup", "/Repair", "script", "Free some space", 1);
        cleanup.addParameter("path", "/tmp");
        lowSpace.addAction(cleanup);
        overlay(DISK_OVERLAY, disk, lowSpace);
        overlay(FAILING_OVERLAY, disk, constraint("badExpression", "Disk.free.nothing.here"));
        overlay(LOOPING_OVERLAY, disk, constraint("endless", "while (true) {}"));
    }

    static void load() {
        // the static initializer does the work, once
    }

    private static EcoModel model(String id, String componentName) {
        EcoModel model = new EcoModel();
        model.setID(id);
        model.setName(componentName);
        model.addComponent(new Component(componentName));
        services.getEcoModelService(null).saveModel(model);
        return model;
    }

    private static ModelProperty property(String name, String script) {
        ModelProperty property = new ModelProperty(name);
        property.setPrompt(script == null);
        property.setScript(script);
        return property;
    }

    private static ModelConstraint constraint(String name, String expression) {
        ModelConstraint constraint = new ModelConstraint();
        constraint.setName(name);
        constraint.setExpression(expression);
        return constraint;
    }

    private static void overlay(String id, EcoModel model, ModelConstraint constraint) {
        Overlay overlay = new Overlay();
        overlay.setID(id);
        overlay.setName(id);
        overlay.setEcoModel(model);
        overlay.setOverlayType(services.getOverlayTypeService(null).findByKey("http://www.motive.com/Single_Resolution"));
        overlay.addConstraint(constraint);
        services.getOverlayService(null).saveOverlay(overlay);
    }
}
