/*
 * Lists login request reasons, each paired with the code string reported for statistics, which is
 * kept in the public statisticsCode field.
 */
package com.nhn.android.login.data;

public enum LoginRequestReasonForStatistics {
	NONE("NONE"), sso("sso_login"), sso_nocookie("sso_nocookie"), tokenRelogin("sso_update_s"), tokenIssuedLogin("sso_update_t"), tokenAutoLogin("sso_update_a"), limitedAccount("sso_acc_limit");

	public String statisticsCode;

	private LoginRequestReasonForStatistics(String statisticsCode) {
		this.statisticsCode = statisticsCode;
	}
}
