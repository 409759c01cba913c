/**
 * The program-wide context: the project, its data and the services that the
 * menus, views and processing steps share.
 */
public class AppContext2 {

    protected static AppContext2 context;

    public static synchronized AppContext2 getInstance() {
        if (context == null) {
            context = new AppContext2();
        }
        return context;
    }

    public static AppContext2 instance() {
        return getInstance();
    }

    public static AppContext2 current() {
        return getInstance();
    }

    // --- program services ---
    // --- end of program services ---

    // --- project data ---
    // --- end of project data ---

    // --- panels and pages ---
    // --- end of panels and pages ---

    // --- plots ---
    // --- end of plots ---

    // --- processing steps ---
    // --- end of processing steps ---

    // --- tasks, algorithms and file formats ---
    // --- end of tasks, algorithms and file formats ---

    // --- simulation and solver ---
    // --- end of simulation and solver ---

    // --- menus ---
    // --- end of menus ---
}
