package unnamed;

import java.util.Vector;

/**
 * An entry of the server select screen (scene 214): a group of entries, or one server. The code
 * that builds the list makes the nodes and sets defaultNode to the entry the "default" command
 * (21410) enters.
 */
public final class Node {
    static Node defaultNode;

    public final String name;
    /** The server of a leaf; null for a group. */
    public final Constants server;
    /** The entries of a group; null for a leaf. */
    private final Vector children;
    /** Marked in a sub list (21411, 21412); flipped by toggle. */
    public boolean selected;

    public Node(String name, Constants server, Vector children) {
        this.name = name;
        this.server = server;
        this.children = children;
    }

    public static Node getDefault() {
        return defaultNode;
    }

    public final boolean isGroup() {
        return this.children != null;
    }

    public final Vector getChildren() {
        return this.children;
    }

    /**
     * True for this node, and for another node of the same server (a server may be listed in
     * more than one group).
     */
    public final boolean matches(Object other) {
        if (other == this) {
            return true;
        }
        return other instanceof Node && this.server != null && ((Node) other).server == this.server;
    }

    public final void toggle() {
        this.selected = !this.selected;
    }
}
