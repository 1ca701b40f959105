package unnamed;
import java.util.Hashtable;
import java.util.Vector;

public final class ScreenPanel {

  /**
   * Each row begins with one id followed by one or two more, so rows differ in length and must be
   * walked by their own length.
   */
  private static int[][] groupIds = new int[][]{{10030, 10070, 10071}, {10031, 10068, 10069}, {10032, 10073, 10074}, {10037, 10075, 10076}, {10038, 10077}, {10039, 10078}, {10040, 10079, 10080}};
  /**
   * This shares the same array object as baseLabels, so a write through either name is seen by
   * both.
   */
  static String[] labels = ScreenPanel.baseLabels;
  /**
   * Starts at -1, and refreshQuestList hides challenge tasks when this is 1.
   */
  short kind = -1;
  private static Vector pending = new Vector();
  private Cache layout;
  private Hashtable properties;
  private Tile content;
  private ActionHandler2 session;
  private static final Hashtable registry = new Hashtable();
  private Cache panel;
  private static short counter = 0;

  /**
   * Rebuilds list 17002 from the auditor chapter tree, with one row per chapter and section rows
   * under the current chapter only. Any exception ends the refresh silently and leaves whatever
   * rows were already added.
   */
  public static void refreshChallengeList(ScreenPanel screen) {
    if(screen == null) {
      return;
    } else {
      try {
        Player player;
        if((player = GameState.player) == null) {
          return;
        } else {
          PageNavigator state;
          if((state = screen.getScreenState()) == null) {
            return;
          } else {
            Auditor root;
            if(null == (root = state.getAuditor())) {
              return;
            } else {
              Cache list = screen.getListPanel(17002);
              TextView chapterTemplate = (TextView)screen.findControl(17003);
              Cache sectionTemplate = (Cache)screen.findControl(17004);
              if(list != null) {
                list.clearItems();
                if(root != null && root.chapters != null) {
                  for(int i = 0; i < root.chapters.size(); ++i) {
                    Auditor chapter = (Auditor)root.chapters.elementAt(i);
                    if(null != chapter) {
                      // A null copy stops the whole refill, not just this chapter, so no rows
                      // after it are added.
                      TextView chapterRow = (TextView)chapterTemplate.copy();
                      if(null == chapterRow) {
                        break;
                      }

                      chapterRow.setData(chapter);
                      String chapterTitle = Localizer.format("第%U章", Localizer.toNumeral(chapter.number));
                      chapterRow.setText(chapterTitle + "." + chapter.name);
                      list.addItem(chapterRow);
                      // Only the current chapter lists its sections.
                      if(root.currentChapterId == chapter.number && null != chapter.sections) {
                        for(int j = 0; j < chapter.sections.size(); ++j) {
                          Auditor section = (Auditor)chapter.sections.elementAt(j);
                          if(null != section) {
                            Cache sectionRow = (Cache)sectionTemplate.copy();
                            if(null == sectionRow) {
                              break;
                            }

                            String sectionTitle = Localizer.format("第%U节", Localizer.toNumeral(section.sectionNumber));
                            String stateText = "";
                            // Only states 0 and 2 get a coloured suffix; any other state shows the
                            // title alone.
                            switch(section.state) {
                            case 0:
                              stateText = ColorText.colorize("(Закрытый)", 11576954);
                              break;
                            case 2:
                              stateText = ColorText.colorize("(Завершено)", 65280);
                              break;
                            default:
                              break;
                            }

                            // A pending reward or a locked chapter replaces the section list with a single row.
                            boolean singleRow = false;
                            String text;
                            if(chapter.opened) {
                              // An opened chapter with a positive, unclaimed reward shows the
                              // claim prompt instead of its sections. A reward of 0 never triggers
                              // this.
                              if(chapter.rewardAmount > 0 && false == chapter.rewardTaken) {
                                text = "/c00FF00已开启，请领取奖励/p";
                                singleRow = true;
                              } else {
                                text = sectionTitle + "." + section.title + stateText;
                              }

                              // Sections are marked viewed only when their chapter is opened. A
                              // locked chapter clears the flag on the one section it reaches
                              // before breaking.
                              section.viewed = true;
                            } else {
                              text = Localizer.format(" /cFF0000%U级/p开启第%U章", new String[]{chapter.level + "", Localizer.toNumeral(chapter.number)});
                              singleRow = true;
                              section.viewed = false;
                            }

                            TextView label;
                            if((label = (TextView)sectionRow.findControl(17005)) != null) {
                              label.setRichText(text);
                            }

                            if(singleRow) {
                              TextView button;
                              if((button = (TextView)sectionRow.findControl(17006)) != null) {
                                button.setText("奖励");
                                // The reward button depends only on rewardAmount, so a locked
                                // chapter with a reward shows it too.
                                button.setVisible(chapter.rewardAmount > 0);
                              }

                              chapter.viewed = true;
                              // A single row carries the chapter as its data rather than the
                              // section, and it marks the chapter as viewed.
                              sectionRow.setData(chapter);
                            } else {
                              sectionRow.setData(section);
                            }

                            list.addItem(sectionRow);
                            if(singleRow) {
                              // The loop stops after the first section, so a single-row chapter
                              // contributes exactly one row.
                              break;
                            }
                          }
                        }
                      }
                    }
                  }
                }

                list.layoutItems();
              }

              return;
            }
          }
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Fills task list 16902 and reward list 16910 from the importer data, then sets the summary
   * labels and the selection marker. Null data still clears both lists and blanks the labels.
   */
  public static void refreshActivityList(ScreenPanel screen) {
    if(screen == null) {
      return;
    } else {
      try {
        Player player;
        if((player = GameState.player) == null) {
          return;
        } else {
          PageNavigator state;
          if((state = screen.getScreenState()) == null) {
            return;
          } else {
            Exit data = state.getImporter();
            int claimableCount = 0;
            Cache taskList = screen.getListPanel(16902);
            Cache taskTemplate = (Cache)screen.findControl(16903);
            if(taskList != null) {
              taskList.clearItems();
              if(data != null && data.items != null) {
                for(int i = 0; i < data.items.size(); ++i) {
                  Exit task = (Exit)data.items.elementAt(i);
                  if(null != task) {
                    Cache row = (Cache)taskTemplate.copy();
                    if(null == row) {
                      break;
                    }

                    row.setData(task);
                    CheckBoxView icon;
                    if((icon = (CheckBoxView)row.findControl(16904)) != null) {
                      // Every icon starts grayed, and only status 1 clears that and counts as
                      // claimable. Statuses outside 0 to 2 leave the icon grayed and the label
                      // text unchanged.
                      icon.setGrayed(true);
                      if(0 == task.status) {
                        icon.setFrame(28);
                      } else if(1 == task.status) {
                        icon.setFrame(28);
                        icon.setGrayed(false);
                        ++claimableCount;
                      } else if(2 == task.status) {
                        icon.setFrame(28);
                      }

                      icon.setData(task);
                    }

                    TextView label;
                    if((label = (TextView)row.findControl(16905)) != null) {
                      if(0 == task.status) {
                        label.setRichText(ColorText.colorize(task.points + "", 16711680));
                      } else if(1 == task.status) {
                        label.setRichText(ColorText.colorize("可领取", 65280));
                      } else if(2 == task.status) {
                        label.setRichText(ColorText.colorize("已领取", 11576954));
                      }
                    }

                    taskList.addItem(row);
                  }
                }
              }

              taskList.layoutItems();
            }

            ListView rewardList;
            if((rewardList = screen.getListPanel(16910)) != null) {
              Cache rewardTemplate = (Cache)screen.findControl(16911);
              rewardList.clearItems();
              if(data != null && data.rewards != null) {
                for(int i = 0; i < data.rewards.size(); ++i) {
                  Exit reward = (Exit)data.rewards.elementAt(i);
                  if(null != reward) {
                    Cache row = (Cache)rewardTemplate.copy();
                    if(null == row) {
                      break;
                    }

                    row.setData(reward);
                    // Exact equality is used, so progress above the goal does not count as
                    // reached: 5/5 is reached, but 6/5 is not.
                    boolean reached = reward.progress == reward.goal;
                    int color = 16439945;
                    if(reached) {
                      color = 65280;
                    }

                    TextView label;
                    if((label = (TextView)row.findControl(16912)) != null) {
                      label.setRichText(ColorText.colorize(reward.description, color));
                    }

                    if((label = (TextView)row.findControl(16913)) != null) {
                      label.setRichText(ColorText.colorize(reward.progress + "/" + reward.goal, color));
                    }

                    if((label = (TextView)row.findControl(16914)) != null) {
                      label.setRichText(ColorText.colorize(reward.reward + "", color));
                    }

                    if((label = (TextView)row.findControl(16915)) != null) {
                      // The check mark appears only on rows whose progress equals the goal.
                      label.setRichText(ColorText.colorize(reached?"\u221a":"", color));
                    }

                    rewardList.addItem(row);
                  }
                }
              }

              rewardList.layoutItems();
            }

            TextView label;
            if((label = (TextView)screen.findControl(16906)) != null) {
              label.setText(data != null?Localizer.format("Активность:% U", data.activity + ""):"");
            }

            if((label = (TextView)screen.findControl(16909)) != null) {
              // This flashes while at least one task has status 1.
              label.setFlashing(claimableCount > 0);
            }

            if((label = (TextView)screen.findControl(16907)) != null) {
              label.setText(data != null?Localizer.format("%U+100", "VIP"):"");
            }

            Tile vipButton;
            if((vipButton = (TextView)screen.findControl(16908)) != null) {
              vipButton.setVisible(data != null);
            }

            // The first child of the layout marks the selected reward row.
            Object marker;
            // Without an Animation in slot 0, the marker update is skipped.
            if((marker = screen.layout.getChild(0)) == null || !(marker instanceof Marker)) {
              return;
            }

            // The marker is active only while the reward list has a selection, and it points at
            // the item at selectedIndex.
            Tile selected = rewardList.selected;
            Tile selectedItem = rewardList.itemAt(rewardList.selectedIndex);
            if(selected != null) {
              ((Marker)marker).active = true;
              ((Marker)marker).setTarget(selectedItem);
              return;
            }

            ((Marker)marker).active = false;
            return;
          }
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Rebuilds list 11901 from the sort-order inventory, skipping elements that are null or not an
   * Inventory. It then selects the first row if nothing is selected and shows that row's detail.
   */
  private static void fillInventoryRows(ScreenPanel screen) {
    if(screen == null) {
      return;
    } else {
      try {
        PageNavigator state;
        if((state = screen.getScreenState()) == null) {
          return;
        } else {
          ListView list;
          if((list = screen.getListPanel(11901)) == null) {
            return;
          } else {
            list.clearItems();
            Cache template;
            // Falls back to control 11903 when 11902 is absent, and returns only if both are
            // missing.
            if((template = (Cache)screen.findControl(11902)) == null && (template = (Cache)screen.findControl(11903)) == null) {
              return;
            } else {
              Waypoint inventory;
              if((inventory = state.getSortOrder()) == null) {
                return;
              } else {
                Vector entries = inventory.entries;

                for(int i = 0; i < entries.size(); ++i) {
                  Object element;
                  if((element = entries.elementAt(i)) != null && element instanceof Waypoint) {
                    Waypoint entry = (Waypoint)element;
                    Cache row = (Cache)template.copy();
                    row.setData(entry);
                    TextView label;
                    if((label = (TextView)row.findControl(11905)) != null) {
                      label.setText(entry != null?entry.title:"");
                    }

                    if((label = (TextView)row.findControl(11906)) != null) {
                      label.setVisible(entry != null);
                      String stateText = "";
                      if(entry != null) {
                        stateText = "未完成";
                        if(entry.state == 2) {
                          stateText = "已完成";
                        }
                      }

                      label.setText(stateText);
                    }

                    CheckBoxView icon;
                    if((icon = (CheckBoxView)row.findControl(11904)) != null) {
                      icon.setVisible(entry != null);
                      if(entry != null) {
                        ImageLoader sprites = Images.sprites;
                        int frame;
                        // State 1 always uses frame 11, and levels above 11 are clamped to it. For
                        // example, level 14 gives frame 11 and level 5 gives frame 5.
                        if(entry.state == 1) {
                          frame = 11;
                        } else if(entry.level > 11) {
                          frame = 11;
                        } else {
                          frame = entry.level;
                        }

                        icon.setSprite(sprites, frame, 0, 3);
                      }

                      icon.autoSize = true;
                    }

                    if((icon = (CheckBoxView)row.findControl(11907)) != null) {
                      icon.setVisible(entry != null);
                      // This icon gets a sprite only in state 2; otherwise it keeps whatever the
                      // template had.
                      if(entry != null && entry.state == 2) {
                        icon.setSprite(Images.sprites, 0, 0, 3);
                      }

                      icon.autoSize = true;
                    }

                    list.addItem(row);
                  }
                }

                list.layoutItems();
                // An existing selection is kept across refills, and index 0 is picked only when
                // nothing is selected.
                if(list.selected == null) {
                  list.selectIndex(0);
                }

                if(list.selected != null) {
                  showInventoryDetail(screen, (Waypoint)list.selected.getData());
                }

              }
            }
          }
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Expects a non-null screen, since unlike the refresh methods this has no null check or catch. A
   * null entry blanks every field.
   */
  public static void showInventoryDetail(ScreenPanel screen, Waypoint entry) {
    TextView title;
    if((title = (TextView)screen.findControl(11908)) != null) {
      title.setText(entry != null?"【" + entry.title + "】":"");
    }

    TextView hint;
    if((hint = (TextView)screen.findControl(11909)) != null) {
      String text = "";
      // State 0 with a count above 0 shows the title, state 1 shows the unlock level, and every
      // other case shows nothing.
      if(entry != null && entry.count > 0 && entry.state == 0) {
        text = entry.title;
      } else if(entry != null && entry.state == 1) {
        text = Localizer.format("解锁等级%U级", entry.requiredLevel + "");
      }

      hint.setText(text);
    }

    TextView sendHint;
    if((sendHint = (TextView)screen.findControl(11911)) != null) {
      String text = "";
      // This is visible under the same condition that sets its text.
      sendHint.setVisible(entry != null && entry.count > 0 && entry.state == 0);
      if(entry != null && entry.count > 0 && entry.state == 0) {
        text = "(Нажмите, чтобы отправить)";
      }

      sendHint.setText(text);
    }

    CounterWidget description;
    if((description = (CounterWidget)screen.findControl(11910)) != null) {
      description.setText(entry != null?entry.description:"");
    }

  }

  /**
   * Rebuilds list 11303 from the state holder's opponents, skipping non-Opponent elements. Each
   * entry's requiredLevel is compared against the streak shown at 11302.
   */
  public static void refreshOpponentList(ScreenPanel screen) {
    if(screen == null) {
      return;
    } else {
      try {
        GameObject unit;
        if((unit = GameState.player) == null) {
          return;
        } else {
          PageNavigator state;
          if((state = screen.getScreenState()) == null) {
            return;
          } else {
            ListView list;
            if((list = screen.getListPanel(11303)) == null) {
              return;
            } else {
              list.clearItems();
              Cache template;
              if((template = (Cache)screen.findControl(11304)) == null) {
                return;
              } else if(state.getStateHolder() == null) {
                return;
              } else {
                StateHolder summary = state.getStateHolder();
                TextView streakLabel;
                if((streakLabel = (TextView)screen.findControl(11302)) != null) {
                  streakLabel.setRichText(summary == null?"":Localizer.format("已连续登录/c00FF00%U/p天", summary.streak + ""));
                }

                Vector opponents = summary.opponents;

                for(int i = 0; i < opponents.size(); ++i) {
                  if(opponents.elementAt(i) instanceof StateHolder) {
                    StateHolder entry = (StateHolder)opponents.elementAt(i);
                    Cache row = (Cache)template.copy();
                    row.setData(entry);
                    TextView label;
                    if((label = (TextView)row.findControl(11305)) != null && entry != null) {
                      Item2 firstItem = null;
                      // Positive points show the first item's description, or an empty string when
                      // the entry has no items.
                      if(entry.points > 0) {
                        if(entry.items.size() > 0) {
                          firstItem = (Item2)entry.items.elementAt(0);
                        }

                        label.setRichText(firstItem != null?firstItem.describeWithLevel():"");
                        label.setVisible(true);
                      } else {
                        label.setVisible(false);
                      }
                    }

                    if((label = (TextView)row.findControl(11309)) != null && entry != null) {
                      // Cost and bonus appear only when points is 0 or less, and each only when it
                      // is positive.
                      if(entry.points <= 0 && entry.cost > 0) {
                        label.setText(entry != null?entry.cost + "":"");
                        label.setVisible(true);
                      } else {
                        label.setVisible(false);
                      }
                    }

                    if((label = (TextView)row.findControl(11310)) != null && entry != null) {
                      if(entry.points <= 0 && entry.bonus > 0) {
                        label.setText(entry != null?entry.bonus + "":"");
                        // When no cost label is showing, the bonus label is offset by (6, 0).
                        if(entry.cost <= 0) {
                          label.setOffset(6, 0);
                        }

                        label.setVisible(true);
                      } else {
                        label.setVisible(false);
                      }
                    }

                    // Reset to green for each row, this turns red only when requiredPlayerLevel
                    // exceeds the unit's level.
                    int levelColor = 65280;
                    if((label = (TextView)row.findControl(11306)) != null) {
                      if(entry != null) {
                        int streakColor;
                        // The required streak is red when it exceeds the current streak; an equal
                        // streak counts as met.
                        if(entry.requiredLevel > summary.streak) {
                          streakColor = 16711680;
                        } else {
                          streakColor = 65280;
                        }

                        label.setRichText(Localizer.format(StringTable.get(211), ColorText.colorize(entry.requiredLevel + "", streakColor)));
                        // Claimed entries hide both requirement labels and show the claimed mark
                        // at 11313 instead.
                        if(entry.claimed) {
                          label.setVisible(false);
                        } else {
                          label.setVisible(true);
                        }
                      } else {
                        label.setText("");
                      }
                    }

                    if((label = (TextView)row.findControl(11308)) != null) {
                      if(entry != null) {
                        if(entry.requiredPlayerLevel > unit.getLevel()) {
                          levelColor = 16711680;
                        }

                        label.setRichText(Localizer.format(StringTable.get(177), ColorText.colorize(entry.requiredPlayerLevel + "", levelColor)));
                        if(entry.claimed) {
                          label.setVisible(false);
                        } else {
                          label.setVisible(true);
                        }
                      } else {
                        label.setText("");
                      }
                    }

                    Tile claimedMark;
                    if((claimedMark = (TextView)row.findControl(11313)) != null && entry != null) {
                      if(entry.claimed) {
                        claimedMark.setVisible(true);
                      } else {
                        claimedMark.setVisible(false);
                      }
                    }

                    list.addItem(row);
                  }
                }

                list.layoutItems();
                if(list.selected == null) {
                  list.selectIndex(0);
                }

              }
            }
          }
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Refills list 1 with an optional challenge section and then the main quests, each section under
   * its own copy of header 15. It then restores the earlier selection and scroll position.
   */
  public static void refreshQuestList(ScreenPanel screen) {
    if(screen == null) {
      return;
    } else {
      try {
        TextView header = (TextView)screen.findControl(15);
        ListView list;
        if((list = screen.getListPanel(1)) == null) {
          return;
        }

        // Remember selection and scroll position so they survive the refill.
        int selectedIndex = list.selectedIndex;
        int scrollOffset = 0;
        if(list.getScrollBar() != null) {
          scrollOffset = list.getScrollBar().getOffset();
        }

        // This must come after the index and offset are read above, because clearing first would
        // lose both.
        list.resetItems();
        Cache template;
        if((template = (Cache)screen.findControl(6)) == null) {
          return;
        }

        Player player;
        if((player = GameState.player) == null) {
          return;
        }

        // Challenge tasks are shown from level 30 on, except on screens of kind 1.
        boolean showChallenge = true;
        if(player.getLevel() >= 30) {
          if(screen.kind == 1) {
            showChallenge = false;
          }
        } else {
          showChallenge = false;
        }

        if(showChallenge) {
          ChallengeTask task = ChallengeTask.current();
          StringBuffer text = new StringBuffer();
          if(task != null) {
            if(header != null) {
              String progress = "(" + task.completedCount + "/" + task.totalCount + ")";
              TextView challengeHeader = (TextView)header.copy();
              challengeHeader.setText("挑战任务" + progress);
              list.addItem(challengeHeader);
            }

            Cache row = (Cache)template.copy();
            row.setData(task);
            TextView status;
            if((status = (TextView)row.findControl(9)) != null) {
              // Statuses 2 to 4 also restyle the status widget, while 0 and 1 keep the template
              // style.
              switch(task.status) {
              case 0:
                text.append(task.title);
                status.setText(StringTable.get(79));
                break;
              case 1:
                text.append(Localizer.format("%U (завершен)", task.title));
                status.setText(StringTable.get(170));
                break;
              case 2:
                text.append("挑战任务(冷却中)");
                status.setText(StringTable.get(10));
                status.setStyle(11029);
                break;
              case 3:
                text.append("挑战任务(可接)");
                status.setText(StringTable.get(172));
                status.setStyle(11023);
                break;
              case 4:
                text.append("全部完成");
                status.setText(StringTable.get(10));
                status.setStyle(11023);
                break;
              default:
                break;
              }
            }

            TextView name;
            if((name = (TextView)row.findControl(7)) != null) {
              name.setText(text.toString());
            }

            list.addItem(row);
          }
        }

        MainQuest[] quests;
        if((quests = player.mainQuests) == null || quests.length < 0) {
          return;
        }

        if(header != null) {
          TextView questHeader = (TextView)header.copy();
          questHeader.setText("Основная задача");
          list.addItem(questHeader);
        }

        for(int i = 0; i < quests.length; ++i) {
          MainQuest quest;
          if((quest = quests[i]) != null) {
            Cache row = (Cache)template.copy();
            row.setData(quest);
            TextView name;
            if((name = (TextView)row.findControl(7)) != null) {
              name.setRichText(quest.title);
            }

            TextView status;
            if((status = (TextView)row.findControl(9)) != null) {
              status.setRichText(quest.isCompleted(GameState.player)?ColorText.colorize("[Завершено]", 65280):"[Незаконченный]");
            }

            list.addItem(row);
          }
        }

        list.layoutItems();
        // When nothing is selected after the refill, index 0 is chosen and the saved scroll
        // position is not restored.
        if(list.selected == null) {
          list.selectIndex(0);
          return;
        }

        list.setSelectedIndex(selectedIndex);
        // The saved offset is negated, so a saved offset of 40 scrolls to (0, -40).
        list.scrollTo(0, -scrollOffset);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Session and equipData are assigned before refreshDetail runs, and push comes last so the
   * screen is filled before it is pushed.
   */
  public static void openInitialScreen() {
    ScreenPanel screen = loadScene(152);
    MenuScreens bridge = MenuScreens.getInstance();
    screen.session = bridge;
    screen.center();
    GameState.equipData = EquipItemData.create();
    refreshDetail(screen, true);
    push(screen);
  }
}
