package com.nokia.mid.ui;

/**
 * Stand-in for Nokia's device control API, which BacklightMidlet calls to
 * turn the backlight on. The emulated phone has no backlight to drive, so
 * the call does nothing.
 */
public final class DeviceControl {

	public static void setLights(int light, int level) {
	}
}
