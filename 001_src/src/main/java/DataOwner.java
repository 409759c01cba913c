/**
 * The owner of data series and result table models.
 */
public class DataOwner {
}
