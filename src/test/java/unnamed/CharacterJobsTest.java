package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.hz.GameMIDlet;

/**
 * The character jobs (C1-C12) from the menu command a user's key reaches, through the screens and
 * their keys, against the stand-in server (stubs/world.txt) started in-process; Ратибор plays.
 */
class CharacterJobsTest
{
    private StandIn standIn;
    private Display display;

    @BeforeAll
    static void boot()
    {
        StandIn.boot();
    }

    @BeforeEach
    void enter() throws IOException
    {
        display = GameMIDlet.display;
        if (GameMIDlet.instance == null)
        {
            new GameMIDlet();
        }
        standIn = StandIn.start();
        standIn.logIn();
        StandIn.enterWorld(StandIn.role("Ратибор"));
        // a state without an update of its own: the modal dialogs run frames of input only
        MainCanvas.state = 0;
        MainCanvas.instance = new MainCanvas();
        // no key held from an earlier test repeats on the screens
        MainCanvas.keyDown = 0;
    }

    @AfterEach
    void leave()
    {
        ScreenPanel.closeAll();
        MainCanvas.state = 1;
        MainCanvas.instance = null;
        GameMIDlet.display = display;
        NetClient.close();
        GameState.clearSession();
        GameState.pollStateChange();
        standIn.stop();
    }

    /** The keys pressed on the top screen, each followed by the frames that close the screens it closed. */
    private static ScreenPanel keys(int... keys)
    {
        for (int key : keys)
        {
            ScreenPanel.current().handleKey(key);
            do
            {
                ScreenPanel.processInput();
            }
            while (ScreenPanel.current() != null && ScreenPanel.current().hasFlag(2));
        }
        return ScreenPanel.current();
    }

    /** The key is pressed on the next modal dialog (ScreenPanel.runDialog) until it closes. */
    private static void answer(int key)
    {
        ScreenPanel before = ScreenPanel.current();
        Thread answer = new Thread(() -> {
            for (int i = 0; i < 3000; i++)
            {
                ScreenPanel top = ScreenPanel.current();
                if (top != null && top != before && top.getSlot() == 14)
                {
                    while (!top.hasFlag(2))
                    {
                        MainCanvas.keyCode = key;
                        ListUtil.sleep(20);
                    }
                    return;
                }
                ListUtil.sleep(10);
            }
        });
        answer.setDaemon(true);
        answer.start();
    }

    /** Selects the row of the list whose data is the skill of that id. */
    private static void selectSkill(ListView rows, int id)
    {
        for (int i = 0; i < rows.size(); i++)
        {
            Object data = rows.getChildAt(i).getData();
            if (data instanceof Skill && ((Skill) data).id == id)
            {
                rows.select(i);
                return;
            }
        }
        throw new AssertionError("no skill " + id);
    }

    /** Picks the entry of the option dialog (scene 15) with that label. */
    private static ScreenPanel option(String label)
    {
        ListView options = ScreenPanel.current().getListView(2);
        for (int i = 0; i < options.size(); i++)
        {
            if (label.equals(((TextView) options.getChildAt(i)).getText()))
            {
                options.select(i);
                return keys(53);
            }
        }
        StringBuilder all = new StringBuilder(ScreenPanel.current().getSlot() + ":");
        for (int i = 0; i < options.size(); i++)
        {
            all.append(' ').append(((TextView) options.getChildAt(i)).getText());
        }
        throw new AssertionError("no option " + label + " in " + all);
    }

    /** The value a bar (NumberWidget) of the screen shows. */
    private static int bar(ScreenPanel screen, int id) throws ReflectiveOperationException
    {
        java.lang.reflect.Field value = NumberWidget.class.getDeclaredField("value");
        value.setAccessible(true);
        return value.getInt(screen.getChildById(id));
    }

    /** The role enters the world again: what the stand-in kept arrives anew. */
    private void enterAgain()
    {
        ScreenPanel.closeAll();
        NetClient.close();
        standIn.logIn();
        StandIn.enterWorld(StandIn.role("Ратибор"));
    }

    /** Main menu "Перс" -> "Имущество": 8 enters the attributes, 6 twice gives strength two points, 5 and 5 save. */
    @Test
    void c1AttributePointsAreAssignedAndKept()
    {
        ActionHandler.dispatchNoContext(11209);
        ScreenPanel screen = ScreenPanel.current();
        assertEquals(3, screen.getSlot());
        assertEquals("4", ((TextView) screen.getChildById(6)).getText());
        assertEquals(14, keys(56, 54, 54, 53).getSlot());
        assertEquals(screen, keys(53));
        assertEquals("2", ((TextView) screen.getChildById(6)).getText());
        enterAgain();
        assertEquals(2, GameState.player.getStat(4));
        assertEquals(26, GameState.player.getStat(6));
    }

    /** No point is given beyond the free ones; a taken point costs aurea, a back key undoes the round. */
    @Test
    void c1PointsStayWithinTheFreeOnesAndAreUndone()
    {
        ActionHandler.dispatchNoContext(11209);
        Player hero = GameState.player;
        keys(56, 54, 54, 54, 54, 54, 54);
        assertEquals(0, hero.getStat(4));
        assertEquals(28, hero.getStat(6));
        keys(-7);
        assertEquals(14, ScreenPanel.current().getSlot());
        keys(-7);
        assertEquals(4, hero.getStat(4));
        assertEquals(24, hero.getStat(6));
        enterAgain();
        assertEquals(24, GameState.player.getStat(6));
    }

    /**
     * Tab "Навыки" of the character screen: skill 102 leaves the auto order (20401), skill 101
     * drops a level after the confirmation (20402) and gives its skill points back.
     */
    @Test
    void c2SkillsLeaveTheOrderAndDropALevel()
    {
        ActionHandler.dispatchNoContext(11209);
        ScreenPanel screen = keys(54, 54, 56);
        ListView rows = screen.getListView(38);
        Player hero = GameState.player;
        assertTrue(hero.indexOfShortcut(102) >= 0);
        selectSkill(rows, 102);
        keys(53);
        assertEquals(15, option(StringTable.getString(12)).getSlot());
        assertTrue(hero.indexOfShortcut(102) < 0);
        assertEquals("Мощный удар", ((TextView) ((Cache) rows.getChildAt(3)).findChild(3102)).getText());
        keys(-7);
        selectSkill(rows, 101);
        keys(53);
        answer(53);
        option("Отказаться от");
        assertEquals(1, hero.getSkill(101).level);
        assertEquals(10, hero.getStat(5));
        enterAgain();
        assertEquals(1, GameState.player.getSkill(101).level);
        assertTrue(GameState.player.indexOfShortcut(102) < 0);
    }

    /**
     * "Использование" (11104) on the skill book of bag slot 35 reaches Skill.tryLearnSkill: the
     * offer (14007) is confirmed with 5 and skill 102 goes up a level (14008), the book is used.
     */
    @Test
    void c3ABookTeachesItsSkill()
    {
        Player hero = GameState.player;
        Item2 book = hero.inventory.getItem(35);
        assertEquals(1, hero.getSkill(102).level);
        ActionHandler.dispatchNoContext(11209);
        answer(53);
        assertTrue(Skill.tryLearnSkill(ScreenPanel.current(), book, false, null, null));
        assertEquals(2, hero.getSkill(102).level);
        assertNull(hero.inventory.getItem(35));
        enterAgain();
        assertEquals(2, GameState.player.getSkill(102).level);
        assertNull(GameState.player.inventory.getItem(35));
    }

    /**
     * System menu entries 11301 and 11258 switch auto-fight off (14010) and on (14009); on needs
     * the auto skill chosen on the skill list ("Настройка автоматического бой" of skill 101).
     */
    @Test
    void c4AutoFightIsSwitchedWithItsSkill()
    {
        Player hero = GameState.player;
        assertEquals(101, hero.autoSkillId);
        ActionHandler.dispatchNoContext(11301);
        assertEquals(-1, hero.autoSkillId);
        keys(-7);
        ActionHandler.dispatchNoContext(11258);
        assertEquals(-1, hero.autoSkillId);
        assertEquals(7, ScreenPanel.current().getSlot());
        keys(-7);
        ActionHandler.dispatchNoContext(11209);
        selectSkill(keys(54, 54, 56).getListView(38), 101);
        keys(53);
        option("Настройка автоматического бой");
        assertEquals(101, hero.autoSkillId);
        enterAgain();
        assertEquals(101, GameState.player.autoSkillId);
        ActionHandler.dispatchNoContext(11301);
        enterAgain();
        assertEquals(-1, GameState.player.autoSkillId);
    }

    /**
     * The event "Титулы" of the events tab (HUD tile 11358, 16004) runs its command 11255 for a VIP
     * only: the role's titles (20413) over the window; "Охотник на волков" is confirmed with 5 and
     * worn (20414), "Отмена название" takes it off again.
     */
    @Test
    void c5ATitleIsWornAndTakenOff()
    {
        ActionHandler.dispatchNoContext(11358);
        ScreenPanel events = ScreenPanel.current();
        ListView rows = events.getListView(8102);
        for (int i = 0; i < rows.size(); i++)
        {
            if ("Титулы".equals(((DialogMenu) rows.getChildAt(i).getData()).title))
            {
                rows.select(i);
            }
        }
        keys(53);
        option("Вводить");
        assertEquals(events, ScreenPanel.current());
        Item2 card = new Item2();
        card.expireTime = System.currentTimeMillis() + 60000;
        GameState.player.inventory.setItem(card, 17);
        keys(53);
        option("Вводить");
        assertEquals(4, ScreenPanel.current().getListView(2).size());
        answer(53);
        option("Охотник на волков");
        assertEquals("Охотник на волков", GameState.player.getTitle());
        assertEquals(10, GameState.player.titleStat2);
        enterAgain();
        ActionHandler.dispatchNoContext(11255);
        answer(53);
        option("Отмена название");
        assertEquals("", GameState.player.getTitle());
    }

    /**
     * Character sub-menu "Достижение" (11220): the achievements reached (11083); 5 on "Охотник"
     * shows it, "Получайте награды" claims its reward (20412) and it is no longer to be claimed.
     */
    @Test
    void c6AnAchievementIsBrowsedAndItsRewardClaimed()
    {
        ActionHandler.dispatchNoContext(11220);
        ScreenPanel page = ScreenPanel.current();
        assertEquals(115, page.getSlot());
        ListView rows = page.getListView(11501);
        Achievement hunter = (Achievement) rows.getChildAt(1).getData();
        assertEquals("Охотник", hunter.getDisplayName());
        assertTrue(hunter.reloadable);
        keys(56, 53);
        assertEquals(15, ScreenPanel.current().getSlot());
        option(StringTable.getString(67));
        StandIn.exchange();
        assertFalse(((Achievement) rows.getChildAt(1).getData()).reloadable);
        assertEquals(125, GameState.player.getStat(11));
        enterAgain();
        assertEquals(125, GameState.player.getStat(11));
        assertEquals(21, GameState.player.inventory.getItem(32).getQuantity());
    }

    /**
     * Main menu "Статус" (11284) while the card transformation of the world entry is in effect:
     * its attributes, skills and time; "back" keeps it, the cancel entry ends it (11142) and then
     * the status shows the plain attributes.
     */
    @Test
    void c7TheStatusShowsTheTransformationWhichIsCancelled()
    {
        Player hero = GameState.player;
        assertTrue(hero.hasPendingStatus());
        ActionHandler.dispatchNoContext(11284);
        assertEquals(15, ScreenPanel.current().getSlot());
        option(StringTable.getString(4));
        assertNull(ScreenPanel.current());
        assertNotNull(hero.transform);
        ActionHandler.dispatchNoContext(11284);
        option("Отменить действие преображение карты");
        StandIn.exchange();
        assertNull(hero.transform);
        assertFalse(hero.hasPendingStatus());
        ActionHandler.dispatchNoContext(11284);
        assertEquals(7, ScreenPanel.current().getSlot());
        enterAgain();
        assertNull(GameState.player.transform);
    }

    /**
     * Main menu "Pet" (11203): the pets (22305) with their levels; "Играть" sends the fox out
     * (WORLD_OP 4), "Подробный" opens it (scene 52) with its values, "Релиз" asks first and a "no"
     * keeps it.
     */
    @Test
    void c8PetsAreListedSentOutAndShown() throws ReflectiveOperationException
    {
        ActionHandler.dispatchNoContext(11203);
        ScreenPanel list = ScreenPanel.current();
        assertEquals(61, list.getSlot());
        ListView rows = list.getListView(6101);
        ComposeRequest fox = (ComposeRequest) rows.getChildAt(0).getData();
        assertEquals("Рыжий лис", fox.getName());
        assertEquals("Сокол", ((ComposeRequest) rows.getChildAt(1).getData()).getName());
        assertTrue(((TextView) ((Cache) rows.getChildAt(0)).findChild(30004)).getText().startsWith("5класс"));
        keys(53);
        option("Играть");
        assertEquals(fox, GameState.player.getCompanion());
        assertEquals("出战中", ((TextView) ((Cache) rows.getChildAt(0)).findChild(30025)).getText());
        keys(53);
        option("Подробный");
        ScreenPanel pet = ScreenPanel.current();
        assertEquals(52, pet.getSlot());
        assertEquals("Рыжий лис", ((TextView) pet.getChildById(52)).getText());
        // its aptitudes and free points, as the world gives them
        assertEquals(62, bar(pet, 80));
        assertEquals(48, bar(pet, 81));
        assertEquals(3, bar(pet, 6));
        keys(-7);
        assertEquals(list, ScreenPanel.current());
        keys(53);
        answer(-7);
        option("Релиз");
        enterAgain();
        Player hero = GameState.player;
        assertEquals(2, ComposeRequest.listFor(hero).size());
        assertEquals("Рыжий лис", hero.getCompanion().getName());
    }

    /**
     * "Наемник" (11336) of Милана's target menu (a tap on her): her profile (22300) with her
     * mercenary, shown to look at (scene 62, type 3: no buttons); a role without one gets the warning.
     */
    @Test
    void c9AnotherRolesMercenaryIsShown()
    {
        MenuScreens.showTargetMenu(null, GameState.player, new GameObject(2001, "Милана"), true);
        ScreenPanel mercenary = option("Наемник");
        assertEquals(62, mercenary.getSlot());
        assertEquals(3, mercenary.getType());
        assertEquals("Лучница Велена", ((TextView) mercenary.getChildById(52)).getText());
        assertEquals(0, mercenary.getListView(59).size());
        keys(-7);
        assertNull(ScreenPanel.current());
        MenuScreens.showTargetMenu(null, GameState.player, new GameObject(1002, "Ярослава"), true);
        assertEquals(7, option("Наемник").getSlot());
    }

    /**
     * "Pet" -> "Наемник" (11213): the mercenary and the free place; "Остальные" lets him rest
     * (22314), "Подробный" opens him (scene 62) with his buttons, the free place opens nothing, "Пожар"
     * dismisses him (20525).
     */
    @Test
    void c10MercenariesFightAndAreDismissed()
    {
        ActionHandler.dispatchNoContext(11213);
        ScreenPanel list = ScreenPanel.current();
        assertEquals(61, list.getSlot());
        ListView rows = list.getListView(6101);
        Mount vyshata = (Mount) rows.getChildAt(0).getData();
        assertEquals("Дружинник Вышата", vyshata.getName());
        assertTrue(((Mount) rows.getChildAt(1).getData()).isPlaceholder());
        keys(53);
        option("Остальные");
        assertEquals(1, vyshata.fightType);
        keys(53);
        option("Подробный");
        assertEquals(62, ScreenPanel.current().getSlot());
        assertEquals(2, ScreenPanel.current().getListView(59).size());
        keys(-7, 56, 53);
        assertEquals(list, option("Подробный"));
        keys(50, 53);
        option("Пожар");
        enterAgain();
        ActionHandler.dispatchNoContext(11213);
        assertTrue(((Mount) ScreenPanel.current().getListView(6101).getChildAt(0).getData()).isPlaceholder());
    }

    /**
     * Character sub-menu "Монстр Руководство" (11218): the guide (22307) names the monsters met
     * and hides the others, with the share met; the left soft key keeps those met only.
     */
    @Test
    void c11TheMonsterGuideShowsTheMonstersMet()
    {
        ActionHandler.dispatchNoContext(11218);
        ScreenPanel guide = ScreenPanel.current();
        assertEquals(82, guide.getSlot());
        ListView rows = guide.getListView(8201);
        assertEquals("1.   Серый волк", ((TextView) ((Cache) rows.getChildAt(0)).findChild(8203)).getText());
        assertEquals("3.   ？？？", ((TextView) ((Cache) rows.getChildAt(2)).findChild(8203)).getText());
        assertEquals("66%", ((TextView) guide.getChildById(8206)).getText());
        keys(53);
        assertTrue(((GameObject) rows.getChildAt(0).getData()).hasStateBit(64));
        keys(-6);
        assertEquals("2.   Лесной кабан", ((TextView) ((Cache) rows.getChildAt(1)).findChild(8203)).getText());
        assertNull(rows.getChildAt(2).getData());
    }

    /**
     * Character sub-menu "Визитная карточка" (11223): the card editor; the card is not made while
     * its theme is missing; background, theme, title (20413) and signature are picked and the
     * card is made (scene 94).
     */
    @Test
    void c12TheNameCardIsPickedAndMade()
    {
        ActionHandler.dispatchNoContext(11223);
        ScreenPanel editor = ScreenPanel.current();
        assertEquals(155, editor.getSlot());
        assertTrue(editor.getChildById(15501).text.startsWith("Ратибор"));
        keys(53);
        option("Выберите фон");
        option("Фон 2");
        assertEquals("Фон: 2", editor.getChildById(15504).text);
        keys(53);
        assertEquals(editor, option("Создание бизнес-карты"));
        keys(53);
        option("Выберите тему");
        option("Тема 1");
        keys(53);
        option("Выберите название");
        option("Охотник на волков");
        assertEquals("Название: Охотник на волков", editor.getChildById(15503).text);
        keys(53);
        Thread sign = new Thread(() -> {
            for (int i = 0; i < 3000 && !(GameMIDlet.display.getCurrent() instanceof Form
                && "Подпись".equals(((Form) GameMIDlet.display.getCurrent()).getTitle())); i++)
            {
                ListUtil.sleep(10);
            }
            Form form = (Form) GameMIDlet.display.getCurrent();
            ((TextField) form.get(0)).setString("За Светлоград!");
            Calculator.current.commandAction(new Command("", Command.OK, 1), form);
        });
        sign.setDaemon(true);
        sign.start();
        option("Изменить подпись");
        assertEquals("Подпись: За Светлоград!", editor.getChildById(15506).text);
        keys(53);
        ScreenPanel card = option("Создание бизнес-карты");
        assertEquals(94, card.getSlot());
        assertEquals("Ратибор", ((TextView) card.getChildById(9405)).getText());
        assertEquals("За Светлоград!", ((TextView) card.getChildById(9407)).getText());
    }

    /**
     * The stand-in refuses what the character may not have: more attribute points than free
     * (20013), a skill from an item that teaches none (14007/14008), a title the role does not
     * own (20414); the character stays as it was.
     */
    @Test
    void refusedChangesLeaveTheCharacterAsItWas()
    {
        java.util.Vector changes = new java.util.Vector();
        changes.addElement(new short[] {6, 5});
        assertTrue(NetClient.send(NetClient.build(changes)));
        Item2 skin = GameState.player.inventory.getItem(30);
        ActionHandler.dispatchNoContext(11209);
        answer(53);
        Skill.tryLearnSkill(ScreenPanel.current(), skin, false, null, null);
        assertTrue(NetClient.send(NetClient.createUseTitleRequest(99)));
        assertEquals("Новобранец", NetClient.receive().readString());
        enterAgain();
        Player hero = GameState.player;
        assertEquals(4, hero.getStat(4));
        assertEquals(24, hero.getStat(6));
        assertEquals(12, hero.inventory.getItem(30).getQuantity());
        assertEquals(2, hero.skills.size());
    }
}
