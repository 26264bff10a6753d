// Small working replacement for androidx.core's NotificationManagerCompat (an .aar; called members
// only), over NotificationManager.
package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationManagerCompat {
    private final NotificationManager manager;

    private NotificationManagerCompat(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    /** Before API 24 there is no switch to read, and notifications are on. */
    public boolean areNotificationsEnabled() {
        // On API 19 to 23 this stub always reports notifications on, unlike androidx, which checks
        // the app's notification op there.
        return Build.VERSION.SDK_INT < 24 || manager.areNotificationsEnabled();
    }
}
