/*
 * Builds the game's option menus and routes the picks made in them. Most show methods pair each
 * label with an action id through ListUtil.addOption and end with a closing entry labelled
 * StringTable.getString(4). They then create a ScreenPanel whose type code later tells the handler
 * which menu was used; methods that need context attach a PageNavigator to the new panel and store
 * a source, loader, filter, paginator or other object on it. The shared instance is passed as the
 * handler, and its dispatch method switches on the sender's slot: slot 16 goes to
 * handleMenuAction, which switches on the menu's type and reads the value stored at the picked
 * row, while slots 15, 40, 67 and 150 to 155 are handled directly in dispatch. Several menus
 * report to ActionHandler instead, so their type codes are resolved there and not here.
 */
package unnamed;

import java.util.Vector;

/**
 * Singleton handler for the menus opened by the static methods below. Each method builds labels
 * and action ids, then opens a list or popup menu that reports back to getInstance().
 *
 * Builds the option menus for many screens. The shared instance is registered as the action
 * handler of every menu shown here.
 *
 * Every menu here builds two parallel vectors, one of labels and one of action ids, which must
 * stay the same length and in the same order. The panel is created with the shared instance as its
 * handler and a short screen id (58 to 100) that tells the menus apart.
 *
 * Builds the popup menus: each menu keeps a label list and a code list in step, one code per label
 * at the same index. Choices go to the shared instance, except in the sell menu, which uses
 * ActionHandler.
 *
 * Menu action dispatch. The static tables are parallel arrays: position i of the label, code and
 * index arrays describes one menu entry, so each group must keep the same length and order.
 *
 * Routes menu selections from several panel types and builds the follow-up popup menus. Panels
 * created here pass this instance as their handler.
 *
 * Builds the game's popup and list menus. Menus created with MenuScreens.getInstance() report
 * selections back to this class under the short code given at creation. The others report to
 * ActionHandler.
 */
public final class MenuScreens implements ActionHandler2 {
   // Each menu is kept as three parallel arrays: labels, action ids and indices.
   private static final String[] profileMenuLabels = new String[]{"Имущество", "Достижение", "Монстр Руководство", "Фото", "Визитная карточка", "Популярные альбомы", "В камеру"};
   /**
    * Action ids of the submenu that handleMenuAction opens when main-menu entry 1 is picked. Entry
    * i of the submenu is profileMenuLabels[i] with mainCodes[i] and indexes[i], so adding a label
    * means adding an id here and a value in indexes at the same position; seven labels need seven
    * ids.
    */
   private static final int[] mainCodes = new int[]{11209, 11220, 11218, 11222, 11223, 11221, 11245};
   /**
    * Third array handed to createListItem together with profileMenuLabels and mainCodes; its
    * length must match theirs.
    */
   private static final int[] indexes = new int[]{0, 1, 2, 3, 4, 5, 6};
   /**
    * The StringTable lookups in these initializers run once, when the class is initialized, so the
    * labels hold whatever the table returned at that moment and do not follow later changes to it.
    * This submenu is opened for main-menu entry 3.
    */
   private static final String[] socialMenuLabels = new String[]{StringTable.getString(34), StringTable.getString(40), "Контингент", StringTable.getString(126), "Почтовый ящик"};
   /**
    * None of these ids lies between 1 and 8, so a pick in the social submenu falls to the default
    * branch of the type-1 switch in handleMenuAction, which closes all menus and hands the id to
    * ActionHandler.dispatchNoContext.
    */
   private static final int[] socialMenuActions = new int[]{11205, 11225, 11226, 11219, 11204};
   /**
    * One position value per social entry, five in all, in the same order as the labels and ids.
    */
   private static final int[] menuIndexes = new int[]{0, 1, 2, 3, 4};
   /**
    * Opened for main-menu entry 4; like the social labels, read from StringTable once at class
    * initialization.
    */
   private static final String[] infoMenuLabels = new String[]{StringTable.getString(77), StringTable.getString(88)};
   /**
    * Picking 11203 or 11213 reaches the default branch of the type-1 switch, as with every submenu
    * id.
    */
   private static final int[] infoMenuActions = new int[]{11203, 11213};
   private static final int[] infoMenuIndices = new int[]{0, 1};
   /**
    * Opened for main-menu entry 5, which showMainMenu lists only when the player's stat 106 is at
    * least 10.
    */
   private static final String[] regionMenuLabels = new String[]{"Сити", "Страна"};
   private static final int[] regionMenuActions = new int[]{11212, 11211};
   private static final int[] regionMenuIndices = new int[]{0, 1};
   /**
    * Opened for main-menu entry 6, listed under the same stat-106 threshold as entry 5.
    */
   private static final String[] eventMenuLabels = new String[]{"Игры и мероприятия", "Игра Объявление", "Рейдеры игра"};
   private static final int[] eventMenuActions = new int[]{11216, 11227, 11217};
   private static final int[] eventMenuIndices = new int[]{0, 1, 2};
   /**
    * Opened for main-menu entry 8, which showMainMenu adds only when the player has a guild.
    */
   private static final String[] extraMenuLabels = new String[]{StringTable.getString(137), StringTable.getString(98), StringTable.getString(84)};
   private static final int[] extraMenuActions = new int[]{11224, 11236, 11235};
   /**
    * Position values of the extra submenu; whatever the name, it is the third array of that menu
    * and must keep three entries.
    */
   private static final int[] rankIndexes = new int[]{0, 1, 2};

   /**
    * Created lazily by getInstance and then kept for the life of the class, so every menu built
    * with getInstance() reports to the same object; it holds no state of its own, and all per-menu
    * data lives on the panels and their navigators.
    */
   private static MenuScreens instance = null;

   /**
    * Returns the shared handler, creating it on the first call. The show methods pass it to the
    * panels they build, and dispatch is then called on it for every pick in those panels.
    */
   public static MenuScreens getInstance() {
      if (instance == null) {
         instance = new MenuScreens();
      }

      return instance;
   }

   /**
    * Private, so getInstance is the only way to obtain the handler.
    */
   private MenuScreens() {
      super();
   }

   /**
    * Opens list menu type 99 with ids 1, 2 and 3. In handleMenuAction's type-99 branch, 1 runs
    * TechNode.research and 2 TechNode.cancelResearch on the parent panel with its adapter's
    * selected index, and 3 runs army action 20206; key code 2 on this menu only marks it dirty.
    */
   public static void showOptionsMenu2(ScreenPanel lastPanel) {
      Vector texts = new Vector();
      Vector actions = new Vector();
      Vector indices = new Vector();
      // Each call stores the label, its id and the position value -1 at the same index of texts,
      // actions and indices.
      ListUtil.addOption(texts, "Другие Звания", actions, 1, indices, -1);
      ListUtil.addOption(texts, "Опции просмотра", actions, 2, indices, -1);
      ListUtil.addOption(texts, "Мой рейтинга", actions, 3, indices, -1);
      String[] options = ListUtil.toStringArray(texts);
      // The list starts at x 0 and y MainCanvas.screenHeight, as every list menu here that is not
      // anchored to a tile. The actions vector is also passed as the last argument, matching how
      // handleMenuAction reads a vector of ids from the list's data and takes the element at the
      // picked index.
      ScreenPanel.createListItemFull(options, ListUtil.toIntArray(actions), ListUtil.toIntArray(indices), 0, MainCanvas.screenHeight, (byte)99, lastPanel, getInstance(), actions);
   }

   /**
    * Opens menu type 123 with three work entries and the closing entry. The handler passes the
    * picked id to ActionHandler.dispatchForgeMenu with the panel the menu was opened over.
    */
   public static void showWorkMenu(ScreenPanel lastPanel) {
      Vector texts = new Vector();
      Vector actions = new Vector();
      Vector indices = new Vector();
      ListUtil.addOption(texts, "Начал переработки", actions, 12807, indices, -1);
      ListUtil.addOption(texts, StringTable.getString(185), actions, 12809, indices, -1);
      ListUtil.addOption(texts, "Список Элементы оценивания", actions, 12808, indices, -1);
      ListUtil.addOption(texts, StringTable.getString(4), actions, -1);
      String[] options = ListUtil.toStringArray(texts);
      // The width argument is the widest label plus 40; lastPanel becomes the menu's parent, which
      // handleMenuAction reads back with getParent() and acts on.
      ScreenPanel.createSimple(options, actions, Localizer.maxWidth(options) + 40, getInstance(), (short)123, lastPanel);
   }

   /**
    * Lists the items of the row selected in list 12901, one entry per filled cell, and opens menu
    * type 124. When the list is missing no menu opens at all.
    */
   public static void showItemsMenu(ScreenPanel lastPanel) {
      Vector texts = new Vector();
      Vector actions = new Vector();
      Vector indices = new Vector();
      ListView buymenu = lastPanel.getListView(12901);
      if (null == buymenu) {
         return;
      } else {
         Cache row;
         if ((row = (Cache)buymenu.selectedItem) != null) {
            // Cells 12904 to 12907 are visited in order; each cell holding an Item2 adds that
            // item's name with the cell id as action id. For example, a row with items only in
            // 12904 and 12906 gives two item entries followed by the closing entry; the type-124
            // handler finds the cell again by the same id and shows its item's coloured name and
            // description.
            for(int i = 12904; i <= 12907; ++i) {
               Tile cell;
               if ((cell = row.findChild(i)) != null) {
                  Item2 item = (Item2)cell.getData();
                  if (item != null) {
                     ListUtil.addOption(texts, item.name, actions, i, indices, -1);
                  }
               }
            }
         }

         // Added even when no row is selected or no cell holds an item, so such a menu contains
         // only the closing entry.
         ListUtil.addOption(texts, StringTable.getString(4), actions, -1);
         String[] options = ListUtil.toStringArray(texts);
         ScreenPanel.createSimple(options, actions, Localizer.maxWidth(options) + 40, getInstance(), (short)124, lastPanel);
      }
   }

   /**
    * Shows a dialog with the selected lottery row's text above the options. It is a titled menu of
    * type 60 that reports to ActionHandler instead of this class.
    */
   public static void showLotteryMenu(ScreenPanel lastPanel) {
      Vector options = new Vector();
      Vector actions = new Vector();
      Vector indices = new Vector();
      ListView buymenu = lastPanel.getListView(16001);
      if (null == buymenu) {
         return;
      } else {
         // Stays empty when no row or no Printer data is found, so the dialog then opens with an
         // empty body.
         String text = "";
         // With no row selected, row 0 is selected first, so the text below comes from the first
         // row.
         if (buymenu.selectedItem == null) {
            buymenu.select(0);
         }

         Tile defaultContent;
         Object innerItem;
         // Only data of type Printer is read; any other data leaves the text empty.
         if ((defaultContent = buymenu.selectedItem) != null && (innerItem = defaultContent.getData()) != null && innerItem instanceof Printer) {
            Printer printer;
            // A printer marked as holding an item shows the item's name and full description on
            // two lines; otherwise the printer's own text is shown. If the flag is set but the
            // item is null, the text stays empty.
            if ((printer = (Printer)defaultContent.getData()).hasItem) {
               if (printer.item != null) {
                  text = printer.item.name + "\n" + printer.item.describeFull((Player)null, -1, false);
               }
            } else {
               text = printer.text;
            }
         }

         // The lottery entry 11345 is listed only while Printer.enabled is false; otherwise the
         // dialog offers just the closing entry.
         if (!Printer.enabled) {
            ListUtil.addOption(options, "Лотерея", actions, 11345);
         }

         ListUtil.addOption(options, StringTable.getString(4), actions, -1);
         ListUtil.toStringArray(options);
         ScreenPanel.createTitledStyled(text, ListUtil.toStringArray(options), actions, ActionHandler.getInstance(), (byte)60, lastPanel);
      }
   }

   /**
    * Offers the single action 16105 for list 16101 as menu type 125. The handler opens the mailbox
    * entry of the row selected in the parent's list 16101 through MailCenter.open, and any other
    * id goes to dispatch2.
    */
   public static void showArrivedMenu(ScreenPanel lastPanel) {
      Vector options = new Vector();
      Vector actions = new Vector();
      Vector indices = new Vector();
      // Only the list's presence is checked here; whether a row is selected is checked by the
      // handler when 16105 is picked.
      ListView buymenu = lastPanel.getListView(16101);
      if (null == buymenu) {
         return;
      } else {
         ListUtil.addOption(options, "Подошел", actions, 16105);
         ListUtil.addOption(options, StringTable.getString(4), actions, -1);
         String[] defaultContent = ListUtil.toStringArray(options);
         ScreenPanel.createSimple(defaultContent, actions, Localizer.maxWidth(defaultContent) + 40, getInstance(), (short)125, lastPanel);
      }
   }

   /**
    * Menu type 126 for a timed reward kept in the navigator's data: a claim entry once the timer
    * has run out and a view entry when an offer exists, followed by the closing entry.
    */
   public static void showRewardMenu(ScreenPanel lastPanel) {
      // A null panel opens nothing, and so do missing callback data or a missing timed reward.
      if (null == lastPanel) {
         return;
      } else {
         Object installedObject;
         if ((installedObject = lastPanel.getNavigator()) == null) {
            return;
         } else {
            Object installedObject2;
            // getCbData() must be a NavigatorBase whose data is a TimedReward, or the casts throw
            // ClassCastException.
            if ((installedObject2 = (TimedReward)((PageNavigator)installedObject).data) == null) {
               return;
            } else {
               Vector options = new Vector();
               Vector actions = new Vector();
               Vector indices = new Vector();
               // The claim entry 16205 appears once endTime is not later than the current clock.
               // With endTime 1000 ms in the past the difference is -1000, so it is listed; with
               // 5000 ms still to go it is not. The handler calls claim() on the TimedReward taken
               // from the parent navigator's data.
               if (((TimedReward)installedObject2).endTime - System.currentTimeMillis() <= 0L) {
                  ListUtil.addOption(options, "Награда", actions, 16205);
               }

               // The view entry 16201 is listed when offer is set; when it is picked the handler
               // shows the reward field of the same TimedReward, coloured by rarity and described.
               if (null != ((TimedReward)installedObject2).offer) {
                  ListUtil.addOption(options, "Посмотреть товара", actions, 16201);
               }

               ListUtil.addOption(options, StringTable.getString(4), actions, -1);
               String[] arr = ListUtil.toStringArray(options);
               ScreenPanel.createSimple(arr, actions, Localizer.maxWidth(arr) + 40, getInstance(), (short)126, lastPanel);
            }
         }
      }
   }

   /**
    * Menu type 127 with the single action 16302. The handler reads the RaidAction from the parent
    * navigator's data and sends its code and amount together with the id of the member selected in
    * the parent's list 16301.
    */
   public static void showRecipientsMenu(ScreenPanel lastPanel) {
      if (null == lastPanel) {
         return;
      } else {
         Vector options = new Vector();
         Vector actions = new Vector();
         ListUtil.addOption(options, "Определить получателей", actions, 16302);
         ListUtil.addOption(options, StringTable.getString(4), actions, -1);
         String[] defaultContent = ListUtil.toStringArray(options);
         ScreenPanel.createSimple(defaultContent, actions, Localizer.maxWidth(defaultContent) + 40, getInstance(), (short)127, lastPanel);
      }
   }

   /**
    * Menu type 128 with action 16402. The handler sends the item selected in the parent's list
    * 16401 through Gallery.send, with the owner and slot of the Gallery held in the parent
    * navigator's data.
    */
   public static void showGiftRecipientsMenu(ScreenPanel lastPanel) {
      if (null == lastPanel) {
         return;
      } else {
         Vector options = new Vector();
         Vector actions = new Vector();
         ListUtil.addOption(options, "Определить получателей", actions, 16402);
         ListUtil.addOption(options, StringTable.getString(4), actions, -1);
         String[] defaultContent = ListUtil.toStringArray(options);
         ScreenPanel.createSimple(defaultContent, actions, Localizer.maxWidth(defaultContent) + 40, getInstance(), (short)128, lastPanel);
      }
   }

   /**
    * Menu type 129 with action 16502. The handler calls PetEntry.confirm with the owner and slot
    * of the PetEntry in the parent navigator's data, but only while the parent has a child with id
    * 16501.
    */
   public static void showEvolutionMenu(ScreenPanel lastPanel) {
      if (null == lastPanel) {
         return;
      } else {
         Vector options = new Vector();
         Vector actions = new Vector();
         ListUtil.addOption(options, "Определить эволюцию", actions, 16502);
         ListUtil.addOption(options, StringTable.getString(4), actions, -1);
         String[] defaultContent = ListUtil.toStringArray(options);
         ScreenPanel.createSimple(defaultContent, actions, Localizer.maxWidth(defaultContent) + 40, getInstance(), (short)129, lastPanel);
      }
   }

   /**
    * Menu type 130 over an order kept as a Tower in the parent navigator's data: show the selected
    * item (16603), submit the order (16606) or drop the selected item from it (16604).
    */
   public static void showItemInfoMenu(ScreenPanel lastPanel) {
      if (null == lastPanel) {
         return;
      } else {
         Vector options = new Vector();
         Vector actions = new Vector();
         ListUtil.addOption(options, "Пункт информации", actions, 16603);
         // 16606 submits the whole order. 16604, listed next, removes the selected row and
         // subtracts its price from the order total; for example a total of 500 with an item
         // priced 120 leaves 380.
         ListUtil.addOption(options, "ОК, чтобы продать (все)", actions, 16606);
         ListUtil.addOption(options, "Держите эту статью (не для продажи)", actions, 16604);
         ListUtil.addOption(options, StringTable.getString(4), actions, -1);
         String[] arr = ListUtil.toStringArray(options);
         ScreenPanel.createSimple(arr, actions, Localizer.maxWidth(arr) + 40, getInstance(), (short)130, lastPanel);
      }
   }

   /**
    * Menu type 131 for the recharge tiers in list 16701. Nothing opens without a navigator on the
    * panel or without the list.
    */
   public static void showChargeMenu(ScreenPanel lastPanel) {
      if (null == lastPanel) {
         return;
      } else {
         Object installedObject;
         if ((installedObject = lastPanel.getNavigator()) == null) {
            return;
         } else {
            ListView el;
            if ((el = lastPanel.getListView(16701)) == null) {
               return;
            } else {
               Vector options = new Vector();
               Vector actions = new Vector();
               if (null != el.selectedItem) {
                  RechargeReward ach;
                  // The view-goods entry needs a tier with a reward. The recipients entry also
                  // needs mode 1. Charge is always offered.
                  if ((ach = (RechargeReward)el.selectedItem.getData()) != null && null != ach.reward) {
                     ListUtil.addOption(options, "Посмотреть товара", actions, 16703);
                     // When 16704 is picked, the handler additionally requires the tier's state,
                     // not its mode, to be 1 before calling buy on the parent navigator's
                     // RechargeReward with the reward's item id and the selected index as a byte.
                     if (1 == ach.mode) {
                        ListUtil.addOption(options, "Определить получателей", actions, 16704);
                     }
                  }
               }

               // Recharge 16708 is listed with or without a selected tier; the handler runs the
               // context-free action 11244 and marks the parent dirty.
               ListUtil.addOption(options, "Теперь зарядить", actions, 16708);
               ListUtil.addOption(options, StringTable.getString(4), actions, -1);
               String[] arr = ListUtil.toStringArray(options);
               ScreenPanel.createSimple(arr, actions, Localizer.maxWidth(arr) + 40, getInstance(), (short)131, lastPanel);
            }
         }
      }
   }

   /**
    * Menu type 132 for the sharpening list 20102. When a row is selected but holds no data, no
    * menu opens; with no row selected the menu still opens.
    */
   public static void showFameInfoMenu(ScreenPanel lastPanel) {
      if (null == lastPanel) {
         return;
      } else {
         Object installedObject;
         if ((installedObject = lastPanel.getNavigator()) == null) {
            return;
         } else {
            ListView el;
            if ((el = lastPanel.getListView(20102)) == null) {
               return;
            } else {
               if (null != el.selectedItem) {
                  if (null == el.selectedItem.getData()) {
                     return;
                  }

                  if (null == (Item2)el.selectedItem.getData()) {
                     return;
                  }
               }

               Vector options = new Vector();
               Vector actions = new Vector();
               // 20105 sharpens the item held by the parent navigator's SharpeningService with the
               // item selected in list 20102; 20108 refreshes the item picker.
               ListUtil.addOption(options, "Очаровательный", actions, 20105);
               ListUtil.addOption(options, "Пункт информации", actions, 20108);
               // This closing entry uses id 998 instead of -1; handleMenuAction recognises the
               // closing entry by its label, so the id makes no difference there.
               ListUtil.addOption(options, StringTable.getString(4), actions, 998);
               String[] arr = ListUtil.toStringArray(options);
               ScreenPanel.createSimple(arr, actions, Localizer.maxWidth(arr) + 40, getInstance(), (short)132, lastPanel);
            }
         }
      }
   }

   /**
    * Menu type 118 for the VIP list 11801 of the parent: 11802 describes the selected item and
    * 11805 marks the parent dirty and then clears the item selection through
    * GameObject.selectItem(null, null).
    */
   public static void showVipMenu(ScreenPanel lastPanel) {
      Vector options = new Vector();
      Vector actions = new Vector();
      Vector indices = new Vector();
      String text = "VIP открытие";
      ListUtil.addOption(options, StringTable.getString(185), actions, 11802, indices, -1);
      ListUtil.addOption(options, text, actions, 11805, indices, -1);
      ListUtil.addOption(options, StringTable.getString(4), actions, -1);
      ListUtil.toStringArray(options);
      ListUtil.toIntArray(actions);
      ListUtil.toIntArray(indices);
      String[] optionsa = ListUtil.toStringArray(options);
      ScreenPanel.createSimple(optionsa, actions, Localizer.maxWidth(optionsa) + 40, getInstance(), (short)118, lastPanel);
   }

   /**
    * List menu type 104. handleMenuAction passes the row id, 8407, 8408 or 8409, straight to
    * Photo.setFilter on the parent panel.
    */
   public static void showPopularityMenu(ScreenPanel lastPanel) {
      Vector options = new Vector();
      Vector actions = new Vector();
      Vector indices = new Vector();
      ListUtil.addOption(options, "Популярность", actions, 8407, indices, -1);
      ListUtil.addOption(options, "Ток", actions, 8408, indices, -1);
      ListUtil.addOption(options, "Последний", actions, 8409, indices, -1);
      String[] arr = ListUtil.toStringArray(options);
      int[] optionsa = ListUtil.toIntArray(actions);
      int[] actionsa = ListUtil.toIntArray(indices);
      ScreenPanel.createListItemFull(arr, optionsa, actionsa, 0, MainCanvas.screenHeight, (byte)104, lastPanel, getInstance(), actions);
   }

   /**
    * List menu type 110, opened only while GameState.player is set. The handler forwards the row
    * id unchanged, for example 11307 or 20905, to ActionHandler.handleContestCommand with the
    * parent panel.
    */
   public static void showLuckMenu(ScreenPanel lastPanel) {
      Vector options = new Vector();
      Vector actions = new Vector();
      Vector indices = new Vector();
      Player me;
      if ((me = GameState.player) == null) {
         return;
      } else {
         ListUtil.addOption(options, "Попробуйте свою удачу", actions, 11307, indices, -1);
         ListUtil.addOption(options, "Просмотреть наград", actions, 20905, indices, -1);
         ListUtil.addOption(options, "Вчера наград", actions, 20910, indices, -1);
         String[] arr = ListUtil.toStringArray(options);
         int[] optionsa = ListUtil.toIntArray(actions);
         int[] actionsa = ListUtil.toIntArray(indices);
         ScreenPanel.createListItemFull(arr, optionsa, actionsa, 0, MainCanvas.screenHeight, (byte)110, lastPanel, getInstance(), actions);
      }
   }

   /**
    * List menu type 122, also opened only with a player. Id 1 applies a buff and id 2 removes one,
    * both on the tabs of the parent's navigator and with the picked row.
    */
   public static void showGuardMenu(ScreenPanel lastPanel) {
      Vector options = new Vector();
      Vector actions = new Vector();
      Vector indices = new Vector();
      Player me;
      if ((me = GameState.player) == null) {
         return;
      } else {
         ListUtil.addOption(options, "Охрана Скрининг", actions, 1, indices, -1);
         ListUtil.addOption(options, "Официальная рекомендация", actions, 2, indices, -1);
         String[] arr = ListUtil.toStringArray(options);
         int[] optionsa = ListUtil.toIntArray(actions);
         int[] actionsa = ListUtil.toIntArray(indices);
         ScreenPanel.createListItemFull(arr, optionsa, actionsa, 0, MainCanvas.screenHeight, (byte)122, lastPanel, getInstance(), actions);
      }
   }

   /**
    * List menu type 109. Id 1 shows the roster; ids 2 and 3 train or dismiss the unit kept as the
    * parent navigator's loader, passing the picked row along.
    */
   public static void showFilterMenu(ScreenPanel lastPanel) {
      Vector options = new Vector();
      Vector actions = new Vector();
      Vector indices = new Vector();
      GameObject effectdura;
      if ((effectdura = GameState.player) == null) {
         return;
      } else {
         String text = "Я хочу Shoutu";
         // Only the label of entry 1 depends on durability: at 39 the second text is used, at 40
         // or more the first. The id is 1 in both cases, so the handler does not see the
         // difference.
         if (effectdura.getDurability() < 40) {
            text = "Я хочу, чтобы тренер";
         }

         ListUtil.addOption(options, text, actions, 1, indices, -1);
         ListUtil.addOption(options, "Охрана Скрининг", actions, 2, indices, -1);
         ListUtil.addOption(options, "Статус фильтр", actions, 3, indices, -1);
         String[] arr = ListUtil.toStringArray(options);
         int[] optionsa = ListUtil.toIntArray(actions);
         int[] actionsa = ListUtil.toIntArray(indices);
         ScreenPanel.createListItemFull(arr, optionsa, actionsa, 0, MainCanvas.screenHeight, (byte)109, lastPanel, getInstance(), actions);
      }
   }

   /**
    * List menu type 101. Ids 1 to 3 equip, unequip or upgrade the parent navigator's loader with
    * the picked row, and id 4 runs role command 20413 on the parent.
    */
   public static void showSearchMenu(ScreenPanel lastPanel) {
      Vector options = new Vector();
      Vector actions = new Vector();
      Vector indices = new Vector();
      ListUtil.addOption(options, "Охрана Скрининг", actions, 1, indices, -1);
      ListUtil.addOption(options, "Выбор пола", actions, 2, indices, -1);
      ListUtil.addOption(options, "Условия Скрининг", actions, 3, indices, -1);
      ListUtil.addOption(options, "Поиск по имени", actions, 4, indices, -1);
      String[] arr = ListUtil.toStringArray(options);
      int[] optionsa = ListUtil.toIntArray(actions);
      int[] actionsa = ListUtil.toIntArray(indices);
      ScreenPanel.createListItemFull(arr, optionsa, actionsa, 0, MainCanvas.screenHeight, (byte)101, lastPanel, getInstance(), actions);
   }

   /**
    * List menu type 102. 20602 and 20603 set the Achievement formatter of the parent's navigator
    * to state 1 or 2, update the page and refresh the achievement list; 20605 shows an explanation
    * dialog.
    */
   public static void showAchievementsMenu(ScreenPanel lastPanel) {
      Vector options = new Vector();
      Vector actions = new Vector();
      Vector indices = new Vector();
      ListUtil.addOption(options, "Все достижения", actions, 20602, indices, -1);
      ListUtil.addOption(options, "Достижение контраст", actions, 20603, indices, -1);
      ListUtil.addOption(options, "Объяснение", actions, 20605, indices, -1);
      String[] arr = ListUtil.toStringArray(options);
      int[] optionsa = ListUtil.toIntArray(actions);
      int[] actionsa = ListUtil.toIntArray(indices);
      ScreenPanel.createListItemFull(arr, optionsa, actionsa, 0, MainCanvas.screenHeight, (byte)102, lastPanel, getInstance(), actions);
   }


	/** The <b>showLobbyMenu</b> method shows Lobby menu screen.
	 * @param parent is the parent of the new screen panel */
	public static void showLobbyMenu(ScreenPanel parent) {
		// Menu type 116; every pick is handed to ActionHandler.dispatchSystemAction with the
		// parent panel.
		Vector options = new Vector(), actions = new Vector();
		ListUtil.addOption(options, "Комната Чата", actions,
				11205);
		ListUtil.addOption(options, StringTable.getString(34), actions,
				11206);
		ListUtil.addOption(options, StringTable.getString(0), actions,
				11208);
		ListUtil.addOption(options, StringTable.getString(77), actions,
				11203);
		ListUtil.addOption(options, StringTable.getString(6), actions,
				11209);
		ListUtil.addOption(options, StringTable.getString(86), actions,
				11204);
		// The exit entry here is 11713. The integration, copy and battlefield menus start with the
		// same six ids and differ in the entries after them.
		ListUtil.addOption(options, "Выход Арена", actions, 11713);
		ListUtil.addOption(options, StringTable.getString(4), actions, 
				-1);
		String[] labels = ListUtil.toStringArray(options);
		ScreenPanel.createSimple(labels, actions, 
				Localizer.maxWidth(labels) + 40,
				getInstance(), (short) 116, parent);
	}
	
	/** The <b>showChallengeMenu</b> method shows the Challenge menu screen.
	 * @param parent is the parent of the new screen panel */
	public static void showChallengeMenu(ScreenPanel parent) {
		// Only the navigator's presence is checked; the menu does not read anything from it.
		PageNavigator pn = parent.getNavigator();
		if (pn == null)
			return;
		// Menu type 117, handled exactly like 116 through dispatchSystemAction.
		Vector options = new Vector(), actions = new Vector();
		ListUtil.addOption(options, "График", actions, 
				11711);
		ListUtil.addOption(options, "Враг", actions, 
				11710);
		ListUtil.addOption(options, "Вызов", actions, 
				11709);
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		String[] labels = ListUtil.toStringArray(options);
		ScreenPanel.createSimple(labels, actions,
				Localizer.maxWidth(labels) + 40,
				getInstance(), (short) 117, parent);
	}
	
	/** The <b>showIntegrationMenu</b> method shows the Integration menu screen
	 * for the object of <i>parent</i>.
	 * @param parent is the parent of the new screen panel */
	public static void showIntegrationMenu(ScreenPanel parent) {
		// Menu type 103; every pick goes to ActionHandler.dispatchTroopAction with the parent.
		Vector options = new Vector(), actions = new Vector();
		ListUtil.addOption(options, "Комната Чата", actions,
				11205);
		ListUtil.addOption(options, StringTable.getString(34), actions,
				11206);
		ListUtil.addOption(options, StringTable.getString(0), actions,
				11208);
		ListUtil.addOption(options, StringTable.getString(77), actions,
				11203);
		ListUtil.addOption(options, StringTable.getString(6), actions,
				11209);
		ListUtil.addOption(options, StringTable.getString(86), actions,
				11204);
		ListUtil.addOption(options, "Интеграция", actions, 20502);
		ListUtil.addOption(options, "Выход Арена", actions, 20503);
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		String[] labels = ListUtil.toStringArray(options);
		ScreenPanel.createSimple(labels, actions,
				Localizer.maxWidth(labels) + 40,
				getInstance(), (short) 103, parent);
	}
	
	/** The <b>showItemMenu</b> method shows the Item menu screen.
	 * @param parent specifies the parent of this menu
	 * @param player specifies the player's info. Different action
	 * list would be shown if the match status of the player
	 * is not the same. */
	public static void showItemMenu(ScreenPanel parent, Player player) {
		// Menu type 113, dispatched with dispatchTroopAction like type 114.
		Vector options = new Vector(), actions = new Vector();
		if (parent == null || player == null)
			return;
		// Status 0 and Player.ACTIVE both offer 20513, with different labels, and only ACTIVE adds
		// 20506. Any other status leaves the closing entry alone.
		if (player.status == 0)
			ListUtil.addOption(options, 
					StringTable.getString(215), 
					actions, 20513);
		else if (player.status == Player.ACTIVE) {
			ListUtil.addOption(options, 
					StringTable.getString(181), 
					actions, 20513);
			ListUtil.addOption(options, StringTable.getString(10), 
					actions, 20506);
		}
		ListUtil.addOption(options, StringTable.getString(4), 
				actions, -1);
		String[] labels = ListUtil.toStringArray(options);
		ScreenPanel.createSimple(labels, actions, 
				Localizer.maxWidth(labels) + 40,
				getInstance(), (short) 113, parent);
	}
	
	/** The <b>showMatchMenu</b> method shows the Match menu screen.
	 * Different action list would be shown depending on the record
	 * count of the parent's page navigator.
	 * @param parent specifies the parent of this menu */
	public static void showMatchMenu(ScreenPanel parent) {
		// Menu type 114, dispatched with dispatchTroopAction. A parent without navigator gets no
		// menu.
		PageNavigator pn = parent.getNavigator();
		if (pn == null)
			return;
		Vector options = new Vector(), actions = new Vector();
		ListUtil.addOption(options, "Быстрый вызов", actions,
				20516);
		ListUtil.addOption(options, "Случайное совпадение", actions,
				20517);
		// With no records the switch entry gets the first label, otherwise the second; its id is
		// 20518 either way, so the handler receives the same action.
		if (pn.recordCount == 0)
			ListUtil.addOption(options, 
					"Переключение зрителей", 
					actions, 20518);
		else
			ListUtil.addOption(options, 
					"Переключение вызов", 
					actions, 20518);
		ListUtil.addOption(options, StringTable.getString(169), actions,
				20515);
		ListUtil.addOption(options, StringTable.getString(4), actions, 
				-1);
		String[] labels = ListUtil.toStringArray(options);
		ScreenPanel.createSimple(labels, actions,
				Localizer.maxWidth(labels) + 40,
				getInstance(), (short) 114, parent);
	}
	
	/** The <b>showCopyMenu</b> method shows the copy menu screen
	 * which provides some actions on the copy. 
	 * @param parent is the parent of the new screen panel */
	public static void showCopyMenu(ScreenPanel parent) {
		// Menu type 98; every pick goes to ActionHandler.dispatchMonsterArmy with the parent.
		Vector options = new Vector(), actions = new Vector();
		ListUtil.addOption(options, "Комната Чата", actions,
				11205);
		ListUtil.addOption(options, StringTable.getString(34), actions,
				11206);
		ListUtil.addOption(options, StringTable.getString(0), actions,
				11208);
		ListUtil.addOption(options, StringTable.getString(77), actions,
				11203);
		ListUtil.addOption(options, StringTable.getString(6), actions,
				11209);
		ListUtil.addOption(options, StringTable.getString(86), actions,
				11204);
		ListUtil.addOption(options, "Интеграция", actions, 20002);
		ListUtil.addOption(options, "Выход копии", actions, 20003);
		
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		String[] labels = ListUtil.toStringArray(options);
		ScreenPanel.createSimple(labels, actions,
				Localizer.maxWidth(labels) + 40,
				getInstance(), (short) 98, parent);
	}
	
	/** The <b>showBattlefieldMenu</b> method shows the Battlefield
	 * menu screen.
	 * @param parent is just parent of this menu */
	public static void showBattlefieldMenu(ScreenPanel parent) {
		// Menu type 119; every pick goes to ActionHandler.dispatchCityAttack with the parent.
		Vector options = new Vector(), actions = new Vector();
		ListUtil.addOption(options, "Комната Чата", actions,
				11205);
		ListUtil.addOption(options, StringTable.getString(34), actions,
				11206);
		ListUtil.addOption(options, StringTable.getString(0), actions,
				11208);
		ListUtil.addOption(options, StringTable.getString(77), actions,
				11203);
		ListUtil.addOption(options, StringTable.getString(6), actions,
				11209);
		ListUtil.addOption(options, StringTable.getString(86), actions,
				11204);
		ListUtil.addOption(options, "Поле боя", actions,
				12002);
		ListUtil.addOption(options, "Battlefield Ресурсы", actions,
				12014);
		ListUtil.addOption(options, "Выход копии", actions,
				12003);
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		String[] labels = ListUtil.toStringArray(options);
		ScreenPanel.createSimple(labels, actions,
				Localizer.maxWidth(labels) + 40,
				getInstance(), (short) 119, parent);
	}
	
	/**The <b>showForceMenu</b> method shows the Force menu screen 
	 * which provides some actions on the force. 
	 * @param parent is just parent of this menu
	 * @param unit is the unit from which the force is retrieved. */
	public static void showForceMenu(ScreenPanel parent, Bag unit) {
		// Menu type 97; the handler passes each picked id to ActionHandler.handleCityCommand with
		// the parent.
		if (parent == null || unit == null)
			return;
		PageNavigator pn = parent.getNavigator();
		if (pn == null)
			return;
		Vector options = new Vector(), actions = new Vector();
		// Paging entries 902 and 903 are listed only when the parent's navigator has a previous or
		// next page, so a single page shows neither.
		if (pn.hasPrevious())
			ListUtil.addOption(options, StringTable.getString(178), 
					actions, 902);
		ListUtil.addOption(options, "Смотреть силы", actions, 
				14223);
		ListUtil.addOption(options, "Применить объединить усилия", actions,
				14224);
		if (pn.hasNext())
			ListUtil.addOption(options, StringTable.getString(179),
					actions, 903);
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		// Width -1 is passed instead of a measured width, as in the other war and army menus of
		// this group.
		ScreenPanel.createSimple(ListUtil.toStringArray(options), actions, 
				-1, MenuScreens.getInstance(), (short) 97, parent);
	}
	
	/**The <b>showWarMenu</b> method shows War Menu.
	 * @param parent is just parent of this menu */
	public static void showWarMenu(ScreenPanel parent) {
		// Menu type 94; types 94, 95 and 96 all go to ActionHandler.handleArmyOrder with the
		// parent.
		Vector options = new Vector(), actions = new Vector();
		ListUtil.addOption(options, "Война Применение", actions,
				13628);
		ListUtil.addOption(options, "Национальный война", actions,
				13629);
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		ScreenPanel.createSimple(ListUtil.toStringArray(options), actions, 
				-1, MenuScreens.getInstance(), (short) 94, parent);
	}
	
	/** The <b>showWarListMenu</b> method shows the War List Menu.
	 * @param parent is just parent of this menu
	 * @param unit specifies the unit from which the war list is fetched
	 * @param player specifies the selected player; extra actions are
	 * listed when it is given */
	public static void showWarListMenu(ScreenPanel parent, Bag unit, GameObject player) {
		// Menu type 95; no menu opens without both the parent and the unit, or without a navigator
		// on the parent.
		if (parent == null || unit == null)
			return;
		PageNavigator pn = parent.getNavigator();
		if (pn == null)
			return;
		Vector options = new Vector(), actions = new Vector();
		if (pn.hasPrevious())
			ListUtil.addOption(options, StringTable.getString(178), 
					actions, 902);
		ListUtil.addOption(options, "Список Национально-освободительная война Пользователь", 
				actions, 13810);
		ListUtil.addOption(options, "Список приложений Солдаты", 
				actions, 13811);
		ListUtil.addOption(options, "Список приложений Подкрепление", 
				actions, 13812);
		// Status 1 offers a filter entry; any other status offers accept-all 13805 and reject-all
		// 13806 instead.
		if (unit.status == 1) 
			ListUtil.addOption(options, "Фильтр", actions,
					13803);
		else {
			ListUtil.addOption(options, "Все согласны", actions,
					13805);
			ListUtil.addOption(options, "Все отказался", actions,
					13806);
		}
		// With a player two entries are always added; status 1 then adds six more player actions,
		// and any other status adds accept 30035 and reject 30036. For example, status 1 with a
		// player gives three list entries, the filter, eight player entries and the closing entry,
		// plus 902 and 903 when the navigator has those pages.
		if (player != null) {
			ListUtil.addOption(options, StringTable.getString(35), actions,
					11000);
			ListUtil.addOption(options, StringTable.getString(180), actions,
					11010);
			if (unit.status == 1) {
				ListUtil.addOption(options, StringTable.getString(200), actions,
						30104);
				ListUtil.addOption(options, StringTable.getString(42), actions,
						11246);
				ListUtil.addOption(options, StringTable.getString(183), actions,
						11001);
				ListUtil.addOption(options, StringTable.getString(131), actions,
						11002);
				ListUtil.addOption(options, StringTable.getString(135), actions,
						11005);
				ListUtil.addOption(options, StringTable.getString(190), actions,
						11038);
			} else {
				ListUtil.addOption(options, "Соглашаться", actions,
						30035);
				ListUtil.addOption(options, StringTable.getString(66), actions,
						30036);
			}
		}
		if (pn.hasNext())
			ListUtil.addOption(options, StringTable.getString(179),
					actions, 903);
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		ScreenPanel.createSimple(ListUtil.toStringArray(options), actions, 
				-1, MenuScreens.getInstance(), (short) 95, parent);
	}
	
	/** The <b>showAssignMenu</b> method shows the Assign Menu.
	 * @param parent specifies parent of the screen
	 * @param player specifies the quest currently selected */
	public static void showAssignMenu(ScreenPanel parent, Troop player) {
		// Menu type 96. The submit entry 13905 depends on canSubmit(); 13904 and the closing entry
		// are always listed.
		if (parent == null || player == null)
			return;
		Vector options = new Vector(), actions = new Vector();
		if (player.canSubmit())
			ListUtil.addOption(options, StringTable.getString(140), actions,
				13905);
		ListUtil.addOption(options, StringTable.getString(10), actions,
				13904);
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		ScreenPanel.createSimple(ListUtil.toStringArray(options), actions, 
				-1, MenuScreens.getInstance(), (short) 96, parent);
	}
	
	/** The <b>showArmyMenu</b> method shows the Army Menu.
	 * It displays the menu of the "Building" option.
	 * @param parent specifies the parent of the menu */
	public static void showArmyMenu(ScreenPanel parent) {
		// Menu type 91; the handler passes each pick to ActionHandler.handleNationCommand.
		PageNavigator pn = parent.getNavigator();
		if (pn == null)
			return;
		Summary sim = pn.getSummary();
		if (sim == null)
			return;
		if (sim == null)
			return;
		// List 13001 may be missing; it is passed to Summary.getLevelOf as it is, and the index
		// returned picks the name used in the first label.
		ListView lv = parent.getListView(13001);
		int index = Summary.getLevelOf(lv);
		Vector options = new Vector(), actions = new Vector();
		ListUtil.addOption(options, Localizer.format("%U建筑", sim.getName(index)), actions, 
				30050);
		ListUtil.addOption(options, "Моя армия", actions,
				30055);
		ListUtil.addOption(options, StringTable.getString(151), actions, 
				11206);
		ListUtil.addOption(options, "Комната Чата", actions, 
				11205);
		ListUtil.addOption(options, StringTable.getString(0), actions,
				11208);
		ListUtil.addOption(options, StringTable.getString(6), actions,
				11209);
		ListUtil.addOption(options, StringTable.getString(77), actions,
				11203);
		ListUtil.addOption(options, "Выйдите на поле боя", actions, 
				30057);
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		ScreenPanel.createSimple(ListUtil.toStringArray(options), actions,
				-1, getInstance(), (short) 91, parent);
	}
	
	/** The <b>showMilitaryServiceMenu</b> method shows the Military
	 * Service Menu. Nothing is shown when no option applies.
	 * @param parent specifies the parent of the menu
	 * @param item contains the military option actions */
	public static void showMilitaryServiceMenu(ScreenPanel parent, ItemGroup item) {
		// Menu type 92; every pick goes to ActionHandler.handleArmyCommand with the parent.
		if (parent == null)
			return;
		short parentType = parent.getType();
		PageNavigator pn = parent.getNavigator();
		if (pn == null)
			return;
		ListView lv = parent.getListView(13110);
		// parentID is the id of the row selected in list 13110, or -1 without the list or a
		// selection. It picks the extra entry below and is also passed to ItemGroup.addActions.
		int parentID = (lv != null && lv.selectedItem != null)? lv.selectedItem.getId():-1;
		Vector options = new Vector(), actions = new Vector();
		// Row 13111 adds one entry according to the parent's type: type 0 offers 30050, type 1
		// offers 30058, other types add nothing.
		if (parentID == 13111) {
			if (parentType == 0) 
				ListUtil.addOption(options, "Поступать на военную службу", 
					actions, 30050);
			else if (parentType == 1)
				ListUtil.addOption(options, "Скрининг армия", 
					actions, 30058);
		}
		if (pn.hasPrevious())
			ListUtil.addOption(options, StringTable.getString(178), 
					actions, 902);
		ItemGroup.addActions(item, options, actions, parentID, true);
		if (pn.hasNext())
			ListUtil.addOption(options, StringTable.getString(179), 
					actions, 903);
		// The size is checked before the closing entry is added, so the closing entry alone never
		// opens a menu; for example a single page, another row and no item actions gives no menu.
		if (options.size() <= 0)
			return;
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		ScreenPanel.createSimple(ListUtil.toStringArray(options), actions, 
				-1, getInstance(), (short) 92, parent);
	}
	
	/** The <b>showPromptMenu</b> method shows the Prompt Menu. 
	 * @param parent is just parent of this menu
	 * @param item is the item information. */
	public static void showPromptMenu(ScreenPanel parent, UnitInfo item) {
		// Menu type 93. Its handler acts only when the parent is in slot 135: 30066 requests a
		// strategy for the unit selected in list 13501 and 30067 shows that unit's description.
		// The item argument is used only for the null check.
		if (item == null)
			return;
		Vector options = new Vector(), actions = new Vector();
		ListUtil.addOption(options, StringTable.getString(10), actions, 
				30067);
		ListUtil.addOption(options, StringTable.getString(8), actions,
				30066);
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		ScreenPanel.createSimple(ListUtil.toStringArray(options), actions, 
				-1, getInstance(), (short) 93, parent);
	}
	
	/**The <b>showAlbumMenu</b> method shows the Album menu screen.
	 * @param parent is just parent of this menu
	 * @param gameObject specifies the gameobject the album actions refer to. */
	public static void showAlbumMenu(ScreenPanel parent, GameObject gameObject) {
		// Menu type 90. Without an object only the search entry 8406 and the closing entry are
		// listed; with one, 8405 and 8402 come first.
		Vector options = new Vector(), actions = new Vector();
		if (gameObject != null) {
			ListUtil.addOption(options, "Введите альбому", actions, 
					8405);
			ListUtil.addOption(options, "Меню Игроки", actions, 8402);
		}
		ListUtil.addOption(options, "Поиск альбомы", actions,
				8406);
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		String[] labels = ListUtil.toStringArray(options);
		ScreenPanel panel = ScreenPanel.createSimple(labels, 
				actions, Localizer.maxWidth(labels) + 40,
				getInstance(), (short) 90, parent);
		// The navigator is attached once the panel exists and keeps the object as source, which
		// the handler passes to the 8402 and 8405 actions; it may be null.
		PageNavigator.create(panel).setSource(gameObject);
	}
	
	/**The <b>showMemberMenu</b> method shows the Member menu screen
	 * which provides some actions on the Team member. 
	 * @param parent is just parent of this menu
	 * @param team is the team from which the member is retrieved.
	 * @param unit is the unit */
	public static void showMemberMenu(ScreenPanel parent, Bag team, GameObject unit) {
		// Menu type 86. Its handler reads the Bag from the parent navigator's filter and the unit
		// from the parent's list 9805, not from these arguments.
		Vector options = new Vector(), actions = new Vector();
		if (unit != null) {
			String text = "Связать элемент";
			// The label changes when the team already contains the unit, but the id stays 9807.
			// The handler toggles the unit in the bag's lockedItems: it removes it when the bag
			// contains it and adds it under its id otherwise, then refreshes the navigator.
			if (team.contains((GameObject) unit))
				text = "Отменить члена";
			ListUtil.addOption(options, text, actions, 9807);
		}
		ListUtil.addOption(options, "Заполните назначен", actions,
				9802);
		ListUtil.addOption(options, "Фильтровать Пользователи", actions,
				9803);
		ListUtil.addOption(options, "Скрининг ранга", actions, 
				9804);
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		String[] labels = ListUtil.toStringArray(options);
		// Created without a parent and attached afterwards with setParent, like the other menus of
		// this group.
		ScreenPanel panel = ScreenPanel.createSimple(labels, 
				actions, Localizer.maxWidth(labels) + 40,
				getInstance(), (short) 86, null);
		panel.setParent(parent);
	}
	
	/**The <b>showTaskSelectMenu</b> method shows the task selection menu
	 * @param parent is just parent of this menu
	 */
	public static void showTaskSelectMenu(ScreenPanel parent){
		// Menu type 85; every pick goes to ActionHandler.handleTaskCommand with the parent.
		Vector options = new Vector(), actions = new Vector();
		ListUtil.addOption(options, StringTable.getString(79), actions, 9714);
		// A parent of type 1 gets 9716; any other parent type gets 9715 and 9709.
		if(parent.getType() == 1){
			ListUtil.addOption(options, "Назначать", actions, 9716);
		}else{
			ListUtil.addOption(options, "Выбирать", actions, 9715);
			ListUtil.addOption(options, "Опубликовано выбранной задачи", actions, 9709);
		}
		ListUtil.addOption(options, StringTable.getString(4), actions, -1);
		String[] labels = ListUtil.toStringArray(options);
		ScreenPanel panel = ScreenPanel.createSimple(labels, actions, 
				Localizer.maxWidth(labels) + 40,
				getInstance(), (short) 85, null);
		panel.setParent(parent);
	}

    /**
     * Menu type 80; picks go to ActionHandler.applyCityAction with the parent and no context. A
     * null bag opens nothing.
     */
    public static void showImmigrationMenu(ScreenPanel parent, Bag bag) {
        if (bag == null) return;
        Vector labels = new Vector();
        Vector ids = new Vector();
        ListUtil.addOption(labels, "\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0441\u0442\u0440\u0430\u043d\u0443", ids, 7430);
        // The bag's owner gets 7447, everyone else 7431. GameState.player must be set at this
        // point, since its id is compared directly.
        boolean isOwner = bag.ownerId == GameState.player.getId();
        if (isOwner) {
            ListUtil.addOption(labels, "\u0414\u043e\u043d\u043e\u0440\u0441\u043a\u0438\u0435 \u043f\u043e\u0441\u0442\u0430\u0432\u043a\u0438", ids, 7447);
        } else {
            ListUtil.addOption(labels, "\u0418\u043c\u043c\u0438\u0433\u0440\u0430\u0446\u0438\u044f \u041f\u0440\u0438\u043c\u0435\u043d\u0435\u043d\u0438\u0435", ids, 7431);
        }
        ListUtil.addOption(labels, StringTable.getString(4), ids, -1);
        String[] items = ListUtil.toStringArray(labels);
        // The widest label plus 40, passed in the width position of createSimple.
        int height = Localizer.maxWidth(items) + 40;
        ScreenPanel panel = ScreenPanel.createSimple(items, ids, height, MenuScreens.getInstance(), (short)80, null);
        panel.setParent(parent);
    }

    /**
     * Menu type 81 for a building; picks go to applyCityAction without context.
     */
    public static void showBuildingMenu(ScreenPanel parent, int buildingId, int buildingIndex) {
        Vector labels = new Vector();
        Vector ids = new Vector();
        String demolishLabel = StringTable.getString(142);
        // The label of entry 7508 changes when buildingIndex is positive; the id stays 7508.
        if (buildingIndex > 0) {
            demolishLabel = StringTable.getString(140);
        }
        ListUtil.addOption(labels, demolishLabel, ids, 7508);
        // Entry 7507 appears only when Bag.isCheck allows it for this building and index.
        if (Bag.isCheck(buildingId, buildingIndex)) {
            ListUtil.addOption(labels, "\u0421\u043d\u043e\u0441", ids, 7507);
        }
        ListUtil.addOption(labels, StringTable.getString(10), ids, 7509);
        ListUtil.addOption(labels, StringTable.getString(4), ids, -1);
        String[] items = ListUtil.toStringArray(labels);
        int height = Localizer.maxWidth(items) + 40;
        ScreenPanel panel = ScreenPanel.createSimple(items, ids, height, MenuScreens.getInstance(), (short)81, null);
        panel.setParent(parent);
    }

    /**
     * Menu type 82. Its handler passes this menu navigator's loader, the unit set at the end, as
     * context to applyCityAction.
     */
    public static void showMemberFilterMenu(ScreenPanel parent, Bag bag, GameObject unit) {
        Vector labels = new Vector();
        Vector ids = new Vector();
        // Bag kind 3 hides rank screening 7715 and, for the owner, replaces the rank actions with
        // accept 30035 and reject 30036.
        boolean hasRole = bag.kind == 3;
        ListUtil.addOption(labels, StringTable.getString(178), ids, 902);
        ListUtil.addOption(labels, "\u0424\u0438\u043b\u044c\u0442\u0440\u043e\u0432\u0430\u0442\u044c \u041f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u0438", ids, 7714);
        if (!hasRole) {
            ListUtil.addOption(labels, "\u0421\u043a\u0440\u0438\u043d\u0438\u043d\u0433 \u0440\u0430\u043d\u0433\u0430", ids, 7715);
        }
        if (unit != null) {
            ListUtil.addOption(labels, StringTable.getString(35), ids, 11000);
            ListUtil.addOption(labels, StringTable.getString(180), ids, 11010);
            boolean isOwner = GameState.player.getId() == bag.ownerId;
            if (isOwner && hasRole) {
                ListUtil.addOption(labels, "\u0421\u043e\u0433\u043b\u0430\u0441\u0438\u0442\u0435\u0441\u044c, \u0447\u0442\u043e\u0431\u044b \u043f\u0440\u0438\u043c\u0435\u043d\u0438\u0442\u044c", ids, 30035);
                ListUtil.addOption(labels, "\u041e\u0442\u043a\u0430\u0437 \u043e\u0442 \u043f\u0440\u0438\u043c\u0435\u043d\u0435\u043d\u0438\u044f", ids, 30036);
            } else if (isOwner) {
                // Rank actions need a rank of at least 1 and below the unit's max level. Rank 1
                // gets 11018, 11161 and 11162; ranks 2 and 3 get 11018 and 11161; rank 4 gets
                // 11018 only; rank 5 and above get none.
                byte rank = GameState.player.getRank();
                if (rank > 0 && rank < unit.getMaxLevel()) {
                    if (rank >= 1 && rank <= 4) {
                        ListUtil.addOption(labels, StringTable.getString(197), ids, 11018);
                    }
                    if (rank >= 1 && rank < 4) {
                        ListUtil.addOption(labels, StringTable.getString(198), ids, 11161);
                    }
                    if (rank == 1) {
                        ListUtil.addOption(labels, StringTable.getString(199), ids, 11162);
                    }
                }
            }
        }
        ListUtil.addOption(labels, StringTable.getString(179), ids, 903);
        ListUtil.addOption(labels, StringTable.getString(4), ids, -1);
        String[] items = ListUtil.toStringArray(labels);
        int height = Localizer.maxWidth(items) + 40;
        ScreenPanel panel = ScreenPanel.createSimple(items, ids, height, MenuScreens.getInstance(), (short)82, null);
        panel.setParent(parent);
        // The loader is null when no unit was passed; the type-82 handler then passes null as
        // context.
        PageNavigator.create(panel).setLoader(unit);
    }

    /**
     * Menu type 83. The handler passes the menu navigator's data as context, or null when the menu
     * has no navigator.
     */
    public static void showTaskDayMenu(ScreenPanel parent, int[] taskDays) {
        Vector labels = new Vector();
        Vector ids = new Vector();
        // The publish entry 10508 depends only on taskDays being non-null; the array's contents
        // are not read.
        if (taskDays != null) {
            ListUtil.addOption(labels, "\u0418\u0437\u0434\u0430\u0442\u0435\u043b\u044c\u0441\u043a\u0430\u044f \u0437\u0430\u0434\u0430\u0447\u0438", ids, 10508);
        }
        ListUtil.addOption(labels, "\u0417\u0430\u0434\u0430\u043d\u0438\u044f", ids, 10503);
        ListUtil.addOption(labels, "\u0417\u0430\u0432\u0442\u0440\u0430 \u0437\u0430\u0434\u0430\u0447\u0430", ids, 10502);
        ListUtil.addOption(labels, "\u0421\u0435\u0433\u043e\u0434\u043d\u044f \u0437\u0430\u0434\u0430\u0447\u0430", ids, 10501);
        ListUtil.addOption(labels, StringTable.getString(4), ids, -1);
        String[] items = ListUtil.toStringArray(labels);
        int height = Localizer.maxWidth(items) + 40;
        ScreenPanel panel = ScreenPanel.createSimple(items, ids, height, MenuScreens.getInstance(), (short)83, null);
        panel.setParent(parent);
    }

    /**
     * Menu type 84; picks go to applyCityAction without context. The two labels depend on the
     * bag's closed and noticeClosed flags while their ids 7903 and 8012 stay fixed.
     */
    public static void showGovernmentMenu(ScreenPanel parent, Bag bag) {
        Vector labels = new Vector();
        Vector ids = new Vector();
        String recruitLabel = "\u041e\u0442\u043a\u0440\u044b\u0442\u044c \u043d\u0430\u0431\u043e\u0440";
        if (bag.closed) {
            recruitLabel = "\u0417\u0430\u043a\u0440\u044b\u0442\u044c \u0437\u0430\u0432\u0435\u0440\u0431\u043e\u0432\u0430\u0442\u044c";
        }
        String noticeLabel = "\u041e\u0442\u043a\u0440\u043e\u0439\u0442\u0435 \u0443\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u044e \u0433\u043e\u0441\u0443\u0434\u0430\u0440\u0441\u0442\u0432\u0435\u043d\u043d\u044b\u043c \u043e\u043d-\u043b\u0430\u0439\u043d \u0443\u0432\u0435\u0434\u043e\u043c\u043b\u0435\u043d\u0438\u044f";
        if (bag.noticeClosed) {
            noticeLabel = "\u0417\u0430\u043a\u0440\u044b\u0442\u044c \u0413\u043e\u0441\u0443\u0434\u0430\u0440\u0441\u0442\u0432\u0435\u043d\u043d\u043e\u0435 \u0443\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435 \u043e\u043d-\u043b\u0430\u0439\u043d \u0443\u0432\u0435\u0434\u043e\u043c\u043b\u0435\u043d\u0438\u0435";
        }
        ListUtil.addOption(labels, recruitLabel, ids, 7903);
        ListUtil.addOption(labels, noticeLabel, ids, 8012);
        ListUtil.addOption(labels, "\u041a\u043e\u0440\u0440\u0435\u043a\u0442\u0438\u0440\u043e\u0432\u043a\u0430 \u043d\u0430\u043b\u043e\u0433\u0430", ids, 7905);
        ListUtil.addOption(labels, "\u041d\u0430\u043b\u043e\u0433\u043e\u0432\u043e\u0439 \u043a\u043e\u0440\u0440\u0435\u043a\u0442\u0438\u0440\u043e\u0432\u043a\u0438 \u0412\u0441\u0442\u0443\u043f\u043b\u0435\u043d\u0438\u0435", ids, 7906);
        ListUtil.addOption(labels, "\u041a\u043e\u0440\u043e\u043b\u044c \u0443\u0441\u0442\u0443\u043f\u0438\u043b", ids, 7904);
        ListUtil.addOption(labels, "\u0418\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0439\u0442\u0435 \u043f\u0438\u0441\u044c\u043c\u043e \u043e\u0431\u0443\u0447\u0435\u043d\u0438\u044f", ids, 7910);
        ListUtil.addOption(labels, StringTable.getString(4), ids, -1);
        String[] items = ListUtil.toStringArray(labels);
        int height = Localizer.maxWidth(items) + 40;
        ScreenPanel panel = ScreenPanel.createSimple(items, ids, height, MenuScreens.getInstance(), (short)84, null);
        panel.setParent(parent);
    }

    /**
     * Menu type 69, built only when bag is null or has no parent; otherwise nothing opens. The
     * handler for 68 to 70 calls ActionHandler.dispatchAction with the navigator's filter when a
     * navigator exists; this method attaches none.
     */
    public static void showNationMenu(ScreenPanel parent, Bag bag) {
        if (bag == null || bag.parent == null) {
            Vector labels = new Vector();
            Vector ids = new Vector();
            // Bag state 2 adds entry 7432 at the top.
            if (bag != null && bag.getState() == 2) {
                ListUtil.addOption(labels, StringTable.getString(212), ids, 7432);
            }
            ListUtil.addOption(labels, "\u041c\u043e\u044f \u0441\u0442\u0440\u0430\u043d\u0430", ids, 11214);
            ListUtil.addOption(labels, "\u041d\u0430\u0446\u0438\u043e\u043d\u0430\u043b\u044c\u043d\u043e-\u043e\u0441\u0432\u043e\u0431\u043e\u0434\u0438\u0442\u0435\u043b\u044c\u043d\u0430\u044f \u0432\u043e\u0439\u043d\u0430", ids, 11215);
            ListUtil.addOption(labels, "\u4fee\u6539\u516c\u544a", ids, 7429);
            ListUtil.addOption(labels, "\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0441\u0442\u0440\u0430\u043d\u0443", ids, 11016);
            ListUtil.addOption(labels, "\u0412\u044b\u0445\u043e\u0434 \u0433\u043e\u0441\u0443\u0434\u0430\u0440\u0441\u0442\u0432\u0435\u043d\u043d\u044b\u0439", ids, 11018);
            ListUtil.addOption(labels, StringTable.getString(4), ids, -1);
            String[] items = ListUtil.toStringArray(labels);
            int height = Localizer.maxWidth(items) + 40;
            ScreenPanel panel = ScreenPanel.createSimple(items, ids, height, MenuScreens.getInstance(), (short)69, null);
            panel.setParent(parent);
        }
    }

    /**
     * Menu type 70. The navigator filter set at the end carries the bag to
     * ActionHandler.dispatchAction.
     */
    public static void showDiplomacyFilterMenu(ScreenPanel parent, Bag bag) {
        Vector labels = new Vector();
        Vector ids = new Vector();
        ListUtil.addOption(labels, StringTable.getString(178), ids, 902);
        ListUtil.addOption(labels, "\u0424\u0438\u043b\u044c\u0442\u0440", ids, 8002);
        if (bag != null) {
            ListUtil.addOption(labels, StringTable.getString(10), ids, 8006);
            // Parents of type 1 or 3 get 8010; other parents, and a null parent, get 8007.
            if (parent != null && (parent.getType() == 1 || parent.getType() == 3)) {
                ListUtil.addOption(labels, "\u041e\u0431\u044a\u044f\u0432\u043b\u0435\u043d\u0438\u0435 \u0432\u043e\u0439\u043d\u044b", ids, 8010);
            } else {
                ListUtil.addOption(labels, StringTable.getString(157), ids, 8007);
            }
        }
        ListUtil.addOption(labels, StringTable.getString(179), ids, 903);
        ListUtil.addOption(labels, StringTable.getString(4), ids, -1);
        String[] items = ListUtil.toStringArray(labels);
        int height = Localizer.maxWidth(items) + 40;
        ScreenPanel panel = ScreenPanel.createSimple(items, ids, height, MenuScreens.getInstance(), (short)70, null);
        panel.setParent(parent);
        PageNavigator.create(panel).setFilter(bag);
    }

    /**
     * Menu type 67 for the role list. Its handler turns 7 into GameState.requestState(5), 4 into a
     * lock or unlock request for the loader unit, and 902 or 903 into a page turn on MainCanvas,
     * refreshing the slot items only when the page moved.
     */
    public static void showUnitMenu(ScreenPanel parent, GameObject unit) {
        Vector labels = new Vector();
        Vector ids = new Vector();
        if (MainCanvas.hasPrevPage()) {
            ListUtil.addOption(labels, StringTable.getString(178), ids, 902);
        }
        if (MainCanvas.hasNextPage()) {
            ListUtil.addOption(labels, StringTable.getString(179), ids, 903);
        }
        // Entry 7 is listed in every case; the role entry 4 only when a unit is passed.
        ListUtil.addOption(labels, "\u0412\u0435\u0440\u043d\u0443\u0442\u044c\u0441\u044f \u043d\u0430 \u043e\u0441\u043d\u043e\u0432\u043d\u043e\u0439 \u0438\u043d\u0442\u0435\u0440\u0444\u0435\u0439\u0441", ids, 7);
        if (unit != null) {
            String removeRolesLabel = "\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u0440\u043e\u043b\u0438";
            // State bit 4 (marked for deletion) changes only the label; the action id stays 4.
            if (unit.hasStateBit(4)) {
                removeRolesLabel = "\u0420\u043e\u043b\u044c \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u044f";
            }
            ListUtil.addOption(labels, removeRolesLabel, ids, 4);
        }
        ListUtil.addOption(labels, StringTable.getString(4), ids, -1);
        String[] items = ListUtil.toStringArray(labels);
        int height = Localizer.maxWidth(items) + 40;
        ScreenPanel panel = ScreenPanel.createSimple(items, ids, height, MenuScreens.getInstance(), (short)67, null);
        panel.setParent(parent);
        PageNavigator.create(panel).setLoader(unit);
    }

    /**
     * Builds the top-level list of type 1 without a handler argument. In handleMenuAction's type-1
     * branch ids 1 to 8 open submenus; every other id, such as 11281, closes all menus and goes to
     * ActionHandler.dispatchNoContext.
     */
    public static void showMainMenu() {
        Vector labels = new Vector();
        Vector ids = new Vector();
        Vector positions = new Vector();
        Player player = GameState.player;
        // These conditional entries carry -1 as position and appear only while their condition
        // holds, before the fixed entries.
        if (GameState.hasActivity()) {
            ListUtil.addOption(labels, "\u041f\u043e\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u0435 \u0434\u0435\u044f\u0442\u0435\u043b\u044c\u043d\u043e\u0441\u0442\u044c", ids, 11353, positions, -1);
        }
        if (GameState.hasOnlineReward()) {
            ListUtil.addOption(labels, "\u041e\u043d\u043b\u0430\u0439\u043d \u043d\u0430\u0433\u0440\u0430\u0434", ids, 11348, positions, -1);
        }
        if (GameState.hasNews()) {
            ListUtil.addOption(labels, "\u041d\u043e\u0432\u043e\u0441\u0442\u0438", ids, 11249, positions, -1);
        }
        if (player != null && player.hasGuild()) {
            ListUtil.addOption(labels, StringTable.getString(117), ids, 8, positions, -1);
        }
        // Positions 0 to 6 go to the fixed entries. Positions 5 and 6 are skipped when the player
        // is missing or stat 106 is below 10, so a player at 9 sees neither.
        ListUtil.addOption(labels, StringTable.getString(6), ids, 1, positions, 0);
        ListUtil.addOption(labels, "\u0420\u044e\u043a\u0437\u0430\u043a", ids, 2, positions, 1);
        ListUtil.addOption(labels, StringTable.getString(87), ids, 3, positions, 2);
        ListUtil.addOption(labels, StringTable.getString(39), ids, 11207, positions, 3);
        ListUtil.addOption(labels, StringTable.getString(77), ids, 4, positions, 4);
        if (player != null && player.getStat(106) >= 10) {
            ListUtil.addOption(labels, "\u0422\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u044f", ids, 5, positions, 5);
        }
        if (player != null && player.getStat(106) >= 10) {
            ListUtil.addOption(labels, "\u041e\u0431\u044a\u044f\u0432\u043b\u0435\u043d\u0438\u0435", ids, 6, positions, 6);
        }
        ListUtil.addOption(labels, "\u041a\u0430\u0440\u0442\u0430", ids, 11281, positions, -1);
        if (Festival.isActive()) {
            ListUtil.addOption(labels, "\u041f\u043e\u043c\u043e\u0449\u043d\u0438\u043a", ids, 11318, positions, -1);
        }
        ListUtil.addOption(labels, "\u0421\u0438\u0441\u0442\u0435\u043c\u0430", ids, 7, positions, -1);
        // The status entry 11284 needs either a pending status or a non-null transform.
        if (player != null && (player.hasPendingStatus() || null != player.transform)) {
            ListUtil.addOption(labels, "\u0421\u0442\u0430\u0442\u0443\u0441", ids, 11284, positions, -1);
        }
        String[] items = ListUtil.toStringArray(labels);
        int[] itemIds = ListUtil.toIntArray(ids);
        int[] selectedIds = ListUtil.toIntArray(positions);
        // Starts at x 0 and y MainCanvas.screenHeight, the same place as the list menus above.
        ScreenPanel.createListItem(items, itemIds, selectedIds, 0, MainCanvas.screenHeight, (byte)1);
    }

    /**
     * Menu type 59 for an achievement page; every pick goes to Achievement.handleAction with the
     * achievement kept as the navigator's formatter. It has no closing entry, so every pick,
     * including 902 and 903, reaches that handler.
     */
    public static void showAchievementMenu(int mode, Achievement achievement, ScreenPanel parent) {
        Vector labels = new Vector();
        Vector ids = new Vector();
        ListUtil.addOption(labels, StringTable.getString(178), ids, 902);
        if (achievement != null) {
            ListUtil.addOption(labels, StringTable.getString(79), ids, 9203);
        }
        // Mode 1 adds 9202, and 9206 as well when an achievement is given.
        if (mode == 1) {
            if (achievement != null) {
                ListUtil.addOption(labels, StringTable.getString(67), ids, 9206);
            }
            ListUtil.addOption(labels, "\u0412\u0441\u0435 \u043d\u0430\u0433\u0440\u0430\u0436\u0434\u0435\u043d\u043d\u044b\u0445", ids, 9202);
        }
        ListUtil.addOption(labels, StringTable.getString(179), ids, 903);
        String[] items = ListUtil.toStringArray(labels);
        int height = Localizer.maxWidth(items) + 40;
        ScreenPanel panel = ScreenPanel.createSimple(items, ids, height, MenuScreens.getInstance(), (short)59, null);
        panel.setParent(parent);
        PageNavigator.create(panel).setFormatter(achievement);
    }

    /**
     * Menu type 100 for putting a role on sale or taking it off. The handler casts this
     * navigator's loader to Player and passes it with the picked id to ActionHandler.handleAction.
     */
    public static void showRoleSaleMenu(GameObject unit, ScreenPanel parent) {
        if (unit == null) return;
        Vector labels = new Vector();
        Vector ids = new Vector();
        // The closing entry comes first in this menu.
        ListUtil.addOption(labels, StringTable.getString(4), ids, -1);
        String salesStatus = "\u0420\u043e\u043b\u044c \u0448\u0435\u043b\u044c\u0444\u0435";
        // A unit with flag 16 gets 11191; without it the label changes and the id is 11190.
        if (unit.hasFlag(16)) {
            ListUtil.addOption(labels, salesStatus, ids, 11191);
        } else {
            salesStatus = "\u0420\u043e\u043b\u044c \u0432\u0438\u0441\u0438\u0442 \u043d\u0430 \u043f\u0440\u043e\u0434\u0430\u0436\u0443";
            ListUtil.addOption(labels, salesStatus, ids, 11190);
        }
        String[] items = ListUtil.toStringArray(labels);
        int height = Localizer.maxWidth(items) + 40;
        ScreenPanel panel = ScreenPanel.createSimple(items, ids, height, MenuScreens.getInstance(), (short)100, parent);
        PageNavigator.create(panel).setLoader(unit);
    }

    /**
     * Menu type 58 with no parent and no closing entry; picks go to Team.handleMenuCommand with
     * the team kept as the navigator's viewer.
     */
    public static void showTargetMenu(Team team) {
        if (team == null) return;
        Vector labels = new Vector();
        Vector ids = new Vector();
        ListUtil.addOption(labels, "\u0426\u0435\u043b\u0435\u0432\u0430\u044f \u0433\u0440\u0443\u043f\u043f\u0430", ids, 8902);
        ListUtil.addOption(labels, "\u0412 \u043d\u0430\u043f\u0430\u0434\u0435\u043d\u0438\u0438", ids, 8904);
        String[] items = ListUtil.toStringArray(labels);
        int height = Localizer.maxWidth(items) + 40;
        ScreenPanel panel = ScreenPanel.createSimple(items, ids, height, MenuScreens.getInstance(), (short)58, null);
        PageNavigator.create(panel).setViewer(team);
    }

    /**
     * Vector-item menu type 57 for a team; picks go to Team.handleCommand with the navigator's
     * viewer and -1. Position values are given out of list order, 5 before 4, and the chat input
     * entry gets -1.
     */
    public static void showCharacterMenu(Team team) {
        Vector labels = new Vector();
        Vector ids = new Vector();
        Vector positions = new Vector();
        ListUtil.addOption(labels, "\u0425\u0430\u0440\u0430\u043a\u0442\u0435\u0440", ids, 11209, positions, 0);
        ListUtil.addOption(labels, "\u041e\u0431\u043e\u0440\u0443\u0434\u043e\u0432\u0430\u043d\u0438\u0435", ids, 11208, positions, 1);
        ListUtil.addOption(labels, "\u041f\u043e\u0447\u0442\u0430", ids, 11204, positions, 2);
        ListUtil.addOption(labels, "Pet", ids, 11203, positions, 3);
        ListUtil.addOption(labels, "\u0418\u043d\u0441\u043f\u0435\u043a\u0442\u0438\u0440\u043e\u0432\u0430\u0442\u044c", ids, 9005, positions, 5);
        ListUtil.addOption(labels, "\u041a\u043e\u043c\u043d\u0430\u0442\u0430 \u0427\u0430\u0442\u0430", ids, 11205, positions, 4);
        ListUtil.addOption(labels, "\u0427\u0430\u0442 \u0432\u0432\u043e\u0434", ids, 11206, positions, -1);
        ListUtil.addOption(labels, "\u0412\u044b\u0445\u043e\u0434 \u0437\u0430\u0440\u044f\u0434\u0430 \u0434\u0430\u0440\u0442\u0441", ids, 9003, positions, 6);
        ScreenPanel panel = ScreenPanel.createVectorItem(ListUtil.toStringArray(labels), ids, ListUtil.toIntArray(positions), (byte)57, null);
        PageNavigator.create(panel).setViewer(team);
    }

    /**
     * Trade menu type 55. Three entries change id with buy: 11026, 11028 and 11027 when buying,
     * 11086, 11088 and 11090 otherwise. The handler maps 11026 and 11086 to openMainWindow(true or
     * false), and 11088 and 11090 to showActionTabs with types 61 and 60.
     */
    public static void showTradeMenu(boolean buy) {
        Vector labels = new Vector();
        Vector codes = new Vector();
        if (buy) {
            ListUtil.addOption(labels, "Операция Покупка", codes, 11026);
        } else {
            ListUtil.addOption(labels, "Операция Покупка", codes, 11086);
        }
        ListUtil.addOption(labels, "Висячие операция продажа", codes, 11087);
        if (buy) {
            ListUtil.addOption(labels, "Список питания", codes, 11028);
        } else {
            ListUtil.addOption(labels, "Список питания", codes, 11088);
        }
        ListUtil.addOption(labels, "Я хочу поставить", codes, 11089);
        if (buy) {
            ListUtil.addOption(labels, "Опубликованные Заказы", codes, 11027);
        } else {
            ListUtil.addOption(labels, "Опубликованные Заказы", codes, 11090);
        }
        ListUtil.addOption(labels, "Мой заказ", codes, 11091);
        // This closing label is not StringTable.getString(4), so the label check does not catch it
        // and the handler receives -1, which matches no case of type 55.
        ListUtil.addOption(labels, "Оставлять", codes, -1);
        String[] arr = ListUtil.toStringArray(labels);
        int height = Localizer.maxWidth(arr) + 40;
        ScreenPanel.createSimple(arr, codes, height, MenuScreens.getInstance(), (short) 0x37, null);
    }

    /**
     * Menu type 115 over a mail list: 10 sends the mail selected in the parent's list 2 and 16
     * sends a service notice; other ids go to dispatch2.
     */
    public static void showOptionsMenu(ScreenPanel repopulate) {
        Vector labels = new Vector();
        Vector codes = new Vector();
        ListUtil.addOption(labels, StringTable.getString(56), codes, 16);
        ListUtil.addOption(labels, StringTable.getString(216), codes, 10);
        ListUtil.addOption(labels, StringTable.getString(4), codes, -1);
        String[] arr = ListUtil.toStringArray(labels);
        int height = Localizer.maxWidth(arr) + 40;
        ScreenPanel.createSimple(arr, codes, height, MenuScreens.getInstance(), (short) 0x73, repopulate);
    }

    /**
     * Menu type 111, built with addElement, which keeps labels and Integer ids paired by hand. The
     * handler calls MailMessage.handleAction with the indexer and no paginator.
     */
    public static void showChoiceMenu(ScreenPanel repopulate, MailMessage sourcePanel) {
        Vector labels = new Vector();
        Vector codes = new Vector();
        labels.addElement(StringTable.getString(217));
        codes.addElement(new Integer(11403));
        labels.addElement(StringTable.getString(52));
        codes.addElement(new Integer(11084));
        ListUtil.addOption(labels, StringTable.getString(4), codes, -1);
        ScreenPanel panel = ScreenPanel.createSimple(ListUtil.toStringArray(labels), codes, -1,
                MenuScreens.getInstance(), (short) 0x6F, repopulate);
        // The navigator is made with its constructor and keeps the mail as indexer for the
        // handler.
        PageNavigator sp = new PageNavigator(panel);
        sp.setIndexer(sourcePanel);
    }

    /**
     * Menu type 54 for a mail's attachment list 5501. The view entry 910 is listed only when the
     * selected row has data; MailMessage.addActions then adds the mail's own entries.
     */
    public static void showItemMenu(ScreenPanel panel, MailMessage sourcePanel) {
        if (sourcePanel == null) return;
        ListView lb = panel.getListView(5501);
        if (lb == null) return;
        Vector labels = new Vector();
        Vector codes = new Vector();
        Item2 selectedItem = null;
        if (lb.selectedItem != null && lb.selectedItem.getData() != null) {
            ListUtil.addOption(labels, "Вид", codes, 910);
            selectedItem = (Item2) lb.selectedItem.getData();
        }
        MailMessage.addActions(sourcePanel, labels, codes);
        ListUtil.addOption(labels, StringTable.getString(4), codes, -1);
        ScreenPanel menuPanel = ScreenPanel.createSimple(ListUtil.toStringArray(labels), codes, -1,
                MenuScreens.getInstance(), (short) 0x36, panel);
        PageNavigator sp = new PageNavigator(menuPanel);
        sp.setIndexer(sourcePanel);
        // The paginator is the selected attachment, or null when none is selected; the handler
        // passes indexer and paginator to MailMessage.handleAction.
        sp.setPaginator(selectedItem);
    }

    /**
     * Builds the choices of one option group, chosen by groupIndex, from ScreenPanel's static id
     * and title tables, and opens titled menu type 18 whose navigator carries the current mask. A
     * group index outside either table opens nothing.
     */
    public static void showToggleList(ScreenPanel panel, int mask, int groupIndex) {
        int[][] optionCodes = ScreenPanel.currentIds;
        String[] groupTitles = ScreenPanel.labels;
        if (groupIndex < 0 || groupIndex >= optionCodes.length) {
            return;
        }
        if (groupIndex < 0 || groupIndex >= groupTitles.length) {
            return;
        }
        Vector labels = new Vector();
        Vector codes = new Vector();
        for (int i = 0; i < optionCodes[groupIndex].length; i++) {
            int code = optionCodes[groupIndex][i];
            String title = ScreenPanel.getLabel(code, 0);
            // In an ordinary group each code becomes one row, its labels 0 and 1 joined by a dash,
            // with the code as id. For example a group of codes 5, 6 and 7 gives three rows plus
            // the closing row.
            if (!ScreenPanel.isToggleGroup(groupIndex)) {
                String line = new StringBuffer().append(title).append("-").append(ScreenPanel.getLabel(code, 1)).toString();
                labels.addElement(line);
                codes.addElement(new Integer(code));
            } else {
                // toggle groups offer an open/close pair for the first option only
                boolean enabled = ScreenPanel.isOptionSet(mask, code);
                String openLabel = new StringBuffer().append(title).append("-").append("Открыто").toString();
                labels.addElement(openLabel);
                // The row that matches the state already set carries -1 instead of the code, so
                // picking it applies nothing. With the option enabled the second row carries the
                // code; with it disabled the first row does.
                codes.addElement(new Integer(enabled ? -1 : code));
                String closedLabel = new StringBuffer().append(title).append("-").append("Близко").toString();
                labels.addElement(closedLabel);
                codes.addElement(new Integer(enabled ? code : -1));
                break;
            }
        }
        labels.addElement(StringTable.getString(4));
        codes.addElement(new Integer(-1));
        String[] arr = ListUtil.toStringArray(labels);
        ScreenPanel menuPanel = ScreenPanel.createTitledStyled(groupTitles[groupIndex], arr, codes,
                MenuScreens.getInstance(), (byte) 0x12, panel);
        PageNavigator gp = PageNavigator.create(menuPanel);
        // recordCount holds the option mask here; dispatch's type-18 branch combines it with the
        // picked code through ScreenPanel.applyOption and stores the result on the parent
        // navigator.
        gp.recordCount = mask;
    }

    /**
     * Menu type 52 for a photo. Only the owner gets delete 11029. The photo is kept as page-change
     * listener and the owner as source.
     */
    public static void showReviewMenu(Photo photo, GameObject owner, ScreenPanel panel) {
        if (photo == null || owner == null) return;
        Vector labels = new Vector();
        Vector codes = new Vector();
        if (owner != null && owner.getId() == GameState.getPlayerId()) {
            labels.addElement("Удалить фотографии");
            codes.addElement(new Integer(11029));
        }
        labels.addElement("Топ");
        codes.addElement(new Integer(11031));
        labels.addElement("Протектор");
        codes.addElement(new Integer(11032));
        labels.addElement("Давка");
        codes.addElement(new Integer(11033));
        labels.addElement("Комментарий");
        codes.addElement(new Integer(11034));
        labels.addElement("Другие отзывы");
        codes.addElement(new Integer(11035));
        labels.addElement(StringTable.getString(4));
        codes.addElement(new Integer(-1));
        ScreenPanel menuPanel = ScreenPanel.createSimple(ListUtil.toStringArray(labels), codes, -1,
                MenuScreens.getInstance(), (short) 0x34, null);
        menuPanel.setParent(panel);
        PageNavigator pp = new PageNavigator(menuPanel);
        pp.setPageChangeListener(photo);
        pp.setSource(owner);
    }

    /**
     * Menu type 88, handled together with type 52 through Photo.handleAction. No menu opens when
     * the comment author is the player.
     */
    public static void showCommentMenu(GameObject authorPlayer, Photo targetPhoto, ScreenPanel panel) {
        if (authorPlayer == null || targetPhoto == null) return;
        if (authorPlayer != null && authorPlayer.getId() == GameState.getPlayerId()) return;
        Vector labels = new Vector();
        Vector codes = new Vector();
        labels.addElement("Топ");
        codes.addElement(new Integer(11031));
        labels.addElement("Протектор");
        codes.addElement(new Integer(11032));
        labels.addElement("Давка");
        codes.addElement(new Integer(11033));
        labels.addElement("Комментарий");
        codes.addElement(new Integer(11034));
        labels.addElement(StringTable.getString(4));
        codes.addElement(new Integer(-1));
        ScreenPanel menuPanel = ScreenPanel.createSimple(ListUtil.toStringArray(labels), codes, -1,
                MenuScreens.getInstance(), (short) 0x58, null);
        menuPanel.setParent(panel);
        PageNavigator pp = new PageNavigator(menuPanel);
        pp.setPageChangeListener(targetPhoto);
        pp.setSource(authorPlayer);
    }

    /**
     * Titled dialog type 108 for a comment: the title is the commenter's formatted name, a line
     * break and their label. The extra-actions entry 11300 is listed only when the photo's owner,
     * read from the source of reviewStats' navigator, is the player.
     */
    public static void showCommentDialog(ScreenPanel reviewStats, GameObject selected) {
        Vector labels = new Vector();
        Vector codes = new Vector();
        PageNavigator pp = (PageNavigator) reviewStats.getData();
        if (pp == null) return;
        GameObject owner = pp.getSource();
        if (owner == null) return;
        StringBuffer heroLines = new StringBuffer();
        if (selected == null) return;
        heroLines.append(Localizer.format("%U的评论", new StringBuffer().append(selected.getName()).append(" ").toString()));
        heroLines.append("\n");
        heroLines.append(selected.getLabel());
        if (owner.getId() == GameState.getPlayerId() && selected != null) {
            ListUtil.addOption(labels, "Дополнительные действия", codes, 11300);
        }
        ListUtil.addOption(labels, StringTable.getString(4), codes, -1);
        String[] arr = ListUtil.toStringArray(labels);
        ScreenPanel dialog = ScreenPanel.createTitledStyled(heroLines.toString(), arr, codes,
                MenuScreens.getInstance(), (byte) 0x6C, reviewStats);
        PageNavigator sp = PageNavigator.create(dialog);
        sp.setSource(selected);
    }

    /**
     * Shows a skill's training state. complete means the player's level of the skill already
     * reaches taskRef.level; the training entry 11021 is listed only while it does not.
     */
    public static void showTrainingResult(ScreenPanel prevPanel, Player player, Skill taskRef, boolean paginate) {
        if (prevPanel == null || player == null || taskRef == null) return;
        int level = player.getSkillLevel(taskRef.id);
        boolean complete = level >= taskRef.level;
        Vector labels = new Vector();
        Vector codes = new Vector();
        if (!complete) {
            byte rank = taskRef.level;
            // A target level above 1 uses the formatted label with the level inserted; level 1 or
            // lower uses the plain start label.
            String label = rank > 1
                    ? Localizer.format("Обучение%U класс", new StringBuffer().append(rank).append("").toString())
                    : "Начните обучение";
            labels.addElement(label);
            codes.addElement(new Integer(11021));
        }
        labels.addElement(StringTable.getString(4));
        codes.addElement(new Integer(-1));
        // With paginate a new dialog of type 5 opens over prevPanel; without it prevPanel itself
        // is refilled and its counter widget shows the result.
        if (paginate) {
            // a throwaway dialog is created first to measure the available text width
            ScreenPanel temp = ScreenPanel.createTitled("", ListUtil.toStringArray(labels), codes,
                    MenuScreens.getInstance(), (byte) 0x05, prevPanel);
            // 14 is subtracted from the measured width before the description is wrapped; the
            // refill branch below uses the same margin.
            String msg = taskRef.describeFull(true, temp.getLayout().getWidth() - 14);
            // The measuring dialog is popped before the real dialog is created from the same
            // labels and ids.
            ScreenPanel.pop(temp);
            ScreenPanel dialog = ScreenPanel.createTitled(msg, ListUtil.toStringArray(labels), codes,
                    MenuScreens.getInstance(), (byte) 0x05, prevPanel);
            PageNavigator sp = new PageNavigator(dialog);
            sp.setListener(player);
            sp.setTracker(taskRef);
            // The new navigator copies the item list from prevPanel's navigator, so prevPanel must
            // have one.
            sp.setAllItems(prevPanel.getNavigator().getAllItems());
        } else {
            String msg = taskRef.describeFull(true, prevPanel.getLayout().getWidth() - 14);
            ScreenPanel.refreshDialog(prevPanel, msg, ListUtil.toStringArray(labels), codes);
            PageNavigator sp = prevPanel.getNavigator();
            sp.setListener(player);
            sp.setTracker(taskRef);
            CounterWidget counter = (CounterWidget) prevPanel.getChildById(1);
            if (counter != null) {
                // The colour comes from ConstantTables.levelColor((level - 1) / 4): levels 1 to 4
                // give index 0, 5 to 8 give 1, and level 9 gives 2.
                String color = ColorText.colorize(
                        Localizer.format("Поздравляем Вас с успешной обучения% класса U", new StringBuffer().append(level).append("").toString()),
                        ConstantTables.levelColor((level - 1) / 4));
                counter.setText(new StringBuffer().append(color).append("\n").append(msg).toString());
                counter.setDuration(30);
            }
        }
    }

    /**
     * Menu type 121; every pick goes to ActionHandler.dispatchItemMenu with the parent. The
     * confirm entry 12106 depends on the recipe from the navigator's toolbar; the recipe argument
     * is checked only for null.
     */
    public static void showSynthesisMenu(ScreenPanel example, Recipe mailMessage, boolean localWildItem) {
        if (example == null) return;
        if (mailMessage == null) return;
        PageNavigator tmPanel = example.getNavigator();
        if (tmPanel == null) return;
        Recipe toolbar = tmPanel.getToolbar();
        if (toolbar == null) return;
        Vector disMailMessage = new Vector();
        Vector uids = new Vector();
        // The closing entry comes first here and carries 998.
        ListUtil.addOption(disMailMessage, StringTable.getString(4), uids, 998);
        if (toolbar.hasEnoughMaterials()) {
            ListUtil.addOption(disMailMessage, "Подтвердите синтез", uids, 12106);
        }
        ListUtil.addOption(disMailMessage, "Подробный", uids, 12105);
        ScreenPanel.createSimple(ListUtil.toStringArray(disMailMessage), uids, -1,
                MenuScreens.getInstance(), (short) 0x79, example);
    }

    /**
     * Builds the action menu for a mount or a pet (ComposeRequest) kept as the navigator's source.
     * A listener of another type gets the common menu with the equip entry shown as not equipped.
     */
    public static void showItemActions(ScreenPanel parent, Object listener, short menuIndex) {
        if (parent == null || listener == null) return;
        Mount detailSelected = null;
        if (listener instanceof Mount) {
            detailSelected = (Mount) listener;
        }
        ComposeRequest playerSelected = null;
        Vector labels = new Vector();
        Vector codes = new Vector();
        if (listener instanceof ComposeRequest) {
            playerSelected = (ComposeRequest) listener;
            // A pet on a slot-52 panel that belongs to someone else gets the two-entry synthesis
            // menu (type 120) when the panel's type is 4, and no menu otherwise; the player's own
            // pets and pets on other slots go on to the common menu.
            if (parent.getSlot() != 52 || GameState.player == playerSelected.owner) {
                // continue
            } else if (parent.getSlot() == 52 && parent.getType() == 4) {
                ListUtil.addOption(labels, StringTable.getString(4), codes, 998);
                ListUtil.addOption(labels, "Синтетический сразу", codes, 11327);
                ListUtil.addOption(labels, "Выбор материалов", codes, 11328);
                ScreenPanel sp = ScreenPanel.createSimple(ListUtil.toStringArray(labels), codes, -1,
                        MenuScreens.getInstance(), (short) 0x78, parent);
                PageNavigator cp = PageNavigator.create(sp);
                cp.setSource((GameObject) listener);
                return;
            } else {
                return;
            }
        }
        ListUtil.addOption(labels, StringTable.getString(4), codes, 998);
        // The common menu (type 51) is skipped only for the player's own pet on a slot-52 panel of
        // type 4, which gets type 120 with the closing entry alone.
        if (parent.getSlot() != 52 || playerSelected == null
                || GameState.player != playerSelected.owner || parent.getType() != 4) {
            // Menu indices 0 and 4 get no equip toggle. Otherwise the toggle is 11132 when the
            // mount is attached to the player or the pet is the companion, and 11131 when not.
            if (menuIndex != 0 && menuIndex != 4) {
                boolean isEquipped = false;
                if (detailSelected != null) {
                    isEquipped = GameState.player.findAttachment(detailSelected.mountId) != null;
                } else if (playerSelected != null) {
                    isEquipped = GameState.player.getCompanion() == playerSelected;
                }
                ListUtil.addOption(labels, isEquipped ? "Остальные" : "Играть", codes,
                        isEquipped ? 11132 : 11131);
            }
            if (parent.getSlot() == 61) {
                ListUtil.addOption(labels, "Подробный", codes, 11133);
            } else if (parent.getSlot() == 52) {
                ListUtil.addOption(labels, "Реквизит", codes, 11135);
                ListUtil.addOption(labels, "Целлюлозно стиральная камень", codes, 11138);
                ListUtil.addOption(labels, "Возрождение Камень", codes, 11137);
                ListUtil.addOption(labels, "Потенциал Камень", codes, 11139);
                ListUtil.addOption(labels, "Объяснение", codes, 11263);
            }
            // Index 0 adds 11136, indices 1 and 2 add 11134 under different labels, and index 2
            // also adds 11130. Example: a pet on slot 52, index 2, panel type 3 lists 998, the
            // toggle, 11135, 11138, 11137, 11139, 11263, 11134 and 11130.
            if (menuIndex == 0) {
                ListUtil.addOption(labels, "Прокат", codes, 11136);
            } else if (menuIndex == 1) {
                ListUtil.addOption(labels, "Пожар", codes, 11134);
            } else if (menuIndex == 2) {
                ListUtil.addOption(labels, "Релиз", codes, 11134);
            }
            if (menuIndex == 2) {
                ListUtil.addOption(labels, "Переименованный", codes, 11130);
            }
            ScreenPanel sp = ScreenPanel.createSimple(ListUtil.toStringArray(labels), codes, -1,
                    MenuScreens.getInstance(), (short) 0x33, parent);
            PageNavigator cp = PageNavigator.create(sp);
            cp.setSource((GameObject) listener);
            return;
        }
        ScreenPanel sp = ScreenPanel.createSimple(ListUtil.toStringArray(labels), codes, -1,
                MenuScreens.getInstance(), (short) 0x78, parent);
        PageNavigator cp = PageNavigator.create(sp);
        cp.setSource((GameObject) listener);
        return;
    }

    /**
     * Titled menu type 11 with the item's full description; dispatch's type-11 branch passes the
     * picked value and the navigator's paginator item to ActionHandler.handleItemAction.
     */
    public static void showBuyMenu(ScreenPanel panel, Item2 selectedItem) {
        if (selectedItem == null) return;
        Vector labels = new Vector();
        Vector codes = new Vector();
        ListUtil.addOption(labels, "Купить", codes, 11117);
        // Detail 11118 is listed only for special items.
        if (selectedItem.isSpecialItem()) {
            ListUtil.addOption(labels, "Подробный", codes, 11118);
        }
        ListUtil.addOption(labels, StringTable.getString(4), codes, 998);
        Player owner = GameState.player;
        String compareText = selectedItem.describeFull(owner, -1, false);
        ScreenPanel menuPanel = ScreenPanel.createTitledStyled(compareText, ListUtil.toStringArray(labels), codes,
                MenuScreens.getInstance(), (byte) 0x0B, panel);
        PageNavigator sp = PageNavigator.create(menuPanel);
        sp.setPaginator(selectedItem);
    }

    /**
     * Titled sell dialog of type 4 handled by ActionHandler, with labels only and the item as
     * data. Origin with a stack size above 1 gives three choices, origin alone one; without origin
     * a tier above 1 gives three and tier 1 or below two. The closing label is first in every
     * case.
     */
    public static void showSellMenu(ScreenPanel screenPanel, Item2 activeItem, boolean origin) {
        Vector labels = new Vector();
        labels.addElement(StringTable.getString(4));
        if (origin && activeItem.maxStack > 1) {
            labels.addElement(StringTable.getString(61));
            labels.addElement(StringTable.getString(60));
            labels.addElement(StringTable.getString(59));
        } else if (origin) {
            labels.addElement(StringTable.getString(62));
        } else if (!origin && activeItem.tier > 1) {
            labels.addElement(StringTable.getString(36));
            labels.addElement(StringTable.getString(38));
            labels.addElement("Интеллектуальная продать");
        } else if (!origin) {
            labels.addElement(StringTable.getString(63));
            labels.addElement("Интеллектуальная продать");
        }
        // a throwaway dialog is created first to measure the available text width
        ScreenPanel optionsPanel = ScreenPanel.createTitledStyled(null, ListUtil.toStringArray(labels),
                activeItem, ActionHandler.getInstance(), (byte) 0x04, screenPanel);
        // The tooltip is wrapped to the width measured on the first dialog, which is then popped
        // and replaced by one that carries the text.
        String compareText = activeItem.getTooltip(optionsPanel.getLayout().getWidth());
        ScreenPanel.pop(optionsPanel);
        ScreenPanel.createTitledStyled(compareText, ListUtil.toStringArray(labels), activeItem,
                ActionHandler.getInstance(), (byte) 0x04, screenPanel);
    }

	/**
	 * Handles picks in the simple and list menus built with this handler, keyed on the menu's
	 * type; func is the key code from dispatch. It returns early when the menu has no list 2 or no
	 * selected row.
	 */
	private static void handleMenuAction(ScreenPanel screenPanel, int func)
	{
		// screenPanel2 is the panel the menu was opened over, which most actions work on;
		// pageNavigator belongs to the menu itself and holds what its show method stored, such as
		// source, loader, filter or paginator.
		ScreenPanel screenPanel2 = screenPanel.getParent();
		PageNavigator pageNavigator = screenPanel.getNavigator();
		ListView listView;
		if((listView = screenPanel.getListView(2)) == null)
			return;
		TextView textView;
		if((textView = (TextView) listView.selectedItem) == null)
			return;
		String label;
		// The closing entry is recognised by its label, StringTable.getString(4), not by its id,
		// so picking it skips every action and only reaches the final markDirty.
		if((label = ((TextView)textView).getText()) != null && !label.equals(StringTable.getString(4)))
		{
			// The list's data is the vector of ids or values the menu was built with, and the
			// element at the selected index becomes selected; a null element marks the menu dirty
			// and ends.
			Vector vector = (Vector)listView.getData();
			Object selected = null;
			if(vector != null && vector.size() >= 0)
			{
				int index;
				if(!ListUtil.isOutOfRange(index = listView.selectedIndex, vector))
					selected = vector.elementAt(index);
				if(selected == null)
				{
					screenPanel.markDirty();
					return;
				}
			}
			short menuType;
			// Type 1 is the main menu and its submenus. Keys 0 and 3 act, key 2 only marks the
			// menu dirty, and other keys do nothing; every path leaves the method at the return
			// after this block.
			if((menuType = screenPanel.getType()) == 1)
			{
				if(func != 0 && func != 3)
				{
					if(func == 2)
						screenPanel.markDirty();
				} else
				{
					// set_index is the x of the menu's content and code the picked row's group;
					// both go to createListItem in the positions showMainMenu fills with 0 and
					// MainCanvas.screenHeight. The submenu is type 1 again, so its picks come back
					// through this branch.
					int rel_index = textView.getId();
					int set_index = screenPanel.getContent().getX();
					int code = textView.getGroup();
					switch(rel_index)
					{
					case 1:
						ScreenPanel.createListItem(profileMenuLabels, mainCodes, indexes, set_index, code, (byte)1);
						break;

					// Entry 2 is rebuilt on each pick: two fixed entries, then entries that depend
					// on SharpeningService.canSharpen() and GameState.hasRefining(). With both
					// true the position values are 0, 1, 6, 2 and 3 in list order.
					case 2:
					{
						Vector labelList = new Vector();
						Vector codeList = new Vector();
						Vector indexList = new Vector();
						ListUtil.addOption(labelList, StringTable.getString(0), codeList, 11208, indexList, 0);
						ListUtil.addOption(labelList, StringTable.getString(117), codeList, 11224, indexList, 1);
						if(SharpeningService.canSharpen())
							ListUtil.addOption(labelList, "\u041d\u0430\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u0447\u0430\u0440 \u043a\u0430\u0431\u0438\u043d\u0430", codeList, 11356, indexList, 6);
						if(GameState.hasRefining())
							ListUtil.addOption(labelList, StringTable.getString(159), codeList, 11285, indexList, 2);
						if(SharpeningService.canSharpen())
							ListUtil.addOption(labelList, "\u041e\u0447\u0430\u0440\u043e\u0432\u0430\u0442\u0435\u043b\u044c\u043d\u044b\u0439", codeList, 11354, indexList, 3);
						String labels[] = ListUtil.toStringArray(labelList);
						int codes[] = ListUtil.toIntArray(codeList);
						int indexes[] = ListUtil.toIntArray(indexList);
						Object menu[] = {
							labels, codes, indexes
						};
						ScreenPanel.createListItem((String[])menu[0], (int[])menu[1], (int[])menu[2], set_index, code, (byte)1);
						break;
					}

					case 3:
						ScreenPanel.createListItem(socialMenuLabels, socialMenuActions, menuIndexes, set_index, code, (byte)1);
						break;

					case 4:
						ScreenPanel.createListItem(infoMenuLabels, infoMenuActions, infoMenuIndices, set_index, code, (byte)1);
						break;

					case 5:
						ScreenPanel.createListItem(regionMenuLabels, regionMenuActions, regionMenuIndices, set_index, code, (byte)1);
						break;

					case 6:
						ScreenPanel.createListItem(eventMenuLabels, eventMenuActions, eventMenuIndices, set_index, code, (byte)1);
						break;

					case 7:
					{
						// Entry 7 has five fixed entries; with stat 106 of at least 10 two more,
						// with position -1, are placed before the last one.
						Vector labelList = new Vector();
						Vector codeList = new Vector();
						Vector indexList = new Vector();
						ListUtil.addOption(labelList, "\u0421\u043f\u0438\u0441\u043e\u043a \u0440\u043e\u043b\u0435\u0439", codeList, 11228, indexList, 0);
						ListUtil.addOption(labelList, "\u0421\u0438\u0441\u0442\u0435\u043c\u0430", codeList, 11202, indexList, 1);
						ListUtil.addOption(labelList, "\u0418\u0433\u0440\u043e\u0432\u043e\u0439 \u043d\u0430\u0431\u043e\u0440", codeList, 11256, indexList, 2);
						ListUtil.addOption(labelList, "\u0422\u043e\u0440\u0447\u0430\u043b\u0438", codeList, 11230, indexList, 3);
						if(GameState.player != null && GameState.player.getStat(106) >= 10)
						{
							ListUtil.addOption(labelList, "\u041f\u0440\u0435\u0434\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u0435\u043b\u044c", codeList, 11288, indexList, -1);
							ListUtil.addOption(labelList, "\u0420\u0430\u043d\u0436\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u0435", codeList, 11287, indexList, -1);
						}
						ListUtil.addOption(labelList, "\u041e\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u0438\u0433\u0440\u0443", codeList, 11231, indexList, 4);
						String labels[] = ListUtil.toStringArray(labelList);
						int codes[] = ListUtil.toIntArray(codeList);
						int indexes[] = ListUtil.toIntArray(indexList);
						Object menu[] = {
							labels, codes, indexes
						};
						ScreenPanel.createListItem((String[])menu[0], (int[])menu[1], (int[])menu[2], set_index, code, (byte)1);
						break;
					}

					case 8:
						ScreenPanel.createListItem(extraMenuLabels, extraMenuActions, rankIndexes, set_index, code, (byte)1);
						break;

					// Any other id, from a non-submenu main entry or from any submenu, closes
					// every menu and is handed to ActionHandler.dispatchNoContext without panel
					// context.
					default:
						ScreenPanel.closeMenus();
						ActionHandler.dispatchNoContext(rel_index);
						return;
					}
				}
				return;
			}
			// Types 122, 99, 110, 109, 101 and 105 come from list menus. They need the parent,
			// treat key 2 as mark-dirty and switch on the row's own id; cases that break go on
			// past the func check below and, with func 0, end at the final markDirty, since the
			// type switch has no case for them.
			if(menuType == 122)
			{
				if(screenPanel2 == null)
					return;
				if(func == 2)
				{
					screenPanel.markDirty();
					return;
				}
				switch(textView.getId())
				{
				case 1:
					BuffHandler.applyBuff(screenPanel2, screenPanel2.getNavigator().getTabs(), textView);
					return;

				case 2:
					BuffHandler.removeBuff(screenPanel2, screenPanel2.getNavigator().getTabs(), textView);
					return;
				}
			} else if(menuType == 99)
			{
				if(screenPanel2 == null)
					return;
				if(func == 2)
				{
					screenPanel.markDirty();
					return;
				}
				switch(textView.getId())
				{
				case 1:
					TechNode.research(screenPanel2, screenPanel2.getNavigator().getAdapter().selectedIndex, textView);
					return;

				case 2:
					TechNode.cancelResearch(screenPanel2, screenPanel2.getNavigator().getAdapter().selectedIndex, textView);
					return;

				case 3:
					ActionHandler.dispatchArmyAction(screenPanel2, 20206);
					break;
				}
			} else if(menuType == 110)
			{
				if(screenPanel2 == null)
					return;
				if(func == 2)
				{
					screenPanel.markDirty();
					return;
				}
				// Every row id goes unchanged to handleContestCommand.
				ActionHandler.handleContestCommand(screenPanel2, textView.getId());
			} else if(menuType == 109)
			{
				if(screenPanel2 == null)
					return;
				if(func == 2)
				{
					screenPanel.markDirty();
					return;
				}
				switch(textView.getId())
				{
				case 1:
					// The roster (1) breaks instead of returning; training (2) and dismissal (3)
					// act on the parent navigator's loader with the picked row.
					GameObject.showRoster(screenPanel2);
					break;

				case 2:
					GameObject.trainUnit(screenPanel2, screenPanel2.getNavigator().getLoader(), textView);
					return;

				case 3:
					GameObject.dismissUnit(screenPanel2, screenPanel2.getNavigator().getLoader(), textView);
					return;
				}
			} else if(menuType == 101)
			{
				if(screenPanel2 == null)
					return;
				if(func == 2)
				{
					screenPanel.markDirty();
					return;
				}
				switch(textView.getId())
				{
				case 1:
					GameObject.equipUnit(screenPanel2, screenPanel2.getNavigator().getLoader(), textView);
					return;

				case 2:
					GameObject.unequipUnit(screenPanel2, screenPanel2.getNavigator().getLoader(), textView);
					return;

				case 3:
					GameObject.upgradeUnit(screenPanel2, screenPanel2.getNavigator().getLoader(), textView);
					return;

				case 4:
					ActionHandler.handleRoleCommand(screenPanel2, 20413);
					break;
				}
			} else if(menuType == 105)
			{
				if(screenPanel2 == null)
					return;
				if(func == 2)
				{
					screenPanel.markDirty();
					return;
				}
				// These ids come from the filter list that dispatch opens for slot 151, type 0:
				// 15003 opens a quality popup beside the picked row, 15004 and 15005 the two
				// option popups, 15006 the card details of the parent.
				switch(textView.getId())
				{
				case 15003:
					showQualityMenuAt(screenPanel2, textView);
					return;

				case 15004:
					openItemMenu(screenPanel2, textView);
					return;

				case 15005:
					openAltItemMenu(screenPanel2, textView);
					return;

				case 15006:
					showCardDetails(screenPanel2);
					break;
				}
			}
			// Every type below acts only on func 0, the plain pick; other keys end here without
			// marking the menu dirty.
			if(func != 0)
				return;
			switch(menuType)
			{
			case 100:
				// selected must be an Integer; this case and most below return when it is not,
				// leaving the menu as it is.
				if(!(selected instanceof Integer) || pageNavigator == null || pageNavigator.getLoader() == null || screenPanel2 == null)
					return;
				// The loader stored by showRoleSaleMenu is cast to Player here.
				ActionHandler.handleAction(screenPanel2, ((Integer)selected).intValue(), (Player)pageNavigator.getLoader());
				break;

			case 102:
			{
				if(screenPanel2 == null)
					return;
				int action = textView.getId();
				PageNavigator navigator;
				if((navigator = screenPanel2.getNavigator()) != null)
				{
					// The formatter is the Achievement on the parent's navigator. 20603 shows its
					// explanation once, clearing firstCompare, before switching to state 2 like
					// 20602 switches to state 1.
					Achievement achievement = navigator.getFormatter();
					switch(action)
					{
					case 20602:
						achievement.setState((byte)1);
						navigator.updatePage();
						ScreenPanel.refreshAchievements(screenPanel2);
						break;

					case 20603:
						if(achievement.firstCompare)
						{
							ScreenPanel.openWarnDialog("\u0421\u0440\u0430\u0432\u043d\u0438\u0442\u0435 \u0414\u043e\u0441\u0442\u0438\u0436\u0435\u043d\u0438\u044f: \u0441\u0440\u0430\u0432\u043d\u0435\u043d\u0438\u0435 \u0441 \u0438\u0433\u0440\u043e\u043a\u043e\u043c, \u0432\u044b \u0434\u043e \u0441\u0438\u0445 \u043f\u043e\u0440 \u043d\u0435 \u0434\u043e\u0441\u0442\u0438\u0433\u043d\u0443\u0442\u044b \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0438\u0435 \u0434\u043e\u0441\u0442\u0438\u0436\u0435\u043d\u0438\u044f.");
							achievement.firstCompare = false;
						}
						achievement.setState((byte)2);
						navigator.updatePage();
						ScreenPanel.refreshAchievements(screenPanel2);
						break;

					case 20605:
						ScreenPanel.openWarnDialog("\u0421\u0440\u0430\u0432\u043d\u0438\u0442\u0435 \u0414\u043e\u0441\u0442\u0438\u0436\u0435\u043d\u0438\u044f: \u0441\u0440\u0430\u0432\u043d\u0435\u043d\u0438\u0435 \u0441 \u0438\u0433\u0440\u043e\u043a\u043e\u043c, \u0432\u044b \u0434\u043e \u0441\u0438\u0445 \u043f\u043e\u0440 \u043d\u0435 \u0434\u043e\u0441\u0442\u0438\u0433\u043d\u0443\u0442\u044b \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0438\u0435 \u0434\u043e\u0441\u0442\u0438\u0436\u0435\u043d\u0438\u044f.");
						break;

					case 20607:
						ActionHandler.openAchievementList(screenPanel2);
						break;

					// Ids without a case here go to ActionHandler.dispatch2 with the parent.
					default:
						ActionHandler.dispatch2(screenPanel2, action);
						break;
					}
				}
				break;
			}

			case 97:
				if(!(selected instanceof Integer))
					return;
				ActionHandler.handleCityCommand(screenPanel2, ((Integer)selected).intValue());
				break;

			case 94:
			case 95:
			case 96:
				if(!(selected instanceof Integer))
					return;
				ActionHandler.handleArmyOrder(screenPanel2, ((Integer)selected).intValue());
				break;

			case 91:
				if(!(selected instanceof Integer))
					return;
				ActionHandler.handleNationCommand(screenPanel2, (Integer)selected);
				break;

			case 92:
				if(!(selected instanceof Integer))
					return;
				ActionHandler.handleArmyCommand(screenPanel2, (Integer)selected);
				break;

			case 93:
			{
				if(!(selected instanceof Integer))
					return;
				// The strategy and description actions run only when the parent is in slot 135;
				// anywhere else the pick is ignored.
				int action = (Integer)selected;
				if(screenPanel2 != null && screenPanel2.getSlot() == 135)
				{
					UnitInfo unitInfo = null;
					ListView infoList;
					if((infoList = screenPanel2.getListView(13501)) != null && infoList.selectedItem != null)
						unitInfo = (UnitInfo)infoList.selectedItem.getData();
					switch(action)
					{
					case 30066:
					{
						Packet response;
						// The request is sent and its reply read in one condition; no platform, no
						// unit, a failed send or no reply abandon it silently. A negative first
						// byte means the reply carries a message to show; otherwise the unit's
						// success rate is shown.
						if(!Platform.isReady() || unitInfo == null || !NetClient.send(NetClient.requestStrategy(unitInfo.id)) || (response = NetClient.receive()) == null)
							break;
						if(response.readByte() < 0)
						{
							ScreenPanel.openDialog(response.readString());
							break;
						}
						ScreenPanel.openWarnDialog(Localizer.format("\u0418\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0439\u0442\u0435 \u0445\u0438\u0442\u0440\u043e\u0441\u0442\u044c% \u0443\u0441\u043f\u0435\u0445\u0430 U", unitInfo.getSuccessRate()));
						break;
					}

					case 30067:
						if(unitInfo != null)
							ScreenPanel.createLeveledDialog(StringTable.getString(15), unitInfo.getDescription(), 20, true);
						break;
					}
				}
				break;
			}

			case 90:
			{
				if(!(selected instanceof Integer) || pageNavigator == null)
					return;
				int action = (Integer)selected;
				// The source is the object stored by showAlbumMenu and may be null; 8402 opens the
				// unit menu for it in mode 13 and 8405 runs action 11038 on it.
				GameObject target = pageNavigator.getSource();
				if(screenPanel2 != null)
				{
					switch(action)
					{
					case 8402:
						GameObject.showUnitMenu(screenPanel2, target, 13);
						break;

					case 8405:
						ActionHandler.handleAction(screenPanel2, 11038, target);
						break;

					case 8406:
						Photo.showSortMenu(screenPanel2.getNavigator(), screenPanel2);
						break;

					// The popularity filter ids 8407 to 8409 also set the photo filter when they
					// arrive under this type.
					case 8407:
					case 8408:
					case 8409:
						Photo.setFilter(screenPanel2, action);
						break;
					}
				}
				break;
			}

			case 89:
			{
				if(!(selected instanceof Integer))
					return;
				int action = (Integer)selected;
				PageNavigator navigator;
				Bindings bindings;
				// Nothing happens unless the parent's navigator has Bindings. 11037 opens the
				// bindings view only while they are bound; 11036 runs handleAction with the
				// navigator's listener.
				if(screenPanel2 != null && (navigator = screenPanel2.getNavigator()) != null && (bindings = navigator.getBindings()) != null)
				{
					switch(action)
					{
					case 11036:
						ActionHandler.handleAction(screenPanel2, action, navigator.getListener());
						break;

					case 11037:
						if(bindings.isBound())
							ScreenPanel.showBindings(navigator.getListener(), bindings);
						break;

					case 11170:
						Bindings.openBind(screenPanel2);
						break;

					case 11171:
						Bindings.openUnbind(screenPanel2);
						break;

					case 11172:
						Bindings.openStatus(screenPanel2);
						break;

					case 11173:
						bindings.verify(screenPanel2);
						break;
					}
				}
				break;
			}

			case 87:
				if(!(selected instanceof Integer))
					return;
				// The menu is marked dirty before the id is dispatched, not after as in most
				// types.
				screenPanel.markDirty();
				ActionHandler.dispatchNoContext(((Integer)selected).intValue());
				break;

			case 86:
			{
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				int action = (Integer)selected;
				PageNavigator navigator;
				Bag bag;
				if((navigator = screenPanel2.getNavigator()) != null && (bag = navigator.getFilter()) != null)
				{
					switch(action)
					{
					// 9802 arranges the bag with the navigator's selectedId; 9803 and 9804 show
					// the same warning.
					case 9802:
						Bag.arrange(navigator.selectedId, bag);
						break;

					case 9803:
						ScreenPanel.openWarnDialog("\u041e\u0441\u043e\u0431\u0435\u043d\u043d\u043e\u0441\u0442\u0438 \u0441\u0442\u0430\u0434\u0438\u0438 \u0440\u0430\u0437\u0440\u0430\u0431\u043e\u0442\u043a\u0438!");
						break;

					case 9804:
						ScreenPanel.openWarnDialog("\u041e\u0441\u043e\u0431\u0435\u043d\u043d\u043e\u0441\u0442\u0438 \u0441\u0442\u0430\u0434\u0438\u0438 \u0440\u0430\u0437\u0440\u0430\u0431\u043e\u0442\u043a\u0438!");
						break;

					case 9807:
					{
						ListView unitList;
						GameObject unit;
						// The unit comes from the parent's list 9805; with no selected unit
						// nothing changes.
						if((unitList = screenPanel2.getListView(9805)) != null && unitList.selectedItem != null && (unit = (GameObject)unitList.selectedItem.getData()) != null)
						{
							// toggles the unit in the bag's locked set
							if(bag.contains(unit))
							{
								bag.lockedItems.remove(new Integer(unit.getId()));
								navigator.refresh();
								break;
							}
							bag.lockedItems.put(new Integer(unit.getId()), unit);
							navigator.refresh();
						}
						break;
					}
					}
				}
				break;
			}

			case 85:
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				ActionHandler.handleTaskCommand(((Integer)selected).intValue(), screenPanel2);
				break;

			case 80:
			case 81:
			case 82:
			case 83:
			case 84:
			{
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				Object context = null;
				// The context differs by type: 82 passes the menu navigator's loader, 83 its data,
				// and 80, 81 and 84 pass null.
				if(menuType == 82 && pageNavigator != null)
					context = pageNavigator.getLoader();
				else if(menuType == 83 && pageNavigator != null)
					context = pageNavigator.data;
				ActionHandler.applyCityAction(((Integer)selected).intValue(), screenPanel2, context);
				break;
			}

			case 68:
			case 69:
			case 70:
			{
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				Bag bag = null;
				if(pageNavigator != null)
					bag = pageNavigator.getFilter();
				ActionHandler.dispatchAction(((Integer)selected).intValue(), screenPanel2, bag);
				break;
			}

			case 67:
			{
				if(!(selected instanceof Integer) || screenPanel2 == null || pageNavigator == null)
					return;
				int action;
				// 7 requests game state 5, 4 locks or unlocks the loader unit, and 902 or 903 turn
				// the MainCanvas page.
				if((action = ((Integer)selected).intValue()) == 7)
				{
					GameState.requestState(5);
				} else if(action == 4)
				{
					GameObject unit = pageNavigator.getLoader();
					if(unit == null)
					{
						// Without a loader unit a plain dialog is shown and nothing is sent.
						ScreenPanel.createPlainDialog(StringTable.getString(14), "\u0420\u0430\u0441\u043f\u043e\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u043d\u0435 \u0440\u043e\u043b\u044c \u043c\u043e\u0436\u0435\u0442 \u0440\u0430\u0431\u043e\u0442\u0430\u0442\u044c!", true);
					} else if(unit.hasStateBit(4))
					{
						// Unlocking clears state bit 4 as soon as the request is sent; no reply is
						// read on this path.
						if(NetClient.send(NetClient.requestUnlock(unit.getId())))
						{
							unit.setStateBit(false, 4);
							ScreenPanel.showDeleteRole(screenPanel2, unit);
						}
					} else
					{
						Packet response;
						if(Platform.isReady() && NetClient.send(NetClient.requestLock(unit.getId())) && (response = NetClient.receive()) != null)
						{
							unit.setStateBit(true, 4);
							// The reply's int is taken as minutes: 30 gives an expiry 1,800,000 ms
							// from now. The product is computed in int, so it is exact only up to
							// 35,791 minutes.
							unit.setExpiry(System.currentTimeMillis() + response.readInt() * 60000);
							ScreenPanel.showDeleteRole(screenPanel2, unit);
						}
					}
				} else if(action == 902 || action == 903)
				{
					// confirmed is set only when the page call reports a move, and only then are
					// the slot items refreshed.
					boolean confirmed = false;
					switch(action)
					{
					case 902:
						if(MainCanvas.prevPage())
							confirmed = true;
						break;

					case 903:
						if(MainCanvas.nextPage())
							confirmed = true;
						break;
					}
					if(confirmed)
						ScreenPanel.refreshSlotItems(screenPanel2);
				}
				break;
			}

			case 66:
				if(!(selected instanceof Integer) || pageNavigator == null || screenPanel2 == null)
					return;
				// The selector is the CityInfo stored by showRenameCityMenu.
				CityInfo.handleCommand(((Integer)selected).intValue(), pageNavigator.getSelector(), screenPanel2);
				break;

			case 65:
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				ActionHandler.dispatch2(screenPanel2, ((Integer)selected).intValue());
				break;

			case 64:
				if(!(selected instanceof Integer) || pageNavigator == null || screenPanel2 == null)
					return;
				// The source is the team object stored by dispatch's slot-154 menu.
				ActionHandler.handleAction(screenPanel2, ((Integer)selected).intValue(), pageNavigator.getSource());
				break;

			case 63:
				if(!(selected instanceof Integer) || pageNavigator == null)
					return;
				// Type 63 works on the paginator item from slot 152's order menu; type 62 below
				// uses the navigator's result set instead.
				EquipItemData.handleCommand(screenPanel2, pageNavigator.getPaginator(), ((Integer)selected).intValue());
				break;

			case 62:
				if(!(selected instanceof Integer) || pageNavigator == null || screenPanel2 == null)
					return;
				EquipItemData.handleCommand(screenPanel2, pageNavigator.getResultSet(), ((Integer)selected).intValue());
				break;

			case 61:
				if(!(selected instanceof Integer))
					return;
				// Type 61 comes from showActionTabs: the picked category id opens the buy list for
				// that category.
				ScreenPanel.openBuyList((byte)1, ((Integer)selected).intValue(), null, null);
				break;

			case 107:
				// Type 107 refreshes the parent's buy list in place instead of opening a new one.
				if(!(selected instanceof Integer) && screenPanel2 != null)
					return;
				ScreenPanel.refreshBuyList((byte)1, ((Integer)selected).intValue(), null, screenPanel2);
				break;

			case 60:
				if(!(selected instanceof Integer))
					return;
				// Type 60 opens the trade list with the first element returned by
				// EquipItemData.getItems for the picked category; type 106 below refreshes the
				// parent's list with the same data.
				ScreenPanel.openTradeList(60, (Vector)EquipItemData.getItems(((Integer)selected).intValue())[0], false);
				break;

			case 106:
				if(!(selected instanceof Integer) && screenPanel2 != null)
					return;
				ScreenPanel.refreshTradeList(screenPanel2, 60, (Vector)EquipItemData.getItems(((Integer)selected).intValue())[0]);
				break;

			case 59:
				if(!(selected instanceof Integer) || screenPanel2 == null || pageNavigator == null)
					return;
				// The formatter is the achievement stored by showAchievementMenu.
				Achievement.handleAction(((Integer)selected).intValue(), pageNavigator.getFormatter(), screenPanel2);
				break;

			case 58:
				if(!(selected instanceof Integer) || pageNavigator == null || pageNavigator.getViewer() == null)
					return;
				Team.handleMenuCommand(((Integer)selected).intValue(), pageNavigator.getViewer());
				break;

			case 57:
				if(!(selected instanceof Integer) || pageNavigator == null || pageNavigator.getViewer() == null)
					return;
				Team.handleCommand(((Integer)selected).intValue(), pageNavigator.getViewer(), -1);
				break;

			case 55:
			{
				if(!(selected instanceof Integer))
					return;
				int action = (Integer)selected;
				switch(action)
				{
				case 11026:
				case 11086:
					// openMainWindow gets true for 11026 and false for 11086.
					ScreenPanel.openMainWindow(action == 11026);
					break;

				case 11027:
					ScreenPanel.openTradeList(106, (Vector)EquipItemData.getItems(1)[0], true);
					break;

				case 11028:
					ScreenPanel.openBuyList((byte)1, 1, null, null);
					break;

				case 11087:
					ScreenPanel.openShop(EquipItemData.getShopItems(), null, 2);
					break;

				case 11088:
					showActionTabs(null, (byte)61);
					break;

				case 11089:
					ScreenPanel.openMailInsert((byte)1, (ScreenPanel)null, (Object)null);
					break;

				case 11090:
					showActionTabs(null, (byte)60);
					break;

				case 11091:
					// my orders: the purchase orders the player placed, on the order screen (152)
					GameState.setRecords(EquipItemData.getEntriesAlt());
					ScreenPanel.openInitialScreen();
					break;
				}
				// Returns instead of breaking, so type 55 skips the markDirty after the switch.
				return;
			}

			case 52:
			case 88:
			{
				if(!(selected instanceof Integer) || pageNavigator == null)
					return;
				// Delete 11029 works on the photo stored on this menu; every other action uses the
				// photo of the parent's navigator. The source is the owner or author stored by the
				// show method.
				Photo photo = pageNavigator.getPageChangeListener();
				int action;
				if((action = ((Integer)selected).intValue()) != 11029)
					photo = screenPanel2.getNavigator().getPageChangeListener();
				Photo.handleAction(screenPanel2, action, photo, pageNavigator.getSource());
				break;
			}

			case 51:
			case 120:
			{
				if(!(selected instanceof Integer) || pageNavigator == null || screenPanel2 == null)
					return;
				// target is the mount or pet stored by showItemActions; only one of mount and pet
				// is set, and each action checks the one it needs.
				GameObject target = pageNavigator.getSource();
				int action = (Integer)selected;
				if(target != null)
				{
					Mount mount = null;
					ComposeRequest pet = null;
					if(target instanceof Mount)
						mount = (Mount)target;
					else if(target instanceof ComposeRequest)
						pet = (ComposeRequest)target;
					// changed leads to notification 107 on the parent; flagged also sets state bit
					// 64 on the target and sends 112 before that.
					boolean changed = false;
					boolean flagged = false;
					if(action == 998)
					{
						// 998 sends notification 1 to the parent.
						if(screenPanel2 != null)
							screenPanel2.notifyHandler(1);
					} else if(action == 11329)
					{
						ScreenPanel.openWarnDialog(pet.description);
					} else if(action == 11327)
					{
						Recipe.craft(pet);
					} else if(action == 11328)
					{
						ScreenPanel.showCompositionSlots(pet);
					} else if(action == 11131)
					{
						// 11131 sets a mount to mode 2 or assigns the pet with value 1; 11132
						// below sets mode 1 or unassigns. Both report success through changed.
						if(mount != null)
							changed = Mount.setMode(mount, (byte)2);
						else if(pet != null)
							changed = GameState.assignPet(GameState.player, pet.slot, 1, pet, screenPanel2);
					} else if(action == 11132)
					{
						if(mount != null)
							changed = Mount.setMode(mount, (byte)1);
						else if(pet != null)
							changed = GameState.unassignPet(GameState.player, pet.slot, pet, screenPanel2);
					} else if(action == 11133)
					{
						// A usable mount opens its navigator; a pet owned by another player sends
						// that player a request of kind 5; an available own pet is attached. Each
						// of these marks the menu dirty and returns before the notifications.
						if(mount != null)
						{
							if(Mount.canUse(mount, GameState.getLocation(), screenPanel2.getType() == 0))
							{
								ScreenPanel.openNavigator(mount, screenPanel2.getType(), screenPanel2);
								screenPanel.markDirty();
								return;
							}
						} else if(pet != null)
						{
							Player owner = null;
							PageNavigator navigator;
							if((navigator = screenPanel2.getNavigator()) != null)
								owner = navigator.getListener();
							if(owner != null && owner != GameState.player)
							{
								GameObject.sendPetRequest(owner, (byte)5, pet);
								screenPanel.markDirty();
								return;
							}
							if(ComposeRequest.isAvailable(pet))
							{
								ScreenPanel.attach(pet, screenPanel2);
								screenPanel.markDirty();
								return;
							}
						}
					} else if(action == 11136)
					{
						// A successful ride counts as both changed and flagged.
						if(mount != null)
							flagged = changed = Mount.ride(mount, screenPanel2);
					} else if(action == 11134)
					{
						// Releasing a mount needs the platform, a sent request and a player; its
						// attachment is removed from the player when found, and the release counts
						// as done even when it is not found.
						if(mount != null)
						{
							boolean released;
							if(!Platform.isReady())
							{
								released = false;
							} else if(!NetClient.send(NetClient.requestRelease(mount.id)))
							{
								released = false;
							} else
							{
								GameObject player;
								if((player = GameState.player) == null)
								{
									released = false;
								} else
								{
									GameObject child;
									if((child = player.findChild(mount.id)) != null)
										player.removeAttachment(child);
									released = true;
								}
							}
							changed = released;
						} else if(pet != null)
						{
							changed = GameState.releasePet(GameState.player, pet.slot);
						}
						// flagged follows changed for a release, so a successful one sets bit 64
						// and sends both notifications.
						flagged = changed;
					} else if(action == 11135)
					{
						// 11135, 11137, 11138 and 11139 open the pet's inventory in modes 1, 2, 3
						// and 4.
						if(pet != null)
							ScreenPanel.openInventory(GameState.player, (byte)1, null, pet, screenPanel2);
					} else if(action == 11137)
					{
						if(pet != null)
							ScreenPanel.openInventory(GameState.player, (byte)2, null, pet, screenPanel2);
					} else if(action == 11138)
					{
						if(pet != null)
							ScreenPanel.openInventory(GameState.player, (byte)3, null, pet, screenPanel2);
					} else if(action == 11139)
					{
						if(pet != null)
							ScreenPanel.openInventory(GameState.player, (byte)4, null, pet, screenPanel2);
					} else if(action == 11130)
					{
						if(pet != null)
							changed = ComposeRequest.toggleRest(pet);
					} else if(action == 11263 && pet != null)
					{
						String requirement = "";
						String vip = "VIP";
						// A VIP requirement line is built only when the required VIP level is
						// above 0, with a level suffix from StringTable 177 only above 1; the
						// dialog shows it with the pet's growth experience and growth level.
						if(pet.getRequiredVip() > 0)
						{
							String vipLevel = "";
							if(pet.getRequiredVip() > 1)
								vipLevel = Localizer.format(StringTable.getString(177), "" + pet.getRequiredVip());
							requirement = Localizer.format("% U \u043d\u0443\u0436\u043d\u043e, \u043f\u0440\u0435\u0436\u0434\u0435 \u0447\u0435\u043c \u0440\u0430\u0437\u0440\u0435\u0448\u0438\u0442\u044c \u0434\u043e\u043c\u0430\u0448\u043d\u0438\u0445 \u0436\u0438\u0432\u043e\u0442\u043d\u044b\u0445, \u0447\u0442\u043e\u0431\u044b \u0438\u0433\u0440\u0430\u0442\u044c.", vip + vipLevel);
						}
						ScreenPanel.openNamedDialog("Pet \u041e\u043f\u0438\u0441\u0430\u043d\u0438\u0435", Localizer.format("%U\u5ba0\u7269\u5f53\u524d\u6210\u957f\u7ecf\u9a8c\u4e3a %U \u70b9\u3002\n\u5ba0\u7269\u5f53\u524d\u6210\u957f\u7b49\u7ea7\u4e3a%U \u7ea7\u3002\n\u6210\u957f\u7b49\u7ea7\u63d0\u5347\u4f1a\u81ea\u52a8\u589e\u5f3a\u5ba0\u7269\u5c5e\u6027\u3002\n\u6210\u957f\u5f71\u54cd\u5ba0\u7269\u7684\u6210\u957f\u7ecf\u9a8c\u503c\uff0c\u6bcf\u6b21\u5347\u7ea7\u53ef\u968f\u673a\u83b7\u5f971~3\u70b9\u7ecf\u9a8c\u503c\uff1b\u9886\u609f\u5f71\u54cd\u5ba0\u7269\u9886\u609f\u5929\u8d4b\u6280\u80fd\u7684\u51e0\u7387\uff0c\u5929\u8d4b\u6280\u80fd\u65e0\u6cd5\u901a\u8fc7\u6280\u80fd\u6240\u83b7\u5f97\u3002",
							new String[] {
								requirement, "" + pet.growthExp, "" + pet.growthLevel
							}));
					}
					// Example: a successful ride sets bit 64 and sends 112 and then 107; a
					// successful equip toggle sends only 107.
					if(flagged)
					{
						((GameObject)target).setStateBit(true, 64);
						if(screenPanel2 != null)
							screenPanel2.notifyHandler(112);
					}
					if(changed && screenPanel2 != null)
						screenPanel2.notifyHandler(107);
				}
				break;
			}

			case 121:
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				ActionHandler.dispatchItemMenu(screenPanel2, (Integer)selected);
				break;

			case 53:
			{
				if(screenPanel2 == null || pageNavigator == null || !(selected instanceof Integer))
					return;
				// Only a positive value is combined with the menu navigator's selectedId; the
				// result goes to the parent's navigator and is announced with notification 119.
				int amount = (Integer)selected;
				int current = pageNavigator.selectedId;
				if(amount > 0)
				{
					int resolved = ScreenPanel.applyOption(current, amount);
					screenPanel2.getNavigator().selectedId = resolved;
					screenPanel2.notifyHandler(119);
				}
				break;
			}

			case 54:
				if(screenPanel2 == null || pageNavigator == null || !(selected instanceof Integer))
					return;
				// Type 54 passes the mail and the selected attachment; type 111 below passes the
				// mail and null.
				MailMessage.handleAction(screenPanel2, pageNavigator.getIndexer(), pageNavigator.getPaginator(), ((Integer)selected).intValue());
				break;

			case 111:
				if(screenPanel2 == null || pageNavigator == null || !(selected instanceof Integer))
					return;
				MailMessage.handleAction(screenPanel2, pageNavigator.getIndexer(), null, ((Integer)selected).intValue());
				break;

			case 115:
			{
				if(screenPanel2 == null || !(selected instanceof Integer))
					return;
				int action = (Integer)selected;
				PageNavigator navigator;
				if((navigator = screenPanel2.getNavigator()) != null)
				{
					MailMessage msg = navigator.getIndexer();
					ListView mailList;
					if((mailList = screenPanel2.getListView(2)) != null)
					{
						// Reads the mail selected in the parent's list 2; the list must have a
						// selection here.
						Object data = mailList.selectedItem.getData();
						switch(action)
						{
						case 10:
							// The selected mail is read, and the box's counter goes down only when
							// the navigator holds the counters.
							if(MailMessage.send((MailMessage)data) && msg != null)
								msg.decrementCounter(navigator.recordCount);
							break;

						case 16:
							MailMessage.sendServiceNotice();
							break;

						default:
							ActionHandler.dispatch2(screenPanel2, action);
							break;
						}
					}
				}
				break;
			}

			case 56:
				if(!(selected instanceof Byte) || screenPanel2 == null)
					return;
				// Type 56 expects a Byte, as built by showAltItemActions; the value is stored on
				// the parent's child 15005 and the slot info refreshed.
				screenPanel2.getChildById(15005).setData(selected);
				ScreenPanel.refreshSlotInfo(screenPanel2);
				break;

			case 98:
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				ActionHandler.dispatchMonsterArmy(screenPanel2, (Integer)selected);
				break;

			case 119:
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				ActionHandler.dispatchCityAttack(screenPanel2, (Integer)selected);
				break;

			case 116:
			case 117:
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				ActionHandler.dispatchSystemAction(screenPanel2, (Integer)selected);
				break;

			case 103:
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				ActionHandler.dispatchTroopAction(screenPanel2, (Integer)selected);
				break;

			case 113:
			case 114:
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				ActionHandler.dispatchTroopAction(screenPanel2, (Integer)selected);
				break;

			case 104:
				if(screenPanel2 == null)
					return;
				// The filter uses the row id rather than selected.
				Photo.setFilter(screenPanel2, textView.getId());
				break;

			case 112:
			{
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				int action = (Integer)selected;
				PageNavigator navigator;
				if((navigator = screenPanel2.getNavigator()) != null)
				{
					GameObject player = GameState.player;
					Timer timer;
					// The timer comes from the parent's navigator; its first reward, if any, is
					// the next milestone.
					Vector rewards = (timer = navigator.getTimer()).rewards;
					Timer firstReward = null;
					if(!rewards.isEmpty())
						firstReward = (Timer)rewards.elementAt(0);
					switch(action)
					{
					case 11320:
						ScreenPanel.openRankingView();
						screenPanel2.markDirty();
						break;

					case 11603:
					case 11611:
					case 11612:
						ScreenPanel.fillRewardEntries(screenPanel2, action, true);
						break;

					case 11608:
					{
						// Below the required level a warning names the level and nothing else
						// happens; level 25 against 30 stops here.
						if(player.getLevel() < timer.requiredLevel)
						{
							ScreenPanel.openWarnDialog(Localizer.format("%U \u043f\u043e\u043b\u0443\u0447\u0430\u0442\u044c \u043d\u0430\u0433\u0440\u0430\u0434\u044b \u0434\u043e\u043b\u0436\u043d\u044b \u0434\u043e\u0441\u0442\u0438\u0447\u044c \u0443\u0440\u043e\u0432\u043d\u044f", "" + timer.requiredLevel));
							break;
						}
						// When progress has reached the first milestone's positive goal, the
						// reward is claimed if Achievement.canAccess allows it, removed and the
						// list refilled; progress 100 against goal 80 claims. Otherwise the player
						// is asked, and answer 10 closes the menus and opens recharge.
						if(firstReward != null && timer.progress >= firstReward.goal && !rewards.isEmpty() && firstReward.goal > 0)
						{
							if(Achievement.canAccess(firstReward.rewardType, firstReward.rewardCount))
							{
								timer.rewards.removeElement(firstReward);
								ScreenPanel.fillRewardEntries(screenPanel2, 0, false);
							}
							break;
						}
						short answer;
						if((answer = ScreenPanel.runDialog(StringTable.getString(15), "\u0412\u044b \u043d\u0435 \u043c\u043e\u0436\u0435\u0442\u0435 \u0432 \u043d\u0430\u0441\u0442\u043e\u044f\u0449\u0435\u0435 \u0432\u0440\u0435\u043c\u044f \u043f\u043e\u043b\u0443\u0447\u0430\u044e\u0442 \u0434\u043e\u0441\u0442\u0438\u0436\u0435\u043d\u0438\u0435 \u043f\u0435\u0440\u0435\u0437\u0430\u0440\u044f\u0434\u043a\u0438, \u0435\u0441\u043b\u0438 \u0432\u044b \u0445\u043e\u0442\u0438\u0442\u0435, \u0447\u0442\u043e\u0431\u044b \u043f\u0435\u0440\u0435\u0437\u0430\u0440\u044f\u0434\u0438\u0442\u044c?", "\u0411\u044b\u0442\u044c", "\u041d\u0435\u0442", 3)) == 10)
						{
							ScreenPanel.closeMenus();
							ScreenPanel.openRecharge();
						}
						break;
					}

					case 11610:
						ScreenPanel.openRecharge();
						screenPanel2.markDirty();
						break;

					case 11617:
					{
						ListView timerList;
						Timer entry;
						// Reads the timer of the row selected in list 11616; a complete one is
						// claimed and the timers refreshed, an incomplete one with an item shows
						// that item.
						if((entry = (timerList = screenPanel2.getListView(11616)) != null && timerList.selectedItem != null ? (Timer)timerList.selectedItem.getData() : null) != null)
						{
							if(entry.isComplete())
							{
								if(Achievement.canAccess(entry.rewardType, entry.rewardCount))
									Timer.refresh(screenPanel2);
								break;
							}
							if(entry.item != null)
							{
								String name = ColorText.colorize(entry.item.rarity, ConstantTables.getName((int)entry.item.nameId));
								ScreenPanel.openWarnDialog(name + "\n" + entry.item.describe((Player)null));
							}
						}
						break;
					}
					}
				}
				break;
			}

			case 118:
			{
				if(!(selected instanceof Integer) || screenPanel2 == null)
					return;
				int action = (Integer)selected;
				ListView itemList = screenPanel2.getListView(11801);
				Item2 item = null;
				if(itemList != null && itemList.selectedItem != null)
					item = (Item2)itemList.selectedItem.getData();
				switch(action)
				{
				case 11802:
					if(item != null)
					{
						// Item ids 41000 to 41019, twenty in all, show their special text; other
						// items show their normal description.
						if(41000 <= item.itemId && item.itemId <= 41019)
						{
							ScreenPanel.openWarnDialog(item.getSpecialText());
							break;
						}
						ScreenPanel.openWarnDialog(item.describe((Player)null));
					}
					break;

				case 11805:
					screenPanel2.markDirty();
					GameObject.selectItem((Item2)null, (ScreenPanel)null);
					break;
				}
				break;
			}

			case 123:
				if(screenPanel2 == null)
					return;
				if(func == 2)
				{
					screenPanel.markDirty();
					return;
				}
				ActionHandler.dispatchForgeMenu(screenPanel2, (Integer)selected);
				break;

			case 124:
			{
				if(screenPanel2 == null)
					return;
				if(func == 2)
				{
					screenPanel.markDirty();
					return;
				}
				int action = (Integer)selected;
				if(screenPanel2.getNavigator() != null)
				{
					ListView gridList = screenPanel2.getListView(12901);
					if(null != gridList)
					{
						// Ids 12904 to 12907 look up the cell of the same id in the selected row
						// and show its item; other ids go to dispatch2.
						switch(action)
						{
						case 12904:
						case 12905:
						case 12906:
						case 12907:
						{
							Cache grid;
							Tile cell;
							Item2 item;
							if((grid = (Cache)gridList.selectedItem) != null && (cell = grid.findChild(action)) != null && (item = (Item2)cell.getData()) != null)
								ScreenPanel.openWarnDialog(item.getColoredName(false) + "\n" + item.describe((Player)null));
							break;
						}

						default:
							ActionHandler.dispatch2(screenPanel2, action);
							break;
						}
					}
				}
				break;
			}

			case 125:
			{
				if(screenPanel2 == null)
				{
					screenPanel.markDirty();
					return;
				}
				if(func == 2)
				{
					screenPanel.markDirty();
					return;
				}
				int action = (Integer)selected;
				if(screenPanel2.getNavigator() != null)
				{
					ListView mailList = screenPanel2.getListView(16101);
					if(null != mailList)
					{
						switch(action)
						{
						case 16105:
						{
							Mailbox mailbox;
							// Opens the mailbox entry of the selected row; every path of this type
							// then marks the menu dirty.
							if(mailList.selectedItem != null && (mailbox = (Mailbox)mailList.selectedItem.getData()) != null && mailbox.entry != null)
								MailCenter.open(mailbox.entry, false);
							break;
						}

						default:
							ActionHandler.dispatch2(screenPanel2, action);
							break;
						}
					}
				}
				screenPanel.markDirty();
				break;
			}

			case 126:
			{
				if(screenPanel2 == null)
				{
					screenPanel.markDirty();
					return;
				}
				if(func == 2)
				{
					screenPanel.markDirty();
					return;
				}
				int action = (Integer)selected;
				PageNavigator navigator;
				if((navigator = screenPanel2.getNavigator()) != null)
				{
					// Context must be a TimedReward. Claiming requires one, and showing the reward
					// also requires its reward item.
					TimedReward guildhall = (TimedReward)navigator.data;
					switch(action)
					{
					case 16201:
						if(guildhall != null && guildhall.reward != null)
							ScreenPanel.openWarnDialog(ColorText.colorize(guildhall.reward.rarity, ConstantTables.getName((int)guildhall.reward.nameId)) + "\n" + guildhall.reward.describe((Player)null));
						break;

					case 16205:
						if(guildhall != null)
							guildhall.claim();
						break;

					default:
						ActionHandler.dispatch2(screenPanel2, action);
						break;
					}
				}
				break;
			}

			case 127:
			{
				if(screenPanel2 == null)
				{
					screenPanel.markDirty();
					return;
				}
				if(func == 2)
				{
					screenPanel.markDirty();
					return;
				}
				int action = (Integer)selected;
				PageNavigator navigator;
				if((navigator = screenPanel2.getNavigator()) != null)
				{
					RaidAction raidAction = (RaidAction)navigator.data;
					if(null != raidAction)
					{
						ListView raidList = screenPanel2.getListView(16301);
						if(null != raidList)
						{
							switch(action)
							{
							case 16302:
								if(null != raidList.selectedItem)
								{
									// The selected row's data is taken as ComposeRequest and its
									// id sent with the raid action's code and amount; the parent
									// is marked dirty whether or not a member was selected.
									GameObject member = (ComposeRequest)raidList.selectedItem.getData();
									if(null != member)
										RaidAction.sendAction(raidAction.code, raidAction.amount, member.getId());
								}
								screenPanel2.markDirty();
								break;

							default:
								ActionHandler.dispatch2(screenPanel2, action);
								// Other ids are dispatched and the raid list reloaded.
								ScreenPanel.reloadRaid(screenPanel2);
								break;
							}
						}
					}
				}
				screenPanel.markDirty();
				break;
			}

			case 128:
			{
				if(screenPanel2 == null)
				{
					screenPanel.markDirty();
					return;
				}
				if(func == 2)
				{
					screenPanel.markDirty();
					return;
				}
				int action = (Integer)selected;
				PageNavigator navigator;
				if((navigator = screenPanel2.getNavigator()) != null)
				{
					Gallery gallery = (Gallery)navigator.data;
					if(null != gallery)
					{
						ListView galleryList = screenPanel2.getListView(16401);
						if(null != galleryList)
						{
							switch(action)
							{
							case 16402:
								if(null != galleryList.selectedItem)
								{
									Item2 item = (Item2)galleryList.selectedItem.getData();
									// Sends the gallery's owner and slot with the selected item's
									// id.
									if(null != item)
										Gallery.send(gallery.owner, gallery.slot, item.itemId);
								}
								screenPanel2.markDirty();
								break;

							default:
								ActionHandler.dispatch2(screenPanel2, action);
								// Other ids are dispatched and the item list refreshed.
								ScreenPanel.refreshItemList(screenPanel2);
								break;
							}
						}
					}
				}
				screenPanel.markDirty();
				break;
			}

			case 129:
			{
				if(screenPanel2 == null)
				{
					screenPanel.markDirty();
					return;
				}
				if(func == 2)
				{
					screenPanel.markDirty();
					return;
				}
				int action = (Integer)selected;
				PageNavigator navigator;
				if((navigator = screenPanel2.getNavigator()) != null)
				{
					PetEntry petEntry = (PetEntry)navigator.data;
					// Nothing happens unless the parent has child 16501.
					if(null != petEntry && null != screenPanel2.getChildById(16501))
					{
						switch(action)
						{
						case 16502:
							PetEntry.confirm(screenPanel2, petEntry.owner, petEntry.slot);
							break;

						default:
							ActionHandler.dispatch2(screenPanel2, action);
							break;
						}
					}
				}
				screenPanel.markDirty();
				break;
			}

			case 130:
			{
				if(screenPanel2 == null)
				{
					screenPanel.markDirty();
					return;
				}
				if(func == 2)
				{
					screenPanel.markDirty();
					return;
				}
				int action = (Integer)selected;
				PageNavigator navigator;
				if((navigator = screenPanel2.getNavigator()) != null)
				{
					Player player = GameState.player;
					if(null != player)
					{
						Tower tower = (Tower)navigator.data;
						if(null != tower)
						{
							ListView towerList = screenPanel2.getListView(16601);
							if(null != towerList)
							{
								switch(action)
								{
								case 16603:
									if(null != towerList.selectedItem)
									{
										Item2 item = (Item2)towerList.selectedItem.getData();
										if(null != item)
											ScreenPanel.openWarnDialog(item.describe(player));
									}
									break;

								case 16604:
									// The item is taken from tower.items by the list's selected
									// index, so list rows and the vector must stay in the same
									// order. Removing the last item marks the parent dirty instead
									// of refreshing the order.
									if(tower.items != null && null != towerList.selectedItem && false == ListUtil.isOutOfRange(towerList.selectedIndex, tower.items))
									{
										Item2 item = (Item2)tower.items.elementAt(towerList.selectedIndex);
										if(null != item)
											tower.total -= item.price;
										tower.items.removeElementAt(towerList.selectedIndex);
										if(tower.items.size() < 1)
										{
											screenPanel2.markDirty();
											break;
										}
									}
									ScreenPanel.refreshOrder(screenPanel2);
									break;

								case 16606:
									// Submits the whole order and marks the parent dirty.
									tower.submit();
									screenPanel2.markDirty();
									break;

								default:
									ActionHandler.dispatch2(screenPanel2, action);
									break;
								}
							}
						}
					}
				}
				screenPanel.markDirty();
				break;
			}

			case 131:
			{
				if(screenPanel2 == null)
				{
					screenPanel.markDirty();
					return;
				}
				if(func == 2)
				{
					screenPanel.markDirty();
					return;
				}
				int action = (Integer)selected;
				PageNavigator navigator;
				if((navigator = screenPanel2.getNavigator()) != null && null != GameState.player)
				{
					RechargeReward trade = (RechargeReward)navigator.data;
					if(null != trade)
					{
						ListView tradeList = screenPanel2.getListView(16701);
						if(null != tradeList)
						{
							switch(action)
							{
							case 16702:
							case 16703:
								if(null != tradeList.selectedItem)
								{
									RechargeReward slot = (RechargeReward)tradeList.selectedItem.getData();
									if(null != slot && null != slot.reward)
										ScreenPanel.openWarnDialog(ColorText.colorize(slot.reward.rarity, ConstantTables.getName((int)slot.reward.nameId)) + "\n" + slot.reward.describe((Player)null));
								}
								break;

							case 16704:
								if(null != tradeList.selectedItem)
								{
									RechargeReward slot = (RechargeReward)tradeList.selectedItem.getData();
									// Buying needs a tier with a reward and state 1; the selected
									// index is passed as a byte.
									if(null != slot && null != slot.reward && slot.state == 1)
										trade.buy(screenPanel2, slot.reward.itemId, (byte)tradeList.selectedIndex);
								}
								break;

							case 16708:
								// Recharge runs the context-free action 11244.
								ActionHandler.dispatchNoContext(11244);
								screenPanel2.markDirty();
								break;

							default:
								ActionHandler.dispatch2(screenPanel2, action);
								break;
							}
						}
					}
				}
				screenPanel.markDirty();
				break;
			}

			case 132:
			{
				if(screenPanel2 == null)
				{
					screenPanel.markDirty();
					return;
				}
				if(func == 2)
				{
					screenPanel.markDirty();
					return;
				}
				int action = (Integer)selected;
				PageNavigator navigator;
				if((navigator = screenPanel2.getNavigator()) != null && null != GameState.player)
				{
					SharpeningService sharpening = navigator.getExporter();
					if(null != sharpening)
					{
						ListView sharpenList = screenPanel2.getListView(20102);
						if(null != sharpenList)
						{
							switch(action)
							{
							case 20105:
								if(null != sharpenList.selectedItem && null != sharpenList.selectedItem.getData())
								{
									Item2 item = (Item2)sharpenList.selectedItem.getData();
									// Both the service's item and the picked item must exist
									// before sharpening is called.
									if(null != item && null != sharpening.item)
										SharpeningService.sharpenItem(sharpening.item, item, screenPanel2);
								}
								break;

							case 20108:
								ScreenPanel.refreshItemPicker(screenPanel2);
								break;

							default:
								ActionHandler.dispatch2(screenPanel2, action);
								break;
							}
						}
					}
				}
				screenPanel.markDirty();
				break;
			}

			case 133:
				if(screenPanel2 == null)
				{
					screenPanel.markDirty();
					return;
				}
				if(func == 2)
				{
					screenPanel.markDirty();
					return;
				}
				ActionHandler.handleCardCommand(screenPanel2, (Integer)selected);
				screenPanel.markDirty();
				break;

			case 134:
			{
				if(screenPanel2 == null)
				{
					screenPanel.markDirty();
					return;
				}
				if(func == 2)
				{
					screenPanel.markDirty();
					return;
				}
				int action = (Integer)selected;
				PageNavigator navigator;
				if((navigator = screenPanel2.getNavigator()) != null && null != GameState.player)
				{
					Arena arena = navigator.getConverter();
					// Arena actions need the parent's child 17502.
					if(null != screenPanel2.getChildById(17502))
					{
						switch(action)
						{
						case 17507:
							Arena.join();
							break;

						case 17508:
							Tournament.open();
							break;

						case 17510:
							screenPanel2.getChildById(17510);
							Arena.open(screenPanel2, arena);
							break;

						default:
							ActionHandler.dispatch2(screenPanel2, action);
							break;
						}
					}
				}
				screenPanel.markDirty();
				break;
			}

			case 135:
				if(screenPanel2 == null)
				{
					screenPanel.markDirty();
					return;
				}
				if(func == 2)
				{
					screenPanel.markDirty();
					return;
				}
				ActionHandler.handleTradeCommand(screenPanel2, (Integer)selected);
				screenPanel.markDirty();
				break;

			case 136:
				if(screenPanel2 == null)
				{
					screenPanel.markDirty();
					return;
				}
				if(func == 2)
				{
					screenPanel.markDirty();
					return;
				}
				ActionHandler.handleIdentityCommand(screenPanel2, (Integer)selected);
				screenPanel.markDirty();
				break;
			}
			// Every type that breaks ends here and marks the menu dirty.
			screenPanel.markDirty();
			return;
		}
		// Reached for the closing entry or a row with no text.
		screenPanel.markDirty();
	}

    /**
     * 主选择分发器
     * <p>
     * 根据面板类型分派选定的动作。
     */
    public final void dispatch(ScreenPanel sender, int keyCode) {
        // Screens and menus are told apart by slot here; handleMenuAction then tells menus apart
        // by type.
        switch (sender.getSlot()) {
            case 15:
            case 40: {
                // Slots 15 and 40 act only on key 0; the value is the Integer at the selected
                // index of list 2's data.
                if (sender != null && keyCode == 0) {
                    ScreenPanel parent = sender.getParent();
                    PageNavigator nav;
                    ListView listView;
                    if ((nav = sender.getNavigator()) != null && (listView = (ListView) sender.getChildById(2)) != null) {
                        int selected = listView.selectedIndex;
                        Vector values = (Vector) listView.getData();
                        if (!ListUtil.isOutOfRange(selected, values)) {
                            if (values.elementAt(selected) != null) {
                                int value = (Integer) values.elementAt(selected);
                                short panelId;
                                // These types match the titled menus built in this class: 18 from
                                // showToggleList, 5 from showTargetMenu, 11 from showBuyMenu, 8
                                // from showSaleDialog, 108 from showCommentDialog, and 12, 61 and
                                // 62 from the slot-151 and slot-153 screens.
                                if ((panelId = sender.getType()) == 18) {
                                    if (parent == null || nav == null) {
                                        break;
                                    }
                                    int count = nav.recordCount;
                                    // Only positive values (option ids) are applied. Zero or
                                    // negative values leave the parent's mask untouched and send
                                    // no notification, but the sender is still marked dirty.
                                    if (value > 0) {
                                        int total = ScreenPanel.applyOption(count, value);
                                        parent.getNavigator().recordCount = total;
                                        parent.notifyHandler(119);
                                    }
                                } else if (panelId == 5) {
                                    // When PlayerActions.apply reports success the same menu is
                                    // refilled in place, so the follow entry's label reflects
                                    // GameState.followed again; the break skips markDirty.
                                    if (PlayerActions.apply(sender, nav.getListener(), nav.getSource(), value)) {
                                        showTargetMenu(sender, nav.getListener(), nav.getSource(), false);
                                        break;
                                    }
                                } else if (panelId == 12) {
                                    OrderActions.apply(parent, nav.getPaginator(), value);
                                } else if (panelId == 11) {
                                    ActionHandler.handleItemAction(parent, value, nav.getPaginator());
                                } else if (panelId != 6) {
                                    if (panelId == 8) {
                                        OrderActions.apply(parent, nav.getPaginator(), value);
                                    } else if (panelId != 62 && panelId != 61) {
                                        if (panelId == 108) {
                                            if (nav == null || parent == null) {
                                                break;
                                            }
                                            OfferActions.submit(parent, value, parent.getNavigator().getSelection(), nav.getOffer());
                                        }
                                    } else {
                                        if (nav == null || parent == null) {
                                            break;
                                        }
                                        OrderActions.apply(parent, nav.getPaginator(), value);
                                    }
                                }
                            }
                            // Reached after a non-null value unless a branch broke out earlier.
                            sender.markDirty();
                        }
                    }
                }
                return;
            }
            case 16:
                // Slot 16 holds the simple and list menus; keyCode becomes handleMenuAction's
                // func.
                handleMenuAction(sender, keyCode);
                return;
            case 67: {
                if (sender != null) {
                    short panelId = sender.getType();
                    PageNavigator nav;
                    Player player;
                    if ((nav = sender.getNavigator()) != null && (player = nav.getListener()) != null) {
                        // Keys 1 and 14 clear marks 0 and 3 on the player and the shared item
                        // lists; the bag items are kept while the player is stalling.
                        if (keyCode == 1 || keyCode == 14) {
                            Inventory.clearMarks(player, 0);
                            Inventory.clearMarks(player, 3);
                            if (!player.isStalling()) {
                                GameState.bagItems = null;
                            }
                            GameState.specialItems = null;
                            GameState.absorbItems = null;
                            sender.markDirty();
                            break;
                        }
                        // Keys 50 and 150 refresh the screen.
                        if (keyCode == 50 || keyCode == 150) {
                            ScreenPanel.refresh(sender, false);
                            break;
                        }
                        // Key 6 runs the screen's main action: for types 1 and 4 the stall menu
                        // while stalling and action 11234 otherwise, for type 2 the exchange, for
                        // type 3 a sharpening batch; other types do nothing.
                        if (keyCode == 6) {
                            if (panelId == 1) {
                                if (player.isStalling()) {
                                    showStallMenu(sender);
                                } else {
                                    ActionHandler.handleAction(sender, 11234, (GameObject) null);
                                }
                            } else if (panelId == 2) {
                                GameState.openExchange(sender);
                            } else if (panelId == 3) {
                                SharpeningService.runSharpenBatch(sender, (byte) 1);
                            } else {
                                if (panelId != 4) {
                                    break;
                                }
                                if (!player.isStalling()) {
                                    ActionHandler.handleAction(sender, 11234, (GameObject) null);
                                    break;
                                }
                                showStallMenu(sender);
                            }
                        } else if (keyCode == 0) {
                            ListView firstView = sender.getListView(41);
                            ListView secondView = sender.getListView(34);
                            Tile tile = null;
                            // List view 41 takes precedence over 34. When neither has a
                            // selection, no tile is chosen and nothing happens.
                            if (firstView.hasSelection()) {
                                tile = firstView.selectedItem;
                            } else if (secondView.hasSelection()) {
                                tile = secondView.selectedItem;
                            }
                            Item2 item;
                            // The item menu gets the id of the view owning the tile and a title by
                            // type: StringTable 117 for types 1 and 4, 159 for type 2, a fixed
                            // label for type 3.
                            if (tile != null && (item = (Item2) tile.getData()) != null) {
                                if (panelId == 1) {
                                    ActionHandler.showItemMenu(sender, item, tile.getOwner().getId(), StringTable.getString(117));
                                } else if (panelId == 2) {
                                    ActionHandler.showItemMenu(sender, item, tile.getOwner().getId(), StringTable.getString(159));
                                } else if (panelId == 3) {
                                    ActionHandler.showItemMenu(sender, item, tile.getOwner().getId(),
                                            "\u041e\u0447\u0430\u0440\u043e\u0432\u0430\u0442\u0435\u043b\u044c\u043d\u044b\u0439");
                                } else if (panelId == 4) {
                                    ActionHandler.showItemMenu(sender, item, tile.getOwner().getId(), StringTable.getString(117));
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 150: {
                if (sender != null) {
                    // Key 16 refreshes and then still reaches the list check; only key 0 turns the
                    // picked row's id into a filter choice.
                    if (keyCode == 16) {
                        ActionHandler.refreshCurrentState(sender);
                    }
                    ListView listView;
                    if ((listView = sender.getListView(15001)) != null && listView.selectedItem != null) {
                        int choice = listView.selectedItem.getId();
                        if (keyCode == 0) {
                            handleFilterChoice(sender, choice);
                        }
                    }
                }
                return;
            }
            case 151: {
                if (sender != null) {
                    short panelId = sender.getType();
                    PageNavigator nav;
                    // This screen keeps its PageNavigator as the panel's data rather than through
                    // getNavigator.
                    if ((nav = (PageNavigator) sender.getData()) != null) {
                        // Key 1 notifies the parent with 50 and marks this screen dirty.
                        if (keyCode == 1) {
                            if (sender.getParent() != null) {
                                sender.getParent().notifyHandler(50);
                            }
                            sender.markDirty();
                            break;
                        }
                        if (keyCode == 6) {
                            // Key 6 opens the filter list (type 105: 15005, 15003, 15004, 15006)
                            // for type 0, or the category tabs as type 107 for type 1.
                            if (panelId == 0) {
                                Vector labels = new Vector<>();
                                Vector actions = new Vector<>();
                                Vector extra = new Vector<>();
                                ListUtil.addOption(labels, "\u0422\u0438\u043f", actions, 15005, extra, -1);
                                ListUtil.addOption(labels, "\u041a\u0430\u0447\u0435\u0441\u0442\u0432\u043e", actions, 15003,
                                        extra, -1);
                                ListUtil.addOption(labels, "\u041a\u043b\u0430\u0441\u0441", actions, 15004, extra, -1);
                                ListUtil.addOption(labels, "\u041f\u043e\u0438\u0441\u043a", actions, 15006, extra, -1);
                                ScreenPanel.createListItemFull(ListUtil.toStringArray(labels), ListUtil.toIntArray(actions),
                                        ListUtil.toIntArray(extra), 0, MainCanvas.screenHeight, (byte) 105, sender,
                                        getInstance(), actions);
                            } else if (panelId == 1) {
                                showActionTabs(sender, (byte) 107);
                            }
                        } else if (keyCode == 16) {
                            ActionHandler.refreshCurrentState(sender);
                        }
                        ListView rowView;
                        if ((rowView = sender.getListView(15101)) == null || rowView.selectedItem == null) {
                            break;
                        }
                        // Key 113 refreshes the navigator. Every other key reaching this point
                        // goes to nav.handleKey first; a menu opens only when it is not consumed
                        // and the key is 0.
                        if (keyCode == 113) {
                            nav.refresh();
                            break;
                        }
                        Item2 goodItem;
                        if (!nav.handleKey(keyCode) && keyCode == 0 && (goodItem = (Item2) rowView.selectedItem.getData()) != null) {
                            // Type 0 opens a buy dialog of type 12 reporting to this instance,
                            // with the tooltip wrapped 14 narrower than the measured width and the
                            // item as paginator.
                            if (panelId == 0) {
                                Vector labels = new Vector<>();
                                Vector actions = new Vector<>();
                                ListUtil.addOption(labels, StringTable.getString(4), actions, -1);
                                ListUtil.addOption(labels, "\u041a\u0443\u043f\u0438\u0442\u044c", actions, 11120);
                                if (goodItem.isSpecialItem()) {
                                    ListUtil.addOption(labels, "\u0414\u0435\u0442\u0430\u043b\u044c", actions, 11105);
                                }
                                // 先建一个临时面板量出宽度，再用描述文字重建
                                ScreenPanel measurePanel = ScreenPanel.createTitledStyled(null, ListUtil.toStringArray(labels),
                                        actions, this, (byte) 12, sender);
                                String text = goodItem.getTooltip(measurePanel.getLayout().getWidth() - 14);
                                ScreenPanel.pop(measurePanel);
                                PageNavigator.create(ScreenPanel.createTitledStyled(text, ListUtil.toStringArray(labels),
                                        actions, this, (byte) 12, sender)).setPaginator(goodItem);
                                break;
                            }
                            if (panelId == 1) {
                                Vector labels = new Vector<>();
                                Vector actions = new Vector<>();
                                // Type 1 opens a supply dialog of type 61. The count of the item
                                // in the player's inventory is shown, and supply 11124 is listed
                                // only when it is above 0; with no inventory the count stays 0.
                                int owned = 0;
                                StringBuffer detail = new StringBuffer();
                                if (goodItem != null) {
                                    int itemId = goodItem.itemId;
                                    if (GameState.player.inventory != null) {
                                        owned = GameState.player.inventory.countOf(itemId);
                                        detail.append(new StringBuffer().append("   ")
                                                .append(Localizer.format("(\u73b0\u6709%U\u4e2a)",
                                                new StringBuffer().append(owned).append("").toString())).toString());
                                    }
                                    detail.append("\n");
                                    detail.append(goodItem.describeFull(GameState.player, -1, false));
                                }
                                if (goodItem != null && owned > 0) {
                                    ListUtil.addOption(labels, "\u041f\u043e\u0441\u0442\u0430\u0432\u043a\u0430", actions, 11124);
                                }
                                ListUtil.addOption(labels, StringTable.getString(4), actions, -1);
                                String[] names = ListUtil.toStringArray(labels);
                                PageNavigator.create(ScreenPanel.createTitledStyled(detail.toString(), names, actions,
                                        getInstance(), (byte) 61, sender)).setPaginator(goodItem);
                            }
                        }
                    }
                }
                return;
            }
            case 152: {
                if (sender != null) {
                    // Keys 2 and 3 refresh the detail view.
                    if (keyCode == 2 || keyCode == 3) {
                        ScreenPanel.refreshDetail(sender, false);
                        break;
                    }
                    ListView rowView;
                    if ((rowView = sender.getListView(6825)) == null || rowView.selectedItem == null) {
                        break;
                    }
                    Item2 orderItem = (Item2) rowView.selectedItem.getData();
                    // Key 0 on a row with an item opens menu type 63, whose handler applies the
                    // command to that item as paginator.
                    if (keyCode == 0) {
                        if (orderItem != null) {
                            Vector labels = new Vector<>();
                            Vector actions = new Vector<>();
                            ListUtil.addOption(labels,
                                    "\u0414\u043e\u0431\u044b\u0447\u0430 \u0437\u0430\u043a\u0430\u0437\u044b",
                                    actions, 11122);
                            ListUtil.addOption(labels,
                                    "\u041e\u0442\u043c\u0435\u043d\u0438\u0442\u044c \u0437\u0430\u043a\u0430\u0437",
                                    actions, 11123);
                            ListUtil.addOption(labels, StringTable.getString(4), actions, -1);
                            String[] names = ListUtil.toStringArray(labels);
                            PageNavigator.create(ScreenPanel.createSimple(names, actions, Localizer.maxWidth(names) + 40,
                                    getInstance(), (short) 63, sender)).setPaginator(orderItem);
                        }
                    }
                }
                return;
            }
            case 153: {
                if (sender != null) {
                    ListView rowView;
                    if ((rowView = sender.getListView(15301)) == null || rowView.selectedItem == null) {
                        break;
                    }
                    Item2 orderItem = (Item2) rowView.selectedItem.getData();
                    // Key 19 equips the selected row's item directly.
                    if (keyCode == 19) {
                        EquipItemData.handleEquip(orderItem, sender);
                        break;
                    }
                    if (keyCode == 0) {
                        Vector labels = new Vector<>();
                        Vector actions = new Vector<>();
                        ScreenPanel menu;
                        // With flag 1024 a titled dialog of type 62 describes the item; otherwise
                        // a paged simple menu of type 62 with 902 and 903 opens. Both keep the
                        // item as paginator.
                        if (sender.hasFlag(1024)) {
                            if (orderItem != null) {
                                ListUtil.addOption(labels,
                                        "\u041e\u043f\u0443\u0431\u043b\u0438\u043a\u043e\u0432\u0430\u043d\u043d\u044b\u0435 \u0417\u0430\u043a\u0430\u0437\u044b",
                                        actions, 11121);
                            }
                            ListUtil.addOption(labels, StringTable.getString(4), actions, -1);
                            String text = "";
                            if (orderItem != null) {
                                text = orderItem.describeFull(GameState.player, -1, false);
                            }
                            menu = ScreenPanel.createTitledStyled(text, ListUtil.toStringArray(labels), actions,
                                    getInstance(), (byte) 62, sender);
                        } else {
                            ListUtil.addOption(labels, StringTable.getString(178), actions, 902);
                            if (orderItem != null) {
                                ListUtil.addOption(labels,
                                        "\u041e\u043f\u0443\u0431\u043b\u0438\u043a\u043e\u0432\u0430\u043d\u043d\u044b\u0435 \u0417\u0430\u043a\u0430\u0437\u044b",
                                        actions, 11121);
                            }
                            ListUtil.addOption(labels, StringTable.getString(179), actions, 903);
                            ListUtil.addOption(labels, StringTable.getString(4), actions, -1);
                            String[] names = ListUtil.toStringArray(labels);
                            menu = ScreenPanel.createSimple(names, actions, Localizer.maxWidth(names) + 40,
                                    getInstance(), (short) 62, sender);
                        }
                        PageNavigator.create(menu).setPaginator(orderItem);
                        break;
                    }
                    if (keyCode == 6) {
                        showActionTabs(sender, (byte) 106);
                        break;
                    }
                    // Keys 2 and 3 page through the navigator; key 1 notifies the parent with 50
                    // and marks this screen dirty.
                    if (keyCode == 2 || keyCode == 3) {
                        sender.getNavigator().handleKey(keyCode);
                        break;
                    }
                    if (keyCode == 1) {
                        if (sender.getParent() != null) {
                            sender.getParent().notifyHandler(50);
                        }
                        sender.markDirty();
                    }
                }
                return;
            }
            case 154: {
                if (sender != null) {
                    // Key 116 refreshes the sorted list and marks the screen dirty only when the
                    // player is no longer grouped.
                    if (keyCode == 116) {
                        ScreenPanel.refreshSortedList(sender, true);
                        if (!GameState.player.isGrouped()) {
                            sender.markDirty();
                        }
                        break;
                    }
                    if (keyCode == 4 || keyCode == 5) {
                        ScreenPanel.refreshSortedList(sender, false);
                        break;
                    }
                    if (keyCode == 0) {
                        ListView rowView;
                        if ((rowView = sender.getListView(15401)) == null || rowView.selectedItem == null) {
                            break;
                        }
                        GameObject team = (GameObject) rowView.selectedItem.getData();
                        if (team != null) {
                            // Leaders get 11012, 11014 and 11015; other members get 11013. Menu
                            // type 64 keeps the team as source.
                            boolean leader = GameState.player.isGroupLeader();
                            Vector labels = new Vector<>();
                            Vector actions = new Vector<>();
                            ListUtil.addOption(labels, "\u041f\u043e\u0434\u0440\u043e\u0431\u043d\u044b\u0439", actions, 11010);
                            if (leader) {
                                ListUtil.addOption(labels, "\u0420\u0430\u0441\u0442\u0432\u043e\u0440\u0438\u0442\u044c",
                                        actions, 11012);
                                ListUtil.addOption(labels, "\u0423\u0434\u0430\u043b\u0435\u043d\u0438\u0435", actions, 11014);
                                ListUtil.addOption(labels,
                                        "\u041a\u0430\u043f\u0438\u0442\u0430\u043d \u043e\u0431\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u044f",
                                        actions, 11015);
                            } else {
                                ListUtil.addOption(labels,
                                        "\u041e\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043a\u043e\u043c\u0430\u043d\u0434\u0443",
                                        actions, 11013);
                            }
                            ListUtil.addOption(labels, StringTable.getString(4), actions, 998);
                            String[] names = ListUtil.toStringArray(labels);
                            PageNavigator.create(ScreenPanel.createSimple(names, actions, Localizer.maxWidth(names) + 40,
                                    getInstance(), (short) 64, sender)).setSource(team);
                        }
                    }
                }
                return;
            }
            case 155: {
                if (sender != null && sender.getNavigator() != null) {
                    // Key 50 opens the card editor; key 0 opens menu type 89, whose handler needs
                    // Bindings on this screen's navigator.
                    if (keyCode == 50) {
                        CardEditor.open(sender);
                        return;
                    }
                    if (keyCode == 0) {
                        Vector labels = new Vector<>();
                        Vector actions = new Vector<>();
                        ListUtil.addOption(labels,
                                "\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u043d\u0430\u0437\u0432\u0430\u043d\u0438\u0435",
                                actions, 11170);
                        ListUtil.addOption(labels, "\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0444\u043e\u043d", actions,
                                11171);
                        ListUtil.addOption(labels, "\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0442\u0435\u043c\u0443",
                                actions, 11172);
                        ListUtil.addOption(labels,
                                "\u0418\u0437\u043c\u0435\u043d\u0438\u0442\u044c \u043f\u043e\u0434\u043f\u0438\u0441\u044c",
                                actions, 11173);
                        ListUtil.addOption(labels,
                                "\u0421\u043e\u0437\u0434\u0430\u043d\u0438\u0435 \u0431\u0438\u0437\u043d\u0435\u0441-\u043a\u0430\u0440\u0442\u044b",
                                actions, 11037);
                        ListUtil.addOption(labels, StringTable.getString(208), actions, 11036);
                        ListUtil.addOption(labels, StringTable.getString(4), actions, -1);
                        String[] names = ListUtil.toStringArray(labels);
                        ScreenPanel.createSimple(names, actions, Localizer.maxWidth(names) + 40, getInstance(),
                                (short) 89, sender);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 关闭面板时的回调
     */
    public final void dismiss(ScreenPanel sender) {
        // Marks the sender dirty when it is dismissed; nothing else is done here.
        sender.markDirty();
    }

    /**
     * 显示摊位菜单
     */
    private static void showStallMenu(ScreenPanel sender) {
        Vector labels = new Vector<>();
        Vector actions = new Vector<>();
        ListUtil.addOption(labels, "\u041a\u043e\u043d\u0435\u0446 \u043a\u0430\u0431\u0438\u043d\u0430", actions, 11235);
        ListUtil.addOption(labels, "\u0420\u0435\u043a\u043e\u0440\u0434\u044b \u043f\u0440\u043e\u0434\u0430\u0436", actions, 11236);
        ListUtil.addOption(labels, StringTable.getString(4), actions, 998);
        String[] names = ListUtil.toStringArray(labels);
        // Menu type 65; its handler hands 11235 and 11236 to ActionHandler.dispatch2 with the
        // parent.
        ScreenPanel.createSimple(names, actions, Localizer.maxWidth(names) + 40, getInstance(), (short) 65, sender);
    }

    /**
     * 筛选选项的处理
     */
    public static void handleFilterChoice(ScreenPanel sender, int choice) {
        if (sender == null) {
            return;
        }
        // Choices are row ids of list 15001: 15002 shows the order list, 15003 a quality list,
        // 15004 and 15005 the two option lists, 15006 the card details.
        switch (choice) {
            case 15002:
                ScreenPanel.showList((byte) 0, -1, OrderActions.buildList(sender, sender.hasFlag(1024)), null);
                return;
            case 15003: {
                Vector names = new Vector<>();
                Vector values = new Vector<>();
                // Each quality byte of ConstantTables.byteCodes2 is both the value and the source
                // of its label; ActionHandler receives the pick under type 13.
                for (int index = 0; index < ConstantTables.byteCodes2.length; index++) {
                    byte quality = ConstantTables.byteCodes2[index];
                    values.addElement(new Byte(quality));
                    names.addElement(ConstantTables.attrLevelName(quality, false));
                }
                String[] labels = ListUtil.toStringArray(names);
                ScreenPanel.createSimple(labels, values, Localizer.maxWidth(labels) + 40, ActionHandler.getInstance(),
                        (short) 13, sender);
                return;
            }
            case 15004:
                showItemActions(sender);
                return;
            case 15005:
                showAltItemActions(sender);
                return;
            case 15006:
                showCardDetails(sender);
                break;
            default:
                break;
        }
    }

    /**
     * 在格子右侧弹出品质菜单
     */
    public static void showQualityMenuAt(ScreenPanel sender, Tile tile) {
        Vector names = new Vector<>();
        Vector codes = new Vector<>();
        Vector extra = new Vector<>();
        Vector values = new Vector<>();
        for (int index = 0; index < ConstantTables.byteCodes2.length; index++) {
            byte quality = ConstantTables.byteCodes2[index];
            values.addElement(new Byte(quality));
            codes.addElement(new Integer(quality));
            names.addElement(ConstantTables.attrLevelName(quality, false));
        }
        ListUtil.toStringArray(names);
        ScreenPanel menu;
        Cache panel;
        // The popup opens beside the tile, at its right edge and top.
        if ((menu = ScreenPanel.createListItemFull(ListUtil.toStringArray(names), ListUtil.toIntArray(codes),
                ListUtil.toIntArray(extra), tile.getX() + tile.getWidth(), tile.getY(), (byte) 13, sender,
                ActionHandler.getInstance(), values)) != null && (panel = menu.getLayout()) != null) {
            // 超出屏幕右边缘时向左移回屏幕内
            int rightAlignedX = MainCanvas.screenWidth - panel.getWidth();
            // With screen width 240 and a 100-wide panel at x 200, 300 passes the edge, so x
            // becomes 140; a 260-wide panel would need -20 and is placed at 0.
            if (panel.getX() + panel.getWidth() > MainCanvas.screenWidth) {
                if (rightAlignedX < 0) {
                    panel.setPosition(0, panel.getY());
                    return;
                }
                panel.setPosition(rightAlignedX, panel.getY());
            }
        }
    }

    public static void openItemMenu(ScreenPanel panel2, Tile tile) {
        Vector<Integer> vector = new Vector<Integer>();
        Vector<Integer> vector2 = new Vector<Integer>();
        Vector<Byte> dataVector = new Vector<Byte>();
        String[] labels = ConstantTables.publicTableG;
        // Ids and data are the label positions cast to byte; the index vector stays empty.
        // Positions up to 127 keep their value.
        for (int i = 0; i < labels.length; ++i) {
            vector.addElement(new Integer((byte)i));
            dataVector.addElement(new Byte((byte)i));
        }
        Cache layout = null;
        ScreenPanel menuPanel = ScreenPanel.createListItemFull(labels, ListUtil.toIntArray(vector), ListUtil.toIntArray(vector2), tile.getX() + tile.getWidth(), tile.getY(), (byte)14, panel2, ActionHandler.getInstance(), dataVector);
        if (menuPanel != null && (layout = menuPanel.getLayout()) != null) {
            int scrollX = 0;
            int overflow = MainCanvas.screenWidth - layout.getWidth();
            // shift the popup left so that it fits on the screen
            if (layout.getX() + layout.getWidth() > MainCanvas.screenWidth) {
                // This scrolls the layout instead of moving it: a layout wider than the screen
                // scrolls to 0, otherwise to screen width minus layout width, e.g. 140 for 240 and
                // 100; the vertical value is the layout's max scroll.
                if (overflow < 0) {
                    layout.scrollTo(0, layout.getMaxScroll());
                    return;
                }
                layout.scrollTo(overflow, layout.getMaxScroll());
            }
        }
    }

    public static void openAltItemMenu(ScreenPanel panel2, Tile tile) {
        Vector<Integer> vector = new Vector<Integer>();
        Vector<Integer> vector2 = new Vector<Integer>();
        Vector<Integer> vector3 = new Vector<Integer>();
        Vector<Byte> dataVector = new Vector<Byte>();
        String[] labels = ConstantTables.optionNames;
        // Same as openItemMenu, but with ConstantTables.optionNames and menu type 41.
        for (int i = 0; i < labels.length; ++i) {
            vector2.addElement(new Integer((byte)i));
            dataVector.addElement(new Byte((byte)i));
        }
        Cache layout = null;
        ScreenPanel menuPanel = ScreenPanel.createListItemFull(labels, ListUtil.toIntArray(vector2), ListUtil.toIntArray(vector3), tile.getX() + tile.getWidth(), tile.getY(), (byte)41, panel2, ActionHandler.getInstance(), dataVector);
        if (menuPanel != null && (layout = menuPanel.getLayout()) != null) {
            int scrollX = 0;
            int overflow = MainCanvas.screenWidth - layout.getWidth();
            // shift the popup left so that it fits on the screen
            if (layout.getX() + layout.getWidth() > MainCanvas.screenWidth) {
                if (overflow < 0) {
                    layout.scrollTo(0, layout.getMaxScroll());
                    return;
                }
                layout.scrollTo(overflow, layout.getMaxScroll());
            }
        }
    }

    private static void showItemActions(ScreenPanel panel2) {
        Vector<Byte> dataVector = new Vector<Byte>();
        String[] labels = ConstantTables.publicTableG;
        for (int i = 0; i < labels.length; ++i) {
            dataVector.addElement(new Byte((byte)i));
        }
        // Reports to ActionHandler under type 14, the same type as openItemMenu's popup.
        ScreenPanel actionMenu = ScreenPanel.createSimple(labels, dataVector, 40 + Localizer.maxWidth(labels), ActionHandler.getInstance(), (short)14, panel2);
    }

    private static void showAltItemActions(ScreenPanel panel2) {
        Vector<Byte> dataVector = new Vector<Byte>();
        String[] labels = ConstantTables.optionNames;
        for (int i = 0; i < labels.length; ++i) {
            dataVector.addElement(new Byte((byte)i));
        }
        // Reports to this class under type 56, whose handler stores the picked Byte on the
        // parent's child 15005.
        ScreenPanel actionMenu = ScreenPanel.createSimple(labels, dataVector, 40 + Localizer.maxWidth(labels), MenuScreens.getInstance(), (short)56, panel2);
    }

    public static void showCardDetails(ScreenPanel panel2) {
        String text;
        int textId = -1;
        // Slots 68 and 207 read text 6802, slot 150 reads 15006; any other slot passes -1 to
        // readText.
        if (panel2.getSlot() == 68 || panel2.getSlot() == 207) {
            textId = 6802;
        } else if (panel2.getSlot() == 150) {
            textId = 15006;
        }
        Calculator dialog = Calculator.open(text = ScreenPanel.readText(panel2, textId, false));
        dialog.openFor(panel2);
    }

    public static void showSaleDialog(ScreenPanel panel2, Item2 item, boolean confirmSale) {
        Vector<String> vector = new Vector<String>();
        Vector<Integer> vector2 = new Vector<Integer>();
        // confirmSale selects id 11093; otherwise the entry is 11092.
        if (confirmSale) {
            ListUtil.addOption(vector, "\u041e\u0442\u043c\u0435\u043d\u0438\u0442\u044c \u043f\u043e\u0432\u0435\u0441\u0438\u0442\u044c \u043f\u0440\u043e\u0434\u0430\u0436\u0443", vector2, 11093);
        } else {
            ListUtil.addOption(vector, "\u0412\u0438\u0441\u044f\u0447\u0438\u0435 \u043d\u0430 \u043f\u0440\u043e\u0434\u0430\u0436\u0443", vector2, 11092);
        }
        ListUtil.addOption(vector, StringTable.getString(4), vector2, -1);
        ScreenPanel savePanel = ScreenPanel.createTitledStyled(null, ListUtil.toStringArray(vector), vector2, MenuScreens.getInstance(), (byte)8, panel2);
        ScreenPanel.pop(savePanel);
        // The width comes from the first panel's layout, less 14. The second panel of type 8 keeps
        // the item as paginator, and dispatch's type-8 branch applies the pick to it.
        String body = item.getTooltip(savePanel.getLayout().getWidth() - 14);
        ScreenPanel displayPanel = ScreenPanel.createTitledStyled(body, ListUtil.toStringArray(vector), vector2, MenuScreens.getInstance(), (byte)8, panel2);
        PageNavigator navigator = PageNavigator.create(displayPanel);
        navigator.setPaginator(item);
    }

    public static void showActionTabs(ScreenPanel panel2, byte mode) {
        Vector<String> vector = new Vector<String>();
        Vector<Integer> vector2 = new Vector<Integer>();
        Vector<Integer> vector3 = new Vector<Integer>();
        Vector<Byte> dataVector = new Vector<Byte>();
        // Positions 1 to 4 of the ConstantTables category tables give four entries. The list data
        // is the id vector, so the handler of the given type receives byteValueAt(i) as an
        // Integer.
        for (int i = 1; i < 5; ++i) {
            ListUtil.addOption(vector, ConstantTables.altNameAt(i), vector2, ConstantTables.byteValueAt(i));
            byte code = ConstantTables.byteCodes22[i];
            dataVector.addElement(new Byte(code));
        }
        ListUtil.addOption(vector, StringTable.getString(4), vector2, -1);
        // Callers pick the type: 60 and 61 from the trade menu, 106 and 107 from slots 153 and
        // 151.
        ScreenPanel menuPanel = ScreenPanel.createListItemFull(ListUtil.toStringArray(vector), ListUtil.toIntArray(vector2), ListUtil.toIntArray(vector3), 0, MainCanvas.screenHeight, mode, panel2, MenuScreens.getInstance(), vector2);
    }

    private static void showStatusTabs(ScreenPanel panel2, byte mode) {
        Vector<String> vector = new Vector<String>();
        Vector<Integer> vector2 = new Vector<Integer>();
        for (int i = 1; i < 5; ++i) {
            ListUtil.addOption(vector, ConstantTables.altNameAt(i), vector2, ConstantTables.byteValueAt(i));
        }
        ListUtil.addOption(vector, StringTable.getString(4), vector2, -1);
        String[] labels = ListUtil.toStringArray(vector);
        // The same entries without parent, with 80 added to the width.
        ScreenPanel menuPanel = ScreenPanel.createSimple(labels, vector2, 80 + Localizer.maxWidth(labels), MenuScreens.getInstance(), (short)mode, null);
    }

    /**
     * Menu type 66; the city is kept as the navigator's selector for CityInfo.handleCommand.
     */
    public static void showRenameCityMenu(CityInfo city, ScreenPanel panel2) {
        if (city == null || panel2 == null) {
            return;
        }
        Vector<String> vector = new Vector<String>();
        Vector<Integer> vector2 = new Vector<Integer>();
        ListUtil.addOption(vector, "\u0418\u0437\u043c\u0435\u043d\u0438\u0442\u044c \u043d\u0430\u0437\u0432\u0430\u043d\u0438\u0435 \u0433\u043e\u0440\u043e\u0434\u0430", vector2, 11140);
        ListUtil.addOption(vector, "\u0418\u0437\u043c\u0435\u043d\u0438\u0442\u044c \u0421\u0430\u043d\u0442\u043e \u043f\u043e\u0434\u043f\u0438\u0441\u044c", vector2, 11141);
        ListUtil.addOption(vector, "\u0427\u0435\u0441\u0442\u044c \u0445\u0440\u0430\u043d\u0438\u043b\u0438\u0449\u0435", vector2, 11142);
        ListUtil.addOption(vector, "\u0412 \u043e\u0442\u0434\u0435\u043b\u044c\u043d\u044b\u0445 \u0433\u043e\u0440\u043e\u0434\u0430\u0445", vector2, 11143);
        ListUtil.addOption(vector, StringTable.getString(4), vector2, 998);
        String[] labels = ListUtil.toStringArray(vector);
        ScreenPanel menuPanel = ScreenPanel.createSimple(labels, vector2, 40 + Localizer.maxWidth(labels), MenuScreens.getInstance(), (short)66, panel2);
        PageNavigator navigator = PageNavigator.create(menuPanel);
        navigator.setSelector(city);
    }

    public static void showPetDetailsMenu(ScreenPanel panel2) {
        Vector<String> vector = new Vector<String>();
        Vector<Integer> vector2 = new Vector<Integer>();
        ListUtil.addOption(vector, "\u041f\u0435\u0440\u0435\u0437\u0430\u0440\u044f\u0434\u043a\u0430", vector2, 11610);
        ListUtil.addOption(vector, "Pet \u0434\u0435\u0442\u0430\u043b\u0438", vector2, 11603);
        ListUtil.addOption(vector, "\u041f\u043e\u0434\u0440\u043e\u0431\u043d\u044b\u0435 \u043a\u0440\u0435\u043f\u043b\u0435\u043d\u0438\u044f", vector2, 11611);
        ListUtil.addOption(vector, "\u041c\u043e\u0434\u043d\u044b\u0435 \u0434\u0435\u0442\u0430\u043b\u0438", vector2, 11612);
        ListUtil.addOption(vector, "\u0412\u0438\u0434", vector2, 11320);
        ListUtil.addOption(vector, "\u041d\u0430\u0433\u0440\u0430\u0434\u0430", vector2, 11608);
        ListUtil.addOption(vector, StringTable.getString(4), vector2, 998);
        String[] labels = ListUtil.toStringArray(vector);
        // Menu type 112, also used by showFlagScreen; its handler works on the timer of the
        // parent's navigator.
        ScreenPanel menuPanel = ScreenPanel.createSimple(labels, vector2, 40 + Localizer.maxWidth(labels), MenuScreens.getInstance(), (short)112, panel2);
    }

    /**
     * Handles a pick in list 11901: 11902 shows the quest's inventory detail, 11903 a waypoint
     * dialog, 11912 a teleport.
     */
    public static void handleItemAction(ScreenPanel panel2) {
        ListView listLayout = panel2.getListView(11901);
        if (null == listLayout) {
            return;
        }
        if (listLayout.selectedItem == null) {
            return;
        }
        Tile selectedTile = listLayout.selectedItem;
        if (null == selectedTile) return;
        int tileId = selectedTile.getId();
        ScreenPanel contextPanel = panel2;
        if (panel2 == null) return;
        PageNavigator navigator = contextPanel.getNavigator();
        if (navigator == null) return;
        if (null == GameState.player) return;
        switch (tileId) {
            case 11902: {
                ScreenPanel.showInventoryDetail(contextPanel, ActionHandler.getQuestState(contextPanel));
                return;
            }
            case 11903: {
                Waypoint waypoint;
                if ((waypoint = ActionHandler.getQuestState(contextPanel)) == null) break;
                Vector<String> options = new Vector<String>();
                // The paid entry (StringTable 157) is listed only for a positive price;
                // ActionHandler gets the pick under type 52 with the waypoint as data.
                if (waypoint.price > 0) {
                    options.addElement(StringTable.getString(157));
                }
                options.addElement(StringTable.getString(4));
                ScreenPanel.createTitledStyled(waypoint.description, ListUtil.toStringArray(options), waypoint, ActionHandler.getInstance(), (byte)52, contextPanel);
                break;
            }
            case 11912: {
                Waypoint waypoint;
                // Teleporting needs a positive price and flags of 0.
                if ((waypoint = ActionHandler.getQuestState(contextPanel)) == null || waypoint.price <= 0) break;
                if (waypoint.flags != 0) break;
                Waypoint.teleportTo(waypoint.mapId, waypoint.level);
                break;
            }
        }
    }

    /**
     * Handles a pick in tier list 17103 or action list 17107, whichever has focus.
     */
    public static void handleRewardAction(ScreenPanel panel2) {
        ListView tierList = panel2.getListView(17103);
        ListView actionList = panel2.getListView(17107);
        if (null == tierList || null == actionList) return;
        if (tierList.selectedItem == null && actionList.selectedItem == null) return;
        Tile selection = null;
        if (tierList.isFocused()) {
            selection = tierList.selectedItem;
        } else if (actionList.isFocused()) {
            selection = actionList.selectedItem;
        }
        if (null == selection) return;
        int tileId = selection.getId();
        ScreenPanel contextPanel = panel2;
        if (panel2 == null) return;
        PageNavigator navigator = contextPanel.getNavigator();
        if (navigator == null) return;
        Player activePlayer = GameState.player;
        if (null == activePlayer) return;
        Page rewardPage = (Page)navigator.data;
        ListView tierView = contextPanel.getListView(17103);
        if (null == tierView) return;
        // Panel 2, when open, is updated after a grant or notified after a condition check.
        ScreenPanel bonus = ScreenPanel.findById(2);
        switch (tileId) {
            case 17104: 
            case 17105: {
                if (null == tierView.selectedItem) break;
                Tile tile = (Cache)tierView.selectedItem;
                if (null != tile) {
                    Page records = (Page)tile.getData();
                    if (null != records && null != records.items) {
                        Item2 itemEntry = (Item2)records.items.elementAt(0);
                        if (null != itemEntry) {
                            // The title is the first item's name, " X " and its tier, coloured by
                            // rarity; a name Gem with tier 3 reads "Gem X 3".
                            String title = ColorText.colorize(String.valueOf(new StringBuffer(String.valueOf(itemEntry.name)).append(" X ").append(itemEntry.tier)), ConstantTables.levelColor((int)itemEntry.rarity)) + "\n";
                            ScreenPanel.openWarnDialog(new StringBuffer(String.valueOf(title)).append(itemEntry.describeFull(null, -1, false)).toString());
                        }
                    }
                }
                // Check box 17105 is set only on the selected row, so one tier is checked at a
                // time.
                for (int i = 0; i < tierView.size(); ++i) {
                    Cache row = (Cache)tierView.getChildAt(i);
                    if (null == row) continue;
                    CheckBoxView checkBox = (CheckBoxView)row.findChild(17105);
                    if (null == checkBox) continue;
                    checkBox.setChecked(i == tierView.selectedIndex);
                }
                return;
            }
            case 17109: {
                if (null == rewardPage || null == rewardPage.rewardId) break;
                // With too few login days, e.g. 3 of 7, the player is asked first and the grant
                // goes on only on answer 10; with 7 of 7 it runs at once.
                if (rewardPage.loginDays < rewardPage.requiredDays) {
                    String t = "";
                    String nextTitle = "";
                    int nextIdx = 0;
                    if (null != rewardPage.days) {
                        // The last day's first item names the final reward; the first active day's
                        // first item names the next one and switches the message to its confirming
                        // form.
                        Page last = (Page)rewardPage.days.lastElement();
                        if (null != last && null != last.items) {
                            Item2 item = (Item2)last.items.firstElement();
                            if (null != item) {
                                t = ColorText.colorize(item.name, ConstantTables.levelColor((int)item.rarity));
                            }
                        }
                        int j = 0;
                        while (j < rewardPage.days.size()) {
                            Page p = (Page)rewardPage.days.elementAt(j);
                            if (null != p && p.active) {
                                Item2 item2 = (Item2)p.items.firstElement();
                                if (null != item2) {
                                    nextTitle = ColorText.colorize(item2.name, ConstantTables.levelColor((int)item2.rarity));
                                }
                                nextIdx = 1;
                                break;
                            }
                            ++j;
                        }
                    }
                    String msg = "\u0412 \u043d\u0430\u0441\u0442\u043e\u044f\u0449\u0435\u0435 \u0432\u0440\u0435\u043c\u044f \u0447\u0438\u0441\u043b\u043e \u0434\u043d\u0435\u0439 \u043d\u0435 \u043e\u0442\u0432\u0435\u0447\u0430\u0435\u0442 \u0442\u0440\u0435\u0431\u043e\u0432\u0430\u043d\u0438\u044f\u043c \u043d\u0430\u0433\u0440\u0430\u0434\u0443.";
                    if (nextIdx != 0) {
                        msg = Localizer.format("\u0412\u044b \u0443\u0432\u0435\u0440\u0435\u043d\u044b, \u0447\u0442\u043e \u0445\u043e\u0442\u0438\u0442\u0435 \u043e\u0442\u043a\u0440\u044b\u0442\u044c \u043a\u0443\u043c\u0443\u043b\u044f\u0442\u0438\u0432\u043d\u044b\u0439% U Days \u043d\u0430\u0433\u0440\u0430\u0434\u0443:% U \u0434\u0435\u043b\u0430\u0442\u044c?", new String[]{rewardPage.loginDays + "", nextTitle});
                    }
                    short choice = ScreenPanel.showDialogTyped(StringTable.getString(15), Localizer.format("%U\u7d2f\u8ba1\u767b\u5f55/cFF0000 %U \u5929/p\u5373\u53ef\u83b7\u5f97\u201c%U\u201d\u54e6\uff01", new String[]{msg, rewardPage.requiredDays + "", t}), 3);
                    if (choice != 10) {
                        break;
                    }
                }
                // A successful grant updates panel 2 and marks this screen dirty.
                if (GameState.grantReward(activePlayer, rewardPage.rewardId, true)) {
                    if (null != bonus) {
                        ScreenPanel.updatePanel(bonus, (Object)activePlayer, false);
                    }
                    contextPanel.markDirty();
                    return;
                }
                break;
            }
            case 17110: {
                // When the condition is met panel 2 gets notification 50.
                if (null != rewardPage && null != rewardPage.rewardId && GameState.meetsCondition(activePlayer, rewardPage.rewardId)) {
                    if (null != bonus) {
                        bonus.notifyHandler(50);
                    }
                    contextPanel.markDirty();
                }
                break;
            }
        }
    }

    /**
     * Menu type 133; every pick goes to ActionHandler.handleCardCommand with the parent.
     */
    public static void showHelpMenu(ScreenPanel panel2) {
        if (null == panel2) {
            return;
        }
        Vector<String> vector = new Vector<String>();
        Vector<Integer> vector2 = new Vector<Integer>();
        ListUtil.addOption(vector, StringTable.getString(178), vector2, 902);
        ListUtil.addOption(vector, "\u041e\u0431\u044a\u044f\u0441\u043d\u0435\u043d\u0438\u0435", vector2, 17323);
        ListUtil.addOption(vector, "\u0412\u044b\u0437\u043e\u0432", vector2, 17314);
        ListUtil.addOption(vector, "\u0418\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044f", vector2, 17322);
        ListUtil.addOption(vector, "\u041a\u043e\u043c\u043d\u0430\u0442\u0430 \u0427\u0430\u0442\u0430", vector2, 11205);
        ListUtil.addOption(vector, StringTable.getString(34), vector2, 11206);
        ListUtil.addOption(vector, StringTable.getString(0), vector2, 11208);
        ListUtil.addOption(vector, StringTable.getString(77), vector2, 11203);
        ListUtil.addOption(vector, StringTable.getString(6), vector2, 11209);
        ListUtil.addOption(vector, StringTable.getString(86), vector2, 11204);
        ListUtil.addOption(vector, "\u0420\u0435\u0433\u0443\u043b\u0438\u0440\u043e\u0432\u043a\u0430", vector2, 17305);
        ListUtil.addOption(vector, "\u0423\u0432\u0435\u043b\u0438\u0447\u0435\u043d\u0438\u0435 \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u0430 \u043f\u0440\u043e\u0431\u043b\u0435\u043c", vector2, 17320);
        ListUtil.addOption(vector, "\u042f\u0441\u043d\u043e \u0432\u0440\u0435\u043c\u044f \u043e\u0445\u043b\u0430\u0436\u0434\u0435\u043d\u0438\u044f", vector2, 17319);
        ListUtil.addOption(vector, "\u0420\u0430\u043d\u0436\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u0435", vector2, 17306);
        ListUtil.addOption(vector, "\u041e\u0431\u043d\u043e\u0432\u0438\u0442\u044c", vector2, 17315);
        ListUtil.addOption(vector, StringTable.getString(179), vector2, 903);
        ListUtil.addOption(vector, StringTable.getString(4), vector2, -1);
        String[] labels = ListUtil.toStringArray(vector);
        ScreenPanel menuPanel = ScreenPanel.createSimple(labels, vector2, 40 + Localizer.maxWidth(labels), MenuScreens.getInstance(), (short)133, panel2);
    }

    /**
     * Menu type 134: 17507 joins the arena, 17508 opens the tournament, 17510 opens the arena with
     * the navigator's converter; other ids go to dispatch2.
     */
    public static void showRatingMenu(ScreenPanel panel2) {
        if (null == panel2) {
            return;
        }
        Vector<String> vector = new Vector<String>();
        Vector<Integer> vector2 = new Vector<Integer>();
        ListUtil.addOption(vector, StringTable.getString(178), vector2, 902);
        ListUtil.addOption(vector, "\u0421\u043a\u0440\u0438\u043d\u0438\u043d\u0433 \u0420\u0435\u0439\u0442\u0438\u043d\u0433", vector2, 17510);
        ListUtil.addOption(vector, "\u041c\u043e\u0439 \u0440\u0435\u0439\u0442\u0438\u043d\u0433", vector2, 17507);
        ListUtil.addOption(vector, "\u041f\u043e\u043b\u0443\u0447\u0430\u0439\u0442\u0435 \u043d\u0430\u0433\u0440\u0430\u0434\u044b", vector2, 17508);
        ListUtil.addOption(vector, StringTable.getString(179), vector2, 903);
        ListUtil.addOption(vector, StringTable.getString(4), vector2, -1);
        String[] labels = ListUtil.toStringArray(vector);
        ScreenPanel menuPanel = ScreenPanel.createSimple(labels, vector2, 40 + Localizer.maxWidth(labels), MenuScreens.getInstance(), (short)134, panel2);
    }

    /**
     * Menu type 135, handled by handleTradeCommand. Stage 3 adds the claim entry and a non-empty
     * reward list the view entry.
     */
    public static void showRewardMenu(ScreenPanel panel2, Tournament tournament) {
        if (null == panel2 || null == tournament) {
            return;
        }
        Vector<String> vector = new Vector<String>();
        Vector<Integer> vector2 = new Vector<Integer>();
        if (tournament.stage == 3) {
            ListUtil.addOption(vector, "\u041f\u043e\u043b\u0443\u0447\u0430\u0439\u0442\u0435 \u043d\u0430\u0433\u0440\u0430\u0434\u044b", vector2, 17606);
        }
        if (tournament.rewards != null && tournament.rewards.size() > 0) {
            ListUtil.addOption(vector, "\u041f\u043e\u0441\u043c\u043e\u0442\u0440\u0435\u0442\u044c \u0442\u043e\u0432\u0430\u0440\u0430", vector2, 17607);
        }
        ListUtil.addOption(vector, StringTable.getString(4), vector2, -1);
        String[] labels = ListUtil.toStringArray(vector);
        ScreenPanel menuPanel = ScreenPanel.createSimple(labels, vector2, 40 + Localizer.maxWidth(labels), MenuScreens.getInstance(), (short)135, panel2);
    }

    /**
     * Runs the identity command for the focused row; an unfocused list does nothing.
     */
    public static void handleDocumentSelect(ScreenPanel panel2) {
        ListView documentList = panel2.getListView(17408);
        if (null == documentList) return;
        if (documentList.selectedItem == null) return;
        Tile tile = null;
        if (documentList.isFocused()) {
            tile = documentList.selectedItem;
        }
        if (null == tile) return;
        ActionHandler.handleIdentityCommand(panel2, tile.getId());
    }

    /**
     * Menu type 136, handled by handleIdentityCommand.
     */
    public static void showDocumentTypeMenu(ScreenPanel panel2) {
        if (null == panel2) {
            return;
        }
        Vector<String> vector = new Vector<String>();
        Vector<Integer> vector2 = new Vector<Integer>();
        ListUtil.addOption(vector, "\u0412\u044b\u0431\u043e\u0440 \u0442\u0438\u043f\u0430 \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u0430", vector2, 17407);
        ListUtil.addOption(vector, StringTable.getString(4), vector2, -1);
        String[] labels = ListUtil.toStringArray(vector);
        ScreenPanel menuPanel = ScreenPanel.createSimple(labels, vector2, 40 + Localizer.maxWidth(labels), MenuScreens.getInstance(), (short)136, panel2);
    }

    /**
     * Lists the document type labels with their positions as ids; ActionHandler receives the pick
     * under type 59.
     */
    public static void showSettingsMenu(ScreenPanel panel2) {
        if (null == panel2) {
            return;
        }
        Vector<String> vector = new Vector<String>();
        Vector<Integer> vector2 = new Vector<Integer>();
        Vector<Byte> dataVector = new Vector<Byte>();
        String[] labels = IdentityVerification.docTypeLabels;
        for (int i = 0; i < labels.length; ++i) {
            vector2.addElement(new Integer((byte)i));
            dataVector.addElement(new Byte((byte)i));
        }
        int[] rawArray = ListUtil.toIntArray(vector2);
        Object[] strArray = ListUtil.toStringArray(vector);
        ScreenPanel menuPanel = ScreenPanel.createSimple(labels, vector2, -1, ActionHandler.getInstance(), (short)59, panel2);
    }

    /**
     * The target menu (type 5) of another character on the map, titled with its name: its
     * profile, a whisper, a duel, following it or no longer, friendship and a team
     * invitation. With refresh it opens over parent; without, parent is the menu itself, filled
     * again. A pick runs PlayerActions.apply.
     */
    public static void showTargetMenu(ScreenPanel parent, Player player, GameObject target, boolean refresh) {
        // Both the acting player and the target are needed.
        if (player == null || target == null) {
            return;
        }
        Vector labels = new Vector();
        Vector ids = new Vector();
        ListUtil.addOption(labels, StringTable.getString(180), ids, 11010);
        ListUtil.addOption(labels, StringTable.getString(35), ids, 11006);
        ListUtil.addOption(labels, StringTable.getString(22), ids, 11003);
        // The follow entry keeps id 11248; only its label depends on whether GameState.followed is
        // this target.
        ListUtil.addOption(labels, GameState.followed == target ? "\u041d\u0435 \u0441\u043b\u0435\u0434\u043e\u0432\u0430\u0442\u044c"
                : "\u0421\u043b\u0435\u0434\u043e\u0432\u0430\u0442\u044c", ids, 11248);
        ListUtil.addOption(labels, "\u0412 \u0434\u0440\u0443\u0437\u044c\u044f", ids, 11008);
        ListUtil.addOption(labels, StringTable.getString(16), ids, 11014);
        ListUtil.addOption(labels, "\u041d\u0430\u0435\u043c\u043d\u0438\u043a", ids, 11336);
        ListUtil.addOption(labels, StringTable.getString(4), ids, -1);
        String[] items = ListUtil.toStringArray(labels);
        // Without refresh no new navigator is made; the existing one keeps its player and target.
        if (!refresh) {
            ScreenPanel.refreshDialog(parent, target.getName(), items, ids);
            return;
        }
        ScreenPanel menu = ScreenPanel.createTitledStyled(target.getName(), items, ids, getInstance(), (byte) 5, parent);
        if (menu != null) {
            PageNavigator nav = PageNavigator.create(menu);
            nav.setListener(player);
            nav.setSource(target);
        }
    }

    /** Puts the focus on the row of the panel's list with the id given (the search form's "OK"). */
    public static void setFocus(ScreenPanel panel, int index) {
        // Only a row owned by a ListView is selected and focused; other ids are ignored.
        Tile row = panel.getChildById(index);
        if (row != null && row.getOwner() instanceof ListView) {
            ((ListView) row.getOwner()).select(row);
            row.getOwner().setFocused(true);
        }
    }

    /**
     * The menu of the master list (scene 208, its menu key): the actions on the master of the row
     * picked, to view him, write, befriend, team up or duel (GameObject.showUnitMenu); his row's
     * pick (20805) asks him to take the player as student.
     */
    public static void showRankMenu(ScreenPanel parent) {
        ListView list = parent.getListView(20809);
        PageNavigator nav = parent.getNavigator();
        if (list == null || nav == null || nav.getLoader() == null) {
            return;
        }
        // The row is taken by selected index from the loader's entries; mode 0 is passed to
        // showUnitMenu.
        GameObject.showUnitMenu(parent, nav.getLoader().getEntry(list.selectedIndex), 0);
    }

    /**
     * The menu of the recharge campaign (scene 116, type 112): claim the next milestone, the
     * selected entry (its reward, or its item), recharge.
     */
    public static void showFlagScreen(ScreenPanel parent) {
        Vector labels = new Vector();
        Vector codes = new Vector();
        ListUtil.addOption(labels, "Получить награду", codes, 11608);
        ListUtil.addOption(labels, "Выбранная награда", codes, 11617);
        ListUtil.addOption(labels, "Пополнить", codes, 11610);
        ListUtil.addOption(labels, StringTable.getString(4), codes, -1);
        String[] names = ListUtil.toStringArray(labels);
        // Width -1; the type 112 is shared with showPetDetailsMenu.
        ScreenPanel.createSimple(names, codes, -1, getInstance(), (short) 112, parent);
    }

    /** The mall's menu key (scene 125): its categories (menu kind 52), the one shown picked. */
    public static void showQuestScreen(ScreenPanel parent) {
        BuffHandler mall = parent.getNavigator().getDialog();
        // The option vector serves as both labels and values; buffSlot goes in the third argument,
        // where other menus put their width.
        ScreenPanel.createSimple(ListUtil.toStringArray(mall.getOptions()), mall.getOptions(), mall.buffSlot,
                ActionHandler.getInstance(), (short) 52, parent);
    }

    /** The detail of a board of list 11201 (scene 112): its map and notice. */
    public static void showItemDetail(ItemData item) {
        if (item == null) return;
        // An empty notice is shown as "-"; the title is a fixed prefix and the map id.
        ScreenPanel.createLeveledDialog("Карта " + item.mapId, ListUtil.isEmpty(item.pendingNotice) ? "-" : item.pendingNotice, 6, true);
    }

    /**
     * The categories of the exchange lists (scene 207: kind 42 for combo 20702, 43 for 20703), each
     * its category byte, picked in a plain list that ActionHandler takes under the kind.
     */
    public static void showBuffSelectScreen(ScreenPanel parent, byte kind) {
        Vector labels = new Vector();
        Vector values = new Vector();
        // The same positions 1 to 4 as showActionTabs, but the values are Bytes, so the handler
        // under kind receives a Byte.
        for (int i = 1; i < 5; i++) {
            byte category = ConstantTables.byteValueAt(i);
            labels.addElement(ConstantTables.categoryName(category));
            values.addElement(new Byte(category));
        }
        String[] names = ListUtil.toStringArray(labels);
        ScreenPanel.createSimple(names, values, Localizer.maxWidth(names) + 40, ActionHandler.getInstance(), (short) kind, parent);
    }
}
