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

    /** Milliseconds left until expireTime, 0 once expired. */
    public long getRemainingTime() {
        long left = this.expireTime - System.currentTimeMillis();
        return left > 0 ? left : 0;
    }
}
