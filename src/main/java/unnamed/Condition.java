/*
 * Holds one serialized requirement record made of a type code, a negation flag and a payload whose
 * layout depends on the type. The record is read from a stream and can then be checked against a
 * player, turned into colored display text, or have its stored progress updated. Each operation
 * opens the payload with a fresh DataInputStream and reads the fields in a fixed order, so a
 * type's field order and widths must match across isSatisfied, describe, appendProgress and
 * applyProgress. The payload array is the only state that changes: applyProgress replaces it with
 * a re-encoded copy for type 2, and later checks and descriptions read that copy. Decoding
 * failures are swallowed, so a check returns false and a description returns null.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Instances are created only through read, because the constructor is private.
 */
public final class Condition {
    /**
     * Compared against int literals, so a stored byte above 127 arrives negative and matches no
     * case in isSatisfied or describe.
     */
    private byte type;
    /**
     * Any nonzero value inverts the result of isSatisfied; describe and the progress methods
     * ignore it.
     */
    private byte negated;
    /**
     * Its length comes from one unsigned byte, so it holds at most 255 bytes.
     */
    private byte[] data;

    private Condition(byte type) {
        this.type = type;
    }

    /**
     * Wire layout is a type byte, a negation byte, a length byte, then exactly that many payload
     * bytes. readFully throws EOFException if the stream ends early, and the partly built
     * condition is then never returned.
     */
    public static Condition read(DataInputStream in) throws IOException {
        Condition condition = new Condition(in.readByte());
        condition.negated = in.readByte();
        // Masking with 0xff turns the signed length byte into 0..255. For example, a stored 0xC8
        // gives 200 instead of -56, which would be an illegal array size.
        condition.data = new byte[ 0xff & in.readByte()];
        in.readFully(condition.data);
        return condition;
    }

    /**
     * Decodes this type's fields, compares them with player or GameState values, then applies
     * negation. Types with no case keep the initial true, so they pass unless negated. Any
     * exception, including running out of payload bytes, returns false whatever the negation flag
     * is.
     */
    public final boolean isSatisfied(Player player) {

        ByteArrayInputStream buffer = new ByteArrayInputStream(data);
        DataInputStream dataInputStream = new DataInputStream(buffer);

        try {

            boolean isSatisfied = true;

            // A null player returns false before negation is considered, so a negated condition is
            // false here too; the finally block still runs.
            if (player == null) {
                isSatisfied = false;
                return isSatisfied;
            }

            switch (this.type) {
                case 0: {
                    isSatisfied = true;
                    break;
                }
                case 1: {
                    // The byte is promoted to int for the comparison, so a required level can be
                    // at most 127.
                    final byte level = dataInputStream.readByte();
                    isSatisfied = player.getLevel() >= level;
                    break;
                }
                case 2: {
                    // The id and tooltip are read only to reach the counters. The check passes
                    // once stored progress reaches amount: progress 3 with amount 5 fails, 5 with
                    // 5 passes. applyProgress is what changes the progress byte.
                    final short id = dataInputStream.readShort();
                    final String tooltip = dataInputStream.readUTF();
                    final byte amount = dataInputStream.readByte();
                    final byte progress = dataInputStream.readByte();
                    isSatisfied = ( progress >= amount );
                    break;
                }
                case 3: {
                    final int power = dataInputStream.readInt();
                    isSatisfied = (player.getStat(11) >= power);
                    break;
                }
                case 4: {
                    // Passes if either stat 12 or stat 11 reaches the threshold. For example, with
                    // a threshold of 50, stat 12 at 40 and stat 11 at 60 still passes.
                    final int power = dataInputStream.readInt();
                    isSatisfied = player.getStat(12) >= power;
                    if (!isSatisfied) {
                        isSatisfied = player.getStat(11) >= power;
                    }
                    break;
                }
                case 5: {
                    final int mDefence = dataInputStream.readInt();
                    isSatisfied = player.getStat(13) >= mDefence;
                    break;
                }
                case 6: {
                    final short charge = dataInputStream.readShort();
                    isSatisfied = player.getStat(16) >= charge;
                    break;
                }
                case 7: {
                    // Unlike type 2, progress is the player's live item count rather than a stored
                    // byte. The required amount is a signed byte, so at most 127.
                    final int id2 = dataInputStream.readInt();
                    final String tooltip2 = dataInputStream.readUTF();
                    final byte amount2 = dataInputStream.readByte();
                    int progress2 = player.getItemCount(id2);
                    isSatisfied = ( progress2 >= amount2 );
                    break;
                }
                case 8: {
                    final int containerId = dataInputStream.readInt();
                    final String containerTooltip = dataInputStream.readUTF();
                    // A null equipment counts as not holding the item instead of throwing.
                    isSatisfied = player.equipment != null &&  player.equipment.hasItem(containerId);
                    break;
                }
                case 9: {
                    final short questId2 = dataInputStream.readShort();
                    final String questName = dataInputStream.readUTF();
                    // Passes when Quest3.isMarked reports the quest for this player; the name is
                    // skipped.
                    isSatisfied = Quest3.isMarked(player, questId2);
                    break;
                }
                case 10: {
                    final short questId = dataInputStream.readShort();
                    final String questDescription = dataInputStream.readUTF();
                    // Passes while getActiveQuest returns a non-null entry for the id.
                    isSatisfied = player.getActiveQuest(questId) != null;
                    break;

                }
                case 11: {
                    final byte sportType = dataInputStream.readByte();
                    // Requires exact equality between the player's race and the stored byte.
                    isSatisfied = player.getRace() == sportType;
                    break;
                }
                case 12: {
                    final short questId3 = dataInputStream.readShort();
                    final String questName2 = dataInputStream.readUTF();
                    // Compares the current map id with the stored short; the trailing string is
                    // read only to consume it.
                    isSatisfied = GameState.getMapId() == questId3;
                    break;
                }
                case 29: {
                    final int cityPoints = dataInputStream.readInt();
                    // Types 29 and 30 compare city-wide GameState totals, not player fields,
                    // against a four-byte threshold.
                    isSatisfied = GameState.cityProsperity >= cityPoints;
                    break;
                }
                case 30: {
                    final int military = dataInputStream.readInt();
                    isSatisfied = GameState.cityMilitary >= military;
                    break;
                }
                case 31: {
                    // Takes no payload; passes when the current city id equals the home city id.
                    isSatisfied = GameState.getCurrentCityId() == GameState.homeCityId;
                    break;
                }
                case 17: {
                    // Types 17, 24, 13 and 14 consume their fields but assign nothing, so they
                    // keep the initial true, or false once negated.
                    final byte groupId = dataInputStream.readByte();
                    break;
                }
                case 24: {
                    final byte vipLevel = dataInputStream.readByte();
                    break;
                }
                case 15: {
                    // Passes only when stat 103 is exactly zero.
                    isSatisfied = ( player.getStat(103) == 0 );
                    break;
                }
                case 26: {
                    final byte cityId = dataInputStream.readByte();
                    // Types 26 and 27 check GameState city values against a single byte, so
                    // thresholds top out at 127.
                    isSatisfied = GameState.cityGrade >= cityId;
                    break;
                }
                case 27: {
                    final byte rank = dataInputStream.readByte();
                    isSatisfied = GameState.cityLevel >= rank;
                    break;
                }
                case 32: {
                    final byte workType = dataInputStream.readByte();
                    // Requires an exact profession match, in the same way as the race check.
                    isSatisfied = player.getProfession() == workType;
                    break;
                }
                case 18: {
                    final int hit = dataInputStream.readInt();
                    // Types 18 to 23 share one pattern: read a threshold and require the named
                    // stat index to be at or above it. Types 18 and 19 use four-byte ints, and 20
                    // to 23 use shorts.
                    isSatisfied = player.getStat(2) >= hit;
                    break;
                }
                case 19: {
                    final int mana = dataInputStream.readInt();
                    isSatisfied = player.getStat(3) >= mana;
                    break;
                }
                case 20: {
                    final short activity = dataInputStream.readShort();
                    isSatisfied = player.getStat(7) >= activity;
                    break;
                }
                case 21: {
                    final short strenght = dataInputStream.readShort();
                    isSatisfied = player.getStat(6) >= strenght;
                    break;
                }
                case 22: {
                    final short intelligence = dataInputStream.readShort();
                    isSatisfied = player.getStat(9) >= intelligence;
                    break;
                }
                case 23: {
                    final short reafness = dataInputStream.readShort();
                    isSatisfied = player.getStat(8) >= reafness;
                    break;
                }
                case 33: {
                    final byte title = dataInputStream.readByte();
                    // Title 8 is checked through player flag bit 8192 (0x2000) instead of stat
                    // 111. Every other title needs stat 111 to match exactly, whereas type 34
                    // accepts any value at or above.
                    if (title == 8) {
                        isSatisfied = player.hasFlag(8192);
                        break;
                    }
                    isSatisfied = player.getStat(111) == title;
                    break;
                }
                case 34: {
                    final byte rang = dataInputStream.readByte();
                    isSatisfied = player.getStat(111) >= rang;
                    break;
                }
                case 13: {
                    final byte month = dataInputStream.readByte();
                    final byte endMonth = dataInputStream.readByte();
                    break;
                }
                case 14: {
                    final byte hour = dataInputStream.readByte();
                    final byte minute = dataInputStream.readByte();
                    break;
                }
            }
            // Zero keeps the computed result; any other byte inverts it.
            if (this.negated == 0) {
                return isSatisfied;
            }
            return !isSatisfied;
        } catch (Exception ignored) {
            return false;
        } finally {
            // Both streams are closed on every exit path, including the early return for a null
            // player.
            ListUtil.closeQuietly(buffer);
            ListUtil.closeQuietly(dataInputStream);
        }
    }

    /**
     * Renders the condition as text from the same payload layouts, with values colored through
     * ColorText. It returns null for a missing or empty payload and for decoding failures, and an
     * empty string for types with no branch. Types 7 and 9 read GameState.player directly rather
     * than taking a player argument.
     */
    public final String describe() {
        // Because of this check, the branches that read nothing (15, 16, 31) only produce their
        // text when the payload has at least one byte.
        if (data == null || data.length <= 0) {
            return null;
        }

        ByteArrayInputStream buffer = new ByteArrayInputStream(data);
        DataInputStream dataInputStream = new DataInputStream(buffer);

        try {

            final StringBuffer sb = new StringBuffer();
            if (this.type == 2) {
                final short id = dataInputStream.readShort();
                final String tooltip = dataInputStream.readUTF();
                final byte amount = dataInputStream.readByte();
                final byte progress = dataInputStream.readByte();
                sb.append("Ликвидировать");
                sb.append(ColorText.colorize(tooltip, 0xFFFF00));
                // Clamps the shown progress to amount, so progress 7 with amount 5 displays 5/5.
                int currentProgress = progress > amount ? amount : progress;
                sb.append(ColorText.colorize(currentProgress + "/" + amount, 0xFF0000));
            }
            else if (this.type == 7) {
                final int id2 = dataInputStream.readInt();
                final String tooltip2 = dataInputStream.readUTF();
                final byte amount2 = dataInputStream.readByte();
                // Uses the global player; if GameState.player is null, the NullPointerException is
                // caught below and the method returns null.
                final int progress2 = GameState.player.getItemCount(id2);
                sb.append("Получать");
                sb.append(ColorText.colorize(tooltip2, 0xFFFF00));
                sb.append(ColorText.colorize((progress2 > amount2 ? amount2 : progress2) + "/" + amount2, 0xFF0000));
            }
            else if (this.type == 9) {
                final short questId = dataInputStream.readShort();
                final String questName = dataInputStream.readUTF();
                // The quest name is green (0xFF00) when Quest3.isMarked holds for the global
                // player, and red otherwise.
                sb.append(Localizer.format("Завершить задачу<%U>", ColorText.colorize(questName, Quest3.isMarked(GameState.player, questId) ? 0xFF00 : 0xFF0000)));
            }
            else if (this.type == 6) {
                final short value = dataInputStream.readShort();
                sb.append(Localizer.format("Значение вклад Спрос% U", ColorText.colorize("" + value, 0xFF0000)));
            }
            else if (this.type == 3) {
                final int power = dataInputStream.readInt();
                // The label comes from GameObject.getCoinName(11), the same index that isSatisfied
                // tests for this type. Types 4 and 5 use indexes 12 and 13 the same way.
                sb.append(Localizer.format("Спрос%U", GameObject.getCoinName(11) + ColorText.colorize("" + power, 0xFF0000)));
            }
            else if (this.type == 4) {
                final int power = dataInputStream.readInt();
                sb.append(Localizer.format("Спрос%U", GameObject.getCoinName(12) + ColorText.colorize("" + power, 0xFF0000)));
            }
            else if (this.type == 5) {
                final int mDefence = dataInputStream.readInt();
                sb.append(Localizer.format("Спрос%U", GameObject.getCoinName(13) + ColorText.colorize("" + mDefence, 0xFF0000)));
            }
            else if (this.type == 29) {
                final int cityPoints = dataInputStream.readInt();
                sb.append(Localizer.format("Потребности городской процветания град% U", ColorText.colorize("" + cityPoints, 0xFF0000)));
            }
            else if (this.type == 30) {
                final int military = dataInputStream.readInt();
                sb.append(Localizer.format("Потребности городской военное значение% U", ColorText.colorize("" + military, 0xFF0000)));
            }
            else if (this.type == 1) {
                final byte level = dataInputStream.readByte();
                sb.append(Localizer.format("Достиг уровень %U", ColorText.colorize("" + level, 0xFF0000)));
            }
            else if (this.type == 8) {
                final int containerId = dataInputStream.readInt();
                final String containerTooltip = dataInputStream.readUTF();
                sb.append(Localizer.format("Его оборудование%U", ColorText.colorize(containerTooltip, 0xFF0000)));
            }
            else if (this.type == 10) {
                final short questId = dataInputStream.readShort();
                final String questDescription = dataInputStream.readUTF();
                sb.append(Localizer.format("Примите задача%U", ColorText.colorize(questDescription, 0xFF0000)));
            }
            else if (this.type == 11) {
                final byte sportType = dataInputStream.readByte();
                sb.append(Localizer.format("Гонка%U", ColorText.colorize(ConstantTables.raceName(sportType), 0xFF0000)));
            }
            else if (this.type ==  32) {
                final byte id3 = dataInputStream.readByte();
                sb.append(Localizer.format("Род занятий%U", ColorText.colorize(ConstantTables.jobName(id3), 0xFF0000)));
            }
            else if (this.type ==  33) {
                final byte id4 = dataInputStream.readByte();
                sb.append(Localizer.format("Звание%U", ColorText.colorize(ConstantTables.getRankName(id4), 0xFF0000)));
            }
            else if (this.type ==  34) {
                final byte rank = dataInputStream.readByte();
                sb.append(Localizer.format("Ранг достиг%U", ColorText.colorize(ConstantTables.getRankName(rank), 0xFF0000)));
            }
            else if (this.type == 12) {
                final short questId3 = dataInputStream.readShort();
                final String questName2 = dataInputStream.readUTF();
                sb.append(Localizer.format("Чтобы сопоставить%U", ColorText.colorize(questName2, 0xFF0000)));
            }
            else if (this.type == 13) {
                final byte month = dataInputStream.readByte();
                final byte endMonth = dataInputStream.readByte();
                // Two bytes fill a pattern with two %U slots; multi-value patterns pass their
                // values to Localizer.format as a String array.
                sb.append(Localizer.format("До%U", ColorText.colorize(Localizer.format("%U月%U日", new String[] {month + "", endMonth + ""}), 0xFF0000)));
            }
            else if (this.type == 14) {
                final byte hour = dataInputStream.readByte();
                final byte minute = dataInputStream.readByte();
                sb.append(Localizer.format("До%U", ColorText.colorize(Localizer.format("%U时%U分", new String[] {hour + "", minute + ""}), 0xFF0000)));
            }
            else if (this.type == 15) {
                sb.append("Человек");
            }
            else if (this.type == 16) {
                sb.append("Регистрация банды");
            }
            else if (this.type == 17) {
                final byte groupId = dataInputStream.readByte();
                // This is the only branch whose value is appended without color.
                sb.append(Localizer.format("С Buf%U", groupId + ""));
            }
            else if (this.type == 24) {
                final byte vipLevel = dataInputStream.readByte();
                sb.append(Localizer.format("Достиг уровень %U", "VIP" + ColorText.colorize("" + vipLevel, 0xFF0000)));
            }
            else if (this.type == 18) {
                final int hit = dataInputStream.readInt();
                sb.append(Localizer.format("Жизнь достигает%U", ColorText.colorize("" + hit, 0xFF0000)));
            }
            else if (this.type == 19) {
                final int mana = dataInputStream.readInt();
                sb.append(Localizer.format("Мана достичь%U", ColorText.colorize("" + mana, 0xFF0000)));
            }
            else if (this.type == 20) {
                final short activity = dataInputStream.readShort();
                sb.append(Localizer.format("Физическая выдвижения%U", ColorText.colorize("" + activity, 0xFF0000)));
            }
            else if (this.type == 21) {
                final short strenght = dataInputStream.readShort();
                sb.append(Localizer.format("Силы достигает%U", ColorText.colorize("" + strenght, 0xFF0000)));
            }
            else if (this.type == 22) {
                final short intelligence = dataInputStream.readShort();
                sb.append(Localizer.format("Интеллект достиг%U", ColorText.colorize("" + intelligence, 0xFF0000)));
            }
            else if (this.type == 23) {
                final short reafness = dataInputStream.readShort();
                sb.append(Localizer.format("Ловкость достиг%U", ColorText.colorize("" + reafness, 0xFF0000)));
            }
            else if (this.type == 26) {
                final byte cityId = dataInputStream.readByte();
                sb.append(Localizer.format("Город достиг%U", ColorText.colorize("" + cityId, 0xFF0000)));
            }
            else if (this.type == 27) {
                final byte rank = dataInputStream.readByte();
                sb.append(Localizer.format("Уровень Сити%U", ColorText.colorize("" + rank, 0xFF0000)));
            }
            else if (this.type == 31) {
                sb.append("Санто-");
            }
            else if (this.type == 28) {
                // Type 28 has text here but no case in isSatisfied, so there it keeps the default
                // true unless negated.
                final byte city = dataInputStream.readByte();
                sb.append(Localizer.format("Город выполнил задачу% U", ColorText.colorize("" + city, 0xFF0000)));
            }
            // Types with no matching branch reach this line with an empty builder and return an
            // empty string rather than null.
            return sb.toString();
        } catch (Exception ignored) {
            return null;
        } finally {
            ListUtil.closeQuietly(dataInputStream);
            ListUtil.closeQuietly(buffer);
        }
    }

    /**
     * Appends the player's current count of the item required by this condition
     * when the condition is of type 7 and refers to the given item id.
     */
    public final void appendProgress(int number, StringBuffer buffer) {
        // Only type 7 payloads are read; other types, or a null global player, leave the buffer
        // untouched.
        if (this.type != 7) {
            return;
        }
        Player player = GameState.player;
        if (player == null) {
            return;
        }

        ByteArrayInputStream in = new ByteArrayInputStream(data);
        DataInputStream dataInputStream = new DataInputStream(in);

        try {
            final int id = dataInputStream.readInt();
            final String tooltip = dataInputStream.readUTF();
            final byte amount = dataInputStream.readByte();
            // The count is fetched for the requested number before the id check, and nothing is
            // appended when the ids differ.
            int backpackCount = player.getItemCount(number);

            if (id != number) {
                return;
            }

            // Appends text such as "  (3/5)", with the count red below amount and green once it
            // reaches amount.
            buffer.append("  (").append(ColorText.colorize("" + backpackCount, backpackCount >= amount ? 0x00FF00 : 0xFF0000)).append("/").append(amount).append(")");
        } catch (Exception ignored) {}
    }

    /**
     * Updates the stored progress byte of a type-2 record. When rollback is false and the id
     * matches target, it adds progress, caps the result, optionally writes a status line, and
     * re-encodes the payload. A mismatched id returns early and leaves the data unchanged. When
     * rollback is true the id is not compared, and the progress is written back as zero.
     */
    public final void applyProgress(int target, int progress, boolean rollback, StringBuffer appendTo) {
        if (type != 2) {
            return;
        }

        ByteArrayInputStream buffer = new ByteArrayInputStream(data);
        DataInputStream dataInputStream = new DataInputStream(buffer);

        ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(outBuffer);

        try {

            final short id = dataInputStream.readShort();
            final String tooltip = dataInputStream.readUTF();
            final byte amount = dataInputStream.readByte();
            byte current = dataInputStream.readByte();
            // a rollback resets the stored progress to zero
            byte p = 0;

            if (!rollback) {
                if (id != target) {
                    return;
                }

                // The sum is computed as an int so it cannot wrap before the cap. For example,
                // stored 120 plus 20 gives 140, which is clamped to 127, the largest value a
                // signed byte holds.
                int sum = current + progress;

                if (sum > 127) {
                    sum = 127;
                }

                p = (byte) sum;

                if (appendTo != null) {
                    // The status line has a yellow label, then the tooltip, then the new count,
                    // which turns green once it reaches amount, followed by a newline.
                    appendTo.append(ColorText.colorize("Задача:", 0xFFFF00) + tooltip + " " + ColorText.colorize(p + "", p >= amount ? 0xFF00 : 0xFF0000) + "/" + amount + "\n");
                }
            }
            // Fields are written back in the same order and widths as they were read, so every
            // reader decodes the new payload the same way. writeUTF produces the length-prefixed
            // form that readUTF expects.
            dataOut.writeShort(id);
            dataOut.writeUTF(tooltip);
            dataOut.writeByte(amount);
            dataOut.writeByte(p);
            // The payload is replaced only after all four writes succeed; on IOException the
            // previous bytes remain.
            this.data = outBuffer.toByteArray();
        } catch (IOException ignored) {

        } finally {

            // All four streams are closed on every path, including the early return for a
            // mismatched id.
            ListUtil.closeQuietly(dataInputStream);
            ListUtil.closeQuietly(buffer);
            ListUtil.closeQuietly(dataOut);
            ListUtil.closeQuietly(outBuffer);

        }
    }

    /**
     * Returns the raw signed type code exactly as read.
     */
    public final byte getType() {
        return type;
    }
}
