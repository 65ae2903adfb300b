/*
 * Puts a spinner of target types over an AMap map and, for the chosen type, places one labelled
 * marker for each non-city forecast point of that zone type. Picking an item clears the previous
 * markers, renders each point's zone name into a bitmap for its icon, attaches the point's
 * forecast to the marker, and moves the camera to a fixed centre at zoom 9. markerMap records
 * every marker added, so clearTarget and hideSpinner can remove them all.
 */
package com.solrefen.nantongforecast.gz.ui.view.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.solrefen.nantongforecast.gz.R;
import com.solrefen.nantongforecast.gz.object.ForecastAllDay;
import com.solrefen.nantongforecast.gz.object.ForecastPoint;
import com.solrefen.nantongforecast.gz.utils.BMapUtil;

import java.util.HashMap;
import java.util.Map;

public class TargetMannager {
	Activity context;
	AMap aMap;
	Spinner mSpn;
	String[] items;
	Map<ForecastPoint, ForecastAllDay> mDatamap;
	/**
	 * Fixed camera target used after every non-empty selection.
	 */
	final LatLng centerPoint = new LatLng(32.137752, 121.469755);
	/**
	 * Markers currently on the map; the LatLng values are stored, but only the keys are read here.
	 */
	Map<Marker, LatLng> markerMap;

	public TargetMannager(Activity context, Spinner mSpn,
			Map<ForecastPoint, ForecastAllDay> mDatamap, AMap aMap) {
		this.mSpn = mSpn;
		this.mDatamap = mDatamap;
		this.context = context;
		this.aMap = aMap;
		markerMap = new HashMap<Marker, LatLng>();
		// items must be loaded before initSpinner, which builds the adapter from it and indexes it
		// in the listener.
		items = context.getResources().getStringArray(R.array.target_item);
		initSpinner();

	}

	public void showSpinner() {
		mSpn.setVisibility(View.VISIBLE);
		mSpn.setSelection(0);
	}

	public void displayOne() {
		try {
			// Runs the spinner's listener directly for position 0 with a null parent and view,
			// which works because the listener reads only position; any exception is swallowed.
			mSpn.getOnItemSelectedListener().onItemSelected(null, null, 0, 0);
		} catch (Exception e) {
		}
	}

	private void initSpinner() {

		ArrayAdapter adapter = new ArrayAdapter<String>(context,
				R.layout.layout_target_spn, R.id.txt_spn_target, items);

		mSpn.setAdapter(adapter);
		mSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String target = items[position];
				onTargetChange(target);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		showSpinner();

	}

	private void onTargetChange(String tatget) {
		clearTarget();
		// An empty target only clears the markers and leaves the camera where it is.
		if (tatget.equals(""))
			return;
		for (ForecastPoint point : mDatamap.keySet()) {
			// Only points with is_city "0" and a zone type equal to the target get a marker.
			if (!point.getIs_city().equals("0")
					|| !point.getZone_type().equals(tatget))
				continue;
			try {
				LinearLayout v = (LinearLayout) LayoutInflater.from(context)
						.inflate(R.layout.view_pop_target, null);
				TextView tv = (TextView) v.findViewById(R.id.txt_pop_target);
				tv.setText(point.getZone_name());
				Bitmap bm = BMapUtil.getBitmapFromView(v);
				MarkerOptions options = new MarkerOptions()
						.icon(BitmapDescriptorFactory.fromBitmap(bm))
						.position(new LatLng(point.getLat(), point.getLon()))
						.zIndex(5);
				Marker marker = aMap.addMarker(options);
				ForecastAllDay forecast = mDatamap.get(point);
				// The forecast is tagged with the point's zone type before being attached, so the
				// object held in mDatamap is changed as well.
				forecast.setType(point.getZone_type());
				marker.setObject(forecast);
				markerMap.put(marker, marker.getPosition());
			} catch (Exception e) {
				// A point that fails to render or be added is logged and skipped, and the
				// remaining points still get markers.
				e.printStackTrace();
			}
		}
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerPoint, 9));
	}

	public void hideSpinner() {
		clearTarget();
		mSpn.setVisibility(View.GONE);
	}

	public void clearTarget() {
		if (markerMap.size() != 0) {
			for (Marker marker : markerMap.keySet())
				marker.remove();
			markerMap.clear();
		}

	}

}
