/*
 * Builds a warning panel: a layout inflated once per manager, whose list shows warn items either
 * parsed from JSON with Gson or given as a WarnObject. drawView binds a WarningAdaptor to the
 * current WarnObject and adds the panel to the given parent, so the object must be set first. The
 * adapter lists active warnings ahead of history ones. Only the row at position 0 shows a level
 * icon, chosen by matching the first item's warn level against fixed strings in setWarnIconId.
 */
package com.solrefen.nantongforecast.gz.ui.view.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrefen.nantongforecast.gz.R;
import com.solrefen.nantongforecast.gz.object.WarnItem;
import com.solrefen.nantongforecast.gz.object.WarnObject;

import java.util.List;

public class WarningViewMannager {
	WarnObject mWO;
	RelativeLayout v;
	ListView mList;
	Context context;

	public WarningViewMannager(Context context) {
		this.context = context;
		// Inflated without a parent; drawView attaches it later.
		v = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.view_warning, null);
	}

	public WarningViewMannager(Context context, String warn_json) {
		this.context=context;
		v = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.view_warning, null);
		setWarnObject(warn_json);
	}

	/**
	 * Adding v to a parent when it already has one throws IllegalStateException, so call this once
	 * per manager, or only after v has been removed.
	 */
	public View drawView(RelativeLayout view) {
		mList = (ListView) v.findViewById(R.id.list_warn);
		WarningAdaptor adaptor = new WarningAdaptor(mWO);
		mList.setAdapter(adaptor);
		view.addView(v);
		return v;
	}

	public WarnObject getmWO() {
		return mWO;
	}

	public void setWarnObject(WarnObject mWO) {
		this.mWO = mWO;
	}

	public void setWarnObject(String json) {
		Gson gson = new Gson();
		// Malformed JSON makes Gson throw JsonSyntaxException, which leaves the previous mWO in
		// place.
		mWO = gson.fromJson(json, WarnObject.class);
	}

	private void setWarnIconId(String tag, TextView tv) {
		int id = 0;
		Log.i("mytag", "setWarnIconId");
		// Each case matches a full warn level string exactly and picks one of the alert_wind or
		// alert_wave drawables.
		switch (tag) {
		// storm surge warnings use the wind icons
		case "\u98ce\u66b4\u6f6e\u84dd\u8272\u9884\u8b66":
			id = R.drawable.alert_wind_b;
			break;
		case "\u98ce\u66b4\u6f6e\u9ec4\u8272\u9884\u8b66":
			id = R.drawable.alert_wind_y;
			break;
		case "\u98ce\u66b4\u6f6e\u6a59\u8272\u9884\u8b66":
			id = R.drawable.alert_wind_o;
			break;
		case "\u98ce\u66b4\u6f6e\u7ea2\u8272\u9884\u8b66":
			id = R.drawable.alert_wind_r;
			break;
		case "\u6d77\u6d6a\u84dd\u8272\u9884\u8b66":
			id = R.drawable.alert_wave_b;
			break;
		case "\u6d77\u6d6a\u9ec4\u8272\u9884\u8b66":
			id = R.drawable.alert_wave_y;
			break;
		case "\u6d77\u6d6a\u6a59\u8272\u9884\u8b66":
			id = R.drawable.alert_wave_o;
			break;
		case "\u6d77\u6d6a\u7ea2\u8272\u9884\u8b66":
			id = R.drawable.alert_wave_r;
			break;
		default:
			break;
		}
		// unknown levels get no icon
		Drawable d = null;
		if (id != 0)
			d = context.getResources().getDrawable(id);
		try {
			// Made visible in every case, because getView sets this view to GONE on other rows and
			// row views are recycled.
			tv.setVisibility(View.VISIBLE);
			tv.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class WarningAdaptor extends BaseAdapter {
		LayoutInflater mInflater;
		List<WarnItem> items;
		int currentIndex = 0;
		boolean isinit = false;
		Context context;

		public WarningAdaptor(WarnObject ob) {
			// Rows are inflated with the outer manager's context.
			this.context = WarningViewMannager.this.context;
			// active warnings first, followed by the history
			items = ob.getActive_warn();
			// currentIndex is the count of active warnings, which is the index where history
			// begins; e.g. 2 active and 3 history warnings give 5 items, with history starting at
			// index 2.
			currentIndex = items.size();
			items.addAll(ob.getHistory_warn());

		}

		class ViewHolder {
			TextView warn;
			TextView current;
			TextView unit;
			TextView title;
			TextView time;
			TextView content;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The inflater is fetched from the context's system service on each call.
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder h;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_warn, null);
				h = new ViewHolder();
				h.warn = (TextView) convertView
						.findViewById(R.id.txt_activity_warn);
				h.current = (TextView) convertView
						.findViewById(R.id.txt_warn_current);
				h.unit = (TextView) convertView.findViewById(R.id.txt_warn_unit);
				h.title = (TextView) convertView
						.findViewById(R.id.txt_warn_title);
				h.time = (TextView) convertView.findViewById(R.id.txt_warn_time);
				h.content = (TextView) convertView
						.findViewById(R.id.txt_warn_content);
				convertView.setTag(h);
			} else {
				h = (ViewHolder) convertView.getTag();

			}
			// Row 0 carries the icon for items.get(0), which is the first active warning if there
			// is one, otherwise the first history warning.
			if (position == 0) {
				String warnTag = items.get(0).getWarn_level();
				setWarnIconId(warnTag, h.warn);
				isinit = true;
			} else {
				// Other rows hide the icon view, so a recycled row that once held position 0 does
				// not keep its icon.
				TextView tv = (TextView) convertView
						.findViewById(R.id.txt_activity_warn);
				tv.setVisibility(View.GONE);
			}

			Log.i("mytag", "WarnList position = " + position);
			h.unit.setText(items.get(position).getWarn_type());
			h.title.setText(items.get(position).getWarn_title());
			h.time.setText(items.get(position).getPublis_time());
			h.content.setText(items.get(position).getWarn_content());
			return convertView;

		}

	}

}
