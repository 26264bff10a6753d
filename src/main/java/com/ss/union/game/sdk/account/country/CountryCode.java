package com.ss.union.game.sdk.account.country;

import java.util.regex.Pattern;

/**
 * The regions whose phone numbers can log in: the dialling code and the shape of a number there.
 */
public enum CountryCode {
    /**
     * China: eleven digits whose second is 3 to 9, for example 13800000000.
     */
    CHN("86", "1[3-9]\\d{9}"),
    /**
     * Taiwan: nine digits starting with 9, or ten with a leading 0, for example 0912345678.
     */
    TWN("886", "0?9\\d{8}");

    public final String code;
    private final Pattern number;

    CountryCode(String code, String number) {
        this.code = code;
        this.number = Pattern.compile(number);
    }

    public static boolean isValidPhoneNumber(String phoneNumber, String countryCode) {
        for (CountryCode country : values()) {
            if (country.code.equals(countryCode)) {
                // An unknown code or a null number gives false. matches needs the whole number, so
                // spaces or a +86 prefix fail.
                return phoneNumber != null && country.number.matcher(phoneNumber).matches();
            }
        }
        return false;
    }
}
