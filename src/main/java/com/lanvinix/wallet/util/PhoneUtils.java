package com.lanvinix.wallet.util;

import java.util.regex.Pattern;

/**
 * Phone number checks.
 */
public class PhoneUtils {

    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /** A mainland China mobile number: 11 digits starting with 13 to 19. */
    public static boolean isMobileNumber(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }

    public static boolean isMobile(String number) {
        return isMobileNumber(number);
    }
}
