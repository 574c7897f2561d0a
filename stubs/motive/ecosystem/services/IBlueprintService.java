/* Stand-in for the Motive platform: the store of saved snapshots (blueprints). */
package motive.ecosystem.services;

import motive.ecosystem.Snapshot;

public interface IBlueprintService {

    void saveBlueprint(Snapshot snapshot);

    Snapshot findBlueprintByDbId(long dbId);

    /**
     * @return the newest snapshot saved for that model and case id, or null
     */
    Snapshot findLatestBlueprintForExternalCaseId(String modelId, String externalCaseId);
}
