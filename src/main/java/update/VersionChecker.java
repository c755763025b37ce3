/*
 * Fetches the newest published app version off the UI thread, compares it with the installed one
 * and, when newer or different, shows a toast and an update dialog. doInBackground calls
 * fetchVersionInfo, which builds the request URL, calls downloadUrl (recording statusCode, reading
 * the body via readStream) and parses the JSON into versionNumber, whatsNew, updateUrl and
 * mandatory. onPostExecute then runs checkVersion on the UI thread, which reads those fields to
 * build the message and pick a dialog. The context must be an Activity, since checkVersion casts
 * it.
 */
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import nic.hp.toursim.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//
// Checks the server for a newer app version and prompts the user to update
//
public class VersionChecker extends AsyncTask {
    private String currentVersion;
    /**
     * Filled by fetchVersionInfo on the worker thread and read later by checkVersion and the
     * dialog button handlers; message is built in checkVersion.
     */
    String versionNumber, message , whatsNew, updateUrl ,mandatory;
    private Context context;
    int statusCode;
    String response;

    /**
     * When the online version matches the decimal pattern, versionNum must parse as a double, e.g.
     * "1.4".
     */
    public VersionChecker(String versionNum, Context context) {
        this.currentVersion = versionNum;
        this.context = context;

    }

    /**
     * Cancelable dialog: Update opens updateUrl with an ACTION_VIEW intent, Close only dismisses.
     */
    protected void showOptionalUpdateDialog(String message){
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.youAreNotUpdatedTitle))
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.update), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Log.e("versionstoreurl",updateUrl);
                        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                }).setNegativeButton("Close",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).show();


    }

    /**
     * Not cancelable and has no Close button, so back or an outside tap won't dismiss it; Update,
     * which opens updateUrl, is the only way out.
     */
    protected void showMandatoryUpdateDialog(String message){
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.youAreNotUpdatedTitle))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.update), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Log.e("versionstoreurl",updateUrl);
                        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                }).show();


    }

    /**
     * Adds '\n' after every line, so lines "a" and "b" give "a\nb\n"; on an IOException the text
     * read so far is returned, and the stream is closed either way.
     */
    protected String readStream(InputStream in) {
        BufferedReader reader = null;
        StringBuilder response = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(in));

            String line = "";

            while ((line = reader.readLine()) != null) {
                response.append(line);
                response.append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch ( IOException e) {
                e.printStackTrace();
            }
        }
        return response.toString();

    }
    @Override
    protected Object doInBackground(Object[] objects) {

        return fetchVersionInfo();
    }

    protected String  fetchVersionInfo(String... uri) {
        String newVersion = null;
        try {
            String commuriString = context.getResources().getString(R.string.GetMobileAppVersionUrl);

            try {
                commuriString = commuriString + "&Platform="
                        + URLEncoder.encode("A", "UTF-8");
                commuriString = commuriString + "&packageid="
                        + URLEncoder.encode("nic.hp.tourmandi", "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            response = downloadUrl(commuriString);

            // Only a 200 response is parsed; for any other status newVersion stays null.
            if(statusCode == HttpURLConnection.HTTP_OK) {
                JSONObject jsonObjects = new JSONObject(response);
                int count = jsonObjects.length();
                if (count > 0) {
                    try {

                        // Each entry overwrites the fields, so with several entries the last one
                        // wins; a missing key throws and is swallowed here, keeping whatever was
                        // already set.
                        JSONArray messagesarray = jsonObjects.getJSONArray("appVersionDetails");
                        if (messagesarray.length() > 0) {

                            for (int i = 0; i < messagesarray.length(); i++) {
                                JSONObject insidearray = messagesarray.getJSONObject(i);
                                versionNumber = insidearray.getString("VersionNumber");
                                newVersion = insidearray.getString("VersionNumber");
                                whatsNew = insidearray.getString("WhatsNew");
                                updateUrl = insidearray.getString("Url");
                                mandatory = insidearray.getString("Mandatory");


                            }
                        }

                    } catch (Exception e) {

                    }
                }
            }
        } catch (JSONException e1) {
            // Thrown when the body is not a JSON object, such as the "Error ..." text; null is
            // returned then.
            e1.printStackTrace();
        }
        return newVersion;

    }
    /**
     * Performs a GET and returns the body, or "Error " plus the exception message on any failure.
     */
    protected String downloadUrl(String apiUrl) {

        try {
            URL url = new URL(apiUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Read before getInputStream so fetchVersionInfo sees the real code even when the body
            // can't be read, e.g. a 404 makes getInputStream throw yet statusCode holds 404.
            statusCode = conn.getResponseCode();
            InputStream inputStream = new BufferedInputStream(conn.getInputStream());
            return readStream(inputStream);

        } catch (Exception e) {
            return "Error " + e.getMessage();
        }

    }
    protected void checkVersion(String result) {
        Log.e("onlineVersionpost", "---" + result);
        super.onPostExecute(result);
        String onlineVersion = result;
        if (onlineVersion != null) {
            // Whole-string match of digits-dot-digits or plain digits: "1.5" and "12" take the
            // numeric path, "1.2.3" the text path below.
            if ((onlineVersion.matches("^\\d*\\.\\d+|\\d*$"))) {

                double cVersion = Double.parseDouble(currentVersion);
                double oVersion = Double.parseDouble(onlineVersion);
                // E.g. installed "1.4" and online "1.5" give 1.5 > 1.4, so the prompt appears; an
                // equal or lower online value shows nothing.
                if ((Double.compare(oVersion, cVersion)) > 0) {
                    Toast.makeText(context, "Update is available.",
                            Toast.LENGTH_LONG).show();
                    // The dialog is skipped while the activity is finishing, since its window can
                    // no longer host one; the toast above still shows.
                    if (!((Activity) context).isFinishing()) {
                        message = "A new version of " + context.getString(R.string.app_name) + " is available. Please update to version " + onlineVersion+"\n"+"What's New"+"\n"+whatsNew;
                        // Any Mandatory value containing "N" gives the closable dialog; every
                        // other value gives the one that cannot be dismissed.
                        if (mandatory.contains("N")) {
                            showOptionalUpdateDialog(message);
                        } else {
                            showMandatoryUpdateDialog(message);
                        }
                    }
                }

            } else {
                // Non-numeric versions are compared as text ignoring case, so any difference
                // prompts, e.g. "2.0.1" against "2.0.0" or the reverse.
                if (!currentVersion.equalsIgnoreCase(onlineVersion)) {
                    message = "A new version of " + context.getString(R.string.app_name) + " is available. Please update to Latest version " + onlineVersion+"\n"+"What's New"+"\n"+whatsNew;
                    Toast.makeText(context, "Update to Latest Version.",
                            Toast.LENGTH_LONG).show();
                    if (!((Activity) context).isFinishing()) {
                        if (mandatory.contains("N")) {
                            showOptionalUpdateDialog(message);
                        } else {

                            showMandatoryUpdateDialog(message);
                        }
                    }
                }
            }

        }
    }
    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread, so the toast and dialogs can be shown from checkVersion.
        checkVersion((String) result);
    }
}
