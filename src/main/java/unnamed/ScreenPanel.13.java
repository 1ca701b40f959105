package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScreenPanel
{       
    /**
     * Rows differ in length (two or three ids), so code reading a row must check its length rather
     * than assume three entries.
     */
    private static int[][] groupIds = {{10030, 10070, 10071}, {10031, 10068, 10069}, {10032, 10073, 10074}, {10037, 10075, 10076}, {10038, 10077}, {10039, 10078}, {10040, 10079, 10080}};

    static String[] optionTitles = ScreenPanel.stringTable;
    private int value;
    private int state = 0;
    private Tile layout;
    private ScreenPanel parent2;
    private Tile content;
    private ActionHandler2 session;
    private Object data;
    private static short sharedValue = 0;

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
        this.layout.update();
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
            ((ListView)owner).setControl(control);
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
                        heldKey = MainCanvas.heldKey;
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
                        this.session.handle(this);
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
            this.content = ((ListView)focused).control;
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
                            ListView first = this.getBgView(17103);
                            ListView second = this.getBgView(17107);
                            if(null != first && null != second)
                            {
                                // Both checks test the same selectedId, so at most one of them
                                // switches the pair per key.
                                if(key == 50)
                                {
                                    if((selectedId == 17107) && (selected.control != null) && (selected.index == selected.size() - 1))
                                    {
                                        this.clearSlotPair(first, second);
                                    }

                                    if((selectedId == 17103) && (selected.control != null) && (selected.index == selected.size() - 1))
                                    {
                                        this.clearSlotPair(second, first);
                                    }
                                }

                                if(key == 56)
                                {
                                    if((selectedId == 17103) && (selected.control != null) && (selected.index == 0))
                                    {
                                        this.clearSlotPair(second, first);
                                    }

                                    if((selectedId == 17107) && (selected.control != null) && (selected.index == 0))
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
                        Tile selectedControl = selected.control;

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
                            ScreenPanel.updateSlotRows(this, (Player)this.layout.getModel());
                        }

                        // Reached only when no ring move returned above, so the selection handled
                        // is the focused list's current control.
                        ScreenPanel.handleSelection(this, selectedControl);
                        if(this.state == 41)
                        {
                            // In state 41 the model of the selected control is cast to Item2 for
                            // the row values.
                            ScreenPanel.updateRowValues(this, (Item2)selectedControl.getModel());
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
                            if(((marker = this.layout.getValue(0)) != null) && (marker instanceof Marker))
                            {
                                ListView tab = this.getBgView(11);
                                if((null != tab) && (null != tab.control))
                                {
                                    if(16 != tab.control.getId())
                                    {
                                        ((Marker)marker).value = false;
                                    }
                                    else
                                    {
                                        ListView first = this.getBgView(16902);
                                        ListView second = this.getBgView(16910);
                                        if(null != first && null != second)
                                        {
                                            // Lists 16902 and 16910 swap the same way as the pair
                                            // in state 171: after the move, the far end of one
                                            // list activates the other.
                                            if(key == 50)
                                            {
                                                if((selectedId == 16910) && (selected.control != null) && (selected.index == selected.size() - 1))
                                                {
                                                    ScreenPanel.resetPair(first, second);
                                                }

                                                if((selectedId == 16902) && (selected.control != null) && (selected.index == selected.size() - 1))
                                                {
                                                    ScreenPanel.resetPair(second, first);
                                                }
                                            }

                                            if(key == 56)
                                            {
                                                if((selectedId == 16902) && (selected.control != null) && (selected.index == 0))
                                                {
                                                    ScreenPanel.resetPair(second, first);
                                                }

                                                if((selectedId == 16910) && (selected.control != null) && (selected.index == 0))
                                                {
                                                    ScreenPanel.resetPair(first, second);
                                                }
                                            }

                                            // When both lists have a control, the second one is
                                            // set last, so the marker ends on it.
                                            if(first.hasControl())
                                            {
                                                ((Marker)marker).setTarget(first.control);
                                                ((Marker)marker).value = true;
                                            }

                                            if(second.hasControl())
                                            {
                                                ((Marker)marker).setTarget(second.control);
                                                ((Marker)marker).value = true;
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
                    if((box = this.getBgView(8)).control != null)
                    {
                        int boxId = box.control.getId();
                        if((key == 52) && ((boxId == 11260) || (boxId == 11262)))
                        {
                            box.setIndex(box.index - 1);
                        }

                        if((key == 54) && ((boxId == 11259) || (boxId == 11261)))
                        {
                            box.setIndex(box.index + 1);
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
                    if(((order = this.getBgView(12701)) != null) && ((orderControl = order.control) != null))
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
                                    ScreenPanel.applyPairSelection(order, orderControl, this.getBgView(30), true, false);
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
                                    ScreenPanel.applyPairSelection(order, orderControl, this.getBgView(30), false, false);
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
                            if(((key == 50) || (key == 56)) && ((slotList = this.getBgView(30)) != null))
                            {
                                Object marker;
                                // Without a Marker in slot 0 of the layout the call ends here,
                                // which also skips the navigation and selection steps below.
                                if(((marker = this.layout.getValue(0)) == null) || (!(marker instanceof Marker)))
                                {
                                    return;
                                }

                                Tile current = slotList.control;
                                Tile atIndex = slotList.getAt(slotList.index);
                                // The marker is shown only while list 30 has a control, and it
                                // targets the entry at the list's index.
                                if(current != null)
                                {
                                    ((Marker)marker).value = true;
                                    ((Marker)marker).setTarget(atIndex);
                                }
                                else
                                {
                                    ((Marker)marker).value = false;
                                }
                            }
                        }

                        // Left and right navigate using the order control id, whatever that id is.
                        if((key == 52) || (key == 54))
                        {
                            AttributePanel.navigateTo(this, this.layout.getModel(), orderId, true);
                        }

                        ListView resultList;
                        if((resultList = this.getBgView(30)) != null)
                        {
                            ScreenPanel.handleSelection(this, resultList.control);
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
                        if(((first = this.getBgView(12811)) != null) && ((second = this.getBgView(12812)) != null))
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
                            if(((marker = this.layout.getValue(0)) != null) && (marker instanceof Marker))
                            {
                                // When both lists have a control, the second one is set last, so
                                // the marker ends on it.
                                if(first.hasControl())
                                {
                                    ((Marker)marker).setTarget(first.control);
                                    ((Marker)marker).value = true;
                                }

                                if(second.hasControl())
                                {
                                    ((Marker)marker).setTarget(second.control);
                                    ((Marker)marker).value = true;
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
        if((source = this.getBgView(sourceId)) != null)
        {
            source.setIndex(source.defaultIndex);
            source.setVisible(false);
        }

        ListView target;
        if((target = this.getBgView(targetId)) != null)
        {
            target.setVisible(true);
            target.setEnabled(true);
            // Only list 30 is also made selectable when it becomes the target.
            if(targetId == 30)
            {
                target.setSelectable(true);
            }

            if(target.control == null)
            {
                target.setIndex(0);
            }

            fallback = target.control;
        }

        // Passes null when the target view does not exist, and the state 41 row update then reads
        // that control's model.
        ScreenPanel.handleSelection(this, fallback);
        if(this.state == 41)
        {
            ScreenPanel.updateRowValues(this, (Item2)fallback.getModel());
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
                targetView.setControl(((Tile)null));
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
                targetView.setControl(targetView.getAt(targetView.size() - 1));
            }
            else
            {
                targetView.setIndex(0);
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
        active.setIndex(0);
        active.setVisible(true);
        active.setEnabled(true);
        inactive.setIndex(0);
        inactive.setVisible(false);
        inactive.setEnabled(false);
    }

    /**
     * Activates one slot list and deactivates every element of the other. Which cast is used
     * depends on which list is inactive.
     */
    private void clearSlotPair(ListView active, ListView inactive)
    {
        active.setIndex(0);
        active.setVisible(true);
        active.setEnabled(true);
        inactive.setVisible(false);
        inactive.setEnabled(false);
        int i;
        Object element;
        // The comparison is by reference against the current view 17107. Its elements are treated
        // as Widgets.
        if(inactive == this.getBgView(17107))
        {
            i = 0;
            while(i < inactive.size())
            {
                element = (Tile)inactive.getAt(i);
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
            if(inactive != this.getBgView(17103))
            {
                return;
            }

            i = 0;
            while(i < inactive.size())
            {
                element = (Tile)inactive.getAt(i);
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
                target.setControl(((Tile)null));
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
                target.setControl(target.getAt(target.size() - 1));
            }
            else
            {
                target.setIndex(0);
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
        if((zxView = this.getBgView(2)) == null)
        {
            return;
        }

        Tile zxControl;
        if((zxControl = zxView.control) == null)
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
                        ScreenPanel.applyOrderStep(zxView, zxControl, this.getBgView(4), true, false);
                    }
                    else
                    {
                        ListView target;
                        if(triggered.getId() == 4)
                        {
                            target = (ListView)triggered;
                            if(target.index == target.size() - 1)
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
                        ScreenPanel.applyOrderStep(zxView, zxControl, this.getBgView(4), false, false);
                    }
                    else
                    {
                        ListView target;
                        if(triggered.getId() == 4)
                        {
                            target = (ListView)triggered;
                            if(target.index == 0)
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
                if(!zxView.hasControl())
                {
                    this.notifyHandler(2);
                    return;
                }
            }
            else if(keyCode == 54 && !zxView.hasControl())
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
                AttributePanel.navigateBack(this, this.layout.getModel(), zxId, true);
                return;
            }
            AttributePanel.navigateNext(this, this.layout.getModel(), zxId, true);
        }
    }
}
