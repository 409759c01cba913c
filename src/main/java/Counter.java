/** Row count and match count of one id (RecordCounter). */
public class Counter {
    public final RecordCounter owner;
    public final int key;
    public int count;
    public int matched;

    public Counter(RecordCounter owner, int key) {
        this.owner = owner;
        this.key = key;
    }

    /**
     * Only matched is counted here; count is a public field that callers change directly.
     */
    public void addMatch() {
        matched++;
    }
}
