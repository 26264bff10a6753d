/*
 * Returns the result of reading the secure store instance for the shared application context.
 */
package app.device.info;

final class SecureStoreProvider extends ProviderRegistry.Provider {
    SecureStoreProvider() {
    }

    @Override
    public Object execute(int code, long handle, String stringData, Object objectData) throws Throwable {
        return SecureStore.getInstance(AppContextHolder.getInstance().getContext()).read();
    }
}
