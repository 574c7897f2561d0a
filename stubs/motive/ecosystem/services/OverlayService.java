/* Stand-in for the Motive platform: the in-memory store of overlays, by id. */
package motive.ecosystem.services;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import motive.ecosystem.Overlay;

public class OverlayService {

    private final Map<String, Overlay> overlays = new ConcurrentHashMap<String, Overlay>();

    public Overlay findOverlayById(String overlayId) {
        return overlays.get(overlayId);
    }

    public void saveOverlay(Overlay overlay) {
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
