/*
 * Robolectric tests of the place map WebView, the SMS screen and PermissionHelper, each run on
 * loaded data. Map tests read the WebView's last loaded URL from its shadow. The SMS and
 * permission tests check the intent or permission request that Robolectric recorded.
 */
package nic.hp.tourmandi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import nic.hp.toursim.R;
import permission.PermissionHelper;

@RunWith(RobolectricTestRunner.class)
public class MapSmsAndPermissionTest extends ServerTestBase {

    @Before
    public void load() {
        loadData();
    }

    @Test
    public void placeMapLoadsTheMapForThePlacesCoordinates() {
        PlaceDetailActivity map = open(PlaceDetailActivity.class, "9");
        WebView webView = map.findViewById(R.id.webView1);
        // Place 9's stored coordinates go straight into a maps query URL.
        assertEquals("http://maps.google.com/maps?q=31.7530,77.1050", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void placeMapWithoutNetworkSaysSo() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        PlaceDetailActivity map = open(PlaceDetailActivity.class, "9");
        // Without a network, nothing is loaded into the WebView and the internet message is shown.
        assertNull(shadowOf((WebView) map.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals("Internet not enabled,please check the setting", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendSmsHandsTheTypedTextToTheSmsAppAndRefusesAnEmptyOne() {
        SendSMSActivity sms = open(SendSMSActivity.class, "1");
        // With an empty body the button only warns and starts no intent.
        sms.findViewById(R.id.smsManagerButtom).performClick();
        assertEquals("Please enter the message text", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        ((EditText) sms.findViewById(R.id.smsBody)).setText("Road to Prashar blocked");
        sms.findViewById(R.id.smsManagerButtom).performClick();
        Intent sent = nextStarted();
        // The typed text is not sent directly; it goes as the sms_body extra of an intent typed
        // for the messaging app.
        assertEquals("vnd.android-dir/mms-sms", sent.getType());
        assertEquals("Road to Prashar blocked", sent.getStringExtra("sms_body"));
    }

    @Test
    public void permissionHelperAsksTheActivityForThePermissions() {
        WelcomeActivity welcome = open(WelcomeActivity.class, "1");
        String[] wanted = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Request code 7 is arbitrary; the shadow shows it reaches the activity unchanged along
        // with the permission array.
        PermissionHelper.requestPermissions(welcome, wanted, 7);
        assertArrayEquals(wanted, shadowOf(welcome).getLastRequestedPermission().requestedPermissions);
        assertEquals(7, shadowOf(welcome).getLastRequestedPermission().requestCode);
    }
}
