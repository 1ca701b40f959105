package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hz.GameMIDlet;

import stubs.GameServer;

/**
 * The quest and activity jobs (F1-F7) against the stand-in started in-process (Ратибор: quest
 * 2001 taken with the 12 wolf skins it asks for 10 of, the challenge task 3001 open), from the
 * command or key that the user's menu entry reaches.
 */
class QuestJobsTest
{
    private static final int CONFIRM = 53;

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
        enter();
    }

    private void enter()
    {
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

    /** The stand-in on stubs/world.txt with one text replaced (the world before the test's login). */
    private void restartWith(String from, String to) throws IOException
    {
        standIn.stop();
        String world = Files.readString(Paths.get("stubs/world.txt"));
        assertTrue(world.contains(from));
        standIn.use(GameServer.fromText(world.replace(from, to), "127.0.0.1", 0));
        NetClient.close();
        enter();
    }

    /**
     * Runs the action, which waits in modal dialogs and forms, on a thread of its own, and answers
     * each that comes up while it waits: a key (Integer) on the panel on top, a text (String) in the
     * first field of the form shown, then its OK.
     */
    static void answer(Runnable action, Object... inputs)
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
        Displayable shown = GameMIDlet.display.getCurrent();
        waiting.start();
        for (Object input : inputs)
        {
            boolean text = input instanceof String;
            for (int i = 0; i < 250 && (text ? !(GameMIDlet.display.getCurrent() instanceof Form)
                || GameMIDlet.display.getCurrent() == shown : ScreenPanel.current() == below || ScreenPanel.current() == null); i++)
            {
                ListUtil.sleep(20);
            }
            if (text)
            {
                Form form = (Form) GameMIDlet.display.getCurrent();
                shown = form;
                ((TextField) form.get(form.get(0) instanceof TextField ? 0 : 1)).setString((String) input);
                Calculator.current.commandAction(new Command("OK", Command.OK, 1), form);
            }
            else
            {
                below = ScreenPanel.current();
                MainCanvas.keyCode = ((Integer) input).intValue();
            }
        }
        try
        {
            waiting.join(10000);
        }
        catch (InterruptedException e)
        {
            throw new AssertionError(e);
        }
        assertFalse(waiting.isAlive(), "the dialog is still open");
    }

    /** The labels of list id of the panel on top. */
    private static String labels(int id)
    {
        ListView list = ScreenPanel.current().getListView(id);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++)
        {
            Tile row = list.getChildAt(i);
            TextView label = row instanceof TextView ? (TextView) row : (TextView) ((Cache) row).findChild(id == 1 ? 7 : 8104);
            sb.append(sb.length() == 0 ? "" : "|").append(label.getText());
        }
        return sb.toString();
    }

    /** Picks the entry of the list id on top with the label and runs it with the key. */
    private static void choose(int id, String label, int key)
    {
        ListView list = ScreenPanel.current().getListView(id);
        for (int i = 0; i < list.size(); i++)
        {
            if (((TextView) list.getChildAt(i)).getText().startsWith(label))
            {
                list.select(i);
                ScreenPanel.current().handleKey(key);
                return;
            }
        }
        throw new AssertionError("no " + label + " in " + labels(id));
    }

    /** The text of the message window on top (scene 7). */
    private static String message()
    {
        ScreenPanel window = ScreenPanel.current();
        assertEquals(7, window.getSlot());
        try
        {
            java.lang.reflect.Field title = CounterWidget.class.getDeclaredField("title");
            title.setAccessible(true);
            return (String) title.get(window.getChildById(3));
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    /** The dialog of the quest on row index of the quest tab (list 1 of scene 37) opens. */
    private static void openQuest(int index)
    {
        ScreenPanel window = ScreenPanel.current();
        window.getListView(1).select(index);
        window.handleKey(CONFIRM);
        assertEquals(46, ScreenPanel.current().getSlot());
    }

    /** "Задача" (11207) lists the quests taken on tab 12; the quest's dialog drops it (20303). */
    @Test
    void f1QuestTabListsTheQuestTakenAndItsDialogDropsIt()
    {
        ActionHandler.handleAction(null, 11207, null);
        assertEquals(37, ScreenPanel.current().getSlot());
        assertEquals("Основная задача|Волчьи шкуры", labels(1));
        openQuest(1);
        answer(() -> choose(6, StringTable.getString(29), -6), CONFIRM);
        ScreenPanel.processInput();
        assertEquals(0, GameState.player.activeQuests.length);
        // the tab shows the change (event 110), and the server let the quest go: it can be started again (20300)
        assertEquals(1, ScreenPanel.current().getListView(1).size());
        assertTrue(Quest3.tryStart(2001));
        assertEquals("Волчьи шкуры", GameState.player.getActiveQuest((short) 2001).title);
        assertFalse(Quest3.tryStart(2001));
    }

    /**
     * At its NPC a quest is accepted (20301: one with nothing to do pays at once); a tap on the NPC
     * that takes back one done lists it, and it is handed in there (20302); another NPC of the map
     * opens its function window.
     */
    @Test
    void f1QuestsAreAcceptedAndHandedInAtTheirNpc()
    {
        Callback mentor = (Callback) GameState.gameMap.findObject(2);
        int copper = GameState.player.getStat(13);
        Callback.showQuestDialogOver(GameState.player, new Quest3((short) 2002), mentor, (byte) 3, null);
        choose(6, StringTable.getString(27), -6);
        assertEquals(50, GameState.player.getStat(0) - 340);
        GameState.openScreen((short) 0, (Callback) GameState.gameMap.findObject(1));
        assertEquals(37, ScreenPanel.current().getSlot());
        ScreenPanel.closeAll();
        GameState.openScreen((short) 0, mentor);
        assertEquals(46, ScreenPanel.current().getSlot());
        choose(6, "Волчьи шкуры", -6);
        choose(6, StringTable.getString(28), -6);
        StandIn.exchange();
        assertEquals(copper + 500, GameState.player.getStat(13));
        assertEquals(2, GameState.player.inventory.getItem(30).getQuantity());
        assertNull(GameState.player.getActiveQuest((short) 2001));
        assertNull(ScreenPanel.current());
    }

    /** The server's refusals: a quest at an NPC that does not give it, one handed in before it is done. */
    @Test
    void f1RefusalsOfTheServerAreShown() throws IOException
    {
        Callback ranger = new Callback();
        ranger.setId(3);
        Callback.showQuestDialogOver(GameState.player, new Quest3((short) 2002), ranger, (byte) 3, null);
        choose(6, StringTable.getString(27), -6);
        assertEquals("Нет такого задания.", message());
        // with 4 of the 10 skins the quest is not done: its NPC offers no hand-in
        restartWith("item = 30 3001 12", "item = 30 3001 4");
        Quest3 skins = GameState.player.getActiveQuest((short) 2001);
        assertFalse(skins.meetsCompletion(GameState.player));
        GameState.openScreen((short) 0, (Callback) GameState.gameMap.findObject(2));
        assertEquals(37, ScreenPanel.current().getSlot());
        ranger.setId(2);
        Callback.showQuestDialogOver(GameState.player, skins, ranger, (byte) 3, null);
        assertEquals(StringTable.getString(29) + "|" + StringTable.getString(4), labels(6));
    }

    /**
     * The daily task "Сдать задание" (kind 3, for a city's owner), not yet done, starts its quest
     * for Ратибор, who owns Светлоград.
     */
    @Test
    void f1DailyTaskOfACityOwnerStartsItsQuest() throws IOException
    {
        restartWith("daily = 1 1\n", "");
        RewardJobsTest.runDailyTask(0, CONFIRM);
        assertEquals("Знакомство", GameState.player.getActiveQuest((short) 2002).title);
    }

    /** The helper's "Оффлайн задачи" lists them (20305); one started (20300) marks the role in the role list. */
    @Test
    void f2OfflineTaskIsStartedAndMarksTheRole()
    {
        ActionHandler.handleAction(null, 11318, null);
        choose(6, "Оффлайн задачи", -6);
        assertEquals(46, ScreenPanel.current().getSlot());
        choose(6, "Дозор в лесу", -6);
        choose(6, StringTable.getString(27), -6);
        assertTrue(GameState.player.getActiveQuest((short) 2003).isOffline());
        GameState.openTab((byte) 1, false);
        assertEquals(6, GameState.pollStateChange());
        NetClient.processResponses();
        assertTrue(StandIn.role("Ратибор").hasStateBit(512));
        assertEquals(1, StandIn.role("Ратибор").getTaskCount());
    }

    /** "Задание дня" (11350) shows the challenge task (14534); its paid refresh (14531) brings the next one. */
    @Test
    void f3DailyTaskIsShownAndRefreshedForAurea()
    {
        ActionHandler.handleAction(null, 11350, null);
        assertTrue(ScreenPanel.current().getListView(6).size() > 0);
        answer(() -> choose(6, StringTable.getString(31), -6), CONFIRM);
        assertEquals(33, GameState.player.money);
        assertEquals("КоллекцияЛесной зверобой", Quest.isLocal().title);
    }

    /** The rules of the challenge task: not done it pays nothing; dropped it cools down; without money no refresh. */
    @Test
    void f3ChallengeTaskRules() throws IOException
    {
        Quest task = Quest.isLocal();
        assertEquals(0, task.kind);
        Packet reply = send(new Packet(14532));
        assertEquals("Задание ещё не выполнено.", reply.readString());
        send(new Packet(14533));
        task = Quest.isLocal();
        assertEquals(2, task.kind);
        assertEquals(3, task.getTaskStatus());
        // free, nothing can be taken while it cools down
        assertTrue(Quest.refreshQuest(task, false));
        assertEquals(2, task.kind);
        restartWith("gold = 120\naurea = 35", "gold = 0\naurea = 1");
        Quest shown = Quest.isLocal();
        boolean[] refreshed = {true};
        answer(() -> refreshed[0] = Quest.refreshQuest(shown, true), CONFIRM, -7);
        assertFalse(refreshed[0]);
        assertEquals("Ежедневное: волки", Quest.isLocal().description);
    }

    private static Packet send(Packet request)
    {
        assertTrue(NetClient.send(request));
        return NetClient.receive();
    }

    /** Tracking a quest (11346) walks the player to its target, the tile of its NPC; an unknown quest is refused. */
    @Test
    void f4TrackedQuestWalksThePlayerToItsTarget()
    {
        ActionHandler.handleAction(null, 11346, new GameObject(2001, ""));
        GameState.gameMap.start();
        GameState.updateWorld();
        assertTrue(GameState.player.hasStateBit(1));
        ActionHandler.handleAction(null, 11346, new GameObject(9999, ""));
        assertEquals("Нельзя дойти до цели задачи!", message());
    }

    /** "Игры и мероприятия" (11216) lists the events (16004, tab 13); an option pays once (16007). */
    @Test
    void f5EventsAreListedAndAnOptionPaysOnce()
    {
        ActionHandler.handleAction(null, 11216, null);
        ScreenPanel window = ScreenPanel.current();
        assertTrue(labels(8102).startsWith("Ежедневный подарок|Приветствие|Арены и походы|"));
        int copper = GameState.player.getStat(13);
        window.getListView(8102).select(0);
        window.handleKey(CONFIRM);
        choose(2, "Медь", CONFIRM);
        StandIn.exchange();
        assertEquals(copper + 1000, GameState.player.getStat(13));
        ScreenPanel.closeTop();
        ScreenPanel.processInput();
        window.handleKey(CONFIRM);
        choose(2, "Медь", CONFIRM);
        assertEquals("Награда уже получена.", message());
    }

    /** The helper (11318, its HUD tile open with feature 256) lists what to do and opens it. */
    @Test
    void f6HelperOpensWhatItListsAndItsTileIsOpenWithItsFeature()
    {
        ScreenPanel hud = ScreenPanel.loadScene(211);
        ScreenPanel.refreshHud(hud);
        assertTrue(hud.getChildById(11318).isEnabled());
        ActionHandler.handleAction(null, 11318, null);
        assertEquals(15, ScreenPanel.current().getType());
        choose(6, "Задачи(1)", -6);
        assertEquals(37, ScreenPanel.current().getSlot());
        GameState.featureFlags &= ~256;
        ScreenPanel.refreshHud(hud);
        assertFalse(hud.getChildById(11318).isEnabled());
    }

    /**
     * An event of "Игры и мероприятия" (11216, tab 13) is run by its entry ("Вводить"): the command
     * the server names for it (the menu's last number) runs for a role with a VIP card worn; the
     * inputs answer the dialogs it opens.
     */
    static void runEvent(String title, Object... inputs)
    {
        Item2 card = new Item2();
        card.expireTime = System.currentTimeMillis() + 60000;
        GameState.player.inventory.setItem(card, 17);
        ScreenPanel.closeAll();
        ActionHandler.handleAction(null, 11216, null);
        ScreenPanel events = ScreenPanel.current();
        events.getListView(8102).select(java.util.Arrays.asList(labels(8102).split("\\|")).indexOf(title));
        events.handleKey(CONFIRM);
        answer(() -> choose(2, StringTable.getString(157), CONFIRM), inputs);
    }

    /** Event sign-ups from the events: cross-server (13544/13545), tournament (12525), siege (14550/14549), each refused the second time. */
    @Test
    void f7SignUpsOfTheEventsAreConfirmedAndRefusedTwice()
    {
        runEvent("Межсерверный турнир", CONFIRM);
        assertTrue(message().startsWith("Вы записаны."));
        runEvent("Межсерверный турнир", CONFIRM);
        assertTrue(message().startsWith("Вы уже записаны."));
        runEvent("Отказ от турнира серверов", CONFIRM);
        assertEquals("Аннулирование успех!", message());
        runEvent("Турнир героев");
        assertEquals("报名成功！", message());
        runEvent("Турнир героев");
        assertEquals("Вы уже записаны на турнир.", message());
        runEvent("Осада столицы", CONFIRM);
        assertTrue(message().startsWith("国家已经激活"));
        runEvent("Осада столицы", CONFIRM);
        assertEquals("Осада уже объявлена.", message());
    }

    /** The build recommendation (its event runs 11333) sends the direction typed (16012); an empty one is refused. */
    @Test
    void f7RecommendationSendsTheTypedDirection()
    {
        runEvent("Звезда рекомендаций", "Сила");
        assertEquals("Заявка принята: Сила", message());
        runEvent("Звезда рекомендаций", " ");
        assertEquals("Укажите направление: от 1 до 7 знаков.", message());
    }
}
