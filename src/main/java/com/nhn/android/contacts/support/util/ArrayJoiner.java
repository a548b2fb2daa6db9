/*
 * Joins the string forms of a collection's elements with a separator.
 */
package com.nhn.android.contacts.support.util;

import java.util.Collection;

public class ArrayJoiner {

    private ArrayJoiner() {
    }

    public static <T> String toStringWithSeperator(Collection<T> arrays, String seperator) {

        String s = "";

        if (CollectionUtils.isEmpty(arrays)) {
            return s;
        }

        StringBuilder temp = new StringBuilder();

        for (T each : arrays) {
            temp.append(each + seperator);
        }


        // Each element was followed by the separator, so cutting one separator length off the end
        // drops only the last: [1, 2, 3] with ", " gives "1, 2, 3".
        return temp.substring(0, temp.length() - seperator.length());
    }

}
