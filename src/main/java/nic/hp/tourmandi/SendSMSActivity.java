/*
 * Lets the user type a message and, on tapping send, passes any non-empty text to the inherited
 * sendSms. onCreate opens the database handles, reads the "PlaceCode" extra and sets up the action
 * bar. Back and emergency buttons are hidden there, so only the home button, which opens the
 * welcome screen, remains. The last-update label is filled from loadRefreshLabel.
 */
package nic.hp.tourmandi;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import nic.hp.toursim.R;

public class SendSMSActivity extends BaseActivity {
	Button sendButton;
	EditText smsBody;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_sms);
        
        tourContract = new DatabaseHelper(getBaseContext());
        readDb  = tourContract.getReadableDatabase();
        writeDb = tourContract.getWritableDatabase();
        
		smsBody = (EditText) findViewById(R.id.smsBody);
        
        
        Bundle extras;
		
		extras = getIntent().getExtras();

	    // The intent must carry extras, since getExtras() is used without a null check.
	    // currentPlaceCode is set here but not read in this class.
	    if (extras.getString("PlaceCode") != null)
	    	currentPlaceCode = extras.getString("PlaceCode");
        
        ActionBar actionBar = getActionBar ();  	
	    	
	    View mCustomView ;
	    actionBar.setDisplayShowHomeEnabled(false);  
	    actionBar.setDisplayShowTitleEnabled(false);   
			
		LayoutInflater mInflater = LayoutInflater.from(this);
		
		mCustomView = mInflater.inflate(R.layout.action_bar_back, null);
		
		final ImageButton imgBack = (ImageButton) mCustomView
		    .findViewById(R.id.imageViewBack);
		imgBack.setVisibility(View.GONE);
	
    	ActionBar.LayoutParams mLayoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
	    actionBar.setCustomView(mCustomView, mLayoutParams);
	    actionBar.setDisplayShowCustomEnabled(true);
        
	    TextView lastUpdate = (TextView) findViewById(R.id.lastUpdate1);    	
		// This layout names its label lastUpdate1.
		lastUpdate.setText(loadRefreshLabel());

	    ImageButton imgbtnSmsEmergency = (ImageButton) mCustomView
			    .findViewById(R.id.sendSmsAlter);
	    imgbtnSmsEmergency.setVisibility(View.GONE);
	    
	    ImageButton imgbtnHome = (ImageButton) mCustomView
			    .findViewById(R.id.imageButton);
	    
	    imgbtnHome.setOnClickListener(new View.OnClickListener(){     			

			@Override
			public void onClick(View v) {
				openWelcome();
			}
			});
		
		sendButton = (Button) findViewById(R.id.smsManagerButtom);
		sendButton.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	
	        	String messageText = smsBody.getText().toString();
	        	// Only the exact empty string is refused, so text made only of spaces, such as "
	        	// ", still reaches sendSms.
	        	if (messageText.equals(""))
	        		Toast.makeText(getApplicationContext(),"Please enter the message text",Toast.LENGTH_SHORT).show();
	        	else
	        		sendSms(messageText);
	        }
	    });      
		
	}
	
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.send_sm, menu);
	        // Returning true lets the menu inflated from R.menu.send_sm be shown.
	        return true;
	    }
}
