package com.solrefen.nantongforecast.gz.object;

import java.util.List;

/**
 * An observed typhoon position with its 7- and 10-level wind radii in km and the forecasts made
 * from it.
 */
public class WebTyphoonPoint extends WebForecastPoint {
    private double radius7;
    private double radius10;
    private List<WebForecast> forecast;

    public double getRadius7() {
        return radius7;
    }

    public double getRadius10() {
        return radius10;
    }

    public List<WebForecast> getForecast() {
        return forecast;
    }
}
