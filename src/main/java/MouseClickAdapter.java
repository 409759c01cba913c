import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickAdapter extends MouseAdapter {

    final ChartPanel2  panel;

    MouseClickAdapter(ChartPanel2 panel) {
        this.panel = panel;
    }

    @Override public void mouseClicked(MouseEvent e) {
        ChartPanel2.handleMouseClick(panel, e);
    }
}
