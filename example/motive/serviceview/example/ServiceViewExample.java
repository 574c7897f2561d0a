/*
 * Puts a Disk model and an overlay on it into the platform stores, then evaluates them on inputs
 * parsed from the arguments. The facades look models and overlays up by id, so the stores must be
 * filled before any facade is built. The listener must start the library before the first
 * evaluation and stop it afterwards. All three evaluations share one input map, and the custom
 * facade runs DiskCollector in place of a stored overlay. The tests reuse the static helpers and
 * DiskCollector as fixtures.
 */
package motive.serviceview.example;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import motive.ecosystem.Component;
import motive.ecosystem.EcoModel;
import motive.ecosystem.ModelAction;
import motive.ecosystem.ModelConstraint;
import motive.ecosystem.ModelProperty;
import motive.ecosystem.Overlay;
import motive.ecosystem.executionAuditing.IExecutionAuditor;
import motive.ecosystem.serviceinvocation.EcoServicesManager;
import motive.instrumentation.StatusHandler;
import motive.serviceview.CustomImplementationFacade;
import motive.serviceview.MissingInputException;
import motive.serviceview.ModelingFacade;
import motive.serviceview.ModelingFacadeContextListener;
import motive.serviceview.MotiveDataCollector;
import motive.serviceview.OverlayModelingFacade;
import motive.serviceview.result.ActionParameter;
import motive.serviceview.result.OverlayAction;
import motive.serviceview.result.OverlayError;
import motive.serviceview.result.OverlayModelingResult;
import motive.serviceview.result.OverlayResult;
import motive.utilities.ExecutionSupervisor;

/**
 * Runs ServiceView as a host program would: puts a "Disk" model and an overlay
 * on it into the platform's stores, starts the library as a web container
 * would, evaluates the model, the overlay and a custom implementation on the
 * Component.Property=value inputs given as arguments, prints the results, and
 * stops the library.
 */
public class ServiceViewExample {

    public static final String DISK_MODEL = "disk-model";

    public static final String DISK_OVERLAY = "disk-overlay";

    /**
     * One shared manager for every store write below; each service is fetched from it with a null
     * argument.
     */
    private static final EcoServicesManager services = EcoServicesManager.getInstance();

    public static void main(String[] args) throws Exception {
        // Must come first: the facades below look up DISK_MODEL and DISK_OVERLAY by id and throw
        // when either is absent.
        putDiskModelAndOverlay();
        Map<String, String> inputs = new HashMap<String, String>();
        for (String arg : args) {
            // Splits at the first '=', so "Disk.size=100" gives key Disk.size and value 100, and a
            // value may itself hold '='. An argument with no '=' or starting with one is skipped,
            // and a repeated key keeps its last value.
            int equals = arg.indexOf('=');
            if (equals > 0) {
                inputs.put(arg.substring(0, equals), arg.substring(equals + 1));
            }
        }

        ModelingFacadeContextListener listener = new ModelingFacadeContextListener();
        // Starts the library as a web container would; here and in the tests it runs with a null
        // context.
        listener.contextInitialized(null);
        try {
            ModelingFacade modelingFacade = new ModelingFacade(DISK_MODEL);
            // The tests pass true and a case id here to save the run for a later lookup by that
            // id; this run passes false and an empty id.
            modelingFacade.evaluate(inputs, false, null, "");
            System.out.println(modelingFacade.getModelingResult());

            OverlayModelingFacade overlayFacade = new OverlayModelingFacade(DISK_OVERLAY);
            overlayFacade.evaluate(inputs, false, null, "");
            System.out.println(overlayFacade.getOverlayModelingResult());

            // The collector must be set before evaluate. Its results come back in the same result
            // type as an overlay's, grouped under a placeholder constraint.
            CustomImplementationFacade customFacade = new CustomImplementationFacade("disk", "example");
            customFacade.setMotiveDataCollector(new DiskCollector());
            customFacade.evaluate(inputs, false, null, "");
            System.out.println(customFacade.getOverlayModelingResult());
        } catch (MissingInputException e) {
            System.out.println("Missing input: " + e.getComponentName() + "." + e.getPropertyName());
        } finally {
            // Runs on every path, so the library stops and releases its JavaScript engine even
            // when an evaluation throws.
            listener.contextDestroyed(null);
        }
    }

    /**
     * The model "Disk": prompt properties size and used, free = size - used,
     * and a transient ratio. The overlay: lowSpace, Disk.free &lt; 50, gives
     * the result diskLow and calls for the action cleanup.
     */
    public static EcoModel putDiskModelAndOverlay() {
        EcoModel disk = model(DISK_MODEL, "Disk");
        // model() adds exactly one component, so index 0 is the component that scripts reference
        // as Disk.
        Component component = (Component) disk.getComponents().get(0);
        component.addProperty(property("size", null));
        component.addProperty(property("used", null));
        // Scripts name properties as Component.property; with size 100 and used 30, free is 70.
        component.addProperty(property("free", "Disk.size - Disk.used"));
        ModelProperty ratio = property("ratio", "Disk.used / Disk.size");
        // Transient, so results list only size, used and free.
        ratio.setTransient(true);
        component.addProperty(ratio);

        // Holds when free is below 50. Used 80 of 100 leaves 20, so diskLow is true and cleanup is
        // called for. Used 30 leaves 70, so diskLow is false and no action is called for.
        ModelConstraint lowSpace = constraint("lowSpace", "Disk.free < 50");
        lowSpace.setResultName("diskLow");
        // The category /Repair keeps this action in results, unlike the /Immediate action that the
        // test fixtures add.
        ModelAction cleanup = new ModelAction("cleanup", "/Repair", "script", "Free some space", 1);
        cleanup.addParameter("path", "/tmp");
        lowSpace.addAction(cleanup);
        // Returned so that callers can put more overlays on the same model.
        overlay(DISK_OVERLAY, disk, lowSpace);
        return disk;
    }

    /**
     * A model with one component of that name, saved in the model store.
     */
    public static EcoModel model(String id, String componentName) {
        EcoModel model = new EcoModel();
        model.setID(id);
        // The model takes the component's name as its own; facades find it by the id.
        model.setName(componentName);
        model.addComponent(new Component(componentName));
        services.getEcoModelService(null).saveModel(model);
        return model;
    }

    /**
     * A prompt property when script is null, else a scripted one.
     */
    public static ModelProperty property(String name, String script) {
        ModelProperty property = new ModelProperty(name);
        // Prompt exactly when no script is given. The input must then be supplied as
        // Component.property, or evaluation throws MissingInputException.
        property.setPrompt(script == null);
        property.setScript(script);
        return property;
    }

    /**
     * Has no result name and no actions; callers add them when the constraint should feed a result
     * or call for actions.
     */
    public static ModelConstraint constraint(String name, String expression) {
        ModelConstraint constraint = new ModelConstraint();
        constraint.setName(name);
        constraint.setExpression(expression);
        return constraint;
    }

    /**
     * An overlay of the built-in type Single_Resolution, saved in the overlay store.
     */
    public static void overlay(String id, EcoModel model, ModelConstraint constraint) {
        Overlay overlay = new Overlay();
        overlay.setID(id);
        overlay.setName(id);
        overlay.setEcoModel(model);
        // Results report this type as Single_Resolution.
        overlay.setOverlayType(services.getOverlayTypeService(null).findByKey("http://www.motive.com/Single_Resolution"));
        overlay.addConstraint(constraint);
        services.getOverlayService(null).saveOverlay(overlay);
    }

    /**
     * Computes the result usedPercent from the inputs Disk.size and Disk.used,
     * with the action report; an error when either input is missing.
     */
    public static class DiskCollector implements MotiveDataCollector {

        /**
         * Reads only Disk.size and Disk.used. overlayId is used only in the action's description,
         * and the remaining arguments are not used.
         */
        public OverlayModelingResult execute(String overlayId, Map<String, String> parameters, String contextName,
                StatusHandler statusHandler, ExecutionSupervisor executionSupervisor,
                IExecutionAuditor executionAuditor) {
            OverlayModelingResult result = new OverlayModelingResult();
            String size = parameters.get("Disk.size");
            String used = parameters.get("Disk.used");
            if (size == null || used == null) {
                OverlayError error = new OverlayError();
                error.setComponentName("Disk");
                // When both inputs are missing, the error names only size.
                error.setElementName(size == null ? "size" : "used");
                error.setErrorMessage("Missing input");
                result.addOverlayError(error);
                return result;
            }
            OverlayResult usedPercent = new OverlayResult();
            usedPercent.setName("usedPercent");
            // Integer arithmetic on longs: 100 * 50 / 200 gives 25, and 100 * 1 / 3 rounds down to
            // 33. A size of 0 throws ArithmeticException and a non-numeric input throws
            // NumberFormatException; neither is caught here.
            usedPercent.setValue(100 * Long.parseLong(used) / Long.parseLong(size));
            result.addOverlayResult(usedPercent);
            OverlayAction report = new OverlayAction();
            report.setName("report");
            report.setDescription("Report the disk usage of " + overlayId);
            ActionParameter percent = new ActionParameter();
            percent.setName("percent");
            // Copies the computed value as text, so 25 becomes "25". The report action goes into
            // the result as a whole, not into usedPercent's own actions.
            percent.setValue(String.valueOf(usedPercent.getValue()));
            report.addParameter(percent);
            result.addOverlayAction(report);
            return result;
        }

        /**
         * Paired with getImplementationIds; the example facade is built with this type and the id
         * example.
         */
        public String getImplementationType() {
            return "disk";
        }

        public List<String> getImplementationIds() {
            // An immutable one-element list.
            return List.of("example");
        }
    }
}
