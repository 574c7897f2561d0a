/* Stand-in for the Motive platform: a value found by discovery. */
package motive.ecosystem;

public class SnapshotValue {

    private final Object value;

    public SnapshotValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
