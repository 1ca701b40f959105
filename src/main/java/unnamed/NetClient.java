package unnamed;

import com.hz.GameMIDlet;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game channel: POST http://host:port/game?P=playerId&S=sessionKey with a body of frames
 * (Packet.toFrame); the reply body holds the reply frame first, then the frames the server pushes.
 * A synchronous send blocks the game thread until its reply has come (receive() hands it out); posted
 * frames are batched into one exchange by update(). Every frame nobody received is dispatched by
 * command id in processResponses(), once per frame on the game thread. Also holds the readers
 * shared by many replies and the builders of the requests (network.md §4).
 */
public final class NetClient
{
    /** Game server address; set by connect, the JAD property "server" gives the default. */
    public static String host;
    public static int port;
    /** Session key of the logged-in account; null while not logged in. */
    public static String session;
    /** A synchronous exchange is waiting: drawBusy shows statusText. */
    public static boolean busy;
    public static String statusText = NetClient.DEFAULT_STATUS;
    public static long statusTime;
    public static long lastRequestTime;
    /** End of the last exchange; 0 makes the next update poll the server at once. */
    public static long lastSendTime;
    /** The exchange of posted frames in flight; null when idle. */
    public static HttpRequest activeRequest;
    /** Request that MainCanvas state 12 sends. */
    public static Packet pendingRequest;
    /** Map a change was asked for (0 = none), and the map the player is on. */
    public static int requestedMapId;
    public static int currentMapId;
    /** Role shown by the role screen; non-null makes a cancelled offline task reload the roles. */
    public static GameObject currentRole;
    /** Client sync state: defaultState, or stateResync when local data disagree with the server. */
    public static int state;
    public static final int defaultState = 0;
    public static final int stateResync = 1;

    private static final String DEFAULT_STATUS = "Пожалуйста, подождите ...";
    /** Mask of SYNC asked for when the client data must be fetched again (player data and bag). */
    private static final int RESYNC_MASK = 1;

    /** Frames waiting to be posted. */
    private static final Vector outgoing = new Vector();
    /** Command ids of the frames in activeRequest. */
    private static final Vector inFlight = new Vector();
    /** Frames waiting for processResponses. */
    private static final Vector incoming = new Vector();
    /** Reply of the last synchronous send, until receive() takes it. */
    private static Packet pendingReply;
    /**
     * Login-phase requests of send(p, a, b): requestKey -> {first send (0 once answered), last
     * send} times.
     */
    private static final Hashtable loginRequests = new Hashtable();
    private static boolean dispatching;
    private static int failures;
    private static int busyFrame;
    /** A ROLE_LIST was built after the last VERSION, so the login reply need not ask for it. */
    private static boolean roleListAsked;
    private static int lastTileX = -1;
    private static int lastTileY = -1;
    private static long lastMoveTime;

    private NetClient()
    {
    }

    // ---- address ------------------------------------------------------------------------------

    /** Host of the JAD property "server" (http://host:port), "127.0.0.1" without it. */
    public static String defaultHost()
    {
        String address = serverAddress();
        int colon = address.indexOf(':');
        return colon < 0 ? address : address.substring(0, colon);
    }

    /** Port of the JAD property "server", 80 when it names none. */
    public static int defaultPort()
    {
        String address = serverAddress();
        int colon = address.indexOf(':');
        return colon < 0 ? 80 : ListUtil.parseInt(address.substring(colon + 1), 80);
    }

    private static String serverAddress()
    {
        String value = GameMIDlet.instance.getAppProperty("server");
        if (ListUtil.isEmpty(value))
        {
            return "127.0.0.1:28080";
        }
        value = value.trim();
        int scheme = value.indexOf("://");
        if (scheme >= 0)
        {
            value = value.substring(scheme + 3);
        }
        int slash = value.indexOf('/');
        return slash < 0 ? value : value.substring(0, slash);
    }

    private static String gameUrl()
    {
        if (host == null)
        {
            host = defaultHost();
            port = defaultPort();
        }
        return "http://" + host + ":" + port + "/game?P=" + GameState.playerId + "&S="
            + (GameState.sessionKey == null ? "" : GameState.sessionKey);
    }

    // ---- connection ---------------------------------------------------------------------------

    /** Checks that the server answers; true at once when a session exists. Blocks up to 30 s. */
    public static boolean connect(String serverHost, int serverPort)
    {
        if (session != null)
        {
            return true;
        }
        host = serverHost;
        port = serverPort;
        ConnectRequest request = new ConnectRequest("http://" + serverHost + ":" + serverPort + "/game");
        ConnectionWorker.startRequest(request);
        busy = true;
        long deadline = System.currentTimeMillis() + 30000L;
        while (request.result == 0 && System.currentTimeMillis() < deadline)
        {
            pump();
            if (MainCanvas.instance != null)
            {
                MainCanvas.instance.repaintNow();
            }
            ListUtil.sleep(50L);
        }
        busy = false;
        statusText = DEFAULT_STATUS;
        return request.result == 1;
    }

    /** Builds the handshake exchange for ConnectionWorker (it runs it on its thread). */
    public static HttpRequest connect(String url, byte[] params)
    {
        HttpRequest request = new HttpRequest(url + "?P=0&S=");
        request.body = params;
        request.configure(true, 2);
        return request;
    }

    /** Body of the handshake: one HANDSHAKE frame (20000) with the client version. */
    public static byte[] connectParams()
    {
        Packet p = new Packet(20000);
        p.write(GameState.version);
        return p.toFrame();
    }

    /** Drops the session and everything queued (exit, fatal error). */
    public static void close()
    {
        outgoing.removeAllElements();
        incoming.removeAllElements();
        inFlight.removeAllElements();
        loginRequests.clear();
        pendingReply = null;
        activeRequest = null;
        session = null;
        busy = false;
        statusText = DEFAULT_STATUS;
    }

    /**
     * Entering the world ends the login phase: its requests are forgotten, so the next one (after
     * a battle, a map change) is sent again. Queued posts and replies stay: the map's objects
     * (SYNC 15360) may still be on their way.
     */
    public static void resetQueue()
    {
        loginRequests.clear();
    }

    // ---- synchronous exchange -----------------------------------------------------------------

    /**
     * Sends one frame and waits (up to 90 s, repainting) for the reply. True when the server
     * answered with status 200 and a reply frame; it is then kept for receive(), the pushes after
     * it are queued for processResponses. A NOTICE (21001) in the reply's place is a refusal: false,
     * and the notice is shown with the pushes.
     */
    public static boolean send(Packet p)
    {
        if (p == null)
        {
            return false;
        }
        releasePendingReply();
        HttpRequest request = new HttpRequest(gameUrl());
        request.body = p.toFrame();
        request.configure(true, 2);
        busy = true;
        lastRequestTime = System.currentTimeMillis();
        long deadline = lastRequestTime + 90000L;
        boolean queued = false;
        while (System.currentTimeMillis() < deadline)
        {
            pump();
            poll();
            if (!queued)
            {
                queued = ConnectionWorker.enqueue(request);
            }
            else if (request.hasState(4))
            {
                break;
            }
            if (MainCanvas.instance != null)
            {
                MainCanvas.instance.repaintNow();
            }
            ListUtil.sleep(50L);
        }
        busy = false;
        statusText = DEFAULT_STATUS;
        if (!queued || !request.hasState(4) || request.statusCode != 200)
        {
            return false;
        }
        lastSendTime = System.currentTimeMillis();
        Vector frames = Packet.parseFrames(request.responseBody);
        for (int i = 0; i < frames.size(); i++)
        {
            if (i == 0 && ((Packet) frames.elementAt(0)).cmd != 21001)
            {
                pendingReply = (Packet) frames.elementAt(0);
            }
            else
            {
                incoming.addElement(frames.elementAt(i));
            }
        }
        return pendingReply != null;
    }

    /** The reply of the last send, once; null when it failed or was taken already. */
    public static Packet receive()
    {
        Packet reply = pendingReply;
        pendingReply = null;
        return reply;
    }

    /** Done with a reply: it is not dispatched later. */
    public static void recycle(Packet p)
    {
        if (p != null && p == pendingReply)
        {
            pendingReply = null;
        }
    }

    /**
     * An unreceived reply is dispatched later; the login reply is applied at once, because the
     * next request needs its session key.
     */
    private static void releasePendingReply()
    {
        if (pendingReply == null)
        {
            return;
        }
        Packet reply = pendingReply;
        pendingReply = null;
        if (reply.cmd == 20001)
        {
            processResponse(reply);
        }
        else
        {
            incoming.addElement(reply);
        }
    }

    /** Busy indicator step, called while waiting. */
    public static void pump()
    {
        ++busyFrame;
    }

    /** Takes the frames of a finished posted exchange while waiting (they are dispatched later). */
    public static void poll()
    {
        if (activeRequest == null || !activeRequest.hasState(4))
        {
            return;
        }
        HttpRequest request = activeRequest;
        activeRequest = null;
        inFlight.removeAllElements();
        if (request.statusCode == 200)
        {
            failures = 0;
            lastSendTime = System.currentTimeMillis();
            Vector frames = Packet.parseFrames(request.responseBody);
            for (int i = 0; i < frames.size(); i++)
            {
                incoming.addElement(frames.elementAt(i));
            }
        }
        else if (++failures >= 3)
        {
            failures = 0;
            MainCanvas.errorText = "Сеть недоступна, соединение с сервером потеряно.";
            GameState.requestState(127);
        }
    }

    // ---- posted frames ------------------------------------------------------------------------

    /** Queues a frame; its reply and the pushes come through processResponses. */
    public static boolean post(Packet p)
    {
        if (p == null)
        {
            return false;
        }
        outgoing.addElement(p);
        return true;
    }

    /** Queues a frame ahead of the others. */
    public static void sendImmediate(Packet p)
    {
        if (p != null)
        {
            outgoing.insertElementAt(p, 0);
        }
    }

    /**
     * Login-phase request: queued once and sent again only when no reply came within retryAfter
     * seconds; after giveUp seconds without a reply the session ends with an error (state 127) and
     * false is returned. A request is told apart by its command and its content (SYNC 64 is not
     * SYNC 15360); once answered it is not sent again until the queue is reset.
     */
    public static boolean send(Packet p, int retryAfter, int giveUp)
    {
        if (p == null)
        {
            return false;
        }
        String key = requestKey(p);
        long now = System.currentTimeMillis();
        long[] times = (long[]) loginRequests.get(key);
        if (times != null)
        {
            if (times[0] == 0)
            {
                return true;
            }
            if (now - times[0] > giveUp * 1000L)
            {
                loginRequests.remove(key);
                MainCanvas.errorText = "Сервер не отвечает, попробуйте позже.";
                GameState.requestState(127);
                return false;
            }
            if (now - times[1] < retryAfter * 1000L || isQueued(p.cmd))
            {
                return true;
            }
            times[1] = now;
        }
        else
        {
            loginRequests.put(key, new long[] { now, now });
        }
        outgoing.addElement(p);
        return true;
    }

    /** The command, then the payload, one char a byte. */
    private static String requestKey(Packet p)
    {
        byte[] frame = p.toFrame();
        StringBuffer key = new StringBuffer().append((char) p.cmd);
        for (int i = 6; i < frame.length; i++)
        {
            key.append((char) (frame[i] & 0xFF));
        }
        return key.toString();
    }

    /** A reply of cmd answers the login-phase requests of that command. */
    private static void answer(int cmd)
    {
        for (Enumeration keys = loginRequests.keys(); keys.hasMoreElements();)
        {
            String key = (String) keys.nextElement();
            if (key.charAt(0) == (char) cmd)
            {
                ((long[]) loginRequests.get(key))[0] = 0;
            }
        }
    }

    private static boolean isQueued(int cmd)
    {
        for (int i = 0; i < outgoing.size(); i++)
        {
            if (((Packet) outgoing.elementAt(i)).cmd == cmd)
            {
                return true;
            }
        }
        return inFlight.contains(new Integer(cmd));
    }

    /**
     * Once per frame: takes the finished exchange, sends the queued frames as one exchange, polls
     * the server for pushes when idle in the world, and asks for the data again after a mismatch.
     */
    public static void update()
    {
        poll();
        if (state == stateResync && session != null)
        {
            state = defaultState;
            post(createRequest(RESYNC_MASK, false));
        }
        if (activeRequest != null)
        {
            return;
        }
        long now = System.currentTimeMillis();
        if (outgoing.isEmpty() && session != null && MainCanvas.state == 20
            && (lastSendTime == 0 || now - lastSendTime > 3000L))
        {
            post(createKeepAlive());
        }
        if (outgoing.isEmpty())
        {
            return;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        Vector cmds = new Vector();
        for (int i = 0; i < outgoing.size(); i++)
        {
            Packet p = (Packet) outgoing.elementAt(i);
            byte[] frame = p.toFrame();
            body.write(frame, 0, frame.length);
            cmds.addElement(new Integer(p.cmd));
        }
        HttpRequest request = new HttpRequest(gameUrl());
        request.body = body.toByteArray();
        request.configure(true, 2);
        if (!ConnectionWorker.enqueue(request))
        {
            return;
        }
        activeRequest = request;
        outgoing.removeAllElements();
        inFlight.removeAllElements();
        for (int i = 0; i < cmds.size(); i++)
        {
            inFlight.addElement(cmds.elementAt(i));
        }
        lastSendTime = now;
    }

    // ---- dispatch -----------------------------------------------------------------------------

    /** Dispatches every frame nobody received; handlers may send again. */
    public static void processResponses()
    {
        if (dispatching)
        {
            return;
        }
        dispatching = true;
        try
        {
            releasePendingReply();
            while (!incoming.isEmpty())
            {
                Packet p = (Packet) incoming.elementAt(0);
                incoming.removeElementAt(0);
                processResponse(p);
                releasePendingReply();
            }
        }
        finally
        {
            dispatching = false;
        }
    }

    /** Handles one reply or push by its command id; unknown ids are dropped. */
    public static void processResponse(Packet p)
    {
        if (p == null)
        {
            return;
        }
        answer(p.cmd);
        switch (p.cmd)
        {
            case 20001:
                handleLogin(p);
                break;
            case 20002:
                handleRoleList(p);
                break;
            case 20003:
                handleEnter(p);
                break;
            case 20004:
            case 20005:
            case 20008:
                handleSync(p);
                break;
            case 20014:
                handleMenuReply(p);
                break;
            case 20500:
                ArenaManager.handleTurnReply(p);
                break;
            case 20502:
                Battler.handleResponse(p);
                break;
            case 20503:
                RaidBattle.handleRaidPacket(p);
                break;
            case 20505:
                RaidBattle.startRaid(p);
                break;
            case 20507:
                TeamRaid.open(false, p);
                break;
            case 20511:
            case 21012:
                Team.handleResult(p, MainCanvas.getScreen());
                break;
            case 21000:
                MainCanvas.errorText = p.readString();
                GameState.requestState(127);
                break;
            case 21001:
            {
                String title = p.readString();
                MainCanvas.showMessage(title, p.readString());
                break;
            }
            case 21002:
                applyUpdates(p);
                break;
            case 21003:
                ArenaManager.handleArenaReply(p);
                break;
            case 21004:
                ArenaManager.onPointsAwarded(p);
                break;
            case 21005:
                Battler.enter(p, false);
                break;
            case 21006:
                Hero.onRefreshed(p);
                break;
            case 21007:
                Skill.setCurrentSkill(p);
                break;
            case 21008:
                Skill.readPlayerSkills(p);
                break;
            case 21009:
                PetEntry.readArenaEntry(p, true);
                break;
            case 21010:
                handleBattleStart(p);
                break;
            case 21011:
            {
                int requestId = p.readInt();
                byte type = p.readByte();
                ClientState.pendingInvite = new ClientState(requestId, type, p.readString());
                ClientState.inviteShown = false;
                break;
            }
            case 21014:
                GameState.readParty(p);
                break;
            case 21013:
            {
                Team team = Team.readFromPacket(p, GameState.player != null ? GameState.player.getCell() : null);
                if (team != null)
                {
                    MainCanvas.setScreen(team, (byte) 0);
                    ScreenPanel.refreshGrid(true);
                }
                break;
            }
            case 21015:
                GameState.readPlayerInfo(p);
                break;
            case 21017:
                Handler.receive(p);
                break;
            case 21020:
                ClientState.announcement = p.readString();
                break;
            case 21060:
                handleWarStart(p);
                break;
            case 21061:
                // MINIGAME: the server starts the mini-game (state 60)
                GameState.requestState(60);
                break;
            case 21016:
                if (GameState.player != null)
                {
                    Inventory.read(GameState.player, p);
                }
                break;
            case 21018:
                if (GameState.player != null)
                {
                    GameState.player.readQuests(p);
                }
                break;
            case 21019:
                // TRANSFORM: the transformation card of the player began, changed or ended, in the
                // layout of a transform item's reply (12042): the stat changes, then the player data
                if (GameState.player != null)
                {
                    StatsInfo.readFrom(p);
                    GameState.player.applyResponse(p);
                    GameState.player.refreshStatus();
                }
                break;
            default:
                break;
        }
    }

    /** VERSION reply: b status (ERR), i playerId, S sessionKey; a refusal ends an earlier session. */
    private static void handleLogin(Packet p)
    {
        if (p.readByte() < 0)
        {
            session = null;
            ScreenPanel.openWarnDialog(p.readString());
            return;
        }
        GameState.playerId = p.readInt();
        GameState.sessionKey = p.readString();
        session = GameState.sessionKey;
        if (!roleListAsked && MainCanvas.state != 6)
        {
            ActionHandler.loadRole();
        }
    }

    /** ROLE_LIST reply: b status (ERR), b n, n x role-list entry (readRole). */
    private static void handleRoleList(Packet p)
    {
        if (p.readByte() < 0)
        {
            ScreenPanel.openWarnDialog(p.readString());
            return;
        }
        Vector roles = new Vector();
        int n = p.readByte();
        for (int i = 0; i < n; i++)
        {
            roles.addElement(readRole(p));
        }
        MainCanvas.items = roles;
    }

    /**
     * A role-list entry (ROLE_LIST, ROLE_CREATE): GameObject record R8, S taskCount. The role's
     * state bits come in the record's flags (4 marked for deletion, 512 offline tasks running);
     * they move to the state bits, which the role menu changes.
     */
    public static GameObject readRole(Packet p)
    {
        GameObject role = new GameObject(GameObject.KIND_SOLDIER);
        GameObject.readFrom(p, role);
        role.setStateBit(role.hasFlag(4), 4);
        role.setStateBit(role.hasFlag(512), 512);
        role.removeFlag(4 | 512);
        role.setTaskCount(p.readString());
        return role;
    }

    /**
     * BATTLE_START (push, and the reply of RAID_ATTACK): l seed, b mode, i turn time (ms, 0 = the
     * battle's own), b n, n x (R21, U of the unit's battle stats). The battle becomes
     * MainCanvas.world and state 30 starts it; the player's side stands on the left cells.
     */
    private static void handleBattleStart(Packet p)
    {
        long seed = p.readLong();
        byte mode = p.readByte();
        int time = p.readInt();
        Player[] units = new Player[Battle.MAX_CELLS];
        int n = p.readByte();
        for (int i = 0; i < n; i++)
        {
            Player unit = readPlayer(p);
            readPlayerData(unit, -1, p);
            if (Battle.isValidIndex(unit.slot))
            {
                units[unit.slot] = unit;
            }
        }
        Battle battle = Battle.create(seed, units, null);
        battle.setMode(mode);
        if (time > 0)
        {
            battle.deadline = System.currentTimeMillis() + time;
        }
        MainCanvas.world = battle;
        MainCanvas.scenes = null;
        GameState.requestState(30);
    }

    /**
     * WAR_ENTER (push): b flags (Summary.FLAG_*), i open slots, i unlocked slots (bits), i round,
     * 12 x (S name, b rank, i durability, i armies, i soldiers, b attack bonus, s value, b defence
     * bonus, s value) of the battlefield's slots. It becomes MainCanvas.war with the player as its
     * owner, and state 50 opens it.
     */
    private static void handleWarStart(Packet p)
    {
        Summary war = new Summary();
        war.flags = p.readByte();
        war.openSlots = p.readInt();
        war.unlockedSlots = p.readInt();
        war.round = p.readInt();
        for (int slot = 0; slot < war.troops.length; slot++)
        {
            Troop troop = new Troop();
            troop.slot = slot;
            troop.name = p.readString();
            troop.rank = p.readByte();
            troop.durability = p.readInt();
            troop.army = p.readInt();
            troop.soldiers = p.readInt();
            troop.attackBonus = p.readByte();
            troop.attackValue = p.readShort();
            troop.defBonus = p.readByte();
            troop.defValue = p.readShort();
            war.troops[slot] = troop;
        }
        war.owner = GameState.player;
        MainCanvas.war = war;
        GameState.requestState(50);
    }

    /** ENTER_GAME reply: b status (ERR), i mapId, s x, s y; the scene is then awaited (state 13). */
    private static void handleEnter(Packet p)
    {
        if (p.readByte() < 0)
        {
            MainCanvas.errorText = p.readString();
            GameState.requestState(127);
            return;
        }
        currentMapId = p.readInt();
        p.readShort();
        p.readShort();
        GameState.setServerFlag(81, true);
        GameState.requestState(13);
    }

    /**
     * SYNC / MAP / REFRESH reply: i mask, then for mask 64 the scene (i mapId, s x, s y, b
     * mapState), for the map contents (0x3C00) s n, n x (B npc, GameObject record R8), else an
     * update block U. An NPC becomes a Callback (a tap opens its window), another character a
     * Player; those characters are the players around (GameState.nearbyPlayers).
     */
    private static void handleSync(Packet p)
    {
        int mask = p.readInt();
        if (ListUtil.hasBit(64, mask))
        {
            int mapId = p.readInt();
            short x = p.readShort();
            short y = p.readShort();
            p.readByte();
            currentMapId = mapId;
            GameState.gameMap = new GameMap(mapId);
            if (GameState.player != null)
            {
                GameState.player.setPosition(x, y);
            }
            GameState.setServerFlag(81, false);
            // In the world (REFRESH, a change of map) state 15 loads and starts the new map.
            if (MainCanvas.state == 20)
            {
                GameState.requestState(15);
            }
        }
        else if ((mask & 0x3C00) != 0)
        {
            int n = p.readShort();
            Vector around = new Vector();
            for (int i = 0; i < n; i++)
            {
                GameObject object = p.readBoolean() ? (GameObject) new Callback() : new Player();
                GameObject.readFrom(p, object);
                if (object instanceof Player)
                {
                    around.addElement(object);
                }
                if (GameState.gameMap != null)
                {
                    GameState.gameMap.addObject(object);
                }
            }
            GameState.nearbyPlayers = around;
        }
        else
        {
            applyUpdates(p);
        }
    }

    /** MENU_ACTION reply: b status, then the message (an error when the status is negative). */
    public static void handleMenuReply(Packet p)
    {
        if (p == null)
        {
            return;
        }
        byte status = p.readByte();
        String message = p.readString();
        if (status < 0)
        {
            ScreenPanel.openWarnDialog(message);
        }
        else if (!ListUtil.isEmpty(message))
        {
            ScreenPanel.openDialog(message);
        }
    }

    // ---- shared readers -----------------------------------------------------------------------

    /**
     * Reward list RW: b n, n x (b kind, S name, i amount, b quality) as text, each entry coloured
     * by its quality; mode 2 puts one entry on each line.
     */
    public static String readRewards(Packet p, int mode)
    {
        StringBuffer text = new StringBuffer();
        int n = p.readByte();
        for (int i = 0; i < n; i++)
        {
            p.readByte();
            String name = p.readString();
            int amount = p.readInt();
            byte quality = p.readByte();
            if (i > 0)
            {
                text.append(mode == 2 ? "\n" : ", ");
            }
            text.append(ColorText.colorize(name + " ×" + amount, ConstantTables.levelColor(quality)));
        }
        return text.toString();
    }

    /** Update block U for the logged-in character, then the status display is refreshed. */
    public static void applyUpdates(Packet p)
    {
        readPlayerData(GameState.player, -1, p);
        MainCanvas.queueCommand(1, true);
    }

    /** Update block U: b n, n x (s statId, i value) into target (read and dropped without one). */
    public static void readPlayerData(Player target, int mode, Packet p)
    {
        int n = p.readByte();
        for (int i = 0; i < n; i++)
        {
            short statId = p.readShort();
            int value = p.readInt();
            if (target != null)
            {
                target.setStat(statId, value);
            }
        }
    }

    /**
     * A battle participant (R21): b slot (the battle cell 0..33), i id, S name, b kind, b job, s
     * level, i hp, i maxHp, i mp, i maxMp, i look.
     */
    public static Player readPlayer(Packet p)
    {
        Player player = new Player();
        player.setSlot(p.readByte());
        player.setId(p.readInt());
        player.setName(p.readString());
        player.setKind(p.readByte());
        player.setJob(p.readByte());
        player.setLevel((byte) p.readShort());
        player.setHp(p.readInt());
        player.setMaxHp(p.readInt());
        player.setMp(p.readInt());
        player.setStat(30, p.readInt());
        player.setStat(p.readInt());
        return player;
    }

    /** Skill block of a player: b n, n x skill (full records when full). */
    public static Vector readSkillData(Packet p, boolean full)
    {
        Vector skills = new Vector();
        int n = p.readByte();
        for (int i = 0; i < n; i++)
        {
            skills.addElement(full ? Skill.readSkillFull(p) : Skill.readSkill(p));
        }
        return skills;
    }

    /**
     * Quest completion block: S rewardText, U. Quest questId leaves the player first (0 = the
     * timed quest, which has no entry); the reward text floats over the screen.
     */
    public static void completeQuest(Player target, int questId, Packet p)
    {
        if (target != null && questId != 0)
        {
            target.removeQuest(target.getActiveQuest((short) questId));
        }
        String rewards = p.readString();
        readPlayerData(target, -1, p);
        MainCanvas.queueCommand(1, true);
        ScreenFactory.showMessage(rewards);
    }

    /** Lowercase hex of the packet's frame, for the D parameter of the photo channel. */
    public static String sign(Packet p, boolean flag)
    {
        if (p == null)
        {
            return null;
        }
        byte[] frame = p.toFrame();
        StringBuffer hex = new StringBuffer(frame.length * 2);
        for (int i = 0; i < frame.length; i++)
        {
            hex.append("0123456789abcdef".charAt((frame[i] >> 4) & 0xF));
            hex.append("0123456789abcdef".charAt(frame[i] & 0xF));
        }
        return hex.toString();
    }

    /** Status text with a running dot line at the bottom of the screen. */
    public static void drawBusy(Graphics g)
    {
        Font font = g.getFont();
        String text = statusText == null ? DEFAULT_STATUS : statusText;
        int height = font.getHeight() * 2 + 8;
        int y = MainCanvas.screenHeight - height;
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        g.setColor(0x202020);
        g.fillRect(0, y, MainCanvas.screenWidth, height);
        g.setColor(0xffffff);
        g.drawString(text, MainCanvas.centerX, y + 2, Graphics.TOP | Graphics.HCENTER);
        int dots = (busyFrame / 3) % 6;
        int left = MainCanvas.centerX - 25;
        for (int i = 0; i < 6; i++)
        {
            g.setColor(i == dots ? 0xffff00 : 0x808080);
            g.fillRect(left + i * 9, y + font.getHeight() + 6, 5, 5);
        }
    }

    // ---- builders: core (20000-20099) ---------------------------------------------------------

    /** VERSION (20001): client version, account, password, channel. */
    public static Packet buildVersionPacket()
    {
        roleListAsked = false;
        Packet p = new Packet(20001);
        p.write(GameState.version);
        p.write(GameState.account);
        p.write(GameState.password);
        p.write((int) GameState.channelId);
        return p;
    }

    /** ROLE_LIST (20002). */
    public static Packet buildRolePacket()
    {
        roleListAsked = true;
        return new Packet(20002);
    }

    /** ENTER_GAME (20003) with a role. */
    public static Packet createRequest(int roleId, byte loginMode)
    {
        Packet p = new Packet(20003);
        p.write(roleId);
        p.write(loginMode);
        return p;
    }

    /** SYNC (20004) of the data named by mask; flag = re-enter / instance. */
    public static Packet createRequest(int mask, boolean flag)
    {
        Packet p = new Packet(20004);
        p.write(mask);
        p.write(flag);
        return p;
    }

    /** MAP (20005): change to requestedMapId. */
    public static Packet createMapRequest()
    {
        Packet p = new Packet(20005);
        p.write(requestedMapId);
        return p;
    }

    /** MOVE (20006): posts the player's tile and direction when it changed, at most every 500 ms. */
    public static void sendMovement()
    {
        Player player = GameState.player;
        if (player == null || session == null)
        {
            return;
        }
        int x = player.getTileX();
        int y = player.getTileY();
        long now = System.currentTimeMillis();
        if ((x == lastTileX && y == lastTileY) || now - lastMoveTime < 500L)
        {
            return;
        }
        lastTileX = x;
        lastTileY = y;
        lastMoveTime = now;
        Packet p = new Packet(20006);
        p.write((short) x);
        p.write((short) y);
        p.write(player.getDirection());
        post(p);
    }

    /** KEEPALIVE (20007): fetches the pushes. */
    public static Packet createKeepAlive()
    {
        return new Packet(20007);
    }

    /** REFRESH (20008) of the scene. */
    public static Packet createExitPacket()
    {
        return new Packet(20008);
    }

    /**
     * ROLE_CREATE (20020): the name of the new role, then its sex, class and look as
     * GameObject.updateAppearance packs them (code bit 0, code bits 1-2, subCode), then the option
     * of row 5 (attributeIndex).
     */
    public static Packet buildRequest(GameObject role)
    {
        Packet p = new Packet(20020);
        p.write(role.getName());
        p.write(role.getBitFlag());
        p.write(role.getSlot());
        p.write((byte) role.getSubCode());
        p.write(role.getAttributeIndex());
        return p;
    }

    /** REGISTER (20021): a new account and its password. */
    public static Packet createRegisterRequest(String account, String password)
    {
        Packet p = new Packet(20021);
        p.write(account);
        p.write(password);
        return p;
    }

    /** INVITE_ANSWER (20010): op 1 accept, 2 decline. */
    public static Packet buildRequest(int requestId, byte op)
    {
        Packet p = new Packet(20010);
        p.write(requestId);
        p.write(op);
        return p;
    }

    /** OPTIONS (20011): game option flags. */
    public static Packet createPacket(int flags)
    {
        Packet p = new Packet(20011);
        p.write(flags);
        return p;
    }

    /** CHANNELS (20012): channel/display bit flags. */
    public static Packet buildPacket(int code)
    {
        Packet p = new Packet(20012);
        p.write(code);
        return p;
    }

    /** ATTRIBUTES (20013): the changes are short[2] {statId, delta}. */
    public static Packet build(Vector changes)
    {
        Packet p = new Packet(20013);
        int n = changes == null ? 0 : changes.size();
        p.write((byte) n);
        for (int i = 0; i < n; i++)
        {
            short[] change = (short[]) changes.elementAt(i);
            p.write(change[0]);
            p.write(change[1]);
        }
        return p;
    }

    /** MENU_ACTION (20014). */
    public static Packet buildMenuRequest(int menuId)
    {
        Packet p = new Packet(20014);
        p.write(menuId);
        return p;
    }

    /** APPRAISE (20015). */
    public static Packet buildAppraiseRequest(byte subType, short slot, int serial, boolean confirm)
    {
        Packet p = new Packet(20015);
        p.write(subType);
        p.write(slot);
        p.write(serial);
        p.write(confirm);
        return p;
    }

    /** Paged list (cmd Constants.LIST_PAGE_REQUEST = 20016). */
    public static Packet createRequest(int cmd, byte pageSize, short page)
    {
        Packet p = new Packet(cmd);
        p.write(pageSize);
        p.write(page);
        return p;
    }

    /** CAPTCHA (20023): the question for the account, before VERSION on a server with a captcha. */
    public static Packet createCaptchaRequest()
    {
        Packet p = new Packet(20023);
        p.write(GameState.account);
        return p;
    }

    /** CAPTCHA_ANSWER (20024): the account and the typed answer. */
    public static Packet createCaptchaAnswer(String answer)
    {
        Packet p = new Packet(20024);
        p.write(GameState.account);
        p.write(answer);
        return p;
    }

    /** ITEM_INFO (20018). */
    public static Packet createItemInfoRequest(int itemId)
    {
        Packet p = new Packet(20018);
        p.write(itemId);
        return p;
    }

    /** MAIL_ITEM (20019): an attachment's details. */
    public static Packet createMailItemRequest(long mailId, byte useType)
    {
        Packet p = new Packet(20019);
        p.write(mailId);
        p.write(useType);
        return p;
    }

    // ---- builders: photo album (20100-20199) ---------------------------------------------------

    public static Packet newUploadPacket(byte kind, int size)
    {
        Packet p = new Packet(20100);
        p.write(kind);
        p.write(size);
        return p;
    }

    public static Packet newListPacket(int ownerId, boolean own)
    {
        Packet p = new Packet(20101);
        p.write(ownerId);
        p.write(own);
        return p;
    }

    public static Packet newFetchPacket(int photoId)
    {
        Packet p = new Packet(20102);
        p.write(photoId);
        return p;
    }

    public static Packet newCommentsPacket(int ownerId, int pageSize, int page)
    {
        Packet p = new Packet(20103);
        p.write(ownerId);
        p.write(pageSize);
        p.write(page);
        return p;
    }

    public static Packet newAuthorPacket(int ownerId)
    {
        Packet p = new Packet(20104);
        p.write(ownerId);
        return p;
    }

    public static Packet newRatePacket(int photoId)
    {
        Packet p = new Packet(20105);
        p.write(photoId);
        return p;
    }

    public static Packet newSearchPacket(int mode, String key, int pageSize, int page, byte filter)
    {
        Packet p = new Packet(20106);
        p.write(mode);
        p.write(key);
        p.write(pageSize);
        p.write(page);
        p.write(filter);
        return p;
    }

    public static Packet newInvitePacket(int ownerId, boolean flag)
    {
        Packet p = new Packet(20107);
        p.write(ownerId);
        p.write(flag);
        return p;
    }

    public static Packet newCommentPacket(int ownerId, String text)
    {
        Packet p = new Packet(20108);
        p.write(ownerId);
        p.write(text);
        return p;
    }

    public static Packet newVotePacket(int ownerId, byte vote)
    {
        Packet p = new Packet(20109);
        p.write(ownerId);
        p.write(vote);
        return p;
    }

    // ---- builders: mail (20200-20299) ---------------------------------------------------------

    /** MAIL_COUNTS (20200): the five mailbox counters. */
    public static Packet createRequest()
    {
        return new Packet(20200);
    }

    public static Packet createListRequest(int box, byte pageSize, short page)
    {
        Packet p = new Packet(20201);
        p.write(box);
        p.write(pageSize);
        p.write(page);
        return p;
    }

    public static Packet createReadRequest(long mailId)
    {
        Packet p = new Packet(20202);
        p.write(mailId);
        return p;
    }

    /** MAIL_COLLECT (20203): itemId is the chosen lot, 0 for all. */
    public static Packet createCollectRequest(MailMessage mail, int itemId)
    {
        Packet p = new Packet(20203);
        p.write(mail.mailId);
        p.write(itemId);
        return p;
    }

    public static Packet createDeleteRequest(long mailId)
    {
        Packet p = new Packet(20204);
        p.write(mailId);
        return p;
    }

    public static Packet createReturnRequest(long mailId)
    {
        Packet p = new Packet(20205);
        p.write(mailId);
        return p;
    }

    public static Packet createSendByIdRequest(MailMessage mail, int targetId)
    {
        Packet p = new Packet(20206);
        p.write(targetId);
        writeMailBody(p, mail);
        return p;
    }

    public static Packet createSendByNameRequest(MailMessage mail, String name)
    {
        Packet p = new Packet(20207);
        p.write(name);
        writeMailBody(p, mail);
        return p;
    }

    /** MAIL_TRADE (20208): the fees are the price. */
    public static Packet createTradeRequest(MailMessage mail, String name)
    {
        Packet p = new Packet(20208);
        p.write(name);
        writeMailBody(p, mail);
        return p;
    }

    public static Packet createServiceRequest(int type, String text)
    {
        Packet p = new Packet(20209);
        p.write(type);
        p.write(text);
        return p;
    }

    /**
     * MAILBODY: S title, S body, i goldGift, i aureaGift, i copperGift, i goldFee, i aureaFee, i
     * copperFee, b nAtt, nAtt x (s useType, s tier).
     */
    private static void writeMailBody(Packet p, MailMessage mail)
    {
        p.write(mail.title);
        p.write(mail.getBody());
        p.write(mail.goldGift);
        p.write(mail.aureaGift);
        p.write(mail.copperGift);
        p.write(mail.goldFee);
        p.write(mail.aureaFee);
        p.write(mail.copperFee);
        Vector attached = new Vector();
        if (mail.attachments != null)
        {
            for (int i = 0; i < mail.attachments.length; i++)
            {
                if (mail.attachments[i] != null)
                {
                    attached.addElement(mail.attachments[i]);
                }
            }
        }
        p.write((byte) attached.size());
        for (int i = 0; i < attached.size(); i++)
        {
            Item2 item = (Item2) attached.elementAt(i);
            p.write(item.useType);
            p.write(item.tier);
        }
    }

    // ---- builders: quests (20300-20399) -------------------------------------------------------

    public static Packet startQuestRequest(int questId)
    {
        Packet p = new Packet(20300);
        p.write(questId);
        return p;
    }

    public static Packet acceptQuestRequest(short npcId, short questId)
    {
        Packet p = new Packet(20301);
        p.write(npcId);
        p.write(questId);
        return p;
    }

    /** QUEST_SUBMIT (20302): itemId -1 = none. */
    public static Packet submitQuestRequest(short npcId, short questId, int itemId)
    {
        Packet p = new Packet(20302);
        p.write(npcId);
        p.write(questId);
        p.write(itemId);
        return p;
    }

    public static Packet abandonQuestRequest(short questId)
    {
        Packet p = new Packet(20303);
        p.write(questId);
        return p;
    }

    public static Packet cancelOfflineRequest(short questId)
    {
        Packet p = new Packet(20304);
        p.write(questId);
        return p;
    }

    public static Packet offlineQuestsRequest()
    {
        return new Packet(20305);
    }

    // ---- builders: skills, achievements, titles (20400-20499) ----------------------------------

    public static Packet createUpgradeRequest(int npcId, Skill skill)
    {
        Packet p = new Packet(20400);
        p.write(npcId);
        p.write(skill.id);
        return p;
    }

    public static Packet createShortcutRequest(Player owner, int skillId, boolean add)
    {
        Packet p = new Packet(20401);
        p.write(skillId);
        p.write(add);
        return p;
    }

    public static Packet createDowngradeRequest(int skillId, byte inBattle)
    {
        Packet p = new Packet(20402);
        p.write(skillId);
        p.write(inBattle);
        return p;
    }

    public static Packet createAbandonRequest(int skillId, byte inBattle)
    {
        Packet p = new Packet(20403);
        p.write(skillId);
        p.write(inBattle);
        return p;
    }

    public static Packet createAchievementInfoRequest()
    {
        return new Packet(20410);
    }

    public static Packet createAchievementListRequest(int groupId, int page, int filter, int sort)
    {
        Packet p = new Packet(20411);
        p.write(groupId);
        p.write(page);
        p.write(filter);
        p.write(sort);
        return p;
    }

    /** ACHIEVEMENT_CLAIM (20412): achievementId -1 claims all. */
    public static Packet createClaimRequest(int achievementId, int status)
    {
        Packet p = new Packet(20412);
        p.write(achievementId);
        p.write(status);
        return p;
    }

    public static Packet createTitleListRequest()
    {
        return new Packet(20413);
    }

    /** TITLE_USE (20414): titleId -1 = none. */
    public static Packet createUseTitleRequest(int titleId)
    {
        Packet p = new Packet(20414);
        p.write(titleId);
        return p;
    }

    // ---- builders: arena, raid, siege, escort, war (20500-20599) --------------------------------

    /** ARENA_POLL (20500). */
    public static Packet pollPacket()
    {
        return new Packet(20500);
    }

    /** ARENA_LEAVE (20501). */
    public static Packet fetchRoster()
    {
        return new Packet(20501);
    }

    /** SKYARENA_POLL (20502). */
    public static Packet createSkyArenaPoll()
    {
        return new Packet(20502);
    }

    /** RAID_POLL (20503). */
    public static Packet createPollPacket()
    {
        return new Packet(20503);
    }

    /** RAID_ATTACK (20504): the reply is a BATTLE_START frame. */
    public static Packet createSelectPacket(byte monsterId)
    {
        Packet p = new Packet(20504);
        p.write(monsterId);
        return p;
    }

    public static Packet createRaidInfoPacket()
    {
        return new Packet(20505);
    }

    public static Packet createLeaveRaidPacket()
    {
        return new Packet(20506);
    }

    public static Packet createSiegeInfoPacket()
    {
        return new Packet(20507);
    }

    public static Packet createLeaveSiegePacket()
    {
        return new Packet(20508);
    }

    public static Packet enterTaskRequest(int mapId)
    {
        Packet p = new Packet(20510);
        p.write(mapId);
        return p;
    }

    public static Packet mapRefreshRequest(int mapId)
    {
        Packet p = new Packet(20511);
        p.write(mapId);
        return p;
    }

    public static Packet moveRequest(int row, int col)
    {
        Packet p = new Packet(20512);
        p.write(row);
        p.write(col);
        return p;
    }

    public static Packet quitTaskRequest()
    {
        return new Packet(20513);
    }

    public static Packet teamListRequest(int x, int y)
    {
        Packet p = new Packet(20514);
        p.write(x);
        p.write(y);
        return p;
    }

    public static Packet teamViewRequest()
    {
        return new Packet(20515);
    }

    public static Packet attackRequest(int groupId)
    {
        Packet p = new Packet(20516);
        p.write(groupId);
        return p;
    }

    /** ARMY (20520): op -1 leave army, -2 leave battlefield, -3 kick. */
    public static Packet createPacket(int op, int id)
    {
        Packet p = new Packet(20520);
        p.write((byte) op);
        p.write(id);
        return p;
    }

    /** BATTLE_PLANS (20521). */
    public static Packet pollReply()
    {
        return new Packet(20521);
    }

    public static Packet requestStrategy(short unitId)
    {
        Packet p = new Packet(20522);
        p.write(unitId);
        return p;
    }

    public static Packet requestLock(int unitId)
    {
        Packet p = new Packet(20523);
        p.write(unitId);
        return p;
    }

    public static Packet requestUnlock(int unitId)
    {
        Packet p = new Packet(20524);
        p.write(unitId);
        return p;
    }

    public static Packet requestRelease(int mountId)
    {
        Packet p = new Packet(20525);
        p.write(mountId);
        return p;
    }

    // ---- builders: social (20600-20699) -------------------------------------------------------

    public static Packet createDuelRequest(int targetId)
    {
        Packet p = new Packet(20600);
        p.write(targetId);
        return p;
    }

    public static Packet createFollowRequest(int targetId)
    {
        Packet p = new Packet(20601);
        p.write(targetId);
        return p;
    }

    /** CHAT (20602): a line into channel (StringTable.factionNames index) or to targetId (-1 = none). */
    public static Packet createChatRequest(byte channel, int targetId, String text)
    {
        Packet p = new Packet(20602);
        p.write(channel);
        p.write(targetId);
        p.write(text);
        return p;
    }
}
