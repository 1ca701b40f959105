package unnamed;

/**
 * The active transformation-card effect of a player (Player.transform): up to three attribute
 * (type, value) pairs, the skill text, the effect id and the expiry time.
 */
public class CardTransform {
    public short attr1Type;
    public short attr1Value;
    public short attr2Type;
    public short attr2Value;
    public short attr3Type;
    public short attr3Value;
    public String skills = "";
    public short effectId;
    /** Absolute wall-clock time in milliseconds. */
    public long expireTime;

    /**
     * s effectId, l remaining ms (made absolute on the local clock), then three (s type, s value)
     * attribute pairs, S skills.
     */
    public static CardTransform read(Packet packet) {
        CardTransform t = new CardTransform();
        t.effectId = packet.readShort();
        t.expireTime = System.currentTimeMillis() + packet.readLong();
        t.attr1Type = packet.readShort();
        t.attr1Value = packet.readShort();
        t.attr2Type = packet.readShort();
        t.attr2Value = packet.readShort();
        t.attr3Type = packet.readShort();
        t.attr3Value = packet.readShort();
        t.skills = packet.readString();
        return t;
    }

    /** Milliseconds left until expireTime, 0 once expired. */
    public long getRemainingTime() {
        long left = this.expireTime - System.currentTimeMillis();
        return left > 0 ? left : 0;
    }
}
