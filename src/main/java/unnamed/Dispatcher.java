package unnamed;

import java.util.Vector;

/**
 * Task/function tree of scene 102 (list 10201): each node has a title, a status text and its
 * children. The statics hold the recharge switch used by mail.
 */
public class Dispatcher {
    public static boolean rechargeEnabled;

    public boolean expanded;
    public String title = "";
    public String status = "";
    public Vector children = new Vector();

    /**
     * The recharge tree below parent (the root with root set; 11218, openQuestPanel), or null when
     * there is none, which its callers report. Its channels are the billing service's, which is not
     * rebuilt (README): this build knows none, so there is no tree.
     */
    public static Dispatcher build(Dispatcher parent, boolean root, boolean expanded) {
        return null;
    }

    /**
     * The top-up of a mail's recharge action (11364): with confirm the player is asked first (the
     * text), then the top-up form opens (RankEntry.open).
     */
    public static void startRecharge(boolean confirm, String text) {
        if (confirm && ScreenPanel.showDialogTyped(StringTable.getString(15), text, 3) != 10) {
            return;
        }
        RankEntry.open(null);
    }

    public Vector getChildren() {
        return children;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }
}
