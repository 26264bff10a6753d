/*
 * Provider that copies the bundled asset into the app's files directory and returns the copy's
 * integer status code.
 */
package app.device.info;

final class AssetCopyProvider extends ProviderRegistry.Provider {
    AssetCopyProvider() {
    }

    @Override
    public Object execute(int code, long handle, String stringData, Object objectData) throws Throwable {
        return AssetExtractor.extractAsset(AppContextHolder.getInstance().getContext());
    }
}
