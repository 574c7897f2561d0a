/* Stand-in for the Motive platform: makes constraint engines. */
package motive.ecosystem.evaluation;

import motive.ecosystem.EcoModel;
import motive.ecosystem.Overlay;
import motive.ecosystem.Snapshot;
import motive.ecosystem.executionAuditing.IExecutionAuditor;
import motive.utilities.ExecutionSupervisor;

public class ConstraintManager {

    public ConstraintEngine newEngine(EcoModel model, Overlay overlay, Snapshot blueprint, EngineEventListener listener,
            ExecutionSupervisor executionSupervisor, IExecutionAuditor auditor) {
        return new ConstraintEngine(model, overlay, blueprint, listener, executionSupervisor);
    }
}
