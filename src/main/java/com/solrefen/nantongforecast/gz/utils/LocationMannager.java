/*
 * Requests a single AMap location fix and passes the result to the listener the caller supplies.
 * The constructor keeps a context, but startLoction builds its client from the context argument it
 * receives.
 */
package com.solrefen.nantongforecast.gz.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;

public class LocationMannager {
	
    Context context;
	
	public LocationMannager(Context appcontext){
		this.context = appcontext;
	}
	
	LatLng mLatLng;
	
	AMapLocationClient mLocationClient = null;

	
	/**
	 * Each call replaces mLocationClient with a new client. It asks for one battery-saving fix
	 * with no address lookup, and the caller's listener receives that result.
	 */
	public void startLoction(AMapLocationListener onGetLocation,Context context) {	
        mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(onGetLocation);
    	AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setNeedAddress(false);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
    	mLocationOption.setInterval(2000);
    	mLocationClient.setLocationOption(mLocationOption);
    	mLocationClient.startLocation();
    }
	
	
}
