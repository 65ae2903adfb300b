/*
 * Pairs a display name with either a typhoon track point or a forecast point.
 */
package com.solrefen.nantongforecast.gz.object;

public class TyphoonPointInfo {
    WebTyphoonPoint point;
    String name;
    WebForecastPoint fpoint;
    public TyphoonPointInfo() {
    }

    /**
     * Each two-argument constructor fills one point field and leaves the other null, so a reader
     * must check which of getPoint and getFpoint is set.
     */
    public TyphoonPointInfo(WebTyphoonPoint point, String name) {
        this.point = point;
        this.name = name;
    }
    public TyphoonPointInfo(WebForecastPoint point, String name) {
        this.fpoint = point;
        this.name = name;
    }
    public WebTyphoonPoint getPoint() {
        return point;
    }

    public void setPoint(WebTyphoonPoint point) {
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public WebForecastPoint getFpoint() {
        return fpoint;
    }

    public void setFpoint(WebForecastPoint fpoint) {
        this.fpoint = fpoint;
    }
}
