package unnamed;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class ScreenPanel {
	private final static int $PROGRESS = 8206;
	private final static int $UNITBAR_NAME = 8203;
	private final static int $UNITBAR_LEVEL = 8204;

	private final static int $OPTIONBAR_NAME = 8104;
	private final static int $GUIDEDETAIL_VALUE = 8105;
	private final static int $GUIDEDETAIL_BUTTON = 8110;
	private final static int $GUIDEDETAIL_TITLE = 8108;
	private final static int $GUIDELIST_TITLE = 8103;
	private final static int $GUIDEBOOK_TITLIST = 8102;

	private final static int $SKILLTREE_CHILDLIST = 20209;
	private final static int $ACCTREE_CHILDLIST = 20408;

    private final static int $IMAGEVIEW_NORMOR = 30000;
    
    private final static int $MONSTER_BACKGROUND = 8201;
    
    private final static int $PHOTOPANEL_ICON = 8608;
	private final static int $PHOTOPANEL_AGREE = 11031;
	private final static int $PHOTOPANEL_DISAGREE = 11032;
	private final static int $PHOTOPANEL_GREETING = 11033;
	private final static int $PHOTOPANEL_COMMENT = 11035;
	private final static int $PHOTOPANEL_TITLE = 8601;
	private final static int $PHOTOPANEL_PHOTOLIST = 8602;

	private final static int $MSGPANEL_TITLE = 8501;
	private final static int $MSGPANEL_NAME = 8503;
	
	private final static int $ROLESALE_FILTERJOB = 20403;
	private final static int $ROLESALE_FILTERSEX = 20405;
	private final static int $ROLESALE_FILTERSORT = 20407;
	
	private final static int $GUIDEBOOKPRO_GUIDELIST = 20302;
	private final static int $GUIDEBOOKPRO_GUIDETITLIST = 20301;
	private final static int $SALE_BONDPRICE = 20412;
	private final static int $SALE_BONDTHEME = 20411;
	private final static int $SALE_BONDTITLE = 20410;

	private final static int $OPTIONBAR_ZHGAOYING = 20207;
	private final static int $OPTIONBAR_OPTIONMEMOS = 20208;
	private final static int $SKILLLIST_ATTRNODENAME = 20203;
	private final static int $SKILLLIST_CONTENT = 20212;
	private final static int $SKILLLIST_BTNLEARN = 20211;

	private final static int $TABITEM_FIRSTNAME = 3;
	
	private static int[][] Identifiers = {
		{10030,10070, 10071},
		{10031,10068, 10069},
		{10032,10073, 10074},
		{10037,10075, 10076},
		{10038,10077},
		{10039,10078},
		{10040,10079,10080}
	};
	static String[] optionTitles = ScreenPanel.titleTable;
	short kind = -1;
	private static Vector container = new Vector();
	private Cache layout;
	private Hashtable attributes;
	private ScreenPanel parent;
	private ScreenPanel parent2;
	private Tile widget;
	private ActionHandler2 session;
	private Object data;
	private static final Hashtable panelTable = new Hashtable<>();
	private Cache rootView;
	private static short panelSerial = 0;

	/**
	 * Refreshing binds photos to the existing rows by index and removes rows beyond the album, so
	 * the row count can only shrink. Without refreshing, only the focus, icon and counters are
	 * updated. Any exception is swallowed, leaving whatever was set before the failure.
	 */
	public static void updatePhotoAlbum(ScreenPanel cd, boolean refresh) {
		if (cd == null)
			return;
		try {
			PageNavigator cb;
			if ((cb = cd.getCbData()) == null)
				return;
			Vector photos = (Vector) cb.data;
			ListView photoList;
			if ((photoList = cd.getBgView($PHOTOPANEL_PHOTOLIST)) == null)
				return;
			if (refresh) {
				GameObject owner = cb.getSource();
				TextView title;
				if ((title = (TextView) cd.getChildById($PHOTOPANEL_TITLE)) != null) {
					String text = Localizer.format("%U фото", owner.getName());
					if (owner.getId() == GameState.getPlayerId()) {
						text = "我的相册";
					}
					title.setText(text);
				}
				for (int i = 0; i < photoList.getChildCount(); i++) {
					Tile item = photoList.getChildAt(i);
					if (ListUtil.outOfRange(i, photos)) {
						item.setVisible(false);
					} else {
						item.setData(photos.elementAt(i));
					}
				}
				// drop the items left without a photo
				for (int i = photoList.getChildCount() - 1; i >= 0; i--) {
					Tile item;
					if (!(item = photoList.getChildAt(i)).isVisible()) {
						photoList.removeChild(item, false);
					}
				}
			}
			// The icon needs a focused photo. With no rows left, image stays null.
			if (photoList.focusedItem == null)
				photoList.select(0);
			Image image = null;
			if (photoList.focusedItem != null) {
				image = ((Photo) photoList.focusedItem.getData()).image;
			}
			ButtonView icon;
			if ((icon = (ButtonView) cd.getChildById($PHOTOPANEL_ICON)) != null) {
				icon.setImage(Localizer.scaleImage(image, icon.getWidth(), icon.getHeight(), true));
			}
			updatePhotoCommentInfo(cd);
		} catch (Exception e) {
		}
	}

    // shows the like, dislike, greeting and comment counters of the current photo
    private static void updatePhotoCommentInfo(ScreenPanel cd) {
    	if(cd == null)
    		return;
    	PageNavigator cb1 = (PageNavigator)cd.data;
    	if(cb1 == null)
    		return;
    	// With no photo attached, the counters keep their previous values.
    	Photo bt = cb1.getPageChangeListener();
    	if(bt == null)
    		return;
		int agrees = bt.getLikes();
		int disagrees = bt.getDislikes();
		int HELP_Greetings = bt.getGreetings();
		int commentCnt = bt.getComments();

		CheckBoxView btnList = null;
		if ((btnList = (CheckBoxView)cd.getChildById($PHOTOPANEL_AGREE)) != null) {
			btnList.setCount(agrees);
		}
		if ((btnList = (CheckBoxView)cd.getChildById($PHOTOPANEL_DISAGREE)) != null) {
			btnList.setCount(disagrees);
		}
		if ((btnList = (CheckBoxView)cd.getChildById($PHOTOPANEL_GREETING)) != null) {
			btnList.setCount(HELP_Greetings);
		}
		if ((btnList = (CheckBoxView)cd.getChildById($PHOTOPANEL_COMMENT)) != null) {
			btnList.setCount(commentCnt);
		}
	}

    public static void createRoleView(GameObject pa, Photo bt, ScreenPanel parent) {
    	if(bt == null)
    		return;
    	Photo.fetchPhotoData(bt);
		ScreenPanel cd = loadScene(85);
		PageNavigator cb1 = new PageNavigator(cd);
		cb1.setPageChangeListener(bt);
		cb1.setSource(pa);
		cd.parent = parent;
		cd.session = ActionHandler.getInstance();
		cd.center();

		// Reads the navigator back through cd.data. The title image and name stay unset if it or
		// its photo is absent.
		if (cd != null) {
			try {
				PageNavigator cbm;
				Photo bt1;
				if ((cbm = (PageNavigator)cd.data) != null && (bt1 = cbm.getPageChangeListener()) != null) {
					ButtonView img_tmp = null;
					if ((img_tmp = (ButtonView)cd.getChildById($MSGPANEL_TITLE)) != null) {
						img_tmp.setImage(Localizer.scaleImage(bt1.image, img_tmp.getWidth(), img_tmp.getHeight(), true));
					}
					TextView txt = null;
					if ((txt = (TextView)cd.getChildById($MSGPANEL_NAME)) != null) {
						txt.setText(bt1.getInfoText());
					}
				}
			} catch (Exception e) {
			}
		}

		push(cd);
	}
    
    public static void openMonsterBook() {
		ScreenPanel cd = loadScene(82);
		PageNavigator cb = new PageNavigator(cd);
		cd.session = ActionHandler.getInstance();
		cd.center();
		ListView bg = null;
		// updateMonsterList reads this popup back as layer 0 of the layout.
		cd.layout.addLayer(new AudioUtil(AudioUtil.STYLE_DEFAULT, 2, true));
		// A recordCount of 1 gives the plain title "怪物图鉴". Any other value adds the completed
		// suffix.
		cb.recordCount = 1;
		// Without the background list the book is never pushed, so nothing opens.
		if((bg = cd.getBgView($MONSTER_BACKGROUND)) == null)
			return;
		// One page holds exactly as many units as there are visible rows.
		cb.setPageSize(bg.getChildCount());
		cb.updatePage();
		push(cd);
    }
    
    public static void showMonsterDetail(ScreenPanel cd){
    	updateMonsterList(cd, null, false);
    }
    public static void showMonsterList(ScreenPanel cd, Vector src) {
    	updateMonsterList(cd, src, true);
    }
    /**
     * A full update rewrites the rows, the progress figure and the title, then returns. A detail
     * update only shows or hides the popup for the focused unit.
     */
    private static void updateMonsterList(ScreenPanel cd, Vector src, boolean isFullUpdate) {
		if (cd == null)
			return;
		try{
		PageNavigator cb = null;
		if ((cb = (PageNavigator)cd.data) == null)
			return;
		ListView bg = null;
		if ((bg = cd.getBgView($MONSTER_BACKGROUND)) == null)
			return;
		if(bg.focusedItem == null)
			bg.select(0);
		if (isFullUpdate) {
			TextView txt_tmp = null;
			for (int i = 0; i < bg.getChildCount(); ++i) {
				GameObject unit = null;
				if(!ListUtil.outOfRange(i, src))
					unit = (GameObject)src.elementAt(i);
				Cache btnList = null;
				if((btnList = (Cache)bg.getChildAt(i)) != null) {
					btnList.setData(unit);
					if ((txt_tmp = (TextView)btnList.findById($UNITBAR_NAME)) != null) //怪物编号.怪物名称
						txt_tmp.setText(unit != null ? unit.number + ".   " + (unit.getId() > 0 ? unit.getName() : "？？？") : "");
					if ((txt_tmp = (TextView)btnList.findById($UNITBAR_LEVEL)) != null) //level
						txt_tmp.setText(unit != null ? (unit.getId() > 0 ? unit.levelText : "？？？") : "");
				}
			}
			if ((txt_tmp = (TextView)cd.getChildById($PROGRESS)) != null) {
				int allPlayers = cb.requestType;
				int allOneStarPlayers = cb.status;
				int percent = 0;
				// Integer percentage of cb.status over cb.requestType. For example, 7 of 30 gives
				// 23%. A zero total shows 0%.
				if(allPlayers != 0)
					percent = allOneStarPlayers*100/allPlayers;
				txt_tmp.setText(percent + "%");
			}
			
			if ((txt_tmp = (TextView)cd.getChildById(8207)) != null) {
				txt_tmp.setText(cb.recordCount == 1?"怪物图鉴":"怪物图鉴(已完成)");
			}
		}
		if (isFullUpdate)
			return;
		AudioUtil cu= null;
		cu = (AudioUtil)cd.layout.getLayer(0);
		if(cu== null)
			return;
		GameObject ut;
		if ((ut = (GameObject)bg.focusedItem.getData()) != null && ut.hasDetail()) {
			String sk = Localizer.formatList("%U\n技能描述:%U", new String[]{ut.getSummary(), ut.getSkillDescription()});
			// Rows in the first half get a left-aligned popup. With 8 rows, focus indexes 0 to 3
			// are left and 4 to 7 are right.
			boolean leftAligned = bg.focusIndex < bg.getChildCount()/2;
			cu.show(sk, bg.focusedItem, leftAligned, 2);
			cu.setIcon(ut.icon, leftAligned?0:1);
			if(ut.icon != null) {
				cu.setMetric(1, ((Image)ut.icon).getWidth());
			}
			cu.setDuration(60);
			return;
		}
		// Reached when the focused unit is missing or has no detail.
		cu.hide();
		}catch (Exception e) {
		}
	}

	/**
	 * total is stored as recordCount, and the recordCount argument as requestType.
	 */
	public static void openGuideList(Vector data1, int total, int recordCount) {
		ScreenPanel panel = null;
		panel = loadScene(203);
		PageNavigator pageNav = PageNavigator.create(panel);
		pageNav.data = data1;
		pageNav.recordCount = total;
		pageNav.requestType = recordCount;
		panel.session = ActionHandler.getInstance();
		panel.center();
		fillGuideEntries(panel);
		push(panel);
	}

	/**
	 * Rebuilds the title list from scratch on every call. Focus and scroll are saved first and
	 * reapplied afterwards.
	 */
	public static void fillGuideEntries(ScreenPanel cd) {
		if (cd == null)
			return;
		try {
			PageNavigator cb = null;
			if ((cb = cd.getCbData()) == null)
				return;
			Vector src = (Vector) cb.data;
			GameObject iGuidetype = null;
			ListView guidetitList = null;
			ListView guideList = null;
			if((guidetitList = cd.getBgView($GUIDEBOOKPRO_GUIDETITLIST)) == null)
				return;
			if((guideList = cd.getBgView($GUIDEBOOKPRO_GUIDELIST)) == null)
				return;			
			int subList = guidetitList.focusIndex;
			// Must be read before removeAllChildren, which resets the list.
			int lastHoriScroll = guidetitList.getScroller() != null ? guidetitList.getScroller().getPosition():0;
			guidetitList.removeAllChildren();

			int i;
			Cache ly = null;
			ButtonView btn = null;
			
			for (  i = 0; i < src.size(); i++) {
				if(ListUtil.outOfRange(i, src))
					iGuidetype = null;
				else
					iGuidetype = (GameObject) src.elementAt(i);
				// Each entry is a copy of guideList. guideList itself acts as the template and is
				// never cleared.
				ly = (Cache)guideList.duplicate();
				guidetitList.addChild(ly);
				ly.setData(iGuidetype);

//图标
				if((btn = (ButtonView)ly.findById($IMAGEVIEW_NORMOR)) != null) {
					btn.selected = false;//未选择 normal
				}				
				fillPlayerRow(ly, iGuidetype, 6);
			}
			guidetitList.relayout();
			if(guidetitList.focusedItem == null)
				guidetitList.select(0);
			else {
				guidetitList.setFocusIndex(subList);
				// Scrolls back by the position saved before the rebuild.
				guidetitList.scrollBy(0,-lastHoriScroll);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Scene 65 is kept in parent2. Its child 6501 serves as the portrait popup in
	 * updateRoleSaleInfo.
	 */
	public static void openRoleSaleScreen() {
		ScreenPanel cd;
		PageNavigator cb = PageNavigator.create(cd = loadScene(204));
		ListView bg = null;
		if((bg = cd.getBgView($ACCTREE_CHILDLIST)) == null)
			return;
		cb.setPageSize(bg.getChildCount());
		cb.setLoader(new GameObject());
		ScreenPanel root = loadScene(65);
		cd.parent2 = root;
		cd.setFlag(true, 64);
		boolean full = false;
		// When the first page is empty, only a warning is shown and the screen is not pushed.
		if (!(full = cb.updatePage())) {
			openWarnDialog("暂无角色挂售");
			return;
		}
		cd.center();
		cd.session = ActionHandler.getInstance();
		updateRoleSaleInfo(cd, true);
		push(cd);
	}

	/**
	 * With required set, the filters show their placeholder labels and only the focus is ensured.
	 * Otherwise the loader's filters and one unit per row are shown.
	 */
	public static void updateRoleSaleInfo(ScreenPanel cd, boolean required) {
		if (cd == null)
			return;
		try {
			PageNavigator cb = null;
			if ((cb = cd.getCbData()) == null)
				return;
			GameObject loader = null;
			if ((loader = cb.getLoader()) == null)
				return;
			TextView txt_tmp = null;
			if ((txt_tmp = (TextView)cd.getChildById($ROLESALE_FILTERJOB)) != null) {
				txt_tmp.setText(required?"职业":loader.getJobName());
			}
			if ((txt_tmp = (TextView)cd.getChildById($ROLESALE_FILTERSEX)) != null) {
				txt_tmp.setText(required?"性别":loader.getGenderName());
			}
			if ((txt_tmp = (TextView)cd.getChildById($ROLESALE_FILTERSORT)) != null) {
				txt_tmp.setText(required?"排序":GameObject.sortName((int)loader.sortOrder));
			}
			
			ListView bg = null;
			if ((bg = cd.getBgView($ACCTREE_CHILDLIST)) == null)
				return;
			if(bg.focusedItem == null)
				bg.select(0);
			if(required)
				return;
			
			String souseacutePro = null;
			String heiheiStr = null;
			CheckBoxView btnList_tmp = null;

			GameObject sp = null;
			Cache ly;
			for (int i = 0; i < bg.getChildCount(); ++i) {
				if((ly = (Cache)bg.getChildAt(i)) != null) {
					sp = loader.getItem(i);
					ly.setData(sp);
					// Empty rows get empty level and style text.
					heiheiStr = souseacutePro = "";
					if(sp != null) {
						String tmpString = Localizer.format(StringTable.getString(0xB1), new StringBuffer().append(sp.getLevel()).append("").toString());
						heiheiStr = tmpString;	
						souseacutePro = ConstantTables.styleName(sp.getStyle());
					}
					if((txt_tmp = (TextView)ly.findById($SALE_BONDTITLE)) != null)
						txt_tmp.setText(sp != null ? new StringBuffer().append(sp.getName()).append("(").append(heiheiStr)
								.append(souseacutePro).append(")").toString() : "");
					
					if((txt_tmp = (TextView)ly.findById($SALE_BONDTHEME)) != null)
						txt_tmp.setText(sp != null ? new StringBuffer().append(sp.theme).append("").toString() : "");

					// The price is visible only on rows holding a unit.
					if((btnList_tmp = (CheckBoxView)ly.findById($SALE_BONDPRICE)) != null) {
						btnList_tmp.setVisible(true);
						if(sp == null) {
							btnList_tmp.setVisible(false);
						}
					}
				}
			}
			Player tt = GameState.player;
			updateStats(cd, tt, false);
			// A separate try, so a failure in the popup does not stop the portrait update below.
			try{
				ScreenPanel cd1 = cd.parent2;
				if(cd1 != null) {
					// The popup is always detached. It is re-added only when the focused row holds
					// a unit, so otherwise it stays hidden.
					Cache panel1 = (Cache) cd1.getChildById(6501);
					cd1.layout.removeChild(panel1, false);
					ListView bg1 = null;
					Tile alistrow = null;
					GameObject sp1;
					if (panel1 != null && (bg1 = cd.getBgView($ACCTREE_CHILDLIST)) != null 
							&& (sp1 = ((GameObject)(alistrow = bg1.focusedItem).getData())) != null ) {
						// Example with a row at y 100 and height 30, and a popup of height 80. In
						// the lower half the popup goes to 100 - 80 + 30 - 20 = 30. In the upper
						// half it goes to 120.
						panel1.setPosition(8, bg1.focusIndex >= bg1.getChildCount()/2 ?//对称布局，即：前半部分向上依附布局，后半部分即向下依附
								alistrow.getY() - panel1.getHeight() + alistrow.getHeight() - 20
								: alistrow.getY() + 20);
						ButtonView pheiBtn = null;
						if((pheiBtn = (ButtonView)panel1.findById($IMAGEVIEW_NORMOR)) != null) {
							 if (sp1 != null) {
								 pheiBtn.setImage(sp1.portrait);
							 }
							 pheiBtn.setVisible(sp1 != null);
						 }
						
						cd1.layout.addChild(panel1);
						cd1.layout.relayout();
					}
				}
			}catch(Exception ex) {}
			GameObject sp2 = (GameObject)bg.focusedItem.getData();
			ButtonView btn = null;
			if(cd != null && (btn = (ButtonView)cd.getChildById($IMAGEVIEW_NORMOR)) != null) {
				 if (sp2 != null) {
					 btn.setImage(sp2.portrait);
				 }
				 btn.setVisible(sp2 != null);
			}
		}catch (Exception ex) {
		}
	}
	public static void openSkillList() {
		ScreenPanel cd;
		PageNavigator cb = PageNavigator.create(cd = loadScene(202));
		ListView bg = null;
		if((bg = cd.getBgView($SKILLTREE_CHILDLIST)) == null)
			return;
		cb.setPageSize(bg.getChildCount());
		TechNode skillList = TechNode.fetchTree();
		if (skillList == null)
			return;
		cb.setAdapter(skillList);
		cb.updatePage();
		cd.center();
		cd.session = ActionHandler.getInstance();
		push(cd);		
	}	
	
	public static void updateSkillInfo(ScreenPanel cd) {
		if (cd == null)
			return;
		try {
			PageNavigator cb = null;
			if ((cb = cd.getCbData()) == null)
				return;			
			TechNode root = null;
			if ((root = cb.getAdapter()) == null)
				return;
			TextView txt_tmp = null;
			
			if ((txt_tmp = (TextView)cd.getChildById($SKILLLIST_ATTRNODENAME)) != null) {
				txt_tmp.setText(root.getSubName(root.selectedIndex));
			}			
			if ((txt_tmp = (TextView)cd.getChildById(20205)) != null) {
				final byte sub = root.selectedSub;
				TechNode subNode = root.getSub(sub);				
				// Shows "无" when the sub has no names or the selected index lies outside them.
				txt_tmp.setText((subNode.subNames != null) && (subNode.subNames.length > 0) ? ListUtil.outOfBounds(sub, subNode.subNames) ? "无" : subNode.subNames[sub] : "无");
			}
			if ((txt_tmp = (TextView)cd.getChildById($OPTIONBAR_ZHGAOYING)) != null) {
				txt_tmp.setText(root.getOptionName(0));
			}
			if ((txt_tmp = (TextView)cd.getChildById($OPTIONBAR_OPTIONMEMOS)) != null) {
				txt_tmp.setText(root.getOptionName(1));
			}
			
			ListView bg = null;
			if ((bg = cd.getBgView($SKILLTREE_CHILDLIST)) == null)
				return;
			if (bg.focusedItem == null)
				bg.select(0);						
			Cache btnList = null;
			for (int i = 0; i < bg.getChildCount(); ++i) {
				TechNode child = root.getChild(i);
				if((btnList = (Cache)bg.getChildAt(i)) != null) {
					btnList.setData(child);
					txt_tmp = null;
					if((txt_tmp = (TextView)btnList.findById($SKILLLIST_BTNLEARN)) != null) {
						// Both style bits are cleared first, so a reused row does not keep the
						// previous skill's state.
						txt_tmp.setStyle(16384, false);
						txt_tmp.setStyle(8192, false);
						if(child != null) {
							txt_tmp.applyStyle(child.childFlag, 16384);
							if(child.hasFlag(1)) {
								txt_tmp.applyPreset((byte) 6, 8192);
							}
						}
						txt_tmp.setText(child != null ? child.getChildOption(0) : "");
					}
					txt_tmp = null;
					if((txt_tmp = (TextView)btnList.findById($SKILLLIST_CONTENT)) != null) {
						txt_tmp.setText(child != null ? child.getChildOption(1) : "");
					}
				}
			}
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Setting kind to 1 makes fillStrategyMenu set the title and append the trailing back or leave
	 * row.
	 */
	public static void openStrategyMenu(byte category) {
		ScreenPanel cd = loadScene(81);
		PageNavigator cb = new PageNavigator(cd);
		cd.kind = 1;
		cd.session = ActionHandler.getInstance();
		cd.center();
//标题
		TextView txt_tmp = null;
		// If the title view is missing, the menu is neither filled nor shown.
		if((txt_tmp = (TextView)cd.getChildById(8101)) == null)
			return;
		TextView txt_name = (TextView)cd.getChildById(8106);
		TextView txt_level = (TextView)cd.getChildById(8107); 
		if(txt_name != null && txt_level != null) {
		Vector data = new Vector();
		String title = "攻略指南";
		txt_tmp.setText(title);
		txt_name.setText("标题");
		txt_level.setText("");
		Object[] tmp = TechNode.fetchList(0);
		data = (Vector)tmp[0];
		cb.recordCount = (Integer)tmp[1];
		// An empty list shows a warning instead of pushing the menu.
		if(data != null && data.size() > 0 ) {
			fillStrategyMenu(cd, data);
			push(cd);
		} else {
			openWarnDialog("暂时没有攻略！");
		}
		}
	}
	/**
	 * Rows come from DialogMenu and TechNode entries. Other non-null entries get an unchanged copy
	 * of the template row, and null entries are skipped.
	 */
	public static void fillStrategyMenu(ScreenPanel cd, Vector data) {
		if (cd == null)
			return;
		try {
			PageNavigator cb = null;
			if ((cb = (PageNavigator)cd.data) == null)
				return;
			
			short kind = cd.kind;
			TextView titleView = null;
			if (kind == 1 && (titleView = (TextView) cd.getChildById(8101)) != null) {
				String title = "攻略指南";
				String source;
				if(cb.data != null && cb.data instanceof String && !ListUtil.isEmpty(source = (String)cb.data)) {
					title = source;
				}
				titleView.setText(title);
			}
			
			ListView bg = null;
			if ((bg = cd.getBgView($GUIDEBOOK_TITLIST)) == null)
				return;

			Cache itemPro = (Cache) cd.getChildById($GUIDELIST_TITLE);
			if(itemPro == null)
				return;
			// The list is cleared even when data is empty. In that case no back row is added
			// either.
			bg.removeAllChildren();
			if(data != null && data.size() > 0) {
			TextView txt = null;
			Object temp = null;
			for (int i = 0; i < data.size(); ++i) {
				DialogMenu som = null;
				TechNode ginfo = null;
				temp = null;
				if(!ListUtil.outOfRange(i, data)) {
					temp = data.elementAt(i);
					if(temp != null &&temp instanceof DialogMenu)
						som = (DialogMenu)temp;
					 if(temp != null && temp instanceof TechNode)
						ginfo = (TechNode)temp;
				}
				if(temp != null) {
					Cache alistrow = null;
					alistrow = (Cache)itemPro.duplicate();
						alistrow.setData(temp);
						txt = null;
						if ((txt = (TextView)alistrow
								.findById($OPTIONBAR_NAME)) != null) {
							if(som != null) {
								txt.setBody(som.title);
							} else if(ginfo != null) {
								txt.setVisible(false);
							}
						}
						txt = null;
						if ((txt = (TextView)alistrow
								.findById($GUIDEDETAIL_VALUE)) != null) {
							if(som != null) {
								// Text is shown inline only when the entry has neither a link nor
								// choices. Otherwise the button marker appears instead.
								if (!som.hasLink() && !som.hasChoices()) {
									txt.setVisible(true);
									txt.setBody(som.text);
								} else
									txt.setVisible(false);
							} else if(ginfo != null) {
								txt.setVisible(false);
							}
						}
						txt = null;
						if ((txt = (TextView)alistrow
								.findById($GUIDEDETAIL_TITLE)) != null) {
							if(som != null) {
								txt.setVisible(false);
							} else if(ginfo != null) {
								txt.setBody(ginfo.name);
							}
						}
						txt = null;
						if ((txt = (TextView)alistrow
								.findById($GUIDEDETAIL_BUTTON)) != null) {
							if(som != null && (som.hasLink() || som.hasChoices())) {
								txt.setVisible(true);
							} else
								txt.setVisible(false);
						}
					bg.addChild(alistrow);
				}
			}
			// trailing row that leads back to the previous page or closes the guide
			if(kind == 1) {
				Cache alistrow = null;
				alistrow = (Cache)itemPro.duplicate();
				// The row carries recordCount. Its label is "返回上一页" unless recordCount is -1, in
				// which case it is "离开".
				alistrow.setData(new Integer(cb.recordCount));
				((TextView)alistrow.findById($OPTIONBAR_NAME)).setVisible(false);
				((TextView)alistrow.findById($GUIDEDETAIL_VALUE)).setVisible(false);
				txt = null;
				if ((txt = (TextView)alistrow
						.findById($GUIDEDETAIL_TITLE)) != null) {
					txt.setBody(cb.recordCount != -1?"返回上一页":"离开");
				}
				if ((txt = (TextView)alistrow
						.findById($GUIDEDETAIL_BUTTON)) != null) {
					txt.setVisible(false);
				}
				bg.addChild(alistrow);
			}
			}
			// Recentred because the row count may have changed the panel's size.
			cd.center();
			if(bg.focusedItem == null) {
				bg.select(0);
			}
		} catch (Exception e) {
		}		
	}	
	
    public static void openTabbedMenu() {
    	ScreenPanel cd = loadScene(66);
    	cd.session = ActionHandler.getInstance();
    	cd.center();
    	push(cd);
    	// Runs after push, so the menu is shown even if the update fails.
    	updateTabStates(cd, GameState.player);
    }
    /**
     * Only children of type 2 are treated as tabs. The child index i selects both the faction name
     * and the flag mask, so a child beyond those arrays throws, and the remaining tabs stay
     * unchanged.
     */
    public static void updateTabStates(ScreenPanel cd, Player chgBMS) {
    	if (cd == null || chgBMS == null)
    		return;
    	try {    		
    		ListView bg = null, inner = null;
    		if (null == (bg = cd.getBgView(1)))
    			return;
    		int s = bg.getChildCount();
    		for (int i = 0; i < s; ++i) {
    			if (null == (inner = (ListView)bg.getChildAt(i))) {
    				continue;
    			}
    			if (2 != inner.getType()) {
    				continue;
    			}
    			// 标题
    			TextView txt = null;
    			if (null != (txt = (TextView)inner.findById($TABITEM_FIRSTNAME))) {
    				txt.setText(StringTable.factionNames[i]);
    			}
    			if (null != (txt = (TextView)inner.findById(4))) {
    				// A tab is disabled once the player already has its flag.
    				if (chgBMS.hasFlag(StringTable.bitMasks[i])) {
    					txt.setEnabled(false);
    				} else {
    					txt.setEnabled(true);
    				}
    			}
    		}
    		
    	} catch (Exception e){
    	}
    }
    
}
