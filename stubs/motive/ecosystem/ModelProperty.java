/* Stand-in for the Motive platform: a property of a component. */
package motive.ecosystem;

/**
 * A prompt property takes its value from the inputs; a scripted one from its
 * JavaScript script. A transient property is left out of results.
 */
public class ModelProperty extends ModelElement {

    private Component component;

    private boolean prompt;

    private String script;

    private boolean transientProperty;

    public ModelProperty(String name) {
        setName(name);
    }

    public Component getModelElement() {
        return component;
    }

    void setModelElement(Component component) {
        this.component = component;
    }

    public boolean isPrompt() {
        return prompt;
    }

    public void setPrompt(boolean prompt) {
        this.prompt = prompt;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public boolean isTransient() {
        return transientProperty;
    }

    public void setTransient(boolean transientProperty) {
        this.transientProperty = transientProperty;
    }
}
