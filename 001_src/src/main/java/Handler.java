// ממשק מטפל באירוע
public interface Handler {

    // מטפל
    void handle(AppEvent e);
}
