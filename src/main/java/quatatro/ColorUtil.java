/*
 * Packs three channels into 0xRRGGBB, each masked to 8 bits.
 */
package quatatro;

public final class ColorUtil {


	public static final int rgb(int red, int green, int blue) {
		return ((red & 0xFF) << 16) + ((green & 0xFF) << 8) + (blue & 0xFF);
	}

}
