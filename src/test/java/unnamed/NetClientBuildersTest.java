/*
 * Checks that every request builder puts the expected command id and fields into its frame, and
 * that Packet can split a batched reply. The static frame method writes the expected bytes with
 * DataOutputStream: a big-endian u16 command, an i32 payload length, then each field by its Java
 * type. The builder test first sets the GameState and NetClient statics the builders read. It then
 * queues one comparison per builder through expect and runs them all together at the end.
 * NetClientTransportTest reuses frame to build request bodies and server replies.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** Every request builder frames its command id and fields as network.md §4 lists them. */
class NetClientBuildersTest
{
    /**
     * Deferred comparisons that assertAll runs at the end of the test. Under JUnit's default
     * per-method lifecycle each test gets a fresh instance, so the list never carries over between
     * tests.
     */
    private final List<Executable> checks = new ArrayList<>();

    /** Expects p to be the frame [u16 cmd][i32 len][fields], each field written by its Java type. */
    private void expect(String name, Packet p, int cmd, Object... fields)
    {
        // The builder has already run by this point, but its frame is only compared when assertAll
        // runs. One wrong builder therefore does not hide the others.
        checks.add(() -> assertArrayEquals(frame(cmd, fields), p.toFrame(), name));
    }

    /**
     * Byte, Short, Integer, Long and Boolean map to their DataOutputStream writers. Any other
     * value is cast to String and written with writeUTF, which adds a u16 length prefix. A value
     * of another type throws ClassCastException.
     */
    static byte[] frame(int cmd, Object... fields) throws IOException
    {
        // The fields go to a buffer of their own first, because the header needs their total size
        // before any of them.
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(payload);
        for (Object f : fields)
        {
            if (f instanceof Byte) out.writeByte((Byte) f);
            else if (f instanceof Short) out.writeShort((Short) f);
            else if (f instanceof Integer) out.writeInt((Integer) f);
            else if (f instanceof Long) out.writeLong((Long) f);
            else if (f instanceof Boolean) out.writeBoolean((Boolean) f);
            else out.writeUTF((String) f);
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream head = new DataOutputStream(frame);
        head.writeShort(cmd);
        // The length counts only the payload, not the 6 header bytes. For example, frame(20014,
        // 99) has a 4-byte payload and is 10 bytes long.
        head.writeInt(payload.size());
        payload.writeTo(frame);
        return frame.toByteArray();
    }

    @Test
    void buildersFrameTheirCommandAndFields() throws IOException
    {
        // These are declared as byte and short so that overload resolution picks the builder
        // meant, and the expected fields get the same widths. A bare literal would be an int.
        byte b = 3;
        short s = 7;
        // The version, login and map builders read these statics, as their expected fields show:
        // "1.0", "acc", "pw", 9 and 42.
        GameState.version = "1.0";
        GameState.account = "acc";
        GameState.password = "pw";
        GameState.channelId = 9;
        NetClient.requestedMapId = 42;
        // The role-create frame expects this name, then the variant, type and stat as bytes 1, 2,
        // 3, then a trailing zero byte.
        GameObject role = new GameObject(5, "r");
        role.setVariant((byte) 1);
        role.setType((byte) 2);
        role.setStat(3);
        role.updateAppearance();
        // One change {6, 2} should be framed as a count byte of 1 followed by both shorts.
        Vector changes = new Vector();
        changes.addElement(new short[] { 6, 2 });
        MailMessage mail = new MailMessage();
        mail.mailId = 77L;
        mail.title = "t";
        mail.setBody("body");
        mail.goldGift = 1;
        mail.aureaGift = 2;
        mail.copperGift = 3;
        mail.goldFee = 4;
        mail.aureaFee = 5;
        mail.copperFee = 6;
        Item2 att = new Item2();
        att.useType = 11;
        att.tier = 2;
        // The expected mail body lists one attachment, a count of 1 followed by its useType 11 and
        // tier 2, so the null slot at index 0 is left out.
        mail.attachments = new Item2[] { null, att };
        // This is the body shared by the three send-mail builders. Each of them puts the recipient
        // in front of it.
        Object[] mailBody = { "t", "body", 1, 2, 3, 4, 5, 6, (byte) 1, (short) 11, (short) 2 };
        Skill skill = new Skill();
        skill.id = 8;

        // connectParams returns bytes rather than a Packet, so it is compared at once instead of
        // being deferred.
        assertArrayEquals(frame(20000, "1.0"), NetClient.connectParams(), "connectParams");
        expect("version", NetClient.buildVersionPacket(), 20001, "1.0", "acc", "pw", 9);
        expect("roles", NetClient.buildRolePacket(), 20002);
        // These createRequest overloads differ only in argument types. (int, byte) gives 20003,
        // (int, boolean) gives 20004, the no-argument overload gives 20200, and the three-argument
        // overload gives 20016.
        expect("enter", NetClient.createRequest(5, b), 20003, 5, b);
        expect("sync", NetClient.createRequest(64, true), 20004, 64, true);
        expect("map", NetClient.createMapRequest(), 20005, 42);
        expect("keepalive", NetClient.createKeepAlive(), 20007);
        expect("refresh", NetClient.createExitPacket(), 20008);
        expect("roleCreate", NetClient.buildRequest(role), 20020, "r", (byte) 1, (byte) 2, (byte) 3, (byte) 0);
        expect("register", NetClient.createRegisterRequest("acc", "pw"), 20021, "acc", "pw");
        expect("invite", NetClient.buildRequest(12, (byte) 1), 20010, 12, (byte) 1);
        expect("options", NetClient.createPacket(0x30), 20011, 0x30);
        expect("channels", NetClient.buildPacket(24), 20012, 24);
        expect("attributes", NetClient.build(changes), 20013, (byte) 1, (short) 6, (short) 2);
        expect("menu", NetClient.buildMenuRequest(99), 20014, 99);
        expect("appraise", NetClient.buildAppraiseRequest(b, s, 1234, true), 20015, b, s, 1234, true);
        // The constant passed first picks the request but is not written as a field. Only b and s
        // follow the header.
        expect("page", NetClient.createRequest(Constants.LIST_PAGE_REQUEST, b, s), 20016, b, s);
        expect("captcha", NetClient.createCaptchaRequest(), 20023, "acc");
        expect("captchaAnswer", NetClient.createCaptchaAnswer("5"), 20024, "acc", "5");
        expect("itemInfo", NetClient.createItemInfoRequest(55), 20018, 55);
        expect("mailItem", NetClient.createMailItemRequest(77L, b), 20019, 77L, b);

        expect("upload", NetClient.newUploadPacket(b, 900), 20100, b, 900);
        expect("photoList", NetClient.newListPacket(4, true), 20101, 4, true);
        expect("fetch", NetClient.newFetchPacket(6), 20102, 6);
        expect("comments", NetClient.newCommentsPacket(4, 10, 2), 20103, 4, 10, 2);
        expect("author", NetClient.newAuthorPacket(4), 20104, 4);
        expect("deletePhoto", NetClient.newRatePacket(6), 20105, 6);
        expect("search", NetClient.newSearchPacket(1, "k", 10, 0, b), 20106, 1, "k", 10, 0, b);
        expect("greet", NetClient.newInvitePacket(4, false), 20107, 4, false);
        expect("comment", NetClient.newCommentPacket(4, "hi"), 20108, 4, "hi");
        expect("vote", NetClient.newVotePacket(4, (byte) 2), 20109, 4, (byte) 2);

        expect("mailCounts", NetClient.createRequest(), 20200);
        expect("mailList", NetClient.createListRequest(8, b, s), 20201, 8, b, s);
        expect("mailRead", NetClient.createReadRequest(77L), 20202, 77L);
        // Only the mail's id and the count go into the frame. The rest of the mail is not sent.
        expect("mailCollect", NetClient.createCollectRequest(mail, 3), 20203, 77L, 3);
        expect("mailDelete", NetClient.createDeleteRequest(77L), 20204, 77L);
        expect("mailReturn", NetClient.createReturnRequest(77L), 20205, 77L);
        // Sending by id prefixes an int recipient, while the by-name and trade variants prefix a
        // string.
        expect("mailById", NetClient.createSendByIdRequest(mail, 5), 20206, concat(new Object[] { 5 }, mailBody));
        expect("mailByName", NetClient.createSendByNameRequest(mail, "n"), 20207, concat(new Object[] { "n" }, mailBody));
        expect("mailTrade", NetClient.createTradeRequest(mail, "n"), 20208, concat(new Object[] { "n" }, mailBody));
        expect("service", NetClient.createServiceRequest(2, "x"), 20209, 2, "x");

        expect("questStart", NetClient.startQuestRequest(30), 20300, 30);
        expect("questAccept", NetClient.acceptQuestRequest(s, (short) 30), 20301, s, (short) 30);
        expect("questSubmit", NetClient.submitQuestRequest(s, (short) 30, -1), 20302, s, (short) 30, -1);
        expect("questAbandon", NetClient.abandonQuestRequest((short) 30), 20303, (short) 30);
        expect("offlineCancel", NetClient.cancelOfflineRequest((short) 30), 20304, (short) 30);
        expect("offlineList", NetClient.offlineQuestsRequest(), 20305);

        expect("skillUp", NetClient.createUpgradeRequest(21, skill), 20400, 21, 8);
        // From the player and flag, only the skill number 8 and the flag end up as fields.
        expect("shortcut", NetClient.createShortcutRequest(new Player(), 8, true), 20401, 8, true);
        expect("skillDown", NetClient.createDowngradeRequest(8, b), 20402, 8, b);
        expect("skillForget", NetClient.createAbandonRequest(8, b), 20403, 8, b);
        expect("achInfo", NetClient.createAchievementInfoRequest(), 20410);
        expect("achList", NetClient.createAchievementListRequest(1, 2, 3, 4), 20411, 1, 2, 3, 4);
        expect("achClaim", NetClient.createClaimRequest(-1, 2), 20412, -1, 2);
        expect("titles", NetClient.createTitleListRequest(), 20413);
        expect("useTitle", NetClient.createUseTitleRequest(-1), 20414, -1);

        expect("arenaPoll", NetClient.pollPacket(), 20500);
        expect("arenaLeave", NetClient.fetchRoster(), 20501);
        expect("skyPoll", NetClient.createSkyArenaPoll(), 20502);
        expect("raidPoll", NetClient.createPollPacket(), 20503);
        expect("raidAttack", NetClient.createSelectPacket(b), 20504, b);
        expect("raidInfo", NetClient.createRaidInfoPacket(), 20505);
        expect("raidLeave", NetClient.createLeaveRaidPacket(), 20506);
        expect("siegeInfo", NetClient.createSiegeInfoPacket(), 20507);
        expect("siegeLeave", NetClient.createLeaveSiegePacket(), 20508);
        expect("escortEnter", NetClient.enterTaskRequest(40), 20510, 40);
        expect("escortRefresh", NetClient.mapRefreshRequest(40), 20511, 40);
        expect("escortMove", NetClient.moveRequest(1, 2), 20512, 1, 2);
        expect("escortQuit", NetClient.quitTaskRequest(), 20513);
        expect("escortTeams", NetClient.teamListRequest(1, 2), 20514, 1, 2);
        expect("escortView", NetClient.teamViewRequest(), 20515);
        expect("escortRob", NetClient.attackRequest(9), 20516, 9);
        // Here the first int argument is framed as a single byte, unlike the one-argument
        // createPacket, which writes its int whole.
        expect("army", NetClient.createPacket(-2, 9), 20520, (byte) -2, 9);
        expect("plans", NetClient.pollReply(), 20521);
        expect("strategy", NetClient.requestStrategy(s), 20522, s);
        expect("lock", NetClient.requestLock(9), 20523, 9);
        expect("unlock", NetClient.requestUnlock(9), 20524, 9);
        expect("release", NetClient.requestRelease(9), 20525, 9);

        expect("duel", NetClient.createDuelRequest(9), 20600, 9);
        expect("follow", NetClient.createFollowRequest(9), 20601, 9);
        expect("chat", NetClient.createChatRequest((byte) 4, 9, "hey"), 20602, (byte) 4, 9, "hey");
        // Every deferred comparison runs here, and all failures are reported together rather than
        // stopping at the first.
        assertAll(checks);
    }

    /**
     * Returns a followed by b in a new array. Here it puts the recipient in front of the shared
     * mail body.
     */
    private static Object[] concat(Object[] a, Object[] b)
    {
        Object[] all = new Object[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /** Packet parses a batched reply into frames and reads past the end as defaults, not exceptions. */
    @Test
    void framesSplitAndShortReadsGiveDefaults() throws IOException
    {
        // Three frames are concatenated back to back, the way a batched reply body arrives.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(frame(20014, (byte) -1, "bad"));
        body.write(frame(21002, (byte) 0));
        byte[] truncated = frame(21001, "title", "text");
        // The last two bytes are cut off. That frame's header still claims a 13-byte payload (7
        // for "title", 6 for "text"), but only 11 bytes follow, so parseFrames drops it.
        body.write(truncated, 0, truncated.length - 2);
        Vector frames = Packet.parseFrames(body.toByteArray());
        assertEquals(2, frames.size());
        Packet reply = (Packet) frames.elementAt(0);
        assertEquals(20014, reply.cmd);
        // The byte is read signed, so 0xFF comes back as -1.
        assertEquals(-1, reply.readByte());
        assertEquals("bad", reply.readString());
        // The first frame's 6 payload bytes are used up, so these reads run past its end.
        assertEquals(0, reply.readInt());
        assertEquals("", reply.readString());
        assertEquals(21002, ((Packet) frames.elementAt(1)).cmd);
    }
}
