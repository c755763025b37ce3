/*
 * Shows one place, picked by the "PlaceCode" intent extra: its header, altitude, about text, dos
 * and don'ts, map link and icon, four links to other screens for the same code, and an expandable
 * list of its child places read from the place table. onCreate does all the work in a fixed order.
 * loadPlaceDetails fills the inherited place fields before any of them is read, and loadSections
 * sets hasSpots before the about block decides whether to open. The about block starts collapsed
 * and opens at start only when no child place was found, which also hides the child list. Code "1"
 * gets an action bar with a refresh button, and any other code gets back and home buttons.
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
import nic.hp.toursim.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PlaceActivity extends BaseActivity{
	TextView headerText , aboutText , aboutHeader, dosDontsText , mapLink,altitudeView;
	View separatorTop , separatorBottom,spacer;
	ImageView mapIcon, aboutIcon;
	TextView dosDontsHeader ;
	ExpandableListView destinationList;
	/**
	 * Groups keyed by index. loadSections stores a single group at key 0, and
	 * DestinationSpotAdapter reads the array after that.
	 */
	SparseArray sections = new SparseArray();

	ListView linksList;
	/**
	 * Rows for the links list, one map per link with "title" and "titleIcon" keys, rebuilt on each
	 * loadLinks call.
	 */
	ArrayList menuItems ;
	HashMap currentItem;
	int altitude;
	ListAdapter linksAdapter;
	/**
	 * Starts false and turns true once loadSections reads any child row. Nothing in this class
	 * sets it back to false.
	 */
	Boolean hasSpots = false;
	/**
	 * Name from getPlaceName, used only to pick the about icon by substring match. The header
	 * texts use placeName instead.
	 */
	String placeName2;
	
	/**
	 * Lists the places under the given code: rows whose parentCodeColumn equals parentCode, minus the
	 * row keyed by parentCode itself, limited to place types 1, 2 and 3 and sorted by name. The
	 * same value fills both placeholders.
	 */
	private Cursor queryByType(String parentCode)
	{
		String[] projection = {
			    DatabaseHelper.placeNameColumn,
			    DatabaseHelper.keyColumn		    
			  };
		String sortOrder = DatabaseHelper.placeNameColumn + " ASC";
		
		String selection = DatabaseHelper.parentCodeColumn + " = ?";
		// Leaves out the parent's own row, so a place whose parent code equals its own key is not
		// listed under itself.
		selection += " AND " + DatabaseHelper.keyColumn + " <> ?";
		selection += " AND " + DatabaseHelper.placeTypeColumn  + "  IN (1,2,3)";
		
		// The code fills both ? placeholders in order: first the parent match, then the key
		// exclusion.
		String[] selectionArgs = {parentCode,parentCode};
		
		Cursor cursor = readDb.query(
				DatabaseHelper.placeTable,
			    projection,
			    selection,              
			    selectionArgs,                    
			    null,                  
			    null,                   
			    sortOrder              
			    );
		return cursor;
	}
	
	/**
	 * Builds the four link rows and their click handler. The placeType argument is not read. Any
	 * exception thrown while doing this is shown as a long Toast with its message.
	 */
	private void loadLinks(String placeType) {
		try {
			
			ListView linksView = (ListView) findViewById(R.id.listWelcomeLinks);
			menuItems = new ArrayList();
			// preparing list data
			ArrayList<String> menuLinks = new ArrayList<String>();
			menuLinks.add("How to reach");
			menuLinks.add("Where to stay");
			menuLinks.add("Important Contacts");
			menuLinks.add("Dos and Don'ts");
						
			// Icons pair with menuLinks by index, so both lists and the switch cases below must
			// keep the same order.
			int[] titleIcon = { R.drawable.ic_howtoreach,
					 R.drawable.ic_stay2,
					 R.drawable.ic_contacts,
					 R.drawable.ic_dodonts};
			
			for (int i = 0; i < menuLinks.size(); i++) {
				// currentItem is a field, so after the loop it still holds the last row.
				currentItem = new HashMap();
				currentItem.put("title", menuLinks.get(i));
				// SimpleAdapter binds a string to an ImageView by parsing it as a resource id,
				// which is why the drawable id is stored as its decimal text.
				currentItem.put("titleIcon",
						Integer.toString(titleIcon[i]));
				menuItems.add(currentItem);
			}
			
			linksAdapter = new SimpleAdapter(this, menuItems,
					R.layout.detail, new String[] { "title",
							"titleIcon" }, new int[] {
							R.id.title, R.id.titleIcon });
			linksView.setAdapter(linksAdapter);
			linksView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView parent, View view,
						int position, long id) {
					// position is the row index in menuItems, so for example 2 opens Important
					// Contacts, and any other position does nothing. currentPlaceCode is read at
					// tap time, not when the handler is built.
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

				
			});
			
		} catch (Exception e) {
	        Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
		}	
	}
	
	
	/**
	 * Fills the expandable list with the child places of parentCode. The group title is "Tourist
	 * Destinations" for code "1" and "Tourist Spots" for any other code.
	 */
	private void loadSections(String placeType,String parentCode)
	{
		String headerName;
		int index;
		if (parentCode.equals("1"))
			headerName = "Tourist Destinations";
		else
			headerName = "Tourist Spots";
		// Only one group is built, and it is always stored at key 0.
		index=0;
		Section section = new Section(headerName);
		Cursor listCursor = queryByType(parentCode);
		if (listCursor != null)
		{			
			if (listCursor.moveToFirst()) {
			    do {
			    	// Set on each row, so a single child row is enough to keep the about block
			    	// closed at start.
			    	hasSpots = true;
					// items and tags are parallel lists: the name at index i belongs to the key at
					// the same index.
					section.items.add(listCursor.getString(listCursor.getColumnIndex(DatabaseHelper.placeNameColumn)));
					section.tags.add(listCursor.getString(listCursor.getColumnIndex(DatabaseHelper.keyColumn)));
			    } while (listCursor.moveToNext());

			}
			// The group is stored even when the query returned no rows, so the list can show the
			// header with no children.
			sections.append(index, section);
		}
        listCursor.close();
	}
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_place);
	        // The helper and both handles go into inherited fields. queryByType reads through
	        // readDb.
	        tourContract = new DatabaseHelper(getBaseContext());
	        readDb  = tourContract.getReadableDatabase();
	        writeDb = tourContract.getWritableDatabase();
	        
	        Bundle extras;
			
			extras = getIntent().getExtras();

			// Without extras, or without a "PlaceCode" value, currentPlaceCode keeps the value it
			// already had.
			if (extras != null){
				 
			    if (extras.getString("PlaceCode") != null)
			    	currentPlaceCode = extras.getString("PlaceCode");
				
			}
			
			// Runs before any place field below (placeAltitude, placeLongitude, placeLatitude, placeAbout,
			// placeType, placeName) is read.
			loadPlaceDetails(currentPlaceCode);
			// The name is fetched again by code for the icon choice further down.
			placeName2 = getPlaceName(currentPlaceCode);
			
	        
			//Link List 
	        linksList = (ListView) findViewById(R.id.listWelcomeLinks);
	        headerText = (TextView) findViewById(R.id.tourismHeader);
		    // placeAltitude must hold an integer. An empty or non-numeric value throws
		    // NumberFormatException here and stops onCreate.
		    altitude = Integer.parseInt(placeAltitude);
	        
	        ActionBar actionBar = getActionBar ();    	
	    	View mCustomView ;
	    	// Home icon and title are turned off so the custom view set later takes the whole bar.
	    	actionBar.setDisplayShowHomeEnabled(false);  
	        actionBar.setDisplayShowTitleEnabled(false);   
				LayoutInflater mInflater = LayoutInflater.from(this);	
				final ImageButton imgbtnSmsEmergency ;
				altitudeView = (TextView) findViewById(R.id.altitudeText);
				// With altitude 0 or less, the altitude line
				// never shows, whatever the about toggle does.
				if ( altitude >0)
				{
					altitudeView.setText(placeAltitude + " Meter");
				}else
					altitudeView.setVisibility(View.GONE);
	        // Only code "1" gets the refresh layout. Every other code gets the layout with back
	        // and home buttons.
	        if (currentPlaceCode.equals("1"))
	        {
	        	mCustomView = mInflater.inflate(R.layout.action_bar, null);		    		
	    		final ImageButton imageButton = (ImageButton) mCustomView
	    			    .findViewById(R.id.imageButton);
	    		imageButton.setOnClickListener(new View.OnClickListener(){     			

	    			@Override
	    			public void onClick(View v) {
	    				if (networkHelper.isConnected())
	    				{
	    					// A new DataLoadTask is started on each tap while a network is
	    					// connected. Otherwise only a short Toast shows.
	    					new DataLoadTask().execute();
	    				}else
	    					Toast.makeText(getApplicationContext(),"Internet not enabled,please check the setting",Toast.LENGTH_SHORT).show();
	    			}
	    			});
	        }
	        else
	        {
	        	mCustomView = mInflater.inflate(R.layout.action_bar_back, null);	        	
	    		final ImageButton imgbtnBack = (ImageButton) mCustomView
	    			    .findViewById(R.id.imageViewBack);
	    		imgbtnBack.setOnClickListener(new View.OnClickListener(){     			

	    			@Override
	    			public void onClick(View v) {
	    				// Back goes to the place held in parentPlaceCode, not to the previous activity
	    				// on the stack.
	    				openPlace(parentPlaceCode);
	    			}
	    			});
	    		
	    		// Home
	        	final ImageButton imgbtnHome = (ImageButton) mCustomView
	    			    .findViewById(R.id.imageButton);
	    		imgbtnHome.setOnClickListener(new View.OnClickListener(){     			

	    			@Override
	    			public void onClick(View v) {
	    				openWelcome();
	    			}
	    		});	
	        }
	  
	    	spacer = findViewById(R.id.viewDestinationAndSpotSpacer);
	    	// Emergency call button, present in both action bar layouts
	    	imgbtnSmsEmergency = (ImageButton) mCustomView
	    			    .findViewById(R.id.sendSmsAlter);
	    			    
	    	imgbtnSmsEmergency.setOnClickListener(new View.OnClickListener(){     			

	    			@Override
	    			public void onClick(View v) {
	    				Intent intent;
	    				// ACTION_VIEW with a tel: URI opens the dialer with 108 filled in, and the
	    				// user still has to place the call.
	    				intent = new Intent(Intent.ACTION_VIEW);
	    				intent.setData(Uri.parse("tel:" + "108"));
	    				startActivity(intent);
	    			}
	    			});		
        
		    	
				ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
						ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
				// The custom view fills the bar in both directions and shows only once custom
				// display is enabled on the next line.
				actionBar.setCustomView(mCustomView, layout);

				actionBar.setDisplayShowCustomEnabled(true);

				TextView lastUpdate = (TextView) findViewById(R.id.lastUpdate);    	
				// The last-update label comes from loadRefreshLabel each time the screen is
				// created.
				lastUpdate.setText(loadRefreshLabel());
				
				//load content
				dosDontsText = (TextView) findViewById(R.id.dosDonts);
				// The dos and don'ts text for this place comes from getValueOrDefault with the
				// current code.
				String dosdontsText = getValueOrDefault(currentPlaceCode);
				dosDontsText.setText(dosdontsText);

				
				mapLink = (TextView) findViewById(R.id.googleMapLink);
				mapIcon = (ImageView) findViewById(R.id.googleMapIcon);
				// Hidden until the coordinate test below passes. The about block setup further
				// down hides these views again whatever this test gave, while the click listener
				// stays attached.
				mapLink.setVisibility(View.GONE);
				mapIcon.setVisibility(View.GONE);
				// The map link shows only when placeLongitude and placeLatitude are both neither empty
				// nor the literal text "null". This same test is repeated when the About block opens, so
				// change all three together.
				if (!placeLongitude.equals("")  && !placeLongitude.equals("null") && (!placeLatitude.equals("")  && !placeLatitude.equals("null")))
				{
					mapLink.setVisibility(View.VISIBLE);
					mapIcon.setVisibility(View.VISIBLE);
					mapLink.setOnClickListener(new View.OnClickListener() {
				        @Override
				        public void onClick(View v) {
				        	if (networkHelper.isConnected())
				        	{
				        		// Latitude goes first and longitude second into openMapNavigation.
				        		// With no network, only a Toast shows.
				        		openMapNavigation(placeLatitude,placeLongitude);
				        	}else
				    	     Toast.makeText(getApplicationContext(),"Internet not enabled,please check the setting",Toast.LENGTH_SHORT).show();
				        }
				    });      
				}
				 
				
				aboutText = (TextView) findViewById(R.id.aboutPLaceText);
				//loadAboutPlace
				aboutText.setText(placeAbout);
				

		        
				//loadLinks
				loadLinks(placeType);
				// currentPlaceCode is the code whose child places are listed. placeType is passed but
				// not read.
				loadSections(placeType,currentPlaceCode);
				 
				//Destination /Spot List
				destinationList  = (ExpandableListView) findViewById(R.id.listDestinationAndSpot);
				// The adapter gets the sections array built above and the list view itself.
				DestinationSpotAdapter adapter = new DestinationSpotAdapter(this,sections,destinationList);		
				
				destinationList.setAdapter(adapter);

				// The first group is expanded so the children show without a tap. The count is
				// zero only if loadSections stored no group.
				if (adapter.getGroupCount() > 0)
					destinationList.expandGroup(0);
				
				// The header title depends on placeType: "1" gives the fixed title, "2" a
				// destination and anything else a spot.
				if (placeType.equals("1"))
				{
					
					headerText.setText("Mandi Tourism");
				}					
				else if (placeType.equals("2"))
					headerText.setText("Tourist Destination - " + placeName);
				else
					headerText.setText("Tourist Spot - " + placeName);
				
				 // Tapping the header toggles the links list. The icon shows plus while the list
				 // is hidden and minimise while it shows.
				 headerText.setOnClickListener(new View.OnClickListener() {
				        @Override
				        public void onClick(View v) {
				        	if (linksList.getVisibility() == View.VISIBLE)
				        	{
				        		headerText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus, 0, 0, 0);
				        		linksList.setVisibility(View.GONE);	
				        		
				        		
				        	}
				        	else
				        	{
				        		headerText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mimimise, 0, 0, 0);
				        		linksList.setVisibility(View.VISIBLE);
				        		
				        		
				        	}
				        }
				 });
			
				aboutIcon = (ImageView) findViewById(R.id.aboutPLaceTextIcon);
				
				// The first substring in this chain that placeName2 contains picks the icon, so
				// the order decides when a name holds two of them. A name matching none leaves the
				// icon unset here.
				if (placeName2.contains("Barot") )
				{
					aboutIcon.setImageResource(R.drawable.barot);
				}
				else if (placeName2.contains("Chhatri"))
				{
					aboutIcon.setImageResource(R.drawable.chhatri);
				}
				else if (placeName2.contains("Chindi (Karsog)"))
				{
					aboutIcon.setImageResource(R.drawable.chindi);
				}
				else if (placeName2.contains("Janjehli"))
				{
					aboutIcon.setImageResource(R.drawable.janjehli);
				}
				else if (placeName2.contains("Joginder Nagar"))
				{
					aboutIcon.setImageResource(R.drawable.jogindernagar);
				}
				else if (placeName2.contains("Kamrunag"))
				{
					aboutIcon.setImageResource(R.drawable.kamrunag);
				}
				else if (placeName2.contains("Mandi Town"))
				{
					aboutIcon.setImageResource(R.drawable.p1);
				}
				else if (placeName2.contains("Prashar"))
				{
					aboutIcon.setImageResource(R.drawable.prashar);
				}
				else if (placeName2.contains("Rewalsar"))
				{
					aboutIcon.setImageResource(R.drawable.rewalsar);
				}
				else if (placeName2.contains("Sunder Nagar"))
				{
					aboutIcon.setImageResource(R.drawable.sundernagar);
				}
				
                
				aboutHeader = (TextView) findViewById(R.id.aboutPLaceHeader);
				// Uses placeName from loadPlaceDetails, not placeName2.
				aboutHeader.setText("About " + placeName);
				
				
				dosDontsHeader = (TextView) findViewById(R.id.dosDontsHeader);
				separatorTop = findViewById(R.id.View1);
				separatorBottom = findViewById(R.id.View2);
				
				
				
				// Tapping the dos and don'ts header calls openFacebookPage. It does not toggle the
				// dos and don'ts text.
				dosDontsHeader.setOnClickListener(new View.OnClickListener() {
					   @Override
					   public void onClick(View v) {
					      openFacebookPage();
					   }
					});	
				
				// The about block starts collapsed. Below, it opens only when the place has no
				// child places.
				aboutHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus, 0, 0, 0);
				aboutText.setVisibility(View.GONE);
				dosDontsText.setVisibility(View.GONE);
				mapLink.setVisibility(View.GONE);
				mapIcon.setVisibility(View.GONE);
				dosDontsHeader.setVisibility(View.GONE);
				aboutIcon.setVisibility(View.GONE);
				separatorTop.setVisibility(View.GONE);
				separatorBottom.setVisibility(View.GONE);
				
				
				// The altitude line only needs hiding when it has a value, since it was already
				// removed when altitude is 0 or less.
				if (altitude >0)
					altitudeView.setVisibility(View.GONE);
				// Example: a place with two child rows has hasSpots true, so the block stays
				// collapsed and the child list shows. A place with no child rows opens the block
				// and hides the list.
				if (hasSpots == false)
		        {
					aboutHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mimimise, 0, 0, 0);
					aboutText.setVisibility(View.VISIBLE);
					dosDontsText.setVisibility(View.VISIBLE);
					if (altitude >0)
					{
						altitudeView.setVisibility(View.VISIBLE);
					}
					dosDontsHeader.setVisibility(View.VISIBLE);
					separatorTop.setVisibility(View.VISIBLE);
					separatorBottom.setVisibility(View.VISIBLE);
					if (!placeLongitude.equals("")  && !placeLongitude.equals("null") && (!placeLatitude.equals("")  && !placeLatitude.equals("null")))
					{
						mapLink.setVisibility(View.VISIBLE);
						mapIcon.setVisibility(View.VISIBLE);
					}
					aboutIcon.setVisibility(View.VISIBLE);
					
		        	// No handler in this class makes the child list visible again.
		        	destinationList.setVisibility(View.GONE);

		        } 
				
				aboutHeader.setOnClickListener(new View.OnClickListener() {
			        @Override
			        public void onClick(View v) {
			        	
			        	// The visibility of aboutText alone decides the direction, so every view
			        	// in the block must be switched in both branches to stay in step.
			        	if (aboutText.getVisibility() == View.VISIBLE)
			        	{
			        		aboutHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_plus, 0, 0, 0);
			        		aboutText.setVisibility(View.GONE);
			        		dosDontsText.setVisibility(View.GONE);
			        		mapLink.setVisibility(View.GONE);
			        		mapIcon.setVisibility(View.GONE);
			        		dosDontsHeader.setVisibility(View.GONE);
			        		aboutIcon.setVisibility(View.GONE);
			        		separatorTop.setVisibility(View.GONE);
			        		separatorBottom.setVisibility(View.GONE);
			        		if (altitude >0)
			        		altitudeView.setVisibility(View.GONE);
			        		
			        	}
			        	else
			        	{
			        		aboutHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mimimise, 0, 0, 0);
			        		aboutText.setVisibility(View.VISIBLE);
			        		dosDontsText.setVisibility(View.VISIBLE);
			        		dosDontsHeader.setVisibility(View.VISIBLE);
			        		if (altitude >0)
			        		altitudeView.setVisibility(View.VISIBLE);
			        		
			        		separatorTop.setVisibility(View.VISIBLE);
			        		separatorBottom.setVisibility(View.VISIBLE);
			        		
			        		if (!placeLongitude.equals("")  && !placeLongitude.equals("null") && (!placeLatitude.equals("")  && !placeLatitude.equals("null")))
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
	        // Returning true lets the menu inflated from R.menu.main be shown.
	        return true;
	    }    
}
