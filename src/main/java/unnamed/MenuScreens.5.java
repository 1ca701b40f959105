package unnamed;

import java.util.Vector;

/**
 * Menu action dispatch. The static tables are parallel arrays: position i of the label, code and
 * index arrays describes one menu entry, so each group must keep the same length and order.
 */
public final class MenuScreens implements ActionHandler2
{
	private static MenuScreens instance;
	/**
	 * Shown with a label array defined elsewhere, and must match that array's length.
	 */
	private static final int[] main_code = {11209, 11220, 11218, 11222, 11223, 11221, 11245};
	private static final int[] main_index = {0, 1, 2, 3, 4, 5, 6};
	private static final String main_string[] = {
		              StringTable.getString(34),
		              StringTable.getString(40),
		              "\u041a\u043e\u043d\u0442\u0438\u043d\u0433\u0435\u043d\u0442",
		              StringTable.getString(126),
		              "\u041f\u043e\u0447\u0442\u043e\u0432\u044b\u0439 \u044f\u0449\u0438\u043a"
	};
	/**
	 * Paired with main_string: both have five entries.
	 */
	private static final int[] main_code_1 = {11205, 11225, 11226, 11219, 11204};
	private static final int[] main_index_1 = {0, 1, 2, 3, 4};
	private static final String user_string[] = { StringTable.getString(77), StringTable.getString(88) };
	private static final int[] user_code = {11203, 11213};
	private static final int[] user_index = {0, 1};
	private static final String city_string[] = { "\u0421\u0438\u0442\u0438", "\u0421\u0442\u0440\u0430\u043d\u0430" };
	private static final int[] city_code = {11212, 11211};
	private static final int[] city_index = {0, 1};
	private static final int[] game_code = {11216, 11227, 11217};
	private static final int[] game_index = {0, 1, 2};
	private static final String rank_string[] = { StringTable.getString(137), StringTable.getString(98), StringTable.getString(84) };
	private static final int[] rank_code = {11224, 11236, 11235};
	private static final int[] rank_index = {0, 1, 2};

	/**
	 * Handles a selection in a menu panel, where screenPanel is the menu and its owner is the
	 * panel the command acts on. Every path that ends in break reaches the close at the bottom.
	 * Paths that return skip that close, so the menu stays up unless the branch closed it itself.
	 */
	private static void handleMenuAction(ScreenPanel screenPanel, int func)
	{
		ScreenPanel screenPanel2 = screenPanel.getOwner();
		PageNavigator pageNavigator = screenPanel.getNavigator();
		ListView listView;
		// Without list 2, or without its content view, the method returns and leaves the menu
		// open.
		if((listView = screenPanel.getList(2)) == null)
			return;
		TextView textView;
		if((textView = listView.content) == null)
			return;
		String label;
		// A null label, or one equal to text 4, skips all dispatch and only closes the menu at the
		// end of the method.
		if((label = ((TextView)textView).getText()) != null && !label.equals(StringTable.getString(4)))
		{
			Vector vector = (Vector)listView.getItems();
			Object selected = null;
			// When the list has items, an out-of-range index or a null element closes the menu and
			// stops. With no item vector, selected stays null and dispatch goes on, but the cases
			// that need an Integer then return early.
			if(vector != null && vector.size() >= 0)
			{
				int index;
				if(!ListUtil.isOutOfRange(index = listView.selectedIndex, vector))
					selected = vector.elementAt(index);
				if(selected == null)
				{
					screenPanel.close();
					return;
				}
			}
			short menuType;
			// Type 1 is the top-level menu. Func 0 or 3 opens a sub-menu, func 2 closes, and any
			// other func does nothing. This block always returns before the shared close, so the
			// sub-menu opens on top of this menu.
			if((menuType = screenPanel.getMenuType()) == 1)
			{
				if(func != 0 && func != 3)
				{
					if(func == 2)
						screenPanel.close();
				} else
				{
					int rel_index = textView.getAction();
					int set_index = screenPanel.getCursor().getSlot();
					int code = textView.getCode();
					switch(rel_index)
					{
					case 1:
						ScreenPanel.showMenu(main_menu_string, main_code, main_index, set_index, code, (byte)1);
						break;

					case 2:
					{
						// Built at run time because entries depend on the current state. The index
						// values stay fixed per entry and do not follow list position. Example:
						// with sharpening unavailable and refining available, the list has three
						// entries with indexes 0, 1 and 2.
						Vector labelList = new Vector();
						Vector codeList = new Vector();
						Vector indexList = new Vector();
						ListUtil.addEntry(labelList, StringTable.getString(0), codeList, 11208, indexList, 0);
						ListUtil.addEntry(labelList, StringTable.getString(117), codeList, 11224, indexList, 1);
						// Sharpening adds two entries, one here and one after the refining entry.
						// Both tests must stay in step, or only one of the pair would show.
						if(SharpeningService.canSharpen())
							ListUtil.addEntry(labelList, "\u041d\u0430\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u0447\u0430\u0440 \u043a\u0430\u0431\u0438\u043d\u0430", codeList, 11356, indexList, 6);
						if(GameState.hasRefining())
							ListUtil.addEntry(labelList, StringTable.getString(159), codeList, 11285, indexList, 2);
						if(SharpeningService.canSharpen())
							ListUtil.addEntry(labelList, "\u041e\u0447\u0430\u0440\u043e\u0432\u0430\u0442\u0435\u043b\u044c\u043d\u044b\u0439", codeList, 11354, indexList, 3);
						String labels[] = ListUtil.toStringArray(labelList);
						int codes[] = ListUtil.toIntArray(codeList);
						int indexes[] = ListUtil.toIntArray(indexList);
						Object menu[] = {
							labels, codes, indexes
						};
						ScreenPanel.showMenu((String[])menu[0], (int[])menu[1], (int[])menu[2], set_index, code, (byte)1);
						break;
					}

					case 3:
						ScreenPanel.showMenu(main_string, main_code_1, main_index_1, set_index, code, (byte)1);
						break;

					case 4:
						ScreenPanel.showMenu(user_string, user_code, user_index, set_index, code, (byte)1);
						break;

					case 5:
						ScreenPanel.showMenu(city_string, city_code, city_index, set_index, code, (byte)1);
						break;

					case 6:
						ScreenPanel.showMenu(game_string, game_code, game_index, set_index, code, (byte)1);
						break;

					case 7:
					{
						// The leave-game entry keeps index 4 whether or not the two optional
						// entries before it are present.
						Vector labelList = new Vector();
						Vector codeList = new Vector();
						Vector indexList = new Vector();
						ListUtil.addEntry(labelList, "\u0421\u043f\u0438\u0441\u043e\u043a \u0440\u043e\u043b\u0435\u0439", codeList, 11228, indexList, 0);
						ListUtil.addEntry(labelList, "\u0421\u0438\u0441\u0442\u0435\u043c\u0430", codeList, 11202, indexList, 1);
						ListUtil.addEntry(labelList, "\u0418\u0433\u0440\u043e\u0432\u043e\u0439 \u043d\u0430\u0431\u043e\u0440", codeList, 11256, indexList, 2);
						ListUtil.addEntry(labelList, "\u0422\u043e\u0440\u0447\u0430\u043b\u0438", codeList, 11230, indexList, 3);
						// The two extra entries are added only when attribute 106 is at least 10.
						// They carry index -1 instead of a position of their own.
						if(GameState.player != null && GameState.player.getAttr(106) >= 10)
						{
							ListUtil.addEntry(labelList, "\u041f\u0440\u0435\u0434\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u0435\u043b\u044c", codeList, 11288, indexList, -1);
							ListUtil.addEntry(labelList, "\u0420\u0430\u043d\u0436\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u0435", codeList, 11287, indexList, -1);
						}
						ListUtil.addEntry(labelList, "\u041e\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u0438\u0433\u0440\u0443", codeList, 11231, indexList, 4);
						String labels[] = ListUtil.toStringArray(labelList);
						int codes[] = ListUtil.toIntArray(codeList);
						int indexes[] = ListUtil.toIntArray(indexList);
						Object menu[] = {
							labels, codes, indexes
						};
						ScreenPanel.showMenu((String[])menu[0], (int[])menu[1], (int[])menu[2], set_index, code, (byte)1);
						break;
					}

					case 8:
						ScreenPanel.showMenu(rank_string, rank_code, rank_index, set_index, code, (byte)1);
						break;

					// An action with no sub-menu closes every menu and is run directly as a
					// command.
					default:
						ScreenPanel.closeMenus();
						ActionHandler.dispatchNoContext(rel_index);
						return;
					}
				}
				return;
			}
			// Menu types 122, 99, 110, 109, 101 and 105 act on the text view's action for any func
			// except 2, and need an owner panel. Cases that break instead of return go on to the
			// func check below. With func 0 they find no match in the second switch and close the
			// menu.
			if(menuType == 122)
			{
				if(screenPanel2 == null)
					return;
				if(func == 2)
				{
					screenPanel.close();
					return;
				}
				switch(textView.getAction())
				{
				case 1:
					BuffHandler.applyBuff(screenPanel2, screenPanel2.getNavigator().getSlot(), textView);
					return;

				case 2:
					BuffHandler.removeBuff(screenPanel2, screenPanel2.getNavigator().getSlot(), textView);
					return;
				}
			} else if(menuType == 99)
			{
				if(screenPanel2 == null)
					return;
				if(func == 2)
				{
					screenPanel.close();
					return;
				}
				switch(textView.getAction())
				{
				case 1:
					TechNode.research(screenPanel2, screenPanel2.getNavigator().getTechIndex(), textView);
					return;

				case 2:
					TechNode.cancelResearch(screenPanel2, screenPanel2.getNavigator().getTechIndex(), textView);
					return;

				case 3:
					ActionHandler.dispatchArmyAction(screenPanel2, 20206);
					break;
				}
			} else if(menuType == 110)
			{
				if(screenPanel2 == null)
					return;
				if(func == 2)
				{
					screenPanel.close();
					return;
				}
				ActionHandler.handleContestCommand(screenPanel2, textView.getAction());
			} else if(menuType == 109)
			{
				if(screenPanel2 == null)
					return;
				if(func == 2)
				{
					screenPanel.close();
					return;
				}
				switch(textView.getAction())
				{
				case 1:
					GameObject.showRoster(screenPanel2);
					break;

				case 2:
					GameObject.trainUnit(screenPanel2, screenPanel2.getNavigator().getUnit(), textView);
					return;

				case 3:
					GameObject.dismissUnit(screenPanel2, screenPanel2.getNavigator().getUnit(), textView);
					return;
				}
			} else if(menuType == 101)
			{
				if(screenPanel2 == null)
					return;
				if(func == 2)
				{
					screenPanel.close();
					return;
				}
				switch(textView.getAction())
				{
				case 1:
					GameObject.equipUnit(screenPanel2, screenPanel2.getNavigator().getUnit(), textView);
					return;

				case 2:
					GameObject.unequipUnit(screenPanel2, screenPanel2.getNavigator().getUnit(), textView);
					return;

				case 3:
					GameObject.upgradeUnit(screenPanel2, screenPanel2.getNavigator().getUnit(), textView);
					return;

				case 4:
					ActionHandler.handleRoleCommand(screenPanel2, 20413);
					break;
				}
			} else if(menuType == 105)
			{
				if(screenPanel2 == null)
					return;
				if(func == 2)
				{
					screenPanel.close();
					return;
				}
				switch(textView.getAction())
				{
				case 15003:
					openSlotMenu(screenPanel2, textView);
					return;

				case 15004:
					openItemMenu(screenPanel2, textView);
					return;

				case 15005:
					openAltItemMenu(screenPanel2, textView);
					return;

				case 15006:
					showCardDetails(screenPanel2);
					break;
				}
			}
			// Only func 0 reaches the second dispatch. Any other func value returns here without
			// closing the menu.
			if(func != 0)
				return;
			// Second dispatch, keyed by menu type. Most cases take the command from the selected
			// list element, not from the text view's action. Each case's instanceof check also
			// rejects a null selection, and its early return leaves the menu open.
			switch(menuType)
			{
			case 100:
				// The navigator's unit is cast to Player, so this menu type expects a player
				// there.
				if(!(selected instanceof Integer) || pageNavigator == null || pageNavigator.getUnit() == null || screenPanel2 == null)
					return;
				GameObject.handleCommand(screenPanel2, (Player)pageNavigator.getUnit(), ((Integer)selected).intValue());
				break;

			case 102:
			{
				if(screenPanel2 == null)
					return;
				int action = textView.getAction();
				PageNavigator navigator;
				if((navigator = screenPanel2.getNavigator()) != null)
				{
					Achievement achievement = navigator.getAchievement();
					switch(action)
					{
					case 20602:
						achievement.setTab((byte)1);
						navigator.update();
						ScreenPanel.redraw(screenPanel2);
						break;

					case 20603:
						// The comparison explanation is shown only on the first switch to tab 2,
						// then the flag is cleared. Action 20605 shows it every time.
						if(achievement.firstCompare)
						{
							ScreenPanel.showMessage("\u0421\u0440\u0430\u0432\u043d\u0438\u0442\u0435 \u0414\u043e\u0441\u0442\u0438\u0436\u0435\u043d\u0438\u044f: \u0441\u0440\u0430\u0432\u043d\u0435\u043d\u0438\u0435 \u0441 \u0438\u0433\u0440\u043e\u043a\u043e\u043c, \u0432\u044b \u0434\u043e \u0441\u0438\u0445 \u043f\u043e\u0440 \u043d\u0435 \u0434\u043e\u0441\u0442\u0438\u0433\u043d\u0443\u0442\u044b \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0438\u0435 \u0434\u043e\u0441\u0442\u0438\u0436\u0435\u043d\u0438\u044f.");
							achievement.firstCompare = false;
						}
						achievement.setTab((byte)2);
						navigator.update();
						ScreenPanel.redraw(screenPanel2);
						break;

					case 20605:
						ScreenPanel.showMessage("\u0421\u0440\u0430\u0432\u043d\u0438\u0442\u0435 \u0414\u043e\u0441\u0442\u0438\u0436\u0435\u043d\u0438\u044f: \u0441\u0440\u0430\u0432\u043d\u0435\u043d\u0438\u0435 \u0441 \u0438\u0433\u0440\u043e\u043a\u043e\u043c, \u0432\u044b \u0434\u043e \u0441\u0438\u0445 \u043f\u043e\u0440 \u043d\u0435 \u0434\u043e\u0441\u0442\u0438\u0433\u043d\u0443\u0442\u044b \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0438\u0435 \u0434\u043e\u0441\u0442\u0438\u0436\u0435\u043d\u0438\u044f.");
						break;

					case 20607:
						ActionHandler.openAchievementList(screenPanel2);
						break;

					default:
						ActionHandler.dispatch2(screenPanel2, action);
						break;
					}
				}
				break;
			}

			case 97:
				if(!(selected instanceof Integer))
					return;
				ActionHandler.handleRoleListCommand(screenPanel2, ((Integer)selected).intValue());
				break;

			case 94:
			case 95:
			case 96:
				if(!(selected instanceof Integer))
					return;
				ActionHandler.handleTaskCommand(screenPanel2, ((Integer)selected).intValue());
				break;

			case 91:
				if(!(selected instanceof Integer))
					return;
				ActionHandler.handleNationCommand(screenPanel2, (Integer)selected);
				break;

			case 92:
				if(!(selected instanceof Integer))
					return;
				ActionHandler.handleArmyCommand(screenPanel2, (Integer)selected);
				break;

			case 93:
			{
				if(!(selected instanceof Integer))
					return;
				int action = (Integer)selected;
				// These commands apply only when the owner panel has id 135. They read the unit
				// info from its list 13501.
				if(screenPanel2 != null && screenPanel2.getId() == 135)
				{
					UnitInfo unitInfo = null;
					ListView infoList;
					if((infoList = screenPanel2.getList(13501)) != null && infoList.content != null)
						unitInfo = (UnitInfo)infoList.content.getData();
					switch(action)
					{
					case 30066:
					{
						Packet response;
						// Needs a network connection, unit info, an accepted request and a
						// response. A negative status shows the server's message instead of the
						// success rate.
						if(!Platform.isOnline() || unitInfo == null || !NetClient.isOk(NetClient.requestStrategy(unitInfo.id)) || (response = NetClient.getResponse()) == null)
							break;
						if(response.getStatus() < 0)
						{
							ScreenPanel.showError(response.getMessage());
							break;
						}
						ScreenPanel.showMessage(Localizer.format("\u0418\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0439\u0442\u0435 \u0445\u0438\u0442\u0440\u043e\u0441\u0442\u044c% \u0443\u0441\u043f\u0435\u0445\u0430 U", unitInfo.getSuccessRate()));
						break;
					}

					case 30067:
						ScreenPanel.showTextBox(StringTable.getString(15), unitInfo.getDescription(), 20, true);
						break;
					}
				}
				break;
			}

			case 90:
			{
				if(!(selected instanceof Integer) || pageNavigator == null)
					return;
				int action = (Integer)selected;
				GameObject target = pageNavigator.getTarget();
				if(screenPanel2 != null)
				{
					switch(action)
					{
					case 8402:
						GameObject.openUnitMenu(screenPanel2, target, 13);
						break;

					case 8405:
						ActionHandler.handleTargetCommand(screenPanel2, 11038, target);
						break;

					case 8406:
						Photo.open(screenPanel2.getNavigator(), screenPanel2);
						break;

					case 8407:
					case 8408:
					case 8409:
						Photo.handleCommand(screenPanel2, action);
						break;
					}
				}
				break;
			}

			case 89:
			{
				if(!(selected instanceof Integer))
					return;
				int action = (Integer)selected;
				PageNavigator navigator;
				Bindings bindings;
				if(screenPanel2 != null && (navigator = screenPanel2.getNavigator()) != null && (bindings = navigator.getBindings()) != null)
				{
					switch(action)
					{
					case 11036:
						ActionHandler.handlePlayerCommand(screenPanel2, action, navigator.getPlayer());
						break;

					case 11037:
						if(bindings.isBound())
							ScreenPanel.showBindings(navigator.getPlayer(), bindings);
						break;

					case 11170:
						Bindings.openBind(screenPanel2);
						break;

					case 11171:
						Bindings.openUnbind(screenPanel2);
						break;

					case 11172:
						Bindings.openStatus(screenPanel2);
						break;

					case 11173:
						bindings.verify(screenPanel2);
						break;
					}
				}
				break;
			}

			case 87:
				if(!(selected instanceof Integer))
					return;
				screenPanel.close();
				ActionHandler.dispatchNoContext(((Integer)selected).intValue());
				break;

			case 86:
			{
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				int action = (Integer)selected;
				PageNavigator navigator;
				Bag bag;
				if((navigator = screenPanel2.getNavigator()) != null && (bag = navigator.getBag()) != null)
				{
					switch(action)
					{
					case 9802:
						Bag.arrange(navigator.selectedId, bag);
						break;

					case 9803:
						ScreenPanel.showMessage("\u041e\u0441\u043e\u0431\u0435\u043d\u043d\u043e\u0441\u0442\u0438 \u0441\u0442\u0430\u0434\u0438\u0438 \u0440\u0430\u0437\u0440\u0430\u0431\u043e\u0442\u043a\u0438!");
						break;

					case 9804:
						ScreenPanel.showMessage("\u041e\u0441\u043e\u0431\u0435\u043d\u043d\u043e\u0441\u0442\u0438 \u0441\u0442\u0430\u0434\u0438\u0438 \u0440\u0430\u0437\u0440\u0430\u0431\u043e\u0442\u043a\u0438!");
						break;

					case 9807:
					{
						ListView unitList;
						GameObject unit;
						// Toggles the unit in the bag's locked items, keyed by its id as an
						// Integer, and refreshes the navigator either way.
						if((unitList = screenPanel2.getList(9805)) != null && (unit = (GameObject)unitList.content.getData()) != null)
						{
							// toggles the unit in the bag's locked set
							if(bag.contains(unit))
							{
								bag.lockedItems.remove(new Integer(unit.getId()));
								navigator.refresh();
								break;
							}
							bag.lockedItems.put(new Integer(unit.getId()), unit);
							navigator.refresh();
						}
						break;
					}
					}
				}
				break;
			}

			case 85:
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				ActionHandler.dispatchFromPanel(((Integer)selected).intValue(), screenPanel2);
				break;

			case 80:
			case 81:
			case 82:
			case 83:
			case 84:
			{
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				Object context = null;
				// Only types 82 and 83 pass context: the navigator's unit or its context object.
				// The others pass null.
				if(menuType == 82 && pageNavigator != null)
					context = pageNavigator.getUnit();
				else if(menuType == 83 && pageNavigator != null)
					context = pageNavigator.context;
				ActionHandler.dispatchWithContext(((Integer)selected).intValue(), screenPanel2, context);
				break;
			}

			case 68:
			case 69:
			case 70:
			{
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				// The bag stays null when this menu has no navigator, and the handler receives it
				// as is.
				Bag bag = null;
				if(pageNavigator != null)
					bag = pageNavigator.getBag();
				ActionHandler.dispatchBagCommand(((Integer)selected).intValue(), screenPanel2, bag);
				break;
			}

			// Action 7 switches screens, action 4 toggles state 4 (locked) on the unit, and 902 or
			// 903 reloads the owner only after the exit or logout is confirmed.
			case 67:
			{
				if(!(selected instanceof Integer) || screenPanel2 == null || pageNavigator == null)
					return;
				int action;
				if((action = ((Integer)selected).intValue()) == 7)
				{
					GameState.setScreen(5);
				} else if(action == 4)
				{
					GameObject unit = pageNavigator.getUnit();
					if(unit == null)
					{
						ScreenPanel.showAlert(StringTable.getString(14), "\u0420\u0430\u0441\u043f\u043e\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u043d\u0435 \u0440\u043e\u043b\u044c \u043c\u043e\u0436\u0435\u0442 \u0440\u0430\u0431\u043e\u0442\u0430\u0442\u044c!", true);
					} else if(unit.hasState(4))
					{
						// Unlock needs no online check. State 4 is cleared only when the request
						// succeeds.
						if(NetClient.isOk(NetClient.requestUnlock(unit.getId())))
						{
							unit.clearState(4);
							ScreenPanel.refreshUnit(screenPanel2, unit);
						}
					} else
					{
						Packet response;
						if(Platform.isOnline() && NetClient.isOk(NetClient.requestLock(unit.getId())) && (response = NetClient.getResponse()) != null)
						{
							unit.setState(4);
							// Expiry is the current time plus the server's minutes in
							// milliseconds. Example: 30 minutes gives now + 1,800,000.
							unit.setExpiry(System.currentTimeMillis() + response.getMinutes() * 60000);
							ScreenPanel.refreshUnit(screenPanel2, unit);
						}
					}
				} else if(action == 902 || action == 903)
				{
					boolean confirmed = false;
					switch(action)
					{
					case 902:
						if(MainCanvas.confirmExit())
							confirmed = true;
						break;

					case 903:
						if(MainCanvas.confirmLogout())
							confirmed = true;
						break;
					}
					if(confirmed)
						ScreenPanel.reload(screenPanel2);
				}
				break;
			}

			case 66:
				if(!(selected instanceof Integer) || pageNavigator == null || screenPanel2 == null)
					return;
				CityInfo.handleCommand(((Integer)selected).intValue(), pageNavigator.getCity(), screenPanel2);
				break;

			case 65:
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				ActionHandler.dispatch2(screenPanel2, ((Integer)selected).intValue());
				break;

			case 64:
				if(!(selected instanceof Integer) || pageNavigator == null || screenPanel2 == null)
					return;
				ActionHandler.handleTargetCommand(screenPanel2, ((Integer)selected).intValue(), pageNavigator.getTarget());
				break;

			case 63:
				// Unlike type 62, this type does not need an owner panel.
				if(!(selected instanceof Integer) || pageNavigator == null)
					return;
				EquipItemData.handleCommand(screenPanel2, pageNavigator.getEquipment(), ((Integer)selected).intValue());
				break;

			case 62:
				if(!(selected instanceof Integer) || pageNavigator == null || screenPanel2 == null)
					return;
				EquipItemData.handleCommand(screenPanel2, pageNavigator.getEquipment(), ((Integer)selected).intValue());
				break;

			case 61:
				if(!(selected instanceof Integer))
					return;
				ScreenPanel.openBoard((byte)1, ((Integer)selected).intValue(), null, null);
				break;

			case 107:
				if(!(selected instanceof Integer) && screenPanel2 != null)
					return;
				ScreenPanel.openBoardFor((byte)1, ((Integer)selected).intValue(), null, screenPanel2);
				break;

			case 60:
				if(!(selected instanceof Integer))
					return;
				ScreenPanel.showItems(60, (Vector)EquipItemData.getItems(((Integer)selected).intValue())[0], false);
				break;

			case 106:
				if(!(selected instanceof Integer) && screenPanel2 != null)
					return;
				ScreenPanel.showItemsIn(screenPanel2, 60, (Vector)EquipItemData.getItems(((Integer)selected).intValue())[0]);
				break;

			case 59:
				if(!(selected instanceof Integer) || screenPanel2 == null || pageNavigator == null)
					return;
				Achievement.handleCommand(((Integer)selected).intValue(), pageNavigator.getAchievement(), screenPanel2);
				break;

			case 58:
				if(!(selected instanceof Integer) || pageNavigator == null || pageNavigator.getTeam() == null)
					return;
				Team.handleCommand(((Integer)selected).intValue(), pageNavigator.getTeam());
				break;

			case 57:
				if(!(selected instanceof Integer) || pageNavigator == null || pageNavigator.getTeam() == null)
					return;
				Team.handleMemberCommand(((Integer)selected).intValue(), pageNavigator.getTeam(), -1);
				break;

			// Ends in return, not break, so this method never closes the menu after these
			// commands.
			case 55:
			{
				if(!(selected instanceof Integer))
					return;
				int action = (Integer)selected;
				switch(action)
				{
				case 11026:
				case 11086:
					ScreenPanel.openOverview(action == 11026);
					break;

				case 11027:
					ScreenPanel.showItems(106, (Vector)EquipItemData.getItems(1)[0], true);
					break;

				case 11028:
					ScreenPanel.openBoard((byte)1, 1, null, null);
					break;

				case 11087:
					ScreenPanel.openShop(EquipItemData.getShopItems(), null, 2);
					break;

				case 11088:
					openTab(null, (byte)61);
					break;

				case 11089:
					ScreenPanel.openInbox((byte)1, (ScreenPanel)null, (Object)null);
					break;

				case 11090:
					openTab(null, (byte)60);
					break;

				case 11091:
					ScreenPanel.openSettings();
					break;
				}
				return;
			}

			// Action 11029 uses the photo from this menu's navigator, and any other action uses
			// the owner's. The target always comes from this menu's navigator.
			case 52:
			case 88:
			{
				if(!(selected instanceof Integer) || pageNavigator == null)
					return;
				Photo photo = pageNavigator.getPhoto();
				int action;
				if((action = ((Integer)selected).intValue()) != 11029)
					photo = screenPanel2.getNavigator().getPhoto();
				Photo.applyCommand(screenPanel2, action, photo, pageNavigator.getTarget());
				break;
			}

			// The target is either a Mount or a ComposeRequest (pet), and each action checks which
			// one it has. changed posts 107 to the owner. flagged, set only by a successful ride
			// or release, marks flag 64 and posts 112 first.
			case 51:
			case 120:
			{
				if(!(selected instanceof Integer) || pageNavigator == null || screenPanel2 == null)
					return;
				GameObject target = pageNavigator.getTarget();
				int action = (Integer)selected;
				if(target != null)
				{
					Mount mount = null;
					ComposeRequest pet = null;
					if(target instanceof Mount)
						mount = (Mount)target;
					else if(target instanceof ComposeRequest)
						pet = (ComposeRequest)target;
					boolean changed = false;
					boolean flagged = false;
					if(action == 998)
					{
						if(screenPanel2 != null)
							screenPanel2.post(1);
					} else if(action == 11329)
					{
						ScreenPanel.showMessage(pet.description);
					} else if(action == 11327)
					{
						PetPanel.show(pet);
					} else if(action == 11328)
					{
						ScreenPanel.showPetDetails(pet);
					} else if(action == 11131)
					{
						if(mount != null)
							changed = Mount.setMode(mount, (byte)2);
						else if(pet != null)
							changed = GameState.assignPet(GameState.player, pet.slot, 1, pet, screenPanel2);
					} else if(action == 11132)
					{
						if(mount != null)
							changed = Mount.setMode(mount, (byte)1);
						else if(pet != null)
							changed = GameState.unassignPet(GameState.player, pet.slot, pet, screenPanel2);
					} else if(action == 11133)
					{
						// Both branches that open a further menu close this menu and return, so
						// the change and flag posts below are skipped.
						if(mount != null)
						{
							if(Mount.canUse(mount, GameState.getLocation(), screenPanel2.getMenuType() == 0))
							{
								ScreenPanel.openMountMenu(mount, screenPanel2.getMenuType(), screenPanel2);
								screenPanel.close();
								return;
							}
						} else if(pet != null)
						{
							Player owner = null;
							PageNavigator navigator;
							if((navigator = screenPanel2.getNavigator()) != null)
								owner = navigator.getPlayer();
							// A pet shown for another player gets a request sent instead of
							// opening the local pet menu.
							if(owner != null && owner != GameState.player)
							{
								GameObject.sendPetRequest(owner, (byte)5, pet);
								screenPanel.close();
								return;
							}
							if(ComposeRequest.isAvailable(pet))
							{
								ScreenPanel.openPetMenu(pet, screenPanel2);
								screenPanel.close();
								return;
							}
						}
					} else if(action == 11136)
					{
						if(mount != null)
							flagged = changed = Mount.ride(mount, screenPanel2);
					} else if(action == 11134)
					{
						if(mount != null)
						{
							boolean released;
							// Release counts as done once the server accepts and a local player
							// exists. The matching child is removed only if present, and its
							// absence does not undo the result.
							if(!Platform.isOnline())
							{
								released = false;
							} else if(!NetClient.isOk(NetClient.requestRelease(mount.id)))
							{
								released = false;
							} else
							{
								GameObject player;
								if((player = GameState.player) == null)
								{
									released = false;
								} else
								{
									GameObject child;
									if((child = player.findChild(mount.id)) != null)
										player.removeChild(child);
									released = true;
								}
							}
							changed = released;
						} else if(pet != null)
						{
							changed = GameState.releasePet(GameState.player, pet.slot);
						}
						flagged = changed;
					} else if(action == 11135)
					{
						if(pet != null)
							ScreenPanel.openPetAction(GameState.player, (byte)1, pet.slot, pet, screenPanel2);
					} else if(action == 11137)
					{
						if(pet != null)
							ScreenPanel.openPetAction(GameState.player, (byte)2, pet.slot, pet, screenPanel2);
					} else if(action == 11138)
					{
						if(pet != null)
							ScreenPanel.openPetAction(GameState.player, (byte)3, pet.slot, pet, screenPanel2);
					} else if(action == 11139)
					{
						if(pet != null)
							ScreenPanel.openPetAction(GameState.player, (byte)4, pet.slot, pet, screenPanel2);
					} else if(action == 11130)
					{
						if(pet != null)
							changed = ComposeRequest.toggleRest(pet);
					} else if(action == 11263 && pet != null)
					{
						// The VIP requirement line is empty unless the pet needs VIP above 0. The
						// level suffix is added only above 1. Example: required VIP 3 gives "VIP"
						// followed by text 177 formatted with "3".
						String requirement = "";
						String vip = "VIP";
						if(pet.getRequiredVip() > 0)
						{
							String vipLevel = "";
							if(pet.getRequiredVip() > 1)
								vipLevel = Localizer.format(StringTable.getString(177), "" + pet.getRequiredVip());
							requirement = Localizer.format("% U \u043d\u0443\u0436\u043d\u043e, \u043f\u0440\u0435\u0436\u0434\u0435 \u0447\u0435\u043c \u0440\u0430\u0437\u0440\u0435\u0448\u0438\u0442\u044c \u0434\u043e\u043c\u0430\u0448\u043d\u0438\u0445 \u0436\u0438\u0432\u043e\u0442\u043d\u044b\u0445, \u0447\u0442\u043e\u0431\u044b \u0438\u0433\u0440\u0430\u0442\u044c.", vip + vipLevel);
						}
						ScreenPanel.showInfo("Pet \u041e\u043f\u0438\u0441\u0430\u043d\u0438\u0435", Localizer.format("%U\u5ba0\u7269\u5f53\u524d\u6210\u957f\u7ecf\u9a8c\u4e3a %U \u70b9\u3002\n\u5ba0\u7269\u5f53\u524d\u6210\u957f\u7b49\u7ea7\u4e3a%U \u7ea7\u3002\n\u6210\u957f\u7b49\u7ea7\u63d0\u5347\u4f1a\u81ea\u52a8\u589e\u5f3a\u5ba0\u7269\u5c5e\u6027\u3002\n\u6210\u957f\u5f71\u54cd\u5ba0\u7269\u7684\u6210\u957f\u7ecf\u9a8c\u503c\uff0c\u6bcf\u6b21\u5347\u7ea7\u53ef\u968f\u673a\u83b7\u5f971~3\u70b9\u7ecf\u9a8c\u503c\uff1b\u9886\u609f\u5f71\u54cd\u5ba0\u7269\u9886\u609f\u5929\u8d4b\u6280\u80fd\u7684\u51e0\u7387\uff0c\u5929\u8d4b\u6280\u80fd\u65e0\u6cd5\u901a\u8fc7\u6280\u80fd\u6240\u83b7\u5f97\u3002",
							new String[] {
								requirement, "" + pet.growthExp, "" + pet.growthLevel
							}));
					}
					// Flag 64 and post 112 are applied before post 107, so the flag is in place
					// when the change notice is handled.
					if(flagged)
					{
						((GameObject)target).setFlag(true, 64);
						if(screenPanel2 != null)
							screenPanel2.post(112);
					}
					if(changed && screenPanel2 != null)
						screenPanel2.post(107);
				}
				break;
			}

			case 121:
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				ActionHandler.handleEventCommand(screenPanel2, (Integer)selected);
				break;

			// Only a positive amount is applied. Zero or negative leaves the selection unchanged.
			// The resolved id goes to the owner's navigator, not this menu's.
			case 53:
			{
				if(screenPanel2 == null || pageNavigator == null || !(selected instanceof Integer))
					return;
				int amount = (Integer)selected;
				int current = pageNavigator.selectedId;
				if(amount > 0)
				{
					int resolved = ScreenPanel.resolveId(current, amount);
					screenPanel2.getNavigator().selectedId = resolved;
					screenPanel2.post(119);
				}
				break;
			}

			case 54:
				if(screenPanel2 == null || pageNavigator == null || !(selected instanceof Integer))
					return;
				MailMessage.handleCommand(screenPanel2, pageNavigator.getMail(), pageNavigator.getEquipment(), ((Integer)selected).intValue());
				break;

			case 111:
				if(screenPanel2 == null || pageNavigator == null || !(selected instanceof Integer))
					return;
				MailMessage.handleCommand(screenPanel2, pageNavigator.getMail(), null, ((Integer)selected).intValue());
				break;

			case 115:
			{
				if(screenPanel2 == null || !(selected instanceof Integer))
					return;
				int action = (Integer)selected;
				PageNavigator navigator;
				if((navigator = screenPanel2.getNavigator()) != null)
				{
					MailMessage msg = navigator.getMail();
					ListView mailList;
					if((mailList = screenPanel2.getList(2)) != null)
					{
						Object data = mailList.content.getData();
						switch(action)
						{
						case 10:
							// A reply is sent only when the selected list data allows it and the
							// navigator holds a message.
							if(MailMessage.canReply((MailMessage)data) && msg != null)
								msg.replyTo(navigator.selectedId);
							break;

						case 16:
							MailMessage.clearAll();
							break;

						default:
							ActionHandler.dispatch2(screenPanel2, action);
							break;
						}
					}
				}
				break;
			}

			// This menu stores a Byte, not an Integer, in its list. The value goes into component
			// 15005 before the slots are redrawn.
			case 56:
				if(!(selected instanceof Byte) || screenPanel2 == null)
					return;
				screenPanel2.getComponent(15005).setValue(selected);
				ScreenPanel.refreshSlots(screenPanel2);
				break;

			case 98:
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				ActionHandler.handleGuildCommand(screenPanel2, (Integer)selected);
				break;

			case 119:
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				ActionHandler.handleShopCommand(screenPanel2, (Integer)selected);
				break;

			case 116:
			case 117:
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				ActionHandler.handleChatCommand(screenPanel2, (Integer)selected);
				break;

			case 103:
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				ActionHandler.handleMailCommand(screenPanel2, (Integer)selected);
				break;

			case 113:
			case 114:
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				ActionHandler.handleMailCommand(screenPanel2, (Integer)selected);
				break;

			// Uses the text view's action, and does not need a selection.
			case 104:
				if(screenPanel2 == null)
					return;
				Photo.handleCommand(screenPanel2, textView.getAction());
				break;

			// firstReward is the head of the timer's reward list, or null when the list is empty.
			case 112:
			{
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				int action = (Integer)selected;
				PageNavigator navigator;
				if((navigator = screenPanel2.getNavigator()) != null)
				{
					GameObject player = GameState.player;
					Timer timer;
					Vector rewards = (timer = navigator.getTimer()).rewards;
					Timer firstReward = null;
					if(!rewards.isEmpty())
						firstReward = (Timer)rewards.elementAt(0);
					switch(action)
					{
					case 11320:
						ScreenPanel.openLeaderboard();
						screenPanel2.close();
						break;

					case 11603:
					case 11611:
					case 11612:
						ScreenPanel.openRewards(screenPanel2, action, true);
						break;

					case 11608:
					{
						// The level check comes first. A player below the required level gets only
						// the message, with no claim and no recharge prompt.
						if(player.getLevel() < timer.requiredLevel)
						{
							ScreenPanel.showMessage(Localizer.format("%U \u043f\u043e\u043b\u0443\u0447\u0430\u0442\u044c \u043d\u0430\u0433\u0440\u0430\u0434\u044b \u0434\u043e\u043b\u0436\u043d\u044b \u0434\u043e\u0441\u0442\u0438\u0447\u044c \u0443\u0440\u043e\u0432\u043d\u044f", "" + timer.requiredLevel));
							break;
						}
						// Claim only when progress has reached a positive goal. Example: goal 100
						// with progress 120 claims, while goal 0 never does. The reward is removed
						// and the list reopened only if the claim succeeds.
						if(firstReward != null && timer.progress >= firstReward.goal && !rewards.isEmpty() && firstReward.goal > 0)
						{
							if(Achievement.claim(firstReward.rewardType, firstReward.rewardCount))
							{
								timer.rewards.removeElement(firstReward);
								ScreenPanel.openRewards(screenPanel2, 0, false);
							}
							break;
						}
						short answer;
						// A result of 10 is the positive answer. Only that answer closes the menus
						// and opens recharge.
						if((answer = ScreenPanel.confirm(StringTable.getString(15), "\u0412\u044b \u043d\u0435 \u043c\u043e\u0436\u0435\u0442\u0435 \u0432 \u043d\u0430\u0441\u0442\u043e\u044f\u0449\u0435\u0435 \u0432\u0440\u0435\u043c\u044f \u043f\u043e\u043b\u0443\u0447\u0430\u044e\u0442 \u0434\u043e\u0441\u0442\u0438\u0436\u0435\u043d\u0438\u0435 \u043f\u0435\u0440\u0435\u0437\u0430\u0440\u044f\u0434\u043a\u0438, \u0435\u0441\u043b\u0438 \u0432\u044b \u0445\u043e\u0442\u0438\u0442\u0435, \u0447\u0442\u043e\u0431\u044b \u043f\u0435\u0440\u0435\u0437\u0430\u0440\u044f\u0434\u0438\u0442\u044c?", "\u0411\u044b\u0442\u044c", "\u041d\u0435\u0442", 3)) == 10)
						{
							ScreenPanel.closeMenus();
							ScreenPanel.openRecharge();
						}
						break;
					}

					case 11610:
						ScreenPanel.openRecharge();
						screenPanel2.close();
						break;

					case 11617:
					{
						ListView timerList;
						Timer entry;
						if((entry = (timerList = screenPanel2.getList(11616)) != null && timerList.content != null ? (Timer)timerList.content.getData() : null) != null)
						{
							// A complete entry is claimed and the timer view refreshed. An
							// incomplete one only shows its item's description.
							if(entry.isComplete())
							{
								if(Achievement.claim(entry.rewardType, entry.rewardCount))
									Timer.refresh(screenPanel2);
								break;
							}
							if(entry.item != null)
							{
								String name = ColorText.colorize(entry.item.quality, ConstantTables.getName((int)entry.item.nameId));
								ScreenPanel.showMessage(name + "\n" + entry.item.describe((Player)null));
							}
						}
						break;
					}
					}
				}
				break;
			}

			case 118:
			{
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				int action = (Integer)selected;
				ListView itemList = screenPanel2.getList(11801);
				Item2 item = null;
				if(itemList != null)
					item = (Item2)itemList.content.getData();
				switch(action)
				{
				case 11802:
					if(item != null)
					{
						// Ids 41000 through 41019 inclusive, twenty items, show their special text
						// instead of the normal description.
						if(41000 <= item.itemId && item.itemId <= 41019)
						{
							ScreenPanel.showMessage(item.getSpecialText());
							break;
						}
						ScreenPanel.showMessage(item.describe((Player)null));
					}
					break;

				case 11805:
					screenPanel2.close();
					GameObject.selectItem((Item2)null, (ScreenPanel)null);
					break;
				}
				break;
			}

			// From here on, a missing owner or func 2 closes the menu before any handling.
			case 123:
				if(screenPanel2 == null)
					return;
				if(func == 2)
				{
					screenPanel.close();
					return;
				}
				ActionHandler.handleFestivalCommand(screenPanel2, (Integer)selected);
				break;

			case 124:
			{
				if(screenPanel2 == null)
					return;
				if(func == 2)
				{
					screenPanel.close();
					return;
				}
				int action = (Integer)selected;
				if(screenPanel2.getNavigator() != null)
				{
					ListView gridList = screenPanel2.getList(12901);
					if(null != gridList)
					{
						switch(action)
						{
						case 12904:
						case 12905:
						case 12906:
						case 12907:
						{
							Cache grid;
							TextView cell;
							Item2 item;
							if((grid = (Cache)gridList.content) != null && (cell = grid.getCell(action)) != null && (item = (Item2)cell.getData()) != null)
								ScreenPanel.showMessage(item.getTitle() + "\n" + item.describe((Player)null));
							break;
						}

						default:
							ActionHandler.dispatch2(screenPanel2, action);
							break;
						}
					}
				}
				break;
			}

			// This menu is closed after handling whatever the action, as are those of types 127 to
			// 136.
			case 125:
			{
				if(screenPanel2 == null)
				{
					screenPanel.close();
					return;
				}
				if(func == 2)
				{
					screenPanel.close();
					return;
				}
				int action = (Integer)selected;
				if(screenPanel2.getNavigator() != null)
				{
					ListView mailList = screenPanel2.getList(16101);
					if(null != mailList)
					{
						switch(action)
						{
						case 16105:
						{
							Mailbox mailbox;
							if(mailList.content != null && (mailbox = (Mailbox)mailList.content.getData()) != null && mailbox.entry != null)
								MailCenter.open(mailbox.entry, false);
							break;
						}

						default:
							ActionHandler.dispatch2(screenPanel2, action);
							break;
						}
					}
				}
				screenPanel.close();
				break;
			}

			case 126:
			{
				if(screenPanel2 == null)
				{
					screenPanel.close();
					return;
				}
				if(func == 2)
				{
					screenPanel.close();
					return;
				}
				int action = (Integer)selected;
				PageNavigator navigator;
				if((navigator = screenPanel2.getNavigator()) != null)
				{
					// Context must be a Guildhall. Claiming requires one, and showing the reward
					// also requires its reward item.
					Guildhall guildhall = (Guildhall)navigator.context;
					switch(action)
					{
					case 16201:
						if(guildhall != null && guildhall.reward != null)
							ScreenPanel.showMessage(ColorText.colorize(guildhall.reward.quality, ConstantTables.getName((int)guildhall.reward.nameId)) + "\n" + guildhall.reward.describe((Player)null));
						break;

					case 16205:
						if(guildhall != null)
							guildhall.claim();
						break;

					default:
						ActionHandler.dispatch2(screenPanel2, action);
						break;
					}
				}
				break;
			}

			case 127:
			{
				if(screenPanel2 == null)
				{
					screenPanel.close();
					return;
				}
				if(func == 2)
				{
					screenPanel.close();
					return;
				}
				int action = (Integer)selected;
				PageNavigator navigator;
				if((navigator = screenPanel2.getNavigator()) != null)
				{
					RaidAction raidAction = (RaidAction)navigator.context;
					if(null != raidAction)
					{
						ListView raidList = screenPanel2.getList(16301);
						if(null != raidList)
						{
							switch(action)
							{
							// Sends the chosen member's id for this raid slot, then closes the
							// owner panel whether or not anything was selected.
							case 16302:
								if(null != raidList.content)
								{
									GameObject member = (ComposeRequest)raidList.content.getData();
									if(null != member)
										RaidAction.send(raidAction.owner, raidAction.slot, member.getId());
								}
								screenPanel2.close();
								break;

							default:
								ActionHandler.dispatch2(screenPanel2, action);
								ScreenPanel.reloadRaid(screenPanel2);
								break;
							}
						}
					}
				}
				screenPanel.close();
				break;
			}

			case 128:
			{
				if(screenPanel2 == null)
				{
					screenPanel.close();
					return;
				}
				if(func == 2)
				{
					screenPanel.close();
					return;
				}
				int action = (Integer)selected;
				PageNavigator navigator;
				if((navigator = screenPanel2.getNavigator()) != null)
				{
					Gallery gallery = (Gallery)navigator.context;
					if(null != gallery)
					{
						ListView galleryList = screenPanel2.getList(16401);
						if(null != galleryList)
						{
							switch(action)
							{
							case 16402:
								if(null != galleryList.content)
								{
									Item2 item = (Item2)galleryList.content.getData();
									if(null != item)
										Gallery.send(gallery.owner, gallery.slot, item.itemId);
								}
								screenPanel2.close();
								break;

							default:
								ActionHandler.dispatch2(screenPanel2, action);
								ScreenPanel.reloadGallery(screenPanel2);
								break;
							}
						}
					}
				}
				screenPanel.close();
				break;
			}

			case 129:
			{
				if(screenPanel2 == null)
				{
					screenPanel.close();
					return;
				}
				if(func == 2)
				{
					screenPanel.close();
					return;
				}
				int action = (Integer)selected;
				PageNavigator navigator;
				if((navigator = screenPanel2.getNavigator()) != null)
				{
					PetEntry petEntry = (PetEntry)navigator.context;
					if(null != petEntry && null != screenPanel2.getList(16501))
					{
						switch(action)
						{
						case 16502:
							PetEntry.confirm(screenPanel2, petEntry.owner, petEntry.slot);
							break;

						default:
							ActionHandler.dispatch2(screenPanel2, action);
							break;
						}
					}
				}
				screenPanel.close();
				break;
			}

			case 130:
			{
				if(screenPanel2 == null)
				{
					screenPanel.close();
					return;
				}
				if(func == 2)
				{
					screenPanel.close();
					return;
				}
				int action = (Integer)selected;
				PageNavigator navigator;
				if((navigator = screenPanel2.getNavigator()) != null)
				{
					Player player = GameState.player;
					if(null != player)
					{
						Tower tower = (Tower)navigator.context;
						if(null != tower)
						{
							ListView towerList = screenPanel2.getList(16601);
							if(null != towerList)
							{
								switch(action)
								{
								case 16603:
									if(null != towerList.content)
									{
										Item2 item = (Item2)towerList.content.getData();
										if(null != item)
											ScreenPanel.showMessage(item.describe(player));
									}
									break;

								case 16604:
									// Removes the selected item only when its index is inside the
									// item vector. The price is subtracted from the total before
									// removal so the total keeps matching the remaining items.
									if(tower.items != null && null != towerList.content && false == ListUtil.isOutOfRange(towerList.selectedIndex, tower.items))
									{
										Item2 item = (Item2)tower.items.elementAt(towerList.selectedIndex);
										if(null != item)
											tower.total -= item.price;
										tower.items.removeElementAt(towerList.selectedIndex);
										// Once the last item is gone the owner panel closes and
										// the reload is skipped.
										if(tower.items.size() < 1)
										{
											screenPanel2.close();
											break;
										}
									}
									ScreenPanel.reloadTower(screenPanel2);
									break;

								case 16606:
									tower.submit();
									screenPanel2.close();
									break;

								default:
									ActionHandler.dispatch2(screenPanel2, action);
									break;
								}
							}
						}
					}
				}
				screenPanel.close();
				break;
			}

			case 131:
			{
				if(screenPanel2 == null)
				{
					screenPanel.close();
					return;
				}
				if(func == 2)
				{
					screenPanel.close();
					return;
				}
				int action = (Integer)selected;
				PageNavigator navigator;
				if((navigator = screenPanel2.getNavigator()) != null && null != GameState.player)
				{
					TradeSlot trade = (TradeSlot)navigator.context;
					if(null != trade)
					{
						ListView tradeList = screenPanel2.getList(16701);
						if(null != tradeList)
						{
							switch(action)
							{
							case 16702:
							case 16703:
								if(null != tradeList.content)
								{
									TradeSlot slot = (TradeSlot)tradeList.content.getData();
									if(null != slot && null != slot.item)
										ScreenPanel.showMessage(ColorText.colorize(slot.item.quality, ConstantTables.getName((int)slot.item.nameId)) + "\n" + slot.item.describe((Player)null));
								}
								break;

							case 16704:
								if(null != tradeList.content)
								{
									TradeSlot slot = (TradeSlot)tradeList.content.getData();
									// Buying needs a slot in state 1. The list index is narrowed
									// to a byte, so it only carries positions up to 127.
									if(null != slot && null != slot.item && slot.state == 1)
										trade.buy(screenPanel2, slot.item.itemId, (byte)tradeList.selectedIndex);
								}
								break;

							// Runs command 11244 with no context, then closes the trade panel.
							case 16708:
								ActionHandler.dispatchNoContext(11244);
								screenPanel2.close();
								break;

							default:
								ActionHandler.dispatch2(screenPanel2, action);
								break;
							}
						}
					}
				}
				screenPanel.close();
				break;
			}

			case 132:
			{
				if(screenPanel2 == null)
				{
					screenPanel.close();
					return;
				}
				if(func == 2)
				{
					screenPanel.close();
					return;
				}
				int action = (Integer)selected;
				PageNavigator navigator;
				if((navigator = screenPanel2.getNavigator()) != null && null != GameState.player)
				{
					SharpeningService sharpening = navigator.getSharpening();
					if(null != sharpening)
					{
						ListView sharpenList = screenPanel2.getList(20102);
						if(null != sharpenList)
						{
							switch(action)
							{
							// Sharpening needs both a selected item and a target on the service.
							case 20105:
								if(null != sharpenList.content && null != sharpenList.content.getData())
								{
									Item2 item = (Item2)sharpenList.content.getData();
									if(null != item && null != sharpening.target)
										SharpeningService.sharpenItem(sharpening.target, item, screenPanel2);
								}
								break;

							case 20108:
								ScreenPanel.reloadSharpening(screenPanel2);
								break;

							default:
								ActionHandler.dispatch2(screenPanel2, action);
								break;
							}
						}
					}
				}
				screenPanel.close();
				break;
			}

			case 133:
				if(screenPanel2 == null)
				{
					screenPanel.close();
					return;
				}
				if(func == 2)
				{
					screenPanel.close();
					return;
				}
				ActionHandler.handleRaceCommand(screenPanel2, (Integer)selected);
				screenPanel.close();
				break;

			case 134:
			{
				if(screenPanel2 == null)
				{
					screenPanel.close();
					return;
				}
				if(func == 2)
				{
					screenPanel.close();
					return;
				}
				int action = (Integer)selected;
				PageNavigator navigator;
				if((navigator = screenPanel2.getNavigator()) != null && null != GameState.player)
				{
					Arena arena = navigator.getArena();
					if(null != screenPanel2.getList(17502))
					{
						switch(action)
						{
						case 17507:
							Arena.join();
							break;

						case 17508:
							Tournament.open();
							break;

						case 17510:
							screenPanel2.getComponent(17510);
							Arena.open(screenPanel2, arena);
							break;

						default:
							ActionHandler.dispatch2(screenPanel2, action);
							break;
						}
					}
				}
				screenPanel.close();
				break;
			}

			case 135:
				if(screenPanel2 == null)
				{
					screenPanel.close();
					return;
				}
				if(func == 2)
				{
					screenPanel.close();
					return;
				}
				ActionHandler.handleBossCommand(screenPanel2, (Integer)selected);
				screenPanel.close();
				break;

			case 136:
				if(screenPanel2 == null)
				{
					screenPanel.close();
					return;
				}
				if(func == 2)
				{
					screenPanel.close();
					return;
				}
				ActionHandler.handleWorldCommand(screenPanel2, (Integer)selected);
				screenPanel.close();
				break;
			}
			// Shared exit for every case that breaks, and for menu types without a case.
			screenPanel.close();
			return;
		}
		// Reached only when the label is null or equals text 4.
		screenPanel.close();
	}
}
