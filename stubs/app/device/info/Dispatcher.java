// Stand-in for an entry point of the native security core, which is not rebuilt: it goes to the core's
// one trampoline, NativeBridge.
package app.device.info;

final class Dispatcher {
    static Object call(int id, int code, long handle, String stringData, Object objectData) {
        return NativeBridge.invoke(id, code, handle, stringData, objectData);
    }
}
