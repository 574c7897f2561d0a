/* Stand-in for the Motive platform: the in-memory store of overlays, by id. */
package motive.ecosystem.services;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import motive.ecosystem.Overlay;
import motive.ecosystem.UID;

public class OverlayService {

    private final Map<String, Overlay> overlays = new ConcurrentHashMap<String, Overlay>();

    public Overlay findOverlayById(String overlayId) {
        return overlays.get(overlayId);
    }

    /**
     * Gives an overlay saved without an id a new one.
     */
    public void saveOverlay(Overlay overlay) {
        if (overlay.getId() == null) {
            overlay.setID(UID.newID());
        }
        overlays.put(overlay.getId(), overlay);
    }

    public List<Overlay.OverlayMetaData> findAllOverlayMetaInfoForModel(String modelId) {
        List<Overlay.OverlayMetaData> found = new ArrayList<Overlay.OverlayMetaData>();
        for (Overlay overlay : overlays.values()) {
            if (overlay.getEcoModel().getId().equals(modelId)) {
                found.add(new Overlay.OverlayMetaData(overlay.getId(), overlay.getName()));
            }
        }
        return found;
    }
}
