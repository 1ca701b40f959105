package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import javax.microedition.lcdui.Display;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hz.GameMIDlet;

/**
 * The character jobs (C1-C12) from the menu command a user's key reaches, through the screens and
 * their keys, against the stand-in server (stubs/world.txt) started in-process; Ратибор plays.
 */
class CharacterJobsTest
{
    private StandIn standIn;
    private Display display;

    @BeforeAll
    static void boot()
    {
        StandIn.boot();
    }

    @BeforeEach
    void enter() throws IOException
    {
        display = GameMIDlet.display;
        if (GameMIDlet.instance == null)
        {
            new GameMIDlet();
        }
        standIn = StandIn.start();
        standIn.logIn();
        StandIn.enterWorld(StandIn.role("Ратибор"));
        MainCanvas.state = 20;
        // no key held from an earlier test repeats on the screens
        MainCanvas.keyDown = 0;
    }

    @AfterEach
    void leave()
    {
        ScreenPanel.closeAll();
        MainCanvas.state = 1;
        GameMIDlet.display = display;
        NetClient.close();
        GameState.clearSession();
        GameState.pollStateChange();
        standIn.stop();
    }

    /** The keys pressed on the top screen, each followed by a frame of input (closing screens). */
    private static ScreenPanel keys(int... keys)
    {
        for (int key : keys)
        {
            ScreenPanel.current().handleKey(key);
            ScreenPanel.processInput();
        }
        return ScreenPanel.current();
    }

    /** The role enters the world again: what the stand-in kept arrives anew. */
    private void enterAgain()
    {
        ScreenPanel.closeAll();
        NetClient.close();
        standIn.logIn();
        StandIn.enterWorld(StandIn.role("Ратибор"));
    }

    /** Main menu "Перс" -> "Имущество": 8 enters the attributes, 6 twice gives strength two points, 5 and 5 save. */
    @Test
    void c1AttributePointsAreAssignedAndKept()
    {
        ActionHandler.dispatchNoContext(11209);
        ScreenPanel screen = ScreenPanel.current();
        assertEquals(3, screen.getSlot());
        assertEquals("4", ((TextView) screen.getChildById(6)).getText());
        assertEquals(14, keys(56, 54, 54, 53).getSlot());
        assertEquals(screen, keys(53));
        assertEquals("2", ((TextView) screen.getChildById(6)).getText());
        enterAgain();
        assertEquals(2, GameState.player.getStat(4));
        assertEquals(26, GameState.player.getStat(6));
    }

    /** No point is given beyond the free ones; a taken point costs aurea, a back key undoes the round. */
    @Test
    void c1PointsStayWithinTheFreeOnesAndAreUndone()
    {
        ActionHandler.dispatchNoContext(11209);
        Player hero = GameState.player;
        keys(56, 54, 54, 54, 54, 54, 54);
        assertEquals(0, hero.getStat(4));
        assertEquals(28, hero.getStat(6));
        keys(-7);
        assertEquals(14, ScreenPanel.current().getSlot());
        keys(-7);
        assertEquals(4, hero.getStat(4));
        assertEquals(24, hero.getStat(6));
        enterAgain();
        assertEquals(24, GameState.player.getStat(6));
    }
}
