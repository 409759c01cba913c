import java.util.ArrayList;

/** The names of the items a chart lane shows. */
public class ItemList extends ArrayList<String> {
}
