/*
 * Recipe serves both as a crafting entry and as one material or ingredient line inside such an
 * entry. loadRecipes fetches the list of entries (request 11509), each wrapping a ComposeRequest,
 * with its materials kept in parent.items; showRecipe turns one entry into a list dialog whose
 * text comes from buildDescription and attributeToText. fetchRecipe (11510) loads one recipe's
 * details into items and the cost fields, which hasEnoughMaterials and replaceItem then work on.
 * craft (11513) asks the server for the ingredient ids and costs, and applyCraft confirms with the
 * user, checks funds, sends 11512 and applies the new balances and removed slots to
 * GameState.player.
 */
package unnamed;

import java.util.Vector;

public final class Recipe
{
	public int itemId;
    public String name;
    public byte type;
    public short uid;
    public short iconId;
    public byte level;
    public byte count;
    /**
     * Read two ways: attributeToText shows it as a material quantity ("X<n>"), while
     * hasEnoughMaterials treats it as the exact number of ready entries in items.
     */
    public byte needCount;
    public int gold;
    public int aurea;
    public int copper;
    public boolean ready;
    private byte rarity;
    public String note;
    /**
     * Set only by loadRecipes, as a holder whose items vector lists that entry's materials; it
     * stays null on recipes built by fetchRecipe.
     */
    private Recipe parent;
    public ComposeRequest workshop;
    /**
     * Filled by fetchRecipe with ingredient entries that carry ready, uid, name, type and level;
     * loadRecipes leaves it null and uses parent.items instead.
     */
    public Vector items;
    public byte category;
    public byte index;
    public short spriteId;
    public byte quality;
    
    public Recipe()
    {
    }



    public static Vector loadRecipes()
    {
    	// The request carries only the session id. A send or receive failure returns null, as does
    	// a server error, while a zero count gives an empty vector.
    	Packet response;
        (response = new Packet(11509)).write(GameState.sessionId);
        if(!NetClient.send(response))
        {
        	return null;
        }
        if(null == (response = NetClient.receive()))
        {
        	return null;
        }
        Vector items;
        items = new Vector();
        byte typeCount;
        // A negative first byte marks an error: the string that follows is shown as a warning and
        // null is returned.
        if((typeCount = response.readByte()) < 0)
        {
          ScreenPanel.openWarnDialog(response.readString());
        	items = null;
        }else
        {
          // The first byte serves only as the error marker; this second byte is the real entry
          // count.
          int typeCount2 = response.readByte();
          int choice = 0;
          Recipe composeRecipe = null;
          Recipe item = null;
          for(; choice < typeCount2; choice++)
          {
              composeRecipe = new Recipe();
             composeRecipe.parent = new Recipe();
              // ComposeRequest.read consumes its own fields from the packet before the description
              // string, so these reads must stay in the server's order.
              composeRecipe.workshop = ComposeRequest.read(response,GameState.player);
              composeRecipe.workshop.setDescription(response.readString());
              composeRecipe.count = response.readByte();
              // The material count is an int, while the entry count above is a single byte.
              int typeCount3 = response.readInt();
              composeRecipe.parent.items = new Vector();
              for(int i = 0; i < typeCount3; i++)
              {
                  item = Recipe.readMaterial(response);
                  // readMaterial returns null only for a null packet, so here every material read
                  // is added.
                  if(null != item)
                  {
                    composeRecipe.parent.items.addElement(item);
                  }
              }
              items.addElement(composeRecipe);
          }
          
        }
        return items;
    }

    public static void showRecipe(ScreenPanel ui,Recipe recipe)
    {
        // Expects an entry from loadRecipes, whose parent holds the materials; with no materials,
        // no dialog opens.
        if(null == ui || null == recipe || null == recipe.parent.items || recipe.parent.items.size() <= 0)
        {
          return;
        }else
        {
            Vector choiceList = new Vector();
            Vector itemList = new Vector();
            Recipe item = null;
            ListUtil.addOption(choiceList, StringTable.getString(4), itemList, -1);
            for(int i = 0; i < recipe.parent.items.size(); i++)
            {
                if(null != (item = (Recipe)recipe.parent.items.elementAt(i)))
                {
                  // Each label is a fixed prefix plus the material's level name, and the material
                  // itself goes into itemList, so choices and items stay in step.
                  choiceList.addElement((new StringBuffer("\u0421\u0438\u043d\u0442\u0435\u0437")).append(ConstantTables.attrLevelName(item.level, true)).toString());
                  itemList.addElement(item);
                }
            }
            
            String desc = recipe.buildDescription();
            ScreenPanel.createTitledStyled(desc, ListUtil.toStringArray(choiceList), itemList, ActionHandler.getInstance(), (byte)0x37, ui);
        	}
    }

    /**
     * Starts from a header formatted with the workshop's name, then adds each non-null material
     * from parent.items on its own line; for two materials the result is header, "\n", line one,
     * "\n", line two.
     */
    private String buildDescription()
    {
        int i = 0;
        String desc = null;
        Recipe item = null;
        desc = Localizer.format("\u0421\u0438\u043d\u0442\u0435\u0437 \u0440\u0430\u0437\u043d\u043e\u0433\u043e \u043a\u0430\u0447\u0435\u0441\u0442\u0432\u0430% \u043f\u043e U \u043f\u043e\u0442\u0440\u0435\u0431\u0443\u044e\u0442\u0441\u044f \u0441\u043b\u0435\u0434\u0443\u044e\u0449\u0438\u0435 \u043c\u0430\u0442\u0435\u0440\u0438\u0430\u043b\u044b:", workshop.getName());
        for(i = 0; i < parent.items.size(); i++)
        {
            if(null != (item = (Recipe)parent.items.elementAt(i)))
            {
              desc = (new StringBuffer(String.valueOf(String.valueOf(desc)))).append("\n").toString();
              desc = attributeToText(desc,item );
            }
        }

        return desc;
    }

    /**
     * Sends code, slot, session id and variant. On success it reads the ingredient ids and the
     * three costs and passes them to applyCraft, which asks for confirmation; a failure message is
     * shown as a warning, and network errors return silently.
     */
    public static void craft(ComposeRequest request)
    {
        if(null == request)
        {
          return;
        }
        Packet packet = null;
        Packet response = null;
        boolean success = false;
        (packet = new Packet(11513)).write(request.code);
        packet.write(request.slot);
        packet.write(GameState.sessionId);
        packet.write(request.variant);
        if(!NetClient.send(packet))
        {
          return;
        }
        if(null == (response = NetClient.receive()))
        {
          return;
        }
        success = response.readBoolean();
        String msg = response.readString();
        if(success)
        {
            byte itemCount = response.readByte();
            short itemIds[] = new short[itemCount];
            for(int i = 0; i < itemCount; i++)
            {
              itemIds[i] = response.readShort();
            }

            int gold = response.readInt();
            int aurea = response.readInt();
            int copper = response.readInt();
            // The request's variant becomes applyCraft's recipeId, and the code is narrowed to a
            // short.
            Recipe.applyCraft((short) request.code, request.slot, itemIds, msg, gold, aurea, copper,  request.variant);
        } else
        {
            ScreenPanel.openWarnDialog(msg);
        }
    }

    /**
     * Returns true only after the server reply is applied. It returns false when there is no
     * player or inventory, the platform is not ready, the dialog is not confirmed, funds are
     * short, or the network fails.
     */
    public static boolean applyCraft(short code, byte slot, short[] itemIds, String msg, int gold, int aurea, int copper,  int recipeId)
    {
        Player player = GameState.player;
        if(null == player)
          return false;
        Inventory inventory = player.inventory;
        if(null == inventory)
        {
          return false;
        }
        if(!Platform.isReady())
          return false;
        
        short choice = 0;
        // Only dialog result 10 lets the craft go ahead; any other answer stops it before anything
        // is sent.
        if(10 != (choice = ScreenPanel.showDialogTyped(StringTable.getString(15), msg, 3)))
          return false;
        if(!GameObject.checkFunds(gold, aurea, copper, false))
        
        	return false;

        Packet packet;
        (packet = new Packet(11512)).write(code);
        packet.write(slot);
        packet.write(GameState.sessionId);
        // The id count goes as a single byte before the ids, the same width craft read it with.
        packet.write((byte)itemIds.length);
        for(int i = 0; i < itemIds.length; i++){
        packet.write(itemIds[i]);
        }
        
        packet.write(gold);
        packet.write(aurea);
        packet.write(copper);
        packet.write(recipeId);
        if(!NetClient.send(packet))
        {
          return false;
        }
        Packet resultPacket = null;
        if(null == (resultPacket = NetClient.receive()))
        {
          return false;
        }
        // readRewards consumes the reward section and returns its message; the balances and slot
        // list follow, so this read order must be kept.
        String resultMsg = NetClient.readRewards(resultPacket, 2);
        int newGold = resultPacket.readInt();
        int newAurea = resultPacket.readInt();
        int newCopper = resultPacket.readInt();
        // The balances are replaced with the server's values rather than reduced locally.
        player.gold = newGold;
        player.aurea = newAurea;
        player.copper = newCopper;
        // Each following short is an inventory slot the server consumed, and it is removed
        // locally.
        int itemCount = resultPacket.readInt();
        for(int i = 0; i < itemCount; i++)
        {
          short slotId = resultPacket.readShort();
          inventory.remove(slotId);
        }

        ScreenPanel.openWarnDialog(resultMsg);
        ScreenPanel.showTypeFourPanel();
        // The character panel (id 201, kind 4) is refreshed only when it is open.
        ScreenPanel character_ui = ScreenPanel.findByIdAndKind(201, 4);
    	  if(character_ui != null)
    		  ScreenPanel.refreshStats(character_ui, player);
        return true;
    }

 
    /**
     * Builds "level : coloured name", then "X<n>" when needCount is above zero, then each positive
     * currency as a label and its amount. For example, needCount 3 and gold 50 add "X3" and a
     * label followed by "50". With no player the text stays empty and desc comes back unchanged.
     */
    private static String attributeToText(String desc,Recipe recipe)
    {
        String text = "";
        Player player = GameState.player;
        if(player != null)
        {
            String levelName = ConstantTables.attrLevelName(recipe.level, true);
            text = (new StringBuffer(String.valueOf(text)))
            		.append(levelName)
            		.append(" : ")
            		.append(ColorText.colorize(recipe.name, ConstantTables.levelColor(recipe.rarity)))
            		.append((recipe.needCount > 0) ? (new StringBuffer("X"))
            		.append(recipe.needCount).toString() : "")
            		.toString();
            if (recipe.gold > 0) {
                text = (new StringBuffer(String.valueOf(text))).append("\u00a0\u0417\u043e\u043b\u043e\u0442\u043e")
                		.append(recipe.gold)
                		.toString();
            }
          
          if(recipe.aurea > 0)
          {
              text = (new StringBuffer(String.valueOf(text)))
              		.append("\u00a0Aurea")
                      .append(recipe.aurea).toString();
          }
          if(recipe.copper > 0)
          {
              text = (new StringBuffer(String.valueOf(text)))
              		.append("\u00a0\u041c\u0435\u0434\u044c")
                      .append(recipe.copper).toString();
          }
        }

        return (new StringBuffer(desc))
        		.append(text)
        		.toString();
    }

    /**
     * The field order must match the server's material layout; rarity is read last and used only
     * for the name's colour.
     */
    private static Recipe readMaterial(Packet response)
    {
        Recipe item = null;
        if(null == response)
        {
          item = null;
        }else
        {
            item = new Recipe();
            item.itemId = response.readInt();
            item.name = response.readString();
            item.iconId = response.readShort();
            item.level = response.readByte();
            item.needCount = response.readByte();
            item.gold = response.readInt();
            item.aurea = response.readInt();
            item.copper = response.readInt();
            item.rarity = response.readByte();
        }
        return item;
    }

    /**
     * Returns null only for a null request or a network failure. A server refusal still returns a
     * Recipe, with the warning shown and items left null.
     */
    public static Recipe fetchRecipe(ComposeRequest request)
    {
        if(null == request)
        {
          return null;
        }
        Packet packet = null;
        Packet response = null;
        boolean success = false;
        (packet = new Packet(11510)).write(request.code);
        packet.write(request.slot);
        packet.write(GameState.sessionId);
        packet.write(request.variant);
        if(!NetClient.send(packet))
        {
          return null;
        }
        if(null == (response = NetClient.receive()))
        {
          return null;
        }
        Recipe recipe = new Recipe();
        if(success = response.readBoolean())
        {
            // itemId comes from the request's variant, not from the packet.
            recipe.itemId = request.variant;
            recipe.needCount = response.readByte();
            
            recipe.iconId = response.readShort();
            recipe.level = response.readByte();
            recipe.items = new Vector();
            byte itemCount = response.readByte();
            for(int i = 0; i < itemCount; i++)
            {
               // Each ingredient carries a ready flag and a uid. hasEnoughMaterials counts the
               // ready flags, and replaceItem matches on the uid.
               Recipe item = new Recipe();
                item.ready = response.readBoolean();
                item.uid = response.readShort();
                item.name = response.readString();
                item.type = response.readByte();
                item.level = response.readByte();
                recipe.items.addElement(item);
            }

            recipe.gold = response.readInt();
            recipe.aurea = response.readInt();
            recipe.copper = response.readInt();
            recipe.note = response.readString();
        } else
        {
            ScreenPanel.openWarnDialog(response.readString());
        }
        return recipe;
    }

    /**
     * Replaces every entry whose uid matches, so duplicates are all replaced. item is read only
     * once the list is non-empty.
     */
    public final void replaceItem(Recipe item)
    {
        if(items == null || items.size() <= 0)
          return;
        for(int i = 0; i < items.size(); i++)
        {
            Recipe tmpRecipe = null;
            if(null != (tmpRecipe = (Recipe)items.elementAt(i)) && tmpRecipe.uid == item.uid)
            {
              items.setElementAt(item, i);
            }
        }

    }

    /**
     * With needCount at zero or below, the answer is always true. Otherwise the number of ready
     * entries must equal needCount exactly: needCount 2 with 3 ready entries gives false.
     */
    public final boolean hasEnoughMaterials()
    {
        if(needCount <= 0)
          return true;
        if(items == null || items.size() <= 0)
        {
          return false;
        }
        int count = 0;
        for(int i = 0; i < items.size(); i++)
        {
            Recipe tmpRecipe = null;
            if(null != (tmpRecipe = (Recipe)items.elementAt(i)) && tmpRecipe.ready)
            {
              count++;
            }
        }

        if(count != needCount)
        {
          return false;
        } else
        {
          return true;
        }
    }

    /**
     * The text shows only required, and current only picks the colour. Red is used when current is
     * below required or the rarity is not 11 to 13. For example, current 5, required 3 and rarity
     * 12 give "3" in 0x9acaff.
     */
    public static String formatCount(int current, int required, int rarity)
    {
        int color = 0xff0000;
        if(current >= required)
        {
            switch(rarity)
            {
            case 11: // '\013'
                color = 0xffff00;
                break;

            case 12: // '\f'
                color = 0x9acaff;
                break;

            case 13: // '\r'
                color = 0xc45712;
                break;

            default:
                color = 0xff0000;
                break;
            }
        }
        String text = (new StringBuffer(String.valueOf(required))).append("").toString();
        return ColorText.colorize(text, color);
    }
    
}
