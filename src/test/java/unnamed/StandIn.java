package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Paths;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;

import com.hz.GameMIDlet;

import stubs.GameServer;

/**
 * The stand-in server (stubs/world.txt) started in-process for the job tests, and the client's own
 * calls that take a test from the login to the world: the server list's entry, the role list and
 * the world entry of states 11, 13 and 15.
 */
final class StandIn
{
    GameServer server;
    /** The stand-in as an entry of the server list. */
    Constants local;

    private StandIn()
    {
    }

    /** Boots MicroEmulator and the display the client's forms use. */
    static void boot()
    {
        Emulator.init();
        GameMIDlet.display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
    }

    /** Starts the stand-in on stubs/world.txt and clears the client's session: account demo. */
    static StandIn start() throws IOException
    {
        StandIn standIn = new StandIn();
        standIn.use(new GameServer(Paths.get("stubs/world.txt"), "127.0.0.1", 0));
        NetClient.close();
        GameState.clearSession();
        GameState.pollStateChange();
        MainCanvas.items = null;
        GameState.account = "demo";
        GameState.password = "demo";
        return standIn;
    }

    /** Starts the given server in place of the running one. */
    void use(GameServer s) throws IOException
    {
        server = s;
        server.start();
        local = new Constants("local", "127.0.0.1", server.getPort());
    }

    void stop()
    {
        server.stop();
    }

    /** One exchange of the posted frames; their replies and the pushes are then dispatched. */
    static void exchange()
    {
        NetClient.update();
        long deadline = System.currentTimeMillis() + 10000;
        while (NetClient.activeRequest != null && System.currentTimeMillis() < deadline)
        {
            ListUtil.sleep(20);
            NetClient.poll();
        }
        NetClient.processResponses();
    }

    /** The server list's entry is entered (A4) and the role list of state 6 arrives (A6). */
    void logIn()
    {
        assertTrue(ActionHandler.selectNode(null, new Node("local", local, null), true));
        assertEquals(6, GameState.pollStateChange());
        NetClient.processResponses();
    }

    static GameObject role(String name)
    {
        for (int i = 0; i < MainCanvas.items.size(); i++)
        {
            GameObject role = (GameObject) MainCanvas.items.elementAt(i);
            if (role.getName().equals(name))
            {
                return role;
            }
        }
        return null;
    }

    /** States 11, 13 and 15: the role enters, its scene and the map's objects arrive. */
    static void enterWorld(GameObject role)
    {
        ActionHandler.loginRole(role);
        assertEquals(11, GameState.pollStateChange());
        NetClient.send(NetClient.createRequest(GameState.getRoleId(), GameState.loginMode), 90, 180);
        exchange();
        assertEquals(13, GameState.pollStateChange());
        NetClient.send(NetClient.createRequest(64, false), 90, 180);
        exchange();
        assertFalse(GameState.isFlagSet(81));
        NetClient.send(NetClient.createRequest(15360, false), 90, 180);
        exchange();
    }

    /** The client drops its session, logs in as the account and enters the world as its role. */
    void enterAs(String account, String password, String role)
    {
        NetClient.close();
        GameState.clearSession();
        GameState.account = account;
        GameState.password = password;
        logIn();
        enterWorld(role(role));
    }

    /**
     * The role enters through the canvas's frames (states 11, 13 and 15) until the world (20)
     * shows the map object objectId.
     */
    static MainCanvas enterThroughCanvas(GameObject role, int objectId)
    {
        if (GameMIDlet.instance == null)
        {
            new GameMIDlet();
        }
        MainCanvas canvas = MainCanvas.instance = new MainCanvas();
        ActionHandler.loginRole(role);
        for (int i = 0; i < 300 && (MainCanvas.state != 20 || GameState.gameMap.findObject(objectId) == null); i++)
        {
            canvas.updateFrame();
            ListUtil.sleep(10);
        }
        assertEquals(20, MainCanvas.state);
        return canvas;
    }

    /** Leaves the canvas's world: its screens, keys and pointers, and the session. */
    static void leaveCanvas()
    {
        ScreenPanel.closeAll();
        MainScreen.panel = null;
        MainCanvas.instance = null;
        MainCanvas.state = 1;
        MainCanvas.clearKeys();
        MainCanvas.clearPointers();
        NetClient.close();
    }
}
