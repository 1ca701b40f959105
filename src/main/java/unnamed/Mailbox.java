package unnamed;

/**
 * A row of the mailbox list 16101: the mail it stands for.
 */
public class Mailbox {
    public MailMessage entry;
}
