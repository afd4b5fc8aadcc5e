/*
 * Puts an advertising screen, advSlip, in front of the inherited Sudoku game. startApp shows the
 * advert when isStartScreen() is true and otherwise starts the game. startOriginApp switches back
 * to the game's screen, starting the game first if no screen was recorded.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import sudoku.game.Sudoku;

public class ExtendTorpedoMidlet extends Sudoku {

	AdvertTorpedoLi advSlip = AdvertTorpedoLi.Instance(this);//取得广告画布对象
	/**
	 * Read when the object is built; it is null if nothing is displayed yet, and startApp or
	 * startOriginApp fill it in later.
	 */
	Displayable originCanvas = Display.getDisplay(this).getCurrent();//程序中原来的画布
	
	//关闭程序
	public void destroyApp(boolean arg0) {
		super.destroyApp(arg0);
	
	}
	
	//暂停应用程序
	public void pauseApp() {
		super.pauseApp();
	}
	//启动程序：需要时先显示广告画布，否则直接启动原程序
    public void startApp()
    {
    	//	当前显示的画布
         Displayable current = Display.getDisplay(this).getCurrent();
         
         // When the recorded screen is the advert itself, the game is started directly instead of
         // showing the advert again.
         if(originCanvas == advSlip)
         {
        	 super.startApp();
         }
         else
         {
        	
        	 //记录原来的画布
             if(current!=null && originCanvas==null)
                 originCanvas=current;
             if(advSlip.isStartScreen())
                 Display.getDisplay(this).setCurrent(advSlip);
             else
                 super.startApp();
         }
         
         
    }
    
   

    //切换回程序原来的画布
    public void startOriginApp()
    {
        if(originCanvas==null)
        {
             super.startApp();
             originCanvas=Display.getDisplay(this).getCurrent();
             // Keeps reading until the displayed screen is no longer the advert, so the advert is
             // not recorded as the game's screen.
             while(originCanvas==advSlip) {
                 originCanvas=Display.getDisplay(this).getCurrent();
             }
        }
        // If the game's screen is still not shown after setCurrent, the game is started again.
        Display.getDisplay(this).setCurrent(originCanvas);
        //原来的画布没有显示时重新启动原程序
        if(!originCanvas.isShown())
            super.startApp();
    }

    //关闭原程序
    public void destroyOriginApp()
    {
        destroyApp(true);
    }
}
