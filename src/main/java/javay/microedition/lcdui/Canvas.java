package javay.microedition.lcdui;

/**
 * The game's canvas base: hands the platform's key events on to the game's
 * KeyPressed / KeyReleased (capital K), which the game canvas declares.
 */
public abstract class Canvas extends javax.microedition.lcdui.Canvas
{
    protected void keyPressed(int keyCode)
    {
        KeyPressed(keyCode);
    }

    protected void keyReleased(int keyCode)
    {
        KeyReleased(keyCode);
    }

    protected abstract void KeyPressed(int keyCode);

    protected abstract void KeyReleased(int keyCode);
}
