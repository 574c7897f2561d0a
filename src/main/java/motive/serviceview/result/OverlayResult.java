package motive.serviceview.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A named result of an overlay, with the actions that relate to it.
 */
public class OverlayResult implements Serializable {

    private String name;
    private Object value;
    private List actions = new ArrayList();    //OverlayAction objects

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Never null: an empty array when no action relates to this result.
     */
    public OverlayAction[] getActions() {
        return (OverlayAction[]) actions.toArray(new OverlayAction[actions.size()]);
    }

    public void setActions(OverlayAction[] actions) {
        this.actions.clear();
        if (actions != null) {
            this.actions.addAll(Arrays.asList(actions));
        }
    }

    public void removeAction(OverlayAction action) {
        actions.remove(action);
    }
}
