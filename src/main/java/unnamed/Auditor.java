package unnamed;

import java.util.Vector;

/**
 * Story chapter tree of the NPC function window (scene 170, list 17002), held in the
 * PageNavigator's auditor slot. The root holds the chapters and the current chapter id; a chapter
 * holds its sections and its reward; a section holds its title and state. A reward reply of
 * request 14558 is read into an Auditor too.
 */
public class Auditor {
    /** 1 walks to a place (targetId a map, extra its tile), 2 opens a quest (reward dialog type 69). */
    public byte kind;
    public int targetId;
    public int extra;
    /** Sent with the claim request 14559. */
    public int rewardId;
    /** Sent with request 14558 and used to open the details. */
    public int id;
    public int param;
    public boolean hasReward;
    /** Reward reply: type 1 offers option 65. */
    public byte type;
    /** Reward reply: the dialog is shown only when set. */
    public boolean canOpen;
    public String title = "";

    /** Root: the chapters and the chapter whose sections are listed. */
    public Vector chapters;
    public int currentChapterId;

    /** Chapter. */
    public int number;
    public String name = "";
    public int level;
    public boolean opened;
    public int rewardAmount;
    public boolean rewardTaken;
    public Vector sections;

    /** Section. */
    public int sectionNumber;
    /** 0 closed, 2 finished. */
    public int state;
    public boolean viewed;

    /** CHAPTERS: the story chapters of the character. */
    private static final int CHAPTERS_REQUEST = 22212;

    /**
     * Loads the chapters (request 22212): i current chapter, b n, n x chapter (i number, S name,
     * i level, B opened, i rewardAmount, B rewardTaken, i rewardId, b m, m x section (i id, i
     * param, i sectionNumber, S title, b state, B hasReward)). A chapter's id is its number. Null
     * when the server cannot be reached.
     */
    public static Auditor createDefault() {
        Packet reply;
        if (!NetClient.send(new Packet(CHAPTERS_REQUEST)) || (reply = NetClient.receive()) == null) {
            return null;
        }
        Auditor root = new Auditor();
        root.currentChapterId = reply.readInt();
        root.chapters = new Vector();
        for (int n = reply.readByte(); n > 0; n--) {
            Auditor chapter = new Auditor();
            chapter.number = reply.readInt();
            chapter.id = chapter.number;
            chapter.name = reply.readString();
            chapter.level = reply.readInt();
            chapter.opened = reply.readBoolean();
            chapter.rewardAmount = reply.readInt();
            chapter.rewardTaken = reply.readBoolean();
            chapter.rewardId = reply.readInt();
            chapter.sections = new Vector();
            for (int m = reply.readByte(); m > 0; m--) {
                Auditor section = new Auditor();
                section.id = reply.readInt();
                section.param = reply.readInt();
                section.sectionNumber = reply.readInt();
                section.title = reply.readString();
                section.state = reply.readByte();
                section.hasReward = reply.readBoolean();
                chapter.sections.addElement(section);
            }
            root.chapters.addElement(chapter);
        }
        return root;
    }

    /** A chapter picked (17003): its sections are listed in place of the current chapter's. */
    public static void showAuditDetail(int id, ScreenPanel parent) {
        Auditor root = parent.getNavigator().getAuditor();
        if (root != null) {
            root.currentChapterId = id;
            ScreenPanel.refreshChallengeList(parent);
        }
    }

    /**
     * Reads the reply of request 14558, a section's detail: {@code b type (1 offers option 65,
     * "Автоход"), B canOpen, S title, b kind, i targetId, i extra}.
     */
    public static void readFromPacket(Packet packet, Auditor target) {
        target.type = packet.readByte();
        target.canOpen = packet.readBoolean();
        target.title = packet.readString();
        target.kind = packet.readByte();
        target.targetId = packet.readInt();
        target.extra = packet.readInt();
    }

    public String getTitle() {
        return title;
    }

    public String getRewardTitle() {
        return name;
    }
}
