package app.device.info;

final class SdkInfoProvider extends ProviderRegistry.Provider {
    SdkInfoProvider() {
    }

    @Override
    public Object execute(int delegateId, long handle, String stringData, Object objectData) throws Throwable {
        return SdkInfoCollector.collect(AppContextHolder.getInstance().getContext());
    }
}
