package com.motorola.funlight;

/**
 * Stand-in for Motorola's FunLight API, which BacklightMidlet calls to light
 * a region white. The emulated phone has no lights: a region is this class
 * itself and setting its colour does nothing.
 */
public final class FunLight {

	public static FunLight getRegion(int id) {
		return new FunLight();
	}

	public void setColor(int color) {
	}
}
