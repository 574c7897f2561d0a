/*
 * Builds a ModelingResult from an evaluated model, with one ComponentResult for each pair of
 * component and cluster, or one for a component that has no clusters. createModelingResult walks
 * the model's components. For each entry it calls processProperties and then processErrors with
 * the same context name and cluster id, so values and errors come from the same part of the
 * blueprint. Property values are read from the blueprint, and transient properties are dropped.
 * Blueprint errors for the component and for each property are copied onto their result objects.
 */
package motive.serviceview;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import motive.ecosystem.Component;
import motive.ecosystem.ModelProperty;
import motive.ecosystem.PropertyDatatype;
import motive.ecosystem.SnapshotError;
import motive.ecosystem.SnapshotValue;
import motive.ecosystem.evaluation.ConstraintResult;
import motive.ecosystem.evaluation.EvaluatedModel;
import motive.serviceview.result.ComponentResult;
import motive.serviceview.result.ModelingResult;
import motive.serviceview.result.PropertyResult;

/**
 * Populates a modeling result from elements in an evaluated model.
 *
 */
public class ModelingResultCreator {

    /**
     * Assigned only in the constructor and read by every lookup below.
     */
    private EvaluatedModel evalModel;

    private int currentPosition = 0;

    public ModelingResultCreator(EvaluatedModel evalModel) {
        this.evalModel = evalModel;
    }

    public ModelingResult createModelingResult() {

        // The result is dated with the blueprint's creation date, not the current time, so the
        // model must have a blueprint.
        ModelingResult result = new ModelingResult(evalModel.getBlueprint().getCreationDate());
        Vector components = evalModel.getComponents();

        // for all components in the model, look up corresponding cluster names
        for (Iterator iter = components.iterator(); iter.hasNext(); ) {
            Component aComponent = (Component)iter.next();
            // now take each component in the model and search for any component
            // in the cluster and get properties from those
            Collection clusters = evalModel.getClustersForComponent(aComponent);
            // A null collection marks a component with no clusters. An empty, non-null collection
            // adds no entry at all for that component.
            if (clusters != null) {
                // for each cluster, store in the result
                for (Iterator iterator = clusters.iterator(); iterator.hasNext(); ) {
                    ComponentResult aCompResult = new ComponentResult();
                    // Each cluster id yields its own ComponentResult. For example, a component in
                    // three clusters appears three times, with the same name and three context
                    // names.
                    String clusterId = (String)iterator.next();
                    aCompResult.setName(aComponent.getName());
                    // The context name is looked up for each cluster and passed on, so property
                    // values and errors are fetched for that cluster's context.
                    aCompResult.setContextName(evalModel.getContextName(clusterId));
                    processProperties(aComponent, evalModel.getContextName(clusterId), clusterId, aCompResult);
                    processErrors(aComponent, evalModel.getContextName(clusterId), clusterId, aCompResult);
                    result.addComponent(aCompResult);
                }
            } else {
                // if no clusters exist, still add the component to the result
                ComponentResult aCompResult = new ComponentResult();
                aCompResult.setName(aComponent.getName());
                // Components with no clusters use the default context and a null cluster id for
                // every lookup.
                aCompResult.setContextName(ConstraintResult.DEFAULT_CONTEXT);
                processProperties(aComponent, ConstraintResult.DEFAULT_CONTEXT, null, aCompResult);
                processErrors(aComponent, ConstraintResult.DEFAULT_CONTEXT, null, aCompResult);
                result.addComponent(aCompResult);
            }
        }
        return result;
    }

    /**
     * Copies at most one blueprint error for the component in the given context and cluster. With
     * no error, the result's error fields stay unset.
     */
    private void processErrors(Component component, String contextName, String clusterId, ComponentResult compResult) {
        SnapshotError error = evalModel.getBlueprintError(contextName, clusterId, component);
        if (error != null) {
            compResult.setErrorType(error.getErrorType());
            compResult.setErrorMessage(error.getErrorMessage());
        }
    }

    private void processProperties(Component component, String contextName, String clusterId,
                ComponentResult compResult) {
        // Properties are fetched for the cluster, which is null for a component with no clusters.
        // One PropertyResult is built for each non-transient property that has a value or an
        // error.
        Vector properties = evalModel.getComponentProperties(component, clusterId);
        for (Iterator it = properties.iterator(); it.hasNext(); ) {
            ModelProperty aProperty = (ModelProperty)it.next();
            // do not add transient properties to result
            if (aProperty.isTransient()) continue;
            PropertyResult propResult = new PropertyResult();
            propResult.setName(aProperty.getName());
            SnapshotValue value = evalModel.getBlueprintValue(aProperty, contextName, clusterId);
            // Errors are read before the skip test, because a property with no value is still
            // reported when it carries an error type.
            processPropertyErrors(aProperty, contextName, clusterId, propResult);
            // Example: with no value and no error the property is skipped. With no value but an
            // error it is added without a value. With a value it is added either way.
            if (value == null && propResult.getErrorType() == null) continue;
            if (value != null) propResult.setValue(value.getValue());
            compResult.addProperty(propResult);
        }
    }


    private int[] resizeArray(int[] oldArray, int newSize) {

        int oldSize = oldArray.length;

        int[] newArray = new int[newSize];
        System.arraycopy(oldArray, 0, newArray, 0, oldSize);
        return newArray;

    }

    private int[] storeResultDataType(PropertyDatatype propertyDataType, int[] result) {
        String name = propertyDataType.getName();

        if (name.equals("MapList")) {
            result[currentPosition++] = 10;
            result = resizeArray(result, result.length + 2);
            result[currentPosition++] = 2;  // for list
            result[currentPosition++] = 0;
        } else if (name.equals("ResultSet")) {
            result[currentPosition++] = 2;  // for list
            result = resizeArray(result, result.length + 2);
            result[currentPosition++] = 10;
            result[currentPosition++] = 0;
        } else if (name.equals("Map") || name.equals("Properties")) {
            result[currentPosition++] = 10;
        } else if (name.equals("List")) {
            result[currentPosition++] = 2;  // for list
        } else if (name.equals("Date")) {
            result[currentPosition++] = 6;
        } else if (name.equals("Integer")) {
            result[currentPosition++] = 9;
        } else if (name.equals("Float")) {
            result[currentPosition++] = 8;
        } else {
            result[currentPosition++] = 0;
        }
        return result;
    }

    /**
     * Same lookup as processErrors but keyed by the property. It sets the error type and message
     * on the property result only when an error exists.
     */
    private void processPropertyErrors(ModelProperty property, String contextName, String clusterName,
               PropertyResult propResult) {

        SnapshotError error = evalModel.getBlueprintError(contextName, clusterName, property);
        if (error != null) {
            propResult.setErrorType(error.getErrorType());
            propResult.setErrorMessage(error.getErrorMessage());
        }
    }
}
