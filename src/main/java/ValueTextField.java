/** A text field for a value of one data type: the text must read as a number of that type, unless the type is text. */
public class ValueTextField extends NotifyingTextField {

    public ValueTextField(DataType dataType) {
        super(dataType);
    }

    /** Takes the text as the value when it reads as the field's type; a new value marks the field changed. */
    @Override
    public boolean parseInput() {
        // A text type skips both checks, so any text passes; for number types only the parse is
        // checked, and the trimmed text, not the number, becomes the value.
        String text = getText().trim();
        try {
            if (dataType == DataType.Double) {
                Double.parseDouble(text);
            } else if (dataType == DataType.Int) {
                Integer.parseInt(text);
            }
        } catch (NumberFormatException e) {
            return false;
        }
        // |= keeps an earlier change marked; the new text counts as a change when it differs from
        // getValue().
        changed |= !text.equals(getValue());
        value = text;
        return true;
    }
}
