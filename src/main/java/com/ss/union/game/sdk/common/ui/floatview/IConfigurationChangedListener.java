/*
 * Receives the new configuration when FloatRootView learns of a change.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import android.content.res.Configuration;

public interface IConfigurationChangedListener {
    void onConfigurationChanged(Configuration newConfig);
}
