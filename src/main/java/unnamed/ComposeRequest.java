package unnamed;

import java.util.Vector;

/**
 * A pet or companion of a player; also the compose preview of the workshop (result, grade and
 * recipe set by the caller before refresh()).
 */
public class ComposeRequest extends Player {
    /** The player the pet belongs to; null for other players' pets. */
    public Player owner;
    public Item2 item;
    public Item2 targetItem;
    public byte grade;
    public byte star;
    public byte quality;
    public int aptitudeA;
    public int aptitudeB;
    public int growthLevel;
    public int growthExp;
    public int displayType;
    public int variant;
    public String description = "";
    public short result;
    public int recipeId;
    public Object record;
    /** Resting pets do not follow or fight (toggleRest). */
    public boolean resting;
    private byte requiredVip;
    private short value;

    public ComposeRequest(Player owner) {
        this.owner = owner;
        setKind((byte) 4);
    }

    /**
     * Fills into from the packet: the GameObject record, then grade byte, star byte, quality byte,
     * aptitudeA int, aptitudeB int, freePoints short, growthLevel int, growthExp int, displayType
     * byte, variant int, remainingSkillPoints int, description string, requiredVip byte.
     */
    public static ComposeRequest read(Packet packet, ComposeRequest into) {
        readFrom(packet, into);
        return into;
    }

    public static ComposeRequest read(Packet packet, Player owner) {
        return read(packet, new ComposeRequest(owner));
    }

    public static void readFrom(Packet packet, ComposeRequest into) {
        GameObject.readFrom(packet, into);
        into.grade = packet.readByte();
        into.star = packet.readByte();
        into.quality = packet.readByte();
        into.aptitudeA = packet.readInt();
        into.aptitudeB = packet.readInt();
        into.freePoints = packet.readShort();
        into.growthLevel = packet.readInt();
        into.growthExp = packet.readInt();
        into.displayType = packet.readByte();
        into.variant = packet.readInt();
        into.remainingSkillPoints = packet.readInt();
        into.description = packet.readString();
        into.requiredVip = packet.readByte();
    }

    public void setValue(short value) {
        this.value = value;
    }

    public void setStar(byte star) {
        this.star = star;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public int getRequiredVip() {
        return this.requiredVip;
    }

    /** The pet's kind, by its display type. */
    public String getType() {
        return ConstantTables.raceName(this.displayType);
    }

    /**
     * The pet's innate states (its passive skills, type 1): brief puts the names on one line;
     * otherwise one skill a line, with its effects when withSkills is set. width is the line
     * width of the caller's view (not used for breaking).
     */
    public String describeEffects(boolean brief, int width, boolean withSkills) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; this.skills != null && i < this.skills.size(); i++) {
            Skill s = (Skill) this.skills.elementAt(i);
            if (s == null || s.type != 1)
                continue;
            if (sb.length() > 0)
                sb.append(brief ? " " : "\n");
            sb.append(s.name);
            if (!brief && withSkills) {
                if (s.effectKind1 > 0)
                    sb.append(' ').append(ConstantTables.formatEffect(s.effectKind1, s.effectValue1));
                if (s.effectKind2 > 0)
                    sb.append(' ').append(ConstantTables.formatEffect(s.effectKind2, s.effectValue2));
                if (s.effectKind3 > 0)
                    sb.append(' ').append(ConstantTables.formatEffect(s.effectKind3, s.effectValue3));
            }
        }
        return sb.toString();
    }

    /** The local player's pet with the id, or null. */
    public static ComposeRequest find(int accountId) {
        Player p = GameState.player;
        Vector pets = p == null ? null : listFor(p);
        for (int i = 0; pets != null && i < pets.size(); i++) {
            ComposeRequest pet = (ComposeRequest) pets.elementAt(i);
            if (pet != null && pet.getId() == accountId)
                return pet;
        }
        return null;
    }

    /** The player's pets; fetched once (GameObject.syncPlayer) when not known yet. */
    public static Vector listFor(Player player) {
        if (player == null)
            return null;
        if (player.pets == null)
            GameObject.syncPlayer(player);
        return player.pets;
    }

    /** The local player's own pet, not resting: its menu may open. */
    public static boolean isAvailable(ComposeRequest pet) {
        return isReady(pet) && pet.owner == GameState.player;
    }

    /** A pet that is not resting. */
    public static boolean isReady(ComposeRequest pet) {
        return pet != null && !pet.resting;
    }

    /** A compose request needs a special item (type 32) that has not expired; else a warning. */
    public static boolean validate(ComposeRequest request) {
        if (request != null && request.item != null && request.item.isSpecialItem() && !request.item.isExpired())
            return true;
        ScreenPanel.openWarnDialog("\u041d\u0435\u043b\u044c\u0437\u044f \u0441\u043e\u0441\u0442\u0430\u0432\u0438\u0442\u044c");
        return false;
    }

    /**
     * Sends the pet to rest or back (action 11130): request 22316 (i pet id, B rest); the reply is
     * b status, then S message (shown when the status is negative). True when changed.
     */
    public static boolean toggleRest(ComposeRequest pet) {
        if (pet == null || !Platform.isReady())
            return false;
        Packet request = new Packet(22316);
        request.write(pet.getId());
        request.write(!pet.resting);
        if (!sendChecked(request))
            return false;
        pet.resting = !pet.resting;
        return true;
    }

    /**
     * Fetches the pet an item stands for (op 3: a mail attachment, args {Long mail id, Short
     * slot}): request 22317 (b op, then each argument by its type: Long l, Integer i, Short s, Byte
     * b, String S); the reply is b status (negative: S message, shown), then the pet
     * (readFrom) into request. True when read.
     */
    public static boolean submit(ComposeRequest request, int op, Object[] args) {
        if (request == null || !Platform.isReady())
            return false;
        Packet packet = new Packet(22317);
        packet.write((byte) op);
        for (int i = 0; args != null && i < args.length; i++) {
            Object a = args[i];
            if (a instanceof Long)
                packet.write(((Long) a).longValue());
            else if (a instanceof Integer)
                packet.write(((Integer) a).intValue());
            else if (a instanceof Short)
                packet.write(((Short) a).shortValue());
            else if (a instanceof Byte)
                packet.write(((Byte) a).byteValue());
            else if (a instanceof String)
                packet.write((String) a);
        }
        Packet reply;
        if (!NetClient.send(packet) || (reply = NetClient.receive()) == null)
            return false;
        if (reply.readByte() < 0) {
            ScreenPanel.openWarnDialog(reply.readString());
            return false;
        }
        readFrom(reply, request);
        request.refresh();
        return true;
    }
}
