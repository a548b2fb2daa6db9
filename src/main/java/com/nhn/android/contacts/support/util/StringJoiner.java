/*
 * Joins only the non-null, non-empty arguments with the delimiter. For example, join(", ", "a",
 * null, "", "b") gives "a, b", and a call where every argument is empty gives "" rather than null.
 */
package com.nhn.android.contacts.support.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class StringJoiner {

    private StringJoiner() {
    }

    public static String join(String delimiter, String... strings) {

        List<String> stringsToJoin = new ArrayList<String>();
        for (String eachString : strings) {
            if (StringUtils.isNotEmpty(eachString)) {
                stringsToJoin.add(eachString);
            }
        }

        if (CollectionUtils.isEmpty(stringsToJoin)) {
            return "";
        }

        return StringUtils.join(stringsToJoin, delimiter);
    }
}
