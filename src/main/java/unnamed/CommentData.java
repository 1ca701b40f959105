package unnamed;

/**
 * A comment of scene 126 (PageNavigator comment slot), and the page of comments it belongs to.
 */
public class CommentData {
    public String author;
    public String content;
    public String gmReply;
    /** Sent with request 16013 (add comment). */
    public int commentId;
    public int targetId;

    /** Loads one page of comments: {Vector rows, Integer total}, or null. */
    public static Object[] loadCommentPage(CommentData comment, int pageSize, int page) {
        throw new IllegalStateException("unwritten");
    }
}
