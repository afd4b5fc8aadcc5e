package com.samsung.util;

/**
 * Stand-in for Samsung's LCD light API, which BacklightMidlet calls to turn
 * the backlight on. The emulated phone has no backlight, so it does nothing.
 */
public final class LCDLight {

	public static void on(int duration) {
	}
}
