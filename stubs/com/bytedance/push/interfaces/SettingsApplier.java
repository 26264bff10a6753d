// Plain stand-in for the push service's settings hook type (not rebuilt): takes the settings fetched.
package com.bytedance.push.interfaces;

import android.app.Application;

import org.json.JSONObject;

public interface SettingsApplier {
    void applySettings(Application application, JSONObject settings);
}
