/*
 * Static helpers over forecast data. They join points to their all-day forecasts, collect zone
 * ids, look up a day item, describe how old a publish time is, turn hourly data into chart strings
 * and parse a warning from JSON. Points and forecasts match when ForecastPoint's zone id equals
 * ForecastAllDay's forecast id.
 */
package com.solrefen.nantongforecast.gz.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.solrefen.nantongforecast.gz.object.ForecastAllDay;
import com.solrefen.nantongforecast.gz.object.ForecastDayItem;
import com.solrefen.nantongforecast.gz.object.ForecastPoint;
import com.solrefen.nantongforecast.gz.object.HourData;
import com.solrefen.nantongforecast.gz.object.WarnObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StationMannager {
	public enum ChartDataMode{
		Wave,Wind
	}
	
	public static final Map<ForecastPoint, ForecastAllDay> combinePointAndAllday(
			List<ForecastPoint> point_list, List<ForecastAllDay> allday_list) {
		// The nested loop compares every point with every forecast. If several forecasts share a
		// zone id, the last one in allday_list replaces the earlier ones for that point.
		Map<ForecastPoint, ForecastAllDay> result = new HashMap<ForecastPoint, ForecastAllDay>();
		for (ForecastPoint fp : point_list) {
			for (ForecastAllDay ad : allday_list) {
				if (fp.getZone_id().equals(ad.getForecast_id())) {
					result.put(fp, ad);
				}
			}
		}
		// The method returns null rather than an empty map when nothing matches, so callers must
		// check for null before iterating.
		if (result.size() == 0) {
			result = null;
		}
		return result;
	}

	public static final String[] getIdsFromList(List<ForecastPoint> fps) {
		String[] ss = new String[fps.size()];
		for (int index = 0; index < fps.size(); index++) {
			ss[index] = fps.get(index).getZone_id();
		}
		return ss;
	}

	/**
	 * The method returns null only when no forecast id matches. A matched forecast with fewer than
	 * dateIndex+1 days makes get throw instead.
	 */
	public static final ForecastDayItem getItemInAllDays(String id,
			int dateIndex, List<ForecastAllDay> allDayList) {
		for (ForecastAllDay ad : allDayList) {
			if (ad.getForecast_id().equals(id)) {
				return ad.getForecast_days().get(dateIndex);
			}
		}
		return null;
	}

	public static final ForecastAllDay getOneAllDay(String id,
			List<ForecastAllDay> allDayList) {
		for (ForecastAllDay fad : allDayList) {
			if (fad.getForecast_id().equals(id)) {
				return fad;
			}
		}
		return null;
	}

	/**
	 * The publish time carries no year, so the current year is prepended before parsing with
	 * "yyyyMM/dd HH:mm". A 40-minute gap gives "40分钟", 90 minutes gives day 0 and hour 1, so
	 * "1小时", and 26 hours gives "1天". A parse failure returns null.
	 */
	public static String caculateForecastTime(ForecastAllDay ad) {
		String result = null;
		try {
			int year = Calendar.getInstance().get(Calendar.YEAR);
			String rTime = year + ad.getPublish_time();
			SimpleDateFormat format = new SimpleDateFormat("yyyyMM/dd HH:mm");
			Date resultDate = format.parse(rTime);
			long dif = System.currentTimeMillis() - resultDate.getTime();
			long day = dif / (24 * 60 * 60 * 1000);
			long hour = (dif % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
			long min = ((dif % (60 * 60 * 1000)) / (60 * 1000));
			if (day < 1 && hour < 1) {
				result = min + "分钟";
			} else if (day < 1) {
				result = hour + "小时";
			} else {
				result = day + "天";
			}

		} catch (Exception e) {
			Log.e("System", e.getMessage());
		}
		return result;
	}
	
	// Items are "value$time$direction"; the first is prefixed with "0$0$", the last is suffixed with "$ "
	public static  List<String> parseToChartData(List<HourData> datas,ChartDataMode chartDataMode){
		// An empty list makes get(0) throw, so the catch returns null. With one element, both the
		// prefixed first item and the suffixed last item come from index 0, which gives two
		// entries. The loop fills only indices 1 to size-2.
		List<String> result = null;
		try{
			if(chartDataMode == ChartDataMode.Wave){
				result = new ArrayList<String>();
				String item = "0$0$"+datas.get(0).getWave_height()+"$"+datas.get(0).getTime_point()+"$"+datas.get(0).getWave_direction();
				result.add(item);
				for(int n=1;n<datas.size()-1;n++){
					item = datas.get(n).getWave_height()+"$"+datas.get(n).getTime_point()+"$"+datas.get(n).getWave_direction();
							result.add(item);
				}
				item = datas.get(datas.size()-1).getWave_height()+"$"+datas.get(datas.size()-1).getTime_point()+"$"+datas.get(datas.size()-1).getWave_direction()+"$ "; 
				result.add(item);
			}else if(chartDataMode == ChartDataMode.Wind){
				result = new ArrayList<String>();
				String item = "0$0$"+datas.get(0).getWind_speed()+"$"+datas.get(0).getTime_point()+"$"+datas.get(0).getWind_direction();
				result.add(item);
				for(int n=1;n<datas.size()-1;n++){
					item = datas.get(n).getWind_speed()+"$"+datas.get(n).getTime_point()+"$"+datas.get(n).getWind_direction();
							result.add(item);
				}
				item = datas.get(datas.size()-1).getWind_speed()+"$"+datas.get(datas.size()-1).getTime_point()+"$"+datas.get(datas.size()-1).getWind_direction()+"$ "; 
				result.add(item);
			}
		}catch(Exception e){
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	/**
	 * Malformed JSON throws Gson's JsonSyntaxException, which is not caught here.
	 */
	public static WarnObject parseWarnObject(String dataStr){
		Gson mGson = new Gson();
		return mGson.fromJson(dataStr, WarnObject.class);
	}

}
