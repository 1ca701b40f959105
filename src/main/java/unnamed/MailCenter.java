package unnamed;

/**
 * Opener of one mail from a mailbox row (menu 16105).
 */
public final class MailCenter {
    private MailCenter() {
    }

    /** Opens the mail (read from the server, MailMessage.send); reply = write to its sender instead. */
    public static void open(MailMessage mail, boolean reply) {
        if (reply) {
            ScreenPanel.openNotice(mail.getRecipientName(), (byte) 2);
            return;
        }
        MailMessage.send(mail);
    }
}
