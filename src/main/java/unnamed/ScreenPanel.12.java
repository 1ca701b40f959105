package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class ScreenPanel {
   private static int[][] groupIds = {{10030, 10070, 10071}, {10031, 10068, 10069}, {10032, 10073, 10074},
         {10037, 10075, 10076}, {10038, 10077}, {10039, 10078}, {10040, 10079, 10080}};
   static String[] labels = ScreenPanel.optionTitles;
   short kind = -1;
   // Open screens, the topmost one last.
   private static Vector pending = new Vector();
   private int state = 0;
   private Cache layout;
   private Hashtable properties;
   private ScreenPanel parent;
   private ScreenPanel parent2;
   private Vector children = new Vector();
   private Tile content;
   private ActionHandler2 session;
   private Object data;
   // Raw layout data by scene id, dropped once ten entries are held.
   private static final Hashtable registry = new Hashtable();
   private int flags2;
   private static Tile currentTile = null;
   private static short counter = 0;

   public static void populateItems(ScreenPanel screen, Player player) {
      if (screen != null) {
         try {
            short type = screen.kind;
            if (player == null) {
               return;
            }

            Inventory bag;
            if ((bag = player.bag) == null) {
               return;
            }

            boolean festivalActive = Festival.isActive();
            boolean merchantMode = GameState.isMerchantMode();
            Vector items = null;
            if (type == 0) {
               // Each entry is inserted at the front, so the final order is the recovery key, the
               // stars helper, the trade helper, then the bag items.
               if ((items = bag.getItems(1)) != null && items.size() > 0) {
                  if (merchantMode) {
                     items.insertElementAt(Item2.createTradeCenterHelper(), 0);
                  }

                  if (festivalActive) {
                     items.insertElementAt(Item2.createStarsHelper(), 0);
                  }

                  Item2 recovery;
                  (recovery = new Item2()).name = "Ключ восстановления";
                  recovery.itemId = -10000;
                  recovery.image = 17;
                  recovery.rarity = 1;
                  recovery.setDescription("自动使用背包回复药,回复生命。");
                  items.insertElementAt(recovery, 0);
               } else if (festivalActive || merchantMode) {
                  items = new Vector();
                  if (merchantMode) {
                     items.addElement(Item2.createTradeCenterHelper());
                  }

                  if (festivalActive) {
                     items.addElement(Item2.createStarsHelper());
                  }
               }
            } else if (type == 1) {
               items = bag.getWeapons();
            } else if (type == 2) {
               items = bag.getArmors();
            } else if (type == 3) {
               items = bag.getMaterials();
            } else if (type == 4) {
               items = bag.getScrolls();
            } else if (type == 5) {
               items = bag.getGems();
            }

            if (items == null || items.size() <= 0) {
               items = new Vector();
            }

            ListView list;
            if ((list = screen.getListById(5)) == null) {
               return;
            }

            if (list.selectedItem == null) {
               list.selectIndex(0);
            }

            // Scroll index and bar position are taken before reset() so the view can be put back
            // where it was after refilling.
            int previousIndex = list.scrollIndex;
            int previousOffset = 0;
            if (list.getScrollBar() != null) {
               previousOffset = list.getScrollBar().getPosition();
            }

            list.reset();
            Cache template;
            if ((template = (Cache)screen.getChildById(4)) == null) {
               return;
            }

            for(int i = 0; i < items.size(); ++i) {
               Item2 item;
               if ((item = (Item2)items.elementAt(i)) != null) {
                  Cache row;
                  (row = (Cache)template.copy()).addItem(item);
                  TextView nameView;
                  if ((nameView = (TextView)row.getChildById(6)) != null) {
                     String name = item.name;
                     // A tier of 0 or less keeps the bare name.
                     if (item.tier > 0) {
                        name = name + StringTable.getString(64) + item.tier;
                     }

                     nameView.setText(name);
                  }

                  list.addItem(row);
               }
            }

            screen.center();
            // If the old index no longer fits the list, it is only scrolled to, not selected; the
            // bar offset is reapplied either way.
            if (previousIndex >= list.size()) {
               list.scrollTo(previousIndex);
               list.shiftItems(0, -previousOffset);
            } else {
               list.selectIndex(previousIndex);
               list.shiftItems(0, -previousOffset);
            }

            Tile selected = (Cache)list.selectedItem;
            Item2 selectedItem = null;
            if (selected != null) {
               selectedItem = (Item2)selected.getItem();
            }

            showInfo(screen, selectedItem, (String)null);
            return;
         } catch (Exception e) {
            return;
         }
      }
   }

   public static void showInfo(ScreenPanel screen, Item2 item, String header) {
      if (screen != null) {
         CounterWidget text;
         if ((text = (CounterWidget)screen.getChildById(2)) != null) {
            if (item != null) {
               String description;
               // Effect text wins; the plain description is used only when the effect text is
               // blank.
               if (ListUtil.isBlank(description = item.describeEffects())) {
                  description = item.getDescription();
               }

               if (header != null) {
                  text.setMessage(header + "\n" + description);
                  return;
               }

               text.setText(description);
            } else {
               text.setText("");
            }
         }

         CheckBoxView icon;
         if ((icon = (CheckBoxView)screen.getChildById(1)) != null) {
            if (item != null) {
               icon.setItem(item.image, item.rarity);
               return;
            }

            icon.setSelection(-1);
         }

      }
   }

   public static ScreenPanel create(Player player, int index) {
      if (player == null) {
         return null;
      } else {
         ScreenPanel screen;
         PageNavigator.create(screen = loadScene(3)).setListener(player);
         screen.session = new AttributePanel(player);
         screen.center();
         AttributePanel.initPlayer(screen, player, index, true);
         push(screen);
         GameState.setPlayerFlag(player, 16384, false);
         // The flag is cleared here so the special layout, phase and screen flag apply to one
         // opening only.
         if (GameState.hasFlag(32768)) {
            GameState.setFlag(false, 32768);
            screen.setLayoutCode(56);
            GameState.setPhase(21);
            screen.setFlag(true, 128);
         }

         return screen;
      }
   }

   public static void attach(ComposeRequest building, ScreenPanel owner) {
      attachTyped(building, owner, (byte)0);
   }

   public static void attachTyped(ComposeRequest building, ScreenPanel owner, byte type) {
      if (building != null) {
         ScreenPanel screen = loadScene(52);
         screen.session = new AttributePanel(building);
         screen.parent = owner;
         screen.data = building;
         screen.kind = (short)type;
         // Type 1 hides button 31.
         if (type == 1) {
            Tile button;
            if ((button = screen.getChildById(31)) != null) {
               button.setVisible(false);
            }
         }

         AttributePanel.initBuilding(screen, building);
         AttributePanel.initBuildingSlots(screen, building, -1, true);
         screen.center();
         push(screen);
      }
   }

   public static void switchType(Player player, byte type) {
      if (player != null) {
         // Switching is refused for an open stall of type 0 asking for type 4, or of type 1 asking
         // for type 1; all other combinations go ahead.
         if (player.hasStall() && (0 == player.getStallType() && 4 == type || 1 == player.getStallType() && 1 == type)) {
            openWarnDialog("摆摊中无法切换摆摊类型！需先结束当前摆摊。");
         } else {
            ScreenPanel screen;
            (screen = loadScene(67)).kind = (short)type;
            PageNavigator.create(screen).setListener(player);
            screen.layout.bindPlayer(player);
            Cache storage;
            if ((storage = (Cache)screen.getChildById(44)) == null) {
               // Borrow the missing widgets from the bag screen's layout.
               ScreenPanel bagScreen;
               // Only keys absent from this screen are copied, so its own widgets win over the bag
               // screen's.
               Enumeration keys = (bagScreen = loadScene(2)).properties.keys();

               while(keys.hasMoreElements()) {
                  Integer key = (Integer)keys.nextElement();
                  if (screen.properties.get(key) == null) {
                     screen.addChild((Tile)bagScreen.properties.get(key));
                  }
               }

               Cache container;
               // Checked again because the borrowed widgets may still not include id 44.
               if ((container = (Cache)screen.getChildById(44)) == null) {
                  openWarnDialog("Склад рюкзак контейнер не существует!");
                  return;
               }

               screen.layout.attach(container);
            }

            screen.center();
            screen.session = MenuScreens.getInstance();
            GameState.setPhase(player.getRoleId());
            screen.layout.addEffect(new Marker((byte)0));
            // Type 4 sets flag 262144 and type 1 clears it; other types leave it as it was.
            if (4 == type) {
               screen.setFlag(true, 262144);
            } else if (1 == type) {
               screen.setFlag(false, 262144);
            }

            // Filled before push so the screen is already bound when it becomes the top one.
            refresh(screen, true);
            push(screen);
         }
      }
   }

   public static void refresh(ScreenPanel screen, boolean reset) {
      if (screen != null) {
         try {
            short type = screen.kind;
            PageNavigator navigator;
            if ((navigator = screen.getPageNavigator()) == null) {
               return;
            }

            GameObject owner;
            if ((owner = navigator.getListener()) == null) {
               return;
            }

            ListView slots;
            if ((slots = screen.getListById(41)) == null) {
               return;
            }

            Vector items = null;
            // Types 1 and 4 both show the bag list; any other type leaves items null.
            if (type == 1) {
               items = GameState.bagItems;
            } else if (type == 2) {
               items = GameState.storeItems;
            } else if (type == 3) {
               items = GameState.depotItems;
            } else if (type == 4) {
               items = GameState.bagItems;
            }

            // Slots past the end of the item list are bound with null, which clears what they
            // showed before.
            for(int i = 0; i < slots.size(); ++i) {
               CheckBoxView slot;
               if ((slot = (CheckBoxView)slots.itemAt(i)) != null) {
                  Item2 item = null;
                  if (!ListUtil.isEmptyAt(i, items)) {
                     item = (Item2)items.elementAt(i);
                  }

                  bindItemSlot(item, slot, false);
               }
            }

            TextView titleView;
            if ((titleView = (TextView)screen.getChildById(6701)) != null) {
               if (type == 1 || type == 4) {
                  if (owner.isSpecial()) {
                     titleView.setText("菜单");
                  } else {
                     titleView.setText("摆摊");
                  }
               } else if (type == 2) {
                  titleView.setText(StringTable.getString(159));
               } else if (type == 3) {
                  titleView.setText("吸收");
               }
            }

            // Only a reset moves selection to the first slot and rewrites the action caption; a
            // plain refresh keeps the current selection.
            if (reset) {
               slots.selectIndex(0);
               slots.setEnabled(true);
               slots.setScrollable(true);
               handleSelection(screen, slots.selectedItem);
               TextView actionView;
               if ((actionView = (TextView)screen.getChildById(6702)) != null) {
                  if (type == 1) {
                     actionView.setText("摆摊");
                  } else if (type == 2) {
                     actionView.setText("装备分解");
                  } else if (type == 3) {
                     actionView.setText("附魔");
                  } else if (type == 4) {
                     actionView.setText("附魔摆摊");
                  }
               }
            }

            updateSlotRows(screen, navigator.getListener());
            return;
         } catch (Exception e) {
            return;
         }
      }
   }

   public static void openBag(Player player, int index) {
      if (player != null) {
         if (player.bag == null) {
            openDialog("背包为空");
         } else {
            // 1 when the bag belongs to someone other than the active player; that hides the
            // entries below and the second menu row.
            int otherPlayer = player != GameState.activePlayer ? 1 : 0;
            GameState.setPhase(player.getRoleId());
            ScreenPanel screen = loadScene(2);
            screen.session = ActionHandler.getInstance();
            screen.center();
            push(screen);
            screen.setFlag(false, 1024);
            ListView menu;
            if ((menu = (ListView)screen.getChildById(240)) != null) {
               menu.selectIndex(0);
               Object selection = null;
               if (!GameState.hasBagOpen() || otherPlayer != 0) {
                  for(int i = 0; i < menu.size(); ++i) {
                     TextView entry = (TextView)menu.itemAt(i);
                     if (null != entry && entry.getText().equals(StringTable.getString(159))) {
                        entry.setVisible(false);
                        break;
                     }
                  }
               }

               if (false == SharpeningService.canSharpen() || otherPlayer != 0) {
                  for(int i = 0; i < menu.size(); ++i) {
                     TextView entry = (TextView)menu.itemAt(i);
                     if (null != entry && entry.getText().equals("附魔")) {
                        entry.setVisible(false);
                        break;
                     }
                  }
               }

               Tile second;
               if (otherPlayer != 0 && (second = menu.itemAt(1)) != null) {
                  second.setVisible(false);
               }
            }

            Cache layout;
            if ((layout = screen.layout) != null) {
               layout.addEffect(new Marker((byte)0));
            }

            // A running stall keeps its bag item list; the store and depot lists are always
            // dropped.
            if (!player.hasStall()) {
               GameState.bagItems = null;
            }

            GameState.storeItems = null;
            GameState.depotItems = null;
            updatePanel(screen, (Object)player, true);
            // The flag is cleared so phase 8 is entered only on the first bag opening after it was
            // set.
            if (GameState.hasFlag(4096)) {
               GameState.setFlag(false, 4096);
               GameState.setPhase(8);
            }

         }
      }
   }

   public static ScreenPanel createList(String title, String text, Vector rows, Vector tags, Item2[] rewards, byte type, PageNavigator navigator) {
      return createList(title, text, rows, tags, rewards, type, navigator, (ScreenPanel)null);
   }

   public static ScreenPanel createList(String title, String text, Vector rows, Vector tags, Item2[] rewards, byte type, PageNavigator navigator, ScreenPanel owner) {
      // A list with neither rows nor text is not opened and null is returned.
      if ((rows == null || rows.size() <= 0) && ListUtil.isBlank(text)) {
         return null;
      } else {
         ScreenPanel screen;
         (screen = loadScene(46)).parent = owner;
         screen.session = ActionHandler.getInstance();
         screen.kind = (short)type;
         screen.data = navigator;
         layoutList(screen, title, text, rows, tags, rewards);
         screen.center();
         push(screen);
         GameState.setPhase(2);
         return screen;
      }
   }

   public static final void setupList(ScreenPanel screen, String title, String text, Vector rows, Vector tags) {
      Cache list;
      if ((list = (ListView)screen.getChildById(6)) != null) {
         // Clearing first keeps rows from an earlier call from piling up, since layoutList only
         // appends.
         list.reset();
      }

      layoutList(screen, title, text, rows, tags, (Item2[])null);
   }

   private static final void layoutList(ScreenPanel screen, String title, String text, Vector rows, Vector tags, Item2[] rewards) {
      try {
         Cache body;
         if ((body = (Cache)screen.getChildById(3)) == null) {
            return;
         }

         // Kind 15 adds counts after row labels and shows the festival image instead of the unit
         // portrait.
         int showCounts = screen.kind == 15 ? 1 : 0;
         ListView list = (ListView)screen.getChildById(6);
         TextView rowTemplate = (TextView)screen.getChildById(8);
         TextView titleView;
         if ((titleView = (TextView)screen.getChildById(1)) != null) {
            titleView.setText(title);
         }

         ButtonView portrait;
         if ((portrait = (ButtonView)screen.getChildById(2)) != null) {
            GameObject unit = null;
            PageNavigator navigator;
            if ((navigator = (PageNavigator)screen.data) != null) {
               unit = navigator.getRenderer();
            }

            if (unit != null) {
               IconRef cell = unit.getCell();
               portrait.setImage(IconRef.wrap(cell, true));
            }

            if (showCounts != 0) {
               int offsetX = 0;
               // Centres the image over the portrait, shifted 10 pixels, never below 0: an image
               // 100 wide on a portrait 60 wide gives 20 - 10 = 10; 70 on 60 gives 5 - 10, clamped
               // to 0.
               if (Festival.festivalImage != null && (offsetX = (Festival.festivalImage.getWidth() - portrait.getWidth()) / 2 - 10) < 0) {
                  offsetX = 0;
               }

               portrait.setImage(IconRef.wrap(Festival.festivalImage), true);
               portrait.setInnerOffset(offsetX, 0);
               portrait.setActive(false);
            }
         }

         Tile header = (Cache)screen.getChildById(4);
         CounterWidget textView;
         if ((textView = (CounterWidget)screen.getChildById(5)) != null) {
            int spare;
            // With few rows, the text area takes the room the list leaves free.
            if ((rewards == null || rewards.length <= 0) && rows.size() <= 2 && rowTemplate != null && list != null
                  && (spare = list.getSpan() - rows.size() * rowTemplate.getRowHeight()) > 0) {
               // Example: a list span of 120 with two rows 30 high leaves 60, which is added to
               // the text span; the grown span is also used as the offset.
               textView.setSpan(textView.getSpan() + spare);
               textView.setOffset(textView.getSpan());
            }

            textView.setText(text);
            textView.layoutContent();
         }

         // Blank text collapses the text area to zero so it adds nothing to the height sum below.
         if (ListUtil.isBlank(text)) {
            textView.setSpan(0);
            textView.setOffset(0);
            body.setChildVisible(textView, false);
         }

         ListView rewardList = (ListView)screen.getChildById(7);
         if (rewards != null && rewards.length > 0) {
            for(int i = 0; i < rewardList.size(); ++i) {
               TextView slot;
               if ((slot = (TextView)rewardList.itemAt(i)) != null && slot.getKind() == 9) {
                  // Slots beyond the rewards given are emptied; only slots of kind 9 are touched.
                  if (i >= rewards.length) {
                     slot.setValue(0);
                     slot.setText("");
                  } else {
                     Item2 reward;
                     if ((reward = rewards[i]) != null) {
                        slot.setCount(reward.getQuantity());
                        slot.setItem(reward);
                     }
                  }
               }
            }

            rewardList.selectIndex(0);
         } else {
            rewardList.setSpan(0);
            rewardList.setOffset(0);
            body.setChildVisible(rewardList, false);
         }

         int used = 0;
         if (header != null) {
            used = 0 + header.getSpan();
         }

         if (textView != null) {
            used += textView.getHeight();
         }

         if (rewardList != null) {
            used += rewardList.getSpan();
         }

         // Only more than two rows resize the list. Example: header 40, text 80 and rewards 60 on
         // a 320-high screen leave 320 - 180 - 30 = 110.
         if (rows.size() > 2 && rowTemplate != null && list != null) {
            list.setSpan(MainCanvas.screenHeight - used - 30);
         }

         for(int i = 0; i < rows.size(); ++i) {
            Object[] row;
            if ((row = (Object[])rows.elementAt(i)) != null) {
               TextView rowView = (TextView)rowTemplate.copy();
               String label = (String)row[0];
               int count;
               if (showCounts != 0 && row.length > 1 && (count = (Integer)row[1]) > 0) {
                  label = label + "(" + count + ")";
               }

               rowView.setText(label);
               // Without counts, the second element is read as a style byte rather than a count.
               if (row.length > 1 && showCounts == 0) {
                  rowView.setStyle(((Integer)row[1]).byteValue(), 1024);
               }

               Object tag = null;
               // A non-empty tags vector must be at least as long as rows; a shorter one throws,
               // and the catch drops the rest of the layout.
               if (tags != null && tags.size() > 0) {
                  tag = tags.elementAt(i);
               }

               rowView.setTag(tag);
               list.addItem(rowView);
            }
         }

         list.selectIndex(0);
         // With rewards shown, the list and text are disabled and only the reward list scrolls.
         if (rewards != null && rewards.length > 0) {
            if (textView != null) {
               textView.setEnabled(false);
               textView.setChildVisible(textView.getChildById(997), true);
               textView.setActive(true);
            }

            if (list != null) {
               list.setEnabled(false);
            }

            if (rewardList != null) {
               rewardList.setScrollable(true);
            }

         }
         return;
      } catch (Exception e) {
         return;
      }
   }

   public static ScreenPanel loadScene(int sceneId) {
      ScreenPanel screen = new ScreenPanel(true);
      // state keeps the scene id; findById and closeById match on it.
      screen.state = sceneId;
      screen.layout = readLayout(screen, sceneId);
      return screen;
   }

   private static final Cache readLayout(ScreenPanel screen, int sceneId) {
      try {
         // Once ten ids are held, the next call clears everything before looking up, even if the
         // requested id was among them, so that id is read again from the loader.
         if (registry.size() >= 10) {
            registry.clear();
         }

         Integer key = new Integer(sceneId);
         byte[] bytes;
         if ((bytes = (byte[])registry.get(key)) == null) {
            bytes = Loader.readBytes(sceneId);
            registry.put(key, bytes);
         }

         ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
         DataInputStream in = new DataInputStream(stream);
         // The child list is read before the root because that is their order in the stream;
         // swapping these reads would misparse the layout.
         screen.children = LayoutReader.readChildren(screen, in);
         Tile root = LayoutReader.readRoot(screen, in);
         return (Cache)root;
      } catch (Exception e) {
         // Any read failure gives a null layout, which center() checks for before touching it.
         return null;
      }
   }

   public final void center() {
      if (this.layout == null) {
         return;
      }

      this.layout.prepare();
      this.layout.pack();
      Tile target = this.layout;
      Tile body;
      // Scene 46 centres its body panel rather than the whole layout.
      if (state == 46 && (body = getChildById(3)) != null) {
         target = body;
      }

      int width = target.getWidth();
      int height = target.getHeight();
      int x = 0;
      int y = 0;
      // A target wider or taller than the screen stays at 0 on that axis; width 200 on a 240
      // screen gives x = 20.
      if (MainCanvas.screenWidth > width) {
         x = (MainCanvas.screenWidth - width) / 2;
      }

      if (MainCanvas.screenHeight > height) {
         y = (MainCanvas.screenHeight - height) / 2;
      }

      target.setPosition(x, y);
   }

   private static void updateInputState() {
      Effects.paused = true;

      // Effects run only while at least one open screen has a layout size of exactly 1; with none,
      // they stay paused.
      for(int i = 0; i < pending.size(); ++i) {
         ScreenPanel screen;
         if ((screen = (ScreenPanel)pending.elementAt(i)) != null && screen.getLayoutSize() == 1) {
            Effects.paused = false;
            return;
         }
      }

   }

   public static void push(ScreenPanel screen) {
      if (screen != null) {
         pending.addElement(screen);
         updateInputState();
      }
   }

   public static void pop(ScreenPanel screen) {
      if (screen != null) {
         // removeElement drops the first occurrence only, so a screen pushed twice stays open
         // once.
         pending.removeElement(screen);
         // Emptying the stack resets effects and releases resources; updateInputState below then
         // leaves effects paused, since no screen remains.
         if (pending.isEmpty()) {
            Effects.reset();
            ResourceCache.release();
            Effects.paused = true;
         }

         updateInputState();
      }
   }

   public static ScreenPanel current() {
      return pending.isEmpty() ? null : (ScreenPanel)pending.lastElement();
   }

   public static ScreenPanel findById(int sceneId) {
      return findByIdAndKind(sceneId, -1);
   }

   public static ScreenPanel findByIdAndKind(int sceneId, int kind) {
      if (pending.isEmpty()) {
         return null;
      } else {
         for(int i = 0; i < pending.size(); ++i) {
            ScreenPanel screen;
            // Returns the oldest matching screen, because the stack is scanned from the bottom; a
            // kind of -1 matches any kind.
            if ((screen = (ScreenPanel)pending.elementAt(i)) != null && screen.state == sceneId && (kind == -1 || kind == screen.kind)) {
               return screen;
            }
         }

         return null;
      }
   }

   public static void onBagChanged(int first, int second) {
      int storageScene = 44;
      ScreenPanel screen;
      if ((screen = findByIdAndKind(storageScene, -1)) != null) {
         screen.notifyHandler(111);
      }

   }

   public static boolean hasCurrent() {
      return current() != null;
   }

   public static void closeById(int sceneId) {
      closeMatching(sceneId, -1);
   }

   public static void closeMatching(int sceneId, int kind) {
      if (!pending.isEmpty()) {
         // Walks from the top down so that pop() removing an element does not shift the indices
         // still to be visited.
         for(int i = pending.size() - 1; i >= 0; --i) {
            ScreenPanel screen;
            if ((screen = (ScreenPanel)pending.elementAt(i)) != null && screen.state == sceneId && (kind == -1 || kind == screen.kind)) {
               pop(screen);
            }
         }

      }
   }

   public static void closeTop() {
      if (!pending.isEmpty()) {
         ScreenPanel top;
         pop(top = (ScreenPanel)pending.lastElement());
      }
   }

   public static void closeAll() {
      while(!pending.isEmpty()) {
         ScreenPanel top = (ScreenPanel)pending.lastElement();
         if (top != null) {
            // Screens of these scenes get handler code 14 before closing, the next group gets flag
            // 2, and the rest are closed as they are.
            switch(top.state) {
            case 2:
            case 3:
            case 54:
            case 67:
               top.notifyHandler(14);
               break;
            case 14:
            case 15:
            case 21:
               top.setFlag(true, 2);
               break;
            default:
               break;
            }
         }

         pop(top);
      }

   }
}
