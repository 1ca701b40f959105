package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The national-war battlefield session (states 50/51, scenes 130-135 and 143), held in
 * MainCanvas.war. The battlefield has twelve slots, six per side: slots 0 to 5 belong to the
 * defending side and 6 to 11 to the attacking side, slot 0 and slot 6 being the two capitals.
 * Each slot has a troop; flags hold the state of the player's side.
 */
public final class Summary
{
    /** flags bit: the player takes part in the national war (not only watching). */
    public static final int FLAG_NATIONAL_WAR = 1;
    /** flags bit: the player fights on the defending side. */
    public static final int FLAG_DEFENDING = 2;
    /** flags bit: the battle is running, so a slot opens its defence menu. */
    public static final int FLAG_READY = 4;

    /** "/common/" set of the slot icons (frames 0 to 11). */
    private static final short ICON_SET = 13;

    public ScreenPanel panel;
    /** Bounds of the twelve slot cells: x, y, width, height. */
    public int[][] slotGrid = new int[12][4];
    /** Positions of the three battlefield labels (13005-13007). */
    public int[][] anchors = new int[3][2];
    /** The player's unit on the battlefield; slot icons are shown only with one. */
    public GameObject owner;
    public ImageLoader icons;
    /** Armies of the army list (ItemGroup). */
    public Vector groups;
    /** Tab 14307: armies in the field (ItemGroup). Tab 14316: the round report (String). */
    public Vector items;
    public Vector lines;
    /** The troop of each slot. */
    public Troop[] troops = new Troop[12];
    /** Battle plans: the round and the two order lists (UnitInfo). */
    public int round;
    public Vector plans;
    public Vector orders;
    public int flags;
    /** Bit per slot: the slot is open (has a troop in play). */
    public int openSlots;
    /** Bit per slot: the player may act on the slot. */
    public int unlockedSlots;

    /** State 50: builds the battlefield screen. */
    public final void start()
    {
        this.panel = ScreenPanel.loadScene(130);
        PageNavigator.create(this.panel).setSummary(this);
        this.panel.initHandler();
        this.panel.center();
        this.icons = ImageLoader.load("/common/", ICON_SET);
        ScreenPanel.refreshFormation(this.panel, true);
    }

    public final void update(int key)
    {
        if (this.panel == null)
        {
            return;
        }
        this.panel.handleTap();
        this.panel.handleKey(key);
    }

    public final void draw(Graphics g)
    {
        if (this.panel != null)
        {
            this.panel.draw(g);
        }
        Effects.drawText(g, 0, 0xFFFFFF, this.round + "", this.anchors[0][0], this.anchors[0][1], Graphics.TOP | Graphics.LEFT);
    }

    /** Drops the tab data, so the region screen loads it again. */
    public final void clear()
    {
        this.items = null;
        this.lines = null;
    }

    public final Troop getTroop(int slot)
    {
        if (this.troops == null || slot < 0 || slot >= this.troops.length)
        {
            return null;
        }
        return this.troops[slot];
    }

    public final boolean isFlagged(int bit)
    {
        return ListUtil.hasBit(bit, this.flags);
    }

    public final boolean isOpen(int slot)
    {
        return slot >= 0 && slot < 32 && ListUtil.hasBit(1 << slot, this.openSlots);
    }

    public final boolean isUnlocked(int slot)
    {
        return slot >= 0 && slot < 32 && ListUtil.hasBit(1 << slot, this.unlockedSlots);
    }

    /** A slot of the other side than the player's. */
    public final boolean isEnemy(int slot)
    {
        return isFlagged(FLAG_DEFENDING) != isDefending(slot);
    }

    public final boolean isReady()
    {
        return isFlagged(FLAG_READY);
    }

    public final boolean isNationalWar()
    {
        return isFlagged(FLAG_NATIONAL_WAR);
    }

    /** The name of the troop in the slot, or the slot's name when it has none. */
    public final String getName(int slot)
    {
        Troop troop = getTroop(slot);
        return troop != null && troop.name != null ? troop.name : troopName(slot, false);
    }

    /** Slots 0 to 5 belong to the defending side. */
    public static boolean isDefending(int slot)
    {
        return slot >= 0 && slot < 6;
    }

    /** Name of a slot or troop type (0 to 11). */
    public static String troopName(int type, boolean full)
    {
        return "troop_" + type;
    }

    /** The action on a slot: attack an enemy slot, garrison an own one. */
    public static String describeAction(int slot, boolean full)
    {
        Summary war = MainCanvas.war;
        return war != null && war.isEnemy(slot) ? "\u8fdb\u653b" : "\u9a7b\u5b88";
    }

    /** The selected slot of the battlefield list (cells carry the slot + 1 as id), or -1. */
    public static int getLevelOf(ListView list)
    {
        if (list == null || list.selectedItem == null)
        {
            return -1;
        }
        return list.selectedItem.getId() - 1;
    }

    /** The player commands the troops of the battlefield: the local player's military rank gives army orders. */
    public static boolean isCommander(Player player)
    {
        return player == GameState.player && isLeader(player);
    }

    /** The player leads armies (may remove and kick them). */
    public static boolean isLeader(Player player)
    {
        return player != null && canCommand(Player.MILITARY_RANK);
    }

    /** The military rank may give army orders: generals (2) and above. */
    public static boolean canCommand(int militaryRank)
    {
        return militaryRank >= 2;
    }

    /**
     * One page of the army list (WAR_ARMIES 22730: i filter (a slot, -1 the reserve, -2 all, -3
     * those in the field), b pageSize, s page -> b militaryRank, s total, b n, n x R19): {Vector
     * rows, Integer total}, or null. The rows become the summary's groups.
     */
    public static Object[] loadSummary(Summary summary, int filter, int pageSize, int page)
    {
        Packet request = new Packet(22730);
        request.write(filter);
        request.write((byte) pageSize);
        request.write((short) page);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
        {
            return null;
        }
        Player.MILITARY_RANK = reply.readByte();
        short total = reply.readShort();
        Vector rows = new Vector();
        for (int n = reply.readByte(); n > 0; n--)
        {
            rows.addElement(ItemGroup.read(reply));
        }
        if (summary != null)
        {
            summary.groups = rows;
        }
        return new Object[] {rows, new Integer(total)};
    }

    /** Loads the armies in the field (tab 14307) into items. */
    public static void lockSummary(Summary summary)
    {
        Object[] page = loadSummary(null, -3, 100, 1);
        if (summary != null && page != null)
        {
            summary.items = (Vector) page[0];
        }
    }

    /** Loads the round report (tab 14316: WAR_REPORT 22732 -> b n, n x S line) into lines. */
    public static void unlockSummary(Summary summary)
    {
        Packet reply;
        if (summary == null || !NetClient.send(new Packet(22732)) || (reply = NetClient.receive()) == null)
        {
            return;
        }
        summary.lines = new Vector();
        for (int n = reply.readByte(); n > 0; n--)
        {
            summary.lines.addElement(reply.readString());
        }
    }

    /** Sends the army of the army list to the slot picked in scene 132. */
    public static void openSummaryEntry(ScreenPanel parent, int slot, ItemGroup group)
    {
        handleRequest(parent, slot, group);
    }

    /**
     * WAR_ACT 22731 (b action, i slot, i armyId) -> b status, S message (shown); false when it
     * failed or was refused.
     */
    private static boolean act(int action, int slot, int armyId)
    {
        if (!Platform.isReady())
        {
            return false;
        }
        Packet request = new Packet(22731);
        request.write((byte) action);
        request.write(slot);
        request.write(armyId);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
        {
            return false;
        }
        byte status = reply.readByte();
        ScreenPanel.openWarnDialog(reply.readString());
        return status >= 0;
    }

    /** Attacks or garrisons the slot: the player goes there with the army. */
    public static void handleSummaryAction(ScreenPanel screen, Summary summary, int slot)
    {
        if (act(1, slot, 0) && screen != null)
        {
            screen.notifyHandler(121);
        }
    }

    /** Sends the army to the troop of the request (a slot); the army list is refreshed. */
    public static void handleRequest(ScreenPanel screen, int requestType, ItemGroup army)
    {
        if (army != null && act(2, requestType, army.firstId()) && screen != null)
        {
            screen.notifyHandler(121);
        }
    }

    /** Leaves the battlefield for the world. */
    public static void leave(boolean force)
    {
        MainCanvas.war = null;
        Effects.reset();
        GameState.requestState(13);
    }
}
