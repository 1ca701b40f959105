package unnamed;

/**
 * The top-up (command 11244, scene-87 entry "Перезарядка"; "recharge now" of the recharge rewards):
 * the game server has the payment service charge the amount and credits aurea for it.
 */
public final class RankEntry {

    private RankEntry() {
    }

    /**
     * Opens the top-up form (the argument is not used): the amount in yuan and the recipient
     * (empty: the player) go to the server, request 22400 (i amount, S recipient); the reply is b
     * status, S message, shown either way.
     */
    public static void open(Object ranking) {
        Packet values = Calculator.submit(Calculator.forRecharge());
        if (values == null || !Platform.isReady()) {
            return;
        }
        Packet request = new Packet(22400);
        request.write(values.readInt());
        request.write(values.readString().trim());
        Packet reply;
        if (NetClient.send(request) && (reply = NetClient.receive()) != null) {
            reply.readByte();
            ScreenPanel.openWarnDialog(reply.readString());
        }
    }
}
