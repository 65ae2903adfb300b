/*
 * Wraps AMap markers in CityMarker pairs, each holding the marker and its position read at wrap
 * time. setMarkersToCityMarkers replaces the whole list, while addMarkToCityMarkers appends and
 * creates the list if none exists yet.
 */
package com.solrefen.nantongforecast.gz.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class OverlayMannager {
	
	List<CityMarker> cms;

	public void setMarkersToCityMarkers(List<Marker> ms){
		cms = new ArrayList<CityMarker>();
		for(Marker m:ms){
			// The position is copied once here, so later moves of the marker are not reflected in
			// latLng.
			CityMarker cm = new CityMarker(m,m.getPosition());
			cms.add(cm);
		}
	}
	
	public void addMarkToCityMarkers(Marker m){
		CityMarker cm =new CityMarker(m,m.getPosition());
		if(cms == null){
			cms = new ArrayList<CityMarker>();
		}
		cms.add(cm);
	}
	
	class CityMarker{
		public CityMarker(Marker marker, LatLng latLng) {
			this.marker = marker;
			this.latLng = latLng;
		}
		Marker marker;
		LatLng latLng;
	}
}
