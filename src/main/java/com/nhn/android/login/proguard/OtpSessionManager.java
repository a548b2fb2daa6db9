/*
 * Wraps an OTP module that is found by reflection. loadOtp must run first to create the stub and
 * check its key file; after that, getOtp asks the stub for a number keyed by the device name.
 * invoke makes every call on the stub and turns any failure into OTPException.
 */
package com.nhn.android.login.proguard;

import android.content.Context;
import android.os.Build;

import com.mobilians.naverotp.exception.KeyExchangeException;
import com.mobilians.naverotp.exception.OTPException;
import com.mobilians.naverotp.util.DecoderException;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.apache.http.client.ClientProtocolException;

/**
 * 기기에 설치된 OTP 모듈(com.mobilians.naverotp.OTPStub, 실행 중에 찾는다)로 OTP 번호를 만든다.
 * 번호는 60초마다 바뀐다. 모듈이 없으면 loadOtp가 OTPException을 던진다.
 */
public class OtpSessionManager {
	private static final long PERIOD_SECONDS = 60;

	private final Context context;
	private Object otpStub;
	private Class<?> otpStubClass;

	public OtpSessionManager(Context context) {
		this.context = context;
	}

	/** OTP 모듈을 불러오고 OTP 파일이 있는지 확인한다. */
	public void loadOtp() throws ClientProtocolException, IOException, DecoderException, KeyExchangeException, OTPException {
		try {
			otpStubClass = Class.forName("com.mobilians.naverotp.OTPStub");
			Constructor<?> constructor = otpStubClass.getDeclaredConstructor(Context.class);
			otpStub = constructor.newInstance(context);
		} catch (ClassNotFoundException e) {
			throw new OTPException("OTP module is not installed");
		} catch (Exception e) {
			throw new OTPException("OTP module error: " + e.getMessage());
		}
		// A false answer, or an answer that is not a Boolean, counts as not registered.
		if (!Boolean.TRUE.equals(invoke("isExistOtpFile", new Class<?>[0]))) {
			throw new KeyExchangeException("OTP key is not registered");
		}
	}

	public String getDeviceId() {
		// This is the same device value that OTPUtil passes to getOtpNumber; a null Build.DEVICE
		// would become "null".
		return String.format("%s", Build.DEVICE);
	}

	public String getOtp() throws IOException, DecoderException, OTPException {
		if (otpStub == null) {
			throw new OTPException("OTP is not loaded");
		}
		return (String) invoke("getOtpNumber", new Class<?>[] {String.class}, getDeviceId());
	}

	/** 지금 번호가 바뀌기까지 남은 초 */
	public long getRemainingTime() {
		// Counts down within each 60-second window: at second 125 it returns 60 - 5 = 55, and on a
		// boundary such as 120 it returns 60, never 0.
		return PERIOD_SECONDS - (System.currentTimeMillis() / 1000) % PERIOD_SECONDS;
	}

	/** 모듈을 불러와서 번호를 다시 만들 수 있을 때 */
	public boolean isRefreshable() {
		return otpStub != null;
	}

	/** OTP 도움말을 다시 보이지 않게 한다. */
	public void setNoShowHelpPage(Context context) {
		new LoginPreferenceManager(context).hideOtpHelpPage();
	}

	/**
	 * Only public methods are found. An exception thrown by the module is unwrapped to its own
	 * message. Lookup failures, including a null stub class before loadOtp, keep the message of
	 * the reflection error.
	 */
	private Object invoke(String name, Class<?>[] types, Object... args) throws OTPException {
		try {
			return otpStubClass.getMethod(name, types).invoke(otpStub, args);
		} catch (InvocationTargetException e) {
			throw new OTPException(String.valueOf(e.getTargetException().getMessage()));
		} catch (Exception e) {
			throw new OTPException(e.getMessage());
		}
	}
}
