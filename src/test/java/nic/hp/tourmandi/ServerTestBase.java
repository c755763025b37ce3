package nic.hp.tourmandi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import nic.hp.toursim.R;
import stubs.DataServer;

/** Runs each test beside the data server stand-in, with AsyncTasks run in place. */
public abstract class ServerTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected DataServer server;
    protected JSONObject data;
    protected String appKey;

    @Before
    public void setUpServer() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // normal permissions, granted at install on a device
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        data = new JSONObject(new String(Files.readAllBytes(new File("stubs/data.json").toPath()), StandardCharsets.UTF_8));
        appKey = RuntimeEnvironment.getApplication().getString(R.string.accessKey);
        startServer(appKey);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Restarts the stand-in with the given access key, serving the current {@link #data}. */
    protected void startServer(String accessKey) throws Exception {
        if (server != null) {
            server.stop();
        }
        File file = folder.newFile();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server = new DataServer(accessKey, file);
    }

    /** Loads the served data into the app's database as the first start does. */
    protected void loadData() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        shadowOf(main).getNextStartedActivity();
        main.tourContract.close();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> activity, String placeCode) {
        return Robolectric.buildActivity(activity, placeIntent(activity, placeCode)).setup().get();
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String nextStartedClass() {
        return nextStarted().getComponent().getClassName();
    }

    protected static Intent placeIntent(Class<?> activity, String placeCode) {
        return new Intent(RuntimeEnvironment.getApplication(), activity).putExtra("PlaceCode", placeCode);
    }
}
