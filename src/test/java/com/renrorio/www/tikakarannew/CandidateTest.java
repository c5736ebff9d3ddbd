/*
 * Drives the candidate screens end to end against the API. The tests cover form validation, the
 * date and time pickers, gallery and camera pictures, and moving on to the doctor's details and
 * reloading them. They also cover going offline on the doctor's form, and editing from the list
 * with the result flowing back. Each test first signs a fresh user up, so the candidates it sees
 * are its own.
 */
package com.renrorio.www.tikakarannew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CandidateTest extends AppTestCase {

    /**
     * getError is null when no error is set, so calling toString on it also fails the test when
     * validation passed.
     */
    private static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    @Test
    public void addCandidateFromHomeThenDoctorsDetailsThroughNext() throws Exception {
        signUp(null);
        // Granted before home opens, so home makes no permission request whose intent nextStarted
        // would return first.
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.btnAddCandidate);
        Intent addIntent = nextStarted(home);
        AddCandidateActivity add = Robolectric.buildActivity(AddCandidateActivity.class, addIntent).setup().get();

        // Next on an empty form sets an error on the mother's name field.
        click(add, R.id.btnNext);
        assertEquals("Empty Mother Name", error(add, R.id.etMotherName).toString());
        fillCandidate(add, "Anu");
        // With the rest of the form valid, five digits fail the mobile check alone.
        type(add, R.id.etMobile, "12345");
        click(add, R.id.btnNext);
        assertEquals("Invalid phone Number.Please Check", error(add, R.id.etMobile).toString());
        type(add, R.id.etMobile, "9123456789");

        // Clearing the birthday first shows that the text checked below comes from the picker.
        type(add, R.id.etBirthday, "");
        click(add, R.id.etBirthday);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so 2024, 0, 15 must show as 15-01-2024.
        datePicker.updateDate(2024, 0, 15);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "15-01-2024".equals(text(add, R.id.etBirthday)));
        click(add, R.id.etBirthTime);
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 21:05 in 24-hour time must show as 09:05 PM, a zero-padded 12-hour form.
        timePicker.updateTime(21, 5);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "09:05 PM".equals(text(add, R.id.etBirthTime)));

        click(add, R.id.etSelectImage);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.ivGallery).performClick();
        Intent pick = nextStarted(add);
        // A DATA column holding null is a pick with no file path, which the screen refuses with a
        // toast.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, galleryAnswer(MediaStore.Images.Media.DATA, null));
        assertEquals("This image can not be used.", ShadowToast.getTextOfLatestToast());
        // The same request is answered again with a real file, and the stored path then points
        // into BASE_FILE_PATH.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, galleryAnswer(PICTURE));
        assertTrue(prefs().getSelectImagePath().startsWith(TikakaranConstants.BASE_FILE_PATH));

        click(add, R.id.btnNext);
        waitUntil(() -> add.babyDetailsSaved);
        // Next moves on to the doctor's details and passes the new candidate's id, the same id
        // kept in preferences.
        Intent doctorIntent = nextStarted(add);
        assertEquals(DoctorsDetailsActivity.class.getName(), doctorIntent.getComponent().getClassName());
        int babyId = doctorIntent.getIntExtra("id", 0);
        assertEquals(prefs().getAddCandidateBabyID(), babyId);

        DoctorsDetailsActivity doctor = Robolectric.buildActivity(DoctorsDetailsActivity.class, doctorIntent).setup().get();
        // A hidden progress view means the screen has finished its own loading.
        waitUntil(() -> doctor.findViewById(R.id.rlDoctorsDetailsProgressView).getVisibility() == View.GONE);
        type(doctor, R.id.etDoctorName, "Dr. Sen");
        type(doctor, R.id.etHospitalName, "City Hospital");
        type(doctor, R.id.etCity, "Example City");
        type(doctor, R.id.etState, "Example State");
        ((CheckBox) doctor.findViewById(R.id.cBRemindMeDays)).setChecked(true);
        click(doctor, R.id.btnSetAlarm);
        waitUntil(doctor::isFinishing);
        // The doctor's screen returning RESULT_OK to the add screen makes the add screen finish
        // too.
        assertEquals(Activity.RESULT_OK, shadowOf(doctor).getResultCode());
        shadowOf(add).receiveResult(doctorIntent, Activity.RESULT_OK, null);
        assertTrue(add.isFinishing());

        // Opened again in edit mode, the doctor's details come back from the API.
        DoctorsDetailsActivity again = Robolectric.buildActivity(DoctorsDetailsActivity.class, new Intent(app, DoctorsDetailsActivity.class)
                .putExtra("EditMode", true).putExtra("id", babyId)).setup().get();
        waitUntil(() -> "Dr. Sen".equals(text(again, R.id.etDoctorName)));
        assertEquals("Example City", text(again, R.id.etCity));
        assertEquals("Example State", text(again, R.id.etState));
        assertTrue(((CheckBox) again.findViewById(R.id.cBRemindMeDays)).isChecked());
    }

    @Test
    public void cameraPictureIsSavedWithTheCandidate() throws Exception {
        signUp(null);
        AddCandidateActivity add = Robolectric.buildActivity(AddCandidateActivity.class, new Intent(app, AddCandidateActivity.class)).setup().get();
        click(add, R.id.etSelectImage);
        ShadowDialog.getLatestDialog().findViewById(R.id.ivCamera).performClick();
        Intent camera = nextStarted(add);
        // The camera is asked to write to a content URI whose authority is the package name plus
        // ".provider". For a package a.b that is a.b.provider.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getPackageName() + ".provider", output.getAuthority());
        // The started camera intent never runs, so the test writes the picture itself to the path
        // the screen stored before launching it.
        Files.write(new File(prefs().getSelectImagePath()).toPath(), PICTURE);
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        fillCandidate(add, "Anu");
        click(add, R.id.btnSave);
        waitUntil(() -> add.babyDetailsSaved);

        // Clearing the stored path first means a non-empty path later proves the edit screen set
        // it again.
        prefs().setSelectImagePath("");
        AddCandidateActivity edit = Robolectric.buildActivity(AddCandidateActivity.class, new Intent(app, AddCandidateActivity.class)
                .putExtra("EditMode", true).putExtra("id", "" + add.babyId)).setup().get();
        // Both the new path and the hidden progress view are awaited before the file is read, so
        // the bytes compared are the finished picture.
        waitUntil(() -> !prefs().getSelectImagePath().isEmpty() && edit.findViewById(R.id.rlAddCandidatesProgressView).getVisibility() == View.GONE);
        assertArrayEquals(PICTURE, Files.readAllBytes(new File(prefs().getSelectImagePath()).toPath()));
    }

    @Test
    public void doctorsDetailsOfflineOnlyToastsAndLeavesTheFormOpen() throws Exception {
        signUp(null);
        AddCandidateActivity add = addCandidate("Anu");
        // Here the id goes in as an int extra.
        DoctorsDetailsActivity doctor = Robolectric.buildActivity(DoctorsDetailsActivity.class,
                new Intent(app, DoctorsDetailsActivity.class).putExtra("id", add.babyId)).setup().get();
        // The network is dropped after the screen opened, so it is the tap on the button that
        // meets it.
        setConnected(false);
        click(doctor, R.id.btnSetAlarm);
        assertEquals("Please check your internet", ShadowToast.getTextOfLatestToast());
        // A hidden progress view and an enabled form show the tap started no request.
        assertEquals(View.GONE, doctor.findViewById(R.id.rlDoctorsDetailsProgressView).getVisibility());
        assertTrue(doctor.findViewById(R.id.rlMainDoctorsDetails).isEnabled());
    }

    @Test
    public void listOpensACandidateForEditingAndShowsTheChangeOnReturn() throws Exception {
        signUp(null);
        addCandidate("Anu");
        ListOfCandidatesActivity list = Robolectric.buildActivity(ListOfCandidatesActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lvCandidates);
        // The list fills asynchronously. Exactly one row means the candidate added above, with
        // nothing repeated.
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        // populateItems lays the rows out, so findViewById on the activity reaches the first row's
        // views.
        shadowOf(rows).populateItems();
        assertEquals("Anu", text(list, R.id.tvBabyName));

        // Tapping a row starts the add screen in edit mode for that candidate.
        shadowOf(rows).performItemClick(0);
        Intent editIntent = nextStarted(list);
        AddCandidateActivity edit = Robolectric.buildActivity(AddCandidateActivity.class, editIntent).setup().get();
        waitUntil(() -> "Anu".equals(text(edit, R.id.etChildName)));
        assertEquals("Example City", text(edit, R.id.etCity));
        assertEquals("Example State", text(edit, R.id.etState));
        waitUntil(() -> edit.findViewById(R.id.rlAddCandidatesProgressView).getVisibility() == View.GONE);
        assertArrayEquals(PICTURE, Files.readAllBytes(new File(prefs().getSelectImagePath()).toPath()));

        type(edit, R.id.etChildName, "Anu Rao");
        // Gender is changed too, so the list's gender text can be checked after the return.
        click(edit, R.id.rbFemale);
        click(edit, R.id.btnSave);
        waitUntil(() -> edit.babyDetailsSaved);
        // The back arrow ends the edit with RESULT_OK.
        click(edit, R.id.ivBackArrow);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The edit screen's own result intent is handed to the list, which updates the row from
        // it.
        shadowOf(list).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        shadowOf(rows).populateItems();
        assertEquals("Anu Rao", text(list, R.id.tvBabyName));
        assertEquals("female", text(list, R.id.tvGender));

        // The API keeps the update: a reload shows it once.
        ListOfCandidatesActivity reloaded = Robolectric.buildActivity(ListOfCandidatesActivity.class).setup().get();
        ListView reloadedRows = reloaded.findViewById(R.id.lvCandidates);
        waitUntil(() -> reloadedRows.getAdapter().getCount() == 1);
        shadowOf(reloadedRows).populateItems();
        assertEquals("Anu Rao", text(reloaded, R.id.tvBabyName));

        // Saved again without touching the gender, then left with back: the list gets the change.
        AddCandidateActivity again = Robolectric.buildActivity(AddCandidateActivity.class, editIntent).setup().get();
        waitUntil(() -> again.rbFemale.isChecked() && again.findViewById(R.id.rlAddCandidatesProgressView).getVisibility() == View.GONE);
        click(again, R.id.btnSave);
        waitUntil(() -> again.babyDetailsSaved);
        // onBackPressed must give the same RESULT_OK as the back arrow, carrying the gender.
        again.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals("female", shadowOf(again).getResultIntent().getStringExtra("gender"));
    }
}
