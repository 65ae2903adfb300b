/*
 * Shows and hides a list panel of city forecast points inside the host activity, and opens
 * CityActivity when a row is picked. The caller first supplies the city points, the
 * point-to-forecast map and the full point list through the setters. showCityList then finds the
 * panel once, binds a CityAdapter to the points and map supplied so far, and installs a click
 * listener that reads the full list. Each row shows the zone name with the first forecast day's
 * wind speed and wave level, each with a type icon on the left and a rotated direction arrow on
 * the right.
 */
package com.solrefen.nantongforecast.gz.ui.view.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrefen.nantongforecast.gz.R;
import com.solrefen.nantongforecast.gz.object.ForecastAllDay;
import com.solrefen.nantongforecast.gz.object.ForecastDayItem;
import com.solrefen.nantongforecast.gz.object.ForecastPoint;
import com.solrefen.nantongforecast.gz.ui.CityActivity;
import com.solrefen.nantongforecast.gz.ui.Constants;
import com.solrefen.nantongforecast.gz.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CityListMannager {
	Activity activity;
	/**
	 * Forecast per point. Every entry of citypoints needs a value here with at least one forecast
	 * day, or CityAdapter.getView fails.
	 */
	Map<ForecastPoint, ForecastAllDay> cityDatamap;
	/**
	 * Holds every point, cities and non-cities alike; it is read only when a row is clicked, to
	 * collect the points that belong to the chosen city.
	 */
	List<ForecastPoint> allpoints;
	List<ForecastPoint> citypoints;
	/**
	 * The panel is found on the first showCityList call and stays null until then, which is how
	 * later calls know the list is already set up.
	 */
	LinearLayout v;

	public CityListMannager(Activity activity) {
		this.activity = activity;
	}

	public Map<ForecastPoint, ForecastAllDay> getCityDatamap() {
		return cityDatamap;
	}

	public void setCityDatamap(Map<ForecastPoint, ForecastAllDay> cityDatamap) {
		this.cityDatamap = cityDatamap;
	}

	public void setAllpoints(List<ForecastPoint> allpoints) {
		this.allpoints = allpoints;
	}

	public void setCityPoints(List<ForecastPoint> points) {
		citypoints = points;
	}

	public void showCityList() {
		// Setup runs only once, so the adapter keeps the citypoints and cityDatamap references
		// given before the first call; setters called later do not reach the list.
		if (v == null) {
			v = (LinearLayout) activity.findViewById(R.id.line_city);
			ListView lv = (ListView) v.findViewById(R.id.list_city);
			v.setVisibility(View.VISIBLE);
			CityAdapter adapter = new CityAdapter(citypoints, cityDatamap);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(activity, CityActivity.class);
					// position indexes citypoints, the same list the adapter draws, so the clicked
					// row and the chosen point match.
					ForecastPoint ob = citypoints.get(position);
					Log.i("mytag", "点击marker的city: " + ob.getArea()
							+ "_" + ob.getZone_name());
					// the selected city followed by its non-city points
					List<ForecastPoint> points = new ArrayList<ForecastPoint>();
					points.add(ob);
					// A point joins when its area equals the chosen city's zone name and its
					// is_city flag is "0"; e.g. city A plus two points with area A and is_city "0"
					// yields a three-item list with the city first.
					for (ForecastPoint city : allpoints) {
						if (city.getArea().equals(ob.getZone_name())
								&& city.getIs_city().equals("0")) {
							points.add(city);
						}
					}
					// The cast holds because points was created as an ArrayList, and this extra
					// requires ForecastPoint to be Parcelable.
					intent.putParcelableArrayListExtra(Constants.INTENT_EXTRA_CITYS,
							(ArrayList<ForecastPoint>) points);
					activity.startActivity(intent);
				}
			});
		} else {
			v.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Replaces the listener installed by showCityList; v is set only there, so this must be called
	 * after showCityList.
	 */
	public void setOnItemClick(AdapterView.OnItemClickListener onItemClick) {
		ListView lv = (ListView) v.findViewById(R.id.list_city);
		lv.setOnItemClickListener(onItemClick);
	}

	public void hideCityList() {
		// Looks the panel up directly instead of using v, so it works even before showCityList has
		// run; INVISIBLE keeps the panel's space in the layout.
		activity.findViewById(R.id.line_city).setVisibility(View.INVISIBLE);
	}

	private int dp(double value) {
		return AppUtil.dip2px(activity, value);

	}

	/**
	 * Adapter over a fixed list of city points; getItem returns the forecast mapped to the point,
	 * not the point itself.
	 */
	class CityAdapter extends BaseAdapter {

		List<ForecastPoint> cityPoints;
		Map<ForecastPoint, ForecastAllDay> cityDatamap;

		public CityAdapter(List<ForecastPoint> cityPoints,
				Map<ForecastPoint, ForecastAllDay> cityDatamap) {
			this.cityPoints = cityPoints;
			this.cityDatamap = cityDatamap;
		}

		@Override
		public int getCount() {
			return cityPoints.size();
		}

		@Override
		public Object getItem(int position) {

			return cityDatamap.get(cityPoints.get(position));
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		class ViewHolder {
			TextView name;
			TextView wind;
			TextView wave;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder h;
			// Rows are inflated once and their TextViews cached in a ViewHolder tag, so recycled
			// rows only get their text and drawables replaced.
			if (v == null) {
				v = LayoutInflater.from(activity).inflate(
						R.layout.item_city_main, null);
				h = new ViewHolder();

				h.name = (TextView) v.findViewById(R.id.txt_item_name);
				h.wave = (TextView) v.findViewById(R.id.txt_item_wave);
				h.wind = (TextView) v.findViewById(R.id.txt_item_wind);
				v.setTag(h);

			} else {
				h = (ViewHolder) v.getTag();
			}
			ForecastPoint point = cityPoints.get(position);
			// The list shows only the first forecast day.
			ForecastDayItem day = cityDatamap.get(point)
					.getForecast_days().get(0);

			h.name.setText(point.getZone_name());
			Rect bounds = new Rect(0, 0, dp(25), dp(25));

			// arrows point opposite to the reported angle
			Bitmap direction = BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.arrow);
			// The angle string is parsed as a float, so a non-numeric value throws
			// NumberFormatException; e.g. an angle of 90 turns the arrow by 270 degrees.
			direction = AppUtil.rotateBitmapByDegree(direction,
					Float.valueOf(day.getWind_angle()) + 180);
			Drawable directionD = new BitmapDrawable(direction);
			// The arrow is drawn at twice its intrinsic size and the icon at 1.2 times, e.g. a
			// 20x20 icon gets 24x24 bounds; setCompoundDrawables needs these bounds set, unlike
			// the WithIntrinsicBounds variant.
			directionD.setBounds(0, 0, directionD.getIntrinsicWidth() * 2,
					directionD.getIntrinsicHeight() * 2);

			Drawable wind = activity.getResources().getDrawable(
					R.drawable.wind_s);
			wind.setBounds(0, 0, (int) (wind.getIntrinsicWidth() * 1.2),
					(int) (wind.getIntrinsicHeight() * 1.2));

			h.wind.setText(day.getWind_speed());
			h.wind.setCompoundDrawables(wind, null, directionD, null);

			// A fresh arrow bitmap is decoded for the wave direction, because the wind one is
			// already rotated and attached to the wind text.
			direction = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.arrow);
			direction = AppUtil.rotateBitmapByDegree(direction,
					Float.valueOf(day.getWave_angle()) + 180);

			directionD = new BitmapDrawable(direction);
			directionD.setBounds(0, 0, directionD.getIntrinsicWidth() * 2,
					directionD.getIntrinsicHeight() * 2);
			Log.i("mytag", "drableHeight:" + directionD.getIntrinsicHeight()
					+ ",drableWidth:" + directionD.getMinimumWidth());

			Drawable wave = activity.getResources().getDrawable(R.drawable.wave_s);
			wave.setBounds(0, 0, (int) (wave.getIntrinsicWidth() * 1.2),
					(int) (wave.getIntrinsicHeight() * 1.2));
			h.wave.setText(day.getWave_level());
			h.wave.setCompoundDrawables(wave, null, directionD, null);
			return v;
		}

	}
}
