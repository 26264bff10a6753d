package app.device.info;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

final class ReflectiveNumberReader extends ProviderRegistry.Provider
{
    @Override
    public Object execute(int code, long handle, String stringData, Object objectData) throws Throwable
    {

        final Context context = AppContextHolder.getInstance().getContext();
        double num = 0D;
        try
        {
            Class cls = Class.forName(new String(Decoder.decode((String) Dispatcher.call(0x1000001,0,0,"baff46", new byte[0]))));
            Constructor constructor = cls.getConstructor(Context.class);
            Object instance = constructor.newInstance(context);

            String methodName = new String(Decoder.decode((String) Dispatcher.call(0x1000001,0,0,"", new byte[0])));
            Method method = cls.getDeclaredMethod(methodName, String.class);
            method.setAccessible(true);
            num = (Double) method.invoke(instance, new String(Decoder.decode((String) Dispatcher.call(0x1000001,0,0,"", new byte[0]))));
        }
        catch(Throwable ex)
        {

        }
        return Integer.toString((int) num);
    }
}
