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

    public static void run(Callback npc, Object[] args) {
        throw new IllegalStateException("unwritten");
    }

    public static void runQuest(Player player, Quest3 quest, Callback npc, byte mode) {
        throw new IllegalStateException("unwritten");
    }

    public static void invoke(Player player, Quest3 quest, Callback npc, byte mode, ScreenPanel screen) {
        throw new IllegalStateException("unwritten");
    }

    public static void openMail(MailMessage mail) {
        throw new IllegalStateException("unwritten");
    }

    public static void offerQuest(Quest3 quest, Callback npc) {
        throw new IllegalStateException("unwritten");
    }

    public static void showQuestDialog(Player player, Quest3 quest, Callback npc, byte mode) {
        throw new IllegalStateException("unwritten");
    }

    public static void showQuestDialogOver(Player player, Quest3 quest, Callback npc, byte mode, ScreenPanel parent) {
        throw new IllegalStateException("unwritten");
    }
}
