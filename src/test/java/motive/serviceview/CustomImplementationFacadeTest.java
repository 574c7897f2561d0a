/*
 * Runs DiskCollector through CustomImplementationFacade and checks how its output is wrapped, how
 * overlays are shared per key and how results are saved.
 */
package motive.serviceview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import motive.ecosystem.evaluation.EvaluatedModel;
import motive.serviceview.example.ServiceViewExample;
import motive.serviceview.result.OverlayAction;
import motive.serviceview.result.OverlayConstraint;
import motive.serviceview.result.OverlayModelingResult;

import org.junit.jupiter.api.Test;

class CustomImplementationFacadeTest {

    /**
     * The type stays disk and only the implementation id changes; the facade accepts the ids web
     * and db even though the collector lists only example.
     */
    static CustomImplementationFacade facade(String id) {
        CustomImplementationFacade facade = new CustomImplementationFacade("disk", id);
        facade.setMotiveDataCollector(new ServiceViewExample.DiskCollector());
        return facade;
    }

    @Test
    void carriesTheCollectorsResultsActionsAndErrors() throws Exception {
        CustomImplementationFacade facade = facade("web");
        facade.evaluate(Map.of("Disk.size", "200", "Disk.used", "50"), false, null, "");
        OverlayModelingResult result = facade.getOverlayModelingResult();

        // 100 * 50 / 200 is 25, kept as a Long.
        assertEquals(25L, result.getOverlayResultByName("usedPercent").getValue());
        // The collector's actions arrive under a single constraint named placeholderConstraint.
        OverlayConstraint placeholder = result.getOverlayConstraints()[0];
        assertEquals("placeholderConstraint", placeholder.getName());
        OverlayAction report = placeholder.getActions()[0];
        assertEquals("report", report.getName());
        assertEquals("25", report.getParameters()[0].getValue());
        // The result carries the overlay type Single_Resolution, though the collector sets no
        // type.
        assertEquals("Single_Resolution", result.getOverlayType());

        CustomImplementationFacade missing = facade("web");
        missing.evaluate(Map.of("Disk.size", "200"), false, null, "");
        // With used missing, the collector's error names used.
        assertEquals("used", missing.getOverlayModelingResult().getOverlayErrors()[0].getElementName());
    }

    @Test
    void usesOneOverlayForEachImplementationKey() {
        // Facades with the same type and id share one overlay object; a different id gets a
        // different overlay.
        assertSame(facade("web").overlay, facade("web").overlay);
        assertNotSame(facade("web").overlay, facade("db").overlay);
    }

    @Test
    void savesTheEvaluatedModelForTheCaseId() throws Exception {
        CustomImplementationFacade facade = facade("db");
        facade.evaluate(Map.of("Disk.size", "100", "Disk.used", "1"), true, null, "custom-case");

        List<Long> ids = new ArrayList<Long>();
        for (Object evaluatedModel : OverlayModelingFacade.findLatestEvaluatedModelsForExternalCaseID("custom-case")) {
            ids.add(((EvaluatedModel) evaluatedModel).getId());
        }
        // Saving with true under a case id stores exactly one evaluated model, whose id is the
        // result's id.
        assertEquals(List.of(facade.getOverlayModelingResult().getId()), ids);
    }
}
