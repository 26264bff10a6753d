package app.device.info;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccessibilityServicesReader extends ProviderRegistry.Provider {
    @Override
    public Object execute(int code, long handle, String stringData, Object objectData) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        JSONArray jsonArray = new JSONArray();
        AccessibilityManager accessibilityManager = (AccessibilityManager)context.getSystemService((String) Dispatcher.call(0x1000001, 0, 0, "", new byte[0]));
        List<AccessibilityServiceInfo> list = null;
        if (null != accessibilityManager) {
            Method method;
            Class<?> clazz = accessibilityManager.getClass();
            try {
                method = clazz.getDeclaredMethod((String) Dispatcher.call(0x1000001, 0, 0, "", new byte[0]), new Class[0]);
                if (null != method)
                    list = (List<AccessibilityServiceInfo>)method.invoke(accessibilityManager, new Object[0]);
            } catch (Throwable throwable) {
            } 
        } 
        if (null == list || list.size() == 0)
            return jsonArray.toString(); 
        for (AccessibilityServiceInfo accessibilityServiceInfo : list) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put((String) Dispatcher.call(0x1000001, 0, 0, "", new byte[0]), accessibilityServiceInfo.eventTypes);
                jsonObject.put((String) Dispatcher.call(0x1000001, 0, 0, "", new byte[] { 33, 53 }), accessibilityServiceInfo.getId());
                jsonArray.put(jsonObject);
            } catch (Throwable throwable) {}
        } 
        return jsonArray.toString();
    }
}
