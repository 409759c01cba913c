public class ReservedStub {
}
