package sudoku.game;

import javax.microedition.lcdui.Font;

public final class Options {

	/**
	 * The order here is on, off, the reverse of quickKeyLabels. So index 0 means a different
	 * setting in each array.
	 */
	public static final String soundLabels[] = { 
		"on",
		"off"        
	};

	/**
	 * Off and On labels
	 */
	static final String quickKeyLabels[] = { 
		"off",
		"on"
	};

	/**
	 * Labels for switching between symbols and numbers
	 */
	static String symbolSetNames[] = { 
		"使用符号",
		"Use numbers"           		
	};

	/**
	 * Don't mark and Mark mistakes labels
	 */
	static final String mistakesLabels[] = { 
		"Don't mark",
		"Mark mistakes"          
	};
    /**
     * regularFont and boldFont request the same face, style and size.
     */
    static final Font regularFont = Font.getFont(
    		Font.FACE_MONOSPACE,
    		Font.STYLE_BOLD, 
    		Font.SIZE_MEDIUM
    );
    static final Font boldFont = Font.getFont(
    		Font.FACE_MONOSPACE,
    		Font.STYLE_BOLD, 
    		Font.SIZE_MEDIUM);

    // fonts fetched at class load; the results are not kept
    static {
    	Font.getFont(
    		Font.FACE_MONOSPACE,
    		Font.STYLE_BOLD, 
    		Font.SIZE_SMALL);
    	Font.getFont(
    		Font.FACE_MONOSPACE,
    		Font.STYLE_BOLD, 
    		Font.SIZE_MEDIUM);
    	Font.getFont(
    		Font.FACE_MONOSPACE,
    		Font.STYLE_BOLD, 
    		Font.SIZE_LARGE);
    }
}
