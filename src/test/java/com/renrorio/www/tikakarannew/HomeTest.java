/*
 * Tests the home screen's routing and header entries, and the trust number's call once CALL_PHONE
 * is granted. Also covers log-out wiping stored values and the mobile and email rules in Utility.
 * Screens are not opened here; the tests inspect the intents home starts.
 */
package com.renrorio.www.tikakarannew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTestCase {

    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Skips intents with no component, which are permission requests, and returns the class of the
     * first screen started.
     */
    private static String startedClass(MainActivity home) {
        Intent intent = nextStarted(home);
        while (intent.getComponent() == null) {
            intent = nextStarted(home); // a permission request
        }
        return intent.getComponent().getClassName();
    }

    @Test
    public void addCandidateTakesGuestToSignUpAndUserToAddCandidate() {
        MainActivity home = home();
        click(home, R.id.btnAddCandidate);
        assertEquals(SignUpActivity.class.getName(), startedClass(home));
        // Only the logged-in flag changes, and the same home instance reads it on the next tap.
        prefs().setIsLoggedIn(true);
        click(home, R.id.btnAddCandidate);
        assertEquals(AddCandidateActivity.class.getName(), startedClass(home));
    }

    @Test
    public void headerOpensEachScreen() {
        MainActivity home = home();
        int[] entries = {R.id.tvProfile, R.id.tvCandidates, R.id.ivAboutUs, R.id.ivContactUs, R.id.tvLogOut};
        Class<?>[] screens = {ProfileActivity.class, ListOfCandidatesActivity.class, AboutUS.class, ContactUs.class, LogOutActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(home, entries[i]);
            assertEquals(screens[i].getName(), startedClass(home));
        }
    }

    @Test
    public void trustNumberCallsOnceCallPhoneIsGranted() {
        MainActivity home = home();
        // Opening home asks for a permission at once, and that request's intent has no component.
        Intent request = nextStarted(home);
        assertNull(request.getComponent());
        click(home, R.id.tvTrustPhoneNumber);
        // Without the permission, a tap starts nothing.
        assertNull(nextStarted(home));
        // Denied for good: the request is not made again at once.
        Object asked = shadowOf(home).getLastRequestedPermission();
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.homeFragment);
        fragment.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(home).getLastRequestedPermission());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        fragment.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        click(home, R.id.tvTrustPhoneNumber);
        Intent call = nextStarted(home);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to the fixed trust number as a tel: URI.
        assertEquals("tel:+910000000000", call.getDataString());
    }

    @Test
    public void logOutClearsEveryStoredValue() throws Exception {
        // Signing up with a picture and adding a candidate fills the stored values that log-out
        // must clear.
        signUp(PICTURE);
        addCandidate("Anu");
        assertTrue(prefs().getIsLoggedIn());
        assertEquals("Anu", prefs().getChildName());

        Robolectric.buildActivity(LogOutActivity.class).setup();
        assertFalse(prefs().getIsLoggedIn());
        for (String value : new String[]{prefs().getUserFirstName(), prefs().getEmailId(), prefs().getPhoneNumber(),
                prefs().getProfilePath(), prefs().getSelectImagePath(), prefs().getChildName(), prefs().getMotherName(),
                prefs().getCity(), prefs().getState(), prefs().getBirthday(), prefs().getAddCandidatePhoneNumber()}) {
            assertEquals("", value);
        }
        // Numeric ids reset to 0 rather than "".
        assertEquals(0, prefs().getAppUserServerId());
        assertEquals(0, prefs().getAddCandidateBabyID());
    }

    @Test
    public void mobileAndEmailRules() {
        assertTrue(Utility.isValidMobile("9876543210"));
        // Cases in order: empty, nine digits, eleven digits, a space, letters, and null.
        for (String mobile : new String[]{"", "987654321", "98765432101", "98765 4321", "98765abcde", null}) {
            assertFalse(mobile, Utility.isValidMobile(mobile));
        }
        assertTrue(Utility.isValidEmailAddress("asha.rao@mail.example"));
        for (String email : new String[]{"", "asha", "asha@", "@mail.example", "asha rao@mail.example", null}) {
            assertFalse(email, Utility.isValidEmailAddress(email));
        }
    }
}
