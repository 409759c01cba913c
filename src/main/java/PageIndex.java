/*
 * Splits a source ConnectionInfo into a list of Page entries in one of three ways: a single page,
 * fixed-size chunks, or sections between a start and an end marker. Each way first sets title and
 * clears pages. If no source is set, it stops there and leaves pages empty. setSource also clears
 * pages, so a pagination method must run after it before any pages exist. Pagination errors are
 * reported and then rethrown to the caller, while getPageLabel reports and returns a table string
 * instead.
 */
import java.util.ArrayList;

public class PageIndex {
    public String title = "";
    protected ConnectionInfo source = null;
    public ArrayList<Page> pages = new ArrayList<Page>();
    private static final String[] strings;

    // Stored strings are XOR-masked with a repeating five-value key.
    static {
        String[] encoded = { "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 5) {
                    case 0: mask = 44; break;
                    case 1: mask = 66; break;
                    case 2: mask = 103; break;
                    case 3: mask = 111; break;
                    default: mask = 63; break;
                }
                chars[k] = (char) (chars[k] ^ mask);
            }
            strings[n] = new String(chars).intern();
        }
    }
    
    /**
     * An out-of-range index throws inside the try, so the error is reported and a fallback label
     * is returned.
     */
    public String getPageLabel(int i) {
        try {
            return pages.get(i).label;
        } catch (Exception e) {
            ErrorLog.report(e);
            return strings[3]; //$NON-NLS-1$
        }
    }

    public void makeSinglePage() throws Exception {
        try {
            title = strings[2]; //$NON-NLS-1$
            pages.clear();
            // With no source the list stays empty, but the title set above is kept.
            if (source == null)
                return;
            Page p = new Page(this);
            p.data = source;
            p.label = strings[1]; //$NON-NLS-1$
            pages.add(p);
        } catch (Exception e) {
            ErrorLog.report(e);
            throw e;
        }
    }

    public void paginateByChunk(int chunkLen) throws Exception {
        try {
            title = strings[4]; //$NON-NLS-1$
            pages.clear();
            if (source == null)
                return;
            // Clamps the chunk size to 10..1000, so 5 becomes 10 and 5000 becomes 1000.
            chunkLen = Math.min(1000, Math.max(10, chunkLen));
            int pos = 0;
            // pos advances by chunkLen, so a source of size 25 with chunkLen 10 gives pages
            // starting at 0, 10 and 20.
            while (pos < source.size()) {
                Page p = new Page(this);
                p.data = StringOps.slice(source, pos, chunkLen);
                // The end number uses the slice's actual size, so a short last chunk is labelled
                // by what it holds.
                p.label = Integer.toString(pos + 1) + "" + Integer.toString(pos + p.data.size()); //$NON-NLS-1$
                pages.add(p);
                pos += chunkLen;
            }
        } catch (Exception e) {
            ErrorLog.report(e);
            throw e;
        }
    }

    public void paginateBetween(String markerStart, String markerEnd) throws Exception {
        try {
            title = markerStart + "" + markerEnd; //$NON-NLS-1$
            pages.clear();
            if (source == null)
                return;
            ArrayList<Integer> markerPositions = 
                StringOps.findMarkers(source, markerStart, markerEnd);
            // When no markers are found, pages stays empty.
            if (markerPositions.size() < 1)
                return;
            for (int pos : markerPositions) {
                Page p = new Page(this);
                // Only this pagination records a position in index; the other two leave it at
                // -999.
                p.index = pos;
                p.data = StringOps.extractBetween(source, markerStart, markerEnd, pos);
                p.label = String.format(strings[0], pos, p.data.size()); //$NON-NLS-1$
                pages.add(p);
            }
        } catch (Exception e) {
            ErrorLog.report(e);
            throw e;
        }
    }

    public ConnectionInfo getSource() { return source; }
    public void setSource(ConnectionInfo source) {
        try {
            // Pages built from the previous source are dropped so none refer to the old data.
            pages.clear();
            this.source = source;
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }
}
