/*
 * Stores the plug-in name in its settings and copies it into name on reset. On compute it runs the
 * matching branch against the project's current trace table, then refreshes the context. A name
 * matching no case does nothing but refresh; any exception is reported and makes compute return
 * false.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

/**
 * A step of the step list that runs one task plug-in, named in its settings, over the project's trace table:
 * a per-trace task or a record plug-in gets the table's rows as a record, a per-row task the table itself, a job
 * task runs as a job of the JobService, and the volume exporter renders the views of the session's trace file.
 * The other settings give the plug-in the column it reads, the column or file it writes (a report's file is asked
 * for when none is set) and its limits.
 */
public class PluginStep extends ProcessingStep {
    static final String PLUGIN = "plugin";
    static final String COLUMN = "column";
    static final String OUTPUT = "output";
    static final String THRESHOLD = "threshold";
    static final String VALUE = "value";

    public PluginStep() {
    }

    public PluginStep(String plugin) {
        // Calls onReset so name takes the new setting right away.
        settings.set(PLUGIN, plugin);
        onReset();
    }

    @Override
    protected void onReset() {
        // An unset plugin setting gives an empty name, which matches no case.
        name = settings.getString(PLUGIN, "");
    }

    @Override
    public boolean compute(ViewCallbacks view) {
        try {
            AppContext2 context = AppContext2.getInstance();
            TraceTable rows = context.getModel().getTable();
            // An unset column reads as the empty string; THRESHOLD and VALUE default to 0.
            String column = settings.getString(COLUMN, "");
            switch (name) {
            case "ForwardBackwardFilter":
                new ForwardBackwardFilter().run(context.loadTraces());
                break;
            case "OffsetAdjuster":
                new OffsetAdjuster().run(context.loadTraces());
                break;
            case "DataExporter":
                new DataExporter().apply(context.loadTraces());
                break;
            case "PlotTask":
                new PlotTask(rows, column, settings.getString(OUTPUT, ""), settings.getDouble(THRESHOLD, 0),
                        settings.getDouble(VALUE, 0), context.getConfig()).run(rows);
                break;
            case "ReportWriter":
                String output = settings.getString(OUTPUT, "");
                // An empty output asks for a save location; a set output is taken relative to the
                // project directory.
                String path = output.isEmpty() ? FileChooser.chooseSaveLocation(context.getProjectDirectory(), null)
                        : new File(context.getProjectDirectory(), output).getPath();
                // A cancelled chooser still counts as success and skips the refresh.
                if (path == null) {
                    return true; // the chooser was cancelled: nothing to write
                }
                // try-with-resources closes the file even when the report throws.
                try (BufferedWriter writer = new BufferedWriter(new FileWriter(path))) {
                    new ReportWriter(null, rows, writer, column, false, true, false).run(rows);
                }
                break;
            case "BackupTask":
                BackupTask task = new BackupTask();
                JobRecord job = new JobRecord();
                job.source = task;
                job.settings = task.getConfig();
                BackupTask.saveBackup(task);
                // The job is stored under its id before process is called with that id.
                JobService.getInstance().jobs.put(job.getJobId(), job);
                JobService.getInstance().process(job.getJobId());
                break;
            case "VolumeExporter":
                VolumeExporter volume = new VolumeExporter();
                // All three stores load the session path before rendering, which runs from trace 0
                // to the side store's trace count.
                for (Store store : new Store[] {volume.frontData, volume.sideData, volume.topData}) {
                    store.load(SessionInfo.getPath());
                }
                volume.renderViews(new MouseEvent2(1), 0, volume.sideData.getTraceCount());
                break;
            }
            context.refresh();
            return true;
        } catch (Exception e) {
            // The error is reported and false is returned, with no refresh.
            ErrorLog.report(e);
            return false;
        }
    }
}
