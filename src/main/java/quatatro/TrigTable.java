/*
 * Fills 1024-entry cosine and sine tables scaled by the radii and offset by the center. The arrays
 * are allocated on the first call and overwritten by later calls. With initCircle(256,256,0,0),
 * index 256 gives cos 0 and sin 256.
 */
package quatatro;

public final class TrigTable {

	public static int[] sinTable = null;
	public static int[] cosTable = null;
	
	public static final void initCircle(int radiusX, int radiusY, int centerX, int centerY) {
		if (sinTable == null) {
			 sinTable = new int[1024];
		}
	
		if (cosTable == null) {
			cosTable = new int[1024]; 
		}
		
	    for(int i = 0; i < 1024; i++) {
	         
	        double d = ((double) i * Math.PI * 2) / 1024;
	        
	        cosTable[i] = (int)(radiusX * Math.cos(d)) + centerX;
	        sinTable[i]  = (int)(radiusY * Math.sin(d)) + centerY;
	       
	    } // End of for
	    
	}// End of initCircle(int, int, int, int)

}
