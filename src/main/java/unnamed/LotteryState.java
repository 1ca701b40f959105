package unnamed;

import java.util.Vector;

/**
 * Lottery state received from the server, with the prize lists
 * and the dialog that offers the draws.
 */
public final class LotteryState {

	/** Current lottery number */
	public int number;
	/** Number of draws already made today */
	private byte state;
	/** Price of a draw in Aurea */
	public int goldCount;
	/** Price of a draw in coins */
	public int copperCount;
	/** Draws below this count are free */
	private byte lowThreshold;
	/** Daily draw limit */
	private byte highThreshold;
	public int prizeLow;
	public int prizeHigh;
	/** Extra prize, if the server sent one */
	public Item2 extraPrize;
	public byte kind;
	/** Count shown in the mystery prize line */
	private byte freeSpins;
	/** Text shown after the lottery number */
	public String message;
	
	// Bonus prize data, if the server sent it
	public int bonusAmount;
	public int bonusCount;
	public Item2 bonusItem;

	/**
	 * Prizes of the lottery, read by request 11064.
	 */
	private Vector items = new Vector();

	/**
	 * Items read by request 11065.
	 */
	private Vector extraItems = new Vector();

	/**
	 * Requests lottery data from the server; the request depends on the
	 * id of the view's widget 20901.
	 *
	 * @param view UI window container
	 * @param lottery target LotteryState instance to fill
	 * @param type request type sent as a byte
	 * @param row value sent as a short
	 * @return array with the item list and the result code, or null
	 */
	public static Object[] fetchState(ScreenPanel view, LotteryState lottery, int type, int row) {
		// With no view, widget or argument, null is returned and no request is sent.
		if (view == null) {
			return null;
		}
		ListView groupList = (ListView) view.getChildById(20901);
		if (groupList == null) {
			return null;
		}
		if (groupList.selectedItem == null) {
			return null;
		}

		// The argument id of widget 20901 picks the request. 20902 sends 11064 and fills the prize
		// list; 20903 sends 11065 and fills the extra list. Any other id sends nothing.
		switch (groupList.selectedItem.getId()) {
			case 20902:
				return parseLottery(lottery, type, row);

			case 20903: {
				int nRow = row;
				int nType = type;
				LotteryState targetState = lottery;
				Packet sendMsg = new Packet(11065);
				// The type is cut to one byte and the row to a short, so a row of 70000 goes out
				// as 4464.
				sendMsg.write((byte)nType);
				sendMsg.write((short)nRow);
				// Nothing is read unless the request went out; a failed send leaves the extra list
				// as it was.
				if (!NetClient.send(sendMsg)) {
					return null;
				}
				Packet rcvMsg = NetClient.receive();
				if (rcvMsg == null) {
					return null;
				}
				// A negative result code is followed by an error text instead of data. It is shown
				// and the extra list is left untouched.
				short res = rcvMsg.readShort();
				if (res < 0) {
					ScreenPanel.openDialog(rcvMsg.readString());
					return null;
				}
				// Zero or a negative count returns null before the old list is replaced, so the
				// previous extra items stay readable.
				int cnt10x = rcvMsg.readInt();
				if (cnt10x <= 0) {
					return null;
				}
				// The list is replaced only after both checks pass; the returned array holds this
				// same Vector, not a copy.
				targetState.extraItems = new Vector();
				int i = 0;
				while (i < cnt10x) {
					Packet packet1 = rcvMsg;
					LotteryPrize item = (packet1 == null) ? null : new LotteryPrize();
					if (item != null) {
						// Fields are read in the exact order the server writes them. Reordering or
						// skipping one shifts every later value.
						item.label = packet1.readString();
						item.description = packet1.readString();
						item.setTitle(packet1.readString());
						item.amount = packet1.readInt();
						item.count = packet1.readInt();
						item.reward = new Item2();
						item.reward.name = packet1.readString();
						byte r1 = packet1.readByte();
						// The byte keeps its sign, so 0xFF is stored as -1 rather
						// than 255.
						item.reward.type = (byte)r1;
						item.reward.rarity = packet1.readByte();
					}
					if (item != null) {
						targetState.extraItems.addElement(item);
					}
					i++;
				}
				return new Object[]{targetState.extraItems, new Integer(res)};
			}

			default:
				return null;
		}
	}

	private static Object[] parseLottery(LotteryState lottery, int lotteryKind, int row) {
		Player localPlayer;
		// Without a local player nothing is sent, since the three lottery counts are stored on it.
		if ((localPlayer = GameState.player) == null) {
			return null;
		}
		Packet sendMsg = new Packet(11064);
		sendMsg.write((byte)lotteryKind);
		sendMsg.write((short)row);
		if (!NetClient.send(sendMsg)) {
			return null;
		}
		Packet rcvMsg = NetClient.receive();
		if (rcvMsg == null) {
			return null;
		}
		short res = rcvMsg.readShort();
		if (res < 0) {
			ScreenPanel.openDialog(rcvMsg.readString());
			return null;
		}
		// This length only gates parsing; when it is not positive, no field of the state is
		// written.
		int len = rcvMsg.readInt();
		StringBuffer sb = new StringBuffer();
		if (len <= 0) {
			return null;
		}
		// The fields below follow the server's layout, and the order is fixed. Each one read out
		// of turn misaligns the rest of the packet.
		lottery.number = rcvMsg.readInt();
		lottery.state = rcvMsg.readByte();
		lottery.goldCount = rcvMsg.readInt();
		lottery.copperCount = rcvMsg.readInt();
		lottery.lowThreshold = rcvMsg.readByte();
		lottery.highThreshold = rcvMsg.readByte();
		lottery.prizeLow = rcvMsg.readInt();
		lottery.prizeHigh = rcvMsg.readInt();
		int countA = rcvMsg.readInt();
		int countB = rcvMsg.readInt();
		int countC = rcvMsg.readInt();
		lottery.kind = rcvMsg.readByte();
		// The three counts are kept on the player and shown in every dialog text.
		localPlayer.lotteryCountA = countA;
		localPlayer.lotteryCountB = countB;
		localPlayer.lotteryCountC = countC;
		boolean hasExtra = rcvMsg.readBoolean();
		if (hasExtra) {
			try {
				lottery.extraPrize = new Item2();
				// A failure while reading the extra prize is swallowed; the partly filled ItemData
				// stays assigned.
				Item2.readInto(lottery.extraPrize, rcvMsg);
			}
			catch (Exception e) {}
		}
		boolean hasBase = rcvMsg.readBoolean();
		if (hasBase) {
			lottery.bonusAmount = rcvMsg.readInt();
			lottery.bonusCount = rcvMsg.readInt();
			lottery.bonusItem = new Item2();
			lottery.bonusItem.name = rcvMsg.readString();
			byte r1 = rcvMsg.readByte();
			lottery.bonusItem.type = (byte)r1;
			lottery.bonusItem.rarity = rcvMsg.readByte();
			// This int is read and dropped only to keep the stream aligned for the prize count
			// after it.
			rcvMsg.readInt();
		}
		int cnt10x = rcvMsg.readInt();
		// On every successful parse the prize list is replaced, even when the count is zero,
		// leaving it empty.
		lottery.items = new Vector();
		int i = 0;
		while (i < cnt10x) {
			Packet pkt = rcvMsg;
			LotteryPrize item = (pkt == null) ? null : new LotteryPrize();
			if (item != null) {
				item.setId(pkt.readInt());
				item.setTitle(pkt.readString());
				item.level = pkt.readByte();
				item.setGrade(pkt.readByte());
				item.cost = pkt.readInt();
			}
			if (item != null) {
				lottery.items.addElement(item);
			}
			i++;
		}
		// The mystery prize count and the message come after the prize list and must be read last.
		lottery.freeSpins = rcvMsg.readByte();
		lottery.message = rcvMsg.readString();
		return new Object[]{lottery.items, new Integer(res)};
	}

	/**
	 * Retrieves the prize at the given index from the list of prizes.
	 *
	 * @param index
	 * @return the prize at the given index or null
	 */
	public final LotteryPrize getItem(int index) {
		// If there are no prizes, return null
		if (this.items == null || this.items.isEmpty()) {
			return null;
		}

		// If the given index is out of the range, return null
		if (ListUtil.isOutOfRange(index, this.items)) {
			return null;
		}

		return (LotteryPrize)this.items.elementAt(index);
	}

	/**
	 * Shows the lottery dialog, with text and options based upon the lottery state.
	 *
	 * @param view UI window container
	 * @param isReplace whether to show the result dialog instead of a new styled one
	 */
	public final void showResult(ScreenPanel view, boolean isReplace) {
		Player localPlayer;
		if ((localPlayer = GameState.player) == null) {
			return;
		}
		if (view == null) {
			return;
		} else {
			Vector labels = new Vector();
			Vector actions = new Vector();
			String goldText = "";
			String thresholdText = "";

			// Line with the count of mystery prizes
			if (freeSpins > 0) {
				// The mystery prize line appears only for a positive count; otherwise
				// thresholdText stays empty.
				String spinsText = Localizer.format("\u0418\u0441\u043f\u044b\u0442\u0430\u0439\u0442\u0435 \u0441\u0432\u043e\u044e \u0443\u0434\u0430\u0447\u0443 / c00ff00% U / \u0440 \u0440\u0430\u0437 \u0442\u0430\u0438\u043d\u0441\u0442\u0432\u0435\u043d\u043d\u044b\u0435 \u043f\u0440\u0438\u0437\u044b \u0434\u043e\u0441\u0442\u0443\u043f\u043d\u044b", freeSpins + "");
				thresholdText = spinsText + "\n";
			}

			// Paid draws: free draws are used up, daily limit not reached
			if (state >= lowThreshold && state < highThreshold) {
				StringBuffer stringBuffer2 = new StringBuffer();
				String connectorText = "";

				// Both prices are shown, joined by a connector
				if (goldCount > 0 && copperCount > 0) {
					// The connector is set only when both prices exist. It is appended after the
					// Aurea price so it falls between the two.
					connectorText = "\u00a0Или";
				}

				// Draw paid in Aurea
				if (goldCount > 0) {
					stringBuffer2.append(ColorText.colorize(goldCount + "Aurea", 0x9acaff) + connectorText);
					// Each price adds its own option, action 2 for Aurea and 3 for coins; with
					// both prices zero no draw option is offered.
					ListUtil.addOption(labels, "Испытайте свою удачу (используя сусальное золото)", actions, 2);
				}

				// Draw paid in coins
				if (copperCount > 0) {
					stringBuffer2.append(ColorText.colorize(copperCount + "Медь", 0xc45712));
					ListUtil.addOption(labels, "Испытайте свою удачу (с помощью монеты)", actions, 3);
				}

				// Format message text
				goldText = Localizer.format("\u041c\u043e\u0439 \u043d\u043e\u043c\u0435\u0440 :/c00ff00%U/\u0440%U%U% U(\u0441\u0438\u0441\u0442\u0435\u043c\u0430 \u0430\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u0438 \u0434\u0435\u0440\u0436\u0430\u0442\u044c \u0432\u044b\u0438\u0433\u0440\u044b\u0448\u043d\u044b\u0445 \u043d\u043e\u043c\u0435\u0440\u043e\u0432, \u043f\u043e\u043f\u044b\u0442\u0430\u0442\u044c \u0441\u0447\u0430\u0441\u0442\u044c\u044f \u0431\u043e\u043b\u044c\u0448\u0435, \u0447\u0435\u043c \u043d\u0435\u0441\u043a\u043e\u043b\u044c\u043a\u043e \u0440\u0430\u0437 \u0431\u043e\u043b\u044c\u0448\u0435 \u0448\u0430\u043d\u0441\u043e\u0432 \u043d\u0430 \u043f\u043e\u0431\u0435\u0434\u0443) \u0434\u0430\u0442\u0430 \u043c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u043e\u0435 \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u0438\u0433\u0440\u043e\u043a\u043e\u0432 \u0438 \u0443\u0434\u0430\u0447\u043b\u0438\u0432\u044b\u0445 \u0438\u0433\u0440\u043e\u043a\u043e\u0432, \u043c\u043e\u0433\u0443\u0442 \u0438\u043c\u0435\u0442\u044c \u0440\u044f\u0434 \u0434\u0435\u043d\u044c \u043d\u0430\u0433\u0440\u0430\u0434\u044b, \u043f\u0440\u0435\u043c\u0438\u0438 \u0432 \u0440\u0430\u0432\u043d\u043e\u0439 \u0441\u0442\u0435\u043f\u0435\u043d\u0438. \u0421\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u044e\u0449\u0438\u0435: / cFFFF00 \u0417\u043e\u043b\u043e\u0442\u043e% U / \u0440 / c9acaff Aurea% U / \u0440 / cc45712 \u043a\u043e\u0442\u043b\u044b% U / \u0440",
						new String[]{number + "", message + "\n", thresholdText, Localizer.format("Спрос по-прежнему, чтобы попытать счастья:%U", stringBuffer2.toString()), localPlayer.lotteryCountA + "", localPlayer.lotteryCountB + "", localPlayer.lotteryCountC + ""});
			}

			// Free draws left
			else if (state < lowThreshold) {
				ListUtil.addOption(labels, "Лотерея", actions, 1);
				goldText = Localizer.format("\u041c\u043e\u0439 \u043d\u043e\u043c\u0435\u0440 :/c00ff00%U/\u0440%U%U% U(\u0441\u0438\u0441\u0442\u0435\u043c\u0430 \u0430\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u0438 \u0434\u0435\u0440\u0436\u0430\u0442\u044c \u0432\u044b\u0438\u0433\u0440\u044b\u0448\u043d\u044b\u0445 \u043d\u043e\u043c\u0435\u0440\u043e\u0432, \u043f\u043e\u043f\u044b\u0442\u0430\u0442\u044c \u0441\u0447\u0430\u0441\u0442\u044c\u044f \u0431\u043e\u043b\u044c\u0448\u0435, \u0447\u0435\u043c \u043d\u0435\u0441\u043a\u043e\u043b\u044c\u043a\u043e \u0440\u0430\u0437 \u0431\u043e\u043b\u044c\u0448\u0435 \u0448\u0430\u043d\u0441\u043e\u0432 \u043d\u0430 \u043f\u043e\u0431\u0435\u0434\u0443) \u0434\u0430\u0442\u0430 \u043c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u043e\u0435 \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u0438\u0433\u0440\u043e\u043a\u043e\u0432 \u0438 \u0443\u0434\u0430\u0447\u043b\u0438\u0432\u044b\u0445 \u0438\u0433\u0440\u043e\u043a\u043e\u0432, \u043c\u043e\u0433\u0443\u0442 \u0438\u043c\u0435\u0442\u044c \u0440\u044f\u0434 \u0434\u0435\u043d\u044c \u043d\u0430\u0433\u0440\u0430\u0434\u044b, \u043f\u0440\u0435\u043c\u0438\u0438 \u0432 \u0440\u0430\u0432\u043d\u043e\u0439 \u0441\u0442\u0435\u043f\u0435\u043d\u0438. \u0421\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u044e\u0449\u0438\u0435: / cFFFF00 \u0417\u043e\u043b\u043e\u0442\u043e% U / \u0440 / c9acaff Aurea% U / \u0440 / cc45712 \u043a\u043e\u0442\u043b\u044b% U / \u0440",
						new String[]{number + "", message + "\n", thresholdText, "Вы можете свободно, чтобы попытать счастья еще раз", localPlayer.lotteryCountA + "", localPlayer.lotteryCountB + "", localPlayer.lotteryCountC + ""});
				// No draw made yet
				if (state < 1) {
					// When no draw has been made yet, this text replaces the one just built; the
					// free draw option stays.
					goldText = Localizer.format("\u0412\u044b \u043c\u043e\u0436\u0435\u0442\u0435 \u0441\u0432\u043e\u0431\u043e\u0434\u043d\u043e, \u0447\u0442\u043e\u0431\u044b \u043f\u043e\u043f\u044b\u0442\u0430\u0442\u044c \u0441\u0447\u0430\u0441\u0442\u044c\u044f% U% U (\u0441\u0438\u0441\u0442\u0435\u043c\u0430 \u0430\u0432\u0442\u043e\u043c\u0430\u0442\u0438\u0447\u0435\u0441\u043a\u0438 \u0434\u0435\u0440\u0436\u0430\u0442\u044c \u0432\u044b\u0438\u0433\u0440\u044b\u0448\u043d\u044b\u0445 \u043d\u043e\u043c\u0435\u0440\u043e\u0432, \u043f\u043e\u043f\u044b\u0442\u0430\u0442\u044c \u0441\u0447\u0430\u0441\u0442\u044c\u044f \u0431\u043e\u043b\u044c\u0448\u0435, \u0447\u0435\u043c \u043d\u0435\u0441\u043a\u043e\u043b\u044c\u043a\u043e \u0440\u0430\u0437 \u0431\u043e\u043b\u044c\u0448\u0435 \u0448\u0430\u043d\u0441\u043e\u0432 \u043d\u0430 \u043f\u043e\u0431\u0435\u0434\u0443) \u0434\u0430\u0442\u0443 \u043c\u0430\u043a\u0441\u0438\u043c\u0430\u043b\u044c\u043d\u043e\u0435 \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u0438\u0433\u0440\u043e\u043a\u043e\u0432 \u0438 \u0443\u0434\u0430\u0447\u043b\u0438\u0432\u044b\u0445 \u0438\u0433\u0440\u043e\u043a\u043e\u0432, \u043c\u043e\u0433\u0443\u0442 \u0438\u043c\u0435\u0442\u044c \u0440\u044f\u0434 \u0434\u043d\u044f \u043f\u0440\u0435\u043c\u0438\u0438, \u043f\u0440\u0438\u0437 \u0432 \u0440\u0430\u0432\u043d\u043e\u0439 \u0441\u0442\u0435\u043f\u0435\u043d\u0438. \u0421\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u044e\u0449\u0438\u0435: / cFFFF00 \u0417\u043e\u043b\u043e\u0442\u043e% U / \u0440 / c9acaff Aurea% U / \u0440 / cc45712 \u043a\u043e\u0442\u043b\u044b% U / \u0440",
							new String[]{message + "\n", thresholdText, localPlayer.lotteryCountA + "", localPlayer.lotteryCountB + "", localPlayer.lotteryCountC + ""});
				}
			}
			// Daily draw limit reached
			else if (state >= highThreshold) {
				goldText = "Сегодня, сколько раз вы испытать свою удачу кончились.";
			}

			// Action -1 is always added last, so the dialog has an option even when the limit is
			// reached.
			ListUtil.addOption(labels, StringTable.getString(4), actions, -1);
			// isReplace chooses the result dialog; otherwise a new titled dialog is created with
			// style 36.
			if (isReplace) {
				ScreenPanel.refreshDialog(view, goldText, ListUtil.toStringArray(labels), actions);
			} else {
				ScreenPanel.createTitledStyled(goldText, ListUtil.toStringArray(labels), actions, ActionHandler.getInstance(), (byte)36, view);
			}
			return;
		}
	}

	/**
	 * Retrieves the extra item at the given index from the list of extra items.
	 *
	 * @param index
	 * @return an extra item at the given index or null
	 */
	public final LotteryPrize getExtraItem(int index) {
		// If there are no extra items, return null
		if (this.extraItems == null || this.extraItems.isEmpty()) {
			return null;
		}

		// If the given index is out of the range, return null
		if (ListUtil.isOutOfRange(index, this.extraItems)) {
			return null;
		}

		return (LotteryPrize)this.extraItems.elementAt(index);
	}
}
