package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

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

import stubs.GameServer;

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
        // a form ends at once in state 99 (quit), which an earlier test may have left
        MainCanvas.state = 1;
        Calculator.current = null;
        Displayable before = display.getCurrent();
        Thread thread = new Thread(action);
        thread.start();
        Displayable shown = before;
        for (int i = 0; i < 200 && (shown == before || !(shown instanceof Form) || Calculator.current == null); i++)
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

    /** Picks the entry of the id in the menu on top (scene 16) with 5, as the user does. */
    private static void choose(int id)
    {
        ScreenPanel menu = ScreenPanel.current();
        assertEquals(16, menu.getSlot());
        ListView list = menu.getListView(2);
        list.select(((Vector) list.getData()).indexOf(new Integer(id)));
        menu.notifyHandler(0);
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
        assertTrue(nation.getChildById(7445).isAttached());
        // the diplomacy tab shows the nations in place of the nation's view
        tab(nation, 7442, 7444);
        assertFalse(nation.getChildById(7445).isAttached());
        assertTrue(nation.getChildById(8001).isAttached());
        assertEquals(3, country.members.size());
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
        assertEquals("Новгород", text(city, 1));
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
        // what a slot's menu entry 30069 opens for slot 1: its armies
        ScreenPanel.createArmyEntry(war, (byte) 0, 0, 0);
        ScreenPanel armies = page(131);
        assertEquals(1, war.groups.size());
        ItemGroup army = (ItemGroup) war.groups.elementAt(0);
        assertEquals("Ратибор", army.firstName());
        assertTrue(Summary.isLeader(GameState.player));
        ActionHandler.handleArmyCommand(armies, 30063);
        assertEquals("Армия отправлена на поле 1.", message());
        // 5 on the list: the military service menu, whose first entry joins the slot's troop
        armies.notifyHandler(0);
        choose(30050);
        assertEquals("Вы на поле 1.", message());
    }

    /** The text of the widget of the id in row i of the list. */
    private static String row(ListView list, int i, int id)
    {
        return ((TextView) ((Cache) list.getChildAt(i)).findChild(id)).getText();
    }

    /**
     * I3: the army menu's "my army" lists the player's team of the PARTY push, whose member's
     * profile 5 opens; the reserve tab no longer lists an army the general has sent out.
     */
    @Test
    void i3MyArmyListsTheTeamAndTheReserveLosesTheArmySent() throws ReflectiveOperationException
    {
        enter("Ратибор");
        Summary war = MainCanvas.war = new Summary();
        war.start();
        war.panel.notifyHandler(6);
        choose(30055);
        ScreenPanel army = page(133);
        ListView units = army.getListView(13301);
        assertEquals("Ратибор", row(units, 0, 30001));
        assertEquals("Милана", row(units, 1, 30001));
        units.select(1);
        army.notifyHandler(0);
        assertEquals("Милана", page(3).getNavigator().getListener().getName());
        ScreenPanel.closeAll();
        // slot 1's armies on the reserve tab: Милана's, which is sent to slot 1
        ScreenPanel.createArmyEntry(war, (byte) 0, 0, 1);
        ScreenPanel armies = page(131);
        assertEquals("Милана", ((ItemGroup) war.groups.elementAt(0)).firstName());
        ActionHandler.handleArmyCommand(armies, 30063);
        assertEquals("Армия отправлена на поле 1.", message());
        assertTrue(war.groups.isEmpty());
        assertNull(armies.getListView(13104).getChildAt(0).getData());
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

    /**
     * The nation menu's war supplies lead to the city page (136): its troops tab offers a trained
     * troop's upgrade; an untrained one is refused by the server.
     */
    @Test
    void cityPageIsReachedFromTheWarSuppliesAndATrainedTroopIsUpgraded() throws ReflectiveOperationException
    {
        enter("Ратибор");
        ActionHandler.handleAction(null, 11211, null);
        ActionHandler.dispatchAction(11215, page(79), null);
        ScreenPanel supplies = page(124);
        assertEquals(2, supplies.getNavigator().getTabs().slots.size());
        supplies.notifyHandler(0);
        choose(12402);
        assertTrue(message().startsWith("Припасы страны"));
        ScreenPanel city = page(136);
        assertEquals("Светлоград", text(city, 13601));
        tab(city, 13630, 13625);
        city.getListView(13901).select(0);
        city.notifyHandler(0);
        choose(13905);
        // the troop's menu (scene 15): its upgrade
        ScreenPanel troopMenu = ScreenPanel.current();
        ListView options = troopMenu.getListView(2);
        options.select(((Vector) options.getData()).indexOf(new Integer(30103)));
        troopMenu.notifyHandler(0);
        assertEquals("Отряд «Копейщики» усилен: 50 мест.", message());
        Bag cityBag = city.getNavigator().getFilter();
        assertEquals(50, cityBag.troopAt(0).max);
        assertFalse(cityBag.troopAt(0).canSubmit());
        Bag.applyTroopBag(cityBag, cityBag.troopAt(1), city);
        assertEquals("Отряд ещё не обучен: 10/30.", message());
    }

    /** One without a nation enters one by its name: unknown, closed and open nations. */
    @Test
    void nationIsEnteredByNameWhereItRecruits() throws Exception
    {
        // Ярослава without her offline tasks, which would ask first
        standIn.stop();
        String world = Files.readString(Paths.get("stubs/world.txt")).replace("state = 512\ntasks = 1\n", "");
        standIn.use(GameServer.fromText(world, "127.0.0.1", 0));
        enter("Ярослава");
        ActionHandler.handleAction(null, 11211, null);
        ScreenPanel nation = page(79);
        Bag bag = nation.getNavigator().getFilter();
        assertTrue(bag.isEmpty());
        assertNull(nation.getNavigator().getSelector());
        typed(() -> nation.notifyHandler(0), "Атлантида");
        assertEquals("Страны «Атлантида» нет.", message());
        typed(() -> nation.notifyHandler(0), "Заречье");
        assertEquals("Набор закрыт: заявка в «Заречье» подана.", message());
        assertTrue(bag.isEmpty());
        typed(() -> nation.notifyHandler(0), "Северный предел");
        assertEquals("Вы вступили в страну «Северный предел».", message());
        assertEquals(3, bag.id);
        assertEquals(1, bag.status);
        // war is the king's to declare; the army the citizens'
        ActionHandler.dispatchAction(8010, nation, Bag.load(1, null));
        assertEquals("Объявить войну может только король.", message());
        Summary.handleSummaryAction(null, null, 12);
        assertEquals("Нет такого поля.", message());
    }

    /** I1: the people tab of the country page shows the nation's members in its rows. */
    @Test
    void i1PeopleTabShowsTheMembersWhoseProfileOpens()
    {
        enter("Ратибор");
        ScreenPanel page = countryPage(7405);
        assertEquals("1 люди", text(page, 7713));
        assertEquals("Ратибор", row(page.getListView(7702), 0, 30001));
        // 5 on the member, then "Просмотр профиля" (11010): his role view
        page.notifyHandler(0);
        choose(11010);
        assertEquals("Ратибор", page(3).getNavigator().getListener().getName());
    }

    /** The king's country: no room, no funds, the tax's bounds, a cooling order, the king stays. */
    @Test
    void countryActionsKeepTheirRules() throws ReflectiveOperationException
    {
        enter("Ратибор");
        ActionHandler.handleAction(null, 11211, null);
        ScreenPanel nation = page(79);
        ActionHandler.dispatchAction(11018, nation, null);
        assertEquals("Король не может покинуть страну.", message());
        ActionHandler.dispatchAction(11214, nation, null);
        ScreenPanel page = page(74);
        Bag country = page.getNavigator().getFilter();
        tab(page, 7402, 7404);
        ListView rows = page.getListView(7504);
        rows.select(2);
        ActionHandler.applyCityAction(7508, page, null);
        message();
        rows.select(3);
        ActionHandler.applyCityAction(7508, page, null);
        assertEquals("Нет места для нового здания.", message());
        ActionHandler.applyCityAction(7507, page, null);
        assertEquals("Здание ещё не построено.", message());
        rows.select(0);
        ActionHandler.applyCityAction(7508, page, null);
        assertEquals("Здание построено: уровень 3.", message());
        rows.select(1);
        ActionHandler.applyCityAction(7508, page, null);
        assertEquals("В казне 100, нужно 200.", message());
        assertEquals(100, country.funds);
        tab(page, 7402, 7407);
        ActionHandler.applyCityAction(7905, page, null);
        assertEquals("Налог: 5%.", message());
        ActionHandler.applyCityAction(7905, page, null);
        message();
        ActionHandler.applyCityAction(7905, page, null);
        assertEquals("Налог должен быть от 0 до 30%.", message());
        page.getListView(7907).select(0);
        ActionHandler.applyCityAction(7910, page, null);
        assertEquals("Указ исполнен.", message());
        ActionHandler.applyCityAction(7910, page, null);
        assertEquals("\u6307\u4ee4\u4e66\u51b7\u5374\u4e2d,\u8bf7\u8010\u5fc3\u7b49\u5f85!", message());
    }

    /** The city page's force tab (141): a force is founded by its name; its leader cannot leave it. */
    @Test
    void forceIsFoundedAndItsLeaderStays() throws Exception
    {
        enter("Ратибор");
        ScreenPanel.openCurrentCity();
        ScreenPanel city = page(136);
        ListView tabs = city.getListView(13630);
        tabs.select(tabs.findChild(13626));
        city.notifyHandler(3);
        ScreenPanel force = page(141);
        Bag filter = force.getNavigator().getFilter();
        assertEquals(0, filter.factionId);
        typed(() -> force.notifyHandler(0), "Лесной союз");
        assertEquals("Сила «Лесной союз» создана.", message());
        assertTrue(filter.factionId > 0);
        assertEquals("Славия", ((Bag) filter.members.elementAt(0)).name);
        ActionHandler.handleCityCommand(force, 14204);
        assertEquals("Глава силы не может её покинуть.", message());
    }

    /** The country page (74) of Ратибор, the nation's king, on the tab of the id. */
    private static ScreenPanel countryPage(int tab)
    {
        ActionHandler.handleAction(null, 11211, null);
        ActionHandler.dispatchAction(11214, page(79), null);
        ScreenPanel page = page(74);
        tab(page, 7402, tab);
        return page;
    }

    /**
     * I1: the nation menu's store (7447) gives the king a row's goods for the nation's
     * contribution, until it runs short; the exchange (an order in state 3) takes one in for its
     * price.
     */
    @Test
    void countryStoreGivesItsGoodsAndTheExchangeTakesThemIn() throws ReflectiveOperationException
    {
        enter("Ратибор");
        ScreenPanel page = countryPage(7403);
        Bag country = page.getNavigator().getFilter();
        page.notifyHandler(0);
        choose(7447);
        ScreenPanel store = page(103);
        store.getListView(10307).select(0);
        store.notifyHandler(0);
        assertEquals("Получено: «Волчья шкура».", message());
        assertEquals(40, country.contribution);
        assertEquals("4.0", text(store, 10315));
        StandIn.exchange();
        assertEquals(13, GameState.player.inventory.getItem(30).quantity);
        store.getListView(10307).select(1);
        store.notifyHandler(0);
        store.notifyHandler(0);
        assertEquals("Вклада страны не хватает: 40, нужно 50.", message());
        store.notifyHandler(1);
        ScreenPanel.pop(store);
        // the government's order in state 3 opens the exchange
        tab(page, 7402, 7407);
        page.getListView(7907).select(1);
        ActionHandler.applyCityAction(7910, page, null);
        ScreenPanel exchange = page(103);
        exchange.notifyHandler(0);
        assertEquals("Сдано: «Малое зелье здоровья».", message());
        assertEquals(510, country.funds);
        StandIn.exchange();
        assertEquals(19, GameState.player.inventory.getItem(32).quantity);
    }

    /**
     * I1: the missions of a building (10508) are picked for their mission points and published;
     * more than the points allow is refused; on close the nation is read again.
     */
    @Test
    void missionsArePickedWithinTheirPointsAndPublished() throws ReflectiveOperationException
    {
        enter("Ратибор");
        ScreenPanel page = countryPage(7406);
        Bag country = page.getNavigator().getFilter();
        // the missions of building 2
        ListView buildings = page.getListView(10504);
        for (int i = 0; i < buildings.size(); i++)
        {
            if (((int[]) buildings.getChildAt(i).getData())[0] == 2)
            {
                buildings.select(i);
            }
        }
        page.notifyHandler(0);
        choose(10508);
        ScreenPanel missions = page(97);
        ListView rows = missions.getListView(9701);
        assertEquals(2, rows.size());
        for (int i = 0; i < 2; i++)
        {
            rows.select(i);
            missions.notifyHandler(0);
            choose(9715);
        }
        assertEquals("Точки Миссия:15/10", text(missions, 9706));
        missions.notifyHandler(0);
        choose(9709);
        assertEquals("Очков миссий не хватает: нужно 11, есть 10.", message());
        missions.notifyHandler(0);
        choose(9715);
        missions.notifyHandler(0);
        choose(9709);
        assertEquals("Опубликовано задач: 1.", message());
        assertEquals(3, country.missionPoints);
        missions.notifyHandler(1);
        ScreenPanel.pop(missions);
        assertFalse(country.hasFlag(2048));
        assertEquals(3, country.missionPoints);
        // opened again, the published task is picked; a pick not published is dropped on close
        page.notifyHandler(0);
        choose(10508);
        missions = page(97);
        assertTrue(((Task) missions.getListView(9701).getChildAt(0).getData()).hasState(1));
        missions.notifyHandler(0);
        choose(9715);
        assertEquals(0, country.missionPoints);
        assertFalse(country.isUnchanged());
        missions.notifyHandler(0);
        choose(9715);
        missions.notifyHandler(1);
        assertEquals(3, country.missionPoints);
    }

    /**
     * I1: a task to assign (10503) takes members from the member picker (98), no more than its
     * limit; the task's row keeps whom it was given.
     */
    @Test
    void taskIsAssignedToTheMembersPicked() throws ReflectiveOperationException
    {
        enter("Ратибор");
        ScreenPanel page = countryPage(7406);
        Bag country = page.getNavigator().getFilter();
        page.notifyHandler(0);
        choose(10503);
        ScreenPanel tasks = page(97);
        tasks.getListView(9701).select(0);
        tasks.notifyHandler(0);
        choose(9716);
        ScreenPanel picker = page(98);
        assertEquals("\u5df2\u90090/2", text(picker, 9801));
        picker.notifyHandler(0);
        choose(9802);
        assertEquals("Никто не выбран.", message());
        picker.notifyHandler(0);
        choose(9807);
        assertEquals("\u5df2\u90091/2", text(picker, 9801));
        picker.notifyHandler(0);
        choose(9802);
        assertEquals("Назначено на «Дозор»: 1.", message());
        picker.notifyHandler(1);
        Task task = (Task) tasks.getListView(9701).getChildAt(0).getData();
        assertEquals(GameState.player.getId() + ";", task.text);
        assertEquals(1, task.value);
        assertTrue(country.lockedItems.isEmpty());
    }

    /** I1: today's tasks of the region tab (Tab.show, mode 2): a task's quest is taken there. */
    @Test
    void todaysTaskIsTakenFromTheCountryTasks()
    {
        enter("Ратибор");
        Tab.show(Bag.load(0, null));
        ScreenPanel tasks = page(76);
        ListView rows = tasks.getListView(7602);
        assertEquals("Лес(8)", ((TextView) ((Cache) rows.getChildAt(2)).findChild(7606)).getText());
        // 8 moves down to the row, 5 opens the quest of its task
        rows.select(1);
        tasks.handleKey(56);
        tasks.handleKey(53);
        ListView options = ScreenPanel.current().getListView(6);
        for (int i = 0; i < options.size(); i++)
        {
            if (((TextView) options.getChildAt(i)).getText().startsWith(StringTable.getString(27)))
            {
                options.select(i);
            }
        }
        ScreenPanel.current().handleKey(-6);
        assertNotNull(GameState.player.getActiveQuest((short) 2002));
    }
}
