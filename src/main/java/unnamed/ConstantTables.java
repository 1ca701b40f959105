package unnamed;

import java.util.Vector;

/**
 * Static tables plus stateless helpers for ids, bit fields and applying effects to players; no
 * instance state.
 */
public final class ConstantTables
{
  public static final byte[] byteCodes2;
  public static final String[] labelsPrimary;
  public static final String[] buildingNames;
  public static final String[] labels;
  private static String[] atkTypeNames;
  public static final String[] hintLabels;
  public static final String[][] labelTable;
  public static final String[][] matrixLabels;
  public static final String[][] pairTableE;

  /**
   * True when option 1 is off or the id starts with a lowercase letter. A null or empty id throws
   * inside the try and also yields true.
   */
  public static boolean hasLetterPrefix(String id) {
    try {
      char first;
      if (!Settings.isOn(1) || (first = id.charAt(0)) >= 'a' && first <= 'z') {
        return true;
      }
      return false;
    } catch (Exception e) {
      return true;
    }
  }

  // Ids are split into blocks of 50000000; the block index is written as a letter prefix ("a".."z", then "aa", "ab", ...).
  public static String formatId(int id, boolean withPrefix) {
    // Example: 120000000 gives prefixIndex 2 and number 20000000, so "c20000000". From prefixIndex
    // 26 on, first passes 'z' and the prefix becomes two letters: 26 gives "aa", 27 gives "ab".
    int prefixIndex = id / 50000000;
    int number = id % 50000000;
    char first = (char)(prefixIndex + 97);
    char second = '!';
    if (first > 'z') {
      // With first = 97 + prefixIndex, first % 122 - 1 is prefixIndex - 26 for indexes 26 to 51.
      // Example: 27 gives first 124 and second 'b'.
      second = (char)(97 + first % 122 - 1);
      first = 'a';
    }
    if (withPrefix) {
      if (second != '!') {
        return "" + 'a' + second + number;
      }
      return "" + first + number;
    }
    return "" + number;
  }

  // Without a letter prefix the block of referenceId is used.
  public static int parseId(String text, int referenceId) {
    // A null, blank or unparsable text, and any exception, yields 0.
    try {
      if (text == null || text.trim().equals("")) {
        return 0;
      }
      if (text.length() <= 0) {
        return 0;
      }
      char first = text.charAt(0);
      char second = '!';
      if (text.length() >= 2) {
        second = text.charAt(1);
      }
      int offset = 0;
      int prefixIndex;
      // A two-letter prefix takes its block from the second letter only, offset by 26, the inverse
      // of formatId. Example: "ab5" is 27 * 50000000 + 5 = 1350000005, and "b123" is 50000123.
      if (first >= 'a' && first <= 'z') {
        if (second >= 'a' && second <= 'z') {
          prefixIndex = 26 + (second - 97);
          text = text.substring(2);
        } else {
          prefixIndex = first - 97;
          text = text.substring(1);
        }
      } else {
        // No letter prefix: the number is placed in referenceId's block. Example: "42" with
        // referenceId 60000000 gives 50000042.
        prefixIndex = referenceId / 50000000;
      }
      return prefixIndex * 50000000 + ListUtil.parseInt(text, 0);
    } catch (Exception e) {
      return 0;
    }
  }

  /**
   * Low three bits, 0 to 7. Example: 29 (binary 011101) gives 5.
   */
  public static byte extractLowBits(int value) {
    return (byte)(value & 7);
  }

  /**
   * Bits 3 to 5, 0 to 7. Example: 29 gives 3.
   */
  public static byte extractHighBits(int value) {
    return (byte)((value >> 3) & 7);
  }

  /**
   * Applies one effect of the given kind to target. Kinds 23 to 48 scale value as a percent of the
   * target's current stat; kinds 53 to 78 add value as is. Integer division truncates toward zero:
   * 20% of 150 is 30, -10% of 15 is -1.
   */
  public static void applyEffect(Battle battle, Player target, Player source, Skill skill,
                          int kind, short value, int statusId,
                          int duration, int counterVal, Vector pendingEffects) {
    if (battle == null) return;
    if (target == null) return;
    if (kind <= 0) return;
    // Statuses 27, 28 and 29 are not re-applied while the target already holds that state bit, but
    // the stat part of the effect still goes through.
    if (statusId == 27 && target.hasState(1 << 27)) {
      statusId = 0;
    }

    if (statusId == 28 && target.hasState(1 << 28)) {
      statusId = 0;
    }

    if (statusId == 29 && target.hasState(1 << 29)) {
      statusId = 0;
    }
    if (statusId != 0) {
      int immunityBit;
      // Statuses 25 and 26 ignore the flag-21 check. All other statuses are rejected outright when
      // it is set, with no stat change at all.
      if (statusId == 25 || statusId == 26) {
        immunityBit = 0;
      } else {
        immunityBit = (target.hasFlag(ConstantTables.bitFlag(21)) ? 1 : 0);
      }

      if (immunityBit != 0) {
        ScreenFactory.showMessage(ConstantTables.bufferName(statusId) + "Неверный,(" + ColorText.colorize(target.getName(), 65280) + ") Непобедимый!");
        return;
      }
      int immuneTypeCheck = statusId;
      // Only statuses whose resolved type is 26 are checked against the per-status immunity flags
      // and the resist roll. Any rejection here returns before the stat part is applied.
      if (resolveType(statusId, false) == 26) {
        if (target.hasFlag(ConstantTables.bitFlag(20))) {
          ScreenFactory.showMessage(ConstantTables.bufferName(statusId) + "Неверный,(" + ColorText.colorize(target.getName(), 65280) + ") Полный дебафф иммунитет!");
          return;
        }
        if (statusId == 8 && target.hasFlag(ConstantTables.bitFlag(18))) {
          ScreenFactory.showMessage("(" + ColorText.colorize(target.getName(), 65280) + ") Иммунитет к телу!");
          return;
        }
        if (statusId == 7 && target.hasFlag(ConstantTables.bitFlag(17))) {
          ScreenFactory.showMessage("(" + ColorText.colorize(target.getName(), 65280) + ") Иммунная Bot!");
          return;
        }
        if (statusId == 9 && target.hasFlag(ConstantTables.bitFlag(19))) {
          ScreenFactory.showMessage("(" + ColorText.colorize(target.getName(), 65280) + ") Иммунная расстройство!");
          return;
        }
        if (statusId == 5 && target.hasFlag(ConstantTables.bitFlag(22))) {
          ScreenFactory.showMessage("(" + ColorText.colorize(target.getName(), 65280) + ") Иммунная кляп!");
          return;
        }
        if (statusId == 6 && target.hasFlag(ConstantTables.bitFlag(23))) {
          ScreenFactory.showMessage("(" + ColorText.colorize(target.getName(), 65280) + ") Технология Иммунитет печать!");
          return;
        }
        if (statusId == 10 && target.hasFlag(ConstantTables.bitFlag(24))) {
          ScreenFactory.showMessage("(" + ColorText.colorize(target.getName(), 65280) + ") Иммунная слабость!");
          return;
        }
        if (battle.rollSuccess(target, source, skill)) {
          ScreenFactory.showMessage(ConstantTables.bufferName(statusId) + "Неверный,(" + ColorText.colorize(target.getName(), 65280) + ") Статус устоять!");
          return;
        }
      }
    }
    int statType = 0;
    // applied stays -1 for kinds 97, 80 and unknown kinds, so those never create a pending entry
    // below.
    int applied = -1;
    int origCounter = 0;
    switch (kind) {
      case 97:
        int hpBonus = target.getStat(29) * value / 100;
        int manaBonus = target.getStat(30) * value / 100;
        if (!applyTimedEffect(target, hpBonus, manaBonus, counterVal, pendingEffects)) {
          return;
        }
        break;

      case 80:
        if (!applyTimedEffect(target, 0, 0, counterVal, pendingEffects)) {
          return;
        }
        break;

      case 51:
        applied = 3;
        statType = value;
        // Flag bit 1 halves positive mana changes only; drains are unaffected.
        if (statType > 0 && target.hasFlag(ConstantTables.bitFlag(1))) {
          statType /= 2;
        }
        // applyStat fails when the target is ready. The change is then only queued, and only for
        // status 30.
        if (!applyStat(target, applied, statType, counterVal, pendingEffects)) {
          queueEffect(duration, applied, statType, statusId, target, battle, counterVal);
          return;
        }
        break;

      case 52:
        applied = 3;
        statType = value * target.getStat(30) / 100;
        if (statType > 0 && target.hasFlag(ConstantTables.bitFlag(1))) {
          statType /= 2;
        }
        if (!applyStat(target, applied, statType, counterVal, pendingEffects)) {
          queueEffect(duration, applied, statType, statusId, target, battle, counterVal);
          return;
        }
        break;

      case 49:
        applied = 2;
        statType = value;
        // With a non-null skill whose rank is not 30, a negative HP change on a target with
        // reserve left sets state bit 30 instead of changing HP. The break still records a pending
        // entry for stat 2.
        if (skill != null && skill.rank != 30 && applyBleed(target, statType, pendingEffects)) {
          break;
        }
        if (statType > 0 && target.hasFlag(ConstantTables.bitFlag(2))) {
          statType /= 2;
        }
        if (!applyStat(target, applied, statType, counterVal, pendingEffects)) {
          queueEffect(duration, applied, statType, statusId, target, battle, counterVal);
          return;
        }
        battle.triggerEffect(target, (Player)null);
        break;

      case 50:
        applied = 2;
        statType = value * target.getStat(29) / 100;
        if (skill != null && skill.rank != 30 && applyBleed(target, statType, pendingEffects)) {
          break;
        }
        // Initiative, lowered by the source's stat 205 when another player is the source, softens
        // HP loss by up to 70%. Example: -200 with initiative 300 becomes -200 + 60 = -140. The
        // clamp to 0 keeps a loss from turning into a gain.
        if (statType < 0) {
          int init = Battle.getInitiative(target);
          if (source != null && target != source) {
            init -= source.getStat(205);
          }
          if (init > 700) {
            init = 700;
          }
          if (init > 0) {
            statType -= statType * init / 1000;
            if (statType > 0) {
              statType = 0;
            }
          }
        }
        if (statType > 0 && target.hasFlag(ConstantTables.bitFlag(2))) {
          statType /= 2;
        }
        if (!applyStat(target, applied, statType, counterVal, pendingEffects)) {
          queueEffect(duration, applied, statType, statusId, target, battle, counterVal);
          return;
        }
        battle.triggerEffect(target, (Player)null);
        break;

      case 23:
        applied = 31;
        statType = value * target.getStat(31) / 100;
        target.applyStat(applied, statType);
        break;

      case 53:
        applied = 31;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 24:
        applied = 43;
        statType = value * target.getStat(43) / 100;
        target.applyStat(applied, statType);
        break;

      case 54:
        applied = 43;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 25:
        applied = 42;
        statType = value * target.getStat(42) / 100;
        target.applyStat(applied, statType);
        break;

      case 55:
        applied = 42;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 26:
        applied = 44;
        statType = value * target.getStat(44) / 100;
        target.applyStat(applied, statType);
        break;

      case 56:
        applied = 44;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 27:
        applied = 45;
        statType = value * target.getStat(45) / 100;
        target.applyStat(applied, statType);
        break;

      case 57:
        applied = 45;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 28:
        applied = 36;
        statType = value * target.getStat(36) / 100;
        target.applyStat(applied, statType);
        break;

      case 58:
        applied = 36;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 29:
        applied = 37;
        statType = value * target.getStat(37) / 100;
        target.applyStat(applied, statType);
        break;

      case 59:
        applied = 37;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 30:
        applied = 38;
        statType = value * target.getStat(38) / 100;
        target.applyStat(applied, statType);
        break;

      case 60:
        applied = 38;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 31:
        applied = 39;
        statType = value * target.getStat(39) / 100;
        target.applyStat(applied, statType);
        break;

      case 61:
        applied = 39;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 32:
        applied = 40;
        statType = value * target.getStat(40) / 100;
        target.applyStat(applied, statType);
        break;

      case 62:
        applied = 40;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 33:
        applied = 41;
        statType = value * target.getStat(41) / 100;
        target.applyStat(applied, statType);
        break;

      case 63:
        applied = 41;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 34:
        applied = 48;
        statType = value * target.getStat(48) / 100;
        target.applyStat(applied, statType);
        break;

      case 64:
        applied = 48;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 35:
        applied = 49;
        statType = value * target.getStat(49) / 100;
        target.applyStat(applied, statType);
        break;

      case 65:
        applied = 49;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 37:
        applied = 51;
        statType = value * target.getStat(51) / 100;
        target.applyStat(applied, statType);
        break;

      case 67:
        applied = 51;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 38:
        applied = 53;
        statType = value * target.getStat(53) / 100;
        target.applyStat(applied, statType);
        break;

      case 68:
        applied = 53;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 39:
        applied = 52;
        statType = value * target.getStat(52) / 100;
        target.applyStat(applied, statType);
        break;

      case 69:
        applied = 52;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 40:
        applied = 54;
        statType = value * target.getStat(54) / 100;
        target.applyStat(applied, statType);
        break;

      case 70:
        applied = 54;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 41:
        applied = 55;
        statType = value * target.getStat(55) / 100;
        target.applyStat(applied, statType);
        break;

      case 71:
        applied = 55;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 42:
        applied = 56;
        statType = value * target.getStat(56) / 100;
        target.applyStat(applied, statType);
        break;

      case 72:
        applied = 56;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 43:
        applied = 57;
        statType = value * target.getStat(57) / 100;
        target.applyStat(applied, statType);
        break;

      case 73:
        applied = 57;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 44:
        applied = 58;
        statType = value * target.getStat(58) / 100;
        target.applyStat(applied, statType);
        break;

      case 74:
        applied = 58;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 45:
        applied = 59;
        statType = value * target.getStat(59) / 100;
        target.applyStat(applied, statType);
        break;

      case 75:
        applied = 59;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 46:
        applied = 46;
        statType = value * target.getStat(46) / 100;
        target.applyStat(applied, statType);
        break;

      case 76:
        applied = 46;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 47:
        applied = 60;
        statType = value * target.getStat(60) / 100;
        target.applyStat(applied, statType);
        break;

      case 77:
        applied = 60;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 48:
        applied = 61;
        statType = value * target.getStat(61) / 100;
        target.applyStat(applied, statType);
        break;

      case 78:
        applied = 61;
        statType = value;
        target.applyStat(applied, statType);
        break;

      case 79:
        applied = 90;
        statType = value;
        target.setMode((byte)value);
        break;

      case 178:
        applied = 250;
        statType = value;
        origCounter = target.reserve;
        // With state bit 30, a reduction that would bring reserve to 0 or below is cut by one.
        // Example: reserve 3 and value -3 gives -2.
        if (statType < 0 && origCounter + statType <= 0 &&
            target.hasState(1 << 30)) {
          statType++;
        }
        target.applyStat(applied, statType);
        break;

      case 122:
      case 123:
      case 124:
      case 125:
      case 126:
      case 127:
      case 128:
      case 129:
      case 130:
      case 174:
        int stance = target.getStance();
        // Each stance-bound kind applies only in its listed stances, and returns without a pending
        // entry otherwise. Kind 130 has no stance check.
        if ((kind == 122 && (stance != 13 && stance != 14)) ||
            (kind == 123 && (stance != 15 && stance != 16)) ||
            (kind == 124 && (stance != 17 && stance != 18)) ||
            (kind == 125 && (stance != 20)) ||
            (kind == 126 && (stance != 19)) ||
            (kind == 174 && (stance != 34)) ||
            (kind == 127 && (stance != -401)) ||
            (kind == 128 && (stance != 21 && stance != 22 && stance != 23)) ||
            (kind == 129 && (stance != 24))) {
          return;
        }
        applied = 35;
        statType = value;
        target.applyStat(applied, statType);
        break;
    }
    // The application just made counts as one turn, hence the decrement. Applied, status, duration
    // and counterVal are narrowed to short or byte, so they must stay within those ranges.
    if (duration > 0 && applied >= 0) {
      if (statType == 0 && statusId == 0) return;
      duration--;
      int stamp = target.stamp;
      // For the kind-178 reduction under state bit 30, the stamp becomes current reserve minus
      // (reserve before the change minus one).
      if (kind == 178 && statType < 0 &&
          target.hasState(1 << 30)) {
        origCounter--;
        stamp = target.reserve - origCounter;
      }
      target.addPending(new PendingEffect(battle,
          (short)applied, statType,
          (byte)statusId, (byte)duration, (short)counterVal, stamp));
    }
  }

  private static void queueEffect(int duration, int statType, int val, int effectKind,
                                  Player target, Battle battle, int counterVal) {
    // Only status 30 is ever queued here. The statType parameter receives the stat index and val
    // the amount.
    if (effectKind != 30) return;
    if (duration > 0 && statType >= 0) {
      if (val == 0 && effectKind == 0) return;
      duration--;
      int stamp = target.stamp;
      target.addPending(new PendingEffect(battle,
          (short)statType, val,
          (byte)effectKind, (byte)duration, (short)counterVal, stamp));
    }
  }

  public static boolean applyTimedEffect(Player target, int hpDelta, int manaDelta,
                                          int counterVal, Vector pendingEffects) {
    // Fails when the target is not ready, which is the opposite test from applyStatChange, or when
    // flag 30 is set. HP is stat 2 and is always applied; mana, stat 3, is applied only when
    // nonzero.
    if (!target.isReady()) return false;
    if (target.hasFlag(ConstantTables.bitFlag(30))) return false;
    target.setBusy(true);
    target.applyStat(2, hpDelta);
    Event ev = Event.create(target.playerId, hpDelta, 18, counterVal);
    if (pendingEffects != null) {
      pendingEffects.addElement(ev);
    }
    if (manaDelta != 0) {
      target.applyStat(3, manaDelta);
    }
    return true;
  }

  /**
   * Succeeds only for a negative value on a non-null target with reserve above 0. Event flags are
   * 16386 (16384 | 2) on first entry into state 30 and 2 when it is already set.
   */
  private static boolean applyBleed(Player target, int val, Vector pendingEffects) {
    if (target == null) return false;
    if (val >= 0) return false;
    if (target.reserve <= 0) return false;

    int flags = 2;
    if (!target.hasState(1 << 30)) {
      flags = 16386;
    }

    target.setStateBit(true, 1 << 30);
    Event ev = Event.create(false, target.playerId, 0, flags, 0);
    if (pendingEffects != null) {
      pendingEffects.addElement(ev);
    }
    return true;
  }

  public static boolean applyStat(Player target, int statType, int val,
                                   int counterVal, Vector pendingEffects) {
    return applyStatChange(target, statType, val, counterVal, pendingEffects, false);
  }

  /**
   * Fails on a null or ready target. Event flags: 2 for an HP change, 10 when the target can also
   * recover, 66 for any other stat.
   */
  public static boolean applyStatChange(Player target, int statType, int val,
                                         int counterVal, Vector pendingEffects, boolean defenderRef) {
    if (target == null) return false;
    if (target.isReady()) return false;
    target.applyStat(statType, val);
    int flags = 2;
    if (statType == 2) {
      if (target.canRecover()) {
        flags = 10;
      }
    } else {
      flags = 66;
    }

    Event ev = Event.create(defenderRef, target.playerId, val, flags, counterVal);
    if (pendingEffects != null) {
      pendingEffects.addElement(ev);
    }
    return true;
  }

  /**
   * Uses the same kind numbers as applyEffect: 49/51 add to HP/mana as is, 50/52 as a percent of
   * stats 29/30. Returns false for any other type.
   */
  public static boolean applyStatByType(Player target, int statType, short val) {
    if (target == null) return false;
    if (statType <= 0) return false;

    switch (statType) {
      case 49:
        applyBonusRecursive(target, 2, val, false, -1);
        return true;
      case 50:
        applyBonusRecursive(target, 2, val, true, 29);
        return true;
      case 51:
        applyBonusRecursive(target, 3, val, false, -1);
        return true;
      case 52:
        applyBonusRecursive(target, 3, val, true, 30);
        return true;
    }
    return false;
  }

  /**
   * Applies to the target, its parent, each child and each child's parent. Every child must be a
   * Mount, or the cast throws. A relative value is computed from each object's own stat, so
   * amounts differ per object.
   */
  public static void applyBonusRecursive(Player target, int statType, int val,
                                          boolean relative, int dStat) {
    if (target == null) return;

    int effectiveVal = relative ? (val * target.getStat(dStat) / 100) : val;
    target.applyStat(statType, effectiveVal);

    GameObject parent = target.getParent();
    if (parent != null) {
      effectiveVal = relative ? (val * parent.getStat(dStat) / 100) : val;
      parent.applyStat(statType, effectiveVal);
    }

    GameObject[] children = target.getChildren();
    if (children != null) {
      for (int i = 0; i < children.length; i++) {
        Mount mount = (Mount)children[i];
        if (mount == null) continue;

        effectiveVal = relative ? (val * mount.getStat(dStat) / 100) : val;
        mount.applyStat(statType, effectiveVal);

        GameObject mParent = mount.getParent();
        if (mParent != null) {
          effectiveVal = relative ? (val * mParent.getStat(dStat) / 100) : val;
          mParent.applyStat(statType, effectiveVal);
        }
      }
    }
  }

  public static String formatEffect(int stateFlag, short value) {
    // Equivalent to display level 0 with absolute value on and no target.
    return formatEffectWithTarget(stateFlag, value, null);
  }

  public static String formatEffectWithTarget(int stateFlag, short value, Object target) {
    return describeEffect(stateFlag, value, (short)0, target, true);
  }

  public static String formatEffectLevel(int stateFlag, short value, short displayLevel, boolean useAbsVal) {
    return describeEffect(stateFlag, value, displayLevel, (Object)null, useAbsVal);
  }
}
