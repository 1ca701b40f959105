package unnamed;

import java.util.Vector;

/**
 * Builds the option menus for many screens. The shared instance is registered as the action
 * handler of every menu shown here.
 */
public final class MenuScreens implements ActionHandler2{
	
	private static MenuScreens instance;
	private static final int[] rankIndexes = new int[] { 0, 1, 2 };


	/** The <b>showLobbyMenu</b> method shows Lobby menu screen.
	 * @param parent is the parent of the new screen panel */
	public static void showLobbyMenu(ScreenPanel parent) {
		// Each addOption call appends a label and its action code together, so the call order is
		// the menu order and labels and actions stay index-aligned. The back entry with action -1
		// is always added last.
		Vector options = new Vector(), actions = new Vector();
		ListUtil.addOption(options, "Комната Чата", actions,
				11205);
		ListUtil.addOption(options, StringTable.getString(34), actions,
				11206);
		ListUtil.addOption(options, StringTable.getString(0), actions,
				11208);
		ListUtil.addOption(options, StringTable.getString(77), actions,
				11203);
		ListUtil.addOption(options, StringTable.getString(6), actions,
				11209);
		ListUtil.addOption(options, StringTable.getString(86), actions,
				11204);
		ListUtil.addOption(options, "Выход Арена", actions, 11713);
		ListUtil.addOption(options, StringTable.getString(4), actions, 
				-1);
		String[] labels = ListUtil.toStringArray(options);
		// The width is the widest label plus 40, so a widest label of 120 gives 160. The short
		// value is the screen type passed to the panel for this menu.
		ScreenPanel.createSimple(labels, actions, 
				Localizer.getMaxWidth(labels) + 40,
				getInstance(), (short) 116, parent);
	}
	
	/** The <b>showChallengeMenu</b> method shows the Challenge menu screen.
	 * @param parent is the parent of the new screen panel */
	public static void showChallengeMenu(ScreenPanel parent) {
		// The navigator is not read further. It acts as a gate, so no menu is shown when parent
		// carries no page navigator.
		PageNavigator pn = parent.getCbData();
		if (pn == null)
			return;
		Vector options = new Vector(), actions = new Vector();
		ListUtil.addOption(options, "График", actions, 
				11711);
		ListUtil.addOption(options, "Враг", actions, 
				11710);
		ListUtil.addOption(options, "Вызов", actions, 
				11709);
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		String[] labels = ListUtil.toStringArray(options);
		ScreenPanel.createSimple(labels, actions,
				Localizer.getMaxWidth(labels) + 40,
				getInstance(), (short) 117, parent);
	}
	
	/** The <b>showIntegrationMenu</b> method shows the Integration menu screen
	 * for the object of <i>parent</i>.
	 * @param parent is the parent of the new screen panel */
	public static void showIntegrationMenu(ScreenPanel parent) {
		Vector options = new Vector(), actions = new Vector();
		// The first six entries repeat showLobbyMenu with the same order and action codes. Lobby,
		// integration, copy and battlefield menus keep this shared block in step.
		ListUtil.addOption(options, "Комната Чата", actions,
				11205);
		ListUtil.addOption(options, StringTable.getString(34), actions,
				11206);
		ListUtil.addOption(options, StringTable.getString(0), actions,
				11208);
		ListUtil.addOption(options, StringTable.getString(77), actions,
				11203);
		ListUtil.addOption(options, StringTable.getString(6), actions,
				11209);
		ListUtil.addOption(options, StringTable.getString(86), actions,
				11204);
		ListUtil.addOption(options, "Интеграция", actions, 20502);
		ListUtil.addOption(options, "Выход Арена", actions, 20503);
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		String[] labels = ListUtil.toStringArray(options);
		ScreenPanel.createSimple(labels, actions,
				Localizer.getMaxWidth(labels) + 40,
				getInstance(), (short) 103, parent);
	}
	
	/** The <b>showItemMenu</b> method shows the Item menu screen.
	 * @param parent specifies the parent of this menu
	 * @param player specifies the player's info. Different action
	 * list would be shown if the match status of the player
	 * is not the same. */
	public static void showItemMenu(ScreenPanel parent, Player player) {
		Vector options = new Vector(), actions = new Vector();
		if (parent == null || player == null)
			return;
		// Status 0 and ACTIVE share action 20513 under different labels. Any other status leaves
		// only the back entry.
		if (player.status == 0)
			ListUtil.addOption(options, 
					StringTable.getString(215), 
					actions, 20513);
		else if (player.status == Player.ACTIVE) {
			ListUtil.addOption(options, 
					StringTable.getString(181), 
					actions, 20513);
			ListUtil.addOption(options, StringTable.getString(10), 
					actions, 20506);
		}
		ListUtil.addOption(options, StringTable.getString(4), 
				actions, -1);
		String[] labels = ListUtil.toStringArray(options);
		ScreenPanel.createSimple(labels, actions, 
				Localizer.getMaxWidth(labels) + 40,
				getInstance(), (short) 113, parent);
	}
	
	/** The <b>showMatchMenu</b> method shows the Match menu screen.
	 * Different action list would be shown depending on the record
	 * count of the parent's page navigator.
	 * @param parent specifies the parent of this menu */
	public static void showMatchMenu(ScreenPanel parent) {
		PageNavigator pn = parent.getCbData();
		if (pn == null)
			return;
		Vector options = new Vector(), actions = new Vector();
		ListUtil.addOption(options, "Быстрый вызов", actions,
				20516);
		ListUtil.addOption(options, "Случайное совпадение", actions,
				20517);
		// Both labels map to action 20518. With no records the label offers spectators, otherwise
		// it offers challenge.
		if (pn.recordCount == 0)
			ListUtil.addOption(options, 
					"Переключение зрителей", 
					actions, 20518);
		else
			ListUtil.addOption(options, 
					"Переключение вызов", 
					actions, 20518);
		ListUtil.addOption(options, StringTable.getString(169), actions,
				20515);
		ListUtil.addOption(options, StringTable.getString(4), actions, 
				-1);
		String[] labels = ListUtil.toStringArray(options);
		ScreenPanel.createSimple(labels, actions,
				Localizer.getMaxWidth(labels) + 40,
				getInstance(), (short) 114, parent);
	}
	
	/** The <b>showCopyMenu</b> method shows the copy menu screen
	 * which provides some actions on the copy. 
	 * @param parent is the parent of the new screen panel */
	public static void showCopyMenu(ScreenPanel parent) {
		Vector options = new Vector(), actions = new Vector();
		ListUtil.addOption(options, "Комната Чата", actions,
				11205);
		ListUtil.addOption(options, StringTable.getString(34), actions,
				11206);
		ListUtil.addOption(options, StringTable.getString(0), actions,
				11208);
		ListUtil.addOption(options, StringTable.getString(77), actions,
				11203);
		ListUtil.addOption(options, StringTable.getString(6), actions,
				11209);
		ListUtil.addOption(options, StringTable.getString(86), actions,
				11204);
		ListUtil.addOption(options, "Интеграция", actions, 20002);
		ListUtil.addOption(options, "Выход копии", actions, 20003);
		
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		String[] labels = ListUtil.toStringArray(options);
		ScreenPanel.createSimple(labels, actions,
				Localizer.getMaxWidth(labels) + 40,
				getInstance(), (short) 98, parent);
	}
	
	/** The <b>showBattlefieldMenu</b> method shows the Battlefield
	 * menu screen.
	 * @param parent is just parent of this menu */
	public static void showBattlefieldMenu(ScreenPanel parent) {
		Vector options = new Vector(), actions = new Vector();
		ListUtil.addOption(options, "Комната Чата", actions,
				11205);
		ListUtil.addOption(options, StringTable.getString(34), actions,
				11206);
		ListUtil.addOption(options, StringTable.getString(0), actions,
				11208);
		ListUtil.addOption(options, StringTable.getString(77), actions,
				11203);
		ListUtil.addOption(options, StringTable.getString(6), actions,
				11209);
		ListUtil.addOption(options, StringTable.getString(86), actions,
				11204);
		ListUtil.addOption(options, "Поле боя", actions,
				12002);
		ListUtil.addOption(options, "Battlefield Ресурсы", actions,
				12014);
		ListUtil.addOption(options, "Выход копии", actions,
				12003);
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		String[] labels = ListUtil.toStringArray(options);
		ScreenPanel.createSimple(labels, actions,
				Localizer.getMaxWidth(labels) + 40,
				getInstance(), (short) 119, parent);
	}
	
	/**The <b>showForceMenu</b> method shows the Force menu screen 
	 * which provides some actions on the force. 
	 * @param parent is just parent of this menu
	 * @param unit is the unit from which the force is retrieved. */
	public static void showForceMenu(ScreenPanel parent, Bag unit) {
		// unit is only checked for null and is not read otherwise.
		if (parent == null || unit == null)
			return;
		PageNavigator pn = parent.getCbData();
		if (pn == null)
			return;
		Vector options = new Vector(), actions = new Vector();
		// Paging entries frame the list: 902 for the previous page at the top and 903 for the next
		// page at the bottom, each only when that page exists.
		if (pn.hasPrevious())
			ListUtil.addOption(options, StringTable.getString(178), 
					actions, 902);
		ListUtil.addOption(options, "Смотреть силы", actions, 
				14223);
		ListUtil.addOption(options, "Применить объединить усилия", actions,
				14224);
		if (pn.hasNext())
			ListUtil.addOption(options, StringTable.getString(179),
					actions, 903);
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		ScreenPanel.createSimple(ListUtil.toStringArray(options), actions, 
				-1, MenuScreens.getInstance(), (short) 97, parent);
	}
	
	/**The <b>showWarMenu</b> method shows War Menu.
	 * @param parent is just parent of this menu */
	public static void showWarMenu(ScreenPanel parent) {
		Vector options = new Vector(), actions = new Vector();
		ListUtil.addOption(options, "Война Применение", actions,
				13628);
		ListUtil.addOption(options, "Национальный война", actions,
				13629);
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		ScreenPanel.createSimple(ListUtil.toStringArray(options), actions, 
				-1, MenuScreens.getInstance(), (short) 94, parent);
	}
	
	/** The <b>showWarListMenu</b> method shows the War List Menu.
	 * @param parent is just parent of this menu
	 * @param unit specifies the unit from which the war list is fetched
	 * @param player specifies the selected player; extra actions are
	 * listed when it is given */
	public static void showWarListMenu(ScreenPanel parent, Bag unit, GameObject player) {
		// Nothing is shown without a parent, unit and page navigator.
		if (parent == null || unit == null)
			return;
		PageNavigator pn = parent.getCbData();
		if (pn == null)
			return;
		Vector options = new Vector(), actions = new Vector();
		if (pn.hasPrevious())
			ListUtil.addOption(options, StringTable.getString(178), 
					actions, 902);
		ListUtil.addOption(options, "Список Национально-освободительная война Пользователь", 
				actions, 13810);
		ListUtil.addOption(options, "Список приложений Солдаты", 
				actions, 13811);
		ListUtil.addOption(options, "Список приложений Подкрепление", 
				actions, 13812);
		// Status 1 selects the filter and full action set. Any other status offers the accept-all
		// and refuse-all pair, and per-player accept or refuse.
		if (unit.status == 1) 
			ListUtil.addOption(options, "Фильтр", actions,
					13803);
		else {
			ListUtil.addOption(options, "Все согласны", actions,
					13805);
			ListUtil.addOption(options, "Все отказался", actions,
					13806);
		}
		// Per-player actions are offered only when a player is selected.
		if (player != null) {
			ListUtil.addOption(options, StringTable.getString(35), actions,
					11000);
			ListUtil.addOption(options, StringTable.getString(180), actions,
					11010);
			if (unit.status == 1) {
				ListUtil.addOption(options, StringTable.getString(200), actions,
						30104);
				ListUtil.addOption(options, StringTable.getString(42), actions,
						11246);
				ListUtil.addOption(options, StringTable.getString(183), actions,
						11001);
				ListUtil.addOption(options, StringTable.getString(131), actions,
						11002);
				ListUtil.addOption(options, StringTable.getString(135), actions,
						11005);
				ListUtil.addOption(options, StringTable.getString(190), actions,
						11038);
			} else {
				ListUtil.addOption(options, "Соглашаться", actions,
						30035);
				ListUtil.addOption(options, StringTable.getString(66), actions,
						30036);
			}
		}
		if (pn.hasNext())
			ListUtil.addOption(options, StringTable.getString(179),
					actions, 903);
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		ScreenPanel.createSimple(ListUtil.toStringArray(options), actions, 
				-1, MenuScreens.getInstance(), (short) 95, parent);
	}
	
	/** The <b>showAssignMenu</b> method shows the Assign Menu.
	 * @param parent specifies parent of the screen
	 * @param player specifies the quest currently selected */
	public static void showAssignMenu(ScreenPanel parent, Troop player) {
		// Submitting is offered only when the quest reports it can be submitted.
		if (parent == null || player == null)
			return;
		Vector options = new Vector(), actions = new Vector();
		if (player.canSubmit())
			ListUtil.addOption(options, StringTable.getString(140), actions,
				13905);
		ListUtil.addOption(options, StringTable.getString(10), actions,
				13904);
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		ScreenPanel.createSimple(ListUtil.toStringArray(options), actions, 
				-1, MenuScreens.getInstance(), (short) 96, parent);
	}
	
	/** The <b>showArmyMenu</b> method shows the Army Menu.
	 * It displays the menu of the "Building" option.
	 * @param parent specifies the parent of the menu */
	public static void showArmyMenu(ScreenPanel parent) {
		// parent must be non-null, because it is dereferenced here before any check.
		PageNavigator pn = parent.getCbData();
		if (pn == null)
			return;
		Sim sim = pn.getSim();
		if (sim == null)
			return;
		if (sim == null)
			return;
		// The entry label is built from the name at the selected index of list view 13001, so it
		// changes with the current selection.
		ListView lv = parent.getBgView(13001);
		int index = Sim.getSelectedIndex(lv);
		Vector options = new Vector(), actions = new Vector();
		ListUtil.addOption(options, Localizer.format("%U建筑", sim.getName(index)), actions, 
				30050);
		ListUtil.addOption(options, "Моя армия", actions,
				30055);
		// This menu uses action 11206 and the other shared codes in its own order and with string
		// 151, unlike the lobby block.
		ListUtil.addOption(options, StringTable.getString(151), actions, 
				11206);
		ListUtil.addOption(options, "Комната Чата", actions, 
				11205);
		ListUtil.addOption(options, StringTable.getString(0), actions,
				11208);
		ListUtil.addOption(options, StringTable.getString(6), actions,
				11209);
		ListUtil.addOption(options, StringTable.getString(77), actions,
				11203);
		ListUtil.addOption(options, "Выйдите на поле боя", actions, 
				30057);
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		ScreenPanel.createSimple(ListUtil.toStringArray(options), actions,
				-1, getInstance(), (short) 91, parent);
	}
	
	/** The <b>showMilitaryServiceMenu</b> method shows the Military
	 * Service Menu. Nothing is shown when no option applies.
	 * @param parent specifies the parent of the menu
	 * @param item contains the military option actions */
	public static void showMilitaryServiceMenu(ScreenPanel parent, ItemGroup item) {
		if (parent == null)
			return;
		short parentType = parent.getType();
		PageNavigator pn = parent.getCbData();
		if (pn == null)
			return;
		ListView lv = parent.getBgView(13110);
		// parentID is -1 when the list view is missing or has no selection, so the 13111 branch is
		// skipped and ItemGroup.addActions receives -1.
		int parentID = (lv != null && lv.selectedItem != null)? lv.selectedItem.getId():-1;
		Vector options = new Vector(), actions = new Vector();
		if (parentID == 13111) {
			// Only parent types 0 and 1 add an entry here; any other type adds nothing to this
			// branch.
			if (parentType == 0) 
				ListUtil.addOption(options, "Поступать на военную службу", 
					actions, 30050);
			else if (parentType == 1)
				ListUtil.addOption(options, "Скрининг армия", 
					actions, 30058);
		}
		if (pn.hasPrevious())
			ListUtil.addOption(options, StringTable.getString(178), 
					actions, 902);
		// ItemGroup entries go between the paging entries, so next-page stays after them.
		ItemGroup.addActions(item, options, actions, parentID, true);
		if (pn.hasNext())
			ListUtil.addOption(options, StringTable.getString(179), 
					actions, 903);
		// The emptiness test runs before the back entry is added, so the menu is never shown when
		// it would hold only that entry: for example, no page in either direction, no entries from
		// ItemGroup, and no selection matching 13111.
		if (options.size() <= 0)
			return;
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		ScreenPanel.createSimple(ListUtil.toStringArray(options), actions, 
				-1, getInstance(), (short) 92, parent);
	}
	
	/** The <b>showPromptMenu</b> method shows the Prompt Menu. 
	 * @param parent is just parent of this menu
	 * @param item is the item information. */
	public static void showPromptMenu(ScreenPanel parent, UnitInfo item) {
		// Nothing is shown without item. Its fields are not read here.
		if (item == null)
			return;
		Vector options = new Vector(), actions = new Vector();
		ListUtil.addOption(options, StringTable.getString(10), actions, 
				30067);
		ListUtil.addOption(options, StringTable.getString(8), actions,
				30066);
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		ScreenPanel.createSimple(ListUtil.toStringArray(options), actions, 
				-1, getInstance(), (short) 93, parent);
	}
	
	/**The <b>showAlbumMenu</b> method shows the Album menu screen.
	 * @param parent is just parent of this menu
	 * @param gameObject specifies the gameobject the album actions refer to. */
	public static void showAlbumMenu(ScreenPanel parent, GameObject gameObject) {
		Vector options = new Vector(), actions = new Vector();
		if (gameObject != null) {
			ListUtil.addOption(options, "Введите альбому", actions, 
					8405);
			ListUtil.addOption(options, "Меню Игроки", actions, 8402);
		}
		ListUtil.addOption(options, "Поиск альбомы", actions,
				8406);
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		String[] labels = ListUtil.toStringArray(options);
		ScreenPanel panel = ScreenPanel.createSimple(labels, 
				actions, Localizer.getMaxWidth(labels) + 40,
				getInstance(), (short) 90, parent);
		// The navigator is attached to the new panel even when gameObject is null. In that case
		// the menu offers only the search and back entries.
		PageNavigator.create(panel).setSource(gameObject);
	}
	
	/**The <b>showMemberMenu</b> method shows the Member menu screen
	 * which provides some actions on the Team member. 
	 * @param parent is just parent of this menu
	 * @param team is the team from which the member is retrieved.
	 * @param unit is the unit */
	public static void showMemberMenu(ScreenPanel parent, Bag team, GameObject unit) {
		Vector options = new Vector(), actions = new Vector();
		if (unit != null) {
			String text = "Связать элемент";
			// team must be non-null whenever unit is given. The same action 9807 is used for both
			// labels, which only show whether the unit is already in the team.
			if (team.contains((GameObject) unit))
				text = "Отменить члена";
			ListUtil.addOption(options, text, actions, 9807);
		}
		ListUtil.addOption(options, "Заполните назначен", actions,
				9802);
		ListUtil.addOption(options, "Фильтровать Пользователи", actions,
				9803);
		ListUtil.addOption(options, "Скрининг ранга", actions, 
				9804);
		ListUtil.addOption(options, StringTable.getString(4), actions,
				-1);
		String[] labels = ListUtil.toStringArray(options);
		ScreenPanel panel = ScreenPanel.createSimple(labels, 
				actions, Localizer.getMaxWidth(labels) + 40,
				getInstance(), (short) 86, null);
		panel.setParent(parent);
	}
	
	/**The <b>showTaskSelectMenu</b> method shows the task selection menu
	 * @param parent is just parent of this menu
	 */
	public static void showTaskSelectMenu(ScreenPanel parent){
		Vector options = new Vector(), actions = new Vector();
		ListUtil.addOption(options, StringTable.getString(79), actions, 9714);
		// Parent type 1 offers assigning. Any other type offers selecting and publishing the
		// selected task.
		if(parent.getType() == 1){
			ListUtil.addOption(options, "Назначать", actions, 9716);
		}else{
			ListUtil.addOption(options, "Выбирать", actions, 9715);
			ListUtil.addOption(options, "Опубликовано выбранной задачи", actions, 9709);
		}
		ListUtil.addOption(options, StringTable.getString(4), actions, -1);
		String[] labels = ListUtil.toStringArray(options);
		ScreenPanel panel = ScreenPanel.createSimple(labels, actions, 
				Localizer.getMaxWidth(labels) + 40,
				getInstance(), (short) 85, null);
		panel.setParent(parent);
	}

}
