package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hz.GameMIDlet;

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

    /**
     * Runs the action on a thread of its own while the form it opens is answered with the text
     * (OK), as the user types it; the form's loop runs the game's frames meanwhile.
     */
    private static void typed(Runnable action, String text) throws InterruptedException
    {
        Display display = GameMIDlet.display;
        if (GameMIDlet.instance == null)
        {
            new GameMIDlet();
            GameMIDlet.display = display;
        }
        MainCanvas.instance = new MainCanvas();
        Calculator.current = null;
        Thread thread = new Thread(action);
        thread.start();
        Displayable shown = null;
        for (int i = 0; i < 200 && !(shown instanceof Form && Calculator.current != null); i++)
        {
            ListUtil.sleep(20);
            shown = display.getCurrent();
        }
        Form form = (Form) shown;
        ((TextField) form.get(0)).setString(text);
        Calculator.current.commandAction(new Command("", Command.OK, 1), form);
        thread.join(10000);
        assertFalse(thread.isAlive());
        MainCanvas.instance = null;
    }

    /** The tab of the page's tab list: selected, then the handler's action 3, as the key 6 gives it. */
    private static void tab(ScreenPanel page, int list, int tab)
    {
        ListView tabs = page.getListView(list);
        tabs.select(tabs.findChild(tab));
        page.notifyHandler(3);
        assertEquals(tab, tabs.selectedItem.getId());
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
        tab(page, 7402, 7407);
        ActionHandler.applyCityAction(7903, page, null);
        assertTrue(message().startsWith("Набор закрыт"));
        assertFalse(country.enabled);
        ActionHandler.applyCityAction(7906, page, null);
        assertEquals("Налог: 15%.", message());
    }

    @Test
    void i2CityIsRenamedAndABuildingIsBuilt() throws Exception
    {
        enter("Ратибор");
        ActionHandler.handleAction(null, 11212, null);
        ScreenPanel city = page(63);
        assertEquals("Светлоград", text(city, 1));
        CityInfo info = city.getNavigator().getSelector();
        typed(() -> CityInfo.applyToCity(11140, info, city), "Новгород");
        assertEquals("Город переименован.", message());
        assertEquals("Новгород", CityInfo.load(1001).name);
        // the buildings tab of the country page: building 3 (not built yet) is built for 100
        Bag nation = Bag.load(0, null);
        ScreenPanel.openCountryInfo(nation, null, (byte) 0);
        ScreenPanel page = page(74);
        tab(page, 7402, 7404);
        assertEquals("2/3", text(page, 7503));
        page.getListView(7504).select(2);
        ActionHandler.applyCityAction(7508, page, null);
        assertEquals("Здание построено: уровень 1.", message());
        assertEquals(400, nation.funds);
        assertEquals("3/3", text(page, 7503));
    }

    @Test
    void i3ArmyOfTheSlotIsSentAndThePlayerJoins() throws ReflectiveOperationException
    {
        enter("Ратибор");
        Summary war = MainCanvas.war = new Summary();
        war.start();
        // what the battlefield's menu entry 30069 opens for slot 1
        ScreenPanel.createArmyEntry(war, (byte) 0, 0, 0);
        ScreenPanel armies = page(131);
        assertEquals(1, war.groups.size());
        ItemGroup army = (ItemGroup) war.groups.elementAt(0);
        assertEquals("Ратибор", army.firstName());
        assertTrue(Summary.isLeader(GameState.player));
        ActionHandler.handleArmyCommand(armies, 30063);
        assertEquals("Армия отправлена на поле 1.", message());
        ActionHandler.handleArmyCommand(armies, 30050);
        assertEquals("Вы на поле 1.", message());
    }

    @Test
    void i4WarIsDeclaredOnANationOfTheDiplomacyList() throws ReflectiveOperationException
    {
        enter("Ратибор");
        Bag city = Bag.current();
        ScreenPanel.openCountryLog(city, (byte) 1);
        ScreenPanel diplomacy = page(79);
        Bag filter = diplomacy.getNavigator().getFilter();
        assertEquals(3, filter.members.size());
        diplomacy.getListView(8009).select(0);
        Bag other = (Bag) filter.members.elementAt(0);
        assertEquals("Заречье", other.name);
        assertFalse(other.flag);
        ActionHandler.dispatchAction(8010, diplomacy, other);
        assertEquals("Война объявлена: «Заречье».", message());
        assertTrue(((Bag) filter.members.elementAt(0)).flag);
        ActionHandler.dispatchAction(8010, diplomacy, other);
        assertEquals("Война с «Заречье» уже идёт.", message());
    }
}
