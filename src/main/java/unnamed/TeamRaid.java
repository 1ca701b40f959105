package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The siege session (states 61/62, scene 120): the strongholds of the battlefield with the troops
 * and resources each holds, and the resource caps of the battlefield (cap and amount used for iron,
 * stone, wood, gold and copper). The live session is MainCanvas.teamRaid; it polls the siege state
 * every five seconds.
 *
 * Siege state (reply of NetClient.createSiegeInfoPacket, also the poll reply): b status (below 0:
 * S message), i remainingMs, i ironCap, i ironUsed, i stoneCap, i stoneUsed, i woodCap, i woodUsed,
 * i goldCap, i goldUsed, i copperCap, i copperUsed, b n, n x (b id, b level, s count, i iconId,
 * i iron, i stone, i wood, i gold, i copper).
 */
public final class TeamRaid
{
    public ScreenPanel panel;
    public int ironCap;
    public int ironUsed;
    public int stoneCap;
    public int stoneUsed;
    public int woodCap;
    public int woodUsed;
    public int goldCap;
    public int goldUsed;
    public int copperCap;
    public int copperUsed;
    /** Bounds of the stronghold list rows: x, y, width, height. */
    public int[][] rowValues;
    /** Position of the team label: the remaining time is drawn there. */
    public int[][] teamCells = new int[1][2];
    /** Stronghold icons; frame 4 is a cleared stronghold. */
    public ImageLoader gauge;
    private MonsterEntry[] monsters;
    /** End of the siege (system time). */
    private long endTime;
    private long nextPollTime;

    public final MonsterEntry getMonster(int index)
    {
        if (this.monsters == null || index < 0 || index >= this.monsters.length)
        {
            return null;
        }
        return this.monsters[index];
    }

    /** Reads the siege state after the status byte; false when the packet is short. */
    private boolean readState(Packet packet)
    {
        try
        {
            this.endTime = packet.readInt() + System.currentTimeMillis();
            this.ironCap = packet.readInt();
            this.ironUsed = packet.readInt();
            this.stoneCap = packet.readInt();
            this.stoneUsed = packet.readInt();
            this.woodCap = packet.readInt();
            this.woodUsed = packet.readInt();
            this.goldCap = packet.readInt();
            this.goldUsed = packet.readInt();
            this.copperCap = packet.readInt();
            this.copperUsed = packet.readInt();
            byte count = packet.readByte();
            MonsterEntry[] entries = new MonsterEntry[count];
            for (int i = 0; i < count; i++)
            {
                MonsterEntry entry = new MonsterEntry();
                entry.id = packet.readByte();
                entry.level = packet.readByte();
                entry.count = packet.readShort();
                entry.iconId = packet.readInt();
                entry.iron = packet.readInt();
                entry.stone = packet.readInt();
                entry.wood = packet.readInt();
                entry.gold = packet.readInt();
                entry.copper = packet.readInt();
                entries[i] = entry;
            }
            this.monsters = entries;
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public final void update(int dt)
    {
        if (this.panel != null)
        {
            this.panel.handleTap();
            this.panel.handleKey(dt);
        }
        if (NetClient.activeRequest != null && NetClient.activeRequest.isRunning())
        {
            return;
        }
        if (System.currentTimeMillis() < this.nextPollTime)
        {
            return;
        }
        NetClient.post(NetClient.createSiegeInfoPacket());
        this.nextPollTime = System.currentTimeMillis() + 5000;
    }

    public final void draw(Graphics g)
    {
        if (this.panel != null)
        {
            this.panel.draw(g);
        }
        int x = this.teamCells[0][0];
        int y = this.teamCells[0][1];
        if (System.currentTimeMillis() > this.endTime)
        {
            Effects.drawText(g, 0, 0xFFFFFF, "\u041a\u043e\u043d\u0435\u0446", x, y, Graphics.TOP | Graphics.LEFT);
        }
        else
        {
            Localizer.drawCountdown(g, this.endTime, x, y, Graphics.TOP | Graphics.LEFT, true);
        }
    }

    /** Strongholds not yet taken and the troops left in them. */
    public final String describeStatus()
    {
        int left = 0;
        int troops = 0;
        if (this.monsters != null)
        {
            for (int i = 0; i < this.monsters.length; i++)
            {
                MonsterEntry entry = this.monsters[i];
                if (entry != null && !entry.isCleared())
                {
                    left++;
                    troops += entry.count;
                }
            }
        }
        return Localizer.format("\u041a\u0440\u0435\u043f\u043e\u0441\u0442\u0435\u0439 \u043e\u0441\u0442\u0430\u043b\u043e\u0441\u044c: %U\n\u0412\u043e\u0439\u0441\u043a \u043e\u0441\u0442\u0430\u043b\u043e\u0441\u044c: %U",
                new String[] { left + "", troops + "" });
    }

    /**
     * Opens the siege, or refreshes the open one. With request set the state is fetched first;
     * otherwise packet is the siege state (the poll reply).
     */
    public static void open(boolean request, Packet packet)
    {
        if (request)
        {
            if (!NetClient.send(NetClient.createSiegeInfoPacket()))
            {
                return;
            }
            packet = NetClient.receive();
        }
        if (packet == null)
        {
            return;
        }
        if (packet.readByte() < 0)
        {
            ScreenPanel.openWarnDialog(packet.readString());
            return;
        }
        TeamRaid current = MainCanvas.teamRaid;
        if (current != null && !request)
        {
            if (current.readState(packet))
            {
                ScreenPanel.updateStats(current.panel, false);
            }
            return;
        }
        TeamRaid raid = new TeamRaid();
        if (!raid.readState(packet))
        {
            return;
        }
        raid.panel = ScreenPanel.loadScene(120);
        PageNavigator.create(raid.panel).setFrame(raid);
        raid.panel.initHandler();
        raid.panel.center();
        raid.gauge = ImageLoader.load("/common/", (short) 15);
        ScreenPanel.showTypeFourPanel();
        ScreenPanel.updateStats(raid.panel, true);
        raid.nextPollTime = System.currentTimeMillis() + 5000;
        MainCanvas.teamRaid = raid;
        GameState.requestState(61);
    }

    /** false leaves the siege for the world; true shows the open siege again. */
    public static void setShown(boolean shown)
    {
        if (!shown)
        {
            MainCanvas.teamRaid = null;
            Effects.reset();
            GameState.requestState(13);
        }
        else if (MainCanvas.teamRaid != null)
        {
            GameState.requestState(61);
        }
    }

    /**
     * Attacks the selected stronghold and shows the outcome: SIEGE_ATTACK (20509) b id -> b status
     * (ERR), S outcome; the siege state is then asked for again (its reply refreshes the screen).
     */
    public static void showMonsterResult(TeamRaid raid, MonsterEntry target)
    {
        if (raid == null || target == null)
        {
            return;
        }
        Packet request = new Packet(20509);
        request.write(target.id);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
        {
            return;
        }
        reply.readByte();
        ScreenPanel.openWarnDialog(reply.readString());
        NetClient.send(NetClient.createSiegeInfoPacket());
    }
}
