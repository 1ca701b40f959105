package unnamed;

/**
 * A row of an NPC dialog list (10401). kind: 100/101/102 special commands, 6/7 dialog modes; value
 * is the target, text/extra/leftLabel/rightLabel the dialog texts.
 */
public class TaskEntry {
    public byte kind;
    public int value;
    public String text;
    public String extra;
    public String leftLabel;
    public String rightLabel;
}
