package unnamed;

/**
 * Client-side notices from the server: the pending invitation (push 21011, answered with request
 * 20010) and the game announcement. An instance is one invitation.
 */
public final class ClientState
{
    /** The invitation waiting for an answer; null when none. */
    public static ClientState pendingInvite;
    /** The pending invitation has been shown to the player. */
    public static boolean inviteShown;
    /** Text of the game announcement (menu "游戏公告"), from the ANNOUNCEMENT push (21020). */
    public static String announcement = "";

    public int requestId;
    /** Kind of invitation (team, trade, duel, friend). */
    public byte type;
    public String text;

    public ClientState(int requestId, byte type, String text)
    {
        this.requestId = requestId;
        this.type = type;
        this.text = text;
    }
}
