/*
 * Runs one constraint evaluation of an evaluated model as a unit of work for a commonj work
 * manager. The constructor captures the model, the application name, the supervisor and the
 * auditor. run sets the application name on the model and builds a constraint engine over the
 * model's model, overlay and blueprint. That engine uses a result builder that writes back into
 * the same evaluated model, and then evaluates. release interrupts the thread running run, if
 * there is one.
 */
package motive.serviceview;

import commonj.work.Work;

import motive.ecosystem.evaluation.ConstraintEngine;
import motive.ecosystem.evaluation.ConstraintManager;
import motive.ecosystem.evaluation.ConstraintResultBuilder;
import motive.ecosystem.evaluation.EngineEventListener;
import motive.ecosystem.evaluation.EvaluatedModel;
import motive.ecosystem.executionAuditing.IExecutionAuditor;
import motive.utilities.ExecutionSupervisor;

/**
 * Represents a work item used by WorkManager for EvaluatedModel
 * generation. The work instance is held by a work manager that
 * creates a pool of threads and assigns workers accordingly.
 *
 */
public class OverlayEvaluationWork implements Work {
    EvaluatedModel evaluatedModel = null;
    String applicationName = null;
    ExecutionSupervisor executionSupervisor;
    IExecutionAuditor executionAuditor;

    /**
     * Holds the running thread only while run executes, so release from another thread can
     * interrupt it. volatile makes the write visible across threads.
     */
    private transient volatile Thread currentThread = null;

    public OverlayEvaluationWork(EvaluatedModel evalModel, 
                    String applicationName, 
                    ExecutionSupervisor executionSupervisor, 
                    IExecutionAuditor executionAuditor) {
        this.evaluatedModel = evalModel;
        this.applicationName = applicationName;
        this.executionSupervisor = executionSupervisor;
        this.executionAuditor = executionAuditor;
    }

    public boolean isDaemon() {
        return false;
    }

    public void release() {
        Thread thread = currentThread;
        if (thread != null) {
            thread.interrupt();
        }
    }

    public void run() {
        currentThread = Thread.currentThread();
        try {
            ConstraintManager manager = new ConstraintManager();
            EngineEventListener builder = new ConstraintResultBuilder(true, evaluatedModel);
            evaluatedModel.setApplicationName(applicationName);
            ConstraintEngine engine = manager.newEngine(evaluatedModel.getModel(),
                    evaluatedModel.getOverlay(), evaluatedModel.getBlueprint(), builder, executionSupervisor, executionAuditor);
            engine.evaluate();
        } finally {
            // Cleared in finally, so a later release does not interrupt a thread that has moved on
            // to other work.
            currentThread = null;
        }
    }
}
