/*
 * Wraps one EcoModel, looked up by id, for discovery and constraint evaluation. The constructor
 * fills the instance from shared per-model cache entries under a lock, building any that are
 * missing: the model, its base directive set, an id-to-property map and a
 * "Component.Property"-to-id map. evaluate turns user inputs into property ids and runs discovery
 * to get a Snapshot, which may come from a time-limited Ehcache. It can save the snapshot, then
 * wraps it in an EvaluatedModel and runs overlay constraints on a work manager. Services and the
 * snapshot cache are static and set up once when the class loads. getEvaluatedModel and
 * getModelingResult compute their results lazily and keep them in instance fields.
 */
package motive.serviceview;

import commonj.work.WorkManager;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import motive.ecosystem.Component;
import motive.ecosystem.EcoModel;
import motive.ecosystem.ModelProperty;
import motive.ecosystem.Overlay;
import motive.ecosystem.ServiceInvocationException;
import motive.ecosystem.Snapshot;
import motive.ecosystem.SnapshotError;
import motive.ecosystem.discovery.DirectiveGenerationException;
import motive.ecosystem.discovery.DirectiveSet;
import motive.ecosystem.discovery.DiscoveryDirectiveGenerator;
import motive.ecosystem.discovery.IDirectiveGenerator;
import motive.ecosystem.evaluation.EvaluatedModel;
import motive.ecosystem.executionAuditing.IExecutionAuditor;
import motive.ecosystem.persistence.hibernate.EcoPersistenceManager;
import motive.ecosystem.serviceinvocation.EcoServicesManager;
import motive.ecosystem.servicemgmt.EcoCacheService;
import motive.ecosystem.servicemgmt.EcoPersistenceService;
import motive.ecosystem.services.IBlueprintService;
import motive.ecosystem.services.IEcoModelService;
import motive.ecosystem.services.IEvaluatedModelService;
import motive.instrumentation.InstrumentationExecutive;
import motive.instrumentation.StatusHandler;
import motive.logging.Log;
import motive.serviceview.result.ModelingResult;
import motive.utilities.ExecutionSupervisor;
import motive.utilities.javascript.JSContextTimeoutException;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.constructs.blocking.BlockingCache;

import org.w3c.dom.Document;

/**
 * A general class for doing modeling against an EcoModel.  See the evaluate methods
 * for usage.
 */

public class ModelingFacade {

	/**
	 * Saves snapshots and looks them up by database id or external case id. It is set once by
	 * loadServices.
	 */
	static IBlueprintService blueprintService = null;

	/**
	 * Loads a model by id when the model is not yet cached.
	 */
	static IEcoModelService modelService = null;

	/**
	 * Holds the per-model entries, keyed by model id. The object for the CACHE_ECOMODEL cache type
	 * also serves as the lock around building those entries.
	 */
	static EcoCacheService cacheService = null;

	/**
	 * Runs the static queries by external case id.
	 */
	static EcoPersistenceService persistenceService = null;

	/**
	 * Loaded and null-checked in loadServices like the other services.
	 */
	static IEvaluatedModelService evalModelService = null;

	protected static final Log logger = Log.getLog(ModelingFacade.class);

	/**
	 * Assigned at the end of loadServices, normally to a BlockingCache wrapper. It stays null if
	 * the cache could not be created.
	 */
	protected static Ehcache snapshotCache = null;

	/**
	 * The cached instance, so every facade built for the same id holds the same object.
	 */
	EcoModel model = null;

	/**
	 * The base directive set. discoverModel seeds a new set from it on each run instead of
	 * changing it.
	 */
	DirectiveSet directiveSet = null;

	/**
	 * Maps "Component.Property" names to property ids. It is shared through the cache and can grow
	 * inside translateUserInputs, so it is accessed under its own lock there.
	 */
	HashMap nameToPropertyIdMap = null;

	/**
	 * Maps each property id to its ModelProperty and is used to seed the directives.
	 */
	HashMap propertyMap = null;

	/**
	 * evaluateConstraints does nothing while this is null.
	 */
	Overlay overlay = null;
	/**
	 * Result of the latest evaluate call. getEvaluatedModel runs a default evaluation while this
	 * is null.
	 */
	EvaluatedModel evalModel = null;
	Document evalModelDoc;

	/**
	 * Built once by getModelingResult. Later evaluate calls do not reset it.
	 */
	ModelingResult modelingResult = null;

	// application name passed to the overlay evaluation to select which
	// component and property constraints should be run on this environment
	public static final String APPLICATION = "SMP";

	// keys used to refer to model components stored in a cache (using ehcache)
	// in an application that uses this class
	public static final String CACHE_DIRECTIVESET = "motive.serviceview.DirectiveSet";

	/**
	 * Key for the cached property-id-to-ModelProperty map.
	 */
	public static final String CACHE_PROPERTYMAP = "motive.serviceview.PropertyMap";

	public static final String CACHE_ENVIRONMENT = "motive.serviceview.Environment";

	/**
	 * Also the name under which the snapshot Ehcache is looked up in the CacheManager.
	 */
	public static final String CACHE_SNAPSHOT = "motive.serviceview.Snapshot"; 

	public static final String CACHE_ECOMODEL = "motive.serviceview.EcoModel";

	/**
	 * Key for the cached "Component.Property"-to-id map.
	 */
	public static final String CACHE_NAMESTOPROPERTYIDS = "motive.serviceview.NamesToPropertyIds";

	// static initializer which loads in services, sets up caches etc.
	static {

		// A RuntimeException from here fails class initialization. In Java, every later use of the
		// class then fails as well.
		loadServices();
 
        InstrumentationExecutive.setServerDiscovery();
 
	}

	// protected so that instances are normally created with a model id
	protected ModelingFacade() {
	}

	/**
	 * Throws ModelNotFoundException when the model service returns no model for the id.
	 */
	public ModelingFacade(String modelId) throws ServiceInvocationException,ModelNotFoundException {

		configureCacheUsingModelId(modelId);
		if (logger.isDebugEnabled()) {
			logger.debug("ModelingFacade Instance created with id "
					+ this.hashCode());
		}

	}

	// loads the model, directive set, property map and name-to-property-id map
	// from the cache, creating and caching any that are missing

	protected void configureCacheUsingModelId(String modelId)
			throws ServiceInvocationException,ModelNotFoundException {

		// synchronize on the CACHE_ECOMODEL object to serve as a lock to prevent
		// concurrent modification
		synchronized (cacheService.getCacheType(ModelingFacade.CACHE_ECOMODEL)) {

			// The model is resolved first because the three build methods below read this.model.
			model = (EcoModel) cacheService.findEntry(CACHE_ECOMODEL, modelId);
			if (model == null) {
				// A miss loads the model from the model service and caches it. An unknown id
				// throws at this point, before any other entry is built.
				model = this.configureEcoModelCache(cacheService, modelId);

			}
			
			// The directive set and the maps are cached under model.getId() but read under
			// modelId, so a hit needs the two ids to be equal.
			directiveSet = (DirectiveSet) cacheService.findEntry(
					CACHE_DIRECTIVESET, modelId);
			if (directiveSet == null) {
				// Built from this.model, so it depends on the model already being set above.
				directiveSet = this.configureDirectiveCache(cacheService, modelId);

			}
			
			propertyMap = (HashMap) cacheService.findEntry(CACHE_PROPERTYMAP, modelId);
			if (propertyMap == null) {
                // Maps every property of the model, in pre-order, by its id.
                propertyMap = this.configurePropertyMapCache(cacheService,
                        modelId);

			}

			nameToPropertyIdMap = (HashMap) cacheService.findEntry(CACHE_NAMESTOPROPERTYIDS, modelId);
			if (nameToPropertyIdMap == null){
				// Holds only prompt properties. translateUserInputs adds other names later as it
				// resolves them.
				nameToPropertyIdMap = this.configureNameToPropertyIdCache(cacheService, modelId);

			}

		}
	}

	// loads the model by its id and stores it in the cache under that id

	protected EcoModel configureEcoModelCache(EcoCacheService cache, String modelId) throws ServiceInvocationException,ModelNotFoundException {
		// A null result is turned into ModelNotFoundException, so the cache never holds a null
		// model.
		EcoModel localModel = modelService.findModelById(modelId);
		if (localModel == null) {
			logger.error("EcoModel " + modelId + " not found");
			throw new ModelNotFoundException("Model " + modelId + " was not found in the database");
		}
		cache.addEntry(CACHE_ECOMODEL, modelId, localModel);
		return localModel;
	}

	// protected method that can reconfigure a directive cache.
	protected DirectiveSet configureDirectiveCache(EcoCacheService cache, String modelId) throws ServiceInvocationException {

		DirectiveSet localDirectiveSet = null;

		if (logger.isDebugEnabled()) {
			logger.debug("Adding directiveset to cache");
		}
		try {
            // A generation failure is wrapped in ServiceInvocationException, so callers see a
            // single exception type and nothing is cached.
            localDirectiveSet = createDirectiveSet();
		} catch (DirectiveGenerationException e) {
           throw new ServiceInvocationException(e);
		}

        // The key comes from this.model and not from the modelId argument.
        cache.addEntry(CACHE_DIRECTIVESET, model.getId(), localDirectiveSet);

		return localDirectiveSet;
	}

	// protected method that can reconfigure a propertyMap cache.

	protected HashMap configurePropertyMapCache(EcoCacheService cache, String modelId){

        // If two properties shared an id, the one visited later would win.
        HashMap localPropertiesMap = createModelPropertyMap();

        cache.addEntry(CACHE_PROPERTYMAP, model.getId(),
                localPropertiesMap);

		return localPropertiesMap;
	}

	// protected method that can reconfigure a nameToPropertyId cache.



	protected HashMap configureNameToPropertyIdCache(EcoCacheService cache, String modelId){

		// For a component "Pump" with prompt property "Speed", the key is "Pump.Speed" and the
		// value is that property's id.
		HashMap localNamesToIdsMap = new HashMap();
		List promptProperties = model.getAllPromptProperties();
		Iterator iter = promptProperties.iterator();
		while (iter.hasNext()) {
			ModelProperty modelProperty = (ModelProperty) iter.next();
			// Uses the name of the property's model element, which is the same form
			// translateUserInputs splits at the first dot.
			String userReadableKey = modelProperty.getModelElement().getName()
					+ "." + modelProperty.getName();
			localNamesToIdsMap.put(userReadableKey, modelProperty.getId());
		}
		if (logger.isDebugEnabled()) {
			logger.debug("nameToIdsMap populated with " + localNamesToIdsMap);
		}
		cache
				.addEntry(CACHE_NAMESTOPROPERTYIDS, model.getId(),
						localNamesToIdsMap);

		return localNamesToIdsMap;
	}

	/**
	 * These prompt properties are the inputs a caller should pass, keyed as "Component.Property".
	 */
	public List getUserInputsForModel() {

		return this.model.getAllPromptProperties();
	}

	/**
	 * Overload without execution supervisor and auditor.
	 * 
	 * 
	 * @see ModelingFacade#discoverModel(Map, String, String, StatusHandler, ExecutionSupervisor, IExecutionAuditor)
	 */
    private Snapshot discoverModel(Map untranslatedInputs, String snapshotName,
            String externalcaseid, StatusHandler statusHandler)
            throws ServiceInvocationException {

        // Null supervisor and auditor are passed straight through to snapshot generation.
        return discoverModel(untranslatedInputs, snapshotName, externalcaseid, statusHandler, null, null);

    }

    /**
     * @see ModelingFacade#discoverModel(Map, String, String, StatusHandler)
     */
    private Snapshot discoverModel(Map untranslatedInputs, String snapshotName,
            String externalcaseid, StatusHandler statusHandler,
            ExecutionSupervisor executionSupervisor, IExecutionAuditor auditor)
            throws ServiceInvocationException {
        // Stays null when no inputs are given, and the directive generator then gets null.
        Map translatedInputs = null;

        // only translate the inputs when some were passed in
        if ((untranslatedInputs != null) && !untranslatedInputs.isEmpty()) {
            // the cached name-to-property-id map is shared by every facade on this model
            synchronized (nameToPropertyIdMap) {
                // Translation may add entries to the cached map that other facades on the same
                // model also read.
                translatedInputs = this.translateUserInputs(untranslatedInputs);
            }
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("INST:" + this.hashCode() + "Inputs were not passed in ");
            }
        }

        // Run the model

        // the directiveset is seeded by the propertymap

        DirectiveSet directiveSet = DiscoveryDirectiveGenerator
                .generateSeededDirectivesSet(this.directiveSet, this.propertyMap,
                        translatedInputs);

        // The local directive set declared above hides the field, so the seeded copy goes to the
        // executive and the cached base set is left as it was.
        Snapshot snapshot = null;

        // A fresh executive is created for each discovery.
        InstrumentationExecutive executive = new InstrumentationExecutive();

        long snapStart = System.currentTimeMillis();

        // Uses the JVM's default locale and passes the supervisor and auditor through. Only the
        // snapshot is kept from the returned envelope.
        snapshot = executive.generateSnapshotEnvelope(this.model,
                directiveSet, snapshotName, Locale.getDefault(), statusHandler,
                executionSupervisor, auditor).getSnapshot();

        if (logger.isInfoEnabled()) {
            logger.info("Time to generate snapshot for " + this.model.getName()
                    + " nms: " + (System.currentTimeMillis() - snapStart));
        }

        if (logger.isDebugEnabled()) {
            logger
                    .debug("INST:"
                            + this.hashCode()
                            + "snapshot envelope generated, checking for missing input exceptions");
        }

        // Check for missing inputs

        Iterator iter = this.model.getComponents().iterator();
        // Checks the errors of every property of every component. The first prompt error found
        // ends the run.
        while (iter.hasNext()) {

            Component component = (Component) iter.next();

            Iterator iterator = component.getProperties().iterator();
            while (iterator.hasNext()) {
                ModelProperty modelProperty = (ModelProperty) iterator.next();

                // Errors are looked up per property id, so only properties belonging to some
                // component are checked here.
                Collection errors = snapshot.getErrors(modelProperty.getId());

                if (!errors.isEmpty()) {

                    Iterator iter2 = errors.iterator();
                    while (iter2.hasNext()) {
                        SnapshotError error = (SnapshotError) iter2.next();

                        // Only this error type counts as a missing input. Other per-property
                        // errors are left in the snapshot.
                        if (error.getErrorType().equals("ServerDiscoveryPromptError")) {

                            // a prompt property did not receive the input it
                            // needs

                            if (logger.isDebugEnabled()) {
                                // Builds the list of expected "Component.Property" names only when
                                // debug logging is on, since the list is used only in the message.
                                List promptProperties = this.model.getAllPromptProperties();
                                StringBuffer buff = new StringBuffer();
                                Iterator iterator3 = promptProperties.iterator();
                                while (iterator3.hasNext()) {
                                    ModelProperty element = (ModelProperty) iterator3.next();
                                    buff
                                            .append(element.getModelElement()
                                                    .getName()
                                                    + "."
                                                    + element.getName()
                                                    + ",");
                                }

                                logger
                                        .debug("INST:"
                                                + this.hashCode()
                                                + " Missing input for prompt property "
                                                + modelProperty.getName()
                                                + " Inputs passed in were :"
                                                + untranslatedInputs
                                                + " they were translated to :"
                                                + translatedInputs
                                                + " the model says it requires: "
                                                + buff.toString());
                            }
                            // Carries the component and property names, so the caller can tell
                            // which input to ask for.
                            throw new MissingInputException(
                                    "Missing input for property requiring prompt information",
                                    component.getName(), modelProperty.getName());
                        }
                    }
                }
            }
        }

        if (logger.isDebugEnabled()) {
            logger.debug("INST:" + this.hashCode()
                    + " Proceeding as expected -- No missing inputs");
        }

        if (logger.isDebugEnabled()) {
            logger.debug("INST:" + this.hashCode()
                    + " checking for model discovery timeouts");
        }

        // Checked after the prompt errors, so a missing input is reported ahead of a timeout.
        Collection errors = snapshot.getAllErrors();
        if (!errors.isEmpty()) {

            Iterator iter2 = errors.iterator();
            while (iter2.hasNext()) {
                SnapshotError error = (SnapshotError) iter2.next();
                // A timeout needs both the ModelError type and the exact message TIMEOUT_FAILURE.
                // Any other model error does not stop the run.
                if ("ModelError".equals(error.getErrorType())) {
                    if ("TIMEOUT_FAILURE".equals(error.getErrorMessage())) {

                        if (logger.isDebugEnabled()) {
                            logger.debug("Model discovery timed out "
                                    + " Inputs passed in were :"
                                    + untranslatedInputs
                                    + " they were translated to :"
                                    + translatedInputs);

                        }
                        // Discovery inputs are only logged here. The exception itself carries a
                        // fixed message and a null second argument.
                        throw new ModelTimeoutException(
                                "Model discovery timed out", null);

                    }

                }

            }

        }

        if (logger.isDebugEnabled()) {
            logger.debug("INST:" + this.hashCode()
                    + " No model discovery timeouts");
        }
        // set the externalCaseId if passed in -- otherwise don't use

        if (!"".equals(externalcaseid)) {

            // A null id also reaches this line, because only the empty string is skipped.
            snapshot.setExternalCaseId(externalcaseid);

        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("No externalcaseid passed in");
            }
        }

        // Reached only when there are no prompt errors and no timeout.
        return snapshot;
    }

    /**
     * 
     * evaluate a model with constraints
     * 
     * Calls supervised version with null supervisor.
     * 
     * @see ModelingFacade#evaluate(Map, boolean, boolean, String,
     *      String, StatusHandler, Integer, ExecutionSupervisor, IExecutionAuditor)
     * 
     */
    public void evaluate(Map inputs, boolean saveSnapshot,
            String snapshotName, String externalcaseid) throws Exception {
        // One flag drives both saving the overlay results and saving the snapshot, and no cache
        // time is given.
        this.evaluate(inputs, saveSnapshot, saveSnapshot, snapshotName,
                externalcaseid, null, null, null, null);

    }

    /**
     * 
     * Calls supervised version with null supervisor.
     * 
     * @see ModelingFacade#evaluate(Map, boolean, boolean, String,
     *      String, StatusHandler, Integer, ExecutionSupervisor, IExecutionAuditor)
     * 
     */

    public void evaluate(Map inputs, boolean saveOverlayResults,
            boolean saveSnapshot, String snapshotName, String externalcaseid,
            StatusHandler statusHandler) throws Exception {

        // With no cache time, every call runs discovery again.
        this.evaluate(inputs, saveOverlayResults, saveSnapshot, snapshotName,
                externalcaseid, statusHandler, null, null, null);

    }

    /**
     * Builds the snapshot cache key. For model "M" with inputs {b=2, a=1}, the result is "M:{a=1,
     * b=2}". Null or empty inputs give just "M". The snapshot name and external case id are not
     * part of the key.
     */
    private String getSnapshotCacheKey(String modelName, Map inputs) {

        if (inputs == null || inputs.isEmpty()) {
            return modelName;
        }

        // Create a sorted version of the map enumerate in the same order all
        // time, for the purpose of
        // consistently generating the same toString() output

        Map sortedMap = new TreeMap(inputs);

        // Sorting makes maps with the same entries produce the same key whatever order they were
        // put in. It needs keys that compare with each other, such as Strings.
        return modelName + ":" + sortedMap.toString();

    }

    /**
     * Calls supervised version with null supervisor.
     * 
     * @see ModelingFacade#evaluate(Map, boolean, boolean, String,
     *      String, StatusHandler, Integer, ExecutionSupervisor, IExecutionAuditor)
     */
    public void evaluate(Map inputs, boolean saveOverlayResults,
            boolean saveSnapshot, String snapshotName, String externalcaseid,
            StatusHandler statusHandler, Integer cacheTimeInSeconds)
            throws Exception {
        // The cache time enables snapshot caching for this call only.
        this.evaluate(inputs, saveOverlayResults, saveSnapshot, snapshotName,
                externalcaseid, statusHandler, cacheTimeInSeconds, null, null);
    }

    /**
     * Allows a client to adjust the overlay flag so that the surveying section
     * of the model can be completed, but overlay results will not be produced.
     * 
     * Allows a client to specify the caching directive for this particular run.
     * When a cache time is given, the Snapshot is cached with that time-to-live
     * under a key built from the model name AND the inputs.
     * 
     * @param saveOverlayResults
     * @param cacheTimeInSeconds
     * @param statusHandler
     *            this can provide status feedback during the execution of this
     *            discover
     * @see ModelingFacade#evaluate(Map, boolean, String, String)
     */
    public void evaluate(Map inputs, boolean saveOverlayResults,
            boolean saveSnapshot, String snapshotName, String externalcaseid,
            StatusHandler statusHandler, Integer cacheTimeInSeconds,
            ExecutionSupervisor executionSupervisor,
            IExecutionAuditor auditor)
            throws Exception {
        // Callers must have built the facade with a model id, since this.model is read without a
        // check.
        Snapshot snapshot = null;

        boolean pulledSnapshotFromCache = false;

        // The inactive supervisor means discoverModel and evaluateConstraints always get a
        // non-null supervisor from this path.
        if (executionSupervisor == null) {
            // if none passed in, create an inactive one to avoid lots of
            // null checks.
            executionSupervisor = ExecutionSupervisor.inactiveExecutionSupervisor;
        }
        if (cacheTimeInSeconds != null) {

            // Built from this.model's name, so facades for different models with the same name
            // would share entries.
            String cacheKey = this.getSnapshotCacheKey(this.model.getName(),
                    inputs);

            if (logger.isDebugEnabled()) {
                logger.debug("Snapshot cache requested for key " + cacheKey);
            }

            // On a BlockingCache, a miss locks the key, and other threads asking for it wait until
            // a put.
            Element cacheElement = snapshotCache.get(cacheKey);

            if (cacheElement == null) {

                if (logger.isDebugEnabled()) {
                    logger
                            .debug("Snapshot cache not found, running model for key "
                                    + cacheKey);
                }

                try {
                    // No catch here: the finally block stores the result in
                    // the cache even when discovery fails.

                    snapshot = this.discoverModel(inputs, snapshotName,
                            externalcaseid, statusHandler, executionSupervisor, auditor);

                } finally {

                    // Putting in finally releases the key lock even if discovery throws. After a
                    // failure the stored element holds a null snapshot, and the exception still
                    // propagates.
                    cacheElement = new Element(cacheKey, snapshot);
                    // Time-to-live is in seconds. The Integer is unboxed here, so it must not be
                    // null, which the branch guarantees.
                    cacheElement.setTimeToLive(cacheTimeInSeconds);

                    if (logger.isDebugEnabled()) {
                        logger
                                .debug("Storing snapshot cache with time-to-live value of "
                                        + cacheTimeInSeconds);
                    }

                    snapshotCache.put(cacheElement);
                }

            } else {

                // Pull the snapshot from the cache, no exceptions thrown here.

                pulledSnapshotFromCache = true;

                // A hit skips discovery, including the missing-input and timeout checks, which ran
                // when the entry was stored.
                snapshot = (Snapshot) cacheElement.getObjectValue();

            }

        } else {

            if (logger.isDebugEnabled()) {
                logger.debug("Snapshot cache not requested, discovering model directly");
            }

            // The uncached path lets discovery exceptions propagate directly.
            snapshot = this.discoverModel(inputs, snapshotName, externalcaseid,
                    statusHandler, executionSupervisor, auditor);

        }

        if (saveSnapshot) {
            // set the externalCaseId if passed in -- otherwise don't use

            if (!"".equals(externalcaseid)) {

                // Set again here because a cached snapshot still holds the case id from the run
                // that stored it.
                snapshot.setExternalCaseId(externalcaseid);

            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("No externalcaseid passed in");
                }
            }

            if (logger.isInfoEnabled()) {
                logger.info("saveSnapshot is true -- the snapshot will be saved");
            }
            // the snapshot is persisted whether or not it came from the cache

            long startBlue = System.currentTimeMillis();

            // Saving runs inside a transaction. If saveBlueprint throws, the commit is skipped and
            // the exception propagates.
            EcoPersistenceManager.getInstance().beginTransaction();
            blueprintService.saveBlueprint(snapshot);
            EcoPersistenceManager.getInstance().commitTransaction();

            if (logger.isInfoEnabled()) {
                long blueTime = System.currentTimeMillis() - startBlue;
                // Only saves slower than 20 ms are logged.
                if (blueTime > 20) {
                    logger.info("Time to save blueprint for model "
                            + this.model.getName() + " nms: " + blueTime);
                }
            }

        } else {
            if (logger.isDebugEnabled()) {
                logger
                        .debug("saveSnapshot is false -- the snapshot will not be saved to the db");
            }
        }
        // saveOverlayResults is passed into the evaluated model, and the snapshot is used whether
        // or not it was saved.
        this.evalModel = new EvaluatedModel(this.model, snapshot,
                this.overlay, saveOverlayResults);
		// Runs after evalModel is set because the overlay work reads it.
		this.evaluateConstraints(executionSupervisor, auditor);
	}

	/**
	 * Turns "Component.Property" keys into property ids in two passes. The first resolves unknown
	 * names against the model and records them in the shared map. The second copies each value
	 * under its id. Names that do not resolve are dropped without error.
	 */
	private Map translateUserInputs(Map userInputs) {
		Map result = new HashMap();

		Iterator iter = userInputs.keySet().iterator();
		while (iter.hasNext()) {
			String userInputName = (String) iter.next();

			if (!nameToPropertyIdMap.containsKey(userInputName)) {

				// Splits at the first dot. "Pump.Speed.max" gives component "Pump" and property
				// "Speed.max".
				int dotLocation = userInputName.indexOf('.');

				// A name with no dot (-1) or starting with a dot (0) cannot be split, so it is
				// skipped.
				if (dotLocation <= 0) {
					continue;
				}

				String componentName = userInputName.substring(0, dotLocation);

				String propertyName = userInputName.substring(dotLocation + 1,
						userInputName.length());

				// When several components or properties share a name, the first one in each list
				// is used.
				List components = model.getComponentsByName(componentName);
				if (!components.isEmpty()) {
					Component component = (Component) components.get(0);
					List properties = component.getPropertiesByName(propertyName);
					if (!properties.isEmpty()) {
						ModelProperty property = (ModelProperty) properties.get(0);
						// Stored so that later calls on any facade for this model resolve this
						// name without a search.
						nameToPropertyIdMap.put(userInputName, property.getId());
					} else {
						logger
								.debug("translateUserInputs: property name "
										+ propertyName
										+ " is not valid for component "
										+ componentName + " on this model");
					}
				} else {
					logger
							.debug("translateUserInputs: component name "
									+ componentName
									+ " is not valid for this model");
				}
			}
		}

		// take the entire list of Component.Property keys.
		// if the propertymapping is not valid, will not be added
		Iterator iter1 = userInputs.keySet().iterator();
		// Goes over the keys again so that names known before and names just resolved are handled
		// the same way.
		while (iter1.hasNext()) {
			String compPropKey = (String) iter1.next();
			if (nameToPropertyIdMap.get(compPropKey) != null) {
				// If two names map to the same id, the one iterated later wins, and HashMap order
				// is unspecified.
				result.put(nameToPropertyIdMap.get(compPropKey), userInputs
                        .get(compPropKey));
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("INST:" + hashCode() + " translated result inputmap: "
					+ result);
			logger.debug("INST:" + hashCode()
					+ "map translated based on input: " + userInputs);
		}

		return result;
	}


    /**
     * Runs the overlay on the work manager and waits up to the supervisor's remaining time. Every
     * timeout path ends in OverlayTimeoutException.
     */
    private void evaluateConstraints(ExecutionSupervisor executionSupervisor, IExecutionAuditor auditor)
	{
		if (overlay != null) {
            OverlayEvaluationWork work = new OverlayEvaluationWork(this.evalModel, APPLICATION, executionSupervisor, auditor);
            WorkManager workManager = InstrumentationExecutive.getWorkManager();
			boolean timedout = false;
			try {
                // Without a timed supervisor, the wait has no practical limit.
                long timeout = Long.MAX_VALUE;
                if ((executionSupervisor != null) && (executionSupervisor.isExecutionTimed())) {
                    
                    // The remaining time at this moment, so time already spent on discovery counts
                    // against the limit.
                    timeout = executionSupervisor.getRemainingExecutionTime();
                        
                }
				// commonj waitForAll returns false when the work has not finished within the
				// timeout, so false means timed out.
				timedout = !workManager.waitForAll(Collections.singleton(workManager.schedule(work)), timeout);
                if (timedout) {
                    // Releases the work that is still running before the timeout is reported.
                    work.release();
                }
			} catch (IllegalArgumentException e) {
				// Logged and then rethrown unchanged, unlike the timeout cases.
				logger.error(e);
				throw e;
			} catch (InterruptedException e) {
				// we can get interrupted when the timeout value is reached
				timedout = true;
			} catch (JSContextTimeoutException e) {
                // thrown by overlay evaluation engine to indicate that the context timed out during execution
                // or was interrupted from outside.
                timedout = true;                
            }
			
			// Interrupts, script context timeouts and waits that run out are all reported as this
			// one exception.
			if (timedout) {
				throw new OverlayTimeoutException();
			}
		}
	}

	/**
	 * Re-evaluates a saved snapshot with no supervisor, so the overlay wait is not limited. This
	 * uses the three-argument EvaluatedModel constructor, which has no saveOverlayResults flag.
	 */
	public void evaluate(long snapshotDbId) throws ServiceInvocationException {
		Snapshot snapshot = blueprintService
				.findBlueprintByDbId(snapshotDbId);

		this.evalModel = new EvaluatedModel(model, snapshot, this.overlay);
		this.evaluateConstraints(null, null);
	}

	public void evaluateUsingLatestSnapshot(String externalCaseId)
			throws SnapshotNotFoundException, ServiceInvocationException {
		Snapshot snapshot = blueprintService
				.findLatestBlueprintForExternalCaseId(model.getId(),
						externalCaseId);
		// Unlike the database-id overload above, a missing snapshot here is reported as
		// SnapshotNotFoundException.
		if (snapshot == null) {
			throw new SnapshotNotFoundException(
					"A snapshot can not be found for externalcaseid "
							+ externalCaseId);
		}
		this.evalModel = new EvaluatedModel(model, snapshot, this.overlay);
		this.evaluateConstraints(null, null);
	}

	/**
	 * The directive set's id is the current time in milliseconds as a string.
	 */
	private DirectiveSet createDirectiveSet() throws ServiceInvocationException, DirectiveGenerationException {

		IDirectiveGenerator gen = new DiscoveryDirectiveGenerator();

		// Generated from the whole model, so it must run after this.model is set.
		DirectiveSet dset = gen.generateDirectives(System.currentTimeMillis()
				+ "", model);

		if (logger.isDebugEnabled()) {
			logger.debug("Created directiveset " + dset);
		}

		return dset;
	}

	private HashMap createModelPropertyMap() {

		// maps each property id of the model to its property

		HashMap propertiesMap = new HashMap();
		// Covers every property in pre-order, not only prompt properties.
		Vector properties = this.model.getAllPropertiesPreOrder();

		Iterator iter = properties.iterator();
		while (iter.hasNext()) {
			ModelProperty prop = (ModelProperty) iter.next();
			propertiesMap.put(prop.getId(), prop);
		}

		return propertiesMap;
	}

	/**
	 * The default evaluation uses no inputs and saves nothing. Without a cache time it always runs
	 * discovery, and a model with prompt properties then throws MissingInputException.
	 */
	public EvaluatedModel getEvaluatedModel() throws Exception {
		if (evalModel == null) {
			this.evaluate(null, false, null, null);
		}
		return evalModel;
	}

	/**
	 * Building the result may trigger evaluation through getEvaluatedModel.
	 */
	public ModelingResult getModelingResult() throws Exception {
		if (modelingResult == null) {
			ModelingResultCreator creator = new ModelingResultCreator(
					this.getEvaluatedModel());
			this.modelingResult = creator.createModelingResult();
		}
		return this.modelingResult;
	}

	/**
	 * Returns the distinct model URIs that have saved snapshots for the case id. It returns null
	 * rather than an empty list when the id is null or nothing matches.
	 */
	public static List findModelsForExternalCaseId(String externalCaseId)
			throws Exception {
		if (externalCaseId == null) {
			return null;
		}

		String query = "SELECT distinct eb.modelInstance.model.URI FROM EcoDbBlueprint as eb WHERE eb.externalCaseId = :externalCaseId";
		HashMap map = new HashMap();
		map.put("externalCaseId", externalCaseId);

		List list = persistenceService
				.findByQueryString(query, map, -1);
		// Empty results become null, so callers must check for null and not for emptiness.
		if (list.size() != 0) {
			return list;
		} else {
			return null;
		}
	}

	/**
	 * Same null-for-empty rule as above, with the query defined by name elsewhere.
	 */
	public static List findLatestSnapshotForExternalCaseId(String externalCaseId)
			throws Exception {
		if (externalCaseId == null) {
			return null;
		}

		HashMap map = new HashMap();
		map.put("externalCaseId", externalCaseId);

		List list = persistenceService.findByNamedQuery(
						"findLatestBlueprintIdsByExternalCaseId", map);

		if (list.size() != 0) {
			return list;
		} else {
			return null;
		}
	}

	// centralized service loading
	private static void loadServices() {
		// Every service comes from the same domain name. Each is checked at once, so loading stops
		// at the first one that is missing.
		blueprintService = EcoServicesManager.getInstance()
				.getBlueprintService("domain.ecosystem.discovery");
		if (blueprintService == null) {
			throw new RuntimeException("blueprintService failed to initialize");
		}

		modelService = EcoServicesManager.getInstance().getEcoModelService(
				"domain.ecosystem.discovery");
		if (modelService == null) {
			throw new RuntimeException("modelService failed to initialize");
		}

		cacheService = EcoServicesManager.getInstance().getCacheService(
				"domain.ecosystem.discovery");
		if (cacheService == null) {
			throw new RuntimeException("cacheService failed to initialize");
		}

		persistenceService = EcoServicesManager.getInstance()
				.getPersistenceService("domain.ecosystem.discovery");
		if (persistenceService == null) {
			throw new RuntimeException("persistenceService failed to initialize");
		}

		evalModelService = EcoServicesManager.getInstance()
                .getEvaluatedModelService("domain.ecosystem.discovery");
		if (evalModelService == null) {
			throw new RuntimeException(
					"EvaluatedModelService failed to initialize");
		}

		// Uses the CacheManager singleton, so the snapshot cache is shared by everything in the
		// JVM that uses it.
		CacheManager ehcacheManager = CacheManager.getInstance();

		Ehcache cache = ehcacheManager
				.getEhcache(ModelingFacade.CACHE_SNAPSHOT);
		if (cache == null) {
			logger
					.error("Failed to create cache "
							+ ModelingFacade.CACHE_SNAPSHOT
							+ ". Check the ehcache configuration. Default cache settings will be used");
			// Ehcache's addCache(String) builds the cache from the defaultCache settings.
			ehcacheManager.addCache(ModelingFacade.CACHE_SNAPSHOT);
			cache = ehcacheManager.getEhcache(ModelingFacade.CACHE_SNAPSHOT);
		}
		if (cache == null) {
			logger
					.fatal("Could not set up cache "
							+ ModelingFacade.CACHE_SNAPSHOT
							+ ".  Processing can not continue.");

			// Returns early, so snapshotCache stays null while the services above stay loaded.
			return;
		}
		// Wraps the cache only once. A cache that is already a BlockingCache is used as it is.
		if (!(cache instanceof BlockingCache)) {
			BlockingCache newBlockingCache = new BlockingCache(cache);

			String instrumentationTimeout = System
					.getProperty("motive.instrumentation.timeout");
			if (instrumentationTimeout != null) {
				// The system property is read as milliseconds. A value that is not a number throws
				// NumberFormatException out of class initialization.
				newBlockingCache.setTimeoutMillis(Integer
						.parseInt(instrumentationTimeout));
			} else {
				// 604800000 ms = 7 × 24 × 60 × 60 × 1000, which is one week.
				newBlockingCache.setTimeoutMillis(604800000); // default to 1 week
			}

			// Replacing the cache in the manager means later lookups by name return the blocking
			// wrapper.
			ehcacheManager.replaceCacheWithDecoratedCache(cache,
					newBlockingCache);
			// Fetched again so that snapshotCache refers to the wrapper, as registered, and not to
			// the raw cache.
			cache = ehcacheManager.getEhcache(ModelingFacade.CACHE_SNAPSHOT);

		}
		ModelingFacade.snapshotCache = cache;

	}
}
