/*
 * Robolectric tests of the data refresh from the Welcome action bar and of the app-version check.
 * Refresh tests edit the served JSON and restart the server before tapping refresh, then read
 * place names back through Welcome. Version tests set the served version for package
 * nic.hp.tourmandi on platform A and inspect whichever dialog appears once the main looper has
 * run.
 */
package nic.hp.tourmandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import nic.hp.toursim.R;

@RunWith(RobolectricTestRunner.class)
public class RefreshAndUpdateTest extends ServerTestBase {

    /** Serves the current data and taps refresh on the Welcome screen. */
    private WelcomeActivity refreshFromWelcome() throws Exception {
        // Restarts the server so it serves the data as just edited by the calling test.
        startServer(appKey);
        WelcomeActivity welcome = open(WelcomeActivity.class, "1");
        welcome.getActionBar().getCustomView().findViewById(R.id.imageButton).performClick();
        idle();
        return welcome;
    }

    @Test
    public void refreshReplacesTheStoredDataWithTheServersData() throws Exception {
        loadData();
        data.getJSONArray("placeSpotMain").getJSONObject(0).put(DatabaseHelper.placeNameColumn, "Mandi District");
        // Removes the array's fifteenth entry; place 15 then reads as empty, showing that a
        // refresh replaces the stored rows rather than merging them.
        data.getJSONArray("placeSpotMain").remove(14);
        WelcomeActivity welcome = refreshFromWelcome();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Mandi District", welcome.getPlaceName("1"));
        assertEquals("", welcome.getPlaceName("15"));
        welcome.tourContract.close();
    }

    @Test
    public void aRefreshWithAMissingFieldKeepsTheStoredDataAndEndsItsTransaction() throws Exception {
        loadData();
        data.getJSONArray("placeSpotMain").getJSONObject(0).put(DatabaseHelper.placeNameColumn, "Mandi District");
        // A stay row missing a field makes the refresh fail, so the old name Mandi must survive
        // and the write transaction must not be left open.
        data.getJSONArray("stay").getJSONObject(0).remove(DatabaseHelper.stayUrlColumn);
        WelcomeActivity welcome = refreshFromWelcome();
        assertFalse(welcome.writeDb.inTransaction());
        assertEquals("Mandi", welcome.getPlaceName("1"));
        welcome.tourContract.close();
    }

    private AlertDialog updateDialogFor(String serverVersion, String mandatory) throws Exception {
        JSONObject version = data.getJSONObject("versions").getJSONObject("nic.hp.tourmandi").getJSONObject("A");
        version.put("VersionNumber", serverVersion).put("Mandatory", mandatory);
        startServer(appKey);
        loadData();
        // Keeps the load's progress dialog, so if the latest dialog later is still this one, no
        // version dialog appeared.
        Dialog progress = ShadowDialog.getLatestDialog();
        WelcomeActivity welcome = open(WelcomeActivity.class, "1");
        // Advances the main looper by five seconds so delayed work scheduled by Welcome runs
        // before the dialog is read.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        idle();
        welcome.tourContract.close();
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest == progress ? null : (AlertDialog) latest;
    }

    @Test
    public void aNewerOptionalVersionOffersAnUpdateThatOpensItsAddress() throws Exception {
        AlertDialog dialog = updateDialogFor("1.5", "N");
        // With Mandatory set to N the dialog can be dismissed, and its positive button opens the
        // store page for the package.
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=nic.hp.tourmandi", store.getDataString());
    }

    @Test
    public void aNewerMandatoryVersionCannotBeDismissed() throws Exception {
        AlertDialog dialog = updateDialogFor("2", "Y");
        // With Mandatory set to Y there is no way to skip it: the dialog is not cancelable and its
        // negative button is gone.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void theSameVersionGivesNoDialog() throws Exception {
        // A served 1.0 brings no dialog, while 1.5 and 2 in the tests above do.
        assertNull(updateDialogFor("1.0", "Y"));
    }
}
