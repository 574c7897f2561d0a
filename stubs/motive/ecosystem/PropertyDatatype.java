/* Stand-in for the Motive platform: the data type of a property. */
package motive.ecosystem;

public class PropertyDatatype {

    private final String name;

    public PropertyDatatype(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
