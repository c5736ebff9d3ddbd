/*
 * Collects a baby's and parents' details and either creates a new candidate on the server (POST)
 * or, when opened with an "EditMode" flag and an id, loads that candidate (GET) and later updates
 * it (PUT). validateBabyDetails copies the form into shared preferences, and the two request
 * methods read the values back from there, together with a base64 copy of the image file whose
 * path is also kept in preferences. A successful save records the id and a summary, then either
 * opens the doctors screen (Next) or only confirms (Save); every exit returns the summary as the
 * result once something was saved. The photo comes from the camera or gallery. The activity
 * registers itself as the connectivity listener on resume, cancels the request in flight on
 * disconnect and reloads the candidate on reconnect.
 */
package com.renrorio.www.tikakarannew;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the receiver's listener so that, once assigned to the static field in onResume,
 * onNetworkConnectionChanged is called on network changes.
 */
public class AddCandidateActivity  extends  Activity implements ConnectivityReceiver.ConnectivityReceiverListener{
    /**
     * Clicking these three fields opens the date picker, the time picker and the camera/gallery
     * dialog.
     */
    EditText etBirthday, etBirthTime,etSelectImage;
    /**
     * Set to the current time in onCreate, it holds the last picked date and seeds the date picker
     * each time it opens.
     */
    Calendar myCalendar;
    Button btnSave, btnNext;
    RadioButton rbMale,rbFemale;
    /**
     * Shared preferences carry the validated form values to the request methods and hold the path
     * of the image file that gets encoded and sent.
     */
    TikakaranSharedPreferences sharedPref;
    RelativeLayout rlRootView,rlMainAddCandidatesView,rlBottomPaymentView;
    EditText  etChildName, etMotherName, etFatherName, etMobile, etAlternateMobile, etAddressLine, etCity, etState, etPincode,etEmailId ;
    private InputMethodManager imm;
    ImageView ivSelected;
    /**
     * Starts as "male", is changed by the radio buttons or by the server's "gender" field, and is
     * sent as is in both requests.
     */
    String gender="male";
    /**
     * Boxed flag read from the intent in onCreate; a successful add sets it to true, so later Save
     * or Next clicks go through the update request.
     */
    Boolean editMode;
    /**
     * Zero until it is parsed from the intent or taken from the add response. It is sent as the
     * "id" to the update and payment screens, and a nonzero value makes a reconnect reload the
     * details.
     */
    int babyId;
    // values returned to the calling activity once the details are saved
    String savedBabyName,savedBirthDate,savedGender,savedImgURL;
    /**
     * Set only in the success callbacks of the add and update requests; it decides the result code
     * on exit and whether payment may be opened before edit mode.
     */
    boolean babyDetailsSaved=false;
    /**
     * Comes from the server's "expire" field when an existing candidate is loaded; only the
     * payment box click checks it.
     */
    boolean paymentAlreadyDone=false;

    // capture image
    String encodedBase64;
    /**
     * Camera results use request code 1. Gallery uses 0, the doctors screen 333 and payment 10,
     * and all four are told apart in onActivityResult.
     */
    private static final int IMAGE_REQUEST_CODE = 1;
    private static final String CAPTURE_IMAGE_FILE_PROVIDER = "com.renrorio.www.tikakarannew.fileprovider";

    /**
     * Shown together with the dimmed, disabled main view while a request is in flight.
     */
    RelativeLayout rlProgressView;
    /**
     * Holds the client of the request in flight; each callback sets it back to null, and
     * onNetworkConnectionChanged shuts its connections down on disconnect.
     */
    AsyncHttpClient activeHttpClient;

    /**
     * Loads one candidate by babyId and fills the form. With a connection it dims the form and
     * sends a GET. On success each "result" entry fills the fields and image, and the form is
     * re-enabled after a background download of the image finishes. A JSON error or HTTP failure
     * shows a message and closes the activity. Without a connection only an alert is shown.
     */
    public void SingleBabyDetails(){
     boolean isInternetConnected=Utility.isInternetAvailable(this);

        if (isInternetConnected){


            try {
                // Every exit path below undoes these three steps (alpha 1.0, enabled, progress
                // hidden), so a new branch must do the same or the form stays locked.
                rlMainAddCandidatesView.setAlpha(0.5f);
                rlMainAddCandidatesView.setEnabled(false);
                rlProgressView.setVisibility(View.VISIBLE);
                // The id goes in the query string, so babyId 42 produces the base plus candidates
                // path followed by "?id=42".
                String baseURL = TikakaranConstants.BASE_URL + TikakaranConstants.GET_SINGLE_CANDIDATES_URL + "?id=" + babyId;
                activeHttpClient = new AsyncHttpClient();
                // Up to 2 retries, each with a 10000 ms timeout, before onFailure runs.
                activeHttpClient.setMaxRetriesAndTimeout(2, 10000);
                Log.d("GET DETAILS", baseURL);

                Log.d(AddCandidateActivity.class.getSimpleName(), "Calling test api");
                activeHttpClient.get(baseURL, new AsyncHttpResponseHandler() {
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Clearing the reference first keeps the disconnect handler from shutting
                        // down a client whose request has already finished.
                        activeHttpClient = null;
                        // new String(byte[]) decodes with the platform default charset.
                        String res = new String(responseBody);
                        Log.d("JSON-RES_Candidate_API", "len:" + responseBody.length + res);

                        try {
                            // find start index
                            int startIndex = res.indexOf("{");
                            // Drops anything the server printed before the first brace, so
                            // "ab{...}" is parsed from index 2. With no brace indexOf gives -1,
                            // Math.max turns it into 0 and the whole text is parsed, which fails
                            // with the JSONException handled below.
                            String sres = res.substring(Math.max(startIndex, 0));

                            Log.d(AddCandidateActivity.class.getSimpleName(), "startIndex: " + startIndex + ", sres:"+sres);

                            JSONObject babyObject = new JSONObject(sres);
                            // The response must hold a "result" array; an empty array leaves every
                            // field as it was.
                            JSONArray array = babyObject.getJSONArray("result");

                            // Each entry schedules its own UI update, so when several entries
                            // arrive the last one's values end up in the form.
                            for (int i = 0; i < array.length(); i++) {

                                JSONObject object = (JSONObject) array.get(i);

                                // getString throws JSONException when a key is absent, which lands
                                // in the catch below and closes the activity.
                                final String childName = object.getString("child_name");
                                final String motherName = object.getString("mother_name");
                                final String father_name  = object.getString("father_name");
                                final String mobile  = object.getString("mobile");
                                final String alternateMobile = object.getString("alternate_mobile");
                                final String addressLine = object.getString("address");
                                final String city = object.getString("city");
                                final String state = object.getString("state");
                                final String pincode = object.getString("pincode");
                                final String birthday = object.getString("birth_date");
                                final String birthTime = object.getString("birth_time");
                                // Assigned on the callback thread and read inside the runnable
                                // below, so the radio buttons match the server value.
                                gender = object.getString("gender");
                                final String emailId  = object.getString("parent_email");
                                final String url = object.getString("image");
                                // org.json's getBoolean accepts a boolean or the strings
                                // "true"/"false". A true value makes the payment box refuse to
                                // open PaymentActivity.
                                paymentAlreadyDone = object.getBoolean("expire"); // If user has already paid

                                // show to UI
                                Log.d("JSON-RES-Candidate_API", childName + ", id: "+ babyId);

                                // through Runnable Thread and update in edittext view
                                AddCandidateActivity.this.runOnUiThread(new Runnable() {
                                    // runOnUiThread runs this at once when already on the main
                                    // thread, and otherwise posts it there, since views may only
                                    // be changed on the main thread.
                                    public void  run() {

                                    etChildName.setText(childName);
                                    etMotherName.setText(motherName);
                                    etFatherName.setText(father_name);
                                    etMobile.setText(mobile);
                                    etAlternateMobile.setText(alternateMobile);
                                    etAddressLine.setText(addressLine);
                                    etCity.setText(city);
                                    etState.setText(state);
                                    etPincode.setText(pincode);
                                    etBirthday.setText(birthday);
                                    etBirthTime.setText(birthTime);
                                    etEmailId.setText(emailId);

                                    // Any gender text other than "male" or "female" leaves both
                                    // radio buttons as they were.
                                    if (gender.equals("male")) {
                                        rbMale.setChecked(true);
                                        rbFemale.setChecked(false);
                                    }
                                    else if(gender.equals("female")){
                                        rbFemale.setChecked(true);
                                        rbMale.setChecked(false);
                                    }

                                    // for download image from Url.

                                        int random = (int) (Math.random() * 54999);
                                        // The random number lies in 0..54998, so a value of 1234
                                        // saves to "baby_1234.jpg" under the base path. Glide
                                        // below shows the remote image at 150x150 with a
                                        // placeholder, while a separate thread saves a local copy
                                        // for later upload.
                                        String destFile = TikakaranConstants.BASE_FILE_PATH + "baby_" + random + ".jpg";

                                        // glide library use for update on screen.
                                        Glide.with(AddCandidateActivity.this)
                                                .load(url) // image url
                                                .asBitmap() // convert it into bitmap
                                                .override(150, 150) // resize image
                                                .placeholder(R.drawable.user_profile) // add placeholder
                                                .into(ivSelected);       //imageview object

                                        // through Runnable Thread and save in folder into device.
                                        Thread th = new Thread(new Runnable() {
                                            public void run() {
                                                // Runs off the main thread because it is a blocking
                                                // download into destFile.
                                                new HttpConnection().downloadFile(url, destFile, "");
                                                Log.d("<>", url + " " + destFile);
                                                // Pointing the preference at the local copy makes
                                                // the next save encode and resend this image, and a
                                                // camera capture overwrite it.
                                                sharedPref.setSelectImagePath(destFile); // set this path into sharedPref

                                                AddCandidateActivity.this.runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        // The form is re-enabled only here, after the
                                                        // download returns, not as soon as the text fields
                                                        // are filled.
                                                        rlMainAddCandidatesView.setAlpha(1.0f);
                                                        rlMainAddCandidatesView.setEnabled(true);
                                                        rlProgressView.setVisibility(View.GONE);
                                                    }
                                                });
                                            }
                                        });
                                        th.start();
                                }
                                });
                            }

                        } catch (JSONException e) {
                            // On a malformed response the form is restored and the activity
                            // finishes without setting a result, so the caller receives
                            // RESULT_CANCELED with no data.
                            e.printStackTrace();
                            Toast.makeText(AddCandidateActivity.this, "Server Response failed, Please check with admin", Toast.LENGTH_LONG).show();
                            AddCandidateActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    rlMainAddCandidatesView.setAlpha(1.0f);
                                    rlMainAddCandidatesView.setEnabled(true);
                                    rlProgressView.setVisibility(View.GONE);
                                }
                            });
                            AddCandidateActivity.this.finish();

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.d(AddCandidateActivity.class.getSimpleName(), "onFailure");
                        // Reached after the retries are used up or on an error status; the edit
                        // screen closes because there is nothing to edit.
                        activeHttpClient = null;
                        AddCandidateActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                rlMainAddCandidatesView.setAlpha(1.0f);
                                rlMainAddCandidatesView.setEnabled(true);
                                rlProgressView.setVisibility(View.GONE);
                            }
                        });
                        Toast.makeText(AddCandidateActivity.this, "Server Response failed, Please check with admin", Toast.LENGTH_LONG).show();

                    AddCandidateActivity.this.finish();
                    }
                });

            } catch (Exception e) {
                // Catches failures while starting the request; like the other error paths it
                // restores the form and closes the activity.
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong.", Toast.LENGTH_SHORT).show();

                AddCandidateActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        rlMainAddCandidatesView.setAlpha(1.0f);
                        rlMainAddCandidatesView.setEnabled(true);
                        rlProgressView.setVisibility(View.GONE);
                    }
                });
                Toast.makeText(this, "Server Response failed, Please check with admin", Toast.LENGTH_LONG).show();
                finish();
            }
        }else {
            // not connected: show alert dialog
            new  AlertDialog.Builder(this)
                    .setTitle("No Internet Connection")
                    .setMessage("Please check Internet connection.")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        // Only dismisses; the details are fetched again when
                        // onNetworkConnectionChanged reports a connection and babyId is nonzero.
                        public void onClick(DialogInterface dialog, int which) {
                            // ok button clicked
                            dialog.dismiss();
                        }
                    })
                    // to use default icon
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }


    /**
     * Returns false as soon as INTERNET or CAMERA is not granted, and true only when both are.
     */
    private Boolean checkPermissionValues(){
        //CheckINTERNET permissio
        int internetPermission = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.INTERNET);
        if (internetPermission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        // CHECK cAMERA permission
        int cameraPermission = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * Asks for the permissions only when one is missing, with request code 1. When both are
     * already granted it loads the details directly, so in edit mode the GET waits for permission
     * handling.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(){
        if (!checkPermissionValues()) {
            // The result arrives in onRequestPermissionsResult, which does not look at the request
            // code.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.INTERNET, android.Manifest.permission.CAMERA,     "com.google.android.providers.gsf.permission.READ_GSERVICES"}, 1);
        } else {
            SingleBabyDetails(); // already permission granted.
        }
    }

    // it gives us if we have Internet of Network // Overridden Method of ConnectivityReceiver
    @Override
    protected void onResume() {
        // assigning inteface to get Network
        ConnectivityReceiver.connectivityReceiverListener = this;
        // Assigned on every resume, so the most recently resumed activity owns the static listener
        // slot.
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if this activity still owns the slot, so a screen that registered later
        // keeps receiving callbacks.
        if (ConnectivityReceiver.connectivityReceiverListener == this) {
            ConnectivityReceiver.connectivityReceiverListener = null;
        }
        super.onDestroy();
    }

    // onRequestPermissionsResult check result of requestPermission from here
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults array, as when the prompt is dismissed, skips the loop and nothing
        // is loaded.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.d("<>", "onRequestPermissionsResult");

        // Only the INTERNET entry is acted on: other entries are skipped by continue, and break
        // stops after the first INTERNET entry so at most one action runs.
        for (int i = 0; i < grantResults.length; i++) {
            String permission = permissions[i];
            if (permission.equals(android.Manifest.permission.INTERNET) == false) {
                continue;
            }

            // A denial asks again through requestPermission, which re-checks both permissions
            // before prompting.
            if( grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                //re-request
                requestPermission();
            }
            else {
                if (permission.equals(Manifest.permission.CAMERA)) {
                    requestPermission();
                }else {

                    // we call active request only for permission already granted.
                    SingleBabyDetails();
                }
            }
            break;
        }
    }

    /**
     * Creates the candidate with a POST. It must run after validateBabyDetails succeeded, because
     * it reads the form from preferences. On success it stores the returned id, marks the details
     * saved and switches to edit mode. With launchRequired (Next) it opens the doctors screen with
     * code 333; otherwise (Save) it only shows a message.
     */
    private void sendAddCandidateRequest(final boolean launchRequired){

        boolean isInternetConnected = ConnectivityReceiver.isConnected(this);
        // Without a connection only a centred message is shown; the form stays enabled and nothing
        // is sent.
        if (!isInternetConnected) {
            Toast toast=Toast.makeText( this, "Please check your internet", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();

        }
        else {

            rlMainAddCandidatesView.setAlpha(0.5f);
            rlMainAddCandidatesView.setEnabled(false);
            rlProgressView.setVisibility(View.VISIBLE);


        // Encodes the file at the stored image path. When that path is empty or unreadable, the
        // previous value (null at first) is used, and Android's JSONObject.put with a null value
        // leaves "user_image" out of the body.
        encodedBase64 = getBase64Encode();

        // Values come from preferences written by validateBabyDetails, while gender comes from the
        // field the radio buttons set.
        String child_name = sharedPref.getChildName();
        String mother_name = sharedPref.getMotherName();
        String father_name = sharedPref.getFatherName();
        String mobile = sharedPref.getAddCandidatePhoneNumber();
        String alternate_mobile = sharedPref.getAlternateMobile();
        String parent_email = sharedPref.getAddCandidateEmailId();
        String address = sharedPref.getAddress();
        String state = sharedPref.getState();
        String city = sharedPref.getCity();
        String pincode = sharedPref.getPincode();
        String birth_date = sharedPref.getBirthday();
        String birth_time = sharedPref.getBirthTime();
        int added_by = sharedPref.getAppUserServerId();

        Log.d("AddCandidateImage", "AddCandidateImagePath: ");



        final JSONObject object = new JSONObject();
        try {
            object.put("child_name", child_name);
            // The saved* fields are filled before sending; they reach the caller only if the
            // success callback later sets babyDetailsSaved.
            savedBabyName =child_name;
            object.put("mother_name", mother_name);
            object.put("father_name", father_name);
            object.put("mobile", mobile);
            object.put("alternate_mobile", alternate_mobile);
            object.put("parent_email", parent_email);
            object.put("address", address);
            object.put("state", state);
            object.put("city", city);
            object.put("pincode", pincode);
            object.put("birth_date", birth_date);
            savedBirthDate = birth_date;
            object.put("birth_time", birth_time);
            object.put("user_image", encodedBase64);
            object.put("added_by", added_by);
            savedGender=gender;
            object.put("gender",savedGender);
            // This is the local file path from preferences, returned to the caller under the "url"
            // key.
            savedImgURL =sharedPref.getSelectImagePath();

            // drop the encoded image string to free memory
            encodedBase64=null;

            // Same retry and timeout settings as the GET; the field is kept so a disconnect can
            // shut the request down.
            activeHttpClient = new AsyncHttpClient();
            activeHttpClient.setMaxRetriesAndTimeout(2, 10000);
            StringEntity entity = new StringEntity(object.toString());
            Log.d("AddCandidateImageres", object.toString());

            // Posts the JSON body to the base URL plus the add path, declared as
            // "application/json".
            activeHttpClient.post(this, TikakaranConstants.BASE_URL + TikakaranConstants.ADD_CANDIDATE_URL, entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    activeHttpClient = null;
                    String res = new String(responseBody);

                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // The response must look like {"user":{"id":...}}; getInt accepts a number
                        // or a numeric string.
                        JSONObject user = jsonObject.getJSONObject("user");

                        final int id = user.getInt("id");
                        // The new id is kept in preferences as well as in babyId below.
                        sharedPref.setAddCandidateBabyID(id);

                        AddCandidateActivity.this.runOnUiThread(new Runnable() {
                            public void run() {

                                rlMainAddCandidatesView.setAlpha(1.0f);
                                rlMainAddCandidatesView.setEnabled(true);
                                rlProgressView.setVisibility(View.GONE);
                                babyDetailsSaved = true;
                                // From here on Save and Next send the update request for this id,
                                // and both payment views open.
                                editMode = true;
                                babyId = id; // set candidate baby Id
                                if(launchRequired){
                                // Code 333 brings control back to onActivityResult, which then
                                // closes this activity with the saved summary.
                                Intent intent = new Intent(AddCandidateActivity.this, DoctorsDetailsActivity.class);
                                intent.putExtra("EditMode", editMode);
                                intent.putExtra("dummy",true);
                                intent.putExtra("id", id);
                                Log.d("Post: CandidateBabyId", "babyId" + id);
                                startActivityForResult(intent, 333);}
                                else{  // when save clicked
                                    Toast.makeText(AddCandidateActivity.this,"Your details are saved you can proceed to payment view",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    } catch (Exception e) {
                        // A response without a "user" object or id lands here: a message is shown,
                        // the form is restored and babyDetailsSaved stays unchanged.
                        e.printStackTrace();
                        // in case server Failed
                        Toast.makeText(AddCandidateActivity.this, "Server Response failed, Please check with admin", Toast.LENGTH_LONG).show();
                        AddCandidateActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                rlMainAddCandidatesView.setAlpha(1.0f);
                                rlMainAddCandidatesView.setEnabled(true);
                                rlProgressView.setVisibility(View.GONE);
                            }
                        });
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // An HTTP failure only re-enables the form, with no message, so the user can
                    // press Save or Next again.
                    activeHttpClient = null;
                    AddCandidateActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            rlMainAddCandidatesView.setAlpha(1.0f);
                            rlMainAddCandidatesView.setEnabled(true);
                            rlProgressView.setVisibility(View.GONE);
                        }
                    });

                }
            });


        } catch (Exception e) {
            // Errors while building the JSON or the request entity close the activity with a
            // message.
            Toast.makeText(this, "Server Response failed, Please check with admin", Toast.LENGTH_LONG).show();
            finish();

            e.printStackTrace();
            rlMainAddCandidatesView.setAlpha(1.0f);
            rlMainAddCandidatesView.setEnabled(true);
            rlProgressView.setVisibility(View.GONE);
        }
    }
    }

    /**
     * Same flow as sendAddCandidateRequest, but it sends a PUT that carries "id" so the server
     * updates the existing record. The success path reads the id as a string and launches the
     * doctors screen with the current babyId, not the returned one.
     */
    private void updatedCandidateRequest(final boolean launchRequired) {
        boolean isInternetConnected = ConnectivityReceiver.isConnected(this);
        if (!isInternetConnected) {

            Toast toast=Toast.makeText( this, "Please check your internet", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }

        else {

            rlMainAddCandidatesView.setAlpha(0.5f);
            rlMainAddCandidatesView.setEnabled(false);
            rlProgressView.setVisibility(View.VISIBLE);
            // Unlike the add request, this one keeps the encoded image in the field after use.
            encodedBase64 = getBase64Encode();

        String child_name = sharedPref.getChildName();
        String mother_name = sharedPref.getMotherName();
        String father_name = sharedPref.getFatherName();
        String mobile = sharedPref.getAddCandidatePhoneNumber();
        String alternate_mobile = sharedPref.getAlternateMobile();
        String parent_email = sharedPref.getAddCandidateEmailId();
        String address = sharedPref.getAddress();
        String state = sharedPref.getState();
        String city = sharedPref.getCity();
        String pincode = sharedPref.getPincode();
        String birth_date = sharedPref.getBirthday();
        String birth_time = sharedPref.getBirthTime();
        int added_by = sharedPref.getAppUserServerId();

        Log.d("AddCandidateImage", "AddCandidateImagePath: ");

        final JSONObject object = new JSONObject();
        try {
            object.put("child_name", child_name);
            savedBabyName =child_name;
            object.put("mother_name", mother_name);
            object.put("father_name", father_name);
            object.put("mobile", mobile);
            object.put("alternate_mobile", alternate_mobile);
            object.put("parent_email", parent_email);
            object.put("address", address);
            object.put("state", state);
            object.put("city", city);
            object.put("pincode", pincode);
            object.put("birth_date", birth_date);
            savedBirthDate = birth_date;
            object.put("birth_time", birth_time);
            object.put("user_image", encodedBase64);
            object.put("added_by", added_by);
            object.put("gender",gender);
            savedGender=gender;
            savedImgURL =sharedPref.getSelectImagePath();

            // The update request carries babyId, as set from the intent or from an earlier add.
            object.put("id",babyId); // for put request to update candidate

            activeHttpClient = new AsyncHttpClient();
            activeHttpClient.setMaxRetriesAndTimeout(2, 10000);
            StringEntity entity = new StringEntity(object.toString());
            Log.d(AddCandidateActivity.class.getSimpleName(), object.toString());

            activeHttpClient.put(this, TikakaranConstants.BASE_URL + TikakaranConstants.UPDATE_BABY_DETAILS_API, entity, "application/json", new AsyncHttpResponseHandler() {
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    activeHttpClient = null;
                    String res = new String(responseBody);

                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        JSONObject user = jsonObject.getJSONObject("user");
                        // The id is read as text and parsed, so "57" gives 57; a non-numeric value
                        // throws NumberFormatException, which the catch below handles.
                        int id = Integer.parseInt(user.getString("id" ));
                        sharedPref.setAddCandidateBabyID(id);

                        AddCandidateActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                rlMainAddCandidatesView.setAlpha(1.0f);
                                rlMainAddCandidatesView.setEnabled(true);
                                rlProgressView.setVisibility(View.GONE);
                                babyDetailsSaved = true;
                                if(launchRequired){
                                    Intent intent = new Intent(AddCandidateActivity.this, DoctorsDetailsActivity.class);
                                    // editMode is true on this path, since only edit mode calls
                                    // the update.
                                    intent.putExtra("EditMode", editMode);
                                    intent.putExtra("dummy",true);
                                    intent.putExtra("id", babyId);
                                    Log.d("Put CandidateBabyId", "babyId" + babyId);
                                    startActivityForResult(intent, 333);}
                                else{  // when save clicked
                                    Toast.makeText(AddCandidateActivity.this,"Your details are saved you can proceed to payment view",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(AddCandidateActivity.this, "Server Req Failed. Please check with Admin.", Toast.LENGTH_LONG).show();
                        AddCandidateActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                rlMainAddCandidatesView.setAlpha(1.0f);
                                rlMainAddCandidatesView.setEnabled(true);
                                rlProgressView.setVisibility(View.GONE);
                            }
                        });
                    }
                }

                // The body may be null when no response arrived. Building the string then throws
                // and is caught, so the message is skipped and the form is still restored.
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    activeHttpClient = null;
                    try {
                        String res = new String(responseBody);
                        Toast.makeText(AddCandidateActivity.this, "Error. Please contact with admin", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AddCandidateActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            rlMainAddCandidatesView.setAlpha(1.0f);
                            rlMainAddCandidatesView.setEnabled(true);
                            rlProgressView.setVisibility(View.GONE);
                        }
                    });
                }
            });


        } catch (Exception e) {
            Toast.makeText(this, " Baby Details Request failed.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            rlMainAddCandidatesView.setAlpha(1.0f);
            rlMainAddCandidatesView.setEnabled(true);
            rlProgressView.setVisibility(View.GONE);
        }
    }
    }

    /**
     * Writes myCalendar as "dd-MM-yyyy" with US locale digits, so day 5 with month index 2 shows
     * as "05-03-" followed by the year. White text marks the field as filled.
     */
    private void updateLabel(){
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        etBirthday.setText(sdf.format(myCalendar.getTime()));
        etBirthday.setTextColor(Color.WHITE);

    }
    /**
     * The picker's monthOfYear is zero-based like Calendar.MONTH, so it is stored without
     * adjustment before the label is refreshed.
     */
    DatePickerDialog.OnDateSetListener date =new DatePickerDialog.OnDateSetListener(){
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH,monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
            updateLabel();


        }

    };
    /**
     * Does nothing when no view has focus, since there is no window token to pass.
     */
    public void hideSoftKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // encode image on base64String
    private String getBase64Encode(){


        // Reads the whole file at the stored path in 8 KB chunks into memory and encodes it with
        // Base64.DEFAULT, which wraps lines at 76 characters. Any failure to open, such as an
        // empty path, leaves encodedBase64 unchanged and returns it.
        try {
            Log.d(AddCandidateActivity.class.getSimpleName(), "" + sharedPref.getSelectImagePath());
            InputStream inputStream = new FileInputStream(sharedPref.getSelectImagePath());
            byte[] bytes;
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            try {
                // A read error here is caught inside, so the bytes read so far are still encoded.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            inputStream.close();
            bytes = output.toByteArray();

            // Stores the result in the field as well as returning it; both callers assign the
            // return value to the same field.
            encodedBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);


        } catch (Exception e) {
            e.printStackTrace();
        }
    return encodedBase64;
    }

    /**
     * Shows a popup with camera and gallery choices; both lead to onActivityResult with different
     * request codes.
     */
    private void showDialog(){
        if (getAssets() == null) {
            return;
        }

        final Dialog dialog = new Dialog(this);
        // context, this etc.
        dialog.setContentView(R.layout.camera_gallery_popup);
        // A transparent window background lets only the popup layout's own drawing show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView ivCamera = dialog.findViewById(R.id.ivCamera);
        ImageView ivGallery = dialog.findViewById(R.id.ivGallery);
        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // EXTRA_OUTPUT makes the camera write the full image into the given file, instead
                // of returning a thumbnail in the result.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // intent put extra shared picture base already set
                String file_path = sharedPref.getSelectImagePath();
                // An existing path is reused, such as a downloaded or copied image, so the capture
                // overwrites that file. Without one, the base directory is created and "user.jpg"
                // inside it is used.
                if (file_path == null || file_path.isEmpty()) {
                    Utility utility = new Utility();
                    utility.createTikakaranImageBaseDirectory();
                    file_path = TikakaranConstants.BASE_FILE_PATH + "user.jpg";
                }

                File newfile = new File(file_path);
                try {
                    // createNewFile returns false without throwing when the file exists; only a
                    // thrown error aborts with a message.
                    newfile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(AddCandidateActivity.this, "No space left in device to save temp image.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // set select path into sharedPref
                sharedPref.setSelectImagePath(file_path);
                Uri outputFileUri = Uri.fromFile(newfile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    outputFileUri = FileProvider.getUriForFile(AddCandidateActivity.this, getPackageName() + ".provider", newfile);
                }
                // when user click yes button for camera, open camera view.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                // Request code 1 makes onActivityResult reload the image without caching.
                startActivityForResult(cameraIntent, IMAGE_REQUEST_CODE);
            }
        });

        ivGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks from external images with request code 0; the chosen image is copied in
                // onActivityResult.
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(i, 0);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound right after the layout is set; each listener below relies on these
        // fields being non-null.
        setContentView(R.layout.activity_add_candidate);

        // Used from onCreate onward by the validation, the image handling and both requests.
        sharedPref = TikakaranSharedPreferences.getInstance(this);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        myCalendar = Calendar.getInstance();
        // bind all editText fields

        etBirthday = findViewById(R.id.etBirthday);
        etBirthTime = findViewById(R.id.etBirthTime);
        etSelectImage = findViewById(R.id.etSelectImage);

        etChildName = findViewById(R.id.etChildName);
        etMotherName = findViewById(R.id.etMotherName);
        etFatherName = findViewById(R.id.etFatherName);
        etMobile = findViewById(R.id.etMobile);
        etAlternateMobile = findViewById(R.id.etAlternateMobile);
        etAddressLine  = findViewById(R.id.etAddressLine);
        etCity = findViewById(R.id.etCity);
        etState = findViewById(R.id.etState);
        etPincode = findViewById(R.id.etPincode);
        etEmailId = findViewById(R.id.etEmailId);


        btnSave = findViewById(R.id.btnSave);
        btnNext = findViewById(R.id.btnNext);
        ivSelected = findViewById(R.id.ivSelectImage);

        rbMale = findViewById(R.id.rbMale);
        rbFemale = findViewById(R.id.rbFemale);
        ImageView ivBackArrow = findViewById(R.id.ivBackArrow);
        rlMainAddCandidatesView = findViewById(R.id.rlMainAddCandidatesView);
        rlProgressView = findViewById(R.id.rlAddCandidatesProgressView);



        Intent intent  = getIntent();

        // Edit mode requires a numeric string "id" extra, because Integer.parseInt below throws on
        // null or non-numeric text.
        editMode = intent.getBooleanExtra("EditMode", false);
        String Id = intent.getStringExtra("id");

        Log.d("babyId", "babyId" + babyId);
        Log.d("EditMode", "Edit Mode" + editMode);

        if (editMode) {
            // In edit mode the details load only after the permission check in requestPermission.
            babyId = Integer.parseInt(Id);
            requestPermission(); // call to API getSingleBabyDetails. Get details of id coming from intent.
        } else {

            // if editMode = false, set Path=""
            sharedPref.setSelectImagePath("");
        }

        Log.d("imageString", "imgpathbase64: " + encodedBase64);

        hideSoftKeyboard();

                // RadioButton
        rbMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks one button and unchecks the other explicitly, then stores the choice in
                // the field (which is sent) and in preferences.
                rbMale.setChecked(true);
                rbFemale.setChecked(false);
                gender="male";
                sharedPref.setGender(gender);
            }
        });

        //RadioButton-Female
        rbFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbFemale.setChecked(true);
                rbMale.setChecked(false);
                gender="female";
                sharedPref.setGender(gender);
            }
        });


        ivBackArrow.setOnClickListener(new View.OnClickListener() {
            // on click back arrow implement to go on last activity
            @Override
            public void onClick(View view) {
                // Returns the saved summary with RESULT_OK once a save succeeded, otherwise
                // RESULT_CANCELED with an empty intent.
                Intent intent  = new Intent();
                if(babyDetailsSaved){
                     intent.putExtra("name", savedBabyName);
                     intent.putExtra("birthDate", savedBirthDate);
                    intent.putExtra("gender", savedGender);
                    intent.putExtra("url", savedImgURL);


                    setResult(RESULT_OK, intent);
                }
                   else{
                    // set cancelled result if nothing was saved
                    setResult(RESULT_CANCELED, intent);
                }
                finish();
            }
        });


        etBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
             public void onClick(View v) {
                // Clears a "Empty Birthday" error left by validation before the picker opens at
                // myCalendar's date.
                etBirthday.setError(null); // when  wrong data put , we alert empty. at that time empty data remove
                new DatePickerDialog(AddCandidateActivity.this, date, myCalendar
                     .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                      myCalendar.get(Calendar.DAY_OF_MONTH)).show();
              }
         });

        rlBottomPaymentView  = findViewById(R.id.rlBottomPaymentView);
        final  LinearLayout llPaymentBox = findViewById(R.id.llPaymentBox);

        llPaymentBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocked only for a new, unsaved candidate; in edit mode, or after a save, it
                // further refuses when the server reported a payment still active.
                if (!editMode && !babyDetailsSaved) {
                    Toast.makeText(AddCandidateActivity.this, "Baby Details are not saved yet. First Save then proceed to payment view.", Toast.LENGTH_LONG).show();
                }
                else {
                    if (!paymentAlreadyDone) {
                        llPaymentBox.setEnabled(true);
                        Intent intent = new Intent(AddCandidateActivity.this, PaymentActivity.class);
                        intent.putExtra("id", babyId);
                        startActivityForResult(intent, 10);
                    }else {
                        Toast.makeText(AddCandidateActivity.this, "You have already made payment which is not expired yet", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Unlike the payment box, this opens PaymentActivity in edit mode or after a save without
        // looking at paymentAlreadyDone.
        rlBottomPaymentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editMode){

                    Intent intent = new Intent(AddCandidateActivity.this, PaymentActivity.class);
                    intent.putExtra("id", babyId);
                    startActivityForResult(intent, 10);
                }

                else if (babyDetailsSaved) {
                    Intent intent = new Intent(AddCandidateActivity.this, PaymentActivity.class);
                    intent.putExtra("id", babyId);
                    startActivityForResult(intent, 10);
                }
                else {
                    // baby details not saved yet
                    Toast.makeText(AddCandidateActivity.this, "Baby Details are not saved yet. First Save then proceed to payment view.", Toast.LENGTH_LONG).show();

                }
            }
        });

        etBirthTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etBirthTime.setError(null); // delete all error
                // The dialog opens at the current time in 12-hour mode (the false argument).
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(AddCandidateActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        // Converts 24-hour picker values to 12-hour text: 0 gives "12:mm AM", 12
                        // gives "12:mm PM", 15 gives "03:mm PM" and 9 gives "09:mm AM".
                        boolean isPM = (selectedHour >= 12);
                        etBirthTime.setText(String.format("%02d:%02d %s", (selectedHour == 12 || selectedHour == 0) ? 12 : selectedHour % 12, selectedMinute, isPM ? "PM" : "AM"));
                        etBirthTime.setTextColor(Color.WHITE);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        //select image edittext
        etSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showDialog();
            }
        });

        // this class executed only when btnNext Click.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // this on click execute our method validate on Baby Details
                boolean validation = validateBabyDetails();

                if(validation){
                   if(editMode){
                        updatedCandidateRequest(true); // launchRequired.
                    }else{

                    sendAddCandidateRequest(true);
                }}
            }
        }); // btn next

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(AddCandidateActivity.class.getSimpleName(), "btn save clicked");
                boolean validation = validateBabyDetails();

                if(!validation){
                    Log.d(AddCandidateActivity.class.getSimpleName(), "validation failed");

                } else{
                    if(editMode){
                        updatedCandidateRequest(false);
                    } else{
                        sendAddCandidateRequest(false);
                    }

                    // Shown as soon as the request starts, before its outcome is known; the
                    // success callback shows its own confirmation.
                    Toast.makeText(AddCandidateActivity.this, "Save In Process", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // root view for background set.
        rlRootView = findViewById(R.id.rlRootView);
        // Afterwards Glide shows the stored image path; in add mode it was just cleared, so the
        // placeholder appears.
        Utility.setBackground(this,rlRootView, R.drawable.background_default);


/*------------------------------------------Profile Pic----------------------------------------*/
        Glide.with(this)
                .load(sharedPref.getSelectImagePath())
                .asBitmap()
                .placeholder(R.drawable.user_profile)
                .into(ivSelected);
    }


    /**
     * Same result logic as the back arrow; the result is set before super.onBackPressed, which
     * finishes the activity.
     */
    @Override
    public void onBackPressed(){
        Intent intent  = new Intent();
        if(babyDetailsSaved) {
            intent.putExtra("name", savedBabyName);
            intent.putExtra("birthDate", savedBirthDate);
            intent.putExtra("gender", savedGender);
            intent.putExtra("url", savedImgURL);
            setResult(RESULT_OK, intent);}
        else{
            // set cancelled result if nothing was saved
            setResult(RESULT_CANCELED, intent);
        }

        super.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        Log.d(AddCandidateActivity.class.getSimpleName(),"requestCode:"+requestCode+", resultCode:"+resultCode);
        // Gallery result: the DATA column gives a filesystem path. When the column is absent the
        // path is null and the image is refused.
        if(requestCode == 0 && resultCode== RESULT_OK && data !=null && data.getData() != null){

            Uri uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Get the cursor
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            // Move to first row
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // getColumnIndex returns -1 for a missing column, which this maps to null instead of
            // calling getString with it.
            String filePath = columnIndex < 0 ? null : cursor.getString(columnIndex);

            Log.d("file Path", "Gallery: file_path:" + filePath);
            cursor.close();
            if (filePath == null) {
                Toast.makeText(this, "This image can not be used.", Toast.LENGTH_SHORT).show();
                return;
            }

            Utility utility = new Utility();
            utility.createTikakaranImageBaseDirectory();

            // A value in 0..54998 names the copy, so 1234 gives "1234.jpg" in the base directory;
            // later encoding reads this copy, not the gallery file.
            int random = (int) (Math.random() * 54999);
            String destFile = TikakaranConstants.BASE_FILE_PATH + random + ".jpg";

            Log.d(AddCandidateActivity.class.getSimpleName(), "destFile:" + destFile);
            utility.copy(new File(filePath), new File(destFile));

            // The trimmed copy path becomes the image that the next save encodes and the camera
            // would overwrite.
            sharedPref.setSelectImagePath( destFile.trim());

            /*--------------------------------selected image show in our application--------------------------------------*/
            ivSelected.setImageResource(R.drawable.user_profile);
            // The placeholder is set first so the old picture is not shown while Glide loads the
            // copy.
            Glide.with(AddCandidateActivity.this)
                    .load(sharedPref.getSelectImagePath())
                    .asBitmap()
                    .placeholder(R.drawable.user_profile)
                    .into(ivSelected);

        }

        /*=================================To Show temp selected Image in our application=====================================*/
        else if(requestCode == IMAGE_REQUEST_CODE && resultCode==RESULT_OK){
            // The camera overwrites the same path each time, so Glide's memory and disk caches are
            // skipped; a cached bitmap for that path would show the earlier picture.
            ivSelected.setImageResource(R.drawable.user_profile);
            Glide.with(AddCandidateActivity.this)
                    .load(sharedPref.getSelectImagePath())
                    .asBitmap()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.user_profile)
                    .into(ivSelected);
        }

        // from result of DoctorDetails come back here, we have finished
        else if(requestCode == 333 && (resultCode== RESULT_OK || resultCode==RESULT_CANCELED)){
            // Returning from the doctors screen, with OK or cancel, also closes this screen and
            // passes the saved summary on to the caller.
            Intent intent  = new Intent();
            if(babyDetailsSaved) {
                intent.putExtra("name", savedBabyName);
                intent.putExtra("birthDate", savedBirthDate);
                intent.putExtra("gender", savedGender);
                intent.putExtra("url", savedImgURL);
                setResult(RESULT_OK, intent);
            }else{
                // set cancelled result if nothing was saved
                setResult(RESULT_CANCELED, intent);
            }
            finish();
        }

        else if (requestCode==10){ //from payment activity
            // Only shows the outcome; paymentAlreadyDone is not changed, and other result codes
            // are ignored.
            if (resultCode == RESULT_OK ) {
                Toast.makeText(AddCandidateActivity.this, "Payment was done successfully.", Toast.LENGTH_LONG).show();
            }
            else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(AddCandidateActivity.this, "Payment Cancelled.", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, which gets focus and an
     * error. Text fields also force the soft keyboard, while the picker-driven date and time
     * fields do not. The child name and email are never checked. Only when every check passes are
     * all fields, including those two, written to preferences, where the request methods read
     * them.
     */
    public boolean validateBabyDetails() {
        boolean isValid = true;

        String childName = etChildName.getText().toString();
        String motherName = etMotherName.getText().toString();
        String fatherName = etFatherName.getText().toString();
        String PhoneNumber = etMobile.getText().toString();
        String alternateMobileNumber = etAlternateMobile.getText().toString();
        String addressLine = etAddressLine.getText().toString();
        String city = etCity.getText().toString();
        String state = etState.getText().toString();
        String pincode = etPincode.getText().toString();
        String birthday = etBirthday.getText().toString();
        String birthTime = etBirthTime.getText().toString();
        String emailId = etEmailId.getText().toString();


        if (motherName.isEmpty()) {
            etMotherName.requestFocus();
            // SHOW_FORCED keeps the keyboard open for correcting the field until it is closed
            // explicitly.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            etMotherName.setError("Empty Mother Name");
            isValid = false;
        } else if (fatherName.isEmpty()) {
            etFatherName.requestFocus();
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            etFatherName.setError("Empty Father Name");
            isValid = false;
        } else if (!Utility.isValidMobile(PhoneNumber)) {
            etMobile.requestFocus();
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            etMobile.setError("Invalid phone Number.Please Check");
            isValid = false;

        } else if (addressLine.isEmpty()) {
            etAddressLine.requestFocus();
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            etAddressLine.setError("Empty Address Line");
            isValid = false;
        } else if (city.isEmpty()) {
            etCity.requestFocus();
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            etCity.setError("Empty City");
            isValid = false;
        } else if (state.isEmpty()) {
            etState.requestFocus();
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            etState.setError("Empty State");
            isValid = false;
        } else if (pincode.isEmpty()) {
            etPincode.requestFocus();
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            etPincode.setError("Empty Pincode");
            isValid = false;
        } else if (birthday.isEmpty()) {
            etBirthday.requestFocus();
            etBirthday.setError("Empty Birthday");
            isValid = false;
        } else if (birthTime.isEmpty()) {
            etBirthTime.requestFocus();
            etBirthTime.setError("Empty Birth Time");
            isValid = false;
        }
        else {

            // A failed validation leaves the earlier preference values in place, but then no
            // request is sent.
            sharedPref.setChildName(childName);
            sharedPref.setMotherName(motherName);
            sharedPref.setFatherName(fatherName);
            sharedPref.setAddCandidatePhoneNumber(PhoneNumber);
            sharedPref.setAlternateMobile(alternateMobileNumber);
            sharedPref.setAddress(addressLine);
            sharedPref.setCity(city);
            sharedPref.setState(state);
            sharedPref.setPincode(pincode);
            sharedPref.setBirthday(birthday);
            sharedPref.setBirthTime(birthTime);
            sharedPref.setAddCandidateEmailId(emailId);

            isValid = true;
        }
        return isValid;
    }

    /**
     * Called through the static listener while this activity is registered; it reports each change
     * with a centred message.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Toast toast = Toast.makeText(this, "Internet: " + (isConnected ? "Connected" : "Disconnected"), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        if (!isConnected) {
            // Disconnected.
            if (activeHttpClient != null) {
                // Shuts down the connection manager of the request still in flight; the callbacks
                // set activeHttpClient back to null when they run.
                activeHttpClient.getHttpClient().getConnectionManager().shutdown();
            }
        } else {
            // connected
            if (babyId != 0) {
                // Reloads from the server whenever babyId is nonzero, which includes a candidate
                // just created by the add request, and replaces the form's contents with the
                // server's values.
                SingleBabyDetails();
            }
        }
    }
}
