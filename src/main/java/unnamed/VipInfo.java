package unnamed;

import java.util.Vector;

/**
 * Payload of the VIP purchase screen (ScreenPanel.showVipPurchase): its title and the items
 * (Item2).
 */
public class VipInfo {
    public String title;
    public Vector items;
}
