/*
 * Checks the fine location permission, picks a provider, and reports through the listener either a
 * Chinese error message or the first fix as JSON. setOnLocationListener must be called before
 * startLocation, because every path calls the listener.
 */
package com.talnolin.rntravel;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

/** Asks the platform's LocationManager for one fix. */
public class LocationUtil {
    private final Context context;
    private LocationListener listener;

    public LocationUtil(Context context) {
        this.context = context;
    }

    public void setOnLocationListener(LocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            listener.onLocationError("没有定位权限");
            return;
        }
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS wins when both providers are enabled, and null means neither is on.
        String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) {
            listener.onLocationError("定位服务未开启");
            return;
        }
        // Zero minimum time and distance ask for the first update as soon as possible; the main
        // looper makes the callback run on the UI thread whichever thread called startLocation.
        manager.requestLocationUpdates(provider, 0, 0, new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Unregistering on the first fix makes this a one-shot request; e.g. 31.5 and
                // 121.25 give {"latitude":31.5,"longitude":121.25}.
                manager.removeUpdates(this);
                listener.onLocationSuccess("{\"latitude\":" + location.getLatitude()
                        + ",\"longitude\":" + location.getLongitude() + "}");
            }
        }, Looper.getMainLooper());
    }
}
