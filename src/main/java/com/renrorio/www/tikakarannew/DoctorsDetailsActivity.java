/*
 * Shows a form for one doctor and hospital record, identified by the "id" intent extra, and
 * creates or updates that record on a server. onCreate reads the "EditMode" and "id" extras; in
 * edit mode it goes through requestPermission to SingleDoctorDetails, which fetches the stored
 * record and fills the form. The set-alarm button copies the form into shared preferences through
 * validateHospitalsDetails. It then calls sendDoctorDetailsRequest (POST) or
 * updateDoctorDetailsRequest (PUT), and each of these reads those preferences back into a JSON
 * body. While a request runs, the main layout is dimmed and disabled and the progress view shows;
 * activeHttpClient holds the running client so onNetworkConnectionChanged can shut it down when
 * the network drops.
 */
package com.renrorio.www.tikakarannew;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connectivity listener so ConnectivityReceiver can report network changes;
 * registration happens in onResume and is cleared in onDestroy.
 */
public class DoctorsDetailsActivity extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

    RelativeLayout rlRootView;
    private static final boolean enableDoctorValidation=false;

    RelativeLayout rlMainDoctorsDetails, rlDoctorsDetailsProgressView;
    EditText etDoctorName, etHospitalName,
            etHospitalMobileNumber, etHospitalLandline, etAddress, etCity, etState, etPincode;
    /**
     * Carries the form values from validateHospitalsDetails to the send and update methods, which
     * read the values back from here rather than from the EditTexts.
     */
    TikakaranSharedPreferences sharedPref;
    private InputMethodManager imm;
    /**
     * Mirrors the reminder checkbox state and is written to preferences each time the checkbox
     * changes.
     */
    Boolean isSetChecked = false;
    Button btnSetAlarm;
    /**
     * Taken from the "EditMode" extra, defaulting to false; decides whether the form is prefilled
     * from the server and whether saving uses PUT (true) or POST (false).
     */
    Boolean editMode;
    /**
     * Taken from the "id" extra, defaulting to 0; sent as the "id" query parameter when fetching
     * and as the "id" body field when saving, and a value of 0 stops the refetch on reconnect.
     */
    Integer babyId;
    CheckBox cBRemindMeDays;
    /**
     * Non-null only while a request is in flight: each request method assigns a new client and
     * every success or failure callback sets it back to null, so onNetworkConnectionChanged shuts
     * down only a live client.
     */
    AsyncHttpClient activeHttpClient = null;

    /**
     * Fetches the record for babyId with a GET and copies its fields into the form; if no network
     * is available it shows an alert and sends nothing.
     */
    public void SingleDoctorDetails() {

        if (!Utility.isInternetAvailable(DoctorsDetailsActivity.this)) {
            new AlertDialog.Builder(DoctorsDetailsActivity.this)
                    .setTitle("No Internet Connection")
                    .setMessage("Please check Internet connection.")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).show();

        } else {

            try {

                // Dims and disables the form and shows the progress view; every exit path below
                // restores alpha 1, enabled and GONE.
                rlMainDoctorsDetails.setAlpha(0.5f);
                rlMainDoctorsDetails.setEnabled(false);
                rlDoctorsDetailsProgressView.setVisibility(View.VISIBLE);

                Log.d("finalBabyId", "finalBabyId" + babyId);
                // The id goes in as a query string, so babyId 5 gives BASE_URL +
                // GET_SINGLE_CANDIDATES_URL + "?id=5".
                String baseURL = TikakaranConstants.BASE_URL + TikakaranConstants.GET_SINGLE_CANDIDATES_URL + "?id=" + babyId;

                activeHttpClient = new AsyncHttpClient();
                // Allows up to 2 retries with a 10000 ms timeout, so onFailure comes only after
                // the retries fail.
                activeHttpClient.setMaxRetriesAndTimeout(2, 10000);

                Log.d(DoctorsDetailsActivity.class.getSimpleName(), "Calling test api");

                activeHttpClient.get(baseURL, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        // Cleared first so a later disconnect does not try to shut down a client
                        // whose request has already finished.
                        activeHttpClient = null;

                        rlMainDoctorsDetails.setAlpha(1f);
                        rlMainDoctorsDetails.setEnabled(true);
                        rlDoctorsDetailsProgressView.setVisibility(View.GONE);

                        String res = new String(responseBody);
                        Log.d("JSON-RES_Candidate_API", "len:" + responseBody.length + res);
                        try {
                            // Drops any text before the first brace so the parser starts at the
                            // JSON object; for "ab{...}" the index is 2, and if there is no brace
                            // indexOf gives -1 and Math.max turns it into 0, so the whole string
                            // is parsed.
                            int index = res.indexOf("{");
                            String rres = res.substring(Math.max(index, 0));

                            JSONObject jsonObject = new JSONObject(rres);
                            JSONArray jsonArray = jsonObject.getJSONArray("result");

                            // Each array element overwrites the same form fields, so with several
                            // elements the last one is what remains; an empty array leaves the
                            // form as it was.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = (JSONObject) jsonArray.get(i);
                                final String doctorName = object.getString("doctor_name");
                                final String hospitalName = object.getString("hospital_name");
                                final String hospitalMobile = object.getString("hospital_mobile");
                                final String hospitalLandline = object.getString("landline_number");
                                final String address = object.getString("hospital_address");

                                final String city = object.getString("hospital_city");
                                final String state = object.getString("hospital_state");
                                final String pincode = object.getString("hospital_pincode");
                                // Reminder defaults to off; if the key is missing or not an
                                // integer, the exception is caught here and only this field falls
                                // back to 0, so the other fields are still applied.
                                int isChecked = 0;
                                try {
                                    isChecked = Integer.parseInt(object.getString("reminder"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Log.d("JSON-RES-doctor_API", doctorName + ", id: " + babyId);

                                // Only the exact value 1 turns the reminder on; "0", "2" or an
                                // unparseable value all leave it unchecked.
                                final Boolean finalIsChecked = isChecked == 1;

                                // Field updates are posted to the UI thread; if setChecked changes
                                // the checkbox, the listener set in onCreate fires, shows its
                                // toast and stores the new state in preferences.
                                DoctorsDetailsActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        etDoctorName.setText(doctorName);
                                        etHospitalName.setText(hospitalName);
                                        etHospitalMobileNumber.setText(hospitalMobile);
                                        etHospitalLandline.setText(hospitalLandline);
                                        etAddress.setText(address);
                                        etCity.setText(city);
                                        etState.setText(state);
                                        etPincode.setText(pincode);
                                        if (finalIsChecked) {
                                            cBRemindMeDays.setChecked(true);
                                        } else {
                                            cBRemindMeDays.setChecked(false);
                                        }

                                    }
                                });

                            }

                        } catch (JSONException e) {
                            // A malformed body or a missing string field stops the loop, and
                            // fields already set by earlier elements stay as they are.
                            e.printStackTrace();


                            DoctorsDetailsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    rlMainDoctorsDetails.setAlpha(1f);
                                    rlMainDoctorsDetails.setEnabled(true);
                                    rlDoctorsDetailsProgressView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }

                    // Called when the request fails after its retries; the form is re-enabled with
                    // whatever it held, and no message is shown.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        activeHttpClient = null;

                        Log.d(DoctorsDetailsActivity.class.getSimpleName(), "onFailure");

                        DoctorsDetailsActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                rlMainDoctorsDetails.setAlpha(1f);
                                rlMainDoctorsDetails.setEnabled(true);
                                rlDoctorsDetailsProgressView.setVisibility(View.GONE);
                            }
                        });
                    }
                });
            } catch (Exception e) {
                // Catches failures thrown while building or starting the request, before any
                // callback runs.
                e.printStackTrace();
                Toast.makeText(DoctorsDetailsActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rlMainDoctorsDetails.setAlpha(1f);
                        rlMainDoctorsDetails.setEnabled(true);
                        rlDoctorsDetailsProgressView.setVisibility(View.GONE);

                    }
                });
            }

        }
    }


    /**
     * Runs the fetch only once INTERNET is granted; otherwise it asks for it with request code 0,
     * and the answer comes back in onRequestPermissionsResult, which calls this method again or
     * fetches.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {

        int result = checkSelfPermission(Manifest.permission.INTERNET);

        if (result != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.INTERNET}, 0);
        } else {
            SingleDoctorDetails();
        }

    }

    @Override
    protected void onResume() {
        // Stored in a static field, so only the most recently resumed instance receives
        // connectivity callbacks.
        ConnectivityReceiver.connectivityReceiverListener = this;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears the static listener only if it still points here, so an instance resumed later
        // keeps its registration.
        if (ConnectivityReceiver.connectivityReceiverListener == this) {
            ConnectivityReceiver.connectivityReceiverListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("<>", "onRequestPermissionsResult");
        // Looks for the INTERNET entry. A denial calls requestPermission again and a grant starts
        // the fetch; the loop stops at the first match. If grantResults is empty, nothing happens.
        for (int i = 0; i < grantResults.length; i++) {

            if (permissions[i].equals(Manifest.permission.INTERNET)) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                } else {
                    SingleDoctorDetails();
                }
                break;
            }
        }

    }

    /**
     * Creates the record with a POST built from preferences, so validateHospitalsDetails must have
     * stored the current form first; the button handler does this in that order.
     */
    private void sendDoctorDetailsRequest() {

        if (!ConnectivityReceiver.isConnected(this)) {
            Toast toast = Toast.makeText(this, "Please check your internet", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // Same dim, disable and progress pattern as the fetch; each callback and the catch
            // below undo it.
            rlMainDoctorsDetails.setAlpha(0.5f);
            rlMainDoctorsDetails.setEnabled(false);
            rlDoctorsDetailsProgressView.setVisibility(View.VISIBLE);
            Log.d("<>", "sendDoctorDetailsRequest");
            final String doctor_name, hospital_name, hospital_mobile, landline_number, hospital_address, hospital_state, hospital_city, hospital_pincode;
            doctor_name = sharedPref.getDoctorName();
            hospital_name = sharedPref.getHospitalName();
            hospital_mobile = sharedPref.getHospitalMobileNumber();
            landline_number = sharedPref.getHospitalLandline();
            hospital_address = sharedPref.getHospitalAddress();
            hospital_state = sharedPref.getHospitalState();
            hospital_city = sharedPref.getHospitalCity();
            hospital_pincode = sharedPref.getHospitalPincode();

            JSONObject jsonParams = new JSONObject();

            try {
                jsonParams.put("doctor_name", doctor_name);
                jsonParams.put("hospital_name", hospital_name);
                jsonParams.put("hospital_mobile", hospital_mobile);
                jsonParams.put("landline_number", landline_number);
                jsonParams.put("hospital_address", hospital_address);
                jsonParams.put("hospital_state", hospital_state);
                jsonParams.put("hospital_city", hospital_city);
                jsonParams.put("hospital_pincode", hospital_pincode);
                // The id is sent as a string, so babyId 5 becomes "5"; in create mode with no
                // extra it is "0".
                jsonParams.put("id", "" + babyId);
                // Encodes the reminder as "1" or "0", the same strings SingleDoctorDetails parses
                // back.
                if (cBRemindMeDays.isChecked()) {
                    jsonParams.put("reminder", "1");
                } else {
                    jsonParams.put("reminder", "0");
                }

                Log.d("<>", jsonParams.toString());

                activeHttpClient = new AsyncHttpClient();
                activeHttpClient.setMaxRetriesAndTimeout(2, 10000);

                // The JSON text becomes the request body, sent with content type application/json.
                StringEntity entity = new StringEntity(jsonParams.toString());

                String baseURL = TikakaranConstants.BASE_URL + TikakaranConstants.DOCTOR_DETAILS_URL;

                // Passing the activity as context ties the request to it in the client's request
                // tracking.
                activeHttpClient.post(this, baseURL, entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // On success the body is not read: the activity reports RESULT_OK to its
                        // caller and closes.
                        activeHttpClient = null;

                        String res = new String(responseBody);
                        try {
                            DoctorsDetailsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setResult(RESULT_OK);

                                    rlMainDoctorsDetails.setAlpha(1f);
                                    rlMainDoctorsDetails.setEnabled(true);
                                    rlDoctorsDetailsProgressView.setVisibility(View.GONE);
                                    finish();
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(DoctorsDetailsActivity.this, "Doctor details Failed...", Toast.LENGTH_LONG).show();

                            DoctorsDetailsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rlMainDoctorsDetails.setAlpha(1f);
                                    rlMainDoctorsDetails.setEnabled(true);
                                    rlDoctorsDetailsProgressView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }

                    // On failure the form is re-enabled and the activity stays open so the user
                    // can tap the button again; no message is shown.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        activeHttpClient = null;

                        DoctorsDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                rlMainDoctorsDetails.setAlpha(1f);
                                rlMainDoctorsDetails.setEnabled(true);
                                rlDoctorsDetailsProgressView.setVisibility(View.GONE);
                            }
                        });
                    }
                });

            } catch (Exception e) {
                Toast.makeText(this, "Doctors details failed.", Toast.LENGTH_LONG).show();
                e.printStackTrace();
                rlMainDoctorsDetails.setAlpha(1f);
                rlMainDoctorsDetails.setEnabled(true);
                rlDoctorsDetailsProgressView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same body and flow as sendDoctorDetailsRequest but sent with PUT to the update endpoint; the
     * record to change is named by the "id" body field, not by the URL.
     */
    private void updateDoctorDetailsRequest() {

        if (!ConnectivityReceiver.isConnected(this)) {
            Toast toast = Toast.makeText(this, "Please check your internet", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            rlMainDoctorsDetails.setAlpha(0.5f);
            rlMainDoctorsDetails.setEnabled(false);
            rlDoctorsDetailsProgressView.setVisibility(View.VISIBLE);
            final String doctor_name, hospital_name, hospital_mobile, landline_number, hospital_address, hospital_state, hospital_city, hospital_pincode;
            doctor_name = sharedPref.getDoctorName();
            hospital_name = sharedPref.getHospitalName();
            hospital_mobile = sharedPref.getHospitalMobileNumber();
            landline_number = sharedPref.getHospitalLandline();
            hospital_address = sharedPref.getHospitalAddress();
            hospital_state = sharedPref.getHospitalState();
            hospital_city = sharedPref.getHospitalCity();
            hospital_pincode = sharedPref.getHospitalPincode();


            JSONObject jsonParams = new JSONObject();

            try {
                jsonParams.put("doctor_name", doctor_name);
                jsonParams.put("hospital_name", hospital_name);
                jsonParams.put("hospital_mobile", hospital_mobile);
                jsonParams.put("landline_number", landline_number);
                jsonParams.put("hospital_address", hospital_address);
                jsonParams.put("hospital_state", hospital_state);
                jsonParams.put("hospital_city", hospital_city);
                jsonParams.put("hospital_pincode", hospital_pincode);
                jsonParams.put("id", "" + babyId);
                if (cBRemindMeDays.isChecked()) {
                    jsonParams.put("reminder", "1");
                } else {
                    jsonParams.put("reminder", "0");
                }


                activeHttpClient = new AsyncHttpClient();
                activeHttpClient.setMaxRetriesAndTimeout(2, 10000);

                StringEntity entity = new StringEntity(jsonParams.toString());

                String baseURL = TikakaranConstants.BASE_URL + TikakaranConstants.UPDATE_DOCTOR_DETAILS_API;

                // PUT with the same JSON entity and content type as the create call.
                activeHttpClient.put(this, baseURL, entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        activeHttpClient = null;

                        String res = new String(responseBody);
                        try {
                            DoctorsDetailsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A successful update also ends the activity with RESULT_OK so
                                    // the caller can refresh.
                                    setResult(RESULT_OK);

                                    rlMainDoctorsDetails.setAlpha(1f);
                                    rlMainDoctorsDetails.setEnabled(true);
                                    rlDoctorsDetailsProgressView.setVisibility(View.GONE);
                                    finish();
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(DoctorsDetailsActivity.this, "Doctor details Failed...", Toast.LENGTH_LONG).show();

                            DoctorsDetailsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rlMainDoctorsDetails.setAlpha(1f);
                                    rlMainDoctorsDetails.setEnabled(true);
                                    rlDoctorsDetailsProgressView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }

                    // On failure the form is re-enabled and the activity stays open for a retry,
                    // with no message.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        activeHttpClient = null;

                        DoctorsDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rlMainDoctorsDetails.setAlpha(1f);
                                rlMainDoctorsDetails.setEnabled(true);
                                rlDoctorsDetailsProgressView.setVisibility(View.GONE);
                            }
                        });
                    }
                });

            } catch (Exception e) {
                Toast.makeText(this, "Doctors details failed.", Toast.LENGTH_LONG).show();
                e.printStackTrace();
                rlMainDoctorsDetails.setAlpha(1f);
                rlMainDoctorsDetails.setEnabled(true);
                rlDoctorsDetailsProgressView.setVisibility(View.GONE);
            }
        }
    }


    /*Hide keyboard after edittext values enter */
    public void hideSoftKeyboard() {
        // The window token comes from the focused view; if nothing has focus, getCurrentFocus
        // returns null and the keyboard is left alone.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Binds the views, reads the intent extras, starts the prefill in edit mode and wires the
     * button, checkbox and back arrow. The fetch is asynchronous, so its callback runs after these
     * listeners are in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctors_details);

        // Gets the shared preferences holder that carries form values between validation and the
        // requests.
        sharedPref = TikakaranSharedPreferences.getInstance(this);

        rlRootView = findViewById(R.id.rlRootView);

        etDoctorName = findViewById(R.id.etDoctorName);
        etHospitalName = findViewById(R.id.etHospitalName);
        etHospitalMobileNumber = findViewById(R.id.etHospitalMobileNumber);
        etHospitalLandline = findViewById(R.id.etHospitalLandline);
        etAddress = findViewById(R.id.etAddress);
        etCity = findViewById(R.id.etCity);
        etState = findViewById(R.id.etState);
        etPincode = findViewById(R.id.etPincode);

        btnSetAlarm = findViewById(R.id.btnSetAlarm);
        cBRemindMeDays = findViewById(R.id.cBRemindMeDays);

        rlMainDoctorsDetails = findViewById(R.id.rlMainDoctorsDetails);
        rlDoctorsDetailsProgressView = findViewById(R.id.rlDoctorsDetailsProgressView);

        isSetChecked = false;

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        hideSoftKeyboard();

        Intent intent = getIntent();
        // Missing extras fall back to create mode with id 0.
        editMode = intent.getBooleanExtra("EditMode", false);
        babyId = intent.getIntExtra("id", 0);

        Log.d("DoctorDetailsActivity", "baby Id" + babyId);

        // Only edit mode loads existing values; create mode starts with empty fields.
        if (editMode) {
            //call single candidate api
            requestPermission();
        }

        btnSetAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs first because it copies the EditText values into preferences,
                // which the request methods then read.
                if (validateHospitalsDetails()) {
                    if (editMode) {
                        Toast.makeText(DoctorsDetailsActivity.this, "Updating doctor details.", Toast.LENGTH_SHORT).show();
                        updateDoctorDetailsRequest();
                    } else {
                        Toast.makeText(DoctorsDetailsActivity.this, "Creating doctor details.", Toast.LENGTH_SHORT).show();
                        sendDoctorDetailsRequest();
                    }
                }
            }
        });

        //set reminder code

        cBRemindMeDays.setOnCheckedChangeListener
                (new CompoundButton.OnCheckedChangeListener() {
                     @Override
                     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                         // Reads the checkbox itself, which matches the isChecked argument at this
                         // point, and stores the result in isSetChecked for the preference write
                         // below.
                         if (cBRemindMeDays.isChecked()) {

                             isSetChecked = true;
                             Toast.makeText(DoctorsDetailsActivity.this, "You will get vaccination date notifications.Please click on set Alarm", Toast.LENGTH_LONG).show();

                         } else {

                             isSetChecked = false;

                             Toast.makeText(DoctorsDetailsActivity.this, "You will not  get vaccination date notifications.If you want Please click ", Toast.LENGTH_LONG).show();
                         }
                         // Saves the reminder choice right away, independent of whether the form
                         // is later submitted.
                         sharedPref.setIsChecked(isSetChecked);
                         Log.d("doctorDetailActivity", "isSetChecked" + sharedPref.getIsChecked());
                     }
                 }
                );
        // Wrapped so that a failure while setting the background does not stop the back-arrow
        // setup below.
        try {
            Utility.setBackground(this, rlRootView, R.drawable.background_default);
        } catch (Exception e) {
            e.printStackTrace();
        }


        ImageView ivBackArrow = findViewById(R.id.ivBackArrow);
        ivBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without setting a result, so the caller sees the default result and no
                // save.
                finish();
            }
        });
    }

    /**
     * Copies every field into preferences, including empty ones, and returns true, so the button
     * handler always goes on to send the request.
     */
    public boolean validateHospitalsDetails() {
        String doctorName = etDoctorName.getText().toString();
        String hospitalName = etHospitalName.getText().toString();
        String hospitalMobile = etHospitalMobileNumber.getText().toString();
        String hospitalLandline = etHospitalLandline.getText().toString();
        String address = etAddress.getText().toString();
        String city = etCity.getText().toString();
        String state = etState.getText().toString();
        String pincode = etPincode.getText().toString();
        sharedPref.setDoctorName(doctorName);
        sharedPref.setHospitalName(hospitalName);
        sharedPref.setHospitalMobileNumber(hospitalMobile);
        sharedPref.setHospitalLandline(hospitalLandline);
        sharedPref.setHospitalAddress(address);
        sharedPref.setHospitalCity(city);
        sharedPref.setHospitalState(state);
        sharedPref.setHospitalPincode(pincode);

        return true;
    }


    /**
     * Called through ConnectivityReceiver while this instance is the registered listener, and
     * shows a centered toast with the new state.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        Toast toast = Toast.makeText(this, "Internet: " + (isConnected ? "Connected" : "Disconnected"), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        if (!isConnected) {

            // On disconnect, shuts down the connection manager of the request still in flight;
            // finished requests have already set this field to null.
            if (activeHttpClient != null) {
                activeHttpClient.getHttpClient().getConnectionManager().shutdown();
            }

        } else {
            // On reconnect, refetches whenever an id was passed, so any unsaved edits in the form
            // are replaced by the server values.
            if (babyId != 0) {
                SingleDoctorDetails();

            }
        }
    }

}
