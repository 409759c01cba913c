/** Guard flag of the image and statistics panels; stays false. */
public class AppFlags {

    /**
     * Static and not assigned at its declaration, so it starts as Java's default false.
     */
    public static boolean override;
}
