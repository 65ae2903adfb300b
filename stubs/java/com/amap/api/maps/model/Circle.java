/*
 * Stand-in for the AMap map SDK (com.amap.api:3dmap), which renders through Android-only native
 * libraries and needs the vendor's key: it keeps what the app gives it, draws nothing.
 */
package com.amap.api.maps.model;

public final class Circle {
    private final CircleOptions options;
    private boolean visible = true;

    public Circle(CircleOptions options) {
        this.options = options;
    }

    public LatLng getCenter() {
        return options.center;
    }

    public double getRadius() {
        return options.radius;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
