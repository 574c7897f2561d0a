/* Stand-in for the Motive platform: discovery, which fills a snapshot from a model's directives, and the work manager. */
package motive.instrumentation;

import java.util.Locale;

import commonj.work.WorkManager;

import motive.ecosystem.EcoModel;
import motive.ecosystem.ModelProperty;
import motive.ecosystem.Snapshot;
import motive.ecosystem.SnapshotError;
import motive.ecosystem.discovery.DirectiveSet;
import motive.ecosystem.executionAuditing.IExecutionAuditor;
import motive.instrumentation.datasourcemgr.DatasourceMgr;
import motive.utilities.ExecutionSupervisor;
import motive.utilities.javascript.JSContextTimeoutException;
import motive.utilities.javascript.JavaScriptEngine;

import org.mozilla.javascript.RhinoException;

public class InstrumentationExecutive {

    private static final WorkManager workManager = new DaemonWorkManager();

    private static String promptErrorType = "PromptError";

    /**
     * Discovery runs on a server: a prompt property without an input is a ServerDiscoveryPromptError.
     */
    public static void setServerDiscovery() {
        promptErrorType = "ServerDiscoveryPromptError";
    }

    public static WorkManager getWorkManager() {
        return workManager;
    }

    /**
     * Goes through the directives' properties in order: a prompt property takes
     * its seeded input, a scripted one its script's value. A failing script
     * gives its property no value and an error; when the supervisor has no time left,
     * discovery stops with a ModelError TIMEOUT_FAILURE on the model.
     */
    public SnapshotEnvelope generateSnapshotEnvelope(EcoModel model, DirectiveSet directiveSet, String snapshotName,
            Locale locale, StatusHandler statusHandler, ExecutionSupervisor executionSupervisor,
            IExecutionAuditor auditor) {
        Snapshot snapshot = new Snapshot(model, snapshotName);
        JavaScriptEngine engine = DatasourceMgr.getJavaScriptEngine();
        for (Object p : directiveSet.getProperties()) {
            ModelProperty property = (ModelProperty) p;
            try {
                JavaScriptEngine.checkTime(executionSupervisor);
                if (statusHandler != null) {
                    statusHandler.discovering(property);
                }
                if (property.isPrompt()) {
                    Object input = directiveSet.getSeededInput(property.getId());
                    if (input != null) {
                        snapshot.addValue(property.getId(), input);
                    } else {
                        snapshot.addError(property.getId(), new SnapshotError(promptErrorType,
                                "No input for prompt property " + property.getName()));
                    }
                } else if (property.getScript() != null) {
                    snapshot.addValue(property.getId(),
                            engine.evaluate(property.getScript(), model, snapshot, executionSupervisor));
                }
            } catch (JSContextTimeoutException e) {
                snapshot.addError(model.getId(), new SnapshotError("ModelError", "TIMEOUT_FAILURE"));
                break;
            } catch (RhinoException e) {
                snapshot.addError(property.getId(), new SnapshotError("ScriptError", e.details()));
            }
        }
        return new SnapshotEnvelope(snapshot);
    }
}
