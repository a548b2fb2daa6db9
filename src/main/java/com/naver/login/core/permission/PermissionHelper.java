/*
 * Package-private check that treats a null list the same as an empty one.
 */
package com.naver.login.core.permission;

import java.util.List;

class PermissionHelper {

    static boolean isNullOrEmpty(List<String> list) {
        return list == null || list.isEmpty();
    }
}
