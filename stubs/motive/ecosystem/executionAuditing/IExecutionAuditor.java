/* Stand-in for the Motive platform: an auditor of executions; the stand-ins record nothing. */
package motive.ecosystem.executionAuditing;

public interface IExecutionAuditor {
}
