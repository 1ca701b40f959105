/*
 * Drives Calculator's text-entry forms under MicroEmulator and checks that each answer reaches
 * game state. boot binds GameMIDlet.display to the emulator and records the screen then showing,
 * so shown can wait for a different form with the right title. answer fills that form's text
 * fields by index, fires an OK or Back command and runs update, after which no Calculator may stay
 * current. The camera test also serves /photo on a local HttpServer and collects each request body
 * for checking.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;

import com.hz.GameMIDlet;
import com.sun.net.httpserver.HttpServer;

/** Forms opened over a screen apply their answer themselves once update sees it. */
class CalculatorTest
{
    /**
     * The displayable last returned by shown, or seen at boot; shown skips it so a form left from
     * an earlier test is not taken for the new one.
     */
    private static Displayable last;

    @BeforeAll
    static void boot()
    {
        Emulator.init();
        // Later reads through GameMIDlet.display see the emulator's display of the running MIDlet.
        GameMIDlet.display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        last = GameMIDlet.display.getCurrent();
    }

    /** The form c put on screen, titled title (Display.setCurrent takes effect on MicroEmulator's event thread). */
    private static Form shown(Calculator c, String title)
    {
        assertSame(c, Calculator.current);
        Displayable d = GameMIDlet.display.getCurrent();
        // Polls at most 100 times, 20 ms apart (about two seconds), until a new displayable with
        // the expected title is current; on timeout the latest one is returned as it is.
        for (int i = 0; i < 100 && (d == null || d == last || !title.equals(d.getTitle())); i++)
        {
            ListUtil.sleep(20);
            d = GameMIDlet.display.getCurrent();
        }
        // Remembered so the next shown call waits for a fresh form.
        return (Form) (last = d);
    }

    /** Types the texts into the form and presses OK (or Back), then lets a frame pass. */
    private static void answer(Calculator c, Form form, boolean ok, String... texts)
    {
        // Field i receives texts[i], so the form's first items must be TextFields in that order;
        // with no texts, as for the camera form, nothing is typed.
        for (int i = 0; i < texts.length; i++)
        {
            ((TextField) form.get(i)).setString(texts[i]);
        }
        c.commandAction(new Command("", ok ? Command.OK : Command.BACK, 1), form);
        // The checks made after answer rely on this frame having run.
        c.update();
        assertNull(Calculator.current);
    }

    @Test
    void positionFormSetsThePosition()
    {
        Calculator c = Calculator.forPosition(1, 2).openFor(null);
        Form form = shown(c, "Координаты");
        assertEquals("1", ((TextField) form.get(0)).getString());
        // Field 0 was prefilled with the x of 1; typing 30 and 40 gives posX 30 and posY 40.
        answer(c, form, true, "30", "40");
        assertEquals(30, GameState.posX);
        assertEquals(40, GameState.posY);
    }

    @Test
    void nameFormRenamesTheSelectedRoleOnlyWhenAccepted()
    {
        GameObject role = new GameObject(1, "old");
        Calculator c = Calculator.forName("old").openFor(null);
        c.select(role);
        // Back comes first, so the name must stay "old"; only the second, accepted form renames
        // the role.
        answer(c, shown(c, "Имя"), false, "new");
        assertEquals("old", role.getName());
        c = Calculator.forName("old").openFor(null);
        c.select(role);
        answer(c, shown(c, "Имя"), true, "new");
        assertEquals("new", role.getName());
    }

    /**
     * G11: the camera form opened by Photo.initCamera shows the camera's view; its capture goes up
     * as the photo (PHOTO_UPLOAD 20100 over /photo, the picture as the body).
     */
    @Test
    void cameraCaptureIsUploadedAsAPhoto() throws IOException
    {
        // Photo posts to port 28080 of NetClient.host: 127.0.0.2 keeps clear of a stand-in server on 127.0.0.1
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.2", 28080), 0);
        // The handler runs on the server's thread while the test reads, so a concurrent list is
        // used.
        List<byte[]> bodies = new CopyOnWriteArrayList<>();
        byte[] reply = NetClientBuildersTest.frame(20100, (byte) 0);
        server.createContext("/photo", exchange -> {
            bodies.add(exchange.getRequestBody().readAllBytes());
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String host = NetClient.host;
        Display display = GameMIDlet.display;
        // The saved display is put back after construction, so the emulator binding from boot
        // holds.
        if (GameMIDlet.instance == null)
        {
            new GameMIDlet();
            GameMIDlet.display = display;
        }
        MainCanvas.instance = new MainCanvas();
        System.setProperty("supports.video.capture", "true");
        try
        {
            // Sends the upload to the server bound above.
            NetClient.host = "127.0.0.2";
            assertTrue(Photo.initCamera((byte) 0));
            Calculator c = Calculator.current;
            Form form = shown(c, "Камера");
            assertTrue(form.get(0) instanceof ImageItem);
            // Exactly one request must have arrived by the time answer returns.
            answer(c, form, true);
            assertEquals(1, bodies.size());
            byte[] picture = bodies.get(0);
            // The body must decode as an image with a positive width, so the picture itself is the
            // payload.
            assertTrue(Image.createImage(picture, 0, picture.length).getWidth() > 0);
        }
        finally
        {
            // Host, canvas and screens are restored even when an assertion fails, so later tests
            // see the earlier globals.
            server.stop(0);
            NetClient.host = host;
            MainCanvas.instance = null;
            ScreenPanel.closeAll();
        }
    }
}
