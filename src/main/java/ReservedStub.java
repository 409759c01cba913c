/**
 * Empty class with no members or behaviour.
 */
public class ReservedStub {
}
