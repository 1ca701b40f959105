/*
 * Fills five parallel arrays from a stream, one entry per record, after a leading count byte. Each
 * record's first byte is turned into its index in groupIds and its code byte is looked up in the
 * icon row at that index; min, max and a localized label byte are stored alongside. Any read error
 * ends parsing quietly.
 */
package unnamed;

import java.io.DataInputStream;

public final class RecordTable {
   byte[] ids = null;
   byte[] matches = null;
   byte[] minValues = null;
   byte[] maxValues = null;
   byte[] labels = null;

   public final void readFrom(DataInputStream stream, byte[] groupIds, RowTable icons) {
      try {
         short count;
         // A count of zero or less returns at once, leaving all five arrays null.
         if ((count = ListUtil.toUnsigned(stream.readByte())) <= 0) {
            return;
         }

         this.ids = new byte[count];
         this.matches = new byte[count];
         this.minValues = new byte[count];
         this.maxValues = new byte[count];
         this.labels = new byte[count];

         for(int i = 0; i < count; ++i) {
            byte groupId = stream.readByte();
            // position of the read id within groupIds, -1 if absent
            byte group = -1;
            if (groupIds != null) {
               int length = groupIds.length;
               for (byte j = 0; j < length; ++j) {
                  if (groupIds[j] == groupId) {
                     group = j;
                     break;
                  }
               }
            }

            // The code byte is read even when the group is unknown, so the following records stay
            // aligned.
            byte code = stream.readByte();
            // The match stays -1 when there are no icon rows, the group was not found or is beyond
            // the rows, or the row is null; otherwise the row's lookup of the code is stored.
            byte match = -1;
            if (icons.rows == null) {
               match = -1;
            } else if (group >= 0 && group < icons.rows.length) {
               Row row;
               if ((row = icons.rows[group]) == null) {
                  match = -1;
               } else {
                  match = row.lookup(code);
               }
            } else {
               match = -1;
            }

            this.ids[i] = group;
            this.matches[i] = match;
            this.minValues[i] = stream.readByte();
            this.maxValues[i] = stream.readByte();
            this.labels[i] = Localizer.localizeCode(stream.readByte());
         }

      } catch (Exception e) {
      }
   }
}
