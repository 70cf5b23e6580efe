/*
 * Stand-in for the AChartEngine chart library: how one slice is drawn.
 */
package org.achartengine.renderer;

import java.io.Serializable;

public class SimpleSeriesRenderer implements Serializable {
	/**
	 * The colour starts at 0, which is transparent, whereas AChartEngine starts it at blue.
	 */
	private int color;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
