package unnamed;

/**
 * Plain holder of a document's type, number, length, validity and message.
 */
public final class DocumentRecord {

	public byte type;
	public String message;
	public boolean valid;
	
	public int length;
	public String number;

	/** A material row of the forge (list 12812): its name, one-based frame in Images.materialFrames and whether it is there. */
	public String name;
	public int iconIndex;
	public boolean done;
	/** Text of a forge document (list 12812). */
	public String description;
	/** Gold a random forge master costs. */
	public int cost;
	
}
