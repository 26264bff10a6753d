/*
 * Builds a language-and-country string from the locale of the current resource configuration. The
 * two parts are joined by a separator obtained from the native bridge, and the result passes
 * through the text sanitizer.
 */
package app.device.info;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

final class LocaleProvider extends ProviderRegistry.Provider {
    LocaleProvider() {
    }

    @Override
    public Object execute(int code, long handle, String stringData, Object objectData) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        // Stays null if any step throws, so the sanitizer receives null rather than a partial
        // string.
        String info = null;
        try {
            Configuration cfg = context.getResources().getConfiguration();
            Locale locale = cfg.locale;
            String lang = locale.getLanguage();
            String country = locale.getCountry();
            String separator = (String) NativeBridge.invoke(16777217, 0, 0, "", new byte[]{(byte) 25});
            info = lang + separator + country;
        } catch (Throwable t) {
        }
        return TextSanitizer.sanitizeField(info);
    }
}
