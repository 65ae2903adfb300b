package com.solrefen.nantongforecast.gz.object;

/**
 * A typhoon from method=typhoon; is_current is 1 for the ones still active.
 */
public class WebTyphoon {
    private String tfbh;
    private String name;
    private int is_current;

    public String getTfbh() {
        return tfbh;
    }

    public String getName() {
        return name;
    }

    public int getIs_current() {
        return is_current;
    }
}
