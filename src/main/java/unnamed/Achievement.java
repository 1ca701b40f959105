/*
 * Models an achievement record and the network calls that fill it. Each static loader sends a
 * request through NetClient, reads the reply Packet field by field in a fixed order, and fills a
 * new or given Achievement. The children and subItems lists are replaced on each load and then
 * read by index through getChild and getSubItem. Title choices are fetched into an Object[][]
 * cached on the instance, shown in a list dialog, and then confirmed and applied to the current
 * player. handleAction and tryClaim run UI actions and use the PageNavigator tied to the panel to
 * refresh paging after a successful claim.
 */
package unnamed;

import java.util.Vector;

public final class Achievement {
  /**
   * Read by levelValue, where an index outside 0..3 gives -1 instead of throwing.
   */
  private static int[] levelTable = new int[]{1, 2, 3, 4};
  /**
   * Read by categoryName, where an index outside 0..3 gives the four-character string "null"
   * rather than a null reference.
   */
  private static String[] categoryNames = new String[]{"Личностный рост", "Миссия достижение", "Слава", "Комплекс"};
  private String title;
  /**
   * Cached title rows from loadChoices, six columns per row as laid out there. load resets this to
   * null, so the next showChoices fetches again.
   */
  private Object[][] choices;
  private int typeId;
  private int serverId;
  private int rank;
  /**
   * Four rows of three shorts, filled by load in row-major order. Column 0 is returned by
   * primaryStat, and columns 1 and 2 form the "x/y" text in describeStat.
   */
  private int[][] stats = new int[4][3];
  private int groupId;
  private int achievementId;
  private String name;
  private String altName;
  private int sortOrder;
  private String titleText;
  private String description;
  private int experience;
  private int gold;
  private int honor;
  private int points;
  private Item2 reward;
  private boolean completed;
  /**
   * state and flag are both sent as bytes in the loadChildren request, and both start at 1.
   */
  private byte state = 1;
  public byte flag = 1;
  public boolean visible = true;
  /**
   * loadChildren and loadSubItems each replace these lists with new Vectors, so lookups by index
   * always see the latest page.
   */
  private Vector children = new Vector();
  private Vector subItems = new Vector();
  public short icon;
  public ComposeRequest picture;
  public boolean hasReward;
  public boolean hasPicture;
  public boolean reloadable;
  public String key;
  /** The comparison explanation is shown on the first switch to tab 2 only. */
  public boolean firstCompare = true;

  public static int levelValue(int index) {
    return index >= 0 && index < levelTable.length ? levelTable[index] : -1;
  }

  public static String categoryName(int index) {
    return index >= 0 && index < categoryNames.length ? categoryNames[index] : "null";
  }

  /**
   * Maps the three consecutive ids 9207..9209 to tiers 1..3, so tierOf(9208) returns 2. Any other
   * id returns -1.
   */
  public static int tierOf(int actionId) {
    switch (actionId) {
      case 9207:
        return 1;
      case 9208:
        return 2;
      case 9209:
        return 3;
      default:
        return -1;
    }
  }

  /**
   * If either index is out of bounds the result is -1; for example, statAt(4, 0) is -1 because
   * stats has rows 0..3 only.
   */
  private int statAt(int row, int column) {
    return row >= 0 && row < this.stats.length ? (column >= 0 && column < this.stats[row].length ? this.stats[row][column] : -1) : -1;
  }

  public final int primaryStat(int row) {
    return this.statAt(row, 0);
  }

  /**
   * With stats[row] = {5, 3, 10} this gives "Достигнуто:3/10". An invalid row gives
   * "Достигнуто:-1/-1".
   */
  public final String describeStat(int row) {
    StringBuffer buffer;
    (buffer = new StringBuffer("Достигнуто:")).append(new StringBuffer().append(this.statAt(row, 1)).append("/").append(this.statAt(row, 2)).toString());
    return buffer.toString();
  }

  /**
   * Name and description lines are always present. Title text, experience, gold, honor and points
   * are added only when non-empty or positive, and each line ends in a newline. Honor and points
   * take their labels from coin names 12 and 13. The reward's short name goes last with no
   * trailing newline.
   */
  private String buildInfoText() {
    StringBuffer buffer;
    (buffer = new StringBuffer()).append(new StringBuffer().append(Localizer.format("Достижение имя:%U", this.name)).append("\n").toString());
    buffer.append(new StringBuffer().append(Localizer.format("Достижение Описание:%U", this.description)).append("\n").toString());
    if (!ListUtil.isEmpty(this.titleText)) {
      buffer.append(new StringBuffer().append(Localizer.format("Название Достижение:%U", ColorText.colorize(this.titleText, 65280))).append("\n").toString());
    }

    if (this.experience > 0) {
      buffer.append(new StringBuffer().append(Localizer.format("Опыт:%U", new StringBuffer().append(this.experience).append("").toString())).append("\n").toString());
    }

    if (this.gold > 0) {
      buffer.append(new StringBuffer().append("Золото:").append(this.gold).append("\n").toString());
    }

    if (this.honor > 0) {
      buffer.append(new StringBuffer().append(GameObject.getCoinName(12)).append(":").append(this.honor).append("\n").toString());
    }

    if (this.points > 0) {
      buffer.append(new StringBuffer().append(GameObject.getCoinName(13)).append(":").append(this.points).append("\n").toString());
    }

    if (this.reward != null) {
      buffer.append(this.reward.getShortName());
    }

    return buffer.toString();
  }

  public static Achievement create() {
    return load(null);
  }

  /**
   * Returns null if the send fails or no reply arrives, and a passed target is then left
   * unchanged. Otherwise it reads title, typeId, then serverId and rank as shorts, then twelve
   * stat shorts; this order must match the reply. Clearing choices makes showChoices fetch titles
   * again.
   */
  public static Achievement load(Achievement target) {
    Packet packet;
    if (!NetClient.send(packet = NetClient.createAchievementInfoRequest())) {
      return null;
    } else if ((packet = NetClient.receive()) == null) {
      return null;
    } else {
      if (target == null) {
        target = new Achievement();
      }

      target.title = packet.readString();
      target.typeId = packet.readInt();
      target.serverId = packet.readShort();
      target.rank = packet.readShort();

      for (int row = 0; row < target.stats.length; ++row) {
        for (int column = 0; column < target.stats[row].length; ++column) {
          target.stats[row][column] = packet.readShort();
        }
      }

      target.choices = null;
      return target;
    }
  }

  /**
   * Returns {Vector of entries, Integer total}, or null for a null achievement or a network
   * failure. The request uses the achievement's groupId, and filter is passed before sort.
   */
  public static Object[] loadList(Achievement achievement, int page, int sort, int filter) {
    if (achievement == null) {
      return null;
    } else {
      Packet packet;
      if (!NetClient.send(packet = NetClient.createAchievementListRequest(achievement.groupId, page, filter, sort))) {
        return null;
      } else if ((packet = NetClient.receive()) == null) {
        return null;
      } else {
        // total is the overall count reported by the reply, while count is the number of entries
        // that follow in this packet.
        int total = packet.readInt();
        short count = packet.readShort();
        Vector list = new Vector();

        for (int index = 0; index < count; ++index) {
          Achievement entry;
          (entry = new Achievement()).achievementId = packet.readShort();
          entry.name = packet.readString();
          boolean hasAltName;
          // altName is read only when this boolean is true. Otherwise it stays null, and
          // getAltNameOrDescription falls back to description.
          if (hasAltName = packet.readBoolean()) {
            entry.altName = packet.readString();
          }

          entry.sortOrder = packet.readInt();
          entry.titleText = packet.readString();
          entry.description = packet.readString();
          entry.experience = packet.readInt();
          entry.gold = packet.readInt();
          entry.honor = packet.readInt();
          entry.points = packet.readInt();
          byte rewardTier;
          // A tier byte of -1 means no reward block follows. Any other value is kept as the
          // reward's tier once name, image and rarity are read.
          if ((rewardTier = packet.readByte()) != -1) {
            entry.reward = new Item2();
            entry.reward.name = packet.readString();
            entry.reward.image = packet.readShort();
            entry.reward.rarity = packet.readByte();
            entry.reward.tier = (short) rewardTier;
          }

          list.addElement(entry);
        }

        return new Object[]{list, new Integer(total)};
      }
    }
  }

  /**
   * Returns true once the request is sent and any reply packet arrives; the reply's contents are
   * never read. handleAction calls it with id -1 or a real id, and tryClaim passes groupId as the
   * status.
   */
  public static boolean canAccess(int achievementId, int status) {
    Packet packet;
    if (!NetClient.send(packet = NetClient.createClaimRequest(achievementId, status))) {
      return false;
    } else {
      return (packet = NetClient.receive()) == null ? false : true;
    }
  }

  /**
   * Loads choices once. If loading fails they stay null, so the next call tries again, and the
   * dialog shows its warning meanwhile.
   */
  public final void showChoices(ScreenPanel panel) {
    if (this.choices == null) {
      this.choices = loadChoices();
    }

    showChoiceDialog(panel, this.choices);
  }

  /**
   * Rows are shifted by two. Row 0 has a string-table label and a null value. Row 1 is the cancel
   * entry, whose value {-1} confirmChoice treats as dropping the title. Each later row uses column
   * 1 as its label and the whole title row as its value. A null or empty array shows a warning
   * instead.
   */
  public static void showChoiceDialog(ScreenPanel panel, Object[][] titles) {
    if (titles != null && titles.length > 0) {
      Vector labels = new Vector();
      Vector values = new Vector();
      labels.addElement(StringTable.getString(4));
      values.addElement(null);
      labels.addElement("Отмена название");
      values.addElement(new Object[]{new Integer(-1)});

      for (int index = 0; index < titles.length; ++index) {
        values.addElement(titles[index]);
        labels.addElement(titles[index][1]);
      }

      ScreenPanel.createSimple(ListUtil.toStringArray(labels), values, -1, ActionHandler.getInstance(), (short) 21, panel);
    } else {
      ScreenPanel.openWarnDialog("У вас нет другого названия, доступной для переключения!");
    }
  }

  /**
   * Reads a count byte, then six fields per title: id short, name, unsigned byte, short, unsigned
   * byte, short. confirmChoice reads columns 2..5 as two type/value effect pairs.
   */
  public static Object[][] loadChoices() {
    Packet packet;
    if (!NetClient.send(packet = NetClient.createTitleListRequest())) {
      return null;
    } else if ((packet = NetClient.receive()) == null) {
      return null;
    } else {
      Object[][] titles = new Object[packet.readByte()][6];

      for (int index = 0; index < titles.length; ++index) {
        titles[index][0] = new Integer(packet.readShort());
        titles[index][1] = packet.readString();
        titles[index][2] = new Integer(ListUtil.toUnsigned(packet.readByte()));
        titles[index][3] = new Integer(packet.readShort());
        titles[index][4] = new Integer(ListUtil.toUnsigned(packet.readByte()));
        titles[index][5] = new Integer(packet.readShort());
      }

      return titles;
    }
  }

  /**
   * Returns false for a null choice, no player, a declined dialog or a network failure. Id -1 asks
   * to drop the current title. Other ids build a message that lists each effect with a positive
   * type, followed by the question. On success it applies the reply to the player and opens the
   * type-four panel.
   */
  public static boolean confirmChoice(Object[] choice) {
    if (choice == null) {
      return false;
    } else {
      Player player;
      if ((player = GameState.player) == null) {
        return false;
      } else {
        int titleId = (Integer) choice[0];
        String effects = "";
        String message;
        if (titleId == -1) {
          message = "Вы уверены, что хотите отменить ее в собственность?";
        } else {
          String titleName = (String) choice[1];
          int effectType1 = (Integer) choice[2];
          int effectValue1 = (Integer) choice[3];
          int effectType2 = (Integer) choice[4];
          int effectValue2 = (Integer) choice[5];
          if (effectType1 > 0) {
            effects = new StringBuffer().append(effects).append(ColorText.colorize(ConstantTables.formatEffect(effectType1, (short) effectValue1), 65280)).append("\n").toString();
          }

          if (effectType2 > 0) {
            effects = new StringBuffer().append(effects).append(ColorText.colorize(ConstantTables.formatEffect(effectType2, (short) effectValue2), 65280)).append("\n").toString();
          }

          message = new StringBuffer().append(effects).append(Localizer.format("Вы уверены, что хотите использовать титул% по U делать?", ColorText.colorize(titleName, 16776960))).toString();
        }

        short result;
        // A dialog result of 20 returns before anything is sent; any other result sends the
        // use-title request.
        if ((result = ScreenPanel.showDialogTyped("Используйте название", message, 3)) == 20) {
          return false;
        } else {
          Packet packet;
          if (!NetClient.send(packet = NetClient.createUseTitleRequest(titleId))) {
            return false;
          } else if ((packet = NetClient.receive()) == null) {
            return false;
          } else {
            // The reply holds the title string, then four shorts, stored into
            // titleStat1..titleStat4 in that order.
            String newTitle = packet.readString();
            short stat1 = packet.readShort();
            short stat2 = packet.readShort();
            short stat3 = packet.readShort();
            short stat4 = packet.readShort();
            player.setTitle(newTitle);
            player.titleStat1 = stat1;
            player.titleStat2 = stat2;
            player.titleStat3 = stat3;
            player.titleStat4 = stat4;
            ScreenPanel.showTypeFourPanel();
            return true;
          }
        }
      }
    }
  }

  /**
   * Does nothing unless the panel and its data exist, and that data is cast to PageNavigator. Ids
   * 9202 and 9206 need recordCount 1. On success they set requestType 1 and call flushState(3)
   * before moving pages. If a known id's condition fails, break exits without going to
   * ActionHandler; only unknown ids reach the default branch.
   */
  public static void handleAction(int actionId, Achievement achievement, ScreenPanel panel) {
    if (panel != null && panel.getData() != null) {
      PageNavigator navigator = (PageNavigator) panel.getData();
      switch (actionId) {
        case 9202:
          // Claims with id -1 and the navigator's status, then returns to the first page.
          if (navigator.recordCount == 1 && canAccess(-1, navigator.status)) {
            navigator.requestType = 1;
            navigator.flushState(3);
            navigator.goToFirstPage();
            return;
          }
          break;

        case 9203:
          if (achievement != null) {
            ScreenPanel.createLeveledDialog("Информация Достижение", achievement.buildInfoText(), 6, true);
            return;
          }
          break;

        case 9206:
          if (navigator.recordCount == 1 && achievement != null) {
            int status = navigator.status;
            boolean claimed;
            // completed is set locally after a successful claim, so a second attempt on the same
            // object warns instead of sending again.
            if (achievement.completed) {
              ScreenPanel.openWarnDialog("Это достижение было получать за награды!");
              claimed = false;
            } else {
              if (claimed = canAccess(achievement.achievementId, status)) {
                achievement.completed = true;
              }
            }

            if (claimed) {
              navigator.requestType = 1;
              navigator.flushState(3);
              // Unlike 9202, this reloads the current page rather than the first one.
              navigator.refresh();
              return;
            }
          }
          break;

        default:
          ActionHandler.handleAction(panel, actionId, (GameObject) null);
      }

    }
  }

  public final void setAchievementId(int achievementId) {
    this.achievementId = achievementId;
  }

  public final String getDisplayName() {
    // A completed entry named "A" shows as "A(Была достигнута)".
    return this.completed ? new StringBuffer().append(this.name).append("(").append("Была достигнута").append(")").toString() : this.name;
  }

  public final String getAltNameOrDescription() {
    return ListUtil.isEmpty(this.altName) ? this.description : this.altName;
  }

  public final int getSortOrder() {
    return this.sortOrder;
  }

  public final int getExperience() {
    return this.experience;
  }

  public final int getHonor() {
    return this.honor;
  }

  public final int getPoints() {
    return this.points;
  }

  public final Item2 getReward() {
    return this.reward;
  }

  public final String getTitle() {
    // When ListUtil.isEmpty reports the title empty, a fixed placeholder is returned, with its
    // angle brackets written as HTML entities.
    return ListUtil.isEmpty(this.title) ? "&lt;Select Title&gt;" : this.title;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  public final int getTypeId() {
    return this.typeId;
  }

  public final String getServerLabel() {
    // A serverId of -1 maps to a fixed label; any other value is printed as a decimal number.
    return this.serverId == -1 ? "200 вне" : new StringBuffer().append(this.serverId).append("").toString();
  }

  public final int getRank() {
    return this.rank;
  }

  public final int getGroupId() {
    return this.groupId;
  }

  public final void setGroupId(int groupId) {
    this.groupId = groupId;
  }

  public final boolean isCompleted() {
    return this.completed;
  }

  public final void setState(byte state) {
    this.state = state;
  }

  public final void setFlag(byte flag) {
    this.flag = flag;
  }

  /**
   * Sends request 11083 carrying offset, then page as a short. A negative total means an error
   * string follows, which is shown as a warning. subItems is replaced before parsing, and a failed
   * entry makes the method return null with the list only partly filled.
   */
  public static Object[] loadSubItems(Achievement achievement, int page, int offset) {
    if (achievement == null) {
      return null;
    } else {
      Packet packet;
      (packet = new Packet(11083)).write(offset);
      packet.write((short) page);
      if (!NetClient.send(packet)) {
        return null;
      } else {
        int total;
        if ((packet = NetClient.receive()) == null) {
          return null;
        } else if ((total = packet.readInt()) < 0) {
          ScreenPanel.openWarnDialog(packet.readString());
          return null;
        } else {
          short count = packet.readShort();
          achievement.subItems = new Vector();

          for (int index = 0; index < count; ++index) {
            Achievement entry;
            if ((entry = readAchievement(packet)) != null) {
              achievement.subItems.addElement(entry);
            } else {
              return null;
            }
          }

          return new Object[]{achievement.subItems, new Integer(total)};
        }
      }
    }
  }

  /**
   * Field order must match the server layout. The optional reward block comes first, with a
   * picture block only when the icon is 109, then the fixed fields. Returns null for a null
   * packet or when the reward block cannot be read.
   */
  private static Achievement readAchievement(Packet packet) {
    if (packet == null) {
      return null;
    } else {
      Achievement entry;
      (entry = new Achievement()).hasReward = packet.readBoolean();
      if (entry.hasReward) {
        entry.icon = packet.readShort();

        try {
          entry.reward = new Item2();
          Item2.readInto(entry.reward, packet);
          short tier = packet.readShort();
          entry.reward.tier = tier;
          // The reward's durability starts at the baseValue just read into it.
          entry.reward.durability = entry.reward.baseValue;
        } catch (Exception e) {
          return null;
        }

        if (entry.icon == 109) {
          entry.hasPicture = packet.readBoolean();
          if (entry.hasPicture) {
            entry.picture = ComposeRequest.read(packet, GameState.player);
          }
        }
      }

      // These fixed fields come after the reward block whether or not one was present.
      entry.key = packet.readString();
      entry.achievementId = packet.readShort();
      entry.groupId = packet.readByte();
      entry.name = packet.readString();
      entry.sortOrder = packet.readInt();
      entry.titleText = packet.readString();
      entry.description = packet.readString();
      entry.experience = packet.readInt();
      entry.gold = packet.readInt();
      entry.honor = packet.readInt();
      entry.points = packet.readInt();
      // reloadable decides the second button label in showDetails.
      entry.reloadable = packet.readBoolean();
      return entry;
    }
  }

  /**
   * Returns null for an empty list or for an index that ListUtil.isOutOfRange rejects.
   */
  public final Achievement getSubItem(int index) {
    if (this.subItems != null && !this.subItems.isEmpty()) {
      return ListUtil.isOutOfRange(index, this.subItems) ? null : (Achievement) this.subItems.elementAt(index);
    } else {
      return null;
    }
  }

  /**
   * Sends request 11050 with achievementId, state and flag as bytes, offset, and page as a short.
   * A negative total is followed by a message, shown through ScreenFactory. Each child reads only
   * name, sortOrder and altName.
   */
  public static Object[] loadChildren(Achievement achievement, int page, int offset) {
    if (achievement == null) {
      return null;
    } else {
      Packet packet;
      (packet = new Packet(11050)).write(achievement.achievementId);
      packet.write((byte) achievement.state);
      packet.write((byte) achievement.flag);
      packet.write(offset);
      packet.write((short) page);
      int total;
      if (!NetClient.send(packet)) {
        return null;
      } else if ((packet = NetClient.receive()) == null) {
        return null;
      } else if ((total = packet.readInt()) < 0) {
        ScreenFactory.showMessage(packet.readString());
        return null;
      } else {
        short count = packet.readShort();
        achievement.children = new Vector();

        for (int index = 0; index < count; ++index) {
          Packet source = packet;
          Achievement child;
          if (packet == null) {
            child = null;
          } else {
            (child = new Achievement()).name = source.readString();
            child.sortOrder = source.readInt();
            child.altName = source.readString();
          }

          Achievement entry;
          if ((entry = child) != null) {
            achievement.children.addElement(entry);
          }
        }

        return new Object[]{achievement.children, new Integer(total)};
      }
    }
  }

  public final Achievement getChild(int index) {
    if (this.children != null && !this.children.isEmpty()) {
      return ListUtil.isOutOfRange(index, this.children) ? null : (Achievement) this.children.elementAt(index);
    } else {
      return null;
    }
  }

  /**
   * The reward text uses the picture description when one exists, else the reward item's full
   * description. With rewardOnly, that text alone goes to a warning dialog even if empty.
   * Otherwise a dialog shows the info text with three buttons, passing this achievement as data
   * under type 51.
   */
  public final void showDetails(ScreenPanel panel, boolean rewardOnly) {
    if (panel != null) {
      String rewardText = "";
      if (this.hasPicture && this.picture != null) {
        rewardText = this.picture.getDescription();
      } else if (this.hasReward && this.reward != null) {
        Item2 item = this.reward;
        Player owner = null;
        rewardText = item.describeFull(owner, -1, false);
      }

      if (rewardOnly) {
        ScreenPanel.openWarnDialog(rewardText);
      } else {
        String infoText = this.buildInfoText();
        Vector buttons = new Vector();
        new Vector();
        buttons.addElement(StringTable.getString(4));
        // The middle button is string 67 when reloadable, else a fixed label.
        if (this.reloadable) {
          buttons.addElement(StringTable.getString(67));
        } else {
          buttons.addElement("Перезарядка");
        }

        buttons.addElement(StringTable.getString(185));
        ScreenPanel.createTitledStyled(infoText, ListUtil.toStringArray(buttons), this, ActionHandler.getInstance(), (byte) 51, panel);
      }
    }
  }

  /**
   * Claims using groupId as the status. On success it updates the navigator's page, and it returns
   * quietly if the panel has no navigator.
   */
  public static void tryClaim(ScreenPanel panel, Achievement achievement) {
    if (panel != null && achievement != null) {
      if (canAccess(achievement.achievementId, achievement.groupId)) {
        PageNavigator navigator;
        if ((navigator = panel.getNavigator()) == null) {
          return;
        }

        navigator.updatePage();
      }

    }
  }
}
