package com.solrefen.nantongforecast.gz.object;

import java.util.List;

/**
 * One country's forecast track; sets names the country.
 */
public class WebForecast {
    private String sets;
    private List<WebForecastPoint> points;

    public String getSets() {
        return sets;
    }

    public List<WebForecastPoint> getPoints() {
        return points;
    }
}
