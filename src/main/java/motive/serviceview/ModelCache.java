/*
 * Mutable bean that keeps a model together with its directive set, overlay, name-to-property-id
 * lookup and property map in one place. Every field starts null and is set only through its
 * setter, which stores the given reference without checks.
 */
package motive.serviceview;

import java.util.Map;

import motive.ecosystem.EcoModel;
import motive.ecosystem.ModelProperty;
import motive.ecosystem.Overlay;
import motive.ecosystem.discovery.DirectiveSet;

/**
 * Container for all model metadata, directive io's, etc.
 */
public class ModelCache {
    /**
     * These fields are package-private, so classes in the same package can read or replace them
     * without going through the accessors.
     */
    EcoModel model = null;
    DirectiveSet directiveSet = null;
    Map<String, String> nameToPropertyIdMap = null;
    Map<String, ModelProperty> propertyMap = null;
    Overlay overlay = null;

    public EcoModel getModel() {
        return model;
    }

    public void setModel( EcoModel model ) {
        this.model = model;
    }

    public DirectiveSet getDirectiveSet() {
        return directiveSet;
    }

    public void setDirectiveSet( DirectiveSet directiveSet ) {
        this.directiveSet = directiveSet;
    }

    /**
     * The getters return the stored maps themselves, so any change a caller makes is visible to
     * every other holder of this cache.
     */
    public Map<String, String> getNameToPropertyIdMap() {
        return nameToPropertyIdMap;
    }

    public void setNameToPropertyIdMap( Map<String, String> nameToPropertyIdMap ) {
        this.nameToPropertyIdMap = nameToPropertyIdMap;
    }

    public Map<String, ModelProperty> getPropertyMap() {
        return propertyMap;
    }

    public void setPropertyMap( Map<String, ModelProperty> propertyMap ) {
        this.propertyMap = propertyMap;
    }

    public Overlay getOverlay() {
        return overlay;
    }

    public void setOverlay( Overlay overlay ) {
        this.overlay = overlay;
    }
}
