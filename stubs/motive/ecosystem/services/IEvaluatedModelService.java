/* Stand-in for the Motive platform: the store of evaluated models. */
package motive.ecosystem.services;

import java.math.BigDecimal;
import java.util.Collection;

import motive.ecosystem.EcoModel;
import motive.ecosystem.Overlay;
import motive.ecosystem.Snapshot;
import motive.ecosystem.evaluation.EvaluatedModel;

public interface IEvaluatedModelService {

    void save(EvaluatedModel evaluatedModel);

    EvaluatedModel findByDbId(long dbId);

    /**
     * Finds the evaluated model and attaches the given overlay and model to it.
     */
    EvaluatedModel findByDbIdAndPrePopulate(long dbId, Overlay overlay, EcoModel model, Snapshot blueprint);

    /**
     * @param maxAgeInHours the most hours since it was saved, or null for any age
     * @return the id of the newest evaluated model saved for the overlay whose blueprint carries the case id, or null
     */
    Long findLatestEvaluatedModelIDByExternalCaseIdAndOverlayId(String externalCaseId, String overlayId,
            BigDecimal maxAgeInHours);

    /**
     * @return the newest evaluated model saved for each overlay whose blueprint carries the case id
     */
    Collection findLatestEvaluatedModelsByExternalCaseId(String externalCaseId);
}
