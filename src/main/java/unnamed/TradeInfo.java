package unnamed;

/**
 * Payload of the trade screen (scene 165, ScreenPanel.showTrade): the icon, name and quality of
 * the two items and the copper price.
 */
public class TradeInfo {
    public int firstIconId;
    public String firstName;
    public int firstQuality;
    public int secondIconId;
    public String secondName;
    public int secondQuality;
    public int copper;
}
