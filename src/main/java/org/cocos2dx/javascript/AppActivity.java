package org.cocos2dx.javascript;

import android.os.Bundle;

import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which creates mFrameLayout.
        OhayooSdk.appInit(this, mFrameLayout);
        LGSDKCore.init(getApplicationContext(), new LGSdkInitCallback()
        {
            @Override
            public void onInitSuccess(String did, String iid, String ssid, String uuid)
            {
                // The account side gets the device ids before the SDK layer's own init runs.
                OhayooAccount.onSdkInit(did, uuid);
                OhayooSdk.sdkInit();
            }
        });
    }
}
