package unnamed;
import java.util.Vector;

/**
 * Routes screen commands and list selections to game actions.
 */
public final class ActionHandler implements ActionHandler2 {
	private static ActionHandler instance;

	/**
	 * Action 1 asks the parent to handle code 50 and then marks this screen dirty. Action 50
	 * reloads the page, and 118 applies whatever 7402 has selected. Actions 2 and 3 apply the
	 * selected code, and 0 opens a menu for it. Every other action does nothing.
	 */
	private static void handleCityOrder(ScreenPanel screen, int action) {
		if (screen == null) {
			return;
		}
		PageNavigator navigator;
		if ((navigator = (PageNavigator) screen.getData()) == null) {
			return;
		}
		Bag bag;
		if ((bag = navigator.getFilter()) == null) {
			return;
		}
		if (action == 1) {
			ScreenPanel parent;
			if ((parent = screen.getParent()) != null) {
				parent.notifyHandler(50);
			}
			screen.markDirty();
			return;
		}
		if (action == 50) {
			navigator.reloadPage();
			return;
		}
		// This branch is checked before the null test on view 7402 that the later branches rely
		// on.
		if (action == 118) {
			ListView view;
			applyCityAction((view = screen.getBgView(7402)).value.intValue(), screen, null);
			return;
		}
		ListView view;
		if ((view = screen.getBgView(7402)) == null) {
			return;
		}
		int code = view.value.intValue();
		if (action == 2 || action == 3) {
			applyCityAction(code, screen, null);
			return;
		}
		if (action != 0) {
			return;
		}
		switch (code) {
		default:
			return;
		case 7403:
			MenuScreens.showBagOrders(screen, bag);
			return;
		case 7404: {
			ListView selectedView = screen.getBgView(7504);
			MenuScreens.showRangeMenu(screen, bag.getValue(selectedView.index, 0), bag.getValue(selectedView.index, 1));
			return;
		}
		case 7405: {
			// The unit stays null unless the index test passes, so the bag unit menu can receive
			// null.
			GameObject unit = null;
			ListView selectedView;
			if (!ListUtil.isValidIndex((selectedView = screen.getBgView(7702)).index, bag.unitList)) {
				unit = (GameObject) bag.unitList.elementAt(selectedView.index);
			}
			MenuScreens.showBagUnitMenu(screen, bag, unit);
			return;
		}
		case 7406: {
			// When 10504 holds no value, the index menu receives null.
			int[] indexes = null;
			ListView selectedView;
			if ((selectedView = screen.getBgView(10504)).value != null) {
				indexes = (int[]) selectedView.value.objectValue();
			}
			MenuScreens.showIndexMenu(screen, indexes);
			return;
		}
		case 7407:
			MenuScreens.showBagDetails(screen, bag);
			return;
		}
	}

	/**
	 * Runs one city or bag command. If the screen, its navigator or the navigator's filter bag is
	 * missing, nothing happens. The target is used only by the unit cases.
	 */
	public static final void applyCityAction(int action, ScreenPanel screen, Object target) {
		if (screen == null) {
			return;
		}
		PageNavigator navigator;
		if ((navigator = screen.getCbData()) == null) {
			return;
		}
		Bag bag;
		if ((bag = navigator.getFilter()) == null) {
			return;
		}
		ListView entryView = screen.getBgView(7504);
		ListView indexView = screen.getBgView(10504);
		switch (action) {
		default:
			// Codes this switch does not list reach the unit handler only when the target is a
			// Unit. A null or non-Unit target does nothing.
			if (target instanceof GameObject) {
				ActionHandler.handleUnitAction(screen, action, (GameObject) target);
			}
			break;
		case 7403:
			ScreenPanel.updateView(screen, bag, true);
			break;
		case 7404:
			Bag.resetBag(bag);
			ScreenPanel.updateView(screen, bag, true);
			break;
		case 7405:
			ScreenPanel.updateView(screen, bag, true);
			navigator.reloadPage();
			break;
		case 7406:
			Bag.sortBag(bag);
			ScreenPanel.updateView(screen, bag, true);
			break;
		case 7407:
			// The mode is set after resetBag, so the bag ends in mode 2 whatever the reset leaves.
			Bag.resetBag(bag);
			Bag.setBagMode(bag, (byte) 2);
			ScreenPanel.updateView(screen, bag, true);
			break;
		case 7429:
			if (bag.canEnlist()) {
				ScreenPanel.updateView(screen, bag, false);
			}
			break;
		case 7430:
			Bag.applyBagAction(bag, screen);
			break;
		case 7431:
			bag.reset();
			break;
		case 7447:
			ScreenPanel.showAnswerDialog(screen, bag, (byte) 0);
			break;
		case 7507:
			if (bag.isReady(entryView.index)) {
				ScreenPanel.updateView(screen, bag, false);
			}
			break;
		case 7508:
			if (bag.isAvailable(entryView.index)) {
				ScreenPanel.updateView(screen, bag, false);
			}
			break;
		case 7509:
			ScreenPanel.createWindow("\u5efa\u7b51\u4fe1\u606f", bag.getEntryInfo(entryView.index, false),
					6, (byte) -1, true);
			break;
		case 7703:
			// No menu is shown for the player's own unit or for a null target. Menu code 5 is used
			// when the current order equals the bag owner, and 8 otherwise.
			if ((target != null) && (((GameObject) target).getId() != GameState.getPlayerId())) {
				int menuCode = GameState.current.getOrder() == bag.owner ? 5 : 8;
				GameObject.showUnitMenu(screen, (GameObject) target, menuCode);
			}
			break;
		case 7704:
			GameObject.showUnitMenu(screen, (GameObject) target, 6);
			break;
		case 7714: {
			// Each value keeps its label's original index, so skipping entry 3 does not shift the
			// rest. With five labels and no membership, the values are 0, 1, 2, 4 and then null
			// for the closing entry.
			Vector labels = new Vector();
			Vector values = new Vector();
			for (int index = 0; index < ConstantTables.labels.length; index++) {
				if (index != 3 || bag.isMember((GameObject) GameState.current)) {
					labels.addElement(ConstantTables.labels[index]);
					values.addElement(new Integer(index));
				}
			}
			labels.addElement(StringTable.getString(4));
			values.addElement(null);
			ScreenPanel.createOptionList(ListUtil.join(labels), values, -1, getInstance(), (short) 19, screen);
			break;
		}
		case 7715: {
			Vector labels = new Vector();
			Vector values = new Vector();
			// The order shown is 0, 1 to 4, 10, 11, 5 to 9 and then -1. Each value carries its
			// real number, so the display order can change without changing what is chosen.
			labels.addElement("\u65e0\u9650\u5236");
			values.addElement(new Integer(0));
			ListUtil.addOption(labels, ConstantTables.ordinalName((byte) 1), values, 1);
			ListUtil.addOption(labels, ConstantTables.ordinalName((byte) 2), values, 2);
			ListUtil.addOption(labels, ConstantTables.ordinalName((byte) 3), values, 3);
			ListUtil.addOption(labels, ConstantTables.ordinalName((byte) 4), values, 4);
			ListUtil.addOption(labels, ConstantTables.ordinalName((byte) 10), values, 10);
			ListUtil.addOption(labels, ConstantTables.ordinalName((byte) 11), values, 11);
			ListUtil.addOption(labels, ConstantTables.ordinalName((byte) 5), values, 5);
			ListUtil.addOption(labels, ConstantTables.ordinalName((byte) 6), values, 6);
			ListUtil.addOption(labels, ConstantTables.ordinalName((byte) 7), values, 7);
			ListUtil.addOption(labels, ConstantTables.ordinalName((byte) 8), values, 8);
			ListUtil.addOption(labels, ConstantTables.ordinalName((byte) 9), values, 9);
			ListUtil.addOption(labels, StringTable.getString(4), values, -1);
			ScreenPanel.createOptionList(ListUtil.join(labels), values, -1, getInstance(), (short) 20, screen);
			break;
		}
		case 7718:
			// Each mode change restarts paging at the first page so the list is rebuilt under the
			// new mode.
			bag.mode = 0;
			navigator.goToFirstPage();
			break;
		case 7719:
			bag.mode = 1;
			navigator.goToFirstPage();
			break;
		case 7720:
			bag.mode = 2;
			navigator.goToFirstPage();
			break;
		case 7721:
			bag.mode = 3;
			navigator.goToFirstPage();
			break;
		case 7722:
			Bag.applyBagFilter(screen, bag, true);
			break;
		case 7723:
			Bag.applyBagFilter(screen, bag, false);
			break;
		case 7903:
			// If the bag refuses the change, the view is not refreshed.
			if (!bag.applyEnabled(!bag.enabled)) {
				return;
			}
			ScreenPanel.updateView(screen, bag, false);
			break;
		case 7904:
			if (!Platform.isAvailable()) {
				return;
			}
			// Only the king can switch 7402 to child 7405. Anyone else gets a warning, and the
			// view is left as it was.
			if (bag.isKing((GameObject) GameState.current)) {
				ListView view;
				if ((view = screen.getBgView(7402)) != null) {
					view.setValue(screen.getChildById(7405));
					ScreenPanel.updateView(screen, bag, true);
					navigator.reloadPage();
				}
			} else {
				ScreenPanel.openWarnDialog("\u60a8\u4e0d\u662f\u56fd\u738b\u6ca1\u6709\u6743\u5229\u64cd\u4f5c!");
				return;
			}
			break;
		case 7905:
			if (bag.canCancel()) {
				ScreenPanel.updateView(screen, bag, false);
			}
			break;
		case 7906:
			if (bag.canRetreat()) {
				ScreenPanel.updateView(screen, bag, false);
			}
			break;
		case 7910:
			ListView view;
			boolean busy;
			// The item at the selected index holds a Boolean busy flag. While it is true, the
			// command stops with a warning.
			if (busy = ((Boolean) (view = screen.getBgView(7907)).getItem(view.index).objectValue())
					.booleanValue()) {
				ScreenPanel.openWarnDialog("\u6307\u4ee4\u4e66\u51b7\u5374\u4e2d,\u8bf7\u8010\u5fc3\u7b49\u5f85!");
				return;
			}
			byte state;
			// State 1 uses, 3 asks for an answer, 9 stacks and 10 deploys. Every other state tries
			// to open. The view is refreshed only when the bag accepts.
			if ((state = bag.getState(view.index)) == 1) {
				if (bag.canUse(state)) {
					ScreenPanel.updateView(screen, bag, true);
				}
			} else if (state == 3) {
				ScreenPanel.showAnswerDialog(screen, bag, (byte) 1);
			} else if (state == 9) {
				if (bag.canStack(state)) {
					ScreenPanel.updateView(screen, bag, true);
				}
			} else if (state == 10) {
				if (bag.canDeploy()) {
					ScreenPanel.updateView(screen, bag, true);
				}
			} else if (bag.canOpen(state)) {
				ScreenPanel.updateView(screen, bag, true);
			}
			break;
		case 8012:
			if (!bag.toggle(!bag.flag)) {
				return;
			}
			ScreenPanel.updateView(screen, bag, false);
			break;
		case 10501:
			ScreenPanel.showTaskSchedule(bag, (byte) 0);
			break;
		case 10502:
			ScreenPanel.showTaskSchedule(bag, (byte) 1);
			break;
		case 10503:
			ScreenPanel.showMission(bag, screen, (byte) 1, -1);
			break;
		case 10508:
			// The mission index is the first element of the int[] held by view 10508.
			if ((indexView == null) || (indexView.value == null)) {
				return;
			}
			ScreenPanel.showMission(bag, screen, (byte) 0, ((int[]) indexView.value.objectValue())[0]);
			break;
		case 30035:
			Bag.applyUnitBag(screen, bag, (GameObject) target, true);
			break;
		case 30036:
			Bag.applyUnitBag(screen, bag, (GameObject) target, false);
			break;
		}
	}

	/**
	 * Actions 2 and 3 run the code selected in 14001. Action 0 runs 14008, which opens a menu
	 * keyed by that same selection.
	 */
	private static void dispatchMarketAction(ScreenPanel queueSheet, int commandId) {
		if (queueSheet == null) {
			return;
		}
		if (commandId == 2 || commandId == 3) {
			ListView view;
			if ((view = queueSheet.getBgView(14001)) != null) {
				if (view.value == null) {
					return;
				}
				runBuildQueueAction(queueSheet, view.value.intValue());
			}
		} else if (commandId == 0) {
			runBuildQueueAction(queueSheet, 14008);
		}
	}

	public static void runBuildQueueAction(ScreenPanel queueSheet, int commandId) {
		if (queueSheet == null) {
			return;
		}
		PageNavigator navigator;
		if ((navigator = queueSheet.getCbData()) == null) {
			return;
		}
		Bag controller;
		if ((controller = navigator.getFilter()) == null) {
			return;
		}
		switch (commandId) {
		default:
			break;
		case 902:
		case 903:
			handleUnitAction(queueSheet, commandId, (GameObject) null);
			break;
		case 14002:
		case 14003:
		case 14004:
			// The member slots are refreshed before the page opens. The command id itself is the
			// page id passed to openPage.
			ScreenPanel.refreshMemberSlots(queueSheet, controller, true);
			navigator.openPage(commandId, false);
			break;
		case 14008:
			ListView view;
			if ((view = queueSheet.getBgView(14001)) == null) {
				break;
			}
			if (view.value == null) {
				break;
			}
			// 14002 and 14003 open unit menu 12, and 14004 opens the country menu. Both use the
			// object in 14007, which may be null.
			switch (view.value.intValue()) {
			default:
				return;
			case 14002:
			case 14003:
				GameObject.showUnitMenu(queueSheet, (GameObject) readValueArg(queueSheet), 12);
				break;
			case 14004:
				ScreenPanel.showCountryMenu(queueSheet, (Bag) readValueArg(queueSheet));
				break;
			}
			break;
		case 14090:
			Bag queueBag;
			if ((queueBag = (Bag) readValueArg(queueSheet)) != null) {
				Bag.removeBagEntry(queueBag.owner);
			}
			break;
		}
	}

	/**
	 * Returns null both when view 14007 is absent and when it has no value.
	 */
	private static Object readValueArg(ScreenPanel queueSheet) {
		ListView view;
		if ((view = queueSheet.getBgView(14007)) != null) {
			if (view.value == null) {
				return null;
			}
			return view.value.objectValue();
		}
		return null;
	}

	private static void handleTransferCommand(ScreenPanel matchSheet, int action) {
		if (matchSheet == null) {
			return;
		}
		PageNavigator navigator;
		if ((navigator = matchSheet.getCbData()) == null) {
			return;
		}
		// Unlike the other handlers, this one does not stop when the filter is null.
		Bag controller = navigator.getFilter();
		// Action 134 refreshes the nation panel before any selection is read.
		if (action == 134) {
			ScreenPanel.refreshNationPanel(matchSheet, controller, false);
			return;
		}
		// Without view 14101, targetId stays -1. For actions 2 and 3 that reaches
		// handleCityCommand's default, which does nothing.
		int targetId = -1;
		ListView view;
		if ((view = matchSheet.getBgView(14101)) != null) {
			if (view.value == null) {
				return;
			}
			targetId = view.value.intValue();
		}
		if (action == 2 || action == 3) {
			handleCityCommand(matchSheet, targetId);
		} else if (action == 0) {
			switch (targetId) {
			default:
				return;
			case 14102:
				ScreenPanel.showDiplomacyMenu(getCityArg(matchSheet), matchSheet, controller);
				return;
			case 14103:
			case 14104:
				ScreenPanel.showBattleOptions(getSourceCity(matchSheet), matchSheet);
				return;
			case 14105:
				MenuScreens.showForceMenu(matchSheet, getTargetCity(matchSheet));
				return;
			}
		}
	}

	public static void handleCityCommand(ScreenPanel page, int command) {
		if (page == null) {
			return;
		}
		PageNavigator navigator;
		if ((navigator = page.getCbData()) == null) {
			return;
		}
		Bag filter;
		if ((filter = navigator.getFilter()) == null) {
			return;
		}
		switch (command) {
		default:
			return;
		case 902:
		case 903:
			handleUnitAction(page, command, (GameObject) null);
			break;
		case 14102:
			// The city is reset before the panel refresh, so the panel shows the reset state.
			Bag.resetCity(filter);
			ScreenPanel.refreshNationPanel(page, filter, true);
			break;
		case 14103:
			// As in 14103 to 14105, the command id is the page id passed to openPage.
			ScreenPanel.refreshNationPanel(page, filter, true);
			navigator.openPage(command, true);
			break;
		case 14104:
			ScreenPanel.refreshNationPanel(page, filter, true);
			navigator.openPage(command, true);
			break;
		case 14105:
			ScreenPanel.refreshNationPanel(page, filter, true);
			navigator.openPage(command, true);
			break;
		case 14204:
			Bag.openBagTarget(filter, page);
			break;
		case 14209:
			Bag.closeBagTarget(filter, page);
			break;
		case 14210:
			ScreenPanel.showBattleOptions(getSourceCity(page), page);
			break;
		case 14215:
			ScreenPanel.showDiplomacyMenu(getCityArg(page), page, filter);
			break;
		case 14218:
			Bag.applyCityBag(filter, getCityArg(page), true, page);
			break;
		case 14219:
			Bag.applyCityBag(filter, getCityArg(page), false, page);
			break;
		case 14220: {
			Bag cityBag;
			if ((cityBag = getCityArg(page)) != null) {
				// 14220 removes the entry keyed by the bag's owner, while 14290 removes the one
				// keyed by its targetId.
				Bag.removeBagEntry(cityBag.owner);
			}
			break;
		}
		case 14223:
			ScreenPanel.showCandidateList(getTargetCity(page));
			break;
		case 14224: {
			Bag targetBag;
			if ((targetBag = getTargetCity(page)) != null) {
				Bag.assignTarget(targetBag, filter);
			}
			break;
		}
		case 14290: {
			Bag cityBag;
			if ((cityBag = getCityArg(page)) != null) {
				Bag.removeBagEntry(cityBag.targetId);
			}
			break;
		}
		case 30107:
			Bag.openCityTarget(filter, getCityArg(page), page);
			break;
		case 30108:
			Bag.applyCityTarget(filter, getCityArg(page), page);
			break;
		case 30110:
			Bag.releaseBag(getCityArg(page));
			break;
		}
	}

	/**
	 * Returns the Bag held by view 14202, or null when the view or its value is missing.
	 * getTargetCity and getSourceCity do the same with views 14206 and 14205.
	 */
	private static Bag getCityArg(ScreenPanel page) {
		ListView view;
		if ((view = page.getBgView(14202)) != null) {
			if (view.value == null) {
				return null;
			}
			return (Bag) view.value.objectValue();
		}
		return null;
	}

	private static Bag getTargetCity(ScreenPanel page) {
		ListView view;
		if ((view = page.getBgView(14206)) != null) {
			if (view.value == null) {
				return null;
			}
			return (Bag) view.value.objectValue();
		}
		return null;
	}

	private static Bag getSourceCity(ScreenPanel page) {
		ListView view;
		if ((view = page.getBgView(14205)) != null) {
			if (view.value == null) {
				return null;
			}
			return (Bag) view.value.objectValue();
		}
		return null;
	}

	private static void handleMilitaryOrder(ScreenPanel screen, int action) {
		if (screen == null) {
			return;
		}
		PageNavigator navigator;
		if ((navigator = screen.getCbData()) == null) {
			return;
		}
		Bag bag;
		if ((bag = navigator.getFilter()) == null) {
			return;
		}
		// Actions 0x83 to 0x85 (131 to 133) are handled before the selection is read.
		if (action == 0x83) {
			ScreenPanel.refreshStatusList(screen, bag, false);
			return;
		} else if (action == 0x84) {
			ScreenPanel.refreshFilterPanel(screen, bag);
			return;
		} else if (action == 0x85) {
			navigator.updatePage();
			return;
		}
		// The selection stays -1 when view 13630 is absent. For actions 2 and 3 that value then
		// reaches handleArmyOrder's default.
		int selection = -1;
		ListView view;
		if ((view = screen.getBgView(13630)) != null) {
			selection = view.value.intValue();
		}
		if (action == 2 || action == 3) {
			handleArmyOrder(screen, selection);
		} else if (action == 0) {
			switch (selection) {
			default:
				return;
			case 13623:
				MenuScreens.showWarMenu(screen);
				return;
			case 13624:
				MenuScreens.showWarListMenu(screen, bag, getUnitArg(screen));
				return;
			case 13625:
				MenuScreens.showAssignMenu(screen, getOrderArg(screen));
				return;
			}
		}
	}

	public static void handleArmyOrder(ScreenPanel screen, int act) {
		if (screen == null) {
			return;
		}
		// Army orders act only on the screen in slot 136.
		if (screen.getSlot() != 136) {
			return;
		}
		PageNavigator navigator;
		if ((navigator = screen.getCbData()) == null) {
			return;
		} else {
			Bag bag;
			if ((bag = navigator.getFilter()) == null) {
				return;
			} else {
				switch (act) {
				default:
					// Codes this switch does not list are forwarded to the unit handler together
					// with the selected object.
					handleUnitAction(screen, act, getUnitArg(screen));
					return;
				case 30035:
					Bag.applyGameObjectBag(bag, getUnitArg(screen), true, screen);
					return;
				case 30036:
					Bag.applyGameObjectBag(bag, getUnitArg(screen), false, screen);
					return;
				case 30103:
					Bag.applyTroopBag(bag, getOrderArg(screen), screen);
					return;
				case 30104:
					Bag.applyObjectBag(getUnitArg(screen), screen);
					return;
				case 13803:
					ScreenPanel.openSortMenu(screen);
					return;
				case 13623:
					ScreenPanel.refreshGrid(screen, bag, true);
					return;
				case 13624:
					ScreenPanel.refreshGrid(screen, bag, true);
					navigator.reloadPage();
					return;
				case 13625:
					Bag.clearBagSlots(bag);
					ScreenPanel.refreshGrid(screen, bag, true);
					return;
				case 13626:
					// After country creation opens, view 13630 applies its own extra value as a
					// flag.
					ScreenPanel.openCountryCreation();
					ListView loadcity;
					if ((loadcity = screen.getBgView(13630)) != null) {
						loadcity.applyFlag(loadcity.extra);
					}
					return;
				case 13628:
					Bag.resetBagAll();
					return;
				case 13629:
					ScreenPanel.showRewardList(bag, (byte) 1);
					return;
				case 13805:
					Bag.applyBagRule(bag, true, screen);
					return;
				case 13806:
					Bag.applyBagRule(bag, false, screen);
					return;
				case 13810:
					// Phases 1 to 3 each restart paging at the first page.
					bag.phase = 1;
					navigator.goToFirstPage();
					return;
				case 13811:
					bag.phase = 2;
					navigator.goToFirstPage();
					return;
				case 13812:
					bag.phase = 3;
					navigator.goToFirstPage();
					return;
				case 13807:
					GameObject.showUnitMenu(screen, getUnitArg(screen), 10);
					return;
				case 13808:
					GameObject.showUnitMenu(screen, getUnitArg(screen), 11);
					return;
				case 13904:
					Troop order;
					// The order description dialog opens only when an order is selected.
					if ((order = getOrderArg(screen)) != null) {
						ScreenPanel.createLeveledDialog(StringTable.getString(15), order.describe(false), 6, true);
					}
					return;
				case 13905:
					ScreenPanel.showTroopMenu(screen, getOrderArg(screen));
					return;
				}
			}
		}
	}

	private static Troop getOrderArg(ScreenPanel page) {
		ListView view;
		if ((view = page.getBgView(13901)) != null) {
			if (view.value == null) {
				return null;
			}
			return (Troop) view.value.objectValue();
		}
		return null;
	}

	private static GameObject getUnitArg(ScreenPanel page) {
		ListView view;
		if ((view = page.getBgView(13801)) != null) {
			if (view.value == null) {
				return null;
			}
			return (GameObject) view.value.objectValue();
		}
		return null;
	}

	private static void handleTechOrder(ScreenPanel screen, int action) {
		if (screen == null) {
			return;
		}
		int selection = -1;
		ListView view;
		if ((view = screen.getBgView(14305)) != null) {
			if (view.value == null) {
				return;
			}
			selection = view.value.intValue();
		}
		if (action == 2 || action == 3) {
			handleTechAction(screen, selection);
		} else if (action == 0) {
			switch (selection) {
			default:
				return;
			// Confirming on item 14307 runs 14315, which selects a unit, rather than 14307, which
			// locks the summary.
			case 14307:
				handleTechAction(screen, 14315);
				return;
			}
		}
	}

	private static void handleTechAction(ScreenPanel screen, int action) {
		if (screen == null) {
			return;
		}
		PageNavigator navigator;
		if ((navigator = screen.getCbData()) == null) {
			return;
		}
		Summary summary;
		if ((summary = navigator.getSummary()) == null) {
			return;
		}
		switch (action) {
		default:
			return;
		case 14306:
			ScreenPanel.refreshDetails(screen);
			return;
		case 14307:
			Summary.lockSummary(summary);
			ScreenPanel.refreshDetails(screen);
			return;
		case 14315:
			ItemGroup group = null;
			ListView view;
			if ((view = screen.getBgView(14304)) != null) {
				if (view.value == null) {
					return;
				}
				group = (ItemGroup) view.value.objectValue();
			}
			// No group leaves the selection unchanged. A group without an owner selects -1.
			if (group != null) {
				GameState.setSelectedUnit(group.owner == null ? -1 : group.owner.getId());
			}
			return;
		case 14316:
			Summary.unlockSummary(summary);
			ScreenPanel.refreshDetails(screen);
			return;
		}
	}

	private static void handleMissionOrder(ScreenPanel screen, int action) {
		if (screen == null) {
			return;
		}
		// Only action 0 opens the prompt menu, and it passes null when 13501 holds nothing.
		if (action != 0) {
			return;
		}
		UnitInfo info = null;
		ListView view;
		if ((view = screen.getBgView(13501)) != null && view.value != null) {
			info = (UnitInfo) view.value.objectValue();
		}
		MenuScreens.showPromptMenu(screen, info);
	}
}
