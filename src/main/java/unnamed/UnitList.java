package unnamed;

import java.util.Vector;

/**
 * Payload of the unit list screen (scene 163, ScreenPanel.showUnitList): the units (UnitObject).
 */
public class UnitList {
    public Vector units;
}
