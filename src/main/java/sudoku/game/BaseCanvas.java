/*
 * Abstract canvas base whose constructor makes each subclass the listener for its own commands.
 */
package sudoku.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;

public abstract class BaseCanvas extends Canvas implements CommandListener {
    protected BaseCanvas() {
        setCommandListener(this);
    }    
}
