package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.Vector;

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
 * Safety, settings and local jobs (J1-J7) from the world's system menu (scene 87, the right soft
 * key) and the main menu's "Система", against the stand-in started in-process: Ратибор (demo) in
 * town, level 12, so the system menu offers the security lock. The stand-in listens on
 * 127.0.0.2:28080, the port the client's photo channel (the identity document) posts to.
 */
class SafetyJobsTest
{
    private StandIn standIn;
    private MainCanvas canvas;
    private int options;

    @BeforeAll
    static void boot()
    {
        StandIn.boot();
        if (GameMIDlet.instance == null)
        {
            new GameMIDlet();
        }
    }

    @BeforeEach
    void enter() throws IOException
    {
        options = Settings.getOptions();
        standIn = StandIn.start();
        standIn.stop();
        standIn.use(new GameServer(Paths.get("stubs/world.txt"), "127.0.0.2", 28080));
        standIn.local = new Constants("local", "127.0.0.2", 28080);
        standIn.logIn();
        canvas = StandIn.enterThroughCanvas(StandIn.role("Ратибор"), 2);
    }

    @AfterEach
    void leave()
    {
        StandIn.leaveCanvas();
        GameState.setFlag(false, 2);
        GameState.setFlag(false, 4);
        IdentityVerification.submitting = false;
        GameState.rememberPassword = true;
        GameState.password = "demo";
        Settings.setOptions(options);
        Settings.save();
        standIn.stop();
    }

    private interface Until
    {
        boolean done();
    }

    /** Runs frames until done (at most 3 s). */
    private void frames(Until until)
    {
        for (int i = 0; i < 300 && !until.done(); i++)
        {
            canvas.updateFrame();
            ListUtil.sleep(10);
        }
    }

    private void press(int key)
    {
        MainCanvas.keyCode = key;
        canvas.updateFrame();
    }

    /** The right soft key opens the system menu (scene 87); 8 steps to the entry labelled label. */
    private void systemMenuAt(String label)
    {
        press(-7);
        assertEquals(87, ScreenPanel.current().getSlot());
        ListView rows = ScreenPanel.current().getListView(8702);
        for (int i = 0; i < rows.size() && !label.equals(rows.selectedItem.getData()); i++)
        {
            press(56);
        }
        assertEquals(label, rows.selectedItem.getData());
    }

    /** Steps the pop-up list on top (scene 16) to the entry of the given value. */
    private void stepTo(Object value)
    {
        ListView rows = ScreenPanel.current().getListView(2);
        Vector values = (Vector) rows.getData();
        for (int i = 0; i < values.size() && (rows.selectedIndex < 0 || !values.elementAt(rows.selectedIndex).equals(value)); i++)
        {
            press(56);
        }
        assertEquals(value, values.elementAt(rows.selectedIndex));
    }

    /** Steps list id of the top screen to its row id, then presses 5. */
    private void run(int list, int row)
    {
        ListView rows = ScreenPanel.current().getListView(list);
        int at = 0;
        while (at < rows.size() && rows.getChildAt(at).getId() != row)
        {
            at++;
        }
        for (int i = 0; i < rows.size() && rows.selectedIndex != at; i++)
        {
            press(rows.selectedIndex > at ? 50 : 56);
        }
        assertEquals(row, rows.selectedItem.getId());
        press(53);
    }

    /** The native form on screen once it is titled title. */
    private static Form form(String title)
    {
        for (int i = 0; i < 300; i++)
        {
            Displayable d = GameMIDlet.display.getCurrent();
            if (Calculator.current != null && d instanceof Form && title.equals(d.getTitle()))
            {
                return (Form) d;
            }
            ListUtil.sleep(10);
        }
        throw new AssertionError("no form " + title);
    }

    /** Types the texts into the form and presses OK (or Back). */
    private static void fill(Form form, boolean ok, String... texts)
    {
        for (int f = 0; f < texts.length; f++)
        {
            ((TextField) form.get(f)).setString(texts[f]);
        }
        Calculator.current.commandAction(new Command("", ok ? Command.OK : Command.BACK, 1), form);
    }

    /**
     * Answers the next form titled title from another thread while the game runs its frames
     * under Calculator.submit.
     */
    private static Thread answer(String title, String... texts)
    {
        Thread t = new Thread(() -> fill(form(title), true, texts));
        t.start();
        return t;
    }

    /** Picks value in the pop-up list; its form titled title is answered with the texts. */
    private void pickAnswering(Object value, String title, String... texts) throws InterruptedException
    {
        stepTo(value);
        Thread t = answer(title, texts);
        press(53);
        t.join();
    }

    /** The text of the message dialog on top (scene 7: its box 3), which 5 then closes. */
    private String message() throws ReflectiveOperationException
    {
        java.lang.reflect.Field title = CounterWidget.class.getDeclaredField("title");
        title.setAccessible(true);
        frames(() -> ScreenPanel.current() != null && ScreenPanel.current().getSlot() == 7);
        assertEquals(7, ScreenPanel.current().getSlot());
        String text = (String) title.get(ScreenPanel.current().getChildById(3));
        press(-7);
        return text;
    }

    /** The role leaves for the role list and enters the world again (states 11, 13, 15, 20). */
    private void reenter()
    {
        Player before = GameState.player;
        ActionHandler.loadRole();
        NetClient.processResponses();
        ActionHandler.loginRole(StandIn.role("Ратибор"));
        frames(() -> MainCanvas.state == 20 && GameState.player != before && GameState.gameMap.findObject(2) != null);
    }

    /** J1: the lock is set from "安全锁"; it then guards protected actions and offers change, lift and info. */
    @Test
    void j1LockIsSetFromTheSystemMenuAndGuardsActions() throws Exception
    {
        systemMenuAt("安全锁");
        press(53);
        pickAnswering(1, StringTable.getString(161), "1234");
        assertEquals("请谨记安全锁密码：1234", message());
        assertTrue(GameState.hasFlag(4));
        assertFalse(Platform.isReady());
        assertEquals("安全锁已开启，请先解除安全锁!", message());
        systemMenuAt("安全锁");
        press(53);
        stepTo(4);
        press(53);
        assertTrue(message().startsWith("Замок установлен."));
    }

    /** J1 rules: a wrong password changes or lifts nothing (the server tells so, and only that); the right one lifts the lock. */
    @Test
    void j1WrongPasswordKeepsTheLockAndTheRightOneLiftsIt() throws Exception
    {
        systemMenuAt("安全锁");
        press(53);
        pickAnswering(1, StringTable.getString(161), "1234");
        message();
        systemMenuAt("安全锁");
        press(53);
        pickAnswering(2, StringTable.getString(162), "0000", "5678");
        assertEquals("Неверный пароль замка.", message());
        systemMenuAt("安全锁");
        press(53);
        pickAnswering(3, StringTable.getString(163), "0000");
        assertEquals("Неверный пароль замка.", message());
        assertTrue(GameState.hasFlag(4));
        systemMenuAt("安全锁");
        press(53);
        pickAnswering(3, StringTable.getString(163), "1234");
        assertEquals("解除安全锁成功！", message());
        assertFalse(GameState.hasFlag(4));
        assertTrue(Platform.isReady());
        systemMenuAt("安全锁");
        press(53);
        assertEquals(2, ((Vector) ScreenPanel.current().getListView(2).getData()).size());
    }

    /**
     * J2: the system menu's rows "绑定手机" and "绑定邮箱" run the auto-fight switch their code
     * names (14009/14010; CharacterJobsTest covers the switch itself).
     */
    @Test
    void j2BindRowsOfTheSystemMenuSwitchAutoFight() throws Exception
    {
        systemMenuAt("绑定手机");
        press(53);
        assertEquals("Автобой включен", message());
        systemMenuAt("绑定邮箱");
        press(53);
        assertEquals("Автобой выключен", message());
        assertEquals(-1, GameState.player.autoSkillId);
    }

    /** The camera form (Photo.initCamera) takes its picture, which goes up with the document. */
    private void snap()
    {
        Form camera = form("Камера");
        fill(camera, true);
        frames(() -> Calculator.current == null);
    }

    /**
     * J3: "绑定身份证" opens the document panel (scene 174); without a number the server refuses
     * the picture, with the number and date typed in it takes it, and the system menu then
     * offers "身份验证", whose query tells the document's state.
     */
    @Test
    void j3IdentityDocumentIsSentAndItsStateQueried() throws Exception
    {
        System.setProperty("supports.video.capture", "true");
        systemMenuAt("绑定身份证");
        press(53);
        assertEquals(174, ScreenPanel.current().getSlot());
        run(17408, 3304);
        snap();
        assertEquals("Введите номер документа.", message());
        Thread t = answer("身份验证", "110101199001011234", "2030-01-01");
        run(17408, 17403);
        t.join();
        assertEquals("110101199001011234", ScreenPanel.current().getChildById(17403).text);
        run(17408, 3304);
        // the frame that takes the snap posts its keep-alive first
        NetClient.lastSendTime = 0;
        snap();
        assertEquals("身份验证提交成功，等待审核中...", message());
        systemMenuAt("身份验证");
        press(53);
        stepTo(3);
        press(53);
        assertEquals("Документ 110101199001011234 ждёт проверки.", message());
    }

    /** The state column (8805) of the settings row of the given index. */
    private static String state(int row)
    {
        Cache r = (Cache) ScreenPanel.current().getListView(8802).getChildAt(row);
        return ((TextView) r.findChild(8805)).text;
    }

    /**
     * J4: "游戏设置" opens the settings (scene 88); 5 on a row offers its choices, the back key
     * asks to keep the change, which goes to the server (20011) and comes back with the character
     * at the next entry; the display tab lists the display options.
     */
    @Test
    void j4SettingsChangeIsKeptAndComesBackWithTheCharacter() throws Exception
    {
        systemMenuAt("游戏设置");
        press(53);
        assertEquals(88, ScreenPanel.current().getSlot());
        assertEquals("手动接受", state(0));
        press(53);
        stepTo(10051);
        press(53);
        assertEquals("自动接受", state(0));
        // the question (scene 14) is answered yes by the left soft key
        Thread yes = new Thread(() -> {
            for (int i = 0; i < 300 && ScreenPanel.current().getSlot() != 14; i++)
            {
                ListUtil.sleep(10);
            }
            MainCanvas.keyCode = -6;
        });
        yes.start();
        press(-7);
        yes.join();
        assertEquals(2, GameState.player.getFlags());
        assertEquals(2, Settings.getOptions());
        assertFalse(ScreenPanel.hasCurrent());
        // the next entry of the role brings the option back
        Player before = GameState.player;
        reenter();
        assertTrue(before != GameState.player);
        assertEquals(2, GameState.player.getFlags());
        systemMenuAt("游戏设置");
        press(53);
        assertEquals("自动接受", state(0));
        press(54);
        assertEquals(8807, ScreenPanel.current().getListView(240).selectedItem.getId());
        assertEquals("简单", state(0));
    }

    /** J4 rule: a choice that changes nothing is not sent and asks nothing. */
    @Test
    void j4UnchangedSettingsCloseWithoutAsking()
    {
        systemMenuAt("游戏设置");
        press(53);
        press(53);
        stepTo(10033);
        press(53);
        press(-7);
        assertFalse(ScreenPanel.hasCurrent());
        assertEquals(0, GameState.player.getFlags());
    }

    /**
     * J5: with the record store "sjol" read at the start (state 2), leaving state 11 saves the
     * login: load brings it back; without "remember", the password is not kept; the default
     * display options are set.
     */
    @Test
    void j5LoginAndOptionsAreRememberedLocally()
    {
        Settings.load();
        GameState.account = "demo";
        GameState.password = "demo";
        GameState.rememberPassword = true;
        reenter();
        GameState.account = "x";
        GameState.password = "x";
        Settings.load();
        assertEquals("demo", GameState.account);
        assertEquals("demo", GameState.password);
        assertTrue(Settings.isOptionSet(1 << 25));
        GameState.rememberPassword = false;
        Settings.save();
        Settings.load();
        assertEquals("", GameState.password);
        assertEquals("demo", GameState.account);
    }

    /**
     * J6: the main menu's "Система" then "Система" (11202) opens the system page (scene 213); its
     * region form keeps the region typed in, and the back key closes the page.
     */
    @Test
    void j6SystemPageTakesTheRegionAndBackClosesIt()
    {
        press(-6);
        run(2, 7);
        run(2, 11202);
        assertEquals(213, ScreenPanel.current().getSlot());
        press(53);
        Form region = form("Регион");
        fill(region, true, "5", "7");
        frames(() -> Calculator.current == null);
        assertEquals(5, GameState.regionX);
        assertEquals(7, GameState.regionY);
        ScreenPanel.openSkillPage();
        press(-7);
        frames(() -> !ScreenPanel.hasCurrent());
        assertFalse(ScreenPanel.hasCurrent());
    }

    /** J7: "游戏攻略" opens the guide book (scene 81): its sections, a section's pages, a page's text. */
    @Test
    void j7GuideShowsItsSectionsAndPages() throws Exception
    {
        systemMenuAt("游戏攻略");
        press(53);
        ScreenPanel guide = ScreenPanel.current();
        assertEquals(81, guide.getSlot());
        ListView rows = guide.getListView(8102);
        assertEquals("Начало игры", ((TechNode) rows.selectedItem.getData()).name);
        press(53);
        assertEquals("Первые шаги", ((TechNode) rows.getChildAt(0).getData()).name);
        press(53);
        assertEquals("Поговорите с жителями города: у них есть задания для новичка.", message());
        assertNull(Calculator.current);
    }
}
