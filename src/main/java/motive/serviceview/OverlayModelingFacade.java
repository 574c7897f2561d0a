package motive.serviceview;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;

import motive.ecosystem.Overlay;
import motive.ecosystem.ServiceInvocationException;
import motive.ecosystem.discovery.DirectiveSet;
import motive.ecosystem.evaluation.EvaluatedModel;
import motive.ecosystem.serviceinvocation.EcoServicesManager;
import motive.ecosystem.servicemgmt.EcoCacheService;
import motive.serviceview.result.OverlayModelingResult;

public class OverlayModelingFacade extends ModelingFacade {

	/**
	 * Cache type key for overlays; entries are keyed by overlay id.
	 */
	public static final String CACHE_OVERLAY =
		"motive.serviceview.Overlay";
	
	/**
	 * Rebuilt lazily by getOverlayModelingResult; both restore methods set it back to null when
	 * evalModel changes.
	 */
	public OverlayModelingResult overlayModelingResult = null;
	
    public OverlayModelingFacade(String overlayId)
                    throws ServiceInvocationException, OverlayNotFoundException {
    	configureCacheUsingOverlayId(overlayId);
    }
    
    /**
     * Skips cache setup, so overlay and model stay as ModelingFacade leaves them.
     */
    OverlayModelingFacade() {
    }

    /**
     * The overlay must come first, because the directive, property and name caches are keyed by
     * the id of its model. Each step reads the cache and loads and stores only on a miss.
     */
    protected void configureCacheUsingOverlayId(String overlayId)
        throws ServiceInvocationException, OverlayNotFoundException {
        
        // Prepare overlay cache
        overlay = (Overlay)cacheService.findEntry(CACHE_OVERLAY, overlayId);
        if (overlay == null) {
            overlay = configureOverlayCache(
                cacheService, overlayId);
        }
        model = overlay.getEcoModel();
        String modelId = model.getId();
        
        // Prepare directive cache.
        directiveSet = (DirectiveSet)cacheService.findEntry(
            CACHE_DIRECTIVESET, modelId);
        if (directiveSet == null) {
            directiveSet = configureDirectiveCache(
                cacheService, modelId);
        }
        
        // Prepare property map cache.
        propertyMap = (HashMap)cacheService.findEntry(CACHE_PROPERTYMAP, modelId);
        if (propertyMap == null) {
            propertyMap = configurePropertyMapCache(
                cacheService, modelId);
        }
        
        // Prepare name/property map.
        nameToPropertyIdMap = (HashMap)cacheService.findEntry(
            CACHE_NAMESTOPROPERTYIDS, modelId);
        if (nameToPropertyIdMap == null) {
            nameToPropertyIdMap = configureNameToPropertyIdCache(
                cacheService, modelId);
        }
    }

    protected Overlay configureOverlayCache(
        EcoCacheService cache, String overlayId)
        throws ServiceInvocationException, OverlayNotFoundException {
        
        Overlay localOverlay = null;
        // Loads are serialized on the overlay cache type object.
        synchronized (cacheService.getCacheType(CACHE_OVERLAY)) {
            localOverlay = (EcoServicesManager.getInstance()
                .getOverlayService("domain.ecosystem.discovery"))                    
                .findOverlayById(overlayId);
            // Throws instead of returning null, so the caller's overlay.getEcoModel() never gets a
            // null overlay from here.
            if (localOverlay == null)
                throw new OverlayNotFoundException(
                    overlayId + " was not found in the database");
            cacheService.addEntry(CACHE_OVERLAY, overlayId, localOverlay);
        }
        return localOverlay;
    }
    
    /**
	 * Gets an {@link OverlayModelingResult}.
	 * @return An {@link OverlayModelingResult}.
	 * @throws Exception
	 */
    public OverlayModelingResult getOverlayModelingResult() throws Exception {
        // Built once per evaluated model and reused until a restore clears it.
        if (overlayModelingResult == null) {
        	OverlayModelingResultCreator creator = new OverlayModelingResultCreator(
        			getEvaluatedModel());
        	overlayModelingResult = creator.createOverlayModelingResult();
        }
        return overlayModelingResult;
    }
    
    /**
     * Retrieves an evaluated model matching the dbId
     * @param evaluatedModelID - evaluated model dbId
     * @throws Exception
     */
    public void restoreEvaluatedModel(long evaluatedModelID)
        throws Exception {
        // Loaded against this facade's overlay and model, so the cache must already be configured.
        evalModel = evalModelService.findByDbIdAndPrePopulate(
            evaluatedModelID, overlay, model, null);
        overlayModelingResult = null;
    }
    
    /**
     * Tries to retrieve the latest evaluated model matching the overlay and 'externalCaseID'.
     * @param externalCaseID - a case id supplied by the client.
     * @param maxAgeInHours - max age on the date of the evalmodel to be used in hours.
     * @return true if an evaluated model was found and restored. false otherwise.
     * @throws Exception
     */
     public boolean restoreLatestEvaluatedModel(
         String externalCaseID, 
         BigDecimal maxAgeInHours)
         throws Exception {
        // call the evalModelService to find the latest evaluated model associated with overlay
        Long evaluatedModelID = findLatestEvaluatedModelByExternalCaseID(
            externalCaseID, maxAgeInHours);
        // Null means no match within maxAgeInHours. In that case evalModel and the cached result
        // are left as they were.
        if (evaluatedModelID == null) {
            return false;
        } else {
            evalModel = evalModelService.findByDbIdAndPrePopulate(
                evaluatedModelID, overlay, model, null);
            overlayModelingResult = null;
            return true;
        }
    }
     
     /**
      * Finds the latest evaluated model matching the overlay.
      * @param externalCaseId - a case id specified by the client
      * @param maxAgeInHours - max age on the date of the evalmodel to be used in hours.
      * @return - dbId of the latest evaluated model.
      */
    public Long findLatestEvaluatedModelByExternalCaseID
        (String externalCaseId, BigDecimal maxAgeInHours) 
        throws Exception {
            // Scoped to this facade's overlay id.
            return evalModelService.
                findLatestEvaluatedModelIDByExternalCaseIdAndOverlayId(
                    externalCaseId, overlay.getId(), maxAgeInHours);
    }
    
    /**
     * Retrieves an OverlayModelingResult from the dbId of an evaluated model.
     * @param evaluatedModelID - dbId of the evaluated model
     * @return - An OverlayModelingResult
     * @throws Exception
     */
    public static OverlayModelingResult retrieveOverlayModelingResult(
                    long evaluatedModelID) 
        throws Exception {
        // find the evaluated model
        EvaluatedModel evaluatedModel = 
            ((EcoServicesManager.getInstance().
            getEvaluatedModelService("domain.ecosystem.discovery")).findByDbId(evaluatedModelID));
        // Returns null when no evaluated model has that dbId. This uses the service directly, not
        // the facade's caches.
        if (evaluatedModel != null) {
        	OverlayModelingResultCreator creator = new OverlayModelingResultCreator(evaluatedModel);
        	return creator.createOverlayModelingResult();
        }
        return null;
    }

    /**
     * Retrieves the latest evaluated models for the external case id.
     * @param externalCaseId - arbitrary id to be used for tracking
     * @return - the latest evaluated models
     */
    public static Collection findLatestEvaluatedModelsForExternalCaseID(
            String externalCaseId) throws Exception {
        // No overlay id is passed, so the models found are not limited to one overlay.
        return evalModelService.findLatestEvaluatedModelsByExternalCaseId(externalCaseId);
    }
}
