/* Stand-in for the Motive platform: the overlay types it knows, by key. */
package motive.ecosystem.services;

import java.util.HashMap;
import java.util.Map;

import motive.ecosystem.OverlayType;

public class OverlayTypeService {

    private final Map<String, OverlayType> overlayTypes = new HashMap<String, OverlayType>();

    public OverlayTypeService() {
        overlayTypes.put("http://www.motive.com/Single_Resolution", new OverlayType("Single_Resolution"));
    }

    public OverlayType findByKey(String key) {
        return overlayTypes.get(key);
    }
}
