/*
 * Stand-in for the AWS SDK's StringUtils (aws-android-sdk-core is not served): the blank-text test the news parser
 * uses.
 */
package com.amazonaws.util;

public final class StringUtils {

    private StringUtils() {
    }

    /** True for null, empty, or whitespace only. */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
