/*
 * Holds a list of group members decoded from a server packet, together with a type byte, and
 * answers questions about that list. `read` builds the group by reading the packet in a fixed
 * field order. The query methods (`containsOwn`, `firstId`, `firstName`, `countPresent`) accept a
 * null or empty `entries` vector and skip null elements. `addActions` fills two parallel vectors
 * of menu labels and action codes. Which options it adds depends on the tab and on whether the
 * local player is a leader.
 */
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

   /**
    * Sets or clears one bit of `counter` through `ListUtil.setBit`. The result is cast back to a
    * byte, so only the low eight bits are kept.
    */
   public final void updateCounter(int bit, boolean on) {
      this.counter = (byte)ListUtil.setBit(on, bit, this.counter);
   }

   /**
    * The read order must match the reply: a count byte, then the type byte, then for each member
    * id, name, level, job, hp, maxHp, mp, map id and line id. The count is a signed byte, so a
    * value above 127 reads as negative and the loop adds no members.
    */
   public static final ItemGroup read(Packet packet) {
      ItemGroup group = new ItemGroup();
      group.entries = new Vector();
      byte count = packet.readByte();
      group.type = packet.readByte();

      for(int i = 0; i < count; ++i) {
         Player member = new Player();
         member.setId(packet.readInt());
         member.setName(packet.readString());
         member.setLevel(packet.readByte());
         member.setJob(packet.readByte());
         member.setHp(packet.readInt());
         member.setMaxHp(packet.readInt());
         member.setMp(packet.readInt());
         member.mapId = packet.readInt();
         member.lineId = packet.readInt();
         group.entries.addElement(member);
      }

      return group;
   }

   /**
    * Compares the id of each non-null entry with `GameState.getPlayerId()`. A null or empty list
    * gives false.
    */
   public final boolean containsOwn() {
      if(this.entries != null && !this.entries.isEmpty()) {
         for(int i = 0; i < this.entries.size(); ++i) {
            GameObject entry;
            if((entry = (GameObject)this.entries.elementAt(i)) != null) {
               if(entry.getId() == GameState.getPlayerId()) {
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
    * Returns the id of the first non-null entry, skipping leading nulls. For example, entries
    * [null, A with id 7] give 7. When no entry qualifies, the result is -1.
    */
   public final int firstId() {
      if(this.entries != null && !this.entries.isEmpty()) {
         for(int i = 0; i < this.entries.size(); ++i) {
            GameObject entry;
            if((entry = (GameObject)this.entries.elementAt(i)) != null) {
               return entry.getId();
            }
         }

         return -1;
      } else {
         return -1;
      }
   }

   /**
    * Unlike `firstId`, this looks only at element 0. If that element is null, it returns the fixed
    * fallback text even when later entries exist.
    */
   public final String firstName() {
      GameObject first;
      if((first = this.entries != null && !this.entries.isEmpty()?(GameObject)this.entries.elementAt(0):null) != null) {
         return first.getName();
      } else {
         return "(\u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u043e)";
      }
   }

   /**
    * Counts the non-null entries. For example, [A, null, B] gives 2.
    */
   public final int countPresent() {
      if(this.entries != null && !this.entries.isEmpty()) {
         int present = 0;

         for(int i = 0; i < this.entries.size(); ++i) {
            if(this.entries.elementAt(i) != null) {
               ++present;
            }
         }

         return present;
      } else {
         return 0;
      }
   }

   /**
    * Fills labels with labels and codes with matching action codes, keeping both lists the same
    * length. Only tabs 13111 and 13112 add options.
    */
   public static final void addActions(ItemGroup group, Vector labels, Vector codes, int tabId, boolean dropPlaceholders) {
      if(group == null) {
         return;
      }

      // Leadership is checked for `GameState.player`, not for this group. The group argument only
      // has to be non-null.
      boolean leader = Summary.isLeader(GameState.player);
      if(tabId == 13111) {
         if(leader) {
            ListUtil.addOption(labels, StringTable.getString(154), codes, 30062);
            ListUtil.addOption(labels, StringTable.getString(156), codes, 30064);
            ListUtil.addOption(labels, StringTable.getString(79), codes, 30051);
         } else {
            // For a non-leader, a null label with code -1 takes the first slot, so the labels and
            // codes vectors stay the same length. This placeholder is removed only when
            // `dropPlaceholders` is true.
            ListUtil.addOption(labels, (String)null, codes, -1);
            ListUtil.addOption(labels, StringTable.getString(79), codes, 30051);
         }
      } else if(tabId == 13112) {
         if(leader) {
            ListUtil.addOption(labels, StringTable.getString(155), codes, 30063);
            ListUtil.addOption(labels, StringTable.getString(156), codes, 30064);
            ListUtil.addOption(labels, StringTable.getString(79), codes, 30051);
         } else {
            ListUtil.addOption(labels, (String)null, codes, -1);
            ListUtil.addOption(labels, StringTable.getString(79), codes, 30051);
         }
      }

      // drop the placeholder entries together with their action codes
      if(dropPlaceholders) {
         // The loop runs from the end so that removing an element does not shift the indices still
         // to be visited. The same index is removed from both vectors to keep them aligned.
         for(int i = labels.size() - 1; i >= 0; --i) {
            if(labels.elementAt(i) == null) {
               labels.removeElementAt(i);
               codes.removeElementAt(i);
            }
         }
      }

   }
}
