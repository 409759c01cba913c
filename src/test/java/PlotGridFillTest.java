import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PlotGridFillTest {

	@Test
	void applyFillsTheProjectGridAndShowsIt() {
		GridFillPanel panel = new GridFillPanel();
		panel.valueField.setText("500");
		panel.applyButton.doClick();
		Config grid = AppContext2.getInstance().getConfig();
		float expected = AppContext2.getInstance().getModel().evaluate(grid.getX(0, 0), grid.getY(0, 0), 500f, true);
		assertEquals(expected, grid.getValues()[0][0]);
		assertEquals(3, panel.chart.layers.size());
		assertEquals(LayerType.Basemap, panel.chart.layerType);
	}

	@Test
	void velocityFieldFillsTheGridByColourMode() {
		VelocityRenderer renderer = new VelocityRenderer();
		VelocityFieldPanel panel = new VelocityFieldPanel(renderer, ColorMode.Gradient);
		panel.sizeField.setText("700");
		panel.applyButton.doClick();
		Config grid = AppContext2.getInstance().getConfig();
		assertEquals(renderer.colorFor(grid.getX(0, 0), grid.getY(0, 0), 700f, true), grid.getValues()[0][0]);
		assertEquals(3, panel.mapView.layers.size());
	}
}
