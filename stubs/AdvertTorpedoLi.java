import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the advert SDK that ExtendTorpedoMidlet shows before the game.
 * It serves no adverts: it shows a plain advert screen for a moment, then
 * hands the display back to the game through startOriginApp(). The right
 * soft key closes the suite instead.
 */
public final class AdvertTorpedoLi extends Canvas implements Runnable {
	private static AdvertTorpedoLi instance;
	private final ExtendTorpedoMidlet midlet;
	private boolean closed = false;

	private AdvertTorpedoLi(MIDlet midlet) {
		this.midlet = (ExtendTorpedoMidlet) midlet;
		setFullScreenMode(true);
	}

	public static AdvertTorpedoLi Instance(MIDlet midlet) {
		if (instance == null) instance = new AdvertTorpedoLi(midlet);
		return instance;
	}

	public boolean isStartScreen() {
		return true;
	}

	protected void showNotify() {
		new Thread(this).start();
	}

	// Leaves the advert for the game after a moment, from this thread, since
	// startOriginApp waits for the display to switch.
	public void run() {
		try { Thread.sleep(2000); }
		catch (InterruptedException e) {}
		synchronized (this) {
			if (closed || !isShown()) return;
			closed = true;
		}
		midlet.startOriginApp();
	}

	protected void keyPressed(int keyCode) {
		if (keyCode != -7) return;
		synchronized (this) {
			if (closed) return;
			closed = true;
		}
		midlet.destroyOriginApp();
		midlet.notifyDestroyed();
	}

	protected void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xFFFFFF);
		g.drawString("Advert", getWidth() / 2, getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
	}
}
