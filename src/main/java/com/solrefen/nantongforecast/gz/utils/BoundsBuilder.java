/*
 * Keeps four edges: the first point sets all of them, and each later point can only widen them.
 */
package com.solrefen.nantongforecast.gz.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Grows the smallest bounds that hold every point added.
 */
public class BoundsBuilder {
	/**
	 * south starts as NaN to mark that no point has been added yet, so call addPoint at least once
	 * before getBounds.
	 */
	private double south = Double.NaN, west, north, east;

	public void addPoint(LatLng point) {
		if (Double.isNaN(south)) {
			south = north = point.latitude;
			west = east = point.longitude;
			return;
		}
		south = Math.min(south, point.latitude);
		north = Math.max(north, point.latitude);
		west = Math.min(west, point.longitude);
		east = Math.max(east, point.longitude);
	}

	public LatLngBounds getBounds() {
		return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
	}
}
