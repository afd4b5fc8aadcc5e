/*
 * Runs on its own thread to animate eye blinks: about once a second it flips blinkState between 0
 * and 1, picks a new eyeToBlink and asks the canvas to repaint. The blink state is held in static
 * fields, so the constructor's canvas replaces the one shared by all instances. The outer loop
 * ends only when canvas.isPaused becomes true.
 */
package sudoku.game;

import java.util.Random;

public final class EyeBlinker implements Runnable {
	public static SudokuCanvas canvas;
	public static int blinkState = 0;
	public static int lastEyeToBlink = 0;
	public static int eyeToBlink = 0;
	Random random = new Random();
	public static boolean paused = false;
	  
	  public EyeBlinker(SudokuCanvas canvas){
		  this.canvas = canvas;
		  
	  }
	  
	  public synchronized void run() {

		  System.out.println("starting...");
	  
		  if(canvas == null)
			  System.out.println("canvas is null...");
		  
		  while(canvas.isPaused == false){
			  
			  while( !paused ) {
				  try {
					  System.out.println("running");
					  // This waits on this object's monitor, which run holds because it is
					  // synchronized, so the pause lasts about a second unless something notifies
					  // it.
					  this.wait(1000);
				  
					  System.out.println("lastEyeToBlink " + eyeToBlink);
					  
					  // The eye is recorded as the last one only on the opening half of a blink
					  // (state 0), and only when it is a valid index into the eyeX table.
					  if( blinkState == 0 && 
							  eyeToBlink < LayoutConstants.eyeX.length)
					  {
						  System.out.println("lastEyeToBlink " + eyeToBlink);
						  lastEyeToBlink = eyeToBlink;
					  }
					  
					  // pick a new eye, avoiding the one that blinked last
					  eyeToBlink = ( Math.abs(random.nextInt()) % 12  ) + 1;
					  
					  // On a repeat the code steps to the next eye, modulo the eyeX length: with
					  // four entries, a repeated 3 becomes 0.
					  if(eyeToBlink == lastEyeToBlink)
						  eyeToBlink = (eyeToBlink + 1) % LayoutConstants.eyeX.length;

					  System.out.println("rand " + eyeToBlink);
				  
					  blinkState =  1 - blinkState;  
					  System.out.println("eye_blink_state " + blinkState);
				
				  } catch(InterruptedException ie){
					  System.out.println("Draw interrupt");
				  }  
				  canvas.repaint();
			  }
		  } //end loop
		  System.out.println("IS STOPPED");
	     
	  }//end run
}//end class
