package unnamed;

import java.util.Vector;

public final class ItemGroup {
   public Vector entries;
   public byte type;
   public GameObject owner;
   public byte status;
   public byte counter;
   /** Kind of a war-summary row, shown through Summary.formatId. */
   public int kind;
   /** Head count of a war-summary row. */
   public int count;

   public final void updateCounter(int var1, boolean var2) {
      this.counter = (byte)ListUtil.setBit(var2, var1, this.counter);
   }

   /**
    * Layout: a member count byte, a type byte, then per member id, name, level, job, hp, max hp,
    * mp, map id and line id. A count of zero or less yields an empty group.
    */
   public static final ItemGroup read(Packet var0) {
      ItemGroup var1;
      (var1 = new ItemGroup()).entries = new Vector();
      byte var6 = var0.readByte();
      var1.type = var0.readByte();

      for(int var2 = 0; var2 < var6; ++var2) {
         Player var3;
         (var3 = new Player()).setId(var0.readInt());
         var3.setName(var0.readString());
         var3.setLevel(var0.readByte());
         var3.setJob(var0.readByte());
         var3.setHp(var0.readInt());
         var3.setMaxHp(var0.readInt());
         var3.setMp(var0.readInt());
         var3.mapId = var0.readInt();
         var3.lineId = var0.readInt();
         var1.entries.addElement(var3);
      }

      return var1;
   }

   /**
    * Null slots are skipped. A null or empty list gives false.
    */
   public final boolean containsOwn() {
      if(this.entries != null && !this.entries.isEmpty()) {
         for(int var1 = 0; var1 < this.entries.size(); ++var1) {
            GameObject var2;
            if((var2 = (GameObject)this.entries.elementAt(var1)) != null) {
               int var3 = var2.getId();
               int var4 = GameState.getPlayerId();
               if(var3 == var4) {
                  return true;
               }
            }
         }

         return false;
      } else {
         return false;
      }
   }

   /**
    * Returns the id of the first non-null entry, or -1 when there is none.
    */
   public final int firstId() {
      if(this.entries != null && !this.entries.isEmpty()) {
         for(int var1 = 0; var1 < this.entries.size(); ++var1) {
            GameObject var2;
            if((var2 = (GameObject)this.entries.elementAt(var1)) != null) {
               return var2.getId();
            }
         }

         return -1;
      } else {
         return -1;
      }
   }

   /**
    * Only element 0 is checked. If it is null, the fallback text is returned even when later
    * entries exist.
    */
   public final String firstName() {
      ItemGroup var2;
      GameObject var3;
      if((var3 = this.entries != null && !(var2 = this).entries.isEmpty()?(GameObject)var2.entries.elementAt(0):null) != null) {
         return var3.getName();
      } else {
         String var4 = "(\u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u043e)";
         return var4;
      }
   }

   public final int countPresent() {
      if(this.entries != null && !this.entries.isEmpty()) {
         int var1 = 0;

         for(int var2 = 0; var2 < this.entries.size(); ++var2) {
            if(this.entries.elementAt(var2) != null) {
               ++var1;
            }
         }

         return var1;
      } else {
         return 0;
      }
   }

   /**
    * Fills var1 with labels and var2 with matching action codes, keeping both lists the same
    * length. Only 13111 and 13112 add options.
    */
   public static final void addActions(ItemGroup var0, Vector var1, Vector var2, int var3, boolean var4) {
      if(var0 == null) {
         return;
      }

      boolean var5 = Summary.isLeader(GameState.player);
      if(var3 == 13111) {
         if(var5) {
            ListUtil.addOption(var1, StringTable.getString(154), var2, 30062);
            ListUtil.addOption(var1, StringTable.getString(156), var2, 30064);
            ListUtil.addOption(var1, StringTable.getString(79), var2, 30051);
         } else {
            // Non-leaders get a null label with code -1, so the shared option keeps the same
            // position as in the leader layout.
            ListUtil.addOption(var1, (String)null, var2, -1);
            ListUtil.addOption(var1, StringTable.getString(79), var2, 30051);
         }
      } else if(var3 == 13112) {
         if(var5) {
            ListUtil.addOption(var1, StringTable.getString(155), var2, 30063);
            ListUtil.addOption(var1, StringTable.getString(156), var2, 30064);
            ListUtil.addOption(var1, StringTable.getString(79), var2, 30051);
         } else {
            ListUtil.addOption(var1, (String)null, var2, -1);
            ListUtil.addOption(var1, StringTable.getString(79), var2, 30051);
         }
      }

      // drop the placeholder entries together with their action codes
      if(var4) {
         // Walking backwards means each removal shifts only entries that have already been
         // checked.
         for(int var6 = var1.size() - 1; var6 >= 0; --var6) {
            if(var1.elementAt(var6) == null) {
               var1.removeElementAt(var6);
               var2.removeElementAt(var6);
            }
         }
      }

   }
}
