package com.ss.union.game.sdk.account.util;

import java.util.regex.Pattern;

/**
 * Numbers of the virtual operators (162, 165, 167, 170, 171), which the SMS service doesn't
 * reach: their code is not sent but given to the player beforehand, and only the SDK's server
 * checks it.
 */
public class VirtualNumberUtils {
    private static final Pattern VIRTUAL_NUMBER = Pattern.compile("1(62|65|67|70|71)\\d{8}");
    private static final Pattern CODE = Pattern.compile("\\d{4}");

    public static boolean isVirtualNumber(String phoneNumber) {
        // Spaces are stripped first, so "170 1234 5678" matches; the whole string must be 11
        // digits starting 162, 165, 167, 170 or 171, so a "+86" prefix fails.
        return phoneNumber != null && VIRTUAL_NUMBER.matcher(phoneNumber.replace(" ", "")).matches();
    }

    public static boolean isValidVirtualCode(String code) {
        // Exactly four digits; "123" or "12345" fails.
        return code != null && CODE.matcher(code).matches();
    }
}
