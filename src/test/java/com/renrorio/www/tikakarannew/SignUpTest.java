/*
 * Robolectric tests of the sign-up screen: signing up with a gallery picture, form validation, a
 * mobile that is already taken, and signing up with a Google account. launch starts SignUpActivity
 * with the launchMain extra set, and error reads an EditText's error text. Tests that need an
 * existing account call signUp first and then clear the logged-in flag, so the next sign-up runs
 * logged out.
 */
package com.renrorio.www.tikakarannew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends AppTestCase {

    private SignUpActivity launch() {
        return Robolectric.buildActivity(SignUpActivity.class,
                new Intent(app, SignUpActivity.class).putExtra("launchMain", true)).setup().get();
    }

    /**
     * Returns null when the field shows no error, so a missing error fails the test with a
     * NullPointerException at toString rather than an assertion message.
     */
    private static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    @Test
    public void signUpWithGalleryPictureLogsInAndOpensHome() throws Exception {
        SignUpActivity activity = launch();
        click(activity, R.id.ivEditImage);
        Intent pick = nextStarted(activity);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A picture of the photo view's size: Robolectric's canvas draws nothing when Glide scales.
        ImageView photo = (ImageView) activity.findViewById(R.id.iv_photo);
        Bitmap picture = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] picked = png.toByteArray();
        // The first answer names the DATA column with null and is refused with a toast; the same
        // pick intent is then answered with the real PNG bytes.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, galleryAnswer(MediaStore.Images.Media.DATA, null));
        assertEquals("This image can not be used.", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, galleryAnswer(picked));
        // The screen stores a copy of the picked picture under BASE_FILE_PATH and saves its path;
        // the byte comparison shows the copy is exact.
        String copy = prefs().getSelectImagePath();
        assertTrue(copy.startsWith(TikakaranConstants.BASE_FILE_PATH));
        assertArrayEquals(picked, Files.readAllBytes(new File(copy).toPath()));
        // Glide shows the picked picture in place of the user_profile placeholder.
        waitUntil(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0) == Color.BLUE);

        fillSignUp(activity, newMobile(), "secret1");
        click(activity, R.id.btnGetStarted);
        waitUntil(activity::isFinishing);
        assertTrue(prefs().getIsLoggedIn());
        // A positive server id shows the API's answer was stored in prefs.
        assertTrue(prefs().getAppUserServerId() > 0);
        assertEquals("Successfully Signed Up.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void formErrorsStopTheRequest() {
        SignUpActivity activity = launch();
        // With nothing filled in, the first name carries the error.
        click(activity, R.id.btnGetStarted);
        assertEquals("Empty First Name", error(activity, R.id.etFirstName).toString());

        fillSignUp(activity, newMobile(), "secret1");
        // Each following step fixes the previous error and breaks one other field, so every click
        // is refused by a different check.
        type(activity, R.id.etConfirmPassword, "other");
        click(activity, R.id.btnGetStarted);
        assertEquals("Passwords don't match", error(activity, R.id.etConfirmPassword).toString());

        type(activity, R.id.etConfirmPassword, "secret1");
        type(activity, R.id.etEmail, "not-an-email");
        click(activity, R.id.btnGetStarted);
        assertEquals("Invalid Email Id.Please check", error(activity, R.id.etEmail).toString());
        // After the refused attempts the progress view is hidden and no log-in is stored.
        assertEquals(View.GONE, activity.findViewById(R.id.rlSignUpProgressView).getVisibility());
        assertFalse(prefs().getIsLoggedIn());
    }

    @Test
    public void takenMobileFailsAndUnlocksTheForm() throws Exception {
        String mobile = signUp(null);
        prefs().setIsLoggedIn(false);
        SignUpActivity activity = launch();
        fillSignUp(activity, mobile, "secret1");
        // A fresh email leaves the mobile as the only value shared with the earlier user, so the
        // failure comes from the reused number.
        type(activity, R.id.etEmail, "someone.else@mail.example");
        click(activity, R.id.btnGetStarted);
        waitUntil(() -> "Failed: Looks Like Mobile/email already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(prefs().getIsLoggedIn());
        assertEquals(View.GONE, activity.findViewById(R.id.rlSignUpProgressView).getVisibility());
    }

    @Test
    public void googleAccountFillsTheFormDownloadsThePhotoAndSignsUp() throws Exception {
        signUp(PICTURE);
        // The URL of the picture uploaded by signUp(PICTURE), built from the server id in prefs,
        // is given as the Google photo URL. This lets the downloaded photo be compared with
        // PICTURE.
        String photoUrl = TikakaranConstants.BASE_URL + "image.php?user=" + prefs().getAppUserServerId();
        prefs().setIsLoggedIn(false);

        SignUpActivity activity = launch();
        String mobile = newMobile();
        type(activity, R.id.etMobilenumber, mobile);
        type(activity, R.id.etPassword, "secret1");
        type(activity, R.id.etConfirmPassword, "secret1");
        click(activity, R.id.btnGoogleSignUp);
        Intent signIn = nextStarted(activity);
        // The sign-in answer is an intent holding GoogleSignInAccount's extras. Id and email
        // include the fresh mobile, so they differ from those of earlier users.
        Intent account = new Intent()
                .putExtra(GoogleSignInAccount.EXTRA_ID, "google" + mobile)
                .putExtra(GoogleSignInAccount.EXTRA_EMAIL, "kiran" + mobile + "@mail.example")
                .putExtra(GoogleSignInAccount.EXTRA_GIVEN_NAME, "Kiran")
                .putExtra(GoogleSignInAccount.EXTRA_FAMILY_NAME, "Das")
                .putExtra(GoogleSignInAccount.EXTRA_PHOTO_URL, photoUrl);
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, account);
        waitUntil(activity::isFinishing);

        assertEquals("Kiran", text(activity, R.id.etFirstName));
        assertEquals("Das", prefs().getUserLastName());
        assertEquals("kiran" + mobile + "@mail.example", prefs().getEmailId());
        assertTrue(prefs().getIsLoggedIn());
        // The photo is saved under BASE_FILE_PATH with the Google id as its file name. For
        // example, a mobile 9123456789 gives BASE_FILE_PATH followed by google9123456789.
        assertEquals(TikakaranConstants.BASE_FILE_PATH + "google" + mobile, prefs().getSelectImagePath());
        assertArrayEquals(PICTURE, Files.readAllBytes(new File(prefs().getSelectImagePath()).toPath()));
    }

    @Test
    public void googleSignInWithoutAnAnswerIsCancelled() {
        SignUpActivity activity = launch();
        click(activity, R.id.btnGoogleSignUp);
        // RESULT_CANCELED with no data counts as a cancelled Google log-in: a toast is shown,
        // progress is hidden and nothing is started.
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_CANCELED, null);
        assertEquals("Google log in cancelled.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.rlSignUpProgressView).getVisibility());
        assertNull(nextStarted(activity));
    }
}
