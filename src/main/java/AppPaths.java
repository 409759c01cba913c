/**
 * The program's folders.
 */
public class AppPaths {

	/**
	 * Forwards to Application.getDataDir, so both names always give the same folder.
	 */
	public static String getDataDir() {
		return Application.getDataDir();
	}
}
