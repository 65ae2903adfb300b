/*
 * Stand-in for the AMap map SDK (com.amap.api:3dmap), which renders through Android-only native
 * libraries and needs the vendor's key: it keeps what the app gives it, draws nothing.
 */
package com.amap.api.maps.model;

public final class CircleOptions {
    LatLng center;
    double radius;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions zIndex(float zIndex) {
        return this;
    }
}
