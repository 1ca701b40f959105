package unnamed;

import com.hz.GameMIDlet;

import java.util.Hashtable;
import java.util.Vector;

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
    /** The character shown by the hero screens (scene 35..). */
    public static Player localHero;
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
    public static Vector storeItems;
    public static Vector depotItems;
    public static Vector packItems;
    public static Vector specialItems;
    public static Vector enchantItems;
    public static Vector absorbItems;
    public static Vector shelfItems;
    public static Vector tradeItems;
    public static Vector nearbyPlayers;
    public static Vector channels;
    public static Vector pendingList;

    public static Object pendingItem;
    public static Object pendingTarget;
    public static Object stallCache;
    public static Object selectionCache;
    public static Object targetCache;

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

    public static void updateWorld()
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean isChangingMap()
    {
        return isFlagSet(81);
    }

    public static void clearSession()
    {
        player = null;
        gameMap = null;
        localHero = null;
        equipData = null;
        pickedEquip = null;
        items = null;
        bagItems = null;
        storeItems = null;
        depotItems = null;
        packItems = null;
        specialItems = null;
        enchantItems = null;
        absorbItems = null;
        shelfItems = null;
        tradeItems = null;
        nearbyPlayers = null;
        channels = null;
        pendingList = null;
        pendingItem = null;
        pendingTarget = null;
        stallCache = null;
        selectionCache = null;
        targetCache = null;
        serverFlags.clear();
    }

    public static boolean hasSavedAccount()
    {
        return !ListUtil.isEmpty(account);
    }

    public static void loadServerList()
    {
        // one entry: the server the JAD property "server" names
        Constants.servers = new Vector();
        String host = NetClient.defaultHost();
        int port = NetClient.defaultPort();
        Constants.servers.addElement(new Constants(host, host, port));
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

    public static void openLink(String url)
    {
        ListUtil.platformRequest(url);
    }

    public static void refreshStatus(boolean hud, boolean players)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void refreshPlayers(boolean hud, boolean players)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void refresh(boolean hud, boolean players)
    {
        throw new IllegalStateException("unwritten");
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

    public static boolean getOption(int mask)
    {
        return Settings.isOptionSet(mask);
    }

    public static void setOption(boolean on, int mask)
    {
        Settings.setOptions(ListUtil.setBit(on, mask, Settings.getOptions()));
    }

    public static void setMode(int mode)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void setPlayerFlag(Player target, int flag, boolean on)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void setPhase(int phase)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void advanceGuide(int step)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void setPendingStep(int step)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean processPendingStep()
    {
        throw new IllegalStateException("unwritten");
    }

    public static void setAutoFight(boolean on)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean hasPermission(byte permission)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean isUnlocked(int feature)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean checkLevel()
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean isBusy()
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean isMerchantMode()
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean hasBagOpen()
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean hasFeature()
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean hasActivity()
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean hasOnlineReward()
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean hasNews()
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean hasRefining()
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean isBonusActive()
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean isConnected()
    {
        return NetClient.session != null;
    }

    public static boolean isMapOpen()
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean isBattleOpen()
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean isTradeOpen()
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean isMailOpen()
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean isRaidOpen()
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean isArenaOpen()
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean isMissionOpen()
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean isAllianceOpen()
    {
        throw new IllegalStateException("unwritten");
    }

    public static int getPlayerId()
    {
        return player == null ? -1 : player.getId();
    }

    public static boolean isVip(Player target)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean hasVip(Player target)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean hasVipPrivilege(Player target)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean isVipRestricted(Player target)
    {
        throw new IllegalStateException("unwritten");
    }

    public static int getCurrentCityId()
    {
        return currentCityId;
    }

    public static int getRegionId()
    {
        throw new IllegalStateException("unwritten");
    }

    public static Object getLocation()
    {
        throw new IllegalStateException("unwritten");
    }

    public static byte getFollowSpeed(GameObject follower)
    {
        throw new IllegalStateException("unwritten");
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

    public static Player getTarget()
    {
        throw new IllegalStateException("unwritten");
    }

    public static void setTarget(int id)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void setSelectedUnit(int id)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void releasePlayerSlot(int id)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void joinTeam(int id)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void followUnit(GameObject target)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void showProfile(Player target)
    {
        ScreenPanel.showProfile(target);
    }

    public static Vector itemsFor(int kind)
    {
        throw new IllegalStateException("unwritten");
    }

    public static Vector listObjects(int kind)
    {
        throw new IllegalStateException("unwritten");
    }

    public static Vector getUnits(int kind)
    {
        throw new IllegalStateException("unwritten");
    }

    public static Vector listFor(byte scope)
    {
        throw new IllegalStateException("unwritten");
    }

    public static Vector listCraftItems()
    {
        throw new IllegalStateException("unwritten");
    }

    public static Vector listShopItems()
    {
        throw new IllegalStateException("unwritten");
    }

    public static void setRecords(Vector records)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void sortItems(Vector list)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void loadChannels()
    {
        throw new IllegalStateException("unwritten");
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

    public static Object[] loadPage(int npcId)
    {
        throw new IllegalStateException("unwritten");
    }

    public static Skill findSkill(Vector skills, short id, byte level)
    {
        throw new IllegalStateException("unwritten");
    }

    public static short[] getSetBonuses(int setId)
    {
        throw new IllegalStateException("unwritten");
    }

    public static int[] computeCost(int[] request)
    {
        throw new IllegalStateException("unwritten");
    }

    public static int[] computeCost(int[] request, int extra)
    {
        throw new IllegalStateException("unwritten");
    }

    public static String formatStars(byte binding, byte level)
    {
        throw new IllegalStateException("unwritten");
    }

    public static int pickIcon(boolean selected, byte kind)
    {
        throw new IllegalStateException("unwritten");
    }

    public static String getAttributeText()
    {
        throw new IllegalStateException("unwritten");
    }

    public static String getConsumableInfo(Item2 item)
    {
        throw new IllegalStateException("unwritten");
    }

    public static int gradeFrame(boolean small, int grade)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean canUse(Player owner, Item2 item)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean canDrop(Player owner, Item2 item)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean canStack(Player owner, Item2 item)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean canRepair(Player owner, Item2 item)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean canSocket(Player owner, Item2 item)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean canUseOnce(Player owner, Item2 item, boolean check)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean canSplit(Item2 item, ScreenPanel panel)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean canMark(Item2 item)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean isUsable(Item2 item)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean canOpen(ScreenPanel panel)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean applyMark(Player owner, Item2 item, int mark)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean socketItem(Player owner, Item2 item, int mode)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean tryUse(ScreenPanel panel, Player owner, Item2 item, Object target, boolean confirm)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void useItemOn(Player owner, Item2 item, ScreenPanel panel)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean useItem(Item2 item, ScreenPanel panel)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean useItem(Player owner, Item2 item, boolean consume)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean useItem(Player owner, Item2 item, boolean consume, Item2 paginator, ComposeRequest locator)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void setItemFlag(ScreenPanel panel, Item2 item, boolean on)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void setItemState(ScreenPanel panel, Item2 item, byte state, boolean refresh)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void applyLevel(Player owner, Item2 item, byte level)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void applyUpgrade(Item2 update, Item2 receipt, ScreenPanel panel)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void replaceGem(Item2 equip, ScreenPanel panel)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void inlay(Player owner, Item2 equip, Item2 gem, StringBuffer report)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void useConsumable(ScreenPanel panel, Object target, Item2 item)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void showItemInfo(Item2 item, ScreenPanel panel)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void discardItem(Item2 item, ScreenPanel panel)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void useEquip(EquipItemData equip, ScreenPanel panel)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void showEquipItem(ScreenPanel panel, EquipItemData equip)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void useEquipItem(ScreenPanel panel, EquipItemData equip)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void inspectEquipItem(ScreenPanel panel, EquipItemData equip)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void handleComposeMenu(String label, ScreenPanel panel, ComposeRequest request, Vector parts, Vector costs, Item2 item)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void handleComposeAction(String label, ComposeRequest request, Item2 item)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void handleComposeItem(ComposeRequest request, Item2 item, String label)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void handleItemCommand(ScreenPanel panel, Item2 item, String label, Player owner)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openItemMenu(ScreenPanel parent, Player owner, Item2 item, ScreenPanel panel, boolean compare)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void applyBag(Bag bag)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void resetPlayer(Player target)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean assignPet(Player owner, byte slot, int mode, ComposeRequest pet, ScreenPanel panel)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean unassignPet(Player owner, byte slot, ComposeRequest pet, ScreenPanel panel)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean releasePet(Player owner, byte slot)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean grantReward(Player owner, Object rewardId, boolean claim)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean meetsCondition(Player owner, Object rewardId)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean canOpenStorage(Player owner)
    {
        throw new IllegalStateException("unwritten");
    }

    public static boolean canOpenVipStorage(Player owner)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void syncStorage(Object key)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openStorage(ScreenPanel panel)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openWorldMap()
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openArchive()
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openShop()
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openShop(ScreenPanel panel)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openShop(ScreenPanel parent, ScreenPanel panel)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openShop(boolean quest, boolean buy)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openExchange(ScreenPanel panel)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openShopTab(ScreenPanel parent, ScreenPanel panel, byte tab)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openTreasure()
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openSkills()
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openTitles()
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openAchievements()
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openCalendar()
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openRewards()
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openDaily()
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openCheckIn()
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openVip()
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openCareerGuide()
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openCareerList()
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openRankSort()
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openRankFilter()
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openRankHistory()
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openMainMenu()
    {
        ScreenPanel.openMainMenu();
    }

    public static void openOptionsMenu()
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openTab(byte tab, boolean refresh)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openScreen(short id, Callback callback)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void switchScreen(short id, Object arg)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void showPanel(int id)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void openGuildPage(ScreenPanel panel)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void pageBack(ScreenPanel panel)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void pageForward(ScreenPanel panel)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void refreshState(ScreenPanel panel)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void refreshRewards(ScreenPanel panel)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void refreshQuests(boolean reload)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void refreshQuestList(boolean reload, boolean redraw)
    {
        throw new IllegalStateException("unwritten");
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

    public static void confirm()
    {
        throw new IllegalStateException("unwritten");
    }

    public static void dispatchKey(short key)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void sendCommand(int command)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void onRequestSent(int requestId)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void runAction(short actionId)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void runAction(short actionId, Callback callback)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void goTo(short mapId, byte x, byte y)
    {
        throw new IllegalStateException("unwritten");
    }

    /** Asks for the change to the scene's map; the world update sends the request. */
    public static void enterScene(short sceneId)
    {
        NetClient.requestedMapId = sceneId;
    }

    public static void applySetting(byte category, byte option)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void updateGold(int gold)
    {
        throw new IllegalStateException("unwritten");
    }

    public static void sendRequest(Object client, int mask, boolean flag)
    {
        NetClient.post(NetClient.createRequest(mask, flag));
    }

}
