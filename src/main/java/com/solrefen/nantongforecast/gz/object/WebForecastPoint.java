/*
 * A typhoon position as parsed from the server, with its time and coordinates and with strong,
 * power and pressure kept as strings. WebTyphoonPoint extends it with wind radii and forecasts.
 */
package com.solrefen.nantongforecast.gz.object;

/**
 * A forecast position of a typhoon; time is "yyyy-MM-ddTHH:mm:ss".
 */
public class WebForecastPoint {
    private String time;
    private double latitude;
    private double longitude;
    private String strong;
    private String power;
    private String pressure;

    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getStrong() {
        return strong;
    }

    public String getPower() {
        return power;
    }

    public String getPressure() {
        return pressure;
    }
}
