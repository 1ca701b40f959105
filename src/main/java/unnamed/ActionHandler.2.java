package unnamed;
import java.util.Vector;

/**
 * Static dispatcher that maps a numeric command id to a UI or network action. Several cases share
 * one body, so an id can be renamed only if every case label that shares that body is kept.
 */
public final class ActionHandler implements ActionHandler2
{
    private static ActionHandler instance = null;

    /**
     * screen and obj may each be null. Cases that need them either check first or pass them on
     * unchanged to the called method.
     */
    public static final void handleAction(ScreenPanel screen, int cmd, GameObject obj)
    {
        PageNavigator pageNavigator = null;
        // The navigator and its handler come from the screen's data only when that data is a
        // PageNavigator. Otherwise both stay null, and the cases that need them do nothing.
        if(null != screen && screen.getData() instanceof PageNavigator)
            pageNavigator = (PageNavigator)screen.getData();

        Handler handler = null;
        if(null != pageNavigator)
            handler = pageNavigator.getHandler();

        switch(cmd)
        {
        case 51:
            // The pending invite's request id is read before the reference is cleared, so the
            // cancel must come first. With no pending invite this case does nothing at all, unlike
            // 53, which resets the same state without cancelling.
            if(null != ClientState.pendingInvite)
            {
                ListUtil.cancel(ClientState.pendingInvite.requestId);
                ClientState.pendingInvite = null;
                ClientState.inviteShown = false;
                ScreenPanel.openScreen(MainScreen.mainScreen);
            }
            break;

        case 53:
            ClientState.pendingInvite = null;
            ClientState.inviteShown = false;
            ScreenPanel.openScreen(MainScreen.mainScreen);
            break;

        case 902:
        case 903:
            if(null == pageNavigator)
                break;
            // Both ids reach the navigator unchanged, so the navigator itself tells 902 from 903.
            pageNavigator.navigate(cmd);
            break;

        case 935:
        case 11209:
            ScreenPanel.create(GameState.player, -1);
            break;

        case 936:
        case 11204:
            ScreenPanel.openPage((byte)0);
            break;

        case 937:
        {
            StringBuffer buffer = new StringBuffer();
            // The fixed header is appended first, and the damaged equipment list follows it in the
            // same buffer.
            buffer.append("请尽快到附近的装备店修理装备!\n以下装备损坏");
            GameState.player.equipment.appendDamaged(false, buffer);
            ScreenPanel.showMessage(buffer.toString());
            break;
        }

        case 938:
            ScreenPanel.openTeam();
            break;

        case 941:
        case 11249:
            ScreenPanel.openRankPage();
            break;

        case 942:
            ScreenPanel.openLocationMenu(5);
            break;

        case 944:
            GameState.openWorldMap();
            break;

        case 945:
            GameState.showProfile(GameState.player);
            break;

        case 946:
            ScreenPanel.setParent(GameState.getTarget(), (ScreenPanel)null);
            break;

        case 947:
            GameState.showProfile(GameState.getTarget());
            break;

        case 11000:
            Calculator.showForUnit(obj, false);
            break;

        case 11001:
        {
            if(null == obj)
                break;
            ScreenPanel page;
            // The page with id 60 is refreshed with 120 only when the request reports success and
            // that page exists. 11002 differs only in its first byte argument.
            if(Player.sendRequest((byte)0, (byte)1, new Integer(obj.getId())) && null != (page = ScreenPanel.getPage(60)))
                page.refresh(120);
            break;
        }

        case 11002:
        {
            if(null == obj)
                break;
            ScreenPanel page;
            if(Player.sendRequest((byte)1, (byte)1, new Integer(obj.getId())) && null != (page = ScreenPanel.getPage(60)))
                page.refresh(120);
            break;
        }

        case 11003:
            if(null == obj)
                break;
            NetClient.send(NetClient.createDuelRequest(obj.getId()));
            ScreenPanel.showMessage("已经向对方发出决斗申请，请耐心等候！");
            break;

        case 11004:
            if(null == obj)
                break;
            if(Platform.checkOnline())
                NetClient.send(NetClient.createFollowRequest(obj.getId()));
            break;

        case 11005:
            ScreenPanel.showCityInfo(CityInfo.load(obj.getId()));
            break;

        case 11006:
            if(null != obj)
                ScreenPanel.openByName(obj.getName(), (byte)2);
            break;

        case 11007:
            EquipItemData.show(obj);
            break;

        case 11008:
            Player.addFriend(GameState.player, obj);
            break;

        case 11009:
            Player.removeFriend(GameState.player, obj);
            break;

        case 11010:
            // Type 3 opens a role view only when load fills the new Role. Type 5 must also be an
            // Attachment instance and pass canOpen before the cast. A null obj or any other type
            // does nothing.
            if(null != obj && 3 == obj.getType())
            {
                Player role = new Player();
                if(Player.load(obj, role))
                    ScreenPanel.showRole(role, Player.getMode(screen));
            } else
            if(null != obj && 5 == obj.getType() && (obj instanceof Mount) && Mount.canOpen((Mount)obj, obj.getId(), false))
                ScreenPanel.showAttachment((Mount)obj, (short)3, null);
            break;

        case 11011:
        {
            if(null == obj)
                break;
            ScreenPanel page = ScreenPanel.getPage(60);
            // target starts at 0 and only mode 3 changes it to 1, so mode 2 and every other mode
            // send 0.
            int target = 0;
            int mode = Player.getMode(page);
            if(mode == 2)
                target = 0;
            else
            if(mode == 3)
                target = 1;
            if(Player.sendTo((byte)target, obj.getId()) && null != page)
                page.refresh(120);
            break;
        }

        case 11012:
            // Team changes refresh the current screen with 116 only when the call reports success
            // and a screen was passed in.
            if(Player.createTeam(GameState.player) && null != screen)
                screen.refresh(116);
            break;

        case 11013:
            if(Player.leaveTeam(GameState.player) && null != screen)
                screen.refresh(116);
            break;

        case 11014:
            if(Player.inviteToTeam(GameState.player, obj) && null != screen)
                screen.refresh(116);
            break;

        case 11015:
            if(Player.kickFromTeam(GameState.player, obj) && null != screen)
                screen.refresh(116);
            break;

        case 11018:
            ActionUtil.showUnitMenu(screen, obj);
            break;

        case 11036:
            ScreenPanel.showUnitDetails(obj, UnitDetails.build(obj));
            break;

        case 11038:
            ScreenPanel.showUnit(obj);
            break;

        case 11161:
            ActionUtil.showUnitInfo(screen, obj);
            break;

        case 11162:
            ActionUtil.showUnitEquip(screen, obj);
            break;

        case 11182:
            GameState.openGuildPage(screen);
            break;

        case 11198:
            ScreenHelper.open(screen, (byte)2);
            break;

        case 11200:
            ScreenPanel.openStatusPage();
            break;

        case 11201:
            ScreenPanel.openPlayerMenu(GameState.player, (byte)0, null, null, null);
            break;

        case 11202:
            ScreenPanel.openSkillPage();
            break;

        case 11203:
            ScreenPanel.openPlayerPage(GameState.player, (byte)2);
            break;

        case 11205:
        {
            int location = -1;
            // Flag 32768 selects location 5. Without it, -1 is passed.
            if(GameState.player.hasFlag(32768))
                location = 5;
            ScreenPanel.openLocationMenu(location);
            break;
        }

        case 11206:
            Calculator.showById(-1, true);
            break;

        case 11207:
            ScreenPanel.openPageAt((byte)0, 12);
            break;

        case 11208:
            ScreenPanel.openPlayerStatus(GameState.player, 0);
            break;

        case 11210:
        case 11225:
            // The team menu appears only for 11210 while the player is in a team. 11225 always
            // opens the nearby list, and the menu's third entry carries 11225, the id that skips
            // this menu.
            if(GameState.player.isInTeam() && cmd == 11210)
            {
                Vector vector3 = new Vector();
                Vector vector9 = new Vector();
                // Labels go into vector3 and the matching ids into vector9, added in the same
                // order.
                ListUtil.addItem(vector3, "队伍", vector9, 11226);
                ListUtil.addItem(vector3, "离开队伍", vector9, 11013); //离开队伍
                ListUtil.addItem(vector3, "\u0412\u043e\u043a\u0440\u0443\u0433", vector9, 11225);
                ListUtil.addItem(vector3, StringTable.get(4), vector9, -1);
                ScreenPanel.showMenu(ListUtil.toArray(vector3), vector9, -1, MenuScreens.get(), (short)87, null);
            } else
            {
                ScreenPanel.openNearbyList(0);
            }
            break;

        case 11211:
            ActionUtil.showGroup(GameState.player.getGroupId());
            break;

        case 11212:
            ScreenPanel.showCityInfo(CityInfo.load(GameState.player.getId()));
            break;

        case 11213:
            ScreenPanel.openPlayerPage(GameState.player, (byte)1);
            break;

        case 11214:
            ActionUtil.openGroupChat(GameState.player.getGroupId());
            break;

        case 11216:
            ScreenPanel.openPageAt((byte)0, 13);
            break;

        case 11217:
            ScreenPanel.openFriendPage((byte)1);
            break;

        case 11218:
            ScreenPanel.openQuestPage();
            break;

        case 11219:
            ScreenPanel.openPageFrom((byte)0, screen);
            break;

        case 11220:
            ScreenPanel.openMapPage();
            break;

        case 11221:
            ScreenPanel.openSettingsPage();
            break;

        case 11222:
            ScreenPanel.showUnit((GameObject)GameState.player);
            break;

        case 11223:
            ScreenPanel.openOptionsPage();
            break;

        case 11224:
            if(GameState.player.isMounted() && 1 == GameState.player.getMountId())
            	ScreenPanel.openPlayerTab(GameState.player, (byte)4);
            else
            	ScreenPanel.openPlayerTab(GameState.player, (byte)1);
            break;

        case 11226:
            ScreenPanel.openTeam();
            break;

        case 11227:
            ScreenPanel.showTextPage("游戏公告", ClientState.announcement);
            break;

        case 11228:
            GameState.openTab((byte)1, true);
            break;

        case 11229:
            ScreenPanel.openPlayerInfo(GameState.player);
            break;

        case 11230:
            GameState.openArchive();
            break;

        case 11231:
            GameState.openTab((byte)3, true);
            break;

        case 11232:
            // All screens are closed before the exit packet is requested.
            ScreenPanel.closeAll();
            NetClient.request(NetClient.createExitPacket());
            break;

        case 11234:
            GameState.pageBack(screen);
            break;

        case 11235:
            GameState.pageForward(screen);
            break;

        case 11236:
            GameState.openShop();
            break;

        case 11237:
            ScreenPanel.create(GameState.player, 31);
            break;

        case 11241:
            if(null == screen)
                break;
            Tile control = screen.getControl(5);
            if(null != control && null != control.getValue())
            {
                // Control 5's value is cast to Integer, so whenever it is not null it must hold an
                // Integer.
                int j1 = ((Integer)control.getValue()).intValue();
                Calculator.showById(j1, false);
            }
            break;

        case 11242:
            ScreenPanel.openFunctionMenu();
            break;

        case 11244:
            RankEntry.open(null);
            break;

        case 11245:
            Feedback.open((byte)0);
            break;

        case 11246:
            if(null != obj)
                ScreenPanel.openByName(obj.getDisplayName(false), (byte)3);
            break;

        case 11247:
        	GameState.openTreasure();
        	break;

        case 11248:
            GameState.followUnit(obj);
            break;

        case 11250:
            if(null != handler)
                handler.invite(obj);
            break;

        case 11251:
            if(null != handler)
                handler.kick(obj);
            break;

        case 11252:
            Player.inspect(obj);
            break;

        case 11253:
        {
            ScreenPanel page;
            if(Player.addBlacklist(obj) && null != (page = ScreenPanel.getPage(60)))
                page.refresh(120);
            break;
        }

        case 11254:
            GameState.openSkills();
            break;

        case 11255:
            GameState.openTitles();
            break;

        case 11256:
            ScreenPanel.openPlayerInfo(GameState.player);
            break;

        case 11258:
            GameState.setAutoFight(true);
            break;

        case 11259:
            GameState.openAchievements();
            break;

        case 11260:
            ScreenPanel.openPlayerInfo(GameState.player);
            break;

        case 11261:
            ScreenPanel.showMessage("客服联系方式：可通过游戏内－系统－联系客服。与客服进行邮件沟通。客服会在每日工作时间段内，通过客服邮件回答你的问题。\n邮箱:help@service.example\n客服电话：010-55501234");
            break;

        case 11262:
            GameState.openCalendar();
            break;

        case 11264:
            GameState.openRewards();
            break;

        case 11265:
            GameState.openDaily();
            break;

        case 11266:
            GameState.openCheckIn();
            break;

        case 11270:
            GameState.openVip();
            break;

        case 11279:
            break;

        case 11280:
            if(null != obj)
                GameState.joinTeam(obj.getId());
            break;

        case 11281:
            Effects.show();
            break;

        case 11282:
            ScreenPanel.openMarketPage((byte)0);
            break;

        case 11283:
            ScreenPanel.openActionPage(new ActionUtil(-1), (byte)1);
            break;

        case 11284:
        {
            String s = GameState.getAttributeText();
            // Without a transform, only the attribute text is shown as a plain message. With one,
            // an info menu combines the transform data with that text, and the case breaks before
            // reaching the plain message.
            if(null != GameState.player && null != GameState.player.transform)
            {
                String s1 = s;
                Player m_player = GameState.player;
                if(null != m_player && null != m_player.transform)
                {
                    Vector vmenu = new Vector();
                    Vector vaction = new Vector();
                    ListUtil.addItem(vmenu, StringTable.get(4), vaction, -1);
                    ListUtil.addItem(vmenu, "\u041e\u0442\u043c\u0435\u043d\u0438\u0442\u044c \u0434\u0435\u0439\u0441\u0442\u0432\u0438\u0435 \u043f\u0440\u0435\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0438\u0435 \u043a\u0430\u0440\u0442\u044b", vaction, -1);
                    // The three entries fill the three placeholders of the format string in order:
                    // attributes, skills, remaining time.
                    String as[] = new String[3];
                    CardTransform transform = m_player.transform;
                    // each non-empty attribute pair is shown in green
                    String set1 = "";
                    // A slot is shown only when both its type and its value are nonzero. Slots 1
                    // and 2 are followed by two spaces and slot 3 is not. For example, slots 1 and
                    // 3 set give "A  B", while only slot 1 set leaves "A  " with trailing spaces.
                    if(transform.attr1Type != 0 && transform.attr1Value != 0)
                    {
                        String szSkillValue = ConstantTables.describe(transform.attr1Type, transform.attr1Value, transform);
                        set1 = new StringBuffer().append(set1).append(ColorText.colorize(szSkillValue, 0xff00)).append("  ").toString();
                    }
                    if(transform.attr2Type != 0 && transform.attr2Value != 0)
                    {
                        String szSkillValue = ConstantTables.describe(transform.attr2Type, transform.attr2Value, transform);
                        set1 = new StringBuffer().append(set1).append(ColorText.colorize(szSkillValue, 0xff00)).append("  ").toString();
                    }
                    if(transform.attr3Type != 0 && transform.attr3Value != 0)
                    {
                        String szSkillValue = ConstantTables.describe(transform.attr3Type, transform.attr3Value, transform);
                        set1 = new StringBuffer().append(set1).append(ColorText.colorize(szSkillValue, 0xff00)).toString();
                    }
                    as[0] = set1;
                    as[1] = m_player.transform.skills;
                    as[2] = Localizer.formatTime(m_player.transform.remainingTime);
                    String szSkillValue = Localizer.format("\u0421\u0432\u043e\u0439\u0441\u0442\u0432\u0430 \u041f\u0440\u0435\u043e\u0431\u0440\u0430\u0436\u0435\u043d\u0441\u043a\u0438\u0439 \u043a\u0430\u0440\u0442\u044b:% U \u041d\u0430\u0432\u044b\u043a\u0438:% U \u041e\u0441\u0442\u0430\u0432\u0448\u0435\u0435\u0441\u044f \u0432\u0440\u0435\u043c\u044f:% U", as);
                    // The plain attribute text gets its heading only when it is not empty. An
                    // empty text leaves the transform block followed by a bare newline.
                    if(false == ListUtil.isEmpty(s1))
                        s1 = Localizer.formatOne("\n普通属性：\n%U", s1);
                    ScreenPanel.showInfoMenu(new StringBuffer().append(szSkillValue).append("\n").append(s1).toString(), ListUtil.toArray(vmenu), vaction, getInstance(), (byte)71, null);
                }
                break;
            }
            ScreenPanel.showMessage(s);
            break;
        }

        case 11285:
            ScreenPanel.openPlayerTab(GameState.player, (byte)2);
            break;

        case 11286:
            if(null != handler)
                ActionUtil.openGroupChat(handler.groupId);
            break;

        case 11287:
            ScreenPanel.openEventPage();
            break;

        case 11288:
        {
            Vector v5 = new Vector();
            Vector values5 = new Vector();
            Vector vector8 = new Vector();
            ListUtil.addItem(v5, StringTable.get(4), values5, -1);
            // With feature 2 unlocked, the menu offers values 2, 3 and 4. Otherwise it offers only
            // value 1. The first entry always carries -1.
            if(GameState.isUnlocked(2))
            {
                ListUtil.addItemWithExtra(v5, StringTable.get(162), values5, 2, vector8, -1);
                ListUtil.addItemWithExtra(v5, StringTable.get(163), values5, 3, vector8, -1);
                ListUtil.addItemWithExtra(v5, StringTable.get(164), values5, 4, vector8, -1);
            } else
            {
                ListUtil.addItemWithExtra(v5, StringTable.get(161), values5, 1, vector8, -1);
            }
            ScreenPanel.showMenu(ListUtil.toArray(v5), values5, -1, getInstance(), (short)37, null);
            break;
        }

        case 11289:
            showCommandMenu(screen, 11289);
            break;

        case 11290:
        case 11291:
            // 11291 passes true and 11290 passes false.
            ScreenPanel.showUnitOption(obj, cmd == 11291);
            break;

        case 11292:
            Player.openAction(obj, (byte)1, null);
            break;

        case 11293:
            Player.openAction(obj, (byte)2, null);
            break;

        case 11294:
            Player.openAction(obj, (byte)4, null);
            break;

        case 11295:
            Player.openAction(obj, (byte)6, null);
            break;

        case 11296:
            Player.openAction(obj, (byte)7, null);
            break;

        case 11297:
            Player.openAction(obj, (byte)8, null);
            break;

        case 11299:
            if(null == obj)
                break;
            // A type 3 unit is built only to get a display name for the owner name. obj must be a
            // Role here because of the cast.
            GameObject unit = new GameObject((byte)3);
            unit.setName(((Player)obj).getOwnerName());
            ScreenPanel.openByName(unit.getDisplayName(false), (byte)3);
            break;

        case 11301:
            GameState.setAutoFight(false);
            break;

        case 11302:
            Player.useItem((Item2)null, (ScreenPanel)null);
            break;

        case 11305:
            ScreenPanel.openLeaderboard();
            break;

        case 11306:
            ScreenPanel.openHelpPage((byte)0);
            break;

        case 11309:
        {
            Player player;
            Packet rp;
            // Each step runs only if the one before it succeeded. A confirm result of 20 stops
            // here, and any other result goes on to the online check, the request and the receive.
            // The join cases 11309 and 11311 show the server's reply string.
            if(null != (player = GameState.player) && ScreenPanel.confirm(StringTable.get(15), "\u662f\u5426\u786e\u8ba4\u53c2\u52a0\u4e2a\u4eba\u8de8\u670d\u6d3b\u52a8?", 3) != 20
                    && Platform.checkOnline() && NetClient.request(new Packet(13544)) && null != (rp = NetClient.receive()))
                ScreenPanel.showMessage(rp.readString());
            break;
        }

        case 11310:
        {
            Player player;
            // The cancel cases 11310 and 11312 read no reply. They show a fixed text as soon as
            // the request succeeds.
            if(null != (player = GameState.player) && ScreenPanel.confirm(StringTable.get(15), "\u662f\u5426\u786e\u8ba4\u53d6\u6d88\u4e2a\u4eba\u8de8\u670d\u6d3b\u52a8\u62a5\u540d?", 3) != 20
                    && Platform.checkOnline() && NetClient.request(new Packet(13545)))
                ScreenPanel.showMessage("\u0410\u043d\u043d\u0443\u043b\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u0435 \u0443\u0441\u043f\u0435\u0445!");
            break;
        }

        case 11311:
        {
            Player player;
            Packet rp;
            if(null != (player = GameState.player) && ScreenPanel.confirm(StringTable.get(15), "\u662f\u5426\u786e\u8ba4\u53c2\u52a0\u56fd\u5bb6\u8de8\u670d\u6d3b\u52a8?", 3) != 20
                    && Platform.checkOnline() && NetClient.request(new Packet(13546)) && null != (rp = NetClient.receive()))
                ScreenPanel.showMessage(rp.readString());
            break;
        }

        case 11312:
        {
            Player player;
            if(null != (player = GameState.player) && ScreenPanel.confirm(StringTable.get(15), "\u662f\u5426\u786e\u8ba4\u53d6\u6d88\u56fd\u5bb6\u8de8\u670d\u6d3b\u52a8\u62a5\u540d?", 3) != 20
                    && Platform.checkOnline() && NetClient.request(new Packet(13547)))
                ScreenPanel.showMessage("\u0410\u043d\u043d\u0443\u043b\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u0435 \u0443\u0441\u043f\u0435\u0445!");
            break;
        }

        case 11314:
            ScreenPanel.openArenaPage();
            break;

        case 11315:
            Player.openAction(obj, (byte)9, null);
            break;

        case 11317:
			ScreenPanel.showMessage("该功能暂未开放！");
			break;

        case 11318:
            Festival.open((byte)2, null, null);
            break;

        case 11319:
            GameState.overlayActive = false;
            ScreenPanel.openScreen(MainScreen.mainScreen);
            break;

        case 11321:
            GameState.openPanel((short)4, (Callback)null);
            break;

        case 11322:
            Options.open(null, true);
            break;

        case 11324:
            TeamRaid.open(true, null);
            break;

        case 11325:
            break;

        case 11326:
        {
            Packet rp;
            // This case makes two round trips. In the first reply, a negative leading byte means
            // the next string is an error, which is shown instead of the tips.
            if(NetClient.request(new Packet(14550)) && null != (rp = NetClient.receive()))
            {
                byte mode = rp.readByte();
                if(mode < 0)
                {
                    ScreenPanel.showMessage(rp.readString());
                    // This break leaves the whole switch, so no confirmation is asked.
                    break;
                }
                String tips = rp.readString();
                Packet rpp;
                // Only a confirm result of 10 sends the second request. Its reply follows the same
                // negative byte rule as the first.
                if(ScreenPanel.confirm(StringTable.get(15), tips, 3) == 10 && Platform.checkOnline() && NetClient.request(new Packet(14549))
                        && null != (rpp = NetClient.receive()))
                {
                    mode = rpp.readByte();
                    if(mode < 0)
                    {
                        ScreenPanel.showMessage(rpp.readString());
                        break;
                    }
                    ScreenPanel.showMessage("国家已经激活国家攻城，所有国民请在系统开启活动后，准时参战。");
                }
            }
            break;
        }

        case 11330:
            ScreenPanel.openMallPage();
            break;

        case 11331:
            ScreenPanel.openRechargePage();
            break;

        case 11332:
            ScreenPanel.openGiftPage();
            break;

        case 11333:
        {
            Calculator dlgJobInfo = Calculator.createInput(65, "职业攻略申请", "请输入你角色修炼的方向，例如：暴力出手流（不超过七个中文字）。",
                    "", 100, 0);
            Calculator.setDescription(dlgJobInfo, "无论你是门派正统还是剑走偏锋，只要你足够强力并且愿意自荐，你就有机会成为“推荐之星”，成为万人楷模。\n注：GM推荐后，其他玩家均可查看你的加点和技能学习情况。仅限战斗属性历史排行榜前50的玩家自我推荐。");

            Packet packet;
            // A null packet from the input dialog sends nothing.
            if ((packet = Calculator.showInput(dlgJobInfo)) != null) {
                String text_QZXX = packet.readString();

                Packet pkt = new Packet(16012);
                // The input is trimmed before it is sent.
                pkt.writeString(text_QZXX.trim());

                Packet rpet;
                if (NetClient.request(pkt) && (rpet = NetClient.receive()) != null) {
                    // The status byte is read and discarded so that the next read returns the
                    // message string. The message is shown whatever the status is.
                    rpet.readByte();
                    ScreenPanel.showMessage(rpet.readString());
                }
            }
            break;
        }

        case 11334:
            GameState.openCareerGuide();
            break;

        case 11335:
            GameState.openCareerList();
            break;

        case 11336:
            if(null != obj)
                Player.showMount(obj);
            break;

        case 11337:
        	GameState.openRankSort();
        	break;

        case 11339:
        	GameState.openRankFilter();
		    break;

        case 11340:
            GameState.openRankHistory();
        	break;

        case 11341:
            GameState.openPanel((short)10007, (Callback)null);
            break;

        case 11344:
            Guild.openList();
            break;

        case 11346:
            Quest.track(obj.getId());
            break;

        case 11348:
            ScreenPanel.openSignInPage();
            break;

        case 11350:
       	Tasks.open((byte)1);
       	break;

        case 11351:
       	Tasks.open((byte)2);
       	break;

        case 11352:
        	ScreenPanel.openWelfarePage();
        	break;

        case 11353:
    	  MailMessage.open();
    	  break;

		case 11354:
			ScreenPanel.openPlayerTab(GameState.player, (byte) 3);
			break;

		case 11355:
			Record.open();
			break;

		case 11356:
			ScreenPanel.openPlayerTab(GameState.player, (byte) 4);
			break;

		case 11358:
			Activity.openEvents((byte)0);
			break;

		case 11359:
			Activity.openItems((byte)0);
			break;

		case 11360:
				Notice.show(false);
				break;

		case 11361:
			Popup.show(false,"");
	    	  break;

		case 11362:
			Catalog.open();
	    	  break;

		case 11363:
			 // A negative mode byte means the following string is an error, which is shown in
			 // place of the success text.
			 if (NetClient.request(new Packet(12525))) {
	                   Packet rp = NetClient.receive();
	                   if (null != rp) {
	                       byte mode = rp.readByte();
	                       if (mode < 0) {
	                           ScreenPanel.showMessage(rp.readString());
	                           break;
	                       }
	                       ScreenPanel.showMessage("报名成功！");
	                   }
	               }
	               break;

        case 30104:
            // The command id is passed through so that the called method receives 30104.
            handleArmyOrder(screen, cmd);
        	break;

        default:
            break;
        }
    }

}
