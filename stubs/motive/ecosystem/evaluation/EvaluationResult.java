/* Stand-in for the Motive platform: the constraint results of an evaluation. */
package motive.ecosystem.evaluation;

import java.util.ArrayList;
import java.util.List;

public class EvaluationResult {

    private final List constraintResults = new ArrayList();

    public void addConstraintResult(ConstraintResult constraintResult) {
        constraintResults.add(constraintResult);
    }

    public List getConstraintResults() {
        return constraintResults;
    }
}
