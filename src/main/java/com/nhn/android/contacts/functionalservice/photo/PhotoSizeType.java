/*
 * Names profile photo sizes by the string used in their file names and maps such a string back to
 * its constant.
 */
package com.nhn.android.contacts.functionalservice.photo;

import com.nhn.android.contacts.support.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

public enum PhotoSizeType {

    ORIGINAL("original"), THUMBNAIL_130("m130_130");

    private static final Map<String, PhotoSizeType> LOOKUP;

    private String type;

    static {
        LOOKUP = new HashMap<String, PhotoSizeType>();
        // Enum constants are built before this static block runs, so values() is complete here.
        for (PhotoSizeType each : PhotoSizeType.values()) {
            LOOKUP.put(each.getType(), each);
        }
    }

    private PhotoSizeType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public static PhotoSizeType find(String type) {
        // Passes THUMBNAIL_130 as the default to the map lookup. find("original"), for example,
        // matches ORIGINAL.
        return find(type, THUMBNAIL_130);
    }

    public static PhotoSizeType find(String type, PhotoSizeType defaultType) {
        return MapUtils.getObject(LOOKUP, type, defaultType);
    }

}
