package unnamed;
import java.util.Vector;

public final class ActionHandler
  implements ActionHandler2
{
  private static ActionHandler instance;

  /**
   * Ids not listed fall through to handleUnitAction with a null third argument.
   */
  public static void dispatchArmyAction(ScreenPanel paramClientContext, int paramInt)
  {
    if (paramClientContext == null)
      return;
    PageNavigator localScreenState;
    if ((localScreenState = paramClientContext.getCbData()) == null)
      return;
    TechNode localTechNode = localScreenState.getAdapter();
    switch (paramInt)
    {
    default:
      handleUnitAction(paramClientContext, paramInt, null);
      return;
    case 20202:
      TechNode.showTree(paramClientContext, localTechNode, paramClientContext.getChildById(20203));
      return;
    case 20204:
      TechNode.showSubs(paramClientContext, localTechNode, paramClientContext.getChildById(20205));
      return;
    case 20206:
      if (localTechNode == null)
        return;
      Packet localPacket;
      (localPacket = new Packet(13543)).write(localTechNode.getSubKind(localTechNode.selectedIndex));
      Packet localReply;
      // The reply string is shown as a warning whenever a reply arrives; no status byte is read
      // first.
      if ((NetClient.send(localPacket)) && ((localReply = NetClient.receive()) != null)) {
        String str = localReply.readString();
        ScreenPanel.openWarnDialog(str);
      }
      return;
    case 20210:
      ListView localArgument;
      // Falls back to child 0 when view 20209 is absent.
      int i = (localArgument = paramClientContext.getBgView(20209)) == null ? 0 : localArgument.selectedIndex;
      if (localTechNode != null)
      {
        TechNode localChild = localTechNode.getChild(i);
        if (localChild != null)
        {
          // A fresh Player carries only the child's name and id into role 14.
          GameObject localUnit = new Player();
          localUnit.setName(localChild.childName);
          localUnit.setId(localChild.childId);
          Player.assignUnitRole(paramClientContext, localUnit, 14);
        }
      }
      return;
    }
  }

  private static void handleCampAction(ScreenPanel paramClientContext, int paramInt)
  {
    if (paramClientContext == null)
      return;
    switch (paramInt)
    {
    case 1:
      MenuScreens.onCampBack(paramClientContext);
      break;
    case 2:
    case 3:
    case 4:
    case 5:
    default:
      break;
    case 0:
      // Action 0 reuses the system action 11709 request.
      dispatchSystemAction(paramClientContext, 11709);
      break;
    case 6:
      MenuScreens.openCampMenu(paramClientContext);
    }
  }

  /**
   * Requires a screen state with a layout. Ids not listed here fall through to handleUnitAction.
   */
  public static void dispatchSystemAction(ScreenPanel paramClientContext, int paramInt)
  {
    if (paramClientContext == null)
      return;
    PageNavigator localScreenState;
    if ((localScreenState = paramClientContext.getCbData()) == null)
      return;
    if (localScreenState.getLayout() == null)
      return;
    Packet localPacket;
    Object localObject;
    byte b;
    short s;
    switch (paramInt)
    {
    default:
      handleUnitAction(paramClientContext, paramInt, null);
      break;
    case 11711:
      Battler.sendAction((byte)1);
      break;
    case 11710:
      Battler.sendAction((byte)2);
      break;
    case 11709:
      // Nothing is shown when the send fails, no reply arrives, or the status byte is zero or
      // positive.
      if ((NetClient.send(localPacket = new Packet(12510))) && (
        (localPacket = NetClient.receive()) != null) && ((b = localPacket.readByte()) < 0))
      {
        localObject = localPacket.readString();
        ScreenPanel.openWarnDialog((String)localObject);
      }
      break;
    case 11713:
      // Unlike the raid and siege leave dialogs, this one proceeds only on result 10.
      if ((s = ScreenPanel.showDialogTyped("离开天空竞技场", "Вы уверены, что хотите покинуть арену небо?", 3)) == 10)
      {
        if (NetClient.send(localPacket = new Packet(12514)))
        {
          if ((localPacket = NetClient.receive()) != null)
          {
            // The status byte must be read before the string. A negative status means an error
            // text follows and the reset is skipped.
            if ((b = localPacket.readByte()) < 0)
            {
              localObject = localPacket.readString();
              ScreenPanel.openWarnDialog((String)localObject);
              return;
            }
            // Reached only when the server answered with a non-negative status.
            Battler.reset(false);
          }
        }
      }
      break;
    }
  }

  private static void handleFieldAction(ScreenPanel paramClientContext, int paramInt)
  {
    if (paramClientContext == null)
      return;
    Object localObject;
    switch (paramInt)
    {
    default:
      break;
    case 0:
      if ((localObject = findSelectedTroop(paramClientContext)) != null)
      {
        MenuScreens.openTroopMenu(paramClientContext, (Player)localObject);
        return;
      }
      return;
    case 1:
      MenuScreens.onFieldBack(paramClientContext);
      break;
    case 2:
    case 3:
      paramClientContext.getCbData().handleKey(paramInt);
      break;
    case 4:
    case 5:
      break;
    case 6:
      MenuScreens.openFieldMenu(paramClientContext);
    }
  }

  /**
   * Requires an item source even for cases that never read it.
   */
  public static void dispatchTroopAction(ScreenPanel paramClientContext, int paramInt)
  {
    if (paramClientContext == null)
      return;
    PageNavigator localScreenState;
    if ((localScreenState = paramClientContext.getCbData()) == null)
      return;
    ArenaManager localArena;
    if ((localArena = localScreenState.getItemSource()) == null)
      return;
    Object localObject;
    switch (paramInt)
    {
    case 20509:
    case 20511:
    case 20512:
    case 20514:
    case 20519:
    case 20510:
    default:
      handleUnitAction(paramClientContext, paramInt, null);
      break;
    case 20506:
      // Role 18 is given only to a troop whose arena state is non-zero.
      if (((localObject = findSelectedTroop(paramClientContext)) != null) && (((Player)localObject).arenaState != 0))
      {
        Player.assignUnitRole(paramClientContext, (GameObject)localObject, 18);
        return;
      }
      break;
    case 20517:
      ArenaManager.refreshStats();
      break;
    case 20518:
      // Toggles the list between state 0 and the arena's joined state
      if (localScreenState.recordCount == 0)
        localScreenState.recordCount = ArenaManager.joinedState;
      else if (localScreenState.recordCount == ArenaManager.joinedState)
        localScreenState.recordCount = 0;
      localScreenState.goToFirstPage();
      break;
    case 20503:
      ArenaManager.leaveArena();
      break;
    case 20513:
      // State 0 claims a slot under the troop's own id, the joined state releases it, and any
      // other state does nothing.
      if ((localObject = findSelectedTroop(paramClientContext)) != null)
        if (((Player)localObject).arenaState == 0)
          ArenaManager.assignPlayerSlot((Player)localObject, ((Player)localObject).getId());
        else if (((Player)localObject).arenaState == ArenaManager.joinedState)
          GameState.releasePlayerSlot(((Player)localObject).getId());
      break;
    case 20515:
      ArenaManager.showWelcomeIfPending();
      break;
    case 20516:
      ArenaManager.assignPlayerSlot(null, -1);
      break;
    case 20502:
      ArenaManager.showRemainingTries(localArena);
    }
  }

  // Returns the troop behind the selection of view 20501, if any
  private static Player findSelectedTroop(ScreenPanel paramClientContext)
  {
    if (paramClientContext == null)
      return null;
    ListView localArgument;
    if (((localArgument = paramClientContext.getBgView(20501)) != null) && (localArgument.selectedItem != null))
      return (Player)localArgument.selectedItem.getValue();
    return null;
  }

  private static void handleMonsterAction(ScreenPanel paramClientContext, int paramInt)
  {
    if (paramClientContext == null)
      return;
    switch (paramInt)
    {
    default:
      break;
    case 0:
      dispatchMonsterArmy(paramClientContext, 20007);
      break;
    case 6:
      MenuScreens.openMonsterMenu(paramClientContext);
    }
  }

  public static void dispatchMonsterArmy(ScreenPanel paramClientContext, int paramInt)
  {
    if (paramClientContext == null)
      return;
    PageNavigator localScreenState;
    if ((localScreenState = paramClientContext.getCbData()) == null)
      return;
    RaidBattle localGarrison;
    if ((localGarrison = localScreenState.getDecorator()) == null)
      return;
    MonsterEntry localMonsterGroup;
    String localString;
    Packet localPacket;
    switch (paramInt)
    {
    default:
      handleUnitAction(paramClientContext, paramInt, null);
      return;
    case 20003:
      short s;
      // Only a dialog result of 20 cancels the leave. Any other result goes on to send the leave
      // packet.
      if ((s = ScreenPanel.showDialogTyped("离开副本", "Вы уверены, что хотите покинуть команду его копию?", 3)) == 20)
        return;
      // The raid is left locally only if the packet was sent; no reply is awaited.
      if (NetClient.send(localPacket = NetClient.createLeaveRaidPacket()))
        RaidBattle.leaveRaid(false);
      break;
    case 20007:
      if ((localMonsterGroup = findMonsterArmy(paramClientContext)) == null)
        return;
      if (localMonsterGroup.isCleared())
      {
        ScreenPanel.openWarnDialog("该怪物军队已经全部消灭，请选择攻打其它怪物军团！");
      }
      else
      {
        // The %U slots are filled in array order, level first and then count. For example, level
        // 12 and count 3 fill the first slot with 12 and the second with 3.
        localString = Localizer.format("此处的怪物等级为%U级\n还剩下%U组怪物", new String[] { localMonsterGroup.level + "", localMonsterGroup.count + "" });
        Vector localVector1 = new Vector();
        Vector localVector2 = new Vector();
        // The label vector and the id vector grow in step, so index i of one matches index i of
        // the other. 30201 marks the confirm entry and -1 the cancel entry.
        ListUtil.addOption(localVector1, "进入战斗", localVector2, 30201);
        ListUtil.addOption(localVector1, StringTable.getString(147), localVector2, -1);
        ScreenPanel.createTitledStyled(localString, ListUtil.buildItems(localVector1), localVector2, getInstance(), (byte)30, paramClientContext);
      }
      break;
    case 30203:
      NetClient.send(NetClient.createRaidInfoPacket());
      break;
    case 30201:
      // 30201 and 30202 take the same action.
      RaidBattle.selectMonster(localGarrison, findMonsterArmy(paramClientContext));
      break;
    case 30202:
      RaidBattle.selectMonster(localGarrison, findMonsterArmy(paramClientContext));
      break;
    case 20002:
      ScreenPanel.openWarnDialog(localGarrison.describeStatus());
    }
  }

  /**
   * The caller must pass a non-null context; only the view and its selection are checked here.
   */
  private static MonsterEntry findMonsterArmy(ScreenPanel paramClientContext)
  {
    ListView localArgument;
    if (((localArgument = paramClientContext.getBgView(20001)) != null) && (localArgument.selectedItem != null))
      return (MonsterEntry)localArgument.selectedItem.getValue();
    return null;
  }

  private static void handleCityAction(ScreenPanel paramClientContext, int paramInt)
  {
    if (paramClientContext == null)
      return;
    switch (paramInt)
    {
    default:
      break;
    case 0:
      dispatchCityAttack(paramClientContext, 12013);
      break;
    case 6:
      MenuScreens.openCityMenu(paramClientContext);
    }
  }

  /**
   * Requires a frame even for cases that never read it. Ids not listed fall through to
   * handleUnitAction.
   */
  public static void dispatchCityAttack(ScreenPanel paramClientContext, int paramInt)
  {
    if (paramClientContext == null)
      return;
    PageNavigator localScreenState;
    if ((localScreenState = paramClientContext.getCbData()) == null)
      return;
    TeamRaid localDialogs;
    if ((localDialogs = localScreenState.getFrame()) == null)
      return;
    MonsterEntry localMonsterGroup;
    Packet localPacket;
    switch (paramInt)
    {
    case 12009:
    case 12010:
    case 12011:
    case 30205:
    default:
      handleUnitAction(paramClientContext, paramInt, null);
      break;
    case 30203:
      NetClient.send(NetClient.createSiegeInfoPacket());
      break;
    case 30202:
      // 30202 and 30201 take the same action.
      TeamRaid.showMonsterResult(localDialogs, findCityTarget(paramClientContext));
      break;
    case 30201:
      TeamRaid.showMonsterResult(localDialogs, findCityTarget(paramClientContext));
      break;
    case 12003:
      short s;
      if ((s = ScreenPanel.showDialogTyped("离开国家攻城", "Вы уверены, что хотите покинуть страну осаду это?", 3)) == 20)
        return;
      // The frame is hidden only if the leave packet was sent.
      if (NetClient.send(localPacket = NetClient.createLeaveSiegePacket()))
        TeamRaid.setShown(false);
      break;
    case 12013:
      if ((localMonsterGroup = findCityTarget(paramClientContext)) == null)
        return;
      if (localMonsterGroup.isCleared())
      {
        ScreenPanel.openWarnDialog("Ваша армия успешно захватили город! Пожалуйста, перейдите на другую базу, чтобы продолжать борьбу, союзники нуждаются в вашей поддержке!");
      }
      else
      {
        String str = "";
        // Each resource line is added only when its amount is positive, and every line after iron
        // starts with " \n". With iron 0 and stone 50 the text opens with " \n" followed by the
        // stone line, so it never begins with iron's label when iron is absent.
        if (localMonsterGroup.iron > 0) str = str + "铁矿" + localMonsterGroup.iron;
        if (localMonsterGroup.stone > 0) str = str + " \n石材" + localMonsterGroup.stone;
        if (localMonsterGroup.wood > 0) str = str + " \n木材" + localMonsterGroup.wood;
        if (localMonsterGroup.gold > 0) str = str + " \n黄金" + localMonsterGroup.gold;
        if (localMonsterGroup.copper > 0) str = str + " \n铜币" + localMonsterGroup.copper;
        String[] arrayOfString = new String[] { str, localMonsterGroup.count + "" };
        str = Localizer.format("该据点资源:\n%U\n还剩下剩余%U军队驻守", arrayOfString);
        Vector localVector1 = new Vector();
        Vector localVector2;
        ListUtil.addOption(localVector1, "Захваченные крепость", localVector2 = new Vector(), 30201);
        ListUtil.addOption(localVector1, StringTable.getString(147), localVector2, -1);
        ScreenPanel.createTitledStyled(str, ListUtil.buildItems(localVector1), localVector2, getInstance(), (byte)53, paramClientContext);
      }
      break;
    case 12014:
      // Each pair shows what is left against the cap, computed as cap minus used. For example,
      // ironCap 100 and ironUsed 30 give "70/100". The ten values fill the %U slots strictly in
      // order.
      ScreenPanel.openWarnDialog(Localizer.format("战场资源:\n铁矿 %U/%U\n石头 %U/%U\n木材 %U/%U\n黄金 %U/%U\n铜币  %U/%U", new String[] { localDialogs.ironCap - localDialogs.ironUsed + "", localDialogs.ironCap + "", localDialogs.stoneCap - localDialogs.stoneUsed + "", localDialogs.stoneCap + "", localDialogs.woodCap - localDialogs.woodUsed + "", localDialogs.woodCap + "", localDialogs.goldCap - localDialogs.goldUsed + "", localDialogs.goldCap + "", localDialogs.copperCap - localDialogs.copperUsed + "", localDialogs.copperCap + "" }));
      break;
    case 12002:
      ScreenPanel.openWarnDialog(localDialogs.describeStatus());
    }
  }

  /**
   * The caller must pass a non-null context; only the view and its selection are checked here.
   */
  private static MonsterEntry findCityTarget(ScreenPanel paramClientContext)
  {
    ListView localArgument;
    if (((localArgument = paramClientContext.getBgView(12001)) != null) && (localArgument.selectedItem != null))
      return (MonsterEntry)localArgument.selectedItem.getValue();
    return null;
  }

  private static void handleMoveAction(ScreenPanel paramClientContext, int paramInt)
  {
    if (paramClientContext == null)
      return;
    switch (paramInt)
    {
    default:
      break;
    case 151:
      ScreenPanel.setDirtyFlag(paramClientContext, false);
      break;
    case 0:
      // Context types 0 and 5 show the item, types 1 to 3 inspect it, and type 4 opens the recipe.
      // Any other type does nothing.
      switch (paramClientContext.getType())
      {
      case 0:
      case 5:
        dispatchPendingMove(paramClientContext, 11183);
        break;
      case 1:
      case 2:
      case 3:
        dispatchPendingMove(paramClientContext, 11187);
        break;
      case 4:
        dispatchPendingMove(paramClientContext, 11195);
      }break;
    case 2:
    case 3:
      paramClientContext.getCbData().handleKey(paramInt);
      break;
    case 4:
    case 5:
      ScreenPanel.setDirtyFlag(paramClientContext, false);
      break;
    }
  }

  private static void dispatchPendingMove(ScreenPanel paramClientContext, int paramInt)
  {
    if (paramClientContext == null)
      return;
    // Only slot 201 is handled; on any other slot every action id is ignored.
    if (paramClientContext.getSlot() != 201)
      return;
    switch (paramInt)
    {
    case 902:
    case 903:
      handleUnitAction(paramClientContext, paramInt, null);
      break;
    default:
      break;
    case 11183:
      GameState.showEquipItem(paramClientContext, findSelectedEquipItem(paramClientContext));
      break;
    case 11184:
      GameState.useEquipItem(paramClientContext, findSelectedEquipItem(paramClientContext));
      break;
    case 11187:
      GameState.inspectEquipItem(paramClientContext, findSelectedEquipItem(paramClientContext));
      break;
    case 20108:
      ScreenPanel.setDirtyFlag(paramClientContext, false);
      break;
    case 11195:
      ListView localArgument;
      Object localObject;
      // A null or non-Alliance selection passes null to showRecipe.
      Alliance.showRecipe(paramClientContext, ((localArgument = paramClientContext.getBgView(20102)) != null) && (localArgument.selectedItem != null) && ((localObject = localArgument.selectedItem.getValue()) instanceof Alliance) ? (Alliance)localObject : null);
    }
  }

  private static EquipItemData findSelectedEquipItem(ScreenPanel paramClientContext)
  {
    ListView localArgument;
    Object localObject;
    // The instanceof test returns null for a selection of another type, so a wrong type never
    // reaches a cast.
    if (((localArgument = paramClientContext.getBgView(20102)) != null) && (localArgument.selectedItem != null) && ((localObject = localArgument.selectedItem.getValue()) instanceof EquipItemData))
      return (EquipItemData)localObject;
    return null;
  }

  private static void handleWarEndAction(ScreenPanel paramClientContext, int paramInt)
  {
    if (paramInt == 1)
    {
      // The war session is reset before the context closes.
      Summary.reset();
      paramClientContext.close();
    }
    else if (paramInt == 0)
    {
      Tile localControl;
      if ((localControl = paramClientContext.getContent()) == null)
        return;
      // The parameter is reused to hold the content control's id. Id 11308 is deliberately
      // ignored.
      paramInt = localControl.getControlId();
      if (paramClientContext != null)
        switch (paramInt)
        {
        case 11308:
          break;
        default:
          handleUnitAction(paramClientContext, paramInt, null);
        }
    }
  }
}
