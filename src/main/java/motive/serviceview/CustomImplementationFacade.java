package motive.serviceview;

import java.util.List;
import java.util.Map;

import motive.ecosystem.EcoModel;
import motive.ecosystem.Overlay;
import motive.ecosystem.ServiceInvocationException;
import motive.ecosystem.Snapshot;
import motive.ecosystem.evaluation.EvaluatedModel;
import motive.ecosystem.executionAuditing.IExecutionAuditor;
import motive.ecosystem.serviceinvocation.EcoServicesManager;
import motive.instrumentation.StatusHandler;
import motive.serviceview.result.OverlayModelingResult;
import motive.utilities.ExecutionSupervisor;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.constructs.blocking.BlockingCache;

/**
 * Gives each customImplementationType and customImplementationId pair one overlay, and ties every
 * such overlay to a single shared placeholder model.
 */
public class CustomImplementationFacade extends OverlayModelingFacade {

    MotiveDataCollector motiveDataCollector;
    String customImplementationType;
    String customImplementationId;

    //maps the implementation key to the overlay that was generated for it
    private static Ehcache implementationIdToGeneratedOverlay;
    private static final String DEFAULT_MODEL_ID = "motv:motive.com/1187815021322/6767676767";
    private static EcoModel placeHolderModel;

    static {
        // Runs once when the class loads. If it throws, the class fails to initialize.
        setupCache();
    }


    public CustomImplementationFacade( String customImplementationType, String customImplementationId ) {
        this.customImplementationType = customImplementationType;
        this.customImplementationId = customImplementationId;


        //find or create a simulated model overlay
        findExistingSimulatedModelOverlay();
    }


    public void setMotiveDataCollector( MotiveDataCollector motiveDataCollector ) {
        this.motiveDataCollector = motiveDataCollector;
    }

    /**
     * Key for type "X" and id "1" is "X_1". It serves both as the cache key and as the saved
     * overlay's name.
     */
    private String getImplementationKey() {
        return customImplementationType + "_" + customImplementationId;
    }

    private static void setupCache() {
        String cacheName = "CUSTOMIMPLEMENTATIONTOOVERLAY";
        CacheManager ehcacheManager = CacheManager.getInstance();

        Ehcache cache = ehcacheManager.getEhcache( cacheName );
        if( cache == null ) {
            logger.error( "Failed to create cache " + cacheName + ". Check the ehcache configuration. Default cache settings will be used" );
            ehcacheManager.addCache( cacheName );
            cache = ehcacheManager.getEhcache( cacheName );
        }

        if( cache == null ) {
            logger.fatal( "Could not set up cache " + cacheName + ".  Processing can not continue." );
            return;//there's no cache...we're done!
        }

        // BlockingCache makes other threads asking for a missing key wait until that key is put.
        // This lets one thread create the overlay while the rest reuse it. The timeout is
        // 604800000 ms, which is 7 days.
        if( !( cache instanceof BlockingCache ) ) {
            BlockingCache newBlockingCache = new BlockingCache( cache );
            newBlockingCache.setTimeoutMillis( 604800000 );
            // After the decorated cache is swapped in, getEhcache returns it, so the field below
            // holds the blocking version.
            ehcacheManager.replaceCacheWithDecoratedCache( cache, newBlockingCache );
            cache = ehcacheManager.getEhcache( cacheName );
        }

        implementationIdToGeneratedOverlay = cache;

        //find the placeholder model that we are using to tie these overlays to
        //create it if not found
        EcoModel model;
        try {
            // The placeholder model is looked up by a fixed id and saved on first use, so every
            // JVM shares it.
            model = EcoServicesManager.getInstance().getEcoModelService( null ).findModelById( DEFAULT_MODEL_ID );
            if( model == null ) {
                model = new EcoModel();
                model.setID( DEFAULT_MODEL_ID );
                model.setName("CustomImplementation Placeholder Model");
                EcoServicesManager.getInstance().getEcoModelService( null ).saveModel( model );
            }
        } catch( ServiceInvocationException e ) {
            // A static initializer cannot throw checked exceptions, so this one is wrapped.
            throw new RuntimeException( e );
        }

        placeHolderModel = model;

    }



    private Overlay setupSimulatedModelOverlay() throws ServiceInvocationException {

        // There is no overlay for the given implementation id.  So first check whether
        // anyone else has created one.
        List<Overlay.OverlayMetaData> overlayMetaDatas = EcoServicesManager.getInstance().getOverlayService( "domain.ecosystem.discovery" ).findAllOverlayMetaInfoForModel( DEFAULT_MODEL_ID );
        // Matches overlays on the placeholder model by name. The first match wins.
        for( Overlay.OverlayMetaData overlayMetaData : overlayMetaDatas ) {
            if( overlayMetaData.getName().equals( getImplementationKey() ) ) {
                return EcoServicesManager.getInstance().getOverlayService( "domain.ecosystem.discovery" ).findOverlayById( overlayMetaData.getID() );
            }
        }


        //No existing overlay found; create one tied to the placeholder model.
        Overlay localOverlay = new Overlay();
        localOverlay.setName( getImplementationKey() );
        localOverlay.setEcoModel( placeHolderModel );
        localOverlay.setOverlayType( EcoServicesManager.getInstance().getOverlayTypeService( "domain.ecosystem.discovery" ).findByKey( "http://www.motive.com/Single_Resolution" ) );

        // invoke eco discovery service to save the populated overlay
        EcoServicesManager.getInstance().getOverlayService( "domain.ecosystem.discovery" ).saveOverlay( localOverlay );
        return localOverlay;


    }

    /**
     * Finds the overlay that was created for the given implementation and stores it in the overlay instance.
     * The model in the superclass will also be set.
     */
    private void findExistingSimulatedModelOverlay() {
        // On a miss, the BlockingCache keeps this key locked until the put in the finally block
        // below.
        Element cachedOverlayElement = implementationIdToGeneratedOverlay.get( getImplementationKey() );
        Overlay overlay = null;
        if( cachedOverlayElement == null ) {
            // Pre-built so the finally block always has an element to put, which releases waiting
            // threads even if setup throws.
            cachedOverlayElement = new Element( getImplementationKey(), null );
            try {
                overlay = setupSimulatedModelOverlay();
                cachedOverlayElement = new Element( getImplementationKey(), overlay );
            } catch( ServiceInvocationException e ) {
                throw new RuntimeException( e );
            } finally {
                implementationIdToGeneratedOverlay.put( cachedOverlayElement );
            }
        }
        // Read from the element whether it came from the cache or was just created.
        overlay = ( Overlay ) cachedOverlayElement.getObjectValue();
        this.overlay = overlay;
        // This is the placeholder model the overlay was tied to.
        this.model = overlay.getEcoModel();
    }

    // given a set of named inputs, invoke service to evaluate model
    public void evaluate( Map inputs, boolean saveOverlayResults, boolean saveSnapshot, String snapshotName, String externalcaseid, StatusHandler statusHandler, Integer cacheTimeInSeconds, ExecutionSupervisor executionSupervisor, IExecutionAuditor auditor ) throws Exception {
        //get the OverlayModelingResult from the data collector
        OverlayModelingResult result = motiveDataCollector.execute( customImplementationId, inputs, externalcaseid, statusHandler, executionSupervisor, auditor );

        //in-memory snapshot carrying the external case id
        Snapshot inmemorySnapshot = new Snapshot();
        inmemorySnapshot.setExternalCaseId( externalcaseid );

        //We still need the evaluation results, no matter what.
        this.evalModel = new EvaluatedModel( this.model, inmemorySnapshot, this.overlay, saveOverlayResults );
        // motiveDataCollector must be set before evaluate is called. The evaluated model is filled
        // from the collector's result here.
        OverlayModelingResultToEvaluatedModelTranslator overlayModelingResultToEvaluatedModelTranslator = new OverlayModelingResultToEvaluatedModelTranslator( result, this.evalModel );
        overlayModelingResultToEvaluatedModelTranslator.populateEvaluatedModel();

        // The evaluated model is always built, but only persisted when saveOverlayResults is true.
        if( saveOverlayResults ) {
            EcoServicesManager.getInstance().getEvaluatedModelService( null ).save( this.evalModel );
        }

    }


}
