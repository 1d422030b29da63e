/*
 * Creates one instance of each requested class on first request by calling its no-argument
 * constructor, and caches it under a class-wide lock.
 */
package com.weltaria.common.managers;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the SDK's managers: one instance per manager class, made on first request.
 */
public class DBTClient {
    private static final Map<Class<?>, Object> managers = new HashMap<>();

    public static synchronized <T> T getManager(Class<T> cls) {
        Object manager = managers.get(cls);
        if (manager == null) {
            try {
                // A class without an accessible no-argument constructor fails here. Nothing is
                // cached then, so a later call tries again.
                manager = cls.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no manager " + cls.getName(), e);
            }
            managers.put(cls, manager);
        }
        return cls.cast(manager);
    }
}
