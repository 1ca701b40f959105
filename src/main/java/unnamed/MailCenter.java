package unnamed;

/**
 * Opener of one mail from a mailbox row (menu 16105).
 */
public final class MailCenter {
    private MailCenter() {
    }

    /** Opens the mail; reply = open it for an answer. */
    public static void open(MailMessage mail, boolean reply) {
        throw new IllegalStateException("unwritten");
    }
}
