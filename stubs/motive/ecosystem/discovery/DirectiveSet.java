/* Stand-in for the Motive platform: what a discovery is to find, and the inputs it is seeded with. */
package motive.ecosystem.discovery;

import java.util.List;
import java.util.Map;

public class DirectiveSet {

    private final String name;

    private final List properties;

    private final Map seededInputs;

    /**
     * @param properties the model's properties, in the order they are discovered
     * @param seededInputs the inputs, by property id
     */
    public DirectiveSet(String name, List properties, Map seededInputs) {
        this.name = name;
        this.properties = properties;
        this.seededInputs = seededInputs;
    }

    public String getName() {
        return name;
    }

    public List getProperties() {
        return properties;
    }

    public Object getSeededInput(String propertyId) {
        return seededInputs.get(propertyId);
    }
}
