/*
 * Base for providers that need only the handle argument; execute ignores the other arguments and
 * passes the handle to handle.
 */
package app.device.info;

public abstract class SingleLongProvider extends ProviderRegistry.Provider {
    protected abstract Object handle(long handle);

    @Override
    public Object execute(int code, long handle, String stringData, Object objectData) throws Throwable {
        return handle(handle);
    }
}
