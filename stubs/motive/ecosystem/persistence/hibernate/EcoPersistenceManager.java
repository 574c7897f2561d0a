/* Stand-in for the Motive platform: its transactions; the in-memory stores need none, so these do nothing. */
package motive.ecosystem.persistence.hibernate;

public class EcoPersistenceManager {

    private static final EcoPersistenceManager instance = new EcoPersistenceManager();

    public static EcoPersistenceManager getInstance() {
        return instance;
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }
}
