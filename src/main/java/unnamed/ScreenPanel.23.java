package unnamed;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Entry points that each load a scene by id, store their data as the payload of a ScreenState, and
 * fill child controls looked up by numeric id. Refresh methods reread the payload, so they can be
 * called again on a screen that is already open.
 */
public final class ScreenPanel {
    private static int[][] linkedControlIds = {{10030, 10070, 10071}, {10031, 10068, 10069}, {10032, 10073, 10074},
            {10037, 10075, 10076}, {10038, 10077}, {10039, 10078}, {10040, 10079, 10080}};
    static String[] labels = ScreenPanel.optionTitles2;
    private static Vector pending = new Vector<>();
    private Cache layout;
    private Hashtable properties;
    private ActionHandler2 session;
    private Object data;
    private Cache panel;
    private static Tile current = null;
    private static short counter = 0;

    /**
     * Reuses an open scene 161 instead of loading a second one, and pushes only a newly loaded
     * screen, so repeated calls do not stack copies. A null vector does nothing.
     */
    public static void showEntryList(Vector entries) {
        if (null != entries && entries.size() >= 0) {
            int created = 0;
            ScreenPanel screen;
            // reuse the open screen if there is one
            if ((screen = findOpenScreen(161, -1)) == null) {
                screen = loadScene(161);
                // Nonzero only when the scene was loaded here; it decides the push at the end.
                created = 1;
            }
            PageNavigator.create(screen).payload = entries;
            screen.session = ActionHandler.getInstance();
            screen.center();
            if (null != screen) {
                try {
                    PageNavigator listState = screen.getState();
                    if (null != listState) {
                        ListView list = screen.getListById(16101);
                        if (null != list) {
                            Cache template = (Cache) screen.getChildById(16102);
                            Vector items;
                            // The list is cleared and rebuilt only when the row template exists
                            // and the payload has at least one entry. An empty vector leaves the
                            // earlier rows in place.
                            if (null != template && ((items = (Vector) listState.payload) != null && items.size() > 0)) {
                                list.clearItems();
                                list.resetScroll();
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
                                            image.setImageId(entry.imageId);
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
                                                text = ColorText.colorize(entry.item.getName(), ConstantTables.qualityColor(entry.item.getQuality()));
                                            }
                                            nameLabel.setRichText(text);
                                        }
                                        row.setData(entry);
                                        list.addItem(row);
                                    }
                                }
                                // Layout runs once after all rows are added. The first row is
                                // selected only when nothing is selected, so an existing selection
                                // survives a rebuild.
                                list.layoutItems();
                                if (list.selected == null) {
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
        PageNavigator.create(screen = loadScene(162)).payload = TimedReward.current;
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
            PageNavigator state = screen.getState();
            if (null == state) {
                return;
            }
            TimedReward reward = (TimedReward) state.payload;
            if (null == reward) {
                return;
            }
            CheckBoxView image = (CheckBoxView) screen.getChildById(16201);
            if (null != image) {
                if (reward.reward != null) {
                    image.setItemIcon(reward.reward.iconId, reward.reward.quality);
                    image.setCount(reward.reward.count);
                } else {
                    // Without a reward, -1 for both icon and quality and a count of 0 blank the
                    // slot.
                    image.setItemIcon(-1, -1);
                    image.setCount(0);
                }
            }
            TextView nameLabel = (TextView) screen.getChildById(16202);
            if (null != nameLabel) {
                nameLabel.setRichText(reward.reward != null ? ColorText.colorize(reward.reward.name, ConstantTables.gradeColor((int) reward.reward.quality)) : "");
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
        PageNavigator.create(screen = loadScene(163)).payload = unitList;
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
            PageNavigator state = screen.getState();
            if (null == state) {
                return;
            }
            UnitList unitList = (UnitList) state.payload;
            if (null == unitList) {
                return;
            }
            ListView list = screen.getListById(16301);
            if (null == list) {
                return;
            }
            // The loop walks the list's existing slots, not the units. Slots past the end of the
            // unit vector, or with a null vector, get no icon and null data.
            for (int index = 0; index < list.getChildCount(); index++) {
                ButtonView slot = (ButtonView) list.getChildAt(index);
                if (null != slot) {
                    slot.setIcon((IconRef) null);
                    UnitObject unit;
                    IconRef icon;
                    // An icon is set only for a unit with an icon id above zero whose image is
                    // available. Otherwise the slot stays blank but still carries the unit.
                    if ((unit = null == unitList.units ? null : ListUtil.isOutOfRange(index, unitList.units) ? null : (UnitObject) unitList.units.elementAt(index)) != null
                            && unit.getIconId() > 0 && (icon = IconRef.get(unit.getIconId(), false)) != null) {
                        slot.setIcon(icon);
                    }
                    slot.setData(unit);
                }
            }
            // Selecting slot 0 may pick an empty slot. The selected unit is then null and every
            // detail control below is blanked.
            if (null == list.selected) {
                list.select(0);
            }
            UnitObject selected = null;
            if (null != list.selected) {
                selected = (UnitObject) list.selected.getData();
            }
            TextView nameLabel = (TextView) screen.getChildById(16304);
            if (null != nameLabel) {
                nameLabel.setRichText(selected != null ? ColorText.colorize(selected.getName(), ConstantTables.gradeColor((int) selected.grade)) : "");
            }
            TextView powerLabel = (TextView) screen.getChildById(16305);
            if (null != powerLabel) {
                powerLabel.setText(selected != null ? ConstantTables.formatStat(selected.getPower()) : "");
            }
            TextView gradeLabel = (TextView) screen.getChildById(16306);
            if (null != gradeLabel) {
                gradeLabel.setRichText(selected != null ? ColorText.colorize(ConstantTables.gradeName(selected.grade, true), ConstantTables.gradeColor((int) selected.grade)) : "");
            }
            NumberWidget firstBar = (NumberWidget) screen.getChildById(16307);
            if (null != firstBar) {
                // Both bars use a fixed scale of 100. A firstPercent of 42 fills 42 of 100.
                firstBar.setProgress(100, selected != null ? (int) selected.firstPercent : 0);
            }
            NumberWidget secondBar = (NumberWidget) screen.getChildById(16308);
            if (null != secondBar) {
                secondBar.setProgress(100, selected != null ? (int) selected.secondPercent : 0);
            }
            return;
        } catch (Exception e1) {
            return;
        }
    }

    public static void showItemList(ItemList itemList) {
        if (null == itemList) {
            return;
        }
        ScreenPanel screen;
        PageNavigator.create(screen = loadScene(164)).payload = itemList;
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
            Player hero = GameState.localHero;
            if (null == hero) {
                return;
            }
            PageNavigator state = screen.getState();
            if (null == state) {
                return;
            }
            ItemList itemList = (ItemList) state.payload;
            if (null == itemList) {
                return;
            }
            ListView list = screen.getListById(16401);
            if (null == list) {
                return;
            }
            for (int index = 0; index < list.getChildCount(); index++) {
                ButtonView slot = (ButtonView) list.getChildAt(index);
                if (null != slot) {
                    slot.setIcon((IconRef) null);
                    Item2 item;
                    if ((item = null == itemList.items ? null : ListUtil.isOutOfRange(index, itemList.items) ? null : (Item2) itemList.items.elementAt(index)) != null) {
                        slot.setIcon(Player.getItemIcon(hero, item));
                    }
                    slot.setData(item);
                }
            }
            if (null == list.selected) {
                list.select(0);
            }
            Item2 selected = null;
            if (null != list.selected) {
                selected = (Item2) list.selected.getData();
            }
            TextView nameLabel = (TextView) screen.getChildById(16404);
            if (null != nameLabel) {
                nameLabel.setRichText(selected != null ? ColorText.colorize(selected.name, ConstantTables.gradeColor((int) selected.quality)) : "");
            }
            CounterWidget descriptionBox = (CounterWidget) screen.getChildById(16405);
            if (null != descriptionBox) {
                String text;
                if (selected != null) {
                    Player viewer = null;
                    text = selected.getDescription(viewer, -1, false);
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
        PageNavigator.create(screen = loadScene(165)).payload = trade;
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
            if (null == GameState.localHero) {
                return;
            }
            PageNavigator state = screen.getState();
            if (null == state) {
                return;
            }
            TradeInfo trade = (TradeInfo) state.payload;
            if (null == trade) {
                return;
            }
            Cache list = screen.getListById(16501);
            if (null == list) {
                return;
            }
            for (int index = 0; index < list.getChildCount(); index++) {
                ButtonView slot = (ButtonView) list.getChildAt(index);
                if (null != slot) {
                    slot.setIcon((IconRef) null);
                    if (0 == index) {
                        IconRef icon;
                        if ((icon = IconRef.get(trade.firstIconId, false)) != null) {
                            slot.setIcon(icon);
                        }
                    } else if (1 == index) {
                        IconRef icon;
                        if ((icon = IconRef.get(trade.secondIconId, false)) != null) {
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
                firstNameLabel.setRichText(ColorText.colorize(trade.firstName, ConstantTables.gradeColor((int) trade.firstQuality)));
            }
            TextView secondNameLabel = (TextView) screen.getChildById(16506);
            if (null != secondNameLabel) {
                secondNameLabel.setRichText(ColorText.colorize(trade.secondName, ConstantTables.gradeColor((int) trade.secondQuality)));
            }
            return;
        } catch (Exception e1) {
            return;
        }
    }

    public static void showOrder(PurchaseOrder order) {
        if (null == order) {
            return;
        }
        ScreenPanel screen;
        PageNavigator.create(screen = loadScene(166)).payload = order;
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
            if (null == GameState.localHero) {
                return;
            }
            PageNavigator state = screen.getState();
            if (null == state) {
                return;
            }
            PurchaseOrder order = (PurchaseOrder) state.payload;
            if (null == order) {
                return;
            }
            ListView list = screen.getListById(16601);
            if (null == list) {
                return;
            }
            // Rows are dropped on every refresh, so calling it again does not duplicate them.
            list.resetScroll();
            list.clearItems();
            TextView totalLabel = (TextView) screen.getChildById(16605);
            if (null != totalLabel) {
                // The total is turned into a string and substituted for %U. It is set before the
                // empty-order return, so an order with no items still shows its total.
                totalLabel.setText(Localizer.format("\u603b\u4ef7\uff1a%U\u94dc\u5e01", new StringBuffer().append(order.totalPrice).append("").toString()));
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
                        nameLabel.setRichText(buffer.append(item.getDisplayName(true)).append("X").append(item.count).toString());
                    }
                    CheckBoxView frame = (CheckBoxView) row.findChild(16604);
                    if (null != frame) {
                        frame.showBorder = true;
                    }
                    row.setData(item);
                    list.addItem(row);
                }
            }
            list.layoutItems();
            if (null == list.selected) {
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
        PageNavigator.create(screen = loadScene(167)).payload = reward;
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
            if (null == GameState.localHero) {
                return;
            }
            PageNavigator state = screen.getState();
            if (null == state) {
                return;
            }
            RechargeReward reward = (RechargeReward) state.payload;
            if (null == reward) {
                return;
            }
            ListView list = screen.getListById(16701);
            if (null == list) {
                return;
            }
            // Every existing row is bound to getEntry(index). A row with no entry is blanked and
            // its icon grayed. A row with an entry is grayed unless its state is 1.
            for (int index = 0; index < list.getChildCount(); index++) {
                Cache row = (Cache) list.getChildAt(index);
                if (null != row) {
                    RechargeReward entry = reward.getEntry(index);
                    CheckBoxView image = (CheckBoxView) row.findChild(16703);
                    if (null != image) {
                        if (null != entry && null != entry.reward) {
                            image.setItemIcon(entry.reward.iconId, entry.reward.quality);
                            image.setCount(entry.reward.count);
                            image.setGrayed(entry.state != 1);
                        } else {
                            image.setItemIcon(-1, -1);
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
            if (null == list.selected) {
                list.select(0);
            }
            NumberWidget progressBar = (NumberWidget) screen.getChildById(16709);
            if (null != progressBar) {
                // The target and the accumulated total are passed in the same argument order as
                // the fixed-scale bars, which pass 100 first.
                progressBar.setProgress(reward.target, reward.total);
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
            (state = PageNavigator.create(screen = loadScene(168))).payload = new Vector<>();
            state.setData(request);
            Cache list;
            if ((list = screen.getListById(20102)) == null) {
                return;
            }
            // The slot count comes from the number of cells the scene defines.
            state.setSlotCount(list.getChildCount());
            state.setItems(request.items);
            boolean paged = true;
            state.setPaging(paged, 2);
            // two thirds of the screen width, two columns
            screen.layout.setLayout(new AudioUtil(MainCanvas.width / 3 << 1, 2, true));
            // Cells are bound before updatePages runs.
            refreshItemPicker(screen);
            state.updatePages();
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
            if ((state = screen.getState()) == null) {
                return;
            }
            Vector items = (Vector) state.payload;
            ListView list;
            if ((list = screen.getListById(20102)) == null) {
                return;
            }
            // Each cell is bound to the item at the same index, or to null past the end, so
            // leftover cells are cleared.
            for (int index = 0; index < list.getChildCount(); index++) {
                Cache cell;
                if ((cell = (Cache) list.getChildAt(index)) != null) {
                    Item2 item = null;
                    if (!ListUtil.isOutOfRange(index, items)) {
                        item = (Item2) items.elementAt(index);
                    }
                    cell.setData(item);
                    bindItem(cell, item);
                }
            }
            if (list.selected == null) {
                list.select(0);
            }
            // After the select above, this reads the selection without a null check. If nothing is
            // selected, the exception ends the refresh here.
            Item2 selected = (Item2) list.selected.getData();
            bindItem((Cache) screen.getChildById(20107), selected);
            refreshDetails(screen, list);
            // The comparison slot shows only for an equippable selection, and its icon is set only
            // then.
            boolean equippable = selected != null && selected.isEquippable();
            ButtonView compareSlot;
            if ((compareSlot = (ButtonView) screen.getChildById(20111)) != null) {
                if (equippable) {
                    compareSlot.setIcon(Player.getItemIcon(GameState.localHero, selected));
                }
                compareSlot.setVisible(equippable);
            }
            Player hero = GameState.localHero;
            // Hero info is refreshed last and uses the current local hero, which may be null.
            refreshHeroInfo(screen, hero, false);
            return;
        } catch (Exception e1) {
            return;
        }
    }

    public static void showBuy() {
        // Uses the bag of type 1. If there is none, no screen is loaded.
        Bag bag = Bag.getInstance((byte) 1);
        if (null == bag) {
            return;
        }
        ScreenPanel screen;
        // The bag is stored with setData rather than as the payload, and setupPurchase fills the
        // screen before it is centered and pushed.
        PageNavigator.create(screen = loadScene(119)).setData(bag);
        setupPurchase(screen);
        screen.session = ActionHandler.getInstance();
        screen.center();
        push(screen);
    }
}
