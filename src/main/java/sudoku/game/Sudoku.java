/*
 * Runs a Sudoku game as a MIDlet: it shows the canvas, runs a startup thread that loads images,
 * restores any saved game and builds the menus, and saves state when the application is destroyed.
 * All game state lives in fields of the canvas. This class writes those fields as one
 * colon-separated string into record 1 of a record store and reads them back by position, so the
 * write order and read indices must stay aligned. A static store handle and the storeOpen flag are
 * shared by the open, read, write and close helpers. Saving and loading open the store when the
 * flag is clear, and closeStore clears both.
 */
package sudoku.game;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import sudoku.utils.Log;
import sudoku.utils.StringUtil;

/**
 * Owns the canvas, the message form and the save/restore logic, and runs its own startup routine
 * as a Runnable.
 */
public class Sudoku extends MIDlet implements Runnable {
	// States
	private final static int LOADING = 100;
	private final static int MENU = 150;

	// A reference to the game canvas
	public SudokuCanvas canvas =		null;
	// Info form
	public InfoForm		messageScreen =	null;
	// True if the phone supports color display
	public boolean colorDisplay =		false;

	// The record store for saving game
	protected static RecordStore recordStore =	null;

	// If the record store is open
	private boolean storeOpen =					false;

	// Constructor
	public Sudoku() {
		// Captured once, when the MIDlet is constructed.
		colorDisplay = Display.getDisplay(this).isColor();
		if(canvas == null) canvas =	new SudokuCanvas(this, Display.getDisplay(this));
	}
	
	// Start application, gets called when the game is resumed
	public void startApp() {
		canvas.gameState =			430;
		Display.getDisplay(this).setCurrent(canvas);
		canvas.repaint();
	}
	
	// Start the game thread
	protected final void startThread() {
		// Runs run() on a separate thread, so the three-second loading pause and the image loading
		// happen outside the caller's thread.
		Thread thread = new Thread(this);
        thread.start();
	}
	
	// Start the game proper
	public void run() {
		System.out.println("Running...");
		Display display = Display.getDisplay(this);
		display.getCurrent();
		System.out.println("Is null...");
		Display.getDisplay(this).setCurrent(canvas);
		canvas.repaint();
		// The canvas is repainted in the loading state and held there for three seconds before the
		// images are loaded.
		canvas.gameState = LOADING;
		canvas.repaint();

		try { Thread.sleep(3000); }
		catch(InterruptedException ie) {}

		canvas.loadImages();
		canvas.gameState = MENU;
		// Restore failures are only logged, so a corrupt or partial save still leads to the menus
		// being built and shown.
		try { if(hasSavedGame()) {
				loadGame();
				canvas.updateMainMenu();
			  }
		} catch(Exception restoreException) { Log.error(restoreException.getMessage()); }
		canvas.buildGameMenu();
		canvas.applyLayout();
		if(canvas.gameState == 199) canvas.gameState = MENU;
		canvas.repaint();
		System.gc();
	}
	
	// Pause application, gets called when the game is switched out
	public void pauseApp() {}
	
	// Destroy application, gets called when the game exits
	public void destroyApp(boolean unconditional) {
		// Marks the canvas paused before saving; building the save string also stops the timer.
		canvas.isPaused = true;
		saveGame();
	}
	
	// Destroys the game
	public final void quit() {
		destroyApp(false);
		notifyDestroyed();
	}
	
	// Show a message to the user
	public final void showMessage(String message) {
		// A new form is created for each message, and the canvas is replaced on screen until
		// showCanvas is called.
		messageScreen = new InfoForm(this, message);
		Display.getDisplay(this).setCurrent(messageScreen);
	}

	// Shows the game canvas
	public final void showCanvas() {
		// Drops the form reference before collecting, so the old form can be reclaimed.
		messageScreen = null;
		System.gc();
		if(canvas == null) canvas =	new SudokuCanvas(this, Display.getDisplay(this));
		Display.getDisplay(this).setCurrent(canvas);
	}


	// Opens the game's record store
	private static void openStore() 
							throws RecordStoreException {
		// Reuses the shared static handle when it exists. Otherwise the store is opened, and
		// created if absent.
		if(recordStore == null) recordStore =	RecordStore.openRecordStore("sudoku_sav1", true);
	}

	// Closes the game's record store
	protected final void closeStore() throws RecordStoreException {
		// Close the store
		if(recordStore != null) {
			recordStore.closeRecordStore();
			recordStore =		null;
                }
		// Clearing the flag makes the next save or load reopen the store.
		storeOpen =			false;
	}

	// Adds a record to the record store
	protected static void addRecord(String newRecord) throws RecordStoreException {
		// A null or empty string is stored as an empty record rather than skipped, so record
		// numbering still advances.
		if(newRecord != null && newRecord.length() != 0) recordStore.addRecord(newRecord.getBytes(), 0, newRecord.length());
		else recordStore.addRecord(null, 0, 0);
	}

	// Updates a record in the record store
	protected static void updateRecord(int recordId, String newRecord) throws RecordStoreException {
		byte[] rec =		new byte[0];
		if(newRecord != null && newRecord.length() != 0) recordStore.setRecord(recordId, newRecord.getBytes(), 0, newRecord.length());
		else recordStore.setRecord(recordId, rec, 0, 0);
	}

	// Returns the saved game data from the record store
	protected static String readSaveData() throws RecordStoreException {
		// Record 1 holds the whole save. A missing or empty record becomes "".
		byte[] rec = recordStore.getRecord(1);
		if (rec == null || rec.length == 0) return "";
		else return new String(rec);
	}

	// Save the current game settings
	protected final void saveGame() {
		try { writeSaveData();	}
		catch(RecordStoreException rse) { Log.error(rse.getMessage()); }
		catch(Exception ex) { Log.error(ex.getMessage()); }
		try {	closeStore(); }									// Close the record store connection
		catch(RecordStoreException rse) { Log.error(rse.getMessage()); }
		catch(Exception ex) { Log.error(ex.getMessage()); }
	}
	
	// Returns true if there is a saved game on the device
	private boolean hasSavedGame() throws Exception {
		// Treats the save as present when it splits into at least 10 colon-separated fields. An
		// unreadable record counts as empty data and is logged. The store is left open for
		// loadGame to reuse.
		boolean success =		true;
		String strTemp =		"";

		if(!storeOpen) {
			try { openOrCreateStore(); }
			catch(Exception e) {}
		}
		try { strTemp =			readSaveData(); }
		catch(Exception e) {
			Log.error("Record not found: " + e.getMessage()); 
			strTemp =			"";
		}
		Vector items =			null;
		try { items =			StringUtil.split(strTemp, ":"); }
                catch(Exception e) { throw new Exception(e.getMessage()); }
		if(items == null || items.size() < 10) success =	false;
		return success;
	}
		
	// Loads the saved game settings
	private void loadGame() 
				throws Exception {
		Vector items =			null;
		String s =			null;
		int length =			0;

		if(!storeOpen) {
			try { openOrCreateStore(); }
			catch(Exception e) { Log.error(e.getMessage()); }
		}

		// Read errors are rethrown so run() logs them and skips the rest of the restore.
		try { s =			readSaveData(); length =		s.length(); }
		catch(Exception e) { Log.error(e.getMessage()); throw new Exception(e.getMessage()); }
		// Parse the commands out
		items =				StringUtil.split(s, ":");
		// Field 0, the saved gameState, is not read back. The state is forced to MENU, and fields
		// 1 to 13 are assigned in the same order buildSaveString wrote them.
		canvas.gameState =			MENU;
		canvas.hasSavedGame =		Integer.parseInt((String)items.elementAt(1));
		canvas.level =			Integer.parseInt((String)items.elementAt(2));
		canvas.gameLevel =			Integer.parseInt((String)items.elementAt(3));
		canvas.winShown =			Integer.parseInt((String)items.elementAt(4));
		canvas.reserved =			Integer.parseInt((String)items.elementAt(5));
		canvas.quickKeys =			Integer.parseInt((String)items.elementAt(6));
		canvas.mistakesOn =			Integer.parseInt((String)items.elementAt(7));
		canvas.inGame =				Integer.parseInt((String)items.elementAt(8));
		canvas.markMode =			Integer.parseInt((String)items.elementAt(9));
		canvas.cursorCol =			Integer.parseInt((String)items.elementAt(10));	
		canvas.cursorRow =			Integer.parseInt((String)items.elementAt(11));
		canvas.clueCount =			Integer.parseInt((String)items.elementAt(12));
		canvas.elapsedMillis =		Long.parseLong((String)items.elementAt(13));
		// Parse the highscores out
		Vector scores =			null;
		Vector scoreRow =		null;
		Vector scoreParts =		null;
		String score =			null;
		// Field 14 holds 5 groups separated by "-", each with 5 "time.date" entries separated by
		// ",". Entry j of group i goes to index i*5+j, so group 2, entry 3 fills index 13.
		scores =			StringUtil.split((String)items.elementAt(14), "-");
		for(int i = 0; i < 5; i++) {
			scoreRow =		StringUtil.split((String)scores.elementAt(i), ",");
			for(int j = 0; j < 5; j++) {
				score =	(String)scoreRow.elementAt(j);
				int k =	i * 5 + j;
				scoreParts =	StringUtil.split(score, ".");
				canvas.highscoreTimes[k] =	Long.parseLong((String)scoreParts.elementAt(0));
				canvas.highscoreDates[k] =	Long.parseLong((String)scoreParts.elementAt(1));
				}
			}
		// Parse the cells out
		Vector cellItems =		StringUtil.split((String)items.elementAt(15), "-");
		for(int i = 0; i < 9; i++) {
			for(int j = 0; j < 9; j++) {
				// The string lists cells with i outer and j inner, but the array index is i + j*9.
				// For i=1, j=2, string position 11 fills cells[19]. buildSaveString uses the same
				// mapping, so the layout round-trips.
				int k =	i + (j * 9);
				canvas.cells[k].fromSaveString((String)cellItems.elementAt(i * 9 + j));
				}
			}

		canvas.symbolSet =	Integer.parseInt((String)items.elementAt(16));

              
                System.out.println("SOUND IS SETTING 3");

		// Closing here also clears storeOpen, so a later save reopens the store.
		closeStore();		// Close the store

		System.gc();
	}

	// Write the game save data to the record store
	private void writeSaveData() 
							throws RecordStoreException {
		String s =			null;
		if(!storeOpen) {
			try { openOrCreateStore(); }
			catch(Exception e) { Log.error(e.getMessage()); }
		}
		try {
			s =						buildSaveString();
			// If any record has ever been added, record 1 is overwritten. In a fresh store the
			// added record becomes record 1, the one readSaveData reads.
			if(storeOpen && recordStore.getNextRecordID() > 1) updateRecord(1, s);
			else addRecord(s);
		}
		catch(RecordStoreException rse) { Log.error(rse.getMessage()); }
	}
	
	// Open or create the record store
	private void openOrCreateStore() {
		// If the store cannot be opened, it is deleted and reopened. This discards any existing
		// save, and the flag ends true only if the second attempt succeeds.
		storeOpen = true;
		try { openStore(); }
		catch(RecordStoreException rse) { storeOpen = false; }
		if(!storeOpen) {
			try {
				RecordStore.deleteRecordStore("sudoku_sav1");
				openStore();
				storeOpen =		true;
			} catch(RecordStoreException rse) { Log.error(rse.getMessage()); }
		}
	}
	
	// Build the save string
	private String buildSaveString() {
		// Field order: state, thirteen settings and counters, high scores, cells, symbol set,
		// sound state. loadGame reads these by index, so adding or reordering fields here must be
		// mirrored there.
		StringBuffer strToSave =	new StringBuffer();

		strToSave.append(canvas.gameState);
		strToSave.append(":");
		strToSave.append(canvas.hasSavedGame);
		strToSave.append(":");
		strToSave.append(canvas.level);
		strToSave.append(":");
		strToSave.append(canvas.gameLevel);
		strToSave.append(":");
		strToSave.append(canvas.winShown);
		strToSave.append(":");
		strToSave.append(canvas.reserved);
		strToSave.append(":");
		strToSave.append(canvas.quickKeys);
		strToSave.append(":");
		strToSave.append(canvas.mistakesOn);
		strToSave.append(":");
		strToSave.append(canvas.inGame);
		strToSave.append(":");
		strToSave.append(canvas.markMode);
		strToSave.append(":");
		strToSave.append(canvas.cursorCol);
		strToSave.append(":");
		strToSave.append(canvas.cursorRow);
		// The timer is stopped before the elapsed time is appended.
		canvas.stopTimer();
		strToSave.append(":");
		strToSave.append(canvas.clueCount);
		strToSave.append(":");		
		strToSave.append(canvas.elapsedMillis);
		strToSave.append(":");
		// Save the highscores
		for(int i = 0; i < 5; i++) {
			for(int j = 0; j < 5; j++) {
				strToSave.append(canvas.highscoreTimes[i * 5 + j]);
				strToSave.append(".");
				strToSave.append(canvas.highscoreDates[i * 5 + j]);
				// Each entry ends with "," and each group with "-". loadGame reads only the first
				// five of each, so the trailing separators are never parsed.
				strToSave.append(",");
				}
			strToSave.append("-");
			}
		strToSave.append(":");
		// Save the cells
		for(int i = 0; i < 9; i++) {
			for(int j = 0; j < 9; j++) {
				// Uses the same column-major index as loadGame, so cell order in the string
				// matches on reload.
				strToSave.append(canvas.cells[i + (j * 9)].toSaveString());
				strToSave.append("-");
				}
			}
		strToSave.append(":");
		strToSave.append(canvas.symbolSet);
		strToSave.append(":");
		strToSave.append(canvas.soundState);
		return strToSave.toString();
	}
}
