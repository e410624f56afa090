/*
 * Callback that receives an updated AMapLocation through its onChange method.
 */
package com.brinovik.commonsdk.location.listener;

import com.amap.api.location.AMapLocation;

public interface OnLocationListener {
    void onChange(AMapLocation amapLocation);
}
