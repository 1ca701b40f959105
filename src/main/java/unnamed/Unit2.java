package unnamed;

/**
 * A monster or NPC in battle whose actions its TargetSelector chooses.
 */
public class Unit2 extends Player {
    public TargetSelector selector;
    /** Name of the row the selector chose last; set by TargetSelector. */
    public String actionName;

    /**
     * Opening round: a type-2 skill the selector allows (selectFallback); main round: the
     * selector's row (selectAction), whose target pickTarget returns.
     */
    public Skill chooseSkill(Battle battle, boolean opening) {
        if (this.selector == null)
            return null;
        return opening ? this.selector.selectFallback(battle, this) : this.selector.selectAction(battle, this);
    }

    /** The chosen action code: 100 means move. */
    public int getAction() {
        return this.selector == null ? -1 : this.selector.lastChoice;
    }

    /** The target cell of the row chosen by chooseSkill(battle, false), -1 for none. */
    public byte pickTarget(Battle battle) {
        return this.selector == null ? -1 : this.selector.lastChoice;
    }
}
