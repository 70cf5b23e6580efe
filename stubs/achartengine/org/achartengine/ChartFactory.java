/*
 * Stand-in for the AChartEngine chart library, which no registry here serves: only the pie chart
 * that ExamResultActivity asks for.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class ChartFactory {

	/** A view that draws the series as a pie, one slice per value, in the renderer's colours. */
	public static GraphicalView getPieChartView(Context context, CategorySeries series,
			DefaultRenderer renderer) {
		// Unlike AChartEngine, this does not throw IllegalArgumentException for null or mismatched
		// series and renderer counts.
		return new GraphicalView(context, series, renderer);
	}
}
