/*
 * Reads one 16-byte index entry at the file's current position, in field order, and moves the
 * position 16 bytes on. A short file throws EOFException.
 */
import java.io.RandomAccessFile;

/**
 * One entry of a point-cache index (big-endian ints): domain, descriptor type,
 * record count and first record.
 */
public class CacheEntry {

	public int domain;
	public int descType;
	public int count;
	public int start;

	public CacheEntry(RandomAccessFile file) throws Exception {
		domain = file.readInt();
		descType = file.readInt();
		count = file.readInt();
		start = file.readInt();
	}
}
