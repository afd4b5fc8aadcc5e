/*
 * Plays one media resource on a background thread. setMedia stores the resource path and content
 * type in static fields shared by every instance, plus this instance's loop count. The first play
 * call starts a thread whose run builds and starts the Player; later play calls call start on that
 * player again. stop sets the stopped flag that the thread polls every 100 ms, waits briefly, then
 * closes the player and drops the thread, so the next play starts a fresh one.
 */
package sudoku.game;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer extends Canvas 
	implements Runnable 
{
	public static String mediaResource;
	public static String mediaType;
	private boolean stopped;	   
	private Player player;
	public int loopCount;
	private Thread playerThread;
	
    public final void paint(Graphics g) {
	}
    
    public final void setMedia(String resource, String type, int loop)
    {
    	mediaResource = resource;
    	mediaType = type;
    	this.loopCount = loop;
    }
    
    private void createPlayer() 
    {
        try {
        	InputStream is = getClass().getResourceAsStream(SoundPlayer.mediaResource);
        	System.out.println("player " + is + " "+ SoundPlayer.mediaType + " " + SoundPlayer.mediaResource);
			player = Manager.createPlayer(is, SoundPlayer.mediaType);
			player.setLoopCount(loopCount);
			player.realize();			
			VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
			control.setLevel(100);
		} catch (Exception e) {
			// On any failure the half-built player is closed and cleared. run's next call on the
			// null player then throws, and run logs a problem.
			if (player != null) {
				player.close();
				player = null;
			}
		} 		
	}
    
    private void startThread()
    {
		playerThread = new Thread(this);  // the thread runs this object's run()
		stopped = false;
		playerThread.start();			
    }

    public final void play(){
    
    	if(playerThread == null)
    	{
    		startThread();
    		return;
    	}
 
		if(player !=null) {
			try {
				player.start();
			} catch (Exception e) {
			}				
		}
	}
    
    public final void stop() {

    	try {
			stopped = true;       	
			playerThread = null;
			// This 100 ms sleep matches the run loop's polling period, giving the thread a chance
			// to see stopped before the player is closed.
			Thread.sleep(100);
			if (player != null) {
				player.close();
				player = null;
			}			
		} catch (Exception e) {
			System.err.println("Problem closing player");
		}
    }
    
	public final void run() {

		if (player == null) {
			// not started yet: create and start the player
			try {
				createPlayer();
				player.realize();
				player.start();
			} catch (Exception e) {
				System.err.println("Problem running player");
			}
		}
		while(!stopped){
	        try {
	        	Thread.sleep(100); 
	        } catch (Exception e) {  
	        }
		}
    } 
}
