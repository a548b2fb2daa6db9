/*
 * Collects confident-id flags per user id and saves them to the device accounts when a server
 * reply arrives. Callers can first mark ids as "n" with addUnconfirmedIds. A successful reply
 * whose ret_msg is "success" sets every id in ret_data to "y". The whole map is then passed to
 * AccountUtil.saveConfidentIds.
 */
package com.nhn.android.login.proguard;

import com.nhn.android.login.connection.callback.CommonConnectionCallBack;
import android.content.Context;

import com.nhn.android.login.data.ResponseData;
import com.nhn.android.login.logger.Logger;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfidentIdResponseHandler extends CommonConnectionCallBack {
    private Context context;
    /**
     * Kept across calls, so flags from addUnconfirmedIds and from earlier replies are saved again
     * on each successful reply.
     */
    private HashMap<String, String> accountFlags;

    /**
     * The context is kept so saveConfidentIds can use it.
     */
    public ConfidentIdResponseHandler(Context context) {
        this.context = context;
        this.accountFlags = new HashMap<String, String>();
    }

    @Override
    public void onResult(ResponseData responseData) {
        super.onResult(responseData);
        if (responseData.mStat.equals(ResponseData.ResponseDataStat.SUCCESS)) {
            String response = responseData.mContent;
            try {
                JSONObject json = new JSONObject(response);
                String msg = (String) json.get("ret_msg");
                JSONArray jArr = (JSONArray) json.get("ret_data");
                if ("success".equalsIgnoreCase(msg)) {
                    if (jArr != null) {
                        for (int i = 0; i < jArr.length(); i++) {
                            String id = (String) jArr.get(i);
                            // Ids in ret_data that were never added become new entries.
                            // saveConfidentIds skips any id that has no device account.
                            accountFlags.put(id, "y");
                        }

                        AccountUtil.saveConfidentIds(context, accountFlags);
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    public void addUnconfirmedIds(List<String> idsInProgress) {
        for (String id : idsInProgress) {
            accountFlags.put(id, "n");
        }
    }
}
