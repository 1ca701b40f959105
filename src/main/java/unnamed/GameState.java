package unnamed;

import com.hz.GameMIDlet;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.TextField;

/**
 * Session, player and global UI state: the logged-in character, the account of the login screen,
 * the state requests of the MainCanvas state machine, the item lists of the panels, and the global
 * actions the menus dispatch.
 */
public final class GameState
{
    /** The logged-in character; null before the world is entered. */
    public static Player player;
    /** The map of the current scene; null while none is loaded. */
    public static GameMap gameMap;
    /** Drawn last by MainCanvas.paint; the print/sell menu clears it. */
    public static PageNavigator overlay;

    public static String account = "";
    public static String password = "";
    public static String lastAccount = "";
    public static String lastPassword = "";
    public static boolean rememberPassword;
    public static boolean autoLogin;
    public static int serverIndex;
    public static int selectedRoleId;
    /** Login mode sent with ENTER_GAME (20003). */
    public static byte loginMode;
    /** Channel id from the JAD property "cp"; 0 when absent. */
    public static short channelId;
    public static String version = "";
    public static String handset = "";
    public static String quitUrl = "";
    public static String playerName = "";
    /** Account id and session key the server gave on login (VERSION 20001); URL params P and S. */
    public static int playerId;
    public static String sessionKey = "";

    public static int sessionId;
    public static int currentId;
    public static int currentCityId;
    public static int currentNpc;
    public static int zoneId;
    public static int regionX;
    public static int regionY;
    public static int posX;
    public static int posY;
    public static int pendingNpcId = -1;
    public static int lastMapId;
    public static int featureFlags;
    public static int homeCityId;
    public static int cityProsperity;
    public static int cityMilitary;
    public static int cityGrade;
    public static int cityLevel;

    public static boolean debugMode;
    public static boolean flagToggled;
    public static boolean extraOptionEnabled;
    public static boolean overlayActive;

    public static EquipItemData equipData;
    public static EquipItemData pickedEquip;
    /** Opened by MainCanvas.openKey from the options menu. */
    public static Object pendingScreen;
    public static Object client;

    public static Vector items;
    public static Vector bagItems;
    /** The equipment picked for decomposition (11181/11180; scene 67 type 2, bag tab 159). */
    public static Vector specialItems;
    /** The equipment picked to be absorbed (11196/11197; scene 67 type 3, bag tab 附魔). */
    public static Vector absorbItems;
    public static Vector shelfItems;
    public static Vector tradeItems;
    public static Vector nearbyPlayers;
    public static Vector channels;
    public static Vector pendingList;

    public static Object pendingItem;
    public static Object pendingTarget;

    public static byte category;
    public static byte option;

    /** Pending MainCanvas state (0 = none), taken by pollStateChange. */
    private static int pendingState;
    /** One-shot client flag bits (2048, 4096, 8192, 32768 ...; 2 and 4 the security lock). */
    private static int clientFlags;
    /** Server state flags by id (81: the scene of a map request is pending). */
    private static final Hashtable serverFlags = new Hashtable();
    /** Role chosen on the role list; sent with ENTER_GAME. */
    private static int roleId;
    private static boolean alerting;
    private static long alertEnd;

    /** Commands of this class (22200.., block 22000 of network.md §4.8); the stand-in server serves them. */
    private static final int ITEM_OP = 22200;
    private static final int WORLD_OP = 22201;
    private static final int LIST_REQUEST = 22202;
    private static final int STORAGE_REQUEST = 22203;

    /** Operations of ITEM_OP (b op, s slot, i itemId, i arg). */
    private static final byte OP_EQUIP = 1;
    private static final byte OP_UNEQUIP = 2;
    private static final byte OP_BIND = 3;
    private static final byte OP_STATE = 4;
    private static final byte OP_DISCARD = 5;
    private static final byte OP_USE = 6;
    private static final byte OP_STORE = 8;
    private static final byte OP_UNSTORE = 9;
    private static final byte OP_VIP_STORE = 10;
    private static final byte OP_VIP_UNSTORE = 11;
    private static final byte OP_SORT = 12;
    private static final byte OP_INLAY = 13;
    private static final byte OP_GEM_REPLACE = 14;
    private static final byte OP_LEVEL = 15;
    private static final byte OP_UPGRADE = 16;
    private static final byte OP_DECOMPOSE = 18;
    private static final byte OP_USE_ON = 19;
    private static final byte OP_COMPOSE = 20;

    /** Operations of WORLD_OP (b op, i arg, i arg2, then the op's own fields). */
    private static final byte W_UNSTUCK = 1;
    private static final byte W_JOIN_TEAM = 2;
    private static final byte W_CLAIM = 3;
    private static final byte W_PET_ASSIGN = 4;
    private static final byte W_PET_UNASSIGN = 5;
    private static final byte W_PET_RELEASE = 6;
    private static final byte W_RESET = 7;
    private static final byte W_STALL_START = 8;
    private static final byte W_STALL_END = 9;
    private static final byte W_INVITE_CODE = 10;

    /** Kinds of LIST_REQUEST (b kind, i arg -> s n, n records of the kind). */
    private static final byte LIST_CHANNELS = 1;
    private static final byte LIST_NEARBY = 2;
    private static final byte LIST_TEAM = 3;
    private static final byte LIST_CRAFT = 4;
    private static final byte LIST_SHOP = 5;
    private static final byte LIST_NPC_SKILLS = 6;
    private static final byte LIST_SET_BONUS = 8;
    private static final byte LIST_SALES = 9;

    /** Object kind of the team members (listObjects, itemsFor, getUnits). */
    private static final int KIND_TEAM = 7;

    /** featureFlags bits the server sends with PLAYER_INFO (64 trade platform, 128 invite code). */
    private static final int FEATURE_SHARPENING = 1;
    private static final int FEATURE_ACTIVITY = 2;
    private static final int FEATURE_ONLINE_REWARD = 4;
    private static final int FEATURE_NEWS = 8;
    private static final int FEATURE_REFINING = 16;
    private static final int FEATURE_BONUS = 32;
    /** The helper ("Помощник", command 11318): its HUD tile. */
    private static final int FEATURE_HELPER = 256;
    private static final int FEATURE_BATTLE = 512;
    private static final int FEATURE_TRADE = 1024;
    private static final int FEATURE_MAIL = 2048;
    private static final int FEATURE_RAID = 4096;
    private static final int FEATURE_ARENA = 8192;
    private static final int FEATURE_MISSION = 16384;
    private static final int FEATURE_ALLIANCE = 32768;

    /** Level from which equipment can be decomposed. */
    private static final int DECOMPOSE_LEVEL = 30;
    /** At most this many items wait in the decomposition list. */
    private static final int DECOMPOSE_MAX = 30;
    /** Game mode 2: the bag lists the mall entry. */
    private static final int MODE_MERCHANT = 2;

    /** Game mode of the system page (0 normal, 1, 2 merchant, 4 guided). */
    private static int gameMode;
    /** Guide phase or step reached; a step counts only right after the one before. */
    static int guideStep;
    /** Guide step a quest asked for (Quest3), taken by processPendingStep. */
    private static int pendingStep;
    /** Target of the current menus (setTarget, setSelectedUnit); -1 = none. */
    private static int targetId = -1;
    /** Walk target of goTo on another map; 0 = none. */
    private static int goalMapId;
    private static int goalX;
    private static int goalY;
    /** The character the player follows (followUnit), or null. */
    public static GameObject followed;
    /** Set bonuses by set id (short[] groups of pieces, effect, value, VIP only). */
    private static final Hashtable setBonuses = new Hashtable();

    private GameState()
    {
    }

    public static void requestState(int state)
    {
        pendingState = state;
    }

    public static int pollStateChange()
    {
        int state = pendingState;
        pendingState = 0;
        return state;
    }

    public static void update()
    {
        // an alert stops by itself after its time
        if (alerting && System.currentTimeMillis() > alertEnd)
        {
            setAlerting(false);
        }
    }

    /**
     * Per world frame (state 20), before the player's movement and the map update: keeps the
     * position and the last map outside instances, starts a goTo walk once its map is shown (the
     * steps themselves run in GameMap.update) and asks about a waiting invitation once.
     */
    public static void updateWorld()
    {
        if (player == null)
        {
            return;
        }
        int mapId = getMapId();
        if (!ConstantTables.isRange30000(mapId))
        {
            lastMapId = mapId;
        }
        posX = player.getTileX();
        posY = player.getTileY();
        if (goalMapId != 0 && gameMap != null && gameMap.mapId == goalMapId && !isChangingMap()
                && gameMap.hasState(GameMap.STATE_STARTED))
        {
            goalMapId = 0;
            gameMap.moveTo(player, posX, posY, goalX, goalY, 6);
        }
        if (followed != null && gameMap != null && gameMap.findObject(followed.getId()) != followed)
        {
            // the map's contents came again (SYNC): the one followed where it stands now, or none
            followed = gameMap.findObject(followed.getId());
        }
        else if (followed != null && gameMap != null && player.hasNoPath()
                && Math.abs(followed.getTileX() - posX) + Math.abs(followed.getTileY() - posY) > 1)
        {
            gameMap.moveTo(player, posX, posY, followed.getTileX(), followed.getTileY(), getFollowSpeed(player));
        }
        ClientState invite = ClientState.pendingInvite;
        if (invite != null && !ClientState.inviteShown && !ScreenPanel.hasCurrent())
        {
            ClientState.inviteShown = true;
            short answer = ScreenPanel.showDialogTyped(StringTable.getString(15), invite.text, 3);
            NetClient.post(NetClient.buildRequest(invite.requestId, (byte) (answer == 10 ? 1 : 2)));
            onRequestSent(invite.requestId);
        }
    }

    /** The player's team of the last PARTY push, its leader first: its army (getUnits). */
    private static ItemGroup party;

    /**
     * PARTY push (21014, ItemGroup.read): the player's team, its leader first. The player's group
     * becomes the leader's id (-1 without a team), which the team menus go by.
     */
    public static void readParty(Packet p)
    {
        party = ItemGroup.read(p);
        if (player != null)
        {
            player.setGroupId(party.entries.isEmpty() ? -1 : party.firstId());
        }
    }

    /**
     * PLAYER_INFO push (21015, after the ENTER_GAME reply): the character's profile
     * (Player.readInfo), then i featureFlags, i cityCount (the cities the role owns). Builds the
     * logged-in character; its items follow in the ITEMS push (Inventory.read), until then its
     * containers are one empty Inventory.
     */
    public static void readPlayerInfo(Packet p)
    {
        Player character = Player.readInfo(p, null);
        featureFlags = p.readInt();
        character.cityCount = p.readInt();
        SharpeningService.enabled = ListUtil.hasBit(FEATURE_SHARPENING, featureFlags);
        Inventory items = new Inventory();
        character.inventory = items;
        character.equipment = items;
        character.storage = items;
        character.vipItems = items;
        character.stall = new Stall();
        player = character;
        playerName = character.getName();
        posX = character.getTileX();
        posY = character.getTileY();
        nearbyPlayers = new Vector();
    }

    public static boolean isChangingMap()
    {
        return isFlagSet(81);
    }

    public static void clearSession()
    {
        player = null;
        gameMap = null;
        equipData = null;
        pickedEquip = null;
        items = null;
        bagItems = null;
        specialItems = null;
        absorbItems = null;
        shelfItems = null;
        tradeItems = null;
        nearbyPlayers = null;
        followed = null;
        channels = null;
        pendingList = null;
        pendingItem = null;
        pendingTarget = null;
        serverFlags.clear();
        targetId = -1;
        goalMapId = 0;
        pendingStep = 0;
        setBonuses.clear();
    }

    public static boolean hasSavedAccount()
    {
        return !ListUtil.isEmpty(account);
    }

    /**
     * The server list of state 8, asked from the server the JAD property "server" names
     * (SERVER_LIST 20022 -> b n, n x (S name, S host, i port, b status, B captcha)); that server
     * alone when it gives none.
     */
    public static void loadServerList()
    {
        Constants.servers = new Vector();
        String host = NetClient.defaultHost();
        int port = NetClient.defaultPort();
        NetClient.host = host;
        NetClient.port = port;
        Packet reply;
        if (NetClient.send(new Packet(20022)) && (reply = NetClient.receive()) != null)
        {
            int n = reply.readByte();
            for (int i = 0; i < n; i++)
            {
                Constants server = new Constants(reply.readString(), reply.readString(), reply.readInt());
                server.status = reply.readByte();
                server.captcha = reply.readBoolean();
                Constants.servers.addElement(server);
            }
        }
        if (Constants.servers.isEmpty())
        {
            Constants.servers.addElement(new Constants(host, host, port));
        }
    }

    public static void cleanupServerList()
    {
        Constants.servers = null;
    }

    public static int getRoleId()
    {
        return roleId;
    }

    public static void selectRole(int id)
    {
        roleId = id;
    }

    public static int getMapId()
    {
        return NetClient.currentMapId;
    }

    public static void setAlerting(boolean on)
    {
        alerting = on;
        if (on)
        {
            alertEnd = System.currentTimeMillis() + 3000;
            GameMIDlet.display.vibrate(500);
        }
        else
        {
            GameMIDlet.display.vibrate(0);
        }
    }

    /** Redraws what shows the player's stats: the HUD (hud) and the open bag panel (players). */
    public static void refreshStatus(boolean hud, boolean players)
    {
        if (hud && MainScreen.panel != null)
        {
            ScreenPanel.refreshHud(MainScreen.panel);
            ScreenPanel.updateStatsPanel(MainScreen.panel, (byte) 0, true);
        }
        if (players && player != null)
        {
            ScreenPanel.updatePanel(ScreenPanel.findById(2), player, false);
        }
    }

    /** After a battle step: the HUD (hud) and the stats of the panel the fight is shown on (players). */
    public static void refreshPlayers(boolean hud, boolean players)
    {
        if (hud && MainScreen.panel != null)
        {
            ScreenPanel.refreshHud(MainScreen.panel);
        }
        if (players)
        {
            ScreenPanel panel = getTeamPanel();
            ScreenPanel.updateStatsPanel(panel != null ? panel : MainScreen.panel, (byte) 0, true);
        }
    }

    /** Asks the server for all the player's stats and items again (SYNC mask 1), then redraws. */
    public static void refresh(boolean hud, boolean players)
    {
        NetClient.post(NetClient.createRequest(1, false));
        refreshStatus(hud, players);
    }

    public static ScreenPanel getTeamPanel()
    {
        return gameMap != null ? gameMap.getPanel() : null;
    }

    public static boolean hasFlag(int mask)
    {
        return ListUtil.hasBit(mask, clientFlags);
    }

    public static void setFlag(boolean on, int mask)
    {
        clientFlags = ListUtil.setBit(on, mask, clientFlags);
    }

    public static boolean isFlagSet(int id)
    {
        return serverFlags.containsKey(new Integer(id));
    }

    public static void setServerFlag(int id, boolean on)
    {
        if (on)
        {
            serverFlags.put(new Integer(id), Boolean.TRUE);
        }
        else
        {
            serverFlags.remove(new Integer(id));
        }
    }

    public static void setOption(boolean on, int mask)
    {
        Settings.setOptions(ListUtil.setBit(on, mask, Settings.getOptions()));
    }

    /** Game mode of the system page (0 normal, 1, 2 merchant: the bag lists the mall, 4 guided). */
    public static void setMode(int mode)
    {
        gameMode = mode;
        MainCanvas.queueCommand(2, true);
    }

    /**
     * Sets or clears a status bit of the character (8192 mail, 16384 character, 32768 location:
     * the HUD marks news there until the screen is opened); the HUD is redrawn.
     */
    public static void setPlayerFlag(Player target, int flag, boolean on)
    {
        if (target == null)
        {
            return;
        }
        target.status = ListUtil.setBit(on, flag, target.status);
        MainCanvas.queueCommand(2, true);
    }

    /**
     * The screen the player is on, for the guide (2 a list, 8 the bag, 21 the attribute page); the
     * guide of a phase is shown once (kept in the Settings flags).
     */
    public static void setPhase(int phase)
    {
        guideStep = phase;
        raiseGuide(phase);
    }

    /** Raises the guide of the step unless it was shown before; true when it is raised now. */
    private static boolean raiseGuide(int step)
    {
        if (step <= 0 || step >= 32 || Settings.isFlagSet(1 << step))
        {
            return false;
        }
        Settings.setFlag(true, 1 << step);
        Guide.pending = true;
        return true;
    }

    /** Moves the running guide on to the step, only from the step right before it. */
    public static void advanceGuide(int step)
    {
        if (step != guideStep + 1)
        {
            return;
        }
        guideStep = step;
        Guide.pending = true;
    }

    /** The guide step a quest event asks for (3 a hidden quest starts, 7 a quest is handed in). */
    public static void setPendingStep(int step)
    {
        pendingStep = step;
    }

    /** Takes the pending step; true when its guide is raised now and replaces the quest's follow-up. */
    public static boolean processPendingStep()
    {
        int step = pendingStep;
        pendingStep = 0;
        return raiseGuide(step);
    }

    /**
     * Switches auto-fight: on with the player's auto skill (14009 b inBattle, i skillId; one is
     * chosen on the skill list first), off with 14010 b inBattle.
     */
    public static void setAutoFight(boolean on)
    {
        if (player == null)
        {
            return;
        }
        int skillId = player.autoSkillId;
        if (on && skillId <= 0)
        {
            ScreenPanel.openWarnDialog("Сначала выберите навык автобоя в списке навыков.");
            return;
        }
        Packet request = new Packet(on ? 14009 : 14010);
        request.write((byte) (MainCanvas.state == 30 || MainCanvas.state == 31 ? 1 : 0));
        if (on)
        {
            request.write(skillId);
        }
        if (!NetClient.send(request) || NetClient.receive() == null)
        {
            return;
        }
        player.autoSkillId = on ? skillId : -1;
        ScreenPanel.openWarnDialog(on ? "Автобой включен" : "Автобой выключен");
    }

    /** The player's military rank reaches the permission (1 = may manage the alliance). */
    public static boolean hasPermission(byte permission)
    {
        return player != null && Player.MILITARY_RANK >= permission;
    }

    /** The player's level allows decomposing equipment. */
    public static boolean checkLevel()
    {
        return player != null && player.getLevel() >= DECOMPOSE_LEVEL;
    }

    /** A request is waiting for its reply or the map is changing. */
    public static boolean isBusy()
    {
        return NetClient.busy || isChangingMap();
    }

    public static boolean isMerchantMode()
    {
        return gameMode == MODE_MERCHANT;
    }

    /** The bag offers decomposition: the server runs it and the player's level allows it. */
    public static boolean hasBagOpen()
    {
        return hasRefining() && checkLevel();
    }

    /** The recharge activity entry (11353) of the main menu and the system menu. */
    public static boolean hasActivity()
    {
        return ListUtil.hasBit(FEATURE_ACTIVITY, featureFlags);
    }

    public static boolean hasOnlineReward()
    {
        return ListUtil.hasBit(FEATURE_ONLINE_REWARD, featureFlags);
    }

    public static boolean hasNews()
    {
        return ListUtil.hasBit(FEATURE_NEWS, featureFlags);
    }

    /** The server runs equipment decomposition. */
    public static boolean hasRefining()
    {
        return ListUtil.hasBit(FEATURE_REFINING, featureFlags);
    }

    /** A bonus event runs: the bag lists its entry. */
    public static boolean isBonusActive()
    {
        return ListUtil.hasBit(FEATURE_BONUS, featureFlags);
    }

    public static boolean isConnected()
    {
        return NetClient.session != null;
    }

    public static boolean isHelperOpen()
    {
        return ListUtil.hasBit(FEATURE_HELPER, featureFlags);
    }

    public static boolean isBattleOpen()
    {
        return ListUtil.hasBit(FEATURE_BATTLE, featureFlags);
    }

    public static boolean isTradeOpen()
    {
        return ListUtil.hasBit(FEATURE_TRADE, featureFlags);
    }

    public static boolean isMailOpen()
    {
        return ListUtil.hasBit(FEATURE_MAIL, featureFlags);
    }

    public static boolean isRaidOpen()
    {
        return ListUtil.hasBit(FEATURE_RAID, featureFlags);
    }

    public static boolean isArenaOpen()
    {
        return ListUtil.hasBit(FEATURE_ARENA, featureFlags);
    }

    public static boolean isMissionOpen()
    {
        return ListUtil.hasBit(FEATURE_MISSION, featureFlags);
    }

    public static boolean isAllianceOpen()
    {
        return ListUtil.hasBit(FEATURE_ALLIANCE, featureFlags);
    }

    public static int getPlayerId()
    {
        return player == null ? -1 : player.getId();
    }

    /** The VIP card (slot 17) is there and has not run out. */
    public static boolean isVip(Player target)
    {
        if (target == null || target.inventory == null)
        {
            return false;
        }
        Item2 card = target.inventory.getItem(17);
        return card != null && card.expireTime > System.currentTimeMillis();
    }

    /** VIP now, or a VIP level from before. */
    public static boolean hasVip(Player target)
    {
        return isVip(target) || target != null && target.getVipLevel() > 0;
    }

    /** VIP now with a VIP level: the VIP-only set bonuses count. */
    public static boolean hasVipPrivilege(Player target)
    {
        return isVip(target) && target.getVipLevel() > 0;
    }

    /** Was VIP, but the card has run out. */
    public static boolean isVipRestricted(Player target)
    {
        return target != null && target.getVipCount() > 0 && !isVip(target);
    }

    public static int getCurrentCityId()
    {
        return currentCityId;
    }

    public static int getRegionId()
    {
        return player == null ? 0 : player.getRegionId();
    }

    /** Where the player is: the current map (null while none is loaded). */
    public static Object getLocation()
    {
        return gameMap;
    }

    /** Pixels per step of a follower: faster when the one it stands for rides. */
    public static byte getFollowSpeed(GameObject follower)
    {
        Player rider = follower instanceof Player ? (Player) follower : player;
        return (byte) (rider != null && rider.isMounted() ? 8 : 4);
    }

    /** The logged-in character or the map object with the id; null when there is none. */
    public static GameObject findObject(int id)
    {
        if (player != null && player.getId() == id)
        {
            return player;
        }
        return gameMap != null ? gameMap.findObject(id) : null;
    }

    /** The player the menus act on (setTarget / setSelectedUnit), or null. */
    public static Player getTarget()
    {
        GameObject target = findObject(targetId);
        return target instanceof Player ? (Player) target : null;
    }

    public static void setTarget(int id)
    {
        targetId = id;
    }

    /** Makes the unit the target and marks it on the map (-1 clears the mark). */
    public static void setSelectedUnit(int id)
    {
        GameObject old = findObject(targetId);
        if (old != null)
        {
            old.updateCell(false);
        }
        targetId = id;
        GameObject unit = findObject(id);
        if (unit != null)
        {
            unit.updateCell(true);
        }
    }

    /** Gives up the arena challenge slot of the troop: 14538 with the negated id. */
    public static void releasePlayerSlot(int id)
    {
        Packet request = new Packet(14538);
        request.write(-id);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
        {
            return;
        }
        if (reply.readByte() < 0)
        {
            ScreenPanel.openWarnDialog(reply.readString());
        }
    }

    /** Asks to join the team of the player with the id. */
    public static void joinTeam(int id)
    {
        String message = worldOp(W_JOIN_TEAM, id, 0);
        if (!ListUtil.isEmpty(message))
        {
            ScreenPanel.openWarnDialog(message);
        }
    }

    /**
     * The player follows the target: the server is told (20601), and while the target stays on
     * the map the player walks up to it whenever it is more than a tile away (updateWorld). The
     * followed target picked again is no longer followed.
     */
    public static void followUnit(GameObject target)
    {
        if (player == null || target == null || target == player)
        {
            return;
        }
        if (followed == target)
        {
            followed = null;
        }
        else if (NetClient.send(NetClient.createFollowRequest(target.getId())))
        {
            followed = target;
        }
    }

    /** Rows of the players page: the team members (kind 7) or the players around (kept). */
    public static Vector itemsFor(int kind)
    {
        if (kind == KIND_TEAM)
        {
            return listObjects(kind);
        }
        Vector around = readObjects(LIST_NEARBY, kind);
        nearbyPlayers = around;
        return around;
    }

    /** The members of the player's team (kind 7) or the players around, without the player. */
    public static Vector listObjects(int kind)
    {
        Vector list = readObjects(kind == KIND_TEAM ? LIST_TEAM : LIST_NEARBY, kind);
        for (int i = list.size() - 1; i >= 0; i--)
        {
            GameObject member = (GameObject) list.elementAt(i);
            if (member.getId() == getPlayerId())
            {
                list.removeElementAt(i);
            }
            else if (kind == KIND_TEAM && player != null)
            {
                // the members share the player's group: the leader's id
                member.setGroupId(player.getGroupId());
            }
        }
        return list;
    }

    /** The player's units of the kind (the army page): the team (kind 7) of the PARTY push, the player among them. */
    public static Vector getUnits(int kind)
    {
        return kind == KIND_TEAM && party != null ? party.entries : new Vector();
    }

    /** The bag items that fit the equipment slot. */
    public static Vector listFor(byte scope)
    {
        Vector list = new Vector();
        if (player == null || player.inventory == null)
        {
            return list;
        }
        for (int slot = Inventory.EQUIP_END; slot < Inventory.BAG_END; slot++)
        {
            Item2 item = player.inventory.getItem(slot);
            if (item != null && item.isEquipment() && item.isInGroup(scope))
            {
                list.addElement(item);
            }
        }
        return list;
    }

    /** What the craft shop makes (LIST_REQUEST kind 4: R1 records). */
    public static Vector listCraftItems()
    {
        return readItems(LIST_CRAFT);
    }

    /** What the NPC shop sells (LIST_REQUEST kind 5: R1 records). */
    public static Vector listShopItems()
    {
        return readItems(LIST_SHOP);
    }

    /** The rows the open list screen shows. */
    public static void setRecords(Vector records)
    {
        items = records;
    }

    /** Sorts items by required level, then quality, then id (insertion sort, stable). */
    public static void sortItems(Vector list)
    {
        if (list == null)
        {
            return;
        }
        for (int i = 1; i < list.size(); i++)
        {
            Item2 item = (Item2) list.elementAt(i);
            int j = i;
            while (j > 0 && compareItems((Item2) list.elementAt(j - 1), item) > 0)
            {
                j--;
            }
            if (j != i)
            {
                list.removeElementAt(i);
                list.insertElementAt(item, j);
            }
        }
    }

    private static int compareItems(Item2 a, Item2 b)
    {
        if (a.requiredLevel != b.requiredLevel)
        {
            return a.requiredLevel - b.requiredLevel;
        }
        if (a.rarity != b.rarity)
        {
            return a.rarity - b.rarity;
        }
        return a.itemId - b.itemId;
    }

    /** The chat channels (LIST_REQUEST kind 1: S category, S name, i amount) into channels. */
    public static void loadChannels()
    {
        Vector list = new Vector();
        Packet reply = list(LIST_CHANNELS, 0);
        int n = reply == null ? 0 : reply.readShort();
        for (int i = 0; i < n; i++)
        {
            Drop channel = new Drop();
            channel.category = reply.readString();
            channel.name = reply.readString();
            channel.amount = reply.readInt();
            list.addElement(channel);
        }
        channels = list;
    }

    /** Menu labels of the entries: an item's coloured name, "Return" for a null entry. */
    public static String[] toLabels(Vector entries, boolean withIcon)
    {
        String[] labels = new String[entries.size()];
        for (int i = 0; i < labels.length; i++)
        {
            Object entry = entries.elementAt(i);
            if (entry == null)
            {
                labels[i] = StringTable.getString(4);
            }
            else if (entry instanceof Item2)
            {
                labels[i] = ((Item2) entry).getColoredName(withIcon);
            }
            else
            {
                labels[i] = entry.toString();
            }
        }
        return labels;
    }

    /**
     * The skills an NPC teaches (LIST_REQUEST kind 6: R3, s level limit): {Vector skills,
     * Hashtable skill id -> Integer limit}.
     */
    public static Object[] loadPage(int npcId)
    {
        Vector skills = new Vector();
        Hashtable limits = new Hashtable();
        Packet reply = list(LIST_NPC_SKILLS, npcId);
        int n = reply == null ? 0 : reply.readShort();
        for (int i = 0; i < n; i++)
        {
            Skill skill = Skill.readSkillFull(reply);
            skills.addElement(skill);
            limits.put(new Integer(skill.id), new Integer(reply.readShort()));
        }
        return new Object[] { skills, limits };
    }

    /** The skill with the id at the level, else with the id at any level; null when none. */
    public static Skill findSkill(Vector skills, short id, byte level)
    {
        Skill found = null;
        for (int i = 0; skills != null && i < skills.size(); i++)
        {
            Skill skill = (Skill) skills.elementAt(i);
            if (skill == null || skill.id != id)
            {
                continue;
            }
            if (skill.level == level)
            {
                return skill;
            }
            if (found == null)
            {
                found = skill;
            }
        }
        return found;
    }

    /**
     * The bonuses of an equipment set, four values each (pieces, effect id, value, VIP only); asked
     * once per set (LIST_REQUEST kind 8: s pieces, s effect, s value, b vipOnly).
     */
    public static short[] getSetBonuses(int setId)
    {
        Integer key = new Integer(setId);
        short[] bonuses = (short[]) setBonuses.get(key);
        if (bonuses != null)
        {
            return bonuses;
        }
        Packet reply = list(LIST_SET_BONUS, setId);
        if (reply == null)
        {
            return null;
        }
        int n = reply.readShort();
        bonuses = new short[n * 4];
        for (int i = 0; i < n; i++)
        {
            bonuses[i * 4] = reply.readShort();
            bonuses[i * 4 + 1] = reply.readShort();
            bonuses[i * 4 + 2] = reply.readShort();
            bonuses[i * 4 + 3] = reply.readByte();
        }
        setBonuses.put(key, bonuses);
        return bonuses;
    }

    /** The cost {gold, aurea, copper} of {coin (11 gold, 12 aurea, 13 copper), amount}. */
    public static int[] computeCost(int[] request)
    {
        return computeCost(request, 0);
    }

    /** As computeCost(request), the amount capped at extra when extra is positive. */
    public static int[] computeCost(int[] request, int extra)
    {
        int[] cost = new int[3];
        int coin = request[0] - 11;
        int amount = request[1];
        if (extra > 0 && amount > extra)
        {
            amount = extra;
        }
        if (coin >= 0 && coin < cost.length && amount > 0)
        {
            cost[coin] = amount;
        }
        return cost;
    }

    /** One star per star level; the first binding of them (bound stars) in yellow. */
    public static String formatStars(byte binding, byte level)
    {
        StringBuffer bound = new StringBuffer();
        StringBuffer rest = new StringBuffer();
        for (int i = 0; i < level; i++)
        {
            (i < binding ? bound : rest).append('\u2605');
        }
        if (bound.length() == 0)
        {
            return rest.toString();
        }
        return ColorText.colorize(bound.toString(), 0xFFFF00) + rest.toString();
    }

    /** Frame of a check icon in Effects.iconBase: two frames per kind, the selected one second. */
    public static int pickIcon(boolean selected, byte kind)
    {
        return kind * 2 + (selected ? 1 : 0);
    }

    /** The player's plain attributes, one per line (the status menu). */
    public static String getAttributeText()
    {
        if (player == null)
        {
            return "";
        }
        StringBuffer text = new StringBuffer();
        text.append("HP: ").append(player.hp).append('/').append(player.maxHp);
        text.append("\nMP: ").append(player.getStat(3)).append('/').append(player.getStat(30));
        text.append("\nСила: ").append(player.getStrength());
        text.append("\nТелосложение: ").append(player.constitution);
        text.append("\nЛовкость: ").append(player.agility);
        text.append("\nИнтеллект: ").append(player.intelligence);
        text.append("\nВосприятие: ").append(player.perception);
        return text.toString();
    }

    /** Tip of a consumable: its coloured name, how many the player has, then its description. */
    public static String getConsumableInfo(Item2 item)
    {
        int count = player == null ? 0 : player.getItemCount(item.itemId);
        return item.getColoredName(true) + " x" + count + "\n" + item.describeFull(player, -1, false);
    }

    /** Frame of a grade (0..5) in Images.gradeFrames: the small icons first, then the large. */
    public static int gradeFrame(boolean small, int grade)
    {
        if (grade < 0)
        {
            grade = 0;
        }
        else if (grade > 5)
        {
            grade = 5;
        }
        return small ? grade : grade + 6;
    }

    /** Equips the item (item menu 11096). */
    public static boolean canUse(Player owner, Item2 item)
    {
        return itemOp(OP_EQUIP, item, 0);
    }

    /** Binds the equipment to the player after a confirmation (item menu 11097). */
    public static boolean canDrop(Player owner, Item2 item)
    {
        return confirmed("Привязанное оборудование нельзя передать. Привязать %U?", item) && itemOp(OP_BIND, item, 0);
    }

    /** Throws the item away after a confirmation (item menu 11102). */
    public static boolean canStack(Player owner, Item2 item)
    {
        return confirmed("Выбросить %U?", item) && Platform.isReady() && itemOp(OP_DISCARD, item, 0);
    }

    /** Takes the equipment off (item menu 11103). */
    public static boolean canRepair(Player owner, Item2 item)
    {
        return itemOp(OP_UNEQUIP, item, 0);
    }

    /** Sells the whole stack after a confirmation (item menu 11191). */
    public static boolean canSocket(Player owner, Item2 item)
    {
        return confirmed("Продать %U?", item) && Platform.isReady()
                && EquipItemData.tryApplyItem(owner, item, item.tier > 0 ? item.tier : 1);
    }

    /** Uses one piece of the item; with check an item that ran out is refused first. */
    public static boolean canUseOnce(Player owner, Item2 item, boolean check)
    {
        if (check && item.isExpired())
        {
            ScreenPanel.openWarnDialog("Срок действия предмета истек.");
            return false;
        }
        return useItem(owner, item, true);
    }

    /** Puts the item on the stall shelf (bagItems) at the price the player enters (11107). */
    public static boolean canSplit(Item2 item, ScreenPanel panel)
    {
        int price = askPrice(item);
        if (price <= 0)
        {
            return false;
        }
        if (bagItems == null)
        {
            bagItems = new Vector();
        }
        item.price = price;
        item.setOnShelf(true);
        bagItems.addElement(item);
        return true;
    }

    /** The price the player enters for the item; -1 when cancelled or not a number. */
    private static int askPrice(Item2 item)
    {
        Packet values = Calculator.submit(Calculator.prompt(0, item.name, "Цена:", String.valueOf(item.price), 9,
                TextField.NUMERIC));
        return values == null ? -1 : ListUtil.parseInt(values.readString(), -1);
    }

    /** Takes the item off the stall shelf (11108). */
    public static boolean canMark(Item2 item)
    {
        if (bagItems == null || !bagItems.removeElement(item))
        {
            return false;
        }
        item.setOnShelf(false);
        return true;
    }

    /** Changes the price of an item on the stall shelf (11109). */
    public static boolean isUsable(Item2 item)
    {
        int price = askPrice(item);
        if (price <= 0)
        {
            return false;
        }
        item.price = price;
        return true;
    }

    /** Sorts the bag (11116) and redraws the bag panel. */
    public static boolean canOpen(ScreenPanel panel)
    {
        if (!itemOp(OP_SORT, null, 0))
        {
            return false;
        }
        ScreenPanel.updatePanel(panel, player, false);
        return true;
    }

    /** Puts the item into the storage (mark 1, 11111) or takes it out (mark 0, 11112). */
    public static boolean applyMark(Player owner, Item2 item, int mark)
    {
        return itemOp(mark == 1 ? OP_STORE : OP_UNSTORE, item, 0);
    }

    /** Puts the item into the VIP storage (mode 1, 11192) or takes it out (mode 0, 11193). */
    public static boolean socketItem(Player owner, Item2 item, int mode)
    {
        return itemOp(mode == 1 ? OP_VIP_STORE : OP_VIP_UNSTORE, item, 0);
    }

    /**
     * Uses the item: equipment that can be identified is appraised (11099; the appraisal menu
     * opens), any other item is used on the target (a GameObject) or by itself, with confirm after
     * the player agrees. True when it was done.
     */
    public static boolean tryUse(ScreenPanel panel, Player owner, Item2 item, Object target, boolean confirm)
    {
        if (item == null || owner == null)
        {
            return false;
        }
        if (item.isIdentifiable())
        {
            return EquipItemData.open(panel, item, 0, null);
        }
        if (confirm && !confirmed("Использовать %U?", item))
        {
            return false;
        }
        if (target instanceof GameObject)
        {
            return itemOp(OP_USE_ON, item, ((GameObject) target).getId());
        }
        return useItem(owner, item, true);
    }

    /**
     * The gem menu of an equipment (11100): the dialog of type 1 over the item menu, with the
     * equipment's gem and the player's gems (ScreenPanel.showInlayDialog); a gem picked there is
     * set (ActionHandler.dispatchAction type 1).
     */
    public static void useItemOn(Player owner, Item2 item, ScreenPanel panel)
    {
        if (owner == null || item == null)
        {
            return;
        }
        ScreenPanel menu = ScreenPanel.createTitledStyled(null, null, null, ActionHandler.getInstance(), (byte) 1, panel);
        if (menu != null)
        {
            menu.setData(item);
            ScreenPanel.showInlayDialog(menu, owner, null, true);
        }
    }

    /** Uses the item from a list (11118); the list is refreshed after a use. */
    public static boolean useItem(Item2 item, ScreenPanel panel)
    {
        if (!useItem(player, item, true))
        {
            return false;
        }
        if (panel != null)
        {
            panel.notifyHandler(50);
        }
        return true;
    }

    /** Uses the item; consume uses up one piece (ITEM_OP use, arg 1) rather than applying it. */
    public static boolean useItem(Player owner, Item2 item, boolean consume)
    {
        return itemOp(OP_USE, item, consume ? 1 : 0);
    }

    /** Uses the item on another item (its slot) or on a pet (its id). */
    public static boolean useItem(Player owner, Item2 item, boolean consume, Item2 paginator, ComposeRequest locator)
    {
        int target = paginator != null ? paginator.useType : locator != null ? locator.getId() : -1;
        return itemOp(OP_USE_ON, item, target);
    }

    /** Adds the item to the decomposition list (on, 11181) or takes it out (11180). */
    public static void setItemFlag(ScreenPanel panel, Item2 item, boolean on)
    {
        if (specialItems == null)
        {
            specialItems = new Vector();
        }
        if (on)
        {
            if (specialItems.size() >= DECOMPOSE_MAX)
            {
                ScreenPanel.openWarnDialog("Разложить можно не более " + DECOMPOSE_MAX + " предметов!");
                return;
            }
            if (!specialItems.contains(item))
            {
                specialItems.addElement(item);
            }
        }
        else
        {
            specialItems.removeElement(item);
        }
        item.setNoDrop(on);
        panel.notifyHandler(50);
    }

    /** Changes the state of the equipment (state 1: star-up, 11190); the panel is redrawn. */
    public static void setItemState(ScreenPanel panel, Item2 item, byte state, boolean refresh)
    {
        if (itemOp(OP_STATE, item, state) || refresh)
        {
            ScreenPanel.updatePanel(panel, player, false);
        }
    }

    /** Raises the item to the level picked in the list. */
    public static void applyLevel(Player owner, Item2 item, byte level)
    {
        itemOp(OP_LEVEL, item, level);
    }

    /** Upgrades the item of the menu (receipt) with the picked one (menu type 50). */
    public static void applyUpgrade(Item2 update, Item2 receipt, ScreenPanel panel)
    {
        if (receipt == null || !itemOp(OP_UPGRADE, receipt, update.useType))
        {
            panel.markDirty();
            return;
        }
        ScreenPanel.pop(panel);
        ScreenPanel.updatePanel(panel.getParent(), player, false);
    }

    /** Takes the gem of the equipment out to set another one ("宝石替换"). */
    public static void replaceGem(Item2 equip, ScreenPanel panel)
    {
        if (equip != null && itemOp(OP_GEM_REPLACE, equip, 0))
        {
            ScreenPanel.updatePanel(panel, player, false);
        }
    }

    /** Sets the gem into the equipment; the server's result text goes into report. */
    public static void inlay(Player owner, Item2 equip, Item2 gem, StringBuffer report)
    {
        String message = sendOp(itemRequest(OP_INLAY, equip, gem.useType));
        report.append(message == null ? "Не удалось инкрустировать." : message);
    }

    /** Uses the consumable on the target of the list (menu type 27); the list is refreshed. */
    public static void useConsumable(ScreenPanel panel, Object target, Item2 item)
    {
        int id = target instanceof GameObject ? ((GameObject) target).getId() : -1;
        if (itemOp(OP_USE_ON, item, id))
        {
            panel.notifyHandler(50);
        }
    }

    /** The full description of the item (11117), asked from the server (20018, R1d). */
    public static void showItemInfo(Item2 item, ScreenPanel panel)
    {
        Item2 details = item;
        Packet reply;
        if (NetClient.send(NetClient.createItemInfoRequest(item.itemId)) && (reply = NetClient.receive()) != null)
        {
            details = new Item2();
            Item2.readDetails(details, reply);
            details.useType = item.useType;
            details.tier = item.tier;
        }
        ScreenPanel.showInfo(panel, details, details.getColoredName(true));
    }

    /** Throws the item away from a list (11119); the list is refreshed. */
    public static void discardItem(Item2 item, ScreenPanel panel)
    {
        if (canStack(player, item) && panel != null)
        {
            panel.notifyHandler(50);
        }
    }

    /** Buys one of the item-mall entry after its price is confirmed (shop list type 1). */
    public static void useEquip(EquipItemData equip, ScreenPanel panel)
    {
        if (equip != null && confirmed("Купить %U за " + equip.getPriceText() + "?", equip)
                && EquipItemData.tryApply(player, equip, 1, panel))
        {
            panel.notifyHandler(108);
        }
    }

    /** The shop item's description under its price (scene 201, 11183). */
    public static void showEquipItem(ScreenPanel panel, EquipItemData equip)
    {
        if (equip != null)
        {
            ScreenPanel.showInfo(panel, equip, equip.getPriceText());
        }
    }

    /** Buys one of the shop item (scene 201, 11184). */
    public static void useEquipItem(ScreenPanel panel, EquipItemData equip)
    {
        if (EquipItemData.tryApply(player, equip, 1, panel))
        {
            panel.markDirty();
        }
    }

    /** Compares the shop item with the one the player wears (scene 201, 11187). */
    public static void inspectEquipItem(ScreenPanel panel, EquipItemData equip)
    {
        if (equip == null)
        {
            return;
        }
        String text = Player.getComparison(player, equip);
        ScreenPanel.showMessage(panel, text != null ? text : equip.describeFull(player, -1, true));
    }

    /**
     * Menu of a composition (type 45, its parts and costs shown): confirming (string 23) composes
     * the request's recipe from the item (ITEM_OP compose, arg the recipe id); the composition
     * screen is then refreshed.
     */
    public static void handleComposeMenu(String label, ScreenPanel panel, ComposeRequest request, Vector parts, Vector costs, Item2 item)
    {
        panel.markDirty();
        if (!label.equals(StringTable.getString(23)) || !Platform.isReady())
        {
            return;
        }
        if (itemOp(OP_COMPOSE, item, request.recipeId) && panel.getParent() != null)
        {
            panel.getParent().notifyHandler(50);
        }
    }

    /** Menu of an item for a pet (type 46): using it (string 8) uses it on the pet. */
    public static void handleComposeAction(String label, ComposeRequest request, Item2 item)
    {
        if (label.equals(StringTable.getString(8)))
        {
            useItem(player, item, true, null, request);
        }
    }

    /** Menu of a composition slot (type 48): put the item in (string 155) or take it out (154). */
    public static void handleComposeItem(ComposeRequest request, Item2 item, String label)
    {
        if (label.equals(StringTable.getString(155)))
        {
            request.item = item;
        }
        else if (label.equals(StringTable.getString(154)) && request.item == item)
        {
            request.item = null;
        }
    }

    /**
     * Menu of an item of a player (type 49): equip (72), take off (73), use (8), details (23),
     * discard (2) or sell (99); the owner's panel is redrawn after a change.
     */
    public static void handleItemCommand(ScreenPanel panel, Item2 item, String label, Player owner)
    {
        panel.markDirty();
        boolean changed = false;
        if (label.equals(StringTable.getString(72)))
        {
            changed = canUse(owner, item);
        }
        else if (label.equals(StringTable.getString(73)))
        {
            changed = canRepair(owner, item);
        }
        else if (label.equals(StringTable.getString(8)))
        {
            changed = useItem(owner, item, true);
        }
        else if (label.equals(StringTable.getString(23)))
        {
            showItemInfo(item, panel.getParent());
        }
        else if (label.equals(StringTable.getString(2)))
        {
            changed = canStack(owner, item);
        }
        else if (label.equals(StringTable.getString(99)))
        {
            changed = canSocket(owner, item);
        }
        if (changed)
        {
            ScreenPanel.updatePanel(panel.getParent(), owner, false);
        }
    }

    /** Appraises the equipment again ("continue", string 152); the new menu replaces panel. */
    public static void openItemMenu(ScreenPanel parent, Player owner, Item2 item, ScreenPanel panel, boolean compare)
    {
        if (compare && !confirmed("Оценить %U ещё раз?", item))
        {
            return;
        }
        ScreenPanel.pop(panel);
        EquipItemData.open(parent, item, 0, null);
    }

    /** Takes the city figures of the player's nation record (Condition checks them). */
    public static void applyBag(Bag bag)
    {
        if (bag == null)
        {
            return;
        }
        homeCityId = bag.id;
        cityProsperity = bag.score;
        cityMilitary = bag.attack;
        cityGrade = bag.rank;
        cityLevel = bag.level;
    }

    /** Gives the attribute points back (the recovery key); the character screens are redrawn. */
    public static void resetPlayer(Player target)
    {
        if (target != null && worldOp(W_RESET, target.getId(), 0) != null)
        {
            refreshStatus(true, true);
        }
    }

    /** Sends the pet of the slot out (mode 1: it fights); the pet panel is redrawn. */
    public static boolean assignPet(Player owner, byte slot, int mode, ComposeRequest pet, ScreenPanel panel)
    {
        if (!petOp(W_PET_ASSIGN, owner, slot, mode, panel))
        {
            return false;
        }
        owner.setCompanion(pet);
        return true;
    }

    private static boolean petOp(byte op, Player owner, byte slot, int mode, ScreenPanel panel)
    {
        if (owner == null || !Platform.isReady() || worldOp(op, slot, mode) == null)
        {
            return false;
        }
        ScreenPanel.updatePanel(panel, owner, false);
        return true;
    }

    /** Calls the pet of the slot back. */
    public static boolean unassignPet(Player owner, byte slot, ComposeRequest pet, ScreenPanel panel)
    {
        if (!petOp(W_PET_UNASSIGN, owner, slot, 0, panel))
        {
            return false;
        }
        if (owner.getCompanion() == pet)
        {
            owner.setCompanion(null);
        }
        return true;
    }

    /** Lets the pet of the slot go, after a confirmation. */
    public static boolean releasePet(Player owner, byte slot)
    {
        if (ScreenPanel.showDialogTyped(StringTable.getString(15), "Отпустить питомца?", 3) != 10)
        {
            return false;
        }
        return petOp(W_PET_RELEASE, owner, slot, 0, null);
    }

    /** Claims the reward (an Integer id); its message is shown. True when granted. */
    public static boolean grantReward(Player owner, Object rewardId, boolean claim)
    {
        if (owner == null || !(rewardId instanceof Integer))
        {
            return false;
        }
        String message = worldOp(W_CLAIM, ((Integer) rewardId).intValue(), claim ? 1 : 0);
        if (message == null)
        {
            return false;
        }
        if (message.length() > 0)
        {
            ScreenPanel.openWarnDialog(message);
        }
        return true;
    }

    /** A reward can be taken: the owner's bag has a free slot. */
    public static boolean meetsCondition(Player owner, Object rewardId)
    {
        return owner != null && owner.inventory != null && owner.inventory.getFreeSlots() > 0;
    }

    /** Only the logged-in character's own storage opens. */
    public static boolean canOpenStorage(Player owner)
    {
        return owner != null && owner == player && owner.storage != null;
    }

    /** The VIP storage needs VIP; otherwise the player is offered to become one. */
    public static boolean canOpenVipStorage(Player owner)
    {
        if (isVip(owner))
        {
            return true;
        }
        if (ScreenPanel.showDialogTyped(StringTable.getString(15), "VIP仓库只对VIP开放，是否开通VIP？", 3) == 10)
        {
            GameObject.openVipPanel();
        }
        return false;
    }

    /**
     * Asks for the storage under the key (STORAGE_REQUEST i key -> RESULT whose items block is a
     * full list with the capacities) before the storage screen shows it.
     */
    public static void syncStorage(Object key)
    {
        if (player == null)
        {
            return;
        }
        Packet request = new Packet(STORAGE_REQUEST);
        request.write(key instanceof Integer ? ((Integer) key).intValue() : 0);
        sendOp(request);
    }

    /**
     * Frees a stuck character (system menu "脱离卡死"): after a confirmation the server puts the
     * player on a free spot and the scene is loaded again.
     */
    public static void openArchive()
    {
        if (player == null
                || ScreenPanel.showDialogTyped(StringTable.getString(15), "Переместить персонажа в безопасное место?", 3) != 10)
        {
            return;
        }
        String message = worldOp(W_UNSTUCK, getMapId(), 0);
        if (message == null)
        {
            return;
        }
        enterScene((short) getMapId());
        if (message.length() > 0)
        {
            ScreenPanel.openWarnDialog(message);
        }
    }

    /**
     * The sales records of the player's stall (stall menu 11236; LIST_REQUEST kind 9: S line).
     */
    public static void openShop()
    {
        Packet reply = list(LIST_SALES, getPlayerId());
        int n = reply == null ? 0 : reply.readShort();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < n; i++)
        {
            text.append(i > 0 ? "\n" : "").append(reply.readString());
        }
        ScreenPanel.openNamedDialog(StringTable.getString(98), n > 0 ? text.toString() : "Продаж пока нет.");
    }

    /** The stall of the player the panel shows ("Договориться"). */
    public static void openShop(ScreenPanel panel)
    {
        Object owner = panel.getContent() != null ? panel.getContent().getData() : null;
        if (owner instanceof Player)
        {
            ScreenPanel.openPlayerTab((Player) owner, (byte) 1);
        }
    }

    /** The craft shop (shop menu 11185); the menu closes. */
    public static void openShop(ScreenPanel parent, ScreenPanel panel)
    {
        ScreenPanel.pop(panel);
        ScreenPanel.openShop((byte) 0);
    }

    /** The item mall (quest: offered before a quest's experience is granted), else the NPC shop. */
    public static void openShop(boolean quest, boolean buy)
    {
        ScreenPanel.closeAll();
        if (quest)
        {
            ScreenPanel.openShopPanel();
        }
        else
        {
            ScreenPanel.openShop((byte) (buy ? 1 : 0));
        }
    }

    /**
     * Decomposes the items of the decomposition list (key 6 of the decomposition screen, scene 67
     * type 2; "Разложение оборудование") after a confirmation; the list is emptied and the panel
     * redrawn.
     */
    public static void openExchange(ScreenPanel panel)
    {
        if (specialItems == null || specialItems.isEmpty())
        {
            ScreenPanel.openWarnDialog("Выберите оборудование для разложения.");
            return;
        }
        if (ScreenPanel.showDialogTyped(StringTable.getString(15), "Разложить выбранное оборудование?", 3) != 10
                || !Platform.isReady())
        {
            return;
        }
        for (int i = 0; i < specialItems.size(); i++)
        {
            if (!itemOp(OP_DECOMPOSE, (Item2) specialItems.elementAt(i), 0))
            {
                break;
            }
        }
        specialItems = null;
        panel.notifyHandler(50);
    }

    /** The NPC shop on tab 0..2 (shop kinds 1..3; shop menu 11186/11188/11189); the menu closes. */
    public static void openShopTab(ScreenPanel parent, ScreenPanel panel, byte tab)
    {
        ScreenPanel.pop(panel);
        ScreenPanel.openShop((byte) (tab + 1));
    }

    /** The lottery (scene 209). */
    public static void openTreasure()
    {
        ScreenPanel.showContest((byte) 0);
    }

    /**
     * The titles the player may wear (20413), to pick one (20414): the list reports to the screen
     * it opens over, the world screen when none is open.
     */
    public static void openTitles()
    {
        ScreenPanel over = ScreenPanel.current();
        Achievement.showChoiceDialog(over != null ? over : MainScreen.panel, Achievement.loadChoices());
    }

    /** The events and activities. */
    public static void openCalendar()
    {
        Activity.openEvents((byte) 0);
    }

    /** The timed and online rewards (scene 116). */
    public static void openRewards()
    {
        Timer.start(null);
    }

    /** The daily tasks. */
    public static void openDaily()
    {
        Tasks.open((byte) 1);
    }

    /** The career guide (the guide book, ScreenPanel.openStrategyMenu, category 1). */
    public static void openCareerGuide()
    {
        ScreenPanel.openStrategyMenu((byte) 1);
    }

    /** The recommended builds of the career guide (the guide book, category 2). */
    public static void openCareerList()
    {
        ScreenPanel.openStrategyMenu((byte) 2);
    }

    /** Binding an identity document (scene-87 entry "绑定身份证"). */
    public static void openRankSort()
    {
        IdentityVerification.openVerification(1);
    }

    /** The trade platform (scene-87 entry "Торговая платформа"). */
    public static void openRankFilter()
    {
        MenuScreens.showTradeMenu(true);
    }

    /** Entering an invitation code (scene-87 entry "邀请码"). */
    public static void openRankHistory()
    {
        Packet values = Calculator.submit(Calculator.prompt(0, "邀请码", "Код приглашения:", "", 16, TextField.ANY));
        String code = values == null ? "" : values.readString().trim();
        if (code.length() == 0)
        {
            return;
        }
        String message = worldOp(W_INVITE_CODE, 0, 0, code);
        if (!ListUtil.isEmpty(message))
        {
            ScreenPanel.openWarnDialog(message);
        }
    }

    /** The options menu of a window (key 102). */
    public static void openOptionsMenu()
    {
        MenuScreens.showOptionsMenu(null);
    }

    /**
     * Leaves the world from the system menu: tab 1 to the role list (11228), 2 to the login, 3 out
     * of the game (11231); with refresh the player confirms first.
     */
    public static void openTab(byte tab, boolean refresh)
    {
        if (tab == 3)
        {
            if (refresh)
            {
                MainCanvas.confirmExit();
            }
            else
            {
                MainCanvas.exitWith(quitUrl);
            }
            return;
        }
        if (tab == 2)
        {
            if (refresh)
            {
                MainCanvas.confirmLogout();
            }
            else
            {
                NetClient.close();
                requestState(5);
            }
            return;
        }
        if (refresh && ScreenPanel.showDialogTyped(StringTable.getString(15), "Вернуться к списку ролей?", 3) != 10)
        {
            return;
        }
        ScreenPanel.closeAll();
        ActionHandler.loadRole();
    }

    /**
     * Screen 4 is the item mall (the daily activity's task kind 13 asks "是否打开商城界面？" before
     * it); the others are the function window (scene 37) of kind id, for the NPC when one is given.
     * An NPC that takes back a finished quest of the role lists those quests instead.
     */
    public static void openScreen(short id, Callback callback)
    {
        if (id == 4)
        {
            ScreenPanel.openShopPanel();
            return;
        }
        if (callback != null)
        {
            currentNpc = callback.getId();
            if (Quest3.hasAvailableFor(player, callback))
            {
                Quest3.openReturnList(player, callback);
                return;
            }
        }
        ScreenPanel.createSkillWindow((byte) id, 0);
    }

    /** Closes the windows and opens the shop of kind id (3: the bag offered the shop). */
    public static void switchScreen(short id, Object arg)
    {
        ScreenPanel.closeAll();
        ScreenPanel.openShop((byte) id);
    }

    /** The guild pages; a player outside a guild is told so. */
    public static void openGuildPage(ScreenPanel panel)
    {
        if (!Guild.isInGuild())
        {
            ScreenPanel.openWarnDialog("Вы не состоите в гильдии.");
            return;
        }
        Guild.rejoin = false;
        Guild.reload();
    }

    /**
     * Opens the player's stall (11234 "Начал стойло") with the items on the shelf: WORLD_OP stall
     * start with b n, n x (s slot, i price).
     */
    public static void pageBack(ScreenPanel panel)
    {
        if (bagItems == null || bagItems.isEmpty())
        {
            ScreenPanel.openWarnDialog("Выставьте товары на полку.");
            return;
        }
        Packet request = worldRequest(W_STALL_START, 0, 0);
        request.write((byte) bagItems.size());
        for (int i = 0; i < bagItems.size(); i++)
        {
            Item2 item = (Item2) bagItems.elementAt(i);
            request.write(item.useType);
            request.write(item.price);
        }
        if (sendOp(request) == null)
        {
            return;
        }
        // the enchant stall (screen type 4) is stall mode 1, the stall (type 1) mode 0
        player.setStallMode(panel != null && panel.getType() == 4 ? 1 : 0);
        if (panel != null)
        {
            panel.notifyHandler(50);
        }
    }

    /** Closes the player's stall (11235 "Конец кабина"); the shelf is emptied. */
    public static void pageForward(ScreenPanel panel)
    {
        if (worldOp(W_STALL_END, 0, 0) == null)
        {
            return;
        }
        player.setStallMode(-1);
        for (int i = 0; bagItems != null && i < bagItems.size(); i++)
        {
            ((Item2) bagItems.elementAt(i)).setOnShelf(false);
        }
        bagItems = null;
        if (panel != null)
        {
            panel.notifyHandler(50);
        }
    }

    /** Reloads the page of the panel's list. */
    public static void refreshState(ScreenPanel panel)
    {
        PageNavigator navigator = panel.getNavigator();
        if (navigator != null)
        {
            navigator.updatePage();
        }
        panel.markDirty();
    }

    /** After the quest list changed: the HUD, and with reload the window on top refreshes (50). */
    public static void refreshQuests(boolean reload)
    {
        MainCanvas.queueCommand(2, true);
        ScreenPanel top = ScreenPanel.current();
        if (reload && top != null)
        {
            top.notifyHandler(50);
        }
    }

    /** After a quest was dropped: the quest list refills (reload) and the HUD is redrawn (redraw). */
    public static void refreshQuestList(boolean reload, boolean redraw)
    {
        ScreenPanel top = ScreenPanel.current();
        if (reload && top != null)
        {
            ScreenPanel.refreshQuestList(top);
        }
        if (redraw)
        {
            MainCanvas.queueCommand(2, true);
        }
    }

    /** Closes every open panel, or only the top one. */
    public static void closeDialogs(boolean all)
    {
        if (all)
        {
            ScreenPanel.closeAll();
            return;
        }
        ScreenPanel top = ScreenPanel.current();
        if (top != null)
        {
            ScreenPanel.pop(top);
        }
    }

    /** Accepts the invitation that waits for an answer (20010 op 1). */
    public static void confirm()
    {
        ClientState invite = ClientState.pendingInvite;
        if (invite == null)
        {
            return;
        }
        NetClient.post(NetClient.buildRequest(invite.requestId, (byte) 1));
        onRequestSent(invite.requestId);
    }

    /** An answer to an invitation went out: that invitation no longer waits. */
    public static void onRequestSent(int requestId)
    {
        if (ClientState.pendingInvite != null && ClientState.pendingInvite.requestId == requestId)
        {
            ClientState.pendingInvite = null;
            ClientState.inviteShown = false;
        }
    }

    public static void runAction(short actionId)
    {
        runAction(actionId, null);
    }

    /** Runs a command id (a dialog's or quest's local action), for the NPC when one is given. */
    public static void runAction(short actionId, Callback callback)
    {
        if (callback != null)
        {
            currentNpc = callback.getId();
        }
        ActionHandler.handleAction(null, actionId, callback);
    }

    /**
     * Walks the player to the tile of the map: another map is asked for first, and updateWorld
     * starts the walk once the map is shown.
     */
    public static void goTo(short mapId, byte x, byte y)
    {
        if (player == null)
        {
            return;
        }
        goalMapId = mapId;
        goalX = x;
        goalY = y;
        if (mapId != getMapId())
        {
            enterScene(mapId);
        }
    }

    /** Asks for the change to the scene's map; the world update sends the request. */
    public static void enterScene(short sceneId)
    {
        NetClient.requestedMapId = sceneId;
    }

    /**
     * A game setting: option bit `category` on or off (option != 0); the options are saved and,
     * with a character, sent to the server (20011).
     */
    public static void applySetting(byte category, byte option)
    {
        setOption(option != 0, 1 << category);
        Settings.save();
        if (player != null)
        {
            NetClient.send(NetClient.createPacket(Settings.getOptions()));
        }
    }

    /** The player's gold changed: it is kept and the status displays are redrawn. */
    public static void updateGold(int gold)
    {
        if (player != null)
        {
            player.gold = gold;
        }
        MainCanvas.queueCommand(1, true);
    }

    public static void sendRequest(Object client, int mask, boolean flag)
    {
        NetClient.post(NetClient.createRequest(mask, flag));
    }

    // ---- requests of this class --------------------------------------------------------------

    /** Asks the player to confirm the text (%U: the item's coloured name); true on yes. */
    private static boolean confirmed(String text, Item2 item)
    {
        return ScreenPanel.showDialogTyped(StringTable.getString(15), Localizer.format(text, item.getColoredName(false)), 3) == 10;
    }

    /** ITEM_OP: b op, s slot (-1 without an item), i itemId, i arg. */
    private static Packet itemRequest(byte op, Item2 item, int arg)
    {
        Packet request = new Packet(ITEM_OP);
        request.write(op);
        request.write(item == null ? (short) -1 : item.useType);
        request.write(item == null ? 0 : item.itemId);
        request.write(arg);
        return request;
    }

    /** An item operation; true when the server did it (its changes are applied, its message shown). */
    private static boolean itemOp(byte op, Item2 item, int arg)
    {
        if (player == null)
        {
            return false;
        }
        String message = sendOp(itemRequest(op, item, arg));
        if (message == null)
        {
            return false;
        }
        if (message.length() > 0)
        {
            ScreenFactory.showMessage(message);
        }
        return true;
    }

    /** WORLD_OP: b op, i arg, i arg2 (then the op's own fields). */
    private static Packet worldRequest(byte op, int arg, int arg2)
    {
        Packet request = new Packet(WORLD_OP);
        request.write(op);
        request.write(arg);
        request.write(arg2);
        return request;
    }

    /** A world operation; its message ("" for none), or null when it failed. */
    private static String worldOp(byte op, int arg, int arg2)
    {
        return player == null ? null : sendOp(worldRequest(op, arg, arg2));
    }

    /** A world operation that carries a text. */
    private static String worldOp(byte op, int arg, int arg2, String text)
    {
        Packet request = worldRequest(op, arg, arg2);
        request.write(text);
        return player == null ? null : sendOp(request);
    }

    /** Sends an ITEM_OP / WORLD_OP and reads its RESULT; the message, or null when it failed. */
    private static String sendOp(Packet request)
    {
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null)
        {
            return null;
        }
        return readResult(reply);
    }

    /**
     * RESULT reply: b status (negative: S message, shown, and nothing else), S message, the ITEMS
     * block (Inventory.read), U (the player's stats). The message, or null when refused.
     */
    static String readResult(Packet reply)
    {
        if (reply.readByte() < 0)
        {
            ScreenPanel.openWarnDialog(reply.readString());
            return null;
        }
        String message = reply.readString();
        if (player != null)
        {
            Inventory.read(player, reply);
            NetClient.readPlayerData(player, -1, reply);
            player.refreshStatus();
        }
        return message;
    }

    /** LIST_REQUEST b kind, i arg; the reply at its count (s n), or null when it failed. */
    private static Packet list(byte kind, int arg)
    {
        Packet request = new Packet(LIST_REQUEST);
        request.write(kind);
        request.write(arg);
        if (!NetClient.send(request))
        {
            return null;
        }
        return NetClient.receive();
    }

    /** A list of characters or units: s n, n x R8. */
    private static Vector readObjects(byte kind, int arg)
    {
        Vector objects = new Vector();
        Packet reply = list(kind, arg);
        int n = reply == null ? 0 : reply.readShort();
        for (int i = 0; i < n; i++)
        {
            Player object = new Player();
            GameObject.readFrom(reply, object);
            objects.addElement(object);
        }
        return objects;
    }

    /** A list of items: s n, n x R1. */
    private static Vector readItems(byte kind)
    {
        Vector list = new Vector();
        Packet reply = list(kind, 0);
        int n = reply == null ? 0 : reply.readShort();
        for (int i = 0; i < n; i++)
        {
            list.addElement(Item2.readFull(reply));
        }
        return list;
    }
}
