package app.device.info;

public final class NullProbe extends SingleLongProvider
{

    @Override
    protected Object handle(long longArg)
    {
        return null;
    }
}
