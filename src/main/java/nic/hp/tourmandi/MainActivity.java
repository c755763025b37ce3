/*
 * Picks the first screen at launch. With stored data it opens the Welcome screen. Otherwise it
 * starts a DataLoadTask when a network is connected, or shows the no-internet message when none
 * is.
 */
package nic.hp.tourmandi;

import android.os.Bundle;
import android.widget.Toast;

/**
 * Launcher: opens the Welcome screen once the local database holds data, loading it first.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean exists = databaseExists();
        tourContract = new DatabaseHelper(getBaseContext());
        readDb = tourContract.getReadableDatabase();
        writeDb = tourContract.getWritableDatabase();
        if (exists && hasData()) {
            openWelcome();
        } else if (networkHelper.isConnected()) {
            new DataLoadTask().execute();
        } else {
            Toast.makeText(getApplicationContext(), noInternetMessage, Toast.LENGTH_LONG).show();
        }
    }
}
