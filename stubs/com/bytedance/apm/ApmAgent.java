// Stand-in for the monitoring (APM) backend, which is not rebuilt: it keeps the exceptions and tags
// it is told, in order, and sends nothing anywhere.
package com.bytedance.apm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApmAgent {
    private static final List<String[]> exceptions = new ArrayList<>();
    private static final Map<String, String> tags = new LinkedHashMap<>();

    public static synchronized void reportException(String type, String message) {
        exceptions.add(new String[]{type, message});
    }

    public static synchronized void addTag(String key, String value) {
        tags.put(key, value);
    }

    public static synchronized List<String[]> getExceptions() {
        return new ArrayList<>(exceptions);
    }

    public static synchronized Map<String, String> getTags() {
        return new LinkedHashMap<>(tags);
    }
}
