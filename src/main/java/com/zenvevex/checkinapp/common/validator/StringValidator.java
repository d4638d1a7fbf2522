package com.zenvevex.checkinapp.common.validator;

public class StringValidator {

    /**
     * Null, empty and white space only strings are blank.
     */
    public static boolean isBlank(String string) {
        return string == null || string.trim().isEmpty();
    }

    public static boolean isNotBlank(String string) {
        return !isBlank(string);
    }
}
