package com.nhn.android.contacts.support.util;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.pwe.android.common.util.PWENetworkUtil;

/**
 * Static wrapper that supplies the application context to the network check.
 */
public class PWENetworkUtilWrapper {

    public static boolean isNotConnected() {
        // a network state of 0 means no network is available
        return 0 == PWENetworkUtil.getNetworkInfo(NaverContactsApplication.getContext());
    }
}
