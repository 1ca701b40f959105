package unnamed;

/**
 * The task screens of the main menu (commands 11350 and 11351).
 */
public final class Tasks {

    private Tasks() {
    }

    /**
     * Opens the task screen of the given tab: 1 the challenge task of the day (14534), in its dialog
     * (Callback.showQuestDialogOver; cooling down, it opens as 11029 does), 2 the quests taken (tab
     * 12 of the function window).
     */
    public static void open(byte tab) {
        if (tab == 2) {
            ScreenPanel.createSkillWindow((byte) 0, 12);
            return;
        }
        Quest task = Quest.isLocal();
        if (task != null && task.description == null) {
            // kinds 2, 3 and 4 carry no text of their own
            task.title = "Задание дня (" + task.level + "/" + task.rank + ")";
            task.description = task.kind == 3 ? "Можно взять задание." : task.kind == 2 ? "Новое задание можно взять позже." : "Все задания дня выполнены.";
        }
        if (task != null) {
            Callback.showQuestDialogOver(GameState.player, task, null, task.kind == 2 ? (byte) 14 : (byte) 9, null);
        }
    }
}
