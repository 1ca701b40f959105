/*
 * Holds the state of an arena screen and the rows listed on it, and runs its server exchanges.
 * refresh sends request 12517 and fills a Hero whose children are the rows that readHero decodes.
 * It either builds a new arena and opens its scene, or updates the one in MainCanvas.raidArena in
 * place (silent mode). engage, restore and upgrade are started from the screen's PageNavigator,
 * whose validator is the arena. Each updates the player and then calls refresh(true). quit clears
 * the shared arena and scene state.
 */
package unnamed;

import java.util.Vector;

public final class Hero {
	private int id;

	public String name;

	public byte status;

	/**
	 * Absolute time in milliseconds, set by refresh from the remaining time the server sends; zero
	 * or less is stored unchanged.
	 */
	public long expireTime;

	public int rank;

	public int power;

	/**
	 * Copper price that upgrade shows and checks.
	 */
	private short cost;

	public short bonus;

	/**
	 * Aurea price that restore shows and checks.
	 */
	private short price;

	public short discount;

	public int attack;

	public int defense;

	public int speed;

	public int health;

	public byte tier;

	public boolean active;

	/**
	 * Count shown in the upgrade dialog beside the cost.
	 */
	private byte limit;

	/**
	 * When set, the next silent refresh shows message in a warning dialog and then clears both
	 * fields.
	 */
	public boolean pending;

	private String message;

	/**
	 * Scene opened by a non-silent refresh; silent refreshes reuse it to reload the page list.
	 */
	public ScreenPanel screen;

	/**
	 * Rows built by readHero; refresh replaces this vector on every call, so old rows are dropped.
	 */
	public Vector children;

	/**
	 * row through posY are only filled on the scene entries that engage stores in
	 * MainCanvas.scenes.
	 */
	public byte row;

	public byte column;

	public int posX;

	public int posY;

	/**
	 * kind through maxValue are only filled on the sub-unit entries of a scene.
	 */
	public byte kind;

	public int count;

	public int minValue;

	public int maxValue;

	public Vector subUnits;

	public Vector items;

	public int[][] positions = new int[2][2];




	
	public static void refresh(boolean silent) {
		// A silent refresh updates an existing arena, so it does nothing if none is open.
		if (silent && null == MainCanvas.raidArena) return;
		if (!NetClient.send(new Packet(12517))) return;
		Packet resp = NetClient.receive();
		if (null == resp) return;
		byte result = resp.readByte();
		// A negative status byte means the response carries only an error text.
		if (result < 0) { ScreenPanel.openWarnDialog(resp.readString()); return; }
		Hero hero;
		if (silent) {
			hero = MainCanvas.raidArena;
		} else {
			hero = new Hero();
		}
		hero.children = new Vector();
		hero.status = resp.readByte();
		long expire = resp.readLong();
		// The server sends remaining time; 4000 ms of margin is added. For example, 60000 becomes
		// now + 64000, while 0 stays 0.
		if (expire > 0L) expire += System.currentTimeMillis() + 4000L;
		hero.expireTime = expire;
		hero.rank = resp.readInt();
		hero.attack = resp.readInt();
		hero.power = resp.readInt();
		hero.cost = resp.readShort();
		hero.bonus = resp.readShort();
		hero.price = resp.readShort();
		hero.discount = resp.readShort();
		hero.limit = resp.readByte();
		// The count is a signed byte, so at most 127 rows are read; a negative count reads none.
		byte count = resp.readByte();
		for (int i = 0; i < count; i++) {
			Hero child = readHero(resp);
			if (null != child) hero.children.addElement(child);
		}
		// In silent mode the scene and navigator already exist, so only the item list is swapped
		// and paging restarts at page one.
		if (silent) {
			if (null != hero.screen) {
				PageNavigator nav = hero.screen.getNavigator();
				if (null != nav) {
					nav.setValidator(hero);
					nav.setAllItems(hero.children);
					nav.goToFirstPage();
					ScreenPanel.refreshRankPanel(hero.screen, hero.children);
				}
			}
			// The return here skips nothing, because the silent branch ends at this point anyway.
			if (hero.pending) {
				ScreenPanel.openWarnDialog(hero.message);
				hero.pending = false;
				hero.message = "";
				return;
			}
		} else {
			// The first open loads scene 173 and sizes a page to the number of entries in the
			// portrait child 17307. If that child is missing, the method stops before
			// MainCanvas.raidArena is set.
			hero.screen = ScreenPanel.loadScene(173);
			PageNavigator nav = PageNavigator.create(hero.screen);
			nav.setValidator(hero);
			nav.recordCount = 1;
			Cache portrait = (Cache) hero.screen.getChildById(17307);
			if (null == portrait) return;
			nav.setAllItems(hero.children);
			nav.setPageSize(portrait.size());
			hero.screen.initHandler();
			nav.setFlag(true, 2);
			nav.setFlag(true, 4);
			// The arena is published before state 68 is requested, so later silent refreshes find
			// it.
			MainCanvas.raidArena = hero;
			GameState.requestState(68);
			hero.screen.center();
			nav.reloadPage();
		}
	}




	
	/**
	 * Reads the fields in a fixed wire order that must match the sender. It returns null only when
	 * the buffer is null.
	 */
	public static Hero readHero(Packet buf) {
		if (null == buf) return null;
		Hero hero = new Hero();
		hero.id = buf.readInt();
		hero.name = buf.readString();
		hero.rank = buf.readInt();
		hero.power = buf.readInt();
		hero.attack = buf.readInt();
		hero.defense = buf.readInt();
		hero.speed = buf.readInt();
		hero.health = buf.readInt();
		hero.tier = buf.readByte();
		hero.active = buf.readBoolean();
		return hero;
	}




	
	public static void quit() {
		short answer = ScreenPanel.showDialogTyped(StringTable.getString(15), "Вы уверены, что хотите выйти царь гегемонии арену?", 3);
		// Proceeds only when the dialog returns 10.
		if (answer != 10) return;
		if (!NetClient.send(new Packet(12518))) return;
		Packet resp = NetClient.receive();
		if (null == resp) return;
		byte result = resp.readByte();
		if (result < 0) { ScreenPanel.openWarnDialog(resp.readString()); return; }
		// Both shared references are cleared only after the server accepts request 12518; then
		// state 13 is requested.
		MainCanvas.raidArena = null;
		MainCanvas.scenes = null;
		GameState.requestState(13);
	}




	
	public static void engage(Hero hero, int cost) {
		if (null == hero) return;
		Player player = GameState.player;
		if (null == player) return;
		// The paid confirmation is only asked for an active row with a positive cost. Otherwise
		// the request is sent at once.
		if (hero.active && cost > 0) {
			short answer = ScreenPanel.showDialogTyped("Обновить список", Localizer.format("Задачи на будущее потребляет%U Aurea, продолжать?", ColorText.colorize(cost + "", (player.aurea >= cost) ? 65280 : 16711680)), 3);
			if (answer != 10) return;
			
			// The cost is checked as the second funds argument, the one restore uses for Aurea.
			if (!GameObject.checkFunds(0, cost, 0, false)) return;
		}
		if (!Platform.isReady()) return;
		Packet pkt = new Packet(12522);
		pkt.write(hero.id);
		if (!NetClient.send(pkt)) return;

		Packet resp = NetClient.receive();
		if (null == resp) return;
		byte result = resp.readByte();
		if (result < 0) { ScreenPanel.openWarnDialog(resp.readString()); return; }
		player.copper = resp.readInt();
		player.aurea = resp.readInt();
		// An int in the reply is read and discarded to keep the read position in step.
		resp.readInt();
		byte battleMode = resp.readByte();
		byte battleResult = resp.readByte();
		byte turnCount = resp.readByte();
		int timeRemaining = resp.readInt();
		int pendingCount = resp.readInt();
		int extraCount = resp.readInt();
		// Players are placed by their slot field into a 34-entry array; unused slots stay null.
		Player[] players = new Player[34];
		byte count1 = resp.readByte();
		for (int i = 0; i < count1; i++) {
			Player p = NetClient.readPlayer(resp);
			if (p != null) players[p.slot] = p;
		}
		Battle battle = Battle.createDefault(0L, players, null);
		battle.setMode(battleMode);
		battle.setResult(battleResult);
		battle.turn = turnCount;
		// The remaining time becomes an absolute deadline; for example, 30000 sets it 30 s from
		// now.
		battle.deadline = System.currentTimeMillis() + timeRemaining;
		battle.pendingCount = pendingCount;
		battle.extraCount = extraCount;
		battle.setPaused(false);
		MainCanvas.world = battle;

		// Each scene entry carries its grid cell, position, sub-unit entries and battle results.
		MainCanvas.scenes = new Vector();
		byte count2 = resp.readByte();
		for (int i = 0; i < count2; i++) {
			Hero h = new Hero();
			h.row = resp.readByte();
			h.column = resp.readByte();
			h.posX = resp.readInt();
			h.posY = resp.readInt();
			byte entries = resp.readByte();
			h.subUnits = new Vector();
			for (int j = 0; j < entries; j++) {
				Hero entry = new Hero();
				entry.kind = resp.readByte();
				entry.count = resp.readInt();
				entry.minValue = resp.readInt();
				entry.maxValue = resp.readInt();
				h.subUnits.addElement(entry);
			}
			byte itemCount = resp.readByte();
			h.items = new Vector();
			// Each entry is a battle result the replay adds to the world: the cell, the change,
			// its flags and the counter.
			for (int j = 0; j < itemCount; j++) {
				byte cell = resp.readByte();
				int value = resp.readInt();
				int flags = resp.readInt();
				int counter = resp.readInt();
				h.items.addElement(Event.createResult(cell, value, flags, counter));
			}
			MainCanvas.scenes.addElement(h);
		}
		String rewardText = "";
		byte rewardResult = resp.readByte();
		// Result 1 carries 15 ints, of which only the first five produce reward text. Result 2
		// carries points and power only, and any other value carries nothing.
		if (rewardResult == 1) {
			int points = resp.readInt();
			int power = resp.readInt();
			int exp = resp.readInt();
			int gold = resp.readInt();
			int copper = resp.readInt();
			int aurea = resp.readInt();
			int au2 = resp.readInt();
			int honor = resp.readInt();
			int rep = resp.readInt();
			int pet = resp.readInt();
			int power2 = resp.readInt();
			int vip = resp.readInt();
			int stage = resp.readInt();
			int students = resp.readInt();
			int ws = resp.readInt();
			// The values go to player fields under other names: au2 to gold, rep to honor,
			// students to reputation. The stat values are applied only when positive.
			player.aurea = aurea;
			player.gold = au2;
			if (honor > 0) player.applyStat(106, honor);
			player.honor = rep;
			if (pet > 0) player.applyStat(5002, pet);
			if (power2 > 0) player.applyStat(5, power2);
			if (vip > 0) player.applyStat(4, vip);
			if (stage > 0) player.applyStat(118, stage);
			player.reputation = students;
			if (ws > 0) player.applyStat(5004, ws);
			if (points > 0) rewardText = rewardText + "Очки:" + points + "\n";
			if (power > 0) rewardText = rewardText + "Боевая значение мощности:" + power + "\n";
			if (exp > 0) rewardText = rewardText + "Опыт:" + exp + "\n";
			if (gold > 0) rewardText = rewardText + "Gold Leaf:" + gold + "\n";
			if (copper > 0) rewardText = rewardText + "Медь:" + copper + "\n";
		} else if (rewardResult == 2) {
			int points = resp.readInt();
			int power = resp.readInt();
			if (points > 0) rewardText = rewardText + "Очки:" + points + "\n";
			if (power > 0) rewardText = rewardText + "Боевая значение мощности:" + power + "\n";
		}
		// The text is kept on the arena until the battle has played: MainCanvas then marks it
		// pending and the silent refresh shows it.
		if (null != MainCanvas.raidArena && false == ListUtil.isEmpty(rewardText)) {
			MainCanvas.raidArena.message = Localizer.format("Получил следующие награды:%U", rewardText);
		}
		// The list is refreshed before the battle state 70 is requested.
		refresh(true);
		ScreenPanel.showTypeFourPanel();
		ScreenPanel.showTypeTwoPanel();
		GameState.requestState(70);
	}




	
	/**
	 * Works on the arena held as the validator of the screen's navigator.
	 */
	public static void restore(ScreenPanel screen) {
		if (null == screen) return;
		PageNavigator nav = screen.getNavigator();
		if (null == nav) return;
		Hero hero = nav.getValidator();
		if (null == hero) return;
		Player player = GameState.player;
		if (null == player) return;
		String msg = Localizer.format("Ясно время охлаждения потребляет%U Aurea Вы уверены?", ColorText.colorize(hero.price + "", (player.aurea >= hero.price) ? 65280 : 16711680));
		short choice = ScreenPanel.showDialogTyped(StringTable.getString(15), msg, 3);
		if (choice != 10) return;
		if (!Platform.isReady()) return;
		// The confirmation dialog is shown before the funds check, so a player who lacks Aurea
		// still sees the price first.
		if (!GameObject.checkFunds(0, hero.price, 0, false)) return;
		if (!NetClient.send(new Packet(12523))) return;
		Packet resp = NetClient.receive();
		if (null == resp) return;
		byte ok = resp.readByte();
		if (ok < 0) { ScreenPanel.openWarnDialog(resp.readString()); return; }
		player.copper = resp.readInt();
		player.aurea = resp.readInt();
		// The local expiry is cleared, then refresh(true) reads the server's value over it.
		hero.expireTime = 0L;
		MainCanvas.raidArena = hero;
		nav.setValidator(MainCanvas.raidArena);
		refresh(true);
		ScreenPanel.openWarnDialog("Ясно успех восстановления!");
	}




	
	public static void upgrade(ScreenPanel screen) {
		if (null == screen) return;
		PageNavigator nav = screen.getNavigator();
		if (null == nav) return;
		Hero hero = nav.getValidator();
		if (null == hero) return;
		Player player = GameState.player;
		if (null == player) return;
		// The first placeholder gets the colored copper cost and the second gets limit.
		String msg = Localizer.format("Есть золото потребление увеличилось на 1%U числа вызова? (Примечание:%U раз на вызов, чтобы увеличить количество день)", new String[] { ColorText.colorize(hero.cost + "", (player.copper >= hero.cost) ? 65280 : 16711680), hero.limit + "" });
		short choice = ScreenPanel.showDialogTyped("Остальные увеличение количества", msg, 3);
		if (choice != 10) return;
		if (!Platform.isReady()) return;
		if (!GameObject.checkFunds(hero.cost, 0, 0, false)) return;
		if (!NetClient.send(new Packet(12521))) return;
		Packet resp = NetClient.receive();
		if (null == resp) return;
		byte ok = resp.readByte();
		if (ok < 0) { ScreenPanel.openWarnDialog(resp.readString()); return; }
		// The reply carries the new status and copper, then the silent refresh reloads the rest.
		hero.status = resp.readByte();
		player.copper = resp.readInt();
		MainCanvas.raidArena = hero;
		nav.setValidator(MainCanvas.raidArena);
		refresh(true);
		ScreenPanel.openWarnDialog("Увеличить количество успешно!");
	}




	
	/**
	 * Handles a pushed packet: a true flag starts a silent refresh, which does nothing when no
	 * arena is open.
	 */
	public static void onRefreshed(Packet buf) {
		if (null == buf) return;
		boolean hasPending = buf.readBoolean();
		if (hasPending) refresh(true);
	}
}
