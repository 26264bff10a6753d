/*
 * Starts and binds to a push service in another process, chosen by class name from the daemon
 * configuration. start targets the second process's service and startAlternate the first's. Both
 * store the application context and config that the shared connection callback later checks. When
 * the bound service disconnects, the callback calls stop, which does nothing here and is left for
 * subclasses to override.
 */
package com.ss.android.push.daemon.strategy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bytedance.common.push.utility.PushLogger;
import com.ss.android.push.daemon.DaemonConfig;
import com.ss.android.push.daemon.DaemonPolicy;

public class DaemonStrategy implements DaemonPolicy {
    protected DaemonConfig config;
    protected Context appContext;
    /**
     * Both start paths share this one connection; connect only logs, while disconnect calls stop
     * only after a start method has set both context and config.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                if (PushLogger.isLoggable()) {
                    PushLogger.debug("DaemonStrategy", "bind service = " + componentName.getClassName());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Guards against a callback arriving before start or startAlternate has run, while
            // both fields are still null.
            if (DaemonStrategy.this.appContext != null && DaemonStrategy.this.config != null) {
                try {
                    if (PushLogger.isLoggable()) {
                        PushLogger.debug("DaemonStrategy", "unbind service = " + componentName.getClassName());
                    }

                    DaemonStrategy.this.stop();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }
    };

    public DaemonStrategy() {
    }

    @Override
    public void start(Context context, DaemonConfig config) {
        // The application context is stored instead of the caller's, so the reference and the
        // binding outlive any activity passed in.
        this.appContext = context.getApplicationContext();
        this.config = config;

        try {
            // The class is loaded by name; a missing class or a failed start ends in the catch,
            // which only prints it, and no binding is made.
            Intent intent = new Intent(this.appContext, Class.forName(config.secondProcess.serviceName));
            intent.setAction("start_by_daemon_action");
            this.appContext.startService(intent);
            // The service is started before it is bound, so it keeps running after an unbind;
            // BIND_AUTO_CREATE also creates it if needed.
            this.appContext.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void startAlternate(Context context, DaemonConfig config) {
        this.appContext = context.getApplicationContext();
        this.config = config;

        try {
            Intent intent = new Intent(this.appContext, Class.forName(config.firstProcess.serviceName));
            intent.setAction("start_by_daemon_action");
            this.appContext.startService(intent);
            this.appContext.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Empty here, but it runs on every disconnect, so overriding it changes how a lost connection
     * is handled.
     */
    @Override
    public void stop() {
    }
}
