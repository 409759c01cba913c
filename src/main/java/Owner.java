/**
 * The owner of a series buffer.
 */
public class Owner {
}
