package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * Battle simulation.
 *
 * <p>Holds all state needed to run a single battle: grid of units,
 * turn counter, RNG, action log and the cover mapping of the current round.
 * A battle is created via {@link #create(long, Combatant[], BattleOwner)} or
 * {@link #createDefault(long, Combatant[], BattleOwner)}.
 */
public final class Battle {
	// --- Grid layout ---

	/** Total cells on the battle grid. */
	public static final int MAX_CELLS = 34;
	/** First cell index that belongs to the right side. */
	public static final int RIGHT_BASE = 20;

	// --- Battle result codes ---

	public static final byte RESULT_LEFT_WIN = 1;
	public static final byte RESULT_RIGHT_WIN = 2;
	public static final byte RESULT_TURN_LIMIT = 3;
	public static final byte RESULT_MUTUAL = 4;

	// --- Runtime fields ---

	/** True when at least one unit of kind 3 occupies the left side. */
	private boolean hasLeftUnits = false;
	/** True when at least one unit of kind 3 occupies the right side. */
	private boolean hasRightUnits = false;
	/** Pause flag. */
	private boolean paused = false;

	/** Turn counter; also picks the next scripted action slot of a unit. */
	public byte turn = 0;
	/** System time (millis) at which the current turn ends. */
	public long deadline = 0L;
	/** Battle mode. */
	private int mode = 0;
	/** Final result code (0 while battle still running). */
	byte result = 0;
	/** Seeded PRNG of this battle. */
	Random random = new Random();
	/** Seed passed in by the caller (used with {@link #random}). */
	long seed = 0L;
	/** Owner passed to the factory, or null. */
	private BattleOwner owner;

	/** All units on the grid, indexed by cell. */
	public Player[] units = new Player[MAX_CELLS];
	/** Cover mapping: packed (target cell, effect id) -> packed (covering cell, chance). Cleared per round. */
	private Hashtable splashMap = new Hashtable();
	/** Per-cell action scripts read by {@link #runScript}. */
	byte[][] targetScripts = new byte[MAX_CELLS][];
	/** Log of {@link Item} records produced by the current round. */
	public Vector actions = new Vector();

	// --- Per-strike scratch ---

	/** Number of strikes the current attacker performs. */
	private int strikeCount = 1;
	/** Block chance of the current target, lowered after each hit. */
	private int blockChance;
	/** Strike direction, flipped per strike when the attacker alternates. */
	private boolean forwardStrike = true;
	/** Attack type of the current action. */
	private byte attackType;

	/** Reset to 0 at the end of every round. */
	public int tickCount;
	public int tickTarget;

	/** Counters the server sends with a battle state (Hero.engage) and with each replay frame. */
	public int pendingCount;
	public int extraCount;

	/**
	 * Convenience bit-test for flag masks.
	 *
	 * @param flag combined bitmask
	 * @param bit  single-bit mask to test
	 * @return {@code true} when {@code bit} is set inside {@code flag}
	 */
	public static boolean hasFlag(int flag, int bit) {
		if ((flag & bit) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Resolve the side (1 = left, 2 = right) for a cell index.
	 *
	 * @param cellIndex zero-based cell index
	 * @return 1 for the left side, 2 for the right side
	 */
	public static int sideOf(int cellIndex) {
		if (cellIndex < RIGHT_BASE) {
			return 1;
		} else {
			return 2;
		}
	}

	/**
	 * Equality check against {@link #sideOf(int) sideOf(cellIndex) == 1}.
	 *
	 * @param cellIndex zero-based cell index
	 * @return {@code true} when the cell belongs to the left side
	 */
	public static boolean isLeftSide(int cellIndex) {
		if (sideOf(cellIndex) == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Number of cells in use on the left side (two cells per row).
	 *
	 * @return {@code leftRows * 2}
	 */
	public final int getCellCount() {
		return leftRows << 1;
	}

	/**
	 * @param b {@code true} to pause
	 */
	public final void setPaused(boolean b) {
		this.paused = b;
	}

	/**
	 * @return {@code true} when the battle is paused
	 */
	public final boolean isPaused() {
		return this.paused;
	}

	/**
	 * Compute the next turn deadline.
	 *
	 * <p>First-turn deadline is 60 sec; subsequent deadlines are 40 sec.
	 */
	private void resetDeadline() {
		if (this.turn == 0) {
			this.deadline = System.currentTimeMillis() + 60000L;
			return;
		} else {
			this.deadline = System.currentTimeMillis() + 40000L;
			return;
		}
	}

	/**
	 * @return {@code true} when the battle has reached a terminal result
	 */
	public final boolean isOver() {
		if (this.result != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Override the final-result code.
	 *
	 * @param resultCode one of the {@link #RESULT_LEFT_WIN} / {@link #RESULT_RIGHT_WIN}
	 *                   / {@link #RESULT_TURN_LIMIT} / {@link #RESULT_MUTUAL} constants
	 */
	public final void setResult(byte resultCode) {
		this.result = resultCode;
	}

	/**
	 * @return owning {@link BattleOwner}, or {@code null}
	 */
	public final BattleOwner getOwner() {
		return this.owner;
	}

	/**
	 * No-arg constructor: default-initializes all runtime fields, including the
	 * 34-slot {@link #units} grid.
	 */
	public Battle() {
	}

	/**
	 * Constructor used by {@link #create} / {@link #createDefault}.
	 * Seeds the RNG, wires units into the grid and computes side rows.
	 *
	 * @param seed   PRNG seed
	 * @param units  units array
	 * @param mode   battle mode
	 * @param owner  owner, may be {@code null}
	 */
	private Battle(long seed, Player[] units, int mode, BattleOwner owner) {
		this.mode = mode;
		this.seed = seed;
		// Seeding from the caller's value lets the same seed and the same calls replay identical
		// rolls.
		this.random.setSeed(this.seed);
		this.units = units;
		this.owner = owner;
		computeRows();

		// Both flags scan the full side ranges, not only the used rows.
		this.hasLeftUnits = hasCreatureIn(0, RIGHT_BASE);
		this.hasRightUnits = hasCreatureIn(RIGHT_BASE, MAX_CELLS);

		this.turn = 0;
		resetDeadline();
		initUnits(units);
	}

	/**
	 * Set each unit's {@code guardCharges} from its stat 250.
	 *
	 * @param creatures array of combatants to initialize (no-op when empty)
	 */
	private static void initUnits(Player[] creatures) {
		if (creatures != null && creatures.length > 0) {
			for (int idx = 0; idx < creatures.length; idx++) {
				Player creature;
				if ((creature = creatures[idx]) != null) {
					creature.guardCharges = creature.getStat(250);
				}
			}
			return;
		}
	}

	/**
	 * Battle factory with seed and owner, mode 0.
	 *
	 * @param seed   seed
	 * @param units  units
	 * @param owner  owner
	 * @return a fresh {@link Battle}
	 */
	public static Battle create(long seed, Player[] units, BattleOwner owner) {
		return new Battle(seed, units, 0, owner);
	}

	/**
	 * Battle factory for mode 2: seed and owner are ignored (seed 0, no owner).
	 *
	 * @param seed   unused
	 * @param units  units
	 * @param owner  unused
	 * @return a fresh {@link Battle}
	 */
	public static Battle createDefault(long seed, Player[] units, BattleOwner owner) {
		return new Battle(0L, units, 2, null);
	}

	/**
	 * Split a cell index into a (side, column) pair.
	 * Returns 1..4 (left even / left odd / right even / right odd).
	 *
	 * @param cellIndex zero-based cell index
	 * @return quadrant code 1..4
	 */
	public static int classify(int cellIndex) {
		if (isLeftSide(cellIndex)) {
			if ((cellIndex & 1) == 0) {
				return 1;
			} else {
				return 2;
			}
		} else {
			if ((cellIndex & 1) == 0) {
				return 3;
			} else {
				return 4;
			}
		}
	}

	/**
	 * Compute the number of rows on each side based on the units currently on
	 * the grid (each side is at least 5 rows tall, capped at 10).
	 */
	private final void computeRows() {
		// Rows come from the highest occupied cell, with at least 5 and at most 10 per side. For
		// example, a unit at cell 13 gives 13 / 2 + 1 = 7 rows, and right cell 31 gives 6.
		this.leftRows = 5;
		this.rightRows = 5;
		for (int idx = 0; idx < MAX_CELLS; idx++) {
			Player unit;
			if ((unit = getUnit(idx)) != null) {
				if (isLeftSide(idx)) {
					int rows;
					if ((rows = idx / 2 + 1) > this.leftRows) {
						this.leftRows = rows;
					}
				} else {
					int rows;
					if ((rows = (idx - RIGHT_BASE) / 2 + 1) > this.rightRows) {
						this.rightRows = rows;
					}
				}
			}
		}
		if (this.leftRows >= 10) {
			this.leftRows = 10;
		}
		if (this.rightRows >= 10) {
			this.rightRows = 10;
		}
	}

	/**
	 * Resolve a cell index to the unit (or {@code null}).
	 *
	 * @param cellIndex zero-based cell index
	 * @return the unit at the index, or {@code null} if out-of-range / empty
	 */
	public final Player getUnit(int cellIndex) {
		if (this.units == null) {
			return null;
		}
		if (!isValidIndex(cellIndex)) {
			return null;
		}
		return this.units[cellIndex];
	}

	/**
	 * @return current battle mode
	 */
	public final int getMode() {
		return this.mode;
	}

	/**
	 * @param mode new battle mode
	 */
	public final void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * For skills whose first effect id is 113..117, record for every target
	 * cell the covering source cell and chance, so later {@link #findTarget}
	 * calls can redirect attacks on that cell.
	 *
	 * @param skill       the active skill
	 * @param sourceCell  caster cell index
	 * @param targets     resolved target cells
	 */
	private final void registerMapping(Skill skill, byte sourceCell, byte[] targets) {
		if (skill == null) {
			return;
		}
		if (targets != null && targets.length > 0) {
			short effectId;
			if ((effectId = skill.effectKind1) >= 113 && effectId <= 117) {
				short chance;
				if ((chance = skill.effectValue1) <= 0) {
					return;
				}
				for (int idx = 0; idx < targets.length; idx++) {
					byte target = targets[idx];
					if (target >= 0 && target < MAX_CELLS) {
						int key = ListUtil.pack(target, effectId);
						int value = ListUtil.pack(sourceCell, chance);
						// A later registration for the same target cell and effect id overwrites
						// the earlier one within the round.
						this.splashMap.put(new Integer(key), new Integer(value));
					}
				}
				return;
			}
			return;
		}
	}

	/**
	 * Resolve a covering cell for an attack on {@code sourceCell}.
	 *
	 * <p>{@code kindTag} picks the mapping: 0,1 use effect 113, 2,3 use 114,
	 * 4 uses 115, 5 uses 116; effect 117 applies to every kind. Kind 6 is never
	 * redirected.
	 *
	 * @param sourceCell  attacked cell
	 * @param kindTag     attack type
	 * @return covering cell, or {@code -1} when the attack is not redirected
	 */
	private final byte findTarget(byte sourceCell, byte kindTag) {
		if (this.splashMap.size() <= 0) {
			return -1;
		}
		if (sourceCell >= 0 && sourceCell < MAX_CELLS) {
			if (kindTag == 6) {
				return -1;
			}
			int anyValue = 0;
			Integer anyEntry;
			if ((anyEntry = (Integer) this.splashMap.get(new Integer(ListUtil.pack(sourceCell, 117)))) != null) {
				anyValue = anyEntry;
			}
			int kindValue = 0;
			Integer kindEntry = null;
			switch (kindTag) {
				case 0:
				case 1:
					kindEntry = (Integer) this.splashMap.get(new Integer(ListUtil.pack(sourceCell, 113)));
					break;
				case 2:
				case 3:
					kindEntry = (Integer) this.splashMap.get(new Integer(ListUtil.pack(sourceCell, 114)));
					break;
				case 4:
					kindEntry = (Integer) this.splashMap.get(new Integer(ListUtil.pack(sourceCell, 115)));
					break;
				case 5:
					kindEntry = (Integer) this.splashMap.get(new Integer(ListUtil.pack(sourceCell, 116)));
					break;
				default:
					break;
			}
			if (anyEntry == null && kindEntry == null) {
				return -1;
			}
			if (kindEntry != null) {
				kindValue = kindEntry;
			}
			int anyCell = ListUtil.first(anyValue);
			int anyChance = ListUtil.second(anyValue);
			int coverCell = ListUtil.first(kindValue);
			int coverChance = ListUtil.second(kindValue);
			// The stronger of the kind-specific cover and the effect-117 cover wins, and a tie
			// keeps the kind-specific one. For example, 40 percent from cell 5 against 60 percent
			// from cell 7 redirects to cell 7 on a 60 percent roll.
			if (anyChance > coverChance) {
				coverChance = anyChance;
				coverCell = anyCell;
			}
			if (coverChance > 0 && nextRandom(100) < coverChance) {
				return (byte) coverCell;
			}
			return -1;
		}
		return -1;
	}

	/**
	 * @return the action script queued for the given cell (or {@code null})
	 */
	public final byte[] getTargets(int targetCell) {
		if (this.targetScripts == null) {
			return null;
		}

		if (targetCell >= 0 && targetCell < this.targetScripts.length) {
			return this.targetScripts[targetCell];
		}

		return null;
	}

	/**
	 * Drop the queued script for a cell.
	 *
	 * @param cellIndex cell index
	 */
	public final void clearTargets(int cellIndex) {
		if (this.targetScripts == null) {
			return;
		}

		if (cellIndex >= 0 && cellIndex < this.targetScripts.length) {
			this.targetScripts[cellIndex] = null;
			return;
		}
	}

	/**
	 * Append a processed action to the per-round log.
	 *
	 * @param action action item record
	 */
	public final void addAction(Event action) {
		if (action == null) {
			return;
		}

		this.actions.addElement(action);
	}

	/**
	 * Merge actions on the same cell with matching sign and flag classes
	 * into a single item (flags or-ed, values summed).
	 *
	 * @param list         vector of {@link Item} to merge in-place
	 * @param skipFlagged  when {@code true}, items carrying flag 16 are not merged
	 * @return the same vector with merged actions (or {@code null} when {@code list} is {@code null})
	 */
	private static final Vector mergeActions(Vector list, boolean skipFlagged) {
		if (list == null) {
			return null;
		}

		for (int first = 0; first < list.size(); first++) {
			Event kept;
			if ((kept = (Event) list.elementAt(first)) != null) {
				int keptFlags = kept.flags;
				int keptCell = kept.cell;
				for (int second = list.size() - 1; second > first; second--) {
					Event other;
					if ((other = (Event) list.elementAt(second)) != null) {
						int keptValue = kept.value;
						int otherFlags = other.flags;
						int otherValue = other.value;
						// Items merge only on the same cell, with equal flag 64, the same value
						// sign and equal flag 2. Among missed items, flag 1 must also match.
						if (keptCell == other.cell && (!skipFlagged || !hasFlag(otherFlags, 16))
								&& hasFlag(keptFlags, 64) == hasFlag(otherFlags, 64)
								&& (keptValue >= 0 || otherValue < 0) && (keptValue < 0 || otherValue >= 0)) {
							boolean hit = hasFlag(keptFlags, 2);
							if (hit == hasFlag(otherFlags, 2) && (hit || hasFlag(keptFlags, 1) == hasFlag(otherFlags, 1))) {
								kept.flags |= otherFlags;
								kept.value += otherValue;
								list.removeElement(other);
							}
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * Run a single round of the battle.
	 *
	 * <ol>
	 *   <li>Clear the previous round's log and cover mappings.</li>
	 *   <li>Tick the effects of every unit and log the merged results.</li>
	 *   <li>Apply HP / MP regeneration (stats 60 / 61).</li>
	 *   <li>Run {@link Unit2} opening skills and the scripted skill slots of other units.</li>
	 *   <li>Run each unit's queued script, or pick an automatic action.</li>
	 *   <li>Resolve defeated units, advance the turn counter and check for end conditions.</li>
	 * </ol>
	 */
	public final void playRound() {
		// Cover mappings last only for the round in which they were cast, because they are dropped
		// here before anything acts.
		this.splashMap.clear();
		this.actions.removeAllElements();
		for (int idx = 0; idx < this.units.length; idx++) {
			Player unit;
			if ((unit = this.units[idx]) != null) {
				if (unit.isDead()) {
					// Dead units with pending effects are still ticked, but their result items are
					// not logged.
					if (unit.hasPendingEffects()) {
						unit.tickEffects(true);
					}
				} else {
					Vector ticked;
					Vector merged;
					// Ticked items carrying flag 16 are kept separate from the merge.
					if (!unit.hasStateBit(1) && (merged = mergeActions(ticked = unit.tickEffects(true), true)) != null) {
						for (int i = 0; i < merged.size(); i++) {
							addAction((Event) merged.elementAt(i));
						}
					}
				}
			}
		}
		Vector ordered = sortedUnits();
		for (int idx = 0; idx < ordered.size(); idx++) {
			Player unit;
			if ((unit = (Player) ordered.elementAt(idx)) != null) {
				int hpRegen = unit.getStat(60);
				int mpRegen = unit.getStat(61);
				Vector regenActions = new Vector();
				if (hpRegen > 0) {
					boolean allowed = true;
					// States 2 or 3 block HP regeneration, and state 1 blocks MP regeneration. The
					// same states block HP and MP drain.
					if (unit.hasStateBit(ConstantTables.bitFlag(2)) || unit.hasStateBit(ConstantTables.bitFlag(3))) {
						allowed = false;
					}
					if (allowed) {
						ConstantTables.applyStat(unit, 2, hpRegen, 0, regenActions);
					}
				}
				if (mpRegen > 0) {
					boolean allowed = true;
					if (unit.hasStateBit(ConstantTables.bitFlag(1))) {
						allowed = false;
					}
					if (allowed) {
						ConstantTables.applyStat(unit, 3, mpRegen, 0, regenActions);
					}
				}
				for (int i = 0; i < regenActions.size(); i++) {
					addAction((Event) regenActions.elementAt(i));
				}
			}
		}
		for (int idx = 0; idx < ordered.size(); idx++) {
			Player unit;
			if ((unit = (Player) ordered.elementAt(idx)) != null) {
				if (unit instanceof Unit2) {
					Skill skill;
					if ((skill = ((Unit2) unit).chooseSkill(this, true)) != null) {
						applyEffect(unit, skill, chooseTarget(unit, skill.rank, false));
					}
				} else {
					// next scripted skill id: -1 no unit, -2 no slots, -3 empty slot list
					short skillId;
					if (unit == null) {
						skillId = -1;
					} else if (unit.actionSlots == null) {
						skillId = -2;
					} else {
						short slotValue = -1;
						int slotCount;
						if ((slotCount = unit.getActionCount()) <= 0) {
							skillId = -3;
						} else {
							int slot;
							// Scripted slots cycle with the turn. For example, 3 slots on turn 4
							// use slot 1.
							if ((slot = this.turn % slotCount) >= 0 && slot < unit.actionSlots.length) {
								slotValue = unit.actionSlots[slot];
							}
							skillId = slotValue;
						}
					}
					Skill skill;
					if (skillId >= 0 && (skill = unit.getSkill(skillId)) != null) {
						applyEffectAt(unit, skillId, chooseTarget(unit, skill.rank, false));
					}
				}
			}
		}
		// The order is sorted again so that changes to stat 31 made by the opening skills take
		// effect for the main actions.
		Vector actingOrder = sortedUnits();
		for (int idx = 0; idx < actingOrder.size(); idx++) {
			Player unit;
			if ((unit = (Player) actingOrder.elementAt(idx)) != null) {
				byte[] script = getTargets(unit.slot);
				boolean handled = false;
				if (script != null) {
					handled = runScript(unit, script);
				}
				// Units of kind 3 act only through a queued script. With no script, opcode 0 or a
				// read error, they do nothing this round.
				if (!handled && unit.getKind() != 3) {
					if (unit.getKind() == 4) {
						if (isActive(unit)) {
							performAttack(unit, TargetSelector.pickByStat(this, unit, 2, true));
						}
					} else if (unit instanceof Unit2) {
						Unit2 npc = (Unit2) unit;
						if (isActive(npc)) {
							Skill skill = npc.chooseSkill(this, false);
							if (npc.getAction() == 100) {
								queueMove(npc, true);
							} else {
								byte target;
								if (isValidIndex(target = npc.pickTarget(this))) {
									if (skill == null) {
										performAttack(npc, target);
									} else {
										applyEffect(npc, skill, target);
									}
								}
							}
						}
					}
				}
			}
		}
		// Units are resolved before the turn advances, so the scripted slots this round used the
		// old turn. The new deadline is then 40 seconds because turn is no longer 0.
		resolveUnits();
		this.turn++;
		resetDeadline();
		this.tickCount = 0;
		// The left side is counted only over its used cells (leftRows * 2), while the right side
		// is counted over all of cells 20..33. When a side holds a unit of kind 3, only kind-3
		// units keep that side alive.
		byte leftAlive = countUnits(0, this.getCellCount(), this.hasLeftUnits);
		byte rightAlive = countUnits(RIGHT_BASE, MAX_CELLS, this.hasRightUnits);
		// A mutual wipe is checked first, and the turn limit of 30 applies only while both sides
		// still stand.
		if (leftAlive <= 0 && rightAlive <= 0) {
			this.result = RESULT_MUTUAL;
			return;
		}
		if (leftAlive <= 0) {
			this.result = RESULT_RIGHT_WIN;
			return;
		}
		if (rightAlive <= 0) {
			this.result = RESULT_LEFT_WIN;
			return;
		}
		if (this.turn >= 30) {
			this.result = RESULT_TURN_LIMIT;
		}
	}

	/**
	 * Trigger the one-time revive of a defeated unit (state 27).
	 * When {@code target} is {@code null} the items go straight into the
	 * {@link #actions} log; otherwise they are appended into the caller's
	 * vector so they can be batched.
	 */
	public final void triggerEffect(Player unit, Vector target) {
		if (unit == null) {
			return;
		}
		if (!unit.isDefeated()) {
			return;
		}
		Vector local = new Vector();
		// Battle flag 134217728 limits the state-27 revive to once per battle, and pending effects
		// postpone it to a later check.
		if (!unit.hasBattleFlag(134217728) && unit.hasStateBit(ConstantTables.bitFlag(27)) && !unit.hasPendingEffects()) {
			unit.setBattleFlag(true, 134217728);
			if (target != null) {
				ConstantTables.applyTimedEffect(unit, 1, 0, 1215, target);
			} else {
				ConstantTables.applyTimedEffect(unit, 1, 0, 1215, local);
			}
		}
		if (target == null) {
			for (int i = 0; i < local.size(); i++) {
				addAction((Event) local.elementAt(i));
			}
		}
	}

	/**
	 * End-of-round pass: revives defeated units with state 28 to full
	 * stat 29, marks finished units with a 512-flag item, resets guarding and
	 * ticks effects, and rolls a random effect for living units.
	 */
	private final void resolveUnits() {
		Vector queued = new Vector();
		for (int idx = 0; idx < this.units.length; idx++) {
			Player unit;
			if ((unit = this.units[idx]) != null) {
				boolean pending = unit.hasPendingEffects();
				if (unit.isDefeated()) {
					// While effects are pending, a state-28 unit is neither revived nor finished.
					// It falls through to the defeated branch below.
					if (!unit.hasBattleFlag(268435456) && unit.hasStateBit(ConstantTables.bitFlag(28))) {
						if (!pending) {
							unit.setBattleFlag(true, 268435456);
							ConstantTables.applyTimedEffect(unit, unit.getStat(29), 0, 1215, queued);
							continue;
						}
					} else if (unit.isFinished()) {
						unit.setBattleFlag(true, 536870912);
						queued.addElement(Event.createResult(unit.slot, 0, 512, 0));
						unit.setGuarding(false);
						if (pending) {
							unit.tickEffects(false);
						}
						continue;
					}
				}
				if (!unit.isDefeated() && !unit.hasStateBit(1)) {
					unit.tickEffects(false);
					triggerRandomSkill(unit);
				} else {
					unit.setGuarding(false);
					if (pending) {
						unit.tickEffects(false);
					}
				}
			}
		}
		for (int i = 0; i < queued.size(); i++) {
			addAction((Event) queued.elementAt(i));
		}
	}

	/**
	 * When {@link #rollSuccess} passes, hand one random effect of category 26
	 * to the unit and remove it from its list; the matching state is cleared
	 * once no other effect of the same type is left.
	 *
	 * @param unit the unit whose effects are rolled
	 */
	private void triggerRandomSkill(Player unit) {
		if (unit == null) {
			return;
		}
		Vector effects;
		if ((effects = unit.effects) != null && effects.size() > 0) {
			Vector candidates = new Vector();
			for (int i = 0; i < effects.size(); i++) {
				PendingEffect effect;
				if ((effect = (PendingEffect) effects.elementAt(i)) != null && effect.getType() != 0
						&& ConstantTables.typeForIndex((int) effect.getType()) == 26) {
					candidates.addElement(effect);
				}
			}
			if (candidates.size() <= 0) {
				return;
			}
			// Candidates are gathered first, so the roll is skipped when no effect of category 26
			// exists.
			if (!rollSuccess(unit, null, null)) {
				return;
			}
			int pick;
			if ((pick = randomBetween(0, candidates.size() - 1)) >= 0 && pick < candidates.size()) {
				PendingEffect chosen;
				if ((chosen = (PendingEffect) candidates.elementAt(pick)) == null) {
					return;
				}
				chosen.apply(unit);
				effects.removeElement(chosen);
				candidates.removeElement(chosen);
				// The state is cleared only when no other candidate of the same type remains.
				for (int i = 0; i < candidates.size(); i++) {
					PendingEffect other;
					if ((other = (PendingEffect) candidates.elementAt(i)) != null && other.getType() == chosen.getType()) {
						return;
					}
				}
				unit.setStateBit(false, ConstantTables.bitFlag((int) chosen.getType()));
				return;
			}
			return;
		}
	}

	/**
	 * Run the single command of a unit's queued script.
	 *
	 * <p>Opcodes: 0=none, 1=attack(target byte), 2=skill(target byte, skill id short),
	 * 3=item(target byte, slot byte), 4=take stance.
	 *
	 * @param unit    unit running the script
	 * @param script  script bytes
	 * @return {@code false} for opcode 0 or a read error, else {@code true}
	 */
	private final boolean runScript(Player unit, byte[] script) {
		if (unit == null) {
			return false;
		}
		if (script == null) {
			return false;
		}
		ByteArrayInputStream byteStream = new ByteArrayInputStream(script);
		DataInputStream dataStream = new DataInputStream(byteStream);
		try {
			// Operands follow the opcode in this order: a target byte first, then a short skill id
			// or a slot byte. A script that is too short throws, returns false and lets the unit
			// fall back to an automatic action. An unknown opcode still returns true and uses up
			// the turn.
			switch (dataStream.readByte()) {
				case 0:
					return false; // nothing queued
				case 1:
					performAttack(unit, dataStream.readByte());
					break; // attack
				case 2: {
					byte target = dataStream.readByte();
					applyEffectAt(unit, dataStream.readShort(), target);
					break; // skill
				}
				case 3: {
					byte target = dataStream.readByte();
					applyOnHit(unit, dataStream.readByte(), target);
					break; // item
				}
				case 4:
					queueMove(unit, false);
					break; // stance
				default:
					break;
			}
			return true;
		} catch (Exception ex) {
			return false;
		} finally {
			ListUtil.closeQuietly(dataStream);
			ListUtil.closeQuietly(byteStream);
		}
	}

	/**
	 * Cover roll between a unit and its partner: each side rolls its own
	 * chance (base bonus 166 / 161, raised to the given bonus slot if higher).
	 *
	 * @param defender     attacked unit
	 * @param partner      partner unit
	 * @param defenderSlot bonus slot for the defender
	 * @param partnerSlot  bonus slot for the partner
	 * @return {@code true} when either roll succeeded
	 */
	private final boolean rollChance(Player defender, Player partner, int defenderSlot, int partnerSlot) {
		// Defender and partner roll separately, each using the higher of its base bonus and its
		// slot bonus. For example, 30 and 20 percent give a combined 1 - 0.7 * 0.8 = 44 percent.
		if (defender != null && partner != null) {
			int defenderChance = defender.getSkillBonus(1, 166);
			int partnerChance = partner.getSkillBonus(1, 161);
			int bonus;
			if ((bonus = defender.getSkillBonus(1, defenderSlot)) > defenderChance) {
				defenderChance = bonus;
			}
			if (defenderChance > 0 && nextRandom(100) < defenderChance) {
				return true;
			}
			int partnerBonus;
			if ((partnerBonus = partner.getSkillBonus(1, partnerSlot)) > partnerChance) {
				partnerChance = partnerBonus;
			}
			if (partnerChance > 0 && nextRandom(100) < partnerChance) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Let the kind-4 partner beside a kind-3 unit take the hit.
	 *
	 * @param defender     attacked unit
	 * @param kindTag      attack type
	 * @param skipGuarded  if {@code true}, units with guard charges are not covered
	 * @return the partner when the cover roll lands, or {@code null}
	 */
	private final Player findPartner(Player defender, byte kindTag, boolean skipGuarded) {
		if (defender != null && defender.getKind() == 3) {
			if (kindTag == 6) {
				return null;
			}
			if (!isActive(defender)) {
				return null;
			}
			if (defender != null && defender.guardCharges > 0 && skipGuarded) {
				return null;
			}
			byte defenderCell = defender.slot;
			GameObject occupant;
			Player otherUnit;
			// This requires the grid cell of the defender to still hold a unit of kind 3.
			if ((occupant = getUnit(defenderCell)) != null && occupant.getKind() == 3) {
				// On the left side the partner is the next cell, and on the right side the
				// previous one. For example, cell 4 pairs with 5, and cell 21 pairs with 20.
				int partnerCell = defenderCell - 1;
				if (isLeftSide(defenderCell)) {
					partnerCell = defenderCell + 1;
				}
				Player neighbour;
				otherUnit = (neighbour = getUnit(partnerCell)) == null ? null : neighbour.getKind() != 4 ? null : neighbour;
			} else {
				otherUnit = null;
			}
			if (otherUnit == null) {
				return null;
			}
			if (!isActive(otherUnit)) {
				return null;
			}
			if (otherUnit.hasStateBit(ConstantTables.bitFlag(8))) {
				return null;
			}
			if (otherUnit.hasStateBit(ConstantTables.bitFlag(9))) {
				return null;
			}
			boolean ready = false;
			switch (kindTag) {
				case 0:
				case 1:
					ready = rollChance(defender, otherUnit, 162, 157);
					break;
				case 2:
				case 3:
					ready = rollChance(defender, otherUnit, 163, 158);
					break;
				case 4:
					ready = rollChance(defender, otherUnit, 164, 159);
					break;
				case 5:
					ready = rollChance(defender, otherUnit, 165, 160);
					break;
				default:
					break;
			}
			if (ready) {
				return otherUnit;
			}
			return null;
		}
		return null;
	}

	/**
	 * Main basic-attack path.
	 *
	 * <p>Handles state-forced targets, retargeting when the target is gone,
	 * partner cover and cover mappings, then logs the attack and its strikes.
	 *
	 * @param attacker    attacker
	 * @param targetCell  requested target cell
	 */
	private final void performAttack(Player attacker, int targetCell) {
		if (attacker == null) {
			return;
		}
		if (attacker.isDead()) {
			return;
		}
		if (attacker.hasStateBit(1)) {
			return;
		}
		if (attacker.hasStateBit(ConstantTables.bitFlag(8))) {
			return;
		}
		if (attacker.hasStateBit(ConstantTables.bitFlag(9))) {
			targetCell = TargetSelector.pickTargetId(this, attacker);
		}
		if (!isValidIndex(targetCell)) {
			return;
		}
		Player target;
		if ((target = getUnit(targetCell)) == null) {
			return;
		}
		if (target.isDead() || target.hasStateBit(1)) {
			targetCell = TargetSelector.pickFirstMatch(this, attacker, true);
			if ((target = getUnit(targetCell)) == null) {
				return;
			}
		}
		this.attackType = attacker.getAttackType((Skill) null);
		Player partner;
		// Partner cover is tried first, and cover mappings apply only when no partner steps in. A
		// target with guard charges ignores mappings; findPartner already refuses it here because
		// skipGuarded is true.
		if ((partner = findPartner(target, this.attackType, true)) != null) {
			target = partner;
		} else {
			byte coverCell = findTarget(target.slot, this.attackType);
			if (target != null && target.guardCharges > 0) {
				coverCell = -1;
			}
			Player cover;
			if (coverCell >= 0 && isActive(cover = getUnit(coverCell))) {
				target = cover;
			}
		}
		byte attackerCell = attacker.slot;
		byte attackStyle = attacker.getAttackStyle();
		int weaponKind;
		// The logged target is targetCell, which does not follow a partner or cover redirect; the
		// result items carry the cell that was actually hit.
		Event attackAction = Event.createAction(attackerCell, targetCell, (byte) -1, attackStyle, 0,
				(weaponKind = attacker.getWeaponKind()) != 21 && weaponKind != 22 ? 0 : 1301, 0, null);
		addAction(attackAction);
		Vector results = new Vector();
		if (target.hasStateBit(1)) {
			return;
		}
		if (target.isDead()) {
			return;
		}
		if (target != null) {
			target.setBattleFlag(false, 1073741824);
		}
		attemptStrike(attacker, target, null, results, 1);
		// One guard charge is consumed per attack, however many strikes it held. The flag was
		// cleared just before attemptStrike, so it shows only guards used by this attack.
		if (target != null && target.hasBattleFlag(1073741824)) {
			target.consumeGuard();
			target.setBattleFlag(false, 1073741824);
		}
		Event[] resultArray = new Event[results.size()];
		for (int i = 0; i < results.size(); i++) {
			resultArray[i] = (Event) results.elementAt(i);
		}
		attackAction.setResults(resultArray);
	}

	/**
	 * Cast the unit's skill with the given id against the target cell.
	 *
	 * @param caster      caster
	 * @param skillId     skill id
	 * @param targetCell  target cell
	 */
	private final void applyEffectAt(Player caster, int skillId, int targetCell) {
		if (caster == null) {
			return;
		}
		Skill skill;
		if ((skill = caster.getSkill(skillId)) == null) {
			return;
		}
		applyEffect(caster, skill, targetCell);
	}

	/**
	 * Cast a skill against the target cell.
	 *
	 * @param caster           caster
	 * @param skill            skill to cast
	 * @param requestedTarget  target cell
	 */
	private final void applyEffect(Player caster, Skill skill, int requestedTarget) {
		if (!isValidIndex(requestedTarget)) {
			return;
		}
		if (caster == null) {
			return;
		}
		if (caster.isDead()) {
			return;
		}
		if (caster.hasStateBit(1)) {
			return;
		}
		if (skill.type == 1) {
			return;
		}
		if (!Skill.checkRequirements(caster, skill, null)) {
			return;
		}
		if (caster.hasStateBit(ConstantTables.bitFlag(8))) {
			return;
		}
		// State 9 blocks type-2 skills and otherwise retargets through TargetSelector. States 7, 6
		// (basic power) and 5 (other power) also block type-2 skills, and they replace any other
		// skill with a basic attack, but only when the target is on the opposing side.
		if (caster.hasStateBit(ConstantTables.bitFlag(9))) {
			if (skill.type == 2) {
				return;
			}
			requestedTarget = TargetSelector.pickTargetId(this, caster);
		} else {
			if (caster.hasStateBit(ConstantTables.bitFlag(7))) {
				if (skill.type == 2) {
					return;
				}
				if (!sameSide(caster.slot, requestedTarget)) {
					performAttack(caster, requestedTarget);
				}
				return;
			}
			if (ConstantTables.isBasicType(skill.power)) {
				if (caster.hasStateBit(ConstantTables.bitFlag(6))) {
					if (skill.type == 2) {
						return;
					}
					if (!sameSide(caster.slot, requestedTarget)) {
						performAttack(caster, requestedTarget);
					}
					return;
				}
			} else if (caster.hasStateBit(ConstantTables.bitFlag(5))) {
				if (skill.type == 2) {
					return;
				}
				if (!sameSide(caster.slot, requestedTarget)) {
					performAttack(caster, requestedTarget);
				}
				return;
			}
		}

		byte[] targets;
		// A rejected target returns before anything is logged or paid.
		if ((targets = computeTargets(caster.slot, requestedTarget, skill.rank)) == null) {
			return;
		}
		this.attackType = caster.getAttackType(skill);
		String castInfo = null;
		if (caster.getKind() == 3 || caster.getKind() == 4) {
			castInfo = skill.name;
		}
		Event castItem = Event.createAction(caster.slot, requestedTarget, skill.rank, skill.penalty, skill.cooldown, skill.minDamage, skill.maxDamage, castInfo);
		addAction(castItem);
		Vector resultMessages = new Vector();
		// Costs are paid once computeTargets has accepted the target, before any strike, so they
		// are spent even when no target is hit.
		if (skill.mpCost > 0) {
			ConstantTables.applyStatChange(caster, 3, -skill.mpCost, 0, resultMessages, true);
		}
		if (skill.hpCost > 0) {
			ConstantTables.applyStatChange(caster, 2, -skill.hpCost, 0, resultMessages, true);
		}
		// The mapping is stored before this cast's own strike loop, so findTarget calls in the
		// same cast already see it.
		registerMapping(skill, caster.slot, targets);
		if (skill.type == 3) {
			// When several effects carry id 88, the last one decides the form.
			if (skill.effectKind1 == 88) {
				caster.setForm((byte) skill.effectValue1);
			}

			if (skill.effectKind2 == 88) {
				caster.setForm((byte) skill.effectValue2);
			}

			if (skill.effectKind3 == 88) {
				caster.setForm((byte) skill.effectValue3);
			}

		}
		boolean aoeApplied = false;
		Vector impactedTargets = new Vector();
		for (int idx = 0; idx < targets.length; idx++) {
			byte cellIndex;
			Player victim;
			// Defeated units are hit only when they are not finished and the skill targets the
			// defeated. Units in state 1 are never hit.
			if (isValidIndex(cellIndex = targets[idx]) && (victim = getUnit(cellIndex)) != null && !victim.hasStateBit(1)
					&& (!victim.isDefeated() || !victim.isFinished() && skill.hasSpecialEffect())) {
				impactedTargets.addElement(victim);
			}
		}
		byte actionKind = this.attackType;
		// guarded units are skipped, except by an attack of type 5 or 6 whose skill takes no HP:
		// its HP changes (kinds 49 and 50) are not negative
		boolean skipGuarded = skill == null || actionKind != 5 && actionKind != 6
				|| skill.sumEffectOfKind(49) < 0 || skill.sumEffectOfKind(50) < 0;
		int totalTargets = impactedTargets.size();
		for (int i = 0; i < totalTargets; i++) {
			Player activeTarget = (Player) impactedTargets.elementAt(i);
			Player partnerUnit;
			if ((partnerUnit = findPartner(activeTarget, this.attackType, skipGuarded)) != null) {
				activeTarget = partnerUnit;
			} else {
				byte splashCell = findTarget(activeTarget.slot, this.attackType);
				if (activeTarget != null && activeTarget.guardCharges > 0 && skipGuarded) {
					splashCell = -1;
				}
				Player splashUnit;
				if (splashCell >= 0 && isActive(splashUnit = getUnit(splashCell))) {
					activeTarget = splashUnit;
				}
			}

			if (activeTarget != null) {
				activeTarget.setBattleFlag(false, 1073741824);
			}
			boolean impacted;
			if (impacted = attemptStrike(caster, activeTarget, skill, resultMessages, totalTargets)) {
				aoeApplied = true;
				if (activeTarget != null && skill != null) {
					if (skill.effectKind1 > 0) {
						ConstantTables.applyEffect(this, activeTarget, caster, skill, skill.effectKind1, skill.effectValue1, skill.bonusExtra1, skill.duration, skill.maxDamage, resultMessages);
					}
					if (skill.effectKind2 > 0) {
						ConstantTables.applyEffect(this, activeTarget, caster, skill, skill.effectKind2, skill.effectValue2, skill.bonusExtra2, skill.duration, skill.maxDamage, resultMessages);
					}
					if (skill.effectKind3 > 0) {
						ConstantTables.applyEffect(this, activeTarget, caster, skill, skill.effectKind3, skill.effectValue3, skill.bonusExtra3, skill.duration, skill.maxDamage, resultMessages);
					}
				}
				if (activeTarget != null && activeTarget.hasBattleFlag(1073741824)) {
					activeTarget.consumeGuard();
					activeTarget.setBattleFlag(false, 1073741824);
				}
			}
		}
		if (aoeApplied) {
			int hpGain;
			if ((hpGain = skill.sumEffectOfKind(145)) < 0) {
				hpGain = 0;
			}
			int hpGainPct;
			if ((hpGainPct = skill.sumEffectOfKind(146)) > 0) {
				// The flat gain from bonus 145 (a negative value counts as 0) is added to a
				// percent of stat 29 from bonus 146. For example, 10 + 20 * 500 / 100 = 110.
				hpGain += hpGainPct * caster.getStat(29) / 100;
			}
			if (hpGain > 0) {
				ConstantTables.applyStat(caster, 2, hpGain, 0, resultMessages);
			}
			int mpGain;
			if ((mpGain = skill.sumEffectOfKind(147)) < 0) {
				mpGain = 0;
			}
			int mpGainPct;
			if ((mpGainPct = skill.sumEffectOfKind(148)) > 0) {
				mpGain += mpGainPct * caster.getStat(30) / 100;
			}
			if (mpGain > 0) {
				ConstantTables.applyStat(caster, 3, mpGain, 0, resultMessages);
			}
		}
		Event[] resultArray = new Event[resultMessages.size()];
		for (int i = 0; i < resultMessages.size(); i++) {
			resultArray[i] = (Event) resultMessages.elementAt(i);
		}
		castItem.setResults(resultArray);
	}

	/**
	 * Use the inventory item in the given slot against the target cell.
	 *
	 * @param caster      user
	 * @param slotIndex   inventory slot holding the {@link Item2}
	 * @param targetCell  target cell
	 */
	private final void applyOnHit(Player caster, int slotIndex, int targetCell) {
		if (caster == null) {
			return;
		}
		if (caster.isDead()) {
			return;
		}
		if (caster.hasStateBit(1)) {
			return;
		}
		Inventory inv;
		if ((inv = caster.inventory) == null) {
			return;
		}
		Item2 onHitItem;
		if ((onHitItem = inv.getItem((short) slotIndex)) == null) {
			return;
		}
		if (!Item2.canUse(caster, onHitItem, null)) {
			return;
		}
		if (!onHitItem.isInGroup(2)) {
			return;
		}
		if (caster.hasStateBit(ConstantTables.bitFlag(8))) {
			return;
		}
		if (caster.hasStateBit(ConstantTables.bitFlag(9))) {
			targetCell = TargetSelector.pickTargetId(this, caster);
		}
		byte[] targetCells;
		if ((targetCells = computeTargets(caster.slot, targetCell, onHitItem.rangeValue)) == null) {
			return;
		}
		String itemName = null;
		if (caster.getKind() == 3) {
			itemName = onHitItem.name;
		}
		Event useAction = Event.createAction(caster.slot, targetCell, onHitItem.rangeValue, (byte) 0, 2, 1215, 0, itemName);
		addAction(useAction);
		Vector results = new Vector();
		for (int idx = 0; idx < targetCells.length; idx++) {
			byte targetCellIndex;
			Player targetUnit;
			if ((targetCellIndex = targetCells[idx]) >= 0 && targetCellIndex < MAX_CELLS
					&& (targetUnit = getUnit(targetCellIndex)) != null
					&& !targetUnit.hasStateBit(1)
					&& (!targetUnit.isDefeated() || !targetUnit.isFinished() && onHitItem.hasEffect80Or97())) {
				if (targetUnit != null) {
					targetUnit.setBattleFlag(false, 1073741824);
				}
				if (targetUnit != null && onHitItem != null) {
					if (onHitItem.effect1Id > 0) {
						ConstantTables.applyEffect(this, targetUnit, null, null, onHitItem.effect1Id, onHitItem.effect1Value, 0, onHitItem.durationTurns, 0, results);
					}
					if (onHitItem.effect2Id > 0) {
						ConstantTables.applyEffect(this, targetUnit, null, null, onHitItem.effect2Id, onHitItem.effect2Value, 0, onHitItem.durationTurns, 0, results);
					}
				}
			}
		}
		Event[] resultArray = new Event[results.size()];
		for (int i = 0; i < results.size(); i++) {
			resultArray[i] = (Event) results.elementAt(i);
		}
		useAction.setResults(resultArray);
		// One item from the slot is used up once the target is accepted, even when no unit was
		// affected.
		inv.consume((short) slotIndex, 1);
	}

	/**
	 * Put the unit into stance 1 and log it. The flag is not used.
	 *
	 * @param unit the unit
	 */
	private final void queueMove(Player unit, boolean unused) {
		if (unit == null) {
			return;
		}
		if (unit.isDefeated()) {
			return;
		}
		if (unit.hasStateBit(ConstantTables.bitFlag(8))) {
			return;
		}
		unit.setStance(1);
		addAction(Event.createStance(unit.slot, (byte) 1));
	}

	/**
	 * Build a list of units sorted by stat 31, descending.
	 *
	 * @return a fresh vector containing the non-null units
	 */
	private final Vector sortedUnits() {
		Vector sorted = new Vector();
		if (this.units == null) {
			return sorted;
		}
		for (int idx = 0; idx < this.units.length; idx++) {
			Player unit;
			if ((unit = this.units[idx]) != null) {
				int pos;
				for (pos = 0; pos < sorted.size(); pos++) {
					Player other = (Player) sorted.elementAt(pos);
					// Units with a higher stat 31 go first, and equal values keep their cell
					// order.
					if (unit.getStat(31) > other.getStat(31)) {
						sorted.insertElementAt(unit, pos);
						break;
					}
				}
				if (pos == sorted.size()) {
					sorted.addElement(unit);
				}
			}
		}
		return sorted;
	}

	/**
	 * Execute the strike chain: immunity checks, counter roll, number of
	 * strikes, and per-strike hit / block / crit / damage resolution.
	 *
	 * <p>Appends every resulting {@link Item} to {@code results}. Returns
	 * {@code true} when at least one blow landed.
	 */
	private boolean attemptStrike(Player attacker, Player defender, Skill skill, Vector results, int targetCount) {
		if (attacker == null) {
			return false;
		}
		if (defender == null) {
			return false;
		}
		boolean multiTarget = skill != null && ConstantTables.skillRank(skill.rank) != 1;
		if (multiTarget && attackType != 4 && attackType != 5 && defender.hasStateBit(ConstantTables.bitFlag(14))) {
			ScreenFactory.showMessage(Localizer.format("(%U) не Phantom, никакого эффекта", defender.getName()));
			return false;
		}
		// Attack type 6 skips every immunity check and logs a landed strike with zero damage.
		if (attackType == 6) {
			int[] outcome = new int[5];
			outcome[1] |= 2;
			recordOutcome(outcome, attacker, defender, results, results);
			return true;
		}
		if (defender.hasStateBit(ConstantTables.bitFlag(21))) {
			ScreenFactory.showMessage(Localizer.format("(%U) Непобедимый, от вреда", defender.getName()));
			return false;
		}
		if (defender.hasStateBit(ConstantTables.bitFlag(15)) && !ConstantTables.isBasicType(attackType)) {
			ScreenFactory.showMessage(Localizer.format("(%U) Mogong недействительным!", defender.getName()));
			return false;
		}
		if (defender.hasStateBit(ConstantTables.bitFlag(16)) && ConstantTables.isBasicType(attackType)) {
			ScreenFactory.showMessage(Localizer.format("(%U) физическая атака является недействительным!", defender.getName()));
			return false;
		}
		// A countered spell ends the chain before any strike is rolled.
		if (rollSpellInitiative(results, skill, defender, attacker)) {
			return false;
		}
		forwardStrike = true;
		blockChance = 0;
		strikeCount = attacker.getStat(35);
		if (skill != null) {
			strikeCount += skill.attackCount;
		}
		strikeCount = ListUtil.clamp(strikeCount, 0, 1, 99);
		if (ConstantTables.isBasicType(attackType)) {
			blockChance = calcStat(21, defender, attacker, skill);
		}
		int forwardHits = attacker.getStat(77);
		int backwardHits = attacker.getStat(78);
		// Strikes alternate direction only when stats 77 and 78 are both positive. With only stat
		// 78 positive, every strike goes backward.
		boolean alternate = forwardHits > 0 && backwardHits > 0;
		if (forwardHits <= 0 && backwardHits > 0) {
			forwardStrike = false;
		}
		boolean landed = false;
		Vector hitActions = new Vector();
		Vector selfActions = new Vector();
		for (int strike = 0; strike < strikeCount; ++strike) {
			int[] outcome = rollStrikeOutcome(attacker, defender, skill, targetCount);
			if (alternate) {
				forwardStrike = !forwardStrike;
			}
			if (hasFlag(outcome[1], 2)) {
				landed = true;
			}
			// Once any strike in the chain has landed, every later strike lowers the block chance
			// by 10, even one that missed. For example, a chance of 40 becomes 30 and then 20.
			// blockChance is a field, so rollStrikeOutcome reads the lowered value on the next
			// strike.
			if (landed) {
				blockChance -= 10;
			}
			recordOutcome(outcome, attacker, defender, hitActions, selfActions);
			// The chain stops at the first defeat. The revive check passes null, so its items go
			// straight into the round log rather than into results.
			if (defender.isDefeated()) {
				triggerEffect(defender, (Vector) null);
				break;
			}
		}
		// Hit items are merged only when the chain produced at least 10 of them, or 5 for skills
		// of rank above 2. Attacker-side items are always merged.
		int mergeThreshold = 10;
		if (skill != null && ConstantTables.skillRank(skill.rank) > 2) {
			mergeThreshold = 5;
		}
		if (hitActions.size() >= mergeThreshold) {
			hitActions = Battle.mergeActions(hitActions, false);
		}
		Vector mergedSelf = Battle.mergeActions(selfActions, false);
		for (int k = 0; k < hitActions.size(); ++k) {
			results.addElement(hitActions.elementAt(k));
		}
		for (int l = 0; l < mergedSelf.size(); ++l) {
			results.addElement(mergedSelf.elementAt(l));
		}
		return landed;
	}

	/**
	 * Counter roll for attack types 4 and 5: when the defender has the skill's
	 * MP cost and wins the stat-22 roll, it pays the MP and the attack is
	 * cancelled with an empty outcome.
	 *
	 * @return {@code true} when the attack was countered
	 */
	private boolean rollSpellInitiative(Vector results, Skill skill, Player defender, Player attacker) {
		if (attackType != 4 && this.attackType != 5) {
			return false;
		}
		int mpCost = 0;
		if (skill != null && skill.mpCost > 0) {
			mpCost = skill.mpCost;
		}
		if (defender.getStat(3) < mpCost) {
			return false;
		}
		int chance;
		if ((chance = calcStat(22, defender, attacker, skill)) <= 0) {
			return false;
		}
		boolean countered = nextRandom(100) < chance;
		if (countered) {
			defender.addStat(3, -mpCost);
			// The empty outcome has no hit flag, so only a zero result item is logged against the
			// defender.
			recordOutcome(new int[5], attacker, defender, results, results);
		}
		return countered;
	}

	/**
	 * Roll a single strike.
	 *
	 * @return {damage, flags, reflected damage, HP drain, MP drain}
	 */
	private int[] rollStrikeOutcome(Player attacker, Player defender, Skill skill, int targetCount) {
		int[] outcome = new int[5];
		if (attacker != null && defender != null) {
			int hitChance = calcStat(31, attacker, defender, skill);
			boolean hit = nextRandom(100) < hitChance;
			int damage = calcStat(30, attacker, defender, skill);
			int bonusPercent = 0;
			if (defender.hasStateBit(ConstantTables.bitFlag(10))) {
				bonusPercent += 20;
			}
			if (defender.hasStateBit(ConstantTables.bitFlag(3))) {
				bonusPercent += 10;
			}
			if (bonusPercent > 0) {
				// States 10 and 3 add 20 and 10 percent. For example, 100 damage on a target with
				// both becomes 130.
				damage += damage * bonusPercent / 100;
			}
			int critChance = calcStat(14, attacker, defender, skill);
			if (nextRandom(100) < critChance) {
				// A critical strike deals one and a half times the damage, so 40 becomes 60.
				damage = damage * 15 / 10;
				outcome[1] |= 4;
			}
			// Flag 1 marks that a block was rolled, whether or not the block succeeded. Blocking
			// is tried only on strikes that would hit.
			if (hit && blockChance > 0) {
				if (nextRandom(100) < blockChance) {
					hit = false;
				}
				outcome[1] |= 1;
			}
			if (hit) {
				// A guard charge zeroes the damage of every landing strike while the target has
				// charges. Flag 0x4000 is reported only on the first guarded strike, because
				// battle flag 1073741824 stays set until the caller consumes one charge after the
				// whole strike chain.
				if (damage > 0 && defender.guardCharges > 0) {
					if (!defender.hasBattleFlag(1073741824)) {
						outcome[1] |= 0x4000;
					}
					defender.setBattleFlag(true, 1073741824);
					damage = 0;
				}
				// part of the damage reflected back to the attacker
				int reflectChance = 0;
				int reflected;
				reflect: {
					if (defender.hasStateBit(ConstantTables.bitFlag(8))) {
						reflected = 0;
					} else if (attacker.hasStateBit(ConstantTables.bitFlag(21))) {
						reflected = 0;
					} else {
						if (this.attackType == 4) {
							if (attacker.hasStateBit(ConstantTables.bitFlag(15))) {
								reflected = 0;
								break reflect;
							}
							reflectChance = calcStat(24, defender, attacker, skill);
						} else if (ConstantTables.isBasicType(this.attackType)) {
							if (attacker.hasStateBit(ConstantTables.bitFlag(16))) {
								reflected = 0;
								break reflect;
							}
							reflectChance = calcStat(23, defender, attacker, skill);
						}
						if (reflectChance <= 0) {
							reflected = 0;
						} else if (nextRandom(100) >= reflectChance) {
							reflected = 0;
						} else {
							// Reflection is taken from the damage after guarding but before the
							// per-mille reduction and the mana shield. For example, 80 damage with
							// a 25 percent reflect chance sends 20 back.
							reflected = damage * reflectChance / 100;
						}
					}
				}
				outcome[2] = reflected;
				// per-mille damage reduction of the defender
				int beforeReduction = damage;
				int reduced;
				if (defender == null) {
					reduced = damage;
				} else {
					int reduction = getInitiative(defender);
					if (skill != null) {
						reduction -= skill.sumEffectOfKind(156);
					}
					if (attacker != null && defender != attacker) {
						reduction -= attacker.getStat(205);
					}
					// The reduction is per mille and capped at 700, so at most 70 percent is
					// removed. For example, 200 damage with a reduction of 250 leaves 200 - 50 =
					// 150.
					if (reduction > 700) {
						reduction = 700;
					}
					if (reduction <= 0) {
						reduced = damage;
					} else {
						if ((reduced = damage - damage * reduction / 1000) < 0) {
							reduced = 0;
						}
					}
				}
				if (beforeReduction != reduced) {
					outcome[1] |= 0x100;
				}
				// mana shield (stat 54) absorbs damage from MP
				int beforeShield = reduced;
				int remaining;
				if (defender != null && reduced != 0) {
					int shield;
					if ((shield = defender.getStat(54)) <= 0) {
						remaining = reduced;
					} else {
						int mana = defender.getStat(3);
						int absorbable = mana;
						if (mana <= 0) {
							remaining = reduced;
						} else {
							// The absorbed amount is the smallest of the damage, the current MP
							// and stat 54. Both MP and stat 54 drop by that amount. For example,
							// 50 damage, 30 MP and a shield of 100 absorb 30 and let 20 through.
							if (absorbable > shield) {
								absorbable = shield;
							}
							int absorbed = Math.min(reduced, absorbable);
							defender.addStat(3, -absorbed);
							defender.addStat(54, -absorbed);
							remaining = reduced - absorbed;
						}
					}
				} else {
					remaining = reduced;
				}
				damage = remaining;
				if (beforeShield != damage) {
					outcome[1] |= 0x80;
				}
			}
			// On a miss the rolled damage is still stored here, but recordOutcome changes HP only
			// when flag 2 is set.
			outcome[0] = damage;
			if (hit) {
				outcome[1] |= 2;
				outcome[3] = computeBonusRecursive(attacker, skill, damage, true, targetCount);
				outcome[4] = computeBonusRecursive(attacker, skill, damage, false, targetCount);
			}
		}
		return outcome;
	}

	private void recordOutcome(int[] result, Player attacker, Player defender, Vector normalActions, Vector splashActions) {
		if (result == null) {
			return;
		}
		boolean hit = hasFlag(result[1], 2);
		// Damage is stored as a positive amount and applied as a negative HP change. The
		// attacker's stat 63 grows by the damage dealt.
		int delta = -result[0];
		if (hit) {
			defender.addStat(2, delta);
			attacker.addStat(63, -delta);
		}
		if (defender.isDead()) {
			result[1] |= 8;
		}
		// Items for the defender go to the first vector, and items for the attacker's own drains
		// and reflection go to the second.
		normalActions.addElement(Event.createResult(defender.slot, delta, result[1], 0));
		if (hit) {
			int hpDrain;
			if ((hpDrain = result[3]) > 0) {
				attacker.addStat(2, hpDrain);
				splashActions.addElement(Event.createResult(attacker.slot, hpDrain, 2, 0));
			}
			int mpDrain;
			if ((mpDrain = result[4]) > 0) {
				attacker.addStat(3, mpDrain);
				splashActions.addElement(Event.createResult(attacker.slot, mpDrain, 66, 0));
			}
			int reflected;
			// The reflected amount is stored as a positive number, so it is negated here and taken
			// from the attacker's HP. Flags 10 combine 2 with the defeat marker 8.
			if ((reflected = -result[2]) != 0) {
				attacker.addStat(2, reflected);
				defender.addStat(63, -reflected);
				int flags = 2;
				if (attacker.isDead()) {
					flags = 10;
					triggerEffect(attacker, (Vector) null);
				}
				splashActions.addElement(Event.createResult(attacker.slot, reflected, flags, 0));
			}
		}
	}

	public final boolean rollSuccess(Player unit, Player source, Skill skill) {
		int chance = unit.getStat(48);
		if (skill != null) {
			chance -= skill.sumEffectOfKind(155);
		}
		if (source != null && unit != source) {
			chance -= source.getStat(204);
		}
		if (chance <= 0) {
			return false;
		}
		// Stat 48 is rolled per mille and capped at 700, so success is at most 70 percent. A
		// chance of 0 or less never succeeds.
		if (chance > 700) {
			chance = 700;
		}
		if (nextRandom(1000) < chance) {
			return true;
		}
		return false;
	}

	/**
	 * Per-mille damage reduction of a unit: stat 49, halved by states 3 and 10.
	 *
	 * @param unit target unit
	 * @return reduction value (0 for null)
	 */
	public static int getInitiative(Player unit) {
		if (unit == null) {
			return 0;
		}

		// States 3 and 10 each halve the reduction, so both together leave a quarter. For example,
		// 400 becomes 100.
		int value = unit.getStat(49);
		if (unit.hasStateBit(ConstantTables.bitFlag(3))) {
			value /= 2;
		}

		if (unit.hasStateBit(ConstantTables.bitFlag(10))) {
			value /= 2;
		}

		if (value <= 0) {
			return 0;
		}

		return value;
	}

	/**
	 * Share of the dealt damage returned to the attacker as HP ({@code drainHp})
	 * or MP, in per mille, split across the number of targets.
	 *
	 * @param unit         attacker
	 * @param skill        skill used, may be {@code null}
	 * @param amount       dealt damage
	 * @param drainHp      {@code true} for HP, {@code false} for MP
	 * @param targetCount  number of targets
	 */
	private static int computeBonusRecursive(Player unit, Skill skill, int amount, boolean drainHp, int targetCount) {
		if (unit == null) {
			return 0;
		}
		if (unit.isDefeated()) {
			return 0;
		}
		if (targetCount <= 0) {
			targetCount = 1;
		}
		int percent;
		if (drainHp) {
			if (unit.hasStateBit(ConstantTables.bitFlag(2))) {
				return 0;
			}
			percent = unit.getStat(57);
			if (skill != null) {
				percent += skill.sumEffectOfKind(149);
			}
		} else {
			if (unit.hasStateBit(ConstantTables.bitFlag(1))) {
				return 0;
			}
			percent = unit.getStat(58);
			if (skill != null) {
				percent += skill.sumEffectOfKind(150);
			}
		}
		int perMille;
		if ((perMille = percent / targetCount) <= 0) {
			return 0;
		}
		if (perMille > 1000) {
			perMille = 1000;
		}
		// The drain percent is read per mille and split evenly over the targets, then capped at
		// 1000. For example, stat 57 plus bonus 149 of 300 over 3 targets gives 100 per mille, so
		// 90 damage drains 9.
		return amount * perMille / 1000;
	}

	/**
	 * Skill.EMPTY stands in for a missing skill, so the getBonus calls below need no null checks.
	 */
	public final int calcStat(int statId, Player source, Player target, Skill skill) {
		if (skill == null) {
			skill = Skill.EMPTY;
		}
		switch (statId) {
			case 1: {
				// Accuracy is never below the floor from stat 46 (capped at 70) plus bonus 85. For
				// example, stat 43 of 50 against stat 42 of 30 gives 20, but a stat 46 of 80 lifts
				// the result to 70.
				int accuracy = source.getStat(43) + skill.sumEffectOfKind(82) - target.getStat(42);
				int floor;
				if ((floor = source.getStat(46)) > 70) {
					floor = 70;
				}
				int minimum = floor + skill.sumEffectOfKind(85);
				if (accuracy < minimum) {
					accuracy = minimum;
				}
				return accuracy;
			}
			case 2: {
				int accuracy = source.getStat(43) + skill.sumEffectOfKind(82) - target.getStat(42);
				int floor;
				if ((floor = source.getStat(46)) > 70) {
					floor = 70;
				}
				int minimum = floor + skill.sumEffectOfKind(85);
				if (accuracy < minimum) {
					accuracy = minimum;
				}
				return accuracy;
			}
			case 3: {
				int accuracy = source.getStat(44) + skill.sumEffectOfKind(82);
				int divisor;
				if ((divisor = getRatingDivisor(target)) <= 0) {
					divisor = 1;
				}
				return accuracy * 10 / divisor;
			}
			case 5: {
				int resist = calcStat(8, target, source, skill);
				int power = calcStat(11, source, target, skill);
				int spread = randomBetween(95, 105);
				// The product of the resist margin, power and spread is a percent times a percent,
				// so dividing by 10000 leaves plain damage. For example, resist 20, power 50 and
				// spread 100 give 80 * 50 * 100 = 400000, which is 40 damage. When all three
				// factors are positive, a negative product can only come from int overflow, so it
				// is pinned to Integer.MAX_VALUE. Any result below 1 is raised to 1.
				int raw = (100 - resist) * power * spread;
				if (power > 0 && spread > 0 && 100 - resist > 0 && raw < 0) {
					raw = Integer.MAX_VALUE;
				}
				int damage;
				if ((damage = raw / 10000) <= 0) {
					damage = 1;
				}
				return damage;
			}
			case 6: {
				int resist = calcStat(9, target, source, skill);
				int power = calcStat(12, source, target, skill);
				int spread = randomBetween(95, 105);
				int raw = (100 - resist) * power * spread;
				if (100 - resist > 0 && power > 0 && spread > 0 && raw < 0) {
					raw = Integer.MAX_VALUE;
				}
				int damage;
				if ((damage = raw / 10000) <= 0) {
					damage = 1;
				}
				return damage;
			}
			case 7: {
				int resist = calcStat(10, target, source, skill);
				int power = calcStat(13, source, target, skill);
				int spread = randomBetween(95, 105);
				int raw = (100 - resist) * power * spread;
				if (100 - resist > 0 && power > 0 && spread > 0 && raw < 0) {
					raw = Integer.MAX_VALUE;
				}
				int damage;
				if ((damage = raw / 10000) <= 0) {
					damage = 1;
				}
				return damage;
			}
			case 8: {
				// The margin is scaled to 80 percent and divided by the rating plus 12, then
				// clamped to 0..75. For example, 100 - 40 gives 48, and a rating of 4 makes 48 /
				// 16 = 3.
				int diff = (source.getStat(39) - target.getStat(52) - skill.sumEffectOfKind(87)) * 80 / 100;
				int divisor;
				if ((divisor = getRatingDivisor(target) + 12) <= 0) {
					divisor = 1;
				}
				int resist;
				if ((resist = diff / divisor) > 75) {
					resist = 75;
				} else if (resist < 0) {
					resist = 0;
				}
				return resist;
			}
			case 9: {
				int diff = (source.getStat(40) - target.getStat(52) - skill.sumEffectOfKind(87)) * 80 / 100;
				int divisor;
				if ((divisor = getRatingDivisor(target) + 12) <= 0) {
					divisor = 1;
				}
				int resist;
				if ((resist = diff / divisor) > 75) {
					resist = 75;
				} else if (resist < 0) {
					resist = 0;
				}
				return resist;
			}
			case 10: {
				int diff = (source.getStat(41) - target.getStat(59) - skill.sumEffectOfKind(86)) * 80 / 100;
				int divisor;
				if ((divisor = getRatingDivisor(target) + 12) <= 0) {
					divisor = 1;
				}
				int resist;
				if ((resist = diff / divisor) > 75) {
					resist = 75;
				} else if (resist < 0) {
					resist = 0;
				}
				return resist;
			}
			case 11: {
				int base = calcStat(20, source, target, skill);
				// Stat 36 and bonus 81 are split over the strikes, but the random base is not.
				// This relies on strikeCount being nonzero; it starts at 1 and is reset by
				// attemptStrike.
				return source.getStat(36) / strikeCount + base + skill.sumEffectOfKind(81) / strikeCount;
			}
			case 12: {
				int base = calcStat(20, source, target, skill);
				return source.getStat(37) / strikeCount + base + skill.sumEffectOfKind(81) / strikeCount;
			}
			case 13: {
				int base = calcStat(20, source, target, skill);
				int weaponKind;
				// The random base from stat 20 counts only for units without an inventory or with
				// weapon kind 19 or 34.
				if (source.inventory != null && (weaponKind = source.getWeaponKind()) != 19 && weaponKind != 34) {
					base = 0;
				}
				return source.getStat(38) / strikeCount + base + skill.sumEffectOfKind(81) / strikeCount;
			}
			case 14: {
				int chance = source.getStat(45) + skill.sumEffectOfKind(84);
				int divisor;
				if ((divisor = getRatingDivisor(target)) <= 0) {
					divisor = 1;
				}
				// For example, stat 45 of 20 against a rating of 10 gives 20 * 15 / 10 = 30
				// percent.
				return chance * 15 / divisor;
			}
			case 20:
				return randomBetween(source.getStat(33), source.getStat(34));
			case 21: {
				int diff = source.getStat(51) - skill.sumEffectOfKind(153) - target.getStat(202);
				int divisor;
				if ((divisor = getRatingDivisor(target)) <= 0) {
					divisor = 1;
				}
				int chance;
				// The block chance is clamped to 0..70, the counter chance below to 0..100, and
				// the reflect chances to 0 up to the source's stat 64.
				if ((chance = diff * 7 / divisor) < 0) {
					chance = 0;
				}
				if (chance > 70) {
					chance = 70;
				}
				return chance;
			}
			case 22: {
				int diff = source.getStat(53) - skill.sumEffectOfKind(154) - target.getStat(203);
				int divisor;
				if ((divisor = getRatingDivisor(target)) <= 0) {
					divisor = 1;
				}
				int chance;
				if ((chance = diff * 7 / divisor) < 0) {
					chance = 0;
				}
				if (chance > 100) {
					chance = 100;
				}
				return chance;
			}
			case 23: {
				int diff = source.getStat(55) - skill.sumEffectOfKind(151) - target.getStat(200);
				int divisor;
				if ((divisor = getRatingDivisor(target)) <= 0) {
					divisor = 1;
				}
				int chance;
				if ((chance = diff * 7 / divisor) < 0) {
					chance = 0;
				}
				if (chance > source.getStat(64)) {
					chance = source.getStat(64);
				}
				return chance;
			}
			case 24: {
				int diff = source.getStat(56) - skill.sumEffectOfKind(152) - target.getStat(201);
				int divisor;
				if ((divisor = getRatingDivisor(target)) <= 0) {
					divisor = 1;
				}
				int chance;
				if ((chance = diff * 7 / divisor) < 0) {
					chance = 0;
				}
				if (chance > source.getStat(64)) {
					chance = source.getStat(64);
				}
				return chance;
			}
			case 30:
				return calcStatForType(30, source.getAttackType(skill), source, target, skill);
			case 31:
				return calcStatForType(31, source.getAttackType(skill), source, target, skill);
			default:
				return 0;
		}
	}

	/**
	 * Map an attack type to the damage stat (30: 5 / 6 / 7) or the hit-chance
	 * stat (31: 1 / 2 / 3, type 6 always hits) and evaluate it.
	 */
	private int calcStatForType(int statId, byte type, Player source, Player target, Skill skill) {
		switch (statId) {
			case 30:
				switch (type) {
					case 0:
					case 1:
						return calcStat(5, source, target, skill);
					case 2:
					case 3:
						return calcStat(6, source, target, skill);
					case 4:
						return calcStat(7, source, target, skill);
					case 5:
						// Attack type 5 deals no damage through this path, and type 6 always hits.
						return 0;
					default:
						return 0;
				}
			case 31:
				switch (type) {
					case 0:
					case 1:
						return calcStat(1, source, target, skill);
					case 2:
					case 3:
						return calcStat(2, source, target, skill);
					case 4:
					case 5:
						return calcStat(3, source, target, skill);
					case 6:
						return 100;
					default:
						return 0;
				}
			default:
				return 0;
		}
	}

	/**
	 * Draw an integer from the battle RNG.
	 *
	 * @param bound exclusive upper bound (must be positive)
	 * @return {@code |random.nextInt()| % bound}
	 */
	public final int nextRandom(int bound) {
		if (this.random == null) {
			return 0;
		}
		// Every call advances the seeded sequence, so adding, removing or reordering any roll
		// changes every later outcome for the same seed. The bound must be positive; a bound of 0
		// throws ArithmeticException.
		return Math.abs(this.random.nextInt()) % bound;
	}

	/**
	 * Uniform integer between {@code min} and {@code max}, both inclusive.
	 */
	public final int randomBetween(int min, int max) {
		if (min == max) {
			return min;
		}
		// Both ends are inclusive. For example, 95..105 draws nextRandom(11) and yields one of 11
		// values.
		return min + nextRandom(max - min + 1);
	}

	/**
	 * @return {@code true} when both cell indices sit on the same side
	 */
	public static boolean sameSide(int first, int second) {
		if (sideOf(first) == sideOf(second)) {
			return true;
		}
		return false;
	}

	/**
	 * @return {@code true} when {@code cell} lies in the used cells of the
	 *         side that {@code anchor} belongs to
	 */
	private boolean isInSideRange(int anchor, int cell) {
		int start = 0;
		// The left side is limited to its used rows, for example cells 0..9 with 5 rows, while the
		// right side always spans 20..33.
		int end = leftRows << 1;
		if (!isLeftSide(anchor)) {
			start = RIGHT_BASE;
			end = MAX_CELLS;
		}
		if (cell >= start && cell < end) {
			return true;
		}
		return false;
	}

	/**
	 * @return {@code true} when {@code cellIndex} is a valid grid index.
	 */
	public static boolean isValidIndex(int cellIndex) {
		if (cellIndex >= 0 && cellIndex < MAX_CELLS) {
			return true;
		}
		return false;
	}

	/**
	 * @return {@code true} when the unit is present, not dead and not in state 1.
	 */
	public static boolean isActive(Player unit) {
		if (unit == null) {
			return false;
		}
		if (!unit.isDead() && !unit.hasStateBit(1)) {
			return true;
		}
		return false;
	}

	/**
	 * Check a cell range ([from, to)) for a unit of kind 3.
	 *
	 * @param from  start cell (inclusive)
	 * @param to    end cell (exclusive)
	 * @return {@code true} when at least one such unit occupies the range
	 */
	private boolean hasCreatureIn(int from, int to) {
		for (int cell = from; cell < to; cell++) {
			GameObject unit;
			if ((unit = getUnit(cell)) != null && unit.getKind() == 3) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Count active units between {@code from} and {@code to}, optionally
	 * limited to units of kind 3.
	 *
	 * @param from        start cell (inclusive)
	 * @param to          end cell (exclusive)
	 * @param kindThree   if {@code true}, only count units of kind 3
	 * @return number of matching units
	 */
	public final byte countUnits(int from, int to, boolean kindThree) {
		byte count = 0;
		for (int cell = from; cell < to; cell++) {
			Player unit;
			if ((unit = getUnit(cell)) != null && (!kindThree || unit.getKind() == 3) && isActive(unit)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Resolve the target cells for the given caster cell, primary target and
	 * range code. Returns {@code null} when the target is not allowed for the
	 * range's category or no cell is found.
	 *
	 * @param sourceCell  caster cell
	 * @param targetCell  primary target
	 * @param range       skill range code
	 * @return a byte array of all targets, or {@code null}
	 */
	public final byte[] computeTargets(int sourceCell, int targetCell, byte range) {
		switch (ConstantTables.skillCategory(range)) {
			case 1:
				if (sameSide(sourceCell, targetCell)) {
					return null;
				}
				break;
			case 2:
				if (!sameSide(sourceCell, targetCell)) {
					return null;
				}
				break;
			case 3:
				if (sourceCell != targetCell) {
					return null;
				}
				return new byte[]{(byte) targetCell};
			case 4:
				return new byte[]{(byte) targetCell};
			default:
				break;
		}
		byte[] cells = null;
		Vector picked = new Vector();
		switch (range) {
			case 0:
			case 10:
			case 20:
				picked = collectCells(targetCell, 1, false);
				break;
			case 1:
			case 11:
			case 21:
			case 38:
				picked = collectSpread(targetCell, 1);
				break;
			case 2:
			case 12:
			case 22:
				picked = collectCells(targetCell, 2, false);
				break;
			case 3:
			case 13:
			case 23:
				picked = collectCells(targetCell, 3, false);
				break;
			case 4:
			case 14:
			case 24:
				picked = collectCells(targetCell, 4, false);
				break;
			case 5:
			case 15:
			case 25:
				picked = collectCells(targetCell, 5, false);
				break;
			case 6:
			case 16:
			case 26:
				picked = collectCells(targetCell, 3, true);
				break;
			case 7:
			case 17:
			case 27:
				picked = collectSpread(targetCell, 2);
				break;
			case 8:
			case 18:
			case 28:
				picked = collectSpread(targetCell, 3);
				break;
			case 9:
			case 19:
			case 29:
			case 36:
			case 37: {
				int side = sideOf(targetCell);
				// Ranges 9 and 37 list the whole grid. Ranges 36 and 37 also drop the caster's
				// cell.
				if (range == 9 || range == 37) {
					side = -1;
				}
				cells = listSideCells(side, sourceCell, (int) range);
				break;
			}
			case 31:
			case 32:
			case 33:
			case 34:
				return new byte[]{(byte) targetCell};
			default:
				break;
		}
		if (picked.size() > 0) {
			cells = toByteArray(picked);
			// Range 38 is valid only when the caster's own cell is among the picked cells.
			if (range == 38) {
				boolean includesSource = false;
				if (cells != null && cells.length > 0) {
					for (int k = 0; k < cells.length; ++k) {
						if (cells[k] == sourceCell) {
							includesSource = true;
						}
					}
				}
				if (!includesSource) {
					return null;
				}
			}
		}
		return cells;
	}

	/**
	 * Collect cells of the same column around {@code baseCell}, alternating
	 * one row back and one row forward, within the side of the base cell.
	 *
	 * @param baseCell  primary cell to anchor from
	 * @param depth     number of steps
	 * @param withPair  if {@code true}, the first step adds the base cell and its row partner
	 */
	private Vector collectCells(int baseCell, int depth, boolean withPair) {
		Vector cells = new Vector();
		for (int step = 0; step < depth; ++step) {
			int cell;
			// The offsets run 0, +2, -2, +4, -4 rows. For example, base 6 at depth 5 gives 6, 8,
			// 4, 10, 2. With withPair, the first step gives 6 and 7 instead.
			if (step % 2 == 0) {
				if (withPair && step == 0) {
					Battle.addCellPair(cells, baseCell);
					continue;
				}
				cell = baseCell - (step / 2 << 1);
			} else {
				cell = baseCell + (step / 2 + 1 << 1);
			}
			if (isInSideRange(baseCell, cell)) {
				cells.addElement(new Integer(cell));
			}
		}
		return cells;
	}

	/**
	 * Like {@link #collectCells}, but adds every cell together with its row partner.
	 */
	private Vector collectSpread(int baseCell, int depth) {
		Vector cells = new Vector();
		for (int step = 0; step < depth; ++step) {
			int cell;
			if (step % 2 == 0) {
				cell = baseCell - (step / 2 << 1);
			} else {
				cell = baseCell + (step / 2 + 1 << 1);
			}
			if (isInSideRange(baseCell, cell)) {
				Battle.addCellPair(cells, cell);
			}
		}
		return cells;
	}

	/**
	 * Push a cell and the other cell of its row into {@code cells}.
	 */
	private static void addCellPair(Vector cells, int cell) {
		cells.addElement(Integer.valueOf(cell));
		cells.addElement(Integer.valueOf(cell % 2 == 0 ? cell + 1 : cell - 1));
	}

	/**
	 * List the used cells of a side (1 = left, 2 = right, else the whole grid),
	 * leaving out {@code excludedCell} for ranges 36 and 37.
	 */
	private byte[] listSideCells(int side, int excludedCell, int range) {
		int start = 0;
		int end = MAX_CELLS;
		if (side == 1) {
			start = 0;
			end = 0 + getCellCount();
		} else if (side == 2) {
			start = RIGHT_BASE;
			end = RIGHT_BASE + (rightRows << 1);
		}
		int length;
		if ((length = end - start) <= 0) {
			return null;
		}
		byte[] cells = new byte[length];
		boolean keepExcluded = true;
		// The caster's cell is dropped only for ranges 36 and 37 and only when it is a real cell.
		if (excludedCell >= 0 && (range == 36 || range == 37)) {
			keepExcluded = false;
		}
		int count = 0;
		for (int cell = start; cell < end; ++cell) {
			if (keepExcluded || cell != excludedCell) {
				cells[count++] = (byte) cell;
			}
		}
		if (count > length) {
			return null;
		}
		byte[] result = new byte[count];
		System.arraycopy(cells, 0, result, 0, count);
		return result;
	}

	/**
	 * Collapse a list of integer-boxed cell indices into a byte array.
	 *
	 * @param list  source vector (may be {@code null})
	 * @return byte array (or {@code null} for empty/null input)
	 */
	private static byte[] toByteArray(Vector list) {
		if (list == null) {
			return null;
		}
		if (list.size() <= 0) {
			return null;
		}
		byte[] bytes = new byte[list.size()];
		for (int i = 0; i < list.size(); ++i) {
			Integer boxed;
			if ((boxed = (Integer) list.elementAt(i)) != null) {
				bytes[i] = boxed.byteValue();
			}
		}
		return bytes;
	}

	/**
	 * Count active units in a target list.
	 *
	 * @param cells  target cells
	 * @return number of active units
	 */
	private int countAlive(byte[] cells) {
		if (cells != null && cells.length > 0) {
			int count = 0;
			for (int i = 0; i < cells.length; ++i) {
				Player unit;
				if (isActive(unit = getUnit(cells[i]))) {
					++count;
				}
			}
			return count;
		}
		return 0;
	}

	/**
	 * Cell of a unit, or of its owner for a {@link ComposeRequest} that has one.
	 *
	 * @param unit unit
	 * @return cell index, or -1 for {@code null}
	 */
	public static int getBaseReach(Player unit) {
		if (unit == null) {
			return -1;
		}
		ComposeRequest linked;
		if (unit instanceof ComposeRequest && (linked = (ComposeRequest) unit).owner != null) {
			// A ComposeRequest with an owner reports the owner's cell.
			return linked.owner.slot;
		}
		return unit.slot;
	}

	/**
	 * Pick a single target cell for a range code.
	 *
	 * @param caster      caster
	 * @param range       range code
	 * @param randomPick  when {@code true}, pick randomly among the cells that reach the most units
	 * @return chosen target cell
	 */
	public final int chooseTarget(Player caster, byte range, boolean randomPick) {
		if (caster == null) {
			return 0;
		}
		switch (range) {
			case 31:
				return TargetSelector.pickByStat(this, caster, 3, true);
			case 32:
				return TargetSelector.pickByStat(this, caster, 4, true);
			case 33:
				return TargetSelector.pickByStat(this, caster, 7, false);
			case 34:
				return TargetSelector.pickByStat(this, caster, 8, false);
			case 38:
				return caster.slot;
			default: {
				int start = 0;
				int end = MAX_CELLS;
				switch (ConstantTables.skillCategory(range)) {
					case 0:
						if (range != 0) {
							break;
						}
						// range 0 picks from the opposite side like category 1
					case 1:
						if (isLeftSide(caster.slot)) {
							start = RIGHT_BASE;
							end = MAX_CELLS;
						} else {
							start = 0;
							end = RIGHT_BASE;
						}
						break;
					case 2:
						if (isLeftSide(caster.slot)) {
							start = 0;
							end = RIGHT_BASE;
						} else {
							start = RIGHT_BASE;
							end = MAX_CELLS;
						}
						break;
					case 3:
						return caster.slot;
					case 4:
						return getBaseReach(caster);
					default:
						break;
				}
				int best = start;
				int bestCount = 0;
				int wanted = ConstantTables.skillRank(range);
				Hashtable byCount = new Hashtable();
				for (int cell = start; cell < end; ++cell) {
					// With rank -1 the first active cell in range is chosen, skipping the caster
					// for ranges 36 and 37.
					if (wanted == -1) {
						Player candidate;
						if ((range != 36 && range != 37 || cell != caster.slot) && isActive(candidate = getUnit(cell))) {
							return cell;
						}
					} else {
						int alive = countAlive(computeTargets(caster.slot, cell, range));
						if (randomPick) {
							if (alive > 0) {
								Vector cells;
								if ((cells = (Vector) byCount.get(new Integer(alive))) == null) {
									cells = new Vector();
									byCount.put(new Integer(alive), cells);
								}
								cells.addElement(new Integer(cell));
								if (alive > bestCount) {
									bestCount = alive;
								}
							}
						} else {
							// The scan stops at the first cell that reaches exactly the rank's
							// number of active units. Otherwise the first cell with the highest
							// count wins, and start is returned when no cell reaches any unit.
							if (alive == ConstantTables.skillRank(range)) {
								return cell;
							}
							if (alive > bestCount) {
								bestCount = alive;
								best = cell;
							}
						}
					}
				}
				Vector cells;
				Integer chosen;
				// The random pick draws only among cells tied at the highest count. When none
				// reached a unit, start is returned.
				if (randomPick && byCount.size() > 0 && (cells = (Vector) byCount.get(new Integer(bestCount))) != null
						&& cells.size() > 0 && (chosen = (Integer) cells.elementAt(ListUtil.randomIndex(cells.size()))) != null) {
					return chosen;
				}
				return best;
			}
		}
	}

	/**
	 * Divisor for chance formulas: sum of a unit's stats 106 and 118.
	 */
	private static int getRatingDivisor(Player unit) {
		return unit.getStat(106) + unit.getStat(118);
	}

	/** Rows on the left side (at least 5, at most 10). */
	int leftRows;
	/** Rows on the right side (at least 5, at most 10). */
	int rightRows;
}
