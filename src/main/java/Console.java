/** Console model of the project settings. */
public class Console {
}
