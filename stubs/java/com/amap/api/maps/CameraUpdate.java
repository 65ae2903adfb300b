/*
 * Stand-in for the AMap map SDK (com.amap.api:3dmap), which renders through Android-only native
 * libraries and needs the vendor's key: it keeps what the app gives it, draws nothing.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** Either a target and zoom, or bounds to fit with a padding. */
public class CameraUpdate {
    public final LatLng target;
    public final float zoom;
    public final LatLngBounds bounds;
    public final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
