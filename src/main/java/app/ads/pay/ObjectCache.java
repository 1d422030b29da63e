/*
 * Holds one process-wide map of objects by string key, created on the first getInstance call. take
 * removes and returns an entry in one step, so a stored object is handed out once; a missing key
 * gives null, and the unchecked cast to T fails only where the caller assigns it.
 */
package app.ads.pay;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class ObjectCache {
    Map<String, Object> store = new HashMap<>();
    private static ObjectCache instance;

    private ObjectCache() {
    }

    public static ObjectCache getInstance() {
        if (instance == null) {
            synchronized (ObjectCache.class) {
                if (instance == null) {
                    instance = new ObjectCache();
                }
            }
        }
        return instance;
    }

    public void remove(String key) {
        store.remove(key);
    }

    public void put(String key, Object object) {
        store.put(key, object);
    }

    @Nullable
    public <T> T take(String key) {
        return (T) store.remove(key);
    }
}
