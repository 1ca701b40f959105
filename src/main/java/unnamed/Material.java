package unnamed;

/**
 * A material row of an activity record (RecordData.materials, list 12814).
 */
public class Material {
    public String name;
    /** One-based frame in Images.materialFrames. */
    public int iconIndex;
    /** The material has been handed in. */
    public boolean done;
}
