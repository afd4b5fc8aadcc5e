/*
 * Abstract MIDlet base whose turnOnBacklight tries backlight APIs in a fixed order: Nokia,
 * Motorola Lighting, Motorola FunLight and Samsung. If all of those fail, it plays a bundled
 * melody, and as a last step it flashes the backlight through the standard Display API. Each step
 * runs only if the step before it threw.
 */
package quatatro;

import com.motorola.funlight.FunLight;
import com.motorola.multimedia.Lighting;
import com.nokia.mid.ui.DeviceControl;
import com.samsung.util.LCDLight;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public abstract class BacklightMidlet extends MIDlet
{
    /**
     * Keeps the melody player referenced after turnOnBacklight returns; it is created only when
     * every vendor call has failed.
     */
    private Player p = null;

    public final void turnOnBacklight()
    {
        // Each vendor API is tried in turn; a missing class or a failing
        // call falls through to the next attempt.

        // Nokia
        try {
            // Throws ClassNotFoundException when the API is absent, which moves on to the next
            // vendor before the class is touched.
            Class.forName("com.nokia.mid.ui.DeviceControl");
            // Sets light 0 to level 100, full brightness.
            DeviceControl.setLights(0, 100);
        } 
        // Motorola Lighting
        catch (Exception e) {
            try
            {
                Class.forName("com.motorola.multimedia.Lighting");
                Lighting.backlightOn();
            }
            // Motorola FunLight
            catch (Exception ee) { 
                try
                {
                    Class.forName("com.motorola.funlight.FunLight");
                    FunLight.getRegion(1).setColor(0xFFFFFF);
                }
                // Samsung
                catch(Exception eee) {
                    try
                    {
                        Class.forName("com.samsung.util.LCDLight");
                        // 3600000 ms keeps the light on for one hour.
                        LCDLight.on(3600000);
					}
                    catch(Exception ex)
                    {
                        // Play the "boim" melody
                        try
                        {
                            // An iMelody resource from the JAR; a failure in create, prefetch or
                            // start falls through to flashBacklight.
                            p = Manager.createPlayer(getClass().getResourceAsStream("/quatatro/boim"), "audio/imelody");
							p.prefetch();
                            p.start();
                        }
                        // Last resort: flash the backlight
                        catch (Exception ae) { 
                           
                            // Integer.MAX_VALUE ms is the longest duration this call accepts.
                            Display.getDisplay(this).flashBacklight(Integer.MAX_VALUE);
                        }	
                    }
                }
            }
        }
    }

}
