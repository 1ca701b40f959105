package unnamed;
import java.util.Vector;

/**
 * Static handlers that route command ids from screen panels. Each handler returns without doing
 * anything when the panel, its page data or the list view it needs is missing.
 */
public final class ActionHandler implements ActionHandler2
{
    private static ActionHandler instance;

    /**
     * A j of 0 opens the recipients menu. A j of 2 or 3 fills the summary, but only while a row is
     * selected (tile not null). Any other j, including 1, does nothing.
     */
    private static void applyItemUse(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getCbData();
        if(d == null)
            return;
        ListView e = c.getBgView(16301);
        if(null == e)
            return;
        if(j == 0)
            MenuScreens.showRecipientsMenu(c);
        else
        if(j != 1 && (j == 2 || j == 3) && e.tile != null)
            ScreenPanel.fillSummary(c);
    }

    private static void applyItemDrop(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getCbData();
        if(d == null)
            return;
        ListView e = c.getBgView(16401);
        if(null == e)
            return;
        if(j == 0)
            MenuScreens.showGiftRecipientsMenu(c);
        else
        if(j != 1 && (j == 2 || j == 3) && e.tile != null)
            ScreenPanel.fillDetail(c);
    }

    private static void applyItemSplit(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getCbData();
        if(d == null)
            return;
        ListView e = c.getBgView(16501);
        if(null == e)
            return;
        if(j == 0)
            MenuScreens.showEvolutionMenu(c);
        else
        if(j != 1 && (j == 2 || j == 3) && e.tile != null)
            ScreenPanel.fillCoin(c);
    }

    private static void applyItemMerge(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getCbData();
        if(d == null)
            return;
        ListView e = c.getBgView(16601);
        if(null == e)
            return;
        if(j == 0)
            MenuScreens.showItemInfoMenu(c);
        else
        if(j != 1 && (j == 2 || j == 3) && e.tile != null)
            ScreenPanel.fillTotal(c);
    }

    /**
     * Same pattern as the other item handlers, except that j of 4 and 5 also trigger the recharge
     * fill.
     */
    private static void applyItemSwap(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getCbData();
        if(d == null)
            return;
        ListView e = c.getBgView(16701);
        if(null == e)
            return;
        if(j == 0)
            MenuScreens.showChargeMenu(c);
        else
        if(j != 1 && (j == 4 || j == 5 || j == 2 || j == 3) && e.tile != null)
            ScreenPanel.fillRecharge(c);
    }

    /**
     * The page navigator sees the key first. If handleKey consumes it, the menu below is not
     * opened.
     */
    private static void applyQuestStart(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getCbData();
        if(d == null)
            return;
        if(null == c.getBgView(20102))
            return;
        if(d.handleKey(j))
            return;
        if(j == 0)
            MenuScreens.showFameInfoMenu(c);
    }

    private static void applyQuestFinish(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getCbData();
        if(d == null)
            return;
        if(null == c.getBgView(11901))
            return;
        if(d.handleKey(j))
            return;
        if(j == 0)
            MenuScreens.handleItemAction(c);
    }

    private static void applyQuestCheck(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getCbData();
        if(d == null)
            return;
        if(null == c.getBgView(17103))
            return;
        if(d.handleKey(j))
            return;
        if(j == 0)
            MenuScreens.handleRewardAction(c);
    }

    /**
     * j of 0 opens the arena menu and j of 1 quits. Both apply only after the navigator has
     * declined the key.
     */
    private static void applyQuestReward(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getCbData();
        if(d == null)
            return;
        if(null == c.getBgView(17307))
            return;
        if(d.handleKey(j))
            return;
        if(j == 0)
            MenuScreens.showArenaMenu(c);
        else
        if(j == 1)
            Hero.quit();
    }
	
    /**
     * Needs a player and view 17307. Ids not listed here are passed to apply with a null object.
     */
    public static void handleCardCommand(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getCbData();
        if(d == null)
            return;
        Player g = GameState.player;
        if(null == g)
            return;
        // h1 may be null here. Case 17314 checks it before use.
        Hero h1 = d.getValidator();
        if(null == c.getBgView(17307))
            return;
        switch(j)
        {
        default:
            apply(c, j, (GameObject) null);
            return;

        case 17302: 
            Hero.restore(c);
			return;

        case 17317: 
            Hero.upgrade(c);
			return;

        case 17319: 
            Hero.restore(c);
			return;

        case 17320: 
            Hero.upgrade(c);
			return;

		case 17305: 
            // The request and its reply are synchronous. If send fails, no dialog is shown.
            if(false != NetClient.send(new Packet(12519)))
            {
                Packet packet = NetClient.receive();
                if(null != packet)
                {
                    byte byte0;
                    // A non-negative status byte means success. A negative one is followed by an
                    // error string.
                    if((byte0 = packet.readByte()) >= 0)
                    {
                        ScreenPanel.openWarnDialog("调整数据成功!");
                    } else
                    {
                        String s = packet.readString();
                        ScreenPanel.openWarnDialog(s);
                    }
                }
            }
			return;

		case 17323: 
            if(false != NetClient.send(new Packet(12532)))
            {
                Packet packet = NetClient.receive();
                if(null != packet)
                {
                    String s = packet.readString();
                    ScreenPanel.createLeveledDialog(StringTable.getString(15), s, 6, true);
                }
            }
			return;

		case 17314: 
            if(h1 != null)
            {
                // discount is read before the time check. The check allows up to one second early:
                // expireTime = now + 1000 passes, now + 1001 is refused.
                short word0 = h1.discount;
                // only allowed once the waiting time has run out
                if(0 == (h1.expireTime - System.currentTimeMillis() > 1000L ? 1 : 0))
                {
                    ListView g1 = c.getBgView(17307);
                    Hero h2 = null;
                    if(g1 != null && g1.tile != null)
                    {
                        Object obj = g1.tile.getValue();
                        if(obj instanceof Hero)
                            h2 = (Hero)obj;
                    }
                    // h2 stays null when no row is selected or the selected value is not a Hero.
                    // engage is still called in that case.
                    Hero.engage(h2, word0);
                } else
                {
                    ScreenPanel.openWarnDialog("Круто, вы не можете оспорить операцию!");
                }
            }
			return;

        case 17315: 
            if(null != c)
            {
                PageNavigator d1 = c.getCbData();
                if(null != d1)
                {
                    Hero h = d1.getValidator();
                    if(null != h)
                    {
                        Player g2 = GameState.player;
                        if(null != g2)
                        {
                            // The cost is shown red when goldLeaf is below h.bonus and green
                            // otherwise.
                            String s1 = Localizer.format("Обновить список потребляет%U Aurea, будь обновления?", ColorText.colored("" + h.bonus, g2.goldLeaf < h.bonus ? 0xff0000 : 0xff00));
                            short word1 = ScreenPanel.showDialogTyped("Обновить список", s1, 3);
                            // Continues only when the dialog returns 10, the headline client is
                            // ready and checkFunds accepts h.bonus.
                            if(word1 == 10 && Platform.isReady() && false != GameObject.checkFunds(0, h.bonus, 0, false))
                            {
                                if(false != NetClient.send(new Packet(12524)))
                                {
                                    Packet packet = NetClient.receive();
                                    if(null != packet)
                                    {
                                        byte byte1;
                                        if((byte1 = packet.readByte()) >= 0)
                                        {
                                            // Reply order on success: gold, goldLeaf, a count
                                            // byte, then that many heroes. Reads must follow this
                                            // order.
                                            g2.gold = packet.readInt();
                                            g2.goldLeaf = packet.readInt();
                                            byte byte2 = packet.readByte();
                                            // The children list is replaced, not merged. Null
                                            // heroes are skipped, and a count of zero or less
                                            // leaves the list empty.
                                            h.children = new Vector();
                                            for(int i1 = 0; i1 < byte2; i1++)
                                            {
                                                Hero h3 = Hero.readHero(packet);
                                                if(null != h3)
                                                    h.children.addElement(h3);
                                            }

                                            // The refreshed hero is stored globally first, so the
                                            // page validator and MainCanvas.raidArena refer to the
                                            // same object.
                                            MainCanvas.raidArena = h;
                                            d1.setValidator(MainCanvas.raidArena);
                                            d1.refreshPage();
                                            Hero.refresh(true);
                                            ScreenPanel.openWarnDialog("Обновить успех!");
                                        } else
                                        {
                                            String s2 = packet.readString();
                                            ScreenPanel.openWarnDialog(s2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
			return;

        case 17306: 
            Arena.open();
			return;

        case 17316: 
            Hero.quit();
			return;

        case 17322: 
            StringBuffer sBuf = new StringBuffer();

            sBuf.append("战力值:")
					.append(h1.rank)
					.append("\n")
                .append("Рейтинг:")
                .append(h1.power)
                .append("\n")
                .append("积分").append(":").append(h1.attack);

            String s3 = sBuf.toString();
            ScreenPanel.openWarnDialog(s3);
			return;
        }
    }

    private static void applyGuildJoin(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getCbData();
        if(d == null)
            return;
        if(null == c.getBgView(17502))
            return;
        if(d.handleKey(j))
            return;
        if(j == 0)
            MenuScreens.showRatingMenu(c);
    }

    private static void applyGuildInfo(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getCbData();
        if(d == null)
            return;
        if(null == c.getBgView(17602))
            return;
        if(d.handleKey(j))
            return;
        if(j == 0)
        {
            Tournament t = getTradeDialog(c);
            MenuScreens.showRewardMenu(c, t);
        }
    }

    private static void applyTeamAction(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        // Id 36 is handled before the page data lookup, so the identity panel refreshes even when
        // there is no page data.
        if(j == 36)
        {
            ScreenPanel.refreshIdentityPanel(c);
            return;
        }
        PageNavigator d = c.getCbData();
        if(d == null)
            return;
        if(d.handleKey(j))
            return;
        if(j == 6)
            MenuScreens.showDocumentTypeMenu(c);
        if(j == 0)
            MenuScreens.handleDocumentSelect(c);
    }

    public static void handleIdentityCommand(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getCbData();
        if(d == null)
            return;
		// Page data must be an IdentityVerification or null. Any other type fails this cast.
		IdentityVerification identity = (IdentityVerification) d.data;
		switch (j) {
			case 3304: {
				Photo.initCamera((byte) 1);
				return;
			}
			case 17403:
			case 17404:
				// With no identity, the switch is left without reaching default, so nothing
				// happens.
				if (identity != null) {
					Packet packet = Calculator.runCalculator(Calculator.createState(identity));
					// A null reply leaves both identity fields unchanged.
					if (packet == null) {
						return;
					}

					// The reply carries idNumber first, then expiryDate.
					identity.idNumber = packet.readString();
					identity.expiryDate = packet.readString();
					ScreenPanel.refreshIdentityPanel(c);
					return;
				}
				break;
			case 17407: {
				c.getChildById(17407);
				MenuScreens.showSettingsMenu(c);
				return;
			}
			default:
				// Unhandled ids reach apply with a null panel.
				apply((ScreenPanel) null, j, (GameObject) null);
				break;
		}
    }

    /**
     * Returns null when the view is absent, nothing is selected, or the selected value is not a
     * Tournament.
     */
    private static Tournament getTradeDialog(ScreenPanel c)
    {
        ListView e = c.getBgView(17602);
        Tournament t = null;
        if(e != null && e.tile != null)
        {
            Object obj = e.tile.getValue();
            if(obj instanceof Tournament)
                t = (Tournament)obj;
        }
        return t;
    }

    public static void handleTradeCommand(ScreenPanel c, int j)
    {
        if(c == null)
            return;
        PageNavigator d = c.getCbData();
        if(d == null)
            return;
        Player g = GameState.player;
        if(null == g)
            return;
        ListView e = c.getBgView(17602);
        if(null == e)
            return;
        switch(j)
        {
        default:
            apply(c, j, (GameObject) null);
			return;
        case 17607:
        {
			// The selected tile must be a ListRow, otherwise this cast fails.
			Cache lrow = (Cache)e.tile;
            if(null != lrow)
            {
                TextView g2 = (TextView)lrow.getChildById(17607);
                if(null != g2)
                {
                    Item2 b1 = (Item2) g2.getValue();
                    if(null != b1)
                    {
                        StringBuffer sBuf = new StringBuffer();
                        sBuf.append(ColorText.colored(b1.name, ConstantTables.levelColor((int) b1.rarity)))
                                .append("\n");

                        String s = b1.describeDetailed((Player) null, -1, false);
                        sBuf.append(s);
                        String s1 = sBuf.toString();
                        ScreenPanel.openWarnDialog(s1);
                    }
                }
            }
			return;
        }

        case 17606: 
        {
			Tournament t1 = getTradeDialog(c);
            if(null != t1)
            {
                Tile lc = e.tile;
                if(null != c && null != lc)
                {
                    // The claim request carries only the tournament id.
                    Packet packet = new Packet(12528);
                    packet.writeInt(t1.id);
                    if(false != NetClient.send(packet))
                    {
                        packet = NetClient.receive();
                        if(null != packet)
                        {
                            Player g1 = GameState.player;
                            if(null != g1)
                            {
                                byte byte0;
                                // A negative status byte is followed by an error string. Otherwise
                                // one byte is skipped, then a byte picks the reward form.
                                if((byte0 = packet.readByte()) < 0)
                                {
                                    String s2 = packet.readString();
                                    ScreenPanel.openWarnDialog(s2);
                                } else
                                {
                                    // skipped field
                                    packet.readByte();
                                    byte byte2 = packet.readByte();
                                    // A positive value means the reward comes as a text list.
                                    // Otherwise three ints follow with the new gold, goldLeaf and
                                    // copper balances.
                                    if(byte2 > 0)
                                        try
                                        {
                                            // An exception while reading the list is swallowed.
                                            // The reward is then not shown and state stays
                                            // unchanged, but the row labels below are still
                                            // toggled.
                                            String s3 = NetClient.readString(packet, 2);
                                            String s4 = "Вы получаете:" + s3;
                                            ScreenPanel.openWarnDialog(s4);
                                            t1.state = 2;
                                        }
                                        catch(Exception _ex)
                                        {
                                        }
                                    else
                                    {
                                        // All three ints are read before any balance is assigned,
                                        // so a short reply cannot leave the balances partly
                                        // updated.
                                        int i1 = packet.readInt();
                                        int j2 = packet.readInt();
                                        int j3 = packet.readInt();
                                        // The message shows the tournament's reward amounts. The
                                        // player's balances are set to the totals sent by the
                                        // server.
                                        String s5 = Localizer.format("恭喜获得：黄金%U,金叶%U,铜币%U", new String[] {
                                            ColorText.colored("" + t1.gold, 0xff00), ColorText.colored("" + t1.goldLeaf, 0xff00), ColorText.colored("" + t1.copper, 0xff00)
                                        });
                                        ScreenPanel.openWarnDialog(s5);
                                        g1.gold = i1;
                                        g1.goldLeaf = j2;
                                        g1.copper = j3;
                                    }
                                    // After any successful claim, labels 17605 and 17606 are
                                    // disabled and 17612 is enabled, so the row shows it was
                                    // claimed.
                                    Cache row = (Cache)lc;
                                    TextView _lbl = (TextView)row.getChildById(17605);
                                    if(null != _lbl)
                                        _lbl.setEnabled(false);
                                    _lbl = (TextView)row.getChildById(17612);
                                    if(null != _lbl)
                                        _lbl.setEnabled(true);
                                    _lbl = (TextView)row.getChildById(17606);
                                    if(null != _lbl)
                                        _lbl.setEnabled(false);
                                }
                            }
                        }
                    }
                    return;
                }
            }
            return;
        }
		}
    }

}
