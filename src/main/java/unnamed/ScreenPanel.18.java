package unnamed;
import java.util.Hashtable;
import java.util.Vector;

public final class ScreenPanel {

   private static int[][] groupIds = {{10030, 10070, 10071}, {10031, 10068, 10069}, {10032, 10073, 10074}, {10037, 10075, 10076}, {10038, 10077}, {10039, 10078}, {10040, 10079, 10080}};
   static String[] labels = ScreenPanel.optionTitles;
   private int flags;
   short kind = -1;
   private static Vector panelStack = new Vector();
   private int state = 0;
   private Cache layout;
   private Hashtable properties;
   private ScreenPanel parent;
   private ActionHandler2 session;
   private Object data;
   private static final Hashtable registry = new Hashtable();
   private Cache panel;
   private static short counter = 0;


   /**
    * Copies the navigator frame's four stat pairs into bar and text widgets 12005 to 12012,
    * skipping any widget the scene lacks. With rebuild set it also records list cell geometry into
    * the frame. Any exception ends the update silently, so earlier widgets may already be changed
    * when a later step fails.
    */
   public static void updateStats(ScreenPanel panel, boolean rebuild) {
      if(panel == null) {
         return;
      } else {
         try {
            PageNavigator navigator;
            if((navigator = panel.getNavigator()) == null) {
               return;
            } else {
               TeamRaid frame;
               if((frame = navigator.getFrame()) == null) {
                  return;
               } else {
                  NumberWidget hpBar;
                  if((hpBar = (NumberWidget)panel.getChildById(12005)) != null) {
                     hpBar.setValues(frame.hp, frame.maxHp);
                  }

                  TextView hpText;
                  if((hpText = (TextView)panel.getChildById(12006)) != null) {
                     hpText.setText(frame.hp - frame.maxHp + "");
                  }

                  NumberWidget mpBar;
                  if((mpBar = (NumberWidget)panel.getChildById(12007)) != null) {
                     mpBar.setValues(frame.mp, frame.maxMp);
                  }

                  TextView mpText;
                  if((mpText = (TextView)panel.getChildById(12008)) != null) {
                     mpText.setText(frame.mp - frame.maxMp + "");
                  }

                  NumberWidget spBar;
                  if((spBar = (NumberWidget)panel.getChildById(12009)) != null) {
                     spBar.setValues(frame.sp, frame.maxSp);
                  }

                  TextView spText;
                  if((spText = (TextView)panel.getChildById(12010)) != null) {
                     spText.setText(frame.sp - frame.maxSp + "");
                  }

                  NumberWidget expBar;
                  if((expBar = (NumberWidget)panel.getChildById(12011)) != null) {
                     expBar.setValues(frame.exp, frame.maxExp);
                  }

                  TextView expText;
                  if((expText = (TextView)panel.getChildById(12012)) != null) {
                     expText.setText(frame.exp - frame.maxExp + "");
                  }

                  ListView list = panel.getListView(12001);
                  if(rebuild && list != null) {
                     if(list.first == null) {
                        list.init(0);
                     }

                     list.setReady(true);
                     // The array is reallocated on every rebuild and indexed by list position, so
                     // rows whose cell is null stay at zero. Each row holds x, y, width, height;
                     // for example, a list of 5 cells gives rowValues of size 5 by 4.
                     frame.rowValues = new int[list.size()][4];

                     for(int i = 0; i < list.size(); ++i) {
                        Tile cell;
                        if((cell = list.getItem(i)) != null) {
                           frame.rowValues[i][0] = cell.getX();
                           frame.rowValues[i][1] = cell.getY();
                           frame.rowValues[i][2] = cell.getWidth();
                           frame.rowValues[i][3] = cell.getHeight();
                        }
                     }

                     Tile team;
                     if((team = (TextView)panel.getChildById(12004)) != null) {
                        // Only the first team cell is written, and only its x and y.
                        frame.teamCells[0][0] = team.getX();
                        frame.teamCells[0][1] = team.getY();
                     }
                  }

                  // This pass runs on every call, not just on rebuild. A cell is shown only when
                  // the frame has a monster at the same index.
                  if(list != null) {
                     for(int i = 0; i < list.size(); ++i) {
                        Tile cell;
                        if((cell = (CheckBoxView)list.getItem(i)) != null) {
                           MonsterEntry entry;
                           if((entry = frame.getMonster(i)) != null) {
                              cell.bind(entry);
                              cell.setVisible(true);
                           } else {
                              cell.setVisible(false);
                           }
                        }
                     }

                     for(int i = 0; i < list.size(); ++i) {
                        CheckBoxView cell;
                        if((cell = (CheckBoxView)list.getItem(i)) != null) {
                           MonsterEntry entry;
                           // An entry with count of zero or less gets icon 4 instead of its own
                           // iconId.
                           if((entry = (MonsterEntry)cell.getEntry()).count <= 0) {
                              cell.setImage(frame.gauge, 4, 0, 3);
                           } else {
                              cell.setImage(frame.gauge, entry.iconId, 0, 3);
                           }
                        }
                     }
                  }

                  return;
               }
            }
         } catch (Exception e) {
            return;
         }
      }
   }

   /**
    * Returns false when panel, navigator or summary is missing, or on any exception. It returns
    * true otherwise, even when list 13001 is absent.
    */
   public static boolean refreshFormation(ScreenPanel panel, boolean rebuild) {
      if(panel == null) {
         return false;
      } else {
         try {
            PageNavigator navigator;
            if((navigator = panel.getNavigator()) == null) {
               return false;
            } else {
               Summary summary;
               if((summary = navigator.getSummary()) == null) {
                  return false;
               } else {
                  ListView list = panel.getListView(13001);
                  if(rebuild) {
                     if(list != null) {
                        if(list.first == null) {
                           list.init(0);
                        }

                        list.setReady(true);
                     }

                     for(int i = 0; list != null && i < list.size(); ++i) {
                        Tile cell;
                        int slot;
                        // Cell indexes are 1-based and map to formation slots 0 to 11. For
                        // example, cell index 1 fills slot 0 and index 12 fills slot 11, while
                        // indexes 0 and 13 are ignored so slotGrid is never indexed out of range.
                        if((cell = list.getItem(i)) != null && (slot = cell.getIndex() - 1) >= 0 && slot < 12) {
                           summary.slotGrid[slot][0] = cell.getX();
                           summary.slotGrid[slot][1] = cell.getY();
                           summary.slotGrid[slot][2] = cell.getWidth();
                           summary.slotGrid[slot][3] = cell.getHeight();
                        }
                     }

                     Tile anchor;
                     if((anchor = (TextView)panel.getChildById(13005)) != null) {
                        // Only the first anchor is shifted, by 2 on both axes; the other two use
                        // the raw position.
                        summary.anchors[0][0] = anchor.getX() + 2;
                        summary.anchors[0][1] = anchor.getY() + 2;
                     }

                     if((anchor = (TextView)panel.getChildById(13006)) != null) {
                        summary.anchors[1][0] = anchor.getX();
                        summary.anchors[1][1] = anchor.getY();
                     }

                     if((anchor = (TextView)panel.getChildById(13007)) != null) {
                        summary.anchors[2][0] = anchor.getX();
                        summary.anchors[2][1] = anchor.getY();
                     }
                  }

                  // Icons are assigned only when the summary has an owner; geometry capture above
                  // does not need one.
                  if(list != null && summary.owner != null) {
                     for(int i = 0; i < list.size(); ++i) {
                        CheckBoxView cell;
                        if((cell = (CheckBoxView)list.getItem(i)) != null) {
                           int slot = cell.getIndex() - 1;
                           ImageLoader icons = summary.icons;
                           int icon;
                           Troop troop;
                           // picks the slot icon from the troop's state and the side it fights on
                           if((troop = summary.getTroop(slot)) == null || troop.isEmpty()) {
                              // An empty or missing troop takes icon 4 before the fixed icons of
                              // slots 0 and 6 are considered.
                              icon = 4;
                           } else if(slot == 0) {
                              icon = 0;
                           } else if(slot == 6) {
                              icon = 11;
                           } else if(!summary.isOpen(slot)) {
                              icon = 5;
                           } else {
                              // Icon 3 results whenever flagged and defending differ. When both
                              // are true or both are false, the icon comes from the slot group:
                              // slots 1, 2, 7, 8 give 1; slots 3 to 5 and 9 to 11 give 2.
                              boolean flagged = summary.isFlagged(2);
                              boolean defending = Summary.isDefending(slot);
                              if(!flagged && defending) {
                                 icon = 3;
                              } else if(!flagged || defending) {
                                 switch(slot) {
                                 case 1:
                                 case 2:
                                 case 7:
                                 case 8:
                                    icon = 1;
                                    break;
                                 case 3:
                                 case 4:
                                 case 5:
                                 case 9:
                                 case 10:
                                 case 11:
                                    icon = 2;
                                    break;
                                 default:
                                    icon = 4;
                                 }
                              } else {
                                 icon = 3;
                              }
                           }

                           cell.setImage(icons, icon, 0, 3);
                        }
                     }
                  }

                  return true;
               }
            }
         } catch (Exception e) {
            return false;
         }
      }
   }

   /**
    * Builds scene 131 for the given troop. The panel is pushed only when tab list 13110 exists;
    * otherwise it is built but not shown. A null summary does nothing.
    */
   public static void createArmyEntry(Summary summary, byte kind, int troopIndex, int tabIndex) {
      if(summary != null) {
         ScreenPanel panel = loadScene(131);
         panel.session = ActionHandler.getInstance();
         panel.center();
         panel.kind = (short)kind;
         PageNavigator navigator = PageNavigator.create(panel);
         // A filter of -1 is the value the reserve tab also sets.
         navigator.filter = -1;
         navigator.requestType = troopIndex;
         navigator.setSummary(summary);
         Cache rows;
         if((rows = panel.getListView(13104)) != null) {
            // Page size follows the number of row cells in 13104, so one page fills the visible
            // rows.
            navigator.setPageSize(rows.size());
         }

         ListView tabs;
         if((tabs = panel.getListView(13110)) != null) {
            Tile tab;
            if((tab = tabs.getItemAt(tabIndex)) != null) {
               tabs.select(tab);
            } else {
               // An out-of-range tabIndex falls back to the first tab.
               tabs.init(0);
            }

            // Runs in tab-changed mode so the header, button and filter are set before the first
            // display.
            refreshArmyList(panel, true);
            push(panel);
         }
      }
   }

   /**
    * Has two modes. With tabChanged it sets the info text, the button and navigator.filter for the
    * selected tab and panel kind, then reloads the page. Without it, it only repaints the visible
    * rows and the filter label.
    */
   public static boolean refreshArmyList(ScreenPanel panel, boolean tabChanged) {
      if(panel == null) {
         return false;
      } else {
         try {
            short kind = panel.kind;
            PageNavigator navigator;
            if((navigator = panel.getNavigator()) == null) {
               return false;
            } else {
               Summary summary;
               if((summary = navigator.getSummary()) == null) {
                  return false;
               } else {
                  ListView tabs;
                  if((tabs = panel.getListView(13110)) == null) {
                     return false;
                  } else {
                     if(tabs.first == null) {
                        tabs.init(0);
                     }

                     // The selected tab's index is the tab id, 13111 or 13112, which picks the
                     // branch below.
                     int tabId = tabs.first.getIndex();
                     if(tabChanged) {
                        TextView info = (TextView)panel.getChildById(13102);
                        TextView button = (TextView)panel.getChildById(13103);
                        if(tabId == 13111) {
                           if(kind == 0) {
                              Troop troop = summary.getTroop(navigator.requestType);
                              if(info != null && troop != null) {
                                 info.setText(Localizer.format("%U \u041f\u0440\u043e\u0447\u043d\u043e\u0441\u0442\u044c:%U", new String[]{troop.name, troop.durability + ""}));
                              }

                              if(button != null) {
                                 button.setVisible(true);
                                 button.setText("\u52a0\u5165\u519b\u961f");
                                 // The button's tile is replaced under a new id. The repaint
                                 // branch finds the filter button by 30058, which it only has
                                 // after the kind 1 setup has run.
                                 panel.replaceTile(button, 30050);
                              }

                              // Kind 0 filters by the troop that opened the panel. Kind 1 uses -2,
                              // the same value the "all" entry of the filter menu carries.
                              navigator.filter = navigator.requestType;
                           } else if(kind == 1) {
                              if(info != null) {
                                 info.setText("");
                              }

                              if(button != null) {
                                 button.setVisible(true);
                                 button.setText("\u7b5b\u9009");
                                 panel.replaceTile(button, 30058);
                              }

                              navigator.filter = -2;
                           }
                        } else if(tabId == 13112) {
                           if(info != null) {
                              info.setText("\u9884\u5907\u519b\u52a0\u5165\u51fa\u6218\u519b\u540e\u624d\u53ef\u6218\u6597\uff01");
                           }

                           if(button != null) {
                              button.setVisible(false);
                           }

                           navigator.filter = -1;
                        }

                        navigator.updatePage();
                        return true;
                     } else {
                        TextView filterButton;
                        if(kind == 1 && (filterButton = (TextView)panel.getChildById(30058)) != null) {
                           // Any negative filter shows the default label; zero and above show that
                           // troop's name.
                           if(navigator.filter < 0) {
                              filterButton.setText("\u7b5b\u9009");
                           } else {
                              filterButton.setText(Summary.troopName(navigator.filter, true));
                           }
                        }

                        ListView rows;
                        if((rows = panel.getListView(13104)) == null) {
                           return false;
                        }

                        if(rows.first == null) {
                           rows.init(0);
                        }

                        for(int i = 0; i < rows.size(); ++i) {
                           Cache row;
                           if((row = (Cache)rows.getItem(i)) != null) {
                              // Groups are matched to rows by position. The group is null when the
                              // vector is null or empty, or when there are more rows than groups.
                              ItemGroup group = summary.groups != null && !summary.groups.isEmpty()?(i >= 0 && i < summary.groups.size()?(ItemGroup)summary.groups.elementAt(i):null):null;
                              if(group != null) {
                                 // A hidden group is treated as absent, so the row's info is
                                 // cleared and its title and actions are hidden.
                                 if(ListUtil.isHidden(1, group.counter)) {
                                    group = null;
                                 }
                              }

                              row.setInfo(group);
                              TextView title;
                              if((title = (TextView)row.getChild(13106)) != null) {
                                 title.setVisible(false);
                                 if(group != null) {
                                    String text = Localizer.format("[\u041b\u044e\u0434\u0438]%U%U", new String[]{group.countPresent() + "", group.firstName()});
                                    if(group.type >= 0) {
                                       text = "\u3010" + Summary.troopName(group.type, true) + "\u3011" + text;
                                    }

                                    String shown = text;
                                    if(group.containsOwn()) {
                                       // 65280 is 0x00FF00, green, which marks groups that contain
                                       // the player's own entries.
                                       shown = ColorText.colorize(shown, 65280);
                                    }

                                    title.setVisible(true);
                                    title.setAltText(shown);
                                 }
                              }

                              Vector actions = new Vector();
                              // Labels are collected into actions while a throwaway vector
                              // receives the codes; only the first two labels are shown.
                              ItemGroup.addActions(group, actions, new Vector(), tabId, false);
                              TextView firstAction;
                              if((firstAction = (TextView)row.getChild(13107)) != null) {
                                 String label = null;
                                 if(!actions.isEmpty()) {
                                    label = (String)actions.elementAt(0);
                                 }

                                 firstAction.setText(label);
                                 // A row with no action label has that button hidden rather than
                                 // shown empty.
                                 firstAction.setVisible(label != null);
                              }

                              TextView secondAction;
                              if((secondAction = (TextView)row.getChild(13108)) != null) {
                                 String label = null;
                                 if(!actions.isEmpty()) {
                                    label = (String)actions.elementAt(1);
                                 }

                                 secondAction.setText(label);
                                 secondAction.setVisible(label != null);
                              }
                           }
                        }
                     }

                     return true;
                  }
               }
            }
         } catch (Exception e) {
            return false;
         }
      }
   }

   /**
    * Opens a styled menu for one slot's troop. The menu holds an attack or station entry chosen by
    * whether the slot is enemy, a manage-or-view entry depending on commander rank, and a final
    * entry with action -1. A missing summary or troop does nothing.
    */
   public static void showDefenseInfo(ScreenPanel owner, Summary summary, int slot) {
      if(summary == null) {
         return;
      } else {
         Troop troop;
         if((troop = summary.getTroop(slot)) == null) {
            return;
         } else {
            Vector entries = new Vector();
            Vector actions = new Vector();
            boolean enemy = summary.isEnemy(slot);
            ListUtil.addEntry(entries, (new StringBuffer()).append(enemy?"\u8fdb\u653b":"\u9a7b\u5b88").append(Summary.troopName(slot, false)).toString(), actions, 30050);
            ListUtil.addEntry(entries, Summary.isCommander(GameState.player)?"\u7ba1\u7406\u519b\u961f":"\u041f\u0440\u043e\u0441\u043c\u043e\u0442\u0440\u0435\u0442\u044c \u0432\u043e\u0439\u0441\u043a\u0430", actions, 30069);
            ListUtil.addEntry(entries, StringTable.getString(4), actions, -1);
            StringBuffer text = new StringBuffer();
            text.append(Localizer.format("(%U \u043a\u043b\u0430\u0441\u0441) \u041f\u0440\u043e\u0447\u043d\u043e\u0441\u0442\u044c:%U \u0410\u0440\u043c\u0438\u044f:%U \u0421\u043e\u043b\u0434\u0430\u0442:%U", new String[]{troop.rank + "", troop.durability + "", troop.army + "", troop.soldiers + ""}));
            Summary war = MainCanvas.war;
            String situation;
            if(war == null) {
               situation = "";
            } else {
               StringBuffer bonuses = new StringBuffer();
               if(troop.attackBonus != 0 && troop.attackValue != 0) {
                  // Positive values are colored 0x00FF00 green and negative ones 0xFF0000 red.
                  bonuses.append(new StringBuffer().append(ColorText.colorize(ConstantTables.describe(troop.attackBonus, troop.attackValue), troop.attackValue > 0?65280:16711680)).append("  ").toString());
               }

               if(troop.defBonus != 0 && troop.defValue != 0) {
                  bonuses.append(new StringBuffer().append(ColorText.colorize(ConstantTables.describe(troop.defBonus, troop.defValue), troop.defValue > 0?65280:16711680)).append("  ").toString());
               }

               if(ListUtil.isBlank(bonuses.toString())) {
                  situation = "";
               } else {
                  // The side is judged by the war summary at the troop's own slot, not by the
                  // summary passed in.
                  String side = war.isEnemy(troop.slot)?"\u654c\u65b9":"\u6211\u65b9";
                  situation = Localizer.format("\u5728%U\u7684%U\u4e0b\uff0c\u4f60\u7684%U", new String[]{side, Summary.troopName(troop.slot, false), bonuses.toString()});
               }
            }

            text.append(situation);
            createTitledStyled(text.toString(), ListUtil.toArray(entries), actions, ActionHandler.getInstance(), (byte)19, owner);
         }
      }
   }

   public static void showCommandMenu(ScreenPanel owner, ItemGroup group) {
      if(owner == null || group == null) {
         return;
      } else {
         Vector entries = new Vector();
         Vector actions = new Vector();
         // Falls back to tab 13111 when the owner has no tab list or nothing is selected.
         int tabId = 13111;
         ListView tabs;
         if((tabs = owner.getListView(13110)) != null && tabs.first != null) {
            tabId = tabs.first.getIndex();
         }

         // Here entries come before actions, so labels and codes both reach the menu, unlike the
         // row repaint.
         ItemGroup.addActions(group, entries, actions, tabId, true);
         ListUtil.addEntry(entries, StringTable.getString(4), actions, -1);
         createSimple(ListUtil.toArray(entries), actions, -1, ActionHandler.getInstance(), (short)27, owner);
      }
   }

   public static void showBattleMenu(ScreenPanel owner) {
      Vector entries = new Vector();
      Vector actions = new Vector();
      ListUtil.addEntry(entries, "\u89c6\u5bdf\u6218\u51b5", actions, 30059);
      ListUtil.addEntry(entries, "\u6218\u573a\u519b\u961f", actions, 30053);
      ListUtil.addEntry(entries, "\u519b\u4e8b\u8c0b\u7565", actions, 30061);
      ListUtil.addEntry(entries, "\u6218\u573a\u6392\u884c", actions, 30054);
      ListUtil.addEntry(entries, "\u56fd\u5bb6\u4fe1\u606f", actions, 30070);
      ListUtil.addEntry(entries, StringTable.getString(4), actions, -1);
      createSimple(ListUtil.toArray(entries), actions, -1, ActionHandler.getInstance(), (short)26, owner);
   }

   public static void showFilterMenu(ScreenPanel owner) {
      Vector entries = new Vector();
      Vector actions = new Vector();
      entries.addElement("\u5168\u90e8");
      // Entries and actions stay parallel. "All" maps to -2, each of the 12 troop types maps to
      // its index 0 to 11, and the closing entry maps to null.
      actions.addElement(new Integer(-2));

      for(int i = 0; i < 12; ++i) {
         entries.addElement(Summary.troopName(i, true));
         actions.addElement(new Integer(i));
      }

      entries.addElement(StringTable.getString(4));
      actions.addElement((Object)null);
      createSimple(ListUtil.toArray(entries), actions, -1, ActionHandler.getInstance(), (short)28, owner);
   }

   public static void openMilitaryTab(Summary summary) {
      // Until the player has started, only a warning is shown and no scene is loaded.
      if(!GameState.player.hasStarted()) {
         openWarnDialog("\u0412\u0430\u0448\u0430 \u043a\u043e\u043c\u0430\u043d\u0434\u0430 \u0435\u0449\u0435 \u043d\u0435 \u043d\u0430\u0447\u0430\u043b\u0441\u044f, \u0430\u0440\u043c\u0438\u044f \u0442\u043e\u043b\u044c\u043a\u043e \u043e\u0434\u0438\u043d \u0447\u0435\u043b\u043e\u0432\u0435\u043a \u0432\u0430\u043c!");
      } else {
         ScreenPanel panel;
         PageNavigator.create(panel = loadScene(133)).setSummary(summary);
         panel.session = ActionHandler.getInstance();
         panel.center();
         // Exceptions while filling the unit list are swallowed. The panel is still pushed,
         // possibly partly filled.
         try {
            ListView list;
            if((list = panel.getListView(13301)) != null) {
               if(list.first == null) {
                  list.init(0);
               }

               Vector units = GameState.getUnits(7);

               for(int i = 0; i < list.size(); ++i) {
                  GameObject unit = null;
                  if(!ListUtil.hasEntry(i, units)) {
                     unit = (GameObject)units.elementAt(i);
                  }

                  Cache cell;
                  (cell = (Cache)list.getItem(i)).setInfo(unit);
                  syncAssignedSlots(cell, unit, 5);
               }
            }
         } catch (Exception e) {
            ;
         }

         push(panel);
      }
   }

   public static void addTroopAssignment(Summary summary, ItemGroup group, ScreenPanel owner) {
      // Nothing happens when the platform is unavailable, even with valid arguments.
      if(!Platform.isAvailable()) {
         return;
      } else if(summary != null && group != null) {
         ScreenPanel panel = loadScene(132);
         // The parent is set before the panel is pushed so it can return to the owner.
         panel.parent = owner;
         PageNavigator navigator;
         (navigator = PageNavigator.create(panel)).setSummary(summary);
         navigator.setCursor(group);
         panel.session = ActionHandler.getInstance();
         panel.center();
         ListView list;
         if((list = panel.getListView(13201)) != null) {
            list.init(0);
            list.setReady(true);
         }

         push(panel);
      }
   }

   /**
    * Reads the plan and order lists from the pending reply and shows them in scene 135. A missing
    * or invalid reply shows an error dialog instead.
    */
   public static void loadBattlePlans(Summary summary) {
      if(summary == null) {
         return;
      } else {
         int loaded;
         if(!NetClient.isValid(NetClient.pollReply())) {
            loaded = 0;
         } else {
            Packet packet;
            if((packet = NetClient.nextPacket()) == null) {
               loaded = 0;
            } else {
               // leading header values are read and skipped
               packet.readShort();
               packet.readInt();
               packet.readInt();
               summary.round = packet.readInt();
               // Counts are narrowed to short, so a count above 32767 turns negative and reads no
               // entries.
               short planCount = (short)packet.readShort();
               // Both vectors are replaced, so plans from an earlier reply never mix with new
               // ones.
               summary.plans = new Vector();

               for(int i = 0; i < planCount; ++i) {
                  summary.plans.addElement(UnitInfo.read(packet));
               }

               short orderCount = (short)packet.readShort();
               summary.orders = new Vector();

               for(int i = 0; i < orderCount; ++i) {
                  summary.orders.addElement(UnitInfo.read(packet));
               }

               loaded = 1;
            }
         }

         if(loaded == 0) {
            openWarnDialog("\u83b7\u53d6\u6218\u573a\u8ba1\u8c0b\u5217\u8868\u51fa\u9519");
         } else {
            ScreenPanel panel;
            PageNavigator.create(panel = loadScene(135)).setSummary(summary);
            panel.session = ActionHandler.getInstance();
            panel.center();
            try {
               PageNavigator navigator;
               Summary current;
               ListView list;
               if((navigator = panel.getNavigator()) != null && (current = navigator.getSummary()) != null && (list = panel.getListView(13501)) != null) {
                  // The list is cleared first so reopening the scene does not duplicate sections.
                  list.clear();
                  Cache rowTemplate;
                  TextView headerTemplate;
                  // Both templates must exist. Only copies of them are added to the list.
                  if((rowTemplate = (Cache)panel.getChildById(13502)) != null && (headerTemplate = (TextView)panel.getChildById(13506)) != null) {
                     addPlanSection(current.plans, list, rowTemplate, headerTemplate, Localizer.format("\u6307\u4ee4%U", "1"));
                     addPlanSection(current.orders, list, rowTemplate, headerTemplate, Localizer.format("\u6307\u4ee4%U", "2"));
                     // Initialised after the rows are added so the selection can land on a real
                     // row.
                     if(list.first == null) {
                        list.init(0);
                     }

                     list.commit();
                  }
               }
            } catch (Exception e) {
               ;
            }

            push(panel);
         }
      }
   }

   /**
    * Adds a header copy followed by one row copy per plan. A null or empty vector adds nothing,
    * not even the header, and null plans are skipped.
    */
   private static void addPlanSection(Vector plans, ListView list, Cache rowTemplate, TextView headerTemplate, String heading) {
      if(plans != null && plans.size() > 0) {
         TextView header;
         (header = (TextView)headerTemplate.copy()).setText(heading);
         list.add(header);

         for(int i = 0; i < plans.size(); ++i) {
            UnitInfo plan;
            if((plan = (UnitInfo)plans.elementAt(i)) != null) {
               Cache row;
               (row = (Cache)rowTemplate.copy()).setInfo(plan);
               TextView title;
               if((title = (TextView)row.getChild(13503)) != null) {
                  title.setAltText(plan.getTitle());
               }

               list.add(row);
            }
         }
      }
   }

}
