/** Tooltip buffer of the project settings. */
public class Tooltip {
}
