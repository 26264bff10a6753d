package com.app.keeper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;

import com.ss.android.push.daemon.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AKeeperImplTest {
    @Test
    public void manifestDeclaresThePushComponentsWhereTheyAreChecked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AKeeperImpl.getInstance().checkComponents(app, "test"));

        // The package info is edited in place, so the next check sees PushService in the main
        // process and fails: the check looks at each component's process, not only that it is
        // declared.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        for (ServiceInfo service : info.services) {
            if (service.name.equals(PushService.class.getName())) {
                service.processName = app.getPackageName();
            }
        }
        assertFalse(AKeeperImpl.getInstance().checkComponents(app, "test"));
    }
}
