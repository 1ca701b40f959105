package unnamed;

import java.util.Vector;

/**
 * A topic of scene 126 (ScreenPanel.openEntryScreen): id, description id, title and content of
 * the post, the GM's reply to it, and its comments (Topic with sender and message).
 */
public class Topic {
    /** POST_PAGE: i id, i descId, b pageSize, s page -> S content, S gmReply, s total, b n, n x (S sender, S message). */
    private static final int POST_PAGE = 22340;

    public int id;
    public int descId;
    public String title;
    public String content;
    public String gmReply;
    public Vector replies;

    public String sender;
    public String message;

    /** The reply at index, or null. */
    public Topic getReply(int index) {
        if (ListUtil.isOutOfRange(index, replies)) {
            return null;
        }
        return (Topic) replies.elementAt(index);
    }

    /**
     * Loads the post's text, the GM's reply and one page of its comments (the comments become the
     * topic's replies): {Vector replies, Integer total}, or null.
     */
    public static Object[] loadCommentPage(Topic topic, int pageSize, int page) {
        if (topic == null) {
            return null;
        }
        Packet request = new Packet(POST_PAGE);
        request.write(topic.id);
        request.write(topic.descId);
        request.write((byte) pageSize);
        request.write((short) page);
        Packet reply;
        if (!NetClient.send(request) || (reply = NetClient.receive()) == null) {
            return null;
        }
        topic.content = reply.readString();
        topic.gmReply = reply.readString();
        short total = reply.readShort();
        int n = reply.readByte();
        Vector rows = new Vector();
        for (int i = 0; i < n; i++) {
            Topic comment = new Topic();
            comment.sender = reply.readString();
            comment.message = reply.readString();
            rows.addElement(comment);
        }
        topic.replies = rows;
        return new Object[] { rows, new Integer(total) };
    }
}
