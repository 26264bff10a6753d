/*
 * Overwrites, by reflection, the first String field of an object whose value equals a given old
 * value. Only fields declared by the object's runtime class are scanned, not inherited ones.
 */
package com.ss.union.game.sdk.ad.cpsreplace;

import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.core.base.cps.CpsLog;

import java.lang.reflect.Field;

class StringFieldReplacer {

    static void replaceStringField(Object object, String oldValue, String newValue) {
        // A null object or an empty new value returns at once, without logging.
        if (object == null || TextUtils.isEmpty(newValue)) {
            return;
        }
        try {
            Field[] declaredFields = object.getClass().getDeclaredFields();
            for (Field field : declaredFields) {
                // Makes private fields readable and writable.
                field.setAccessible(true);
                Object fieldValue = field.get(object);
                // The instanceof check excludes null values, so a null oldValue never matches a
                // field.
                if (fieldValue instanceof String) {
                    String fieldValueString = (String) fieldValue;
                    if (TextUtils.equals(oldValue, fieldValueString)) {
                        field.set(object, newValue);
                        CpsLog.d("替换广告位id成功", "旧的广告位id:" + oldValue + "=====>新的广告位id:" + newValue);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            CpsLog.d("替换广告位id失败", e.getMessage());
            e.printStackTrace();
        }
        // Reached only when no field matched or an exception was thrown. A successful write
        // returns earlier.
        CpsLog.d(Log.getStackTraceString(new Exception("替换广告位id失败")));
    }
}
