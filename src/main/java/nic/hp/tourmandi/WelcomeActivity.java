/*
 * Builds the home screen for one place: a fixed list of four links, a collapsible block of place
 * details and an expandable list of child places. onCreate reads PlaceCode from the extras and
 * calls loadPlaceDetails before any place field is used. It then fills the links through loadLinks
 * and the child places through loadDestinationGroups, which sets hasDestinations as it reads rows.
 * The detail views start hidden and open expanded only when no child place was found. The main
 * header and the about header each toggle their own block. The action bar offers a refresh button
 * and a helpline dialer button.
 */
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
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import update.Section;

import java.util.ArrayList;
import java.util.HashMap;

import nic.hp.toursim.R;

public class WelcomeActivity extends BaseActivity {

    /**
     * Map for the link being built. loadLinks replaces it for each of the four titles so every row
     * has its own map.
     */
    HashMap category;

    /**
     * Link row maps with the keys title and titleIcon, built anew on each loadLinks call.
     */
    ArrayList categories;

    ListAdapter categoryAdapter;

    /**
     * Assigned in onCreate before loadLinks runs, because loadLinks sets its adapter.
     */
    ListView linksList;
    TextView headerText;
    TextView aboutText;
    TextView dosDontsText;
    /**
     * Stays null unless placeAltitude parses to a positive integer. That is why later uses either
     * repeat that test or check for null.
     */
    TextView altitudeText;
    TextView mapLink;
    View spacerView;
    ImageView mapIcon;
    View separatorOne;
    View separatorTwo;
    TextView aboutHeader;
    TextView dosDontsHeader;
    ImageView aboutIcon;
 ExpandableListView groupList;
    /**
     * Groups for the expandable list, keyed by position. loadDestinationGroups only ever writes
     * key 0.
     */
    SparseArray groups = new SparseArray();
    /**
     * Set to true by loadDestinationGroups on the first child row. False means the details block
     * opens expanded and the child list is hidden.
     */
    Boolean hasDestinations=false;

    /**
     * Same filter as in TouristDestinationActivity: rows whose parentCodeColumn equals the code,
     * excluding the place itself, with types 1 to 3, ordered by name.
     */
    private Cursor queryDestinations(String place) {

        // Selected columns
        String[] columns = { DatabaseHelper.placeNameColumn,DatabaseHelper.keyColumn };
        // Sort By
        String sortBy = DatabaseHelper.placeNameColumn + " " + "ASC";

        // Where clause
        String selectionWithWhereClause = DatabaseHelper.parentCodeColumn + " = ? " + " AND " +DatabaseHelper.keyColumn + " <> ? "
                + " AND " + DatabaseHelper.placeTypeColumn + "  IN (1,2,3)";
        // The code is bound twice: once to match parentCodeColumn and once for the excluded
        // keyColumn.
        String[] selectionArgs = { place, place};
        // Query
        return readDb.query(DatabaseHelper.placeTable, columns, selectionWithWhereClause,
                selectionArgs, null, null, sortBy);
    }

    /**
     * Load the links that are not part of the destinations
     */
    private void loadLinks(String destinationCode) {
        try {

            categories = new ArrayList();

            // title and icons are parallel arrays. The loop runs over title.length, so both arrays
            // need the same length and the same order.
            String[] title = { "How to Reach", "Where to Stay","Important Contacts", "Dos and Don'ts"};
            int[] icons = { R.drawable.ic_howtoreach, R.drawable.ic_stay2,R.drawable.ic_contacts, R.drawable.ic_dodonts };
            int i = 0;

            while (i < title.length) {
                category = new HashMap();
                category.put("title", title[i]);
                // The drawable id is stored as a string. SimpleAdapter treats a numeric string
                // bound to an ImageView as a resource id.
                category.put("titleIcon", Integer.toString(icons[i]));
                categories.add(category);
                i++;
            }

            categoryAdapter = new SimpleAdapter(this, categories,
                    R.layout.detail, new String[] { "title", "titleIcon" },
                    new int[] { R.id.title, R.id.titleIcon });
            linksList.setAdapter(categoryAdapter);
            // Setting the item click listener for the links
            AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view,
                                        int position, long id) {
                    // Positions follow the title array: 0 How to Reach, 1 Where to Stay, 2
                    // Important Contacts, 3 Dos and Don'ts. Reordering the titles without this
                    // switch would open the wrong screen. Each case reads currentPlaceCode at
                    // click time, so the destinationCode argument plays no part here.
                    switch (position) {
                        case 0:
                            openHowToReach(currentPlaceCode);
                            break;
                        case 1:
                            openStay(currentPlaceCode);
                            break;
                        case 2:
                            openImportantContacts(currentPlaceCode);
                            break;
                        case 3:
                            openDosDonts(currentPlaceCode);
                            break;

                    }
                }
            };

            linksList.setOnItemClickListener(listener);

        } catch (Exception e) {
            // Any failure while building the links is shown as a long toast with the exception
            // message instead of ending onCreate.
            Toast.makeText(getApplicationContext(), e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void loadDestinationGroups(String place) {
        Cursor cursor1 = null;
        Section numbers_one = null ;
        // The heading depends on the code passed in. Only "1" gets Tourist Destinations and any
        // other value gets Tourist Spots. onCreate passes currentPlaceCode here.
        if (place.equals("1"))
        {
            numbers_one = new Section("Tourist Destinations");
        }else
        {numbers_one = new Section("Tourist Spots");}

        cursor1 =  queryDestinations(place);
        // When the cursor is non-null, the section is stored at key 0 even if it has no rows, so
        // the adapter still sees one group. hasDestinations stays false in that case.
        if (cursor1 != null) {
            if (cursor1.moveToFirst()) {
                do {
                    hasDestinations=true;
                    // items and tags are parallel lists: tags at index n holds the code of the
                    // place named at index n of items.
                    numbers_one.items.add(cursor1.getString(cursor1.getColumnIndex(DatabaseHelper.placeNameColumn)));
                    numbers_one.tags.add(cursor1.getString(cursor1.getColumnIndex(DatabaseHelper.keyColumn)));
                } while (cursor1.moveToNext());
            }
            groups.append(0, numbers_one);
            cursor1.close();
        }

    }

@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        tourContract = new DatabaseHelper(getBaseContext());
        readDb = tourContract.getReadableDatabase();
        writeDb = tourContract.getWritableDatabase();
        // Looked up before loadLinks, which sets the adapter on it.
        linksList = (ListView) findViewById(R.id.listWelcomeLinks);
        headerText = (TextView) findViewById(R.id.tourismHeader);
        Bundle extras = getIntent().getExtras();
        if (extras!=null)
        {
            if(extras.getString("PlaceCode")!=null)
            {
                currentPlaceCode = extras.getString("PlaceCode");
            }
        }

        // Runs before any place field is read in this method, including the altitude, coordinates,
        // about text and name used below.
        loadPlaceDetails(currentPlaceCode);
        // The link handlers read currentPlaceCode at click time, not the type passed here.
        loadLinks(placeType);

        // Creating Action Bar
        ActionBar actionBar = getActionBar();
if (actionBar != null) {
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        }
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.action_bar, null);

        // This button starts DataLoadTask only when networkHelper reports a connection. Otherwise
        // it shows a short toast and does nothing else.
        ImageButton refresh = (ImageButton) mCustomView.findViewById(R.id.imageButton);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (networkHelper.isConnected()) {
                    new DataLoadTask().execute();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Internet not enabled,please check the setting", Toast.LENGTH_SHORT).show();
                }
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
        // placeAltitude must hold an integer string. An empty or non-numeric value throws here.
        // Altitude is shown only when positive, e.g. "1500" becomes "1500 Meter".
        if (Integer.parseInt(placeAltitude)>0)
        {
            altitudeText = (TextView) findViewById(R.id.altitudeText);
            altitudeText.setText(placeAltitude+" Meter");
        }

        TextView lastUpdate = (TextView) findViewById(R.id.lastUpdate);
        lastUpdate.setText(loadRefreshLabel());
        dosDontsText = (TextView) findViewById(R.id.dosDonts);
        dosDontsText.setText(getValueOrDefault(currentPlaceCode));
        mapLink = (TextView) findViewById(R.id.googleMapLink);
        mapIcon = (ImageView) findViewById(R.id.googleMapIcon);
        // The map link stays hidden unless both placeLongitude and placeLatitude are non-empty and not
        // the text "null".
        mapLink.setVisibility(View.GONE);
        mapIcon.setVisibility(View.GONE);

         if (!placeLongitude.equals("") && !placeLongitude.equals("null") && !placeLatitude.equals("") && !placeLatitude.equals("null"))
        {
            mapLink.setVisibility(View.VISIBLE);
            mapIcon.setVisibility(View.VISIBLE);
            mapLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (networkHelper.isConnected()) {
                        // Latitude is passed before longitude.
                        openMapNavigation(placeLatitude, placeLongitude);
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "Internet not enabled,please check the setting", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        aboutText = (TextView) findViewById(R.id.aboutPLaceText);
        aboutText.setText(placeAbout);



        headerText.setText("Mandi Tourism");
        // Toggles the links list. The icon shows plus while the list is hidden and minimise while
        // it is shown.
        headerText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (linksList.getVisibility() == View.VISIBLE) {
                    headerText
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.ic_plus, 0,
                                    0, 0);
                    linksList.setVisibility(View.GONE);
                } else {
                    headerText
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.ic_mimimise, 0,
                                    0, 0);
                    linksList.setVisibility(View.VISIBLE);
                }
            }
        });


        spacerView = findViewById(R.id.viewDestinationAndSpotSpacer);
        loadDestinationGroups(currentPlaceCode);

        groupList = (ExpandableListView) findViewById(R.id.listDestinationAndSpot);

        // The adapter is built from groups after loadDestinationGroups has filled it. Expanding
        // group 0 opens the single section that may be stored there.
        DestinationSpotAdapter listAdapter = new DestinationSpotAdapter(WelcomeActivity.this, groups,groupList);
        groupList.setAdapter(listAdapter);
        if (listAdapter.getGroupCount() > 0)
        {
            groupList.expandGroup(0);
        }

        ImageButton mHelplineButton = (ImageButton) mCustomView.findViewById(R.id.sendSmsAlter);
        mHelplineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_VIEW);
                callIntent.setData(Uri.parse("tel:" + "108"));
                startActivity(callIntent);
            }
        });

        aboutIcon = (ImageView) findViewById(R.id.aboutPLaceTextIcon);
        // parseInt requires currentPlaceCode to be an integer string, or it throws here.
        if (Integer.parseInt(currentPlaceCode)!=1) {
            aboutIcon.setImageResource(R.drawable.p1);
        }
        else
        {
            aboutIcon.setImageResource(R.drawable.p1);
        }


        aboutHeader  = (TextView) findViewById(R.id.aboutPLaceHeader);
        aboutHeader.setText("About "+placeName);
        dosDontsHeader = (TextView) findViewById(R.id.dosDontsHeader);

        separatorOne = findViewById(R.id.View1);
        separatorTwo = findViewById(R.id.View2);

        dosDontsHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openFacebookPage();
            }
        });

       // The details block starts collapsed: plus icon, and every detail view hidden, including
       // the map views that may have been made visible above.
       aboutHeader
                .setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_plus, 0,
                        0, 0);
        aboutText.setVisibility(View.GONE);
        dosDontsText.setVisibility(View.GONE);
        mapLink.setVisibility(View.GONE);
        mapIcon.setVisibility(View.GONE);

        dosDontsHeader.setVisibility(View.GONE);
        aboutIcon.setVisibility(View.GONE);
        separatorOne.setVisibility(View.GONE);
        separatorTwo.setVisibility(View.GONE);
        // altitudeText is assigned only when placeAltitude is positive, so the same test guards this
        // use.
        if (Integer.parseInt(placeAltitude)>0) altitudeText.setVisibility(View.GONE);
        // Without destinations the place details are shown expanded
        if (!hasDestinations) {
            aboutHeader
                    .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_mimimise, 0,
                            0, 0);
            aboutText.setVisibility(View.VISIBLE);
            dosDontsText.setVisibility(View.VISIBLE);
            if (Integer.parseInt(placeAltitude)>0) altitudeText.setVisibility(View.GONE);
            // altitudeText is non-null only when the altitude was positive. This shows it in that
            // case and does nothing otherwise.
            if (altitudeText != null) altitudeText.setVisibility(View.VISIBLE);

            dosDontsHeader.setVisibility(View.VISIBLE);
            separatorOne.setVisibility(View.VISIBLE);
            separatorTwo.setVisibility(View.VISIBLE);
            // The map views reappear only for usable coordinates, using the same test as when the
            // map listener was set.
            if (!placeLongitude.equals("") && !placeLongitude.equals("null") && !placeLatitude.equals("") && !placeLatitude.equals("null"))
            {

                mapLink.setVisibility(View.VISIBLE);
                mapIcon.setVisibility(View.VISIBLE);
            }
            aboutIcon.setVisibility(View.VISIBLE);
            // With no child places, the expandable list is hidden so only the details block shows.
            groupList.setVisibility(View.GONE);
        }

        aboutHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The about text's visibility serves as the toggle state. Visible means collapse
                // the whole details block, and hidden means expand it.
                if (aboutText.getVisibility() == View.VISIBLE) {
                    aboutHeader
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.ic_plus, 0,
                                    0, 0);
                    aboutText.setVisibility(View.GONE);
                    dosDontsText.setVisibility(View.GONE);
                    mapLink.setVisibility(View.GONE);
                    mapIcon.setVisibility(View.GONE);

                    dosDontsHeader.setVisibility(View.GONE);
                    aboutIcon.setVisibility(View.GONE);
                    separatorOne.setVisibility(View.GONE);
                    separatorTwo.setVisibility(View.GONE);
                    if (placeAltitude != "" && altitudeText != null) altitudeText.setVisibility(View.GONE);
                } else {
                    aboutHeader
                            .setCompoundDrawablesWithIntrinsicBounds(
                                    R.drawable.ic_mimimise, 0,
                                    0, 0);
                    aboutText.setVisibility(View.VISIBLE);
                    dosDontsText.setVisibility(View.VISIBLE);
                    // The null check covers places whose altitude was not positive, where
                    // altitudeText was never assigned.
                    if (altitudeText != null) altitudeText.setVisibility(View.VISIBLE);
                    dosDontsHeader.setVisibility(View.VISIBLE);
                    separatorOne.setVisibility(View.VISIBLE);
                    separatorTwo.setVisibility(View.VISIBLE);
                    if (!placeLongitude.equals("") && !placeLongitude.equals("null") && !placeLatitude.equals("") && !placeLatitude.equals("null"))
                    {

                        mapLink.setVisibility(View.VISIBLE);
                        mapIcon.setVisibility(View.VISIBLE);
                    }
                    aboutIcon.setVisibility(View.VISIBLE);
                }
            }
        });

    }
@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

}
