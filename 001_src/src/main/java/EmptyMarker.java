public class EmptyMarker {
}
