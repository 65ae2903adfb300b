package com.solrefen.nantongforecast.gz;

import android.app.Application;

import com.amap.api.maps.model.LatLng;

/**
 * Holds the device location that MainActivity found, for the screens that send it with their
 * requests.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    public LatLng latLng;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }
}
