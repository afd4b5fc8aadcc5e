package quatatro;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceArchive {

	private final String path;
	private ArchiveEntry[] entries;
	private int count;
	
	/**
	 * Header: one int that is skipped, the header size, the entry count, then one (offset, size)
	 * int pair per entry.
	 */
	public ResourceArchive(String byPath) throws IOException {
		
		path = byPath;
		
		DataInputStream stream;
		
		// parse the archive table of contents
		
		(stream = new DataInputStream(getClass().getResourceAsStream(byPath))).readInt();
		
		// The 12 covers the three leading 4-byte ints, so offsets count from the end of the
		// header.
		int base = stream.readInt() + 12;
		
		count = stream.readInt();
		
		entries = new ArchiveEntry[count];
		
		for (int i = 0; i < count; ++i) {
			
			entries[i] = new ArchiveEntry();
			entries[i].offset = base + stream.readInt();
			entries[i].size   = stream.readInt();
									
		} // End of for
		
		stream.close();
		
	} // End of ResourceArchive(String)
	
	/**
	 * Each call opens a new stream on the whole resource, positioned at the entry. An id outside
	 * 0..count-1 throws.
	 */
	public final InputStream openEntry(int id) throws IOException {
		
		InputStream stream;
		// Exit the method if entry null
		ArchiveEntry entry;
		if ((entry = entries[id]) == null) {		
			return null;
		}
		(stream = getClass().getResourceAsStream(path)).skip(entry.offset);
		stream.mark(entry.size);
	
		return stream;
		
	} // End of openEntry(int)
	
} // End of class
