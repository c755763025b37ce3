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

import update.Category;

import nic.hp.toursim.R;

/**
 * Lists a place's contacts grouped by the contactCategoryColumn category value. Each Category holds parallel
 * names, mobiles, officePhones, residencePhones and emails lists, with one entry per contact at the same index.
 */
public class ImportantContactsActivity extends BaseActivity {

	SparseArray<Category> groups = new SparseArray<Category>();
	/**
	 * Set by loadContacts when a code yields any category. onCreate reads it to decide whether to
	 * retry with the fallback codes.
	 */
	boolean hasContacts = false;

	/**
	 * Access Local database and get Tourism Destination Contact Person List
	 * 
	 * @param placeCode
	 * @param category
	 * @return cursor containing List of contact person from Local database
	 */
	private Cursor queryContacts(String placeCode, String category) {
		// Returns the contacts of one category for a place, in personIdColumn order. The category
		// value is compared as text.
		Cursor result;

		// Defined local String parameters required by query method.

		String columns[] = new String[] { DatabaseHelper.fullNameColumn, DatabaseHelper.phoneColumn, DatabaseHelper.contactMobileColumn,
				DatabaseHelper.contactResidencePhoneColumn, DatabaseHelper.contactEmailColumn, DatabaseHelper.contactOfficePhoneColumn, DatabaseHelper.contactCategoryColumn };

		String orderBy = DatabaseHelper.personIdColumn + " ASC";

		String selection = DatabaseHelper.keyColumn + " = ?  AND " + DatabaseHelper.contactCategoryColumn + "= ?";

		String selectionArgs[] = new String[] { placeCode, category };

		// Queries database to return ContactNumber list of Touristic
		// Destination of current tourist location
		result = readDb.query(DatabaseHelper.contactTable, columns, selection, selectionArgs, null, null, orderBy);

		// returns the cursor containing list of contacts
		return result;

	}

	/**
	 * Load Contact person details of Tourism Destination of current location
	 * 
	 * @param placeCode
	 */
	private void loadContacts(String placeCode) {

		// Defined local String parameters required by query method.
		String columns[] = new String[] { DatabaseHelper.contactCategoryColumn };

		// Grouping by contactCategoryColumn gives one row per category. Ordering is textual, so "10" sorts
		// before "2".
		String orderBy = DatabaseHelper.contactCategoryColumn + " ASC";

		String selection = DatabaseHelper.keyColumn + " = ? ";

		String selectionArgs[] = new String[] { placeCode };

		// Queries database to return the contact categories of the current
		// tourist location

		Cursor query = readDb.query(DatabaseHelper.contactTable, columns, selection, selectionArgs,
				DatabaseHelper.contactCategoryColumn, null, orderBy);

		if (query != null && query.moveToFirst()) {
			hasContacts = true;
			// index restarts at 0 on every call. Overwriting is avoided because later calls happen
			// only when earlier ones appended nothing.
			int index = 0;
			do {
				// Creating a new Object from Category class to store its title
				// and child item data

				String category = query.getString(query.getColumnIndex(DatabaseHelper.contactCategoryColumn));
				String title = "";
				if (category.equals("1")) {
					title = "Administration";
				}
				if (category.equals("2")) {
					title = "Police Administration";
				}
				if (category.equals("3")) {
					title = "Tourism Department";
				}
				if (category.equals("4")) {
					title = "Police Help Line";
				}
				if (category.equals("5")) {
					title = "Health Aid";
				}
				if (category.equals("6")) {
					title = "Petrol Pumps";
				}
				// category must parse as an integer, or parseInt throws NumberFormatException. Values 0
				// and above 6 become "Miscellaneous", while negative values keep an empty title.
				if ((Integer.parseInt(category)) > 6 || (Integer.parseInt(category)) == 0) {
					title = "Miscellaneous";
				}
				Category mainItem = new Category(title);
				Cursor query2 = queryContacts(placeCode, query.getString(query.getColumnIndex(DatabaseHelper.contactCategoryColumn)));

				// If valid contact details exist in Local database
				// add them as child component of the category
				if (query2 != null && query2.moveToFirst()) {
					do {
						String name = "";
						// Categories 1 to 3 show the phone after the name, e.g. "Name (12345)";
						// other categories show the name alone.
						if (category.equals("1") || category.equals("2") || category.equals("3")) {
							name = query2.getString(query2.getColumnIndex(DatabaseHelper.fullNameColumn)) + " ("
									+ query2.getString(query2.getColumnIndex(DatabaseHelper.phoneColumn)) + ")";
						} else {
							name = query2.getString(query2.getColumnIndex(DatabaseHelper.fullNameColumn));
						}

						// Every column read here must be non-null, because trim() on a null value
						// throws.
						mainItem.names.add(name.trim());
						mainItem.mobiles.add(query2.getString(query2.getColumnIndex(DatabaseHelper.contactMobileColumn)).trim());
						mainItem.officePhones.add(query2.getString(query2.getColumnIndex(DatabaseHelper.contactOfficePhoneColumn)).trim());
						mainItem.residencePhones.add(query2.getString(query2.getColumnIndex(DatabaseHelper.contactResidencePhoneColumn)).trim());
						mainItem.emails.add(query2.getString(query2.getColumnIndex(DatabaseHelper.contactEmailColumn)).trim());
					} while (query2.moveToNext());
				}
				// Append the inner object to Parent Folder as child item
				groups.append(index, mainItem);

				// increment counter
				index++;
				if (query2 != null)
					query2.close();
			} while (query.moveToNext());
		}

		if (query != null) {

			query.close();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_important_contacts);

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
		TextView header = (TextView) findViewById(R.id.tourismContactsHeader);
		header.setText("Important Contacts - " + placeName);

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
		((ImageButton) mCustomView.findViewById(R.id.sendSmsAlter)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_VIEW with a tel: URI opens the dialer prefilled, without placing the
				// call.
				Intent callIntent = new Intent(Intent.ACTION_VIEW);
				callIntent.setData(Uri.parse("tel:" + "108"));
				startActivity(callIntent);
			}
		});
		((ImageButton) mCustomView.findViewById(R.id.imageButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Open Welcome Activity
				openWelcome();
			}
		});
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(mCustomView, layout);
		actionBar.setDisplayShowCustomEnabled(true);

		// Set the last refresh date and time on the Custom Footer
		TextView refresh = (TextView) findViewById(R.id.lastUpdate);
		refresh.setText(getRefreshLabel());

		loadContacts(currentPlaceCode);

		// Fall back to the alternate and then the default place code
		if (!hasContacts) {
			// Fallbacks run only while hasContacts is false, so groups never mixes contacts from
			// two place codes.
			loadContacts(parentPlaceCode);
		}
		if (!hasContacts) {
			loadContacts(defaultPlaceCode);
		}
		// The adapter is built after all loads, so it sees the final groups.
		ExpandableListView listView = (ExpandableListView) findViewById(R.id.listContacts);
		ContactListAdapter adapter = new ContactListAdapter(this, groups, listView);
		listView.setAdapter(adapter);

		// Expand list from start
		if (adapter.getGroupCount() > 0)
			listView.expandGroup(0);

		// Remove List if no Contact person in the list
		if (adapter.getGroupCount() == 0) {
			listView.setVisibility(View.GONE);
		}
		TextView dos = (TextView) findViewById(R.id.dosDonts);
		dos.setText(getValueOrDefault(currentPlaceCode));
		dos = (TextView) findViewById(R.id.dosDontsHeader);
		dos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFacebookPage();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.important_contacts, menu);
		return true;
	}
}
