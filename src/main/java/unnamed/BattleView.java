package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shows a battle (states 30/31) or the replay of one (state 70): each unit of the 34 cells as a
 * box (or its battle sprite) with its name and HP bar, left side on the left and right side on the
 * right, two cells per row. The records of the battle log (Battle.actions) are played back one at
 * a time: the acting cell and its targets are framed, and the changes float over the cells.
 *
 * In a live battle the player picks an enemy cell (2/8) and attacks it (5): the attack is queued
 * as the script of the player's cell and the round is played at once; auto battle (flag 512) or
 * the end of the turn time plays the round with the picked target. A replay only shows what
 * MainCanvas adds to the log. When the battle is over and its log shown, the result is drawn and
 * a key or tap leaves a live battle, back to the session that started it, which learns the
 * outcome.
 */
public final class BattleView implements BattleOwner
{
    /** setFlag bit: auto battle. */
    public static final int FLAG_AUTO = 512;

    /** How long one log record stays on screen, in milliseconds. */
    private static final int RECORD_TIME = 700;
    private static final int KEY_FIRE = 53;
    private static final int KEY_UP = 50;
    private static final int KEY_DOWN = 56;
    /** Script opcode of Battle.runScript: attack the cell that follows. */
    private static final byte SCRIPT_ATTACK = 1;
    private static final int KEY_SOFT_LEFT = -6;
    private static final int KEY_SOFT_RIGHT = -7;

    private final Battle data;
    /** A replay: the log comes from MainCanvas, no round is played here. */
    private final boolean replay;
    private int flags;
    /** Screen position of each cell: centre x, bottom y. */
    private final int[][] cellPos = new int[Battle.MAX_CELLS][2];
    /** Index of the next record of the log to show. */
    private int nextRecord;
    /** Log size when it was last looked at; a smaller log is a new round. */
    private int seenRecords;
    private Event current;
    private long currentStart;
    private boolean finished;
    /** The player's cell (-1 when the player does not fight) and the enemy cell picked. */
    private int own = -1;
    private int target = -1;

    /** The map is not drawn behind the battle; the view takes the battle's own screen. */
    public BattleView(Battle data, GameMap map)
    {
        this.data = data;
        this.replay = MainCanvas.scenes != null;
        layout();
        for (int cell = 0; data != null && GameState.player != null && cell < Battle.MAX_CELLS; cell++)
        {
            Player unit = data.getUnit(cell);
            if (unit != null && unit.getId() == GameState.player.getId())
            {
                this.own = cell;
            }
        }
        pickTarget(1);
    }

    /** Moves the pick to the next living enemy cell in the direction (1 or -1). */
    private void pickTarget(int step)
    {
        if (this.own < 0)
        {
            return;
        }
        for (int i = 1; i <= Battle.MAX_CELLS; i++)
        {
            int cell = ((this.target < 0 ? 0 : this.target) + step * i + Battle.MAX_CELLS * 2) % Battle.MAX_CELLS;
            if (!Battle.sameSide(cell, this.own) && Battle.isActive(this.data.getUnit(cell)))
            {
                this.target = cell;
                return;
            }
        }
    }

    /** Positions of the cells: left cells 0-19 and right cells 20-33, two per row. */
    private void layout()
    {
        int w = MainCanvas.screenWidth;
        int h = MainCanvas.screenHeight;
        int top = 24;
        int bottom = h - 24;
        int leftRows = Math.max(1, this.data != null ? this.data.getCellCount() / 2 : 5);
        int rightRows = (Battle.MAX_CELLS - Battle.RIGHT_BASE) / 2;
        for (int cell = 0; cell < Battle.MAX_CELLS; cell++)
        {
            boolean left = Battle.isLeftSide(cell);
            int index = left ? cell : cell - Battle.RIGHT_BASE;
            int rows = left ? leftRows : rightRows;
            int row = index / 2;
            // Even cells stand in the outer column, odd cells in the inner one.
            boolean outer = (index & 1) == 0;
            int x;
            if (left)
            {
                x = outer ? w / 8 : w * 3 / 8;
            }
            else
            {
                x = outer ? w * 7 / 8 : w * 5 / 8;
            }
            int rowHeight = (bottom - top) / Math.max(rows, 1);
            this.cellPos[cell][0] = x;
            this.cellPos[cell][1] = top + (row + 1) * rowHeight;
        }
    }

    /** bit 512: auto battle. */
    public final void setFlag(int bit, boolean on)
    {
        this.flags = ListUtil.setBit(on, bit, this.flags);
    }

    private boolean hasFlag(int bit)
    {
        return ListUtil.hasBit(bit, this.flags);
    }

    public final Player getPlayer(int cell)
    {
        return this.data != null ? this.data.getUnit(cell) : null;
    }

    /** After MainCanvas applied a replay frame: units may have moved and records were added. */
    public final void refresh()
    {
        layout();
        syncLog();
    }

    /** The replay queue is empty: once the log has been shown, the result is shown. */
    public final void finish()
    {
        if (this.data == null || this.nextRecord >= this.data.actions.size())
        {
            this.finished = true;
        }
    }

    /** A log that shrank was cleared for a new round: playback restarts at its start. */
    private void syncLog()
    {
        if (this.data == null)
        {
            return;
        }
        int size = this.data.actions.size();
        if (size < this.seenRecords)
        {
            this.nextRecord = 0;
            this.current = null;
        }
        this.seenRecords = size;
    }

    public final void update(int key)
    {
        if (this.data == null)
        {
            return;
        }
        int tap = MainCanvas.pointerX(MainCanvas.releasePointer);
        if (key == KEY_SOFT_LEFT)
        {
            setFlag(FLAG_AUTO, !hasFlag(FLAG_AUTO));
        }
        syncLog();
        long now = System.currentTimeMillis();
        if (this.current != null && now - this.currentStart < RECORD_TIME)
        {
            return;
        }
        this.current = null;
        if (this.nextRecord < this.data.actions.size())
        {
            this.current = (Event) this.data.actions.elementAt(this.nextRecord++);
            this.currentStart = now;
            return;
        }
        if (this.data.isOver() || this.finished)
        {
            this.finished = true;
            if (key == KEY_FIRE || key == KEY_SOFT_RIGHT || tap != -1)
            {
                leave();
            }
            return;
        }
        if (this.replay || this.data.isPaused())
        {
            return;
        }
        if (key == KEY_UP || key == KEY_DOWN)
        {
            pickTarget(key == KEY_UP ? -1 : 1);
        }
        if (key == KEY_FIRE || hasFlag(FLAG_AUTO) || now >= this.data.deadline)
        {
            if (!Battle.isActive(this.data.getUnit(this.target)))
            {
                pickTarget(1);
            }
            if (Battle.isActive(this.data.getUnit(this.own)) && this.target >= 0)
            {
                this.data.targetScripts[this.own] = new byte[] { SCRIPT_ATTACK, (byte) this.target };
            }
            this.data.playRound();
            if (this.own >= 0)
            {
                this.data.clearTargets(this.own);
            }
            this.nextRecord = 0;
            this.seenRecords = this.data.actions.size();
        }
    }

    /**
     * Back to the session the battle was fought for, which learns its outcome (the player's side
     * is the left one): the arena (flag 4 won, 1 lost), the sky arena (2 won, 1 failed), the raid
     * (4 fought, 8 lost); else the world. A replay returns by itself (MainCanvas state 70).
     */
    private void leave()
    {
        if (this.replay)
        {
            return;
        }
        boolean won = this.data.result == Battle.RESULT_LEFT_WIN;
        int state = 13;
        if (MainCanvas.arena != null)
        {
            MainCanvas.arena.setFlag(true, won ? 4 : 1);
            state = 54;
        }
        else if (MainCanvas.skyArena != null)
        {
            MainCanvas.skyArena.setFlag(true, won ? 2 : 1);
            state = 58;
        }
        else if (MainCanvas.raid != null)
        {
            MainCanvas.raid.setFlag(true, 4);
            MainCanvas.raid.setFlag(!won, 8);
            state = 52;
        }
        else if (MainCanvas.teamRaid != null)
        {
            state = 61;
        }
        else if (MainCanvas.war != null)
        {
            state = 50;
        }
        GameState.requestState(state);
    }

    public final void draw(Graphics g)
    {
        Effects.clear(g);
        if (this.data == null)
        {
            return;
        }
        for (int cell = 0; cell < Battle.MAX_CELLS; cell++)
        {
            Player unit = this.data.getUnit(cell);
            if (unit != null)
            {
                drawUnit(g, cell, unit);
            }
        }
        if (this.current != null)
        {
            drawRecord(g, this.current, System.currentTimeMillis() - this.currentStart);
        }
        else if (!this.replay && !this.finished && Battle.isActive(this.data.getUnit(this.own)))
        {
            frameCell(g, this.target, 0x00FFFF);
            Effects.drawText(g, 0, 0xFFFFFF, "2/8 \u0446\u0435\u043b\u044c, 5 \u0430\u0442\u0430\u043a\u0430", MainCanvas.centerX,
                    MainCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.HCENTER);
        }
        String top = Localizer.format("\u0425\u043e\u0434 %U", this.data.turn + "");
        if (hasFlag(FLAG_AUTO))
        {
            top = top + " [\u0410\u0432\u0442\u043e]";
        }
        Effects.drawText(g, 0, 0xFFFFFF, top, MainCanvas.centerX, 2, Graphics.TOP | Graphics.HCENTER);
        if (this.finished)
        {
            Effects.drawBoxedText(g, 0, 0xFFFF00, resultText(), MainCanvas.centerX, MainCanvas.centerY, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    private void drawUnit(Graphics g, int cell, Player unit)
    {
        int x = this.cellPos[cell][0];
        int y = this.cellPos[cell][1];
        int size = 20;
        if (unit.battleSprite instanceof IconRef)
        {
            ((IconRef) unit.battleSprite).draw(g, x, y);
        }
        else
        {
            g.setColor(unit.isDead() ? 0x404040 : (Battle.isLeftSide(cell) ? 0x3060C0 : 0xC03030));
            g.fillRect(x - size / 2, y - size, size, size);
            g.setColor(0xFFFFFF);
            g.drawRect(x - size / 2, y - size, size, size);
        }
        Effects.drawBar(g, x - size / 2, y + 1, size, 3, unit.getStat(2), unit.getStat(29), 0x00FF00);
        g.setFont(Localizer.font);
        g.setColor(0xFFFFFF);
        String name = unit.getName();
        if (name != null)
        {
            g.drawString(name, x, y - size - 1, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    /** The current record: frames on the acting and target cells, the changes over their cells. */
    private void drawRecord(Graphics g, Event record, long age)
    {
        int rise = (int) (age * 12 / RECORD_TIME);
        if (record.type == Event.TYPE_ACTION)
        {
            frameCell(g, record.cell, 0xFFFF00);
            if (Battle.isValidIndex(record.target))
            {
                frameCell(g, record.target, 0xFF8000);
            }
            if (record.text != null && Battle.isValidIndex(record.cell))
            {
                Effects.drawText(g, 0, 0xFFFF00, record.text, this.cellPos[record.cell][0], this.cellPos[record.cell][1] - 36,
                        Graphics.BOTTOM | Graphics.HCENTER);
            }
            if (record.results != null)
            {
                for (int i = 0; i < record.results.length; i++)
                {
                    drawChange(g, record.results[i], rise);
                }
            }
        }
        else
        {
            drawChange(g, record, rise);
        }
    }

    private void frameCell(Graphics g, int cell, int rgb)
    {
        if (!Battle.isValidIndex(cell))
        {
            return;
        }
        g.setColor(rgb);
        g.drawRect(this.cellPos[cell][0] - 13, this.cellPos[cell][1] - 23, 26, 26);
    }

    /** A result floats its change over the cell: red for a loss, green for a gain. */
    private void drawChange(Graphics g, Event result, int rise)
    {
        if (result == null || result.type != Event.TYPE_RESULT || !Battle.isValidIndex(result.cell) || result.value == 0)
        {
            return;
        }
        String text = result.value > 0 ? "+" + result.value : String.valueOf(result.value);
        Effects.drawText(g, 0, result.value > 0 ? 0x00FF00 : 0xFF0000, text, this.cellPos[result.cell][0],
                this.cellPos[result.cell][1] - 24 - rise, Graphics.BOTTOM | Graphics.HCENTER);
    }

    private String resultText()
    {
        switch (this.data.result)
        {
            case Battle.RESULT_LEFT_WIN:
                return "\u041f\u043e\u0431\u0435\u0434\u0430 \u043b\u0435\u0432\u043e\u0439 \u0441\u0442\u043e\u0440\u043e\u043d\u044b";
            case Battle.RESULT_RIGHT_WIN:
                return "\u041f\u043e\u0431\u0435\u0434\u0430 \u043f\u0440\u0430\u0432\u043e\u0439 \u0441\u0442\u043e\u0440\u043e\u043d\u044b";
            case Battle.RESULT_TURN_LIMIT:
            case Battle.RESULT_MUTUAL:
                return "\u041d\u0438\u0447\u044c\u044f";
            default:
                return "\u041a\u043e\u043d\u0435\u0446";
        }
    }
}
