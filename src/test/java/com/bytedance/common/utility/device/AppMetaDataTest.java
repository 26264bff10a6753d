package com.bytedance.common.utility.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppMetaDataTest {
    @Test
    public void readsMetaDataOfEachKind() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        Bundle metaData = new Bundle();
        metaData.putString("channel", "local");
        metaData.putInt("version", 7);
        metaData.putBoolean("debug", true);
        metaData.putFloat("ratio", 1.5f);
        // The package is reinstalled with this meta-data so that the package manager hands it to
        // AppMetaData.
        info.applicationInfo.metaData = metaData;
        shadowOf(context.getPackageManager()).installPackage(info);

        assertEquals("local", AppMetaData.getMetaString(context, "channel"));
        assertEquals(7, AppMetaData.getMetaInt(context, "version"));
        assertEquals(Boolean.TRUE, AppMetaData.getMetaBoolean(context, "debug"));
        // The stored Float comes back unconverted, and assertEquals compares it as an object with
        // a boxed 1.5f.
        assertEquals(1.5f, AppMetaData.getMetaObject(context, "ratio"));
        // An absent key gives null rather than an exception.
        assertNull(AppMetaData.getMetaString(context, "missing"));
    }
}
