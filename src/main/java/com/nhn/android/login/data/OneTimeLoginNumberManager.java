package com.nhn.android.login.data;

import android.content.Context;

import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.LoginPreferenceManager;
import com.nhn.android.login.proguard.SecureIdRequester;

/**
 * 일회용비밀번호 관리를 위한 Manager 성격의 클래스 이 클래스를 이용해서 일회용비밀번호의 사용 가능 여부와 사용자 노출 여부등을 체크한다. <br>
 * <br>
 * 
 * <b> 일회용비밀번호 </b> OneTimeLoginNumberManager 클래스를 이용해서 일회용비밀번호 사용 여부를 판단한다. <br>
 * 이 사용 여부여부를 판단하는 과정에서, Disk에 저장되었던 사용할 수 없는 일회용비밀번호의 경우 내부적으로 새 일회용비밀번호를 채번하는 시도를 1회
 * 진행한다. 이때, TCP coonection 이 실패하는등의 사유 발생시 일회용비밀번호 사용 불가로 판단, 처리한다. <br>
 * 
 */
public class OneTimeLoginNumberManager {

	/**
	 * Each constant's text equals its name, so both name() and getValue() round-trip through
	 * fromString.
	 */
	public enum OneTimeNumberResponseStat {
		/**
		 * 일회용 비밀번호를 발급 받아 정상적으로 수신한 경우
		 */
		SUCCESS("SUCCESS"),
		/**
		 * 일회용 비밀번호를 발급 받는 과정에서 실패한 경우<br>
		 * 실패 사유는 OneTimeLoginNumber의 errorCode, desc 필드의 정보를 이용하여 구체적으로 파악 가능하다.
		 */
		FAIL("FAIL"),
		/**
		 * 일회용 비밀번호의 Id와 사용자가 로그인한 Id가 일치하지 않을 경우<br>
		 */
		WRONG_AUTH("WRONG_AUTH"),

		/**
		 * 일회용 비밀번호 채번을 위한 과정에서 예기치 못한 상황에 의해 발생할 수 있는 에러의 경우<br>
		 */
		ERROR("ERROR"),
		/**
		 * 일회용 비밀번호의 사용 기한이 만료된 경우<br>
		 * 일부 비즈니스 로직에서는 사용 기한이 만료된 경우 새로 일회용 비밀번호를 발급 받아 사용할 수도 있지만, 플랫폼 설계에
		 * 의해 새 일회용 비밀번호의 발급은 사용자가 시도하고자 했던 동작을 노출하지 않는 범위에서 자동으로 발급을 시도하게 되어 있다. 만약,
		 * 새로 일회용 비밀번호를 발급 받았는데도 여전히 사용 기한이 만료된 상태라면, 클라이언트의 디바이스에서 현재 보유한
		 * 일회용비밀번호의 사용 기한이 만료되지 않은 경우점에서 재생성을 그만하고, 이 에러 핸들링을 통해서 현재 사용했던 일회용 비밀번호의
		 * 사용 기한이 만료됐음을 사용자에게 노출해야 한다.
		 */
		TIMESTAMP_EXPIRE("TIMESTAMP_EXPIRE"),

		/**
		 * 현재 인증된 사용자의 Credential이 만료되었거나 변조로 인해 충돌되었을시 사용<br>
		 * 로그인을 다시 시도해야 한다.
		 */
		NEEDLOGIN("NEEDLOGIN");

		private String text;

		private OneTimeNumberResponseStat(String text) {
			this.text = text;
		}

		/**
		 * default 로 지정된 값의 'text'필드와 일치하는 type을 반환한다.<br>
		 * 
		 * @param text
		 *            enum type의 text값
		 */
		public static OneTimeNumberResponseStat fromString(String text) throws IllegalArgumentException {
			if (text != null) {
				for (OneTimeNumberResponseStat stat : values()) {
					if (text.equalsIgnoreCase(stat.text)) {
						return stat;
					}
				}
			}
			// Null or unmatched text always throws rather than returning a default.
			throw new IllegalArgumentException("No constant with text " + text + " found");
		}

		/**
		 * enum type의 value를 반환
		 * 
		 */
		public String getValue() {
			return this.text;
		}
	}

	private OneTimeLoginNumber requestOneTimeLoginNumber(Context context, String id) {
		ResponseData responseData = new ResponseData();
		String otnRetrieveumber = "";
		try {
			SecureIdRequester secretRequester = new SecureIdRequester();
			// Any failure leaves the response content as an empty string, which yields a default
			// FAIL number.
			responseData = secretRequester.requestSignedToken(context, 8, true, null);
			otnRetrieveumber = responseData.mContent;
		} catch (Exception e) {
			Logger.logException(e);
		}

		// The raw response is parsed as JSON because it is not in the seven-field pipe form.
		return new OneTimeLoginNumber(otnRetrieveumber);
	}

	/**
	 * OneTime Login Number에 대한 과거로부터 저장된사용자 Preference에서 Help를 띄울것인지에 대한 결과를 리턴한다.
	 * 
	 * @return boolean
	 */
	public boolean isShowHelpPage(Context context) {
		return new LoginPreferenceManager(context).isOtnNoMoreHelpPage();
	}

	/**
	 * 관련 기능이 지원 되는 디바이스의 App ID로 호출이 되었는지 유효성을 판단하여 리턴한다.<br>
	 * <p>
	 * 현재는 항상 true를 반환한다.
	 * 
	 * @return boolean
	 */
	public boolean isValidApp(Context context) {
		return true;
	}

	/**
	 * 일회용비밀번호를 반환하는 routine<br>
	 * 현재 app에 일회용비밀번호가 저장되어 있는가를 먼저 체크하며,<br>
	 * 일회용비밀번호가 저장되어 있지 않거나 저장되어 있는, 일회용비밀번호가 만료된 경우에는 동기적으로 새 일회용비밀번호를 채번 시도한다.<br>
	 * 서버와의 통신 과정에서 네트워크 문제가 발생할 경우 일회용비밀번호를 가져오는데 실패할 수 있다.
	 * 
	 * @param loginId
	 *            현재 로그인 된 유저의 Id
	 * @return Status 정보를 포함한 OneTimeLoginNumber Instance
	 */
	public OneTimeLoginNumber loadOneTimeLoginNumber(Context context, String loginId, String primaryId,
			String secondaryId) {

		LoginPreferenceManager lpm = new LoginPreferenceManager(context);
		OneTimeLoginNumber otLoginNumber = lpm.getOneTimeLoginNumber();

		// A new number is requested at most once per call, and the result is saved even when it is
		// a failure.
		if (otLoginNumber == null || otLoginNumber.isValid() == false) {
			otLoginNumber = requestOneTimeLoginNumber(context, loginId);
			lpm.saveOneTimeLoginNumber(otLoginNumber);
		}
		// The id check runs only on SUCCESS, so failure statuses are returned unchanged.
		if (OneTimeNumberResponseStat.SUCCESS == otLoginNumber.getStatus()) {
			// A number issued for neither accepted id is blanked and marked WRONG_AUTH; this
			// change applies only to the returned object, not the saved copy.
			if (!otLoginNumber.getId().equalsIgnoreCase(primaryId)
					&& !otLoginNumber.getId().equalsIgnoreCase(secondaryId)) {
				otLoginNumber.discardNum();
				otLoginNumber.setStatus(OneTimeNumberResponseStat.WRONG_AUTH);
			}
		}

		// Never null: either the stored value or a newly constructed one.
		return otLoginNumber;
	}

	/**
	 * 저장되어 있는 일회용비밀번호를 삭제한다.<br>
	 * 
	 */
	public void removeOneTimeLoginNumber(Context context) {
		new LoginPreferenceManager(context).resetOneTimeLoginNumber();
	}

	/**
	 * OneTime 설명 페이지 다시 보지 않기 동의 설정한 상태임을 App 내부에 기록한다.
	 * 
	 */
	public void setNoShowHelpPage(Context context) {
		new LoginPreferenceManager(context).hideOtnHelpPage();
	}

}
