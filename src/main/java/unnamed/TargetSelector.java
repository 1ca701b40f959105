/*
 * Holds an ordered list of AI rules read from a packet, stored in parallel arrays where index i is
 * one rule: a condition type and threshold, an action name, two candidate skills and a target
 * kind. selectAction takes the first rule whose condition holds and whose chosen skill is missing
 * or not of type 2, stores that rule's target in lastChoice and its name on the unit.
 * selectFallback instead takes the first rule whose chosen skill is type 2, affordable and usable.
 * The target pickers scan slot ranges, 0 up to leftRows*2 or 20 to 33, and choose by a stat
 * extreme or at random through the battle's random source.
 */
package unnamed;

import java.util.Vector;

public final class TargetSelector {
   public short weight;
   private byte[] conditionTypes = null;
   private int[] conditionValues = null;
   private String[] actionNames = null;
   private Skill[] primaryActions = null;
   private Skill[] secondaryActions = null;
   private byte[] actionKinds = null;
   public byte lastChoice = 0;

   public final Skill selectAction(Battle battle, Unit2 unit) {
      if (this.conditionTypes != null && this.conditionTypes.length > 0) {
         int count = this.conditionTypes.length;
         Skill skill;
         // lastChoice is reset first, so it stays -1 when no rule matches.
         this.lastChoice = -1;
         unit.actionName = null;

         for(int i = 0; i < count; ++i) {
            // A rule with no skills still matches here; null is then returned, but the target and
            // the action name are still recorded.
            if (this.checkCondition(battle, unit, i) && ((skill = this.choosePrimary(battle, i)) == null || skill.type != 2)) {
               byte choice = this.pickMoveTarget(battle, i, unit);
               this.lastChoice = choice;
               unit.actionName = this.actionNames[i];
               return skill;
            }
         }

         return null;
      } else {
         return null;
      }
   }

   public final Skill selectFallback(Battle battle, Unit2 unit) {
      if (this.conditionTypes != null && this.conditionTypes.length > 0) {
         int count = this.conditionTypes.length;
         Skill skill;
         unit.actionName = null;

         for(int i = 0; i < count; ++i) {
            // Stat 3 is compared against the skill's mpCost; unlike selectAction this leaves
            // lastChoice untouched.
            if (this.checkCondition(battle, unit, i) && (skill = this.choosePrimary(battle, i)) != null && skill.type == 2 && skill.mpCost <= unit.getStat(3) && skill.canUse(unit)) {
               unit.actionName = this.actionNames[i];
               return skill;
            }
         }

         return null;
      } else {
         return null;
      }
   }

   /**
    * The condition value is a threshold whose meaning depends on the type. For types 1 and 2, stat
    * 2 is taken as a percentage of stat 29: with 30 and 120 the value is 25, so type 1 with
    * threshold 50 holds and type 2 does not.
    */
   private boolean checkCondition(Battle battle, Unit2 unit, int index) {
      int start = 0;
      int end = battle.leftRows << 1;
      int value = 0;
      switch(this.conditionTypes[index]) {
      case 0:
         return true;
      case 1:
         // remaining share of stat 2 against stat 29, in percent
         value = unit.getStat(2) * 100 / unit.getStat(29);
         if (value < this.conditionValues[index]) {
            return true;
         }

         return false;
      case 2:
         value = unit.getStat(2) * 100 / unit.getStat(29);
         if (value > this.conditionValues[index]) {
            return true;
         }

         return false;
      case 3:
         // Type 3 holds when the battle's roll for 100 is below the threshold, so each call draws
         // from the battle's random source.
         value = battle.nextRandom(100);
         if (value < this.conditionValues[index]) {
            return true;
         }

         return false;
      case 4:
         // Holds from the turn where the turn counter reaches the threshold onward.
         if (this.conditionValues[index] <= battle.turn) {
            return true;
         }

         return false;
      // Types 5 and 6 hold when at least the threshold number of units are counted in the chosen
      // range: type 5 uses slots 20 to 33 when the unit is on the left side, type 6 when it is
      // not.
      case 5:
         if (Battle.isLeftSide(unit.slot)) {
            start = 20;
            end = 34;
         }

         if (this.conditionValues[index] <= battle.countUnits(start, end, false)) {
            return true;
         }

         return false;
      case 6:
         if (!Battle.isLeftSide(unit.slot)) {
            start = 20;
            end = 34;
         }

         if (this.conditionValues[index] <= battle.countUnits(start, end, false)) {
            return true;
         }

         return false;
      default:
         return false;
      }
   }

   /**
    * Returns null unless both skill arrays are non-empty. When both skills of the rule are set,
    * the low bit of a random int picks one, so repeated calls for the same rule can return
    * different skills.
    */
   private Skill choosePrimary(Battle battle, int index) {
      if (this.primaryActions != null && this.primaryActions.length > 0) {
         if (this.secondaryActions != null && this.secondaryActions.length > 0) {
            Skill primary = this.primaryActions[index];
            Skill secondary = this.secondaryActions[index];
            if (primary != null && secondary != null) {
               // both set: pick one at random
               int roll = battle.random.nextInt();
               return (roll & 1) == 0 ? primary : secondary;
            } else {
               return primary != null ? primary : secondary;
            }
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * Kinds 1 to 6 pick by stat with ownSide true and 7 to 10 with ownSide false, 11 and 12 pick at
    * random from active units, 13 targets the actor itself, 14 and 15 use the random pickers
    * below, 16 yields 100 and any other kind -1.
    */
   private byte pickMoveTarget(Battle battle, int index, Player actor) {
      if (battle != null && actor != null) {
         if (ListUtil.isOutOfRange(index, this.actionKinds)) {
            return -1;
         } else {
            byte kind = this.actionKinds[index];
            byte target;
            switch(kind) {
            case 1:
               target = pickByStat(battle, actor, kind, true);
               break;
            case 2:
               target = pickByStat(battle, actor, kind, true);
               break;
            case 3:
               target = pickByStat(battle, actor, kind, true);
               break;
            case 4:
               target = pickByStat(battle, actor, kind, true);
               break;
            case 5:
               target = pickByStat(battle, actor, kind, true);
               break;
            case 6:
               target = pickByStat(battle, actor, kind, true);
               break;
            case 7:
               target = pickByStat(battle, actor, kind, false);
               break;
            case 8:
               target = pickByStat(battle, actor, kind, false);
               break;
            case 9:
               target = pickByStat(battle, actor, kind, false);
               break;
            case 10:
               target = pickByStat(battle, actor, kind, false);
               break;
            case 11:
               target = pickFirstMatch(battle, actor, true);
               break;
            case 12:
               target = pickFirstMatch(battle, actor, false);
               break;
            case 13:
               target = actor.slot;
               break;
            case 14:
               target = pickSelectableTarget(battle, actor);
               break;
            case 15:
               target = pickTargetId(battle, actor);
               break;
            case 16:
               target = 100;
               break;
            default:
               target = -1;
            }

            return target;
         }
      } else {
         return -1;
      }
   }

   // Random pick among units in the same range as pickFirstMatch(..., false) that are selectable and lack status 1.
   private static byte pickSelectableTarget(Battle battle, Player actor) {
      int start = 0;
      int end = battle.leftRows << 1;
      if (!Battle.isLeftSide(actor.slot)) {
         start = 20;
         end = 34;
      }

      // Collects at most 34 slot ids; with none, start is returned without any unit check, and
      // with several, randomBetween(0, found - 1) chooses, for example an index from 0 to 2 when
      // three were found.
      byte[] ids = new byte[34];
      int found = 0;

      for(int slot = start; slot < end; ++slot) {
         Player candidate;
         if ((candidate = battle.getUnit(slot)) != null && !candidate.hasStatus(1) && candidate.isSelectable() && !ListUtil.isOutOfRange(found, ids)) {
            ids[found] = candidate.slot;
            ++found;
         }
      }

      byte result;
      if (found <= 0) {
         result = (byte)start;
      } else if (found == 1) {
         result = ids[0];
      } else {
         int pick = battle.randomBetween(0, found - 1);
         if (ListUtil.isOutOfRange(pick, ids)) {
            result = (byte)start;
         } else {
            result = ids[pick];
         }
      }

      return result;
   }

   /**
    * Scans all 34 slots for active units other than the actor and returns one at random, or 0 when
    * there are none.
    */
   public static byte pickTargetId(Battle battle, Player actor) {
      byte[] ids = new byte[34];
      byte found = 0;

      for(int slot = 0; slot < 34; ++slot) {
         Player unit;
         if (Battle.isActive(unit = battle.getUnit(slot)) && unit.slot != actor.slot && !ListUtil.isOutOfRange(found, ids)) {
            ids[found] = unit.slot;
            ++found;
         }
      }

      byte result;
      if (found <= 0) {
         result = 0;
      } else if (found == 1) {
         result = ids[0];
      } else {
         int pick = battle.randomBetween(0, found - 1);
         if (ListUtil.isOutOfRange(pick, ids)) {
            result = 0;
         } else {
            result = ids[pick];
         }
      }

      return result;
   }

   /**
    * With ownSide true and the actor on the left side, or ownSide false and the actor not on the
    * left, slots 20 to 33 are scanned; otherwise 0 up to leftRows*2.
    */
   public static byte pickByStat(Battle battle, Player actor, int kind, boolean ownSide) {
      int start = 0;
      int end = battle.leftRows << 1;
      if (ownSide) {
         if (Battle.isLeftSide(actor.slot)) {
            start = 20;
            end = 34;
         }
      } else if (!Battle.isLeftSide(actor.slot)) {
         start = 20;
         end = 34;
      }

      int value = 0;
      int best = -1;
      byte bestSlot = -1;

      for(int slot = start; slot < end; ++slot) {
         Player unit;
         if (Battle.isActive(unit = battle.getUnit(slot))) {
            value = 0;
            // Kinds 1 and 2 read stat 63, kinds 3, 4, 7 and 8 stat 2, kinds 5, 6, 9 and 10 stat
            // 31; any other kind compares 0.
            switch(kind) {
            case 1:
            case 2:
               value = unit.getStat(63);
               break;
            case 3:
            case 4:
            case 7:
            case 8:
               value = unit.getStat(2);
               break;
            case 5:
            case 6:
            case 9:
            case 10:
               value = unit.getStat(31);
            }

            // The first active unit seeds the best value. Comparisons are strict, so ties keep the
            // earlier slot: with values 40, 25, 25 a lowest-value kind returns the slot holding
            // the first 25. With no active unit -1 is returned.
            if (best == -1) {
               best = value;
               bestSlot = (byte)slot;
            }

            // odd kinds look for the lowest value, even kinds for the highest
            if ((kind == 1 || kind == 3 || kind == 5 || kind == 7 || kind == 9) && value < best) {
               best = value;
               bestSlot = (byte)slot;
            }

            if ((kind == 2 || kind == 4 || kind == 6 || kind == 8 || kind == 10) && value > best) {
               best = value;
               bestSlot = (byte)slot;
            }
         }
      }

      return bestSlot;
   }

   /**
    * Uses the same slot range rule as pickByStat but returns a random active unit, or start when
    * none is active.
    */
   public static byte pickFirstMatch(Battle battle, Player actor, boolean ownSide) {
      int start = 0;
      int end = battle.leftRows << 1;
      if (ownSide) {
         if (Battle.isLeftSide(actor.slot)) {
            start = 20;
            end = 34;
         }
      } else if (!Battle.isLeftSide(actor.slot)) {
         start = 20;
         end = 34;
      }

      byte[] ids = new byte[34];
      byte found = 0;

      for(int slot = start; slot < end; ++slot) {
         Player unit;
         if (Battle.isActive(unit = battle.getUnit(slot)) && !ListUtil.isOutOfRange(found, ids)) {
            ids[found] = unit.slot;
            ++found;
         }
      }

      byte result;
      if (found <= 0) {
         result = (byte)start;
      } else if (found == 1) {
         result = ids[0];
      } else {
         int pick = battle.randomBetween(0, found - 1);
         if (ListUtil.isOutOfRange(pick, ids)) {
            result = (byte)start;
         } else {
            result = ids[pick];
         }
      }

      return result;
   }

   /**
    * Each rule is read as a type byte, an int threshold, the name string, two skill references of
    * a short and a byte resolved through GameState.findSkill against skills, and finally the
    * target kind byte.
    */
   public static TargetSelector read(Packet packet, Vector skills) {
      TargetSelector selector;
      (selector = new TargetSelector()).weight = packet.readShort();
      byte count = packet.readByte();
      selector.conditionTypes = new byte[count];
      selector.conditionValues = new int[count];
      selector.actionNames = new String[count];
      selector.primaryActions = new Skill[count];
      selector.secondaryActions = new Skill[count];
      selector.actionKinds = new byte[count];

      for(int i = 0; i < count; ++i) {
         selector.conditionTypes[i] = packet.readByte();
         selector.conditionValues[i] = packet.readInt();
         selector.actionNames[i] = packet.readString();
         selector.primaryActions[i] = GameState.findSkill(skills, packet.readShort(), packet.readByte());
         selector.secondaryActions[i] = GameState.findSkill(skills, packet.readShort(), packet.readByte());
         selector.actionKinds[i] = packet.readByte();
      }

      return selector;
   }
}
