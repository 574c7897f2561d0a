/* Stand-in for the Motive platform: the in-memory store of evaluated models. */
package motive.ecosystem.services;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import motive.ecosystem.EcoModel;
import motive.ecosystem.Overlay;
import motive.ecosystem.Snapshot;
import motive.ecosystem.evaluation.EvaluatedModel;

/**
 * Gives each evaluated model its id (its place in the list, from 1) and its
 * date on its first save.
 */
public class EvaluatedModelService implements IEvaluatedModelService {

    private final List<EvaluatedModel> evaluatedModels = new ArrayList<EvaluatedModel>();

    public synchronized void save(EvaluatedModel evaluatedModel) {
        if (evaluatedModel.getId() == 0) {
            evaluatedModels.add(evaluatedModel);
            evaluatedModel.setId(evaluatedModels.size());
            evaluatedModel.setDateCreated(new Date());
        }
    }

    public synchronized EvaluatedModel findByDbId(long dbId) {
        return dbId > 0 && dbId <= evaluatedModels.size() ? evaluatedModels.get((int) dbId - 1) : null;
    }

    /**
     * The blueprint is not attached: the stand-in keeps the one each model was saved with.
     */
    public EvaluatedModel findByDbIdAndPrePopulate(long dbId, Overlay overlay, EcoModel model, Snapshot blueprint) {
        EvaluatedModel evaluatedModel = findByDbId(dbId);
        if (evaluatedModel != null) {
            evaluatedModel.setOverlay(overlay);
            evaluatedModel.setModel(model);
        }
        return evaluatedModel;
    }

    public Long findLatestEvaluatedModelIDByExternalCaseIdAndOverlayId(String externalCaseId, String overlayId,
            BigDecimal maxAgeInHours) {
        EvaluatedModel latest = latestByOverlayId(externalCaseId).get(overlayId);
        if (latest == null || (maxAgeInHours != null && latest.getDateCreated().getTime()
                < System.currentTimeMillis() - maxAgeInHours.multiply(BigDecimal.valueOf(3600000)).longValue())) {
            return null;
        }
        return latest.getId();
    }

    public Collection findLatestEvaluatedModelsByExternalCaseId(String externalCaseId) {
        return new ArrayList(latestByOverlayId(externalCaseId).values());
    }

    private synchronized Map<String, EvaluatedModel> latestByOverlayId(String externalCaseId) {
        Map<String, EvaluatedModel> latest = new LinkedHashMap<String, EvaluatedModel>();
        for (EvaluatedModel evaluatedModel : evaluatedModels) {
            if (externalCaseId.equals(evaluatedModel.getBlueprint().getExternalCaseId())) {
                latest.put(evaluatedModel.getOverlay().getId(), evaluatedModel);
            }
        }
        return latest;
    }
}
