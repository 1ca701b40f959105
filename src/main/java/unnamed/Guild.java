package unnamed;

import java.util.Vector;

/**
 * Guild state of the player and the login-lottery opener (action 11344).
 */
public final class Guild {
    /** Set before reload() when the player rejoins the guild scene (key 104). */
    public static boolean rejoin;

    private Guild() {
    }

    /** Whether the player belongs to a guild. */
    public static boolean isInGuild() {
        return GameState.player != null && GameState.player.hasGuild();
    }

    /**
     * Reloads the guild (GUILD_INFO 20607 -> b status, ERR: S message; i id, S name, S leader, b n,
     * n x (i id, S name, b level, B online)) and, unless the player only rejoins the scene, shows
     * the guild page: its leader and members, those in the game marked.
     */
    public static void reload() {
        Packet reply;
        if (!NetClient.send(new Packet(20607)) || (reply = NetClient.receive()) == null) {
            return;
        }
        if (reply.readByte() < 0) {
            String message = reply.readString();
            if (!rejoin) {
                ScreenPanel.openWarnDialog(message);
            }
            return;
        }
        reply.readInt();
        String name = reply.readString();
        StringBuffer page = new StringBuffer("\u0413\u043b\u0430\u0432\u0430: ").append(reply.readString());
        int n = reply.readByte();
        for (int i = 0; i < n; i++) {
            reply.readInt();
            page.append('\n').append(reply.readString());
            page.append(Localizer.format(" " + StringTable.getString(177), String.valueOf(reply.readByte())));
            if (reply.readBoolean()) {
                page.append(ColorText.colorize(" \u0432 \u0438\u0433\u0440\u0435", 65280));
            }
        }
        if (!rejoin) {
            Vector rows = new Vector();
            Vector codes = new Vector();
            rows.addElement(new Object[] { StringTable.getString(4) });
            codes.addElement(new Integer(-1));
            ScreenPanel.createList(name, page.toString(), rows, codes, null, (byte) 3, new PageNavigator(null));
        }
    }

    /**
     * Opens the list of action 11344, the login lottery (scene 160): its cards, asked from the
     * server (request 22420, reply as Printer.fill reads it).
     */
    public static void openList() {
        Packet reply;
        if (!NetClient.send(new Packet(22420)) || (reply = NetClient.receive()) == null) {
            return;
        }
        ScreenPanel screen = ScreenPanel.loadScene(160);
        PageNavigator.create(screen).setPrinter(new Printer());
        Printer.fill(screen, reply);
        screen.initHandler();
        screen.center();
        ScreenPanel.push(screen);
    }
}
