package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.GameServer;

/**
 * The reward jobs (E3-E5, E8-E14) against the stand-in started in-process, from the command or
 * key that the user's menu entry reaches.
 */
class RewardJobsTest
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

    /** The text of the message window (scene 7) on top: the title of its box 3. */
    static String message()
    {
        ScreenPanel window = ScreenPanel.current();
        assertEquals(7, window.getSlot());
        try
        {
            java.lang.reflect.Field title = CounterWidget.class.getDeclaredField("title");
            title.setAccessible(true);
            return (String) title.get(window.getChildById(3));
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the lottery (11247, the command of the event "Лотерея Светлограда" for a role with a
     * VIP card worn) and its menu's "try your luck": the draw dialog (type 36).
     */
    static void openDraws()
    {
        QuestJobsTest.runEvent("Лотерея Светлограда");
        ScreenPanel lottery = ScreenPanel.current();
        assertEquals(209, lottery.getSlot());
        lottery.handleKey(-6);
        ShopJobsTest.choose("Попробуйте свою удачу");
        assertEquals(36, ScreenPanel.current().getType());
    }

    @Test
    void e8SecondDrawIsPaidInAureaAfterItsPriceIsConfirmed()
    {
        openDraws();
        ShopJobsTest.choose("Лотерея");
        ScreenPanel.current().handleKey(-7);
        ScreenPanel.processInput();
        int aurea = GameState.player.getStat(12);
        ShopJobsTest.answer(() -> ShopJobsTest.choose("Испытайте свою удачу (используя сусальное золото)"), 53);
        assertTrue(message().contains("сегодня вы пытались их удачи2 раз"), message());
        StandIn.exchange();
        assertEquals(aurea - 2, GameState.player.getStat(12));
    }

    /** The draw dialog's "Возвращение" (-1) closes it without a draw. */
    @Test
    void e8ReturnClosesTheDrawsWithoutADraw()
    {
        openDraws();
        ShopJobsTest.choose(StringTable.getString(4));
        // a frame closes the dialog, the next the lottery's menu below it
        ScreenPanel.processInput();
        ScreenPanel.processInput();
        assertEquals(209, ScreenPanel.current().getSlot());
    }

    @Test
    void e9LotteryDrawsAFreeNumber()
    {
        openDraws();
        ShopJobsTest.choose("Лотерея");
        assertTrue(message().startsWith("Оригинальные номера:无 Новый номер:"), message());
        // the number drawn is the one the lottery screen now shows as the player's
        String drawn = message().replaceAll("(?s).*Новый номер:/c00FF00([0-9]+)/p.*", "$1");
        assertEquals(drawn, ScreenPanel.findById(209).getChildById(20904).text);
    }

    /** The stand-in on the world text, the role entered. */
    private void restart(String world, String role) throws IOException
    {
        standIn.stop();
        standIn.use(GameServer.fromText(world, "127.0.0.1", 0));
        NetClient.close();
        standIn.logIn();
        StandIn.enterWorld(StandIn.role(role));
    }

    /** Runs the daily activity's task on row index (16911) and answers its question with the key. */
    static void runDailyTask(int index, int key)
    {
        ScreenPanel window = ScreenPanel.createSkillWindow((byte) 0, 16);
        window.getListView(16910).select(index);
        ShopJobsTest.answer(() -> ActionHandler.handleCommand(window, 16911, null), key);
    }

    /** The daily task of kind 13 ("open the mall?") and the HUD's tile 11321 open the mall (screen 4). */
    @Test
    void e3MallEntryIsBoughtForAurea()
    {
        runDailyTask(5, -7);
        assertEquals(37, ScreenPanel.current().getSlot());
        ScreenPanel.closeAll();
        ActionHandler.handleAction(null, 11321, null);
        assertEquals(125, ScreenPanel.current().getSlot());
        ScreenPanel.closeAll();
        runDailyTask(5, 53);
        ScreenPanel mall = ScreenPanel.current();
        assertEquals(125, mall.getSlot());
        assertEquals("Малое зелье здоровья", mall.getChildById(12514).text);
        int aurea = GameState.player.getStat(12);
        // the entry's menu offers it for its price
        mall.handleKey(53);
        ShopJobsTest.choose("Купить за 1 Aurea");
        assertEquals("Куплено: Малое зелье здоровья за 1 Aurea.", message());
        StandIn.exchange();
        assertEquals(aurea - 1, GameState.player.getStat(12));
    }

    @Test
    void e4TopUpIsChargedByThePaymentServiceWhichTakesNoPayment()
    {
        int aurea = GameState.player.getStat(12);
        ShopJobsTest.answer(() -> ActionHandler.handleAction(null, 11244, null), "20");
        assertEquals("Платёж не прошёл: оплата не подтверждена.", message());
        // a payment service of the test's own pays: the aurea arrive
        stubs.Billing.service = new stubs.Billing()
        {
            @Override
            public boolean charge(String account, int amount)
            {
                return true;
            }
        };
        try
        {
            ScreenPanel.current().handleKey(-7);
            ScreenPanel.processInput();
            ShopJobsTest.answer(() -> ActionHandler.handleAction(null, 11244, null), "20");
            assertEquals("Пополнено: 20 юаней, Ратибор получает 200 Aurea.", message());
            StandIn.exchange();
            assertEquals(aurea + 200, GameState.player.getStat(12));
        }
        finally
        {
            stubs.Billing.service = new stubs.Billing();
        }
    }

    /**
     * Without a recharge campaign (no tiers) the daily task of kind 17 opens the recharge tree: its
     * channels, a channel's amounts; an amount stays unpaid until a payment service of the test's
     * own takes it, then its receipt lies below it.
     */
    @Test
    void e4RechargeTreeOffersTheChannelsWhereNoCampaignRuns() throws IOException
    {
        restart(Files.readString(Paths.get("stubs/world.txt")).replaceAll("(?m)^tier = .*\n", ""), "Ратибор");
        runDailyTask(4, 53);
        ScreenPanel channels = ScreenPanel.current();
        assertEquals(102, channels.getSlot());
        assertEquals("Мобильный платёж", ((Dispatcher) channels.getListView(10201).getChildAt(1).getData()).title);
        channels.handleKey(53);
        ScreenPanel amounts = ScreenPanel.current();
        Dispatcher ten = (Dispatcher) amounts.getListView(10201).getChildAt(0).getData();
        assertEquals("10 юаней 100 Aurea", ten.title + " " + ten.status);
        int aurea = GameState.player.getStat(12);
        amounts.handleKey(53);
        assertEquals("\u041f\u043e\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u0435 \u0444\u0443\u043d\u043a\u0446\u0438\u044e \u043e\u0448\u0438\u0431\u043a\u0443!", message());
        ScreenPanel.closeTop();
        stubs.Billing.service = new stubs.Billing()
        {
            @Override
            public boolean charge(String account, int amount)
            {
                return true;
            }
        };
        try
        {
            amounts.handleKey(53);
            assertEquals("Пополнено: 10 юаней, Ратибор получает 100 Aurea.", ((Dispatcher) ScreenPanel.current().getListView(10201).getChildAt(0).getData()).title);
            StandIn.exchange();
            assertEquals(aurea + 100, GameState.player.getStat(12));
        }
        finally
        {
            stubs.Billing.service = new stubs.Billing();
        }
    }

    @Test
    void e13RechargeRewardOfAReachedTierIsClaimed()
    {
        ActionHandler.handleAction(null, 11264, null);
        ScreenPanel campaign = ScreenPanel.current();
        assertEquals(116, campaign.getSlot());
        int jackets = GameState.player.inventory.countOf(1101);
        campaign.handleKey(53);
        ShopJobsTest.choose("Получить награду");
        StandIn.exchange();
        assertEquals(jackets + 1, GameState.player.inventory.countOf(1101));
        assertEquals(1, campaign.getNavigator().getTimer().rewards.size());
    }

    @Test
    void e5VipIsOpenedWithTheVipCardOfTheBag()
    {
        ActionHandler.handleAction(null, 11270, null);
        ScreenPanel vip = ScreenPanel.current();
        assertEquals(118, vip.getSlot());
        Item2 card = (Item2) vip.getListView(11801).getChildAt(0).getData();
        assertEquals(7001, card.itemId);
        // its menu opens the items to use; using the card (the use list's key) opens VIP
        vip.handleKey(53);
        ShopJobsTest.choose("VIP открытие");
        assertEquals(35, ScreenPanel.current().getSlot());
        assertTrue(GameState.useItem(GameState.player, card, true));
        StandIn.exchange();
        assertEquals(7001, GameState.player.inventory.getItem(17).itemId);
    }

    /** Ярослава's VIP card worn (slot 17 of the bag's equipment) offers "VIP特权" (11303): the VIP window with it. */
    @Test
    void e5VipIsOpenedFromTheVipCardWorn() throws IOException
    {
        restart(Files.readString(Paths.get("stubs/world.txt")).replace("state = 512\ntasks = 1\n", ""), "Ярослава");
        ActionHandler.dispatchNoContext(11208);
        ScreenPanel bag = ScreenPanel.current();
        bag.getListView(34).select(-1);
        bag.getListView(30).select(17);
        bag.handleKey(53);
        ScreenPanel menu = ScreenPanel.current();
        menu.getListView(4).selectId(11303);
        menu.handleKey(53);
        ScreenPanel vip = ScreenPanel.current();
        assertEquals(118, vip.getSlot());
        assertEquals(7001, ((Item2) vip.getListView(11801).getChildAt(0).getData()).itemId);
        assertEquals(1, GameState.player.getVipLevel());
    }

    @Test
    void e5ChestsOfTheDailyActivityOfferVipOrTheRechargeWithoutIt()
    {
        ScreenPanel window = ScreenPanel.createSkillWindow((byte) 0, 16);
        ActionHandler.handleCommand(window, 16908, null);
        assertEquals(15, ScreenPanel.current().getSlot());
        ShopJobsTest.choose("VIP+100");
        // Ратибор has no VIP: the recharge page opens
        assertEquals(167, ScreenPanel.current().getSlot());
    }

    /**
     * Tab 16 of the function window lists the login-streak rewards (11072) below the daily
     * activity; 5 on the list, once tapped, opens a row's menu, whose claim (11073) of a reward of
     * the streak reached pays it and marks it claimed.
     */
    @Test
    void h6LoginStreakRewardReachedIsClaimed()
    {
        ScreenPanel window = ScreenPanel.createSkillWindow((byte) 0, 16);
        ListView rewards = window.getListView(11303);
        assertEquals(3, rewards.size());
        ((Cache) window.getChildById(16901)).select(rewards);
        int aurea = GameState.player.getStat(12);
        int copper = GameState.player.getStat(13);
        window.handleKey(53);
        ShopJobsTest.choose(StringTable.getString(67));
        assertEquals(aurea + 3, GameState.player.getStat(12));
        assertEquals(copper + 200, GameState.player.getStat(13));
        assertTrue(((StateHolder) rewards.getChildAt(0).getData()).claimed);
    }

    @Test
    void e10LoginLotteryDrawsOneCardADay()
    {
        ActionHandler.handleAction(null, 11344, null);
        ScreenPanel cards = ScreenPanel.current();
        assertEquals(160, cards.getSlot());
        assertTrue(!((Printer) cards.getChildById(16002).getData()).hasItem);
        cards.handleKey(53);
        ShopJobsTest.choose("Лотерея");
        assertTrue(message().startsWith("Вам выпало: "), message());
        assertTrue(((Printer) cards.getChildById(16002).getData()).hasItem);
        // the second draw of the day is refused
        Printer.close();
        assertEquals("Сегодня вы уже тянули карту.", message());
    }

    @Test
    void e12SignInBoxesOfTheDaysReachedAreOpened()
    {
        ActionHandler.handleAction(null, 11348, null);
        ScreenPanel signIn = ScreenPanel.current();
        assertEquals(171, signIn.getSlot());
        assertEquals(3, signIn.getListView(17103).size());
        int potions = GameState.player.inventory.countOf(2001);
        signIn.handleKey(53);
        assertEquals("Награда получена: Малое зелье здоровья.", message());
        StandIn.exchange();
        assertEquals(potions + 1, GameState.player.inventory.countOf(2001));
    }

    @Test
    void e11GiftPageListsTheGiftsOfTheDay()
    {
        ActionHandler.handleAction(null, 11332, null);
        ScreenPanel gifts = ScreenPanel.current();
        assertEquals(37, gifts.getSlot());
        assertEquals(13, gifts.getListView(11).selectedItem.getId());
        java.util.Vector list = (java.util.Vector) gifts.getNavigator().data;
        assertEquals("Ежедневный подарок", ((DialogMenu) list.elementAt(0)).title);
        // the day's gift: its options, one chosen, its contents arrive
        int potions = GameState.player.inventory.countOf(2001);
        // the menu's Back takes no gift
        gifts.handleKey(53);
        ShopJobsTest.choose("Возвращение");
        ScreenPanel.closeTop();
        ScreenPanel.processInput();
        gifts.handleKey(53);
        ShopJobsTest.choose("Зелья");
        assertTrue(message().startsWith("Получено:"), message());
        StandIn.exchange();
        assertEquals(potions + 5, GameState.player.inventory.countOf(2001));
        // one gift of the choice: the other option pays nothing more
        ScreenPanel.closeTop();
        ScreenPanel.processInput();
        gifts.handleKey(53);
        ShopJobsTest.choose("Медь");
        assertEquals("Награда уже получена.", message());
    }

    @Test
    void e11ItemChosenFromAChoiceBoxComesIntoTheBag()
    {
        ActionHandler.dispatchNoContext(11208);
        ScreenPanel bag = ScreenPanel.current();
        bag.getListView(34).select(45 - 30);
        bag.handleKey(53);
        int stones = GameState.player.inventory.countOf(5001);
        ShopJobsTest.choose("Использование");
        ScreenPanel picker = ScreenPanel.current();
        assertEquals(164, picker.getSlot());
        assertTrue(picker.getChildById(16404).text.contains("Малое зелье здоровья"));
        picker.handleKey(54);
        assertTrue(picker.getChildById(16404).text.contains("Камень телепорта"));
        picker.handleKey(53);
        ShopJobsTest.choose("Определить получателей");
        StandIn.exchange();
        assertEquals(stones + 1, GameState.player.inventory.countOf(5001));
        assertEquals(null, GameState.player.inventory.getItem(45));
    }

    @Test
    void e14RechargeActivityOpensTheMailboxAndAnInvitationCodeIsChecked()
    {
        ActionHandler.handleAction(null, 11353, null);
        assertEquals(43, ScreenPanel.current().getSlot());
        ScreenPanel.closeAll();
        // the invitation code names the inviting role; a code of no role is refused
        ShopJobsTest.answer(() -> ActionHandler.handleAction(null, 11340, null), "Нет такого");
        assertEquals("Неверный код приглашения.", message());
        ScreenPanel.closeAll();
        ShopJobsTest.answer(() -> ActionHandler.handleAction(null, 11340, null), "Милана");
        assertEquals("Код принят: вас пригласил Милана.", message());
    }

    @Test
    void e14WelfareGiftOfTheTimeOnlineIsTakenWhenDue()
    {
        ActionHandler.handleAction(null, 11352, null);
        ScreenPanel gift = ScreenPanel.current();
        assertEquals(162, gift.getSlot());
        int potions = GameState.player.inventory.countOf(2001);
        gift.handleKey(53);
        ShopJobsTest.choose("Награда");
        assertEquals("Получено: Малое зелье здоровья ×2.", message());
        StandIn.exchange();
        assertEquals(potions + 2, GameState.player.inventory.countOf(2001));
        // the next gift needs 30 minutes more
        TimedReward.current.claim();
        assertEquals("Ещё рано: осталось 30 мин.", message());
    }

    /**
     * The rules the rewards rest on: a top-up names an amount and an existing recipient, a box of
     * a day not reached and a recharge tier not reached stay closed.
     */
    @Test
    void rewardsAreRefusedWhenNotReachedOrWronglyAskedFor()
    {
        stubs.Billing.service = new stubs.Billing()
        {
            @Override
            public boolean charge(String account, int amount)
            {
                return true;
            }
        };
        try
        {
            ShopJobsTest.answer(() -> ActionHandler.handleAction(null, 11244, null), "0");
            assertEquals("Неверная сумма.", message());
        }
        finally
        {
            stubs.Billing.service = new stubs.Billing();
        }
        ScreenPanel.closeAll();
        // the 7-day box with 3 days of login
        assertTrue(!GameState.grantReward(GameState.player, Integer.valueOf(22), true));
        assertEquals("Награду нельзя получить.", message());
        ScreenPanel.closeAll();
        // the 100-yuan tier of the recharge page with 30 recharged
        ActionHandler.handleAction(null, 11331, null);
        ScreenPanel page = ScreenPanel.current();
        assertEquals(167, page.getSlot());
        RechargeReward tier = ((RechargeReward) page.getNavigator().data).getEntry(1);
        assertEquals(100, tier.amount);
        assertEquals(0, tier.state);
    }
}
