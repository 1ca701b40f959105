/*
 * Supplies static label tables and bounds-checked readers for them, converts numeric ids to and
 * from a letter-prefixed block form, and applies battle effects to players. applyEffect is the
 * main battle path: it screens a status id against the target's state bits and immunity flags,
 * then switches on the effect kind to pick a stat index and an amount. HP and mana changes go
 * through applyStat/applyStatChange, which add Event results to the caller's vector. Any effect
 * with a remaining duration is queued on the target as a PendingEffect. describeEffect builds the
 * display text for a power code from a base value and a bonus. The other members are stateless
 * range tests and code-to-category mappings; no method here writes to any table.
 */
package unnamed;

import java.util.Vector;

/**
 * Static tables plus stateless helpers for ids, bit fields and applying effects to players; no
 * instance state.
 *
 * Holds static lookup tables and the formatter that turns a power code and its two values into
 * display text. The class is final, so it cannot be subclassed.
 */
public final class ConstantTables
{
  // Plain labels: the code reads these tables by index and shows the entries as they are. Tables
  // whose readers have a built-in fallback text ("race_3") stay empty.
  /** Quality codes offered in the quality menu (MenuScreens), one per attrLevelNames entry. */
  public static final byte[] byteCodes2 = {0, 1, 2, 3, 4};
  /** ordinalName reads 1 to 11; index 0 is always shown as "--". */
  public static final String[] labelsPrimary = {"--", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
  /** Index 0 is replaced by a fixed label in buildingClassName/buildingCountryName. */
  public static final String[] buildingNames = {"--", "1", "2", "3", "4", "5"};
  /** Member menu; index 3 is offered to members only. */
  public static final String[] labels = {"1", "2", "3", "4", "5"};
  /**
   * Read only by atkTypeName; while the array is empty every code gets the "atkType_" fallback
   * text.
   */
  private static String[] atkTypeNames = {};
  /** The "near" filter; index 0 is replaced by a fixed label. */
  public static final String[] hintLabels = {"--", "1", "2", "3"};
  /**
   * This and the next four public tables are empty, and no method in this class reads them.
   */
  public static final String[][] labelTable = {};
  public static final String[][] matrixLabels = {};
  public static final String[][] pairTableE = {};
  public static final String[] textList = {};
  public static final String[][] nameTable = {};
  /** Quality names, in the order of the levelColor colours (grey, green, blue, orange, purple). */
  private static String[] attrLevelNames = {"Обычный", "Хороший", "Редкий", "Эпический", "Легендарный"};
  /**
   * Read only by itemTypeName; while the array is empty every code gets the "itemtype_" fallback
   * text.
   */
  private static String[] itemTypeNames = {};
  /**
   * sexName reads index 0 and 1 here; any other byte gets the "sex_" fallback text.
   */
  private static String[] sexNames = {"Мужской", "Женский"};
  /**
   * Read by raceName, which indexes it by race number.
   */
  private static String[] labelTableG = {};
  /**
   * Read by jobName; while the array is empty every job code falls back to "job_" plus the code.
   */
  private static String[] jobNames = {};
  /**
   * Read by jobInfoName, which falls back to "jobinfo_" plus the code.
   */
  private static String[] jobInfoNames = {};
  /**
   * Rows are indexed by i and columns by j in typeMatrixValue; while the matrix is empty every
   * lookup returns 3.
   */
  private static final byte[][] byteMatrix = {};
  /**
   * Status names used by bufferName, which labels the messages of applyEffect and the texts of
   * power codes 79 and 88.
   */
  private static String[] bufferNames = {};
  /**
   * Read by bufferLabel, which falls back to the same "buffer_" prefix as bufferName.
   */
  private static String[] bufferLabels = {};
  /**
   * Read by mercenaryFightName, which falls back to "mercenaryFight_" plus the id.
   */
  private static String[] labelTableM = {};
  /**
   * optionNameAt returns null rather than a fallback text for an index this array rejects.
   */
  public static final String[] optionNames = {"1", "2", "3"};
  /**
   * Read by byteCodeAt, which returns -1 for an index ListUtil.isOutOfRange rejects.
   */
  private static int[] byteCodes = {};
  /** indexAt falls back to the last entry, so the table is never empty. */
  private static int[] indexTable = {0};
  /** Read at 1 to 4 together with byteCodes22 (status and action tabs). */
  private static String[] altNames = {"--", "1", "2", "3", "4"};
  /**
   * byteValueAt returns an entry of this table, or -1 for an index ListUtil.isOutOfRange rejects.
   */
  public static final byte[] byteCodes22 = {0, 1, 2, 3, 4};
  /** defaultValueAt falls back to entry 0, so the table is never empty. */
  private static int[] defaultValues = {0};
  /** shortNameAt falls back to entry 0, so the table is never empty. */
  public static final String[] publicTableG = {"1", "2", "3"};
  /**
   * Read by countryBookNameAt, which falls back to "countryBook_" plus the index.
   */
  private static String[] countryBookNames = {};
  /**
   * This and the next six public tables are empty, and no method in this class reads them.
   */
  public static final int[][] intPairTableA = {};
  public static final String[][] pairTableB = {};
  public static final int[][] intPairTableB = {};
  public static final int[][] intPairTableC = {};
  public static final String[][] effectTable = {};
  public static final int[][] intPairTableD = {};
  public static final int[][] intPairTableE = {};
  /**
   * Read by skillTypeName; while the array is empty every code gets the "skillType_" fallback
   * text.
   */
  private static String[] skillTypeNames = {};
  /**
   * Read by weaponTypeName; while the array is empty every code gets the "weapon_" fallback text.
   */
  private static String[] weaponTypeNames = {};
  /**
   * Read by areaName; while the array is empty every area gets the "skillArea_" fallback text.
   */
  private static String[] skillAreaNames = {};

  /**
   * Returns false only when option 1 is set and the id starts with a character outside 'a'..'z'.
   * Any exception, such as charAt on an empty string or a null id, is caught and gives true, the
   * same as a prefixed id.
   */
  public static boolean hasLetterPrefix(String id) {
    try {
      char first;
      // The || short-circuits, so the first character is read only when option 1 is set; with the
      // option off, id is never touched and the result is true.
      if (!Settings.isOptionSet(1) || (first = id.charAt(0)) >= 'a' && first <= 'z') {
        return true;
      }
      return false;
    } catch (Exception e) {
      return true;
    }
  }

  // Ids are split into blocks of 50000000; the block index is written as a letter prefix ("a".."z", then "aa", "ab", ...).
  public static String formatId(int id, boolean withPrefix) {
    // Example: id 123456789 gives block 2 and number 23456789. Block 2 becomes the letter 'c', so
    // the prefixed form is "c23456789". For a non-negative int the block is at most 42, since the
    // int maximum divided by 50000000 is 42.
    int prefixIndex = id / 50000000;
    int number = id % 50000000;
    // 97 is 'a', so blocks 0 to 25 map straight onto 'a'..'z'.
    char first = (char)(prefixIndex + 97);
    // '!' is a marker meaning there is no second letter; it can never be produced by the
    // arithmetic below for a block of 26 to 42.
    char second = '!';
    // From block 26 on, a two-letter prefix is built. Block 26 makes first 123, 123 % 122 = 1, and
    // the second letter is 97 + 1 - 1 = 'a', giving "aa". Block 27 gives "ab", and block 42 gives
    // "aq". parseId reads these back through the second letter alone.
    if (first > 'z') {
      second = (char)(97 + first % 122 - 1);
      first = 'a';
    }
    if (withPrefix) {
      if (second != '!') {
        // In the two-letter case the first letter is always 'a', since it was reset above.
        return "" + 'a' + second + number;
      }
      return "" + first + number;
    }
    // Without the prefix only the number inside the block remains, so ids from different blocks
    // can print the same text.
    return "" + number;
  }

  // Without a letter prefix the block of referenceId is used.
  public static int parseId(String text, int referenceId) {
    // Every failure inside the parse, such as a number ListUtil.parseInt cannot read, is caught
    // and returned as 0, the same value as empty input.
    try {
      // Null, empty and all-blank text all give 0 before any character is read.
      if (text == null || text.trim().equals("")) {
        return 0;
      }
      if (text.length() <= 0) {
        return 0;
      }
      char first = text.charAt(0);
      char second = '!';
      // A one-character text leaves second at '!', so it can never be taken for a second prefix
      // letter.
      if (text.length() >= 2) {
        second = text.charAt(1);
      }
      int offset = 0;
      int prefixIndex;
      // Only lowercase letters count as a prefix. Two letters give block 26 plus the offset of the
      // second letter, so "ab12" gives block 27 and 27 * 50000000 + 12. Upper-case or digit text
      // keeps its first character in the number.
      if (first >= 'a' && first <= 'z') {
        if (second >= 'a' && second <= 'z') {
          prefixIndex = 26 + (second - 97);
          text = text.substring(2);
        } else {
          // Single letter: "c123" gives block 2 and returns 2 * 50000000 + 123 = 100000123.
          prefixIndex = first - 97;
          text = text.substring(1);
        }
      } else {
        // With no prefix the number stays in referenceId's block. For example, text "42" with
        // referenceId 120000000 gives block 2, and the result is 100000042.
        prefixIndex = referenceId / 50000000;
      }
      // The prefix letters were cut off above, so only the digits reach ListUtil.parseInt; 0 is
      // passed as its second argument.
      return prefixIndex * 50000000 + ListUtil.parseInt(text, 0);
    } catch (Exception e) {
      return 0;
    }
  }

  /**
   * Keeps bits 0 to 2, so the result is always 0..7; for 29 (binary 11101) it returns 5.
   */
  public static byte extractLowBits(int value) {
    return (byte)(value & 7);
  }

  /**
   * Shifts out the low three bits and keeps the next three: for 29 the shift gives 3 and the mask
   * keeps 3. Bits above bit 5 are dropped.
   */
  public static byte extractHighBits(int value) {
    return (byte)((value >> 3) & 7);
  }

  /**
   * kind picks what to change and how: a fixed amount, a percent of a target stat, revival, a
   * reserve change or a stance-bound bonus. value is that amount or percent, and statusId is an
   * optional status that must first pass the immunity screens. duration is the number of turns to
   * queue, and counterVal is passed unchanged into each Event and PendingEffect. pendingEffects
   * collects the Event results, or is null when the caller wants none.
   */
  public static void applyEffect(Battle battle, Player target, Player source, Skill skill,
                          int kind, short value, int statusId,
                          int duration, int counterVal, Vector pendingEffects) {
    // No battle, no target, or a kind of 0 or below does nothing: no message, no stat change, no
    // queue entry.
    if (battle == null) return;
    if (target == null) return;
    if (kind <= 0) return;
    // Statuses 27, 28 and 29 are dropped to 0 when the target already holds the state bit of the
    // same number. The stat part of the effect still applies, but the immunity screens below are
    // skipped and no status goes into the PendingEffect.
    if (statusId == 27 && target.hasStateBit(1 << 27)) {
      statusId = 0;
    }

    if (statusId == 28 && target.hasStateBit(1 << 28)) {
      statusId = 0;
    }

    if (statusId == 29 && target.hasStateBit(1 << 29)) {
      statusId = 0;
    }
    // Only a nonzero status is screened. A block or resist returns before the switch, so the stat
    // change of the effect is cancelled along with the status.
    if (statusId != 0) {
      int immunityBit;
      // Statuses 25 and 26 are exempt from flag 21. Any other status on a target holding flag 21
      // is refused with a message, and nothing else happens.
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
      // resolveType gives 26 for status ids 1..10 and 30, and only those get the next screens.
      // Flag 20 blocks all of them. Then statuses 8, 7, 9, 5, 6 and 10 are each blocked by their
      // own flag: 18, 17, 19, 22, 23 and 24. The order matters only for which message is shown.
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
        // A status that passes every flag check can still be resisted by the battle's roll; when
        // rollSuccess is true the message is shown and the whole effect is skipped.
        if (battle.rollSuccess(target, source, skill)) {
          ScreenFactory.showMessage(ConstantTables.bufferName(statusId) + "Неверный,(" + ColorText.colorize(target.getName(), 65280) + ") Статус устоять!");
          return;
        }
      }
    }
    // statType holds the signed amount, applied holds the stat index the amount went to, and
    // origCounter holds target.reserve before a kind 178 change. applied stays -1 for kinds 97 and
    // 80, for kinds without a case (such as 36 and 66), and for the amount-free paths. An applied
    // of -1 keeps the end of the method from queueing anything.
    int statType = 0;
    int applied = -1;
    int origCounter = 0;
    switch (kind) {
      // Revival restores value percent of stats 29 and 30. For example, value 25 with stat 29 at
      // 800 gives an HP change of 200. If applyTimedEffect refuses the target, the method ends;
      // applied stays -1, so nothing is queued either way.
      case 97:
        int hpBonus = target.getStat(29) * value / 100;
        int manaBonus = target.getStat(30) * value / 100;
        if (!applyTimedEffect(target, hpBonus, manaBonus, counterVal, pendingEffects)) {
          return;
        }
        break;

      // Same revival path with zero HP and mana changes, so only the busy mark and a zero-amount
      // Event result.
      case 80:
        if (!applyTimedEffect(target, 0, 0, counterVal, pendingEffects)) {
          return;
        }
        break;

      // Flat change to stat 3. A positive amount is halved when the target has flag bit 1, so 41
      // becomes 20 by integer division. If applyStat refuses the target, queueEffect may still
      // queue the change (only for status 30), and the method returns.
      case 51:
        applied = 3;
        statType = value;
        if (statType > 0 && target.hasFlag(ConstantTables.bitFlag(1))) {
          statType /= 2;
        }
        if (!applyStat(target, applied, statType, counterVal, pendingEffects)) {
          // The argument order moves applied into queueEffect's statType parameter and statusId
          // into its effectKind parameter.
          queueEffect(duration, applied, statType, statusId, target, battle, counterVal);
          return;
        }
        break;

      case 52:
        applied = 3;
        // Percent of stat 30. For example, value 10 with stat 30 at 450 gives 45, before the
        // halving below.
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
        // A skill whose rank is not 30 first offers a negative amount to applyBleed. When that
        // takes it, the switch ends here with applied 2 and the amount unchanged, so a pending
        // effect can still be queued below. A null skill skips this path.
        if (skill != null && skill.rank != 30 && applyBleed(target, statType, pendingEffects)) {
          break;
        }
        // Here flag bit 2 does the halving, where the mana kinds use flag bit 1.
        if (statType > 0 && target.hasFlag(ConstantTables.bitFlag(2))) {
          statType /= 2;
        }
        if (!applyStat(target, applied, statType, counterVal, pendingEffects)) {
          queueEffect(duration, applied, statType, statusId, target, battle, counterVal);
          return;
        }
        // triggerEffect runs only after a successful HP change, not after the applyBleed path or a
        // refused target.
        battle.triggerEffect(target, (Vector)null);
        break;

      case 50:
        applied = 2;
        // Percent of stat 29. For example, value -20 with stat 29 at 1500 gives -300.
        statType = value * target.getStat(29) / 100;
        if (skill != null && skill.rank != 30 && applyBleed(target, statType, pendingEffects)) {
          break;
        }
        // A loss is cut by the target's initiative, less the source's stat 205 when someone else
        // is the source. The initiative is capped at 700, so at most 70% is removed. For example,
        // -300 with initiative 250 gives -300 - (-75) = -225.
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
        battle.triggerEffect(target, (Vector)null);
        break;

      // Kinds 23 to 48 change a stat by value percent of its current amount. Kinds 53 to 78,
      // always the percent kind plus 30, add value flat to the same stat. For example, kind 23
      // with value 20 and stat 31 at 150 adds 30. These go straight to target.applyStat, with no
      // ready check and no Event.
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

      // The stat index does not follow the kind number: 24 maps to 43, 25 to 42, 26 to 44 and 27
      // to 45. Check the table before adding or moving a kind.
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

      // Kinds 28 to 33 and their flat pairs map to stats 36 to 41 in order.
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

      // Kind 36 (and 66) has no case, so after 34/64 to 48 and 35/65 to 49 the percent kind 37
      // continues with stat 51.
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

      // Here the order swaps: 38/68 go to stat 53 and 39/69 to stat 52.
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

      // Kind 46 and its pair 76 are the only ones here whose stat index equals the percent kind.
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

      // The value becomes the target's mode through a byte cast, so only its low 8 bits survive.
      // applied is set to 90 so the mode can be queued as a pending effect.
      case 79:
        applied = 90;
        statType = value;
        target.setMode((byte)value);
        break;

      // Change to stat 250. When a loss would bring target.reserve to 0 or below and the target
      // holds state bit 30 (set by applyBleed), the loss is cut by one. For example, reserve 3 and
      // value -3 sum to 0, so -2 is applied.
      case 178:
        applied = 250;
        statType = value;
        origCounter = target.reserve;
        if (statType < 0 && origCounter + statType <= 0 &&
            target.hasStateBit(1 << 30)) {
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
        // Each kind applies only while the target's stance is in its group; 127 needs stance -401.
        // Kind 130 has no condition, so it applies in any stance. A mismatch returns with nothing
        // applied or queued. Every match adds the flat value to stat 35.
        int stance = target.getStance();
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
    // After the switch, a chosen stat index plus a remaining duration queues a PendingEffect. A
    // zero amount with no status is not queued. duration is decremented first, so a duration of 1
    // queues an entry with 0 turns left.
    if (duration > 0 && applied >= 0) {
      if (statType == 0 && statusId == 0) return;
      duration--;
      int stamp = target.stamp;
      // In the cut kind 178 case the stamp is derived from the reserve after the change.
      // origCounter is lowered by one to match the cut; with origCounter 3 the stamp becomes
      // reserve minus 2.
      if (kind == 178 && statType < 0 &&
          target.hasStateBit(1 << 30)) {
        origCounter--;
        stamp = target.reserve - origCounter;
      }
      target.addPending(new PendingEffect(battle,
          (short)applied, statType,
          (byte)statusId, (byte)duration, (short)counterVal, stamp));
    }
  }

  /**
   * Only status id 30 is ever queued here; any other refused change is dropped. Otherwise this
   * builds the same PendingEffect as the end of applyEffect, from the same arguments.
   */
  private static void queueEffect(int duration, int statType, int val, int effectKind,
                                  Player target, Battle battle, int counterVal) {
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

  /**
   * Refuses a target that is not ready, or one with flag bit 30. Otherwise the target is marked
   * busy and the HP change goes to stat 2, with an Event of type 18 added when pendingEffects is
   * given. A mana change goes to stat 3 only when nonzero, and it gets no Event of its own.
   */
  public static boolean applyTimedEffect(Player target, int hpDelta, int manaDelta,
                                          int counterVal, Vector pendingEffects) {
    if (!target.isReady()) return false;
    if (target.hasFlag(ConstantTables.bitFlag(30))) return false;
    target.setBusy(true);
    target.applyStat(2, hpDelta);
    Event ev = Event.createResult(target.slot, hpDelta, 18, counterVal);
    if (pendingEffects != null) {
      pendingEffects.addElement(ev);
    }
    if (manaDelta != 0) {
      target.applyStat(3, manaDelta);
    }
    return true;
  }

  /**
   * Takes over only a loss on a target with a positive reserve. The amount itself is only tested
   * for its sign. The Event carries 16386 (2 plus bit 14) when state bit 30 was not yet set, and 2
   * on later calls; then the bit is set. Kind 178 in applyEffect tests the same bit.
   */
  private static boolean applyBleed(Player target, int val, Vector pendingEffects) {
    if (target == null) return false;
    if (val >= 0) return false;
    if (target.reserve <= 0) return false;

    int flags = 2;
    if (!target.hasStateBit(1 << 30)) {
      flags = 16386;
    }

    target.setStateBit(true, 1 << 30);
    Event ev = Event.createResult(false, target.slot, 0, flags, 0);
    if (pendingEffects != null) {
      pendingEffects.addElement(ev);
    }
    return true;
  }

  /**
   * Records the Event with defenderRef false; the HP and mana kinds of applyEffect use this form.
   */
  public static boolean applyStat(Player target, int statType, int val,
                                   int counterVal, Vector pendingEffects) {
    return applyStatChange(target, statType, val, counterVal, pendingEffects, false);
  }

  /**
   * Returns false, and changes nothing, for a null target or one whose isReady() is true;
   * applyEffect then falls back to queueEffect. On success the Event flags are 2 for stat 2, or 10
   * when the target canRecover(); any other stat uses 66.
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

    Event ev = Event.createResult(defenderRef, target.slot, val, flags, counterVal);
    if (pendingEffects != null) {
      pendingEffects.addElement(ev);
    }
    return true;
  }

  /**
   * Maps the four HP/mana kinds onto applyBonusRecursive: 49 adds flat HP and 50 adds a percent of
   * stat 29. Likewise 51 adds flat mana and 52 adds a percent of stat 30. It returns true only for
   * these four. Any other kind, including 0 and below, changes nothing and returns false.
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
   * Applies one change to the target, its parent, each child and each child's parent. A relative
   * change is recomputed from each object's own dStat. For example, val 10 gives 50 to a target
   * with 500 and 30 to a parent with 300. Each non-null child must be a Mount, or the cast throws.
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

  /**
   * Bonus 0 and no target object, with colours left off for the bonus text.
   */
  public static String formatEffect(int stateFlag, short value) {
    return formatEffectWithTarget(stateFlag, value, null);
  }

  /**
   * The target object matters only for power code 82, where a Skill picks the word for the attack
   * kind.
   */
  public static String formatEffectWithTarget(int stateFlag, short value, Object target) {
    return describeEffect(stateFlag, value, (short)0, target, true);
  }

  /**
   * displayLevel becomes the bracketed bonus, and useAbsVal becomes describeEffect's colors flag.
   * When it is false the bonus text is coloured.
   */
  public static String formatEffectLevel(int stateFlag, short value, short displayLevel, boolean useAbsVal) {
    return describeEffect(stateFlag, value, displayLevel, (Object)null, useAbsVal);
  }


    // Builds the display text of a power code: firstSolt is the base value, secondSolt the bonus shown in brackets.
    private static String describeEffect(int power_cid, short firstSolt, short secondSolt, Object TrashObject, boolean colors) {
        // The bonus shows in brackets after the base with its minus sign dropped. For example,
        // base 12 with bonus 3 gives "12(+3)", and with bonus -4 it gives "12(4)". A zero bonus
        // adds nothing. colors false wraps the bracket text in ColorText.colorize with the fixed
        // colour value.
        StringBuffer szRet = new StringBuffer();
        Object szBuff = null;

        String szBonus = "";
        if (secondSolt > 0)
            szBonus = new StringBuffer().append("(+").append(secondSolt).append(")").toString();
        else if (secondSolt < 0)
            szBonus = new StringBuffer().append("(").append(-secondSolt).append(")").toString();

        if (!colors)
            szBonus = ColorText.colorize(szBonus, 11576954);

        // def_value, the sum, only picks the branch and feeds the formatted forms. szDef shows the
        // base, and szDef_neg negates only the base, so base -5 gives "5" plus the bonus text. A
        // base of -5 and a bonus of 8 sum to 3 and take the positive branch while showing
        // "-5(+8)".
        int def_value = firstSolt + secondSolt;
        String szDef = new StringBuffer().append(firstSolt).append(szBonus).toString();
        String szDef_neg = new StringBuffer().append(-firstSolt).append(szBonus).toString();
        // Codes with no case fall through to the "power_" text at the end. The codes listed as
        // returning "" deliberately produce blank text.
        switch (power_cid) {
            case 79:
                // Codes 79 and 88 use the summed value as a status id and look it up with
                // bufferName.
                return new StringBuffer().append("Четкие цели").append(bufferName(def_value)).append("Статус").toString();
            case 88:
                return new StringBuffer().append("Очищает себя").append(bufferName(def_value)).append("Статус").toString();
            case 97:
                return new StringBuffer().append("Воскресение и восстановить силы и маны").append(szDef).append("%").toString();
            case 98:
                return new StringBuffer().append("После битвы, автоматическое восстановление жизни и маны").append(szDef).append("%").toString();
            case 148:
                if (def_value >= 0) {
                    return new StringBuffer().append("Восстановить его ману +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Восстановить свою ману").append(szDef).append("%").toString();
            case 154:
                if (def_value >= 0) {
                    return new StringBuffer().append("Цель понимание ценности -").append(szDef).toString();
                }
                return new StringBuffer().append("Цель проникновение в стоимости +").append(szDef_neg).toString();
            case 155:
                // Code 155 formats the absolute sum, so its sign shows only through which text is
                // chosen.
                String szFactor = ListUtil.formatFixed(Math.abs(def_value), 1);
                if (def_value >= 0) {
                    return new StringBuffer().append("Целевая скорость сопротивления государственной -").append(szFactor).toString();
                }
                return new StringBuffer().append("Цель государственной скорости сопротивление +").append(szFactor).toString();
            case 156:
                if (def_value >= 0) {
                    return new StringBuffer().append("Снижение урона Целевое значение -").append(szDef).toString();
                }
                return new StringBuffer().append("Снижение урона Целевое значение +").append(szDef_neg).toString();
            case 157:
                return new StringBuffer().append("Когда владелец подлежит хакерских атак,").append(szDef).append("% Возможен за ущерб медведя").toString();
            case 158:
                return new StringBuffer().append("Пирсинг нападения со стороны владельца,").append(szDef).append("% Возможен за ущерб медведя").toString();
            case 159:
                return new StringBuffer().append("Когда напали мастера магии,").append(szDef).append("% Возможен за ущерб медведя").toString();
            case 160:
                return new StringBuffer().append("Мастер проклятые атаки,").append(szDef).append("% Шанс для медвежьего эффекта атаки").toString();
            case 161:
                return new StringBuffer().append("Мастер подвергается нападению,").append(szDef).append("% Возможен за ущерб медведя").toString();
            case 162:
                return new StringBuffer().append("При воздействии хакерских атак, осуществляемых домашними животными").append(szDef).append("% Возможен за ущерб медведя").toString();
            case 163:
                return new StringBuffer().append("При воздействии пирсинг атак, перевозимых домашних животных").append(szDef).append("% Возможен за ущерб медведя").toString();
            case 164:
                return new StringBuffer().append("---").append(szDef).append("% Возможен за ущерб медведя").toString();
            case 165:
                return new StringBuffer().append("Когда проклятые атаки, проведенные на домашних животных").append(szDef).append("% Шанс для медвежьего эффекта атаки").toString();
            case 166:
                return new StringBuffer().append("При атаке, Домашние животные").append(szDef).append("% Возможен за ущерб медведя").toString();
            case 167:
                // The sum is shown in tenths, so 15 prints as 1.5.
                return new StringBuffer().append("Опыт Целевая").append(def_value / 10).append(".").append(def_value % 10).append("Двойной").toString();
            case 168:
                if (def_value >= 0) {
                    return new StringBuffer().append("Не обращая внимания на контратаковать +").append(szDef).toString();
                }
                return new StringBuffer().append("Не обращая внимания на счетчик").append(szDef).toString();
            case 169:
                if (def_value >= 0) {
                    return new StringBuffer().append("Не обращайте внимания на волшебную обратной связи +").append(szDef).toString();
                }
                return new StringBuffer().append("Игнорировать волшебный обратной связи").append(szDef).toString();
            case 170:
                if (def_value >= 0) {
                    return new StringBuffer().append("Игнор блока +").append(szDef).toString();
                }
                return new StringBuffer().append("Игнор блока").append(szDef).toString();
            case 171:
                if (def_value >= 0) {
                    return new StringBuffer().append("Игнорирование проницательность +").append(szDef).toString();
                }
                return new StringBuffer().append("Игнорирование понимание").append(szDef).toString();
            case 172:
                if (def_value >= 0) {
                    return new StringBuffer().append("Игнорирование сопротивление в открытом состоянии +").append(szDef).toString();
                }
                return new StringBuffer().append("Игнорирование государством сопротивление").append(szDef).toString();
            case 173:
                if (def_value >= 0) {
                    return new StringBuffer().append("Игнор брони +").append(szDef).toString();
                }
                return new StringBuffer().append("Игнор брони").append(szDef).toString();
            case 174:
                if (def_value >= 0) {
                    return new StringBuffer().append("При использование является число нападений +").append(szDef).toString();
                }
                return new StringBuffer().append("Статистика, когда число нападений").append(szDef).toString();
            case 175:
                if (def_value >= 0) {
                    return new StringBuffer().append("Повреждение инструменты оружие, прочный +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Повреждение инструменты оружие, прочный").append(szDef).append("%").toString();
            // Codes 1 to 14 come in pairs: the odd code is a flat change and the even code adds
            // "%". A negative base already carries its minus sign in szDef, so the negative texts
            // add no sign.
            case 1:
                if (def_value >= 0) {
                    return new StringBuffer().append("Сила +").append(szDef).toString();
                }
                return new StringBuffer().append("Сила").append(szDef).toString();

            case 2:
                if (def_value >= 0) {
                    return new StringBuffer().append("Сила +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Сила").append(szDef).append("%").toString();

            case 3:
                if (def_value >= 0) {
                    return new StringBuffer().append("Конституция +").append(szDef).toString();
                }
                return new StringBuffer().append("Конституция").append(szDef).toString();

            case 4:
                if (def_value >= 0) {
                    return new StringBuffer().append("Конституция +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Конституция").append(szDef).append("%").toString();

            case 5:
                if (def_value >= 0) {
                    return new StringBuffer().append("Ловкость +").append(szDef).toString();
                }
                return new StringBuffer().append("Ловкость").append(szDef).toString();

            case 6:
                if (def_value >= 0) {
                    return new StringBuffer().append("Ловкость +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Ловкость").append(szDef).append("%").toString();

            case 7:
                if (def_value >= 0) {
                    return new StringBuffer().append("Интеллект +").append(szDef).toString();
                }
                return new StringBuffer().append("Интеллект").append(szDef).toString();

            case 8:
                if (def_value >= 0) {
                    return new StringBuffer().append("Интеллект +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Интеллект").append(szDef).append("%").toString();

            case 9:
                if (def_value >= 0) {
                    return new StringBuffer().append("Восприятие +").append(szDef).toString();
                }
                return new StringBuffer().append("Воспринимать").append(szDef).toString();

            case 10:
                if (def_value >= 0) {
                    return new StringBuffer().append("Восприятие +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Воспринимать").append(szDef).append("%").toString();

            case 11:
                if (def_value >= 0) {
                    return new StringBuffer().append("Максимальная Жизнь +").append(szDef).toString();
                }
                return new StringBuffer().append("Максимальная Жизнь").append(szDef).toString();

            case 12:
                if (def_value >= 0) {
                    return new StringBuffer().append("Максимальная Жизнь +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Максимальная Жизнь").append(szDef).append("%").toString();

            case 13:
                if (def_value >= 0) {
                    return new StringBuffer().append("Мана +").append(szDef).toString();
                }
                return new StringBuffer().append("Мана").append(szDef).toString();

            case 14:
                if (def_value >= 0) {
                    return new StringBuffer().append("Мана +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Мана").append(szDef).append("%").toString();

            // Codes 23 to 48 are the percent forms, and codes 53 to 78 are the flat forms of the
            // same stats. These match the kinds applyEffect turns into stat changes.
            case 23:
                if (def_value >= 0) {
                    return new StringBuffer().append("Скорость удара+").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Скорость удара").append(szDef).append("%").toString();

            case 24:
                if (def_value >= 0) {
                    return new StringBuffer().append("Хитов ставки +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Хит скорость").append(szDef).append("%").toString();

            case 25:
                if (def_value >= 0) {
                    return new StringBuffer().append("Уворот +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Уворот").append(szDef).append("%").toString();

            case 26:
                if (def_value >= 0) {
                    return new StringBuffer().append("Магия Хит +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Магия Хит").append(szDef).append("%").toString();

            case 27:
                if (def_value >= 0) {
                    return new StringBuffer().append("Летальность +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Летальность").append(szDef).append("%").toString();

            case 28:
                if (def_value >= 0) {
                    return new StringBuffer().append("Взлом атаки +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Взлом атака").append(szDef).append("%").toString();

            case 29:
                if (def_value >= 0) {
                    return new StringBuffer().append("Пирсинг атаки +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Пирсинг атака").append(szDef).append("%").toString();

            case 30:
                if (def_value >= 0) {
                    return new StringBuffer().append("Магическая Атака +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Магическая Атака").append(szDef).append("%").toString();

            case 31:
                if (def_value >= 0) {
                    return new StringBuffer().append("Взлом защиты +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Взлом защиты").append(szDef).append("%").toString();

            case 32:
                if (def_value >= 0) {
                    return new StringBuffer().append("Прокол обороны +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Прокол обороны").append(szDef).append("%").toString();

            case 33:
                if (def_value >= 0) {
                    return new StringBuffer().append("Магическая Защита +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Магическая Защита").append(szDef).append("%").toString();

            case 34:
                if (def_value >= 0) {
                    return new StringBuffer().append("Базовый сопротивление +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Базальной сопротивление в открытом состоянии").append(szDef).append("%").toString();

            case 35:
                if (def_value >= 0) {
                    return new StringBuffer().append("Снижение урона +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Снижение урона").append(szDef).append("%").toString();

            case 37:
                if (def_value >= 0) {
                    return new StringBuffer().append("Блок +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Блок").append(szDef).append("%").toString();

            case 38:
                if (def_value >= 0) {
                    return new StringBuffer().append("Понимание +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Понимание").append(szDef).append("%").toString();

            case 39:
                if (def_value >= 0) {
                    return new StringBuffer().append("Раскол +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Раскол").append(szDef).append("%").toString();

            case 40:
                if (def_value >= 0) {
                    return new StringBuffer().append("Щит маны +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Щит маны").append(szDef).append("%").toString();

            case 41:
                if (def_value >= 0) {
                    return new StringBuffer().append("Счетчик +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Назад").append(szDef).append("%").toString();

            case 42:
                if (def_value >= 0) {
                    return new StringBuffer().append("Магия обратная связь +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Магия обратной связи").append(szDef).append("%").toString();

            case 43:
                if (def_value >= 0) {
                    return new StringBuffer().append("Поглощения Жизнь +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Поглощения Жизнь").append(szDef).append("%").toString();

            case 44:
                if (def_value >= 0) {
                    return new StringBuffer().append("Поглощение маны +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Поглощение маны").append(szDef).append("%").toString();

            case 45:
                if (def_value >= 0) {
                    return new StringBuffer().append("Магия Проникновение +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Магическое Пробивание").append(szDef).append("%").toString();

            case 46:
                if (def_value >= 0) {
                    return new StringBuffer().append("Принудительное хит тариф +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Вынужденные хиты").append(szDef).append("%").toString();

            case 47:
                if (def_value >= 0) {
                    return new StringBuffer().append("Каждый ход автоматически восстанавливается к жизни +").append(szDef).append("%").toString();
                }
                // Codes 47, 48 and 50 describe a loss in words, so the negative branch prints
                // szDef_neg to show the amount as positive.
                return new StringBuffer().append("Каждый ход автоматически привести жизнь").append(szDef_neg).append("% От нанесенного").toString();

            case 48:
                if (def_value >= 0) {
                    return new StringBuffer().append("Каждый ход автоматически восстановить маны +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Мана каждый ход автоматически причиной").append(szDef_neg).append("% От нанесенного").toString();

            case 49:
                if (def_value >= 0) {
                    return new StringBuffer().append("Жизнь +").append(szDef).toString();
                }
                return new StringBuffer().append("Жизнь").append(szDef).toString();

            case 50:
                if (def_value >= 0) {
                    return new StringBuffer().append("Ответить максимальную жизни +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("В результате чего максимальный срок").append(szDef_neg).append("% От нанесенного").toString();

            case 51:
                if (def_value >= 0) {
                    return new StringBuffer().append("Мана +").append(szDef).toString();
                }
                return new StringBuffer().append("Мана").append(szDef).toString();

            case 52:
                if (def_value >= 0) {
                    return new StringBuffer().append("Ответить максимальный запас маны +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Вычет максимального запаса маны").append(szDef_neg).append("%").toString();

            case 53:
                if (def_value >= 0) {
                    return new StringBuffer().append("Скорость удара+").append(szDef).toString();
                }
                return new StringBuffer().append("Скорость удара").append(szDef).toString();

            case 54:
                if (def_value >= 0) {
                    return new StringBuffer().append("Хитов +").append(szDef).toString();
                }
                return new StringBuffer().append("Хит").append(szDef).toString();

            case 55:
                if (def_value >= 0) {
                    return new StringBuffer().append("Уворот +").append(szDef).toString();
                }
                return new StringBuffer().append("Уворот").append(szDef).toString();

            case 56:
                if (def_value >= 0) {
                    return new StringBuffer().append("Магия Хит +").append(szDef).toString();
                }
                return new StringBuffer().append("Магия Хит").append(szDef).toString();

            case 57:
                if (def_value >= 0) {
                    return new StringBuffer().append("Фатальная точка +").append(szDef).toString();
                }
                return new StringBuffer().append("Фатальная точка").append(szDef).toString();

            case 58:
                if (def_value >= 0) {
                    return new StringBuffer().append("Взлом атаки +").append(szDef).toString();
                }
                return new StringBuffer().append("Взлом атака").append(szDef).toString();

            case 59:
                if (def_value >= 0) {
                    return new StringBuffer().append("Пирсинг атаки +").append(szDef).toString();
                }
                return new StringBuffer().append("Пирсинг атака").append(szDef).toString();

            case 60:
                if (def_value >= 0) {
                    return new StringBuffer().append("Магическая Атака +").append(szDef).toString();
                }
                return new StringBuffer().append("Магическая Атака").append(szDef).toString();

            case 61:
                if (def_value >= 0) {
                    return new StringBuffer().append("Взлом защиты +").append(szDef).toString();
                }
                return new StringBuffer().append("Взлом защиты").append(szDef).toString();

            case 62:
                if (def_value >= 0) {
                    return new StringBuffer().append("Прокол обороны +").append(szDef).toString();
                }
                return new StringBuffer().append("Прокол обороны").append(szDef).toString();

            case 63:
                if (def_value >= 0) {
                    return new StringBuffer().append("Магическая Защита +").append(szDef).toString();
                }
                return new StringBuffer().append("Магическая Защита").append(szDef).toString();

            case 64:
                if (def_value >= 0) {
                    return new StringBuffer().append("Значение сопротивления Регион +").append(szDef).toString();
                }
                return new StringBuffer().append("Значения сопротивления Государственные").append(szDef).toString();

            case 65:
                if (def_value >= 0) {
                    return new StringBuffer().append("Снижение урона +").append(szDef).toString();
                }
                return new StringBuffer().append("Снижение урона").append(szDef).toString();

            case 67:
                if (def_value >= 0) {
                    return new StringBuffer().append("Блок +").append(szDef).toString();
                }
                return new StringBuffer().append("Блок").append(szDef).toString();

            case 68:
                if (def_value >= 0) {
                    return new StringBuffer().append("Понимание +").append(szDef).toString();
                }
                return new StringBuffer().append("Понимание").append(szDef).toString();

            case 69:
                if (def_value >= 0) {
                    return new StringBuffer().append("Раскол +").append(szDef).toString();
                }
                return new StringBuffer().append("Раскол").append(szDef).toString();

            case 70:
                if (def_value >= 0) {
                    return new StringBuffer().append("Щит маны +").append(szDef).toString();
                }
                return new StringBuffer().append("Щит маны").append(szDef).toString();

            case 71:
                if (def_value >= 0) {
                    return new StringBuffer().append("Счетчик +").append(szDef).toString();
                }
                return new StringBuffer().append("Назад").append(szDef).toString();

            case 72:
                if (def_value >= 0) {
                    return new StringBuffer().append("Магия обратная связь +").append(szDef).toString();
                }
                return new StringBuffer().append("Магия обратной связи").append(szDef).toString();

            case 73:
                if (def_value >= 0) {
                    return new StringBuffer().append("Основные поглощения Жизнь +").append(szDef).toString();
                }
                return new StringBuffer().append("Основные поглощения Жизнь").append(szDef).toString();

            case 74:
                if (def_value >= 0) {
                    return new StringBuffer().append("Поглощения всей маны +").append(szDef).toString();
                }
                return new StringBuffer().append("Поглощения базовой Мана").append(szDef).toString();

            case 75:
                if (def_value >= 0) {
                    return new StringBuffer().append("Магия Проникновение +").append(szDef).toString();
                }
                return new StringBuffer().append("Магическое Пробивание").append(szDef).toString();

            case 76:
                if (def_value >= 0) {
                    return new StringBuffer().append("Основные обязательные хиты +").append(szDef).toString();
                }
                return new StringBuffer().append("Скорость Принудительное хит основой").append(szDef).toString();

            case 77:
                if (def_value >= 0) {
                    return new StringBuffer().append("Каждый ход автоматически восстанавливается к жизни +").append(szDef).toString();
                }
                return new StringBuffer().append("Каждый ход автоматически вычитается жизнь").append(szDef).toString();

            case 78:
                if (def_value >= 0) {
                    return new StringBuffer().append("Каждый ход автоматически восстановить маны +").append(szDef).toString();
                }
                return new StringBuffer().append("Каждый ход автоматически списывается Mana").append(szDef).toString();

            case 80:
                return new StringBuffer().append("Битва воскресение и восстановить здоровье и ману").append(szDef).append("Точка").toString();

            case 81:
                if (def_value >= 0) {
                    return new StringBuffer().append("Повреждение Навыки залога +").append(szDef).toString();
                }
                return new StringBuffer().append("Навыки с травмой").append(szDef).toString();

            case 82:
                szRet.append("Навыки с");
                // Skill power 4 or 5 chooses the first word and any other power the second; a null
                // or non-Skill target adds no word.
                if (TrashObject != null && (TrashObject instanceof Skill)) {
                    Skill s = (Skill) TrashObject;
                    szRet.append((s.power == 4 || s.power == 5) ? "Магия" : "Физический");
                }
                szRet.append(new StringBuffer().append("Хит").append((def_value >= 0) ? new StringBuffer().append("+").append(szDef).toString() : new StringBuffer().append("").append(szDef).toString()).toString());
                return szRet.toString();

            case 84:
                if (def_value >= 0) {
                    return new StringBuffer().append("С роковой точке +").append(szDef).toString();
                }
                return new StringBuffer().append("С роковой точки").append(szDef).toString();

            case 85:
                if (def_value >= 0) {
                    return new StringBuffer().append("Дополнительная обязательным хит тариф +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Дополнительные обязательные хиты").append(szDef).append("%").toString();

            case 86:
                if (def_value >= 0) {
                    return new StringBuffer().append("Не обращая внимания на цель +").append(szDef).append("Заклинания Защита").toString();
                }
                return new StringBuffer().append("Не обращая внимания на цель").append(szDef).append("Заклинания Защита").toString();

            case 87:
                if (def_value >= 0) {
                    return new StringBuffer().append("Не обращая внимания на цель +").append(szDef).append("Физическая защита").toString();
                }
                return new StringBuffer().append("Навыки с броней").append(szDef).append("Физическая защита").toString();

            case 89:
                if (def_value >= 0) {
                    return new StringBuffer().append("Pet урон +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Pet травмы").append(szDef).append("%").toString();

            case 90:
                if (def_value >= 0) {
                    return new StringBuffer().append("Pet максимальную жизни +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Pet максимальный срок").append(szDef).append("%").toString();

            case 91:
                if (def_value >= 0) {
                    return new StringBuffer().append("Pet маны +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Pet маны").append(szDef).append("%").toString();

            case 92:
                if (def_value >= 0) {
                    return new StringBuffer().append("Pet сила +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Pet власть").append(szDef).append("%").toString();

            case 93:
                if (def_value >= 0) {
                    return new StringBuffer().append("Pet конституцию +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Pet конституцию").append(szDef).append("%").toString();

            case 94:
                if (def_value >= 0) {
                    return new StringBuffer().append("Pet ловкость +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Pet ловкость").append(szDef).append("%").toString();

            case 95:
                if (def_value >= 0) {
                    return new StringBuffer().append("Домашние животные интеллект +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Домашние животные интеллект").append(szDef).append("%").toString();

            case 96:
                if (def_value >= 0) {
                    return new StringBuffer().append("Pet восприятие +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Pet восприятие").append(szDef).append("%").toString();

            case 99:
                return new StringBuffer().append("Открыто").append(szDef).append("Сетка хранения").toString();

            case 100:
                return "Непосредственно открыт";

            case 101:
                return "Нужна ключ доступа";

            case 102:
                return "Таинственные основные потребности";

            case 103:
                return "";

            case 104:
                if (def_value >= 0) {
                    return new StringBuffer().append("Направлено в мировой карте +").append(szDef).toString();
                }
                return new StringBuffer().append("Направлено в карте мира").append(szDef).toString();

            case 105:
                if (def_value >= 0) {
                    return new StringBuffer().append("ToXY+").append(szDef).toString();
                }
                return new StringBuffer().append("ToXY ").append(szDef).toString();

            case 106:
                return "";

            case 107:
                if (def_value >= 0) {
                    return new StringBuffer().append("Сброс задачи +").append(szDef).toString();
                }
                return new StringBuffer().append("Сброс задачи").append(szDef).toString();

            case 108:
                return "";

            case 109:
                return "";

            case 111:
                return "";

            case 112:
                if (def_value >= 0) {
                    return new StringBuffer().append("Название +").append(szDef).toString();
                }
                return new StringBuffer().append("Название").append(szDef).toString();

            case 113:
                return new StringBuffer().append(szDef).append("% Шанс для цели, чтобы противостоять хакерским атакам").toString();

            case 114:
                return new StringBuffer().append(szDef).append("% Шанс противостоять цель прокола для атаки").toString();

            case 115:
                return new StringBuffer().append(szDef).append("% Шанс для цели, чтобы противостоять магические атаки").toString();

            case 116:
                return new StringBuffer().append(szDef).append("Проклятие% шанс для цели, чтобы противостоять нападению").toString();

            case 117:
                return new StringBuffer().append(szDef).append("% Шанс для цели, чтобы противостоять все атаки").toString();

            case 118:
                return new StringBuffer().append("После использования, текущий опыт + Домашние животные").append(szDef).toString();

            case 119:
                return new StringBuffer().append("После использования, роль опыта +").append(szDef).toString();

            case 120:
                // Same tenths formatting as code 167: 20 prints as 2.0.
                return new StringBuffer().append("Боевой опыт").append(def_value / 10).append(".").append(def_value % 10).append("Двойной").toString();

            case 121:
                return "Неопознанный недвижимость";

            case 122:
                if (def_value >= 0) {
                    return new StringBuffer().append("Когда число атак с мечом +").append(szDef).toString();
                }
                return new StringBuffer().append("Времена с мечом атаки").append(szDef).toString();

            case 123:
                if (def_value >= 0) {
                    return new StringBuffer().append("Когда число атак ножом +").append(szDef).toString();
                }
                return new StringBuffer().append("Когда число атаки ножом").append(szDef).toString();

            case 124:
                if (def_value >= 0) {
                    return new StringBuffer().append("Когда число атак с тяжелой +").append(szDef).toString();
                }
                return new StringBuffer().append("Когда число атак с тяжелым").append(szDef).toString();

            case 125:
                if (def_value >= 0) {
                    return new StringBuffer().append("Когда число атак с использованием длинной ручкой +").append(szDef).toString();
                }
                return new StringBuffer().append("Когда число атак с использованием длинной ручкой").append(szDef).toString();

            case 126:
                if (def_value >= 0) {
                    return new StringBuffer().append("Когда число атак с палочкой +").append(szDef).toString();
                }
                return new StringBuffer().append("Когда число нападений со стороны штаба").append(szDef).toString();

            case 127:
                if (def_value >= 0) {
                    return new StringBuffer().append("Количество атак, когда пустой +").append(szDef).toString();
                }
                return new StringBuffer().append("С пустыми руками, когда число нападений").append(szDef).toString();

            case 128:
                if (def_value >= 0) {
                    return new StringBuffer().append("Когда число атак с оружием дальнего боя +").append(szDef).toString();
                }
                return new StringBuffer().append("Когда число атак с оружием дальнего боя").append(szDef).toString();

            case 129:
                if (def_value >= 0) {
                    return new StringBuffer().append("Когда число атак с ручных объектов +").append(szDef).toString();
                }
                return new StringBuffer().append("Когда число атак с ручных объектов").append(szDef).toString();

            case 130:
                if (def_value >= 0) {
                    return new StringBuffer().append("Количество атак +").append(szDef).toString();
                }
                return new StringBuffer().append("Количество атак").append(szDef).toString();

            case 131:
                return "Синтетические свойства";

            case 133:
                if (def_value >= 0) {
                    return new StringBuffer().append("Повреждение Меч, прочный +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Повреждение Меч, прочный").append(szDef).append("%").toString();

            case 134:
                if (def_value >= 0) {
                    return new StringBuffer().append("Ножевые ранения, прочный+").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Ножевые ранения, прочный").append(szDef).append("%").toString();

            case 135:
                if (def_value >= 0) {
                    return new StringBuffer().append("Повреждение Тяжелое оружие, прочный +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Тяжелые повреждения оружием, прочный").append(szDef).append("%").toString();

            case 136:
                if (def_value >= 0) {
                    return new StringBuffer().append("С длинной ручкой урона от оружия, прочный +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("С длинной ручкой урона от оружия, прочный").append(szDef).append("%").toString();

            case 137:
                if (def_value >= 0) {
                    return new StringBuffer().append("Повреждение Персонал оружие, прочный +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Повреждение Персонал оружие, прочный").append(szDef).append("%").toString();

            case 138:
                if (def_value >= 0) {
                    return new StringBuffer().append("С пустыми руками урон +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Каратэ травмы").append(szDef).append("%").toString();

            case 139:
                if (def_value >= 0) {
                    return new StringBuffer().append("Дальний урона от оружия, прочный +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Дальний урона от оружия, прочный").append(szDef).append("%").toString();

            case 140:
                if (def_value >= 0) {
                    return new StringBuffer().append("Ручной травмы от того, прочный +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Ручной травмы от того, прочный").append(szDef).append("%").toString();

            case 141:
                if (def_value >= 0) {
                    return new StringBuffer().append("Урон от оружия, прочный +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Урон от оружия, прочный").append(szDef).append("%").toString();

            case 142:
                if (def_value >= 0) {
                    return new StringBuffer().append("Оснащен брони прочного +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Броня оборудование длительного пользования").append(szDef).append("%").toString();

            case 145:
                if (def_value >= 0) {
                    return new StringBuffer().append("Восстановить их жизни +").append(szDef).toString();
                }
                return new StringBuffer().append("Восстановить свою жизнь").append(szDef).toString();

            case 146:
                if (def_value >= 0) {
                    return new StringBuffer().append("Восстановить их жизни +").append(szDef).append("%").toString();
                }
                return new StringBuffer().append("Восстановить свою жизнь").append(szDef).append("%").toString();

            case 147:
                if (def_value >= 0) {
                    return new StringBuffer().append("Восстановить его ману +").append(szDef).toString();
                }
                return new StringBuffer().append("Восстановить свою ману").append(szDef).toString();

            case 149:
                // Codes 149 and 150 format the sum itself with ListUtil.formatFixed, so the
                // bracketed bonus is not shown.
                String szBuff_149 = ListUtil.formatFixed(def_value, 1);
                if (def_value >= 0) {
                    return new StringBuffer().append("Жизнь с поглощения +").append(szBuff_149).append("%").toString();
                }
                return new StringBuffer().append("Жизнь с поглощением").append(szBuff_149).append("%").toString();

            case 150:
                String szBuff_150 = ListUtil.formatFixed(def_value, 1);
                if (def_value >= 0) {
                    return new StringBuffer().append("С волшебной поглощения +").append(szBuff_150).append("%").toString();
                }
                return new StringBuffer().append("С волшебной поглощения").append(szBuff_150).append("%").toString();

            case 151:
                // Codes 151 to 153, like 154 and 156, invert the sign: a non-negative sum prints
                // with "-", and a negative sum prints with "+" and the negated base.
                if (def_value >= 0) {
                    return new StringBuffer().append("Целевое значение -").append(szDef).toString();
                }
                return new StringBuffer().append("Целевая значение счетчика +").append(szDef_neg).toString();

            case 152:
                if (def_value >= 0) {
                    return new StringBuffer().append("Цель магии обратную связь -").append(szDef).toString();
                }
                return new StringBuffer().append("Цель магическое значение обратной связи +").append(szDef_neg).toString();

            case 153:
                if (def_value >= 0) {
                    return new StringBuffer().append("Целевая блокирования -").append(szDef).toString();
                }
                return new StringBuffer().append("Целевая блокирования +").append(szDef_neg).toString();

            case 178:
                if (def_value >= 0) {
                    return new StringBuffer().append("Без травм щит +").append(szDef).toString();
                }
                return new StringBuffer().append("Щит без травм").append(szDef).toString();

            case 183:
                return "Нужна золотые ключи";

            case 184:
                return "Войти Подарок";

            case 176:
            case 177:
            case 179:
            case 180:
            case 181:
            case 182:
            case 185:
                return "";
        }
        // For example, unknown code 200 with sum 5 gives the fixed prefix followed by
        // "power_200_5".
        return new StringBuffer().append("Неизвестный power_").append(power_cid).append("_").append(def_value).toString();
    }

    // ═══ 类型/技能相关名称 ═══
    public static String skillTypeName(byte code) {
        // Any code outside the table, including a negative one, returns "skillType_" plus the code
        // instead of failing.
        return code >= 0 && code < skillTypeNames.length ? skillTypeNames[code] : ("skillType_" + code);
    }

    public static String weaponTypeName(byte code) {
        return code >= 0 && code < weaponTypeNames.length ? weaponTypeNames[code] : ("weapon_" + code);
    }

    /**
     * Types 10..19, 31 and 32 give 1; types 20..29, 33, 34 and 36 give 2; 30 gives 3, and 35 gives
     * 4. Anything else, including 0..9, gives 0. For example, 36 gives 2.
     */
    public static int skillCategory(byte type) {
        if (type >= 10 && type <= 19 || type == 31 || type == 32) return 1;
        if (type >= 20 && type <= 29 || type == 33 || type == 34 || type == 36) return 2;
        if (type == 30) return 3;
        if (type == 35) return 4;
        return 0;
    }

    /**
     * Subtypes 9, 19, 29, 36 and 37 give -1, and the listed groups give 2 to 6. Any unlisted
     * subtype, such as 0, 10, 20 or 30, gives 1.
     */
    public static int skillRank(byte subtype) {
        switch (subtype) {
            case 9: case 19: case 29: case 36: case 37: return -1;
            case 1: case 11: case 21: case 2: case 12: case 22: case 38: return 2;
            case 13: case 23: case 3: return 3;
            case 14: case 24: case 4: case 6: case 7: case 16: case 17: case 26: case 27: return 4;
            case 15: case 25: case 5: return 5;
            case 18: case 28: case 8: return 6;
            default: return 1;
        }
    }

    public static String areaName(int area) {
        return area >= 0 && area < skillAreaNames.length ? skillAreaNames[area] : ("skillArea_" + area);
    }

    /**
     * Out-of-range levels return one fixed string instead of a table entry. When zero is true,
     * level 1 returns another fixed string instead of its entry.
     */
    public static String attrLevelName(byte level, boolean zero) {
        if (level < 0 || level >= attrLevelNames.length) return "\u041d\u0435\u043e\u0433\u0440\u0430\u043d\u0438\u0447\u0435\u043d\u043d\u044b\u0439";
        if (zero && level == 1) return "\u041e\u0442\u043b\u0438\u0447\u043d\u043e";
        return attrLevelNames[level];
    }

    /** 等级颜色 (RGB) */
    public static int levelColor(int level) {
        // Levels 0 to 4 line up with the entries of attrLevelNames; any other level, including
        // negatives, gets 0xffffff.
        switch (level) {
            case 0: return 0xe5e5e5;
            case 1: return 0x4bf842;
            case 2: return 0x42adf8;
            case 3: return 0xffa500;
            case 4: return 0xc63be9;
            default: return 0xffffff;
        }
    }

    public static String itemTypeName(byte type) {
        // Negative and too-large codes both return "itemtype_" plus the code.
        return type >= 0 && type < itemTypeNames.length ? itemTypeNames[type] : ("itemtype_" + type);
    }

    /**
     * Two negatives never conflict, and two positives conflict only when one is 24. Otherwise the
     * pair conflicts when either is 13, 15, 17 or 21. For example, (13, -2) gives true, (13, 5)
     * gives false, (24, 13) gives true, and (0, 0) gives false.
     */
    public static boolean isConflicting(int a, int b) {
        if (bothNegative(a, b)) return false;
        if (a > 0 && b > 0 && a != 24 && b != 24) return false;
        if (isSpecialKind(a) || isSpecialKind(b)) return true;
        return false;
    }

    private static boolean isSpecialKind(int k) {
        return k > 0 && (k == 13 || k == 15 || k == 17 || k == 21 || k == 17);
    }

    public static boolean bothNegative(int a, int b) {
        return a < 0 && b < 0;
    }

    /**
     * Each helper is true when either argument equals its kind, and the combined ones test a
     * group. The groups are the same stance numbers that applyEffect's kinds 122 to 129 and 174
     * check with getStance.
     */
    public static boolean hasKind13Or14(int a, int b) { return hasKind13(a, b) || hasKind14(a, b); }
    public static boolean hasKind15Or16(int a, int b) { return hasKind15(a, b) || hasKind16(a, b); }
    public static boolean hasKind17Or18(int a, int b) { return 17 == a || 17 == b || hasKind18(a, b); }
    public static boolean hasKind21Or22(int a, int b) { return 21 == a || 21 == b || hasKind22(a, b); }
    public static boolean hasKind20(int a, int b) { return 20 == a || 20 == b; }
    public static boolean hasKind13(int a, int b) { return 13 == a || 13 == b; }
    public static boolean hasKind14(int a, int b) { return 14 == a || 14 == b; }
    public static boolean hasKind15(int a, int b) { return 15 == a || 15 == b; }
    public static boolean hasKind16(int a, int b) { return 16 == a || 16 == b; }
    public static boolean hasKind18(int a, int b) { return 18 == a || 18 == b; }
    public static boolean hasKind22(int a, int b) { return 22 == a || 22 == b; }
    public static boolean hasKind23(int a, int b) { return 23 == a || 23 == b; }
    public static boolean hasKind19(int a, int b) { return 19 == a || 19 == b; }
    public static boolean hasKind34(int a, int b) { return 34 == a || 34 == b; }

    public static String sexName(byte sex) {
        // Only 0 and 1 have names; any other byte, negatives included, returns "sex_" plus the
        // value.
        return sex >= 0 && sex < sexNames.length ? sexNames[sex] : ("sex_" + sex);
    }

    public static String raceName(int race) {
        return race >= 0 && race < labelTableG.length ? labelTableG[race] : ("race_" + race);
    }

    public static String jobName(byte job) {
        return job >= 0 && job < jobNames.length ? jobNames[job] : ("job_" + job);
    }

    public static String jobInfoName(byte type) {
        return type >= 0 && type < jobInfoNames.length ? jobInfoNames[type] : ("jobinfo_" + type);
    }

    /**
     * Returns 3 for a row index outside the matrix, a null row, or a column index outside that
     * row, so callers never see an exception from this lookup.
     */
    public static byte typeMatrixValue(int i, int j) {
        if (i < 0 || i >= byteMatrix.length) return 3;
        byte[] row = byteMatrix[i];
        if (row == null) return 3;
        return j >= 0 && j < row.length ? byteMatrix[i][j] : 3;
    }

    public static String ordinalName(byte ordinal) {
        // Ordinals 0 to 11 are readable; anything outside returns an empty string, not a fallback
        // label. Ordinal 0 returns "--" directly, matching the table's own entry.
        if (ordinal < 0 || ordinal >= labelsPrimary.length) return "";
        return ordinal == 0 ? "--" : labelsPrimary[ordinal];
    }

    public static String buildingClassName(int code) {
        // Codes 1 to 5 come from buildingNames, and code 0 returns a fixed string in place of the
        // table's "--". Any other code returns "building_" plus the code.
        return code >= 0 && code < buildingNames.length && code != 0 ? buildingNames[code]
                : (code >= 0 && code < buildingNames.length && code == 0 ? "\u041a\u043b\u0430\u0441\u0441" : ("building_" + code));
    }

    public static String buildingCountryName(int code) {
        // Same rule as buildingClassName, but code 0 returns a different fixed string.
        return code >= 0 && code < buildingNames.length && code != 0 ? buildingNames[code]
                : (code >= 0 && code < buildingNames.length && code == 0 ? "\u0421\u0442\u0440\u0430\u043d\u0430" : ("building_" + code));
    }

    public static String atkTypeName(byte type) {
        return type >= 0 && type < atkTypeNames.length ? atkTypeNames[type] : ("atkType_" + type);
    }

    public static boolean isBasicType(byte type) {
        // Every value of 3 or below counts, including 0 and negatives.
        return type <= 3;
    }

    /** 位标志值 1<<n (n为0时返回0) */
    public static int bitFlag(int n) {
        // n of 0 gives 0, not 1, so hasFlag(bitFlag(0)) tests no bit. n of 31 gives
        // Integer.MIN_VALUE. Java masks shift counts to five bits, so n of 32 gives 1 again.
        return n == 0 ? 0 : (1 << n);
    }

    public static String bufferName(int id) {
        // Status ids outside the table, including 0, return "buffer_" plus the id.
        return id >= 0 && id < bufferNames.length ? bufferNames[id] : ("buffer_" + id);
    }

    public static byte typeForIndex(int index) {
        return resolveType(index, false);
    }

    /**
     * With zero false, ids 1..10 and 30 give 26 and every other id gives 25; applyEffect relies on
     * this form. With zero true the index is compared with bit values. Any index from 2 to 1024
     * inclusive gives 26, so 3 does too, and so does exactly 1 << 30.
     */
    public static byte resolveType(int index, boolean zero) {
        if (zero) {
            if (index >= bitFlag(1) && index <= bitFlag(10)) return 26;
            return index == bitFlag(30) ? (byte) 26 : 25;
        }
        if (index >= 1 && index <= 10) return 26;
        return index == 30 ? (byte) 26 : 25;
    }

    public static String bufferLabel(int id) {
        // Shares the "buffer_" fallback prefix with bufferName.
        return id >= 0 && id < bufferLabels.length ? bufferLabels[id] : ("buffer_" + id);
    }

    public static boolean isEvent40100(int id) {
        // Both bounds are inclusive here and in the next two range tests: 40100 and 40199 both
        // give true.
        return id >= 40100 && id <= 40199;
    }

    public static boolean isEvent40200(int id) {
        return id >= 40200 && id <= 40249;
    }

    public static final boolean isEvent41100(int id) {
        return id >= 41100 && id <= 41110;
    }

    public static boolean isSpecialRange(short id) {
        // Two inclusive blocks of 500 ids: 1500..1999 and 3500..3999.
        return (id >= 1500 && id <= 1999) || (id >= 3500 && id <= 3999);
    }

    /** ID范围类别: 1-1999为0, 2000-3999为1, 其余为2 */
    public static byte rangeCategory(int id) {
        // Id 0 and negative ids fall into category 2 along with ids from 4000 up.
        if (id >= 1 && id < 2000) return 0;
        if (id >= 2000 && id < 4000) return 1;
        return 2;
    }

    /** 特殊ID: 5000-6999范围 */
    public static boolean tierFlag(short id) {
        // The chain buckets the id into 0..3, and only buckets 1 and 2, the ids 5000..6999, give
        // true. Negative ids fall into bucket 0, and any short from 7000 up to 32767 into bucket
        // 3.
        return switch (id < 5000 ? 0 : (id < 6000 ? 1 : (id < 7000 ? 2 : 3))) {
            case 1, 2 -> true;
            default -> false;
        };
    }

    public static final boolean isSentinel999(int value) {
        // 999 is also the top of isValidId's range, so it passes both tests.
        return value == 999;
    }

    public static boolean isValidId(int id) {
        // Inclusive at both ends: 0 and 1000 fail.
        return id >= 1 && id <= 999;
    }

    public static boolean isItemRange(int id) {
        // This range and the next two are inclusive and do not overlap: 10000..19999,
        // 20000..29999, then 30000..31999.
        return id >= 10000 && id <= 19999;
    }

    public static boolean isAdvancedRange(int id) {
        return id >= 20000 && id <= 29999;
    }

    public static boolean isRange30000(int id) {
        return id >= 30000 && id <= 31999;
    }

    public static String mercenaryFightName(int id) {
        // Out-of-range ids return "mercenaryFight_" plus the id.
        return id >= 0 && id < labelTableM.length ? labelTableM[id] : ("mercenaryFight_" + id);
    }

    public static final boolean isRange10050(short id) {
        // The upper bound is excluded here and in the next three tests: 10900 is not in this
        // range, and 10901..10909 is the next one. Ids 10900 and 10910 fall into none of these
        // ranges.
        return id >= 10050 && id < 10900;
    }

    public static final boolean isRange10040(short id) {
        return id >= 10040 && id < 10050;
    }

    public static final boolean isRange10020(short id) {
        return id >= 10020 && id < 10030;
    }

    public static final boolean isRange10901(short id) {
        return id >= 10901 && id < 10910;
    }

    public static boolean isCodeGroupA(short code) {
        // Each group is two inclusive blocks of ids: group A is the first 21 codes from 2000 and
        // from 23000, and group B is the next 20 of each.
        return (code >= 23000 && code <= 23020) || (code >= 2000 && code <= 2020);
    }

    public static boolean isCodeGroupB(short code) {
        return (code >= 23021 && code <= 23040) || (code >= 2021 && code <= 2040);
    }

    public static final boolean isRange10911(short id) {
        // 10911..10999 and then 11001..11039; 11000 and 11040 fall into neither.
        return id >= 10911 && id < 11000;
    }

    public static final boolean isRange11001(short id) {
        return id >= 11001 && id < 11040;
    }

    public static boolean isRange20001(short id) {
        // This overlaps the next test: any id in 21000..21999 passes both.
        return id >= 20001 && id <= 21999;
    }

    public static boolean isRange21000(short id) {
        return id >= 21000 && id <= 21999;
    }

    public static boolean isRange22000(short id) {
        // This block contains the 23100 and 23200 ranges below and the 23000-based code groups
        // above.
        return id >= 22000 && id <= 23999;
    }

    public static boolean isRange23100(short id) {
        return id >= 23100 && id < 23200;
    }

    public static boolean isRange23200(short id) {
        return id >= 23200 && id <= 23299;
    }

    public static String optionNameAt(int index) {
        // Returns null, not a fallback label, so callers must check before showing the text.
        return ListUtil.isOutOfRange(index, optionNames) ? null : optionNames[index];
    }

    public static byte byteCodeAt(int index) {
        // Returns -1 for a rejected index; while the table is empty that is every index.
        return ListUtil.isOutOfRange(index, byteCodes) ? (byte) -1 : (byte) byteCodes[index];
    }

    public static int indexAt(int index) {
        return ListUtil.isOutOfRange(index, indexTable) ? indexTable[indexTable.length - 1] : indexTable[index];
    }

    public static String altNameAt(int index) {
        // Returns null for a rejected index, like optionNameAt.
        return ListUtil.isOutOfRange(index, altNames) ? null : altNames[index];
    }

    public static byte byteValueAt(int index) {
        // Entries are 0..4, so -1 can only come from a rejected index.
        return ListUtil.isOutOfRange(index, byteCodes22) ? (byte) -1 : byteCodes22[index];
    }

    public static int defaultValueAt(int index) {
        return ListUtil.isOutOfRange(index, defaultValues) ? defaultValues[0] : defaultValues[index];
    }

    public static String shortNameAt(byte index) {
        return ListUtil.isOutOfRange(index, publicTableG) ? publicTableG[0] : publicTableG[index];
    }

    public static String nearNameAt(int index) {
        // Index 0 reads the table's "--"; a rejected index returns "near_" plus the index.
        return ListUtil.isOutOfRange(index, hintLabels) ? ("near_" + index) : hintLabels[index];
    }

    public static String countryBookNameAt(int index) {
        // While the table is empty every index returns "countryBook_" plus the index.
        return ListUtil.isOutOfRange(index, countryBookNames) ? ("countryBook_" + index) : countryBookNames[index];
    }

    public static boolean isOtherType(byte type) {
        // Everything but 1, 2 and 3 counts, so 0 and negatives are both "other" here and basic for
        // isBasicType.
        return type != 1 && type != 2 && type != 3;
    }

    public static boolean isRange10000To15000(int id) {
        // Both ends inclusive, so 15000 counts and overlaps the first half of isItemRange.
        return id >= 10000 && id <= 15000;
    }

    public static String describeItemCount(int itemId, int quantity) {
        // Item ids 1000, 1001 and 1002 give the quantity followed by a fixed name. Any other id
        // returns one fixed text without the quantity.
        switch (itemId) {
            case 1000: return quantity + "\u041b\u0435\u0441\u043e\u043c\u0430\u0442\u0435\u0440\u0438\u0430\u043b\u044b";
            case 1001: return quantity + "\u041a\u0430\u043c\u0435\u043d\u044c";
            case 1002: return quantity + "\u0416\u0435\u043b\u0435\u0437\u043d\u044f\u043a";
            default: return "\u041e\u0448\u0438\u0431\u043a\u0430 \u0432 \u0434\u0430\u043d\u043d\u044b\u0445";
        }
    }

    // The labels below have no table in the client; like the table readers above, they show a
    // prefix and the code.

    /** Category of the exchange lists (scene 207); 0 and below show "--". */
    public static String categoryName(int category) {
        return category <= 0 ? "--" : ("category_" + category);
    }

    /** Item kind of the search filters; kind 0 (the default, no filter) shows "--". */
    public static String kindName(int kind) {
        return kind <= 0 ? "--" : ("kind_" + kind);
    }

    /** Icon frame of the kind list row: the frames follow the row order. */
    public static int kindIcon(int row) {
        // The row number is returned unchanged as the frame index.
        return row;
    }

    /**
     * Level bracket of the search filters: bracket b covers levels b*10-9 to b*10, e.g. 3 gives
     * "21-30". Bracket 0 and below (no filter) show "--".
     */
    public static String levelName(byte bracket) {
        if (bracket <= 0) return "--";
        // bracket is a byte, so the largest bracket is 127, giving "1261-1270".
        return (bracket * 10 - 9) + "-" + (bracket * 10);
    }

    /** Item name by name id. */
    public static String getName(int nameId) {
        // No table is read; every id gets a prefixed text.
        return "item_" + nameId;
    }

    /** Rank or title name (quest conditions). */
    public static String getRankName(int rank) {
        return "rank_" + rank;
    }

    /** Alliance group name. */
    public static String getGroupName(int groupId) {
        return "group_" + groupId;
    }

    /** Country name of a player. */
    public static String getCountryName(int country) {
        return "country_" + country;
    }

    public static String mountTypeName(int type) {
        // This and styleName build a label from a prefix and the code, with no table.
        return "mountType_" + type;
    }

    public static String styleName(int style) {
        return "style_" + style;
    }

    /** Power value text. */
    public static String formatStat(int value) {
        // The value is shown in plain decimal with no grouping or sign added.
        return String.valueOf(value);
    }

    /** Mission limit text. */
    public static String describeLimit(int limit) {
        return String.valueOf(limit);
    }

    /** True in the zones whose shop offers the VIP purchase: the VIP zones 900..999. */
    public static boolean isVipShop(int zoneId) {
        // Every super-VIP zone (950..999) also passes this test.
        return zoneId >= 900 && zoneId <= 999;
    }

    /** True in the zones whose shop offers the super-VIP sale: the upper VIP zones 950..999. */
    public static boolean isSuperVipShop(int zoneId) {
        return zoneId >= 950 && zoneId <= 999;
    }
}
