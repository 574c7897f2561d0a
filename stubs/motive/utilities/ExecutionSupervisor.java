/* Stand-in for the Motive platform: the time budget of one execution. */
package motive.utilities;

/**
 * A timed supervisor counts its budget down from its creation; the inactive
 * one is not timed.
 */
public class ExecutionSupervisor {

    public static final ExecutionSupervisor inactiveExecutionSupervisor = new ExecutionSupervisor();

    private final boolean timed;

    private final long deadline;

    private ExecutionSupervisor() {
        timed = false;
        deadline = Long.MAX_VALUE;
    }

    /**
     * @param timeBudget the time the execution may take, in milliseconds
     */
    public ExecutionSupervisor(long timeBudget) {
        timed = true;
        deadline = System.currentTimeMillis() + timeBudget;
    }

    public boolean isExecutionTimed() {
        return timed;
    }

    /**
     * @return the milliseconds left, below zero once the budget is spent
     */
    public long getRemainingExecutionTime() {
        return timed ? deadline - System.currentTimeMillis() : Long.MAX_VALUE;
    }
}
