package nic.hp.tourmandi;

import android.app.ActionBar;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import update.Catalog;

import nic.hp.toursim.R;

/**
 * Lists places to stay for one place code, grouped by the stay category of each row, and falls back to
 * other place codes when the first has no rows.
 */
public class StayActivity extends BaseActivity {
    boolean hasRows=false;
    SparseArray groups = new SparseArray();
    /**
     * Returns the rows of one group for one place: keyColumn matches placeid and stayCategoryColumn
     * matches category. Both values are bound as arguments, and rows come back ordered by
     * stayNameColumn.
     */
    private Cursor queryStays(String placeid, String category) {
        // Selected columns
        String[] columns = { DatabaseHelper.stayNameColumn, DatabaseHelper.stayBookingColumn, DatabaseHelper.stayAddressColumn,
                DatabaseHelper.stayTelephoneColumn, DatabaseHelper.stayMobileColumn, DatabaseHelper.stayFaxColumn, DatabaseHelper.stayEmailColumn,
                DatabaseHelper.stayUrlColumn,DatabaseHelper.latitudeColumn,DatabaseHelper.longitudeColumn, DatabaseHelper.altitudeColumn
        };
        // Sort By
        String sortBy = DatabaseHelper.stayNameColumn + " " + "ASC";

        // Where clause
        String selectionWithWhereClause = DatabaseHelper.keyColumn + " = ?  AND "+DatabaseHelper.stayCategoryColumn + "= ?";
        String[] selectionArgs = { placeid, category };
        // Query
        return readDb.query(DatabaseHelper.stayTable, columns, selectionWithWhereClause, selectionArgs, null, null, sortBy);
    }

    /**
     * Appends one Catalog per distinct stay category of placeCode to groups, and sets hasRows when at
     * least one id exists. Each Catalog holds parallel lists where index n of every list describes
     * the same stay row, so a new list has to be filled on every pass of the inner loop.
     */
    private void loadGroups(String placeCode) {

        String[] columns = new String[] {
                DatabaseHelper.stayCategoryColumn
        };
        String selectionWithWhereClause = DatabaseHelper.keyColumn + " = ? ";
        String[] selectionArgs = { placeCode };
        // Grouping by stayCategoryColumn (the groupBy argument below) yields one row per distinct id,
        // in ascending order.
        String sortBy = DatabaseHelper.stayCategoryColumn + " " + "ASC";
        // Query
        Cursor cursor = readDb.query(DatabaseHelper.stayTable, columns, selectionWithWhereClause,selectionArgs,
                DatabaseHelper.stayCategoryColumn, null, sortBy);
        // SparseArray key of the next group. Keys run 0, 1, 2 with no gaps, matching the adapter's
        // group positions.
        int i=0;
        if (cursor != null && cursor.moveToFirst())
        {
            // This is set once and never cleared, so the fallback calls in onCreate stop at the
            // first code that has rows.
            hasRows=true;
            do{
                // Ids other than "1", "2" and "3" keep this empty title but still become a group.
                String groupTitle="";

                if (cursor.getString(cursor.getColumnIndex(DatabaseHelper.stayCategoryColumn)).equals("1"))
                {
                    groupTitle="Govt. Rest Houses";
                }
                if (cursor.getString(cursor.getColumnIndex(DatabaseHelper.stayCategoryColumn)).equals("2"))
                {
                    groupTitle="Hotel and Guest Houses";
                }
                if (cursor.getString(cursor.getColumnIndex(DatabaseHelper.stayCategoryColumn)).equals("3"))
                {groupTitle="Home Stay Units";}

                Catalog group_one = new Catalog(groupTitle);

                Cursor cursorlLinks =
                        queryStays(placeCode, cursor.getString(cursor.getColumnIndex( DatabaseHelper.stayCategoryColumn)));
                if (cursorlLinks != null && cursorlLinks.moveToFirst())
                {
                    do{

                        group_one.names.add(cursorlLinks.getString(cursorlLinks.getColumnIndex( DatabaseHelper.stayNameColumn)).trim());
                        group_one.bookings.add(cursorlLinks.getString(cursorlLinks.getColumnIndex( DatabaseHelper.stayBookingColumn)).trim());
                        group_one.addresses.add(cursorlLinks.getString(cursorlLinks.getColumnIndex( DatabaseHelper.stayAddressColumn)).trim());
                        group_one.telephones.add(cursorlLinks.getString(cursorlLinks.getColumnIndex( DatabaseHelper.stayTelephoneColumn)).trim());
                        group_one.mobiles.add(cursorlLinks.getString(cursorlLinks.getColumnIndex( DatabaseHelper.stayMobileColumn)).trim());
                        group_one.faxes.add(cursorlLinks.getString(cursorlLinks.getColumnIndex( DatabaseHelper.stayFaxColumn)).trim());
                        group_one.emails.add(cursorlLinks.getString(cursorlLinks.getColumnIndex( DatabaseHelper.stayEmailColumn)).trim());
                        group_one.urls.add(cursorlLinks.getString(cursorlLinks.getColumnIndex( DatabaseHelper.stayUrlColumn)).trim());
                        group_one.latitudes.add(cursorlLinks.getString(cursorlLinks.getColumnIndex( DatabaseHelper.latitudeColumn)).trim());
                        group_one.longitudes.add(cursorlLinks.getString(cursorlLinks.getColumnIndex( DatabaseHelper.longitudeColumn)).trim());
                        // The value is not trimmed, and a unit is appended, e.g. "250" becomes
                        // "250 Meter".
                        group_one.altitudes.add(cursorlLinks.getString(cursorlLinks.getColumnIndex( DatabaseHelper.altitudeColumn)) + " Meter");
                        // The place code, pending code and pending name repeat on every row, so
                        // each child carries its own context.
                        group_one.placeCodes.add(placeCode);
                        group_one.pendingPlaceCodes.add(pendingPlaceCode);
                        group_one.pendingPlaceNames.add(pendingPlaceName);
                    }while(cursorlLinks.moveToNext());
                }
                // Each group's cursor is closed before the next outer row is read.
                cursorlLinks.close();
                groups.append(i, group_one);
                i++;
            }while(cursor.moveToNext());
        }

        cursor.close();

    }
@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stay);
        tourContract = new DatabaseHelper(getBaseContext());
        readDb = tourContract.getReadableDatabase();
        writeDb = tourContract.getWritableDatabase();
        Bundle extras = getIntent().getExtras();
        // When PlaceCode is absent, currentPlaceCode keeps its current value.
        if(extras.getString("PlaceCode")!=null)
        {
            currentPlaceCode = extras.getString("PlaceCode");
        }
        // Called before placeName, parentPlaceCode and the other place fields are read below.
        loadPlaceDetails(currentPlaceCode);
        TextView header = (TextView) findViewById(R.id.tourismStayHeader);
        header.setText("Where to Stay - "+placeName);
        // Creating Action Bar
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.action_bar_back, null);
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
                Intent callIntent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in. It does
                // not place the call itself.
                callIntent.setData(Uri.parse("tel:" + "108"));
                startActivity(callIntent);
            }
        });
        // Creating Action Bar
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams( ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(mCustomView, layoutParams);
        actionBar.setDisplayShowCustomEnabled(true);
        TextView lastUpdate = (TextView) findViewById(R.id.lastUpdate);
        lastUpdate.setText(loadRefreshLabel());
        // The fallbacks run only while nothing has been found, so groups never mixes rows from two
        // place codes.
        loadGroups(currentPlaceCode);
        // Fall back to other place codes when nothing was found
        if (!hasRows)  loadGroups(parentPlaceCode);
        if (!hasRows)  loadGroups(defaultPlaceCode);
        ExpandableListView listView = (ExpandableListView) findViewById(R.id.listStay);
        StayListAdapter listAdapter = new StayListAdapter(this, groups,listView);
        listView.setAdapter(listAdapter);

        // Only the first group starts expanded.
        if (listAdapter.getGroupCount() > 0)
        {
            listView.expandGroup(0);
        }
        // With no group from any of the three codes, the list is hidden entirely.
        if (listAdapter.getGroupCount() == 0)
        {
            listView.setVisibility(View.GONE);
        }

        TextView dosDonts = (TextView) findViewById(R.id.dosDonts);
        dosDonts.setText(getValueOrDefault(currentPlaceCode));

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
        getMenuInflater().inflate(R.menu.stay, menu);
        return true;
    }
}
