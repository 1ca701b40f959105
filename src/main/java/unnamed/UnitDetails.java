package unnamed;

/**
 * Details of a unit shown by ScreenPanel.showUnitDetails (command 11036).
 */
public class UnitDetails {

    /** Collects the details of the object. */
    public static UnitDetails build(GameObject obj) {
        throw new IllegalStateException("unwritten");
    }
}
