package motive.serviceview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import motive.ecosystem.evaluation.EvaluatedModel;
import motive.ecosystem.executionAuditing.IExecutionAuditor;
import motive.instrumentation.StatusHandler;
import motive.serviceview.result.ActionParameter;
import motive.serviceview.result.OverlayAction;
import motive.serviceview.result.OverlayConstraint;
import motive.serviceview.result.OverlayError;
import motive.serviceview.result.OverlayModelingResult;
import motive.serviceview.result.OverlayResult;
import motive.utilities.ExecutionSupervisor;

import org.junit.jupiter.api.Test;

class CustomImplementationFacadeTest {

    /**
     * A caller's own collector: a result and an action from its inputs, and an error.
     */
    static class ServerCollector implements MotiveDataCollector {

        public OverlayModelingResult execute(String overlayId, Map<String, String> parameters, String contextName,
                StatusHandler statusHandler, ExecutionSupervisor executionSupervisor,
                IExecutionAuditor executionAuditor) {
            OverlayModelingResult result = new OverlayModelingResult();
            OverlayResult load = new OverlayResult();
            load.setName("load");
            load.setValue(parameters.get("Server.load"));
            result.addOverlayResult(load);
            OverlayAction restart = new OverlayAction();
            restart.setName("restart");
            ActionParameter host = new ActionParameter();
            host.setName("host");
            host.setValue(parameters.get("Server.host"));
            restart.addParameter(host);
            result.addOverlayAction(restart);
            OverlayError error = new OverlayError();
            error.setElementName("disk");
            error.setErrorMessage("no disk on " + overlayId);
            result.addOverlayError(error);
            return result;
        }

        public String getImplementationType() {
            return "server";
        }

        public List<String> getImplementationIds() {
            return List.of("web", "db");
        }
    }

    static CustomImplementationFacade facade(String id) {
        CustomImplementationFacade facade = new CustomImplementationFacade("server", id);
        facade.setMotiveDataCollector(new ServerCollector());
        return facade;
    }

    @Test
    void carriesTheCollectorsResultsActionsAndErrors() throws Exception {
        CustomImplementationFacade facade = facade("web");
        facade.evaluate(Map.of("Server.load", "0.9", "Server.host", "web1"), false, null, "");
        OverlayModelingResult result = facade.getOverlayModelingResult();

        assertEquals("0.9", result.getOverlayResultByName("load").getValue());
        OverlayConstraint placeholder = result.getOverlayConstraints()[0];
        assertEquals("placeholderConstraint", placeholder.getName());
        OverlayAction restart = placeholder.getActions()[0];
        assertEquals("restart", restart.getName());
        assertEquals("web1", restart.getParameters()[0].getValue());
        assertEquals("no disk on web", result.getOverlayErrors()[0].getErrorMessage());
        assertEquals("Single_Resolution", result.getOverlayType());
    }

    @Test
    void usesOneOverlayForEachImplementationKey() {
        assertSame(facade("web").overlay, facade("web").overlay);
        assertNotSame(facade("web").overlay, facade("db").overlay);
    }

    @Test
    void savesTheEvaluatedModelForTheCaseId() throws Exception {
        CustomImplementationFacade facade = facade("db");
        facade.evaluate(Map.of("Server.load", "0.1", "Server.host", "db1"), true, null, "custom-case");

        List<Long> ids = new ArrayList<Long>();
        for (Object evaluatedModel : OverlayModelingFacade.findLatestEvaluatedModelsForExternalCaseID("custom-case")) {
            ids.add(((EvaluatedModel) evaluatedModel).getId());
        }
        assertEquals(List.of(facade.getOverlayModelingResult().getId()), ids);
    }
}
