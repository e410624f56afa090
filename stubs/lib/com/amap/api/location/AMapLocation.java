// Stand-in for AMap location (com.amap.api.location.AMapLocation): one location fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(String provider) {
        super(provider);
    }
}
