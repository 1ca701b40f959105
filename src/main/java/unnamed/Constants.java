package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A game server entry and the server list with the selected entry. The entries are made by the
 * code that reads the server list and the JAD property "server"; this class reads no property.
 */
public final class Constants {
    /** Request id of the generic paged list (screen 61). */
    public static final int LIST_PAGE_REQUEST = 20016;
    /** Text widget re-read after a page of the buy list is shown (scenes 68 and 207). */
    public static final int LIST_PAGE_TEXT = 6802;
    /** Int sent with an ID document upload (request 7). */
    public static int uploadParam;

    /** The server list shown by the server select screen (scene 214). */
    public static Vector servers;
    /** The raw server list as received; dropped when the server select state is left. */
    public static Object serverData;
    /** The server last entered, kept in the settings record. */
    public static Constants selected;

    public String name;
    public String host;
    public int port;
    /** 4 = maintenance. */
    public byte status;
    /** Entering needs a captcha first. */
    public boolean captcha;
    /** The entry to enter through instead of this one (a captcha gate); null = this one. */
    public Constants linked;

    public Constants(String name, String host, int port) {
        this.name = name;
        this.host = host;
        this.port = port;
    }

    public Constants getServer() {
        return this.linked != null ? this.linked : this;
    }

    /** Remembers the server just entered. */
    public static void applyServer(Constants server) {
        selected = server;
    }

    /** Name of the selected server, "" when none is selected. */
    public static String getServerName() {
        return selected != null ? selected.name : "";
    }

    /** Reads the selected server from the settings record, as writeTo wrote it. */
    public static void readFrom(DataInputStream in) throws IOException {
        String name = in.readUTF();
        String host = in.readUTF();
        int port = in.readInt();
        selected = host.length() > 0 ? new Constants(name, host, port) : null;
    }

    /** Writes the selected server: name, host, port (empty host and port 0 when none). */
    public static void writeTo(DataOutputStream out) throws IOException {
        if (selected == null) {
            out.writeUTF("");
            out.writeUTF("");
            out.writeInt(0);
        } else {
            out.writeUTF(selected.name);
            out.writeUTF(selected.host);
            out.writeInt(selected.port);
        }
    }
}
