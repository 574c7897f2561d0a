/* Stand-in for the Motive platform: an action that a constraint calls for when it holds. */
package motive.ecosystem;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModelAction extends ModelElement {

    private String category;

    private String type;

    private String description;

    private int priority;

    private final Map<String, String> parameters = new LinkedHashMap<String, String>();

    public ModelAction(String name, String category, String type, String description, int priority) {
        setName(name);
        this.category = category;
        this.type = type;
        this.description = description;
        this.priority = priority;
    }

    public String getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public int getPriority() {
        return priority;
    }

    public void addParameter(String name, String value) {
        parameters.put(name, value);
    }

    public Map<String, String> getParameters() {
        return parameters;
    }
}
