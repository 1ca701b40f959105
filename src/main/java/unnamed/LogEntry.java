package unnamed;

/**
 * A row of the record list 8901 (ScreenPanel.openLogEntry, PageNavigator.setLogEntry).
 */
public class LogEntry {
}
