package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Routes screen commands by id to one handler per screen. In most handlers 1 closes, 50 refreshes
 * and 0 acts on the selected list element.
 */
public final class ActionHandler implements ActionHandler2 {
    private static ActionHandler instance;

    private static void handleTaskCheck(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        // The parent is notified with event 118 before this screen closes.
        if (cmdId == 1) {
            ScreenPanel parent = screen.getParent();
            if (parent != null) {
                parent.sendEvent(118);
            }

            screen.close();
            return;
        }

        // Commands 2 and 3 share the same refresh path.
        if (cmdId == 2 || cmdId == 3) {
            ScreenPanel.updateTaskScreen(screen, true);
            return;
        }

        if (cmdId == 0) {
            short mode = screen.getMode();
            PageNavigator context = screen.getContext();
            if (context == null) {
                return;
            }

            TaskData task = context.getTask();
            ListView d = screen.getComponent(10307);
            if (d == null || d.selected == null) {
                return;
            }

            Object data = d.selected.getData();
            // instanceof is already false for null, so a null check alone would not add a case.
            if (data == null || !(data instanceof int[])) {
                return;
            }

            // mode 0 checks whether the task can be accepted, mode 1 whether it can be handed in
            if (mode == 0) {
                if (TaskData.canAccept(task, (int[]) data)) {
                    ScreenPanel.updateTaskScreen(screen, false);
                }
            } else if (mode == 1 && TaskData.canSubmit(task, (int[]) data)) {
                ScreenPanel.updateTaskScreen(screen, false);
            }
        }
    }

    private static void applyConfig(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        ListView d = screen.getComponent(10701);
        if (d == null || d.selected == null) {
            return;
        }

        Choice item = (Choice) d.selected.getData();

        if (item == null) {
            return;
        }

        switch (cmdId) {
            case 0:
                byte b = item.getCategory();
                byte g = item.getOption();
                // The static fields are set before applySetting runs, so the setting sees the new
                // values.
                GameState.category = b;
                GameState.option = g;
                GameState.applySetting(b, g);
        }
    }

    private static void handleDialogAction(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        if (cmdId == 1) {
            ScreenPanel.clearDialog();
            screen.close();
            return;
        }

        if (cmdId == 50) {
            ScreenPanel.refreshDialog(screen);
            return;
        }

        ListView d = screen.getComponent(10401);
        if (d == null || d.selected == null) {
            return;
        }

        TaskEntry c = (TaskEntry) d.selected.getData();
        if (c == null) {
            return;
        }

        switch (cmdId) {
            case 0:
                // Kinds 100 and 102 run a command and retarget without opening a dialog. Kind 101
                // only refreshes.
                if (c.kind == 100) {
                    runCommand(null, 11204, null);
                    GameState.setTarget(c.value);

                    ScreenPanel.refreshDialog(screen);
                    return;
                }

                if (c.kind == 101) {
                    GameState.refresh(true, true);
                    return;
                }

                if (c.kind == 102) {
                    runCommand(null, 11216, null);
                    GameState.setTarget(c.value);
                    ScreenPanel.refreshDialog(screen);
                    return;
                }

                // Screens of types 21 and 14 are closed before the new dialog opens.
                ScreenPanel.closeScreensOfType(21, 2);
                ScreenPanel.closeScreensOfType(14, 2);
                ScreenPanel dialog = ScreenPanel.openDialog(c.text, c.extra, new String[] {c.leftLabel, c.rightLabel});
                PageNavigator context = PageNavigator.of(dialog);
                context.value = c.value;
                // Mode 2 is the default. Kinds 6 and 7 override it with modes 5 and 6.
                dialog.setMode((short) 2);
                dialog.setParent(screen);

                if (c.kind == 6) {
                    dialog.setMode((short) 5);
                } else if (c.kind == 7) {
                    dialog.setMode((short) 6);
                }

                // Flag 512 is set only for kinds that TaskKinds.needsConfirm accepts.
                if (TaskKinds.needsConfirm(c.kind)) {
                    dialog.setFlag(true, 512);
                }
        }
    }

    private static void closeWindow(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        ListView d = screen.getComponent(10201);
        if (d == null || d.selected == null) {
            return;
        }

        Popup window = (Popup) d.selected.getData();

        switch (cmdId) {
            case 0:
                if (window == null) {
                    return;
                }
                window.show();
        }
    }

    private static void handleUseItem2(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        PageNavigator context = screen.getContext();
        if (context == null) {
            return;
        }

        TaskData task = context.getTask();

        // Command 110 is handled before the list lookup, so it works even without component 7602.
        if (cmdId == 110) {
            ScreenPanel.showTaskDetails(screen, screen.getContext().getTask());
            return;
        }

        ListView b = screen.getComponent(7602);
        if (b == null) {
            return;
        }

        if (cmdId == 0) {
            Tile f = screen.getSelection();
            if (f == null) {
                return;
            }

            Object obj = b.selected.getData();
            short mode = screen.getMode();
            if (!(obj instanceof TaskEntry)) {
                return;
            }

            TaskEntry c = (TaskEntry) obj;
            String m = c.getDescription();
            // In mode 2 only an editable task shows the item itself. Otherwise the description is
            // shown, as in modes 0 and 1.
            switch (mode) {
                case 0:
                case 1:
                    ScreenPanel.showMessage(m);
                    return;
                case 2:
                    if (task.editable) {
                        TaskData.showItem(c.getItem(), screen);
                        return;
                    }

                    ScreenPanel.showMessage(m);
            }
        }
    }

    private static void handlePurchase(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        PageNavigator context = screen.getContext();
        if (context == null) {
            return;
        }

        TaskData task = context.getTask();
        if (task == null) {
            return;
        }

        if (cmdId == 1) {
            ScreenPanel parent = screen.getParent();
            if (parent != null) {
                parent.sendEvent(50);
            }

            task.reset();
            screen.close();
        }

        ListView widget = screen.getComponent(9805);
        if (widget == null) {
            return;
        }

        Choice choice = (Choice) widget.selected.getData();
        // The context may consume the command first. A true result stops any further handling
        // here.
        if (context.handleCommand(cmdId)) {
            return;
        }

        if (cmdId == 0) {
            ScreenActions.confirmPurchase(screen, task, choice);
        }
    }

    private static void handleListEntries(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        TaskData task = screen.getContext().getTask();
        if (task == null) {
            return;
        }

        ListView d = screen.getComponent(9701);
        if (d == null) {
            return;
        }

        TaskEntry c = null;
        if (cmdId == 1) {
            // the task selection was changed: ask whether to publish it
            if (!task.isUnchanged()) {
                // Only a dialog result of 10 publishes. Any other answer leaves the task
                // unpublished, and the screen still closes below.
                if (ScreenPanel.confirm("Издательская задачи", "您选择的任务与操作前的有所不同，是否发布任务？", 3) == 10) {
                    // This passes back through handleTaskCommand, which does nothing unless
                    // component 9701 exists and the context holds a task.
                    handleTaskCommand(9709, screen);
                }
            }

            // Flag 2048 is cleared before restoring, and the parent gets event 118. Otherwise the
            // context value becomes the task budget.
            if (task.hasFlag(2048)) {
                task.setFlag(false, 2048);
                TaskData.restore(task);
                if (screen.getParent() != null) {
                    screen.getParent().sendEvent(118);
                }
            } else {
                task.budget = screen.getContext().value;
            }

            screen.close();
            return;
        }

        if (cmdId == 50) {
            if ((c = (TaskEntry) d.selected.getData()) != null) {
                Hashtable k = task.items;
                int size = k.size();
                String str = "";

                // Hashtable enumeration order is unspecified, so the key order in the string can
                // change between runs. Each key is followed by ";", e.g. keys 4 and 9 give "4;9;"
                // or "9;4;".
                for (Enumeration elements = k.keys(); elements.hasMoreElements();) {
                    TaskItem u = (TaskItem) k.get((Integer) elements.nextElement());

                    if (u != null) {
                        str = str + u.getKey() + ";";
                    }
                }

                c.text = str;
                // The value is the map size read before the loop, so it counts every entry, not
                // just those written to the text.
                c.value = size;
            }

            ScreenPanel.refreshList(screen);
            return;
        }

        if (cmdId == 0) {
            ScreenActions.openTaskList(screen);
            return;
        }
    }

    public static final void handleTaskCommand(int cmdId, ScreenPanel screen) {
        if (screen == null) {
            return;
        }

        PageNavigator context = screen.getContext();
        if (context == null) {
            return;
        }

        TaskData task = context.getTask();
        if (task == null) {
            return;
        }

        ListView d = screen.getComponent(9701);
        if (d == null) {
            return;
        }

        switch (cmdId) {
            case 9709:
                TaskData.publish(context.type, task);
                return;
            case 9714: {
                TaskEntry entry = (TaskEntry) d.selected.getData();
                if (entry != null) {
                    ScreenPanel.showMessage(entry.getDescription());
                    return;
                }

                break;
            }
            case 9715: {
                TaskEntry entry = (TaskEntry) d.selected.getData();
                if (entry != null) {
                    // toggle the entry and move its cost in or out of the budget
                    boolean picked = entry.hasFlag(1);
                    byte cost = entry.kind;
                    if (picked) {
                        task.budget -= cost;
                    } else {
                        task.budget += cost;
                    }

                    entry.setFlag(!picked, 1);
                    ScreenPanel.refreshList(screen);
                    return;
                }

                break;
            }
            case 9716: {
                TaskEntry entry = (TaskEntry) d.selected.getData();
                if (entry != null) {
                    short typeId = entry.getItem().getTypeId();
                    ScreenPanel.showTaskItem(task, screen, typeId, entry.item);
                }

                break;
            }
            default:
                break;
        }
    }

    public static void handleItemSelection(ScreenPanel screen, int cmdId, Calculator callback) {
        if (screen == null) {
            return;
        }

        short mode = screen.getMode();
        // On cancel the screen closes before the callback is told.
        if (cmdId == 1) {
            screen.close();
            if (callback != null) {
                callback.cancel();
            }

            return;
        }

        if (cmdId == 50) {
            ScreenPanel.updateItemScreen(screen, true);
            return;
        }

        ListView d = (ListView) screen.getChild(34);
        if (d == null) {
            return;
        }

        if (cmdId == 0) {
            Item2 item = (Item2) d.selected.getData();
            switch (mode) {
                case 0:
                    applyItemAction(11150, item, screen);
                    return;
                case 1:
                    applyItemAction(11151, item, screen);
                    break;
                case 2:
                    if (callback != null) {
                        // The screen is closed before the callback receives the item. Without a
                        // callback, mode 2 does nothing.
                        screen.close();
                        callback.select(item);
                        return;
                    }

                    break;
                default:
                    break;
            }
        }
    }

    private static boolean applyItemAction(int action, Item2 item, ScreenPanel screen) {
        if (item == null) {
            ScreenPanel.showMessage("您还没有选择物品操作!");
            return false;
        }

        // Item actions only apply on screen type 96. Other screen types get no message.
        if (screen.getType() != 96) {
            return false;
        }

        switch (action) {
            case 11150: {
                int count = item.count;
                if (count > 1) {
                    // ask how many pieces of the stack to take
                    Packet reply = Calculator.await(Calculator.forCount(count));
                    if (reply == null) {
                        return false;
                    }

                    count = reply.readInt();
                }

                // The copy is linked to the source item before its count is set. The count is
                // stored as a short, so the reply must fit in that range.
                Item2 part = item.copy();
                item.link(part);
                part.count = (short) count;
                // This needs a parent screen with a context. The parent is sent event 117 before
                // this screen closes.
                screen.getParent().getContext().addItem(part);
                screen.getParent().sendEvent(117);
                screen.close();
                break;
            }
            case 11151:
                SaleOrder.offer(screen, item);
                break;
            default:
                break;
        }

        // Every path returns false, including a completed split or offer.
        return false;
    }

    private static void handleStallAction(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        PageNavigator context = screen.getContext();
        if (context == null) {
            return;
        }

        Player player = context.getPlayer();
        if (player == null) {
            return;
        }

        if (cmdId == 1) {
            screen.close();
            // Stall state is cleared only when the stall belongs to the local player.
            if (player == GameState.player) {
                player.stall.clearOrders();
                player.stall.clearItems();
            }

            return;
        }

        if (cmdId == 50) {
            ScreenPanel.updateStallScreen(screen, false);
            return;
        }

        ListView stallList = screen.getComponent(9502);
        ListView bagList = screen.getComponent(34);
        Tile selected = null;
        // A selection in the stall list wins over one in the bag list.
        if (stallList.hasSelection()) {
            selected = stallList.selected;
        } else if (bagList.hasSelection()) {
            selected = bagList.selected;
        }

        if (selected == null) {
            return;
        }

        Item2 item = (Item2) selected.getData();
        if (item == null) {
            return;
        }

        showItemOptions(screen, item, screen.getMode(), StringTable.get(116));
    }

    private static void handleMarketAction(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        switch (cmdId) {
            case -1:
                return;
            case 38:
                String str = StringTable.get(82);

                Player m = (Player) screen.getFocusedElement().getData();

                if (m == null) {
                    return;
                }

                if (ListUtil.isEmpty(str)) {
                    return;
                }

                if (str.equals(StringTable.get(82))) {
                    GameState.openShop(screen);
                } else if (str.equals(StringTable.get(160))) {
                    GameState.openExchange(screen);
                } else if (str.equals("Поглощение оборудование")) {
                    SharpeningService.open(screen, (byte) 1);
                } else if (str.equals(StringTable.get(98))) {
                    runCommand(null, 11236, null);
                } else if (str.equals(StringTable.get(83))) {
                    runCommand(screen, 11234, null);
                } else if (str.equals(StringTable.get(84))) {
                    runCommand(screen, 11235, null);
                } else if (str.equals(StringTable.get(113))) {
                    ListView widget = screen.getComponent(34);
                    if (widget == null || widget.selected.getData() == null) {
                        ScreenPanel.showMessage("没有选中挂售物品！");
                        return;
                    }

                    Item2 item = (Item2) widget.selected.getData();
                    Calculator.create(item.count).attach(screen).select(item);
                } else if (str.equals(StringTable.get(118))) {
                    ListView widget = screen.getComponent(41);
                    if (widget == null || widget.selected.getData() == null) {
                        ScreenPanel.showMessage("没有选中取消挂售物品！");
                        return;
                    }

                    SaleOrder p = (SaleOrder) widget.selected.getData();
                    if (SaleOrder.cancel(p)) {
                        ScreenPanel.updateMarket(screen, (Object) m, false);
                    }
                } else if (str.equals(StringTable.get(114))) {
                    ListView widget = screen.getComponent(34);
                    if (widget == null || widget.selected.getData() == null) {
                        ScreenPanel.showMessage("没有选中供应物品！");
                        return;
                    }

                    SaleOrder.offer(screen, (Item2) widget.selected.getData());
                }

                // This runs after every label branch except the early returns for a missing
                // selection.
                refreshMarket(screen);
                return;
            case 11194:
                Player player = GameState.player;
                // The request carries state 2 in mode 4 and state 1 in all other modes.
                if (screen == null || player == null) return;

                Stall ae = player.stall;
                if (ae == null) {
                    return;
                }

                int state = 1;
                short mode = screen.getMode();
                if (mode == 4) {
                    state = 2;
                }

                // Orders are cleared before the request is sent, so they are gone locally even if
                // the send fails or the reply carries an error.
                player.stall.clearOrders();
                Packet au = new Packet(12026);
                au.writeByte((byte) state);

                if (!NetClient.send(au)) {
                    return;
                }

                Packet d = NetClient.receive();
                if (d == null) {
                    return;
                }

                // A nonzero first byte means the reply carries a message string instead of an item
                // list.
                byte erro = d.readByte();
                if (erro != 0) {
                    ScreenPanel.showMessage(d.readString());
                    return;
                }

                // In mode 4 the stall items are dropped only after a successful reply, and are
                // then replaced by the list read below.
                if (mode == 4) {
                    player.stall.clearItems();
                }

                byte b = d.readByte();
                Vector v = new Vector();

                // The count is a signed byte, so at most 127 items are read; any items left in the
                // packet stay unread.
                for (int i = 0; i < b; i++) {
                    Item2 item = Item2.read(d);
                    v.addElement(item);
                }

                player.stall.setItems(v);
                GameState.updateGold(player.getGold());
                ScreenPanel.updateStallScreen(screen, false);
        }
    }

    private static void handleQueueAction(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        if (cmdId == 1) {
            GameState.showPanel(5);
            return;
        }

        // Command 35 is handled exactly like 0.
        if (cmdId == 35) {
            cmdId = 0;
        }

        ListView d = screen.getComponent(21402);
        Node f = null;
        Node itemOfDevote = null;
        Node factoryOfDevote = null;

        if (d != null && d.selected != null) {
            f = (Node) d.selected.getData();
        }

        ListView itemList = screen.getComponent(21411);

        if (itemList != null && itemList.selected != null) {
            itemOfDevote = (Node) itemList.selected.getData();
        }

        ListView factoryList = screen.getComponent(21412);

        if (factoryList != null && factoryList.selected != null) {
            factoryOfDevote = (Node) factoryList.selected.getData();
        }

        // Any command other than 0 or 35 leaves st at 0, which matches no case, so nothing
        // happens.
        int st = 0;
        if (cmdId == 0) {
            st = d.selected.getId();
        }

        switch (st) {
            case 21407:
                if (selectNode(screen, f, true)) {
                    screen.close();
                }

                return;
            case 21410:
                if (selectNode(screen, Node.getDefault(), true)) {
                    screen.close();
                }

                return;
            case 21403:
                // A group is never toggled; its first child is selected instead. Groups must have
                // at least one child.
                if (f.isGroup()) {
                    Node w = (Node) f.getChildren().elementAt(0);

                    if (selectNode(screen, w, true)) {
                        screen.close();
                    }

                    return;
                }

                // toggle the selected node
                if (!f.matches(d.getValue())) {
                    d.setValue(f);
                } else {
                    d.setValue(null);
                }

                ScreenPanel.updateQueueScreen(screen, false);
                return;
            case 21414:
                if (itemOfDevote.isGroup()) {
                    Node w = (Node) itemOfDevote.getChildren().elementAt(0);

                    if (selectNode(screen, w, true)) {
                        screen.close();
                    }

                    return;
                }

                itemOfDevote.toggle();
                return;
            case 21415:
                if (factoryOfDevote.isGroup()) {
                    Node w = (Node) factoryOfDevote.getChildren().elementAt(0);

                    if (selectNode(screen, w, true)) {
                        screen.close();
                    }

                    return;
                }

                factoryOfDevote.toggle();
        }
    }

    private static void handleDepotAction(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        PageNavigator context = (PageNavigator) screen.getData();
        if (context == null) {
            return;
        }

        Depot depot = context.getDepot();
        if (depot == null) {
            return;
        }

        ListView d = screen.getComponent(9201);
        if (d == null) {
            return;
        }

        Depot selected = (Depot) d.selected.getData();

        if (cmdId == 1) {
            // Changes are committed and the parent refreshed only for context type 1. Every other
            // type closes without committing.
            if (context.type == 1) {
                Depot.commit(depot);
                ScreenPanel.refreshDepot(screen.getParent());
            }

            screen.close();

            return;
        }

        // Commands 2 and 3 refresh the list with no data and then fall through. They match none of
        // the checks below.
        if (cmdId == 2 || cmdId == 3) {
            ScreenPanel.updateDepotList(screen, (Vector) null, true);
        }

        if (cmdId == 0) {
            ScreenActions.openDepotEntry(context.value, selected, screen);
        }
    }

    private static void handleCargoAction(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        PageNavigator context = (PageNavigator) screen.getData();
        if (context == null) {
            return;
        }

        Depot depot = context.getDepot();
        if (depot == null) {
            return;
        }

        ListView d = screen.getComponent(9103);
        if (d == null) {
            return;
        }

        int ind;
        // Command 114 loads the player's inventory into the depot and refreshes before any
        // selection is read.
        if (cmdId == 114) {
            depot.load(GameState.player.getInventory());
            ScreenPanel.refreshDepot(screen);
            return;
        }

        int action = -1;

        if (cmdId == 0) {
            action = 9107;
        }

        if (cmdId == 6) {
            action = 9102;
        }
        switch (action) {
            case 9107:
                // The list element's data is an Integer index into the depot.
                ind = ((Integer) d.selected.getData()).intValue();
                depot.select(ind);
                ScreenPanel.showDepot(depot, screen);
                break;
            case 9101:
            case 9102:
                depot.open(screen);
        }
    }

    private static void handleRecordAction(ScreenPanel screen, int cmdId) {
        if (screen == null) {
            return;
        }

        PageNavigator context = (PageNavigator) screen.getData();
        if (context == null) {
            return;
        }

        ListView d = screen.getComponent(8901);
        if (d == null || d.selected == null) {
            return;
        }

        LogEntry w = (LogEntry) d.selected.getData();

        // The context may consume the command first, and a true result ends handling.
        if (context.handleCommand(cmdId)) {
            return;
        }

        if (cmdId == 0) {
            ScreenActions.openRecord(w);
        }
    }
}
