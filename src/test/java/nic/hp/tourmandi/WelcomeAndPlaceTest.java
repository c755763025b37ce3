/*
 * Robolectric tests of the Welcome screen for district code 1 and of the place screen, on data
 * loaded before each test. They check header and about texts, which blocks start hidden, and how
 * header taps toggle them. They also check the destination list, and the links and action-bar
 * buttons through the intent the app starts next.
 */
package nic.hp.tourmandi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nic.hp.toursim.R;

@RunWith(RobolectricTestRunner.class)
public class WelcomeAndPlaceTest extends ServerTestBase {

    @Before
    public void load() {
        loadData();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void welcomeShowsTheDistrictAndItsLinksOpenEachScreenForCodeOne() {
        WelcomeActivity welcome = open(WelcomeActivity.class, "1");
        assertEquals("Mandi Tourism", text(welcome, R.id.tourismHeader));
        assertEquals("About Mandi", text(welcome, R.id.aboutPLaceHeader));
        assertEquals("760 Meter", text(welcome, R.id.altitudeText));
        // Only the prefix is checked, since the refresh time after it varies.
        assertTrue(text(welcome, R.id.lastUpdate).startsWith("Data Refresh "));
        // Any one of three lines may be shown, so the pattern accepts each of them.
        assertTrue(text(welcome, R.id.dosDonts).matches("Do carry.*|Don't litter.*|Do respect.*"));
        ExpandableListView destinations = welcome.findViewById(R.id.listDestinationAndSpot);
        // Group 0 lists code 1's ten destinations.
        assertEquals(10, destinations.getExpandableListAdapter().getChildrenCount(0));

        ListView links = welcome.findViewById(R.id.listWelcomeLinks);
        // The order matches the link list: position i must open screens[i] with the same code.
        Class<?>[] screens = {HowToReachActivity.class, StayActivity.class, ImportantContactsActivity.class, DosDontsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // A null view is passed, so the link listener has to go by position alone.
            links.performItemClick(null, i, i);
            Intent next = nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("1", next.getStringExtra("PlaceCode"));
        }
    }

    @Test
    public void aDestinationRowOpensThatPlace() {
        WelcomeActivity welcome = open(WelcomeActivity.class, "1");
        ExpandableListView destinations = welcome.findViewById(R.id.listDestinationAndSpot);
        // Row 0 is Barot, whose code is 2.
        View row = destinations.getExpandableListAdapter().getChildView(0, 0, false, null, destinations);
        assertEquals("Barot", ((TextView) row.findViewById(R.id.destination_spot_text)).getText().toString());
        row.performClick();
        Intent next = nextStarted();
        assertEquals(PlaceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("PlaceCode"));
    }

    @Test
    public void headerAndAboutToggleTheirBlocks() {
        WelcomeActivity welcome = open(WelcomeActivity.class, "1");
        // The about text starts hidden. One tap on its header shows the text, altitude and map
        // link, and a second tap hides them again.
        assertEquals(View.GONE, visibility(welcome, R.id.aboutPLaceText));
        welcome.findViewById(R.id.aboutPLaceHeader).performClick();
        assertEquals(View.VISIBLE, visibility(welcome, R.id.aboutPLaceText));
        assertEquals(View.VISIBLE, visibility(welcome, R.id.altitudeText));
        assertEquals(View.VISIBLE, visibility(welcome, R.id.googleMapLink));
        welcome.findViewById(R.id.aboutPLaceHeader).performClick();
        assertEquals(View.GONE, visibility(welcome, R.id.googleMapLink));
        // The tourism header toggles the link list in the same way.
        welcome.findViewById(R.id.tourismHeader).performClick();
        assertEquals(View.GONE, visibility(welcome, R.id.listWelcomeLinks));
        welcome.findViewById(R.id.tourismHeader).performClick();
        assertEquals(View.VISIBLE, visibility(welcome, R.id.listWelcomeLinks));
    }

    @Test
    public void aDestinationListsItsSpotsWithItsPicture() {
        PlaceActivity place = open(PlaceActivity.class, "2");
        assertEquals("Tourist Destination - Barot", text(place, R.id.tourismHeader));
        ExpandableListView spots = place.findViewById(R.id.listDestinationAndSpot);
        // A destination's single group is titled Tourist Spots, and Barot has one spot in it.
        assertEquals("Tourist Spots", ((TextView) spots.getExpandableListAdapter().getGroupView(0, true, null, spots)).getText().toString());
        assertEquals(1, spots.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(View.GONE, visibility(place, R.id.aboutPLaceText));
        // The altitude stays hidden until the about block opens.
        assertEquals(View.GONE, visibility(place, R.id.altitudeText));
        place.findViewById(R.id.aboutPLaceHeader).performClick();
        assertEquals("1830 Meter", text(place, R.id.altitudeText));
        assertEquals(View.VISIBLE, visibility(place, R.id.altitudeText));
        // The about picture must come from Barot's own drawable resource.
        assertEquals(R.drawable.barot, shadowOf(place.aboutIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aSpotWithoutChildrenOpensItsAboutBlockAndHidesTheList() {
        // Spot 14 has no children, so its list is hidden and its about block opens at once with
        // the altitude shown.
        PlaceActivity place = open(PlaceActivity.class, "14");
        assertEquals("Tourist Spot - Rewalsar Lake", text(place, R.id.tourismHeader));
        assertEquals(View.GONE, visibility(place, R.id.listDestinationAndSpot));
        assertEquals(View.VISIBLE, visibility(place, R.id.aboutPLaceText));
        assertEquals("The lake itself, ringed by monasteries and a gurudwara.", text(place, R.id.aboutPLaceText));
        assertEquals("1360 Meter", text(place, R.id.altitudeText));
        assertEquals(View.VISIBLE, visibility(place, R.id.altitudeText));
    }

    @Test
    public void altitudeAndMapLinkShowOnlyWithTheirValues() {
        // Place 12 has coordinates but no altitude, and place 15 has no coordinates, so each hides
        // only the view that has no value.
        PlaceActivity noAltitude = open(PlaceActivity.class, "12");
        assertEquals(View.GONE, visibility(noAltitude, R.id.altitudeText));
        assertEquals(View.VISIBLE, visibility(noAltitude, R.id.googleMapLink));
        PlaceActivity noCoordinates = open(PlaceActivity.class, "15");
        assertEquals(View.VISIBLE, visibility(noCoordinates, R.id.aboutPLaceText));
        assertEquals(View.GONE, visibility(noCoordinates, R.id.googleMapLink));
    }

    @Test
    public void backOpensTheParentPlaceAndHomeTheWelcomeScreen() {
        PlaceActivity place = open(PlaceActivity.class, "12");
        View bar = place.getActionBar().getCustomView();
        // The emergency button must fit inside the action bar's width.
        assertTrue(bar.findViewById(R.id.sendSmsAlter).getRight() <= bar.getWidth());
        // Back on spot 12 opens its parent place, 8, not the previous screen.
        bar.findViewById(R.id.imageViewBack).performClick();
        Intent back = nextStarted();
        assertEquals(PlaceActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("8", back.getStringExtra("PlaceCode"));
        // The action bar's imageButton opens the Welcome screen.
        bar.findViewById(R.id.imageButton).performClick();
        assertEquals(WelcomeActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void mapLinkEmergencyButtonAndFacebookLinkStartTheirIntents() {
        PlaceActivity place = open(PlaceActivity.class, "12");
        place.findViewById(R.id.googleMapLink).performClick();
        // The map link starts turn-by-turn navigation to place 12's coordinates.
        assertEquals("google.navigation:q=31.7085,76.9318", nextStarted().getDataString());
        place.getActionBar().getCustomView().findViewById(R.id.sendSmsAlter).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        // On the place screen the emergency button dials 108 through ACTION_VIEW rather than CALL.
        assertEquals("tel:108", call.getDataString());
        // Here the dos-and-don'ts header opens a web page.
        place.findViewById(R.id.dosDontsHeader).performClick();
        assertEquals("https://www.facebook.com/examplepage", nextStarted().getDataString());
    }
}
