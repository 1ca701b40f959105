/*
 * Waypoint is both a container, whose entries vector holds the list, and a single teleport
 * destination. loadWaypoints sends request 16008 with a map index and reads each destination's
 * fields, skipping two it does not keep. teleportTo asks players who are not VIP to confirm a cost
 * of index items when index is above zero, then sends 10525. On success it consumes that many
 * items from the slot the server reports, sets NetClient to resync when the local item differs,
 * and lets NetClient.applyUpdates read the rest of the reply.
 */
package unnamed;

import java.util.Vector;

public final class Waypoint
{
	public int mapId;
	  public int posId;
	  public byte type;
	  public String name;
	  public String description;
	  public byte level;
	  public byte flags;
	  public int price;
	  public Vector entries;
	  public byte state;
	  public int requiredLevel;
	  public int count;
	  
	  public Waypoint()
	  {
	    name = "";
	    description = "";
	  }

    /**
     * Returns the container with its entries filled, or null on a network failure; the container's
     * own fields stay at their defaults.
     */
    public static Waypoint loadWaypoints(byte mapIndex)
    {
    	Packet request = new Packet(16008);
        request.write(mapIndex);
        if(!NetClient.send(request))
        {
          return null;
        }
        Packet response = null;
        if(null == (response = NetClient.receive()))
        {
          return null;
        }
        
        Waypoint props = new Waypoint();
        props.entries = new Vector();
        byte length = response.readByte();
        for(int i = 0; i < length; i++)
        {
            Waypoint item = new Waypoint();
            int mapId = response.readInt();
            // This byte, and the int after the description, are read only to keep the packet
            // position in step.
            response.readByte();
            int posId = response.readInt();
            byte type = response.readByte();
            String name = response.readString();
            String description = response.readString();
            response.readInt();
            byte level = response.readByte();
            byte flags = response.readByte();
            int price = response.readInt();
            item.mapId = mapId;
            item.posId = posId;
            item.type = type;
            item.name = name;
            item.description = description;
            item.level = level;
            item.flags = flags;
            item.price = price;
            props.entries.addElement(item);
        }

        return props;
    }

    public static void teleportTo(int mapId, int index)
    {
        Player player = GameState.player;
        if(player == null)
          return;
        // zero means the charge applies; being VIP or having a VIP level above zero waives it.
        boolean zero = true;
        if(GameState.isVip(player) || player.getVipLevel() > 0)
          zero = false;
        // index is both the count shown in the confirmation text and the amount consumed from the
        // slot below.
        if(index > 0 && zero)
        {
            String text = Localizer.format("\u4f20\u9001\u5230\u8be5\u5730\u56fe\u9700\u8981\u6d88\u8017\u4f20\u9001\u77f3/cFF0000%U/p\u4e2a\uff0c\u662f\u5426\u786e\u8ba4?\n/c00ff00(\u6ce8\uff1aVIP\u4e0d\u6d88\u8017\u4f20\u9001\u77f3\u3002)/p", (new StringBuffer(String.valueOf(String.valueOf(index)))).append("").toString());
            short choice = 0;
            if(10 != (choice = ScreenPanel.showDialogTyped(StringTable.getString(15), text, 3)))
            {
              return;
            }
        }
        Packet packet = null;
        packet = new Packet(10525);//传送石传送
        packet.write(mapId);
        // A fixed 64 is written after the map id.
        packet.write(64);
        if(!NetClient.send(packet))
        {
          return;
        }
        packet = null;
        if(null == (packet = NetClient.receive()))
        {
          return;
        }
        // A non-zero code is followed by a message, which is shown as a warning.
        byte errorCode = packet.readByte();
        if(errorCode != 0)
        {
            String msg = packet.readString();
            ScreenPanel.openWarnDialog(msg);
        } else
        {
            byte resultCount = packet.readByte();
            // A count above zero is followed by one slot and item id pair for the item used.
            if(resultCount > 0)
            {
                short slotId = packet.readShort();
                int itemId = packet.readInt();
                Player current = GameState.player;
                if(current == null || current.inventory == null)
                {
                  return;
                }
                Inventory inventory = current.inventory;
                Item2 item;
                // 物品与服务器不一致时需要重新同步
                if(null == (item = inventory.getItem((int)slotId)) || item.itemId != itemId)
                  NetClient.state = NetClient.stateResync;
                // The slot is consumed even after a resync has been flagged, with index as the
                // amount.
                inventory.consume(slotId, index);
            }
            // Runs whether or not an item pair was present, reading the rest of the reply.
            NetClient.applyUpdates(packet);
        }
    }

    
}
