package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;

import com.hz.GameMIDlet;

/** Forms opened over a screen apply their answer themselves once update sees it. */
class CalculatorTest
{
    private static Displayable last;

    @BeforeAll
    static void boot()
    {
        Emulator.init();
        GameMIDlet.display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        last = GameMIDlet.display.getCurrent();
    }

    /** The form c put on screen, titled title (Display.setCurrent takes effect on MicroEmulator's event thread). */
    private static Form shown(Calculator c, String title)
    {
        assertSame(c, Calculator.current);
        Displayable d = GameMIDlet.display.getCurrent();
        for (int i = 0; i < 100 && (d == null || d == last || !title.equals(d.getTitle())); i++)
        {
            ListUtil.sleep(20);
            d = GameMIDlet.display.getCurrent();
        }
        return (Form) (last = d);
    }

    /** Types the texts into the form and presses OK (or Back), then lets a frame pass. */
    private static void answer(Calculator c, Form form, boolean ok, String... texts)
    {
        for (int i = 0; i < texts.length; i++)
        {
            ((TextField) form.get(i)).setString(texts[i]);
        }
        c.commandAction(new Command("", ok ? Command.OK : Command.BACK, 1), form);
        c.update();
        assertNull(Calculator.current);
    }

    @Test
    void positionFormSetsThePosition()
    {
        Calculator c = Calculator.forPosition(1, 2).openFor(null);
        Form form = shown(c, "Координаты");
        assertEquals("1", ((TextField) form.get(0)).getString());
        answer(c, form, true, "30", "40");
        assertEquals(30, GameState.posX);
        assertEquals(40, GameState.posY);
    }

    @Test
    void nameFormRenamesTheSelectedRoleOnlyWhenAccepted()
    {
        GameObject role = new GameObject(1, "old");
        Calculator c = Calculator.forName("old").openFor(null);
        c.select(role);
        answer(c, shown(c, "Имя"), false, "new");
        assertEquals("old", role.getName());
        c = Calculator.forName("old").openFor(null);
        c.select(role);
        answer(c, shown(c, "Имя"), true, "new");
        assertEquals("new", role.getName());
    }
}
