/*
 * Holds the client state of one task board: a grid padded to 4x4 with terrain and explored cells,
 * the local unit and, on a contested board, a second unit, plus move deadlines. readFromPacket
 * builds a board from the entry packet; handleResult routes later server pushes to handleMove,
 * which marks cells explored, resets deadlines and moves units through applyMove. update then runs
 * the step animation each frame and posts a map refresh every 5 seconds. handleCommand checks a
 * move against turn, deadline, pending-move and adjacency rules before sending it, and execute
 * sends the option picked from the menu of the cell moved to. Team objects built by readTeamList
 * carry only listing data for the attack and member menus.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Team {
	/**
	 * Set by handleResult for each board update; readFromPacket reads it to build an ItemData when
	 * it is 1, so an update must arrive before the board is built.
	 */
	public static byte kind = -1;
	public ImageLoader icon;
	/**
	 * Selects the waiting text in getStatusText; handleMove sets it from the extended block.
	 */
	public byte opponentState;
	/**
	 * Origin of the deadline text in paint; side 1 draws 5 units right of and below it.
	 */
	public int drawX, drawY;
	/**
	 * Bit 1 marks a move that was sent and is awaiting a refresh. Bit 2 marks the local turn on a
	 * contested board (see setPhase). Bit 8 marks that update has already snapped the unit during
	 * the current move window.
	 */
	private int flags;
	/**
	 * Filled only by readTeamList; handleMenuCommand uses groupId for the attack request and the
	 * three amounts for the reward text.
	 */
	private int groupId, goldLeaf, gold, copper;
	private String title, memberList;
	/**
	 * 1 for a solo board; 2 when the entry packet carried the second unit. On side 2 the local
	 * position is held in opponentUnit, and activeRow and activeColumn follow that unit.
	 */
	public byte side = 1;
	public int mapId;
	public GameObject playerUnit, opponentUnit;
	/**
	 * Terrain codes padded with -1 outside the received grid; readFromPacket writes 7 into the
	 * first cell and 8 into the last received cell.
	 */
	private byte[][] cellTypes;
	/**
	 * True for explored cells. Its dimensions (4x4) also set the row-major cell index used by
	 * rowOf, columnOf and cellIndexOf.
	 */
	private boolean [][] moveMask;
	private String questName;
	/**
	 * Parallel to rewardNames, both filled from a move reply by handleCommand.
	 */
	private int[] rewardIds;
	private String []rewardNames;
	/**
	 * Step animation: moveCount of moveTotal steps, each one by stepDx and stepDy, scheduled
	 * msPerStep apart from moveStartTime. update runs the steps while moveCount is below
	 * moveTotal.
	 */
	public int msPerStep, moveTotal, moveCount, stepDx, stepDy;
	public long moveStartTime;
	/**
	 * Absolute times in System.currentTimeMillis terms; setTimers and readFromPacket turn the
	 * server's durations into these deadlines.
	 */
	public long moveCooldownEnd, moveTimeoutEnd, dataRefreshTime;
	/**
	 * update shows it once and then nulls it.
	 */
	public String pendingNotice;
	/** The grid of the task (scene 90, ScreenPanel.refreshGrid). */
	public ScreenPanel panel;

	public final void setFlag(boolean set, int mask) {
		flags = ListUtil.setBit(set, mask, flags);
	}

	public final boolean hasFlag(int mask) {
		return ListUtil.hasBit(mask, flags);
	}

	/**
	 * Phase 2 sets the turn bit and clears the pending-move bit. Any other value clears only the
	 * turn bit and leaves a pending move marked.
	 */
	public final void setPhase(int phaseByte) {
		if (phaseByte == 2) {
			setFlag(true, 2);
			setFlag(false, 1);
		} else {
			setFlag(false, 2);
		}
	}

	public final boolean isOwnTurn() {
		return hasFlag(2);
	}

	public final void setPosition(int x, int y) {
		drawX = x;
		drawY = y;
	}

	/**
	 * Builds one line per non-null member: name, a tag, a formatted durability and a name looked
	 * up by level. Element 0 always gets the first tag whatever its kind; other elements are
	 * tagged only for kinds 3 and 5. A null element 0 is skipped, so no line gets the first tag.
	 */
	public static String describeMembers(Vector members) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < members.size(); i++) {
			GameObject item = (GameObject) members.elementAt(i);
			if (item != null) {
				buf.append(item.getName());
				if (i == 0) {
					buf.append("(\u041a\u0430\u043f\u0438\u0442\u0430\u043d)");
				} else if (item.getKind() == 3) {
					buf.append("(\u041a\u043e\u043c\u0430\u043d\u0434\u0430)");
				} else if (item.getKind() == 5) {
					buf.append("(" + StringTable.getString(88) + ")");
				}
				buf.append("    ");
				buf
						.append(Localizer.format(StringTable.getString(177),
								item.getDurability() + ""));
				buf.append(ConstantTables.buildingCountryName(item.getLevel()));
				buf.append("\n");
			}
		}
		return buf.toString();
	}

	/**
	 * Protected so ItemData can extend it; outside code gets boards from readFromPacket.
	 */
	protected Team() {
	}

	public final void resetMoveProgress() {
		moveCount = 0;
		moveTotal = 0;
	}

	/**
	 * Any exception while reading or building, such as a short packet or a start cell outside the
	 * 4x4 mask, makes this return null instead of a half-built board.
	 */
	public static Team readFromPacket(Packet buf, IconRef iconRef) {
		try {
			// 头部: [byte 行数][byte 列数][int 冷却毫秒][int 超时毫秒][int 按位打包的可见格子]
			byte gridWidth = buf.readByte();
			byte gridHeight = buf.readByte();
			int sendCounter = buf.readInt();
			int recvCounter = buf.readInt();
			int rawFlags = buf.readInt();

			// 按位读取可见格子, 逐行连续排列
			boolean[][] grid = new boolean[gridWidth][gridHeight];
			// Bits are consumed row by row: in a 3x3 grid cell (1,2) reads bit 1*3+2 = 5.
			int bit = 0;
			for (int r = 0; r < gridWidth; r++) {
				for (int c = 0; c < gridHeight; c++) {
					grid[r][c] = ((rawFlags & (1 << bit++)) != 0);
				}
			}

			// 固定填充到 4x4
			boolean[][] mask = new boolean[4][4];
			for (int r = 0; r < mask.length; r++) {
				for (int c = 0; c < mask[r].length; c++) {
					// Cells beyond the received grid become false, and a grid larger than 4 in
					// either dimension is cut to 4.
					mask[r][c] = (r >= 0 && r <= grid.length - 1 && c >= 0 && c <= grid[r].length - 1) ? grid[r][c]
							: false;
				}
			}

			// 紧随: short mapId, byte startRow, byte startCol, [行数][列数] 地形格子
			short destMapId = buf.readShort();
			byte startRow = buf.readByte();
			byte startCol = buf.readByte();

			// gridWidth*gridHeight terrain bytes follow, row-major, just as the visibility bits
			// are laid out.
			byte[][] terrain = new byte[gridWidth][gridHeight];
			for (int r = 0; r < gridWidth; r++) {
				for (int c = 0; c < gridHeight; c++) {
					terrain[r][c] = buf.readByte();
				}
			}

			// 固定填充 terrain 到 4x4, 空位为 -1
			byte[][] terrainGrid = new byte[4][4];
			for (int r = 0; r < terrainGrid.length; r++) {
				for (int c = 0; c < terrainGrid[r].length; c++) {
					terrainGrid[r][c] = (r >= 0 && r <= terrain.length - 1 && c >= 0 && c <= terrain[r].length - 1) ? terrain[r][c]
							: -1;
				}
			}

			// 对方信息: 仅当下一个 byte == 2 时
			int oppIconA = 0, oppIconB = 0, oppIconC = 0;
			byte oppRow = 0, oppCol = 0, turnFlag = 0;

			// Tag 2 is followed by three icon ints, a turn byte, and a row and column. Any other
			// tag is followed by a count and that many (short, short) stat pairs, which are
			// applied to GameState.player between beginUpdate and endUpdate.
			byte sideTag = buf.readByte();
			if (sideTag == 2) {
				oppIconA = buf.readInt();
				oppIconB = buf.readInt();
				oppIconC = buf.readInt();
				turnFlag = buf.readByte();
				oppRow = buf.readByte();
				oppCol = buf.readByte();
			} else {
				GameState.player.beginUpdate();
				int listCount = buf.readByte();
				for (int i = 0; i < listCount; i++) {
					GameState.player.setStat(buf.readShort(), buf.readShort());
				}
				GameState.player.endUpdate();
			}

			// The board of a kind-1 task is an ItemData: handleResult passes it to ItemData.handleState.
			Team team = kind == 1 ? new ItemData() : new Team();

			team.side = sideTag;
			team.mapId = destMapId;

			// The start cell marked explored below; side 2 replaces it with the second unit's
			// cell, where the local position is held.
			byte readStartRow = startRow;
			byte readStartCol = startCol;

			if (sideTag == 2) {
				team.setPhase(turnFlag);
				team.opponentUnit = new GameObject();
				team.opponentUnit.setDirection((byte) 1);
				team.opponentUnit.setIcon(IconRef.copy(iconRef, true));
				team.opponentUnit.setMoving(false);
				team.opponentUnit.setCell(oppCol, oppRow);

				readStartRow = oppRow;
				readStartCol = oppCol;
				// Reassigning iconRef gives playerUnit below the composite built from the packet,
				// while opponentUnit above keeps a copy of the caller's icon.
				iconRef = IconRef.createComposite(oppIconA, oppIconB, oppIconC, false);
			}

			team.playerUnit = new GameObject();
			team.playerUnit.setDirection((byte) 0);
			// setCell takes the column first, then the row.
			team.playerUnit.setCell(startCol, startRow);
			team.playerUnit.setIcon(IconRef.copy(iconRef, true));
			team.playerUnit.setMoving(false);

			team.moveMask = mask;
			// Runs after the mask is padded, so the start cell shows as explored even if its bit
			// was clear.
			team.moveMask[readStartRow][readStartCol] = true;

			team.cellTypes = terrainGrid;
			// These writes replace the terrain the server sent for the first and last received
			// cells; getCellType shows code 8 even while its cell is unexplored.
			team.cellTypes[0][0] = 7;
			team.cellTypes[gridWidth - 1][gridHeight - 1] = 8;

			team.icon = ImageLoader.load("/common/", (short) 5);
			// The two ints read as counters are durations in milliseconds and become absolute
			// deadlines here, the same conversion setTimers does.
			team.moveCooldownEnd = System.currentTimeMillis() + sendCounter;
			team.moveTimeoutEnd = System.currentTimeMillis() + recvCounter;
			// The first map refresh is posted by update 5 seconds after the board is built.
			team.dataRefreshTime = System.currentTimeMillis() + 5000L;
			return team;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Anchors the unit at the bottom centre of the tile: a 32x24 tile at (40,20) gives (56,44).
	 * applyMove computes its animation target with the same formula.
	 */
	public static void placeUnit(int tileX, int tileY, int tileW, int tileH,
			GameObject unit) {
		if (unit != null) {
			unit.moveTo(tileX + tileW / 2, tileY + tileH);
		}
	}

	public final boolean isMoveCooldownOver() {
		return Localizer.remaining(moveCooldownEnd) <= 0;
	}

	public final boolean isMoveTimeOver() {
		return Localizer.remaining(moveTimeoutEnd) <= 0;
	}

	public final void setTimers(int moveCooldown, int moveTimeout) {
		moveCooldownEnd = System.currentTimeMillis() + moveCooldown;
		moveTimeoutEnd = System.currentTimeMillis() + moveTimeout;
	}

	public final byte[][] getCellTypes() {
		return cellTypes;
	}

	/**
	 * 返回格子类型。
	 * <p>
	 * 负值返回 9；尚未探明的格子返回 0（终点 8 除外）。
	 */
	public final byte getCellType(int index) {
		// Index is row-major over the 4x4 mask: index 6 gives row 6/4 = 1 and column 6%4 = 2.
		// Padding cells give 9, and unexplored cells give 0 unless their code is 8.
		int row = rowOf(index);
		int col = columnOf(index);
		if (cellTypes[row][col] < 0) {
			return 9;
		}
		byte b = (moveMask[row][col] || cellTypes[row][col] == 8) ? cellTypes[row][col]
				: 0;
		return b;
	}

	private int rowOf(int index) {
		return index / moveMask.length;
	}

	private int columnOf(int index) {
		return index % moveMask[0].length;
	}

	/**
	 * Inverse of rowOf and columnOf: row 1, column 2 gives 1*4+2 = 6; a null unit gives -1.
	 */
	public final int cellIndexOf(GameObject unit) {
		return unit != null ? unit.getRow() * moveMask[0].length + unit.getColumn() : -1;
	}

	/**
	 * Cell of the unit this side moves: playerUnit on side 1, opponentUnit on side 2, and 0 when
	 * the side matches neither or the unit is null.
	 */
	private int activeRow() {
		if (side == 1 && playerUnit != null) {
			return playerUnit.getRow();
		} else if (side == 2 && opponentUnit != null) {
			return opponentUnit.getRow();
		}
		return 0;
	}

	private int activeColumn() {
		if (side == 1 && playerUnit != null) {
			return playerUnit.getColumn();
		} else if (side == 2 && opponentUnit != null) {
			return opponentUnit.getColumn();
		}
		return 0;
	}

	/** 把单位移到新格子；我方单位沿直线移动一格时开始逐步动画，否则直接放到格子上。 */
	private void applyMove(int row, int col, boolean isPlayer, ListView grid) {
		GameObject unit = isPlayer ? playerUnit : opponentUnit;
		if (unit == null) {
			return;
		}
		// The old cell is kept so the local unit can tell whether it moved.
		byte oldCol = unit.getColumn();
		byte oldRow = unit.getRow();
		unit.setCell((byte) col, (byte) row);
		int cellIndex = cellIndexOf(unit);
		if (cellIndex >= 0 && cellIndex < grid.size()) {
			Tile cellTile = grid.getChildAt(cellIndex);
			int tileX = cellTile.getX();
			int tileY = cellTile.getY();
			int tileW = cellTile.getWidth();
			int tileH = cellTile.getHeight();
			if (isPlayer) {
				// An unchanged cell returns before placeUnit, so the unit stays where it is drawn.
				if (unit.getColumn() == oldCol && unit.getRow() == oldRow) {
					return;
				}
				// The target anchor uses the same bottom-centre formula as placeUnit.
				int curX = tileX + tileW / 2;
				int curY = tileY + tileH;
				int dx = 0, dy = 0, travel = 0;
				// Only a straight move along one axis gets a direction; a diagonal or a zero
				// offset falls through to placeUnit. Each branch needs a strict inequality, so
				// travel is above zero and the division below cannot divide by zero.
				if (curX == unit.getX() && curY < unit.getY()) {
					travel = Math.abs(unit.getY() - curY);
					dy = -1;
				} else if (curX == unit.getX() && curY > unit.getY()) {
					travel = Math.abs(curY - unit.getY());
					dy = 1;
				} else if (curX < unit.getX() && curY == unit.getY()) {
					travel = Math.abs(unit.getX() - curX);
					dx = -1;
				} else if (curX > unit.getX() && curY == unit.getY()) {
					travel = Math.abs(curX - unit.getX());
					dx = 1;
				}
				// Farther jumps snap: with 32x24 tiles a one-column move of 32 is below 56 and
				// animates, while a move of 64 does not.
				if ((dx != 0 || dy != 0) && travel < tileW + tileH) {
					moveCount = 0;
					moveTotal = travel;
					// Spreads the time left on the new cooldown over the steps: 1600 ms left and a
					// travel of 32 give 50 ms per step. If the deadline has passed the value is
					// zero or negative, and update then takes one step per frame.
					msPerStep = (int) ((moveCooldownEnd - System
							.currentTimeMillis()) / travel);
					moveStartTime = System.currentTimeMillis();
					stepDx = dx;
					stepDy = dy;
					return;
				}
			}
			// Second units and unanimated moves are placed directly on their tile.
			placeUnit(tileX, tileY, tileW, tileH, unit);
		}
	}

	/** 停止移动动画并把我方单位对齐到所在格子。 */
	private void placeOnSpawn() {
		GameObject player = playerUnit;
		if (player == null) {
			return;
		}
		player.setMoving(false);
		resetMoveProgress();
		int cellIndex = cellIndexOf(player);
		ScreenPanel panel = GameState.getTeamPanel();
		// List 9001 is the board's tile grid, indexed like cellIndexOf; handleMove uses the same
		// id.
		ListView viewer = panel.getListView(9001);
		// Placement is skipped when the index is -1 or past the tiles built.
		if (cellIndex >= 0 && cellIndex < viewer.size()) {
			Tile tile = viewer.getChildAt(cellIndex);
			placeUnit(tile.getX(), tile.getY(), tile.getWidth(), tile.getHeight(), player);
		}
	}

	public final ImageLoader getIcon() {
		return icon;
	}

	/**
	 * One waiting text each for states 0 to 2; any other state gives an empty string.
	 */
	public final String getStatusText() {
		switch (opponentState) {
		case 0:
			return "\u5bf9\u65b9\u6b63\u5728\u884c\u52a8,\u8bf7\u7a0d\u5019...";
		case 1:
			return "\u5bf9\u65b9\u6218\u6597\u4e2d,\u8bf7\u7a0d\u5019...";
		case 2:
			return "\u5bf9\u65b9\u79bb\u7ebf\u4e2d,\u8bf7\u7a0d\u5019...";
		default:
			return "";
		}
	}

	/**
	 * Units are drawn first, so the status text lies over them.
	 */
	public void paint(Graphics g) {
		if (playerUnit != null && playerUnit.getCell() != null) {
			playerUnit.getCell().draw(g, playerUnit.getX(), playerUnit.getY());
		}
		if (opponentUnit != null && opponentUnit.getCell() != null) {
			opponentUnit.getCell().draw(g, opponentUnit.getX(), opponentUnit.getY());
		}
		int x = drawX, y = drawY;
		g.setColor(0);
		// Side 2 draws centred status text while it is not the local turn. Other sides show the
		// cooldown countdown, then the timeout countdown, then a timeout label once both deadlines
		// are past.
		if (side == 2) {
			if (!hasFlag(2)) {
				Effects.drawBoxedText(g, 0, 16777215, getStatusText(), MainCanvas.centerX, MainCanvas.centerY, 17);
				return;
			}
		} else {
			x += 5;
			y += 5;
			if (!isMoveCooldownOver()) {
				g.drawString("\u7b49\u5f85:", x, y, 20);
				Localizer.drawRemaining(g, moveCooldownEnd, x + Localizer.font.stringWidth("\u7b49\u5f85:") + 5, y, 20);
				return;
			}
			if (!isMoveTimeOver()) {
				g.drawString("\u8ba1\u65f6:", x, y, 20);
				Localizer.drawRemaining(g, moveTimeoutEnd, x + Localizer.font.stringWidth("\u8ba1\u65f6:") + 5, y, 20);
				return;
			}
			g.drawString("\u8d85\u65f6", x, y, 20);
		}
	}

	public void update() {
		if (!ListUtil.isEmpty(pendingNotice)) {
			ScreenPanel.openNamedDialog(StringTable.getString(32),
					pendingNotice);
			pendingNotice = null;
		}

		if (playerUnit != null) {
			playerUnit.tick();

			// At most one step runs per call, so a frame rate slower than msPerStep makes the
			// animation take longer.
			if (moveCount < moveTotal
					&& moveStartTime + moveCount * msPerStep < System
							.currentTimeMillis()) {
				moveCount++;
				byte dir = GameMap.directionOf(stepDx, stepDy, false);
				if (playerUnit.getDirection() != dir) {
					playerUnit.setDirection(dir);
				}

				playerUnit.setMoving(true);
				playerUnit.step(stepDx, stepDy);
				// The last step snaps to the tile through placeOnSpawn, which also zeroes
				// moveCount and moveTotal and so ends the animation.
				if (moveCount == moveTotal) {
					playerUnit.setMoving(false);
					placeOnSpawn();
				}
			}

			// While cooldown is over and timeout is not, bit 8 lets the snap run once. Clearing
			// the bit outside that window lets the next window snap again.
			if (isMoveCooldownOver() && !isMoveTimeOver()) {
				if (!hasFlag(8)) {
					setFlag(true, 8);
					placeOnSpawn();
				}
			} else {
				setFlag(false, 8);
			}
		}

		if (opponentUnit != null) {
			opponentUnit.tick();
		}

		// While a request is running the refresh waits; dataRefreshTime is left as it is, so the
		// refresh is posted on the next idle frame.
		if (NetClient.activeRequest != null && NetClient.activeRequest.isRunning()) {
			return;
		}
		if (System.currentTimeMillis() >= dataRefreshTime) {
			NetClient.post(NetClient.mapRefreshRequest(mapId));
			dataRefreshTime = System.currentTimeMillis() + 5000L;
		}
	}

	public final void setGroupId(int v) {
		groupId = v;
	}

	public final void setTitle(String v) {
		title = v;
	}

	public final String getTitle() {
		return title;
	}

	public final void setMemberList(String v) {
		memberList = v;
	}

	public final void setGold(int v) {
		gold = v;
	}

	public final void setGoldLeaf(int v) {
		goldLeaf = v;
	}

	public final void setCopper(int v) {
		copper = v;
	}

	public final void setPendingNotice(String msg) {
		pendingNotice = msg;
	}

	public final GameObject getPlayerUnit() {
		return playerUnit;
	}

	public final GameObject getOpponentUnit() {
		return opponentUnit;
	}

	/**
	 * Returns false only when the send or the receive fails. A positive reply id enters that
	 * scene; otherwise the board's refresh is brought forward and true is still returned.
	 */
	public static boolean tryEnterTask(Team team, int pMapId) {
		Packet query = NetClient.enterTaskRequest(pMapId);
		if (!NetClient.send(query)) {
			return false;
		}
		Packet resp = NetClient.receive();
		if (resp == null) {
			return false;
		}
		short taskId = resp.readShort();
		if (taskId > 0) {
			GameState.enterScene(taskId);
			return true;
		} else {
			expireRefresh(team);
			return true;
		}
	}

	/**
	 * A zero deadline makes the next update post a map refresh at once, as long as no request is
	 * running.
	 */
	public static void expireRefresh(Team team) {
		if (team != null) {
			team.dataRefreshTime = 0L;
			return;
		}
	}

	/**
	 * Sub-type -1 shows an error and resets the client state, and 2 enters a scene. Every other
	 * sub-type first reads and shows the notice strings, then 1 ends the task and 0 updates the
	 * board according to kind.
	 */
	public static void handleResult(Packet data, Team self) {
		byte subType = data.readByte();
		if (subType == -1) {
			ScreenPanel.openDialog(data.readString());
			MainCanvas.releaseScreen();
			NetClient.state = NetClient.defaultState;
			return;
		}
		if (subType == 2) {
			short dungeonId = data.readShort();
			GameState.enterScene(dungeonId);
			return;
		}
		// The count and strings are read for every other sub-type, so they always come before the
		// sub-type's own data.
		byte msgCount = data.readByte();
		if (msgCount > 0) {
			ScreenPanel.closeAll();
		}

		StringBuffer notice = new StringBuffer();
		for (int i = 0; i < msgCount; i++) {
			notice.append(data.readString());
		}
		if (!ListUtil.isEmpty(notice.toString())) {
			ScreenPanel
					.openNamedDialog(
							StringTable
									.getString(32),
							notice.toString());
		}
		ScreenPanel.showTypeFourPanel();

		// End of task, read in wire order: a success boolean; on success the player data,
		// otherwise a reason byte, plus a message string for side 1 only; then a remaining-run
		// count and the updates applied by applyUpdates.
		if (subType == 1) {
			ScreenPanel.closeAll();
			Team thisObj = self;
			Packet dr = data;
			if (data != null) {
				String failMsg = "";
				boolean bSucceed = dr.readBoolean();
				byte rewardCount = 0;
				if (bSucceed) {
					NetClient.readPlayerData(GameState.player, -1, dr);
				} else {
					rewardCount = dr.readByte();
					if (thisObj.side == 1) {
						failMsg = dr.readString();
					}
				}
				byte completedCount = dr.readByte();
				MainCanvas.releaseScreen();
				NetClient.applyUpdates(dr);
				ScreenPanel.showTypeTwoPanel();
				String sMsg;

				sMsg = (thisObj.side == 2) ? "\u62a2\u52ab\u6210\u529f" : "\u0423\u0441\u043f\u0435\u0445 \u043c\u0438\u0441\u0441\u0438\u0438"; // "抢劫成功" "Success mission"
				sMsg += "\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043e\u0431\u0440\u0430\u0442\u0438\u0442\u0435 \u0432\u043d\u0438\u043c\u0430\u043d\u0438\u0435 \u043d\u0430 \u0441\u043e\u043e\u0431\u0449\u0435\u043d\u0438\u044f \u043f\u043e\u0447\u0442\u043e\u0432\u044b\u0445 \u044f\u0449\u0438\u043a\u043e\u0432 \u0432\u043e\u0437\u043d\u0430\u0433\u0440\u0430\u0436\u0434\u0435\u043d\u0438\u044f \u0437\u0430\u0434\u0430\u0447\u0430!"; // Please check the mailbox for the task reward
				if (thisObj.side == 1) {
					sMsg += Localizer.format("\u672c\u6b21\u7c7b\u578b\u4efb\u52a1\u8fd8\u5269%U\u6b21!",
							completedCount + ""); // This type of task has %U runs left!
				}
				String strOhter = "\u041c\u0438\u0441\u0441\u0438\u044f \u043d\u0435 \u0443\u0434\u0430\u043b\u0430\u0441\u044c!"; // The mission failed!
				// On failure, side 2 appends text for reasons 4 and 7, and side 1 replaces the
				// default text with the server message when one is given.
				if (thisObj.side == 2) {
					if (rewardCount == 4) {
						strOhter += "\u6267\u884c\u8005\u5df2\u5728\u4efb\u52a1\u4e2d\u9635\u4ea1!"; // The executor has died in the mission!
					} else if (rewardCount == 7) {
						strOhter += "\u6267\u884c\u8005\u653e\u5f03\u4efb\u52a1!"; // The executor gave up the task.
					}
				} else {
					if (!ListUtil.isEmpty(failMsg)) {
						strOhter = failMsg;
					}
				}
				MainCanvas.showMessage("\u041a\u043e\u043d\u0435\u0446", bSucceed ? sMsg : strOhter); // finish
			}
			return;
		}

		if (subType == 0) {
			// Stored in the static field so the next readFromPacket builds the matching class.
			Team.kind = data.readByte();
			if (Team.kind == 1) {
				// The cast needs self to be an ItemData, which holds when the board was built
				// while kind was 1.
				ItemData.handleState(data, (ItemData) self);
				return;
			}

			if (Team.kind == 0) {
				handleMove(data, self);
			}
			return;
		}
	}

	public static void handleMove(Packet data, Team selfTeam) {
		// 服务器主动刷新的行军状态下发包
		byte mapRow = data.readByte();
		byte mapCol = data.readByte();
		int timer1End = data.readInt();
		int timer2End = data.readInt();
		short cellValue = data.readShort();
		byte state_flags = 0;
		boolean extendedData;
		byte oppRow = 0, oppCol = 0;
		// Without the extended block the local cell is compared; with it the second unit's cell is
		// compared, which on side 2 is the local one.
		byte rowV = mapRow, colV = mapCol;
		if (extendedData = data.readBoolean()) {
			state_flags = data.readByte();
			oppRow = data.readByte();
			oppCol = data.readByte();
			byte oppState = data.readByte();
			if (selfTeam != null) {
				selfTeam.opponentState = oppState;
			}
			rowV = oppRow;
			colV = oppCol;
		}
		// opponentState is stored before this check, so a push without a board still ends after
		// the full packet is read.
		if (selfTeam == null) {
			return;
		}
		// When the tracked unit's cell changed, panels close and the pending-move bit clears so a
		// new move can be sent.
		if (rowV != selfTeam.activeRow() || colV != selfTeam.activeColumn()) {
			ScreenPanel.closeAll();
			selfTeam.setFlag(false, 1);
		}

		// Only an in-range cell is marked explored; an out-of-range cell still reaches applyMove.
		if (mapRow >= 0 && mapRow < selfTeam.moveMask.length && mapCol >= 0 && mapCol < selfTeam.moveMask[mapRow].length) {
			selfTeam.moveMask[mapRow][mapCol] = true;
		}
		selfTeam.mapId = cellValue;
		// Deadlines are set before applyMove so msPerStep is computed from the new cooldown.
		selfTeam.setTimers(timer1End, timer2End);
		ScreenPanel curPanel = GameState.getTeamPanel();
		ListView grid = curPanel.getListView(9001);
		selfTeam.applyMove(mapRow, mapCol, true, grid);
		// Without the extended block oppRow, oppCol and state_flags stay 0.
		if (selfTeam.opponentUnit != null) {
			selfTeam.applyMove(oppRow, oppCol, false, grid);
			selfTeam.setPhase(state_flags);
		}
		ScreenPanel.refreshGrid(false);
	}

	/**
	 * Returns {Vector of Team, Integer map id}, or null when the send or receive fails. Each team
	 * is read as groupId, gold, goldLeaf and copper ints, then a member count and per member a
	 * name and durability, level and kind bytes. The title is built from the member count and the
	 * first member's name.
	 */
	public static Object[] readTeamList(int x, int y) {
		Packet query = NetClient.teamListRequest(x, y);
		if (!NetClient.send(query)) {
			return null;
		}
		Packet res = NetClient.receive();
		if (res == null) {
			return null;
		}
		short mapId = res.readShort();
		byte teamCount = res.readByte();
		Vector list = new Vector();
		for (int i = 0; i < teamCount; i++) {
			Team team = new Team();
			team.groupId = res.readInt();
			team.gold = res.readInt();
			team.goldLeaf = res.readInt();
			team.copper = res.readInt();
			byte memberCount = res.readByte();
			Vector members = new Vector();
			for (int j = 0; j < memberCount; j++) {
				GameObject member = new GameObject((byte) 3);
				member.setName(res.readString());
				member.setDurability(res.readByte());
				member.setLevel(res.readByte());
				member.setKind(res.readByte());
				members.addElement(member);
				if (j == 0) {
					String teamTitle = Localizer.format(
							"\u3010%U\u4eba\u3011%U",
							(new String[] { memberCount + "",
									member.getName() }));
					team.title = teamTitle;
				}
			}
			String desc = describeMembers(members);
			team.memberList = desc;
			list.addElement(team);
		}
		return (new Object[] { list, new Integer(mapId) });
	}

	/**
	 * 9002 moves toward cell index myList after checks in this order: group members are refused; a
	 * contested board needs the turn bit; a solo board needs the cooldown over and the timeout not
	 * over; no move may be pending; the target must differ from the current cell and be adjacent.
	 * From (1,1), index 6 = (1,2) is at distance 1 and allowed, while index 10 = (2,2) is at
	 * distance 2 and refused.
	 */
	public static void handleCommand(int cmdId, Team team, int myList) {
		switch (cmdId) {
		case 9002:
			if (team == null) {
				break;
			}
			boolean allowed = true;
			if (GameState.player.isGroupMember()) {
				ScreenPanel
						.openWarnDialog("\u961f\u5458\u4e0d\u80fd\u64cd\u4f5c\u79fb\u52a8\u6307\u4ee4!");
				allowed = false;
			} else if (team.opponentUnit != null && !team.hasFlag(2)) {
				ScreenPanel
						.openWarnDialog("\u5f53\u524d\u8fd8\u672a\u8f6e\u5230\u60a8\u7684\u56de\u5408,\u9700\u8981\u7b49\u5f85\u5bf9\u65b9\u79fb\u52a8\u4e4b\u540e\u624d\u80fd\u884c\u52a8!");
				allowed = false;
			} else if (team.opponentUnit == null) {
				if (!team.isMoveCooldownOver()) {
					ScreenPanel
							.openWarnDialog("\u79fb\u52a8CD\u51b7\u5374\u65f6\u95f4\u4e2d,\u8bf7\u8010\u5fc3\u7b49\u5019!");
					allowed = false;
				} else if (team.isMoveTimeOver()) {
					ScreenPanel
							.openWarnDialog("\u79fb\u52a8\u65f6\u95f4\u8d85\u65f6,\u6e38\u620f\u4f1a\u81ea\u52a8\u5e2e\u4f60\u79fb\u52a8!");
					allowed = false;
				}
			}
			if (allowed) {
				if (team.hasFlag(1)) {
					ScreenPanel
							.openWarnDialog("\u4f60\u5df2\u7ecf\u4e0b\u8fbe\u79fb\u52a8\u6307\u4ee4\u4e86,\u8bf7\u7b49\u5f85\u670d\u52a1\u5668\u5237\u65b0!");
					allowed = false;
				}
			}
			if (allowed) {
				int destRow = team.rowOf(myList);
				int destCol = team.columnOf(myList);
				if (team.activeRow() == destRow
						&& team.activeColumn() == destCol) {
					ScreenPanel.openWarnDialog("\u5f53\u524d\u683c\u5b50\u65e0\u9700\u64cd\u4f5c!");
					allowed = false;
				}
			}
			if (allowed) {
				int destRow = team.rowOf(myList);
				int destCol = team.columnOf(myList);
				int rowDist = Math.abs(team.activeRow() - destRow);
				int colDist = Math.abs(team.activeColumn() - destCol);
				if (rowDist + colDist != 1) {
					ScreenPanel
							.openWarnDialog("\u041d\u0435 \u043c\u043e\u0436\u0435\u0442\u0435 \u043f\u0435\u0440\u0435\u043c\u0435\u0449\u0430\u0442\u044c\u0441\u044f \u043f\u043e \u043f\u043e\u0437\u0438\u0446\u0438\u0438 \u0441\u0435\u0442\u043a\u0438, \u0432\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0441\u0435\u0442\u043a\u0443 \u0440\u044f\u0434\u043e\u043c!");
					allowed = false;
				}
			}

			if (!allowed) {
				break;
			}

			int outRow = team.rowOf(myList);
			int outCol = team.columnOf(myList);
			// The pending bit is set before sending and cleared here only if the send fails. If
			// the receive fails it stays set until handleMove, setPhase or execute clears it.
			team.setFlag(true, 1);
			Packet reqMove = NetClient.moveRequest(outRow, outCol);
			if (!NetClient.send(reqMove)) {
				team.setFlag(false, 1);
				break;
			}
			Packet moveReply = NetClient.receive();
			if (moveReply == null) {
				break;
			}
			int rewardListLength = moveReply.readByte();
			// An empty option list means no menu; the board refresh is brought forward instead.
			if (rewardListLength <= 0) {
				expireRefresh(team);
				break;
			}

			// A non-empty reply carries a title, the (short id, string name) pairs and two
			// duration ints. The ids become the menu entries whose choice later reaches execute.
			team.questName = moveReply.readString();
			team.rewardIds = new int[rewardListLength];
			team.rewardNames = new String[rewardListLength];
			for (int i = 0; i < rewardListLength; i++) {
				team.rewardIds[i] = moveReply.readShort();
				team.rewardNames[i] = moveReply.readString();
			}
			int persist3 = moveReply.readInt();
			int persist4 = moveReply.readInt();

			team.setTimers(persist3, persist4);
			Vector ids = new Vector();
			for (int i = 0; i < team.rewardIds.length; i++) {
				ids.addElement(new Integer(team.rewardIds[i]));
			}
			ScreenPanel pn2 = ScreenPanel
					.createTitledStyled(team.questName, team.rewardNames,
							ids, ActionHandler.getInstance(), (byte) 10,
							null);
			if (pn2 != null) {
				pn2.setFlag(false, 16);
			}
			break;
		case 9003:
			short pnAnswer = ScreenPanel
					.showDialogTyped(
							"\u9000\u51fa\u4efb\u52a1",
							"\u60a8\u786e\u5b9a\u8981\u9000\u51fa\u4efb\u52a1\u5417\uff0c\u62bc\u91d1\u4e0d\u4f1a\u9000\u8fd8\u3002",
							3);
			// Any answer but 20 goes on to the quit request; the attack dialog in
			// handleMenuCommand treats 20 the same way.
			if (pnAnswer != 20) {
				Packet discard = NetClient.quitTaskRequest();
				if (!NetClient.send(discard)) {
					return;
				}
				Packet discardReply = NetClient.receive();
				if (discardReply == null) {
					return;
				}
				MainCanvas.releaseScreen();
				NetClient.applyUpdates(discardReply);
				ScreenPanel.showTypeTwoPanel();
				MainCanvas
						.showMessage(
								"\u9000\u51fa\u4efb\u52a1",
								"\u6210\u529f\u9000\u51fa\u4efb\u52a1\uff0c\u62bc\u91d1\u4e0d\u9000\u8fd8\u3002");
			}
			return;

		// These ids carry no board state and go straight to ActionHandler.
		case 11209:
		case 11208:
		case 11206:
		case 11205:
		case 11204:
		case 11203:
			ActionHandler.handleAction((ScreenPanel) null, cmdId, (GameObject) null);
			break;
		case 9005:
			if (team == null) {
				break;
			}
			// The view request is sent only when side is not 1.
			if (team.side == 1) {
				ScreenPanel
						.openWarnDialog("\u62bc\u9556\u89c6\u5bdf\u529f\u80fd\u6682\u65f6\u4e0d\u5f00\u653e!");
				return;
			}
			Packet viewQuery = NetClient.teamViewRequest();
			if (!NetClient.send(viewQuery)) {
				return;
			}
			Packet viewReply = NetClient.receive();
			if (viewReply == null) {
				return;
			}
			Player[] viewList = new Player[viewReply.readByte()];
			int leaderCount = 0;
			for (int i = 0; i < viewList.length; i++) {
				viewList[i] = NetClient.readPlayer(viewReply);
				if (viewList[i].getKind() == 3) {
					leaderCount++;
				}
			}
			// When more than one player has kind 3, every player is given the group id of the
			// first, so showUnits groups them together.
			if (leaderCount > 1) {
				int fixId = viewList[0].getGroupId();
				for (int i = 0; i < viewList.length; i++) {
					viewList[i].setGroupId(fixId);
				}
			}
			if (viewList.length <= 0) {
				ScreenPanel
						.openWarnDialog("\u4efb\u52a1\u961f\u4f0d\u6682\u65f6\u8fd8\u6ca1\u6709\u6570\u636e!");
			} else {
				ScreenPanel.showUnits(viewList, (byte) 0);
				return;
			}
			break;
		}
		return;
	}

	/**
	 * Runs the option picked from the menu of the cell moved to (menu type 10, ids from request
	 * 20512): CELL_CHOICE (20517) s option -> b status (ERR), S message, shown; the grid is then
	 * refreshed at once. True when the choice went out and the menu is done.
	 */
	public static boolean execute(Team team, int option) {
		if (team == null) {
			return false;
		}
		Packet request = new Packet(20517);
		request.write((short) option);
		Packet reply;
		if (!NetClient.send(request) || (reply = NetClient.receive()) == null) {
			return false;
		}
		// Status and message are read before acting, so a message is shown whatever the status.
		byte status = reply.readByte();
		String message = reply.readString();
		if (!ListUtil.isEmpty(message)) {
			ScreenPanel.openWarnDialog(message);
		}
		// A negative status leaves the pending bit set and the refresh timer as it was; true is
		// still returned.
		if (status >= 0) {
			team.setFlag(false, 1);
			expireRefresh(team);
		}
		return true;
	}

	/**
	 * 8904 asks to attack the listed team, and 8902 shows its member list built by
	 * describeMembers.
	 */
	public static void handleMenuCommand(int cmdId, Team team) {
		switch (cmdId) {
		case 8904:
			if (team == null) {
				return;
			}
			// Each amount above zero adds a coloured label, and zero amounts are left out; the
			// text fills the %U slot of the confirmation dialog.
			StringBuffer appendPrizes = new StringBuffer();
			if (team.gold > 0) {
				appendPrizes.append(ColorText.colorize("\u9ec4\u91d1" + team.gold,
						16776960)
						+ " ");
			}
			if (team.goldLeaf > 0) {
				appendPrizes.append(ColorText.colorize("\u91d1\u53f6" + team.goldLeaf,
						10144511)
						+ " ");
			}
			if (team.copper > 0) {
				appendPrizes.append(ColorText.colorize("\u94dc\u5e01" + team.copper,
						12867346)
						+ " ");
			}
			appendPrizes.append("\n");
			short score = ScreenPanel
					.showDialogTyped(
							"\u653b\u51fb\u4efb\u52a1",
							Localizer
									.format(
											"\u4f60\u786e\u5b9a\u8981\u653b\u51fb\u8fd9\u73a9\u5bb6\u5417\uff1f\u4ed6\u6b63\u5728\u8fdb\u884c\u526f\u672c\u4efb\u52a1\u3002\u5982\u679c\u4f60\u6210\u529f\u51fb\u8d25\u4ed6\u4eec\uff0c\u4f60\u5c06\u83b7\u5f97\u4ed6\u4eec\u4efb\u52a1\u5956\u52b1\u4e2d\u7684\u4e00\u90e8\u5206\u3002\n\u5982\u679c\u786e\u5b9a\uff0c\u9700\u8981\u63d0\u4ea4\u538b\u91d1\uff1a%U\u5982\u679c\u653b\u51fb\u5931\u8d25\uff0c\u5c06\u6263\u9664\u6240\u6709\u62bc\u91d1\u3002\u5982\u679c\u653b\u51fb\u6210\u529f\uff0c\u62bc\u91d1\u5c06\u968f\u5956\u52b1\u4e00\u540c\u53d1\u9001\u81f3\u4f60\u90ae\u7bb1\u3002",
											appendPrizes.toString()),
							6);
			boolean success = true;
			// Answer 20 cancels. Panels close only after the attack request is sent; nothing is
			// read back here.
			if (score != 20) {
				int groupId = team.groupId;
				Packet playerId = NetClient.attackRequest(groupId);
				if (!NetClient.send(playerId)) {
					success = false;
				}
			} else {
				success = false;
			}
			if (success) {
				ScreenPanel.closeAll();
			}
			return;

		case 8902:
			if (team == null) {
				return;
			}
			ScreenPanel.createLeveledDialog(
					"\u4efb\u52a1\u961f\u4f0d", team.memberList, 6, true);
			break;

		}

	}
}
