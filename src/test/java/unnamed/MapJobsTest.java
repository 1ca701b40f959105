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

import com.hz.GameMIDlet;

/**
 * The jobs of the map (B2-B12) against the stand-in started in-process: Ратибор stands in town
 * (map 1001 of stubs/world.txt) with the NPCs 1 and 2 and, logged in first from another session,
 * Милана at tile 14, 9. Taps and keys reach MainCanvas's frames the way the canvas hands them on.
 */
class MapJobsTest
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
        enterOther("alice", 2001);
        standIn.logIn();
        if (GameMIDlet.instance == null)
        {
            new GameMIDlet();
        }
        canvas = MainCanvas.instance = new MainCanvas();
        ActionHandler.loginRole(StandIn.role("Ратибор"));
        for (int i = 0; i < 300 && (MainCanvas.state != 20 || GameState.gameMap.findObject(2001) == null); i++)
        {
            canvas.updateFrame();
            ListUtil.sleep(10);
        }
        assertEquals(20, MainCanvas.state);
    }

    @AfterEach
    void leave()
    {
        ScreenPanel.closeAll();
        MainScreen.panel = null;
        MainCanvas.instance = null;
        MainCanvas.state = 1;
        MainCanvas.clearKeys();
        MainCanvas.clearPointers();
        NetClient.close();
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
        String session = reply.readUTF();
        post(20003, new byte[] {(byte) (roleId >> 24), (byte) (roleId >> 16), (byte) (roleId >> 8), (byte) roleId, 0},
            "?P=" + playerId + "&S=" + session);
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
    void b9TapOnAnotherCharacterOpensItsTargetMenu()
    {
        tapTile(14, 9);
        ScreenPanel menu = ScreenPanel.current();
        assertEquals(5, menu.getType());
        assertEquals(2001, GameState.getTarget().getId());
    }
}
