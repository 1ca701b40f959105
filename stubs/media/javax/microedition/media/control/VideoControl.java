// Stand-in for the JSR-135 video control, which no registry here serves (MicroEmulator's MIDP jar
// has the MIDP 2.0 sound part of javax.microedition.media only): the members Calculator.open calls.
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

/** The picture side of a camera player: a view to show, and a still taken from it. */
public interface VideoControl extends Control
{
    /** The view is an lcdui Item, to append to a Form. */
    int USE_GUI_PRIMITIVE = 0;

    /** The view in the given mode (USE_GUI_PRIMITIVE: an lcdui Item; arg unused there). */
    Object initDisplayMode(int mode, Object arg);

    /** A still picture, encoded; type null means the device's default (here PNG). */
    byte[] getSnapshot(String type) throws MediaException;
}
