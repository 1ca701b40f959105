package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hz.GameMIDlet;

import stubs.GameServer;

/**
 * The mail and social jobs (G1-G14) from the command a user's menu entry or key reaches, against
 * the stand-in server (stubs/world.txt) started in-process, and the rules they rest on. Forms and
 * confirmations that the client waits for are answered from another thread, as a user would.
 */
class SocialJobsTest
{
    private StandIn standIn;

    @BeforeAll
    static void boot()
    {
        StandIn.boot();
        Display display = GameMIDlet.display;
        if (GameMIDlet.instance == null)
        {
            new GameMIDlet();
            GameMIDlet.display = display;
        }
        MainCanvas.instance = new MainCanvas();
    }

    @AfterAll
    static void shutDown()
    {
        MainCanvas.instance = null;
        MainCanvas.state = 1;
    }

    @BeforeEach
    void start() throws IOException
    {
        standIn = StandIn.start();
        standIn.logIn();
        StandIn.enterWorld(StandIn.role("Ратибор"));
        MainCanvas.state = 0;
    }

    @AfterEach
    void stop() throws InterruptedException
    {
        helpersStopped = true;
        for (Thread t : helpers)
        {
            t.join(2000);
        }
        helpers.clear();
        helpersStopped = false;
        // a list window asks for the guide of its phase, which the world would open next
        Guide.pending = false;
        ScreenPanel.closeAll();
        NetClient.close();
        standIn.stop();
    }

    /** Selects the row (its id, or -n for the n-th row) of the list and gives the panel action 0. */
    private static ScreenPanel choose(ScreenPanel panel, int list, int row)
    {
        ListView rows = panel.getListView(list);
        rows.select(row < 0 ? rows.getChildAt(-row - 1) : rows.findChild(row));
        rows.setFocused(true);
        panel.getHandler().dispatch(panel, 0);
        return top();
    }

    /** Picks the row of the list whose data is the code (a menu entry) and gives the panel action 0. */
    private static ScreenPanel pick(ScreenPanel panel, int list, int code)
    {
        ListView rows = panel.getListView(list);
        // a menu (createSimple) keeps the codes as the list's data, other lists in their rows
        Vector<?> codes = rows.getData() instanceof Vector ? (Vector<?>) rows.getData() : null;
        for (int i = 0; i < rows.size(); i++)
        {
            if (Integer.valueOf(code).equals(codes != null ? codes.elementAt(i) : rows.getChildAt(i).getData()))
            {
                return choose(panel, list, -i - 1);
            }
        }
        throw new AssertionError("no entry " + code);
    }

    /** The top screen once the screens closed in this frame are gone. */
    private static ScreenPanel top()
    {
        ScreenPanel p;
        while ((p = ScreenPanel.current()) != null && p.hasFlag(2))
        {
            ScreenPanel.processInput();
        }
        return p;
    }

    /** The text of the top message window (scene 7) or confirmation (scene 14). */
    private static String message()
    {
        ScreenPanel p = ScreenPanel.current();
        try
        {
            Field title = CounterWidget.class.getDeclaredField("title");
            title.setAccessible(true);
            return (String) title.get(p.getChildById(p.getSlot() == 7 ? 3 : 1));
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    /**
     * Answers the next form the client waits for (Calculator.submit) from another thread: the
     * texts go into its fields and OK is pressed; no texts presses Back.
     */
    private static void answerForm(final String... texts)
    {
        final Calculator before = Calculator.current;
        helper(() -> {
            Calculator c;
            while ((c = Calculator.current) == null || c == before || GameMIDlet.display.getCurrent() != formOf(c))
            {
                ListUtil.sleep(20);
                if (helpersStopped)
                {
                    return;
                }
            }
            Form form = (Form) GameMIDlet.display.getCurrent();
            for (int i = 0, f = 0; i < form.size() && f < texts.length; i++)
            {
                if (form.get(i) instanceof TextField)
                {
                    ((TextField) form.get(i)).setString(texts[f++]);
                }
            }
            c.commandAction(new Command("", texts.length > 0 ? Command.OK : Command.BACK, 1), form);
        });
    }

    /** The form a Calculator shows. */
    private static Form formOf(Calculator c)
    {
        try
        {
            Field form = Calculator.class.getDeclaredField("form");
            form.setAccessible(true);
            return (Form) form.get(c);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    /** Answers the next confirmation the client waits for: OK (action 0) or Cancel (action 1). */
    private static void confirm(final boolean ok)
    {
        final ScreenPanel before = ScreenPanel.current();
        helper(() -> {
            ScreenPanel p;
            while ((p = ScreenPanel.current()) == null || p == before || p.getSlot() != 14 && p.getSlot() != 21)
            {
                ListUtil.sleep(20);
                if (helpersStopped)
                {
                    return;
                }
            }
            // the client's modal loop marks the dialog unanswered (kind 1) once it waits on it
            for (int i = 0; i < 50 && p.kind != 1; i++)
            {
                ListUtil.sleep(20);
            }
            if (p.getSlot() == 21)
            {
                // the option dialog: its rows carry the results 20 (cancel) and 10
                p.getListView(2).select(p.getListView(2).findChild(ok ? 10 : 20));
            }
            p.getHandler().dispatch(p, ok || p.getSlot() == 21 ? 0 : 1);
        });
    }

    private static final List<Thread> helpers = new ArrayList<>();
    private static volatile boolean helpersStopped;

    /** Runs the answer of a form or dialog on its own thread until it is used or the test ends. */
    private static void helper(Runnable answer)
    {
        Thread t = new Thread(answer);
        helpers.add(t);
        t.start();
    }

    /** The mail menu (scene 43) of the social menu's mailbox entry. */
    private static ScreenPanel mailMenu()
    {
        ActionHandler.handleAction(null, 11204, null);
        ScreenPanel menu = ScreenPanel.current();
        assertEquals(43, menu.getSlot());
        return menu;
    }

    /** An entry of the mail menu: a box (11273 player, 11274 reward ...) or the compose form (11271). */
    private static ScreenPanel openBox(int entry)
    {
        return choose(mailMenu(), 1, entry);
    }

    private static String rowText(ScreenPanel panel, int list, int row, int label)
    {
        return ((TextView) ((Cache) panel.getListView(list).getChildAt(row)).findChild(label)).getText();
    }

    @Test
    void g1MailboxShowsItsFoldersAndAMailIsRead()
    {
        ScreenPanel box = openBox(11273);
        assertEquals(44, box.getSlot());
        assertEquals("Продам меч", rowText(box, 2, 0, 6));
        assertEquals("Привет", rowText(box, 2, 1, 6));
        assertEquals("(Новый)", rowText(box, 2, 1, 7));
        ScreenPanel mail = choose(box, 2, -2);
        assertEquals(114, mail.getSlot());
        assertEquals("Встретимся у торговца?", ((CounterWidget) mail.getChildById(11402)).text);
        mail.markDirty();
        ScreenPanel.current().notifyHandler(111);
        assertEquals("[Читать]", rowText(box, 2, 1, 7));
    }

    /** G1: in the system box the left key offers "check mail", which reads the selected mail. */
    @Test
    void g1SystemMailIsReadFromTheBoxOptions()
    {
        ScreenPanel box = openBox(11276);
        box.getHandler().dispatch(box, 6);
        ScreenPanel mail = pick(ScreenPanel.current(), 2, 10);
        assertEquals(114, mail.getSlot());
        assertEquals("Обновление игры", ((CounterWidget) mail.getChildById(11401)).text);
    }

    @Test
    void g1AnEmptyFolderSaysSo()
    {
        openBox(11275);
        assertEquals("Отсутствие сообщений в почтовом ящике!", message());
    }

    /**
     * G2: the compose form of the mail menu takes the recipient (by name), the text and two of a
     * stack from the bag picker, and sends; the pieces leave the bag and the copy is in the sent box.
     */
    @Test
    void g2MailIsWrittenWithAnAttachmentAndSent()
    {
        ScreenPanel compose = openBox(11271);
        assertEquals(54, compose.getSlot());
        answerForm("Милана", "2");
        choose(compose, 1, 5);
        answerForm("Здравствуй!");
        choose(compose, 1, 9);
        ScreenPanel picker = choose(compose, 1, 16);
        assertEquals(96, picker.getSlot());
        answerForm("2");
        assertEquals(compose, choose(picker, 34, -2));
        assertEquals("Камень телепорта", ((Cache) ((Cache) compose.getChildById(16)).getChildAt(0)).findChild(13).text);
        confirm(true);
        choose(compose, 1, 10);
        assertEquals("Отправить по электронной почте успех!", message());
        NetClient.processResponses();
        assertEquals(4, GameState.player.inventory.getItem(31).tier);
        ScreenPanel.closeAll();
        ScreenPanel sent = openBox(11277);
        assertEquals(44, sent.getSlot());
        assertNotNull(sent.getListView(2).getChildAt(0).getData());
    }

    @Test
    void g2MailWithoutRecipientIsNotSent()
    {
        ScreenPanel compose = openBox(11271);
        answerForm("Здравствуй!");
        choose(compose, 1, 9);
        choose(compose, 1, 10);
        assertEquals("Получатели не может быть пустым!", message());
    }

    /** G2: a mail the server refuses (no such player) takes nothing: its notice alone is shown, the gold stays. */
    @Test
    void g2MailToAMissingPlayerIsRefusedAndTakesNothing()
    {
        int gold = GameState.player.getStat(11);
        ScreenPanel compose = openBox(11271);
        answerForm("Никто", "2");
        choose(compose, 1, 5);
        answerForm("3", "0");
        choose(compose, 1, 7);
        confirm(true);
        choose(compose, 1, 10);
        MainCanvas.state = 20;
        MainCanvas.instance.updateFrame();
        MainCanvas.state = 0;
        assertEquals("Нет такого игрока.", message());
        ScreenPanel.closeTop();
        assertEquals(compose, top());
        assertEquals(gold, GameState.player.getStat(11));
    }

    /**
     * G3: the mails with something to take (box 8) open with their actions: the reward is taken
     * (money and the chosen lot into the bag), the trade mail is paid after the confirmation.
     */
    @Test
    void g3AttachmentsAreTakenAndATradeMailIsPaid()
    {
        ScreenPanel box = openBox(11274);
        assertEquals("Продам меч", rowText(box, 2, 0, 6));
        ScreenPanel reward = choose(box, 2, -2);
        assertEquals(46, reward.getSlot());
        pick(reward, 6, 11083);
        assertTrue(message().startsWith("Получено:"), message());
        NetClient.processResponses();
        Player hero = GameState.player;
        assertEquals(45, hero.getStat(12));
        assertEquals(9800, hero.getStat(13));
        assertEquals(9, hero.inventory.getItem(31).tier);
        ScreenPanel.closeTop();
        ScreenPanel trade = choose(box, 2, -1);
        confirm(true);
        pick(trade, 6, 11083);
        assertEquals("Получено: Железный меч ×1", message());
        NetClient.processResponses();
        assertEquals(9600, hero.getStat(13));
        assertEquals("[Изъято]", rowText(box, 2, 0, 7));
    }

    /** G3: a trade mail whose price is more than the money is not paid; nothing leaves the server. */
    @Test
    void g3TradeMailIsNotPaidWithoutTheMoney()
    {
        GameState.player.setStat(13, 100);
        ScreenPanel trade = choose(openBox(11274), 2, -1);
        confirm(true);
        pick(trade, 6, 11083);
        assertTrue(message().contains("100"), message());
        ScreenPanel.closeAll();
        assertEquals("[Читать]", rowText(openBox(11274), 2, 0, 7));
    }

    /** G3: a player's trade mail of box 8 opened a second time opens with its actions again. */
    @Test
    void g3MailOpenedAgainKeepsItsActions()
    {
        ScreenPanel box = openBox(11274);
        choose(box, 2, -1);
        ScreenPanel.closeTop();
        ScreenPanel trade = choose(box, 2, -1);
        assertEquals(46, trade.getSlot());
        confirm(true);
        pick(trade, 6, 11298);
        assertEquals("Спасибо за отчет!", message());
    }

    /** G3: a player's trade mail is reported to the GM and sent back; a read mail is deleted. */
    @Test
    void g3MailIsReportedReturnedAndDeleted()
    {
        ScreenPanel trade = choose(openBox(11274), 2, -1);
        confirm(true);
        pick(trade, 6, 11298);
        assertEquals("Спасибо за отчет!", message());
        ScreenPanel.closeTop();
        pick(trade, 6, 11081);
        assertEquals("Вернуться успех почте!", message());
        ScreenPanel.closeAll();
        ScreenPanel box = openBox(11274);
        assertEquals("Награда за вход", rowText(box, 2, 0, 6));
        ScreenPanel.closeAll();
        ScreenPanel mail = choose(openBox(11273), 2, -1);
        assertEquals(114, mail.getSlot());
        mail.getHandler().dispatch(mail, 0);
        pick(ScreenPanel.current(), 2, 11084);
        assertEquals("Корзина успех!", message());
    }

    /** G4: the customer service entry of the mail menu sends the typed question; Back sends nothing. */
    @Test
    void g4CustomerServiceGetsTheQuestion()
    {
        ScreenPanel menu = mailMenu();
        answerForm();
        assertEquals(menu, choose(menu, 1, 11272));
        answerForm("1", "Не могу войти в подземелье");
        choose(menu, 1, 11272);
        assertEquals("Обслуживание клиентов электронной почты успешно отправлено!", message());
        ScreenPanel.closeAll();
        // the options of the system box offer the same
        ScreenPanel box = openBox(11276);
        box.getHandler().dispatch(box, 6);
        answerForm("2", "Спасибо");
        pick(ScreenPanel.current(), 2, 16);
        assertEquals("Обслуживание клиентов электронной почты успешно отправлено!", message());
    }

    /**
     * G5: the chat entry opens the chat screen with its channels; a line typed into the chat input
     * of the screen's left soft key (action 6) goes out on the world channel, one of key 3 (action
     * 8) on the nation's, and each comes back on the screen; the team tab does not show them; an
     * empty line of the menu's chat input (11206, which asks the channel) is not sent.
     */
    @Test
    void g5ChatLineIsSentAndShownInItsChannel()
    {
        ActionHandler.handleAction(null, 11205, null);
        ScreenPanel chat = ScreenPanel.current();
        assertEquals(64, chat.getSlot());
        assertEquals(StringTable.factionNames.length + 1, chat.getListView(5).size());
        ListView lines = chat.getListView(1);
        int before = lines.size();
        answerForm("Всем привет!");
        chat.getHandler().dispatch(chat, 6);
        StandIn.exchange();
        assertEquals(before + 1, lines.size());
        assertEquals("[" + StringTable.factionNames[0] + "] Ратибор: Всем привет!", lines.getChildAt(0).text);
        answerForm("За нашу страну!");
        chat.getHandler().dispatch(chat, 8);
        StandIn.exchange();
        assertEquals("[" + StringTable.factionNames[2] + "] Ратибор: За нашу страну!", lines.getChildAt(0).text);
        answerForm("0", "");
        ActionHandler.handleAction(chat, 11206, null);
        StandIn.exchange();
        assertEquals(before + 2, lines.size());
        chat.getListView(5).select(4);
        chat.getHandler().dispatch(chat, 3);
        assertEquals(0, lines.size());
    }

    /** The names of the rows of the players page (scene 60) that show a player. */
    private static String players(ScreenPanel page)
    {
        StringBuilder names = new StringBuilder();
        ListView rows = page.getListView(6001);
        for (int i = 0; i < rows.size(); i++)
        {
            GameObject p = (GameObject) rows.getChildAt(i).getData();
            names.append(p == null || p.hasStateBit(64) ? "" : p.getName() + ";");
        }
        return names.toString();
    }

    /**
     * G6: the friends entry lists the friends; a friend's menu puts her on the blacklist (she leaves
     * the friends tab and is on the blacklist tab), from where she is taken off again.
     */
    @Test
    void g6FriendIsBlacklistedAndTakenOffTheBlacklist()
    {
        ActionHandler.handleAction(null, 11219, null);
        ScreenPanel page = ScreenPanel.current();
        assertEquals(60, page.getSlot());
        assertEquals("Милана;", players(page));
        ScreenPanel menu = choose(page, 6001, -1);
        pick(menu, 2, 11253);
        assertEquals("Милана в чёрном списке.", message());
        ScreenPanel.closeTop();
        assertEquals("", players(page));
        page.getListView(240).select(1);
        page.getHandler().dispatch(page, 3);
        assertEquals("Милана;", players(page));
        pick(choose(page, 6001, -1), 2, 11011);
        assertEquals("Милана убран из чёрного списка.", message());
    }

    /** G6: a friend request needs the player in the game; one already a friend is refused. */
    @Test
    void g6FriendRequestsAreRefusedForAPlayerAwayOrAFriend()
    {
        GameObject milana = new GameObject(2001, "Милана");
        ActionHandler.handleAction(null, 11008, milana);
        assertEquals("Уже в друзьях.", message());
        ActionHandler.handleAction(null, 11009, milana);
        ActionHandler.handleAction(null, 11008, milana);
        assertEquals("Игрок не в игре.", message());
    }

    /**
     * G6: the master list (scene 208, whose opener nothing calls) offers on its menu key the
     * actions on the master picked: asking her into the friends finds her one already.
     */
    @Test
    void g6MasterListMenuActsOnTheMasterPicked()
    {
        ScreenPanel.openProfile();
        ScreenPanel masters = ScreenPanel.current();
        assertEquals(208, masters.getSlot());
        Vector<GameObject> rows = new Vector<>();
        rows.add(new GameObject(2001, "Милана"));
        masters.getNavigator().getLoader().entries = rows;
        masters.getHandler().dispatch(masters, 6);
        pick(ScreenPanel.current(), 2, 11008);
        assertEquals("Уже в друзьях.", message());
    }

    /**
     * G7: the team entry lists the team, its leader first; the leader hands the lead to a member
     * from her menu, and once a member, leaves; then the entry finds no team.
     */
    @Test
    void g7TeamLeadIsHandedOnAndTheTeamIsLeft()
    {
        Player hero = GameState.player;
        assertTrue(hero.isGroupLeader());
        ActionHandler.handleAction(null, 11226, null);
        ScreenPanel team = ScreenPanel.current();
        assertEquals(154, team.getSlot());
        ListView rows = team.getListView(15401);
        assertEquals("Ратибор", ((GameObject) rows.getChildAt(0).getData()).getName());
        GameObject milana = (GameObject) rows.getChildAt(1).getData();
        assertEquals("Милана", milana.getName());
        pick(choose(team, 15401, -2), 2, 11015);
        assertEquals("Милана теперь лидер отряда.", message());
        StandIn.exchange();
        assertTrue(hero.isGrouped());
        assertFalse(hero.isGroupLeader());
        // what changes a member is for the leader alone
        ActionHandler.handleAction(team, 11014, milana);
        assertEquals("Это может только лидер отряда.", message());
        ActionHandler.handleAction(team, 11013, null);
        assertEquals("Вы покинули отряд.", message());
        StandIn.exchange();
        assertFalse(hero.isGrouped());
        ScreenPanel.closeAll();
        ActionHandler.handleAction(null, 11226, null);
        assertEquals("Вы еще не начали команду!", message());
    }

    /**
     * G8: the guild page (the event "Гильдия", 11182) shows the guild's leader and members; the
     * group chat opens the chat screen on the team's channel; a role without a guild is told so.
     */
    @Test
    void g8GuildPageAndGroupChat()
    {
        QuestJobsTest.runEvent("Гильдия");
        ScreenPanel guild = ScreenPanel.current();
        assertEquals("Витязи", ((TextView) guild.getChildById(1)).getText());
        String page = ((CounterWidget) guild.getChildById(5)).text;
        assertTrue(page.startsWith("Глава: Милана\nМилана"), page);
        assertTrue(page.contains("Ратибор"), page);
        ScreenPanel.closeAll();
        ActionHandler.handleAction(null, 11214, null);
        ScreenPanel chat = ScreenPanel.current();
        assertEquals(64, chat.getSlot());
        assertEquals(3, chat.getListView(5).selectedItem.getData());
        ScreenPanel.closeAll();
        NetClient.close();
        standIn.logIn();
        // her offline tasks end with the login, which she confirms
        confirm(true);
        StandIn.enterWorld(StandIn.role("Ярослава"));
        ActionHandler.handleAction(null, 11182, null);
        assertEquals("Вы не состоите в гильдии.", message());
    }

    /** The places of the ranking board (scene 202), a line each: place and name, score. */
    private static String places(ScreenPanel board)
    {
        StringBuilder lines = new StringBuilder();
        ListView rows = board.getListView(20209);
        for (int i = 0; i < rows.size() && rows.getChildAt(i).getData() != null; i++)
        {
            Cache row = (Cache) rows.getChildAt(i);
            lines.append(row.findChild(20211).text).append(' ').append(row.findChild(20212).text).append('\n');
        }
        return lines.toString();
    }

    /** Whether the scores of the board's places go down. */
    private static boolean bestFirst(String places)
    {
        int last = Integer.MAX_VALUE;
        for (String line : places.split("\n"))
        {
            int score = Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1));
            if (score > last)
            {
                return false;
            }
            last = score;
        }
        return true;
    }

    /**
     * G9: the ranking entry opens the board of the first kind, its places best first; its menu
     * lists the other boards, whose pick shows that board, and tells the player's own standing;
     * a page past the last is refused.
     */
    @Test
    void g9RankingBoardsAreShownAndSwitched()
    {
        ActionHandler.handleAction(null, 11287, null);
        ScreenPanel board = ScreenPanel.current();
        assertEquals(202, board.getSlot());
        assertEquals("Уровень", board.getChildById(20203).text);
        assertTrue(places(board).startsWith("1. "), places(board));
        assertTrue(places(board).contains(". Ратибор 12\n"), places(board));
        assertTrue(bestFirst(places(board)), places(board));
        board.getHandler().dispatch(board, 6);
        ScreenPanel boards = choose(ScreenPanel.current(), 2, 1);
        choose(boards, 2, -2);
        assertEquals("Богатство", board.getChildById(20203).text);
        assertTrue(places(board).contains(". Ратибор 8800\n"), places(board));
        assertTrue(bestFirst(places(board)), places(board));
        board.getHandler().dispatch(board, 6);
        // the class filter of its menu keeps the players of that class: Класс 3 is Ярослава alone
        choose(choose(ScreenPanel.current(), 2, 2), 2, -4);
        assertEquals("Класс 3", board.getChildById(20205).text);
        assertEquals("1. Ярослава 1300\n", places(board));
        board.getHandler().dispatch(board, 6);
        choose(ScreenPanel.current(), 2, 3);
        assertEquals("Игроки по меди в кошельке.", message());
        ScreenPanel.closeTop();
        board.getHandler().dispatch(board, 3);
        assertEquals("Должно закончиться!", message());
    }

    /** The names of the players in the album list (scene 84). */
    private static String albums(ScreenPanel list)
    {
        StringBuilder names = new StringBuilder();
        ListView rows = list.getListView(8403);
        for (int i = 0; i < rows.size(); i++)
        {
            GameObject p = (GameObject) rows.getChildAt(i).getData();
            names.append(p == null ? "" : p.getName() + ";");
        }
        return names.toString();
    }

    /**
     * G10: the albums entry lists the players' albums; the album menu searches them by a name
     * (search in the sort menu); a name nobody has says that nothing matches.
     */
    @Test
    void g10AlbumsAreListedAndSearched()
    {
        ActionHandler.handleAction(null, 11221, null);
        ScreenPanel list = ScreenPanel.current();
        assertEquals(84, list.getSlot());
        assertTrue(albums(list).contains("Милана;"), albums(list));
        ScreenPanel menu = choose(list, 8403, -1);
        ScreenPanel sorts = pick(menu, 2, 8406);
        answerForm("0", "Рати");
        choose(sorts, 2, -2);
        assertEquals("Ратибор;", albums(list));
        ScreenPanel.closeAll();
        ActionHandler.handleAction(null, 11221, null);
        list = ScreenPanel.current();
        answerForm("0", "Кощей");
        choose(pick(choose(list, 8403, -1), 2, 8406), 2, -2);
        assertEquals("Данные не соответствуют условиям", message());
    }

    /**
     * The photo album goes over HTTP to port 28080 of the game server (Photo.sendPhotoRequest): the
     * stand-in moves there, on an address of its own, and the role enters the world again.
     */
    private void photoServer() throws IOException
    {
        standIn.stop();
        NetClient.close();
        standIn.use(new GameServer(Paths.get("stubs/world.txt"), "127.0.0.20", 28080));
        standIn.local = new Constants("local", "127.0.0.20", 28080);
        standIn.logIn();
        StandIn.enterWorld(StandIn.role("Ратибор"));
    }

    /** Presses OK (a snapshot) or Back on the camera form shown over the game, then lets a frame pass. */
    private static void camera(boolean snap)
    {
        Calculator c = Calculator.current;
        for (int i = 0; i < 100 && !(GameMIDlet.display.getCurrent() instanceof Form); i++)
        {
            ListUtil.sleep(20);
        }
        c.commandAction(new Command("", snap ? Command.OK : Command.BACK, 1), GameMIDlet.display.getCurrent());
        c.update();
    }

    /** G11: the camera entry takes a picture that goes up into the player's own album; Back takes none. */
    @Test
    void g11PhotoIsTakenAndUploadedIntoTheAlbum() throws IOException
    {
        photoServer();
        System.setProperty("supports.video.capture", "true");
        try
        {
            ActionHandler.handleAction(null, 11245, null);
            camera(false);
            ActionHandler.handleAction(null, 11222, null);
            assertEquals(0, ScreenPanel.current().getListView(8602).size());
            ScreenPanel.closeAll();
            ActionHandler.handleAction(null, 11245, null);
            camera(true);
            assertEquals("Фотографии, загруженные успешно!", message());
        }
        finally
        {
            System.clearProperty("supports.video.capture");
        }
        ScreenPanel.closeAll();
        ActionHandler.handleAction(null, 11222, null);
        ScreenPanel album = ScreenPanel.current();
        assertEquals(86, album.getSlot());
        assertEquals(1, album.getListView(8602).size());
    }

    /** The count shown on the album page's counter (11031 likes ... 11035 comments). */
    private static int counter(ScreenPanel album, int id)
    {
        try
        {
            Field count = CheckBoxView.class.getDeclaredField("count");
            count.setAccessible(true);
            return count.getInt(album.getChildById(id));
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    /**
     * G12: another player's album shows her photo and its counters; the photo's menu likes it and
     * comments on it, and the comments page ("other reviews") lists the comment; before, it says
     * there is none.
     */
    @Test
    void g12PhotoIsLikedAndCommented() throws IOException
    {
        photoServer();
        // the character screen's album page (its fifth tab) lists her photo by its author
        ActionHandler.dispatchNoContext(11209);
        ScreenPanel character = ScreenPanel.current();
        for (int i = 0; i < 4; i++)
        {
            character.handleKey(54);
            ScreenPanel.processInput();
        }
        Tile row = character.getListView(3302).getChildAt(0);
        assertEquals("1  Милана", ((TextView) ((Cache) row).findChild(3305)).getText());
        ScreenPanel.closeAll();
        ActionHandler.handleAction(null, 11038, new GameObject(2001, "Милана"));
        ScreenPanel album = ScreenPanel.current();
        assertEquals(86, album.getSlot());
        assertEquals("Милана фото", album.getChildById(8601).text);
        assertEquals(1, album.getListView(8602).size());
        assertEquals(5, counter(album, 11031));
        pick(menuOf(album), 2, 11035);
        assertEquals("暂时还没有该玩家相册的评论！", message());
        ScreenPanel.closeTop();
        pick(menuOf(album), 2, 11031);
        assertEquals(6, counter(album, 11031));
        answerForm("Красиво!");
        pick(menuOf(album), 2, 11034);
        assertEquals(1, counter(album, 11035));
        ScreenPanel comments = pick(menuOf(album), 2, 11035);
        assertEquals(83, comments.getSlot());
        assertEquals("1楼、Ратибор：Красиво!", ((CounterWidget) comments.getListView(8303).getChildAt(0)).text);
    }

    /** The review menu of the album's photo (action 0 on the album page). */
    private static ScreenPanel menuOf(ScreenPanel album)
    {
        album.getHandler().dispatch(album, 0);
        return ScreenPanel.current();
    }

    /**
     * G13: the post of a mall entry (its menu's "Отзывы", 12509) shows the goods' text; the post's
     * menu "评论" adds a comment, which the post lists; an empty comment is not sent.
     */
    @Test
    void g13PostIsCommented()
    {
        ActionHandler.handleAction(null, 11330, null);
        ScreenPanel mall = ScreenPanel.current();
        mall.handleKey(53);
        ShopJobsTest.choose("Отзывы");
        ScreenPanel post = ScreenPanel.current();
        assertEquals(126, post.getSlot());
        assertEquals("Малое зелье здоровья", post.getChildById(12603).text);
        assertEquals("Восстанавливает 100 здоровья.", ((CounterWidget) post.getChildById(12604)).text);
        assertEquals("", ((CounterWidget) post.getListView(12601).getChildAt(0)).text);
        post.getHandler().dispatch(post, 6);
        answerForm("");
        pick(ScreenPanel.current(), 2, 12605);
        assertEquals("", ((CounterWidget) post.getListView(12601).getChildAt(0)).text);
        post.getHandler().dispatch(post, 6);
        answerForm("Хороший меч");
        pick(ScreenPanel.current(), 2, 12605);
        assertEquals("Комментарий добавлен.", message());
        assertEquals("1楼、Ратибор：Хороший меч", ((CounterWidget) post.getListView(12601).getChildAt(0)).text);
    }

    /**
     * G14: the game announcement of the world entry is read in the announcement page (11227); a
     * notice of the server goes up in a window in the next world frame.
     */
    @Test
    void g14AnnouncementAndNoticesAreRead()
    {
        ActionHandler.handleAction(null, 11227, null);
        ScreenPanel page = ScreenPanel.current();
        assertEquals("游戏公告", page.getChildById(1).text);
        assertTrue(message().startsWith("В субботу двойной опыт!"), message());
        ScreenPanel.closeAll();
        // a friend request to a player away brings a notice
        ActionHandler.handleAction(null, 11008, new GameObject(1002, "Ярослава"));
        ScreenPanel.closeAll();
        StandIn.exchange();
        assertFalse(ScreenPanel.hasCurrent());
        MainCanvas.state = 20;
        MainCanvas.instance.updateFrame();
        MainCanvas.state = 0;
        assertEquals("Игрок не в игре.", message());
    }
}
