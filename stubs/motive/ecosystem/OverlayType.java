/* Stand-in for the Motive platform: the type of an overlay. */
package motive.ecosystem;

public class OverlayType {

    private final String name;

    public OverlayType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
