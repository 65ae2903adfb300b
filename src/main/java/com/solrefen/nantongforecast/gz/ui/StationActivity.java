/*
 * Shows one station's forecast, which the caller passes in as a serialized ForecastAllDay under
 * the intent extra "station". onCreate first fills the title, the day-by-day table and the rows
 * that depend on the station type. It then asks DataDownLoador for hourly chart data. The reply
 * arrives in the handler, is parsed from JSON into HourData and drives initChart, which fills the
 * wave, wind and tide containers. A radio group switches which of those three containers is shown.
 * mForecast must be loaded before initView or any chart method runs, since all of them read it.
 */
package com.solrefen.nantongforecast.gz.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrefen.nantongforecast.gz.R;
import com.solrefen.nantongforecast.gz.network.DataDownLoador;
import com.solrefen.nantongforecast.gz.object.ForecastAllDay;
import com.solrefen.nantongforecast.gz.object.ForecastDayItem;
import com.solrefen.nantongforecast.gz.object.HourData;
import com.solrefen.nantongforecast.gz.ui.view.DrawPMTrendThread;
import com.solrefen.nantongforecast.gz.ui.view.TideView;
import com.solrefen.nantongforecast.gz.utils.AppUtil;
import com.solrefen.nantongforecast.gz.utils.ShareUtil;
import com.solrefen.nantongforecast.gz.utils.StationMannager;

import java.lang.reflect.Type;
import java.util.List;

public class StationActivity extends Activity {
	ForecastAllDay mForecast;
	/**
	 * Message code that is passed to downChartData and matched in handleMessage; both must use the
	 * same value or the reply is ignored.
	 */
	final int WHAT_CHART_SUCCESS = 666;

	RelativeLayout relaWave, relaWind, relaTide;
	/**
	 * The row index picks a field (0 is the date and 10 the travel index, as filled in initView)
	 * and the column index picks the forecast day, so three columns hold three days.
	 */
	final int[][] ids_water = { { R.id.txt_sta_01, R.id.txt_sta_02,
			R.id.txt_sta_03 }, { R.id.txt_sta_11, R.id.txt_sta_12,
			R.id.txt_sta_13 }, 
			{ R.id.txt_sta_21, R.id.txt_sta_22, R.id.txt_sta_23 },
			{ R.id.txt_sta_31, R.id.txt_sta_32, R.id.txt_sta_33 },
			{ R.id.txt_sta_41, R.id.txt_sta_42, R.id.txt_sta_43 },
			{ R.id.txt_sta_51, R.id.txt_sta_52, R.id.txt_sta_53 },
			{ R.id.txt_sta_61, R.id.txt_sta_62, R.id.txt_sta_63 },
			{ R.id.txt_sta_71, R.id.txt_sta_72, R.id.txt_sta_73 },
			{ R.id.txt_sta_81, R.id.txt_sta_82, R.id.txt_sta_83 },
			{ R.id.txt_sta_91, R.id.txt_sta_92, R.id.txt_sta_93 },
			{ R.id.txt_sta_101, R.id.txt_sta_102, R.id.txt_sta_103 } };
	List<HourData> mHourDataList = null;
	/**
	 * Created during activity construction, so it handles messages on the main thread and can
	 * touch the chart views directly when the download reply lands.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == WHAT_CHART_SUCCESS) {
				String dataStr = msg.getData().getString(DataDownLoador.KEY_CHARTDATA);
				Type type = new TypeToken<List<HourData>>() {
				}.getType();
				Gson gson = new Gson();
				// Gson returns null for a null or empty string, which skips charting and leaves
				// the chart containers empty.
				mHourDataList = gson.fromJson(dataStr, type);
				if (mHourDataList != null) {
					initChart();
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station);
		// The cast assumes the caller stored a ForecastAllDay; a missing extra leaves null, and
		// the log call on the next line then throws.
		mForecast = (ForecastAllDay) getIntent().getSerializableExtra("station");
		Log.i("mytag", "Station Type = "+mForecast.getType());
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StationActivity.this.finish();
			}
		});
		ImageView img_share = (ImageView) findViewById(R.id.img_share);
		img_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View mainv = findViewById(R.id.view_station_main);

				ShareUtil.showShare(StationActivity.this, mainv);
			}
		});
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(mForecast.getForecast_name());
		initView();
		// The call only starts the download. The result comes back later as WHAT_CHART_SUCCESS
		// with JSON under DataDownLoador.KEY_CHARTDATA.
		DataDownLoador.downChartData(new String[] {
				mForecast.getForecast_id(), }, handler, WHAT_CHART_SUCCESS);

	}

	private void initView() {
		TextView txt_publish_time = (TextView) findViewById(R.id.txt_publish_time);
		txt_publish_time.setText(StationMannager
				.caculateForecastTime(mForecast) + "前发布");

		// A null type leaves every row at its layout default.
		if(mForecast.getType()!=null){
			displayViewWithType(mForecast.getType());
		}
		// Without a tide setting the tide radio button is hidden and takes no space, so the tide
		// chart cannot be selected.
		if (mForecast.getTide_setting() == null) {
			findViewById(R.id.radio_tide).setVisibility(View.GONE);
		}

		// 水文
		for (int j = 0; j < mForecast.getForecast_days().size(); j++) {
			ForecastDayItem item = mForecast.getForecast_days().get(j);
			// Reformats the stored yyyy-MM-dd date to MM-dd, dropping the year.
			quickText(ids_water[0][j], AppUtil.dateFormatParse("yyyy-MM-dd",
					"MM-dd", item.getForecast_time()));
			quickText(ids_water[1][j], item.getWater_temp());
			quickText(ids_water[2][j], item.getAir_temp());
			quickText(ids_water[3][j], item.getVisibility());

			quickText(ids_water[4][j], item.getBest_worktime());

			quickText(ids_water[5][j], item.getWind_direction());
			quickText(ids_water[6][j], item.getWind_speed());
			quickText(ids_water[7][j], item.getWave_direction());
			quickText(ids_water[8][j], item.getWave_height());
			quickText(ids_water[9][j], item.getWave_level());
			quickText(ids_water[10][j], item.getTravel_index());

		}

		relaWave = (RelativeLayout) findViewById(R.id.view_wave);
		relaWind = (RelativeLayout) findViewById(R.id.view_wind);
		relaTide = (RelativeLayout) findViewById(R.id.view_tide);
		group = (RadioGroup) findViewById(R.id.group_station);
		// Hidden containers are set INVISIBLE rather than GONE, so they keep their place in the
		// layout while only the checked one is drawn.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				try {
					if (checkedId == R.id.radio_wave) {
						relaWind.setVisibility(View.INVISIBLE);
						relaTide.setVisibility(View.INVISIBLE);
						relaWave.setVisibility(View.VISIBLE);
					} else if (checkedId == R.id.radio_wind) {
						relaWave.setVisibility(View.INVISIBLE);
						relaTide.setVisibility(View.INVISIBLE);
						relaWind.setVisibility(View.VISIBLE);
					} else if (checkedId == R.id.radio_tide) {
						relaWave.setVisibility(View.INVISIBLE);
						relaWind.setVisibility(View.INVISIBLE);
						relaTide.setVisibility(View.VISIBLE);
					}
				

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}
	
	/**
	 * Case order matters here. The first type shows raw10 and then falls through into the next
	 * case, so it also hides raw1, raw2 and raw4. The next three types hide raw1 to raw4. The last
	 * listed type and any unknown type change nothing.
	 */
	private void displayViewWithType(String type){
		switch(type){
		
		case "滨海旅游度假":
			findViewById(R.id.raw10).setVisibility(View.VISIBLE);
		case "港口及航道":
			findViewById(R.id.raw1).setVisibility(View.GONE);
			findViewById(R.id.raw2).setVisibility(View.GONE);
			findViewById(R.id.raw4).setVisibility(View.GONE);
			break;
		case "水利设施":
		case "重大涉海工程":
		case "滨海工业园区":
			findViewById(R.id.raw1).setVisibility(View.GONE);
			findViewById(R.id.raw2).setVisibility(View.GONE);
			findViewById(R.id.raw3).setVisibility(View.GONE);
			findViewById(R.id.raw4).setVisibility(View.GONE);
			break;
		case "养殖区":
		default:
			break;
		}
	}

	RadioGroup group = null;
	RadioGroup rWave = null, rWind;

	/**
	 * Assumes id names a TextView in activity_station.
	 */
	private void quickText(int id, String text) {
		TextView tv = (TextView) findViewById(id);
		tv.setVisibility(View.VISIBLE);
		tv.setText(text);
	}


	/**
	 * Runs only after mHourDataList has been parsed and is non-null. The same list feeds both the
	 * wave and the wind chart, each reduced by its own ChartDataMode.
	 */
	private void initChart() {
		List<String> waveList = StationMannager.parseToChartData(mHourDataList,
				StationMannager.ChartDataMode.Wave);
		drawChartInView(waveList, R.id.view_wave);

		List<String> windList = StationMannager.parseToChartData(mHourDataList,
				StationMannager.ChartDataMode.Wind);
		drawChartInView(windList, R.id.view_wind);
		drawTide();
	}

	private void drawTide() {
		try {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// The chart is the screen width less 10 dp and 240 dp high, the same size that
			// drawChartInView uses.
			int chartWidth = wm.getDefaultDisplay().getWidth()
					- AppUtil.dip2px(this, 10);
			int chartHeight = AppUtil.dip2px(this, 240);

			String seting = mForecast.getTide_setting();
			String currenttide = mForecast.getCurrent_tide();
			TideView tideView = new TideView(this, chartWidth, chartHeight,
					seting, currenttide);
			relaTide = (RelativeLayout) findViewById(R.id.view_tide);
			relaTide.addView(tideView);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void drawChartInView(List<String> listData, int id) {
		try {

			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

			int chartWidth = wm.getDefaultDisplay().getWidth()
					- AppUtil.dip2px(this, 10);
			int chartHeight = AppUtil.dip2px(this, 240);

			RelativeLayout reWave = (RelativeLayout) findViewById(id);
			// Clearing first means a repeated call replaces the chart instead of stacking a second
			// one.
			reWave.removeAllViews();
			// A null list leaves the container cleared and empty.
			if (listData != null) {

				// The drawing view gets 20 dp less height than the container, e.g. 240 dp becomes
				// 220 dp.
				DrawPMTrendThread pmRT = new DrawPMTrendThread(this, 50,
						chartWidth, listData, chartHeight
								- AppUtil.dip2px(this, 20));
				View v = getLayoutInflater().inflate(R.layout.trendview, null);
				RelativeLayout rlhour = (RelativeLayout) v.findViewById(R.id.rlhour);
				rlhour.addView(pmRT);
				RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				relLayoutParams.topMargin = 0;
				relLayoutParams.bottomMargin = 0;
				reWave.addView(v, relLayoutParams);
				// The cast requires the root of the trendview layout to be a HorizontalScrollView.
				// The view is already added by this point, so a failed cast only skips the scroll
				// and is caught below.
				final HorizontalScrollView s = (HorizontalScrollView) v;
				// Posting delays the scroll until after layout, when the scroll range is known, so
				// the chart opens at its right end.
				v.post(new Runnable() {
					public void run() {
						s.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
					}
				});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
