/*
 * Keeps one provider table for the whole process, keyed by interface class. Callers fill it with
 * register and read it with getSingleProvider.
 */
package com.dbt.annotation.router;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide registry of providers: one implementation per provider interface. The SDK's start
 * registers the default ones; a lookup of an interface nobody registered gives null.
 */
public class DBTRouter {
    private static final DBTRouter INSTANCE = new DBTRouter();
    /**
     * A ConcurrentHashMap, so register and lookups may run on different threads; it rejects a null
     * key or value with a NullPointerException.
     */
    private final Map<Class<?>, Object> providers = new ConcurrentHashMap<>();

    public static DBTRouter getInstance() {
        return INSTANCE;
    }

    /** Registers provider as the implementation of type, replacing any earlier one. */
    public <T> void register(Class<T> type, T provider) {
        providers.put(type, provider);
    }

    /** The registered implementation of type, or null. */
    public <T> T getSingleProvider(Class<T> type) {
        return type.cast(providers.get(type));
    }
}
