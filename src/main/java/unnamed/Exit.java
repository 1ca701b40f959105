package unnamed;

import java.util.Vector;

/**
 * The daily activity of the function window (tab 16, scene 169; PageNavigator importer slot). The
 * root holds the activity points, the rules text (description), the chests (items, list 16902)
 * and the tasks (rewards, list 16910). A chest has its status (0 not yet, 1 claimable, 2
 * claimed), the activity it needs (points), the claim target (request 14554) and what it holds
 * (description); a task has its progress toward its goal, the activity it gives (reward), its
 * description and where it leads (kind, subKind, arg1, arg2, autoOpen).
 */
public class Exit {
    /** ACTIVITY: the daily activity of the character. */
    private static final int ACTIVITY_REQUEST = 22211;

    public Vector items;
    public Vector rewards;
    public int activity;

    public int status;
    public int points;
    public long target;
    public int progress;
    public int goal;
    public int reward;
    public String description = "";
    public byte kind;
    public byte subKind;
    public int arg1;
    public int arg2;
    public boolean autoOpen;

    /**
     * Loads the activity of the player for the window: request 22211; the reply is i activity, S
     * rules, b n, n x chest (i target, i points, b status, S contents), b m, m x task (S
     * description, i progress, i goal, i reward, b kind, b subKind, i arg1, i arg2, B autoOpen).
     * Null when the server cannot be reached.
     */
    public static Exit createDefault() {
        Packet reply;
        if (!NetClient.send(new Packet(ACTIVITY_REQUEST)) || (reply = NetClient.receive()) == null) {
            return null;
        }
        Exit root = new Exit();
        root.activity = reply.readInt();
        root.description = reply.readString();
        root.items = new Vector();
        for (int n = reply.readByte(); n > 0; n--) {
            Exit chest = new Exit();
            chest.target = reply.readInt();
            chest.points = reply.readInt();
            chest.status = reply.readByte();
            chest.description = reply.readString();
            root.items.addElement(chest);
        }
        root.rewards = new Vector();
        for (int n = reply.readByte(); n > 0; n--) {
            Exit task = new Exit();
            task.description = reply.readString();
            task.progress = reply.readInt();
            task.goal = reply.readInt();
            task.reward = reply.readInt();
            task.kind = reply.readByte();
            task.subKind = reply.readByte();
            task.arg1 = reply.readInt();
            task.arg2 = reply.readInt();
            task.autoOpen = reply.readBoolean();
            root.rewards.addElement(task);
        }
        return root;
    }

    /**
     * The chest picked in list 16902 (command 16904): what it holds and the activity it needs; a
     * claimable one is claimed (command 16909) once the player agrees.
     */
    public static void applyExit(Exit exit, ScreenPanel screen) {
        String text = Localizer.format("%U: %U", new String[] {exit.points + "", exit.description});
        if (exit.status != 1) {
            ScreenPanel.openWarnDialog(text);
        } else if (ScreenPanel.showDialogTyped(StringTable.getString(67), text, 3) == 10) {
            ActionHandler.handleCommand(screen, 16909, null);
        }
    }

    /** The rules of the activity (key 6 on its tab). */
    public static void open(ScreenPanel screen) {
        Exit root = screen.getNavigator().getImporter();
        if (root != null) {
            ScreenPanel.openWarnDialog(root.description);
        }
    }

    /**
     * Every chest of the activity, the activity each needs and what it holds (command 16908), in a
     * dialog of type 66 whose option 16908 ("VIP+100", as label 16907) opens the VIP window, or the
     * recharge for a player without VIP.
     */
    public static void openExitPanel(ScreenPanel screen) {
        Exit root = screen.getNavigator().getImporter();
        if (root == null || root.items == null) {
            return;
        }
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < root.items.size(); i++) {
            Exit chest = (Exit) root.items.elementAt(i);
            text.append(Localizer.format("%U: %U", new String[] {chest.points + "", chest.description})).append('\n');
        }
        Vector labels = new Vector();
        Vector ids = new Vector();
        ListUtil.addOption(labels, Localizer.format("%U+100", "VIP"), ids, 16908);
        ListUtil.addOption(labels, StringTable.getString(4), ids, -1);
        ScreenPanel.createTitledStyled(text.toString(), ListUtil.toStringArray(labels), ids, ActionHandler.getInstance(), (byte) 66, screen);
    }
}
