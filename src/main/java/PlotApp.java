/*
 * Starts as an empty panel with a BorderLayout.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The content panel of the main window.
 */
public class PlotApp extends JPanel {

    public PlotApp() {
        super(new BorderLayout());
    }
}
