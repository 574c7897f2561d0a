/* Stand-in for the Motive platform: a model evaluated over a blueprint, with the results of its overlay. */
package motive.ecosystem.evaluation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import motive.ecosystem.Component;
import motive.ecosystem.EcoModel;
import motive.ecosystem.ModelElement;
import motive.ecosystem.ModelProperty;
import motive.ecosystem.Overlay;
import motive.ecosystem.Snapshot;
import motive.ecosystem.SnapshotError;
import motive.ecosystem.SnapshotValue;

/**
 * Shows the blueprint's values and errors per component and property in
 * ConstraintResult.DEFAULT_CONTEXT: the stand-in makes no clusters.
 */
public class EvaluatedModel {

    private EcoModel model;

    private final Snapshot blueprint;

    private Overlay overlay;

    private final boolean saveOverlayResults;

    private long id;

    private Date dateCreated;

    private String applicationName;

    private String overlayTypeName;

    private EvaluationResult evalResult;

    private final HashMap evaluatedOverlayResults = new LinkedHashMap();

    private final List<EvaluatedError> evaluatedErrors = new ArrayList<EvaluatedError>();

    public EvaluatedModel(EcoModel model, Snapshot blueprint, Overlay overlay, boolean saveOverlayResults) {
        this.model = model;
        this.blueprint = blueprint;
        this.overlay = overlay;
        this.saveOverlayResults = saveOverlayResults;
    }

    public EvaluatedModel(EcoModel model, Snapshot blueprint, Overlay overlay) {
        this(model, blueprint, overlay, false);
    }

    public EcoModel getModel() {
        return model;
    }

    public void setModel(EcoModel model) {
        this.model = model;
    }

    public Overlay getOverlay() {
        return overlay;
    }

    public void setOverlay(Overlay overlay) {
        this.overlay = overlay;
    }

    public Snapshot getBlueprint() {
        return blueprint;
    }

    public boolean isSaveOverlayResults() {
        return saveOverlayResults;
    }

    public Vector getComponents() {
        return new Vector(model.getComponents());
    }

    public Collection getClustersForComponent(Component component) {
        return null;
    }

    public String getContextName(String clusterId) {
        return ConstraintResult.DEFAULT_CONTEXT;
    }

    public Vector getComponentProperties(Component component, String clusterId) {
        return new Vector(component.getProperties());
    }

    public SnapshotValue getBlueprintValue(ModelProperty property, String context, String clusterId) {
        return blueprint.getValue(property.getId());
    }

    /**
     * @return the first error found for a component or a property, or null
     */
    public SnapshotError getBlueprintError(String context, String clusterId, ModelElement element) {
        Collection errors = blueprint.getErrors(element.getId());
        return errors.isEmpty() ? null : (SnapshotError) errors.iterator().next();
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setOverlayTypeName(String overlayTypeName) {
        this.overlayTypeName = overlayTypeName;
    }

    public void setEvalResult(EvaluationResult evalResult) {
        this.evalResult = evalResult;
    }

    public List getAllConstraintsResults() {
        return evalResult == null ? null : evalResult.getConstraintResults();
    }

    public void addEvaluatedOverlayResult(EvaluatedOverlayResult overlayResult) {
        evaluatedOverlayResults.put(overlayResult.getName(), overlayResult.getValue());
    }

    /**
     * @return the value of each overlay result, by its name
     */
    public HashMap getEvaluatedOverlayResults() {
        return evaluatedOverlayResults;
    }

    public void addEvaluatedErrors(EvaluatedError error) {
        evaluatedErrors.add(error);
    }

    public Collection<EvaluatedError> getEvaluatedErrors() {
        return evaluatedErrors;
    }
}
