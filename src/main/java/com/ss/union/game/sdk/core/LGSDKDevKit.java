/*
 * Static developer facade for the SDK. It triggers a test crash, forwards exceptions and tags to
 * ApmReporter, and hands out the real-name, value-added and device-info services. It also opens
 * the protocol pages. Two private methods build one-shot FlowList chains: a ten-step SDK
 * initialization and a one-step splash initialization. Each reports to its callback from the
 * flow's onFinish.
 */
package com.ss.union.game.sdk.core;

import android.os.Handler;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.util.flow.FlowList;
import com.ss.union.game.sdk.core.apm.ApmReporter;
import com.ss.union.game.sdk.core.base.config.LocalConfigManager;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestAppLogCallback;
import com.ss.union.game.sdk.core.base.init.callback.LGSplashInitCallback;
import com.ss.union.game.sdk.core.deviceInfo.in.IDeviceInfoService;
import com.ss.union.game.sdk.core.deviceInfo.provider.DeviceInfoServiceProvider;
import com.ss.union.game.sdk.core.init.step.AppLogInitStep;
import com.ss.union.game.sdk.core.init.step.InitAccountStep;
import com.ss.union.game.sdk.core.init.step.InitConfigStep;
import com.ss.union.game.sdk.core.init.step.InitDeviceStep;
import com.ss.union.game.sdk.core.init.step.InitEnvStep;
import com.ss.union.game.sdk.core.init.step.InitFinishStep;
import com.ss.union.game.sdk.core.init.step.InitNetworkStep;
import com.ss.union.game.sdk.core.init.step.InitPluginStep;
import com.ss.union.game.sdk.core.init.step.InitRealNameStep;
import com.ss.union.game.sdk.core.init.step.InitSettingsStep;
import com.ss.union.game.sdk.core.init.step.SplashInitStep;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;
import com.ss.union.game.sdk.core.realName.LGRealNameManager;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;
import com.ss.union.game.sdk.core.valueAdded.IValueAddedService;
import com.ss.union.game.sdk.core.valueAdded.ValueAddedServiceProvider;

/**
 * SDK Core模块对外暴露的接口
 */
public class LGSDKDevKit {

   /**
    * Steps run strictly one after another in the listed order, because FlowList starts the next
    * step only after the current one reports finished. Config and environment come before AppLog
    * setup, and InitFinishStep is last. If any step never reports completion, onFinish and
    * initCallback are never called.
    */
   private static void init(LGSdkInitCallback initCallback, LGRequestAppLogCallback requestAppLogCallback){
       FlowList flowList = new FlowList();
       flowList.then(new InitConfigStep())
               .then(new InitEnvStep())
               .then(new AppLogInitStep(requestAppLogCallback))
               .then(new InitSettingsStep())
               .then(new InitAccountStep())
               .then(new InitDeviceStep())
               .then(new InitNetworkStep())
               .then(new InitRealNameStep())
               .then(new InitPluginStep())
               .then(new InitFinishStep())
               .register(new FlowList.FlowListenerAdapter() {
                   @Override
                   public void onFinish() {
                       super.onFinish();
                       if(initCallback!=null){
                           // The four AppLog identifiers are read at finish time, after every step
                           // has completed, and passed to onInitSuccess in this order.
                           initCallback.onInitSuccess(AppLog.getDid(),AppLog.getIid(),AppLog.getSsid(), AppLog.getUserUniqueID());
                       }
                   }

               }).start();
    }

   /**
    * Same pattern as init with a single SplashInitStep. The callback's onFinish fires once that
    * step reports completion.
    */
   private static void initSplash(LGSplashInitCallback initCallback){
       FlowList flowList = new FlowList();
       flowList.then(new SplashInitStep())
               .register(new FlowList.FlowListenerAdapter() {
                   @Override
                   public void onFinish() {
                       super.onFinish();
                       if(initCallback!=null){
                           initCallback.onFinish();
                       }
                   }

               }).start();
   }


    /**
     * 触发一次测试用的 Crash。
     */
    public static void triggerCrash() {
        // Gated by the static LocalConfigManager.canTriggerCrash flag; when it is false the call
        // has no effect.
        if (LocalConfigManager.canTriggerCrash==false){
            return;
        }
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one. The exception is thrown later, when the posted Runnable runs, outside the
        // caller's stack and any try block around it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                throw new NullPointerException("test crash");
            }
        });
    }
    public static void reportException(String type,String message){
        ApmReporter.reportException(type,message);
    }
    public static void addApmTags(String key,String value){
        ApmReporter.addTags(key,value);
    }
    public static LGRealNameManager getRealNameManager(){
        // Returns the shared instance from LGRealNameManagerImpl.getInstance rather than a new
        // manager.
        return LGRealNameManagerImpl.getInstance();
    }

    /**
     * 获得增值服务实例
     *
     * @return 增值服务实例
     */
    public static IValueAddedService getAddedService() {
        return ValueAddedServiceProvider.getService();
    }

    /**
     * 获得设备信息服务实例
     *
     * @return 设备信息服务实例
     */
    public static IDeviceInfoService getDeviceInfoService() {
        return DeviceInfoServiceProvider.getService();
    }

    /**
     * 打开用户协议页
     */
    public static void openUserProtocol() {
        // Each protocol opener passes null to LGPrivacyPolicyManager; what that argument controls
        // is decided there.
        LGPrivacyPolicyManager.openUserProtocol(null);
    }

    /**
     * 打开隐私协议页
     */
    public static void openPrivacyProtocol() {
        LGPrivacyPolicyManager.openPrivacyProtocol(null);
    }

    /**
     * 打开身份认证协议页
     */
    public static void openIdentifyProtocol() {
        LGPrivacyPolicyManager.openIdentifyProtocol(null);
    }
}
