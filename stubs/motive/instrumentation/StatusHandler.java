/* Stand-in for the Motive platform: hears of the progress of a discovery. */
package motive.instrumentation;

import motive.ecosystem.ModelProperty;

public interface StatusHandler {

    /**
     * Called as discovery comes to each property.
     */
    void discovering(ModelProperty property);
}
