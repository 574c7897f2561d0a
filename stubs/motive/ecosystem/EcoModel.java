/* Stand-in for the Motive platform: a model, its components and their properties. */
package motive.ecosystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class EcoModel extends ModelElement {

    private final List components = new ArrayList();

    public void addComponent(Component component) {
        components.add(component);
    }

    public List getComponents() {
        return components;
    }

    public List getComponentsByName(String name) {
        List found = new ArrayList();
        for (Object component : components) {
            if (((Component) component).getName().equals(name)) {
                found.add(component);
            }
        }
        return found;
    }

    public List getAllPromptProperties() {
        List found = new ArrayList();
        for (Object property : getAllPropertiesPreOrder()) {
            if (((ModelProperty) property).isPrompt()) {
                found.add(property);
            }
        }
        return found;
    }

    /**
     * The properties of each component, component by component.
     */
    public Vector getAllPropertiesPreOrder() {
        Vector properties = new Vector();
        for (Object component : components) {
            properties.addAll(((Component) component).getProperties());
        }
        return properties;
    }
}
