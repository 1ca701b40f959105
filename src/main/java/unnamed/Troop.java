package unnamed;

/**
 * A troop slot of a war: a row of the war summary (Summary.troops, getTroop(slot)) with rank,
 * durability, army and soldier counts and its attack/defence bonuses, and a war order of a nation
 * (Bag.troopAt, list 13901) with progress current/max, a status text and its quest info.
 */
public class Troop {
    public String name;
    public int slot;
    public int rank;
    public int durability;
    public int army;
    public int soldiers;
    public int attackBonus;
    public int attackValue;
    public int defBonus;
    public int defValue;

    public int current;
    public int max;
    public String status;
    public Quest3 info;

    /** True when the slot holds neither an army nor soldiers. */
    public boolean isEmpty() {
        return army <= 0 && soldiers <= 0;
    }

    public String getStatus() {
        return status;
    }

    /** The order text of the list row. */
    public String describe() {
        return describe(false);
    }

    /** The order text from its quest info; "" without info. */
    public String describe(boolean showHint) {
        if (info == null) {
            return "";
        }
        return info.describe(showHint);
    }

    /** Whether the order is ready (ready mark of list 13901). */
    public boolean isReady() {
        return max > 0 && current >= max;
    }

    /** Whether the troop can be upgraded (offers action 13905): once it is ready. */
    public boolean canSubmit() {
        return isReady();
    }
}
