/* Stand-in for the Motive platform: a snapshot (blueprint), the values and errors that discovery found. */
package motive.ecosystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps values and errors by the id of their model element.
 */
public class Snapshot {

    private EcoModel model;

    private String name;

    private final Date creationDate = new Date();

    private final Map<String, SnapshotValue> values = new HashMap<String, SnapshotValue>();

    private final Map<String, List<SnapshotError>> errors = new HashMap<String, List<SnapshotError>>();

    private String externalCaseId;

    private long dbId;

    public Snapshot() {
    }

    public Snapshot(EcoModel model, String name) {
        this.model = model;
        this.name = name;
    }

    public EcoModel getModel() {
        return model;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void addValue(String elementId, Object value) {
        values.put(elementId, new SnapshotValue(value));
    }

    public SnapshotValue getValue(String elementId) {
        return values.get(elementId);
    }

    public void addError(String elementId, SnapshotError error) {
        errors.computeIfAbsent(elementId, id -> new ArrayList<SnapshotError>()).add(error);
    }

    public Collection getErrors(String elementId) {
        return errors.getOrDefault(elementId, Collections.emptyList());
    }

    public Collection getAllErrors() {
        List all = new ArrayList();
        for (List<SnapshotError> elementErrors : errors.values()) {
            all.addAll(elementErrors);
        }
        return all;
    }

    public String getExternalCaseId() {
        return externalCaseId;
    }

    public void setExternalCaseId(String externalCaseId) {
        this.externalCaseId = externalCaseId;
    }

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }
}
