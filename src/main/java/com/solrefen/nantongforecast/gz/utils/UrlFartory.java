/*
 * Builds request URLs on one HOST, taken from the ntforecast.host system property or the default.
 * Each method sets a method query parameter, and the methods that take ids join them with commas
 * without URL-encoding.
 */
package com.solrefen.nantongforecast.gz.utils;

import com.amap.api.maps.model.LatLng;

public class UrlFartory {

	public final static String HOST = System.getProperty("ntforecast.host", "http://203.0.113.10:8899/ntforecast/api");

	public static String getAllPointUrl() {
		return HOST+"?method=allpoint";
	}

	/**
	 * Null ids return the bare dayforecast URL and ignore latlng. An empty array throws because
	 * ids[0] is read. For example, ids {"a","b"} with a position give
	 * "...&id=a,b&lon=<longitude>&lat=<latitude>".
	 */
	public static String getForecastUrl(String[] ids, LatLng latlng) {
		StringBuffer sb = new StringBuffer(
				HOST+"?method=dayforecast");
		if (ids == null) {
			return sb.toString();
		}
		sb.append("&id=").append(ids[0]);
		for (int index = 1; index < ids.length; index++) {
			sb.append("," + ids[index]);
		}
		if (latlng != null) {
			sb.append("&lon=").append(latlng.longitude).append("&lat=").append(latlng.latitude);
		}
		return sb.toString();
	}
	
	public static String getChartDataUrl(String[] ids) {
		StringBuffer sb = new StringBuffer(
				HOST+"?method=hourforecast");
		if (ids == null) {
			return sb.toString();
		}
		sb.append("&id=").append(ids[0]);
		for (int index = 1; index < ids.length; index++) {
			sb.append("," + ids[index]);
		}
		return sb.toString();
	}
	
	/**
	 * Typhoon numbers go in the tfbh parameter rather than id, and they are joined by commas the
	 * same way.
	 */
	public static String getTyphoonTrackUrl(String[] ids) {
		StringBuffer sb = new StringBuffer(
				HOST+"?method=typhoontrack");
		if (ids == null) {
			return sb.toString();
		}
		sb.append("&tfbh=").append(ids[0]);
		for (int index = 1; index < ids.length; index++) {
			sb.append("," + ids[index]);
		}
		return sb.toString();
	}
	
	public static String getWarnListUrl() {
		return HOST+"?method=warn";
	}
	
	public static String getTyphoonListUrl() {
		return HOST+"?method=typhoon";
	}
	
	public static String versionUrl() {
		return HOST+"?method=version&platform=androidpub";
	}

}
