package unnamed;

/**
 * The owner a Battle is created for (Battle.create/createDefault); the battle keeps it and returns
 * it from getOwner(). Nothing is called on it: it only marks who runs the battle.
 */
public interface BattleOwner {
}
