/* Stand-in for the Motive platform: its in-memory caches of models and their parts. */
package motive.ecosystem.servicemgmt;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps entries per cache type; the entries of a type are the object to lock on.
 */
public class EcoCacheService {

    private final Map<String, Map<Object, Object>> caches = new HashMap<String, Map<Object, Object>>();

    public synchronized Object getCacheType(String cacheType) {
        return caches.computeIfAbsent(cacheType, type -> new ConcurrentHashMap<Object, Object>());
    }

    public Object findEntry(String cacheType, Object key) {
        return ((Map) getCacheType(cacheType)).get(key);
    }

    public void addEntry(String cacheType, Object key, Object value) {
        ((Map) getCacheType(cacheType)).put(key, value);
    }
}
