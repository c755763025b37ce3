package nic.hp.tourmandi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Toast;

/**
 * Reads the device's last known position for the stay list's directions.
 */
public class GpsTracker {

    private final Context context;
    public double latitude;
    public double longitude;

    public GpsTracker(Context context) {
        this.context = context;
    }

    /** Fills latitude and longitude from the last known GPS or network position. */
    public boolean canGetLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // location permission not granted
        }
        if (location == null) {
            return false;
        }
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        return true;
    }

    public void onLocationUnavailable() {
        Toast.makeText(context, "Current location not available", Toast.LENGTH_SHORT).show();
    }
}
