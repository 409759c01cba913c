/** Host of the project settings. */
public class Host {
}
