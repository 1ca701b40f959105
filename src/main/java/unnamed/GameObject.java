/*
 * Models one game object and carries its map state: pixel position, packed codes, stats, sprite
 * cell, attachments, group membership and a queue of step events. The same class also serves as a
 * row and list holder for server-loaded pages, and as the draft of a character during role
 * creation. Groups are built by addMember and addAttachment on a leader. moveBy records each move
 * in a five-slot trail, and once the leader's trail is full, every later move hands each member
 * the oldest step of the object ahead of it. processPath and update advance the queued steps. The
 * static helpers send numbered request packets through NetClient, read their replies and open
 * ScreenPanel dialogs with the result.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class GameObject {
    /**
     * Object kind; soldiers (3) and mounts (5) take part in groups and trails, and createCell
     * picks the sprite builder from this value. Default 0 matches no case in createCell, so such
     * an object gets no cell.
     */
    private byte kind = 0;
    public static final byte KIND_SOLDIER = 3;
    public static final byte KIND_MOUNT = 5;

    /**
     * Stat codes answered by getStat; applyStat writes only some of them (strength, durability,
     * score) and uses other numbers (115 to 117) for bonus, order and effect mask.
     */
    public static final byte STAT_ID = 102;
    public static final byte STAT_BIT_FLAG = 103;
    public static final byte STAT_SLOT = 104;
    public static final byte STAT_LEVEL = 105;
    public static final byte STAT_DURABILITY = 106;
    public static final byte STAT_FLAGS = 108;
    public static final byte STAT_EFFECT_MASK = 109;
    public static final byte STAT_ORDER = 110;
    public static final byte STAT_BONUS = 111;
    public static final byte STAT_POS_X = 113;
    public static final byte STAT_POS_Y = 114;
    public static final byte STAT_SCORE = 121;
    public static final byte STAT_STRENGTH = 118;

    /**
     * Currency stat codes read from the player in checkFunds and addCosts; getCoinName names the
     * same three numbers.
     */
    private static final int STAT_GOLD = 11;
    private static final int STAT_AUREA = 12;
    private static final int STAT_BIND = 13;

    /**
     * Queue of Event steps; processPath steps only the head and removes it once it reports status
     * 2, so steps play strictly in order.
     */
    protected Vector pathSteps = new Vector();
    /**
     * Cell built by refresh for the object whose id equals the player's id; shared by every
     * instance.
     */
    public static IconRef activeCell;

    /**
     * State bits in stateFlags. Other bits used in this class: 2 means the trail ring is full, 4 a
     * pending deletion, 64 the highlight that clearHighlight and refreshState move around, and
     * bits 27 to 30 are copied in by updateStateBits.
     */
    private static final short FLAG_FOLLOW_PLAYER = 256;
    private static final short FLAG_AUTO_PATH = 1;

    /**
     * Sprite of this object; refresh replaces it, and setParent, updateCell and syncCell change it
     * in place.
     */
    IconRef cell;
    int id;
    String name = "";
    String label = "";
    String key = "";
    public String caption = "";

    /**
     * Raw values for bitFlag, slot and level; the getters ignore them when hasDefinedCode holds
     * and decode the packed code instead.
     */
    byte bitFlag;
    byte slot;
    byte level;
    byte durability;
    int code;
    int subCode;

    int extraCode;
    int flags;
    int effectMask = 0;
    byte rank = 0;
    /**
     * -1 means no order; readFrom reads note and bonus only when this is 0 or more, and clearOrder
     * resets all three together.
     */
    int order = -1;
    String note = "";
    byte bonus;
    byte tier;
    byte flagByte;
    byte strength;
    String alias;
    int score;
    /**
     * Read by readFrom only for rank 1 objects (isSpecial).
     */
    private byte weight;
    /**
     * When nonzero, createCell builds a single sprite from this code instead of the composite of
     * code, subCode and extraCode.
     */
    int pending;
    /**
     * Pixel coordinates; one tile is 24 pixels, as getTileX and setPosition show.
     */
    int posX;
    int posY;
    /**
     * Attachment slots; addAttachment allocates two, and a null entry is a free slot.
     */
    GameObject[] children;
    /**
     * Object this one is attached to; setParent also stores this object as the parent's owner.
     */
    private GameObject parent;
    // ring buffer of the last steps, replayed by the group members
    private byte[][] trail = null;
    /**
     * Next trail row to write; once the ring has wrapped it also points at the oldest recorded
     * step.
     */
    private byte trailIndex;

    /**
     * -1 when ungrouped; otherwise the leader's id, so the leader has groupId == id
     * (isGroupLeader).
     */
    int groupId = -1;
    /**
     * Members of the group this object leads, in follow order; null when it leads no group.
     */
    Vector members = null;
    /**
     * Normalized facing state (see setStance); syncCell turns 0 into a flipped cell and 1 into an
     * unflipped one.
     */
    private byte stance = 2;

    /**
     * Object that made this one its parent; processPath walks this object toward its owner when no
     * step is queued.
     */
    private GameObject owner;
    /**
     * Bit set tested with hasStateBit and changed with setStateBit and updateStateBits.
     */
    private int stateFlags;
    private static final int FLAG_COMMANDED = 524288;

    // character and list-entry info (role lists, friend and mail lists, role market)
    public String title = "";
    public String subtitle = "";
    public String info = "";
    public String detail = "";
    public String levelText = "";
    public int attrs;
    public int count;
    public int number;
    public int points;
    public int price;
    public int theme;
    public int orderBooks;
    public Image icon;
    public Image portrait;
    public Vector skillList;
    private String extra = "";
    private String remark = "";
    private String summary = "";
    private String skillDescription = "";
    private int taskCount;
    private byte maxLevel;
    /**
     * -1 for no stall; setStallMode stores the mode as a byte.
     */
    private byte stallMode = -1;
    private int superVipLevel;
    // role creation
    private byte baseType;
    private byte subType;
    private byte variant;
    private byte attributeIndex;
    private int look;
    private byte style;
    // list holder (PageNavigator.loader): the rows and the filter slots
    public Vector entries;
    /**
     * Set to 1 by reloadFiltered whenever a role-market filter changes.
     */
    public int mode;
    public int sortOrder;
    /**
     * Filter bytes sent in this order by loadUnitList; applyRoleChoice, applyRoleSlot and
     * applyRoleOption set A, B and C from list selections.
     */
    public byte slotA;
    public byte slotB;
    public byte slotC;
    public byte slotD;
    public byte slotE;
    private String jobName = "";
    private String genderName = "";
    // board piece on Team's grid
    private byte direction;
    private boolean moving;
    /** Wall-clock time a pending role deletion completes (ms). */
    private long expiry;
    private byte row;
    private byte column;
    /**
     * Pixel target set by moveTo; step clears moving only when the position equals it exactly.
     */
    private int moveX;
    private int moveY;


    /**
     * Resets the order data together, so a later readFrom-style check on order >= 0 never finds a
     * stale note or bonus; bonus becomes -1.
     */
    public final void clearOrder() {
        this.order = -1;
        this.note = "";
        this.bonus = -1;
    }

    public final GameObject[] getChildren() {
        return this.children;
    }

    /**
     * Looks only at mount children, matching by mountId, so a child soldier with the same number
     * is never returned; null when there are no children.
     */
    public final GameObject findAttachment(int slot) {
        if (this.children == null)
            return null;
        for (int i = 0; i < this.children.length; i++) {
            GameObject c;
            if ((c = this.children[i]) != null &&
                    c.getKind() == 5 &&
                    ((Mount)c).mountId == slot)
                return c;
        }
        return null;
    }

    /**
     * Accepts only mounts. The free slot is chosen first, then addMember must succeed; when it
     * fails the children array is unchanged apart from being allocated. Example: children [A(1),
     * B(2)] and C(3) is added; no slot is free, so pos stays 0, C joins the members, A is removed
     * from the members, and C takes slot 0.
     */
    public final boolean addAttachment(GameObject attachment) {
        if (attachment == null)
            return false;
        if (attachment.getKind() != KIND_MOUNT)
            return false;
        if (this.children == null)
            this.children = new GameObject[2];
        // Defaults to slot 0 when no entry is null, so a full array replaces its first attachment.
        int pos = 0;
        for (int i = 0; i < this.children.length; i++) {
            if (this.children[i] == null) {
                pos = i;
                break;
            }
        }
        // Group membership is a precondition of attaching; addMember also places the mount at the
        // tail of the group.
        if (!addMember(attachment))
            return false;
        GameObject existing;
        // Only a full array reaches this with an occupied slot; the replaced mount must leave the
        // members too, or it would keep following without being attached.
        if ((existing = this.children[pos]) != null) {
            short slot = ((Mount)existing).mountId;
            removeMember(slot, KIND_MOUNT);
        }
        this.children[pos] = attachment;
        return true;
    }

    /**
     * Matches by kind and mountId rather than by reference, frees that slot and drops the matching
     * mount from the members; false when nothing matched or the input is not a mount.
     */
    public final boolean removeAttachment(GameObject attachment) {
        if (attachment == null)
            return false;
        if (attachment.getKind() != KIND_MOUNT)
            return false;
        if (this.children == null)
            return false;
        boolean result = false;
        for (int i = 0; i < this.children.length; i++) {
            GameObject c;
            if ((c = this.children[i]) != null &&
                    c.getKind() == attachment.getKind() &&
                    ((Mount)c).mountId == ((Mount)attachment).mountId) {
                short slot = ((Mount)c).mountId;
                removeMember(slot, KIND_MOUNT);
                this.children[i] = null;
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Changing the parent always clears the follow bit and unlinks the cell first, so a stale link
     * to an old parent never survives. The follow bit is turned back on only for parents whose
     * code, in its low six bits, is one of the listed values; updateParentLink then decides
     * whether the cell really links.
     */
    public final void setParent(GameObject parent) {
        this.parent = parent;
        setStateBit(false, FLAG_FOLLOW_PLAYER);
        if (this.cell != null)
            this.cell.linked = null;
        if (this.parent != null) {
            // Lets the parent find this object again; processPath on the parent uses it to walk
            // toward this object.
            this.parent.owner = this;
            switch (this.parent.code & 0x3F) {
                case 3:
                case 4:
                case 7:
                case 13:
                case 17:
                case 26:
                    setStateBit(true, FLAG_FOLLOW_PLAYER);
                    break;
            }
            updateParentLink();
        }
    }

    public final GameObject getParent() {
        return this.parent;
    }

    /**
     * Links this cell to the parent's cell only while the follow bit is set and the cell reports a
     * percent of at least 100; below that the follow bit is dropped. Needs both a parent and a
     * cell, otherwise it does nothing.
     */
    private void updateParentLink() {
        if (this.parent == null || this.cell == null)
            return;
        this.cell.linked = null;
        if (hasStateBit(FLAG_FOLLOW_PLAYER))
            if (this.cell.getPercent() >= 100) {
                this.cell.linked = this.parent.cell;
            } else {
                setStateBit(false, FLAG_FOLLOW_PLAYER);
            }
    }

    public final int getGroupId() {
        return this.groupId;
    }

    public final void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public final Vector getMembers() {
        return this.members;
    }

    /**
     * Leader when the group id is its own id; a leader that has never added a member still has
     * groupId -1 and is not a leader.
     */
    public final boolean isGroupLeader() {
        return (this.groupId == this.id);
    }

    /**
     * Any positive group id counts as grouped, so ids of 0 or below never form a group.
     */
    public final boolean isGrouped() {
        return (this.groupId > 0);
    }

    public final boolean isGroupMember() {
        return (isGrouped() && !isGroupLeader());
    }

    /**
     * True when at least one member is a soldier; mounts alone do not count.
     */
    public final boolean hasCarrier() {
        if (this.members == null)
            return false;
        for (int i = 0; i < this.members.size(); i++) {
            GameObject m;
            if ((m = (GameObject)this.members.elementAt(i)) != null &&
                    m.getKind() == 3)
                return true;
        }
        return false;
    }

    /**
     * A member is always active; a leader is active only with a soldier among its members;
     * ungrouped objects never are.
     */
    public final boolean isActive() {
        if (!isGrouped())
            return false;
        if (isGroupLeader() && !hasCarrier())
            return false;
        return true;
    }

    public final boolean isLeaderWithCarrier() {
        return (isGroupLeader() && hasCarrier());
    }

    /**
     * Both objects must be grouped with the same positive id; a leader and its member both hold
     * the leader's id, so they share a group.
     */
    public static boolean sharesGroup(GameObject a, GameObject b) {
        return (a != null && b != null && a.groupId > 0 && b.groupId > 0 && a.groupId == b.groupId);
    }

    /**
     * Only soldier members are matched, by their object id.
     */
    public final boolean hasMemberWithId(int id) {
        if (this.members == null || this.members.size() <= 0)
            return false;
        for (int i = 0; i < this.members.size(); i++) {
            GameObject m = (GameObject)this.members.elementAt(i);
            if (m.getKind() == 3 && m.id == id)
                return true;
        }
        return false;
    }

    /**
     * Adds a soldier or a mount to the group led by this object and makes this the leader. Order
     * of checks: strip a soldier's attachments, then refuse a grouped member, this object itself,
     * or a call on a non-leader member. A duplicate (same soldier id or mountId) is removed first
     * and added again at the end. The new member starts at the position of the current tail, with
     * its step queue reset.
     */
    public final boolean addMember(GameObject member) {
        if (member == null)
            return false;
        if (member.getKind() == 3) {
            // a soldier with attachments drops them and keeps only its other members
            if (member.children != null && member.children.length >= 0) {
                member.children = null;
                if (member.members != null && member.members.size() > 0)
                    for (int i = member.members.size() - 1; i >= 0; i--) {
                        GameObject m;
                        // Skips non-null non-mount members; null entries and mounts fall through
                        // and are removed.
                        if ((m = (GameObject)member.members.elementAt(i)) != null && m.getKind() != 5) continue;
                        member.members.removeElement(m);
                    }
                // A soldier left with no members is fully ungrouped, so the isGrouped check just
                // below does not refuse it.
                if (member.members == null || member.members.size() <= 0) {
                    member.members = null;
                    member.groupId = -1;
                    member.resetTrail();
                }
            }
        }
        // Refuses any object that already belongs to a group, including a leader with other
        // members left.
        if (member.isGrouped())
            return false;
        if (member.getKind() == 3 && member.id == this.id)
            return false;
        // Only an ungrouped object or a leader may take members.
        if (isGroupMember())
            return false;
        boolean exists = false;
        if (this.members != null)
            for (int i = 0; i < this.members.size(); i++) {
                GameObject m;
                if ((m = (GameObject)this.members.elementAt(i)) != null &&
                        m.getKind() == member.getKind() && (
                        (member.getKind() == 3 && m.id == member.id) || (
                                member.getKind() == 5 && ((Mount)m).mountId == ((Mount)member).mountId))) {
                    exists = true;
                    break;
                }
            }
        // Removing first and appending later moves a re-added member to the end of the follow
        // order.
        if (exists)
            if (member.getKind() == 3) {
                removeMember(member.id, KIND_SOLDIER);
            } else if (member.getKind() == 5) {
                removeMember(((Mount)member).mountId, KIND_MOUNT);
            }
        if (this.members == null)
            this.members = new Vector();
        // Both ids are set here, so even the first member turns this object into a leader.
        this.groupId = this.id;
        member.groupId = this.id;
        // The new member queues behind the last member, or behind the leader when it is the first;
        // the tail's trail is reset so the newcomer does not replay steps made before it joined.
        GameObject tail = null;
        if (this.members.size() > 0) {
            tail = (GameObject)this.members.lastElement();
        } else {
            tail = this;
        }
        if (tail != null) {
            tail.resetTrail();
            member.setPosRaw(tail.posX, tail.posY);
        }
        // Resets the member's queued steps with 14 before the onAttach hook runs.
        Event.resetSteps(member.pathSteps, 14);
        member.onAttach();
        this.members.addElement(member);
        return true;
    }

    public final boolean removeMemberById(int id) {
        return removeMember(id, KIND_SOLDIER);
    }

    /**
     * Removes the first member of the kind whose id matches (object id for soldiers, mountId for
     * mounts), detaches it and snaps the rest of the group to this position. Returns true even
     * when nothing matched; only a call on a non-leader member returns false. An empty member list
     * afterwards ungroups this object.
     */
    private boolean removeMember(int id, byte kind) {
        if (isGroupMember())
            return false;
        if (this.members != null) {
            for (int i = 0; i < this.members.size(); i++) {
                GameObject m;
                if ((m = (GameObject)this.members.elementAt(i)) != null && m.getKind() == kind) {
                    int candidateId = 0;
                    if (m.getKind() == 3) {
                        candidateId = m.id;
                    } else if (m.getKind() == 5) {
                        candidateId = ((Mount)m).mountId;
                    }
                    if (candidateId == id) {
                        this.members.removeElement(m);
                        m.detachFromGroup();
                        // Positions are resynced because the remaining members' trails no longer
                        // match the order they follow.
                        refreshPosition();
                        break;
                    }
                }
            }
        }
        if (this.members == null || this.members.size() <= 0)
            detachFromGroup();
        return true;
    }

    /**
     * Puts the parent and every member (and each member's parent) on this object's pixel position
     * and clears their trails, so following restarts from one point. Uses setPosRaw, so it does
     * not recurse through setPosition.
     */
    private void refreshPosition() {
        if (this.parent != null)
            this.parent.setPosRaw(this.posX, this.posY);
        if (this.members != null) {
            for (int i = 0; i < this.members.size(); i++) {
                GameObject m;
                if ((m = (GameObject)this.members.elementAt(i)) != null) {
                    m.setPosRaw(this.posX, this.posY);
                    m.resetTrail();
                    if (m.parent != null)
                        m.parent.setPosRaw(m.posX, m.posY);
                }
            }
        }
        resetTrail();
    }

    /**
     * Drops the commanded bit and every member except mounts that are still attached as children;
     * an object with attached mounts therefore stays grouped with them. Only when nothing is left
     * does it clear members, the group id and the trail.
     */
    public final void detachFromGroup() {
        setStateBit(false, FLAG_COMMANDED);
        if (this.members != null && this.members.size() > 0)
            for (int i = this.members.size() - 1; i >= 0; i--) {
                GameObject m;
                if ((m = (GameObject)this.members.elementAt(i)) == null) {
                    this.members.removeElement(m);
                } else if (m.getKind() != 5 || findAttachment(((Mount)m).mountId) == null) {
                    this.members.removeElement(m);
                }
            }
        if (this.members == null || this.members.size() <= 0) {
            this.members = null;
            this.groupId = -1;
            resetTrail();
        }
    }

    /**
     * Clears the full bit first, so moveBy stops handing out steps until five new moves have
     * refilled the ring.
     */
    private void resetTrail() {
        setStateBit(false, 2);
        this.trailIndex = 0;
        if (this.trail != null)
            for (int i = 0; i < this.trail.length; i++) {
                byte[] b = this.trail[i];
                this.trail[i][1] = 0;
                b[0] = 0;
            }
    }

    /**
     * Reads one object record in a fixed field order: i id, S name, S label, S key, b durability,
     * b strength, i code, i subCode, i extraCode, i flags, i effectMask, b rank, then the
     * conditional blocks, b x, b y and b tier. Any reply that embeds an object must follow this
     * exact order.
     */
    public static void readFrom(Packet packet, GameObject out) {
        out.id = packet.readInt();
        out.name = packet.readString();
        out.label = packet.readString();
        out.key = packet.readString();
        out.durability = packet.readByte();
        out.strength = packet.readByte();
        out.code = packet.readInt();
        out.subCode = packet.readInt();
        out.extraCode = packet.readInt();
        out.flags = packet.readInt();
        out.effectMask = packet.readInt();
        out.rank = packet.readByte();
        // Depends on rank having just been read: only rank 1 records carry a caption and a weight.
        if (out.isSpecial()) {
            out.caption = packet.readString();
            out.weight = packet.readByte();
        }
        out.order = packet.readInt();
        // Note and bonus are present only when the order is 0 or more.
        if (out.order >= 0) {
            out.note = packet.readString();
            out.bonus = packet.readByte();
        }
        // Position arrives in tiles; setPosition turns it into pixels (x * 24) and resyncs any
        // group.
        out.setPosition(packet.readByte(), packet.readByte());
        out.tier = packet.readByte();
    }

    /**
     * Adds bits 17 and 21 to the given flags; for example 0 becomes 131072 + 2097152 = 2228224
     * (0x220000), and flags already holding them are unchanged.
     */
    protected static int withDefaultFlags(int flags) {
        return flags | 1 << 17 | 
        1 << 21;
    }

    public GameObject() {
    }

    /**
     * Object of the given kind with empty name, label and key.
     */
    public GameObject(byte kind) {
        this.kind = kind;
    }

    /**
     * Soldier with an id and a name, as used for list entries and characters.
     */
    public GameObject(int id, String name) {
        this.kind = KIND_SOLDIER;
        this.id = id;
        this.name = name;
    }

    /**
     * Refuses entry for rank 1 objects (with a warning dialog), for non-leader group members, and
     * while MainCanvas shows a screen; the last two refuse silently.
     */
    public final boolean canEnter() {
        if (isSpecial()) {
            ScreenPanel.openWarnDialog("\u0412\u044b \u043d\u0435 \u043c\u043e\u0436\u0435\u0442\u0435 \u0438\u0434\u0442\u0438 \u043f\u043e \u043a\u0438\u043e\u0441\u043a");
            return false;
        }
        if (isGroupMember() || MainCanvas.hasScreen())
            return false;
        return true;
    }

    // the write codes for bonus, order and effect mask differ from the read codes in getStat
    public void applyStat(int stat, int value) {
        // Stat codes outside the listed cases are ignored.
        switch (stat) {
            case 115:
                this.bonus = (byte)value;
                return;
            case 116:
                this.order = value;
                return;
            case 117:
                this.effectMask = value;
                return;
            case STAT_STRENGTH:
                // Non-positive values are ignored; positive ones go through ListUtil.clamp with
                // bounds 0 and 120 together with the current value.
                if (value > 0)
                    this.strength = (byte)ListUtil.clamp(this.strength, value, 0, 120);
                return;
            case STAT_DURABILITY:
                if (value > 0)
                    this.durability = (byte)ListUtil.clamp(this.durability, value, 0, 120);
                return;
            case STAT_SCORE:
                // Score accumulates rather than being replaced; getStat has no case for it.
                this.score += value;
                return;
        }
        return;
    }

    /** A plain object has only its codes as stats; Player overrides with the combat stats. */
    public int getStat(int stat) {
        switch (stat) {
            case STAT_ID:
                return this.id;
            case STAT_BIT_FLAG:
                return this.bitFlag;
            case STAT_SLOT:
                return this.slot;
            case STAT_LEVEL:
                return this.level;
            case STAT_DURABILITY:
                return this.durability;
            case STAT_BONUS:
                return this.bonus;
            case STAT_FLAGS:
                return this.flags;
            case STAT_EFFECT_MASK:
                return this.effectMask;
            case STAT_ORDER:
                return this.order;
            case STAT_POS_X:
                return this.posX;
            case STAT_POS_Y:
                return this.posY;
            case STAT_STRENGTH:
                return this.strength;
        }
        // Unknown stat codes, including score, read as 0; Player overrides this for its combat
        // stats.
        return 0;
    }

    public final byte getStance() {
        return this.stance;
    }

    /**
     * Maps raw facing values onto the stored set: 0, 6 and 7 become 0; 1, 4 and 5 become 1; 2, 3
     * and 8 are kept; any other value leaves the stance unchanged.
     */
    public final void setStance(byte stance) {
        switch (stance) {
            case 0:
            case 6:
            case 7:
                this.stance = 0;
                return;
            case 1:
            case 4:
            case 5:
                this.stance = 1;
                return;
            case 2:
            case 3:
            case 8:
                this.stance = stance;
                return;
        }
        return;
    }

    public final String getKey() {
        return this.key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final int getSubCode() {
        return this.subCode;
    }

    public final void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public final int getExtraCode() {
        return this.extraCode;
    }

    public final void setExtraCode(int extraCode) {
        this.extraCode = extraCode;
    }

    /**
     * Slot is bits 1 and 2 of a packed code; example code 43 (101011 binary) gives (43 >> 1) & 3 =
     * 1.
     */
    public final byte getSlot() {
        if (hasDefinedCode())
            return (byte)(this.code >> 1 & 0x3);
        return this.slot;
    }

    public void setSlot(byte slot) {
        this.slot = slot;
    }

    public final int getOrder() {
        return this.order;
    }

    public final void setOrder(int order) {
        this.order = order;
    }

    public final String getNote() {
        return this.note;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final byte getBonus() {
        return this.bonus;
    }

    /**
     * Ordinal name of the bonus, with one suffix when effect bit 8192 is set or the other when
     * only 16384 is; 8192 wins when both are set.
     */
    public final String describeBonus() {
        String str = ConstantTables.ordinalName(this.bonus);
        if (hasEffect(8192)) {
            str = str + "(\u0421\u043e\u043b\u0434\u0430\u0442)";
        } else if (hasEffect(16384)) {
            str = str + "(\u041e\u041f\u0420)";
        }
        return str;
    }

    public final void setBonus(byte bonus) {
        this.bonus = bonus;
    }

    public final byte getTier() {
        return this.tier;
    }

    public final void setTier(byte tier) {
        this.tier = tier;
    }

    /**
     * Level is bits 3 to 6 of a packed code; example code 43 gives (43 >> 3) & 15 = 5.
     */
    public final byte getLevel() {
        if (hasDefinedCode())
            return (byte)(this.code >> 3 & 0xF);
        return this.level;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public final void setEffectMask(int mask) {
        this.effectMask = mask;
    }

    public final boolean hasEffect(int bit) {
        return ((this.effectMask & bit) != 0);
    }

    public final void addEffect(int bit) {
        this.effectMask |= bit;
    }

    /**
     * XOR with all ones is the complement, so only the given bits are cleared; removing 8192 from
     * 8192 | 16384 leaves 16384.
     */
    public final void removeEffect(int bit) {
        this.effectMask &= bit ^ 0xFFFFFFFF;
    }

    public final boolean hasFlag(int bit) {
        return ((this.flags & bit) != 0);
    }

    public final void addFlag(int bit) {
        this.flags |= bit;
    }

    public final void removeFlag(int bit) {
        this.flags &= bit ^ 0xFFFFFFFF;
    }

    public final void setRank(byte rank) {
        this.rank = rank;
    }

    /** What the object is busy with: 1 enchanting, 50/51 battle, 52, 53. */
    public final byte getRank() {
        return this.rank;
    }

    public final byte getFlagByte() {
        return this.flagByte;
    }

    public final void setFlagByte(byte flag) {
        this.flagByte = flag;
    }

    public final byte getStrength() {
        return this.strength;
    }

    public final String getAlias() {
        return this.alias;
    }

    public final void setAlias(String alias) {
        this.alias = alias;
    }

    public final int getScore() {
        return this.score;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final byte getWeight() {
        return this.weight;
    }

    public final void setWeight(byte weight) {
        this.weight = weight;
    }

    public final void setPending(int pending) {
        this.pending = pending;
    }

    public final void clearChildren() {
        this.parent = null;
        this.children = null;
    }

    /**
     * Ranks 50 and above; the rank doc lists 50 and 51 among them.
     */
    public final boolean isHighRank() {
        return (this.rank >= 50);
    }

    /**
     * Rank 1 decides whether readFrom reads caption and weight and whether canEnter refuses.
     */
    public final boolean isSpecial() {
        return (this.rank == 1);
    }

    /**
     * Overwrites the whole rank with 1 or 0, losing any higher rank.
     */
    public final void setRankFlag(boolean flag) {
        this.rank = (byte)(flag ? 1 : 0);
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * Takes tile coordinates and stores pixels; tile (3, 2) becomes (72, 48). Attached or grouped
     * objects are snapped to the new spot through refreshPosition.
     */
    public final void setPosition(int x, int y) {
        this.posX = x * 24;
        this.posY = y * 24;
        if (this.parent != null || this.members != null)
            refreshPosition();
    }

    /**
     * Pixel position only; unlike setPosition it leaves parent, members and trail alone.
     */
    public final void setPosRaw(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    /**
     * Tiles covered by a 24-pixel box at this position plus the offset. Unaligned on both axes
     * gives four tiles, on one axis two, aligned gives one. Example: position (36, 48) with offset
     * (0, 0): 36 % 24 = 12 and 48 % 24 = 0, so the result is tiles (1, 2) and (2, 2).
     */
    public final int[][] getTileCells(int dx, int dy) {
        dx += this.posX;
        dy += this.posY;
        // Both axes between tiles: the box touches the 2 x 2 block starting at the truncated tile.
        if (dx % 24 != 0 && dy % 24 != 0) {
            int[][] points = new int[4][2];
            points[0][0] = dx / 24;
            points[0][1] = dy / 24 + 1;
            points[1][0] = dx / 24;
            points[1][1] = dy / 24;
            points[2][0] = dx / 24 + 1;
            points[2][1] = dy / 24 + 1;
            points[3][0] = dx / 24 + 1;
            points[3][1] = dy / 24;
            return points;
        }
        // Only y is between tiles: the tile column at x and the two rows it spans.
        if (dy % 24 != 0) {
            int[][] cells = new int[2][2];
            cells[0][0] = dx / 24;
            cells[0][1] = dy / 24 + 1;
            cells[1][0] = dx / 24;
            cells[1][1] = dy / 24;
            return cells;
        }
        // Only x is between tiles: the two columns in the row at y.
        if (dx % 24 != 0) {
            int[][] cells = new int[2][2];
            cells[0][0] = dx / 24;
            cells[0][1] = dy / 24;
            cells[1][0] = dx / 24 + 1;
            cells[1][1] = dy / 24;
            return cells;
        }
        // Aligned on both axes: exactly one tile.
        int[][] cells = new int[1][2];
        cells[0][0] = dx / 24;
        cells[0][1] = dy / 24;
        return cells;
    }

    /**
     * Advances this object, its parent and each non-null child once per call.
     */
    public final void updateAll() {
        update();
        if (this.parent != null)
            this.parent.update();
        if (this.children != null)
            for (int i = 0; i < this.children.length; i++) {
                if (this.children[i] != null)
                    this.children[i].update();
            }
    }

    /**
     * Animates the cell and advances the step queue once; subclasses override this for more
     * per-frame work.
     */
    public void update() {
        if (this.cell != null)
            this.cell.tick();
        processPath(this.pathSteps);
    }

    /**
     * Hook run by addMember just before the member is appended; empty here.
     */
    public void onAttach() {}

    /**
     * Advances the head of the given queue by one step. With an empty queue it may first queue a
     * move toward the owner; otherwise an idle object that still has the auto-path bit set returns
     * its cell to the idle action and clears the bit.
     */
    public final void processPath(Vector path) {
        if (path.size() == 0) {
            boolean queued;
            if (this.owner == null) {
                queued = false;
            } else {
                int x = this.owner.posX - this.posX;
                int y = this.owner.posY - this.posY;
                int absX = Math.abs(x);
                int absY = Math.abs(y);
                // Within 48 pixels Manhattan distance (two tiles) nothing is queued.
                if (absX + absY <= 48) {
                    queued = false;
                } else {
                    // step toward the owner once it is more than two tiles away
                    byte speed = GameState.getFollowSpeed(this);
                    int dx = 0;
                    int dy = 0;
                    // Each axis farther than one tile moves by the follow speed toward the owner.
                    // Example: owner 60 px right and 10 px down gives absX 60 > 24, so dx =
                    // +speed, and absY 10, so dy = 0; the sum 70 > 48, so the move (speed, 0) is
                    // queued.
                    if (absX > 24)
                        dx = (x > 0) ? (dx + speed) : (dx - speed);
                    if (absY > 24)
                        dy = (y > 0) ? (dy + speed) : (dy - speed);
                    // If neither axis passed the one-tile test, the move goes along the longer
                    // axis, with x chosen on a tie.
                    if (dx == 0 && dy == 0)
                        if (absY > absX) {
                            dy = (y > 0) ? (dy + speed) : (dy - speed);
                        } else {
                            dx = (x > 0) ? (dx + speed) : (dx - speed);
                        }
                    // The move event carries the owner's id and this object's kind; it lands in
                    // pathSteps, which is the vector update passes in, so it is stepped in this
                    // same call.
                    Event event = Event.createMove(this.owner.id, dx, dy, this.kind);
                    this.pathSteps.addElement(event);
                    queued = true;
                }
            }
            // Nothing to do this frame; leaving the auto-path state puts the cell back to its idle
            // action.
            if (!queued) {
                if (hasStateBit(FLAG_AUTO_PATH)) {
                    updateCell(false);
                    setStateBit(false, FLAG_AUTO_PATH);
                }
                return;
            }
        }
        final Event event;
        (event = (Event)path.elementAt(0)).step();
        if (event.hasStatus(2))
            path.removeElement(event);
    }

    public final boolean hasOwner() {
        return (this.owner != null);
    }

    /**
     * Moves by a pixel delta. For a group leader whose trail is full, each member first receives a
     * move event replaying the oldest step of the object ahead of it. Then, if grouped, the delta
     * is written into the trail. Example: the leader's first five moves fill rows 0 to 4 and set
     * bit 2; on the sixth move the first member gets step 1, so members run five moves behind the
     * one ahead.
     */
    public final void moveBy(int dx, int dy) {
        this.posX += dx;
        this.posY += dy;
        if (getKind() == KIND_SOLDIER || getKind() == KIND_MOUNT) {
            GameObject sender = this;
            // Only a soldier leader with members hands out steps; members still record their own
            // trail below.
            if (sender.getKind() == KIND_SOLDIER && sender.isGroupLeader()
                    && sender.members != null && sender.members.size() > 0) {
                byte[] frame = null;
                Event step = null;
                GameObject recipient = sender;
                for (int i = 0; i < sender.members.size(); i++) {
                    GameObject member;
                    // Nothing is handed out until the leader's ring is full.
                    if ((member = (GameObject)sender.members.elementAt(i)) != null && sender.hasStateBit(2)) {
                        // Each member replays the oldest row of the previous object in the chain,
                        // and only once that object's ring is full too; a member that gets no
                        // frame leaves the recipient unchanged, so the next member reads the same
                        // object.
                        frame = (!recipient.hasStateBit(2)) ? null : ((recipient.trail == null)
                                ? null
                                : recipient.trail[recipient.trailIndex]);
                        if (frame != null) {
                            if (member.getKind() == KIND_SOLDIER) {
                                step = Event.createMove(member.id, frame[0], frame[1], member.getKind());
                            } else if (member.getKind() == KIND_MOUNT) {
                                // Mount steps are built with the leader's id and the mount's
                                // mountId.
                                step = Event.createMountMove(sender.id, frame[0], frame[1], member.getKind(), ((Mount)member).mountId);
                            }
                            member.addPath(step);
                            // The member that just got a step becomes the source for the next
                            // member, forming the follow chain.
                            recipient = member;
                        }
                    }
                }
            }
            // Steps are recorded after the hand-out above, so the oldest row read there is the
            // step from five moves ago, not this one. Deltas are cast to byte.
            if (isGrouped()) {
                if (this.trail == null)
                    this.trail = new byte[5][2];
                this.trail[this.trailIndex][0] = (byte)dx;
                this.trail[this.trailIndex][1] = (byte)dy;
                this.trailIndex = (byte)((this.trailIndex + 1) % this.trail.length);
                // Wrapping to row 0 means all five rows hold real steps; resetTrail clears this
                // bit again.
                if (this.trailIndex == 0)
                    setStateBit(true, 2);
            }
        }
    }

    public final IconRef getCell() {
        return this.cell;
    }

    public final void setCell(IconRef cell) {
        this.cell = cell;
    }

    /**
     * Parent first, because refresh of this object links its new cell to the parent's cell and
     * would otherwise link the old one.
     */
    public final void refreshAll() {
        if (this.parent != null)
            this.parent.refresh();
        refresh();
        if (this.children != null)
            for (int i = 0; i < this.children.length; i++) {
                if (this.children[i] != null)
                    this.children[i].refresh();
            }
    }

    /**
     * Rebuilds the cell from the codes, reapplies the stance flip and the parent link. When this
     * object carries the player's id it also rebuilds the shared activeCell from the code,
     * flipped.
     */
    public final void refresh() {
        this.cell = createCell(false);
        syncCell();
        if (this.id == GameState.getPlayerId()) {
            activeCell = IconRef.forPlayer(this.code);
            activeCell.setFlipped(true);
        }
        updateParentLink();
    }

    /**
     * Builds a sprite by kind: 1 and 2 from the code; 3, 5, 6 and 8 from pending, or from the
     * three codes when pending is 0; 4, 7 and 9 as a single untinted sprite from the code. Other
     * kinds get null. useShell is passed through to IconRef, and the fade and tint below apply
     * only when it is false.
     */
    public final IconRef createCell(boolean useShell) {
        switch (this.kind) {
            case 1:
            case 2:
                return IconRef.create(this.code, useShell);
            case 3:
            case 5:
            case 6:
            case 8:
                IconRef cell = (0 != this.pending) ? IconRef.createSingle(this.pending, useShell) : IconRef.createComposite(this.code, this.subCode, this.extraCode, useShell);
                if (cell != null && !useShell) {
                    // Objects other than the player, and the player when effect 1024 is set, are
                    // faded at tier 50 or more (never the player) and otherwise tinted when the
                    // tier is positive.
                    if (this != GameState.player || hasEffect(1024)) {
                        if (this.tier >= 50 && this != GameState.player) {
                            cell.setFaded(true);
                        } else {
                            cell.setTinted((this.tier > 0));
                        }
                    } else if (hasEffect(524288)) {
                        cell.setFaded(true);
                    }
                }
                return cell;
            case 4:
            case 7:
            case 9:
                IconRef c = IconRef.createSingle(this.code, useShell);
                c.setTinted(false);
                return c;
        }
        return null;
    }

    public final void setKind(byte kind) {
        this.kind = kind;
    }

    public final byte getKind() {
        return this.kind;
    }

    public final boolean isBuilding() {
        return (this.kind == 3);
    }

    /**
     * Tile index by integer division of the pixel position: x 72 gives tile 3 and x 95 still gives
     * 3.
     */
    public final int getTileX() {
        return this.posX / 24;
    }

    public final int getTileY() {
        return this.posY / 24;
    }

    public final int getPosX() {
        return this.posX;
    }

    public final int getPosY() {
        return this.posY;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }

    /**
     * Formats the id through ConstantTables with option 1 of Settings; with withLabel it is
     * wrapped as "(ID:...)".
     */
    public final String formatId(boolean withLabel) {
        String str = ConstantTables.formatId(this.id, Settings.isOptionSet(1));
        if (withLabel)
            str = "(ID:" + str + ")";
        return str;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final byte getDurability() {
        return this.durability;
    }

    public final void setDurability(byte durability) {
        this.durability = durability;
    }

    // soldiers of other players carry bit flag, slot and level packed in their code
    private boolean hasDefinedCode() {
        return (this.kind == 3 && this.id != GameState.getPlayerId() && this.code != 0);
    }

    public final byte getBitFlag() {
        if (hasDefinedCode())
            return (byte)(this.code & 0x1);
        return this.bitFlag;
    }

    public void setBitFlag(byte bitFlag) {
        this.bitFlag = bitFlag;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Selected objects get action 2; otherwise action 0, falling back to action 4 when
     * setAction(0) reports false. The stance flip is then reapplied, since a new action could
     * change it.
     */
    public final void updateCell(boolean selected) {
        if (this.cell == null)
            return;
        if (selected) {
            this.cell.setAction(2);
        } else if (!this.cell.setAction(0)) {
            this.cell.setAction(4);
        }
        syncCell();
    }

    /**
     * Only stances 0 and 1 force the flip; any other stance keeps the cell's current flip.
     * setFlipped is called only when the value changes.
     */
    public final void syncCell() {
        if (this.cell == null)
            return;
        boolean draw = this.cell.isFlipped();
        switch (this.stance) {
            case 0:
                draw = true;
                break;
            case 1:
                draw = false;
                break;
        }
        if (draw != this.cell.isFlipped())
            this.cell.setFlipped(draw);
    }

    /**
     * Null steps are dropped, so callers may pass the result of an event factory that found
     * nothing to build.
     */
    public final void addPath(Event step) {
        if (step == null)
            return;
        this.pathSteps.addElement(step);
    }

    public final boolean hasNoPath() {
        return this.pathSteps.isEmpty();
    }

    /**
     * Copies bits 27 to 30 from the mask into the state flags and leaves all other bits alone;
     * ListUtil.hasBit decides each one. Example: mask 0x28000000 sets bits 27 and 29 and clears 28
     * and 30.
     */
    public final void updateStateBits(int mask) {
        int bit;
        for (bit = 27; bit <= 30; bit++) {
            int value;
            if (ListUtil.hasBit(value = 1 << bit, mask)) {
                this.stateFlags |= value;
            } else {
                this.stateFlags &= value ^ 0xFFFFFFFF;
            }
        }
    }

    public final void setStateBit(boolean enable, int bit) {
        if (enable) {
            this.stateFlags |= bit;
        } else {
            this.stateFlags &= bit ^ 0xFFFFFFFF;
        }
    }

    public final boolean hasStateBit(int bit) {
        return ((this.stateFlags & bit) != 0);
    }

    /**
     * Names the currencies 11, 12 and 13; any other code gets the generic coin name.
     */
    public static String getCoinName(int coin) {
        switch (coin) {
            case 11: return "\u0417\u043e\u043b\u043e\u0442\u043e";
            case 12: return "Aurea";
            case 13: return "\u041c\u0435\u0434\u044c";
        }
        return "\u041c\u043e\u043d\u0435\u0442\u044b \u043c\u0438\u0440\u0430";
    }

    /**
     * Checks the player's balances against three costs and shows the matching dialogs. Missing
     * gold or bind fails; missing aurea may be covered by spare gold after the player confirms.
     * Returns true only when everything is covered and any confirmation was accepted; false
     * without a player.
     */
    public static boolean checkFunds(int gold, int aurea, int bind, boolean prompt) {
        StringBuffer sb = new StringBuffer();
        Player p;
        if ((p = GameState.player) == null)
            return false;
        boolean ok = true;
        boolean askAurea = false;
        boolean goldOk = true;
        boolean aureaOk = true;
        boolean bindOk = true;
        int goldHave = p.getStat(STAT_GOLD);
        int aureaHave = p.getStat(STAT_AUREA);
        int bindHave = p.getStat(STAT_BIND);
        int goldLeft;
        // goldLeft is kept even when negative, because the aurea check below adds it to the aurea
        // shortfall.
        if ((goldLeft = goldHave - gold) < 0) {
            sb.append(Localizer.format("%U \u043d\u0435 \u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u0441\u043f\u0440\u043e\u0441 \u043d\u0430%U",
                    new String[] { "\u0417\u043e\u043b\u043e\u0442\u043e", gold + "" })
                    + Localizer.format("/cFF0000(\u73b0\u6709%U)/p\n", p.getStat(STAT_GOLD) + ""));
            ok = false;
            goldOk = false;
        }
        String str = "";
        int aureaLeft;
        if ((aureaLeft = aureaHave - aurea) < 0) {
            // missing aurea may be covered by spare gold
            int value = goldLeft + aureaLeft;
            askAurea = true;
            str = Localizer.format("%U \u043d\u0435 \u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u0441\u043f\u0440\u043e\u0441 \u043d\u0430%U",
                    new String[] { "Aurea",
                    ColorText.colorize((-aureaLeft) + "\u0417\u043e\u043b\u043e\u0442\u043e", 16711680) })
                    + "\u0412\u043c\u0435\u0441\u0442\u043e \u0442\u043e\u0433\u043e, \u0447\u0442\u043e\u0431\u044b \u043f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u0442\u044c?";
            // Spare gold must cover the missing aurea. Example: 100 gold against a cost of 30
            // leaves 70; 5 aurea against 20 leaves -15; 70 - 15 = 55 is not negative, so aurea
            // stays covered but needs the confirmation below.
            if (value < 0) {
                sb.append(Localizer.format("%U \u043d\u0435 \u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u0441\u043f\u0440\u043e\u0441 \u043d\u0430%U",
                        new String[] { "Aurea", aurea + "" })
                        + Localizer.format("/cFF0000(\u73b0\u6709%U)/p\n", p.getStat(STAT_AUREA) + ""));
                ok = false;
                aureaOk = false;
            }
        }
        int bindLeft;
        if ((bindLeft = bindHave - bind) < 0) {
            sb.append(Localizer.format("%U \u043d\u0435 \u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u0441\u043f\u0440\u043e\u0441 \u043d\u0430%U",
                    new String[] { "\u041c\u0435\u0434\u044c", bind + "" })
                    + Localizer.format("/cFF0000(\u73b0\u6709%U)/p\n", p.getStat(STAT_BIND) + ""));
            ok = false;
            bindOk = false;
        }
        // Gold and aurea are covered; only the gold-for-aurea confirmation and the bind check
        // remain.
        if (goldOk && aureaOk) {
            // Any dialog answer other than 10 cancels the purchase.
            if (aureaOk && askAurea
                    && ScreenPanel.showDialogTyped("Aurea \u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e", str, 3) != 10)
                return false;
            // Missing bind is reported in a plain dialog; it offers no top-up.
            if (!bindOk) {
                ScreenPanel.openNamedDialog("\u0414\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u043c\u043e\u043d\u0435\u0442\u044b", sb.toString());
                return false;
            }
            return ok;
        }
        // Gold or aurea is missing: the listed shortfalls are shown, and answer 10 opens the
        // top-up screen. The result stays false either way.
        if (ScreenPanel.showDialogTyped("\u0414\u0435\u043d\u044c\u0433\u0438 \u043d\u0435 \u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e",
                sb.toString() + "\u0415\u0441\u0442\u044c \u043f\u0440\u044b\u0436\u043e\u043a \u043f\u0435\u0440\u0435\u0437\u0430\u0440\u044f\u0434\u043a\u0438?", 6) == 10)
            ScreenPanel.openRecharge();
        return false;
    }

    /**
     * Lists, per currency, how a new amount differs from the player's balance, with one colored
     * line when it is below and another when it is above; equal amounts add nothing. The amounts
     * are then stored on the player as its cost fields. Negative amounts or no player return false
     * before anything is stored.
     */
    public static boolean addCosts(int gold, int aurea, int bind, StringBuffer sb) {
        if (gold < 0 || aurea < 0 || bind < 0)
            return false;
        Player p;
        if ((p = GameState.player) == null)
            return false;
        // Without a buffer the text goes into a local one and is lost; the cost fields are still
        // stored.
        if (sb == null)
            sb = new StringBuffer();
        // Difference is the amount minus the balance: an amount of 30 against 100 held gives -70
        // and the first wording.
        int goldDiff = gold - p.getStat(STAT_GOLD);
        int aureaDiff = aurea - p.getStat(STAT_AUREA);
        int bindDiff = bind - p.getStat(STAT_BIND);
        if (goldDiff < 0) {
            sb.append("\u0412\u044b\u0447\u0435\u0442" + ColorText.colorize("\u0417\u043e\u043b\u043e\u0442\u043e" + (-goldDiff), 16776960) + "\n");
        } else if (goldDiff > 0) {
            sb.append("\u0414\u043e\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u0435" + ColorText.colorize("\u0417\u043e\u043b\u043e\u0442\u043e" + goldDiff, 16776960) + "\n");
        }
        if (aureaDiff < 0) {
            sb.append("\u0412\u044b\u0447\u0435\u0442" + ColorText.colorize("Aurea" + (-aureaDiff), 10144511) + "\n");
        } else if (aureaDiff > 0) {
            sb.append("\u0414\u043e\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u0435" + ColorText.colorize("Aurea" + aureaDiff, 10144511) + "\n");
        }
        if (bindDiff < 0) {
            sb.append("\u0412\u044b\u0447\u0435\u0442" + ColorText.colorize("\u041c\u0435\u0434\u044c" + (-bindDiff), 12867346) + "\n");
        } else if (bindDiff > 0) {
            sb.append("\u0414\u043e\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u0435" + ColorText.colorize("\u041c\u0435\u0434\u044c" + bindDiff, 12867346) + "\n");
        }
        // The stored costs are the amounts passed in, not the differences.
        p.costGold = gold;
        p.costAurea = aurea;
        p.costBind = bind;
        return true;
    }

    /**
     * Clears highlight bit 64 on the children and the parent but not on the object itself;
     * refreshState relies on that to leave only the object highlighted.
     */
    public static void clearHighlight(GameObject obj) {
        GameObject[] childrenArray = obj.children;
        for (int i = 0; childrenArray != null && i < childrenArray.length; i++) {
            GameObject child;
            if ((child = childrenArray[i]) != null)
                child.setStateBit(false, 64);
        }
        GameObject parentObj;
        if ((parentObj = obj.parent) != null)
            parentObj.setStateBit(false, 64);
    }

    // ---------------------------------------------------------------- list entries and roles

    public String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getExtra() {
        return this.extra;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final String getSkillDescription() {
        return this.skillDescription;
    }

    /**
     * Detail counts as present when ListUtil.isEmpty rejects it.
     */
    public final boolean hasDetail() {
        return !ListUtil.isEmpty(this.detail);
    }

    /** The name, with the formatted id when withId is set. */
    public final String getDisplayName(boolean withId) {
        return withId ? this.name + formatId(true) : this.name;
    }

    public final int getTaskCount() {
        return this.taskCount;
    }

    /** The offline-task count as typed in the input dialog; text that is not a number counts 0. */
    public final void setTaskCount(String text) {
        try {
            this.taskCount = Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            this.taskCount = 0;
        }
    }

    public final int getSuperVipLevel() {
        return this.superVipLevel;
    }

    /** Text about the object for its info card: label, the order note and the detail. */
    public String describe() {
        // Parts are joined with a newline only between non-empty parts, so a missing label does
        // not leave a leading newline.
        StringBuffer sb = new StringBuffer(this.label);
        if (this.order >= 0 && !ListUtil.isEmpty(this.note))
            sb.append(sb.length() > 0 ? "\n" : "").append(this.note);
        if (!ListUtil.isEmpty(this.detail))
            sb.append(sb.length() > 0 ? "\n" : "").append(this.detail);
        return sb.toString();
    }

    public final byte getMaxLevel() {
        return this.maxLevel;
    }

    /**
     * Any stall mode of 0 or more counts as stalling; -1 means none.
     */
    public boolean isStalling() {
        return this.stallMode >= 0;
    }

    public int getStallMode() {
        return this.stallMode;
    }

    /** The stall the character keeps: 0 a stall, 1 an enchant stall, -1 none. */
    public void setStallMode(int mode) {
        this.stallMode = (byte) mode;
    }

    /** The look index picked in role creation. */
    public final void setStat(int stat) {
        this.look = stat;
    }

    public final void setType(byte type) {
        this.baseType = type;
    }

    public final void setVariant(byte variant) {
        this.variant = variant;
    }

    /** Role creation: the job the picked look stands for (updateStats derives it). */
    public final byte getSubType() {
        return this.subType;
    }

    /** Role creation: the option picked in row 5 of scene 18. */
    public final void setAttributeIndex(byte attributeIndex) {
        this.attributeIndex = attributeIndex;
    }

    public final byte getAttributeIndex() {
        return this.attributeIndex;
    }

    /**
     * Role creation: a new character of the job the class and the picked look stand for
     * (ConstantTables.typeMatrixValue(class, look)), level 1, titled with the job's name.
     */
    public final void updateStats() {
        this.subType = ConstantTables.typeMatrixValue(this.baseType, this.look);
        this.level = 1;
        this.durability = 1;
        this.title = ConstantTables.jobName(this.subType);
    }

    /**
     * Role creation: a character (KIND_SOLDIER) whose code packs sex (the variant, bit 0), class
     * (bits 1-2) and level 1 (bits 3-6) like other players' codes; the picked look is the second
     * layer. getBitFlag, getSlot and getSubCode then read the choices back (ROLE_CREATE sends
     * them), and the cell is built from the code.
     */
    public final void updateAppearance() {
        this.kind = KIND_SOLDIER;
        // Example: variant 1 and class 2 give 1 | 4 | 8 = 13, which reads back as bit flag 1, slot
        // 2 and level 1. It reads back that way only for objects whose id is not the player's,
        // because hasDefinedCode requires that.
        this.code = (this.variant & 1) | (this.baseType & 3) << 1 | 1 << 3;
        this.subCode = this.look;
        this.extraCode = 0;
        refresh();
    }

    /** When the pending deletion of the role completes. */
    public final void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    /** The child (mount, follower) with the given object id. */
    public final GameObject findChild(int id) {
        // Matches any child kind by object id; findAttachment matches mounts by mountId instead.
        if (this.children == null)
            return null;
        for (int i = 0; i < this.children.length; i++) {
            if (this.children[i] != null && this.children[i].id == id)
                return this.children[i];
        }
        return null;
    }

    // list holder

    public final GameObject getEntry(int index) {
        // Out-of-range or negative indexes and a missing list give null rather than an exception.
        if (this.entries == null || index < 0 || index >= this.entries.size())
            return null;
        return (GameObject) this.entries.elementAt(index);
    }

    public final String getCaption() {
        return this.caption;
    }

    public final String getDetailText() {
        return this.detail;
    }

    public final String getJobName() {
        return this.jobName;
    }

    public final String getGenderName() {
        return this.genderName;
    }

    /** A role waiting for deletion (state bit 4, as the role list or the delete request set it). */
    public final boolean isPending() {
        // Flag bit 4 or state bit 4 each mark the deletion as pending.
        return hasFlag(4) || hasStateBit(4);
    }

    /**
     * Buys the role of the role market at the index (list holder): its price in gold is checked
     * first, then request 22311 (i role id) is sent; the reply is b status, then S message (shown
     * when the status is negative). True when the server sold it.
     */
    public final boolean canLearn(int index) {
        GameObject role = getEntry(index);
        // The price check goes through checkFunds and may show its dialogs; nothing is sent when
        // the platform is not ready or the funds fail.
        if (role == null || !Platform.isReady() || !checkFunds(role.price, 0, 0, true))
            return false;
        Packet request = new Packet(22311);
        request.write(role.id);
        return sendChecked(request);
    }

    /**
     * Sends the request and reads its reply: b status, then S message, shown when the status is
     * negative. True when the status is not negative.
     */
    static boolean sendChecked(Packet request) {
        Packet reply;
        // A failed send or a missing reply counts as failure without any dialog.
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
            return false;
        byte status = reply.readByte();
        String message = reply.readString();
        if (status < 0) {
            ScreenPanel.openWarnDialog(message);
            return false;
        }
        return true;
    }

    public final byte getStyle() {
        return this.style;
    }

    // board piece

    public final byte getDirection() {
        return this.direction;
    }

    public final void setDirection(byte direction) {
        this.direction = direction;
    }

    /**
     * Shares the cell field with setCell(IconRef), so a board piece animates through tick like any
     * object.
     */
    public final void setIcon(IconRef icon) {
        this.cell = icon;
    }

    public final void setMoving(boolean moving) {
        this.moving = moving;
    }

    /** Grid cell of the piece on Team's board. */
    public final void setCell(byte column, byte row) {
        this.row = row;
        this.column = column;
    }

    public final byte getRow() {
        return this.row;
    }

    public final byte getColumn() {
        return this.column;
    }

    /**
     * Same pixel coordinates as getPosX and getPosY.
     */
    public final int getX() {
        return this.posX;
    }

    public final int getY() {
        return this.posY;
    }

    /** Sets the pixel target the piece walks to with step. */
    public final void moveTo(int x, int y) {
        this.moveX = x;
        this.moveY = y;
        this.moving = true;
    }

    /**
     * Moves by a pixel delta without touching groups or trails.
     */
    public final void step(int dx, int dy) {
        setPosRaw(this.posX + dx, this.posY + dy);
        // Arrival needs an exact hit: steps that jump past the target leave moving set.
        if (this.posX == this.moveX && this.posY == this.moveY)
            this.moving = false;
    }

    /**
     * Animates the cell without processing the step queue, unlike update.
     */
    public final void tick() {
        if (this.cell != null)
            this.cell.tick();
    }

    // ---------------------------------------------------------------- static helpers

    /** The role of the login slot MainCanvas.logoIndex, or null. */
    public static GameObject current() {
        GameObject[] items = MainCanvas.pageItems;
        int i = MainCanvas.logoIndex;
        // A missing page list or an index outside it gives null.
        if (items == null || i < 0 || i >= items.length)
            return null;
        return items[i];
    }

    /**
     * A role of the role list: name, level and class, then the deletion state (with the time left)
     * or the offline-task count.
     */
    public static String describe(GameObject obj) {
        if (obj == null)
            return "";
        StringBuffer sb = new StringBuffer(obj.name);
        // The level line is formatted from the durability byte, and the class name from getSlot,
        // so other players' roles show the values packed in their codes.
        sb.append("\n").append(Localizer.format(StringTable.getString(177), obj.getDurability() + ""));
        sb.append(" ").append(ConstantTables.jobName(obj.getSlot()));
        if (obj.isPending()) {
            sb.append("\n").append(ColorText.colorize("\u0423\u0434\u0430\u043b\u0435\u043d\u0438\u0435", 16711680));
            // Time left is shown only while the expiry is still in the future.
            long left = obj.expiry - System.currentTimeMillis();
            if (left > 0)
                sb.append(" ").append(Localizer.formatTime(left));
        } else if (obj.taskCount > 0) {
            sb.append("\n").append(Localizer.format("\u041e\u0444\u0444\u043b\u0430\u0439\u043d \u0437\u0430\u0434\u0430\u0447\u0438:%U", obj.taskCount + ""));
        }
        return sb.toString();
    }

    /**
     * Indexed by the sort order of the role market.
     */
    private static final String[] SORT_NAMES = { "\u0423\u0440\u043e\u0432\u0435\u043d\u044c", "\u0426\u0435\u043d\u0430", "\u0418\u043c\u044f" };

    /** Name of a role-market sort order (0 level, 1 price, 2 name). */
    public static String sortName(int order) {
        return order >= 0 && order < SORT_NAMES.length ? SORT_NAMES[order] : "";
    }

    /**
     * The action ids of the player detail (ScreenPanel.openMail) for a player of a list of the
     * type: view, mail and duel, then for the friend list (2) and the blacklist (3) the removal
     * 11011, otherwise friend, blacklist and team invitation. The player's own entry offers view
     * only.
     */
    public static Vector buildMenu(GameObject obj, int type) {
        Vector ids = new Vector();
        if (obj == null)
            return ids;
        ids.addElement(new Integer(11010));
        // The player's own entry stops after the view action.
        if (obj.id == GameState.getPlayerId())
            return ids;
        ids.addElement(new Integer(11006));
        if (type == 2 || type == 3) {
            ids.addElement(new Integer(11011));
        } else {
            ids.addElement(new Integer(11001));
            ids.addElement(new Integer(11002));
            ids.addElement(new Integer(11014));
        }
        // 11003 ends every menu for other players, after the tab-specific actions.
        ids.addElement(new Integer(11003));
        return ids;
    }

    /**
     * Fetches the player's pets and mercenaries: request 22305 (i player id); the reply is b status
     * (negative: S message), then the companions block (Player.readCompanions).
     */
    public static void syncPlayer(Player player) {
        if (player == null)
            return;
        Packet request = new Packet(22305);
        request.write(player.id);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
            return;
        // The status byte is read before the message; a non-negative status goes straight to the
        // companions block.
        if (reply.readByte() < 0) {
            ScreenPanel.openWarnDialog(reply.readString());
            return;
        }
        player.readCompanions(reply);
    }

    /** The detail ("Подробный") of an item a player wears: its full description. */
    public static void inspect(Player player, Item2 item, ScreenPanel screen) {
        if (item == null)
            return;
        // The full description is built for this player with -1 as the second argument; the screen
        // is not used.
        ScreenPanel.createLeveledDialog(item.getColoredName(false), item.describeFull(player, -1, false), 6, true);
    }

    /**
     * VIP activation or renewal with the VIP card (the slot-17 item): the VIP purchase screen
     * offering it; without a card, the top-up screen.
     */
    public static void openRecharge(Item2 item, ScreenPanel screen) {
        // Without an item there is nothing to renew, so the top-up screen opens instead.
        if (item == null) {
            ScreenPanel.openRecharge();
            return;
        }
        VipInfo vip = new VipInfo();
        vip.title = item.getColoredName(false);
        vip.items = new Vector();
        vip.items.addElement(item);
        ScreenPanel.showVipPurchase(vip);
    }

    /** The VIP screen of a VIP player: the VIP card of the bag, for renewal. */
    public static void openVipPanel() {
        Player p = GameState.player;
        VipInfo vip = new VipInfo();
        vip.title = "VIP";
        vip.items = new Vector();
        Item2 card;
        // The slot-17 item comes first; a missing player or inventory leaves the list empty but
        // the screen still opens.
        if (p != null && p.inventory != null && (card = p.inventory.getItem(17)) != null)
            vip.items.addElement(card);
        // the VIP cards of the bag (usable items that open a VIP level), to open VIP with
        Vector usable = p == null || p.inventory == null ? new Vector() : p.inventory.getItems(1);
        for (int i = 0; i < usable.size(); i++) {
            // Items already listed, such as the slot-17 card, are skipped through contains.
            if (((Item2) usable.elementAt(i)).vipLevel > 0 && !vip.items.contains(usable.elementAt(i)))
                vip.items.addElement(usable.elementAt(i));
        }
        ScreenPanel.showVipPurchase(vip);
    }

    /** A pick of a kind-33 list ({action, value}): the action runs through the central switch. */
    public static void handleSelection(ScreenPanel screen, int[] pair) {
        if (pair == null || pair.length == 0)
            return;
        // Only the action id of the pair is used; its value is ignored.
        ActionHandler.handleAction(screen, pair[0], null);
    }

    /** An option of a kind-34 list: it runs through the central switch. */
    public static void selectOption(int option) {
        ActionHandler.handleAction(ScreenPanel.current(), option, null);
    }

    /** The monster of the monster book becomes the object the detail shows (state bit 64). */
    public static void refreshState(GameObject obj) {
        if (obj == null)
            return;
        // Highlight moves from the parent and children to this object.
        clearHighlight(obj);
        obj.setStateBit(true, 64);
    }

    /**
     * A player of a list: a Player opens its detail with the actions of the list's tab
     * (ScreenPanel.openMail), any other object the player options.
     */
    public static void applyOption(ScreenPanel screen, GameObject obj, short option) {
        if (obj == null)
            return;
        // Only a Player gets the detail view; the option is passed as its tab.
        if (obj instanceof Player) {
            ScreenPanel.openMail((Player) obj, option);
        } else {
            ScreenPanel.openPlayerOptions(obj, screen);
        }
    }

    /** A message of a player: a dialog titled with the sender's name and id, showing the text. */
    public static void openMessage(ScreenPanel screen, GameObject sender, int type, String body) {
        if (sender == null)
            return;
        // A null body shows as empty text; the type is not used.
        ScreenPanel.openNamedDialog(sender.getDisplayName(true), body == null ? "" : body);
    }

    /**
     * The menu of actions on another unit (MenuScreens kind 64: the pick runs the central switch
     * with the unit): view and mail, for another player friend, team invitation and duel; menu 5
     * (a unit of one's own order) adds the removal from the team, menus 10 and 11 the city.
     */
    public static void showUnitMenu(ScreenPanel screen, GameObject obj, int menu) {
        if (obj == null)
            return;
        Vector labels = new Vector();
        Vector ids = new Vector();
        ListUtil.addOption(labels, StringTable.getString(79), ids, 11010);
        ListUtil.addOption(labels, StringTable.getString(58), ids, 11006);
        if (obj.id != GameState.getPlayerId()) {
            ListUtil.addOption(labels, "\u0412 \u0434\u0440\u0443\u0437\u044c\u044f", ids, 11008);
            ListUtil.addOption(labels, StringTable.getString(16), ids, 11014);
            ListUtil.addOption(labels, StringTable.getString(22), ids, 11003);
            if (menu == 5)
                ListUtil.addOption(labels, StringTable.getString(20), ids, 11015);
        }
        if (menu == 10 || menu == 11)
            ListUtil.addOption(labels, StringTable.getString(78), ids, 11005);
        // The last entry uses id -1 and closes the menu without an action.
        ListUtil.addOption(labels, StringTable.getString(4), ids, -1);
        String[] items = ListUtil.toStringArray(labels);
        // The menu is 40 pixels wider than its widest label; the unit becomes the navigator
        // source, so the picked action runs with it.
        ScreenPanel panel = ScreenPanel.createSimple(items, ids, Localizer.maxWidth(items) + 40, MenuScreens.getInstance(), (short) 64, screen);
        if (panel != null)
            PageNavigator.create(panel).setSource(obj);
    }

    /** Role market (20401, 20409): the role of the row at index opens with its profile. */
    public static void applyRole(ScreenPanel screen, GameObject role, int index) {
        GameObject entry;
        if (role == null || (entry = role.getEntry(index)) == null)
            return;
        ActionHandler.handleAction(screen, 11010, entry);
    }

    /** Role-market sort filter (list 20406): slot C and the sort order; the first page reloads. */
    public static void applyRoleOption(ScreenPanel screen, GameObject role, ListView list) {
        // Re-selecting the current option, or having no selection, does nothing and avoids a
        // reload.
        if (role == null || list == null || list.selectedIndex < 0 || list.selectedIndex == role.slotC)
            return;
        role.slotC = (byte) list.selectedIndex;
        role.sortOrder = list.selectedIndex;
        reloadFiltered(screen, role);
    }

    /** Role-market class filter (list 20402): slot A and the class name; the first page reloads. */
    public static void applyRoleChoice(ScreenPanel screen, GameObject role, ListView list) {
        if (role == null || list == null || list.selectedIndex < 0 || list.selectedIndex == role.slotA)
            return;
        role.slotA = (byte) list.selectedIndex;
        role.jobName = labelOf(list);
        reloadFiltered(screen, role);
    }

    /** Role-market sex filter (list 20404): slot B and the sex name; the first page reloads. */
    public static void applyRoleSlot(ScreenPanel screen, GameObject role, ListView list) {
        if (role == null || list == null || list.selectedIndex < 0 || list.selectedIndex == role.slotB)
            return;
        role.slotB = (byte) list.selectedIndex;
        role.genderName = labelOf(list);
        reloadFiltered(screen, role);
    }

    private static String labelOf(ListView list) {
        return list.selectedItem instanceof TextView ? ((TextView) list.selectedItem).getText() : "";
    }

    /**
     * Mode 1 and a jump to the first page make the navigator request the list again with the new
     * filters.
     */
    private static void reloadFiltered(ScreenPanel screen, GameObject role) {
        role.mode = 1;
        PageNavigator nav;
        if (screen != null && (nav = screen.getNavigator()) != null)
            nav.goToFirstPage();
    }

    /**
     * Master list (command 20805): asks the master of the row at slot to take the player as
     * student. Request 22310 (i master id); the reply is b status, then S message, shown.
     */
    public static void applyUpgrade(ScreenPanel screen, GameObject role, int slot) {
        GameObject master;
        if (role == null || (master = role.getEntry(slot)) == null || !Platform.isReady())
            return;
        Packet request = new Packet(22310);
        request.write(master.id);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
            return;
        // The status is read only to reach the message; the message is shown and the screen
        // refreshed whatever the status.
        reply.readByte();
        ScreenPanel.openWarnDialog(reply.readString());
        if (screen != null)
            screen.markDirty();
    }

    /** The roster of the army (menu 109, entry 1): the unit list of the navigator's holder. */
    public static void showRoster(ScreenPanel screen) {
        PageNavigator nav;
        GameObject holder;
        if (screen == null || (nav = screen.getNavigator()) == null || (holder = nav.getLoader()) == null
                || holder.entries == null)
            return;
        // Entries are copied into an array, so the unit screen does not see later changes to the
        // list.
        GameObject[] units = new GameObject[holder.entries.size()];
        holder.entries.copyInto(units);
        ScreenPanel.showUnits(units, (byte) 0);
    }

    /**
     * Each of these five wrappers only picks the op byte passed to sendUnitCommand; the text view
     * is passed on but not read.
     */
    public static void trainUnit(ScreenPanel screen, GameObject unit, TextView text) {
        sendUnitCommand(screen, unit, text, (byte) 1);
    }

    public static void dismissUnit(ScreenPanel screen, GameObject unit, TextView text) {
        sendUnitCommand(screen, unit, text, (byte) 2);
    }

    public static void equipUnit(ScreenPanel screen, GameObject unit, TextView text) {
        sendUnitCommand(screen, unit, text, (byte) 3);
    }

    public static void unequipUnit(ScreenPanel screen, GameObject unit, TextView text) {
        sendUnitCommand(screen, unit, text, (byte) 4);
    }

    public static void upgradeUnit(ScreenPanel screen, GameObject unit, TextView text) {
        sendUnitCommand(screen, unit, text, (byte) 5);
    }

    /**
     * Army unit command (menus 101 and 109): 1 train, 2 dismiss, 3 equip, 4 unequip, 5 upgrade.
     * Request 22312 (b op, i unit id); the reply is b status, then S message, shown in a dialog. On
     * success the screen is marked dirty.
     */
    private static void sendUnitCommand(ScreenPanel screen, GameObject unit, TextView text, byte op) {
        if (unit == null || !Platform.isReady())
            return;
        Packet request = new Packet(22312);
        request.write(op);
        request.write(unit.id);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
            return;
        byte status = reply.readByte();
        // The reply message is shown whatever the status; only the refresh depends on success.
        ScreenPanel.openWarnDialog(reply.readString());
        if (status >= 0 && screen != null)
            screen.markDirty();
    }

    /**
     * A pet of another player (op 5: ask for it to be shown): request 22313 (b op, i owner id, i
     * pet id); the reply is b status, then S message, shown.
     */
    public static void sendPetRequest(Player owner, byte op, ComposeRequest pet) {
        if (owner == null || pet == null || !Platform.isReady())
            return;
        Packet request = new Packet(22313);
        request.write(op);
        request.write(owner.id);
        request.write(pet.id);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
            return;
        // The status is skipped and the message is always shown; nothing is marked dirty.
        reply.readByte();
        ScreenPanel.openWarnDialog(reply.readString());
    }

    /** Choosing an item (entry 11805): the bag's items for the world open for picking. */
    public static void selectItem(Item2 item, ScreenPanel screen) {
        Player p = GameState.player;
        // Opens the bag in mode 0 with the item preselected; without a player nothing opens.
        if (p != null)
            ScreenPanel.openInventory(p, (byte) 0, item, null, screen);
    }

    /**
     * A page of the player list of screen 60 for its tab (list 240): request 22306 (b tab, b
     * pageSize, s page); the reply is s total, b n, n x R8.
     */
    public static Object[] loadUnits(ScreenPanel screen, int pageSize, int page) {
        Packet request = new Packet(22306);
        // The tab byte comes from Player.getMode for the screen; the reply rows hold only plain
        // records, as no market holder is passed.
        request.write((byte) Player.getMode(screen));
        request.write((byte) pageSize);
        request.write((short) page);
        return readUnitPage(request, null);
    }

    /**
     * A page of the monster guide (screen 82) of the navigator's record kind (1 every monster, 2
     * those met): request 22307 (i kind, b pageSize, s page); the reply is s total, b n, n x (R8
     * (id 0 for a monster not met yet), s number, S level, S summary, S skills, S detail), then s
     * met and s all, the guide's progress (navigator.status of navigator.requestType).
     */
    public static Object[] loadUnitsFor(PageNavigator navigator, int total, int pageSize, int page) {
        Packet request = new Packet(22307);
        request.write(total);
        request.write((byte) pageSize);
        request.write((short) page);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
            return null;
        short count = reply.readShort();
        int n = reply.readByte();
        Vector rows = new Vector();
        for (int i = 0; i < n; i++) {
            GameObject monster = new GameObject(KIND_SOLDIER);
            readFrom(reply, monster);
            monster.number = reply.readShort();
            monster.levelText = reply.readString();
            monster.summary = reply.readString();
            monster.skillDescription = reply.readString();
            monster.detail = reply.readString();
            rows.addElement(monster);
        }
        // Guide progress follows the rows; the rows must be read in full first, or these shorts
        // come out wrong.
        navigator.status = reply.readShort();
        navigator.requestType = reply.readShort();
        return new Object[] { rows, new Integer(count) };
    }

    /**
     * A page of the role market (screen 204) with the holder's filters: request 22308 (b slotA, b
     * slotB, b slotC, b slotD, b slotE, b pageSize, s page); the reply is s total, b n, n x (R8, i
     * price, S levelText). The rows also become the holder's entries.
     */
    public static Object[] loadUnitList(GameObject holder, int pageSize, int page) {
        // Without a holder there are no filters to send, so nothing is requested.
        if (holder == null)
            return null;
        Packet request = new Packet(22308);
        request.write(holder.slotA);
        request.write(holder.slotB);
        request.write(holder.slotC);
        request.write(holder.slotD);
        request.write(holder.slotE);
        request.write((byte) pageSize);
        request.write((short) page);
        Object[] result = readUnitPage(request, holder);
        if (result == null)
            return null;
        // The holder keeps the page so getEntry, canLearn and applyRole can index rows by
        // position.
        holder.entries = (Vector) result[0];
        return result;
    }

    /**
     * A page of the master list (screen 208): request 22309 (b pageSize, s page); the reply is S
     * caption, S detail (the holder's header), s total, b n, n x (R8, i attrs). The rows also
     * become the holder's entries.
     */
    public static Object[] loadUnitSummary(GameObject holder, int pageSize, int page) {
        if (holder == null)
            return null;
        Packet request = new Packet(22309);
        request.write((byte) pageSize);
        request.write((short) page);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
            return null;
        // The header strings come before the count, so they are read first.
        holder.caption = reply.readString();
        holder.detail = reply.readString();
        short total = reply.readShort();
        int n = reply.readByte();
        Vector rows = new Vector();
        for (int i = 0; i < n; i++) {
            GameObject row = new GameObject(KIND_SOLDIER);
            readFrom(reply, row);
            row.attrs = reply.readInt();
            rows.addElement(row);
        }
        // Replaces the holder's rows so applyUpgrade's index lookup refers to this page.
        holder.entries = rows;
        return new Object[] { rows, new Integer(total) };
    }

    /**
     * Sends a list request and reads s total, b n, n x R8 (for the role market each row is followed
     * by i price, S levelText); null when the request failed.
     */
    private static Object[] readUnitPage(Packet request, GameObject market) {
        // Returns {rows, total}. The total is a short and the row count a byte, so a page holds at
        // most 127 rows.
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
            return null;
        short total = reply.readShort();
        int n = reply.readByte();
        Vector rows = new Vector();
        for (int i = 0; i < n; i++) {
            GameObject row = new GameObject(KIND_SOLDIER);
            readFrom(reply, row);
            // Only the role market passes a holder, and only then are price and level text read
            // after each record.
            if (market != null) {
                row.price = reply.readInt();
                row.levelText = reply.readString();
            }
            rows.addElement(row);
        }
        return new Object[] { rows, new Integer(total) };
    }
}
