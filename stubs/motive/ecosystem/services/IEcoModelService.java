/* Stand-in for the Motive platform: the store of models. */
package motive.ecosystem.services;

import motive.ecosystem.EcoModel;
import motive.ecosystem.ServiceInvocationException;

public interface IEcoModelService {

    /**
     * @return the model, or null when none has that id
     */
    EcoModel findModelById(String modelId) throws ServiceInvocationException;

    void saveModel(EcoModel model);
}
