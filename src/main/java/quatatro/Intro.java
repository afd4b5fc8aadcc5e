package quatatro;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Intro extends BacklightMidlet implements CommandListener {
	
	private GameView view;
	//	播放背景音乐的播放器
		private Player player;
		/**
		 * Command is an abstraction of the Commands that are available to be invoked in the application. The Command concept separates the specification of a command activity from the presentation of that command. Commands may be added to Screen and Displayable instances and added to Items. Some of these methods take a priority parameter that is used to specify the importance of a particular Command. Priority values must be non-negative. A Command with a smaller priority value is more important than a Command with a larger priority value. 
		 *退出命令
		 */
		private Command exitCommand = new Command("出境", Command.EXIT, 1);
		//EXIT：退出程序的命令
		public void startApp() {
			//以满亮度开启屏幕背光
			turnOnBacklight();
			ResourceArchive archive = null;
			try {
				// Entry 2 of the archive is the MIDI music.
				archive = new ResourceArchive("/quatatro/aeiouy");
                //openEntry：返回输入流
				player = Manager.createPlayer(archive.openEntry(2),"audio/midi");
				//Manager是用来创建播放器的
				player.realize();
				//Player.REALIZED已经做好处理
				player.prefetch();
				//Player.PREFETCHED已经预取好
				player.stop();
				// Rewinds the music so every startApp plays it from the beginning.
				player.setMediaTime(0);
				//设置为无限循环
				player.setLoopCount(-1);
				player.start();
			} catch (Exception e) {
				System.err.println(e);
				//输出到控制台
			}
			// Every startApp, including a resume after pauseApp, builds a new GameView with a new
			// thread.
			view = new GameView(archive);
			view.addCommand(exitCommand);
			//视图添加退出命令
			view.setCommandListener(this);
			//将commandListener设置为本对象
			Display.getDisplay(this).setCurrent(view);
			//将当前屏幕切换到view
		}

		public void commandAction(Command com, Displayable view) {
			if (com == exitCommand) {
				try {
					// MIDP does not call destroyApp after notifyDestroyed, so cleanup runs first.
					destroyApp(false);
					notifyDestroyed();
				} catch (Exception e) {
					System.err.println(e);
				}
			}
		}

		/**
		 * The view's thread and the player are stopped here. The next startApp creates fresh ones.
		 */
		public void pauseApp() {
			// Stop the animation and the music; startApp starts them again
			destroyApp(false);
		}

		public void destroyApp(boolean arg0) {
			 // Stop the GameView.
			view.stop();
			// Stop the music.
			try {
				// player is null after a previous destroyApp or a failed startApp. The resulting
				// exception is only printed.
				player.stop();
			} catch (Exception e) {
				System.err.println(e);
			}
			// Stop it from eating memory
			if (player != null) player.deallocate();
			// Cleared so a second destroyApp skips deallocate.
			player = null;
		}

}
