package com.nhn.android.login.proguard;

import android.text.TextUtils;

import com.nhn.android.login.connection.callback.CommonConnectionCallBack;
import com.nhn.android.login.data.ResponseData;

import org.json.JSONObject;

/**
 * Callback of ThirdPartyLoginConnection.requestConsumerInfo: reads the consumer (app) name from the
 * server's answer and hands a non-empty one to onConsumerName.
 */
public class ConsumerInfoCallBack extends CommonConnectionCallBack {

	@Override
	public void onResult(ResponseData res) {
		// The base handling runs first, even when no name is found.
		super.onResult(res);
		if (res == null || res.mStat != ResponseData.ResponseDataStat.SUCCESS || TextUtils.isEmpty(res.mContent)) {
			return;
		}
		try {
			// optString returns "" for a missing key, so no name means no call. A JSON error goes
			// to onException.
			String consumerName = new JSONObject(res.mContent).optString("consumer_name");
			if (!TextUtils.isEmpty(consumerName)) {
				onConsumerName(consumerName);
			}
		} catch (Exception e) {
			onException(e);
		}
	}

	protected void onConsumerName(String consumerName) {
	}
}
