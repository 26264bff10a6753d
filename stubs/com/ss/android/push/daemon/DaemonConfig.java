// Small working replacement for the push daemon's config: the service of each of the two processes
// that keep each other alive.
package com.ss.android.push.daemon;

public class DaemonConfig {
    public final ProcessConfig firstProcess;
    public final ProcessConfig secondProcess;

    public DaemonConfig(ProcessConfig firstProcess, ProcessConfig secondProcess) {
        this.firstProcess = firstProcess;
        this.secondProcess = secondProcess;
    }

    public static class ProcessConfig {
        public final String serviceName;

        public ProcessConfig(String serviceName) {
            this.serviceName = serviceName;
        }
    }
}
