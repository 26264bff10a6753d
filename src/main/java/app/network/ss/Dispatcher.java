package app.network.ss;

import org.json.JSONException;

import app.device.info.ProviderRegistry;

public final class Dispatcher {
    /**
     * A monitor the security core reaches through ProviderRegistry.dispatch: the id it is registered under
     * comes to onEvent as what.
     */
    public abstract static class MonitorBase extends ProviderRegistry.Provider {
        @Override
        public Object execute(int delegateId, int code, long handle, String stringData, Object objectData) throws Throwable {
            // delegateId, the registry id, becomes what, so a monitor under several ids can tell
            // which one was called.
            return onEvent(delegateId, code, handle, stringData, objectData);
        }

        public abstract Object onEvent(int what, int arg, long value, String payload, Object extra) throws JSONException;
    }
}
