// Stand-in for an entry point of the native security core, which is not rebuilt: it goes to the core's
// one trampoline, app.device.info.NativeBridge.
package ms.bd.core;

import app.device.info.NativeBridge;

public final class ValueResolver {
    public static Object resolve(int id, int code, long handle, String stringData, Object objectData) {
        return NativeBridge.invoke(id, code, handle, stringData, objectData);
    }
}
