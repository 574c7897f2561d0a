/* Stand-in for the Motive platform: the in-memory store of models, by id. */
package motive.ecosystem.services;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import motive.ecosystem.EcoModel;

public class EcoModelService implements IEcoModelService {

    private final Map<String, EcoModel> models = new ConcurrentHashMap<String, EcoModel>();

    public EcoModel findModelById(String modelId) {
        return models.get(modelId);
    }

    public void saveModel(EcoModel model) {
        models.put(model.getId(), model);
    }
}
