/*
 * Holds the client state of a timed raid: a deadline, an honor total, and monsters that each have
 * a remaining count. startRaid parses the opening packet through readState, builds the screen,
 * avatar and image sets, and publishes the instance in MainCanvas.raid. Each frame, update handles
 * dialogs, touches, keys and throttled polling, and draw renders the scene and its labels. Server
 * pushes go through handleRaidPacket, which updates counts and selection, or to leaveRaid, which
 * clears MainCanvas.raid. selectMonster sends the player's choice and sets the bit that update
 * later acts on.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class RaidBattle {

	/**
	 * Earliest time the next poll may be sent; zero at first, so the first eligible update polls
	 * at once.
	 */
	private long nextUpdateTime;
	/**
	 * Bit set read and written through hasFlag and setFlag.
	 */
	private int wId;
	/**
	 * Absolute deadline in local milliseconds: the server's remaining time plus the clock at
	 * receipt.
	 */
	private long rTime;
	private int wHonor;
	/**
	 * Slot index of the selected monster, or -1 when none is selected; it indexes monsterBounds.
	 */
	private byte curI;
	private MonsterEntry[] monsters = null;
	public ScreenPanel screen = null;
	public ImageLoader atlas = null;
	private ImageLoader numberImages = null;
	private GameObject avatar = null;
	/**
	 * Per-slot rectangles as {x, y, width, height}, used to place the avatar.
	 */
	public int[][] monsterBounds = null;

	/**
	 * Screen positions for three labels: the countdown, the remaining total and the honor.
	 */
	public int[][] labelPositions = new int[3][2];

	private boolean hasFlag(int bit) {
		return ListUtil.hasBit(bit, this.wId);
	}

	public final void setFlag(boolean value, int bit) {
		this.wId = ListUtil.setBit(value, bit, this.wId);
	}

	/**
	 * Returns null instead of throwing when the array is missing or the index is out of range.
	 */
	public final MonsterEntry getMonster(int index) {
		if (this.monsters == null) {
			return null;
		}
		if (index >= 0 && index < this.monsters.length) {
			return this.monsters[index];
		}
		return null;
	}

	/**
	 * Matches on the server id, not on the slot; the first match wins and null entries are
	 * skipped.
	 */
	private MonsterEntry findMonsterById(int id) {
		if (this.monsters == null) {
			return null;
		}
		for (int i = 0; i < this.monsters.length; i++) {
			MonsterEntry entry;
			if ((entry = this.monsters[i]) != null && entry.id == id) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Sums the remaining counts over every non-null entry; with no array it returns 0.
	 */
	private int totalMonsters() {
		int total = 0;
		if (this.monsters != null) {
			for (int i = 0; i < this.monsters.length; i++) {
				MonsterEntry entry;
				if ((entry = this.monsters[i]) != null) {
					total += entry.count;
				}
			}
		}
		return total;
	}

	/**
	 * Any read failure is caught and yields false, so startRaid can abort before it builds the
	 * screen.
	 */
	private boolean readState(Packet packet) {
		try {
			// Example: 60000 read at clock T gives a deadline of T+60000, one minute from now.
			this.rTime = packet.readInt() + System.currentTimeMillis();
			this.wHonor = packet.readInt();
			this.curI = -1;
			// this byte is read and discarded
			packet.readByte();
			byte count = packet.readByte();
			// A negative count byte makes the array allocation throw; the catch below turns that
			// into false.
			this.monsters = new MonsterEntry[count];
			for (int i = 0; i < count; i++) {
				MonsterEntry[] arr = this.monsters;
				MonsterEntry entry;
				(entry = new MonsterEntry()).id = packet.readByte();
				entry.level = packet.readByte();
				entry.count = packet.readShort();
				// Slots start at -1, so no entry matches a selection until a slot is assigned.
				entry.slot = -1;
				arr[i] = entry;
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public final void update(int dt) {
		if (this.avatar != null) {
			this.avatar.update();
		}
		// flag 1: the intro dialog has already been shown
		if (!this.hasFlag(1)) {
			String title = "Доступ к копии";
			String body = "Пожалуйста, выберите наступление монстра Легион! Наличие копий Monster Beats очки чести очки чести могут быть выкуплены разнообразие реквизита и оборудования. До конца времени копирования, чтобы убить всех монстров, вы можете получить в два раза больше очков чести!";
			ScreenPanel.openNamedDialog(title, body);
			this.setFlag(true, 1);
		}
		// flags 2 and 4: a fight against the selected monster has finished
		if (this.hasFlag(2) && this.hasFlag(4)) {
			if (this.hasFlag(8)) {
				ScreenPanel.openWarnDialog("Борьба не удалось. Вы собираетесь выйти рейд очищается, креветки и начать все заново!");
			} else {
				// The finished fight is found by comparing slot with curI, not by id.
				byte selectedId = this.curI;
				MonsterEntry result = null;
				if (this.monsters != null) {
					for (int iter = 0; iter < this.monsters.length; iter++) {
						MonsterEntry entry;
						if ((entry = this.monsters[iter]) != null && entry.slot == selectedId) {
							result = entry;
							break;
						}
					}
				}
				if (result != null) {
					// The count is lowered locally here, without waiting for the server. Example:
					// count 3 becomes 2, and 2 is shown in the dialog together with the level.
					if (result.count > 0) {
						result.count--;
					}
					if (result.isCleared()) {
						ScreenPanel.openWarnDialog("Армия имеет всех монстров, чтобы уничтожить, выберите атаковать других монстров Легион!");
					} else {
						String bodyText = Localizer.format(
								"Вы сражаетесь с монстрами Легион выиграл! Очки опыт будет решен победа в сражении в конце рейда! Монстр уровень здесь% U% U класс группа уехала монстр",
								new String[]{result.level + "", result.count + ""});
						Vector vector = new Vector();
						Vector vector2 = new Vector();
						ListUtil.addOption(vector, "Продолжить борьбу", vector2, 30202);
						ListUtil.addOption(vector, StringTable.getString(147), vector2, 30203);
						ScreenPanel dialog;
						if ((dialog = ScreenPanel.createTitledStyled(bodyText, ListUtil.toStringArray(vector), vector2, ActionHandler.getInstance(), (byte) 31, this.screen)) != null) {
							dialog.setFlag(false, 16);
						}
					}
				}
			}
			// Clearing both bits means each finished fight is handled once.
			this.setFlag(false, 2);
			this.setFlag(false, 4);
		}
		if (this.screen != null) {
			int px = MainCanvas.pointerX(MainCanvas.releasePointer);
			int py = MainCanvas.pointerY(MainCanvas.releasePointer);
			// -1 on either axis means no pointer release happened this frame.
			if (px != -1 && py != -1) {
				Effects.addTouchMark(px, py, 1);
				Tile tile;
				Cache cache;
				if ((cache = this.screen.getLayout()) != null && (tile = cache.tileAt(px, py)) != null) {
					// A touched tile becomes the panel's content and is passed to the handler as
					// if it had been chosen.
					this.screen.setContent(tile);
					ScreenPanel.detachControl(tile);
					this.screen.notifyHandler(0);
				}
			}
		}
		if (this.screen != null) {
			this.screen.handleKey(dt);
		}
		// A poll is not stacked on top of a request that is still running.
		if (NetClient.activeRequest != null && NetClient.activeRequest.isRunning()) {
			return;
		}
		// poll the server at most every five seconds
		if (System.currentTimeMillis() < this.nextUpdateTime) {
			return;
		}
		NetClient.post(NetClient.createPollPacket());
		this.nextUpdateTime = System.currentTimeMillis() + 5000;
	}

	public final void draw(Graphics g) {
		if (this.screen != null) {
			this.screen.draw(g);
		}
		// the avatar stands at the bottom centre of the selected slot
		if (this.avatar != null && this.avatar.getCell() != null
				&& this.curI >= 0 && this.monsterBounds != null && this.curI < this.monsterBounds.length) {
			// Example: bounds {40,100,60,30} place the avatar at (70,130), the bottom centre of
			// that slot.
			int cx = this.monsterBounds[this.curI][0] + this.monsterBounds[this.curI][2] / 2;
			int cy = this.monsterBounds[this.curI][1] + this.monsterBounds[this.curI][3];
			this.avatar.getCell().draw(g, cx, cy);
		}
		int x = this.labelPositions[0][0];
		int y = this.labelPositions[0][1];
		// Once the deadline passes, fixed text replaces the countdown.
		if (System.currentTimeMillis() > this.rTime) {
			Effects.drawText(g, 0, 0xFFFFFF, "Конец", x, y, 20);
		} else {
			Localizer.drawCountdown(g, this.rTime, x, y, 20, true);
		}
		int x1 = this.labelPositions[1][0];
		int y1 = this.labelPositions[1][1];
		Effects.drawImageText(g, this.numberImages, 0, new StringBuffer().append(this.totalMonsters()).append("").toString(), x1, y1, 0, 20);
		int x2 = this.labelPositions[2][0];
		int y2 = this.labelPositions[2][1];
		Effects.drawImageText(g, this.numberImages, 0, new StringBuffer().append(this.wHonor).append("").toString(), x2, y2, 0, 20);
		if (this.curI < 0) {
			Effects.drawText(g, 0, 0xFFFF00, "Пожалуйста, выберите монстра атаковать Легион", MainCanvas.centerX, MainCanvas.centerY, 17);
		}
	}

	public final String describeStatus() {
		int honor = 0;
		Player player;
		if ((player = GameState.player) != null) {
			// The player's stored stat is added to this raid's honor to give the combined figure
			// in the status text.
			honor = player.getStat(68);
		}
		String result = Localizer.format(
				"Raid очки чести полей :/ c00FF00% U / р монстр Легион оставаясь общей :/ c00FF00% U / р отдельные всего очки чести :/ c00FF00% U / р Очки чести будет в конце копией урегулирования. Копии до конца времени, чтобы убить всех монстров получить в два раза больше очков!",
				new String[]{this.wHonor + "", this.totalMonsters() + "", (honor + this.wHonor) + ""}
		);
		return result;
	}

	public static void selectMonster(RaidBattle battle, MonsterEntry entry) {
		if (battle.hasFlag(8)) {
			ScreenPanel.openWarnDialog("Борьба не удалось. Вы собираетесь выйти рейд очищается, креветки и начать все заново!");
			return;
		} else if (battle != null && entry != null) {
			Packet req;
			// The exchange is synchronous; if the send fails or no reply arrives, curI and flag 2
			// stay unchanged.
			if (!NetClient.send(req = NetClient.createSelectPacket(entry.id))) {
				return;
			}
			Packet resp;
			if ((resp = NetClient.receive()) == null) {
				return;
			}
			NetClient.processResponse(resp);
			// Setting flag 2 makes update process the outcome once flag 4 is also set.
			battle.curI = entry.slot;
			battle.setFlag(true, 2);
			return;
		} else {
			return;
		}
	}

	public static void handleRaidPacket(Packet packet) {
		if (packet == null) {
			return;
		}
		byte cmd;
		// Commands 1 and 2 both leave the raid; command 0 refreshes the state; any other value is
		// ignored.
		if ((cmd = packet.readByte()) == 1) {
			leaveRaid(false);
			return;
		} else if (cmd == 2) {
			leaveRaid(false);
			return;
		} else if (cmd == 0) {
			RaidBattle battle;
			if ((battle = MainCanvas.raid) == null) {
				return;
			}
			battle.rTime = packet.readInt() + System.currentTimeMillis();
			battle.wHonor = packet.readInt();
			// The server names the selection by id, and it is turned into a slot; an unknown id
			// clears the selection to -1.
			MonsterEntry selected = battle.findMonsterById(packet.readByte());
			battle.curI = selected != null ? selected.slot : -1;
			byte count = packet.readByte();
			for (int j = 0; j < count; j++) {
				byte monsterId = packet.readByte();
				short num = packet.readShort();
				MonsterEntry entry;
				// Counts for ids that are not in the local list are read and dropped, which keeps
				// the packet position correct.
				if ((entry = battle.findMonsterById(monsterId)) != null) {
					entry.count = num;
				}
			}
			ScreenPanel.positionTooltip(battle.screen, false);
		} else {
			return;
		}
	}

	public static void leaveRaid(boolean force) {
		// Clearing MainCanvas.raid makes later command-0 packets return early.
		MainCanvas.raid = null;
		Effects.reset();
		GameState.requestState(13);
	}

	public static void startRaid(Packet packet) {
		if (packet == null) {
			return;
		}
		byte status;
		if ((status = packet.readByte()) < 0) {
			ScreenPanel.openDialog(packet.readString());
			return;
		}
		RaidBattle battle;
		// readState must succeed before any screen setup; on failure the raid is not published and
		// a warning is shown instead.
		if (!(battle = new RaidBattle()).readState(packet)) {
			ScreenPanel.openWarnDialog("В рейд не работают!");
			return;
		}
		// The loop runs only once: both paths break, so an exception skips the remaining setup
		// steps without retrying them.
		do {
			try {
				battle.screen = ScreenPanel.loadScene(200);
				PageNavigator.create(battle.screen).setDecorator(battle);
				battle.screen.initHandler();
				battle.screen.center();
				battle.atlas = ImageLoader.load("/common/", (short) 15);
				battle.numberImages = Effects.loadImages(2001);
				ScreenPanel.showTypeFourPanel();
				ScreenFactory.setPanel(battle.screen, false);
				ScreenPanel.positionTooltip(battle.screen, true);
				break;
			} catch (Exception e) {
				break;
			}
		} while (true);
		try {
			GameObject current;
			if ((current = GameState.player) != null) {
				IconRef cell = null;
				GameObject group;
				// The avatar image comes from the player's group object when one exists, and from
				// the player's own cell otherwise.
				if ((group = GameState.findObject(current.getGroupId())) != null) {
					cell = group.getCell();
				}
				if (cell == null) {
					cell = current.getCell();
				}
				battle.avatar = new GameObject((byte) 3);
				battle.avatar.setStance((byte) 1);
				GameObject created = battle.avatar;
				// The cell is copied before it is assigned to the new avatar object.
				created.setCell(IconRef.copy(cell, true));
				battle.avatar.updateCell(false);
			}
		} catch (Exception e2) {
		}
		// The battle is published only after setup, so update and draw never see a half-built
		// instance.
		MainCanvas.raid = battle;
		GameState.requestState(52);
	}
}
