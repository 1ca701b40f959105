/*
 * Runs the arena screen. Static entry points send request packets (14536 to enter, 14537 for
 * opponents, 14538 for a slot, 14539 for stats) and read a result byte first, where a negative
 * value means a server message string follows and is shown instead. enterArena builds the scene,
 * makes the manager the PageNavigator's item source and publishes it in MainCanvas.arena, which
 * handleTurnReply, the one-argument readCooldown and showWelcomeIfPending read later and
 * closeArena clears. While published, update runs the per-frame logic and render draws the scene
 * with a countdown and win counter. The cooldown fields timerEnd, wins and roundsLeft are written
 * only by readCooldown.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ArenaManager {

    /**
     * Both timers start at 0, so the first update with no request running polls at once and also
     * refreshes the page and welcome dialog.
     */
    public ArenaManager() {
        this.opponents = new Vector();
        this.welcomePending = false;
        this.screen = null;
        this.arenaData = null;
    }

    /**
     * flags is a bit mask; update tests bits 1 and 4 and clears each once its dialog has been
     * shown.
     */
    private boolean hasFlag(int flag) {
        return ListUtil.hasBit(flag, this.flags);
    }

    public final void setFlag(boolean on, int bit) {
        this.flags = ListUtil.setBit(on, bit, this.flags);
    }

    /**
     * Each public entry gets a fresh manager; with showHint the server round trip comes first and
     * the welcome dialog is marked pending.
     */
    public static void enterArena(byte mode, boolean showHint) {
        enterArena(mode, showHint, new ArenaManager());
    }

    /**
     * A send or receive failure or a negative result returns before any UI is built, so
     * MainCanvas.arena keeps whatever it held before.
     */
    private static void enterArena(byte mode, boolean showHint, ArenaManager mgr) {
        if (showHint) {
            Packet pkt = new Packet(14536);
            pkt.write(mode);
            if (!NetClient.send(pkt)) {
                return;
            }

            pkt = NetClient.receive();
            if (null == pkt) {
                return;
            }

            byte result = pkt.readByte();
            if (result < 0) {
                ScreenPanel.openWarnDialog(pkt.readString());
                return;
            }

            // The cooldown goes into the manager built for this entry, which is published
            // further down.
            readCooldown(pkt, mgr);
        }

        // Scene 0xcd is loaded and the pager reset to zero records; opponents are not fetched
        // here.
        mgr.screen = ScreenPanel.loadScene(0xcd);
        PageNavigator pager = PageNavigator.create(mgr.screen);
        pager.setItemSource(mgr);
        pager.recordCount = 0;
        // Child 20501 is the list container, and its size sets the page size; without it the
        // manager is dropped before it is published.
        Cache container = (Cache) mgr.screen.getChildById(20501);
        if (null == container) {
            return;
        }

        pager.setPageSize(container.size());
        mgr.screen.initHandler();
        // This image set is what render uses to draw the win count as image text.
        mgr.arenaData = Effects.loadImages(2001);

        // A failure in this panel call is swallowed so the arena is still published below.
        try {
            ScreenPanel.showTypeFourPanel();
        } catch (Exception e) {
            // ignore
        }

        // From here on, per-frame calls and server replies act on this manager; state 54 is
        // requested only after publication.
        MainCanvas.arena = mgr;
        GameState.requestState(54);
        mgr.screen.center();
        ScreenPanel.updateFormationSlots(mgr.screen, true);
        // The flag is consumed by showWelcomeIfPending, which the first eligible update reaches
        // because nextRefreshTime starts at 0.
        if (showHint) {
            mgr.welcomePending = true;
        }

    }

    /**
     * Server-pushed entry: a mode byte, then the cooldown fields, then an int read only to advance
     * past it; the scene is entered without a round trip and without the welcome dialog.
     */
    public static void handleArenaReply(Packet pkt) {
        if (null == pkt) {
            return;
        }

        byte mode = pkt.readByte();
        ArenaManager mgr = new ArenaManager();
        readCooldown(pkt, mgr);
        pkt.readInt();
        enterArena(mode, false, mgr);
    }

    /**
     * minRank and maxRank are sent as bytes and limit as a short. On success the result is a
     * two-element array, [0] the new opponents Vector and [1] the server's total as an Integer;
     * any failure gives null.
     */
    public static Object[] requestOpponents(ScreenPanel parent, ArenaManager mgr,
            int minRank, int maxRank, int limit) {
        if (null == parent || null == mgr) {
            return null;
        }

        Packet pkt = new Packet(14537);
        pkt.write((byte) minRank);
        pkt.write((byte) maxRank);
        pkt.write((short) limit);
        if (!NetClient.send(pkt)) {
            return null;
        }

        pkt = NetClient.receive();
        if (null == pkt) {
            return null;
        }

        byte result = pkt.readByte();
        if (result < 0) {
            ScreenPanel.openWarnDialog(pkt.readString());
            return null;
        }

        // total counts all matches; count is the number of records that follow in this reply.
        int total = pkt.readInt();
        int count = pkt.readByte();
        mgr.opponents = new Vector();

        // Each record is read in a fixed order (int id, string name, int rank narrowed to byte,
        // byte level, byte status, int points, int rating, byte tries) that must match the
        // server's layout.
        for (int i = 0; i < count; i++) {
            Player op = null;
            if (null != pkt) {
                op = new Player();
                op.setId(pkt.readInt());
                op.setName(pkt.readString());
                op.setRank((byte) pkt.readInt());
                op.setLevel(pkt.readByte());
                op.setStatus(pkt.readByte());
                op.arenaPoints = pkt.readInt();
                op.arenaRating = pkt.readInt();
                op.arenaTries = pkt.readByte();
            }

            if (null != op) {
                mgr.opponents.addElement(op);
            }
        }

        Vector result2 = mgr.opponents;
        Object[] outcome = new Object[2];
        outcome[0] = result2;
        outcome[1] = new Integer(total);
        return outcome;
    }

    /**
     * Returns null for an empty list or an index that ListUtil reports as out of range.
     */
    public final Player getOpponent(int idx) {
        if (null != this.opponents && !this.opponents.isEmpty()) {
            if (ListUtil.isOutOfRange(idx, this.opponents)) {
                return null;
            } else {
                return (Player) this.opponents.elementAt(idx);
            }
        } else {
            return null;
        }
    }

    /**
     * Refreshes the navigator's current page; the welcome text is shown once, since the flag is
     * cleared before the dialog opens.
     */
    public static void showWelcomeIfPending() {
        ArenaManager mgr = MainCanvas.arena;
        if (null == mgr) {
            return;
        }
        PageNavigator pager = mgr.screen.getNavigator();
        if (null == pager) {
            return;
        }
        pager.updatePage();

        if (mgr.welcomePending) {
            mgr.welcomePending = false;
            ScreenPanel.openWarnDialog("Добро пожаловать на арену, вы можете в арену / cFFFF00 играйте против оппонентов / р, Win арена очков за призами!");
        }

    }

    /**
     * Result 1 or 2 closes the arena. Result 3 counts consecutive skips: the fourth in a row
     * raises skipCount to 4, which is over 3, so a keep-alive is sent and the count restarts. Any
     * other result resets the count, and 0 also reloads the cooldown.
     */
    public static void handleTurnReply(Packet pkt) {
        if (null == pkt) {
            return;
        }

        ArenaManager mgr = MainCanvas.arena;
        if (null == mgr) {
            return;
        }

        byte result = pkt.readByte();
        if (result == 1) {
            closeArena(false);
            return;
        }

        if (result == 2) {
            closeArena(false);
            return;
        }

        if (result == 3) {
            ArenaManager localMgr = mgr;
            localMgr.skipCount++;
            if (mgr.skipCount > 3) {
                localMgr.skipCount = 0;
                Packet turn = NetClient.createKeepAlive();
                NetClient.send(turn);
            }
            return;
        } else {
            mgr.skipCount = 0;
            if (result == 0) {
                readCooldown(pkt);
            }
            return;
        }
    }

    /**
     * Works only on the published arena; does nothing if there is none.
     */
    private static void readCooldown(Packet pkt) {
        if (null == pkt) {
            return;
        }

        ArenaManager mgr = MainCanvas.arena;
        if (null == mgr) {
            return;
        }

        readCooldown(pkt, mgr);
    }

    /**
     * The packet carries the remaining time in ms, made absolute here: 90000 read at time T gives
     * timerEnd T+90000. Then a short for wins and a byte for roundsLeft.
     */
    private static void readCooldown(Packet pkt, ArenaManager mgr) {
        mgr.timerEnd = (long) pkt.readInt() + System.currentTimeMillis();
        mgr.wins = pkt.readShort();
        mgr.roundsLeft = pkt.readByte();
    }

    /**
     * Order per frame: pending dialogs, tap, keys, then throttled network work that the early
     * returns skip while a request runs or before nextActionTime.
     */
    public final void update(int deltaMs) {
        if (this.hasFlag(1)) {
            ScreenPanel.openWarnDialog(Localizer.format("Ваш отказ бороться с этим конкурентные точки арене, полученные для / cff0000% U точек / р вы все еще / c00FF00% U раз / р стимулирующая возможность на арене",
                    new String[]{this.wins + "", this.roundsLeft - 1 + ""}));
            this.setFlag(false, 1);
        }

        if (this.hasFlag(4)) {
            String info = "Поздравляем Вас с победой на арене! Вы можете продолжить, чтобы выбрать оппонентов, или бросить вызов другим игрокам, пожалуйста, чтобы подготовиться к бою!";
            ScreenPanel.openWarnDialog("Поздравляем Вас с победой на арене! Вы можете продолжить, чтобы выбрать оппонентов, или бросить вызов другим игрокам, пожалуйста, чтобы подготовиться к бою!");
            this.setFlag(false, 4);
        }

        if (this.screen != null) {
            // A coordinate of -1 means no pointer release this frame.
            int tapX = MainCanvas.pointerX(MainCanvas.releasePointer);
            int tapY = MainCanvas.pointerY(MainCanvas.releasePointer);
            if (tapX != -1 && tapY != -1) {
                Effects.addTouchMark(tapX, tapY, 1);
                Cache page = this.screen.getLayout();
                if (page != null) {
                    // A tapped tile becomes the screen's content, is detached, and the handler is
                    // notified with code 0.
                    Tile hit = page.tileAt(tapX, tapY);
                    if (hit != null) {
                        this.screen.setContent(hit);
                        ScreenPanel.detachControl(hit);
                        this.screen.notifyHandler(0);
                    }
                }
            }
        }

        if (this.screen != null) {
            this.screen.handleKey(deltaMs);
        }

        if (NetClient.activeRequest != null && NetClient.activeRequest.isRunning()) {
            return;
        }

        if (System.currentTimeMillis() < this.nextActionTime) {
            return;
        }

        // Polls every 5000 ms. The 300000 ms refresh is checked only after a poll, so it fires on
        // a polling tick.
        NetClient.send(NetClient.pollPacket());
        this.nextActionTime = System.currentTimeMillis() + 5000L;
        if (System.currentTimeMillis() < this.nextRefreshTime) {
            return;
        }

        this.nextRefreshTime = System.currentTimeMillis() + 300000L;
        showWelcomeIfPending();
    }

    /**
     * Draws the scene, then the timer at positions[0] and the win count at positions[1], each pair
     * being {x, y}.
     */
    public final void render(Graphics gfx) {
        if (this.screen != null) {
            this.screen.draw(gfx);
        }

        int timerAnchor = 0;
        int timerX = positions[0][0];
        int timerY = positions[0][1];
        // Past timerEnd, fixed text replaces the countdown; a manager that never read a cooldown
        // has timerEnd 0 and shows it at once.
        boolean finished = System.currentTimeMillis() > this.timerEnd;
        if (finished) {
            Effects.drawText(gfx, 0, 0xffffff, "Конец", timerX, timerY, 20);
        } else {
            Localizer.drawCountdown(gfx, this.timerEnd, timerX, timerY, 20, true);
        }

        int countX = positions[1][0];
        int countY = positions[1][1];
        Effects.drawImageText(gfx, this.arenaData, 0, this.wins + "", countX, countY,
                timerAnchor, 20);
    }

    /**
     * Layout: int awarded, int new total, boolean; the total always overwrites the player's arena
     * points, and the message appears only when the boolean is set.
     */
    public static void onPointsAwarded(Packet pkt) {
        if (null == pkt) {
            return;
        }

        int awarded = pkt.readInt();
        int total = pkt.readInt();
        boolean resetDaily = pkt.readBoolean();

        Player player = GameState.player;
        if (null != player) {
            player.arenaPoints = total;
        }

        if (resetDaily) {
            String msg = Localizer.format("Сегодня, часы работы арена закончились; Все игроки могут продолжать участвовать в легкой атлетике в то же время завтра. Легкоатлетический манеж очков, чтобы добраться до магазина может быть выкуп. Арена зарабатывать очки, чтобы / cFFFF00% U очков! / P",
                    awarded + "");
            MainCanvas.showMessage(StringTable.getString(15), msg);
        }

    }

    public static void leaveArena() {
        // A choice of 20 cancels; any other choice proceeds to the roster request.
        short choice = ScreenPanel.showDialogTyped("Выезд из манежа", "Вы уверены, что хотите покинуть арену?", 3);
        if (choice == 20) {
            return;
        }

        Packet pkt = NetClient.fetchRoster();
        if (!NetClient.send(pkt)) {
            return;
        }

        pkt = NetClient.receive();
        if (null == pkt) {
            return;
        }

        // The reply's leading int becomes the player's arena points before the arena closes.
        int points = pkt.readInt();
        Player player = GameState.player;
        if (null != player) {
            player.arenaPoints = points;
        }

        closeArena(false);
    }

    /**
     * Unpublishes the arena so per-frame calls and turn replies stop, resets Effects and requests
     * state 13.
     */
    private static void closeArena(boolean keepData) {
        MainCanvas.arena = null;
        Effects.reset();
        GameState.requestState(13);
    }

    /**
     * A successful reply is not read past its result byte. On a negative result with slotId above
     * 0, a tries byte follows the message and is stored in target before the page refresh.
     */
    public static void assignPlayerSlot(Player target, int slotId) {
        Packet pkt = new Packet(14538);
        pkt.write(slotId);
        if (!NetClient.send(pkt)) {
            return;
        }

        pkt = NetClient.receive();
        if (null == pkt) {
            return;
        }

        byte result = pkt.readByte();
        if (result < 0) {
            ScreenPanel.openWarnDialog(pkt.readString());
            if (slotId > 0) {
                byte tries = pkt.readByte();
                if (null != target) {
                    target.arenaTries = tries;
                    ArenaManager.showWelcomeIfPending();
                }
            }

            return;
        }

    }

    /**
     * Only failures produce output; a successful reply is not read further.
     */
    public static void refreshStats() {
        Packet pkt = new Packet(14539);
        if (!NetClient.send(pkt)) {
            return;
        }

        pkt = NetClient.receive();
        if (null == pkt) {
            return;
        }

        byte result = pkt.readByte();
        if (result < 0) {
            ScreenPanel.openWarnDialog(pkt.readString());
            return;
        }

    }

    /**
     * Shows wins and roundsLeft as they stand, unlike update, which shows roundsLeft minus one.
     */
    public static void showRemainingTries(ArenaManager mgr) {
        if (null == mgr) {
            return;
        }

        Player player = GameState.player;
        if (null == player) {
            return;
        }

        int arenaLeft = mgr.wins;
        ScreenPanel.openWarnDialog("" + Localizer.format("Поле арены, чтобы заработать очки в / cFFFF00% U точки / п вы все еще / cFFFF00% U раз / р возможность оспорить",
                new String[]{
                    arenaLeft + "", mgr.roundsLeft + ""
                }));
    }

    /**
     * Set by enterArena; update and render skip their screen work while it is null.
     */
    public ScreenPanel screen;
    /**
     * Replaced wholesale by each successful requestOpponents call.
     */
    private Vector opponents;
    private boolean welcomePending;
    private ImageLoader arenaData;
    /**
     * Absolute times in ms: the next poll and the next page and welcome refresh.
     */
    private long nextActionTime;
    private long nextRefreshTime;
    private int flags;
    /**
     * Absolute end of the cooldown in ms, compared with currentTimeMillis by render.
     */
    private long timerEnd;
    private short wins;
    private byte roundsLeft;
    public int[][] positions = new int[2][2];
    public static byte STATE_IDLE = 0;
    public static byte STATE_ACTIVE = 1;
    /**
     * Consecutive turn replies with result 3, reset by any other result.
     */
    private int skipCount = 0;

}
