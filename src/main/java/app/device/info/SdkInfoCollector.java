package app.device.info;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

final class SdkInfoCollector {
    /**
     * The Android SDK level and release the app runs on, and the SDK level it targets, as JSON.
     */
    static String collect(Context context) throws JSONException {
        // Example: {"sdk_int":33,"release":"13","target_sdk":31}. Release is text, and the other
        // two are ints.
        return new JSONObject().put("sdk_int", Build.VERSION.SDK_INT).put("release", Build.VERSION.RELEASE)
                .put("target_sdk", context.getApplicationInfo().targetSdkVersion).toString();
    }
}
