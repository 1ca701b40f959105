package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import com.hz.GameMIDlet;

/**
 * The shop and trade jobs (E1, E2, E6, E7) against the stand-in started in-process, from the
 * command or key that the user's menu entry reaches.
 */
class ShopJobsTest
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
        standIn.logIn();
        StandIn.enterWorld(StandIn.role("Ратибор"));
        ScreenFactory.init();
    }

    @AfterEach
    void stop()
    {
        ScreenPanel.closeAll();
        MainCanvas.instance = null;
        standIn.stop();
    }

    /**
     * Runs the action, which waits in modal dialogs and forms, on a thread of its own, and answers
     * each that comes up while it waits: a key (Integer) on the panel on top (the canvas's frames
     * carry it in; keys that follow a key go to that panel), a text (String) typed into the first
     * field of the form shown, then its OK.
     */
    static void answer(Runnable action, Object... inputs)
    {
        if (GameMIDlet.instance == null)
        {
            Display display = GameMIDlet.display;
            new GameMIDlet();
            GameMIDlet.display = display;
        }
        if (MainCanvas.instance == null)
        {
            MainCanvas.instance = new MainCanvas();
        }
        MainCanvas.state = 0;
        Thread waiting = new Thread(action);
        ScreenPanel below = ScreenPanel.current();
        Displayable shown = GameMIDlet.display.getCurrent();
        waiting.start();
        boolean keyed = false;
        for (Object input : inputs)
        {
            // a key after a key goes to the same panel, a frame later
            for (int i = 0; i < (keyed && input instanceof Integer ? 15 : 250) && (input instanceof String
                ? GameMIDlet.display.getCurrent() == shown || !(GameMIDlet.display.getCurrent() instanceof Form)
                : keyed || ScreenPanel.current() == below); i++)
            {
                ListUtil.sleep(20);
            }
            keyed = input instanceof Integer;
            if (input instanceof String)
            {
                Form form = (Form) GameMIDlet.display.getCurrent();
                shown = form;
                for (int i = 0; i < form.size(); i++)
                {
                    if (form.get(i) instanceof TextField)
                    {
                        ((TextField) form.get(i)).setString((String) input);
                        break;
                    }
                }
                Calculator.current.commandAction(new Command("OK", Command.OK, 1), form);
            }
            else
            {
                below = ScreenPanel.current();
                MainCanvas.keyCode = ((Integer) input).intValue();
            }
        }
        try
        {
            waiting.join(10000);
        }
        catch (InterruptedException e)
        {
            throw new AssertionError(e);
        }
        assertTrue(!waiting.isAlive(), "the dialog is still open");
    }

    /** Picks the entry of the open menu (scene 15) with the label and confirms it. */
    static void choose(String label)
    {
        ScreenPanel menu = ScreenPanel.current();
        ListView list = menu.getListView(menu.getSlot() == 4 ? 4 : 2);
        for (int i = 0; i < list.size(); i++)
        {
            if (label.equals(((TextView) list.getChildAt(i)).getText()))
            {
                list.select(i);
                menu.handleKey(53);
                return;
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) sb.append('|').append(((TextView) list.getChildAt(i)).getText());
        throw new AssertionError("no entry " + label + " in " + menu.getSlot() + sb);
    }

    @Test
    void e1GoodsOfTheNpcAreBoughtIntoTheBag()
    {
        ActionHandler.handleAction(null, 11007, GameState.gameMap.findObject(1));
        ScreenPanel shop = ScreenPanel.current();
        assertEquals(41, shop.getSlot());
        int gold = GameState.player.getStat(11);
        shop.handleKey(53);
        choose("Купите один");
        StandIn.exchange();
        assertEquals(gold - 12, GameState.player.getStat(11));
    }

    @Test
    void e2BagItemIsSoldInTheShopForCopper()
    {
        ActionHandler.handleAction(null, 11007, GameState.gameMap.findObject(1));
        ScreenPanel shop = ScreenPanel.current();
        int copper = GameState.player.getStat(13);
        shop.handleKey(50);
        shop.handleKey(53);
        choose(StringTable.getString(36));
        StandIn.exchange();
        assertEquals(copper + 3, GameState.player.getStat(13));
        assertEquals(11, GameState.player.inventory.getItem(30).tier);
    }

    @Test
    void e6StallIsOpenedWithAnItemAtItsPriceAndClosed()
    {
        ActionHandler.handleAction(null, 11224, null);
        ScreenPanel stall = ScreenPanel.current();
        assertEquals(67, stall.getSlot());
        // from the shelf up to the bag: its first item goes on the shelf at 15 gold
        stall.handleKey(50);
        stall.handleKey(53);
        answer(() -> choose("Добавленный"), "15");
        ScreenPanel.processInput();
        Item2 offered = (Item2) stall.getListView(41).getChildAt(0).getData();
        assertEquals(3001, offered.itemId);
        // the left soft key starts the stall; the server keeps the item at its price
        stall.handleKey(-6);
        assertTrue(GameState.player.isStalling());
        ActionHandler.handleAction(null, 11007, GameState.player);
        Item2 kept = (Item2) ScreenPanel.current().getListView(4102).getChildAt(0).getData();
        assertEquals(15, kept.price);
        ScreenPanel.current().markDirty();
        ScreenPanel.processInput();
        // with the stall open the key shows its menu: the records, then the end of the stall
        stall.handleKey(-6);
        choose(StringTable.getString(98));
        assertEquals("Продаж пока нет.", RewardJobsTest.message());
        ScreenPanel.current().handleKey(-7);
        ScreenPanel.processInput();
        stall.handleKey(-6);
        choose("Конец кабина");
        assertTrue(!GameState.player.isStalling());
    }

    @Test
    void e7BagItemIsHungForSaleAndTakenBack()
    {
        ActionHandler.handleAction(null, 11339, null);
        choose("Висячие операция продажа");
        ScreenPanel sales = ScreenPanel.current();
        assertEquals(41, sales.getSlot());
        assertEquals(2, sales.getType());
        sales.handleKey(50);
        sales.handleKey(53);
        answer(() -> choose("Висячие на продажу"), "30");
        assertEquals("Выставлено на продажу: Волчья шкура за 30 золота.", RewardJobsTest.message());
        ScreenPanel.current().handleKey(-7);
        ScreenPanel.processInput();
        Item2 hung = (Item2) sales.getListView(4102).getChildAt(0).getData();
        assertEquals(3001, hung.itemId);
        assertEquals(30, hung.price);
        // down to the sales: the one hung is taken back
        sales.handleKey(56);
        sales.handleKey(53);
        choose("Отменить повесить продажу");
        assertEquals("Продажа снята: Волчья шкура.", RewardJobsTest.message());
    }

    @Test
    void e7HangingSaleFoundByTheSearchIsBought()
    {
        ActionHandler.handleAction(null, 11339, null);
        choose("Операция Покупка");
        ScreenPanel search = ScreenPanel.current();
        assertEquals(150, search.getSlot());
        // the name to match is typed in its row's form
        search.getListView(15001).selectId(15006);
        answer(() -> search.handleKey(53), "меч");
        Calculator.current.update();
        assertEquals("меч", search.getChildById(15006).getData());
        search.getListView(15001).selectId(15002);
        search.handleKey(53);
        ScreenPanel orders = ScreenPanel.current();
        assertEquals(151, orders.getSlot());
        // the market's sales up to the player's level bracket named so: the sword at 60 gold alone
        assertEquals(1001, ((Item2) orders.getListView(15101).getChildAt(0).getData()).itemId);
        assertEquals(null, orders.getListView(15101).getChildAt(1).getData());
        int gold = GameState.player.getStat(11);
        orders.handleKey(53);
        choose("Купить");
        assertEquals("Куплено: Железный меч ×1 за 60 золота.", RewardJobsTest.message());
        StandIn.exchange();
        assertEquals(gold - 60, GameState.player.getStat(11));
    }

    @Test
    void e7PurchaseOrderOfTheCategoryPickedIsSuppliedFromTheBag()
    {
        ActionHandler.handleAction(null, 11339, null);
        choose("Список питания");
        ScreenPanel supply = ScreenPanel.current();
        assertEquals(151, supply.getSlot());
        assertEquals(1001, ((Item2) supply.getListView(15101).getChildAt(0).getData()).itemId);
        // the orders of the consumables: the potions wanted, 3 gold a piece
        supply.handleKey(-6);
        choose("4");
        assertEquals(2001, ((Item2) supply.getListView(15101).getChildAt(0).getData()).itemId);
        int gold = GameState.player.getStat(11);
        supply.handleKey(53);
        choose("Поставка");
        assertEquals("Поставлено: Малое зелье здоровья ×10 за 30 золота.", RewardJobsTest.message());
        StandIn.exchange();
        assertEquals(gold + 30, GameState.player.getStat(11));
        assertEquals(10, GameState.player.inventory.getItem(32).tier);
    }

    @Test
    void e7MyOrdersListThePurchaseOrdersThePlayerPlaced()
    {
        ActionHandler.handleAction(null, 11339, null);
        choose("Мой заказ");
        ScreenPanel mine = ScreenPanel.current();
        assertEquals(152, mine.getSlot());
        // the stones Ратибор wants; the market's own orders are not his
        assertEquals(5001, ((Item2) mine.getListView(6825).getChildAt(0).getData()).itemId);
        assertEquals(null, mine.getListView(6825).getChildAt(1).getData());
        // nothing was supplied to take yet; cancelled, the order is gone
        mine.handleKey(53);
        choose("Добыча заказы");
        assertEquals("Поставок ещё нет.", RewardJobsTest.message());
        mine.handleKey(53);
        choose("Отменить заказ");
        assertEquals("Заказ отменён: Камень телепорта.", RewardJobsTest.message());
        assertEquals(null, mine.getListView(6825).getChildAt(0).getData());
    }

    /**
     * The rules the trade rests on: too little gold is caught before a request (the purchase is
     * not sent), the server refuses to sell what is worn, to buy what is not sold there and to buy
     * one's own hanging sale, a stall needs goods on its shelf and an order is supplied from the bag.
     */
    @Test
    void tradeIsRefusedWithoutMoneyGoodsOrTheRightItem()
    {
        ActionHandler.handleAction(null, 11007, GameState.gameMap.findObject(1));
        ScreenPanel shop = ScreenPanel.current();
        int gold = GameState.player.getStat(11);
        shop.handleKey(53);
        // 99 potions at 12 gold: the shortfall's dialog is answered "back"
        answer(() -> choose(StringTable.getString(59)), 56, 53);
        StandIn.exchange();
        assertEquals(gold, GameState.player.getStat(11));
        ScreenPanel.closeAll();
        Item2 worn = GameState.player.inventory.getItem(0);
        assertTrue(!EquipItemData.tryApplyItem(GameState.player, worn, 1));
        assertEquals("Этот предмет нельзя продать.", RewardJobsTest.message());
        ScreenPanel.closeAll();
        EquipItemData goods = new EquipItemData();
        goods.itemId = 1001;
        goods.useType = 0;
        assertTrue(!EquipItemData.tryApply(GameState.player, goods, 1, null));
        assertEquals("Этого здесь не продают.", RewardJobsTest.message());
        ScreenPanel.closeAll();
        ActionHandler.handleAction(null, 11234, null);
        assertEquals("Выставьте товары на полку.", RewardJobsTest.message());
        // the sword the market's order wants is not in the bag (only worn)
        ScreenPanel.closeAll();
        EquipItemData order = new EquipItemData();
        order.itemId = 1001;
        order.useType = 1;
        assertTrue(!EquipItemData.command(EquipItemData.SUPPLY, order, 1));
        assertEquals("Этого нет в сумке.", RewardJobsTest.message());
    }
}
