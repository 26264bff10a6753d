// Small working replacement for the component library's component type (a marker).
package com.ss.android.component.core;

public interface BaseComponent {
}
