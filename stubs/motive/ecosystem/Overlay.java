/* Stand-in for the Motive platform: an overlay, the constraints laid over a model. */
package motive.ecosystem;

import java.util.ArrayList;
import java.util.List;

public class Overlay extends ModelElement {

    private EcoModel ecoModel;

    private OverlayType overlayType;

    private final List<ModelConstraint> constraints = new ArrayList<ModelConstraint>();

    public EcoModel getEcoModel() {
        return ecoModel;
    }

    public void setEcoModel(EcoModel ecoModel) {
        this.ecoModel = ecoModel;
    }

    public OverlayType getOverlayType() {
        return overlayType;
    }

    public void setOverlayType(OverlayType overlayType) {
        this.overlayType = overlayType;
    }

    public void addConstraint(ModelConstraint constraint) {
        constraints.add(constraint);
    }

    public List<ModelConstraint> getConstraints() {
        return constraints;
    }

    /**
     * The id and name of an overlay.
     */
    public static class OverlayMetaData {

        private final String id;

        private final String name;

        public OverlayMetaData(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getID() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
