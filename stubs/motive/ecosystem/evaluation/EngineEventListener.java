/* Stand-in for the Motive platform: what a constraint engine tells of its evaluation. */
package motive.ecosystem.evaluation;

import motive.ecosystem.ModelConstraint;

public interface EngineEventListener {

    void constraintEvaluated(ModelConstraint constraint, Object value);

    void constraintFailed(ModelConstraint constraint, String message);

    void evaluationEnded();
}
