/*
 * When run with a native handle, installs a network-library callback that adds security values to
 * outgoing requests. For each request, the callback checks the URL against native-bridge strings
 * and flattens the headers into alternating names and first values. It then asks the native bridge
 * for result pairs and returns them as a map. Finalization releases the native handle through a
 * second bridge code.
 */
package app.device.info;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SecurityParamsHook extends SingleLongProvider {
    /**
     * Read by the callback at request time, so requests use the handle stored by the most recent
     * handle call.
     */
    private long nativeHandle;

    @Override
    protected Object handle(long handle) {
        this.nativeHandle = handle;
        NetworkParams.AddSecurityFactorProcessCallback callback = new NetworkParams.AddSecurityFactorProcessCallback() {
            public Map<String, String> getSecurityFactors(String url, Map<String, List<String>> headers) {
                HashMap<String, String> result = new HashMap<>();
                if (url == null || headers == null) {
                    return result;
                }
                String lowerCase = url.toLowerCase();
                // A URL that contains neither native-bridge string throws an exception instead of
                // returning an empty map.
                if (!lowerCase.contains((String) NativeBridge.invoke(16777217, 0, 0, "", new byte[]{}))) {
                    lowerCase = lowerCase.toLowerCase();
                    if (!lowerCase.contains((String) NativeBridge.invoke(16777217, 0, 0, "", new byte[]{}))) {
                        throw new RuntimeException((String) NativeBridge.invoke(16777217, 0, 0, "", new byte[]{}));
                    }
                }
                ThrottledThrowable.getInstance().incrementAndCapture();
                List<String> flattened = new ArrayList<>();
                for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    // Only the first value of each header is sent, and headers with a null name or
                    // no values are left out. For example, {A=[x,y], B=[]} becomes [A, x].
                    String value = (entry.getValue() == null || entry.getValue().size() <= 0) ? null : entry.getValue().get(0);
                    if (!(key == null || value == null)) {
                        flattened.add(key);
                        flattened.add(value);
                    }
                }
                String[] headerPairs = flattened.toArray(new String[0]);
                String[] resultPairs = (String[]) ProviderRegistry.invoke(50331649, 0, SecurityParamsHook.this.nativeHandle, url, headerPairs);
                // A null bridge result yields an empty map; otherwise the array is read as
                // alternating keys and values.
                if (resultPairs == null) {
                    return result;
                }
                result = new HashMap<>();
                int i = 0;
                while (i < resultPairs.length) {
                    result.put(resultPairs[i], resultPairs[i + 1]);
                    i += 2;
                }
                return result;
            }
        };
        synchronized (this) {
            NetworkParams.setAddSecurityFactorProcessCallback(callback);
        }
        return true;
    }

    @Override
    protected void finalize() throws Throwable {
        // Sends the release code for the stored handle, then marks the handle as -1.
        ProviderRegistry.invoke(50331650, this.nativeHandle);
        this.nativeHandle = -1;
        super.finalize();
    }
}
