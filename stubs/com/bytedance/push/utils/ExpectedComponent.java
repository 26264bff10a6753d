// Small working replacement for the push library's manifest expectations: a component (class name,
// process, permission, intent filters) that PushComponentChecker expects, built with Builder.
package com.bytedance.push.utils;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExpectedComponent {
    final String name;
    final String processName;
    final String permission;
    final List<Filter> filters;

    private ExpectedComponent(Builder builder) {
        name = builder.name;
        processName = builder.processName;
        permission = builder.permission;
        filters = builder.filters;
    }

    public static class Builder {
        private final String name;
        private String processName;
        private String permission;
        private final List<Filter> filters = new ArrayList<>();

        private Builder(String name) {
            this.name = name;
        }

        public static Builder named(String name) {
            return new Builder(name);
        }

        public Builder process(String processName) {
            this.processName = processName;
            return this;
        }

        public Builder permission(String permission) {
            this.permission = permission;
            return this;
        }

        public Builder filter(Filter filter) {
            filters.add(filter);
            return this;
        }

        public ExpectedComponent build() {
            return new ExpectedComponent(this);
        }
    }

    /** An intent filter: each action (with the categories and data given) must reach the component. */
    public static class Filter {
        final List<String> actions;
        final List<String> categories;
        final Uri data;

        public Filter(List<String> actions) {
            this(actions, null, null);
        }

        public Filter(List<String> actions, List<String> categories, Uri data) {
            this.actions = actions;
            this.categories = categories == null ? Collections.<String>emptyList() : categories;
            this.data = data;
        }
    }
}
