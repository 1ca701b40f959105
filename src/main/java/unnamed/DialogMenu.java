package unnamed;

import java.util.Vector;

public final class DialogMenu
{
	  public int id;
	  public String title;
	  public String text;
	  public String prompt;
	  private int status;
	  public int extraCount;
	  public int optionIds[];
	  private String optionLabels[];
	  private String extraText;
	  private boolean hasExtraText;

	  public DialogMenu()
	  {
	    title = "";
	    text = "";
	    prompt = "";
	  }

    public static DialogMenu parse(Packet packet)
    {
        DialogMenu menu = new DialogMenu();
        menu.id = packet.readInt();
        menu.title = packet.readString();
        menu.text = packet.readString();
        menu.prompt = packet.readString();
        menu.status = packet.readShort();
        packet.readByte();
        packet.readByte();
        packet.readByte();
        byte optionCount = packet.readByte();
        menu.optionIds = new int[optionCount];
        menu.optionLabels = new String[optionCount];
        for(int i=0; i < optionCount; i++){
            menu.optionIds[i] = packet.readByte();
            menu.optionLabels[i]=packet.readString();
        }

        if(optionCount > 0)
        {
          menu.hasExtraText = packet.readBoolean();
          if(menu.hasExtraText)
          {
            menu.extraText = packet.readString();
          }
        }
        menu.extraCount = packet.readInt();
        return menu;
    }

    public final boolean isActive()
    {
        if(status > 0)
          return true;
        else
          return false;
    }

    public final boolean hasChoices()
    {
        if(extraCount > 0)
          return true;
        else
          return false;
    }

    public static void show(DialogMenu menu, ScreenPanel ui)
    {
        if(null == ui || null == menu)
          return;
        PageNavigator pageOption = ui.getNavigator();
        if(null == pageOption)
          return;
        pageOption.setMapper(menu);
        if(menu.optionIds.length < 1)
          return;
        String text = menu.prompt;
        if(menu.hasExtraText)
          text = (new StringBuffer(String.valueOf(String.valueOf(text)))).append("\n").append(menu.extraText).toString();
        Vector choiceList = new Vector();
        Vector itemList = new Vector();
        for(int i = 0; i < menu.optionIds.length; i++)
        {
          choiceList.addElement(menu.optionLabels[i]);
          itemList.addElement(new Integer(menu.optionIds[i]));
        }

        ListUtil.addOption(choiceList, StringTable.getString(4), itemList, -1);
        ScreenPanel.createTitledStyled(text, ListUtil.toStringArray(choiceList), itemList, ActionHandler.getInstance(), (byte)0x29, ui);
    }

    /**
     * The confirmed menu runs a local action: its last number (extraCount) is the command that
     * GameState.runAction takes, where it has one.
     */
    public final boolean hasLocalAction()
    {
        return hasChoices();
    }

    /** The confirmed menu is sent to the server as a menu request (20014) while its event runs. */
    public final boolean hasRemoteAction()
    {
        return isActive();
    }

    /** A menu without options offers string 146 (enter the event's map) while its event runs. */
    public final boolean hasOption()
    {
        return isActive();
    }

    /** A menu without options offers string 157 (enter) when it has choices, and no string-146 option. */
    public final boolean hasAltOption()
    {
        return hasChoices();
    }

    /** A guide entry with a link (an event that runs) shows its button instead of its text. */
    public final boolean hasLink()
    {
        return isActive();
    }
}
