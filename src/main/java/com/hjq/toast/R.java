package com.hjq.toast;

public final class R {
	private R() { }
	public static final class drawable {
		private drawable() { }
		public static int toast_success_bg = 0x7f0802d2;
		public static int toast_success_bg_swap = 0x7f0802d3;
	}
	public static final class id {
		private id() { }
		public static int icon = 0x7f0a01b5;
		public static int icon_swap = 0x7f0a01b7;
		public static int toast_layout_root = 0x7f0a041a;
	}
	public static final class layout {
		private layout() { }
		public static int toast_success = 0x7f0d018f;
		public static int toast_swap_fails = 0x7f0d0190;
		public static int toast_swap_success = 0x7f0d0191;
	}
	public static final class mipmap {
		private mipmap() { }
		public static int icon_swap_fails = 0x7f1000bc;
		public static int icon_swap_toast_right = 0x7f1000bd;
		public static int icon_toast_success = 0x7f1000be;
		public static int icon_toast_swap_success = 0x7f1000bf;
	}
}
