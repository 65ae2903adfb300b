package com.solrefen.nantongforecast.gz.object;

/**
 * The server's newest version name and the url of its package.
 */
public class VersionObject {
    private String version_name;
    private String url;

    public String getVersion_name() {
        return version_name;
    }

    public String getUrl() {
        return url;
    }
}
