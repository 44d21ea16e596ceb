/*
 * Device helpers that give the screen width in pixels, check for either location permission, and
 * reverse-geocode an address from the freshest last-known location among the enabled providers.
 */
package com.mm.dogidentifier.feed.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.List;

public class Utils {

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean hasLocationPermission(Context context) {
        // Either fine or coarse location is enough, and this check gates the location calls in
        // getLastKnownAddress.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The geocoder's address of the newest last known location, holding that location's latitude and longitude, or
     * null without a location permission, a location or a geocoder answer.
     */
    public static Address getLastKnownAddress(Context context) {
        if (!hasLocationPermission(context)) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // getProviders(true) lists only enabled providers, and each cached fix is compared by time
        // so the newest wins, e.g. a fix at time 2000 beats one at time 1000.
        for (String provider : locationManager.getProviders(true)) {
            Location lastKnown = locationManager.getLastKnownLocation(provider);
            if (lastKnown != null && (location == null || lastKnown.getTime() > location.getTime())) {
                location = lastKnown;
            }
        }
        if (location == null) {
            return null;
        }
        try {
            // At most one address is requested; a null list, an empty list and an IOException from
            // the geocoder all end in null.
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            // The geocoder's address may carry its own coordinates, so they are overwritten with
            // the location's exact ones.
            addresses.get(0).setLatitude(location.getLatitude());
            addresses.get(0).setLongitude(location.getLongitude());
            return addresses.get(0);
        } catch (IOException e) {
            return null;
        }
    }
}
