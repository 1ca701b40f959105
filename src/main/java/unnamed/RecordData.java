package unnamed;

import java.util.Vector;

/**
 * Activity record of scene 128/129 (ScreenPanel.openRecordScreen): progress counters, a note, the
 * reward item, the currency rewards and the materials (Material). Rows of the ring list are
 * RecordData too (count and items); the currency rows carry currencyType (0 gold, 1 gold leaf,
 * 2 copper) and amount.
 */
public class RecordData {
    public int current;
    public int total;
    public int hits;
    public int hitTotal;
    public int score;
    public int count;
    public String note;
    public Item2 reward;
    public int copper;
    public int goldLeaf;
    public int gold;
    public int currencyType;
    public int amount;
    public Vector materials;
    public Vector items;

    /** The item at index of items, or null. */
    public Item2 getItem(int index) {
        if (ListUtil.isOutOfRange(index, items)) {
            return null;
        }
        return (Item2) items.elementAt(index);
    }
}
