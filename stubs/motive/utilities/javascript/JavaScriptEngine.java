/* Stand-in for the Motive platform: its JavaScript engine, on Rhino. */
package motive.utilities.javascript;

import motive.ecosystem.Component;
import motive.ecosystem.EcoModel;
import motive.ecosystem.ModelProperty;
import motive.ecosystem.Snapshot;
import motive.ecosystem.SnapshotValue;
import motive.utilities.ExecutionSupervisor;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * Runs scripts over the values of a snapshot, bound as Component.Property.
 * A script throws JSContextTimeoutException when its thread is interrupted
 * or its supervisor has no time left, and a RhinoException when it fails.
 */
public class JavaScriptEngine extends ContextFactory {

    private static final String SUPERVISOR = "supervisor";

    private final ScriptableObject sharedScope;

    public JavaScriptEngine() {
        Context cx = enterContext();
        try {
            sharedScope = cx.initSafeStandardObjects(null, true);
        } finally {
            Context.exit();
        }
    }

    public Object evaluate(String script, EcoModel model, Snapshot snapshot, ExecutionSupervisor supervisor) {
        Context cx = enterContext();
        try {
            cx.putThreadLocal(SUPERVISOR, supervisor);
            Scriptable scope = cx.newObject(sharedScope);
            scope.setPrototype(sharedScope);
            scope.setParentScope(null);
            for (Object c : model.getComponents()) {
                Component component = (Component) c;
                Scriptable values = cx.newObject(scope);
                for (Object p : component.getProperties()) {
                    ModelProperty property = (ModelProperty) p;
                    SnapshotValue value = snapshot.getValue(property.getId());
                    if (value != null) {
                        values.put(property.getName(), values, Context.javaToJS(value.getValue(), scope));
                    }
                }
                scope.put(component.getName(), scope, values);
            }
            Object result = cx.evaluateString(scope, script, "script", 1, null);
            if (result instanceof Number) {
                double number = ((Number) result).doubleValue();
                return number == (long) number ? (Object) (long) number : (Object) number;
            }
            return result instanceof CharSequence ? result.toString() : result instanceof Undefined ? null : result;
        } finally {
            Context.exit();
        }
    }

    /**
     * @throws JSContextTimeoutException when the thread is interrupted or the supervisor has no time left
     */
    public static void checkTime(ExecutionSupervisor supervisor) {
        if (Thread.currentThread().isInterrupted()) {
            throw new JSContextTimeoutException("The script was interrupted");
        }
        if (supervisor != null && supervisor.isExecutionTimed() && supervisor.getRemainingExecutionTime() <= 0) {
            throw new JSContextTimeoutException("The script ran out of time");
        }
    }

    protected Context makeContext() {
        Context cx = super.makeContext();
        cx.setOptimizationLevel(-1);
        cx.setInstructionObserverThreshold(10000);
        return cx;
    }

    protected void observeInstructionCount(Context cx, int instructionCount) {
        checkTime((ExecutionSupervisor) cx.getThreadLocal(SUPERVISOR));
    }
}
