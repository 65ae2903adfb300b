/*
 * A forecast point that Android can pass between screens in a Parcel. The constructor taking a
 * Parcel reads the seven fields back in exactly the order writeToParcel writes them, and CREATOR
 * is how the platform rebuilds one point or an array of them.
 */
package com.solrefen.nantongforecast.gz.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A forecast point from method=allpoint. is_city is "1" for a city; the other points belong to
 * the city whose zone_name equals their area.
 */
public class ForecastPoint implements Parcelable {
    private String zone_id;
    private String zone_name;
    private String zone_type;
    private String is_city;
    private String area;
    private double lat;
    private double lon;

    public ForecastPoint() {
    }

    /**
     * Reads in the same order as writeToParcel: five strings, then lat and lon. Adding, removing
     * or reordering a field in one method and not the other shifts every later value.
     */
    protected ForecastPoint(Parcel in) {
        zone_id = in.readString();
        zone_name = in.readString();
        zone_type = in.readString();
        is_city = in.readString();
        area = in.readString();
        lat = in.readDouble();
        lon = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(zone_id);
        dest.writeString(zone_name);
        dest.writeString(zone_type);
        dest.writeString(is_city);
        dest.writeString(area);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
    }

    /**
     * 0 says the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name to unparcel a ForecastPoint, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<ForecastPoint> CREATOR = new Creator<ForecastPoint>() {
        @Override
        public ForecastPoint createFromParcel(Parcel in) {
            return new ForecastPoint(in);
        }

        @Override
        public ForecastPoint[] newArray(int size) {
            return new ForecastPoint[size];
        }
    };

    public String getZone_id() {
        return zone_id;
    }

    public String getZone_name() {
        return zone_name;
    }

    public String getZone_type() {
        return zone_type;
    }

    public String getIs_city() {
        return is_city;
    }

    public String getArea() {
        return area;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
