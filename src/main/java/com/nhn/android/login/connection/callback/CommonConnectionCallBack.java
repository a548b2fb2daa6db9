/*
 * Default connection callback with three hooks: start, result and exception. Each default only
 * builds debug text when LoginDefine.DEBUG is set, and subclasses override the hooks to handle a
 * response.
 */
package com.nhn.android.login.connection.callback;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.data.ResponseData;

public class CommonConnectionCallBack {
    private static final String TAG = "CommonConnectionCallBack";

    public void onStart() {
        boolean bdebugmode = LoginDefine.DEBUG;
        return;
    }

    public void onResult(ResponseData res2) {
        if (LoginDefine.DEBUG) {
            new StringBuilder("onResult() res:").append(res2);
        }
    }

    public void onException(Exception e) {
        if (LoginDefine.DEBUG) {
            new StringBuilder("onExceptionOccured() ").append(e.getMessage());
        }
    }
}
