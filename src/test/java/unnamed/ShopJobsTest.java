package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hz.GameMIDlet;

/**
 * The shop and trade jobs (E1, E2, E6, E7) against the stand-in started in-process, from the
 * command or key that the user's menu entry reaches.
 */
class ShopJobsTest
{
    private StandIn standIn;

    @BeforeAll
    static void boot()
    {
        StandIn.boot();
    }

    @BeforeEach
    void start() throws IOException
    {
        standIn = StandIn.start();
        standIn.logIn();
        StandIn.enterWorld(StandIn.role("Ратибор"));
    }

    @AfterEach
    void stop()
    {
        ScreenPanel.closeAll();
        MainCanvas.instance = null;
        standIn.stop();
    }

    /**
     * Runs the action, which waits in a modal dialog, on a thread of its own, and presses the keys
     * on each panel that comes up on top while it waits (the canvas's frames carry them in).
     */
    static void answer(Runnable action, int... keys)
    {
        if (GameMIDlet.instance == null)
        {
            new GameMIDlet();
        }
        if (MainCanvas.instance == null)
        {
            MainCanvas.instance = new MainCanvas();
        }
        MainCanvas.state = 0;
        Thread waiting = new Thread(action);
        ScreenPanel below = ScreenPanel.current();
        waiting.start();
        for (int key : keys)
        {
            for (int i = 0; i < 200 && ScreenPanel.current() == below; i++)
            {
                ListUtil.sleep(20);
            }
            below = ScreenPanel.current();
            MainCanvas.keyCode = key;
        }
        try
        {
            waiting.join(10000);
        }
        catch (InterruptedException e)
        {
            throw new AssertionError(e);
        }
        assertTrue(!waiting.isAlive(), "the dialog is still open");
    }

    /** Picks the entry of the open menu (scene 15) with the label and confirms it. */
    static void choose(String label)
    {
        ScreenPanel menu = ScreenPanel.current();
        ListView list = menu.getListView(2);
        for (int i = 0; i < list.size(); i++)
        {
            if (label.equals(((TextView) list.getChildAt(i)).getText()))
            {
                list.select(i);
                menu.handleKey(53);
                return;
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) sb.append('|').append(((TextView) list.getChildAt(i)).getText());
        throw new AssertionError("no entry " + label + " in " + menu.getSlot() + sb);
    }

    @Test
    void e1GoodsOfTheNpcAreBoughtIntoTheBag()
    {
        ActionHandler.handleAction(null, 11007, GameState.gameMap.findObject(1));
        ScreenPanel shop = ScreenPanel.current();
        assertEquals(41, shop.getSlot());
        int gold = GameState.player.getStat(11);
        shop.handleKey(53);
        choose("Купите один");
        StandIn.exchange();
        assertEquals(gold - 12, GameState.player.getStat(11));
    }

    @Test
    void e2BagItemIsSoldInTheShopForCopper()
    {
        ActionHandler.handleAction(null, 11007, GameState.gameMap.findObject(1));
        ScreenPanel shop = ScreenPanel.current();
        int copper = GameState.player.getStat(13);
        shop.handleKey(50);
        shop.handleKey(53);
        choose(StringTable.getString(36));
        StandIn.exchange();
        assertEquals(copper + 3, GameState.player.getStat(13));
        assertEquals(11, GameState.player.inventory.getItem(30).tier);
    }
}
