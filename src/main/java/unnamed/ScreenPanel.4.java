package unnamed;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static builders and refreshers for scene-based panels. The refresh methods cast data to a
 * PageNavigator and return silently when it, the panel or a needed child view is missing. Most
 * bodies catch and discard every exception, so a failure partway through leaves the remaining
 * views as they were.
 */
public final class ScreenPanel
{

    private static int groupIds[][]={{10030,10070,10071},{10031,10068,10069},{10032,10073,10074},{10037,10075,10076},
            {10038,10077},{10039,10078},{10040,10079,10080}};

    /**
     * This shares the same array as labels, so a write through either name is seen through both.
     */
    static String optionTitles[]=ScreenPanel.labels;

    private int flags=0;

    short kind=-1;

    private Hashtable properties;

    private static Vector pending=new Vector();

    private Cache cache;

    private ScreenPanel parent;

    private int state;

    private Object data;

    private ActionHandler2 session;

    private static Tile current=null;

    private static short counter=0;

    public static void openTradeList(int type, Vector entries, boolean append)
    {
    	ScreenPanel panel = loadScene(153);	
        PageNavigator nav = PageNavigator.create(panel);
        
        // type is narrowed to a byte before it is stored in the short field, so values outside
        // -128..127 wrap: 200 stores -56. The checks below use the original int.
        panel.kind = (byte)type;
        panel.session = MenuScreens.getInstance();
        panel.center();
        
        // Flag 1024 is only ever set here, never cleared. It is read back through hasFlag(1024)
        // when items are collected.
        if(append)
            panel.setFlag(append, 1024);
        
        ListView bgView = panel.getBgView(15301);
        if(bgView == null){
            return;
        }
        
        // The page size is the number of rows the list view holds.
        nav.setPageSize(bgView.size());
        TextView headerText = (TextView)panel.getChildById(15303);
             	            
        // Only types 60 and 106 give the navigator its entries and header. Any other type opens
        // with the navigator's existing contents. refreshTradeList below loads entries whatever
        // the type.
        if (type == 60 || type == 106){
            if (headerText != null){
            	headerText.setText("\u041e\u0431\u043c\u0435\u043d - \u043f\u0440\u0438\u043e\u0431\u0440\u0435\u0442\u0435\u043d\u0438\u0435 \u0442\u043e\u0432\u0430\u0440\u043e\u0432 \u0421\u043f\u0438\u0441\u043e\u043a");
            }
                nav.setAllItems(entries);
                nav.setFlag(true, 2);
        }
        
        // A true flag only refreshes the navigator; the slot and skill filling runs only when
        // refreshTrade passes false.
        applyTrade(panel, null, true);
        push(panel);
        
    }

    public static void refreshTradeList(ScreenPanel panel, int type, Vector entries){
    	
        if(panel == null){
            return;
        }
        
        // This expects the navigator that the open call created to be reachable through
        // panel.data.
        PageNavigator nav = (PageNavigator)panel.data;
        if(nav == null){
        	return;
        }
        
        ListView bgView = panel.getBgView(15301);
        
        if(bgView == null){
            return;
        }
        
        nav.setPageSize(bgView.size());

    	TextView headerText = (TextView)panel.getChildById(15303);
       	
	        if (headerText != null){
	        	headerText.setText("\u041e\u0431\u043c\u0435\u043d - \u043f\u0440\u0438\u043e\u0431\u0440\u0435\u0442\u0435\u043d\u0438\u0435 \u0442\u043e\u0432\u0430\u0440\u043e\u0432 \u0421\u043f\u0438\u0441\u043e\u043a");
	        }
	        
        	nav.setAllItems(entries);
             nav.setFlag(true, 2);
      
        applyTrade(panel, null, true);
    }

    public static void refreshTrade(ScreenPanel panel, Vector data)
    {
        applyTrade(panel, data, false);
    }

    /**
     * specialMode true means refresh the navigator only. false means fill the 15301 slots from
     * data and then the player's skill section.
     */
    private static void applyTrade(ScreenPanel panel, Vector data, boolean specialMode){
        if(panel == null)
            return;
        try{
        	
            PageNavigator nav = (PageNavigator)panel.data;
            if(nav == null)
                return;
            
            if(specialMode)
            {
                nav.refresh();
                return;
            }
            
            ListView bgView = panel.getBgView(15301);
            
            fillTeamSlots(bgView, data);
            
            Player player = GameState.player;
            fillSkillSection(panel, player, false);
        }
        catch(Exception exception){
        }
    }

    public static void openBuyList(byte kind, int itemPrice, Object obj, ScreenPanel panel){
        ScreenPanel _panel=loadScene(151);
        PageNavigator pageNav=new PageNavigator(_panel);
        _panel.kind=(short)kind;
        _panel.parent=panel;
        _panel.session=MenuScreens.getInstance();
        _panel.center();
        ListView bgView=_panel.getBgView(15101);
        if(bgView==null){
        	return;
        }
        pageNav.setPageSize(bgView.size());
        TextView headerText=(TextView)_panel.getChildById(15103);
        TextView priceText=(TextView)_panel.getChildById(15104);
        if(kind==0){
        	if(headerText!=null){
            	headerText.setText("\u041e\u0431\u043c\u0435\u043d - \u043a\u0443\u043f\u0438\u0442\u044c \u0441\u043f\u0438\u0441\u043e\u043a");
        	}
        	if(priceText!=null){
            	priceText.setText("\u5355\u4ef7");
        	}
            // Kind 0 hands obj to the navigator as raw data with kind 62. Kind 1 uses itemPrice as
            // recordCount with kind 114. Any other kind sets neither.
            pageNav.kind=62;
            pageNav.data=obj;
        } else if(kind==1){
        	if(headerText!=null){
            	headerText.setText("\u041e\u0431\u043c\u0435\u043d - \u0421\u043f\u0438\u0441\u043e\u043a \u043f\u0438\u0442\u0430\u043d\u0438\u044f");
        	}
        	if(priceText!=null){
            	priceText.setText("\u5355\u4ef7");
        	}
            pageNav.recordCount=itemPrice;
            pageNav.kind=114;
            // Only an Item2 is installed and selected; any other obj is ignored.
            if(obj != null && (obj instanceof Item2)){
                pageNav.setItem((Item2)obj);
                pageNav.setSelected((Item2)obj);
            }
        }
        applyBuy(_panel, null, true);
        push(_panel);
    }

    public static void refreshBuyList(byte kind, int itemPrice, Object obj, ScreenPanel panel)
    {
        if(panel == null)
            return;
        PageNavigator pageNav = (PageNavigator)panel.data;
        if(pageNav == null)
            return;
        // The previous selection is cleared before the page is rebuilt.
        pageNav.setSelected((Item2)null);
        ListView bgView = panel.getBgView(15101);
        if(bgView == null)
            return;
        pageNav.setPageSize(bgView.size());
        TextView headerText = (TextView)panel.getChildById(15103);
        TextView priceText = (TextView)panel.getChildById(15104);
        if(headerText != null)
            headerText.setText("\u041e\u0431\u043c\u0435\u043d - \u0421\u043f\u0438\u0441\u043e\u043a \u043f\u0438\u0442\u0430\u043d\u0438\u044f");
        if(priceText != null)
            priceText.setText("\u5355\u4ef7");
        // This always switches to the kind 114 mode, whatever kind the list was opened with.
        pageNav.recordCount = itemPrice;
        pageNav.kind = 114;
        applyBuy(panel, null, true);
    }

    public static void refreshBuy(ScreenPanel panel, Vector data)
    {
        applyBuy(panel, data, false);
    }

    /**
     * isFull true only refreshes the navigator. false fills the 15101 slots from data and the
     * player's skill section.
     */
    private static void applyBuy(ScreenPanel panel, Vector data, boolean isFull){
        if(panel == null)
            return;
        try
        {
            PageNavigator pageNav = (PageNavigator)panel.data;
            if(pageNav == null)
                return;
            if(isFull)
            {
                pageNav.refresh();
                return;
            }
            ListView bgView = panel.getBgView(15101);
            fillTeamSlots(bgView, data);
            Player player = GameState.player;
            fillSkillSection(panel, player, false);
        }
        catch(Exception exception)
        {
        }
    }

    public static void openMainWindow(boolean isFull){
        ScreenPanel panel=loadScene(150);
        // Unlike openTradeList, the flag is written whether isFull is true or false.
        panel.setFlag(isFull, 1024);
        panel.session=MenuScreens.getInstance();
        panel.center();
        fillItemTable(panel);
        push(panel);
        // Only the full variant closes matching 150 panels and moves focus to 15002, and it does
        // so after the push.
        if(isFull){
            closeMatching(150, -1);
            MenuScreens.setFocus(panel, 15002);
        }
    }

    public static void fillItemTable(ScreenPanel panel){
        if(panel == null)
            return;
        try{
            ListView listView=panel.getBgView(15001);
            if(listView==null){
            	return;
            }
            // With nothing selected, the first row is selected before the table is filled.
            if(listView.selectedItem==null)
              listView.select(0);
            String valueArray[]={"\u786e\u8ba4","\u54c1\u8d28","\u7b49\u7ea7","\u79cd\u7c7b","\u540d\u79f0\u5339\u914d"};
            Object valueObj=null;
            for(int index=0;index<listView.size();index++){
                Cache cache=(Cache)listView.getChildAt(index);
                if(cache==null)
                    continue;
                
                valueObj=cache.getValue();
                int id=cache.getId();
                TextView headerText=(TextView)cache.getChildAt(0);
                if(headerText!=null){
                	String newText;
                	// There are five labels. Rows beyond the fifth get an empty header.
                	if(index<valueArray.length){
                		newText=valueArray[index];
                	} else {
                		newText="";
                	}
                	headerText.setText(newText);
                }
                
                TextView valueText=(TextView)cache.getChildAt(1);
                if(valueText!=null){
                	String newText="";
                    switch(id){
                    
                    // Defaults on first fill: quality 3, the player's level bracket, kind 0 and an
                    // empty name.
                    case 15003:
                    	if(valueObj==null){
                    		valueObj=new Byte((byte)3);
                    		cache.setValue(valueObj);
                    	}
                    	// Stored values must be Byte (String for 15006). Any other type throws,
                    	// and the catch stops filling the remaining rows.
                    	byte qualityValue=((Byte)valueObj).byteValue();
                    	int color=ConstantTables.qualityColor(qualityValue);
                    	valueText.color=color;
                    	newText=ConstantTables.qualityName(qualityValue,false);
                    	break;
                    	
                    case 15004:
                    	// default level bracket: player level in tens, rounded up
                    	if(valueObj==null){
                    		byte Level=GameState.player.getLevel();
                    		// Worked example: level 25 gives 2 + 1 = 3, level 30 gives exactly 3,
                    		// and level 0 gives 0. A byte level of at most 127 yields at most 13,
                    		// so the narrowing cast below never wraps.
                    		int value=Level/10+((Level%10>0)?1:0);
                    		valueObj=new Byte((byte)value);
                    		cache.setValue(valueObj);
                    	}
                    	newText=ConstantTables.levelName(((Byte)valueObj).byteValue());
                    	break;
                    case 15005:
                    	if(valueObj==null){
                    		valueObj=new Byte((byte)0);
                    		cache.setValue(valueObj);
                    	}
                    	newText=ConstantTables.kindName(((Byte)valueObj).byteValue());
                    	break;
                    case 15006:
                    	if(valueObj==null){
                    		valueObj=new String("");
                    		cache.setValue(valueObj);
                    	}
                    	newText=(String)valueObj;
                    }
                    valueText.setText(newText);
                }
            }
        }
        catch(Exception exception1){
        }
    }

    public static void refreshSlotInfo(ScreenPanel panel)
    {
        if(panel == null)
            return;
        try
        {
            PageNavigator pageNav = (PageNavigator)panel.data;
            if(pageNav == null)
                return;

            TextView headerText1_c = (TextView)panel.getChildById(15005);
            if(headerText1_c != null)
            {
                if(headerText1_c.getValue() == null)
                {
                    headerText1_c.setValue(new Byte((byte)0));
                }
                headerText1_c.setText(ConstantTables.kindName(((Byte)headerText1_c.getValue()).byteValue()));
            }
            
            TextView headerText1_a = (TextView)panel.getChildById(15003);
            if(headerText1_a != null)
            {
            	
                if(headerText1_a.getValue() == null)
                    headerText1_a.setValue(new Byte((byte)3));
                byte quality = ((Byte)headerText1_a.getValue()).byteValue();
                int textColor = (int)ConstantTables.qualityColor(quality);
                headerText1_a.color = textColor;
                headerText1_a.setText(ConstantTables.qualityName(quality, false));

            }
            
            TextView headerText1_b = (TextView)panel.getChildById(15004);
            if(headerText1_b != null)
            {
                if(headerText1_b.getValue() == null)
                {
                    // Unlike fillItemTable, the level default here is 0 rather than the player's
                    // level bracket.
                    headerText1_b.setValue(new Byte((byte)0));
                }
                headerText1_b.setText(ConstantTables.levelName(((Byte)headerText1_b.getValue()).byteValue()));
            }
            
            TextView headerText1_d = (TextView)panel.getChildById(15006);
            if(headerText1_d != null)
            {
                if(headerText1_d.getValue() == null)
                {
                    headerText1_d.setValue((Object)new String(""));
                }
                headerText1_d.setText(headerText1_d.getValue().toString());
            }
            
            // The navigator data is assigned directly here, so flag 2, which is set wherever
            // setAllItems is used, is cleared together with flag 4 before the refresh.
            pageNav.data = EquipItemData.collectItems(panel, panel.hasFlag(1024));
            pageNav.setFlag(false, 2);
            pageNav.setFlag(false, 4);
            pageNav.refresh();
        }
        catch(Exception exception)
        {
        }
    }

    public static void refreshAllPanels(boolean isFull)
    {
        // The bag is applied to the game state before the trade menu is shown.
        GameState.applyBag(GameState.player.getBag());
        MenuScreens.showTradeMenu(isFull);
    }

    public static void refreshPanel(ScreenPanel panel, boolean isFull)
    {
        if(panel == null)
            return;
        try
        {
            ListView listview = panel.getBgView(240);
            if(listview == null)
                return;
            // Re-selecting the current index makes selectedItem match it before the label is read.
            listview.select(listview.selectedIndex);
            TextView title = (TextView)listview.selectedItem;
            if(title == null)
                return;
            String label = title.getText();
            // The sections are laid out for the label before the dialog is closed and any page is
            // refreshed.
            layoutButtons(panel, label);
            ActionHandler.closeDialog(panel);
            boolean userFlag = panel.hasFlag(1024);
            PageNavigator pageNav = (PageNavigator)panel.data;
            if(pageNav == null)
                return;
            // The view is cast to ListView but held as Cache; only size() is used from it.
            Cache _bgView = (ListView)panel.getChildById(20704);
            if(label.equals((Object)StringTable.getString(62)))
            {
            	// The bag page is sized and refreshed first only for a full refresh with flag 1024
            	// set and the 20704 list present.
            	if(isFull && _bgView != null && userFlag)
                {
                    pageNav.setPageSize(_bgView.size());
                    refreshBag(panel, false, userFlag);
                    pageNav.refresh();
                }
                // When the first call above also ran, the panel is filled twice. If flag 1024 is
                // set, this call takes the includeSkills path and never reaches the equipped rows.
                refreshBag(panel, true, panel.hasFlag(1024));
            } else
            if(label.equals((Object)StringTable.getString(113)))
            {
                    updatePanel(panel, (Object)GameState.player, true);
            } else
            if(label.equals((Object)StringTable.getString(114)))
            {
                    setButtonLabel(panel, label);
                    updatePanel(panel, (Object)GameState.player, true);
                if(isFull && userFlag)
                {
                    pageNav.setSelected((Item2)null);
                    ActionHandler.applyFlags(panel, label);
                }
            } else
            if(label.equals((Object)StringTable.getString(115))){
            	setButtonLabel(panel, label);
                refreshDetail(panel, true);
            if(isFull && userFlag)
               {
                   pageNav.setSelected((Item2)null);
                   ActionHandler.applyFlags(panel, label);
               }
           }
            
            
        }
        catch(Exception exception1)
        {
        }
    }

    public static void layoutButtons(ScreenPanel panel, String s){
        Cache cache = panel.cache;
        if(cache == null)
            return;
        Cache section1 = (Cache)panel.getChildById(6811);
        cache.removeChild(section1,false);
        Cache section2 = (Cache)panel.getChildById(6812);
        cache.removeChild(section2,false);
        Cache section3 = (Cache)panel.getChildById(39);
        // copy children missing from this panel out of the template scene
        if(section3 == null)
        {
            ScreenPanel panel1 = loadScene(67);
            Enumeration enumeration = panel1.properties.keys();
            do
            {
                if(!enumeration.hasMoreElements())
                    break;
                Integer key = (Integer)enumeration.nextElement();
                if(panel.properties.get(key) == null)
                    panel.addChild((Tile)panel1.properties.get(key));
            } while(true);
        }
        cache.removeChild(section3,false);
        Cache section4 = (Cache)panel.getChildById(44);
        Cache section5 = (Cache)panel.getChildById(42);
        // section4 and section5 are both looked up before this copy, the same way section3 is.
        if(section4 == null)
        {
            ScreenPanel panel2 = loadScene(2);
            Enumeration enumeration1 = panel2.properties.keys();
            do
            {
                if(!enumeration1.hasMoreElements())
                    break;
                Integer key1 = (Integer)enumeration1.nextElement();
                if(panel.properties.get(key1) == null)
                    panel.addChild((Tile)panel2.properties.get(key1));
            } while(true);
        }
        cache.removeChild(section4,false);
        cache.removeChild(section5,false);
        Cache section6 = (Cache)panel.getChildById(6817);
        Cache section7 = (Cache)panel.getChildById(6820);
        if(section6 == null || section7 == null)
        {
            ScreenPanel panel3 = loadScene(70);
            Enumeration enumeration2 = panel3.properties.keys();
            do
            {
                if(!enumeration2.hasMoreElements())
                    break;
                Integer key2 = (Integer)enumeration2.nextElement();
                if(panel.properties.get(key2) == null)
                    panel.addChild((Tile)panel3.properties.get(key2));
            } while(true);
        }
        // Every section is detached before the switch below, so only the sections matching the
        // current label stay attached. A label matching no case leaves none.
        cache.removeChild(section6,false);
        cache.removeChild(section7,false);
        Cache section8 = (Cache)panel.getChildById(6827);
        cache.removeChild(section8,false);
        if(s.equals((Object)StringTable.getString(62)))
            cache.appendChild(section1);
        else
        if(s.equals((Object)StringTable.getString(119)))
            cache.appendChild(section2);
        else
        if(s.equals((Object)StringTable.getString(113)))
        {
            cache.appendChild(section3);
            cache.appendChild(section4);
        } else
        if(s.equals((Object)StringTable.getString(114)))
        {
            cache.appendChild(section6);
            cache.appendChild(section4);
        } else
        if(s.equals((Object)StringTable.getString(115)))
        {
            cache.appendChild(section6);
            cache.appendChild(section7);
        } else
        if(s.equals((Object)StringTable.getString(120)))
            cache.appendChild(section8);
        // Re-centres the panel because the set of attached sections changes its size.
        panel.center();
    }

    public static void refreshBag(ScreenPanel panel, boolean includeEquipped, boolean includeSkills){
        if(panel == null)
            return;
        try{
            
            // This runs before the 6802 text is read below. That text replaces the default label
            // and is then cleared, so a second call falls back to string 166.
            readText(panel, 6802, true);
          
            byte quality = 0;
            TextView headerText_quality = (TextView)panel.getChildById(6804);
            if(headerText_quality != null){
                if(headerText_quality.getValue() == null)
                    headerText_quality.setValue(new Byte((byte)3));
                quality = ((Byte)headerText_quality.getValue()).byteValue();
                int textColor = (int)ConstantTables.qualityColor(quality);
                headerText_quality.color = textColor;
                headerText_quality.setText(ConstantTables.qualityName(quality, false));
            }
            
            TextView headerText_level = (TextView)panel.getChildById(6806);
            if(headerText_level != null){
                if(headerText_level.getValue() == null){
                    headerText_level.setValue(new Byte((byte)0));
                }
                headerText_level.setText(ConstantTables.levelName(((Byte)headerText_level.getValue()).byteValue()));
            }
            
            // When includeSkills is true this branch always returns, so includeEquipped is ignored
            // for that call.
            if(includeSkills){
            	TextView headerText = (TextView)panel.getChildById(20701);
                if(headerText != null){
                    Byte flagObj = new Byte((byte)0);
                    if(headerText.getValue() == null){
                        headerText.setValue(flagObj);
                    }
                    headerText.setText(ConstantTables.kindName(((Byte)headerText.getValue()).byteValue()));
                }
            	PageNavigator pageNav = (PageNavigator)panel.data;
                if(pageNav == null){
                    return;
                }
                ListView bgView = (ListView)panel.getBgView(20704);
                if(bgView == null){
                	return;
                }
                pageNav.setPageSize(bgView.size());
                pageNav.data=EquipItemData.collectItems(panel,includeSkills);
                String label = StringTable.getString(166);
                TextView valueText = (TextView)panel.getChildById(6802);
                if(valueText != null){
                    // An empty 6802 text keeps string 166 as the label.
                    if(!ListUtil.isEmpty(valueText.getText()))
                        label = valueText.getText();
                    valueText.setText("");
                }
                TextView teamText = (TextView)panel.getChildById(20706);
                if(teamText != null)
                    teamText.setText(label);
                pageNav.setFlag(false, 2);
                pageNav.setFlag(false, 4);
                pageNav.refresh();
                return;
            }
  
            if(includeEquipped){
                
            	ListView view = (ListView)panel.getBgView(6801);
                if(view == null)
                    return;
                
                view.select(view.selectedIndex);
                int rowCount = view.size();
                
                for(int k = 0; k < rowCount; k++){
                	CheckBoxView checkView = (CheckBoxView)view.getChildAt(k);
                    if(checkView == null)
                        continue;
                    // Row k carries kind k + 1, so the first row is kind 1. The kind 0 used as the
                    // default elsewhere has no row of its own here.
                    int itemId = k + 1;
                    checkView.setValue(new Byte((byte)itemId));
                    checkView.setText(ConstantTables.kindName(itemId));
                    // The icon is chosen by the row index k, while the value and label above use k
                    // + 1.
                    int slotQuality = k;
                    // A negative quality is passed as colour 0. Otherwise the quality read from
                    // 6804 is used for every row.
                    int slotColor = quality < 0 ? 0 : (int)quality;
                    checkView.setIcon(ConstantTables.kindIcon(slotQuality), slotColor);
                }
                return;
            }
        }
        catch(Exception exception){
        }
    }

    public static void refreshDetail(ScreenPanel panel, boolean includeEquipped){
        if(panel == null)
            return;
        try
        {
            ListView bgView = (ListView)panel.getBgView(6825);
            if(bgView == null)
              return;
            if(includeEquipped)
            {
                int rowCount = bgView.size();
                int j=0;
                do
                {
                    if(j >= rowCount)
                      break;
                    Item2 item2 = null;
                    // Rows past the end of GameState.items get a null item, which shows the
                    // placeholder text and icon (-1, -1).
                    if(!ListUtil.isOutOfRange(j, GameState.items))
                      item2 = (EquipItemData)GameState.items.elementAt(j);
                    Cache rowView = (Cache)bgView.getChildAt(j);
                    if(rowView != null)
                    {
                        rowView.setValue(item2);
                        TextView headerText = (TextView)rowView.findChild(6809);
                        if(headerText != null){
                        	String newText="无物品";
                        	if(item2!=null){
                        		newText=item2.name;
                        	}
                            headerText.setText(newText);
                        }
                        
                        
                        CheckBoxView checkView = (CheckBoxView)rowView.findChild(6810);
                        if(checkView != null){
                        	int newQuality=-1,newColor=-1;
                        	if(item2!=null){
                        		newQuality=item2.iconId;
                        		newColor=item2.iconFrame;
                        	}
                        	checkView.setIcon(newQuality,newColor);
                        }
                    }
                    j++;
                } while(true);
                if(bgView.selectedItem == null)
                  bgView.select(bgView.selectedIndex);
                Cache row1 = panel.getBgView(6826);
                if(row1!=null){
                	TextView headerText0=(TextView)row1.getChildAt(0);
                    headerText0.setText(StringTable.getString(123));
                    TextView headerText1 = (TextView)row1.getChildAt(1);
                    headerText1.setText(StringTable.getString(124));
                }
            }
            // selectedItem must be non-null here. If it is null, the exception is caught and none
            // of the four detail texts change.
            EquipItemData item = (EquipItemData)bgView.selectedItem.getValue();
            TextView headerTextA = (TextView)panel.getChildById(6821);
            if(headerTextA != null){
            	String newText="";
            	if(item!=null){
            		// Worked example: count 3 and capacity 10 display as "3/10".
            		newText=item.count+"/"+item.capacity;
            	}
                headerTextA.setText(newText);
            }
            
            
            TextView headerTextB = (TextView)panel.getChildById(6822);
            if(headerTextB != null){
            	String newText="";
            	if(item!=null){
            		newText=Localizer.format((int)item.duration,true);
            	}
                headerTextB.setText(newText);
            }
            TextView headerTextC = (TextView)panel.getChildById(6823);
            if(headerTextC != null){
            	String newText="";
            	if(item!=null){
            		newText=item.power+"";
            	}
                headerTextC.setText(newText);
            }
            TextView headerTextD = (TextView)panel.getChildById(6824);
            if(headerTextD != null){
            	String newText="";
            	if(item!=null){
            		newText=item.durability+"";
            	}
                headerTextD.setText(newText);
            }
        }
        catch(Exception exception)
        {
        }
    }

    public static void refreshExchangeInfo(ScreenPanel panel)
    {
        if(panel == null)
            return;
        try
        {
            PageNavigator pageNav = (PageNavigator)panel.data;
            if(pageNav == null)
                return;
            TextView comboText = (TextView)panel.getChildById(20702);
            // With no category value, the existing list is only refreshed.
            if(comboText != null && comboText.getValue() != null)
            {
                comboText.setText(ConstantTables.categoryName(((Byte)comboText.getValue()).byteValue()));
                byte typeValue = ((Byte)comboText.getValue()).byteValue();
                // The first element of the returned array is taken as the item Vector for the
                // category.
                Vector vector = (Vector)EquipItemData.itemsByCategory(typeValue)[0];
                pageNav.setAllItems(vector);
                pageNav.setFlag(true, 2);
                pageNav.setFlag(false, 4);
            }
            pageNav.refresh();
        }
        catch(Exception exception)
        {
        }
    }

    public static void refreshSellInfo(ScreenPanel panel){
        if(panel == null)
            return;
        try
        {
            PageNavigator pageNav = (PageNavigator)panel.data;
            if(pageNav == null)
                return;
            pageNav.setSelected((Item2)null);
            TextView comboText = (TextView)panel.getChildById(20703);
            // Nothing is refreshed until the combo holds a value. Its category byte then becomes
            // recordCount in the kind 114 mode.
            if(comboText != null && comboText.getValue() != null){
                comboText.setText(ConstantTables.categoryName(((Byte)comboText.getValue()).byteValue()));
                pageNav.recordCount = ((Byte)comboText.getValue()).byteValue();
                pageNav.kind = 114;
                pageNav.refresh();
            }
        }
        catch(Exception exception)
        {
        }
    }

}
