/*
 * Builds a vertical column with a fixed dp width and a layout weight, meant to sit inside a
 * horizontal LinearLayout. The constructor sets the column's own layout parameters. Each
 * addTextView call appends a centered white label followed by a 2 dp divider line, so labels and
 * dividers alternate in call order.
 */
package com.solrefen.nantongforecast.gz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrefen.nantongforecast.gz.R;
import com.solrefen.nantongforecast.gz.utils.AppUtil;

public class DayLinerlayout extends LinearLayout {
	int itemPadding = 0;
	/**
	 * Kept so that addTextView and dp2px can create views and convert units after construction.
	 */
	Context context;

	
	public DayLinerlayout(Context context,int width_dp,int weight) {
		super(context);
		this.context = context;
		initView(context,width_dp,weight);	
	}

	private void initView(Context context,int width,int weight) {
		// The width is converted from dp to pixels here, and the weight only affects sizing when
		// the parent is a LinearLayout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				AppUtil.dip2px(context, width), LayoutParams.WRAP_CONTENT,
				weight);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		setLayoutParams(params);
		setOrientation(LinearLayout.VERTICAL);
	}
	
	public void addTextView(String text){
		TextView tv = new TextView(context);
		tv.setText(text);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		// Ten dp of padding above and below each label spaces the rows; each value goes through
		// dp2px on every call.
		tv.setPadding(0, dp2px(10), 0, dp2px(10));
		tv.setLayoutParams(params);
		tv.setTextColor(Color.WHITE);
		
		addView(tv);
		View line = new View(context);
		// The divider is 2 dp tall and spans the full width of the column.
		line.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(2)));
		line.setBackgroundColor(context.getResources().getColor(R.color.alpha_white_line));
	
		addView(line);
	}
	
	public void addTextView(String text,int resource){
		
	}
	
	
	private int dp2px(double dp){
		return AppUtil.dip2px(context, dp);
	}
	
	
}
