package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class ActionHandler implements ActionHandler2
{
   
   private static ActionHandler instance;
   
   
   

   /**
    * Fills a list screen according to which string-table title it was opened with (entries 62, 114
    * or 115). It does nothing unless both arguments are non-null and the screen data is a
    * PageNavigator. Every other title falls through to scene 69 and to the plain button layout.
    */
   public static void applyFlags(ScreenPanel screen, String title)
   {      
      PageNavigator pn;
      boolean ban;
      ScreenPanel content = null;      
            
      // check parameters
      if ((screen != null) && (title != null))      
         if ((pn = (PageNavigator)screen.getData()) != null)
          {
            // read flag 1024
            ban = screen.hasFlag(1024);              
            
            // check which panel to load
            if (title.equals(StringTable.getString(115)))
               content = ScreenPanel.loadScene(71);
            
            else content = ScreenPanel.loadScene(69);
                        
            // tune up the title
            TextView t;
            
            // Only scene 69 carries the replaceable title, so with flag 1024 set the text is
            // swapped only when the non-115 scene was loaded.
            if (ban && (content.getType() == 69))
               if ((t = (TextView)content.getChildById(6815)) != null)
                  t.setText(StringTable.getString(168));
               
            // add the components to the screen, all but key 240
            for (Enumeration e = content.getChildren().keys(); e.hasMoreElements();)
             {
               // Each child except key 240 is copied onto the screen. This happens before the page
               // view is checked, so an early return below still leaves these children in place.
               Integer key = (Integer)e.nextElement();
               int id = key.intValue();
               
               if (id != 240)
                  screen.addChild((Tile)content.getChildren().get(key));
             }
               
            // get the correct pageview
            Cache v = screen.getBgView(4212);
            
            // With flag 1024 set, title 62 pages through view 20704 instead of 4212. If the chosen
            // view is missing, the navigator is left untouched.
            if (ban && title.equals(StringTable.getString(62)))
               v = screen.getBgView(20704);

            if (v == null)
               return;
            
            // set page size
            pn.setPageSize(v.getSize());
            
            // check the selected panel
            if (title.equals(StringTable.getString(62)))
             {
               // build the list
               pn.data = EquipItemData.buildList(screen, screen.hasFlag(1024));
               pn.requestType = 62;
               pn.setFlag(false, 2);
               pn.setFlag(false, 4);
             }
            
            else if (title.equals(StringTable.getString(114)))
             {            
               // get listview
               ListView lv;
               
               if ((lv = screen.getBgView(6818)) == null)
                  return;
               
               // retrieve selected value
               byte b = ((Byte)lv.tile.getValue()).byteValue();
               // The selected byte becomes the record count. Later steps use it for the label and
               // for the mail counters.
               pn.recordCount = b;
               pn.requestType = 114;
               
               // set label on foreground
               if ((t = (TextView)screen.getChildById(20703)) != null)
                  if (t.getValue() == null)
                     t.setText(ConstantTables.labelFor(pn.recordCount));
               
               // reset page view
               pn.setFlag(false, 2);
               pn.setFlag(false, 4);
             }
            
            else if (title.equals(StringTable.getString(115)))
             {                          
               ListView lv;   
               
               if ((lv = screen.getBgView(6818)) == null)
                  return;               
               
               // retrieve selected value
               byte b = ((Byte)lv.tile.getValue()).byteValue();
               
               // load foreground data
               if ((t = (TextView)screen.getChildById(20702)) != null)
                  if (t.getValue() != null)
                   {
                     // A value already held by the foreground label overrides the list selection.
                     // The group lookup below then uses that value instead.
                     b = ((Byte)t.getValue()).byteValue();  // take the foreground value
                     t.setText(ConstantTables.labelFor(((Byte)t.getValue()).byteValue()));
                   }
                  else t.setText(ConstantTables.labelFor(b));
               
               // load data                           
               pn.setAllItems((Vector)EquipItemData.getGroups(b)[0]);
               // Only this branch sets flag 2. The other two titles clear it, so the flag tells
               // this mode apart when paging.
               pn.setFlag(true, 2);   
               pn.setFlag(false, 4);
               
             };

            // go to first page
            pn.goToFirstPage();
            
            // build screen
            if (title.equals(StringTable.getString(115)))
               ScreenPanel.layoutButtons(screen, StringTable.getString(120));
            
            else ScreenPanel.layoutButtons(screen, StringTable.getString(119));
          };
   }
   

   
   
   private static void handleToggle(ScreenPanel screen, int id)
   {
      // validate object
      if (screen == null)
         return;
      
      Player ch;
      
      if ((ch = GameState.currentPlayer) == null)
         return;
      
      // Id 0 flips the selected option, id 1 sends the player code, and any other id is ignored.
      if (id == 0)
       {
         Tile t;
         
         if ((t = screen.getContent()) == null)
            return;
         
         // check tile kind
         if (t.getKind() != 4)
            return;
         
         ListView lv;
         
         if ((lv = screen.getBgView(1)) == null)
            return;
         
         TextView tv = (TextView)t;
         int check, mask;         
                  
         // toggle
         tv.setActive(!tv.isActive());
         
         // update check
         check = lv.index;
         // The list index selects a mask, so it must stay within the bounds of bitMasks. The
         // player bit is flipped to match the toggled view.
         mask = StringTable.bitMasks[check];
         
         // set flag
         if (ch.hasBit(mask))
            ch.clearBit(mask);
         
         else ch.setBit(mask);
         
         // Tab states are read from the player bits, so they are refreshed only after the bit has
         // changed.
         ScreenPanel.updateTabStates(screen, ch);
       }      
      
      else if (id == 1)
       {
         Packet p;
         
         NetClient.send(p = NetClient.buildPacket(ch.getCode()));
         screen.markDirty();
       };
         
   }
   
   

   private static void handleSystemMessage(ScreenPanel screen, int id)
   {
      // validate parameters
      if (screen == null)
         return;
      
      ListView lv;
      
      if ((lv = screen.getBgView(5)) == null)
         return;
      
      PageNavigator pn = screen.getCbData();
      
      if ((id == 2) || (id == 3))
         ScreenPanel.handleEvent(screen, -1);
      
      else if (id == 6)
       {
         showUnitTarget(screen, 11241, (GameObject)null);
       }
      
      else if (id == 7)
         Calculator.setMode(1, false);
      
      else if (id == 8)
         Calculator.setMode(2, false);
      
      else if (id == 9)
         Calculator.setMode(3, false);
      
      else if (id == 10)
         Calculator.setMode(4, false);
      
      else if (id == 12)
         Calculator.setMode(5, false);
      
      else if (id == 0) // open message content
       {   
         Handler m;
         ListView lv2;
         String body = null;
         // This sender is kept when no row is selected or the row holds no value. In that case the
         // body stays null.
         GameObject sender = new GameObject(-1, "系统");
         
         if ((lv2 = screen.getBgView(1)) != null)
            if (lv2.tile != null)
             {
               if ((m = (Handler)lv2.tile.getValue()) != null)
                {
                  sender = new GameObject(m.getId(), m.getName());
                  sender.setLevel(m.getLevel());
                  body = m.getText();
                }
               
               // check pagenavigator
               if (pn != null)
                  pn.removeItem(m);
             }
         
         GameObject.openMessage(screen, sender, 1, body);
       };
      
   }


   
   private static void handleFieldValue(ScreenPanel screen, int id)
   {
      // validate parameters
      if (screen == null)
         return;
      
      // check data
      PageNavigator pn;
      
      if ((pn = screen.getCbData()) == null)
         return;
      
      ListView lv;
      
      if ((lv = screen.getBgView(6101)) == null)
         return;
      
      if (lv.tile == null)
         return;
      
      // get selected object
      Object o = lv.tile.getValue();
      
      // check for special case
      if (id == 112)
       {
         // Ids 112 and 107 are handled here and never reach the navigator key handling.
         pn.removeItem(o);         
         return;
       }

      if (id == 107)
       {
         pn.refresh();
         return;
       }
      
      // work with page navigator
      if (!pn.handleKey(id))
       {
         if ((id == 4) || (id == 5))
            ScreenPanel.refreshTitleView(screen);
         
         else if ((id == 0) && (o != null))
            MenuScreens.showItemActions(screen, o, screen.getMode());            
         
       }
   }
   
   
   
   
   private static void handleInventory(ScreenPanel screen, int id)
   {
      if (screen == null)
         return;
      
      PageNavigator pn;
      
      if ((pn = screen.getCbData()) == null)
         return;
      
      MailMessage e;
      
      if ((e = pn.getIndexer()) == null)
         return;
      
      if ((id == 1) || (id == 14))
       {
         Inventory.useSlot(GameState.currentPlayer, 1);
         screen.markDirty();
       }
         
      else if (id == 117) // on selected
       {
         // get item
         Item2 obj;
         
         if ((obj = pn.getPaginator()) == null)
            return;
         
         // The pending item is cleared before it is placed. A selection is therefore used once,
         // even when the slot below rejects it.
         pn.setPaginator(null);

         // check if in attachments
         int idx;
         
         // An item that is already attached is set again at its own index, not at the selected
         // row.
         if ((idx = e.indexOfAttachment(obj)) >= 0)
          {
            e.setAttachment(obj, idx);
            ScreenPanel.fillComposeView(screen);
            return;
          }   
         
         boolean result;

         // slot index from the selected row
         ListView lv = screen.getBgView(1);
         int i = lv.index;         
         // Row indexes are two ahead of slot indexes. For example, row 5 gives slot 3 and row 2
         // gives slot 0.
         i -= 2;
         
         if ((result = e.setAttachment(obj, i)))
          {
            // rebuild panel
            ScreenPanel.fillComposeView(screen);
          }
       }
      
      else
       {
         // load index
         ListView lv;
         
         if ((lv = screen.getBgView(1)) == null)
            return;
         
         // check what to list
         Tile v;
         
         if (id == 0) // on interact
          {
            if ((v = lv.tile) == null)
               return;
            
            int kind;
            
            // Kinds 16 to 18 are slot rows. An empty slot opens the picker and a filled one runs
            // action 14, which removes it. Any other kind is passed on as the action id itself.
            switch (kind = v.getKind())
             {
               case 16:
               case 17:
               case 18:
                
                  if (v.getValue() == null)
                     ScreenPanel.openSubPanel((byte)0, screen, e.attachments);
                  
                  else performAction(14, e, screen);
                  break;
                
               default:
                  performAction(kind, e, screen);
                
             }            
            
          }
         
         else if (id == 6)
            performAction(10, e, screen);
       }
   }

   
   

   /**
    * Returns true when the id was handled. It returns false for a null message, an unavailable
    * platform, a failed send or an unknown id.
    */
   private static boolean performAction(int id, MailMessage evt, ScreenPanel p)
   {
      // validate event
      if (evt == null)
         return false;
      
      Object o = null, v = null;
      
      // check by id
      switch (id)
       {
         case 2:
         case 3:
          {
            // check for the platform
            if (!Platform.isAvailable())
               return false;
            
            // load the calculator
            Calculator c = Calculator.create(evt.goldFee, evt.copperFee);
            Packet net;
            
            if ((net = Calculator.send(c)) == null)
               return false;
            
            // read result
            evt.goldFee = net.readInt();
            evt.copperFee = net.readInt();
            
            // refill the screen
            ScreenPanel.fillComposeView(p);
            return true;
          }
        
         case 4:
            ScreenPanel.openSubPanel((byte)1, p);
            return true;
        
         case 5:
          {
            // load the calculator
            Calculator c = Calculator.build(evt.getRecipientName(), evt.sendMode);
            Packet net;
            
            if ((net = Calculator.send(c)) == null)
               return false;
            
            // read result
            evt.setRecipientName(net.readString());
            // The send mode is read as an int and narrowed to a byte.
            evt.sendMode = (byte)net.readInt();
            
            // refill the screen
            ScreenPanel.fillComposeView(p);
            return true;
          }
         
         case 6:
            evt.setRecipientName(""); // clear
            ScreenPanel.fillComposeView(p); // refill
            return true;
         
         case 7:
         case 8:
          {
            // check for the platform
            if (!Platform.isAvailable())
               return false;
            
            // load the calculator
            Calculator c = Calculator.build(evt.goldGift, evt.copperGift);
            Packet net;
            
            if ((net = Calculator.send(c)) == null)
               return false;
            
            // read result
            evt.goldGift = net.readInt();
            evt.copperGift = net.readInt();
            
            // refill the screen
            ScreenPanel.fillComposeView(p);
            return true;
          }
         
         case 9:
          {
            // load the calculator
            Calculator c = Calculator.parseBody(evt.getBody());
            Packet net;
            
            if ((net = Calculator.send(c)) == null)
               return false;
            
            // read result
            evt.setBody(net.readString());
            
            // refill the screen
            ScreenPanel.fillComposeView(p);
            return true;
          }
          
         case 10:
          {            
            MailMessage.handleAction(p, evt, null, 11085);
            
            return true;
          }
      
         case 11:
         case 15:
            
            ScreenPanel p2;
            
            if ((p2 = ScreenPanel.openSubPanel((byte)0, p, evt.attachments)) == null)
               return false;
            
            return true;
            
            
         // If the selected item is not found among the attachments, the screen is left unchanged,
         // yet the call still reports true.
         case 14: // remove attachment
          {
            ListView lCb;
            Object ob;
            int idx;            
            
            // get item
            lCb = p.getBgView(1);
            ob = lCb.tile.getValue();
            
            if ((idx = evt.indexOfAttachment((Item2)ob)) >= 0)
             {
               evt.setAttachment(null, idx);
               ScreenPanel.fillComposeView(p);
             }
            
            return true;
          }
       }
      
      return false;
   }

   
      
   
   
   
   
   private static void handleStateChange(ScreenPanel screen, int id)
   {
      // validate parameters
      if (screen == null)
         return;
      
      PageNavigator pn;
      
      if ((pn = screen.getCbData()) == null)
         return;
      
      MailMessage e = null;
      ListView lv;
      Object v;
      
      // The indexer may be null. The send branches below check it before changing the counter.
      e = pn.getIndexer();
      
      if (id == 1)
       {
         // get parent
         ScreenPanel p2;
   
         if ((p2 = screen.getParent()) != null)
            p2.notifyHandler(50);
         
         screen.markDirty();
         return;
       }
      else if (id == 111)
       {
         pn.refresh();
         return;
       }
      
      if ((lv = screen.getBgView(2)) == null)
         return;
      
      v = lv.tile.getValue();
      
      // check event handling
      if (pn.handleKey(id))
         return;
      
      if (id == 0)
       {
         // The counter for the current record type is decreased only after a successful send.
         if (MailMessage.send((MailMessage)v))
          {
            if (e != null)
               e.decrementCounter(pn.recordCount);
          };
       }
      
      else if (id == 6)
       {
         // check action type
         if (MailMessage.isSystemType(pn.recordCount))
            MenuScreens.showOptionsMenu(screen);
         
         else
          {
            if (MailMessage.send((MailMessage)v))
             {
               if (e != null)
                  e.decrementCounter(pn.recordCount);
             };
          }
       }
      else if (id == 13)
         MailMessage.updateCount(pn.getPageRows(), pn.recordCount);
      
   }
   
   
   
   
   private static void handleMailType(ScreenPanel screen, int id)
   {
      
      // validate parameters
      if (screen == null)
         return;      

      PageNavigator pn;
      
      if ((pn = screen.getCbData()) == null)
         return;
      
      MailMessage e;
      
      if ((e = pn.getIndexer()) == null)
         return;
      
     ListView lv;
     Tile t = null;
      
      if (id == 50)
         ScreenPanel.openMailbox(screen);
      
      else if (id == 0) // action
       {
         // get selected object
         if ((lv = screen.getBgView(1)) != null)
            t = lv.tile;
         
         if (t == null)
            return;
         
         // get tile id
         int tileId = t.getKind();
                  
         // check tile id
         if (tileId == 11271)
            ScreenPanel.openFilter(null, (byte)-1);
            
         else if (tileId == 11272)
            MailMessage.sendServiceNotice();
         
         
         else if (tileId == 11273) // player mail
            ScreenPanel.openBuyList((byte)0, 32, "玩家邮件", screen);
         
         else if (tileId == 11274) // reward mail
            ScreenPanel.openBuyList((byte)0, 8, "Награды", screen);
         
         else if (tileId == 11275) // top-up mail
            ScreenPanel.openBuyList((byte)0, 4, "Пополнение Почта", screen);
         
         else if (tileId == 11276) // support/system mail
            ScreenPanel.openBuyList((byte)0, 18, "客服/系统邮件", screen);
         
         else if (tileId == 11277) // sent mail
            ScreenPanel.openBuyList((byte)0, 1, "已发邮件", screen);
         
         else if (tileId == 11278) // returned/receipt mail
            ScreenPanel.openBuyList((byte)0, 128 | 64, "退回/回执邮件", screen);         
      };
   }
   
   
   
   

   
   private static void handleInvoke(ScreenPanel screen, int id)
   {
      if ((id == 0) || (id == 6))
       {
         // get page navigator
         PageNavigator pn = (PageNavigator)screen.getData();
         Callback cb = null;
         MailMessage evt = null;
         Item2 sc = null;
         Festival app = null;
         
         if (pn != null)
          {
            cb = pn.getRenderer();
            evt = pn.getIndexer();
            app = pn.getTheme();            
          }
         
         // get action bar
         ListView lv1;
         
         if ((lv1 = screen.getBgView(6)) == null)
            return;
         
         ListView lv2 = screen.getBgView(7);
         
         // When the action bar holds no value, the item from list 7 becomes the pending item. For
         // id 0 it is used at once and the handler stops, while id 6 goes on to the mode switch.
         if (!lv1.hasValue() && (pn != null) && (lv2.tile != null))
          {
            sc = (Item2)lv2.tile.getValue();
            pn.setPaginator(sc);
            
            // perform default action
            if (id == 0)
             {
               sc.tryUse();
               return;
             }
          };
         
         // get object
         Object l = lv1.tile.getValue();
         Item2 sc2 = null;
         
         if (pn != null)
            sc2 = pn.getPaginator();
         
         boolean val;
         short mode;
         
         // detect screen mode
         switch (mode = screen.getMode())
          {
            case 1:
             {
               // value is an argument array
               screen.markDirty();
               
               if (l == null)
                  return;
               
               Object [] args = (Object [])l;
               
               Callback.run(cb, args);
               break;
             }
            
            case 2:
             {
               // value is a quest
               screen.markDirty();
               
               Quest3 q = (Quest3)l;
               Callback.runQuest(GameState.currentPlayer, q, cb, (byte)3);
               break;
             }
            
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
            case 14:
             {
               // value is an action code
               if (mode == 4)
                  if (!Platform.isAvailable())
                     break;
               
               val = Quest3.handleAction(screen, cb, sc2, ((Integer)l).intValue(), null);
               
               if (val == true)
                {
                  screen.markDirty();
                }
               
               break;
             }
            
            case 11:
             {               
               MailMessage.handleAction(screen, evt, sc2, ((Integer)l).intValue());
               break;
             }
            
            case 15:
             {
               Festival.apply(screen, app, ((Integer)l).intValue());
               break;
             }
            
          }            
       }
      
   }
    
   
   public static void handleTarget(ScreenPanel p, int id, Calculator calc)
   {
      
      if (p == null)
         return;
      
      if (id == 1) // cancel
       {
         p.markDirty();
         
         if (calc != null)
            calc.finish();
       }
      
      else if (id == 110)
       {
         ScreenPanel.closeContent(p);
       }
      
      else // get action
       {
         // Action 12 is used when list 11 is missing or has no selected tile.
         int aId = 12;
         ListView lv3;
         
         // get action
         if ((lv3 = p.getBgView(11)) != null)
            if (lv3.tile != null)
               aId = lv3.tile.getKind();
         
         if (id == 0) // handle action
          {
            switch (aId)
             {
               case 12:
               
                  handleCommand(p, 6, calc);                  
                  break;
               
               case 13:
                  handleCommand(p, 8103, calc);                  
                  break;
               case 16:
                {
                  // Command 11304 is always sent first. The selected tile kind, if any, follows
                  // it.
                  handleCommand(p, 11304, calc);
                  
                  // check both lists
                  ListView lv, lv2;
                  
                  lv = p.getBgView(16902);
                  lv2 = p.getBgView(16910);
                  
                  if ((null == lv) || (null == lv2))
                     return;
                  
                  if ((lv.tile == null) && (lv2.tile == null))
                     return;
                     
                  Tile t2 = null;
                  
                  if (lv.hasValue())
                     t2 = lv.tile;
                  
                  // When both lists hold a value, list 16910 wins because it is checked last.
                  if (lv2.hasValue())
                     t2 = lv2.tile;
                  
                  if (null != t2)
                     handleCommand(p, t2.getKind(), calc);
                  
                  break;
                }
               
               case 17:
               case 18:
                  handleCommand(p, 11903, calc);
                  break;
               
               case 19:
                  // get lv
                  ListView lv2;
                  
                  if (null != (lv2 = p.getBgView(17002)))
                     if (null != lv2.tile)
                        handleCommand(p, lv2.tile.getKind(), calc);
                
                
                  break;                  
             }
          }
         
         else if ((id == 2) || (id == 3)) // left/right
          {
            // send selected action
            handleCommand(p, aId, calc);
            
            // get marker
            Object o;
            Marker o2;

            // After left or right, the marker at layout item 0, when there is one, is set
            // inactive.
            if ((o = p.getLayout().getItem(0)) != null)
               if (o instanceof Marker)
                {
                  o2 = (Marker)o;
                  
                  // mark as inactive
                  o2.active = false;
                }
          }
         
         else if (id == 6)
          {
            // For id 6, action 16 opens the exit. Any other action repeats the id 0 handling, and
            // that call cannot recurse further.
            if (aId == 16)
               Exit.open(p);
            
            else handleTarget(p, 0, calc);
          }
       }
   }   
}
