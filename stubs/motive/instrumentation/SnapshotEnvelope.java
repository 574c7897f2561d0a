/* Stand-in for the Motive platform: what a discovery hands back, its snapshot. */
package motive.instrumentation;

import motive.ecosystem.Snapshot;

public class SnapshotEnvelope {

    private final Snapshot snapshot;

    public SnapshotEnvelope(Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    public Snapshot getSnapshot() {
        return snapshot;
    }
}
