// Stand-in for the native security core, which is not rebuilt: the one trampoline for every call the Java
// side makes into it (Dispatcher.call and ms.bd.core.ValueResolver.resolve come here too). Its string fetch
// (0x1000001) gives nothing back (""), its start (0x1000002) hands out a new handle, and every other call is
// kept in calls, in order, and answered null. The core's calls the other way are ProviderRegistry.dispatch.
package app.device.info;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NativeBridge {
    public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());
    private static long lastHandle;

    public static Object invoke(int id, int code, long handle, String stringData, Object objectData) {
        if (id == 0x1000001) {
            return "";
        }
        calls.add(new Object[]{id, code, handle, stringData, objectData});
        if (id == 0x1000002) {
            synchronized (NativeBridge.class) {
                return ++lastHandle;
            }
        }
        return null;
    }
}
