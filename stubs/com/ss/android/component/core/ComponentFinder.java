// Small working replacement for the component library's registry: one component per type,
// registered by the app and found by type (service.ComponentFinder looks in the same registry).
package com.ss.android.component.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentFinder {
    private static final Map<Class<?>, Object> components = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> type, T component) {
        components.put(type, component);
    }

    public static <T> T get(Class<T> type) {
        return type.cast(components.get(type));
    }
}
