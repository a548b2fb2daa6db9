/*
 * Returns the first character of a name, keeping a two-char surrogate pair together so a character
 * outside the Basic Multilingual Plane is not split.
 */
package com.nhn.android.contacts.support.util;

import org.apache.commons.lang3.StringUtils;

public class CharacterUtils {

    public static String getPrintableFirstCharacter(CharSequence name) {
        // Null, empty or whitespace-only input gives "".
        if (StringUtils.isBlank(name)) {
            return "";
        } else if (name.length() == 1) {
            return String.valueOf(name);
        } else if (isSurrogate(name)) {
            return name.subSequence(0, 2).toString();
        } else {
            return String.valueOf(name.charAt(0));
        }
    }

    /**
     * Only reached with two or more chars, because shorter names return earlier.
     */
    private static boolean isSurrogate(CharSequence name) {
        return Character.getType(name.charAt(0)) == Character.SURROGATE && Character.getType(name.charAt(1)) == Character.SURROGATE;
    }

}
