/*
 * Backs an expandable list of places to stay: each group is a Catalog whose parallel lists hold
 * one entry per stay, and each child row shows one stay's details. getChildView reads the same
 * child index from every list, fills a recycled row and hides each field whose value is empty.
 * When a stay has coordinates, the row shows a "Take me there" entry. Clicking it calls
 * refreshGpsLocation, which writes the latitude and longitude fields that the click handler then
 * reads to build a map link. The handler opens that link only when ConnectionDetector reports a
 * connection.
 */
package nic.hp.tourmandi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import update.Catalog;
import nic.hp.toursim.R;

public class StayListAdapter extends BaseExpandableListAdapter {

    /**
     * Keys must be exactly 0 to size()-1, because getGroupCount reports size() and every lookup
     * passes the position as the key; with a gap, SparseArray.get returns null and the field
     * access that follows throws.
     */
    private final SparseArray<Catalog> groups;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Starts at -1 before any group has been expanded; onGroupExpanded overwrites it with each
     * expanded position.
     */
    private int lastExpandedGroup;
    private ConnectionDetector connectionDetector;
    /**
     * The device position as text, with an empty string meaning no fix. refreshGpsLocation writes
     * these just before the map click handler reads them, so they are shared by all rows.
     */
    private String longitude = "";
    private String latitude = "";
    private GpsTracker gpsTracker;

    private ExpandableListView listView;

    StayListAdapter(Activity act, SparseArray<Catalog> groups, ExpandableListView listView) {

        this.lastExpandedGroup = -1;
        this.activity = act;
        this.groups = groups;
        inflater = act.getLayoutInflater();
        this.listView = listView;
        // Both helpers are built once per adapter and shared by every row's click listener.
        connectionDetector=new ConnectionDetector(activity);
        gpsTracker=new GpsTracker(activity);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).bookings.get(childPosition);
    }

    /**
     * Every per-child getter indexes a different list of the same Catalog with the same child
     * position, so the lists must stay aligned entry for entry.
     */
    private Object getAccomodationName(int groupPosition, int childPosition) {
        return groups.get(groupPosition).names.get(childPosition);
    }

    private Object getPostalAddress(int groupPosition, int childPosition) {
        return groups.get(groupPosition).addresses.get(childPosition);
    }

    private Object getTelephone(int groupPosition, int childPosition) {
        return groups.get(groupPosition).telephones.get(childPosition);
    }

    private Object getMobile(int groupPosition, int childPosition) {
        return groups.get(groupPosition).mobiles.get(childPosition);
    }

    private Object getFax(int groupPosition, int childPosition) {
        return groups.get(groupPosition).faxes.get(childPosition);
    }

    private Object getEmail(int groupPosition, int childPosition) {
        return groups.get(groupPosition).emails.get(childPosition);
    }

    private Object getUrl(int groupPosition, int childPosition) {
        return groups.get(groupPosition).urls.get(childPosition);
    }


    private Object getLatitude(int groupPosition, int childPosition) {
        return groups.get(groupPosition).latitudes.get(childPosition);
    }

    private Object getLongitude(int groupPosition, int childPosition) {
        return groups.get(groupPosition).longitudes.get(childPosition);
    }

    private Object getAltitude(int groupPosition, int childPosition) {
        return groups.get(groupPosition).altitudes.get(childPosition);
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every id is 0, which only works because hasStableIds returns false.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Each list element must be a String or null; any other type makes these casts throw
        // ClassCastException.
        final String stay_booking_informations = (String) getChild(groupPosition, childPosition);
        final String stay_accomodation_name = (String) getAccomodationName(groupPosition, childPosition);
        String stay_postal_address = (String) getPostalAddress(groupPosition, childPosition);
        String stay_telephone = (String) getTelephone(groupPosition, childPosition);
        String stay_mobile = (String) getMobile(groupPosition, childPosition);
        String stay_fax = (String) getFax(groupPosition, childPosition);
        String stay_email = (String) getEmail(groupPosition, childPosition);
        String stay_url = (String) getUrl(groupPosition, childPosition);
        final String stay_latitude = (String) getLatitude(groupPosition, childPosition);
        final String stay_longitude = (String) getLongitude(groupPosition, childPosition);
        String stay_altitude = (String) getAltitude(groupPosition, childPosition);

        View retView;
        // Rows are recycled, so each field below is first made visible and then hidden if empty;
        // skipping the reset would leave a field hidden from an earlier stay.
        if (convertView == null) {
            retView = inflater.inflate(R.layout.stay_row_details, null);
        } else {
            retView = convertView;
        }

        TextView txtAccomodationName = (TextView) retView.findViewById(R.id.AccomodationName);
        ImageView imgAccomodationName = (ImageView) retView.findViewById(R.id.AccomodationNameIcon);
        txtAccomodationName.setVisibility(View.VISIBLE);
        imgAccomodationName.setVisibility(View.VISIBLE);
        txtAccomodationName.setText(stay_accomodation_name);
        // The null test comes first so that length() is never called on null; any zero-length name
        // hides both the text and its icon.
        if (stay_accomodation_name == null || stay_accomodation_name == "" || stay_accomodation_name.length() == 0) {
            txtAccomodationName.setVisibility(View.GONE);
            imgAccomodationName.setVisibility(View.GONE);
        }
        TextView txtBookingInformations = (TextView) retView.findViewById(R.id.BookingInfo);
        ImageView imgBookingInformations = (ImageView) retView.findViewById(R.id.BookingInfoIcon);
        txtBookingInformations.setVisibility(View.VISIBLE);
        imgBookingInformations.setVisibility(View.VISIBLE);
        txtBookingInformations.setText(stay_booking_informations);
        if (stay_booking_informations == null || stay_booking_informations == "" || stay_booking_informations.length() == 0) {
            txtBookingInformations.setVisibility(View.GONE);
            imgBookingInformations.setVisibility(View.GONE);
        }
        TextView txtPostalAddress = (TextView) retView.findViewById(R.id.PostalAddress);
        ImageView imgPostalAddress = (ImageView) retView.findViewById(R.id.PostalAddressIcon);
        txtPostalAddress.setVisibility(View.VISIBLE);
        imgPostalAddress.setVisibility(View.VISIBLE);
        txtPostalAddress.setText(stay_postal_address);
        if (stay_postal_address == null || stay_postal_address.equals("") || stay_postal_address.length() == 0) {
            txtPostalAddress.setVisibility(View.GONE);
            imgPostalAddress.setVisibility(View.GONE);
        }
        TextView txtTelephone = (TextView) retView.findViewById(R.id.Telephone);
        ImageView imgTelephone = (ImageView) retView.findViewById(R.id.TelephoneIcon);
        txtTelephone.setVisibility(View.VISIBLE);
        imgTelephone.setVisibility(View.VISIBLE);
        txtTelephone.setText(stay_telephone);
        if (stay_telephone == null || stay_telephone.equals("") || stay_telephone.length() == 0) {
            txtTelephone.setVisibility(View.GONE);
            imgTelephone.setVisibility(View.GONE);
        }
        TextView txtMobile = (TextView) retView.findViewById(R.id.Mobile);
        ImageView imgMobile = (ImageView) retView.findViewById(R.id.MobileIcon);
        txtMobile.setVisibility(View.VISIBLE);
        imgMobile.setVisibility(View.VISIBLE);
        txtMobile.setText(stay_mobile);
        if (stay_mobile == null || stay_mobile.equals("") || stay_mobile.length() == 0) {
            txtMobile.setVisibility(View.GONE);
            imgMobile.setVisibility(View.GONE);
        }
        TextView txtFax = (TextView) retView.findViewById(R.id.Fax);
        ImageView imgFax = (ImageView) retView.findViewById(R.id.FaxIcon);
        txtFax.setVisibility(View.VISIBLE);
        imgFax.setVisibility(View.VISIBLE);
        txtFax.setText(stay_fax);
        if (stay_fax == null || stay_fax.equals("") || stay_fax.length() == 0) {
            txtFax.setVisibility(View.GONE);
            imgFax.setVisibility(View.GONE);
        }
        TextView txtEmail = (TextView) retView.findViewById(R.id.Email);
        ImageView imgEmail = (ImageView) retView.findViewById(R.id.EmailIcon);
        txtEmail.setVisibility(View.VISIBLE);
        imgEmail.setVisibility(View.VISIBLE);
        txtEmail.setText(stay_email);
        if (stay_email == null || stay_email.equals("") || stay_email.length() == 0) {
            txtEmail.setVisibility(View.GONE);
            imgEmail.setVisibility(View.GONE);
        }
        TextView txtUrl = (TextView) retView.findViewById(R.id.Url);
        ImageView imgUrl = (ImageView) retView.findViewById(R.id.UrlIcon);
        txtUrl.setVisibility(View.VISIBLE);
        imgUrl.setVisibility(View.VISIBLE);
        txtUrl.setText(stay_url);
        if (stay_url == null || stay_url.equals("") || stay_url.length() == 0) {
            txtUrl.setVisibility(View.GONE);
            imgUrl.setVisibility(View.GONE);
        }

        // Both coordinate rows get their text but are then always hidden, so the coordinates stay
        // in the views without being shown.
        TextView stayLongitude = (TextView) retView.findViewById(R.id.Longitude);
        ImageView imgStayLongitude = (ImageView) retView.findViewById(R.id.LongitudeIcon);
        stayLongitude.setVisibility(View.VISIBLE);
        imgStayLongitude.setVisibility(View.VISIBLE);
        stayLongitude.setText(stay_latitude);
        stayLongitude.setVisibility(View.GONE);
        imgStayLongitude.setVisibility(View.GONE);

        TextView stayLatitude = (TextView) retView.findViewById(R.id.Latitude);
        ImageView imgStayLatitude = (ImageView) retView.findViewById(R.id.LatitudeIcon);
        stayLatitude.setVisibility(View.VISIBLE);
        imgStayLatitude.setVisibility(View.VISIBLE);
        stayLatitude.setText(stay_longitude);
        stayLatitude.setVisibility(View.GONE);
        imgStayLatitude.setVisibility(View.GONE);
        TextView stayAltitudes = (TextView) retView.findViewById(R.id.Altitude);
        ImageView imgStayAltitudes = (ImageView) retView.findViewById(R.id.AltitudeIcon);
        stayAltitudes.setVisibility(View.VISIBLE);
        imgStayAltitudes.setVisibility(View.VISIBLE);
        stayAltitudes.setText(stay_altitude);
        // Altitude is hidden on null, on an empty string or on exactly "0 Meter"; a value such as
        // "1200 Meter" stays visible.
        if (stay_altitude == null || stay_altitude.equals("") || stay_altitude.equals("0 Meter")) {
            stayAltitudes.setVisibility(View.GONE);
            imgStayAltitudes.setVisibility(View.GONE);
        }
        TextView stayGoogleMap = (TextView) retView.findViewById(R.id.GoogleMap);
        ImageView imgStayGoogleMap = (ImageView) retView.findViewById(R.id.GoogleMapIcon);

        // The map entry starts hidden on every bind, so a recycled row from a stay with
        // coordinates does not keep showing it.
        stayGoogleMap.setVisibility(View.GONE);
        imgStayGoogleMap.setVisibility(View.GONE);

        // Shown only when both coordinates are non-empty and neither is the literal text "null".
        if (!(stay_longitude.equals("") || stay_longitude.equals("null") || stay_latitude.equals("") || stay_latitude.equals("null"))) {
            stayGoogleMap.setText("Take me there");
            stayGoogleMap.setVisibility(View.VISIBLE);
            imgStayGoogleMap.setVisibility(View.VISIBLE);
            stayGoogleMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refreshing at click time means the link uses the fix current at that moment,
                    // not one from when the row was bound.
                    refreshGpsLocation();
                    if (connectionDetector.isConnected()) {

                        String uri = "";
                        if (longitude.equals("") || latitude.equals("")) {
                            uri = "http://maps.google.com/maps?q=" + stay_latitude + "," + stay_longitude;
                        } else {
                            // Directions from the current position to the stay
                            uri = "https://www.google.co.in/maps/dir/'" +latitude+","+longitude+ "'/'" + stay_latitude + "," + stay_longitude + "'";
                        }
                        // ACTION_VIEW on the parsed URI lets the system choose an app that can
                        // open it; the activity is started from the clicked view's context.
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                        v.getContext().startActivity(intent);
                    } else {
                        // When there is no connection, only a short toast appears and no intent is
                        // sent.
                        Toast.makeText(v.getContext(), "Internet not enabled,please check the setting", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return retView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count comes from the names list alone. Every other per-child list needs at
        // least this many entries, or the lookups in getChildView fail.
        return groups.get(groupPosition).names.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the whole Catalog, which getGroupView casts back to read its name.
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);

    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // Records the position after the base class has handled the expansion.
        lastExpandedGroup = groupPosition;

    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The root of the stay_group layout must be a CheckedTextView, since the whole row view is
        // cast to it below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.stay_group, null);
        }
        // The group header shows Catalog.name, and its checked state follows isExpanded so the
        // indicator tracks expand and collapse.
        Catalog group = (Catalog) getGroup(groupPosition);
        ((CheckedTextView) convertView).setText(group.name);
        ((CheckedTextView) convertView).setChecked(isExpanded);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False matches the constant ids that getChildId and getGroupId return.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected; the only interaction is the map entry's own click
        // listener.
        return false;
    }

    // Reads the current position from the GPS tracker, clearing it when unavailable
    private void refreshGpsLocation() {
        // With a fix, the tracker's values are turned into text, so 31.7 becomes "31.7", and the
        // click handler builds the directions link from them.
        if (gpsTracker.canGetLocation()) {

            latitude = String.valueOf(gpsTracker.latitude);
            longitude = String.valueOf(gpsTracker.longitude);

        } else {
            // can't get location
            gpsTracker.onLocationUnavailable();
            // Clearing both fields makes the next click fall back to the plain location link
            // instead of using a stale fix.
            longitude = latitude = "";
        }
    }
}
