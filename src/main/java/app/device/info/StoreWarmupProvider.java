/*
 * Warms up the secure store for the shared application context and always returns null to the
 * caller.
 */
package app.device.info;

final class StoreWarmupProvider extends ProviderRegistry.Provider {
    StoreWarmupProvider() {
    }

    @Override
    public Object execute(int code, long handle, String stringData, Object objectData) throws Throwable {
        SecureStore.getInstance(AppContextHolder.getInstance().getContext()).warmUp();
        return null;
    }
}
