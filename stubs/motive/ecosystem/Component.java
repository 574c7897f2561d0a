/* Stand-in for the Motive platform: a component of a model. */
package motive.ecosystem;

import java.util.ArrayList;
import java.util.List;

public class Component extends ModelElement {

    private final List properties = new ArrayList();

    public Component(String name) {
        setName(name);
    }

    public void addProperty(ModelProperty property) {
        property.setModelElement(this);
        properties.add(property);
    }

    public List getProperties() {
        return properties;
    }

    public List getPropertiesByName(String name) {
        List found = new ArrayList();
        for (Object property : properties) {
            if (((ModelProperty) property).getName().equals(name)) {
                found.add(property);
            }
        }
        return found;
    }
}
