package app.device.info;

import android.os.IBinder;
import android.os.IInterface;

public class BinderHolder implements IInterface
{
    public IBinder remote;

    public BinderHolder(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
