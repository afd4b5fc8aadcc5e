package sudoku.game;

public final class LayoutConstants {

    static int version = 1;
    static final int[] columnOffsets = { 60, 104, 136, 170 };
    static final int[] rowOffsets = { 296, 299, 307, 296 };
    static int gridPadding = 6;
    static int cellWidth = 39;
    static int cellHeight = 25;
    static int cellGap = 28;
    static int boardBorder = 5;
    static int boardMargin = 6;
    static int markSpacing = 3;
    static int noteInset = 8;
    static int buttonInset = 5;
    static int buttonGap = 4;
    static int minLevel = 1;
    static int highlightWidth = 4;
    static int titleHeight = 12;
    static int hintGap = 10;
    static int menuPadding = 8;
    static int menuHeight = 12;

    static final int defaultVersion = LayoutConstants.version;
}
