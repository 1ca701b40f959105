/*
 * Represents a challenge task built on `Quest3`. It is loaded from a server reply by `isLocal`
 * (request 14534) and reloaded in place by `refreshQuest` (request 14531). Both go through
 * `readFields`, so its field order must match both replies. For kinds 2, 3 and 4, only kind 2
 * carries extra data, an expiry. Every other kind carries a description, mode, target, progress
 * counts, money rewards and reward items. `describe` and `summarize` turn these fields into
 * colored display text.
 */
package unnamed;

public final class Quest extends Quest3 {
   public byte kind;
   public long expiry;
   private byte mode;
   private String target;
   private short maxProgress;
   private short progress;
   public int itemId;
   public int amount;
   public byte level;
   public byte rank;

   /**
    * Builds the text as the description line, then a goals line when `joinConditions` on the goals
    * gives non-empty text, then the output of `describeRewards(true, 0)`. It returns an empty
    * string when there is no current player.
    */
   public final String describe(boolean full) {
      StringBuffer text = new StringBuffer();
      if(GameState.player == null) {
         return "";
      } else {
         if(!"".equals(this.description)) {
            text.append(this.description);
            text.append("\n");
         }

         String goals;
         if(!ListUtil.isEmpty(goals = joinConditions(this.goals))) {
            text.append((new StringBuffer()).append(ColorText.colorize("\u0413\u043e\u043b\u044b:", 16776960)).append(goals).toString());
            text.append("\n");
         }

         text.append(this.describeRewards(true, 0));
         return text.toString();
      }
   }

   /**
    * Tracks the quest with the given id (command 11346): the player walks to its target, on this
    * map or after the change to the target's map. A quest the player has not taken, or one without
    * a target, is refused with a message.
    */
   public static void track(int questId) {
      Player player = GameState.player;
      Quest3 quest = player == null ? null : player.getActiveQuest((short) questId);
      if (quest == null || quest.targetId <= 0) {
         ScreenPanel.openWarnDialog("\u041d\u0435\u043b\u044c\u0437\u044f \u0434\u043e\u0439\u0442\u0438 \u0434\u043e \u0446\u0435\u043b\u0438 \u0437\u0430\u0434\u0430\u0447\u0438!");
         return;
      }
      GameState.goTo(quest.targetId, quest.targetX, quest.targetY);
   }

   /**
    * The challenge task's kind in the terms of Quest3.getStatus, for its dialog: a finished one
    * (kind 1) is handed in (0), an open one (0) dropped (1), one to take (3) taken (2); cooling
    * down (2) or all done (4) leaves only the refresh (3).
    */
   public final byte getTaskStatus() {
      switch (this.kind) {
      case 1:
         return 0;
      case 0:
         return 1;
      case 3:
         return 2;
      default:
         return 3;
      }
   }

   private Quest(short id) {
      super((short)0);
   }

   /**
    * The kind is read first and decides how much follows. The title is one of two fixed prefixes,
    * chosen by `mode` (0 or anything else), followed by the target text. The money fields are read
    * into the inherited `experience`, `aurea` and `copper`.
    */
   private final void readFields(Packet pkt) {
      this.kind = pkt.readByte();
      if(this.kind != 3 && this.kind != 4 && this.kind != 2) {
         this.description = pkt.readString();
         this.mode = pkt.readByte();
         this.target = pkt.readString();
         String action = null;
         if(this.mode == 0) {
            action = "\u0423\u0431\u0438\u0432\u0430\u0442\u044c";
         } else {
            action = "\u041a\u043e\u043b\u043b\u0435\u043a\u0446\u0438\u044f";
         }

         this.title = (new StringBuffer()).append(action).append(this.target).toString();
         this.maxProgress = pkt.readShort();
         this.progress = pkt.readShort();
         this.experience = pkt.readInt();
         this.aurea = pkt.readInt();
         this.copper = pkt.readInt();
         byte count;
         // A count of zero or less leaves an empty rewards array.
         this.rewards = new Item2[0];
         // The count is a signed byte, so only a positive value allocates the array. Each reward
         // then reads its name, tier, image and rarity in that order.
         if((count = pkt.readByte()) > 0) {
            this.rewards = new Item2[count];

            for(int i = 0; i < count; ++i) {
               Item2 reward = new Item2();
               reward.name = pkt.readString();
               reward.tier = pkt.readByte();
               reward.image = pkt.readByte();
               reward.rarity = pkt.readByte();
               this.rewards[i] = reward;
            }
         }

      } else {
         if(this.kind == 2) {
            this.expiry = pkt.readLong();
         }

      }
   }

   /**
    * Sends request 14534 and waits for the reply. It returns null if the send fails or no reply
    * arrives. Flag bit 2097152 (1 << 21) is set before parsing. `itemId`, `amount`, `level` and
    * `rank` follow the variable-length block read by `readFields`, so that block must be fully
    * consumed first.
    */
   public static final Quest isLocal() {
      Packet packet = new Packet(14534);
      if(!NetClient.send(packet)) {
         return null;
      } else if((packet = NetClient.receive()) == null) {
         return null;
      } else {
         Quest quest = new Quest((short)0);
         quest.flags |= 2097152;
         quest.readFields(packet);
         quest.itemId = packet.readInt();
         quest.amount = packet.readInt();
         quest.level = packet.readByte();
         quest.rank = packet.readByte();
         return quest;
      }
   }

   /**
    * The task is cast to `Quest`, so a null task returns false. The paid path first needs
    * `Platform.isReady()`, then a confirmation dialog in which result 20 cancels, then a funds
    * check for `amount`. Only after these checks is request 14531 sent with the paid flag.
    */
   public static final boolean refreshQuest(Quest3 task, boolean paid) {
      Quest quest;
      if((quest = (Quest)task) == null) {
         return false;
      } else {
         if(paid) {
            if(!Platform.isReady()) {
               return false;
            }

            // The price is the amount followed by the coin name for `itemId`. For example, amount
            // 50 gives "50" plus that name, which `Localizer.format` puts into the question.
            String question = Localizer.format("\u0421\u0431\u0440\u043e\u0441 \u0437\u0430\u0434\u0430\u0447\u0430 \u043c\u043e\u0436\u0435\u0442 \u043f\u043e\u043b\u0443\u0447\u0438\u0442\u044c \u043d\u0435\u043c\u0435\u0434\u043b\u0435\u043d\u043d\u0443\u044e \u0437\u0430\u0434\u0430\u0447\u0443 \u043d\u0430 \u043d\u043e\u0432\u044b\u0435 \u0432\u044b\u0437\u043e\u0432\u044b, \u043d\u043e \u043d\u0443\u0436\u043d\u043e \u043f\u043b\u0430\u0442\u0438\u0442\u044c / cFF0000% U / \u0440, \u0432 \u0441\u043b\u0443\u0447\u0430\u0435 \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u044f?", (new StringBuffer()).append(quest.amount).append(GameObject.getCoinName(quest.itemId)).toString());
            if(ScreenPanel.showDialogTyped("\u041e\u0431\u043d\u043e\u0432\u0438\u0442\u044c \u0441\u043b\u043e\u0436\u043d\u043e\u0439 \u0437\u0430\u0434\u0430\u0447\u0438", question, 3) == 20) {
               return false;
            }

            if(!GameObject.checkFunds(0, quest.amount, 0, false)) {
               return false;
            }
         }

         Packet packet = new Packet(14531);
         packet.write(paid);
         if(!NetClient.send(packet)) {
            return false;
         } else if((packet = NetClient.receive()) == null) {
            return false;
         } else {
            // The reply carries the player's money and bound money before the quest fields.
            // `readFields` then overwrites this same quest object in place.
            GameState.player.money = packet.readInt();
            GameState.player.boundMoney = packet.readInt();
            quest.readFields(packet);
            return true;
         }
      }
   }

   /**
    * Returns an empty string for a null quest or for kinds 2, 3 and 4.
    */
   public static String summarize(Quest quest) {
      if(quest == null) {
         return "";
      } else if(quest.kind != 3 && quest.kind != 4 && quest.kind != 2) {
         StringBuffer text = new StringBuffer();
         String action = null;
         if(quest.mode == 0) {
            action = "\u0423\u0431\u0438\u0432\u0430\u0442\u044c";
         } else {
            action = "\u041a\u043e\u043b\u043b\u0435\u043a\u0446\u0438\u044f";
         }

         // The goals line appears only when a target is present. The progress line is added either
         // way.
         if(!ListUtil.isEmpty(quest.target)) {
            text.append((new StringBuffer()).append(ColorText.colorize("\u0413\u043e\u043b\u044b:", 16776960)).append(action).append(ColorText.colorize(quest.target, 16776960)).toString());
         }

         // Progress is written as two red-colored pieces (16711680). For example, progress 3 and
         // max 10 give "3" and then "/10", followed by a newline.
         String max = (new StringBuffer()).append(quest.maxProgress).append("").toString();
         text.append(ColorText.colorize((new StringBuffer()).append(quest.progress).append("").toString(), 16711680));
         text.append(ColorText.colorize((new StringBuffer()).append("/").append(max).toString(), 16711680));
         text.append("\n");
         return text.toString();
      } else {
         return "";
      }
   }
}
