/*
 * Keeps the app's user, child, doctor and hospital details in a single private SharedPreferences
 * file and offers one setter and one getter for each field. A setter opens a fresh editor, puts
 * one value and commits it synchronously, so the value is on disk when the call returns. A getter
 * returns a fixed default when nothing has been stored: "" for text, -1 for numbers, false for
 * flags and "0" for the reminder value. The one instance also listens to its own file. When the
 * logged-in flag changes, it passes the new value to the Context it was created with, if that
 * Context implements TikakaranEventListener.
 */
package com.renrorio.www.tikakarannew;

import android.content.Context;
import android.content.SharedPreferences;

public class TikakaranSharedPreferences implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * This is the Context given to the very first getInstance call. It opens the preferences file,
     * and it is the only object that can receive login-change callbacks.
     */
    private Context context;
    /**
     * This static field keeps the single instance reachable for the whole process. That matters
     * because SharedPreferences holds its change listeners only weakly.
     */
    private static TikakaranSharedPreferences mySharedPref;
    private SharedPreferences androidPref;
    /**
     * Used only as a temporary. Each setter replaces it with a new editor before writing, so
     * nothing is carried over between calls.
     */
    private SharedPreferences.Editor editor;

    private TikakaranSharedPreferences(Context context) {
        this.context = context;
        // The file is named after the app's package and opened in MODE_PRIVATE, so only this app
        // can read it. Every instance method works on this one file.
        androidPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Registers this object, so every committed change to any key ends up in
        // onSharedPreferenceChanged.
        androidPref.registerOnSharedPreferenceChangeListener(this);
    }

    public static TikakaranSharedPreferences getInstance(Context context) {
        // The Context is used only on the first call. Later calls return the existing instance and
        // ignore their argument, so callbacks keep going to the first Context.
        if (mySharedPref == null) {
            mySharedPref = new TikakaranSharedPreferences(context);
        }
        return mySharedPref;
    }

    //Set login status
    public void setIsLoggedIn(boolean value) {
        editor = androidPref.edit();
        editor.putBoolean(TikakaranConstants.IS_LOGGED_IN_KEY, value);
        // Committing this key makes the listener fire, and that forwards the new flag to the
        // creating Context.
        editor.commit();
    }

    public void setAppUserServerId(int value) {
        editor = androidPref.edit();
        // This key is a literal string, not one of the TikakaranConstants keys, so no other class
        // can reference it by name.
        editor.putInt("appUserServerId", value);
        editor.commit();
    }

    public int getAppUserServerId() {
        // Returns -1 when no id has been saved, which lets callers tell "never set" apart from any
        // real positive id.
        return androidPref.getInt("appUserServerId", -1);
    }

    public void setIsChecked(boolean value) {
        editor = androidPref.edit();
        editor.putBoolean(TikakaranConstants.IS_SET_CHECKED_KEY, value);
        editor.commit();
    }

    public boolean getIsChecked() {
        // Returns false until setIsChecked has been called at least once.
        return androidPref.getBoolean(TikakaranConstants.IS_SET_CHECKED_KEY, false);
    }

    public void setLoginServerId(int value) {
        editor = androidPref.edit();
        editor.putInt("loginServerId", value);
        editor.commit();
    }

    public int getLoginServerId() {
        return androidPref.getInt("loginServerId", -1);
    }

    public void setReminderValue(String value) {
        editor = androidPref.edit();
        editor.putString("reminderValue", value);
        editor.commit();
    }

    public String getReminderValue() {
        // The value is stored as text, and "0" is returned before any reminder has been saved.
        // Callers that need a number must parse it themselves.
        return androidPref.getString("reminderValue", "0");
    }

    public boolean getIsLoggedIn() {
        // Returns false on a fresh install, and also after setIsLoggedIn(false).
        return androidPref.getBoolean(TikakaranConstants.IS_LOGGED_IN_KEY, false);
    }

    public void setUserName(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.USER_NAME_KEY, value);
        editor.commit();
    }

    public String getUserName() {
        // As with every string getter here, a missing value comes back as "" rather than null, so
        // callers cannot tell an unset field from one saved as empty.
        return androidPref.getString(TikakaranConstants.USER_NAME_KEY, "");
    }

    public void setUserFirstName(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.FIRST_NAME_KEY, value);
        editor.commit();
    }

    public String getUserFirstName() {
        return androidPref.getString(TikakaranConstants.FIRST_NAME_KEY, "");
    }

    public void setUserLastName(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.LAST_NAME_KEY, value);
        editor.commit();
    }

    public String getUserLastName() {
        return androidPref.getString(TikakaranConstants.LAST_NAME_KEY, "");
    }

    public void setGender(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.GENDER_KEY, value);
        editor.commit();
    }

    public String getGender() {
        return androidPref.getString(TikakaranConstants.GENDER_KEY, "");
    }

    public void setProfilePath(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.PIC_PATH_URI_KEY, value);
        editor.commit();
    }

    public String getProfilePath() {
        return androidPref.getString(TikakaranConstants.PIC_PATH_URI_KEY, "");
    }

    public void setSelectImagePath(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.SELECT_IMAGE_PATH_URI_KEY, value);
        editor.commit();
    }

    public String getSelectImagePath() {
        return androidPref.getString(TikakaranConstants.SELECT_IMAGE_PATH_URI_KEY, "");
    }

    public void setEmailId(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.EMAIL_ID_KEY, value);
        editor.commit();
    }

    public String getEmailId() {
        return androidPref.getString(TikakaranConstants.EMAIL_ID_KEY, "");
    }

    public void setAddCandidateEmailId(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.ADD_CANDIDATE_EMAIL_ID_KEY, value);
        editor.commit();
    }

    public String getAddCandidateEmailId() {
        return androidPref.getString(TikakaranConstants.ADD_CANDIDATE_EMAIL_ID_KEY, "");
    }

    public void setPhoneNumber(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.MOBILE_NO_KEY, value);
        editor.commit();
    }

    public String getPhoneNumber() {
        return androidPref.getString(TikakaranConstants.MOBILE_NO_KEY, "");
    }

    public void setAddCandidatePhoneNumber(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.ADD_CANDIDATE_NO_KEY, value);
        editor.commit();
    }

    public String getAddCandidatePhoneNumber() {
        return androidPref.getString(TikakaranConstants.ADD_CANDIDATE_NO_KEY, "");
    }

    public void setChildName(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.CHILD_NAME_KEY, value);
        editor.commit();
    }

    public String getChildName() {
        return androidPref.getString(TikakaranConstants.CHILD_NAME_KEY, "");
    }

    public void setMotherName(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.MOTHER_NAME_KEY, value);
        editor.commit();
    }

    public String getMotherName() {
        return androidPref.getString(TikakaranConstants.MOTHER_NAME_KEY, "");
    }

    public void setFatherName(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.FATHER_NAME_KEY, value);
        editor.commit();
    }

    public String getFatherName() {
        return androidPref.getString(TikakaranConstants.FATHER_NAME_KEY, "");
    }

    public void setAlternateMobile(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.ALTERNATE_NUMBER_KEY, value);
        editor.commit();
    }

    public String getAlternateMobile() {
        return androidPref.getString(TikakaranConstants.ALTERNATE_NUMBER_KEY, "");
    }

    public void setAddress(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.ADDRESS_KEY, value);
        editor.commit();
    }

    public String getAddress() {
        return androidPref.getString(TikakaranConstants.ADDRESS_KEY, "");
    }

    public void setCity(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.CITY_KEY, value);
        editor.commit();
    }

    public String getCity() {
        return androidPref.getString(TikakaranConstants.CITY_KEY, "");
    }

    public void setState(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.STATE_KEY, value);
        editor.commit();
    }

    public String getState() {
        return androidPref.getString(TikakaranConstants.STATE_KEY, "");
    }

    public void setPincode(String value) {
        editor = androidPref.edit();
        // The pincode is written under COUNTRY_KEY ("country"), and getPincode reads the same key
        // back. Any other code that uses COUNTRY_KEY sees this value.
        editor.putString(TikakaranConstants.COUNTRY_KEY, value);
        editor.commit();
    }

    public String getPincode() {
        return androidPref.getString(TikakaranConstants.COUNTRY_KEY, "");
    }

    public void setBirthday(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.BIRTHDAY_KEY, value);
        editor.commit();
    }

    public String getBirthday() {
        return androidPref.getString(TikakaranConstants.BIRTHDAY_KEY, "");
    }

    public void setBirthTime(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.BIRTHTIME_KEY, value);
        editor.commit();
    }

    public String getBirthTime() {
        return androidPref.getString(TikakaranConstants.BIRTHTIME_KEY, "");
    }

    public void setDoctorName(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.DOCTOR_NAME_KEY, value);
        editor.commit();
    }

    public String getDoctorName() {
        return androidPref.getString(TikakaranConstants.DOCTOR_NAME_KEY, "");
    }

    public void setHospitalName(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.HOSPITAL_NAME_KEY, value);
        editor.commit();
    }

    public String getHospitalName() {
        return androidPref.getString(TikakaranConstants.HOSPITAL_NAME_KEY, "");
    }

    public void setHospitalMobileNumber(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.HOSPITAL_MOBILE_NUMBER, value);
        editor.commit();
    }

    public String getHospitalMobileNumber() {
        return androidPref.getString(TikakaranConstants.HOSPITAL_MOBILE_NUMBER, "");
    }

    public void setHospitalLandline(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.HOSPITAL_LANDLINE_NUMBER, value);
        editor.commit();
    }

    public String getHospitalLandline() {
        return androidPref.getString(TikakaranConstants.HOSPITAL_LANDLINE_NUMBER, "");
    }

    public void setHospitalAddress(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.HOSPITAL_ADDRESS, value);
        editor.commit();
    }

    public String getHospitalAddress() {
        return androidPref.getString(TikakaranConstants.HOSPITAL_ADDRESS, "");
    }

    public void setHospitalCity(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.HOSPITAL_CITY, value);
        editor.commit();
    }

    public String getHospitalCity() {
        return androidPref.getString(TikakaranConstants.HOSPITAL_CITY, "");
    }

    public void setHospitalState(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.HOSPITAL_STATE, value);
        editor.commit();
    }

    public String getHospitalState() {
        return androidPref.getString(TikakaranConstants.HOSPITAL_STATE, "");
    }

    public void setHospitalPincode(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.HOSPITAL_PINCODE, value);
        editor.commit();
    }

    public String getHospitalPincode() {
        return androidPref.getString(TikakaranConstants.HOSPITAL_PINCODE, "");
    }

    public void setCustomerID(int value) {
        editor = androidPref.edit();
        // Stored under the literal key "id". getCustomerID returns -1 until this setter has run.
        editor.putInt("id", value);
        editor.commit();
    }

    public int getCustomerID() {
        return androidPref.getInt("id", -1);
    }

    public void setAddCandidateBabyID(int value) {
        editor = androidPref.edit();
        editor.putInt(TikakaranConstants.ADD_CANDIDATE_BABY_ID_KEY, value);
        editor.commit();
    }

    public int getAddCandidateBabyID() {
        // Returns -1 when no candidate id has been saved.
        return androidPref.getInt(TikakaranConstants.ADD_CANDIDATE_BABY_ID_KEY, -1);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the logged-in key triggers a callback. Changes to every other field are ignored
        // here.
        if (key.equals(TikakaranConstants.IS_LOGGED_IN_KEY)) {
            // Reads the value back through the getter. This gives the same result as reading
            // sharedPreferences, because the listener is registered on androidPref only.
            boolean logInNewValue = getIsLoggedIn();
            // If the creating Context does not implement TikakaranEventListener, the change is
            // dropped and nothing is notified.
            if (context instanceof TikakaranEventListener) {
                ((TikakaranEventListener) context).logInStatusChanged(logInNewValue);
            }
        }
    }
}
