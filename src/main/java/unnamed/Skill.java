/*
 * Holds one skill's data as decoded from server packets, turns it into localized description and
 * tooltip text, and runs the request/reply exchanges that learn, upgrade, downgrade, abandon, bind
 * or unbind a skill, and fetch, learn or forget formation entries. The readers readBase, readStats
 * and readSkillSummary each consume a packet in a fixed field order, so the call order inside
 * readSkillFull matters. The menu entry points showOptions, handleOption and handleAction send the
 * chosen option to a private exchange method. Each exchange sends a Packet through NetClient,
 * blocks on NetClient.receive, then updates GameState.player (or a companion) and refreshes the
 * skill panels. Records built by readSkillSummary are always typed 4; the option menus and
 * describe paths branch on that value.
 */
package unnamed;

import java.util.Vector;

/**
 * Plain mutable record with public fields; nothing checks field consistency, so code that edits a
 * field directly must keep the related fields in step (for example level and bonus).
 */
public final class Skill {

    /**
     * Index 0 is passed to GameObject.getCoinName and index 1 is the amount in formatPrompt; the
     * whole array also goes to GameState.computeCost in abandonSkill.
     */
    public static int[] requestInfo = {12, 0};

    /**
     * Filled from an unsigned short in readBase, so 0..65535 there, but from a full int in
     * readSkillSummary; handleAction and handleOption match skills and shortcuts by this value.
     */
    public int id;//编号
    /**
     * Total level including any bonus levels; getLevelText and tryLearnSkill split it into base
     * (level - bonus) and bonus.
     */
    public byte level;//等级

    /**
     * readBase never fills this; callers set it from an extra byte after readSkill when the reply
     * flags one, otherwise it stays 0.
     */
    public byte bonus;

    public String name;//名称
    public byte type;//种类
    private String description;//描述
    /**
     * Read as an unsigned short by readStats; shown in describeFull's header only when positive.
     */
    public int skillPoints;
    /**
     * costA, costB and costC are checked in that order by getCostValue, getCostKind and
     * getCostIndex; costA and costB are unsigned shorts (0..65535), costC is a signed int.
     */
    public int costA;
    public int costB;
    public int costC;

    /**
     * Zero means no occupation requirement; a non-zero value is narrowed to a byte before it is
     * passed to ConstantTables.jobName.
     */
    public int occupation;//职业限制
    /**
     * Read from a signed byte by readStats, so it ranges -128..127; describeFull shows it only
     * when non-zero.
     */
    private short requiredLevel;//等级限制
    public byte cooldown;
    public short minDamage;
    public short maxDamage;

    /**
     * Selects the case in matchesWeaponType; 0 accepts every equipment pair, codes 1..22 each test
     * a different ConstantTables predicate, and any other value matches nothing.
     */
    private byte weaponType;//武器要求
    public byte power;
    /**
     * Signed byte from the packet; describeFull puts an explicit "+" before positive values, while
     * negative values keep their own minus sign.
     */
    public int attackCount;//连击次数
    public byte rank;
    public byte penalty;
    /**
     * Unsigned short; checkRequirements rejects the skill when player stat 3 is below this value.
     */
    public int mpCost;//MP消耗

    /**
     * Unsigned short; canUse needs strictly more than this in player stat 2, and 0 means the check
     * is skipped.
     */
    public int hpCost;//生命消耗
    /**
     * Read from a signed byte; describeFull shows it only when greater than 0.
     */
    public int duration;//历时
    /**
     * The three kind/value pairs form effect slots; kind 0 marks an empty slot in describeFull and
     * getTooltip. readBase stores the kind through ListUtil.toUnsigned, while readSkillSummary
     * stores a full short.
     */
    public short effectKind1;//附加效果1
    public short effectValue1;//附加效果1值

    /**
     * Non-zero values are turned into a name by ConstantTables.bufferName and shown after, or
     * instead of, the effect text of slot 1.
     */
    public byte bonusExtra1;

    public short effectKind2;//附加效果2
    public short effectValue2;//附加效果2值
    public byte bonusExtra2;

    public short effectKind3;//附加效果3
    public short effectValue3;//附加效果3值
    public byte bonusExtra3;

    /**
     * Set only by readSkillSummary; learnSkill compares it with the status byte of the server
     * reply to decide which formation entry to replace.
     */
    private byte slotIndex;//位置
    /**
     * Sent as the single payload byte of requests 14013 (forget) and 14015 (select) for formation
     * entries.
     */
    private byte serverIndex;//服务器索引
    public byte targetType;
    /**
     * Shown at the end of getTooltip only when greater than 0.
     */
    private byte partySize;
    /**
     * When true, fetchSkillList sends 0 instead of serverIndex, and showOptions offers
     * string-table entry 12 instead of 11.
     */
    public boolean enabled;//是否启用
    public static boolean initialized = false;

    /**
     * Shared instance with every field at its default: null name and description, type 0 and all
     * numbers 0.
     */
    public static final Skill EMPTY = new Skill();

    /**
     * Returns an empty string when the amount in requestInfo[1] is 0 or less. Otherwise it joins
     * the coin name for requestInfo[0] with the amount, for example coin name for 12 followed by
     * "50" when the amount is 50, places it in the template and colours it.
     */
    private static String formatPrompt() {
        int i = requestInfo[1];
        if (i <= 0)
            return "";
        String str1 = GameObject.getCoinName(requestInfo[0]) + i;
        String str = Localizer.format("\u0421\u043f\u0440\u043e\u0441%U", str1);
        str = ColorText.colorize(str, 16711680);
        return str;
    }

    /**
     * Level text from string-table entry 177. With level 7 and bonus 2 the argument is "5+2"; with
     * bonus 0 or negative it is just "7".
     */
    public final String getLevelText() {
        String str = "";
        if (bonus <= 0) {
            String inter = StringTable.getString(177);
            str = Localizer.format(inter, level + "");
        } else {
            String inter = StringTable.getString(177);
            str = Localizer.format(inter, (level - bonus) + "+" + bonus);
        }
        return str;
    }

    /**
     * True only when there is a bonus and it covers the whole level. For example, level 2 with
     * bonus 2 gives 0 base levels and returns true, while level 3 with bonus 2 leaves one base
     * level and returns false.
     */
    public final boolean isBonusOnly() {
        if (bonus <= 0)
            return false;
        if (level - bonus > 0)
            return false;
        return true;
    }

    /**
     * Reads only the base block, so costs, skillPoints, occupation and requiredLevel stay 0.
     */
    public static Skill readSkill(Packet paramPacket) {
        Skill localSkill = new Skill();
        return readBase(paramPacket, localSkill);
    }

    /**
     * readStats continues from where readBase stopped in the same packet, so the two reads must
     * run in this order.
     */
    public static Skill readSkillFull(Packet paramPacket) {
        Skill localSkill = new Skill();
        localSkill = readBase(paramPacket, localSkill);
        return readStats(paramPacket, localSkill);
    }

    /**
     * The 0xFFFF mask turns a raw short of -1 into 65535. If any read throws, the exception is
     * swallowed and the fields after the failing read keep their previous values.
     */
    private static Skill readStats(Packet paramPacket, Skill paramSkill) {
        try {
            paramSkill.skillPoints = paramPacket.readShort() & 0xFFFF;
            paramSkill.costA = paramPacket.readShort() & 0xFFFF;
            paramSkill.costB = paramPacket.readShort() & 0xFFFF;
            paramSkill.costC = paramPacket.readInt();
            paramSkill.occupation = paramPacket.readByte();
            paramSkill.requiredLevel = paramPacket.readByte();
        } catch (Exception localException) {
        }
        return paramSkill;
    }

    /**
     * Reads the fixed head of the record, then the combat block only for non-passive types. A read
     * failure is swallowed, so the returned skill may be partly filled but is never null.
     */
    private static Skill readBase(Packet paramPacket, Skill paramSkill) {
        try {
            paramSkill.id = paramPacket.readShort() & 0xFFFF;
            paramSkill.level = paramPacket.readByte();
            paramSkill.name = paramPacket.readString();
            paramSkill.type = paramPacket.readByte();
            paramSkill.description = paramPacket.readString();
            paramSkill.weaponType = paramPacket.readByte();

            // The three effect slots come in kind/value order, one byte for the kind and a signed
            // short for the value; the summary layout in readSkillSummary uses shorts for both.
            paramSkill.effectKind1 = ListUtil.toUnsigned(paramPacket.readByte());
            paramSkill.effectValue1 = paramPacket.readShort();
            paramSkill.effectKind2 = ListUtil.toUnsigned(paramPacket.readByte());
            paramSkill.effectValue2 = paramPacket.readShort();
            paramSkill.effectKind3 = ListUtil.toUnsigned(paramPacket.readByte());
            paramSkill.effectValue3 = paramPacket.readShort();
            // passive skills (type 1) carry no combat data
            if (paramSkill.type != 1) {
                paramSkill.power = paramPacket.readByte();
                paramSkill.rank = paramPacket.readByte();
                paramSkill.duration = paramPacket.readByte();
                paramSkill.attackCount = paramPacket.readByte();
                // mpCost and hpCost are masked to 0..65535; minDamage and maxDamage stay signed
                // shorts.
                paramSkill.mpCost = paramPacket.readShort() & 0xFFFF;
                paramSkill.hpCost = paramPacket.readShort() & 0xFFFF;
                paramSkill.cooldown = paramPacket.readByte();
                paramSkill.minDamage = paramPacket.readShort();
                paramSkill.maxDamage = paramPacket.readShort();
                paramSkill.penalty = paramPacket.readByte();

                // The three bonusExtra bytes close the combat block; for type 1 they stay 0, so
                // describeFull shows no buffer names for those skills.
                paramSkill.bonusExtra1 = paramPacket.readByte();
                paramSkill.bonusExtra2 = paramPacket.readByte();
                paramSkill.bonusExtra3 = paramPacket.readByte();
            }
        } catch (Exception localException) {
        }
        return paramSkill;
    }


    public final int getPower(int paramInt) {
        return this.power;
    }

    /**
     * Returns the first positive cost in A, B, C order. For example, costA 0, costB 30 and costC
     * 100 give 30; if no cost is positive the result is 0.
     */
    public final int getCostValue() {
        if (this.costA > 0)
            return this.costA;
        if (this.costB > 0)
            return this.costB;
        if (this.costC > 0)
            return this.costC;
        return 0;
    }

    /**
     * Uses the same order as getCostValue and the same 11/12/13 codes that describeFull passes to
     * getCoinName; with no positive cost it still returns 13.
     */
    public final int getCostKind() {
        // The 13 fallback is returned even when all three costs are 0 or less.
        if (this.costA > 0)
            return 11;
        if (this.costB > 0)
            return 12;
        if (this.costC > 0)
            return 13;
        return 13;
    }

    /**
     * Index counterpart of getCostKind with the same A, B, C priority; it falls back to 2 when
     * nothing is positive, so callers need getCostValue to tell "no cost" apart from costC.
     */
    public final int getCostIndex() {
        if (this.costA > 0)
            return 0;
        if (this.costB > 0)
            return 1;
        if (this.costC > 0)
            return 2;
        return 2;
    }

    /**
     * Adds the values of every slot whose kind equals the argument. For example, kinds {5,5,9}
     * with values {10,4,7} give 14 for kind 5; summing into an int avoids short overflow when
     * values add up.
     */
    public final int sumEffectOfKind(int kind) {
        int j = 0;
        if (this.effectKind1 == kind)
            j += this.effectValue1;
        if (this.effectKind2 == kind)
            j += this.effectValue2;
        if (this.effectKind3 == kind)
            j += this.effectValue3;
        return j;
    }

    /**
     * True if any of the three slots has kind 80 or 97, whatever its value.
     */
    public final boolean hasSpecialEffect() {
        return ((this.effectKind1 == 80) || (this.effectKind1 == 97) || (this.effectKind2 == 80) || (this.effectKind2 == 97) || (this.effectKind3 == 80) || (this.effectKind3 == 97));
    }


    /**
     * A skill with no HP cost is usable even with a null player. Otherwise stat 2 must exceed the
     * cost: with hpCost 50, a stat of 50 fails and 51 passes.
     */
    public final boolean canUse(Player paramPlayer) {
        if (this.hpCost <= 0)
            return true;
        if (paramPlayer == null) {
            return false;
        }
        if (paramPlayer.getStat(2) >= this.hpCost + 1)
            return true;
        return false;
    }

    public final String getDisplayName() {
        // Uses the full level including bonus, unlike getLevelText, which splits base and bonus.
        String inter = Localizer.format(StringTable.getString(177), level + "");
        String str1 = ColorText.colorize(this.name, 16776960) + " (" + inter + ")";
        return str1;
    }

    public final String describe(boolean paramBoolean) {
        // Forwards to describeFull without the cost/requirement header and with width -1 for
        // Localizer.formatLines.
        return describeFull(false, -1);
    }

    /**
     * Builds the text in four parts: an optional header with costs, skill points and requirements
     * (only when paramBoolean), the name and type lines, a block of attribute lines gathered as
     * {text, colour-or-null} pairs and laid out by Localizer.formatLines at width paramInt, and
     * finally the free-text description.
     */
    public final String describeFull(boolean paramBoolean, int paramInt) {
        StringBuffer localStringBuffer1 = new StringBuffer();
        Vector localVector5 = new Vector();

        Vector localVector2 = null;

        // Each positive cost is coloured on its own before they are joined; the header line is
        // added only when at least one cost is positive.
        if (paramBoolean) {
            String str2 = "";
            if (this.costA > 0) {
                str2 = str2 + ColorText.colorize(" " + GameObject.getCoinName(11) + this.costA, 16776960);
            }
            if (this.costB > 0) {
                str2 = str2 + ColorText.colorize(" " + GameObject.getCoinName(12) + this.costB, 10144511);
            }
            if (this.costC > 0) {
                str2 = str2 + ColorText.colorize(" " + GameObject.getCoinName(13) + this.costC, 12867346);
            }
            if (ListUtil.isEmpty(str2)==false) {
                str2 = Localizer.format("\u0421\u0442\u043e\u0438\u043c\u043e\u0441\u0442\u044c:%U", str2 + "\n");
                localStringBuffer1.append(str2);
            }
            if (this.skillPoints > 0) {
                String str3 = Localizer.format("\u041f\u043e\u0442\u0440\u0435\u0431\u043b\u0435\u043d\u0438\u0435 \u043e\u0447\u043a\u043e\u0432 \u043d\u0430\u0432\u044b\u043a\u043e\u0432:%U Point", this.skillPoints + "");
                localStringBuffer1.append(str3);
            }
            String str1 = "";
            // Occupation and level requirements are joined into one string and wrapped in the
            // requirement template only when at least one of them is non-zero.
            if (this.occupation != 0) {
                str1 = str1 + Localizer.format("\u00a0\u0420\u043e\u0434 \u0437\u0430\u043d\u044f\u0442\u0438\u0439%U", ConstantTables.jobName((byte) this.occupation));
            }
            if (this.requiredLevel != 0) {
                str1 = str1 + Localizer.format("\u00a0\u0423\u0440\u043e\u0432\u0435\u043d\u044c%U", this.requiredLevel + "");
            }
            if (ListUtil.isEmpty(str1)==false) {
                str1 = Localizer.format("\u0422\u0440\u0435\u0431\u043e\u0432\u0430\u043d\u0438\u044f:%U", str1 + "");
                localStringBuffer1.append(str1 + "\n");
            }
        }
        // A record with a null name, such as EMPTY, gets no name/type line.
        if (this.name != null) {
            localStringBuffer1.append(getDisplayName());
            localStringBuffer1.append("    " + ConstantTables.skillTypeName(this.type));
            localStringBuffer1.append("\n");
        }
        // Passive skills (type 1) have no area or attack-type data, because readBase skips that
        // block for them.
        if (this.type != 1) {
            localStringBuffer1.append(ConstantTables.areaName((int) this.rank));
            localStringBuffer1.append("    " + ConstantTables.atkTypeName(this.power) + "\n");
        }


        // For each slot with a non-zero kind there are three cases: a non-zero value gives
        // formatted effect text, plus the buffer name when bonusExtra is set; a zero value with
        // bonusExtra set gives only the buffer name; a zero value with no bonusExtra gives no
        // line.
        if (this.effectKind1 != 0) {
            if (this.effectValue1 != 0) {
                String str2 = ConstantTables.formatEffectWithTarget(this.effectKind1, this.effectValue1, this);
                if (this.bonusExtra1 != 0) {
                    String str4 = ConstantTables.bufferName((int) this.bonusExtra1);
                    str2 = str2 + "," + str4;
                }
                localVector5.addElement(new Object[]{str2, new Integer(65280)});
            } else if (this.bonusExtra1 != 0) {
                String str2 = ConstantTables.bufferName((int) this.bonusExtra1);
                localVector5.addElement(new Object[]{str2, new Integer(65280)});
            }
        }
        if (this.effectKind2 != 0) {
            if (this.effectValue2 != 0) {
                String str2 = ConstantTables.formatEffectWithTarget(this.effectKind2, this.effectValue2, this);
                if (this.bonusExtra2 != 0) {
                    String str4 = ConstantTables.bufferName((int) this.bonusExtra2);
                    str2 = str2 + "," + str4;
                }
                localVector5.addElement(new Object[]{str2, new Integer(65280)});
            } else if (this.bonusExtra2 != 0) {
                String str2 = ConstantTables.bufferName((int) this.bonusExtra2);
                localVector5.addElement(new Object[]{str2, new Integer(65280)});
            }
        }
        if (this.effectKind3 != 0) {
            if (this.effectValue3 != 0) {
                String str2 = ConstantTables.formatEffectWithTarget(this.effectKind3, this.effectValue3, this);
                if (this.bonusExtra3 != 0) {
                    String str4 = ConstantTables.bufferName((int) this.bonusExtra3);
                    str2 = str2 + "," + str4;
                }
                localVector5.addElement(new Object[]{str2, new Integer(65280)});
            } else if (this.bonusExtra3 != 0) {
                String str2 = ConstantTables.bufferName((int) this.bonusExtra3);
                localVector5.addElement(new Object[]{str2, new Integer(65280)});
            }
        }

        // Lines with a null colour entry are passed to formatLines without a colour of their own;
        // effect lines above all carry 65280.
        if (this.duration > 0) {
            String str2 = Localizer.format("\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0430\u044f%U \u041a\u0440\u0443\u0433\u043b\u044b\u0439", this.duration + "");
            localVector5.addElement(new Object[]{str2, null});
        }
        if (this.attackCount != 0) {
            String str2 = "";
            if (this.attackCount > 0) {
                str2 = "+";
            }
            str2 = Localizer.format("\u041a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u0430\u0442\u0430\u043a:%U", str2 + this.attackCount);
            localVector5.addElement(new Object[]{str2, null});
        }
        String str1;

        str1 = "";
        // MP and HP costs share one line; each part is added only when non-zero, and the line is
        // dropped when both are 0.
        if (this.mpCost != 0) {
            String inter = Localizer.format("%U \u041c\u0430\u043d\u0430", this.mpCost + "");
            str1 = str1 + " " + inter;
        }
        if (this.hpCost != 0) {
            String inter = Localizer.format("%U \u0416\u0438\u0437\u043d\u044c", this.hpCost + "");
            str1 = str1 + " " + inter;
        }
        if (ListUtil.isEmpty(str1)==false) {
            str1 = Localizer.format("\u041f\u043e\u0442\u0440\u0435\u0431\u043b\u0435\u043d\u0438\u0435 \u041d\u0430\u0432\u044b\u043a\u0438:%U", str1);
            localVector5.addElement(new Object[]{str1, null});
        }


        // Reads stats 71 and 72 of GameState.player, so the player must be set whenever a skill
        // with weaponType above 0 is described. A mismatch gives the line colour 16711680, a match
        // gives no colour.
        if (this.weaponType > 0) {
            str1 = Localizer.format("\u041e\u0440\u0443\u0436\u0438\u0435 \u043e\u0433\u0440\u0430\u043d\u0438\u0447\u0435\u043d\u0438\u0435:%U", ConstantTables.weaponTypeName(this.weaponType));
            if (!matchesWeaponType(GameState.player.getStat(71), GameState.player.getStat(72), this)) {
                localVector5.addElement(new Object[]{str1, new Integer(16711680)});
            } else {
                localVector5.addElement(new Object[]{str1, null});
            }
        }


        // Every attribute line collected above is laid out in one call, which places this block
        // after the name lines and before the description.
        localStringBuffer1.append(Localizer.formatLines(localVector5, paramInt));

        localVector5 = new Vector();

        if (this.description != null) {
            localStringBuffer1.append(this.description + "\n");
        }

        return localStringBuffer1.toString();
    }


    /**
     * Short form: the name, then each non-empty effect slot (kind and value both non-zero)
     * coloured 65280, separated by two spaces, then the party-size line when positive. Buffer
     * names (bonusExtra) are not included here.
     */
    public final String getTooltip() {
        String str = this.name + "\n";
        if ((this.effectKind1 != 0) && (this.effectValue1 != 0)) {
            String str2 = ConstantTables.formatEffectWithTarget(this.effectKind1, this.effectValue1, this);
            str = str + ColorText.colorize(str2, 65280) + "  ";
        }
        if ((this.effectKind2 != 0) && (this.effectValue2 != 0)) {
            String str2 = ConstantTables.formatEffectWithTarget(this.effectKind2, this.effectValue2, this);
            str = str + ColorText.colorize(str2, 65280) + "  ";
        }
        if ((this.effectKind3 != 0) && (this.effectValue3 != 0)) {
            String str2 = ConstantTables.formatEffectWithTarget(this.effectKind3, this.effectValue3, this);
            str = str + ColorText.colorize(str2, 65280);
        }
        if (this.partySize > 0) {
            String inter = Localizer.format("\n该阵型需要人数:%U人", partySize + "");
            str = str + inter;
        }
        return str;
    }


    /**
     * Reply layout: the skill data read by NetClient.readSkillData, a shortcut count byte followed
     * by that many shorts, then the auto-fight skill id. Nothing is read when the packet or
     * GameState.player is null.
     */
    public static void readPlayerSkills(Packet paramPacket) {
        if (paramPacket == null)
            return;
        Player localPlayer = GameState.player;
        if (localPlayer == null)
            return;
        localPlayer.skills = NetClient.readSkillData(paramPacket, true);
        byte b = paramPacket.readByte();
        // A count of 0 gives an empty shortcut array rather than null, so later loops over
        // shortcuts run zero times.
        if (b > 0) {
            localPlayer.shortcuts = new short[b];
            for (int i = 0; i < b; i++)
                localPlayer.shortcuts[i] = paramPacket.readShort();
        } else {
            localPlayer.shortcuts = new short[b];
        }
        localPlayer.autoSkillId = paramPacket.readShort();
    }


    /**
     * Checks run in a fixed order and the first failure wins, appending its message to
     * paramStringBuffer when one is given: MP against stat 3, then HP through canUse, then
     * equipment checks that apply only to players of kind 3. Returns false for a null player or
     * skill.
     */
    public static boolean checkRequirements(Player paramPlayer, Skill paramSkill, StringBuffer paramStringBuffer) {
        if ((paramPlayer == null) || (paramSkill == null))
            return false;


        // The comparison is strict, so MP exactly equal to mpCost passes.
        if (paramPlayer.getStat(3) < paramSkill.mpCost) {
            if (paramStringBuffer != null)
                paramStringBuffer.append("\u041d\u0435\u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e\u0435 MP");
            return false;
        }

        if (!paramSkill.canUse(paramPlayer)) {
            if (paramStringBuffer != null)
                paramStringBuffer.append("HP \u043d\u0435\u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e");
            return false;
        }


        // Stats 71 and 72 are the pair of values passed to matchesWeaponType; other player kinds
        // skip both equipment checks.
        if (paramPlayer.getKind() == 3) {
            int i = paramPlayer.getStat(71);
            int j = paramPlayer.getStat(72);
            // For type 3 skills, the pairs (-400,-400), (-400,-1) and (-1,-400) are rejected
            // before the weaponType test runs.
            if (paramSkill.type == 3)
                if (((i == -400) && (j == -400)) || ((i == -400) && (j == -1)) || ((i == -1) && (j == -400))) {
                    if (paramStringBuffer != null)
                        paramStringBuffer.append("\u0423\u0440\u043e\u043d \u043e\u0442 \u043e\u0440\u0443\u0436\u0438\u044f");
                    return false;
                }
            if (!matchesWeaponType(i, j, paramSkill)) {
                if (paramStringBuffer != null)
                    paramStringBuffer.append("\u0420\u0430\u0441\u0445\u043e\u0436\u0434\u0435\u043d\u0438\u044f \u043e\u0440\u0443\u0436\u0438\u0435");
                return false;
            }
        }
        return true;
    }


    /**
     * Maps weaponType to a test on the two values, usually through ConstantTables predicates. Each
     * case returns true on a match and otherwise breaks to the shared false at the end; codes
     * outside 0..22 reach that false directly.
     */
    public static boolean matchesWeaponType(int paramInt1, int paramInt2, Skill paramSkill)  {
        switch (paramSkill.weaponType) {
            case 0:
                return true;//无限制
            case 1:

                if ((ConstantTables.bothNegative(paramInt1, paramInt2)
                        || ConstantTables.hasKind13Or14(paramInt1, paramInt2)
                        || ConstantTables.hasKind15Or16(paramInt1, paramInt2)
                        || ConstantTables.hasKind17Or18(paramInt1, paramInt2)
                        || ConstantTables.hasKind20(paramInt1, paramInt2)))
                    return true;
                break;
            case 2:
                if (ConstantTables.hasKind13(paramInt1, paramInt2) || ConstantTables.hasKind15(paramInt1, paramInt2))
                    return true;
                break;
            case 3:
                if (ConstantTables.hasKind14(paramInt1, paramInt2) || ConstantTables.hasKind16(paramInt1, paramInt2) || ConstantTables.hasKind18(paramInt1, paramInt2) || ConstantTables.hasKind20(paramInt1, paramInt2))
                    return true;
                break;
            case 4:
                if (ConstantTables.hasKind21Or22(paramInt1, paramInt2) || ConstantTables.hasKind23(paramInt1, paramInt2))
                    return true;
                break;
            case 5:
                if ((ConstantTables.isConflicting(paramInt1, paramInt2)) || (ConstantTables.bothNegative(paramInt1, paramInt2)))
                    return true;
                break;
            case 6:
                if ((ConstantTables.isConflicting(paramInt1, paramInt2)) && (ConstantTables.hasKind13(paramInt1, paramInt2)))
                    return true;
                break;
            case 7:
                // Cases 7, 10 and 15 need both values equal to the same literal: with weaponType
                // 7, (13,13) matches but (13,14) does not.
                if ((paramInt1 == 13) && (paramInt2 == 13))
                    return true;
                break;
            case 8:
                if (ConstantTables.hasKind14(paramInt1, paramInt2))
                    return true;
                break;
            case 9:
                if (ConstantTables.hasKind15Or16(paramInt1, paramInt2))
                    return true;
                break;
            case 10:
                if ((paramInt1 == 15) && (paramInt2 == 15))
                    return true;
                break;
            case 11:
                if (ConstantTables.hasKind16(paramInt1, paramInt2))
                    return true;
                break;
            case 12:
                if (ConstantTables.hasKind18(paramInt1, paramInt2))
                    return true;
                break;
            case 13:
                if (ConstantTables.hasKind20(paramInt1, paramInt2))
                    return true;
                break;
            case 14:
                if (ConstantTables.hasKind21Or22(paramInt1, paramInt2))
                    return true;
                break;
            case 15:
                if ((paramInt1 == 21) && (paramInt2 == 21))
                    return true;
                break;
            case 16:
                if (ConstantTables.hasKind22(paramInt1, paramInt2))
                    return true;
                break;
            case 17:
                if ((ConstantTables.hasKind23(paramInt1, paramInt2)))
                    return true;
                break;
            case 18:
                if ((ConstantTables.bothNegative(paramInt1, paramInt2)))
                    return true;
                break;
            case 19:
                if (ConstantTables.hasKind19(paramInt1, paramInt2))
                    return true;
                break;
            case 20:
                if (ConstantTables.hasKind13Or14(paramInt1, paramInt2))
                    return true;
                break;
            case 21:
                if ((ConstantTables.isConflicting(paramInt1, paramInt2)) && (ConstantTables.hasKind15(paramInt1, paramInt2)))
                    return true;
                break;
            case 22:
                if (ConstantTables.hasKind34(paramInt1, paramInt2))
                    return true;
                break;
        }
        return false;
    }


    /**
     * Two request/reply rounds with a confirmation dialog between them. Request 14007 asks what
     * learning through the item would cost; request 14008 confirms it. The result is applied to
     * the player, or to paramRc when paramBoolean is set. Returns false on any null precondition,
     * send or receive failure, or a declined dialog.
     */
    public static boolean tryLearnSkill(ScreenPanel paramVg, Item2 paramItem2, boolean paramBoolean, ComposeRequest paramRc, Item2 paramItem22) {
        Player localPlayer = GameState.player;
        if (localPlayer == null)
            return false;
        Inventory localInventory = localPlayer.inventory;
        if (localInventory == null)
            return false;
        if (!Platform.isReady())
            return false;
        if (paramVg == null) {
            return false;
        }
        if (paramItem2 == null) {
            return false;
        }
        Packet localPacket1 = new Packet(14007);
        localPacket1.write(paramItem2.useType);
        // -1 is sent when no second item is involved; with paramBoolean both paramRc and
        // paramItem22 are required, otherwise a warning is shown and nothing is sent.
        short i = -1;
        if (paramBoolean) {
            if ((paramRc == null) || (paramItem22 == null)) {
                ScreenPanel.openWarnDialog("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0436\u0438\u0432\u043e\u0442\u043d\u044b\u0445 \u043f\u043e\u0434\u0440\u043e\u0431\u043d\u043e \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u043d\u0438\u044f \u0438\u043d\u0442\u0435\u0440\u0444\u0435\u0439\u0441\u0430!");
                return false;
            }
            i = paramItem22.useType;
        }
        localPacket1.write(i);
        if (NetClient.send(localPacket1)==false)
            return false;
        Packet localPacket2 = NetClient.receive();
        if (localPacket2 == null)
            return false;
        String localObject2 = "";
        // The reply is read strictly in field order; each read moves the packet position, so every
        // field must be consumed to reach the ones after it. k is the skill-point cost shown in
        // the prompt, m is echoed back as an int in 14008, and b2 is the target level, where 1
        // selects the new-skill wording.
        int j = localPacket2.readInt();
        byte b1 = localPacket2.readByte();
        int k = localPacket2.readInt();
        short m = localPacket2.readShort();
        byte b2 = localPacket2.readByte();
        byte b3 = localPacket2.readByte();
        Skill localSkill = null;
        if (b3 > 0)
            localSkill = readSkill(localPacket2);
        String localObject1 = StringTable.getString(214);
        if (paramBoolean) {
            localObject1 = StringTable.getString(77);
        }
        if (b2 == 1) {
            localObject2 = Localizer.format("%U将习得新的技能/cffff00%U/p,需要消耗%Usp,是否继续?\n", new String[]{localObject1, localSkill != null ? localSkill.getDisplayName() : "", k + ""});
        } else {
            localObject2 = Localizer.format("%U的/cffff00%U/p等级提升至/cffff00%U/p级,需要消耗%Usp,是否继续?\n", new String[]{localObject1, localSkill != null ? localSkill.name : "", b2 + "", k + ""});
        }
        if (localSkill != null)
            localObject2 = localObject2 + localSkill.describe(false);
        // Only a dialog result of 10 continues; any other result ends the method before the second
        // request is built.
        short s = ScreenPanel.showDialogTyped(StringTable.getString(15), localObject2, 6);

        if (s != 10)
            return false;
        short b4 = paramVg.getType();
        // Panels of type 0 or 1 are not marked dirty here.
        if ((b4 != 0) && (b4 != 1))
            paramVg.markDirty();
        Packet localPacket3 = new Packet(14008);
        localPacket3.write((int) m);
        localPacket3.write(b2);
        // The echoed short m, the level byte b2, a true flag and the same item codes as the first
        // request are sent back in this order.
        localPacket3.write(true);
        localPacket3.write(paramItem2.useType);
        localPacket3.write(i);
        if (NetClient.send(localPacket3)==false)
            return false;
        Packet localPacket4 = NetClient.receive();
        if (localPacket4 == null)
            return false;
        // n is the new remaining skill point total. readSkill always returns an object, so
        // localSkill is non-null here even if its read stopped early.
        int n = localPacket4.readInt();
        localSkill = readSkill(localPacket4);
        byte b5 = 0;
        boolean bool = localPacket4.readBoolean();
        // The bonus byte is present only when the preceding boolean is true; b5 keeps it for the
        // summary shown at the end.
        if (bool) {
            localSkill.bonus = localPacket4.readByte();
            b5 = localSkill.bonus;
        }
        // The learned skill, the remaining points and the stat refresh all go to the same owner:
        // the companion request in the item-pair path, otherwise the player.
        if (paramBoolean) {
            paramRc.putSkill(localSkill);
            paramRc.remainingSkillPoints = n;
            paramRc.refreshStats();
        } else {
            localPlayer.putSkill(localSkill);
            localPlayer.remainingSkillPoints = n;
            localPlayer.refreshStats();
        }
        ScreenPanel.refreshSkillPanels();
        // Item consumption comes after the skill fields in the reply, so it is read only after the
        // skill and bonus have been consumed; a count of 0 or less consumes nothing.
        byte b6 = localPacket4.readByte();
        short i1 = localPacket4.readShort();
        if (b6 > 0)
            localInventory.consume(i1, (int) b6);
        ScreenPanel localVg = paramVg.getParent();
        if (localVg != null)
            localVg.notifyHandler(50);
        localVg = ScreenPanel.findById(2);
        ScreenPanel.updatePanel(localVg, (Object) GameState.player, false);
        String str = "";
        // With a bonus, the summary starts with "name(base+bonus)", for example "name(3+2)" when
        // level is 5 and bonus 2.
        if (b5 > 0) {
            str = localSkill.name + "(" + (localSkill.level - b5) + "+" + b5 + ")";
            str = ColorText.colorize(str, 65280);
            str = str + "\n";
        }
        str = str + localSkill.describe(false);
        ScreenPanel.openWarnDialog(str);
        return true;
    }

    /**
     * Dispatches an action code for one skill. 11019 shows info, 11020 opens options or forgets a
     * type 4 entry, 11021 learns or upgrades, 11022 toggles a shortcut, and 11039 selects a
     * formation entry or toggles auto-fight. A true result notifies paramVg with 109; code -1 and
     * unknown codes return false.
     */
    public static boolean handleAction(ScreenPanel paramVg, Player paramPlayer, Skill paramSkill, int paramInt) {
        if ((paramVg == null) || (paramPlayer == null) || (paramSkill == null))
            return false;
        boolean bool = false;
        if (paramInt == -1) {
            bool = false;
        } else if (paramInt == 11019) {
            // Type 4 records get only the short tooltip; other types get the full description laid
            // out at Cache.textWidth.
            if (paramSkill.type == 4)
                ScreenPanel.openWarnDialog(paramSkill.getTooltip());
            else
                ScreenPanel.createLeveledDialog("\u041d\u0430\u0432\u044b\u043a\u0438 \u0418\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044f", paramSkill.describeFull(false, Cache.textWidth), 6, true);
            bool = false;
        } else if (paramInt == 11020) {
            if (paramSkill.type != 4) {
                showOptions(paramPlayer, paramSkill, paramVg, false);
            } else {
                bool = forgetSkill(paramPlayer, paramSkill);
            }
        } else if (paramInt == 11021) {
            // This branch returns directly, so the 109 notice goes to the parent panel rather than
            // to paramVg, and the navigator tracker is set even when the result is null.
            Skill localSkill = tryLearnOrLevelUpSkill(paramSkill, paramPlayer, paramVg);
            boolean bool2 = localSkill != null;
            paramVg.getNavigator().setTracker(localSkill);
            if ((paramVg.getParent() != null) && bool2)
                paramVg.getParent().notifyHandler(109);
            return bool2;
        } else if (paramInt == 11022) {
            bool = learnSkillAction(paramSkill, paramPlayer);
        } else if (paramInt == 11039) {
            // The auto-fight toggle depends on whether autoSkillId already equals this skill's id.
            if (paramSkill.type == 4)
                bool = fetchSkillList(paramPlayer, paramSkill);
            else if (paramPlayer.autoSkillId == paramSkill.id)
                bool = disableAutoFight(paramSkill, paramPlayer);
            else
                bool = enableAutoFight(paramSkill, paramPlayer);
        }
        if (bool) {
            paramVg.notifyHandler(109);
        }
        return bool;
    }

    // returns the skill to select afterwards, or null when nothing changed
    private static Skill tryLearnOrLevelUpSkill(Skill paramSkill, Player paramPlayer, ScreenPanel paramVg) {
        Skill localSkill = null;

        if (!Platform.isReady())
            return null;
        if ((paramVg == null) || (paramPlayer == null) || (paramSkill == null))
            return null;
        PageNavigator localPS = paramVg.getNavigator();
        if (localPS == null)
            return null;

        int i = paramSkill.costA;
        int j = paramSkill.costB;
        int k = paramSkill.costC;
        if (GameObject.checkFunds(i, j, k, false)==false)
            return null;


        Packet localPacket1 = NetClient.createUpgradeRequest(GameState.currentNpc, paramSkill);
        if (NetClient.send(localPacket1)==false) {
            return null;
        }
        Packet localPacket2 = NetClient.receive();
        if (localPacket2 == null)
            return null;

        byte b1 = localPacket2.readByte();
        if (b1 < 0) {
            ScreenPanel.openDialog(localPacket2.readString());
            return null;
        }

        if (b1 == 1) {
            Object[] arrayOfObject = GameState.loadPage(GameState.currentNpc);
            localPS.setAllItems((Vector) arrayOfObject[0]);
            localPS.data = arrayOfObject[1];
            paramVg.notifyHandler(109);
            ScreenPanel.openWarnDialog("\u041d\u0430\u0446\u0438\u043e\u043d\u0430\u043b\u044c\u043d\u044b\u0439 \u0430\u0434\u043c\u0438\u043d\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440 \u043d\u0430\u0441\u0442\u0440\u043e\u0438\u043b \u0441\u0442\u0430\u0432\u043a\u0430 \u043d\u0430\u043b\u043e\u0433\u0430 \u043f\u0440\u0438\u0432\u043e\u0434\u0438\u0442 \u043a \u043a\u043e\u043b\u0435\u0431\u0430\u043d\u0438\u044f\u043c \u0446\u0435\u043d, \u043f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u0435\u0440\u0435\u0447\u0438\u0442\u0430\u0439\u0442\u0435!");
            return null;
        }
        if (b1 != 0) {
            return null;
        }

        // Fields in reply order: m is the id of the upgraded skill, n the remaining skill points,
        // i1..i3 the three costs applied through GameObject.addCosts, then a flag byte with an
        // optional full record of the next-level entry.
        int m = localPacket2.readInt();
        int n = localPacket2.readInt();
        int i1 = localPacket2.readInt();
        int i2 = localPacket2.readInt();
        int i3 = localPacket2.readInt();

        byte b2 = localPacket2.readByte();
        Skill localSkill1 = null;
        if (b2 > 0) {
            localSkill1 = readSkillFull(localPacket2);
        }
        // Points and costs are applied before the list lookup, so the early returns below still
        // leave these changes in place.
        paramPlayer.remainingSkillPoints = n;

        GameObject.addCosts(i1, i2, i3, null);
        Vector localVector = localPS.getAllItems();
        if (localVector == null)
            return null;
        int i4 = -1;
        // Finds the first non-null list entry with id m; its index is needed later to swap in the
        // next-level record.
        for (int i5 = 0; i5 < localVector.size(); i5++) {
            Skill localSkill2;
            if (((localSkill2 = (Skill) localVector.elementAt(i5)) != null) && (localSkill2.id == m)) {
                localSkill = localSkill2;
                i4 = i5;
                break;
            }
        }
        boolean bool1 = localPacket2.readBoolean();
        // When flagged, the player's new copy of the skill comes from the reply with its bonus
        // byte, replacing the list entry found above.
        if (bool1) {
            localSkill = readSkill(localPacket2);
            localSkill.bonus = localPacket2.readByte();
        }
        if (i4 == -1)
            return null;
        if (localSkill == null)
            return null;

        paramPlayer.putSkill(localSkill);

        paramPlayer.refreshStats();
        ScreenPanel.refreshSkillPanels();

        // The list entry is replaced only when the next-level record has the same id as the skill
        // just stored; a different id returns null after the player data has already been updated.
        if (localSkill1 != null) {
            if (localSkill1.id != localSkill.id)
                return null;
            localVector.removeElementAt(i4);
            localVector.insertElementAt(localSkill1, i4);
        }
        return localSkill1 != null ? localSkill1 : paramSkill;
    }

    /**
     * Toggles a shortcut: it adds the skill when it is not bound and removes it when it is. Only
     * the send is checked and no reply is read, so a successful send always returns true.
     */
    private static boolean learnSkillAction(Skill paramSkill, Player paramPlayer) {
        boolean bool = false;
        if ((paramPlayer == null) || (paramSkill == null))
            return false;
        int i = paramPlayer.indexOfShortcut(paramSkill.id);
        boolean bool2 = i < 0;
        Packet localPacket1 = NetClient.createShortcutRequest(paramPlayer, paramSkill.id, bool2);

        if (NetClient.send(localPacket1)==false)
            return false;

        if (bool2) {
            // The id goes into the first slot holding 0. When shortcuts is null or has no free
            // slot, the local array stays unchanged even though the add request was sent.
            i = paramSkill.id;
            if (paramPlayer.shortcuts != null) {
                // put the skill into the first free shortcut slot
                for (int j = 0; j < paramPlayer.shortcuts.length; j++) {
                    short sht = paramPlayer.shortcuts[j];
                    if (sht == 0) {
                        paramPlayer.shortcuts[j] = ((short) i);
                        break;
                    }
                }
            }
        } else {
            paramPlayer.removeShortcut(paramSkill.id);
        }

        bool = true;
        return bool;
    }


    /**
     * Request 14009 carries a flag byte (1 when the player kind is 4, else 0) and the skill id.
     * The reply's contents are not read; only its arrival matters before autoSkillId is set.
     */
    private static boolean enableAutoFight(Skill paramSkill, Player paramPlayer) {
        boolean bool = false;
        if ((paramPlayer == null) || (paramSkill == null))
            return false;


        Packet localPacket1 = new Packet(14009);
        int i = 0;
        if ((paramPlayer != null) && (paramPlayer.getKind() == 4))
            i = 1;
        localPacket1.write((byte) i);
        localPacket1.write(paramSkill.id);
        if (NetClient.send(localPacket1)==false)
            return false;
        Packet localPacket2 = NetClient.receive();
        if (localPacket2 == null)
            return false;
        paramPlayer.autoSkillId = paramSkill.id;
        String str2 = Localizer.format("你已将/cffff00%U/p设置为自动战斗技能，在战斗中使用自动战斗时会自动使用该技能。", paramSkill.name);

        ScreenPanel.openWarnDialog(str2);
        bool = true;
        return bool;
    }

    private static boolean disableAutoFight(Skill paramSkill, Player paramPlayer2) {
        boolean bool = false;

        if ((paramPlayer2 == null) || (paramSkill == null))
            return false;
        // Request 14010 carries only the kind flag. Setting autoSkillId to -1 makes handleAction
        // choose enable on the next toggle.
        Packet localPacket1 = new Packet(14010);
        int i = 0;
        if ((paramPlayer2 != null) && (paramPlayer2.getKind() == 4))
            i = 1;
        localPacket1.write((byte) i);

        if (NetClient.send(localPacket1)==false)
            return false;
        Packet localPacket2 = NetClient.receive();
        if (localPacket2 == null)
            return false;
        paramPlayer2.autoSkillId = -1;
        ScreenPanel.openWarnDialog("\u041e\u0442\u043c\u0435\u043d\u0435\u043d \u0430\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u0438 \u0431\u043e\u0435\u0432\u043e\u0439 \u043d\u0430\u0431\u043e\u0440 \u043d\u0430\u0432\u044b\u043a\u043e\u0432.");
        bool = true;
        return bool;
    }

    /**
     * Selecting an entry that is already enabled sends 0 instead of its server index. A negative
     * status byte shows the server text; otherwise the reply's list replaces player.formations,
     * which can become null when the list is empty.
     */
    private static boolean fetchSkillList(Player paramPlayer, Skill paramSkill) {
        if ((paramPlayer == null) || (paramSkill == null))
            return false;
        byte b1 = paramSkill.serverIndex;
        if (paramSkill.enabled) {
            b1 = 0;
        }

        Packet localPacket1 = new Packet(14015);
        localPacket1.write(b1);
        if (NetClient.send(localPacket1)==false)
            return false;
        Packet localPacket2 = NetClient.receive();
        if (localPacket2 == null)
            return false;
        byte b2 = localPacket2.readByte();
        if (b2 < 0) {
            ScreenPanel.openWarnDialog(localPacket2.readString());
            return false;
        }
        paramPlayer.formations = readSkillList(localPacket2);
        return true;
    }

    /**
     * Proceeds only on dialog result 10. The reply uses the same status-then-list layout as
     * fetchSkillList, and the new list replaces player.formations.
     */
    private static boolean forgetSkill(Player paramPlayer, Skill paramSkill) {
        boolean bool = false;
        if ((paramPlayer == null) || (paramSkill == null))
            return false;
        if (!Platform.isReady())
            return false;
        String str = "";
        str = Localizer.format("确认是否要遗忘 /cFF0000%U/p ？", paramSkill.name);
        short s = ScreenPanel.showDialogTyped(StringTable.getString(15), str, 3);

        if (s != 10)
            return false;

        byte b1 = paramSkill.serverIndex;

        Packet localPacket1 = new Packet(14013);
        localPacket1.write(b1);
        if (NetClient.send(localPacket1)==false)
            return false;
        Packet localPacket2 = NetClient.receive();
        if (localPacket2 == null)
            return false;
        byte b2 = localPacket2.readByte();
        if (b2 < 0) {
            ScreenPanel.openWarnDialog(localPacket2.readString());
            return false;
        }
        paramPlayer.formations = readSkillList(localPacket2);
        ScreenPanel.openWarnDialog("\u0417\u0430\u0431\u044b\u043b\u0438 \u0443\u0441\u043f\u0435\u0445 \u043e\u0431\u0440\u0430\u0437\u043e\u0432\u0430\u043d\u0438\u0435!");
        bool = true;
        return bool;
    }

    // oneLevel: give up a single level instead of the whole skill
    private static boolean abandonSkill(Skill paramSkill, Player paramPlayer, boolean oneLevel) {
        if (!Platform.isReady())
            return false;
        if ((paramPlayer == null) || (paramSkill == null))
            return false;
        String str1 = formatPrompt();
        String str2 = oneLevel
                ? "\u0412\u044b \u0443\u0432\u0435\u0440\u0435\u043d\u044b, \u0447\u0442\u043e \u0445\u043e\u0442\u0438\u0442\u0435 \u043e\u0442\u043a\u0430\u0437\u0430\u0442\u044c\u0441\u044f \u043e\u0442 \u043c\u0430\u0441\u0442\u0435\u0440\u0441\u0442\u0432\u0430%U/cff0000\u0430/\u043f \u0435\u0449\u0435?%U"
                : "\u0412\u044b \u0443\u0432\u0435\u0440\u0435\u043d\u044b, \u0447\u0442\u043e \u0445\u043e\u0442\u0438\u0442\u0435 \u043e\u0442\u043a\u0430\u0437\u0430\u0442\u044c\u0441\u044f \u043e\u0442 \u043d\u0430\u0432\u044b\u043a\u0430%U \u0434\u0435\u043b\u0430\u0442\u044c?%U";
        // The first %U takes the skill name; the second takes the fee prompt from formatPrompt
        // followed by the full description.
        str2 = Localizer.format(str2, new String[]{paramSkill.name, "\n" + str1 + "\n" + paramSkill.describeFull(false, Cache.textWidth)});
        short s = ScreenPanel.showDialogTyped(StringTable.getString(13), str2, 6);
        if (s == 20)
            return false;
        int[] arrayOfInt = GameState.computeCost(requestInfo);
        if (GameObject.checkFunds(arrayOfInt[0], arrayOfInt[1], arrayOfInt[2], false)==false)
            return false;
        int i = 0;
        if (paramPlayer.getKind() == 4)
            i = 1;
        Packet localPacket1 = oneLevel
                ? NetClient.createDowngradeRequest(paramSkill.id, (byte) i)
                : NetClient.createAbandonRequest(paramSkill.id, (byte) i);
        if (NetClient.send(localPacket1)==false)
            return false;
        Packet localPacket2 = NetClient.receive();
        if (localPacket2 == null)
            return false;
        // Reply fields: j is the affected skill id, k the remaining points, m, n and i1 the costs
        // passed to addCosts. An unknown j returns false before any state changes.
        int j = localPacket2.readInt();
        int k = localPacket2.readInt();
        int m = localPacket2.readInt();
        int n = localPacket2.readInt();
        int i1 = localPacket2.readInt();
        Skill localSkill = paramPlayer.getSkill(j);
        if (localSkill == null)
            return false;
        // A true flag means the skill remains at a lower level and its new record (with bonus
        // byte) replaces the old one; false means it was removed completely.
        if (localPacket2.readBoolean()) {
            Skill localSkill2 = readSkill(localPacket2);
            localSkill2.bonus = localPacket2.readByte();
            paramPlayer.putSkill(localSkill2);
        } else {
            paramPlayer.removeSkill(localSkill);
        }
        paramPlayer.remainingSkillPoints = k;
        paramPlayer.refreshStats();
        GameObject.addCosts(m, n, i1, null);
        ScreenPanel.refreshSkillPanels();
        return true;
    }

    /**
     * A boolean first: true is followed by a summary record that becomes the active formation;
     * false clears it. The same object or null is mirrored to the companion when one exists.
     */
    public static void setCurrentSkill(Packet paramPacket) {
        if (null == paramPacket) {
            return;
        }
        Player localPlayer = GameState.player;
        if (null == localPlayer) {
            return;
        }
        Player localRc = (ComposeRequest) localPlayer.getCompanion();
        boolean bool = paramPacket.readBoolean();
        if (bool) {
            localPlayer.activeFormation = readSkillSummary(paramPacket);
            if (null != localRc) {
                localRc.activeFormation = localPlayer.activeFormation;
            }
        } else {
            localPlayer.activeFormation = null;
            if (null != localRc) {
                localRc.activeFormation = null;
            }
        }
        ScreenPanel.refreshSkillPanels();
    }

    /**
     * With paramBoolean the existing dialog is refreshed in place; a null skill in that mode, such
     * as after handleOption finds the skill gone, only marks the panel dirty.
     */
    public static void showOptions(Player paramPlayer, Skill paramSkill, ScreenPanel paramVg, boolean paramBoolean) {
        if ((paramBoolean) && (paramSkill == null)) {
            if (paramVg != null) {
                paramVg.markDirty();
            }
            return;
        }

        if ((paramPlayer == null) || (paramVg == null) || (paramSkill == null))
            return;
        boolean bool = true;
        // Actions are offered only for the panel's own owner: slot 52 needs the companion, slot 3
        // needs GameState.player, and slot 127 never offers actions. The first entry, string-table
        // entry 4, is always present.
        if ((paramVg.getSlot() == 52) && (GameState.player.getCompanion() != paramPlayer))
            bool = false;
        else if ((paramVg.getSlot() == 3) && (GameState.player != paramPlayer))
            bool = false;
        else if (paramVg.getSlot() == 127) {
            bool = false;
        }
        Vector localVector = new Vector();
        String inter = StringTable.getString(4);
        localVector.addElement(inter);
        if (bool) {
            // These labels must stay identical to the ones handleOption compares, because the
            // chosen option arrives back only as its text.
            if (paramSkill.type == 2) {
                int i = paramPlayer.indexOfShortcut(paramSkill.id);
                if (i >= 0) {
                    inter = StringTable.getString(12);
                    localVector.addElement(inter);
                } else if (paramPlayer.getKind() != 4) {
                    inter = StringTable.getString(11);
                    localVector.addElement(inter);
                }
            } else if (paramSkill.type == 3) {
                String str = "";
                if (paramPlayer.autoSkillId == paramSkill.id) {
                    str = "\u041e\u0442\u043a\u043b\u044e\u0447\u0438\u0442\u044c \u0430\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u043e\u0435 \u0431\u043e\u0439";
                } else {
                    str = "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0430 \u0430\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u043e\u0433\u043e \u0431\u043e\u0439";
                }
                localVector.addElement(str);
            } else if (paramSkill.type == 4) {
                String str = "\u0417\u0430\u0431\u0432\u0435\u043d\u0438\u0435";
                localVector.addElement(str);
                if (paramSkill.enabled) {
                    str = StringTable.getString(12);
                    localVector.addElement(str);
                } else {
                    str = StringTable.getString(11);
                    localVector.addElement(str);
                }
            }
            if (paramSkill.type != 4) {
                // The one-level option appears only above level 1; the abandon-all option is
                // offered for every non-type-4 skill.
                if (paramSkill.level > 1) {
                    localVector.addElement("\u041e\u0442\u043a\u0430\u0437\u0430\u0442\u044c\u0441\u044f \u043e\u0442");
                }
                localVector.addElement("\u0412\u0441\u0435 \u043e\u0442\u043a\u0430\u0437\u0430\u0442\u044c\u0441\u044f");
            }
        }
        if (paramBoolean) {
            ScreenPanel.refreshDialog(paramVg, paramSkill.describeFull(false, Cache.textWidth), ListUtil.toStringArray(localVector), new Object[]{paramPlayer, paramSkill});
        } else {
            ScreenPanel.createTitledStyled(paramSkill.describeFull(false, Cache.textWidth), ListUtil.toStringArray(localVector), new Object[]{paramPlayer, paramSkill}, ActionHandler.getInstance(), (byte) 44, paramVg);
        }
    }

    /**
     * Matches the chosen label against the same texts showOptions offered. After any action the
     * skill is looked up again by id and the menu is refreshed in place; if the skill is gone, the
     * lookup gives null and showOptions only marks the panel dirty.
     */
    public static void handleOption(Player paramPlayer, Skill paramSkill, ScreenPanel paramVg, String paramString) {
        if ((paramPlayer == null) || (paramSkill == null) || (paramVg == null))
            return;
        ScreenPanel localVg = paramVg.getParent();
        if (localVg == null)
            return;
        boolean bool = false;
        if (paramString.equals("\u0412\u0441\u0435 \u043e\u0442\u043a\u0430\u0437\u0430\u0442\u044c\u0441\u044f")) {
            bool = abandonSkill(paramSkill, paramPlayer, false);
        } else if (paramString.equals("\u041e\u0442\u043a\u0430\u0437\u0430\u0442\u044c\u0441\u044f \u043e\u0442")) {
            bool = abandonSkill(paramSkill, paramPlayer, true);
        } else if ((paramString.equals(StringTable.getString(11))) || (paramString.equals(StringTable.getString(12)))) {
            // For type 4 records, strings 11 and 12 mean selecting or clearing the formation
            // entry; for other types they toggle a shortcut through action code 11022.
            if (paramSkill.type == 4)
                bool = fetchSkillList(paramPlayer, paramSkill);
            else
                bool = handleAction(paramVg, paramPlayer, paramSkill, 11022);
        } else if ((paramString.equals("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0430 \u0430\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u043e\u0433\u043e \u0431\u043e\u0439")) || (paramString.equals("\u041e\u0442\u043a\u043b\u044e\u0447\u0438\u0442\u044c \u0430\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u043e\u0435 \u0431\u043e\u0439"))) {
            bool = handleAction(paramVg, paramPlayer, paramSkill, 11039);
        } else if (paramString.equals("\u0417\u0430\u0431\u0432\u0435\u043d\u0438\u0435")) {
            bool = forgetSkill(paramPlayer, paramSkill);
        }
        if (bool) {
            localVg.notifyHandler(109);
        }
        paramSkill = paramPlayer.getSkill(paramSkill.id);
        showOptions(paramPlayer, paramSkill, paramVg, true);
    }


    /**
     * A count byte of 0 or less returns null rather than an empty Vector, so callers must allow
     * formations to be null.
     */
    public static Vector readSkillList(Packet paramPacket) {
        Vector localVector = null;
        byte b1;
        if ((b1 = paramPacket.readByte()) > 0) {
            localVector = new Vector();
        }
        for (int i = 0; i < b1; i++) {
            Skill localSkill = readSkillSummary(paramPacket);
            if (null != localSkill)
                localVector.addElement(localSkill);
        }
        return localVector;
    }


    /**
     * Layout differs from readBase: the id is a full int and the effect kinds are full shorts. No
     * exception is caught here, so a short packet fails in the caller; type is forced to 4 for
     * every record read this way.
     */
    public static Skill readSkillSummary(Packet paramPacket) {
        Skill localSkill = new Skill();
        localSkill.slotIndex = paramPacket.readByte();
        localSkill.id = paramPacket.readInt();
        localSkill.serverIndex = paramPacket.readByte();
        localSkill.level = paramPacket.readByte();
        localSkill.name = paramPacket.readString();
        localSkill.targetType = paramPacket.readByte();
        localSkill.effectKind1 = paramPacket.readShort();
        localSkill.effectValue1 = paramPacket.readShort();
        localSkill.effectKind2 = paramPacket.readShort();
        localSkill.effectValue2 = paramPacket.readShort();
        localSkill.effectKind3 = paramPacket.readShort();
        localSkill.effectValue3 = paramPacket.readShort();

        localSkill.partySize = paramPacket.readByte();
        localSkill.enabled = paramPacket.readBoolean();

        localSkill.type = 4;
        return localSkill;
    }


    /**
     * Request 14012 sends the item's use type and item id. A negative status shows the server
     * text; otherwise one item is consumed and the status byte serves as the slot index of the
     * learned formation entry.
     */
    public static void learnSkill(Item2 paramItem2, ScreenPanel paramVg) {
        if ((null == paramItem2) || (null == paramVg)) {
            return;
        }
        Player localPlayer = GameState.player;
        if (null == localPlayer)
            return;
        Inventory localInventory = localPlayer.inventory;
        if (null == localInventory)
            return;
        if (false == Platform.isReady())
            return;
        Packet localPacket1 = new Packet(14012);
        localPacket1.write(paramItem2.useType);
        localPacket1.write(paramItem2.itemId);
        if (NetClient.send(localPacket1)==false)
            return;
        Packet localPacket2 = NetClient.receive();
        if (null == localPacket2)
            return;
        byte b = localPacket2.readByte();
        if (b < 0) {
            ScreenPanel.openWarnDialog(localPacket2.readString());
            return;
        }
        localInventory.consume(paramItem2.useType, 1);
        Skill localSkill = readSkillSummary(localPacket2);
        if (localPlayer.formations == null) {
            localPlayer.formations = new Vector();
        }
        boolean bool = false;
        // An existing entry with the same slotIndex is replaced in place; otherwise the new entry
        // is appended, so each slot index appears at most once among entries added here.
        for (int i = 0; i < localPlayer.formations.size(); i++) {
            Skill localSkill2 = (Skill) localPlayer.formations.elementAt(i);
            if ((null != localSkill2) && (b == localSkill2.slotIndex)) {
                bool = true;
                localPlayer.formations.setElementAt(localSkill, i);
                break;
            }
        }
        if (false == bool)
            localPlayer.formations.addElement(localSkill);
        ScreenPanel.refreshSkillPanels();
        ScreenPanel.openWarnDialog("\u041e\u0431\u0443\u0447\u0435\u043d\u0438\u0435 \u0443\u0441\u043f\u0435\u0445 \u0444\u043e\u0440\u043c\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u044f!");
    }

    /**
     * Option labels and their action codes are kept in two parallel vectors: -1 for string-table
     * entry 4, and 11237 for formation editing, added only when canEditFormation allows it. The
     * body text is the active formation's tooltip, or empty.
     */
    public static void showSkillSet() {
        Player localPlayer = GameState.player;
        if (null == localPlayer)
            return;
        Vector localVector1 = new Vector();
        Vector localVector2 = new Vector();
        String inter = StringTable.getString(4);
        ListUtil.addOption(localVector1, inter, localVector2, -1);
        if (localPlayer.canEditFormation())
            ListUtil.addOption(localVector1, "\u0424\u043e\u0440\u043c\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u0435 \u041d\u0430\u0431\u043e\u0440", localVector2, 11237);
        String str = localPlayer.activeFormation != null ? localPlayer.activeFormation.getTooltip() : "";
        ScreenPanel.createTitledStyled(str, ListUtil.toStringArray(localVector1), localVector2, ActionHandler.getInstance(), (byte) 62, null);
    }
}
