/* Stand-in for the Motive platform: what models, their parts and overlays share, a name and an id, new on creation. */
package motive.ecosystem;

public class ModelElement {

    private String id = UID.newID();

    private String name;

    public String getId() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
