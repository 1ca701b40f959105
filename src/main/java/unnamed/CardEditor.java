package unnamed;

/**
 * The profile-card editor (scene 155): the card of the navigator's bindings as picked so far. It
 * is drawn when the screen opens and again on event 50, after each pick.
 */
public final class CardEditor {
    private CardEditor() {
    }

    /** Fills the card editor of owner from its bindings: name and level, class, title, background, theme, signature. */
    public static void open(ScreenPanel owner) {
        PageNavigator nav;
        Bindings card;
        if (owner == null || (nav = owner.getNavigator()) == null || (card = nav.getBindings()) == null) {
            return;
        }
        set(owner, 15501, card.name + "  " + Localizer.format(StringTable.getString(177), card.hp + ""));
        set(owner, 15502, ConstantTables.jobName(card.job));
        set(owner, 15503, "Название: " + (ListUtil.isEmpty(card.text) ? "-" : card.text));
        set(owner, 15504, "Фон: " + (card.mode > 0 ? String.valueOf(card.mode) : "-"));
        set(owner, 15505, "Тема: " + (card.level > 0 ? String.valueOf(card.level) : "-"));
        set(owner, 15506, "Подпись: " + (ListUtil.isEmpty(card.note) ? "-" : card.note));
        owner.center();
    }

    private static void set(ScreenPanel owner, int id, String text) {
        Tile view = owner.getChildById(id);
        if (view != null) {
            view.setText(text);
        }
    }
}
