package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The nation jobs (I1-I4) from the handler the user's menu entry or key reaches, against the
 * stand-in server (stubs/world.txt) started in-process: the nation page and the country page, the
 * city and its buildings, the army of the battlefield, the diplomacy list.
 */
class NationJobsTest
{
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
    }

    @AfterEach
    void stop()
    {
        ScreenPanel.closeAll();
        MainCanvas.war = null;
        NetClient.close();
        standIn.stop();
    }

    private void enter(String role)
    {
        standIn.logIn();
        StandIn.enterWorld(StandIn.role(role));
    }

    /** The top panel of the slot: pages are under the dialog the server's message opens. */
    private static ScreenPanel page(int slot)
    {
        ScreenPanel page = ScreenPanel.findById(slot);
        assertNotNull(page, "scene " + slot);
        return page;
    }

    private static String text(ScreenPanel page, int id)
    {
        return ((TextView) page.getChildById(id)).getText();
    }

    /** The message of the dialog on top (scene 7), which is then closed. */
    private static String message() throws ReflectiveOperationException
    {
        ScreenPanel top = ScreenPanel.current();
        assertEquals(7, top.getSlot());
        Field title = CounterWidget.class.getDeclaredField("title");
        title.setAccessible(true);
        String text = (String) title.get(top.getChildById(3));
        ScreenPanel.pop(top);
        return text;
    }

    @Test
    void i1NationPageLeadsToTheCountryPageAndItsGovernment() throws ReflectiveOperationException
    {
        enter("Ратибор");
        ActionHandler.handleAction(null, 11211, null);
        ScreenPanel nation = page(79);
        Bag country = nation.getNavigator().getFilter();
        assertEquals("Славия", country.name);
        assertEquals("Светлоград", nation.getNavigator().getSelector().name);
        ActionHandler.dispatchAction(11214, nation, null);
        ScreenPanel page = page(74);
        assertEquals("Королевство", text(page, 7408));
        assertEquals("Славия", text(page, 7410));
        // the government tab: the recruiting is closed, the tax goes up
        ActionHandler.applyCityAction(7407, page, null);
        ActionHandler.applyCityAction(7903, page, null);
        assertTrue(message().startsWith("Набор закрыт"));
        assertFalse(country.enabled);
        ActionHandler.applyCityAction(7906, page, null);
        assertEquals("Налог: 15%.", message());
    }
}
