/*
 * Boots MicroEmulator headless once per JVM, so that tests can create lcdui images, fonts and
 * graphics and use record stores kept in memory. init builds an EmulatorContext from a no-UI
 * display component and J2SE display, input and font parts. It hands that context to Common with
 * parameters for in-memory RMS and a 240x320 resizable device, then starts the launcher MIDlet.
 * The static ready flag is read and set under the class lock, so later calls return at once.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** Boots MicroEmulator headless once (the way org.microemu.app.Headless does), so that tests can use
 *  lcdui Image/Font/Graphics and RMS (in memory). The running MIDlet is MicroEmulator's launcher. */
final class Emulator
{
    private static boolean ready;

    private Emulator()
    {
    }

    static synchronized void init()
    {
        if (ready)
        {
            return;
        }
        // Set before the emulator's J2SE parts touch AWT, so no screen is needed.
        System.setProperty("java.awt.headless", "true");
        EmulatorContext context = new EmulatorContext()
        {
            private final DisplayComponent displayComponent = new NoUiDisplayComponent();
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent()
            {
                return displayComponent;
            }

            public InputMethod getDeviceInputMethod()
            {
                return inputMethod;
            }

            public DeviceDisplay getDeviceDisplay()
            {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager()
            {
                return fontManager;
            }

            public InputStream getResourceAsStream(String name)
            {
                // Relative names resolve against this class's package on the test classpath.
                return Emulator.class.getResourceAsStream(name);
            }

            public boolean platformRequest(String url)
            {
                // Requests to open a URL or similar are declined.
                return false;
            }
        };
        Common common = new Common(context);
        List<String> params = new ArrayList<String>();
        params.add("--rms");
        params.add("memory");
        params.add("--resizableDevice");
        params.add("240");
        params.add("320");
        common.initParams(params, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        common.initMIDlet(true);
        // The ready flag stays false when no MIDlet started, so a later call tries the whole start
        // again.
        if (MIDletBridge.getCurrentMIDlet() == null)
        {
            throw new IllegalStateException("MicroEmulator started no MIDlet");
        }
        ready = true;
    }
}
