/*
 * Returns whatever the info collector gathers from the shared application context.
 */
package app.device.info;

final class SdkInfoProvider extends ProviderRegistry.Provider {
    SdkInfoProvider() {
    }

    @Override
    public Object execute(int code, long handle, String stringData, Object objectData) throws Throwable {
        return SdkInfoCollector.collect(AppContextHolder.getInstance().getContext());
    }
}
