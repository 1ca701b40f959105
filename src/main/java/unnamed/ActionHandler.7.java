package unnamed;
import java.util.Vector;

public final class ActionHandler implements ActionHandler2 {

	private static ActionHandler instance;

	/**
	 * Every command needs a non-null panel in slot 37 that has a PageNavigator. Otherwise the call
	 * returns silently.
	 */
	public static void handleCommand(final ScreenPanel screenPanel, final int command, final Calculator browserHandler) {
		if (null == screenPanel) {
			return;
		}
		if (screenPanel.getSlot() != 37) {
			return;
		}
		final PageNavigator pageNavigator;
		if (null == (pageNavigator = screenPanel.getCbData())) {
			return;
		}

		final short screenType = screenPanel.getType();
		switch (command) {
		case 1:
			return;

		case 6: {
			if (screenType == 1) {
				if (null != browserHandler) {
					screenPanel.markDirty();

					final Quest3 data = getCharacterState(screenPanel);
					browserHandler.calculate(data);
				}
			} else {
				// Any screen type other than 1 is handled as command 9. That case does not
				// recurse, so the redirect stops there.
				handleCommand(screenPanel, 9, browserHandler);
			}
			break;
		}

		case 9: {
			final Quest3 data = getCharacterState(screenPanel);
			Callback.invoke(GameState.player, data, null, (byte) 9, screenPanel);
			break;
		}

		case 12:
		case 13:
		case 16:
		case 17:
		case 18:
		case 19: {
			// Flag 1 makes this a one-time load. Once set, later command 13 calls reuse
			// pageNavigator.data even when it holds null.
			if (command == 13 && !pageNavigator.hasFlag(1)) {
				// the list is stored (and the flag set) even when the request fails
				final Vector list4016;
				if (!NetClient.send(new Packet(16004))) {
					list4016 = null;
				} else {
					final Packet packet4016 = NetClient.receive();
					if (null == packet4016) {
						list4016 = null;
					} else {
						// A count of zero yields an empty vector, which is kept apart from the
						// null stored on failure.
						final int giftCount = packet4016.readByte();
						final Vector gifts = new Vector();
						for (int i = 0; i < giftCount; i++) {
							final DialogMenu menu = DialogMenu.parse(packet4016);
							gifts.addElement(menu);
						}
						list4016 = gifts;
					}
				}
				pageNavigator.data = list4016;
				pageNavigator.setFlag(true, 1);
			}
			if (command == 17) {
				pageNavigator.setSortOrder(Waypoint.loadWaypoints((byte) 1));
			}
			if (command == 18) {
				pageNavigator.setSortOrder(Waypoint.loadWaypoints((byte) 2));
			}
			if (command == 16) {
				pageNavigator.setImporter(Exit.createDefault());
			}
			if (command == 19) {
				pageNavigator.setAuditor(Auditor.createDefault());
			}
			ScreenPanel.refreshTab(screenPanel, true);
			break;
		}

		case 8103: {
			final ListView menuList = screenPanel.getBgView(8102);
			final DialogMenu menu = (menuList != null && menuList.item != null) ? (DialogMenu) menuList.item.getValue() : null;
			if (menu != null) {
				// A menu with entries opens at once. Otherwise the list holds at most one of
				// strings 146 and 157, with 146 taking precedence, and always ends with string 4.
				if (menu.entries.length > 0) {
					DialogMenu.open(menu, screenPanel);
					return;
				}
				final Vector options = new Vector();
				if (menu.hasOption()) {
					options.addElement(StringTable.getString(146));
				} else if (menu.hasAltOption()) {
					options.addElement(StringTable.getString(157));
				}
				options.addElement(StringTable.getString(4));
				ScreenPanel.createTitledStyled(menu.title, ListUtil.toStringArray(options), menu, instance(), (byte) 7, screenPanel);
				return;
			}
			break;
		}

		case 11023:
		case 11026: {
			// Only a successful action notifies the handler. Command 11023 then re-reads the
			// selection, so it sees whatever state handleAction left.
			final boolean handled = Quest3.handleAction(screenPanel, null, null, command, getCharacterState(screenPanel));
			if (handled) {
				screenPanel.notifyHandler(110);
				if (command == 11023) {
					final Quest3 data = getCharacterState(screenPanel);
					Callback.invoke(GameState.player, data, null, (byte) 9, screenPanel);
				}
			}
			break;
		}

		case 11029: {
			Callback.invoke(GameState.player, getCharacterState(screenPanel), null, (byte) 14, screenPanel);
			break;
		}

		case 11304: {
			final StateHolder data = getTradeState(screenPanel);
			if (null != screenPanel && null != data) {
				final Vector items = new Vector();
				final Vector itemIds = new Vector();
				// Labels and ids are kept in parallel. The first label always carries id -1, and
				// the others are added only when their condition holds.
				ListUtil.addOption(items, StringTable.getString(4), itemIds, -1);
				if (data.hasOptions) {
					ListUtil.addOption(items, StringTable.getString(67), itemIds, 11313);
				}
				if (data.items.size() > 0) {
					ListUtil.addOption(items, StringTable.getString(185), itemIds, 11305);
				}
				ScreenPanel.createTitledStyled(data.getTitle(), ListUtil.toStringArray(items), itemIds, instance(), (byte) 47, screenPanel);
			}
			break;
		}

		case 11305: {
			Tile listItem = null;
			StateHolder data = null;
			Item2 targetItem = null;
			if (screenPanel != null) {
				final ListView nodeList = screenPanel.getBgView(11303);
				if (null != nodeList
						&& null != (listItem = nodeList.item)
						&& null != (data = (StateHolder) listItem.getValue())
						&& data.count > 0) {
					// Only the first item is described. It needs a positive count and a non-empty
					// item list.
					if (data.items.size() > 0) {
						targetItem = ((Item2) (data.items.elementAt(0)));
					}
					nodeList.size();
					if (targetItem != null) {
						final String detailText = targetItem.describeDetailed(GameState.player, -1, false);
						ScreenPanel.openWarnDialog(detailText);
					}
				}
			}
			break;
		}

		case 11313: {

			final StateHolder data = getTradeState(screenPanel);
			if ((null != screenPanel) && (null != data)) {
				final Player player = GameState.player;
				if (null != player) {
					final Packet request = new Packet(11073);
					request.writeInt(data.id);
					if (NetClient.send(request)) {
						final Packet response = NetClient.receive();
						if (null != response) {
							final StringBuffer stringBuffer = new StringBuffer();
							// The reply starts with a short result code. A negative code carries a
							// message, and the break exits the switch before the trade state is
							// reset. A sell count of zero still resets the state and opens an
							// empty warning.
							final short resultCode = response.readShort();
							if (resultCode >= 0) {
								final int sellItemCount = response.readInt();
								if (sellItemCount > 0) {
									final byte isCountOnly = response.readByte();
									// When this flag is positive only a text is sent. Otherwise
									// gold and silver follow, are stored as player stats 12 and
									// 13, and each gets its own line only when it is positive.
									if (isCountOnly > 0) {
										final String totalCount = NetClient.readString(response, 2);
										stringBuffer.append(totalCount);
									} else {
										final int priceGold = response.readInt();
										final int priceSilver = response.readInt();
										player.setStat(12, priceGold);
										player.setStat(13, priceSilver);

										if (priceGold > 0) {
											stringBuffer.append(priceGold + "金叶" + "\n");
										}
										if (priceSilver > 0) {
											stringBuffer.append(priceSilver + "铜币" + "\n");
										}
									}
								}
							} else {
								final String message = response.readString();
								ScreenPanel.openWarnDialog(message);
								break;
							}

							final PageNavigator navigator = screenPanel.getCbData();
							if (null != navigator) {
								// After any non-negative reply the panel's trade state is replaced
								// with a fresh default before the screen is redrawn.
								final StateHolder trade = StateHolder.createDefault();
								navigator.setStateHolder(trade);

								ScreenPanel.refreshScreen(screenPanel);
								ScreenPanel.openWarnDialog(stringBuffer.toString());
							}
						}
					}
				}

			}
			break;

		}

		case 11902:
			ScreenPanel.showWaypoint(screenPanel, getQuestState(screenPanel));
			break;

		case 11903: {
			final Waypoint currentWaypoint = getQuestState(screenPanel);
			if (currentWaypoint != null) {
				final Vector options = new Vector();
				if (currentWaypoint.price > 0) {
					options.addElement(StringTable.getString(157));
				}
				options.addElement(StringTable.getString(4));
				ScreenPanel.createTitledStyled(currentWaypoint.description, ListUtil.toStringArray(options), currentWaypoint, instance(), (byte) 52, screenPanel);
			}
			break;
		}

		case 11912:
			{
				final Waypoint target = getQuestState(screenPanel);
				// Teleporting needs a positive price and zero flags. Any other waypoint is
				// ignored.
				if (null != target && target.price > 0 && target.flags == 0) {
					Waypoint.teleportTo(target.mapId, target.level);
				}
			}
			break;

		case 16903:
			// The calculator is not passed on, because command 16904 does not use it.
			handleCommand(screenPanel, 16904, null);
			break;

		case 16904:
		case 16909: {
			final ListView list = screenPanel.getBgView(16902);
			Cache ct = null;
			if ((null == list) || (null == list.item) || (null == (ct = (Cache) list.item))) {
				break;
			}
			final Exit exit = (Exit) ct.getValue();
			if (null != exit) {
				if (command == 16904) {
					// Only the selected row's checkbox stays checked, which keeps the rows
					// exclusive before the exit is applied.
					for (int i = 0; i < list.size(); i++) {
						final Cache lrow = (Cache) list.getItem(i);
						if (lrow != null) {
							final CheckBoxView chView = (CheckBoxView) lrow.findChild(16904);
							if (null != chView) {
								if (i == list.selectedIndex) {
									chView.setChecked(true);
								} else {
									chView.setChecked(false);
								}
							}
						}
					}
					Exit.applyExit(exit, screenPanel);
				} else if (command == 16909) {
					// The selection is captured before the network round trip. It is used as an
					// index into the importer's entries, so list rows must stay in the same order
					// as those entries.
					final int index = list.selectedIndex;
					final ScreenPanel panel = screenPanel;
					if (null != exit && null != panel) {
						final Player player = GameState.player;
						if (null != player && Platform.isEnabled()) {
							final Packet wp = new Packet(14554);
							wp.writeInt((int) exit.target);
							if (NetClient.send(wp)) {
								final Packet packet = NetClient.receive();
								if (null != packet) {
									// The reply starts with a result byte. A negative value is
									// followed by a message, and the break leaves the whole
									// switch. The reads below must keep the packet's field order.
									final byte result = packet.readByte();
									if (result < 0) {
										final String message = packet.readString();
										ScreenPanel.openWarnDialog(message);
										break;
									}
									byte xsReceive = 0;
									// With a zero or negative flag nothing more is read, and no
									// row is marked or dialog shown.
									if ((xsReceive = packet.readByte()) > 0) {
										String xsString = "";
										byte ret1 = 0;
										if ((ret1 = packet.readByte()) > 0) {
											xsString += NetClient.readString(packet, 2) + "\n";
										}
										// These three ints are read only after the optional
										// string, so they must stay after that conditional read.
										player.reserve1 = packet.readInt();
										player.reserve2 = packet.readInt();
										player.reserve3 = packet.readInt();
										final PageNavigator data = panel.getCbData();
										if (null != data) {
											final Exit importer = data.getImporter();
											// The index is checked against the entry count. A
											// stale or shorter list skips the update instead of
											// throwing.
											if ((importer != null) && (null != importer.entries) && (index < importer.entries.size())) {
												final Exit it = (Exit) importer.entries.elementAt(index);
												if (null != it) {
													it.state = 2;
													data.setImporter(importer);
													ScreenPanel.refreshView(panel);
												}
											}
										}
										ScreenPanel.openWarnDialog("\u041f\u043e\u043b\u0443\u0447\u0430\u0439\u0442\u0435 \u0443\u0441\u043f\u0435\u0445 \u0432\u043e\u0437\u043d\u0430\u0433\u0440\u0430\u0436\u0434\u0435\u043d\u0438\u0435!");
									}
								}
							}
						}
					}
				}
			}
			break;
		}

		case 16908: {
			Exit.openExitPanel(screenPanel);
			break;
		}

		case 16911: {
			final ListView list = screenPanel.getBgView(16910);
			Cache ct = null;
			if ((null == list) || (null == list.item) || (null == (ct = (Cache) list.item))) {
				break;
			}
			final Exit exit = (Exit) ct.getValue();
			if (null != exit) {
				final ScreenPanel panel = screenPanel;
				if (null != exit && null != panel) {
					final Player player = GameState.player;
					// An entry whose progress has reached its total does nothing.
					if (null != player && exit.progress != exit.total) {
						String request = "";
						// Kinds 1 and 12 return without asking. Kinds not listed ask with an empty
						// question.
						switch (exit.kind) {
						case 1:
						case 12:
							return;
						case 2:
							request = "是否打开在线奖励框？";
							break;
						case 3:
							request = "是否寻路接取日常任务？";
							break;
						case 5:
							request = "您可以在强化界面选择任何一种方式强化装备，包括：鉴定、镶嵌、升星。是否打开强化界面？";
							break;
						case 6:
							request = "您可以在道具界面选择物品进行分解。是否打开分解界面？";
							break;
						case 8:
						case 9:
						case 10:
						case 11:
							request = "是否寻路至技能训练师处？";
							break;
						case 13:
							request = "是否打开商城界面？";
							break;
						case 14:
							request = "进入竞技场并完成一次战斗。是否寻路至竞技场入口处？";
							break;
						case 15:
							request = "进入怪物攻城副本并消灭一波怪物。是否寻路至怪物攻城入口处？";
							break;
						case 16:
							request = "是否寻路至押镖入口处？";
							break;
						case 17:
							request = "是否打开充值界面？";
							break;
						case 18:
							request = "在熔炉商人处进行一次炼制。是否寻路至熔炉商人？";
							break;
						case 19:
							request = "是否寻路至成就商人？";
							break;
						case 20:
							request = "是否打开登录抽奖界面？";
							break;
						case 21:
							request = "是否寻路至飞行驿站？";
							break;
						}
						final short selectIndex = ScreenPanel.showDialogTyped(StringTable.getString(15), request, 3);
						// Every dialog result except 20 goes ahead.
						if (selectIndex != 20) {
							screenPanel.markDirty();
							if (exit.autoOpen) {
								// Kinds 3, 19 and 21 need at least one city before they open
								// automatically.
								if ((player.cityCount <= 0) && (exit.kind == 3 || exit.kind == 19 || exit.kind == 21)) {
									ScreenPanel.openWarnDialog("您还未创建自己的城市~");
									break;
								}
								// Only subKind 1 and 2 act. Any other subKind closes the dialog
								// with no action.
								if (exit.subKind == 1) {
									Festival.enter(exit.arg1, exit.arg2, player);
									break;
								}
								if (exit.subKind == 2) {
									Quest3.tryStart(exit.arg2);
									break;
								}
							} else {
								// Kinds not listed here do nothing after the dialog.
								switch (exit.kind) {
								case 2:
									ScreenPanel.showBanner();
									break;
								case 5:
									ScreenPanel.openBag(GameState.player, 0);
									break;
								case 6:
									if (GameState.checkLevel()) {
										ScreenPanel.switchType(GameState.player, (byte) 2);
									} else {
										ScreenPanel.openWarnDialog("等级未达到分解装备的条件。");
									}
									break;
								case 13:
									GameState.openScreen((short) 4, (Callback) null);
									break;
								case 17:
									Timer.start(null);
									break;
								case 20:
									dispatchTarget((ScreenPanel) null, 11344, (GameObject) null);
									break;
								default:
									break;
								}
							}
							break;
						}
					}
				}
			}
			break;
		}

		case 17003: {
			final ListView list = screenPanel.getBgView(17002);
			TextView it = null;
			Auditor aud = null;

			if ((null != list) && (null != list.item) && (null != (it = (TextView) list.item))) {
				aud = (Auditor) it.getValue();
				if (null != aud) {
					Auditor.showAuditDetail(aud.id, screenPanel);
					break;
				}
			}
			break;
		}

		case 17004:
		case 17006: {
			final ListView list = screenPanel.getBgView(17002);
			TextView it = null;
			Auditor av = null;
			Cache ct = null;

			if ((null == list) || (null == list.item) || (null == (ct = (Cache) list.item))) {
				break;
			}
			av = (Auditor) ct.getValue();

			if (null != av) {
				// a row whose action label shows the reward text offers the claim dialog instead of the details
				boolean isDetail = true;
				if ((it = (TextView) ct.findChild(17006)) != null && it.getText().equals("奖励")) {
					isDetail = false;
				}
				if (isDetail) {
					final ScreenPanel panel = screenPanel;
					final Auditor vd = av;
					final Player player = GameState.player;
					if (null != player && null != panel && null != vd) {
						// The claim request sends id, then param. The dialog opens only when the
						// parsed reply allows it, and option 65 is added only for type 1.
						if (vd.hasReward != false) {
							final Packet cs = new Packet(14558);
							cs.writeInt(vd.id);
							cs.writeInt(vd.param);
							if (NetClient.send(cs)) {
								final Packet sr = NetClient.receive();
								if (null != sr) {
									Auditor reward = new Auditor();
									Auditor.readFromPacket(sr, reward);
									Vector options = new Vector();
									Vector cnts = new Vector();
									ListUtil.addOption(options, StringTable.getString(4), cnts, -1);
									if (1 == reward.type) {
										options.addElement(StringTable.getString(65));
										cnts.addElement(reward);
									}

									if (reward.canOpen) {
										ScreenPanel.createTitledStyled(reward.getTitle(), ListUtil.toStringArray(options), cnts, instance(), (byte) 69, panel);
									}
								}
							}
						}
					}
				} else {
					final ScreenPanel panel = screenPanel;
					final Auditor vd = av;
					final Player player = GameState.player;
					if (null != player && null != panel && null != vd) {

						// Without a positive reward count no dialog is shown.
						if (vd.rewardCount > 0) {
							final Vector options = new Vector();
							final Vector cnts = new Vector();
							ListUtil.addOption(options, StringTable.getString(4), cnts, -1);
							options.addElement(StringTable.getString(67));
							cnts.addElement(vd);

							ScreenPanel.createTitledStyled(vd.getRewardTitle(), ListUtil.toStringArray(options), cnts, instance(), (byte) 70, panel);
						}
					}
				}
			}
			break;
		}

		default:
			break;
		}
	}

	/**
	 * This returns null when view 1 is missing or has no selection. The panel must not be null.
	 */
	private static Quest3 getCharacterState(ScreenPanel panel) {
		ListView reader;
		if ((reader = panel.getBgView(1)) != null && reader.item != null) {
			return (Quest3) reader.item.getValue();
		}
		return null;
	}

	private static StateHolder getTradeState(ScreenPanel screenPanel) {
		final ListView list = screenPanel.getBgView(11303);
		if ((list != null)
				&& (list.item != null)) {
			return (StateHolder) (list.item.getValue());
		}
		return null;
	}

	/**
	 * This returns null when view 11901 is missing or has no selection. The panel must not be
	 * null.
	 */
	public static Waypoint getQuestState(final ScreenPanel screenPanel) {
		ListView reader;
		if ((reader = screenPanel.getBgView(11901)) != null && reader.item != null) {
			return (Waypoint) reader.item.getValue();
		}
		return null;
	}
}
