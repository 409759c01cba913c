/*
 * A small borderless × button that shares the tab bar's mouse listener. On click it finds its
 * header's tab pane, which may already be gone, and removes that header's tab only if the pane
 * still holds it.
 */
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

/** The close button of a tab: removes the tab whose header holds it. */
public class TabButton extends JButton {

    public TabButton(TabBarPanel header) {
        super("\u00d7");
        setPreferredSize(new Dimension(17, 17));
        setBorderPainted(false);
        setContentAreaFilled(false);
        addMouseListener(TabBarPanel.getListener());
        addActionListener(e -> {
            JTabbedPane tabs = header.tabPaneRef.get();
            int index = tabs == null ? -1 : tabs.indexOfTabComponent(header);
            if (index != -1) {
                tabs.remove(index);
            }
        });
    }
}
