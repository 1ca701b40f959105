package unnamed;

import java.util.Vector;

/**
 * A pet or companion of a player; also the compose preview of the workshop (result, grade and
 * recipe set by the caller before prepare()).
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
    private byte requiredVip;
    private short itemId;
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

    public void setItemId(short itemId) {
        this.itemId = itemId;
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

    /** The pet's look code is its icon. */
    public int getIconId() {
        return getCode();
    }

    public String getType() {
        throw new IllegalStateException("unwritten");
    }

    public String describeEffects(boolean brief, int width, boolean withSkills) {
        throw new IllegalStateException("unwritten");
    }

    /** Builds the cell and the stats of the preview after the caller has set its fields. */
    public void prepare() {
        throw new IllegalStateException("unwritten");
    }

    public static ComposeRequest find(int accountId) {
        throw new IllegalStateException("unwritten");
    }

    public static Vector listFor(Player player) {
        throw new IllegalStateException("unwritten");
    }

    public static boolean isAvailable(ComposeRequest pet) {
        throw new IllegalStateException("unwritten");
    }

    public static boolean isReady(ComposeRequest pet) {
        throw new IllegalStateException("unwritten");
    }

    public static boolean validate(ComposeRequest request) {
        throw new IllegalStateException("unwritten");
    }

    public static boolean toggleRest(ComposeRequest pet) {
        throw new IllegalStateException("unwritten");
    }

    public static boolean submit(ComposeRequest request, int op, Object[] args) {
        throw new IllegalStateException("unwritten");
    }
}
