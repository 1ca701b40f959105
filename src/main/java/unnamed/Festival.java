package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The helper ("Помощник", command 11318: its HUD tile while GameState.isHelperOpen, its main-menu
 * entry and bag item while isActive): its screen (scene 46 of kind 15, this its PageNavigator
 * theme) lists what there is to do, and the festival hooks of the other screens.
 */
public class Festival {
    /** Portrait frame shown while a festival runs, or null. */
    public static Image festivalImage;

    /** Rows of the helper that open no command of ActionHandler.handleAction. */
    private static final int OFFLINE_TASKS = 1;
    private static final int GUIDE = 2;
    /** The helper's rows and what each opens: a command of ActionHandler.handleAction, or one of the above. */
    private static final String[] LABELS = {"Задачи", "Задание дня", "Оффлайн задачи", "Игры и мероприятия", "Руководство"};
    private static final int[] ACTIONS = {11207, 11350, OFFLINE_TASKS, 11216, GUIDE};

    /** Screen mode; 7 = opened after quests 2510/2211. */
    public int mode;

    /** Whether a festival is running: its portrait frame is there while it runs. */
    public static boolean isActive() {
        return festivalImage != null;
    }

    /**
     * Opens the helper's screen (tab and source, the helper item or command that opened it, do
     * not change it): one row for each of ACTIONS, the quests with the count of those taken; the
     * text greets the player, or after quests 2510/2211 (mode 7) points to what comes next.
     */
    public static void open(byte tab, Object source, Festival festival) {
        Player player = GameState.player;
        if (player == null) {
            return;
        }
        Vector rows = new Vector();
        Vector tags = new Vector();
        for (int i = 0; i < LABELS.length; i++) {
            int count = i == 0 && player.activeQuests != null ? player.activeQuests.length : 0;
            rows.addElement(new Object[] {LABELS[i], new Integer(count)});
            tags.addElement(new Integer(ACTIONS[i]));
        }
        rows.addElement(new Object[] {StringTable.getString(4)});
        tags.addElement(new Integer(-1));
        if (festival == null) {
            festival = new Festival();
        }
        PageNavigator navigator = new PageNavigator(null);
        navigator.setTheme(festival);
        String text = festival.mode == 7 ? "Задание выполнено! Чем займёмся дальше?" : "Чем займёмся, " + player.getName() + "?";
        ScreenPanel.createList("Помощник", text, rows, tags, null, (byte) 15, navigator);
    }

    /** Runs the helper's row: the helper closes and what the row opens comes up (-1 only closes). */
    public static void apply(ScreenPanel screen, Festival festival, int action) {
        screen.markDirty();
        if (action == OFFLINE_TASKS) {
            Quest3.openOfflineList(null);
        } else if (action == GUIDE) {
            ScreenPanel.openStrategyMenu((byte) 0);
        } else if (action > 0) {
            ActionHandler.handleAction(null, action, null);
        }
    }

    /**
     * Leads the player to a place (a task of the daily activity with subKind 1, a story section of
     * kind 1): map arg1, tile arg2 (x * 256 + y), walked to by the auto path, the map asked for
     * first when it is another.
     */
    public static void enter(int arg1, int arg2, Player player) {
        ScreenPanel.closeAll();
        GameState.goTo((short) arg1, (byte) (arg2 >> 8), (byte) arg2);
    }

    /**
     * Refreshes the festival marks of panel once the item menu is open over it: the key hint of
     * the panel (flag 16384) has passed to the menu (ActionHandler.showItemMenu).
     */
    public static void refresh(ScreenPanel panel) {
        panel.setFlag(false, 16384);
    }

    /** Refreshes the festival marks of screen after its action 2 or 3, while a festival runs. */
    public static void refreshFestival(ScreenPanel screen) {
        if (festivalImage != null)
            refresh(screen);
    }

    /**
     * Checks the festival item of the pending action of screen: a row taken while the guide's key
     * hint shows (flag 16384) moves the guide on to its next step.
     */
    public static void validate(ScreenPanel screen) {
        if (screen.hasFlag(16384)) {
            GameState.advanceGuide(GameState.guideStep + 1);
        }
    }

    /**
     * Ends the festival handling of screen's event: the guide's key hint of the screen (flag 16384)
     * has been followed.
     */
    public static void finish(ScreenPanel screen) {
        if (screen != null) {
            screen.setFlag(false, 16384);
        }
    }
}
