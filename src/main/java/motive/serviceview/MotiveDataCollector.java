package motive.serviceview;

import java.util.List;
import java.util.Map;

import motive.ecosystem.executionAuditing.IExecutionAuditor;
import motive.instrumentation.StatusHandler;
import motive.serviceview.result.OverlayModelingResult;
import motive.utilities.ExecutionSupervisor;

/*
 * An interface for modeling facade implementations.
 *
 */
public interface MotiveDataCollector {

    /**
     * Gets the string parameters, status handler, supervisor and auditor for the overlay named by
     * overlayId in the given context, and returns an OverlayModelingResult.
     */
    public OverlayModelingResult execute(String overlayId,
                            Map<String, String> parameters,
                            String contextName,
                            StatusHandler statusHandler,
                            ExecutionSupervisor executionSupervisor,
                            IExecutionAuditor executionAuditor);
    /**
     * Return the type of implementation.
     * If no type is applicable, return the blank string.
     *
     * @return the implementation type
     */
    public String getImplementationType();

    /**
     * Get the available implementation ids.
     * @return List - of implementation ids.
     */
    public List<String> getImplementationIds();
}
