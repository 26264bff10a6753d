// Small working replacement for the utility library's PhoneNumberUtils (called members only):
// format drops the separators of a phone number, keeping its digits and a leading '+'.
package com.bytedance.common.utility;

public class PhoneNumberUtils {
    public static String format(String number) {
        return android.telephony.PhoneNumberUtils.normalizeNumber(number);
    }
}
