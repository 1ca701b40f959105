package unnamed;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class ScreenPanel {

    // Indexed by option id - 10030
    private static String[][] optionPairs = {
        /* 10030 */ {"显示名字","简单"},
        /* 10031 */ {"小地图", "简单"},
        /* 10032 */ {"显示玩家", "简单"},
        /* 10033 */ {"对方申请入队", "手动接受"},
        /* 10034 */ {"对方邀请入队", "手动接受"},
        /* 10035 */ {"聊天显示行数", "1 линия"},
        /* 10036 */ {"对方拜师", "手动接受"},
        /* 10037 */ {"地图资源(跳图生效)", "默认"},
        /* 10038 */ {"动画资源(跳图生效)", "默认"},
        /* 10039 */ {"角色形象(跳图生效)", "默认"},
        /* 10040 */ {"玩家数量(跳图生效)", "全部"},
        /* 10041 */ {"", ""},
        /* 10042 */ {"", ""},
        /* 10043 */ {"", ""},
        /* 10044 */ {"", ""},
        /* 10045 */ {"", ""},
        /* 10046 */ {"", ""},
        /* 10047 */ {"", ""},
        /* 10048 */ {"", ""},
        /* 10049 */ {"", ""},
        /* 10050 */ {"对方邀请入队", "自动拒绝"},
        /* 10051 */ {"对方申请入队", "自动接受"},
        /* 10052 */ {"对方申请入队", "自动拒绝"},
        /* 10053 */ {"Всемирный чат", "关"},
        /* 10054 */ {"区域聊天", "关"},
        /* 10055 */ {"国家聊天", "关"},
        /* 10056 */ {"队伍聊天", "关"},
        /* 10057 */ {"私聊", "关"},
        /* 10058 */ {"坐骑显示", "关"},
        /* 10059 */ {"宠物显示", "关"},
        /* 10060 */ {"宠物战斗指令", "关"},
        /* 10061 */ {"聊天显示行数", "Удержание"},
        /* 10062 */ {"聊天显示行数", "3行"},
        /* 10063 */ {"聊天显示行数", "关"},
        /* 10064 */ {"对方拜师", "自动拒绝"},
        /* 10065 */ {"精灵助手", "关"},
        /* 10066 */ {"盟国聊天", "关"},
        /* 10067 */ {"", ""},
        /* 10068 */ {"小地图", "详细"},
        /* 10069 */ {"小地图", "关"},
        /* 10070 */ {"显示名字", "详细"},
        /* 10071 */ {"显示名字", "关"},
        /* 10072 */ {"显示玩家", "Удержание"},
        /* 10073 */ {"显示玩家", "详细"},
        /* 10074 */ {"显示玩家", "关"},
        /* 10075 */ {"地图资源(跳图生效)", "简单"},
        /* 10076 */ {"地图资源(跳图生效)", "关闭"},
        /* 10077 */ {"动画资源(跳图生效)", "简单"},
        /* 10078 */ {"角色形象(跳图生效)", "简单"},
        /* 10079 */ {"玩家数量(跳图生效)", "50人"},
        /* 10080 */ {"玩家数量(跳图生效)", "20人"}
    };

    /**
     * Each row is one choice group shown as a set of buttons. Ids from 10050 up own a bit in the
     * option mask at position id - 10050. Ids below 10050 own no bit and stand for the state where
     * no bit of the row is set. A two-entry row whose second entry is 0 or 1 is a single on/off
     * toggle. Rows line up by index with optionTitles; both hold 12 entries and must stay in step.
     */
    private static int[][] buttonIds = { // 选项ID
        /* 0 */ {10051, 10033, 10052},
        /* 1 */ {10034, 10050},
        /* 2 */ {10036, 10064},
        /* 3 */ {10060, 0},
        /* 4 */ {10065, 0},
        /* 5 */ {10035, 10063},
        /* 6 */ {10053, 0},
        /* 7 */ {10054, 0},
        /* 8 */ {10055, 0},
        /* 9 */ {10056, 0},
        /* 10 */ {10057, 0},
        /* 11 */ {10066, 0}
    };

    private static String[] optionTitles = {"对方申请入队", "对方邀请入队", "对方拜师", 
        "开: 手动下达宠物指令\n关: 宠物自动攻击", "开: 显示精灵助手\n关: 关闭精灵助手", "聊天显示行数",
        "Всемирный чат", "区域聊天", "国家聊天", "队伍聊天", "私聊",
        "盟国聊天"}; // 标题

    /**
     * Same layout as buttonIds, one row per entry of settingHelpTexts. The first id of each row is
     * below 10050 and so owns no mask bit.
     */
    private static int[][] groupIds = { // 关联ID
        {10030, 10070, 10071},
        {10031, 10068, 10069},
        {10032, 10073, 10074},
        {10037, 10075, 10076},
        {10038, 10077},
        {10039, 10078},
        {10040, 10079, 10080}
    }; // 关联对应ID

    private static String[] settingHelpTexts = {"简单: 玩家名字默认显示\n详细: 玩家名字高亮显示/cff0000(影响流畅)/p\n关: 不显示玩家名字/c00ff00(流畅)/p", "简单: 不显示怪物\n关: 不显示小地图/c00ff00(流畅)/p", "简单: 只显示自己周围的玩家\n详细: 显示全部玩家/cff0000(影响流畅)/p\n 关: 不显示其它玩家/c00ff00(流畅)/p", "默认: 豪华的地图表现\n简单: 简单的地图元素/c00ff00(省流量,流畅)/p\n 关: 不显示地图元素/c00ff00(省流量,流畅)/p", "默认: 丰富的NPC,怪物动画\n简单: 节省版的动画/c00ff00(省流量,流畅)/p", "默认: 丰富换装的形象\n简单: 小比例,简单动作的形象/c00ff00(省内存,流畅)/p", "全部: 地图玩家全加载\n50或20人: 加载地图不超过50或20个玩家(/c00ff00省流量/p,/cff0000但影响交互/p)\n人多并需要交互时,可以设置<全部>,其它时候推荐设置<50/20>人"};
    /**
     * These share the arrays rather than copying them. The group lookups below read whichever
     * table currentIds points to.
     */
    static int[][] currentIds = buttonIds;
    static String[] labels = optionTitles;
    private int flags;

    short kind = -1;

    private static Vector pending = new Vector();

    private int state = 0;

    /* 排版 */
    private Cache layout;

    private Hashtable properties;

    /* 面板父类 */
    private ScreenPanel parent;

    private ScreenPanel parent2;

    /* 面板子类 */
    private Vector children = new Vector();

    /* 面板对象 */
    private Tile content;

    /* 交互事件接口 */
    private ActionHandler2 session;

    /* 面板元数据 */
    private Object data;

    private static final Hashtable registry = new Hashtable();

    private Cache panel;

    private int count;

    private int offsetY;

    private int flags2;

    private static Tile current = null;

    private static short counter = 0;

    /**
     * id must lie in 10030..10080 and column in 0..1, or the array access throws.
     */
    static   String getLabel(int id, int column) {
        return optionPairs[id - 10030][column];
    }

   
    /**
     * Returns the first row holding optionId, or -1. Looking up 0 matches the filler slot of a
     * toggle row.
     */
    private static int findGroup(int optionId) {
        for (int i = 0; i < currentIds.length; i++) {
            for (int j = 0; j < currentIds[i].length; j++) {
                if (currentIds[i][j] != optionId) {
                    continue;
                }
                return i;
            }
        }
        return -1;
    }

    /**
     * Throws for an index outside currentIds.
     */
    static final boolean isToggleGroup(int groupIndex) {
        if (currentIds[groupIndex].length != 2) {
            return false;
        }
        if (currentIds[groupIndex][1] != 0 
            && currentIds[groupIndex][1] != 1) {
            return false;
        }
        return true;
    }

    /**
     * Returns the mask after choosing optionId. An id that is in no group leaves the mask
     * unchanged.
     */
    static final int applyOption(int mask, int optionId) {
        int groupIdx;
        if ((groupIdx = findGroup(optionId)) < 0) {
            return mask;
        }
        // For example, 10053 gives 1 << 3 = 8. Ids up to 10080 reach bit 30. Java uses only the
        // low five bits of an int shift count, so an id of 10082 or more would wrap onto a lower
        // bit.
        int bit = 1 << optionId - 10050;
        // A toggle flips its own bit instead of setting it, so applying the same id twice restores
        // the mask.
        if (isToggleGroup(groupIdx)) {
            boolean isSet = ListUtil.hasBit(bit, mask);
            return ListUtil.setBit(!isSet, bit, mask);
        }
        // For a radio group, every bit of the row is cleared first so at most one stays set. For
        // row {10051, 10033, 10052} and choice 10052, bits 1 and 2 are cleared, then bit 2 (value
        // 4) is set.
        for (int i = 0; i < currentIds[groupIdx].length; i++) {
            if (currentIds[groupIdx][i] >= 10050) {
                mask = ListUtil.setBit(false, 
                    1 << currentIds[groupIdx][i] - 10050, mask);
            }
        }
        // Choosing a bitless id such as 10033 leaves all bits of its row cleared, which is how
        // that choice is stored.
        if (optionId >= 10050) {
            mask = ListUtil.setBit(true, bit, mask);
        }
        return mask;
    }

    /**
     * Reads back what applyOption stored. An id that is in no group reads as not set.
     */
    static final boolean isOptionSet(int mask, int optionId) {
        int groupIdx;
        if ((groupIdx = findGroup(optionId)) < 0) {
            return false;
        }
        if (isToggleGroup(groupIdx)) {
            boolean isSet = ListUtil.hasBit(1 << optionId - 10050, mask);
            // A trailing 0 means the option counts as on while its bit is clear, so a zero mask
            // shows every such toggle as on. A trailing 1 means on while the bit is set.
            return currentIds[groupIdx][1] == 0 ? !isSet : isSet;
        }
        // A bitless id is selected exactly when no bit of its row is set.
        if (optionId < 10050) {
            for (int i = 0; i < currentIds[groupIdx].length; i++) {
                if (currentIds[groupIdx][i] >= 10050 
                    && ListUtil.hasBit(1 << currentIds[groupIdx][i] - 10050, mask)) {
                    return false;
                }
            }
            return true;
        }
        return ListUtil.hasBit(1 << optionId - 10050, mask);
    }

    public final void setFlag(boolean state, int flag) {
        if (state) {
            flags |= flag;
            return;
        }
        flags &= ~flag;
    }

    public final boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public final void setType(short type) {
        kind = type;
    }

    public final short getType() {
        return kind;
    }

    public final Hashtable getChildren() {
        return properties;
    }

    /**
     * Bit 0x2 is cleared by the constructor and set only here in this class.
     */
    public final void markDirty() {
        setFlag(true, 0x2);
    }

    public final int getSlot() {
        return state;
    }

    public final Cache getLayout() {
        return layout;
    }

    private int getLayoutSize(){
        if(layout != null){
            return layout.getSize();
        }
        return 0;
    }

    public final ScreenPanel getParent() {
        return parent;
    }

    public final void setParent(ScreenPanel parent) {
        this.parent = parent;
    }

    public final Object getData() {
        return data;
    }

    public final PageNavigator getNavigator() {
        if (data == null) {
            return null;
        }
        if (data instanceof PageNavigator) {
            return (PageNavigator)data;
        }
        return null;
    }

    public final void setData(Object data) {
        this.data = data;
    }

    public final void setOwner(ScreenPanel parent) {
        this.parent2 = parent;
    }

    public final Tile getContent() {
        return content;
    }

    public final void setContent(Tile content) {
        this.content = content;
    }

    public final void initHandler() {
        session = ActionHandler.getInstance();
    }

    public final void setHandler(ActionHandler2 handler) {
        session = handler;
    }

    public final ActionHandler2 getHandler() {
        return session;
    }

    public final void setActive(boolean active) {
        ScreenPanel _this = this;
        Tile view = layout;
        if (view == null) {
            return;
        }
        // Only deactivation acts; activating leaves the layout's mode as it is.
        if (!active) {
            _this.layout.setMode(0x3);
        }
    }

    /**
     * Exceptions from the handler are swallowed, so the caller never sees a failing dispatch.
     */
    public final void notifyHandler(int actionId) {
        if (session == null) {
            return;
        }
        try {
            session.dispatch(this, actionId);
            return;
        }
        catch (Exception xc) {
            return;
        }
    }

    /**
     * Reads the children vector, which is separate from the id table used by getChildById and
     * addChild.
     */
    public final Tile getChildAt(int index) {
        if (children == null 
            || index < 0 
            || index >= children.size()) {
            return null;
        }
        return (Tile)children.elementAt(index);
    }

    public final ListView getListView(int id) {
        Tile node;
        if ((node = getChildById(id)) instanceof ListView) {
            return (ListView)node;
        }
        return null;
    }

    public final Tile getChildById(int id) {
        if (properties == null) {
            return null;
        }
        return (Tile)properties.get(new Integer(id));
    }

    /**
     * Adds the same Tile instances held by the other panel. An entry whose index matches one
     * already here replaces it.
     */
    public final void copyChildren(ScreenPanel view) {
        if (view == null) {
            return;
        }
        Hashtable table;
        if ((table = view.properties) == null) {
            return;
        }
        Enumeration keys = table.keys();
        while (keys.hasMoreElements()) {
            addChild((Tile)table.get((Integer)keys.nextElement()));
        }
    }

    public final void addChild(Tile child) {
        if (child == null) {
            return;
        }
        // Tiles with a negative index are never registered, so getChildById cannot find them.
        if (child.getIndex() < 0) {
            return;
        }
        if (properties == null) {
            properties = new Hashtable();
        }
        // Keyed by index, so a second child with the same index replaces the first.
        properties.put(new Integer(child.getIndex()), child);
    }

    private void attachChild(Tile node, int index) {
        if (node == null) {
            return;
        }
        node.setIndex(index);
        addChild(node);
    }

    private ScreenPanel(boolean state) {
        // New panels start with 0x1 and 0x10 set and 0x2 clear.
        setFlag(false, 0x2);
        setFlag(true, 0x10);
        ScreenPanel _this = this;
        _this.setFlag(true, 0x1);
    }

    /**
     * Returns null when target is null or when any step throws, including a missing or wrongly
     * typed child 2.
     */
    public static ScreenPanel createWithTip(String[] items, 
        Object data, ScreenPanel parent, GameObject target, String tip) {
        if (target == null) {
            return null;
        }
        try {
            ScreenPanel view = ScreenPanel.loadScene(13);
            ScreenPanel panel = view;
            view.session = ActionHandler.getInstance();
            view.parent = parent;

            PageNavigator listener;
            (listener = PageNavigator.create(panel)).setSource(target);

            TextView title;
            if (target != null) {
                if ((title = (TextView)view.getChildById(3)) != null) {
                    // The player's own entry takes its name from GameState.player rather than from
                    // the target.
                    title.setCaption(target.getId() == GameState.getPlayerId() 
                        ? GameState.player.getName() 
                        : target.getName());
                }
                TextView name;
                if ((name = (TextView)view.getChildById(4)) != null) {
                    name.setText(target.describeId(true));
                } 
                else if (title != null) {
                    title.setText(new StringBuffer()
                        .append(target.getName())
                        .append(target.describeId(true)).toString());
                }
                TextView note;
                if ((note = (TextView)view.getChildById(7)) != null) {
                    String alias;
                    // A blank alias is set as it is, without the prefix.
                    if (!ListUtil.isBlank(alias = target.getAlias())) {
                        alias = new StringBuffer()
                            .append("备注: ")
                            .append(alias)
                            .toString();
                    }
                    note.setText(alias);
                }
            }
            CounterWidget counter;
            if (!((counter = (CounterWidget)view.getChildById(5)) == null)) {
                // With no tip, child 6 is bound to the counter; otherwise the tip becomes the
                // counter's title.
                if (ListUtil.isBlank(tip)) {
                    Cache opt;
                    if ((opt = (Cache)view.getChildById(6)) != null) {
                        opt.bindTo(counter, false);
                    }
                }
                else {
                    counter.setTitle(tip);
                }
            }
            ListView list = (ListView)view.getChildById(2);
            list.setItems((TextView)view.getChildById(1), items, -1);
            list.setData(data);

            view.center();
            // Pushing comes last, so a failure in any earlier step returns null and nothing is
            // pushed.
            ScreenPanel.push(view);
            return view;
        }
        catch (Exception xc) {
            return null;
        }
    }

   
    /**
     * The panel kind is always 1, with no parent or data and MenuScreens as handler.
     */
    public static ScreenPanel createListItem(String[] labels, int[] buttonIds, int[] groupIds, int x, int y, byte type) {
        return ScreenPanel.createListItemFull(labels, buttonIds, groupIds, x, y, (byte)1, null, MenuScreens.getInstance(), null);
    }

    public static ScreenPanel createListItemFull(String[] labels, int[] buttonIds, int[] groupIds, int x, int y, byte type, ScreenPanel parent, ActionHandler2 handler, Object data) {
        try {
            ScreenPanel view;
            ScreenPanel view2 = view = ScreenPanel.loadScene(16);
            view2.parent = parent;
            view2.kind = (short)type;
            view2.session = handler;

            ListView list = (ListView)view.getChildById(2);
            // The list width is the widest label plus 30.
            list.setItems((TextView)view.getChildById(1),
                labels, buttonIds, groupIds, Localizer.maxWidth(labels) + 30);
            list.setEnabled(true);
            list.setData(data);

            // The available extent is the screen height, minus the width of HUD child 50 when that
            // child exists.
            int width = MainCanvas.screenHeight;
            if (MainScreen.hud != null) {
                Tile side;
                if ((side = MainScreen.hud.getChildById(50)) != null) {
                    width -= side.getWidth();
                }
            }
            int panelWidth = view.layout.getWidth();
            int offsetX = x;
            int offsetY = y;
            // Keep the panel inside the available area
            if (offsetY + panelWidth > width) {
                // For example, a screen height of 320 minus a side width of 40 gives 280. A panel
                // width of 100 at y 200 would end at 300, so y becomes 180. Nothing clamps below
                // zero, so a panel wider than the area gets a negative offset.
                offsetY = width - panelWidth;
            }
            view.layout.setPosition(offsetX, offsetY);
            view.layout.update();

            ScreenPanel.push(view);
            return view;
        }
        catch (Exception xc) {
            return null;
        }
    }

    public static ScreenPanel createVectorItem(String[] labels, Vector buttonIds, int[] groupIds, byte type, ScreenPanel parent) {
        try {
            ScreenPanel view;
            ScreenPanel view2 = view = ScreenPanel.loadScene(16);
            // The kind is fixed at 57 and the parent is always null here.
            view2.kind = 57;
            view2.parent = null;
            view2.session = MenuScreens.getInstance();

            TextView title;
            title = (TextView)view.getChildById(1);

            ListView list = (ListView)view.getChildById(2);
            // The number of buttons comes from the vector's size, and the vector itself supplies
            // their values.
            list.setItems(title, labels, ListUtil.sizeOf(buttonIds), groupIds, Localizer.maxWidth(labels) + 30);
            list.setEnabled(true);
            list.setValues(buttonIds);
            view.center();

            ScreenPanel.push(view);
            return view;
        }
        catch (Exception xc) {
            return null;
        }
    }

    public static ScreenPanel createSimple(String[] labels, Object data, int type, ActionHandler2 handler, short width, ScreenPanel parent) {
        return ScreenPanel.createSimpleWithLimit(labels, data, type, handler, width, parent, -1);
    }

    private static ScreenPanel createSimpleWithLimit(String[] labels, Object data, int type, ActionHandler2 handler, short width, ScreenPanel parent, int limit) {
        try {
            ScreenPanel view;
            ScreenPanel view2 = view = ScreenPanel.loadScene(16);
            view2.session = handler;
            // The width argument is stored as the panel kind.
            view2.kind = width;
            view2.parent = parent;

            ListView list = (ListView)view.getChildById(2);
            list.setItems((TextView)view.getChildById(1), labels, type);
            list.setData(data);
            view.center();

            ScreenPanel.push(view);
            return view;
        }
        catch (Exception xc) {
            return null;
        }
    }

    public static ScreenPanel createTitled(String title, String[] labels, Object data, ActionHandler2 handler, byte type, ScreenPanel parent) {
        // The kind is always 5 here, and no option ids are passed on.
        return ScreenPanel.createTitledInternal(title, labels, data, null, handler, (byte)5, parent);
    }

    private static ScreenPanel createTitledInternal(String title, String[] labels, Object data, int[] buttonIds, ActionHandler2 handler, byte type, ScreenPanel parent) {
        try {
            ScreenPanel dialog = ScreenPanel.loadScene(40);
            dialog.session = handler;
            dialog.kind = (short)type;
            dialog.parent = parent;
            // Scene 40 is always filled with null option ids, whereas createTitledWithIds uses
            // scene 15 and passes its ids through.
            fillTitled(dialog, title, labels, data, null, true);
            dialog.center();
            ScreenPanel.push(dialog);
            return dialog;
        }
        catch (Exception xc) {
            return null;
        }
    }

    public static ScreenPanel createTitledStyled(String title, String[] labels, Object data, ActionHandler2 handler, byte type, ScreenPanel parent) {
        return ScreenPanel.createTitledWithIds(title, labels, data, null, handler, type, parent);
    }

    public static ScreenPanel createTitledWithIds(String title, String[] labels, Object data, int[] optionIds, ActionHandler2 handler, byte type, ScreenPanel parent) {
        try {
            ScreenPanel dialog = ScreenPanel.loadScene(15);
            dialog.session = handler;
            dialog.kind = (short)type;
            dialog.parent = parent;
            fillTitled(dialog, title, labels, data, optionIds, true);
            dialog.center();
            ScreenPanel.push(dialog);
            return dialog;
        }
        catch (Exception xc) {
            return null;
        }
    }

}
