package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The world screen (state 20, HUD scene 211) and its ways in, against the stand-in started
 * in-process: keys and taps reach MainCanvas's frames the way the canvas hands them on, the role
 * stands in town (map 101, stubs/world.txt) at tile 10, 12 with a wall from 11, 13 down.
 */
class WorldJobsTest
{
    private StandIn standIn;
    private MainCanvas canvas;

    @BeforeAll
    static void boot()
    {
        StandIn.boot();
    }

    @BeforeEach
    void enter() throws IOException
    {
        standIn = StandIn.start();
        standIn.logIn();
        canvas = StandIn.enterThroughCanvas(StandIn.role("Ратибор"), 2);
    }

    @AfterEach
    void leave()
    {
        StandIn.leaveCanvas();
        standIn.stop();
    }

    /** One frame with a key pressed (and held while held is set). */
    private void press(int key, boolean held)
    {
        MainCanvas.keyCode = key;
        MainCanvas.keyDown = held ? key : 0;
        canvas.updateFrame();
        MainCanvas.keyDown = 0;
    }

    private void frames(int n)
    {
        for (int i = 0; i < n; i++)
        {
            canvas.updateFrame();
        }
    }

    private void tap(int x, int y)
    {
        MainCanvas.releasePointer = x | y << 15;
        canvas.updateFrame();
    }

    /** The left soft key opens the main menu; its entry "Система" (7) opens its sub-menu over it. */
    private ScreenPanel openSystemSubMenu()
    {
        press(-6, false);
        ListView rows = ScreenPanel.current().getListView(2);
        while (rows.selectedItem == null || rows.selectedItem.getId() != 7)
        {
            press(56, false);
        }
        press(53, false);
        // the main menu stays below it
        assertTrue(ScreenPanel.current() != ScreenPanel.findById(16));
        return ScreenPanel.current();
    }

    @Test
    void b1PlayerWalksByKeysAndTapsAndTheServerFollows()
    {
        Player hero = GameState.player;
        assertEquals(10, hero.getTileX());
        assertEquals(12, hero.getTileY());
        press(50, true);
        frames(10);
        assertEquals(11, hero.getTileY());
        assertEquals(1, hero.getDirection());
        // the view centres the player's tile: a tap three tiles left of it (past the NPC at 8, 11)
        // walks there by the auto path
        tap(MainCanvas.screenWidth / 2 - GameMap.TILE * 3, MainCanvas.screenHeight / 2);
        assertTrue(hero.isAutoPathing());
        frames(30);
        assertEquals(7, hero.getTileX());
        assertFalse(hero.isAutoPathing());
        // the last tile goes to the server (MOVE, at most every 500 ms): the role list shows it
        ListUtil.sleep(600);
        frames(1);
        StandIn.exchange();
        ActionHandler.loadRole();
        NetClient.processResponses();
        assertEquals(7, StandIn.role("Ратибор").getTileX());
        assertEquals(11, StandIn.role("Ратибор").getTileY());
    }

    @Test
    void b1AStepIntoAWallIsRefused()
    {
        Player hero = GameState.player;
        press(56, false);
        frames(10);
        assertEquals(13, hero.getTileY());
        // the wall stands at 11, 13: the player turns to it and stays
        press(54, true);
        frames(10);
        assertEquals(10, hero.getTileX());
        assertEquals(3, hero.getDirection());
    }

    @Test
    void mapObjectsArriveOnEntryAndOnAMapChange()
    {
        assertEquals("Наставник Гордей", GameState.gameMap.findObject(2).getName());
        NetClient.requestedMapId = 102;
        for (int i = 0; i < 300 && (MainCanvas.state != 20 || GameState.gameMap.findObject(3) == null); i++)
        {
            frames(1);
            ListUtil.sleep(10);
        }
        assertEquals(102, GameState.gameMap.mapId);
        assertEquals("Лесничий Фрол", GameState.gameMap.findObject(3).getName());
        assertEquals(4, GameState.player.getTileX());
    }

    /** The colour the HUD draws at x, y. */
    private static int pixel(int x, int y)
    {
        Image image = Image.createImage(MainCanvas.screenWidth, MainCanvas.screenHeight);
        MainScreen.panel.draw(image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    void hudFollowsThePlayersStats()
    {
        // the exp bar 957 (x 60, 70 wide): 340 of 1200 fills 19 pixels; the quest handed in pays 200
        frames(1);
        assertEquals(0xD0C040, pixel(70, 39));
        assertEquals(0x303030, pixel(85, 39));
        assertTrue(NetClient.send(NetClient.submitQuestRequest((short) 2, (short) 2001, -1)));
        frames(1);
        assertEquals(540, GameState.player.getStat(0));
        assertEquals(0xD0C040, pixel(85, 39));
    }

    @Test
    void mainMenuAndSystemMenuOpenFromTheWorldAndBackClosesThem()
    {
        ScreenPanel sub = openSystemSubMenu();
        assertEquals(16, sub.getSlot());
        ScreenPanel menu = ScreenPanel.findById(16);
        assertEquals(1, menu.getType());
        press(-7, false);
        assertEquals(menu, ScreenPanel.current());
        press(-7, false);
        assertFalse(ScreenPanel.hasCurrent());
        // the right soft key, or a tap on its HUD tile, opens the system menu (scene 87)
        Tile system = MainScreen.panel.getChildById(998);
        tap(system.getX() + 2, system.getY() + 2);
        assertEquals(87, ScreenPanel.current().getSlot());
        press(-7, false);
        assertFalse(ScreenPanel.hasCurrent());
        press(-7, false);
        assertEquals(87, ScreenPanel.current().getSlot());
    }

    /** Once the frame waits on a question (scene 14), the answer is given to it from another thread. */
    private static void whenAsked(java.util.function.Consumer<ScreenPanel> answer)
    {
        new Thread(() -> {
            for (int i = 0; i < 200; i++)
            {
                ScreenPanel top = ScreenPanel.current();
                if (top != null && top.getSlot() == 14)
                {
                    answer.accept(top);
                    return;
                }
                ListUtil.sleep(20);
            }
        }).start();
    }

    @Test
    void a10SystemSubMenuReturnsToTheRoleList()
    {
        ListView rows = openSystemSubMenu().getListView(2);
        press(56, false);
        assertEquals(11228, rows.selectedItem.getId());
        // the sub-menu's first entry is "Список ролей" (11228); its question is answered yes
        whenAsked(question -> MainCanvas.keyCode = -6);
        press(53, false);
        // the frame that ran the entry moved the canvas on to the role list
        assertEquals(6, MainCanvas.state);
        frames(1);
        assertEquals(216, ScreenPanel.current().getSlot());
        assertEquals(2, MainCanvas.items.size());
    }

    @Test
    void a10ATapOnTheQuestionsBackLabelKeepsTheRoleInTheWorld()
    {
        openSystemSubMenu();
        press(56, false);
        // the question to leave for the role list: a tap on its back label (3, "Возвращение")
        whenAsked(question -> {
            Tile back = question.getChildById(3);
            MainCanvas.releasePointer = back.getX() + 2 | back.getY() + 2 << 15;
        });
        press(53, false);
        assertEquals(20, MainCanvas.state);
        assertEquals(null, ScreenPanel.findById(14));
        frames(1);
        assertEquals(20, MainCanvas.state);
    }

    @Test
    void hudTilesRunTheirCommandByTapAndByKeys()
    {
        Tile repair = MainScreen.panel.getChildById(937);
        assertFalse(repair.isEnabled());
        // a broken worn item lights the repair alert
        GameState.player.inventory.getItem(1).durability = 0;
        ScreenPanel.updateOptionFlags(MainScreen.panel);
        assertTrue(repair.isEnabled());
        tap(repair.getX() + 2, repair.getY() + 2);
        assertEquals(7, ScreenPanel.current().getSlot());
        press(-7, false);
        assertFalse(ScreenPanel.hasCurrent());
        // 3 picks the third tile (937), 5 runs it
        press(51, false);
        assertEquals(7, ScreenPanel.current().getSlot());
        ScreenPanel.closeAll();
        press(53, false);
        assertEquals(7, ScreenPanel.current().getSlot());
        ScreenPanel.closeAll();
        // "Записи" (11355): the record of the current mission, 12 wolf skins held of the 10 asked
        Tile record = MainScreen.panel.getChildById(11355);
        tap(record.getX() + 2, record.getY() + 2);
        ScreenPanel page = ScreenPanel.current();
        assertEquals(128, page.getSlot());
        assertEquals("10/10", page.getChildById(12802).text);
        assertTrue(((DocumentRecord) page.getNavigator().getKeyHandler().materials.elementAt(0)).done);
    }
}
