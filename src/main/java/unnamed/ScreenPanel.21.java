package unnamed;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static helpers that load a scene, attach the ActionHandler session, centre and push it, and
 * refresh methods that fill list rows by view id.
 */
public final class ScreenPanel {

	/** slot分组 */
	private static int[][] groupIds = { { 10030, 10070, 10071 }, { 10031, 10068, 10069 }, { 10032, 10073, 10074 }, { 10037, 10075, 10076 }, { 10038,
			10077 }, { 10039, 10078 }, { 10040, 10079, 10080 } };
	static String[] labels = optionTitles;
	private int flags;
	private static Vector pending = new Vector();
	private Cache layout;
	private Hashtable properties;
	private ScreenPanel parent2;
	private ActionHandler2 session;
	private Object data;
	private static Tile current = null;
	private static short counter = 0;

	/**
	 * 成就界面
	 * @param pnl
	 */
	public static void refreshSkillSlots(ScreenPanel pnl) {
		if (pnl == null) {
			return;
		}
		// Any exception ends the refresh at that point; rows already filled keep their new values.
		try {
			PageNavigator toolbar = pnl.getCbData();
			if (toolbar == null) {
				return;
			}
			Achievement atvtMgr = toolbar.getFormatter();//Achievement by index
			if (atvtMgr == null) {
				return;
			}
			ListView lvSkills = pnl.getBgView(11501);
			if (lvSkills == null) {
				return;
			}
			if (lvSkills.selection == null) {
				// Select the first row when nothing is selected, so selection-based views have an
				// item.
				lvSkills.setSelection(0);
			}
			Cache fvSkill = null;
			TextView tv = null;
			for (int i = 0; i < lvSkills.size(); i++) {
				fvSkill = (Cache) lvSkills.getItem(i);
				if (fvSkill == null) {
					continue;
				}
				//current atv
				Achievement atv = atvtMgr.getSubItem(i);
				// Rows past the last achievement get null, and every view below blanks or hides
				// itself for null.
				fvSkill.setValue(atv);

				//Name
				tv = (TextView) fvSkill.getChild(11503);
				if (tv != null) {
					if (atv != null) {
						int color = 0xffff00;//java color yellow
						//Achievement时对应颜色
						if (!atv.reloadable) {
							// Non-reloadable achievements use this colour instead of yellow.
							color = 0xffd07e;
						}
						// The key is appended right after the name with no separator.
						tv.setColoredText(ColorText.paint(atv.getDisplayName() + atv.key, color));
						tv.setVisible(true);
					} else {
						tv.setText("");
						tv.setVisible(false);
					}
				}

				//Point
				tv = (TextView) fvSkill.getChild(11504);
				if (tv != null) {
					tv.setText((atv != null ? Localizer.format("成就点:%U", atv.getSortOrder() + "") : ""));
				}

				//大字
				tv = (TextView) fvSkill.getChild(11505);
				if (tv != null) {
					// Hidden first and shown only by one branch; the picture wins over the reward
					// name.
					tv.setVisible(false);
					if (atv != null) {
						if (atv.icon == 109 && atv.hasPicture && atv.picture != null) {
							tv.setColoredText(ColorText.paint(atv.picture.getName(),
									ConstantTables.levelColor(atv.picture.weight)));
							tv.setVisible(true);
						} else if (atv.getReward() != null) {
							tv.setColoredText(ColorText.paint(atv.getReward().name,
									ConstantTables.levelColor(atv.getReward().rarity)));
							tv.setVisible(true);
						}
					}
				}

				//经验
				tv = (TextView) fvSkill.getChild(11508);
				if (tv != null) {
					tv.setText((atv != null ? Localizer.format("经验:%U", atv.getExperience() + "") : ""));
				}

				//荣誉值图标
				Tile fv = (CheckBoxView) fvSkill.getChild(11509);
				if (fv != null) {
					fv.setVisible(false);
					if (atv != null) {
						// The icon shows only for honour above zero, matching the empty text
						// below.
						if (atv.getHonor() > 0) {
							fv.setVisible(true);
						}
					}
				}

				//荣誉值文字
				tv = (TextView) fvSkill.getChild(11510);
				if (tv != null) {
					tv.setText((atv != null && atv.getHonor() > 0 ? atv.getHonor() + "" : ""));
				}

				//积分图标
				fv = (CheckBoxView) fvSkill.getChild(11511);
				if (fv != null) {
					fv.setVisible(false);
					if (atv != null) {
						if (atv.getPoints() > 0) {
							fv.setVisible(true);
						}
					}
				}

				//积分文字
				tv = (TextView) fvSkill.getChild(11512);
				if (tv != null) {
					tv.setText((atv != null && atv.getPoints() > 0 ? atv.getPoints() + "" : ""));
				}

				//对钩
				fv = (TextView) fvSkill.getChild(11514);
				if (fv != null) {
					// The check mark shows on every row that has an achievement.
					fv.setVisible(atv != null);
				}

				//？
				fv = (TextView) fvSkill.getChild(11513);
				if (fv != null) {
					fv.setVisible(false);
				}

				//奖励图片
				CheckBoxView fvReward = (CheckBoxView) fvSkill.getChild(11507);
				if (fvReward != null) {
					fvReward.setVisible(false);
					if (atv != null) {
						//如果是大字显示,不用图片
						if (atv.icon == 109) {
							if (!atv.hasPicture && atv.getReward() != null && atv.hasReward) {
								fvReward.setValues(atv.getReward().image, atv.getReward().rarity);
								// Tier is shown only above 1: tier 1 shows 0, tier 3 shows 3.
								fvReward.setProgress(atv.getReward().tier > 1 ? atv.getReward().tier : 0);
								fvReward.setVisible(true);
								// fv still holds the question-mark view 11513 from just above, so
								// the 11513 lookup must stay before this block or the wrong view
								// gets shown.
								if (fv != null) {//问号
									fv.setVisible(true);
								}
							}
						} else if (atv.getReward() != null && atv.hasReward && atv.getReward().type != 11
								&& atv.getReward().type != 12) {
							fvReward.setValues(atv.getReward().image, atv.getReward().rarity);
							fvReward.setProgress(atv.getReward().tier > 1 ? atv.getReward().tier : 0);
							fvReward.setVisible(true);
							if (fv != null) {//问号
								fv.setVisible(true);
							}
						}
					}
				}

				//奖励图标
				ButtonView bv = (ButtonView) fvSkill.getChild(11506);
				if (bv != null) {
					bv.setIcon((IconRef) null);
					bv.setVisible(false);
					if (atv != null) {
						if (atv.icon == 109) {
							if (atv.hasPicture && atv.picture != null) {
								bv.setIcon(IconRef.fromCode(atv.picture.getCode(), false));
								bv.setVisible(true);
							}
						} else if (atv.getReward() != null && atv.hasReward
								&& (atv.getReward().type == 11 || atv.getReward().type == 12)) {
							bv.setIcon(Player.iconOf(GameState.localPlayer, atv.getReward()));
							bv.setVisible(true);
						}
					}
				}
			}
		} catch (Exception e) {
			//刷新失败时忽略
		}
	}

	/**
	 * 守护者信息
	 * @param pnl
	 * @param refreshIcon
	 */
	public static void refreshGuardianInfo(ScreenPanel pnl, boolean refreshIcon) {
		if (pnl == null) {
			return;
		}
		try {
			PageNavigator cbData = pnl.getCbData();
			if (cbData == null) {
				return;
			}
			Battler guardian = cbData.getLayout();
			if (guardian == null) {
				return;
			}
			GameObject player = GameState.localPlayer;
			if (player == null) {
				return;
			}

			//当前内容
			TextView tv = null;
			//称号
			tv = (TextView) pnl.getChildById(11701);
			if (tv != null) {
				tv.setText((guardian.honorValue != null ? guardian.honorValue.getName() : ""));
			}

			//等级
			tv = (TextView) pnl.getChildById(11702);
			if (tv != null) {
				tv.setText((guardian.honorValue != null ? ConstantTables.buildingCountryName(guardian.honorValue.getLevel()) : ""));
			}

			//称号值
			tv = (TextView) pnl.getChildById(11703);
			if (tv != null) {
				tv.setText((guardian.honorValue != null ? guardian.honorValue.honorValue + "" : ""));
			}

			//称号图片(自己)
			ButtonView bv = (ButtonView) pnl.getChildById(11704);
			if (bv != null) {
				// With refreshIcon false the previous icon stays; only texts and visibility are
				// updated.
				if (refreshIcon) {
					if (player.isGroupMember()) {
						// Group members show the honour cell, others their own player cell.
						bv.setIcon((guardian.honorValue != null ? IconRef.withFrame(guardian.honorValue.createCell(false), true) : null));
					} else {
						bv.setIcon(IconRef.withFrame(player.getCell(), true));
					}
				}
				// Visibility follows honorValue even when the icon is not refreshed.
				bv.setVisible(guardian.honorValue != null);
			}

			//职称
			tv = (TextView) pnl.getChildById(11705);
			if (tv != null) {
				tv.setText(guardian.title);
			}

			//等级
			tv = (TextView) pnl.getChildById(11706);
			if (tv != null) {
				tv.setText(ConstantTables.buildingCountryName(guardian.level));
			}

			//排名
			tv = (TextView) pnl.getChildById(11707);
			if (tv != null) {
				tv.setText(guardian.score + "");
			}

			//守护者形象
			bv = (ButtonView) pnl.getChildById(11708);
			if (bv != null && refreshIcon) {
				// A temporary Player is built only to render the guardian's appearance from its
				// three codes.
				GameObject p = new Player();
				p.setCode(guardian.rating);
				p.setSubCode(guardian.kind);
				p.setExtraCode(guardian.round);
				bv.setIcon(IconRef.withFrame(p.createCell(false), true));
			}

			//守护者层数
			tv = (TextView) pnl.getChildById(11712);
			if (tv != null) {
				tv.setText(Localizer.format("第%U层守护者", guardian.rank + ""));
			}
		} catch (Exception e) {
			//刷新失败时忽略
		}
	}

	/**
	 * 显示VIP立省购买窗口
	 * @param vip 购买的VIP
	 */
	public static void showVipPurchase(VipInfo vip) {
		ScreenPanel pnl = ScreenPanel.loadScene(118);
		pnl.session = ActionHandler.getInstance();
		pnl.center();
		if (pnl != null) {
			try {
				//标题
				CounterWidget cw = (CounterWidget) pnl.getChildById(11806);
				if (cw != null) {
					cw.setText(((vip != null ? vip.title : "")));
				}
				//开通VIP
				TextView tv = null;
				tv = (TextView) pnl.getChildById(11807);
				if (tv != null) {
					tv.setText("开通VIP");
				}
				//开通VIP说明
				tv = (TextView) pnl.getChildById(11805);
				if (tv != null) {
					tv.setText("开通VIP");
				}

				//道具内容
				Item2 ti = null;
				ListView lv = pnl.getBgView(11801);
				if (lv != null) {
					if (lv.selection == null) {
						lv.setSelection(0);
					}
					for (int i = 0; i < lv.size(); i++) {
						Cache fvVip = (Cache) lv.getItem(i);
						if (fvVip == null) {
							continue;
						}
						// Items are matched to rows by position; a row past the end of vip.items
						// throws, the catch stops the fill and the panel is still pushed.
						ti = (Item2) vip.items.elementAt(i);
						if (ti != null) {
							fvVip.setValue(ti);
						}
						//道具图片
						CheckBoxView iv = (CheckBoxView) fvVip.getChild(11803);
						if (iv != null) {
							// -1 is passed for image and rarity when a row has no item.
							iv.setValues(ti != null ? ti.image : -1, ti != null ? ti.rarity : -1);
						}

						//道具名称
						tv = (TextView) fvVip.getChild(11804);
						if (tv != null) {
							tv.setText((ti != null ? ti.name : ""));
						}
					}
				}
			} catch (Exception e) {
			}
		}
		// Pushed even when filling threw part way.
		ScreenPanel.push(pnl);
	}

	/**
	 * 合成条件选择
	 * @param recipe
	 */
	public static void showCompositionSlots(ComposeRequest recipe) {
		if (recipe == null) {
			return;
		}
		ScreenPanel pnl = ScreenPanel.loadScene(121);

		//最终道具
		PageNavigator cb = PageNavigator.create(pnl);
		// refreshSynthesisMaterials casts cb.data to Vector, so it must be set before any refresh.
		cb.data = new Vector();
		Cache lv = pnl.getBgView(12101);
		if (lv == null) {
			// The panel was loaded but is never pushed on this path.
			return;
		}
		// One page holds exactly as many entries as the list has rows.
		cb.setPageSize(lv.size());
		Recipe tbPlayerItem = null;
		tbPlayerItem = Recipe.fetchRecipe(recipe);
		if (tbPlayerItem == null) {
			return;
		}
		Vector ret = tbPlayerItem.items;
		if (ret == null) {
			return;
		}
		cb.setAllItems(ret);
		cb.setFlag(true, 2);
		cb.setToolbar(tbPlayerItem);//Current select
		// recordCount holds how many materials the recipe needs.
		cb.recordCount = tbPlayerItem.needCount;
		cb.updatePage();
		pnl.session = ActionHandler.getInstance();
		pnl.center();
		ScreenPanel.push(pnl);
	}

	/**
	 * 刷新合成材料列表
	 * @param pnl
	 */
	public static void refreshSynthesisMaterials(ScreenPanel pnl) {
		if (pnl == null) {
			return;
		}

		try {
			PageNavigator cb = pnl.getCbData();
			if (cb == null) {
				return;
			}
			Recipe currItem = cb.getToolbar();
			Vector all = (Vector) cb.data;

			ListView lv = pnl.getBgView(12101);
			if (lv == null) {
				return;
			}
			if (lv.selection == null) {
				lv.setSelection(0);
			}

			//标题
			TextView tv = null;
			tv = (TextView) pnl.getChildById(12107);
			if (tv != null) {
				String title = "";
				if (currItem != null) {
					Recipe pi = currItem;
					// With needCount 3 this gives " × 3"; with 2 ready it becomes " × 3 (2)" in
					// red.
					String subTitle = "" + " × " + pi.needCount;

					//选中的个数
					if (pi.items != null && pi.items.size() > 0) {
						int cnt = 0;
						Recipe model;
						for (int i = 0; i < pi.items.size(); i++) {
							model = (Recipe) pi.items.elementAt(i);
							if (model != null && model.ready) {
								cnt++;
							}
						}
						// The count is added only when at least one material is ready.
						if (cnt > 0) {
							//满足条件显示绿色,不足显示红色
							int color = 0x00ff00;
							// Green only when the count equals needCount exactly; more than needed
							// is red too.
							if (cnt != pi.needCount) {
								color = 0xff0000;
							}
							subTitle += (" (" + ColorText.paint(cnt + "", color) + ")");
						}
					}
					title = Localizer.format("选择合成材料 %U", subTitle);
				}
				tv.setColoredText(title);
			}

			//满足条件按钮
			tv = (TextView) pnl.getChildById(12106);
			if (tv != null) {
				tv.setVisible((currItem != null ? currItem.hasEnoughMaterials() : false));
			}
			Recipe currItem2 = null;
			for (int i = 0; i < lv.size(); i++) {
				Cache lvi = (Cache) lv.getItem(i);
				if (lvi == null) {
					continue;
				}
				currItem2 = null;
				// Rows past the end of the data get null, which hides the checkbox and the arrow
				// text.
				if (!ListUtil.isOutOfRange(i, all)) {
					currItem2 = (Recipe) all.elementAt(i);
				}
				lvi.setValue(currItem2);
				CheckBoxView cbNeedItem = (CheckBoxView) lvi.getChild(12103);
				if (cbNeedItem != null) {
					cbNeedItem.setChecked((currItem2 != null ? currItem2.ready : false));
					cbNeedItem.setVisible(currItem2 != null);
				}
				//Name与个数
				tv = (TextView) lvi.getChild(12104);
				if (tv != null) {
					String tmpString = "";
					if (currItem2 != null) {
						// String 177 is formatted with the count, followed by the name coloured by
						// level.
						tmpString = Localizer.format(StringTable.getString(177), currItem2.count + "") + "  "
								+ ColorText.paint(currItem2.name, ConstantTables.levelColor(currItem2.level));
					}
					tv.setColoredText(tmpString);
				}
				tv = (TextView) lvi.getChild(12105);
				if (tv != null) {
					tv.setVisible(currItem2 != null);
				}
			}
		} catch (Exception e) {
			//刷新失败时忽略
		}
	}

	/**
	 * 合成的道具
	 */
	public static void openRecipePanel() {
		ScreenPanel pnl = ScreenPanel.loadScene(123);
		PageNavigator cb = PageNavigator.create(pnl);
		Cache lv = pnl.getBgView(12301);
		if (lv == null) {
			return;
		}

		cb.setPageSize(lv.size());
		cb.setMenu(new BagState());
		pnl.session = ActionHandler.getInstance();
		pnl.center();
		// Nothing is pushed when the first page cannot be built.
		if (!cb.updatePage()) {
			return;
		}
		ScreenPanel.push(pnl);
	}

	/**
	 * 刷新装备选择列表
	 * @param pnl
	 */
	public static void refreshEquipSlots(ScreenPanel pnl) {
		if (pnl == null) {
			return;
		}
		try {
			PageNavigator cb = pnl.getCbData();
			if (cb == null) {
				return;
			}
			BagState model = cb.getMenu();
			if (model == null) {
				return;
			}
			TextView tv = null;
			ListView lv = pnl.getBgView(12301);
			if (lv == null) {
				return;
			}
			if (lv.selection == null) {
				lv.setSelection(0);
			}

			//分级列表中的列
			for (int i = 0; i < lv.size(); i++) {
				Cache lvi = (Cache) lv.getItem(i);
				if (lvi == null) {
					continue;
				}
				//分级列表中的列
				BagState selStar = null;
				int idx = i;
				BagState modelTmp = null;
				if (model.items != null && !model.items.isEmpty()) {
					if (!ListUtil.isOutOfRange(idx, model.items)) {
						modelTmp = (BagState) model.items.elementAt(idx);
					}
				}
				selStar = modelTmp;
				lvi.setValue(selStar);

				//道具名称
				tv = (TextView) lvi.getChild(12303);
				if (tv != null) {
					String tmp = "";
					if (selStar != null && selStar.item != null) {
						tmp = selStar.item.getName();
					}
					tv.setText(tmp);
				}

				//道具等级
				tv = (TextView) lvi.getChild(12304);
				if (tv != null) {
					String tmp = "";
					if (selStar != null && selStar.item != null) {
						tmp = ConstantTables.buildingCountryName(selStar.item.getLevel());
					}
					tv.setText(tmp);
				}
			}
			//当前选择道具
			ButtonView bv = (ButtonView) pnl.getChildById(12305);
			if (bv != null) {
				BagState selStar = null;
				if (lv.selection != null && (selStar = (BagState) lv.selection.last()) != null && selStar.item != null) {
					bv.setIcon(IconRef.fromCode(selStar.item.getCode(), false));
				}
				bv.setVisible((selStar != null));
			}

			//装备位置选中文字
			tv = (TextView) pnl.getChildById(12308);
			if (tv != null) {
				String str = "";
				if (model != null) {
					Vector data = model.getItems();
					// An out-of-range selectedIndex shows an empty string; the entries of getItems
					// are read as strings.
					str = (ListUtil.isOutOfRange(model.selectedIndex, data) ? "" : (String) data.elementAt(model.selectedIndex));
				}
				tv.setText(str);
			}
		} catch (Exception e) {
			//刷新失败时忽略
		}
	}

	/**
	 * 玩家背包
	 */
	public static void openBagPanel() {
		ScreenPanel pnl = ScreenPanel.loadScene(124);
		PageNavigator cb = PageNavigator.create(pnl);
		Cache lv = pnl.getBgView(12401);
		if (lv == null) {
			return;
		}

		cb.setPageSize(lv.size());
		cb.setTabs(new JSlot());//玩家背包
		pnl.session = ActionHandler.getInstance();
		pnl.center();
		if (!cb.updatePage()) {
			return;
		}
		ScreenPanel.push(pnl);
	}

	/**
	 * 玩家背包刷新
	 * @param pnl
	 */
	public static void refreshJSlots(ScreenPanel pnl) {
		if (pnl == null) {
			return;
		}
		try {
			PageNavigator cb = pnl.getCbData();
			if (cb == null) {
				return;
			}
			JSlot model = cb.getJSlot();
			if (model == null) {
				return;
			}
			TextView tv = null;
			ListView lv = pnl.getBgView(12401);
			if (lv == null) {
				return;
			}
			if (lv.selection == null) {
				lv.setSelection(0);
			}

			//分级列表中的列
			for (int i = 0; i < lv.size(); i++) {
				Cache lvi = (Cache) lv.getItem(i);
				if (lvi == null) {
					continue;
				}
				//分级列表中的列
				JSlot selStar = model.slotAt(i);
				lvi.setValue(selStar);

				//道具名称
				tv = (TextView) lvi.getChild(12403);
				if (tv != null) {
					String tmpString = "";
					if (selStar != null && selStar.item != null) {
						tmpString = selStar.item.name;
					}
					tv.setText(tmpString);
				}

				//道具等级
				tv = (TextView) lvi.getChild(12404);
				if (tv != null) {
					String tmpString = "";
					if (selStar != null && selStar.item != null) {
						tmpString = Localizer.format(StringTable.getString(177), selStar.item.requiredLevel + "");
					}
					tv.setText(tmpString);
				}
			}
			//当前选择道具
			ButtonView bv = (ButtonView) pnl.getChildById(12405);
			if (bv != null) {
				// Hidden first and shown only when the selected slot holds an item.
				bv.setVisible(false);
				JSlot selStar = null;
				if (lv.selection != null && (selStar = (JSlot) lv.selection.last()) != null && selStar.item != null) {
					bv.setIcon(Player.iconOf(GameState.localPlayer, selStar.item));
					bv.setVisible(true);
				}
			}

			//道具信息
			tv = (TextView) pnl.getChildById(12408);
			if (tv != null) {
				tv.setText((model != null ? model.getSummary() : ""));
			}
		} catch (Exception e) {
			//刷新失败时忽略
		}
	}

	/**
	 * 商店
	 */
	public static void openShopPanel() {
		GameObject player = GameState.localPlayer;
		if (player == null) {
			return;
		}
		ScreenPanel pnl = ScreenPanel.loadScene(125);
		PageNavigator cb = PageNavigator.create(pnl);
		cb.data = new Vector();
		//显示
		Cache lv = pnl.getBgView(12501);
		if (lv == null) {
			return;
		}
		cb.setPageSize(lv.size());

		BuffHandler dataMgr = new BuffHandler();
		// The level is read once when the shop opens.
		dataMgr.level = player.getLevel();
		cb.setDialog(dataMgr);
		pnl.session = ActionHandler.getInstance();
		pnl.center();
		// The shop opens when the page builds or a target is set; it is skipped only when both
		// fail.
		if (!cb.updatePage() && dataMgr.target == null) {
			return;
		}
		ScreenPanel.push(pnl);
	}
}
