/*
 * Runs GameState's requests against an HttpServer on a free loopback port. The server answers each
 * POST to /game with a canned frame chosen by the command in the request, and records every
 * request body so the tests can check what the client sent. The emulator and the display are set
 * up once. Before each test the client connection is closed and pointed at the server, the session
 * and any pending state change are cleared, a fresh Player with its own Inventory is installed,
 * and both maps are emptied. frame() builds the expected requests and the canned replies in the
 * same encoding, and the remaining tests check pure rules with no network at all.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.lcdui.Display;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import org.microemu.MIDletBridge;

import com.hz.GameMIDlet;
import com.sun.net.httpserver.HttpServer;

/**
 * GameState's jobs (the state requests, the saved account, the character of PLAYER_INFO, entering a
 * map, item operations, the role list, lists from the server) against a tiny HTTP server, and the
 * rules they rest on.
 */
class GameStateTest
{
    private static HttpServer server;
    /** Reply body by the command of the request's frame. */
    private static final Map<Integer, byte[]> replies = new ConcurrentHashMap<>();
    /**
     * The bodies are kept in arrival order, so index 0 is the first request a test made.
     */
    private static final List<byte[]> bodies = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void start() throws IOException
    {
        Emulator.init();
        // The display lookup needs the current MIDlet, which exists only after Emulator.init.
        GameMIDlet.display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        // Port 0 lets the system choose a free port; reset reads the actual port from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            bodies.add(body);
            // The command is the first two bytes, big-endian, and masking stops sign extension.
            // For example, 22200 arrives as 0x56 0xB8, and (0x56 << 8) | 0xB8 gives 22200. A
            // command with no canned reply gets an empty body.
            byte[] reply = replies.getOrDefault(((body[0] & 0xFF) << 8) | (body[1] & 0xFF), new byte[0]);
            // For an empty reply the length is 0, which makes HttpServer use chunked encoding;
            // closing the exchange then ends the body with no data.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
    }

    @AfterAll
    static void stop()
    {
        server.stop(0);
    }

    @BeforeEach
    void reset()
    {
        // Closing first makes the next request open a new connection to this test's port.
        NetClient.close();
        NetClient.host = "127.0.0.1";
        NetClient.port = server.getAddress().getPort();
        GameState.clearSession();
        // Reading the pending state change discards any request left over from an earlier test.
        GameState.pollStateChange();
        GameState.player = new Player();
        GameState.player.inventory = new Inventory();
        // Clearing the replies keeps a canned reply from an earlier test from answering this one.
        replies.clear();
        bodies.clear();
    }

    /** A frame [u16 cmd][i32 len][fields]; Byte/Short/Integer/Boolean/String as the Packet writes them. */
    static byte[] frame(int cmd, Object... fields) throws IOException
    {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(payload);
        for (Object f : fields)
        {
            if (f instanceof Byte)
            {
                out.writeByte((Byte) f);
            }
            else if (f instanceof Short)
            {
                out.writeShort((Short) f);
            }
            else if (f instanceof Integer)
            {
                out.writeInt((Integer) f);
            }
            else if (f instanceof Boolean)
            {
                out.writeBoolean((Boolean) f);
            }
            else
            {
                // writeUTF writes a two-byte length and then modified UTF-8, the same encoding the
                // Packet uses for strings.
                out.writeUTF((String) f);
            }
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        DataOutputStream head = new DataOutputStream(all);
        head.writeShort(cmd);
        // The length counts only the payload, not the six header bytes. frame(20002) is therefore
        // six bytes, 0x4E 0x22 followed by four zeros.
        head.writeInt(payload.size());
        head.write(payload.toByteArray());
        return all.toByteArray();
    }

    private static Item2 itemAt(int slot, int itemId)
    {
        Item2 item = new Item2();
        item.itemId = itemId;
        // The item's slot is given by setItem, so callers can check that slot afterwards.
        GameState.player.inventory.setItem(item, slot);
        return item;
    }

    @Test
    void leavingAScreenRequestsItsStateOnce()
    {
        ScreenPanel.closeAll();
        GameState.requestState(5);
        // A requested state is returned by the first poll only; the second poll returns 0.
        assertEquals(5, GameState.pollStateChange());
        assertEquals(0, GameState.pollStateChange());
        GameState.openTab((byte) 3, false);
        assertEquals(99, GameState.pollStateChange());
    }

    @Test
    void theSavedAccountComesBackFromTheRecordStore()
    {
        Settings.load();
        GameState.account = "acc";
        GameState.password = "pw";
        GameState.rememberPassword = true;
        // Saving with rememberPassword set and then loading restores the blanked account and
        // password. hasSavedAccount also needs a non-empty account, as the check at 636 shows.
        Settings.save();
        GameState.account = "";
        GameState.password = "";
        Settings.load();
        assertTrue(GameState.hasSavedAccount());
        assertEquals("pw", GameState.password);
        GameState.account = "";
        assertFalse(GameState.hasSavedAccount());
    }

    @Test
    void playerInfoBuildsTheCharacterWithOneContainer()
    {
        Packet p = new Packet(21015);
        // The object header is written inline here, with five zero ints. The bytes 3 and 4 after
        // the -1 become posX and posY.
        p.write(42);
        p.write("Hero");
        p.write("");
        p.write("");
        p.write((byte) 0);
        p.write((byte) 0);
        for (int i = 0; i < 5; i++)
        {
            p.write(0);
        }
        p.write((byte) 0);
        p.write(-1);
        p.write((byte) 3);
        p.write((byte) 4);
        p.write((byte) 0);
        p.write((byte) 1);
        p.write((byte) 2);
        p.write((byte) 0);
        p.write(1);
        p.write(2);
        p.write(3);
        p.write(4);
        p.write((byte) 5);
        p.write((byte) 0);
        p.write(0);
        p.write(0);
        p.write(0);
        p.write("");
        p.write("");
        // One stat pair sets stat 12 to 300. The int after it carries two set bits, from which the
        // test expects hasNews and isRaidOpen to be true and hasRefining false.
        p.write((byte) 1);
        p.write((short) 12);
        p.write(300);
        p.write(8 | 4096);
        GameState.readPlayerInfo(p);
        Player hero = GameState.player;
        assertEquals(42, GameState.getPlayerId());
        assertEquals("Hero", GameState.playerName);
        assertEquals(5, hero.getVipLevel());
        assertEquals(300, hero.getStat(12));
        assertEquals(3, GameState.posX);
        assertEquals(4, GameState.posY);
        assertSame(hero.inventory, hero.equipment);
        assertSame(hero.inventory, hero.storage);
        assertTrue(GameState.hasNews());
        assertTrue(GameState.isRaidOpen());
        assertFalse(GameState.hasRefining());
    }

    /** goTo on another map asks for the map; the walk starts when that map is shown. */
    @Test
    void goToAnotherMapWalksOnceTheMapIsShown()
    {
        GameState.player.setPosition(2, 2);
        NetClient.currentMapId = 3;
        GameState.goTo((short) 5, (byte) 6, (byte) 2);
        assertEquals(5, NetClient.requestedMapId);
        // The map request is still outstanding, so updateWorld does not start the walk yet.
        GameState.updateWorld();
        assertFalse(GameState.player.isAutoPathing());
        NetClient.requestedMapId = 0;
        NetClient.currentMapId = 5;
        GameState.gameMap = new GameMap(5);
        GameState.gameMap.start();
        GameState.updateWorld();
        assertTrue(GameState.player.isAutoPathing());
        assertEquals(5, GameState.lastMapId);
        // On map 30001 updateWorld leaves lastMapId at 5.
        NetClient.currentMapId = 30001;
        GameState.updateWorld();
        assertEquals(5, GameState.lastMapId);
    }

    @Test
    void equipSendsTheItemOpAndAppliesItsResult() throws IOException
    {
        Item2 sword = itemAt(35, 900);
        // The reply carries status 0, an empty message, a flag, then one slot entry (35, now
        // empty), then one stat pair setting stat 12 to 77.
        replies.put(22200, frame(22200, (byte) 0, "", false, (short) 1, (short) 35, false, (byte) 1, (short) 12, 77));
        assertTrue(GameState.canUse(GameState.player, sword));
        // The request is an operation byte 1, the slot short 35, the item id 900 and a zero int.
        assertArrayEquals(frame(22200, (byte) 1, (short) 35, 900, 0), bodies.get(0));
        assertNull(GameState.player.inventory.getItem(35));
        assertEquals(77, GameState.player.getStat(12));
    }

    @Test
    void aRefusedItemOpChangesNothing() throws IOException
    {
        Item2 sword = itemAt(35, 900);
        // Status -1 with the message "no" refuses the operation, and the item stays in slot 35.
        replies.put(22200, frame(22200, (byte) -1, "no", false, (short) 1, (short) 35, false));
        assertFalse(GameState.canUse(GameState.player, sword));
        assertSame(sword, GameState.player.inventory.getItem(35));
    }

    @Test
    void returnToTheRoleListAsksForTheRoles() throws IOException
    {
        replies.put(20002, frame(20002, (byte) 0, (byte) 0));
        GameState.openTab((byte) 1, false);
        // The role-list request is a frame with no payload.
        assertArrayEquals(frame(20002), bodies.get(0));
        assertEquals(6, GameState.pollStateChange());
    }

    @Test
    void listsComeFromTheServer() throws IOException
    {
        // A count of 2, then for each entry a category string, a name string and an int.
        replies.put(22202, frame(22202, (short) 2, "Мир", "общий", 3, "Гильдия", "свои", 0));
        GameState.loadChannels();
        assertArrayEquals(frame(22202, (byte) 1, 0), bodies.get(0));
        assertEquals(2, GameState.channels.size());
        Drop second = (Drop) GameState.channels.elementAt(1);
        assertEquals("Гильдия", second.category);
        assertEquals("свои", second.name);
        replies.clear();
        // With no canned reply the body is empty, and the list ends up cleared rather than keeping
        // the old entries.
        GameState.loadChannels();
        assertEquals(0, GameState.channels.size());
    }

    @Test
    void costTakesTheCoinsColumnAndItsCap()
    {
        // The first element picks the result column: 12 puts 50 in the middle, and 13 puts it in
        // the last, where the extra argument 20 caps it. 7 yields all zeros.
        assertArrayEquals(new int[] { 0, 50, 0 }, GameState.computeCost(new int[] { 12, 50 }));
        assertArrayEquals(new int[] { 0, 0, 20 }, GameState.computeCost(new int[] { 13, 50 }, 20));
        assertArrayEquals(new int[] { 0, 0, 0 }, GameState.computeCost(new int[] { 7, 50 }));
    }

    @Test
    void vipFollowsTheCardInSlot17()
    {
        Player p = GameState.player;
        assertFalse(GameState.isVip(p));
        assertFalse(GameState.isVipRestricted(p));
        Item2 card = itemAt(17, 1);
        // VIP depends on slot 17 holding an item whose expireTime is still in the future; an
        // expired card turns it off.
        card.expireTime = System.currentTimeMillis() + 60000;
        assertTrue(GameState.isVip(p));
        assertTrue(GameState.hasVip(p));
        card.expireTime = System.currentTimeMillis() - 1;
        assertFalse(GameState.isVip(p));
    }

    /** A phase's guide shows once; a step follows only the step before it; a pending step is taken once. */
    @Test
    void theGuideRisesOncePerPhaseAndStepsInOrder()
    {
        Guide.pending = false;
        GameState.setPhase(27);
        assertTrue(Guide.pending);
        Guide.pending = false;
        GameState.setPhase(27);
        assertFalse(Guide.pending);
        // Step 29 is ignored because it does not follow the step before it; step 28 does, and
        // raises the guide.
        GameState.advanceGuide(29);
        assertFalse(Guide.pending);
        GameState.advanceGuide(28);
        assertTrue(Guide.pending);
        GameState.setPendingStep(26);
        assertTrue(GameState.processPendingStep());
        assertFalse(GameState.processPendingStep());
    }

    @Test
    void findSkillPrefersTheLevelThenAnyLevel()
    {
        Skill low = new Skill();
        low.id = 7;
        low.level = 1;
        Skill high = new Skill();
        high.id = 7;
        high.level = 3;
        Vector skills = new Vector();
        skills.addElement(low);
        skills.addElement(high);
        // An exact level match wins; with no match for level 9, the first entry with the id is
        // returned.
        assertSame(high, GameState.findSkill(skills, (short) 7, (byte) 3));
        assertSame(low, GameState.findSkill(skills, (short) 7, (byte) 9));
        assertNull(GameState.findSkill(skills, (short) 8, (byte) 1));
    }

    @Test
    void itemsSortByLevelThenQualityThenId()
    {
        Vector list = new Vector();
        // Each row is {requiredLevel, rarity, itemId}. The result orders by ascending level, then
        // rarity, then id, giving 9 (level 5), 8 (rarity 1), 4, 5.
        int[][] rows = { { 10, 2, 5 }, { 5, 3, 9 }, { 10, 1, 8 }, { 10, 2, 4 } };
        for (int[] r : rows)
        {
            Item2 item = new Item2();
            item.requiredLevel = (byte) r[0];
            item.rarity = (byte) r[1];
            item.itemId = r[2];
            list.addElement(item);
        }
        GameState.sortItems(list);
        int[] ids = new int[4];
        for (int i = 0; i < 4; i++)
        {
            ids[i] = ((Item2) list.elementAt(i)).itemId;
        }
        assertArrayEquals(new int[] { 9, 8, 4, 5 }, ids);
    }

    @Test
    void gradeFramesAreClampedSmallFirst()
    {
        // The expected values fit small frames clamped to at most 5, and large frames offset by 6
        // with the grade clamped at 0: 2 gives 8 and -1 gives 6.
        assertEquals(2, GameState.gradeFrame(true, 2));
        assertEquals(8, GameState.gradeFrame(false, 2));
        assertEquals(5, GameState.gradeFrame(true, 9));
        assertEquals(6, GameState.gradeFrame(false, -1));
    }
}
