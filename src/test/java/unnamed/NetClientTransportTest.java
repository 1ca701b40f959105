/*
 * Runs NetClient's HTTP transport against a local HttpServer through MicroEmulator's MIDP
 * connection. The server records each request's query and body and answers by the command in the
 * first two body bytes. Tests choose the reply through the replies map and the HTTP status through
 * status. Each test starts from a closed NetClient pointed at the server's port, with a known
 * player id and session key. The tests cover the request/reply pairing, how push frames are
 * dispatched, batching of queued frames into one POST, and the captcha form's exchanges.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import org.microemu.MIDletBridge;

import com.hz.GameMIDlet;
import com.sun.net.httpserver.HttpServer;

/** The game channel against a tiny HTTP server on 127.0.0.1 (MIDP HttpConnection via MicroEmulator). */
class NetClientTransportTest
{
    private static HttpServer server;
    /** What the server answers: HTTP status, and the reply body by the command of the first frame. */
    private static volatile int status;
    /**
     * This map is keyed by the command of the request's first frame. A command with no entry gets
     * an empty body.
     */
    private static final Map<Integer, byte[]> replies = new ConcurrentHashMap<>();
    /** Query and body of each request the server got. */
    private static final List<String> queries = new CopyOnWriteArrayList<>();
    private static final List<byte[]> bodies = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void start() throws IOException
    {
        // The emulator must be running before Display.getDisplay, which needs a current MIDlet.
        Emulator.init();
        GameMIDlet.display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        // Port 0 lets the system choose a free port, which reset reads back from the bound
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            bodies.add(body);
            // The command is the first two bytes, read big-endian and unsigned. The handler
            // assumes every body holds at least those two bytes.
            byte[] reply = replies.getOrDefault(((body[0] & 0xFF) << 8) | (body[1] & 0xFF), new byte[0]);
            // A length of -1 tells HttpServer there is no body, so a failing status sends headers
            // only.
            exchange.sendResponseHeaders(status, status == 200 ? reply.length : -1);
            if (status == 200)
            {
                exchange.getResponseBody().write(reply);
            }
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
        // Closing first keeps queued or in-flight requests of the previous test from leaking into
        // this one.
        NetClient.close();
        NetClient.host = "127.0.0.1";
        NetClient.port = server.getAddress().getPort();
        GameState.playerId = 7;
        // These two values become the request query, checked as "P=7&S=k".
        GameState.sessionKey = "k";
        GameState.player = new Player();
        queries.clear();
        bodies.clear();
        replies.clear();
        status = 200;
    }

    private static byte[] concat(byte[]... frames) throws IOException
    {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] f : frames)
        {
            all.write(f);
        }
        return all.toByteArray();
    }

    @Test
    void sendGetsTheReplyAndThePushIsDispatchedLater() throws IOException
    {
        // The reply holds the answer frame and a 21002 push. Only the answer comes back from
        // receive, and the push waits for processResponses.
        replies.put(20014, concat(NetClientBuildersTest.frame(20014, (byte) 0, "ok"),
            NetClientBuildersTest.frame(21002, (byte) 1, (short) 12, 500)));
        assertTrue(NetClient.send(NetClient.buildMenuRequest(99)));
        assertEquals("P=7&S=k", queries.get(0));
        assertArrayEquals(NetClientBuildersTest.frame(20014, 99), bodies.get(0));
        Packet answer = NetClient.receive();
        assertEquals(20014, answer.cmd);
        assertEquals(0, answer.readByte());
        assertEquals("ok", answer.readString());
        // The push is not handed out as a reply, so there is nothing left to receive.
        assertNull(NetClient.receive());
        assertEquals(0, GameState.player.getStat(12));
        NetClient.processResponses();
        // The push's last field, 500, is only applied once processResponses runs.
        assertEquals(500, GameState.player.getStat(12));
    }

    @Test
    void aFailedExchangeGivesNoReply()
    {
        status = 500;
        // With status 500, send reports failure and no reply is left for receive.
        assertFalse(NetClient.send(NetClient.createKeepAlive()));
        assertNull(NetClient.receive());
    }

    /** Login-phase requests are queued once however often they are asked for, and go with the posts in one body. */
    @Test
    void postedFramesGoInOneExchangeAndLoginRequestsOnce() throws IOException
    {
        replies.put(20004, NetClientBuildersTest.frame(21002, (byte) 1, (short) 13, 9));
        assertTrue(NetClient.send(NetClient.createRequest(64, false), 90, 180));
        assertTrue(NetClient.send(NetClient.createRequest(64, false), 90, 180));
        assertTrue(NetClient.post(NetClient.createKeepAlive()));
        NetClient.update();
        assertTrue(NetClient.send(NetClient.createRequest(64, false), 90, 180));
        long deadline = System.currentTimeMillis() + 10000;
        // The exchange runs asynchronously. The loop polls every 20 ms until it finishes or 10
        // seconds pass, so a hang fails the assertions below instead of blocking.
        while (NetClient.activeRequest != null && System.currentTimeMillis() < deadline)
        {
            ListUtil.sleep(20);
            NetClient.poll();
        }
        NetClient.update();
        // All three sync requests and the posted keepalive went out in a single POST. The repeated
        // sync requests added nothing, and the frames appear in the order they were queued.
        assertEquals(1, bodies.size());
        assertArrayEquals(concat(NetClientBuildersTest.frame(20004, 64, false), NetClientBuildersTest.frame(20007)),
            bodies.get(0));
        NetClient.processResponses();
        assertEquals(9, GameState.player.getStat(13));
    }

    /** A server behind a captcha: the form shows the server's question, sends the answer, then enters. */
    @Test
    void captchaFormAsksTheServerAndEntersOnTheRightAnswer() throws IOException
    {
        GameState.account = "acc";
        Constants entry = new Constants("s", "127.0.0.1", server.getAddress().getPort());
        entry.captcha = true;
        replies.put(20023, NetClientBuildersTest.frame(20023, "2 + 3 = ?"));
        replies.put(20024, NetClientBuildersTest.frame(20024, (byte) 0));
        replies.put(20001, NetClientBuildersTest.frame(20001, (byte) 0, 7, "key"));
        // The form opens asynchronously, so the loop below waits up to 100 × 20 ms for a display
        // with the expected title.
        Calculator captcha = Calculator.find("Captcha").openFor(null);
        captcha.setRequest(entry);
        Displayable d = GameMIDlet.display.getCurrent();
        for (int i = 0; i < 100 && (d == null || !"Проверка".equals(d.getTitle())); i++)
        {
            ListUtil.sleep(20);
            d = GameMIDlet.display.getCurrent();
        }
        Form form = (Form) d;
        // Item 0 of the form shows the question text from the server's 20023 reply, and item 1
        // takes the answer.
        assertEquals("2 + 3 = ?", ((StringItem) form.get(0)).getText());
        ((TextField) form.get(1)).setString("5");
        captcha.commandAction(new Command("", Command.OK, 1), form);
        captcha.update();
        // handshake, question, answer, then the entry: handshake, login and the role list it asks for
        assertEquals(6, bodies.size());
        assertArrayEquals(NetClientBuildersTest.frame(20023, "acc"), bodies.get(1));
        assertArrayEquals(NetClientBuildersTest.frame(20024, "acc", "5"), bodies.get(2));
        // The command is read with the same big-endian rule as the server handler. Shift binds
        // tighter than the bitwise AND, which binds tighter than the OR.
        assertEquals(20001, (bodies.get(4)[0] & 0xFF) << 8 | bodies.get(4)[1] & 0xFF);
        // Entering through the form makes this entry the selected one and leaves its captcha flag
        // set.
        assertSame(entry, Constants.selected);
        assertTrue(entry.captcha);
    }
}
