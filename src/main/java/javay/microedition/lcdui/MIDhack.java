package javay.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

/**
 * The game MIDlet's base: the game reaches the platform only through the MIDlet members it
 * inherits here (getAppProperty, notifyDestroyed, platformRequest).
 */
public abstract class MIDhack extends MIDlet
{
}
