/*
 * Robolectric tests of the launcher's three first-start outcomes. The served load opens Welcome
 * for code 1. Without a network, nothing opens. When the server is started with another key, it
 * answers status false. Each test closes the database helpers it opened.
 */
package nic.hp.tourmandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {

    @Test
    public void firstStartLoadsDataAndOpensWelcome() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Runs the queued main-looper work so the load task finishes and starts the next screen
        // before it is read.
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("PlaceCode"));
        // Builds Welcome from the exact intent the launcher sent, showing that the freshly loaded
        // data backs its about header.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        assertEquals("About Mandi", welcome.aboutHeader.getText().toString());
        main.tourContract.close();
        welcome.tourContract.close();
    }

    @Test
    public void withoutNetworkTheLauncherSaysSoAndOpensNothing() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the launcher's connection check fail, so no load is
        // tried.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        assertEquals(main.noInternetMessage, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.tourContract.close();
    }

    @Test
    public void aStatusFalseAnswerShowsItsMessageAndOpensNothing() throws Exception {
        // Restarting with a different key means the app's encrypted key no longer matches, and the
        // server answers status false with this message.
        startServer("another-key");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        assertEquals("Access denied: unknown access key", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.tourContract.close();
    }
}
