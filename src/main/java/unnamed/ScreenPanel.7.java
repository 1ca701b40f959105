package unnamed;
import java.util.Hashtable;
import java.util.Vector;

public final class ScreenPanel {
	private static int[][] idGroups = {{10030, 10070, 10071}, {10031, 10068, 10069}, {10032, 10073, 10074},
			{10037, 10075, 10076}, {10038, 10077}, {10039, 10078}, {10040, 10079, 10080}};
	static String[] sharedTexts = ScreenPanel.textPool;
	short mode = -1;
	private static Vector screenStack = new Vector<>();
	private Cache layout;
	private Hashtable attributes;
	private ScreenPanel parent;
	private ScreenPanel companion;
	private Tile focused;
	private ActionHandler2 session;
	private Object data;
	private Cache extraContainer;
	private int state;
	private static short sequence = 0;

	/**
	 * Fills the reward panel from the navigator's encoder state; missing views are skipped and any
	 * exception is swallowed.
	 */
	public static void fillTeamInfo(ScreenPanel screen) {
		if (screen == null) {
			return;
		}
		
		try {
			ListView lvTeamPanel = (ListView) screen.getChildById(20911);
			if (lvTeamPanel == null) {
				return;
			}
			
			// Row 0 is selected if nothing is selected yet, before the texts are filled.
			if (lvTeamPanel.selected == null) {
				lvTeamPanel.select(0);
			}
			
			PageNavigator cb = screen.getCbData();
			if (cb == null) {
				return;
			}
			
			LotteryState lState = cb.getEncoder();
			if (lState == null) {
				return;
			}
			
			TextView tvEvent = (TextView) screen.getChildById(20913);
			if (tvEvent != null) {
				tvEvent.setText(lState.message);
			}
			
			TextView tvNum = (TextView) screen.getChildById(20904);
			if (tvNum != null) {
				tvNum.setText(lState.number + "");
			}
			
			TextView tvPrize = (TextView) screen.getChildById(20905);
			if (tvPrize != null) {
				if (lState.extraPrize != null) {
					tvPrize.setRichText(lState.extraPrize.getDescription());
				}
				else {
					tvPrize.setText("");
				}
			}
			
			TextView tvPrizeLow = (TextView) screen.getChildById(20906);
			if (tvPrizeLow != null) {
				tvPrizeLow.setText(lState.prizeLow + "");
			}
			
			TextView tvPrizeHi = (TextView) screen.getChildById(20907);
			if (tvPrizeHi != null) {
				tvPrizeHi.setText(lState.prizeHigh + "");
			}
			
			// A null reward clears the name label and hides the player label for that row.
			for (int i = 0; i < lvTeamPanel.getChildCount(); i++) {
				Cache cache = (Cache) lvTeamPanel.getChildAt(i);
				if (cache != null) {
					GameObject lReward = lState.getReward(i);
					cache.attach(lReward);
					
					TextView tvName = (TextView) cache.findChild(20909);
					if (tvName != null) {
						tvName.setText(lReward != null ? lReward.getName() : "");
					}
					
					TextView tvPlayer = (TextView) cache.findChild(20910);
					if (tvPlayer != null) {
						if (lReward != null) {
							tvPlayer.setVisible(true);
						} 
						else {
							tvPlayer.setVisible(false);
						}
					}
				}
			}
		} catch (Exception e) {}
	}
	
	public static void openProfile() {
		ScreenPanel screen = loadScene(208);
		PageNavigator cb = PageNavigator.create(screen);
		// If list 20809 is missing, the scene is loaded but never pushed.
		ListView lvContent = screen.getBgView(20809);
		if (lvContent == null) {
			return;
		}
		
		// One page holds as many entries as list 20809 has rows.
		cb.setPageSize(lvContent.getChildCount());
		cb.setLoader(new GameObject());
		
		cb.updatePage();
		
		screen.center();
		screen.session = ActionHandler.getInstance();
		
		refreshFriendList(screen, true);
		
		push(screen);
	}
	
	/**
	 * Every failure inside is swallowed, and a missing screen, player, navigator or loader returns
	 * without change.
	 */
	public static void refreshFriendList(ScreenPanel screen, boolean refreshPanel) {
		try {
			GameObject me = GameState.localPlayer;
			if (screen == null || me == null) {
				return;
			}
			
			PageNavigator cb = screen.getCbData();
			if (cb == null) {
				return;
			}
			
			GameObject career = cb.getLoader();
			
			if (career == null) {
				return;
			}
			
			TextView tvTitle = (TextView) screen.getChildById(11304);
			// The title is only replaced when durability is below 40; otherwise it keeps its
			// layout text.
			if (tvTitle != null && me.getDurability() < 40) {
				tvTitle.setText("\u6211\u8981\u62dc\u5e08");
			}
			
			TextView tvCareer = (TextView) screen.getChildById(20801);
			if (tvCareer != null) {
				// The first refresh shows a fixed caption, and later refreshes show the career
				// caption.
				tvCareer.setText(refreshPanel ? "\u804c\u4e1a" : career.getCaption());
			}
			
			TextView tvOwnGold = (TextView) screen.getChildById(20803);
			if (tvOwnGold != null)
				tvOwnGold.setText(career.getDetailText());
			
			ListView lvContent = screen.getBgView(20809);
			if (lvContent == null) {
				return;
			}
			if (lvContent.selected == null) {
				lvContent.select(0);
			}
			
			// The first refresh only sets the header texts
			if (refreshPanel) {
				return;
			}
			
			for (int i = 0; i < lvContent.getChildCount(); i++) {
				Cache cache = (Cache) lvContent.getChildAt(i);
				if (cache != null) {
					GameObject friend = career.getEntry(i);
					cache.attach(friend);
					
					String desc = "";
					if (friend != null) {
						desc = Localizer.format(StringTable.get(177), friend.getDurability() + "") + ConstantTables.buildingCountryName(friend.getLevel());
					}
					
					TextView name1 = (TextView) cache.findChild(20806);
					TextView name2 = (TextView) cache.findChild(20808);
					if (name1 != null) {
						name1.setVisible(true);
						if (name2 != null) {
							// Rows are reused across refreshes, so both style bits are cleared
							// before they are reapplied; otherwise a row would keep the colour or
							// mark of its previous entry.
							name2.setStyle(16384, false);
							name2.setStyle(8192, false);
							name2.setVisible(false);
						}
						
						String nameText = "";
						
						name1.setStyle(16384, false);
						name1.setStyle(8192, false);
						
						if (friend != null) {
							name1.setColorStyle(friend.getTier(), 16384);
							if (ListUtil.hasFlag(1, friend.attrs)) {
								name1.setMarkStyle((byte) 6, 8192);
							}
							
							nameText = friend.getName();
							
							// Without state 1 the name is shown in the second label instead
							if (!friend.hasState(1)) {
								name1.setVisible(false);
								if (name2 != null) {
									name2.setVisible(true);
									name2.setColorStyle(friend.getTier(), 16384);
									if (ListUtil.hasFlag(1, friend.attrs)) {
										name2.setMarkStyle((byte) 6, 8192);
									}
								}
							}
						}
						
						name1.setText(nameText);
						if (name2 != null) {
							name2.setText(nameText);
						}
					}
					
					TextView levelText = (TextView) cache.findChild(20807);
					if (levelText != null) {
						levelText.setText(friend != null ? desc : "");
					}
				}
			}
		} catch (Exception e) {}
	}
	
	public static void openItemList(byte listMode, ScreenPanel owner) {
		ScreenPanel screen = loadScene(60);
		PageNavigator cb = new PageNavigator(screen);
		screen.session = ActionHandler.getInstance();
		screen.mode = (short) listMode;
		screen.parent = owner;
		screen.center();
		
		ListView lvTabs = screen.getBgView(240);
		if (lvTabs == null) {
			return;
		}
		lvTabs.reset();
		
		Cache lvContent = screen.getBgView(6001);
		if (lvContent == null) {
			return;
		}
		
		// One page holds as many items as list 6001 has rows.
		cb.setPageSize(lvContent.getChildCount());
		
		// The first fill only sets up tabs and paging; rows are filled later through showItems.
		updateItemList(screen, null, true);
		
		push(screen);
	}
	
	public static void showItems(ScreenPanel screen, Vector items) {
		updateItemList(screen, items, false);
	}
	
	public static void refreshItemTabs(ScreenPanel screen) {
		updateItemList(screen, null, true);
	}
	
	/**
	 * With tabsOnly set, only the tab state and page loader are updated; otherwise the content
	 * rows are filled from items.
	 */
	private static void updateItemList(ScreenPanel screen, Vector items, boolean tabsOnly) {
		if (screen == null) {
			return;
		}
		
		try {
			PageNavigator cb = (PageNavigator) screen.data;
			if (cb == null) {
				return;
			}
			
			ListView lvTabs = screen.getBgView(240);
			if (lvTabs == null) {
				return;
			}
			if (lvTabs.selected == null) {
				lvTabs.select(0);
			}
			
			// Tabs are rebuilt on every call, after a selection has been made, so that selected is
			// set before its text is read.
			lvTabs.setTabs(StringTable.labels, null, -1);
			lvTabs.attach(screen);
			
			// The text of the selected tab picks the mode; an empty tab name leaves the content
			// untouched.
			String tabName = ((TextView) lvTabs.selected).getText();
			if (ListUtil.isEmpty(tabName)) {
				return;
			}
			
			if (tabsOnly) {
				Tile tabButton = screen.getChildById(6005);
				if (tabButton != null) {
					tabButton.setVisible(tabName.equals(StringTable.get(126)));
				}
				
				// Tab 145 sets flag 2 and loads the default entry; every other tab clears flags 2
				// and 4.
				if (tabName.equals(StringTable.get(145))) {
					cb.setFlag(true, 2);
					cb.setLoader(Registry.defaultEntry);
				}
				else {
					cb.setFlag(false, 2);
					cb.setFlag(false, 4);
				}
				
				cb.updatePage();
				return;
			}
			
			ListView lvContent = screen.getBgView(6001);
			if (lvContent == null) {
				return;
			}
			if (lvContent.selected == null) {
				lvContent.select(0);
			}
			
			boolean showAll = tabName.equals(StringTable.get(145));
			int count = lvContent.getChildCount();
			for (int i = 0; i < count; i++) {
				GameObject item = null;
				// Entries flagged 64 are only kept on tab 145
				if (!ListUtil.isOutOfRange(i, items) && (item = (GameObject) items.elementAt(i)) != null && item.isFlagged(64) && !showAll) {
					item = null;
				}
				
				Cache cell = (Cache) lvContent.getChildAt(i);
				if (cell != null) {
					cell.attach(item);
					
					TextView label = (TextView) cell.findChild(6002);
					TextView altLabel = (TextView) cell.findChild(6006);
					if (label != null) {
						// Cells are reused, so both style bits are reset here before the current
						// item reapplies them.
						label.setStyle(16384, false);
						label.setStyle(32768, false);
						label.setVisible(true);
						if (altLabel != null) {
							altLabel.setStyle(16384, false);
							altLabel.setStyle(32768, false);
							altLabel.setVisible(false);
						}
						
						String text = "";
						// Tab 145 shows every item with its plain name and tier colour, with no
						// icon and no alternate label.
						if (showAll && item != null) {
							text = item.getName();
							label.setColorStyle(item.getTier(), 16384);
						}
						else if (item != null) {
							if (item instanceof GameObject) {
								if (((GameObject) item).hasMark(4)) {
									label.setIconStyle((byte) 1, 32768);
								}
								else if (((GameObject) item).hasMark(2)) {
									label.setIconStyle((byte) 0, 32768);
								}
								else {
									label.setColorStyle(item.getTier(), 16384);
								}
								
								text = ((GameObject) item).getDisplayName(true);
								
								// Units without state 1 are shown through the alternate label,
								// which gets the same text below.
								if (!item.hasState(1)) {
									label.setVisible(false);
									if (altLabel != null) {
										altLabel.setVisible(true);
										altLabel.setColorStyle(item.getTier(), 16384);
									}
								}
							}
							else {
								text = item.getName();
							}
						}
						
						// Units with a remark are shown in colour
						boolean highlight = item instanceof GameObject && !ListUtil.isEmpty(item.getRemark());
						if (highlight) {
							label.setRichText(ColorText.colorize(text, 16776960));
						}
						else {
							label.setRichText(text);
						}
						
						if (altLabel != null) {
							altLabel.setText(text);
						}
					}
					
					// Both row buttons are shown only for occupied rows.
					Tile firstButton = (TextView) cell.findChild(6003);
					if (firstButton != null) {
						firstButton.setVisible(item != null);
					}
					
					Tile secondButton = (TextView) cell.findChild(6004);
					if (secondButton != null) {
						secondButton.setVisible(item != null);
					}
				}
			}
		} catch (Exception e) {}
	}
	
	public static void openMail(Player mailInfo, int mailType) {
		ScreenPanel screen = loadScene(72);
		screen.data = mailInfo;
		screen.session = ActionHandler.getInstance();
		screen.center();
		
		// The marker must be attached as layout item 0 before the first refresh, because
		// refreshMailDetail returns early unless item 0 is a Marker.
		screen.layout.attach(new Marker((byte) 0));
		refreshMailDetail(screen, true, mailType);
		
		push(screen);
	}
	
	/**
	 * Fills the mail detail from screen.data, which must be a Unit; anything else ends in the
	 * swallowed exception.
	 */
	private static void refreshMailDetail(ScreenPanel screen, boolean refreshPanel, int mailType) {
		if (screen == null) {
			return;
		}
		
		try {
			GameObject mailInfo = (GameObject) screen.data;
			if (mailInfo == null) {
				return;
			}
			
			ListView lvContent = screen.getBgView(30);
			if (lvContent == null) {
				return;
			}
			lvContent.setActive(true);
			
			TextView tvName = (TextView) screen.getChildById(7202);
			if (tvName != null) {
				tvName.setText(mailInfo.getName() + mailInfo.describeId(true));
			}
			
			TextView tvLevel = (TextView) screen.getChildById(7203);
			if (tvLevel != null) {
				tvLevel.setText(mailInfo.getDurability() + "");
			}
			
			TextView tvCountry = (TextView) screen.getChildById(7204);
			if (tvCountry != null) {
				tvCountry.setText(ConstantTables.buildingCountryName(mailInfo.getLevel()));
			}
			
			TextView tvSubtitle = (TextView) screen.getChildById(7205);
			if (tvSubtitle != null) {
				// An empty subtitle, note or key falls back to the same fixed placeholder text.
				tvSubtitle.setText(!ListUtil.isEmpty(mailInfo.subtitle) ? mailInfo.subtitle : "\u65e0");
			}
			
			TextView tvDecription = (TextView) screen.getChildById(7206);
			if (tvDecription != null) {
				tvDecription.setText(mailInfo.info);
			}
			
			TextView tvNote = (TextView) screen.getChildById(7207);
			if (tvNote != null) {
				String note = mailInfo.getNote();
				tvNote.setText(ListUtil.isEmpty(note) ? "\u65e0" : note);
			}
			
			TextView tvExtra = (TextView) screen.getChildById(7208);
			if (tvExtra != null) {
				tvExtra.setText(mailInfo.getExtra());
			}
			
			TextView tvCount = (TextView) screen.getChildById(7209);
			if (tvCount != null) {
				tvCount.setText(mailInfo.count + "");
			}
			
			TextView tvKey = (TextView) screen.getChildById(7211);
			if (tvKey != null) {
				String key = mailInfo.getKey();
				tvKey.setText(ListUtil.isEmpty(key) ? "\u65e0" : key);
			}
			
			TextView tvAlias = (TextView) screen.getChildById(7212);
			if (tvAlias != null) {
				tvAlias.setText(Localizer.format(StringTable.get(177), mailInfo.getDurability() + "") + ConstantTables.buildingCountryName(mailInfo.getLevel()));
			}
			
			TextView tvRing = (TextView) screen.getChildById(7213);
			if (tvRing != null) {
				tvRing.setText(Localizer.format(StringTable.get(177), mailInfo.getStrength() + ""));
			}
			
			ButtonView btnAvatar = (ButtonView) screen.getChildById(33);
			if (btnAvatar != null) {
				btnAvatar.setIcon(IconRef.createImage(mailInfo.getCell(), true));
			}
			
			fillSkillSlots(screen, mailInfo.skillList);
			
			if (lvContent.selected == null) {
				lvContent.select(0);
			}
			
			Cache popupMenu = screen.getBgView(7210);
			if (popupMenu != null) {
				Vector menus = GameObject.buildMenu(mailInfo, mailType);
				
				Tile item = null;
				
				// Every menu entry is hidden first, so only the ids returned by buildMenu for this
				// mail and type become visible.
				for (int i = 0; i < popupMenu.getChildCount(); i++) {
					(item = (TextView) popupMenu.getChildAt(i)).setVisible(false);
				}
				int menuId = 0;
				for (int i = 0; i < menus.size(); i++) {
					menuId = ((Integer) menus.elementAt(i)).intValue();
					// Entry 11011 is relabelled depending on the list the mail was opened from
					if (menuId == 11011) {
						String menuTitle = null;
						if (mailType == 2) {
							item = popupMenu.findChild(11001);
							menuTitle = "\u5220\u9664\u597d\u53cb";
						}
						else if (mailType == 3) {
							item = popupMenu.findChild(11002);
							menuTitle = "\u53d6\u6d88\u5c4f\u853d";
						}
						
						if (item != null) {
							item.setVisible(true);
							((TextView) item).setText(menuTitle);
							// The menu id is stored on the entry, so a relabelled slot still
							// carries 11011 rather than the id it was found by.
							item.attach(new Integer(menuId));
						}
					}
					else {
						item = popupMenu.findChild(menuId);
						if (item != null) {
							item.setVisible(true);
							item.attach(new Integer(menuId));
						}
					}
				}
			}
			
			Object o = screen.layout.getItem(0);
			if (o == null || !(o instanceof Marker)) {
				return;
			}
			
			// The marker follows whichever row is selected, so it moves to row 0 on the first
			// refresh.
			Tile target = lvContent.getChildAt(lvContent.selectedIndex);
			((Marker) o).setTarget(target);
		} catch (Exception e) {}
	}
	
	public static void openTeam() {
		Vector members = GameState.listObjects(7);
		
		// A null or empty member list shows a warning dialog instead of the team screen.
		if (members != null && members.size() > 0) {
			// The local player is appended to the vector returned by listObjects(7), and only when
			// that vector already has entries, so the player alone never opens this screen.
			members.addElement(GameState.localPlayer);
			ScreenPanel screen = loadScene(154);
			PageNavigator.create(screen).data = members;
			screen.session = MenuScreens.getInstance();
			screen.center();
			
			refreshSortedList(screen, true);
			
			push(screen);
		} 
		else {
			openWarnDialog("\u0412\u044b \u0435\u0449\u0435 \u043d\u0435 \u043d\u0430\u0447\u0430\u043b\u0438 \u043a\u043e\u043c\u0430\u043d\u0434\u0443!");
		}
	}
	
	/**
	 * With reorder set, the leader is moved first and all rows are reattached.
	 */
	public static void refreshSortedList(ScreenPanel screen, boolean reorder) {
		if (screen == null) {
			return;
		}
		
		try {
			PageNavigator cb = screen.getCbData();
			if (cb == null) {
				return;
			}
			
			Vector members = (Vector) cb.data;
			if (members == null || members.size() <= 0) {
				return;
			}
			
			ListView lvContent = screen.getBgView(15401);
			if (lvContent == null) {
				return;
			}
			if (lvContent.selected == null) {
				lvContent.select(0);
			}
			
			// Without reorder, only the detail panel for the current selection is refreshed.
			if (reorder) {
				// Move the first leader entry to the front of the list
				for (int i = 0; i < members.size(); i++) {
					GameObject lead = (GameObject) members.elementAt(i);
					if (lead != null && lead.isLeader()) {
						// Moving the entry mutates the vector held in cb.data, so the leader stays
						// first on later refreshes; the break means only the first leader found is
						// moved.
						members.removeElement(lead);
						members.insertElementAt(lead, 0);
						break;
					}
				}
				
				Cache cache;
				for (int i = 0; i < lvContent.getChildCount(); i++) {
					GameObject member = null;
					if (!ListUtil.isOutOfRange(i, members)) {
						member = (GameObject) members.elementAt(i);
					}
					
					(cache = (Cache) lvContent.getChildAt(i)).attach(member);
					fillPanel(cache, member, -1);
				}
			}
			
			Cache lCell = (Cache) screen.getChildById(15403);
			// The detail panel shows whatever the selected row carries, so the selection has to be
			// set before this point.
			GameObject lead = (GameObject) lvContent.selected.getAttachment();
			fillPanel(lCell, lead, -1);
		} catch (Exception e) {}
	}
	
	public static void openNearbyPlayers(int extract) {
		// With no players nearby, a plain dialog is shown and no screen is pushed.
		if (GameState.nearbyPlayers.size() <= 0) {
			String str1 = "\u9644\u8fd1\u6ca1\u6709\u5176\u4ed6\u73a9\u5bb6\uff01";
			String str2 = "\u5468\u56f4\u73a9\u5bb6";
			
			createPlainDialog(str2, str1, true);
			
			return;
		}
		
		ScreenPanel screen = loadScene(73);
		PageNavigator cb = new PageNavigator(screen);
		cb.setFlag(true, 2);
		cb.setFlag(true, 4);
		// The record count starts at zero, and flags 2 and 4 are both set before the first fill.
		cb.recordCount = 0;
		
		// The second scene is kept as the companion of this screen.
		ScreenPanel comm = loadScene(65);
		screen.companion = comm;
		screen.setFlag(true, 64);
		screen.session = ActionHandler.getInstance();
		
		screen.center();
		
		ListView lvTabs = screen.getBgView(7302);
		if (lvTabs == null) {
			return;
		}
		
		// One page holds as many records as list 7302 has rows.
		cb.setPageSize(lvTabs.getChildCount());
		
		// The same variable now holds the tab list; if that list is missing, the screen still
		// opens.
		lvTabs = screen.getBgView(240);
		
		if (lvTabs != null) {
			lvTabs.select(0);
		}
		
		populateItems(screen, null, true);
		
		push(screen);
	}
	
	public static void refreshNearby(ScreenPanel screen) {
		populateItems(screen, null, true);
	}
	
	public static void refreshPanel(ScreenPanel screen, Vector records) {
		populateItems(screen, records, false);
	}
}
