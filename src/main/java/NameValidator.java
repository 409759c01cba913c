/** Checks names that become file names: not blank, no leading dot, only letters, digits, '_', '-', '.' and ' '. */
public class NameValidator {
	public static boolean isValid(String name) {
		// "a b.txt" passes; ".x", "   " and "a/b" fail.
		return name != null && !name.trim().isEmpty() && !name.startsWith(".") && name.matches("[\\p{L}\\p{N}_\\-. ]+");
	}
}
