/*
 * Static drawing helpers for a Sudoku game on a MIDP canvas. They draw the main menu, the
 * high-score table, word-wrapped message boxes, a popup menu, the soft keys (as LCDUI commands or
 * as button images) and the 9x9 play grid with its digits, pencil marks and blinking eyes. Each
 * method reads its layout and state from the `SudokuCanvas` fields passed in (cells, preloaded
 * images, `symbolSet`, `gameState`, `hintVisible`), from `LayoutConstants` and `Options` fonts,
 * and from `EyeBlinker`. Several methods save the `Graphics` colour on entry and restore it before
 * returning. `drawGrid` relies on `drawCell` filling a cell's background before the digit image is
 * drawn over it.
 */
package sudoku.game;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sudoku.utils.StringUtil;

public final class MenuPainter {

	/**
	 * Draws the menu background, then each item centred horizontally, with rows 23 pixels apart
	 * starting at `menuTop`. `menuTop` is 80 by default. On a 320-pixel-high canvas a 3-item menu
	 * starts at 110 - 4 = 106. Otherwise fewer than five items start at 90 (86 for three items),
	 * and a single item sits at `height/2 - 8`. An `index` matching no item, such as -1, leaves
	 * every row unhighlighted.
	 */
	public static void drawMenu(SudokuCanvas c, Graphics g, String[] menu, int index) {

		g.setFont(Options.regularFont);
		int oldColour = g.getColor();

		Font f = g.getFont();
		int fontHeight = f.getHeight();

		g.drawImage(c.mainMenuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(255, 255, 255);

		int localIndex = 0;
		int menuTop = 80;

		if (((c.getHeight() == 320) && (menu.length == 3)))
			menuTop += 30;
		else if (menu.length < 5)
			menuTop = 90;

		if (menu.length == 3)
			menuTop -= 4;
		if (menu.length == 1)
			menuTop = (c.getHeight() / 2) - 8;

		g.setColor(255, 255, 255);

		for (int i = 0; i < menu.length; i++) {
			String menuItem = menu[i];
			// Centres the item and shifts it one pixel left, e.g. a 60-pixel item on a 240-pixel
			// screen gets x = (240 - 60) / 2 - 1 = 89.
			int itemX = (c.getWidth() - f.stringWidth(menuItem)) / 2 - 1;

			if (i == index) {
				int itemWidth = f.stringWidth(menuItem);
				int original = g.getColor();

				if (index > -1) {
					if (c.midlet.colorDisplay)
						g.setColor(0xFF, 0x66, 0x00);
					else
						g.setColor(0xFF, 0xFF, 0xFF);
					// The highlight bar reaches 4 pixels past the text on each side and one pixel
					// above and below it.
					g.fillRect(itemX - 4, menuTop + (localIndex * 23) - 1, itemWidth + 8, fontHeight + 2);
				}

				if (c.midlet.colorDisplay)
					g.setColor(0xFF, 0xFF, 0xFF);
				else
					g.setColor(0x00, 0x00, 0x00);

				g.drawString(menuItem, itemX, menuTop + (localIndex * 23), Graphics.TOP | Graphics.LEFT);
				g.setColor(original);
			} else {
				// On a monochrome display every unselected item gets a black block behind it
				// before its white text is drawn.
				if (!c.midlet.colorDisplay) {
					int itemWidth = f.stringWidth(menuItem);
					g.setColor(0x00, 0x00, 0x00);
					g.fillRect(itemX - 2, menuTop + (localIndex * 23), itemWidth + 2, fontHeight - 1);
					g.setColor(0xFF, 0xFF, 0xFF);
				}
				g.setColor(0xFF, 0xFF, 0xFF);
				g.drawString(menuItem, itemX, menuTop + (localIndex * 23), Graphics.TOP | Graphics.LEFT);
			}
			localIndex++;
		}
		g.setColor(oldColour);
	}

	/**
	 * Draws `background` at the origin, then the two columns in white. Row i of each column is at
	 * `startY + 23*i`, and the columns may differ in length.
	 */
	public static void drawHighscoreTable(Graphics g, int startY, String[] leftCol, int leftX, String[] rightCol,
			int rightX, Image background) {

		g.setFont(Options.boldFont);
		int oldColour = g.getColor();

		Font f = g.getFont();
		int fontHeight = f.getHeight();

		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0, 0, 0);

		// draw menu
		g.setColor(255, 255, 255);
		for (int i1 = 0; i1 < leftCol.length; i1++)
			g.drawString(leftCol[i1], leftX, startY + (i1 * 23), Graphics.TOP | Graphics.LEFT);

		for (int i1 = 0; i1 < rightCol.length; i1++)
			g.drawString(rightCol[i1], rightX, startY + (i1 * 23), Graphics.TOP | Graphics.LEFT);

		g.setColor(oldColour);
	}

	/**
	 * Wraps `text` at spaces into at most nine lines in `line`, then sizes a box to the widest
	 * line and the line count. With `isTitle` the box is drawn centred on screen; otherwise a box
	 * anchored to the bottom-right corner is drawn.
	 */
	public static void drawMessage(SudokuCanvas c, Graphics g, String text, boolean isTitle) {
		int w, h;

		w = 0;
		h = 0;
		int start;
		int stringW = 0;
		String[] line = new String[9];
		Vector v;

		// available width for the text
		w = c.getWidth();

		// Leaves an 8-pixel margin from the canvas width.
		w -= 8;

		v = StringUtil.split(text, " ");

		// Text somewhat wider than one line but under one and a half widths is split into two
		// balanced lines. For example, with w = 232 and a 300-pixel text, 300 lies between 202 and
		// 348, so the wrap width is 300/2 + 20 = 170.
		if (g.getFont().stringWidth(text) > w - 30 && g.getFont().stringWidth(text) < w + w / 2) {
			stringW = g.getFont().stringWidth(text) / 2 + 20;

			start = 0;
			for (int i = 0; i < v.size(); i++) {

				// Each word goes into the first line from `start` that is still empty or can take
				// it; setting `z` to `line.length` ends the search. Because `start` only moves
				// forward, earlier lines are never reopened. A word that fits none of the nine
				// lines is not placed.
				for (int z = start; z < line.length; z++) {

					if (start != z)
						start = z;
					if (line[z] == null) {
						line[z] = "" + v.elementAt(i) + " ";
						z = line.length;
					} else {
						// The fit test measures the word without its trailing space, though the
						// space is appended as well.
						if (g.getFont().stringWidth(line[z] + v.elementAt(i).toString()) < stringW) {
							line[z] = line[z] + v.elementAt(i) + " ";
							z = line.length;
						}
					}
				}
			}
		} else {
			start = 0;
			for (int i = 0; i < v.size(); i++) {

				for (int z = start; z < line.length; z++) {

					if (start != z)
						start = z;
					if (line[z] == null) {
						line[z] = "" + v.elementAt(i) + " ";
						z = line.length;
					} else {
						// Ordinary wrap width is the available width less 6 pixels.
						if (g.getFont().stringWidth(line[z] + v.elementAt(i).toString()) < (w - 6)) {
							line[z] = line[z] + v.elementAt(i) + " ";
							z = line.length;
						}
					}
				}
			}
		}

		// A single line wider than half the width plus 10 is rewrapped into a narrower column of
		// `w/2 + 3`. For example, w = 232 and a 130-pixel line gives 130 > 126, so the text
		// rewraps at 119. Only `line[0]` needs clearing, since `line[1]` is already null.
		if (line[1] == null && g.getFont().stringWidth(line[0]) > (w / 2) + 10) {
			start = 0;
			line[0] = null;
			for (int i = 0; i < v.size(); i++) {

				for (int z = start; z < line.length; z++) {

					if (start != z)
						start = z;
					if (line[z] == null) {
						line[z] = "" + v.elementAt(i) + " ";
						z = line.length;
					} else {
						if (g.getFont().stringWidth(line[z] + v.elementAt(i).toString()) < ((w / 2) + 3)) {
							line[z] = line[z] + v.elementAt(i) + " ";
							z = line.length;
						}
					}
				}
			}
		}

		// Finds the widest line; lines from index 2 onward are skipped when null or empty.
		int maxStringWidth = g.getFont().stringWidth(line[0]);

		if (line[1] != null && maxStringWidth < g.getFont().stringWidth(line[1]))
			maxStringWidth = g.getFont().stringWidth(line[1]);
		if (line[2] != null && line[2].compareTo("") != 0 && maxStringWidth < g.getFont().stringWidth(line[2]))
			maxStringWidth = g.getFont().stringWidth(line[2]);
		if (line[3] != null && line[3].compareTo("") != 0 && maxStringWidth < g.getFont().stringWidth(line[3]))
			maxStringWidth = g.getFont().stringWidth(line[3]);
		if (line[4] != null && line[4].compareTo("") != 0 && maxStringWidth < g.getFont().stringWidth(line[4]))
			maxStringWidth = g.getFont().stringWidth(line[4]);
		if (line[5] != null && line[5].compareTo("") != 0 && maxStringWidth < g.getFont().stringWidth(line[5]))
			maxStringWidth = g.getFont().stringWidth(line[5]);
		if (line[6] != null && line[6].compareTo("") != 0 && maxStringWidth < g.getFont().stringWidth(line[6]))
			maxStringWidth = g.getFont().stringWidth(line[6]);
		if (line[7] != null && line[7].compareTo("") != 0 && maxStringWidth < g.getFont().stringWidth(line[7]))
			maxStringWidth = g.getFont().stringWidth(line[7]);
		if (line[8] != null && line[8].compareTo("") != 0 && maxStringWidth < g.getFont().stringWidth(line[8]))
			maxStringWidth = g.getFont().stringWidth(line[8]);

		// Adds 3 pixels to match the 3-pixel text indent inside the box.
		maxStringWidth += 3;

		// Lines fill in order, so the highest non-null index plus one is the line count.
		int lineCount = 1;
		if (line[1] != null)
			lineCount = 2;
		if (line[2] != null)
			lineCount = 3;
		if (line[3] != null)
			lineCount = 4;
		if (line[4] != null)
			lineCount = 5;
		if (line[5] != null)
			lineCount = 6;
		if (line[6] != null)
			lineCount = 7;
		if (line[7] != null)
			lineCount = 8;
		if (line[8] != null)
			lineCount = 9;

		// Each line occupies the font height plus 3 pixels of spacing.
		int totalLineHeight = ((g.getFont().getHeight() + 3) * lineCount);

		// `w` and `h` are reused as the box's left and top, with the box raised by `gap` pixels.
		if (isTitle) {
			w = (c.getWidth() / 2) - (maxStringWidth / 2);
			h = (c.getHeight() / 2) - (totalLineHeight / 2);

			int gap = 12;

			// The box is filled with a lighter blue unless `symbolSet` is 0 and `gameState` is 300
			// or 311.
			if (c.symbolSet != 0 || (c.gameState != 300 && c.gameState != 311)) {
				g.setColor(0xFF, 0xFF, 0xFF);
				// A white rectangle one pixel larger than the blue fill forms the box border.
				g.fillRect(w - 1, h - gap - 3, maxStringWidth + 1, totalLineHeight + 6);

				g.setColor(0x00, 0x66, 0xFF);
				g.fillRect(w, h - gap - 2, maxStringWidth - 1, totalLineHeight + 4);
				g.setColor(0xFF, 0xFF, 0xFF);
			} else {
				g.setColor(0xFF, 0xFF, 0xFF);
				g.fillRect(w - 1, h - gap - 3, maxStringWidth + 1, totalLineHeight + 6);

				g.setColor(0x00, 0x59, 0x8A);
				g.fillRect(w, h - gap - 2, maxStringWidth - 1, totalLineHeight + 4);
				g.setColor(0xFF, 0xFF, 0xFF);
			}

			// draw line1 of the string
			g.drawString(line[0], w + 3 + 0, (h + 2) - gap, Graphics.TOP | Graphics.LEFT);
			// Line i is drawn `i*(fontHeight + 3)` below the first; from the fourth line on, each
			// is one pixel lower still.
			if (line[1] != null && line[1].compareTo("") != 0)
				g.drawString(line[1], w + 3 + 0, (h - gap) + (g.getFont().getHeight() + 3) + 2,
						Graphics.TOP | Graphics.LEFT);
			if (line[2] != null && line[2].compareTo("") != 0)
				g.drawString(line[2], w + 3 + 0, (h - gap) + (2 * (g.getFont().getHeight() + 3)) + 2,
						Graphics.TOP | Graphics.LEFT);
			if (line[3] != null && line[3].compareTo("") != 0)
				g.drawString(line[3], w + 3 + 0, (h - gap) + (3 * (g.getFont().getHeight() + 3)) + 3,
						Graphics.TOP | Graphics.LEFT);
			if (line[4] != null && line[4].compareTo("") != 0)
				g.drawString(line[4], w + 3 + 0, (h - gap) + (4 * (g.getFont().getHeight() + 3)) + 3,
						Graphics.TOP | Graphics.LEFT);
			if (line[5] != null && line[5].compareTo("") != 0)
				g.drawString(line[5], w + 3 + 0, (h - gap) + (5 * (g.getFont().getHeight() + 3)) + 3,
						Graphics.TOP | Graphics.LEFT);
			if (line[6] != null && line[6].compareTo("") != 0)
				g.drawString(line[6], w + 3 + 0, (h - gap) + (6 * (g.getFont().getHeight() + 3)) + 3,
						Graphics.TOP | Graphics.LEFT);
			if (line[7] != null && line[7].compareTo("") != 0)
				g.drawString(line[7], w + 3 + 0, (h - gap) + (7 * (g.getFont().getHeight() + 3)) + 3,
						Graphics.TOP | Graphics.LEFT);
			if (line[8] != null && line[8].compareTo("") != 0)
				g.drawString(line[8], w + 3 + 0, (h - gap) + (8 * (g.getFont().getHeight() + 3)) + 3,
						Graphics.TOP | Graphics.LEFT);
		} else {
			// The corner box sits against the right edge, 12 pixels above the bottom: a one-pixel
			// black frame with a near-white fill. In this branch only the first three lines are
			// drawn.
			g.setColor(0, 0, 0);
			g.fillRect(c.getWidth() - maxStringWidth, c.getHeight() - totalLineHeight - 12, maxStringWidth,
					totalLineHeight);
			g.setColor(0xFE, 0xFE, 0xFE);
			g.fillRect(c.getWidth() - maxStringWidth + 1, c.getHeight() - totalLineHeight + 1 - 12, maxStringWidth - 2,
					totalLineHeight - 2);

			g.setColor(0x00, 0x00, 0x00);

			// draw line1 of the string
			g.drawString(line[0], c.getWidth() - maxStringWidth + 3, c.getHeight() - totalLineHeight + 2 - 12,
					Graphics.TOP | Graphics.LEFT);
			if (line[1] != null && line[1].compareTo("") != 0)
				g.drawString(line[1], c.getWidth() - maxStringWidth + 3,
						(c.getHeight() - totalLineHeight) - 12 + (g.getFont().getHeight() + 3) + 2,
						Graphics.TOP | Graphics.LEFT);
			if (line[2] != null && line[2].compareTo("") != 0)
				g.drawString(line[2], c.getWidth() - maxStringWidth + 3,
						(c.getHeight() - totalLineHeight) - 12 + (2 * (g.getFont().getHeight() + 3)) + 2,
						Graphics.TOP | Graphics.LEFT);
		}
	}

    /**
     * Draws a box in the bottom-left corner, as wide as the widest item plus 11 pixels and
     * `(fontHeight + 4)` pixels per item tall. Rows step by `fontHeight + 3` from `top + 4`. For
     * example, with a 14-pixel font and 3 items, top = height - 54. The row at `index` gets a
     * dark-blue bar with white text.
     */
    public static void drawPopupMenu(SudokuCanvas canvas, Graphics g, String[] menu, int index) {
        Font f = g.getFont();
        int fontHeight = f.getHeight();

        int maxWidth = 0;
        for (int i = 0; i < menu.length; i++) {
            maxWidth = Math.max(maxWidth, f.stringWidth(menu[i]));
        }
        maxWidth += 5 + 6;

        final int top = canvas.getHeight() - (fontHeight + 4) * menu.length;
        final int bottom = canvas.getHeight();

        // Draw box outline
        g.setColor(0x99, 0x99, 0x99);
        // A grey fill with a white fill inset by one pixel leaves a one-pixel grey border.
        g.fillRect(0, top, maxWidth, bottom - top);
        g.setColor(0xFF, 0xFF, 0xFF);
        g.fillRect(1, top + 1, maxWidth - 2, bottom - top - 2);

        // Draw menu
        g.setColor(0x00, 0x00, 0x00);
        for (int i = 0; i < menu.length; i++) {
            if (i == index) {
                g.setColor(0x00, 0x00, 0x99);     //TODO: Use style
                g.fillRect(3, top + 4 + (fontHeight + 3) * i - 1, maxWidth - 6, fontHeight + 1);
                g.setColor(0xFF, 0xFF, 0xFF);
                g.drawString(menu[i], 6, top + 4 + (fontHeight + 3) * i, Graphics.TOP | Graphics.LEFT);
                g.setColor(0x00, 0x00, 0x00);
            } else {
                g.drawString(menu[i], 6, top + 4 + (fontHeight + 3) * i, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Removes every command `drawSoftKeys` may add, so each call starts from an empty command set.
     * In LCDUI, removing a command that is not present has no effect.
     */
    private static void clearCommands(SudokuCanvas c) {
		c.removeCommand(c.okCommand);
		c.removeCommand(c.backCommand);
		c.removeCommand(c.exitCommand);
		c.removeCommand(c.yesCommand);
		c.removeCommand(c.noCommand);
		c.removeCommand(c.moreCommand);
		c.removeCommand(c.startCommand);
		c.removeCommand(c.startCommand);
		c.removeCommand(c.penCommand);
		c.removeCommand(c.pencilCommand);
	}

    /**
     * Outside trial builds, `left` and `right` codes map to LCDUI commands: right 4 or 9 gives No,
     * 1 Pen, 2 Pencil, 5 Back, 7 Exit, 10 Start. Left 10 gives Start, 3 or 8 Yes, 6 OK, and 0
     * depends on state. Any other code adds nothing. In trial builds the codes instead index
     * `buttonImages`, drawn in the bottom corners.
     */
    public static void drawSoftKeys(SudokuCanvas c, Graphics g, int left, int right, int theme) {
		if (!SudokuCanvas.isTrialBuild()) {
			clearCommands(c);
			if (right == 4)
				c.addCommand(c.noCommand);
			if (right == 1)
				c.addCommand(c.penCommand);
			if (right == 2)
				c.addCommand(c.pencilCommand);
			if (right == 9)
				c.addCommand(c.noCommand);
			if (right == 5)
				c.addCommand(c.backCommand);
			if (right == 7)
				c.addCommand(c.exitCommand);
			if (right == 10)
				c.addCommand(c.startCommand);

			if (left == 10)
				c.addCommand(c.startCommand);

			// Left code 0 gives OK when `gameState` is 320, otherwise Start when a hint is
			// visible, otherwise More.
			if (left == 0) {
				if (c.hintVisible || c.gameState == 320)
					if (c.gameState == 320)
						c.addCommand(c.okCommand);
					else
						c.addCommand(c.startCommand);
				else
					c.addCommand(c.moreCommand);
			}

			if (left == 3)
				c.addCommand(c.yesCommand);
			if (left == 8)
				c.addCommand(c.yesCommand);
			if (left == 6)
				c.addCommand(c.okCommand);

		} else {
			int oldColour = g.getColor();
			if (theme == 0)
				g.setColor(0x8A, 0x00, 0x8A);
			else if (theme == 1)
				g.setColor(0x00, 0x9C, 0xe8);
			int h = c.getHeight();
			int w = c.getWidth();

			// A negative code draws no button; the right image is aligned to the bottom-right
			// corner.
			if (right > -1)
				g.drawImage(c.buttonImages[right], w - c.buttonImages[right].getWidth(), h
						- c.buttonImages[right].getHeight(), Graphics.TOP | Graphics.LEFT);
			// The left image is aligned bottom-left, and while a hint is visible
			// `buttonImages[10]` replaces it.
			if (left > -1)
				if (c.hintVisible)
					g.drawImage(c.buttonImages[10], 0, h
							- c.buttonImages[10].getHeight(), Graphics.TOP | Graphics.LEFT);
				else
					g.drawImage(c.buttonImages[left], 0, h - c.buttonImages[left].getHeight(), Graphics.TOP
							| Graphics.LEFT);
			g.setColor(oldColour);
		}
	}

    /**
     * Loads the image fresh on each call, draws it at the origin, then requests garbage collection
     * so the image can be reclaimed once unreferenced.
     */
    public static void drawFullScreenImage(Graphics g, String filename) {
		Image splash = loadImage(null, filename);
		g.drawImage(splash, 0, 0, Graphics.TOP | Graphics.LEFT);
		System.gc();
	}

    /**
     * Returns `image` unchanged when it is already loaded, so callers can pass a cached field;
     * otherwise it loads the resource at `file`. On `IOException` it prints the error and returns
     * null.
     */
    public static Image loadImage(Image image, String file) {
		if (image == null) {
			try {
				//TODO: RECONCILE METHOD WITH CANVAS METHOD
				image = Image.createImage(file);
			} catch (IOException ioex) {
				System.out.println("Image IO exception " + ioex.toString() + " " + file);
			}
		}
		return image;
	}

    /**
     * Fills the background of cell (`oX`, `oY`). The colour depends on whether the display has
     * colour, on `colourID` and on `symbolSet`. The fill is one pixel smaller than the cell on the
     * right and bottom, leaving a gap for the grid line.
     */
    private static void drawCell(SudokuCanvas c, Graphics g, int oX, int oY, int colourID) {
		// draw border around cell
		int oldColor = g.getColor();
		if (c.midlet.colorDisplay) {
			//TODO: ADD TO STYLE
			if (colourID == 0 && c.symbolSet == 0)
				g.setColor(0xBE, 0xFF, 0xFF);
			else if (colourID == 0)
				g.setColor(0xFF, 0xFF, 0x33);
			else if (colourID == 1 && c.symbolSet == 0)
				g.setColor(0x73, 0x8D, 0xC9);
			else if (colourID == 1)
				g.setColor(0xBA, 0xBA, 0xFF);
			else if (colourID == 2)
				g.setColor(0xEE, 0xEE, 0xFD);
		} else
			g.setColor(0xFF, 0xFF, 0xFF);

		// Adds one pixel for each completed group of three columns, making room for the wider box
		// dividers: column 4 is shifted by 4/3 = 1 extra pixel.
		int renderX = (oX * LayoutConstants.cellWidth) + (oX / 3) + 1; // 1 for
                                                          // right+bottom
                                                          // border
		int renderY = (oY * LayoutConstants.cellHeight) + 1; // 1 for right+bottom
                                                  // border

		int bottomAdjust = 0;
		// The last row of the first two boxes (rows 2 and 5) is one pixel shorter, leaving room
		// for the horizontal divider; row 8 keeps its full height.
		if (((oY + 1) % 3) == 0 && oY != 8)
			bottomAdjust = 1;

		g.fillRect(renderX + (LayoutConstants.gridLeft), (renderY + (LayoutConstants.gridTop)), (LayoutConstants.cellWidth) - 1,
				(LayoutConstants.cellHeight) - 1 - bottomAdjust);
		g.setColor(oldColor);
	}

    /**
     * Paints the whole play screen in layers, each drawn over the last. The order is: background
     * colour, symbol-mode lines or snow background, the cursor cell, each cell's background plus
     * its digit or pencil marks, the `snowGrid` overlay in `symbolSet` 0, and finally the eyes.
     */
    public static void drawGrid(SudokuCanvas c, Graphics g, int cursorX, int cursorY) {
		int oldColour = g.getColor();
		//TODO: ADD TO STYLE
		// clear screen
		g.setColor(0x00, 0x9C, 0xE8);
		g.fillRect(0, 0, c.getWidth(), c.getHeight());

		int z;

		int lineSize = 2;
		// `endLine` is the right end of the horizontal grid lines.
		int endLine = ((9 * LayoutConstants.cellWidth) + lineSize);
		int gridBottom = (9 * LayoutConstants.cellHeight) - 1;

		int yC;

		int[] dividerLines = new int[3];
		z = 0;
		int xC;
		if (c.symbolSet == 1) {
			// draw background image
			g.drawImage(c.backImage, 0, 0, Graphics.TOP | Graphics.LEFT);

			int total = 0;
			// vertical lines

			for (int i = 0; i <= 9; i++) {
				// Uses the same x formula as `drawCell`, including the extra pixel per box.
				xC = (i * LayoutConstants.cellWidth) + (i / 3);
				total = xC + LayoutConstants.gridLeft;

				// Only columns 3 and 6 become two-pixel dark dividers and are stored in
				// `dividerLines`. At column 9, `z` is already 2, so that line falls through to the
				// thin-line case.
				if (((i % 3) == 0) && (i > 0) && total < c.getWidth() && z < 2) {
					dividerLines[z++] = total;
					g.setColor(0x00, 0x00, 0x99);
					g.drawLine(total, LayoutConstants.gridTop + 0, total, LayoutConstants.gridTop + gridBottom);
					g.drawLine(total - 1, LayoutConstants.gridTop + 0, total - 1, LayoutConstants.gridTop + gridBottom);
				} else if (total < endLine) {
					g.setColor(0x00, 0x9C, 0xE8);
					g.drawLine(total, LayoutConstants.gridTop + 0, total, LayoutConstants.gridTop + gridBottom);
				}
			}
			// horizontal lines

			for (int i = 0; i <= 9; i++) {
				yC = (i * LayoutConstants.cellHeight);
				total = yC + LayoutConstants.gridTop;

				// Rows 3 and 6 get two-pixel dark dividers; the outer edges do not.
				if (((i % 3) == 0) && (i > 0) && (i != 9)) {
					g.setColor(0x00, 0x00, 0x99);
					g.drawLine(LayoutConstants.gridLeft, total, endLine + 3, total);
					g.drawLine(LayoutConstants.gridLeft, total - 1, endLine + 3, total - 1);
				} else if (total <= (gridBottom)) {
					g.setColor(0x00, 0x9C, 0xE8);

					g.drawLine(LayoutConstants.gridLeft, total, endLine, total);
				}
			}
			// draw matching lines
			g.setColor(0x00, 0x00, 0x99);
			// Redraws the two stored vertical dividers after the horizontal lines, so they lie on
			// top where the lines cross.
			for (int i = 0; i < dividerLines.length - 1; i++) {
				g.drawLine(dividerLines[i], LayoutConstants.gridTop + 0, dividerLines[i], LayoutConstants.gridTop
						+ gridBottom);
				g.drawLine(dividerLines[i] - 1, LayoutConstants.gridTop + 0, dividerLines[i] - 1, LayoutConstants.gridTop
						+ gridBottom);
			}

			// Centres `symbolKeyImage` horizontally and within the band above `gridTop`.
			int dx = (c.getWidth() - c.symbolKeyImage.getWidth()) / 2;
			int dy = (LayoutConstants.gridTop - c.symbolKeyImage.getHeight()) / 2;
			g.drawImage(c.symbolKeyImage, dx, dy, Graphics.TOP | Graphics.LEFT);
		} else // draw background image
		{
			g.setColor(0x00, 0x99, 0xEE);
			g.fillRect(0, 0, c.getWidth(), c.getHeight());

			g.drawImage(c.snowScreen, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		// draw cursor
		g.setColor(0x00, 0x9C, 0xE8);

		int colourID; // 0=cursor, 1=focus, 2=symbol mode

		// DRAW FOCUS
		colourID = 0;
		// The cursor cell is filled first; the per-cell loop skips the background for that cell,
		// so the cursor colour stays visible.
		drawCell(c, g, cursorX, cursorY, colourID);

		int digit;
		for (int x = 0; x < 9; x++) {
			for (int y = 0; y < 9; y++) {
				// Cells are stored row by row, so (x, y) is at index `x + 9*y`.
				digit = c.cells[x + (y * 9)].value;
				int solution = c.cells[x + (y * 9)].solution;
				int extra = 0;
				// The last row of each box is one pixel shorter, so its marks are lifted one
				// pixel.
				if ((((y + 1) % 3) == 0))
					extra = 1;
				xC = (x * LayoutConstants.cellWidth) + (x / 3);
				int xDraw = xC + LayoutConstants.gridLeft;
				yC = (y * LayoutConstants.cellHeight);
				int yDraw = yC + LayoutConstants.gridTop;
				if (c.symbolSet == 0) {
					if (digit == 0) {
						// if this is a focused cell draw it normally
						if (x == cursorX && y == cursorY) {
						} else // if this is not a focused digit draw grey
						{
							// An empty cell gets a background only when it holds pencil marks.
							if (c.cells[(x + y * 9)].pencilCount > 0) {
								colourID = 1;
								drawCell(c, g, x, y, colourID);
							}
						}

						// `pencilMarks` holds one character per digit, with '1' marking digit i+1.
						// At most four marks are drawn. Fewer than 3 marks use medium images in
						// three columns; 3 or 4 use small images in a 2x2 layout; 5 or more use
						// small images at the crowded offsets. For example, marks 2, 5 and 7 with
						// a count of 3 land at (col 0, row 0), (col 1, row 0) and (col 0, row 1).
						int noteCount = 0;
						for (int i = 0; i < 9; i++) {
							if (c.cells[(x + y * 9)].pencilMarks.charAt(i) == '1' && noteCount < 4) {
								if (c.cells[(x + y * 9)].pencilCount < 3) {
									g.drawImage(c.mediumNumberImages[i], xDraw + ((noteCount % 3) * LayoutConstants.markStepX)
											+ LayoutConstants.markX, yDraw + (noteCount / 3) * LayoutConstants.markStepY
											+ LayoutConstants.markY, Graphics.TOP | Graphics.LEFT);
								} else if (c.cells[(x + y * 9)].pencilCount < 5) {
									g.drawImage(c.smallNumberImages[i],
											xDraw + ((noteCount % 2) * (LayoutConstants.smallMarkStepX + 1))
													+ LayoutConstants.smallMarkX, yDraw + ((noteCount / 2) * LayoutConstants.smallMarkStepY)
													+ LayoutConstants.smallMarkY - extra, Graphics.TOP | Graphics.LEFT);
								} else {
									g.drawImage(c.smallNumberImages[i], xDraw + ((noteCount % 3) * LayoutConstants.smallMarkStepX)
											+ LayoutConstants.crowdedMarkX, yDraw + (noteCount / 3) * LayoutConstants.smallMarkStepY
											+ LayoutConstants.crowdedMarkY - extra, Graphics.TOP | Graphics.LEFT);
								}
								noteCount++;
							}
						}

					} else
					{
						if (x != cursorX || y != cursorY) {
							colourID = 1;
							drawCell(c, g, x, y, colourID);
						}

						// A placed digit is drawn as wrong only when mistakes are shown and it
						// differs from the stored solution. Digits 1 to 9 index images 0 to 8.
						if (digit != solution && c.mistakesOn != 0) {
							if (c.getWidth() == 240) {
								g.drawImage(c.wrongNumberImages[digit - 1], xDraw + LayoutConstants.digitX, yDraw
										+ LayoutConstants.digitY, Graphics.TOP | Graphics.LEFT);
							} else
								g.drawImage(c.wrongNumberImages[digit - 1], xDraw + LayoutConstants.digitX, yDraw
										+ LayoutConstants.digitY, Graphics.TOP | Graphics.LEFT);
						} else {
							if (x == cursorX && y == cursorY) {
							} else if (c.cells[(x + y * 9)].highlighted) {
								colourID = 1;
								drawCell(c, g, x, y, colourID);
							}
							g.drawImage(c.largeNumberImages[digit - 1], xDraw + LayoutConstants.digitX, yDraw
									+ LayoutConstants.digitY, Graphics.TOP | Graphics.LEFT);
						}
					}

				} else {
					// In symbol mode every non-cursor cell gets the `colourID` 2 background.
					// Pencil marks use medium icons, and when a cell has five or more marks no
					// icons are drawn.
					if (digit == 0) {
						// if this is a focused cell draw it normally
						if (x == cursorX && y == cursorY) {
						} else
						// if this is not a focused digit draw grey
						{
							colourID = 2;
							drawCell(c, g, x, y, colourID);
						}

						int noteCount = 0;
						for (int i = 0; i < 9; i++) {
							if (c.cells[(x + y * 9)].pencilMarks.charAt(i) == '1' && noteCount < 4) {
								if (c.cells[(x + y * 9)].pencilCount < 3)
								{
									g.drawImage(c.mediumIconImages[i], xDraw + ((noteCount % 3) * LayoutConstants.markStepX)
											+ LayoutConstants.markX, yDraw + (noteCount / 3) * LayoutConstants.markStepY
											+ LayoutConstants.markY, Graphics.TOP | Graphics.LEFT);
								} else if (c.cells[(x + y * 9)].pencilCount < 5) {
									g.drawImage(c.mediumIconImages[i],
											xDraw + ((noteCount % 2) * (LayoutConstants.smallMarkStepX + 1))
													+ LayoutConstants.smallMarkX, yDraw + ((noteCount / 2) * LayoutConstants.smallMarkStepY)
													+ LayoutConstants.smallMarkY - extra, Graphics.TOP | Graphics.LEFT);
								}
								noteCount++;
							}
						}

					} else
					// if digit is set we should draw it
					{

						if (x != cursorX || y != cursorY) {
							colourID = 2;
							drawCell(c, g, x, y, colourID);
						}

						if (digit != solution && c.mistakesOn != 0) {
							// wrong digit
							g.drawImage(c.wrongIconImages[digit - 1], xDraw + LayoutConstants.digitX, yDraw
									+ LayoutConstants.digitY, Graphics.TOP | Graphics.LEFT);

						} else {
							if (x == cursorX && y == cursorY) {
							} else if (c.cells[(x + y * 9)].highlighted) {
								colourID = 1;
								drawCell(c, g, x, y, colourID);
							}
							g.drawImage(c.largeIconImages[digit - 1], xDraw + LayoutConstants.digitX, yDraw
									+ LayoutConstants.digitY, Graphics.TOP | Graphics.LEFT);
						}
					}
				}
			}
		}

		// Draws the `snowGrid` overlay after the cells, so it covers their edges.
		if (c.symbolSet == 0) {
			g.drawImage(c.snowGrid, 0, 0, Graphics.TOP | Graphics.LEFT);
		}

		// draw eyes
		for (int i = 0; i < LayoutConstants.eyeX.length; i++) {
			// Eye i is drawn closed when `eyeToBlink` equals i + 1 and `blinkState` is nonzero, so
			// an `eyeToBlink` of 0 closes no eye.
			if (EyeBlinker.eyeToBlink - 1 == i && EyeBlinker.blinkState != 0)
				g.drawImage(c.eyeClosedImages[i], LayoutConstants.eyeX[i],
						LayoutConstants.eyeY[i], Graphics.TOP | Graphics.LEFT);

			else
				g.drawImage(c.eyeOpenImages[i], LayoutConstants.eyeX[i],
						LayoutConstants.eyeY[i], Graphics.TOP | Graphics.LEFT);
		}

		g.setColor(0xFF, 0xFF, 0xFF);
		g.setColor(oldColour);

	}

}
