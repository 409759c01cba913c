/**
 * One entry of a shape layer's key index: the key, its table row and five values.
 */
public class IndexRecord {

	public int key;
	public int row;
	public int first;
	public int second;
	public int third;
	public int fourth;
	public int fifth;

	/**
	 * owner is fixed when the record is made; every int field starts at 0 until something sets it.
	 */
	final ShapeLayer owner;

	public IndexRecord(ShapeLayer owner) {
		this.owner = owner;
	}
}
