package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;


import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hz.GameMIDlet;

/**
 * The item jobs (D1-D13) through the commands and keys the bag, the item menu and their screens
 * take, against the stand-in server (stubs/world.txt, the smith's role Добрыня) started in-process.
 * The modal confirmations are answered by a key, as a player would.
 */
class ItemJobsTest
{
    private static final int YES = 53;
    private static final int NO = -7;

    private StandIn standIn;
    /** The key that answers the next modal dialog (scene 14), 0 for none. */
    private static volatile int answer;

    @BeforeAll
    static void boot()
    {
        StandIn.boot();
        if (GameMIDlet.instance == null)
        {
            new GameMIDlet();
        }
        Thread answering = new Thread(() -> {
            while (true)
            {
                ScreenPanel top = ScreenPanel.current();
                if (answer != 0 && top != null && top.getSlot() == 14 && MainCanvas.keyCode == 0)
                {
                    MainCanvas.keyCode = answer;
                }
                ListUtil.sleep(20);
            }
        });
        answering.setDaemon(true);
        answering.start();
    }

    @BeforeEach
    void start() throws IOException
    {
        standIn = StandIn.start();
        GameState.account = "smith";
        GameState.password = "smith";
        standIn.logIn();
        StandIn.enterWorld(StandIn.role("Добрыня"));
        MainCanvas.instance = new MainCanvas();
        MainCanvas.state = 0;
    }

    @AfterEach
    void stop()
    {
        answer = 0;
        ScreenPanel.closeAll();
        MainCanvas.instance = null;
        MainCanvas.state = 1;
        standIn.stop();
    }

    private static Item2 at(int slot)
    {
        return GameState.player.inventory.getItem(slot);
    }

    /** Frames of the screen stack: the panels closed by their action go. */
    private static void frames()
    {
        for (int i = 0; i < 5; i++)
        {
            ScreenPanel.processInput();
        }
    }

    /** Presses the key on the top screen, answering a modal dialog it opens with reply. */
    private static ScreenPanel press(int key, int reply)
    {
        answer = reply;
        ScreenPanel.current().handleKey(key);
        answer = 0;
        NetClient.processResponses();
        return ScreenPanel.current();
    }

    /** The bag (main menu "Рюкзак" -> "Оборудование") with the bag slot (30..) selected. */
    private static ScreenPanel bag(int slot)
    {
        ActionHandler.dispatchNoContext(11208);
        ScreenPanel bag = ScreenPanel.current();
        assertEquals(2, bag.getSlot());
        bag.getListView(34).select(slot - 30);
        return bag;
    }

    /** The item menu of the selected bag slot; the row of the action is selected. */
    private static ScreenPanel menu(int slot, int action)
    {
        bag(slot);
        ScreenPanel menu = press(53, 0);
        assertEquals(4, menu.getSlot());
        menu.getListView(4).selectId(action);
        assertEquals(action, menu.getListView(4).selectedItem.getId());
        return menu;
    }

    /** The message an action left is closed by Back. */
    private static void dismiss()
    {
        frames();
        press(NO, 0);
        frames();
    }

    /** The client leaves the smith's role and enters the world as Ратибор (account demo). */
    private void ratibor()
    {
        ScreenPanel.closeAll();
        standIn.enterAs("demo", "demo", "Ратибор");
    }

    /** The row of list 2 (menus, dialogs of scenes 15/16) starting with the text is taken. */
    private static ScreenPanel pick(String text, int reply)
    {
        ListView rows = ScreenPanel.current().getListView(2);
        for (int i = 0; i < rows.size(); i++)
        {
            if (((TextView) rows.getChildAt(i)).getText().indexOf(text) >= 0)
            {
                rows.select(i);
                return press(53, reply);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The texts of the top screen, its boxes' titles among them. */
    private static String text() throws ReflectiveOperationException
    {
        java.lang.reflect.Field title = CounterWidget.class.getDeclaredField("title");
        title.setAccessible(true);
        StringBuffer b = new StringBuffer();
        for (int i = 0; ScreenPanel.current().getChildAt(i) != null; i++)
        {
            Tile t = ScreenPanel.current().getChildAt(i);
            b.append(t.text).append('\n').append(t instanceof CounterWidget ? title.get(t) : "").append('\n');
        }
        return b.toString();
    }

    /**
     * D1: the bag shows the bag's and the worn items; 5 opens the menu of the selected one, and the
     * list ring (2 at the top of the bag, again on the pages) reaches the equipment.
     */
    @Test
    void d1BagShowsItsItemsAndTheKeysReachTheEquipment()
    {
        ScreenPanel bag = bag(30);
        assertEquals("Неопознанное кольцо", ((Item2) bag.getListView(34).getChildAt(0).getData()).name);
        assertEquals("Стальной меч", ((Item2) bag.getListView(30).getChildAt(0).getData()).name);
        press(50, 0);
        press(50, 0);
        ListView worn = bag.getListView(30);
        assertEquals(0, worn.selectedIndex);
        assertFalse(bag.getListView(34).hasSelection());
        ScreenPanel menu = press(53, 0);
        assertEquals(11103, menu.getListView(4).getChildAt(0).getId());
    }

    /** D2: a bag sword is put on in place of the worn one and taken off; too high a level is refused. */
    @Test
    void d2EquipAndUnequip() throws ReflectiveOperationException
    {
        menu(31, 11096);
        press(53, 0);
        assertEquals("Железный меч", at(0).name);
        assertEquals("Стальной меч", at(31).name);
        ScreenPanel.closeAll();
        ScreenPanel bag = bag(30);
        bag.getListView(34).select(-1);
        bag.getListView(30).select(0);
        press(53, 0).getListView(4).selectId(11103);
        press(53, 0);
        assertNull(at(0));
        assertEquals("Железный меч", at(39).name);
        ScreenPanel.closeAll();
        menu(38, 11096);
        press(53, 0);
        assertEquals("Меч героя", at(38).name);
        assertTrue(text().indexOf("Не хватает уровня.") >= 0);
    }

    /** D3: a potion is used up; a box offers its contents and gives the one picked. */
    @Test
    void d3UsePotionAndBox()
    {
        menu(32, 11104);
        press(53, 0);
        assertEquals(4, at(32).quantity);
        ScreenPanel.closeAll();
        menu(35, 11104);
        ScreenPanel box = press(53, 0);
        assertEquals(163, box.getSlot());
        box.getListView(16301).select(1);
        press(53, 0);
        pick("Определить получателей", 0);
        assertNull(at(35));
        assertEquals(4, at(37).quantity);
        assertEquals(2, at(33).quantity);
    }

    /**
     * D3: a transformation card (effect 185) is kept after a no, transforms after a yes and, used
     * again, lengthens the transformation; a chest of effect 180 gives the item picked from it.
     */
    @Test
    void d3CardAndChest() throws ReflectiveOperationException
    {
        menu(46, 11104);
        press(53, NO);
        assertEquals(2, at(46).quantity);
        frames();
        ScreenPanel.closeAll();
        menu(46, 11104);
        press(53, YES);
        assertEquals(7002, GameState.player.transform.effectId);
        assertEquals(1, at(46).quantity);
        ScreenPanel.closeAll();
        menu(46, 11104);
        press(53, YES);
        assertTrue(text().indexOf("Время превращения продлено.") >= 0);
        assertTrue(GameState.player.transform.expireTime - System.currentTimeMillis() > 50 * 60000L);
        ScreenPanel.closeAll();
        menu(47, 11104);
        ScreenPanel chest = press(53, 0);
        assertEquals(164, chest.getSlot());
        chest.getListView(16401).select(1);
        press(53, 0);
        pick("Определить получателей", 0);
        assertNull(at(47));
        assertEquals(3, at(33).quantity);
    }

    /** D4: bind (after a yes; a no leaves it), star-up, comparison and sorting the bag. */
    @Test
    void d4BindStarCompareAndSort()
    {
        menu(31, 11097);
        press(53, NO);
        assertFalse(at(31).isBound());
        frames();
        ScreenPanel.closeAll();
        menu(31, 11097);
        press(53, YES);
        assertTrue(at(31).isBound());
        ScreenPanel.closeAll();
        ScreenPanel bag = bag(30);
        bag.getListView(34).select(-1);
        bag.getListView(30).select(1);
        ScreenPanel menu = press(53, 0);
        menu.getListView(4).selectId(11190);
        press(53, 0);
        assertEquals(2, at(1).starLevel);
        ScreenPanel.closeAll();
        menu = menu(31, 11098);
        press(53, 0);
        TextView compare = (TextView) menu.getListView(4).selectedItem;
        assertEquals(11110, compare.getId());
        assertTrue(menu.getChildById(2).text.indexOf(" -> ") >= 0);
        press(53, 0);
        assertEquals(11098, compare.getId());
        ScreenPanel.closeAll();
        menu(36, 11116);
        press(53, 0);
        assertEquals("Посох ученика", at(31).name);
        assertEquals("Свиток опознания", at(38).name);
    }

    /** D5: the details of an item are asked from the server and shown. */
    @Test
    void d5DetailsOfAnItem() throws ReflectiveOperationException
    {
        Item2 item = new Item2();
        item.itemId = 8010;
        assertTrue(item.showDetails());
        assertTrue(text().indexOf("Клинок с гнездом для камня.") >= 0);
    }

    /** D6: an item is appraised and takes its new properties; the scroll then finds nothing to identify. */
    @Test
    void d6IdentifyWithTheMenuAndTheScroll() throws ReflectiveOperationException
    {
        menu(30, 11099);
        ScreenPanel dialog = press(53, 0);
        assertEquals(15, dialog.getSlot());
        assertEquals(17, dialog.getType());
        pick("Заменить свойство", 0);
        frames();
        assertFalse(at(30).isIdentifiable());
        ScreenPanel.closeAll();
        menu(34, 11104);
        press(53, 0);
        assertTrue(text().indexOf("背包中没有可以被鉴定的物品!") >= 0);
    }

    /** D7: a ruby goes into the worn sword; the staff without a socket refuses it. */
    @Test
    void d7InlayGems() throws ReflectiveOperationException
    {
        ScreenPanel bag = bag(30);
        bag.getListView(34).select(-1);
        bag.getListView(30).select(0);
        press(53, 0).getListView(4).selectId(11100);
        press(53, 0);
        pick("Рубин", 0);
        assertTrue(at(0).isSocketed());
        assertEquals(1, at(33).quantity);
        ScreenPanel.closeAll();
        menu(36, 11100);
        press(53, 0);
        pick("Рубин", 0);
        assertFalse(at(36).isSocketed());
        assertTrue(text().indexOf("Сюда нельзя вставить камень.") >= 0);
    }

    /** D8: the warehouse takes a bag item in and gives a stored one back. */
    @Test
    void d8Warehouse()
    {
        ScreenPanel store = ScreenPanel.openWarehouse((byte) 0, GameState.player);
        assertEquals("Малое зелье здоровья", ((Item2) store.getListView(9502).getChildAt(0).getData()).name);
        press(53, 0).getListView(4).selectId(11112);
        press(53, 0);
        frames();
        assertNull(at(90));
        assertEquals("Малое зелье здоровья", at(39).name);
        store.getListView(9502).select(-1);
        store.getListView(34).select(2);
        press(53, 0).getListView(4).selectId(11111);
        press(53, 0);
        assertEquals("Зелье бодрости", at(90).name);
    }

    /**
     * D8: the nation's warehouse is refused to the smith, of no nation; Ратибор, its king, takes an
     * item out, puts a bag item in, deletes one after a yes, and takes a gift of the welfare store.
     */
    @Test
    void d8NationWarehouse() throws IOException, ReflectiveOperationException
    {
        assertNull(ScreenPanel.openWarehouse((byte) 1, GameState.player));
        assertTrue(text().indexOf("Вы не состоите в этой стране.") >= 0);
        ratibor();
        ScreenPanel store = ScreenPanel.openWarehouse((byte) 1, GameState.player);
        ListView depot = store.getListView(9502);
        assertEquals("Зелье бодрости", ((Item2) depot.getChildAt(0).getData()).name);
        depot.select(1);
        press(53, 0).getListView(4).selectId(11114);
        press(53, 0);
        dismiss();
        assertEquals("Железный меч", at(38).name);
        assertNull(depot.getChildAt(1).getData());
        depot.select(-1);
        store.getListView(34).select(4);
        press(53, 0).getListView(4).selectId(11113);
        press(53, 0);
        dismiss();
        assertNull(at(34));
        assertEquals(2, ((Item2) depot.getChildAt(1).getData()).quantity);
        store.getListView(34).select(-1);
        depot.select(0);
        press(53, 0).getListView(4).selectId(11115);
        press(53, YES);
        dismiss();
        assertNull(depot.getChildAt(0).getData());
        ScreenPanel.closeAll();
        int potions = at(32).quantity;
        store = ScreenPanel.openWarehouse((byte) 2, GameState.player);
        store.getListView(9502).select(0);
        press(53, 0).getListView(4).selectId(11114);
        press(53, 0);
        assertEquals(potions + 2, at(32).quantity);
    }

    /** D9: with nothing picked the absorption is refused; gear is absorbed for enchant points, and an enchanting item raises a sword. */
    @Test
    void d9AbsorbAndSharpen() throws ReflectiveOperationException
    {
        ActionHandler.dispatchNoContext(11354);
        ScreenPanel absorb = ScreenPanel.current();
        assertEquals(3, absorb.getType());
        press(-6, 0);
        assertTrue(text().indexOf("Пожалуйста, поставьте оборудование") >= 0);
        press(NO, 0);
        frames();
        press(50, 0);
        absorb.getListView(34).select(6);
        press(53, 0).getListView(4).selectId(11196);
        press(53, 0);
        frames();
        press(-6, 0);
        pick("Все поглощения", 0);
        assertNull(at(36));
        assertEquals(25 + 13, GameState.player.getQuantity());
        ScreenPanel.closeAll();
        menu(37, 11104);
        ScreenPanel list = press(53, 0);
        assertEquals(168, list.getSlot());
        press(53, 0);
        pick("Очаровательный", YES);
        assertEquals(1, at(31).enhanceLevel);
        assertEquals(1, at(37).quantity);
    }

    /** D10: with nothing picked the decomposition is refused; picked gear is decomposed for copper after a yes. */
    @Test
    void d10Decompose() throws ReflectiveOperationException
    {
        ActionHandler.dispatchNoContext(11285);
        ScreenPanel screen = ScreenPanel.current();
        assertEquals(2, screen.getType());
        press(-6, YES);
        assertTrue(text().indexOf("Выберите оборудование для разложения.") >= 0);
        press(NO, 0);
        frames();
        press(50, 0);
        screen.getListView(34).select(1);
        press(53, 0).getListView(4).selectId(11181);
        press(53, 0);
        frames();
        assertEquals(at(31), screen.getListView(41).getChildAt(0).getData());
        int copper = GameState.player.getStat(13);
        press(-6, YES);
        assertNull(at(31));
        assertEquals(copper + 150, GameState.player.getStat(13));
    }

    /**
     * D11: a recipe of the pet workshop (shop kind 4) shows its pet; the smith, without the
     * teleport stone, is refused at once; Ратибор composes it from the materials picked, after a yes.
     */
    @Test
    void d11Compose() throws IOException, ReflectiveOperationException
    {
        ScreenPanel.openShop((byte) 4);
        assertEquals("Лесной волчонок", ((Recipe) ScreenPanel.current().getListView(20102).getChildAt(0).getData()).workshop.getName());
        press(53, 0);
        pick("Синтез", 0);
        ScreenPanel pet = ScreenPanel.current();
        assertEquals(52, pet.getSlot());
        assertEquals("Лесной волчонок", ((ComposeRequest) pet.getData()).getName());
        press(53, 0);
        pick("Синтетический сразу", 0);
        assertTrue(text().indexOf("Не хватает: Камень телепорта.") >= 0);
        ratibor();
        int pets = ComposeRequest.listFor(GameState.player).size();
        ScreenPanel.openShop((byte) 4);
        press(53, 0);
        pick("Синтез", 0);
        press(53, 0);
        ScreenPanel materials = pick("Выбор материалов", 0);
        assertEquals(121, materials.getSlot());
        press(-6, 0);
        pick("Подтвердите синтез", YES);
        assertEquals(9, at(30).quantity);
        GameObject.syncPlayer(GameState.player);
        assertEquals(pets + 1, ComposeRequest.listFor(GameState.player).size());
    }

    /**
     * D12: the forge (HUD tile 11355) refines the ore for copper; a master is opened for gold and
     * doubles the next refining, which the ore left no longer pays for; the forge list (11518).
     */
    @Test
    void d12Forge() throws ReflectiveOperationException
    {
        ActionHandler.dispatchNoContext(11355);
        ScreenPanel forge = ScreenPanel.current();
        assertEquals(128, forge.getSlot());
        assertEquals("3/3", forge.getChildById(12802).text);
        int copper = GameState.player.getStat(13);
        press(-6, 0);
        pick("Начал переработки", 0);
        assertEquals(1, at(45).quantity);
        assertEquals("Железный меч", at(39).name);
        assertEquals(copper - 300, GameState.player.getStat(13));
        ScreenPanel.closeAll();
        ActionHandler.dispatchNoContext(11355);
        forge = ScreenPanel.current();
        press(53, 0);
        pick("Случайные открытые Мастера", 0);
        assertTrue(forge.getNavigator().getKeyHandler().hasMaster());
        assertEquals(45, GameState.player.getStat(11));
        ScreenPanel.closeAll();
        ActionHandler.dispatchNoContext(11355);
        press(-6, 0);
        pick("Начал переработки", 0);
        assertTrue(text().indexOf("Не хватает материалов.") >= 0);
        ScreenPanel.closeAll();
        ActionHandler.dispatchNoContext(11355);
        press(-6, 0);
        pick("Список", 0);
        assertEquals(129, ScreenPanel.current().getSlot());
    }

    /** D13: the broken ring is named by the HUD alert. */
    @Test
    void d13DamagedEquipment() throws ReflectiveOperationException
    {
        assertTrue(GameState.player.inventory.appendDamaged(false, null));
        ActionHandler.dispatchNoContext(937);
        assertTrue(text().indexOf("Неопознанное кольцо") >= 0);
    }
}
