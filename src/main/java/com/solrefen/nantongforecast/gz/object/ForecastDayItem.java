/*
 * Holds one day's forecast for one point: two int angles for wind and wave, plus text fields for
 * identity, time and conditions, each with a getter and setter that only read or assign. Instances
 * reach CityActivity inside the Gson-parsed forecast list, and Gson matches JSON keys to field
 * names, so renaming a field stops it being filled. Implementing Serializable lets an object that
 * holds these items be written by Java serialization.
 */
package com.solrefen.nantongforecast.gz.object;

import java.io.Serializable;

public class ForecastDayItem implements Serializable {
    /**
     * Public as well as reachable through the getters; an angle missing from the data stays 0,
     * which looks the same as a real 0.
     */
    public int wind_angle;
    public int wave_angle;
    public void setWave_angle(int wave_angle) {
        this.wave_angle = wave_angle;
    }

    public void setWind_angle(int wind_angle) {
        this.wind_angle = wind_angle;
    }

    public int getWave_angle() {
        return wave_angle;
    }

    public int getWind_angle() {
        return wind_angle;
    }
    /**
     * Every value below is kept as text exactly as received; nothing here parses numbers or units,
     * and CityActivity shows them unchanged, so a null field prints as the word null there.
     */
    private String forecast_id;                //预报id
    private String forecast_name;              //预报点名称
    private String forecast_time;              //预报年月日时间
    /**
     * Separate from the int wind_angle above; the two are assigned independently and nothing keeps
     * them in step.
     */
    private String wind_direction;              //风向
    private String wind_speed;                  //风力
    private String wave_direction;              //浪向
    private String wave_level;                  //浪级
    private String wave_height;                 //浪高
    private String water_temp;                  //水温
    private String air_temp;                    //气温
    private String visibility;                  //能见度
    private String travel_index;                //出行指数
    private String best_worktime;               //最佳作业时间

    public String getForecast_id() {
        return forecast_id;
    }

    public void setForecast_id(String forecast_id) {
        this.forecast_id = forecast_id;
    }

    public String getForecast_name() {
        return forecast_name;
    }

    public void setForecast_name(String forecast_name) {
        this.forecast_name = forecast_name;
    }

    public String getForecast_time() {
        return forecast_time;
    }

    public void setForecast_time(String forecast_time) {
        this.forecast_time = forecast_time;
    }

    public String getWind_speed() {
        return wind_speed;
    }

    public void setWind_speed(String wind_speed) {
        this.wind_speed = wind_speed;
    }

    public String getWind_direction() {
        return wind_direction;
    }

    public void setWind_direction(String wind_direction) {
        this.wind_direction = wind_direction;
    }

    public String getWave_height() {
        return wave_height;
    }

    public void setWave_height(String wave_height) {
        this.wave_height = wave_height;
    }

    public String getWave_level() {
        return wave_level;
    }

    public void setWave_level(String wave_level) {
        this.wave_level = wave_level;
    }

    public String getWave_direction() {
        return wave_direction;
    }

    public void setWave_direction(String wave_direction) {
        this.wave_direction = wave_direction;
    }

    public void setWater_temp(String water_temp) {
        this.water_temp = water_temp;
    }

    public void setAir_temp(String air_temp) {
        this.air_temp = air_temp;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public void setTravel_index(String travel_index) {
        this.travel_index = travel_index;
    }

    public void setBest_worktime(String best_worktime) {
        this.best_worktime = best_worktime;
    }

    public String getWater_temp() {
        return water_temp;
    }

    public String getAir_temp() {
        return air_temp;
    }

    public String getVisibility() {
        return visibility;
    }

    public String getTravel_index() {
        return travel_index;
    }

    public String getBest_worktime() {
        return best_worktime;
    }
}
