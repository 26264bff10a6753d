// Small working replacement for the push library's typed settings store: a settings interface of
// switches read from SharedPreferences (one file per interface, one key per method, off until set).
package com.ss.android.b.a;

import android.content.Context;

import com.ss.android.message.AppContextHolder;

import java.lang.reflect.Proxy;

public class SettingsProxy {
    public static <T> T obtain(Class<T> settings) {
        return settings.cast(Proxy.newProxyInstance(settings.getClassLoader(), new Class<?>[]{settings},
                (proxy, method, args) -> AppContextHolder.getContext()
                        .getSharedPreferences(settings.getName(), Context.MODE_PRIVATE)
                        .getBoolean(method.getName(), false)));
    }
}
