package com.solrefen.nantongforecast.gz.object;

import java.util.List;

/**
 * A typhoon's observed points from method=typhoontrack, with its distance to Nantong in km.
 */
public class WebTyphoonTrack {
    private String tfbh;
    private String name;
    private int distance;
    private List<WebTyphoonPoint> points;

    public String getTfbh() {
        return tfbh;
    }

    public String getName() {
        return name;
    }

    public int getDistance() {
        return distance;
    }

    public List<WebTyphoonPoint> getPoints() {
        return points;
    }
}
