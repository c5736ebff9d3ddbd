/*
 * Robolectric tests of the log-in and password-reset screens. Each test builds activities, drives
 * them with the inherited helpers (type, click, nextStarted, waitUntil) and checks toasts, view
 * visibility, the activity's result and the values read back from prefs(). openLogin reaches
 * LoginActivity through the sign-up screen's link rather than building it bare. logIn fills and
 * submits that form. forgetUser clears the stored log-in, so a user created by signUp must log in
 * again. Steps that wait on the API poll a condition with waitUntil instead of asserting at once.
 */
package com.renrorio.www.tikakarannew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

    /** Opens the log-in screen from the sign-up screen's "already have an account". */
    private LoginActivity openLogin() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        click(signUp, R.id.tvAlreadyLogin);
        // The intent taken by nextStarted is handed to buildActivity, so LoginActivity starts with
        // whatever extras the sign-up link put on it.
        return Robolectric.buildActivity(LoginActivity.class, nextStarted(signUp)).setup().get();
    }

    private LoginActivity logIn(String mobile, String password) {
        LoginActivity activity = openLogin();
        type(activity, R.id.etMobile, mobile);
        type(activity, R.id.etPassword, password);
        click(activity, R.id.btnLogin);
        return activity;
    }

    /**
     * Only the logged-in flag, first name and profile path are cleared; phone number and server id
     * stay. Blanking name and path means the later checks on them can only pass if the log-in
     * wrote them again.
     */
    private void forgetUser() {
        prefs().setIsLoggedIn(false);
        prefs().setUserFirstName("");
        prefs().setProfilePath("");
    }

    @Test
    public void logInStoresTheUserAndDownloadsThePicture() throws Exception {
        String mobile = signUp(PICTURE);
        int id = prefs().getAppUserServerId();
        forgetUser();

        LoginActivity activity = logIn(mobile, "secret1");
        // The screen closing is the signal that log-in ended; the prefs checks below are only
        // meaningful after it.
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(prefs().getIsLoggedIn());
        assertEquals("Asha", prefs().getUserFirstName());
        assertEquals(mobile, prefs().getPhoneNumber());
        assertEquals(id, prefs().getAppUserServerId());
        // Reading the saved file back and comparing it with PICTURE shows the picture given at
        // sign-up came back with the log-in and was written to the path stored in prefs.
        assertArrayEquals(PICTURE, Files.readAllBytes(new File(prefs().getProfilePath()).toPath()));
    }

    @Test
    public void wrongPasswordFailsAndUnlocksTheForm() throws Exception {
        String mobile = signUp(null);
        forgetUser();
        LoginActivity activity = logIn(mobile, "wrong");
        // The toast is matched by prefix only, and is null-checked first because no toast may have
        // been shown yet while polling.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Login Failed:"));
        assertFalse(activity.isFinishing());
        assertFalse(prefs().getIsLoggedIn());
        // A hidden progress view means the form was unlocked again after the failed request.
        assertEquals(View.GONE, activity.findViewById(R.id.rlProgressView).getVisibility());
    }

    @Test
    public void emptyOrInvalidFieldsAreReportedEach() {
        // These errors appear straight after each click, with no waitUntil. The cases run in
        // order: an empty mobile, a five-digit mobile, then an empty password with a ten-digit
        // mobile. Each step fixes the previous field.
        LoginActivity activity = logIn("", "secret1");
        EditText mobile = activity.findViewById(R.id.etMobile);
        assertEquals("Mobile No is Empty", mobile.getError().toString());
        type(activity, R.id.etMobile, "12345");
        click(activity, R.id.btnLogin);
        assertEquals("Invalid Mobile No", mobile.getError().toString());
        type(activity, R.id.etMobile, "9876543210");
        type(activity, R.id.etPassword, "");
        click(activity, R.id.btnLogin);
        assertEquals("Password field is empty.", ((EditText) activity.findViewById(R.id.etPassword)).getError().toString());
    }

    @Test
    public void skipClosesAndForgotPasswordOpensTheReset() {
        LoginActivity activity = openLogin();
        click(activity, R.id.tvForgotPassword);
        assertEquals(ResetPasswordActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        click(activity, R.id.tvSkip);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetPasswordWithTheOtpThenLogInWithIt() throws Exception {
        String mobile = signUp(null);
        forgetUser();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // A number expected to be unregistered; the toast it waits for shows the reset request was
        // refused.
        type(reset, R.id.etMobile, "9000000000");
        click(reset, R.id.btnSubmitForgotPwdRequest);
        waitUntil(() -> "Your Number is not Registered".equals(ShadowToast.getTextOfLatestToast()));

        type(reset, R.id.etMobile, mobile);
        click(reset, R.id.btnSubmitForgotPwdRequest);
        // Polls the activity's otp_response field until it is non-zero, meaning an OTP answer has
        // been stored.
        waitUntil(() -> reset.otp_response != 0);
        assertEquals(View.VISIBLE, reset.findViewById(R.id.tvOTPCode).getVisibility());

        // Builds a code sure to differ from the issued one while staying four digits: one more
        // than it, or 1000 when it is 9999. For example, 4521 gives 4522 and 9999 gives 1000.
        type(reset, R.id.etOTPCode, "" + (reset.otp_response == 9999 ? 1000 : reset.otp_response + 1));
        click(reset, R.id.btnSubmitOTP);
        waitUntil(() -> "OTP could not be submitted, please retry send OTP option again.".equals(ShadowToast.getTextOfLatestToast()));

        type(reset, R.id.etOTPCode, "" + reset.otp_response);
        click(reset, R.id.btnSubmitOTP);
        // The correct OTP opens a dialog for the new password; both fields get the same value
        // before the update button is clicked.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etNewPwd)).setText("newSecret");
        ((EditText) dialog.findViewById(R.id.etConfirmNewPwd)).setText("newSecret");
        dialog.findViewById(R.id.btnUpdatePassword).performClick();
        waitUntil(reset::isFinishing);
        assertEquals("Password has been changed successfully.", ShadowToast.getTextOfLatestToast());

        // Logging in with the new password proves the reset changed the stored account.
        LoginActivity login = logIn(mobile, "newSecret");
        waitUntil(login::isFinishing);
        assertTrue(prefs().getIsLoggedIn());
    }
}
