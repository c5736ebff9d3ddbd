/*
 * Runs a three-step password reset: the user enters a mobile number and requests an OTP, submits
 * the code, then sets a new password in a modal dialog. Each step posts a JSON body with an
 * AsyncHttpClient to a URL built from TikakaranConstants, and its response handler moves to the
 * next step by revealing views or opening the dialog. The OTP-request response fills the shared
 * user_id and otp_response fields, which the OTP submission and the password change read later, so
 * those steps depend on that response having arrived first. showProgressView and closeProgressView
 * bracket each request, disabling inputs while it is in flight and re-enabling them on each
 * success, failure and exception path.
 */
package com.renrorio.www.tikakarannew;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

/**
 * Holds the reset flow's state in plain fields shared by the click listeners and the asynchronous
 * response handlers.
 */
public class ResetPasswordActivity extends Activity {


    /**
     * OTP value taken from the OTP-request response and passed to submitOTP as response_otp; stays
     * 0 until that response arrives, and is cleared to 0 on a "Resend OTP" tap.
     */
    int otp_response = 0;
    /**
     * Parsed from the "id" string in the OTP-request response's user object; stays 0 until a
     * successful request, and is what the password-change request sends as "id".
     */
    int user_id = 0;

    Button btnSubmitForgotPwdRequest;
    Button btnSubmitOTP;
    EditText etMobile;
    EditText etOTPCode;
    /**
     * These two point into the current password dialog and are looked up again each time the
     * dialog is built or the progress helpers get a dialog.
     */
    EditText etNewPwd;
    EditText etConfirmNewPwd;
    /**
     * Layout around the OTP input; hidden in onCreate until the first OTP request.
     */
    TextInputLayout tvOTPCode;
    /**
     * rlMainView is dimmed to half alpha and rlProgressView is shown as an overlay while a request
     * runs.
     */
    RelativeLayout rlMainView;
    RelativeLayout rlProgressView;

    TikakaranSharedPreferences sharedPref;

    /**
     * The dialog is not cancelable, so the Back key does not close it; changePassword's response
     * handlers dismiss it. customer_id is only forwarded to changePassword.
     */
    private void showUpdatePasswordDialog(final int customer_id) {
        final Dialog dialog = new Dialog(ResetPasswordActivity.this);

        dialog.setContentView(R.layout.update_pwd);
        dialog.setCancelable(false);

        // Binding the fields here lets the watchers and progress helpers reach the dialog's
        // inputs.
        etNewPwd = dialog.findViewById(R.id.etNewPwd);
        etConfirmNewPwd = dialog.findViewById(R.id.etConfirmNewPwd);

        etNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A field is touched only when it already has an error whose text is empty, and
                // then that empty error is set again; a non-empty error such as "Passwords dont
                // match." stays in place. Both fields are checked on each keystroke.
                if(etNewPwd.getError() != null) {
                    if(etNewPwd.getError().toString().isEmpty()) {
                        etNewPwd.setError("");
                    }
                }

                if(etConfirmNewPwd.getError() != null) {
                    if(etConfirmNewPwd.getError().toString().isEmpty()) {
                        etConfirmNewPwd.setError("");
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Repeats the first watcher's checks, so typing in the confirmation field applies the same
        // handling to both fields.
        etConfirmNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(etNewPwd.getError() != null) {
                    if(etNewPwd.getError().toString().isEmpty()) {
                        etNewPwd.setError("");
                    }
                }

                if(etConfirmNewPwd.getError() != null) {
                    if(etConfirmNewPwd.getError().toString().isEmpty()) {
                        etConfirmNewPwd.setError("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Button btnUpdatePassword = dialog.findViewById(R.id.btnUpdatePassword);

        btnUpdatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the dialog so changePassword can read its inputs, lock them during the
                // request and dismiss it on a response.
                changePassword(dialog, customer_id);
            }
        });

        // An ARGB colour with alpha aa gives a translucent black backdrop behind the dialog's
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#aa000000")));
        dialog.show();
    }


    private void showProgressView(final Dialog dialog) {

        // runOnUiThread runs the block at once on the main thread and posts it otherwise, so this
        // can be called from any thread.
        runOnUiThread(new Runnable() {
            public void run() {

                rlMainView.setEnabled(false);
                rlMainView.setAlpha(0.5f);
                rlProgressView.setVisibility(View.VISIBLE);
                btnSubmitForgotPwdRequest.setEnabled(false);
                btnSubmitOTP.setEnabled(false);
                etMobile.setEnabled(false);
                etOTPCode.setEnabled(false);


                // With null only the activity's views are locked; with a dialog its inputs and
                // update button are locked as well, rebinding the password fields to that dialog.
                if (dialog != null) {
                    etNewPwd = dialog.findViewById(R.id.etNewPwd);
                    etConfirmNewPwd = dialog.findViewById(R.id.etConfirmNewPwd);

                    etNewPwd.setEnabled(false);
                    etConfirmNewPwd.setEnabled(false);

                    Button btnUpdatePasswordButton = dialog.findViewById(R.id.btnUpdatePassword);
                    btnUpdatePasswordButton.setEnabled(false);

                }
            }
        });


    }


    /**
     * Mirrors showProgressView; callers pass the same dialog (or null) they used when locking so
     * the same controls are re-enabled.
     */
    private void closeProgressView(final Dialog dialog) {

        runOnUiThread(new Runnable() {
            public void run() {
                rlMainView.setEnabled(true);
                rlMainView.setAlpha(1f);
                rlProgressView.setVisibility(View.GONE);
                btnSubmitForgotPwdRequest.setEnabled(true);
                btnSubmitOTP.setEnabled(true);
                etMobile.setEnabled(true);
                etOTPCode.setEnabled(true);

                if (dialog != null) {
                    etNewPwd = dialog.findViewById(R.id.etNewPwd);
                    etConfirmNewPwd = dialog.findViewById(R.id.etConfirmNewPwd);

                    etNewPwd.setEnabled(true);
                    etConfirmNewPwd.setEnabled(true);

                    Button btnUpdatePasswordButton = dialog.findViewById(R.id.btnUpdatePassword);
                    btnUpdatePasswordButton.setEnabled(true);
                }

            }
        });


    }


    private void submitOTP(int response_otp) {
        String otp = etOTPCode.getText().toString();

        // An empty code sets an error and returns without locking the screen, so nothing needs to
        // be unlocked.
        if (otp.isEmpty()) {

            etOTPCode.setError("OTP Field Can not be Empty.");

        }else {
            showProgressView(null);
            JSONObject jsonParams = null;
            try {
                jsonParams = new JSONObject();
                // Integer.valueOf throws NumberFormatException for input such as "12a4" or a value
                // beyond int range; the outer catch then unlocks the screen and no request is
                // sent. Leading zeros are dropped, so "0123" is sent as 123.
                jsonParams.put("mobile_otp", Integer.valueOf(otp));
                jsonParams.put("response_otp", response_otp);


                AsyncHttpClient client = new AsyncHttpClient(); // http client
                // Allows up to two retries for this request.
                client.setMaxRetriesAndTimeout(2,10000);
                StringEntity entity = new StringEntity(jsonParams.toString());

                client.post(ResetPasswordActivity.this, TikakaranConstants.BASE_URL + TikakaranConstants.RESET_PWD_OTP_RES_API, entity,"application/json", new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        // The raw body is toasted before parsing, so it is shown whatever the
                        // outcome.
                        String res = new String(responseBody);
                        Toast.makeText(ResetPasswordActivity.this, "Success:" + res, Toast.LENGTH_LONG).show();
                        Log.d(ResetPasswordActivity.class.getSimpleName(), res);
                        try {
                            JSONObject jsonResponse = new JSONObject(res);

                            String response = jsonResponse.getString("response");

                            // Case-sensitive match on "Success"; on a match the dialog opens with
                            // the user_id stored by the OTP request.
                            if(response.equals("Success")) {
                                showUpdatePasswordDialog(user_id);
                                closeProgressView(null);
                            }else {
                                Toast toast = Toast.makeText(ResetPasswordActivity.this, "OTP could not be submitted, please retry send OTP option again.", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);

                                toast.show();
                                closeProgressView(null);
                            }


                        }catch (Exception e) {
                            // A non-JSON body or one without a "response" key lands here and is
                            // reported with the raw body.
                            Toast.makeText(ResetPasswordActivity.this, "Login Failed:" + res, Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                            closeProgressView(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // responseBody can be null on a failure with no server reply, so an empty
                        // string is used in the message.
                        String res = responseBody != null ? new String(responseBody) : "";
                        try {
                            Toast.makeText(ResetPasswordActivity.this, "Login Failed:" + res, Toast.LENGTH_LONG).show();
                            closeProgressView(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            closeProgressView(null);
                        }
                    }
                });

            }catch (Exception e) {
                e.printStackTrace();
                closeProgressView(null);
            }
        }
    }


    private void changePassword(final Dialog dialog, int customer_id) {
        // Locks only the activity's views while validating; each validation failure unlocks them,
        // and valid input relocks with the dialog included.
        showProgressView(null);
        etNewPwd = dialog.findViewById(R.id.etNewPwd);
        etConfirmNewPwd = dialog.findViewById(R.id.etConfirmNewPwd);

        String pwd = etNewPwd.getText().toString();
        String cnfrm_pwd = etConfirmNewPwd.getText().toString();

        // Only the first field is checked for emptiness; a filled password with an empty
        // confirmation, such as "abc" and "", fails the equality check and takes the mismatch
        // branch.
        if (pwd.isEmpty()) {

            etNewPwd.setError("Password field is empty.");
            closeProgressView(null);

        }else if (!pwd.equals(cnfrm_pwd)) {
            etNewPwd.setError("Passwords dont match.");
            etConfirmNewPwd.setError("Passwords dont match.");
            closeProgressView(null);
        }else{
            showProgressView(dialog);
            JSONObject jsonParams = null;
            try {
                jsonParams = new JSONObject();

                jsonParams.put("password", pwd);
                jsonParams.put("retype_password", cnfrm_pwd);
                // Sent as a string, so user_id 42 becomes "42"; the value comes from the field,
                // not from the customer_id parameter.
                jsonParams.put("id", user_id+"");

                AsyncHttpClient client = new AsyncHttpClient(); // http client
                client.setTimeout(3000000);
                // Caps this request at two retries.
                client.setMaxRetriesAndTimeout(2,10000);
                StringEntity entity = new StringEntity(jsonParams.toString());

                Log.d(ResetPasswordActivity.class.getSimpleName(), "reset password request for id: "+user_id);

                client.post(ResetPasswordActivity.this, TikakaranConstants.BASE_URL + TikakaranConstants.CHANGE_PWD_FINAL_REQ_API, entity,"application/json", new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        try {
                            String res = new String(responseBody);

                            // skip anything the server prints before the JSON body
                            int index = res.indexOf("{");

                            // For a body like Notice: x{"response":"Success"} the index lands on
                            // the brace and parsing starts there; with no brace indexOf gives -1,
                            // substring(-1) throws, and the catch shows "Server Error".
                            res = res.substring(index);

                            JSONObject json = new JSONObject(res);

                            String response = json.getString("response");

                            if(response.equals("Success")) {

                                Toast.makeText(ResetPasswordActivity.this, "Password has been changed successfully.", Toast.LENGTH_LONG).show();
                                closeProgressView(dialog);
                                // The result is set before finish so the calling activity receives
                                // RESULT_OK; the dialog is dismissed first so it does not outlive
                                // the activity.
                                setResult(Activity.RESULT_OK);
                                dialog.dismiss();
                                ResetPasswordActivity.this.finish();

                            }else {

                                // The dialog is dismissed on a non-Success reply; reopening it
                                // means submitting the OTP again.
                                Toast.makeText(ResetPasswordActivity.this, "Password could not be updated please retry.", Toast.LENGTH_LONG).show();
                                closeProgressView(dialog);
                                dialog.dismiss();
                            }

                        }catch (Exception e) {
                            Toast.makeText(ResetPasswordActivity.this, "Server Error", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                            closeProgressView(dialog);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        String res = responseBody != null ? new String(responseBody) : "";
                        try {
                            // Any failure status or network error ends here; the dialog is closed,
                            // so the user starts again from OTP submission.
                            Toast.makeText(ResetPasswordActivity.this, "Login Failed:" + res, Toast.LENGTH_LONG).show();
                            closeProgressView(dialog);
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            closeProgressView(dialog);
                        }
                    }
                });

            }catch (Exception e) {
                e.printStackTrace();
                closeProgressView(dialog);
            }
        }
    }

    /**
     * Sends the mobile text exactly as typed, with no local check, after locking the screen.
     */
    private void sendForgotPasswordOTPRequest() {
        showProgressView(null);
        String mobileNumber = etMobile.getText().toString();

        JSONObject jsonParams = null;
        try {
            jsonParams = new JSONObject();
            jsonParams.put("mobile", mobileNumber);



            AsyncHttpClient client = new AsyncHttpClient(); // http client
            // Allows up to five retries for the OTP request.
            client.setMaxRetriesAndTimeout(5,100000);
            client.setTimeout(3000000);
            StringEntity entity = new StringEntity(jsonParams.toString());


            client.post(ResetPasswordActivity.this, TikakaranConstants.BASE_URL + TikakaranConstants.RESET_PWD_OTP_REQ_API, entity,"application/json", new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    try {
                        String res = new String(responseBody);
                        // Toasted before the body is parsed, so it appears even when the number is
                        // not registered.
                        Toast.makeText(ResetPasswordActivity.this, "OTP Request sent", Toast.LENGTH_LONG).show();
                        JSONObject json = new JSONObject(res);
                        // The user object is read before the status check, so a reply without
                        // "user" throws and shows "Server Failed" rather than the not-registered
                        // message.
                        JSONObject userObject = json.getJSONObject("user");
                        String status = json.getString("response");

                        // Matches lowercase "success" exactly, unlike the "Success" checked by the
                        // other two handlers.
                        if(status.equals("success")) {

                            int otp = userObject.getInt("otp");
                            // The id arrives as a string and is parsed, e.g. "57" becomes 57; a
                            // non-numeric id throws into the catch and leaves user_id unchanged.
                            user_id = Integer.parseInt(userObject.getString("id"));
                            otp_response = otp;
                            // Reveals the OTP controls again in case they were hidden; the click
                            // handler has already shown them.
                            btnSubmitOTP.setVisibility(View.VISIBLE);
                            tvOTPCode.setVisibility(View.VISIBLE);
                            Log.d(ResetPasswordActivity.class.getSimpleName(), "user_id: "+user_id);
                            closeProgressView(null);

                        }else {
                            Toast.makeText(ResetPasswordActivity.this, "Your Number is not Registered", Toast.LENGTH_SHORT).show();
                            closeProgressView(null);
                        }
                    }catch (Exception e) {
                        Toast.makeText(ResetPasswordActivity.this, "Server Failed", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                        closeProgressView(null);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    try {
                        Toast.makeText(ResetPasswordActivity.this, "Server Error.", Toast.LENGTH_LONG).show();
                        closeProgressView(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        closeProgressView(null);
                    }
                }
            });

        }catch (Exception e) {
            e.printStackTrace();
            closeProgressView(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before any listener can fire, since every handler and helper uses these
        // fields.
        setContentView(R.layout.activity_reset_password);

        rlMainView = findViewById(R.id.rlMainView);
        rlProgressView = findViewById(R.id.rlResetPasswordProgressView);

        sharedPref = TikakaranSharedPreferences.getInstance(this);
        etMobile = findViewById(R.id.etMobile);
        etOTPCode = findViewById(R.id.etOTPCode);
        tvOTPCode = findViewById(R.id.tvOTPCode);
        btnSubmitOTP = findViewById(R.id.btnSubmitOTP);
        btnSubmitForgotPwdRequest = findViewById(R.id.btnSubmitForgotPwdRequest);
        // The OTP controls stay hidden until the user requests a code.
        btnSubmitOTP.setVisibility(View.GONE);
        tvOTPCode.setVisibility(View.GONE);

        btnSubmitOTP.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes whatever otp_response holds at tap time, which is 0 if the OTP response
                // has not yet arrived.
                submitOTP(otp_response);
            }
        });

        btnSubmitForgotPwdRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Button b = (Button)view;
                // The label is read before the request and relabel, so the first tap sees the
                // layout's initial text and later taps see "Resend OTP".
                String button_text = b.getText().toString();

                sendForgotPasswordOTPRequest();

                if(button_text.equals("Resend OTP")) {
                    // The request above is asynchronous, so this reset runs before its response is
                    // delivered, and the new response then sets a fresh otp_response. Both
                    // branches reveal the OTP input and relabel the button.
                    otp_response = 0;
                    btnSubmitOTP.setVisibility(View.VISIBLE);
                    btnSubmitForgotPwdRequest.setText("Resend OTP");
                    tvOTPCode.setVisibility(View.VISIBLE);
                }else {
                    btnSubmitOTP.setVisibility(View.VISIBLE);
                    btnSubmitForgotPwdRequest.setText("Resend OTP");
                    tvOTPCode.setVisibility(View.VISIBLE);
                }


            }
        });
    }
}
