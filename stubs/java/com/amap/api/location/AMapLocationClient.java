/*
 * Stand-in for the AMap location SDK (com.amap.api:location), which needs a device and the
 * vendor's keyed service: it reports Android's own last known location.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    /** Reports once, on the main thread; a failure comes as latitude and longitude 0. */
    public void startLocation() {
        Location known = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getAllProviders()) {
                if (known == null) {
                    known = manager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            known = null;
        }
        final AMapLocation location = new AMapLocation(known != null ? known : new Location("amap"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(location);
            }
        });
    }
}
