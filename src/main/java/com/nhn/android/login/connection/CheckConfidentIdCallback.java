/*
 * Handles the reply to a confident id check. Only a successful response whose ret_msg is "success"
 * changes anything: each id in ret_data becomes "y" in resultMap, and the whole map is then saved
 * through AccountUtil.
 */
package com.nhn.android.login.connection;

import com.nhn.android.login.connection.callback.CommonConnectionCallBack;
import com.nhn.android.login.data.ResponseData;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.AccountUtil;
import com.nhn.android.login.proguard.GlobalStatus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 보안 아이디 확인 요청의 결과를 받는다. resultMap에는 요청한 아이디마다 "n"을 넣어 두고, 서버가
 * 보안 아이디라고 돌려준 아이디(ret_data)는 "y"로 바꿔 계정에 저장한다.
 */
public class CheckConfidentIdCallback extends CommonConnectionCallBack {
    public HashMap<String, String> resultMap = new HashMap<String, String>();

    @Override
    public void onResult(ResponseData responseData) {
        super.onResult(responseData);
        // A failed or missing response leaves resultMap as it is and saves nothing.
        if (responseData == null || !ResponseData.ResponseDataStat.SUCCESS.equals(responseData.mStat)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(responseData.mContent);
            // The test ignores case; a missing ret_msg gives an empty string, which does not
            // match.
            if ("success".equalsIgnoreCase(json.optString("ret_msg"))) {
                JSONArray ids = json.optJSONArray("ret_data");
                // If ret_data is missing, the map is saved unchanged.
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    resultMap.put(ids.getString(i), "y");
                }
                AccountUtil.saveConfidentIds(GlobalStatus.getContext(), resultMap);
            }
        } catch (Exception e) {
            // A parse error is logged; ids already marked stay in the map, but the map is not
            // saved.
            Logger.logException(e);
        }
    }
}
