// Stand-in, not the JSR-135 Manager: MicroEmulator's own Manager (MIDP 2.0 sound part) plays sounds
// but opens no camera (createPlayer(String) gives null). This one replaces it with the two members
// the project calls: sounds still go to MicroEmulator's sound players, "capture://video" gives the
// stand-in camera (CapturePlayer).
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.MIDletBridge;

public final class Manager
{
    private Manager()
    {
    }

    /** The camera for "capture://video"; other locators are refused. */
    public static Player createPlayer(String locator) throws IOException, MediaException
    {
        if (!"capture://video".equals(locator))
        {
            throw new MediaException("no player for " + locator);
        }
        return new CapturePlayer();
    }

    /** A sound (ScreenFactory.playSound): wav and mp3 as sampled sound, midi; other types are refused. */
    public static Player createPlayer(InputStream in, String type) throws IOException, MediaException
    {
        Player player;
        if ("audio/x-wav".equals(type) || "audio/mpeg".equals(type))
        {
            SampledAudioPlayer sampled = new SampledAudioPlayer();
            sampled.open(in, type);
            player = sampled;
        }
        else if ("audio/midi".equals(type))
        {
            MidiAudioPlayer midi = new MidiAudioPlayer();
            midi.open(in, type);
            player = midi;
        }
        else
        {
            throw new MediaException("no player for " + type);
        }
        // the emulator stops the MIDlet's players when it ends
        MIDletBridge.addMediaPlayer(player);
        return player;
    }
}
