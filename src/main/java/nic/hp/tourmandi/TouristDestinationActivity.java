/*
 * Lists the child places of one place code and opens a tapped entry as a place. A child is a row
 * whose parent code matches, other than the place itself, with place type 1 to 3. onCreate takes
 * PlaceCode from the intent extras and loads the place details so placeType and placeName can
 * label the header. It then wires the back, home and helpline buttons into a custom action bar.
 * Last, it fills the list through loadDestinations, which reads rows from queryDestinations. Each
 * list row carries the child's code in its own view, and the click handler reads the code back
 * from there.
 */
package nic.hp.tourmandi;

import android.app.ActionBar;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import nic.hp.toursim.R;

public class TouristDestinationActivity extends BaseActivity {

    /**
     * Holds the map for the row being built. loadDestinations replaces it on every cursor row, so
     * each list entry gets its own map rather than sharing one.
     */
    HashMap subCategory;
    /**
     * Row maps with the keys title and PlaceCode. Each loadDestinations call builds a new list and
     * hands it to the SimpleAdapter.
     */
    ArrayList destinations;

    /** The list item adapter */
    ListAdapter destinationAdapter;

    /** Load the destination list */
    private void loadDestinations(String place) {

        // Any exception from the query, cursor or views is caught here and shown as a long toast
        // with its message, and the activity keeps running.
        try {
            ListView destinationsListView = (ListView) findViewById(R.id.listDestinations);
            destinations = new ArrayList();

            Cursor cursor = null;
            String destinationName;
            String destinationCode;
            // Execute the query
            cursor = queryDestinations(place);
            // moveToFirst returns false on an empty result, so no rows are added and the list gets
            // an adapter over an empty ArrayList.
            if (cursor.moveToFirst()) {
                do {
                    subCategory = new HashMap();
                    destinationName =
                            cursor
                                    .getString(cursor
                                            .getColumnIndex(DatabaseHelper.placeNameColumn));
                    subCategory.put("title", destinationName);
                    destinationCode =
                            cursor.getString(cursor
                                    .getColumnIndex(DatabaseHelper.keyColumn));
                    subCategory.put("PlaceCode", destinationCode);

                    destinations.add(subCategory);
                } while (cursor.moveToNext());
            }
            cursor.close();

            // SimpleAdapter copies title into R.id.title and PlaceCode into R.id.titleId of each
            // R.layout.detail row, pairing the two arrays by position.
            destinationAdapter =
                    new SimpleAdapter(this, destinations, R.layout.detail,
                            new String[] { "title", "PlaceCode" }, new int[] {
                            R.id.title, R.id.titleId });
            destinationsListView.setAdapter(destinationAdapter);

            // Setting the item click listener for the list
            destinationsListView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView parent, View view,
                                                int position, long id) {
                            // The click reads the code from the tapped view, not from destinations
                            // at position. It depends on the row layout being a LinearLayout whose
                            // child at index 2 is the TextView holding the code.
                            LinearLayout linearLayout = (LinearLayout) view;

                            TextView detailIdTextView =
                                    (TextView) linearLayout.getChildAt(2);

                            String pid = detailIdTextView.getText().toString();
                            // When hasRecord is true, the place opens only for a non-empty code.
                            // Otherwise openPlace is called with pid as it was read.
                            if (hasRecord(pid))
                            {
                                if(pid.length()>0)
                                {
                                    openPlace(detailIdTextView.getText().toString());
                                }
                            }
                            else
                            {
                                openPlace(pid);
                            }

                        }
                    });

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }

    }

@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tourist_destination);
        tourContract = new DatabaseHelper(getBaseContext());
        readDb = tourContract.getReadableDatabase();
        writeDb = tourContract.getWritableDatabase();
        Bundle extras = getIntent().getExtras();
        // Without extras or a PlaceCode, currentPlaceCode keeps its current value.
        if (extras!=null)
        {
            if(extras.getString("PlaceCode")!=null)
            {
                currentPlaceCode = extras.getString("PlaceCode");
            }
        }
        loadPlaceDetails(currentPlaceCode);
        TextView header = (TextView) findViewById(R.id.tourismDestinationHeader);
        // placeType must be non-null after loadPlaceDetails. Type "1" gets the Tourist
        // Destinations heading, and any other type gets Tourist Spots.
        if (placeType.equals("1"))
        {
            header.setText("Tourist Destinations"+" - "+placeName);
        }else
        {header.setText("Tourist Spots"+" - "+placeName );}

        // Creating Action Bar
        ActionBar actionBar = getActionBar();
// getActionBar can return null, so each use of actionBar below is guarded.
if (actionBar != null) {
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        }
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.action_bar_back, null);

        // The back button reopens the current place through openPlace rather than returning to the
        // previous screen.
        ImageButton mBack = (ImageButton) mCustomView.findViewById(R.id.imageViewBack);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlace(currentPlaceCode);
            }
        });
        ImageButton mHomeButton = (ImageButton) mCustomView.findViewById(R.id.imageButton);
        mHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWelcome();
            }
        });

        ImageButton mHelplineButton = (ImageButton) mCustomView.findViewById(R.id.sendSmsAlter);
        mHelplineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in; it does
                // not place the call itself.
                Intent callIntent = new Intent(Intent.ACTION_VIEW);
                callIntent.setData(Uri.parse("tel:" + "108"));
                startActivity(callIntent);
            }
        });
        // Creating Action Bar
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams( ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        if (actionBar != null)
        {
        actionBar.setCustomView(mCustomView, layoutParams);
        actionBar.setDisplayShowCustomEnabled(true);
        }
        TextView lastUpdate = (TextView) findViewById(R.id.lastUpdate);
        lastUpdate.setText(loadRefreshLabel());
        TextView dosDonts = (TextView) findViewById(R.id.dosDonts);
        dosDonts.setText(getValueOrDefault(currentPlaceCode));
        queryDestinations(currentPlaceCode).close();
        // loadDestinations looks up the list view itself, so it has to run after setContentView.
        loadDestinations(currentPlaceCode);
        TextView dosDontsHeader = (TextView) findViewById(R.id.dosDontsHeader);

        dosDontsHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openFacebookPage();
            }
        });
    }
@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tourist_destination, menu);
        return true;
    }

    /**
     * Destinations for an area
     *
     */
    protected Cursor queryDestinations(String place) {

        // Selected columns
        String[] columns = { DatabaseHelper.placeNameColumn,DatabaseHelper.keyColumn };
        // Sort By
        String sortBy = DatabaseHelper.placeNameColumn + " " + "ASC";

        // Where clause
        String selectionWithWhereClause = DatabaseHelper.parentCodeColumn + " = ? " + " AND " +DatabaseHelper.keyColumn + " <> ? "
                + " AND " + DatabaseHelper.placeTypeColumn + "  IN (1,2,3)";
        // The same code is bound twice. It selects rows whose parentCodeColumn equals the code and
        // excludes the place itself, and only place types 1 to 3 are listed.
        String[] selectionArgs = { place, place};
        // Query
        return readDb.query(DatabaseHelper.placeTable, columns, selectionWithWhereClause,
                selectionArgs, null, null, sortBy);
    }

}
