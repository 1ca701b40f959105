package unnamed;

/**
 * A mercenary or mount (kind GameObject.KIND_MOUNT): follows its owner on the map as one of the
 * owner's attachments and group members, and appears in the mercenary panels.
 */
public class Mount extends Player {
    /** Identifies the mount among its owner's attachments (GameObject.findAttachment). */
    public short mountId;
    public int category;
    public int fightType;
    public int mountType;
    public int energy;
    public int progress;
    public int level1;
    public int level2;
    public int level3;
    private int counterValue;
    private boolean placeholder;

    public Mount() {
        setKind(KIND_MOUNT);
    }

    /** A free slot of the party's mercenary list. */
    public static Mount create(Party party, boolean selected) {
        Mount m = new Mount();
        m.placeholder = true;
        return m;
    }

    public boolean isPlaceholder() {
        return this.placeholder;
    }

    public int getCounterValue() {
        return this.counterValue;
    }

    /**
     * A mercenary record: R8 (GameObject.readFrom), then s mountId, i category, i fightType, i
     * mountType, i energy, i progress, i level1, i level2, i level3, i counterValue.
     */
    public static Mount read(Packet packet) {
        Mount m = new Mount();
        GameObject.readFrom(packet, m);
        m.mountId = packet.readShort();
        m.category = packet.readInt();
        m.fightType = packet.readInt();
        m.mountType = packet.readInt();
        m.energy = packet.readInt();
        m.progress = packet.readInt();
        m.level1 = packet.readInt();
        m.level2 = packet.readInt();
        m.level3 = packet.readInt();
        m.counterValue = packet.readInt();
        return m;
    }

    /** The fighting mode, and with full also the energy out of 100. */
    public String describeStatus(boolean full) {
        String text = ConstantTables.mercenaryFightName(this.fightType);
        return full ? text + " " + this.energy + "/100" : text;
    }

    /** The mercenary's detail may open: a real mercenary (not a free slot). */
    public static boolean canOpen(Mount mount, int id, boolean prompt) {
        boolean ok = mount != null && !mount.isPlaceholder();
        if (!ok && prompt)
            ScreenPanel.openWarnDialog("\u041d\u0435\u0442 \u043d\u0430\u0435\u043c\u043d\u0438\u043a\u0430");
        return ok;
    }

    /** The mercenary can act (its navigator opens): a real mercenary with energy left. */
    public static boolean canUse(Mount mount, Object location, boolean prompt) {
        boolean ok = canOpen(mount, 0, prompt) && mount.energy > 0;
        if (!ok && prompt && mount != null && !mount.isPlaceholder())
            ScreenPanel.openWarnDialog("\u042d\u043d\u0435\u0440\u0433\u0438\u044f \u0438\u0441\u0447\u0435\u0440\u043f\u0430\u043d\u0430");
        return ok;
    }

    /**
     * Sets the fighting mode (1 rest, 2 fight): request 22314 (i mount id, b mode); the reply is b
     * status, then S message (shown when the status is negative). True when set.
     */
    public static boolean setMode(Mount mount, byte mode) {
        if (mount == null || !Platform.isReady())
            return false;
        Packet request = new Packet(22314);
        request.write(mount.getId());
        request.write(mode);
        if (!sendChecked(request))
            return false;
        mount.fightType = mode;
        return true;
    }

    /**
     * Mounts or dismounts the local player: request 22315 (i mount id); the reply is b status,
     * then S message (shown when the status is negative). True when the ride changed.
     */
    public static boolean ride(Mount mount, ScreenPanel screen) {
        Player p = GameState.player;
        if (mount == null || p == null || !Platform.isReady())
            return false;
        Packet request = new Packet(22315);
        request.write(mount.getId());
        if (!sendChecked(request))
            return false;
        p.rideId = p.rideId == mount.getId() ? 0 : mount.getId();
        if (screen != null)
            screen.markDirty();
        return true;
    }
}
