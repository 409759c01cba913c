/** Owner of the tags (Tag). */
public class TagOwner {
}
