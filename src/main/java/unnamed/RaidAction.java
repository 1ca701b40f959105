/*
 * Sends an item-use request carrying the item id and two integers, then blocks for the reply. On
 * acceptance it removes one of that item, shows the rewards and refreshes a panel, and it may
 * trigger a follow-up action.
 */
package unnamed;

import java.util.Vector;

public final class RaidAction {

	public short code;
	public int amount;
	public Vector options;

	public static void sendAction(short itemId, int first, int second) {
		if (!Platform.isReady()) {
			return;
		}
		Player player;
		if (null == (player = GameState.player)) {
			return;
		}
		Inventory inventory;
		if (null == (inventory = player.inventory)) {
			return;
		}
		Packet request;
		(request = new Packet(12032)).write(itemId);
		request.write(first);
		request.write(second);
		if (false == NetClient.send(request)) {
			return;
		}
		Packet response = NetClient.receive();
		if (null == response) {
			return;
		}
		byte error;
		// A negative status byte means the server refused; an error text follows and nothing is
		// consumed.
		if ((error = response.readByte()) < 0) {
			ScreenPanel.openWarnDialog(response.readString());
			return;
		}
		inventory.consume(itemId, 1);
		try {
			ScreenPanel.openWarnDialog(NetClient.readRewards(response, 2));
		} catch (Exception e) {
		}
		// This flag is read after the rewards, so it must stay in that position in the reply.
		boolean success = response.readBoolean();
		ScreenPanel.showTypeFourPanel();
		if (success) {
			ActionHandler.handleAction((ScreenPanel) null, 11232, (GameObject) null);
		}
	}
}
