package quatatro;

public final class ArrayUtil {

	public static final void fill(int[] array, int value) {
		for (int i = 0; i < array.length; ++i) {
			array[i] = value;
		}
	}// End of fill(int[], int)

	/**
	 * Copies forward one byte at a time. Both srcPos+length and dstPos+length must stay within
	 * their arrays.
	 */
	public static final void copyBytes(byte[] dst,  int dstPos,
			                           byte[] src,  int srcPos,
			                           int length) {
		for (int i = 0; i < length; ++i) {
			dst[dstPos + i] = src[srcPos + i]; //copy over each index 
		}
	}// End of copyBytes(byte[], int, byte[], int, int)

}// End of ArrayUtil

//EOC
