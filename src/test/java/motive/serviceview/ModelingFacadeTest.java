/*
 * Checks ModelingFacade on the Disk model and the broken model: evaluation from inputs, the list
 * of user inputs, its failures, reuse of cached snapshots, and snapshots saved and found again by
 * case id.
 */
package motive.serviceview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import motive.ecosystem.ModelProperty;
import motive.serviceview.result.ComponentResult;
import motive.serviceview.result.ModelingResult;
import motive.serviceview.result.PropertyResult;
import motive.utilities.ExecutionSupervisor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModelingFacadeTest {

    /**
     * Fixtures fills the stores in its static initializer, so this only triggers it once per JVM.
     */
    @BeforeAll
    static void load() {
        Fixtures.load();
    }

    /**
     * Flattens a result into "Component.property=value" strings, in component and property order,
     * so whole results compare as lists.
     */
    static List<String> properties(ModelingResult result) {
        List<String> found = new ArrayList<String>();
        for (ComponentResult component : result.getComponents()) {
            for (PropertyResult property : component.getProperties()) {
                found.add(component.getName() + "." + property.getName() + "=" + property.getValue());
            }
        }
        return found;
    }

    @Test
    void evaluatesTheModelFromItsInputs() throws Exception {
        ModelingFacade facade = new ModelingFacade(Fixtures.DISK_MODEL);
        // Keys that match no prompt property are ignored: Disk.nothing, Nothing.size and the bare
        // size have no effect. Free is 100 - 30 = 70.
        facade.evaluate(Map.of("Disk.size", "100", "Disk.used", "30", "Disk.nothing", "1", "Nothing.size", "2", "size", "3"),
                false, null, "");

        assertEquals(List.of("Disk.size=100", "Disk.used=30", "Disk.free=70"), properties(facade.getModelingResult()));
    }

    @Test
    void listsThePromptPropertiesAsUserInputs() throws Exception {
        List<String> names = new ArrayList<String>();
        for (Object property : new ModelingFacade(Fixtures.DISK_MODEL).getUserInputsForModel()) {
            names.add(((ModelProperty) property).getName());
        }
        // Only prompt properties are listed, in the order they were added; the scripted free and
        // ratio are left out.
        assertEquals(List.of("size", "used"), names);
    }

    @Test
    void failsOnAMissingInputAnUnknownModelAndATimeout() throws Exception {
        ModelingFacade facade = new ModelingFacade(Fixtures.DISK_MODEL);
        // The missing used input throws, naming its component and property.
        MissingInputException missing = assertThrows(MissingInputException.class,
                () -> facade.evaluate(Map.of("Disk.size", "100"), false, null, ""));
        assertEquals("Disk", missing.getComponentName());
        assertEquals("used", missing.getPropertyName());

        // An unknown model id fails in the constructor, before any evaluation.
        assertThrows(ModelNotFoundException.class, () -> new ModelingFacade("no-such-model"));

        // The longer overload takes an ExecutionSupervisor; a budget of 0 makes the evaluation
        // time out.
        assertThrows(ModelTimeoutException.class, () -> facade.evaluate(Map.of("Disk.size", "100", "Disk.used", "30"),
                false, false, null, "", null, null, new ExecutionSupervisor(0), null));
    }

    @Test
    void reportsAFailingScriptOnItsProperty() throws Exception {
        ModelingFacade facade = new ModelingFacade(Fixtures.BROKEN_MODEL);
        // Null inputs are accepted for a model with no prompt properties. A failing script does
        // not throw but is reported on its property.
        facade.evaluate(null, false, null, "");

        PropertyResult value = facade.getModelingResult().getComponents()[0].getProperties()[0];
        assertEquals("ScriptError", value.getErrorType());
        assertEquals("ReferenceError: \"missing\" is not defined.", value.getErrorMessage());
    }

    @Test
    void reusesACachedSnapshotForTheSameInputs() throws Exception {
        List<String> discovered = new ArrayList<String>();
        Map<String, String> inputs = Map.of("Disk.size", "500", "Disk.used", "1");
        for (Map<String, String> run : List.of(inputs, inputs, Map.of("Disk.size", "500", "Disk.used", "2"))) {
            new ModelingFacade(Fixtures.DISK_MODEL).evaluate(run, false, false, null, "",
                    property -> discovered.add(property.getName()), 60);
        }
        // 8 matches the model's four properties, size, used, free and ratio, discovered for each
        // of the two distinct input sets; the repeated set reuses the cached snapshot.
        assertEquals(8, discovered.size());
    }

    @Test
    void evaluatesSavedSnapshotsByCaseId() throws Exception {
        // true with a case id saves a snapshot under model-case.
        new ModelingFacade(Fixtures.DISK_MODEL).evaluate(Map.of("Disk.size", "100", "Disk.used", "60"), true, "saved",
                "model-case");

        ModelingFacade latest = new ModelingFacade(Fixtures.DISK_MODEL);
        // Recomputes from the saved snapshot without any new inputs.
        latest.evaluateUsingLatestSnapshot("model-case");
        assertEquals(List.of("Disk.size=100", "Disk.used=60", "Disk.free=40"), properties(latest.getModelingResult()));
        // A case id with no snapshot throws rather than giving an empty result.
        assertThrows(SnapshotNotFoundException.class, () -> latest.evaluateUsingLatestSnapshot("other-case"));

        assertEquals(List.of(Fixtures.DISK_MODEL), ModelingFacade.findModelsForExternalCaseId("model-case"));
        // A raw list whose elements are Long snapshot ids, accepted by evaluate(Long).
        List snapshotIds = ModelingFacade.findLatestSnapshotForExternalCaseId("model-case");
        ModelingFacade byId = new ModelingFacade(Fixtures.DISK_MODEL);
        byId.evaluate((Long) snapshotIds.get(0));
        assertEquals(properties(latest.getModelingResult()), properties(byId.getModelingResult()));

        // An unknown case id gives null, not an empty list, so callers must check for null.
        assertNull(ModelingFacade.findModelsForExternalCaseId("other-case"));
        assertNull(ModelingFacade.findLatestSnapshotForExternalCaseId("other-case"));
    }
}
