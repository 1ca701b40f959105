package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class ScreenPanel
{
  /**
   * One inner array per row of the options list in the create dialog. initButtons builds one row
   * per inner array, and the row index is the position here, so reordering arrays reorders rows.
   */
  private static int[][] buttonIds = { { 10051, 10033, 10052 }, { 10034, 10050 }, { 10036, 10064 }, { 10060, 0 }, { 10065, 0 }, { 10035, 10063 }, { 10053, 0 }, { 10054, 0 }, { 10055, 0 }, { 10056, 0 }, { 10057, 0 }, { 10066, 0 } };

  /**
   * Used in place of buttonIds when the selected card type has code 8807.
   */
  private static int[][] groupIds = { { 10030, 10070, 10071 }, { 10031, 10068, 10069 }, { 10032, 10073, 10074 }, { 10037, 10075, 10076 }, { 10038, 10077 }, { 10039, 10078 }, { 10040, 10079, 10080 } };

  /**
   * currentIds and labels are switched together by initButtons and must stay paired.
   */
  static int[][] currentIds = buttonIds;
  static String[] labels = optionTitles;
  private static Vector pending = new Vector();

  private int state = 0;
  private Cache layout;
  private Hashtable properties;
  private ScreenPanel parent;
  private ScreenPanel parent2;
  private Tile content;
  private ActionHandler2 session;
  private Object data;
  private Cache panel;
  private int flags2;
  private static short counter = 0;

  /**
   * Refreshes the list in screen. With clearFirst it rebuilds the rows for the current mode and
   * pages the navigator, returning before any row is filled. Otherwise it fills the existing rows
   * from objects. Any exception ends the refresh silently.
   */
  private static void populateItems(ScreenPanel screen, Vector objects, boolean clearFirst)
  {
    if (screen == null) return;
    try {
      PageNavigator nav = (PageNavigator)screen.data;
      if (nav == null) return;

      GameObject focus = GameState.focus;
      if (focus == null) return;

      ListView list = (ListView)screen.getBgView(7302);
      if (list == null) return;

      if (list.selected == null) {
        list.setSelectedIndex(0);
      }
      // Without a mode list the first mode is used.
      String mode = StringTable.getString(40);

      ListView modeList = (ListView)screen.getBgView(240);
      if (modeList != null) {
        if (modeList.selected == null) {
          modeList.setSelectedIndex(0);
        }
        mode = ((TextView)modeList.selected).getText();
      }

      if (clearFirst) {
        // Rebuild the rows from the template that belongs to the current mode
        int i = list.size() - 1; for (int i2 = i; i2 >= 0; i2--) {
          Tile item = list.getItem(i2);
          list.detach(item, false);
        }
        Vector newItems = new Vector();
        if (mode.equals(StringTable.getString(40))) {
          newItems = GameState.itemsFor(nav.recordCount);
          Cache templateRow = (Cache)screen.getChildById(7306);
          // The first mode builds one row per page entry and the second mode always builds 4. An
          // unmatched mode leaves the list empty with no items.
          for (i = 0; i < nav.getPageSize(); i++)
            list.add(templateRow.createItem());
        }
        else if (mode.equals(StringTable.getString(105))) {
          newItems = GameState.itemsFor(7);
          Cache templateRow = (Cache)screen.getChildById(7307);
          for (i = 0; i < 4; i++)
            list.add(templateRow.createItem());
        }
        screen.center();
        // The list has its final row count before the navigator receives the items and is paged.
        nav.setAllItems(newItems);
        nav.updatePage();
        return;
      }

      TextView searchTitle = (TextView)screen.getChildById(7301);
      if (searchTitle != null) {
        if (mode.equals(StringTable.getString(40))) {
          searchTitle.setVisible(true);
          searchTitle.setText(ConstantTables.nearNameAt(nav.recordCount));
        } else if (mode.equals(StringTable.getString(105)))
        {
          if (focus.isActive()) {
            searchTitle.setVisible(true);
            searchTitle.setText(StringTable.getString(focus.isGroupLeader() ? 19 : 17));
          } else {
            searchTitle.setVisible(false);
          }
        }
      }

      // Rows past the end of objects get null data and empty text, which clears stale entries.
      for (int i = 0; i < list.size(); i++) {
        GameObject item = null;
        if (!ListUtil.isOutOfRange(i, objects)) {
          item = (GameObject)objects.elementAt(i);
        }
        Tile listItem = list.getItem(i);
        Cache panel = (Cache)listItem;

        panel.setData(item);

        if (mode.equals(StringTable.getString(40))) {
          TextView nameLabel = (TextView)panel.getChildById(7303);
          if (nameLabel != null) {
            // Rows are reused, so the three marker bits are cleared before the new item can set
            // them again.
            String nameText = "";
            nameLabel.setFlagBit(8192, false);
            nameLabel.setFlagBit(16384, false);
            nameLabel.setFlagBit(32768, false);
            if (item != null) {
              // Effect 262144 wins over 65536, which wins over the tier value. Only one of the
              // three markers is applied.
              if (item.hasEffect(262144))
              {
                nameLabel.setAlign((byte)1, 32768);
              } else if (item.hasEffect(65536)) {
                nameLabel.setAlign((byte)0, 32768);
              } else {
                nameLabel.setValue(item.getTier(), 16384);
              }

              if (item.hasEffect(32768)) {
                nameLabel.setStyle((byte)6, 8192);
              }
              if (item.isSpecial()) {
                nameText = item.caption;
              } else {
                String baseName = item.getName();
                if (!ListUtil.isBlank(item.getAlias())) {
                  baseName = item.getAlias();
                }
                // Name "A" with durability 5 gives "A(" plus string 177 formatted with "5", plus
                // the level's name, plus ")".
                nameText = baseName + "(" + Localizer.format(StringTable.getString(177), new StringBuffer().append(item.getDurability()).append("").toString()) + ConstantTables.buildingCountryName(item.getLevel()) + ")";
              }
            }

            nameLabel.setText(nameText);
          }

          TextView kindLabel = (TextView)panel.getChildById(7305);
          String kindText = "";

          if (item != null) {
            StringBuffer labelBuf = new StringBuffer();
            if (item.isActive()) {
              if (item.isGroupLeader()) {
                labelBuf.append("(Капитан)");
              } else if (item.isGroupMember()) {
                labelBuf.append("(Команда)");
              }
            }
            // Codes 50 and 51 get the same text. Code 1 depends on a weight of 1 or 0, and other
            // codes add nothing.
            switch (item.getKindCode()) {
            case 51:
              labelBuf.append("战斗");
              break;
            case 50:
              labelBuf.append("战斗");
              break;
            case 1:
              if (1 == item.getWeight()) {
                labelBuf.append("附魔");
              } else if (0 == item.getWeight()) {
                labelBuf.append(StringTable.getString(117));
              }
              break;
            case 52:
              labelBuf.append(StringTable.getString(22));
              break;
            case 53:
              labelBuf.append(StringTable.getString(181));
            }

            // Reached when neither a role nor a kind label was added.
            if (ListUtil.isBlank(labelBuf.toString())) {
              labelBuf.append("空闲");
            }

            kindText = labelBuf.toString();
          }

          kindLabel.setText(kindText);

          TextView statusIcon = (TextView)panel.getChildById(7304);
          if (statusIcon != null) {
            statusIcon.setVisible(item != null);
          }
        } else if (mode.equals(StringTable.getString(105))) {
          fillPanel(panel, item, 1);
        }
      }

      // list.selected was defaulted to index 0 above, so it is set here.
      GameObject activeItem = (GameObject)list.selected.getTarget();
      // The selected item's image is only shown in the first mode
      try {
        boolean showImage = false;
        ListView currentMode = screen.getBgView(240);
        // The mode is read again from the mode list here. Without a mode list the image stays
        // hidden, even though the fill above fell back to the mode of string 40.
        if ((currentMode != null) && (currentMode.selected != null) && ((TextView)currentMode.selected).getText().equals(StringTable.getString(40))) {
          showImage = true;
        }
        ButtonView imageButton = (ButtonView)screen.getChildById(7313);
        if (imageButton != null) {
          if ((activeItem != null) && showImage) {
            imageButton.setValue(activeItem.createCell(false));
            imageButton.setVisible(true);
          } else {
            imageButton.setVisible(false);
          }
        }
      } catch (Exception ex) {
      }
      positionTooltip(screen);
    } catch (Exception ex) {
    }
  }

  /**
   * Moves tooltip 6501 of parent2 next to the selected row of list 7302 and puts it back into the
   * parent's layout. Exceptions are swallowed.
   */
  public static void positionTooltip(ScreenPanel screen) {
    if (screen == null) return;
    try {
      ScreenPanel parent = (ScreenPanel)screen.parent2;
      if (parent == null) return;

      Cache tooltip = (Cache)parent.getChildById(6501);
      parent.layout.detach(tooltip, false);

      if (tooltip == null) return;

      ListView panel = (ListView)screen.getBgView(7302);
      if (panel == null) return;

      Tile focus = panel.selected;
      GameObject item = (GameObject)focus.getTarget();

      if (item == null) return;
      int tipHeight;
      int itemY;
      int itemHeight;
      int tipY;
      // Rows in the lower half get the tooltip above them, the others below
      if (panel.position >= panel.size() / 2) {
        tipHeight = tooltip.getHeight();
        itemY = focus.getY();
        itemHeight = focus.getHeight();
        tipY = itemY - tipHeight + itemHeight - 20;
      } else {
        // Rows in the upper half get the tooltip 20 below the row's top edge.
        tipY = focus.getY() + 20;
      }
      // The horizontal position is always 8.
      tooltip.setPosition(8, tipY);

      ButtonView buttonTitle = (ButtonView)tooltip.getChildById(30000);
      if (buttonTitle != null) {
        if (item != null) {
          buttonTitle.setValue(item.createCell(false));
        }
        buttonTitle.setVisible(item != null);
      }

      parent.layout.add(tooltip);
      parent.layout.refresh();
    }
    catch (Exception ex) {
    }
  }

  /**
   * Without a player, the option bits come from Settings and the remind button is hidden.
   */
  public static void showCreateDialog(Player player) {
    int cardType = 0;

    if (player != null)
      cardType = player.getRegionId();
    else {
      cardType = Settings.getOptions();
    }
    ScreenPanel screen = loadScene(88);

    PageNavigator nav = PageNavigator.create(screen);
    nav.setListener(player);
    // initButtons reads these bits through isOptionSet, so they must be set before it runs.
    nav.recordCount = cardType;

    Tile remindButton = screen.getChildById(8806);
    if ((player == null) && (remindButton != null)) {
      remindButton.setVisible(false);
    }

    boolean ret = initButtons(screen, true);
    // On failure a warning is shown and the screen is never pushed.
    if (!ret)
    {
      openWarnDialog("创建游戏设定UI失败!"); return; }
    screen.session = ActionHandler.getInstance();

    screen.center();
    push(screen);
  }

  /**
   * With reset, the rows are rebuilt for the selected card type. Without it, only the texts of the
   * existing rows are refreshed, using the ids chosen by the last reset. Returns false on any
   * exception.
   */
  public static boolean initButtons(ScreenPanel screen, boolean reset) {
    if (screen == null) return false;
    try {
      PageNavigator nav = screen.getCbData();
      if (nav == null) return false;

      ListView cardType = (ListView)screen.getBgView(240);
      if (cardType == null) return false;

      // Re-selecting the current position makes selected non-null before getCode is read.
      cardType.setSelectedIndex(cardType.position);

      int cardtypeid = cardType.selected.getCode();

      if (reset)
      {
        // An unknown card type leaves currentIds null, so calls without reset fail until a reset
        // succeeds.
        currentIds = null;

        if (cardtypeid == 8806) {
          currentIds = buttonIds;
          labels = optionTitles;
        } else if (cardtypeid == 8807) {
          currentIds = groupIds;
          labels = settingHelpTexts;
        } else {
          return false;
        }

        ListView buttonPanel = (ListView)screen.getBgView(8802);
        if (buttonPanel == null) return false;

        buttonPanel.clear();

        Cache templateRow = (Cache)screen.getChildById(8803);
        if (templateRow == null) return false;

        for (int i = 0; i < currentIds.length; i++)
        {
          Cache tempRow = (Cache)templateRow.createItem();
          buttonPanel.add(tempRow);
        }

        buttonPanel.refresh();
        buttonPanel.setSelectedIndex(0);
      }

      int cbvalue = nav.recordCount;

      int positiveCount = 0;
      ListView buttonPanel = (ListView)screen.getBgView(8802);
      if (buttonPanel == null) return false;

      for (int buttonIdIdx = 0; buttonIdIdx < currentIds.length; buttonIdIdx++) {
        // Each row shows only the first option that applies to it
        for (int optionIdx = 0; optionIdx < currentIds[buttonIdIdx].length; optionIdx++) {
          String status = null;
          int buttonId = currentIds[buttonIdIdx][optionIdx];
          boolean enabled = isOptionSet(cbvalue, buttonId);
          // Toggle rows always show an on/off status from their first id. Other rows skip ids that
          // are not set, and a row with none set keeps the template texts.
          if (isToggleGroup(buttonIdIdx)) {
            status = enabled ? "开" : "关";
          } else if (enabled) {
            status = getLabel(buttonId, 1);
          }
          else
          {
            continue;
          }
          Cache buttonRow = (Cache)buttonPanel.getItem(buttonIdIdx);

          // The row index into currentIds is stored as the row's data.
          buttonRow.setData(new Integer(buttonIdIdx));

          TextView optionName = (TextView)buttonRow.getChildById(8804);
          if (optionName != null) {
            optionName.setText(getLabel(buttonId, 0));
          }
          TextView optionStatus = (TextView)buttonRow.getChildById(8805);
          if (optionStatus != null) {
            optionStatus.setText(status);
          }
          break;
        }
      }

      return true;
    } catch (Exception ex) {
    }
    return false;
  }

  public static void openMainMenu() {
    ScreenPanel screen = loadScene(87);

    screen.session = ActionHandler.getInstance();

    screen.center();

    boolean ret = buildMenu(screen, true, true);
    // The menu screen is pushed only if the menu was built.
    if (!ret) return;

    push(screen);
  }

  /**
   * With create false nothing changes and true is returned. With reset false the entries are
   * computed but no rows are added. Entries whose id already exists as a child of the screen are
   * left out.
   */
  public static boolean buildMenu(ScreenPanel screen, boolean create, boolean reset) {
    if (screen == null) return false;
    try {
      String[] menuItems = null;

      int[] menuItemIds = null;

      if (!create) return true;

      Vector textVector = new Vector();
      Vector menuIdsVector = new Vector();

      Tile parentTextView = screen.getChildById(11244);

      if (parentTextView == null) {
        textVector.addElement("Перезарядка");
        menuIdsVector.addElement(new Integer(11244));
      }

      textVector.addElement("游戏设置");
      menuIdsVector.addElement(new Integer(11256));

      GameObject playerObj = GameState.focus;
      // Stat 106 of at least 10 unlocks the next five entries.
      if ((playerObj != null) && (playerObj.getStatValue(106) >= 10)) {
        Tile notice = screen.getChildById(11227);
        if (notice == null) {
          textVector.addElement("游戏公告");
          menuIdsVector.addElement(new Integer(11227));
        }
        Tile activities = screen.getChildById(11216);
        if (activities == null) {
          textVector.addElement("游戏活动");
          menuIdsVector.addElement(new Integer(11216));
        }
        Tile help = screen.getChildById(11217);
        if (help == null) {
          textVector.addElement("游戏攻略");
          menuIdsVector.addElement(new Integer(11217));
        }
        Tile lock = screen.getChildById(11288);
        if (lock == null) {
          textVector.addElement("安全锁");
          menuIdsVector.addElement(new Integer(11288));
        }

        Tile ranking = screen.getChildById(11287);
        if (ranking == null) {
          textVector.addElement("排行榜");
          menuIdsVector.addElement(new Integer(11287));
        }
      }

      textVector.addElement("刷新");
      menuIdsVector.addElement(new Integer(11232));

      textVector.addElement("请求列表");
      menuIdsVector.addElement(new Integer(11249));

      textVector.addElement("绑定邮箱");
      menuIdsVector.addElement(new Integer(11301));

      textVector.addElement("绑定手机");
      menuIdsVector.addElement(new Integer(11258));

      textVector.addElement("绑定身份证");
      menuIdsVector.addElement(new Integer(11337));

      textVector.addElement("角色列表");
      menuIdsVector.addElement(new Integer(11228));

      textVector.addElement("脱离卡死");
      menuIdsVector.addElement(new Integer(11230));

      if (ListUtil.hasBit(64, GameState.featureFlags))
      {
        textVector.addElement("Торговая платформа");
        menuIdsVector.addElement(new Integer(11339));
      }
      if (ListUtil.hasBit(128, GameState.featureFlags))
      {
        textVector.addElement("邀请码");
        menuIdsVector.addElement(new Integer(11340));
      }

      if (Printer.isEnabled())
      {
        textVector.addElement("登录抽奖");
        menuIdsVector.addElement(new Integer(11344));
      }
      if (GameState.hasFeature()) {
        textVector.addElement("Пополнение деятельность");
        menuIdsVector.addElement(new Integer(11353));
      }

      if (IdentityVerification.submitting) {
        textVector.addElement("身份验证");
        menuIdsVector.addElement(new Integer(11362));
      }

      textVector.addElement("离开游戏");
      menuIdsVector.addElement(new Integer(11231));

      menuItems = ListUtil.toStrings(textVector);
      menuItemIds = ListUtil.toInts(menuIdsVector);

      // Several entries are always added, so this check only fails if the conversion returns
      // nothing.
      if ((menuItems == null) || (menuItems.length <= 0)) return false;

      Tile pool = screen.getChildById(8703);
      if (pool == null) return false;

      Cache templateRow = (Cache)screen.getChildById(8701);
      if (templateRow == null) return false;

      if (!reset) return true;

      ListView menuPanel = (ListView)screen.getBgView(8702);
      if (menuPanel == null) return false;

      for (int i = 0; i < menuItems.length; i++) {
        // Rows are created from the pool 8703. The template 8701 only has to exist.
        Cache tempRow = (Cache)pool.createItem();
        tempRow.setLabel(menuItems[i]);

        TextView menuLabel = (TextView)tempRow.getChildById(8706);
        menuLabel.setText(menuItems[i]);

        menuPanel.add(tempRow);
      }

      // The ids are stored in the same order as the rows, so a row index maps to its menu id.
      menuPanel.setData((Object)menuItemIds);

      menuPanel.refresh();
      menuPanel.setSelectedIndex(0);

      return true;
    } catch (Exception ex) {
    }
    return false;
  }

  public static void openRankingView() {
    ScreenPanel screen = loadScene(84);

    PageNavigator nav = PageNavigator.create(screen);

    screen.session = ActionHandler.getInstance();

    screen.center();

    ListView pictureList = (ListView)screen.getBgView(8403);
    if (pictureList == null) return;

    // One page holds as many entries as the picture list has rows.
    nav.setPageSize(pictureList.size());
    nav.recordCount = 0;
    nav.requestType = -1;
    nav.data = "";

    // The first call only pages the navigator. The rows are filled later through fillList.
    updateList(screen, null, true);
    push(screen);
  }

  public static void fillList(ScreenPanel screen, Vector objects) {
    updateList(screen, objects, false);
  }

  private static void updateList(ScreenPanel screen, Vector objects, boolean resetPage) {
    if (screen == null) return;
    try {
      PageNavigator nav = (PageNavigator)screen.data;
      if (nav == null) return;

      if (resetPage) {
        nav.updatePage();
      }
      else
      {
        ListView toolPanel = (ListView)screen.getBgView(8410);
        if ((toolPanel != null) && 
          (toolPanel.selected == null)) {
          toolPanel.setSelectedIndex(0);
        }

        String rankingstr = null;
        TextView rankingTitle = (TextView)screen.getChildById(8411);
        if (rankingTitle != null)
        {
          // Only 3 and 4 have their own titles. Every other value, including the initial 0, gets
          // the default.
          switch (nav.recordCount) {
          case 3:
            rankingstr = "Популярность";
            break;
          default:
            rankingstr = "Популярный";
            break;
          case 4:
            rankingstr = "最新上传";
            break;
          }

          rankingTitle.setText(rankingstr);
        }

        ListView pictureList = (ListView)screen.getBgView(8403);
        if (pictureList == null) return;

        if (pictureList.selected == null) {
          pictureList.setSelectedIndex(0);
        }

        TextView deleteButton = null;

        for (int i = 0; i < pictureList.size(); i++) {
          GameObject photo = null;
          if (!ListUtil.isOutOfRange(i, objects)) {
            photo = (GameObject)objects.elementAt(i);
          }
          Tile pictureCell = pictureList.getItem(i);
          Cache panel = (Cache)pictureCell;

          panel.setData(photo);

          TextView titleLabel = (TextView)panel.getChildById(8404);
          titleLabel.setFlagBit(16384, false);
          if (photo != null) {
            titleLabel.setValue(photo.getTier(), 16384);
          }

          String titleText = "";
          if (titleLabel != null) {
            if (photo != null)
              titleText = nav.itemIndex(i) + "、" + photo.getName();
            else {
              titleText = "";
            }

            titleLabel.setText(titleText);
          }

          deleteButton = (TextView)panel.getChildById(8405);
          if (deleteButton != null)
            deleteButton.setVisible(photo != null);
        }
      }
    }
    catch (Exception ex)
    {
    }
  }

  public static void openCommentDialog(GameObject photo, ScreenPanel uiParent) {
    if ((photo == null) || (uiParent == null)) return;

    ScreenPanel screen = loadScene(83);

    PageNavigator nav = PageNavigator.create(screen);

    screen.parent = uiParent;
    screen.session = ActionHandler.getInstance();

    screen.center();
    screen.setFlag(true, 2048);

    TextView title = (TextView)screen.getChildById(8301);
    if (title != null) {
      String titleString = Localizer.format("%U комментарий", photo.getName());

      if (photo.getId() == GameState.currentPlayerId()) {
        titleString = "我的评论";
      }
      title.setText(titleString);
    }

    ListView commentView = (ListView)screen.getBgView(8303);
    if (commentView == null) return;

    nav.setPageSize(commentView.size());

    nav.setFlag(true, 4);

    nav.setSource(photo);
    // uiParent must have a navigator, because its page change listener is reused here.
    nav.setPageChangeListener(uiParent.getCbData().getPageChangeListener());

    // The dialog is pushed only if the first page request succeeds. Otherwise a warning is shown
    // instead.
    boolean result = fillComments(screen, null, true);
    if (!result) {
      openWarnDialog("暂时还没有该玩家相册的评论！"); return;
    }

    push(screen);
  }

  /**
   * With resetPage it returns the navigator's paging result without touching the rows. Any
   * exception returns false.
   */
  public static boolean fillComments(ScreenPanel screen, Vector currentPage, boolean resetPage)
  {
    if (screen == null) return false;
    try {
      PageNavigator nav = (PageNavigator)screen.data;
      if (nav == null) return false;

      if (resetPage) {
        return nav.updatePage();
      }

      GameObject photoSource = nav.getSource();
      if (photoSource == null) return false;

      ListView contentPanel = (ListView)screen.getBgView(8303);
      if (contentPanel == null) return false;

      if (contentPanel.selected == null) {
        contentPanel.setSelectedIndex(0);
      }

      Tile disposalButton = null;

      for (int i = 0; i < contentPanel.size(); i++) {
        GameObject comment = null;
        if (!ListUtil.isOutOfRange(i, currentPage)) {
          comment = (GameObject)currentPage.elementAt(i);
        }
        Tile contentCell = contentPanel.getItem(i);
        Cache panel = (Cache)contentCell;

        panel.setData(comment);

        if (comment != null) {
          // Comments with state bit 1048576 show a fixed text instead of their content.
          if (comment.hasStateBit(1048576)) {
            ((CounterWidget)panel).setText("该评论内容已被隐藏。");
          }
          else {
            // Index 3, name "A" and label "B" give "3楼、A：B".
            String commentString = Localizer.format("%U楼、%U：%U", new String[] { nav.itemIndex(i) + "", comment.getName(), comment.getLabel() });

            ((CounterWidget)panel).setText(commentString);
          }
        }
        else {
          ((CounterWidget)panel).setText("");
        }

        // Only the owner of the album may remove comments
        disposalButton = (Tile)panel.getChildById(11300);
        if (disposalButton != null)
        {
          if ((photoSource.getId() == GameState.currentPlayerId()) && 
            (comment != null)) {
            disposalButton.setVisible(true);
          }
          else
            disposalButton.setVisible(false);
        }
      }
      updateStatValues(screen);
    } catch (Exception e) {
      return false;
    }

    return true;
  }

  /**
   * Nothing is shown when the player's collection cannot be loaded.
   */
  public static void showProfile(GameObject player) {
    if (player == null) return;

    PageNavigator nav = Photo.loadCollection(player);

    if (nav == null) return;

    ScreenPanel screen = loadScene(86);

    screen.data = nav;
    screen.session = ActionHandler.getInstance();

    screen.center();

    refreshPageImage(screen, true);

    push(screen);
  }
}
