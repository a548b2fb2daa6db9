/*
 * Handles the response to a request for consumer and service names. On a SUCCESS stat the content
 * is parsed as JSON, and both names are read from its "data" object only when "result_code" equals
 * "success", ignoring case. Any parse, lookup or cast failure is caught and ends the method
 * quietly.
 */
package com.nhn.android.login.connection.callback;

import android.text.TextUtils;

import com.nhn.android.login.data.ResponseData;

import org.json.JSONObject;

/**
 * 컨슈머와 서비스명 얻어오기 완료 후 callback 정의
 *
 */
public class GetConsumerNameCallback extends CommonConnectionCallBack{
    private static final String TAG = "GetConsumerNameCallback";

    public GetConsumerNameCallback() {
    }

    @Override
    public final void onResult(ResponseData res) {
        super.onResult(res);

        boolean succ = false;
        // The stat is compared with equals, so res and res.mStat must both be non-null here.
        if(res.mStat.equals(ResponseData.ResponseDataStat.SUCCESS)){
            succ = true;
        }

        if (succ) {
            String JSONString = res.mContent;

            String result_code = null;
            String consumer_name = null;
            String service_name = null;
            try{
                JSONObject jsonObject = new JSONObject(JSONString);
                // get throws for an absent key and the casts throw for a non-string or non-object
                // value; all of these land in the catch below.
                result_code = (String)jsonObject.get("result_code");
                JSONObject json_data = null;
                json_data = (JSONObject) jsonObject.get("data");
                if("success".equalsIgnoreCase(result_code) && json_data != null){
                    consumer_name = (String)json_data.get("consumer_name");
                    service_name = (String)json_data.get("service_name");
                    if (!TextUtils.isEmpty(consumer_name)) {

                    } else if (!TextUtils.isEmpty(service_name)) {

                    }
                }
            } catch(Exception e) {

            }
        }
    }

}
