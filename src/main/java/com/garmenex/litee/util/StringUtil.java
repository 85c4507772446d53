/*
 * String helpers: a null-or-empty test, a null-safe equality test, and random strings drawn from
 * letters and digits.
 */
package com.garmenex.litee.util;

import java.util.Random;

public class StringUtil {
    /**
     * 26 lower-case letters, 26 upper-case letters and 10 digits, so 62 choices per character.
     */
    private static final String CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Null-safe: two nulls are equal, a null and a text are not.
     */
    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Each position is drawn independently by nextInt(62). A length of 0 gives an empty string.
     */
    public static String generateRandomString(int length) {
        Random random = new Random();
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
        }
        return builder.toString();
    }
}
