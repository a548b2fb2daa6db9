package com.nhn.android.pweindicator;

public final class R {

	public static final class drawable {
		public static final int ind_address = 2130837956;
		public static final int ind_calendar = 2130837957;
		public static final int ind_camera = 2130837958;
		public static final int ind_mail = 2130837959;
		public static final int ind_memo = 2130837960;
		public static final int ind_naver = 2130837961;
	}
}
