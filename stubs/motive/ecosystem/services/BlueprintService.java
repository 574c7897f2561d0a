/* Stand-in for the Motive platform: the in-memory store of saved snapshots. */
package motive.ecosystem.services;

import java.util.ArrayList;
import java.util.List;

import motive.ecosystem.Snapshot;

/**
 * Gives each snapshot a db id on its first save: its place in the list, from 1.
 */
public class BlueprintService implements IBlueprintService {

    private final List<Snapshot> snapshots = new ArrayList<Snapshot>();

    public synchronized void saveBlueprint(Snapshot snapshot) {
        if (snapshot.getDbId() == 0) {
            snapshots.add(snapshot);
            snapshot.setDbId(snapshots.size());
        }
    }

    public synchronized Snapshot findBlueprintByDbId(long dbId) {
        return dbId > 0 && dbId <= snapshots.size() ? snapshots.get((int) dbId - 1) : null;
    }

    public synchronized Snapshot findLatestBlueprintForExternalCaseId(String modelId, String externalCaseId) {
        Snapshot latest = null;
        for (Snapshot snapshot : findByExternalCaseId(externalCaseId)) {
            if (snapshot.getModel().getId().equals(modelId)) {
                latest = snapshot;
            }
        }
        return latest;
    }

    /**
     * @return the snapshots saved for the case id, oldest first
     */
    public synchronized List<Snapshot> findByExternalCaseId(String externalCaseId) {
        List<Snapshot> found = new ArrayList<Snapshot>();
        for (Snapshot snapshot : snapshots) {
            if (externalCaseId.equals(snapshot.getExternalCaseId())) {
                found.add(snapshot);
            }
        }
        return found;
    }
}
