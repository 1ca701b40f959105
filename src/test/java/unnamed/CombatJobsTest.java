package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hz.GameMIDlet;

/**
 * The combat jobs (H1-H10) against the stand-in (stubs/world.txt) started in-process, from the
 * activity option that enters a mode (16007, as the activity menu sends it) or the command that
 * the user's menu entry reaches, through the game loop's states.
 */
class CombatJobsTest
{
    private StandIn standIn;
    private MainCanvas canvas;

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
        if (GameMIDlet.instance == null)
        {
            new GameMIDlet();
        }
        canvas = new MainCanvas();
        MainCanvas.instance = canvas;
        MainCanvas.state = 20;
    }

    @AfterEach
    void stop()
    {
        ScreenPanel.closeAll();
        MainCanvas.arena = null;
        MainCanvas.skyArena = null;
        MainCanvas.raid = null;
        MainCanvas.raidArena = null;
        MainCanvas.teamRaid = null;
        MainCanvas.war = null;
        if (MainCanvas.hasScreen())
        {
            MainCanvas.releaseScreen();
        }
        MainCanvas.releaseWorld();
        MainCanvas.state = 0;
        MainCanvas.instance = null;
        GameState.pollStateChange();
        NetClient.close();
        standIn.stop();
    }

    /** Runs n frames of the game loop. */
    private void frames(int n)
    {
        for (int i = 0; i < n; i++)
        {
            canvas.updateFrame();
        }
    }

    /** Presses a key for one frame. */
    private void press(int key)
    {
        MainCanvas.keyCode = key;
        canvas.updateFrame();
    }

    /** The option of activity 3 ("Арены и походы") as the activity menu sends it (16007); the frames that follow. */
    private String enter(int option)
    {
        Packet request = new Packet(16007);
        request.write(3);
        request.write((byte) option);
        assertTrue(NetClient.send(request));
        String answer = NetClient.receive().readString();
        frames(3);
        return answer;
    }

    /** The text of the message on top (its counter widget's title). */
    private static String shown() throws ReflectiveOperationException
    {
        Field title = CounterWidget.class.getDeclaredField("title");
        title.setAccessible(true);
        ScreenPanel top = ScreenPanel.current();
        return (String) title.get(top.getChildById(top.getSlot() == 15 ? 1 : 3));
    }

    /** Answers the next confirmation (scene 14) with yes, from another thread while it waits. */
    private static void confirmNext()
    {
        Thread answer = new Thread(() -> {
            for (int i = 0; i < 200; i++)
            {
                ScreenPanel top = ScreenPanel.current();
                if (top != null && top.getSlot() == 14 && top.kind == 1)
                {
                    top.kind = 10;
                    top.setFlag(true, 2);
                    return;
                }
                ListUtil.sleep(20);
            }
        });
        answer.setDaemon(true);
        answer.start();
    }

    /**
     * Plays the battle of state 31: the player's attack (5) on the enemy picked first opens the
     * first round, the other rounds are played with the same order until the battle is over, and
     * a key leaves it once its last round has been shown.
     */
    private void fight()
    {
        assertEquals(31, MainCanvas.state);
        Battle battle = MainCanvas.world;
        press(53);
        boolean attacked = false;
        for (int i = 0; i < battle.actions.size(); i++)
        {
            Event e = (Event) battle.actions.elementAt(i);
            attacked |= e.type == Event.TYPE_ACTION && e.cell == 0 && e.target == 20;
        }
        assertTrue(attacked);
        while (!battle.isOver())
        {
            battle.targetScripts[0] = new byte[] { 1, 20 };
            battle.playRound();
        }
        long end = System.currentTimeMillis() + 10000;
        while (MainCanvas.state == 31 && System.currentTimeMillis() < end)
        {
            press(53);
            ListUtil.sleep(20);
        }
        frames(2);
    }

    @Test
    void h1h2ArenaChallengeIsFoughtAndItsOutcomeShown() throws ReflectiveOperationException
    {
        assertEquals("Добро пожаловать на арену!", enter(1));
        assertEquals(55, MainCanvas.state);
        ScreenPanel arena = MainCanvas.arena.screen;
        assertEquals(205, arena.getSlot());
        // the entry's cooldown block is the new arena's: the role's 5 challenges a day are left
        ActionHandler.dispatchTroopAction(arena, 20502);
        assertTrue(shown().contains("5 раз"), shown());
        ScreenPanel.closeTop();
        arena.getNavigator().goToFirstPage();
        ListView rows = arena.getListView(20501);
        // the others by level: Добрыня, Милана, Ярослава, each row within the list
        assertEquals("Милана", ((Player) rows.getChildAt(1).getData()).getName());
        assertNotNull(rows.getChildAt(2).getData());
        assertNull(rows.getChildAt(3).getData());
        assertTrue(rows.getChildAt(3).top + rows.getChildAt(3).height <= rows.height);
        // Down walks from the first opponent to the second, who is challenged
        press(56);
        assertEquals("Милана", ((Player) rows.selectedItem.getData()).getName());
        ActionHandler.dispatchTroopAction(arena, 20513);
        frames(3);
        Battle battle = MainCanvas.world;
        assertNotNull(battle.getUnit(0));
        assertNotNull(battle.getUnit(20));
        fight();
        assertTrue(battle.isOver());
        assertEquals(55, MainCanvas.state);
        assertTrue(shown().startsWith(battle.result == Battle.RESULT_LEFT_WIN ? "Поздравляем" : "Ваш отказ"));
        // the server counts the battle shown: a win 10 points, a loss 2
        assertEquals(battle.result == Battle.RESULT_LEFT_WIN ? 10 : 2, GameState.player.arenaPoints);
    }

    /** Frames with the posted requests exchanged, until the condition holds (20 frames at most). */
    private void exchangeUntil(java.util.function.BooleanSupplier done)
    {
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++)
        {
            StandIn.exchange();
            frames(1);
        }
    }

    /** Frames with the posted requests exchanged (the 5 s polls), until a message is shown. */
    private void untilShown()
    {
        long end = System.currentTimeMillis() + 8000;
        while (ScreenPanel.current() == null && System.currentTimeMillis() < end)
        {
            StandIn.exchange();
            frames(1);
            ListUtil.sleep(20);
        }
    }

    @Test
    void h3SkyArenaGuardianIsChallengedAndTheWonFloorShown() throws ReflectiveOperationException
    {
        assertEquals("Вы на небесной арене.", enter(2));
        assertEquals(59, MainCanvas.state);
        assertEquals(1, MainCanvas.skyArena.level);
        ActionHandler.dispatchSystemAction(MainCanvas.skyArena.view, 11709);
        frames(3);
        Battle battle = MainCanvas.world;
        fight();
        assertEquals(59, MainCanvas.state);
        untilShown();
        assertTrue(shown().startsWith(battle.result == Battle.RESULT_LEFT_WIN ? "Поздравляем, вы успешно победил Стража" : "Вызов не удается"));
        assertEquals(2, MainCanvas.skyArena.level);
    }

    /** The sky arena's 5 s timer runs out: it polls at once (20502) and reads the reply. */
    private void skyPoll() throws ReflectiveOperationException
    {
        Field tick = Battler.class.getDeclaredField("lastTick");
        tick.setAccessible(true);
        tick.setLong(MainCanvas.skyArena, 0);
        frames(1);
        StandIn.exchange();
    }

    /**
     * Милана challenges floor after floor, past the one her power (150) matches (4): the outcome
     * each battle shows is the one the stand-in keeps, the floor goes up with a won battle only.
     */
    @Test
    void h3EachFloorIsKeptAsItsBattleShowed() throws ReflectiveOperationException
    {
        standIn.enterAs("alice", "alice", "Милана");
        enter(2);
        for (int i = 0; i < 10; i++)
        {
            int floor = MainCanvas.skyArena.level;
            ActionHandler.dispatchSystemAction(MainCanvas.skyArena.view, 11709);
            frames(3);
            Battle battle = MainCanvas.world;
            fight();
            skyPoll();
            untilShown();
            boolean won = battle.result == Battle.RESULT_LEFT_WIN;
            assertTrue(shown().startsWith(won ? "Поздравляем, вы успешно победил Стража" : "Вызов не удается"));
            assertEquals(won ? floor + 1 : floor, MainCanvas.skyArena.level);
            ScreenPanel.closeAll();
        }
    }

    @Test
    void h4HeroLadderChallengeIsReplayedAndItsRewardShown() throws ReflectiveOperationException
    {
        // the event "Арена гегемонии" runs the hero arena's command (11314)
        QuestJobsTest.runEvent("Арена гегемонии");
        frames(2);
        assertEquals(69, MainCanvas.state);
        ScreenPanel ladder = MainCanvas.raidArena.screen;
        ListView heroes = ladder.getListView(17307);
        // by power: Добрыня, Ратибор, Милана, Ярослава, each row within the list
        assertEquals("Ярослава", ((Hero) heroes.getChildAt(3).getData()).name);
        assertTrue(heroes.getChildAt(3).top + heroes.getChildAt(3).height <= heroes.height);
        // from the first hero Down walks the ladder to the third, named with her job
        press(56);
        press(56);
        Cache picked = (Cache) heroes.selectedItem;
        assertEquals("Милана", ((Hero) picked.getData()).name);
        assertEquals(ConstantTables.jobName((byte) 0) + "  Милана", picked.findChild(17313).text);
        ActionHandler.handleCardCommand(ladder, 17314);
        frames(2);
        assertEquals(70, MainCanvas.state);
        assertEquals("Милана", MainCanvas.world.getUnit(Battle.RIGHT_BASE).getName());
        for (int i = 0; i < 200 && MainCanvas.state == 70; i++)
        {
            frames(1);
        }
        frames(2);
        assertEquals(69, MainCanvas.state);
        assertTrue(shown().startsWith("Получил следующие награды"));
        assertTrue(MainCanvas.raidArena.expireTime > System.currentTimeMillis());
        // the 10 points won are the role's 积分
        ActionHandler.handleCardCommand(ladder, 17322);
        assertTrue(shown().endsWith("积分:10"));
        // a second challenge while the cooldown runs is refused before it is sent
        ActionHandler.handleCardCommand(ladder, 17314);
        assertEquals("Круто, вы не можете оспорить операцию!", shown());
        assertEquals(69, MainCanvas.state);
    }

    @Test
    void h5RatingIsShownByLevelAndAReachedPointRewardClaimed() throws ReflectiveOperationException
    {
        ActionHandler.handleAction(null, 11314, null);
        frames(2);
        ScreenPanel ladder = MainCanvas.raidArena.screen;
        ladder.getListView(17307).select(2);
        ActionHandler.handleCardCommand(ladder, 17314);
        ActionHandler.handleCardCommand(ladder, 17306);
        ScreenPanel ranking = ScreenPanel.current();
        assertEquals(175, ranking.getSlot());
        ListView rows = ranking.getListView(17502);
        assertEquals("Ярослава", ((Arena) rows.getChildAt(0).getData()).playerName);
        Arena.open(ranking, ranking.getNavigator().getConverter());
        ScreenPanel.current().handleKey(56);
        ScreenPanel.current().handleKey(53);
        Arena first = (Arena) rows.getChildAt(0).getData();
        assertEquals("Ратибор", first.playerName);
        assertEquals(10, first.score);
        Arena.join();
        assertEquals("Ваше место: 1 (11-20 ур.), очки: 10, победы: 1.", shown());
        ScreenPanel.closeTop();
        Tournament.open();
        ScreenPanel rewards = ScreenPanel.current();
        assertEquals(176, rewards.getSlot());
        ListView steps = rewards.getListView(17602);
        assertEquals(3, ((Tournament) steps.getChildAt(0).getData()).stage);
        int aurea = GameState.player.aurea;
        ActionHandler.handleTradeCommand(rewards, 17606);
        assertEquals(aurea + 2, GameState.player.aurea);
        ActionHandler.handleTradeCommand(rewards, 17606);
        assertEquals("Награда уже получена.", shown());
        ScreenPanel.closeTop();
        // Down reaches the second step, which shows its points and wins and its reward item
        rewards.handleKey(56);
        Cache second = (Cache) steps.selectedItem;
        assertEquals("Боец арены", ((Tournament) second.getData()).title);
        assertTrue(second.top + second.height <= steps.height);
        assertEquals("50 очков, 3 победы", second.findChild(17604).text);
        assertTrue(second.findChild(17607).visible);
        ActionHandler.handleTradeCommand(rewards, 17607);
        assertTrue(shown().contains("Малое зелье здоровья"));
    }

    @Test
    void h7RaidGroupIsFoughtAndItsCountGoesDown() throws ReflectiveOperationException
    {
        assertEquals("Рейд «Логово волков» начался.", enter(3));
        assertEquals(53, MainCanvas.state);
        ScreenPanel raid = MainCanvas.raid.screen;
        ListView groups = raid.getListView(20001);
        MonsterEntry first = (MonsterEntry) groups.getChildAt(0).getData();
        assertEquals(2, first.count);
        assertNull(groups.getChildAt(3).getData());
        groups.select(0);
        // the group's menu entry "进入战斗"
        ActionHandler.dispatchMonsterArmy(raid, 30201);
        frames(3);
        fight();
        assertEquals(53, MainCanvas.state);
        frames(1);
        assertEquals(1, first.count);
        // the dialog that offers to fight on (30202) or to stay (30203)
        assertEquals(15, ScreenPanel.current().getSlot());
    }

    @Test
    void h8EscortGridMovesAfterItsCooldownAndAnAmbushIsPaidOff() throws ReflectiveOperationException
    {
        assertEquals("Сопровождение «Обоз в Заречье» началось.", enter(4));
        Team team = MainCanvas.getScreen();
        ScreenPanel grid = ScreenPanel.current();
        assertEquals(90, grid.getSlot());
        ListView cells = grid.getListView(9001);
        assertEquals("\u0421", cells.getChildAt(0).text);
        assertEquals("?", cells.getChildAt(4).text);
        // down picks the cell below the start
        grid.handleKey(56);
        assertEquals(4, cells.selectedIndex);
        grid.handleKey(53);
        assertEquals("\u79fb\u52a8CD\u51b7\u5374\u65f6\u95f4\u4e2d,\u8bf7\u8010\u5fc3\u7b49\u5019!", shown());
        ScreenPanel.closeTop();
        ListUtil.sleep(2100);
        grid.handleKey(53);
        assertEquals(15, ScreenPanel.current().getSlot());
        int copper = GameState.player.copper;
        assertTrue(Team.execute(team, 2));
        assertEquals("Разбойники пропустили вас.", shown());
        exchangeUntil(() -> team.cellIndexOf(team.getPlayerUnit()) == 4);
        assertEquals(4, team.cellIndexOf(team.getPlayerUnit()));
        assertEquals("5", cells.getChildAt(4).text);
        assertEquals(copper - 100, GameState.player.copper);
    }

    /**
     * H8: a move left to its timeout is refused with the timeout's message; once the stand-in's
     * timeout is over too, its refresh moves the role a neighbour cell towards the last one.
     */
    @Test
    void h8EscortLeftToItsTimeoutMovesOnByItself() throws ReflectiveOperationException
    {
        enter(4);
        Team team = MainCanvas.getScreen();
        ScreenPanel grid = ScreenPanel.current();
        team.moveCooldownEnd = 0;
        team.moveTimeoutEnd = 0;
        grid.handleKey(54);
        grid.handleKey(53);
        assertEquals("\u79fb\u52a8\u65f6\u95f4\u8d85\u65f6,\u6e38\u620f\u4f1a\u81ea\u52a8\u5e2e\u4f60\u79fb\u52a8!", shown());
        ScreenPanel.closeTop();
        // the 60 s of the stand-in's move are over
        Field world = stubs.GameServer.class.getDeclaredField("world");
        world.setAccessible(true);
        Object w = world.get(standIn.server);
        Field roles = w.getClass().getDeclaredField("roles");
        roles.setAccessible(true);
        Object role = ((java.util.Map<?, ?>) roles.get(w)).get(GameState.getRoleId());
        Field timeout = role.getClass().getDeclaredField("escortTimeout");
        timeout.setAccessible(true);
        timeout.setLong(role, 0);
        Team.expireRefresh(team);
        exchangeUntil(() -> team.cellIndexOf(team.getPlayerUnit()) != 0);
        assertEquals(1, team.cellIndexOf(team.getPlayerUnit()));
        assertTrue(!team.isMoveTimeOver());
    }

    /** The pixels of the colour on the map drawn with its objects (yellow: the boxes of the figures without art). */
    private static int pixels(int colour)
    {
        javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(MainCanvas.screenWidth,
            MainCanvas.screenHeight);
        GameState.gameMap.draw(image.getGraphics(), true);
        int[] rgb = new int[MainCanvas.screenWidth * MainCanvas.screenHeight];
        image.getRGB(rgb, 0, MainCanvas.screenWidth, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        int n = 0;
        for (int i = 0; i < rgb.length; i++)
        {
            n += (rgb[i] & 0xFFFFFF) == colour ? 1 : 0;
        }
        return n;
    }

    /**
     * H8: the back key closes the escort grid, the next refresh brings it back open; the task
     * quit from the grid (#, confirmed), the role's figure is drawn on the map as before.
     */
    @Test
    void h8EscortGridComesBackAfterItsBackKeyAndTheFigureStaysAfterTheTask()
    {
        GameState.gameMap.update(GameState.player);
        int figures = pixels(0xFFFF00);
        enter(4);
        Team team = MainCanvas.getScreen();
        ScreenPanel grid = ScreenPanel.current();
        assertEquals(90, grid.getSlot());
        press(-7);
        assertNull(ScreenPanel.findById(90));
        Team.expireRefresh(team);
        exchangeUntil(() -> ScreenPanel.findById(90) != null);
        frames(1);
        assertEquals(grid, ScreenPanel.current());
        confirmNext();
        press(35);
        assertNull(MainCanvas.getScreen());
        ScreenPanel.closeAll();
        GameState.gameMap.update(GameState.player);
        assertTrue(figures > 0);
        assertEquals(figures, pixels(0xFFFF00));
    }

    /** H8: the grid's menu (its left soft key) leaves the running escort by its quit entry, confirmed; the grid goes with it. */
    @Test
    void h8EscortIsLeftByTheQuitEntryOfTheGridsMenu() throws ReflectiveOperationException
    {
        enter(4);
        press(-6);
        ScreenPanel menu = ScreenPanel.current();
        // "Характер", "Оборудование", "Почта", "Pet", "Инспектировать", "Комната Чата", "Чат ввод", the quit
        menu.getListView(2).select(7);
        confirmNext();
        menu.handleKey(53);
        assertNull(MainCanvas.getScreen());
        assertNull(ScreenPanel.findById(90));
        frames(1);
        assertEquals("\u6210\u529f\u9000\u51fa\u4efb\u52a1\uff0c\u62bc\u91d1\u4e0d\u9000\u8fd8\u3002", shown());
    }

    /** H8: the ambush fought, the map loaded again behind the grid (state 15) is started once the escort is left. */
    @Test
    void h8MapIsStartedWhenTheEscortIsLeftAfterItsAmbushBattle()
    {
        enter(4);
        ScreenPanel grid = ScreenPanel.current();
        grid.handleKey(56);
        ListUtil.sleep(2100);
        grid.handleKey(53);
        // "Сражаться"
        ScreenPanel.current().getListView(2).select(0);
        ScreenPanel.current().handleKey(53);
        exchangeUntil(() -> MainCanvas.state == 31);
        fight();
        exchangeUntil(() -> MainCanvas.state == 20);
        // won, the escort goes on; lost, its next refresh ends it: either way it is left here
        confirmNext();
        Team.handleCommand(9003, MainCanvas.getScreen(), -1);
        frames(1);
        // the town's ground and its wall (11, 13 down) are drawn, and the role steps down
        assertTrue(pixels(0x3A6B35) > 0 && pixels(0x555555) > 0);
        assertTrue(GameState.gameMap.step(GameState.player, (byte) 0, 4));
    }

    @Test
    void h10MiniGameIsPlayedUntilAKeyReturnsToTheWorld()
    {
        assertEquals("Мини-игра начинается.", enter(6));
        assertEquals(60, MainCanvas.state);
        frames(2);
        assertEquals(60, MainCanvas.state);
        press(53);
        frames(1);
        assertEquals(13, MainCanvas.state);
    }

    @Test
    void h2ArenaRefusesAChallengeWithoutRoundsAndIsLeftWithItsPoints() throws ReflectiveOperationException
    {
        enter(1);
        ScreenPanel arena = MainCanvas.arena.screen;
        arena.getNavigator().goToFirstPage();
        arena.getListView(20501).select(1);
        for (int i = 0; i < 5; i++)
        {
            ActionHandler.dispatchTroopAction(arena, 20513);
        }
        Player milana = (Player) arena.getListView(20501).selectedItem.getData();
        ActionHandler.dispatchTroopAction(arena, 20513);
        assertEquals("На сегодня бои на арене закончились.", shown());
        assertEquals(0, milana.arenaTries);
        // the five battles are not fought here: 10 points each won, 2 each lost
        NetClient.processResponses();
        GameState.pollStateChange();
        int points = GameState.player.arenaPoints;
        assertEquals(0, (points - 5 * 2) % 8);
        confirmNext();
        ActionHandler.dispatchTroopAction(arena, 20503);
        assertNull(MainCanvas.arena);
        assertEquals(points, GameState.player.arenaPoints);
        assertEquals(13, GameState.pollStateChange());
    }

    @Test
    void h9SiegeStrongholdIsTakenByAttacksAndATakenOneIsRefused() throws ReflectiveOperationException
    {
        assertEquals("Осада «Крепость Заречья» началась.", enter(5));
        assertEquals(62, MainCanvas.state);
        TeamRaid siege = MainCanvas.teamRaid;
        ListView strongholds = siege.panel.getListView(12001);
        strongholds.select(0);
        ActionHandler.dispatchCityAttack(siege.panel, 30201);
        assertEquals("Гарнизон потерял 7, осталось 5.", shown());
        frames(1);
        assertEquals(5, siege.getMonster(0).count);
        ActionHandler.dispatchCityAttack(siege.panel, 30201);
        assertEquals("Крепость взята! Ресурсы: железо 200 камень 100 медь 300", shown());
        frames(1);
        assertEquals(200, siege.ironUsed);
        ActionHandler.dispatchCityAttack(siege.panel, 30201);
        assertEquals("Крепость уже взята.", shown());
    }

    @Test
    void h9BattlefieldOpensWithItsSlotsAndShowsTheStrategiesOfTheRound() throws ReflectiveOperationException
    {
        assertEquals("Вы на поле битвы.", enter(7));
        assertEquals(51, MainCanvas.state);
        Summary war = MainCanvas.war;
        assertEquals(130, war.panel.getSlot());
        assertEquals("Северная застава", war.getName(1));
        assertTrue(war.isOpen(1) && !war.isOpen(4) && war.isReady());
        // the battle menu's "军事谋略": the strategies of the round (3) and those of later rounds
        ScreenPanel.showBattleMenu(war.panel);
        ScreenPanel.current().getListView(2).select(2);
        ScreenPanel.current().handleKey(53);
        ScreenPanel plans = ScreenPanel.current();
        assertEquals(135, plans.getSlot());
        assertEquals(2, war.plans.size());
        assertEquals(1, war.orders.size());
        assertEquals("/cFFFF00Боевой клич(1级)/p", ((UnitInfo) war.plans.elementAt(0)).getTitle());
        ScreenPanel.closeTop();
        // 5 on the second slot: its troop and the attack or garrison entry (30050)
        war.panel.getListView(13001).select(1);
        war.panel.handleKey(53);
        ScreenPanel slot = ScreenPanel.current();
        assertEquals(15, slot.getSlot());
        assertEquals("[30050, 30069, -1]", slot.getListView(2).getData().toString());
        ActionHandler.handleNationCommand(war.panel, 30050);
        assertEquals("Вы на поле 2.", shown());
        ScreenPanel.closeAll();
        // the battle menu's "视察战况": the situation, a row per slot
        ScreenPanel.showBattleMenu(war.panel);
        ScreenPanel.current().getListView(2).select(0);
        ScreenPanel.current().handleKey(53);
        ScreenPanel situation = ScreenPanel.current();
        assertEquals(143, situation.getSlot());
        assertEquals(12, situation.getListView(14304).size());
    }
}
