/*
 * Returns the default time zone's id and its raw UTC offset in whole hours, joined by a separator
 * from the native bridge.
 */
package app.device.info;

import java.util.TimeZone;

final class TimeZoneProvider extends ProviderRegistry.Provider {
    TimeZoneProvider() {
    }

    @Override
    public Object execute(int code, long handle, String stringData, Object objectData) throws Throwable {
        int offset;
        String id = null;
        try {
            // Integer division truncates toward zero. For example, +5:30 (19800000 ms) gives 5,
            // and -3:30 gives -3.
            TimeZone timeZone = TimeZone.getDefault();
            id = timeZone.getID();
            // raw offset in whole hours
            offset = timeZone.getRawOffset() / 60 / 60 / 1000;
        } catch (Throwable t) {
            // If getDefault or getID failed, id also stays null, so the result starts with "null".
            offset = 0;
        }
        return id + (String) NativeBridge.invoke(16777217, 0, 0, "", new byte[]{(byte) 104}) + offset;
    }
}
