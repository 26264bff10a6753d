package com.ss.union.game.sdk.core.router;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The modules an optional part registers, so the core finds them by type without depending on
 * them; a module registered again replaces the earlier one.
 */
public class BaseRouter {
    private final Map<Class<?>, Object> modules = new ConcurrentHashMap<>();

    public void register(Object module) {
        // The key is the module's runtime class, so get finds a module only by that exact class,
        // not by a supertype or an interface.
        modules.put(module.getClass(), module);
    }

    public <T> T get(Class<T> type) {
        // An unregistered type gives null.
        return type.cast(modules.get(type));
    }
}
