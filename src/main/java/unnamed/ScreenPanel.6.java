package unnamed;
import java.util.Hashtable;
import java.util.Vector;

public final class ScreenPanel
{
	private static short counter = 0;
    private Cache panel;
    /** The object that handles the input for this screen. */
    private ActionHandler2 session;
    /** A generic object for storing screen information. */
    private Object data;
    private ScreenPanel parent;
    private Cache layout;
    private int state = 0;
    private int flags;
    private Hashtable extras;

    private static Vector pending = new Vector();

    private static final int TYPE_TEAM_INFO = 0;
    private static final int TYPE_ITEM_INFO = 1;
    
	private static final int ID_ITEM_EQUIP = 20902;
	private static final int ID_TEAM_FORMATION = 20903;

	public static final int UNIT_BEGIN = 30000;
	public static final int UNIT_NAME = 30001;
	public static final int UNIT_HP_TEXT = 30002;
	public static final int UNIT_LEVEL_TEXT = 30003;
	public static final int UNIT_HP_AND_LEVEL = 30004;
	public static final int UNIT_HP_AND_LEVEL_OLD = 30005;
	public static final int UNIT_HP_COUNTER = 30006;
	public static final int UNIT_HP_SHIP = 30007;
	
	public static final int UNIT_TROOP_LEVEL = 30027;
    public static final int UNIT_TROOP_FAMILY = 30028;
	public static final int UNIT_TROOP_RACE = 30029;
    public static final int UNIT_TROOP_ALIAS = 30030;
	public static final int UNIT_TROOP_ORDINAL = 30031;
    public static final int UNIT_TROOP_GROUP = 30032;
	public static final int UNIT_TROOP_POWER = 30033;
	
	public static final int UNIT_BUTTON_COMMANDS = 30008;
	public static final int UNIT_PANEL_MOUNT = 30015;
    public static final int UNIT_TOGGLE_COMMAND = 30014;
	public static final int UNIT_TEXT_HP_BAR = 30022;
	public static final int UNIT_TEXT_CLASS = 30023;
	public static final int UNIT_ENERGY_BAR = 30024;
	public static final int UNIT_TEXT_FACTION = 30025;
	public static final int UNIT_BUTTON_RENAME = 30026;
	public static final int UNIT_BUTTON_ATTACK = 30035;
	public static final int UNIT_BUTTON_DEFENSE = 30036;
	public static final int UNIT_TEXT_BY_SLIDER = 30017;
	public static final int UNIT_TEXT_TO_SLIDER = 30016;

	/**
	 * The rows differ in length, so any indexing into a row has to check its length.
	 */
	private static int[][] groupIds = {
		{ 10030, 10070, 10071, },
		{ 10031, 10068, 10069, },
		{ 10032, 10073, 10074, },
		{ 10037, 10075, 10076, },
		{ 10038, 10077, },
		{ 10039, 10078, },
		{ 10040, 10079, 10080, },
	};

	static String[] labels = ScreenPanel.optionTitles;

	/** The kind of menu being used. */
    short kind = -1;

    /**
     * Fills every known widget of a unit panel from source. Ids that are not in the panel are
     * skipped, and a null source clears texts and hides buttons. Panels may be reused, so each
     * widget is reset on every call.
     */
    private static void fillPanel(Cache panel, GameObject source, int scene)
    {
        if (panel == null)
        {
            return;
        }

        Tile child;
        CheckBoxView toggle;
        Cache toolshift;
        ButtonView button;

        if ((button = (ButtonView)panel.findById(UNIT_BEGIN)) != null)
        {
            if (source != null)
            {
                IconRef ref = source.getCell();
                button.setIcon(IconRef.derive(ref, true));
            }
        	button.setVisible(source != null);
        }

        TextView tview;

        if ((tview = (TextView)panel.findById(UNIT_NAME)) != null)
        {
        	// The tier style bit is cleared first so that a reused panel does not keep the
        	// previous unit's tier styling.
        	tview.setStyle(16384, false);

        	if (source != null && source instanceof GameObject)
        	{
        		tview.applyTier(source.getTier(), 16384);
        	}

        	tview.setText(source != null ? source.getName() : "");

            if (source instanceof ComposeRequest && scene == 2)
            {
            	// Only in scene 2 is the name colored by the request's grade.
            	int c = ConstantTables.levelColor((int)((ComposeRequest)source).grade);
                tview.color = c;
            }
        }

        // Various text strings to be filled as set.
        String hp = "";
        String level = "";

        // Set these up for later.
        if (source != null)
        {
            // hp and level stay empty when there is no source, which clears the texts that use
            // them.
            hp = Localizer.format(StringTable.getString(177), source.getDurability() + "");
            level = ConstantTables.jobName(source.getLevel());
        }

        if ((child = (TextView)panel.findById(UNIT_HP_TEXT)) != null)
        {
            TextView tv = (TextView)child;

            tv.setText(hp);
        }

        if ((child = (TextView)panel.findById(UNIT_LEVEL_TEXT)) != null)
        {
            TextView tv = (TextView)child;

            tv.setText(level);
        }

        if ((child = (TextView)panel.findById(UNIT_HP_AND_LEVEL)) != null)
        {
            TextView tv = (TextView)child;

            tv.setText(hp + level);
        }
        
        if ((child = (TextView)panel.findById(UNIT_HP_AND_LEVEL_OLD)) != null)
        {
            TextView tv = (TextView)child;

            String text = "";

            if (source != null)
            {
                if (source.getKind() == 5)
                {
                    text = StringTable.getString(88);
                }
                else if (source.getKind() == 3)
                {
                    if (source.isGroupLeader())
                    {
                        text = "\u961f\u957f";
                    }
                    else if (source.isGroupMember())
                    {
                        text = "\u961f\u5458";
                    }
                }
            }

            tv.setText(text);
        }

        NumberWidget counter;

        if ((counter = (NumberWidget)panel.findById(UNIT_HP_COUNTER)) != null)
        {
            NumberWidget nc = (NumberWidget)counter;

            if (source != null)
            {
                if (scene == 0)
                {
                    // In scene 0 the source must be a Player, since it is cast without a check;
                    // other scenes read stats 29 and 2 instead.
                    nc.setValues(((Player)source).maxHp, ((Player)source).hp);
                }
                else
                {
                	nc.setValues(source.getStatValue(29), source.getStatValue(2));
                }
            }
        	nc.setVisible(source != null);
        }

        if ((child = (TextView)panel.findById(UNIT_HP_SHIP)) != null)
        {
            TextView tv = (TextView)child;

            if (source != null)
            {
            	if (scene == 0)
            	{
                    tv.setText(((Player)source).hp + "/" + ((Player)source).maxHp);
            	}
            	else
            	{
            		tv.setText(source.getStatValue(2) + "/" + source.getStatValue(29));
            	}
        	}
        	tv.setVisible(source != null);
        }

        if ((child = (TextView)panel.findById(UNIT_TROOP_LEVEL)) != null)
        {
            TextView tv = (TextView)child;

            // An empty key is shown as "--", while no source shows nothing.
            tv.setText((source != null) ? (ListUtil.isEmpty(source.getKey()) ? "--" : source.getKey()) : "");
        }

        if ((child = (TextView)panel.findById(UNIT_TROOP_FAMILY)) != null)
        {
            TextView tv = (TextView)child;

            tv.setText((source != null) ? source.describeId(false) + "" : "");
        }

        if ((child = (TextView)panel.findById(UNIT_TROOP_RACE)) != null)
        {
            TextView tv = (TextView)child;

            tv.setText((source != null) ? ConstantTables.raceName((int)source.getSlot()) : "");
        }

        if ((child = (TextView)panel.findById(UNIT_TROOP_ALIAS)) != null)
        {
            TextView tv = (TextView)child;

            tv.setText((source != null) ? (ListUtil.isEmpty(source.getNote())? "--" : source.getNote()) : "");
        }

        if ((child = (TextView)panel.findById(UNIT_TROOP_ORDINAL)) != null)
        {
            TextView tv = (TextView)child;

            tv.setText((source != null) ? ConstantTables.ordinalName(source.getBonus()) : "");
        }

        if ((child = (TextView)panel.findById(30038)) != null)
        {
            TextView tv = (TextView)child;
            String string = "";

            if (source != null)
            {
	            switch (source.getBonus())
				{
					case 8:		string = "\u58eb\u5175"; break;
					case 9:		string = "\u63f4\u519b"; break;
	            }
            }

            tv.setText(string);
        }

        if ((child = (TextView)panel.findById(11192)) != null)
        {
            TextView tv = (TextView)child;

            String status="";
            if (source != null)
            {
                status = source.hasEffect(16)? "\u6302\u552e\u4e2d":"\u672a\u51fa\u552e";
                
            }
            tv.setText(status);
        }
        
        if ((child = (TextView)panel.findById(30037)) != null)
        {
            TextView tv = (TextView)child;

            if (source instanceof Player || source instanceof GameObject)
            	tv.setText(new StringBuffer().append(((GameObject)source).points).append("").toString());
            else
            	tv.setText("");
        }

        if ((child = (TextView)panel.findById(UNIT_TROOP_GROUP)) != null)
        {
            TextView tv = (TextView)child;

            if (source instanceof Player || source instanceof GameObject)
            	tv.setText(new StringBuffer().append(((Player)source).rating).append("").toString());
            else
            	tv.setText("");
        }

        if ((child = (TextView)panel.findById(UNIT_TROOP_POWER)) != null)
        {
            TextView tv = (TextView)child;

            if (source instanceof GameObject)
            	tv.setText(Localizer.format("\u6307\u4ee4\u4e66X%U", new StringBuffer().append(((GameObject)source).orderBooks).append("").toString()));
            else
            	tv.setText("");
        }

        if ((child = (TextView)panel.findById(30034)) != null)
        {
            TextView tv = (TextView)child;

            if (source instanceof GameObject)
            	tv.setText(((GameObject)source).describe());
            else
            	tv.setText("");
        }
        
        if ((child = (TextView)panel.findById(UNIT_BUTTON_ATTACK)) != null)
        {
        	child.setVisible(source != null);
        }

        if ((child = (TextView)panel.findById(UNIT_BUTTON_DEFENSE)) != null)
        {
        	child.setVisible(source != null);
        }
        
        // on is computed once and drives the toggle, the faction text and the first command button
        // in scenes 2 and 3.
        boolean on = false;

        if (source instanceof Mount)
        {
            on = GameState.player.findMercenary(((Mount)source).mercenaryId) != null;
        }
        else if (source instanceof ComposeRequest)
        {
        	on = GameState.player.getActiveCompanion() == source;
        }

        if ((toggle = (CheckBoxView)panel.findById(UNIT_TOGGLE_COMMAND)) != null)
        {
            toggle.setVisible(on);
        }

        if ((child = (TextView)panel.findById(UNIT_TEXT_FACTION)) != null)
        {
            TextView tv = (TextView)child;

            tv.setText(on ? "\u51fa\u6218\u4e2d" : "\u041e\u0442\u0434\u044b\u0445 \u0432");
            tv.setVisible(source != null);

            // Scene 4 always hides the faction text, whatever the source.
            if (scene == 4)
            {
                tv.setVisible(false);
            }
        }

        if ((child = (TextView)panel.findById(UNIT_TEXT_CLASS)) != null)
        {
            TextView tv = (TextView)child;

            if (source instanceof Mount)
            {
                tv.setText(ConstantTables.mercenaryFightName(((Mount)source).fightType));
            }
            else
            {
                tv.setText("");
            }
        }

        if ((child = (TextView)panel.findById(UNIT_TEXT_HP_BAR)) != null)
        {
            TextView tv = (TextView)child;

            if (source instanceof Mount)
            {
                tv.setText(((Mount)source).describeStatus(scene == 4));
            }
            else
            {
                tv.setText("");
            }
        }

        if ((counter = (NumberWidget)panel.findById(UNIT_ENERGY_BAR)) != null)
        {
            NumberWidget nc = (NumberWidget)counter;
            // Reset to visible first, then hidden for anything that is not a Mount or when in
            // scene 3.
            nc.setVisible(true);

            if (source instanceof Mount)
            {
                // The energy bar is out of a fixed 100, so energy 40 shows 40 of 100.
                nc.setValues(100, ((Mount)source).energy);
            }
            else
            {
                nc.setVisible(false);
            }

        	if (scene == 3)
        	{
        		nc.setVisible(false);
        	}
        }

        if ((toolshift = (Cache)panel.findById(UNIT_PANEL_MOUNT)) != null)
        {
        	Cache cache = toolshift;
        	cache.setVisible(true);

        	// In scene 6 the panel shows the price only for sources with effect 16 and is hidden
        	// otherwise. Outside scene 6 it shows the mount's three levels.
        	if (scene == 6)
        	{
	    		if (source != null && (source == null || source.hasEffect(16)))
	    		{
	    			TextView tc = (TextView)cache.findById(11193);

					if (tc != null)
					{
						if (source instanceof GameObject)
						{
							tc.setText("" + ((GameObject)source).price);
						}
						else
						{
		                	tc.setText("");
						}
					}
	    		}
		    	else
		    	{
		    		cache.setVisible(false);
		    	}
        	}
        	else if (source instanceof Mount)
	    	{
	    		Mount mount = (Mount)source;
	    	    int[] energyLevels = new int[3];

	    	    energyLevels[0] = mount.level1;
	    	    energyLevels[1] = mount.level2;
	    	    energyLevels[2] = mount.level3;

	            fillSlider(energyLevels, cache, true);
	    	}
	    	else
	    	{
	    		cache.setVisible(false);
	    	}

        }

        // showGroup is true only for a ComposeRequest not owned by the current player. It hides
        // renaming, and in scene 2 it hides the first and third commands.
        boolean showGroup = false;

        if (source != null && source instanceof ComposeRequest)
        {
        	ComposeRequest u = (ComposeRequest) source;
        	showGroup = (u.owner == null || u.owner != GameState.player);
        }

        if ((toolshift = (Cache)panel.findById(UNIT_BUTTON_RENAME)) != null)
        {
        	Cache cache = toolshift;
        	cache.setVisible(source != null);

        	if ((child = (TextView)cache.getChildAt(0)) != null)
        	{
        		TextView tv = (TextView)child;
        		tv.setVisible(true);

        		if (!showGroup)
        		{
            		tv.setText("\u6539\u540d");
                	tv.setCommand(11130);
        		}
        		else
        		{
        			tv.setVisible(false);
        		}
        	}
        }

        // The command row is filled last because this check and the null-source check below return
        // early, so anything placed after them is skipped whenever the panel has no command row or
        // there is no source.
        if ((toolshift = (Cache)panel.findById(UNIT_BUTTON_COMMANDS)) == null)
        {
        	return;
        }

    	toolshift.setVisible(source != null);

        if (source == null)
        {
        	return;
        }

        TextView tv0 = (TextView)toolshift.getChildAt(0);
        TextView tv1 = (TextView)toolshift.getChildAt(1);
        TextView tv2 = (TextView)toolshift.getChildAt(2);

        // Scenes outside 0 to 6 leave the command buttons as they were last set.
        switch (scene)
        {
        	case 0:
        	{
                if (tv0 != null)
                {
                	tv0.setText(StringTable.getString(79));
                	tv0.setCommand(11010);
            	}
        	}
        	break;

        	case 1:
        	{
        		// In scene 1 only a group leader sees the first two commands; the third is always
        		// offered.
        		boolean leader = GameState.player.isGroupLeader();

                if (tv0 != null)
                {
                	tv0.setVisible(leader);
                	tv0.setText(StringTable.getString(21));
                	tv0.setCommand(11015);
            	}

                if (tv1 != null)
                {
                	tv1.setVisible(leader);
                	tv1.setText(StringTable.getString(20));
                	tv1.setCommand(11014);
            	}

                if (tv2 != null)
                {
                	tv2.setText(StringTable.getString(79));
                	tv2.setCommand(11010);
            	}
        	}
        	break;

        	case 2:
        	{
                if (tv0 != null)
                {
                	tv0.setText(on ? "\u041e\u0441\u0442\u0430\u043b\u044c\u043d\u044b\u0435" : "\u51fa\u6218");
                	tv0.setCommand(on ? 11132 : 11131);
                	tv0.setVisible(!showGroup);
            	}

                if (tv1 != null)
                {
                	tv1.setText("\u8be6\u7ec6");
                	tv1.setCommand(11133);
            	}

                if (tv2 != null)
                {
                	tv2.setVisible(!showGroup);
                	tv2.setText("\u653e\u751f");
                	tv2.setCommand(11134);
            	}
        	}
        	break;

        	case 3:
        	{
                if (tv0 != null)
                {
                	tv0.setText(on ? "\u041e\u0441\u0442\u0430\u043b\u044c\u043d\u044b\u0435" : "\u51fa\u6218");
                	tv0.setCommand(on ? 11132 : 11131);
            	}

                if (tv1 != null)
                {
                	tv1.setText("\u8be6\u7ec6");
                	tv1.setCommand(11133);
            	}

                if (tv2 != null)
                {
                	tv2.setText("\u89e3\u96c7");
                	tv2.setCommand(11134);
            	}
        	}
        	break;

        	case 4:
        	{
                if (tv0 != null)
                {
                	tv0.setVisible(false);
            	}

                if (tv1 != null)
                {
                	tv1.setText("\u8be6\u7ec6");
                	tv1.setCommand(11133);
            	}

                if (tv2 != null)
                {
                	tv2.setText("\u96c7\u4f63");
                	tv2.setCommand(11136);
            	}
        	}
        	break;

        	case 5:
        	{
                if (tv0 != null)
                {
                	tv0.setText(StringTable.getString(79));
                	tv0.setCommand(11010);
            	}
        	}
        	break;

        	case 6:
        	{
                if (tv0 != null)
                {
                	// The scene 6 command toggles with effect 16: 11191 when it is present and
                	// 11190 when it is absent.
                	if (source.hasEffect(16))
                	{
                		tv0.setText("\u89d2\u8272\u4e0b\u67b6");
                		tv0.setCommand(11191);
                	}
                	else
                	{
                		tv0.setText("\u6302\u552e\u89d2\u8272");
                		tv0.setCommand(11190);
                	}
            	}
        	}
        	break;
        }
    }
    
    /** Shows the first positive level and the next positive one after it, each with its index. */
    private static void fillSlider(int[] levels, Cache cache, boolean visible)
    {
        if (cache == null)
        {
            return;
        }

		// Picks the first positive level as the current one and the next positive level after it
		// as the maximum; lo and hi also serve as slider frame indices.
		int lo = 0;
		int hi = levels.length-1;

		for (int i=0; i<levels.length; ++i)
		{
			if (levels[i] > 0)
			{
				lo = i;
				break;
			}
		}

		// When the first positive level is the last entry there is nothing after it, so the
		// current side falls back to index 0. For {0, 0, 7} this gives cur = 0 and max = 7.
		if (lo != hi)
		{
			// For {0, 5, 9}, lo = 1 and the scan from index 2 gives hi = 2, so cur = 5 and max =
			// 9. With no positive level, lo stays 0 and hi keeps its default of the last index.
			for (int i=lo+1; i<levels.length; ++i)
			{
				if (levels[i] > 0)
				{
					hi = i;
					break;
				}
			}
		}
		else
		{
			lo = 0;
		}

        // Assumes at least one level; an empty array makes hi = -1 and this read throws.
        int cur = levels[lo];
        int max = levels[hi];

        TextView tv1;
        CheckBoxView sv1;

		tv1 = (TextView)cache.findById(UNIT_TEXT_TO_SLIDER);
        sv1 = (CheckBoxView)cache.findById(30019);

		if (tv1 != null && sv1 != null)
		{
			tv1.setVisible(true);
			sv1.setVisible(true);
			tv1.setText(cur + "");
			sv1.setFrame(lo);
		}

        tv1 = (TextView)cache.findById(UNIT_TEXT_BY_SLIDER);
        sv1 = (CheckBoxView)cache.findById(30020);

		if (tv1 != null && sv1 != null)
		{
			tv1.setVisible(true);
			sv1.setVisible(true);
			tv1.setText(max + "");
			sv1.setFrame(hi);
		}
    }

    
    public static void refreshTeamView(boolean force)
    {
    	try
    	{

	    	ScreenPanel sp = GameState.screens.getCurrent();
	    	if (sp == null)
	    	{
	    		return;
	    	}
	
	    	PageNavigator wrapper;
	    	Team team;
	    	
	    	if ((wrapper = (PageNavigator)sp.data) == null)
	    	{
	    		return;
	    	}
	    	
	    	if ((team = wrapper.getModel()) == null)
	    	{
	    		return;
	    	}
	    	
	    	ListView gview = (ListView) sp.getBgView(9001);
	
	        if (gview == null)
	        {
	        	return;
	        }
	        
	    	// A grid with no selection gets its first entry selected, so later code can read a
	    	// selection.
	    	if (gview.selected == null)
	    	{
	    		gview.selectIndex(0);
	    	}
	
	        // Only a forced refresh redoes cell disabling, unit placement and team position; the
	        // binding loop below runs on every call.
	        if (force)
	        {
	            Tile t = null;
	            Tile t2 = null;

		    	gview.setActive(true);
		
		    	byte[][] layout = team.getCells();
		
		    	int r = 0;
		    	int c = 0;
		    	
		    	for (r = 0; r < layout.length; r++)
		    	{
		    		for (c = 0; c < layout[r].length; c++)
		    		{
		    			// Cells with a negative layout value are disabled; the grid has four columns.
		    			if (layout[r][c] < 0)
		    			{
		    				// Row-major index into a four-column grid: row 2, column 1 gives (2 <<
		    				// 2) + 1 = 9.
		    				int index = (r << 2) + c;
		    				t = gview.getChildAt(index);
		    				t.disable();
		    			}
		    		}
		    	}
		
		    	GameObject leader = team.getLeader();
		    	GameObject reserve = team.getReserve();
		    	int index = 0;
		    	Tile child = null;
		    	
		    	if (leader != null)
		    	{
		    		index = team.indexOf(leader);
		    		
		    		child = gview.getChildAt(index);
		    		Team.placeUnit(child.getScreenX(), child.getScreenY(), child.getX(), child.getY(), leader);
		    	}
		
		    	if (reserve != null)
		    	{
		    		index = team.indexOf(reserve);
		    		child = gview.getChildAt(index);
		    		Team.placeUnit(child.getScreenX(), child.getScreenY(), child.getX(), child.getY(), reserve);
		    	}
		
 		    	t2 = sp.getChildById(9004);
		    	// The team is drawn 2 pixels right of and below the screen position of view 9004.
		    	team.setPosition(t2.getScreenX()+2, t2.getScreenY()+2);
	        }

	        CheckBoxView button = null;

            // Each grid cell is bound to the unit at the same index, so the grid order must match
            // the team's unit order.
            for (int i=0; i<gview.getChildCount(); ++i)
            {
                if ((button = (CheckBoxView)gview.getChildAt(i)) != null)
                {
                    button.bind(team.getOwner(), team.getUnit(i), 0, 3);
                }
            }
    	}
    	catch (Exception e)
    	{
    	}
    }

    public static void refreshItemView(boolean force)
    {
    	try
    	{

	    	ScreenPanel sp = GameState.screens.getCurrent();
	    	if (sp == null)
	    	{
	    		return;
	    	}
	
	    	PageNavigator mo;
	    	ItemData iw;
	    	
	    	if ((mo = (PageNavigator)sp.data) == null)
	    	{
	    		return;
	    	}
	    	
	    	if ((iw = (ItemData)mo.getModel()) == null)
	    	{
	    		return;
	    	}
	    	
	    	ListView gview = (ListView) sp.getBgView(9001);
	
	        if (gview == null)
	        {
	        	return;
	        }
	        
	    	if (gview.selected == null)
	    	{
	    		gview.selectIndex(0);
	    	}
	
	        if (force)
	        {
		    	Tile content = sp.getChildById(9004);
		    	if (content != null)
		    	{
		    		iw.setPosition(content.getScreenX()+2, content.getScreenY()+2);
		    	}
	        }

            CheckBoxView button = null;

            // Row 1 of the item positions comes from button 9002 and row 2 from the screen's
            // layout origin; both are refreshed only when that button exists.
            if ((button = (CheckBoxView)sp.getChildById(9002)) != null)
            {
            	iw.positions[1][0] = button.getX();
            	iw.positions[1][1] = button.getY();

            	iw.positions[2][0] = sp.layout.getX();
            	iw.positions[2][1] = sp.layout.getY();
            }
    	}
    	catch (Exception e)
    	{
    	}
    }

    public static void showBindings(GameObject source, Bindings bindings)
    {
    	ScreenPanel unit = loadScene(94);
    	unit.session = ActionHandler.getInstance();
    	PageNavigator wrapper = new PageNavigator(unit);
    	wrapper.setSource(source);
    	wrapper.setBindings(bindings);
        unit.center();

        Tile t;
        Bindings b = bindings;
        ScreenPanel s = unit;

		// A failure partway through stops filling the remaining fields, but the screen is still
		// pushed below.
		try
		{
	    	if ((t = (TextView)s.getChildById(9405)) != null)
	        {
	            ((TextView)t).setText(b.name);
	        }

	        if ((t = (TextView)s.getChildById(9408)) != null)
	        {
	            ((TextView)t).setText(Localizer.format(StringTable.getString(177), b.hp + ""));
	        }

	        if ((t = (TextView)s.getChildById(9409)) != null)
	        {
	            ((TextView)t).setText(ConstantTables.jobName(b.job));
	        }

	        if ((t = (TextView)s.getChildById(9412)) != null)
	        {
	            ((TextView)t).setText(b.title);
	        }

	        if ((t = (TextView)s.getChildById(9407)) != null)
	        {
	            ((TextView)t).setText(b.note);
	        }

	        if ((t = s.getChildById(9403)) != null)
	        {
	            ((ButtonView)t).setIcon(b.getPrimaryIcon());
	        }

	        if ((t = s.getChildById(9404)) != null)
	        {
	            ((ButtonView)t).setIcon(b.getSecondaryIcon());
	        }

	        if ((t = s.getChildById(9411)) != null)
	        {
	        	((CounterWidget)t).setValue(b.value);
	        }

	        if ((t = s.getChildById(9413)) != null)
	        {
	        	((CounterWidget)t).setValue(b.getTotal());
	        }

	        if ((t = (TextView)s.getChildById(9414)) != null)
	        {
		        ((TextView)t).setText(b.description);
	        }
	        if ((t = (TextView)s.getChildById(9415)) != null)
	        {
	        	((TextView)t).setText(b.extraText);
	        }
		}
		catch (Exception e)
		{
		}

		push(unit);
    }

    private static final int ID_PACK_MERCENARY_GRID = 20901;
    private static final int ID_PACK_MERCENARY_CELL = 20911;
    private static final int ID_PACK_MERCENARY_TOOLSHIFT = 20912;
    private static final int ID_PACK_ITEM_GRID = 21001;
    private static final int ID_PACK_ITEM_CELL = 21005;

    public static void showContest(byte tab)
    {
        // Scene 209 gives the frame and scene 210 supplies the page contents, which are copied
        // into the same screen.
        ScreenPanel unit = loadScene(209); 

    	PageNavigator wrapper = PageNavigator.create(unit);
    	wrapper.setEncoder(new LotteryState());
    	unit.session = ActionHandler.getInstance();
        unit.kind = 0;
        unit.center();

        // Copy in the rest of the content.
        unit.copyChildren(loadScene(210));

        ListView gview = unit.getBgView(ID_PACK_MERCENARY_GRID);
        if (gview == null)
        {
        	return;
        }
    	gview.selectIndex(0);

        Tile t;
    	Cache c;

    	c = unit.getBgView(ID_PACK_MERCENARY_CELL);

    	// The page state for each tab holds the child count of its cell view, so both cell views
    	// must already be copied in from scene 210.
    	if ((t = unit.getChildById(ID_ITEM_EQUIP)) != null
    			&& c != null)
    	{
    		wrapper.putPageState(t.getId(), c.getChildCount(), 0, null);
    	}

        c = unit.getBgView(ID_PACK_ITEM_CELL);

    	if ((t = unit.getChildById(ID_TEAM_FORMATION)) != null
    			&& c != null)
    	{
    		wrapper.putPageState(t.getId(), c.getChildCount(), 0, null);
    	}

    	// Relies on the grid's first entry having been selected above.
    	ActionHandler.handleContestCommand(unit, gview.selected.getId());
		push(unit);
    }

    /** Shows the page selected in the contest grid and fills its content. */
    public static void refreshContest(ScreenPanel sp, boolean force)
    {
    	if (sp == null)
    	{
    		return;
    	}

    	try
    	{
	    	Tile t;
	    	
	    	Cache cache = sp.layout;
	    	
	        if (force)
	        {
		    	// A forced refresh detaches both page views first; the switch below re-adds only
		    	// the one for the selected grid entry.
		    	cache.removeChild(sp.getChildById(ID_PACK_MERCENARY_TOOLSHIFT), false);
		        cache.removeChild(sp.getChildById(ID_PACK_ITEM_GRID), false);
	        }

	        ListView gview = sp.getBgView(ID_PACK_MERCENARY_GRID);
	        // With no grid or no selection, the equip page is the default.
	        int gridId = ID_ITEM_EQUIP;
	
	        if (gview != null
	        		&& gview.selected != null)
	        {
	        	gridId = gview.selected.getId();
	        }

	        // Update the grid in all cases whether or not it is being shown.
	        if (gview != null)
	        {
	        	gview.setSelected(gview.findById(gridId));
	        }

	        if (force)
	        {

		        switch (gridId)
				{
					case ID_ITEM_EQUIP:
					{
						t = sp.getChildById(ID_PACK_MERCENARY_TOOLSHIFT);
				        cache.addChild(t);

						break;
					}

					case ID_TEAM_FORMATION:
					{
						t = sp.getChildById(ID_PACK_ITEM_GRID);
						// The item page can be missing from the screen; scene 210 is then reloaded
						// and copied in to supply it again.
						if (t == null)
						{
							ScreenPanel copy = loadScene(210);
	
					        // Copy in the rest of the content.
					        sp.copyChildren(copy);
					        t = sp.getChildById(ID_PACK_ITEM_GRID);
						}
				        cache.addChild(t);

				        break;
					}
				}

		        cache.relayout();
	        }

	        // kind records which page is shown: TYPE_TEAM_INFO for the equip entry and
	        // TYPE_ITEM_INFO for the formation entry. Any other selected id leaves kind unchanged.
	        switch (gridId)
			{
				case ID_ITEM_EQUIP:
				{
					sp.kind = TYPE_TEAM_INFO;
			    	fillTeamInfo(sp);

			    	break;
				}

				case ID_TEAM_FORMATION:
				{
					sp.kind = TYPE_ITEM_INFO;

					LotteryState wrapper;
					ScreenPanel s = sp;
					
					if (s == null)
					{
						break;
					}
			
					try
					{
				    	ListView grid;

				    	if ((grid = (ListView)s.getChildById(ID_PACK_ITEM_CELL)) == null)
				    	{
				    		break;
				    	}

				    	if (grid.selected == null)
				    	{
				    		grid.selectIndex(0);
				    	}
				    	
	                    Cache cache2;
	                    LotteryPrize item;
	                    PageNavigator mo;
	
	                    if ((mo = s.getCbData()) == null
	                			|| (wrapper = mo.getEncoder()) == null)
	                    {
	                    	break;
	                    }

                        // Cell i shows extra item i; when there is no item, the cell is bound to
                        // null and its name and summary texts are cleared.
                        for (int i=0; i<grid.getChildCount(); ++i)
                    	{
                            if ((cache2 = (Cache)grid.getChildAt(i)) != null)
                        	{
                        		item = wrapper.getExtraItem(i);

								cache2.bindItem(item);

				    	        TextView tv = (TextView)cache2.findById(21003);

				    	        if (tv != null)
				    	        {
				    	        	tv.setText(item != null ? item.getName() : "");
				    	        }

				    	        tv = (TextView)cache2.findById(21004);

				    	        if (tv != null)
				    	        {
				    	        	tv.setText(item != null ? item.summary : "");
				    	        }
                        	}
                    	}
			    	}
					catch (Exception e)
					{
						return;
					}

			    	break;
				}
			}
    	}
    	catch (Exception e)
    	{
    	}
    }

}
