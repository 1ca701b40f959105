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

    /** The node's id with the server (0: the root). */
    public int id;

    /**
     * The recharge tree (scene 102; opened where no recharge campaign runs, ScreenPanel.openRewardPanel):
     * the root with root set, else parent, with the nodes below it that the server lists, request
     * 22402 (i node id; reply b n, n x (i id, S title, S status)): the payment channels, below a
     * channel its amounts; below an amount lies its receipt once the payment service has taken it.
     * A node already expanded keeps its nodes; null when nothing lies below, which the callers report.
     */
    public static Dispatcher build(Dispatcher parent, boolean root, boolean expanded) {
        Dispatcher node = root || parent == null ? new Dispatcher() : parent;
        if (expanded && !node.children.isEmpty()) {
            return node;
        }
        Packet request = new Packet(22402);
        request.write(node.id);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null) {
            return null;
        }
        Vector children = new Vector();
        for (int n = reply.readByte(), i = 0; i < n; i++) {
            Dispatcher child = new Dispatcher();
            child.id = reply.readInt();
            child.title = reply.readString();
            child.status = reply.readString();
            children.addElement(child);
        }
        if (children.isEmpty()) {
            return null;
        }
        node.children = children;
        node.expanded = true;
        return node;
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
