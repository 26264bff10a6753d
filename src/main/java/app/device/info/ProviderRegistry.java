package app.device.info;

import android.util.SparseArray;

public final class ProviderRegistry {
    private static SparseArray<Provider> providers;

    public static abstract class Provider {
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

    public static Object invoke(int code, long loc) {
        return NativeBridge.invoke(code, 0, loc, null, null);
    }

    public static Object invoke(int code, String str) {
        return NativeBridge.invoke(code, 0, 0, str, null);
    }

    public static Object invoke(int delegateId, int code, long loc, String str, Object objectData) {
        return NativeBridge.invoke(delegateId, code, loc, str, objectData);
    }

    public static void register(int delegateId, Provider del) {
        Provider dP = providers.get(delegateId);
        if (dP != null) {
            throw new RuntimeException(String.format((String) NativeBridge.invoke(16777217, 0, 0, "", new byte[]{}), new Object[]{dP.toString()}));
        }
        providers.put(delegateId, del);
    }

    public static Object dispatch(int delegateId, int code, long loc, String stringData, Object objectData) {
        Provider delegate = providers.get(delegateId);
        if (delegate != null) {
            try {
                return delegate.execute(delegateId, code, loc, stringData, objectData);
            } catch (Throwable th) {
                throw new RuntimeException(th);
            }
        }
        throw new RuntimeException(String.format((String) NativeBridge.invoke(16777217, 0, 0, "", new byte[]{}), new Object[]{Integer.valueOf(delegateId)}));
    }
}
