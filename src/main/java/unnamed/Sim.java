package unnamed;

/**
 * Building list of the army menu (PageNavigator.getSim(), list 13001): one name per building.
 */
public class Sim {
    public String[] names;

    /** The name of the building at index, or "" when there is none. */
    public String getName(int index) {
        if (ListUtil.isOutOfRange(index, names)) {
            return "";
        }
        return names[index];
    }

    /** The selected index of the list, or -1 without a list. */
    public static int getSelectedIndex(ListView list) {
        if (list == null) {
            return -1;
        }
        return list.selectedIndex;
    }
}
