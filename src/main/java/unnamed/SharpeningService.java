/*
 * Static helpers for an item-enhancement feature; four of them run one Packet request and
 * NetClient reply each, then update the UI through ScreenPanel. toggleSharpenItem fills the shared
 * GameState.absorbItems list. runSharpenBatch sends that list in mode 1 to get a preview dialog,
 * and in mode 2 it consumes the list and resets it to null. showItemOffer wraps candidate items in
 * SharpeningService records, and confirmSharpen acts on one such record, so instances are only
 * small option payloads. Every reply starts with a status value; a negative one means an error
 * string follows, which is shown as a warning.
 */
package unnamed;

import java.util.Vector;

public final class SharpeningService
{
    /**
     * The item this record refers to; for offer entries, the candidate item that confirmSharpen
     * rewrites from the reply.
     */
    public Item2 item;
    /**
     * Inventory items matched from an offer reply; filled only by showItemOffer.
     */
    public Vector items;
    /**
     * Global switch checked by canSharpen; it is not set anywhere in this class.
     */
    public static boolean enabled;
    /**
     * The target item an offer belongs to; confirmSharpen reads its cost fields, sends its ids and
     * decrements its tier.
     */
    public Item2 owner;
    /**
     * Set from the listener player's id in showItemOffer and sent as the first field of request
     * 11524; it stays 0 for records built any other way.
     */
    private int price;

    static
    {
        final String[] info = {"\u041e\u0431\u044b\u043a\u043d\u043e\u0432\u0435\u043d\u043d\u044b\u0435 \u043a\u0430\u0431\u0438\u043d\u0430", "\u041d\u0430\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u0447\u0430\u0440 \u043a\u0430\u0431\u0438\u043d\u0430"};
    }
    
    /**
     * Leaves item, items and owner null and price 0; callers fill the fields they need after
     * construction.
     */
    public SharpeningService() {
        super();
        item = null;
        items = null;
        owner = null;
    }
    
    /**
     * True only when a player exists, that player's durability is at least 20 and the static
     * enabled flag is set.
     */
    public static boolean canSharpen() {
        final Player user = GameState.player;
        return null != user && (user.getDurability() >= 20 && false != SharpeningService.enabled);
    }
    
    /**
     * Adds the item to the shared absorb list or removes it from that list, creating the list on
     * first use. It then mirrors the choice into the item's no-drop flag and refreshes the panel
     * with code 150. It returns false, changing nothing, if the platform is not ready, the item is
     * null, or the list is full.
     */
    public static boolean toggleSharpenItem(final ScreenPanel panel, final Item2 item, final boolean sharpen) {
        if (!Platform.isReady()) {
            return false;
        }
        if (item == null) {
            return false;
        }
        if (GameState.absorbItems == null) {
            GameState.absorbItems = new Vector();
        }
        if (sharpen) {
            // At 30 entries the list is full: a 31st add shows a warning and leaves both the list
            // and the item's no-drop flag unchanged.
            if (GameState.absorbItems.size() >= 30) {
                ScreenPanel.openWarnDialog("\u0411\u0430\u0440\u043d\u043e\u0435 \u043e\u0431\u043e\u0440\u0443\u0434\u043e\u0432\u0430\u043d\u0438\u0435 \u043f\u0440\u0435\u0434\u043c\u0435\u0442\u044b \u043c\u043e\u0433\u0443\u0442 \u043f\u043e\u0433\u043b\u043e\u0449\u0430\u0442\u044c \u0431\u043e\u043b\u0435\u0435 30!");
                return false;
            }
            GameState.absorbItems.addElement(item);
        }
        else {
            // Removing an item that is not queued leaves the list as it is, but setNoDrop(false)
            // below still runs.
            GameState.absorbItems.removeElement(item);
        }
        item.setNoDrop(sharpen);
        if (panel != null) {
            panel.notifyHandler(150);
        }
        return true;
    }
    
    // mode 1 previews the absorption, mode 2 performs it
    public static boolean runSharpenBatch(final ScreenPanel screen, final byte sharpenMode) {
        // Readiness is checked only for mode 2, so a mode-1 preview can go ahead even while the
        // platform is not ready.
        if (2 == sharpenMode && !Platform.isReady()) {
            return false;
        }
        if (null == GameState.absorbItems || GameState.absorbItems.isEmpty()) {
            ScreenPanel.openWarnDialog("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u043e\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043e\u0431\u043e\u0440\u0443\u0434\u043e\u0432\u0430\u043d\u0438\u0435 \u043d\u0443\u0436\u043d\u043e \u0431\u0443\u0434\u0435\u0442 \u043f\u043e\u0433\u043b\u043e\u0449\u0430\u0442\u044c \u0430\u0431\u0441\u043e\u0440\u0431\u0446\u0438\u043e\u043d\u043d\u043e\u0439 \u043a\u043e\u043b\u043e\u043d\u043d\u044b!");
            return false;
        }
        final Player player = GameState.player;
        if (null == player) {
            return false;
        }
        final Inventory pack = player.inventory;
        if (null == pack) {
            return false;
        }
        // Collects newline-separated coloured names, and only in mode 1, for the preview text.
        String s = "";
        // The request carries the mode byte, the list size as a byte, then the useType and itemId
        // of each non-null item. The 30-entry cap in toggleSharpenItem keeps that size within byte
        // range.
        final Packet req = new Packet(11519);
        req.write(sharpenMode);
        req.write((byte)GameState.absorbItems.size());
        for (int i = 0; i < GameState.absorbItems.size(); ++i) {
            final Item2 item = (Item2)GameState.absorbItems.elementAt(i);
            if (null != item) {
                req.write(item.useType);
                req.write(item.itemId);
                if (1 == sharpenMode) {
                    s = new StringBuffer().append(s).append("\n").append(item.getColoredName(true)).toString();
                }
            }
        }
        // If sending fails or no reply arrives, the method returns false and the queued list is
        // kept, so the batch can be retried.
        if (!NetClient.send(req)) {
            return false;
        }
        final Packet reply = NetClient.receive();
        if (null == reply) {
            return false;
        }
        // A negative first int means an error string follows; otherwise it is the gained value
        // shown in both modes.
        final int successRate = reply.readInt();
        if (successRate < 0) {
            ScreenPanel.openWarnDialog(reply.readString());
            return false;
        }
        // The second int is the player's new point total, applied only in mode 2.
        final int newEnergy = reply.readInt();
        if (1 == sharpenMode) {
            // In mode 1 the gained value and the name list fill the two placeholders. The dialog
            // pairs two option labels with command codes 11198 and -1, dispatched through
            // ActionHandler with style 61.
            final String title = Localizer.format("/cFF0000\u6ce8\u610f\u88c5\u5907\u5438\u6536\u540e\u65e0\u6cd5\u590d\u539f\uff01/p\n\u5373\u5c06\u83b7\u5f97:\u9644\u9b54\u503c /cc45712%U/p\n\u5438\u6536\u88c5\u5907\u5217\u8868\u5982\u4e0b:%U", new String[] { "" + successRate, s });
            final Vector key = new Vector();
            final Vector cmd = new Vector();
            ListUtil.addOption(key, "\u0412\u0441\u0435 \u043f\u043e\u0433\u043b\u043e\u0449\u0435\u043d\u0438\u044f", cmd, 11198);
            ListUtil.addOption(key, StringTable.getString(4), cmd, -1);
            ScreenPanel.createTitledStyled(title, ListUtil.toStringArray(key), cmd, ActionHandler.getInstance(), (byte)61, screen);
        }
        if (2 == sharpenMode) {
            ScreenPanel.openWarnDialog(Localizer.format("\u041f\u043e\u0433\u043b\u043e\u0449\u0435\u043d\u0438\u0435 \u0443\u0441\u043f\u0435\u0445\u0430! \u041f\u043e\u043b\u0443\u0447\u0438\u0442\u044c \u043e\u0447\u0430\u0440\u043e\u0432\u0430\u0442\u044c \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 / cc45712% U / \u0440", new StringBuffer().append(successRate).append("").toString()));
            player.setEnchantPoints(newEnergy);
            // In mode 2 each queued item is removed from the inventory by its useType. The shared
            // list is then emptied and set to null, so the next toggle starts a new list.
            for (int i = 0; i < GameState.absorbItems.size(); ++i) {
                final Item2 item = (Item2)GameState.absorbItems.elementAt(i);
                if (null != item) {
                    pack.remove(item.useType);
                }
            }
            GameState.absorbItems.removeAllElements();
            GameState.absorbItems = null;
            if (screen != null) {
                screen.notifyHandler(150);
            }
        }
        return true;
    }
    
    /**
     * Sends request 11521 with the target's itemId and turns the reply into either a selectable
     * option dialog or a plain list.
     */
    public static void showItemOffer(final Item2 targetItem, final boolean showOptions, final ScreenPanel sendBack) {
        if (null == targetItem) {
            return;
        }
        final Player player = GameState.player;
        if (null == player) {
            return;
        }
        final Inventory pack = player.inventory;
        if (null == pack) {
            return;
        }
        if (!Platform.isReady()) {
            return;
        }
        final Packet req = new Packet(11521);
        req.write(targetItem.itemId);
        if (!NetClient.send(req)) {
            return;
        }
        final Packet reply = NetClient.receive();
        if (null == reply) {
            return;
        }
        // The first byte is a status, where a negative value brings an error string. The second
        // byte is the entry count, so a zero or negative count gives an empty item list.
        final byte count = reply.readByte();
        if (count < 0) {
            ScreenPanel.openWarnDialog(reply.readString());
            return;
        }
        SharpeningService result = new SharpeningService();
        result.item = targetItem;
        result.items = new Vector();
        final byte entries = reply.readByte();
        for (int i = 0; i < entries; ++i) {
            final short itemId = reply.readShort();
            // each entry carries an int that is skipped here
            reply.readInt();
            // Ids that have no match in the player's inventory are dropped. For example, 3 entries
            // of which 2 are held yield 2 items.
            final Item2 match = pack.find((int)itemId);
            if (null != match) {
                ((Vector)result.items).addElement(match);
            }
        }
        if (null == result.items) {
            return;
        }
        if (showOptions) {
            // With showOptions set, sendBack must be non-null. Its navigator's listener player
            // supplies the id stored as price in every candidate record.
            final PageNavigator uiState = (PageNavigator)sendBack.getNavigator();
            if (uiState == null) {
                return;
            }
            final Player userInfo = uiState.getListener();
            if (null == userInfo) {
                return;
            }
            final Vector info = new Vector();
            final Vector cmd = new Vector();
            // Option order is fixed: first a cancel entry with command -1, then an info entry
            // whose record has the target as both item and owner, then one entry per matched item.
            // info and cmd grow together, so each label stays paired with its payload.
            ListUtil.addOption(info, StringTable.getString(4), cmd, -1);
            if (null != targetItem) {
                final SharpeningService offer = new SharpeningService();
                info.addElement("\u041f\u0443\u043d\u043a\u0442 \u0438\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u0438");
                offer.item = targetItem;
                offer.owner = targetItem;
                cmd.addElement(offer);
            }
            for (int j = 0; j < result.items.size(); ++j) {
                final Item2 item = (Item2)result.items.elementAt(j);
                if (null != item) {
                    final SharpeningService offer2 = new SharpeningService();
                    offer2.item = item;
                    offer2.price = userInfo.getId();
                    offer2.owner = targetItem;
                    info.addElement(item.name);
                    cmd.addElement(offer2);
                }
            }
            // The target must be a CombatUnit here, or the cast throws; its cost text fills the
            // title placeholder, and the dialog uses style 63.
            final String title = Localizer.format("\u0426\u0435\u043d\u0430:% U \u041d\u0430\u0436\u043c\u0438\u0442\u0435 OK \u0434\u0432\u0430\u0436\u0434\u044b, \u0447\u0442\u043e\u0431\u044b \u043a\u0443\u043f\u0438\u0442\u044c! \u042d\u0442\u043e \u043d\u0435 \u043f\u043e\u0442\u0440\u0435\u0431\u043b\u044f\u0435\u0442 \u0432\u0430\u0448\u0443 \u0446\u0435\u043d\u043d\u043e\u0441\u0442\u044c \u0437\u0430\u0442\u043e\u0447\u043a\u0438", ((CombatUnit)targetItem).getCostText());
            ScreenPanel.createTitledStyled(title, ListUtil.toStringArray(info), cmd, ActionHandler.getInstance(), (byte)63, sendBack);
        }
        else {
            ScreenPanel.showList(result);
        }
    }
    
    /**
     * Applies a stone to a target item after user confirmation, then exchanges request 11520 with
     * the server.
     */
    public static void sharpenItem(final Item2 targetItem, final Item2 stone, final ScreenPanel cleanup) {
        if (null == targetItem || null == stone) {
            return;
        }
        if (null == cleanup) {
            return;
        }
        // existing attributes ask for replacement, otherwise a plain confirmation
        if ((0 != stone.attribute1Min && 0 != stone.attribute1Max) || (0 != stone.attribute2Min && 0 != stone.attribute2Max)) {
            // The preview copies the target and puts its effect2 and effect3 id/value pairs into
            // the attribute slots, so getAttributeText shows them next to the stone's attributes.
            // In this type-6 dialog any answer except 10 cancels.
            final Item2 preview = targetItem.copy();
            preview.attribute1Min = targetItem.effect2Id;
            preview.attribute1Max = targetItem.effect2Value;
            preview.attribute2Min = targetItem.effect3Id;
            preview.attribute2Max = targetItem.effect3Value;
            if (10 != ScreenPanel.showDialogTyped(StringTable.getString(15), Localizer.format("\u042d\u0442\u0430 \u0441\u0442\u0430\u0442\u044c\u044f \u0431\u044b\u043b\u0430 \u043d\u0435\u0434\u0430\u0432\u043d\u043e% U% U \u0437\u0430\u043c\u0435\u043d\u044f\u0435\u0442\u0441\u044f \u043d\u043e\u0432\u044b\u043c \u0430\u0442\u0440\u0438\u0431\u0443\u0442\u043e\u043c \u0437\u0430\u0442\u043e\u0447\u043a\u0438?", new String[] { stone.getAttributeText(), preview.getAttributeText() }), 6)) {
                return;
            }
        }
        else if (20 == ScreenPanel.showDialogTyped("\u041e\u0447\u0430\u0440\u043e\u0432\u0430\u0442\u0435\u043b\u044c\u043d\u044b\u0439", "\u0427\u0430\u0440\u044b \u043e\u0431\u043e\u0440\u0443\u0434\u043e\u0432\u0430\u043d\u0438\u0435, \u0447\u0442\u043e\u0431\u044b \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0434\u0438\u0442\u044c \u044d\u0442\u043e?", 3)) {
            return;
        }
        // The panel is marked dirty as soon as the user confirms, before the player checks and the
        // network exchange, even if those steps later abort.
        cleanup.markDirty();
        final Player player = GameState.player;
        if (null == player) {
            return;
        }
        final Inventory pack = player.inventory;
        if (null == pack) {
            return;
        }
        // The request sends the stone's useType and itemId first, then the target's.
        final Packet req = new Packet(11520);
        req.write(stone.useType);
        req.write(stone.itemId);
        req.write(targetItem.useType);
        req.write(targetItem.itemId);
        if (!NetClient.send(req)) {
            return;
        }
        final Packet reply = NetClient.receive();
        if (null == reply) {
            return;
        }
        if (reply.readByte() < 0) {
            ScreenPanel.openWarnDialog(reply.readString());
            return;
        }
        // The reply is read in sequence: status byte, then item data for the stone via readInto,
        // then the new point total. If readInto throws, the target has already been consumed but
        // the points and inventory panel are not updated.
        pack.consume(targetItem.useType, 1);
        try {
            Item2.readInto(stone, reply);
        }
        catch (Exception exception) {
            return;
        }
        player.setEnchantPoints(reply.readInt());
        // Panel id 2 is refreshed with code 150, the same refresh code the absorb toggles use.
        final ScreenPanel inventory = ScreenPanel.findById(2);
        if (null != inventory) {
            inventory.notifyHandler(150);
        }
        ScreenPanel.openWarnDialog("\u041e\u0431\u043e\u0440\u0443\u0434\u043e\u0432\u0430\u043d\u0438\u0435 \u0437\u0430\u0442\u043e\u0447\u043a\u0438 \u0443\u0441\u043f\u0435\u0445!");
    }
    
    /**
     * Carries out a purchase chosen from a showItemOffer option. It needs a record with both item
     * and owner set, a cleanup panel with a parent, and a ready platform.
     */
    public static void confirmSharpen(final SharpeningService targetItem, final ScreenPanel cleanup) {
        if (null == targetItem) {
            return;
        }
        if (null == targetItem.item || null == targetItem.owner) {
            return;
        }
        if (null == cleanup) {
            return;
        }
        final ScreenPanel panel = cleanup.getParent();
        if (null == panel) {
            return;
        }
        if (!Platform.isReady()) {
            return;
        }
        // The owner must be a CombatUnit, or this cast throws. A non-empty cost text becomes the
        // line s, which prefixes both dialogs and is appended to the success message.
        final String costText = ((CombatUnit)targetItem.owner).getCostText();
        String s = "";
        if (false == ListUtil.isEmpty(costText)) {
            s = Localizer.format("\u041f\u043e\u0442\u0440\u0435\u0431\u043b\u0435\u043d\u0438\u0435% \u0423.", costText);
        }
        // Same confirmation logic as sharpenItem, but checked against the record's item attributes
        // and the owner's effect pairs: the type-6 dialog needs 10 to go on, and the type-3 dialog
        // stops only on 20.
        if ((0 != targetItem.item.attribute1Min && 0 != targetItem.item.attribute1Max) || (0 != targetItem.item.attribute2Min && 0 != targetItem.item.attribute2Max)) {
            final Item2 preview = targetItem.owner.copy();
            preview.attribute1Min = targetItem.owner.effect2Id;
            preview.attribute1Max = targetItem.owner.effect2Value;
            preview.attribute2Min = targetItem.owner.effect3Id;
            preview.attribute2Max = targetItem.owner.effect3Value;
            if (10 != ScreenPanel.showDialogTyped(StringTable.getString(15), new StringBuffer().append(s).append("\n").append(Localizer.format("\u042d\u0442\u0430 \u0441\u0442\u0430\u0442\u044c\u044f \u0431\u044b\u043b\u0430 \u043d\u0435\u0434\u0430\u0432\u043d\u043e% U% U \u0437\u0430\u043c\u0435\u043d\u044f\u0435\u0442\u0441\u044f \u043d\u043e\u0432\u044b\u043c \u0430\u0442\u0440\u0438\u0431\u0443\u0442\u043e\u043c \u0437\u0430\u0442\u043e\u0447\u043a\u0438?", new String[] { targetItem.item.getAttributeText(), preview.getAttributeText() })).toString(), 6)) {
                return;
            }
        }
        else if (20 == ScreenPanel.showDialogTyped("\u041e\u0447\u0430\u0440\u043e\u0432\u0430\u0442\u0435\u043b\u044c\u043d\u044b\u0439", new StringBuffer().append(s).append("\n").append("\u0427\u0430\u0440\u044b \u043e\u0431\u043e\u0440\u0443\u0434\u043e\u0432\u0430\u043d\u0438\u0435, \u0447\u0442\u043e\u0431\u044b \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0434\u0438\u0442\u044c \u044d\u0442\u043e?").toString(), 3)) {
            return;
        }
        cleanup.markDirty();
        if (targetItem.owner instanceof CombatUnit) {
            final int goldCost = ((CombatUnit)targetItem.owner).costGold;
            final int copperCost = ((CombatUnit)targetItem.owner).costCopper;
            final int ingotCost = ((CombatUnit)targetItem.owner).costIngot;
            // Checks gold, copper and ingot costs before sending; if funds are short, it returns
            // with nothing sent.
            if (!Player.checkFunds(goldCost, copperCost, ingotCost, false)) {
                return;
            }
        }
        final Player player = GameState.player;
        if (null == player) {
            return;
        }
        final Inventory pack = player.inventory;
        if (null == pack) {
            return;
        }
        // Request 11524 sends the price, then the owner's useType and itemId, then the item's.
        final Packet req = new Packet(11524);
        req.write(targetItem.price);
        req.write(targetItem.owner.useType);
        req.write(targetItem.owner.itemId);
        req.write(targetItem.item.useType);
        req.write(targetItem.item.itemId);
        if (!NetClient.send(req)) {
            return;
        }
        final Packet reply = NetClient.receive();
        if (null == reply) {
            return;
        }
        if (reply.readByte() < 0) {
            ScreenPanel.openWarnDialog(reply.readString());
            return;
        }
        // After the status byte come the two balances and then the item data. The balances are
        // stored before readInto, so they persist even if parsing the item fails.
        player.balance = reply.readInt();
        player.bonusBalance = reply.readInt();
        try {
            Item2.readInto(targetItem.item, reply);
        }
        catch (Exception exception) {
            return;
        }
        // Each success uses one tier of the owner. For example, tier 1 drops to 0 and the owner is
        // removed from the navigator's list, while tier 3 drops to 2 and stays. The parent panel
        // is then refreshed with code 108.
        final PageNavigator layout = (PageNavigator)panel.getNavigator();
        if (layout != null) {
            final Vector pack2 = layout.getAllItems();
            final Item2 own = targetItem.owner;
            --own.tier;
            if (targetItem.owner.tier <= 0) {
                pack2.removeElement(targetItem.owner);
            }
            panel.notifyHandler(108);
        }
        ScreenPanel.openWarnDialog(new StringBuffer().append("\u041e\u0431\u043e\u0440\u0443\u0434\u043e\u0432\u0430\u043d\u0438\u0435 \u0437\u0430\u0442\u043e\u0447\u043a\u0438 \u0443\u0441\u043f\u0435\u0445!").append(s).toString());
    }
    
    // flag 262144 marks the current stall type
    public static void switchStance(final ScreenPanel screen, final int stance) {
        if (null == screen) {
            return;
        }
        // Read from the screen's layout data only to be passed back to updatePanel when the stance
        // changes.
        final Player oldPlayer = (Player)screen.getLayout().getData();
        if (oldPlayer == null) {
            return;
        }
        final Player player = GameState.player;
        if (null == player) {
            return;
        }
        // While stalling, a request matching the current state (stance 1 with the flag clear, or 2
        // with it set) returns quietly; a real switch shows a warning and changes nothing.
        if (player.isStalling()) {
            if ((1 == stance && false == screen.hasFlag(262144)) || (2 == stance && screen.hasFlag(262144))) {
                return;
            }
            ScreenPanel.openWarnDialog("\u0412\u044b \u043d\u0435 \u043c\u043e\u0436\u0435\u0442\u0435 \u043f\u0435\u0440\u0435\u043a\u043b\u044e\u0447\u0438\u0442\u044c\u0441\u044f \u0441\u0442\u043e\u0439\u043b\u043e \u0442\u0438\u043f \u0441\u0442\u043e\u0439\u043b\u043e! \u0414\u043e\u043b\u0436\u043d\u044b \u0441\u043d\u0430\u0447\u0430\u043b\u0430 \u0437\u0430\u0432\u0435\u0440\u0448\u0438\u0442\u044c \u0442\u0435\u043a\u0443\u0449\u0438\u0439 \u043b\u0430\u0440\u0435\u043a.");
        }
        else {
            // When not stalling, stance 1 goes ahead only if the flag is set and stance 2 only if
            // it is clear; any other stance value returns.
            switch (stance) {
                case 1: {
                    if (!screen.hasFlag(262144)) {
                        return;
                    }
                    break;
                }
                case 2: {
                    if (false != screen.hasFlag(262144)) {
                        return;
                    }
                    break;
                }
                default: {
                    return;
                }
            }
            // Shelved items block the switch until the type-6 dialog returns 10. Each shelved
            // item's inventory entry, found by useType, is then taken off the shelf, and the shelf
            // list is dropped.
            if (null != GameState.shelfItems && GameState.shelfItems.size() > 0) {
                if (10 != ScreenPanel.showDialogTyped(StringTable.getString(15), "\u041f\u043e\u0441\u043b\u0435 \u0432\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u044f \u0442\u0438\u043f \u0441\u0442\u043e\u0439\u043b\u0430, \u0442\u0435\u043a\u0443\u0449\u0438\u0435 \u043f\u043e\u043b\u043a\u0438 \u044d\u043b\u0435\u043c\u0435\u043d\u0442\u044b \u0431\u0443\u0434\u0443\u0442 \u0443\u0434\u0430\u043b\u0435\u043d\u044b, \u0441\u043b\u0435\u0434\u0443\u0435\u0442 \u043b\u0438 \u043f\u0440\u043e\u0434\u043e\u043b\u0436\u0430\u0442\u044c?", 6)) {
                    return;
                }
                for (int i = 0; i < GameState.shelfItems.size(); ++i) {
                    final Item2 item = (Item2)GameState.shelfItems.elementAt(i);
                    if (item != null) {
                        if (player != null) {
                            if (player.inventory != null) {
                                final Item2 matched = player.inventory.find((int)item.useType);
                                if (null != matched) {
                                    matched.setOnShelf(false);
                                }
                            }
                        }
                    }
                }
                GameState.shelfItems = null;
            }
            // Stance 1 clears the flag and stance 2 sets it; only after that does the panel redraw
            // with the old layout data.
            switch (stance) {
                case 1: {
                    if (screen.hasFlag(262144)) {
                        screen.setFlag(false, 262144);
                        break;
                    }
                    return;
                }
                case 2: {
                    if (false == screen.hasFlag(262144)) {
                        screen.setFlag(true, 262144);
                        break;
                    }
                    return;
                }
                default: {
                    return;
                }
            }
            ScreenPanel.updatePanel(screen, (Object)oldPlayer, false);
        }
    }
}
