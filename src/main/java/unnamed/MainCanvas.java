/*
 * Runs the game's full-screen canvas and its frame loop. run() enters state 1, then repeats
 * updateFrame and a blocking repaint until state 99, after which it saves settings, closes the
 * network and destroys the MIDlet. Each frame, updateFrame ticks the network, game state and
 * panels, takes the one pending key and calls handleState with event 2; a non-zero, different
 * return leaves the old state (event 3), stores the new one and enters it (event 1), while paint
 * calls event 4. States cover logos, resource loading, login and register, role pages, the server
 * list, map loading, the world and several battle and mode screens. Platform key and pointer
 * callbacks only store values in static fields, which the loop and other classes read and clear.
 */
package unnamed;

import com.hz.GameMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

public final class MainCanvas extends Canvas implements Runnable, ActionHandler2
{
    public static MainCanvas instance;

    /**
     * Graphics of the paint call in progress. paint stores it before the state's paint event, so
     * the drawing code in handleState and its helpers is valid only inside paint.
     */
    public static Graphics graphics = null;
    /**
     * Current state number, starting at 1 (logos). Only updateFrame changes it, and only after
     * handleState returns a different non-zero state; 99 ends the loop in run.
     */
    public static int state = 1;
    /**
     * Sub-step counter of states 11, 12, 15 and 16, reset on entry. It makes 11 and 12 send their
     * request only on the first update, and makes 15 and 16 show their build message before
     * finishing.
     */
    private static int stepCounter = 0;
    /**
     * Canvas size, read once by the constructor after full-screen mode is set. centerX and centerY
     * are its halves, e.g. 240x320 gives 120 and 160.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    /**
     * Last pressed key, handed to exactly one frame: updateFrame reads and zeroes it under the
     * canvas lock. keyDown keeps the key until release, for isKeyHeld and MainScreen.handleInput.
     */
    public static int keyCode = 0;
    public static int keyDown = 0;
    /**
     * A '*' prefix waiting for a second key, stored shifted left by 8 (42 << 8 = 10752); 0 means
     * no prefix. keyPrefixTime is when that '*' was pressed.
     */
    private static int pendingKeyPrefix = 0;
    private static long keyPrefixTime = 0;
    // pointer positions are packed as x | y << 15, Integer.MIN_VALUE means none
    public static int dragPointer = Integer.MIN_VALUE;
    /**
     * pressPointer holds the latest press until the frame that clears it. pressedPointer stays set
     * from press to release and drives isPointerHeld.
     */
    public static int pressPointer = Integer.MIN_VALUE;
    /**
     * Set on release. updateFrame clears all four pointer fields after the frame in which a
     * release was seen, so each release reaches one frame.
     */
    public static int releasePointer = Integer.MIN_VALUE;
    public static int pressedPointer = Integer.MIN_VALUE;
    /**
     * Time of the last key or pointer press; isKeyHeld and isPointerHeld count 500 ms from it.
     */
    private static long inputTime = 0;
    /**
     * Time after which state 1 loads the next logo; each loaded logo sets it 2000 ms ahead.
     */
    private static long logoTime = 0;
    /**
     * Logo number of state 1. It is set to -1 on entry so the first increment loads /logo/0.png;
     * states 6, 15 and 16 also reset it.
     */
    public static int logoIndex = 0;
    /**
     * Zero-based page of items, three items per page. pageCount is set on entering state 6 as the
     * rounded-up quotient, e.g. 7 items give 2 + 1 = 3 pages.
     */
    private static byte pageIndex = 0;
    public static byte pageCount = 0;
    /**
     * Message of state 127. It is shown in an error dialog while no panel is open and cleared when
     * that state is left.
     */
    public static String errorText;
    /**
     * All entries that state 6 pages through. pageItems holds the current page's three slots, with
     * null slots on a short last page. Both lists are dropped when state 6 is left.
     */
    public static Vector items = null;
    public static GameObject[] pageItems = null;

    /**
     * Team view laid over the world map. While it is set, state 20 updates and paints it instead
     * of the HUD and does not send player movement.
     */
    private static Team screen = null;

    /**
     * Loop frame count, reset to 0 once above 9999. blinkPhase flips between 0 and 1 whenever the
     * count is a multiple of 8, which makes the splash prompt of state 4 blink.
     */
    public static int frameCounter = 0;
    public static int blinkPhase = 0;

    /**
     * True until run has entered state 1. Meanwhile paint only fills black, and pointer callbacks
     * are ignored.
     */
    private static boolean loading = true;
    /**
     * URL that run opens after shutdown when it is not empty; set by exitWith.
     */
    private static String exitUrl;
    /**
     * Message panel (scene 218) made by showDialog and shared by the loading states. Entering
     * states 5, 6, 20 or 31 clears it. While it exists, paint does not draw the network busy
     * indicator.
     */
    private static ScreenPanel startPanel = null;

    /**
     * Logo shown in state 1; null while no image file has loaded.
     */
    private Image logoImage = null;

    /**
     * Set of queued commands filled by queueCommand. The update of state 20 and of several mode
     * states tests the values 1, 2 and 4 with ListUtil.hasBit, then resets the set to 0.
     */
    private static int pendingCommands;

    public static String pendingNotice = null;
    /**
     * Sound name played once by the next update of state 20, 53, 55, 59, 62 or 69, then cleared.
     */
    public static String pendingSound = null;
    /**
     * Title and text set by showMessage and shown once as a window by state 20's next update. A
     * second call before that replaces the first.
     */
    private static String dialogTitle = null;
    private static String dialogText = null;
    /**
     * URL from queueUrl, opened by state 20's next update and then cleared.
     */
    private static String pendingUrl = null;

    /**
     * Battle model and its view. State 30 and scene state 70 build the view from world and the
     * current map; releaseWorld drops both.
     */
    public static Battle world;
    public static BattleView battle;
    /**
     * Queue of Hero frames that updateScene replays into world, one at a time.
     */
    public static Vector scenes;

    /**
     * arena, raidArena, skyArena, raid, teamRaid and war are each set before their loader state
     * runs. If one is null at the loader's first update, an error shows and state 14 follows.
     */
    public static ArenaManager arena;

    public static Hero raidArena;

    public static Battler skyArena;

    public static RaidBattle raid;

    public static Camera camera;
    public static boolean ready = false;

    /**
     * State 66 resets the guide on entry, and state 67 updates and draws it; a null guide just
     * skips these steps.
     */
    public static Guide guide;

    public static TeamRaid teamRaid;

    public static Summary war;

    /**
     * Tick count of scene state 70. Above 150 it applies the next queued frame and restarts at 0;
     * once the queue is empty, a count above 75 moves the game to state 69.
     */
    private static int sceneTick = 0;

    /** The banner button of the main HUD shows banner while bannerVisible (ScreenPanel.updateBanner). */
    public static boolean bannerVisible = false;
    public static Banner banner = null;

    /** A banner picture as the server sends it (image file bytes). */
    public static final class Banner
    {
        public byte[] image;
    }

    /**
     * True only when there are at least two pages and the current one is not the last; with
     * pageCount 3 it holds for pages 0 and 1.
     */
    public static boolean hasNextPage()
    {
        if (MainCanvas.pageCount <= 1)
        {
            return false;
        }
        else if (MainCanvas.pageIndex < MainCanvas.pageCount - 1)
        {
            return true;
        }
        return false;
    }

    /**
     * True only when there are at least two pages and the current one is not the first.
     */
    public static boolean hasPrevPage()
    {
        if (MainCanvas.pageCount <= 1)
        {
            return false;
        }
        else if (MainCanvas.pageIndex > 0)
        {
            return true;
        }
        return false;
    }

    /**
     * At the last page a warning dialog opens and nothing changes; otherwise the page advances and
     * pageItems is rebuilt.
     */
    public static boolean nextPage()
    {
        if (!MainCanvas.hasNextPage())
        {
            ScreenPanel.openWarnDialog("Должно закончиться!");
            return false;
        }
        ++MainCanvas.pageIndex;
        MainCanvas.refreshPageItems();
        return true;
    }

    /**
     * At the first page a warning dialog opens and nothing changes; otherwise the page goes back
     * and pageItems is rebuilt.
     */
    public static boolean prevPage()
    {
        if (!MainCanvas.hasPrevPage())
        {
            ScreenPanel.openWarnDialog("Пришла домой!");
            return false;
        }
        --MainCanvas.pageIndex;
        MainCanvas.refreshPageItems();
        return true;
    }

    /**
     * Rebuilds pageItems as a fresh three-slot array from the current page of items, then swaps
     * the selected role into slot 0. When items is null, pageItems stays as it was.
     */
    private static void refreshPageItems()
    {
        if (MainCanvas.items == null)
        {
            return;
        }
        // Page 1 covers indices 3 to 5; a last page with fewer entries leaves its later slots
        // null.
        int from = MainCanvas.pageIndex * 3;
        int to = from + 3;
        int count = 0;
        MainCanvas.pageItems = new GameObject[3];
        for (int i = 0; i < MainCanvas.items.size(); ++i)
        {
            if (i >= from && i < to)
            {
                if (count >= MainCanvas.pageItems.length)
                {
                    break;
                }
                GameObject commander = (GameObject) MainCanvas.items.elementAt(i);
                MainCanvas.pageItems[count++] = commander;
            }
        }
        // the selected role is moved to the first slot of the page
        int selectedId = GameState.selectedRoleId;
        if (MainCanvas.pageItems != null)
        {
            for (int i = 0; i < MainCanvas.pageItems.length; ++i)
            {
                GameObject item;
                if ((item = MainCanvas.pageItems[i]) == null || item.getId() != selectedId)
                {
                    continue;
                }
                if (i == 0)
                {
                    break;
                }
                // A plain swap, so another entry moves too: with the selected item in slot 2,
                // slots [a, b, c] become [c, b, a].
                GameObject tmp = MainCanvas.pageItems[0];
                MainCanvas.pageItems[0] = MainCanvas.pageItems[i];
                MainCanvas.pageItems[i] = tmp;
                break;
            }
        }
    }

    /**
     * Number of non-null slots on the current page, or 0 when pageItems is null. State 6 requests
     * world entry 0 when this is 0.
     */
    private static int countPageItems()
    {
        if (MainCanvas.pageItems == null)
        {
            return 0;
        }
        int result = 0;
        for (int i = 0; i < MainCanvas.pageItems.length; ++i)
        {
            if (MainCanvas.pageItems[i] != null)
            {
                ++result;
            }
        }
        return result;
    }

    /**
     * Null for an index outside the array, an empty slot, or no page at all.
     */
    public static GameObject getPageItem(int index)
    {
        if (MainCanvas.pageItems == null)
        {
            return null;
        }
        if (index >= 0 && index < MainCanvas.pageItems.length)
        {
            return MainCanvas.pageItems[index];
        }
        return null;
    }

    /**
     * True while a team view is laid over the world.
     */
    public static boolean hasScreen()
    {
        if (screen != null)
        {
            return true;
        }
        return false;
    }

    /**
     * The map drops the team before screen is cleared. The player's view is then reset, and the
     * type-four panel is refreshed to match the empty screen.
     */
    public static void releaseScreen()
    {
        if (GameState.gameMap != null)
        {
            GameState.gameMap.clearTeam();
        }
        screen = null;
        if (GameState.player != null)
        {
            GameState.player.resetView();
        }
        ScreenPanel.showTypeFourPanel();
    }

    /**
     * Type 0 takes the team as it is. Type 1 requires an ItemData and throws ClassCastException
     * otherwise. Both types need GameState.gameMap to be set. Any other type leaves screen
     * unchanged, but the panel refresh runs in every case.
     */
    public static void setScreen(Team _team, byte type)
    {
        switch (type)
        {
            case 0:
                screen = _team;
                GameState.gameMap.setTeam(_team);
                break;
            case 1:
                screen = (ItemData) _team;
                GameState.gameMap.setTeam(_team);
                break;
            default:
        }
        ScreenPanel.showTypeFourPanel();
    }

    public static Team getScreen()
    {
        return screen;
    }

    public MainCanvas()
    {
        // Full-screen mode is set first so that the width and height read next are the full-screen
        // sizes, which the drawing code and Effects use.
        this.setFullScreenMode(true);
        MainCanvas.screenWidth = this.getWidth();
        MainCanvas.screenHeight = this.getHeight();
        MainCanvas.centerX = MainCanvas.screenWidth / 2;
        MainCanvas.centerY = MainCanvas.screenHeight / 2;
        Effects.screenWidth = MainCanvas.screenWidth;
        ScreenFactory.init();
        String cp;
        // The JAD property cp, when present and not empty, sets the channel id that states 1 and 2
        // read; the parsed value is narrowed to a short.
        if (!ListUtil.isEmpty(cp = GameMIDlet.instance.getAppProperty("cp")))
        {
            GameState.channelId = (short) ListUtil.parseInt(cp.trim(), 0);
        }
    }

    public final void run()
    {
        // Runs on its own thread. State 1 is entered before the loop while loading is still true,
        // so paint shows only black until entry finishes.
        this.repaintNow();
        this.handleState(MainCanvas.state, 1, 0);
        MainCanvas.loading = false;
        try
        {
            while (MainCanvas.state != 99)
            {
                long time = System.currentTimeMillis();
                if (((++MainCanvas.frameCounter) & 7) == 0)
                {
                    MainCanvas.blinkPhase = 1 - MainCanvas.blinkPhase;
                }
                if (MainCanvas.frameCounter > 9999)
                {
                    MainCanvas.frameCounter = 0;
                }
                // Update and paint take turns on this thread; repaintNow waits for the paint to
                // finish.
                this.updateFrame();
                this.repaintNow();
                // The sleep is computed by ListUtil.clamp from 65 and the negated time this frame
                // took, with 5 and 65 as its other arguments.
                int delay = ListUtil.clamp(65, (int) -(System.currentTimeMillis() - time), 5, 65);
                ListUtil.sleep(delay);
            }
        }
        catch (Exception e)
        {
            // Any exception from a frame ends the loop here. Its text replaces the canvas in a
            // form, and the shutdown steps below, including notifyDestroyed, do not run.
            Form waringBox = new Form("Ошибка выполнения");
            waringBox.append(e.toString());
            GameMIDlet.display.setCurrent(waringBox);
            return;
        }
        // Shutdown after state 99: settings are saved before the network, caches and worker are
        // released.
        Settings.save();
        NetClient.close();
        ResourceCache.release();
        ConnectionWorker.stop();
        if (!ListUtil.isEmpty(exitUrl))
        {
            // A 200 ms pause comes before opening the exit URL, which happens before the MIDlet is
            // destroyed.
            ListUtil.sleep(200L);
            ListUtil.platformRequest(exitUrl);
        }
        GameMIDlet.instance.notifyDestroyed();

    }

    public static void exitWith(String url)
    {
        // The loop ends on the update that applies state 99: no case handles that state, and the
        // while condition then fails.
        exitUrl = url;
        GameState.requestState(99);
    }

    /**
     * Asks whether to leave the game; on yes the game exits through the quit URL. True when the
     * player confirmed.
     */
    public static boolean confirmExit()
    {
        // A result of 20 from ScreenPanel.showDialog counts as a refusal; any other result
        // confirms.
        if (ScreenPanel.showDialog(StringTable.getString(15), "Выйти из игры?") == 20)
        {
            return false;
        }
        MainCanvas.exitWith(GameState.quitUrl);
        return true;
    }

    /**
     * Asks whether to log out; on yes the session ends and the login screen (state 5) follows.
     * True when the player confirmed.
     */
    public static boolean confirmLogout()
    {
        if (ScreenPanel.showDialog(StringTable.getString(15), "Вернуться к экрану входа?") == 20)
        {
            return false;
        }
        // The connection is closed first. Entering state 5 then clears the session and reopens the
        // login or register panel.
        NetClient.close();
        GameState.requestState(5);
        return true;
    }

    /**
     * Session of the login (scene 219) and register (scene 220) panels of state 5: confirm (0)
     * runs the selected row of the panel's list.
     */
    public final void dispatch(ScreenPanel sender, int code)
    {
        // Only confirm (code 0) with a selected row acts. Row ids are the panel's scene number
        // times 100 plus an index, so 21903 and 22003 are the same row on the login and register
        // panels.
        ListView list;
        Tile row;
        // the panel's list is its widget 2: 21902 or 22002
        if (code != 0 || (list = sender.getListView(sender.getSlot() * 100 + 2)) == null || (row = list.selectedItem) == null)
        {
            return;
        }
        String text;
        switch (row.getId())
        {
            case 21903:
            case 22003:
                // The account is stored trimmed, while passwords are kept exactly as typed. A
                // cancelled prompt leaves the old value.
                if ((text = MainCanvas.askText("Учётная запись", GameState.account, TextField.ANY)) != null)
                {
                    GameState.account = text.trim();
                }
                break;
            case 21905:
            case 22005:
                if ((text = MainCanvas.askText("Пароль", GameState.password, TextField.PASSWORD)) != null)
                {
                    GameState.password = text;
                }
                break;
            case 22007:
                // The repeated password lives in the register panel's data, and register compares
                // it with GameState.password.
                if ((text = MainCanvas.askText("Пароль ещё раз", (String) sender.getData(), TextField.PASSWORD)) != null)
                {
                    sender.setData(text);
                }
                break;
            case 21907:
                // Toggles whether the password is remembered; like the edit rows, it falls through
                // to the panel refresh below.
                GameState.rememberPassword = !GameState.rememberPassword;
                break;
            case 21909:
                // Action rows return at once and skip the refresh at the end, which only the
                // editing and toggle rows reach.
                MainCanvas.login();
                return;
            case 22009:
                MainCanvas.register(sender);
                return;
            case 21910:
                sender.markDirty();
                ScreenPanel.showRegisterPanel();
                return;
            case 22010:
                sender.markDirty();
                ScreenPanel.showLoginPanel();
                return;
            case 21911:
            case 22011:
                MainCanvas.confirmExit();
                return;
            default:
                return;
        }
        // Redraws the panel rows so that an edited account, password or toggle shows at once.
        ScreenPanel.refreshStartPanel(sender);
    }

    /** Back on the register panel returns to the login panel; on the login panel it asks to quit. */
    public final void dismiss(ScreenPanel sender)
    {
        // Slot 220 is the register panel; any other sender, such as the login panel (219), asks
        // whether to quit.
        if (sender.getSlot() == 220)
        {
            sender.markDirty();
            ScreenPanel.showLoginPanel();
            return;
        }
        MainCanvas.confirmExit();
    }

    /** One line of text typed in the native form (at most 16 characters); null when cancelled. */
    private static String askText(String label, String text, int constraint)
    {
        // Builds a one-field native prompt limited to 16 characters with the given TextField
        // constraint; the first string of the returned packet is the entered text.
        Packet values = Calculator.submit(Calculator.prompt(0, label, label, text, 16, constraint));
        return values == null ? null : values.readString();
    }

    /**
     * Log in: the account is saved and the server list (state 8) follows; the server chosen
     * there checks the account (ActionHandler.enterServer).
     */
    private static void login()
    {
        // Both fields must be non-empty. Settings are saved before the move to state 8.
        if (ListUtil.isEmpty(GameState.account) || ListUtil.isEmpty(GameState.password))
        {
            ScreenPanel.openWarnDialog("Введите учётную запись и пароль.");
            return;
        }
        Settings.save();
        GameState.requestState(8);
    }

    /**
     * Registers the account of the register panel on the server of the JAD (REGISTER 20021:
     * account, password; reply: status byte, message). On success the account is saved and the
     * login panel replaces the register panel.
     */
    private static void register(ScreenPanel panel)
    {
        if (ListUtil.isEmpty(GameState.account) || ListUtil.isEmpty(GameState.password))
        {
            ScreenPanel.openWarnDialog("Введите учётную запись и пароль.");
            return;
        }
        // The second password from row 22007 must match; missing panel data never equals a
        // password.
        if (!GameState.password.equals(panel.getData()))
        {
            ScreenPanel.openWarnDialog("Пароли не совпадают.");
            return;
        }
        Packet reply = null;
        // Connect, send and receive are tried in order. A failure at any step leaves reply null,
        // and the connection warning shows.
        if (NetClient.connect(NetClient.defaultHost(), NetClient.defaultPort()))
        {
            if (NetClient.send(NetClient.createRegisterRequest(GameState.account, GameState.password)))
            {
                reply = NetClient.receive();
            }
        }
        if (reply == null)
        {
            ScreenPanel.openWarnDialog("连接失败，请稍候重试！");
            return;
        }
        // The reply is read as a status byte, then a message. A negative status shows the message
        // as a warning; zero or a positive status counts as success.
        byte status = reply.readByte();
        String message = reply.readString();
        if (status < 0)
        {
            ScreenPanel.openWarnDialog(message);
            return;
        }
        // On success the login panel replaces the register panel, and the server's message opens
        // as an info dialog.
        Settings.save();
        panel.markDirty();
        ScreenPanel.showLoginPanel();
        ScreenPanel.openInfoDialog(message);
    }

    /** Opens the screen registered under key (options menu entry 103): a panel kept aside comes back. */
    public static void openKey(Object key)
    {
        // Keys of any other type are ignored.
        if (key instanceof ScreenPanel)
        {
            ScreenPanel.openScreen((ScreenPanel) key);
        }
    }

    public final void updateFrame()
    {
        // Per frame, the network, game state, active effect, camera, screen factory and panel
        // input all run before the state's update.
        NetClient.update();
        GameState.update();
        if (Effects.activeEffect != null)
        {
            Effects.activeEffect.update();
        }
        Camera.update();
        ScreenFactory.update();
        ScreenPanel.processInput();
        int key;
        // keyPressed is synchronized on this canvas, so reading and zeroing keyCode under the same
        // lock cannot lose a key pressed in between. Each key reaches one update.
        synchronized (this)
        {
            key = MainCanvas.keyCode;
            MainCanvas.keyCode = 0;
        }
        int newState;
        // A return of 0, or of the same number, keeps the state. Otherwise leave runs for the old
        // state before state changes, then enter runs for the new one.
        if ((newState = this.handleState(MainCanvas.state, 2, key)) != 0 && newState != MainCanvas.state)
        {
            this.handleState(MainCanvas.state, 3, 0);
            MainCanvas.state = newState;
            this.handleState(MainCanvas.state, 1, 0);
        }
        // A release is kept for the whole frame, then all pointer fields are cleared, so each tap
        // reaches one update.
        if (MainCanvas.releasePointer != Integer.MIN_VALUE)
        {
            MainCanvas.clearPointers();
        }
    }

    // event: 1 enter, 2 update, 3 leave, 4 paint
    private int handleState(int state, int event, int arg)
    {
        // On every update, network responses are handled first, and a state requested through
        // GameState wins over the state's own update. While a Calculator prompt is open it gets
        // the update and the key and pointer fields are cleared, though the key already passed in
        // arg still reaches the state below.
        if (event == 2)
        {
            NetClient.processResponses();
            int newState;
            if ((newState = GameState.pollStateChange()) != 0 && newState != state)
            {
                return newState;
            }
            else
            {
                if (Calculator.current != null)
                {
                    Calculator.current.update();
                    MainCanvas.clearKeys();
                    MainCanvas.clearPointers();
                }
            }
        }
        switch (state)
        {
            case 1:
                switch (event)
                {
                    // State 1, logos. logoIndex starts at -1 so the first increment gives logo 0.
                    case 1:
                        MainCanvas.logoIndex = -1;
                        break;
                    case 2:
                        // Any key, or reaching logo index 3, moves on to loading (state 2).
                        if (arg > 0 || MainCanvas.logoIndex >= 3)
                        {
                            return 2;
                        }
                        if (System.currentTimeMillis() > MainCanvas.logoTime)
                        {
                            // When the current logo's 2000 ms are up, indices are tried in turn
                            // until an image loads or index 3 is reached; e.g. with no
                            // /logo/1.png, index 0 is followed directly by 2.
                            do
                            {
                                if (MainCanvas.logoIndex >= 3)
                                {
                                    break;
                                }
                                MainCanvas.logoIndex += 1;
                                this.logoImage = null;
                                this.logoImage = Localizer.loadImage("/logo/" + MainCanvas.logoIndex + ".png");
                                MainCanvas.logoTime = System.currentTimeMillis() + 2000;
                            }
                            while (this.logoImage == null);
                        }
                        break;
                    case 3:
                        // Leaving state 1 drops the image and requests garbage collection before
                        // resources load.
                        this.logoImage = null;
                        MainCanvas.logoIndex = 0;
                        System.gc();
                        break;
                    case 4:
                        if (this.logoImage != null)
                        {
                            MainCanvas.graphics.setColor(0);
                            // Only logo 0 gets a channel-dependent background. channel / 100 of
                            // 12, 22 or 32 (e.g. 1205 / 100 = 12) gives white, channels 14301 to
                            // 14399 another color, and 20301 white; every other logo gets black.
                            if (MainCanvas.logoIndex == 0)
                            {
                                short channel = GameState.channelId;
                                switch (channel / 100)
                                {
                                    case 12:
                                    case 22:
                                    case 32:
                                        MainCanvas.graphics.setColor(0xffffff);
                                        break;
                                    default:
                                        break;

                                }
                                if (14301 <= channel && channel <= 14399)
                                {
                                    MainCanvas.graphics.setColor(0x8bb8);
                                }
                                if (channel == 20301)
                                {
                                    MainCanvas.graphics.setColor(0xffffff);
                                }

                            }
                            MainCanvas.graphics.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
                            MainCanvas.graphics.drawImage(this.logoImage, MainCanvas.centerX, MainCanvas.centerY, Graphics.HCENTER | Graphics.VCENTER);
                        }
                        break;
                }
                break;
            case 2:
                switch (event)
                {
                    case 1:
                        // State 2 paints its loading screen before the blocking loads that follow,
                        // because state already holds the new number when enter runs.
                        this.repaintNow();
                        Loader.init();
                        Effects.init();
                        GameMap.loadResources();
                        Settings.load();
                        String str;
                        // JAD properties override version, handset and quit URL only when present
                        // and not empty.
                        if (!ListUtil.isEmpty(str = GameMIDlet.instance.getAppProperty("MIDlet-Version")))
                        {
                            GameState.version = str.trim();
                        }
                        if (!ListUtil.isEmpty(str = GameMIDlet.instance.getAppProperty("handset")))
                        {
                            GameState.handset = str.trim();
                        }
                        if (!ListUtil.isEmpty(str = GameMIDlet.instance.getAppProperty("quitUrl")))
                        {
                            GameState.quitUrl = str.trim();
                        }
                        break;
                    case 2:
                        // With a non-zero channel, ListUtil.shouldQuit decides whether the game
                        // exits (99) instead of going on to login (5).
                        return GameState.channelId != 0 && ListUtil.shouldQuit() ? 99 : 5;
                    case 4:
                        Effects.drawLoading(MainCanvas.graphics);
                        break;
                }
                break;
            case 4:
                switch (event)
                {
                    case 1:
                        // State 4, splash: any key or a pointer release goes to login (5).
                        ScreenPanel.closeAll();
                        MainCanvas.loadTitleImage();
                        break;
                    case 2:
                        if (arg != 0 || MainCanvas.releasePointer != Integer.MIN_VALUE)
                        {
                            return 5;
                        }
                        break;
                    case 4:
                        MainCanvas.drawSplash(MainCanvas.graphics);
                        if (MainCanvas.blinkPhase != 0)
                        {
                            Effects.drawText(MainCanvas.graphics, 0, 0xffffff, "Нажмите любую клавишу для продолжения", MainCanvas.centerX, MainCanvas.screenHeight - 50, Graphics.BOTTOM | Graphics.HCENTER);
                        }
                        break;
                }
                break;
            case 5:
                switch (event)
                {
                    case 1:
                        // State 5, login or register: the previous session and panels are
                        // discarded. A saved account opens the login panel; otherwise the register
                        // panel opens.
                        MainCanvas.startPanel = null;
                        GameState.clearSession();
                        ScreenPanel.closeAll();
                        MainCanvas.loadTitleImage();
                        if (GameState.hasSavedAccount())
                        {
                            ScreenPanel.showLoginPanel();
                            break;
                        }
                        else
                        {
                            ScreenPanel.showRegisterPanel();
                            break;
                        }
                    case 3:
                        // Leaving state 5 frees the title image; loadTitleImage reloads it on the
                        // next visit.
                        Effects.titleImage = null;
                        System.gc();
                        break;
                    case 4:
                        MainCanvas.drawSplash(MainCanvas.graphics);
                        break;
                }
                break;
            case 6:
                switch (event)
                {
                    case 1:
                        // State 6, role pages: option 4 is set and the session cleared. pageCount
                        // and the first page are computed before scene 216 is loaded, filled,
                        // shown and focused.
                        GameState.setOption(true, 4);
                        MainCanvas.startPanel = null;
                        GameState.clearSession();
                        MainCanvas.logoIndex = -1;
                        ScreenPanel.closeAll();
                        if (MainCanvas.items != null)
                        {
                            MainCanvas.pageCount = (byte) (MainCanvas.items.size() / 3);
                            if (MainCanvas.items.size() % 3 > 0)
                            {
                                ++MainCanvas.pageCount;
                            }
                            MainCanvas.pageIndex = 0;
                        }
                        MainCanvas.refreshPageItems();
                        ScreenPanel page = ScreenPanel.loadScene(216);
                        page.center();
                        page.initHandler();
                        ScreenPanel.refreshSlotItems(page);
                        page.show();
                        ScreenPanel.push(page);
                        ScreenPanel.focusPanel(page);
                        // With no entry on the first page, world entry 0 is requested right away.
                        if (MainCanvas.countPageItems() <= 0)
                        {
                            ActionHandler.sendWorldEntry(0);
                        }
                        break;
                    case 3:
                        // Leaving state 6 drops both lists, so items must be filled again before
                        // the next visit.
                        MainCanvas.pageItems = null;
                        MainCanvas.items = null;
                        System.gc();
                        MainCanvas.logoIndex = 0;
                        break;
                    case 4:
                        Effects.clear(MainCanvas.graphics);
                        break;
                }
                break;
            case 8:
                switch (event)
                {
                    case 1:
                        ScreenPanel.closeAll();
                        // The list is filled before the panel that shows it is opened.
                        GameState.loadServerList();
                        ScreenPanel.openServerSelect();
                        break;
                    case 3:
                        // Leaving the server list frees its data.
                        Constants.serverData = null;
                        GameState.cleanupServerList();
                        break;
                }
                break;
            case 11:
                switch (event)
                {
                    case 1:
                        // State 11, role entry: a wait message shows, and the request with the
                        // current role id and login mode is sent once on the first update.
                        ScreenPanel.closeAll();
                        MainCanvas.showDialog(StringTable.getString(25));
                        MainCanvas.stepCounter = 0;
                        break;
                    case 2:
                        if (MainCanvas.stepCounter == 0)
                        {
                            NetClient.send(NetClient.createRequest(GameState.getRoleId(), GameState.loginMode), 90, 180);
                            ++MainCanvas.stepCounter;
                        }
                        break;
                    case 3:
                        // On leaving, the entered role becomes the saved selected role, which
                        // refreshPageItems later puts first.
                        GameState.selectedRoleId = GameState.getRoleId();
                        Settings.save();
                        ScreenPanel.closeAll();
                        break;
                    case 4:
                        Effects.clear(MainCanvas.graphics);
                        break;
                }
                break;
            case 12:
                switch (event)
                {
                    case 1:
                        ScreenPanel.closeAll();
                        MainCanvas.showDialog(StringTable.getString(25));
                        MainCanvas.stepCounter = 0;
                        break;
                    case 2:
                        if (MainCanvas.stepCounter == 0)
                        {
                            // State 12 resends NetClient.pendingRequest once; if sending fails it
                            // goes straight to the world (20). The request is dropped when the
                            // state is left.
                            if (!NetClient.send(NetClient.pendingRequest, 90, 180))
                            {
                                return 20;
                            }
                            ++MainCanvas.stepCounter;
                        }
                        break;
                    case 3:
                        ScreenPanel.closeAll();
                        NetClient.pendingRequest = null;
                        break;
                    case 4:
                        Effects.clear(MainCanvas.graphics);
                        break;
                }
                break;
            case 13:
            case 14:
                {
                    // State 14 differs from 13 only in the flag of request 64. An instance map
                    // with no team view forces the flag to true.
                    boolean reenter = state == 14;
                    switch (event)
                    {
                        case 1:
                            ScreenPanel.closeAll();
                            MainCanvas.showDialog(StringTable.getString(25));
                            break;
                        case 2:
                            int mapId = GameState.getMapId();
                            boolean flag = reenter;
                            if (MapInfo.isInstanceMap(mapId) && !MainCanvas.hasScreen())
                            {
                                flag = true;
                            }
                            NetClient.send(NetClient.createRequest(64, flag), 90, 180);
                            // Without flag 81 the next state is map loading (15) when a map exists
                            // and lacks state 8, otherwise the world (20). With flag 81 set the
                            // state stays, and the request is sent again on the next update.
                            if (!GameState.isFlagSet(81))
                            {
                                return GameState.gameMap != null && !GameState.gameMap.hasState((byte) 8) ? 15 : 20;
                            }
                            break;
                        case 3:
                            ScreenPanel.closeAll();
                            break;
                        case 4:
                            Effects.clear(MainCanvas.graphics);
                            break;
                    }
                    break;
                }
            case 15:
            case 16:
                {
                    boolean reenter = state == 16;
                    switch (event)
                    {
                        case 1:
                            // States 15 and 16 load a map. Entry shows a message, preloads map
                            // data, opens the map pack and sends request 15360 with the re-enter
                            // flag, which is true for 16.
                            MainCanvas.logoIndex = 0;
                            MainCanvas.stepCounter = 0;
                            ScreenPanel.closeAll();
                            MainCanvas.showDialog(StringTable.getString(26));
                            Preloader.loadMap();
                            Loader.mapPack = Loader.openPack("/map/", 1);
                            NetClient.send(NetClient.createRequest(15360, reenter), 90, 180);
                            break;
                        case 2:
                            // The first update only fills the message; the next one finishes. A
                            // missing map opens an error dialog, and the state stays.
                            if (MainCanvas.stepCounter == 0)
                            {
                                ScreenPanel.fillMessage(MainCanvas.startPanel, "创建 场景 中 ...", false);
                                ++MainCanvas.stepCounter;
                                break;
                            }
                            if (GameState.gameMap == null)
                            {
                                ScreenPanel.createTypedDialog(StringTable.getString(14), "gameMap为空！", (byte) 5, true);
                                return 0;
                            }
                            // The map is started only when there is no team view.
                            if (!MainCanvas.hasScreen())
                            {
                                GameState.gameMap.start();
                            }
                            return 20;
                        case 3:
                            // Leaving resets the requested map id, closes the pack and clears the
                            // loader cache.
                            NetClient.requestedMapId = 0;
                            MainCanvas.logoIndex = 0;
                            ScreenPanel.closeAll();
                            Loader.closePack();
                            Loader.clearCache();
                            System.gc();
                            break;
                        case 4:
                            Effects.clear(MainCanvas.graphics);
                            break;
                    }
                    break;
                }
            case 20:
                switch (event)
                {
                    case 1:
                        // State 20, the world. Entering drops the battle and mode objects and
                        // rebuilds the panel stack. The HUD panel (scene 211) is created only
                        // while MainScreen.panel is null, then reused on later entries.
                        MainCanvas.releaseWorld();
                        MainCanvas.war = null;
                        MainCanvas.raid = null;
                        MainCanvas.teamRaid = null;
                        MainCanvas.startPanel = null;
                        ScreenPanel.closeAll();
                        if (MainScreen.panel == null)
                        {
                            (MainScreen.panel = ScreenPanel.loadScene(211)).center();
                            MainScreen.panel.show();
                            MainScreen.panel.initHandler();
                            ScreenPanel.refreshHud(MainScreen.panel);
                            ScreenFactory.setPanel(MainScreen.panel, true);
                        }
                        ScreenPanel.showTypeFourPanel();
                        ScreenPanel.showTypeTwoPanel();
                        GameMap.attachPanel(MainScreen.panel);
                        // With a team view the factory works on the team panel; otherwise it works
                        // on the HUD.
                        if (MainCanvas.hasScreen())
                        {
                            ScreenFactory.setPanel(GameState.getTeamPanel(), false);
                        }
                        else
                        {
                            ScreenFactory.setPanel(MainScreen.panel, false);
                        }
                        NetClient.resetQueue();
                        ScreenPanel.setBasePanel(MainScreen.panel);
                        break;
                    case 2:
                        // A pending map request takes the whole update. The same map asks again
                        // with request 64, a different map sends a map request, and the rest of
                        // the update is skipped this frame.
                        if (NetClient.requestedMapId != 0)
                        {
                            Packet request;
                            if (NetClient.requestedMapId == NetClient.currentMapId)
                            {
                                request = NetClient.createRequest(64, true);
                            }
                            else
                            {
                                request = NetClient.createMapRequest();
                            }
                            NetClient.requestedMapId = 0;
                            NetClient.sendImmediate(request);
                            ScreenPanel.showTypeTwoPanel();
                            break;
                        }
                        if (MainCanvas.pendingSound != null)
                        {
                            ScreenFactory.playSound(MainCanvas.pendingSound, 0);
                            MainCanvas.pendingSound = null;
                            GameState.setAlerting(false);
                        }
                        if (MainCanvas.pendingUrl != null)
                        {
                            ListUtil.platformRequest(MainCanvas.pendingUrl);
                            MainCanvas.pendingUrl = null;
                        }
                        // A queued message window wins over a pending guide and cancels it.
                        // Otherwise a pending guide opens and is marked shown.
                        if (MainCanvas.dialogText != null)
                        {
                            ScreenPanel.createWindow(MainCanvas.dialogTitle, MainCanvas.dialogText, 3, (byte) 104, true);
                            Guide.pending = false;
                            MainCanvas.dialogTitle = null;
                            MainCanvas.dialogText = null;
                        }
                        else if (Guide.hasPending())
                        {
                            Guide.pending = false;
                            Guide.shown = true;
                            Guide.open();
                        }
                        // Queued commands: 1 refreshes the status; 4 updates the stats of the
                        // map's panel when a team view and map exist, or of the HUD otherwise; 2
                        // refreshes the HUD. Then all are cleared.
                        if (MainCanvas.pendingCommands > 0)
                        {
                            if (ListUtil.hasBit(1, MainCanvas.pendingCommands))
                            {
                                GameState.refreshStatus(true, true);
                            }
                            if (ListUtil.hasBit(4, MainCanvas.pendingCommands))
                            {
                                ScreenPanel panel = MainScreen.panel;
                                if (MainCanvas.hasScreen() && GameState.gameMap != null)
                                {
                                    panel = GameState.gameMap.getPanel();
                                }
                                ScreenPanel.updateStatsPanel(panel, (byte) 0, true);
                            }
                            if (ListUtil.hasBit(2, MainCanvas.pendingCommands))
                            {
                                ScreenPanel.refreshHud(MainScreen.panel);
                            }
                            MainCanvas.pendingCommands = 0;
                        }
                        if (GameState.gameMap != null && !ScreenPanel.hasCurrent()
                                && GameMIDlet.display.getCurrent() == this && MainCanvas.hasScreen())
                        {
                        }
                        GameState.updateWorld();
                        GameState.player.updateMovement();
                        // While the map changes, queued screen events are discarded, and input,
                        // map and view updates wait.
                        if (GameState.isChangingMap())
                        {
                            MainScreen.events.removeAllElements();
                            break;
                        }
                        MainScreen.handleInput(arg, MainCanvas.keyDown);
                        if (GameState.gameMap != null)
                        {
                            GameState.gameMap.update(GameState.player);
                        }
                        // With a team view it is updated instead of sending movement to the
                        // server.
                        if (MainCanvas.hasScreen())
                        {
                            MainCanvas.screen.update();
                        }
                        else
                        {
                            NetClient.sendMovement();
                        }
                        if (Popup.active != null)
                        {
                            Popup.active.update();
                        }
                        Announcements.update();
                        break;
                    case 4:
                        // Nothing of the world is drawn unless Effects.sceneVisible is set. With a
                        // team view, its paint replaces the player info, HUD and auto-path text.
                        if (Effects.sceneVisible)
                        {
                            Effects.clear(MainCanvas.graphics);
                            if (GameState.gameMap != null)
                            {
                                GameState.gameMap.draw(MainCanvas.graphics, true);
                            }
                            if (MainCanvas.hasScreen())
                            {
                                MainCanvas.screen.paint(MainCanvas.graphics);
                                break;
                            }
                            Effects.drawPlayerInfo(MainCanvas.graphics, GameState.player);
                            if (MainScreen.panel != null)
                            {
                                MainScreen.panel.draw(MainCanvas.graphics);
                            }
                            if (GameState.player.isAutoPathing())
                            {
                                MainCanvas.graphics.setColor(0xffff00);
                                MainCanvas.graphics.drawString("Автоматически найти свой путь в ...",
                                        MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
                            }
                        }
                        break;
                }
                break;
            case 30:
                switch (event)
                {
                    // State 30 builds the battle view on its first update and moves to 31. A
                    // missing world shows an error and returns to 14.
                    case 1:
                        ScreenPanel.closeAll();
                        Effects.reset();
                        break;
                    case 2:
                        if (MainCanvas.world == null)
                        {
                            Flags.showError("battle初始化失败");
                            return 14;
                        }
                        Preloader.loadBattle();
                        MainCanvas.battle = new BattleView(MainCanvas.world, GameState.gameMap);
                        // Option 16384 is used up once: it is cleared and turns on view flag 512.
                        if (MainCanvas.battle != null && Settings.isOptionSet(16384))
                        {
                            GameState.setOption(false, 16384);
                            MainCanvas.battle.setFlag(512, true);
                        }
                        return 31;
                    case 4:
                        Effects.drawLoading(MainCanvas.graphics);
                        break;
                }
                break;
            case 31:
                switch (event)
                {
                    case 1:
                        MainCanvas.startPanel = null;
                        break;
                    case 2:
                        if (MainCanvas.battle != null)
                        {
                            MainCanvas.battle.update(arg);
                        }
                        break;
                    case 3:
                        // Leaving the battle resets the battle state of the player and of its
                        // partner, if any.
                        if (GameState.player != null)
                        {
                            GameState.player.resetBattleState();
                            Player pg = (Player) GameState.player.getPartner();
                            if (pg != null)
                            {
                                pg.resetBattleState();
                            }
                        }
                        break;
                    case 4:
                        if (MainCanvas.battle != null)
                        {
                            MainCanvas.battle.draw(MainCanvas.graphics);
                        }
                        break;
                }
                break;
            case 50:
                switch (event)
                {
                    case 1:
                        // States 50, 52, 54, 58, 61 and 68 share one pattern. Entry closes panels
                        // and resets effects, the first update checks the mode object and moves to
                        // its run state (one higher) or to 14, and paint shows the loading screen.
                        ScreenPanel.closeAll();
                        Effects.reset();
                        break;
                    case 2:
                        if (MainCanvas.war == null)
                        {
                            Flags.showError("War初始化失败");
                            return 14;
                        }
                        MainCanvas.war.start();
                        return 51;
                    case 4:
                        Effects.drawLoading(MainCanvas.graphics);
                        break;
                }
                break;
            case 51:
                switch (event)
                {
                    case 1:
                        ScreenPanel.showTypeFourPanel();
                        break;
                    case 2:
                        // State 51 runs the war: each update passes the key on, and queued command
                        // 4 refreshes the war's stats panel.
                        if (MainCanvas.war != null)
                        {
                            MainCanvas.war.update(arg);
                            if (MainCanvas.pendingCommands > 0)
                            {
                                if (ListUtil.hasBit(4, MainCanvas.pendingCommands))
                                {
                                    ScreenPanel.updateStatsPanel(MainCanvas.war.panel, (byte) 0, true);
                                }
                                MainCanvas.pendingCommands = 0;
                            }
                        }
                        break;
                    case 4:
                        Effects.clear(MainCanvas.graphics);
                        if (MainCanvas.war != null)
                        {
                            MainCanvas.war.draw(MainCanvas.graphics);
                        }
                        break;
                }
                break;
            case 52:
                switch (event)
                {
                    case 1:
                        ScreenPanel.closeAll();
                        Effects.reset();
                        break;
                    case 2:
                        if (MainCanvas.raid == null)
                        {
                            Flags.showError("Инициализации Рейд не удалось!");
                            return 14;
                        }
                        return 53;
                    case 4:
                        Effects.drawLoading(MainCanvas.graphics);
                        break;
                }
                break;
            case 53:
                switch (event)
                {
                    case 1:
                        ScreenPanel.showTypeFourPanel();
                        break;
                    case 2:
                        // The raid, arena, team raid and raid arena run states share these steps:
                        // update with the key, refresh stats on command 4, clear the commands,
                        // then play any pending sound.
                        if (MainCanvas.raid != null)
                        {
                            MainCanvas.raid.update(arg);
                            if (MainCanvas.pendingCommands > 0)
                            {
                                if (ListUtil.hasBit(4, MainCanvas.pendingCommands))
                                {
                                    ScreenPanel.updateStatsPanel(MainCanvas.raid.screen, (byte) 0, true);
                                }
                                MainCanvas.pendingCommands = 0;
                            }
                            if (MainCanvas.pendingSound != null)
                            {
                                ScreenFactory.playSound(MainCanvas.pendingSound, 0);
                                MainCanvas.pendingSound = null;
                            }
                        }
                        break;
                    case 4:
                        Effects.clear(MainCanvas.graphics);
                        if (MainCanvas.raid != null)
                        {
                            MainCanvas.raid.draw(MainCanvas.graphics);
                        }
                        break;
                }
                break;
            case 54:
                switch (event)
                {
                    case 1:
                        ScreenPanel.closeAll();
                        Effects.reset();
                        break;
                    case 2:
                        if (MainCanvas.arena == null)
                        {
                            Flags.showError("Инициализации Арена не удалось!");
                            return 14;
                        }
                        return 55;
                    case 4:
                        Effects.drawLoading(MainCanvas.graphics);
                        break;
                }
                break;
            case 55:
                switch (event)
                {
                    case 1:
                        // Entering the arena refreshes its stats panel at once.
                        ScreenPanel.updateStatsPanel(MainCanvas.arena.screen, (byte) 0, true);
                        break;
                    case 2:
                        if (MainCanvas.arena != null)
                        {
                            MainCanvas.arena.update(arg);
                            if (MainCanvas.pendingCommands > 0)
                            {
                                if (ListUtil.hasBit(4, MainCanvas.pendingCommands))
                                {
                                    ScreenPanel.updateStatsPanel(MainCanvas.arena.screen, (byte) 0, true);
                                }
                                MainCanvas.pendingCommands = 0;
                            }
                            if (MainCanvas.pendingSound != null)
                            {
                                ScreenFactory.playSound(MainCanvas.pendingSound, 0);
                                MainCanvas.pendingSound = null;
                            }
                        }
                        break;
                    case 4:
                        Effects.clear(MainCanvas.graphics);
                        if (MainCanvas.arena != null)
                        {
                            MainCanvas.arena.render(MainCanvas.graphics);
                        }
                        break;
                }
                break;
            case 58:
                switch (event)
                {
                    case 1:
                        ScreenPanel.closeAll();
                        Effects.reset();
                        break;
                    case 2:
                        if (MainCanvas.skyArena == null)
                        {
                            Flags.showError("Инициализации Sky Арена не удалось!");
                            return 14;
                        }
                        return 59;
                    case 4:
                        Effects.drawLoading(MainCanvas.graphics);
                        break;
                }
                break;
            case 59:
                switch (event)
                {
                    case 2:
                        if (MainCanvas.skyArena != null)
                        {
                            // The sky arena state plays pending sounds but leaves queued commands
                            // untouched.
                            MainCanvas.skyArena.refresh(arg);
                            if (MainCanvas.pendingSound != null)
                            {
                                ScreenFactory.playSound(MainCanvas.pendingSound, 0);
                                MainCanvas.pendingSound = null;
                            }
                        }
                        break;
                    case 4:
                        Effects.clear(MainCanvas.graphics);
                        if (MainCanvas.skyArena != null)
                        {
                            if (MainCanvas.skyArena.view != null)
                            {
                                MainCanvas.skyArena.view.draw(MainCanvas.graphics);
                            }
                        }
                        break;
                }
                break;
            case 60:
                switch (event)
                {
                    case 1:
                        ScreenPanel.closeAll();
                        break;
                    case 2:
                        // State 60 hands update, leave and paint to MiniGame.
                        MiniGame.update(arg);
                        break;
                    case 3:
                        MiniGame.exit();
                        break;
                    case 4:
                        MiniGame.draw(MainCanvas.graphics);
                        break;
                }
                break;
            case 61:
                switch (event)
                {
                    case 1:
                        ScreenPanel.closeAll();
                        Effects.reset();
                        break;
                    case 2:
                        if (MainCanvas.teamRaid == null)
                        {
                            Flags.showError("Инициализации Рейд не удалось!");
                            return 14;
                        }
                        return 62;
                    case 4:
                        Effects.drawLoading(MainCanvas.graphics);
                        break;
                }
                break;
            case 62:
                switch (event)
                {
                    case 1:
                        ScreenPanel.showTypeFourPanel();
                        break;
                    case 2:
                        if (MainCanvas.teamRaid != null)
                        {
                            MainCanvas.teamRaid.update(arg);
                            if (MainCanvas.pendingCommands > 0)
                            {
                                if (ListUtil.hasBit(4, MainCanvas.pendingCommands))
                                {
                                    ScreenPanel.updateStatsPanel(MainCanvas.teamRaid.panel, (byte) 0, true);
                                }
                                MainCanvas.pendingCommands = 0;
                            }
                            if (MainCanvas.pendingSound != null)
                            {
                                ScreenFactory.playSound(MainCanvas.pendingSound, 0);
                                MainCanvas.pendingSound = null;
                            }
                        }
                        break;
                    case 4:
                        Effects.clear(MainCanvas.graphics);
                        if (MainCanvas.teamRaid != null)
                        {
                            MainCanvas.teamRaid.draw(MainCanvas.graphics);
                        }
                        break;
                }
                break;
            case 63:
                switch (event)
                {
                    case 1:
                        ScreenPanel.closeAll();
                        Effects.reset();
                        break;
                    case 2:
                        // State 63 always shows an error and returns to 14 on its first update.
                        Flags.showError("Реклама Сбой инициализации");
                        return 14;
                    case 4:
                        Effects.drawLoading(MainCanvas.graphics);
                        break;
                }
                break;
            case 64:
                switch (event)
                {
                    case 3:
                        // State 64 only clears the screen.
                        Effects.clear(MainCanvas.graphics);
                        break;
                    case 4:
                        Effects.clear(MainCanvas.graphics);
                        break;
                }
                break;
            case 66:
                switch (event)
                {
                    case 1:
                        ScreenPanel.closeAll();
                        Effects.reset();
                        // State 66 resets the guide, if there is one, and moves to 67 on its first
                        // update.
                        if (MainCanvas.guide != null)
                        {
                            MainCanvas.guide.reset();
                        }
                        break;
                    case 2:
                        return 67;
                    case 4:
                        Effects.drawLoading(MainCanvas.graphics);
                        break;
                }
                break;
            case 67:
                switch (event)
                {
                    case 2:
                        if (MainCanvas.guide != null)
                        {
                            MainCanvas.guide.update(arg);
                        }
                        break;
                    case 3:
                        Effects.clear(MainCanvas.graphics);
                        break;
                    case 4:
                        Effects.clear(MainCanvas.graphics);
                        if (MainCanvas.guide != null)
                        {
                            MainCanvas.guide.draw(MainCanvas.graphics);
                        }
                        break;
                }
                break;
            case 68:
                switch (event)
                {
                    case 1:
                        ScreenPanel.closeAll();
                        Effects.reset();
                        break;
                    case 2:
                        if (MainCanvas.raidArena == null)
                        {
                            Flags.showError("Инициализации Арена не удалось!");
                            return 14;
                        }
                        return 69;
                    case 4:
                        Effects.drawLoading(MainCanvas.graphics);
                        break;
                }
                break;
            case 69:
                switch (event)
                {
                    case 1:
                        // Entering the raid arena refreshes its stats panel at once.
                        ScreenPanel.updateStatsPanel(MainCanvas.raidArena.screen, (byte) 0, true);
                        break;
                    case 2:
                        if (MainCanvas.raidArena != null)
                        {
                            Hero target = MainCanvas.raidArena;
                            if (target.screen != null)
                            {
                                // A pointer release marks the touch. When it hits a tile of the
                                // screen's layout, that tile becomes the content and the scroll
                                // returns to the top; keys are handled afterwards in any case.
                                int x = MainCanvas.pointerX(MainCanvas.releasePointer);
                                int y = MainCanvas.pointerY(MainCanvas.releasePointer);
                                if (x != -1 && y != -1)
                                {
                                    Effects.addTouchMark(x, y, 1);
                                    Cache layout;
                                    Tile widget;
                                    if ((layout = target.screen.getLayout()) != null && (widget = layout.tileAt(x, y)) != null)
                                    {
                                        target.screen.setContent(widget);
                                        ScreenPanel.detachControl(widget);
                                        target.screen.setScroll(0);
                                    }
                                }
                            }
                            if (target.screen != null)
                            {
                                target.screen.handleKey(arg);
                            }
                            if (MainCanvas.pendingCommands > 0)
                            {
                                if (ListUtil.hasBit(4, MainCanvas.pendingCommands))
                                {
                                    ScreenPanel.updateStatsPanel(MainCanvas.raidArena.screen, (byte) 0, true);
                                }
                                MainCanvas.pendingCommands = 0;
                            }
                            if (MainCanvas.pendingSound != null)
                            {
                                ScreenFactory.playSound(MainCanvas.pendingSound, 0);
                                MainCanvas.pendingSound = null;
                            }
                        }
                        break;
                    case 4:
                        Effects.clear(MainCanvas.graphics);
                        if (MainCanvas.raidArena != null)
                        {
                            Hero target = MainCanvas.raidArena;
                            Graphics g = MainCanvas.graphics;
                            if (target.screen != null)
                            {
                                target.screen.draw(g);
                            }
                            // Row 0 of positions places the cooldown text and row 1 the
                            // remaining views. Both are drawn 3 px inside their position.
                            int cooldownX = target.positions[0][0];
                            int cooldownY = target.positions[0][1];
                            StringBuffer buffer = new StringBuffer().append("Время охлаждения:");
                            String timeText = "";
                            // The remaining cooldown is split into parts, each shown only when
                            // above zero: 3 725 000 ms gives 1 h, (3 725 000 - 3 600 000) / 60 000
                            // = 2 min, and 5 s. Under 1000 ms, the fixed no-time text follows the
                            // label.
                            long remaining;
                            if ((remaining = target.expireTime - System.currentTimeMillis()) >= 1000L)
                            {
                                int hours;
                                if ((hours = (int) (remaining / 3600000L)) > 0)
                                {
                                    timeText = timeText + Localizer.format("%U ч", hours + "");
                                }
                                int minutes;
                                if ((minutes = (int) ((remaining - hours * 3600000L) / 60000L)) > 0)
                                {
                                    timeText = timeText + Localizer.format("%U мин", minutes + "");
                                }
                                int seconds;
                                if ((seconds = (int) ((remaining - hours * 3600000L - minutes * 60000) / 1000L)) > 0)
                                {
                                    timeText = timeText + Localizer.format("%U секунд", seconds + "");
                                }
                            }
                            else
                            {
                                timeText = "Нет";
                            }
                            Effects.drawText(g, 0, 0xffffff, buffer.append(timeText).toString(), cooldownX + 3, cooldownY + 3, Graphics.TOP | Graphics.LEFT);
                            int viewsX = target.positions[1][0];
                            int viewsY = target.positions[1][1];
                            Effects.drawText(g, 0, 0xffffff, "Остальные Просмотров:" + target.status, viewsX + 3, viewsY + 3, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                }
                break;
            case 70:
                // State 70 replays scene frames through updateScene, which returns 0 and never
                // switches state itself.
                return MainCanvas.updateScene(event, arg);
            case 127:
                switch (event)
                {
                    case 1:
                        // State 127 closes the connection. Its error dialog is reopened whenever
                        // no panel is open, and leaving clears errorText.
                        NetClient.close();
                        ScreenPanel.closeAll();
                        break;
                    case 2:
                        if (!ScreenPanel.hasCurrent())
                        {
                            ScreenPanel.createTypedDialog(StringTable.getString(14), MainCanvas.errorText, (byte) 5, true);
                        }
                        break;
                    case 3:
                        MainCanvas.errorText = null;
                        ScreenPanel.closeAll();
                        break;
                }
                break;
            default:
                break;
        }
        // A return of 0 tells updateFrame to stay in the state.
        return 0;
    }

    private static final void showDialog(String text)
    {
        // The panel is created and given its text only once; while it exists, later calls keep the
        // old message. It is pushed only when scene 218 is not already on top, and then the camera
        // moves to its layout offset.
        if (MainCanvas.startPanel == null)
        {
            ScreenPanel.fillMessage(MainCanvas.startPanel = ScreenPanel.loadScene(218), text, true);
            MainCanvas.startPanel.show();
        }
        ScreenPanel topPanel;
        if ((topPanel = ScreenPanel.current()) == null || topPanel.getSlot() != 218)
        {
            ScreenPanel.push(MainCanvas.startPanel);
        }
        if (MainCanvas.startPanel != null)
        {
            Camera.lookAt(MainCanvas.startPanel.getLayout().getOffsetX(), MainCanvas.startPanel.getLayout().getOffsetY());
        }
    }

    public static void queueCommand(int commandId, boolean flag)
    {
        // Adds commandId to pendingCommands through ListUtil.setBit. The same command queued twice
        // before the next update runs once.
        pendingCommands = ListUtil.setBit(true, commandId, pendingCommands);
    }

    public static void showMessage(String title, String text)
    {
        // Empty text is ignored, and an empty title falls back to string 15.
        if (ListUtil.isEmpty(text))
        {
            return;
        }
        if (ListUtil.isEmpty(title))
        {
            title = StringTable.getString(15);
        }
        MainCanvas.dialogTitle = title;
        MainCanvas.dialogText = text;
    }

    public static void queueUrl(final String _url)
    {
        // Empty URLs are ignored; a newer URL replaces one that has not been opened yet.
        if (ListUtil.isEmpty(_url))
        {
            return;
        }
        MainCanvas.pendingUrl = _url;
    }

    public static void releaseWorld()
    {
        // world and the scene queue are dropped at once. The battle view's 34 unit slots lose
        // their sprite and effect references before the view itself goes and garbage collection is
        // requested.
        MainCanvas.world = null;
        MainCanvas.scenes = null;
        if (battle != null)
        {
            BattleView target = MainCanvas.battle;
            for (int i = 0; i < 34; ++i)
            {
                Player unit = target.getPlayer(i);
                if (unit == null)
                {
                    continue;
                }
                unit.battleSprite = null;
                unit.battleEffect = null;
                unit.skillSprite = null;
                unit.skillEffect = null;
                unit.hitSprite = null;
                unit.hitEffect = null;
            }
            MainCanvas.battle = null;
            System.gc();
        }
    }

    private static void loadTitleImage()
    {
        // Loaded once and kept until state 5 is left.
        if (Effects.titleImage == null)
        {
            Effects.titleImage = Localizer.loadImage("/common/ti.png");
        }
    }

    private static void drawSplash(Graphics g)
    {
        // The clip covers the whole screen so that the clear and the background fill all of it.
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        Effects.clear(g);
        // Background and title are drawn only when the title image has loaded; the version and
        // footer texts are drawn in any case.
        if (Effects.titleImage != null)
        {
            Effects.fillBackground(g, 0x37c8db);
            g.drawImage(Effects.titleImage, MainCanvas.centerX, 0, Graphics.TOP | Graphics.HCENTER);
        }
        g.setColor(0xffffff);
        Effects.drawText(g, 0, 0xffffff, "v" + GameState.version, MainCanvas.screenWidth, 0, Graphics.TOP | Graphics.RIGHT);
        Effects.drawText(g, 0, 0xffffff, "©2011 Example Studio", MainCanvas.centerX, MainCanvas.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
    }

    public static boolean hasSkyArena()
    {
        if (MainCanvas.skyArena != null)
        {
            return true;
        }
        return false;
    }

    private static int updateScene(int action, int keyCode)
    {
        switch (action)
        {
            case 1:
                // Event 1 of state 70 builds the view from world and the current map.
                MainCanvas.battle = new BattleView(MainCanvas.world, GameState.gameMap);
                break;
            case 2:
                ++MainCanvas.sceneTick;
                // Every 151st update applies the first queued frame: result, turn, deadline and
                // pending count go to world, unit counts and bounds are copied by kind, and the
                // frame's events are added. A non-zero result also refreshes players and panels.
                if (MainCanvas.sceneTick > 150)
                {
                    MainCanvas.sceneTick = 0;
                    if (MainCanvas.scenes != null && MainCanvas.scenes.size() > 0)
                    {
                        Hero frame;
                        if (null != (frame = (Hero) MainCanvas.scenes.elementAt(0)))
                        {
                            MainCanvas.world.setResult(frame.row);
                            MainCanvas.world.turn = frame.column;
                            MainCanvas.world.deadline = frame.posX;
                            MainCanvas.world.pendingCount = frame.posY;
                            MainCanvas.world.setPaused(false);
                            if (null != frame.subUnits && frame.subUnits.size() > 0)
                            {
                                for (int i = 0; i < frame.subUnits.size(); i++)
                                {
                                    Hero unit = (Hero) frame.subUnits.elementAt(i);
                                    if (null == unit)
                                    {
                                        continue;
                                    }
                                    // Units whose kind has no player in world are skipped.
                                    Player player = MainCanvas.world.getUnit(unit.kind);
                                    if (player == null)
                                    {
                                        continue;
                                    }
                                    player.count = unit.count;
                                    player.minValue = unit.minValue;
                                    player.maxValue = unit.maxValue;
                                }
                            }
                            if (null != frame.items && frame.items.size() > 0)
                            {
                                for (int i = 0; i < frame.items.size(); i++)
                                {
                                    Event action_ = (Event) frame.items.elementAt(i);
                                    if (null == action_)
                                    {
                                        continue;
                                    }
                                    MainCanvas.world.addAction(action_);
                                }
                            }
                            MainCanvas.battle.refresh();
                            if (frame.row != 0)
                            {
                                GameState.refreshPlayers(false, true);
                                ScreenPanel.showTypeTwoPanel();
                                ScreenPanel.showTypeFourPanel();
                            }
                            MainCanvas.scenes.removeElement(frame);
                        }
                    }
                }
                if (MainCanvas.battle != null)
                {
                    // Once the queue is empty, the view is told to finish on every update.
                    if (MainCanvas.scenes == null || MainCanvas.scenes.size() < 1)
                    {
                        MainCanvas.battle.finish();
                    }
                    MainCanvas.battle.update(keyCode);
                }
                if (MainCanvas.scenes == null || MainCanvas.scenes.size() < 1)
                {
                    // After the last frame sceneTick restarts at 0, so state 69 is requested on
                    // the 76th update after it. Counting from 0, two queued frames are applied on
                    // updates 151 and 302, and the change comes on update 378.
                    if (MainCanvas.sceneTick > 75)
                    {
                        GameState.requestState(69);
                        if (null != MainCanvas.raidArena)
                        {
                            // The raid arena is marked pending and Hero.refresh runs on each such
                            // update until the state change takes effect.
                            MainCanvas.raidArena.pending = true;
                        }
                        Hero.refresh(true);
                    }
                }
                break;
            case 3:
                if (GameState.player != null)
                {
                    GameState.player.resetBattleState();
                    Player pg = (Player) GameState.player.getPartner();
                    if (pg != null)
                    {
                        pg.resetBattleState();
                    }
                }
                break;
            case 4:
                if (MainCanvas.battle != null)
                {
                    MainCanvas.battle.draw(MainCanvas.graphics);
                }
                break;
            default:
                break;
        }
        return 0;
    }

    public final void repaintNow()
    {
        // While a Calculator prompt is open no repaint is requested; otherwise serviceRepaints
        // blocks until paint has run.
        if (Calculator.current != null)
        {
            return;
        }
        this.repaint();
        this.serviceRepaints();
    }

    public final void paint(Graphics _g)
    {
        // Until state 1 has been entered only black is drawn, so the state paint code never runs
        // before setup.
        if (MainCanvas.loading)
        {
            _g.setColor(0);
            _g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            return;
        }
        MainCanvas.graphics = _g;
        // The localized font is set only when it differs from the current one.
        if (_g.getFont() != Localizer.font)
        {
            MainCanvas.graphics.setFont(Localizer.font);
        }
        // Layers from bottom to top: the state's own drawing, effects, the screen factory, all
        // panels, the factory's top layer, the busy indicator and the final overlay.
        this.handleState(MainCanvas.state, 4, 0);
        Effects.drawEffects(MainCanvas.graphics);
        ScreenFactory.draw(MainCanvas.graphics);
        ScreenPanel.drawAll(MainCanvas.graphics);
        ScreenFactory.drawTop(MainCanvas.graphics);
        if (NetClient.busy && MainCanvas.startPanel == null)
        {
            NetClient.drawBusy(MainCanvas.graphics);
        }
        Effects.drawOverlay(MainCanvas.graphics);
        if (GameState.overlay != null)
        {
            GameState.overlay.refresh();
        }
    }

    protected final synchronized void keyPressed(int _key)
    {
        // Soft keys -6 and -7 are stored as they are, skipping the game-action mapping, the press
        // time and the '*' prefix.
        if (_key == -6 || _key == -7)
        {
            MainCanvas.keyCode = _key;
            MainCanvas.keyDown = _key;
            return;
        }
        // Game actions become digit codes: UP becomes '2' (50), DOWN '8' (56), LEFT '4' (52),
        // RIGHT '6' (54) and FIRE '5' (53). Other keys keep their code.
        switch (this.getGameAction(_key))
        {
            case 1:
                _key = 50;
                break;
            case 6:
                _key = 56;
                break;
            case 2:
                _key = 52;
                break;
            case 5:
                _key = 54;
                break;
            case 8:
                _key = 53;
                break;
            default:
                break;
        }
        MainCanvas.keyCode = _key;
        MainCanvas.keyDown = _key;
        MainCanvas.inputTime = System.currentTimeMillis();
        // '*' followed by another key within 500 ms gives a combined key code
        if (MainCanvas.pendingKeyPrefix == 0)
        {
            if (MainCanvas.keyCode == 42)
            {
                MainCanvas.pendingKeyPrefix = MainCanvas.keyCode << 8;
                MainCanvas.keyPrefixTime = System.currentTimeMillis();
            }
        }
        else
        {
            // Within 500 ms the prefix is ORed in, e.g. '*' then '3' gives 10752 | 51 = 10803, and
            // keyDown is cleared so the combination never counts as held. After 500 ms the prefix
            // is dropped and the key stays alone, even if it is '*' again.
            if (System.currentTimeMillis() - MainCanvas.keyPrefixTime < 500)
            {
                MainCanvas.keyCode |= MainCanvas.pendingKeyPrefix;
                MainCanvas.keyPrefixTime = 0;
                MainCanvas.keyDown = 0;
            }
            MainCanvas.pendingKeyPrefix = 0;
        }
    }

    protected final void keyReleased(int _key)
    {
        // Only keyDown is cleared; a keyCode not yet taken by updateFrame still reaches the next
        // update.
        MainCanvas.keyDown = 0;
    }

    public static boolean isKeyHeld()
    {
        // True once a key has stayed down for at least 500 ms since its press.
        if (MainCanvas.keyDown == 0)
        {
            return false;
        }
        else if (System.currentTimeMillis() - MainCanvas.inputTime >= 500)
        {
            return true;
        }
        return false;
    }

    protected final void pointerPressed(int x, int y)
    {
        if (MainCanvas.loading)
        {
            return;
        }
        MainCanvas.inputTime = System.currentTimeMillis();
        // Packed as x | y << 15; e.g. (100, 200) gives 100 + 200 * 32768 = 6553700. Coordinates
        // from 0 to 32767 unpack intact.
        MainCanvas.pressedPointer = x | y << 15;
        MainCanvas.pressPointer = x | y << 15;
    }

    protected final void pointerDragged(int x, int y)
    {
        if (MainCanvas.loading)
        {
            return;
        }
        // Only the latest drag position is kept.
        MainCanvas.dragPointer = x | y << 15;
    }

    protected final void pointerReleased(int x, int y)
    {
        if (MainCanvas.loading)
        {
            return;
        }
        // A release ends the hold at once; releasePointer waits for updateFrame to clear it.
        MainCanvas.pressedPointer = Integer.MIN_VALUE;
        MainCanvas.releasePointer = x | y << 15;
    }

    public static boolean isPointerHeld()
    {
        // True once the pointer has stayed pressed for at least 500 ms since the press.
        if (MainCanvas.pressedPointer == Integer.MIN_VALUE)
        {
            return false;
        }
        else if (System.currentTimeMillis() - MainCanvas.inputTime >= 500)
        {
            return true;
        }
        return false;
    }

    public static void clearPressed()
    {
        // Ends a hold without a release, so isPointerHeld stays false until the next press.
        MainCanvas.pressedPointer = Integer.MIN_VALUE;
    }

    public static int pointerX(final int position)
    {
        // -1 when no position is stored; otherwise the low 15 bits.
        if (position == Integer.MIN_VALUE)
        {
            return -1;
        }
        return position & 0x7fff;
    }

    public static int pointerY(final int position)
    {
        // -1 when no position is stored; otherwise bits 15 to 29.
        if (position == Integer.MIN_VALUE)
        {
            return -1;
        }
        return (position >> 15) & 0x7fff;
    }

    public static void clearKeys()
    {
        // Also called while a Calculator prompt is open, so that keys do not act behind it.
        MainCanvas.keyCode = 0;
        MainCanvas.keyDown = 0;
    }

    public static void clearPointers()
    {
        // Resets all four pointer fields to the no-position value. Used after each frame with a
        // release and while a Calculator prompt is open.
        MainCanvas.pressPointer = Integer.MIN_VALUE;
        MainCanvas.dragPointer = Integer.MIN_VALUE;
        MainCanvas.releasePointer = Integer.MIN_VALUE;
        MainCanvas.pressedPointer = Integer.MIN_VALUE;
    }
}
