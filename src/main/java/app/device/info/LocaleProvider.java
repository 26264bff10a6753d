package app.device.info;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

final class LocaleProvider extends ProviderRegistry.Provider {
    LocaleProvider() {
    }

    @Override
    public Object execute(int delegateId, long handle, String stringData, Object objectData) throws Throwable {
        Context ctx_ = AppContextHolder.getInstance().getContext();
        String info = null;
        try {
            Configuration cfg = ctx_.getResources().getConfiguration();
            Locale locale = cfg.locale;
            String lang = locale.getLanguage();
            String country = locale.getCountry();
            String cc = (String) NativeBridge.invoke(16777217, 0, 0, "", new byte[]{(byte) 25});
            info = lang + cc + country;
        } catch (Throwable t) {
        }
        return TextSanitizer.sanitizeField(info);
    }
}
