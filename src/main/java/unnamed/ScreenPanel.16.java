package unnamed;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static helpers that fill a panel's widgets, looked up by numeric id. Most lookups are
 * null-checked, so a layout lacking a widget still fills the rest.
 */
public final class ScreenPanel {

    private static int[][] idGroups = {{10030, 10070, 10071}, {10031, 10068, 10069}, {10032, 10073, 10074},
            {10037, 10075, 10076}, {10038, 10077}, {10039, 10078}, {10040, 10079, 10080}};
    static String[] labels = ScreenPanel.defaultLabels;

    private int flags;

    short kind = -1;
    private static Vector panels = new Vector<>();

    private int state = 0;
    private Cache layout;
    private Hashtable attributes;
    private ScreenPanel parent;
    private ScreenPanel parent2;
    private Vector children = new Vector<>();
    private Tile content;
    private Object data;
    private static final Hashtable registry = new Hashtable<>();

    private Cache panel;
    private int count;
    private int flags2;
    private static Tile focusTile = null;

    private static short counter = 0;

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
                layout.setVisible(panel.getChildById(7401), false);
                layout.setVisible(panel.getChildById(7901), false);
                layout.setVisible(panel.getChildById(7501), false);
                layout.setVisible(panel.getChildById(7701), false);
                layout.setVisible(panel.getChildById(10509), false);
            }
            ListView tabs = panel.getBgView(7402);
            int tabMode = 7403;
            // Mode 7403 is the fallback when there is no tab view or it has no owner. The tab ids
            // 7403 to 7407 double as the mode values.
            if (tabs != null && tabs.owner != null) tabMode = tabs.owner.getMode();
            if (updateType) {
                Tile target;
                switch (tabMode) {
                    case 7403:
                        target = panel.getChildById(7401);
                        layout.addTile(target);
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
                        layout.addTile(panel.getChildById(7501));
                        break;
                    case 7405:
                        target = panel.getChildById(7701);
                        if (target == null) {
                            panel.copyChildren(loadScene(77));
                        }
                        layout.addTile(panel.getChildById(7701));
                        break;
                    case 7406:
                        target = panel.getChildById(10509);
                        if (target == null) {
                            panel.copyChildren(loadScene(105));
                            target = panel.getChildById(10509);
                        }
                        layout.addTile(target);
                        break;
                    case 7407:
                        target = panel.getChildById(7901);
                        if (target == null) {
                            panel.copyChildren(loadScene(78));
                        }
                        layout.addTile(panel.getChildById(7901));
                        break;
                    default:
                        break;
                }
                // endUpdate runs only after a tab switch. A plain refresh below changes widget
                // text without touching the layout.
                layout.endUpdate();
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
                    if (strength != null) strength.setText(ListUtil.formatNumber(localBag.strength, 1));
                    TextView agility = (TextView) panel2.getChildById(7422);
                    if (agility != null) agility.setText(ListUtil.formatNumber(localBag.agility, 1));
                    TextView attackPower = (TextView) panel2.getChildById(7423);
                    if (attackPower != null) attackPower.setText(ListUtil.formatNumber(localBag.wisdom, 1));
                    TextView vitality = (TextView) panel2.getChildById(7448);
                    if (vitality != null) vitality.setText(ListUtil.formatNumber(localBag.vitality, 1));
                    TextView charisma = (TextView) panel2.getChildById(7424);
                    if (charisma != null) charisma.setText(ListUtil.formatNumber(localBag.charisma, 1));
                    TextView luck = (TextView) panel2.getChildById(7425);
                    if (luck != null) luck.setText(ListUtil.formatNumber(localBag.luck, 1));
                    TextView morale = (TextView) panel2.getChildById(7426);
                    if (morale != null) morale.setText(ListUtil.formatNumber(localBag.morale, 1));
                    TextView fame = (TextView) panel2.getChildById(7427);
                    if (fame != null) fame.setText(ListUtil.formatNumber(localBag.fame, 1));
                    CounterWidget rewardLevel = (CounterWidget) panel2.getChildById(7428);
                    if (rewardLevel != null) rewardLevel.setValue(localBag.rewardLevel);
                    Tile redeemButton = (TextView) panel2.getChildById(7429);
                    if (redeemButton != null)
                        redeemButton.setEnabled(localBag.canAfford((GameObject) GameState.currentPlayer));
                    TextView ownerHighlight = (TextView) panel2.getChildById(7431);
                    if (ownerHighlight != null) {
                        // The label changes only when the current player owns the bag. Otherwise
                        // it keeps whatever text it had.
                        boolean isOwned = localBag.ownerId == GameState.currentPlayer.getId();
                        if (isOwned) {
                            ownerHighlight.setText("捐赠物资");
                            ownerHighlight.setTextId(7447);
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
            if (tabs != null) tabs.setChild(tabs.childOf(tabMode));
        } catch (Exception ignored) {
        }
    }

    private static void fillMissionPoints(ScreenPanel panel, Bag bag) {
        if (panel == null || bag == null) return;
        Player player = GameState.currentPlayer;
        TextView target = (TextView) panel.getChildById(10503);
        if (target != null) target.setEnabled(bag.isReadyFor(player));
        ListView tabs = panel.getBgView(10504);
        if (tabs == null) return;
        tabs.beginUpdate();
        Cache template = (Cache) panel.getChildById(10505);
        if (template == null) return;
        for (int i = 0; i < bag.pairs.size(); i++) {
            int[] row = (int[]) bag.pairs.elementAt(i);
            if (row == null) continue;
            Cache clone = (Cache) template.copy();
            clone.setValues(row);
            TextView chance = (TextView) clone.findChild(10507);
            if (chance != null)
                chance.setText(ConstantTables.buildingCountryName(row[0]) + "(" + row[1] + ")");
            Tile status = (TextView) clone.findChild(10508);
            if (status != null) status.setEnabled(bag.isAvailableFor(player));
            tabs.addRow(clone);
        }
        tabs.endUpdate();
        // The first row is selected only when the list has no owner. An owned list keeps its own
        // selection.
        if (tabs.owner == null) tabs.setSelected(0);
        TextView text = (TextView) panel.getChildById(10506);
        if (text != null)
            text.setText(Localizer.format("Точки Миссия:%U", new StringBuffer().append(bag.missionX).append("/").append(bag.missionY).toString()));
    }

    private static void fillChanceRows(ScreenPanel panel, Bag bag) {
        int capacity = bag.getCount();
        // Shows used over total. For example, 4 counted and 6 free slots give "4/10".
        int maxCapacity = bag.maxSlots + capacity;
        Player player = GameState.currentPlayer;
        ListView listView = (ListView) panel.getChildById(7504);
        Cache template = (Cache) panel.getChildById(7505);
        if (listView != null && template != null) {
            // keep the scroll position across the rebuild
            int scrollOffset = 0;
            if (listView.getScroller() != null) {
                scrollOffset = listView.getScroller().getPosition();
            }
            // The offset is read before clear, because clearing the list resets the scroller. It
            // is restored after endUpdate.
            listView.clear();
            for (int i = 0; i < bag.getRowCount(); i++) {
                int rowData0 = bag.getRowValue(i, 0);
                int rowData1 = bag.getRowValue(i, 1);
                boolean hasValue = Bag.isCheck(rowData0, rowData1);
                Cache row = (Cache) template.copy();
                TextView chanceId = (TextView) row.findChild(7506);
                if (chanceId != null) chanceId.setNumber(Bag.getValue(rowData0, rowData1));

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
                listView.addRow(row);
            }
            listView.endUpdate();
            if (listView.owner == null) listView.setSelected(0);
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
            ListView listView = panel.getBgView(7602);
            if (listView == null) return;
            Cache headerTemplate = (Cache) panel.getChildById(7603);
            if (headerTemplate == null) return;
            Cache secondHeaderTemplate = (Cache) panel.getChildById(7604);
            if (secondHeaderTemplate == null) return;
            Cache itemTemplate = (Cache) panel.getChildById(7605);
            if (itemTemplate == null) return;
            int scrollOffset = 0;
            if (listView.getScroller() != null) {
                scrollOffset = listView.getScroller().getPosition();
            }
            listView.beginUpdate();
            listView.addRow(headerTemplate);
            fillItemGroup(panel, listView, itemTemplate, bag.primaryItems, bag);
            listView.addRow(secondHeaderTemplate);
            fillItemGroup(panel, listView, itemTemplate, bag.secondaryItems, bag);
            listView.endUpdate();
            if (listView.owner == null) listView.setSelected(0);
            // The scroll position read before beginUpdate is restored after the rebuild.
            listView.scrollBy(0, -scrollOffset);
        } catch (Exception ignored) {
        }
    }

    /**
     * Adds one row per drop to the list. Null drops and drops without a quest are skipped.
     */
    private static void fillItemGroup(ScreenPanel panel, ListView listView, Cache template, Vector items, Bag bag) {
        Player player = GameState.currentPlayer;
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
                    name.setTextStyled(status, 1024);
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
                listView.addRow(item);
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
        rolesList.setItemTemplate(template);
        PageNavigator cb = panel.getCbData();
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
            // A slot gets a unit only when ListUtil.containsIndex(i, roles) is false. A unit with
            // flag 64 set is shown as an empty slot, and its row data becomes null.
            if (!ListUtil.containsIndex(i, roles)) {
                current = (GameObject) roles.elementAt(i);
                if (current.hasFlagSet(64)) current = null;
            }
            Cache item;
            if ((item = (Cache) rolesList.rowAt(i)) == null) continue;
            item.setData(current);
            GameObject role = current;
            Cache rowCache = item;
            fillUnitSlot(item, role, -1);
        }
        if (rolesList.owner == null) rolesList.setSelected(0);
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
        ListView categories = panel.getBgView(7724);
        // The category tab is selected by position, using bag.kind as the index.
        if (categories != null) categories.setSelected(bag.kind);
        Tile displayTile;
        // Tab 7721 is disabled only when the player cannot edit the bag. It is never re-enabled
        // here.
        if (!bag.canEdit((GameObject) GameState.currentPlayer) && categories != null && (displayTile = categories.childOf(7721)) != null)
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
                actionList.clear();
                // Unlike the other lists, this one is scrolled back to the top instead of keeping
                // its position.
                if (actionList.getScroller() != null) actionList.getScroller().setPosition(0);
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
                            String format = Localizer.format(cooldown, true);
                            timerText.setText(cooling ? Localizer.format("剩余%U", format) : Localizer.format("%U Охлаждение", format));
                        }
                    }
                    // The row stores its cooling flag so that later handlers can read it from the
                    // row data.
                    actionRow.setData(new Boolean(cooling));
                    actionList.addRow(actionRow);
                }
                actionList.endUpdate();
                if (actionList.owner == null) actionList.setSelected(0);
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
            if (wave.getLink() != null) wave.setIntText(bag.waveCount);
            else wave.setText(GameState.debugMode ? "X" : "");
        }
        TextView waveMax = (TextView) panel.getChildById(8012);
        if (waveMax != null) {
            if (waveMax.getLink() != null) waveMax.setIntText(bag.waveMax);
            else waveMax.setText(GameState.debugMode ? "X" : "");
        }
        TextView cooldownDays = (TextView) panel.getChildById(7902);
        if (cooldownDays != null)
            cooldownDays.setText(bag.cooldownLeft <= 0 ? "可执行" : Localizer.format("%U-день охлаждение", bag.cooldownLeft + ""));
    }
}
