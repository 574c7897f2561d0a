/* Stand-in for the Motive platform: unique ids. */
package motive.ecosystem;

import java.util.UUID;

public class UID {

    public static String newID() {
        return UUID.randomUUID().toString();
    }
}
