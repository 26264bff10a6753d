// Small working replacement for the push library's manifest expectations: a component (class name,
// process, permission, intent filters) that PushComponentChecker expects, built with a_3.
package com.bytedance.push.utils;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a_2 {
    final String name;
    final String processName;
    final String permission;
    final List<b_2> filters;

    private a_2(a_3 builder) {
        name = builder.name;
        processName = builder.processName;
        permission = builder.permission;
        filters = builder.filters;
    }

    public static class a_3 {
        private final String name;
        private String processName;
        private String permission;
        private final List<b_2> filters = new ArrayList<>();

        private a_3(String name) {
            this.name = name;
        }

        public static a_3 d(String name) {
            return new a_3(name);
        }

        public a_3 a(String processName) {
            this.processName = processName;
            return this;
        }

        public a_3 b(String permission) {
            this.permission = permission;
            return this;
        }

        public a_3 a(b_2 filter) {
            filters.add(filter);
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }

    /** An intent filter: each action (with the categories and data given) must reach the component. */
    public static class b_2 {
        final List<String> actions;
        final List<String> categories;
        final Uri data;

        public b_2(List<String> actions) {
            this(actions, null, null);
        }

        public b_2(List<String> actions, List<String> categories, Uri data) {
            this.actions = actions;
            this.categories = categories == null ? Collections.<String>emptyList() : categories;
            this.data = data;
        }
    }
}
