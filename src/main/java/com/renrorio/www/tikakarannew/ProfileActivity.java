/*
 * Lets the user edit their first and last name, email, mobile number and profile photo, then
 * uploads them to the server with an HTTP PUT. onCreate fills the fields from shared preferences
 * and loads the stored photo path. Picking a gallery image copies the file into the app's image
 * directory and records that path. The Save button, the back arrow and the back key all run
 * sendUpdatedProfileInfo, which validates the input, saves it to preferences, base64-encodes the
 * photo and sends JSON. The activity is the connectivity listener from onResume until onDestroy,
 * and a lost connection aborts any request in flight and closes the screen.
 */
package com.renrorio.www.tikakarannew;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class ProfileActivity extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    TikakaranSharedPreferences sharedPref;
    ImageView iveditImage;
    RelativeLayout rlProgressView;
    RelativeLayout rlMainView;
    EditText etProfileFirstName, etProfileLastName, etProfileMobileNumber, etProfilEmailId;
    Button btnSave;
    ImageView iv_photo;
    /**
     * Filled by getBase64Encode and set back to null once the upload's JSON holds it, so the
     * encoded photo is not kept between uploads.
     */
    String encodedBase64;
    /**
     * Non-null only while an upload is in flight; both response callbacks reset it, and
     * onNetworkConnectionChanged uses it to cut that upload off.
     */
    AsyncHttpClient activeHttpClient = null;

    protected void onResume() {
        // register connection status listener
        ConnectivityReceiver.connectivityReceiverListener = this;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so a newer activity that registered afterwards
        // keeps its registration.
        if (ConnectivityReceiver.connectivityReceiverListener == this) {
            ConnectivityReceiver.connectivityReceiverListener = null;
        }
        super.onDestroy();
    }
    /**
     * Checks in a fixed order and stops at the first problem, which gets an error message and
     * focus; a badly formed email gets an error but no focus request. Only when every check passes
     * are the values written to preferences, with the email stored as both user name and email id.
     * For example, first name "A" with an empty last name flags the last name, returns false and
     * saves nothing.
     */
    public boolean validateUserParams() {
        boolean retVal = false;
        final String first_name = etProfileFirstName.getText().toString();
        String last_name = etProfileLastName.getText().toString();
        String email_id = etProfilEmailId.getText().toString();
        String mobile_number = etProfileMobileNumber.getText().toString();

        if (first_name.isEmpty()) {
            etProfileFirstName.setError("Empty First Name");
            etProfileFirstName.requestFocus();
        } else if (last_name.isEmpty()) {
            etProfileLastName.setError("Empty Last Name");
            etProfileLastName.requestFocus();
        } else if (email_id.isEmpty()) {
            etProfilEmailId.setError("Empty Email Id");
            etProfilEmailId.requestFocus();
        } else if (mobile_number.isEmpty()) {
            etProfileMobileNumber.setError("Empty Mobile Number");
            etProfileMobileNumber.requestFocus();
        } else if (!Utility.isValidEmailAddress(email_id)) {
            etProfilEmailId.setError("Invalid Email Id.Please check");
        } else {
            sharedPref.setUserFirstName(first_name);
            sharedPref.setUserLastName(last_name);
            sharedPref.setUserName(email_id);
            sharedPref.setEmailId(email_id);
            sharedPref.setPhoneNumber(mobile_number);
            retVal = true;
        }
        return retVal;
    }
    private void sendUpdatedProfileInfo() {
        // When offline the screen closes without setting a result, and nothing is validated or
        // saved.
        if (!ConnectivityReceiver.isConnected(this)) {
            Toast msg = Toast.makeText(ProfileActivity.this, "Please check your internet", Toast.LENGTH_LONG);
            msg.setGravity(Gravity.CENTER, 0, 0);
            msg.show();
            finish();
        } else {
            // Invalid input leaves the screen open with the error showing, so the user can correct
            // it.
            boolean retVal = validateUserParams();
            if (retVal) {
                // Dims and disables the form and shows the progress overlay until a callback or
                // the catch below restores them.
                rlMainView.setAlpha(0.5f);
                rlMainView.setEnabled(false);
                rlProgressView.setVisibility(View.VISIBLE);
                encodedBase64 = getBase64Encode();
                // These are read back from preferences, so they are the values validateUserParams
                // has just saved.
                String first_name = sharedPref.getUserFirstName();
                String last_name = sharedPref.getUserLastName();
                String email_id = sharedPref.getEmailId();
                String mobile_number = sharedPref.getPhoneNumber();
                JSONObject jsonParams = new JSONObject();
                try {
                    jsonParams.put("id", sharedPref.getAppUserServerId());
                    jsonParams.put("first_name", first_name);
                    jsonParams.put("last_name", last_name);
                    jsonParams.put("email", email_id);
                    jsonParams.put("mobile", mobile_number);
                    jsonParams.put("user_image", encodedBase64);
                    encodedBase64 = null;
                    activeHttpClient = new AsyncHttpClient();
                    // Up to two retries with a 10000 ms timeout per attempt.
                    activeHttpClient.setMaxRetriesAndTimeout(2, 10000);
                    StringEntity entity = new StringEntity(jsonParams.toString());
                    Log.d(ProfileActivity.class.getSimpleName(), entity.toString());
                    // PUT to BASE_URL plus UPDATE_SIGN_UP_URL as application/json; the handler
                    // below receives the outcome.
                    activeHttpClient.put(ProfileActivity.this, TikakaranConstants.BASE_URL + TikakaranConstants.UPDATE_SIGN_UP_URL, entity, "application/json", new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            activeHttpClient = null;
                            String webServiceResponse = new String(response);
                            Log.d(ProfileActivity.class.getSimpleName(), "onSuccess:" + webServiceResponse);
                            try {

                                // The reply must be a JSON object with a "user" object holding an
                                // integer "id"; a missing key or non-JSON body throws and takes
                                // the failure branch.
                                JSONObject parentObject = new JSONObject(webServiceResponse);
                                JSONObject userObject = parentObject.getJSONObject("user");
                                int userId = userObject.getInt("id");

                                // The id returned by the server replaces the stored one, and the
                                // user is marked as logged in.
                                sharedPref.setAppUserServerId(userId);
                                sharedPref.setIsLoggedIn(true);
                                // View changes and finish go through the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ProfileActivity.this, "Profile Update was successful...", Toast.LENGTH_SHORT).show();
                                        rlMainView.setAlpha(1.0f);
                                        rlMainView.setEnabled(true);
                                        rlProgressView.setVisibility(View.GONE);
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any parse error ends the screen with RESULT_CANCELED after
                                // restoring the form.
                                Toast.makeText(ProfileActivity.this, "Profile Update Failed...", Toast.LENGTH_LONG).show();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        rlMainView.setAlpha(1.0f);
                                        rlMainView.setEnabled(true);
                                        rlProgressView.setVisibility(View.GONE);
                                        setResult(Activity.RESULT_CANCELED);
                                        finish();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                            // The body can be null here; new String(null) throws, and the catch
                            // keeps that from stopping the view reset below.
                            activeHttpClient = null;
                            try {
                                String webServiceResponse = new String(response);
                                Log.d(ProfileActivity.class.getSimpleName(), "onFailure:" + webServiceResponse);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rlMainView.setAlpha(1.0f);
                                    rlMainView.setEnabled(true);
                                    rlProgressView.setVisibility(View.GONE);
                                    setResult(Activity.RESULT_CANCELED);
                                    finish();
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    // Reached when building the JSON or the request entity throws before any
                    // request is sent; the form is restored and the screen closes as cancelled.
                    Toast.makeText(ProfileActivity.this, "Profile Update failed.", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    rlMainView.setAlpha(1.0f);
                    rlMainView.setEnabled(true);
                    rlProgressView.setVisibility(View.GONE);
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            }
        }
    }
    // leaving the screen uploads the edited profile
    public void onBackPressed() {
        // super is not called, so the key only closes the screen through the finish paths of
        // sendUpdatedProfileInfo; with invalid input the screen stays open.
        sendUpdatedProfileInfo();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

        sharedPref = TikakaranSharedPreferences.getInstance(ProfileActivity.this);

        iveditImage = findViewById(R.id.ivEditImage);
        rlProgressView = findViewById(R.id.rlProgressView);
        rlMainView = findViewById(R.id.rlMainView);
        etProfileFirstName = findViewById(R.id.etProfileFirstName);
        etProfileLastName = findViewById(R.id.etProfileLastName);
        etProfileMobileNumber = findViewById(R.id.etProfileMobileNumber);
        etProfilEmailId = findViewById(R.id.etProfilEmailId);
        btnSave = findViewById(R.id.btnSave);
        iv_photo = findViewById(R.id.iv_photo);

        final ImageView ivBackArrow = findViewById(R.id.ivBackArrow);
        ivBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendUpdatedProfileInfo();

            }
        });
        // Prefills the form with the last saved values.
        String first_name = sharedPref.getUserFirstName();
        String last_name = sharedPref.getUserLastName();
        String mobile_number = sharedPref.getPhoneNumber();
        String email_id = sharedPref.getEmailId();

        etProfileFirstName.setText(first_name);
        etProfileLastName.setText(last_name);
        etProfileMobileNumber.setText(mobile_number);
        etProfilEmailId.setText(email_id);


        iveditImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Request code 0 is the one onActivityResult checks for a picked image.
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 0);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendUpdatedProfileInfo();
            }
        });
        Log.d(ProfileActivity.class.getSimpleName(), "pic path:" + sharedPref.getProfilePath());
        // The placeholder is shown while the stored photo path loads.
        Glide.with(ProfileActivity.this).load(sharedPref.getProfilePath()).asBitmap().placeholder(R.drawable.user_profile).into(iv_photo);

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick for request code 0 that returned data is handled.
        if (requestCode == 0 && resultCode == RESULT_OK && null != data) {
            if (data.getData() != null) {
                Uri image_uri = data.getData();
                String[] filePath = new String[1];
                filePath[0] = MediaStore.Images.Media.DATA;
                // Queries the DATA column to turn the content URI into a file path; if the column
                // is absent or empty the path is null, a toast is shown and the current photo is
                // kept.
                Cursor cursor = getContentResolver().query(image_uri, filePath, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePath[0]);
                String file_path = columnIndex < 0 ? null : cursor.getString(columnIndex);
                Log.d("file Path", "Gallery: file_path:" + file_path);
                cursor.close();
                if (file_path == null) {
                    Toast.makeText(this, "This image can not be used.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // copy the picked image into the app's image directory under a random name
                Utility utilityObj = new Utility();
                utilityObj.createTikakaranImageBaseDirectory();
                // r ranges from 0 to 54998 because Math.random() is below 1; for example 0.5 gives
                // 27499 and the file BASE_FILE_PATH + "27499.jpg".
                int r = (int) (Math.random() * 54999);
                String destFile = TikakaranConstants.BASE_FILE_PATH + r + ".jpg";
                Log.d(ProfileActivity.class.getSimpleName(), "destFile:" + destFile);

                File source = new File(file_path);
                File dest = new File(destFile);
                utilityObj.copy(source, dest);
                // This path is what getBase64Encode reads on the next upload.
                sharedPref.setProfilePath(destFile.trim());
                // Shows the placeholder first so the old photo is not left on screen while Glide
                // loads the copy.
                iv_photo.setImageResource(R.drawable.user_profile);
                Glide.with(ProfileActivity.this).load(sharedPref.getProfilePath()).asBitmap().placeholder(R.drawable.user_profile).into(iv_photo);
            }
        }
    }

    /**
     * Reads the whole file at the stored profile path into memory in 8192-byte chunks and encodes
     * it with Base64.DEFAULT, which wraps lines every 76 characters. If a read fails partway, the
     * bytes read so far are still encoded; if the file cannot be opened, the method returns the
     * field's earlier value instead, which is null after any earlier upload has been sent.
     */
    private String getBase64Encode() {
        try {
            Log.d(ProfileActivity.class.getSimpleName(), "" + sharedPref.getProfilePath());
            InputStream inputStream = new FileInputStream(sharedPref.getProfilePath());
            byte[] bytes;
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                // read returns -1 at end of file, and otherwise the number of bytes it put in the
                // buffer.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            inputStream.close();
            bytes = output.toByteArray();
            encodedBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedBase64;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Toast msg = Toast.makeText(ProfileActivity.this, "Internet: " + (isConnected ? "Connected" : "Disconnected"), Toast.LENGTH_SHORT);
        msg.setGravity(Gravity.CENTER, 0, 0);
        msg.show();
        if (!isConnected) {
            if (activeHttpClient != null) {
                activeHttpClient.getHttpClient().getConnectionManager().shutdown();
            }
            finish();
        }
    }
}
