/* Stand-in for the Motive platform: its queries, answered from the saved snapshots. */
package motive.ecosystem.servicemgmt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import motive.ecosystem.Snapshot;
import motive.ecosystem.services.BlueprintService;

/**
 * Answers the two queries that ServiceView sends; any other fails.
 */
public class EcoPersistenceService {

    private static final String MODELS_FOR_EXTERNAL_CASE_ID = "SELECT distinct eb.modelInstance.model.URI FROM EcoDbBlueprint as eb WHERE eb.externalCaseId = :externalCaseId";

    private final BlueprintService blueprintService;

    public EcoPersistenceService(BlueprintService blueprintService) {
        this.blueprintService = blueprintService;
    }

    /**
     * @return the distinct ids of the models that have a saved snapshot for the case id
     */
    public List findByQueryString(String query, Map parameters, int maxResults) {
        if (!MODELS_FOR_EXTERNAL_CASE_ID.equals(query)) {
            throw new IllegalArgumentException("Unknown query: " + query);
        }
        Set modelIds = new LinkedHashSet();
        for (Snapshot snapshot : blueprintService.findByExternalCaseId((String) parameters.get("externalCaseId"))) {
            modelIds.add(snapshot.getModel().getId());
        }
        List found = new ArrayList(modelIds);
        return maxResults < 0 || found.size() <= maxResults ? found : found.subList(0, maxResults);
    }

    /**
     * @return for "findLatestBlueprintIdsByExternalCaseId", the db id of the newest saved snapshot of each model for the case id
     */
    public List findByNamedQuery(String queryName, Map parameters) {
        if (!"findLatestBlueprintIdsByExternalCaseId".equals(queryName)) {
            throw new IllegalArgumentException("Unknown named query: " + queryName);
        }
        Map latest = new LinkedHashMap();
        for (Snapshot snapshot : blueprintService.findByExternalCaseId((String) parameters.get("externalCaseId"))) {
            latest.put(snapshot.getModel().getId(), snapshot.getDbId());
        }
        return new ArrayList(latest.values());
    }
}
