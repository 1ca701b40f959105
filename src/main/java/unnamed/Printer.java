package unnamed;

/**
 * Login lottery (scene 160, list 16001, entries 16002-16017). The statics hold the lottery state;
 * each entry shows either its item or its text.
 */
public class Printer {
    public static boolean enabled;
    /** Selected index of list 16001 when an entry was last shown. */
    public static int returnTarget;

    /** True when the entry holds an item; otherwise its text is shown. */
    public boolean hasItem;
    public Item2 item;
    public String text = "";

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * The day's draw of the login lottery (its menu's "Лотерея"): request 22421; the reply is b
     * status (negative: S message, shown), then the cards as fill reads them and S the prize,
     * shown. The cards of the open lottery screen (160) turn face up.
     */
    public static void close() {
        Packet reply;
        if (!Platform.isReady() || !NetClient.send(new Packet(22421)) || (reply = NetClient.receive()) == null) {
            return;
        }
        if (reply.readByte() < 0) {
            ScreenPanel.openWarnDialog(reply.readString());
            return;
        }
        fill(ScreenPanel.findById(160), reply);
        ScreenPanel.openWarnDialog(reply.readString());
    }

    /**
     * Reads the cards into the lottery screen: B drawn today (enabled), b n, n x (B hasItem,
     * [R1 the item], S text); card i is the check box 16002 + i, showing its item face up.
     */
    static void fill(ScreenPanel screen, Packet p) {
        enabled = p.readBoolean();
        int n = p.readByte();
        for (int i = 0; i < n; i++) {
            Printer card = new Printer();
            card.hasItem = p.readBoolean();
            if (card.hasItem) {
                card.item = Item2.readFull(p);
            }
            card.text = p.readString();
            CheckBoxView view = screen == null ? null : (CheckBoxView) screen.getChildById(16002 + i);
            if (view != null) {
                view.setData(card);
                view.setIcon(card.hasItem ? card.item.image : -1, card.hasItem ? card.item.rarity : -1);
            }
        }
    }
}
