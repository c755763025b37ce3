package permission;

import android.app.Activity;

import nic.hp.tourmandi.BaseActivity;

/**
 * Helper to request runtime permissions for an activity.
 */
public abstract class PermissionHelper extends BaseActivity{
    /**
     * Requests the list of permissions to be granted to this application.
     * The result is delivered to the activity's onRequestPermissionsResult()
     * with the given requestCode.
     *
     * @param activity    Activity requesting the permission
     * @param permissions List of permissions to request
     * @param requestCode Code to identify the permission request in the callback
     */
    public static void requestPermissions(final Activity activity, String[] permissions,
                                             int requestCode) {
            // Calls the framework method directly, which exists from API level 23. The result goes
            // to the given activity's onRequestPermissionsResult, not to this class.
            activity.requestPermissions(permissions, requestCode);
    }


}
