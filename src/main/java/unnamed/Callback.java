package unnamed;

import java.util.Vector;

/**
 * A non-player character on the map: the quest giver of Quest3, the renderer slot of
 * PageNavigator (its name and dialog text head the quest lists).
 */
public class Callback extends GameObject {
    /** Greeting shown above the NPC's quest list. */
    public String dialogText = "";
    /** The quests this NPC offers (Quest3). */
    public Vector quests;

    public final Quest3 getQuest(short id) {
        if (this.quests == null)
            return null;
        for (int i = 0; i < this.quests.size(); i++) {
            Quest3 q = (Quest3) this.quests.elementAt(i);
            if (q != null && q.getId() == id)
                return q;
        }
        return null;
    }

    /**
     * A row of the NPC's function list (screen mode 1): {Integer action, ...}; the action runs
     * through the central switch with the NPC as its object.
     */
    public static void run(Callback npc, Object[] args) {
        if (args == null || args.length == 0 || !(args[0] instanceof Integer))
            return;
        ActionHandler.handleAction(ScreenPanel.current(), ((Integer) args[0]).intValue(), npc);
    }

    /** A quest picked in the NPC's quest list (screen mode 2): its dialog over the list. */
    public static void runQuest(Player player, Quest3 quest, Callback npc, byte mode) {
        showQuestDialogOver(player, quest, npc, mode, ScreenPanel.current());
    }

    /**
     * A mail with flag 8 opens as a dialog: its body, its attachments as rewards and the mail's
     * actions (screen mode 11, handled by MailMessage.handleAction).
     */
    public static void openMail(MailMessage mail) {
        if (mail == null)
            return;
        Vector labels = new Vector();
        Vector codes = new Vector();
        MailMessage.addActions(mail, labels, codes);
        labels.addElement(StringTable.getString(4));
        codes.addElement(new Integer(-1));
        PageNavigator nav = new PageNavigator(null);
        nav.setIndexer(mail);
        ScreenPanel.createList(mail.getTitle(true), mail.getDisplayBody(true), toRows(labels), codes, mail.attachments, (byte) 11, nav);
    }

    /** The NPC offers the quest: its dialog (mode 3) on top of the screens. */
    public static void offerQuest(Quest3 quest, Callback npc) {
        showQuestDialogOver(GameState.player, quest, npc, (byte) 3, null);
    }

    public static void showQuestDialog(Player player, Quest3 quest, Callback npc, byte mode) {
        showQuestDialogOver(player, quest, npc, mode, null);
    }

    /**
     * The quest's text, its rewards and the commands its state allows (Quest3.getStatus, for the
     * challenge task Quest.getTaskStatus): 0 complete, 1 active (abandon), 2 open (accept at the
     * NPC; without one it is started, 11024); timed quests can be refreshed. The dialog's
     * navigator carries the NPC, the player and the quest for Quest3.handleAction.
     */
    public static void showQuestDialogOver(Player player, Quest3 quest, Callback npc, byte mode, ScreenPanel parent) {
        if (quest == null || player == null)
            return;
        Vector labels = new Vector();
        Vector codes = new Vector();
        byte status = quest.isTimed() ? ((Quest) quest).getTaskStatus() : quest.getStatus(player);
        if (status == 0 && npc != null || status == 0 && quest.isTimed()) {
            labels.addElement(StringTable.getString(28));
            codes.addElement(new Integer(11026));
        }
        if (status == 2) {
            labels.addElement(StringTable.getString(27));
            codes.addElement(new Integer(npc == null && !quest.isTimed() ? 11024 : 11023));
        }
        if (status <= 1) {
            labels.addElement(StringTable.getString(29));
            codes.addElement(new Integer(11025));
        }
        if (quest.isTimed()) {
            labels.addElement(StringTable.getString(31));
            codes.addElement(new Integer(11030));
        }
        labels.addElement(StringTable.getString(4));
        codes.addElement(new Integer(-1));
        PageNavigator nav = new PageNavigator(null);
        nav.setRenderer(npc);
        nav.setListener(player);
        nav.setSorter(quest);
        ScreenPanel.createList(npc != null ? npc.getName() : quest.title, quest.describe(true), toRows(labels), codes, quest.rewards, mode, nav, parent);
    }

    private static Vector toRows(Vector labels) {
        Vector rows = new Vector();
        for (int i = 0; i < labels.size(); i++)
            rows.addElement(new Object[] { labels.elementAt(i) });
        return rows;
    }
}
