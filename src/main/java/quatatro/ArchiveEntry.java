package quatatro;

/**
 * ArchiveEntry
 * 
 * Offset and size of one entry inside a resource archive.
 */
public class ArchiveEntry {

	/**
	 * Absolute position in the archive resource; the archive header size is already added.
	 */
	public int offset;
	public int size;
	
} // End of class
