/*
 * Offers a null-tolerant emptiness check and list joining through Android's TextUtils.
 */
package com.pelnenix.util;

import android.text.TextUtils;

import java.util.List;

public class StringUtility {

    public static boolean isNullOrEmpty(String string) {
        // A string of only spaces is not empty here.
        return string == null || string.isEmpty();
    }

    /**
     * For example, ["a", "b"] and "," give "a,b".
     */
    public static String componentsJoinedByString(List<?> components, String separator) {
        // Each component becomes its toString(); an empty list gives an empty string.
        return TextUtils.join(separator, components);
    }
}
