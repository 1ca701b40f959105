package unnamed;
import java.util.Hashtable;
import java.util.Vector;

public final class ScreenPanel {
	private static int[][] idGroups = {{10030, 10070, 10071}, {10031, 10068, 10069}, {10032, 10073, 10074},
			{10037, 10075, 10076}, {10038, 10077}, {10039, 10078}, {10040, 10079, 10080}};
	static String[] strings = ScreenPanel.stringPool;
	private static Vector globalList = new Vector<>();
	private int state = 0;
	private Cache layout;
	private Hashtable properties;
	private ScreenPanel parent;
	private Object userData;
	private int tag;
	private static Tile activeControl = null;
	private static short sharedId = 0;

	/**
	 * Refreshes the pack panel for a Player. It returns silently if the panel, player, inventory,
	 * local player or layout is missing. Exceptions are swallowed, so a failure partway leaves the
	 * panel partly updated.
	 */
	public static void updatePanel(ScreenPanel mPanel, Object obj, boolean forceListTab)
	{
		if(mPanel==null) return;
		if(obj==null || (!(obj instanceof Player)))	return;
		try{
			Player player = (Player)obj;
			Inventory pack = player.inventory;
			if(pack==null) return;
			GameObject pOwner=GameState.localPlayer;
			if(null==pOwner) return;

			ScreenPanel mPanel2=mPanel;
			Cache mExtra=mPanel.layout;
			if(mExtra==null) return;
			mExtra.setPlayer(player);
			Cache mPack=(Cache)mPanel2.getChildById(39);
			// If group 39 is absent, it is taken from scene 67 and its children 41 and 43 are
			// attached here, so later lookups on this panel find them.
			if(mPack==null){
				ScreenPanel mChild=loadScene(67);
				mPack=(Cache)mChild.getChildById(39);
				mPanel2.addChild(mPack);
				mPanel2.addChild(mPack.getChildById(41));
				mPanel2.addChild(mPack.getChildById(43));
			}
			// All three sections are hidden first; exactly one is shown below, chosen by the
			// selected tab title.
			mExtra.setChildVisible(mPack,false);

			ListView mButton=mPanel.getGroupById(30);
			mExtra.setChildVisible(mButton,false);

			Cache mOthers=(Cache)mPanel.getChildById(42);
			mExtra.setChildVisible(mOthers,false);

			String title=null;
			ListView mOthers2=(ListView)mPanel.getChildById(240);
			if(mOthers2!=null){
				mOthers2.select(mOthers2.selectedIndex);
				title=((TextView)mOthers2.selected).getText();
			}
			// With no tab 240, or no text on it, the title falls back to string 0, which is the
			// equipment view.
			if(title==null)
			{
				title=StringTable.getString(0);
			}
			TextView mTag=(TextView)mPanel.getChildById(38);
			TextView mTag2=(TextView)mPanel.getChildById(43);
			if(mTag!=null) mTag.setVisible(true);
			if(mTag2!=null) mTag2.setVisible(true);
			if(title.equals(StringTable.getString(0)))
			{
				mExtra.showChild(mButton);
				ButtonView img=(ButtonView)mPanel.getChildById(33);
				if(img!=null) img.setImage(IconRef.toImage(player.getAvatar(),true));
				applySlotData(mPanel,player.inventory);
				if(mTag!=null)
				{
					mTag.setText(StringTable.getString(82));
					// Text 82 is shown only when viewing the local player.
					if(player!=GameState.localPlayer) mTag.setVisible(false);
				}
			}
			else if(title.equals(StringTable.getString(117)) || title.equals(StringTable.getString(113)) || title.equals(StringTable.getString(159)) || title.equals("附魔"))
			{
				mExtra.showChild(mPack);
				Vector itemList=GameState.packItems;
				// Title 159 and the literal enchant title use their own lists; titles 117 and 113
				// use the pack items.
				if(title.equals(StringTable.getString(159))){
					itemList=GameState.specialItems;
				}
				else if(title.equals("附魔")){
					itemList=GameState.enchantItems;
				}
				Cache mPack2=mPanel.getGroupById(41);
				if(mPack2!=null)
				{
					int count=mPack2.getChildCount();
					for(int i=0;i<count;i++)
					{
						CheckBoxView mImage=(CheckBoxView)mPack2.getChildAt(i);
						if(mImage==null) continue;
						Item2 item=null;
						// Slots past the end of the list are bound to null, which clears them.
						if(!ListUtil.isOutOfRange(i, itemList)){
							item=(Item2)itemList.elementAt(i);
						}
						bindItemSlot(item, mImage, mPanel.hasFlag(8192));
					}
				}
				if(mTag!=null)
				{
					if(title.equals(StringTable.getString(117))) mTag.setText(StringTable.getString(98));
					else if(title.equals(StringTable.getString(113))) mTag.setText(StringTable.getString(113));
					else if(title.equals(StringTable.getString(159))) mTag.setVisible(false);
					else if(title.equals("附魔")) mTag.setVisible(false);
				}
				if(mTag2!=null)
				{
					if(title.equals(StringTable.getString(117)))
					{
						mTag2.setText(StringTable.getString(player.isStalling()?84:83));
					}
					else if(title.equals(StringTable.getString(113))) mTag2.setText(StringTable.getString(118));
					else if(title.equals(StringTable.getString(159))) mTag2.setText(StringTable.getString(160));
					else if(title.equals("附魔")) mTag2.setText("吸收装备");
				}
			}
			else if(title.equals(StringTable.getString(114)) && mTag!=null)
			{
				mTag.setText(StringTable.getString(114));
			}
			mExtra.showChild(mOthers);
			
			updateSlotRows(mPanel,player);

			ListView mList=(ListView)mPanel.getChildById(34);
			if(mList==null) return;
			// Resets list 34 to its first entry and runs the same update as a focus change.
			if(forceListTab)
			{
				mList.select(0);
				handleSelection(mPanel,mList.getChildAt(0));
			}

			TextView mFlag=((TextView)mPanel.getChildById(11316));
			if(mFlag!=null)
			{
				if(mPanel.hasFlag(8192))
					mFlag.setText("\u5173\u95ed\u67e5\u8be2");
				else
				mFlag.setText("\u67e5\u8be2");
			}
			// Stall mode 0 clears flag 262144 and any other mode sets it. When not stalling, the
			// flag is left as it was; line 171 reads it.
			if(pOwner.isStalling())
			{
				if(0==pOwner.getStallMode())
				{
					mPanel.setFlag(false, 262144);
				}
				else
				{
					mPanel.setFlag(true, 262144);
				}
			}

			Cache mSuit=(Cache) mPanel.getChildById(11356);
			if(mSuit!=null)
			{
				// The suit control is visible only on title 117 when sharpening is available.
				if (title.equals(StringTable.getString(117)) && Item2.canSharpen())
				{
					mSuit.setVisible(true);
				}
				else
				{
					mSuit.setVisible(false);
				}
				TextView mText=(TextView)mSuit.getChildById(11357);
				if(null!=mText)
				{
					mText.setVisible(true);
					if(mPanel.hasFlag(262144))
					mText.setText("\u9644\u9b54\u6446\u644a");
					else
					mText.setText("\u666e\u901a\u6446\u644a");
				}
			}
			
			// Refresh comes last, after every child has changed.
			mPanel.refresh();
		}
		catch(Exception e)
		{}
	}
    private static void updatePageInfo(ScreenPanel page, int incrY, boolean claimAll) {
		try
		{
			CounterWidget mPush=(CounterWidget)page.getChildById(3);
	        if(incrY>0)
			{
				// On the last page with claimAll, a forward scroll sends action 1 instead of
				// advancing, and the page label is not updated.
				if(claimAll && mPush.currentPage+1==mPush.pageCount&&(claimAll))
				{
					page.sendAction(1);
					return;
				}
				mPush.nextPage();
			}
			else if(incrY<0)
			{
				mPush.prevPage();
			}
			// currentPage is zero-based: page 0 of 3 shows "1/3".
			TextView mPage=(TextView)page.getChildById(7);
			if(mPage!=null) mPage.setText((mPush.currentPage+1)+"/"+mPush.pageCount);
		}
		catch(Exception e){}
    }
    /**
     * Give the grid of the pack a list of data.
     * @param page
     * @param pack
     */
    public static final void applySlotData(ScreenPanel page, Inventory pack){
		if(pack==null) return;
	    Object objIndex=null;
	    Hashtable listGroup=new Hashtable();
		int count=0;
		// number the item types that occupy more than one slot
		for(int i=0;i<=17;i++)
		{
			Item2 item=pack.getItem(i);
			if(item==null) continue;
			int index=item.getTypeId();
			int num=pack.countOf(index);
			
			objIndex=listGroup.get(new Integer(index));
			if(num>1 && objIndex==null)
			{
				listGroup.put(new Integer(index), new Integer(count));
				count++;
			}
		}
		for(int i=0;i<=17;i++)
		{
			CheckBoxView mItem=(CheckBoxView)page.getChildById(i);
			if(mItem==null) continue;
			Item2 item2=pack.getItem(i);
			bindItemSlot(item2, mItem, page.hasFlag(8192));
			if(item2!=null)
			{
				// Reset to -1 so a slot whose type no longer repeats drops its previous group.
				mItem.setGroup(-1);
			    objIndex=listGroup.get(new Integer(item2.getTypeId()));
			    if(objIndex!=null)
			   	mItem.setGroup(((Integer)objIndex).intValue());
			}
		}
		// slot 17 is marked once its item has expired
		Item2 item=null;
		CheckBoxView mItem=(CheckBoxView)page.getChildById(17);
		if(mItem!=null&&(item=pack.getItem(17))!=null)
		{
			// The item counts as expired once expireTime is at or before now; time 0 is marked.
			long time=item.expireTime-System.currentTimeMillis();
			if(time>0) mItem.setMarked(false);
			else mItem.setMarked(true);
		}
    }
    /**
     * Binds an item's icon, amount, mark and effects to a slot.
     * @param item
     * @param slot
     * @param hasEquip
     */
    private static void bindItemSlot(Item2 item, CheckBoxView slot, boolean hasEquip){
		if(null==slot) return;
		short icon=-1;
		byte degree=-1;
		short level=0;
		if(item!=null)
		{
			icon=item.icon;
		    degree=item.degree;
		    // Amounts of 0 or 1 display as 0, so only stacks above 1 show a number.
		    if(item.amount > 1)
		    level=item.amount;
		}
		slot.setIcon(icon,degree);
		slot.setAmount(level);
		slot.setItem(item);
		// Marked if bound, bit 0x800 is set, or trade-locked. A CombatUnit with status 0 is also
		// marked.
		boolean marked=item!=null&&(item.isBound()||(item.flags&0x800)>0||item.isTradeLocked());
		if(item instanceof CombatUnit && ((CombatUnit)item).status==0) marked=true;
		slot.clearEffects();
		// Effects appear only with panel flag 8192 and an item. The enhance effect needs both
		// enhanceLevel and enhanceEffect above 0.
		if(hasEquip && null!=item){
			if(item.enhanceLevel>0 && item.enhanceEffect>0)
				slot.addEffect((int)item.enhanceEffect,1);
			if(item.bonusEffect>0)
				slot.addEffect((int)item.bonusEffect,0);
		}
		slot.setMarked(marked);
    }
    /**
     * Updates the panel after the focused control of its list changed.
     * @param mPanel
     * @param currentFocus
     */
    public static final void handleSelection(ScreenPanel mPanel, Tile currentFocus){
		//update item list information display
    	if(currentFocus==null) return;
    	Object value;
    	if(mPanel.layout!=null && (value=mPanel.layout.getLayer(0))!=null && value instanceof Marker)
    	{
    		((Marker)value).setFocus(currentFocus);
    	}
		value=(Object)currentFocus.getData();
    	Tile mList=mPanel.getChildById(31);
        if(mList==null) return;
    	if(!(mList instanceof TextView)) return;
		TextView mText=(TextView)mList;
		if(value!=null&&(value instanceof Item2))
		{
			Item2 item=(Item2)value;
			// Amounts below 1 display as 1.
			mText.setText(item.name+StringTable.getString(64)+(item.amount<1?1:(int)item.amount));
		}
		else
		{
			mText.setText("--");
		}
        // State 41 drives the avatar preview; state 96 confirms and stops.
        switch(mPanel.state){
			case 41:
				if(mPanel!=null)
				try
				{
					Object obj;
					if((obj=mPanel.layout.getLayer(1))!=null && (obj instanceof AudioUtil))
					{
						AudioUtil cursor=(AudioUtil)obj;
						ListView mCol=mPanel.getGroupById(4102);
						if(mCol==null || !mCol.hasSelection())
						{
							cursor.hide();
							return;
						}
						
						Tile mPanel2=mCol.selected;
						if(mPanel2==null || mPanel2.getData()==null)
						{
							cursor.hide();
							return;
						}
						Item2 item;
						// The preview is only for wearable items with a positive modelId; every
						// other path hides the cursor.
						if(!(item=(Item2)(mPanel2.getData())).isWearable() || item.modelId<=0)
						{
							cursor.hide();
							return;
						}
						
						IconRef mView=Player.createPreview(GameState.localPlayer,item);
						Tile mFirst=mCol.getChildAt(0);
						int x=mFirst.getX();
						int y=mFirst.getY();
						// A selection left of centerX moves the preview to x = screenWidth;
						// otherwise it sits at the first child's position.
						if(mPanel2.getX()<MainCanvas.centerX)
						{
							x=MainCanvas.screenWidth;
						}
						cursor.showAvatar(x, y, mView);
					}
				}
				catch (Exception e) {}
			break;
			case 96:
				confirm(mPanel,false);
				return;
        }
    }
    /**
     * Read the content from the control and set it if setValue==true.
     * @param iPanel
     * @param iID
     * @param setValue
     * @return the text read
     */
    public static String readText(ScreenPanel iPanel,int iID, boolean setValue){
        // Strings are returned as-is and Integers in decimal; anything else gives "". With
        // setValue, the text is written back to a Widget or Dialog.
        Tile mText=iPanel.getChildById(iID);
        String content="";
        if(mText==null || mText.getData()==null) {}
        else
        {
			if(mText.getData() instanceof String)
			content=(String)mText.getData();
			else if(mText.getData() instanceof Integer)
			content=((Integer)mText.getData()).intValue()+"";
        }
        if(content==null) return content;
        if(setValue)
        {
        	if(mText instanceof TextView)
            ((TextView)mText).setText(content);
            if(mText instanceof CounterWidget)
            ((CounterWidget)mText).setText(content);
         }
        return content;
    }
    public static void refreshStats(ScreenPanel mPanel, Player mPlayer)
    {
    	updateStats(mPanel,mPlayer,false);
    }
    /**
     * isPet switches the widgets for attributes 11 to 13 from 907-909 to 954-956; the remaining
     * widgets are shared.
     */
    public static void updateStats(ScreenPanel mPanel, Player mPlayer, boolean isPet)
    {
        if(mPanel==null || mPlayer==null) return;
        int widShen=907;
        int widZhi=908;
        int widXin=909;
        //Property page of pet
        if(isPet)
        {
    		widShen=954;
    	    widZhi=955;
    	    widXin=956;
        }
        Object obj=null;
		TextView mTag=(TextView)mPanel.getChildById(widShen);
		if(mTag!=null)
		mTag.setText(ListUtil.formatValue(mPlayer.getAttribute(11),1));
		mTag=(TextView)mPanel.getChildById(widZhi);
		if(mTag!=null)
		mTag.setText(ListUtil.formatValue(mPlayer.getAttribute(12),1));
		mTag=(TextView)mPanel.getChildById(widXin);
		if(mTag!=null)
		mTag.setText(ListUtil.formatValue(mPlayer.getAttribute(13),1));
		mTag=(TextView)mPanel.getChildById(960);
		if(mTag!=null)
		mTag.setText(ListUtil.formatValue(mPlayer.getAttribute(68),1));
		mTag=(TextView)mPanel.getChildById(963);
		if(mTag!=null)
		mTag.setText(ListUtil.formatValue(mPlayer.attributeExtra,1));
		mTag=(TextView)mPanel.getChildById(965);
		if(mTag!=null)
		mTag.setText(ListUtil.formatValue(mPlayer.attributeBonus,1));
    }
    /**
     * A null item shows "0" in all three fields. A non-CombatUnit shows 0 attack and speed, and
     * its power in the third field.
     */
    private static void updateItemStats(ScreenPanel iPanel,Item2 item)
    {
    	if(iPanel==null) return;
		boolean isWeapon=false;
		String propC="0";
		String propH="0";
		String propF="0";
		if((item instanceof CombatUnit)) isWeapon=true;
    	TextView mExtra=(TextView)iPanel.getChildById(911);
        if(mExtra!=null)
        {
		    propC=(item==null?"0":(isWeapon?((CombatUnit)item).attack:0)+"");
            mExtra.setText(propC);
        }
        mExtra=(TextView)iPanel.getChildById(912);
        if(mExtra!=null)
        {
		    propH=(item==null?"0":(isWeapon?((CombatUnit)item).attackSpeed:0)+"");
		    mExtra.setText(propH);
		}
        mExtra=(TextView)iPanel.getChildById(913);
        if(mExtra!=null)
        {
		    propF=(item==null?"0":(isWeapon?((CombatUnit)item).force:item.power)+"");
		    mExtra.setText(propF);
		}
    }
    public static void updateSlotRows(ScreenPanel mPanel,Player player){
    	ListView mLabel=(ListView)mPanel.getChildById(32);
    	if(mLabel==null) return;
		int type=mLabel.selectedIndex;
		// Only tabs 0 and 1 are handled; other values leave the rows and stats untouched.
		if(type<0 || type>=2) return;
		mLabel.select(mLabel.selectedIndex);
		ListView mList=(ListView)mPanel.getChildById(34);
		if(mList==null) return;
		// Tab 0 reads inventory slots 30 onward and tab 1 reads slots 60 onward.
		int startIndex=30+type*30;
		for(int i=0;i<mList.getChildCount();i++)
		{
		    CheckBoxView mItem=(CheckBoxView)mList.getChildAt(i);
		    bindItemSlot(player.inventory.getItem(startIndex+i), mItem, mPanel.hasFlag(8192));
		}
        updateStats(mPanel,player,false);
    }
    public static void updateDetails(ScreenPanel page,CityInfo city, boolean open){
    	if(page==null) return;
    	if(city==null) return;
    	try
        {
        	// The tip shows once: only on open, with global flag 131072 set, marker 1 unset and
        	// the player owning the city. The marker is committed before the tip appears.
        	if(open&&GameState.hasFlag(131072)&&!Settings.isMarked(1)&&city.ownerId==GameState.getPlayerId()){
        		Settings.setMarked(true,1);
        		Settings.commit();
        		int x=0;
        		int y=0;
        		Tile child;
        		if((child=page.getChildById(11143))!=null){
            		// The tip is anchored at the top centre of child 11143.
            		x=child.getX()+child.getWidth()/2;
            		y=child.getY();

              	    AudioUtil tip=new AudioUtil(1);
                    tip.showTip("按5键可直接进入城市",x,y,4);
                    page.layout.addLayer(tip);
                    if((child=page.getChildById(998))!=null){
                		child.setVisible(false);
                    }
                    page.getHost().setFlag(true, 16);
            	}
        	}
	        TextView mText;
	        if( (mText=(TextView)page.getChildById(1)) != null )
	        mText.setText(city.name);
	        if( (mText=(TextView)page.getChildById(3)) != null )
	        mText.setText(city.ownerName);
	        if( (mText=(TextView)page.getChildById(4)) != null )
	        mText.setText(city.guildName);
	        if( (mText=(TextView)page.getChildById(5)) != null )
	        mText.setText(city.level+"");
	        if( (mText=(TextView)page.getChildById(6)) != null )
	        mText.setText(city.population+"");
	        if( (mText=(TextView)page.getChildById(7)) != null )
	        mText.setText(city.title);
	        if( (mText=(TextView)page.getChildById(8)) != null )
	        mText.setText(city.tax+"");
	        ButtonView mImg2;
	        if( (mImg2=(ButtonView)page.getChildById(9)) != null )
	        mImg2.setImage(city.getEmblem());
	        CounterWidget mT;
	        if( (mT=(CounterWidget)page.getChildById(10)) != null )
	        {
	        	mT.setText(city.description);
	        }
	        if( (mText=(TextView)page.getChildById(13)) != null )
	        mText.setText(ListUtil.isEmpty(city.allyName)?"无":city.allyName);
	        if( (mText=(TextView)page.getChildById(14)) != null )
	        mText.setText(ListUtil.isEmpty(city.enemyName)?"无":city.enemyName);
	        if( (mText=(TextView)page.getChildById(15)) != null )
	        mText.setText(city.defense+"");
	        if( (mText=(TextView)page.getChildById(16)) != null )
	        mText.setText(city.wealth+"");
	        if( (mText=(TextView)page.getChildById(17)) != null )
	        mText.setText(city.prosperity+"");
	        // Controls 11140 to 11142 are visible only to the city owner.
	        boolean temp = (city.ownerId==GameState.getPlayerId());
	        if( (mText=(TextView)page.getChildById(11140)) != null )
	        mText.setVisible(temp);
	        if( (mText=(TextView)page.getChildById(11141)) != null )
	        mText.setVisible(temp);
	        if( (mText=(TextView)page.getChildById(11142)) != null )
	        mText.setVisible(temp);
        }
        catch(Exception e)
        {}
    }
}
