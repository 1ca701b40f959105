package unnamed;

import java.util.Vector;

/**
 * Singleton handler for the menus opened by the static methods below. Each method builds labels
 * and action ids, then opens a list or popup menu that reports back to getInstance().
 */
public final class MenuScreens implements ActionHandler2 {
   // Each menu is kept as three parallel arrays: labels, action ids and indices.
   private static final String[] profileMenuLabels = new String[]{"Имущество", "Достижение", "Монстр Руководство", "Фото", "Визитная карточка", "Популярные альбомы", "В камеру"};
   private static final int[] profileMenuActions = new int[]{11209, 11220, 11218, 11222, 11223, 11221, 11245};
   private static final int[] profileMenuIndices = new int[]{0, 1, 2, 3, 4, 5, 6};
   private static final String[] socialMenuLabels = new String[]{StringTable.getString(34), StringTable.getString(40), "Контингент", StringTable.getString(126), "Почтовый ящик"};
   private static final int[] socialMenuActions = new int[]{11205, 11225, 11226, 11219, 11204};
   private static final int[] socialMenuIndices = new int[]{0, 1, 2, 3, 4};
   private static final String[] infoMenuLabels = new String[]{StringTable.getString(77), StringTable.getString(88)};
   private static final int[] infoMenuActions = new int[]{11203, 11213};
   private static final int[] infoMenuIndices = new int[]{0, 1};
   private static final String[] regionMenuLabels = new String[]{"Сити", "Страна"};
   private static final int[] regionMenuActions = new int[]{11212, 11211};
   private static final int[] regionMenuIndices = new int[]{0, 1};
   private static final String[] eventMenuLabels = new String[]{"Игры и мероприятия", "Игра Объявление", "Рейдеры игра"};
   private static final int[] eventMenuActions = new int[]{11216, 11227, 11217};
   private static final int[] eventMenuIndices = new int[]{0, 1, 2};
   private static final String[] extraMenuLabels = new String[]{StringTable.getString(137), StringTable.getString(98), StringTable.getString(84)};
   private static final int[] extraMenuActions = new int[]{11224, 11236, 11235};
   private static final int[] extraMenuIndices = new int[]{0, 1, 2};

   private static MenuScreens instance = null;

   /**
    * Created lazily on first use, without synchronisation. Later calls return the same object.
    */
   public static MenuScreens getInstance() {
      if (instance == null) {
         instance = new MenuScreens();
      }

      return instance;
   }

   private MenuScreens() {
      super();
   }

   public static void showOptionsMenu2(ScreenPanel lastPanel) {
      Vector texts = new Vector();
      Vector actions = new Vector();
      Vector indices = new Vector();
      // Action ids 1, 2, 3 recur in several list menus here. Only the menu id passed with them (99
      // in this case) separates them.
      ListUtil.addOption(texts, "Другие Звания", actions, 1, indices, -1);
      ListUtil.addOption(texts, "Опции просмотра", actions, 2, indices, -1);
      ListUtil.addOption(texts, "Мой рейтинга", actions, 3, indices, -1);
      String[] options = ListUtil.toArray(texts);
      // List menus take the labels, the action ids as an int array, the indices (all -1 here) and
      // the actions Vector itself. 99 is this menu's id.
      ScreenPanel.openListMenu(options, ListUtil.toIntArray(actions), ListUtil.toIntArray(indices), 0, MainCanvas.screenHeight, (byte)99, lastPanel, getInstance(), actions);
   }

   public static void showWorkMenu(ScreenPanel lastPanel) {
      Vector texts = new Vector();
      Vector actions = new Vector();
      Vector indices = new Vector();
      ListUtil.addOption(texts, "Начал переработки", actions, 12807, indices, -1);
      ListUtil.addOption(texts, StringTable.getString(185), actions, 12809, indices, -1);
      ListUtil.addOption(texts, "Список Элементы оценивания", actions, 12808, indices, -1);
      // The back entry is added without an index, so texts and actions end up one longer than
      // indices. Popup menus take no indices, so this does not matter there.
      ListUtil.addOption(texts, StringTable.getString(4), actions, -1);
      String[] options = ListUtil.toArray(texts);
      // The popup size is the measured size of the labels plus 40.
      ScreenPanel.openPopupMenu(options, actions, Localizer.sizeOf(options) + 40, getInstance(), (short)123, lastPanel);
   }

   public static void showItemsMenu(ScreenPanel lastPanel) {
      Vector texts = new Vector();
      Vector actions = new Vector();
      Vector indices = new Vector();
      // No menu opens when the panel lacks view 12901.
      ListView buymenu = lastPanel.getBgView(12901);
      if (null == buymenu) {
         return;
      } else {
         Cache row;
         // The content tile is cast to ListRow, so any other tile type throws ClassCastException.
         if ((row = (Cache)buymenu.content) != null) {
            // Tile ids 12904 to 12907 inclusive (four cells) are also used as the action ids, so
            // the chosen entry tells the handler which cell was picked. Empty cells and cells
            // without an item are skipped, so the menu may hold only the back entry.
            for(int i = 12904; i <= 12907; ++i) {
               Tile cell;
               if ((cell = row.getTile(i)) != null) {
                  Item2 item = (Item2)cell.getItem();
                  if (item != null) {
                     ListUtil.addOption(texts, item.name, actions, i, indices, -1);
                  }
               }
            }
         }

         ListUtil.addOption(texts, StringTable.getString(4), actions, -1);
         String[] options = ListUtil.toArray(texts);
         ScreenPanel.openPopupMenu(options, actions, Localizer.sizeOf(options) + 40, getInstance(), (short)124, lastPanel);
      }
   }

   public static void showLotteryMenu(ScreenPanel lastPanel) {
      Vector options = new Vector();
      Vector actions = new Vector();
      Vector indices = new Vector();
      // No menu opens when the panel lacks view 16001.
      ListView buymenu = lastPanel.getBgView(16001);
      if (null == buymenu) {
         return;
      } else {
         String text = "";
         // Selects the first entry when none is selected yet. content may still be null
         // afterwards, which the check below allows for.
         if (buymenu.content == null) {
            buymenu.setContentIndex(0);
         }

         Tile defaultContent;
         Object innerItem;
         if ((defaultContent = buymenu.content) != null && (innerItem = defaultContent.getItem()) != null && innerItem instanceof Printer) {
            Printer printer;
            // An open printer shows its item's name and detailed description. If it is open but
            // holds no item, the text stays empty. A closed printer shows its own text.
            if ((printer = (Printer)defaultContent.getItem()).open) {
               if (printer.item != null) {
                  text = printer.item.name + "\n" + printer.item.describeDetailed((Player)null, -1, false);
               }
            } else {
               text = printer.text;
            }
         }

         // The lottery entry is offered only while Printer.enabled is false.
         if (!Printer.enabled) {
            ListUtil.addOption(options, "Лотерея", actions, 11345);
         }

         ListUtil.addOption(options, StringTable.getString(4), actions, -1);
         ListUtil.toArray(options);
         // Choices go to LotteryHandler, not to this class, so action 11345 is handled there.
         ScreenPanel.openTextMenu(text, ListUtil.toArray(options), actions, ActionHandler.getInstance(), (byte)60, lastPanel);
      }
   }

   public static void showArrivedMenu(ScreenPanel lastPanel) {
      Vector options = new Vector();
      Vector actions = new Vector();
      Vector indices = new Vector();
      // The view is only checked for presence. The menu always offers the same single action plus
      // back.
      ListView buymenu = lastPanel.getBgView(16101);
      if (null == buymenu) {
         return;
      } else {
         ListUtil.addOption(options, "Подошел", actions, 16105);
         ListUtil.addOption(options, StringTable.getString(4), actions, -1);
         String[] defaultContent = ListUtil.toArray(options);
         ScreenPanel.openPopupMenu(defaultContent, actions, Localizer.sizeOf(defaultContent) + 40, getInstance(), (short)125, lastPanel);
      }
   }

   public static void showRewardMenu(ScreenPanel lastPanel) {
      // A null panel opens nothing, and so do missing callback data or a missing Guildhall.
      if (null == lastPanel) {
         return;
      } else {
         Object installedObject;
         if ((installedObject = lastPanel.getCbData()) == null) {
            return;
         } else {
            Object installedObject2;
            // getCbData() must be a NavigatorBase whose data is a Guildhall, or the casts throw
            // ClassCastException.
            if ((installedObject2 = (Guildhall)((PageNavigator)installedObject).data) == null) {
               return;
            } else {
               Vector options = new Vector();
               Vector actions = new Vector();
               Vector indices = new Vector();
               // The reward entry appears once expiry is at or before the current time in
               // milliseconds. For example, expiry equal to now gives 0, which counts as due.
               if (((Guildhall)installedObject2).expiry - System.currentTimeMillis() <= 0L) {
                  ListUtil.addOption(options, "Награда", actions, 16205);
               }

               // With no offer and no due reward, only the back entry is shown.
               if (null != ((Guildhall)installedObject2).offer) {
                  ListUtil.addOption(options, "Посмотреть товара", actions, 16201);
               }

               ListUtil.addOption(options, StringTable.getString(4), actions, -1);
               String[] arr = ListUtil.toArray(options);
               ScreenPanel.openPopupMenu(arr, actions, Localizer.sizeOf(arr) + 40, getInstance(), (short)126, lastPanel);
            }
         }
      }
   }

   public static void showRecipientsMenu(ScreenPanel lastPanel) {
      if (null == lastPanel) {
         return;
      } else {
         Vector options = new Vector();
         Vector actions = new Vector();
         ListUtil.addOption(options, "Определить получателей", actions, 16302);
         ListUtil.addOption(options, StringTable.getString(4), actions, -1);
         String[] defaultContent = ListUtil.toArray(options);
         ScreenPanel.openPopupMenu(defaultContent, actions, Localizer.sizeOf(defaultContent) + 40, getInstance(), (short)127, lastPanel);
      }
   }

   public static void showGiftRecipientsMenu(ScreenPanel lastPanel) {
      if (null == lastPanel) {
         return;
      } else {
         Vector options = new Vector();
         Vector actions = new Vector();
         ListUtil.addOption(options, "Определить получателей", actions, 16402);
         ListUtil.addOption(options, StringTable.getString(4), actions, -1);
         String[] defaultContent = ListUtil.toArray(options);
         ScreenPanel.openPopupMenu(defaultContent, actions, Localizer.sizeOf(defaultContent) + 40, getInstance(), (short)128, lastPanel);
      }
   }

   public static void showEvolutionMenu(ScreenPanel lastPanel) {
      if (null == lastPanel) {
         return;
      } else {
         Vector options = new Vector();
         Vector actions = new Vector();
         ListUtil.addOption(options, "Определить эволюцию", actions, 16502);
         ListUtil.addOption(options, StringTable.getString(4), actions, -1);
         String[] defaultContent = ListUtil.toArray(options);
         ScreenPanel.openPopupMenu(defaultContent, actions, Localizer.sizeOf(defaultContent) + 40, getInstance(), (short)129, lastPanel);
      }
   }

   public static void showItemInfoMenu(ScreenPanel lastPanel) {
      if (null == lastPanel) {
         return;
      } else {
         Vector options = new Vector();
         Vector actions = new Vector();
         ListUtil.addOption(options, "Пункт информации", actions, 16603);
         ListUtil.addOption(options, "ОК, чтобы продать (все)", actions, 16606);
         ListUtil.addOption(options, "Держите эту статью (не для продажи)", actions, 16604);
         ListUtil.addOption(options, StringTable.getString(4), actions, -1);
         String[] arr = ListUtil.toArray(options);
         ScreenPanel.openPopupMenu(arr, actions, Localizer.sizeOf(arr) + 40, getInstance(), (short)130, lastPanel);
      }
   }

   public static void showChargeMenu(ScreenPanel lastPanel) {
      if (null == lastPanel) {
         return;
      } else {
         Object installedObject;
         // No menu opens without callback data or view 16701.
         if ((installedObject = lastPanel.getCbData()) == null) {
            return;
         } else {
            ListView el;
            // Without a content tile, only charge and back are offered.
            if ((el = lastPanel.getBgView(16701)) == null) {
               return;
            } else {
               Vector options = new Vector();
               Vector actions = new Vector();
               if (null != el.content) {
                  Achievement2 ach;
                  // The view-goods entry needs an achievement with a reward. The recipients entry
                  // also needs mode 1. Charge is always offered.
                  if ((ach = (Achievement2)el.content.getItem()) != null && null != ach.reward) {
                     ListUtil.addOption(options, "Посмотреть товара", actions, 16703);
                     if (1 == ach.mode) {
                        ListUtil.addOption(options, "Определить получателей", actions, 16704);
                     }
                  }
               }

               ListUtil.addOption(options, "Теперь зарядить", actions, 16708);
               ListUtil.addOption(options, StringTable.getString(4), actions, -1);
               String[] arr = ListUtil.toArray(options);
               ScreenPanel.openPopupMenu(arr, actions, Localizer.sizeOf(arr) + 40, getInstance(), (short)131, lastPanel);
            }
         }
      }
   }

   public static void showFameInfoMenu(ScreenPanel lastPanel) {
      if (null == lastPanel) {
         return;
      } else {
         Object installedObject;
         if ((installedObject = lastPanel.getCbData()) == null) {
            return;
         } else {
            ListView el;
            if ((el = lastPanel.getBgView(20102)) == null) {
               return;
            } else {
               // The menu is refused only when a content tile exists but holds no item. With no
               // content tile at all, the menu still opens.
               if (null != el.content) {
                  if (null == el.content.getItem()) {
                     return;
                  }

                  if (null == (Item2)el.content.getItem()) {
                     return;
                  }
               }

               Vector options = new Vector();
               Vector actions = new Vector();
               ListUtil.addOption(options, "Очаровательный", actions, 20105);
               ListUtil.addOption(options, "Пункт информации", actions, 20108);
               // This back entry uses action 998, not the -1 used by the other menus, so its
               // handler must treat 998 as back.
               ListUtil.addOption(options, StringTable.getString(4), actions, 998);
               String[] arr = ListUtil.toArray(options);
               ScreenPanel.openPopupMenu(arr, actions, Localizer.sizeOf(arr) + 40, getInstance(), (short)132, lastPanel);
            }
         }
      }
   }

   public static void showVipMenu(ScreenPanel lastPanel) {
      Vector options = new Vector();
      Vector actions = new Vector();
      Vector indices = new Vector();
      // The VIP entry uses action 11805. 11802 reuses string 185, which the work menu pairs with
      // 12809.
      String text = "VIP открытие";
      ListUtil.addOption(options, StringTable.getString(185), actions, 11802, indices, -1);
      ListUtil.addOption(options, text, actions, 11805, indices, -1);
      ListUtil.addOption(options, StringTable.getString(4), actions, -1);
      ListUtil.toArray(options);
      ListUtil.toIntArray(actions);
      ListUtil.toIntArray(indices);
      String[] optionsa = ListUtil.toArray(options);
      ScreenPanel.openPopupMenu(optionsa, actions, Localizer.sizeOf(optionsa) + 40, getInstance(), (short)118, lastPanel);
   }

   public static void showPopularityMenu(ScreenPanel lastPanel) {
      Vector options = new Vector();
      Vector actions = new Vector();
      Vector indices = new Vector();
      ListUtil.addOption(options, "Популярность", actions, 8407, indices, -1);
      ListUtil.addOption(options, "Ток", actions, 8408, indices, -1);
      ListUtil.addOption(options, "Последний", actions, 8409, indices, -1);
      String[] arr = ListUtil.toArray(options);
      int[] optionsa = ListUtil.toIntArray(actions);
      int[] actionsa = ListUtil.toIntArray(indices);
      ScreenPanel.openListMenu(arr, optionsa, actionsa, 0, MainCanvas.screenHeight, (byte)104, lastPanel, getInstance(), actions);
   }

   public static void showLuckMenu(ScreenPanel lastPanel) {
      Vector options = new Vector();
      Vector actions = new Vector();
      Vector indices = new Vector();
      Player me;
      // No menu opens when there is no current player.
      if ((me = GameState.current) == null) {
         return;
      } else {
         ListUtil.addOption(options, "Попробуйте свою удачу", actions, 11307, indices, -1);
         ListUtil.addOption(options, "Просмотреть наград", actions, 20905, indices, -1);
         ListUtil.addOption(options, "Вчера наград", actions, 20910, indices, -1);
         String[] arr = ListUtil.toArray(options);
         int[] optionsa = ListUtil.toIntArray(actions);
         int[] actionsa = ListUtil.toIntArray(indices);
         ScreenPanel.openListMenu(arr, optionsa, actionsa, 0, MainCanvas.screenHeight, (byte)110, lastPanel, getInstance(), actions);
      }
   }

   public static void showGuardMenu(ScreenPanel lastPanel) {
      Vector options = new Vector();
      Vector actions = new Vector();
      Vector indices = new Vector();
      Player me;
      // Same rule as the luck menu: without a current player nothing opens.
      if ((me = GameState.current) == null) {
         return;
      } else {
         ListUtil.addOption(options, "Охрана Скрининг", actions, 1, indices, -1);
         ListUtil.addOption(options, "Официальная рекомендация", actions, 2, indices, -1);
         String[] arr = ListUtil.toArray(options);
         int[] optionsa = ListUtil.toIntArray(actions);
         int[] actionsa = ListUtil.toIntArray(indices);
         ScreenPanel.openListMenu(arr, optionsa, actionsa, 0, MainCanvas.screenHeight, (byte)122, lastPanel, getInstance(), actions);
      }
   }

   public static void showFilterMenu(ScreenPanel lastPanel) {
      Vector options = new Vector();
      Vector actions = new Vector();
      Vector indices = new Vector();
      GameObject effectdura;
      // The current player is read through GameObject for its durability.
      if ((effectdura = GameState.current) == null) {
         return;
      } else {
         String text = "Я хочу Shoutu";
         // Only the label depends on durability (below 40). The action id stays 1 either way.
         if (effectdura.getDurability() < 40) {
            text = "Я хочу, чтобы тренер";
         }

         ListUtil.addOption(options, text, actions, 1, indices, -1);
         ListUtil.addOption(options, "Охрана Скрининг", actions, 2, indices, -1);
         ListUtil.addOption(options, "Статус фильтр", actions, 3, indices, -1);
         String[] arr = ListUtil.toArray(options);
         int[] optionsa = ListUtil.toIntArray(actions);
         int[] actionsa = ListUtil.toIntArray(indices);
         ScreenPanel.openListMenu(arr, optionsa, actionsa, 0, MainCanvas.screenHeight, (byte)109, lastPanel, getInstance(), actions);
      }
   }

   public static void showSearchMenu(ScreenPanel lastPanel) {
      Vector options = new Vector();
      Vector actions = new Vector();
      Vector indices = new Vector();
      // Four entries map to action ids 1 to 4 in display order, under menu id 101.
      ListUtil.addOption(options, "Охрана Скрининг", actions, 1, indices, -1);
      ListUtil.addOption(options, "Выбор пола", actions, 2, indices, -1);
      ListUtil.addOption(options, "Условия Скрининг", actions, 3, indices, -1);
      ListUtil.addOption(options, "Поиск по имени", actions, 4, indices, -1);
      String[] arr = ListUtil.toArray(options);
      int[] optionsa = ListUtil.toIntArray(actions);
      int[] actionsa = ListUtil.toIntArray(indices);
      ScreenPanel.openListMenu(arr, optionsa, actionsa, 0, MainCanvas.screenHeight, (byte)101, lastPanel, getInstance(), actions);
   }

   public static void showAchievementsMenu(ScreenPanel lastPanel) {
      Vector options = new Vector();
      Vector actions = new Vector();
      Vector indices = new Vector();
      // Action ids 20602, 20603 and 20605 go to this class, under menu id 102.
      ListUtil.addOption(options, "Все достижения", actions, 20602, indices, -1);
      ListUtil.addOption(options, "Достижение контраст", actions, 20603, indices, -1);
      ListUtil.addOption(options, "Объяснение", actions, 20605, indices, -1);
      String[] arr = ListUtil.toArray(options);
      int[] optionsa = ListUtil.toIntArray(actions);
      int[] actionsa = ListUtil.toIntArray(indices);
      ScreenPanel.openListMenu(arr, optionsa, actionsa, 0, MainCanvas.screenHeight, (byte)102, lastPanel, getInstance(), actions);
   }

}
