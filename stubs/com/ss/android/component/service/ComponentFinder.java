// Small working replacement for the component library's service lookup: the registry of
// core.ComponentFinder.
package com.ss.android.component.service;

public class ComponentFinder {
    public static <T> T getService(Class<T> type) {
        return com.ss.android.component.core.ComponentFinder.get(type);
    }
}
