package nic.hp.tourmandi;

import android.app.ActionBar;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import nic.hp.toursim.R;

/**
 * Screen listing the Dos and Don'ts for one place. The place code comes from the "PlaceCode"
 * extra; when that key is absent, currentPlaceCode keeps whatever value it already held.
 */
public class DosDontsActivity extends BaseActivity {
	ListAdapter adapter;
	ArrayList items;
	HashMap item;


	/**
	 * Loads the list of Dos and Don'ts from local database for the given
	 * place, falling back to the alternate and the default place codes
	 * 
	 * @param placeCode
	 */
	private void loadDosDonts(String placeCode) {
		// Any exception from a query or a view lookup ends the load and shows its message as a
		// long toast; rows collected before it are never bound to the list.
		try {

			ListView listView = (ListView) findViewById(R.id.listDosDonts);

			// Create an ArrayList to store the list items
			items = new ArrayList();
			Cursor query = queryDosDonts(placeCode);
			// temp records whether a pass produced rows. Each later pass runs only while it is
			// still false, so items never mixes rows from two place codes.
			boolean temp = false;
			if (query.moveToFirst()) {
				temp = true;
				do {
					item = new HashMap();

					// Add the title and an empty amount to the item
					item.put("title", query.getString(query.getColumnIndex(DatabaseHelper.dosDontsTextColumn)));
					// Only "title" is mapped into the row layout below.
					item.put("amount", "");
					items.add(item);

				} while (query.moveToNext());
			}

			// Nothing found for the place: try the alternate place code
			if (!temp) {
				// Builds rows with the same shape as the first pass, so the adapter sees identical
				// maps whichever code filled the list.
				Cursor fallback = queryDosDonts(parentPlaceCode);
				if (fallback.moveToFirst()) {
					temp = true;
					do {
						item = new HashMap();

						// Add the title and an empty amount to the item
						item.put("title", fallback.getString(fallback.getColumnIndex(DatabaseHelper.dosDontsTextColumn)));
						item.put("amount", "");
						items.add(item);

					} while (fallback.moveToNext());
				}
				fallback.close();
			}

			// Still nothing found: use the default place code
			if (!temp) {
				// This is the last pass, so temp is not updated. If this pass is also empty, the
				// list is shown with no rows.
				Cursor fallback = queryDosDonts(defaultPlaceCode);
				if (fallback.moveToFirst()) {
					do {
						item = new HashMap();

						// Add the title and an empty amount to the item
						item.put("title", fallback.getString(fallback.getColumnIndex(DatabaseHelper.dosDontsTextColumn)));
						item.put("amount", "");
						items.add(item);

					} while (fallback.moveToNext());
				}
				fallback.close();
			}

			// Create a SimpleAdapter to display each item as ListView
			adapter = new SimpleAdapter(this, items, R.layout.dosdont, new String[] { "title" }, new int[] {
					R.id.title });

			// Finally Set all items to ListView
			listView.setAdapter(adapter);
			query.close();

		} catch (Exception e) {
			// Show the error message as Toast on the screen
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 
	 * @param placeCode
	 * @return cursor containing DosDonts list from local database
	 */
	protected Cursor queryDosDonts(String placeCode) {
		// A Cursor To store the Result
		Cursor result;

		// Defined local String parameters required by query method.

		String columns[] = new String[] { DatabaseHelper.dosDontsTextColumn };

		// Rows come back in personIdColumn order, and that is the order shown.
		String orderBy = DatabaseHelper.personIdColumn + " ASC";

		String selection = DatabaseHelper.keyColumn + " = ? ";

		// The place code is bound as an argument rather than concatenated, so it needs no quoting.
		// It must not be null, because SQLite bind values cannot be null.
		String selectionArgs[] = new String[] { placeCode };

		// Query the database with String parameters
		result = readDb.query(DatabaseHelper.dosDontsTable, columns, selection, selectionArgs, null, null, orderBy);

		// returns the cursor containing list of items
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dos_donts);

		// Initialize Database components and connections
		tourContract = new DatabaseHelper(getBaseContext());
		readDb = tourContract.getReadableDatabase();
		writeDb = tourContract.getWritableDatabase();

		// Get Bundle parameter passed from previous activity
		Bundle extras = getIntent().getExtras();

		// store them in local variable if not null
		if (extras != null) {
			// When the key is missing, currentPlaceCode is left unchanged.
			if (extras.getString("PlaceCode") != null) {
				currentPlaceCode = extras.getString("PlaceCode");
			}
		}

		loadPlaceDetails(currentPlaceCode);

		// Set Custom Header for the activity
		TextView header = (TextView) findViewById(R.id.tourismDoDontsHeader);
		header.setText("Dos and Don'ts - " + placeName);

		// Create Custom ActionBar with back button
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			// Home and title are hidden so the custom view set below takes the whole bar.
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
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				// ACTION_CALL places the call directly and needs the CALL_PHONE permission, unlike
				// the ACTION_VIEW used on the other screens.
				callIntent.setData(Uri.parse("tel:" + "108"));
				startActivity(callIntent);
			}
		});
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		// setCustomView alone does not show the view; setDisplayShowCustomEnabled(true) is also
		// required.
		if (actionBar != null) {
			actionBar.setCustomView(mCustomView, layout);
			actionBar.setDisplayShowCustomEnabled(true);
		}
		// Set the last refresh date and time on the Custom Footer
		TextView refresh = (TextView) findViewById(R.id.lastUpdate);
		refresh.setText(getRefreshLabel());

		// Runs after loadPlaceDetails, so the fallbacks read parentPlaceCode and defaultPlaceCode as
		// they stand after that call.
		loadDosDonts(currentPlaceCode);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dos_donts, menu);
		return true;
	}
}
