package unnamed;

import java.util.Vector;

/**
 * A topic of scene 126 (ScreenPanel.openEntryScreen): id, description id, title and content of
 * the post, and its replies (Topic with sender and message).
 */
public class Topic {
    public int id;
    public int descId;
    public String title;
    public String content;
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
}
