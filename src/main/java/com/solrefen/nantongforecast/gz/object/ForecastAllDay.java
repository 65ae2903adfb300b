package com.solrefen.nantongforecast.gz.object;

import java.io.Serializable;
import java.util.List;

/**
 * One point's forecast from method=dayforecast: its days, publish time ("MM/dd HH:mm"), distance
 * from the location sent, and tide settings ("blue,yellow,orange,red|max"). type is not sent: the
 * app copies the point's zone_type into it.
 */
public class ForecastAllDay implements Serializable {
    private String forecast_id;
    private String forecast_name;
    private String publish_time;
    private String distance;
    private String tide_setting;
    private String current_tide;
    private List<ForecastDayItem> forecast_days;
    private String type;

    public String getForecast_id() {
        return forecast_id;
    }

    public String getForecast_name() {
        return forecast_name;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getDistance() {
        return distance;
    }

    public String getTide_setting() {
        return tide_setting;
    }

    public String getCurrent_tide() {
        return current_tide;
    }

    public List<ForecastDayItem> getForecast_days() {
        return forecast_days;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
