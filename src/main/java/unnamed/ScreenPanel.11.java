package unnamed;
import java.util.Hashtable;
import java.util.Vector;

public final class ScreenPanel {
	/**
	 * Rows differ in length, holding either three or two ids.
	 */
	private static int[][] groupIds = {
			{ 0x0000272E, 0x00002756, 0x00002757, },
			{ 0x0000272F, 0x00002754, 0x00002755, },
			{ 0x00002730, 0x00002759, 0x0000275A, },
			{ 0x00002735, 0x0000275B, 0x0000275C, },
			{ 0x00002736, 0x0000275D, },
			{ 0x00002737, 0x0000275E, },
			{ 0x00002738, 0x0000275F, 0x00002760, },
		};
	static String[] labels = ScreenPanel.optionTitles;

	short kind = -1;
	private static Vector pending = new Vector();
	private static Tile current = null;
	private int state = 0;
	private Cache layout;
	private Hashtable properties;
	private ScreenPanel parent;
	private int flags2;
	private ActionHandler2 session;
	private Object data;
	private static short counter = 0;

	private static void showListTips(ScreenPanel panel, ListView arg) {
		// Returns quietly unless the layout's first attached object is an AudioUtil.
		if (panel == null || arg == null) return;
		if (panel.layout == null) return;
		Object v = panel.layout.getAttached(0);
		if (v == null || !(v instanceof AudioUtil)) return;
		AudioUtil buf = (AudioUtil)v;
		Item2 item = null;
		Tile slot = arg.selected;
		if (slot != null) {
			item = (Item2)arg.selected.getData();
		}
		// Integer division: with 7 rows, only indices 0 to 2 count as the upper half.
		boolean scrollUp = arg.selectedIndex < arg.getChildCount()/2;
		String desc = null;
		if (item != null) {
			desc = item.getDescription(GameState.player,buf.getTextWidth(8));
		}
		buf.setText(desc,slot,scrollUp,2);
		buf.setContentHeight(AudioUtil.measureHeight(desc));
	}

	private static void updateMissionPanel(Cache panel, Mission mission) {
		if (panel == null) return;
		TextView mapSlot = (TextView) panel.findChild(0x0396);
		if (mapSlot != null) {
			mapSlot.setText(mission != null ? mission.product.getName() : "");
		}
		CheckBoxView progressBar = (CheckBoxView) panel.findChild(0x0395);
		if (progressBar != null) {
			progressBar.setVisible(false);
			if (mission != null) {
				progressBar.setIcon((int)mission.iconId,mission.product != null ? (int)mission.product.iconFrame : -1);
			} else {
				progressBar.setIcon(-1, -1);
			}
		}
		CheckBoxView statusBar = (CheckBoxView) panel.findChild(0x03C2);
		if (statusBar != null) {
			statusBar.setVisible(false);
		}
		TextView statusSlot = (TextView) panel.findChild(0x03C1);
		if (statusSlot != null) {
			statusSlot.setVisible(true);
			statusSlot.setText(mission != null ? "合成" : "");
		}
	}

	public static void openShop(Vector items, Object buildingOrTitle, int kind) {
		boolean showBuyButton = false;
		boolean showSellButton = false;
		if (kind == 0) {
			if (ConstantTables.isVipShop(GameState.zoneId)) {
				Player player = GameState.player;
				if (player == null) {
					return;
				}
				if (player.inventory == null) {
					return;
				}
				Item2 equip = player.inventory.getItem(0x0011);
				if (equip != null) {
					// The hint is set only when the inventory holds an item at 0x0011 and either
					// the VIP level is zero or less or that item's expireTime is not later than
					// now. With no item there, the hint stays off.
					if (player.getVipLevel() <= 0 || equip.expireTime - System.currentTimeMillis() <= 0) {
						showBuyButton = true;
					}
				}
			}
			if (ConstantTables.isSuperVipShop(GameState.zoneId)) {
				showSellButton = true;
			}
		}
		ScreenPanel panel = loadScene(41);
		PageNavigator pager = new PageNavigator(panel);
		pager.setOwner((GameObject)buildingOrTitle);
		// 0x1000: VIP hint before buying, 0x8000: member discount hint
		panel.setFlag(showBuyButton, 0x00001000);
		panel.setFlag(showSellButton, 0x00008000);
		panel.session = ActionHandler.create();
		// kind is narrowed to byte before it is stored in the short field, so values outside
		// -128..127 wrap; for example 200 is stored as -56.
		panel.kind = (byte) kind;
		panel.initLayout();
		panel.layout.attach(GameState.player);
		panel.layout.attach(new Marker((byte) 0));
		// The width is two thirds of the screen, with the division done first; 240 gives 80 << 1 =
		// 160, and 100 gives 33 << 1 = 66.
		AudioUtil desc = new AudioUtil((MainCanvas.screenWidth / 3) << 1, 2, true);
		panel.layout.attach(desc);
		TextView titleWidget = (TextView) panel.findControl(0x1005);
		// Returning here or at the slot-list check leaves the panel loaded but never passed to
		// show().
		if (titleWidget == null) {
			return;
		}
		if (kind == 0) {
			titleWidget.setText("物品商店");
		} else if (kind == 2) {
			titleWidget.setText("Курсы - продано операции");
		} else if (kind == 1) {
			titleWidget.setText(((GameObject)buildingOrTitle).title);
		} else if (kind == 3) {
			titleWidget.setText(((GameObject)buildingOrTitle).title);
		}
		Cache slotsPanel = panel.findList(4102);
		if (slotsPanel == null) {
			return;
		}
		// Each page holds as many items as the 4102 list has slots.
		pager.setPageSize(slotsPanel.getChildCount());
		pager.setItems(items);
		updateShop(panel, null, true);
		show(panel);
	}
	public static void resetShop(ScreenPanel panel) {
		updateShop(panel, null, true);
	}
	public static void fillShop(ScreenPanel panel, Vector items) {
		updateShop(panel, items, false);
	}
	/**
	 * With refresh set, the pager re-pages its own items, the first slot is selected and the tips
	 * are redrawn, and the given items are ignored. Without it, the given items are bound straight
	 * into the slots. Any exception ends the update without a trace.
	 */
	private static void updateShop(ScreenPanel panel, Vector items, boolean refresh) {
		if (panel == null)
			return;
		try {
			PageNavigator pager = (PageNavigator) panel.data;
			if (pager == null) {
				return;
			}
			short kind = panel.kind;
			ListView rowPager = (ListView) panel.findControl(0x0022);
			if (rowPager == null) {
				return;
			}
			ListView slotPager = panel.findList(4102);
			if (slotPager == null) {
				return;
			}
			if (refresh) {
				// Kinds 0 to 3 set both pager flags. Other kinds refresh with the flags as they
				// were.
				if (kind == 0 || kind == 2 || kind == 1 || kind == 3) {
					pager.setFlag(true, 0x00000002);
					pager.setFlag(true, 0x00000004);
				}
				pager.refresh();
				slotPager.select(0);
				slotPager.setFocused(true);
				slotPager.setLooping(true);
				Tile slot = slotPager.selected;
				Item2 focused = null;
				if (slot != null) {
					focused = (Item2) slot.getData();
				}
				showItemTips(panel, focused);
				showControlTips(panel, slot);
				return;
			}
			for (int i = 0; i < slotPager.getChildCount(); i++) {
				CheckBoxView selector = (CheckBoxView) slotPager.getChildAt(i);
				Item2 item = null;
				// A slot gets null whenever MenuBuilder.isOutOfRange reports its index.
				if (!ListUtil.isOutOfRange(i,items)) {
					item = (Item2)items.elementAt(i);
				}
				bindItemIcon(item,selector,false);
			}
			updatePlayerInfo(panel,GameState.player);
		} catch (Exception bar) {}
	}
	public static void resetItemList(ScreenPanel panel) {
		updateItemList(panel, null, true);
	}
	public static void fillItemList(ScreenPanel panel, Vector items) {
		updateItemList(panel,items,false);
	}
	private static void updateItemList(ScreenPanel panel, Vector items, boolean refresh) {
		if (panel == null) return;
		try {
			boolean useTrackHelper = panel.hasFlag(0x0400);
			PageNavigator pager = panel.getPager();
			if (pager == null) {
				return;
			}
			ListView bar = panel.findList(240);
			if (bar == null) {
				return;
			}
			// With nothing selected, the first tab is selected so its label can be read.
			if (bar.selected == null) {
				bar.select(0);
			}
			String buttonLabel = ((TextView)bar.selected).getText();
			// Only state 42 reloads the pager on refresh. In any other state a refresh falls
			// through to the slot binding below with items as passed.
			if (refresh && panel.state == 42) {
				// On the tab labelled with string 101, a refresh leaves the pager untouched.
				if (buttonLabel.equals(StringTable.get(101))) {
					return;
				}
				Vector source = null;
				if (buttonLabel.equals(StringTable.get(62)) || buttonLabel.equals(StringTable.get(100))) {
					source = pager.allItems;
				} else if (buttonLabel.equals(StringTable.get(99))) {
					Player player = GameState.player;
					if (player == null) {
						source = null;
					} else {
						Inventory inventory2 = player.inventory;
						if (inventory2 == null) {
							source = null;
						} else {
							Vector inventoryItems = new Vector();
							// Only inventory indices from 30 through lastIndex inclusive are
							// listed. Empty indices are skipped, so the list has no gaps.
							for (int x = 30; x <= inventory2.lastIndex; x++) {
								Item2 inventoryItem;
								if ((inventoryItem = inventory2.getItem(x)) != null) {
									inventoryItems.addElement(inventoryItem);
								}
							}
							source = inventoryItems;
						}
					}
					// The flag is cleared only after Tower.refresh() has run.
					if (CombatUnit.listDirty) {
						Tower.refresh();
						CombatUnit.listDirty = false;
					}
				}
				pager.setItems(source);
				pager.refresh();
				return;
			}
			int slotsId = 0x1074;
			// With flag 0x0400 on the tab labelled with string 62, the slots come from list 0x50E0
			// instead of 0x1074. The same switch is made for the detail panel and the tips.
			if (useTrackHelper && buttonLabel.equals(StringTable.get(62))) {
				slotsId = 0x50E0;
			}
			ListView slotPager = (ListView) panel.findControl(slotsId);
			if (slotPager == null) {
				return;
			}
			if (slotPager.selected == null) {
				slotPager.select(0);
			}
			for (int s = 0; s < slotPager.getChildCount(); s++) {
				Item2 item = null;
				if (!ListUtil.isOutOfRange(s,items)) {
					item = (Item2) items.elementAt(s);
					// An item flagged 0x0200 is shown as an empty slot. It still takes its
					// position, so later items do not move up.
					if (item.hasFlag(0x0200)) {
						item = null;
					}
				}
				Cache slotState = (Cache) slotPager.getChildAt(s);
				slotState.attach(item);
				TextView name = (TextView) slotState.findChild(0x107A);
				if (name != null) {
					name.setText(item != null ? item.name : "");
				}
				CheckBoxView progressBar = (CheckBoxView) slotState.findChild(0x107B);
				if (progressBar != null) {
					progressBar.setIcon(item != null ? (int) item.iconId : -1, item != null ? (int) item.iconFrame : -1);
					// A count is shown only above 1, so single items show 0.
					progressBar.setCount(item != null && item.count > 1 ? (int) item.count : 0);
					boolean disabled = false;
					if (item instanceof CombatUnit) {
						CombatUnit unit = (CombatUnit) item;
						if (unit.status == 0) {
							disabled = true;
						}
					}
					progressBar.setGray(disabled);
				}
				CheckBoxView tierBar = (CheckBoxView) slotState.findChild(0x1080);
				if (tierBar != null) {
					// States 68 and 207 treat every item as a CombatUnit and show owned counts.
					// Other states show quality and price, and only for items priced above zero.
					if (panel.state != 68 && panel.state != 207) {
						tierBar.setBadge(item != null && item.getPrice() > 0 ? item.getQuality() : -1);
					} else {
						tierBar.setBadge(item != null && ((CombatUnit) item).ownedCount > 0 ? 0 : -1);
					}
				}
				TextView quantity = (TextView) slotState.findChild(0x1079);
				if (quantity != null) {
					if (panel.state != 68 && panel.state != 207) {
						quantity.setText(item != null && item.getPrice() > 0
								? item.getPrice() + "" : "");
					} else {
						quantity.setText(item != null && ((CombatUnit) item).ownedCount > 0
								? ((CombatUnit) item).ownedCount + "" : "");
					}
				}
				// Outside states 68 and 207 a row ends after the quantity text.
				if (panel.state != 68 && panel.state != 207) {
					continue;
				}
				CheckBoxView unitBar = (CheckBoxView) slotState.findChild(0x1083);
				if (unitBar != null) {
					unitBar.setBadge(item != null && ((CombatUnit) item).extraCount > 0 ? 2 : -1);
				}
				TextView unitQuantity = (TextView) slotState.findChild(0x1082);
				if (unitQuantity != null) {
					unitQuantity.setText(item != null && ((CombatUnit) item).extraCount > 0
							? ((CombatUnit) item).extraCount + "" : "");
				}
				if (panel.state != 68 && panel.state != 207) {
					continue;
				}
				TextView learnedMark = (TextView) slotState.findChild(0x1072);
				if (learnedMark != null) {
					if (item == null) {
						learnedMark.setVisible(false);
					} else {
						learnedMark.setVisible(true);
					}
				}
			}
			// The detail view follows whichever slot is selected, not always the first.
			updateItemDetails(panel,buttonLabel,(Item2)slotPager.selected.getData());
			Player player = GameState.player;
			updatePlayerStats(panel,player,false);
		} catch (Exception widget) {}
	}
	public static void updateItemDetails(ScreenPanel panel, String buttonLabel, Item2 item) {
		if (panel.state == 68 || panel.state == 207) {
			TextView arg = (TextView) panel.findControl(0x1AA0);
			if (arg != null) {
				arg.setText(buttonLabel);
			}
			TextView useButton = (TextView) panel.findControl(0x1AAC);
			if (useButton != null) {
				useButton.setVisible(item != null && item.isUsable());
			}
			TextView canvas = (TextView) panel.findControl(0x50E3);
			if (canvas != null) {
				canvas.setVisible(item == null ? false : item.isUsable());
			}
			Cache unused2 = (Cache) panel.findControl(0x2B71);
			if (unused2 != null) {
				if (panel.state == 207) {
					unused2.setVisible(true);
				} else {
					unused2.setVisible(false);
				}
			}
			Cache hintWidget = (Cache) panel.findControl(0x2B52);
			if (hintWidget != null) {
				if (panel.state == 207) {
					hintWidget.setVisible(true);
				} else {
					hintWidget.setVisible(false);
				}
			}
			TextView scrollbarWidget = (TextView) panel.findControl(0x1A9D);
			if (scrollbarWidget != null) {
				scrollbarWidget.setVisible(false);
			}
			scrollbarWidget = (TextView) panel.findControl(0x1A9E);
			if (scrollbarWidget != null) {
				scrollbarWidget.setVisible(false);
			}
		}
		if (panel == null) return;
		boolean useTrackHelper = panel.hasFlag(0x0400);
		if (item != null && item instanceof CombatUnit) {
			item = (CombatUnit) item;
		}
		boolean mergedSlot = item != null && item.isComparable();
		CounterWidget infoPanel = (CounterWidget) panel.findControl(0x1084);
		if (useTrackHelper && buttonLabel.equals(StringTable.get(62))) {
			infoPanel = (CounterWidget) panel.findControl(0x50E1);
		}
		if (infoPanel != null) {
			infoPanel.setVisible(mergedSlot);
			infoPanel.setContent(mergedSlot ? Player.getComparison(GameState.player, item) : null);
		}
		Cache actions = (Cache) panel.findControl(0x1085);
		if (actions != null) {
			// Without a shown comparison panel the range starts at 3. Otherwise it starts right
			// below the panel, for example top 40 and height 60 give 100.
			actions.setVerticalRange(infoPanel == null || !mergedSlot ? 0x00000003 : infoPanel.getTop() + infoPanel.getHeight(), actions.getVerticalSize());
		}
		TextView informer = (TextView) panel.findControl(0x106E);
		if (informer != null) {
			String textItem = null;
			if (item != null) {
				// For count above zero the text is the total, for example price 25 and count 4
				// give "100". For count 0 it is the unit price.
				textItem = item.getPrice() + "";
				if (item.count > 0) {
					textItem = item.getPrice() * item.count + "";
				}
			}
			informer.setText(item != null ? textItem : "");
		}
		CheckBoxView positionBar = (CheckBoxView) panel.findControl(0x106F);
		if (positionBar != null) {
			positionBar.setIcon(item == null ? -1 : (int)item.iconId,item == null ? -1 : (int)item.iconFrame);
		}
		TextView selector = (TextView) panel.findControl(0x1071);
		if (selector != null) {
			selector.setText(item != null ? item.name : "");
		}
		CheckBoxView tierBar = (CheckBoxView) panel.findControl(0x107F);
		if (tierBar != null) {
			tierBar.setBadge(item == null ? -1 : item.getQuality());
		}
		Cache buttonGroup = panel.findList(0x1081);
		TextView leftButton = (TextView) panel.findControl(0x1070);
		TextView middleButton = (TextView) panel.findControl(0x1072);
		TextView rightButton = (TextView) panel.findControl(0x1073);
		if (buttonGroup != null) {
			// The group is emptied first because the same three button views are re-added on every
			// call.
			buttonGroup.removeAll();
			if (item != null) {
				if (buttonLabel.equals(StringTable.get(62))) {
					// Stackable items (stackLimit above 1) get three buttons; others get only the
					// right one.
					if (item.stackLimit > 1) {
						buttonGroup.addChild(leftButton);
						leftButton.setText(StringTable.get(59));
						buttonGroup.addChild(middleButton);
						middleButton.setText(StringTable.get(60));
						buttonGroup.addChild(rightButton);
						rightButton.setText(StringTable.get(61));
					} else {
						buttonGroup.addChild(rightButton);
						rightButton.setText(StringTable.get(62));
					}
				} else if (buttonLabel.equals(StringTable.get(99))) {
					if (item.stackLimit > 1) {
						buttonGroup.addChild(middleButton);
						middleButton.setText(StringTable.get(38));
						buttonGroup.addChild(rightButton);
						rightButton.setText(StringTable.get(36));
					} else {
						buttonGroup.addChild(rightButton);
						rightButton.setText(StringTable.get(63));
					}
				} else if (buttonLabel.equals(StringTable.get(100))) {
					if (item.isUsable()) {
						buttonGroup.addChild(middleButton);
						middleButton.setText(StringTable.get(79));
					}
					buttonGroup.addChild(rightButton);
					// For kind 3 the right button gets its own label instead of string 62.
					if (3 == panel.kind) {
						rightButton.setText("选择装备");
					} else {
						rightButton.setText(StringTable.get(62));
					}
				}
			}
		}
		AudioUtil tips = (AudioUtil) panel.layout.getAttached(0);
		if (tips != null) {
			ListView slotPager = panel.findList(0x1074);
			if (useTrackHelper && buttonLabel.equals(StringTable.get(62))) {
				slotPager = panel.findList(0x50E0);
			}
			if (slotPager == null) {
				return;
			}
			Cache label = (Cache) slotPager.getChildAt(slotPager.selectedIndex);
			if (label == null) {
				return;
			};
			CheckBoxView buffer = (CheckBoxView) label.findChild(0x107B);
			if (buffer == null) {
				return;
			};
			boolean scrollUp = slotPager.selectedIndex < slotPager.getChildCount()/2;
			String desc = "";
			// This check comes after the 0x1000 check and replaces desc, so when both flags are
			// set only the member hint is shown.
			if (panel.hasFlag(0x1000)
					&& buttonLabel.equals(StringTable.get(62))) {
				desc = ColorText.colorize(Localizer.format("%U перед покупкой",
						"VIP"), 0x00FF0000);
			}
			if (panel.hasFlag(0x8000) 
					&& buttonLabel.equals(StringTable.get(62))) {
				GameObject gameObject = GameState.player;
				if (gameObject == null) {
				} else {
					if (gameObject.getSuperVipLevel() > 0) {
						desc = "/cFF0000该价格已享受超Q会员9折优惠。/p\n";
					} else {
						desc = "/cFF0000超Q会员可享受9折优惠。/p\n";
					}
				}
			}
			// With no item, desc becomes null, so any hint text built above is dropped as well.
			desc = item != null ? desc + item.getDescription(GameState.player,tips.getTextWidth(8)) : null;
			tips.setText(desc,buffer,scrollUp,2);
			tips.setContentHeight(AudioUtil.measureHeight(desc));
		}
	}
	public static void openInventory(Player player, byte viewTab, Item2 merge, ComposeRequest basket, ScreenPanel receiver) {
		try {
			Inventory inventory2 = player.inventory;
			if (inventory2 == null) {
				return;
			}
			Vector items = null;
			if (viewTab == 0) {
				items = inventory2.getItemsByType(1);
				// The festival item is inserted at index 0 after the bonus item, so when both are
				// active the festival item comes first.
				if (GameState.isBonusActive()) {
					if (items != null && items.size() > 0) {
						items.insertElementAt(Item2.createBonusItem(), 0);
					} else {
						items = new Vector();
						items.addElement(Item2.createBonusItem());
					}
				}
				if (Festival.isActive()) {
					if (items != null && items.size() > 0) {
						items.insertElementAt(Item2.createFestivalItem(), 0);
					} else {
						items = new Vector();
						items.addElement(Item2.createFestivalItem());
					}
				}
			} else if (viewTab == 1) {
				items = inventory2.getEquipItems();
			} else if (viewTab == 3) {
				items = inventory2.getGemItems();
			} else if (viewTab == 2) {
				items = inventory2.getScrollItems();
			} else if (viewTab == 4) {
				items = inventory2.getStoneItems();
			} else if (viewTab == 5) {
				items = inventory2.getPetItems();
			}
			// On an empty list, tabs 2 to 5 offer a dialog that switches to screen 3 when it
			// returns 10. Every other tab only shows a message.
			if (items == null || items.size() <= 0) {
				if (viewTab != 3 && viewTab != 2 && viewTab != 4
						&& viewTab != 5) {
					showMessage("背包中没有可在世界中使用的道具！");
					return;
				}
				if (showDialog(StringTable.get(15),
								"您身上没有该道具，可以进入商店购买，是否进入?",
								3) == 10) {
					GameState.switchScreen((short) 3, null);
				}
				return;
			}
			ScreenPanel panel = loadScene(35);
			PageNavigator state = PageNavigator.create(panel);
			state.setSourceItem(merge);
			state.setBuilding(basket);
			panel.kind = (short) viewTab;
			panel.session = ActionHandler.create();
			panel.initLayout();
			panel.parent = receiver;
			show(panel);
			// The player is bound after the panel has been shown.
			bindPlayer(panel, player);
		} catch (Exception exception) {
		}
	}

}
