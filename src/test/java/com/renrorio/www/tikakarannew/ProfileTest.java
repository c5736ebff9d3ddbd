/*
 * Robolectric tests of the profile screen, both starting from a user created by signUp(null),
 * whose name and mobile the form shows. One test edits the name and picture and saves. It then
 * logs in again with name and picture path cleared in prefs, to prove the API kept both changes.
 * The other test checks that a malformed email is refused at save without closing the screen.
 */
package com.renrorio.www.tikakarannew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTestCase {

    @Test
    public void saveSendsTheChangedProfileAndPicture() throws Exception {
        String mobile = signUp(null);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Asha", text(profile, R.id.etProfileFirstName));
        assertEquals(mobile, text(profile, R.id.etProfileMobileNumber));

        click(profile, R.id.ivEditImage);
        Intent pick = nextStarted(profile);
        // The first gallery answer, built from the _display_name column with null, is refused with
        // a toast; the same pick intent is then answered with PICTURE's bytes.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, galleryAnswer("_display_name", null));
        assertEquals("This image can not be used.", ShadowToast.getTextOfLatestToast());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, galleryAnswer(PICTURE));
        type(profile, R.id.etProfileFirstName, "Asha Devi");
        click(profile, R.id.btnSave);
        waitUntil(profile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        assertEquals("Profile Update was successful...", ShadowToast.getTextOfLatestToast());

        // The API has the change: logging in again brings back the new name and picture.
        prefs().setUserFirstName("");
        prefs().setProfilePath("");
        // A LoginActivity built directly, not through sign-up. Name and path were cleared just
        // above, so the values asserted below can only come from this log-in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etMobile, mobile);
        type(login, R.id.etPassword, "secret1");
        click(login, R.id.btnLogin);
        waitUntil(login::isFinishing);
        assertEquals("Asha Devi", prefs().getUserFirstName());
        assertArrayEquals(PICTURE, Files.readAllBytes(new File(prefs().getProfilePath()).toPath()));
    }

    @Test
    public void invalidEmailIsNotSent() throws Exception {
        signUp(null);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        type(profile, R.id.etProfilEmailId, "asha-at-mail");
        click(profile, R.id.btnSave);
        assertEquals("Invalid Email Id.Please check", ((EditText) profile.findViewById(R.id.etProfilEmailId)).getError().toString());
        // The screen stays open: the bad email stopped the save.
        assertFalse(profile.isFinishing());
    }
}
