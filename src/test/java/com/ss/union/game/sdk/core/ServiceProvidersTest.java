package com.ss.union.game.sdk.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.ss.union.game.sdk.core.deviceInfo.provider.DeviceInfoServiceProvider;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;
import com.ss.union.game.sdk.core.valueAdded.ValueAddedServiceProvider;

import org.junit.Test;

public class ServiceProvidersTest {
    @Test
    public void eachServiceIsOneInstance() {
        assertNotNull(LGRealNameManagerImpl.getInstance());
        assertSame(LGRealNameManagerImpl.getInstance(), LGRealNameManagerImpl.getInstance());
        assertNotNull(ValueAddedServiceProvider.getService());
        assertSame(ValueAddedServiceProvider.getService(), ValueAddedServiceProvider.getService());
        assertNotNull(DeviceInfoServiceProvider.getService());
        assertSame(DeviceInfoServiceProvider.getService(), DeviceInfoServiceProvider.getService());
    }
}
