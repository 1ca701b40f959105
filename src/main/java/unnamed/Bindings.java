package unnamed;

import java.util.Vector;

/**
 * Name card of a player (scene 94) and the album state of the photo page (scene 33): name, hp
 * (the level), job, title, note (the signature), the card values, and the album's counter, sort,
 * search and refresh fields. The card editor (scene 155) picks the title (index, text), the
 * background (mode) and the theme (level) of the card.
 */
public class Bindings {
    /** Backgrounds and themes a card may take (1..COUNT). */
    private static final int COUNT = 4;
    /** Icon of the blank card frame; backgrounds 1..COUNT follow it, then themes 1..COUNT. */
    private static final int CARD_ICONS = 900;

    public String name = "";
    public int hp;
    public byte job;
    public String title = "";
    public String note = "";
    public String value = "";
    public String description = "";
    public String extraText = "";
    public short index = -1;
    public String text = "";
    public byte mode;
    public byte level;
    public String counterText = "";
    public int sortIndex;
    public String searchText = "";
    public long refreshTime;

    /** The card of the player as it stands: its name, level, class and worn title; nothing picked yet. */
    public static Bindings of(Player player) {
        Bindings card = new Bindings();
        card.name = player.getName();
        card.hp = player.getLevel();
        card.job = player.getJob();
        card.title = player.getTitle();
        card.text = card.title;
        card.value = String.valueOf(player.getId());
        return card;
    }

    /** The time left until the album's next refresh, or nothing once it is due. */
    public static String of(long refreshTime) {
        long left = refreshTime - System.currentTimeMillis();
        return refreshTime <= 0 || left <= 0 ? "" : Localizer.formatTime(left);
    }

    /** "Выберите название": the titles of the player (20413); the pick becomes the card's title. */
    public static void openBind(ScreenPanel parent) {
        Achievement.showChoiceDialog(parent, Achievement.loadChoices());
    }

    /** "Выберите фон": the backgrounds (a list of kind 22; the pick is the card's mode). */
    public static void openUnbind(ScreenPanel parent) {
        showChoices(parent, "Фон ", 22, 1);
    }

    /** "Выберите тему": the themes (a list of kind 24; the pick plus one is the card's level). */
    public static void openStatus(ScreenPanel parent) {
        showChoices(parent, "Тема ", 24, 0);
    }

    /** A list of the COUNT choices labelled label 1..COUNT, with the values first.. over parent. */
    private static void showChoices(ScreenPanel parent, String label, int kind, int first) {
        String[] labels = new String[COUNT + 1];
        Vector values = new Vector();
        labels[0] = StringTable.getString(4);
        values.addElement(null);
        for (int i = 1; i <= COUNT; i++) {
            labels[i] = label + i;
            values.addElement(new Integer(first + i - 1));
        }
        ScreenPanel.createSimple(labels, values, -1, ActionHandler.getInstance(), (short) kind, parent);
    }

    /** The background picture of the card; the blank frame while none is picked. */
    public IconRef getPrimaryIcon() {
        return IconRef.load(CARD_ICONS + this.mode, true);
    }

    /** The theme picture of the card; the blank frame while none is picked. */
    public IconRef getSecondaryIcon() {
        return IconRef.load(this.level > 0 ? CARD_ICONS + COUNT + this.level : CARD_ICONS, true);
    }

    /** How many parts of the card are picked: title, background, theme, signature. */
    public int getTotal() {
        return (this.index >= 0 ? 1 : 0) + (this.mode > 0 ? 1 : 0) + (this.level > 0 ? 1 : 0)
            + (ListUtil.isEmpty(this.note) ? 0 : 1);
    }

    /** A made card may be made again with new picks. */
    public boolean canRegenerate() {
        return isBound();
    }

    /** The card can be made: its background and its theme are picked. */
    public boolean isBound() {
        return this.mode > 0 && this.level > 0;
    }

    /** "Изменить подпись": the signature typed in a form; the card editor shows it. */
    public void verify(ScreenPanel parent) {
        Packet values = Calculator.submit(Calculator.create("Подпись", this.note));
        if (values == null) {
            return;
        }
        this.note = values.readString().trim();
        if (parent != null) {
            parent.notifyHandler(50);
        }
    }
}
