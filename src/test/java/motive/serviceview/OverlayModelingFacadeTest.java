/*
 * Checks OverlayModelingFacade on the Disk overlays from Fixtures: constraint states with their
 * results and actions, errors, timeouts, and saving and restoring evaluated models.
 */
package motive.serviceview;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import motive.ecosystem.evaluation.EvaluatedModel;
import motive.instrumentation.datasourcemgr.DatasourceMgr;
import motive.serviceview.result.OverlayAction;
import motive.serviceview.result.OverlayConstraint;
import motive.serviceview.result.OverlayError;
import motive.serviceview.result.OverlayModelingResult;
import motive.serviceview.result.OverlayResult;
import motive.utilities.ExecutionSupervisor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OverlayModelingFacadeTest {

    @BeforeAll
    static void load() {
        Fixtures.load();
        // Creates the shared JavaScript engine once, before any test runs.
        DatasourceMgr.getJavaScriptEngine();
    }

    /**
     * Size is fixed at 100, so free is 100 minus used.
     */
    static OverlayModelingResult evaluate(String overlayId, String used) throws Exception {
        OverlayModelingFacade facade = new OverlayModelingFacade(overlayId);
        facade.evaluate(Map.of("Disk.size", "100", "Disk.used", used), false, null, "");
        return facade.getOverlayModelingResult();
    }

    static List<String> constraints(OverlayModelingResult result) {
        List<String> found = new ArrayList<String>();
        for (OverlayConstraint constraint : result.getOverlayConstraints()) {
            found.add(constraint.getName() + "=" + constraint.getState());
        }
        return found;
    }

    @Test
    void evaluatesTheConstraintIntoItsResultAndActions() throws Exception {
        // Used 80 leaves free 20, below 50, so lowSpace holds.
        OverlayModelingResult low = evaluate(Fixtures.DISK_OVERLAY, "80");
        assertEquals(List.of("lowSpace=TRUE"), constraints(low));
        OverlayResult diskLow = low.getOverlayResultByName("diskLow");
        assertEquals(true, diskLow.getValue());
        // Only cleanup is listed; the /Immediate page action added by Fixtures is left out.
        assertEquals(1, low.getOverlayActions().length);
        OverlayAction cleanup = low.getOverlayActions()[0];
        assertEquals("cleanup", cleanup.getName());
        assertEquals("path", cleanup.getParameters()[0].getName());
        assertEquals("/tmp", cleanup.getParameters()[0].getValue());
        // The diskLow result holds the same cleanup action that the overlay lists.
        assertArrayEquals(new OverlayAction[] {cleanup}, diskLow.getActions());
        assertEquals("Single_Resolution", low.getOverlayType());

        // Used 30 leaves free 70, so lowSpace is false, diskLow is false and no action is called
        // for.
        OverlayModelingResult enough = evaluate(Fixtures.DISK_OVERLAY, "30");
        assertEquals(List.of("lowSpace=FALSE"), constraints(enough));
        assertEquals(false, enough.getOverlayResultByName("diskLow").getValue());
        assertEquals(0, enough.getOverlayActions().length);
    }

    @Test
    void reportsAFailingExpressionAndAnUnknownOverlay() throws Exception {
        OverlayModelingResult result = evaluate(Fixtures.FAILING_OVERLAY, "30");
        // The failing expression sets the constraint's state to ERROR instead of throwing.
        assertEquals(List.of("badExpression=ERROR"), constraints(result));
        // Errors are grouped by stage; the first stage holds one error, named after the
        // constraint.
        OverlayError[] errors = result.getOverlayErrors(result.getErrorStages()[0]);
        assertEquals(1, errors.length);
        assertEquals("badExpression", errors[0].getElementName());

        // An unknown overlay id fails in the constructor.
        assertThrows(OverlayNotFoundException.class, () -> new OverlayModelingFacade("no-such-overlay"));
    }

    @Test
    void stopsAnEndlessConstraintWhenItsTimeIsSpent() throws Exception {
        OverlayModelingFacade facade = new OverlayModelingFacade(Fixtures.LOOPING_OVERLAY);
        // The supervisor's budget of 300 stops the endless loop with OverlayTimeoutException; the
        // 5 second limit fails the test if the loop is not stopped.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> assertThrows(OverlayTimeoutException.class,
                () -> facade.evaluate(Map.of("Disk.size", "100", "Disk.used", "30"), false, false, null, "", null,
                        null, new ExecutionSupervisor(300), null)));
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
            // Waits until no thread named WorkManager- is left, so the stopped evaluation does not
            // keep running; it fails if one remains after 5 seconds.
            while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("WorkManager-"))) {
                Thread.sleep(10);
            }
        });
    }

    @Test
    void savesAndRestoresTheEvaluatedModel() throws Exception {
        OverlayModelingFacade facade = new OverlayModelingFacade(Fixtures.DISK_OVERLAY);
        // true with a case id saves the evaluated model under overlay-case.
        facade.evaluate(Map.of("Disk.size", "100", "Disk.used", "80"), true, "saved", "overlay-case");
        OverlayModelingResult saved = facade.getOverlayModelingResult();

        OverlayModelingFacade restored = new OverlayModelingFacade(Fixtures.DISK_OVERLAY);
        restored.restoreEvaluatedModel(saved.getId());
        // Restoring by id, on a new facade or through the static lookup, gives the same constraint
        // states as the saved run.
        assertEquals(constraints(saved), constraints(restored.getOverlayModelingResult()));
        assertEquals(constraints(saved), constraints(OverlayModelingFacade.retrieveOverlayModelingResult(saved.getId())));

        OverlayModelingFacade latest = new OverlayModelingFacade(Fixtures.DISK_OVERLAY);
        // Returns true when the case has a saved model and loads it; for an unknown case it
        // returns false.
        assertTrue(latest.restoreLatestEvaluatedModel("overlay-case", null));
        assertEquals(saved.getId(), latest.getOverlayModelingResult().getId());
        assertFalse(latest.restoreLatestEvaluatedModel("other-case", null));

        List<Long> ids = new ArrayList<Long>();
        for (Object evaluatedModel : OverlayModelingFacade.findLatestEvaluatedModelsForExternalCaseID("overlay-case")) {
            ids.add(((EvaluatedModel) evaluatedModel).getId());
        }
        // Exactly one evaluated model is found for the case, the one just saved.
        assertEquals(List.of(saved.getId()), ids);

        OverlayModelingFacade other = new OverlayModelingFacade(Fixtures.DISK_OVERLAY);
        other.evaluate(Map.of("Disk.size", "100", "Disk.used", "30"), true, "saved", "other-overlay-case");
        // Restoring another id into the same facade replaces its earlier result: lowSpace is now
        // FALSE.
        restored.restoreEvaluatedModel(other.getOverlayModelingResult().getId());
        assertEquals(List.of("lowSpace=FALSE"), constraints(restored.getOverlayModelingResult()));
    }

    @Test
    void tellsApartResultsCreatedAtOtherDates() {
        // Results created at different dates are not equal.
        assertNotEquals(new OverlayModelingResult(new Date(0)), new OverlayModelingResult(new Date(1)));
    }
}
