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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import update.Folder;

import nic.hp.toursim.R;

/**
 * Shows a place's routes grouped by travel type in an expandable list. Each type becomes a Folder
 * whose items, tags and links are filled in step, so index i in each list describes the same
 * route.
 */
public class HowToReachActivity extends BaseActivity {

	/**
	 * Keys are 0-based positions in query order. The adapter is built from this map after
	 * loadRoutes returns.
	 */
	SparseArray<Folder> groups = new SparseArray<Folder>();
	TextView header;

	/**
	 * Access Local database and get the routes of the given type for a place
	 * 
	 * @param placeCode
	 * @param type
	 * @return cursor containing the list of routes from Local database
	 */
	private Cursor queryRoutes(String placeCode, String type) {
		// Returns one row per route of a single type for the place, sorted by detailNameColumn.
		// Both arguments are bind values and must be non-null.
		Cursor result;

		// Defined local String parameters required by query method.

		String columns[] = new String[] { DatabaseHelper.detailNameColumn, DatabaseHelper.detailValueColumn,
				DatabaseHelper.detailDistanceColumn };

		String orderBy = DatabaseHelper.detailNameColumn + " ASC";

		String selection = DatabaseHelper.keyColumn + " = ?  AND " + DatabaseHelper.detailTypeColumn + "= ?";

		String selectionArgs[] = new String[] { placeCode, type };

		// Queries database to return the route list of the current tourist
		// location
		result = readDb.query(DatabaseHelper.detailTable, columns, selection, selectionArgs, null, null, orderBy);

		// returns the cursor containing list of routes
		return result;

	}

	/**
	 * Load the routes to reach the current location, grouped by travel type
	 * 
	 * @param placeCode
	 */
	private void loadRoutes(String placeCode) {

		// Defined local String parameters required by query method.
		String columns[] = new String[] { DatabaseHelper.detailTypeColumn };

		String orderBy = DatabaseHelper.detailNameColumn + " ASC";

		String selection = DatabaseHelper.keyColumn + " = ? ";

		String selectionArgs[] = new String[] { placeCode };

		// temp becomes true once the place code yields any type, even a type with no routes, and
		// that suppresses both fallbacks.
		boolean temp = false;
		// Queries database to return the travel types available for the
		// current tourist location

		Cursor query = readDb.query(DatabaseHelper.detailTable, columns, selection, selectionArgs,
				DatabaseHelper.detailTypeColumn, null, orderBy);

		// The query is grouped by detailTypeColumn, so it returns one row per distinct type and
		// each type gets exactly one Folder.
		if (query != null && query.moveToFirst()) {
			temp = true;
			int index = 0;
			do {
				// Creating a new Object from Folder class to store its title
				// and child item data

				String title = "";
				// Codes other than "A", "R" and "T" keep an empty title but still create a group.
				if (query.getString(query.getColumnIndex(DatabaseHelper.detailTypeColumn)).equals("A")) {
					title = "By Air";
				}
				if (query.getString(query.getColumnIndex(DatabaseHelper.detailTypeColumn)).equals("R")) {
					title = "By Road";
				}
				if (query.getString(query.getColumnIndex(DatabaseHelper.detailTypeColumn)).equals("T")) {
					title = "By Train";
				}
				Folder mainItem = new Folder(title);
				// Routes are fetched with the same place code that produced the type, so a group
				// and its children always come from one source.
				Cursor query2 = queryRoutes(placeCode,
						query.getString(query.getColumnIndex(DatabaseHelper.detailTypeColumn)));

				// If valid route details exist in Local database
				// add them as child component of the folder
				if (query2 != null && query2.moveToFirst()) {
					do {
						mainItem.items.add(
								"Starting From " + query2.getString(query2.getColumnIndex(DatabaseHelper.detailNameColumn)));
						mainItem.tags.add(query2.getString(query2.getColumnIndex(DatabaseHelper.detailValueColumn)));
						// title only ever holds one of the literals above, so this check singles
						// out the air group. Air rows get an empty link so that links stays
						// aligned with items and tags. For other types, a detailDistanceColumn of
						// "45" shows as "45 KMs".
						if (title != "By Air") {
							mainItem.links.add(query2.getString(query2.getColumnIndex(DatabaseHelper.detailDistanceColumn)) + " KMs");
						} else {
							mainItem.links.add("");
						}
					} while (query2.moveToNext());
				}
				if (query2 != null) {
					// Close the cursor
					query2.close();
				}

				// Append the inner object to Parent Folder as child item
				groups.append(index, mainItem);

				// increment counter
				index++;
			} while (query.moveToNext());
		}
		query.close();

		// Alternate-code pass. It runs only when the place code gave no types, so restarting index
		// at 0 cannot overwrite earlier groups.
		if (!temp) {
			// Defined local String parameters required by query method.
			columns = new String[] { DatabaseHelper.detailTypeColumn };

			orderBy = DatabaseHelper.detailNameColumn + " ASC";

			selection = DatabaseHelper.keyColumn + " = ? ";

			selectionArgs = new String[] { parentPlaceCode };

			// Queries database to return the travel types available for the
			// alternate place code

			query = readDb.query(DatabaseHelper.detailTable, columns, selection, selectionArgs,
					DatabaseHelper.detailTypeColumn, null, orderBy);

			if (query != null && query.moveToFirst()) {
				temp = true;
				int index = 0;
				do {
					// Creating a new Object from Folder class to store its
					// title and child item data

					String title = "";
					if (query.getString(query.getColumnIndex(DatabaseHelper.detailTypeColumn)).equals("A")) {
						title = "By Air";
					}
					if (query.getString(query.getColumnIndex(DatabaseHelper.detailTypeColumn)).equals("R")) {
						title = "By Road";
					}
					if (query.getString(query.getColumnIndex(DatabaseHelper.detailTypeColumn)).equals("T")) {
						title = "By Train";
					}
					Folder mainItem = new Folder(title);
					Cursor query2 = queryRoutes(parentPlaceCode,
							query.getString(query.getColumnIndex(DatabaseHelper.detailTypeColumn)));

					// If valid route details exist in Local database
					// add them as child component of the folder
					if (query2 != null && query2.moveToFirst()) {
						do {
							mainItem.items.add("Starting From "
									+ query2.getString(query2.getColumnIndex(DatabaseHelper.detailNameColumn)));
							mainItem.tags.add(query2.getString(query2.getColumnIndex(DatabaseHelper.detailValueColumn)));
							if (title != "By Air") {
								mainItem.links.add(query2.getString(query2.getColumnIndex(DatabaseHelper.detailDistanceColumn)) + " KMs");
							} else {
								mainItem.links.add("");
							}
						} while (query2.moveToNext());
					}
					if (query2 != null) {
						// Close the cursor
						query2.close();
					}

					// Append the inner object to Parent Folder as child item
					groups.append(index, mainItem);

					// increment counter
					index++;
				} while (query.moveToNext());
			}
			if (query != null) {

				query.close();
			}
		}

		// Default-code pass. As the last pass it leaves temp unchanged; an empty result leaves
		// groups empty, and onCreate then hides the list.
		if (!temp) {
			// Defined local String parameters required by query method.
			columns = new String[] { DatabaseHelper.detailTypeColumn };

			orderBy = DatabaseHelper.detailNameColumn + " ASC";

			selection = DatabaseHelper.keyColumn + " = ? ";

			selectionArgs = new String[] { defaultPlaceCode };

			// Queries database to return the travel types available for the
			// default place code

			query = readDb.query(DatabaseHelper.detailTable, columns, selection, selectionArgs,
					DatabaseHelper.detailTypeColumn, null, orderBy);

			if (query != null && query.moveToFirst()) {
				int index = 0;
				do {
					// Creating a new Object from Folder class to store its
					// title and child item data

					String title = "";
					if (query.getString(query.getColumnIndex(DatabaseHelper.detailTypeColumn)).equals("A")) {
						title = "By Air";
					}
					if (query.getString(query.getColumnIndex(DatabaseHelper.detailTypeColumn)).equals("R")) {
						title = "By Road";
					}
					if (query.getString(query.getColumnIndex(DatabaseHelper.detailTypeColumn)).equals("T")) {
						title = "By Train";
					}
					Folder mainItem = new Folder(title);
					Cursor query2 = queryRoutes(defaultPlaceCode,
							query.getString(query.getColumnIndex(DatabaseHelper.detailTypeColumn)));

					// If valid route details exist in Local database
					// add them as child component of the folder
					if (query2 != null && query2.moveToFirst()) {
						do {
							mainItem.items.add("Starting From "
									+ query2.getString(query2.getColumnIndex(DatabaseHelper.detailNameColumn)));
							mainItem.tags.add(query2.getString(query2.getColumnIndex(DatabaseHelper.detailValueColumn)));
							if (title != "By Air") {
								mainItem.links.add(query2.getString(query2.getColumnIndex(DatabaseHelper.detailDistanceColumn)) + " KMs");
							} else {
								mainItem.links.add("");
							}
						} while (query2.moveToNext());
					}
					if (query2 != null) {
						// Close the cursor
						query2.close();
					}

					// Append the inner object to Parent Folder as child item
					groups.append(index, mainItem);

					// increment counter
					index++;
				} while (query.moveToNext());
			}
			if (query != null) {

				query.close();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_how_to_reach);

		// Initialize Database components and connections
		tourContract = new DatabaseHelper(getBaseContext());
		readDb = tourContract.getReadableDatabase();
		writeDb = tourContract.getWritableDatabase();

		// Get Bundle parameter passed from previous activity
		Bundle extras = getIntent().getExtras();

		// store them in local variable if not null
		if (extras.getString("PlaceCode") != null) {
			currentPlaceCode = extras.getString("PlaceCode");
		}

		loadPlaceDetails(currentPlaceCode);

		// Set Custom Header for the activity
		header = (TextView) findViewById(R.id.tourismDestinationHeader);
		header.setText("How To Reach - " + placeName);

		// Create Custom ActionBar with back button
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
		}
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.action_bar_back, null);
		((ImageButton) mCustomView.findViewById(R.id.imageViewBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Go back to the place screen
				openPlace(currentPlaceCode);
			}
		});
		((ImageButton) mCustomView.findViewById(R.id.imageButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Open Welcome Activity
				openWelcome();
			}
		});
		((ImageButton) mCustomView.findViewById(R.id.sendSmsAlter)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_VIEW with a tel: URI opens the dialer with the number filled in, without
				// placing the call.
				Intent callIntent = new Intent(Intent.ACTION_VIEW);
				callIntent.setData(Uri.parse("tel:" + "108"));
				startActivity(callIntent);
			}
		});
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(mCustomView, layout);
		actionBar.setDisplayShowCustomEnabled(true);

		// Set the last refresh date and time on the Custom Footer
		TextView refresh = (TextView) findViewById(R.id.lastUpdate);
		refresh.setText(getRefreshLabel());

		// Must run before the adapter is created, because the adapter is given groups as filled
		// here.
		loadRoutes(currentPlaceCode);
		ExpandableListView listView = (ExpandableListView) findViewById(R.id.listHowToReach);
		HowToReachAdapter adapter = new HowToReachAdapter(this, groups, listView);
		listView.setAdapter(adapter);

		// Expand list from start
		if (adapter.getGroupCount() > 0)
			listView.expandGroup(0);

		// Hide the list if there are no routes
		if (adapter.getGroupCount() == 0) {
			// GONE also frees the space the list would take in the layout.
			listView.setVisibility(View.GONE);

		}

		// The text comes from getValueOrDefault for the place code. The header below it opens
		// openFacebookPage.
		TextView dos = (TextView) findViewById(R.id.dosDonts);
		dos.setText(getValueOrDefault(currentPlaceCode));
		dos = (TextView) findViewById(R.id.dosDontsHeader);
		dos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFacebookPage();
			}
		});

		TextView map = (TextView) findViewById(R.id.googleMapLink);
		ImageView icon = (ImageView) findViewById(R.id.googleMapIcon);
		map.setVisibility(View.GONE);
		icon.setVisibility(View.GONE);

		// The map link appears only when placeLongitude and placeLatitude both hold something other
		// than "" or the text "null". Both are then passed to openMapNavigation, placeLatitude first.
		if (!(placeLongitude.equals("") || placeLongitude.equals("null"))
				&& !(placeLatitude.equals("") || placeLatitude.equals("null"))) {

			map.setVisibility(View.VISIBLE);
			icon.setVisibility(View.VISIBLE);

			map.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Connectivity is checked at click time, not when the link is shown.
					if (networkHelper.isConnected()) {
						openMapNavigation(placeLatitude, placeLongitude);
					} else {
						Toast.makeText(getApplicationContext(), "Internet not enabled,please check the setting",
								Toast.LENGTH_SHORT).show();

					}

				}
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.how_to_reach, menu);
		return true;
	}
}
