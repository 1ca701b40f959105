package unnamed;
import java.util.Vector;

public final class ActionHandler implements ActionHandler2 {

    private static ActionHandler instance;

    /**
     * Routes a UI action by the slot of the context it came from. The code argument is the input
     * mode: most inline handlers act only on mode 0, and some also use mode 1 or 2. Slots not
     * listed here are ignored.
     */
    public final void dispatch(ScreenPanel context, int code) {
        switch (context.getSlot()) {
            case 2:
                handleActionCode(context, code);
                return;
            case 4: {
                int mode = code;
                ScreenPanel ctx = context;
                ActionHandler handler = this;
                ScreenPanel target;
                // Without a parent context, the item action does nothing.
                if ((target = ctx.getParent()) != null) {
                    PageNavigator screen = target.getCbData();
                    Player player;
                    ListView arg;
                    Item2 item;
                    // The item path needs a parent whose content holds a Player, an Argument child
                    // with id 4 holding an Item2, and mode 0. Otherwise nothing happens at all.
                    if ((player = (Player) (Player) target.getContent().getValue()) != null
                            && (arg = (ListView) ctx.getChildById(4)) != null
                            && (item = (Item2) arg.getValue()) != null
                            && mode == 0) {
                        // Validation and clearing of the pending action happen before any actionId
                        // is examined, so they run even for ids that end up doing nothing.
                        Festival.validate(ctx);
                        PendingAction.clear(ctx);
                        TextView widget;
                        if ((widget = (TextView) arg.widget) != null) {
                            int actionId;
                            switch (actionId = widget.getId()) {
                                case 11096:
                                    // A use that passes refreshes the panel and then reaches the
                                    // markDirty after the switch. A refused use returns with no
                                    // repaint.
                                    if (GameState.canUse(player, item)) {
                                        ScreenPanel.updatePanel(target, (Object) player, false);
                                        break;
                                    }
                                    return;
                                case 11097:
                                    if (GameState.canDrop(player, item)) {
                                        ctx.markDirty();
                                    }
                                    return;
                                case 11098:
                                    ScreenPanel.applyItemChoice(ctx, player, item, true);
                                    // Actions 11098 and 11110 toggle each other. Each applies the
                                    // choice with the opposite flag, relabels the widget and sets
                                    // the other id as its next action, so one button alternates
                                    // between the two states.
                                    widget.setText(StringTable.getString(9));
                                    widget.setNextAction(11110);
                                    return;
                                case 11099:
                                    if (GameState.tryUse(target, player, item, null, false)) {
                                        break;
                                    }
                                    return;
                                case 11100:
                                    GameState.useItemOn(player, item, ctx);
                                    return;
                                case 11102:
                                    if (GameState.canStack(player, item)) {
                                        // Event 50 tells the parent to refresh after a successful
                                        // check. The same code is used by the other item actions
                                        // below.
                                        target.notifyHandler(50);
                                        break;
                                    }
                                    return;
                                case 11103:
                                    if (GameState.canRepair(player, item)) {
                                        ctx.markDirty();
                                        ScreenPanel.updatePanel(target, (Object) player, false);
                                    }
                                    return;
                                case 11104:
                                    // The whole 11104 branch needs verification. Without it the
                                    // action returns silently, with no markDirty.
                                    if (Platform.isVerified()) {
                                        // Items with codes 40000 and 40022 skip effect handling
                                        // and open the identify picker instead.
                                        if (!item.isItemCode40000() && !item.isItemCode40022()) {
                                            // Type 31 is checked before effect1Id, so a type-31
                                            // item is always learned as a skill, whatever its
                                            // effect.
                                            if (item.type == 31) {
                                                Skill.tryLearnSkill(ctx, item, false, null, null);
                                            } else if (179 == item.effect1Id) {
                                                Item2 item2 = item;
                                                // All open windows are closed before the request, so
                                                // the summary or warning opens on a clean stack.
                                                ScreenPanel.closeAll();
                                                if (null != item2) {
                                                    Packet request = new Packet(12034);
                                                    request.writeInt(item2.useType);
                                                    request.writeInt(item2.itemId);
                                                    if (false != NetClient.sendRequest(request)) {
                                                        Packet response = NetClient.receive();
                                                        if (null != response) {
                                                            byte status;
                                                            // A non-negative status is followed by an entry
                                                            // count and that many entries. A negative status is
                                                            // followed only by a message string, which is read
                                                            // at the warning below. The reads must stay in this
                                                            // order to match the response layout.
                                                            if ((status = response.readByte()) >= 0) {
                                                                byte count = response.readByte();
                                                                RaidAction raid = new RaidAction();
                                                                raid.code = item2.useType;
                                                                raid.amount = item2.itemId;
                                                                raid.options = new Vector();
                                                                // The count is a signed byte, so at most 127 entries
                                                                // are read. A value at or above 128 arrives as
                                                                // negative, and the loop then runs zero times.
                                                                for (int n = 0; n < count; n++) {
                                                                    ComposeRequest entry = new ComposeRequest(null);
                                                                    entry.setItemId(response.readShort());
                                                                    entry.setName(response.readString());
                                                                    // Each of these fields is sent as a short and only
                                                                    // the low byte is kept. For example, a short of 300
                                                                    // is stored as 44. The reads must follow the
                                                                    // server's field order exactly.
                                                                    entry.setSlot((byte) response.readShort());
                                                                    entry.setStar((byte) response.readShort());
                                                                    entry.star = (byte) response.readShort();
                                                                    entry.quality = (byte) response.readShort();
                                                                    entry.setValue(response.readShort());
                                                                    entry.count = response.readByte();
                                                                    raid.options.addElement(entry);
                                                                }
                                                                ScreenPanel.showSummary(raid);
                                                                return;
                                                            }
                                                            ScreenPanel.openWarnDialog(response.readString());
                                                        }
                                                    }

                                                }

                                            } else if (180 == item.effect1Id) {
                                                Gallery.showDetails(item);
                                            } else if (181 == item.effect1Id) {
                                                SharpeningService.showItemOffer(item, false, null);
                                                break;
                                            } else if (182 == item.effect1Id) {
                                                Skill.useSkillItem(item, target);
                                                break;
                                            } else if (185 == item.effect1Id) {
                                                Item2 item2 = item;
                                                if (null != item2) {
                                                    Player current = GameState.currentPlayer;
                                                    if (null != current) {
                                                        Inventory inventory = current.inventory;
                                                        if (null != inventory) {
                                                            String text = "是否确认使用  %U？";
                                                            // The prompt depends on the active effect. With no
                                                            // effectState, the plain confirmation is used. If
                                                            // the active effect id equals the item's
                                                            // effect1Value, one variant is used, and a different
                                                            // active effect picks the other.
                                                            if (null != current.effectState) {
                                                                if (current.effectState.effectId == item2.effect1Value) {
                                                                    text = "是否确认使用  %U,增加变身效果时间？";
                                                                } else {
                                                                    text = "是否确认使用  %U,改变变身效果？";
                                                                }
                                                            }
                                                            // The item name is colored by rarity before it is
                                                            // inserted at the %U placeholder of the chosen text.
                                                            String prompt = Localizer.format(text, ColorText.colorText(item2.name, ConstantTables.levelColor((int) item2.rarity)));
                                                            short choice;
                                                            // Only a result of 10 from the typed dialog proceeds
                                                            // with the request. Any other choice cancels without
                                                            // contacting the server.
                                                            if ((choice = ScreenPanel.showDialogTyped(StringTable.getString(15), prompt, 3)) == 10) {
                                                                Packet request = new Packet(12042);
                                                                request.writeInt(item2.itemId);
                                                                request.writeInt(item2.useType);
                                                                Packet response;
                                                                if (NetClient.sendRequest(request) && (response = NetClient.receive()) != null) {
                                                                    byte status;
                                                                    // Any non-negative status marks the use type on the
                                                                    // inventory. After that, a status of 1 or any
                                                                    // negative status carries a message. Any other
                                                                    // non-negative status carries updated stats instead.
                                                                    if ((status = response.readByte()) >= 0) {
                                                                        inventory.setUseType(item2.useType, 1);
                                                                    }
                                                                    if (status < 0 || status == 1) {
                                                                        ScreenPanel.openWarnDialog(response.readString());
                                                                        if (1 == status) {
                                                                            // The long is added to the current millisecond
                                                                            // clock, so it is taken as a remaining duration in
                                                                            // milliseconds. For example, 60000 gives an expiry
                                                                            // one minute from now.
                                                                            long time = response.readLong();
                                                                            if (null != current.effectState) {
                                                                                current.effectState.expireTime = time + System.currentTimeMillis();
                                                                            }
                                                                            ScreenPanel target2;
                                                                            if ((target2 = ScreenPanel.findById(2)) != null) {
                                                                                ScreenPanel.updatePanel(target2, (Object) current, false);
                                                                            }
                                                                        }
                                                                    } else {
                                                                        // These three calls consume the rest of the response
                                                                        // in sequence: stats first, then player data.
                                                                        // Swapping them would misread the stream.
                                                                        StatsInfo.readFrom(response);
                                                                        current.applyResponse(response);
                                                                        current.refreshStatus();
                                                                        ScreenPanel target2;
                                                                        if ((target2 = ScreenPanel.findById(2)) != null) {
                                                                            ScreenPanel.updatePanel(target2, (Object) current, false);
                                                                        }
                                                                        ScreenPanel.updateOptionFlags(MainScreen.mainScreen);
                                                                        ScreenPanel.openScreenMode(MainScreen.mainScreen, (byte) 0, true);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // Runs after the whole item-185 flow, whether or not
                                                // the dialog was confirmed or the request succeeded.
                                                ctx.markDirty();
                                            } else if (GameState.canUseOnce(player, item, true)) {
                                                ScreenPanel.updatePanel(target, (Object) player, false);
                                                break;
                                            }
                                        } else {
                                            ctx.markDirty();
                                            handler.showIdentifyPicker(player, target, item);
                                        }
                                    }
                                    return;
                                case 11105:
                                    // Shows a fixed warning and returns without any other effect.
                                    ScreenPanel.openWarnDialog("Особенности стадии разработки!");
                                    return;
                                case 11106:
                                    ScreenPanel.openItemSlot(GameState.currentPlayer, (byte) 1, item, null, target);
                                    break;
                                case 11107:
                                    if (GameState.canSplit(item, target)) {
                                        target.notifyHandler(50);
                                        break;
                                    }
                                    return;
                                case 11108:
                                    if (GameState.canMark(item)) {
                                        target.notifyHandler(50);
                                        break;
                                    }
                                    return;
                                case 11109:
                                    if (GameState.isUsable(item)) {
                                        break;
                                    }
                                    return;
                                case 11110:
                                    ScreenPanel.applyItemChoice(ctx, player, item, false);
                                    // Counterpart of 11098: applies with false and points the
                                    // button back at 11098.
                                    widget.setText(StringTable.getString(3));
                                    widget.setNextAction(11098);
                                    return;
                                case 11111:
                                    if (GameState.applyMark(player, item, 1)) {
                                        target.notifyHandler(50);
                                    }
                                    ctx.markDirty();
                                    return;
                                case 11112:
                                    if (GameState.applyMark(player, item, 0)) {
                                        target.notifyHandler(50);
                                    }
                                    ctx.markDirty();
                                    return;
                                case 11113:
                                    // With no ScreenState on the parent, these filter actions do
                                    // nothing, not even markDirty.
                                    if (screen != null) {
                                        if (ActionUtil.matchFilter(screen.getFilter(), player, item)) {
                                            target.notifyHandler(50);
                                        }
                                        ctx.markDirty();
                                    }
                                    return;
                                case 11114:
                                    if (screen != null) {
                                        if (ActionUtil.matchItem(screen.getFilter(), item)) {
                                            target.notifyHandler(50);
                                        }
                                        ctx.markDirty();
                                    }
                                    return;
                                case 11115:
                                    if (screen != null) {
                                        if (ActionUtil.rejectItem(screen.getFilter(), item)) {
                                            target.notifyHandler(50);
                                        }
                                        ctx.markDirty();
                                    }
                                    return;
                                case 11116:
                                    if (GameState.canOpen(target)) {
                                        break;
                                    }
                                    return;
                                case 11180:
                                case 11181:
                                    // Both ids share one call. The flag is true only for 11181.
                                    GameState.setItemFlag(target, item, (actionId == 11181));
                                    break;
                                case 11190:
                                    GameState.setItemState(target, item, (byte) 1, false);
                                    break;
                                case 11191:
                                    if (GameState.canSocket(player, item)) {
                                        target.notifyHandler(50);
                                        break;
                                    }
                                    return;
                                case 11192:
                                    if (GameState.socketItem(player, item, 1)) {
                                        target.notifyHandler(50);
                                    }
                                    ctx.markDirty();
                                    return;
                                case 11193:
                                    if (GameState.socketItem(player, item, 0)) {
                                        target.notifyHandler(50);
                                    }
                                    ctx.markDirty();
                                    return;
                                case 11194:
                                    handleMenuCommand(target, 11194);
                                    break;
                                case 11196:
                                case 11197:
                                    // Both ids share one call. The flag is true only for 11196.
                                    SharpeningService.toggleSharpenItem(target, item, (actionId == 11196));
                                    break;
                                case 11302:
                                    Player.applyRoleItem(item, ctx);
                                    return;
                                case 11303:
                                    ctx.markDirty();
                                    Player.clearRole();
                                    return;
                                case 11338:
                                    ActionUtil.openSkill(item);
                                    return;
                                default:
                                    break;
                            }
                            // Reached only when the inner switch ends with break, so every action
                            // that breaks gets a markDirty here. An action that returns skips it,
                            // and must call markDirty itself if it needs one.
                            ctx.markDirty();
                        }
                    }
                }
                return;
            }
            case 7: {
                int mode = code;
                ScreenPanel ctx = context;
                // Only mode 1 is handled. Any other mode returns without marking the context.
                if (mode == 1) {
                    ctx.markDirty();
                    ScreenPanel target;
                    // When there is a parent, the parent is notified with 51 and the context's
                    // type key is not used.
                    if ((target = ctx.getParent()) != null) {
                        target.notifyHandler(51);
                    } else {
                        short key;
                        // Negative keys are ignored. Keys 0 and 105 are accepted but do nothing.
                        // Unlisted keys go to the generic key dispatch.
                        if ((key = ctx.getType()) >= 0) {
                            switch (key) {
                                case 0:
                                case 105:
                                    break;
                                case 101:
                                    GameState.openMainMenu();
                                    break;
                                case 102:
                                    GameState.openOptionsMenu();
                                    break;
                                case 103:
                                    MainCanvas.openKey(GameState.pendingScreen);
                                    break;
                                case 104:
                                    if (Guild.isInGuild()) {
                                        // The rejoin flag is set before reload, so the reload can
                                        // see it. Outside a guild, nothing happens.
                                        Guild.rejoin = true;
                                        Guild.reload();
                                    }
                                    break;
                                default:
                                    GameState.dispatchKey(key);
                                    break;
                            }
                        }
                    }
                    return;
                }
                return;
            }
            case 13: {
                int mode = code;
                ScreenPanel ctx = context;
                ListView arg;
                if ((arg = context.getBgView(2)) != null) {
                    Vector list;
                    // A missing or empty list exits the whole dispatch without markDirty.
                    if ((list = (Vector) arg.getValue()) == null || list.size() == 0) {
                        break;
                    }
                    int index;
                    // The range check runs before elementAt so an invalid index never reaches the
                    // Vector.
                    if (!ListUtil.isOutOfRange(index = arg.index, list)) {
                        PageNavigator screen = ctx.getCbData();
                        GameObject focus = null;
                        if (screen != null) {
                            focus = screen.getSource();
                        }
                        Object value;
                        // A null entry still marks the context, but it never triggers an action,
                        // whatever the mode.
                        if ((value = list.elementAt(arg.index)) == null) {
                            ctx.markDirty();
                            break;
                        }
                        // Only mode 0 acts. The Integer entry is passed on as an object id, and
                        // any other entry type is ignored.
                        if (mode == 0) {
                            ctx.markDirty();
                            if (value instanceof Integer) {
                                int intValue = ((Integer) value).intValue();
                                handleObjectAction(ctx.getParent(), intValue, focus);
                            }
                        }
                    }
                }
                return;
            }
            case 14: {
                int mode = code;
                ScreenPanel ctx = context;
                ActionHandler handler = this;
                // When kind is 1, mode 0 sets the type to 10 and mode 1 sets it to 20. Both then
                // leave the dispatch without sending anything. Other modes fall through to the
                // type-7 and request checks below.
                if (ctx.kind == 1) {
                    if (mode == 0) {
                        ctx.markDirty();
                        ctx.setType((short) 10);
                        break;
                    }
                    if (mode == 1) {
                        ctx.markDirty();
                        ctx.setType((short) 20);
                        break;
                    }
                }
                // Type 7 follows the same 0 to 10 and 1 to 20 mapping. Mode 0 also shows mode 16
                // first.
                if (ctx.getType() == 7) {
                    if (mode == 0) {
                        if (mode == 0) {
                            ScreenPanel.showMode((byte) 0, 16);
                        }
                        ctx.markDirty();
                        ctx.setType((short) 10);
                        break;
                    } else if (mode == 1) {
                        ctx.markDirty();
                        ctx.setType((short) 20);
                        break;
                    }
                }
                Tile control;
                if ((control = ctx.getContent()) != null && control.getValue() != null) {
                    // The content value must be an Integer; any other type throws
                    // ClassCastException on this cast.
                    int intValue = ((Integer) control.getValue()).intValue();
                    Packet request = null;
                    // Mode 0 sends operation 1. Mode 1 sends operation 2 and clears flag 512.
                    // Other modes send nothing.
                    if (mode == 0) {
                        ctx.markDirty();
                        request = NetClient.request(intValue, (byte) 1);
                    }
                    if (mode == 1) {
                        ctx.markDirty();
                        request = NetClient.request(intValue, (byte) 2);
                        ctx.setFlag(false, 512);
                    }
                    if (request != null) {
                        handler.submitRequest(request, ctx, intValue);
                    }
                }
                return;
            }
            case 15:
                handleListSelection(context, code);
                return;
            case 16: {
                int mode = code;
                ScreenPanel ctx = context;
                ListView arg;
                if ((arg = context.getBgView(2)) != null) {
                    Vector list;
                    // A missing or empty list exits the dispatch without markDirty.
                    if ((list = (Vector) arg.getValue()) == null || list.size() == 0) {
                        break;
                    }
                    int index;
                    if (!ListUtil.isOutOfRange(index = arg.index, list)) {
                        Object value;
                        if ((value = list.elementAt(arg.index)) != null) {
                            PageNavigator screen = (PageNavigator) ctx.getData();
                            ScreenPanel target = ctx.getParent();
                            PageNavigator screen2 = null;
                            int id = -1;
                            if (target != null) {
                                id = target.getSlot();
                                // screen2 is set only when the parent's data is a ScreenState.
                                // Branches that need it check it for null first.
                                if (target.getData() != null && target.getData() instanceof PageNavigator) {
                                    screen2 = target.getCbData();
                                }
                            }
                            short kind = ctx.getType();
                            // Mode 2 on these picker kinds only marks the context and closes.
                            // Every other kind needs mode 0 to act.
                            if (mode == 2
                                    && (kind == 35 || kind == 36 || kind == 44
                                    || kind == 45 || kind == 38 || kind == 39
                                    || kind == 40 || kind == 56 || kind == 13
                                    || kind == 14 || kind == 54 || kind == 52
                                    || kind == 41)) {
                                ctx.markDirty();
                                break;
                            }
                            if (mode != 0) {
                                return;
                            }
                            if (kind == 33) {
                                ctx.markDirty();
                                // Kind 33 marks the context before checking its inputs, so a
                                // rejected value still repaints.
                                if (!(value instanceof Integer) || screen == null
                                        || screen.getFilter() == null) {
                                    break;
                                }
                                applyCityAction(((Integer) value).intValue(),
                                        target, screen.getFilter());
                            } else if (kind == 31) {
                                ctx.markDirty();
                                if (!(value instanceof Integer)) {
                                    return;
                                }
                                ActionUtil.applyEffect(((Integer) value).intValue());
                            } else if (kind == 29) {
                                if (!(value instanceof Integer)) {
                                    return;
                                }
                                if (target != null) {
                                    if (screen2 != null && screen2.getFilter() != null) {
                                        // The value is narrowed to a byte. For example, an Integer
                                        // of 260 becomes 4.
                                        screen2.getFilter().viewMode = ((Integer) value).byteValue();
                                    }
                                    target.notifyHandler(133);
                                }
                            } else if (kind == 28) {
                                if (!(value instanceof Integer)) {
                                    return;
                                }
                                if (target != null) {
                                    if (screen2 != null) {
                                        screen2.recordCount = ((Integer) value).intValue();
                                    }
                                    target.notifyHandler(121);
                                }
                            } else if (kind == 27) {
                                if (!(value instanceof Integer)) {
                                    return;
                                }
                                handleArmyCommand(target, ((Integer) value).intValue());
                            } else if (kind == 26) {
                                if (!(value instanceof Integer)) {
                                    return;
                                }
                                switch (((Integer) value).intValue()) {
                                    case 30052:
                                        ScreenPanel.openWarDialog(MainCanvas.war);
                                        break;
                                    case 30053:
                                        ScreenPanel.openTargetMenu(MainCanvas.war, (byte) 1, -1, -1);
                                        break;
                                    case 30054:
                                        ScreenPanel.openPage((byte) 1);
                                        break;
                                    case 30059:
                                        ScreenPanel.closeMenuFor(MainCanvas.war);
                                        break;
                                    case 30060:
                                        ScreenPanel.openTargetMenu(MainCanvas.war, (byte) 1, -1, 13112);
                                        break;
                                    case 30061:
                                        ScreenPanel.refreshMenuFor(MainCanvas.war);
                                        break;
                                    case 30070:
                                        if (GameState.currentPlayer != null) {
                                            ActionUtil.useCode(GameState.currentPlayer.getUid());
                                            break;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            } else if (kind == 25) {
                                if (!(value instanceof Integer)) {
                                    return;
                                }
                                dispatchNoContext(((Integer) value).intValue());
                            } else if (kind == 21) {
                                if (!(value instanceof Object[]) || target == null) {
                                    break;
                                }
                                Object[] options = (Object[]) (Object[]) value;
                                int intValue = ((Integer) options[0]).intValue();
                                Bindings binding = null;
                                if (screen2 != null) {
                                    binding = screen2.getBindings();
                                }
                                if (binding != null) {
                                    binding.index = (short) intValue;
                                    // An index of -1 clears the binding text. Otherwise the text
                                    // is copied from the picked widget, and only when that widget
                                    // is a Widget.
                                    if (binding.index == -1) {
                                        binding.text = "";
                                    } else if (arg.widget != null && arg.widget instanceof TextView) {
                                        binding.text = ((TextView) arg.widget).getText();
                                    }
                                    target.notifyHandler(50);
                                } else if (Achievement.confirmChoice(options)) {
                                    target.notifyHandler(114);
                                }
                            } else if (kind == 22) {
                                screen2.getBindings().mode = ((Integer) value).byteValue();
                                target.notifyHandler(50);
                            } else if (kind == 24) {
                                // The stored level is one more than the picked value, so a value
                                // of 0 becomes level 1.
                                screen2.getBindings().level = (byte) (((Integer) value).byteValue() + 1);
                                target.notifyHandler(50);
                            } else if (kind == 23) {
                                if (!(value instanceof Integer) || screen == null) {
                                    break;
                                }
                                int intValue = ((Integer) value).intValue();
                                ActionUtil.applyActionOption(target, screen.getSource(), intValue);
                            } else if (kind == 18 || kind == 19 || kind == 20) {
                                if (!(value instanceof Integer) || screen2 == null
                                        || screen2.getFilter() == null) {
                                    break;
                                }
                                int intValue = ((Integer) value).intValue();
                                switch (kind) {
                                    case 18:
                                        screen2.getFilter().category = (byte) intValue;
                                        break;
                                    case 19:
                                        screen2.getFilter().subCategory = (byte) intValue;
                                        break;
                                    case 20:
                                        screen2.getFilter().grade = (byte) intValue;
                                        break;
                                }
                                // Changing category, subcategory or grade always restarts paging
                                // at the first page.
                                screen2.goToFirstPage();
                            } else if (kind == 3) {
                                if (!(value instanceof Item2) || screen == null) {
                                    break;
                                }
                                Item2 item = (Item2) value;
                                // recordCount is narrowed to a byte. For example, 130 becomes
                                // -126.
                                byte level = (byte) screen.recordCount;
                                GameState.applyLevel(GameState.currentPlayer, item, level);
                                ScreenPanel.updatePanel(ctx.getParent(), (Object) GameState.currentPlayer, false);
                            } else if (kind == 4) {
                                if (!(value instanceof Item2) || screen == null) {
                                    break;
                                }
                                Item2 item = (Item2) value;
                                if (GameState.tryUse(target, screen.getListener(), item, null, false)
                                        && target != null) {
                                    target.notifyHandler(50);
                                }
                            } else if (kind == 13) {
                                if (!(value instanceof Byte) || target == null) {
                                    break;
                                }
                                Tile control;
                                // Kinds 13, 14 and 41 differ in which child control receives the
                                // value: 15003, 15004 or 15005. The parent's slot decides the
                                // refresh: 150 refills the table, 68 and 207 refresh the bag, and
                                // 151 refreshes slot info and closes context 16.
                                if ((control = target.getChildById(15003)) != null) {
                                    control.setValue(value);
                                }
                                if (id == 150) {
                                    ScreenPanel.fillItemTable(target);
                                } else if (id == 68 || id == 207) {
                                    // The second argument is true only for kind 13. Kinds 14 and
                                    // 41 pass false.
                                    ScreenPanel.refreshBag(target, true,
                                            target.hasFlag(1024));
                                } else if (id == 151) {
                                    ScreenPanel.refreshSlotInfo(target);
                                    ScreenPanel.closeById(16);
                                }
                            } else if (kind == 14) {
                                if (!(value instanceof Byte) || target == null) {
                                    break;
                                }
                                Tile control;
                                if ((control = target.getChildById(15004)) != null) {
                                    control.setValue(value);
                                }
                                if (id == 150) {
                                    ScreenPanel.fillItemTable(target);
                                } else if (id == 68 || id == 207) {
                                    ScreenPanel.refreshBag(target, false,
                                            target.hasFlag(1024));
                                } else if (id == 151) {
                                    ScreenPanel.refreshSlotInfo(target);
                                    ScreenPanel.closeById(16);
                                }
                            } else if (kind == 41) {
                                if (!(value instanceof Byte) || target == null) {
                                    break;
                                }
                                Tile control;
                                if ((control = target.getChildById(15005)) != null) {
                                    control.setValue(value);
                                }
                                if (id == 207) {
                                    ScreenPanel.refreshBag(target, false,
                                            target.hasFlag(1024));
                                } else if (id == 151) {
                                    ScreenPanel.refreshSlotInfo(target);
                                    ScreenPanel.closeById(16);
                                }
                            } else if (kind == 42) {
                                if (!(value instanceof Byte) || target == null) {
                                    break;
                                }
                                Tile control;
                                if ((control = target.getChildById(20702)) != null) {
                                    control.setValue(value);
                                }
                                ScreenPanel.refreshExchangeInfo(target);
                            } else if (kind == 43) {
                                if (!(value instanceof Byte) || target == null) {
                                    break;
                                }
                                Tile control;
                                if ((control = target.getChildById(20703)) != null) {
                                    control.setValue(value);
                                }
                                // Sell info is refreshed only when the parent has callback data.
                                // The control value is set either way.
                                if (target.getCbData() != null) {
                                    ScreenPanel.refreshSellInfo(target);
                                }
                            } else if (kind == 15) {
                                if (!(value instanceof Integer) || target == null) {
                                    break;
                                }
                                if (target.getCbData() != null) {
                                    target.getCbData().recordCount = ((Integer) value).intValue();
                                }
                                ScreenPanel.refreshNearby(target);
                            } else if (kind == 34) {
                                if (!(value instanceof Integer) || target == null) {
                                    break;
                                }
                                runBuildQueueAction(target, ((Integer) value).intValue());
                            } else if (kind == 35) {
                                if (!(value instanceof Integer) || target == null || screen2 == null) {
                                    break;
                                }
                                byte selected;
                                // A selection equal to the current primary index, or -1, is
                                // ignored. Only a real change resets paging and closes the picker.
                                if ((selected = (byte) arg.index) != screen2.getMapper().primaryIndex && selected != -1) {
                                    screen2.getMapper().setIndex(selected);
                                    screen2.goToFirstPage();
                                    ScreenPanel.closeById(16);
                                }
                            } else if (kind == 36) {
                                if (!(value instanceof Integer) || target == null || screen2 == null) {
                                    break;
                                }
                                byte selected;
                                if ((selected = (byte) arg.index) != screen2.getMapper().secondaryIndex && selected != -1) {
                                    screen2.getMapper().secondaryIndex = selected;
                                    screen2.goToFirstPage();
                                    ScreenPanel.closeById(16);
                                }
                            } else if (kind == 37) {
                                if (!(value instanceof Integer)) {
                                    return;
                                }
                                switch (((Integer) value).intValue()) {
                                    case 1: {
                                        Calculator dialog1 = Calculator.newPassword();
                                        Packet request;
                                        if ((request = Calculator.showAndRead(dialog1)) != null) {
                                            // The dialog result is read back as a Packet. Strings
                                            // come out in the order the dialog wrote them.
                                            String pass = request.readString();
                                            Packet request2 = new Packet(11043);
                                            request2.writeString(pass);
                                            if (NetClient.sendRequest(request2)) {
                                                // Setting the lock sets flags 2 and 4. The
                                                // confirmation path below sets only 4, and unlocking
                                                // clears 4 and then 2. Flags change only after the
                                                // request was sent successfully.
                                                GameState.setFlag(true, 2);
                                                GameState.setFlag(true, 4);
                                                ScreenPanel.openWarnDialog(Localizer.format("请谨记安全锁密码：%U", pass));
                                            }
                                        }
                                        break;
                                    }
                                    case 2: {
                                        Calculator dialog1 = Calculator.newPasswordConfirm();
                                        Packet request;
                                        if ((request = Calculator.showAndRead(dialog1)) != null) {
                                            String pass = request.readString();
                                            String pass2 = request.readString();
                                            Packet request2 = new Packet(11044);
                                            request2.writeString(pass);
                                            request2.writeString(pass2);
                                            if (NetClient.sendRequest(request2)) {
                                                GameState.setFlag(true, 4);
                                                // The confirmation shows the second entry, pass2,
                                                // not the first.
                                                ScreenPanel.openWarnDialog(Localizer.format("请谨记安全锁密码：%U",
                                                        pass2));
                                            }
                                        }
                                        break;
                                    }
                                    case 3: {
                                        Calculator dialog1 = Calculator.unlockPassword();
                                        Packet request;
                                        if ((request = Calculator.showAndRead(dialog1)) != null) {
                                            String pass = request.readString();
                                            Packet request2 = new Packet(11045);
                                            request2.writeString(pass);
                                            if (NetClient.sendRequest(request2)) {
                                                GameState.setFlag(false, 4);
                                                GameState.setFlag(false, 2);
                                                ScreenPanel.openWarnDialog("解除安全锁成功！");
                                            }
                                        }
                                        break;
                                    }
                                    case 4: {
                                        Packet request = new Packet(11047);
                                        Packet response;
                                        if (NetClient.sendRequest(request) && (response = NetClient.receive()) != null) {
                                            String text;
                                            ScreenPanel.openWarnDialog(text = response.readString());
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            } else if (kind == 58) {
                                if (!(value instanceof Integer)) {
                                    return;
                                }
                                IdentityVerification.selectOption(((Integer) value).intValue());
                            } else if (kind == 59) {
                                if (target == null || screen2 == null) {
                                    break;
                                }
                                IdentityVerification verification = (IdentityVerification) screen2.data;
                                int selected;
                                if (null != verification && (selected = arg.index) != verification.docType) {
                                    verification.docType = (byte) selected;
                                    ScreenPanel.refreshIdentityPanel(target);
                                }
                                ScreenPanel.closeById(16);
                            } else if (kind == 38) {
                                if (target == null || screen2 == null) {
                                    break;
                                }
                                GameObject role = screen2.getLoader();
                                int selected;
                                // The slot is reapplied even when the same index is picked, as
                                // long as mode is not already 1. Selecting any slot forces mode to
                                // 1.
                                if ((selected = arg.index) != role.slotA
                                        || role.mode != 1) {
                                    role.mode = 1;
                                    role.slotA = (byte) selected;
                                    screen2.goToFirstPage();
                                    ScreenPanel.closeById(16);
                                }
                            } else if (kind == 39) {
                                if (target == null || screen2 == null) {
                                    break;
                                }
                                GameObject role = screen2.getLoader();
                                int selected;
                                if ((selected = arg.index) != role.slotB
                                        || role.mode != 1) {
                                    role.mode = 1;
                                    role.slotB = (byte) selected;
                                    screen2.goToFirstPage();
                                    ScreenPanel.closeById(16);
                                }
                            } else if (kind == 40) {
                                if (target == null || screen2 == null) {
                                    break;
                                }
                                GameObject role = screen2.getLoader();
                                int selected;
                                if ((selected = arg.index) != role.slotC
                                        || role.mode != 1) {
                                    role.mode = 1;
                                    role.slotC = (byte) selected;
                                    screen2.goToFirstPage();
                                    ScreenPanel.closeById(16);
                                }
                            } else if (kind == 44) {
                                if (target == null || screen2 == null) {
                                    break;
                                }
                                GameObject role = screen2.getLoader();
                                int selected;
                                // Unlike slots A to C, slots D and E do not touch mode. They only
                                // react to an actual index change.
                                if ((selected = arg.index) != role.slotD) {
                                    role.slotD = (byte) selected;
                                    screen2.goToFirstPage();
                                    ScreenPanel.closeById(16);
                                }
                            } else if (kind == 45) {
                                if (target == null || screen2 == null) {
                                    break;
                                }
                                GameObject role = screen2.getLoader();
                                int selected;
                                if ((selected = arg.index) != role.slotE) {
                                    role.slotE = (byte) selected;
                                    screen2.goToFirstPage();
                                    ScreenPanel.closeById(16);
                                }
                            } else if (kind == 46) {
                                if (target == null || screen2 == null) {
                                    break;
                                }
                                Chat.handleMenuAction(screen2, target, arg.index);
                            } else if (kind == 48) {
                                if (!(value instanceof Integer) || target == null) {
                                    break;
                                }
                                handleMenuCommand(target, ((Integer) value).intValue());
                            } else if (kind == 49) {
                                if (value instanceof MenuEntry && confirmEntry(null, (MenuEntry) value, true)) {
                                    ScreenPanel.closeAll();
                                }
                            } else if (kind == 50) {
                                if (target == null || screen2 == null) {
                                    break;
                                }
                                BagState bag = screen2.getDialog();
                                int selected;
                                if ((selected = arg.index) != bag.state) {
                                    bag.state = (byte) selected;
                                    screen2.goToFirstPage();
                                }
                            } else if (kind == 51) {
                                if (target == null || screen2 == null) {
                                    break;
                                }
                                JSlot jslot = screen2.getSecondaryTab();
                                int selected;
                                if ((selected = arg.index) != jslot.selected) {
                                    jslot.selected = (byte) selected;
                                    screen2.goToFirstPage();
                                    ScreenPanel.closeById(16);
                                }
                            } else if (kind == 52) {
                                if (target == null || screen2 == null) {
                                    break;
                                }
                                BuffHandler buff = screen2.getSelector();
                                int selected;
                                if ((selected = arg.index) != buff.buffSlot) {
                                    buff.buffSlot = (byte) selected;
                                    screen2.goToFirstPage();
                                    ScreenPanel.closeById(16);
                                }
                            } else if (kind == 53 || kind == 54) {
                                if (!(value instanceof Integer) || target == null) {
                                    break;
                                }
                                int intValue = ((Integer) value).intValue();
                                ScreenPanel target2 = target;
                                PageNavigator screen3;
                                // Without callback data on the parent, no action runs, but the
                                // picker is still closed below.
                                if (target != null && (screen3 = target2.getCbData()) != null) {
                                    Object value1 = null;
                                    BuffHandler buff = screen3.getSelector();
                                    switch (intValue) {
                                        case 12402: {
                                            ScreenPanel.openCurrentCity(target2);
                                            JSlot jslot;
                                            if ((jslot = getSkillData(target2)) != null) {
                                                ScreenPanel.openWarnDialog(jslot.message);
                                            }
                                            break;
                                        }
                                        case 12509: {
                                            BuffHandler buff2;
                                            if ((buff2 = getQuestData(target2)) != null) {
                                                ScreenPanel.openEntryScreen(buff2, target2);
                                            }
                                            break;
                                        }
                                        case 12510: {
                                            BuffHandler buff2;
                                            if ((buff2 = getQuestData(target2)) != null) {
                                                BuffHandler.applyBuff(buff2.buffId, buff2.buffLevel);
                                            }
                                            break;
                                        }
                                        case 12523:
                                            if (buff != null && buff.target != null) {
                                                ScreenPanel.openEntryScreen(buff.target, target2);
                                            }
                                            break;
                                        case 12524:
                                            if (buff != null && buff.target != null) {
                                                BuffHandler.applyBuff(buff.target.buffId, buff.target.buffLevel);
                                            }
                                            break;
                                        case 12525:
                                            BuffHandler.applyBuffTo(target2, buff,
                                                    target2.getChildById(12525));
                                            break;
                                        default:
                                            // Any id not handled here is passed on to dispatch2
                                            // with the parent context.
                                            dispatch2(target2, intValue);
                                            break;
                                    }
                                }
                                ScreenPanel.closeById(16);
                            } else {
                                if (kind == 55) {
                                    if (!(value instanceof Integer) || target == null) {
                                        break;
                                    }
                                    handleCommentDialog(target, ((Integer) value).intValue());
                                } else if (kind == 56) {
                                    if (!(value instanceof Integer) || target == null) {
                                        break;
                                    }
                                    SharpeningService.switchStance(target, ((Integer) value).intValue());
                                } else if (kind == 57) {
                                    if (target == null || screen2 == null
                                            || !(value instanceof Integer)) {
                                        break;
                                    }
                                    // recordCount and tier are updated together, and only when the
                                    // picked index differs from the current tier.
                                    Arena arena = screen2.getConverter();
                                    int selected;
                                    if ((selected = arg.index) != arena.tier) {
                                        screen2.recordCount = ((Integer) value).intValue();
                                        arena.tier = selected;
                                        screen2.goToFirstPage();
                                        ScreenPanel.closeById(16);
                                    }
                                }
                            }
                        }
                        // Reached only on paths that fall out of the kind chain normally, or out
                        // of a nested switch. A break taken directly inside the if-else chain
                        // leaves the outer slot switch and skips this markDirty. A return skips it
                        // too, so guard failures leave the context untouched unless they marked it
                        // themselves.
                        ctx.markDirty();
                        return;
                    }
                }
                return;
            }
            case 18:
                handleRoleAttribute(context, code);
                return;
            case 21: {
                int mode = code;
                ScreenPanel ctx = context;
                ActionHandler handler = this;
                if (ctx != null) {
                    short kind = ctx.getType();
                    ListView arg;
                    // This handler needs a background view with a widget. The widget's id decides
                    // the action.
                    if ((arg = ctx.getBgView(2)) == null || arg.widget == null) {
                        break;
                    }
                    int id = arg.widget.getId();
                    if (kind == 1) {
                        if (mode == 0) {
                            ctx.markDirty();
                            // The widget id is narrowed to a byte before it becomes the type. For
                            // example, an id of 300 becomes 44.
                            ctx.setType((short) (byte) id);
                        }
                        if (mode == 1) {
                            ctx.markDirty();
                            ctx.setType((short) 20);
                            break;
                        }
                    } else {
                        PageNavigator screen;
                        if ((screen = ctx.getCbData()) != null) {
                            int recordId = screen.recordCount;
                            if (mode == 0) {
                                ctx.markDirty();
                                Packet request = null;
                                // Widget 20 sends operation 2 and clears flag 512. Contexts of
                                // type 5 or 6 must be verified first, or the action returns
                                // silently. Widget 10 sends operation 1.
                                if (id == 20) {
                                    if ((ctx.getType() == 5 || ctx.getType() == 6)
                                            && !Platform.isVerified()) {
                                        return;
                                    }
                                    request = NetClient.request(recordId, (byte) 2);
                                    ctx.setFlag(false, 512);
                                } else if (id == 10) {
                                    request = NetClient.request(recordId, (byte) 1);
                                }
                                if (request != null) {
                                    handler.submitRequest(request, ctx, recordId);
                                }
                                break;
                            }
                            if (mode == 1) {
                                ctx.markDirty();
                                // In mode 1, only type 3 sends a request, operation 2, and it
                                // leaves flag 512 as it is.
                                if (ctx.getType() == 3) {
                                    Packet request;
                                    handler.submitRequest(request = NetClient.request(recordId, (byte) 2),
                                            ctx, recordId);
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 35:
                handleUseItem(context, code);
                return;
            case 36:
                handleTradeAction(context, code);
                return;
            case 37:
                handleTarget(context, code, null);
                return;
            case 41:
                // The named handlers below receive the same context and code unchanged.
                handleEquipChange(context, code);
                return;
            case 42:
                handleItemUse(context, code);
                return;
            case 43:
                handleMailType(context, code);
                return;
            case 44:
                handleStateChange(context, code);
                return;
            case 46:
                handleInvoke(context, code);
                return;
            case 54:
                handleInventory(context, code);
                return;
            case 55: {
                int mode = code;
                ScreenPanel ctx = context;
                PageNavigator screen;
                MailMessage mail;
                // Acts only in mode 0, on a context whose callback data holds a Mail indexer.
                if (context != null
                        && (screen = ctx.getCbData()) != null
                        && (mail = screen.getIndexer()) != null
                        && mode == 0) {
                    MenuScreens.showItemMenu(ctx, mail);
                }
                return;
            }
            case 60:
                handleUseOnTarget(context, code);
                return;
            case 61:
                handleFieldValue(context, code);
                return;
            case 63:
                handleCityAction2(context, code);
                return;
            case 64:
                handleSystemMessage(context, code);
                return;
            case 66:
                handleToggle(context, code);
                return;
            case 68:
            // Slots 68 and 207 share one handler.
            case 207:
                handleChatCommand(context, code);
                return;
            case 72:
                handleExamine(context, code);
                return;
            case 73:
                handleFilterOption(context, code);
                return;
            case 74:
                handleCityOrder(context, code);
                return;
            case 76:
                handleUseItem2(context, code);
                return;
            case 79:
                handleMemberAction(context, code);
                return;
            case 81:
                handleSelectionUpdate(context, code);
                return;
            case 82:
                handleToggleOption(context, code);
                return;
            case 83:
                handlePanelAction(context, code);
                return;
            case 84:
                handleMapAction(context, code);
                return;
            case 85:
                handleRowAction(context, code);
                return;
            case 86:
                handleListNavigation(context, code);
                return;
            case 87:
                handleDisplayCommand(context, code);
                return;
            case 88:
                handleSettingsChange(context, code);
                return;
            case 89:
                handleRecordAction(context, code);
                return;
            case 90:
                handleRoomAction(context, code);
                return;
            case 91:
                handleCargoAction(context, code);
                return;
            case 92:
                handleDepotAction(context, code);
                return;
            case 93:
                handleTargetSelect(context, code);
                return;
            case 94:
                handleWarEndAction(context, code);
                return;
            case 95:
                handleStockAction(context, code);
                return;
            case 96:
                handleTradeSelection(context, code, (Calculator) null);
                return;
            case 97:
                handleListEntries(context, code);
                return;
            case 98:
                handlePurchase(context, code);
                return;
            case 102:
                closeWindow(context, code);
                return;
            case 103:
                validatePlacement(context, code);
                return;
            case 104:
                handleDialogAction(context, code);
                return;
            case 107:
                applyConfig(context, code);
                return;
            case 111:
                handleDropItem(context, code);
                return;
            case 112:
                handleEquipItem(context, code);
                return;
            // Slot 113 is accepted and ignored.
            case 113:
                return;
            case 114: {
                int mode = code;
                ScreenPanel ctx = context;
                PageNavigator screen;
                MailMessage mail;
                if (context != null
                        && (screen = ctx.getCbData()) != null
                        && (mail = screen.getIndexer()) != null
                        && mode == 0) {
                    MenuScreens.showChoiceMenu(ctx, mail);
                }
                return;
            }
            case 115:
                handleNotifyAction(context, code);
                return;
            case 116:
                handleFlagAction(context, code);
                return;
            case 117:
                handleCampAction(context, code);
                return;
            case 118:
                handleNotifyReply(context, code);
                return;
            case 119:
                applyQuestFinish(context, code);
                return;
            case 120:
                handleCityAction(context, code);
                return;
            case 121:
                handleUseAction(context, code);
                return;
            // Slot 122 is accepted and ignored.
            case 122:
                return;
            case 123:
                handleBagAction(context, code);
                return;
            case 124:
                handleSkillAction(context, code);
                return;
            case 125:
                handleQuestAction(context, code);
                return;
            case 126:
                handleCommentAction(context, code);
                return;
            case 128:
                handleForgeAction(context, code);
                return;
            case 129:
                handleCraftAction(context, code);
                return;
            case 130:
                handleMapAction2(context, code);
                return;
            case 131:
                handleCityAction3(context, code);
                return;
            case 132:
                refreshUnit(context, code);
                return;
            case 133:
                handleUnitEvent(context, code);
                return;
            case 135:
                handleMissionOrder(context, code);
                return;
            case 136:
                handleMilitaryOrder(context, code);
                return;
            case 140:
                dispatchMarketAction(context, code);
                return;
            case 141:
                handleTransferCommand(context, code);
                return;
            case 143:
                handleTechOrder(context, code);
                return;
            case 160:
                handleSellAction(context, code);
                return;
            case 161:
                handleDropAction(context, code);
                return;
            case 162:
                handleTradeAction2(context, code);
                return;
            case 163:
                applyItemUse(context, code);
                return;
            case 164:
                applyItemDrop(context, code);
                return;
            case 165:
                applyItemSplit(context, code);
                return;
            case 166:
                applyItemMerge(context, code);
                return;
            case 167:
                applyItemSwap(context, code);
                return;
            case 168:
                applyQuestStart(context, code);
                return;
            case 171:
                applyQuestCheck(context, code);
                return;
            case 173:
                applyQuestReward(context, code);
                return;
            case 174:
                applyTeamAction(context, code);
                return;
            case 175:
                applyGuildJoin(context, code);
                return;
            case 176:
                applyGuildInfo(context, code);
                return;
            case 200:
                handleMonsterAction(context, code);
                return;
            case 201:
                handleMoveAction(context, code);
                return;
            case 202:
                handleHeroAction(context, code);
                return;
            case 203:
                handleBuildingAction(context, code);
                return;
            case 204:
                handleRoleAction(context, code);
                return;
            case 205:
                handleFieldAction(context, code);
                return;
            case 206:
                handleCommandAction(context, code);
                return;
            case 208:
                handleRoleUpgrade(context, code);
                return;
            case 209:
                handleContestAction(context, code);
                return;
            case 211: {
                int mode = code;
                ScreenPanel ctx = context;
                ActionHandler handler = this;
                Tile control;
                if (ctx != null && mode == 0
                        && (control = ctx.getSelected()) != null) {
                    int id;
                    // Ids 8 and 9 combine with the range 3 to 9, and ids 18 and 19 with 10 to 19.
                    // Any other id is handled as an object action without a context.
                    switch (id = control.getId()) {
                        case 8:
                        case 9:
                            combineSlots(ctx, 3, 9, id);
                            return;
                        case 18:
                        case 19:
                            combineSlots(ctx, 10, 19, id);
                            return;
                        default:
                            handleObjectAction((ScreenPanel) null, id,
                                    (GameObject) null);
                            return;
                    }
                }
                return;
            }
            case 212: {
                int mode = code;
                ScreenPanel ctx = context;
                Tile control;
                if (mode == 0 && (control = ctx.getSelected()) != null) {
                    // The id is read before closeAll, and ctx is still passed to the object action
                    // afterwards.
                    int id = control.getId();
                    ScreenPanel.closeAll();
                    handleObjectAction(ctx, id, (GameObject) null);
                }
                return;
            }
            case 213: {
                int mode = code;
                ScreenPanel ctx = context;
                if (context != null) {
                    // Modes 31 and 32 only switch the game mode, to 0 and 1. Mode 51 is then
                    // handled exactly like mode 0.
                    if (mode == 31) {
                        GameState.setMode((byte) 0);
                        break;
                    }
                    if (mode == 32) {
                        GameState.setMode((byte) 1);
                        break;
                    }
                    if (mode == 51) {
                        mode = 0;
                    }
                    if (mode == 0) {
                        Tile control = ctx.getSelected();
                        ListView arg;
                        // A widget in background view 21301 takes precedence over the selected
                        // control.
                        if ((arg = ctx.getBgView(21301)) != null) {
                            control = arg.widget;
                        }
                        if (control != null) {
                            switch (control.getId()) {
                                case 11238:
                                    Calculator.newRegionDialog(GameState.regionX, GameState.regionY).show(ctx);
                                    break;
                                case 11239:
                                    GameState.refreshRewards(ctx);
                                    break;
                                case 11240:
                                    ScreenPanel.openClassSelect();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                return;
            }
            case 214:
                handleQueueAction(context, code);
                return;
            case 215:
            // Slots 215 and 217 share one handler.
            case 217:
                handleSystemAction(context, code);
                return;
            case 216:
                handleRoleSelect(context, code);
                return;
            default:
                break;
        }
    }
}
