package unnamed;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen built from a scene layout, with the code that fills and refreshes its views.
 *
 * Static builders and refreshers for scene-based panels. The refresh methods cast data to a
 * PageNavigator and return silently when it, the panel or a needed child view is missing. Most
 * bodies catch and discard every exception, so a failure partway through leaves the remaining
 * views as they were.
 *
 * Builds, fills and pushes the game's scene panels. Each open method loads a scene by id, attaches
 * an action handler as session, centers it and pushes it; the fill methods look up children by
 * numeric id and return quietly when one is missing.
 *
 * Static helpers that fill a panel's widgets, looked up by numeric id. Most lookups are
 * null-checked, so a layout lacking a widget still fills the rest.
 *
 * Static helpers that load a scene, attach the ActionHandler session, centre and push it, and
 * refresh methods that fill list rows by view id.
 *
 * Static helpers that load scenes, fill their views by fixed view ids, and push the pages.
 *
 * Entry points that each load a scene by id, store their data as the payload of a ScreenState, and
 * fill child controls looked up by numeric id. Refresh methods reread the payload, so they can be
 * called again on a screen that is already open.
 */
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
     * currentIds and labels are switched together by initButtons and must stay paired.
     */
    static int[][] currentIds = buttonIds;
    static String[] labels = optionTitles;
    private int flags;

    /**
     * Starts at -1, which matches no case in the kind switches, so a panel whose kind is never set
     * gets none of the kind-specific setup.
     */
    short kind = -1;

    // Open screens, the topmost one last.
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

    // Raw layout data by scene id, dropped once ten entries are held.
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
            return layout.getMode();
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
     * A pointer release of this frame (-1 in either coordinate: none) on a widget of the panel:
     * a touch mark there, the widget takes the focus and action 0 goes to the handler.
     */
    public final void handleTap() {
        int x = MainCanvas.pointerX(MainCanvas.releasePointer);
        int y = MainCanvas.pointerY(MainCanvas.releasePointer);
        if (x != -1 && y != -1) {
            Effects.addTouchMark(x, y, 1);
            Cache page;
            Tile tile;
            if ((page = getLayout()) != null && (tile = page.tileAt(x, y)) != null) {
                setContent(tile);
                detachControl(tile);
                notifyHandler(0);
            }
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
        if (child.getId() < 0) {
            return;
        }
        if (properties == null) {
            properties = new Hashtable();
        }
        // Keyed by index, so a second child with the same index replaces the first.
        properties.put(new Integer(child.getId()), child);
    }

    private void attachChild(Tile node, int index) {
        if (node == null) {
            return;
        }
        node.setId(index);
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
                    title.setText(target.getId() == GameState.getPlayerId() 
                        ? GameState.player.getName() 
                        : target.getName());
                }
                TextView name;
                if ((name = (TextView)view.getChildById(4)) != null) {
                    name.setText(target.formatId(true));
                } 
                else if (title != null) {
                    title.setText(new StringBuffer()
                        .append(target.getName())
                        .append(target.formatId(true)).toString());
                }
                TextView note;
                if ((note = (TextView)view.getChildById(7)) != null) {
                    String alias;
                    // A blank alias is set as it is, without the prefix.
                    if (!ListUtil.isEmpty(alias = target.getAlias())) {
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
                if (ListUtil.isEmpty(tip)) {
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
            if (MainScreen.panel != null) {
                Tile side;
                if ((side = MainScreen.panel.getChildById(50)) != null) {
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
            view.layout.relayout();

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
            applyOptions(dialog, title, labels, data, null, true);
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
            applyOptions(dialog, title, labels, data, optionIds, true);
            dialog.center();
            ScreenPanel.push(dialog);
            return dialog;
        }
        catch (Exception xc) {
            return null;
        }
    }

    public static void refreshDialog(final ScreenPanel open, final String title, final String[] items, final Object data) {
        final ListView list = (ListView)open.getChildById(2);
        final TextView textView = (TextView)open.getChildById(3);
        int pos = 0;
        int netTopCount = 0;
        if (list != null) {
            list.setData(data);
            // Position and selection count are read before the list is cleared. This lets the view
            // come back to the same spot after refilling.
            pos = list.selectedIndex;
            if (list.getScrollBar() != null) {
                netTopCount = list.getScrollBar().getOffset();
            }
            list.removeAll();
            list.setOffset(0);
            list.setItems(textView, items, -1);
        }
        showMessage(open, title);
        final Tile layout;
        if ((layout = open.layout) != null) {
            layout.setOffset(0);
        }
        open.center();
        if (list != null) {
            // If the new items are fewer than the old position, the index goes back to 0 and the
            // anchor is restored. The saved scroll offset is not applied.
            if (pos >= list.size()) {
                list.select(0);
                list.select(list.selectedItem);
                return;
            }
            list.select(pos);
            list.scrollBy(0, -netTopCount);
        }
    }

    public static void showMessage(final ScreenPanel open, final String title) {
        if (open == null) {
            return;
        }
        final CounterWidget counterWidget;
        if ((counterWidget = (CounterWidget)open.getChildById(1)) == null) {
            return;
        }
        // A blank title keeps the previous title, but the counter is still redisplayed.
        if (!ListUtil.isEmpty(title)) {
            counterWidget.setTitle(title);
        }
        counterWidget.display();
    }

    private static void applyOptions(final ScreenPanel open, final String s, final String[] array, final Object data, final int[] fillRows, final boolean b) {
        try {
            // Only layouts of type 504 take options. Anything else returns unchanged, and any
            // later failure is swallowed by the catch.
            if (open.layout.getId() != 504) {
                return;
            }
            final ListView list = (ListView)open.getChildById(2);
            final TextView textView = (TextView)open.getChildById(3);
            if (list != null) {
                // A non-null fillRows turns the list checkable and clears the row template's
                // source before filling.
                if (fillRows != null) {
                    list.setCheckable(true);
                    textView.setData(null);
                }
                if (array != null) {
                    list.setItems(textView, array, null, fillRows, -1);
                }
                list.setData(data);
            }
            final CounterWidget counterWidget;
            if ((counterWidget = (CounterWidget)open.getChildById(1)) != null) {
                int n2;
                // Short lists of at most two items leave spare height. That leftover is added to
                // the counter's total, and count is set to the new total. For example, capacity
                // 100 with 2 rows of height 30 leaves 40 extra.
                if (array != null && array.length <= 2 && textView != null && list != null && (n2 = list.getHeight() - array.length * textView.getHeight()) > 0) {
                    counterWidget.setSpan(counterWidget.getSpan() + n2);
                    counterWidget.setViewHeight(counterWidget.getSpan());
                }
                showMessage(open, s);
            }
            open.center();
        }
        catch (Exception ex) {}
    }

    public static void showInlayDialog(final ScreenPanel open, final Player netPlayer, final String s, final boolean b) {
        if (netPlayer == null) {
            return;
        }
        try {
            // The panel's data must be an Equipment. Otherwise the cast throws, and the catch
            // makes this a silent no-op.
            final Item2 item = (Item2)open.data;
            final Inventory inventory;
            if ((inventory = netPlayer.inventory) == null) {
                return;
            }
            Vector vector;
            if ((vector = inventory.findGems(item)) == null) {
                vector = new Vector();
            }
            // Provide a default entry at the front, also when there are no gems.
            vector.insertElementAt(null, 0);
            // A second null entry is added only when gemLevel is at least 20 and the gem type is
            // socketable. In that case gem entries start at index 2.
            if (item.gemLevel >= 20 && Item2.isSocketable(item.gemType)) {
                vector.insertElementAt(null, 1);
            }
            final String[] array = GameState.toLabels(vector, false);
            String s2 = Localizer.format("\u60a8\u5f53\u524d\u9576\u5d4c\u7684\u88c5\u5907\uff1a%U", new StringBuffer().append("\n").append(item.getColoredName(true)).append("\n").append(ColorText.colorize(item.getGemText(true), 65280)).toString());
            // With b set, the broken-item warning and the success-chance line come before the
            // extra text s. Without b, the chance text is appended after s.
            if (b) {
                if (item.isGemBroken()) {
                    s2 = new StringBuffer().append(s2).append("\n").append(ColorText.colorize("\u8be5\u88c5\u5907\u4e0a\u6b21\u9576\u5d4c\u5931\u8d25\uff0c\u5982\u679c\u7ee7\u7eed\u9576\u5d4c\uff0c\u539f\u9576\u5d4c\u5c5e\u6027\u5c06\u6e05\u7a7a\uff0c\u91cd\u65b0\u8ba1\u7b97\uff01", 16711680)).toString();
                }
                s2 = new StringBuffer().append(s2).append(Localizer.format("\n\u8bf7\u9009\u62e9\u60a8\u8981\u9576\u5d4c\u7684\u5b9d\u77f3%U", item.getEnhanceRateText(b))).toString();
            }
            String s3 = s2;
            if (s != null) {
                s3 = new StringBuffer().append(s3).append("\n").append(s).toString();
            }
            if (!b) {
                s3 = new StringBuffer().append(s3).append(item.getEnhanceRateText(b)).toString();
            }
            refreshDialog(open, new StringBuffer().append(s3).append("\n\n/cffff00\u5f53\u88c5\u5907\u5b9d\u77f3\u57fa\u7840\u5c5e\u6027\u8d85\u8fc7/c00ff0020/p\u65f6\uff0c\u53ef\u7528\u5176\u4ed6\u5b9d\u77f3\u66ff\u6362\u3002/p").toString(), array, vector);
        }
        catch (Exception ex) {}
    }

    public static final short showDialog(final String s, final String s2) {
        return showDialogTyped(s, s2, 3);
    }

    public static final short showDialogTyped(final String s, final String s2, final int n) {
        return runDialog(s, s2, StringTable.getString(23), StringTable.getString(4), n);
    }

    /**
     * Blocks the calling thread until the dialog's flag 2 is set, redrawing and pausing 50 ms per
     * pass. The result is whatever kind the dialog's handler stored. If the dialog was never
     * built, or closed without changing kind from 1, the result is 20.
     */
    public static final short runDialog(final String title, final String s, final String s2, final String s3, final int n) {
        final ScreenPanel screenPanel;
        if ((screenPanel = buildGemDialog(title, s, s2, s3, n)) == null) {
            return 20;
        }
        // Marks the dialog as unanswered. A close that leaves this value in place is reported as
        // 20, not 1.
        screenPanel.kind = 1;
        MainCanvas.clearKeys();
        MainCanvas.clearPointers();
        // Modal loop: keep running frames until the dialog is closed.
        while (true) {
            MainCanvas.instance.updateFrame();
            if (screenPanel.hasFlag(2)) {
                break;
            }
            MainCanvas.instance.repaintNow();
            ListUtil.sleep(50L);
        }
        if (screenPanel.kind == 1) {
            return 20;
        }
        return screenPanel.kind;
    }

    /**
     * The two return values 20 and 10 are paired with the items by index. buildDialogWithOptions
     * rejects any list whose length differs from two, and this then returns 20.
     */
    public static final short showDialogWithItems(final String s, final String s2, final String[] array) {
        final Vector vector = new Vector();
        vector.addElement(new Integer(20));
        vector.addElement(new Integer(10));
        return runDialogWithOptions(s, s2, array, vector);
    }

    /**
     * Same modal loop as runDialog. It returns 20 when the dialog cannot be built, so a caller
     * cannot tell a failed build from a plain close.
     */
    private static short runDialogWithOptions(final String title, final String s, final String[] array, final Vector vector) {
        final ScreenPanel screenPanel;
        if ((screenPanel = buildDialogWithOptions(title, s, array, vector)) == null) {
            return 20;
        }
        screenPanel.kind = 1;
        MainCanvas.clearKeys();
        MainCanvas.clearPointers();
        // Modal loop: keep running frames until the dialog is closed.
        while (true) {
            MainCanvas.instance.updateFrame();
            if (screenPanel.hasFlag(2)) {
                break;
            }
            MainCanvas.instance.repaintNow();
            ListUtil.sleep(50L);
        }
        if (screenPanel.kind == 1) {
            return 20;
        }
        return screenPanel.kind;
    }

    public static ScreenPanel buildDialog(final String s, final String s2, final String[] array) {
        final Vector vector = new Vector();
        vector.addElement(new Integer(20));
        vector.addElement(new Integer(10));
        return buildDialogWithOptions(s, s2, array, vector);
    }

    private static ScreenPanel buildDialogWithOptions(final String s, final String s2, final String[] array, final Vector vector) {
        try {
            if (ListUtil.isEmpty(s2)) {
                return null;
            }
            if (array == null || vector == null) {
                return null;
            }
            // Each label needs exactly one integer value. A length mismatch yields no dialog
            // instead of a partly filled list.
            if (array.length != vector.size()) {
                return null;
            }
            // Scene 15 is the option list dialog. state 21 and the action session are set before
            // it is pushed.
            final ScreenPanel loaded = loadScene(15);
            loaded.state = 21;
            loaded.session = ActionHandler.getInstance();
            final CounterWidget counterWidget;
            if ((counterWidget = (CounterWidget)loaded.getChildById(1)) == null) {
                return null;
            }
            // The title is drawn in colour 16776960 on the first line, with the message below it.
            counterWidget.setTitle(new StringBuffer().append(ColorText.colorize(s, 16776960)).append("\n").append(s2).toString());
            final ListView bgView;
            if ((bgView = loaded.getListView(2)) == null) {
                return null;
            }
            bgView.beginUpdate();
            final TextView textView;
            if ((textView = (TextView)loaded.getChildById(3)) == null) {
                return null;
            }
            // Each row is a copy of template child 3, holding the label and its Integer value as its
            // id, the result the handler reads. A non-Integer element throws, and the catch below
            // turns that into a null result.
            for (int i = 0; i < array.length; ++i) {
                final TextView textView2;
                (textView2 = (TextView)textView.copy()).setText(array[i]);
                textView2.setId(((Integer)vector.elementAt(i)).intValue());
                bgView.addChild(textView2);
            }
            bgView.select(0);
            loaded.center();
            push(loaded);
            return loaded;
        }
        catch (Exception ex) {
            return null;
        }
    }

    public static final ScreenPanel buildStaticDialog(final String s, final String s2, final int n) {
        // The counter type is always 6 here. No button texts are set.
        return createDialog(s, s2, 6, null, null, null);
    }

    public static final ScreenPanel buildGemDialog(final String s, final String s2, final String s3, final String s4, final int n) {
        return createDialog(s, s2, n, s3, s4, null);
    }

    /**
     * Builds the dialog from scene 14. Child 1 takes the message and type, children 2 and 3 take
     * the button texts, and child 4 takes the title. Blank texts leave the template text in place.
     */
    private static ScreenPanel createDialog(final String s, final String s2, final int n, final String s3, final String s4, final Object o) {
        try {
            final ScreenPanel loaded;
            (loaded = loadScene(14)).session = ActionHandler.getInstance();
            loaded.layout.setData(null);
            final CounterWidget counterWidget;
            if ((counterWidget = (CounterWidget)loaded.getChildById(1)) != null) {
                counterWidget.setTitle(s2);
                counterWidget.setType(n);
            }
            TextView textView;
            if ((textView = (TextView)loaded.getChildById(2)) != null && !ListUtil.isEmpty(s3)) {
                textView.setText(s3);
            }
            if ((textView = (TextView)loaded.getChildById(3)) != null && !ListUtil.isEmpty(s4)) {
                textView.setText(s4);
            }
            if ((textView = (TextView)loaded.getChildById(4)) != null && !ListUtil.isEmpty(s)) {
                textView.setText(s);
            }
            loaded.center();
            push(loaded);
            return loaded;
        }
        catch (Exception ex) {
            return null;
        }
    }

    public static void initTitle() {
        MainCanvas.errorText = StringTable.getString(24);
        GameState.requestState(127);
    }

    public static ScreenPanel openDialog(final String s) {
        return createPlainDialog(StringTable.getString(14), s, true);
    }

    public static ScreenPanel openInfoDialog(final String s)
    {
        return createPlainDialog(StringTable.getString(57), s, true);
    }

    public static ScreenPanel openWarnDialog(final String s)
    {
        return createPlainDialog(StringTable.getString(15), s, true);
    }

    public static ScreenPanel openNamedDialog(final String s, final String s2) {
        return createPlainDialog(s, s2, true);
    }

    public static ScreenPanel createPlainDialog(final String s, final String s2, final boolean b) {
        return createWindow(s, s2, 3, (byte)0, b);
    }

    public static ScreenPanel createLeveledDialog(final String s, final String s2, final int n, final boolean b) {
        return createWindow(s, s2, n, (byte)0, true);
    }

    public static ScreenPanel createTypedDialog(final String s, final String s2, final byte b, final boolean b2) {
        return createWindow(s, s2, 3, (byte)5, true);
    }

    /**
     * A blank message yields null and no scene is loaded. Child 3 must exist; if it is missing,
     * the exception is caught and null is returned.
     */
    public static ScreenPanel createWindow(final String s, final String s2, final int n, final byte b, final boolean b2) {
        if (ListUtil.isEmpty(s2)) {
            return null;
        }
        try {
            final ScreenPanel loaded;
            (loaded = loadScene(7)).session = ActionHandler.getInstance();
            // kind starts as the byte passed in and can later be read back as the dialog's result.
            loaded.kind = (short)b;
            loaded.setActive(b2);
            final Cache cache = loaded.layout;
            final TextView textView;
            if (s != null && s.length() != 0 && (textView = (TextView)loaded.getChildById(1)) != null) {
                textView.setText(s);
            }
            final Cache listRow = (Cache)loaded.getChildById(2);
            final CounterWidget counterWidget;
            (counterWidget = (CounterWidget)loaded.getChildById(3)).setType(n);
            counterWidget.setTitle(s2);
            listRow.addChild(counterWidget);
            // The close button joins the row only when the counter widget is closable.
            if (counterWidget.closable) {
                listRow.addChild(loaded.getChildById(7));
            }
            // The button row is added before text child 8, which sets their order in the layout.
            cache.addChild(listRow);
            cache.addChild((TextView)loaded.getChildById(8));
            updatePageInfo(loaded, 0, false);
            loaded.center();
            push(loaded);
            return loaded;
        }
        catch (Exception ex) {
            return null;
        }
    }

    public static void showSkillList(final int n, Vector vector, final Hashtable data) {
        final ScreenPanel load = loadScene(36);
        final PageNavigator pageNavigator = new PageNavigator(load);
        load.session = ActionHandler.getInstance();
        final byte range = ConstantTables.rangeCategory(n);
        Player netPlayer = GameState.player;
        // For range category 1 the skills belong to the current player's owner, so that owner
        // becomes the listener.
        if (range == 1) {
            netPlayer = (Player)netPlayer.getOwner();
        }
        // A null skill list becomes empty, so the navigator always holds a Vector.
        if (vector == null) {
            vector = new Vector();
        }
        pageNavigator.setAllItems(vector);
        pageNavigator.data = data;
        pageNavigator.setListener(netPlayer);
        refreshSkillPanel(load, true);
        push(load);
    }

    public static void refreshSkillPanel(final ScreenPanel parent, final boolean b) {
        if (parent == null) {
            return;
        }
        try {
            final PageNavigator pageNavigator;
            if ((pageNavigator = parent.getNavigator()) == null) {
                return;
            }
            final Player listener;
            if ((listener = pageNavigator.getListener()) == null) {
                return;
            }
            final ListView list;
            if ((list = (ListView)parent.getChildById(3601)) == null) {
                return;
            }
            final TextView textView;
            if ((textView = (TextView)parent.getChildById(3602)) != null) {
                textView.setText(new StringBuffer().append(listener.getStat(5)).append("\u70b9").toString());
            }
            updateStats(parent, GameState.player, false);
            // Position and selection count are captured before beginUpdate clears the rows. When b
            // is false, they are restored after refilling.
            final int position = list.selectedIndex;
            int count = 0;
            if (list.getScrollBar() != null) {
                count = list.getScrollBar().getOffset();
            }
            list.beginUpdate();
            final Cache listRow = (Cache)parent.getChildById(3603);
            final Cache listRow2 = (Cache)parent.getChildById(3605);
            final Cache listRow3 = (Cache)parent.getChildById(3615);
            if (listRow == null || listRow2 == null || listRow3 == null) {
                return;
            }
            // Sections are filled in the order 3, 1, 2, 4. A section with no matching skills adds
            // no header either.
            fillSkillSection(pageNavigator, list, listRow, listRow2, listRow3, listener, (byte)3, "\u0410\u043a\u0442\u0438\u0432\u043d\u044b\u0435 \u0443\u043c\u0435\u043d\u0438\u044f");
            fillSkillSection(pageNavigator, list, listRow, listRow2, listRow3, listener, (byte)1, "\u88ab\u52a8\u6280\u80fd");
            fillSkillSection(pageNavigator, list, listRow, listRow2, listRow3, listener, (byte)2, "\u81ea\u52a8\u6280\u80fd");
            fillSkillSection(pageNavigator, list, listRow, listRow2, listRow3, listener, (byte)4, "\u9057\u5fd8");
            parent.center();
            if (b) {
                list.select(0);
            }
            else {
                list.select(position);
                list.scrollBy(0, -count);
            }
            final TextView textView4;
            if ((textView4 = (TextView)parent.getChildById(3614)) != null) {
                int n = 0;
                // The count leaves out null entries, bonus-only skills and skills whose id has the
                // tier flag. It is shown over MainCanvas.logoIndex.
                if (listener.skills != null && listener.skills.size() > 0) {
                    for (int i = 0; i < listener.skills.size(); ++i) {
                        final Skill skill;
                        if ((skill = (Skill)listener.skills.elementAt(i)) != null && !skill.isBonusOnly() && !ConstantTables.tierFlag((short)skill.id)) {
                            ++n;
                        }
                    }
                }
                textView4.setText(new StringBuffer().append(n).append("/").append(MainCanvas.logoIndex).toString());
            }
        }
        catch (Exception ex) {}
    }

    private static void fillSkillSection(final PageNavigator pageNavigator, final ListView list, final Cache listRow, final Cache listRow2, final Cache listRow3, final Player player, final byte b, final String s) {
        final Vector skills;
        if ((skills = Player.filterRows(pageNavigator.getAllItems(), b)) == null || skills.size() <= 0) {
            return;
        }
        final Cache listRow4 = (Cache)listRow.copy();
        final TextView textView;
        if ((textView = (TextView)listRow4.findChild(3604)) != null) {
            textView.setText(s);
        }
        list.addChild(listRow4);
        final int stat = player.getStat(71);
        final int stat2 = player.getStat(72);
        for (int i = 0; i < skills.size(); ++i) {
            final Skill skill;
            if ((skill = (Skill)skills.elementAt(i)) != null) {
                final int count = player.getSkillLevel(skill.id);
                final Cache listRow8;
                // A skill at or above its required level uses template 3615, and one below it uses
                // template 3605.
                if (count >= skill.level) {
                    listRow8 = (Cache)listRow3.copy();
                }
                else {
                    listRow8 = (Cache)listRow2.copy();
                }
                listRow8.setData(skill);
                TextView textView2;
                if ((textView2 = (TextView)listRow8.findChild(3606)) != null) {
                    textView2.setText(new StringBuffer().append(skill.name).append(player.getJob() != skill.occupation ? "(\u041a\u0440\u043e\u0441\u0441-\u043f\u043e\u0441\u0442)" : "").toString());
                    // Colour 16711680 marks a problem. It is used for a weapon mismatch, too few
                    // points in player.resource, and a cost stat lower than the cost value.
                    if (!Skill.matchesWeaponType(stat, stat2, skill)) {
                        textView2.color = 16711680;
                    }
                }
                if ((textView2 = (TextView)listRow8.findChild(3612)) != null) {
                    textView2.setText(Localizer.format(StringTable.getString(177), new StringBuffer().append(skill.level).append("").toString()));
                }
                if ((textView2 = (TextView)listRow8.findChild(3607)) != null) {
                    textView2.setText(new StringBuffer().append("").append(skill.skillPoints).toString());
                    if (player.resource < skill.skillPoints) {
                        textView2.color = 16711680;
                    }
                }
                if ((textView2 = (TextView)listRow8.findChild(3608)) != null) {
                    textView2.setText(new StringBuffer().append(skill.getCostValue()).append("").toString());
                    if (GameState.player.getStat(skill.getCostKind()) < skill.getCostValue()) {
                        textView2.color = 16711680;
                    }
                }
                final CheckBoxView checkBoxView;
                if ((checkBoxView = (CheckBoxView)listRow8.findChild(3609)) != null) {
                    checkBoxView.setChecked(skill.getCostIndex());
                }
                final TextView textView9;
                if ((textView9 = (TextView)listRow8.findChild(3610)) != null) {
                    String s5;
                    // The right-hand value comes from the navigator's Hashtable, keyed by Integer
                    // skill id. Only Integer values are shown; anything else falls back to the
                    // fixed placeholder.
                    if (!(pageNavigator.data instanceof Hashtable)) {
                        s5 = "\u65e0";
                    }
                    else {
                        final Object value;
                        if ((value = ((Hashtable)pageNavigator.data).get(new Integer(skill.id))) != null && value instanceof Integer) {
                            s5 = value.toString();
                        }
                        else {
                            s5 = "\u65e0";
                        }
                    }
                    textView9.setText(new StringBuffer().append(count).append("/").append(s5).toString());
                }
                list.addChild(listRow8);
            }
        }
    }

    public static ScreenPanel createSkillWindow(final byte b, final int n) {
        final ScreenPanel parent;
        final PageNavigator navigator;
        (navigator = PageNavigator.create(parent = loadScene(37))).data = null;
        parent.session = ActionHandler.getInstance();
        parent.kind = (short)b;
        parent.layout.addLayer(new Marker((byte)0));
        // Tab 12 is the default. A positive n selects that tab in view 11 before the shop action
        // runs.
        int type = 12;
        if (n > 0) {
            type = n;
            final ListView listView;
            if ((listView = parent.getListView(11)) != null) {
                listView.selectId(n);
            }
        }
        ActionHandler.handleCommand(parent, type, null);
        parent.center();
        push(parent);
        // Flag 2048 is consumed once: it is cleared first, and then mode 4 is entered.
        if (GameState.hasFlag(2048)) {
            GameState.setFlag(false, 2048);
            GameState.setMode(4);
        }
        return parent;
    }

    public static void refreshTab(final ScreenPanel screenPanel, final boolean b) {
        if (screenPanel == null) {
            return;
        }
        try {
            final Cache cache = screenPanel.layout;
            // All five tab containers are hidden first. Only the selected one is then added, so
            // the tabs never show together.
            cache.setChildVisible(screenPanel.getChildById(14), false);
            cache.setChildVisible(screenPanel.getChildById(8109), false);
            cache.setChildVisible(screenPanel.getChildById(16901), false);
            cache.setChildVisible(screenPanel.getChildById(11913), false);
            cache.setChildVisible(screenPanel.getChildById(17001), false);
            // The tab comes from view 11's anchor type and defaults to 12. An unknown type adds no
            // container but still refreshes and centres.
            int type = 12;
            final ListView listView4;
            if ((listView4 = screenPanel.getListView(11)) != null && listView4.selectedItem != null) {
                type = listView4.selectedItem.getId();
            }
            if (listView4 != null) {
                listView4.selectId(type);
            }
            Tile tile;
            switch (type) {
                case 12: {
                    tile = screenPanel.getChildById(14);
                    cache.addChild(tile);
                    break;
                }
                case 13: {
                    // Tab contents are loaded on first use by copying the children of their scene
                    // into this panel. Later visits reuse the copied tiles.
                    if ((tile = screenPanel.getChildById(8109)) == null) {
                        screenPanel.copyChildren(loadScene(81));
                        tile = screenPanel.getChildById(8109);
                    }
                    cache.addChild(tile);
                    break;
                }
                case 16: {
                    if ((tile = screenPanel.getChildById(16901)) == null) {
                        screenPanel.copyChildren(loadScene(169));
                        tile = screenPanel.getChildById(16901);
                    }
                    cache.addChild(tile);
                    break;
                }
                // Tabs 17 and 18 share one container and one refresh.
                case 17:
                case 18: {
                    if ((tile = screenPanel.getChildById(11913)) == null) {
                        screenPanel.copyChildren(loadScene(119));
                        tile = screenPanel.getChildById(11913);
                    }
                    cache.addChild(tile);
                    break;
                }
                case 19: {
                    if ((tile = screenPanel.getChildById(17001)) == null) {
                        screenPanel.copyChildren(loadScene(170));
                        tile = screenPanel.getChildById(17001);
                    }
                    cache.addChild(tile);
                    break;
                }
                default: {
                    break;
                }
            }
            // The layout is refreshed after the container is added and before its rows are filled.
            cache.relayout();
            switch (type) {
                case 12: {
                    refreshQuestList(screenPanel);
                    break;
                }
                case 13: {
                    final ScreenPanel screenPanel44 = screenPanel;
                    if (screenPanel44 == null) {
                        break;
                    }
                    try {
                        final PageNavigator pageNavigator2;
                        final ListView listView2;
                        if ((pageNavigator2 = screenPanel44.getNavigator()) == null || (listView2 = screenPanel44.getListView(8102)) == null) {
                            break;
                        }
                        listView2.beginUpdate();
                        final Cache template;
                        if ((template = (Cache)screenPanel44.getChildById(8103)) == null || pageNavigator2.data == null || !(pageNavigator2.data instanceof Vector)) {
                            break;
                        }
                        final Vector entries = (Vector)pageNavigator2.data;
                        for (int i = 0; i < entries.size(); ++i) {
                            final Object o;
                            // Only DialogMenu entries become rows. Nulls and other types are
                            // skipped without leaving a gap.
                            if ((o = entries.elementAt(i)) != null && o instanceof DialogMenu) {
                                final DialogMenu dialogMenu = (DialogMenu)o;
                                final Cache listRow4;
                                (listRow4 = (Cache)template.copy()).setData(dialogMenu);
                                TextView textView;
                                if ((textView = (TextView)listRow4.findChild(8104)) != null) {
                                    textView.setText(dialogMenu != null ? dialogMenu.title : "");
                                }
                                if ((textView = (TextView)listRow4.findChild(8105)) != null) {
                                    // Child 8105 is disabled when the menu is active or has
                                    // choices. Otherwise it is enabled and shows the menu text.
                                    // Child 8110 follows the opposite rule.
                                    if (dialogMenu != null && (dialogMenu.isActive() || dialogMenu.hasChoices())) {
                                        textView.setEnabled(false);
                                    }
                                    else {
                                        textView.setEnabled(true);
                                        textView.setText(dialogMenu != null ? dialogMenu.text : "");
                                    }
                                }
                                final Tile hintTile;
                                // Child 8108 is always disabled for every row.
                                if ((hintTile = (TextView)listRow4.findChild(8108)) != null) {
                                    hintTile.setEnabled(false);
                                }
                                final Tile stateTile;
                                if ((stateTile = (TextView)listRow4.findChild(8110)) != null && dialogMenu != null) {
                                    if (!dialogMenu.isActive() && !dialogMenu.hasChoices()) {
                                        stateTile.setEnabled(false);
                                    }
                                    else {
                                        stateTile.setEnabled(true);
                                    }
                                }
                                listView2.addChild(listRow4);
                            }
                        }
                        listView2.relayout();
                        // After commit, the first row is selected only when nothing is anchored,
                        // so an existing selection is kept.
                        if (listView2.selectedItem == null) {
                            listView2.select(0);
                        }
                        break;
                    }
                    catch (Exception ex) {
                        break;
                    }
                }
                case 16: {
                    refreshActivityList(screenPanel);
                    refreshOpponentList(screenPanel);
                    break;
                }
                case 17:
                case 18: {
                    fillInventoryRows(screenPanel);
                    break;
                }
                case 19: {
                    refreshChallengeList(screenPanel);
                    break;
                }
                default: {
                    break;
                }
            }
            screenPanel.center();
        }
        catch (Exception ex2) {}
    }

  /**
   * Rebuilds list 17002 from the auditor chapter tree, with one row per chapter and section rows
   * under the current chapter only. Any exception ends the refresh silently and leaves whatever
   * rows were already added.
   */
  public static void refreshChallengeList(ScreenPanel screen) {
    if(screen == null) {
      return;
    } else {
      try {
        Player player;
        if((player = GameState.player) == null) {
          return;
        } else {
          PageNavigator state;
          if((state = screen.getNavigator()) == null) {
            return;
          } else {
            Auditor root;
            if(null == (root = state.getAuditor())) {
              return;
            } else {
              Cache list = (Cache) screen.getChildById(17002);
              TextView chapterTemplate = (TextView)screen.getChildById(17003);
              Cache sectionTemplate = (Cache)screen.getChildById(17004);
              if(list != null) {
                list.removeAll();
                if(root != null && root.chapters != null) {
                  for(int i = 0; i < root.chapters.size(); ++i) {
                    Auditor chapter = (Auditor)root.chapters.elementAt(i);
                    if(null != chapter) {
                      // A null copy stops the whole refill, not just this chapter, so no rows
                      // after it are added.
                      TextView chapterRow = (TextView)chapterTemplate.copy();
                      if(null == chapterRow) {
                        break;
                      }

                      chapterRow.setData(chapter);
                      String chapterTitle = Localizer.format("第%U章", Localizer.toNumeral(chapter.number));
                      chapterRow.setText(chapterTitle + "." + chapter.name);
                      list.addChild(chapterRow);
                      // Only the current chapter lists its sections.
                      if(root.currentChapterId == chapter.number && null != chapter.sections) {
                        for(int j = 0; j < chapter.sections.size(); ++j) {
                          Auditor section = (Auditor)chapter.sections.elementAt(j);
                          if(null != section) {
                            Cache sectionRow = (Cache)sectionTemplate.copy();
                            if(null == sectionRow) {
                              break;
                            }

                            String sectionTitle = Localizer.format("第%U节", Localizer.toNumeral(section.sectionNumber));
                            String stateText = "";
                            // Only states 0 and 2 get a coloured suffix; any other state shows the
                            // title alone.
                            switch(section.state) {
                            case 0:
                              stateText = ColorText.colorize("(Закрытый)", 11576954);
                              break;
                            case 2:
                              stateText = ColorText.colorize("(Завершено)", 65280);
                              break;
                            default:
                              break;
                            }

                            // A pending reward or a locked chapter replaces the section list with a single row.
                            boolean singleRow = false;
                            String text;
                            if(chapter.opened) {
                              // An opened chapter with a positive, unclaimed reward shows the
                              // claim prompt instead of its sections. A reward of 0 never triggers
                              // this.
                              if(chapter.rewardAmount > 0 && false == chapter.rewardTaken) {
                                text = "/c00FF00已开启，请领取奖励/p";
                                singleRow = true;
                              } else {
                                text = sectionTitle + "." + section.title + stateText;
                              }

                              // Sections are marked viewed only when their chapter is opened. A
                              // locked chapter clears the flag on the one section it reaches
                              // before breaking.
                              section.viewed = true;
                            } else {
                              text = Localizer.format(" /cFF0000%U级/p开启第%U章", new String[]{chapter.level + "", Localizer.toNumeral(chapter.number)});
                              singleRow = true;
                              section.viewed = false;
                            }

                            TextView label;
                            if((label = (TextView)sectionRow.findChild(17005)) != null) {
                              label.setText(text);
                            }

                            if(singleRow) {
                              TextView button;
                              if((button = (TextView)sectionRow.findChild(17006)) != null) {
                                button.setText("奖励");
                                // The reward button depends only on rewardAmount, so a locked
                                // chapter with a reward shows it too.
                                button.setVisible(chapter.rewardAmount > 0);
                              }

                              chapter.viewed = true;
                              // A single row carries the chapter as its data rather than the
                              // section, and it marks the chapter as viewed.
                              sectionRow.setData(chapter);
                            } else {
                              sectionRow.setData(section);
                            }

                            list.addChild(sectionRow);
                            if(singleRow) {
                              // The loop stops after the first section, so a single-row chapter
                              // contributes exactly one row.
                              break;
                            }
                          }
                        }
                      }
                    }
                  }
                }

                list.relayout();
              }

              return;
            }
          }
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Fills task list 16902 and reward list 16910 from the importer data, then sets the summary
   * labels and the selection marker. Null data still clears both lists and blanks the labels.
   */
  public static void refreshActivityList(ScreenPanel screen) {
    if(screen == null) {
      return;
    } else {
      try {
        Player player;
        if((player = GameState.player) == null) {
          return;
        } else {
          PageNavigator state;
          if((state = screen.getNavigator()) == null) {
            return;
          } else {
            Exit data = state.getImporter();
            int claimableCount = 0;
            Cache taskList = (Cache) screen.getChildById(16902);
            Cache taskTemplate = (Cache)screen.getChildById(16903);
            if(taskList != null) {
              taskList.removeAll();
              if(data != null && data.items != null) {
                for(int i = 0; i < data.items.size(); ++i) {
                  Exit task = (Exit)data.items.elementAt(i);
                  if(null != task) {
                    Cache row = (Cache)taskTemplate.copy();
                    if(null == row) {
                      break;
                    }

                    row.setData(task);
                    CheckBoxView icon;
                    if((icon = (CheckBoxView)row.findChild(16904)) != null) {
                      // Every icon starts grayed, and only status 1 clears that and counts as
                      // claimable. Statuses outside 0 to 2 leave the icon grayed and the label
                      // text unchanged.
                      icon.setGrayed(true);
                      if(0 == task.status) {
                        icon.setFrame(28);
                      } else if(1 == task.status) {
                        icon.setFrame(28);
                        icon.setGrayed(false);
                        ++claimableCount;
                      } else if(2 == task.status) {
                        icon.setFrame(28);
                      }

                      icon.setData(task);
                    }

                    TextView label;
                    if((label = (TextView)row.findChild(16905)) != null) {
                      if(0 == task.status) {
                        label.setText(ColorText.colorize(task.points + "", 16711680));
                      } else if(1 == task.status) {
                        label.setText(ColorText.colorize("可领取", 65280));
                      } else if(2 == task.status) {
                        label.setText(ColorText.colorize("已领取", 11576954));
                      }
                    }

                    taskList.addChild(row);
                  }
                }
              }

              taskList.relayout();
            }

            ListView rewardList;
            if((rewardList = screen.getListView(16910)) != null) {
              Cache rewardTemplate = (Cache)screen.getChildById(16911);
              rewardList.removeAll();
              if(data != null && data.rewards != null) {
                for(int i = 0; i < data.rewards.size(); ++i) {
                  Exit reward = (Exit)data.rewards.elementAt(i);
                  if(null != reward) {
                    Cache row = (Cache)rewardTemplate.copy();
                    if(null == row) {
                      break;
                    }

                    row.setData(reward);
                    // Exact equality is used, so progress above the goal does not count as
                    // reached: 5/5 is reached, but 6/5 is not.
                    boolean reached = reward.progress == reward.goal;
                    int color = 16439945;
                    if(reached) {
                      color = 65280;
                    }

                    TextView label;
                    if((label = (TextView)row.findChild(16912)) != null) {
                      label.setText(ColorText.colorize(reward.description, color));
                    }

                    if((label = (TextView)row.findChild(16913)) != null) {
                      label.setText(ColorText.colorize(reward.progress + "/" + reward.goal, color));
                    }

                    if((label = (TextView)row.findChild(16914)) != null) {
                      label.setText(ColorText.colorize(reward.reward + "", color));
                    }

                    if((label = (TextView)row.findChild(16915)) != null) {
                      // The check mark appears only on rows whose progress equals the goal.
                      label.setText(ColorText.colorize(reached?"\u221a":"", color));
                    }

                    rewardList.addChild(row);
                  }
                }
              }

              rewardList.relayout();
            }

            TextView label;
            if((label = (TextView)screen.getChildById(16906)) != null) {
              label.setText(data != null?Localizer.format("Активность:% U", data.activity + ""):"");
            }

            if((label = (TextView)screen.getChildById(16909)) != null) {
              // This flashes while at least one task has status 1.
              label.setFlashing(claimableCount > 0);
            }

            if((label = (TextView)screen.getChildById(16907)) != null) {
              label.setText(data != null?Localizer.format("%U+100", "VIP"):"");
            }

            Tile vipButton;
            if((vipButton = (TextView)screen.getChildById(16908)) != null) {
              vipButton.setVisible(data != null);
            }

            // The first child of the layout marks the selected reward row.
            Object marker;
            // Without an Animation in slot 0, the marker update is skipped.
            if((marker = screen.layout.getLayer(0)) == null || !(marker instanceof Marker)) {
              return;
            }

            // The marker is active only while the reward list has a selection, and it points at
            // the item at selectedIndex.
            Tile selected = rewardList.selectedItem;
            Tile selectedItem = rewardList.getChildAt(rewardList.selectedIndex);
            if(selected != null) {
              ((Marker)marker).active = true;
              ((Marker)marker).setTarget(selectedItem);
              return;
            }

            ((Marker)marker).active = false;
            return;
          }
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Rebuilds list 11901 from the sort-order inventory, skipping elements that are null or not an
   * Inventory. It then selects the first row if nothing is selected and shows that row's detail.
   */
  private static void fillInventoryRows(ScreenPanel screen) {
    if(screen == null) {
      return;
    } else {
      try {
        PageNavigator state;
        if((state = screen.getNavigator()) == null) {
          return;
        } else {
          ListView list;
          if((list = screen.getListView(11901)) == null) {
            return;
          } else {
            list.removeAll();
            Cache template;
            // Falls back to control 11903 when 11902 is absent, and returns only if both are
            // missing.
            if((template = (Cache)screen.getChildById(11902)) == null && (template = (Cache)screen.getChildById(11903)) == null) {
              return;
            } else {
              Waypoint inventory;
              if((inventory = state.getSortOrder()) == null) {
                return;
              } else {
                Vector entries = inventory.entries;

                for(int i = 0; i < entries.size(); ++i) {
                  Object element;
                  if((element = entries.elementAt(i)) != null && element instanceof Waypoint) {
                    Waypoint entry = (Waypoint)element;
                    Cache row = (Cache)template.copy();
                    row.setData(entry);
                    TextView label;
                    if((label = (TextView)row.findChild(11905)) != null) {
                      label.setText(entry != null?entry.name:"");
                    }

                    if((label = (TextView)row.findChild(11906)) != null) {
                      label.setVisible(entry != null);
                      String stateText = "";
                      if(entry != null) {
                        stateText = "未完成";
                        if(entry.state == 2) {
                          stateText = "已完成";
                        }
                      }

                      label.setText(stateText);
                    }

                    CheckBoxView icon;
                    if((icon = (CheckBoxView)row.findChild(11904)) != null) {
                      icon.setVisible(entry != null);
                      if(entry != null) {
                        ImageLoader sprites = Images.sprites;
                        int frame;
                        // State 1 always uses frame 11, and levels above 11 are clamped to it. For
                        // example, level 14 gives frame 11 and level 5 gives frame 5.
                        if(entry.state == 1) {
                          frame = 11;
                        } else if(entry.level > 11) {
                          frame = 11;
                        } else {
                          frame = entry.level;
                        }

                        icon.setImage(sprites, frame, 0, 3);
                      }

                      icon.autoSize = true;
                    }

                    if((icon = (CheckBoxView)row.findChild(11907)) != null) {
                      icon.setVisible(entry != null);
                      // This icon gets a sprite only in state 2; otherwise it keeps whatever the
                      // template had.
                      if(entry != null && entry.state == 2) {
                        icon.setImage(Images.sprites, 0, 0, 3);
                      }

                      icon.autoSize = true;
                    }

                    list.addChild(row);
                  }
                }

                list.relayout();
                // An existing selection is kept across refills, and index 0 is picked only when
                // nothing is selected.
                if(list.selectedItem == null) {
                  list.select(0);
                }

                if(list.selectedItem != null) {
                  showInventoryDetail(screen, (Waypoint)list.selectedItem.getData());
                }

              }
            }
          }
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Expects a non-null screen, since unlike the refresh methods this has no null check or catch. A
   * null entry blanks every field.
   */
  public static void showInventoryDetail(ScreenPanel screen, Waypoint entry) {
    TextView title;
    if((title = (TextView)screen.getChildById(11908)) != null) {
      title.setText(entry != null?"【" + entry.name + "】":"");
    }

    TextView hint;
    if((hint = (TextView)screen.getChildById(11909)) != null) {
      String text = "";
      // State 0 with a count above 0 shows the title, state 1 shows the unlock level, and every
      // other case shows nothing.
      if(entry != null && entry.count > 0 && entry.state == 0) {
        text = entry.name;
      } else if(entry != null && entry.state == 1) {
        text = Localizer.format("解锁等级%U级", entry.requiredLevel + "");
      }

      hint.setText(text);
    }

    TextView sendHint;
    if((sendHint = (TextView)screen.getChildById(11911)) != null) {
      String text = "";
      // This is visible under the same condition that sets its text.
      sendHint.setVisible(entry != null && entry.count > 0 && entry.state == 0);
      if(entry != null && entry.count > 0 && entry.state == 0) {
        text = "(Нажмите, чтобы отправить)";
      }

      sendHint.setText(text);
    }

    CounterWidget description;
    if((description = (CounterWidget)screen.getChildById(11910)) != null) {
      description.setText(entry != null?entry.description:"");
    }

  }

  /**
   * Rebuilds list 11303 from the state holder's opponents, skipping non-Opponent elements. Each
   * entry's requiredLevel is compared against the streak shown at 11302.
   */
  public static void refreshOpponentList(ScreenPanel screen) {
    if(screen == null) {
      return;
    } else {
      try {
        GameObject unit;
        if((unit = GameState.player) == null) {
          return;
        } else {
          PageNavigator state;
          if((state = screen.getNavigator()) == null) {
            return;
          } else {
            ListView list;
            if((list = screen.getListView(11303)) == null) {
              return;
            } else {
              list.removeAll();
              Cache template;
              if((template = (Cache)screen.getChildById(11304)) == null) {
                return;
              } else if(state.getStateHolder() == null) {
                return;
              } else {
                StateHolder summary = state.getStateHolder();
                TextView streakLabel;
                if((streakLabel = (TextView)screen.getChildById(11302)) != null) {
                  streakLabel.setText(summary == null?"":Localizer.format("已连续登录/c00FF00%U/p天", summary.streak + ""));
                }

                Vector opponents = summary.opponents;

                for(int i = 0; i < opponents.size(); ++i) {
                  if(opponents.elementAt(i) instanceof StateHolder) {
                    StateHolder entry = (StateHolder)opponents.elementAt(i);
                    Cache row = (Cache)template.copy();
                    row.setData(entry);
                    TextView label;
                    if((label = (TextView)row.findChild(11305)) != null && entry != null) {
                      Item2 firstItem = null;
                      // Positive points show the first item's description, or an empty string when
                      // the entry has no items.
                      if(entry.points > 0) {
                        if(entry.items.size() > 0) {
                          firstItem = (Item2)entry.items.elementAt(0);
                        }

                        label.setText(firstItem != null?firstItem.describeWithLevel():"");
                        label.setVisible(true);
                      } else {
                        label.setVisible(false);
                      }
                    }

                    if((label = (TextView)row.findChild(11309)) != null && entry != null) {
                      // Cost and bonus appear only when points is 0 or less, and each only when it
                      // is positive.
                      if(entry.points <= 0 && entry.cost > 0) {
                        label.setText(entry != null?entry.cost + "":"");
                        label.setVisible(true);
                      } else {
                        label.setVisible(false);
                      }
                    }

                    if((label = (TextView)row.findChild(11310)) != null && entry != null) {
                      if(entry.points <= 0 && entry.bonus > 0) {
                        label.setText(entry != null?entry.bonus + "":"");
                        // When no cost label is showing, the bonus label is offset by (6, 0).
                        if(entry.cost <= 0) {
                          label.setInnerOffset(6, 0);
                        }

                        label.setVisible(true);
                      } else {
                        label.setVisible(false);
                      }
                    }

                    // Reset to green for each row, this turns red only when requiredPlayerLevel
                    // exceeds the unit's level.
                    int levelColor = 65280;
                    if((label = (TextView)row.findChild(11306)) != null) {
                      if(entry != null) {
                        int streakColor;
                        // The required streak is red when it exceeds the current streak; an equal
                        // streak counts as met.
                        if(entry.requiredLevel > summary.streak) {
                          streakColor = 16711680;
                        } else {
                          streakColor = 65280;
                        }

                        label.setText(Localizer.format(StringTable.getString(211), ColorText.colorize(entry.requiredLevel + "", streakColor)));
                        // Claimed entries hide both requirement labels and show the claimed mark
                        // at 11313 instead.
                        if(entry.claimed) {
                          label.setVisible(false);
                        } else {
                          label.setVisible(true);
                        }
                      } else {
                        label.setText("");
                      }
                    }

                    if((label = (TextView)row.findChild(11308)) != null) {
                      if(entry != null) {
                        if(entry.requiredPlayerLevel > unit.getLevel()) {
                          levelColor = 16711680;
                        }

                        label.setText(Localizer.format(StringTable.getString(177), ColorText.colorize(entry.requiredPlayerLevel + "", levelColor)));
                        if(entry.claimed) {
                          label.setVisible(false);
                        } else {
                          label.setVisible(true);
                        }
                      } else {
                        label.setText("");
                      }
                    }

                    Tile claimedMark;
                    if((claimedMark = (TextView)row.findChild(11313)) != null && entry != null) {
                      if(entry.claimed) {
                        claimedMark.setVisible(true);
                      } else {
                        claimedMark.setVisible(false);
                      }
                    }

                    list.addChild(row);
                  }
                }

                list.relayout();
                if(list.selectedItem == null) {
                  list.select(0);
                }

              }
            }
          }
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Refills list 1 with an optional challenge section and then the main quests, each section under
   * its own copy of header 15. It then restores the earlier selection and scroll position.
   */
  public static void refreshQuestList(ScreenPanel screen) {
    if(screen == null) {
      return;
    } else {
      try {
        TextView header = (TextView)screen.getChildById(15);
        ListView list;
        if((list = screen.getListView(1)) == null) {
          return;
        }

        // Remember selection and scroll position so they survive the refill.
        int selectedIndex = list.selectedIndex;
        int scrollOffset = 0;
        if(list.getScrollBar() != null) {
          scrollOffset = list.getScrollBar().getOffset();
        }

        // This must come after the index and offset are read above, because clearing first would
        // lose both.
        list.removeAll();
        Cache template;
        if((template = (Cache)screen.getChildById(6)) == null) {
          return;
        }

        Player player;
        if((player = GameState.player) == null) {
          return;
        }

        // Challenge tasks are shown from level 30 on, except on screens of kind 1.
        boolean showChallenge = true;
        if(player.getLevel() >= 30) {
          if(screen.kind == 1) {
            showChallenge = false;
          }
        } else {
          showChallenge = false;
        }

        if(showChallenge) {
          Quest task = Quest.isLocal();
          StringBuffer text = new StringBuffer();
          if(task != null) {
            if(header != null) {
              String progress = "(" + task.level + "/" + task.rank + ")";
              TextView challengeHeader = (TextView)header.copy();
              challengeHeader.setText("挑战任务" + progress);
              list.addChild(challengeHeader);
            }

            Cache row = (Cache)template.copy();
            row.setData(task);
            TextView status;
            if((status = (TextView)row.findChild(9)) != null) {
              // Statuses 2 to 4 also restyle the status widget, while 0 and 1 keep the template
              // style.
              switch(task.kind) {
              case 0:
                text.append(task.title);
                status.setText(StringTable.getString(79));
                break;
              case 1:
                text.append(Localizer.format("%U (завершен)", task.title));
                status.setText(StringTable.getString(170));
                break;
              case 2:
                text.append("挑战任务(冷却中)");
                status.setText(StringTable.getString(10));
                status.setId(11029);
                break;
              case 3:
                text.append("挑战任务(可接)");
                status.setText(StringTable.getString(172));
                status.setId(11023);
                break;
              case 4:
                text.append("全部完成");
                status.setText(StringTable.getString(10));
                status.setId(11023);
                break;
              default:
                break;
              }
            }

            TextView name;
            if((name = (TextView)row.findChild(7)) != null) {
              name.setText(text.toString());
            }

            list.addChild(row);
          }
        }

        Quest3[] quests;
        if((quests = player.activeQuests) == null || quests.length < 0) {
          return;
        }

        if(header != null) {
          TextView questHeader = (TextView)header.copy();
          questHeader.setText("Основная задача");
          list.addChild(questHeader);
        }

        for(int i = 0; i < quests.length; ++i) {
          Quest3 quest;
          if((quest = quests[i]) != null) {
            Cache row = (Cache)template.copy();
            row.setData(quest);
            TextView name;
            if((name = (TextView)row.findChild(7)) != null) {
              name.setText(quest.title);
            }

            TextView status;
            if((status = (TextView)row.findChild(9)) != null) {
              status.setText(quest.meetsCompletion(GameState.player)?ColorText.colorize("[Завершено]", 65280):"[Незаконченный]");
            }

            list.addChild(row);
          }
        }

        list.relayout();
        // When nothing is selected after the refill, index 0 is chosen and the saved scroll
        // position is not restored.
        if(list.selectedItem == null) {
          list.select(0);
          return;
        }

        list.select(selectedIndex);
        // The saved offset is negated, so a saved offset of 40 scrolls to (0, -40).
        list.scrollTo(0, -scrollOffset);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Session and equipData are assigned before refreshDetail runs, and push comes last so the
   * screen is filled before it is pushed.
   */
  public static void openInitialScreen() {
    ScreenPanel screen = loadScene(152);
    MenuScreens bridge = MenuScreens.getInstance();
    screen.session = bridge;
    screen.center();
    GameState.equipData = EquipItemData.create();
    refreshDetail(screen, true);
    push(screen);
  }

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
        
        ListView bgView = panel.getListView(15301);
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
                // the refresh pages the entries given (flag 4), else the list would show none
                nav.setFlag(true, 4);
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
        
        ListView bgView = panel.getListView(15301);
        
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
             nav.setFlag(true, 4);
      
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
            
            ListView bgView = panel.getListView(15301);
            
            fillTeamSlots(bgView, data);
            
            Player player = GameState.player;
            updatePanel(panel, player, false);
        }
        catch(Exception exception){
        }
    }

    public static void openBuyList(byte kind, int itemPrice, Object obj, ScreenPanel panel){
        ScreenPanel _panel=loadScene(151);
        PageNavigator pageNav=new PageNavigator(_panel);
        // its refreshes ask for the page (flag 4), the first one included
        pageNav.setFlag(true, 4);
        _panel.kind=(short)kind;
        _panel.parent=panel;
        _panel.session=MenuScreens.getInstance();
        _panel.center();
        ListView bgView=_panel.getListView(15101);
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
            pageNav.requestType=62;
            pageNav.data=obj;
        } else if(kind==1){
        	if(headerText!=null){
            	headerText.setText("\u041e\u0431\u043c\u0435\u043d - \u0421\u043f\u0438\u0441\u043e\u043a \u043f\u0438\u0442\u0430\u043d\u0438\u044f");
        	}
        	if(priceText!=null){
            	priceText.setText("\u5355\u4ef7");
        	}
            pageNav.recordCount=itemPrice;
            pageNav.requestType=114;
            // Only an Item2 is installed and selected; any other obj is ignored.
            if(obj != null && (obj instanceof Item2)){
                pageNav.setSecondaryPaginator((Item2)obj);
                pageNav.setPaginator((Item2)obj);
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
        pageNav.setPaginator((Item2)null);
        ListView bgView = panel.getListView(15101);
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
        pageNav.requestType = 114;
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
            ListView bgView = panel.getListView(15101);
            fillTeamSlots(bgView, data);
            Player player = GameState.player;
            updatePanel(panel, player, false);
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
        // Only the full variant closes the 150 panels open before (so before the push, which the
        // new one would be closed with) and moves focus to 15002.
        if(isFull){
            closeMatching(150, -1);
        }
        push(panel);
        if(isFull){
            MenuScreens.setFocus(panel, 15002);
        }
    }

    public static void fillItemTable(ScreenPanel panel){
        if(panel == null)
            return;
        try{
            ListView listView=panel.getListView(15001);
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
                
                valueObj=cache.getData();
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
                    		cache.setData(valueObj);
                    	}
                    	// Stored values must be Byte (String for 15006). Any other type throws,
                    	// and the catch stops filling the remaining rows.
                    	byte qualityValue=((Byte)valueObj).byteValue();
                    	int color=ConstantTables.levelColor(qualityValue);
                    	valueText.color=color;
                    	newText=ConstantTables.attrLevelName(qualityValue,false);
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
                    		cache.setData(valueObj);
                    	}
                    	newText=ConstantTables.levelName(((Byte)valueObj).byteValue());
                    	break;
                    case 15005:
                    	if(valueObj==null){
                    		valueObj=new Byte((byte)0);
                    		cache.setData(valueObj);
                    	}
                    	newText=ConstantTables.kindName(((Byte)valueObj).byteValue());
                    	break;
                    case 15006:
                    	if(valueObj==null){
                    		valueObj=new String("");
                    		cache.setData(valueObj);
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
                if(headerText1_c.getData() == null)
                {
                    headerText1_c.setData(new Byte((byte)0));
                }
                headerText1_c.setText(ConstantTables.kindName(((Byte)headerText1_c.getData()).byteValue()));
            }
            
            TextView headerText1_a = (TextView)panel.getChildById(15003);
            if(headerText1_a != null)
            {
            	
                if(headerText1_a.getData() == null)
                    headerText1_a.setData(new Byte((byte)3));
                byte quality = ((Byte)headerText1_a.getData()).byteValue();
                int textColor = (int)ConstantTables.levelColor(quality);
                headerText1_a.color = textColor;
                headerText1_a.setText(ConstantTables.attrLevelName(quality, false));

            }
            
            TextView headerText1_b = (TextView)panel.getChildById(15004);
            if(headerText1_b != null)
            {
                if(headerText1_b.getData() == null)
                {
                    // Unlike fillItemTable, the level default here is 0 rather than the player's
                    // level bracket.
                    headerText1_b.setData(new Byte((byte)0));
                }
                headerText1_b.setText(ConstantTables.levelName(((Byte)headerText1_b.getData()).byteValue()));
            }
            
            TextView headerText1_d = (TextView)panel.getChildById(15006);
            if(headerText1_d != null)
            {
                if(headerText1_d.getData() == null)
                {
                    headerText1_d.setData((Object)new String(""));
                }
                headerText1_d.setText(headerText1_d.getData().toString());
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
            ListView listview = panel.getListView(240);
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
                    pageNav.setPaginator((Item2)null);
                    ActionHandler.applyFlags(panel, label);
                }
            } else
            if(label.equals((Object)StringTable.getString(115))){
            	setButtonLabel(panel, label);
                refreshDetail(panel, true);
            if(isFull && userFlag)
               {
                   pageNav.setPaginator((Item2)null);
                   ActionHandler.applyFlags(panel, label);
               }
           }
            
            
        }
        catch(Exception exception1)
        {
        }
    }

    public static void layoutButtons(ScreenPanel panel, String s){
        Cache cache = panel.layout;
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
            cache.addChild(section1);
        else
        if(s.equals((Object)StringTable.getString(119)))
            cache.addChild(section2);
        else
        if(s.equals((Object)StringTable.getString(113)))
        {
            cache.addChild(section3);
            cache.addChild(section4);
        } else
        if(s.equals((Object)StringTable.getString(114)))
        {
            cache.addChild(section6);
            cache.addChild(section4);
        } else
        if(s.equals((Object)StringTable.getString(115)))
        {
            cache.addChild(section6);
            cache.addChild(section7);
        } else
        if(s.equals((Object)StringTable.getString(120)))
            cache.addChild(section8);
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
                if(headerText_quality.getData() == null)
                    headerText_quality.setData(new Byte((byte)3));
                quality = ((Byte)headerText_quality.getData()).byteValue();
                int textColor = (int)ConstantTables.levelColor(quality);
                headerText_quality.color = textColor;
                headerText_quality.setText(ConstantTables.attrLevelName(quality, false));
            }
            
            TextView headerText_level = (TextView)panel.getChildById(6806);
            if(headerText_level != null){
                if(headerText_level.getData() == null){
                    headerText_level.setData(new Byte((byte)0));
                }
                headerText_level.setText(ConstantTables.levelName(((Byte)headerText_level.getData()).byteValue()));
            }
            
            // When includeSkills is true this branch always returns, so includeEquipped is ignored
            // for that call.
            if(includeSkills){
            	TextView headerText = (TextView)panel.getChildById(20701);
                if(headerText != null){
                    Byte flagObj = new Byte((byte)0);
                    if(headerText.getData() == null){
                        headerText.setData(flagObj);
                    }
                    headerText.setText(ConstantTables.kindName(((Byte)headerText.getData()).byteValue()));
                }
            	PageNavigator pageNav = (PageNavigator)panel.data;
                if(pageNav == null){
                    return;
                }
                ListView bgView = (ListView)panel.getChildById(20704);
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
                
            	ListView view = (ListView)panel.getChildById(6801);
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
                    checkView.setData(new Byte((byte)itemId));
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
            ListView bgView = (ListView)panel.getChildById(6825);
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
                        rowView.setData(item2);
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
                        		newQuality=item2.image;
                        		newColor=item2.rarity;
                        	}
                        	checkView.setIcon(newQuality,newColor);
                        }
                    }
                    j++;
                } while(true);
                if(bgView.selectedItem == null)
                  bgView.select(bgView.selectedIndex);
                Cache row1 = (Cache) panel.getChildById(6826);
                if(row1!=null){
                	TextView headerText0=(TextView)row1.getChildAt(0);
                    headerText0.setText(StringTable.getString(123));
                    TextView headerText1 = (TextView)row1.getChildAt(1);
                    headerText1.setText(StringTable.getString(124));
                }
            }
            // selectedItem must be non-null here. If it is null, the exception is caught and none
            // of the four detail texts change.
            EquipItemData item = (EquipItemData)bgView.selectedItem.getData();
            TextView headerTextA = (TextView)panel.getChildById(6821);
            if(headerTextA != null){
            	String newText="";
            	if(item!=null){
            		// Worked example: count 3 and capacity 10 display as "3/10".
            		newText=item.quantity+"/"+item.capacity;
            	}
                headerTextA.setText(newText);
            }
            
            
            TextView headerTextB = (TextView)panel.getChildById(6822);
            if(headerTextB != null){
            	String newText="";
            	if(item!=null){
            		newText=Localizer.formatMinutes((int)item.duration, true);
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
            if(comboText != null && comboText.getData() != null)
            {
                comboText.setText(ConstantTables.categoryName(((Byte)comboText.getData()).byteValue()));
                byte typeValue = ((Byte)comboText.getData()).byteValue();
                // The first element of the returned array is taken as the item Vector for the
                // category.
                Vector vector = (Vector)EquipItemData.getItems(typeValue)[0];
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
            pageNav.setPaginator((Item2)null);
            TextView comboText = (TextView)panel.getChildById(20703);
            // Nothing is refreshed until the combo holds a value. Its category byte then becomes
            // recordCount in the kind 114 mode.
            if(comboText != null && comboText.getData() != null){
                comboText.setText(ConstantTables.categoryName(((Byte)comboText.getData()).byteValue()));
                pageNav.recordCount = ((Byte)comboText.getData()).byteValue();
                pageNav.requestType = 114;
                pageNav.refresh();
            }
        }
        catch(Exception exception)
        {
        }
    }

    private static void setButtonLabel(ScreenPanel screen, String text) {
        if (screen == null) {
            return;
        }
        try {
            PageNavigator nav;
            if ((nav = (PageNavigator) screen.data) == null) return;
            nav.setSecondaryPaginator(null);
            ListView list;
            if ((list = screen.getListView(6818)) == null) return;
            list.select(list.selectedIndex);
            int count = list.size();
            for (int index = 0; index < count; ++index) {
                Cache row;
                if ((row = (Cache) list.getChildAt(index)) == null) continue;
                // Name and byte lookups use a 1-based id while the default value uses the 0-based
                // row index; row 0 reads byteValueAt(1) and defaultValueAt(0).
                int stringId = index + 1;
                row.setData(new Byte(ConstantTables.byteValueAt(stringId)));
                TextView label;
                if ((label = (TextView) row.findChild(6809)) != null) {
                    label.setText(ConstantTables.altNameAt(stringId));
                }
                CheckBoxView box;
                if ((box = (CheckBoxView) row.findChild(6810)) == null) continue;
                box.setIcon(ConstantTables.defaultValueAt(index), 0);
            }
            TextView title;
            if ((title = (TextView) screen.getChildById(6819)) == null) return;
            // The title is chosen by comparing the text with string table entries 114 and 115; any
            // other text leaves the title unchanged. A null text throws here and is swallowed by
            // the catch.
            if (text.equals(StringTable.getString(114))) {
                title.setText("查看订单");
                return;
            }
            if (!text.equals(StringTable.getString(115))) return;
            title.setText("发布订单");
            return;
        } catch (Exception exception) {
            return;
        }
    }

    public static void openHomePage() {
        ScreenPanel screen = ScreenPanel.loadScene(212);
        screen.session = ActionHandler.getInstance();
        screen.center();
        ScreenPanel.push(screen);
    }

    /**
     * The login panel of state 5 with a saved account (scene 219): account, password, the
     * remember toggle, log in, register, quit. MainCanvas handles its rows.
     */
    public static void showLoginPanel() {
        ScreenPanel screen = ScreenPanel.loadScene(219);
        screen.session = MainCanvas.instance;
        ScreenPanel.refreshStartPanel(screen);
        screen.center();
        ScreenPanel.push(screen);
    }

    /**
     * The register panel of state 5 without a saved account (scene 220): account, password, the
     * password again, register, log in, quit. The repeated password is the panel's data.
     */
    public static void showRegisterPanel() {
        ScreenPanel screen = ScreenPanel.loadScene(220);
        screen.session = MainCanvas.instance;
        screen.data = "";
        ScreenPanel.refreshStartPanel(screen);
        screen.center();
        ScreenPanel.push(screen);
    }

    /** Shows the account of GameState in the login or register panel, the passwords as stars. */
    public static void refreshStartPanel(ScreenPanel screen) {
        if (screen == null) {
            return;
        }
        TextView tv;
        if (screen.state == 219) {
            if ((tv = (TextView) screen.getChildById(21904)) != null) {
                tv.setText(GameState.account);
            }
            if ((tv = (TextView) screen.getChildById(21906)) != null) {
                tv.setText(ScreenPanel.hideText(GameState.password));
            }
            if ((tv = (TextView) screen.getChildById(21908)) != null) {
                tv.setText(GameState.rememberPassword ? "Да" : "Нет");
            }
            return;
        }
        if ((tv = (TextView) screen.getChildById(22004)) != null) {
            tv.setText(GameState.account);
        }
        if ((tv = (TextView) screen.getChildById(22006)) != null) {
            tv.setText(ScreenPanel.hideText(GameState.password));
        }
        if ((tv = (TextView) screen.getChildById(22008)) != null) {
            tv.setText(ScreenPanel.hideText((String) screen.data));
        }
    }

    /** One star per character; null gives "". */
    private static String hideText(String text) {
        StringBuffer stars = new StringBuffer();
        for (int i = 0; text != null && i < text.length(); ++i) {
            stars.append('*');
        }
        return stars.toString();
    }

    public static void openProfilePage() {
        Player player;
        // Without a current player no profile screen is loaded.
        if ((player = GameState.player) == null) {
            return;
        }
        ScreenPanel screen = ScreenPanel.loadScene(155);
        Bindings bindings = Bindings.of(player);
        PageNavigator nav;
        (nav = PageNavigator.create(screen)).setBindings(bindings);
        nav.setListener(player);
        MenuScreens screens = MenuScreens.getInstance();
        screen.session = screens;
        screen.center();
        // The card is drawn before the screen is pushed.
        CardEditor.open(screen);
        ScreenPanel.push(screen);
    }

    public static void openCreditsPage() {
        ScreenPanel screen = ScreenPanel.loadScene(215);
        screen.session = ActionHandler.getInstance();
        screen.center();
        ScreenPanel.push(screen);
        // The flag change and openPanel act on the screen after it has been pushed.
        screen.setFlag(false, 16);
        ScreenPanel.refreshMainMenu(screen);
    }

    public static void openSkillPage() {
        ScreenPanel screen = ScreenPanel.loadScene(213);
        screen.session = ActionHandler.getInstance();
        ListView list;
        if ((list = screen.getListView(21301)) != null) {
            list.select(0);
        }
        screen.center();
        ScreenPanel.push(screen);
    }

    public static void openClassSelect() {
        GameObject warrior;
        (warrior = new GameObject()).setType((byte) 0);
        warrior.setVariant((byte) ListUtil.between(0, 2));
        warrior.setName("无名侠客");
        GameObject mage;
        (mage = new GameObject()).setType((byte) 1);
        mage.setVariant((byte) ListUtil.between(0, 2));
        mage.setName("无名法师");
        Vector vector;
        (vector = new Vector()).addElement(warrior);
        vector.addElement(mage);
        ScreenPanel screen;
        PageNavigator nav;
        (nav = PageNavigator.create(screen = ScreenPanel.loadScene(107))).data = vector;
        ScreenPanel.fillListItems(screen);
        screen.session = ActionHandler.getInstance();
        screen.center();
        ScreenPanel.push(screen);
    }

    private static void fillListItems(ScreenPanel screen) {
        if (screen == null) {
            return;
        }
        try {
            PageNavigator nav;
            if ((nav = screen.getNavigator()) == null) return;
            Vector vector;
            if ((vector = (Vector) nav.data) == null) return;
            ListView list;
            if ((list = screen.getListView(10701)) == null) return;
            if (list.selectedItem == null) {
                list.select(0);
            }
            for (int index = 0; index < list.size(); ++index) {
                Cache cache;
                GameObject unit;
                // Rows and units are paired by index, so row order must match the vector built in
                // openClassSelect. If the list has more rows than the vector, elementAt throws,
                // the catch below ends the loop, and later rows stay unfilled.
                if ((cache = (Cache) list.getChildAt(index)) == null || (unit = (GameObject) vector.elementAt(index)) == null) continue;
                cache.setData(unit);
                unit.updateAppearance();
                unit.refresh();
                ButtonView button;
                if ((button = (ButtonView) cache.findChild(10703)) != null) {
                    IconRef ref;
                    button.setIcon(IconRef.copy(ref = unit.getCell(), true));
                }
                TextView tv;
                if ((tv = (TextView) cache.findChild(10704)) == null) continue;
                tv.setText(unit.getTitle());
            }
            return;
        } catch (Exception exception) {
            return;
        }
    }

    public static void openRankPage() {
        GameState.loadChannels();
        ScreenPanel screen = ScreenPanel.loadScene(104);
        screen.session = ActionHandler.getInstance();
        screen.center();
        ScreenPanel.fillChannelList(screen);
        ScreenPanel.push(screen);
    }

    public static void fillChannelList(ScreenPanel screen) {
        if (screen == null) {
            return;
        }
        try {
            ListView list;
            if ((list = screen.getListView(10401)) == null) return;
            // The column count is read before clear() so the scroll at the end can move back by
            // one grid row's worth of items.
            int gridCols = 0;
            if (list.getGrid() != null) {
                gridCols = list.getGrid().getColumns();
            }
            list.removeAll();
            Cache cache;
            if ((cache = (Cache) screen.getChildById(10402)) == null) {
                return;
            }
            Vector vector = GameState.channels;
            for (int index = 0; index < vector.size(); ++index) {
                Cache row;
                Drop drop;
                if ((drop = (Drop) vector.elementAt(index)) == null) continue;
                (row = (Cache) cache.copy()).setData(drop);
                TextView tv;
                if ((tv = (TextView) row.findChild(10403)) != null) {
                    tv.setText("[" + drop.category + "]" + drop.name);
                }
                list.addChild(row);
            }
            list.relayout();
            // Re-selecting the old index keeps the cursor in place across a rebuild; if that index
            // no longer exists, selection falls back to row 0.
            list.select(list.selectedIndex);
            if (list.selectedItem == null) {
                list.select(0);
            }
            list.scrollBy(0, -gridCols);
            return;
        } catch (Exception exception) {
            return;
        }
    }

    public static void openBagPanel(Dispatcher dispatcher) {
        if (null == dispatcher) {
            return;
        }
        Dispatcher built;
        // A null build result shows a warning instead of the panel.
        if ((built = Dispatcher.build(dispatcher, false, dispatcher.expanded)) == null) {
            ScreenPanel.openWarnDialog("\u041f\u043e\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u0435 \u0444\u0443\u043d\u043a\u0446\u0438\u044e \u043e\u0448\u0438\u0431\u043a\u0443!");
            return;
        }
        ScreenPanel screen;
        PageNavigator.create(screen = ScreenPanel.loadScene(102)).setDispatcher(built);
        ScreenPanel.fillTaskList(screen, true);
        screen.session = ActionHandler.getInstance();
        screen.center();
        ScreenPanel.push(screen);
    }

    public static void openQuestPanel() {
        // Nothing opens while the game state reports busy.
        if (GameState.isBusy()) {
            return;
        }
        Dispatcher dispatcher;
        if ((dispatcher = Dispatcher.build(null, true, true)) == null) {
            ScreenPanel.openWarnDialog("\u041f\u043e\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u0435 \u0444\u0443\u043d\u043a\u0446\u0438\u044e \u043e\u0448\u0438\u0431\u043a\u0443!");
            return;
        }
        ScreenPanel screen;
        PageNavigator.create(screen = ScreenPanel.loadScene(102)).setDispatcher(dispatcher);
        ScreenPanel.fillTaskList(screen, true);
        screen.session = ActionHandler.getInstance();
        screen.center();
        ScreenPanel.push(screen);
    }

    private static void fillTaskList(ScreenPanel screen, boolean rebuild) {
        if (screen == null) {
            return;
        }
        try {
            Player player = GameState.player;
            ScreenPanel.updateStats(screen, player, false);
            Dispatcher dispatcher;
            // A screen without a navigator throws here and the catch returns, leaving the list
            // untouched.
            if ((dispatcher = screen.getNavigator().getDispatcher()) == null) return;
            ListView list;
            if ((list = screen.getListView(10201)) == null) return;
            list.removeAll();
            Cache cache;
            if ((cache = (Cache) screen.getChildById(10202)) == null) {
                return;
            }
            Vector vector;
            if ((vector = dispatcher.getChildren()) == null) return;
            // An empty child list returns after the clear above, leaving the list empty.
            if (vector.size() <= 0) return;
            for (int index = 0; index < vector.size(); ++index) {
                Cache row;
                Dispatcher child;
                if ((child = (Dispatcher) vector.elementAt(index)) == null) continue;
                (row = (Cache) cache.copy()).setData(child);
                TextView tv;
                if ((tv = (TextView) row.findChild(10203)) != null) {
                    tv.setText(child.getTitle());
                }
                Tile status;
                if ((status = row.findChild(10204)) != null) {
                    String string = child.getStatus();
                    // Only TextView and CounterWidget status tiles get text; any other tile type
                    // is left as it is.
                    if (status instanceof TextView) {
                        ((TextView) status).setText(string);
                    } else if (status instanceof CounterWidget) {
                        ((CounterWidget) status).setText(string);
                    }
                }
                list.addChild(row);
            }
            if (list.selectedItem == null) {
                list.select(0);
            }
            return;
        } catch (Exception exception) {
            return;
        }
    }

    public static ScreenPanel openMailInsert(byte mode, ScreenPanel parentScreen, Object attachments) {
        if (!Platform.isReady()) {
            return null;
        }
        ScreenPanel screen = ScreenPanel.loadScene(96);
        screen.kind = (short) mode;
        screen.parent = parentScreen;
        screen.layout.setData(GameState.player);
        Cache cache;
        // Container 44 is required. Missing children are copied from scene 2 by key without
        // replacing ones this scene already has. If it is still absent, a warning is shown and the
        // screen is returned without being pushed.
        if ((cache = (Cache) screen.getChildById(44)) == null) {
            // take the children this scene lacks from the shared scene 2
            ScreenPanel template;
            Enumeration enumeration = (template = ScreenPanel.loadScene(2)).properties.keys();
            while (enumeration.hasMoreElements()) {
                Integer key = (Integer) enumeration.nextElement();
                if (screen.properties.get(key) == null) {
                    screen.addChild((Tile) template.properties.get(key));
                }
            }
            Cache container;
            if ((container = (Cache) screen.getChildById(44)) == null) {
                ScreenPanel.openWarnDialog("背包操作容器不存在!");
                return screen;
            }
            screen.layout.addChild(container);
        }
        TextView title = (TextView) screen.getChildById(9601);
        TextView action = (TextView) screen.getChildById(38);
        if (mode == 0) {
            if (title != null) {
                title.setText("\u90ae\u4ef6\u9644\u4ef6\u9009\u62e9");
            }
            if (action != null) {
                action.setText("\u63d2\u5165");
                action.setId(11150);
            }
            Inventory.clearMarks(GameState.player, 1);
            if (attachments != null) {
                // In mode 0 the attachments must be an Item2 array; each item's useType is used as
                // a storage index and that stored item is marked. A useType that indexes no item
                // makes getItem fail and the exception propagates out of this method.
                Item2[] items = (Item2[]) attachments;
                for (int index = 0; items != null && index < items.length; ++index) {
                    Item2 item;
                    if ((item = items[index]) == null) continue;
                    GameState.player.storage.getItem((int) item.useType).setMarked(true);
                }
            }
        } else if (mode == 1) {
            if (title != null) {
                title.setText("\u6211\u8981\u4f9b\u5e94\u7269\u54c1");
            }
        } else if (mode == 2) {
            if (title != null) {
                title.setText("\u63d2\u5165\u7269\u54c1");
            }
            if (action != null) {
                action.setText("\u63d2\u5165");
                action.setId(11150);
            }
        }
        screen.session = ActionHandler.getInstance();
        screen.center();
        screen.layout.addLayer(new Marker((byte) 0));
        // The refresh runs before push so the first frame already shows the rebuilt rows and
        // selection.
        ScreenPanel.refreshMailView(screen, true);
        ScreenPanel.push(screen);
        return screen;
    }

    public static void refreshMailView(ScreenPanel screen, boolean rebuild) {
        if (screen == null) {
            return;
        }
        try {
            ListView list;
            if ((list = (ListView) screen.getChildById(34)) == null) return;
            if (list.selectedItem == null) {
                list.select(0);
            }
            if (rebuild) {
                ScreenPanel.updateSlotRows(screen, GameState.player);
                list.setFocused(true);
                list.setActive(true);
                ScreenPanel.handleSelection(screen, list.selectedItem);
            }
            // With no selected row this throws; the catch ends the refresh before the counter text
            // or row 11356 are touched.
            Item2 item = (Item2) list.selectedItem.getData();
            CounterWidget counterWidget;
            if ((counterWidget = (CounterWidget) screen.getChildById(9602)) == null) return;
            // The describe width is the counter's width less 14; a 200-wide counter gets 186.
            counterWidget.setText(item != null ? item.describeFull(GameState.player, counterWidget.getWidth() - 14, true) : "");
            Tile tile;
            if ((tile = (Cache) screen.getChildById(11356)) == null) return;
            tile.setVisible(false);
            return;
        } catch (Exception exception) {
            return;
        }
    }

    public static ScreenPanel openWarehouse(byte mode, Player player) {
        if (player == null || player.storage == null) {
            return null;
        }
        ScreenPanel screen = ScreenPanel.loadScene(95);
        screen.kind = (short) mode;
        screen.layout.setData(player);
        PageNavigator nav;
        (nav = PageNavigator.create(screen)).setListener(player);
        screen.setFlag(false, 8192);
        Bag bag = new Bag(GameState.player.getNation());
        nav.setFilter(bag);
        Cache cache;
        // Same scene 2 merge as openMailInsert, but here a missing container returns null so
        // nothing is pushed.
        if ((cache = (Cache) screen.getChildById(44)) == null) {
            // take the children this scene lacks from the shared scene 2
            ScreenPanel template;
            Enumeration enumeration = (template = ScreenPanel.loadScene(2)).properties.keys();
            while (enumeration.hasMoreElements()) {
                Integer key = (Integer) enumeration.nextElement();
                if (screen.properties.get(key) == null) {
                    screen.addChild((Tile) template.properties.get(key));
                }
            }
            Cache container;
            if ((container = (Cache) screen.getChildById(44)) == null) {
                ScreenPanel.openWarnDialog("\u0421\u043a\u043b\u0430\u0434 \u0440\u044e\u043a\u0437\u0430\u043a \u043a\u043e\u043d\u0442\u0435\u0439\u043d\u0435\u0440 \u043d\u0435 \u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u0435\u0442!");
                return null;
            }
            screen.layout.addChild(container);
        }
        TextView tv;
        if ((tv = (TextView) screen.getChildById(9504)) == null) {
            ScreenPanel.openWarnDialog("\u0421\u043a\u043b\u0430\u0434 \u043d\u0430\u0437\u0432\u0430\u043d\u0438\u0435 \u043d\u0435 \u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u0435\u0442!");
            return null;
        }
        // Modes 0, 1, 2 and 4 run an open check and return null unpushed on failure; modes 3 and 5
        // set the same titles as 0 and 4 without any check. Other modes keep the scene's default
        // title.
        if (mode == 0) {
            if (!GameState.canOpenStorage(player)) {
                ScreenPanel.openWarnDialog("\u6253\u5f00\u4ed3\u5e93\u5931\u8d25!");
                return null;
            }
            tv.setText("个人仓库");
        } else if (mode == 3) {
            tv.setText("个人仓库");
        } else if (mode == 1) {
            if (!bag.open(false)) {
                return null;
            }
            tv.setText("\u56fd\u5bb6\u4ed3\u5e93");
        } else if (mode == 2) {
            if (!bag.open(true)) {
                return null;
            }
            tv.setText("\u56fd\u5bb6\u798f\u5229");
        } else if (mode == 4) {
            String string = "VIP仓库";
            if (!GameState.canOpenVipStorage(player)) {
                return null;
            }
            tv.setText(string);
        } else if (mode == 5) {
            tv.setText("VIP仓库");
        }
        screen.session = ActionHandler.getInstance();
        screen.center();
        // Storage is synced before the first refresh so slot states read in refreshQueryList
        // reflect the player's current storage key.
        GameState.syncStorage(player.getStorageKey());
        screen.layout.addLayer(new Marker((byte) 0));
        ScreenPanel.refreshQueryList(screen, true);
        ScreenPanel.push(screen);
        return screen;
    }

    public static void refreshQueryList(ScreenPanel screen, boolean rebuild) {
        if (screen == null) {
            return;
        }
        try {
            short kind = screen.kind;
            PageNavigator nav;
            if ((nav = (PageNavigator) screen.data) == null) return;
            Player player;
            if ((player = nav.getListener()) == null) return;
            Bag bag;
            if ((bag = nav.getFilter()) == null) return;
            ListView list;
            if ((list = (ListView) screen.getChildById(9502)) == null) return;
            if (rebuild) {
                CheckBoxView template;
                // Kind 1 grows the list for a bag larger than 60 slots by appending template
                // copies for indices 60 to capacity-1; a capacity of 80 appends 20 rows. Each call
                // with rebuild set appends again.
                if (kind == 1 && (template = (CheckBoxView) screen.getChildById(9503)) != null && bag.capacity > 60) {
                    for (int index = 60; index < bag.capacity; ++index) {
                        list.addChild((CheckBoxView) template.copy());
                    }
                    list.relayout();
                }
                // Kinds 4 and 5 always append 30 rows, for indices 60 to 89.
                if ((kind == 4 || kind == 5) && (template = (CheckBoxView) screen.getChildById(9503)) != null) {
                    for (int index = 60; index < 90; ++index) {
                        list.addChild((CheckBoxView) template.copy());
                    }
                    list.relayout();
                }
            }
            for (int index = 0; index < list.size(); ++index) {
                CheckBoxView slot = (CheckBoxView) list.getChildAt(index);
                boolean available = false;
                Item2 item = null;
                // List row index maps to different slot ranges per kind: kinds 1 and 2 read the
                // bag at the row index, kinds 4 and 5 read storage at index + 150, and kinds 0 and
                // 3 read storage at index + 90. Row 0 of kind 4 is storage slot 150; row 0 of kind
                // 0 is slot 90.
                if (kind != 0 && kind != 3) {
                    if (kind == 1 || kind == 2) {
                        available = bag.isSlotOpen(index);
                        item = bag.getItem(index);
                    } else if (kind == 4 || kind == 5) {
                        int slotIndex = index + 150;
                        available = player.storage.isVipSlotOpen(slotIndex);
                        item = player.storage.getItem(slotIndex);
                    }
                } else {
                    int slotIndex = index + 90;
                    available = player.storage.isStorageSlotOpen(slotIndex);
                    item = player.storage.getItem(slotIndex);
                }
                // A closed slot is only locked and never bound, so it keeps whatever item display
                // it had before.
                if (!available) {
                    slot.setGrayed(true);
                    continue;
                }
                ScreenPanel.bindItemSlot(item, slot, screen.hasFlag(8192));
            }
            if (rebuild) {
                list.select(0);
                list.setFocused(true);
                list.setActive(true);
                ScreenPanel.handleSelection(screen, list.selectedItem);
            }
            ScreenPanel.updateSlotRows(screen, nav.getListener());
            TextView tv;
            // The label here follows flag 8192, which openWarehouse clears before the first
            // refresh.
            if ((tv = (TextView) screen.getChildById(11316)) != null) {
                if (screen.hasFlag(8192)) {
                    tv.setText("关闭查询");
                } else {
                    tv.setText("查询");
                }
            }
            Tile tile;
            if ((tile = (Cache) screen.getChildById(11356)) == null) return;
            tile.setVisible(false);
            return;
        } catch (Exception exception) {
            return;
        }
    }

    public static void openServerSelect() {
        // A null or empty server list stops here with a warning before any scene is loaded.
        if (Constants.servers == null || Constants.servers.size() <= 0) {
            ScreenPanel.openWarnDialog("\u6ca1\u6709\u670d\u52a1\u5668\u5217\u8868\u53ef\u4ee5\u8fdb\u5165!");
            return;
        }
        ScreenPanel screen = ScreenPanel.loadScene(214);
        screen.session = ActionHandler.getInstance();
        screen.center();
        TextView tv;
        if ((tv = (TextView) screen.getChildById(21401)) != null) {
            tv.setText(Constants.getServerName());
        }
        // The screen is pushed only when populateMembers succeeds; otherwise it is loaded but
        // never shown.
        if (!ScreenPanel.populateMembers(screen, true)) {
            return;
        }
        ScreenPanel.push(screen);
    }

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

        if ((button = (ButtonView)panel.findChild(UNIT_BEGIN)) != null)
        {
            if (source != null)
            {
                IconRef ref = source.getCell();
                button.setIcon(IconRef.copy(ref, true));
            }
        	button.setVisible(source != null);
        }

        TextView tview;

        if ((tview = (TextView)panel.findChild(UNIT_NAME)) != null)
        {
        	// The tier style bit is cleared first so that a reused panel does not keep the
        	// previous unit's tier styling.
        	tview.setFlag(16384, false);

        	if (source != null && source instanceof GameObject)
        	{
        		tview.setStyle(source.getTier(), 16384);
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

        if ((child = (TextView)panel.findChild(UNIT_HP_TEXT)) != null)
        {
            TextView tv = (TextView)child;

            tv.setText(hp);
        }

        if ((child = (TextView)panel.findChild(UNIT_LEVEL_TEXT)) != null)
        {
            TextView tv = (TextView)child;

            tv.setText(level);
        }

        if ((child = (TextView)panel.findChild(UNIT_HP_AND_LEVEL)) != null)
        {
            TextView tv = (TextView)child;

            tv.setText(hp + level);
        }
        
        if ((child = (TextView)panel.findChild(UNIT_HP_AND_LEVEL_OLD)) != null)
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

        if ((counter = (NumberWidget)panel.findChild(UNIT_HP_COUNTER)) != null)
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
                	nc.setValues(source.getStat(29), source.getStat(2));
                }
            }
        	nc.setVisible(source != null);
        }

        if ((child = (TextView)panel.findChild(UNIT_HP_SHIP)) != null)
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
            		tv.setText(source.getStat(2) + "/" + source.getStat(29));
            	}
        	}
        	tv.setVisible(source != null);
        }

        if ((child = (TextView)panel.findChild(UNIT_TROOP_LEVEL)) != null)
        {
            TextView tv = (TextView)child;

            // An empty key is shown as "--", while no source shows nothing.
            tv.setText((source != null) ? (ListUtil.isEmpty(source.getKey()) ? "--" : source.getKey()) : "");
        }

        if ((child = (TextView)panel.findChild(UNIT_TROOP_FAMILY)) != null)
        {
            TextView tv = (TextView)child;

            tv.setText((source != null) ? source.formatId(false) + "" : "");
        }

        if ((child = (TextView)panel.findChild(UNIT_TROOP_RACE)) != null)
        {
            TextView tv = (TextView)child;

            tv.setText((source != null) ? ConstantTables.raceName((int)source.getSlot()) : "");
        }

        if ((child = (TextView)panel.findChild(UNIT_TROOP_ALIAS)) != null)
        {
            TextView tv = (TextView)child;

            tv.setText((source != null) ? (ListUtil.isEmpty(source.getNote())? "--" : source.getNote()) : "");
        }

        if ((child = (TextView)panel.findChild(UNIT_TROOP_ORDINAL)) != null)
        {
            TextView tv = (TextView)child;

            tv.setText((source != null) ? ConstantTables.ordinalName(source.getBonus()) : "");
        }

        if ((child = (TextView)panel.findChild(30038)) != null)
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

        if ((child = (TextView)panel.findChild(11192)) != null)
        {
            TextView tv = (TextView)child;

            String status="";
            if (source != null)
            {
                status = source.hasEffect(16)? "\u6302\u552e\u4e2d":"\u672a\u51fa\u552e";
                
            }
            tv.setText(status);
        }
        
        if ((child = (TextView)panel.findChild(30037)) != null)
        {
            TextView tv = (TextView)child;

            if (source instanceof Player || source instanceof GameObject)
            	tv.setText(new StringBuffer().append(((GameObject)source).points).append("").toString());
            else
            	tv.setText("");
        }

        if ((child = (TextView)panel.findChild(UNIT_TROOP_GROUP)) != null)
        {
            TextView tv = (TextView)child;

            if (source instanceof Player)
            	tv.setText(new StringBuffer().append(((Player)source).rating).append("").toString());
            else
            	tv.setText("");
        }

        if ((child = (TextView)panel.findChild(UNIT_TROOP_POWER)) != null)
        {
            TextView tv = (TextView)child;

            if (source instanceof GameObject)
            	tv.setText(Localizer.format("\u6307\u4ee4\u4e66X%U", new StringBuffer().append(((GameObject)source).orderBooks).append("").toString()));
            else
            	tv.setText("");
        }

        if ((child = (TextView)panel.findChild(30034)) != null)
        {
            TextView tv = (TextView)child;

            if (source instanceof GameObject)
            	tv.setText(((GameObject)source).describe());
            else
            	tv.setText("");
        }
        
        if ((child = (TextView)panel.findChild(UNIT_BUTTON_ATTACK)) != null)
        {
        	child.setVisible(source != null);
        }

        if ((child = (TextView)panel.findChild(UNIT_BUTTON_DEFENSE)) != null)
        {
        	child.setVisible(source != null);
        }
        
        // on is computed once and drives the toggle, the faction text and the first command button
        // in scenes 2 and 3.
        boolean on = false;

        if (source instanceof Mount)
        {
            on = GameState.player.findAttachment(((Mount)source).mountId) != null;
        }
        else if (source instanceof ComposeRequest)
        {
        	on = GameState.player.getCompanion() == source;
        }

        if ((toggle = (CheckBoxView)panel.findChild(UNIT_TOGGLE_COMMAND)) != null)
        {
            toggle.setVisible(on);
        }

        if ((child = (TextView)panel.findChild(UNIT_TEXT_FACTION)) != null)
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

        if ((child = (TextView)panel.findChild(UNIT_TEXT_CLASS)) != null)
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

        if ((child = (TextView)panel.findChild(UNIT_TEXT_HP_BAR)) != null)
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

        if ((counter = (NumberWidget)panel.findChild(UNIT_ENERGY_BAR)) != null)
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

        if ((toolshift = (Cache)panel.findChild(UNIT_PANEL_MOUNT)) != null)
        {
        	Cache cache = toolshift;
        	cache.setVisible(true);

        	// In scene 6 the panel shows the price only for sources with effect 16 and is hidden
        	// otherwise. Outside scene 6 it shows the mount's three levels.
        	if (scene == 6)
        	{
	    		if (source != null && (source == null || source.hasEffect(16)))
	    		{
	    			TextView tc = (TextView)cache.findChild(11193);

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

        if ((toolshift = (Cache)panel.findChild(UNIT_BUTTON_RENAME)) != null)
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
                	tv.setId(11130);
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
        if ((toolshift = (Cache)panel.findChild(UNIT_BUTTON_COMMANDS)) == null)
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
                	tv0.setId(11010);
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
                	tv0.setId(11015);
            	}

                if (tv1 != null)
                {
                	tv1.setVisible(leader);
                	tv1.setText(StringTable.getString(20));
                	tv1.setId(11014);
            	}

                if (tv2 != null)
                {
                	tv2.setText(StringTable.getString(79));
                	tv2.setId(11010);
            	}
        	}
        	break;

        	case 2:
        	{
                if (tv0 != null)
                {
                	tv0.setText(on ? "\u041e\u0441\u0442\u0430\u043b\u044c\u043d\u044b\u0435" : "\u51fa\u6218");
                	tv0.setId(on ? 11132 : 11131);
                	tv0.setVisible(!showGroup);
            	}

                if (tv1 != null)
                {
                	tv1.setText("\u8be6\u7ec6");
                	tv1.setId(11133);
            	}

                if (tv2 != null)
                {
                	tv2.setVisible(!showGroup);
                	tv2.setText("\u653e\u751f");
                	tv2.setId(11134);
            	}
        	}
        	break;

        	case 3:
        	{
                if (tv0 != null)
                {
                	tv0.setText(on ? "\u041e\u0441\u0442\u0430\u043b\u044c\u043d\u044b\u0435" : "\u51fa\u6218");
                	tv0.setId(on ? 11132 : 11131);
            	}

                if (tv1 != null)
                {
                	tv1.setText("\u8be6\u7ec6");
                	tv1.setId(11133);
            	}

                if (tv2 != null)
                {
                	tv2.setText("\u89e3\u96c7");
                	tv2.setId(11134);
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
                	tv1.setId(11133);
            	}

                if (tv2 != null)
                {
                	tv2.setText("\u96c7\u4f63");
                	tv2.setId(11136);
            	}
        	}
        	break;

        	case 5:
        	{
                if (tv0 != null)
                {
                	tv0.setText(StringTable.getString(79));
                	tv0.setId(11010);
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
                		tv0.setId(11191);
                	}
                	else
                	{
                		tv0.setText("\u6302\u552e\u89d2\u8272");
                		tv0.setId(11190);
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

		tv1 = (TextView)cache.findChild(UNIT_TEXT_TO_SLIDER);
        sv1 = (CheckBoxView)cache.findChild(30019);

		if (tv1 != null && sv1 != null)
		{
			tv1.setVisible(true);
			sv1.setVisible(true);
			tv1.setText(cur + "");
			sv1.setFrame(lo);
		}

        tv1 = (TextView)cache.findChild(UNIT_TEXT_BY_SLIDER);
        sv1 = (CheckBoxView)cache.findChild(30020);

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

	    	ScreenPanel sp = current();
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
	    	
	    	if ((team = wrapper.getViewer()) == null)
	    	{
	    		return;
	    	}
	    	
	    	ListView gview = (ListView) sp.getChildById(9001);
	
	        if (gview == null)
	        {
	        	return;
	        }
	        
	    	// A grid with no selection gets its first entry selected, so later code can read a
	    	// selection.
	    	if (gview.selectedItem == null)
	    	{
	    		gview.select(0);
	    	}
	
	        // Only a forced refresh redoes cell disabling, unit placement and team position; the
	        // binding loop below runs on every call.
	        if (force)
	        {
	            Tile t = null;
	            Tile t2 = null;

		    	gview.setActive(true);
		
		    	byte[][] layout = team.getCellTypes();
		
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
		    				t.setEnabled(false);
		    			}
		    		}
		    	}
		
		    	GameObject leader = team.getPlayerUnit();
		    	GameObject reserve = team.getOpponentUnit();
		    	int index = 0;
		    	Tile child = null;
		    	
		    	if (leader != null)
		    	{
		    		index = team.cellIndexOf(leader);
		    		
		    		child = gview.getChildAt(index);
		    		Team.placeUnit(child.getX(), child.getY(), child.getX(), child.getY(), leader);
		    	}
		
		    	if (reserve != null)
		    	{
		    		index = team.cellIndexOf(reserve);
		    		child = gview.getChildAt(index);
		    		Team.placeUnit(child.getX(), child.getY(), child.getX(), child.getY(), reserve);
		    	}
		
 		    	t2 = sp.getChildById(9004);
		    	// The team is drawn 2 pixels right of and below the screen position of view 9004.
		    	team.setPosition(t2.getX()+2, t2.getY()+2);
	        }

	        CheckBoxView button = null;

            // Each grid cell is bound to the unit at the same index, so the grid order must match
            // the team's unit order.
            for (int i=0; i<gview.size(); ++i)
            {
                if ((button = (CheckBoxView)gview.getChildAt(i)) != null)
                {
                    button.setImage(team.getIcon(), team.getCellType(i), 0, 3);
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

	    	ScreenPanel sp = current();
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
	    	
	    	if ((iw = (ItemData)mo.getViewer()) == null)
	    	{
	    		return;
	    	}
	    	
	    	ListView gview = (ListView) sp.getChildById(9001);
	
	        if (gview == null)
	        {
	        	return;
	        }
	        
	    	if (gview.selectedItem == null)
	    	{
	    		gview.select(0);
	    	}
	
	        if (force)
	        {
		    	Tile content = sp.getChildById(9004);
		    	if (content != null)
		    	{
		    		iw.setPosition(content.getX()+2, content.getY()+2);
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
	        	((CounterWidget)t).setData(b.value);
	        }

	        if ((t = s.getChildById(9413)) != null)
	        {
	        	((CounterWidget)t).setData(b.getTotal());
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

        ListView gview = unit.getListView(ID_PACK_MERCENARY_GRID);
        if (gview == null)
        {
        	return;
        }
    	gview.select(0);

        Tile t;
    	Cache c;

    	c = (Cache) unit.getChildById(ID_PACK_MERCENARY_CELL);

    	// The page state for each tab holds the child count of its cell view, so both cell views
    	// must already be copied in from scene 210.
    	if ((t = unit.getChildById(ID_ITEM_EQUIP)) != null
    			&& c != null)
    	{
    		wrapper.putPageState(t.getId(), c.size(), 0, null);
    	}

        c = (Cache) unit.getChildById(ID_PACK_ITEM_CELL);

    	if ((t = unit.getChildById(ID_TEAM_FORMATION)) != null
    			&& c != null)
    	{
    		wrapper.putPageState(t.getId(), c.size(), 0, null);
    	}

    	// Relies on the grid's first entry having been selected above.
    	ActionHandler.handleContestCommand(unit, gview.selectedItem.getId());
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

	        ListView gview = sp.getListView(ID_PACK_MERCENARY_GRID);
	        // With no grid or no selection, the equip page is the default.
	        int gridId = ID_ITEM_EQUIP;
	
	        if (gview != null
	        		&& gview.selectedItem != null)
	        {
	        	gridId = gview.selectedItem.getId();
	        }

	        // Update the grid in all cases whether or not it is being shown.
	        if (gview != null)
	        {
	        	gview.select(gview.findChild(gridId));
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

				    	if (grid.selectedItem == null)
				    	{
				    		grid.select(0);
				    	}
				    	
	                    Cache cache2;
	                    LotteryPrize item;
	                    PageNavigator mo;
	
	                    if ((mo = s.getNavigator()) == null
	                			|| (wrapper = mo.getEncoder()) == null)
	                    {
	                    	break;
	                    }

                        // Cell i shows extra item i; when there is no item, the cell is bound to
                        // null and its name and summary texts are cleared.
                        for (int i=0; i<grid.size(); ++i)
                    	{
                            if ((cache2 = (Cache)grid.getChildAt(i)) != null)
                        	{
                        		item = wrapper.getExtraItem(i);

								cache2.setData(item);

				    	        TextView tv = (TextView)cache2.findChild(21003);

				    	        if (tv != null)
				    	        {
				    	        	tv.setText(item != null ? item.getName() : "");
				    	        }

				    	        tv = (TextView)cache2.findChild(21004);

				    	        if (tv != null)
				    	        {
				    	        	tv.setText(item != null ? item.description : "");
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
			if (lvTeamPanel.selectedItem == null) {
				lvTeamPanel.select(0);
			}
			
			PageNavigator cb = screen.getNavigator();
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
					tvPrize.setText(lState.extraPrize.getDescription());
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
			for (int i = 0; i < lvTeamPanel.size(); i++) {
				Cache cache = (Cache) lvTeamPanel.getChildAt(i);
				if (cache != null) {
					GameObject lReward = lState.getItem(i);
					cache.setData(lReward);
					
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
		ListView lvContent = screen.getListView(20809);
		if (lvContent == null) {
			return;
		}
		
		// One page holds as many entries as list 20809 has rows.
		cb.setPageSize(lvContent.size());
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
			GameObject me = GameState.player;
			if (screen == null || me == null) {
				return;
			}
			
			PageNavigator cb = screen.getNavigator();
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
			
			ListView lvContent = screen.getListView(20809);
			if (lvContent == null) {
				return;
			}
			if (lvContent.selectedItem == null) {
				lvContent.select(0);
			}
			
			// The first refresh only sets the header texts
			if (refreshPanel) {
				return;
			}
			
			for (int i = 0; i < lvContent.size(); i++) {
				Cache cache = (Cache) lvContent.getChildAt(i);
				if (cache != null) {
					GameObject friend = career.getEntry(i);
					cache.setData(friend);
					
					String desc = "";
					if (friend != null) {
						desc = Localizer.format(StringTable.getString(177), friend.getDurability() + "") + ConstantTables.buildingCountryName(friend.getLevel());
					}
					
					TextView name1 = (TextView) cache.findChild(20806);
					TextView name2 = (TextView) cache.findChild(20808);
					if (name1 != null) {
						name1.setVisible(true);
						if (name2 != null) {
							// Rows are reused across refreshes, so both style bits are cleared
							// before they are reapplied; otherwise a row would keep the colour or
							// mark of its previous entry.
							name2.setFlag(16384, false);
							name2.setFlag(8192, false);
							name2.setVisible(false);
						}
						
						String nameText = "";
						
						name1.setFlag(16384, false);
						name1.setFlag(8192, false);
						
						if (friend != null) {
							name1.setStyle(friend.getTier(), 16384);
							if (ListUtil.hasBit(1, friend.attrs)) {
								name1.setStyle((byte) 6, 8192);
							}
							
							nameText = friend.getName();
							
							// Without state 1 the name is shown in the second label instead
							if (!friend.hasStateBit(1)) {
								name1.setVisible(false);
								if (name2 != null) {
									name2.setVisible(true);
									name2.setStyle(friend.getTier(), 16384);
									if (ListUtil.hasBit(1, friend.attrs)) {
										name2.setStyle((byte) 6, 8192);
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
		screen.kind = (short) listMode;
		screen.parent = owner;
		screen.center();
		
		ListView lvTabs = screen.getListView(240);
		if (lvTabs == null) {
			return;
		}
		lvTabs.removeAll();
		
		Cache lvContent = (Cache) screen.getChildById(6001);
		if (lvContent == null) {
			return;
		}
		
		// One page holds as many items as list 6001 has rows.
		cb.setPageSize(lvContent.size());
		
		// The first fill only sets up tabs and paging; rows are filled later through showItems.
		updateListingRows(screen, null, true);
		
		push(screen);
	}
	
	public static void showItems(ScreenPanel screen, Vector items) {
		updateListingRows(screen, items, false);
	}
	
	public static void refreshItemTabs(ScreenPanel screen) {
		updateListingRows(screen, null, true);
	}
	
	/**
	 * With tabsOnly set, only the tab state and page loader are updated; otherwise the content
	 * rows are filled from items.
	 */
	private static void updateListingRows(ScreenPanel screen, Vector items, boolean tabsOnly) {
		if (screen == null) {
			return;
		}
		
		try {
			PageNavigator cb = (PageNavigator) screen.data;
			if (cb == null) {
				return;
			}
			
			ListView lvTabs = screen.getListView(240);
			if (lvTabs == null) {
				return;
			}
			if (lvTabs.selectedItem == null) {
				lvTabs.select(0);
			}
			
			// Tabs are rebuilt on every call, after a selection has been made, so that selected is
			// set before its text is read.
			lvTabs.setTabs(StringTable.groupNames, null, -1);
			lvTabs.setListener(screen);
			
			// The text of the selected tab picks the mode; an empty tab name leaves the content
			// untouched.
			String tabName = ((TextView) lvTabs.selectedItem).getText();
			if (ListUtil.isEmpty(tabName)) {
				return;
			}
			
			if (tabsOnly) {
				Tile tabButton = screen.getChildById(6005);
				if (tabButton != null) {
					tabButton.setVisible(tabName.equals(StringTable.getString(126)));
				}
				
				// Tab 145 sets flag 2 and loads the default entry; every other tab clears flags 2
				// and 4.
				if (tabName.equals(StringTable.getString(145))) {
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
			
			ListView lvContent = screen.getListView(6001);
			if (lvContent == null) {
				return;
			}
			if (lvContent.selectedItem == null) {
				lvContent.select(0);
			}
			
			boolean showAll = tabName.equals(StringTable.getString(145));
			int count = lvContent.size();
			for (int i = 0; i < count; i++) {
				GameObject item = null;
				// Entries flagged 64 are only kept on tab 145
				if (!ListUtil.isOutOfRange(i, items) && (item = (GameObject) items.elementAt(i)) != null && item.hasStateBit(64) && !showAll) {
					item = null;
				}
				
				Cache cell = (Cache) lvContent.getChildAt(i);
				if (cell != null) {
					cell.setData(item);
					
					TextView label = (TextView) cell.findChild(6002);
					TextView altLabel = (TextView) cell.findChild(6006);
					if (label != null) {
						// Cells are reused, so both style bits are reset here before the current
						// item reapplies them.
						label.setFlag(16384, false);
						label.setFlag(32768, false);
						label.setVisible(true);
						if (altLabel != null) {
							altLabel.setFlag(16384, false);
							altLabel.setFlag(32768, false);
							altLabel.setVisible(false);
						}
						
						String text = "";
						// Tab 145 shows every item with its plain name and tier colour, with no
						// icon and no alternate label.
						if (showAll && item != null) {
							text = item.getName();
							label.setStyle(item.getTier(), 16384);
						}
						else if (item != null) {
							if (item instanceof GameObject) {
								if (((GameObject) item).hasStateBit(4)) {
									label.setStyle((byte) 1, 32768);
								}
								else if (((GameObject) item).hasStateBit(2)) {
									label.setStyle((byte) 0, 32768);
								}
								else {
									label.setStyle(item.getTier(), 16384);
								}
								
								text = ((GameObject) item).getDisplayName(true);
								
								// Units without state 1 are shown through the alternate label,
								// which gets the same text below.
								if (!item.hasStateBit(1)) {
									label.setVisible(false);
									if (altLabel != null) {
										altLabel.setVisible(true);
										altLabel.setStyle(item.getTier(), 16384);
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
							label.setText(ColorText.colorize(text, 16776960));
						}
						else {
							label.setText(text);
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
		screen.layout.addLayer(new Marker((byte) 0));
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
			
			ListView lvContent = screen.getListView(30);
			if (lvContent == null) {
				return;
			}
			lvContent.setActive(true);
			
			TextView tvName = (TextView) screen.getChildById(7202);
			if (tvName != null) {
				tvName.setText(mailInfo.getName() + mailInfo.formatId(true));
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
				tvAlias.setText(Localizer.format(StringTable.getString(177), mailInfo.getDurability() + "") + ConstantTables.buildingCountryName(mailInfo.getLevel()));
			}
			
			TextView tvRing = (TextView) screen.getChildById(7213);
			if (tvRing != null) {
				tvRing.setText(Localizer.format(StringTable.getString(177), mailInfo.getStrength() + ""));
			}
			
			ButtonView btnAvatar = (ButtonView) screen.getChildById(33);
			if (btnAvatar != null) {
				btnAvatar.setIcon(IconRef.copy(mailInfo.getCell(), true));
			}
			
			fillSkillSlots(screen, mailInfo.skillList);
			
			if (lvContent.selectedItem == null) {
				lvContent.select(0);
			}
			
			Cache popupMenu = (Cache) screen.getChildById(7210);
			if (popupMenu != null) {
				Vector menus = GameObject.buildMenu(mailInfo, mailType);
				
				Tile item = null;
				
				// Every menu entry is hidden first, so only the ids returned by buildMenu for this
				// mail and type become visible.
				for (int i = 0; i < popupMenu.size(); i++) {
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
							item.setData(new Integer(menuId));
						}
					}
					else {
						item = popupMenu.findChild(menuId);
						if (item != null) {
							item.setVisible(true);
							item.setData(new Integer(menuId));
						}
					}
				}
			}
			
			Object o = screen.layout.getLayer(0);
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
			members.addElement(GameState.player);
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
			PageNavigator cb = screen.getNavigator();
			if (cb == null) {
				return;
			}
			
			Vector members = (Vector) cb.data;
			if (members == null || members.size() <= 0) {
				return;
			}
			
			ListView lvContent = screen.getListView(15401);
			if (lvContent == null) {
				return;
			}
			if (lvContent.selectedItem == null) {
				lvContent.select(0);
			}
			
			// Without reorder, only the detail panel for the current selection is refreshed.
			if (reorder) {
				// Move the first leader entry to the front of the list
				for (int i = 0; i < members.size(); i++) {
					GameObject lead = (GameObject) members.elementAt(i);
					if (lead != null && lead.isGroupLeader()) {
						// Moving the entry mutates the vector held in cb.data, so the leader stays
						// first on later refreshes; the break means only the first leader found is
						// moved.
						members.removeElement(lead);
						members.insertElementAt(lead, 0);
						break;
					}
				}
				
				Cache cache;
				for (int i = 0; i < lvContent.size(); i++) {
					GameObject member = null;
					if (!ListUtil.isOutOfRange(i, members)) {
						member = (GameObject) members.elementAt(i);
					}
					
					(cache = (Cache) lvContent.getChildAt(i)).setData(member);
					fillPanel(cache, member, -1);
				}
			}
			
			Cache lCell = (Cache) screen.getChildById(15403);
			// The detail panel shows whatever the selected row carries, so the selection has to be
			// set before this point.
			GameObject lead = (GameObject) lvContent.selectedItem.getData();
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
		screen.parent2 = comm;
		screen.setFlag(true, 64);
		screen.session = ActionHandler.getInstance();
		
		screen.center();
		
		ListView lvTabs = screen.getListView(7302);
		if (lvTabs == null) {
			return;
		}
		
		// One page holds as many records as list 7302 has rows.
		cb.setPageSize(lvTabs.size());
		
		// The same variable now holds the tab list; if that list is missing, the screen still
		// opens.
		lvTabs = screen.getListView(240);
		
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

  /**
   * Refreshes the list in screen. With clearFirst it rebuilds the rows for the current mode and
   * pages the navigator, returning before any row is filled. Otherwise it fills the existing rows
   * from objects. Any exception ends the refresh silently.
   */
  private static void populateItems(ScreenPanel screen, Vector objects, boolean clearFirst)
  {
    if (screen == null) return;
    try {
      PageNavigator nav = (PageNavigator)screen.data;
      if (nav == null) return;

      GameObject focus = GameState.player;
      if (focus == null) return;

      ListView list = (ListView)screen.getChildById(7302);
      if (list == null) return;

      if (list.selectedItem == null) {
        list.select(0);
      }
      // Without a mode list the first mode is used.
      String mode = StringTable.getString(40);

      ListView modeList = (ListView)screen.getChildById(240);
      if (modeList != null) {
        if (modeList.selectedItem == null) {
          modeList.select(0);
        }
        mode = ((TextView)modeList.selectedItem).getText();
      }

      if (clearFirst) {
        // Rebuild the rows from the template that belongs to the current mode
        int i = list.size() - 1; for (int i2 = i; i2 >= 0; i2--) {
          Tile item = list.getChildAt(i2);
          list.removeChild(item, false);
        }
        Vector newItems = new Vector();
        if (mode.equals(StringTable.getString(40))) {
          newItems = GameState.itemsFor(nav.recordCount);
          Cache templateRow = (Cache)screen.getChildById(7306);
          // The first mode builds one row per page entry and the second mode always builds 4. An
          // unmatched mode leaves the list empty with no items.
          for (i = 0; i < nav.getPageSize(); i++)
            list.addChild(templateRow.copy());
        }
        else if (mode.equals(StringTable.getString(105))) {
          newItems = GameState.itemsFor(7);
          Cache templateRow = (Cache)screen.getChildById(7307);
          for (i = 0; i < 4; i++)
            list.addChild(templateRow.copy());
        }
        screen.center();
        // The list has its final row count before the navigator receives the items and is paged.
        nav.setAllItems(newItems);
        nav.updatePage();
        return;
      }

      TextView searchTitle = (TextView)screen.getChildById(7301);
      if (searchTitle != null) {
        if (mode.equals(StringTable.getString(40))) {
          searchTitle.setVisible(true);
          searchTitle.setText(ConstantTables.nearNameAt(nav.recordCount));
        } else if (mode.equals(StringTable.getString(105)))
        {
          if (focus.isActive()) {
            searchTitle.setVisible(true);
            searchTitle.setText(StringTable.getString(focus.isGroupLeader() ? 19 : 17));
          } else {
            searchTitle.setVisible(false);
          }
        }
      }

      // Rows past the end of objects get null data and empty text, which clears stale entries.
      for (int i = 0; i < list.size(); i++) {
        GameObject item = null;
        if (!ListUtil.isOutOfRange(i, objects)) {
          item = (GameObject)objects.elementAt(i);
        }
        Tile listItem = list.getChildAt(i);
        Cache panel = (Cache)listItem;

        panel.setData(item);

        if (mode.equals(StringTable.getString(40))) {
          TextView nameLabel = (TextView)panel.findChild(7303);
          if (nameLabel != null) {
            // Rows are reused, so the three marker bits are cleared before the new item can set
            // them again.
            String nameText = "";
            nameLabel.setFlag(8192, false);
            nameLabel.setFlag(16384, false);
            nameLabel.setFlag(32768, false);
            if (item != null) {
              // Effect 262144 wins over 65536, which wins over the tier value. Only one of the
              // three markers is applied.
              if (item.hasEffect(262144))
              {
                nameLabel.setStyle((byte)1, 32768);
              } else if (item.hasEffect(65536)) {
                nameLabel.setStyle((byte)0, 32768);
              } else {
                nameLabel.setStyle(item.getTier(), 16384);
              }

              if (item.hasEffect(32768)) {
                nameLabel.setStyle((byte)6, 8192);
              }
              if (item.isSpecial()) {
                nameText = item.caption;
              } else {
                String baseName = item.getName();
                if (!ListUtil.isEmpty(item.getAlias())) {
                  baseName = item.getAlias();
                }
                // Name "A" with durability 5 gives "A(" plus string 177 formatted with "5", plus
                // the level's name, plus ")".
                nameText = baseName + "(" + Localizer.format(StringTable.getString(177), new StringBuffer().append(item.getDurability()).append("").toString()) + ConstantTables.buildingCountryName(item.getLevel()) + ")";
              }
            }

            nameLabel.setText(nameText);
          }

          TextView kindLabel = (TextView)panel.findChild(7305);
          String kindText = "";

          if (item != null) {
            StringBuffer labelBuf = new StringBuffer();
            if (item.isActive()) {
              if (item.isGroupLeader()) {
                labelBuf.append("(Капитан)");
              } else if (item.isGroupMember()) {
                labelBuf.append("(Команда)");
              }
            }
            // Codes 50 and 51 get the same text. Code 1 depends on a weight of 1 or 0, and other
            // codes add nothing.
            switch (item.getRank()) {
            case 51:
              labelBuf.append("战斗");
              break;
            case 50:
              labelBuf.append("战斗");
              break;
            case 1:
              if (1 == item.getWeight()) {
                labelBuf.append("附魔");
              } else if (0 == item.getWeight()) {
                labelBuf.append(StringTable.getString(117));
              }
              break;
            case 52:
              labelBuf.append(StringTable.getString(22));
              break;
            case 53:
              labelBuf.append(StringTable.getString(181));
            }

            // Reached when neither a role nor a kind label was added.
            if (ListUtil.isEmpty(labelBuf.toString())) {
              labelBuf.append("空闲");
            }

            kindText = labelBuf.toString();
          }

          kindLabel.setText(kindText);

          TextView statusIcon = (TextView)panel.findChild(7304);
          if (statusIcon != null) {
            statusIcon.setVisible(item != null);
          }
        } else if (mode.equals(StringTable.getString(105))) {
          fillPanel(panel, item, 1);
        }
      }

      // list.selected was defaulted to index 0 above, so it is set here.
      GameObject activeItem = (GameObject)list.selectedItem.getData();
      // The selected item's image is only shown in the first mode
      try {
        boolean showImage = false;
        ListView currentMode = screen.getListView(240);
        // The mode is read again from the mode list here. Without a mode list the image stays
        // hidden, even though the fill above fell back to the mode of string 40.
        if ((currentMode != null) && (currentMode.selectedItem != null) && ((TextView)currentMode.selectedItem).getText().equals(StringTable.getString(40))) {
          showImage = true;
        }
        ButtonView imageButton = (ButtonView)screen.getChildById(7313);
        if (imageButton != null) {
          if ((activeItem != null) && showImage) {
            imageButton.setIcon(activeItem.createCell(false));
            imageButton.setVisible(true);
          } else {
            imageButton.setVisible(false);
          }
        }
      } catch (Exception ex) {
      }
      positionTooltip(screen);
    } catch (Exception ex) {
    }
  }

  /**
   * Moves tooltip 6501 of parent2 next to the selected row of list 7302 and puts it back into the
   * parent's layout. Exceptions are swallowed.
   */
  public static void positionTooltip(ScreenPanel screen) {
    if (screen == null) return;
    try {
      ScreenPanel parent = (ScreenPanel)screen.parent2;
      if (parent == null) return;

      Cache tooltip = (Cache)parent.getChildById(6501);
      parent.layout.removeChild(tooltip, false);

      if (tooltip == null) return;

      ListView panel = (ListView)screen.getChildById(7302);
      if (panel == null) return;

      Tile focus = panel.selectedItem;
      GameObject item = (GameObject)focus.getData();

      if (item == null) return;
      int tipHeight;
      int itemY;
      int itemHeight;
      int tipY;
      // Rows in the lower half get the tooltip above them, the others below
      if (panel.selectedIndex >= panel.size() / 2) {
        tipHeight = tooltip.getHeight();
        itemY = focus.getY();
        itemHeight = focus.getHeight();
        tipY = itemY - tipHeight + itemHeight - 20;
      } else {
        // Rows in the upper half get the tooltip 20 below the row's top edge.
        tipY = focus.getY() + 20;
      }
      // The horizontal position is always 8.
      tooltip.setPosition(8, tipY);

      ButtonView buttonTitle = (ButtonView)tooltip.findChild(30000);
      if (buttonTitle != null) {
        if (item != null) {
          buttonTitle.setIcon(item.createCell(false));
        }
        buttonTitle.setVisible(item != null);
      }

      parent.layout.addChild(tooltip);
      parent.layout.relayout();
    }
    catch (Exception ex) {
    }
  }

  /**
   * Without a player, the option bits come from Settings and the remind button is hidden.
   */
  public static void showCreateDialog(Player player) {
    int cardType = 0;

    if (player != null)
      cardType = player.getFlags();
    else {
      cardType = Settings.getOptions();
    }
    ScreenPanel screen = loadScene(88);

    PageNavigator nav = PageNavigator.create(screen);
    nav.setListener(player);
    // initButtons reads these bits through isOptionSet, so they must be set before it runs.
    nav.recordCount = cardType;

    Tile remindButton = screen.getChildById(8806);
    if ((player == null) && (remindButton != null)) {
      remindButton.setVisible(false);
    }

    boolean ret = initButtons(screen, true);
    // On failure a warning is shown and the screen is never pushed.
    if (!ret)
    {
      openWarnDialog("创建游戏设定UI失败!"); return; }
    screen.session = ActionHandler.getInstance();

    screen.center();
    push(screen);
  }

  /**
   * With reset, the rows are rebuilt for the selected card type. Without it, only the texts of the
   * existing rows are refreshed, using the ids chosen by the last reset. Returns false on any
   * exception.
   */
  public static boolean initButtons(ScreenPanel screen, boolean reset) {
    if (screen == null) return false;
    try {
      PageNavigator nav = screen.getNavigator();
      if (nav == null) return false;

      ListView cardType = (ListView)screen.getChildById(240);
      if (cardType == null) return false;

      // Re-selecting the current position makes selected non-null before getCode is read.
      cardType.select(cardType.selectedIndex);

      int cardtypeid = cardType.selectedItem.getId();

      if (reset)
      {
        // An unknown card type leaves currentIds null, so calls without reset fail until a reset
        // succeeds.
        currentIds = null;

        if (cardtypeid == 8806) {
          currentIds = buttonIds;
          labels = optionTitles;
        } else if (cardtypeid == 8807) {
          currentIds = groupIds;
          labels = settingHelpTexts;
        } else {
          return false;
        }

        ListView buttonPanel = (ListView)screen.getChildById(8802);
        if (buttonPanel == null) return false;

        buttonPanel.removeAll();

        Cache templateRow = (Cache)screen.getChildById(8803);
        if (templateRow == null) return false;

        for (int i = 0; i < currentIds.length; i++)
        {
          Cache tempRow = (Cache)templateRow.copy();
          buttonPanel.addChild(tempRow);
        }

        buttonPanel.relayout();
        buttonPanel.select(0);
      }

      int cbvalue = nav.recordCount;

      int positiveCount = 0;
      ListView buttonPanel = (ListView)screen.getChildById(8802);
      if (buttonPanel == null) return false;

      for (int buttonIdIdx = 0; buttonIdIdx < currentIds.length; buttonIdIdx++) {
        // Each row shows only the first option that applies to it
        for (int optionIdx = 0; optionIdx < currentIds[buttonIdIdx].length; optionIdx++) {
          String status = null;
          int buttonId = currentIds[buttonIdIdx][optionIdx];
          boolean enabled = isOptionSet(cbvalue, buttonId);
          // Toggle rows always show an on/off status from their first id. Other rows skip ids that
          // are not set, and a row with none set keeps the template texts.
          if (isToggleGroup(buttonIdIdx)) {
            status = enabled ? "开" : "关";
          } else if (enabled) {
            status = getLabel(buttonId, 1);
          }
          else
          {
            continue;
          }
          Cache buttonRow = (Cache)buttonPanel.getChildAt(buttonIdIdx);

          // The row index into currentIds is stored as the row's data.
          buttonRow.setData(new Integer(buttonIdIdx));

          TextView optionName = (TextView)buttonRow.findChild(8804);
          if (optionName != null) {
            optionName.setText(getLabel(buttonId, 0));
          }
          TextView optionStatus = (TextView)buttonRow.findChild(8805);
          if (optionStatus != null) {
            optionStatus.setText(status);
          }
          break;
        }
      }

      return true;
    } catch (Exception ex) {
    }
    return false;
  }

  public static void openMainMenu() {
    ScreenPanel screen = loadScene(87);

    screen.session = ActionHandler.getInstance();

    screen.center();

    boolean ret = buildMenu(screen, true, true);
    // The menu screen is pushed only if the menu was built.
    if (!ret) return;

    push(screen);
  }

  /**
   * With create false nothing changes and true is returned. With reset false the entries are
   * computed but no rows are added. Entries whose id already exists as a child of the screen are
   * left out.
   */
  public static boolean buildMenu(ScreenPanel screen, boolean create, boolean reset) {
    if (screen == null) return false;
    try {
      String[] menuItems = null;

      int[] menuItemIds = null;

      if (!create) return true;

      Vector textVector = new Vector();
      Vector menuIdsVector = new Vector();

      Tile parentTextView = screen.getChildById(11244);

      if (parentTextView == null) {
        textVector.addElement("Перезарядка");
        menuIdsVector.addElement(new Integer(11244));
      }

      textVector.addElement("游戏设置");
      menuIdsVector.addElement(new Integer(11256));

      GameObject playerObj = GameState.player;
      // Stat 106 of at least 10 unlocks the next five entries.
      if ((playerObj != null) && (playerObj.getStat(106) >= 10)) {
        Tile notice = screen.getChildById(11227);
        if (notice == null) {
          textVector.addElement("游戏公告");
          menuIdsVector.addElement(new Integer(11227));
        }
        Tile activities = screen.getChildById(11216);
        if (activities == null) {
          textVector.addElement("游戏活动");
          menuIdsVector.addElement(new Integer(11216));
        }
        Tile help = screen.getChildById(11217);
        if (help == null) {
          textVector.addElement("游戏攻略");
          menuIdsVector.addElement(new Integer(11217));
        }
        Tile lock = screen.getChildById(11288);
        if (lock == null) {
          textVector.addElement("安全锁");
          menuIdsVector.addElement(new Integer(11288));
        }

        Tile ranking = screen.getChildById(11287);
        if (ranking == null) {
          textVector.addElement("排行榜");
          menuIdsVector.addElement(new Integer(11287));
        }
      }

      textVector.addElement("刷新");
      menuIdsVector.addElement(new Integer(11232));

      textVector.addElement("请求列表");
      menuIdsVector.addElement(new Integer(11249));

      textVector.addElement("绑定邮箱");
      menuIdsVector.addElement(new Integer(11301));

      textVector.addElement("绑定手机");
      menuIdsVector.addElement(new Integer(11258));

      textVector.addElement("绑定身份证");
      menuIdsVector.addElement(new Integer(11337));

      textVector.addElement("角色列表");
      menuIdsVector.addElement(new Integer(11228));

      textVector.addElement("脱离卡死");
      menuIdsVector.addElement(new Integer(11230));

      if (ListUtil.hasBit(64, GameState.featureFlags))
      {
        textVector.addElement("Торговая платформа");
        menuIdsVector.addElement(new Integer(11339));
      }
      if (ListUtil.hasBit(128, GameState.featureFlags))
      {
        textVector.addElement("邀请码");
        menuIdsVector.addElement(new Integer(11340));
      }

      if (Printer.isEnabled())
      {
        textVector.addElement("登录抽奖");
        menuIdsVector.addElement(new Integer(11344));
      }
      if (GameState.hasActivity()) {
        textVector.addElement("Пополнение деятельность");
        menuIdsVector.addElement(new Integer(11353));
      }

      if (IdentityVerification.submitting) {
        textVector.addElement("身份验证");
        menuIdsVector.addElement(new Integer(11362));
      }

      textVector.addElement("离开游戏");
      menuIdsVector.addElement(new Integer(11231));

      menuItems = ListUtil.toStringArray(textVector);
      menuItemIds = ListUtil.toIntArray(menuIdsVector);

      // Several entries are always added, so this check only fails if the conversion returns
      // nothing.
      if ((menuItems == null) || (menuItems.length <= 0)) return false;

      Tile pool = screen.getChildById(8703);
      if (pool == null) return false;

      Cache templateRow = (Cache)screen.getChildById(8701);
      if (templateRow == null) return false;

      if (!reset) return true;

      ListView menuPanel = (ListView)screen.getChildById(8702);
      if (menuPanel == null) return false;

      for (int i = 0; i < menuItems.length; i++) {
        // Rows are created from the pool 8703. The template 8701 only has to exist.
        Cache tempRow = (Cache)pool.copy();
        tempRow.setData(menuItems[i]);

        TextView menuLabel = (TextView)tempRow.findChild(8706);
        menuLabel.setText(menuItems[i]);

        menuPanel.addChild(tempRow);
      }

      // The ids are stored in the same order as the rows, so a row index maps to its menu id.
      menuPanel.setData((Object)menuItemIds);

      menuPanel.relayout();
      menuPanel.select(0);

      return true;
    } catch (Exception ex) {
    }
    return false;
  }

  public static void openRankingView() {
    ScreenPanel screen = loadScene(84);

    PageNavigator nav = PageNavigator.create(screen);

    screen.session = ActionHandler.getInstance();

    screen.center();

    ListView pictureList = (ListView)screen.getChildById(8403);
    if (pictureList == null) return;

    // One page holds as many entries as the picture list has rows.
    nav.setPageSize(pictureList.size());
    nav.recordCount = 0;
    nav.requestType = -1;
    nav.data = "";

    // The first call only pages the navigator. The rows are filled later through fillList.
    updateList(screen, null, true);
    push(screen);
  }

  public static void fillList(ScreenPanel screen, Vector objects) {
    updateList(screen, objects, false);
  }

  private static void updateList(ScreenPanel screen, Vector objects, boolean resetPage) {
    if (screen == null) return;
    try {
      PageNavigator nav = (PageNavigator)screen.data;
      if (nav == null) return;

      if (resetPage) {
        nav.updatePage();
      }
      else
      {
        ListView toolPanel = (ListView)screen.getChildById(8410);
        if ((toolPanel != null) && 
          (toolPanel.selectedItem == null)) {
          toolPanel.select(0);
        }

        String rankingstr = null;
        TextView rankingTitle = (TextView)screen.getChildById(8411);
        if (rankingTitle != null)
        {
          // Only 3 and 4 have their own titles. Every other value, including the initial 0, gets
          // the default.
          switch (nav.recordCount) {
          case 3:
            rankingstr = "Популярность";
            break;
          default:
            rankingstr = "Популярный";
            break;
          case 4:
            rankingstr = "最新上传";
            break;
          }

          rankingTitle.setText(rankingstr);
        }

        ListView pictureList = (ListView)screen.getChildById(8403);
        if (pictureList == null) return;

        if (pictureList.selectedItem == null) {
          pictureList.select(0);
        }

        TextView deleteButton = null;

        for (int i = 0; i < pictureList.size(); i++) {
          GameObject photo = null;
          if (!ListUtil.isOutOfRange(i, objects)) {
            photo = (GameObject)objects.elementAt(i);
          }
          Tile pictureCell = pictureList.getChildAt(i);
          Cache panel = (Cache)pictureCell;

          panel.setData(photo);

          TextView titleLabel = (TextView)panel.findChild(8404);
          titleLabel.setFlag(16384, false);
          if (photo != null) {
            titleLabel.setStyle(photo.getTier(), 16384);
          }

          String titleText = "";
          if (titleLabel != null) {
            if (photo != null)
              titleText = nav.itemIndex(i) + "、" + photo.getName();
            else {
              titleText = "";
            }

            titleLabel.setText(titleText);
          }

          deleteButton = (TextView)panel.findChild(8405);
          if (deleteButton != null)
            deleteButton.setVisible(photo != null);
        }
      }
    }
    catch (Exception ex)
    {
    }
  }

  public static void openCommentDialog(GameObject photo, ScreenPanel uiParent) {
    if ((photo == null) || (uiParent == null)) return;

    ScreenPanel screen = loadScene(83);

    PageNavigator nav = PageNavigator.create(screen);

    screen.parent = uiParent;
    screen.session = ActionHandler.getInstance();

    screen.center();
    screen.setFlag(true, 2048);

    TextView title = (TextView)screen.getChildById(8301);
    if (title != null) {
      String titleString = Localizer.format("%U комментарий", photo.getName());

      if (photo.getId() == GameState.getPlayerId()) {
        titleString = "我的评论";
      }
      title.setText(titleString);
    }

    ListView commentView = (ListView)screen.getChildById(8303);
    if (commentView == null) return;

    nav.setPageSize(commentView.size());

    nav.setFlag(true, 4);

    nav.setSource(photo);
    // uiParent must have a navigator, because its page change listener is reused here.
    nav.setPageChangeListener(uiParent.getNavigator().getPageChangeListener());

    // The dialog is pushed only if the first page request succeeds. Otherwise a warning is shown
    // instead.
    boolean result = fillComments(screen, null, true);
    if (!result) {
      openWarnDialog("暂时还没有该玩家相册的评论！"); return;
    }

    push(screen);
  }

  /**
   * With resetPage it returns the navigator's paging result without touching the rows. Any
   * exception returns false.
   */
  public static boolean fillComments(ScreenPanel screen, Vector currentPage, boolean resetPage)
  {
    if (screen == null) return false;
    try {
      PageNavigator nav = (PageNavigator)screen.data;
      if (nav == null) return false;

      if (resetPage) {
        return nav.updatePage();
      }

      GameObject photoSource = nav.getSource();
      if (photoSource == null) return false;

      ListView contentPanel = (ListView)screen.getChildById(8303);
      if (contentPanel == null) return false;

      if (contentPanel.selectedItem == null) {
        contentPanel.select(0);
      }

      Tile disposalButton = null;

      for (int i = 0; i < contentPanel.size(); i++) {
        GameObject comment = null;
        if (!ListUtil.isOutOfRange(i, currentPage)) {
          comment = (GameObject)currentPage.elementAt(i);
        }
        Tile contentCell = contentPanel.getChildAt(i);
        Cache panel = (Cache)contentCell;

        panel.setData(comment);

        if (comment != null) {
          // Comments with state bit 1048576 show a fixed text instead of their content.
          if (comment.hasStateBit(1048576)) {
            ((CounterWidget)panel).setText("该评论内容已被隐藏。");
          }
          else {
            // Index 3, name "A" and label "B" give "3楼、A：B".
            String commentString = Localizer.format("%U楼、%U：%U", new String[] { nav.itemIndex(i) + "", comment.getName(), comment.getLabel() });

            ((CounterWidget)panel).setText(commentString);
          }
        }
        else {
          ((CounterWidget)panel).setText("");
        }

        // Only the owner of the album may remove comments
        disposalButton = (Tile)panel.findChild(11300);
        if (disposalButton != null)
        {
          if ((photoSource.getId() == GameState.getPlayerId()) && 
            (comment != null)) {
            disposalButton.setVisible(true);
          }
          else
            disposalButton.setVisible(false);
        }
      }
      updateStatValues(screen);
    } catch (Exception e) {
      return false;
    }

    return true;
  }

  /**
   * Nothing is shown when the player's collection cannot be loaded.
   */
  public static void showProfile(GameObject player) {
    if (player == null) return;

    PageNavigator nav = Photo.loadCollection(player);

    if (nav == null) return;

    ScreenPanel screen = loadScene(86);

    screen.data = nav;
    screen.session = ActionHandler.getInstance();

    screen.center();

    updatePhotoAlbum(screen, true);

    push(screen);
  }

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
			if ((cb = cd.getNavigator()) == null)
				return;
			Vector photos = (Vector) cb.data;
			ListView photoList;
			if ((photoList = cd.getListView($PHOTOPANEL_PHOTOLIST)) == null)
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
				for (int i = 0; i < photoList.size(); i++) {
					Tile item = photoList.getChildAt(i);
					if (ListUtil.isOutOfRange(i, photos)) {
						item.setVisible(false);
					} else {
						item.setData(photos.elementAt(i));
					}
				}
				// drop the items left without a photo
				for (int i = photoList.size() - 1; i >= 0; i--) {
					Tile item;
					if (!(item = photoList.getChildAt(i)).isVisible()) {
						photoList.removeChild(item, false);
					}
				}
			}
			// The icon needs a focused photo. With no rows left, image stays null.
			if (photoList.selectedItem == null)
				photoList.select(0);
			Image image = null;
			if (photoList.selectedItem != null) {
				image = ((Photo) photoList.selectedItem.getData()).image;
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
		if((bg = cd.getListView($MONSTER_BACKGROUND)) == null)
			return;
		// One page holds exactly as many units as there are visible rows.
		cb.setPageSize(bg.size());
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
		if ((bg = cd.getListView($MONSTER_BACKGROUND)) == null)
			return;
		if(bg.selectedItem == null)
			bg.select(0);
		if (isFullUpdate) {
			TextView txt_tmp = null;
			for (int i = 0; i < bg.size(); ++i) {
				GameObject unit = null;
				if(!ListUtil.isOutOfRange(i, src))
					unit = (GameObject)src.elementAt(i);
				Cache btnList = null;
				if((btnList = (Cache)bg.getChildAt(i)) != null) {
					btnList.setData(unit);
					if ((txt_tmp = (TextView)btnList.findChild($UNITBAR_NAME)) != null) //怪物编号.怪物名称
						txt_tmp.setText(unit != null ? unit.number + ".   " + (unit.getId() > 0 ? unit.getName() : "？？？") : "");
					if ((txt_tmp = (TextView)btnList.findChild($UNITBAR_LEVEL)) != null) //level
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
		if ((ut = (GameObject)bg.selectedItem.getData()) != null && ut.hasDetail()) {
			String sk = Localizer.format("%U\n技能描述:%U", new String[]{ut.getSummary(), ut.getSkillDescription()});
			// Rows in the first half get a left-aligned popup. With 8 rows, focus indexes 0 to 3
			// are left and 4 to 7 are right.
			boolean leftAligned = bg.selectedIndex < bg.size()/2;
			cu.show(sk, bg.selectedItem, leftAligned, 2);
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
			if ((cb = cd.getNavigator()) == null)
				return;
			Vector src = (Vector) cb.data;
			GameObject iGuidetype = null;
			ListView guidetitList = null;
			ListView guideList = null;
			if((guidetitList = cd.getListView($GUIDEBOOKPRO_GUIDETITLIST)) == null)
				return;
			if((guideList = cd.getListView($GUIDEBOOKPRO_GUIDELIST)) == null)
				return;			
			int subList = guidetitList.selectedIndex;
			// Must be read before removeAllChildren, which resets the list.
			int lastHoriScroll = guidetitList.getScrollBar() != null ? guidetitList.getScrollBar().getOffset():0;
			guidetitList.removeAll();

			int i;
			Cache ly = null;
			ButtonView btn = null;
			
			for (  i = 0; i < src.size(); i++) {
				if(ListUtil.isOutOfRange(i, src))
					iGuidetype = null;
				else
					iGuidetype = (GameObject) src.elementAt(i);
				// Each entry is a copy of guideList. guideList itself acts as the template and is
				// never cleared.
				ly = (Cache)guideList.copy();
				guidetitList.addChild(ly);
				ly.setData(iGuidetype);

//图标
				if((btn = (ButtonView)ly.findChild($IMAGEVIEW_NORMOR)) != null) {
					btn.selected = false;//未选择 normal
				}				
				fillPanel(ly, iGuidetype, 6);
			}
			guidetitList.relayout();
			if(guidetitList.selectedItem == null)
				guidetitList.select(0);
			else {
				guidetitList.select(subList);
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
		if((bg = cd.getListView($ACCTREE_CHILDLIST)) == null)
			return;
		cb.setPageSize(bg.size());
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
			if ((cb = cd.getNavigator()) == null)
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
			if ((bg = cd.getListView($ACCTREE_CHILDLIST)) == null)
				return;
			if(bg.selectedItem == null)
				bg.select(0);
			if(required)
				return;
			
			String souseacutePro = null;
			String heiheiStr = null;
			CheckBoxView btnList_tmp = null;

			GameObject sp = null;
			Cache ly;
			for (int i = 0; i < bg.size(); ++i) {
				if((ly = (Cache)bg.getChildAt(i)) != null) {
					sp = loader.getEntry(i);
					ly.setData(sp);
					// Empty rows get empty level and style text.
					heiheiStr = souseacutePro = "";
					if(sp != null) {
						String tmpString = Localizer.format(StringTable.getString(0xB1), new StringBuffer().append(sp.getLevel()).append("").toString());
						heiheiStr = tmpString;	
						souseacutePro = ConstantTables.styleName(sp.getStyle());
					}
					if((txt_tmp = (TextView)ly.findChild($SALE_BONDTITLE)) != null)
						txt_tmp.setText(sp != null ? new StringBuffer().append(sp.getName()).append("(").append(heiheiStr)
								.append(souseacutePro).append(")").toString() : "");
					
					if((txt_tmp = (TextView)ly.findChild($SALE_BONDTHEME)) != null)
						txt_tmp.setText(sp != null ? new StringBuffer().append(sp.theme).append("").toString() : "");

					// The price is visible only on rows holding a unit.
					if((btnList_tmp = (CheckBoxView)ly.findChild($SALE_BONDPRICE)) != null) {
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
					if (panel1 != null && (bg1 = cd.getListView($ACCTREE_CHILDLIST)) != null 
							&& (sp1 = ((GameObject)(alistrow = bg1.selectedItem).getData())) != null ) {
						// Example with a row at y 100 and height 30, and a popup of height 80. In
						// the lower half the popup goes to 100 - 80 + 30 - 20 = 30. In the upper
						// half it goes to 120.
						panel1.setPosition(8, bg1.selectedIndex >= bg1.size()/2 ?//对称布局，即：前半部分向上依附布局，后半部分即向下依附
								alistrow.getY() - panel1.getHeight() + alistrow.getHeight() - 20
								: alistrow.getY() + 20);
						ButtonView pheiBtn = null;
						if((pheiBtn = (ButtonView)panel1.findChild($IMAGEVIEW_NORMOR)) != null) {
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
			GameObject sp2 = (GameObject)bg.selectedItem.getData();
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
		if((bg = cd.getListView($SKILLTREE_CHILDLIST)) == null)
			return;
		cb.setPageSize(bg.size());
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
			if ((cb = cd.getNavigator()) == null)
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
				TechNode subNode = root.getSub(root.selectedIndex);				
				// Shows "无" when the sub has no names or the selected index lies outside them.
				txt_tmp.setText((subNode.subNames != null) && (subNode.subNames.length > 0) ? ListUtil.isOutOfRange(sub, subNode.subNames) ? "无" : subNode.subNames[sub] : "无");
			}
			if ((txt_tmp = (TextView)cd.getChildById($OPTIONBAR_ZHGAOYING)) != null) {
				txt_tmp.setText(root.getOptionName(0));
			}
			if ((txt_tmp = (TextView)cd.getChildById($OPTIONBAR_OPTIONMEMOS)) != null) {
				txt_tmp.setText(root.getOptionName(1));
			}
			
			ListView bg = null;
			if ((bg = cd.getListView($SKILLTREE_CHILDLIST)) == null)
				return;
			if (bg.selectedItem == null)
				bg.select(0);						
			Cache btnList = null;
			for (int i = 0; i < bg.size(); ++i) {
				TechNode child = root.getChild(i);
				if((btnList = (Cache)bg.getChildAt(i)) != null) {
					btnList.setData(child);
					txt_tmp = null;
					if((txt_tmp = (TextView)btnList.findChild($SKILLLIST_BTNLEARN)) != null) {
						// Both style bits are cleared first, so a reused row does not keep the
						// previous skill's state.
						txt_tmp.setFlag(16384, false);
						txt_tmp.setFlag(8192, false);
						if(child != null) {
							txt_tmp.setStyle(child.childFlag, 16384);
							if(child.hasFlag(1)) {
								txt_tmp.setStyle((byte) 6, 8192);
							}
						}
						txt_tmp.setText(child != null ? child.getChildOption(0) : "");
					}
					txt_tmp = null;
					if((txt_tmp = (TextView)btnList.findChild($SKILLLIST_CONTENT)) != null) {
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
			if ((bg = cd.getListView($GUIDEBOOK_TITLIST)) == null)
				return;

			Cache itemPro = (Cache) cd.getChildById($GUIDELIST_TITLE);
			if(itemPro == null)
				return;
			// The list is cleared even when data is empty. In that case no back row is added
			// either.
			bg.removeAll();
			if(data != null && data.size() > 0) {
			TextView txt = null;
			Object temp = null;
			for (int i = 0; i < data.size(); ++i) {
				DialogMenu som = null;
				TechNode ginfo = null;
				temp = null;
				if(!ListUtil.isOutOfRange(i, data)) {
					temp = data.elementAt(i);
					if(temp != null &&temp instanceof DialogMenu)
						som = (DialogMenu)temp;
					 if(temp != null && temp instanceof TechNode)
						ginfo = (TechNode)temp;
				}
				if(temp != null) {
					Cache alistrow = null;
					alistrow = (Cache)itemPro.copy();
						alistrow.setData(temp);
						txt = null;
						if ((txt = (TextView)alistrow
								.findChild($OPTIONBAR_NAME)) != null) {
							if(som != null) {
								txt.setText(som.title);
							} else if(ginfo != null) {
								txt.setVisible(false);
							}
						}
						txt = null;
						if ((txt = (TextView)alistrow
								.findChild($GUIDEDETAIL_VALUE)) != null) {
							if(som != null) {
								// Text is shown inline only when the entry has neither a link nor
								// choices. Otherwise the button marker appears instead.
								if (!som.hasLink() && !som.hasChoices()) {
									txt.setVisible(true);
									txt.setText(som.text);
								} else
									txt.setVisible(false);
							} else if(ginfo != null) {
								txt.setVisible(false);
							}
						}
						txt = null;
						if ((txt = (TextView)alistrow
								.findChild($GUIDEDETAIL_TITLE)) != null) {
							if(som != null) {
								txt.setVisible(false);
							} else if(ginfo != null) {
								txt.setText(ginfo.name);
							}
						}
						txt = null;
						if ((txt = (TextView)alistrow
								.findChild($GUIDEDETAIL_BUTTON)) != null) {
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
				alistrow = (Cache)itemPro.copy();
				// The row carries recordCount. Its label is "返回上一页" unless recordCount is -1, in
				// which case it is "离开".
				alistrow.setData(new Integer(cb.recordCount));
				((TextView)alistrow.findChild($OPTIONBAR_NAME)).setVisible(false);
				((TextView)alistrow.findChild($GUIDEDETAIL_VALUE)).setVisible(false);
				txt = null;
				if ((txt = (TextView)alistrow
						.findChild($GUIDEDETAIL_TITLE)) != null) {
					txt.setText(cb.recordCount != -1?"返回上一页":"离开");
				}
				if ((txt = (TextView)alistrow
						.findChild($GUIDEDETAIL_BUTTON)) != null) {
					txt.setVisible(false);
				}
				bg.addChild(alistrow);
			}
			}
			// Recentred because the row count may have changed the panel's size.
			cd.center();
			if(bg.selectedItem == null) {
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
    		if (null == (bg = cd.getListView(1)))
    			return;
    		int s = bg.size();
    		for (int i = 0; i < s; ++i) {
    			if (null == (inner = (ListView)bg.getChildAt(i))) {
    				continue;
    			}
    			if (2 != inner.getId()) {
    				continue;
    			}
    			// 标题
    			TextView txt = null;
    			if (null != (txt = (TextView)inner.findChild($TABITEM_FIRSTNAME))) {
    				txt.setText(StringTable.factionNames[i]);
    			}
    			if (null != (txt = (TextView)inner.findChild(4))) {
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

    
    /**
     * Opens scene 64 with its grid filled for the given id. The player mode is set before the
     * scene loads.
     */
    public static void openPanel(final int id) {
        GameState.setPlayerFlag(
                GameState.player, 
                32768, 
                false
        );
        final ScreenPanel screen = 
                loadScene(64);
        PageNavigator.create(
                screen
        );
        screen.session = 
                ActionHandler.getInstance();
        screen.center();
        final ListView list = 
                screen.getListView(5);
        // Returning here leaves the scene unpushed, but the player mode set above stays in effect.
        if (list == null) {
            return;
        }
        list.removeAll();
        // the chat input of the left soft key (action 6, 11241) goes to no player: the world channel
        list.setData(new Integer(-1));
        fillGridWith(screen, null, id);
        ScreenPanel.push(screen);
    }
    
    /**
     * Same as fillGridWith with no single handler, so list 1 is fully rebuilt.
     */
    public static void fillGrid(final ScreenPanel p, final int id) {
        fillGridWith(
                p, 
                null, 
                id
        );
    }
    
    /**
     * Fills grid list 5 from the collected handlers, then fills list 1 for the selected id. With
     * no handler2, list 1 is rebuilt from every matching handler. Otherwise only handler2 is
     * inserted at the front, up to 20 entries. Any exception stops the fill silently and keeps
     * whatever was already changed.
     */
    public static void fillGridWith(
            final ScreenPanel handler, 
            final Handler handler2, 
            final int n) {
        if (handler == null) {
            return;
        }
        try {
            final Vector vector = 
                    new Vector();
            final Vector vector2 = 
                    new Vector();
            Handler.collect(
                    vector, 
                    vector2
            );
            // collect fills two parallel vectors, and setItems pairs them by index. Both must
            // therefore be non-empty and of equal length, or the grid is left as it was.
            if (vector.size() <= 0 
                    || vector2.size() <= 0 
                    || vector.size() != vector2.size()) {
                return;
            }
            final ListView list = 
                    handler.getListView(
                            5
                    );
            if (list == null) {
                return;
            }
            list.setItems(
                    ListUtil.toStringArray(
                            vector
                    ), 
                    vector2, 
                    n
            );
            list.setListener(
                    handler
            );
            // With nothing selected, the first entry is chosen so that list.tile is set before its
            // value is read.
            if (list.selectedItem == null) {
                list.select(
                        0
                );
            }
            // -1 marks a selected value that is not an Integer, and that ends the fill.
            int id = -1;
            final Object value = 
                    list.selectedItem.getData();
            if (value != null 
                    && value instanceof Integer) {
                id = 
                        (Integer) value;
            }
            if (id == -1) {
                return;
            }
            list.selectId(
                    new Integer(
                            id
                    )
            );
            final ListView list2 = 
                    handler.getListView(
                            1
                    );
            if (list2 == null) {
                return;
            }
            // Widget 8 is a template. It is copied once per entry and never added to list 1
            // itself.
            final Tile tile = 
                    handler.getChildById(
                            8
                    );
            if (tile == null) {
                return;
            }
            // These styles are set on the template before any copy is taken below.
            if (tile instanceof TextView) {
                ((TextView) tile).setFlag(
                        2, 
                        true
                );
                ((TextView) tile).setFlag(
                        16, 
                        true
                );
            }
            if (handler2 == null) {
                list2.removeAll();
                final Vector listByCode = 
                        Handler.listByCode(
                                id
                        );
                for (int i = 0; 
                        i < listByCode.size(); 
                        ++i) {
                    final Handler handler3 = 
                            (Handler) listByCode.elementAt(
                                    i
                            );
                    // An id of 10 matches every handler returned by listByCode whatever its type.
                    // Any other id keeps only handlers whose type equals it.
                    if (handler3 != null 
                            && (id == 10 
                                    || handler3.type == id)) {
                        final Tile copy = 
                                tile.
                                        copy();
                        copy.setData(
                                handler3
                        );
                        copy.setText(handler3.getLine());
                        // Only TextView and CounterWidget copies show the icon id. Other tile
                        // types are bound but show nothing from it.
                        if (copy instanceof TextView) {
                            ((TextView) copy).setValue(
                                    handler3.getIconId()
                            );
                        }
                        else if (copy instanceof CounterWidget) {
                            ((CounterWidget) copy).setViewHeight(
                                    handler3.getIconId()
                            );
                        }
                        list2.addChild(
                                copy
                        );
                    }
                }
                list2.relayout();
                list2.select(
                        0
                );
            }
            else {
                // Applies the same filter as the rebuild branch. A single handler is added only
                // when the id is 10 or equals its type.
                if (id != 10 
                        && id != handler2.type) {
                    return;
                }
                final Tile copy2 = 
                        tile.
                                copy();
                copy2.setData(
                        handler2
                );
                copy2.setText(handler2.getLine());
                if (copy2 instanceof TextView) {
                    ((TextView) copy2).setValue(
                            handler2
                                    .getIconId()
                    );
                }
                else if (copy2 instanceof CounterWidget) {
                    ((CounterWidget) copy2).setViewHeight(
                            handler2.getIconId()
                    );
                }
                // The newest handler always goes to position 0.
                list2.insertChild(
                        copy2, 
                        0
                );
                final int size;
                // The list holds at most 20 entries. Size is read after the insert, so a 21st
                // entry drops the current last child. The local size keeps the count from before
                // the removal.
                if ((size = list2.size()) 
                        > 20) {
                    list2.removeChild(
                            list2.getChildAt(
                                    size - 1
                            ), 
                            false
                    );
                }
                // Runs after trimming, so it applies to whichever child is last now.
                list2.last().setFlag(
                        0
                );
                list2.relayout();
                // A size of 1 means the list holds only the item just inserted, so the selection
                // goes to index 0 instead of advancing.
                if (size > 1) {
                    final ListView list3 = 
                            list2;
                    // After inserting at the front, every earlier item moves down one slot, so the
                    // index advances by one to keep the same item selected. It is capped at 19,
                    // the last index of a 20-item list. For example, index 5 becomes 6, and index
                    // 19 stays 19.
                    list3.select(
                            (list3.selectedIndex 
                                    < 19)
                                    ? list3.selectedIndex + 1
                                    : 19
                    );
                    list2.scrollTo(
                            list2.selectedItem
                    );
                }
                else {
                    list2.select(
                            0
                    );
                }
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * A null mount opens nothing. The panel fields are assigned before setup and update receive
     * the panel.
     */
    public static void openNavigator(
            final Mount mount, 
            final short kind, 
            final ScreenPanel parent) {
        if (mount == null) {
            return;
        }
        final ScreenPanel loadScene = 
                loadScene(62);
        loadScene.session = 
                new AttributePanel(mount);
        loadScene.kind = kind;
        loadScene.parent = parent;
        loadScene.data = mount;
        AttributePanel.openPanelWithExtra(loadScene, mount, -1, true);
        AttributePanel.showMount(loadScene, mount);
        loadScene.center();
        push(loadScene);
    }
    
    /**
     * Opens scene 61 for tab b: 0, 1, 2 or 4. The panel is pushed only if title widget 6104 and
     * list 6101 exist, the tab has entries, and checkSelection succeeds.
     */
    public static void openPlayerTab(final Player player, final byte b) {
        final ScreenPanel loadScene = 
                ScreenPanel.loadScene(61);
        final PageNavigator create = 
                PageNavigator.create(
                        loadScene
                );
        create.setListener(
                player
        );
        loadScene.kind = (short) b;
        loadScene.session = 
                ActionHandler.getInstance();
        final TextView textView = 
                (TextView) loadScene
                        .getChildById(
                                6104
                        );
        if (textView == null) {
            return;
        }
        final Tile tabList = 
                loadScene.getChildById(
                        240
                );
        // the tab of the kind is the one shown (checkSelection takes the kind from it)
        if (tabList instanceof ListView) {
            ((ListView) tabList).selectId(b == 1 ? 11213 : 11203);
        }
        if (b == 2 
                || b == 4) {
            textView.setText(
                    "\u5ba0\u7269\u5217\u8868"
            );
            textView.setVisible(
                    true
            );
            create.setFlag(
                    true, 
                    2
            );
            create.setFlag(
                    true, 
                    4
            );
            GameObject.syncPlayer(
                    player
            );
        }
        else if (b == 1) {
            textView
                    .setText(
                            "\u041d\u0430\u0435\u043c\u043d\u0438\u043a \u0441\u043f\u0438\u0441\u043e\u043a"
                    );
            textView.setVisible(
                    true
            );
            create.setFlag(
                    true, 
                    2
            );
            create.setFlag(
                    true, 
                    4
            );
            GameObject.syncPlayer(
                    player
            );
        }
        else if (b == 0) {
            textView
                    .setText(
                            "\u041d\u0430\u0435\u043c\u043d\u044b\u0435 \u041c\u0430\u0433\u0430\u0437\u0438\u043d\u044b"
                    );
            // Tab 0 hides the tab list, and checkSelection skips the tab override for kind 0 as
            // well.
            if (tabList != null) {
                tabList.setVisible(
                        false
                );
            }
        }
        final Cache list = 
                (Cache) loadScene.getChildById(
                        6101
                );
        if (list == null) {
            return;
        }
        // A page holds as many entries as list 6101 has slots.
        create.setPageSize(
                list.size()
        );
        Object o = null;
        // No player, an inactive current party, or no party all leave the list null, and that
        // shows the empty dialog.
        if (b == 1) {
            final GameObject owner = 
                    player;
            Vector dependents;
            if (player == null) {
                dependents = null;
            }
            else if (!PartyManager.isActive(
                    PartyManager.getCurrentParty()
            )) {
                dependents = null;
            }
            else {
                final Party party = 
                        PartyManager.getParty();
                if (party == null) {
                    dependents = null;
                }
                else {
                    // the owner's followers, then one entry per free party slot
                    final Vector collected = 
                            new Vector();
                    final GameObject[] followers;
                    // Followers come first and null followers are skipped. Then each free party
                    // slot adds one entry from Mount.create. A zero count adds none.
                    if ((followers = owner.getChildren()) != null 
                            && followers.length > 0) {
                        for (int i = 0; 
                                i < followers.length; 
                                ++i) {
                            if (followers[i] != null) {
                                collected.addElement(
                                        followers[i]
                                );
                            }
                        }
                    }
                    final byte freeSlots = 
                            party.getFreeSlots();
                    for (int i = 0; 
                            i < freeSlots; 
                            ++i) {
                        collected.addElement(
                                Mount.create(
                                        party, 
                                        false
                                )
                        );
                    }
                    dependents = collected;
                }
            }
            if (dependents == null 
                    || dependents.size() <= 0) {
                createPlainDialog(
                        "\u041d\u0430\u0435\u043c\u043d\u0438\u043a \u0441\u043f\u0438\u0441\u043e\u043a", 
                        "\u60a8\u8fd8\u672a\u62e5\u6709\u5c5e\u4e8e\u81ea\u5df2\u7684\u4f63\u5175\uff01", 
                        true
                );
                return;
            }
            create.entries = 
                    dependents;
        }
        else if (b == 2) {
            final Vector list2 = 
                    ComposeRequest.listFor(
                            player
                    );
            if (list2 == null 
                    || list2.size() <= 0) {
                createPlainDialog(
                        "\u5ba0\u7269\u5217\u8868", 
                        "\u60a8\u8fd8\u672a\u62e5\u6709\u5c5e\u4e8e\u81ea\u5df2\u7684\u5ba0\u7269\uff01", 
                        true
                );
                return;
            }
            // With exactly one entry and no navigator entries yet, that entry is attached directly
            // if ready. The panel is then dropped without being shown, whether or not the entry
            // was ready.
            if (list2.size() == 1 
                    && (create.entries == null || create.entries
                            .size() 
                            <= 0)) {
                final ComposeRequest request = 
                        (ComposeRequest) list2
                                .elementAt(
                                        0
                                );
                if (ComposeRequest.isReady(
                        request
                )) {
                    attachTyped(
                            request, 
                            (ScreenPanel) null, 
                            (byte) 0
                    );
                }
                return;
            }
        }
        else if (b == 4) {
            // For tab 4 the returned list is not kept; checkSelection asks for it again through
            // the navigator's listener.
            ComposeRequest.listFor(
                    player
            );
            final Tile p4 = 
                    loadScene.getChildById(
                            11213
                    );
            if (p4 != null) {
                p4.setVisible(
                        false
                );
            }
        }
        // updateSelectedSlots reads detail widgets 6501 to 6503 from parent2, so parent2 is set
        // before the panel is shown.
        final ScreenPanel parent2 = 
                loadScene(65);
        loadScene.parent2 = parent2;
        loadScene.setFlag(
                true, 
                64
        );
        // Called with b true, so it only adds the slot template, loads the entries and sets the
        // header. It does not fill the slots.
        if (!checkSelection(
                loadScene, 
                null, 
                true
        )) {
            return;
        }
        loadScene.center();
        ScreenPanel.push(
                loadScene
        );
    }
    
    /**
     * Fills the slots of list 6101 from the vector by index and refreshes the detail box. Its
     * result is checkSelection's result.
     */
    public static boolean validateSelection(
            final ScreenPanel screenPanel, 
            final Vector vector) {
        return checkSelection(
                screenPanel, 
                vector, 
                false
        );
    }
    
    /**
     * With b true it sets up the list template, entries and header. With b false it fills each
     * slot from v by index. It returns false when the panel lacks a navigator, list 6101 or the
     * needed template.
     */
    private static boolean checkSelection(
            final ScreenPanel p, 
            Vector v, 
            final boolean b) {
        if (p == null) {
            return false;
        }
        try {
            short kind = p.kind;
            final PageNavigator pageNavigator;
            if ((pageNavigator = p
                    .getNavigator()) == null) {
                return false;
            }
            final ListView list;
            if ((list = p.getListView(
                    6101
            )) == null) {
                return false;
            }
            if (list.selectedItem == null) {
                list.select(
                        0
                );
            }
            ListView list2;
            if ((list2 = 
                    p.getListView(
                            240
                    )) != null 
                    && kind != 0) {
                if (list2.selectedItem == null) {
                    list2.select(
                            0
                    );
                }
                final int resultCode;
                // The selected entry of tab list 240 can override the kind. Result 11203 selects
                // kind 2 unless the kind is already 4, and result 11213 selects kind 1. The
                // override only changes this local copy; p.kind keeps its value, and
                // updateSelectedSlots switches on p.kind.
                if ((resultCode = list2.selectedItem.getId()) 
                        == 11203) {
                    if (kind != 4) {
                        kind = 2;
                    }
                }
                else if (resultCode == 11213) {
                    kind = 1;
                }
            }
            if (b) {
                Tile f = null;
                // Kinds 2 and 4 use slot template 6103, and kinds 1 and 0 use 6102. Any other kind
                // has no template and returns false.
                if (kind == 2 
                        || kind == 4) {
                    f = p
                            .getChildById(
                                    6103
                            );
                }
                else if (kind == 1 
                        || kind == 0) {
                    f = p
                            .getChildById(
                                    6102
                            );
                }
                if (f == null) {
                    return false;
                }
                list.addChild(
                        f
                );
                Vector entries = null;
                // Kind 0 passes null entries to the navigator.
                if (kind == 1) {
                    entries = pageNavigator.entries;
                }
                else if (kind == 2) {
                    entries = ComposeRequest.listFor(
                            GameState.player
                    );
                }
                else if (kind == 4) {
                    entries = 
                            ComposeRequest.listFor(
                                    pageNavigator.getListener()
                            );
                }
                pageNavigator.setAllItems(
                        entries
                );
                final TextView textView;
                if ((textView = (TextView) p
                        .getChildById(
                                6106
                        )) != null) {
                    if (kind == 2 
                            || kind == 1 
                            || kind == 4) {
                        textView.setText(
                                "\u72b6\u6001"
                        );
                    }
                    else {
                        textView.setText(
                                "\u5b9e\u529b"
                        );
                    }
                }
                // Any kind other than 0 counts as success even when updatePage returns false. Kind
                // 0 with no page shows the message and returns false, so the caller does not push
                // the panel.
                if (pageNavigator.updatePage() 
                        || kind != 0) {
                    return true;
                }
                openWarnDialog(
                        "\u041d\u0435\u0442 \u043c\u0430\u0433\u0430\u0437\u0438\u043d \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u043d\u0430\u043d\u044f\u0442\u044c \u043d\u0430\u0435\u043c\u043d\u0438\u043a\u043e\u0432 \u043d\u0430\u0435\u043c\u043d\u0438\u043a\u043e\u0432!"
                );
                return false;
            }
            else {
                int n2 = 0;
                // List-slot fill mode per kind: 4 for kind 0, 3 for kind 1, and 2 for kinds 2 and
                // 4. Any other kind leaves it at 0.
                switch (kind) {
                    case 0: {
                        n2 = 4;
                        break;
                    }
                    case 1: {
                        n2 = 3;
                        break;
                    }
                    case 2:
                    case 4: {
                        n2 = 2;
                        break;
                    }
                }
                Object value = null;
                for (int i = 0; 
                        i < list.size(); 
                        ++i) {
                    GameObject attach = null;
                    if (!ListUtil.isOutOfRange(
                            i, 
                            v
                    )) {
                        attach = (Player) v
                                .elementAt(
                                        i
                                );
                    }
                    // A unit with state bit 64 set gets an empty slot, just like a missing entry.
                    if (attach != null 
                            && attach.hasStateBit(
                                    64
                            )) {
                        attach = null;
                    }
                    final Cache tile = 
                            (Cache) list.getChildAt(
                                    i
                            );
                    tile.setData(
                            attach
                    );
                    fillPanel(
                            tile, 
                            attach, 
                            n2
                    );
                }
                updateSelectedSlots(
                        p
                );
            }
        }
        catch (Exception ex) {}
        return true;
    }
    
    /**
     * Shows one detail box on parent2 beside the selected slot of list 6101, for the Player held
     * by that slot.
     */
    public static void updateSelectedSlots(final ScreenPanel screenPanel) {
        try {
            final ScreenPanel parent2;
            final Cache cache = 
                    (Cache) (parent2 = screenPanel
                            .parent2)
                            .getChildById(
                                    6501
                            );
            final Cache cache2 = 
                    (Cache) parent2
                            .getChildById(
                                    6502
                            );
            final Cache cache3 = 
                    (Cache) parent2
                            .getChildById(
                                    6503
                            );
            // All three detail boxes are detached first so that at most one is shown afterwards.
            // If a box is missing, or nothing is selected, none of them is shown.
            parent2.layout.removeChild(
                    cache, 
                    false
            );
            parent2.layout.removeChild(
                    cache3, 
                    false
            );
            parent2.layout.removeChild(
                    cache2, 
                    false
            );
            if (cache == null 
                    || cache3 == null 
                    || cache2 == null) {
                return;
            }
            final ListView list;
            if ((list = screenPanel
                    .getListView(
                            6101
                    )) == null) {
                return;
            }
            final Tile tile;
            final Player player;
            if ((player = 
                    (Player) (tile = list.selectedItem)
                            .getData()) == null) {
                return;
            }
            Cache cache4 = null;
            int mode = 0;
            // The kind picks the detail box and its fill mode: kind 0 uses 6503 with mode 4, kind
            // 1 uses 6502 with mode -1, and kinds 2 and 4 use 6501 with mode 2. These modes differ
            // from the ones checkSelection uses for the list slots.
            switch (screenPanel.kind) {
                case 0: {
                    cache4 = cache3;
                    mode = 4;
                    break;
                }
                case 1: {
                    cache4 = cache2;
                    mode = -1;
                    break;
                }
                case 2:
                case 4: {
                    cache4 = cache;
                    mode = 2;
                    break;
                }
            }
            int y;
            if (list.selectedIndex 
                    >= list
                            .size() / 2) {
                // In the lower half of the list, the detail box is bottom-aligned with the
                // selected tile so it stays on screen. For example, a tile at y 200 with height 20
                // and a box of height 80 gives y = 200 - 80 + 20 = 140. In the upper half, the box
                // is top-aligned with the tile.
                y = tile.getY() 
                        - cache4
                                .getHeight() 
                        + tile.getHeight();
            }
            else {
                y = tile.getY();
            }
            // Right-aligned with a 5-pixel margin. For example, a screen width of 240 and a box
            // width of 100 give x = 135.
            cache4.setPosition(
                    MainCanvas.screenWidth 
                            - cache4.getWidth() 
                            - 5, 
                    y
            );
            fillPanel(
                    cache4, 
                    player, 
                    mode
            );
            parent2.layout.addChild(
                    cache4
            );
            parent2.layout.relayout();
        }
        catch (Exception ex) {}
    }
    
    /**
     * Opens shop scene 201 for kind b. The tab setup in refreshShop runs before the first
     * updatePage call.
     */
    public static void openShop(final byte b) {
        final ScreenPanel loadScene = 
                loadScene(201);
        loadScene.kind = (short) b;
        final PageNavigator create = 
                PageNavigator.create(
                        loadScene
                );
        create.data = 
                new Vector();
        final Cache list = 
                (Cache) loadScene
                        .getChildById(
                                20102
                        );
        if (list == null) {
            return;
        }
        create.setPageSize(
                list.size()
        );
        Object o = null;
        boolean b2 = false;
        // Kinds 0 and 5 list craft items, kinds 1 to 3 list shop items, and kind 4 lists recipes.
        // An empty or null list returns before the push, so the shop never opens. Recipes are not
        // passed to setRecords.
        if (b == 0 
                || b == 5) {
            final Vector list2 = 
                    GameState.listCraftItems();
            if (list2 == null 
                    || list2.isEmpty()) {
                return;
            }
            GameState.setRecords(
                    list2
            );
            create.setAllItems(
                    list2
            );
            create.setFlag(
                    true, 
                    2
            );
            // Only the craft kinds clear the paginator and the result set.
            create.setPaginator(
                    null
            );
            create.setResultSet(
                    null
            );
            b2 = true;
        }
        else if (b == 1 
                || b == 2 
                || b == 3) {
            final Vector shopItems = 
                    GameState.listShopItems();
            if (shopItems == null 
                    || shopItems.isEmpty()) {
                return;
            }
            GameState.setRecords(
                    shopItems
            );
            create.setAllItems(
                    shopItems
            );
            create.setFlag(
                    true, 
                    2
            );
            b2 = true;
        }
        else if (b == 4) {
            final Vector loadRecipes = 
                    Recipe.loadRecipes();
            if (loadRecipes == null 
                    || loadRecipes.isEmpty()) {
                return;
            }
            create.setAllItems(
                    loadRecipes
            );
            create.setFlag(
                    true, 
                    2
            );
            b2 = true;
        }
        if (b2) {
            loadScene.layout.addLayer(
                    new AudioUtil(
                            2 * 
                                    (MainCanvas.screenWidth 
                                            / 3), 
                            2, 
                            true
                    )
            );
        }
        refreshShop(
                loadScene, 
                true
        );
        create.updatePage();
        loadScene.session = 
                ActionHandler.getInstance();
        loadScene.center();
        ScreenPanel.push(
                loadScene
        );
    }
    
    /**
     * Refreshes the shop slots, the detail box 20107 and the action button 20111. With b true it
     * first hides all four tab widgets and then shows the one for the kind, along with the title
     * and action-label texts.
     */
    public static void refreshShop(
            final ScreenPanel p, 
            final boolean b) {
        if (p == null) {
            return;
        }
        try {
            final short kind = p.kind;
            final PageNavigator pageNavigator;
            if ((pageNavigator = p
                    .getNavigator()) == null) {
                return;
            }
            if (b) {
                final Tile pointsTab;
                if ((pointsTab = p.getChildById(
                        20104
                )) != null) {
                    pointsTab
                            .setVisible(
                                    false
                            );
                }
                final Tile composeTab;
                if ((composeTab = p.getChildById(
                        20103
                )) != null) {
                    composeTab
                            .setVisible(
                                    false
                            );
                }
                final Tile arenaTab;
                if ((arenaTab = p.getChildById(
                        20109
                )) != null) {
                    arenaTab
                            .setVisible(
                                    false
                            );
                }
                final Tile skyTab;
                if ((skyTab = p.getChildById(
                        20110
                )) != null) {
                    skyTab
                            .setVisible(
                                    false
                            );
                }
                final TextView textView = 
                        (TextView) p
                                .getChildById(
                                        20101
                                );
                final TextView textView2 = 
                        (TextView) p
                                .getChildById(
                                        20105
                                );
                switch (kind) {
                    case 0:
                    case 5: {
                        if (textView != null) {
                            textView
                                    .setText(
                                            "\u5408\u6210\u5546\u5e97"
                                    );
                            // Kind 5 shares kind 0's setup, and only its title text is replaced.
                            if (5 == kind) {
                                textView
                                        .setText(
                                                "\u9644\u9b54\u9053\u5177\u5546\u5e97"
                                        );
                            }
                        }
                        if (textView2 != null) {
                            textView2
                                    .setText(
                                            "\u5408\u6210"
                                    );
                            p
                                    .attachChild(
                                            textView2, 
                                            11183
                                    );
                        }
                        composeTab
                                .setVisible(
                                        true
                                );
                        break;
                    }
                    case 1: {
                        if (textView != null) {
                            textView
                                    .setText(
                                            "\u79ef\u5206\u5546\u5e97"
                                    );
                        }
                        if (textView2 != null) {
                            textView2
                                    .setText(
                                            "\u041e\u0431\u043c\u0435\u043d"
                                    );
                            p
                                    .attachChild(
                                            textView2, 
                                            11187
                                    );
                        }
                        pointsTab
                                .setVisible(
                                        true
                                );
                        break;
                    }
                    case 2: {
                        if (textView != null) {
                            textView
                                    .setText(
                                            "\u7ade\u6280\u5546\u5e97"
                                    );
                        }
                        if (textView2 != null) {
                            textView2
                                    .setText(
                                            "\u041e\u0431\u043c\u0435\u043d"
                                    );
                            p
                                    .attachChild(
                                            textView2, 
                                            11187
                                    );
                        }
                        arenaTab
                                .setVisible(
                                        true
                                );
                        break;
                    }
                    case 3: {
                        if (textView != null) {
                            textView
                                    .setText(
                                            "\u5929\u7a7a\u5546\u5e97"
                                    );
                        }
                        if (textView2 != null) {
                            textView2
                                    .setText(
                                            "\u041e\u0431\u043c\u0435\u043d"
                                    );
                            p
                                    .attachChild(
                                            textView2, 
                                            11187
                                    );
                        }
                        skyTab
                                .setVisible(
                                        true
                                );
                        break;
                    }
                    case 4: {
                        if (textView != null) {
                            textView
                                    .setText(
                                            "\u5ba0\u7269\u5408\u6210\u5546\u5e97"
                                    );
                        }
                        if (textView2 != null) {
                            textView2
                                    .setText(
                                            "\u5408\u6210"
                                    );
                            p
                                    .attachChild(
                                            textView2, 
                                            11195
                                    );
                        }
                        composeTab
                                .setVisible(
                                        true
                                );
                        break;
                    }
                }
            }
            // The recipe kind returns on every path, including exceptions, so the shop-item
            // refresh below only runs for the other kinds.
            if (kind == 4) {
                final ScreenPanel recipePanel = 
                        p;
                if (recipePanel == null) {
                    return;
                }
                try {
                    final PageNavigator recipeNavigator;
                    if ((recipeNavigator = recipePanel
                            .getNavigator()) == null) {
                        return;
                    }
                    final Vector vector;
                    // With no recipes nothing below is refreshed, though the tab texts set above
                    // stay.
                    if ((vector = (Vector) recipeNavigator.data) == null 
                            || vector.size() <= 0) {
                        return;
                    }
                    final ListView list;
                    if ((list = recipePanel
                            .getListView(
                                    20102
                            )) == null) {
                        return;
                    }
                    Object o = null;
                    final TextView actionLabel;
                    if ((actionLabel = (TextView) recipePanel
                            .getChildById(
                                    15104
                            )) != null) {
                        actionLabel
                                .setText(
                                        "\u64cd\u4f5c"
                                );
                    }
                    for (int i = 0; 
                            i < list.size(); 
                            ++i) {
                        final Cache tile2;
                        if ((tile2 = (Cache) list.getChildAt(
                                i
                        )) != null) {
                            Recipe attach = null;
                            if (!ListUtil.isOutOfRange(
                                    i, 
                                    vector
                            )) {
                                attach = (Recipe) vector
                                        .elementAt(
                                                i
                                        );
                            }
                            tile2.setData(
                                    attach
                            );
                            fillItemCell(
                                    tile2, 
                                    attach
                            );
                        }
                    }
                    if (list.selectedItem == null) {
                        list.select(
                                0
                        );
                    }
                    IconRef fromId = null;
                    if (list.selectedItem.getData() != null) {
                        final Recipe obj = 
                                (Recipe) list.selectedItem
                                        .getData();
                        fillItemCell(
                                (Cache) recipePanel
                                        .getChildById(
                                                20107
                                        ), 
                                obj
                        );
                        final ListView listView = 
                                list;
                        final ScreenPanel screenPanel = 
                                recipePanel;
                        if (screenPanel != null 
                                && listView != null 
                                && screenPanel.layout != null) {
                            final Object overlay;
                            if ((overlay = screenPanel.layout.getLayer(
                                    0
                            )) != null 
                                    && overlay instanceof AudioUtil) {
                                final AudioUtil cursor = 
                                        (AudioUtil) overlay;
                                Recipe selected = null;
                                final Tile selectedTile;
                                if ((selectedTile = listView.selectedItem) != null) {
                                    selected = (Recipe) listView.selectedItem
                                            .getData();
                                }
                                // True when the selection is in the upper half of the list. It is
                                // passed to the cursor as its placement side.
                                final boolean b2 = listView.selectedIndex 
                                        < listView.size() / 2;
                                String f3 = null;
                                if (selected != null) {
                                    f3 = selected.workshop.getName();
                                }
                                cursor.show(
                                        f3, 
                                        selectedTile, 
                                        b2, 
                                        2
                                );
                                cursor.setTarget(
                                        AudioUtil.toCursor(
                                                f3
                                        )
                                );
                            }
                        }
                        // The action button shows the recipe's workshop icon and is hidden when
                        // there is none.
                        if (obj != null 
                                && obj.workshop != null) {
                            fromId = 
                                    IconRef.load(
                                            obj.workshop.getId(), 
                                            false
                                    );
                        }
                    }
                    final ButtonView buttonView;
                    if ((buttonView = (ButtonView) recipePanel
                            .getChildById(
                                    20111
                            )) != null) {
                        buttonView
                                .setIcon(
                                        fromId
                                );
                        buttonView
                                .setVisible(
                                        fromId != null
                                );
                    }
                    updateStats(
                            recipePanel, 
                            GameState.player, 
                            false
                    );
                    return;
                }
                catch (Exception ex) {
                    return;
                }
            }
            final Vector vector2 = 
                    (Vector) pageNavigator
                            .data;
            final ListView list3;
            if ((list3 = p.getListView(
                    20102
            )) == null) {
                return;
            }
            for (int j = 0; 
                    j < list3.size(); 
                    ++j) {
                final Cache tile3;
                if ((tile3 = (Cache) list3
                        .getChildAt(
                                j
                        )) != null) {
                    Item2 attach2 = null;
                    if (!ListUtil.isOutOfRange(
                            j, 
                            vector2
                    )) {
                        attach2 = (Item2) vector2
                                .elementAt(
                                        j
                                );
                    }
                    tile3.setData(
                            attach2
                    );
                    fillItemCell(
                            tile3, 
                            attach2
                    );
                }
            }
            if (list3.selectedItem == null) {
                list3.select(
                        0
                );
            }
            final Item2 item2 = 
                    (Item2) list3.selectedItem
                    .getData();
            fillItemCell(
                    (Cache) p.getChildById(
                            20107
                    ), 
                    item2
            );
            showListTips(
                    p, 
                    list3
            );
            // The action button is shown only for a socketed item.
            final boolean b3 = 
                    item2 != null 
                            && item2.isSocketed();
            final ButtonView buttonView2;
            if ((buttonView2 = (ButtonView) p
                    .getChildById(
                            20111
                    )) != null) {
                if (b3) {
                    buttonView2.setIcon(
                            Player.itemIcon(
                                    GameState.player, 
                                    item2
                            )
                    );
                }
                buttonView2.setVisible(
                        b3
                );
            }
            updateStats(
                    p, 
                    GameState.player, 
                    false
            );
        }
        catch (Exception ex) {}
    }

	private static void showListTips(ScreenPanel panel, ListView arg) {
		// Returns quietly unless the layout's first attached object is an AudioUtil.
		if (panel == null || arg == null) return;
		if (panel.layout == null) return;
		Object v = panel.layout.getLayer(0);
		if (v == null || !(v instanceof AudioUtil)) return;
		AudioUtil buf = (AudioUtil)v;
		Item2 item = null;
		Tile slot = arg.selectedItem;
		if (slot != null) {
			item = (Item2)arg.selectedItem.getData();
		}
		// Integer division: with 7 rows, only indices 0 to 2 count as the upper half.
		boolean scrollUp = arg.selectedIndex < arg.size()/2;
		String desc = null;
		if (item != null) {
			desc = item.describeWithWidth(GameState.player,buf.getTextWidth(8));
		}
		buf.show(desc,slot,scrollUp,2);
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
				progressBar.setIcon((int)mission.iconId,mission.product != null ? (int)mission.product.rarity : -1);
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
		pager.setSource((GameObject)buildingOrTitle);
		// 0x1000: VIP hint before buying, 0x8000: member discount hint
		panel.setFlag(showBuyButton, 0x00001000);
		panel.setFlag(showSellButton, 0x00008000);
		panel.session = ActionHandler.getInstance();
		// kind is narrowed to byte before it is stored in the short field, so values outside
		// -128..127 wrap; for example 200 is stored as -56.
		panel.kind = (byte) kind;
		panel.center();
		panel.layout.setData(GameState.player);
		panel.layout.addLayer(new Marker((byte) 0));
		// The width is two thirds of the screen, with the division done first; 240 gives 80 << 1 =
		// 160, and 100 gives 33 << 1 = 66.
		AudioUtil desc = new AudioUtil((MainCanvas.screenWidth / 3) << 1, 2, true);
		panel.layout.addLayer(desc);
		TextView titleWidget = (TextView) panel.getChildById(0x1005);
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
		Cache slotsPanel = (Cache) panel.getChildById(4102);
		if (slotsPanel == null) {
			return;
		}
		// Each page holds as many items as the 4102 list has slots.
		pager.setPageSize(slotsPanel.size());
		pager.setAllItems(items);
		updateShop(panel, null, true);
		push(panel);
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
			ListView rowPager = (ListView) panel.getChildById(0x0022);
			if (rowPager == null) {
				return;
			}
			ListView slotPager = panel.getListView(4102);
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
				Tile slot = slotPager.selectedItem;
				Item2 focused = null;
				if (slot != null) {
					focused = (Item2) slot.getData();
				}
				showInfo(panel, focused, null);
				showListTips(panel, slotPager);
				return;
			}
			for (int i = 0; i < slotPager.size(); i++) {
				CheckBoxView selector = (CheckBoxView) slotPager.getChildAt(i);
				Item2 item = null;
				// A slot gets null whenever MenuBuilder.isOutOfRange reports its index.
				if (!ListUtil.isOutOfRange(i,items)) {
					item = (Item2)items.elementAt(i);
				}
				bindItemSlot(item,selector,false);
			}
			// List 34 holds the player's bag, to sell from (kinds 0 and 2).
			updateSlotRows(panel,GameState.player);
			refreshStats(panel,GameState.player);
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
			PageNavigator pager = panel.getNavigator();
			if (pager == null) {
				return;
			}
			ListView bar = panel.getListView(240);
			if (bar == null) {
				return;
			}
			// With nothing selected, the first tab is selected so its label can be read.
			if (bar.selectedItem == null) {
				bar.select(0);
			}
			String buttonLabel = ((TextView)bar.selectedItem).getText();
			// Only state 42 reloads the pager on refresh. In any other state a refresh falls
			// through to the slot binding below with items as passed.
			if (refresh && panel.state == 42) {
				// On the tab labelled with string 101, a refresh leaves the pager untouched.
				if (buttonLabel.equals(StringTable.getString(101))) {
					return;
				}
				Vector source = null;
				if (buttonLabel.equals(StringTable.getString(62)) || buttonLabel.equals(StringTable.getString(100))) {
					source = pager.getAllItems();
				} else if (buttonLabel.equals(StringTable.getString(99))) {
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
				pager.setAllItems(source);
				pager.refresh();
				return;
			}
			int slotsId = 0x1074;
			// With flag 0x0400 on the tab labelled with string 62, the slots come from list 0x50E0
			// instead of 0x1074. The same switch is made for the detail panel and the tips.
			if (useTrackHelper && buttonLabel.equals(StringTable.getString(62))) {
				slotsId = 0x50E0;
			}
			ListView slotPager = (ListView) panel.getChildById(slotsId);
			if (slotPager == null) {
				return;
			}
			if (slotPager.selectedItem == null) {
				slotPager.select(0);
			}
			for (int s = 0; s < slotPager.size(); s++) {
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
				slotState.setData(item);
				TextView name = (TextView) slotState.findChild(0x107A);
				if (name != null) {
					name.setText(item != null ? item.name : "");
				}
				CheckBoxView progressBar = (CheckBoxView) slotState.findChild(0x107B);
				if (progressBar != null) {
					progressBar.setIcon(item != null ? (int) item.image : -1, item != null ? (int) item.rarity : -1);
					// A count is shown only above 1, so single items show 0.
					progressBar.setCount(item != null && item.quantity > 1 ? (int) item.quantity : 0);
					boolean disabled = false;
					if (item instanceof CombatUnit) {
						CombatUnit unit = (CombatUnit) item;
						if (unit.status == 0) {
							disabled = true;
						}
					}
					progressBar.setGrayed(disabled);
				}
				CheckBoxView tierBar = (CheckBoxView) slotState.findChild(0x1080);
				if (tierBar != null) {
					// States 68 and 207 treat every item as a CombatUnit and show owned counts.
					// Other states show quality and price, and only for items priced above zero.
					if (panel.state != 68 && panel.state != 207) {
						tierBar.setBadge(item != null && item.price > 0 ? item.rarity : -1);
					} else {
						tierBar.setBadge(item != null && ((CombatUnit) item).ownedCount > 0 ? 0 : -1);
					}
				}
				TextView quantity = (TextView) slotState.findChild(0x1079);
				if (quantity != null) {
					if (panel.state != 68 && panel.state != 207) {
						quantity.setText(item != null && item.price > 0
								? item.price + "" : "");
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
			updateItemDetails(panel,buttonLabel,(Item2)slotPager.selectedItem.getData());
			Player player = GameState.player;
			updateStats(panel,player,false);
		} catch (Exception widget) {}
	}
	public static void updateItemDetails(ScreenPanel panel, String buttonLabel, Item2 item) {
		if (panel.state == 68 || panel.state == 207) {
			TextView arg = (TextView) panel.getChildById(0x1AA0);
			if (arg != null) {
				arg.setText(buttonLabel);
			}
			TextView useButton = (TextView) panel.getChildById(0x1AAC);
			if (useButton != null) {
				useButton.setVisible(item != null && item.isUsable());
			}
			TextView canvas = (TextView) panel.getChildById(0x50E3);
			if (canvas != null) {
				canvas.setVisible(item == null ? false : item.isUsable());
			}
			Cache unused2 = (Cache) panel.getChildById(0x2B71);
			if (unused2 != null) {
				if (panel.state == 207) {
					unused2.setVisible(true);
				} else {
					unused2.setVisible(false);
				}
			}
			Cache hintWidget = (Cache) panel.getChildById(0x2B52);
			if (hintWidget != null) {
				if (panel.state == 207) {
					hintWidget.setVisible(true);
				} else {
					hintWidget.setVisible(false);
				}
			}
			TextView scrollbarWidget = (TextView) panel.getChildById(0x1A9D);
			if (scrollbarWidget != null) {
				scrollbarWidget.setVisible(false);
			}
			scrollbarWidget = (TextView) panel.getChildById(0x1A9E);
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
		CounterWidget infoPanel = (CounterWidget) panel.getChildById(0x1084);
		if (useTrackHelper && buttonLabel.equals(StringTable.getString(62))) {
			infoPanel = (CounterWidget) panel.getChildById(0x50E1);
		}
		if (infoPanel != null) {
			infoPanel.setVisible(mergedSlot);
			infoPanel.setText(mergedSlot ? Player.getComparison(GameState.player, item) : null);
		}
		Cache actions = (Cache) panel.getChildById(0x1085);
		if (actions != null) {
			// Without a shown comparison panel the range starts at 3. Otherwise it starts right
			// below the panel, for example top 40 and height 60 give 100.
			actions.setVerticalRange(infoPanel == null || !mergedSlot ? 0x00000003 : infoPanel.getY() + infoPanel.getHeight(), actions.getHeight());
		}
		TextView informer = (TextView) panel.getChildById(0x106E);
		if (informer != null) {
			String textItem = null;
			if (item != null) {
				// For count above zero the text is the total, for example price 25 and count 4
				// give "100". For count 0 it is the unit price.
				textItem = item.price + "";
				if (item.quantity > 0) {
					textItem = item.price * item.quantity + "";
				}
			}
			informer.setText(item != null ? textItem : "");
		}
		CheckBoxView positionBar = (CheckBoxView) panel.getChildById(0x106F);
		if (positionBar != null) {
			positionBar.setIcon(item == null ? -1 : (int)item.image,item == null ? -1 : (int)item.rarity);
		}
		TextView selector = (TextView) panel.getChildById(0x1071);
		if (selector != null) {
			selector.setText(item != null ? item.name : "");
		}
		CheckBoxView tierBar = (CheckBoxView) panel.getChildById(0x107F);
		if (tierBar != null) {
			tierBar.setBadge(item == null ? -1 : item.rarity);
		}
		Cache buttonGroup = (Cache) panel.getChildById(0x1081);
		TextView leftButton = (TextView) panel.getChildById(0x1070);
		TextView middleButton = (TextView) panel.getChildById(0x1072);
		TextView rightButton = (TextView) panel.getChildById(0x1073);
		if (buttonGroup != null) {
			// The group is emptied first because the same three button views are re-added on every
			// call.
			buttonGroup.removeAll();
			if (item != null) {
				if (buttonLabel.equals(StringTable.getString(62))) {
					// Stackable items (stackLimit above 1) get three buttons; others get only the
					// right one.
					if (item.maxStack > 1) {
						buttonGroup.addChild(leftButton);
						leftButton.setText(StringTable.getString(59));
						buttonGroup.addChild(middleButton);
						middleButton.setText(StringTable.getString(60));
						buttonGroup.addChild(rightButton);
						rightButton.setText(StringTable.getString(61));
					} else {
						buttonGroup.addChild(rightButton);
						rightButton.setText(StringTable.getString(62));
					}
				} else if (buttonLabel.equals(StringTable.getString(99))) {
					if (item.maxStack > 1) {
						buttonGroup.addChild(middleButton);
						middleButton.setText(StringTable.getString(38));
						buttonGroup.addChild(rightButton);
						rightButton.setText(StringTable.getString(36));
					} else {
						buttonGroup.addChild(rightButton);
						rightButton.setText(StringTable.getString(63));
					}
				} else if (buttonLabel.equals(StringTable.getString(100))) {
					if (item.isUsable()) {
						buttonGroup.addChild(middleButton);
						middleButton.setText(StringTable.getString(79));
					}
					buttonGroup.addChild(rightButton);
					// For kind 3 the right button gets its own label instead of string 62.
					if (3 == panel.kind) {
						rightButton.setText("选择装备");
					} else {
						rightButton.setText(StringTable.getString(62));
					}
				}
			}
		}
		AudioUtil tips = (AudioUtil) panel.layout.getLayer(0);
		if (tips != null) {
			ListView slotPager = panel.getListView(0x1074);
			if (useTrackHelper && buttonLabel.equals(StringTable.getString(62))) {
				slotPager = panel.getListView(0x50E0);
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
			boolean scrollUp = slotPager.selectedIndex < slotPager.size()/2;
			String desc = "";
			// This check comes after the 0x1000 check and replaces desc, so when both flags are
			// set only the member hint is shown.
			if (panel.hasFlag(0x1000)
					&& buttonLabel.equals(StringTable.getString(62))) {
				desc = ColorText.colorize(Localizer.format("%U перед покупкой",
						"VIP"), 0x00FF0000);
			}
			if (panel.hasFlag(0x8000) 
					&& buttonLabel.equals(StringTable.getString(62))) {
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
			desc = item != null ? desc + item.describeWithWidth(GameState.player,tips.getTextWidth(8)) : null;
			tips.show(desc,buffer,scrollUp,2);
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
				items = inventory2.getItems(1);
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
						items.insertElementAt(Item2.createHelperItem(), 0);
					} else {
						items = new Vector();
						items.addElement(Item2.createHelperItem());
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
					openWarnDialog("背包中没有可在世界中使用的道具！");
					return;
				}
				if (showDialogTyped(StringTable.getString(15),
								"您身上没有该道具，可以进入商店购买，是否进入?",
								3) == 10) {
					GameState.switchScreen((short) 3, null);
				}
				return;
			}
			ScreenPanel panel = loadScene(35);
			PageNavigator state = PageNavigator.create(panel);
			state.setPaginator(merge);
			state.setLocator(basket);
			panel.kind = (short) viewTab;
			panel.session = ActionHandler.getInstance();
			panel.center();
			panel.parent = receiver;
			push(panel);
			// The player is bound after the panel has been shown.
			refreshStats(panel, player);
		} catch (Exception exception) {
		}
	}

   public static void populateItems(ScreenPanel screen, Player player) {
      if (screen != null) {
         try {
            short type = screen.kind;
            if (player == null) {
               return;
            }

            Inventory bag;
            if ((bag = player.inventory) == null) {
               return;
            }

            boolean festivalActive = Festival.isActive();
            boolean merchantMode = GameState.isMerchantMode();
            Vector items = null;
            if (type == 0) {
               // Each entry is inserted at the front, so the final order is the recovery key, the
               // stars helper, the trade helper, then the bag items.
               if ((items = bag.getItems(1)) != null && items.size() > 0) {
                  if (merchantMode) {
                     items.insertElementAt(Item2.createMallItem(), 0);
                  }

                  if (festivalActive) {
                     items.insertElementAt(Item2.createHelperItem(), 0);
                  }

                  Item2 recovery;
                  (recovery = new Item2()).name = "Ключ восстановления";
                  recovery.itemId = -10000;
                  recovery.image = 17;
                  recovery.rarity = 1;
                  recovery.setDescription("自动使用背包回复药,回复生命。");
                  items.insertElementAt(recovery, 0);
               } else if (festivalActive || merchantMode) {
                  items = new Vector();
                  if (merchantMode) {
                     items.addElement(Item2.createMallItem());
                  }

                  if (festivalActive) {
                     items.addElement(Item2.createHelperItem());
                  }
               }
            } else if (type == 1) {
               items = bag.getWeapons();
            } else if (type == 2) {
               items = bag.getArmors();
            } else if (type == 3) {
               items = bag.getMaterials();
            } else if (type == 4) {
               items = bag.getScrolls();
            } else if (type == 5) {
               items = bag.getGems();
            }

            if (items == null || items.size() <= 0) {
               items = new Vector();
            }

            ListView list;
            if ((list = screen.getListView(5)) == null) {
               return;
            }

            if (list.selectedItem == null) {
               list.select(0);
            }

            // Scroll index and bar position are taken before reset() so the view can be put back
            // where it was after refilling.
            int previousIndex = list.selectedIndex;
            int previousOffset = 0;
            if (list.getScrollBar() != null) {
               previousOffset = list.getScrollBar().getOffset();
            }

            list.removeAll();
            Cache template;
            if ((template = (Cache)screen.getChildById(4)) == null) {
               return;
            }

            for(int i = 0; i < items.size(); ++i) {
               Item2 item;
               if ((item = (Item2)items.elementAt(i)) != null) {
                  Cache row;
                  (row = (Cache)template.copy()).setData(item);
                  TextView nameView;
                  if ((nameView = (TextView)row.findChild(6)) != null) {
                     String name = item.name;
                     // A tier of 0 or less keeps the bare name.
                     if (item.tier > 0) {
                        name = name + StringTable.getString(64) + item.tier;
                     }

                     nameView.setText(name);
                  }

                  list.addChild(row);
               }
            }

            screen.center();
            // If the old index no longer fits the list, it is only scrolled to, not selected; the
            // bar offset is reapplied either way.
            if (previousIndex >= list.size()) {
               list.scrollTo(previousIndex);
               list.scrollBy(0, -previousOffset);
            } else {
               list.select(previousIndex);
               list.scrollBy(0, -previousOffset);
            }

            Tile selected = (Cache)list.selectedItem;
            Item2 selectedItem = null;
            if (selected != null) {
               selectedItem = (Item2)selected.getData();
            }

            showInfo(screen, selectedItem, (String)null);
            return;
         } catch (Exception e) {
            return;
         }
      }
   }

   public static void showInfo(ScreenPanel screen, Item2 item, String header) {
      if (screen != null) {
         CounterWidget text;
         if ((text = (CounterWidget)screen.getChildById(2)) != null) {
            if (item != null) {
               String description;
               // Effect text wins; the plain description is used only when the effect text is
               // blank.
               if (ListUtil.isEmpty(description = item.getEffectListText())) {
                  description = item.getDescription();
               }

               if (header != null) {
                  text.setText(header + "\n" + description);
                  return;
               }

               text.setText(description);
            } else {
               text.setText("");
            }
         }

         CheckBoxView icon;
         if ((icon = (CheckBoxView)screen.getChildById(1)) != null) {
            if (item != null) {
               icon.setIcon(item.image, item.rarity);
               return;
            }

            icon.setIconId(-1);
         }

      }
   }

   public static ScreenPanel create(Player player, int index) {
      if (player == null) {
         return null;
      } else {
         ScreenPanel screen;
         PageNavigator.create(screen = loadScene(3)).setListener(player);
         screen.session = new AttributePanel(player);
         screen.center();
         AttributePanel.openPanel(screen, player, index, true);
         push(screen);
         GameState.setPlayerFlag(player, 16384, false);
         // The flag is cleared here so the special layout, phase and screen flag apply to one
         // opening only.
         if (GameState.hasFlag(32768)) {
            GameState.setFlag(false, 32768);
            screen.setLayoutCode(56);
            GameState.setPhase(21);
            screen.setFlag(true, 128);
         }

         return screen;
      }
   }

   public static void attach(ComposeRequest building, ScreenPanel owner) {
      attachTyped(building, owner, (byte)0);
   }

   public static void attachTyped(ComposeRequest building, ScreenPanel owner, byte type) {
      if (building != null) {
         ScreenPanel screen = loadScene(52);
         screen.session = new AttributePanel(building);
         screen.parent = owner;
         screen.data = building;
         screen.kind = (short)type;
         // Type 1 hides button 31.
         if (type == 1) {
            Tile button;
            if ((button = screen.getChildById(31)) != null) {
               button.setVisible(false);
            }
         }

         AttributePanel.showComposeStatus(screen, building);
         AttributePanel.openPanelWithExtra(screen, building, -1, true);
         screen.center();
         push(screen);
      }
   }

   public static void switchType(Player player, byte type) {
      if (player != null) {
         // Switching is refused for an open stall of type 0 asking for type 4, or of type 1 asking
         // for type 1; all other combinations go ahead.
         if (player.isStalling() && (0 == player.getStallMode() && 4 == type || 1 == player.getStallMode() && 1 == type)) {
            openWarnDialog("摆摊中无法切换摆摊类型！需先结束当前摆摊。");
         } else {
            ScreenPanel screen;
            (screen = loadScene(67)).kind = (short)type;
            PageNavigator.create(screen).setListener(player);
            screen.layout.setData(player);
            Cache storage;
            if ((storage = (Cache)screen.getChildById(44)) == null) {
               // Borrow the missing widgets from the bag screen's layout.
               ScreenPanel bagScreen;
               // Only keys absent from this screen are copied, so its own widgets win over the bag
               // screen's.
               Enumeration keys = (bagScreen = loadScene(2)).properties.keys();

               while(keys.hasMoreElements()) {
                  Integer key = (Integer)keys.nextElement();
                  if (screen.properties.get(key) == null) {
                     screen.addChild((Tile)bagScreen.properties.get(key));
                  }
               }

               Cache container;
               // Checked again because the borrowed widgets may still not include id 44.
               if ((container = (Cache)screen.getChildById(44)) == null) {
                  openWarnDialog("Склад рюкзак контейнер не существует!");
                  return;
               }

               screen.layout.addChild(container);
            }

            screen.center();
            screen.session = MenuScreens.getInstance();
            GameState.setPhase(player.getRoleId());
            screen.layout.addLayer(new Marker((byte)0));
            // Type 4 sets flag 262144 and type 1 clears it; other types leave it as it was.
            if (4 == type) {
               screen.setFlag(true, 262144);
            } else if (1 == type) {
               screen.setFlag(false, 262144);
            }

            // Filled before push so the screen is already bound when it becomes the top one.
            refresh(screen, true);
            push(screen);
         }
      }
   }

   public static void refresh(ScreenPanel screen, boolean reset) {
      if (screen != null) {
         try {
            short type = screen.kind;
            PageNavigator navigator;
            if ((navigator = screen.getNavigator()) == null) {
               return;
            }

            GameObject owner;
            if ((owner = navigator.getListener()) == null) {
               return;
            }

            ListView slots;
            if ((slots = screen.getListView(41)) == null) {
               return;
            }

            Vector items = null;
            // Types 1 and 4 both show the bag list; any other type leaves items null.
            if (type == 1) {
               items = GameState.bagItems;
            } else if (type == 2) {
               items = GameState.specialItems;
            } else if (type == 3) {
               items = GameState.absorbItems;
            } else if (type == 4) {
               items = GameState.bagItems;
            }

            // Slots past the end of the item list are bound with null, which clears what they
            // showed before.
            for(int i = 0; i < slots.size(); ++i) {
               CheckBoxView slot;
               if ((slot = (CheckBoxView)slots.getChildAt(i)) != null) {
                  Item2 item = null;
                  if (!ListUtil.isOutOfRange(i, items)) {
                     item = (Item2)items.elementAt(i);
                  }

                  bindItemSlot(item, slot, false);
               }
            }

            TextView titleView;
            if ((titleView = (TextView)screen.getChildById(6701)) != null) {
               if (type == 1 || type == 4) {
                  if (owner.isSpecial()) {
                     titleView.setText("菜单");
                  } else {
                     titleView.setText("摆摊");
                  }
               } else if (type == 2) {
                  titleView.setText(StringTable.getString(159));
               } else if (type == 3) {
                  titleView.setText("吸收");
               }
            }

            // Only a reset moves selection to the first slot and rewrites the action caption; a
            // plain refresh keeps the current selection.
            if (reset) {
               slots.select(0);
               slots.setEnabled(true);
               slots.setScrollable(true);
               handleSelection(screen, slots.selectedItem);
               TextView actionView;
               if ((actionView = (TextView)screen.getChildById(6702)) != null) {
                  if (type == 1) {
                     actionView.setText("摆摊");
                  } else if (type == 2) {
                     actionView.setText("装备分解");
                  } else if (type == 3) {
                     actionView.setText("附魔");
                  } else if (type == 4) {
                     actionView.setText("附魔摆摊");
                  }
               }
            }

            updateSlotRows(screen, navigator.getListener());
            return;
         } catch (Exception e) {
            return;
         }
      }
   }

   public static void openBag(Player player, int index) {
      if (player != null) {
         if (player.inventory == null) {
            openDialog("背包为空");
         } else {
            // 1 when the bag belongs to someone other than the active player; that hides the
            // entries below and the second menu row.
            int otherPlayer = player != GameState.player ? 1 : 0;
            GameState.setPhase(player.getRoleId());
            ScreenPanel screen = loadScene(2);
            screen.session = ActionHandler.getInstance();
            screen.center();
            push(screen);
            screen.setFlag(false, 1024);
            ListView menu;
            if ((menu = (ListView)screen.getChildById(240)) != null) {
               menu.select(0);
               Object selection = null;
               if (!GameState.hasBagOpen() || otherPlayer != 0) {
                  for(int i = 0; i < menu.size(); ++i) {
                     TextView entry = (TextView)menu.getChildAt(i);
                     if (null != entry && entry.getText().equals(StringTable.getString(159))) {
                        entry.setVisible(false);
                        break;
                     }
                  }
               }

               if (false == SharpeningService.canSharpen() || otherPlayer != 0) {
                  for(int i = 0; i < menu.size(); ++i) {
                     TextView entry = (TextView)menu.getChildAt(i);
                     if (null != entry && entry.getText().equals("附魔")) {
                        entry.setVisible(false);
                        break;
                     }
                  }
               }

               Tile second;
               if (otherPlayer != 0 && (second = menu.getChildAt(1)) != null) {
                  second.setVisible(false);
               }
            }

            Cache layout;
            if ((layout = screen.layout) != null) {
               layout.addLayer(new Marker((byte)0));
            }

            // A running stall keeps its bag item list; the decomposition and absorption lists are
            // always dropped.
            if (!player.isStalling()) {
               GameState.bagItems = null;
            }

            GameState.specialItems = null;
            GameState.absorbItems = null;
            updatePanel(screen, (Object)player, true);
            // The flag is cleared so phase 8 is entered only on the first bag opening after it was
            // set.
            if (GameState.hasFlag(4096)) {
               GameState.setFlag(false, 4096);
               GameState.setPhase(8);
            }

         }
      }
   }

   public static ScreenPanel createList(String title, String text, Vector rows, Vector tags, Item2[] rewards, byte type, PageNavigator navigator) {
      return createList(title, text, rows, tags, rewards, type, navigator, (ScreenPanel)null);
   }

   public static ScreenPanel createList(String title, String text, Vector rows, Vector tags, Item2[] rewards, byte type, PageNavigator navigator, ScreenPanel owner) {
      // A list with neither rows nor text is not opened and null is returned.
      if ((rows == null || rows.size() <= 0) && ListUtil.isEmpty(text)) {
         return null;
      } else {
         ScreenPanel screen;
         (screen = loadScene(46)).parent = owner;
         screen.session = ActionHandler.getInstance();
         screen.kind = (short)type;
         screen.data = navigator;
         layoutList(screen, title, text, rows, tags, rewards);
         screen.center();
         push(screen);
         GameState.setPhase(2);
         return screen;
      }
   }

   public static final void setupList(ScreenPanel screen, String title, String text, Vector rows, Vector tags) {
      Cache list;
      if ((list = (ListView)screen.getChildById(6)) != null) {
         // Clearing first keeps rows from an earlier call from piling up, since layoutList only
         // appends.
         list.removeAll();
      }

      layoutList(screen, title, text, rows, tags, (Item2[])null);
   }

   private static final void layoutList(ScreenPanel screen, String title, String text, Vector rows, Vector tags, Item2[] rewards) {
      // createList opens a list with text and no rows vector; it then lays out with no rows.
      if (rows == null) {
         rows = new Vector();
      }
      try {
         Cache body;
         if ((body = (Cache)screen.getChildById(3)) == null) {
            return;
         }

         // Kind 15 adds counts after row labels and shows the festival image instead of the unit
         // portrait.
         int showCounts = screen.kind == 15 ? 1 : 0;
         ListView list = (ListView)screen.getChildById(6);
         TextView rowTemplate = (TextView)screen.getChildById(8);
         TextView titleView;
         if ((titleView = (TextView)screen.getChildById(1)) != null) {
            titleView.setText(title);
         }

         ButtonView portrait;
         if ((portrait = (ButtonView)screen.getChildById(2)) != null) {
            GameObject unit = null;
            PageNavigator navigator;
            if ((navigator = (PageNavigator)screen.data) != null) {
               unit = navigator.getRenderer();
            }

            if (unit != null) {
               IconRef cell = unit.getCell();
               portrait.setIcon(IconRef.copy(cell, true));
            }

            if (showCounts != 0) {
               int offsetX = 0;
               // Centres the image over the portrait, shifted 10 pixels, never below 0: an image
               // 100 wide on a portrait 60 wide gives 20 - 10 = 10; 70 on 60 gives 5 - 10, clamped
               // to 0.
               if (Festival.festivalImage != null && (offsetX = (Festival.festivalImage.getWidth() - portrait.getWidth()) / 2 - 10) < 0) {
                  offsetX = 0;
               }

               portrait.setIcon(IconRef.wrap(Festival.festivalImage));
               portrait.setInnerOffset(offsetX, 0);
               portrait.setActive(false);
            }
         }

         Tile header = (Cache)screen.getChildById(4);
         CounterWidget textView;
         if ((textView = (CounterWidget)screen.getChildById(5)) != null) {
            int spare;
            // With few rows, the text area takes the room the list leaves free.
            if ((rewards == null || rewards.length <= 0) && rows.size() <= 2 && rowTemplate != null && list != null
                  && (spare = list.getSpan() - rows.size() * rowTemplate.getHeight()) > 0) {
               // Example: a list span of 120 with two rows 30 high leaves 60, which is added to
               // the text span; the grown span is also used as the offset.
               textView.setSpan(textView.getSpan() + spare);
               textView.setOffset(textView.getSpan());
            }

            textView.setText(text);
            textView.layoutContent();
         }

         // Blank text collapses the text area to zero so it adds nothing to the height sum below.
         if (ListUtil.isEmpty(text)) {
            textView.setSpan(0);
            textView.setViewHeight(0);
            body.setChildVisible(textView, false);
         }

         ListView rewardList = (ListView)screen.getChildById(7);
         if (rewards != null && rewards.length > 0) {
            for(int i = 0; i < rewardList.size(); ++i) {
               TextView slot;
               if ((slot = (TextView)rewardList.getChildAt(i)) != null && slot.getId() == 9) {
                  // Slots beyond the rewards given are emptied; only slots of kind 9 are touched.
                  if (i >= rewards.length) {
                     slot.setValue(0);
                     slot.setText("");
                  } else {
                     Item2 reward;
                     if ((reward = rewards[i]) != null) {
                        slot.setCount(reward.getQuantity());
                        slot.setItem(reward);
                     }
                  }
               }
            }

            rewardList.select(0);
         } else {
            rewardList.setSpan(0);
            rewardList.setOffset(0);
            body.setChildVisible(rewardList, false);
         }

         int used = 0;
         if (header != null) {
            used = 0 + header.getHeight();
         }

         if (textView != null) {
            used += textView.getHeight();
         }

         if (rewardList != null) {
            used += rewardList.getSpan();
         }

         // Only more than two rows resize the list. Example: header 40, text 80 and rewards 60 on
         // a 320-high screen leave 320 - 180 - 30 = 110.
         if (rows.size() > 2 && rowTemplate != null && list != null) {
            list.setSpan(MainCanvas.screenHeight - used - 30);
         }

         for(int i = 0; i < rows.size(); ++i) {
            Object[] row;
            if ((row = (Object[])rows.elementAt(i)) != null) {
               TextView rowView = (TextView)rowTemplate.copy();
               String label = (String)row[0];
               int count;
               if (showCounts != 0 && row.length > 1 && (count = (Integer)row[1]) > 0) {
                  label = label + "(" + count + ")";
               }

               rowView.setText(label);
               // Without counts, the second element is read as a style byte rather than a count.
               if (row.length > 1 && showCounts == 0) {
                  rowView.setStyle(((Integer)row[1]).byteValue(), 1024);
               }

               Object tag = null;
               // A non-empty tags vector must be at least as long as rows; a shorter one throws,
               // and the catch drops the rest of the layout.
               if (tags != null && tags.size() > 0) {
                  tag = tags.elementAt(i);
               }

               rowView.setData(tag);
               list.addChild(rowView);
            }
         }

         list.select(0);
         // With rewards shown, the list and text are disabled and only the reward list scrolls.
         if (rewards != null && rewards.length > 0) {
            if (textView != null) {
               textView.setEnabled(false);
               textView.setChildVisible(textView.findChild(997), true);
               textView.setActive(true);
            }

            if (list != null) {
               list.setEnabled(false);
            }

            if (rewardList != null) {
               rewardList.setScrollable(true);
            }

         }
         return;
      } catch (Exception e) {
         return;
      }
   }

   public static ScreenPanel loadScene(int sceneId) {
      ScreenPanel screen = new ScreenPanel(true);
      // state keeps the scene id; findById and closeById match on it.
      screen.state = sceneId;
      screen.layout = readLayout(screen, sceneId);
      return screen;
   }

   private static final Cache readLayout(ScreenPanel screen, int sceneId) {
      try {
         // Once ten ids are held, the next call clears everything before looking up, even if the
         // requested id was among them, so that id is read again from the loader.
         if (registry.size() >= 10) {
            registry.clear();
         }

         Integer key = new Integer(sceneId);
         byte[] bytes;
         if ((bytes = (byte[])registry.get(key)) == null) {
            bytes = Loader.readBytes(sceneId);
            registry.put(key, bytes);
         }

         ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
         DataInputStream in = new DataInputStream(stream);
         // The child list is read before the root because that is their order in the stream;
         // swapping these reads would misparse the layout.
         screen.children = LayoutReader.readChildren(screen, in);
         Tile root = LayoutReader.readRoot(screen, in);
         return (Cache)root;
      } catch (Exception e) {
         // Any read failure gives a null layout, which center() checks for before touching it.
         return null;
      }
   }

   public final void center() {
      if (this.layout == null) {
         return;
      }

      this.layout.prepare();
      this.layout.pack();
      Tile target = this.layout;
      Tile body;
      // Scene 46 centres its body panel rather than the whole layout.
      if (state == 46 && (body = getChildById(3)) != null) {
         target = body;
      }

      int width = target.getWidth();
      int height = target.getHeight();
      int x = 0;
      int y = 0;
      // A target wider or taller than the screen stays at 0 on that axis; width 200 on a 240
      // screen gives x = 20.
      if (MainCanvas.screenWidth > width) {
         x = (MainCanvas.screenWidth - width) / 2;
      }

      if (MainCanvas.screenHeight > height) {
         y = (MainCanvas.screenHeight - height) / 2;
      }

      target.setPosition(x, y);
   }

   private static void updateInputState() {
      Effects.paused = true;

      // Effects run only while at least one open screen has a layout size of exactly 1; with none,
      // they stay paused.
      for(int i = 0; i < pending.size(); ++i) {
         ScreenPanel screen;
         if ((screen = (ScreenPanel)pending.elementAt(i)) != null && screen.getLayoutSize() == 1) {
            Effects.paused = false;
            return;
         }
      }

   }

   public static void push(ScreenPanel screen) {
      if (screen != null) {
         pending.addElement(screen);
         updateInputState();
      }
   }

   public static void pop(ScreenPanel screen) {
      if (screen != null) {
         // removeElement drops the first occurrence only, so a screen pushed twice stays open
         // once.
         pending.removeElement(screen);
         // Emptying the stack resets effects and releases resources; updateInputState below then
         // leaves effects paused, since no screen remains.
         if (pending.isEmpty()) {
            Effects.reset();
            ResourceCache.release();
            Effects.paused = true;
         }

         updateInputState();
      }
   }

   public static ScreenPanel current() {
      return pending.isEmpty() ? null : (ScreenPanel)pending.lastElement();
   }

   public static ScreenPanel findById(int sceneId) {
      return findByIdAndKind(sceneId, -1);
   }

   public static ScreenPanel findByIdAndKind(int sceneId, int kind) {
      if (pending.isEmpty()) {
         return null;
      } else {
         for(int i = 0; i < pending.size(); ++i) {
            ScreenPanel screen;
            // Returns the oldest matching screen, because the stack is scanned from the bottom; a
            // kind of -1 matches any kind.
            if ((screen = (ScreenPanel)pending.elementAt(i)) != null && screen.state == sceneId && (kind == -1 || kind == screen.kind)) {
               return screen;
            }
         }

         return null;
      }
   }

   public static void onBagChanged(int first, int second) {
      int storageScene = 44;
      ScreenPanel screen;
      if ((screen = findByIdAndKind(storageScene, -1)) != null) {
         screen.notifyHandler(111);
      }

   }

   public static boolean hasCurrent() {
      return current() != null;
   }

   public static void closeById(int sceneId) {
      closeMatching(sceneId, -1);
   }

   public static void closeMatching(int sceneId, int kind) {
      if (!pending.isEmpty()) {
         // Walks from the top down so that pop() removing an element does not shift the indices
         // still to be visited.
         for(int i = pending.size() - 1; i >= 0; --i) {
            ScreenPanel screen;
            if ((screen = (ScreenPanel)pending.elementAt(i)) != null && screen.state == sceneId && (kind == -1 || kind == screen.kind)) {
               pop(screen);
            }
         }

      }
   }

   public static void closeTop() {
      if (!pending.isEmpty()) {
         ScreenPanel top;
         pop(top = (ScreenPanel)pending.lastElement());
      }
   }

   public static void closeAll() {
      while(!pending.isEmpty()) {
         ScreenPanel top = (ScreenPanel)pending.lastElement();
         if (top != null) {
            // Screens of these scenes get handler code 14 before closing, the next group gets flag
            // 2, and the rest are closed as they are.
            switch(top.state) {
            case 2:
            case 3:
            case 54:
            case 67:
               top.notifyHandler(14);
               break;
            case 14:
            case 15:
            case 21:
               top.setFlag(true, 2);
               break;
            default:
               break;
            }
         }

         pop(top);
      }

   }

    /**
     * Draws nothing while there is no layout or it is inactive; otherwise the layout is updated
     * first and the parent is drawn only when flag 64 is set.
     */
    public final void draw(Graphics g)
    {
        if(this.layout == null) {
            return;
        }
        if(!this.layout.isActive()) {
            return;
        }
        this.layout.paint(g);
        // The parent is drawn after the update, so it sees this panel's updated layout state.
        if(this.hasFlag(64) && this.parent2 != null)
        {
            this.parent2.draw(g);
        }
    }

    /**
     * Walks up the owner chain from a control and stops at a null control, a control that is not
     * attached, or a control with no owner.
     */
    public static final void detachControl(Tile control)
    {
        if(control == null) {
            return;
        }
        if(!control.isAttached()) {
            return;
        }
        Tile owner;
        if((owner = control.getOwner()) == null) {
            return;
        }
        // Each Argument owner on the path takes the child just below it as its control, so every
        // level ends up pointing down the chain.
        if(owner instanceof ListView)
        {
            ((ListView)owner).select(control);
        }
        // A list tapped takes the focus from the lists beside it in its container
        else if(owner instanceof Cache && control instanceof ListView)
        {
            ((Cache)owner).select(control);
        }
        // The owner is itself a control, so the walk continues up the chain
        ScreenPanel.detachControl(owner);
    }

    /**
     * Key 0 means no new press, and only a held key in state 3 can stand in for it. Dispatch runs
     * in stages, and the first stage that handles the key ends the call.
     */
    public final void handleKey(int key)
    {
        if(this.layout == null)
        {
            return;
        }
        if(key == 0)
        {
            // Without a new key, only state 3 repeats the held key
            int heldKey;
            if(MainCanvas.isKeyHeld())
            {
                switch(this.state)
                {
                    case 3:
                        heldKey = MainCanvas.keyDown;
                        break;
                    default:
                        heldKey = 0;
                        break;
                }
            }
            else
            {
                heldKey = 0;
            }
            key = heldKey;
            // Nothing is held, or this state does not repeat keys, so there is nothing to process.
            if(heldKey == 0)
            {
                return;
            }
        }

        // Keys that some states pass straight to the handler
        boolean handled = false;
        // In these states key -7 becomes handler action 1 instead of going to the session below.
        switch(this.state)
        {
            case 2:
            case 3:
            case 7:
            case 14:
            case 21:
            case 37:
            case 44:
            case 52:
            case 54:
            case 62:
            case 63:
            case 66:
            case 67:
            case 74:
            case 79:
            case 88:
            case 92:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 101:
            case 103:
            case 104:
            case 106:
            case 117:
            case 130:
            case 151:
            case 160:
            case 173:
            case 205:
            case 213:
            case 214:
            case 215:
            case 216:
            case 217:
                if(key == -7)
                {
                    this.notifyHandler(1);
                    handled = true;
                }
                break;
            default:
                break;
        }

        if(!handled)
        {
            // In these states key -6 becomes handler action 6 instead of action 0 below. A state
            // listed in both groups, such as 37, still gets one action per key because the two
            // groups test different keys.
            switch(this.state)
            {
                case 18:
                case 37:
                case 44:
                case 46:
                case 54:
                case 60:
                case 63:
                case 64:
                case 67:
                case 73:
                case 82:
                case 83:
                case 84:
                case 90:
                case 91:
                case 111:
                case 117:
                case 118:
                case 120:
                case 121:
                case 123:
                case 124:
                case 125:
                case 126:
                case 128:
                case 130:
                case 151:
                case 153:
                case 168:
                case 169:
                case 174:
                case 200:
                case 202:
                case 204:
                case 205:
                case 206:
                case 208:
                case 209:
                    if(key == -6)
                    {
                        this.notifyHandler(6);
                        handled = true;
                    }
                    break;
                default:
                    break;
            }
        }

        if(!handled)
        {
            // These states take #, *, 0, 1, 3, 7 and 9 as actions 7 to 13, so those keys never
            // reach the focused child through the generic path below.
            switch(this.state)
            {
                case 44:
                case 64:
                case 90:
                    switch(key)
                    {
                        case 35: //#
                            this.notifyHandler(13);
                            handled = true;
                            break;
                        case 42: //*
                            this.notifyHandler(11);
                            handled = true;
                            break;
                        case 48: //0
                            this.notifyHandler(12);
                            handled = true;
                            break;
                        case 49: //1
                            this.notifyHandler(7);
                            handled = true;
                            break;
                        case 51: //3
                            this.notifyHandler(8);
                            handled = true;
                            break;
                        case 55: //7
                            this.notifyHandler(9);
                            handled = true;
                            break;
                        case 57: //9
                            this.notifyHandler(10);
                            handled = true;
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

        if(handled)
        {
            return;
        }

        // Stays null for keys that do not look up a child, so those keys leave content as it is.
        Tile focused = null;
        switch(key)
        {
            case -7:
            {
                // With no session the key is ignored. Any exception from the session is dropped,
                // so the key press just ends.
                if(this.session != null)
                {
                    try
                    {
                        this.session.dismiss(this);
                    }
                    catch(Exception e)
                    {
                    }
                }
                break;
            }
            case -6:
            case 53: //5
                this.notifyHandler(0);
                break;
            case 35: //#
            case 42: //*
            case 48: //0
            case 49: //1
            case 51: //3
            case 55: //7
            case 57: //9
                // The child found with (true, 0) gets the raw key code, and action 0 follows only
                // when such a child exists.
                if((focused = this.layout.findChild(true, 0)) != null)
                {
                    focused.onKey(key);
                    // The handler sees the row the key picked (the HUD runs the tile in content).
                    if(focused instanceof ListView)
                    {
                        this.content = ((ListView)focused).selectedItem;
                    }
                    this.notifyHandler(0);
                }
                break;
            // Each direction passes its own mask to findChild: 256 for up, 512 for down, 1024 for
            // left and 2048 for right.
            case 50: //2
                if((focused = this.layout.findChild(false, 256)) != null)
                {
                    focused.moveUp();
                }
                break;
            case 52: //4
                if((focused = this.layout.findChild(false, 1024)) != null)
                {
                    focused.moveLeft();
                }
                break;
            case 54: //6
                if((focused = this.layout.findChild(false, 2048)) != null)
                {
                    focused.moveRight();
                }
                break;
            case 56: //8
                if((focused = this.layout.findChild(false, 512)) != null)
                {
                    focused.moveDown();
                }
                break;
            default:
                break;
        }

        // Content follows focus only when the focus lands on an Argument. Other panels leave the
        // previous content in place.
        if(focused != null && focused instanceof ListView)
        {
            this.content = ((ListView)focused).selectedItem;
        }

        // Any exception in the state and layout handling below is dropped, and changes made before
        // the failing step stay applied.
        try
        {
            // This runs after the focus move above, so the handler for left (action 2) and right
            // (action 3) sees the new focus.
            switch(this.state)
            {
                case 16:
                case 18:
                case 37:
                case 44:
                case 60:
                case 61:
                case 64:
                case 73:
                case 74:
                case 79:
                case 82:
                case 83:
                case 84:
                case 86:
                case 88:
                case 89:
                case 92:
                case 97:
                case 98:
                case 103:
                case 112:
                case 115:
                case 121:
                case 123:
                case 124:
                case 125:
                case 126:
                case 131:
                case 136:
                case 140:
                case 141:
                case 143:
                case 151:
                case 152:
                case 153:
                case 160:
                case 163:
                case 164:
                case 168:
                case 169:
                case 201:
                case 202:
                case 204:
                case 205:
                case 206:
                case 208:
                case 209:
                    if(key == 52)
                    {
                        this.notifyHandler(2);
                        return;
                    }
                    if(key == 54)
                    {
                        this.notifyHandler(3);
                        return;
                    }
                    break;
                default:
                    break;
            }

            // Up and down become actions 4 and 5 here, again after the focus has already moved.
            switch(this.state)
            {
                case 18:
                case 35:
                case 61:
                case 62:
                case 73:
                case 123:
                case 124:
                case 154:
                case 160:
                case 201:
                case 204:
                // the role list shows the detail of the role the move selected
                case 216:
                    if(key == 50)
                    {
                        this.notifyHandler(4);
                        return;
                    }
                    if(key == 56)
                    {
                        this.notifyHandler(5);
                        return;
                    }
                    break;

                // Lists 17103 and 17107 form a pair. The move has already happened, so an index on
                // the last entry after '2', or on the first entry after '8', hands focus to the
                // other list of the pair.
                case 171:
                {
                    if(null != focused)
                    {
                        ListView selected = (ListView)focused;
                        if(null != selected)
                        {
                            int selectedId = selected.getId();
                            ListView first = this.getListView(17103);
                            ListView second = this.getListView(17107);
                            if(null != first && null != second)
                            {
                                // Both checks test the same selectedId, so at most one of them
                                // switches the pair per key.
                                if(key == 50)
                                {
                                    if((selectedId == 17107) && (selected.selectedItem != null) && (selected.selectedIndex == selected.size() - 1))
                                    {
                                        this.clearSlotPair(first, second);
                                    }

                                    if((selectedId == 17103) && (selected.selectedItem != null) && (selected.selectedIndex == selected.size() - 1))
                                    {
                                        this.clearSlotPair(second, first);
                                    }
                                }

                                if(key == 56)
                                {
                                    if((selectedId == 17103) && (selected.selectedItem != null) && (selected.selectedIndex == 0))
                                    {
                                        this.clearSlotPair(second, first);
                                    }

                                    if((selectedId == 17107) && (selected.selectedItem != null) && (selected.selectedIndex == 0))
                                    {
                                        this.clearSlotPair(first, second);
                                    }
                                }
                            }
                        }
                    }

                    break;
                }

                default:
                    break;
            }

            // The rest of the dispatch depends on the layout id. Layouts not listed return without
            // further handling.
            switch(this.layout.getId())
            {
                case 500:
                case 509:
                case 512:
                case 513:
                case 514:
                case 515:
                {
                    if((focused != null) && (focused instanceof ListView))
                    {
                        ListView selected = (ListView)focused;
                        int selectedId = selected.getId();
                        Tile selectedControl = selected.selectedItem;

                        // States not listed leave pairId at -1, and the comparisons against pairId
                        // then never match a real list id.
                        int pairId = -1;
                        if(this.state == 2)
                        {
                            pairId = 30;
                        }
                        else if(this.state == 41)
                        {
                            pairId = 4102;
                        }
                        else if(this.state == 95)
                        {
                            pairId = 9502;
                        }
                        else if(this.state == 67)
                        {
                            pairId = 41;
                        }
                        else if(this.state == 96)
                        {
                            pairId = 34;
                        }

                        // Lists 34, 32 and pairId form a ring. '2' moves 34 to 32, 32 to pairId
                        // and pairId to 34; the moves out of 34 and pairId need mode 2.
                        if(key == 50)
                        {
                            if(selectedId == 34)
                            {
                                if(selected.getMode() == 2)
                                {
                                    this.applySelectionPair(selectedId, 32);
                                    return;
                                }
                            }
                            else if(selectedId == 32)
                            {
                                this.applySelectionPair(selectedId, pairId);
                                return;
                            }
                            else if((selectedId == pairId) && (selected.getMode() == 2))
                            {
                                this.applySelectionPair(selectedId, 34);
                                return;
                            }
                        }

                        // '8' walks the ring the other way: pairId to 32, 32 to 34 and 34 to
                        // pairId; the moves out of pairId and 34 need mode 1.
                        if(key == 56)
                        {
                            if(selectedId == pairId)
                            {
                                if(selected.getMode() == 1)
                                {
                                    this.applySelectionPair(selectedId, 32);
                                    return;
                                }
                            }
                            else if(selectedId == 32)
                            {
                                this.applySelectionPair(selectedId, 34);
                                return;
                            }
                            else if((selectedId == 34) && (selected.getMode() == 1))
                            {
                                this.applySelectionPair(selectedId, pairId);
                                return;
                            }
                        }

                        // Left and right on list 32 refresh the slot rows from the layout's Player
                        // model before the selection is handled.
                        if(((key == 52) || (key == 54)) && (selectedId == 32))
                        {
                            ScreenPanel.updateSlotRows(this, (Player)this.layout.getData());
                        }

                        // Reached only when no ring move returned above, so the selection handled
                        // is the focused list's current control.
                        ScreenPanel.handleSelection(this, selectedControl);
                        if(this.state == 41)
                        {
                            // In state 41 the model of the selected control is cast to Item2 for
                            // the row values.
                            ScreenPanel.updateItemStats(this, (Item2)selectedControl.getData());
                        }
                    }

                    break;
                }

                case 502:
                {
                    this.handleKeyAction(key, focused, false);
                    break;
                }

                // The marker in slot 0 of the layout is shown only while the control of tab 11 has
                // id 16, and is hidden for any other tab.
                case 504:
                case 508:
                {
                    if(null != focused)
                    {
                        ListView selected = (ListView)focused;
                        if(null != selected)
                        {
                            int selectedId = selected.getId();
                            Object marker;
                            if(((marker = this.layout.getLayer(0)) != null) && (marker instanceof Marker))
                            {
                                ListView tab = this.getListView(11);
                                if((null != tab) && (null != tab.selectedItem))
                                {
                                    if(16 != tab.selectedItem.getId())
                                    {
                                        ((Marker)marker).active = false;
                                    }
                                    else
                                    {
                                        ListView first = this.getListView(16902);
                                        ListView second = this.getListView(16910);
                                        if(null != first && null != second)
                                        {
                                            // Lists 16902 and 16910 swap the same way as the pair
                                            // in state 171: after the move, the far end of one
                                            // list activates the other.
                                            if(key == 50)
                                            {
                                                if((selectedId == 16910) && (selected.selectedItem != null) && (selected.selectedIndex == selected.size() - 1))
                                                {
                                                    ScreenPanel.resetPair(first, second);
                                                }

                                                if((selectedId == 16902) && (selected.selectedItem != null) && (selected.selectedIndex == selected.size() - 1))
                                                {
                                                    ScreenPanel.resetPair(second, first);
                                                }
                                            }

                                            if(key == 56)
                                            {
                                                if((selectedId == 16902) && (selected.selectedItem != null) && (selected.selectedIndex == 0))
                                                {
                                                    ScreenPanel.resetPair(second, first);
                                                }

                                                if((selectedId == 16910) && (selected.selectedItem != null) && (selected.selectedIndex == 0))
                                                {
                                                    ScreenPanel.resetPair(first, second);
                                                }
                                            }

                                            // When both lists have a control, the second one is
                                            // set last, so the marker ends on it.
                                            if(first.hasSelection())
                                            {
                                                ((Marker)marker).setTarget(first.selectedItem);
                                                ((Marker)marker).active = true;
                                            }

                                            if(second.hasSelection())
                                            {
                                                ((Marker)marker).setTarget(second.selectedItem);
                                                ((Marker)marker).active = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Up and down always end here as actions 4 and 5, whether or not the pair was
                    // switched.
                    if(key == 50)
                    {
                        this.notifyHandler(4);
                    }
                    else if(key == 56)
                    {
                        this.notifyHandler(5);
                    }

                    return;
                }

                // -6 and '5' advance the cycle with the extra flag set to true. Left and right
                // step it by -1 and +1 with the flag set to false.
                case 505:
                {
                    if((key != -6) && (key != 53))
                    {
                        if(key == 52)
                        {
                            ScreenPanel.applyCycle(this, -1, false);
                            return;
                        }
                        if(key == 54)
                        {
                            ScreenPanel.applyCycle(this, 1, false);
                        }
                        break;
                    }
                    ScreenPanel.applyCycle(this, 1, true);
                    return;
                }

                case 507:
                {
                    this.handleKeyAction(key, focused, true);
                    break;
                }

                case 511:
                    if(key == 52)
                    {
                        this.notifyHandler(2);
                        return;
                    }
                    else if(key == 54)
                    {
                        this.notifyHandler(3);
                        return;
                    }
                    break;

                // Left only steps back for box ids 11260 and 11262, and right only steps forward
                // for 11259 and 11261. Other ids leave the index unchanged.
                case 516:
                {
                    ListView box;
                    if((box = this.getListView(8)).selectedItem != null)
                    {
                        int boxId = box.selectedItem.getId();
                        if((key == 52) && ((boxId == 11260) || (boxId == 11262)))
                        {
                            box.select(box.selectedIndex - 1);
                        }

                        if((key == 54) && ((boxId == 11259) || (boxId == 11261)))
                        {
                            box.select(box.selectedIndex + 1);
                        }
                    }

                    return;
                }

                // View 12701 selects the order. Only control 12702 lets up and down move between
                // the order view and list 30.
                case 12709:
                {
                    Tile selected = focused;
                    ListView order;
                    Tile orderControl;
                    if(((order = this.getListView(12701)) != null) && ((orderControl = order.selectedItem) != null))
                    {
                        int orderId;
                        if((orderId = orderControl.getId()) == 12702)
                        {
                            // With nothing focused, '2' enters list 30 from its last entry. While
                            // inside list 30 in mode 2, '2' leaves the list and makes the order
                            // view active again.
                            if(key == 50)
                            {
                                if(selected == null)
                                {
                                    ScreenPanel.applyPairSelection(order, orderControl, this.getListView(30), true, false);
                                }
                                else
                                {
                                    ListView targetList;
                                    if((selected.getId() == 30) && ((targetList = (ListView)selected).getMode() == 2))
                                    {
                                        ScreenPanel.applyPairSelection(order, orderControl, targetList, false, true);
                                    }
                                }
                            }
                            else if(key == 56)
                            {
                                // With nothing focused, '8' enters list 30 at index 0. In mode 1,
                                // '8' leaves the list.
                                if(selected == null)
                                {
                                    ScreenPanel.applyPairSelection(order, orderControl, this.getListView(30), false, false);
                                }
                                else
                                {
                                    ListView targetList;
                                    if((selected.getId() == 30) && ((targetList = (ListView)selected).getMode() == 1))
                                    {
                                        ScreenPanel.applyPairSelection(order, orderControl, targetList, false, true);
                                    }
                                }
                            }

                            ListView slotList;
                            if(((key == 50) || (key == 56)) && ((slotList = this.getListView(30)) != null))
                            {
                                Object marker;
                                // Without a Marker in slot 0 of the layout the call ends here,
                                // which also skips the navigation and selection steps below.
                                if(((marker = this.layout.getLayer(0)) == null) || (!(marker instanceof Marker)))
                                {
                                    return;
                                }

                                Tile current = slotList.selectedItem;
                                Tile atIndex = slotList.getChildAt(slotList.selectedIndex);
                                // The marker is shown only while list 30 has a control, and it
                                // targets the entry at the list's index.
                                if(current != null)
                                {
                                    ((Marker)marker).active = true;
                                    ((Marker)marker).setTarget(atIndex);
                                }
                                else
                                {
                                    ((Marker)marker).active = false;
                                }
                            }
                        }

                        // Left and right navigate using the order control id, whatever that id is.
                        if((key == 52) || (key == 54))
                        {
                            AttributePanel.openDetail(this, this.layout.getData(), orderId, true);
                        }

                        ListView resultList;
                        if((resultList = this.getListView(30)) != null)
                        {
                            ScreenPanel.handleSelection(this, resultList.selectedItem);
                        }
                    }

                    break;
                }

                case 12817:
                {
                    if((focused != null) && (focused instanceof ListView))
                    {
                        ListView selected = (ListView)focused;
                        int selectedId = selected.getId();
                        ListView first;
                        ListView second;
                        // Lists 12811 and 12812 swap on '2' in mode 2 and on '8' in mode 1.
                        // Exactly one of the two stays visible, selectable and enabled.
                        if(((first = this.getListView(12811)) != null) && ((second = this.getListView(12812)) != null))
                        {
                            if(key == 50)
                            {
                                if((selectedId == 12811) && (selected.getMode() == 2))
                                {
                                    ScreenPanel.setPairState(second, first);
                                }

                                if((selectedId == 12812) && (selected.getMode() == 2))
                                {
                                    ScreenPanel.setPairState(first, second);
                                }
                            }

                            if(key == 56)
                            {
                                if((selectedId == 12811) && (selected.getMode() == 1))
                                {
                                    ScreenPanel.setPairState(second, first);
                                }

                                if((selectedId == 12812) && (selected.getMode() == 1))
                                {
                                    ScreenPanel.setPairState(first, second);
                                }
                            }

                            Object marker;
                            if(((marker = this.layout.getLayer(0)) != null) && (marker instanceof Marker))
                            {
                                // When both lists have a control, the second one is set last, so
                                // the marker ends on it.
                                if(first.hasSelection())
                                {
                                    ((Marker)marker).setTarget(first.selectedItem);
                                    ((Marker)marker).active = true;
                                }

                                if(second.hasSelection())
                                {
                                    ((Marker)marker).setTarget(second.selectedItem);
                                    ((Marker)marker).active = true;
                                }
                                break;
                            }
                            return;
                        }
                    }

                    break;
                }

                default:
                {
                    return;
                }
            }
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Moves the selection from one list to another. The source goes back to its default index and
     * is hidden. The target is shown and enabled and, if empty, starts at index 0.
     */
    private void applySelectionPair(int sourceId, int targetId)
    {
        Tile fallback = null;
        ListView source;
        if((source = this.getListView(sourceId)) != null)
        {
            source.select(source.defaultIndex);
            source.setVisible(false);
            source.setFocused(false);
            source.setActive(false);
        }

        ListView target;
        if((target = this.getListView(targetId)) != null)
        {
            target.setVisible(true);
            target.setEnabled(true);
            target.setFocused(true);
            target.setActive(true);
            // Only list 30 is also made selectable when it becomes the target.
            if(targetId == 30)
            {
                target.setSelectable(true);
            }

            if(target.selectedItem == null)
            {
                target.select(0);
            }

            fallback = target.selectedItem;
        }

        // Passes null when the target view does not exist, and the state 41 row update then reads
        // that control's model.
        ScreenPanel.handleSelection(this, fallback);
        if(this.state == 41)
        {
            ScreenPanel.updateItemStats(this, (Item2)fallback.getData());
        }
    }

    /**
     * Switches focus between an order view and a target list. With noControl set, the list is
     * disabled and cleared and the order view is shown again. Otherwise the list is entered and
     * the order view is hidden.
     */
    private static void applyPairSelection(ListView argView, Tile argViewControl, ListView targetView, boolean backward, boolean noControl)
    {
        if(noControl)
        {
            if(targetView != null)
            {
                targetView.setEnabled(false);
                targetView.select(((Tile)null));
            }

            argView.setVisible(true);
            argViewControl.setActive(true);
            return;
        }

        if(targetView != null)
        {
            targetView.setEnabled(true);
            // Entering backward starts on the last entry, and entering forward starts at index 0.
            if(backward)
            {
                targetView.select(targetView.getChildAt(targetView.size() - 1));
            }
            else
            {
                targetView.select(0);
            }
        }

        argView.setVisible(false);
        argViewControl.setActive(false);
    }

    /**
     * Makes one list of a pair visible, selectable and enabled, and the other list none of these.
     */
    private static void setPairState(ListView active, ListView inactive)
    {
        active.setVisible(true);
        active.setSelectable(true);
        active.setEnabled(true);
        inactive.setVisible(false);
        inactive.setSelectable(false);
        inactive.setEnabled(false);
    }

    /**
     * Both lists go back to index 0, so the next entry into either starts at the top.
     */
    private static void resetPair(ListView active, ListView inactive)
    {
        active.select(0);
        active.setVisible(true);
        active.setEnabled(true);
        inactive.select(0);
        inactive.setVisible(false);
        inactive.setEnabled(false);
    }

    /**
     * Activates one slot list and deactivates every element of the other. Which cast is used
     * depends on which list is inactive.
     */
    private void clearSlotPair(ListView active, ListView inactive)
    {
        active.select(0);
        active.setVisible(true);
        active.setEnabled(true);
        inactive.setVisible(false);
        inactive.setEnabled(false);
        int i;
        Object element;
        // The comparison is by reference against the current view 17107. Its elements are treated
        // as Widgets.
        if(inactive == this.getChildById(17107))
        {
            i = 0;
            while(i < inactive.size())
            {
                element = (Tile)inactive.getChildAt(i);
                if(null != element)
                {
                    ((Tile)element).setActive(false);
                }

                ++i;
            }
        }
        else
        {
            // Any list other than 17103 only has its visibility and enabled state switched, and
            // its elements are left untouched.
            if(inactive != this.getChildById(17103))
            {
                return;
            }

            i = 0;
            while(i < inactive.size())
            {
                element = (Tile)inactive.getChildAt(i);
                if(null != element)
                {
                    ((Tile)element).setActive(false);
                }

                ++i;
            }
        }
    }

    /**
     * Works like applyPairSelection, except that a target being entered gets flags 256 and 512,
     * the masks findChild uses for '2' and '8', instead of being enabled.
     */
    private static void applyOrderStep(ListView order, Tile orderControl, ListView target, boolean backward, boolean noControl)
    {
        if(noControl)
        {
            if(target != null)
            {
                target.setEnabled(false);
                target.select(((Tile)null));
            }

            order.setVisible(true);
            orderControl.setActive(true);
            return;
        }

        if(target != null)
        {
            target.setFlag(256, true);
            target.setFlag(512, true);
            if(backward)
            {
                target.select(target.getChildAt(target.size() - 1));
            }
            else
            {
                target.select(0);
            }
        }

        order.setVisible(false);
        orderControl.setActive(false);
    }

    /**
     * Handles view 2 and list 4. The invert argument chooses navigateBack over navigateNext for
     * left and right.
     */
    private void handleKeyAction(int keyCode, Tile triggered, boolean invert)
    {
        ListView zxView;
        if((zxView = this.getListView(2)) == null)
        {
            return;
        }

        Tile zxControl;
        if((zxControl = zxView.selectedItem) == null)
        {
            return;
        }

        int zxId;
        // Only control id 29 moves between view 2 and list 4. For other ids, up and down do
        // nothing and left and right only navigate.
        if((zxId = zxControl.getId()) == 29)
        {
            if(keyCode == 50)
            {
                // While flag 128 is set, up and down never switch between view 2 and list 4.
                if(!this.hasFlag(128))
                {
                    // With nothing focused, '2' enters list 4 from its last entry and '8' enters
                    // it at index 0. From inside list 4, reaching the matching end returns focus
                    // to view 2.
                    if(triggered == null)
                    {
                        ScreenPanel.applyOrderStep(zxView, zxControl, this.getListView(4), true, false);
                    }
                    else
                    {
                        ListView target;
                        if(triggered.getId() == 4)
                        {
                            target = (ListView)triggered;
                            if(target.selectedIndex == target.size() - 1)
                            {
                                ScreenPanel.applyOrderStep(zxView, zxControl, target, false, true);
                            }
                        }
                    }
                }
            }
            else if(keyCode == 56)
            {
                if(!this.hasFlag(128))
                {
                    if(triggered == null)
                    {
                        ScreenPanel.applyOrderStep(zxView, zxControl, this.getListView(4), false, false);
                    }
                    else
                    {
                        ListView target;
                        if(triggered.getId() == 4)
                        {
                            target = (ListView)triggered;
                            if(target.selectedIndex == 0)
                            {
                                ScreenPanel.applyOrderStep(zxView, zxControl, target, false, true);
                            }
                        }
                    }
                }
            }
            else if(keyCode == 52)
            {
                // Without a control, left and right on view 2 become actions 2 and 3 instead of
                // navigating.
                if(!zxView.hasSelection())
                {
                    this.notifyHandler(2);
                    return;
                }
            }
            else if(keyCode == 54 && !zxView.hasSelection())
            {
                this.notifyHandler(3);
                return;
            }
        }

        // Navigation uses the id of the control on view 2.
        if(keyCode == 52 || keyCode == 54)
        {
            if(invert)
            {
                AttributePanel.openPanelWithExtra(this, this.layout.getData(), zxId, true);
                return;
            }
            AttributePanel.openPanel(this, this.layout.getData(), zxId, true);
        }
    }

		
	/**
	 * Runs the topmost panel's input once per frame in this order: press, move, release, hold,
	 * then the key code. A panel without a layout is flagged 2 and popped at the end without
	 * handling input. Input is only read while flag 2 is clear and flag 1 is set.
	 */
	public static void processInput() {
		ScreenPanel panel = null;
		if ((panel = current()) == null) {
			return;
		}
		if (panel.layout == null) {
			panel.setFlag(true, 2);
		} else if (panel.layout.needsLayout()) {
			panel.layout.relayout();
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
				int px=MainCanvas.pointerX(MainCanvas.dragPointer);
				int py=MainCanvas.pointerY(MainCanvas.dragPointer); 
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
					MainCanvas.dragPointer = Integer.MIN_VALUE;
				}
			}
			
			//检测手指弹起
			if (panel.layout!= null) 
			{
				int px = MainCanvas.pointerX(MainCanvas.releasePointer);
				int py = MainCanvas.pointerY(MainCanvas.releasePointer);
				if (px != -1 && py != -1) 
				{
					Effects.addTouchMark(px,py,1);
					panel.setFlag(true, 8);
					
					panel.content =panel.layout.tileAt(px, py);
					
					// A release on empty space goes first to parent2's layout. Otherwise a short
					// tap outside this layout on a flag-16 panel whose style is not 1 sends -7.
					if (panel.content == null) 
					{	//点击空白区域
						{
							Tile back=null;
							if (panel.parent2 != null &&
									panel.parent2.layout != null &&
									(back=panel.parent2.layout.tileAt(px, py)) != null)
							{
								panel.parent2.content = back;
								panel.parent2.notifyHandler(0);
							}
							else if(panel.flags2<30)
							{
								if(panel.hasFlag(16) 
										&& !ListUtil.contains(panel.layout.getX(), panel.layout.getY(), panel.layout.getWidth(), panel.layout.getHeight(), px, py)
										&& panel.getLayoutSize() != 1)
								{
									panel.handleKey(-7);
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
						detachControl(panel.content );
						
						// Tile id 998 sends -7, and every other tapped tile sends 53.
						if(panel.content.getId() == 998)
						{
							panel.handleKey(-7);	
						}
						else
						{
							panel.handleKey(53);
						}
					}
				}
			}
			
			if(MainCanvas.isPointerHeld())
			{
				int px = MainCanvas.pointerX(MainCanvas.pressedPointer);
				int py = MainCanvas.pointerY(MainCanvas.pressedPointer); 	
				if(px != -1 && py != -1)
				{
					// Flag 32 limits the held-tile lookup to once per press. The result stays in
					// the static current until the next press clears it.
					if(!panel.hasFlag(32)){
						current = panel.layout.tileAt(px, py);
						panel.setFlag(true, 32);
					}
					if (current != null) {
						panel.content = current;
						detachControl(current);
						panel.notifyHandler(0);
					}
				}
			}
			
			// The key code is forwarded every frame, even when it is 0, and then cleared so it is
			// handled once.
			panel.handleKey(MainCanvas.keyCode);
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
					int k = pi.getLayoutSize();
					if (k == 1
							|| k == 3) {
						flag = false;
						break;
					}
				}
				if (flag) {
					if (i == 0
							&& panel.getLayoutSize() == 1) {
						Effects.drawShade(g);
					}
					panel.draw(g);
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
			ListView button = (ListView) panel.getChildById(8);
			if(button != null)				
			{
				if (button.selectedItem == null) 
				{
					Tile title = panel.getChildById(5);
					if(title != null)
						button.select(title);
				}
			}
			
			TextView title = (TextView)panel.getChildById(1);
			if(title != null)
			{
				title.setText(GameState.playerName);	
			}
			
			/*
			 * 显示账号--或隐藏
			 */
			title = (TextView)panel.getChildById(3);
			if(title != null)
			{
				// An empty account is shown as asterisks.
				title.setText(ListUtil.hasText(GameState.account) ? GameState.account : "******");	
			}
			
			/*
			 * 自动登陆
			 */	
			TextView radio = (TextView)panel.getChildById(2);
			if(radio != null)
			{
				// A control with an icon is treated as a checkbox. Without an icon, a check mark
				// text stands in for it.
				if(radio.getIcon()!=null)
				{
					radio.setActive(GameState.autoLogin);
				}else
				{
					radio.setText(GameState.autoLogin ? "√" : "");
				}
			}
			
			title = (TextView)panel.getChildById(6);
			if(title != null)
			{
				title.setText(Constants.getServerName());	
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
			Tile btn = panel.getChildById(2);
			if (btn != null) {
				if (MainCanvas.pageCount < 2) {
					btn.setVisible(false);
				} else {
					btn.setVisible(true);
				}
			}
			ListView list = panel.getListView(6);
			if (list != null) {
				if (list.selectedItem == null) {
					list.select(0);
				}
			}
			list = panel.getListView(1);
			if (list == null) {
				return;
			}
			if (list.selectedItem == null) {
				list.select(0);
			}
			// Positions are collected for four items at most. A list with more items throws here,
			// and the catch ends the method without setting positions or the role.
			int as[][] = new int[4][2];
			for (int i = 0; i < list.size(); i++) {
				TextView row;
				if ((row = (TextView) list.getChildAt(i)) != null) {
					as[i][0] = row.getX();
					as[i][1] = row.getY();

					GameObject item;
					// A row names its role with level and job; an empty slot names the role
					// creation it leads to and leaves the row's enabled state as it was.
					if ((item = MainCanvas.getPageItem(i)) == null) {
						row.setText("Создание роли");
					} else {
						row.setText(item.getName() + "\n" + Localizer.format(StringTable.getString(177), item.getDurability() + "") + " " + ConstantTables.jobName(item.getSlot()));
						row.setEnabled(true);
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
			if ((label = (CounterWidget) panel.getChildById(5)) == null) {
				return;
			}

			if (role == null) {
				label.setText("");
				return;
			}
			label.setText(GameObject.describe(role));

			TextView button;
			if ((button = (TextView) panel.getChildById(4)) == null) {
				return;
			}

			if (role.hasStateBit(4)) {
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
			panel.layout.setData(role);
			// A role still being shaped on scene 18 (no id yet) takes its job, level, title, code
			// and cell from the choices before the lists show them; a listed role keeps what the
			// server sent.
			if(role.getId() == 0)
			{
				role.updateStats();
				role.updateAppearance();
			}

			ListView lvw = (ListView)panel.getChildById(2);
			if(lvw != null)
				lvw.select(role.getBitFlag());
			
			lvw = (ListView)panel.getChildById(3);
			if(lvw != null)
				lvw.select(role.getSlot());
			
			lvw = (ListView)panel.getChildById(4);
			if(lvw != null)
			{
				byte nNorm = role.getSlot();
				for (int i = 0; i < lvw.size(); i++)
				{
					TextView opt = (TextView)lvw.getChildAt(i);
					// Option texts are the jobs the class's looks stand for.
					byte origDir = ConstantTables.typeMatrixValue(nNorm,i);
					opt.setText(ConstantTables.jobName(origDir));
				}
				// The picked look (the second layer of the code) is the selected row.
				lvw.select(role.getSubCode());
			}
			
			lvw= (ListView)panel.getChildById(5);
			if(lvw!=null)
			{
				lvw.select(role.getAttributeIndex());		
			}
			
			CounterWidget point = (CounterWidget)panel.getChildById(7);
			if(point != null)
			{
				point.setText(ConstantTables.jobInfoName(role.getSubType()));
			}
			
			ButtonView btn = (ButtonView)panel.getChildById(1);
			if(btn != null)
			{
				btn.setIcon(IconRef.copy(role.getCell(),true));
			}
			
			lvw = (ListView)panel.getChildById(8);
			if(lvw != null)
			{
				if(lvw.selectedItem == null)
					lvw.select(0);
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
				CounterWidget speed = (CounterWidget)panel.getChildById(1);				
				if(speed != null)
				{
					speed.setText(StringTable.getTranslator());
				}
				ButtonView icon = (ButtonView)panel.getChildById(2);
				if(icon != null)
				{
					icon.setIcon(IconRef.loadingIcon());
				}
			}
			
			//显示信息
			TextView content = (TextView)panel.getChildById(3);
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
				Cache itemCtn = (Cache)panel.getChildById(501);
				itemCtn.scrollTo(0);
				ListView itemList = (ListView) panel.getChildById(4);
				if(itemList != null)
				{
					itemList.setData(inv_item);
				}
				Tile count = panel.getChildById(7);
				int mod_v = 0;
				if(count  != null)
				{
					mod_v = count.getHeight();
				}			
				itemCtn.place(count, false);
				if(nFromTrade)
					itemCtn.align(count,0);
				else
					itemCtn.place(count,false);
				panel.getChildById(998);
				Item2 item = null;
				if(inv_item instanceof Item2)
					item = (Item2)inv_item;
				Player player = null;
				if(inv_player instanceof Player)
					player = (Player)inv_player;
				CounterWidget itDesc = (CounterWidget) panel.getChildById(2);
				if(itDesc != null)
				{
					if(itemList != null)
					{
						if(itemList.layoutType[0] == 2)
						{
							// Outside trade, the description grows by the extent of tile 7 when
							// the list uses layout type 2.
							if(nFromTrade)
								itDesc.setSpan(itDesc.getSpan());
							else
								itDesc.setSpan(itDesc.getSpan()+mod_v);
						}
					}
					itDesc.setViewHeight(itDesc.getSpan());
					String des = null;
					if(nFromTrade)
					{
						// The trade path needs a Player and an Item2. Any other type leaves player
						// or item null and ends in the catch.
						if(player.inventory != null)
						{
							String prc = Inventory.priceText(player.inventory, item.price);
							des = Item2.describe(item,prc,(byte)0);
							ButtonView playSprite = (ButtonView)panel.getChildById(9);
							if(playSprite != null)
							{
								playSprite.setIcon(Player.itemIcon(player,item));
							}
						}						
					}
					else
					{
						des = item.getColoredName(true);
						if(item.type != 17)
						{
							des += StringTable.getString(64)+item.quantity+"  "+ColorText.colorize(2,2)+item.grade;
						}
						des += "\n"+item.describeWithWidth(player, itDesc.getWidth()-14);
					}
					itDesc.setText(des);
					itDesc.layoutContent();
				}
				// The selection and scroll offset are saved before the rebuild and restored after
				// the relayout. The content is shifted by the negative of the saved offset.
				int old_select = itemList.selectedIndex;
				int tmp = 0;
				if(itemList.getScrollBar() != null)
				{
					tmp = itemList.getScrollBar().getOffset();
				}
				itemList.relayout();
				itemList.scrollTo(0);
				itemList.select(old_select);
				panel.center();
				itemList.scrollBy(0, -tmp);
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
			info.counts[0]=ListUtil.toInt(response.readInt());
			info.counts[1]=ListUtil.toInt(response.readInt());
			info.counts[2]=ListUtil.toInt(response.readInt());
			info.counts[3]=ListUtil.toInt(response.readInt());
			info.counts[4]=ListUtil.toInt(response.readInt());
		}     			
        PageNavigator.create(panel).setIndexer(info);
        // kind must be 0 before fillMailMenu runs, since only kind 0 fills the menu.
        panel.kind=0;
        fillMailMenu(panel);
        panel.session=ActionHandler.getInstance();
        panel.center();
        push(panel);
		GameState.sendRequest(GameState.client,8192,false);
    }   

    // 绘制邮件菜单
    public static void fillMailMenu(ScreenPanel panel)
    {
		try {
			MailMessage mail = panel.getNavigator().getIndexer();
			short nIndex =panel.kind;
			
			TextView title;
			if ((title=(TextView)panel.getChildById(6)) != null) {
				if (nIndex == 0) {
					title.setText("邮件系统");
				}

			}

			ListView list;
			if ((list = panel.getListView(1)) == null) {
				return;
			}
			list.removeAll();
			TextView textView;
			if ((textView = (TextView)panel.getChildById(2)) == null) {
				return;
			}
			Cache item;
			if ((item = (Cache)panel.getChildById(3)) == null) {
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
			list.select(0);
			list.relayout();
		} catch (Exception ex) {
		}
	}
	private static void addLabelItem(ListView view, TextView view_list_row,
			int text) {
		TextView row = (TextView) view_list_row.copy();
		row.setText(StringTable.getString(text));
		view.addChild(row);
	}
	private static void addMenuItem(ListView vw, Cache list_row_grey,
			int count, int btn_captionf, String des, int overlayCaptionf) {
		Cache row = (Cache) list_row_grey.copy();
		TextView optionButton = (TextView) row.findChild(4);
		optionButton.setText(StringTable.getString(btn_captionf));
		TextView btn = (TextView) row.findChild(5);
		// The count is appended only when it is positive, so -1 marks rows without a count.
		if (count > 0) {
			des = des
					+ " "
					+ ColorText.colorize(
							"(" + count + ")",
							16776960);
		}
		btn.setText(des);
		row.setId(overlayCaptionf);
		vw.addChild(row);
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
    	assist.recordCount=nTitleId;
        panel.session=ActionHandler.getInstance();
        panel.center();
        TextView vw=(TextView)panel.getChildById(1);
        if(vw!=null)
        {
        	 vw.setText(nCardId);
        }
        
        //邮件标题名称
         vw=(TextView)panel.getChildById(8);
         Cache item=(Cache)panel.getChildById(10);
        if(vw!=null)
        {
        	vw.setText("邮件标题");
        }
        Tile header=panel.getChildById(9);
		Tile right1=panel.getChildById(15);
		Tile right2=panel.getChildById(16);
		// System mail hides header and right2. Otherwise right1 is hidden, plus header when
		// attachments are allowed or right2 when they are not.
		if(MailMessage.isSystemType(nTitleId))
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
			if(MailMessage.isPickupType(nTitleId))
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
		if ((list = panel.getListView(2)) == null) {
			return;
		}
		list.setRowTemplate(item);
		assist.setPageSize(list.size());
		// The panel is shown only when the list has items. Otherwise a notice is shown instead.
		if (assist.updatePage()) {
			push(panel);
		} else {
			createPlainDialog(nCardId, "Отсутствие сообщений в почтовом ящике!",
					(true));
		}
    }

    public static void fillAttachmentRows(ScreenPanel panel,Vector msgs)
    {
		ListView list;
		if ((list = panel.getListView(2)) == null) {
			return;
		}

		if (list.selectedItem == null) {
			list.select(0);
		}
		MailMessage mail = null;
		for (int i = 0; i < list.size(); i++) {
			// Rows past the end of msgs get null data and empty texts.
			if (ListUtil.isOutOfRange(i, msgs)) {
				mail = null;
			} else {
				mail = (MailMessage) msgs.elementAt(i);
			}
			Cache row;
			if ((row = (Cache) list.getChildAt(i)) != null) {
				row.setData(mail);
				TextView tbx;
				if ((tbx = (TextView) row.findChild(6)) != null) {
					tbx.setText(mail != null ? mail.title : "");
				}

				if ((tbx = (TextView) row.findChild(7)) != null) {
					tbx.setText(mail != null ? mail.getStatusLabel() : "");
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
        panel.center();
    	MailMessage info;
    	info  = new MailMessage();
    	info.sendMode=_nCatalogIndex;
    	info.setRecipientName(notice);
        PageNavigator.create(panel).setIndexer(info);
        refreshMailCompose(panel);
        push(panel);
    }

    // Fills the mail compose panel from the mail held by its context.
    public static void refreshMailCompose(ScreenPanel panel) {
        if (panel == null) {
            return;
        }
        // Any exception ends the refresh silently; widgets filled before the failure keep their
        // new values.
        try {
            PageNavigator context;
            if ((context = panel.getNavigator()) == null) {
                return;
            }
            MailMessage mail;
            if ((mail = context.getIndexer()) == null) {
                return;
            }
            // Row 5 is the recipient, which action 5 edits.
            TextView titleLabel;
            if ((titleLabel = (TextView) panel.getChildById(5)) != null) {
                titleLabel.setText(mail.getDisplayRecipient(true));
            }
            TextView attachFirstLabel;
            if ((attachFirstLabel = (TextView) panel.getChildById(7)) != null) {
                // Appending "" turns the int into its decimal text, e.g. 250 becomes "250".
                attachFirstLabel.setText(new StringBuffer().append(mail.goldGift).append("").toString());
            }
            TextView attachThirdLabel;
            if ((attachThirdLabel = (TextView) panel.getChildById(8)) != null) {
                attachThirdLabel.setText(new StringBuffer().append(mail.copperGift).append("").toString());
            }
            TextView costFirstLabel;
            if ((costFirstLabel = (TextView) panel.getChildById(2)) != null) {
                costFirstLabel.setText(new StringBuffer().append(mail.goldFee).append("").toString());
            }
            TextView costThirdLabel;
            if ((costThirdLabel = (TextView) panel.getChildById(3)) != null) {
                costThirdLabel.setText(new StringBuffer().append(mail.copperFee).append("").toString());
            }
            CounterWidget bodyText;
            if ((bodyText = (CounterWidget) panel.getChildById(9)) != null) {
                bodyText.setText(mail.getDisplayBody(true));
            }
            ListView attachmentList;
            if ((attachmentList = panel.getListView(1)) != null) {
                if (attachmentList.selectedItem == null) {
                    attachmentList.select(0);
                }
                // attachmentIndex counts only matched slot containers, not list children. With two
                // attachments and four slots, the last two slots get a null item, show the
                // placeholder name and hide the remove button.
                int attachmentIndex = 0;
                for (int i = 0; i < attachmentList.size(); i++) {
                    Tile child;
                    if ((child = attachmentList.getChildAt(i)) != null && child instanceof Cache
                            && (child.getId() == 11 || child.getId() == 16 || child.getId() == 17 || child.getId() == 18)) {
                        Item2 item = null;
                        if (mail.attachments != null && attachmentIndex >= 0 && attachmentIndex < mail.attachments.length) {
                            item = mail.attachments[attachmentIndex];
                            attachmentIndex++;
                        }
                        child.setData(item);
                        Cache slot;
                        CheckBoxView iconLabel;
                        // The slot's first child must be a Container. Any other type throws, and
                        // the outer catch ends the refresh with the remaining slots left as they
                        // were.
                        if ((iconLabel = (CheckBoxView) (slot = (Cache) ((Cache) child).getChildAt(0)).findChild(12)) != null) {
                            iconLabel.setIcon(item != null ? (int) item.image : -1, item != null ? (int) item.rarity : -1);
                            // A count of 0 is passed when there is no item or the item count is 1
                            // or less.
                            iconLabel.setCount(item != null && item.quantity > 1 ? (int) item.quantity : 0);
                        }
                        TextView nameLabel;
                        if ((nameLabel = (TextView) slot.findChild(13)) != null) {
                            nameLabel.setText(item != null ? item.name : "&lt;Add Props&gt;");
                        }
                        Tile removeButton;
                        if ((removeButton = (TextView) slot.findChild(14)) != null) {
                            removeButton.setVisible(item != null);
                        }
                    }
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void openLogEntry(CityInfo entry) {
        if (entry == null) {
            return;
        }
        ScreenPanel panel;
        // The entry is set on the context before layout, and updateDetails runs only after the
        // panel is shown.
        PageNavigator.create(panel = loadScene(63)).setSelector(entry);
        panel.session = ActionHandler.getInstance();
        panel.center();
        push(panel);
        updateDetails(panel, entry, true);
    }

    public static void openCountryStore(ScreenPanel owner, Bag country, byte mode) {
        // Returns silently, before any scene is loaded, when Session.canSend is false.
        if (!Platform.isReady()) {
            return;
        }
        if (country == null) {
            return;
        }
        ScreenPanel panel;
        PageNavigator.create(panel = loadScene(103)).setFilter(country);
        panel.kind = (short) mode;
        panel.parent = owner;
        panel.session = ActionHandler.getInstance();
        panel.center();
        // Mode 0 requests the store and mode 1 the exchange. Other modes send no request, but the
        // panel is still shown.
        if (mode == 0) {
            country.requestStore();
        } else if (mode == 1) {
            country.requestExchange();
        }
        // The list is built from whatever data the country holds when this runs, before the panel
        // is shown.
        refreshCountryStore(panel, true);
        push(panel);
    }

    public static void refreshCountryStore(ScreenPanel panel, boolean rebuildList) {
        if (panel == null) {
            return;
        }
        try {
            short mode = panel.kind;
            Bag country;
            // The context is not checked for null here; a missing one throws, and the catch below
            // ends the refresh.
            if ((country = panel.getNavigator().getFilter()) == null) {
                return;
            }
            if (rebuildList) {
                ListView tabList;
                if ((tabList = panel.getListView(240)) == null) {
                    return;
                }
                // Exchange mode hides tabs 10301 and 10302 before a tab is selected.
                if (mode == 1) {
                    tabList.findChild(10301).setVisible(false);
                    tabList.findChild(10302).setVisible(false);
                }
                if (tabList.selectedItem == null) {
                    tabList.select(0);
                }
                TextView titleLabel = (TextView) panel.getChildById(10306);
                // The selected tab's tag picks the category passed to the country's store or
                // exchange getters.
                int tab = tabList.selectedItem.getId();
                String[][] names = null;
                int[][] values = null;
                if (mode == 0) {
                    names = country.getStoreNames(tab);
                    values = country.getStoreItems(tab);
                } else if (mode == 1) {
                    names = country.getExchangeNames(tab);
                    values = country.getExchangeItems(tab);
                    if (titleLabel != null) {
                        titleLabel.setText("\u041e\u0431\u043c\u0435\u043d");
                    }
                }
                // Any mode other than 0 or 1 leaves names null, so the refresh returns here before
                // removeAll: the old rows stay and the resource labels below are not updated.
                if (names == null) {
                    return;
                }
                if (values == null) {
                    return;
                }
                ListView itemList;
                if ((itemList = panel.getListView(10307)) == null) {
                    return;
                }
                itemList.removeAll();
                Cache template;
                if ((template = (Cache) panel.getChildById(10308)) == null) {
                    return;
                }
                // values must have at least names.length rows, and each names[i] must hold a name
                // at [0] and price text at [1]. Otherwise the refresh stops partway with the list
                // partly filled.
                for (int i = 0; i < names.length; i++) {
                    Cache row;
                    (row = (Cache) template.copy()).setData(values[i]);
                    TextView nameLabel;
                    if ((nameLabel = (TextView) row.findChild(10309)) != null) {
                        nameLabel.setText(names[i][0]);
                    }
                    TextView priceLabel;
                    if ((priceLabel = (TextView) row.findChild(10310)) != null) {
                        priceLabel.setText(names[i][1]);
                    }
                    itemList.addChild(row);
                }
                if (itemList.selectedItem == null) {
                    itemList.select(0);
                }
                itemList.relayout();
            }
            // The resource labels update even when rebuildList is false, so a light refresh only
            // redraws the totals.
            TextView fundsLabel;
            if ((fundsLabel = (TextView) panel.getChildById(10311)) != null) {
                fundsLabel.setText(ListUtil.formatFixed(country.funds, 1));
            }
            TextView suppliesLabel;
            if ((suppliesLabel = (TextView) panel.getChildById(10312)) != null) {
                suppliesLabel.setText(ListUtil.formatFixed(country.supplies, 1));
            }
            TextView materialsLabel;
            if ((materialsLabel = (TextView) panel.getChildById(10313)) != null) {
                materialsLabel.setText(ListUtil.formatFixed(country.materials, 1));
            }
            TextView prestigeLabel;
            if ((prestigeLabel = (TextView) panel.getChildById(10314)) != null) {
                prestigeLabel.setText(ListUtil.formatFixed(country.prestige, 1));
            }
            TextView contributionLabel;
            if ((contributionLabel = (TextView) panel.getChildById(10315)) != null) {
                contributionLabel.setText(ListUtil.formatFixed(country.contribution, 1));
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void openTasks(Bag country, byte mode) {
        if (country == null) {
            // A null country gets a message instead of a silent return.
            openWarnDialog("\u56fd\u5bb6\u5bf9\u8c61\u4e0d\u5b58\u5728!");
            return;
        }
        ScreenPanel panel;
        PageNavigator.create(panel = loadScene(76)).setFilter(country);
        panel.kind = (short) mode;
        panel.session = ActionHandler.getInstance();
        panel.center();
        TextView titleLabel = (TextView) panel.getChildById(7609);
        // Modes 0 and 2 set the same title; mode 0 sends a request with type 3 and mode 2 only
        // refreshes. Other modes send nothing and keep the scene's title.
        if (mode == 0) {
            Bag.requestTasks(country, (byte) 3);
            if (titleLabel != null) {
                titleLabel.setText("\u0421\u0435\u0433\u043e\u0434\u043d\u044f \u0437\u0430\u0434\u0430\u0447\u0430");
            }
        } else if (mode == 2) {
            Bag.refreshTasks(country);
            if (titleLabel != null) {
                titleLabel.setText("\u0421\u0435\u0433\u043e\u0434\u043d\u044f \u0437\u0430\u0434\u0430\u0447\u0430");
            }
        } else if (mode == 1) {
            Bag.requestTomorrowTasks(country);
            if (titleLabel != null) {
                titleLabel.setText("\u660e\u65e5\u4efb\u52a1");
            }
        }
        fillItemLists(panel, country);
        push(panel);
    }

    public static void openMemberPicker(Bag country, ScreenPanel owner, int current, int limit) {
        if (!Platform.isReady()) {
            return;
        }
        if (country == null) {
            return;
        }
        // Clearing first stops picks from an earlier picker carrying over into this one.
        country.clearSelection();
        ScreenPanel panel = loadScene(98);
        panel.parent = owner;
        Cache memberList;
        // A missing list returns before any context is created for the panel.
        if ((memberList = (Cache) panel.getChildById(9805)) == null) {
            return;
        }
        PageNavigator context;
        (context = PageNavigator.create(panel)).setFilter(country);
        context.selectedId = current;
        context.limit = limit;
        context.setFlag(false, 4);
        // The context is sized to the number of rows the member list already has.
        context.setPageSize(memberList.size());
        // An invalid context shows a message, and the loaded panel is never shown.
        if (!context.updatePage()) {
            openWarnDialog("\u670d\u52a1\u5668\u6307\u6d3e\u6210\u5458\u6570\u636e\u51fa\u5f02\u5e38!");
            return;
        }
        panel.session = ActionHandler.getInstance();
        panel.center();
        push(panel);
    }

    public static void refreshMemberPicker(ScreenPanel panel, Vector members) {
        if (panel == null) {
            return;
        }
        try {
            PageNavigator context;
            if ((context = panel.getNavigator()) == null) {
                return;
            }
            Bag country;
            if ((country = context.getFilter()) == null) {
                return;
            }
            ListView memberList;
            if ((memberList = panel.getListView(9805)) == null) {
                return;
            }
            if (memberList.selectedItem == null) {
                memberList.select(0);
            }
            // Exactly one row per existing child is filled. With five rows and three members, rows
            // 3 and 4 get a null member and their check label is hidden.
            for (int i = 0; i < memberList.size(); i++) {
                GameObject member = null;
                if (!ListUtil.isOutOfRange(i, members)) {
                    member = (GameObject) members.elementAt(i);
                }
                Cache row;
                (row = (Cache) memberList.getChildAt(i)).setData(member);
                fillPanel(row, member, -1);
                TextView checkLabel;
                if ((checkLabel = (TextView) row.findChild(9807)) != null) {
                    checkLabel.setVisible(member != null);
                    checkLabel.setActive(country.contains(member));
                }
            }
            TextView countLabel;
            if ((countLabel = (TextView) panel.getChildById(9801)) != null) {
                // The count reads selected/limit, e.g. "2/5" is put into %U when two of five
                // members are picked.
                countLabel.setText(Localizer.format("\u5df2\u9009%U",
                        new StringBuffer().append(country.lockedItems.size()).append("/").append(context.limit).toString()));
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void openMissions(Bag country, ScreenPanel owner, byte mode, int value) {
        if (country == null) {
            return;
        }
        // Mode 0 needs Session.canSend and requests missions for value. Mode 1 requests assignable
        // tasks without that check. Any other mode returns before a panel is loaded.
        if (mode == 0) {
            if (!Platform.isReady()) {
                return;
            }
            country.requestMissions(value);
        } else {
            if (mode != 1) {
                return;
            }
            country.requestAssignTasks();
        }
        ScreenPanel panel = loadScene(97);
        panel.parent = owner;
        panel.kind = (short) mode;
        PageNavigator context;
        (context = PageNavigator.create(panel)).setFilter(country);
        // selectedId starts at the country's mission points and limit at the value passed in; mode 0
        // shows limit through Formats.describe.
        context.selectedId = country.missionPoints;
        context.limit = value;
        // This opener fills the panel before initLayout, while the other openers lay out first.
        refreshMissions(panel);
        panel.session = ActionHandler.getInstance();
        panel.center();
        push(panel);
    }

    public static void refreshMissions(ScreenPanel panel) {
        if (panel == null) {
            return;
        }
        try {
            short mode = panel.kind;
            PageNavigator context;
            if ((context = panel.getNavigator()) == null) {
                return;
            }
            Bag country;
            if ((country = context.getFilter()) == null) {
                return;
            }
            Cache missionTemplate;
            if ((missionTemplate = (Cache) panel.getChildById(9710)) == null) {
                return;
            }
            Cache assignTemplate;
            if ((assignTemplate = (Cache) panel.getChildById(9711)) == null) {
                return;
            }
            // Only modes 0 and 1 pick a template, so the rows below are built only for those
            // modes.
            Cache template = null;
            TextView titleLabel = (TextView) panel.getChildById(9706);
            TextView infoLabel = (TextView) panel.getChildById(9718);
            Tile pointsWidget = (TextView) panel.getChildById(9709);
            if (mode == 0) {
                if (titleLabel != null) {
                    titleLabel.setText(Localizer.format("\u0422\u043e\u0447\u043a\u0438 \u041c\u0438\u0441\u0441\u0438\u044f:%U",
                            new StringBuffer().append(country.missionPoints).append("/").append(country.missionPointsMax).toString()));
                }
                if (infoLabel != null) {
                    infoLabel.setText(ConstantTables.describeLimit(context.limit));
                }
                if (pointsWidget != null) {
                    pointsWidget.setVisible(true);
                }
                template = missionTemplate;
            } else if (mode == 1) {
                if (titleLabel != null) {
                    titleLabel.setText("\u6307\u6d3e\u4efb\u52a1");
                }
                if (infoLabel != null) {
                    infoLabel.setText("\u6307\u6d3e\u4efb\u52a1");
                }
                if (pointsWidget != null) {
                    pointsWidget.setVisible(false);
                }
                template = assignTemplate;
            }
            ListView taskList;
            if ((taskList = panel.getListView(9701)) == null) {
                return;
            }
            // keep the scroll position across the rebuild
            int scrollOffset = 0;
            if (taskList.getScrollBar() != null) {
                scrollOffset = taskList.getScrollBar().getOffset();
            }
            taskList.removeAll();
            Vector tasks = country.tasks;
            // A null task vector gives an empty list, and null tasks are skipped.
            for (int i = 0; tasks != null && i < tasks.size(); i++) {
                Task task;
                if ((task = (Task) tasks.elementAt(i)) != null) {
                    Cache row;
                    (row = (Cache) template.copy()).setData(task);
                    TextView nameLabel;
                    if ((nameLabel = (TextView) row.findChild(9712)) != null) {
                        nameLabel.setText(new StringBuffer().append(task.getTemplate().name).append("(").append(task.level).append(")").toString());
                    }
                    TextView limitLabel;
                    if ((limitLabel = (TextView) row.findChild(9713)) != null) {
                        int limit = task.limit;
                        // A limit of -1 gets its own fixed text. Any other value is put into the
                        // count template, e.g. 3 fills %U with "3".
                        limitLabel.setText(limit == -1 ? "\u65e0\u4e0a\u9650"
                                : Localizer.format("%U \u0440\u0430\u0437", new StringBuffer().append(limit).append("").toString()));
                    }
                    TextView descriptionLabel;
                    if ((descriptionLabel = (TextView) row.findChild(9717)) != null) {
                        descriptionLabel.setText(task.getDescription());
                    }
                    CheckBoxView checkLabel;
                    if ((checkLabel = (CheckBoxView) row.findChild(9715)) != null) {
                        checkLabel.setChecked(task.hasState(1));
                    }
                    taskList.addChild(row);
                }
            }
            taskList.relayout();
            // Reselects the same index in the rebuilt list. If no row has that index and selected
            // stays null, the check below falls back to row 0.
            taskList.select(taskList.selectedIndex);
            if (taskList.selectedItem == null) {
                taskList.select(0);
            }
            // The offset saved before the rebuild is applied negated. A saved offset of 120
            // becomes scrollTo(0, -120).
            taskList.scrollTo(0, -scrollOffset);
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void openCountryInfo(Bag country, ScreenPanel owner, byte mode) {
        if (country == null) {
            return;
        }
        ScreenPanel panel = loadScene(74);
        panel.kind = (short) mode;
        panel.parent = owner;
        PageNavigator.create(panel).setFilter(country);
        panel.session = ActionHandler.getInstance();
        panel.center();
        // Mode 0 hides buttons 7406 and 7407 only when the player lacks authority. Mode 1 always
        // hides 7404, 7406 and 7407.
        if (mode == 0) {
            if (!country.hasAuthority((Player) GameState.player)) {
                Tile firstButton;
                if ((firstButton = panel.getChildById(7406)) != null) {
                    firstButton.setVisible(false);
                }
                Tile secondButton;
                if ((secondButton = panel.getChildById(7407)) != null) {
                    secondButton.setVisible(false);
                }
            }
        } else if (mode == 1) {
            Tile firstButton;
            if ((firstButton = panel.getChildById(7404)) != null) {
                firstButton.setVisible(false);
            }
            Tile secondButton;
            if ((secondButton = panel.getChildById(7406)) != null) {
                secondButton.setVisible(false);
            }
            Tile thirdButton;
            if ((thirdButton = panel.getChildById(7407)) != null) {
                thirdButton.setVisible(false);
            }
        }
        updateView(panel, country, true);
        push(panel);
    }

    public static void openCountryLog(Bag country, byte mode) {
        // Only mode 0 clears the log before the panel loads. Modes other than 0 to 3 get no fill
        // but are still shown.
        if (mode == 0) {
            resetLog();
        }
        ScreenPanel panel = loadScene(79);
        panel.kind = (short) mode;
        PageNavigator context;
        (context = PageNavigator.create(panel)).setFilter(country);
        panel.session = ActionHandler.getInstance();
        panel.center();
        if (mode == 0) {
            context.setSelector((CityInfo) null);
            refreshChallengePanel(panel, country, true);
        } else if (mode == 2) {
            ListView tabList = panel.getListView(7442);
            Tile tab = panel.getChildById(7443);
            if (tabList != null) {
                // Every tab is hidden first, so the one tab made visible below is the only one
                // left to pick.
                for (int i = 0; i < tabList.size(); i++) {
                    tabList.getChildAt(i).setVisible(false);
                }
                tab.setVisible(true);
                tabList.select(tab);
            }
            refreshChallengePanel(panel, country, true);
        } else if (mode == 1 || mode == 3) {
            // Modes 1 and 3 need Session.canSend; this check runs after the panel has been loaded
            // and laid out, and failing it leaves the panel unshown.
            if (!Platform.isReady()) {
                return;
            }
            ListView tabList = panel.getListView(7442);
            Tile tab = panel.getChildById(7444);
            if (tabList != null) {
                for (int i = 0; i < tabList.size(); i++) {
                    tabList.getChildAt(i).setVisible(false);
                }
                tab.setVisible(true);
                tabList.select(tab);
            }
            refreshChallengePanel(panel, country, true);
            // Modes 1 and 3 return without showing the panel when the context is invalid and holds
            // no data.
            if (!context.updatePage() && context.data == null) {
                return;
            }
        }
        push(panel);
    }

    public static void openMailText(MailMessage mail) {
        if (mail == null) {
            return;
        }
        ScreenPanel panel = loadScene(114);
        new PageNavigator(panel).setIndexer(mail);
        panel.session = ActionHandler.getInstance();
        panel.center();
        if (panel != null && mail != null) {
            // A failure while filling is swallowed, and the panel is shown anyway with whatever
            // text was set.
            try {
                CounterWidget subjectText;
                if ((subjectText = (CounterWidget) panel.getChildById(11401)) != null) {
                    subjectText.setText(mail.title);
                }
                CounterWidget contentText;
                if ((contentText = (CounterWidget) panel.getChildById(11402)) != null) {
                    contentText.setText(mail.getBody());
                }
            } catch (Exception e) {}
        }
        push(panel);
    }

    public static void openMail(MailMessage mail) {
        if (mail == null) {
            return;
        }
        ScreenPanel panel = loadScene(55);
        new PageNavigator(panel).setIndexer(mail);
        panel.session = ActionHandler.getInstance();
        panel.center();
        if (panel != null) {
            try {
                TextView senderLabel;
                if ((senderLabel = (TextView) panel.getChildById(5503)) != null) {
                    senderLabel.setText(mail.getDisplayRecipient(true));
                }
                Tile flaggedButton;
                // The button stays visible only when flag 32 is set.
                if ((flaggedButton = (TextView) panel.getChildById(11298)) != null && !mail.hasFlag(32)) {
                    flaggedButton.setVisible(false);
                }
                TextView titleLabel;
                if ((titleLabel = (TextView) panel.getChildById(5509)) != null) {
                    // Flag 1 takes precedence over 64, and 64 over 128; with none of them set, the
                    // default title is used.
                    if (mail.hasFlag(1)) {
                        titleLabel.setText("\u53d6\u56de\u90ae\u4ef6");
                    } else if (mail.hasFlag(64)) {
                        titleLabel.setText("\u9000\u8fd8\u90ae\u4ef6");
                    } else if (mail.hasFlag(128)) {
                        titleLabel.setText("\u56de\u6267\u90ae\u4ef6");
                    } else {
                        titleLabel.setText("\u6536\u90ae\u4ef6");
                    }
                }
                Tile headerWidget;
                // Style 11082 is applied only for mails with flag 1, which also picks the other
                // sender caption below.
                if ((headerWidget = (TextView) panel.getChildById(5502)) != null && mail.hasFlag(1)) {
                    headerWidget.setId(11082);
                }
                TextView senderCaption;
                if ((senderCaption = (TextView) panel.getChildById(5510)) != null) {
                    if (mail.hasFlag(1)) {
                        senderCaption.setText("\u6536\u4ef6\u4eba:");
                    } else {
                        senderCaption.setText("\u53d1\u4ef6\u4eba:");
                    }
                }
                ListView attachmentList;
                if ((attachmentList = panel.getListView(5501)) != null) {
                    if (attachmentList.selectedItem == null) {
                        attachmentList.select(0);
                    }
                    int cellIndex = 0;
                    // cellIndex moves on only for non-null attachments, so gaps in
                    // mail.attachments take no cell. With attachments [A, null, B], A fills cell 0
                    // and B fills cell 1.
                    for (int i = 0; mail.attachments != null && i < mail.attachments.length; i++) {
                        Item2 item;
                        Cache cell;
                        if ((item = mail.attachments[i]) != null && (cell = (Cache) attachmentList.getChildAt(cellIndex++)) != null) {
                            cell.setData(item);
                            CheckBoxView iconLabel;
                            if ((iconLabel = (CheckBoxView) cell.findChild(5506)) != null) {
                                iconLabel.setIcon(item.image, item.rarity);
                                // Count is set only above 1; for a single item the cell keeps
                                // whatever count it already had.
                                if (item.quantity > 1) {
                                    iconLabel.setCount(item.quantity);
                                }
                            }
                            TextView nameLabel;
                            if ((nameLabel = (TextView) cell.findChild(5507)) != null) {
                                nameLabel.setText(item.name);
                            }
                        }
                    }
                    // Each resource row takes its three values in first, second, third order.
                    fillSlider(new int[]{mail.goldGift, mail.aureaGift, mail.copperGift}, (Cache) panel.getChildById(5512), true);
                    fillSlider(new int[]{mail.goldFee, mail.aureaFee, mail.copperFee}, (Cache) panel.getChildById(5513), true);
                    CounterWidget contentText;
                    if ((contentText = (CounterWidget) panel.getChildById(5504)) != null) {
                        contentText.setText(mail.getBody());
                    }
                    Cache actionBar;
                    if ((actionBar = (Cache) panel.getChildById(5511)) != null) {
                        Vector actionNames = new Vector<>();
                        Vector actionIds = new Vector<>();
                        MailMessage.addActions(mail, actionNames, actionIds);
                        int actionIndex = 0;
                        // buttons are filled from the last one backwards; unused ones are hidden
                        for (int i = actionBar.size() - 1; i >= 0; i--) {
                            TextView actionButton;
                            if ((actionButton = (TextView) actionBar.getChildAt(i)) != null) {
                                if (ListUtil.isOutOfRange(actionIndex, actionNames)) {
                                    actionButton.setVisible(false);
                                } else {
                                    // Names and ids are paired by index, so actionIds must hold at
                                    // least as many entries as actionNames.
                                    String actionName = (String) actionNames.elementAt(actionIndex);
                                    Integer actionId = (Integer) actionIds.elementAt(actionIndex);
                                    actionButton.setText(actionName);
                                    actionButton.setData(actionId);
                                    actionIndex++;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {}
        }
        push(panel);
    }

    /**
     * Refreshes the panel for the tab the user has chosen. With updateType set, all five tab roots
     * are hidden first and only the active one is added back, so exactly one is shown. Any
     * exception is swallowed, so a failed fill leaves the panel partly updated.
     */
    public static void updateView(ScreenPanel panel, Bag bag, boolean updateType) {
        if (panel == null) return;
        try {
            ScreenPanel screen = panel;
            Cache layout = panel.layout;
            if (updateType) { // Переключение вкладок
                layout.setChildVisible(panel.getChildById(7401), false);
                layout.setChildVisible(panel.getChildById(7901), false);
                layout.setChildVisible(panel.getChildById(7501), false);
                layout.setChildVisible(panel.getChildById(7701), false);
                layout.setChildVisible(panel.getChildById(10509), false);
            }
            ListView tabs = panel.getListView(7402);
            int tabMode = 7403;
            // Mode 7403 is the fallback when there is no tab view or it has no owner. The tab ids
            // 7403 to 7407 double as the mode values.
            if (tabs != null && tabs.selectedItem != null) tabMode = tabs.selectedItem.getId();
            if (updateType) {
                Tile target;
                switch (tabMode) {
                    case 7403:
                        target = panel.getChildById(7401);
                        layout.addChild(target);
                        break;
                    case 7404:
                        target = panel.getChildById(7501);
                        // If the tab's root is not yet a child, the scene is loaded and its
                        // children are copied in. The root is then looked up again, because target
                        // still holds the earlier null.
                        if (target == null) {
                            ScreenPanel partnerPanel = loadScene(75);
                            panel.copyChildren(partnerPanel);
                        }
                        layout.addChild(panel.getChildById(7501));
                        break;
                    case 7405:
                        target = panel.getChildById(7701);
                        if (target == null) {
                            panel.copyChildren(loadScene(77));
                        }
                        layout.addChild(panel.getChildById(7701));
                        break;
                    case 7406:
                        target = panel.getChildById(10509);
                        if (target == null) {
                            panel.copyChildren(loadScene(105));
                            target = panel.getChildById(10509);
                        }
                        layout.addChild(target);
                        break;
                    case 7407:
                        target = panel.getChildById(7901);
                        if (target == null) {
                            panel.copyChildren(loadScene(78));
                        }
                        layout.addChild(panel.getChildById(7901));
                        break;
                    default:
                        break;
                }
                // endUpdate runs only after a tab switch. A plain refresh below changes widget
                // text without touching the layout.
                layout.relayout();
            }
            // The fill for the current mode runs on every call, whether or not the tab was
            // switched.
            switch (tabMode) {
                case 7403: {
                    Bag localBag = bag;
                    ScreenPanel panel2 = panel;
                    TextView title = (TextView) panel2.getChildById(7408);
                    if (title != null) title.setText(localBag.title);
                    TextView levelText = (TextView) panel2.getChildById(7409);
                    if (levelText != null)
                        levelText.setText(Localizer.format(StringTable.getString(177),
                                (localBag.level + 1) + ""));
                    TextView nameText = (TextView) panel2.getChildById(7410);
                    if (nameText != null) nameText.setText(localBag.name);
                    TextView detailText = (TextView) panel2.getChildById(7411);
                    if (detailText != null) detailText.setText(localBag.getDescription());
                    TextView hp = (TextView) panel2.getChildById(7412);
                    if (hp != null) hp.setText(localBag.hp + "");
                    TextView hpMax = (TextView) panel2.getChildById(7413);
                    if (hpMax != null) hpMax.setText(localBag.curHp + " / " + localBag.maxHp);
                    TextView exp = (TextView) panel2.getChildById(7435);
                    if (exp != null) exp.setText(localBag.exp + "");
                    TextView speed = (TextView) panel2.getChildById(7414);
                    if (speed != null) speed.setText(localBag.speed + "");
                    TextView hitRate = (TextView) panel2.getChildById(7415);
                    if (hitRate != null) hitRate.setText(localBag.hitRate + "%");
                    TextView defense = (TextView) panel2.getChildById(7416);
                    if (defense != null) defense.setText(localBag.defense + "");
                    TextView mp = (TextView) panel2.getChildById(7417);
                    if (mp != null) mp.setText(localBag.curMp + "/" + localBag.maxMp);
                    TextView atk = (TextView) panel2.getChildById(7450);
                    if (atk != null) atk.setText(localBag.attack + "");
                    TextView magic = (TextView) panel2.getChildById(7418);
                    if (magic != null) magic.setText(localBag.magic + "");
                    TextView crit = (TextView) panel2.getChildById(7420);
                    if (crit != null) crit.setText(localBag.critRate + "%");
                    TextView strength = (TextView) panel2.getChildById(7421);
                    if (strength != null) strength.setText(ListUtil.formatFixed(localBag.strength, 1));
                    TextView agility = (TextView) panel2.getChildById(7422);
                    if (agility != null) agility.setText(ListUtil.formatFixed(localBag.agility, 1));
                    TextView attackPower = (TextView) panel2.getChildById(7423);
                    if (attackPower != null) attackPower.setText(ListUtil.formatFixed(localBag.wisdom, 1));
                    TextView vitality = (TextView) panel2.getChildById(7448);
                    if (vitality != null) vitality.setText(ListUtil.formatFixed(localBag.vitality, 1));
                    TextView charisma = (TextView) panel2.getChildById(7424);
                    if (charisma != null) charisma.setText(ListUtil.formatFixed(localBag.charisma, 1));
                    TextView luck = (TextView) panel2.getChildById(7425);
                    if (luck != null) luck.setText(ListUtil.formatFixed(localBag.luck, 1));
                    TextView morale = (TextView) panel2.getChildById(7426);
                    if (morale != null) morale.setText(ListUtil.formatFixed(localBag.morale, 1));
                    TextView fame = (TextView) panel2.getChildById(7427);
                    if (fame != null) fame.setText(ListUtil.formatFixed(localBag.fame, 1));
                    CounterWidget rewardLevel = (CounterWidget) panel2.getChildById(7428);
                    if (rewardLevel != null) rewardLevel.setData(localBag.rewardLevel);
                    Tile redeemButton = (TextView) panel2.getChildById(7429);
                    if (redeemButton != null)
                        redeemButton.setEnabled(localBag.canAfford((GameObject) GameState.player));
                    TextView ownerHighlight = (TextView) panel2.getChildById(7431);
                    if (ownerHighlight != null) {
                        // The label changes only when the current player owns the bag. Otherwise
                        // it keeps whatever text it had.
                        boolean isOwned = localBag.ownerId == GameState.player.getId();
                        if (isOwned) {
                            ownerHighlight.setText("捐赠物资");
                            ownerHighlight.setId(7447);
                        }
                    }
                    break;
                }
                case 7404:
                    fillChanceRows(panel, bag);
                    break;
                case 7405:
                    fillFilterList(panel, bag, updateType);
                    break;
                case 7406:
                    fillMissionPoints(panel, bag);
                    break;
                case 7407:
                    fillStatusRows(panel, bag, updateType);
                    break;
                default:
                    break;
            }
            // Moves the tab selection to the child whose id equals the mode, keeping the tab strip
            // in step with the shown page.
            if (tabs != null) tabs.select(tabs.findChild(tabMode));
        } catch (Exception ignored) {
        }
    }

    private static void fillMissionPoints(ScreenPanel panel, Bag bag) {
        if (panel == null || bag == null) return;
        Player player = GameState.player;
        TextView target = (TextView) panel.getChildById(10503);
        if (target != null) target.setEnabled(bag.isReadyFor(player));
        ListView tabs = panel.getListView(10504);
        if (tabs == null) return;
        tabs.beginUpdate();
        Cache template = (Cache) panel.getChildById(10505);
        if (template == null) return;
        for (int i = 0; i < bag.pairs.size(); i++) {
            int[] row = (int[]) bag.pairs.elementAt(i);
            if (row == null) continue;
            Cache clone = (Cache) template.copy();
            clone.setData(row);
            TextView chance = (TextView) clone.findChild(10507);
            if (chance != null)
                chance.setText(ConstantTables.buildingCountryName(row[0]) + "(" + row[1] + ")");
            Tile status = (TextView) clone.findChild(10508);
            if (status != null) status.setEnabled(bag.isAvailableFor(player));
            tabs.addChild(clone);
        }
        tabs.relayout();
        // The first row is selected only when the list has no owner. An owned list keeps its own
        // selection.
        if (tabs.selectedItem == null) tabs.select(0);
        TextView text = (TextView) panel.getChildById(10506);
        if (text != null)
            text.setText(Localizer.format("Точки Миссия:%U", new StringBuffer().append(bag.missionX).append("/").append(bag.missionY).toString()));
    }

    private static void fillChanceRows(ScreenPanel panel, Bag bag) {
        int capacity = bag.getCount();
        // Shows used over total. For example, 4 counted and 6 free slots give "4/10".
        int maxCapacity = bag.maxSlots + capacity;
        Player player = GameState.player;
        ListView listView = (ListView) panel.getChildById(7504);
        Cache template = (Cache) panel.getChildById(7505);
        if (listView != null && template != null) {
            // keep the scroll position across the rebuild
            int scrollOffset = 0;
            if (listView.getScrollBar() != null) {
                scrollOffset = listView.getScrollBar().getOffset();
            }
            // The offset is read before clear, because clearing the list resets the scroller. It
            // is restored after endUpdate.
            listView.removeAll();
            for (int i = 0; i < bag.getRowCount(); i++) {
                int rowData0 = bag.getRowValue(i, 0);
                int rowData1 = bag.getRowValue(i, 1);
                boolean hasValue = Bag.isCheck(rowData0, rowData1);
                Cache row = (Cache) template.copy();
                TextView chanceId = (TextView) row.findChild(7506);
                if (chanceId != null) chanceId.setText(Bag.getValue(rowData0, rowData1));

                Tile enabledTile = (TextView) row.findChild(7507);
                // The row is enabled only when Bag.isCheck holds for its two values and the player
                // passes isAllowed.
                if (enabledTile != null) enabledTile.setEnabled(hasValue && bag.isAllowed(player));

                TextView actionText = (TextView) row.findChild(7508);
                if (actionText != null) {
                    // A row whose second value is 0 or below gets string 142; any positive value
                    // gets string 140.
                    if (rowData1 <= 0) actionText.setText(StringTable.getString(142));
                    else actionText.setText(StringTable.getString(140));
                    actionText.setEnabled(bag.canManage(player));
                }
                listView.addChild(row);
            }
            listView.relayout();
            if (listView.selectedItem == null) listView.select(0);
            // The scroll position is restored with a negative offset, so a position of 120 scrolls
            // by -120.
            listView.scrollBy(0, -scrollOffset);
        }
        TextView count = (TextView) panel.getChildById(7502);
        if (count != null) count.setText(bag.magic + "");
        TextView limit = (TextView) panel.getChildById(7503);
        if (limit != null) limit.setText(capacity + "/" + maxCapacity);
    }

    /**
     * Row order is fixed: first header, primary items, second header, secondary items. If any of
     * the three templates is missing, nothing is rebuilt.
     */
    public static void fillItemLists(ScreenPanel panel, Bag bag) {
        if (bag == null) return;
        try {
            ListView listView = panel.getListView(7602);
            if (listView == null) return;
            Cache headerTemplate = (Cache) panel.getChildById(7603);
            if (headerTemplate == null) return;
            Cache secondHeaderTemplate = (Cache) panel.getChildById(7604);
            if (secondHeaderTemplate == null) return;
            Cache itemTemplate = (Cache) panel.getChildById(7605);
            if (itemTemplate == null) return;
            int scrollOffset = 0;
            if (listView.getScrollBar() != null) {
                scrollOffset = listView.getScrollBar().getOffset();
            }
            listView.beginUpdate();
            listView.removeAll();
            listView.addChild(headerTemplate);
            fillItemGroup(panel, listView, itemTemplate, bag.primaryItems, bag);
            listView.addChild(secondHeaderTemplate);
            fillItemGroup(panel, listView, itemTemplate, bag.secondaryItems, bag);
            listView.relayout();
            if (listView.selectedItem == null) listView.select(0);
            // The scroll position read before beginUpdate is restored after the rebuild.
            listView.scrollBy(0, -scrollOffset);
        } catch (Exception ignored) {
        }
    }

    /**
     * Adds one row per drop to the list. Null drops and drops without a quest are skipped.
     */
    private static void fillItemGroup(ScreenPanel panel, ListView listView, Cache template, Vector items, Bag bag) {
        Player player = GameState.player;
        ScreenPanel parent = panel;
        short itemTypeIndex = panel.kind;
        Object itemToUse = null;
        for (int i = 0; items != null && i < items.size(); i++) {
            Drop entry = (Drop) items.elementAt(i);
            if (entry == null) continue;
            Quest3 template_ = entry.getQuest();
            if (template_ == null) continue;
            // in kind 2 with a locked bag, entries already marked for the player are skipped
            if (!(itemTypeIndex == 2 && bag.locked && Quest3.isMarked(player, template_.getId())
            )) {
                Cache item = (Cache) template.copy();
                item.setData(entry);
                TextView name = (TextView) item.findChild(7606);
                if (name != null)
                    name.setText(template_.title + "(" + entry.amount + ")");
                // Quest-status styling applies only when the panel state is 76.
                if (panel.state == 76) {
                    int status = template_.getStatus(player);
                    name.setStyle(status, 1024);
                }
                TextView description = (TextView) item.findChild(7607);
                if (description != null) description.setText(entry.getDescription());
                TextView actionLabel = (TextView) item.findChild(7608);
                if (actionLabel != null) {
                    actionLabel.setData(entry);
                    // The action label uses separate text for kind 2 with a locked bag, matching
                    // the skip rule above.
                    if (itemTypeIndex == 2 && bag.locked)
                        actionLabel.setText("操作");
                    else actionLabel.setText("Вид");
                }
                listView.addChild(item);
            }
        }
    }

    public static void fillFilterList(ScreenPanel panel, Bag bag, boolean firstTime) {
        if (bag == null) return;
        // Bag kind 3 switches the filter and display rows and picks template 7704 instead of 7703.
        boolean readyGroup = bag.kind == 3;
        Cache template = null;
        if (firstTime) {
            Cache filter;
            if ((filter = (Cache) panel.getChildById(7716)) != null)
                filter.setEnabled(!readyGroup);
            Cache display;
            if ((display = (Cache) panel.getChildById(7717)) != null)
                display.setEnabled(readyGroup);
            if (readyGroup) template = (Cache) panel.getChildById(7704);
            else template = (Cache) panel.getChildById(7703);
        }
        ListView rolesList = (ListView) panel.getChildById(7702);
        if (rolesList == null) return;
        // The template is looked up only when firstTime is true. On every other call null is
        // passed here.
        rolesList.setRowTemplate(template);
        PageNavigator cb = panel.getNavigator();
        if (cb == null) return;
        // The navigator's page size follows the number of rows the list holds.
        cb.setPageSize(rolesList.size());
        cb.setFlag(false, 4);
        Vector roles = bag.roles;
        if (roles == null) return;
        // This loop runs over the rows of the list, not over the roles vector, so the page size
        // set above limits how many roles appear. Rows the list does not have are skipped.
        for (int i = 0; i < rolesList.size(); i++) {
            GameObject current = null;
            // A slot gets a unit only when ListUtil.isOutOfRange(i, roles) is false. A unit with
            // flag 64 set is shown as an empty slot, and its row data becomes null.
            if (!ListUtil.isOutOfRange(i, roles)) {
                current = (GameObject) roles.elementAt(i);
                if (current.hasStateBit(64)) current = null;
            }
            Cache item;
            if ((item = (Cache) rolesList.getChildAt(i)) == null) continue;
            item.setData(current);
            GameObject role = current;
            Cache rowCache = item;
            fillPanel(item, role, -1);
        }
        if (rolesList.selectedItem == null) rolesList.select(0);
        TextView countText = (TextView) panel.getChildById(7713);
        if (countText != null)
            countText.setText(Localizer.format("%U люди", cb.getTotalCount() + ""));
        TextView title = (TextView) panel.getChildById(7715);
        if (title != null) {
            String text = "筛选";
            // A filter index of 0 or below keeps the default label. A positive index picks a label
            // from ConstantTables.labelsPrimary.
            if (bag.filterIndex > 0)
                text = ConstantTables.labelsPrimary[bag.filterIndex];
            title.setText(text);
        }
        ListView categories = panel.getListView(7724);
        // The category tab is selected by position, using bag.kind as the index.
        if (categories != null) categories.select(bag.kind);
        Tile displayTile;
        // Tab 7721 is disabled only when the player cannot edit the bag. It is never re-enabled
        // here.
        if (!bag.canEdit((GameObject) GameState.player) && categories != null && (displayTile = categories.findChild(7721)) != null)
            displayTile.setEnabled(false);
    }

    /**
     * The action list is rebuilt only when rebuildList is set. The stat fields below are refreshed
     * on every call.
     */
    private static void fillStatusRows(ScreenPanel panel, Bag bag, boolean rebuildList) {
        if (rebuildList) {
            ListView actionList = (ListView) panel.getChildById(7907);
            Cache actionTemplate = (Cache) panel.getChildById(7908);
            if (actionList != null && actionTemplate != null) {
                actionList.removeAll();
                // Unlike the other lists, this one is scrolled back to the top instead of keeping
                // its position.
                if (actionList.getScrollBar() != null) actionList.getScrollBar().setPosition(0);
                byte[] actions = Bag.loadBytes();
                for (int i = 0; i < actions.length; i++) {
                    byte action = actions[i];
                    Cache actionRow = (Cache) actionTemplate.copy();
                    TextView actionName = (TextView) actionRow.findChild(7909);
                    if (actionName != null) actionName.setText(ConstantTables.countryBookNameAt(action));
                    Object[] cooldowns = null;
                    boolean cooling = false;
                    // Cooldown entries are matched to actions by position. An action with no entry
                    // counts as not cooling, and its timer label is disabled.
                    if (bag.cooldowns != null && i >= 0 && i < bag.cooldowns.length) {
                        cooldowns = bag.cooldowns[i];
                        // Each cooldown entry holds a Boolean cooling flag at index 0 and an
                        // Integer duration at index 1.
                        cooling = ((Boolean) cooldowns[0]).booleanValue();
                    }
                    TextView actionText = (TextView) actionRow.findChild(7910);
                    if (actionText != null)
                        actionText.setText(cooling ? "冷却中" : "执行");
                    TextView timerText = (TextView) actionRow.findChild(7911);
                    if (timerText != null) {
                        timerText.setEnabled(cooldowns != null);
                        if (cooldowns != null) {
                            int cooldown = ((Integer) cooldowns[1]).intValue();
                            String format = Localizer.formatMinutes(cooldown, true);
                            timerText.setText(cooling ? Localizer.format("剩余%U", format) : Localizer.format("%U Охлаждение", format));
                        }
                    }
                    // The row stores its cooling flag so that later handlers can read it from the
                    // row data.
                    actionRow.setData(new Boolean(cooling));
                    actionList.addChild(actionRow);
                }
                actionList.relayout();
                if (actionList.selectedItem == null) actionList.select(0);
            }
        }
        TextView critRate = (TextView) panel.getChildById(7912);
        if (critRate != null) critRate.setText(bag.critRate + "%");
        TextView exp = (TextView) panel.getChildById(7435);
        if (exp != null) exp.setText(bag.exp + "");
        TextView strength = (TextView) panel.getChildById(7913);
        if (strength != null) strength.setText(bag.strength + "");
        TextView agility = (TextView) panel.getChildById(7914);
        if (agility != null) agility.setText(bag.agility + "");
        TextView wave = (TextView) panel.getChildById(7903);
        if (wave != null) {
            // The value is shown only when the label has a link. Otherwise the label is blank, or
            // shows "X" in debug mode.
            if (wave.getData() != null) wave.setText(bag.waveCount);
            else wave.setText(GameState.debugMode ? "X" : "");
        }
        TextView waveMax = (TextView) panel.getChildById(8012);
        if (waveMax != null) {
            if (waveMax.getData() != null) waveMax.setText(bag.waveMax);
            else waveMax.setText(GameState.debugMode ? "X" : "");
        }
        TextView cooldownDays = (TextView) panel.getChildById(7902);
        if (cooldownDays != null)
            cooldownDays.setText(bag.cooldownLeft <= 0 ? "可执行" : Localizer.format("%U-день охлаждение", bag.cooldownLeft + ""));
    }

    public static void refreshChallengePanel(ScreenPanel target, Bag bag,
                                             boolean refresh)
    {
        if (target == null)
        {
            return;
        }
        try
        {
            PageNavigator nav;
            // Without navigator data the panel is left untouched.
            if ((nav = target.getNavigator()) ==
                null)
            {
                return;
            }
            CityInfo city = nav.getSelector();
            ScreenPanel panelCopy = target;
            Cache layout = target.layout;
            // On refresh all three mode views are hidden first. The switch below then adds back
            // only the one that matches the current mode, so just one of them stays visible.
            if (refresh)
            {
                layout.setChildVisible(target.getChildById(19),
                                  false);
                layout.setChildVisible(target.getChildById(7445),
                                  false);
                layout.setChildVisible(target.getChildById(8001),
                                  false);
            }
            ListView list = target.getListView(
                    7442);
            // This falls back to mode 7443 when the background list or its adapter is absent.
            int mode = 7443;
            if ((list != null) &&
                (list.selectedItem != null))
            {
                mode = list.selectedItem.getId();
            }
            if (refresh)
            {
                switch (mode)
                {
                    case 7443:
                        layout.addChild(target.getChildById(7445));
                        break;
                    case 7444:
                        Tile btn;
                        if ((btn = target.getChildById(8001)) == null)
                        {
                            // Scene 80 is loaded into the panel only the first time, when view
                            // 8001 does not exist yet. Later refreshes reuse the copied child.
                            target.copyChildren(loadScene(80));
                        }
                        layout.addChild(target.getChildById(8001));
                        break;
                    case 7449:
                        if ((btn = target.getChildById(19)) == null)
                        {
                            // Scene 63 is loaded the same way, on demand. The button is looked up
                            // again because the copy has just created it.
                            target.copyChildren(loadScene(63));
                            btn = target.getChildById(19);
                        }
                        // The button for mode 7449 is shown only when the navigator has a selected
                        // city.
                        if (city != null)
                        {
                            layout.addChild(btn);
                        }
                        break;
                }

                layout.relayout();
            }
            switch (mode)
            {
                case 7443:
                    Bag bagItem = bag;
                    ScreenPanel panelCopy2 = target;
                    if (bagItem != null)
                    {
                        Tile btn;
                        if ((btn = panelCopy2.getChildById(7438)) !=
                            null)
                        {
                            Cache row;
                            // Button 7438 is moved into row 7445 only if the row does not already
                            // hold it, so repeated refreshes never add it twice.
                            if (((row = (Cache)panelCopy2
                                        .getChildById(7445)) != null) &&
                                (row.findChild(7438) == null))
                            {
                                row.addChild(btn);
                                row.relayout();
                            }
                            // The ready state switches the buttons: 7438 is enabled only when
                            // ready, while 7436 and 7437 are enabled only when not ready.
                            btn.setEnabled(bagItem.isReady());
                        }
                        Tile btn2;
                        if ((btn2 = panelCopy2.getChildById(7436)) !=
                            null)
                        {
                            btn2.setEnabled(!bagItem.isReady());
                        }
                        Tile btn3;
                        if ((btn3 = panelCopy2.getChildById(7437)) !=
                            null)
                        {
                            btn3.setEnabled(!bagItem.isReady());
                        }
                        if (bagItem.isReady())
                        {
                            TextView text1;
                            if (((text1 = (TextView)panelCopy2.getChildById(7446)) != null) &&
                                (bagItem.title != null))
                            {
                                text1.setText(bagItem.title);
                            }
                            // This break leaves the whole switch. A ready bag therefore updates
                            // only its title, and the fields below keep their old text.
                            break;
                        }
                        Tile btn4;
                        if ((btn4 = panelCopy2.getChildById(7432)) !=
                            null)
                        {
                            btn4.setEnabled(bagItem.getKind() == 2);
                        }
                        TextView text2;
                        if ((text2 = (TextView)panelCopy2.getChildById(7408)) != null)
                        {
                            // The rank is stored from zero and shown from one, so rank 0 is
                            // displayed as 1.
                            text2.setText(
                                    bagItem.title + "(" +
                                    Localizer.format(StringTable.getString(
                                    177),
                                                     (bagItem.rank + 1) + "") +
                                    ")");
                        }
                        Player player1 = GameState.player;
                        // Owner name and power fall back to the local player when the bag has no
                        // owner.
                        if (bagItem.owner != null)
                        {
                            player1 = bagItem.owner;
                        }
                        TextView text3;
                        if ((text3 = (TextView)panelCopy2.getChildById(7434)) != null)
                        {
                            text3.setText(player1
                                                  .getName());
                        }
                        TextView text4;
                        if ((text4 = (TextView)panelCopy2.getChildById(7433)) !=
                            null)
                        {
                            text4.setText(
                                    "" + player1.power);
                        }
                        TextView text5;
                        if ((text5 = (TextView)panelCopy2.getChildById(7435)) != null)
                        {
                            text5.setText("" +
                                                  bagItem.slots);
                        }
                        TextView text6;
                        if ((text6 = (TextView)panelCopy2.getChildById(7420)) != null)
                        {
                            text6.setText(bagItem.
                                                  percent +
                                                  "%");
                        }
                        CounterWidget counter1;
                        if ((counter1 = (CounterWidget)panelCopy2.getChildById(7428)) !=
                            null)
                        {
                            counter1.setData(bagItem.hint);
                        }
                    }
                    break;
                case 7444:
                    fillChallengeList(target, bag);
                    break;
                case 7449:
                    updateDetails(target, city, refresh);
                    break;
            }

            // The list's bind flag is set to the position of the active mode, so the selected tab
            // follows the mode used above.
            if (list != null)
            {
                list.select(list.indexOf(mode));
            }
        }
        catch (Exception e)
        {}
    }

    private static void fillChallengeList(ScreenPanel target, Bag bag)
    {
        ScreenPanel copy = target;
        // The kind is read from the panel and decides the text and style of the action column
        // below.
        short kind = target.kind;
        if (bag == null)
        {
            return;
        }
        ListView list = (ListView)target.getChildById(
                8009);
        Cache row = (Cache)target.getChildById(8008);

        if (list == null)
        {
            return;
        }
        list.setRowTemplate(row);
        PageNavigator nav;
        if ((nav = target.getNavigator()) != null)
        {
            // The page size always equals the number of visible rows, and it is set before any
            // check of the members list.
            nav.setPageSize(list.size());
        }
        Vector members;
        // With no members, the template and page size are still applied, but the group name and
        // rows are not updated.
        if ((members = bag.members) == null)
        {
            return;
        }
        TextView text1;
        if ((text1 = (TextView)target.getChildById(8003)) != null)
        {
            text1.setText(ConstantTables
                          .getGroupName((int)bag.id));
        }
        for (int i = 0; i < list.size(); i++)
        {
            Cache item;
            if ((item = (Cache)list.getChildAt(i)) != null)
            {
                Bag member = null;
                // Rows past the end of the member list get no member, so their button, text and
                // checkbox are disabled.
                if (!ListUtil.isOutOfRange(i, members))
                {
                    member = (Bag)members.elementAt(i);
                }
                Tile btn1;
                if ((btn1 = (TextView)item.findChild(8006)) != null)
                {
                    btn1.setEnabled(member != null);
                }
                TextView text2;
                if ((text2 = (TextView)item.findChild(8007)) != null)
                {
                    text2.setEnabled(member != null);
                    if ((kind == 1) ||
                        (kind == 3))
                    {
                        text2.setText("宣战");
                        text2.setId(8010);
                    }
                }
                Tile btn2;
                if ((btn2 = (CheckBoxView)item.findChild(8011)) != null)
                {
                    // The checkbox is disabled first, so it stays disabled for empty rows and
                    // otherwise follows the member's flag.
                    btn2.setEnabled(false);
                    if (member != null)
                    {
                        btn2.setEnabled(member.flag);
                    }
                }
                if (member != null)
                {
                    TextView text3;
                    if ((text3 = (TextView)item.findChild(8004)) != null)
                    {
                        text3.setText(member.title);
                    }
                    TextView text4;
                    if ((text4 = (TextView)item.findChild(8005)) != null)
                    {
                        text4.setText(Localizer.format(
                                StringTable.getString(177),
                                member.getCount(bag.id) + ""));
                    }
                }
            }
        }
        // An initial selection of row 0 is set only when there is no adapter, so an existing
        // selection is kept.
        if (list.selectedItem == null)
        {
            ListView list2 = list;
            list.select(0);
        }
    }

    public static ScreenPanel createStartPanel()
    {
        // The start panel is built from scene 106.
        ScreenPanel panel1 = ScreenPanel.loadScene(
                106);
        try
        {
            ListView list;
            if ((list = (ListView)panel1.getChildById(
                    10601)) == null)
            {
                // If the list view is missing, the panel is neither centered nor pushed, and null
                // is returned.
                return null;
            }
            list.setScrollable(true);
            for (int i = 0;
                         i < list.size();
                         i++)
            {
                CheckBoxView check;
                if ((check = (CheckBoxView)list.getChildAt(i)) != null)
                {
                    // Each row is told its own position so that it can report which option it
                    // stands for.
                    check.setId(i);
                }
            }
            if (list.selectedItem == null)
            {
                ListView list2 = list;
                list.select(0);
            }
        } catch (Exception e) {}
        panel1.center();
        push(panel1);
        return panel1;
    }

    public static void showTypeFourPanel()
    {
        MainCanvas.queueCommand(4, true);
    }

    public static void updateStatsPanel(ScreenPanel target, byte mode,
                                        boolean refresh)
    {
        if (target == null)
        {
            return;
        }
        Player player;
        if ((player = GameState.player) == null)
        {
            return;
        }
        GameObject heroUnit = player.getHeroUnit();
        try
        {
            Object o1 = null;
            Object o2 = null;
            // Mode 2 skips the icon and stat 106 for the player, and later for the hero too.
            if (mode != 2)
            {
                ButtonView button1;
                if ((button1 = (ButtonView)target.getChildById(
                        922)) !=
                    null)
                {
                    button1.setIcon(GameObject.activeCell);
                }
                LabelWidget label1;
                if ((label1 = (LabelWidget)target.getChildById(
                        923)) !=
                    null)
                {
                    label1.setText(
                            String.valueOf(player.getStat(106)));
                }
            }
            LabelWidget label2;
            if ((label2 = (LabelWidget)target.getChildById(966)) !=
                null)
            {
                label2.setText(String.valueOf(
                        player.getStat(118)));
            }
            CheckBoxView check1;
            if ((check1 = (CheckBoxView)target.getChildById(11323)) != null)
            {
                check1.setImage(Effects.iconBase, GameState.pickIcon(false, (byte)0),
                                0, 3);
            }
            int d1;
            int d2;
            // Only mode 0 fills the paired view 957. It also takes stats 2 and 3 as second values,
            // while other modes use stats 91 and 92.
            if (mode == 0)
            {
                NumberWidget number1;
                if ((number1 = (NumberWidget)target.getChildById(957)) != null)
                {
                    number1.setValues(player
                                                 .getStat(1),
                                                 player
                                                 .getStat(0));
                }
                d1 = player.getStat(2);
                d2 = player.getStat(3);
            }
            else
            {
                d1 = player.getStat(91);
                d2 = player.getStat(92);
            }
            NumberWidget number2;
            if ((number2 = (NumberWidget)target.getChildById(924)) != null)
            {
                number2.setValues(player.getStat(29),
                                              d1);
            }
            NumberWidget number3;
            if ((number3 = (NumberWidget)target.getChildById(925)) != null)
            {
                number3.setValues(player.getStat(30),
                                              d2);
            }
            Tile tile1;
            // Without view 931 the hero section is skipped completely.
            if ((tile1 = target.getChildById(931)) == null)
            {
                return;
            }
            // The hero section is disabled when there is no hero unit or when refresh is false.
            // The hero fields then keep their previous values.
            if ((heroUnit == null) || (!refresh))
            {
                tile1.setEnabled(false);
                return;
            }
            // Here refresh is always true, so this enables the hero section.
            tile1.setEnabled(refresh);
            LabelWidget label3;
            if ((mode != 2) &&
                ((label3 = (LabelWidget)target.getChildById(927)) != null))
            {
                label3.setText(String.valueOf(
                        heroUnit.getStat(
                        106)));
            }
            int d3;
            int d4;
            if (mode == 0)
            {
                NumberWidget number4;
                if ((number4 = (NumberWidget)target.getChildById(958)) != null)
                {
                    number4.setValues(heroUnit
                                                 .getStat(
                            1),
                                                 heroUnit
                                                 .getStat(
                            0));
                }
                d3 = heroUnit.getStat(2);
                d4 = heroUnit.getStat(3);
            }
            else
            {
                d3 = heroUnit.getStat(91);
                d4 = heroUnit.getStat(92);
            }
            NumberWidget number5;
            if ((number5 = (NumberWidget)target.getChildById(928)) != null)
            {
                number5.setValues(heroUnit
                                              .getStat(29),
                                              d3);
            }
            NumberWidget number6;
            if ((number6 = (NumberWidget)target.getChildById(929)) != null)
            {
                number6.setValues(heroUnit
                                              .getStat(30),
                                              d4);
            }
        }
        catch (Exception e)
        {}
    }

    public static void showTypeTwoPanel()
    {
        MainCanvas.queueCommand(2, true);
    }

    public static void updateOptionFlags(ScreenPanel target)
    {
        if (target == null)
        {
            return;
        }
        // Any exception ends the update early, so the tiles set before it keep their new state and
        // the rest keep their old one.
        try
        {
            Player player;
            if ((player = GameState.player) == null)
            {
                return;
            }
            boolean busy = player.isOnline();
            Inventory inventory = player.inventory;
            int i = 0;
            Inventory inv2 = inventory;
            boolean hasItems = inventory.appendDamaged(
                    false, null);
            boolean flag1 = player.hasStatus(8192);
            boolean flag2 = player.hasStatus(16384);
            boolean flag3 = player.hasStatus(32768);
            // This tile is enabled when the player is locked or banned, or when a request is still
            // pending.
            boolean flag4 =
                    (player.isLocked()) ||
                    (player.isBanned()) ||
                    (player.pendingRequest != null);
            boolean flag5 = GameState.isConnected();
            // One upgrade check controls three tiles: 11224, 11236 and 11235.
            boolean flag6 = player.canUpgrade();
            boolean flag7 = GameState.isHelperOpen();
            boolean flag8 = GameState.isBattleOpen();
            boolean flag9 = GameState.isTradeOpen();
            boolean flag10 = GameState.isMailOpen();
            boolean flag11 = GameState.isRaidOpen();
            boolean flag12 = GameState.isArenaOpen();
            boolean flag13 = GameState.isMissionOpen();
            boolean flag14 = GameState.isAllianceOpen();
            Object o1 = null;
            Tile tile1;
            if ((tile1 = target.getChildById(11284)) != null)
            {
                tile1.setEnabled(flag4);
            }
            Tile tile2;
            if ((tile2 = target.getChildById(938)) != null)
            {
                tile2.setEnabled(busy);
            }
            Tile tile3;
            if ((tile3 = target.getChildById(937)) != null)
            {
                tile3.setEnabled(hasItems);
            }
            Tile tile4;
            if ((tile4 = target.getChildById(936)) != null)
            {
                tile4.setEnabled(flag1);
            }
            Tile tile5;
            if ((tile5 = target.getChildById(935)) != null)
            {
                tile5.setEnabled(flag2);
            }
            Tile tile6;
            if ((tile6 = target.getChildById(941)) != null)
            {
                tile6.setEnabled(flag5);
            }
            Tile tile7;
            if ((tile7 = target.getChildById(942)) != null)
            {
                tile7.setEnabled(flag3);
            }
            Tile tile8;
            if ((tile8 = target.getChildById(11224)) != null)
            {
                tile8.setEnabled(flag6);
            }
            Tile tile9;
            if ((tile9 = target.getChildById(11236)) != null)
            {
                tile9.setEnabled(flag6);
            }
            Tile tile10;
            if ((tile10 = target.getChildById(11235)) != null)
            {
                tile10.setEnabled(flag6);
            }
            Tile tile11;
            if ((tile11 = target.getChildById(11319)) != null)
            {
                tile11.setEnabled(GameState.extraOptionEnabled);
            }
            Tile tile12;
            if ((tile12 = target.getChildById(11318)) != null)
            {
                tile12.setEnabled(flag7);
            }
            Tile tile13;
            if ((tile13 = target.getChildById(11347)) != null)
            {
                tile13.setEnabled(flag8);
            }
            Tile tile14;
            if ((tile14 = target.getChildById(11344)) != null)
            {
                tile14.setEnabled(flag11);
            }
            Tile tile15;
            if ((tile15 = target.getChildById(11348)) != null)
            {
                tile15.setEnabled(flag9);
            }
            Tile tile16;
            if ((tile16 = target.getChildById(11349)) != null)
            {
                tile16.setEnabled(flag10);
            }
            Tile tile17;
            if ((tile17 = target.getChildById(11321)) != null)
            {
                tile17.setEnabled(flag14);
            }
            CheckBoxView check1;
            if ((check1 = (CheckBoxView)target.getChildById(11323)) != null)
            {
                check1.setImage(Effects.iconBase, GameState.pickIcon(false, (byte)0),
                                0, 3);
            }
            Tile tile18;
            if ((tile18 = target.getChildById(11325)) != null)
            {
                // Tiles 11325, 11358 and 11359 are always disabled here.
                tile18.setEnabled(false);
            }
            Tile tile19;
            if ((tile19 = target.getChildById(51)) != null)
            {
                tile19.setEnabled(MainCanvas.bannerVisible);
            }
            Tile tile20;
            if ((tile20 = target.getChildById(11353)) != null)
            {
                tile20.setEnabled(flag12);
            }
            Tile tile21;
            if ((tile21 = target.getChildById(11355)) != null)
            {
                tile21.setEnabled(flag13);
            }
            Tile tile22;
            if ((tile22 = target.getChildById(11358)) != null)
            {
                tile22.setEnabled(false);
            }
            Tile tile23;
            if ((tile23 = target.getChildById(11359)) != null)
            {
                tile23.setEnabled(false);
            }
            // Tile 943 is enabled only for rank 10 or lower.
            boolean flag15 = player.getRank() <=
                             10;
            Tile tile24;
            if ((tile24 = target.getChildById(943)) != null)
            {
                tile24.setEnabled(flag15);
            }
        }
        catch (Exception e)
        {}
    }

    public static int getHeaderHeight(ScreenPanel target)
    {
        // A missing panel or header view counts as zero height.
        if (target == null)
        {
            return 0;
        }
        Tile tile1;
        if ((tile1 = target.getChildById(921)) != null)
        {
            return tile1.getHeight();
        }
        return 0;
    }

    public static void updateBanner(ScreenPanel target)
    {
        try
        {
            // When the banner is hidden, the button icon is left unchanged.
            if ((target == null) || (!MainCanvas.bannerVisible))
            {
                return;
            }
            Object object = null;
            target.getChildById(
                    51);
            ButtonView button;
            if ((button = (ButtonView)target.getChildById(52)) != null)
            {
                // With no banner set, the image stays null and is passed to the scaler unchanged.
                Image image = null;
                if (MainCanvas.banner != null)
                {
                    image = Localizer.createImage(
                            MainCanvas.banner.image, null);
                }
                button.setImage(Localizer.scaleImage(image,
                                                    button.getWidth(),
                                                    button.getHeight(), true));
            }
        }
        catch (Exception e)
        {}
    }

    public static void openSubPanel(ScreenPanel target, Item2 handler1,
                                    Player player1, ScreenPanel target2,
                                    Item2 handler2, int c1, String s1)
    {
        // When no target panel is given, a new titled panel with style 17 is created under the
        // first panel.
        if (target2 == null)
        {
            target2 = createTitledStyled(null, null, null,
                                         ActionHandler.getInstance(), (byte)17,
                                         target);
        }
        PageNavigator nav;
        (nav = PageNavigator.create(target2)).setPaginator(
                handler2);
        nav.setListener(player1);
        // The count is stored on the navigator, and it also decides how many list entries are
        // offered.
        nav.recordCount = c1;
        Vector vector;
        (vector = new Vector()).addElement(StringTable.getString(4));
        vector.addElement(StringTable.getString(152));
        // The third entry, string 153, is added only when the count is not 2. A count of 2 gives a
        // two-item list.
        if (c1 != 2)
        {
            vector.addElement(StringTable.getString(153));
        }
        ScreenPanel.refreshDialog(target2, s1,
                                 ListUtil.toStringArray(
                                         vector), handler1);
    }

    public static void updateFormationSlots(ScreenPanel target, boolean refresh)
    {
        if (target == null)
        {
            return;
        }
        try
        {
            PageNavigator nav;
            if ((nav = target.getNavigator()) ==
                null)
            {
                return;
            }
            ArenaManager arena;
            if ((arena = nav.getItemSource()) == null)
            {
                return;
            }
            // The two slot positions are taken from views 20504 and 20505 only on refresh. Between
            // refreshes the arena keeps the last recorded coordinates.
            if (refresh)
            {
                Tile tile1;
                if ((tile1 = (TextView)target.getChildById(20504)) !=
                    null)
                {
                    arena.positions[0][0] =
                            tile1.getX();
                    arena.positions[0][1] =
                            tile1.getY();
                }
                Tile tile2;
                if ((tile2 = (TextView)target.getChildById(20505)) !=
                    null)
                {
                    arena.positions[1][0] =
                            tile2.getX();
                    arena.positions[1][1] =
                            tile2.getY();
                }
            }
            ListView list;
            if ((list = target.getListView(
                    20501)) == null)
            {
                return;
            }
            if (list.selectedItem == null)
            {
                ListView list2 = list;
                list.select(0);
            }
            Object o1 = null;
            TextView text1;
            if ((text1 = (TextView)target.getChildById(20518)) != null)
            {
                // The toggle label depends on the record count: 0 shows the first text, and any
                // other value shows the second.
                if (nav.recordCount == 0)
                {
                    text1.setText("切换观战");
                }
                else
                {
                    text1.setText("切换挑战");
                }
            }
            for (int i = 0; i < list.size(); i++)
            {
                Cache row1;
                Cache row2;
                if (((row1 = (Cache)list.getChildAt(i)) != null) &&
                    ((row2 = (Cache)row1.findChild(20507)) != null))
                {
                    // The opponent is bound to the row even when it is null, so empty rows carry
                    // no stale player.
                    Player player1 = arena.getOpponent(
                            i);
                    row1.setData(player1);
                    TextView text2;
                    if ((text2 = (TextView)row1.findChild(20513)) != null)
                    {
                        if (player1 != null)
                        {
                            text2.setEnabled(true);
                            // The status text uses string 215 for state 0 and string 181 for the
                            // active state. Any other state clears it.
                            if (player1.status == 0)
                            {
                                text2.setText(
                                        StringTable
                                        .getString(215));
                            }
                            else if (player1.status ==
                                     ArenaManager.STATE_ACTIVE)
                            {
                                text2.setText(
                                        StringTable
                                        .getString(181));
                            }
                            else
                            {
                                text2.setText("");
                            }
                        }
                        else
                        {
                            text2.setEnabled(false);
                        }
                    }
                    // Rows without an opponent have their detail block disabled, not cleared, so
                    // old text can remain in it.
                    if (player1 == null)
                    {
                        row2.setEnabled(false);
                    }
                    else
                    {
                        row2.setEnabled(true);
                        ButtonView button1;
                        if ((button1 = (ButtonView)row2.findChild(20508)) != null)
                        {
                            Object o2 = null;
                            IconRef icon1;
                            (icon1 = IconRef.load(player1
                                    .getAvatarId())).setSelected(
                                    true);
                            button1.setIcon(icon1);
                        }
                        LabelWidget label1;
                        if ((label1 = (LabelWidget)row2
                             .findChild(20509)) != null)
                        {
                            label1.setText(String.valueOf(
                                    player1.getRank()));
                        }
                        TextView text3;
                        if ((text3 = (TextView)row2.findChild(20510)) != null)
                        {
                            text3.setText(
                                    ConstantTables.getCountryName(
                                            player1.getNation()));
                        }
                        TextView text4;
                        if ((text4 = (TextView)row2.findChild(20511)) != null)
                        {
                            text4.setText(
                                    player1.arenaPoints +
                                    "");
                        }
                        TextView text5;
                        if ((text5 = (TextView)row2.findChild(20512)) != null)
                        {
                            text5.setText(
                                    player1.arenaRating +
                                    "%");
                        }
                        TextView text6;
                        if ((text6 = (TextView)row2.findChild(20514)) != null)
                        {
                            text6.setText(
                                    Localizer
                                    .format(
                                            StringTable.getString(
                                                    177),
                                            player1.getRank() +
                                            ""));
                        }
                    }
                }
            }
        }
        catch (Exception e) {}
    }

    public static void positionTooltip(ScreenPanel target, boolean refresh)
    {
        if (target == null)
        {
            return;
        }
        try
        {
            PageNavigator nav;
            if ((nav = target.getNavigator()) ==
                null)
            {
                return;
            }
            RaidBattle raid;
            if ((raid = nav.getDecorator()) == null)
            {
                return;
            }
            ListView list = target.getListView(
                    20001);
            // Bounds, label positions and monster bindings are recorded only on refresh. Without a
            // refresh, icons are redrawn from the existing bindings.
            if ((refresh) && (list != null))
            {
                if (list.selectedItem == null)
                {
                    ListView list2 = list;
                    list.select(0);
                }
                list.setScrollable(true);
                // The bounds array is rebuilt on each refresh with one entry per list row, as x,
                // y, width, height. A row that is null keeps all four values at zero.
                raid.monsterBounds = new int[list.size()][4];
                for (int i = 0; i < list.size(); i++)
                {
                    Tile tile1;
                    if ((tile1 = list.getChildAt(i)) != null)
                    {
                        (raid.monsterBounds)[i][0] = tile1.getX();
                        (raid.monsterBounds)[i][1] = tile1.getY();
                        (raid.monsterBounds)[i][2] = tile1.getWidth();
                        (raid.monsterBounds)[i][3] = tile1.getHeight();
                    }
                }
                Tile tile1;
                if ((tile1 = (TextView)target.getChildById(20004)) !=
                    null)
                {
                    // Label positions are filled only for views that exist; entries for missing
                    // views keep their previous values.
                    raid.labelPositions[0][0] = tile1.getX();
                    raid.labelPositions[0][1] = tile1.getY();
                }
                Tile tile2;
                if ((tile2 = (TextView)target.getChildById(20005)) !=
                    null)
                {
                    raid.labelPositions[1][0] = tile2.getX();
                    raid.labelPositions[1][1] = tile2.getY();
                }
                Tile tile3;
                if ((tile3 = (TextView)target.getChildById(20006)) !=
                    null)
                {
                    raid.labelPositions[2][0] = tile3.getX();
                    raid.labelPositions[2][1] = tile3.getY();
                }
                for (int i = 0; i < list.size(); i++)
                {
                    Tile tile4;
                    if ((tile4 = (CheckBoxView)list.getChildAt(i)) != null)
                    {
                        MonsterEntry entry1;
                        if ((entry1 = raid.getMonster(i)) !=
                            null)
                        {
                            // The slot is set to the row index before the entry is bound, so each
                            // monster carries its row position. Rows with no monster are disabled
                            // instead of cleared.
                            entry1.slot = ((byte)i);
                            tile4.setData(entry1);
                            tile4.setEnabled(true);
                        }
                        else
                        {
                            tile4.setEnabled(false);
                        }
                    }
                }
            }
            if (list != null)
            {
                // This loop runs on every call, not just on refresh, so icons follow changes in
                // troops and morale without rebinding the rows.
                for (int i = 0; i < list.size(); i++)
                {
                    CheckBoxView check1;
                    if ((check1 = (CheckBoxView)list.getChildAt(i)) != null)
                    {
                        // The frame index comes from the entry bound to the row by the slot loop
                        // above, so rows never bound show frame 4. With troops above zero, morale
                        // 25 gives frame 3, 35 gives 2, 45 gives 1 and 51 or more gives 0; zero or
                        // negative troops give 4 whatever the morale.
                        MonsterEntry entry1 = (MonsterEntry)check1.getData();
                        ImageLoader loader1 = raid.atlas;
                        MonsterEntry entry2 = entry1;
                        byte morale1;
                        // icon frame: empty or no troops, else by morale band
                        check1.setImage(
                                loader1,
                                entry1 == null ? 4 :
                                entry2.troops <= 0 ? 4 : (
                                (morale1 = entry2.morale) <= 30) ? 3 : morale1 <=
                                40 ? 2 : morale1 <= 50 ? 1 : 0,
                                0, 3);
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
    }

   /**
    * Copies the navigator frame's four stat pairs into bar and text widgets 12005 to 12012,
    * skipping any widget the scene lacks. With rebuild set it also records list cell geometry into
    * the frame. Any exception ends the update silently, so earlier widgets may already be changed
    * when a later step fails.
    */
   public static void updateStats(ScreenPanel panel, boolean rebuild) {
      if(panel == null) {
         return;
      } else {
         try {
            PageNavigator navigator;
            if((navigator = panel.getNavigator()) == null) {
               return;
            } else {
               TeamRaid frame;
               if((frame = navigator.getFrame()) == null) {
                  return;
               } else {
                  NumberWidget hpBar;
                  if((hpBar = (NumberWidget)panel.getChildById(12005)) != null) {
                     hpBar.setValues(frame.ironCap, frame.ironUsed);
                  }

                  TextView hpText;
                  if((hpText = (TextView)panel.getChildById(12006)) != null) {
                     hpText.setText(frame.ironCap - frame.ironUsed + "");
                  }

                  NumberWidget mpBar;
                  if((mpBar = (NumberWidget)panel.getChildById(12007)) != null) {
                     mpBar.setValues(frame.stoneCap, frame.stoneUsed);
                  }

                  TextView mpText;
                  if((mpText = (TextView)panel.getChildById(12008)) != null) {
                     mpText.setText(frame.stoneCap - frame.stoneUsed + "");
                  }

                  NumberWidget spBar;
                  if((spBar = (NumberWidget)panel.getChildById(12009)) != null) {
                     spBar.setValues(frame.woodCap, frame.woodUsed);
                  }

                  TextView spText;
                  if((spText = (TextView)panel.getChildById(12010)) != null) {
                     spText.setText(frame.woodCap - frame.woodUsed + "");
                  }

                  NumberWidget expBar;
                  if((expBar = (NumberWidget)panel.getChildById(12011)) != null) {
                     expBar.setValues(frame.goldCap, frame.goldUsed);
                  }

                  TextView expText;
                  if((expText = (TextView)panel.getChildById(12012)) != null) {
                     expText.setText(frame.goldCap - frame.goldUsed + "");
                  }

                  ListView list = panel.getListView(12001);
                  if(rebuild && list != null) {
                     if(list.selectedItem == null) {
                        list.select(0);
                     }

                     list.setFocused(true);
                     // The array is reallocated on every rebuild and indexed by list position, so
                     // rows whose cell is null stay at zero. Each row holds x, y, width, height;
                     // for example, a list of 5 cells gives rowValues of size 5 by 4.
                     frame.rowValues = new int[list.size()][4];

                     for(int i = 0; i < list.size(); ++i) {
                        Tile cell;
                        if((cell = list.getChildAt(i)) != null) {
                           frame.rowValues[i][0] = cell.getX();
                           frame.rowValues[i][1] = cell.getY();
                           frame.rowValues[i][2] = cell.getWidth();
                           frame.rowValues[i][3] = cell.getHeight();
                        }
                     }

                     Tile team;
                     if((team = (TextView)panel.getChildById(12004)) != null) {
                        // Only the first team cell is written, and only its x and y.
                        frame.teamCells[0][0] = team.getX();
                        frame.teamCells[0][1] = team.getY();
                     }
                  }

                  // This pass runs on every call, not just on rebuild. A cell is shown only when
                  // the frame has a monster at the same index.
                  if(list != null) {
                     for(int i = 0; i < list.size(); ++i) {
                        Tile cell;
                        if((cell = (CheckBoxView)list.getChildAt(i)) != null) {
                           MonsterEntry entry;
                           if((entry = frame.getMonster(i)) != null) {
                              cell.setData(entry);
                              cell.setVisible(true);
                           } else {
                              cell.setVisible(false);
                           }
                        }
                     }

                     for(int i = 0; i < list.size(); ++i) {
                        CheckBoxView cell;
                        if((cell = (CheckBoxView)list.getChildAt(i)) != null) {
                           MonsterEntry entry;
                           // An entry with count of zero or less gets icon 4 instead of its own
                           // iconId.
                           if((entry = (MonsterEntry)cell.getData()).count <= 0) {
                              cell.setImage(frame.gauge, 4, 0, 3);
                           } else {
                              cell.setImage(frame.gauge, entry.iconId, 0, 3);
                           }
                        }
                     }
                  }

                  return;
               }
            }
         } catch (Exception e) {
            return;
         }
      }
   }

   /**
    * Returns false when panel, navigator or summary is missing, or on any exception. It returns
    * true otherwise, even when list 13001 is absent.
    */
   public static boolean refreshFormation(ScreenPanel panel, boolean rebuild) {
      if(panel == null) {
         return false;
      } else {
         try {
            PageNavigator navigator;
            if((navigator = panel.getNavigator()) == null) {
               return false;
            } else {
               Summary summary;
               if((summary = navigator.getSummary()) == null) {
                  return false;
               } else {
                  ListView list = panel.getListView(13001);
                  if(rebuild) {
                     if(list != null) {
                        if(list.selectedItem == null) {
                           list.select(0);
                        }

                        list.setFocused(true);
                     }

                     for(int i = 0; list != null && i < list.size(); ++i) {
                        Tile cell;
                        int slot;
                        // Cell indexes are 1-based and map to formation slots 0 to 11. For
                        // example, cell index 1 fills slot 0 and index 12 fills slot 11, while
                        // indexes 0 and 13 are ignored so slotGrid is never indexed out of range.
                        if((cell = list.getChildAt(i)) != null && (slot = cell.getId() - 1) >= 0 && slot < 12) {
                           summary.slotGrid[slot][0] = cell.getX();
                           summary.slotGrid[slot][1] = cell.getY();
                           summary.slotGrid[slot][2] = cell.getWidth();
                           summary.slotGrid[slot][3] = cell.getHeight();
                        }
                     }

                     Tile anchor;
                     if((anchor = (TextView)panel.getChildById(13005)) != null) {
                        // Only the first anchor is shifted, by 2 on both axes; the other two use
                        // the raw position.
                        summary.anchors[0][0] = anchor.getX() + 2;
                        summary.anchors[0][1] = anchor.getY() + 2;
                     }

                     if((anchor = (TextView)panel.getChildById(13006)) != null) {
                        summary.anchors[1][0] = anchor.getX();
                        summary.anchors[1][1] = anchor.getY();
                     }

                     if((anchor = (TextView)panel.getChildById(13007)) != null) {
                        summary.anchors[2][0] = anchor.getX();
                        summary.anchors[2][1] = anchor.getY();
                     }
                  }

                  // Icons are assigned only when the summary has an owner; geometry capture above
                  // does not need one.
                  if(list != null && summary.owner != null) {
                     for(int i = 0; i < list.size(); ++i) {
                        CheckBoxView cell;
                        if((cell = (CheckBoxView)list.getChildAt(i)) != null) {
                           int slot = cell.getId() - 1;
                           ImageLoader icons = summary.icons;
                           int icon;
                           Troop troop;
                           // picks the slot icon from the troop's state and the side it fights on
                           if((troop = summary.getTroop(slot)) == null || troop.isEmpty()) {
                              // An empty or missing troop takes icon 4 before the fixed icons of
                              // slots 0 and 6 are considered.
                              icon = 4;
                           } else if(slot == 0) {
                              icon = 0;
                           } else if(slot == 6) {
                              icon = 11;
                           } else if(!summary.isOpen(slot)) {
                              icon = 5;
                           } else {
                              // Icon 3 results whenever flagged and defending differ. When both
                              // are true or both are false, the icon comes from the slot group:
                              // slots 1, 2, 7, 8 give 1; slots 3 to 5 and 9 to 11 give 2.
                              boolean flagged = summary.isFlagged(2);
                              boolean defending = Summary.isDefending(slot);
                              if(!flagged && defending) {
                                 icon = 3;
                              } else if(!flagged || defending) {
                                 switch(slot) {
                                 case 1:
                                 case 2:
                                 case 7:
                                 case 8:
                                    icon = 1;
                                    break;
                                 case 3:
                                 case 4:
                                 case 5:
                                 case 9:
                                 case 10:
                                 case 11:
                                    icon = 2;
                                    break;
                                 default:
                                    icon = 4;
                                 }
                              } else {
                                 icon = 3;
                              }
                           }

                           cell.setImage(icons, icon, 0, 3);
                        }
                     }
                  }

                  return true;
               }
            }
         } catch (Exception e) {
            return false;
         }
      }
   }

   /**
    * Builds scene 131 for the given troop. The panel is pushed only when tab list 13110 exists;
    * otherwise it is built but not shown. A null summary does nothing.
    */
   public static void createArmyEntry(Summary summary, byte kind, int troopIndex, int tabIndex) {
      if(summary != null) {
         ScreenPanel panel = loadScene(131);
         panel.session = ActionHandler.getInstance();
         panel.center();
         panel.kind = (short)kind;
         PageNavigator navigator = PageNavigator.create(panel);
         // A filter of -1 is the value the reserve tab also sets.
         navigator.filterMode = -1;
         navigator.requestType = troopIndex;
         navigator.setSummary(summary);
         // a refresh (121: an army sent, the player gone to the slot, a filter picked) asks for
         // the page again (flag 4)
         navigator.setFlag(true, 4);
         Cache rows;
         if((rows = panel.getListView(13104)) != null) {
            // Page size follows the number of row cells in 13104, so one page fills the visible
            // rows.
            navigator.setPageSize(rows.size());
         }

         ListView tabs;
         if((tabs = panel.getListView(13110)) != null) {
            Tile tab;
            if((tab = tabs.getChildAt(tabIndex)) != null) {
               tabs.select(tab);
            } else {
               // An out-of-range tabIndex falls back to the first tab.
               tabs.select(0);
            }

            // Runs in tab-changed mode so the header, button and filter are set before the first
            // display.
            refreshArmyList(panel, true);
            push(panel);
         }
      }
   }

   /**
    * Has two modes. With tabChanged it sets the info text, the button and navigator.filter for the
    * selected tab and panel kind, then reloads the page. Without it, it only repaints the visible
    * rows and the filter label.
    */
   public static boolean refreshArmyList(ScreenPanel panel, boolean tabChanged) {
      if(panel == null) {
         return false;
      } else {
         try {
            short kind = panel.kind;
            PageNavigator navigator;
            if((navigator = panel.getNavigator()) == null) {
               return false;
            } else {
               Summary summary;
               if((summary = navigator.getSummary()) == null) {
                  return false;
               } else {
                  ListView tabs;
                  if((tabs = panel.getListView(13110)) == null) {
                     return false;
                  } else {
                     if(tabs.selectedItem == null) {
                        tabs.select(0);
                     }

                     // The selected tab's index is the tab id, 13111 or 13112, which picks the
                     // branch below.
                     int tabId = tabs.selectedItem.getId();
                     if(tabChanged) {
                        TextView info = (TextView)panel.getChildById(13102);
                        TextView button = (TextView)panel.getChildById(13103);
                        if(tabId == 13111) {
                           if(kind == 0) {
                              Troop troop = summary.getTroop(navigator.requestType);
                              if(info != null && troop != null) {
                                 info.setText(Localizer.format("%U \u041f\u0440\u043e\u0447\u043d\u043e\u0441\u0442\u044c:%U", new String[]{troop.name, troop.durability + ""}));
                              }

                              if(button != null) {
                                 button.setVisible(true);
                                 button.setText("\u52a0\u5165\u519b\u961f");
                                 // The button's tile is replaced under a new id. The repaint
                                 // branch finds the filter button by 30058, which it only has
                                 // after the kind 1 setup has run.
                                 panel.attachChild(button, 30050);
                              }

                              // Kind 0 filters by the troop that opened the panel. Kind 1 uses -2,
                              // the same value the "all" entry of the filter menu carries.
                              navigator.filterMode = navigator.requestType;
                           } else if(kind == 1) {
                              if(info != null) {
                                 info.setText("");
                              }

                              if(button != null) {
                                 button.setVisible(true);
                                 button.setText("\u7b5b\u9009");
                                 panel.attachChild(button, 30058);
                              }

                              navigator.filterMode = -2;
                           }
                        } else if(tabId == 13112) {
                           if(info != null) {
                              info.setText("\u9884\u5907\u519b\u52a0\u5165\u51fa\u6218\u519b\u540e\u624d\u53ef\u6218\u6597\uff01");
                           }

                           if(button != null) {
                              button.setVisible(false);
                           }

                           navigator.filterMode = -1;
                        }

                        navigator.updatePage();
                        return true;
                     } else {
                        TextView filterButton;
                        if(kind == 1 && (filterButton = (TextView)panel.getChildById(30058)) != null) {
                           // Any negative filter shows the default label; zero and above show that
                           // troop's name.
                           if(navigator.filterMode < 0) {
                              filterButton.setText("\u7b5b\u9009");
                           } else {
                              filterButton.setText(Summary.troopName(navigator.filterMode, true));
                           }
                        }

                        ListView rows;
                        if((rows = panel.getListView(13104)) == null) {
                           return false;
                        }

                        if(rows.selectedItem == null) {
                           rows.select(0);
                        }

                        for(int i = 0; i < rows.size(); ++i) {
                           Cache row;
                           if((row = (Cache)rows.getChildAt(i)) != null) {
                              // Groups are matched to rows by position. The group is null when the
                              // vector is null or empty, or when there are more rows than groups.
                              ItemGroup group = summary.groups != null && !summary.groups.isEmpty()?(i >= 0 && i < summary.groups.size()?(ItemGroup)summary.groups.elementAt(i):null):null;
                              if(group != null) {
                                 // A hidden group is treated as absent, so the row's info is
                                 // cleared and its title and actions are hidden.
                                 if(ListUtil.hasBit(1, group.counter)) {
                                    group = null;
                                 }
                              }

                              row.setData(group);
                              TextView title;
                              if((title = (TextView)row.findChild(13106)) != null) {
                                 title.setVisible(false);
                                 if(group != null) {
                                    String text = Localizer.format("[\u041b\u044e\u0434\u0438]%U%U", new String[]{group.countPresent() + "", group.firstName()});
                                    if(group.type >= 0) {
                                       text = "\u3010" + Summary.troopName(group.type, true) + "\u3011" + text;
                                    }

                                    String shown = text;
                                    if(group.containsOwn()) {
                                       // 65280 is 0x00FF00, green, which marks groups that contain
                                       // the player's own entries.
                                       shown = ColorText.colorize(shown, 65280);
                                    }

                                    title.setVisible(true);
                                    title.setText(shown);
                                 }
                              }

                              Vector actions = new Vector();
                              // Labels are collected into actions while a throwaway vector
                              // receives the codes; only the first two labels are shown.
                              ItemGroup.addActions(group, actions, new Vector(), tabId, false);
                              TextView firstAction;
                              if((firstAction = (TextView)row.findChild(13107)) != null) {
                                 String label = null;
                                 if(!actions.isEmpty()) {
                                    label = (String)actions.elementAt(0);
                                 }

                                 firstAction.setText(label);
                                 // A row with no action label has that button hidden rather than
                                 // shown empty.
                                 firstAction.setVisible(label != null);
                              }

                              TextView secondAction;
                              if((secondAction = (TextView)row.findChild(13108)) != null) {
                                 String label = null;
                                 if(actions.size() > 1) {
                                    label = (String)actions.elementAt(1);
                                 }

                                 secondAction.setText(label);
                                 secondAction.setVisible(label != null);
                              }
                           }
                        }
                     }

                     return true;
                  }
               }
            }
         } catch (Exception e) {
            return false;
         }
      }
   }

   /**
    * Opens a styled menu for one slot's troop. The menu holds an attack or station entry chosen by
    * whether the slot is enemy, a manage-or-view entry depending on commander rank, and a final
    * entry with action -1. A missing summary or troop does nothing.
    */
   public static void showDefenseInfo(ScreenPanel owner, Summary summary, int slot) {
      if(summary == null) {
         return;
      } else {
         Troop troop;
         if((troop = summary.getTroop(slot)) == null) {
            return;
         } else {
            Vector entries = new Vector();
            Vector actions = new Vector();
            boolean enemy = summary.isEnemy(slot);
            ListUtil.addOption(entries, (new StringBuffer()).append(enemy?"\u8fdb\u653b":"\u9a7b\u5b88").append(Summary.troopName(slot, false)).toString(), actions, 30050);
            ListUtil.addOption(entries, Summary.isCommander(GameState.player)?"\u7ba1\u7406\u519b\u961f":"\u041f\u0440\u043e\u0441\u043c\u043e\u0442\u0440\u0435\u0442\u044c \u0432\u043e\u0439\u0441\u043a\u0430", actions, 30069);
            ListUtil.addOption(entries, StringTable.getString(4), actions, -1);
            StringBuffer text = new StringBuffer();
            text.append(Localizer.format("(%U \u043a\u043b\u0430\u0441\u0441) \u041f\u0440\u043e\u0447\u043d\u043e\u0441\u0442\u044c:%U \u0410\u0440\u043c\u0438\u044f:%U \u0421\u043e\u043b\u0434\u0430\u0442:%U", new String[]{troop.rank + "", troop.durability + "", troop.army + "", troop.soldiers + ""}));
            Summary war = MainCanvas.war;
            String situation;
            if(war == null) {
               situation = "";
            } else {
               StringBuffer bonuses = new StringBuffer();
               if(troop.attackBonus != 0 && troop.attackValue != 0) {
                  // Positive values are colored 0x00FF00 green and negative ones 0xFF0000 red.
                  bonuses.append(new StringBuffer().append(ColorText.colorize(ConstantTables.formatEffect(troop.attackBonus, (short) troop.attackValue), troop.attackValue > 0?65280:16711680)).append("  ").toString());
               }

               if(troop.defBonus != 0 && troop.defValue != 0) {
                  bonuses.append(new StringBuffer().append(ColorText.colorize(ConstantTables.formatEffect(troop.defBonus, (short) troop.defValue), troop.defValue > 0?65280:16711680)).append("  ").toString());
               }

               if(ListUtil.isEmpty(bonuses.toString())) {
                  situation = "";
               } else {
                  // The side is judged by the war summary at the troop's own slot, not by the
                  // summary passed in.
                  String side = war.isEnemy(troop.slot)?"\u654c\u65b9":"\u6211\u65b9";
                  situation = Localizer.format("\u5728%U\u7684%U\u4e0b\uff0c\u4f60\u7684%U", new String[]{side, Summary.troopName(troop.slot, false), bonuses.toString()});
               }
            }

            text.append(situation);
            createTitledStyled(text.toString(), ListUtil.toStringArray(entries), actions, ActionHandler.getInstance(), (byte)19, owner);
         }
      }
   }

   public static void showCommandMenu(ScreenPanel owner, ItemGroup group) {
      if(owner == null || group == null) {
         return;
      } else {
         Vector entries = new Vector();
         Vector actions = new Vector();
         // Falls back to tab 13111 when the owner has no tab list or nothing is selected.
         int tabId = 13111;
         ListView tabs;
         if((tabs = owner.getListView(13110)) != null && tabs.selectedItem != null) {
            tabId = tabs.selectedItem.getId();
         }

         // Here entries come before actions, so labels and codes both reach the menu, unlike the
         // row repaint.
         ItemGroup.addActions(group, entries, actions, tabId, true);
         ListUtil.addOption(entries, StringTable.getString(4), actions, -1);
         createSimple(ListUtil.toStringArray(entries), actions, -1, ActionHandler.getInstance(), (short)27, owner);
      }
   }

   public static void showBattleMenu(ScreenPanel owner) {
      Vector entries = new Vector();
      Vector actions = new Vector();
      ListUtil.addOption(entries, "\u89c6\u5bdf\u6218\u51b5", actions, 30059);
      ListUtil.addOption(entries, "\u6218\u573a\u519b\u961f", actions, 30053);
      ListUtil.addOption(entries, "\u519b\u4e8b\u8c0b\u7565", actions, 30061);
      ListUtil.addOption(entries, "\u6218\u573a\u6392\u884c", actions, 30054);
      ListUtil.addOption(entries, "\u56fd\u5bb6\u4fe1\u606f", actions, 30070);
      ListUtil.addOption(entries, StringTable.getString(4), actions, -1);
      createSimple(ListUtil.toStringArray(entries), actions, -1, ActionHandler.getInstance(), (short)26, owner);
   }

   public static void showFilterMenu(ScreenPanel owner) {
      Vector entries = new Vector();
      Vector actions = new Vector();
      entries.addElement("\u5168\u90e8");
      // Entries and actions stay parallel. "All" maps to -2, each of the 12 troop types maps to
      // its index 0 to 11, and the closing entry maps to null.
      actions.addElement(new Integer(-2));

      for(int i = 0; i < 12; ++i) {
         entries.addElement(Summary.troopName(i, true));
         actions.addElement(new Integer(i));
      }

      entries.addElement(StringTable.getString(4));
      actions.addElement((Object)null);
      createSimple(ListUtil.toStringArray(entries), actions, -1, ActionHandler.getInstance(), (short)28, owner);
   }

   public static void openMilitaryTab(Summary summary) {
      // Until the player has started, only a warning is shown and no scene is loaded.
      if(!GameState.player.isGrouped()) {
         openWarnDialog("\u0412\u0430\u0448\u0430 \u043a\u043e\u043c\u0430\u043d\u0434\u0430 \u0435\u0449\u0435 \u043d\u0435 \u043d\u0430\u0447\u0430\u043b\u0441\u044f, \u0430\u0440\u043c\u0438\u044f \u0442\u043e\u043b\u044c\u043a\u043e \u043e\u0434\u0438\u043d \u0447\u0435\u043b\u043e\u0432\u0435\u043a \u0432\u0430\u043c!");
      } else {
         ScreenPanel panel;
         PageNavigator.create(panel = loadScene(133)).setSummary(summary);
         panel.session = ActionHandler.getInstance();
         panel.center();
         // Exceptions while filling the unit list are swallowed. The panel is still pushed,
         // possibly partly filled.
         try {
            ListView list;
            if((list = panel.getListView(13301)) != null) {
               if(list.selectedItem == null) {
                  list.select(0);
               }

               Vector units = GameState.getUnits(7);

               for(int i = 0; i < list.size(); ++i) {
                  GameObject unit = null;
                  if(!ListUtil.isOutOfRange(i, units)) {
                     unit = (GameObject)units.elementAt(i);
                  }

                  Cache cell;
                  (cell = (Cache)list.getChildAt(i)).setData(unit);
                  fillPanel(cell, unit, 5);
               }
            }
         } catch (Exception e) {
            ;
         }

         push(panel);
      }
   }

   public static void addTroopAssignment(Summary summary, ItemGroup group, ScreenPanel owner) {
      // Nothing happens when the platform is unavailable, even with valid arguments.
      if(!Platform.isReady()) {
         return;
      } else if(summary != null && group != null) {
         ScreenPanel panel = loadScene(132);
         // The parent is set before the panel is pushed so it can return to the owner.
         panel.parent = owner;
         PageNavigator navigator;
         (navigator = PageNavigator.create(panel)).setSummary(summary);
         navigator.setCursor(group);
         panel.session = ActionHandler.getInstance();
         panel.center();
         ListView list;
         if((list = panel.getListView(13201)) != null) {
            list.select(0);
            list.setFocused(true);
         }

         push(panel);
      }
   }

   /**
    * Reads the plan and order lists from the pending reply and shows them in scene 135. A missing
    * or invalid reply shows an error dialog instead.
    */
   public static void loadBattlePlans(Summary summary) {
      if(summary == null) {
         return;
      } else {
         int loaded;
         if(!NetClient.send(NetClient.pollReply())) {
            loaded = 0;
         } else {
            Packet packet;
            if((packet = NetClient.receive()) == null) {
               loaded = 0;
            } else {
               // leading header values are read and skipped
               packet.readShort();
               packet.readInt();
               packet.readInt();
               summary.round = packet.readInt();
               // Counts are narrowed to short, so a count above 32767 turns negative and reads no
               // entries.
               short planCount = packet.readShort();
               // Both vectors are replaced, so plans from an earlier reply never mix with new
               // ones.
               summary.plans = new Vector();

               for(int i = 0; i < planCount; ++i) {
                  summary.plans.addElement(UnitInfo.read(packet));
               }

               short orderCount = packet.readShort();
               summary.orders = new Vector();

               for(int i = 0; i < orderCount; ++i) {
                  summary.orders.addElement(UnitInfo.read(packet));
               }

               loaded = 1;
            }
         }

         if(loaded == 0) {
            openWarnDialog("\u83b7\u53d6\u6218\u573a\u8ba1\u8c0b\u5217\u8868\u51fa\u9519");
         } else {
            ScreenPanel panel;
            PageNavigator.create(panel = loadScene(135)).setSummary(summary);
            panel.session = ActionHandler.getInstance();
            panel.center();
            try {
               PageNavigator navigator;
               Summary current;
               ListView list;
               if((navigator = panel.getNavigator()) != null && (current = navigator.getSummary()) != null && (list = panel.getListView(13501)) != null) {
                  // The list is cleared first so reopening the scene does not duplicate sections.
                  list.removeAll();
                  Cache rowTemplate;
                  TextView headerTemplate;
                  // Both templates must exist. Only copies of them are added to the list.
                  if((rowTemplate = (Cache)panel.getChildById(13502)) != null && (headerTemplate = (TextView)panel.getChildById(13506)) != null) {
                     addPlanSection(current.plans, list, rowTemplate, headerTemplate, Localizer.format("\u6307\u4ee4%U", "1"));
                     addPlanSection(current.orders, list, rowTemplate, headerTemplate, Localizer.format("\u6307\u4ee4%U", "2"));
                     // Initialised after the rows are added so the selection can land on a real
                     // row.
                     if(list.selectedItem == null) {
                        list.select(0);
                     }

                     list.relayout();
                  }
               }
            } catch (Exception e) {
               ;
            }

            push(panel);
         }
      }
   }

   /**
    * Adds a header copy followed by one row copy per plan. A null or empty vector adds nothing,
    * not even the header, and null plans are skipped.
    */
   private static void addPlanSection(Vector plans, ListView list, Cache rowTemplate, TextView headerTemplate, String heading) {
      if(plans != null && plans.size() > 0) {
         TextView header;
         (header = (TextView)headerTemplate.copy()).setText(heading);
         list.addChild(header);

         for(int i = 0; i < plans.size(); ++i) {
            UnitInfo plan;
            if((plan = (UnitInfo)plans.elementAt(i)) != null) {
               Cache row;
               (row = (Cache)rowTemplate.copy()).setData(plan);
               TextView title;
               if((title = (TextView)row.findChild(13503)) != null) {
                  title.setText(plan.getTitle());
               }

               list.addChild(row);
            }
         }
      }
   }

    /** Opens the summary screen for the given summary and fills its details. */
    public static void openRegion(Summary summary) {
        ScreenPanel screen;
        if (summary == null) {
            return;
        }
        // The summary is cleared before the screen reads from it.
        summary.clear();
        screen = loadScene(143);
        // The navigator must hold the summary before refreshDetails runs, since that method
        // returns early when it finds no navigator or summary.
        PageNavigator.create(screen).setSummary(summary);
        screen.session = ActionHandler.getInstance();
        screen.center();
        refreshDetails(screen);
        // The screen is pushed only after it has been filled.
        push(screen);
    }

    /** Fills the detail rows of the selected tab from the navigator's summary. */
    public static void refreshDetails(ScreenPanel screen) {
        PageNavigator nav;
        Summary summary;
        ListView options;
        int selected;
        ListView rows;
        TextView title1;
        TextView title2;
        TextView footer;
        Cache list1;
        Cache row;
        int i;
        CounterWidget line;
        Troop troop;
        TextView slot;
        Object squad;
        String slotText;
        ItemGroup group;

        if (screen == null) {
            return;
        }
        try {
            nav = screen.getNavigator();
            if (nav == null) {
                return;
            }
            summary = nav.getSummary();
            if (summary == null) {
                return;
            }
            options = screen.getListView(14305);
            if (options == null) {
                return;
            }
            // A list with no selection gets index 0 first, so the selectedId call below has a
            // selection to read; any failure there is swallowed by the catch.
            if (options.selectedItem == null) {
                options.select(0);
            }
            selected = options.selectedItem.getId();
            rows = screen.getListView(14304);
            if (rows == null) {
                return;
            }
            // Rows are cleared before rebuilding so that repeated refreshes replace the list
            // instead of appending to it.
            rows.removeAll();
            title1 = (TextView) screen.getChildById(14301);
            title2 = (TextView) screen.getChildById(14302);
            footer = (TextView) screen.getChildById(14303);
            // The selected tab decides both the header texts and which template is copied into the
            // rows.
            if (selected == 14306) {
                if (title1 != null) {
                    title1.setText("\u0420\u0430\u0441\u043f\u043e\u043b\u043e\u0436\u0435\u043d\u0438\u0435");
                }
                if (title2 != null) {
                    title2.setText("\u8010\u4e45");
                }
                if (footer != null) {
                    footer.setText("\u519b\u961f/\u58eb\u5175");
                }
                list1 = (Cache) screen.getChildById(14308);
                if (list1 == null) {
                    return;
                }
                // A null troop entry produces no row, so row positions need not match indexes in
                // summary.troops.
                for (i = 0; i < summary.troops.length; i++) {
                    // Each row is a copy of the template; the template itself is never added to
                    // the list.
                    row = (Cache) list1.copy();
                    troop = summary.troops[i];
                    if (troop != null) {
                        slot = (TextView) row.findChild(14309);
                        if (slot != null) {
                            slot.setText(troop.name);
                        }
                        slot = (TextView) row.findChild(14310);
                        if (slot != null) {
                            slot.setText(troop.getStatus());
                        }
                        slot = (TextView) row.findChild(14311);
                        if (slot != null) {
                            // Shows current over max, for example current 30 and max 50 give
                            // "30/50".
                            slotText = new StringBuffer().append(troop.current).append("/").append(troop.max).toString();
                            slot.setText(slotText);
                        }
                        rows.addChild(row);
                    }
                }
            } else if (selected == 14316) {
                if (title1 != null) {
                    title1.setText("\u56de\u5408\u6218\u51b5");
                }
                if (title2 != null) {
                    title2.setText("");
                }
                if (footer != null) {
                    footer.setText("");
                }
                line = (CounterWidget) screen.getChildById(14317);
                if (line == null) {
                    return;
                }
                if (summary.lines == null) {
                    return;
                }
                // Blank lines are skipped, so the row count can be less than summary.lines.size().
                for (i = 0; i < summary.lines.size(); i++) {
                    slotText = (String) summary.lines.elementAt(i);
                    if (!ListUtil.isEmpty(slotText)) {
                        CounterWidget item;
                        item = (CounterWidget) line.copy();
                        item.setText(slotText);
                        rows.addChild(item);
                    }
                }
            } else if (selected == 14307) {
                if (title1 != null) {
                    title1.setText("\u0420\u0430\u0441\u043f\u043e\u043b\u043e\u0436\u0435\u043d\u0438\u0435");
                }
                if (title2 != null) {
                    title2.setText("\u51fa\u6218\u519b");
                }
                if (footer != null) {
                    footer.setText("");
                }
                list1 = (Cache) screen.getChildById(14312);
                if (list1 == null) {
                    return;
                }
                if (summary.items == null) {
                    return;
                }
                for (i = 0; i < summary.items.size(); i++) {
                    group = (ItemGroup) summary.items.elementAt(i);
                    if (group != null) {
                        row = (Cache) list1.copy();
                        row.setData(group);
                        squad = (TextView) row.findChild(14313);
                        if (squad != null) {
                            slotText = new StringBuffer().append("\u3010").append(Summary.troopName(group.kind, true)).append("\u3011").toString();
                            // The two %U slots take the group count as text and the owner name,
                            // with a fixed fallback text when the owner is null.
                            slotText = new StringBuffer().append(slotText).append(" ").append(Localizer.format("[\u041b\u044e\u0434\u0438]%U%U", new String[] {new StringBuffer().append(group.count).append("").toString(), group.owner != null ? group.owner.getName() : "\u672a\u77e5"})).toString();
                            ((TextView) squad).setText(slotText);
                        }
                        rows.addChild(row);
                    }
                }
            }
            // Selection defaults to the first row only when nothing is selected yet, which keeps
            // the user's choice across refreshes.
            if (rows.selectedItem == null) {
                rows.select(0);
            }
            rows.relayout();
        } catch (Exception ignored) {
            return;
        }
    }

    /** Opens and refreshes the current city management page. */
    public static void openCurrentCity() {
        Bag bag;
        ScreenPanel screen;
        bag = Bag.current();
        if (bag == null) {
            return;
        }
        screen = loadScene(136);
        // The navigator gets the bag as its filter before the first refresh, and the screen is
        // pushed last.
        PageNavigator.create(screen).setFilter(bag);
        screen.session = ActionHandler.getInstance();
        screen.center();
        refreshCityPanel(screen, bag, true);
        push(screen);
    }

    /** Refreshes the active city info/filter/status panel. */
    public static void refreshCityPanel(ScreenPanel screen, Bag bag, boolean rebuild) {
        Cache layout;
        ListView tabs;
        int tab;
        Tile tile;
        if (screen == null) {
            return;
        }
        try {
            layout = screen.layout;
            // All three tab panels are hidden first; only the selected one is added back below.
            layout.setChildVisible(screen.getChildById(13631), false);
            layout.setChildVisible(screen.getChildById(13809), false);
            layout.setChildVisible(screen.getChildById(13906), false);
            // Falls back to the first tab when the tab list has no selection.
            tab = 13623;
            tabs = screen.getListView(13630);
            if (tabs != null && tabs.selectedItem != null) {
                tab = tabs.selectedItem.getId();
            }
            if (tabs != null) {
                // Re-selecting the tab keeps the highlighted tab in step with the tab id used
                // below.
                tabs.select(tabs.findChild(tab));
            }
            switch (tab) {
                case 13623:
                    tile = screen.getChildById(13631);
                    layout.addChild(tile);
                    break;
                case 13624:
                    tile = screen.getChildById(13809);
                    if (tile == null) {
                        // The filter layout is loaded the first time its tab is shown; later
                        // refreshes find 13809 and reuse it.
                        screen.copyChildren(loadScene(138));
                        tile = screen.getChildById(13809);
                    }
                    layout.addChild(tile);
                    break;
                case 13625:
                    tile = screen.getChildById(13906);
                    if (tile == null) {
                        // The status layout is loaded lazily in the same way.
                        screen.copyChildren(loadScene(139));
                        tile = screen.getChildById(13906);
                    }
                    layout.addChild(tile);
                    break;
                default:
                    break;
            }
            // Filling runs after the panel is attached, because the fill methods look up children
            // that the lazy loads add.
            switch (tab) {
                case 13623:
                    fillCityInfo(screen, bag);
                    break;
                case 13624:
                    refreshFilterPanel(screen, bag);
                    break;
                case 13625:
                    refreshStatusList(screen, bag, true);
                    break;
                default:
                    break;
            }
            // Recentering follows the content change, since the attached panel differs per tab.
            screen.center();
        } catch (Exception ignored) {
        }
    }

    /** Builds filter mode buttons and the current filter result grid. */
    public static void refreshFilterPanel(ScreenPanel screen, Bag bag) {
        PageNavigator nav;
        boolean bySelection;
        Cache built;
        Cache title;
        ListView list;
        TextView demands;
        Cache source;
        Cache tpl;
        int slot;
        GameObject unit;
        if (screen == null || bag == null) {
            return;
        }
        try {
            nav = screen.getNavigator();
            if (nav == null) {
                return;
            }
            // Only filterMode 1 counts as the built mode; every other value, including 0, selects
            // the selection mode.
            bySelection = bag.filterMode != 1;
            built = (Cache) screen.getChildById(13802);
            if (built != null) {
                // The two mode buttons are set opposite, so exactly one of them is enabled.
                built.setEnabled(!bySelection);
            }
            title = (Cache) screen.getChildById(13804);
            if (title != null) {
                title.setEnabled(bySelection);
            }
            list = screen.getListView(13813);
            if (list != null) {
                // The index is one below the mode, so mode 1 selects index 0 and mode 2 selects
                // index 1; mode 0 would pass -1.
                list.select(bag.filterMode - 1);
            }
            demands = (TextView) screen.getChildById(13803);
            if (demands != null) {
                // A negative filterValue shows a placeholder text instead of a buffer name.
                demands.setText(bag.filterValue >= 0 ? ConstantTables.bufferName(bag.filterValue) : "\u7b5b\u9009");
            }
            if (bySelection) {
                source = (Cache) screen.getChildById(13808);
            } else {
                source = (Cache) screen.getChildById(13807);
            }
            list = screen.getListView(13801);
            if (list == null) {
                return;
            }
            // The slot templates depend on the mode, and the page size follows the number of slots
            // they give.
            list.setItems(source);
            nav.setPageSize(list.size());
            for (slot = 0; slot < list.size(); slot++) {
                unit = bag.unitAt(slot);
                // units carrying state bit 0x40 are shown as empty slots
                if (unit != null && unit.hasStateBit(0x40)) {
                    unit = null;
                }
                tpl = (Cache) list.getChildAt(slot);
                if (tpl != null) {
                    tpl.setData(unit);
                }
                // fillPanel is called for every slot, including empty ones, so earlier contents
                // get overwritten.
                fillPanel(tpl, unit, -1);
            }
            if (list.selectedItem == null) {
                list.select(0);
            }
        } catch (Exception ignored) {
        }
    }

    /** Builds the army/group status list for the selected city. */
    public static void refreshStatusList(ScreenPanel screen, Bag bag, boolean first) {
        if (screen == null) {
            return;
        }
        try {
            // The city header is filled first; with a null bag it returns, and the troopAt call
            // then throws and ends the refresh through the catch.
            fillCityInfo(screen, bag);
            ListView list = screen.getListView(13901);
            if (list == null) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                Troop troop = bag.troopAt(i);
                Cache p;
                // Slots without a troop or without a row are skipped and keep whatever they showed
                // before.
                if (troop == null || (p = (Cache) list.getChildAt(i)) == null) {
                    continue;
                }
                p.setData(troop);
                TextView label = (TextView) p.findChild(13903);
                if (label != null) {
                    label.setText(troop != null ? troop.describe() : "");
                }
                TextView readyMark = (TextView) p.findChild(13905);
                if (readyMark != null) {
                    // The ready mark is enabled only for a troop that reports ready.
                    readyMark.setEnabled(troop != null && troop.isReady());
                }
                TextView presentMark = (TextView) p.findChild(13904);
                if (presentMark != null) {
                    presentMark.setEnabled(troop != null);
                }
            }
            if (list.selectedItem == null) {
                list.select(0);
            }
        } catch (Exception ignored) {
        }
    }

    /** Fills the city information fields. */
    private static void fillCityInfo(ScreenPanel screen, Bag bag) {
        if (screen == null || bag == null) {
            return;
        }
        // A failure ends the fill, and the fields after that point keep their old text.
        try {
            TextView town = (TextView) screen.getChildById(13601);
            if (town != null) {
                town.setText(bag.name);
            }
            TextView location = (TextView) screen.getChildById(13602);
            if (location != null) {
                location.setText(bag.title);
            }
            TextView standard = (TextView) screen.getChildById(13603);
            if (standard != null) {
                // The level is turned into text and put into string 177, for example level 3 gives
                // "3".
                standard.setText(Localizer.format(StringTable.getString(177), new StringBuffer().append(bag.level).append("").toString()));
            }
            TextView population = (TextView) screen.getChildById(13604);
            if (population != null) {
                population.setText(bag.summary());
            }
            TextView gold = (TextView) screen.getChildById(13605);
            if (gold != null) {
                gold.setText(new StringBuffer().append(bag.score).append("").toString());
            }
            TextView hp = (TextView) screen.getChildById(13606);
            if (hp != null) {
                hp.setText(new StringBuffer().append(bag.health).append("").toString());
            }
            TextView moral = (TextView) screen.getChildById(13607);
            if (moral != null) {
                moral.setText(new StringBuffer().append(bag.attack).append("").toString());
            }
            TextView status = (TextView) screen.getChildById(13608);
            if (status != null) {
                // Shows current and maximum, for example 40 and 100 give "40 / 100".
                status.setText(new StringBuffer().append(bag.defense).append(" / ").append(bag.maxDefense).toString());
            }
            TextView troops = (TextView) screen.getChildById(13609);
            if (troops != null) {
                troops.setText(new StringBuffer().append(bag.speed).append(" / ").append(bag.maxSpeed).toString());
            }
            TextView tiles = (TextView) screen.getChildById(13610);
            if (tiles != null) {
                tiles.setText(new StringBuffer().append(bag.count).append("").toString());
            }
            TextView farm = (TextView) screen.getChildById(13611);
            if (farm != null) {
                // For example percent 75 gives "75%".
                farm.setText(new StringBuffer().append(bag.percent).append("%").toString());
            }
            TextView important = (TextView) screen.getChildById(13612);
            if (important != null) {
                important.setText(bag.importantText());
            }
            TextView poor = (TextView) screen.getChildById(13613);
            if (poor != null) {
                poor.setText(bag.poorText());
            }
            TextView money = (TextView) screen.getChildById(13614);
            if (money != null) {
                money.setText(bag.moneyText());
            }
            TextView food = (TextView) screen.getChildById(13615);
            if (food != null) {
                food.setText(bag.foodText());
            }
            TextView stone = (TextView) screen.getChildById(13617);
            if (stone != null) {
                stone.setText(bag.stoneText());
            }
            TextView wood = (TextView) screen.getChildById(13618);
            if (wood != null) {
                wood.setText(bag.woodText());
            }
            TextView iron = (TextView) screen.getChildById(13619);
            if (iron != null) {
                iron.setText(bag.ironText());
            }
            TextView sulfur = (TextView) screen.getChildById(13620);
            if (sulfur != null) {
                sulfur.setText(bag.sulfurText());
            }
            TextView horse = (TextView) screen.getChildById(13621);
            if (horse != null) {
                horse.setText(bag.horseText());
            }
            TextView ship = (TextView) screen.getChildById(13622);
            if (ship != null) {
                ship.setText(bag.shipText());
            }
            TextView count = (TextView) screen.getChildById(13632);
            if (count != null) {
                count.setText(new StringBuffer().append(bag.total).append("").toString());
            }
        } catch (Exception ignored) {
        }
    }

    /** Shows the army/group action menu for a status-list troop entry. */
    public static void showTroopMenu(ScreenPanel screen, Troop troop) {
        Vector titles;
        Vector codes;
        // No menu is shown on platforms that report no support, or for a troop without info.
        if (!Platform.isReady()) {
            return;
        }
        if (troop == null || troop.info == null) {
            return;
        }
        titles = new Vector();
        codes = new Vector();
        // Titles and codes are added in pairs, so each title's index matches its code's index.
        ListUtil.addOption(titles, StringTable.getString(140), codes, 30103);
        ListUtil.addOption(titles, StringTable.getString(4), codes, -1);
        // The menu title comes from the troop info, and style 21 is passed through unchanged.
        createTitledStyled(troop.info.describe(true), ListUtil.toStringArray(titles), codes, ActionHandler.getInstance(), (byte) 21, screen);
    }

    /** Opens the city-list sort/filter modal. */
    public static void openSortMenu(ScreenPanel screenBase) {
        Vector titles;
        Vector codes;
        titles = new Vector();
        codes = new Vector();
        // The first entry is added directly, with code -1, ahead of the sort options.
        titles.addElement("\u5168\u90e8");
        codes.addElement(new Integer(-1));
        ListUtil.addOption(titles, ConstantTables.ordinalName((byte) 10), codes, 10);
        ListUtil.addOption(titles, ConstantTables.ordinalName((byte) 11), codes, 11);
        ListUtil.addOption(titles, ConstantTables.ordinalName((byte) 5), codes, 5);
        ListUtil.addOption(titles, ConstantTables.ordinalName((byte) 6), codes, 6);
        ListUtil.addOption(titles, ConstantTables.ordinalName((byte) 7), codes, 7);
        ListUtil.addOption(titles, ConstantTables.ordinalName((byte) 9), codes, 9);
        // The last entry also uses code -1, so it shares a code with the first entry.
        ListUtil.addOption(titles, StringTable.getString(4), codes, -1);
        createSimple(ListUtil.toStringArray(titles), codes, -1, ActionHandler.getInstance(), (short) 29, screenBase);
    }

    /** Opens the nation panel for the current leader. */
    public static void openCountryCreation() {
        PageNavigator nav;
        ScreenPanel screen;
        ListView tabs;
        GameObject current;
        Cache panel;
        Tile country;
        Tile prestige;
        Tile alliance;
        ListView allianceList;
        current = GameState.player;
        if (current == null) {
            return;
        }
        screen = loadScene(141);
        nav = PageNavigator.create(screen);
        // The filter bag is built from the leader's order.
        nav.setFilter(new Bag(current.getOrder()));
        screen.session = ActionHandler.getInstance();
        screen.center();
        // Scene 142 is merged into the screen before any child lookups, because the tabs and lists
        // come from it.
        screen.copyChildren(loadScene(142));
        tabs = screen.getListView(14101);
        if (tabs == null) {
            return;
        }
        // If the tab list still has no items after selecting index 0, the screen is never pushed.
        tabs.select(0);
        if (tabs.selectedItem == null) {
            return;
        }
        panel = screen.getListView(14205);
        country = screen.getChildById(14103);
        if (country != null && panel != null) {
            // The country and prestige tabs both take their page size from list 14205.
            nav.putPageState(country.getId(), panel.size(), 0, null);
        }
        prestige = screen.getChildById(14104);
        if (prestige != null && panel != null) {
            nav.putPageState(prestige.getId(), panel.size(), 0, null);
        }
        alliance = screen.getChildById(14105);
        if (alliance != null) {
            allianceList = screen.getListView(14206);
            if (allianceList != null) {
                nav.putPageState(alliance.getId(), allianceList.size(), 0, null);
            }
        }
        // The selected tab is handled before the push, so the screen appears already filled.
        ActionHandler.handleCityCommand(screen, tabs.selectedItem.getId());
        push(screen);
    }

    /** Refreshes the faction/country management dashboard. */
    public static void refreshNationPanel(ScreenPanel screen, Bag bag, boolean first) {
        Cache layout;
        ListView tabs;
        int tab;
        Tile tile;
        int state;
        Tile target;
        Cache tpl;
        ListView rows;
        Bag member;
        Cache row;
        if (screen == null) {
            return;
        }
        try {
            layout = screen.layout;
            // Panels are only hidden and re-attached on the first refresh; later refreshes just
            // refill the attached content.
            if (first) {
                layout.setChildVisible(screen.getChildById(14201), false);
                layout.setChildVisible(screen.getChildById(14207), false);
                layout.setChildVisible(screen.getChildById(14205), false);
                layout.setChildVisible(screen.getChildById(14206), false);
            }
            tab = 14102;
            tabs = screen.getListView(14101);
            if (tabs != null && tabs.selectedItem != null) {
                tab = tabs.selectedItem.getId();
            }
            if (tabs != null) {
                tabs.select(tabs.findChild(tab));
            }
            if (first) {
                switch (tab) {
                    case 14105:
                        tile = screen.getChildById(14206);
                        layout.addChild(tile);
                        break;
                    case 14102:
                        tile = screen.getChildById(14201);
                        layout.addChild(tile);
                        tile = screen.getChildById(14207);
                        layout.addChild(tile);
                        break;
                    case 14104:
                    case 14103:
                        // The country and prestige tabs share panel 14205 and differ only in the
                        // unit set passed below.
                        tile = screen.getChildById(14205);
                        layout.addChild(tile);
                        break;
                    default:
                        break;
                }
            }
            switch (tab) {
                case 14105:
                    updateSlotList(screen, bag);
                    break;
                case 14103:
                    updateTroopSlots(screen, bag.units);
                    break;
                case 14104:
                    updateTroopSlots(screen, bag.units2);
                    break;
                case 14102:
                    if (screen == null) {
                        break;
                    }
                    try {
                        target = (Cache) screen.getChildById(14106);
                        if (target != null) {
                            // Element 14106 is always disabled on this tab.
                            target.setEnabled(false);
                        }
                        // A positive endTime gives state 1; panels 14201 and 14207 are set
                        // opposite, so exactly one of them is enabled.
                        state = bag.endTime > 0L ? 1 : 0;
                        target = (Cache) screen.getChildById(14201);
                        if (target != null) {
                            target.setEnabled(state == 1);
                        }
                        target = (Cache) screen.getChildById(14207);
                        if (target != null) {
                            target.setEnabled(state == 0);
                        }
                        if (state == 1) {
                            TextView widget = (TextView) screen.getChildById(14203);
                            if (widget != null) {
                                widget.setText(bag.label);
                            }
                            tpl = (Cache) screen.getChildById(14215);
                            rows = screen.getListView(14202);
                            if (rows != null && tpl != null) {
                                rows.removeAll();
                                int index = 0;
                                // A null member list leaves the rows cleared and empty.
                                while (bag.members != null && index < bag.members.size()) {
                                    // Indexes that ListUtil.containsIndex reports for the member
                                    // list are skipped.
                                    if (!ListUtil.isOutOfRange(index, bag.members)) {
                                        member = (Bag) bag.members.elementAt(index);
                                        if (member != null) {
                                            row = (Cache) tpl.copy();
                                            row.setData(member);
                                            TextView name = (TextView) row.findChild(14216);
                                            if (name != null) {
                                                name.setText(member.getDisplayName());
                                            }
                                            TextView rank = (TextView) row.findChild(14217);
                                            if (rank != null) {
                                                // The rank is enabled exactly when the lock and join
                                                // marks are disabled.
                                                rank.setEnabled(!member.isLocked());
                                                rank.setText(Bag.describeCode(member.code()));
                                            }
                                            Tile lock = (TextView) row.findChild(14218);
                                            if (lock != null) {
                                                lock.setEnabled(member.isLocked());
                                            }
                                            Tile join = (TextView) row.findChild(14219);
                                            if (join != null) {
                                                join.setEnabled(member.isLocked());
                                            }
                                            rows.addChild(row);
                                        }
                                    }
                                    index++;
                                }
                                // Here finish runs before the default selection is set.
                                rows.relayout();
                                if (rows.selectedItem == null) {
                                    rows.select(0);
                                }
                            }
                        } else {
                            CounterWidget info = (CounterWidget) screen.getChildById(14208);
                            if (info != null) {
                                // The first %U takes two colored amounts, 100 in 0xffff00 and
                                // 1000000 in 0xc45712, and the second takes "5".
                                info.setText(Localizer.format("\u60a8\u7684\u56fd\u5bb6\u5e76\u4e0d\u5c5e\u4e8e\u4efb\u4f55\u52bf\u529b\u3002\u60a8\u53ef\u4ee5\u521b\u5efa\u81ea\u5df1\u7684\u52bf\u529b\uff0c\u6216\u8005\u901a\u8fc7\u201c\u5176\u5b83\u52bf\u529b\u201d\u9009\u62e9\u4e00\u4e2a\u9002\u5408\u81ea\u5df1\u7684\u52bf\u529b\u52a0\u5165\u3002\uff08\u52a0\u5165\u52bf\u529b\u9700\u8981\u56fd\u5bb6\u7b49\u7ea7\u8fbe\u52305\u7ea7\u6216\u4ee5\u4e0a\uff09\n\n\u521b\u5efa\u52bf\u529b\u9700\u56fd\u5bb6\u56fd\u5e93\u652f\u4ed8\uff1a\uff08\u56fd\u5bb6\u7b49\u7ea78\u7ea7\u6216\u4ee5\u4e0a\uff09\n%U\u6307\u4ee4\u4e66%U", new String[] {new StringBuffer().append(ColorText.colorize(new StringBuffer().append("\u9ec4\u91d1").append(100).toString(), 0xffff00)).append("  ").append(ColorText.colorize(new StringBuffer().append("\u94dc\u5e01").append(1000000).toString(), 0xc45712)).append("  ").toString(), new StringBuffer().append(5).append("").toString()}));
                            }
                        }
                    } catch (Exception ignored) {
                        // A failure inside this tab leaves the switch, and the outer code still
                        // recenters on the first refresh.
                        break;
                    }
                    break;
                default:
                    break;
            }
            // Recentering happens only on the first refresh, when the attached panels may have
            // changed.
            if (first) {
                screen.center();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Fills the rows of list 14205 from v, one element per row. Rows past the end of v get null
     * data and all their children hidden. Any exception abandons the rest of the fill without
     * notice.
     */
    private static void updateTroopSlots(ScreenPanel panel, Vector v) {
        if (panel == null) {
            return;
        }

        try {
            Tile tipsPanel;

			if ((tipsPanel = (Cache)panel.getChildById(
            14106)) != null) {
                tipsPanel.setVisible(true);
            }

            ListView listView;

            if ((listView = panel.getListView(
            14205)) == null) {
                return;
            }

            // With nothing selected, the first row becomes selected.
            if (listView.selectedItem == null) {
                listView.select(0);
            }

            Cache panelItem = null;

            for (int i = 0; i < listView.size(); i++) {
                if ((panelItem = (Cache)listView.getChildAt(i)) == null) {
                    continue;
                }

                Bag n = null;

                // Indexing follows the row count of the list, so extra elements in v are never
                // shown.
                if (!ListUtil.isOutOfRange(i, v)) {
                    n = (Bag)v.elementAt(i);
                }

                panelItem.setData(n);

                for (int j = 0; j < panelItem.size(); j++) {
                    panelItem.getChildAt(j).setVisible(n != null);
                }

                if (n != null) {
                    TextView span;

                    if ((span = (TextView)panelItem.findChild(
                    14211)) != null) {
                        span.setText(n.attackText);
                    }

                    if ((span = (TextView)panelItem.findChild(
                    14213)) != null) {
                        span.setText(n.showText);
                    }

                    if ((span = (TextView)panelItem.findChild(
                    14214)) != null) {
                        span.setText(n.extraText);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same pattern for list 14206 fed from bag.members. Here an empty row keeps its children but
     * gets a blank summary, and 14223 and 14224 are hidden. bag must not be null: a null bag ends
     * in the catch before any row is filled.
     */
    private static void updateSlotList(ScreenPanel panel, Bag bag) {
        if (panel == null) {
            return;
        }

        try {
            Tile tipsPanel;

            if ((tipsPanel = (Cache)panel.getChildById(
            14106)) != null) {
                tipsPanel.setVisible(true);
            }

            ListView  listView;

            if ((listView = panel.getListView(
            14206)) == null) {
                return;
            }

            if (listView.selectedItem == null) {
                listView.select(0);
            }

            Cache panelItem = null;

            for (int i = 0; i < listView.size(); i++) {
                if ((panelItem = (Cache)listView.getChildAt(i)) == null) {
                    continue;
                }

                Bag n = null;

                if (!ListUtil.isOutOfRange(i, bag.members)) {
                    n = (Bag)bag.members.elementAt(i);
                }

                panelItem.setData(n);

                TextView span;

                if ((span = (TextView)panelItem.findChild(
                14222)) != null) {
                    span.setText((n != null) ? n.getSummary() : "");
                }

                if ((span = (TextView)panelItem.findChild(
                14223)) != null) {
                    span.setVisible(n != null);
                }

                if ((span = (TextView)panelItem.findChild(
                14224)) != null) {
                    span.setVisible(n != null);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void showDiplomacyMenu(Bag bag, ScreenPanel panel, Bag troop) {
        // troop must not be null. Without a faction id above 0 the menu is skipped and action
        // 14209 runs instead.
        boolean hasTroop = troop.factionId > 0L;
        if (hasTroop==false)
        {
            ActionHandler.handleCityCommand(panel, 14209);
            return;
        }
        String s = "";
        // labels and actions are parallel: the label at index i triggers the action at index i.
        // Add to both through ListUtil.add or together.
        Vector labels = new Vector();
        Vector actions = new Vector();

        if (bag != null) {
            byte rank = bag.getRank();
            s = bag.getTitle();
            ListUtil.addOption(labels, bag.name, actions, 14220);

            // Ranks 2 and 3 get the enemy entry, and only rank 2 also gets action 30110.
            if ((rank == 2) || (rank == 3)) {
                ListUtil.addOption(labels, Localizer.format("%U (\u0432\u0440\u0430\u0433)",
                        bag.enemyName), actions, 14290);
                if (rank == 2)
                {
                     ListUtil.addOption(labels,"申请援军", actions, 30110);
                }
            }

            // Flag 4194304 (bit 22) swaps the kick/transfer pair for the accept/reject pair. The
            // kick/transfer pair also needs permission 1.
            if (!bag.hasFlag(4194304)) {
                if (GameState.hasPermission((byte) 1)) {
                    ListUtil.addOption(labels, "踢出势力", actions, 30107);
                    ListUtil.addOption(labels, "转让盟主", actions, 30108);
                }
            } else {
                ListUtil.addOption(labels, "同意申请", actions, 14218);
                ListUtil.addOption(labels, "拒绝申请", actions, 14219);
            }
        }

        if (GameState.hasPermission((byte) 1)) {
            ListUtil.addOption(labels, "离开势力", actions,
                14204);
        }

        // The entry for string 4 with action -1 is always last, after every optional entry.
        ListUtil.addOption(labels, StringTable.getString(4), actions, -1);

        String[] str = ListUtil.toStringArray(labels);
        createTitledStyled(s, str, actions, ActionHandler.getInstance(),
            (byte) 23, panel);
    }

    public static void showCandidateList(Bag bag) {
        // Null or empty candidate lists show no menu at all.
        if (bag == null) {
            return;
        } else if ((bag.candidates == null) || bag.candidates.isEmpty()) {
            return;
        }

        Vector labels = new Vector();
        Vector actions = new Vector();

        for (int i = 0; i < bag.candidates.size(); i++) {
            Bag b = (Bag)bag.candidates.elementAt(i);

            // Null candidates are skipped, so each label keeps its action equal to that
            // candidate's id.
            if (b != null) {
                ListUtil.addOption(labels, b.getDisplayName(), actions, b.id);
            }
        }

        String[] str = ListUtil.toStringArray(labels);
        // Selection -1 and no parent panel are passed for this menu.
        createSimple(str, actions, -1, ActionHandler.getInstance(),
            (short) 31, null);
    }

    public static void showBattleOptions(Bag bag, ScreenPanel panel) {
        if ((bag == null) || (panel == null)) {
            return;
        }

        PageNavigator nav;

        if ((nav = panel.getNavigator()) == null) {
            return;
        }

        String s = bag.getHeader();
        Vector labels = new Vector();
        Vector actions = new Vector();

        // Menu order: previous (-11), attack, show, reinforcement (-10) only when
        // reinforcementCount > 0, next (-12), then string 4 (-1).
        if (nav.hasPrevious()) {
            labels.addElement(StringTable.getString(178));
            actions.addElement(new Integer(-11));
        }

        ListUtil.addOption(labels, Localizer.format("%U (\u0430\u0442\u0430\u043a\u0430)", bag.attackText),
            actions, bag.attackAction);
        ListUtil.addOption(labels, Localizer.format("%U (\u0428\u043e\u0443)", bag.showText),
            actions, bag.showAction);

        if (bag.reinforcementCount > 0) {
            labels.addElement("申请援军");
            actions.addElement(new Integer(-10));
        }

        if (nav.hasNext()) {
            labels.addElement(StringTable.getString(179));
            actions.addElement(new Integer(-12));
        }

        ListUtil.addOption(labels, StringTable.getString(4), actions,
            -1);

        String[] str = ListUtil.toStringArray(labels);
        createTitledStyled(s, str, actions, ActionHandler.getInstance(),
            (byte) 24, panel);
    }

    public static void showStrategyMenu(ScreenPanel panel, Bag bag) {
        Vector labels = new Vector();
        Vector actions = new Vector();

        ListUtil.addOption(labels, "正式宣战", actions, 30111);
        ListUtil.addOption(labels, "国战演习", actions, 30112);
        ListUtil.addOption(labels, StringTable.getString(4), actions, -1);

        // The navigator and filter belong to the menu just created, not to the caller's panel. The
        // caller's panel is only passed in to createSimple.
        panel = createSimple(ListUtil.toStringArray(labels),
            actions, -1, ActionHandler.getInstance(),
            (short) 33, panel);
        PageNavigator.create(panel).setFilter(bag);
    }

    public static void openPage(byte st) {
        ScreenPanel tp = loadScene(140);
        PageNavigator nav = PageNavigator.create(tp);
        tp.kind = (short)st;
        // A filter Bag with id -1 is installed before any tab state is created.
        nav.setFilter(new Bag(-1));

        Cache panelItem;

        if ((panelItem = tp.getListView(
        14007)) == null) {
            return;
        }

        ListView listView;

        if ((listView = tp.getListView(
        14001)) == null) {
            return;
        }

        // Mode 1 hides tabs 14003 and 14004 and forces tab 14002.
        if (st == 1) {
            Tile obj;

            if ((obj = listView.findChild(
            14003)) != null) {
                obj.setVisible(false);
            }

            if ((obj = listView.findChild(
            14004)) != null) {
                obj.setVisible(false);
            }

            listView.select(listView.findChild(
                    14002));
        }

        // Every tab gets a page state whose page size is the number of rows in list 14007.
        int tag_mode = panelItem.size();

        for (int i = 0; i < listView.size(); i++) {
            nav.putPageState(listView.getChildAt(i).getId(),
                    tag_mode, 0, null);
        }

        tp.session = ActionHandler.getInstance();
        tp.center();
        // The panel is pushed before the tab action runs, so the first tab is loaded into a panel
        // that is already on the stack. An early return above leaves the loaded scene unpushed.
        push(tp);

        if (listView.selectedItem == null) {
            listView.select(0);
        }

        ActionHandler.runBuildQueueAction(tp,
            listView.selectedItem.getId());
    }

    public static void refreshMemberSlots(ScreenPanel panel, Bag bag, boolean refresh) {
        if (panel == null) {
            return;
        }

        try {

            ScreenPanel target = null;
            Cache layout = panel.layout;

            if (refresh) {
                // Both content panels are hidden first, so after the switch below exactly one of
                // them is shown.
                layout.setChildVisible(panel.getChildById(
                        14005), false);
                layout.setChildVisible(panel.getChildById(
                        14006), false);
            }

            // With no tab list, or no tab selected, the first tab 14002 is assumed.
            int lid = 14002;
            ListView listView;

            if (((listView = panel.getListView(
                    14001)) != null) &&
                (listView.selectedItem != null)) {
                lid = listView.selectedItem.getId();
            }

            if (listView != null) {
                // Re-selecting the same tab keeps selected in step with lid for the rest of this
                // method.
                listView.select(listView.findChild(lid));
            }

            if (refresh) {
                // Tabs 14002 and 14003 share panel 14005; tab 14004 uses panel 14006. Any other id
                // leaves both hidden.
                switch (lid) {
                case 14002:
                case 14003:
                    layout.setChildVisible(panel.getChildById(
                            14005), true);

                    break;

                case 14004:
                    layout.setChildVisible(panel.getChildById(
                            14006), true);

                    break;
                }
                layout.relayout();
            }

            Object span3;

            switch (lid) {
            case 14002:
            case 14003: {
                Bag b1 = bag;
                int id = lid;
                target = panel;

                if ((target == null) || (b1 == null)) {
                    break;
                }

                // A failure while filling rows is caught here, so the panel is still centred below
                // when refresh is set.
                try {
                    ListView lv;
                    if ((lv = target.getListView(
                            14007)) == null) {
                        break;
                    }

                    Vector uList = null;
                    // Tab 14002 lists primaryUnits and tab 14003 lists secondaryUnits. Rows past
                    // the end of the list get null data and empty texts.
                    if (id == 14002) {
                        uList = b1.primaryUnits;
                    } else if (id == 14003) {
                        uList = b1.secondaryUnits;
                    }

                    for (int i = 0; i < lv.size(); i++) {
                        if ((span3 = (Cache)lv.getChildAt(i)) == null) {
                            continue;
                        }

                        GameObject unit = null;

                        if (!ListUtil.isOutOfRange(i, uList)) {
                            unit = (GameObject)uList.elementAt(i);
                        }

                        Object con = null;
                        ((Cache)span3).setData(unit);

                        if ((con = ((Cache)span3).findChild(
                                14009)) != null) {
                            ((TextView)con).setText((unit != null)
                                ? unit.getName() : "");
                        }

                        if ((con = ((Cache)span3).findChild(
                                14010)) != null) {
                            ((TextView)con).setText((unit != null)
                                ? unit.detail : "");
                        }
                    }

                    if (lv.selectedItem == null) {
                        lv.select(0);
                    }
                } catch (Exception e) {
                }

                break;
            }

            case 14004: {
                Bag b1 = bag;
                target = panel;

                if ((target == null) || (b1 == null)) {
                    break;
                }

                try {
                    ListView lv;
                    if ((lv = target.getListView(
                            14007)) == null) {
                        break;
                    }

                    Vector troopList = b1.troops;
                    for (int i = 0; i < lv.size(); i++) {
                        if ((span3 = (Cache)lv.getChildAt(i)) == null) {
                            continue;
                        }

                        Bag troop = null;

                        if (!ListUtil.isOutOfRange(i, troopList)) {
                            troop = (Bag)troopList.elementAt(i);
                        }

                        Object con = null;
                        ((Cache)span3).setData(troop);

                        // Shows the troop name, then the level formatted through string 177 inside
                        // "( " and " )".
                        if ((con = ((Cache)span3).findChild(
                                14009)) != null) {
                            ((TextView)con).setText(((troop != null)
                                ? (troop.name + "( " +
                                Localizer.format(StringTable.getString(
                                            177),
                                        troop.getLevel() + "") + " )") :
                                ""));
                        }

                        if ((con = ((Cache)span3).findChild(
                                14010)) != null) {
                            ((TextView)con).setText((troop != null)
                                ? troop.description : "");
                        }
                    }

                    if (lv.selectedItem == null) {
                        lv.select(0);
                    }
                } catch (Exception e) {
                }

                break;
            }
            }

            if (refresh) {
                panel.center();
            }
        } catch (Exception ex) {

        }
    }

    public static void showCountryMenu(ScreenPanel panel, Bag bag) {
        if ((panel == null) || (bag == null)) {
            return;
        }

        PageNavigator nav;

        if ((nav = panel.getNavigator()) == null) {
            return;
        }

        Vector labels = new Vector();
        Vector actions = new Vector();

        // Order: previous (902) only when a previous page exists, view (14090), next (903) only
        // when a next page exists, then string 4 (-1).
        if (nav.hasPrevious()) {
            ListUtil.addOption(labels, StringTable.getString(178),
                actions, 902);
        }

        ListUtil.addOption(labels, "查看国家", actions, 14090);

        if (nav.hasNext()) {
            ListUtil.addOption(labels, StringTable.getString(179),
                actions, 903);
        }

        ListUtil.addOption(labels, StringTable.getString(4), actions,
            -1);

        createSimple(ListUtil.toStringArray(labels),
            actions, -1, ActionHandler.getInstance(),
            (short) 34, panel);
    }

    public static void openRewardPanel(Timer data) {
        ScreenPanel tp = loadScene(116);

        // The fallback opens the quest panel instead; the scene just loaded is never pushed.
        if ((data == null) || (tp.layout == null)) {
            openQuestPanel();

            return;
        }

        PageNavigator nav = PageNavigator.create(tp);
        nav.setTimer(data);
        // The attachment width is two thirds of the screen, e.g. 240 / 3 = 80, shifted left once
        // to 160. It must be attachment 0 for fillRewardEntries to find it.
        tp.layout.addLayer(new AudioUtil((MainCanvas.screenWidth /
                    3) << 1, 2, true));
        // Contents are filled before the panel is centred and pushed, so the first frame already
        // shows them.
        fillRewardEntries(tp, 0, false);
        tp.session = ActionHandler.getInstance();
        tp.center();
        push(tp);
    }

    public static void fillRewardEntries(ScreenPanel panel, int action, boolean useRef) {
        if (panel == null) {
            return;
        }

        try {
            PageNavigator nav;

            if ((nav = panel.getNavigator()) == null) {
                return;
            }

            Player player = null;

            if ((player = GameState.player) == null) {
                return;
            }

            Timer data = nav.getTimer();
            Timer sReward = null;
            // The first element of rewards is taken as the next milestone. When rewards is empty,
            // every text that uses it falls back to the target or to "--".
            if (!data.rewards.isEmpty()) {
                sReward = (Timer)data.rewards.elementAt(0);
            }
            Item2 h = data.mount;
            Item2 header = data.costume;
            ComposeRequest pet = data.pet;
            Object tmp;
            TextView span3;
            if ((span3 = (TextView)panel.getChildById(
            11601)) != null) {
                span3.setText((data != null)
                    ? data.title : "");
            }

            if ((span3 = (TextView)panel.getChildById(
            11609)) != null) {
                span3.setText((data != null)
                    ? data.description : "");
            }

            CounterWidget cCounter;

            if ((cCounter = (CounterWidget)panel.getChildById(
            11614)) != null) {
                cCounter.setText(((data != null)
                    ? data.title : ""));
            }

            if ((cCounter = (CounterWidget)panel.getChildById(
            11615)) != null) {
                cCounter.setText(((data != null)
                    ? data.description : ""));
            }

            if ((span3 = (TextView)panel.getChildById(
            11606)) != null) {
                span3.setText(data.points + "\u00a0\u042e\u0430\u043d\u044c");
            }

            if ((span3 = (TextView)panel.getChildById(
            11607)) != null) {
                // Progress text: with no target and no next reward it reads "points / --"; with a
                // positive target it falls back to that target, e.g. 30 points, target 80 gives
                // "30 / 80". A negative targetPoints leaves the text as it was.
                if (data.targetPoints == 0) {
                    span3.setText((sReward != null)
                        ? ((data.points + " / ") + sReward.requiredPoints)
                        : ((data.points + " /") + " --"));
                } else if (data.targetPoints > 0) {
                    span3.setText((sReward != null)
                        ? ((data.points + " / ") + sReward.requiredPoints)
                        : ((data.points + " / ") + data.targetPoints));
                }
            }

            if ((span3 = (TextView)panel.getChildById(
            11608)) != null) {
                // The claim label needs a positive requirement that has been reached, e.g. 50
                // points against 50 required. A reward needing 0 points never shows it.
                if ((sReward != null) && (data.points >= sReward.requiredPoints) &&
                        (sReward.requiredPoints > 0)) {
                    span3.setText("领奖");
                } else {
                    span3.setText("待领奖");
                }
            }

            Tile con;

            if ((con = (TextView)panel.getChildById(
            11610)) != null) {
                con.setVisible(true);
            }

            if ((span3 = (TextView)panel.getChildById(
            11622)) != null) {
                span3.setText((data != null)
                    ? (data.rank + "") : "");
            }

            if ((span3 = (TextView)panel.getChildById(
            11624)) != null) {
                String ns = " --";

                // A maxPoints of 0 or less prints " --", e.g. "30 / --"; otherwise "30 /120" with
                // no space after the slash.
                if (data.maxPoints > 0) {
                    ns = data.maxPoints + "";
                }

                span3.setText((data != null)
                    ? ((data.points + " /") + ns) : "");
            }

            NumberWidget progressBar;

            if ((progressBar = (NumberWidget)panel.getChildById(
            11623)) != null) {
                int max = 0;
                int value = 0;
                progressBar.setValues(data.maxPoints, data.points);
            }

            ListView listView;

            if ((listView = panel.getListView(
            11602)) == null) {
                return;
            }

            Cache slotPanel;

            // Fixed row order in list 11602: row 0 is the pet, row 1 the mount, row 2 the costume.
            // A null item leaves that row's icon and texts as they were.
            if ((slotPanel = (Cache)listView.getChildAt(1)) != null) {
                ButtonView iv;

                if ((iv = (ButtonView)slotPanel.findChild(
                11604)) != null) {
                    if (h != null) {
                        iv.setIcon(Player.itemIcon(player,h));
                    }
                }

                if ((span3 = (TextView)slotPanel.findChild(
                11613)) != null) {
                    if (h != null) {
                        span3.setText("坐骑");
                    }
                }

                if ((span3 = (TextView)slotPanel.findChild(
                11605)) != null) {
                    if (h != null) {
                        span3.setText(h.name);
                    }
                }
            }

            if ((slotPanel = (Cache)listView.getChildAt(0)) != null) {
                ButtonView iv;

                if ((iv = (ButtonView)slotPanel.findChild(
                11604)) != null) {
                    if ((pet != null) && (pet.getCode() > 0)) {
                        IconRef ir = IconRef.load(pet.getCode(), false);

                        if (ir != null) {
                            iv.setIcon(ir);
                        }
                    }
                }

                if ((span3 = (TextView)slotPanel.findChild(
                11613)) != null) {
                    if (pet != null) {
                        span3.setText("宠物");
                    }
                }

                if ((span3 = (TextView)slotPanel.findChild(
                11605)) != null) {
                    if (pet != null) {
                        span3.setText(pet.getName());
                    }
                }
            }

            if ((slotPanel = (Cache)listView.getChildAt(2)) != null) {
                ButtonView iv;

                if ((iv = (ButtonView)slotPanel.findChild(
                11604)) != null) {
                    if (header != null) {
                        iv.setIcon(Player.itemIcon(player,header));
                    }
                }

                if ((span3 = (TextView)slotPanel.findChild(
                11613)) != null) {
                    if (header != null) {
                        span3.setText("时装");
                    }
                }

                if ((span3 = (TextView)slotPanel.findChild(
                11605)) != null) {
                    if (header != null) {
                        span3.setText(header.name);
                    }
                }
            }

            if ((listView = panel.getListView(
            11616)) != null) {
                Cache slot;

                // Runs over the entries, not the rows. Entries beyond the row count are ignored,
                // and rows beyond the entry count are left untouched.
                for (int i = 0; i < data.entries.size(); i++) {
                    if ((slot = (Cache)listView.getChildAt(i)) == null) {
                        continue;
                    }

                    Timer reward = (Timer)data.entries.elementAt(i);
                    slot.setData(reward);

                    if ((tmp = (CheckBoxView)slot.findChild(
                    11618)) != null) {
                        Item2 item = null;

                        if (reward != null) {
                            item = reward.item;
                        }

                        ((CheckBoxView)tmp).setIcon((item != null)
                            ? (int) item.iconX : -1,
                            (item != null) ? (int) item.iconY
                                                       : -1);
                        ((CheckBoxView)tmp).setItemId((item != null)
                            ? (int) item.itemId : -1);
                        ((CheckBoxView)tmp).setChecked(reward.isClaimed());
                    }

                    if ((con = (CheckBoxView)slot.findChild(
                    11620)) != null) {
                        boolean submit = false;

                        if (reward != null) {
                            submit = reward.isClaimable();
                        }

                        con.setVisible(submit);
                    }

                    if ((con = (CheckBoxView)slot.findChild(
                    11621)) != null) {
                        boolean con_s = false;

                        if (reward != null) {
                            con_s = reward.isClaimed();
                        }

                        con.setVisible(con_s);
                    }

                    if ((span3 = (TextView)slot.findChild(
                    11619)) != null) {
                        span3.setText("");
                    }
                }

                if (listView.selectedItem == null) {
                    listView.select(0);
                }
            }

            // Without useRef only the panel contents are refreshed and no description dialog
            // opens.
            if (!useRef) {
                return;
            }

            AudioUtil sprite;

            // Attachment 0 is the AudioUtil attached in openRewardPanel, and its value 8 is passed
            // to describe. Panels built without it stop here.
            if ((sprite = (AudioUtil)panel.layout.getLayer(0)) == null) {
                return;
            }

            if ((listView = panel.getListView(
            11602)) == null) {
                return;
            }

            Tile slotView;

            // The row at selectedIndex must be a SlotView. The action code picks the item: 11611
            // the mount, 11603 the pet, 11612 the costume. Any other code sends a null text to
            // openWarnDialog.
            if ((slotView = (Tile)listView.getChildAt(listView.selectedIndex)) != null) {
                String s = null;

                if (action == 11611) {
                    s = (h != null)
                        ? h.describeWithWidth(GameState.player,
                            sprite.getTextWidth(8)) : null;
                }

                if (action == 11603) {
                    s = (pet != null) ? pet.getDescription() : null;
                }

                if (action == 11612) {
                    s = (header != null)
                        ? header.describeWithWidth(GameState.player,
                            sprite.getTextWidth(8)) : null;
                }

                openWarnDialog(s);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void openAchievementPanel() {
        ScreenPanel tp = loadScene(115);
        PageNavigator nav = PageNavigator.create(tp);
        nav.setFormatter(new Achievement());

        Cache listView;

        if ((listView = tp.getListView(
        11501)) == null) {
            return;
        }

        // The page size is the number of rows in list 11501. updatePage fills the page before the
        // panel is pushed, and an early return leaves the scene unpushed.
        nav.setPageSize(listView.size());
        nav.updatePage();
        tp.session = ActionHandler.getInstance();
        tp.center();
        push(tp);
    }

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
			PageNavigator toolbar = pnl.getNavigator();
			if (toolbar == null) {
				return;
			}
			Achievement atvtMgr = toolbar.getFormatter();//Achievement by index
			if (atvtMgr == null) {
				return;
			}
			ListView lvSkills = pnl.getListView(11501);
			if (lvSkills == null) {
				return;
			}
			if (lvSkills.selectedItem == null) {
				// Select the first row when nothing is selected, so selection-based views have an
				// item.
				lvSkills.select(0);
			}
			Cache fvSkill = null;
			TextView tv = null;
			for (int i = 0; i < lvSkills.size(); i++) {
				fvSkill = (Cache) lvSkills.getChildAt(i);
				if (fvSkill == null) {
					continue;
				}
				//current atv
				Achievement atv = atvtMgr.getSubItem(i);
				// Rows past the last achievement get null, and every view below blanks or hides
				// itself for null.
				fvSkill.setData(atv);

				//Name
				tv = (TextView) fvSkill.findChild(11503);
				if (tv != null) {
					if (atv != null) {
						int color = 0xffff00;//java color yellow
						//Achievement时对应颜色
						if (!atv.reloadable) {
							// Non-reloadable achievements use this colour instead of yellow.
							color = 0xffd07e;
						}
						// The key is appended right after the name with no separator.
						tv.setText(ColorText.colorize(atv.getDisplayName() + atv.key, color));
						tv.setVisible(true);
					} else {
						tv.setText("");
						tv.setVisible(false);
					}
				}

				//Point
				tv = (TextView) fvSkill.findChild(11504);
				if (tv != null) {
					tv.setText((atv != null ? Localizer.format("成就点:%U", atv.getSortOrder() + "") : ""));
				}

				//大字
				tv = (TextView) fvSkill.findChild(11505);
				if (tv != null) {
					// Hidden first and shown only by one branch; the picture wins over the reward
					// name.
					tv.setVisible(false);
					if (atv != null) {
						if (atv.icon == 109 && atv.hasPicture && atv.picture != null) {
							tv.setText(ColorText.colorize(atv.picture.getName(),
									ConstantTables.levelColor(atv.picture.getWeight())));
							tv.setVisible(true);
						} else if (atv.getReward() != null) {
							tv.setText(ColorText.colorize(atv.getReward().name,
									ConstantTables.levelColor(atv.getReward().rarity)));
							tv.setVisible(true);
						}
					}
				}

				//经验
				tv = (TextView) fvSkill.findChild(11508);
				if (tv != null) {
					tv.setText((atv != null ? Localizer.format("经验:%U", atv.getExperience() + "") : ""));
				}

				//荣誉值图标
				Tile fv = (CheckBoxView) fvSkill.findChild(11509);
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
				tv = (TextView) fvSkill.findChild(11510);
				if (tv != null) {
					tv.setText((atv != null && atv.getHonor() > 0 ? atv.getHonor() + "" : ""));
				}

				//积分图标
				fv = (CheckBoxView) fvSkill.findChild(11511);
				if (fv != null) {
					fv.setVisible(false);
					if (atv != null) {
						if (atv.getPoints() > 0) {
							fv.setVisible(true);
						}
					}
				}

				//积分文字
				tv = (TextView) fvSkill.findChild(11512);
				if (tv != null) {
					tv.setText((atv != null && atv.getPoints() > 0 ? atv.getPoints() + "" : ""));
				}

				//对钩
				fv = (TextView) fvSkill.findChild(11514);
				if (fv != null) {
					// The check mark shows on every row that has an achievement.
					fv.setVisible(atv != null);
				}

				//？
				fv = (TextView) fvSkill.findChild(11513);
				if (fv != null) {
					fv.setVisible(false);
				}

				//奖励图片
				CheckBoxView fvReward = (CheckBoxView) fvSkill.findChild(11507);
				if (fvReward != null) {
					fvReward.setVisible(false);
					if (atv != null) {
						//如果是大字显示,不用图片
						if (atv.icon == 109) {
							if (!atv.hasPicture && atv.getReward() != null && atv.hasReward) {
								fvReward.setIcon(atv.getReward().image, atv.getReward().rarity);
								// Tier is shown only above 1: tier 1 shows 0, tier 3 shows 3.
								fvReward.setCount(atv.getReward().tier > 1 ? atv.getReward().tier : 0);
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
							fvReward.setIcon(atv.getReward().image, atv.getReward().rarity);
							fvReward.setCount(atv.getReward().tier > 1 ? atv.getReward().tier : 0);
							fvReward.setVisible(true);
							if (fv != null) {//问号
								fv.setVisible(true);
							}
						}
					}
				}

				//奖励图标
				ButtonView bv = (ButtonView) fvSkill.findChild(11506);
				if (bv != null) {
					bv.setIcon((IconRef) null);
					bv.setVisible(false);
					if (atv != null) {
						if (atv.icon == 109) {
							if (atv.hasPicture && atv.picture != null) {
								bv.setIcon(IconRef.load(atv.picture.getCode(), false));
								bv.setVisible(true);
							}
						} else if (atv.getReward() != null && atv.hasReward
								&& (atv.getReward().type == 11 || atv.getReward().type == 12)) {
							bv.setIcon(Player.itemIcon(GameState.player, atv.getReward()));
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
			PageNavigator cbData = pnl.getNavigator();
			if (cbData == null) {
				return;
			}
			Battler guardian = cbData.getLayout();
			if (guardian == null) {
				return;
			}
			GameObject player = GameState.player;
			if (player == null) {
				return;
			}

			//当前内容
			TextView tv = null;
			//称号
			tv = (TextView) pnl.getChildById(11701);
			if (tv != null) {
				tv.setText((guardian.profile != null ? guardian.profile.getName() : ""));
			}

			//等级
			tv = (TextView) pnl.getChildById(11702);
			if (tv != null) {
				tv.setText((guardian.profile != null ? ConstantTables.buildingCountryName(guardian.profile.getLevel()) : ""));
			}

			//称号值
			tv = (TextView) pnl.getChildById(11703);
			if (tv != null) {
				tv.setText((guardian.profile != null ? guardian.profile.extraA + "" : ""));
			}

			//称号图片(自己)
			ButtonView bv = (ButtonView) pnl.getChildById(11704);
			if (bv != null) {
				// With refreshIcon false the previous icon stays; only texts and visibility are
				// updated.
				if (refreshIcon) {
					if (player.isGroupMember()) {
						// Group members show the honour cell, others their own player cell.
						bv.setIcon((guardian.profile != null ? IconRef.copy(guardian.profile.createCell(false), true) : null));
					} else {
						bv.setIcon(IconRef.copy(player.getCell(), true));
					}
				}
				// Visibility follows honorValue even when the icon is not refreshed.
				bv.setVisible(guardian.profile != null);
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
				bv.setIcon(IconRef.copy(p.createCell(false), true));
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
				ListView lv = pnl.getListView(11801);
				if (lv != null) {
					if (lv.selectedItem == null) {
						lv.select(0);
					}
					for (int i = 0; i < lv.size(); i++) {
						Cache fvVip = (Cache) lv.getChildAt(i);
						if (fvVip == null) {
							continue;
						}
						// Items are matched to rows by position; a row past the end of vip.items
						// throws, the catch stops the fill and the panel is still pushed.
						ti = (Item2) vip.items.elementAt(i);
						if (ti != null) {
							fvVip.setData(ti);
						}
						//道具图片
						CheckBoxView iv = (CheckBoxView) fvVip.findChild(11803);
						if (iv != null) {
							// -1 is passed for image and rarity when a row has no item.
							iv.setIcon(ti != null ? ti.image : -1, ti != null ? ti.rarity : -1);
						}

						//道具名称
						tv = (TextView) fvVip.findChild(11804);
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
		Cache lv = (Cache) pnl.getChildById(12101);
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
			PageNavigator cb = pnl.getNavigator();
			if (cb == null) {
				return;
			}
			Recipe currItem = cb.getToolbar();
			Vector all = (Vector) cb.data;

			ListView lv = pnl.getListView(12101);
			if (lv == null) {
				return;
			}
			if (lv.selectedItem == null) {
				lv.select(0);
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
							subTitle += (" (" + ColorText.colorize(cnt + "", color) + ")");
						}
					}
					title = Localizer.format("选择合成材料 %U", subTitle);
				}
				tv.setText(title);
			}

			//满足条件按钮
			tv = (TextView) pnl.getChildById(12106);
			if (tv != null) {
				tv.setVisible((currItem != null ? currItem.hasEnoughMaterials() : false));
			}
			Recipe currItem2 = null;
			for (int i = 0; i < lv.size(); i++) {
				Cache lvi = (Cache) lv.getChildAt(i);
				if (lvi == null) {
					continue;
				}
				currItem2 = null;
				// Rows past the end of the data get null, which hides the checkbox and the arrow
				// text.
				if (!ListUtil.isOutOfRange(i, all)) {
					currItem2 = (Recipe) all.elementAt(i);
				}
				lvi.setData(currItem2);
				CheckBoxView cbNeedItem = (CheckBoxView) lvi.findChild(12103);
				if (cbNeedItem != null) {
					cbNeedItem.setChecked((currItem2 != null ? currItem2.ready : false));
					cbNeedItem.setVisible(currItem2 != null);
				}
				//Name与个数
				tv = (TextView) lvi.findChild(12104);
				if (tv != null) {
					String tmpString = "";
					if (currItem2 != null) {
						// String 177 is formatted with the count, followed by the name coloured by
						// level.
						tmpString = Localizer.format(StringTable.getString(177), currItem2.count + "") + "  "
								+ ColorText.colorize(currItem2.name, ConstantTables.levelColor(currItem2.level));
					}
					tv.setText(tmpString);
				}
				tv = (TextView) lvi.findChild(12105);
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
		Cache lv = (Cache) pnl.getChildById(12301);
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
			PageNavigator cb = pnl.getNavigator();
			if (cb == null) {
				return;
			}
			BagState model = cb.getMenu();
			if (model == null) {
				return;
			}
			TextView tv = null;
			ListView lv = pnl.getListView(12301);
			if (lv == null) {
				return;
			}
			if (lv.selectedItem == null) {
				lv.select(0);
			}

			//分级列表中的列
			for (int i = 0; i < lv.size(); i++) {
				Cache lvi = (Cache) lv.getChildAt(i);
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
				lvi.setData(selStar);

				//道具名称
				tv = (TextView) lvi.findChild(12303);
				if (tv != null) {
					String tmp = "";
					if (selStar != null && selStar.item != null) {
						tmp = selStar.item.getName();
					}
					tv.setText(tmp);
				}

				//道具等级
				tv = (TextView) lvi.findChild(12304);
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
				if (lv.selectedItem != null && (selStar = (BagState) lv.selectedItem.getData()) != null && selStar.item != null) {
					bv.setIcon(IconRef.load(selStar.item.getCode(), false));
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
		Cache lv = (Cache) pnl.getChildById(12401);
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
			PageNavigator cb = pnl.getNavigator();
			if (cb == null) {
				return;
			}
			JSlot model = cb.getTabs();
			if (model == null) {
				return;
			}
			TextView tv = null;
			ListView lv = pnl.getListView(12401);
			if (lv == null) {
				return;
			}
			if (lv.selectedItem == null) {
				lv.select(0);
			}

			//分级列表中的列
			for (int i = 0; i < lv.size(); i++) {
				Cache lvi = (Cache) lv.getChildAt(i);
				if (lvi == null) {
					continue;
				}
				//分级列表中的列
				JSlot selStar = model.slotAt(i);
				lvi.setData(selStar);

				//道具名称
				tv = (TextView) lvi.findChild(12403);
				if (tv != null) {
					String tmpString = "";
					if (selStar != null && selStar.item != null) {
						tmpString = selStar.item.name;
					}
					tv.setText(tmpString);
				}

				//道具等级
				tv = (TextView) lvi.findChild(12404);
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
				if (lv.selectedItem != null && (selStar = (JSlot) lv.selectedItem.getData()) != null && selStar.item != null) {
					bv.setIcon(Player.itemIcon(GameState.player, selStar.item));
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
		GameObject player = GameState.player;
		if (player == null) {
			return;
		}
		ScreenPanel pnl = ScreenPanel.loadScene(125);
		PageNavigator cb = PageNavigator.create(pnl);
		cb.data = new Vector();
		//显示
		Cache lv = (Cache) pnl.getChildById(12501);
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

    /**
     * Fills the detail page from the controller's buff. Any exception is swallowed, so a failure
     * part-way leaves later views showing their previous content.
     */
    public static void refreshDetailView( ScreenPanel page ) {
        if ( page == null ) return;
        try {
            // 获取控制器
            PageNavigator controller = page.getNavigator();
            if ( controller == null ) return;

            // 获取数据
            BuffHandler buff = controller.getDialog();
            if ( buff == null ) return;

            // 获取组件
            TextView namePanel = null;
            TextView goodsNumView = null;
            CheckBoxView goodsView = null;
            ButtonView iconPanel = null;
            TextView descView = null;
            TextView appendPanel = null;
            ListView nodeRows = null;
            // 名称
            namePanel = ( TextView ) page.getChildById( 12514 );
            if ( namePanel != null ) {
                String nameString = "";
                if ( buff != null && buff.detail != null ) {
                    nameString = buff.detail.name;
                }
                namePanel.setText( nameString );
            }
            // 品级图标
            goodsView = ( CheckBoxView ) page.getChildById( 12521 );
            if ( goodsView != null ) {
                if ( buff != null && buff.detail != null ) {
                    goodsView.setImage( Images.gradeFrames, GameState.gradeFrame( true, buff.detail.grade ), 0, 3 );
                }

            }
            //图标
            iconPanel = ( ButtonView ) page.getChildById( 12515 );
            if ( iconPanel != null ) {
                IconRef icon = null;
                if ( buff != null && buff.detail != null ) {
                    icon = IconRef.load( buff.detail.iconId );
                    icon.setScaled( true );
                    iconPanel.setIcon( icon );
                }
                iconPanel.setVisible( icon != null );
            }
            // 描述
            descView = ( TextView ) page.getChildById( 12517 );
            if ( descView != null ) {
                String desc = "";
                if ( buff != null && buff.detail != null ) {
                    desc = StringTable.getString( buff.detail.descId );
                }
                descView.setText( desc );
            }
            // 增益文本
            appendPanel = ( TextView ) page.getChildById( 12518 );
            if ( appendPanel != null ) {
                String append = "";
                if ( buff != null && buff.detail != null ) {
                    append = buff.detail.hint;
                }
                appendPanel.setText( append );
            }

            //数量文本
            goodsNumView = ( TextView ) page.getChildById( 12519 );
            if ( goodsNumView != null ) {
                String string = "";
                if ( buff != null && buff.detail != null ) {
                    string = buff.detail.amount + "";
                }
                goodsNumView.setText( string );
            }

            //等级 
            LabelWidget levelPanel = ( LabelWidget ) page.getChildById( 12516 );
            // The label is hidden first and shown only after its text is set, so it stays hidden
            // if the detail is missing.
            if ( levelPanel != null ) {
                levelPanel.setVisible( false );
                if ( buff != null && buff.detail != null ) {
                    levelPanel.setText( String.valueOf( buff.detail.level ) );
                    levelPanel.setVisible( true );
                }
            }

            // 等级框
            LabelWidget dengjiPanel = ( LabelWidget ) page.getChildById( 12520 );
            if ( dengjiPanel != null ) {
                dengjiPanel.setVisible( false );
                if ( buff != null && buff.detail != null ) {
                    dengjiPanel.setText( String.valueOf( buff.detail.grade ) );
                    dengjiPanel.setVisible( true );
                }
            }

            // 数量框
            CheckBoxView quantityView = ( CheckBoxView ) page.getChildById( 12523 );
            if ( quantityView != null ) {
                quantityView.setVisible( buff != null && buff.detail != null );
                if ( buff != null && buff.detail != null ) {
                    quantityView.setCount( buff.detail.amount );
                }
            }

            Tile ff = ( TextView ) page.getChildById( 12524 );
            if ( ff != null ) {
                boolean iscd = buff != null && buff.detail != null;
                ff.setVisible( iscd );
            }



            // The buff is already known to be non-null here, so this panel is always shown.
            Tile dfd = ( Cache ) page.getChildById( 12522 );
            if ( dfd != null ) {

                boolean iscd = buff != null;
                dfd.setVisible( iscd );
            }

            // 当前选项文本
            TextView lebel = ( TextView ) page.getChildById( 12526 );
            if ( lebel != null ) {
                String string = "";
                if ( buff != null ) {
                    int selectIndex = buff.selectedIndex;
                    Vector ru = buff.getOptions();
                    // An out-of-range selectedIndex shows an empty option text instead of
                    // throwing.
                    string = ( ListUtil.isOutOfRange( selectIndex, ru ) ? ""
                            : ( String ) ru.elementAt( selectIndex ) );
                }
                lebel.setText( string );
            }

            // 获取节点列表
            nodeRows = page.getListView( 12501 );
            if ( nodeRows == null ) return;

            // 刷新节点列表
            if ( nodeRows.selectedItem == null )
                nodeRows.select( 0 );
            for ( int i = 0; i < nodeRows.size(); i++ ) {
                Cache qu = ( Cache ) nodeRows.getChildAt( i );
                if ( qu != null ) {
                    int index = i;
                    // Rows are matched to children by position. Rows past the end of the children,
                    // or all rows when there are none, get a null tag and hide their contents.
                    BuffHandler swf = ( buff.children == null ) || buff.children.isEmpty() ? null
                            : ( ListUtil.isOutOfRange( index, buff.children ) ? null
: ( BuffHandler ) buff.children.elementAt( index ) );
                    qu.setData( swf );

                    CheckBoxView rowLine = ( CheckBoxView ) qu.findChild(
                            12509 );
                    if ( rowLine != null ) {
                        rowLine.setVisible( swf != null );
                        if ( swf != null ) {
                            rowLine.setCount( swf.amount );
                        }
                    }

                    Tile rowNode = ( TextView ) qu.findChild( 12510 );
                    if ( rowNode != null ) {
                        rowNode.setVisible( swf != null );
                    }

                    // 刷新节点详情
                    Cache rowDesc = ( Cache ) qu.findChild(
                            12513 );
                    if ( rowDesc != null ) {
                        // 是否显示节点详情
                        rowDesc.setVisible( swf != null );
                        // 更新名称
                        TextView rowName = ( TextView ) rowDesc.
                                findChild( 12503 );
                        if ( rowName != null ) {
                            String s = "";
                            if ( swf != null ) {
                                s = swf.name;
                            }
                            rowName.setText( s );
                        }
                        // 更新描述
                        TextView rowTip = ( TextView ) rowDesc.findChild(
                                12506 );
                        if ( rowTip != null ) {
                            String s = "";
                            if ( swf != null ) {
                                s = StringTable.getString( swf.descId );
                            }
                            rowTip.setText( s );
                        }
                        // 更新提示
                        TextView rowLearnTip = ( TextView ) rowDesc
                                .findChild( 12507 );
                        if ( rowLearnTip != null ) {
                            String s = "";
                            if ( swf != null ) {
                                s = swf.hint;
                            }
                            rowLearnTip.setText( s );
                        }
                        // 更新等级
                        LabelWidget rowLevel = ( LabelWidget
                                ) rowDesc.findChild( 12505 );
                        if ( rowLevel != null ) {
                            // 0 is written even for empty rows so the label never keeps a previous
                            // row's level while hidden.
                            rowLevel.setText( String.valueOf(
                                    swf != null ? ( int ) swf.level : 0 ) );
                            rowLevel.setVisible( swf != null );
                        }

                        // 更新品级
                        LabelWidget rowRarity = ( LabelWidget
                                ) rowDesc.findChild( 12511 );
                        if ( rowRarity != null ) {
                            rowRarity.setText( String.valueOf(
                                    swf != null ? ( int ) swf.grade : 0 ) );
                            rowRarity.setVisible( swf != null );
                        }

                        // 更新图标
                        ButtonView rowIcon = ( ButtonView ) rowDesc.findChild(
                                12504 );
                        if ( rowIcon != null ) {
                            IconRef icon = null;
                            if ( swf != null ) {
                                icon = IconRef.load(
                                        swf.iconId );
                                icon.setScaled( true );
                                rowIcon.setIcon( icon );
                            }
                            rowIcon.setVisible( icon != null );
                        }

                        CheckBoxView rowCost = ( CheckBoxView ) rowDesc
                                .findChild( 12512 );
                        if ( rowCost != null ) {
                            // With no child the frame is left as it was; only its surrounding
                            // panel is hidden.
                            if ( swf != null ) {
                                rowCost.setImage( Images.gradeFrames, GameState.gradeFrame( true, swf.grade ), 0, 3 );
                            }
                        }
                    }
                }
            }
        } catch ( Exception e ) {
        }
    }

    /**
     * Both arguments are required. If list 12601 is missing, the scene is loaded but never pushed.
     */
    public static void openEntryScreen( BuffHandler post, ScreenPanel parent ) {
        if ( post == null || parent == null ) return;
        ScreenPanel page = loadScene( 126 );
        // 获取控制器
        PageNavigator buffContollor = PageNavigator.create( page );
        // The controller starts with an empty item vector, and the row count comes from the
        // template list's child count.
        buffContollor.entries = new Vector();
        // 获取节点列表
        Cache rows = (Cache) page.getChildById( 12601 );
        if ( rows == null )
            return;

        buffContollor.setPageSize( rows.size() );

        // Only id, descId and title are copied from the buff; content and replies are left for the
        // controller to fill.
        Topic data = new Topic();

        data.id = post.id;
        data.descId = post.descId;
        data.title = post.name;


        buffContollor.setTopic( data );
        page.parent = parent;
        page.session = ActionHandler.getInstance();
        page.center();

        // The page loads before push, so it is populated before it is shown.
        buffContollor.updatePage();

        push( page );
    }

    /**
     * Fills the topic page. Rows with no reply get empty text so they do not keep text from an
     * earlier topic.
     */
    public static void refreshFolderView( ScreenPanel page ) {
        if ( page == null ) return;
        try {
            // 获取控制器
            PageNavigator controller = page.getNavigator();
            if ( controller == null ) return;

            // 获取数据
            Topic sq = controller.getTopic();
            if ( sq == null ) return;

            // 获取组件
            TextView namePanel = null;
            CounterWidget goodsNumView = null;

            // 名称
            namePanel = ( TextView ) page.getChildById( 12603 );
            if ( namePanel != null ) {
                String nameString = "";
                if ( sq != null ) {
                    nameString = sq.title;
                }
                namePanel.setText( nameString );
            }

            // 内容
            goodsNumView = ( CounterWidget ) page.getChildById( 12604 );
            if ( goodsNumView != null ) {
                String string = "";
                if ( sq != null ) {
                    string = sq.content;
                }
                goodsNumView.setText( string );
            }

            // 获取节点列表
            ListView rows = page.getListView(
                    12601 );
            if ( rows == null ) return;

            // 刷新节点列表
            if ( rows.selectedItem == null )
                rows.select( 0 );
            for ( int i = 0; i < rows.size(); i++ ) {
                Tile qu = ( Cache ) rows.getChildAt( i );
                if ( qu != null ) {
                    Topic swf = sq.getReply( i );
                    qu.setData( swf );
                    if ( swf != null ) {
                        ( ( CounterWidget
                                ) qu ).setText( Localizer.format( "%U楼、%U：%U", new String[] {
                            controller.itemIndex( i ) + "",
                            swf.sender,
                            swf.message} ) );
                    } else {
                        ( ( CounterWidget ) qu ).setText( "" );
                    }
                }
            }
        } catch ( Exception e ) {
        }
    }

    /**
     * The FocusMask is added as the page's layer before the role is drawn. Stats are updated only
     * after the page is pushed.
     */
    public static ScreenPanel createPlayScreen( Player character, int skillID ) {
        ScreenPanel page = loadScene( 127 );
        // 获取控制器
        PageNavigator buffContollor = PageNavigator.create( page );
        // 设置角色
        buffContollor.setListener( character );

        AttributePanel fightManager = new AttributePanel( character );
        page.session = fightManager;
        page.center();
        page.layout.addLayer( new Marker( ( byte ) 0 ) );

        AttributePanel.openDetail( page, character, -1, true );

        push( page );

        //更新角色基本属性
        GameState.setPlayerFlag( character, 16384, false );
        return page;
    }

    /**
     * The prize view is filled with currency rows before the page is pushed.
     */
    public static void openRecordScreen( ForgeItems data ) {
        if ( null == data ) return;
        ScreenPanel page = loadScene( 128 );
        // 获取控制器
        PageNavigator controller = PageNavigator.create( page );
        controller.setKeyHandler( data );

        page.session = ActionHandler.getInstance();
        page.center();
        page.layout.addLayer( new Marker( ( byte ) 0 ) );

        refreshPrizeView( page, true );

        push( page );
    }

    /**
     * @param page
     * @param recordRows 是否刷新货币奖励行
     */
    public static void refreshPrizeView( ScreenPanel page, boolean recordRows ) {
        if ( null == page ) return;

        try {
            // 获取控制器
            PageNavigator controller = page.getNavigator();
            if ( null == controller ) return;

            ForgeItems data = controller.getKeyHandler();
            if ( null == data ) return;

            TextView goldPanel = null;
            TextView levelPanel = null;
            CheckBoxView goodsPanel = null;

            // Views 12802 and 12803 both show current/total, e.g. "3/10".
            goldPanel = ( TextView ) page.getChildById( 12802 );
            if ( null != goldPanel )
                goldPanel.setText( "" + data.current + "/" + data.total );
            goldPanel = ( TextView ) page.getChildById( 12803 );
            if ( null != goldPanel )
                goldPanel.setText( "" + data.current + "/" + data.total );

            levelPanel = ( TextView ) page.getChildById( 12801 );
            if ( null != levelPanel )
                levelPanel.setText( "" + data.hits + "/" + data.hitTotal );
            // 进度条
            NumberWidget movePanel = ( NumberWidget ) page.getChildById( 12804 );
            if ( movePanel != null ) {
                movePanel.setValues( data.total, data.current );
            }
            levelPanel = ( TextView ) page.getChildById( 12805 );
            if ( null != levelPanel )
                levelPanel.setText( "" + data.score );

            goldPanel = ( TextView ) page.getChildById( 12806 );
            if ( null != goldPanel )
                goldPanel.setText( "" + data.count );

            goldPanel = ( TextView ) page.getChildById( 12810 );
            if ( null != goldPanel ) {
                goldPanel.setText( data.note );
            }

            goodsPanel = ( CheckBoxView ) page.getChildById( 12809 );
            if ( null != goodsPanel ) {
                goodsPanel.setVisible( data.result != null );
                // Without a reward, -1 is passed for both image and frame along with hiding the
                // sprite.
                goodsPanel.setIcon( data.result != null ? ( int ) data.result.image : -1, data.result != null ? ( int ) data.result.rarity : -1 );
            }

            // 货币奖励列表
            if ( recordRows ) {

                TextView bjcd = ( TextView ) page.getChildById( 12813 );
                ListView zj = page.getListView( 12811 );
                if ( zj != null && bjcd != null ) {
                    // The list is cleared and reset before rebuilding, so repeated refreshes do
                    // not stack duplicate currency rows.
                    zj.removeAll();
                    zj.resetSelection();

                    // Only positive amounts get a row, in the order copper, gold leaf, gold,
                    // tagged with currency types 2, 1 and 0. For example, copper 500 with zero
                    // gold leaf and gold gives a single row "500铜币" tagged with type 2 and amount
                    // 500.
                    if ( data.copper > 0 ) {
                        TextView row = ( TextView ) bjcd.copy();
                        Tile cell = row;
                        row.setText( data.copper + "铜币" );

                        ForgeItems dataother = new ForgeItems();
                        dataother.currencyType = 2;
                        dataother.amount = data.copper;
                        cell.setData( dataother );
                        zj.addChild( cell );
                    }
                    if ( data.goldLeaf > 0 ) {
                        TextView row = ( TextView ) bjcd.copy();
                        Tile cell = row;
                        row.setText( data.goldLeaf + "金叶" );

                        ForgeItems dataother = new ForgeItems();
                        dataother.currencyType = 1;
                        dataother.amount = data.goldLeaf;
                        cell.setData( dataother );
                        zj.addChild( cell );
                    }
                    if ( data.gold > 0 ) {
                        TextView row = ( TextView ) bjcd.copy();
                        Tile cell = row;
                        row.setText( data.gold + "黄金" );

                        ForgeItems dataother = new ForgeItems();
                        dataother.currencyType = 0;
                        dataother.amount = data.gold;
                        cell.setData( dataother );
                        zj.addChild( cell );
                    }
                    if ( zj.selectedItem == null ) {
                        zj.select( 0 );
                    }
                    zj.relayout();
                }
            }
            //              原料列表
            Cache rowPanel = ( Cache ) page.getChildById( 12814 );
            ListView rows = page.getListView( 12812 );
            if ( rows != null && rowPanel != null ) {
                // 删除列表所有行
                rows.removeAll();
                // 重置行数
                rows.resetSelection();

                if ( data.materials != null && data.materials.size() > 0 ) {
                    for ( int i = 0; i < data.materials.size(); i++ ) {
                        // Each row is a fresh copy of template 12814. Null materials are skipped,
                        // so list positions can differ from material indices.
                        Cache row = ( Cache ) rowPanel.copy();

                        DocumentRecord buffmp = ( DocumentRecord ) data.materials.elementAt( i );
                        if ( ( buffmp != null ) ) {
                            boolean needChangePic = false;

                            CheckBoxView ass = ( CheckBoxView ) row.findChild( 12815 );
                            if ( ass != null ) {
                                needChangePic = true;
                                ass.setImage( Images.materialFrames,
                                        buffmp.iconIndex - 1, 0, 3 );
                                ass.framed = true;
                                ass.setGrayed( !buffmp.done );
                            }
                            TextView giftPanel = ( TextView ) row.findChild( 12816 );
                            if ( giftPanel != null ) {
                                String cds = "";
                                // The check mark is added only when the row has no icon sprite.
                                // Rows with a sprite show completion by un-dimming it instead.
                                if ( !needChangePic && buffmp.done ) {
                                    cds = "\u00a0√";
                                }

                                giftPanel.setText( buffmp.name + cds );
                            }

                            // 绑定行数据
                            row.setData( buffmp );
                            // 添加行
                            rows.addChild( row );
                        }
                    }
                }

                //原料列表更新
                rows.relayout();
                // Focus is set only when nothing is focused. The previous focusIndex is restored
                // if there is one, otherwise the first row. This keeps the cursor in place across
                // refreshes that rebuild the rows.
                if ( rows.selectedItem == null ) {// 如果当前没有焦点
                    // 把焦点置于之前的焦点处
                    if ( rows.selectedIndex != -1 ) {
                        rows.select( rows.selectedIndex );
                    } else {
                        rows.select( 0 );
                    }

                    // The focus mask is only retargeted when layer 0 is a FocusMask.
                    // openRecordScreen adds one before the first refresh, so that path is covered;
                    // a page without it just skips this step.
                    Object mask = page.layout.getLayer( 0 );
                    if ( mask != null && mask instanceof Marker ) {
                        // 设置焦点
                        if ( rows.isFocused() ) {
                            ( ( Marker ) mask ).setTarget( rows.selectedItem );
                            ( ( Marker ) mask ).active = true;
                        }
                    }
                }
                // Stats are updated for Game.player, not for anything in the record. This runs
                // only when both the material list and its row template exist.
                Player qualifyCharacter = GameState.player;

                updateStats( page, qualifyCharacter, false );
            }
        } catch ( Exception e ) {
        }
    }

    public static void openFileListScreen( Vector rings ) {
        // Only a null vector is rejected, since size() is never negative. An empty vector still
        // opens the screen; the row rebuild below is skipped and the list keeps its template rows.
        if ( null == rings || rings.size() < 0 ) return;
        cd_loadComment:
        {
        }
        // 获取控制器
        ScreenPanel page = loadScene( 129 );
        PageNavigator controller = PageNavigator.create( page );
        controller.entries = rings;

        page.session = ActionHandler.getInstance();
        page.center();

        if ( null != page ) {
            try {
                PageNavigator listController = page.getNavigator();
                if ( null != listController ) {
                    //              环列表
                    ListView rows = page.getListView( 12901 );
                    if ( null != rows ) {
                        //              进度圆环模板
                        Cache rowPanel = ( Cache ) page.getChildById( 12902 );
                        Vector data;
                        // Rows are rebuilt only when the row template exists and the items are
                        // non-empty. Otherwise the list is left exactly as the scene loaded it.
                        if ( null != rowPanel && ( ( data = ( Vector ) listController.entries ) != null && data.size() > 0 ) ) {
                            // 删除列表所有行
                            rows.removeAll();
                            // 重置行数
                            rows.resetSelection();

                            for ( int i = 0; i < data.size(); i++ ) {
                                ForgeItems di = ( ForgeItems ) data.elementAt( i );
                                if ( di != null ) {
                                    // 复制行
                                    Cache row = ( Cache ) rowPanel.copy();
                                    // A failed copy stops the whole loop, so later records get no
                                    // row, not just this one.
                                    if ( null == row ) break;

                                    //                      环左侧名称
                                    TextView title = ( TextView ) row.findChild( 12903 );
                                    if ( null != title )
                                        title.setText( Localizer.format( "%U файлы", "" + di.count ) );

                                    //                      环左侧一
                                    CheckBoxView icon = ( CheckBoxView ) row.findChild( 12904 );
                                    if ( null != icon ) {
                                        Item2 ringItem = null;
                                        if ( null != di.items )
                                            ringItem = di.getItem( 0 );

                                        icon.setVisible( null != ringItem );
                                        icon.setData( ringItem );
                                        icon.setIcon
                                                (
                                                        null != ringItem ? ( int ) ringItem.image :
                                                        -1, null != ringItem ? ( int ) ringItem.rarity :
                                                        -1 );

                                        icon.framed = true;
                                    }
                                    //                      环左侧二
                                    icon = ( CheckBoxView ) row.findChild( 12905 );
                                    if ( null != icon ) {
                                        Item2 ringItem = null;
                                        if ( null != di.items )
                                            ringItem = di.getItem( 1 );

                                        icon.setVisible( null != ringItem );
                                        icon.setData( ringItem );
                                        icon.setIcon(
                                                null != ringItem ? ( int ) ringItem.image : -1, null != ringItem ? ( int ) ringItem.rarity : -1 );
                                        icon.framed = true;
                                    }
                                    //                      环右侧一
                                    icon = ( CheckBoxView ) row.findChild( 12906 );
                                    if ( null != icon ) {
                                        Item2 ringItem = null;
                                        if ( null != di.items )
                                            ringItem = di.getItem( 2 );

                                        icon.setVisible( null != ringItem );
                                        icon.setData( ringItem );
                                        icon.setIcon(
                                                null != ringItem ? ( int ) ringItem.image : -1, null != ringItem ? ( int ) ringItem.rarity : -1 );
                                        icon.framed = true;
                                    }
                                    //                      环右侧二
                                    icon = ( CheckBoxView ) row.findChild( 12907 );
                                    if ( null != icon ) {
                                        Item2 ringItem = null;
                                        if ( null != di.items )
                                            ringItem = di.getItem( 3 );

                                        icon.setVisible( null != ringItem );
                                        icon.setData( ringItem );
                                        icon.setIcon(
                                                null != ringItem ? ( int ) ringItem.image : -1, null != ringItem ? ( int ) ringItem.rarity : -1 );
                                        icon.framed = true;
                                    }
                                    // 添加行
                                    rows.addChild( row );
                                }
                            }

                            //环列表更新
                            rows.relayout();
                            if ( rows.selectedItem == null ) {// 如果当前没有焦点
                                rows.select( 0 );
                            }
                        }
                    }
                }
            } catch ( Exception e ) {
            }
        }

        // The page is pushed even when building the rows threw, because the catch above swallows
        // the exception. The screen can therefore open with a partial or empty ring list.
        push( page );
    }

    /**
     * Fills the lottery page; the row at selectIndex gets focus. An out-of-range index falls back
     * to the first row below.
     */
    public static void refreshLotteryView( ScreenPanel page, int selectIndex ) {
        if ( null == page ) return;

        try {
            // 获取控制器
            PageNavigator controller = page.getNavigator();
            if ( null == controller ) return;

            Lottery lotteryPanel = controller.getLottery();
            if ( null == lotteryPanel ) return;

            // 活动
            CounterWidget activityView = ( CounterWidget ) page.getChildById(
                    16018 );
            if ( null != activityView )
                activityView.setText( lotteryPanel.title );

            TextView itemString = null;

            // 规则
            itemString = ( TextView ) page.getChildById( 16019 );
            if ( null != itemString )
                itemString.setText( lotteryPanel.rules );

            // 抽奖次数
            itemString = ( TextView ) page.getChildById( 16021 );
            if ( null != itemString )
                itemString.setText( Localizer.format( "抽奖次数：%U", lotteryPanel.usedDraws + "/" + lotteryPanel.maxDraws ) );


            // 活动消耗
            itemString = ( TextView ) page.getChildById( 16022 );
            if ( null != itemString )
                itemString.setText( lotteryPanel.cost );
            // 中奖概率
            itemString = ( TextView ) page.getChildById( 16023 );
            if ( null != itemString )
                itemString.setText( lotteryPanel.chance );

            // 奖励模式
            itemString = ( TextView ) page.getChildById( 16024 );
            if ( null != itemString )
                itemString.setText( lotteryPanel.mode );

            // 金币奖励
            itemString = ( TextView ) page.getChildById( 16025 );
            if ( null != itemString )
                itemString.setText( lotteryPanel.goldReward );

            // 积分奖励
            itemString = ( TextView ) page.getChildById( 16026 );
            if ( null != itemString )
                itemString.setText( lotteryPanel.pointReward );

            // 继续参与奖励
            itemString = ( TextView ) page.getChildById( 16027 );
            if ( null != itemString )
                itemString.setText( lotteryPanel.bonusReward );

            // 获取节点列表
            ListView rows = page.getListView(
                    16001 );
            if ( null == rows ) return;

            // 更新节点列表
            for ( int i = 0; i < rows.size(); i++ ) {
                CheckBoxView goodsView = ( CheckBoxView ) rows.getChildAt( i );
                if ( goodsView != null ) {
                    Lottery lottery = lotteryPanel.getPrize( i );
                    // A null prize leaves the row's image and tag as they were.
                    if ( lottery != null ) {
                        if ( lottery.isItem ) {
                            if ( lottery.item != null ) {
                                goodsView.setIcon( lottery.item.image, lottery.item.rarity );
                                goodsView.setCount( lottery.item.quantity );
                            }
                        } else {
                            // Non-item prizes use a one-based iconIndex into prizeFrames.
                            goodsView.setImage( Images.prizeFrames,
                                    lottery.iconIndex - 1, 0, 3 );
                        }

                        // 绑定行数据
                        goodsView.setData( lottery );
                    }

                    // 设置焦点
                    if ( i == selectIndex ) {
                        rows.select( i );
                    }
                }
            }

            if ( rows.selectedItem == null ) {// 如果当前没有焦点
                // 设置焦点
                rows.select( 0 );
            }

            Object mask = page.layout.getLayer( 0 );
            if ( mask != null && mask instanceof Marker ) {
                // The mask follows the row at focusIndex, which is set by the selection above.
                Tile qu = rows.getChildAt( rows.selectedIndex );
                ( ( Marker ) mask ).setTarget( qu );
                ( ( Marker ) mask ).active = true;
            }
        } catch ( Exception e ) {
        }
    }

    /**
     * Reuses an open scene 161 instead of loading a second one, and pushes only a newly loaded
     * screen, so repeated calls do not stack copies. A null vector does nothing.
     */
    public static void showEntryList(Vector entries) {
        if (null != entries && entries.size() >= 0) {
            int created = 0;
            ScreenPanel screen;
            // reuse the open screen if there is one
            if ((screen = findByIdAndKind(161, -1)) == null) {
                screen = loadScene(161);
                // Nonzero only when the scene was loaded here; it decides the push at the end.
                created = 1;
            }
            PageNavigator.create(screen).data = entries;
            screen.session = ActionHandler.getInstance();
            screen.center();
            if (null != screen) {
                try {
                    PageNavigator listState = screen.getNavigator();
                    if (null != listState) {
                        ListView list = screen.getListView(16101);
                        if (null != list) {
                            Cache template = (Cache) screen.getChildById(16102);
                            Vector items;
                            // The list is cleared and rebuilt only when the row template exists
                            // and the payload has at least one entry. An empty vector leaves the
                            // earlier rows in place.
                            if (null != template && ((items = (Vector) listState.data) != null && items.size() > 0)) {
                                list.removeAll();
                                list.resetSelection();
                                for (int index = 0; index < items.size(); index++) {
                                    ListEntry entry;
                                    // Null entries add no row, so row positions need not match
                                    // vector indices.
                                    if ((entry = (ListEntry) items.elementAt(index)) != null) {
                                        Cache row = (Cache) template.copy();
                                        // If a row cannot be copied, the loop stops. Rows already
                                        // added are still laid out below.
                                        if (null == row) {
                                            break;
                                        }
                                        CheckBoxView image;
                                        if ((image = (CheckBoxView) row.findChild(16103)) != null) {
                                            image.setIconId(entry.imageId);
                                            image.showBorder = true;
                                        }
                                        CheckBoxView frame;
                                        if ((frame = (CheckBoxView) row.findChild(16105)) != null) {
                                            frame.showBorder = true;
                                        }
                                        TextView nameLabel;
                                        if ((nameLabel = (TextView) row.findChild(16104)) != null) {
                                            String text = "";
                                            if (entry.item != null) {
                                                // The name is colored by item quality. With no item,
                                                // the label gets empty rich text.
                                                text = ColorText.colorize(entry.item.getName(), ConstantTables.levelColor(entry.item.rarity));
                                            }
                                            nameLabel.setText(text);
                                        }
                                        row.setData(entry);
                                        list.addChild(row);
                                    }
                                }
                                // Layout runs once after all rows are added. The first row is
                                // selected only when nothing is selected, so an existing selection
                                // survives a rebuild.
                                list.relayout();
                                if (list.selectedItem == null) {
                                    list.select(0);
                                }
                            }
                        }
                    }
                } catch (Exception e1) {}
            }
            if (created != 0) {
                push(screen);
            }
            return;
        }
    }

    /**
     * Does nothing without a current reward. Otherwise it always loads a new scene 162 and pushes
     * it.
     */
    public static void showTimedReward() {
        if (null == TimedReward.current) {
            return;
        }
        ScreenPanel screen;
        PageNavigator.create(screen = loadScene(162)).data = TimedReward.current;
        screen.session = ActionHandler.getInstance();
        screen.center();
        refreshTimedReward(screen);
        push(screen);
    }

    public static void refreshTimedReward(ScreenPanel screen) {
        if (null == screen) {
            return;
        }
        try {
            PageNavigator state = screen.getNavigator();
            if (null == state) {
                return;
            }
            TimedReward reward = (TimedReward) state.data;
            if (null == reward) {
                return;
            }
            CheckBoxView image = (CheckBoxView) screen.getChildById(16201);
            if (null != image) {
                if (reward.reward != null) {
                    image.setIcon(reward.reward.image, reward.reward.rarity);
                    image.setCount(reward.reward.quantity);
                } else {
                    // Without a reward, -1 for both icon and quality and a count of 0 blank the
                    // slot.
                    image.setIcon(-1, -1);
                    image.setCount(0);
                }
            }
            TextView nameLabel = (TextView) screen.getChildById(16202);
            if (null != nameLabel) {
                nameLabel.setText(reward.reward != null ? ColorText.colorize(reward.reward.name, ConstantTables.levelColor((int) reward.reward.rarity)) : "");
            }
            screen.getChildById(16203);
            if (null != nameLabel) {
                if (reward.reward != null) {
                    nameLabel.setText(reward.reward.name);
                } else {
                    nameLabel.setText("");
                }
            }
            TextView countdownLabel = (TextView) screen.getChildById(16204);
            if (null != countdownLabel) {
                // The countdown shows only while the end time is in the future. The claim button
                // below shows only once it has passed, and only if there is a reward. Each check
                // reads the clock separately.
                countdownLabel.setVisible(reward.endTime - System.currentTimeMillis() > 0L);
                countdownLabel.setText(reward.getCountdownText());
            }
            Tile claimButton = (TextView) screen.getChildById(16205);
            if (null != claimButton) {
                claimButton.setVisible(reward.endTime - System.currentTimeMillis() <= 0L && reward.reward != null);
            }
            // Any exception ends the refresh silently, leaving the controls as far as they got.
            return;
        } catch (Exception e1) {
            return;
        }
    }

    public static void showUnitList(UnitList unitList) {
        if (null == unitList) {
            return;
        }
        ScreenPanel screen;
        PageNavigator.create(screen = loadScene(163)).data = unitList;
        screen.session = ActionHandler.getInstance();
        screen.center();
        refreshUnitList(screen);
        push(screen);
    }

    public static void refreshUnitList(ScreenPanel screen) {
        if (null == screen) {
            return;
        }
        try {
            PageNavigator state = screen.getNavigator();
            if (null == state) {
                return;
            }
            UnitList unitList = (UnitList) state.data;
            if (null == unitList) {
                return;
            }
            ListView list = screen.getListView(16301);
            if (null == list) {
                return;
            }
            // The loop walks the list's existing slots, not the units. Slots past the end of the
            // unit vector, or with a null vector, get no icon and null data.
            for (int index = 0; index < list.size(); index++) {
                ButtonView slot = (ButtonView) list.getChildAt(index);
                if (null != slot) {
                    slot.setIcon((IconRef) null);
                    UnitObject unit;
                    IconRef icon;
                    // An icon is set only for a unit with an icon id above zero whose image is
                    // available. Otherwise the slot stays blank but still carries the unit.
                    if ((unit = null == unitList.units ? null : ListUtil.isOutOfRange(index, unitList.units) ? null : (UnitObject) unitList.units.elementAt(index)) != null
                            && unit.getIconId() > 0 && (icon = IconRef.load(unit.getIconId(), false)) != null) {
                        slot.setIcon(icon);
                    }
                    slot.setData(unit);
                }
            }
            // Selecting slot 0 may pick an empty slot. The selected unit is then null and every
            // detail control below is blanked.
            if (null == list.selectedItem) {
                list.select(0);
            }
            UnitObject selected = null;
            if (null != list.selectedItem) {
                selected = (UnitObject) list.selectedItem.getData();
            }
            TextView nameLabel = (TextView) screen.getChildById(16304);
            if (null != nameLabel) {
                nameLabel.setText(selected != null ? ColorText.colorize(selected.getName(), ConstantTables.levelColor((int) selected.grade)) : "");
            }
            TextView powerLabel = (TextView) screen.getChildById(16305);
            if (null != powerLabel) {
                powerLabel.setText(selected != null ? ConstantTables.formatStat(selected.getPower()) : "");
            }
            TextView gradeLabel = (TextView) screen.getChildById(16306);
            if (null != gradeLabel) {
                gradeLabel.setText(selected != null ? ColorText.colorize(ConstantTables.attrLevelName(selected.grade, true), ConstantTables.levelColor((int) selected.grade)) : "");
            }
            NumberWidget firstBar = (NumberWidget) screen.getChildById(16307);
            if (null != firstBar) {
                // Both bars use a fixed scale of 100. A firstPercent of 42 fills 42 of 100.
                firstBar.setValues(100, selected != null ? (int) selected.firstPercent : 0);
            }
            NumberWidget secondBar = (NumberWidget) screen.getChildById(16308);
            if (null != secondBar) {
                secondBar.setValues(100, selected != null ? (int) selected.secondPercent : 0);
            }
            return;
        } catch (Exception e1) {
            return;
        }
    }

    public static void showItemList(Gallery itemList) {
        if (null == itemList) {
            return;
        }
        ScreenPanel screen;
        PageNavigator.create(screen = loadScene(164)).data = itemList;
        screen.session = ActionHandler.getInstance();
        screen.center();
        refreshItemList(screen);
        push(screen);
    }

    public static void refreshItemList(ScreenPanel screen) {
        if (null == screen) {
            return;
        }
        try {
            // Item icons need the local hero, so nothing is updated while there is none.
            Player hero = GameState.player;
            if (null == hero) {
                return;
            }
            PageNavigator state = screen.getNavigator();
            if (null == state) {
                return;
            }
            Gallery itemList = (Gallery) state.data;
            if (null == itemList) {
                return;
            }
            ListView list = screen.getListView(16401);
            if (null == list) {
                return;
            }
            for (int index = 0; index < list.size(); index++) {
                ButtonView slot = (ButtonView) list.getChildAt(index);
                if (null != slot) {
                    slot.setIcon((IconRef) null);
                    Item2 item;
                    if ((item = null == itemList.items ? null : ListUtil.isOutOfRange(index, itemList.items) ? null : (Item2) itemList.items.elementAt(index)) != null) {
                        slot.setIcon(Player.itemIcon(hero, item));
                    }
                    slot.setData(item);
                }
            }
            if (null == list.selectedItem) {
                list.select(0);
            }
            Item2 selected = null;
            if (null != list.selectedItem) {
                selected = (Item2) list.selectedItem.getData();
            }
            TextView nameLabel = (TextView) screen.getChildById(16404);
            if (null != nameLabel) {
                nameLabel.setText(selected != null ? ColorText.colorize(selected.name, ConstantTables.levelColor((int) selected.rarity)) : "");
            }
            CounterWidget descriptionBox = (CounterWidget) screen.getChildById(16405);
            if (null != descriptionBox) {
                String text;
                if (selected != null) {
                    Player viewer = null;
                    text = selected.describeFull(viewer, -1, false);
                } else {
                    text = "";
                }
                descriptionBox.setText(text);
            }
            return;
        } catch (Exception e1) {
            return;
        }
    }

    public static void showTrade(TradeInfo trade) {
        if (null == trade) {
            return;
        }
        ScreenPanel screen;
        PageNavigator.create(screen = loadScene(165)).data = trade;
        screen.session = ActionHandler.getInstance();
        screen.center();
        refreshTrade(screen);
        push(screen);
    }

    public static void refreshTrade(ScreenPanel screen) {
        if (null == screen) {
            return;
        }
        try {
            if (null == GameState.player) {
                return;
            }
            PageNavigator state = screen.getNavigator();
            if (null == state) {
                return;
            }
            TradeInfo trade = (TradeInfo) state.data;
            if (null == trade) {
                return;
            }
            Cache list = (Cache) screen.getChildById(16501);
            if (null == list) {
                return;
            }
            for (int index = 0; index < list.size(); index++) {
                ButtonView slot = (ButtonView) list.getChildAt(index);
                if (null != slot) {
                    slot.setIcon((IconRef) null);
                    if (0 == index) {
                        IconRef icon;
                        if ((icon = IconRef.load(trade.firstIconId, false)) != null) {
                            slot.setIcon(icon);
                        }
                    } else if (1 == index) {
                        IconRef icon;
                        if ((icon = IconRef.load(trade.secondIconId, false)) != null) {
                            slot.setIcon(icon);
                        }
                        break;
                    }
                }
            }
            TextView copperLabel = (TextView) screen.getChildById(16504);
            if (null != copperLabel) {
                // The copper amount is printed followed by a fixed suffix.
                copperLabel.setText(new StringBuffer().append(trade.copper).append("\u94dc\u5e01").toString());
            }
            TextView firstNameLabel = (TextView) screen.getChildById(16505);
            if (null != firstNameLabel) {
                firstNameLabel.setText(ColorText.colorize(trade.firstName, ConstantTables.levelColor((int) trade.firstQuality)));
            }
            TextView secondNameLabel = (TextView) screen.getChildById(16506);
            if (null != secondNameLabel) {
                secondNameLabel.setText(ColorText.colorize(trade.secondName, ConstantTables.levelColor((int) trade.secondQuality)));
            }
            return;
        } catch (Exception e1) {
            return;
        }
    }

    public static void showOrder(Tower order) {
        if (null == order) {
            return;
        }
        ScreenPanel screen;
        PageNavigator.create(screen = loadScene(166)).data = order;
        screen.session = ActionHandler.getInstance();
        // Here the contents are filled before the screen is centered. The other show methods
        // center first.
        refreshOrder(screen);
        screen.center();
        push(screen);
    }

    public static void refreshOrder(ScreenPanel screen) {
        if (null == screen) {
            return;
        }
        try {
            if (null == GameState.player) {
                return;
            }
            PageNavigator state = screen.getNavigator();
            if (null == state) {
                return;
            }
            Tower order = (Tower) state.data;
            if (null == order) {
                return;
            }
            ListView list = screen.getListView(16601);
            if (null == list) {
                return;
            }
            // Rows are dropped on every refresh, so calling it again does not duplicate them.
            list.resetSelection();
            list.removeAll();
            TextView totalLabel = (TextView) screen.getChildById(16605);
            if (null != totalLabel) {
                // The total is turned into a string and substituted for %U. It is set before the
                // empty-order return, so an order with no items still shows its total.
                totalLabel.setText(Localizer.format("\u603b\u4ef7\uff1a%U\u94dc\u5e01", new StringBuffer().append(order.total).append("").toString()));
            }
            if (order.items == null || order.items.size() < 1) {
                return;
            }
            Cache template = (Cache) screen.getChildById(16602);
            if (null == template) {
                return;
            }
            for (int index = 0; index < order.items.size(); index++) {
                Cache row = (Cache) template.copy();
                // Null items are skipped, so the list can hold fewer rows than the order has
                // items.
                Item2 item = (Item2) order.items.elementAt(index);
                if (null != item) {
                    TextView nameLabel = (TextView) row.findChild(16603);
                    if (null != nameLabel) {
                        StringBuffer buffer = new StringBuffer();
                        // Name with quantity, e.g. a display name followed by "X3" for a count of
                        // 3.
                        nameLabel.setText(buffer.append(item.getColoredName(true)).append("X").append(item.quantity).toString());
                    }
                    CheckBoxView frame = (CheckBoxView) row.findChild(16604);
                    if (null != frame) {
                        frame.showBorder = true;
                    }
                    row.setData(item);
                    list.addChild(row);
                }
            }
            list.relayout();
            if (null == list.selectedItem) {
                list.select(0);
            }
            return;
        } catch (Exception e1) {
            return;
        }
    }

    public static void showRecharge(RechargeReward reward) {
        if (null == reward) {
            return;
        }
        ScreenPanel screen;
        PageNavigator.create(screen = loadScene(167)).data = reward;
        screen.session = ActionHandler.getInstance();
        screen.center();
        // This screen is pushed before its contents are filled, unlike the other show methods.
        push(screen);
        refreshRecharge(screen);
    }

    public static void refreshRecharge(ScreenPanel screen) {
        if (null == screen) {
            return;
        }
        try {
            if (null == GameState.player) {
                return;
            }
            PageNavigator state = screen.getNavigator();
            if (null == state) {
                return;
            }
            RechargeReward reward = (RechargeReward) state.data;
            if (null == reward) {
                return;
            }
            ListView list = screen.getListView(16701);
            if (null == list) {
                return;
            }
            // Every existing row is bound to getEntry(index). A row with no entry is blanked and
            // its icon grayed. A row with an entry is grayed unless its state is 1.
            for (int index = 0; index < list.size(); index++) {
                Cache row = (Cache) list.getChildAt(index);
                if (null != row) {
                    RechargeReward entry = reward.getEntry(index);
                    CheckBoxView image = (CheckBoxView) row.findChild(16703);
                    if (null != image) {
                        if (null != entry && null != entry.reward) {
                            image.setIcon(entry.reward.image, entry.reward.rarity);
                            image.setCount(entry.reward.quantity);
                            image.setGrayed(entry.state != 1);
                        } else {
                            image.setIcon(-1, -1);
                            image.setCount(0);
                            image.setGrayed(true);
                        }
                    }
                    TextView titleLabel = (TextView) row.findChild(16704);
                    if (null != titleLabel) {
                        if (null != entry) {
                            titleLabel.setText(entry.getTitle());
                        } else {
                            titleLabel.setText("");
                        }
                    }
                    TextView amountLabel = (TextView) row.findChild(16705);
                    if (null != amountLabel) {
                        if (null != entry) {
                            amountLabel.setText(new StringBuffer().append(entry.amount).append("\u042e\u0430\u043d\u044c").toString());
                        } else {
                            amountLabel.setText("");
                        }
                    }
                    row.setData(entry);
                }
            }
            if (null == list.selectedItem) {
                list.select(0);
            }
            NumberWidget progressBar = (NumberWidget) screen.getChildById(16709);
            if (null != progressBar) {
                // The target and the accumulated total are passed in the same argument order as
                // the fixed-scale bars, which pass 100 first.
                progressBar.setValues(reward.target, reward.total);
            }
            CounterWidget totalBox = (CounterWidget) screen.getChildById(16707);
            if (null != totalBox) {
                // The total is substituted for %U in the format.
                totalBox.setText(Localizer.format("\u7d2f\u8ba1\u5145\u503c%U\u5143", new StringBuffer().append(reward.total).append("").toString()));
            }
            CounterWidget descriptionBox = (CounterWidget) screen.getChildById(16710);
            if (null != descriptionBox) {
                descriptionBox.setText(reward.description);
            }
            return;
        } catch (Exception e1) {
            return;
        }
    }

    /**
     * Requires the request, its item vector and its owner. Otherwise nothing is shown.
     */
    public static void showItemPicker(ItemPickRequest request) {
        if (null != request && null != request.items && null != request.owner) {
            ScreenPanel screen;
            PageNavigator state;
            (state = PageNavigator.create(screen = loadScene(168))).data = new Vector<>();
            state.data = request;
            Cache list;
            if ((list = (Cache) screen.getChildById(20102)) == null) {
                return;
            }
            // The slot count comes from the number of cells the scene defines.
            state.setPageSize(list.size());
            state.setAllItems(request.items);
            boolean paged = true;
            state.setFlag(paged, 2);
            // two thirds of the screen width, two columns
            screen.layout.addLayer(new AudioUtil(MainCanvas.screenWidth / 3 << 1, 2, true));
            // Cells are bound before updatePages runs.
            refreshItemPicker(screen);
            state.updatePage();
            screen.session = ActionHandler.getInstance();
            screen.center();
            push(screen);
            return;
        }
    }

    public static void refreshItemPicker(ScreenPanel screen) {
        if (screen == null) {
            return;
        }
        try {
            PageNavigator state;
            if ((state = screen.getNavigator()) == null) {
                return;
            }
            Vector items = (Vector) state.data;
            ListView list;
            if ((list = screen.getListView(20102)) == null) {
                return;
            }
            // Each cell is bound to the item at the same index, or to null past the end, so
            // leftover cells are cleared.
            for (int index = 0; index < list.size(); index++) {
                Cache cell;
                if ((cell = (Cache) list.getChildAt(index)) != null) {
                    Item2 item = null;
                    if (!ListUtil.isOutOfRange(index, items)) {
                        item = (Item2) items.elementAt(index);
                    }
                    cell.setData(item);
                    fillItemCell(cell, item);
                }
            }
            if (list.selectedItem == null) {
                list.select(0);
            }
            // After the select above, this reads the selection without a null check. If nothing is
            // selected, the exception ends the refresh here.
            Item2 selected = (Item2) list.selectedItem.getData();
            fillItemCell((Cache) screen.getChildById(20107), selected);
            showListTips(screen, list);
            // The comparison slot shows only for an equippable selection, and its icon is set only
            // then.
            boolean equippable = selected != null && selected.isEquippable();
            ButtonView compareSlot;
            if ((compareSlot = (ButtonView) screen.getChildById(20111)) != null) {
                if (equippable) {
                    compareSlot.setIcon(Player.itemIcon(GameState.player, selected));
                }
                compareSlot.setVisible(equippable);
            }
            Player hero = GameState.player;
            // Hero info is refreshed last and uses the current local hero, which may be null.
            refreshHeroInfo(screen, hero, false);
            return;
        } catch (Exception e1) {
            return;
        }
    }

    public static void showBuy() {
        // Uses the waypoints of group 1. If there are none, no screen is loaded.
        Waypoint waypoints = Waypoint.loadWaypoints((byte) 1);
        if (null == waypoints) {
            return;
        }
        ScreenPanel screen;
        // The waypoints are stored as the navigator's sort order, the list the teleport tabs fill
        // from, and fillInventoryRows fills the screen before it is centered and pushed.
        PageNavigator.create(screen = loadScene(119)).setSortOrder(waypoints);
        fillInventoryRows(screen);
        screen.session = ActionHandler.getInstance();
        screen.center();
        push(screen);
    }

    public static void showSignInPanel(Page pageData) {
        if (null == pageData) {
            return;
        }
        ScreenPanel uIPanel;
        PageNavigator cb;
        (cb = PageNavigator.create(uIPanel = ScreenPanel.loadScene(171))).data = pageData;
        uIPanel.session = ActionHandler.getInstance();
        uIPanel.center();
        if (null != uIPanel) {
            try {
                Player p;
                if (null != (p = GameState.player)) {
                    PageNavigator cb2;
                    if (null != (cb2 = uIPanel.getNavigator())) {
                        Page dailyLoginData;
                        if ((dailyLoginData = (Page) cb2.data) != null) {
                            Cache dayList = (Cache) uIPanel.getChildById(17103);
                            Cache rowTemplate = (Cache) uIPanel.getChildById(17104);
                            CounterWidget contentText = (CounterWidget) uIPanel.getChildById(17102);
                            if (null != contentText) {
                                String rewardName = "";
                                if (null != dailyLoginData.days) {
                                    // The days vector must not be empty here, because
                                    // lastElement() throws on an empty Vector. The catch below
                                    // then skips all remaining setup, but the panel is still
                                    // pushed.
                                    Page lastDay = (Page) dailyLoginData.days.lastElement();
                                    if (null != lastDay && null != lastDay.items) {
                                        // Only the first item of the last day names the final
                                        // reward. An empty items vector throws here, with the same
                                        // effect as an empty days vector.
                                        Item2 lastItem = (Item2) lastDay.items.elementAt(0);
                                        if (null != lastItem) {
                                            rewardName = ColorText.colorize(lastItem.name,
                                                    ConstantTables.levelColor((int) lastItem.rarity));
                                        }
                                    }
                                }
                                String description = null;
                                if (null != dailyLoginData.item) {
                                    String title = dailyLoginData.item.getColoredName(true);
                                    // Items with useType 17 show only their display name. All
                                    // other items also get the amount and the detail text.
                                    if (dailyLoginData.item.useType != 17) {
                                        title = title + StringTable.getString(64) + dailyLoginData.item.quantity
                                                + "  "
                                                + ColorText.colorize(2, 2)
                                                + dailyLoginData.item.grade;
                                    }
                                    // Text is wrapped 14 pixels narrower than the widget, so a
                                    // widget 200 wide wraps at 186.
                                    description = title + "\n" + dailyLoginData.item.describeWithWidth(dailyLoginData.owner,
                                            contentText.getWidth() - 14);
                                }
                                // The four %U slots are filled in order: description, login count,
                                // required days, reward name. The count is colored 65280
                                // (0x00FF00) once loginDays reaches requiredDays, and 0xFF0000
                                // before that.
                                contentText.setText(Localizer.format(
                                        "%U\n登录天数%U\n登录天数不同获得的奖励也不同，累积/cFFFF00%U天/p更能获得%U哦！",
                                        new String[]{
                                                description + "",
                                                ColorText.colorize(dailyLoginData.loginDays + "/" + dailyLoginData.requiredDays,
                                                        dailyLoginData.loginDays >= dailyLoginData.requiredDays ? 65280 : 0xFF0000),
                                                dailyLoginData.requiredDays + "",
                                                rewardName}));
                            }
                            if (dayList != null) {
                                dayList.removeAll();
                                if (null != dailyLoginData && null != dailyLoginData.days) {
                                    // Rows are cloned from the template row. If a clone fails, the
                                    // loop stops, so later days get no row.
                                    for (int n3 = 0; n3 < dailyLoginData.days.size(); ++n3) {
                                        Cache row;
                                        if (null == (row = (Cache) rowTemplate.copy())) {
                                            break;
                                        }
                                        Page day;
                                        // A null day is skipped without adding a row, so list
                                        // positions can fall behind day indices.
                                        if ((day = (Page) dailyLoginData.days.elementAt(n3)) != null) {
                                            Item2 item = null;
                                            if (null != day.items) {
                                                item = (Item2) day.items.elementAt(0);
                                            }
                                            CheckBoxView icon;
                                            if ((icon = (CheckBoxView) row.findChild(17105)) != null) {
                                                icon.checked = true;
                                                if (null != item) {
                                                    icon.setIcon(item.image, item.rarity);
                                                } else {
                                                    icon.setIcon(-1, -1);
                                                }
                                                // Unclaimed days are highlighted and claimed ones
                                                // are not, whatever their position.
                                                if (!day.claimed) {
                                                    icon.setChecked(true);
                                                } else {
                                                    icon.setChecked(false);
                                                }
                                            }
                                            TextView dayLabel;
                                            if ((dayLabel = (TextView) row.findChild(17106)) != null) {
                                                // The default color 16776960 (0xFFFF00) marks days
                                                // not yet reached. Claimed days use 65280. Days
                                                // before loginDays that are still unclaimed use
                                                // 11576954. The comparison is strict, so day ==
                                                // loginDays stays at the default color.
                                                int n4 = 16776960;
                                                if (day.claimed) {
                                                    n4 = 65280;
                                                } else if (day.day < dailyLoginData.loginDays) {
                                                    n4 = 11576954;
                                                }
                                                dayLabel.setText(ColorText.colorize(Localizer.format("第%U天",
                                                        new StringBuffer().append(day.day).append("").toString()), n4));
                                            }
                                            // Each row carries its day object so it can be read
                                            // back from the row.
                                            row.setData(day);
                                            dayList.addChild(row);
                                        }
                                    }
                                }
                                // Commit also runs when days is null, which leaves the list
                                // cleared and empty.
                                dayList.relayout();
                            }
                            Cache buttonBar = (Cache) uIPanel.getChildById(17107);
                            TextView buttonTemplate = (TextView) uIPanel.getChildById(17108);
                            if (null != buttonBar && null != buttonTemplate) {
                                buttonBar.removeAll();
                                // At most one button is ever appended. When the page owner is not
                                // the current player, only the id 998 button is added. Otherwise
                                // only the first pass adds the 17109 button, and the second pass
                                // adds nothing.
                                for (int n5 = 0; n5 < 2; ++n5) {
                                    TextView button;
                                    if (null == (button = (TextView) buttonTemplate.copy())) {
                                        break;
                                    }
                                    // Owner and player are compared by reference, not by content.
                                    if (null == dailyLoginData.owner || p != dailyLoginData.owner) {
                                        button.setText(StringTable.getString(4));
                                        button.setId(998);
                                        buttonBar.addChild(button);
                                        break;
                                    }
                                    if (0 == n5) {
                                        button.setText("开启宝箱");
                                        button.setId(17109);
                                        buttonBar.addChild(button);
                                    }
                                }
                                buttonBar.relayout();
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
        // The panel is pushed even when the setup above threw partway through.
        push(uIPanel);
    }

    public static void refreshRankPanel(ScreenPanel uIPanel, Vector vector) {
        if (null == uIPanel) {
            return;
        }
        try {
            if (null == GameState.player) {
                return;
            }
            PageNavigator cb;
            if ((cb = uIPanel.getNavigator()) == null) {
                return;
            }
            Hero hero;
            if ((hero = cb.getValidator()) == null) {
                return;
            }
            // The portrait widget positions are copied into hero.positions. Row 0 holds this
            // player and row 1 holds the opponent, so positions needs at least two rows of two.
            Tile myPortrait = (TextView) uIPanel.getChildById(17302);
            if (null != myPortrait) {
                hero.positions[0][0] = myPortrait.getX();
                hero.positions[0][1] = myPortrait.getY();
            }
            TextView label;
            if ((label = (TextView) uIPanel.getChildById(17303)) != null) {
                label.setText("战力值:" + hero.power);
            }
            if ((label = (TextView) uIPanel.getChildById(17304)) != null) {
                label.setText("排名:" + hero.rank);
            }
            if ((label = (TextView) uIPanel.getChildById(17321)) != null) {
                label.setText("积分:" + hero.attack);
            }
            Tile otherPortrait = (TextView) uIPanel.getChildById(17317);
            if (null != otherPortrait) {
                hero.positions[1][0] = otherPortrait.getX();
                hero.positions[1][1] = otherPortrait.getY();
            }
            Cache rankList;
            if ((rankList = (Cache) uIPanel.getChildById(17307)) != null) {
                // The loop walks the rows the list already has. Rows beyond the end of vector get
                // a null opponent, a hidden challenge button and a hidden detail view.
                for (int n2 = 0; n2 < rankList.size(); ++n2) {
                    Cache entry;
                    if ((entry = (Cache) rankList.getChildAt(n2)) != null) {
                        Hero opponent = null;
                        if (!ListUtil.isOutOfRange(n2, vector)) {
                            opponent = (Hero) vector.elementAt(n2);
                        }
                        entry.setData(opponent);
                        Cache detail = (Cache) entry.findChild(17308);
                        TextView challengeButton;
                        if ((challengeButton = (TextView) entry.findChild(17314)) != null) {
                            String string = "";
                            if (opponent != null) {
                                // Active opponents get the "超前挑战" label instead of "挑战".
                                if (opponent.active) {
                                    string = "超前挑战";
                                } else {
                                    string = "挑战";
                                }
                            }
                            challengeButton.setText(string);
                            challengeButton.setVisible(opponent != null);
                        }
                        // Detail visibility follows whether an opponent exists, so reused rows
                        // never show stale opponent data.
                        if (detail != null) {
                            if (opponent == null) {
                                detail.setVisible(false);
                            } else {
                                detail.setVisible(true);
                                ButtonView avatar;
                                if ((avatar = (ButtonView) detail.findChild(17309)) != null) {
                                    IconRef icon;
                                    (icon = IconRef.load(opponent.tier)).setVisible(true);
                                    avatar.setIcon(icon);
                                }
                                LabelWidget speedLabel;
                                if ((speedLabel = (LabelWidget) detail.findChild(17310)) != null) {
                                    speedLabel.setText(String.valueOf(opponent.speed));
                                }
                                LabelWidget defenseLabel = (LabelWidget) detail.findChild(17311);
                                if (defenseLabel != null) {
                                    defenseLabel.setText(String.valueOf(opponent.defense));
                                }
                                TextView rankLabel;
                                if ((rankLabel = (TextView) detail.findChild(17312)) != null) {
                                    rankLabel.setText("排名:" + opponent.rank + " " + "战力值:"
                                            + "" + opponent.power);
                                }
                                TextView nameLabel;
                                if ((nameLabel = (TextView) detail.findChild(17313)) != null) {
                                    nameLabel.setText(ConstantTables
                                            .jobName((byte) opponent.health) + "  " + opponent.name);
                                }
                            }
                        }
                    }
                }
            }
            return;
        } catch (Exception ex) {
            // Any exception ends the refresh quietly. Widgets already set keep their new values.
            return;
        }
    }

    public static void showIdentityPanel(IdentityVerification identityVerification) {
        if (null == identityVerification) {
            return;
        }
        ScreenPanel uIPanel;
        PageNavigator cb;
        (cb = PageNavigator.create(uIPanel = ScreenPanel.loadScene(174))).data = identityVerification;
        uIPanel.session = ActionHandler.getInstance();
        uIPanel.center();
        // The marker is added to the layout before the first refresh fills the fields.
        uIPanel.layout.addLayer(new Marker((byte) 0));
        refreshIdentityPanel(uIPanel);
        push(uIPanel);
    }

    public static void refreshIdentityPanel(ScreenPanel uIPanel) {
        if (uIPanel == null) {
            return;
        }
        try {
            PageNavigator cb;
            if ((cb = uIPanel.getNavigator()) == null) {
                return;
            }
            IdentityVerification data = (IdentityVerification) cb.data;
            if (null == data) {
                return;
            }
            TextView title;
            if ((title = (TextView) uIPanel.getChildById(17402)) != null) {
                String string = "身份验证";
                // Only foreign documents switch the title. isNew picks the "add" wording,
                // otherwise the "change" wording is used.
                if (data.foreignDoc) {
                    if (data.isNew) {
                        string = "Добавить новую аутентификацию";
                    } else {
                        string = "Изменить подлинности";
                    }
                }
                title.setText(string);
            }
            TextView docTypeLabel;
            if ((docTypeLabel = (TextView) uIPanel.getChildById(17406)) != null) {
                // An existing bound value is kept across refreshes. Only an unset label is given
                // Byte 0.
                if (docTypeLabel.getData() == null) {
                    docTypeLabel.setData(new Byte((byte) 0));
                }
                // All three input labels use the same color, 15066597 (0xE5E5E5).
                docTypeLabel.color = 15066597;
                // getDocLabel with true gives the short label for this field. The same call with
                // false gives the notice text below.
                docTypeLabel.setText(IdentityVerification.getDocLabel((short) data.docType, true));
            }
            TextView idNumberLabel;
            if ((idNumberLabel = (TextView) uIPanel.getChildById(17403)) != null) {
                idNumberLabel.color = 15066597;
                idNumberLabel.setText(data.idNumber);
            }
            TextView expiryLabel;
            if ((expiryLabel = (TextView) uIPanel.getChildById(17404)) != null) {
                expiryLabel.color = 15066597;
                expiryLabel.setText(data.expiryDate);
            }
            CounterWidget noticeText;
            if ((noticeText = (CounterWidget) uIPanel.getChildById(17405)) != null) {
                String string = IdentityVerification.getDocLabel((short) data.docType, false);
                if (data.foreignDoc) {
                    // Foreign documents also get the notice that the currently approved details
                    // must be submitted before a change.
                    string += "\n注意：修改流程是先填写当前已通过审核的信息并将照片上传，成功后再进行修改。";
                }
                noticeText.setText(string);
            }
            return;
        } catch (Exception ex) {
            return;
        }
    }

    public static void showLevelPanel(Arena arena) {
        // Level stays 0 when arena is null or has no first entry.
        byte level = 0;
        if (null != arena) {
            Arena first;
            if ((first = arena.getEntryAt(0)) != null) {
                level = first.level;
            }
        }
        ScreenPanel uIPanel;
        PageNavigator cb = PageNavigator.create(uIPanel = ScreenPanel.loadScene(175));
        Cache listView;
        // Without the list view, the scene is loaded but never pushed.
        if ((listView = (Cache) uIPanel.getChildById(17502)) == null) {
            return;
        }
        // Page size equals the number of rows the list view already holds, so one page fills the
        // list exactly.
        cb.setPageSize(listView.size());
        cb.setConverter(arena);
        cb.recordCount = level;
        uIPanel.session = ActionHandler.getInstance();
        // The converter and level must be set before updatePage(). If it returns false, the panel
        // is not shown.
        if (false == cb.updatePage()) {
            return;
        }
        uIPanel.center();
        push(uIPanel);
    }

    public static void showPointRewardPanel(Tournament tournament) {
        if (null == tournament) {
            return;
        }
        ScreenPanel uIPanel;
        (PageNavigator.create(uIPanel = ScreenPanel.loadScene(176))).data = tournament;
        uIPanel.session = ActionHandler.getInstance();
        uIPanel.center();
        if (null != uIPanel) {
            try {
                if (null != GameState.player) {
                    PageNavigator cb;
                    if (null != (cb = uIPanel.getNavigator())) {
                        Tournament challengeInfo;
                        if ((challengeInfo = (Tournament) cb.data) != null) {
                            ListView rewardList;
                            if ((rewardList = uIPanel.getListView(17602)) != null) {
                                // The list is cleared and reset before rows are added, so a reused
                                // list starts empty.
                                rewardList.removeAll();
                                rewardList.removeAll();
                                TextView title;
                                if ((title = (TextView) uIPanel.getChildById(17611)) != null) {
                                    title.setText("积分奖励");
                                }
                                Cache rowTemplate = (Cache) uIPanel.getChildById(17603);
                                if (null != rowTemplate && null != challengeInfo.matches) {
                                    for (int n2 = 0; n2 < challengeInfo.matches.size(); ++n2) {
                                        Cache row = (Cache) rowTemplate.copy();
                                        Tournament rewardInfo;
                                        if ((rewardInfo = (Tournament) challengeInfo.matches
                                                .elementAt(n2)) != null) {
                                            row.setData(rewardInfo);
                                            // b chooses between two row layouts. Rows with rewards
                                            // show only the reward icon. Rows without rewards show
                                            // title, points and wins instead.
                                            boolean b = rewardInfo.rewards != null && rewardInfo.rewards.size() > 0;
                                            TextView rewardIcon;
                                            if ((rewardIcon = (TextView) row.findChild(17607)) != null) {
                                                Item2 item = null;
                                                // If the first reward is null, the icon's visibility
                                                // is left unchanged and a null item is bound.
                                                if (b) {
                                                    if ((item = (Item2) rewardInfo.rewards.firstElement()) != null) {
                                                        rewardIcon.setText(item != null ? item.getShortName() : "");
                                                        rewardIcon.setVisible(true);
                                                    }
                                                } else {
                                                    rewardIcon.setVisible(false);
                                                }
                                                rewardIcon.setData(item);
                                            }
                                            TextView titleLabel;
                                            if ((titleLabel = (TextView) row.findChild(17613)) != null) {
                                                if (b) {
                                                    titleLabel.setVisible(false);
                                                } else {
                                                    titleLabel.setText(rewardInfo.title + "");
                                                    titleLabel.setVisible(true);
                                                }
                                            }
                                            TextView pointsLabel;
                                            if ((pointsLabel = (TextView) row.findChild(17609)) != null) {
                                                if (b) {
                                                    pointsLabel.setVisible(false);
                                                } else {
                                                    pointsLabel.setText(rewardInfo.points + "");
                                                    pointsLabel.setVisible(true);
                                                }
                                            }
                                            TextView winsLabel;
                                            if ((winsLabel = (TextView) row.findChild(17610)) != null) {
                                                if (b) {
                                                    winsLabel.setVisible(false);
                                                } else {
                                                    winsLabel.setText(rewardInfo.wins + "");
                                                    winsLabel.setVisible(true);
                                                }
                                            }
                                            // Exactly one stage mark is visible for stages 1, 2
                                            // and 3. Any other stage shows none.
                                            Tile stageMark1 = (TextView) row.findChild(17605);
                                            if (null != stageMark1) {
                                                if (rewardInfo.stage == 1) {
                                                    stageMark1.setVisible(true);
                                                } else {
                                                    stageMark1.setVisible(false);
                                                }
                                            }
                                            Tile stageMark2 = (TextView) row.findChild(17612);
                                            if (null != stageMark2) {
                                                if (rewardInfo.stage == 2) {
                                                    stageMark2.setVisible(true);
                                                } else {
                                                    stageMark2.setVisible(false);
                                                }
                                            }
                                            Tile stageMark3 = (TextView) row.findChild(17606);
                                            if (null != stageMark3) {
                                                if (rewardInfo.stage == 3) {
                                                    stageMark3.setVisible(true);
                                                } else {
                                                    stageMark3.setVisible(false);
                                                }
                                            }
                                            TextView labelText;
                                            if ((labelText = (TextView) row.findChild(17604)) != null) {
                                                labelText.setText(rewardInfo.label + "");
                                            }
                                            rewardList.addChild(row);
                                        }
                                    }
                                    // Commit runs only when both the template and matches exist.
                                    // Otherwise the list stays cleared.
                                    rewardList.relayout();
                                    // When nothing is selected yet, the first row is selected so
                                    // the list has a current item.
                                    if (null == rewardList.selectedItem) {
                                        rewardList.select(0);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
        push(uIPanel);
    }

    public static void refreshRegionKingPanel(ScreenPanel uIPanel) {
        if (uIPanel == null) {
            return;
        }
        try {
            PageNavigator cb;
            if ((cb = uIPanel.getNavigator()) == null) {
                return;
            }
            Arena ranking;
            if ((ranking = cb.getConverter()) == null) {
                return;
            }
            ListView listView;
            if ((listView = uIPanel.getListView(17502)) == null) {
                return;
            }
            // The first row is selected when nothing is selected yet, matching the reward panel.
            if (listView.selectedItem == null) {
                listView.select(0);
            }
            TextView titleLabel;
            if ((titleLabel = (TextView) uIPanel.getChildById(17511)) != null) {
                titleLabel.setText("Король гегемонии Арена рейтинга");
            }
            TextView currentLabel;
            if ((currentLabel = (TextView) uIPanel.getChildById(17509)) != null) {
                String string = "";
                if (null != ranking.children) {
                    // ranking.index picks the entry whose name is shown as current. Nothing is
                    // shown when children is null or that entry is missing.
                    Arena currentEntry = ranking.getEntryAt(ranking.index);
                    if (null != currentEntry) {
                        string = currentEntry.name;
                    }
                }
                currentLabel.setText(string);
            }
            TextView nameHeader;
            if ((nameHeader = (TextView) uIPanel.getChildById(17512)) != null) {
                nameHeader.setText("名称");
            }
            TextView descriptionLabel;
            if ((descriptionLabel = (TextView) uIPanel.getChildById(17513)) != null) {
                descriptionLabel.setText(ranking.description);
            }
            // Rows are reused. An entry is null when records is null or empty or has fewer items
            // than rows, and such rows show empty text.
            for (int n2 = 0; n2 < listView.size(); ++n2) {
                Cache row;
                if ((row = (Cache) listView.getChildAt(n2)) != null) {
                    Arena entry = null == ranking.records ? null
                            : ranking.records.size() < 1 ? null
                            : ListUtil.isOutOfRange(n2, ranking.records) ? null
                            : (Arena) ranking.records.elementAt(n2);
                    row.setData(entry);
                    TextView entryLabel;
                    if ((entryLabel = (TextView) row.findChild(17504)) != null) {
                        entryLabel.setText(entry != null ? entry.rankLabel + "  " + entry.playerName : "");
                        // Flag 16384 is cleared first, so a reused row never keeps the flag of a
                        // previous entry. It is then set again from flagValue only when an entry
                        // exists.
                        entryLabel.setFlag(16384, false);
                        if (null != entry) {
                            entryLabel.setStyle(entry.flagValue, 16384);
                        }
                    }
                    TextView scoreLabel;
                    if ((scoreLabel = (TextView) row.findChild(17506)) != null) {
                        scoreLabel.setText(entry != null ? entry.score + "" : "");
                    }
                }
            }
            return;
        } catch (Exception ex) {
            return;
        }
    }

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
			GameObject pOwner=GameState.player;
			if(null==pOwner) return;

			ScreenPanel mPanel2=mPanel;
			Cache mExtra=mPanel.layout;
			if(mExtra==null) return;
			mExtra.setData(player);
			Cache mPack=(Cache)mPanel2.getChildById(39);
			// If group 39 is absent, it is taken from scene 67 and its children 41 and 43 are
			// attached here, so later lookups on this panel find them.
			if(mPack==null){
				ScreenPanel mChild=loadScene(67);
				mPack=(Cache)mChild.getChildById(39);
				mPanel2.addChild(mPack);
				mPanel2.addChild(mPack.findChild(41));
				mPanel2.addChild(mPack.findChild(43));
			}
			// All three sections are hidden first; exactly one is shown below, chosen by the
			// selected tab title.
			mExtra.setChildVisible(mPack,false);

			ListView mButton=mPanel.getListView(30);
			mExtra.setChildVisible(mButton,false);

			Cache mOthers=(Cache)mPanel.getChildById(42);
			mExtra.setChildVisible(mOthers,false);

			String title=null;
			ListView mOthers2=(ListView)mPanel.getChildById(240);
			if(mOthers2!=null){
				mOthers2.select(mOthers2.selectedIndex);
				title=((TextView)mOthers2.selectedItem).getText();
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
				mExtra.setChildVisible(mButton, true);
				ButtonView img=(ButtonView)mPanel.getChildById(33);
				if(img!=null) img.setIcon(IconRef.copy(player.getAvatar(),true));
				applySlotData(mPanel,player.inventory);
				if(mTag!=null)
				{
					mTag.setText(StringTable.getString(82));
					// Text 82 is shown only when viewing the local player.
					if(player!=GameState.player) mTag.setVisible(false);
				}
			}
			else if(title.equals(StringTable.getString(117)) || title.equals(StringTable.getString(113)) || title.equals(StringTable.getString(159)) || title.equals("附魔"))
			{
				mExtra.setChildVisible(mPack, true);
				Vector itemList=GameState.bagItems;
				// Title 159 and the literal enchant title use their own lists; titles 117 and 113
				// use the pack items.
				if(title.equals(StringTable.getString(159))){
					itemList=GameState.specialItems;
				}
				else if(title.equals("附魔")){
					itemList=GameState.absorbItems;
				}
				Cache mPack2=(Cache) mPanel.getChildById(41);
				if(mPack2!=null)
				{
					int count=mPack2.size();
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
			mExtra.setChildVisible(mOthers, true);
			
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
				if (title.equals(StringTable.getString(117)) && SharpeningService.canSharpen())
				{
					mSuit.setVisible(true);
				}
				else
				{
					mSuit.setVisible(false);
				}
				TextView mText=(TextView)mSuit.findChild(11357);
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
			mPanel.center();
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
					page.notifyHandler(1);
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
			int index=item.itemId;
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
			    objIndex=listGroup.get(new Integer(item2.itemId));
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
			if(time>0) mItem.setChecked(false);
			else mItem.setChecked(true);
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
			icon=item.image;
		    degree=item.degree;
		    // Amounts of 0 or 1 display as 0, so only stacks above 1 show a number.
		    if(item.quantity > 1)
		    level=(short)item.quantity;
		}
		slot.setIcon(icon,degree);
		slot.setCount(level);
		slot.setData(item);
		// Marked if bound, bit 0x800 is set, or trade-locked. A CombatUnit with status 0 is also
		// marked.
		boolean marked=item!=null&&(item.isBound()||(item.flags&0x800)>0||item.isTimed());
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
		slot.setChecked(marked);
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
    		((Marker)value).setTarget(currentFocus);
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
			mText.setText(item.name+StringTable.getString(64)+(item.quantity<1?1:(int)item.quantity));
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
						ListView mCol=mPanel.getListView(4102);
						if(mCol==null || !mCol.hasSelection())
						{
							cursor.hide();
							return;
						}
						
						Tile mPanel2=mCol.selectedItem;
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
						
						IconRef mView=Player.itemIcon(GameState.player,item);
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
				refreshMailView(mPanel,false);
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
		mTag.setText(ListUtil.formatFixed(mPlayer.getStat(11),1));
		mTag=(TextView)mPanel.getChildById(widZhi);
		if(mTag!=null)
		mTag.setText(ListUtil.formatFixed(mPlayer.getStat(12),1));
		mTag=(TextView)mPanel.getChildById(widXin);
		if(mTag!=null)
		mTag.setText(ListUtil.formatFixed(mPlayer.getStat(13),1));
		mTag=(TextView)mPanel.getChildById(960);
		if(mTag!=null)
		mTag.setText(ListUtil.formatFixed(mPlayer.getStat(68),1));
		mTag=(TextView)mPanel.getChildById(963);
		if(mTag!=null)
		mTag.setText(ListUtil.formatFixed(mPlayer.attributeExtra,1));
		mTag=(TextView)mPanel.getChildById(965);
		if(mTag!=null)
		mTag.setText(ListUtil.formatFixed(mPlayer.attributeBonus,1));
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
		for(int i=0;i<mList.size();i++)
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
        	if(open&&GameState.hasFlag(131072)&&!Settings.isFlagSet(1)&&city.ownerId==GameState.getPlayerId()){
        		Settings.setFlag(true,1);
        		Settings.save();
        		int x=0;
        		int y=0;
        		Tile child;
        		if((child=page.getChildById(11143))!=null){
            		// The tip is anchored at the top centre of child 11143.
            		x=child.getX()+child.getWidth()/2;
            		y=child.getY();

              	    AudioUtil tip=new AudioUtil(1);
                    tip.show("按5键可直接进入城市",x,y,4);
                    page.layout.addLayer(tip);
                    if((child=page.getChildById(998))!=null){
                		child.setVisible(false);
                    }
                    page.getParent().setFlag(true, 16);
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

    /**
     * Alternate layout code of one opening of the player screen (create: 56 during guide phase 21).
     */
    private int layoutCode;

    /**
     * The world HUD panel (scene 211): drawn under the stack by MainCanvas state 20, never pushed.
     */
    private static ScreenPanel basePanel;

    /**
     * Makes a loaded panel drawn and taking input again, the reverse of setActive(false).
     */
    public final void show() {
        setFlag(true, 0x1);
        if (layout == null) {
            return;
        }
        layout.setMode(0);
        layout.setActive(true);
    }

    /**
     * Scrolls the layout to the offset from its top; 0 is the top.
     */
    public final void setScroll(int offset) {
        if (layout == null) {
            return;
        }
        layout.scrollTo(0, -offset);
    }

    public final void setLayoutCode(int code) {
        layoutCode = code;
    }

    /**
     * Makes the panel the input target: it goes to the top of the stack, and pointers pressed
     * before are dropped.
     */
    public static void focusPanel(ScreenPanel screen) {
        if (screen == null) {
            return;
        }
        if (current() != screen) {
            pending.removeElement(screen);
            pending.addElement(screen);
            updateInputState();
        }
        MainCanvas.clearPointers();
    }

    /**
     * Remembers the world HUD panel. It is not pushed; its input comes through
     * MainScreen.handleInput while the stack is empty.
     */
    public static void setBasePanel(ScreenPanel screen) {
        basePanel = screen;
    }

    /**
     * HUD refresh after a queued command: the option buttons, then the banner.
     */
    public static void refreshHud(ScreenPanel target) {
        updateOptionFlags(target);
        updateBanner(target);
    }

    /**
     * Closes every pop-up list menu (scene 16).
     */
    public static void closeMenus() {
        closeById(16);
    }

    /**
     * Steps the selected option of the panel's cycle control (layout type 505) by delta; apply commits it (fire key).
     */
    public static void applyCycle(ScreenPanel panel, int delta, boolean apply) {
        Tile focused = panel.layout.findChild(true, 0);
        if (focused instanceof ListView) {
            ListView cycle = (ListView) focused;
            int n = cycle.size();
            if (n > 0) {
                cycle.select(((cycle.selectedIndex + delta) % n + n) % n);
                panel.content = cycle.selectedItem;
            }
        }
        if (apply) {
            panel.notifyHandler(0);
        }
    }

    /**
     * Applies (11098) or takes back (11110) the comparison of the item with the worn item of its
     * type in the text of the item menu; the item's own text comes back without one. The dispatch
     * relabels the button.
     */
    public static void applyItemChoice(ScreenPanel panel, Player player, Item2 item, boolean apply) {
        String comparison = apply ? Player.getComparison(player, item) : null;
        CounterWidget text = (CounterWidget) panel.getChildById(2);
        if (comparison == null || text == null) {
            fillItemDetail(panel, player, item, false);
            return;
        }
        text.setText(comparison);
        text.layoutContent();
        panel.center();
    }

    /**
     * Closing the request list (scene 104) clears the target its entries of kinds 100 and 102 set.
     */
    public static void clearDialog() {
        GameState.setTarget(-1);
    }

    /**
     * Refreshes the request list (scene 104) after a request was answered or a target set: the
     * entries are loaded again and fill list 10401.
     */
    public static void refreshDialog(ScreenPanel screen) {
        GameState.loadChannels();
        fillChannelList(screen);
    }

    /**
     * Event 110 of the function window (scene 37): what a dialog over it changed (a quest taken,
     * handed in or dropped) shows in its tab, which is filled again.
     */
    public static void closeContent(ScreenPanel screen) {
        refreshTab(screen, false);
    }

    /**
     * Opens the war dialog of the summary (battle menu 30052): the side the player fights on, the
     * round, and the open slots of each side.
     */
    public static void openWarDialog(Summary war) {
        if (war == null) {
            return;
        }
        int own = 0;
        int enemy = 0;
        for (int slot = 0; slot < war.troops.length; slot++) {
            if (war.isOpen(slot)) {
                if (war.isEnemy(slot)) {
                    enemy++;
                } else {
                    own++;
                }
            }
        }
        createLeveledDialog(war.isFlagged(Summary.FLAG_DEFENDING) ? "Оборона" : "Наступление",
                "Раунд " + war.round + "\nВаши позиции: " + own + "\nПозиции противника: " + enemy, 6, true);
    }

    /**
     * Fills an item cell (icon, name, count) from an Item2 or Recipe bound to it.
     */
    public static void fillItemCell(Tile cell, Object source) {
        String text = null;
        if (source instanceof Item2) {
            text = ((Item2) source).getShortName();
        } else if (source instanceof Recipe) {
            text = ((Recipe) source).name;
        }
        cell.setText(text);
    }

    /**
     * Closes the nation pages (scene 79) left open, so that the page opened anew is the only one.
     */
    public static void resetLog() {
        closeById(79);
    }

    /**
     * List 30 of the player page (scene 72, openMail): a row a skill of the player, its name and
     * level; rows beyond the skills are emptied.
     */
    public static void fillSkillSlots(ScreenPanel screen, Vector skills) {
        ListView list = screen.getListView(30);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Skill skill = ListUtil.isOutOfRange(i, skills) ? null : (Skill) skills.elementAt(i);
            Tile row = list.getChildAt(i);
            row.setData(skill);
            row.setText(skill == null ? "" : Localizer.format(StringTable.getString(177), skill.level + "") + " " + skill.name);
        }
    }

    /**
     * Fills one row of list 15101/15301 per team member.
     */
    public static void fillTeamSlots(ListView list, Vector members) {
        for (int i = 0; i < list.size(); i++) {
            Tile row = list.getChildAt(i);
            Object member = ListUtil.isOutOfRange(i, members) ? null : members.elementAt(i);
            row.setData(member);
            String text = "";
            if (member instanceof EquipItemData) {
                EquipItemData entry = (EquipItemData) member;
                text = entry.getColoredName(true) + " ×" + entry.quantity + "  " + entry.getPriceText();
            } else if (member instanceof GameObject) {
                text = ((GameObject) member).getName();
            }
            row.setText(text);
        }
        if (list.selectedItem == null) {
            list.select(0);
        }
    }

    /**
     * Fills the server list of scene 214: one row 21407 (a copy of that template) per entry of
     * Constants.servers, its data a Node of the server, which ActionHandler.handleQueueAction
     * enters. The entry of the server last entered (Constants.selected, same host and port), else
     * the first, becomes the default node (command 21410); rebuild selects its row, otherwise the
     * selected row stays. False when there is no server, and then the screen is not pushed.
     */
    public static boolean populateMembers(ScreenPanel screen, boolean rebuild) {
        ListView list;
        Tile row;
        if (screen == null || Constants.servers == null || Constants.servers.isEmpty()
                || (list = screen.getListView(21402)) == null || (row = screen.getChildById(21407)) == null) {
            return false;
        }
        int n = Constants.servers.size();
        String[] labels = new String[n];
        int[] ids = new int[n];
        Vector nodes = new Vector();
        int selected = list.selectedIndex;
        Node.defaultNode = null;
        for (int i = 0; i < n; i++) {
            Constants server = (Constants) Constants.servers.elementAt(i);
            Node node = new Node(server.name, server, null);
            nodes.addElement(node);
            // A server under maintenance (status 4) is listed but refused on entry.
            labels[i] = server.status == 4 ? server.name + " (обслуживание)" : server.name;
            ids[i] = 21407;
            Constants last = Constants.selected;
            if (Node.defaultNode == null || last != null && last.port == server.port && server.host.equals(last.host)) {
                Node.defaultNode = node;
                if (rebuild) {
                    selected = i;
                }
            }
        }
        list.setItems(row, labels, ids, null, 0);
        list.setRowData(nodes);
        list.select(selected < 0 ? 0 : selected);
        return true;
    }

    /**
     * Refills list 20606 of the achievement page (scene 206) with the children of the navigator's
     * achievement: name and points on the row, the description behind it (the InfoCard that 5
     * shows).
     */
    public static void refreshAchievements(ScreenPanel screen) {
        PageNavigator nav;
        Achievement parent;
        ListView list;
        if (screen == null || (nav = screen.getNavigator()) == null || (parent = nav.getFormatter()) == null
                || (list = screen.getListView(20606)) == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Achievement child = parent.getChild(i);
            InfoCard card = null;
            if (child != null) {
                card = new InfoCard();
                card.title = child.getDisplayName();
                card.description = child.getAltNameOrDescription();
            }
            list.getChildAt(i).setData(card);
            list.getChildAt(i).setText(child == null ? "" : child.getDisplayName() + "  " + child.getSortOrder());
        }
        if (list.selectedItem == null) {
            list.select(0);
        }
    }

    /**
     * Fills the hero info of scene 168 for the viewer: the hero's picture goes beside the text of
     * the selected item in the side box; without a hero the box shows the text alone.
     */
    public static void refreshHeroInfo(ScreenPanel screen, Player hero, boolean rebuild) {
        Object box = screen.layout.getLayer(0);
        if (box instanceof AudioUtil) {
            ((AudioUtil) box).setIcon(hero == null ? null : hero.getAvatar(), 1);
        }
    }

    /**
     * After the comment page (scene 83) is filled: the album page it was opened from shows the
     * album's counters again (likes, dislikes, greetings, comments).
     */
    public static void updateStatValues(ScreenPanel screen) {
        updatePhotoCommentInfo(screen.getParent());
    }

    /**
     * Fills the rows of list 8901 (scene 89) with the teams of the page (Team.readTeamList): each
     * row shows its team's title (size and leader); 5 on a row opens its menu.
     */
    public static void updateArmySlots(ScreenPanel screen, Vector rows) {
        ListView list;
        if (screen == null || (list = screen.getListView(8901)) == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Team team = ListUtil.isOutOfRange(i, rows) ? null : (Team) rows.elementAt(i);
            list.getChildAt(i).setData(team);
            list.getChildAt(i).setText(team == null ? "" : team.getTitle());
        }
        if (list.selectedItem == null) {
            list.select(0);
        }
    }

    /**
     * Fills list 9201 of the achievement list (scene 92) with the achievements of the page: name
     * and points; rebuild selects the first row again.
     */
    public static void updateTitleSlots(ScreenPanel screen, Vector rows, boolean rebuild) {
        ListView list;
        if (screen == null || (list = screen.getListView(9201)) == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Achievement entry = ListUtil.isOutOfRange(i, rows) ? null : (Achievement) rows.elementAt(i);
            list.getChildAt(i).setData(entry);
            list.getChildAt(i).setText(entry == null ? "" : entry.getDisplayName() + "  " + entry.getSortOrder());
        }
        if (rebuild || list.selectedItem == null) {
            list.select(0);
        }
    }

    /**
     * Fills the rows of list 11201 (scene 112) with the boards of the page (ItemData.loadItemData):
     * each row shows the map of its board; 5 on a row shows the board's detail.
     */
    public static void updateQueueSlots(ScreenPanel screen, Vector rows) {
        ListView list;
        if (screen == null || (list = screen.getListView(11201)) == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            ItemData board = ListUtil.isOutOfRange(i, rows) ? null : (ItemData) rows.elementAt(i);
            list.getChildAt(i).setData(board);
            list.getChildAt(i).setText(board == null ? "" : "Карта " + board.mapId);
        }
        if (list.selectedItem == null) {
            list.select(0);
        }
    }

    /**
     * Refreshes the mode page (list 8 of scenes 215/217) whose entries handleSystemAction runs:
     * the switch row (2) shows GameState.flagToggled, and a row is selected.
     */
    public static void refreshMainMenu(ScreenPanel screen) {
        ListView list;
        if (screen == null || (list = screen.getListView(8)) == null) {
            return;
        }
        Tile row = list.findChild(2);
        if (row instanceof TextView) {
            ((TextView) row).setText("Переключатель: " + (GameState.flagToggled ? "вкл" : "выкл"));
        }
        if (list.selectedItem == null) {
            list.select(0);
        }
    }

    /**
     * Opens the arena page (command 11314): the king-hegemony arena's hero list (Hero, scene 173).
     */
    public static void openArenaPage() {
        Hero.refresh(false);
    }

    /**
     * Opens the gift page: the function window (scene 37) on its gift tab (13), whose gift list
     * (16004) is loaded as the tab is turned to; a gift's options go to the server (16007).
     */
    public static void openGiftPage() {
        ScreenPanel window = createSkillWindow((byte) 0, 0);
        ListView tabs = window.getListView(11);
        tabs.select(tabs.findChild(13));
        ActionHandler.handleTarget(window, 3, null);
    }

    /**
     * Opens the sign-in page (scene 171): the days of the cumulative login reward, asked from the
     * server, request 22430; the reply is i login days, i the days the next box needs, i its
     * achievement id (-1: all opened), b n, n x (i day, B claimed, R1 its reward). A box is
     * opened as its achievement (GameState.grantReward); one of a day not reached is refused.
     */
    public static void openSignInPage() {
        Packet p;
        if (!NetClient.send(new Packet(22430)) || (p = NetClient.receive()) == null) {
            return;
        }
        Page root = new Page();
        root.owner = GameState.player;
        root.loginDays = p.readInt();
        root.requiredDays = p.readInt();
        int reward = p.readInt();
        root.rewardId = reward < 0 ? null : new Integer(reward);
        root.days = new Vector();
        int n = p.readByte();
        for (int i = 0; i < n; i++) {
            Page day = new Page();
            day.day = p.readInt();
            day.claimed = p.readBoolean();
            day.active = !day.claimed && day.day <= root.loginDays;
            day.items = new Vector();
            day.items.addElement(Item2.readFull(p));
            if (root.item == null && !day.claimed) {
                root.item = (Item2) day.items.elementAt(0);
            }
            root.days.addElement(day);
        }
        showSignInPanel(root);
        // the box button (17109) is picked, for key 5 to open the box
        findById(171).getListView(17107).select(0);
    }

    /**
     * Opens the welfare page: the gift for the time online (scene 162), asked from the server;
     * without one left, the player is told so.
     */
    public static void openWelfarePage() {
        TimedReward.load();
        if (TimedReward.current == null) {
            openWarnDialog("Подарков за время в игре больше нет.");
            return;
        }
        showTimedReward();
    }

    /**
     * Opens the recharge page (scene 167): the player's recharge rewards, asked from the server
     * (request 22401; the reply is RechargeReward.read's).
     */
    public static void openRecharge() {
        Packet reply;
        if (NetClient.send(new Packet(22401)) && (reply = NetClient.receive()) != null) {
            showRecharge(RechargeReward.read(reply));
        }
    }

    /**
     * Shows the screen: the world HUD (the base panel) by closing every panel over it, any other
     * screen by bringing it to the top of the stack.
     */
    public static void openScreen(ScreenPanel screen) {
        if (screen == null) {
            return;
        }
        if (screen == basePanel) {
            closeAll();
            refreshHud(screen);
        } else {
            focusPanel(screen);
        }
    }

    /**
     * Sets the display mode of the world screens; the status displays and the HUD are drawn again
     * with the options now in force.
     */
    public static void setScreenMode(byte mode) {
        MainScreen.screenMode = mode;
        MainCanvas.queueCommand(1, true);
        MainCanvas.queueCommand(2, true);
    }

    /**
     * Opens the item view of a list kind for the item: its name and full text, after its price
     * when it has one.
     */
    public static void openItemView(byte kind, int price, Item2 item, ScreenPanel parent) {
        String text = item.describeFull(GameState.player, -1, false);
        if (price > 0) {
            text = Inventory.priceText(GameState.player.inventory, price) + "\n" + text;
        }
        createLeveledDialog(item.getColoredName(true), text, 6, true);
    }

    /**
     * The menu of actions on a player of a list (a row of the friends page, GameObject.applyOption;
     * MenuScreens kind 64 runs the pick with the player): view, whisper, mail and team
     * invitation, then by the friends page's tab: remove and blacklist a friend, remove from the
     * blacklist, or else add as a friend.
     */
    public static void openPlayerOptions(GameObject owner, ScreenPanel screen) {
        if (owner == null) {
            return;
        }
        Vector labels = new Vector();
        Vector ids = new Vector();
        ListUtil.addOption(labels, StringTable.getString(79), ids, 11010);
        if (owner.getId() != GameState.getPlayerId()) {
            ListUtil.addOption(labels, StringTable.getString(35), ids, 11000);
            ListUtil.addOption(labels, StringTable.getString(42), ids, 11006);
            ListUtil.addOption(labels, StringTable.getString(16), ids, 11014);
            int mode = Player.getMode(screen);
            if (mode == 2 || mode == 3) {
                ListUtil.addOption(labels, StringTable.getString(52), ids, 11011);
            }
            if (mode == 2) {
                ListUtil.addOption(labels, StringTable.getString(131), ids, 11253);
            } else if (mode != 3) {
                ListUtil.addOption(labels, "\u0412 \u0434\u0440\u0443\u0437\u044c\u044f", ids, 11008);
            }
        }
        ListUtil.addOption(labels, StringTable.getString(4), ids, -1);
        String[] items = ListUtil.toStringArray(labels);
        ScreenPanel panel = createSimple(items, ids, Localizer.maxWidth(items) + 40, MenuScreens.getInstance(), (short) 64, screen);
        if (panel != null) {
            PageNavigator.create(panel).setSource(owner);
        }
    }

    /**
     * Opens the list of units in the given mode.
     */
    public static void showUnits(GameObject[] units, byte mode) {
        if (units == null) {
            return;
        }
        ScreenPanel panel = loadScene(133);
        PageNavigator.create(panel);
        panel.kind = mode;
        panel.session = ActionHandler.getInstance();
        panel.center();
        ListView list = panel.getListView(13301);
        for (int i = 0; list != null && i < list.size(); i++) {
            GameObject unit = i < units.length ? units[i] : null;
            Cache cell = (Cache) list.getChildAt(i);
            cell.setData(unit);
            fillPanel(cell, unit, 5);
        }
        if (list != null) {
            list.select(0);
        }
        push(panel);
    }

    /**
     * Opens the options of a unit (actions 11290, 11291): the menu of actions on the player
     * (openPlayerOptions) over the screen on top; with own, those on the player's own character,
     * which leave only its view.
     */
    public static void showUnitOption(GameObject unit, boolean own) {
        openPlayerOptions(own ? GameState.player : unit, current());
    }

    /**
     * Opens the character screen (scene 3) of another role, loaded by Player.load, on its first
     * page, whatever tab (mode) of a list it was picked from.
     */
    public static void showRole(Player role, int mode) {
        create(role, -1);
    }

    /**
     * Opens the city details (scene 63, handled by ActionHandler.handleCityAction2 with the city
     * as the navigator's selector): 5 enters the city (11143), the left soft key opens the city
     * menu (rename, signature, honour storage).
     */
    public static void showCityInfo(CityInfo city) {
        if (city == null) {
            return;
        }
        ScreenPanel panel = loadScene(63);
        PageNavigator.create(panel).setSelector(city);
        panel.session = ActionHandler.getInstance();
        panel.setParent(current());
        panel.center();
        push(panel);
        updateDetails(panel, city, true);
    }

    /**
     * Opens the summary of a raid action: what the box item may give (12034), one slot of list
     * 16301 each, their names and counts numbered in 16304; the one picked goes with 12032 (key 5:
     * menu 127 of MenuScreens, RaidAction.sendAction).
     */
    public static void showSummary(RaidAction action) {
        ScreenPanel screen = loadScene(163);
        PageNavigator.create(screen).data = action;
        screen.session = ActionHandler.getInstance();
        reloadRaid(screen);
        screen.getListView(16301).select(0);
        screen.center();
        push(screen);
    }

    /**
     * Opens the appraisal result of the item once its new properties are taken (153): the
     * appraisal dialog (parent) gives way to the result text, and the bag shows the item as
     * appraised.
     */
    public static void showAppraisal(ScreenPanel screen, Item2 item, Player player, ScreenPanel parent, Item2 source, int mode, String text) {
        pop(parent);
        updatePanel(findById(2), player, false);
        openInfoDialog(text);
    }

    /** Shows the pet entry just gained (PET_GAINED): its name, power, grade and price. */
    public static void showCoin(PetEntry entry) {
        if (entry == null) {
            return;
        }
        openNamedDialog("Pet", entry.petName + "\n" + Localizer.format(StringTable.getString(177), entry.tier + "")
                + "\nСила: " + entry.power + "\nЦена: " + entry.price + " " + GameObject.getCoinName(13));
    }

    /**
     * Opens the role creation screen (scene 18): its sex (list 2) and class (list 3) options are
     * labelled, then it is pushed. fillRoleDetail then shows the role being shaped.
     */
    public static void showProfilePanel(ScreenPanel screen) {
        if (screen == null) {
            return;
        }
        ListView list;
        if ((list = screen.getListView(2)) != null) {
            for (int i = 0; i < list.size(); i++) {
                list.getChildAt(i).setText(ConstantTables.sexName((byte) i));
            }
        }
        if ((list = screen.getListView(3)) != null) {
            for (int i = 0; i < list.size(); i++) {
                list.getChildAt(i).setText(ConstantTables.jobName((byte) i));
            }
        }
        ScreenPanel.push(screen);
    }

    /**
     * Opens the item list of the sharpening service (scene 168): the bag's equipment the stone
     * (service.item) can enchant, one page at a time; key 5 offers to enchant the selected one
     * (MenuScreens menu 132, 20105).
     */
    public static void showList(SharpeningService service) {
        if (service.items.isEmpty()) {
            openWarnDialog("В сумке нет оборудования для этого камня.");
            return;
        }
        ScreenPanel screen = loadScene(168);
        PageNavigator state = PageNavigator.create(screen);
        state.setExporter(service);
        state.setPageSize(screen.getListView(20102).size());
        state.setAllItems(service.items);
        state.setFlag(true, 2);
        screen.layout.addLayer(new AudioUtil(MainCanvas.screenWidth / 3 << 1, 2, true));
        refreshItemPicker(screen);
        state.updatePage();
        screen.session = ActionHandler.getInstance();
        screen.center();
        push(screen);
    }

    /**
     * Opens a list of the given kind and type with the items: the order list (scene 151) of that
     * kind, paged over the items given (type is the navigator's request type, data its data).
     */
    public static void showList(byte kind, int type, Vector items, Object data) {
        openBuyList(kind, type, data, null);
        PageNavigator pager = current().getNavigator();
        pager.setFlag(true, 2);
        pager.setAllItems(items);
        pager.updatePage();
    }

    /**
     * Shows the item chosen in the depot (scene 91), its name and full text.
     */
    public static void showDepot(Depot depot, ScreenPanel screen) {
        if (depot != null && !ListUtil.isOutOfRange(depot.selected, depot.items)) {
            openItemView((byte) 0, 0, (Item2) depot.items.elementAt(depot.selected), screen);
        }
    }

    /**
     * Refills the depot list 9103 (scene 91): a row's text the item's name, its data the item's
     * Integer index in the depot.
     */
    public static void refreshDepot(ScreenPanel screen) {
        PageNavigator nav;
        ListView list;
        if (screen == null || (nav = screen.getNavigator()) == null || nav.getDepot() == null
                || (list = screen.getListView(9103)) == null) {
            return;
        }
        Vector items = nav.getDepot().items;
        for (int i = 0; i < list.size(); i++) {
            Item2 item = ListUtil.isOutOfRange(i, items) ? null : (Item2) items.elementAt(i);
            list.getChildAt(i).setText(item == null ? "" : item.getColoredName(true));
            list.getChildAt(i).setData(item == null ? null : new Integer(i));
        }
        if (list.selectedItem == null) {
            list.select(0);
        }
    }

    /**
     * Refreshes the server list of scene 214 after a toggle: the list is filled again and the
     * title (21401) names the node the list keeps as its data (the toggled one), or the server
     * last entered when none is kept.
     */
    public static void updateQueueScreen(ScreenPanel screen, boolean rebuild) {
        ListView list;
        if (screen == null || (list = screen.getListView(21402)) == null) {
            return;
        }
        populateMembers(screen, rebuild);
        TextView title;
        if ((title = (TextView) screen.getChildById(21401)) != null) {
            Node open = (Node) list.getData();
            title.setText(open != null ? open.name : Constants.getServerName());
        }
    }

    /**
     * Refreshes the bag view of the screen.
     */
    public static void updateBagView(ScreenPanel screen, Bag bag) {
        if (bag == null) {
            return;
        }
        Bag.setLocked(bag, false);
        PageNavigator nav;
        if (screen != null && (nav = screen.getNavigator()) != null) {
            nav.reloadPage();
        }
    }

    /**
     * Re-runs the refresher of every open skill screen: the character screens (scenes 3, 52, 62)
     * and the role view (scene 127) refill their skill list on event 109 (AttributePanel) while
     * its tab is shown, keeping the selection.
     */
    public static void refreshSkillPanels() {
        for (int i = 0; i < pending.size(); i++) {
            ScreenPanel screen = (ScreenPanel) pending.elementAt(i);
            switch (screen.state) {
                case 3:
                case 52:
                case 62:
                case 127:
                    screen.notifyHandler(109);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Refreshes the grid of the task on the map (MainCanvas.getScreen(), scene 90): rebuild opens
     * the grid with the team as its viewer; each cell of list 9001 shows its kind as the team
     * knows it (unexplored 0 as "?", start 7, end 8, outside 9), the units stand on their cells
     * and the timers sit at label 9002. The grid is the team's panel (GameMap.getPanel).
     */
    public static void refreshGrid(boolean rebuild) {
        Team team = MainCanvas.getScreen();
        if (team == null) {
            return;
        }
        ScreenPanel grid = team.panel;
        if (rebuild || grid == null) {
            closeById(90);
            grid = team.panel = loadScene(90);
            PageNavigator.create(grid).setViewer(team);
            grid.session = ActionHandler.getInstance();
            grid.center();
        }
        // menus over the grid close it when the task moves on (Team.handleMove), and so does its
        // back key: it comes back open
        if (findById(90) == null) {
            grid.setFlag(false, 2);
            push(grid);
        }
        ListView cells = grid.getListView(9001);
        if (cells == null) {
            return;
        }
        for (int i = 0; i < cells.size(); i++) {
            byte kind = team.getCellType(i);
            cells.getChildAt(i).setText(kind == 0 ? "?" : kind == 7 ? "\u0421" : kind == 8 ? "\u0424" : kind == 9 ? "#" : kind + "");
        }
        int own = team.cellIndexOf(team.getPlayerUnit());
        if (rebuild && own >= 0 && own < cells.size()) {
            cells.select(own);
            cells.setFocused(true);
        }
        GameObject[] units = { team.getPlayerUnit(), team.getOpponentUnit() };
        for (int k = 0; k < units.length; k++) {
            int cell = team.cellIndexOf(units[k]);
            if (cell >= 0 && cell < cells.size() && (k > 0 || team.moveTotal == 0)) {
                Tile tile = cells.getChildAt(cell);
                Team.placeUnit(tile.getX(), tile.getY(), tile.getWidth(), tile.getHeight(), units[k]);
            }
        }
        Tile timers = grid.getChildById(9002);
        if (timers != null) {
            team.setPosition(timers.getX(), timers.getY());
        }
    }

    /**
     * Makes the name card of the object again with the picks of bindings, and shows it.
     */
    public static void regenerateCard(GameObject target, Bindings bindings) {
        if (!(target instanceof Player) || bindings == null) {
            return;
        }
        Bindings card = Bindings.of((Player) target);
        card.index = bindings.index;
        card.text = bindings.text;
        card.mode = bindings.mode;
        card.level = bindings.level;
        card.note = bindings.note;
        showBindings(target, card);
    }

    /**
     * Rebuilds the lottery screen after a draw: the page of its selected tab, laid out again.
     */
    public static void rebuild(ScreenPanel screen) {
        refreshContest(screen, true);
    }

    /**
     * Chooses the selected row of the pet list (scene 123, option 12302): its name shows in 12308.
     */
    public static void selectBagEntry(ScreenPanel screen) {
        PageNavigator nav;
        ListView list;
        if (screen == null || (nav = screen.getNavigator()) == null || nav.getMenu() == null
                || (list = screen.getListView(12301)) == null) {
            return;
        }
        nav.getMenu().selectedIndex = list.selectedIndex;
        refreshEquipSlots(screen);
    }

    /**
     * Selects the entry of the skill-slot screen.
     */
    public static void selectSlotEntry(ScreenPanel screen) {
        PageNavigator nav;
        ListView list;
        if (screen == null || (nav = screen.getNavigator()) == null || nav.getTabs() == null
                || (list = screen.getListView(12401)) == null || list.selectedItem == null) {
            return;
        }
        JSlot entry = (JSlot) list.selectedItem.getData();
        nav.getTabs().summary = entry == null ? "" : entry.description;
        refreshJSlots(screen);
    }

    /**
     * Returns the login lottery (scene 160) to the card at index after a move: it stays picked and
     * is the card a shown entry returns to.
     */
    public static void returnTo(ScreenPanel screen, int index) {
        screen.getListView(16001).select(index);
        Printer.returnTarget = index;
    }

    /**
     * Fills the box's choices (scene 163, its navigator's RaidAction) again: one slot of list
     * 16301 each, their names and counts numbered in 16304; the slot picked stays picked.
     */
    public static void reloadRaid(ScreenPanel screen) {
        RaidAction action = (RaidAction) screen.getNavigator().data;
        ListView list = screen.getListView(16301);
        int picked = list.selectedIndex;
        Tile template = list.getChildAt(0);
        if (template == null) {
            return;
        }
        list.removeAll();
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < action.options.size(); i++) {
            ComposeRequest option = (ComposeRequest) action.options.elementAt(i);
            Tile slot = template.copy();
            slot.setData(option);
            list.addChild(slot);
            names.append(i + 1).append(": ").append(option.getName()).append(" x").append(option.count).append("  ");
        }
        list.select(picked);
        ((TextView) screen.getChildById(16304)).setText(names.toString());
    }


    /**
     * Sets or clears the dirty state of the screen (flag 2, which markDirty sets: the screen
     * closes on the next frame).
     */
    public static void setDirtyFlag(ScreenPanel screen, boolean dirty) {
        screen.setFlag(dirty, 0x2);
    }
}
