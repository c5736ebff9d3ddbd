/*
 * Robolectric tests of app start and of the About and Contact screens. start resolves the app's
 * launcher intent through the package manager, builds that activity and checks it is
 * SplashScreenActivity. It then advances the main looper by three seconds so the splash's delayed
 * work runs, and returns the intent the splash started. The two start tests check where that
 * intent leads, depending on the logged-in flag in prefs.
 */
package com.renrorio.www.tikakarannew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {

    /** The launcher intent's screen, taken past the splash delay; returns the intent it opens. */
    private Intent start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(SplashScreenActivity.class, launcher);
        // idleFor runs only tasks posted up to three seconds ahead; a longer splash delay would
        // leave isFinishing false below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        Intent opened = nextStarted(splash);
        System.out.println("Started: " + launcher.getSimpleName() + " opened " + opened.getComponent().getShortClassName());
        return opened;
    }

    @Test
    public void newUserReachesSignUp() throws Exception {
        Intent opened = start();
        assertEquals(SignUpActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("launchMain", false));
    }

    @Test
    public void loggedInUserReachesHome() throws Exception {
        prefs().setIsLoggedIn(true);
        assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void aboutAndContactOpenFromSignUpAndClose() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Each row pairs the icon clicked on sign-up with the TextView checked on the screen it
        // opens; words holds, at the same index, a phrase that text must contain.
        int[][] screens = {{R.id.ivAboutUs, R.id.tvAboutUsMatter}, {R.id.ivContactUs, R.id.tvContactUsInfo}};
        String[] words = {"Good Health and Well Education", "Mr. John Sample"};
        for (int i = 0; i < screens.length; i++) {
            click(signUp, screens[i][0]);
            Intent intent = nextStarted(signUp);
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            CharSequence shown = ((android.widget.TextView) screen.findViewById(screens[i][1])).getText();
            assertTrue(shown.toString().contains(words[i]));
            // The text must have been rendered from HTML: no '<' is left, and the Spanned cast
            // with at least one span fails for a plain string.
            assertFalse(shown.toString().contains("<"));
            assertTrue(((Spanned) shown).getSpans(0, shown.length(), Object.class).length > 0);
            click(screen, R.id.ivBackArrow);
            assertTrue(screen.isFinishing());
        }
    }
}
