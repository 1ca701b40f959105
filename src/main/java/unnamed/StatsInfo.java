package unnamed;

/**
 * The stat changes of a reply (transform item, request 12042), read before Player.applyResponse
 * reads the player data of the same packet.
 */
public final class StatsInfo {

    /** Stat ids of the last block read. */
    public static short[] ids = new short[0];
    /** Values of the last block read, index for index with ids. */
    public static int[] values = new int[0];

    private StatsInfo() {
    }

    /** Reads the block: b count, count x (s statId, i value). */
    public static void readFrom(Packet packet) {
        byte count = packet.readByte();
        if (count < 0) {
            count = 0;
        }
        short[] readIds = new short[count];
        int[] readValues = new int[count];
        for (int i = 0; i < count; i++) {
            readIds[i] = packet.readShort();
            readValues[i] = packet.readInt();
        }
        ids = readIds;
        values = readValues;
    }
}
