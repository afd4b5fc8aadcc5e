package com.motorola.multimedia;

/**
 * Stand-in for Motorola's lighting API, which BacklightMidlet calls to turn
 * the backlight on. The emulated phone has no backlight, so it does nothing.
 */
public final class Lighting {

	public static void backlightOn() {
	}
}
