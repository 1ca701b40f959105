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

   public final String describe(boolean var1) {
      StringBuffer var2 = new StringBuffer();
      Player var4;
      if((var4 = GameState.player) == null) {
         return "";
      } else {
         if(!"".equals(this.description)) {
            var2.append(this.description);
            var2.append("\n");
         }

         String var3;
         if(!ListUtil.isEmpty(var3 = joinConditions(this.goals))) {
            var2.append((new StringBuffer()).append(ColorText.colorize("\u0413\u043e\u043b\u044b:", 16776960)).append(var3).toString());
            var2.append("\n");
         }

         var2.append(this.describeRewards(true, 0));
         return var2.toString();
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

   private Quest(short var1) {
      super((short)0);
   }

   /**
    * Fields must be read in exactly the order the server writes them. Kinds 2, 3 and 4 carry no
    * text, progress or rewards; only kind 2 carries an expiry.
    */
   private final void readFields(Packet pkt) {
      this.kind = pkt.readByte();
      if(this.kind != 3 && this.kind != 4 && this.kind != 2) {
         this.description = pkt.readString();
         this.mode = pkt.readByte();
         this.target = pkt.readString();
         String var3 = null;
         if(this.mode == 0) {
            var3 = "\u0423\u0431\u0438\u0432\u0430\u0442\u044c";
         } else {
            var3 = "\u041a\u043e\u043b\u043b\u0435\u043a\u0446\u0438\u044f";
         }

         // The title is always the mode-dependent prefix followed by the target.
         this.title = (new StringBuffer()).append(var3).append(this.target).toString();
         this.maxProgress = pkt.readShort();
         this.progress = pkt.readShort();
         this.experience = pkt.readInt();
         this.aurea = pkt.readInt();
         this.copper = pkt.readInt();
         byte var9;
         // A count of zero or less leaves an empty rewards array.
         this.rewards = new Item2[0];
         if((var9 = pkt.readByte()) > 0) {
            this.rewards = new Item2[var9];

            for(int var4 = 0; var4 < var9; ++var4) {
               Item2 var5 = new Item2();
               String var6 = pkt.readString();
               byte var7 = pkt.readByte();
               byte var8 = pkt.readByte();
               byte var10 = pkt.readByte();
               var5.name = var6;
               var5.tier = (short)var7;
               var5.image = (short)var8;
               var5.rarity = var10;
               this.rewards[var4] = var5;
            }
         }

      } else {
         if(this.kind == 2) {
            this.expiry = pkt.readLong();
         }

      }
   }

   /**
    * Sends request 14534 and returns null if either the send or the receive fails. The reply holds
    * the shared quest fields followed by item id, amount, level and rank.
    */
   public static final Quest isLocal() {
      Packet var0 = null;
      var0 = new Packet(14534);
      if(!NetClient.send(var0)) {
         return null;
      } else if((var0 = NetClient.receive()) == null) {
         return null;
      } else {
         Quest var3 = new Quest((short)0);
         Quest var1 = var3;
         // Sets bit 0x200000 on top of whatever flags the constructor set.
         var3.flags |= 2097152;
         Quest var2 = var1;
         var1.readFields(var0);
         var2.itemId = var0.readInt();
         var2.amount = var0.readInt();
         var2.level = var0.readByte();
         var2.rank = var0.readByte();
         return var2;
      }
   }

   /**
    * Returns false on a null quest, any failed step, or a cancelled paid refresh. The argument
    * must be a Quest or the cast throws.
    */
   public static final boolean refreshQuest(Quest3 var0, boolean var1) {
      Quest var2;
      if((var2 = (Quest)var0) == null) {
         return false;
      } else {
         // A paid refresh needs the platform, a confirmation, and enough funds before anything is
         // sent.
         if(var1) {
            if(!Platform.isReady()) {
               return false;
            }

            String var3 = Localizer.format("\u0421\u0431\u0440\u043e\u0441 \u0437\u0430\u0434\u0430\u0447\u0430 \u043c\u043e\u0436\u0435\u0442 \u043f\u043e\u043b\u0443\u0447\u0438\u0442\u044c \u043d\u0435\u043c\u0435\u0434\u043b\u0435\u043d\u043d\u0443\u044e \u0437\u0430\u0434\u0430\u0447\u0443 \u043d\u0430 \u043d\u043e\u0432\u044b\u0435 \u0432\u044b\u0437\u043e\u0432\u044b, \u043d\u043e \u043d\u0443\u0436\u043d\u043e \u043f\u043b\u0430\u0442\u0438\u0442\u044c / cFF0000% U / \u0440, \u0432 \u0441\u043b\u0443\u0447\u0430\u0435 \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u044f?", (new StringBuffer()).append(var2.amount).append(GameObject.getCoinName(var2.itemId)).toString());
            short var4;
            // A dialog result of 20 aborts the refresh without contacting the server.
            if((var4 = ScreenPanel.showDialogTyped("\u041e\u0431\u043d\u043e\u0432\u0438\u0442\u044c \u0441\u043b\u043e\u0436\u043d\u043e\u0439 \u0437\u0430\u0434\u0430\u0447\u0438", var3, 3)) == 20) {
               return false;
            }

            int var5 = var2.amount;
            int var6 = 0;
            if(!GameObject.checkFunds(0, var5, var6, false)) {
               return false;
            }
         }

         Packet var10 = null;
         (var10 = new Packet(14531)).write(var1);
         if(!NetClient.send(var10)) {
            return false;
         } else if((var10 = NetClient.receive()) == null) {
            return false;
         } else {
            int var11 = var10.readInt();
            int var8 = var10.readInt();
            GameState.player.money = var11;
            GameState.player.boundMoney = var8;
            var2.readFields(var10);
            return true;
         }
      }
   }

   /**
    * Gives "" for a null quest and for kinds 2, 3 and 4, which have no progress to show.
    */
   public static String summarize(Quest var0) {
      if(var0 == null) {
         return "";
      } else if(var0.kind != 3 && var0.kind != 4 && var0.kind != 2) {
         StringBuffer var1 = new StringBuffer();
         String var2 = null;
         if(var0.mode == 0) {
            var2 = "\u0423\u0431\u0438\u0432\u0430\u0442\u044c";
         } else {
            var2 = "\u041a\u043e\u043b\u043b\u0435\u043a\u0446\u0438\u044f";
         }

         String var3;
         if(!ListUtil.isEmpty(var3 = var0.target)) {
            var1.append((new StringBuffer()).append(ColorText.colorize("\u0413\u043e\u043b\u044b:", 16776960)).append(var2).append(ColorText.colorize(var3, 16776960)).toString());
         }

         // Progress is shown in red as, for example, "3/10" for progress 3 of max 10.
         String var4 = (new StringBuffer()).append(var0.maxProgress).append("").toString();
         var1.append(ColorText.colorize((new StringBuffer()).append(var0.progress).append("").toString(), 16711680));
         var1.append(ColorText.colorize((new StringBuffer()).append("/").append(var4).toString(), 16711680));
         var1.append("\n");
         return var1.toString();
      } else {
         return "";
      }
   }
}
