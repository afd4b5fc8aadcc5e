/*
 * Builds a text form whose body depends on the title it is given: key help, the puzzle rules, or
 * an about text that includes the MIDlet version. Every variant gets a back command, and
 * commandAction handles it by returning to the game canvas through game.showCanvas. The return
 * happens only when more than 500 ms have passed since the form was built, so a press made right
 * as the form opens is ignored.
 */
package sudoku.game;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class InfoForm extends Form implements CommandListener {
    private final Sudoku game;
    private Command backCommand;
    private Date startTime;
    private Date endTime;
    
    /**
     * The startTime set here is the reference point that commandAction measures against.
     */
    InfoForm(Sudoku game, String title) {
        super(title);
        
        this.game = game;
        
        startTime = new Date();
        
        // Titles must match exactly. A title that matches none of the three leaves the form with
        // no text, only the back command.
        if (title.compareTo("帮助") == 0) {        	
            append(
            		"There are two methods for playing. When \"Quick keys\" "+ 
                    "is clicked on in the \"Game options\", you only need "+ 
                    "to use the keypad to play. When \"Quick keys\" is turned "+ 
                    "off, you must use the joystick to navigate and the keypad "+ 
                    "to enter numbers. \n\n"+ 
                    "QUICK KEYS OFF:\n\n"+
                    "Pen: You are writing with a pen. Click on the \"PEN\" key "+ 
                    "to change it into a pencil.\n\n"+
                    "Pencil: You are writing with a pencil. Click on the "+ 
                    "\"PENCIL\" key to change it back to being a pen.\n\n"+
                    "1 - 9: Enter a Pen or Pencil mark in the current cell.\n\n"+ 
                    "QUICK KEYS ON:\n\n"+
                    "2: Up\n\n"+
                    "4: Left\n\n"+
                    "6: Right\n\n"+
                    "8: Down\n\n"+
                    "# followed by 1 - 9: Enter a Pen mark\n\n"+
                    "* followed by 1 - 9: Enter a Pencil mark\n\n"+
                    "MORE:\n\n"+
                    "Use symbols: Change the number marks into Spooky symbols.\n\n"+
                    "Use numbers: Change to numbers instead of Spooky symbols.\n\n"+
                    "Statistics: View the statistics for your current game.\n\n"+
                    "Clear: Remove all marks from the current square.\n\n"+
                    "Reset: Remove all marks that you have entered from the "+ 
                    "entire grid.\n\n"+
                    "Main menu: Return to the main menu."                   
            );                               
        } else if (title.compareTo("规则") == 0) {
            append(
            		"Fill in the puzzle grid with numbers 1 to 9. Each number "+ 
                    "must appear only once in a row, and once in a column, and "+ 
                    "once in a 3x3 grid.\n");
                 
        } else if (title.compareTo("约") == 0) {
            StringBuffer descr = new StringBuffer();
            final String LN = "\n\n";
            // getAppProperty returns null when the MIDlet-Version attribute is missing, and
            // StringBuffer then appends the word null.
            final String version = game.getAppProperty("MIDlet-Version");  
            descr.append("Spooky Doku");
            descr.append(" ");
            descr.append(version);
            descr.append(LN);
            descr.append("Copyright Sample Studio 2007");
            descr.append(LN);
            descr.append("For support, please e-mail support@studio.example");
                    
            append(descr.toString());
        }
        backCommand = new Command("回", Command.BACK, 2);
        addCommand(backCommand);
        
        // Registering the form as its own listener sends back presses to commandAction below.
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
    	// The elapsed time since construction decides the back command. A press at diff 300 is
    	// ignored, while one at diff 800 shows the canvas. Commands other than backCommand are
    	// always ignored.
    	endTime = new Date();
    	long diff = endTime.getTime() - startTime.getTime();
    	
    	System.out.println("begin end " + startTime.getTime() + " " + endTime.getTime());
    	System.out.println("diff " + diff);	
    	if(c == backCommand && diff > 500){
        	 game.showCanvas();
        }
    }
}
