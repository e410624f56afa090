/*
 * Obtains one device position for a caller: it asks for location permissions through PermissionX,
 * reads the Android LocationManager and reports GCJ-02 and raw WGS84 latitude and longitude as
 * strings through a LocationCallback. One shared instance holds the state of the current request,
 * so startLocating first tears down any previous one. A fresh last known fix answers at once;
 * otherwise a listener is registered on the GPS and network providers and a ten-second timer is
 * armed. The first valid fix, the timer or the loss of all providers ends the request through
 * stopLocating.
 */
package com.brinovik.commonsdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.base.LogHelper;
import app.face.permission.ActivityDenied;
import app.face.permission.ActivityRationale;
import app.location.CoordinateTransform;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.brinovik.commonsdk.permission.PermissionX;
import com.brinovik.commonsdk.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * GPS定位工具类
 * <ul>
 *     <li>提供定位逻辑</li>
 *     <li>坐标系转换</li>
 * </ul>
 */
public class LocationHelper {
    /**
     * Held weakly so a pending request does not keep the activity alive; cleared by stopLocating.
     */
    private WeakReference<FragmentActivity> activityRef;
    private LocationManager locationManager;
    /**
     * Listener and timer belong to the current request and are released by stopLocating, leaving
     * both null between requests.
     */
    private LocationListener locationListener;
    private CountDownTimer timeoutTimer;

    /**
     * Set by the first deliverLocation call so a second fix or the timer cannot report again;
     * stopLocating resets it for the next request.
     */
    private final AtomicBoolean resultDelivered = new AtomicBoolean(false);
    /**
     * True once stopLocating has run; the listener, requestUpdates and the timer check it to
     * ignore work belonging to a finished request.
     */
    private final AtomicBoolean stopped = new AtomicBoolean(false);

    /**
     * How long startTimeout waits for a listener fix before falling back to the last known
     * location or reporting an error.
     */
    private static final long TIMEOUT_MS = 10000L;

    /**
     * Class loading initialises the single instance once, on the first getInstance call.
     */
    private abstract static class SingletonHolder {
        private static final LocationHelper INSTANCE = new LocationHelper();
    }

    public static LocationHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private LocationHelper() {
    }

    /**
     * onLocation receives GCJ-02 latitude and longitude first, then the raw provider values;
     * onError receives a readable message.
     */
    public interface LocationCallback {
        void onLocation(String gcjLat, String gcjLon, String rawLat, String rawLon);

        void onError(String message);
    }

    /**
     * Handles the case where not every requested permission was granted: locating continues when
     * either fine or coarse location was granted, and otherwise the callback gets the localized
     * denial text.
     */
    private void handlePermissionResult(FragmentActivity activity,
                                        List<String> grantedList,
                                        List<String> deniedList,
                                        LocationCallback callback) {
        // 1. 检查是否有任一定位权限被授予
        boolean hasFineLocation = grantedList.contains(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean hasCoarseLocation = grantedList.contains(Manifest.permission.ACCESS_COARSE_LOCATION);

        if (!hasFineLocation && !hasCoarseLocation) {
            // 定位权限未授予
            if (callback != null) {//App所需的定位权限被拒绝
                callback.onError(activity.getString(R.string.permission_denied_location));
            }
            return;
        }

        startLocating(activity, callback);
    }

    /**
     * 检查是否有定位服务（GPS、NETWORK）已启用
     */
    private boolean isAnyProviderEnabled(FragmentActivity activity) {
        // With no activity or manager nothing can be checked, which startLocating treats the same
        // as disabled providers.
        if (activity == null || locationManager == null) {
            return false;
        }

        boolean gpsEnabled = false;
        boolean networkEnabled = false;

        try {
            // Each provider is checked in its own try block so an exception for one does not hide
            // the other's state.
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            LogHelper.errorWithCause("LocatManager", "Error checking GPS provider", e);
        }

        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            LogHelper.errorWithCause("LocatManager", "Error checking NETWORK provider", e);
        }

        boolean result = gpsEnabled || networkEnabled;

        if (!result) {
            LogHelper.warning("LocatManager", "Location providers disabled: GPS=" +
                    gpsEnabled + ", NETWORK=" + networkEnabled);
        }

        return result;
    }

    /**
     * 验证位置的有效性
     * 1. 定位结果不是空
     * 2. 时效性检查：最近60s内的定位结果
     * 3. 质量检查：定位精度不能低于500米
     * 4. 合法性检查：经纬坐标范围检查
     */
    private boolean isLocationValid(Location location) {
        if (location == null) return false;

        // 1. 检查时效性（最近60秒内的位置）
        long locationAge = System.currentTimeMillis() - location.getTime();
        // Example: a fix taken 70000 ms ago fails this age check; one 40 s old with 600 m accuracy
        // fails the 500 m check below; a fix without accuracy data skips that check.
        if (locationAge > 60000) { // 60秒
            LogHelper.verbose("LocatManager", "Location too old: " + locationAge + "ms");
            return false;
        }

        // 2. 检查精度（如果有记录）
        if (location.hasAccuracy()) {
            float accuracy = location.getAccuracy();
            if (accuracy > 500) { // 精度大于500米认为无效
                LogHelper.verbose("LocatManager", "Location accuracy too poor: " + accuracy + "m");
                return false;
            }
        }

        // 3. 检查坐标合法性
        if (!isValidCoordinate(location.getLatitude(), location.getLongitude())) {
            LogHelper.verbose("LocatManager", "Invalid coordinates: " +
                    location.getLatitude() + ", " + location.getLongitude());
            return false;
        }

        return true;
    }

    private boolean isValidCoordinate(double lat, double lon) {
        // Bounds are inclusive, so exactly 90 or -180 pass; NaN fails every comparison and is
        // rejected.
        return lat >= -90.0 && lat <= 90.0 &&
                lon >= -180.0 && lon <= 180.0;
    }

    /**
     * 打开系统的定位服务页面，提示用户开启定位服务
     */
    private void promptEnableGps(FragmentActivity activity) {
        if (activity == null) return;
        try {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.please_open_gps),
                    Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // NEW_TASK is set and the toast uses the application context; a failure to open
            // settings is only logged.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            LogHelper.errorWithCause("LocatManager", "Error opening location settings", e);
        }
    }

    // 请求定位更新（支持 GPS / NETWORK 回退）
    private void requestUpdates(LocationCallback callback) {
        // Does nothing after stopLocating, so a request that was torn down never re-registers.
        if (locationManager == null || stopped.get()) return;

        // create listener and request updates
        locationListener = createLocationListener(callback);

        // Prefer GPS if enabled, but also register Network provider as fallback
        try {
            // Both providers share one listener with zero minimum time and distance, so whichever
            // provider reports first can answer; callbacks run on the main looper.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, 0, 0, locationListener, Looper.getMainLooper());
                LogHelper.info("LocatManager", "requestLocationUpdates GPS_PROVIDER");
            }
        } catch (Exception e) {
            LogHelper.errorWithCause("LocatManager", "Error requesting GPS updates", e);
        }

        try {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 0, 0, locationListener, Looper.getMainLooper());
                LogHelper.info("LocatManager", "requestLocationUpdates NETWORK_PROVIDER");
            }
        } catch (Exception e) {
            LogHelper.errorWithCause("LocatManager", "Error requesting NETWORK updates", e);
        }
    }

    /**
     * 定位后对Location的处理
     */
    private void deliverLocation(LocationCallback callback, Location location) {
        // compareAndSet lets only the first caller through, whether listener, timer or
        // startLocating, and stopLocating then removes updates and cancels the timer before the
        // callback runs.
        if (resultDelivered.compareAndSet(false, true)) {
            stopLocating(); // 停止后续的定位操作
            if (location == null) {
                if (callback != null) {
                    callback.onError("Location is null");
                }
            } else {
                try {
                    FragmentActivity activity = this.activityRef != null ? this.activityRef.get() : null;

                    if (activity == null) {
                        // Activity 为 null，不经 CoordinateConverter 直接换算坐标
                        LogHelper.warning("LocatManager", "Activity is null, using direct coordinate conversion");
                        notifyDirectLocation(callback, location);
                        return;
                    }

                    // GPS原始坐标（WGS84坐标系）
                    DPoint sourcePoint = new DPoint(location.getLatitude(), location.getLongitude());

                    CoordinateConverter converter = new CoordinateConverter(activity);
                    DPoint resultPoint = converter.from(CoordinateConverter.CoordType.GPS)
                            .coord(sourcePoint)
                            .convert();

                    if (callback != null) {
                        callback.onLocation(
                                String.valueOf(resultPoint.getLatitude()),  // GCJ-02 纬度
                                String.valueOf(resultPoint.getLongitude()),  // GCJ-02 经度
                                String.valueOf(location.getLatitude()),  // 原始纬度
                                String.valueOf(location.getLongitude())   // 原始经度
                        );

                        LogHelper.info("LocatManager", "Location success - " +
                                "高德坐标(GCJ-02): lat=" + resultPoint.getLatitude() +
                                ", lng=" + resultPoint.getLongitude() +
                                " | 原始坐标: lat=" + location.getLatitude() +
                                ", lng=" + location.getLongitude());
                    }

                } catch (Exception e) {
                    // Any failure on the converter path falls back to the local conversion, so
                    // with a callback present a non-null location still ends in onLocation.
                    LogHelper.errorWithCause("LocatManager", "Error processing location", e);
                    // 异常时直接换算坐标
                    notifyDirectLocation(callback, location);
                }
            }
        }
    }

    /**
     * 不经 CoordinateConverter 直接换算坐标后回调；换算失败时回调原始坐标
     */
    private void notifyDirectLocation(LocationCallback callback, Location location) {
        // The returned array holds latitude at index 0 and longitude at index 1, matching the
        // onLocation argument order.
        try {
            // 先将 WGS84 转换为 GCJ-02
            double[] gcjLatLng = CoordinateTransform.wgs84ToGcj02(location.getLatitude(), location.getLongitude());

            if (callback != null) {
                callback.onLocation(
                        String.valueOf(gcjLatLng[0]),        // 高德纬度 (GCJ-02)
                        String.valueOf(gcjLatLng[1]),        // 高德经度 (GCJ-02)
                        String.valueOf(location.getLatitude()),  // 原始纬度 (WGS84)
                        String.valueOf(location.getLongitude())   // 原始经度 (WGS84)
                );

                LogHelper.info("LocatManager", "Location success (direct) - " +
                        "高德坐标(GCJ-02): lat=" + gcjLatLng[0] +
                        ", lng=" + gcjLatLng[1] +
                        " | 原始坐标: lat=" + location.getLatitude() +
                        ", lng=" + location.getLongitude());
            }
        } catch (Exception e) {
            LogHelper.errorWithCause("LocatManager", "Error in direct coordinate conversion", e);
            // If the conversion throws, the raw WGS84 values fill both the GCJ-02 and the raw
            // slots.
            if (callback != null) {
                callback.onLocation(
                        String.valueOf(location.getLatitude()),
                        String.valueOf(location.getLongitude()),
                        String.valueOf(location.getLatitude()),
                        String.valueOf(location.getLongitude())
                );
            }
        }
    }

    /**
     * 检查是否所有定位服务都被禁用
     */
    private void checkProvidersDisabled(LocationCallback callback) {
        if (locationManager == null) return;

        boolean gpsDisabled = false;
        boolean networkDisabled = false;

        try {
            gpsDisabled = !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }

        try {
            networkDisabled = !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
        }

        // Reports only when both providers are off; a check that throws counts as not disabled, so
        // an exception alone never ends the request here.
        if (gpsDisabled && networkDisabled) {
            if (callback != null) {
                callback.onError("All location providers disabled");
            }
            stopLocating();
        }
    }

    private void startTimeout(LocationCallback callback) {
        // Ticks every second only for logging; onFinish fires after TIMEOUT_MS unless stopLocating
        // cancels the timer first.
        timeoutTimer = new CountDownTimer(TIMEOUT_MS, 1000L) {
            public void onTick(long millisUntilFinished) {
                LogHelper.verbose("LocatManager", "Location timeout tick: " + millisUntilFinished / 1000 + "s");
            }

            public void onFinish() {
                LogHelper.verbose("LocatManager", "Location timeout finished");
                // If a listener fix already arrived or the request was stopped, the timeout does
                // nothing beyond the final cleanup.
                if (!resultDelivered.get() && !stopped.get()) {
                    // try to use last known location if available
                    Location last = getLastKnownLocation();
                    // The last known fix is used here without isLocationValid, so on timeout an
                    // older or less accurate position can be reported.
                    if (last != null) {
                        LogHelper.verbose("LocatManager", "Using fallback last known location");
                        deliverLocation(callback, last);
                    } else {
                        if (callback != null) callback.onError("No location found within timeout");
                    }
                }
                // Runs in every case so the listener and state are released even when nothing was
                // delivered.
                stopLocating();
            }
        }.start();
    }

    private LocationListener createLocationListener(LocationCallback callback) {
        return new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Ignores updates still queued on the main looper after removeUpdates.
                if (stopped.get()) return;
                if (location == null) return;
                // 定位结果有效性验证，有效则返回定位结果
                if (isLocationValid(location)) {
                    deliverLocation(callback, location);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                LogHelper.info("LocatManager", "Provider " + provider + " status changed to " + status);
            }

            @Override
            public void onProviderEnabled(String provider) {
                LogHelper.info("LocatManager", "Provider " + provider + " enabled");
            }

            @Override
            public void onProviderDisabled(String provider) {
                LogHelper.info("LocatManager", "Provider " + provider + " disabled");
                // 若所有 provider 都 disabled，则通知失败
                if (!resultDelivered.get() && !stopped.get()) {
                    // Only while the request is still open, so a provider switched off after the
                    // result is merely logged.
                    checkProvidersDisabled(callback);
                }
            }
        };
    }

    /**
     * get last known location from GPS and NETWORK providers; return the freshest one
     */
    private Location getLastKnownLocation() {
        // Returns null when there is no manager, for example after stopLocating has run.
        if (locationManager == null) return null;
        Location best = null;
        long bestTime = 0L;

        try {
            Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (gps != null) {
                best = gps;
                bestTime = gps.getTime();
            }
        } catch (Exception e) {
            LogHelper.errorWithCause("LocatManager", "Error getting GPS last known location", e);
        }

        try {
            Location net = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (net != null) {
                // The newer fix by timestamp wins; on a tie GPS is kept because the comparison is
                // strict.
                if (best == null || net.getTime() > bestTime) {
                    best = net;
                    bestTime = net.getTime();
                }
            }
        } catch (Exception e) {
            LogHelper.errorWithCause("LocatManager", "Error getting NETWORK last known location", e);
        }

        return best;
    }


    private void startLocating(FragmentActivity activity, LocationCallback callback) {
        // reset state
        stopLocating(); // make sure nothing currently active
        // Flags are reset after stopLocating because that call sets stopped to true.
        resultDelivered.set(false);
        stopped.set(false);

        activityRef = new WeakReference<>(activity);
        // The application context's service is used so the manager holds no reference to the
        // activity.
        locationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        // If no provider enabled -> prompt user to open settings
        if (locationManager == null || !isAnyProviderEnabled(activity)) {
            // With no provider enabled the user is sent to settings and only the timer runs; when
            // it fires it can still answer from a last known fix, or otherwise report an error.
            promptEnableGps(activity);
            // Also start timeout so callback will be notified if no location appears
            startTimeout(callback);
            return;
        }

        // try last known location first
        Location last = getLastKnownLocation();
        // A cached fix that passes isLocationValid answers immediately, without registering
        // updates or a timer.
        if (last != null && isLocationValid(last)) {
            deliverLocation(callback, last);
            return;
        }

        // request updates and start timeout
        requestUpdates(callback);
        startTimeout(callback);
    }

    /**
     * 请求定位权限后进行定位，不接收定位结果
     *
     * @param activity Activity 上下文
     */
    public void requestLocation(FragmentActivity activity) {
        // A null callback means results and errors are computed but discarded.
        requestPermissionsThenLocate(activity, null);
    }

    public void requestPermissionsThenLocate(FragmentActivity activity, LocationCallback callback) {
        if (activity == null) {
            if (callback != null) callback.onError("Activity is null");
            return;
        }

        // PermissionX supplies the location permission set; the explanation and
        // settings-forwarding dialogs use handlers bound to the activity.
        String[] permissionGroup = PermissionX.getLocationPermissions().toArray(new String[0]);

        PermissionX
                .init(activity)
                .permissions(permissionGroup)
                .explainReasonBeforeRequest()
                .onExplainRequestReason(new ActivityRationale(activity))
                .onForwardToSettings(new ActivityDenied(activity))
                .request((allGranted, grantedPermissions, deniedPermissions) -> {
                    // Full grants start locating directly; partial grants go through
                    // handlePermissionResult, which still accepts coarse-only access.
                    if (allGranted) {
                        startLocating(activity, callback);
                    } else {
                        handlePermissionResult(activity, grantedPermissions, deniedPermissions, callback);
                    }
                });
    }


    /**
     * Can be called at any time and more than once, since each field is null-checked before
     * release; it also ends every request internally.
     */
    public void stopLocating() {
        stopped.set(true);
        if (locationManager != null) {
            try {
                if (locationListener != null) {
                    locationManager.removeUpdates(locationListener);
                    LogHelper.info("LocatManager", "Removed location updates");
                }
            } catch (Exception e) {
                LogHelper.errorWithCause("LocatManager", "Error removing location updates", e);
            }
        }
        locationListener = null;
        locationManager = null;

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        // clear activity ref
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }

        // reset resultDelivered for next invocation
        resultDelivered.set(false);
    }

}
