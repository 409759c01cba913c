/*
 * Builds the trace export path in the project directory from Project.TRACES plus the .sgy
 * extension.
 */
import java.io.File;

/** Where the session's files go. */
public class SessionInfo {

    /** The session's trace export file, in the project folder. */
    public static String getPath() {
        return new File(AppContext2.getInstance().getProjectDirectory(), Project.TRACES + ".sgy").getPath();
    }
}
