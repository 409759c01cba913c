/** The value type of a header field in file layouts: the column types plus IBM floats. */
public enum DataType {
    Short, Int, Float, FloatIBM, Double, Text;

    /** The column type that holds values of this type. */
    public ColumnType columnType() {
        return this == FloatIBM ? ColumnType.Float : ColumnType.valueOf(name());
    }
}
