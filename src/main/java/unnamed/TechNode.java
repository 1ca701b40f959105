/*
 * Holds one node of a tree built from server replies, and sends the requests that fill it.
 * fetchTree builds a root whose subs come from readSub; showTree and showSubs open popup lists
 * from those subs, and select sets which sub is current. upgrade sends that selection with a type
 * and an amount, then replaces the root's option names and children with readChild results.
 * fetchList and load read flat lists of nodes through read. Each request sends one Packet through
 * NetClient and reads one reply, returning null if sending fails or no reply arrives.
 */
package unnamed;

import java.util.Vector;

public final class TechNode {

	private byte kind;
	private int id;
	public String name;
	private String extraText;
	/**
	 * Index into subs of the current sub, changed through select.
	 */
	public byte selectedIndex;
	/**
	 * Index into the current sub's subCounts; select resets it to 0 so it never points into the
	 * array of a previously selected sub.
	 */
	public byte selectedSub;
	private String[] optionNames;
	private Vector children;
	private Vector subs;
	/**
	 * Filled together with subNames by readSub, so both arrays have the same length and index i of
	 * one matches index i of the other.
	 */
	private byte[] subCounts;
	public String[] subNames;
	public int childId;
	public String childName;
	/**
	 * Bit set from readChild, tested with hasFlag; bits 2 and 4 decide whether childFlag follows
	 * in the reply.
	 */
	private byte flags;
	private String[] childOptionNames;
	public byte childFlag;

	public TechNode(){
		name = "";
		extraText = "";
		children = new Vector();
		subs = new Vector();
	}

	/**
	 * Reads int id, byte kind and string name in that order; only kind 1 carries one more string,
	 * so this branch keeps the reader aligned with the stream.
	 */
	public static TechNode read(Packet p){
		TechNode tn = new TechNode();
		tn.id = p.readInt();
		tn.kind = p.readByte();
		tn.name = p.readString();
		if(tn.kind==1){
			tn.extraText = p.readString();
		}
		return tn;
	}

	/**
	 * A kind 1 node shows its extra text in a warning dialog and returns null without asking the
	 * server; any other kind fetches the list whose type is this node's id.
	 */
	public final Object[] load(){
		if(kind==1){
			ScreenPanel.openWarnDialog(extraText);
			return null;
		}
		return fetchList(id);
	}

	/**
	 * Returns {Vector of nodes, Integer id from the reply, title}, or null when sending fails or
	 * no reply comes. The count is a signed byte, so a count of 0 or below gives an empty list.
	 */
	public static Object[] fetchList(int type){
		Packet p = new Packet(16005);
		p.write(type);
		if ( !NetClient.send(p)) {
			return null;
		}
		p = NetClient.receive();
		if (p == null) {
			return null;
		}
		int packetId = p.readInt();
		String title = p.readString();
		byte cnt = p.readByte();
		Vector list = new Vector();
		for (int i = 0; i < cnt; i++) {
			list.addElement(read(p));
		}
		return new Object[]{ list, new Integer(packetId), title };
	}

	public final String getOptionName(int index){
		if(optionNames==null){
			return "";
		}
		if(ListUtil.isOutOfRange(index, optionNames)){
			return "";
		}
		return optionNames[index];
	}

	public final String getChildOption(int index){
		if(childOptionNames==null){
			return "";
		}
		if(ListUtil.isOutOfRange(index, childOptionNames)){
			return "";
		}
		return childOptionNames[index];
	}

	/**
	 * True when any bit of flag is set in flags; with flags 6, hasFlag(2) and hasFlag(4) are true
	 * and hasFlag(1) is false.
	 */
	public final boolean hasFlag(int flag){
		if((flags & flag) != 0){
			return true;
		}
		return false;
	}

	public final void select(byte index){
		selectedIndex = index;
		selectedSub = 0;
	}

	/**
	 * "Другие Звания" of the board's menu (99, action 1): the list of the boards, beside the menu
	 * row label; the board at index is the one shown.
	 */
	public static void research(ScreenPanel panel, int index, TextView label){
		// Uses the navigator's adapter as the tree and the label as the popup anchor.
		showTree(panel, panel.getNavigator().getAdapter(), label);
	}

	/**
	 * "Опции просмотра" of the board's menu (99, action 2): the sub-types of the board at index,
	 * beside the menu row label.
	 */
	public static void cancelResearch(ScreenPanel panel, int index, TextView label){
		showSubs(panel, panel.getNavigator().getAdapter(), label);
	}

	/**
	 * A count of 0 or less shows a warning and returns null; otherwise each entry becomes a sub of
	 * a new root, with selection reset to the first sub.
	 */
	public static TechNode fetchTree(){
		Packet p = new Packet(13541);
		if ( !NetClient.send(p)) {
			return null;
		}
		p = NetClient.receive();
		if (p == null) {
			return null;
		}
		byte count = p.readByte();
		if(count<=0){
			ScreenPanel.openWarnDialog("Ранжирование временно закрыта!");
			return null;
		}
		TechNode root = new TechNode();
		root.subs = new Vector();
		for (int i = 0; i < count; i++) {
			TechNode tn = readSub(p);
			root.subs.addElement(tn);
		}
		root.select((byte)0);
		return root;
	}

	public static Object[] upgrade(TechNode tree, int upgradeType, int amount){
		// selectedIndex must name an existing sub, because sub is dereferenced without a null
		// check.
		byte techId = tree.getSubKind(tree.selectedIndex);
		byte subId = (byte)tree.selectedSub;
		TechNode sub = tree.getSub(tree.selectedIndex);
		// option stays -1 when the sub has no subCounts or selectedSub is past its end; otherwise
		// it is the subCounts value at selectedSub, not the index itself.
		byte option = -1;
		if(sub.subCounts!=null && sub.subCounts.length>0){
			option = ListUtil.isOutOfRange(subId, sub.subCounts) ? -1 : sub.subCounts[subId];
		}
		Packet p = new Packet(13542);
		p.write(techId);
		p.write(option);
		p.write((byte)upgradeType);
		// Sent as a short, so amounts above 32767 wrap when cast.
		p.write((short)amount);
		if ( !NetClient.send(p)) {
			return null;
		}
		p = NetClient.receive();
		if (p == null) {
			return null;
		}
		short realAmount = p.readShort();
		// A negative amount in the reply returns null before the tree's option names and children
		// are touched.
		if(realAmount<0){
			return null;
		}
		byte optionCount = p.readByte();
		// Option names and children are replaced, not merged, so getOptionName and getChild only
		// see the latest reply.
		tree.optionNames = new String[optionCount];
		for(int i=0; i<optionCount; i++){
			tree.optionNames[i] = p.readString();
		}
		byte count = p.readByte();
		tree.children = new Vector();
		for(int i=0; i<count; i++){
			TechNode tn = readChild(p);
			tree.children.addElement(tn);
		}
		return new Object[]{ tree.children, new Integer(realAmount) };
	}

	/**
	 * Wire order: byte kind, label string, byte count, then count pairs of byte and string;
	 * getSubName later returns the label.
	 */
	private static TechNode readSub(Packet p){
		TechNode tn = new TechNode();
		tn.kind = p.readByte();
		tn.extraText = p.readString();
		byte count = p.readByte();
		tn.subCounts = new byte[count];
		tn.subNames = new String[count];
		for (int i = 0; i < count; i++) {
			tn.subCounts[i] = p.readByte();
			tn.subNames[i] = p.readString();
		}
		return tn;
	}

	private static TechNode readChild(Packet p){
		TechNode tn = new TechNode();
		tn.childId = p.readInt();
		tn.childName = p.readString();
		tn.flags = p.readByte();
		// The short is read and dropped so the following fields stay aligned.
		p.readShort();
		byte count = p.readByte();
		tn.childOptionNames = new String[count];
		for(int i=0; i<count; i++){
			tn.childOptionNames[i] = p.readString();
		}
		if(tn.hasFlag(2) || tn.hasFlag(4)){
			tn.childFlag = p.readByte();
		}
		return tn;
	}

	public static void showTree(ScreenPanel panel, TechNode node, Tile anchor){
		if(node==null){
			return;
		}
		Vector list = new Vector();
		Vector kinds = new Vector();
		Vector textLen = new Vector();
		// Each sub becomes one row: its label as text, its kind as the row's int value, and -1 in
		// the third array for every row.
		for(int i=0; i<node.subs.size(); i++){
			list.addElement(node.getSubName(i));
			kinds.addElement(new Integer(node.getSubKind(i)));
			textLen.addElement(new Integer(-1));
		}
		ListUtil.toStringArray(list);
		// The popup starts just right of the anchor, level with its top.
		ScreenPanel sp = ScreenPanel.createListItemFull(ListUtil.toStringArray(list), ListUtil.toIntArray(kinds), ListUtil.toIntArray(textLen), anchor.getX() + anchor.getWidth(), anchor.getY(), (byte)35, panel, ActionHandler.getInstance(), kinds);
		if(sp==null){
			return;
		}
		Cache tc = sp.getLayout();
		if(tc==null){
			return;
		}
		int posX = 0;
		int posY = MainCanvas.screenWidth - tc.getWidth();
		// keep the popup inside the screen's right edge
		if(tc.getX()+tc.getWidth()>MainCanvas.screenWidth){
			// Example: screen width 240, popup x 180 and width 100 give right edge 280, so it
			// moves to x 140; a popup 260 wide gives 240 - 260 = -20, so it is pinned to x 0
			// instead.
			if(posY<0){
				tc.setPosition(posX, tc.getY());
				return;
			}
			tc.setPosition(posY, tc.getY());
		}
	}

	public static void showSubs(ScreenPanel panel, TechNode tree, Tile anchor){
		if(tree==null){
			return;
		}
		TechNode tn = tree.getSub(tree.selectedIndex);
		// A missing or empty subCounts array shows a warning instead of an empty popup.
		if(tn.subCounts==null || tn.subCounts.length<=0){
			ScreenPanel.openWarnDialog("В списке нет подтипов можно выбрать!");
			return;
		}

		Vector list = new Vector();
		Vector kinds = new Vector();
		Vector textLen = new Vector();
		// Rows carry each entry's subCounts value as their int value, and this popup passes 36
		// where showTree passes 35.
		for(int i=0; i<tn.subCounts.length; i++){
			list.addElement(tn.subNames[i]);
			kinds.addElement(new Integer(tn.subCounts[i]));
			textLen.addElement(new Integer(-1));
		}
		ListUtil.toStringArray(list);
		ScreenPanel.createListItemFull(ListUtil.toStringArray(list), ListUtil.toIntArray(kinds), ListUtil.toIntArray(textLen), anchor.getX() + anchor.getWidth(), anchor.getY(), (byte)36, panel, ActionHandler.getInstance(), kinds);
	}

	/**
	 * Returns null for a missing or empty list or an out-of-range index instead of throwing.
	 */
	public final TechNode getSub(int index){
		if(subs==null || subs.isEmpty()){
			return null;
		}
		if(ListUtil.isOutOfRange(index, subs)){
			return null;
		}
		return (TechNode)subs.elementAt(index);
	}

	/**
	 * Returns the label readSub stored in the sub's extraText, or "Нет" when index has no sub.
	 */
	public final String getSubName(int index){
		TechNode tn = getSub(index);
		if(tn!=null){
			return tn.extraText;
		}
		return "Нет";
	}

	/**
	 * -1 when index has no sub; kinds from the wire are signed bytes, so -1 can also arrive from
	 * the server.
	 */
	public final byte getSubKind(int index){
		TechNode tn = getSub(index);
		if(tn!=null){
			return tn.kind;
		}
		return -1;
	}

	public final TechNode getChild(int index){
		if(children==null || children.isEmpty()){
			return null;
		}
		if(ListUtil.isOutOfRange(index, children)){
			return null;
		}
		return (TechNode)children.elementAt(index);
	}

}
