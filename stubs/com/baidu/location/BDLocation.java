// Stand-in for the Baidu location SDK (com.baidu.location), which is not served: one location
// result. Its type tells a location found (161, the type the app checks for) from a failure (62).
package com.baidu.location;

public class BDLocation {
    /**
     * Even a GPS fix gets 161 here; the Baidu SDK gives GPS fixes 61.
     */
    static final int TYPE_LOCATED = 161;
    static final int TYPE_NO_LOCATION = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;

    BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
