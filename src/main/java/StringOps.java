/*
 * Picks marker-bounded blocks out of a ConnectionInfo's lines. findMarkers finds the start lines
 * that some later line closes. extractBetween uses slice to copy one block, from its start line
 * through its closing line.
 */
import java.util.ArrayList;

/**
 * Operations on the text lines of a {@link ConnectionInfo}.
 */
public class StringOps {

	/** The lines from {@code start}, at most {@code count} of them. */
	public static ConnectionInfo slice(ConnectionInfo source, int start, int count) {
		ConnectionInfo result = new ConnectionInfo();
		int end = Math.min(source.size(), start + count);
		for (int i = Math.max(0, start); i < end; i++)
			result.lines.add(source.lines.get(i));
		return result;
	}

	/** Positions of the lines holding the start marker that a later end-marker line closes. */
	public static ArrayList<Integer> findMarkers(ConnectionInfo source, String startMarker, String endMarker) {
		ArrayList<Integer> positions = new ArrayList<Integer>();
		for (int i = 0; i < source.size(); i++)
			if (source.lines.get(i).contains(startMarker) && endOf(source, endMarker, i) >= 0)
				positions.add(i);
		return positions;
	}

	/** The lines from {@code start} up to and including the next end-marker line (or the last line). */
	public static ConnectionInfo extractBetween(ConnectionInfo source, String startMarker, String endMarker, int start) {
		int end = endOf(source, endMarker, start);
		return slice(source, start, (end < 0 ? source.size() - 1 : end) - start + 1);
	}

	private static int endOf(ConnectionInfo source, String endMarker, int start) {
		// The search begins after start, so an end marker on the start line itself doesn't close
		// the block.
		for (int j = start + 1; j < source.size(); j++)
			if (source.lines.get(j).contains(endMarker))
				return j;
		return -1;
	}
}
