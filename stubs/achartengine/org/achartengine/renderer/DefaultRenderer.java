/*
 * Stand-in for the AChartEngine chart library: how a pie chart is drawn. The view draws the slices
 * from the start angle; the label, legend, zoom and click settings are kept, not drawn.
 */
package org.achartengine.renderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer implements Serializable {
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	private float startAngle;
	/**
	 * These flags have no getters here, unlike AChartEngine's isShowLabels and its siblings.
	 */
	private boolean clickEnabled, displayValues, showLabels, showLegend, zoomButtonsVisible;
	private float labelsTextSize;
	private int labelsColor;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setStartAngle(float startAngle) {
		this.startAngle = startAngle;
	}

	public float getStartAngle() {
		return startAngle;
	}

	public void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}

	public void setDisplayValues(boolean display) {
		displayValues = display;
	}

	public void setShowLabels(boolean show) {
		showLabels = show;
	}

	public void setShowLegend(boolean show) {
		showLegend = show;
	}

	public void setZoomButtonsVisible(boolean visible) {
		zoomButtonsVisible = visible;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}
}
