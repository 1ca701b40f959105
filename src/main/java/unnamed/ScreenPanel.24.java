package unnamed;
import java.util.Hashtable;
import java.util.Vector;

public final class ScreenPanel {
    private static int[][] idGroups = {{10030, 10070, 10071}, {10031, 10068, 10069}, {10032, 10073, 10074},
            {10037, 10075, 10076}, {10038, 10077}, {10039, 10078}, {10040, 10079, 10080}};
    static String[] texts = ScreenPanel.textTable;
    private static Vector panelList = new Vector<>();
    private int state = 0;
    private Cache layout;
    private Hashtable properties;
    private ScreenPanel parent;
    private ActionHandler2 session;
    private Object userData;
    private Cache panel;
    private static Tile current = null;
    private static short counter = 0;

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
                if (null != (p = GameState.currentPlayer)) {
                    PageNavigator cb2;
                    if (null != (cb2 = uIPanel.getCbData())) {
                        Page dailyLoginData;
                        if ((dailyLoginData = (Page) cb2.data) != null) {
                            Cache dayList = uIPanel.getBgView(17103);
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
                                                    ConstantTables.levelColor((int) lastItem.quality));
                                        }
                                    }
                                }
                                String description = null;
                                if (null != dailyLoginData.item) {
                                    String title = dailyLoginData.item.getDisplayName(true);
                                    // Items with useType 17 show only their display name. All
                                    // other items also get the amount and the detail text.
                                    if (dailyLoginData.item.useType != 17) {
                                        title = title + StringTable.getString(64) + dailyLoginData.item.amount
                                                + "  "
                                                + ColorText.colorize(2, 2)
                                                + dailyLoginData.item.detail;
                                    }
                                    // Text is wrapped 14 pixels narrower than the widget, so a
                                    // widget 200 wide wraps at 186.
                                    description = title + "\n" + dailyLoginData.item.describeWrapped(dailyLoginData.owner,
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
                                dayList.clear();
                                if (null != dailyLoginData && null != dailyLoginData.days) {
                                    // Rows are cloned from the template row. If a clone fails, the
                                    // loop stops, so later days get no row.
                                    for (int n3 = 0; n3 < dailyLoginData.days.size(); ++n3) {
                                        Cache row;
                                        if (null == (row = (Cache) rowTemplate.duplicate())) {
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
                                                    icon.setItem(item.iconId, item.quality);
                                                } else {
                                                    icon.setItem(-1, -1);
                                                }
                                                // Unclaimed days are highlighted and claimed ones
                                                // are not, whatever their position.
                                                if (!day.claimed) {
                                                    icon.setHighlighted(true);
                                                } else {
                                                    icon.setHighlighted(false);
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
                                                dayLabel.setContent(ColorText.colorize(Localizer.format("第%U天",
                                                        new StringBuffer().append(day.day).append("").toString()), n4));
                                            }
                                            // Each row carries its day object so it can be read
                                            // back from the row.
                                            row.bind(day);
                                            dayList.append(row);
                                        }
                                    }
                                }
                                // Commit also runs when days is null, which leaves the list
                                // cleared and empty.
                                dayList.commit();
                            }
                            Cache buttonBar = uIPanel.getBgView(17107);
                            TextView buttonTemplate = (TextView) uIPanel.getChildById(17108);
                            if (null != buttonBar && null != buttonTemplate) {
                                buttonBar.clear();
                                // At most one button is ever appended. When the page owner is not
                                // the current player, only the id 998 button is added. Otherwise
                                // only the first pass adds the 17109 button, and the second pass
                                // adds nothing.
                                for (int n5 = 0; n5 < 2; ++n5) {
                                    TextView button;
                                    if (null == (button = (TextView) buttonTemplate.duplicate())) {
                                        break;
                                    }
                                    // Owner and player are compared by reference, not by content.
                                    if (null == dailyLoginData.owner || p != dailyLoginData.owner) {
                                        button.setText(StringTable.getString(4));
                                        button.setId(998);
                                        buttonBar.append(button);
                                        break;
                                    }
                                    if (0 == n5) {
                                        button.setText("开启宝箱");
                                        button.setId(17109);
                                        buttonBar.append(button);
                                    }
                                }
                                buttonBar.commit();
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
        // The panel is pushed even when the setup above threw partway through.
        pushAndActivate(uIPanel);
    }

    public static void refreshRankPanel(ScreenPanel uIPanel, Vector vector) {
        if (null == uIPanel) {
            return;
        }
        try {
            if (null == GameState.currentPlayer) {
                return;
            }
            PageNavigator cb;
            if ((cb = uIPanel.getCbData()) == null) {
                return;
            }
            Hero hero;
            if ((hero = cb.getHero()) == null) {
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
            if ((rankList = uIPanel.getBgView(17307)) != null) {
                // The loop walks the rows the list already has. Rows beyond the end of vector get
                // a null opponent, a hidden challenge button and a hidden detail view.
                for (int n2 = 0; n2 < rankList.size(); ++n2) {
                    Cache entry;
                    if ((entry = (Cache) rankList.get(n2)) != null) {
                        Hero opponent = null;
                        if (!ListUtil.isOutOfRange(n2, vector)) {
                            opponent = (Hero) vector.elementAt(n2);
                        }
                        entry.bind(opponent);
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
                                    (icon = IconRef.fromId(opponent.tier)).setVisible(true);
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
        uIPanel.layout.add(new Marker((byte) 0));
        refreshIdentityPanel(uIPanel);
        pushAndActivate(uIPanel);
    }

    public static void refreshIdentityPanel(ScreenPanel uIPanel) {
        if (uIPanel == null) {
            return;
        }
        try {
            PageNavigator cb;
            if ((cb = uIPanel.getCbData()) == null) {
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
                if (docTypeLabel.getValue() == null) {
                    docTypeLabel.bind(new Byte((byte) 0));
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
        if ((listView = uIPanel.getBgView(17502)) == null) {
            return;
        }
        // Page size equals the number of rows the list view already holds, so one page fills the
        // list exactly.
        cb.setPageSize(listView.size());
        cb.setConverter(arena);
        cb.level = level;
        uIPanel.session = ActionHandler.getInstance();
        // The converter and level must be set before updatePage(). If it returns false, the panel
        // is not shown.
        if (false == cb.updatePage()) {
            return;
        }
        uIPanel.center();
        pushAndActivate(uIPanel);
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
                if (null != GameState.currentPlayer) {
                    PageNavigator cb;
                    if (null != (cb = uIPanel.getCbData())) {
                        Tournament challengeInfo;
                        if ((challengeInfo = (Tournament) cb.data) != null) {
                            ListView rewardList;
                            if ((rewardList = uIPanel.getBgView(17602)) != null) {
                                // The list is cleared and reset before rows are added, so a reused
                                // list starts empty.
                                rewardList.clear();
                                rewardList.reset();
                                TextView title;
                                if ((title = (TextView) uIPanel.getChildById(17611)) != null) {
                                    title.setText("积分奖励");
                                }
                                Cache rowTemplate = (Cache) uIPanel.getChildById(17603);
                                if (null != rowTemplate && null != challengeInfo.matches) {
                                    for (int n2 = 0; n2 < challengeInfo.matches.size(); ++n2) {
                                        Cache row = (Cache) rowTemplate.duplicate();
                                        Tournament rewardInfo;
                                        if ((rewardInfo = (Tournament) challengeInfo.matches
                                                .elementAt(n2)) != null) {
                                            row.bind(rewardInfo);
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
                                                        rewardIcon.setContent(item != null ? item.getTooltip() : "");
                                                        rewardIcon.setVisible(true);
                                                    }
                                                } else {
                                                    rewardIcon.setVisible(false);
                                                }
                                                rewardIcon.bind(item);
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
                                            rewardList.append(row);
                                        }
                                    }
                                    // Commit runs only when both the template and matches exist.
                                    // Otherwise the list stays cleared.
                                    rewardList.commit();
                                    // When nothing is selected yet, the first row is selected so
                                    // the list has a current item.
                                    if (null == rewardList.selectedItem) {
                                        rewardList.setSelected(0);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
        pushAndActivate(uIPanel);
    }

    public static void refreshRegionKingPanel(ScreenPanel uIPanel) {
        if (uIPanel == null) {
            return;
        }
        try {
            PageNavigator cb;
            if ((cb = uIPanel.getCbData()) == null) {
                return;
            }
            Arena ranking;
            if ((ranking = cb.getConverter()) == null) {
                return;
            }
            ListView listView;
            if ((listView = uIPanel.getBgView(17502)) == null) {
                return;
            }
            // The first row is selected when nothing is selected yet, matching the reward panel.
            if (listView.selectedItem == null) {
                listView.setSelected(0);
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
                if ((row = (Cache) listView.get(n2)) != null) {
                    Arena entry = null == ranking.records ? null
                            : ranking.records.size() < 1 ? null
                            : ListUtil.isOutOfRange(n2, ranking.records) ? null
                            : (Arena) ranking.records.elementAt(n2);
                    row.bind(entry);
                    TextView entryLabel;
                    if ((entryLabel = (TextView) row.findChild(17504)) != null) {
                        entryLabel.setText(entry != null ? entry.rankLabel + "  " + entry.playerName : "");
                        // Flag 16384 is cleared first, so a reused row never keeps the flag of a
                        // previous entry. It is then set again from flagValue only when an entry
                        // exists.
                        entryLabel.setFlag(16384, false);
                        if (null != entry) {
                            entryLabel.applyFlag(entry.flagValue, 16384);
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

}
