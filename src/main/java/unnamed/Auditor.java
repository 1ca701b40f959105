package unnamed;

import java.util.Vector;

/**
 * Story chapter tree of the NPC function window (scene 170, list 17002), held in the
 * PageNavigator's auditor slot. The root holds the chapters and the current chapter id; a chapter
 * holds its sections and its reward; a section holds its title and state. A reward reply of
 * request 14558 is read into an Auditor too.
 */
public class Auditor {
    /** 1 joins a festival, 2 opens a quest (reward dialog type 69). */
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

    public static Auditor createDefault() {
        throw new IllegalStateException("unwritten");
    }

    public static void showAuditDetail(int id, ScreenPanel parent) {
        throw new IllegalStateException("unwritten");
    }

    /**
     * Reads the reward reply of request 14558: {@code b type, b canOpen, S title}.
     */
    public static void readFromPacket(Packet packet, Auditor target) {
        target.type = packet.readByte();
        target.canOpen = packet.readBoolean();
        target.title = packet.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getRewardTitle() {
        return name;
    }
}
