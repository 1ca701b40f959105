package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A city record (PageNavigator.selector): owner, guild, level, population, tax, allies and the
 * figures of the city details panel.
 */
public class CityInfo {
    public int ownerId;
    public String name = "";
    public String ownerName = "";
    public String guildName = "";
    public String title = "";
    public String description = "";
    public String allyName = "";
    public String enemyName = "";
    public int level;
    public int population;
    public int tax;
    public int defense;
    public int wealth;
    public int prosperity;
    /** Set while a city action is in progress. */
    public boolean locked;

    /** Icon id of the city's emblem (/icon/<id>.png). */
    public short emblemId;

    /**
     * Fetches the city of the owner: request 22321 (i ownerId); the reply is b status (negative:
     * S message, shown), then i ownerId, S name, S ownerName, S guildName, S title, S description,
     * S allyName, S enemyName, i level, i population, i tax, i defense, i wealth, i prosperity, s
     * emblemId. Null when the request failed or the server refused.
     */
    public static CityInfo load(int ownerId) {
        Packet request = new Packet(22321);
        request.write(ownerId);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
            return null;
        if (reply.readByte() < 0) {
            ScreenPanel.openWarnDialog(reply.readString());
            return null;
        }
        CityInfo city = new CityInfo();
        city.ownerId = reply.readInt();
        city.name = reply.readString();
        city.ownerName = reply.readString();
        city.guildName = reply.readString();
        city.title = reply.readString();
        city.description = reply.readString();
        city.allyName = reply.readString();
        city.enemyName = reply.readString();
        city.level = reply.readInt();
        city.population = reply.readInt();
        city.tax = reply.readInt();
        city.defense = reply.readInt();
        city.wealth = reply.readInt();
        city.prosperity = reply.readInt();
        city.emblemId = reply.readShort();
        return city;
    }

    /** The emblem picture; null (nothing drawn) when the city has none or the art is missing. */
    public Image getEmblem() {
        return this.emblemId > 0 ? Localizer.loadImage("/icon/" + this.emblemId + ".png") : null;
    }

    /**
     * City action (11140 rename, 11141 change the signature, 11142 honour storage, 11143 apply):
     * the renames ask for the text first. Request 22322 (i action, i ownerId, S text); the reply is
     * b status (negative: S message), then S message. The city stays locked while the request
     * runs; on success the new name or title is kept and the screen shows the city again (its
     * action 50).
     */
    public static void applyToCity(int action, CityInfo city, ScreenPanel screen) {
        if (city == null || city.locked || !Platform.isReady())
            return;
        String text = "";
        if (action == 11140 || action == 11141) {
            Packet input = Calculator.submit(Calculator.create(action == 11140 ? "\u0418\u043c\u044f" : "\u041f\u043e\u0434\u043f\u0438\u0441\u044c",
                    action == 11140 ? city.name : city.title));
            if (input == null)
                return;
            text = input.readString();
        }
        Packet request = new Packet(22322);
        request.write(action);
        request.write(city.ownerId);
        request.write(text);
        city.locked = true;
        Packet reply = NetClient.send(request) ? NetClient.receive() : null;
        city.locked = false;
        if (reply == null)
            return;
        byte status = reply.readByte();
        ScreenPanel.openWarnDialog(reply.readString());
        if (status < 0)
            return;
        if (action == 11140)
            city.name = text;
        else if (action == 11141)
            city.title = text;
        if (screen != null)
            screen.notifyHandler(50);
    }

    /** An option of the city menu (type 66); 998 closes the menu. */
    public static void handleCommand(int command, CityInfo city, ScreenPanel screen) {
        if (command == 998 || command < 0)
            return;
        applyToCity(command, city, screen);
    }
}
