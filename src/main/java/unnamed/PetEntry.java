/*
 * Decodes pet records and runs pet evolution. readArenaEntry parses a record, keeps it only when
 * the local player's inventory holds an item of its type, and with savePet either shows it at once
 * in state 20 or queues it as PendingAction type 5. evolvePet asks the user to confirm the fee,
 * checks funds, sends request 15515 and copies the reply into the player's pet stats, the item and
 * companion data. confirm links the PetEntry held by a screen's navigator to evolvePet.
 */
package unnamed;

public final class PetEntry {

    public PetEntry() {
    }

    /**
     * Null player or inventory returns before reading anything. Otherwise every field is read
     * before the inventory lookup, so a null result still consumes the whole record.
     */
    public static PetEntry readArenaEntry(Packet pkt, boolean savePet) {
        if (null == pkt) {
            return null;
        }

        Player player = GameState.player;
        if (null == player) {
            return null;
        }

        Inventory inv = player.inventory;
        if (null == inv) {
            return null;
        }

        // Order on the wire: short type, int power, string, int experience, one skipped byte only
        // with savePet, byte tier, int price, byte slot, string name.
        int status = 0;
        short typeId = pkt.readShort();
        int power = pkt.readInt();
        String shape = pkt.readString();
        int experience = pkt.readInt();
        if (savePet) {
            pkt.readByte();
        }
        byte tier = pkt.readByte();
        int price = pkt.readInt();
        byte slotIndex = pkt.readByte();
        String petName = pkt.readString();
        Item2 dna = inv.getItem((int) typeId);
        if (null == dna) {
            return null;
        }

        PetEntry entry = new PetEntry();
        entry.typeId = typeId;
        entry.power = power;
        // The slot byte is stored in status.
        entry.status = slotIndex;
        entry.code = shape;
        entry.experience = experience;
        entry.petName = petName;
        entry.tier = tier;
        entry.price = price;
        if (savePet) {
            // In state 20, action 0x2be0 runs first when panel 35 is not found, then all panels
            // close and the entry is shown; other states defer it through the queue.
            if (MainCanvas.state == 20) {
                ScreenPanel dialog = ScreenPanel.findById(35);
                if (null == dialog) {
                    ActionHandler.handleAction((ScreenPanel) null, 0x2be0, (GameObject) null);
                }

                ScreenPanel.closeAll();
                ScreenPanel.showCoin(entry);
            } else {
                PendingAction action = new PendingAction();
                action.type = 5;
                action.payload = entry;
                PendingAction.enqueue(action);
            }
        }

        return entry;
    }

    public static void evolvePet(ScreenPanel parent, short typeId, int fee) {
        if (null == parent) {
            return;
        }

        if (!Platform.isReady()) {
            return;
        }

        short ok = ScreenPanel.showDialogTyped(StringTable.getString(15),
                Localizer.format("Продолжить платить /cFF0000%Uмеди/р, Вы уверены?", fee + ""), 3);
        // Only a result of 10 proceeds.
        if (ok != 10) {
            return;
        }

        int lastResult = fee;
        int afk = 0;
        int _fee = 0;
        // The fee is passed as checkFunds' third argument; false aborts before anything is sent.
        if (!GameObject.checkFunds(0, afk, lastResult, false)) {
            return;
        }

        Player player = GameState.player;
        if (null == player) {
            return;
        }

        Inventory inv = player.inventory;
        if (null == inv) {
            return;
        }

        Item2 target = inv.getItem((int) typeId);
        if (null == target) {
            return;
        }

        parent.markDirty();
        Packet pkt = new Packet(15515);
        pkt.write(typeId);
        pkt.write(fee);
        if (false == NetClient.send(pkt)) {
            return;
        }

        pkt = NetClient.receive();
        if (null == pkt) {
            return;
        }

        byte status = pkt.readByte();
        if (status < 0) {
            ScreenPanel.openWarnDialog(pkt.readString());
            return;
        }

        // After the status byte come three ints for power, speed and defense, then item data and
        // companion data.
        player.petPower = pkt.readInt();
        player.petSpeed = pkt.readInt();
        player.petDefense = pkt.readInt();

        try {
            Item2.readInto(target, pkt);
            // Type 1 reads into the player's companion and refreshes it; other types read into a
            // new ComposeRequest that is not kept. Parse errors are swallowed, so the success
            // dialog still shows.
            if (1 == typeId) {
                ComposeRequest compose = (ComposeRequest) player.getCompanion();
                ComposeRequest.readFrom(pkt, compose);
                if (null != compose) {
                    compose.refresh();
                }
            } else {
                ComposeRequest.readFrom(pkt, new ComposeRequest(player));
            }
        } catch (Exception e) {
            // ignore
        }

        ScreenPanel.openWarnDialog("Поздравляем! Pet эволюционный успех!");
        ScreenPanel.showTypeFourPanel();
    }

    public short typeId;
    public int power;
    public String code;
    public int experience;
    public byte status;
    public int price;
    public byte tier;
    public String petName;
    /** Owner and slot of the pet whose evolution scene 165 confirms (action 16502). */
    public int owner;
    /**
     * Compared by confirm against the slot it is given.
     */
    public int slot;

    /**
     * Confirms the evolution of the pet in slot of owner (action 16502): the entry the screen shows,
     * when it is the local player's, evolves for its price (evolvePet).
     */
    public static void confirm(ScreenPanel parent, int owner, int slot) {
        PageNavigator nav;
        Player player = GameState.player;
        // A null argument, another owner, or navigator data that is not a PetEntry returns with no
        // effect.
        if (parent == null || player == null || player.getId() != owner || (nav = parent.getNavigator()) == null
                || !(nav.data instanceof PetEntry)) {
            return;
        }
        PetEntry entry = (PetEntry) nav.data;
        // A different slot does nothing; a match evolves at the entry's price.
        if (entry.slot == slot) {
            evolvePet(parent, entry.typeId, entry.price);
        }
    }

}
