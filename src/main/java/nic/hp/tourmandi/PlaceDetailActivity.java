/*
 * Shows the current place on Google Maps inside a WebView. It loads a plain point from
 * placeLatitude and placeLongitude, or a route when both pending values are set. onCreate reads
 * the "PlaceCode" extra and runs loadPlaceDetails to fill those fields. It then builds an action
 * bar in which only the back button stays visible. Without a network nothing loads and a Toast
 * shows instead.
 */
package nic.hp.tourmandi;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import nic.hp.toursim.R;

public class PlaceDetailActivity extends BaseActivity{
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_place_detail);
	        
	        tourContract = new DatabaseHelper(getBaseContext());
	        readDb  = tourContract.getReadableDatabase();
	        writeDb = tourContract.getWritableDatabase();
	        
	        Bundle extras = getIntent().getExtras();
	      
	        // The launching intent must carry extras, since getExtras() is used here without a
	        // null check. A missing "PlaceCode" leaves currentPlaceCode unchanged.
	        if (extras.getString("PlaceCode") != null)
	        		currentPlaceCode = extras.getString("PlaceCode");
	         
	        loadPlaceDetails(currentPlaceCode);
			
	        ActionBar actionBar = getActionBar ();    	
	        View mCustomView ;
	        actionBar.setDisplayShowHomeEnabled(false);  
	        actionBar.setDisplayShowTitleEnabled(false);   
			
			LayoutInflater mInflater = LayoutInflater.from(this);	
			mCustomView = mInflater.inflate(R.layout.action_bar_back, null);
			final ActionBar.LayoutParams mLayoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
			
			final ImageButton imgbtnBack = (ImageButton) mCustomView
				    .findViewById(R.id.imageViewBack);
			imgbtnBack.setOnClickListener(new View.OnClickListener(){     			

				@Override
				public void onClick(View v) {
					// Back reopens the place screen for the same code rather than returning to the
					// previous activity on the stack.
					openPlace(currentPlaceCode);
				}
				});	
			
			ImageButton imgbtnHome = (ImageButton) mCustomView
				    .findViewById(R.id.sendSmsAlter);
			// Hides the emergency button. The next lookup hides the button at imageButton, so only
			// back remains.
			imgbtnHome.setVisibility(View.GONE);
			
			ImageButton imgbtnMenu = (ImageButton) mCustomView
				    .findViewById(R.id.imageButton);
			imgbtnMenu.setVisibility(View.GONE);
			
			actionBar.setCustomView(mCustomView, mLayoutParams);

			actionBar.setDisplayShowCustomEnabled(true);
			WebView webView;
		    webView = (WebView) findViewById(R.id.webView1);
		    
		    // A plain WebViewClient keeps link navigation inside this WebView instead of handing
		    // it to a browser app.
		    webView.setWebViewClient(new WebViewClient());
		    // JavaScript is switched on for the map page.
		    webView.getSettings().setJavaScriptEnabled(true);
		    
		    if (networkHelper.isConnected())
		    {
		    	String url;
		    	// Both pending values must be non-empty to get directions. Example: "a" and "b"
		    	// give "saddr=a,b&daddr=" followed by placeLatitude,placeLongitude. Otherwise only the
		    	// point placeLatitude,placeLongitude is shown.
		    	if (pendingPlaceCode.length()>0 && pendingPlaceName.length()> 0)
		    	{
			        url = "http://maps.google.com/maps?saddr=" + pendingPlaceName +"," + pendingPlaceCode
			    			+ "&daddr=" +  placeLatitude + "," + placeLongitude;
			    }else
			    url = "http://maps.google.com/maps?q=" + placeLatitude + "," + placeLongitude;
	    	
			    // Loads only inside the connected branch, so offline the view stays empty.
			    webView.loadUrl(url);
		    }else
		    	Toast.makeText(getApplicationContext(),"Internet not enabled,please check the setting",Toast.LENGTH_SHORT).show();
	 }
	
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.place_detail, menu);
	        return true;
	    }
}
