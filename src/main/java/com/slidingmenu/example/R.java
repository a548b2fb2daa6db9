package com.slidingmenu.example;

public final class R {
	public static final class anim {
		public static final int activity_move_down = 0x7f050002;
		public static final int activity_move_hold = 0x7f050003;
		public static final int activity_move_up = 0x7f050008;
	}
}
