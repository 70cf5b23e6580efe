/*
 * Stand-in for the AChartEngine chart library: the view that draws a pie chart.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class GraphicalView extends View {
	private final CategorySeries series;
	private final DefaultRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * This constructor is package-private and takes the series and renderer, whereas
	 * AChartEngine's public constructor takes a chart object.
	 */
	GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
		super(context);
		this.series = series;
		this.renderer = renderer;
	}

	/** Draws the chart again, after values have been added. */
	public void repaint() {
		postInvalidate();
	}

	/** Each value gets a slice sized by its share of the total, clockwise from the start angle. */
	@Override
	protected void onDraw(Canvas canvas) {
		double total = 0;
		for (int i = 0; i < series.getItemCount(); i++) {
			total += series.getValue(i);
		}
		if (total <= 0) {
			return;
		}
		float size = Math.min(getWidth(), getHeight()) * 0.9f;
		float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
		RectF oval = new RectF(left, top, left + size, top + size);
		float angle = renderer.getStartAngle();
		for (int i = 0; i < series.getItemCount(); i++) {
			float sweep = (float) (series.getValue(i) * 360 / total);
			paint.setColor(renderer.getSeriesRendererAt(i).getColor());
			canvas.drawArc(oval, angle, sweep, true, paint);
			angle += sweep;
		}
	}
}
