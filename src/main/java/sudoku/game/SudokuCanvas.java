/*
 * Runs a MIDP Sudoku game on one full-screen canvas that holds the whole game as an integer
 * `gameState` plus menu, cursor, timer and highscore fields. Key presses go through `keyPressed`
 * into a chain of per-key handlers, and soft commands go through `commandAction`. Both change
 * `gameState` or the board and then request a repaint. `paint` chooses what to draw from
 * `gameState`, and for a few states it also advances the state itself. `startNewPuzzle` and
 * `resetGame` fill the 81 `cells` and restart the timer. `recordHighscore` keeps a sorted top-five
 * table for each level, filled when the solved-board state is first painted.
 */
package sudoku.game;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sudoku.board.Cell;
import sudoku.board.PuzzleGenerator;
import sudoku.utils.Log;
import sudoku.utils.StringUtil;

/**
 * The `gameState` codes, as `paint` draws them: 100 splash, 430 sound prompt, 150 main menu, 170
 * options, 175 new-game-for-level prompt, 180 highscore level list, 190 highscore table, 199 quit
 * prompt, 250 puzzle being generated, 300 board, 310 pencil-limit message, 311 given-cell message,
 * 320 in-game popup menu, 325 stats, 330 reset prompt, 390 solved, 399 leave-game prompt.
 */
public final class SudokuCanvas extends BaseCanvas {
    // Game loop and input state.
    public Thread blinkThread = null;
    public final Sudoku midlet;
    public SoundPlayer soundPlayer = null;
    public int keyPressCount = 0;
    // Current screen, e.g. 150 main menu, 300 the board being played.
    public int gameState = 0;
    /**
     * Set to 1 by `startNewPuzzle` and `resetGame`; `updateMainMenu` shows the resume item at the
     * top of the main menu only while this is 1.
     */
    public int hasSavedGame = 0;
    /**
     * Set to 1 once the player opens the in-game menu or leaves the board. While it is 1, the main
     * menu gets its extra item, and the right soft key there goes back to the board instead of
     * asking to quit.
     */
    public int inGame = 0;
    /**
     * 0 writes digits as pen values and 3 writes them as pencil marks; the right soft key on the
     * board toggles between exactly these two values.
     */
    public int markMode = 0;
    /**
     * Index into `Options.symbolSetNames`; 0 and 1 are the only values set here, and each selects
     * one of the two layouts in `applyLayout`.
     */
    public int symbolSet = 0;
    /**
     * Only used when quick keys are on: `*` arms a pencil mark and `#` arms a pen mark for the
     * next digit. Arming one flag clears the other, and both are cleared once a mark is written.
     */
    public boolean starKeyPending = false;
    public boolean hashKeyPending = false;
    boolean isPaused = false;

    // Menu state.
    public Vector mainMenuItems = new Vector(7);
    public int mainMenuSelection = 0;
    /**
     * 0 means sound on and 1 means off. Every `soundPlayer.stop()` call in this class is guarded
     * by a check for 0.
     */
    public int soundState = 0;
    public Vector optionItems = new Vector(4);
    public int optionSelection = 0;
    public Vector gameMenuItems = new Vector(6);
    public int gameMenuSelection = 0;
    /**
     * Zero-based row in the highscore level list, 0 to 4; the level it shows is `highscoreLevel +
     * 1`, and its table starts at `highscoreLevel * 5`.
     */
    public int highscoreLevel = 0;
    public Vector statsItems = new Vector(3);

    // Puzzle and gameplay settings.
    public int level = 3;
    /**
     * Copy of `level` taken when the options screen opens. On leaving options, a different `level`
     * sends the player to state 175 to offer a new puzzle.
     */
    public int levelBeforeOptions = 3;
    /**
     * Level of the puzzle actually on the board, fixed when it was created or reset. Stats and
     * highscore slots use this rather than `level`, which the options screen can change in the
     * middle of a game.
     */
    public int gameLevel = 3;
    /**
     * Stays 0 until state 390 is first painted for the current puzzle, so `recordHighscore` runs
     * only once even though `paint` is called many times.
     */
    public int winShown = 0;
    public int reserved = 0;
    public int quickKeys = 0;
    /**
     * Toggles between 0 and 1; in this class it is read only to pick its label from
     * `Options.mistakesLabels` on the options screen.
     */
    public int mistakesOn = 1;
    /**
     * Cursor row, and on the next line the column, both kept in 0 to 8 by wrap-around in the arrow
     * handlers. The cell under the cursor is `cells[cursorCol + cursorRow * 9]`.
     */
    public int cursorRow = 0;
    public int cursorCol = 0;
    /**
     * Five levels times five ranks: the entry for level L and rank r (0 is best) is at `(L - 1) *
     * 5 + r`. A value of 0 marks an empty slot, and `recordHighscore` keeps each level's filled
     * slots in ascending order of time.
     */
    long[] highscoreTimes = new long[25];
    /**
     * Parallel to `highscoreTimes`: the moment each score was recorded, in `Date.getTime()`
     * milliseconds. Entries shift together with their times.
     */
    long[] highscoreDates = new long[25];

    // Loaded images and resources.
    public Image mainMenuImage = null;
    /**
     * Off-screen image created only when the device does not double-buffer. `paint` then draws
     * into it and copies it to the screen in one step.
     */
    public Image backBuffer = null;
    /**
     * Four slots each for the open and closed eye images; `loadImages` fills
     * `LayoutConstants.eyeX.length` of them, so that length must not exceed 4.
     */
    public Image[] eyeOpenImages;
    public Image[] eyeClosedImages;
    /**
     * Digit images indexed by digit minus one, nine per size. The three icon arrays below are
     * filled only on screens at least 176 pixels wide and otherwise stay full of nulls.
     */
    public Image[] smallNumberImages;
    public Image[] mediumNumberImages;
    public Image[] largeNumberImages;
    public Image[] wrongNumberImages;
    public Image[] mediumIconImages;
    public Image[] largeIconImages;
    public Image[] wrongIconImages;
    public Image snowScreen = null;
    public Image backImage = null;
    public Image snowGrid = null;
    public Image symbolKeyImage = null;
    public EyeBlinker eyeBlinker = null;
    /**
     * Twelve soft-key button images, each loaded by `loadImages` into a fixed slot.
     */
    public Image[] buttonImages;

    // Board and puzzle data.
    public Cell[] cells;
    /**
     * Used only for levels below 4; `startNewPuzzle` uses the static
     * `PuzzleGenerator.generateInto` for levels 4 and 5.
     */
    public PuzzleGenerator generator;
    /**
     * 81-entry arrays from the last `startNewPuzzle`. In `puzzle`, a negative entry means an empty
     * cell and anything else is a clue.
     */
    int[] puzzle;
    int[] solution;
    /**
     * Number of clue cells in the current puzzle, counted in `startNewPuzzle` and shown on the
     * stats screen.
     */
    int clueCount;
    /**
     * Play time summed from finished timer intervals only. While `timerRunning` is true, the time
     * since `timerStart` has not been added yet.
     */
    long elapsedMillis;
    public boolean timerRunning;
    /**
     * Non-null exactly while the timer runs; `stopTimer` uses it to add the open interval and then
     * clears it.
     */
    Date timerStart;

    // Command objects for the UI.
    public Command okCommand;
    public Command backCommand;
    public Command exitCommand;
    public Command yesCommand;
    public Command noCommand;
    public Command moreCommand;
    public Command penCommand;
    public Command pencilCommand;
    public Command startCommand;
    
    /**
     * The key code after `keyPressed` has flipped small positive codes to negative ones.
     */
    public int lastKeyCode;
    /**
     * Set by `startNewPuzzle` to overlay usage help on the board. The next key press, or any
     * command other than main-menu OK, only dismisses it.
     */
    public boolean hintVisible;
    /**
     * Text shown in state 390, either a highscore line or the plain win line, kept so that later
     * repaints show the same text.
     */
    String winMessage;

    /**
     * Sets defaults, builds the menus, optionally creates the commands, clears the highscore table
     * and creates the 81 cells. Images are not loaded here, so `loadImages` has to run before
     * screens that draw them.
     */
    public SudokuCanvas(Sudoku midlet, Display display) {
        // Initialize instance fields and default state.
        this.cells = new Cell[81];
        this.generator = new PuzzleGenerator();
        this.clueCount = 0;
        this.elapsedMillis = 0L;
        this.timerRunning = false;
        this.lastKeyCode = 0;
        this.hintVisible = false;
        this.eyeOpenImages = new Image[4];
        this.eyeClosedImages = new Image[4];
        this.smallNumberImages = new Image[9];
        this.mediumNumberImages = new Image[9];
        this.largeNumberImages = new Image[9];
        this.wrongNumberImages = new Image[9];
        this.mediumIconImages = new Image[9];
        this.largeIconImages = new Image[9];
        this.wrongIconImages = new Image[9];
        this.buttonImages = new Image[12];

        this.midlet = midlet;
        setFullScreenMode(true);
        // Fills the main menu before anything else can draw it; at this point `hasSavedGame` and
        // `inGame` are 0, so the menu starts without its resume and exit items.
        updateMainMenu();

        this.optionItems.addElement("\u7ea7\u522b");
        this.optionItems.addElement("Sound");
        this.optionItems.addElement("Quick keys");
        this.optionItems.addElement("Mistakes");
        this.statsItems.addElement("\u7ea7\u522b");
        this.statsItems.addElement("\u65f6\u95f4");
        this.statsItems.addElement("\u5409\u6587");
        this.statsItems.addElement("\u586b\u5145");
        Log.info("Screen width: " + getWidth() + ", height: " + getHeight());
        // The commands are created only outside the trial build; in the trial build they stay
        // null.
        if (!isTrialBuild()) {
            this.okCommand = new Command("\u4e13\u8d23", Command.EXIT, 1);
            this.backCommand = new Command("\u56de", Command.BACK, 1);
            this.exitCommand = new Command("\u51fa\u5883", Command.BACK, 1);
            this.yesCommand = new Command("\u8981", Command.EXIT, 1);
            this.startCommand = new Command("Start", Command.EXIT, 1);
            this.noCommand = new Command("\u65e0", Command.BACK, 1);
            this.moreCommand = new Command("More", Command.EXIT, 1);
            this.startCommand = new Command("Start", Command.EXIT, 1);
            this.penCommand = new Command("\u94a2\u7b14", Command.BACK, 1);
            this.pencilCommand = new Command("\u94c5\u7b14", Command.BACK, 1);
        }


        // The loop runs levels 1 to 5 and ranks 0 to 4, touching all 25 slots and marking each one
        // empty with 0.
        for (int level = 1; level < 6; level++) {
            for (int i = 0; i < 5; i++) {
                this.highscoreDates[(level - 1) * 5 + i] = 0L;
                this.highscoreTimes[(level - 1) * 5 + i] = 0L;
            }
        }
        // Must come before any handler or paint reads `cells`, because every board operation
        // indexes into this array.
        initCells();
    }

    /**
     * Appends the in-game popup items in display order. The symbol-set toggle is added only on
     * screens at least 176 pixels wide, so the menu has 6 or 7 items. Openers put the selection on
     * the last item, which `activateGameMenuItem` treats as a plain return to the board. Each call
     * appends again rather than rebuilding.
     */
    protected final void buildGameMenu() {
        gameMenuItems.addElement("\u7edf\u8ba1");
        gameMenuItems.addElement("\u660e\u786e");
        gameMenuItems.addElement("\u590d\u4f4d");
        gameMenuItems.addElement("\u4f5c\u5f0a");

        if (getWidth() >= 176) {
            gameMenuItems.addElement(Options.symbolSetNames[symbolSet]);
        }
        gameMenuItems.addElement("\u4e3b\u83dc\u5355");
        gameMenuItems.addElement("\u53d6\u6d88");
    }

    public final void loadImages() {
        // When the platform draws without its own buffering, a screen-sized image is created so
        // `paint` can compose each frame off screen.
        if (isDoubleBuffered() == false) {
            Log.info("\u53cc\u7f13\u51b2\u529f\u80fd\u3002");
            backBuffer = Image.createImage(getWidth(), getHeight());
        }
        if (mainMenuImage == null) {
            mainMenuImage = MenuPainter.loadImage(null,
                            "/main_menu.png");
        }


        snowScreen = MenuPainter.loadImage(null,
                        "/snow_screen.png");
        backImage = MenuPainter.loadImage(null, "/back.png");
        snowGrid = MenuPainter.loadImage(null,
                        "/snow_grid.png");
        symbolKeyImage = MenuPainter.loadImage(null,
                        "/symbol_key.png");



        // Files are numbered from 1, but the arrays are indexed from 0, hence `i - 1`.
        for (int i = 1; i < LayoutConstants.eyeX.length + 1; i++) {
            eyeOpenImages[i - 1] = MenuPainter.loadImage(null,
                            "/eye_open_" + i + ".png");
            eyeClosedImages[i - 1] = MenuPainter.loadImage(null,
                            "/eye_closed_" + i + ".png");
        }


        mainMenuImage = MenuPainter.loadImage(null,
                        "/main_menu.png");
        buttonImages[0] = MenuPainter.loadImage(null,
                        "/more_button.png");
        buttonImages[1] = MenuPainter.loadImage(null,
                        "/pen_button.png");
        buttonImages[2] = MenuPainter.loadImage(null,
                        "/pencil_button.png");
        buttonImages[4] = MenuPainter.loadImage(null,
                        "/no_grid_button.png");
        buttonImages[3] = MenuPainter.loadImage(null,
                        "/yes_grid_button.png");
        buttonImages[9] = MenuPainter.loadImage(null,
                        "/no_menu_button.png");
        buttonImages[8] = MenuPainter.loadImage(null,
                        "/yes_menu_button.png");
        buttonImages[5] = MenuPainter.loadImage(null,
                        "/back_button.png");
        buttonImages[7] = MenuPainter.loadImage(null,
                        "/exit_button.png");
        buttonImages[6] = MenuPainter.loadImage(null,
                        "/select_button.png");
        buttonImages[10] = MenuPainter.loadImage(null,
                        "/start_button.png");
        buttonImages[11] = MenuPainter.loadImage(null,
                        "/back_button2.png");

        // Nine digits, each with four size and colour variants, stored at index `digit - 1`. The
        // icon variants follow the same 176-pixel width rule as the symbol-set menu entry.
        for (int i = 1; i <= 9; i++) {
            smallNumberImages[i - 1] = MenuPainter.loadImage(null,
                            "/" + i + "_s.png");
            mediumNumberImages[i - 1] = MenuPainter.loadImage(null,
                            "/" + i + "_m.png");
            largeNumberImages[i - 1] = MenuPainter.loadImage(null,
                            "/" + i + "_l.png");
            wrongNumberImages[i - 1] = MenuPainter.loadImage(null,
                            "/" + i + "_r.png");
            if (getWidth() >= 176) {
                mediumIconImages[i - 1] =  MenuPainter.loadImage(null, "/" + i + "_i_m.png");
                largeIconImages[i - 1] =  MenuPainter.loadImage(null, "/" + i + "_i_l.png");
                wrongIconImages[i - 1] =  MenuPainter.loadImage(null, "/" + i + "_i_r.png");
            }
        }
        System.out.println("initResources end");
        // The blinker runs on its own thread, started after all images are loaded; each call to
        // this method starts another one.
        eyeBlinker = new EyeBlinker(this);
        blinkThread = new Thread(eyeBlinker);
        blinkThread.start();
    }


    /**
     * Normalises the key code, then offers it to the handlers in a fixed order. The first handler
     * that recognises the key takes it, even if the current state ignores that key. The screen is
     * repainted after every key press.
     */
    protected final void keyPressed(int keyCode) {
        System.out.println("keyPressed(), keyCode: " + keyCode
                           + ", gameState: " + gameState);
        // Codes 1 to 22 are made negative so they can be compared with the negative soft and
        // direction codes used below. For example, 6 becomes -6, which `handleSoftLeftKey` takes.
        if ((keyCode > 0) && (keyCode < 23))
            keyCode *= -1;
        lastKeyCode = keyCode;
        System.out.println("keyPressed(), keyCode: " + keyCode
                           + ", gameState: " + gameState);
        keyPressCount += 1;
        // A visible hint swallows this key entirely; the key only closes the hint.
        if (hintVisible) {
            hintVisible = false;
        } else if (!(handleNumberKey(keyCode))
                   && !(handleSoftLeftKey(keyCode))
                   && !(handleSoftRightKey(keyCode))
                   && !(handleCenterKey(keyCode))
                   && !(handleUpKey(keyCode))
                   && !(handleDownKey(keyCode))
                   && !(handleLeftKey(keyCode))
                   && !(handleRightKey(keyCode))
                   && !(handleStarKey(keyCode))) {
            handleHashKey(keyCode);
        }
        Log.debug("position - boardPosX: " + cursorCol + ", boardPosY: " + cursorRow);
        repaint();
        System.gc();
    }
    /**
     * Handles digits on the board only, and claims every digit key there even when nothing
     * changes. `keyCode - '0'` gives the digit because MIDP defines `KEY_NUM0` to `KEY_NUM9` as
     * the character codes of '0' to '9'.
     */
    private boolean handleNumberKey(int keyCode) {
        if (gameState != 300) {
            return false;
        }
        if ((keyCode >= KEY_NUM0) && (keyCode <= KEY_NUM9)) {
            Log.debug("keyNumber selected");
            int digit = keyCode - '0';
            // With quick keys on and no `*` or `#` armed, digits 2, 4, 6 and 8 move the cursor and
            // every other digit is ignored.
            if ((quickKeys == 1) && (hashKeyPending == false) && (starKeyPending == false)) {
                if (digit == 2) {
                    handleUpKey(KEY_NUM2);
                } else if (digit == 4) {
                    handleLeftKey(KEY_NUM4);
                } else if (digit == 6) {
                    handleRightKey(KEY_NUM6);
                } else if (digit == 8) {
                    handleDownKey(KEY_NUM8);
                }
            } else {
                Log.debug("hash: " + hashKeyPending + ", star: " + starKeyPending);
                // A pen write happens in pen mode without quick keys, or after `#` with quick
                // keys. On a given cell, only 0 gets through, and it leads to the refusal message
                // instead of a change.
                if (((markMode == 0) && (quickKeys == 0)) || ((hashKeyPending) && (quickKeys == 1))) {
                    if (!(cells[cursorCol + cursorRow * 9].given) || digit == 0) {
                        hashKeyPending = false;
                        starKeyPending = false;
                        if (digit == 0) {
                            if (!(cells[cursorCol + cursorRow * 9].given)) {
                                cells[cursorCol + cursorRow * 9].reset();
                                gameState = 300;
                            } else if (cells[cursorCol + cursorRow * 9].given) {
                                gameState = 311;
                                repaint();
                                serviceRepaints();
                                try {
                                    Thread.sleep(2000L);
                                } catch (InterruptedException ignored) {
                                }
                                gameState = 300;
                                repaint();
                                serviceRepaints();
                            }
                        } else {
                            // Any digit from 1 to 9 overwrites the cell. After each write, the
                            // whole board is compared with the solution, and a full match switches
                            // to the solved state 390.
                            cells[cursorCol + cursorRow * 9].value = digit;
                            if (isSolved()) {
                                gameState = 390;
                            }
                        }
                    }
                } else if ((((markMode == 3) && (quickKeys == 0)) || ((starKeyPending) && (quickKeys == 1))) &&
                  (digit > 0) && (digit < 10) &&
                  (!(cells[cursorCol + cursorRow * 9].given))) {
                    hashKeyPending = false;
                    starKeyPending = false;
                    // `pencilMarks` holds one '0' or '1' character per digit, at position `digit -
                    // 1`, and `pencilCount` counts the '1's. Pressing a digit that is already
                    // marked removes its mark.
                    if (cells[cursorCol + cursorRow * 9].pencilMarks.charAt(digit - 1) == '1') {
                        cells[cursorCol + cursorRow * 9].pencilCount -= 1;
                        cells[cursorCol + cursorRow * 9].pencilMarks = StringUtil.replaceCharAt(cells[cursorCol + cursorRow * 9].pencilMarks, digit - 1, '0');
                    } else if (cells[cursorCol + cursorRow * 9].pencilCount == 4) {
                        gameState = 310; 
                        pauseForMillis(2000L);
                        gameState = 300;
                    } else {
                        cells[cursorCol + cursorRow * 9].pencilCount += 1;
                        Log.debug("PRZED: " + cells[cursorCol + cursorRow * 9].pencilMarks);
                        cells[cursorCol + cursorRow * 9].pencilMarks = StringUtil.replaceCharAt(cells[cursorCol + cursorRow * 9].pencilMarks, digit - 1, '1');
                        Log.debug("PO: " + cells[cursorCol + cursorRow * 9].pencilMarks);
                    }
                }
            }
            return true;
        }
        return false;
    }

    private boolean handleCenterKey(int keyCode) {
        // `&&` binds tighter than `||`, so code -5 works in every state, while key 5 counts only
        // off the board. On the board, `handleNumberKey` takes 5 first anyway.
        if ((keyCode == KEY_NUM5) && (gameState != 300) || keyCode == -5) {
            System.out.println("keyCenter selected");
            if (gameState == 150) {
                activateMainMenuItem();
            } else if (gameState == 320) {
                activateGameMenuItem();
            } else if (gameState == 170) {
                activateOptionItem();
            } else if (gameState == 300) {
                // Opens the popup menu with the last item highlighted, so a second press simply
                // returns to the board.
                inGame = 1;
                gameMenuSelection = (gameMenuItems.size() - 1);
                gameState = 320;
            } else if (gameState == 390) {
                gameState = 250;
                if (level >= 4) {
                    pauseForMillis(1500L);
                }
                startNewPuzzle();
                gameState = 300;
            } else if (gameState == 180) {
                gameState = 190;
            } else if (gameState == 175) {
                gameState = 250;
                if (level >= 4) {
                    pauseForMillis(1500L);
                }
                startNewPuzzle();
                gameState = 300;
            }
            return true;
        }
        return false;
    }

    /**
     * Moves up in whichever list or grid the state shows. Going up from the first row or item
     * wraps to the last, for example row 0 becomes 8, and the highscore level list wraps from 0 to
     * 4.
     */
    private boolean handleUpKey(int keyCode) {
        if ((keyCode == KEY_NUM2) || (keyCode == 1) || (keyCode == -1)) {
            Log.debug("keyUp selected");
            if (gameState == 300) {
                cursorRow -= 1;
                if (cursorRow < 0) {
                    cursorRow = 8;
                }
            } else if (gameState == 150) {
                mainMenuSelection -= 1;
                if (mainMenuSelection < 0) {
                    mainMenuSelection = (mainMenuItems.size() - 1);
                }
            } else if (gameState == 170) {
                optionSelection -= 1;
                if (optionSelection < 0) {
                    optionSelection = (optionItems.size() - 1);
                }
            } else if (gameState == 320) {
                gameMenuSelection -= 1;
                if (gameMenuSelection < 0) {
                    gameMenuSelection = (gameMenuItems.size() - 1);
                }
            } else if (gameState == 180) {
                highscoreLevel -= 1;
                if (highscoreLevel < 0) {
                    highscoreLevel = 4;
                }
            }
            return true;
        }
        return false;
    }

    private boolean handleDownKey(int keyCode) {
        if ((keyCode == KEY_NUM8) || (keyCode == -2)) {
            Log.debug("keyDown selected");
            if (gameState == 300) {
                // Down uses modulo to wrap, for example row 8 gives (8 + 1) % 9 = 0, and the last
                // menu item wraps to the first.
                cursorRow = ((cursorRow + 1) % 9);
            } else if (gameState == 150) {
                mainMenuSelection = ((mainMenuSelection + 1) % mainMenuItems.size());
            } else if (gameState == 170) {
                optionSelection = ((optionSelection + 1) % optionItems.size());
            } else if (gameState == 320) {
                gameMenuSelection = ((gameMenuSelection + 1) % gameMenuItems.size());
            } else if (gameState == 180) {
                highscoreLevel = ((highscoreLevel + 1) % 5);
            }
            return true;
        }
        return false;
    }

    private boolean handleLeftKey(int keyCode) {
        // Left and right move only the board cursor. In other states the key is still claimed, so
        // later handlers never see it.
        if ((keyCode == KEY_NUM4) || (keyCode == 2) || (keyCode == -3)) {
            Log.debug("keyLeft selected");
            if (gameState == 300) {
                cursorCol -= 1;
                if (cursorCol < 0) {
                    cursorCol = 8;
                }
            }
            return true;
        }
        return false;
    }

    private boolean handleRightKey(int keyCode) {
        if ((keyCode == KEY_NUM6) || (keyCode == 5)
                || (keyCode == -4)) {
            Log.debug("keyRight selected");
            if (gameState == 300) {
                cursorCol = ((cursorCol + 1) % 9);
            }
            return true;
        }
        return false;
    }

    /**
     * Left soft key (-6): it accepts or activates in each state. It is the "yes" side of the
     * prompts and the menu-open key on the board.
     */
    private boolean handleSoftLeftKey(int keyCode) {
        if (keyCode == -6) {
            Log.debug("keySoftLeft selected " + keyCode);

            if (gameState == 150) {
                activateMainMenuItem();
            } else if (gameState == 430) {
                // "Yes" answered on the sound prompt.
                System.out.println("SOUND IS SETTING to ON");
                soundState = 0; //On
                // Both answers to the sound prompt hand control back to the MIDlet through
                // `startThread`, differing only in the `soundState` they leave.
                midlet.startThread();
            } else if (gameState == 199) {
                midlet.quit();
            } else if (gameState == 170) {
                activateOptionItem();
            } else if (gameState == 320) {
                activateGameMenuItem();
            } else if (gameState == 399) {
                inGame = 1;
                gameState = 150;
                updateMainMenu();
            } else if (gameState == 300) {
                System.out.println("AT START GAME STATE >>>>>>>>>>>>>");
                inGame = 1;
                gameMenuSelection = (gameMenuItems.size() - 1);
                gameState = 320;
            } else if (gameState == 330) {
                resetGame();
                startTimer();
                gameState = 300;
            } else if (gameState == 390) {
                gameState = 250;
                if (level >= 4) {
                    pauseForMillis(1500L);
                }
                startNewPuzzle();
                startTimer();
                if (soundState == 0) {
                    System.out.println("STOPPING SOUND");
                    soundPlayer.stop();
                }
                gameState = 300;
            } else if (gameState == 180) {
                gameState = 190;
            } else if (gameState == 175) {
                if (soundState == 0) {
                    System.out.println("STOPPING SOUND");
                    soundPlayer.stop();
                }
                gameState = 250;
                if (level >= 4) {
                    pauseForMillis(1500L);
                }
                startNewPuzzle();
                startTimer();
                gameState = 300;
            }
            return true;
        }
        return false;
    }

    /**
     * Right soft key (-7): it is the back or "no" side in each state, and on the board it toggles
     * between pen and pencil.
     */
    private boolean handleSoftRightKey(int keyCode) {
        if (keyCode == -7) {
            if (gameState == 150) {
                // On the main menu, this key returns to an open game if there is one, and
                // otherwise asks to quit.
                if (inGame == 1) {
                    if (soundState == 0) {
                        System.out.println("STOPPING SOUND");
                        soundPlayer.stop();
                    }
                    startTimer();
                    gameState = 300;
                } else {
                    gameState = 199;
                }
            } else if (gameState == 430) {
                // "No" answered on the sound prompt.
                System.out.println("At right soft key");
                soundState = 1; //OFF
                midlet.startThread();
            } else if (gameState == 199) {
                gameState = 150;
            } else if (gameState == 170) {
                // Leaving options after changing the level goes to prompt 175 instead of straight
                // to the main menu.
                if (levelBeforeOptions != level) {
                    gameState = 175;
                } else {
                    gameState = 150;
                }
            } else if (gameState == 300) {
                if (markMode == 0) {
                    markMode = 3;
                } else {
                    markMode = 0;
                }
            } else if (gameState == 399) {
                startTimer();
                gameState = 300;
            } else if (gameState == 330) {
                if (soundState == 0) {
                    System.out.println("STOPPING SOUND");
                    soundPlayer.stop();
                }
                startTimer();
                gameState = 300;
            } else if (gameState == 390) {
                if (soundState == 0) {
                    System.out.println("STOPPING SOUND");
                    soundPlayer.stop();
                }
                startTimer();
                gameState = 300;
            } else if (gameState == 325) {
                if (soundState == 0) {
                    System.out.println("STOPPING SOUND");
                    soundPlayer.stop();
                }
                startTimer();
                gameState = 300;
            } else if (gameState == 180) {
                gameState = 150;
            } else if (gameState == 190) {
                gameState = 180;
            } else if (gameState == 175) {
                gameState = 150;
            }
            return true;
        }
        return false;
    }

    /**
     * `*` is claimed in every state but arms a pencil mark only on the board; `handleHashKey` does
     * the same for `#` and pen marks.
     */
    private boolean handleStarKey(int keyCode) {
        if (keyCode == KEY_STAR) {
            if (gameState == 300) {
                starKeyPending = true;
                hashKeyPending = false;
            }
            return true;
        }
        return false;
    }

    private boolean handleHashKey(int keyCode) {
        if (keyCode == KEY_POUND) {
            if (gameState == 300) {
                hashKeyPending = true;
                starKeyPending = false;
            }
            return true;
        }
        return false;
    }

    /**
     * Compares the highlighted label with each known label and runs the first matching action. A
     * label that matches none of them does nothing.
     */
    private void activateMainMenuItem() {
        // This label is the one `updateMainMenu` inserts when a game exists; selecting it resumes
        // the board and its timer.
        if (mainMenuItems.elementAt(mainMenuSelection).equals("\u7ee7\u7eed")) {
            if (soundState == 0) {
                System.out.println("STOPPING SOUND");
                soundPlayer.stop();
            }
            startTimer();
            gameState = 300;
            return;
        }
        // This label starts a new puzzle. State 250 is painted synchronously first, so the waiting
        // message is on screen during generation.
        if (mainMenuItems.elementAt(mainMenuSelection).equals("\u65b0\u6e38\u620f")) {
            gameState = 250;
            repaint();
            serviceRepaints();
            gameState = 250;
            if (level >= 4) {
                pauseForMillis(1500L);
            }
            startNewPuzzle();
            if (soundState == 0) {
                System.out.println("STOPPING SOUND");
                soundPlayer.stop();
            }
            gameState = 300;
            startTimer();
            return;
        }
        // This label is added by `updateMainMenu` while `inGame` is 1; selecting it opens the quit
        // prompt.
        if (mainMenuItems.elementAt(mainMenuSelection).equals("\u51fa\u5883")) {
            gameState = 199;
            return;
        }
        // These three labels each pass themselves to `midlet.showMessage`.
        if (mainMenuItems.elementAt(mainMenuSelection).equals("\u7ea6")) {
            midlet.showMessage("\u7ea6");
            return;
        }
        if (mainMenuItems.elementAt(mainMenuSelection).equals("\u89c4\u5219")) {
            midlet.showMessage("\u89c4\u5219");
            return;
        }
        if (mainMenuItems.elementAt(mainMenuSelection).equals("\u5e2e\u52a9")) {
            midlet.showMessage("\u5e2e\u52a9");
            return;
        }
        // This label opens the options screen, first saving `level` so the change can be detected
        // on the way out.
        if (mainMenuItems.elementAt(mainMenuSelection).equals("\u6e38\u620f\u9009\u9879")) {
            levelBeforeOptions = level;
            gameState = 170;
            return;
        }
        // This label opens the highscore level list, starting on its first row.
        if (mainMenuItems.elementAt(mainMenuSelection).equals("highscores")) {
            highscoreLevel = 0;
            System.gc();
            gameState = 180;
        }
    }

    /**
     * Each option label steps its setting forward by one and wraps around.
     */
    private void activateOptionItem() {
        if (optionItems.elementAt(optionSelection).equals("\u7ea7\u522b")) {
            // Level cycles through 1 to 5: `(level + 1) % 6` turns 3 into 4, while 5 becomes 0,
            // which is then raised to 1.
            level = ((level + 1) % 6);
            if (level < 1) {
                level = 1;
                return;
            }
        } else {
            if (optionItems.elementAt(optionSelection).equals("Sound")) {
                System.out.println("SOUND IS SETTING");
                // Turning sound on creates a new player and starts the menu track; turning it off
                // stops the player and drops it.
                soundState = ((soundState + 1) % 2); //0N or OFF
                if (soundState == 0) {
                soundPlayer = new SoundPlayer();
                 soundPlayer.setMedia("/menu.mp3", "audio/mpeg", 1);
                    soundPlayer.play();
                } else {
                    soundPlayer.stop();
                    soundPlayer = null;
                }
                return;
            }
            if (optionItems.elementAt(optionSelection).equals("Quick keys")) {
                quickKeys = ((quickKeys + 1) % 2);
                return;
            }
            if (optionItems.elementAt(optionSelection).equals("Mistakes")) {
                mistakesOn = ((mistakesOn + 1) % 2);
            }
        }
    }

    /**
     * Writes one of two fixed sets of grid origin, cell size, digit offset and pencil-mark offset
     * values into the static fields of `LayoutConstants`, chosen by `symbolSet`. Set 0 has its own
     * values, and any other value gets the second set. Because the fields are static, the change
     * applies to every reader of them.
     */
    protected final void applyLayout() {
        System.out.println("setting screeen 802");
        if (symbolSet == 0) {
            System.out.println("here too V3X!");
            LayoutConstants.gridLeft = 6;
            LayoutConstants.gridTop = 43;
            LayoutConstants.cellWidth = 25;
            LayoutConstants.cellHeight = 28;
            LayoutConstants.digitX = 5;
            LayoutConstants.digitY = 6;
            LayoutConstants.markX = 2;
            LayoutConstants.markY = 8;
            LayoutConstants.smallMarkX = 3;
            LayoutConstants.smallMarkY = 4;
            LayoutConstants.crowdedMarkX = 1;
            LayoutConstants.crowdedMarkY = 4;
            LayoutConstants.markStepX = 12;
            LayoutConstants.markStepY = 10;
            LayoutConstants.smallMarkStepX = 9;
            LayoutConstants.smallMarkStepY = 12;
            return;
        }
        LayoutConstants.gridLeft = 2;
        LayoutConstants.gridTop = 52;
        LayoutConstants.cellWidth = 26;
        LayoutConstants.cellHeight = 27;
        LayoutConstants.digitX = 1;
        LayoutConstants.digitY = 2;
        LayoutConstants.markX = 2;

        LayoutConstants.markY = 7;

        LayoutConstants.smallMarkX = 2;
        LayoutConstants.smallMarkY = 2;
        LayoutConstants.crowdedMarkX = 1;
        LayoutConstants.crowdedMarkY = 4;
        LayoutConstants.markStepX = 12;
        LayoutConstants.markStepY = 12;
        LayoutConstants.smallMarkStepX = 12;
        LayoutConstants.smallMarkStepY = 13;
    }

    private void activateGameMenuItem() {
        // The symbol-set entry swaps its own label for the other set's name in place, so
        // activating it again switches back. The layout is reapplied right away.
        if (gameMenuItems.elementAt(gameMenuSelection).equals(Options.symbolSetNames[0])) {
            System.out.println("switching to symbols");
            gameMenuItems.setElementAt(Options.symbolSetNames[1], gameMenuSelection);
            symbolSet = 1; //Symbols
            gameState = 300;
            applyLayout();
            return;
        }
        if (gameMenuItems.elementAt(gameMenuSelection).equals(Options.symbolSetNames[1])) {
            System.out.println("switching to numbers");
            gameMenuItems.setElementAt(Options.symbolSetNames[0], gameMenuSelection);
            symbolSet = 0;
            gameState = 300;
            applyLayout();
            return;
        }
        // This label opens the stats screen and stops the timer, so the time shown stays fixed
        // until the player backs out.
        if (gameMenuItems.elementAt(gameMenuSelection).equals("\u7edf\u8ba1")) {
            stopTimer();
            gameState = 325;
            return;
        }
        // This label clears the cursor cell, with the same effect as pressing 0 on the board,
        // including the two-second refusal for a given cell.
        if (gameMenuItems.elementAt(gameMenuSelection).equals("\u660e\u786e")) {
            if (!(cells[cursorCol + cursorRow * 9].given)) {
                cells[cursorCol + cursorRow * 9].reset();
                gameState = 300;
            } else if (cells[cursorCol + cursorRow * 9].given) {
                gameState = 311;
                repaint();
                serviceRepaints();
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException ignored) {
                }
                gameState = 300;
                repaint();
                serviceRepaints();
            }
        } else {
            // This label asks for confirmation before resetting the board.
            if (gameMenuItems.elementAt(gameMenuSelection).equals("\u590d\u4f4d")) {
                gameState = 330;
                return;
            }
            // This label writes the solution digit into the cursor cell, given or not, and checks
            // whether the board is now solved.
            if (gameMenuItems.elementAt(gameMenuSelection).equals("\u4f5c\u5f0a")) {
                cells[cursorCol + cursorRow * 9].value = cells[cursorCol + cursorRow * 9].solution;
                gameState = 300;
                if (isSolved()) {
                    gameState = 390;
                    return;
                }
            } else {
                // This label stops the timer, restarts the menu music if sound is on, and rebuilds
                // the main menu.
                if (gameMenuItems.elementAt(gameMenuSelection).equals("\u4e3b\u83dc\u5355")) {
                    stopTimer();
                    if (soundState == 0) {
                    soundPlayer.setMedia("/menu.mp3", "audio/mpeg", 1);
                        soundPlayer.play();
                    }
                    gameState = 150;
                    updateMainMenu();
                    return;
                }
                if (gameMenuItems.elementAt(gameMenuSelection).equals("\u53d6\u6d88")) {
                    gameState = 300;
                }
            }
        }
    }

    /**
     * Zero-pads to two digits only when needed, for example 7 becomes "07" and 125 stays "125",
     * then appends the suffix.
     */
    private static void appendPadded(StringBuffer buffer, long value, String suffix) {
        if (value < 10L) {
            buffer.append("0");
        }
        buffer.append(value);
        buffer.append(suffix);
    }

    /**
     * Splits milliseconds into whole minutes and the remaining seconds, for example 125000 gives 2
     * minutes and 5 seconds, shown as "02m 05s". Minutes have no upper bound, and leftover
     * milliseconds are dropped.
     */
    private String formatTime(long millis) {
        StringBuffer buffer = new StringBuffer();
        long seconds = millis / 1000L % 60L;
        long minutes = millis / 1000L / 60L;
        appendPadded(buffer, minutes, "m ");
        appendPadded(buffer, seconds, "s");
        return buffer.toString();
    }

    /**
     * Does nothing while the timer is already running, so repeated calls never move the start of
     * the current interval.
     */
    private void startTimer() {
        if (!(timerRunning)) {
            timerRunning = true;
            timerStart = new Date();
        }
    }

    /**
     * Adds the open interval, if any, to `elapsedMillis` and then closes it. A second call in a
     * row adds nothing, because `timerStart` is already null.
     */
    public final void stopTimer() {
        timerRunning = false;
        Date now = new Date();
        if (timerStart != null) {
            elapsedMillis += now.getTime() - timerStart.getTime();
        }
        timerStart = null;
    }

    public final void paint(Graphics graphics) {
        System.out.println("paint(), gameState: " + gameState);
        System.gc();
        Graphics screenGraphics = graphics;
        // Draws into the back buffer when there is one; the finished frame is copied to the real
        // screen at the end.
        if (backBuffer != null) {
            graphics = backBuffer.getGraphics();
        }
        int width = getWidth();
        int height = getHeight();
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(0, 0, 0);
        graphics.setFont(Options.regularFont);
        if (gameState == 100) {
            drawSplash(graphics);
            // The menu music starts on the first splash paint with sound on; after that the
            // existing player is kept.
            if (soundState == 0 && soundPlayer == null) {
                soundPlayer = new SoundPlayer();
                soundPlayer.setMedia("/menu.mp3", "audio/mpeg", 1);
                soundPlayer.play();
            }
        }
        else if (gameState == 430) {
             drawSoundPrompt(graphics);
        } else if (gameState == 150) {
            drawMainMenu(graphics);
        } else if (gameState == 300) {
            drawBoard(graphics);
        } else if (gameState == 320) {
            drawGameMenu(graphics);
        } else if (gameState == 170) {
            drawOptions(graphics);
        } else if (gameState == 325) {
            drawStats(graphics);
        } else if (gameState == 180) {
            drawHighscoreLevels(graphics);
        } else if (gameState == 190) {
            drawHighscores(graphics);
        } else if (gameState == 399) {
            drawBoard(graphics);
            MenuPainter.drawSoftKeys(this, graphics, 8, 9, 0);
            MenuPainter.drawMessage(this, graphics, "Leave the game Yes/No?", true);
        } else if (gameState == 199) {
            drawMainMenu(graphics);
            MenuPainter.drawMessage(this, graphics, "Quit Yes/No?", true);
        } else if (gameState == 175) {
            drawOptions(graphics);
            MenuPainter.drawSoftKeys(this, graphics, 8, 9, 0);
            MenuPainter.drawMessage(this, graphics, "Start a new game for Level: " + level + "?", true);
        } else if (gameState == 330) {
            drawBoard(graphics);
            MenuPainter.drawMessage(this, graphics, "\u6e05\u695a\u6240\u6709\u4f60\u7684\u4f5c\u54c1\uff0c\u5e76\u5f00\u59cb\u4e86\u5417\uff1f", true);
            MenuPainter.drawSoftKeys(this, graphics, 3, 4, 1);
        } else if (gameState == 250) {
            drawMainMenu(graphics);
            MenuPainter.drawMessage(this, graphics, "\u521b\u9020\u4e00\u4e2a\u65b0\u7684\u7f51\u683c\uff0c\u8bf7\u7a0d\u7b49...", true);
        } else if (gameState == 311) {
            drawBoard(graphics);
            MenuPainter.drawMessage(this, graphics, "Cannot clear original marks.", true);
            gameState = 300;
        } else if (gameState == 390) {
            drawBoard(graphics);
            // The highscore is checked once per solved puzzle. `recordHighscore` stops the timer
            // and returns null when the time does not rank, and then the plain win text is used
            // instead.
            if (winShown == 0) {
                String message;
                if ((message = recordHighscore()) == null) {
                    message = "Congratulations, you've solved the puzzle!";
                    message = message + " Start new game?";
                }
                winMessage = message;
                winShown = 1;
            }
            // the message stays until answered, through the repaints in between
            if (winMessage != null) {
                MenuPainter.drawMessage(this, graphics, winMessage, true);
                MenuPainter.drawSoftKeys(this, graphics, 3, 4, 1);
            } else {
                gameState = 300;
            }
        } else if (gameState == 310) {
            drawBoard(graphics);
            MenuPainter.drawMessage(this, graphics, "Maximum number of pencil marks (4) exceeded.", true);
        }
        if (graphics != screenGraphics) {
            screenGraphics.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        System.gc();
    }

    /**
     * Forces an immediate repaint, blocks the calling thread for the given time and repaints
     * again. Called from input handlers, it holds up all further input for that time.
     */
    private void pauseForMillis(long millis) {
        repaint();
        serviceRepaints();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
        repaint();
        serviceRepaints();
    }

    private static void drawSplash(Graphics graphics) {
        MenuPainter.drawFullScreenImage(graphics, "/splash.png");
    }

    /**
     * Copies the menu Vector into an array for drawing. The right soft key shows button 5 while a
     * game is open and button 7 otherwise, and the quit prompt replaces both with the yes/no pair.
     */
    private void drawMainMenu(Graphics graphics) {
        String[] items = new String[mainMenuItems.size()];
        System.out.println("blah1");
        for (int i = 0; i < mainMenuItems.size(); i++) {
            items[i] = mainMenuItems.elementAt(i).toString();
        }
        System.out.println("blah12");
        if (mainMenuImage == null) {
            mainMenuImage =  MenuPainter.loadImage(null, "/main_menu.png");
        }
        MenuPainter.drawMenu(this, graphics, items, mainMenuSelection);
        System.out.println("blah3");
        if (gameState == 199) {
            MenuPainter.drawSoftKeys(this, graphics, 8, 9, 0);
        } else {
            int rightSoftKey = 7;
            if (inGame == 1) {
                rightSoftKey = 5;
            }
            MenuPainter.drawSoftKeys(this, graphics, 6, rightSoftKey, 0);
        }
        System.out.println("blah4");
    }

    /**
     * Loads both buttons on every paint. "No" sits at the bottom right and "yes" at the bottom
     * left, matching the right and left soft-key handlers for state 430.
     */
    private void drawSoundPrompt(Graphics graphics) {
        String[] prompt = {"\u4f7f\u58f0\u97f3\u5417\uff1f"};
        Image noButton = MenuPainter.loadImage(null,"/no_menu_button.png");
        Image yesButton = MenuPainter.loadImage(null,"/yes_menu_button.png");
        System.out.println("blah");
        if (mainMenuImage == null) {
            mainMenuImage =  MenuPainter.loadImage(null, "/main_menu.png");
        }
        MenuPainter.drawMenu(this, graphics, prompt, -1);

        graphics.drawImage(noButton, getWidth() - noButton.getWidth(), getHeight()
                - noButton.getHeight(), Graphics.TOP | Graphics.LEFT);

        graphics.drawImage(yesButton, 1, getHeight() - yesButton.getHeight(),
                Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Joins the label and value with ": ", for example ("Sound", "On") gives "Sound: On". An empty
     * label produces the bare value.
     */
    private static String formatOption(String label, String value) {
        StringBuffer buffer = new StringBuffer();
        if (label.compareTo("") != 0) {
            buffer.append(label);
            buffer.append(": ");
        }
        buffer.append(value);
        return buffer.toString();
    }

    /**
     * Shows each option with its current value; the mistakes option shows only its value label.
     */
    private void drawOptions(Graphics graphics) {
        String[] items = new String[optionItems.size()];
        for (int i = 0; i < optionItems.size(); i++) {
            String option;
            if ((option = optionItems.elementAt(i).toString()).equals("\u7ea7\u522b")) {
                items[i] = formatOption("\u7ea7\u522b", level + "");
            } else if ((option.equals("Sound"))) {
                System.out.println("SOUND " + soundState);
                items[i] = formatOption("Sound", Options.soundLabels[soundState]);
            } else if (option.equals("Quick keys")) {
                items[i] = formatOption("Quick keys", Options.quickKeyLabels[quickKeys]);
            } else if (option.equals("Mistakes")) {
                items[i] = formatOption("", Options.mistakesLabels[mistakesOn]);
            } else {
                items[i] = option;
            }
        }
        MenuPainter.drawMenu(this, graphics, items, optionSelection);
        if (gameState == 170) {
            MenuPainter.drawSoftKeys(this, graphics, 6, 5, 0);
        }
    }

    private void drawGameMenu(Graphics graphics) {
        // The board is drawn first, so the popup menu appears on top of it.
        drawBoard(graphics);

        String[] items = new String[gameMenuItems.size()];
        for (int i = 0; i < gameMenuItems.size(); i++) {
            items[i] = gameMenuItems.elementAt(i).toString();
        }
        MenuPainter.drawPopupMenu(this, graphics, items, gameMenuSelection);
    }

    /**
     * Uses `gameLevel` and `elapsedMillis` from the running game. The time is fixed because the
     * stats item stopped the timer.
     */
    private void drawStats(Graphics graphics) {
        String[] items = new String[statsItems.size()];
        for (int i = 0; i < statsItems.size(); i++) {
            String stat;
            if ((stat = statsItems.elementAt(i).toString()).equals("\u7ea7\u522b")) {
                items[i] = formatOption("\u7ea7\u522b", gameLevel + "");
            } else if (stat.equals("\u65f6\u95f4")) {
                items[i] = formatOption("\u65f6\u95f4", formatTime(elapsedMillis));
            } else if (stat.equals("\u5409\u6587")) {
                items[i] = formatOption("\u5409\u6587", clueCount + "");
            } else if (stat.equals("\u586b\u5145")) {
                items[i] = formatOption("\u586b\u5145", countFilledCells() + "");
            } else {
                items[i] = stat;
            }
        }
        MenuPainter.drawMenu(this, graphics, items, -1);
        MenuPainter.drawSoftKeys(this, graphics, -1, 5, 0);
    }

    /**
     * Builds five fixed rows, levels 1 to 5, and highlights `highscoreLevel`.
     */
    private void drawHighscoreLevels(Graphics graphics) {
        String[] items = new String[5];
        for (int i = 1; i < 6; i++) {
            items[(i - 1)] = formatOption("\u7ea7\u522b", i + "");
        }
        MenuPainter.drawMenu(this, graphics, items, highscoreLevel);
        MenuPainter.drawSoftKeys(this, graphics, 6, 5, 0);
    }

    private void drawHighscores(Graphics graphics) {
        // Slots fill from rank 0, so an empty first slot means the level has no scores at all.
        if (highscoreTimes[highscoreLevel * 5 + 0] == 0L) {
            MenuPainter.drawMenu(this, graphics, new String[]{"No highscores yet."}, -1);
            MenuPainter.drawSoftKeys(this, graphics, -1, 11, 0);
            return;
        }
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        String[] times = new String[5];
        String[] dateTexts = new String[5];
        for (int i = 0; i <= 4; i++) {
            if (highscoreTimes[(highscoreLevel * 5 + i)] > 0L) {
                date.setTime(highscoreDates[(highscoreLevel * 5 + i)]);
                calendar.setTime(date);
                times[i] = (i + 1) + ". " + formatTime(highscoreTimes[(highscoreLevel * 5 + i)]);
                // For a four-digit year this takes only the last digit, giving day/month/digit.
                String year = Integer.toString(calendar.get(Calendar.YEAR)).substring(3, 4);
                dateTexts[i] = calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + year;
            } else {
                times[i] = "";
                dateTexts[i] = "";
            }
        }
        MenuPainter.drawHighscoreTable(graphics, 75, times, 35, dateTexts, 156, mainMenuImage);
        MenuPainter.drawSoftKeys(this, graphics, -1, 11, 0);
    }

    /**
     * Draws the grid with the cursor, the optional hint text and the board soft keys. The right
     * key shows 1 in pen mode and 2 in pencil mode, and -1 when quick keys are on. States 330 and
     * 390 draw their own keys over the board, so these are skipped there.
     */
    private void drawBoard(Graphics graphics) {
        MenuPainter.drawGrid(this, graphics, cursorCol, cursorRow);
        if (hintVisible) {
            if (quickKeys == 1) {
                MenuPainter.drawMessage(this,
                               graphics,
                               "Use keys: 2, 4, 6, 8 to navigate. Click \"#\" followed by 1 - 9 to enter a Pen mark. Click \"*\" followed by 1 - 9 to enter a Pencil mark.",
                               true);
            } else {
                MenuPainter.drawMessage(this,
                               graphics,
                               "Click the PEN button to change it into a PENCIL. Turn \"Quick keys on\" in \"Game options\" to use 2, 4, 6, 8 to navigate.",
                               true);
            }
        }
        int softKey = 2;
        if (markMode == 0) {
            softKey = 1;
        }
        if (quickKeys == 1) {
            softKey = -1;
        }
        if ((gameState != 330) && (gameState != 390)) {
            MenuPainter.drawSoftKeys(this, graphics, 0, softKey, 1);
        }
    }

    /**
     * Counts every cell with a nonzero value, givens included, for the stats screen.
     */
    private int countFilledCells() {
        int count = 0;
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                if (cells[(x + y * 9)].value != 0) {
                    count += 1;
                }
            }
        }
        return count;
    }

    /**
     * Can be called repeatedly without duplicating items. The six base items are added once, the
     * resume item is inserted at the top or removed to follow `hasSavedGame`, and the exit item is
     * appended or removed to follow `inGame`.
     */
    public final void updateMainMenu() {
        if (mainMenuItems.size() == 0) {
            mainMenuItems.addElement("\u65b0\u6e38\u620f");
            mainMenuItems.addElement("highscores");
            mainMenuItems.addElement("\u6e38\u620f\u9009\u9879");
            mainMenuItems.addElement("\u5e2e\u52a9");
            mainMenuItems.addElement("\u89c4\u5219");
            mainMenuItems.addElement("\u7ea6");
        }
        if (hasSavedGame == 1) {
            if (!(mainMenuItems.contains("\u7ee7\u7eed"))) {
                mainMenuItems.insertElementAt("\u7ee7\u7eed", 0);
            }
        } else if (mainMenuItems.contains("\u7ee7\u7eed")) {
            mainMenuItems.removeElementAt(mainMenuItems.indexOf("\u7ee7\u7eed"));
        }
        if (inGame == 1) {
            if (!(mainMenuItems.contains("\u51fa\u5883"))) {
                mainMenuItems.addElement("\u51fa\u5883");
                return;
            }
        } else {
            if (mainMenuItems.contains("\u51fa\u5883"))
                mainMenuItems.removeElementAt(mainMenuItems.indexOf("\u51fa\u5883"));
        }
    }
       /**
        * Compares all 81 values with their solutions and returns false at the first mismatch, so
        * any empty cell also means the board is not solved.
        */
       private boolean isSolved() {
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                if (cells[(x + y * 9)].value != cells[(x + y * 9)].solution) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Finds the best rank the time beats, or the first empty rank, and shifts the slower entries
     * down by one. For example, with times 10, 20, 0, 0, 0 and a time of 15, the loop picks rank
     * 1, so 20 moves to rank 2 and 15 takes rank 1. The last entry falls off, and null is returned
     * when no rank qualifies.
     */
    private String recordHighscore() {
        stopTimer();
        StringBuffer buffer = new StringBuffer();
        int slot = -1;
        for (int j = 0; j < 5; j++) {
            // The scan runs from rank 4 up to rank 0 and overwrites `slot` at each match, so the
            // smallest qualifying rank wins.
            if ((elapsedMillis < highscoreTimes[((gameLevel - 1) * 5 + 5 - j - 1)]) || (highscoreTimes[((gameLevel - 1) * 5 + 5 - j - 1)] == 0L)) {
                slot = 5 - j - 1;
            }
        }
        if (slot > -1) {
            for (int j = 4; j > slot; j--) {
                highscoreTimes[((gameLevel - 1) * 5 + j)] = highscoreTimes[((gameLevel - 1) * 5 + j - 1)];
                highscoreDates[((gameLevel - 1) * 5 + j)] = highscoreDates[((gameLevel - 1) * 5 + j - 1)];
            }
            buffer.append("Congratulations, you've got a highscore ");
            buffer.append(formatTime(elapsedMillis));
            buffer.append("! Start new game?");
            highscoreTimes[((gameLevel - 1) * 5 + slot)] = elapsedMillis;
            highscoreDates[((gameLevel - 1) * 5 + slot)] = new Date().getTime();
            return buffer.toString();
        }
        return null;
    }

      /**
       * Keeps the givens and clears everything else. The order stopTimer, zero, startTimer
       * matters: stopping first banks the open interval, so zeroing afterwards really starts the
       * time from nothing.
       */
      private void resetGame() {
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                if (cells[(x + y * 9)].given) {
                    // The cell is reset and then its given value, solution and given flag are
                    // written back, so a given cell ends up unchanged.
                    int val = cells[(x + y * 9)].solution;
                    cells[(x + y * 9)].reset();
                    cells[(x + y * 9)].solution = val;
                    cells[(x + y * 9)].value = val;
                    cells[(x + y * 9)].given = true;
                } else {
                    cells[(x + y * 9)].reset();
                }
            }
        }
        stopTimer();
        elapsedMillis = 0L;
        hasSavedGame = 1;
        cursorRow = 0;
        cursorCol = 0;
        markMode = 0;
        gameLevel = level;
        winShown = 0;
        startTimer();
        System.gc();
    }

    /**
     * Builds a puzzle for `level`, copies it into `cells` and resets the game fields. State 250 is
     * painted first so the waiting message is visible during generation.
     */
    private void startNewPuzzle() {
        gameState = 250;
        repaint();
        serviceRepaints();


        System.gc();
        // Levels 1 to 3 use the generator instance and solve its puzzle; levels 4 and 5 fill new
        // arrays through the static `generateInto`.
        if (level < 4) {
            if (generator == null) {
                generator = new PuzzleGenerator();
            }
            puzzle = generator.generatePuzzle(level);

            solution = generator.solve(puzzle);

        } else {
            puzzle = new int[81];
            solution = new int[81];
            PuzzleGenerator.generateInto(level, puzzle, solution);
        }

        clueCount = 0;

        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                this.cells[(x + y * 9)].reset();
                this.cells[(x + y * 9)].given = false;
                // The arrays are read as `x * 9 + y` while the cells are indexed `x + y * 9`, so
                // the board is the transpose of the generated grid. A transposed Sudoku still
                // satisfies every row, column and box rule.
                this.cells[(x + y * 9)].solution = this.solution[(x * 9 + y)];
                // Entries of -1 or lower stay empty; every other entry becomes a given cell and
                // counts as a clue.
                if (this.puzzle[(x * 9 + y)] > -1) {
                    this.cells[(x + y * 9)].value = this.puzzle[(x * 9 + y)];
                    this.cells[(x + y * 9)].given = true;
                    this.clueCount += 1;
                }
            }
        }
        elapsedMillis = 0L;
        hasSavedGame = 1;
        cursorRow = 0;
        cursorCol = 0;
        markMode = 0;
        gameLevel = level;
        winShown = 0;
        hintVisible = true;
        startTimer();
        System.gc();
    }

     /**
      * Creates all 81 cells once; later puzzles reuse these objects and only reset them.
      */
     private void initCells() {
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                cells[(x + y * 9)] = new Cell();
                cells[(x + y * 9)].reset();
            }
        }
    }


     /**
      * True when the two version fields in `LayoutConstants` are equal.
      */
     public static boolean isTrialBuild() {
        if (LayoutConstants.defaultVersion == LayoutConstants.version) {
            return true;
        }
        return false;
    }

    /**
     * Handles command input in parallel with the soft-key handlers. A matching OK or Yes command
     * runs the accept action; any other command falls through to the back branches further down.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if ((gameState == 150) && (command == okCommand)) {
            activateMainMenuItem();
        } else if (hintVisible) {
            hintVisible = false; gameState = 300;
        } else if ((gameState == 199) && (command == yesCommand)) {
            midlet.quit();
        } else if ((gameState == 170) && (command == okCommand)) {
            activateOptionItem();
        } else if ((gameState == 320) && (command == okCommand)) {
            activateGameMenuItem();
        } else if ((gameState == 399) && (command == yesCommand)) {
            inGame = 1;
            gameState = 150; updateMainMenu();
        } else if ((gameState == 300) && (command == moreCommand)) {
            inGame = 1; gameMenuSelection = (gameMenuItems.size() - 1); gameState = 320;
        } else if ((gameState == 330) && (command == yesCommand)) {
            resetGame(); gameState = 300;
        } else if ((gameState == 390) && (command == yesCommand)) {
            gameState = 250;
            if (level >= 4) {
                pauseForMillis(1500L);
            }
            startNewPuzzle(); gameState = 300;
        } else if ((gameState == 180) && (command == okCommand)) {
            gameState = 190;
        } else if ((gameState == 175) && (command == yesCommand)) {
            gameState = 250;
            if (level >= 4) {
                pauseForMillis(1500L);
            }
            startNewPuzzle(); gameState = 300;
        } else if (gameState == 150) {
            if (inGame == 1) {
                gameState = 300; 
            } else {
                gameState = 199; 
            }
        } else if (gameState == 199) {
            gameState = 150; 
        } else if (gameState == 170) {
            if (levelBeforeOptions != level) {
                gameState = 175;
            } else {
                gameState = 150;
            }
        } else if (gameState == 300) {
            if (markMode == 0) {
                markMode = 3;
            } else {
                markMode = 0;
            }
        } else if (gameState == 399) {
            gameState = 300; 
        } else if (gameState == 330) {
            gameState = 300; 
        } else if (gameState == 390) {
            gameState = 300; 
        } else if (gameState == 325) {
            gameState = 300; 
        } else if (gameState == 180) {
            gameState = 150; 
        } else if (gameState == 190) {
            gameState = 180; 
        } else if (gameState == 175) {
            gameState = 150; 
        }
        // One repaint covers every branch above, including commands that change nothing.
        repaint();
    }
}
