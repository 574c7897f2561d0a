/* Stand-in for the Motive platform: makes and seeds the directives of a discovery. */
package motive.ecosystem.discovery;

import java.util.HashMap;
import java.util.Map;

import motive.ecosystem.EcoModel;

public class DiscoveryDirectiveGenerator implements IDirectiveGenerator {

    public DirectiveSet generateDirectives(String name, EcoModel model) {
        return new DirectiveSet(name, model.getAllPropertiesPreOrder(), new HashMap());
    }

    /**
     * A copy of the directive set seeded with those inputs whose property id
     * the property map holds.
     */
    public static DirectiveSet generateSeededDirectivesSet(DirectiveSet directiveSet, HashMap propertyMap,
            Map inputsByPropertyId) {
        Map seeded = new HashMap();
        if (inputsByPropertyId != null) {
            for (Object propertyId : inputsByPropertyId.keySet()) {
                if (propertyMap.containsKey(propertyId)) {
                    seeded.put(propertyId, inputsByPropertyId.get(propertyId));
                }
            }
        }
        return new DirectiveSet(directiveSet.getName(), directiveSet.getProperties(), seeded);
    }
}
