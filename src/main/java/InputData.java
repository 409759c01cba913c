/** The input a scenario's first step reads. */
public class InputData {
}
