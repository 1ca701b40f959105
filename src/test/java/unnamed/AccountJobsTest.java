package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hz.GameMIDlet;

import stubs.GameServer;

/**
 * The account and role jobs (A2-A12) from the login to the world and back, through the calls the
 * panels and states make, against the stand-in server (stubs/world.txt) started in-process. A11
 * (quit) has no server part: GameStateTest and StartTest cover its path.
 */
class AccountJobsTest
{
    private StandIn standIn;
    /** The stand-in as an entry of the server list. */
    private Constants local;

    @BeforeAll
    static void boot()
    {
        StandIn.boot();
    }

    @BeforeEach
    void start() throws IOException
    {
        standIn = StandIn.start();
        local = standIn.local;
    }

    @AfterEach
    void stop()
    {
        standIn.stop();
    }

    @Test
    void a2SavedAccountLogsInAndAWrongPasswordIsRefusedEvenAfterAnEarlierLogin()
    {
        GameState.password = "wrong";
        assertFalse(ActionHandler.enterServer(null, local, true));
        assertNull(NetClient.session);
        assertEquals(0, GameState.pollStateChange());
        GameState.password = "demo";
        standIn.logIn();
        assertNotNull(NetClient.session);
        assertSame(local, Constants.selected);
        assertEquals(2, MainCanvas.items.size());
        // the role list's "Вернуться на основной интерфейс" (MenuScreens 67) only asks for state 5
        GameState.requestState(5);
        GameState.password = "wrong";
        assertFalse(ActionHandler.enterServer(null, local, true));
        assertNull(NetClient.session);
    }

    @Test
    void a3NewAccountRegistersOnceThenLogsIn()
    {
        assertTrue(NetClient.connect(local.host, local.port));
        assertTrue(NetClient.send(NetClient.createRegisterRequest("neo", "secret")));
        assertEquals(0, NetClient.receive().readByte());
        assertTrue(NetClient.send(NetClient.createRegisterRequest("neo", "other")));
        assertTrue(NetClient.receive().readByte() < 0);
        GameState.account = "neo";
        GameState.password = "secret";
        standIn.logIn();
        assertEquals(0, MainCanvas.items.size());
    }

    @Test
    void a4ServerUnderMaintenanceOrAGroupIsNotEntered()
    {
        Constants closed = new Constants("closed", local.host, local.port);
        closed.status = 4;
        assertFalse(ActionHandler.selectNode(null, new Node("closed", closed, null), true));
        assertFalse(ActionHandler.selectNode(null, new Node("group", null, new Vector()), true));
        assertNull(NetClient.session);
        Node.defaultNode = new Node("local", local, null);
        assertTrue(ActionHandler.selectNode(null, Node.getDefault(), true));
        assertNotNull(NetClient.session);
    }

    /**
     * The server list's entry opens the captcha form over the list: a wrong answer leaves the list
     * open for another try, the right one logs in, closes it and brings the account's roles.
     */
    @Test
    void a5CaptchaIsAnsweredBeforeTheLoginAndAWrongAnswerKeepsTheServerList() throws IOException
    {
        int port;
        try (ServerSocket probe = new ServerSocket(0))
        {
            port = probe.getLocalPort();
        }
        standIn.stop();
        String world = Files.readString(Paths.get("stubs/world.txt"))
            .replace("port = 28080\nstatus = 0\ncaptcha = 0", "port = " + port + "\nstatus = 0\ncaptcha = 1");
        standIn.use(GameServer.fromText(world, "127.0.0.1", port));
        local = standIn.local;
        local.captcha = true;
        assertFalse(ActionHandler.enterServer(null, local, true));
        assertNull(NetClient.session);
        Constants.servers = new Vector();
        Constants.servers.addElement(local);
        ScreenPanel.openServerSelect();
        ScreenPanel list = ScreenPanel.current();
        try
        {
            answerCaptcha(list, false);
            assertNull(NetClient.session);
            assertFalse(list.hasFlag(2));
            ScreenPanel.closeTop();
            assertSame(list, ScreenPanel.current());
            answerCaptcha(list, true);
            assertTrue(list.hasFlag(2));
            assertNotNull(NetClient.session);
            // the frame after the answer: its replies are dispatched before state 6 lists the roles
            assertEquals(6, GameState.pollStateChange());
            assertEquals(2, MainCanvas.items.size());
        }
        finally
        {
            ScreenPanel.closeAll();
            Constants.servers = null;
        }
    }

    /** Enters the server from the list (entry 21407), answers the form's sum (right or not) and lets a frame pass. */
    private void answerCaptcha(ScreenPanel list, boolean right)
    {
        assertFalse(ActionHandler.selectNode(list, new Node("local", local, null), true));
        Calculator captcha = Calculator.current;
        Form form = (Form) GameMIDlet.display.getCurrent();
        for (int i = 0; i < 100 && (form == null || !"Проверка".equals(form.getTitle())); i++)
        {
            ListUtil.sleep(20);
            form = (Form) GameMIDlet.display.getCurrent();
        }
        String[] sum = ((StringItem) form.get(0)).getText().split("[^0-9]+");
        int answer = Integer.parseInt(sum[0]) + Integer.parseInt(sum[1]);
        ((TextField) form.get(1)).setString(String.valueOf(right ? answer : answer + 1));
        captcha.commandAction(new Command("", Command.OK, 1), form);
        captcha.update();
        NetClient.processResponses();
    }

    /**
     * State 6 shows the page on scene 216: list 1 names the roles and the empty slot, a move shows
     * the selected role in the detail, 5 on row 0 enters that role.
     */
    @Test
    void a6RolesAreListedWithTheirStateAndOneIsPicked()
    {
        standIn.logIn();
        GameObject busy = StandIn.role("Ярослава");
        assertTrue(busy.hasStateBit(512));
        assertEquals(1, busy.getTaskCount());
        assertFalse(StandIn.role("Ратибор").hasStateBit(512));
        onRoleList(page -> {
            assertEquals(216, page.getSlot());
            ListView rows = page.getListView(1);
            assertTrue(((TextView) rows.getChildAt(0)).getText().startsWith("Ратибор\n"));
            assertTrue(((TextView) rows.getChildAt(1)).getText().startsWith("Ярослава\n"));
            assertEquals("Создание роли", ((TextView) rows.getChildAt(2)).getText());
            page.handleKey(56);
            assertTrue(page.getChildById(5).text.startsWith("Ярослава"));
            page.handleKey(50);
            page.handleKey(53);
            assertEquals(11, GameState.pollStateChange());
            assertEquals(1001, GameState.getRoleId());
        });
    }

    /** The role list (state 6) the canvas shows after the login, checked; the canvas is left again. */
    private static void onRoleList(java.util.function.Consumer<ScreenPanel> check)
    {
        Display display = GameMIDlet.display;
        if (GameMIDlet.instance == null)
        {
            new GameMIDlet();
        }
        try
        {
            GameState.requestState(6);
            new MainCanvas().updateFrame();
            check.accept(ScreenPanel.current());
        }
        finally
        {
            ScreenPanel.closeAll();
            MainCanvas.state = 1;
            GameMIDlet.display = display;
        }
    }

    /** A6: the row and the detail of the role list name the role's level (Добрыня 20). */
    @Test
    void a6RoleListNamesTheLevelOfTheRole()
    {
        GameState.account = "smith";
        GameState.password = "smith";
        standIn.logIn();
        onRoleList(page -> {
            assertTrue(((TextView) page.getListView(1).getChildAt(0)).getText().startsWith("Добрыня\n20класс"));
            assertTrue(page.getChildById(5).text.startsWith("Добрыня\n20класс"));
        });
    }

    /**
     * The empty slot opens scene 18; its handler takes sex, class, look and the row-5 option from
     * the keys (8 down list 8, 6 the next option), the lists show them and ROLE_CREATE carries
     * them; the name then creates the role once.
     */
    @Test
    void a7NewRoleIsCreatedWithItsChoicesAndANameIsTakenOnce()
    {
        standIn.logIn();
        ActionHandler.sendWorldEntry(2);
        ScreenPanel page = ScreenPanel.current();
        try
        {
            assertEquals(18, page.getSlot());
            for (int row = 2; row <= 5; row++)
            {
                page.handleKey(54);
                page.handleKey(56);
            }
            GameObject template = (GameObject) page.getLayout().getData();
            assertEquals(1, page.getListView(2).selectedIndex);
            assertEquals(1, page.getListView(5).selectedIndex);
            assertEquals(GameObject.KIND_SOLDIER, template.getKind());
            Packet request = NetClient.buildRequest(template);
            request.readString();
            assertEquals(1, request.readByte());
            assertEquals(1, request.readByte());
            assertEquals(1, request.readByte());
            assertEquals(1, request.readByte());
            template.setName("Неждан");
            GameObject created = ActionHandler.createRole(template);
            assertEquals("Неждан", created.getName());
            assertEquals(1, created.getBitFlag());
            assertEquals(1, created.getSlot());
            assertSame(created, StandIn.role("Неждан"));
            assertNull(ActionHandler.createRole(template));
            ActionHandler.loadRole();
            NetClient.processResponses();
            assertEquals(3, MainCanvas.items.size());
            ActionHandler.loginRole(StandIn.role("Неждан"));
            assertEquals(11, GameState.pollStateChange());
            assertEquals(created.getId(), GameState.getRoleId());
        }
        finally
        {
            ScreenPanel.closeAll();
        }
    }

    @Test
    void a8RoleIsMarkedForDeletionThenRestored()
    {
        standIn.logIn();
        int id = StandIn.role("Ратибор").getId();
        assertTrue(NetClient.send(NetClient.requestLock(id)));
        assertTrue(NetClient.receive().readInt() > 0);
        ActionHandler.loadRole();
        NetClient.processResponses();
        GameObject marked = StandIn.role("Ратибор");
        assertTrue(marked.hasStateBit(4));
        assertFalse(marked.hasFlag(4));
        ActionHandler.loginRole(marked);
        assertEquals(6, GameState.pollStateChange());
        assertTrue(NetClient.send(NetClient.requestUnlock(id)));
        ActionHandler.loadRole();
        NetClient.processResponses();
        assertFalse(StandIn.role("Ратибор").hasStateBit(4));
    }

    @Test
    void a9RoleEntersTheWorldWithItsCharacterItemsAndMap()
    {
        standIn.logIn();
        StandIn.enterWorld(StandIn.role("Ратибор"));
        Player hero = GameState.player;
        assertEquals(1001, hero.getId());
        assertEquals(12, hero.getLevel());
        assertEquals(8800, hero.getStat(13));
        assertNotNull(hero.inventory.getItem(0));
        assertNotNull(hero.inventory.getItem(90));
        assertEquals(101, GameState.gameMap.mapId);
        assertEquals("Торговец Ефим", GameState.gameMap.findObject(1).getName());
    }

    @Test
    void a10WorldIsLeftForTheRoleListOrTheLogin()
    {
        standIn.logIn();
        StandIn.enterWorld(StandIn.role("Ратибор"));
        GameState.openTab((byte) 1, false);
        assertEquals(6, GameState.pollStateChange());
        NetClient.processResponses();
        assertEquals(2, MainCanvas.items.size());
        GameState.openTab((byte) 2, false);
        assertEquals(5, GameState.pollStateChange());
        assertNull(NetClient.session);
    }

    @Test
    void a12LostSessionShowsTheErrorAndTheLoginWorksAgain()
    {
        standIn.logIn();
        String key = GameState.sessionKey;
        NetClient.close();
        standIn.logIn();
        // the first session was replaced by the second login: its next request is refused
        GameState.sessionKey = key;
        NetClient.post(NetClient.createKeepAlive());
        StandIn.exchange();
        assertEquals(127, GameState.pollStateChange());
        assertNotNull(MainCanvas.errorText);
        NetClient.close();
        ActionHandler.dispatchNoContext(5);
        assertEquals(5, GameState.pollStateChange());
        standIn.logIn();
        assertEquals(2, MainCanvas.items.size());
    }
}
