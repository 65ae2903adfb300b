/*
 * Stand-in for the AMap map SDK (com.amap.api:3dmap), which renders through Android-only native
 * libraries and needs the vendor's key: it keeps what the app gives it, draws nothing.
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> onMap;
    private final BitmapDescriptor icon;
    private LatLng position;
    private float zIndex;
    private boolean visible;
    private Object object;

    public Marker(List<Marker> onMap, MarkerOptions options) {
        this.onMap = onMap;
        icon = options.icon;
        position = options.position;
        zIndex = options.zIndex;
        visible = options.visible;
    }

    public void remove() {
        onMap.remove(this);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
