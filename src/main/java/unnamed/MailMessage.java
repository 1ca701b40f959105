/*
 * Models one in-game mail and drives its network round trips. loadMailbox builds a page of light
 * entries from a list response, and send and collectMail fetch each full mail through readFrom.
 * handleAction carries out the action codes that addActions offers for a mail. The int flags hold
 * the mailbox type, or the type the read response gives, and they decide titles, which screen
 * opens and which actions appear. Bit 1 of stateFlags marks a mail that was collected, returned or
 * deleted here, or that the server reports as taken; send and collectMail skip such mails.
 */
package unnamed;

import java.util.Vector;

/**
 * Mail message — represents a single in-game mail entry with sender/recipient, body text,
 * attached items, gold gifts, and action flags.
 */
public final class MailMessage {
    /**
     * Shown title: read from the list or read response, or else built by buildRecipientLine from
     * the flags, recipient name and status.
     */
    public String title;
    public long mailId;
    /**
     * Chooses the request that action 11085 sends: 1 sends to a number parsed from the recipient
     * name, 2 sends by name and 3 sends as a trade. Any other value leaves nothing to send.
     */
    public byte sendMode;
    private String recipientName;
    private String body;
    /**
     * Gift amounts go from sender to receiver. The fee amounts below are what the receiver pays to
     * collect, and collectPayment asks about them before collecting.
     */
    public int goldGift;
    public int aureaGift;
    public int copperGift;
    public int goldFee;
    public int aureaFee;
    public int copperFee;
    /**
     * Values 1 to 3 count as new and 4 to 6 as read; send moves each new status to its read
     * partner, three higher.
     */
    private byte status;
    /**
     * Either three slots made by setAttachment or an array sized by the read response; any slot
     * may be null.
     */
    public Item2[] attachments;
    /**
     * Filled only by readFrom. When present, collectPayment sends the item id of the given or
     * first non-null lot with the collect request.
     */
    public Item2[] lots;
    /**
     * Five counters, indexed by mailbox type through decrementCounter.
     */
    public int[] counts = new int[5];
    /**
     * Read only for mails whose flags equal 16 exactly.
     */
    public String signature;
    /**
     * Set from the list response; send and collectMail read a locked mail only when
     * Platform.isReady() holds.
     */
    private boolean locked;
    /**
     * Mailbox type bits. hasFlag tests them with a mask, while readFrom compares the whole value
     * with 8, 2 and 16.
     */
    private int flags;
    /**
     * Changed only through setStateFlag with bit 1 and true, so once a mail is marked it stays
     * marked in this object.
     */
    private int stateFlags;
    /**
     * True when any bit of the mask is set in flags; flags 40 with mask 8 gives true, with mask 1
     * false.
     */
    public final boolean hasFlag(int flag) {
        int n = this.flags;
        if ((n & flag) != 0) { return true; }
        return false;
    }
    /**
     * Stores ListUtil.setBit's result for value and flag back into stateFlags.
     */
    private void setStateFlag(boolean value, int flag) {
        this.stateFlags = ListUtil.setBit(value, flag, this.stateFlags);
    }
    /**
     * Tests stateFlags through ListUtil.hasBit; every caller here asks about bit 1, the taken
     * mark.
     */
    public final boolean hasStateFlag(int flag) {
        return ListUtil.hasBit(1, this.stateFlags);
    }
    /**
     * Creates a three-slot array on first use. An index outside the array returns false and
     * changes nothing; if readFrom already made the array, the length from the response bounds the
     * index instead.
     */
    public final boolean setAttachment(Item2 item, int index) {
        if (this.attachments == null) { this.attachments = new Item2[3]; }
        if (index < 0 || index >= this.attachments.length) { return false; }
        this.attachments[index] = item;
        return true;
    }
    /**
     * Matches on both useType and itemId rather than identity, and returns the first matching
     * slot. A null item, no array or no match gives -1.
     */
    public final int indexOfAttachment(Item2 item) {
        if (item == null) { return -1; }
        if (this.attachments == null) { return -1; }
        for (int i = 0; i < this.attachments.length; ++i) {
            if ((this.attachments[i] != null && (this.attachments[i].useType == item.useType)) && (this.attachments[i].itemId == item.itemId)) { return i; }
        }
        return -1;
    }
    /**
     * True when any attachment slot is filled or any gift or fee is positive. When this is false,
     * addActions offers only deletion.
     */
    private boolean hasContents() {
        if (this.attachments != null && this.attachments.length >= 0) {
            for (int i = 0; i < this.attachments.length; ++i) {
                if (this.attachments[i] != null) {
                    return true;
                }
            }
        }
        return this.goldGift > 0 || this.aureaGift > 0 || this.copperGift > 0 || (this.goldFee > 0) || (this.aureaFee > 0) || this.copperFee > 0;
    }
    /**
     * A null array or one holding only nulls gives false.
     */
    public final boolean hasLots() {
        if (this.lots != null && this.lots.length >= 0) {
            for (int i = 0; i < this.lots.length; ++i) {
                if (this.lots[i] != null) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Localized body, a newline, then the reward text of a throwaway Quest3 with id -1 that
     * carries the aurea and copper gifts and uses the attachments as rewards. Gold goes in as the
     * describeRewards argument instead.
     */
    public final String describe() {
        final StringBuffer sb = new StringBuffer();
        sb.append(Quest3.localize(this.body));
        sb.append("\n");
        Quest3 q;
        (q = new Quest3((short)-1)).aurea = this.aureaGift;
        q.copper = this.copperGift;
        q.rewards = this.attachments;
        sb.append(q.describeRewards(false, this.goldGift));
        return sb.toString();
    }
    /**
     * Prefix by flags: bit 1 is checked first, then bit 64, else the default form, each with the
     * recipient name. So flags 65 takes the bit 1 prefix. The suffix depends on status, and any
     * status outside 1 to 6 gets the fallback text.
     */
    private String buildRecipientLine() {
        StringBuffer sb;
        (sb = new StringBuffer()).append(this.hasFlag(1) ? Localizer.format("Распределенная [%U] из", this.recipientName) : this.hasFlag(64) ? Localizer.format("[%U], чтобы вернуться", this.recipientName) : Localizer.format("[%U] выдается", this.recipientName));
        switch (this.status) {
            case 1:
            case 4: {
                sb.append(StringTable.getString(86));
                break;
            }
            case 2:
            case 5: {
                sb.append(StringTable.getString(86));
                break;
            }
            case 3:
            case 6: {
                sb.append("Сделка Почта");
                break;
            }
            default: {
                sb.append("Неизвестное сообщение!");
                break;
            }
        }
        return sb.toString();
    }
    /**
     * The taken mark wins over status. Otherwise new statuses 1 to 3 and read statuses 4 to 6 get
     * their labels, and any other status gets an empty string.
     */
    public final String getStatusLabel() {
        if (this.hasStateFlag(1)) {
            return "[Изъято]";
        }
        switch (this.status) {
            case 1:
            case 2:
            case 3: {
                return "(Новый)";
            }
            case 4:
            case 5:
            case 6:
                return "[Читать]";
            default: {
                return "";
            }
        }
    }
    /**
     * Fills two parallel vectors: a label in vector and, at the same position in vector2, its
     * action code as an Integer for handleAction. Report and recharge come first, then one of
     * three endings: delete only for an empty mail, return only for flag 1, or an optional return
     * plus collect.
     */
    public static void addActions(MailMessage mailMessage, Vector vector, Vector vector2) {
        if (mailMessage == null) { return; }
        // Flag 32 adds action 11080 and the report action 11298.
        if (mailMessage.hasFlag(32)) {
            vector.addElement(StringTable.getString(58));
            vector2.addElement(new Integer(11080));
            vector.addElement(StringTable.getString(165));
            vector2.addElement(new Integer(11298));
        }
        // The recharge action appears only while Dispatcher.rechargeEnabled is on.
        if (mailMessage.hasFlag(256) && Dispatcher.rechargeEnabled) {
            vector.addElement("Продолжить, чтобы перезарядить");
            vector2.addElement(new Integer(11364));
        }
        // A mail with nothing to take can only be deleted, so the later actions are skipped.
        if (!mailMessage.hasContents()) {
            vector.addElement(StringTable.getString(52));
            vector2.addElement(new Integer(11084));
            return;
        }
        // Flag 1 mails can only be returned, not collected.
        if (mailMessage.hasFlag(1)) {
            vector.addElement(StringTable.getString(54));
            vector2.addElement(new Integer(11082));
            return;
        }
        if (mailMessage.hasFlag(32)) {
            vector.addElement(StringTable.getString(76));
            vector2.addElement(new Integer(11081));
        }
        // Collect, action 11083, is the last entry for every mail that reaches this point.
        vector.addElement(StringTable.getString(51));
        vector2.addElement(new Integer(11083));
    }
    /**
     * Parses a read response into mailMessage in a fixed wire order and returns the same object;
     * reading out of order would shift every later value. The order is: a skipped int, flags, the
     * taken boolean, body, a skipped string, the three gifts, the three fees, the attachment count
     * and items, the lot count and items, then title and signature as the type requires.
     */
    private static MailMessage readFrom(Packet packet, MailMessage mailMessage) {
        packet.readInt();
        // A mail already of type 1 keeps flags 1; the server's value is still read and dropped so
        // the stream stays aligned.
        if (mailMessage.hasFlag(1)) {
            packet.readInt();
            mailMessage.flags = 1;
        }
        else {
            mailMessage.flags = packet.readInt();
        }
        // The server can report the mail as already taken. A false value leaves an existing mark
        // in place.
        if (packet.readBoolean()) {
            mailMessage.setStateFlag(true, 1);
        }
        mailMessage.body = packet.readString();
        packet.readString();
        mailMessage.goldGift = packet.readInt();
        mailMessage.aureaGift = packet.readInt();
        mailMessage.copperGift = packet.readInt();
        mailMessage.goldFee = packet.readInt();
        mailMessage.aureaFee = packet.readInt();
        mailMessage.copperFee = packet.readInt();
        // Counts are signed bytes. Zero or a negative count leaves the existing array as it was,
        // and a positive count replaces it with a new array of that size.
        final byte attachmentCount = packet.readByte();
        if (attachmentCount > 0) {
            mailMessage.attachments = new Item2[attachmentCount];
            for (int i = 0; i < attachmentCount; ++i) {
                mailMessage.attachments[i] = Item2.readFull(packet);
            }
        }
        final byte lotCount = packet.readByte();
        if (lotCount > 0) {
            mailMessage.lots = new Item2[lotCount];
            for (int j = 0; j < lotCount; ++j) {
                mailMessage.lots[j] = Item2.readFull(packet);
            }
        }
        // Types 8 and 2 carry their title in the response. Other types keep a title already set
        // and build one only when it is empty. The whole flags value is compared, so flags 10
        // takes the first branch.
        if (mailMessage.flags != 8 && mailMessage.flags != 2) {
            if (ListUtil.isEmpty(mailMessage.title)) {
                mailMessage.title = mailMessage.buildRecipientLine();
            }
        }
        else {
            mailMessage.title = packet.readString();
        }
        // Only flags exactly 16 read a signature; flags 18 read none.
        if (mailMessage.flags == 16) {
            mailMessage.signature = packet.readString();
        }
        return mailMessage;
    }
    /**
     * Deducts only the gift currencies and attached items from the local player, and is called
     * only after the send request went out. Fees are not deducted here. Codes 11, 12 and 13 pair
     * with gold, aurea and copper, the same order getStat uses in collectMail.
     */
    private static void applyCost(Player player, MailMessage message) {
        if (player == null) {
            return;
        }
        if (message == null) {
            return;
        }
        // Each positive gift is subtracted from the stat with the matching code; zero or negative
        // gifts change nothing.
        if (message.goldGift > 0) {
            player.applyStat(11, -message.goldGift);
        }
        if (message.aureaGift > 0) {
            player.applyStat(12, -message.aureaGift);
        }
        if (message.copperGift > 0) {
            player.applyStat(13, -message.copperGift);
        }
        // Without an inventory the money is still deducted, but no items are consumed.
        final Inventory inventory = player.inventory;
        if (inventory == null) {
            return;
        }
        if (message.attachments != null && message.attachments.length > 0) {
            Item2 item = null;
            int i = 0;
            while (i < message.attachments.length) {
                // Null slots, such as unused slots of the three-slot array from setAttachment, are
                // skipped; each filled slot consumes by its useType, passing its tier.
                if ((item = message.attachments[i]) != null) {
                    inventory.consume(item.useType, (int) item.tier);
                }
                ++i;
            }
        }
    }
    /**
     * Requests a mailbox page, where n is the mailbox type and n2 and n3 are narrowed to byte and
     * short. It returns {Vector of MailMessage, Integer total}, or null when the request can't be
     * sent or no response comes. Entries get only flags, id, recipient, status, title and the
     * locked flag; body, amounts and items stay unset until send or collectMail reads the full
     * mail.
     */
    public static final Object[] loadMailbox(int n, int n2, int n3) {
        Packet packet;
        if (!NetClient.send(packet = NetClient.createListRequest(n, (byte)n2, (short)n3))) {
            return null;
        }
        if ((packet = NetClient.receive()) == null) {
            return null;
        }
        // total is the server's overall count, while count is how many entries follow here; a
        // count byte of zero or less yields an empty vector.
        final short total = packet.readShort();
        final byte count = packet.readByte();
        MailMessage mailMessage;
        final Vector<MailMessage> vector = new Vector<MailMessage>();
        for (int i = 0; i < count; ++i) {
            (mailMessage = new MailMessage()).flags = n;
            mailMessage.mailId = packet.readLong();
            mailMessage.recipientName = packet.readString();
            mailMessage.status = packet.readByte();
            if (packet.readBoolean()) {
                mailMessage.title = packet.readString();
            }
            else {
                // Without a server title, one is built now; this needs flags and status, which are
                // already set above.
                mailMessage.title = mailMessage.buildRecipientLine();
            }
            mailMessage.locked = packet.readBoolean();
            vector.addElement(mailMessage);
        }
        return new Object[] { vector, new Integer(total) };
    }
    /**
     * Fetches and opens a mail. It rejects a taken mail with a warning and needs
     * Platform.isReady() for a locked one, then reads the full mail, marks it read and opens the
     * screen for its type. Any refusal or network failure returns false; opening a screen returns
     * true.
     */
    public static final boolean send(MailMessage mailMessage) {
        if (mailMessage == null) {
            return false;
        }
        if (mailMessage.hasStateFlag(1)) {
            ScreenPanel.openWarnDialog("Электронная почта не существует!");
            return false;
        }
        if (mailMessage.locked && !Platform.isReady()) {
            return false;
        }
        Packet request;
        if (!NetClient.send(request = NetClient.createReadRequest(mailMessage.mailId))) {
            return false;
        }
        final Packet response;
        if ((response = NetClient.receive()) == null) {
            return false;
        }
        // Both choices are taken before readFrom, because readFrom may replace flags with the
        // server's value. A mail listed with flags 24 therefore opens through Callback even if the
        // response changes its type.
        final boolean hasFlag = mailMessage.hasFlag(8);
        final boolean b2 = mailMessage.hasFlag(16) && !mailMessage.hasFlag(2);
        readFrom(response, mailMessage);
        // New statuses 1, 2 and 3 become read statuses 4, 5 and 6; other values stay as they are.
        switch (mailMessage.status) {
            case 1: {
                mailMessage.status = 4;
                break;
            }
            case 2: {
                mailMessage.status = 5;
                break;
            }
            case 3: {
                mailMessage.status = 6;
                break;
            }
        }
        // Flag 8 opens through Callback, flag 16 without flag 2 opens the mail screen, and
        // everything else opens as plain text.
        if (hasFlag) {
            Callback.openMail(mailMessage);
        }
        else if (b2) {
            ScreenPanel.openMail(mailMessage);
        }
        else {
            ScreenPanel.openMailText(mailMessage);
        }
        ScreenPanel.onBagChanged(44, 111);
        return true;
    }
    /**
     * Collects a mail, first confirming any fee. Unless flag 64 or 128 is set, a mail with a fee
     * shows fees, gifts and the net per currency, asks the player and checks funds; a decline or
     * too few funds returns false. It then sends the collect request with a lot item id, shows the
     * server's reply text and marks the mail taken.
     */
    private static boolean collectPayment(MailMessage mailMessage, Item2 item2) {
            boolean hasFee = false;
            // Flag 8 mails skip the Platform.isReady() check.
            if (!mailMessage.hasFlag(8) && !Platform.isReady()) {
                return false;
            }
            if (mailMessage == null) {
                return false;
            }
            if (!mailMessage.hasFlag(64) && !mailMessage.hasFlag(128)) {
                final StringBuffer sb = new StringBuffer();
                String s;
                // Only a positive fee leads to the summary and the confirmation; gifts alone are
                // collected without asking.
                if (mailMessage.goldFee > 0 || mailMessage.aureaFee > 0 || mailMessage.copperFee > 0) {
                    s = "";
                    if (mailMessage.goldFee > 0) {
                        s = new StringBuffer().append(s).append(ColorText.colorize(new StringBuffer().append("Золото -").append(mailMessage.goldFee).toString(), 16711680)).append(" ").toString();
                    }
                    if (mailMessage.aureaFee > 0) {
                        s = new StringBuffer().append(s).append(ColorText.colorize(new StringBuffer().append("Aurea -").append(mailMessage.aureaFee).toString(), 16711680)).append(" ").toString();
                    }
                    if (mailMessage.copperFee > 0) {
                        s = new StringBuffer().append(s).append(ColorText.colorize(new StringBuffer().append("Медь -").append(mailMessage.copperFee).toString(), 16711680)).append(" ").toString();
                    }
                    if (!ListUtil.isEmpty(s)) {
                        sb.append(Localizer.format("Обратите:%U", s));
                    }
                    String s2 = "";
                    if (mailMessage.goldGift > 0) {
                        s2 = new StringBuffer().append(s2).append("Золото +").append(mailMessage.goldGift).append(" ").toString();
                    }
                    if (mailMessage.aureaGift > 0) {
                        s2 = new StringBuffer().append(s2).append("Golden Leaf +").append(mailMessage.aureaGift).append(" ").toString();
                    }
                    if (mailMessage.copperGift > 0) {
                        s2 = new StringBuffer().append(s2).append("Медь +").append(mailMessage.copperGift).append(" ").toString();
                    }
                    if (!ListUtil.isEmpty(s2)) {
                        sb.append(Localizer.format("Мини:%U", s2));
                    }
                    // Net per currency is gift minus fee. Gift 50 with fee 80 gives " -30" in
                    // 16711680, since the minus comes from the number itself. Gift 80 with fee 50
                    // gives " +30" in 16439945, and equal amounts add nothing.
                    final int goldGift = mailMessage.goldGift;
                    final int goldFee = mailMessage.goldFee;
                    String s3 = "";
                    if (goldGift != goldFee) {
                        final boolean b = goldGift < goldFee;
                        s3 = new StringBuffer().append(s3).append(ColorText.colorize(new StringBuffer().append("Золото").append(b ? new StringBuffer().append(" ").append(goldGift - goldFee).toString() : new StringBuffer().append(" +").append(goldGift - goldFee).toString()).append(" ").toString(), b ? 16711680 : 16439945)).toString();
                    }
                    final int aureaDiff = mailMessage.aureaGift - mailMessage.aureaFee;
                    if (aureaDiff != 0) {
                        final boolean b2 = aureaDiff < 0;
                        s3 = new StringBuffer().append(s3).append(ColorText.colorize(new StringBuffer().append("Aurea").append(b2 ? new StringBuffer().append(" ").append(aureaDiff).toString() : new StringBuffer().append(" +").append(aureaDiff).toString()).append(" ").toString(), b2 ? 16711680 : 16439945)).toString();
                    }
                    final int copperDiff = mailMessage.copperGift - mailMessage.copperFee;
                    if (copperDiff != 0) {
                        final boolean b3 = copperDiff < 0;
                        s3 = new StringBuffer().append(s3).append(ColorText.colorize(new StringBuffer().append("Медь").append(b3 ? new StringBuffer().append(" ").append(copperDiff).toString() : new StringBuffer().append(" +").append(copperDiff).toString()).append(" ").toString(), b3 ? 16711680 : 16439945)).toString();
                    }
                    if (!ListUtil.isEmpty(s3)) {
                        sb.append(Localizer.format("Всего:%U", s3));
                    }
                    hasFee = true;
                }
                if (hasFee) {
                    final short showDialogTyped;
                    // A dialog result of 20 is taken as declining, and nothing is sent.
                    if ((showDialogTyped = ScreenPanel.showDialogTyped(StringTable.getString(51), Localizer.format("Получите сообщение должен платить% U продолжать?", sb.toString()), 6)) == 20) {
                        return false;
                    }
                    // Funds are checked against the fees only, and only after the player agreed.
                    if (!GameObject.checkFunds(mailMessage.goldFee, mailMessage.aureaFee, mailMessage.copperFee, false)) {
                        return false;
                    }
                }
            }
            // With lots, a caller-given item is kept, else the first non-null lot is used. Without
            // lots, any given item is dropped so that id 0 is sent.
            if (mailMessage.hasLots()) {
                if (item2 == null) {
                    for (int i = 0; i < mailMessage.lots.length; ++i) {
                        if (mailMessage.lots[i] != null) {
                            item2 = mailMessage.lots[i];
                            break;
                        }
                    }
                }
            }
            else {
                item2 = null;
            }
            final int n = (item2 == null) ? 0 : item2.itemId;
        // A flag 8 mail already marked taken returns success without contacting the server.
        if (mailMessage.hasFlag(8) && mailMessage.hasStateFlag(1)) { return true; }
            final Packet request;
            if (!NetClient.send(request = NetClient.createCollectRequest(mailMessage, n))) {
                return false;
            }
            final Packet response;
            if ((response = NetClient.receive()) == null) {
                return false;
            }
            // The response's first string is shown as the result text before the mail is marked
            // taken.
            ScreenPanel.openNamedDialog(StringTable.getString(51), new StringBuffer().append(response.readString()).toString());
            mailMessage.setStateFlag(true, 1);
            ScreenPanel.onBagChanged(44, 111);
            return true;
    }
    /**
     * Sends the delete request and marks the mail taken without reading any response. Only a false
     * Platform.isReady(), a null mail or a failed send returns false.
     */
    private static boolean addToCart(MailMessage mailMessage) {
        if (!Platform.isReady()) {
            return false;
        }
        if (mailMessage == null) {
            return false;
        }
        if (!NetClient.send(NetClient.createDeleteRequest(mailMessage.mailId))) {
            return false;
        }
        mailMessage.setStateFlag(true, 1);
        ScreenPanel.onBagChanged(44, 111);
        ScreenPanel.openWarnDialog("Корзина успех!");
        return true;
    }
    /**
     * Runs action n, a code from addActions or the send screen, and returns whether it succeeded;
     * a success marks screenPanel dirty. Codes with no case, and 11403, 910 and 11364, leave the
     * result false.
     */
    public static boolean handleAction(ScreenPanel screenPanel, MailMessage mailMessage, Item2 item2, int n) {
            if (screenPanel == null || mailMessage == null) {
                return false;
            }
            boolean b = false;
            switch (n) {
                case 11298: {
                    // Reporting needs flag 32 and a confirmation whose result is not 20. Packet
                    // 11051 carries only the mail id, and no response is read.
                    if (mailMessage != null && mailMessage.hasFlag(32) && ScreenPanel.showDialog(StringTable.getString(15), "Доклад будет представлен на электронной почте GM рассмотреть ли проблема почты, чтобы подтвердить отчет?") != 20) {
                        final Packet report = new Packet(11051);
                        report.write(mailMessage.mailId);
                        b = NetClient.send(report);
                    }
                    if (b) {
                        ScreenPanel.openWarnDialog("Спасибо за отчет!");
                        break;
                    }
                    break;
                }
                case 11080: {
                    // Opens a notice to the recipient name; this counts as success without any
                    // network call.
                    ScreenPanel.openNotice(mailMessage.recipientName, (byte)2);
                    b = true;
                    break;
                }
                case 11403: {
                    ScreenPanel.openWarnDialog("Эта функция не поддерживается");
                    break;
                }
                // Special items open a ComposeRequest with the mail id and the item's useType,
                // which is attached to the panel only when submitting succeeds. Other items show
                // themselves for this mail.
                case 910: {
                    if (item2 == null) {
                        break;
                    }
                    if (item2.isSpecialItem()) {
                        final ComposeRequest composeRequest;
                        (composeRequest = new ComposeRequest(null)).item = item2;
                        if (ComposeRequest.submit(composeRequest, 3, new Object[] { new Long(mailMessage.mailId), new Short(item2.useType) })) {
                            ScreenPanel.attach(composeRequest, screenPanel);
                            break;
                        }
                        break;
                    }
                    else {
                        item2.showMailItem(mailMessage);
                        break;
                    }
                }
                // Codes 11081 and 11082 share one path: send the return request and, once it is
                // sent, mark the mail taken.
                case 11081:
                case 11082: {
                    if (Platform.isReady() && mailMessage != null && NetClient.send(NetClient.createReturnRequest(mailMessage.mailId))) {
                        mailMessage.setStateFlag(true, 1);
                        ScreenPanel.onBagChanged(44, 111);
                        ScreenPanel.openWarnDialog("Вернуться успех почте!");
                        b = true;
                    }
                    break;
                }
                case 11083: {
                    b = collectPayment(mailMessage, item2);
                    break;
                }
                case 11084: {
                    b = addToCart(mailMessage);
                    break;
                }
                // Sends a composed mail. It needs Platform.isReady() and a recipient, builds a
                // summary of attachments and gifts, and asks for confirmation only when that
                // summary is non-empty and no fee is set. It then sends the request chosen by
                // sendMode and deducts the cost locally.
                case 11085: {
                    final byte mode = mailMessage.sendMode;
                    boolean sent = false;
                    if (Platform.isReady() && mailMessage != null) {
                        if (ListUtil.isEmpty(mailMessage.recipientName)) {
                            ScreenPanel.openDialog("Получатели не может быть пустым!");
                        }
                        else {
                            final StringBuffer sb = new StringBuffer();
                            if (mailMessage.attachments != null && mailMessage.attachments.length >= 0) {
                                for (int i = 0; i < mailMessage.attachments.length; ++i) {
                                    final Item2 attachment;
                                    if ((attachment = mailMessage.attachments[i]) != null) {
                                        sb.append(Localizer.format("Вложение:%U", attachment.getDescription()));
                                    }
                                }
                            }
                            if (mailMessage.goldGift > 0) {
                                sb.append(ColorText.colorize(Localizer.format("Мини:%U", new StringBuffer().append("Золото").append(mailMessage.goldGift).toString()), 16776960));
                            }
                            if (mailMessage.aureaGift > 0) {
                                sb.append(new StringBuffer().append(ColorText.colorize(Localizer.format("Мини:%U", new StringBuffer().append("Aurea").append(mailMessage.aureaGift).toString()), 16776960)).append("\n").toString());
                            }
                            if (mailMessage.copperGift > 0) {
                                sb.append(new StringBuffer().append(ColorText.colorize(Localizer.format("Мини:%U", new StringBuffer().append("Медь").append(mailMessage.copperGift).toString()), 16776960)).append("\n").toString());
                            }
                            boolean cancelled = false;
                            // Gifts without any fee ask for confirmation before sending.
                            if (!ListUtil.isEmpty(sb.toString()) && mailMessage.goldFee <= 0 && mailMessage.aureaFee <= 0 && mailMessage.copperFee <= 0) {
                                final String question = new StringBuffer().append(sb.toString()).append("/CFF0000 но не заполнить гонорар/р, следует ли продолжать посылать?").toString();
                                if (ScreenPanel.showDialogWithItems(StringTable.getString(57), question, new String[] { StringTable.getString(4), "Послать" }) == 20) {
                                    cancelled = true;
                                }
                            }
                            if (!cancelled) {
                                Packet request = null;
                                // An unknown mode leaves request null, so nothing is sent and the
                                // action reports failure.
                                switch (mode) {
                                    case 1: {
                                        request = NetClient.createSendByIdRequest(mailMessage, ListUtil.parseInt(mailMessage.recipientName, 0));
                                        break;
                                    }
                                    case 2: {
                                        request = NetClient.createSendByNameRequest(mailMessage, mailMessage.recipientName);
                                        break;
                                    }
                                    case 3: {
                                        request = NetClient.createTradeRequest(mailMessage, mailMessage.recipientName);
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                                // The cost is applied only after a successful send, and any fee
                                // appends extra lines to the success text.
                                if (request != null && NetClient.send(request)) {
                                    applyCost(GameState.player, mailMessage);
                                    String s = "Отправить по электронной почте успех!";
                                    if (mailMessage.goldFee > 0 || mailMessage.aureaFee > 0 || mailMessage.copperFee > 0) {
                                        s = new StringBuffer().append(s).append("\n1)\u4ea4\u6613\u6210\u529f\u540e\uff0c\u8bf7\u5728/cffff00\u56de\u6267/\u9000\u56de\u90ae\u4ef6/p\u91cc\u67e5\u6536\n2)\u5982\u679c\u5bf9\u65b9\u5361\u90ae\uff0c\u957f\u65f6\u95f4\u6ca1\u56de\u590d\uff0c\u60a8\u53ef\u4ee5\u5728/cffff00\u5df2\u53d1\u4ea4\u6613\u90ae\u4ef6/p\u4e3b\u52a8\u6536\u56de\u90ae\u4ef6").toString();
                                    }
                                    ScreenPanel.openWarnDialog(s);
                                    sent = true;
                                }
                            }
                        }
                    }
                    b = sent;
                    if (sent) {
                        // Inventory marks with 1 are cleared only after a successful send.
                        Inventory.clearMarks(GameState.player, 1);
                    }
                    break;
                }
                case 11404: {
                    // Code 11404 deletes the mail the same way as 11084.
                    b = addToCart(mailMessage);
                    break;
                }
                case 11364: {
                    Dispatcher.startRecharge(false, "");
                    break;
                }
            }
            if (b) {
                screenPanel.markDirty();
            }
            return b;
    }
    /**
     * Decrements and returns the counter for a mailbox type: 32, 8, 4, 18 and 192 map to counts[0]
     * through counts[4]. Any other type returns 0 and changes nothing.
     */
    public final int decrementCounter(int n) {
        int n2 = 0;
        switch (n) {
            case 32: {
                n2 = --this.counts[0];
                break;
            }
            case 8: {
                n2 = --this.counts[1];
                break;
            }
            case 4: {
                n2 = --this.counts[2];
                break;
            }
            case 18: {
                n2 = --this.counts[3];
                break;
            }
            case 192: {
                n2 = --this.counts[4];
                break;
            }
        }
        return n2;
    }
    /**
     * Types 8 and 192 are the only ones collectMail accepts for bulk pickup.
     */
    public static boolean isPickupType(int n) {
        if (n != 8 && n != 192) {
            return false;
        }
        return true;
    }
    /**
     * True when the mail has no fee and no lot but has a positive gift or a filled attachment
     * slot. collectMail takes only such mails, so any mail that needs payment or a lot choice is
     * left for collectPayment.
     */
    private boolean hasOnlyItems() {
        if (this.goldFee > 0 || this.aureaFee > 0 || this.copperFee > 0) {
            return false;
        }
        if (this.hasLots()) {
            return false;
        }
        if (this.goldGift > 0 || this.aureaGift > 0 || this.copperGift > 0) {
            return true;
        }
        if (this.attachments != null && this.attachments.length >= 0) {
            for (int i = 0; i < this.attachments.length; ++i) {
                if (this.attachments[i] != null) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Collects every mail on a page of type 8 or 192 that needs no payment. Each untaken mail is
     * read, checked with hasOnlyItems and collected, and its reply text is gathered. Money gained
     * is shown as the change in stats 11, 12 and 13 since before the loop. Any exception stops the
     * run with a warning and resets NetClient.state.
     */
    public static void collectMail(Vector messages, int mailboxType) {
        if (!Platform.isReady()) {
            return;
        }
        if (!isPickupType(mailboxType)) {
            return;
        }
        if (messages == null || messages.size() == 0) {
            return;
        }
        final Player player = GameState.player;
        if (player == null) {
            return;
        }
        final int goldBefore = player.getStat(11);
        final int aureaBefore = player.getStat(12);
        final int copperBefore = player.getStat(13);
        final StringBuffer sb = new StringBuffer();
        // ordinal is one more than the number of mails collected so far, and it also numbers the
        // status texts.
        int ordinal = 1;
        try {
            for (int i = 0; i < messages.size(); ++i) {
                final MailMessage mailMessage;
                if ((mailMessage = (MailMessage) messages.elementAt(i)) == null) { continue; }
                if (mailMessage.hasStateFlag(1)) { continue; }
                NetClient.statusText = Localizer.format("%U читать первое сообщение ...", new StringBuffer().append(ordinal).append("").toString());
                // A locked mail ends the whole run, without a summary, when Platform.isReady() is
                // false.
                if (mailMessage.locked && !Platform.isReady())
                    { return; }
                Packet packet;
                // A send or receive failure skips to the next mail rather than stopping the run.
                if (!NetClient.send(packet = NetClient.createReadRequest(mailMessage.mailId))) { continue; }
                if ((packet = NetClient.receive()) == null) { continue; }
                readFrom(packet, mailMessage);
                // Mails with fees or lots, or with nothing to take, are read but left in place.
                if (!mailMessage.hasOnlyItems()) { continue; }
                NetClient.statusText = Localizer.format("Извлечение%U ...", new StringBuffer().append(ordinal).append("").toString());
                if (!NetClient.send(packet = NetClient.createCollectRequest(mailMessage, 0))) { continue; }
                if ((packet = NetClient.receive()) == null) { continue; }
                sb.append(packet.readString());
                mailMessage.setStateFlag(true, 1);
                ++ordinal;
            }
        }
        catch (Exception ex) {
            ScreenPanel.openWarnDialog("Добыча почты исключение");
            NetClient.state = NetClient.defaultState;
            return;
        }
        if (ordinal == 1) {
            // the page has messages (an empty one returned above), but none could be taken
            ScreenPanel.openWarnDialog("Эта страница письма не могут быть извлечены");
            return;
        }
        String s = "";
        int gold;
        // Gains are stat differences: gold 500 before and 650 after shows 150. A zero or negative
        // change adds nothing.
        if ((gold = player.getStat(11) - goldBefore) > 0) {
            s += ColorText.colorize(new StringBuffer().append("Золото").append(gold).toString(), 16776960);
            s += " ";
        }
        int aurea;
        if ((aurea = player.getStat(12) - aureaBefore) > 0) {
            s += ColorText.colorize(new StringBuffer().append("Aurea").append(aurea).toString(), 10144511);
            s += " ";
        }
        int copper;
        if ((copper = player.getStat(13) - copperBefore) > 0) {
            s += ColorText.colorize(new StringBuffer().append("Медь").append(copper).toString(), 12867346);
            s += " ";
        }
        if (!ListUtil.isEmpty(s)) {
            s = Localizer.format("%U извлечения денег", s);
        }
        ScreenPanel.createLeveledDialog(StringTable.getString(15), Localizer.format("Успешно извлекаются эту страницу по электронной почте% U", s + sb.toString()), 6, true);
        ScreenPanel.onBagChanged(44, 111);
    }
    /**
     * True only for types 16 and 18.
     */
    public static boolean isSystemType(int n) {
        if (n != 16 && n != 18) {
            return false;
        }
        return true;
    }
    /**
     * Submits the Calculator singleton, and a null result stops here. Otherwise an int and a
     * string read from the returned packet go into the service request, and a warning confirms a
     * successful send.
     */
    public static void sendServiceNotice() {
        final Calculator calculator = Calculator.getInstance();
        Packet packet;
        if ((packet = Calculator.submit(calculator)) == null) {
            return;
        }
        final int h = packet.readInt();
        final String j = packet.readString();
        if (NetClient.send(NetClient.createServiceRequest(h, j))) {
            ScreenPanel.openWarnDialog("Обслуживание клиентов электронной почты успешно отправлено!");
        }
    }
    public final String getRecipientName() {
        return this.recipientName;
    }
    /**
     * Returns a placeholder prompt while no recipient is set.
     */
    public final String getDisplayRecipient(final boolean b) {
        if (ListUtil.isEmpty(this.recipientName)) {
            return "&lt;Please Выбрать players&gt;";
        }
        return this.recipientName;
    }
    public final void setRecipientName(final String recipientName) {
        this.recipientName = recipientName;
    }
    public final String getBody() {
        return this.body;
    }
    /**
     * Returns a placeholder prompt while the body is empty.
     */
    public final String getDisplayBody(final boolean b) {
        if (ListUtil.isEmpty(this.body)) {
            return "&lt;Please Введите content&gt;";
        }
        return this.body;
    }
    public final void setBody(final String body) {
        this.body = body;
    }
    /**
     * The title; an empty one falls back to the generated recipient line, as readFrom and
     * loadMailbox do.
     */
    public final String getTitle(final boolean b) {
        if (ListUtil.isEmpty(this.title)) {
            return this.buildRecipientLine();
        }
        return this.title;
    }
    /**
     * Opens the mail screen of action 11353, the recharge activity: the mailbox (scene 43), whose
     * top-up folder (11275) holds the mails of the top-ups.
     */
    public static void open() {
        ScreenPanel.openMailPanel((byte) 0);
    }
}
