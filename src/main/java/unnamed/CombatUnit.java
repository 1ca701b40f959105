package unnamed;

/**
 * An owned or recruitable combat item (attack, attack speed, force) of the item grids of states
 * 68 and 207, and the priced owner item of the sharpening offer.
 */
public class CombatUnit extends Item2 {
    /** Set when the owned list changed; the grid then runs Tower.refresh() once. */
    public static boolean listDirty;

    public int attack;
    public int attackSpeed;
    public int force;
    public int ownedCount;
    public int extraCount;
    /** 0 marks the unit disabled. */
    public int status;
    /** Price in the currencies of GameObject.checkFunds: gold (11), aurea (12), bind (13). */
    public int costGold;
    public int costCopper;
    public int costIngot;

    /** The non-zero prices, one "name amount" each, separated by spaces. */
    public String getCostText() {
        StringBuffer sb = new StringBuffer();
        int[] costs = { this.costGold, this.costCopper, this.costIngot };
        for (int i = 0; i < costs.length; i++) {
            if (costs[i] <= 0)
                continue;
            if (sb.length() > 0)
                sb.append(' ');
            sb.append(GameObject.getCoinName(11 + i)).append(costs[i]);
        }
        return sb.toString();
    }
}
