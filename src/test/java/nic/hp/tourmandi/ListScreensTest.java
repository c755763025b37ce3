/*
 * Robolectric tests of the list screens: destinations, how to reach, stay, contacts, and dos and
 * don'ts. Each test starts with data the launcher loads from the served file. Helpers read group
 * titles and build child rows straight from the ExpandableListAdapter, so assertions see what the
 * adapter renders without scrolling or expanding anything. Place codes go in as the PlaceCode
 * extra. Codes without rows of their own check the fallback to the parent place and then to the
 * default code.
 */
package nic.hp.tourmandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import nic.hp.toursim.R;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends ServerTestBase {

    @Before
    public void load() {
        loadData();
    }

    private static List<String> groups(BaseActivity activity, int listId) {
        ExpandableListView list = activity.findViewById(listId);
        List<String> names = new ArrayList<>();
        // A null convertView gives each group a fresh view, and the cast means these screens'
        // group views must stay TextViews.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            names.add(((TextView) list.getExpandableListAdapter().getGroupView(g, false, null, list)).getText().toString());
        }
        return names;
    }

    private static View child(BaseActivity activity, int listId, int group, int child) {
        ExpandableListView list = activity.findViewById(listId);
        // Passes a null convertView so the row is built new; the recycled-row test passes an old
        // row instead.
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // A hidden field returns null, so assertNull means the row hides the field rather than
        // showing empty text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void touristDestinationsListsTheChildPlacesAndATapOpensOne() {
        TouristDestinationActivity destinations = open(TouristDestinationActivity.class, "8");
        assertEquals("Tourist Spots - Mandi Town", ((TextView) destinations.findViewById(R.id.tourismDestinationHeader)).getText().toString());
        ListView list = destinations.findViewById(R.id.listDestinations);
        // Mandi Town, code 8, has two child places, and row index 1 holds place 13.
        assertEquals(2, list.getAdapter().getCount());
        LinearLayout row = (LinearLayout) list.getAdapter().getView(1, null, list);
        // Clicking position 1 with id 1 must start the place screen with that row's code, 13, as
        // PlaceCode.
        list.performItemClick(row, 1, 1);
        assertEquals("13", nextStarted().getStringExtra("PlaceCode"));
    }

    @Test
    public void howToReachGroupsRoutesByAirRoadAndTrain() {
        HowToReachActivity reach = open(HowToReachActivity.class, "1");
        assertEquals(List.of("By Air", "By Road", "By Train"), groups(reach, R.id.listHowToReach));
        View air = child(reach, R.id.listHowToReach, 0, 0);
        assertEquals("Starting From Bhuntar", text(air, R.id.reachForm));
        // The air route has no distance, so its distance view is hidden rather than left blank.
        assertNull(text(air, R.id.distance));
        View road = child(reach, R.id.listHowToReach, 1, 0);
        assertEquals("Starting From Chandigarh", text(road, R.id.reachForm));
        assertEquals("195 KMs", text(road, R.id.distance));
    }

    @Test
    public void screensFallBackToTheParentAndThenTheDefaultCode() {
        // spot 12 has no rows of its own; its parent 8 has; spot 14's parent 10 has none either
        assertEquals(List.of("By Air", "By Road"), groups(open(HowToReachActivity.class, "12"), R.id.listHowToReach));
        // Spot 14 falls past its parent 10 to the default code, so it shows code 1's three route
        // groups.
        assertEquals(List.of("By Air", "By Road", "By Train"), groups(open(HowToReachActivity.class, "14"), R.id.listHowToReach));
        assertEquals(List.of("Hotel and Guest Houses"), groups(open(StayActivity.class, "12"), R.id.listStay));
        // Spot 14's stay list comes from the default code, with three category groups as for code
        // 1.
        assertEquals(3, groups(open(StayActivity.class, "14"), R.id.listStay).size());
        assertEquals(List.of("Health Aid"), groups(open(ImportantContactsActivity.class, "12"), R.id.listContacts));
        // Code 1 supplies all seven contact groups for spot 14.
        assertEquals(7, groups(open(ImportantContactsActivity.class, "14"), R.id.listContacts).size());
        // Spot 13 resolves to a single dos-and-don'ts line, and spot 14 falls back to the default
        // code's three.
        assertEquals(1, ((ListView) open(DosDontsActivity.class, "13").findViewById(R.id.listDosDonts)).getAdapter().getCount());
        assertEquals(3, ((ListView) open(DosDontsActivity.class, "14").findViewById(R.id.listDosDonts)).getAdapter().getCount());
    }

    @Test
    public void contactsAreGroupedByCategoryWithTheirPhonesAndMail() {
        ImportantContactsActivity contacts = open(ImportantContactsActivity.class, "1");
        assertEquals(List.of("Administration", "Police Administration", "Tourism Department", "Police Help Line",
                "Health Aid", "Petrol Pumps", "Miscellaneous"), groups(contacts, R.id.listContacts));
        View officer = child(contacts, R.id.listContacts, 0, 0);
        // The name line carries the office number after the title, while the mobile, office,
        // residence and mail fields each show their own value.
        assertEquals("Deputy Commissioner (01905-225201)", text(officer, R.id.contactPerson));
        assertEquals("9418000001", text(officer, R.id.mobileNumber));
        assertEquals("01905-225201", text(officer, R.id.phoneOffice));
        assertEquals("01905-225202", text(officer, R.id.phoneResidence));
        assertEquals("dc-mandi@example.org", text(officer, R.id.eMail));
        View police = child(contacts, R.id.listContacts, 3, 0);
        assertEquals("Police Control Room", text(police, R.id.contactPerson));
        // The help-line row has no mail, so its mail view is hidden.
        assertNull(text(police, R.id.eMail));
    }

    @Test
    public void dosAndDontsListsThePlacesLines() {
        DosDontsActivity dos = open(DosDontsActivity.class, "9");
        ListView list = dos.findViewById(R.id.listDosDonts);
        assertEquals(2, list.getAdapter().getCount());
        TextView first = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("Don't swim in Prashar lake, it is sacred.", first.getText().toString());
        // On this screen the action bar's sendSmsAlter button starts a CALL intent.
        dos.getActionBar().getCustomView().findViewById(R.id.sendSmsAlter).performClick();
        assertEquals("android.intent.action.CALL", nextStarted().getAction());
    }

    @Test
    public void staysAreListedByCategory() {
        StayActivity stay = open(StayActivity.class, "1");
        assertEquals(List.of("Govt. Rest Houses", "Hotel and Guest Houses", "Home Stay Units"), groups(stay, R.id.listStay));
        View house = child(stay, R.id.listStay, 0, 0);
        assertEquals("Circuit House Mandi", text(house, R.id.AccomodationName));
        assertEquals("Circuit House, Mandi 175001", text(house, R.id.PostalAddress));
        assertEquals("800 Meter", text(house, R.id.Altitude));
        assertEquals("Take me there", text(house, R.id.GoogleMap));
        // Row 1 of the hotel group hides its Take me there link, so not every stay offers
        // directions.
        assertNull(text(child(stay, R.id.listStay, 1, 1), R.id.GoogleMap));
    }

    @Test
    public void aRecycledStayRowShowsTheNameBookingAndAddressAgain() throws Exception {
        // Blanks the name, booking and address of stay entry 2, which becomes row 0 of the hotel
        // group. The server is then restarted so it serves the edit.
        data.getJSONArray("stay").getJSONObject(2).put(DatabaseHelper.stayNameColumn, "")
                .put(DatabaseHelper.stayBookingColumn, "").put(DatabaseHelper.stayAddressColumn, "");
        startServer(appKey);
        // Deleting the database makes loadData go through the first-start load again instead of
        // keeping the earlier rows.
        RuntimeEnvironment.getApplication().deleteDatabase(DatabaseHelper.databaseName);
        loadData();
        ExpandableListView list = open(StayActivity.class, "1").findViewById(R.id.listStay);
        // The blanked row hides its name, leaving a view whose fields are GONE for the next call
        // to reuse.
        View row = list.getExpandableListAdapter().getChildView(1, 0, false, null, list);
        assertNull(text(row, R.id.AccomodationName));
        // Handing the blanked row back as convertView checks that the adapter shows name, booking
        // and address again instead of keeping them hidden from the previous row.
        row = list.getExpandableListAdapter().getChildView(1, 1, false, row, list);
        assertEquals("Hotel Raj Mahal", text(row, R.id.AccomodationName));
        assertEquals("Book by phone", text(row, R.id.BookingInfo));
        assertEquals("Near Bhootnath Temple, Mandi", text(row, R.id.PostalAddress));
    }

    @Test
    public void takeMeThereGivesDirectionsWithAFixAndAMapQueryWithout() {
        StayActivity stay = open(StayActivity.class, "1");
        View house = child(stay, R.id.listStay, 0, 0);
        house.findViewById(R.id.GoogleMap).performClick();
        // With no last known position, the link falls back to a plain map query on the stay's
        // coordinates and shows a toast saying so.
        assertEquals("http://maps.google.com/maps?q=31.7091,76.9330", nextStarted().getDataString());
        assertEquals("Current location not available", ShadowToast.getTextOfLatestToast());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.5);
        here.setLongitude(76.5);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Gives the GPS provider a last known fix, so GpsTracker.canGetLocation now succeeds.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        house.findViewById(R.id.GoogleMap).performClick();
        // With a fix the link becomes a directions URL from 31.5,76.5 to the stay's
        // 31.7091,76.9330.
        assertEquals("https://www.google.co.in/maps/dir/'31.5,76.5'/'31.7091,76.9330'", nextStarted().getDataString());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Even with a position, having no network starts nothing and shows the internet message.
        shadowOf(network).setActiveNetworkInfo(null);
        house.findViewById(R.id.GoogleMap).performClick();
        assertNull(nextStarted());
        assertEquals("Internet not enabled,please check the setting", ShadowToast.getTextOfLatestToast());
    }
}
