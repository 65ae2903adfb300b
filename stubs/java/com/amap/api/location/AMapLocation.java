/*
 * Stand-in for the AMap location SDK (com.amap.api:location), which needs a device and the
 * vendor's keyed service: it reports Android's own last known location.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }
}
