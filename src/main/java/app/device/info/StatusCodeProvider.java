/*
 * Returns the metrics store's status code as a decimal string, read while holding the store's
 * lock.
 */
package app.device.info;

final class StatusCodeProvider extends ProviderRegistry.Provider {
    StatusCodeProvider() {
    }

    @Override
    public Object execute(int code, long handle, String stringData, Object objectData) throws Throwable {
        MetricsStore store = MetricsStore.getInstance(AppContextHolder.getInstance().getContext());
        if (store == null) {
            throw new NullPointerException();
        }
        int statusCode;
        try {
            synchronized (store) {
                statusCode = store.getStatusCode();
            }
        } catch (Exception e) {
            statusCode = -1;
        }
        return "" + statusCode;
    }
}
