package com.solrefen.nantongforecast.gz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.solrefen.nantongforecast.gz.utils.AppUtil;

import java.util.List;

/**
 * The hourly trend chart: a line through the values, each point with its value, its time and an
 * arrow for its direction. Items are "value$time$direction" as StationMannager.parseToChartData
 * makes them. Each point takes step dp, so a long series is wider than the given width and its
 * scroll view scrolls.
 */
public class DrawPMTrendThread extends View {
	public final float[] values;
	public final String[] times;
	public final float[] directions;
	private final int step, chartWidth, chartHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DrawPMTrendThread(Context context, int step, int width, List<String> items, int height) {
		super(context);
		int n = items.size();
		values = new float[n];
		times = new String[n];
		directions = new float[n];
		for (int i = 0; i < n; i++) {
			String item = items.get(i);
			if (i == 0 && item.startsWith("0$0$")) {
				item = item.substring(4);
			}
			if (i == n - 1 && item.endsWith("$ ")) {
				item = item.substring(0, item.length() - 2);
			}
			String[] parts = item.split("\\$");
			values[i] = Float.parseFloat(parts[0]);
			times[i] = parts[1];
			directions[i] = Float.parseFloat(parts[2]);
		}
		this.step = AppUtil.dip2px(context, step);
		chartWidth = Math.max(width, this.step * n);
		chartHeight = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(chartWidth, chartHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float max = 0;
		for (float v : values) {
			max = Math.max(max, v);
		}
		if (max <= 0) {
			max = 1;
		}
		float top = dp(30), bottom = chartHeight - dp(50), slot = (float) chartWidth / values.length;
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(dp(2));
		paint.setTextSize(dp(11));
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawLine(0, bottom, chartWidth, bottom, paint);
		float lastX = 0, lastY = 0;
		for (int i = 0; i < values.length; i++) {
			float x = slot * (i + 0.5f);
			float y = bottom - (bottom - top) * values[i] / max;
			if (i > 0) {
				canvas.drawLine(lastX, lastY, x, y, paint);
			}
			canvas.drawCircle(x, y, dp(3), paint);
			canvas.drawText(String.valueOf(values[i]), x, y - dp(8), paint);
			canvas.drawText(times[i], x, bottom + dp(16), paint);
			// the arrow points away from the reported direction, as the city list's arrows do
			canvas.save();
			canvas.rotate(directions[i] + 180, x, bottom + dp(34));
			Path arrow = new Path();
			arrow.moveTo(x, bottom + dp(26));
			arrow.lineTo(x - dp(5), bottom + dp(42));
			arrow.lineTo(x + dp(5), bottom + dp(42));
			arrow.close();
			canvas.drawPath(arrow, paint);
			canvas.restore();
			lastX = x;
			lastY = y;
		}
	}

	private float dp(double dp) {
		return AppUtil.dip2px(getContext(), dp);
	}
}
