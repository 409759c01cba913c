/** Object whose value changes are reported through ChangeCallback. */
public class Context {
}
