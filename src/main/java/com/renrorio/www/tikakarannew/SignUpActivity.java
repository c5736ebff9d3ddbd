/*
 * Registers a new user, either from typed form fields or prefilled from a Google account, and
 * posts the details with an optional Base64 profile image as JSON to the sign-up endpoint.
 * validateUserParams copies the form into TikakaranSharedPreferences, and sendSignUpRequest reads
 * names, email and mobile back from there, so validation must run first. Gallery picks, Google
 * results and the return from LoginActivity all arrive through onActivityResult, dispatched by
 * request code. The main view is dimmed under a progress overlay while work is pending and
 * restored when a request fails or a Google sign-in is cancelled. While alive, the activity is the
 * static connectivity listener and cuts off an in-flight request when the network drops.
 */
package com.renrorio.www.tikakarannew;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.ProfileTracker;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class SignUpActivity extends FragmentActivity implements GoogleApiClient.OnConnectionFailedListener,ConnectivityReceiver.ConnectivityReceiverListener {

    EditText etFirstName;
    EditText etLastName;
    EditText etEmail;
    EditText etPassword;
    EditText etConfirmPassword;
    EditText etMobilenumber;
    /**
     * Store through which form values, image paths and the login flag pass between validation, the
     * request, the Google flow and SplashScreenActivity.
     */
    TikakaranSharedPreferences sharedPref;
    /**
     * The main layout and the progress overlay are toggled together around each long operation:
     * alpha 0.5 and disabled with the overlay visible, then alpha 1.0 and enabled with the overlay
     * gone.
     */
    RelativeLayout rlSignUpMainView;
    RelativeLayout rlProgressView;
    /**
     * Request code used when results are forwarded to fbCallbackManager in onActivityResult. It
     * must not clash with 0, 1 or RC_SIGN_IN, which are also handled there.
     */
    private final int FB_SIGN_IN = 64206;
    CallbackManager fbCallbackManager;
    ProfileTracker fbProfileTracker;
    /**
     * Request code for the Google sign-in intent; onActivityResult sends its result to
     * handleSignInResult.
     */
    private static final int RC_SIGN_IN = 7;
    private GoogleApiClient googleApiClient;

    /**
     * Base64 of the selected profile image. getBase64Encode fills it and returns it, and
     * sendSignUpRequest clears it once it is in the request JSON, so a failed read returns null.
     */
    String encodedBase64;
    /**
     * Client of the request in flight, or null when none; both response callbacks reset it, and
     * onNetworkConnectionChanged uses it to abort on disconnect.
     */
    AsyncHttpClient activeHttpClient = null;
    Button btnGetStarted;
    Button btnGoogleSignUp;
    /**
     * When true, the paths that close this screen after sign-up or after LoginActivity also start
     * MainActivity; SplashScreenActivity passes true.
     */
    boolean launchMain = false;

    /**
     * Checks permissions in a chain where each check runs only while all earlier ones were
     * granted, so the first missing one decides. If any is missing, all five are requested at once
     * with request code 0, and the answer comes to onRequestPermissionsResult.
     */
    private void requestPermission(){
        int permissionResult = ActivityCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        if(permissionResult == PackageManager.PERMISSION_GRANTED){
            permissionResult = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if(permissionResult == PackageManager.PERMISSION_GRANTED){
            permissionResult = ActivityCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        }
        if(permissionResult == PackageManager.PERMISSION_GRANTED){
            permissionResult = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if(permissionResult == PackageManager.PERMISSION_GRANTED){
            permissionResult = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE);
        }

        if(permissionResult == PackageManager.PERMISSION_GRANTED){
            permissionResult = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if(permissionResult == PackageManager.PERMISSION_GRANTED){
            permissionResult = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if(permissionResult == PackageManager.PERMISSION_GRANTED){
            permissionResult = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE);
        }
        if(permissionResult == PackageManager.PERMISSION_GRANTED){
            permissionResult = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);
        }

        if(permissionResult != PackageManager.PERMISSION_GRANTED ){
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.INTERNET,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_WIFI_STATE,Manifest.permission.ACCESS_NETWORK_STATE},
                    0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int i = 0;
        try {
            // Only the first reported permission is inspected
            if (i < grantResults.length) {
                String permission = permissions[i];
                if (permission.equals(Manifest.permission.INTERNET)||
                        permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)||
                        permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)
                        ||permission.equals(Manifest.permission.ACCESS_NETWORK_STATE)) {
                    if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        requestPermission();
                    }else{
                        if (permission.equals(Manifest.permission.ACCESS_NETWORK_STATE)) {
                            // onResume sets the connectivity listener as well.
                            ConnectivityReceiver.connectivityReceiverListener = this;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // The permission request is asynchronous, so the rest of onCreate runs while the dialog is
        // showing.
        requestPermission();

        sharedPref = TikakaranSharedPreferences.getInstance(this);
        rlSignUpMainView = findViewById(R.id.rlSignUpMainView);
        rlProgressView = findViewById(R.id.rlSignUpProgressView);
        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);
        etEmail = findViewById(R.id.etEmail);
        etMobilenumber = findViewById(R.id.etMobilenumber);
        etPassword = findViewById(R.id.etPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        btnGoogleSignUp = findViewById(R.id.btnGoogleSignUp);
        btnGetStarted = findViewById(R.id.btnGetStarted);

        ImageView ivAboutUs = findViewById(R.id.ivAboutUs);
        ImageView ivContactUs = findViewById(R.id.ivContactUs);

        ivAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SignUpActivity.this, AboutUS.class);
                startActivity(intent);
            }
        });

        ivContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SignUpActivity.this, ContactUs.class);
                startActivity(intent);
            }
        });
        // Read once here; it is used both when LoginActivity returns and after a successful
        // sign-up response.
        launchMain = getIntent().getBooleanExtra("launchMain",false);

        btnGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast appears before validation, so it also shows when a field error stops
                // the request.
                Toast.makeText(SignUpActivity.this,"Sign Up Request Processing...",Toast.LENGTH_LONG).show();
                // Validation must pass first because it writes the values that sendSignUpRequest
                // reads from sharedPref.
                boolean ret = validateUserParams();
                if(ret){
                    sendSignUpRequest();
                }
            }
        });

        TextView tvAlreadyLogin = findViewById(R.id.tvAlreadyLogin);
        tvAlreadyLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SignUpActivity.this, LoginActivity.class);
                // Request code 0 is handled in onActivityResult. Any return from LoginActivity,
                // whatever its result code, finishes this screen with RESULT_OK.
                startActivityForResult(intent, 0);
            }
        });
        TextView tvSkip = findViewById(R.id.tvSkip);
        // Hidden, so its finish listener below cannot be reached as the layout is set here.
        tvSkip.setVisibility(View.GONE);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ImageView ivEditImage = findViewById(R.id.ivEditImage);
        ivEditImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 sends the picked gallery image to onActivityResult, which copies
                // it into the app image folder.
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Start the Intent
                startActivityForResult(i, 1);
            }
        });

        // Asks for an ID token for the web client ID and for the email; handleSignInResult uses
        // the email, the given and family names, the photo URL and the account ID.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and reports connection failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        btnGoogleSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });

        try {
            // Clears stored images under the selected image path each time this screen is created;
            // any failure is printed and ignored.
            new Utility().deleteAllBabyImages(sharedPref.getSelectImagePath());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // The listener field is static, so the last screen to register receives the events;
        // registering on every resume restores it after another screen has taken it.
        ConnectivityReceiver.connectivityReceiverListener = this;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears the static listener only if it still points here, so a screen that registered
        // later keeps its registration and this destroyed activity is not held.
        if (ConnectivityReceiver.connectivityReceiverListener == this) {
            ConnectivityReceiver.connectivityReceiverListener = null;
        }
        super.onDestroy();
    }

    /**
     * On success it keeps the form blocked and, on a background thread, copies the Google profile
     * into sharedPref, deletes stored images and downloads the photo; then, on the UI thread, it
     * fills the fields, shows the photo and presses Get Started. On failure it only undoes the
     * dimming that onActivityResult applied before this call.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(SignUpActivity.class.getSimpleName(), "handleSignInResult: "+result);
        if (result.isSuccess()) {
            // Signed in successfully, show authenticated UI.
            Log.d(SignUpActivity.class.getSimpleName(), "handleSignInResult: success");
            rlSignUpMainView.setEnabled(false);
            rlSignUpMainView.setAlpha(0.5f);
            rlProgressView.setVisibility(View.VISIBLE);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the UI thread so the photo download does not block it; views are
                    // touched only inside runOnUiThread below.
                    final GoogleSignInAccount googleSignInAccount = result.getSignInAccount();
                    final String firstName = googleSignInAccount.getGivenName();
                    final String lastName = googleSignInAccount.getFamilyName();
                    final String email = googleSignInAccount.getEmail();
                    // The email also serves as the user name, as it does in validateUserParams.
                    sharedPref.setUserName(email);
                    sharedPref.setUserFirstName(firstName);
                    sharedPref.setUserLastName(lastName);
                    sharedPref.setEmailId(email);

                    new Utility().deleteAllBabyImages(sharedPref.getSelectImagePath());

                    Uri profilePicUrl = googleSignInAccount.getPhotoUrl();
                    // Stays empty when the account has no photo URL, and that empty path is still
                    // stored below, replacing any earlier selection.
                    String file_path = "";
                    String acctId = googleSignInAccount.getId();
                    if (profilePicUrl != null) {
                        String photoUrl = profilePicUrl.toString();
                        Log.d(SignUpActivity.class.getSimpleName(), "photo Url:" + photoUrl);
                        HttpConnection slHttpConnection = new HttpConnection();
                        // The account ID is passed along with the URL; the returned local path
                        // becomes both the selected image path and the profile path.
                        file_path = slHttpConnection.downloadFile(photoUrl, acctId);
                        Log.d(SignUpActivity.class.getSimpleName(), ": " + file_path);
                    }
                    sharedPref.setSelectImagePath(file_path);
                    sharedPref.setProfilePath(file_path);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            etFirstName.setText(firstName);
                            etLastName.setText(lastName);
                            etEmail.setText(email);
                            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                                    .toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);

                            rlSignUpMainView.setAlpha(1.0f);
                            rlSignUpMainView.setEnabled(true);
                            rlProgressView.setVisibility(View.GONE);

                            CircleImageView iv_photo = findViewById(R.id.iv_photo);
                            Glide.with(SignUpActivity.this)
                                    .load(sharedPref.getSelectImagePath())
                                    .asBitmap()
                                    .placeholder(R.drawable.user_profile)
                                    .into(iv_photo);
                            // Runs the same handler as a tap on the button, so validation checks
                            // the prefilled fields. The first empty field, often the mobile number
                            // or a password, gets an error and no request is sent.
                            btnGetStarted.callOnClick();
                        }
                    });

                }
            }).start();
        }else{
            rlSignUpMainView.setAlpha(1.0f);
            rlSignUpMainView.setEnabled(true);
            rlProgressView.setVisibility(View.GONE);
            Toast.makeText(this, "Google log in cancelled.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(SignUpActivity.class.getSimpleName(), requestCode+", "+resultCode);
        switch (requestCode) {
            case 0:
                setResult(RESULT_OK);
                if(launchMain){
                    Intent mainIntent = new Intent(this, MainActivity.class);
                    startActivity(mainIntent);
                }
                finish();
                break;
            case 1:
                if(resultCode == RESULT_OK){
                    // A cancelled pick or one with no data URI leaves the current image unchanged.
                    if(data != null && data.getData() != null) {
                        Uri uri = data.getData();

                        // Resolves the content URI to a file path through the MediaStore DATA
                        // column. A provider without that column gives index -1, which becomes a
                        // null path and leads to the toast below.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Get the cursor
                        Cursor cursor = getContentResolver().query(uri,
                                filePathColumn, null, null, null);
                        // Move to first row
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String file_path = columnIndex < 0 ? null : cursor.getString(columnIndex);
                        Log.d("file Path", "Gallery: file_path:" + file_path);
                        cursor.close();
                        if (file_path == null) {
                            Toast.makeText(this, "This image can not be used.", Toast.LENGTH_SHORT).show();
                            break;
                        }

                        Utility utility = new Utility();
                        utility.createTikakaranImageBaseDirectory();
                        // Random name from 0 to 54998. For example, Math.random() of 0.5 gives
                        // 27499 and the path BASE_FILE_PATH + "27499.jpg", so the image used later
                        // is a copy inside the app folder.
                        int random = (int) (Math.random() * 54999);
                        String destFile = TikakaranConstants.BASE_FILE_PATH + random + ".jpg";
                        Log.d(SignUpActivity.class.getSimpleName(), "destFile:" + destFile);
                        utility.copy(new File(file_path), new File(destFile));
                        // Stored trimmed under both keys; getBase64Encode later reads the selected
                        // path to build the upload.
                        sharedPref.setSelectImagePath(destFile.trim());
                        sharedPref.setProfilePath(destFile.trim());

                        CircleImageView iv_photo = findViewById(R.id.iv_photo);
                        // Resets the view to the placeholder first so the old picture is not shown
                        // while Glide loads the new one.
                        iv_photo.setImageResource(R.drawable.user_profile);
                        Glide.with(this)
                                .load(sharedPref.getSelectImagePath())
                                .asBitmap()
                                .placeholder(R.drawable.user_profile)
                                .into(iv_photo);
                    }
                }
                break;
            case RC_SIGN_IN:
                // The form is dimmed before the result is parsed; handleSignInResult restores it
                // on failure or at the end of its background work.
                rlSignUpMainView.setAlpha(0.5f);
                rlSignUpMainView.setEnabled(false);
                rlProgressView.setVisibility(View.VISIBLE);
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
                break;

            case FB_SIGN_IN:
                if(resultCode == RESULT_OK){
                    rlSignUpMainView.setAlpha(0.5f);
                    rlSignUpMainView.setEnabled(false);
                    rlProgressView.setVisibility(View.VISIBLE);
                    Log.d(SignUpActivity.class.getSimpleName(), "Calling onActivity result of fb callback manager");
                    fbCallbackManager.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
        // super runs after every case, including those that already called finish().
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Builds the JSON body from the sharedPref values saved by validateUserParams, the two
     * password fields and the Base64 image, then posts it asynchronously. A "success" response
     * stores the server user id and the login flag and closes the screen. "Failed", a parse error
     * or an HTTP failure shows a toast and restores the form.
     */
    private void sendSignUpRequest(){
        rlSignUpMainView.setAlpha(0.5f);
        rlSignUpMainView.setEnabled(false);
        rlProgressView.setVisibility(View.VISIBLE);

        encodedBase64 = getBase64Encode();

        String first_name = sharedPref.getUserFirstName();
        String last_name = sharedPref.getUserLastName();
        String email = sharedPref.getEmailId();
        String mobile = sharedPref.getPhoneNumber();
        String password = etPassword.getText().toString();
        String confirmpassword = etConfirmPassword.getText().toString();

        JSONObject object = new JSONObject();
        try {
            object.put("first_name",first_name);
            object.put("last_name",last_name);
            object.put("email",email);
            object.put("mobile",mobile);
            object.put("password",password);
            object.put("confirmpassword",confirmpassword);
            // Android's JSONObject removes a key whose value is null, so when no image was read
            // the body has no user_image field.
            object.put("user_image",encodedBase64);
            // Cleared right after use so that a later failed read in getBase64Encode returns null
            // and not an older image.
            encodedBase64 = null;

            activeHttpClient = new AsyncHttpClient();
            // Two retries, with 10000 ms as the library's timeout setting.
            activeHttpClient.setMaxRetriesAndTimeout(2,10000);
            StringEntity entity = new StringEntity(object.toString());
            Log.d("signUpActivityres", "Sending sign up request");
            activeHttpClient.post(this, TikakaranConstants.BASE_URL + TikakaranConstants.SIGN_UP_URL, entity ,"application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody)
                {
                    activeHttpClient = null;
                    String res = new String(responseBody);
                    Log.d("signUpActivityresres", res);

                    try {
                        // Skips any text before the first brace; for example, a body of
                        // ok{"response":"success",...} is parsed from the brace. With no brace,
                        // indexOf gives -1, substring throws, and the catch shows the raw body in
                        // a toast.
                        int index = res.indexOf("{");
                        res = res.substring(index);

                        JSONObject object = new JSONObject(res);
                        String response = object.getString("response");
                        if(response.equals("success")){
                            int id = object.getJSONObject("user").getInt("id");
                            sharedPref.setAppUserServerId(id);
                            // With the logged-in flag set, SplashScreenActivity opens MainActivity
                            // directly on later starts.
                            sharedPref.setIsLoggedIn(true);
                            Toast toast = Toast.makeText(SignUpActivity.this,"Successfully Signed Up.",Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            setResult(RESULT_OK);
                            if(launchMain){
                                Intent mainIntent = new Intent(SignUpActivity.this, MainActivity.class);
                                startActivity(mainIntent);
                            }
                            finish();
                        }else if(response.equals("Failed")){
                            rlSignUpMainView.setAlpha(0.5f);
                            rlSignUpMainView.setEnabled(false);
                            rlProgressView.setVisibility(View.VISIBLE);

                            Toast toast =Toast.makeText(SignUpActivity.this,"Failed: Looks Like Mobile/email already exists",Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rlSignUpMainView.setAlpha(1.0f);
                                    rlSignUpMainView.setEnabled(true);
                                    rlProgressView.setVisibility(View.GONE);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SignUpActivity.this,"Failed: "+res,Toast.LENGTH_LONG).show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rlSignUpMainView.setAlpha(1.0f);
                                rlSignUpMainView.setEnabled(true);
                                rlProgressView.setVisibility(View.GONE);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                    // Every failure, whatever the status code or cause, shows the same
                    // duplicate-account toast and restores the form.
                    activeHttpClient = null;
                    try {
                        new String(responseBody);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    Toast.makeText(SignUpActivity.this,"Looks Like Mobile/email already exists.",Toast.LENGTH_LONG).show();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rlSignUpMainView.setAlpha(1.0f);
                            rlSignUpMainView.setEnabled(true);
                            rlProgressView.setVisibility(View.GONE);
                        }
                    });
                }
            });

        } catch (Exception e) {
            // Reached if building the entity or starting the post throws; the form is restored
            // directly because this code already runs on the UI thread from the button click.
            Toast.makeText(this,"Sign Up Request failed.",Toast.LENGTH_LONG).show();
            e.printStackTrace();

            rlSignUpMainView.setAlpha(1.0f);
            rlSignUpMainView.setEnabled(true);
            rlProgressView.setVisibility(View.GONE);
        }

    }

    /**
     * Checks the fields in a fixed order and flags only the first problem. For example, an empty
     * last name together with mismatched passwords reports only the last name. Only when every
     * check passes does it save the names, the email (also as user name) and the phone to
     * sharedPref and return true.
     */
    public boolean validateUserParams(){
        boolean ret = false;
        String firstName = etFirstName.getText().toString();
        String lastName = etLastName.getText().toString();
        String email = etEmail.getText().toString();
        String password = etPassword.getText().toString();
        String confirmPassword = etConfirmPassword.getText().toString();
        String phoneNumber = etMobilenumber.getText().toString();

        if(firstName.isEmpty()){
            etFirstName.setError("Empty First Name");
            etFirstName.requestFocus();
        }else if(lastName.isEmpty()){
            etLastName.setError("Empty Last Name");
            etLastName.requestFocus();
        }else if(email.isEmpty()){
            etEmail.setError("Empty Email Id");
            etEmail.requestFocus();
        }else if(phoneNumber.isEmpty()){
            etMobilenumber.setError("Empty Mobile Number");
            etMobilenumber.requestFocus();
        }else if(password.isEmpty()){
            etPassword.setError("Empty Password");
            etPassword.requestFocus();
        }else if(confirmPassword.isEmpty()){
            etConfirmPassword.setError("Empty ConfirmPassword");
            etConfirmPassword.requestFocus();
        }else if(!password.equals(confirmPassword)){
            etPassword.setError("Passwords don't match.");
            etConfirmPassword.setError("Passwords don't match");
        }else if(Utility.isValidEmailAddress(email) == false){
            etEmail.setError("Invalid Email Id.Please check");
        }else{
            ret = true;
            sharedPref.setUserFirstName(firstName);
            sharedPref.setUserLastName(lastName);
            sharedPref.setUserName(email);
            sharedPref.setEmailId(email);
            sharedPref.setPhoneNumber(phoneNumber);

        }
        return ret;
    }

    /**
     * Reads the whole selected image into memory in 8192-byte chunks and encodes it with
     * Base64.DEFAULT, which inserts line breaks. A read error partway through is printed and the
     * bytes read so far are still encoded. A failure to open the file returns the field unchanged.
     */
    private String getBase64Encode(){
        try {
            Log.d(SignUpActivity.class.getSimpleName(), ""+sharedPref.getSelectImagePath());
            InputStream inputStream = new FileInputStream(sharedPref.getSelectImagePath());
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            inputStream.close();
            encodedBase64 = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
        }catch (Exception e){
            e.printStackTrace();
        }
        return encodedBase64;
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Toast toast = Toast.makeText(this,"Internet: "+(isConnected?"Connected":"Disconnected"),Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        if(!isConnected   && activeHttpClient != null){
            activeHttpClient.getHttpClient().getConnectionManager().shutdown();
        }
    }
}
