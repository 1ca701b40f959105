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
	
}
