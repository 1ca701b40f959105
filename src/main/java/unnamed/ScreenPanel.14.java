package unnamed;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScreenPanel
{
    private static int[][] groupIds = 
    {
		{
			10030,
			10070,
			10071
		},
		{
			10031,
			10068,
			10069
		},
		{
			10032,
			10073,
			10074
		},
		{
			10037,
			10075,
			10076,
		},
		{
			10038,
			10077,
		},
		{
			10039,
			10078,
		},
		{
			10040,
			10079,
			10080,
		}
	};
	
    static  String[] labels   = optionTitles;
    
    short kind    = -1;

    private static Vector pending = new Vector();

    private Cache layout;
    
    private Hashtable properties;

    private ScreenPanel parent;
    
    private ScreenPanel parent2;

    private Vector children = new Vector();

    private Tile content;

	private ActionHandler2 session;

    private Object data;
	private final static Hashtable registry = new Hashtable();

    private Cache panel;
    private int count;
    private int offsetY;
    private int flags2;
    
    private static Tile current = null;
    private static short counter = 0;
		
	/**
	 * Runs the topmost panel's input once per frame in this order: press, move, release, hold,
	 * then the key code. A panel without a layout is flagged 2 and popped at the end without
	 * handling input. Input is only read while flag 2 is clear and flag 1 is set.
	 */
	public static void processInput() {
		ScreenPanel panel = null;
		if ((panel = currentPanel()) == null) {
			return;
		}
		if (panel.layout == null) {
			panel.setFlag(true, 2);
		} else if (panel.layout.needsLayout()) {
			panel.layout.doLayout();
		}
		if (!panel.hasFlag(2)
				&& panel.hasFlag(1)) {
			//检测手指按下
			if (panel.layout != null) {
				int px = MainCanvas.pointerX(MainCanvas.pressPointer);
				int py = MainCanvas.pointerY(MainCanvas.pressPointer);
				if (px != -1 && py != -1) 
				{
					// Every new press resets the scroll target, the scrollbar flag, both drag
					// totals and the hold lookup state (flag 32 and current).
					panel.panel = null;
					panel.setFlag(false , 4);
					Tile content = null;
					if ((content = panel.layout.tileAt(px, py)) != null) {
						if(content instanceof Cache){
							panel.panel = (Cache) content;
						}else if (content instanceof ScrollBar) {
							panel.panel = ((ScrollBar) content).getTarget();
							panel.setFlag(true,4);
						}	
					}
					panel.count = px;
					panel.offsetY = py;					
					panel.flags2 = 0;
					counter=0;
					
					panel.setFlag(false,32);
					current=null;
					// The press is marked handled by setting Integer.MIN_VALUE.
					MainCanvas.pressPointer = Integer.MIN_VALUE;
				}
			}
			//检测手指移动
			if(panel.layout!=null) {
				int px=MainCanvas.pointerX(MainCanvas.pointerMovedQueue);
				int py=MainCanvas.pointerY(MainCanvas.pointerMovedQueue); 
				if(px!=-1&&py!=-1) {				
					int z,t;
					// z is the Manhattan distance moved since the last sample, and t is the
					// vertical part kept for scrolling. For example, moving from (10,20) to
					// (13,16) gives t = -4 and z = 7.
					z = Math.abs(t = py - panel.offsetY) + Math.abs(px - panel.count);
					// flags2 only collects drag distance when the press hit a scroll target. On
					// release, below 30 counts as a tap and at most 10 counts as a scrollbar page
					// click.
					if(panel.panel != null)
						panel.flags2 += z;
					
					// counter adds up all movement since the press. Once it reaches 30,
					// clearPressed is called, so a drag is not also handled as a press.
					if((counter+=z)>=30)
						MainCanvas.clearPressed();
					
					panel.count = px;
					panel.offsetY = py;
					if(panel.panel!= null)
					{
						ScrollBar scroll=null;
						int track;
						// A drag over the thumb is scaled to the content range, using the bar
						// height minus 30 as the track. For example, height 130, range 500 and a
						// drag of 10 give 10*500/100 = 50. Integer division truncates, and the
						// track > 0 test avoids dividing by zero.
						if((scroll=panel.panel.getScrollBar())!=null && (track = scroll.getHeight()-30) > 0)
						{
							t = (t*scroll.getRange())/track;
						}
						// Flag 4 means the press landed on a scrollbar, where moving the thumb
						// down must scroll the content the other way.
						if(panel.hasFlag(4)) {
							t=-t;
						}
						panel.panel.scrollBy(0, t);
					}
					MainCanvas.pointerMovedQueue = Integer.MIN_VALUE;
				}
			}
			
			//检测手指弹起
			if (panel.layout!= null) 
			{
				int px = MainCanvas.pointerX(MainCanvas.releasePointer);
				int py = MainCanvas.pointerY(MainCanvas.releasePointer);
				if (px != -1 && py != -1) 
				{
					Effects.touchAt(px,py,1);
					panel.setFlag(true, 8);
					
					panel.content =panel.layout.clickTileAt(px, py);
					
					// A release on empty space goes first to parent2's layout. Otherwise a short
					// tap outside this layout on a flag-16 panel whose style is not 1 sends -7.
					if (panel.content == null) 
					{	//点击空白区域
						{
							Tile back=null;
							if (panel.parent2 != null &&
									panel.parent2.layout != null &&
									(back=panel.parent2.layout.clickTileAt(px, py)) != null)
							{
								panel.parent2.content = back;
								panel.parent2.notifyHandler(0);
							}
							else if(panel.flags2<30)
							{
								if(panel.hasFlag(16) 
										&& !ListUtil.contains(panel.layout.getX(), panel.layout.getY(), panel.layout.getWidth(), panel.layout.getHeight(), px, py)
										&& panel.getStyle() != 1)
								{
									panel.sendCommand(-7);
								}
								
							}
						}
					} 
					else if (panel.content instanceof ScrollBar)
					{
						// A scrollbar tap pages up or down, depending on which side of the thumb
						// was touched. It only does so if the finger moved at most 10.
						if(panel.flags2<=10)
						{
							ScrollBar cash=(ScrollBar)panel.content;
							Cache target;
							if ((target=cash.getTarget()) != null)
							{
								if(cash.isBefore(px, py))
									target.pageUp();
								else
									target.pageDown();
							}
						}
					}
					else if(panel.flags2<30)
					{
						showTarget(panel.content );
						
						// Tile id 998 sends -7, and every other tapped tile sends 53.
						if(panel.content.getId() == 998)
						{
							panel.sendCommand(-7);	
						}
						else
						{
							panel.sendCommand(53);
						}
					}
				}
			}
			
			if(MainCanvas.isPointerHeld())
			{
				int px = MainCanvas.pointerX(MainCanvas.pointerHeldQueue);
				int py = MainCanvas.pointerY(MainCanvas.pointerHeldQueue); 	
				if(px != -1 && py != -1)
				{
					// Flag 32 limits the held-tile lookup to once per press. The result stays in
					// the static current until the next press clears it.
					if(!panel.hasFlag(32)){
						current = panel.layout.heldTileAt(px, py);
						panel.setFlag(true, 32);
					}
					if (current != null) {
						panel.content = current;
						showTarget(current);
						panel.notifyHandler(0);
					}
				}
			}
			
			// The key code is forwarded every frame, even when it is 0, and then cleared so it is
			// handled once.
			panel.sendCommand(MainCanvas.keyCode);
	        MainCanvas.keyCode=0;		    
			
			// A release ends the gesture, so all pointer state is cleared.
			if(MainCanvas.releasePointer!=Integer.MIN_VALUE)
			{
				MainCanvas.clearPointers();
			}
		}
		// Popping happens after input, so a panel flagged 2 during this frame is removed now.
		if (panel.hasFlag(2)) 
		{
			pop(panel);
		}
	}

	/**
	 * Panels are drawn from bottom to top. A panel is skipped if any panel above it has style 1 or
	 * 3. The shade is drawn only under the bottom panel, and only when its style is 1.
	 */
	public static void drawAll(Graphics g) {
		int total = pending.size();
		for (int i = 0; i < total; i++) {
			ScreenPanel panel = null;
			if ((panel = (ScreenPanel) pending.elementAt(i)) != null) {
				// 上层有类型为1或3的面板时不绘制
				boolean flag = true;
				for (int j = i + 1; j < total; j++) {
					ScreenPanel pi = (ScreenPanel) pending.elementAt(j);
					int k = pi.getStyle();
					if (k == 1
							|| k == 3) {
						flag = false;
						break;
					}
				}
				if (flag) {
					if (i == 0
							&& panel.getStyle() == 1) {
						Effects.drawShade(g);
					}
					panel.paint(g);
				}
			}
		}
	}
    
    public static void refreshLabels(ScreenPanel panel)
    {
		if(panel == null)
			return;
		try
		{
			ListView button = (ListView) panel.findChild(8);
			if(button != null)				
			{
				if (button.selectedItem == null) 
				{
					Tile title = panel.findChild(5);
					if(title != null)
						button.setSelectedItem(title);
				}
			}
			
			TextView title = (TextView)panel.findChild(1);
			if(title != null)
			{
				title.setText(GameState.playerName);	
			}
			
			/*
			 * 显示账号--或隐藏
			 */
			title = (TextView)panel.findChild(3);
			if(title != null)
			{
				// An empty account is shown as asterisks.
				title.setText(ListUtil.hasText(GameState.account) ? GameState.account : "******");	
			}
			
			/*
			 * 自动登陆
			 */	
			TextView radio = (TextView)panel.findChild(2);
			if(radio != null)
			{
				// A control with an icon is treated as a checkbox. Without an icon, a check mark
				// text stands in for it.
				if(radio.getIcon()!=null)
				{
					radio.setChecked(GameState.autoLogin);
				}else
				{
					radio.setText(GameState.autoLogin ? "√" : "");
				}
			}
			
			title = (TextView)panel.findChild(6);
			if(title != null)
			{
				title.setText(Constants.serverName());	
			}
		}catch(Exception e)
		{
		}		
    }
    
    public static void refreshSlotItems(ScreenPanel panel) {
		if (panel == null) {
			return;
		}
		try {
			Tile btn = panel.findChild(2);
			if (btn != null) {
				if (MainCanvas.pageCount < 2) {
					btn.setVisible(false);
				} else {
					btn.setVisible(true);
				}
			}
			ListView list = panel.findList(6);
			if (list != null) {
				if (list.selectedItem == null) {
					list.setSelectedIndex(0);
				}
			}
			list = panel.findList(1);
			if (list == null) {
				return;
			}
			if (list.selectedItem == null) {
				list.setSelectedIndex(0);
			}
			// Positions are collected for four items at most. A list with more items throws here,
			// and the catch ends the method without setting positions or the role.
			int as[][] = new int[4][2];
			for (int i = 0; i < list.size(); i++) {
				ButtonView button;
				if ((button = (ButtonView) list.getItem(i)) != null) {
					as[i][0] = button.getCellX();
					as[i][1] = button.getCellY();

					GameObject item;
					// An empty slot clears the icon but leaves the button's enabled state as it
					// was.
					if ((item = MainCanvas.getPageItem(i)) == null) {
						button.setIcon((IconRef) null);
					} else {
						button.setIcon(item.getIconRef(false));
						button.setEnabled(true);
					}
				}
			}
			list.setItemPositions(as);

			GameObject role = MainCanvas.getPageItem(list.selectedIndex);
			showDeleteRole(panel, role);

		} catch (Exception ex) {
		}
	}

    public final static void showDeleteRole(ScreenPanel panel, GameObject role) {
		try {
			CounterWidget label;
			if ((label = (CounterWidget) panel.findChild(5)) == null) {
				return;
			}

			if (role == null) {
				label.setText("");
				return;
			}
			label.setText(GameObject.describe(role));

			TextView button;
			if ((button = (TextView) panel.findChild(4)) == null) {
				return;
			}

			if (role.hasState(4)) {
				button.setText("恢复删除");
			} else {
				button.setText("删除角色");
			}
		} catch (Exception ex) {
		}
	}

    public static void fillRoleDetail(ScreenPanel panel, GameObject role)
    {
		if(panel == null)
			return;
		if(role == null)
			return;
		try
		{
			panel.layout.setOwner(role);

			ListView lvw = (ListView)panel.findChild(2);
			if(lvw != null)
				lvw.setSelectedIndex(role.getPrimaryIndex());
			
			lvw = (ListView)panel.findChild(3);
			if(lvw != null)
				lvw.setSelectedIndex(role.getBaseType());
			
			lvw = (ListView)panel.findChild(4);
			if(lvw != null)
			{
				byte nNorm = role.getBaseType();
				for (int i = 0; i < lvw.size(); i++)
				{
					TextView opt = (TextView)lvw.getItem(i);
					// Option texts come from the base type and the row index. The row whose mapped
					// value equals the sub type becomes selected.
					byte origDir = ConstantTables.mapIndex(nNorm,i);
					opt.setText(ConstantTables.nameOf(origDir));
					if(origDir == role.getSubType())
						lvw.setSelectedItem(opt);
				}
			}
			
			lvw= (ListView)panel.findChild(5);
			if(lvw!=null)
			{
				lvw.setSelectedIndex(role.getAttributeIndex());		
			}
			
			CounterWidget point = (CounterWidget)panel.findChild(7);
			if(point != null)
			{
				point.setText(ConstantTables.describe(role.getSubType()));
			}
			// Stats and appearance are refreshed after the controls are filled and before the icon
			// is derived from the role.
			role.updateStats();
			role.updateAppearance();
			
			ButtonView btn = (ButtonView)panel.findChild(1);
			if(btn != null)
			{
				btn.setIcon(IconRef.derive(role.getIcon(),true));
			}
			
			lvw = (ListView)panel.findChild(8);
			if(lvw != null)
			{
				if(lvw.selectedItem == null)
					lvw.setSelectedIndex(0);
			}
		}catch(Exception ex)
		{
		}
    }
    
    public final static  void fillMessage(ScreenPanel panel,String message,boolean champion) 
    {
    	if(panel == null)
			return;
		try
		{
			if(champion)
			{
				CounterWidget speed = (CounterWidget)panel.findChild(1);				
				if(speed != null)
				{
					speed.setText(StringTable.progressText());
				}
				ButtonView icon = (ButtonView)panel.findChild(2);
				if(icon != null)
				{
					icon.setIcon(IconRef.loadingIcon());
				}
			}
			
			//显示信息
			TextView content = (TextView)panel.findChild(3);
			if(content != null)
			{
				content.setText(message);
			}			
		}catch(Exception ex)
		{
		}
    }

    /**
     * 将物品的信息显示到道具面板上
     * @param panel
     * @param inv_player
     * @param inv_item
     * @param nFromTrade
     */
    public static void fillItemDetail(ScreenPanel panel, Object inv_player, Object inv_item,boolean nFromTrade) {	
		// All three arguments must be non-null. Any missing child, failed cast or null reached
		// later aborts the rest silently through the catch.
		if(panel != null && inv_player != null && inv_item != null) {
			try
			{
				Cache itemCtn = (Cache)panel.findChild(501);
				itemCtn.scrollTo(0);
				ListView itemList = (ListView) panel.findChild(4);
				if(itemList != null)
				{
					itemList.setData(inv_item);
				}
				Tile count = panel.findChild(7);
				int mod_v = 0;
				if(count  != null)
				{
					mod_v = count.getExtent();
				}			
				itemCtn.place(count, false);
				if(nFromTrade)
					itemCtn.align(count,0);
				else
					itemCtn.place(count,false);
				panel.findChild(998);
				Item2 item = null;
				if(inv_item instanceof Item2)
					item = (Item2)inv_item;
				Player player = null;
				if(inv_player instanceof Player)
					player = (Player)inv_player;
				CounterWidget itDesc = (CounterWidget) panel.findChild(2);
				if(itDesc != null)
				{
					if(itemList != null)
					{
						if(itemList.layoutType[0] == 2)
						{
							// Outside trade, the description grows by the extent of tile 7 when
							// the list uses layout type 2.
							if(nFromTrade)
								itDesc.setExtent(itDesc.getExtent());
							else
								itDesc.setExtent(itDesc.getExtent()+mod_v);
						}
					}
					itDesc.setViewHeight(itDesc.getMaxHeight());
					String des = null;
					if(nFromTrade)
					{
						// The trade path needs a Player and an Item2. Any other type leaves player
						// or item null and ends in the catch.
						if(player.bag != null)
						{
							String prc = Inventory.priceText(player.bag, item.price);
							des = Item2.describe(item,prc,(byte)0);
							ButtonView playSprite = (ButtonView)panel.findChild(9);
							if(playSprite != null)
							{
								playSprite.setIcon(Player.previewIcon(player,item));
							}
						}						
					}
					else
					{
						des = item.getName(true);
						if(item.type != 17)
						{
							des += StringTable.get(64)+item.amount+"  "+ColorText.colorTag(2,2)+item.grade;
						}
						des += "\n"+item.getDescription(player, itDesc.getWidth()-14);
					}
					itDesc.setText(des);
					itDesc.refreshText();
				}
				// The selection and scroll offset are saved before the rebuild and restored after
				// the relayout. The content is shifted by the negative of the saved offset.
				int old_select = itemList.selectedIndex;
				int tmp = 0;
				if(itemList.getScrollBar() != null)
				{
					tmp = itemList.getScrollBar().getOffset();
				}
				itemList.rebuild();
				itemList.scrollTo(0);
				itemList.setSelectedIndex(old_select);
				panel.relayout();
				itemList.shiftContent(0, -tmp);
			} catch(Exception ex) {
			}
		}
    }
    
    // 邮件函数
    public static void openMailPanel(byte catalog)
    {
    	ScreenPanel panel = loadScene(43);
    	MailMessage info;
    	info  = new MailMessage();
		Packet response;        		
		// If the request or the reply fails, all five counts keep their defaults. The values are
		// read in counts order.
		if (NetClient.send(NetClient.createRequest())
			&& (response=NetClient.receive())!= null) 
		{
			info.counts[0]=ListUtil.toInt(response.readValue());
			info.counts[1]=ListUtil.toInt(response.readValue());
			info.counts[2]=ListUtil.toInt(response.readValue());
			info.counts[3]=ListUtil.toInt(response.readValue());
			info.counts[4]=ListUtil.toInt(response.readValue());
		}     			
        PageNavigator.create(panel).setIndexer(info);
        // kind must be 0 before fillMailMenu runs, since only kind 0 fills the menu.
        panel.kind=0;
        fillMailMenu(panel);
        panel.session=ActionHandler.getInstance();
        panel.relayout();
        show(panel);
		GameState.sendRequest(GameState.client,8192,false);
    }   

    // 绘制邮件菜单
    public static void fillMailMenu(ScreenPanel panel)
    {
		try {
			MailMessage mail = panel.getNavigator().getIndexer();
			short nIndex =panel.kind;
			
			TextView title;
			if ((title=(TextView)panel.findChild(6)) != null) {
				if (nIndex == 0) {
					title.setText("邮件系统");
				}

			}

			ListView list;
			if ((list = panel.findList(1)) == null) {
				return;
			}
			list.clear();
			TextView textView;
			if ((textView = (TextView)panel.findChild(2)) == null) {
				return;
			}
			Cache item;
			if ((item = (Cache)panel.findChild(3)) == null) {
				return;
			}
			if (nIndex == 0) {
				addLabelItem(list, textView, 55);
				addMenuItem(list, item, -1, 68, "写信", 11271);
				addMenuItem(list, item, -1, 56, "写信", 11272);
				addLabelItem(list, textView, 43);
				addMenuItem(list, item, mail.counts[0], 48, "Вид", 11273);
				addMenuItem(list, item, mail.counts[1], 46, "Вид", 11274);
				addMenuItem(list, item, mail.counts[2], 45, "Вид", 11275);
				addMenuItem(list, item, mail.counts[3], 47, "Вид", 11276);
				addLabelItem(list, textView, 70);
				addMenuItem(list, item, -1, 53, "Вид", 11277);
				addMenuItem(list, item, mail.counts[4], 49, "Вид", 11278);
			}
			list.setSelectedIndex(0);
			list.refresh();
		} catch (Exception ex) {
		}
	}
	private static void addLabelItem(ListView view, TextView view_list_row,
			int text) {
		TextView row = (TextView) view_list_row.copy();
		row.setText(StringTable.get(text));
		view.add(row);
	}
	private static void addMenuItem(ListView vw, Cache list_row_grey,
			int count, int btn_captionf, String des, int overlayCaptionf) {
		Cache row = (Cache) list_row_grey.copy();
		TextView optionButton = (TextView) row.findChild(4);
		optionButton.setText(StringTable.get(btn_captionf));
		TextView btn = (TextView) row.findChild(5);
		// The count is appended only when it is positive, so -1 marks rows without a count.
		if (count > 0) {
			des = des
					+ " "
					+ ColorText.colorize(
							"(" + count + ")",
							16776960);
		}
		btn.setRichText(des);
		row.setCommand(overlayCaptionf);
		vw.add(row);
	}
    /**
     * @param nReplyId
     * @param nTitleId
     * @param nCardId
     * @param from
     */
    public static void openComposeScreen(byte nReplyId,int nTitleId,String nCardId,ScreenPanel from)
    {     
    	ScreenPanel panel=loadScene(44);
    	panel.kind=0;
    	panel.parent=from;
    	PageNavigator assist=new PageNavigator(panel);
    	// from must be non-null and have a navigator, because its indexer is shared here.
    	assist.setIndexer(from.getNavigator().getIndexer());
    	assist.catalog=nTitleId;
        panel.session=ActionHandler.getInstance();
        panel.relayout();
        TextView vw=(TextView)panel.findChild(1);
        if(vw!=null)
        {
        	 vw.setText(nCardId);
        }
        
        //邮件标题名称
         vw=(TextView)panel.findChild(8);
         Cache item=(Cache)panel.findChild(10);
        if(vw!=null)
        {
        	vw.setText("邮件标题");
        }
        Tile header=panel.findChild(9);
		Tile right1=panel.findChild(15);
		Tile right2=panel.findChild(16);
		// System mail hides header and right2. Otherwise right1 is hidden, plus header when
		// attachments are allowed or right2 when they are not.
		if(MailMessage.isSystemMail(nTitleId))
		{
			if(header != null)
			{
				header.setVisible(false);
			}
			if(right2 != null)
			{
				right2.setVisible(false);
			}
		}else
		{
			if(right1!=null)
			{
				right1.setVisible(false);
			}
			if(MailMessage.allowsAttachment(nTitleId))
			{
				if(header != null)
				{
					header.setVisible(false);
				}
			}else
			{
				if(right2 != null)
				{
					right2.setVisible(false);
				}
			}			
		}

		if (item == null) {
			return;
		}

		ListView list;
		if ((list = panel.findList(2)) == null) {
			return;
		}
		list.setRowTemplate(item);
		assist.setTotal(list.size());
		// The panel is shown only when the list has items. Otherwise a notice is shown instead.
		if (assist.hasItems()) {
			show(panel);
		} else {
			showNotice(nCardId, "Отсутствие сообщений в почтовом ящике!",
					(true));
		}
    }

    public static void fillAttachmentRows(ScreenPanel panel,Vector msgs)
    {
		ListView list;
		if ((list = panel.findList(2)) == null) {
			return;
		}

		if (list.selectedItem == null) {
			list.setSelectedIndex(0);
		}
		MailMessage mail = null;
		for (int i = 0; i < list.size(); i++) {
			// Rows past the end of msgs get null data and empty texts.
			if (ListUtil.outOfRange(i, msgs)) {
				mail = null;
			} else {
				mail = (MailMessage) msgs.elementAt(i);
			}
			Cache row;
			if ((row = (Cache) list.getItem(i)) != null) {
				row.setData(mail);
				TextView tbx;
				if ((tbx = (TextView) row.findChild(6)) != null) {
					tbx.setText(mail != null ? mail.title : "");
				}

				if ((tbx = (TextView) row.findChild(7)) != null) {
					tbx.setText(mail != null ? mail.getSummary() : "");
				}
			}
		}
    }
    /**
     * @param notice
     */
    public static void openNotice(String notice,byte _nCatalogIndex)
    {
    	ScreenPanel panel=loadScene(54);
        panel.session=ActionHandler.getInstance();
        panel.relayout();
    	MailMessage info;
    	info  = new MailMessage();
    	info.catalog=_nCatalogIndex;
    	info.setContent(notice);
        PageNavigator.create(panel).setIndexer(info);
        fillNotice(panel);
        show(panel);
    }
}
