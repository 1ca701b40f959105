package unnamed;

/**
 * One row of codes. A code matches at its position in the row.
 */
public final class Row {
    byte[] codes;

    /**
     * Position of the first entry equal to code, or -1 when the row does not hold it.
     */
    public final byte lookup(byte code) {
        if (this.codes == null) {
            return -1;
        }
        for (int i = 0; i < this.codes.length; i++) {
            if (this.codes[i] == code) {
                return (byte) i;
            }
        }
        return -1;
    }
}
