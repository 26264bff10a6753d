package app.device.info;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class IdentifierProxy implements IInterface {
    private IBinder remote;

    public IdentifierProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    public String getIdentifier() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken((String) Dispatcher.call(0x1000001, 0, 0, "", new byte[0]));
            this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            return reply.readString();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
