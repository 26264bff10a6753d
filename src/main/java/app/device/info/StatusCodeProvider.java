package app.device.info;

final class StatusCodeProvider extends ProviderRegistry.Provider {
    StatusCodeProvider() {
    }

    @Override
    public Object execute(int delegateId, long handle, String stringData, Object objectData) throws Throwable {
        MetricsStore instance = MetricsStore.getInstance(AppContextHolder.getInstance().getContext());
        if (instance == null) {
            throw new NullPointerException();
        }
        int i;
        try {
            synchronized (instance) {
                i = instance.getStatusCode();
            }
        } catch (Exception e) {
            i = -1;
        }
        return "" + i;
    }
}
