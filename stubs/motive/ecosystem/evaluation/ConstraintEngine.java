/* Stand-in for the Motive platform: evaluates the constraints of an overlay over a blueprint. */
package motive.ecosystem.evaluation;

import motive.ecosystem.EcoModel;
import motive.ecosystem.ModelConstraint;
import motive.ecosystem.Overlay;
import motive.ecosystem.Snapshot;
import motive.instrumentation.datasourcemgr.DatasourceMgr;
import motive.utilities.ExecutionSupervisor;
import motive.utilities.javascript.JavaScriptEngine;

import org.mozilla.javascript.RhinoException;

/**
 * Runs each constraint's expression in the shared JavaScript engine and tells
 * the listener of its value or its failure. A JSContextTimeoutException stops
 * the evaluation.
 */
public class ConstraintEngine {

    private final EcoModel model;

    private final Overlay overlay;

    private final Snapshot blueprint;

    private final EngineEventListener listener;

    private final ExecutionSupervisor executionSupervisor;

    ConstraintEngine(EcoModel model, Overlay overlay, Snapshot blueprint, EngineEventListener listener,
            ExecutionSupervisor executionSupervisor) {
        this.model = model;
        this.overlay = overlay;
        this.blueprint = blueprint;
        this.listener = listener;
        this.executionSupervisor = executionSupervisor;
    }

    public void evaluate() {
        JavaScriptEngine engine = DatasourceMgr.getJavaScriptEngine();
        for (ModelConstraint constraint : overlay.getConstraints()) {
            try {
                listener.constraintEvaluated(constraint,
                        engine.evaluate(constraint.getExpression(), model, blueprint, executionSupervisor));
            } catch (RhinoException e) {
                listener.constraintFailed(constraint, e.details());
            }
        }
        listener.evaluationEnded();
    }
}
