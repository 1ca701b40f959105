package unnamed;

import java.util.Vector;

/**
 * Group/channel entry: a member or message of a group (grid list 5 and list 1 of the group
 * screen), with its sender id, name, level and text. The chat screen (scene 64, openPanel) shows
 * the kept messages: its grid lists the channels, "all" (ALL) first, then
 * StringTable.factionNames by their number; a message's type is its channel.
 */
public class Handler {
    /** The grid entry that shows the messages of every channel. */
    public static final int ALL = 10;
    /** The whisper channel: a whisper from another player marks the chat (player flag 32768). */
    private static final int WHISPER = 4;
    /** Messages kept, newest first; the chat screen shows 20. */
    private static final int KEPT = 20;
    private static Vector messages = new Vector();

    public int type;
    public int groupId;
    private int id;
    private String name = "";
    private byte level;
    private String text = "";
    private int iconId;

    /** The channels of the chat screen's grid: the labels and their numbers. */
    public static void collect(Vector labels, Vector ids) {
        ListUtil.addOption(labels, StringTable.getString(34), ids, ALL);
        for (int i = 0; i < StringTable.factionNames.length; i++) {
            ListUtil.addOption(labels, StringTable.factionNames[i], ids, i);
        }
    }

    /** The kept messages of the channel (all of them for ALL), newest first. */
    public static Vector listByCode(int code) {
        Vector list = new Vector();
        for (int i = 0; i < messages.size(); i++) {
            Handler m = (Handler) messages.elementAt(i);
            if (code == ALL || m.type == code) {
                list.addElement(m);
            }
        }
        return list;
    }

    /**
     * The CHAT push (21017: b channel, i fromId, S fromName, S text): the message is kept and
     * shown on the open chat screen; another player's whisper marks the chat entry.
     */
    public static void receive(Packet p) {
        Handler m = new Handler();
        m.type = p.readByte();
        m.id = p.readInt();
        m.name = p.readString();
        m.text = p.readString();
        messages.insertElementAt(m, 0);
        if (messages.size() > KEPT) {
            messages.removeElementAt(KEPT);
        }
        ScreenPanel chat = ScreenPanel.findById(64);
        ListView channels;
        if (chat != null && (channels = chat.getListView(5)) != null) {
            ScreenPanel.fillGridWith(chat, m, channels.selectedIndex);
        } else if (m.type == WHISPER && m.id != GameState.getPlayerId()) {
            GameState.setPlayerFlag(GameState.player, 32768, true);
        }
    }

    /** The line a message row shows. */
    public String getLine() {
        return "[" + StringTable.factionNames[type] + "] " + name + ": " + text;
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

    /** Action 11250 on the group page: the target is invited into the team. */
    public void invite(GameObject target) {
        Player.inviteToTeam(GameState.player, target);
    }

    /** Action 11251 on the group page: the target is put out of the team. */
    public void kick(GameObject target) {
        Player.kickFromTeam(GameState.player, target);
    }
}
