/*
 * Stand-in for the AMap location SDK (com.amap.api:location), which needs a device and the
 * vendor's keyed service: it reports Android's own last known location.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
