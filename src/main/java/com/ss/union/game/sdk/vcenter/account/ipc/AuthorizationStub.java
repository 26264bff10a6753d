/*
 * Receives authorization events over IPC and turns them into login or bind requests, a guest-login
 * delegation, or process exit. A login result goes through the injected requester with action 1;
 * its outcome answers the IPC callback before the requester's own hooks run. A bind result goes
 * through a throwaway Collector with action 2. The IPC caller is answered first, then the outcome
 * is forwarded to the injected requester as a login (action 1) event. A forced logout kills this
 * app's processes.
 */
package com.ss.union.game.sdk.vcenter.account.ipc;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.vapp.VLog;
import com.ss.union.game.sdk.vcenter.IpcCallback;
import com.ss.union.game.sdk.vcenter.IpcService;
import com.ss.union.game.sdk.vcenter.account.request.AuthorizationRequester;
import com.ss.union.game.sdk.vcenter.account.callback.AuthorizationCallback;
import com.ss.union.game.sdk.vcenter.account.callback.GuestLoginCallback;
import com.ss.union.game.sdk.vcenter.model.AuthorizationResult;

import java.util.List;

/**
 * 授权 ipc 访问存根类
 */
public final class AuthorizationStub extends IpcService.IpcStub {

    /**
     * Set once in the constructor and shared by every IPC entry point; its own onSuccess/onFail
     * hooks receive login outcomes.
     */
    private AuthorizationRequester authorizer;

    public AuthorizationStub(AuthorizationRequester requester) {
        this.authorizer = requester;
    }

    @Override
    public void onAuthorizationSuccess(String result, final IpcCallback callback) throws RemoteException {
        VLog.Account.d("通知sdk，onAuthorizationSuccess: result" + result);
        AuthorizationResult authorizationResult = AuthorizationResult.parse(result);
        // After the request, this callback answers the IPC caller and then the requester's own
        // onSuccess or onFail runs. Both run in the same main-thread task.
        authorizer.authorize(authorizationResult, 1, new AuthorizationCallback() {
            @Override
            public void onSuccess(int action, User user) {
                try {
                    // Success is reported over IPC as code 0 with an empty message.
                    callback.onResult(true, 0, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int action, int code, String message, String ext) {
                try {
                    callback.onResult(false, code, message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onAuthorizationFail(int code, String message, String ext) throws RemoteException {
        VLog.Account.d("通知sdk，onAuthorizationFail: code" + code + ",message: " + message + ",ext:" + ext);
        // A failure from the other side sends no request; it goes straight to the requester as a
        // login failure.
        authorizer.onFail(1, code, message, ext);
    }

    @Override
    public void onGuestNormalLogin(IpcCallback callback) throws RemoteException {
        VLog.Account.d("通知sdk，onGuestNormalLogin");
        // Delegated only when the requester also implements GuestLoginCallback; otherwise the
        // event is only logged and the callback gets no reply.
        if (authorizer instanceof GuestLoginCallback) {
            ((GuestLoginCallback) authorizer).onGuestNormalLogin(callback);
        }
    }

    @Override
    public void onContinueAutoLogin(IpcCallback callback) throws RemoteException {
        VLog.Account.d("通知sdk，onContinueAutoLogin");
        if (authorizer instanceof GuestLoginCallback) {
            ((GuestLoginCallback) authorizer).onContinueAutoLogin(callback);
        }
    }

    @Override
    public void onForceLogout() throws RemoteException {
        VLog.Account.d("通知sdk,账号和摸摸鱼的账号不一致，用户强制退出游戏");
        killAppProcesses(GlobalApplicationUtils.getContext());
    }

    // 结束本应用的其他进程，最后结束当前进程
    private void killAppProcesses(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessInfos = manager.getRunningAppProcesses();
            // Counts processes whose names start with the package name. The first four of them,
            // except this one, are killed, and the loop stops at the fifth. Example: with pkg,
            // pkg:push and pkg:web running, n reaches 3 and the two whose pid differs from this
            // process are killed.
            int n = 0;
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
                String processName = appProcessInfo.processName;
                if (TextUtils.isEmpty(processName) || !processName.startsWith(context.getPackageName())) continue;
                if (++n < 5) {
                    if (appProcessInfo.pid != Process.myPid()) {
                        Process.killProcess(appProcessInfo.pid);
                    }
                } else {
                    break;
                }
            }
        } catch (Throwable ignored) {
        } finally {
            // Runs even if listing or killing fails, so this process ends here in every case.
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Its own hooks do nothing, so a bind run through it triggers only the callback passed to
     * authorize.
     */
    private static class Collector extends AuthorizationRequester {
        @Override
        public void onSuccess(int action, User user) {
        }

        @Override
        public void onFail(int action, int code, String message, String ext) {
        }
    }

    @Override
    public void onAuthorizationBind(String result, final IpcCallback callback) throws RemoteException {
        VLog.Account.d("通知sdk，做授权绑定，绑定结果需要ipc回给摸摸鱼: " + result);
        AuthorizationResult authorizationResult = AuthorizationResult.parse(result);
        new Collector().authorize(authorizationResult, 2, new AuthorizationCallback() {
            @Override
            public void onSuccess(int action, User user) {
                try {
                    callback.onResult(true, 0, "");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // After the IPC caller is answered, a successful bind is reported to the requester
                // as a login (action 1) with the returned user.
                AuthorizationStub.this.authorizer.onSuccess(1, user);
            }

            @Override
            public void onFail(int action, int code, String message, String ext) {
                try {
                    callback.onResult(false, code, message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // A failure with code 20002 is only returned over IPC; any other code is also
                // reported to the requester as a login failure.
                if (code != 20002) {
                    AuthorizationStub.this.authorizer.onFail(1, code, message, ext);
                }
            }
        });
    }
}
