/*
 * The base class of the Robolectric tests. Before each test it resets the global state the app
 * keeps: external storage, the preferences singleton and the connectivity listener. It also calls
 * PhpApiStandIn.start on BASE_URL and grants device permissions. Its helpers drive screens the way
 * a person would and then use waitUntil, which pumps the main looper, to let asynchronous replies
 * land. Static counters keep mobile numbers and gallery URIs distinct across every test in one
 * JVM.
 */
package com.renrorio.www.tikakarannew;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.ACCESS_WIFI_STATE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import api.PhpApiStandIn;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What every test shares: the API stand-in on the setting's address, fresh preferences, a fixed
 * external storage folder, the permissions a device would have granted, and the person's steps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Read once when the class loads, so tests can compare saved pictures byte for byte. A missing
     * file fails class setup with IllegalStateException.
     */
    static final byte[] PICTURE = readPicture();
    /**
     * Static, so each newMobile call in one JVM gives a new number. The first call gives
     * 9800000001.
     */
    private static int lastMobile = 0;
    /**
     * Static counter that gives each gallery answer its own URI, so a cursor set for one pick is
     * not reused by the next.
     */
    private static int lastPicture = 0;
    Application app;

    @Before
    public void setUpApp() throws Exception {
        // TikakaranConstants.BASE_FILE_PATH is computed once: every test keeps the same folder.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/external-storage").toAbsolutePath());
        // Clearing the private static mySharedPref lets the next getInstance build a fresh
        // instance for this test's application instead of reusing one from an earlier test.
        Field instance = TikakaranSharedPreferences.class.getDeclaredField("mySharedPref");
        instance.setAccessible(true);
        instance.set(null, null);
        // A listener left behind by an earlier test's activity would otherwise receive this test's
        // connectivity broadcasts.
        ConnectivityReceiver.connectivityReceiverListener = null;
        // PhpApiStandIn.start gets BASE_URL, the address the app's HTTP clients post to.
        PhpApiStandIn.start(TikakaranConstants.BASE_URL);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(INTERNET, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, ACCESS_WIFI_STATE, ACCESS_NETWORK_STATE, CAMERA);
    }

    private static byte[] readPicture() {
        try {
            return Files.readAllBytes(Paths.get("src/main/res/drawable/user_profile.png"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    TikakaranSharedPreferences prefs() {
        return TikakaranSharedPreferences.getInstance(app);
    }

    static String newMobile() {
        // %08d pads the counter to eight digits after "98". The third call gives 9800000003, ten
        // digits, which Utility.isValidMobile accepts.
        return String.format("98%08d", ++lastMobile);
    }

    /** Lets the main looper run until the condition holds, ten seconds at most. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is checked before each round, so a condition that never holds fails with
        // "timed out" after about ten seconds. Idling runs callbacks posted to the main looper,
        // and the sleep gives background threads time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Takes the oldest started intent not yet consumed, or null when none is left. Each intent is
     * returned only once.
     */
    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The gallery's answer to a pick: a picture file behind a media content URI. */
    Intent galleryAnswer(byte[] bytes) throws Exception {
        // deleteOnExit removes the file when the JVM ends, not when the test ends.
        File file = File.createTempFile("gallery", ".png");
        file.deleteOnExit();
        Files.write(file.toPath(), bytes);
        return galleryAnswer(MediaStore.Images.Media.DATA, file.getAbsolutePath());
    }

    /** The answer's one row: a null path, or another column than DATA, is a pick with no file path. */
    Intent galleryAnswer(String column, String path) {
        // Pre-increment makes the first URI end in /1.
        Uri uri = Uri.parse("content://gallery.test/images/" + ++lastPicture);
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(column));
        cursor.setResults(new Object[][]{{path}});
        // A query on exactly this URI gets this one-row cursor back.
        shadowOf(app.getContentResolver()).setCursor(uri, cursor);
        return new Intent().setData(uri);
    }

    static void fillSignUp(Activity activity, String mobile, String password) {
        type(activity, R.id.etFirstName, "Asha");
        type(activity, R.id.etLastName, "Rao");
        // The email is built from the mobile number, so each sign-up gets a distinct, valid
        // address.
        type(activity, R.id.etEmail, "asha" + mobile + "@mail.example");
        type(activity, R.id.etMobilenumber, mobile);
        type(activity, R.id.etPassword, password);
        type(activity, R.id.etConfirmPassword, password);
    }

    /** Signs a new user up through the sign-up screen, with a picture from the gallery when given. */
    String signUp(byte[] picture) throws Exception {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        if (picture != null) {
            click(activity, R.id.ivEditImage);
            // Answers the picker intent the screen just started with RESULT_OK, as though the
            // person had picked the picture.
            shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK, galleryAnswer(picture));
        }
        String mobile = newMobile();
        fillSignUp(activity, mobile, "secret1");
        click(activity, R.id.btnGetStarted);
        // Sign-up counts as done once the screen finishes itself.
        waitUntil(activity::isFinishing);
        return mobile;
    }

    static void fillCandidate(Activity activity, String childName) {
        type(activity, R.id.etChildName, childName);
        type(activity, R.id.etMotherName, "Meera");
        type(activity, R.id.etFatherName, "Ravi");
        type(activity, R.id.etMobile, "9123456789");
        type(activity, R.id.etEmailId, "parents@mail.example");
        type(activity, R.id.etAddressLine, "1 Sample Street");
        type(activity, R.id.etCity, "Example City");
        type(activity, R.id.etState, "Example State");
        type(activity, R.id.etPincode, "000000");
        type(activity, R.id.etBirthday, "15-01-2024");
        type(activity, R.id.etBirthTime, "09:30 AM");
    }

    /** Adds a candidate with a gallery picture for the logged-in user with Save; returns the open screen. */
    AddCandidateActivity addCandidate(String childName) throws Exception {
        AddCandidateActivity activity = Robolectric.buildActivity(AddCandidateActivity.class,
                new Intent(app, AddCandidateActivity.class)).setup().get();
        click(activity, R.id.etSelectImage);
        // The image source is chosen in a dialog, and its gallery button starts the pick.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivGallery).performClick();
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK, galleryAnswer(PICTURE));
        fillCandidate(activity, childName);
        click(activity, R.id.btnSave);
        // Waits on babyDetailsSaved instead of isFinishing, so the screen stays open for the
        // caller's further checks.
        waitUntil(() -> activity.babyDetailsSaved);
        return activity;
    }

    void setConnected(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!connected) {
            // A null active network reads as disconnected.
            shadowOf(manager).setActiveNetworkInfo(null);
        } else {
            shadowOf(manager).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        }
        // Setting network info alone notifies no one. The broadcast makes registered receivers
        // react as they would to a real change.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
