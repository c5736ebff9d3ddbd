/*
 * Shows a login screen that validates the mobile number and password, posts them as JSON to the
 * login endpoint and, on a reply it can parse, stores the user's profile fields and a downloaded
 * image path in shared preferences before finishing with RESULT_OK. The login button leads to
 * sendLoginRequest, whose response callbacks clear activeHttpClient and then either hand the work
 * to a background thread or close the progress overlay. activeHttpClient is shared with
 * onNetworkConnectionChanged, which shuts down its connections when the network drops mid-request.
 * The activity registers itself as the static connectivity listener in onResume and after a
 * network-state grant, and unregisters in onDestroy only if it is still the registered one.
 */
package com.renrorio.www.tikakarannew;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

public class LoginActivity extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener{
    EditText etMobile, etPassword;
    Button btnLogin;
    TextView tvForgotPassword;
    RelativeLayout rlProgressView, rlMainView;
    TikakaranSharedPreferences sharedPref;
    /**
     * Non-null only while a login request is in flight; both response callbacks reset it to null,
     * so a later disconnect has nothing to shut down.
     */
    AsyncHttpClient activeHttpClient = null;

    /**
     * Each check runs only while result is still PERMISSION_GRANTED, so the chain stops at the
     * first permission not granted; if any is missing, all five are requested together under
     * request code 0, whose answer arrives in onRequestPermissionsResult.
     */
    private void requestPermission() {
        boolean resultFlag = false;
        int result = ActivityCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        if (result == PackageManager.PERMISSION_GRANTED) {
            result = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (result == PackageManager.PERMISSION_GRANTED) {
            result = ActivityCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        }
        if (result == PackageManager.PERMISSION_GRANTED) {
            result = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (result == PackageManager.PERMISSION_GRANTED) {
            result = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE);
        }
        if (result == PackageManager.PERMISSION_GRANTED) {
            result = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (result == PackageManager.PERMISSION_GRANTED) {
            result = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (result == PackageManager.PERMISSION_GRANTED) {
            result = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE);
        }
        if (result == PackageManager.PERMISSION_GRANTED) {
            result = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE);
        }
        // resultFlag becomes true only when the last check, ACCESS_NETWORK_STATE, ran and returned
        // granted, which needs every earlier check in the chain to have passed.
        if (result == PackageManager.PERMISSION_GRANTED) resultFlag = true;
        if(!resultFlag){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.ACCESS_NETWORK_STATE},
                    0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int i = 0;
        try{
            // only the first reported permission is examined
            if (i < grantResults.length){
                String permissionName = permissions[i];
                if(permissionName.equals(Manifest.permission.INTERNET) ||
                        permissionName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                        permissionName.equals(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                        permissionName.equals(Manifest.permission.ACCESS_NETWORK_STATE)) {
                    // A refusal of any of the four listed permissions calls requestPermission
                    // again, which re-checks the chain and asks for the whole set anew; a grant of
                    // ACCESS_NETWORK_STATE registers this activity for connectivity callbacks.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        requestPermission();
                    } else if(permissionName.equals(Manifest.permission.ACCESS_NETWORK_STATE)){
                        ConnectivityReceiver.connectivityReceiverListener = this;
                    }
                }
            }
        }catch (Exception e){
            // Any exception while reading the result arrays is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    /**
     * Posted through runOnUiThread so it can be called from the HTTP callbacks or the download
     * thread; it disables the form, dims it to half opacity and shows the overlay.
     */
    private void showProgressView(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rlMainView.setEnabled(false);
                rlMainView.setAlpha(0.5f);
                rlProgressView.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Reverses the three changes of showProgressView; it is called after the profile is saved, on
     * a parse failure, on an HTTP failure and when building the request throws.
     */
    private void closeProgressView(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rlMainView.setEnabled(true);
                rlMainView.setAlpha(1);
                rlProgressView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * When offline it returns with a centered toast before the overlay appears, so nothing needs
     * undoing; otherwise the body is {"username": mobile, "password": password}.
     */
    private void sendLoginRequest(){
        if(!ConnectivityReceiver.isConnected(this)){
            Toast toast = Toast.makeText(this, "Please check your internet", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        showProgressView();
        String mobileNumber = etMobile.getText().toString();
        String password = etPassword.getText().toString();
        try{
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("username",mobileNumber);
            jsonParams.put("password",password);
            activeHttpClient = new AsyncHttpClient();
            // Allows at most 2 retries; in this library the 10000 ms value is the pause between
            // retries, not a connect timeout.
            activeHttpClient.setMaxRetriesAndTimeout(2,10000);
            StringEntity entity = new StringEntity(jsonParams.toString());
            // The URL is the two constants joined; the JSON travels as a StringEntity with content
            // type application/json.
            activeHttpClient.post(this, TikakaranConstants.BASE_URL + TikakaranConstants.LOGIN_URL,
                    entity, "application/json",
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // Starts empty so the toast in the catch below still has a value when
                            // decoding the body fails.
                            String res = "";
                            activeHttpClient = null;
                            try{
                                res = new String(responseBody); //Response JSON String
                                // The profile must sit under a "user" object; a missing key, a
                                // non-integer id or a body that is not JSON throws and sends
                                // control to the catch, which shows the raw response.
                                JSONObject resJson = (new JSONObject(res)).getJSONObject("user");
                                final String first_name = resJson.getString("first_name");
                                final String last_name = resJson.getString("last_name");
                                final String email = resJson.getString("email");
                                final String mobile = resJson.getString("mobile");
                                final int    id = resJson.getInt("id");
                                final String image = resJson.getString("image");
                                // The image download and preference writes run on a separate
                                // thread off the callback thread; the values are final so the
                                // Runnable can capture them.
                                Thread t = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Math.random is in [0, 1), so the name runs from 0 to
                                        // 54998; for example 0.4 * 54999 = 21999.6 truncates to
                                        // 21999, giving BASE_FILE_PATH + "21999.jpg".
                                        int rand = (int) (Math.random() * 54999);
                                        String downloadFilePath = TikakaranConstants.BASE_FILE_PATH + rand + ".jpg";
                                        // If the network dropped after the response arrived, no
                                        // download is tried and an empty path is stored in both
                                        // image preferences.
                                        if(ConnectivityReceiver.isConnected(LoginActivity.this)) {
                                            HttpConnection connection = new HttpConnection();
                                            connection.downloadFile(image, downloadFilePath, "");
                                        } else {
                                            downloadFilePath = "";
                                        }
                                        sharedPref.setUserFirstName(first_name);
                                        sharedPref.setUserLastName(last_name);
                                        sharedPref.setEmailId(email);
                                        sharedPref.setPhoneNumber(mobile);
                                        sharedPref.setAppUserServerId(id);
                                        sharedPref.setIsLoggedIn(true);
                                        sharedPref.setSelectImagePath(downloadFilePath);
                                        sharedPref.setProfilePath(downloadFilePath);
                                        // setResult comes before finish so the caller receives
                                        // RESULT_OK; closeProgressView reaches the UI thread
                                        // through runOnUiThread because this code runs on the
                                        // worker thread.
                                        setResult(Activity.RESULT_OK);
                                        closeProgressView();
                                        finish();
                                    }
                                });
                                t.start();
                            }catch (Exception e){
                                Toast.makeText(LoginActivity.this,"Login Failed:"+res,Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                                closeProgressView();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                            // Cleared first so onNetworkConnectionChanged will not shut down a
                            // client whose request has already ended.
                            activeHttpClient = null;
                            try{
                                // errorResponse can be null when no response body arrived; new
                                // String then throws a NullPointerException, and the inner catch
                                // still closes the overlay.
                                String res = new String(errorResponse);
                                Toast.makeText(LoginActivity.this,"Login Failed:"+res,Toast.LENGTH_LONG).show();
                                closeProgressView();
                            }catch (Exception e2){e2.printStackTrace();closeProgressView();}
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
            closeProgressView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Runs before the views are looked up; the user's answer comes back later through
        // onRequestPermissionsResult.
        requestPermission();
        sharedPref = TikakaranSharedPreferences.getInstance(this);
        rlProgressView = findViewById(R.id.rlProgressView);
        rlMainView = findViewById(R.id.rlMainView);
        etMobile = findViewById(R.id.etMobile);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        tvForgotPassword = findViewById(R.id.tvForgotPassword);
        TextView tvSkip = findViewById(R.id.tvSkip);
        // Skip closes the screen without setting a result.
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(LoginActivity.this, ResetPasswordActivity.class);
                // Started with request code 0; onActivityResult only forwards the result to super.
                startActivityForResult(i,0);
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, marking the offending field:
                // empty mobile, a mobile that Utility.isValidMobile rejects, then empty password;
                // sendLoginRequest reads both fields again.
                String mobile = etMobile.getText().toString();
                String password = etPassword.getText().toString();
                if(mobile.isEmpty()){
                    etMobile.setError("Mobile No is Empty");
                    return;
                }
                if(!Utility.isValidMobile(mobile)){
                    etMobile.setError("Invalid Mobile No");
                    return;
                }
                if(password.isEmpty()){
                    etPassword.setError("Password field is empty.");
                    return;
                }
                sendLoginRequest();
            }
        });
    }

    @Override
    protected void onResume() {
        // Set on each resume so the static listener points at this visible instance.
        ConnectivityReceiver.connectivityReceiverListener = this;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears the static listener only while it still refers to this instance, so an activity
        // that registered later keeps its registration.
        if (ConnectivityReceiver.connectivityReceiverListener == this) {
            ConnectivityReceiver.connectivityReceiverListener = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        Toast toast = Toast.makeText(this, "Internet: " + (isConnected ? "Connected" : "Disconnected"), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // On a disconnect while a request is in flight, shutting down the connection manager ends
        // the open connections; with no pending request activeHttpClient is null and only the
        // toast shows.
        if (!isConnected && activeHttpClient != null) {
            activeHttpClient.getHttpClient().getConnectionManager().shutdown();
        }
    }
}
