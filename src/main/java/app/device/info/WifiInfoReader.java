package app.device.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

final class WifiInfoReader extends ProviderRegistry.Provider
{

    @Override
    public Object execute(int code, long handle, String stringData, Object objectData) throws Throwable
    {
        final Context context = AppContextHolder.getInstance().getContext();
        String bssid = null;
        String ssid = null;
        String ip = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService((String) Dispatcher.call(0x1000001,0,0,"", new byte[]{}));
            WifiInfo info = wifiManager.getConnectionInfo();
            Class cls = info.getClass();

            Method method = cls.getDeclaredMethod(new String(Decoder.decode((String) Dispatcher.call(0x1000001,0,0,"", new byte[]{}))));
            method.setAccessible(true);
            bssid = (String) method.invoke(info);

            method = cls.getDeclaredMethod(new String(Decoder.decode((String) Dispatcher.call(0x1000001,0,0,"", new byte[]{}))));
            method.setAccessible(true);
            ssid = (String) method.invoke(info);

            method = cls.getDeclaredMethod(new String(Decoder.decode((String) Dispatcher.call(0x1000001,0,0,"", new byte[]{}))));
            method.setAccessible(true);
            Integer ipAddress = (Integer) method.invoke(info);
            ip = Integer.toString(ipAddress.intValue());
        } catch(Throwable ex){}
        String ssidName = TextSanitizer.sanitizeField(ssid);
        String bssidName = TextSanitizer.sanitizeField(bssid);
        String ipName = TextSanitizer.sanitizeField(ip);
        return new StringBuilder()
                .append(null != bssidName && bssidName.length() > 0 ? bssidName.trim() : (String) Dispatcher.call(0x1000001,0,0,"", new byte[]{}))
                .append((String) Dispatcher.call(0x1000001,0,0,"", new byte[]{}))
                .append(null != ssidName && ssidName.length() > 0 ? ssidName.trim() : (String) Dispatcher.call(0x1000001,0,0,"", new byte[]{}))
                .append((String) Dispatcher.call(0x1000001,0,0,"", new byte[]{}))
                .append(null != ipName && ipName.length() > 0 ? ipName.trim() : (String) Dispatcher.call(0x1000001,0,0,"", new byte[]{}))
                .append((String) Dispatcher.call(0x1000001,0,0,"", new byte[]{}))
                .toString().trim();
    }
}
