/*
 * A shared base screen for the tour app's activities. The subclass-visible fields hold database
 * handles, a connectivity helper and the details of the current place. The query helpers read the
 * place, dos-and-donts and group-list tables, and they need readDb to be set before they run. The
 * open* helpers start another screen with a "PlaceCode" extra and then finish this one.
 * DataLoadTask downloads JSON from a server URL that carries encrypted query parameters, replaces
 * the local tables inside one transaction, and stores a refresh label. onCreate checks the network
 * permissions and schedules an update check five seconds later.
 */
package nic.hp.tourmandi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import nic.hp.toursim.R;

import org.json.JSONArray;
import org.json.JSONObject;

import update.VersionChecker;

/**
 * Lint's Range check is suppressed because every getColumnIndex call below names a column that is
 * in that query's projection, so the index is never -1 in practice.
 */
@SuppressLint("Range")
public class BaseActivity extends Activity {

    /**
     * Not assigned in this class; tourContract, readDb and writeDb must be set before any query
     * method or DataLoadTask runs, or the first database call throws NullPointerException.
     */
    protected DatabaseHelper tourContract;
    protected SQLiteDatabase readDb;
    protected SQLiteDatabase writeDb;
    /**
     * Created in onCreate; the delayed update check reads it five seconds later.
     */
    protected ConnectionDetector networkHelper;

    /**
     * Place code of the screen being shown; the subclasses keep it, and nothing in this class
     * reads it.
     */
    protected String currentPlaceCode;
    protected final String noInternetMessage = "Internet not enabled,please check the setting";
    /**
     * Fallback place code. getValueOrDefault uses it as the last lookup, and openWelcome and a
     * successful data load pass it to the welcome screen.
     */
    protected String defaultPlaceCode = "1";
    /**
     * Empty until set elsewhere; nothing here reads these two pending values.
     */
    protected String pendingPlaceCode = "";
    protected String pendingPlaceName = "";
    protected String placeName;
    protected String placeType;
    /**
     * Filled by loadPlaceDetails and used by getValueOrDefault as its second lookup, so
     * loadPlaceDetails has to run first for that fallback to mean anything.
     */
    protected String parentPlaceCode ;
    protected String placeLatitude ;
    protected String placeLongitude ;
    protected String placeAltitude ;
    protected String placeAbout ;
    protected String placeHours ;
    protected String placeLon ;
    protected String placeExtra;
    protected String placeRating;
    protected String placeCount;
    /**
     * Both are copied from the first element of the server's "status" array in DataLoadTask;
     * message is the text shown when status is "false".
     */
    protected String status;
    protected String message;
    protected  final String dataErrorMessage = "Could not get latest Data";
    /**
     * Raw body of the last fetchUrl call, whether it is data or an "Error ..." text.
     */
    String responseBody;
    /**
     * Set by fetchUrl before the body is read; it stays 0 until some response status has been
     * received.
     */
    int responseCode=0;

    /**
     * The same charset converts both the key string and the plaintext to bytes.
     */
    private final String encodingName = "UTF-8";
    private final String cipherTransformation = "AES/CBC/PKCS5Padding";
    private final String cipherAlgorithm = "AES";
    /**
     * toKeyBytes pads or truncates this string to 16 bytes, so the cipher always gets a 128-bit
     * AES key.
     */
    String secretKeyString = "YOUR_SECRET_KEY";

    /**
     * Decodes with the DEFAULT flags, which ignore embedded line breaks, and builds the string
     * with the platform default charset; DataLoadTask uses it to turn the webUrl resource into the
     * base URL.
     */
    public static String decodeBase64(String input) {
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        return new String(decodedBytes);
    }

    /**
     * Always returns exactly 16 bytes. For example, a 10-byte key fills positions 0 to 9 and
     * leaves 10 to 15 as zero, while a 20-byte key keeps only its first 16 bytes.
     */
    private byte[] toKeyBytes(String secretKeyString) throws UnsupportedEncodingException {
        byte[] keyBytes = new byte[16];
        byte[] parameterKeyBytes = secretKeyString.getBytes(encodingName);
        System.arraycopy(parameterKeyBytes, 0, keyBytes, 0, Math.min(parameterKeyBytes.length, keyBytes.length));
        return keyBytes;
    }

    /**
     * Reads line by line and appends '\n' after every line, including the last, so any CRLF
     * endings come out as LF and a non-empty result always ends with a newline.
     */
    protected String readStream(InputStream stream) {
        BufferedReader rd = new BufferedReader(
                new InputStreamReader(stream));
        StringBuilder result = new StringBuilder();
        String line;
        try {
            while ((line = rd.readLine()) != null) {
                result.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in every case, which also closes the wrapped connection stream
            // passed in by fetchUrl.
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    /**
     * Produces "Data Refresh <day>-<full English month>-<year> at <12-hour time> AM/PM".
     * DataLoadTask stores it in the group-list table and loadRefreshLabel reads it back.
     */
    protected String getRefreshLabel() {
        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();
        DateFormat formatterShortDate = new SimpleDateFormat("dd-MMMM-yyyy", Locale.ENGLISH);
        DateFormat formatterTime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        return "Data Refresh " + formatterShortDate.format(today) + " at " + formatterTime.format(today);
    }

    /**
     * Encodes the text as UTF-8 and derives the 16-byte key. The same 16 bytes are passed as both
     * key and IV. The ciphertext is returned as DEFAULT Base64, which breaks lines every 76
     * characters and ends with a newline; DataLoadTask URL-encodes that text before putting it in
     * the query string.
     */
    public String encrypt(String plainText) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] plainTextbytes = plainText.getBytes(encodingName);
        byte[] keyBytes = toKeyBytes(secretKeyString);
        byte[] cipherText = aesEncrypt(plainTextbytes, keyBytes, keyBytes);
        return Base64.encodeToString(cipherText, Base64.DEFAULT);
    }

    /**
     * The IV must be 16 bytes, one AES block, or init throws InvalidAlgorithmParameterException.
     * PKCS5 padding rounds the output up to the next full block, so 5 plaintext bytes give 16
     * ciphertext bytes and 16 bytes give 32.
     */
    public byte[] aesEncrypt(byte[] plainText, byte[] keyBytes, byte[] ivParameters) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(cipherTransformation);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, cipherAlgorithm);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(ivParameters));
        return cipher.doFinal(plainText);
    }

    /**
     * Looks up this app's own versionName. If the package lookup fails, pInfo stays null and no
     * check is started; otherwise VersionChecker runs with that version and this activity.
     */
    public void checkUpdate() {
        PackageManager pm = this.getPackageManager();
        PackageInfo pInfo = null;
        try {
            pInfo = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pInfo != null) {
            String version = pInfo.versionName;
            new VersionChecker(version, this).execute();
        }
    }

    /**
     * Tries three codes in order: the given place, then parentPlaceCode, then defaultPlaceCode. An
     * empty string from getFirstValue means "no row", which moves the lookup on. For example, if
     * place "12" has no rows but its parent has two, one of the parent's two texts is returned.
     */
    protected String getValueOrDefault(String placeCode){
        String returnValue = getFirstValue(placeCode);

        // equals is safe on the left because getFirstValue returns "" rather than null when
        // nothing matches.
        if(returnValue.equals("")){
            returnValue = getFirstValue(parentPlaceCode);
            if(returnValue.equals("")){
                returnValue = getFirstValue(defaultPlaceCode);
            }
        }
        return returnValue;
    }
	
	/**
	 * Returns the label column of the lowest-id row in the group-list table. The result is "" when
	 * the table is empty or when anything throws, because the catch swallows every exception.
	 */
	protected String loadRefreshLabel(){
		String returnVal="";
        try {
            String[] columns = {DatabaseHelper.groupListNameColumn};
            String orderBy = DatabaseHelper.idColumn + " ASC";
            Cursor refreshCursor = readDb.query(
                    DatabaseHelper.groupListTable,
                    columns,
                    null,
                    null,
                    null,
                    null,
                    orderBy
            );
            // moveToFirst is false on an empty result, which leaves returnVal as "".
            if(refreshCursor!=null){
                if(refreshCursor.moveToFirst()) {
                    returnVal = refreshCursor.getString(refreshCursor.getColumnIndex(DatabaseHelper.groupListNameColumn));
                }
            }
            if (refreshCursor != null) {
                refreshCursor.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return returnVal;
    }
	
	/**
	 * Copies one place row into the place* fields. If no row has this key, nothing is cleared, so
	 * the fields keep the values of whichever place was loaded before. The key column is fetched
	 * but never stored.
	 */
	protected void loadPlaceDetails(String curPlaceCode) {

        String[] value_2 = {
                DatabaseHelper.placeNameColumn,
                DatabaseHelper.keyColumn,
                DatabaseHelper.placeTypeColumn,
                DatabaseHelper.parentCodeColumn,
                DatabaseHelper.latitudeColumn,
                DatabaseHelper.longitudeColumn,
                DatabaseHelper.altitudeColumn,
                DatabaseHelper.aboutColumn,
                DatabaseHelper.placeHoursColumn,
                DatabaseHelper.placeLonColumn,
                DatabaseHelper.placeExtraColumn,
                DatabaseHelper.placeRatingColumn,
                DatabaseHelper.placeCountColumn
        };

        String sortOrder_2 =
                DatabaseHelper.keyColumn + " ASC";
        String selection_2 = DatabaseHelper.keyColumn + " = ?";
        String[] selection_arg_2 = {curPlaceCode};

        Cursor cursor_2 = readDb.query(
                DatabaseHelper.placeTable,  // The table to query
                value_2,            // The columns to return
                selection_2,                 // The columns for the WHERE clause
                selection_arg_2,            // The values for the WHERE clause
                null,                     // don't group the rows
                null,                     // don't filter by row groups
                sortOrder_2                 // The sort order
        );
        // Only the first row is read; the key is expected to be unique in the place table.
        if(cursor_2!=null) {
            if (cursor_2.moveToFirst()) {
                placeName = cursor_2.getString(cursor_2.getColumnIndex(DatabaseHelper.placeNameColumn));
                placeType = cursor_2.getString(cursor_2.getColumnIndex(DatabaseHelper.placeTypeColumn));
                parentPlaceCode = cursor_2.getString(cursor_2.getColumnIndex(DatabaseHelper.parentCodeColumn));
                placeLatitude = cursor_2.getString(cursor_2.getColumnIndex(DatabaseHelper.latitudeColumn));
                placeLongitude = cursor_2.getString(cursor_2.getColumnIndex(DatabaseHelper.longitudeColumn));
                placeAltitude = cursor_2.getString(cursor_2.getColumnIndex(DatabaseHelper.altitudeColumn));
                placeAbout = cursor_2.getString(cursor_2.getColumnIndex(DatabaseHelper.aboutColumn));
                placeHours = cursor_2.getString(cursor_2.getColumnIndex(DatabaseHelper.placeHoursColumn));
                placeLon = cursor_2.getString(cursor_2.getColumnIndex(DatabaseHelper.placeLonColumn));
                placeExtra = cursor_2.getString(cursor_2.getColumnIndex(DatabaseHelper.placeExtraColumn));
				placeRating = cursor_2.getString(cursor_2.getColumnIndex(DatabaseHelper.placeRatingColumn));
                placeCount = cursor_2.getString(cursor_2.getColumnIndex(DatabaseHelper.placeCountColumn));
            }
        }
        if (cursor_2 != null) {
            cursor_2.close();
        }
    }
	
	/**
	 * Returns the text of one row for this key. ORDER BY RANDOM() picks which row comes first, so
	 * repeated calls can return different texts; the result is "" when the key has no rows.
	 */
	protected String getFirstValue(String curplaceCode){
        String spot = "";
        String[] value_spot = {
                DatabaseHelper.dosDontsTextColumn
        };
        String sortOrder =
                " RANDOM() ";
        String selection = DatabaseHelper.keyColumn + " = ?";
        String[] selection_arg = {curplaceCode};

        Cursor cursor_spot = readDb.query(
                DatabaseHelper.dosDontsTable,  // The table to query
                value_spot,            // The columns to return
                selection,                 // The columns for the WHERE clause
                selection_arg,            // The values for the WHERE clause
                null,                     // don't group the rows
                null,                     // don't filter by row groups
                sortOrder                 // The sort order
        );
        if(cursor_spot!=null) {
            if (cursor_spot.moveToFirst()) {
                spot = cursor_spot.getString(cursor_spot.getColumnIndex(DatabaseHelper.dosDontsTextColumn));
            }
        }
        if (cursor_spot != null) {
            cursor_spot.close();
        }
        return spot;
    }
	
	 /**
	  * Sends a POST with no body and records the status code in responseCode before reading
	  * anything. For a status of 400 or above, HttpURLConnection throws from getInputStream, so
	  * that case, like any other exception, returns "Error " plus the exception message instead of
	  * a body. Callers must check responseCode, not the returned text.
	  */
	 protected String fetchUrl(String urlStr){
	 try{

            URL url = new URL(urlStr);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
	    urlConnection.setRequestMethod("POST");
	    responseCode = urlConnection.getResponseCode();
          return readStream(new BufferedInputStream(urlConnection.getInputStream()));

        } catch (Exception e) {
            return "Error " + e.getMessage();
        }
    }
	
	/**
	 * Name of the place row with this key, or "" when there is no such row.
	 */
	public String getPlaceName(String curPlaceCode){
        String returnVal="";
        String selection = DatabaseHelper.keyColumn + " = ?";
        String[] selection_arg = {curPlaceCode};
        String[] columns = {DatabaseHelper.placeNameColumn};
        Cursor cursor = readDb.query(
                DatabaseHelper.placeTable,  // The table to query
                columns,            // The columns to return
                selection,                 // The columns for the WHERE clause
                selection_arg,            // The values for the WHERE clause
                null,                     // don't group the rows
                null,                     // don't filter by row groups
                null                 // The sort order
        );
        // A place code with no row gives an empty cursor, so the default "" is returned.
        if(cursor != null){
            if(cursor.moveToFirst()){
                returnVal = cursor.getString(cursor.getColumnIndex(DatabaseHelper.placeNameColumn));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return returnVal;
    }
	
	/**
	 * Like the other open* helpers, it passes the code under the "PlaceCode" extra and finishes
	 * this screen, so Back does not return here.
	 */
	public void openHowToReach(String curPlaceCode){
        Intent myIntent = new Intent(this, HowToReachActivity.class);
        myIntent.putExtra("PlaceCode", curPlaceCode);
        startActivity(myIntent);
        finish();
    }
	
	public void openImportantContacts(String curPlaceCode){
        Intent myIntent = new Intent(this, ImportantContactsActivity.class);
        myIntent.putExtra("PlaceCode", curPlaceCode);
        startActivity(myIntent);
        finish();
    }
	
	/**
	 * The permission request is made but its result is not handled here. INTERNET and
	 * ACCESS_NETWORK_STATE are normal permissions granted at install time, so the list is usually
	 * empty and no request is sent.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is used so the helper does not hold this activity.
        networkHelper = new ConnectionDetector(getApplicationContext());
        try{

            List<String> requiredPermissions = new ArrayList<>();
            if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED){
                requiredPermissions.add(android.Manifest.permission.INTERNET);
            }
	    if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED){
                requiredPermissions.add(android.Manifest.permission.ACCESS_NETWORK_STATE);
            }
            // Request permissions
            if(!requiredPermissions.isEmpty()){
                ActivityCompat.requestPermissions(this,
                        requiredPermissions.toArray(new String[requiredPermissions.size()]),
                        11);
            }

        }catch (Exception e){
            Toast.makeText(
                    getApplicationContext(),
                    "Error :" + e.getMessage(),
                    Toast.LENGTH_LONG
            ).show();
        }
        // The handler is created on the main thread during onCreate, so the runnable runs there.
        // After 5000 ms it checks connectivity and starts the update check only when a network is
        // available.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(networkHelper.isConnected()){
                    checkUpdate();
                }
            }
        }, 5000);
    }
	
	public void openDosDonts(String curPlaceCode){
        Intent myIntent = new Intent(this, DosDontsActivity.class);
        myIntent.putExtra("PlaceCode", curPlaceCode);
        startActivity(myIntent);
        finish();
    }
	
	/**
	 * Opens a fixed web page through ACTION_VIEW and then finishes this screen.
	 */
	public void openFacebookPage(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.facebook.com/examplepage"));
        startActivity(intent);
        finish();
    }
	
	/**
	 * Builds a navigation URI of the form q=<latitude>,<longitude> from the raw strings. Unlike
	 * the open* helpers, it does not finish this screen, so the user comes back here.
	 */
	protected void openMapNavigation(String latitude, String longitude){
        Intent navigation = new Intent(Intent.ACTION_VIEW,
                Uri.parse("google.navigation:q="+latitude+","+longitude));
        startActivity(navigation);
    }
	
	
	public void openPlace(String curPlaceCode){
        Intent myIntent = new Intent(this, PlaceActivity.class);
        myIntent.putExtra("PlaceCode", curPlaceCode);
        startActivity(myIntent);
        finish();
    }
	
	public void openStay(String curPlaceCode){
        Intent myIntent = new Intent(this, StayActivity.class);
        myIntent.putExtra("PlaceCode", curPlaceCode);
        startActivity(myIntent);
        finish();
    }
	
	/**
	 * Always opens the welcome screen at defaultPlaceCode, whatever place is current.
	 */
	public void openWelcome(){
        Intent myIntent = new Intent(this, WelcomeActivity.class);
        myIntent.putExtra("PlaceCode", defaultPlaceCode);
        startActivity(myIntent);
        finish();
    }
	
    /**
     * Answers whether any place row names curPlaceCode as its parent, meaning the place has child
     * places. Only the row count is used, and the cursor is closed on both branches before
     * returning.
     */
    protected Boolean hasRecord(String curPlaceCode) {
        String[] columns = {DatabaseHelper.keyColumn};

        String selection = DatabaseHelper.parentCodeColumn + " = ? ";
        String[] selection_val = {curPlaceCode};

        Cursor data = readDb.query(DatabaseHelper.placeTable, columns, selection, selection_val, null, null, null);

        if (data.getCount() == 0) {
            data.close();
            return false;
        } else {
            data.close();
            return true;
        }
    }
	
	/**
	 * False only when the place table has no rows. A null cursor counts as having data.
	 */
	protected boolean hasData(){
        String[] columns = {DatabaseHelper.keyColumn};
        String orderBy = DatabaseHelper.keyColumn + " DESC";
        Cursor data = readDb.query(
                DatabaseHelper.placeTable,
                columns,
                null,
                null,
                null,
                null,
                orderBy
        );
        if(data!=null) {
            if (data.getCount() == 0) {
                data.close();
                return false;
            }
        }
        if (data != null) {
            data.close();
        }
        return true;
    }
	
	 /**
	  * Only checks whether the database file exists on disk; it does not open the database. Any
	  * exception is reported as false.
	  */
	 protected boolean databaseExists() {
        try {
            return getBaseContext().getDatabasePath(DatabaseHelper.databaseName).exists();
        } catch (Exception e) {
            return false;
        }
    }
	
	/**
	 * Refreshes every local table from the server. The progress dialog is shown before the work
	 * and dismissed in onResult. doInBackground always returns a non-null string: "true" on
	 * success, or otherwise a server message, the data error text or an "Error ..." text.
	 */
	class DataLoadTask extends AsyncTask<Void, Void, String> {

        private final ProgressDialog doLoad = new ProgressDialog(BaseActivity.this);

        @Override
        protected void onPreExecute() {
            doLoad.setMessage("Processing ...");
            // Touching outside the dialog does not dismiss it, so the user cannot reach the screen
            // while the tables are being rewritten.
            doLoad.setCanceledOnTouchOutside(false);
            doLoad.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                // The webUrl resource holds the base URL in Base64. The access key and id are
                // encrypted, then URL-encoded so that Base64 '+', '/', '=' and line breaks survive
                // the query string.
                String uriUrl = decodeBase64(getResources().getString(R.string.webUrl));
                String accKey = URLEncoder.encode(encrypt(getResources().getString(R.string.accessKey)));
                String deviceId = URLEncoder.encode(encrypt(getResources().getString(R.string.accessId)));
                uriUrl = uriUrl + "?key=" + accKey + "&id=" + deviceId;

                responseBody = fetchUrl(uriUrl);

                // Only HTTP 200 is parsed. Any other code, including the 0 left when no status was
                // ever read, yields dataErrorMessage.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    JSONObject jsonResult = new JSONObject(responseBody);
                    JSONArray currStatus = jsonResult.getJSONArray("status");
                    JSONObject statusObj = currStatus.getJSONObject(0);
                    status = statusObj.getString("status");
                    message = statusObj.getString("message");
                    // The status value is compared as text, so only the exact string "false"
                    // counts as rejection; the server's message then becomes the toast text.
                    if (status.equals("false")) {
                        return message;
                    } else {
                        try {
                            // All the deletes and inserts below share one transaction. A missing
                            // JSON key throws JSONException, which the inner catch does not take.
                            // The finally block then ends the transaction without it being marked
                            // successful, which rolls back every table, and the outer catch
                            // returns "Error ...".
                            writeDb.beginTransaction();

				 JSONArray contact = jsonResult.getJSONArray("contacts");

                            // The table is emptied first because the server list replaces it
                            // completely rather than being merged.
                            writeDb.delete(
                                    DatabaseHelper.contactTable,
                                    null, null
                            );

                            for (int i = 0; i < contact.length(); i++) {
                                JSONObject jsonObject = contact.getJSONObject(i);
                                ContentValues contactVal = new ContentValues();
                                // The JSON field names are the same as the column constants, so
                                // the server's keys must match DatabaseHelper exactly; any absent
                                // key aborts the whole load.
                                contactVal.put(DatabaseHelper.keyColumn, jsonObject.getString(DatabaseHelper.keyColumn));
                                contactVal.put(DatabaseHelper.fullNameColumn, jsonObject.getString(DatabaseHelper.fullNameColumn));
                                contactVal.put(DatabaseHelper.phoneColumn, jsonObject.getString(DatabaseHelper.phoneColumn));
                                contactVal.put(DatabaseHelper.personIdColumn, jsonObject.getString(DatabaseHelper.personIdColumn));
                                contactVal.put(DatabaseHelper.contactMobileColumn, jsonObject.getString(DatabaseHelper.contactMobileColumn));
                                contactVal.put(DatabaseHelper.contactOfficePhoneColumn, jsonObject.getString(DatabaseHelper.contactOfficePhoneColumn));
                                contactVal.put(DatabaseHelper.contactResidencePhoneColumn, jsonObject.getString(DatabaseHelper.contactResidencePhoneColumn));
                                contactVal.put(DatabaseHelper.contactEmailColumn, jsonObject.getString(DatabaseHelper.contactEmailColumn));
                                contactVal.put(DatabaseHelper.contactCategoryColumn, jsonObject.getString(DatabaseHelper.contactCategoryColumn));
                                // insert reports a failed row by returning -1 instead of throwing,
                                // so a row that breaks a constraint is skipped and the load goes
                                // on.
                                writeDb.insert(DatabaseHelper.contactTable, null, contactVal);
                                contactVal.clear();
                            }

				// Same pattern: replace the dos-and-donts table that getFirstValue reads.
				JSONArray dosAndDonts = jsonResult.getJSONArray("dosnDonts");

                            writeDb.delete(
                                    DatabaseHelper.dosDontsTable,
                                    null, null
                            );

                            for (int i = 0; i < dosAndDonts.length(); i++) {
                                JSONObject jsonObject = dosAndDonts.getJSONObject(i);
                                ContentValues dosAndDontsValues = new ContentValues();
                                dosAndDontsValues.put(DatabaseHelper.keyColumn, jsonObject.getString(DatabaseHelper.keyColumn));
                                dosAndDontsValues.put(DatabaseHelper.spotIdColumn, jsonObject.getString(DatabaseHelper.spotIdColumn));
                                dosAndDontsValues.put(DatabaseHelper.personIdColumn, jsonObject.getString(DatabaseHelper.personIdColumn));
                                dosAndDontsValues.put(DatabaseHelper.dosDontsTextColumn, jsonObject.getString(DatabaseHelper.dosDontsTextColumn));
                                writeDb.insert(DatabaseHelper.dosDontsTable, null, dosAndDontsValues);
                                dosAndDontsValues.clear();
                            }
								// The "howToReach" entries fill the detail table.
								JSONArray howToReach = jsonResult.getJSONArray("howToReach");

                            writeDb.delete(
                                    DatabaseHelper.detailTable,
                                    null, null
                            );

                            for (int i = 0; i < howToReach.length(); i++) {
                                JSONObject jsonObject = howToReach.getJSONObject(i);
                                ContentValues howToReachVal = new ContentValues();
                                howToReachVal.put(DatabaseHelper.keyColumn, jsonObject.getString(DatabaseHelper.keyColumn));
                                howToReachVal.put(DatabaseHelper.detailNameColumn, jsonObject.getString(DatabaseHelper.detailNameColumn));
                                howToReachVal.put(DatabaseHelper.detailTypeColumn, jsonObject.getString(DatabaseHelper.detailTypeColumn));
                                howToReachVal.put(DatabaseHelper.detailValueColumn, jsonObject.getString(DatabaseHelper.detailValueColumn));
                                howToReachVal.put(DatabaseHelper.detailDistanceColumn, jsonObject.getString(DatabaseHelper.detailDistanceColumn));
                                writeDb.insert(DatabaseHelper.detailTable, null, howToReachVal);
                                howToReachVal.clear();
                            }
								
								// Replaces the place table that loadPlaceDetails, getPlaceName,
								// hasRecord and hasData query.
								JSONArray placeSpotMain = jsonResult.getJSONArray("placeSpotMain");

                            writeDb.delete(
                                    DatabaseHelper.placeTable,
                                    null, null
                            );

                            for (int i = 0; i < placeSpotMain.length(); i++) {
                                JSONObject jsonObject = placeSpotMain.getJSONObject(i);
                                ContentValues placeMainContValues = new ContentValues();
                                placeMainContValues.put(DatabaseHelper.keyColumn, jsonObject.getString(DatabaseHelper.keyColumn));
                                placeMainContValues.put(DatabaseHelper.placeNameColumn, jsonObject.getString(DatabaseHelper.placeNameColumn));
                                placeMainContValues.put(DatabaseHelper.placeTypeColumn, jsonObject.getString(DatabaseHelper.placeTypeColumn));
                                placeMainContValues.put(DatabaseHelper.parentCodeColumn, jsonObject.getString(DatabaseHelper.parentCodeColumn));
                                placeMainContValues.put(DatabaseHelper.latitudeColumn, jsonObject.getString(DatabaseHelper.latitudeColumn));
                                placeMainContValues.put(DatabaseHelper.longitudeColumn, jsonObject.getString(DatabaseHelper.longitudeColumn));
                                placeMainContValues.put(DatabaseHelper.altitudeColumn, jsonObject.getString(DatabaseHelper.altitudeColumn));
                                placeMainContValues.put(DatabaseHelper.aboutColumn, jsonObject.getString(DatabaseHelper.aboutColumn));
                                placeMainContValues.put(DatabaseHelper.placeHoursColumn, jsonObject.getString(DatabaseHelper.placeHoursColumn));
                                placeMainContValues.put(DatabaseHelper.placeLonColumn, jsonObject.getString(DatabaseHelper.placeLonColumn));
                                placeMainContValues.put(DatabaseHelper.placeExtraColumn, jsonObject.getString(DatabaseHelper.placeExtraColumn));
                                placeMainContValues.put(DatabaseHelper.placeRatingColumn, jsonObject.getString(DatabaseHelper.placeRatingColumn));
                                placeMainContValues.put(DatabaseHelper.placeCountColumn, jsonObject.getString(DatabaseHelper.placeCountColumn));
                                writeDb.insert(DatabaseHelper.placeTable, null, placeMainContValues);
                                placeMainContValues.clear();
                            }
				// The stay rows carry their own coordinates in the shared latitude, longitude and
				// altitude columns.
				JSONArray stay = jsonResult.getJSONArray("stay");
                            writeDb.delete(
                                    DatabaseHelper.stayTable,
                                    null, null
                            );
                            for (int i = 0; i < stay.length(); i++) {
                                JSONObject jsonObject = stay.getJSONObject(i);
                                ContentValues stayVal = new ContentValues();
                                stayVal.put(DatabaseHelper.keyColumn, jsonObject.getString(DatabaseHelper.keyColumn));
                                stayVal.put(DatabaseHelper.stayCategoryColumn, jsonObject.getString(DatabaseHelper.stayCategoryColumn));
                                stayVal.put(DatabaseHelper.stayNameColumn, jsonObject.getString(DatabaseHelper.stayNameColumn));
                                stayVal.put(DatabaseHelper.reachTextColumn, jsonObject.getString(DatabaseHelper.reachTextColumn));
                                stayVal.put(DatabaseHelper.stayBookingColumn, jsonObject.getString(DatabaseHelper.stayBookingColumn));
                                stayVal.put(DatabaseHelper.stayAddressColumn, jsonObject.getString(DatabaseHelper.stayAddressColumn));
                                stayVal.put(DatabaseHelper.stayTelephoneColumn, jsonObject.getString(DatabaseHelper.stayTelephoneColumn));
                                stayVal.put(DatabaseHelper.stayMobileColumn, jsonObject.getString(DatabaseHelper.stayMobileColumn));
                                stayVal.put(DatabaseHelper.stayFaxColumn, jsonObject.getString(DatabaseHelper.stayFaxColumn));
                                stayVal.put(DatabaseHelper.stayEmailColumn, jsonObject.getString(DatabaseHelper.stayEmailColumn));
                                stayVal.put(DatabaseHelper.stayUrlColumn, jsonObject.getString(DatabaseHelper.stayUrlColumn));
                                stayVal.put(DatabaseHelper.latitudeColumn, jsonObject.getString(DatabaseHelper.latitudeColumn));
                                stayVal.put(DatabaseHelper.longitudeColumn, jsonObject.getString(DatabaseHelper.longitudeColumn));
                                stayVal.put(DatabaseHelper.altitudeColumn, jsonObject.getString(DatabaseHelper.altitudeColumn));
                                writeDb.insert(DatabaseHelper.stayTable, null, stayVal);
                                stayVal.clear();
                            }

                            // The group-list table is reduced to a single row with id "1" holding
                            // the new refresh label, which loadRefreshLabel reads back.
                            writeDb.delete(DatabaseHelper.groupListTable, null, null);
                            ContentValues conValues = new ContentValues();
                            conValues.put(DatabaseHelper.idColumn, "1");
                            conValues.put(DatabaseHelper.groupListNameColumn, getRefreshLabel());
                            writeDb.insert(DatabaseHelper.groupListTable, null, conValues);
                            // Marked successful only after every table has been filled, so the
                            // finally block commits everything at once or nothing at all.
                            writeDb.setTransactionSuccessful();
                            return "true";
				}catch(SQLiteConstraintException ex){
                            return "Error: " + ex.getMessage();
                        } finally {
                            writeDb.endTransaction();
                        }
                    }
                }else{
                return dataErrorMessage;
            	}
            }catch (Exception ex){
                return "Error " + ex.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String returnValue) {
            // Runs on the UI thread, which is why the dialog, toasts and navigation are handled in
            // onResult.
            onResult(returnValue);
        }

        /**
         * On "true", reports success and reopens the welcome screen at defaultPlaceCode, finishing
         * this one. Any other text is shown as a toast and the user stays on the current screen.
         */
        protected void onResult(String returnValue) {
            doLoad.dismiss();
            if(returnValue.equals("true")){
                Toast.makeText(
                        getApplicationContext(),
                        "Successfully data loaded!",
                        Toast.LENGTH_LONG
                ).show();
                Intent myIntent = new Intent(BaseActivity.this, WelcomeActivity.class);
                myIntent.putExtra("PlaceCode", defaultPlaceCode);
                startActivity(myIntent);
                finish();
            }else{
                Toast.makeText(
                        getApplicationContext(),
                        returnValue,
                        Toast.LENGTH_LONG
                ).show();
            }
        }
    }

    /**
     * Opens the messaging app through the SMS MIME type with a fixed address. The parameter
     * becomes the message body text, not the recipient. If no activity can start, the failure is
     * shown as a toast.
     */
    public void sendSms(String recipient) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setType("vnd.android-dir/mms-sms");
        sendIntent.putExtra("address", "+910000000000");
        sendIntent.putExtra("sms_body",recipient);
       try {
            startActivity(sendIntent);
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), "Your sms has failed...",
                    Toast.LENGTH_LONG).show();
        }
    }
}
