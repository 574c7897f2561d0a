/* Stand-in for the Motive platform: hands out its services, the same in-memory ones whatever the domain name. */
package motive.ecosystem.serviceinvocation;

import motive.ecosystem.services.BlueprintService;
import motive.ecosystem.services.EcoModelService;
import motive.ecosystem.services.EvaluatedModelService;
import motive.ecosystem.services.IBlueprintService;
import motive.ecosystem.services.IEcoModelService;
import motive.ecosystem.services.IEvaluatedModelService;
import motive.ecosystem.services.OverlayService;
import motive.ecosystem.services.OverlayTypeService;
import motive.ecosystem.servicemgmt.EcoCacheService;
import motive.ecosystem.servicemgmt.EcoPersistenceService;

public class EcoServicesManager {

    private static final EcoServicesManager instance = new EcoServicesManager();

    private final BlueprintService blueprintService = new BlueprintService();

    private final IEcoModelService ecoModelService = new EcoModelService();

    private final EcoCacheService cacheService = new EcoCacheService();

    private final EcoPersistenceService persistenceService = new EcoPersistenceService(blueprintService);

    private final IEvaluatedModelService evaluatedModelService = new EvaluatedModelService();

    private final OverlayService overlayService = new OverlayService();

    private final OverlayTypeService overlayTypeService = new OverlayTypeService();

    public static EcoServicesManager getInstance() {
        return instance;
    }

    public IBlueprintService getBlueprintService(String domainName) {
        return blueprintService;
    }

    public IEcoModelService getEcoModelService(String domainName) {
        return ecoModelService;
    }

    public EcoCacheService getCacheService(String domainName) {
        return cacheService;
    }

    public EcoPersistenceService getPersistenceService(String domainName) {
        return persistenceService;
    }

    public IEvaluatedModelService getEvaluatedModelService(String domainName) {
        return evaluatedModelService;
    }

    public OverlayService getOverlayService(String domainName) {
        return overlayService;
    }

    public OverlayTypeService getOverlayTypeService(String domainName) {
        return overlayTypeService;
    }
}
