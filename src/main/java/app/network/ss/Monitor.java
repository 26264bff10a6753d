/*
 * Abstract base for monitoring back ends, with one process-wide instance behind synchronized
 * accessors. onEvent turns dispatcher events into initialize or reportEvent calls. RequestTimer
 * measures a request and hands the result to whichever instance is current at report time.
 */
package app.network.ss;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Monitor extends Dispatcher.MonitorBase {
    private static Monitor instance;

    public static synchronized Monitor getInstance() {
        return instance;
    }

    public static synchronized void setInstance(Monitor monitor) {
        instance = monitor;
    }

    @Override
    public final Object onEvent(int what, int arg, long value, String payload, Object extra)
            throws JSONException {
        // Code 131073 carries a JSON config in payload and answers "OK" only when initialize
        // accepts it.
        if (what == 131073) {
            if ((payload != null) && initialize(payload)) {
                return "OK";
            }
            return null;
        }
        if (what == 131074) {
            // For 131074, extra holds the category, action and label as JSON texts at indexes 0-2;
            // a malformed text throws JSONException to the caller.
            String[] values = (String[]) extra;
            if ((payload != null) && (values != null) && (values.length != 0)) {
                reportEvent(payload, new JSONObject(values[0]), new JSONObject(values[1]), new JSONObject(values[2]));
            }
        }
        return null;
    }

    public abstract void reportSla(long duration, long sendTime, String url, String json, String logId, int code);

    public abstract void reportEvent(String name, JSONObject category, JSONObject action, JSONObject label);

    public abstract boolean initialize(String config);

    public abstract void reportApiError(long duration, long sendTime, String url, String json, String logId, int code);

    /**
     * start must run before either report. Otherwise startTime is 0 and the elapsed time equals
     * the current epoch milliseconds.
     */
    public static final class RequestTimer {
        private long startTime;
        private long elapsedTime;
        private String url;
        private String json;

        public final void start(String url) {
            this.url = url;
            this.json = null;

            this.startTime = System.currentTimeMillis();
        }

        public final void reportSuccess(String logId, int code) {
            Monitor monitor = Monitor.getInstance();
            // With no instance set, the measurement is discarded.
            if (monitor == null)
                return;

            long now = System.currentTimeMillis();

            this.elapsedTime = (now - startTime);
            monitor.reportSla(this.elapsedTime, this.startTime, this.url, this.json, logId, code);
        }

        public final void reportFailure(String logId, int code) {
            Monitor monitor = Monitor.getInstance();
            if (monitor == null)
                return;

            long now = System.currentTimeMillis();

            this.elapsedTime = (now - startTime);
            monitor.reportApiError(this.elapsedTime, this.startTime, this.url, this.json, logId, code);
        }
    }
}
