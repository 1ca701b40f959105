/*
 * Holds one sky arena session for the local player: the rival profile, rating, round, rank, score
 * and title, all read from server packets. enter builds an instance, either by requesting it or
 * from a given packet, creates its scene, publishes it as MainCanvas.skyArena and requests game
 * state 58. refresh runs with the elapsed time: it shows pending dialogs, forwards pointer
 * releases and keys to the view, and posts a poll when the connection is idle. handleResponse
 * applies each poll reply, sendAction posts a player action and applies the returned score, and
 * reset clears MainCanvas.skyArena, after which refresh-driven replies are ignored.
 */
package unnamed;

public final class Battler {
   public String title;
   public byte level;
   public short rank;
   public int score;
   public int rating;
   public int kind;
   public int round;
   /**
    * Read from the last field of the arena packet; chooses between the two victory messages in
    * handleResponse.
    */
   private boolean victorious;
   /**
    * Static so it survives into the next refresh; set only by enter on the request path and
    * cleared after the intro dialog is shown once.
    */
   private static boolean introPending;
   /**
    * Set by enter so that the first status-0 reply forces a full guardian refresh; cleared by that
    * reply.
    */
   private boolean dirty;
   public Player profile;
   /**
    * Bit set read through hasFlag and written through setFlag: bit 1 triggers the failure warning
    * in refresh, bit 2 the victory message in handleResponse.
    */
   private int flags;
   /**
    * Earliest time in milliseconds for the next poll; starts at 0, so the first refresh on an idle
    * connection polls at once.
    */
   private long lastTick;
   public ScreenPanel view = null;
   /**
    * Counts status-3 replies; see handleResponse.
    */
   private int passCount = 0;

   private boolean hasFlag(int bit) {
      return ListUtil.hasBit(bit, this.flags);
   }

   public final void setFlag(boolean set, int bit) {
      this.flags = ListUtil.setBit(set, bit, this.flags);
   }

   /**
    * Loads scene 117 and binds its navigator layout to this arena, so the state fields must be
    * filled before this is called.
    */
   private ScreenPanel createView() {
      ScreenPanel panel = ScreenPanel.loadScene(117);
      PageNavigator navigator = PageNavigator.create(panel);
      navigator.setLayout(this);
      panel.initHandler();
      panel.center();
      return panel;
   }

   /**
    * Without a local player nothing is built. With request set the state is fetched through load
    * and the given packet is not read; otherwise a null packet aborts and the packet is read
    * directly.
    */
   public static void enter(Packet packet, boolean request) {
      if (GameState.player == null) {
         return;
      } else {
         Battler arena = new Battler();
         if (request) {
            if (!arena.load(packet, request)) {
               return;
            }
         } else {
            if (packet == null) {
               return;
            }

            arena.readFrom(packet);
         }

         // The view is created only after the state is read, so the navigator lays out the loaded
         // values.
         arena.view = arena.createView();
         MainCanvas.skyArena = arena;
         GameState.requestState(58);
         ScreenPanel.refreshGuardianInfo(arena.view, true);
         if (request) {
            introPending = true;
         }

         // MainCanvas.skyArena is the new arena here, so this marks it for the full refresh done
         // by the first status-0 reply.
         MainCanvas.skyArena.dirty = true;
      }
   }

   // When asked to, fetches the arena state from the server before reading it.
   private boolean load(Packet packet, boolean request) {
      if (request) {
         if (!NetClient.send(new Packet(12511))) {
            return false;
         }

         if ((packet = NetClient.receive()) == null) {
            return false;
         }

         // A negative status byte means the server refused; the string after it is shown and the
         // arena is not entered.
         if (packet.readByte() < 0) {
            ScreenPanel.openWarnDialog(packet.readString());
            return false;
         }
      }

      // With request false the caller's packet is read as is.
      this.readFrom(packet);
      return true;
   }

   /**
    * The field order is fixed by the server format; the unassigned reads skip values so the
    * following fields stay aligned. Nothing is changed when the packet or the local player is
    * missing.
    */
   private void readFrom(Packet packet) {
      if (packet == null) {
         return;
      } else {
         Player leader;
         if ((leader = GameState.player) == null) {
            return;
         } else {
            packet.readShort();
            this.profile = new Player();
            String name = packet.readString();
            int statA = packet.readInt();
            int statB = packet.readInt();
            int statC = packet.readInt();
            byte profileKind = packet.readByte();
            byte profileRank = packet.readByte();
            int profileExtra = packet.readInt();
            // The second extra integer belongs to the local player, not to the rival profile.
            int leaderExtra = packet.readInt();
            this.profile.setName(name);
            this.profile.setStatA(statA);
            this.profile.setStatB(statB);
            this.profile.setStatC(statC);
            this.profile.setKind(profileKind);
            this.profile.setRank(profileRank);
            this.profile.extraA = profileExtra;
            leader.extraA = leaderExtra;
            this.rating = packet.readInt();
            this.kind = packet.readInt();
            this.round = packet.readInt();
            this.title = packet.readString();
            this.level = packet.readByte();
            packet.readByte();
            this.rank = packet.readShort();
            this.score = packet.readInt();
            packet.readShort();
            packet.readShort();
            this.victorious = packet.readBoolean();
            this.profile.setCode(packet.readShort());
         }
      }
   }

   public final void refresh(int elapsed) {
      // Bit 1 shows the failure warning once; clearing it keeps the dialog from reopening every
      // frame.
      if (this.hasFlag(1)) {
         ScreenPanel.openWarnDialog("Вызов не удается. Вызов опекун не может не будет никакой потери, вы можете выбрать, чтобы продолжить вызов.");
         this.setFlag(false, 1);
      }

      if (introPending) {
         String message;
         // Formats the intro with the current rank; an empty message is used if the arena has been
         // cleared.
         if (MainCanvas.skyArena == null) {
            message = "";
         } else {
            String template = "Добро пожаловать в небо арене, вы находитесь в арену / cFFFF00 первый% U слоя / р, только чтобы победить хранителя слой, вы можете получить квалификацию Следующий уровень задача двигаться дальше. Небо Арена Каждое выиграть каждую игру / cFFFF001 Точка вызов точек / р, используя точки вызов можно обменять на богатые награды.";
            message = Localizer.format(template, String.valueOf(MainCanvas.skyArena.rank));
         }

         ScreenPanel.openWarnDialog(message);
         introPending = false;
      }

      if (this.view != null) {
         // A released pointer is mapped to cell coordinates; -1 in either one means there was no
         // release to handle.
         int cellX = MainCanvas.pointerX(MainCanvas.releasePointer);
         int cellY = MainCanvas.pointerY(MainCanvas.releasePointer);
         if (cellX != -1 && cellY != -1) {
            Effects.addTouchMark(cellX, cellY, 1);
            Cache layout;
            Tile tile;
            // The tile under the release becomes the view's content, is detached as a control, and
            // the handler is notified with code 0.
            if ((layout = this.view.getLayout()) != null && (tile = layout.tileAt(cellX, cellY)) != null) {
               this.view.setContent(tile);
               ScreenPanel.detachControl(tile);
               this.view.notifyHandler(0);
            }
         }
      }

      if (this.view != null) {
         this.view.handleKey(elapsed);
      }

      // poll the server at most every 5 seconds while the connection is idle
      if (NetClient.activeRequest == null || !NetClient.activeRequest.isRunning()) {
         if (System.currentTimeMillis() >= this.lastTick) {
            NetClient.post(NetClient.createSkyArenaPoll());
            // Pushes the deadline 5000 ms ahead; a poll sent at 1000 allows the next at 6000 or
            // later.
            this.lastTick = System.currentTimeMillis() + 5000L;
         }
      }
   }

   public static void handleResponse(Packet packet) {
      if (packet == null) {
         return;
      } else {
         Battler arena;
         if ((arena = MainCanvas.skyArena) == null) {
            return;
         } else {
            byte status;
            // Statuses 1 and 2 both leave the arena through reset.
            if ((status = packet.readByte()) == 1) {
               reset(false);
            } else if (status == 2) {
               reset(false);
            } else if (status == 3) {
               // Only every fourth status-3 reply sends a keep-alive: the count goes 1, 2, 3, then
               // at 4 it exceeds 3, is reset to 0 and the keep-alive is sent.
               ++arena.passCount;
               if (arena.passCount > 3) {
                  arena.passCount = 0;
                  NetClient.send(NetClient.createKeepAlive());
               }
            } else if (status == 0) {
               // Rank and dirty are captured before readFrom overwrites them, so the change can be
               // detected below.
               short previousRank = arena.rank;
               boolean wasDirty = arena.dirty;
               arena.readFrom(packet);
               if (arena.hasFlag(2)) {
                  String message = "";
                  if (MainCanvas.skyArena != null) {
                     if (MainCanvas.skyArena.victorious) {
                        message = "Поздравляем, вы успешно победил всех соперников небо арену! Сегодняшний Sky Arena закончился, пожалуйста, приходите завтра.";
                     } else {
                        message = Localizer.format("Поздравляем, вы успешно победил Стража, и теперь вы получаете в небо арене / cFFFF00 первый% слой U / р, / cFFFF00% U / р стоять перед вами, просто нокаутирую его, прежде чем вы можете двигаться!", new String[]{String.valueOf(MainCanvas.skyArena.rank), MainCanvas.skyArena.title});
                     }
                  }

                  ScreenPanel.openWarnDialog(message);
                  arena.setFlag(false, 2);
               }

               // The guardian info is fully redrawn when the rank changed or when this is the
               // first update after enter; otherwise refreshGuardianInfo gets false.
               boolean refreshAll = previousRank != MainCanvas.skyArena.rank || wasDirty;
               if (wasDirty) {
                  arena.dirty = false;
               }

               // A missing view is rebuilt and refreshed in full; an existing one is rebound to
               // the updated state.
               if (arena.view == null) {
                  arena.view = arena.createView();
                  ScreenPanel.refreshGuardianInfo(arena.view, true);
               } else {
                  PageNavigator navigator;
                  if ((navigator = arena.view.getNavigator()) != null) {
                     navigator.setLayout(arena);
                     ScreenPanel.refreshGuardianInfo(arena.view, refreshAll);
                  }
               }
            }
         }
      }
   }

   public static void sendAction(byte action) {
      Packet request;
      if (MainCanvas.skyArena == null) {
         return;
      } else {
         (request = new Packet(12513)).write(action);
         request.write(MainCanvas.skyArena.rank);
         if (!NetClient.send(request)) {
            return;
         } else {
            Packet reply;
            if ((reply = NetClient.receive()) == null) {
               return;
            } else {
               // A negative status byte means failure, and only the server's message is shown.
               if (reply.readByte() < 0) {
                  ScreenPanel.openWarnDialog(reply.readString());
               } else {
                  String message = reply.readString();
                  int newScore = reply.readInt();
                  ScreenPanel.openWarnDialog(message);
                  // The score is replaced by the server's value, then the view is rebound and
                  // fully refreshed so it shows the new score.
                  MainCanvas.skyArena.score = newScore;
                  PageNavigator navigator;
                  if (MainCanvas.skyArena.view != null && (navigator = MainCanvas.skyArena.view.getNavigator()) != null) {
                     navigator.setLayout(MainCanvas.skyArena);
                     ScreenPanel.refreshGuardianInfo(MainCanvas.skyArena.view, true);
                  }
               }
            }
         }
      }
   }

   /**
    * Once skyArena is null, handleResponse and sendAction return early; the game then moves to
    * state 13.
    */
   public static void reset(boolean unused) {
      MainCanvas.skyArena = null;
      GameState.requestState(13);
   }
}
