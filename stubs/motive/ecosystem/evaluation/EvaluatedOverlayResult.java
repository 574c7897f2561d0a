/* Stand-in for the Motive platform: a named result of an evaluated overlay. */
package motive.ecosystem.evaluation;

public class EvaluatedOverlayResult {

    private String name;

    private Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
