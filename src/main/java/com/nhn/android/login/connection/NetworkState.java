package com.nhn.android.login.connection;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nhn.android.login.R;

/**
 * 기기의 네트워크 연결 상태.
 */
public class NetworkState {

	/** 연결이 없을 때 보여준 대화상자에서 다시 시도한 결과를 받는다. */
	public interface RetryListener {
		void onResult(boolean isSuccess);
	}

	/** 요청 파라미터 값: "wifi", "wimax", "cell", "none" */
	public static String getNetworkState(Context context) {
		// A missing ConnectivityManager also counts as "none".
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return "none";
		}
		switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				return "wifi";
			case ConnectivityManager.TYPE_WIMAX:
				return "wimax";
			// Every other connected type, such as mobile, ethernet or Bluetooth, is reported as
			// "cell".
			default:
				return "cell";
		}
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService may return null, and that is treated as having no network.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	/**
	 * 연결되어 있으면 true. 아니면 false이고, showDialog이면 다시 시도할지 묻는 대화상자를 띄워
	 * 다시 시도한 결과를 listener에 알린다.
	 */
	public static boolean checkConnectivity(final Context context, final boolean showDialog, final RetryListener listener) {
		NetworkInfo info = activeNetwork(context);
		if (info != null && info.isConnected()) {
			return true;
		}
		// The method still returns false at once while the dialog is open. Only listener learns
		// the retry result, and cancelling never calls it.
		if (showDialog) {
			// context must be able to show a dialog, such as an Activity.
			new AlertDialog.Builder(context)
					.setMessage(R.string.nloginglobal_error_connection_fail)
					.setPositiveButton(R.string.nloginglobal_retry, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The retry re-checks with the same arguments, so while still offline
							// another dialog opens and listener gets false for this try.
							boolean connected = checkConnectivity(context, showDialog, listener);
							if (listener != null) {
								listener.onResult(connected);
							}
						}
					})
					.setNegativeButton(R.string.nloginglobal_common_cancel, null)
					.show();
		}
		return false;
	}
}
