package unnamed;

/**
 * One monster group of a raid (RaidBattle) or one stronghold of a siege (TeamRaid): its id, level
 * and remaining count, the list row it is bound to, and for a stronghold the icon and the
 * resources it holds.
 */
public final class MonsterEntry
{
    public byte id;
    public byte level;
    /** Monsters (or defending troops) left; the group is cleared at 0. */
    public short count;
    /** Row of the screen list the entry is bound to; -1 before the list is built. */
    public byte slot = -1;
    /** Frame of the stronghold icon. */
    public int iconId;
    /** Morale and troops of a raid group; they pick the row icon. */
    public byte morale;
    public int troops;
    /** Resources a stronghold holds. */
    public int iron;
    public int stone;
    public int wood;
    public int gold;
    public int copper;

    public boolean isCleared()
    {
        return this.count <= 0;
    }
}
