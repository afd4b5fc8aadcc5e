/*
 * Shared layout numbers: the grid origin, cell size, offsets and steps for digits and marks, and
 * eye coordinates, with eyeX and eyeY read as parallel tables.
 */
package sudoku.game;

public final class LayoutConstants {

    static int version = 1;
    static final int[] eyeX = { 60, 104, 136, 170 };
    static final int[] eyeY = { 296, 299, 307, 296 };
    static int gridLeft = 6;
    static int gridTop = 39;
    static int cellWidth = 25;
    static int cellHeight = 28;
    static int digitX = 5;
    static int digitY = 6;
    static int markX = 3;
    static int markY = 8;
    static int smallMarkX = 5;
    static int smallMarkY = 4;
    static int crowdedMarkX = 1;
    static int crowdedMarkY = 4;
    static int markStepX = 12;
    static int markStepY = 10;
    static int smallMarkStepX = 8;
    static int smallMarkStepY = 12;

    /**
     * This copies version's value once, at class initialization, so later changes to version leave
     * it unchanged.
     */
    static final int defaultVersion = LayoutConstants.version;
}
