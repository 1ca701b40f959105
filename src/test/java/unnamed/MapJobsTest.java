package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the map (B2-B12) against the stand-in started in-process: Ратибор stands in town
 * (map 101 of stubs/world.txt) with the NPCs 1 and 2 and, logged in first from another session,
 * Милана at tile 14, 9. Taps and keys reach MainCanvas's frames the way the canvas hands them on.
 */
class MapJobsTest
{
    private StandIn standIn;
    private MainCanvas canvas;
    /** The query of the other session (Милана's). */
    private String other;

    @BeforeAll
    static void boot()
    {
        StandIn.boot();
    }

    @BeforeEach
    void enter() throws IOException
    {
        standIn = StandIn.start();
        enterOther("alice", 2001);
        standIn.logIn();
        canvas = StandIn.enterThroughCanvas(StandIn.role("Ратибор"), 2001);
    }

    @AfterEach
    void leave()
    {
        StandIn.leaveCanvas();
        standIn.stop();
    }

    /** Another account enters the world with its role from a session of its own (VERSION, ENTER_GAME). */
    private void enterOther(String account, int roleId) throws IOException
    {
        ByteArrayOutputStream login = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(login);
        out.writeUTF("1.0.0");
        out.writeUTF(account);
        out.writeUTF(account);
        out.writeInt(0);
        java.io.DataInputStream reply = new java.io.DataInputStream(
            new java.io.ByteArrayInputStream(post(20001, login.toByteArray(), "")));
        reply.skipBytes(7);
        int playerId = reply.readInt();
        other = "?P=" + playerId + "&S=" + reply.readUTF();
        post(20003, new byte[] {(byte) (roleId >> 24), (byte) (roleId >> 16), (byte) (roleId >> 8), (byte) roleId, 0}, other);
    }

    /** The frames pushed to the other session since its last exchange, as text. */
    private String othersPushes() throws IOException
    {
        return new String(post(20007, new byte[0], other), java.nio.charset.StandardCharsets.UTF_8);
    }

    private byte[] post(int cmd, byte[] payload, String query) throws IOException
    {
        HttpURLConnection http = (HttpURLConnection) new URL(
            "http://127.0.0.1:" + standIn.server.getPort() + "/game" + query).openConnection();
        http.setDoOutput(true);
        try (OutputStream body = http.getOutputStream())
        {
            DataOutputStream frame = new DataOutputStream(body);
            frame.writeShort(cmd);
            frame.writeInt(payload.length);
            frame.write(payload);
        }
        try (InputStream in = http.getInputStream())
        {
            return in.readAllBytes();
        }
    }

    private void press(int key)
    {
        MainCanvas.keyCode = key;
        canvas.updateFrame();
    }

    private void frames(int n)
    {
        for (int i = 0; i < n; i++)
        {
            canvas.updateFrame();
        }
    }

    /** A tap on the map tile tx, ty: the view centres the player's tile. */
    private void tapTile(int tx, int ty)
    {
        Player hero = GameState.player;
        int x = MainCanvas.screenWidth / 2 + (tx - hero.getTileX()) * GameMap.TILE;
        int y = MainCanvas.screenHeight / 2 + (ty - hero.getTileY()) * GameMap.TILE;
        MainCanvas.releasePointer = x | y << 15;
        canvas.updateFrame();
    }

    @Test
    void b9TapOnAnotherCharacterOpensItsTargetMenuAndItsProfile()
    {
        tapTile(14, 9);
        ScreenPanel menu = ScreenPanel.current();
        assertEquals(5, menu.getType());
        assertEquals(2001, GameState.getTarget().getId());
        pick(2, "Просмотр профиля");
        ScreenPanel role = ScreenPanel.current();
        assertEquals(3, role.getSlot());
        assertEquals("Милана", role.getNavigator().getListener().getName());
    }

    @Test
    void b9TheOptionsOfAUnitActOnItOrOnTheOwnCharacter()
    {
        tapTile(14, 9);
        ActionHandler.handleAction(ScreenPanel.current(), 11290, GameState.getTarget());
        pick(2, "Подробный");
        ScreenPanel role = ScreenPanel.current();
        assertEquals(3, role.getSlot());
        assertEquals("Милана", role.getNavigator().getListener().getName());
        // the own character's options leave its view and the way back
        ScreenPanel.closeAll();
        ActionHandler.handleAction(null, 11291, null);
        assertEquals(2, ScreenPanel.current().getListView(2).size());
    }

    @Test
    void b9ViewingTheNameCardOfAPlayerShowsItsCard()
    {
        ActionHandler.handleAction(null, 11036, GameState.player);
        ScreenPanel card = ScreenPanel.current();
        assertEquals(94, card.getSlot());
        assertEquals("Ратибор", ((TextView) card.getChildById(9405)).getText());
    }

    @Test
    void b10DuelChallengeReachesTheOtherPlayer() throws IOException
    {
        othersPushes();
        tapTile(14, 9);
        pick(2, "Дуэль");
        assertTrue(message().startsWith("已经向对方发出决斗申请"));
        assertTrue(othersPushes().contains("Ратибор вызывает вас на поединок."));
    }

    @Test
    void b11FollowingWalksToTheTargetUntilItIsPickedAgain()
    {
        tapTile(14, 9);
        ScreenPanel menu = ScreenPanel.current();
        pick(2, "Следовать");
        // the menu stays, its entry turned round
        assertEquals(menu, ScreenPanel.current());
        pick(2, "Не следовать");
        assertEquals(null, GameState.followed);
        pick(2, "Следовать");
        press(-7);
        frames(60);
        assertEquals(9, GameState.player.getTileY());
        assertTrue(Math.abs(14 - GameState.player.getTileX()) <= 1);
    }

    /** Frames (with their exchanges, the pushes they bring) until the condition holds, 10 s at most. */
    private void until(java.util.function.BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
        {
            frames(1);
            ListUtil.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Милана, followed by Ратибор, walks from 14, 9 to 14, 11 (MOVE from her session): his map
     * shows her on her new tile once the pushes come, and his following takes him to her there.
     */
    @Test
    void b11AnotherCharacterWhoWalksIsMovedOnTheMapAndFollowed() throws IOException
    {
        tapTile(14, 9);
        pick(2, "Следовать");
        press(-7);
        post(20006, new byte[] {0, 14, 0, 11, 0}, other);
        until(() -> GameState.gameMap.findObject(2001).getTileY() == 11);
        assertEquals(14, GameState.gameMap.findObject(2001).getTileX());
        until(() -> Math.abs(14 - GameState.player.getTileX()) + Math.abs(11 - GameState.player.getTileY()) <= 1);
    }

    /**
     * Милана challenges Ратибор to a duel (20600 from her session): he answers her invitation yes
     * and the battle of the two starts, she on the left fighting by herself, he giving his orders;
     * her session gets the battle too.
     */
    @Test
    void b10AnAcceptedDuelStartsTheBattleOfTheTwo() throws IOException
    {
        post(20600, new byte[] {0, 0, 0x03, (byte) 0xE9}, other);
        answer(true);
        until(() -> MainCanvas.state == 31);
        Battle battle = MainCanvas.world;
        assertEquals("Милана", battle.getUnit(0).getName());
        assertEquals(4, battle.getUnit(0).getKind());
        assertEquals(GameState.player.getId(), battle.getUnit(20).getId());
        assertEquals(3, battle.getUnit(20).getKind());
        java.util.Vector frames = Packet.parseFrames(post(20007, new byte[0], other));
        boolean started = false;
        for (int i = 0; i < frames.size(); i++)
        {
            started |= ((Packet) frames.elementAt(i)).cmd == 21010;
        }
        assertTrue(started);
        MainCanvas.releaseWorld();
    }

    @Test
    void b12PlayersAroundAreListedAndOneWhoLeftIsNot() throws IOException
    {
        pickMainMenu(3, 11225);
        ScreenPanel list = ScreenPanel.current();
        assertEquals(73, list.getSlot());
        Cache row = (Cache) list.getListView(7302).getChildAt(0);
        assertEquals("Милана", ((GameObject) row.getData()).getName());
        assertTrue(((TextView) row.findChild(7303)).getText().startsWith("Милана(15"));
        // Милана goes to the forest (MAP 20005): the list asked again has no one
        ScreenPanel.closeAll();
        post(20005, new byte[] {0, 0, 0, 102}, other);
        pickMainMenu(3, 11225);
        assertEquals(null, ScreenPanel.current().getListView(7302).getChildAt(0).getData());
    }

    @Test
    void b9TheKingActsOnTheMembersOfHisNation() throws IOException
    {
        // Ярослава is a subject of Ратибор's Славия here; Милана is none
        standIn.stop();
        String world = java.nio.file.Files.readString(java.nio.file.Paths.get("stubs/world.txt"))
            .replace("king = Ратибор\nmember = Ратибор\n", "king = Ратибор\nmember = Ратибор\nmember = Ярослава\n");
        standIn.use(stubs.GameServer.fromText(world, "127.0.0.1", 0));
        NetClient.close();
        GameState.clearSession();
        standIn.logIn();
        StandIn.enterWorld(StandIn.role("Ратибор"));
        GameObject subject = new GameObject(1002, "Ярослава");
        ActionUtil.showUnitMenu(null, new GameObject(2001, "Милана"));
        assertEquals("Это не подданный вашей страны.", message());
        ActionUtil.showUnitInfo(null, subject);
        assertEquals("Ярослава назначен на должность.", message());
        ActionUtil.showUnitEquip(null, subject);
        assertEquals("Ярослава теперь король.", message());
        // no longer the king, he expels no one
        ActionUtil.showUnitMenu(null, subject);
        assertEquals("Это может только король.", message());
    }

    /** Frames until the world is shown again on the map, after a map change or a reload. */
    private void awaitMap(int mapId)
    {
        for (int i = 0; i < 300 && (MainCanvas.state != 20 || GameState.gameMap.mapId != mapId
            || !GameState.gameMap.hasState(GameMap.STATE_STARTED)); i++)
        {
            frames(1);
            ListUtil.sleep(10);
        }
        assertEquals(mapId, GameState.gameMap.mapId);
        assertEquals(20, MainCanvas.state);
    }

    /** The main menu's entry with the id, and then those of its sub-menus, picked by keys (the left soft key, 8 down, 5). */
    private void pickMainMenu(int... ids)
    {
        press(-6);
        for (int id : ids)
        {
            ListView rows = ScreenPanel.current().getListView(2);
            while (rows.selectedItem == null || rows.selectedItem.getId() != id)
            {
                press(56);
            }
            press(53);
        }
    }

    /** The next yes/no question (scene 14) is answered by its left soft key (yes) or its right one. */
    private static void answer(boolean yes)
    {
        new Thread(() -> {
            for (int i = 0; i < 200; i++)
            {
                ScreenPanel top = ScreenPanel.current();
                if (top != null && top.getSlot() == 14)
                {
                    MainCanvas.keyCode = yes ? -6 : -7;
                    return;
                }
                ListUtil.sleep(20);
            }
        }).start();
    }

    @Test
    void b2WalkingOntoAnExitChangesTheMapAndBack()
    {
        // the town's exit lies eight tiles left of the entry, at 2, 12; the walk there passes none
        for (int i = 0; i < 8; i++)
        {
            press(52);
            frames(8);
        }
        awaitMap(102);
        for (int i = 0; i < 100 && GameState.gameMap.findObject(3) == null; i++)
        {
            frames(1);
            ListUtil.sleep(10);
        }
        assertEquals("Лесничий Фрол", GameState.gameMap.findObject(3).getName());
        assertEquals(4, GameState.player.getTileX());
        assertEquals(5, GameState.player.getTileY());
        // a step into the forest's wall is refused; the exit back is three tiles left
        press(50);
        frames(8);
        assertEquals(4, GameState.player.getTileY());
        press(56);
        frames(8);
        for (int i = 0; i < 3; i++)
        {
            press(52);
            frames(8);
        }
        awaitMap(101);
        assertEquals(10, GameState.player.getTileX());
    }

    @Test
    void b2TheBarrowReachedByTeleportIsLeftByItsExit()
    {
        answer(true);
        Waypoint.teleportTo(103, 2);
        awaitMap(103);
        // its exit lies four tiles left of the entry, at 3, 7
        for (int i = 0; i < 4; i++)
        {
            press(52);
            frames(8);
        }
        awaitMap(101);
    }

    @Test
    void b5MainMenuMapShowsTheMapOverviewAndHidesItAgain()
    {
        javax.microedition.lcdui.Image screen = javax.microedition.lcdui.Image.createImage(MainCanvas.screenWidth,
            MainCanvas.screenHeight);
        int[] rgb = new int[1];
        pickMainMenu(11281);
        Effects.drawOverlay(screen.getGraphics());
        // the overview's top left tile (the town's wall) two pixels each, right of the screen's middle
        screen.getRGB(rgb, 0, 1, MainCanvas.screenWidth - 81, 3, 1, 1);
        assertEquals(0x555555, rgb[0] & 0xFFFFFF);
        pickMainMenu(11281);
        screen = javax.microedition.lcdui.Image.createImage(MainCanvas.screenWidth, MainCanvas.screenHeight);
        Effects.drawOverlay(screen.getGraphics());
        screen.getRGB(rgb, 0, 1, MainCanvas.screenWidth - 81, 3, 1, 1);
        assertEquals(0xFFFFFF, rgb[0] & 0xFFFFFF);
    }

    @Test
    void b6FreeingAStuckCharacterPutsItOnTheMapsEntryOnlyWhenConfirmed()
    {
        press(56);
        frames(8);
        assertEquals(13, GameState.player.getTileY());
        // "Торчали" (11230) of the system sub-menu, the question answered no: nothing changes
        answer(false);
        ActionHandler.handleAction(null, 11230, null);
        frames(5);
        assertEquals(13, GameState.player.getTileY());
        answer(true);
        ActionHandler.handleAction(null, 11230, null);
        for (int i = 0; i < 300 && (MainCanvas.state == 20 ? GameState.player.getTileY() != 12 : true); i++)
        {
            frames(1);
            ListUtil.sleep(10);
        }
        awaitMap(101);
        assertEquals(12, GameState.player.getTileY());
    }

    /** The function window of "Задача" (11207) on the tab with the id, reached by the right key. */
    private ScreenPanel openFunctionTab(int tab)
    {
        pickMainMenu(11207);
        ScreenPanel window = ScreenPanel.current();
        assertEquals(37, window.getSlot());
        ListView tabs = window.getListView(11);
        while (tabs.selectedItem.getId() != tab)
        {
            press(54);
        }
        return window;
    }

    /** The text of the message window on top (scene 7). */
    private static String message()
    {
        try
        {
            java.lang.reflect.Field title = CounterWidget.class.getDeclaredField("title");
            title.setAccessible(true);
            return (String) title.get(ScreenPanel.current().getChildById(3));
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    /** Teleport stones in the bag (item 5001). */
    private static int stones()
    {
        int n = 0;
        for (int slot = Inventory.EQUIP_END; slot < Inventory.BAG_END; slot++)
        {
            Item2 item = GameState.player.inventory.getItem(slot);
            n += item != null && item.itemId == 5001 ? item.quantity : 0;
        }
        return n;
    }

    @Test
    void b3TeleportByAWaypointOfTheFunctionWindowCostsItsStones()
    {
        ScreenPanel window = openFunctionTab(17);
        ListView points = window.getListView(11901);
        assertEquals(2, points.size());
        assertEquals("【Светлоград】", window.getChildById(11908).text);
        // the town (no price) offers only the way back; the forest costs a stone, asked first
        press(53);
        assertEquals(1, ScreenPanel.current().getListView(2).size());
        press(-7);
        press(56);
        assertEquals("Северный лес", ((Waypoint) points.selectedItem.getData()).name);
        int before = stones();
        press(53);
        // the menu's first row, "Вводить"
        press(56);
        answer(true);
        press(53);
        awaitMap(102);
        assertEquals(before - 1, stones());
    }

    @Test
    void b3TheTeleportListOnItsOwnShowsTheWaypointsOfTheFirstGroup()
    {
        ScreenPanel.showBuy();
        ScreenPanel list = ScreenPanel.current();
        assertEquals(119, list.getSlot());
        ListView points = list.getListView(11901);
        assertEquals(2, points.size());
        assertEquals("【Светлоград】", list.getChildById(11908).text);
        // 5 on a row shows its detail
        press(56);
        press(53);
        assertEquals("【Северный лес】", list.getChildById(11908).text);
    }

    @Test
    void teleportToAPlaceWithoutWaypointIsRefusedAndCostsNothing()
    {
        int before = stones();
        answer(true);
        Waypoint.teleportTo(104, 1);
        assertEquals("Туда нельзя переместиться.", message());
        assertEquals(before, stones());
        assertEquals(101, GameState.gameMap.mapId);
    }

    /** Pieces of the item in the bag. */
    private static int count(int itemId)
    {
        int n = 0;
        for (int slot = Inventory.EQUIP_END; slot < Inventory.BAG_END; slot++)
        {
            Item2 item = GameState.player.inventory.getItem(slot);
            n += item != null && item.itemId == itemId ? item.quantity : 0;
        }
        return n;
    }

    @Test
    void b4DailyActivityChestsAreClaimedOnceAndATaskLeadsToItsPlace()
    {
        ScreenPanel window = openFunctionTab(16);
        ListView chests = window.getListView(16902);
        assertEquals(2, chests.size());
        assertEquals(6, window.getListView(16910).size());
        // the 30-activity chest is claimable (30 of two tasks done): it is claimed after a yes
        int potions = count(2001);
        chests.select(0);
        answer(true);
        press(53);
        assertEquals("Получайте успех вознаграждение!", message());
        frames(1);
        assertEquals(potions + 5, count(2001));
        assertEquals(2, ((Exit) chests.getChildAt(0).getData()).status);
        press(-7);
        // claimed once only; the 60 chest shows what it needs and is not claimed
        chests.select(0);
        ActionHandler.handleCommand(window, 16909, null);
        assertEquals("Сундук уже получен.", message());
        press(-7);
        press(56);
        press(53);
        assertEquals("60: Камни телепорта x2", message());
        press(-7);
        // a tap on the task "Навестить наставника" asks, then walks the player to the trainer
        Tile task = window.getListView(16910).getChildAt(1);
        answer(true);
        MainCanvas.releasePointer = (task.getX() + 4) | (task.getY() + 4) << 15;
        canvas.updateFrame();
        frames(60);
        assertEquals(9, GameState.player.getTileX());
        assertEquals(11, GameState.player.getTileY());
    }

    /** The row of the list starting with the text is picked by 5. */
    private void pick(int list, String text)
    {
        ListView rows = ScreenPanel.current().getListView(list);
        for (int i = 0; i < rows.size(); i++)
        {
            Tile row = rows.getChildAt(i);
            TextView label = row instanceof TextView ? (TextView) row : (TextView) ((Cache) row).findChild(17005);
            if (label != null && label.getText() != null && label.getText().indexOf(text) >= 0)
            {
                rows.select(i);
                press(53);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    void b8TapOnAnNpcOpensItsFunctionWindow()
    {
        tapTile(12, 10);
        ScreenPanel window = ScreenPanel.current();
        assertEquals(37, window.getSlot());
        assertEquals(1, GameState.currentNpc);
        assertEquals(12, window.getListView(11).selectedItem.getId());
    }

    @Test
    void b8StoryChapterRewardIsTakenOnceOpenAndASectionLeadsToItsPlace()
    {
        ScreenPanel window = openFunctionTab(19);
        // chapter 1 is open: its reward waits in place of its sections ("Получайте награды")
        int potions = count(2001);
        pick(17002, "请领取奖励");
        pick(2, "Получайте награды");
        assertEquals("Получайте успех вознаграждение!", message());
        frames(1);
        assertEquals(potions + 3, count(2001));
        press(-7);
        // chapter 2 opens at level 20: its reward is refused
        pick(17002, "Курган");
        pick(17002, "开启");
        pick(2, "Получайте награды");
        assertEquals("Нужен уровень 20.", message());
        press(-7);
        // the forest path of chapter 1: "Автоход" walks there
        pick(17002, "Пробуждение");
        pick(17002, "Лесная тропа");
        pick(2, "Автоход");
        awaitMap(102);
        frames(40);
        assertEquals(5, GameState.player.getTileX());
        assertEquals(6, GameState.player.getTileY());
    }

    @Test
    void b8AnEventWithoutOptionsIsRunByTheServerForAVipOnly()
    {
        ScreenPanel window = openFunctionTab(13);
        int stones = stones();
        // "Приветствие" has no options: its "Введите мероприятия Карта" needs a VIP card worn (slot 17)
        window.getListView(8102).select(1);
        press(53);
        pick(2, "Введите");
        assertEquals(window, ScreenPanel.current());
        Item2 card = new Item2();
        card.expireTime = System.currentTimeMillis() + 60000;
        GameState.player.inventory.setItem(card, 17);
        press(53);
        pick(2, "Введите");
        assertEquals("Добро пожаловать в Светлоград!", message().substring(0, 30));
        StandIn.exchange();
        assertEquals(stones + 2, stones());
    }
}
