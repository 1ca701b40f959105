package unnamed;

import java.util.Vector;

/**
 * Group/channel entry: a member or message of a group (grid list 5 and list 1 of the group
 * screen), with its sender id, name, level and text.
 */
public class Handler {
    public int type;
    public int groupId;
    private int id;
    private String name = "";
    private byte level;
    private String text = "";
    private int iconId;

    public static void collect(Vector labels, Vector ids) {
        throw new IllegalStateException("unwritten");
    }

    public static Vector listByCode(int code) {
        throw new IllegalStateException("unwritten");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public byte getLevel() {
        return level;
    }

    public String getText() {
        return text;
    }

    public int getIconId() {
        return iconId;
    }

    public void invite(GameObject target) {
        throw new IllegalStateException("unwritten");
    }

    public void kick(GameObject target) {
        throw new IllegalStateException("unwritten");
    }
}
