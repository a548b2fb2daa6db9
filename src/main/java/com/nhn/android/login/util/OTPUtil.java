package com.nhn.android.login.util;

import android.content.Context;
import android.os.Build;

import com.nhn.android.login.proguard.GlobalStatus;

/**
 * 기기에 설치된 OTP 모듈(com.mobilians.naverotp.OTPStub, 실행 중에 찾는다)의 현재 OTP 번호.
 */
public class OTPUtil {

	/** OTP 파일이 없으면 "", 모듈이 없거나 오류가 나면 null */
	public static String getOtp() {
		// A new module instance on every call, with nothing cached.
		try {
			Class<?> otpStub = Class.forName("com.mobilians.naverotp.OTPStub");
			Object stub = otpStub.getDeclaredConstructor(Context.class).newInstance(GlobalStatus.getContext());
			// A missing OTP file gives "", unlike an error, which gives null.
			if (!Boolean.TRUE.equals(otpStub.getMethod("isExistOtpFile").invoke(stub))) {
				return "";
			}
			// Uses the same Build.DEVICE argument as OtpSessionManager.getOtp.
			return (String) otpStub.getMethod("getOtpNumber", String.class).invoke(stub, String.format("%s", Build.DEVICE));
		} catch (Exception e) {
			return null;
		}
	}
}
