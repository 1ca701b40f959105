package unnamed;

/**
 * A unit card of the unit list screen (UnitList.units): name, power, grade and two percentage
 * bars.
 */
public class UnitObject {
    public byte grade;
    public byte firstPercent;
    public byte secondPercent;
    private String name = "";
    private int power;
    private int iconId;

    public final String getName() {
        return this.name;
    }

    public final int getPower() {
        return this.power;
    }

    public final int getIconId() {
        return this.iconId;
    }
}
