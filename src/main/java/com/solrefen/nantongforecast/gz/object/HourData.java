/*
 * Holds one time point's wind and wave readings for a sea area, with plain getters and setters.
 * Directions appear twice, as text descriptions and as doubles, and no method converts or checks
 * one against the other.
 */
package com.solrefen.nantongforecast.gz.object;

public class HourData {
	

    /**
     * Fields have no access modifier, so code in the same package can bypass the accessors.
     */
    String time_point;
    String seaareaid;
    String wind_speed;
    String wind_direction_desc;
    String wave_direction_desc;
    String wave_level;
    /**
     * Doubles default to 0.0 when never set, so an unset direction or height cannot be told from a
     * true zero.
     */
    double wind_direction;
    double wave_direction;
    double  wave_height;

    public String getTime_point() {
		return time_point;
	}

	public void setTime_point(String time_point) {
		this.time_point = time_point;
	}

	public String getSeaareaid() {
        return seaareaid;
    }

    public void setSeaareaid(String seaareaid) {
        this.seaareaid = seaareaid;
    }

    public String getWind_speed() {
        return wind_speed;
    }

    public void setWind_speed(String wind_speed) {
        this.wind_speed = wind_speed;
    }

    public String getWind_direction_desc() {
        return wind_direction_desc;
    }

    public void setWind_direction_desc(String wind_direction_desc) {
        this.wind_direction_desc = wind_direction_desc;
    }

    public String getWave_direction_desc() {
        return wave_direction_desc;
    }

    public void setWave_direction_desc(String wave_direction_desc) {
        this.wave_direction_desc = wave_direction_desc;
    }

    public String getWave_level() {
        return wave_level;
    }

    public void setWave_level(String wave_level) {
        this.wave_level = wave_level;
    }

    public double getWind_direction() {
        return wind_direction;
    }

    public void setWind_direction(double wind_direction) {
        this.wind_direction = wind_direction;
    }

    public double getWave_direction() {
        return wave_direction;
    }

    public void setWave_direction(double wave_direction) {
        this.wave_direction = wave_direction;
    }

    public double getWave_height() {
        return wave_height;
    }

    public void setWave_height(double wave_height) {
        this.wave_height = wave_height;
    }
}
