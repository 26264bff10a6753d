/*
 * Maps integer delegate ids to providers and forwards calls to the native bridge. Providers are
 * registered once per id and then run by dispatch, which wraps any provider exception in a
 * RuntimeException. The invoke overloads fill the unused arguments of the native call with zero or
 * null.
 */
package app.device.info;

import android.util.SparseArray;

public final class ProviderRegistry {
    private static SparseArray<Provider> providers;

    public static abstract class Provider {
        /**
         * Entry point used by dispatch. The delegate id is dropped here; subclasses override the
         * four-argument form, which returns null by default.
         */
        public Object execute(int delegateId, int code, long handle, String stringData, Object objectData) throws Throwable {
            return execute(code, handle, stringData, objectData);
        }

        protected Object execute(int code, long handle, String stringData, Object objectData) throws Throwable {
            return null;
        }
    }

    static {
        providers = new SparseArray<>();
    }

    public static Object invoke(int code) {
        return NativeBridge.invoke(code, 0, 0, null, null);
    }

    public static Object invoke(int code, long handle) {
        return NativeBridge.invoke(code, 0, handle, null, null);
    }

    public static Object invoke(int code, String stringData) {
        return NativeBridge.invoke(code, 0, 0, stringData, null);
    }

    public static Object invoke(int delegateId, int code, long handle, String stringData, Object objectData) {
        return NativeBridge.invoke(delegateId, code, handle, stringData, objectData);
    }

    public static void register(int delegateId, Provider provider) {
        // Registering a second provider for an id throws, with the text of the existing provider
        // in the message, so each id keeps its first provider.
        Provider registered = providers.get(delegateId);
        if (registered != null) {
            throw new RuntimeException(String.format((String) NativeBridge.invoke(16777217, 0, 0, "", new byte[]{}), registered.toString()));
        }
        providers.put(delegateId, provider);
    }

    public static Object dispatch(int delegateId, int code, long handle, String stringData, Object objectData) {
        Provider provider = providers.get(delegateId);
        if (provider != null) {
            try {
                return provider.execute(delegateId, code, handle, stringData, objectData);
            } catch (Throwable th) {
                throw new RuntimeException(th);
            }
        }
        // Reached only when no provider is registered for the id; the message is formatted with
        // that id.
        throw new RuntimeException(String.format((String) NativeBridge.invoke(16777217, 0, 0, "", new byte[]{}), delegateId));
    }
}
