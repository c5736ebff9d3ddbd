package com.renrorio.www.tikakarannew;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide wrapper over one private preferences file named after the package. Every setter
 * commits synchronously, so each value is on disk before the setter returns.
 */
public class TikakaranSharedPreferences implements SharedPreferences.OnSharedPreferenceChangeListener {
    private Context context;
    private static TikakaranSharedPreferences mySharedPref;
    private SharedPreferences androidPref;
    private SharedPreferences.Editor editor;

    /**
     * Registering here lets any writer of the login key, including code that edits the file
     * directly, reach the login callback.
     */
    private TikakaranSharedPreferences(Context context) {
        this.context = context;
        androidPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Android keeps preference listeners only weakly. The static singleton keeps this one
        // reachable, so it does not stop firing.
        androidPref.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * This is not synchronized. The Context from the first call is kept for the life of the
     * process, and later callers' contexts are ignored. Only that first context can receive login
     * callbacks.
     */
    public static TikakaranSharedPreferences getInstance(Context context) {
        if (mySharedPref == null) {
            mySharedPref = new TikakaranSharedPreferences(context);
        }
        return mySharedPref;
    }

    //Set login status
    public void setIsLoggedIn(boolean value) {
        // A new editor is taken per write. The shared field is overwritten each time, so it
        // carries no state between calls.
        editor = androidPref.edit();
        editor.putBoolean(TikakaranConstants.IS_LOGGED_IN_KEY, value);
        // commit() blocks until the write finishes, and its success result is ignored.
        editor.commit();
    }

    public void setAppUserServerId(int value) {
        editor = androidPref.edit();
        editor.putInt("appUserServerId", value);
        editor.commit();
    }

    public int getAppUserServerId() {
        // -1 means no id has been stored yet. Callers must not treat it as a real server id.
        int ret = androidPref.getInt("appUserServerId", -1);
        return ret;
    }

    public void setIsChecked(boolean value) {
        editor = androidPref.edit();
        editor.putBoolean(TikakaranConstants.IS_SET_CHECKED_KEY, value);
        editor.commit();
    }

    public boolean getIsChecked() {
        boolean ret = androidPref.getBoolean(TikakaranConstants.IS_SET_CHECKED_KEY, false);
        return ret;
    }

    public void setLoginServerId(int value) {
        editor = androidPref.edit();
        editor.putInt("loginServerId", value);
        editor.commit();
    }

    public int getLoginServerId() {
        int ret = androidPref.getInt("loginServerId", -1);
        return ret;
    }

    public void setReminderValue(String value) {
        editor = androidPref.edit();
        editor.putString("reminderValue", value);
        editor.commit();
    }

    public String getReminderValue() {
        // This defaults to the string "0", not an empty string, when nothing was saved.
        String ret = androidPref.getString("reminderValue", "0");
        return ret;
    }

    public boolean getIsLoggedIn() {
        // Reads false until setIsLoggedIn has run at least once.
        boolean ret = androidPref.getBoolean(TikakaranConstants.IS_LOGGED_IN_KEY, false);
        return ret;
    }

    public void setUserName(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.USER_NAME_KEY, value);
        editor.commit();
    }

    public String getUserName() {
        // Absent string values come back as "" rather than null.
        String ret = androidPref.getString(TikakaranConstants.USER_NAME_KEY, "");
        return ret;
    }

    public void setUserFirstName(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.FIRST_NAME_KEY, value);
        editor.commit();
    }

    public String getUserFirstName() {
        String ret = androidPref.getString(TikakaranConstants.FIRST_NAME_KEY, "");
        return ret;
    }

    public void setUserLastName(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.LAST_NAME_KEY, value);
        editor.commit();
    }

    public String getUserLastName() {
        String ret = androidPref.getString(TikakaranConstants.LAST_NAME_KEY, "");
        return ret;
    }

    public void setGender(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.GENDER_KEY, value);
        editor.commit();
    }

    public String getGender() {
        String ret = androidPref.getString(TikakaranConstants.GENDER_KEY, "");
        return ret;
    }

    public void setProfilePath(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.PIC_PATH_URI_KEY, value);
        editor.commit();
    }

    public String getProfilePath() {
        String ret = androidPref.getString(TikakaranConstants.PIC_PATH_URI_KEY, "");
        return ret;
    }

    public void setSelectImagePath(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.SELECT_IMAGE_PATH_URI_KEY, value);
        editor.commit();
    }

    public String getSelectImagePath() {
        String ret = androidPref.getString(TikakaranConstants.SELECT_IMAGE_PATH_URI_KEY, "");
        return ret;
    }

    public void setEmailId(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.EMAIL_ID_KEY, value);
        editor.commit();
    }

    public String getEmailId() {
        String ret = androidPref.getString(TikakaranConstants.EMAIL_ID_KEY, "");
        return ret;
    }

    public void setAddCandidateEmailId(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.ADD_CANDIDATE_EMAIL_ID_KEY, value);
        editor.commit();
    }

    public String getAddCandidateEmailId() {
        String ret = androidPref.getString(TikakaranConstants.ADD_CANDIDATE_EMAIL_ID_KEY, "");
        return ret;
    }

    public void setPhoneNumber(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.MOBILE_NO_KEY, value);
        editor.commit();
    }

    public String getPhoneNumber() {
        String ret = androidPref.getString(TikakaranConstants.MOBILE_NO_KEY, "");
        return ret;
    }

    public void setAddCandidatePhoneNumber(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.ADD_CANDIDATE_NO_KEY, value);
        editor.commit();
    }

    public String getAddCandidatePhoneNumber() {
        String ret = androidPref.getString(TikakaranConstants.ADD_CANDIDATE_NO_KEY, "");
        return ret;
    }

    public void setChildName(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.CHILD_NAME_KEY, value);
        editor.commit();
    }

    public String getChildName() {
        String ret = androidPref.getString(TikakaranConstants.CHILD_NAME_KEY, "");
        return ret;
    }

    public void setMotherName(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.MOTHER_NAME_KEY, value);
        editor.commit();
    }

    public String getMotherName() {
        String ret = androidPref.getString(TikakaranConstants.MOTHER_NAME_KEY, "");
        return ret;
    }

    public void setFatherName(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.FATHER_NAME_KEY, value);
        editor.commit();
    }

    public String getFatherName() {
        String ret = androidPref.getString(TikakaranConstants.FATHER_NAME_KEY, "");
        return ret;
    }

    public void setAlternateMobile(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.ALTERNATE_NUMBER_KEY, value);
        editor.commit();
    }

    public String getAlternateMobile() {
        String ret = androidPref.getString(TikakaranConstants.ALTERNATE_NUMBER_KEY, "");
        return ret;
    }

    public void setAddress(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.ADDRESS_KEY, value);
        editor.commit();
    }

    public String getAddress() {
        String ret = androidPref.getString(TikakaranConstants.ADDRESS_KEY, "");
        return ret;
    }

    public void setCity(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.CITY_KEY, value);
        editor.commit();
    }

    public String getCity() {
        String ret = androidPref.getString(TikakaranConstants.CITY_KEY, "");
        return ret;
    }

    public void setState(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.STATE_KEY, value);
        editor.commit();
    }

    public String getState() {
        String ret = androidPref.getString(TikakaranConstants.STATE_KEY, "");
        return ret;
    }

    public void setPincode(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.COUNTRY_KEY, value);
        editor.commit();
    }

    public String getPincode() {
        String ret = androidPref.getString(TikakaranConstants.COUNTRY_KEY, "");
        return ret;
    }

    public void setBirthday(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.BIRTHDAY_KEY, value);
        editor.commit();
    }

    public String getBirthday() {
        String ret = androidPref.getString(TikakaranConstants.BIRTHDAY_KEY, "");
        return ret;
    }

    public void setBirthTime(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.BIRTHTIME_KEY, value);
        editor.commit();
    }

    public String getBirthTime() {
        String ret = androidPref.getString(TikakaranConstants.BIRTHTIME_KEY, "");
        return ret;
    }

    public void setDoctorName(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.DOCTOR_NAME_KEY, value);
        editor.commit();
    }

    public String getDoctorName() {
        String ret = androidPref.getString(TikakaranConstants.DOCTOR_NAME_KEY, "");
        return ret;
    }

    public void setHospitalName(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.HOSPITAL_NAME_KEY, value);
        editor.commit();
    }

    public String getHospitalName() {
        String ret = androidPref.getString(TikakaranConstants.HOSPITAL_NAME_KEY, "");
        return ret;
    }

    public void setHospitalMobileNumber(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.HOSPITAL_MOBILE_NUMBER, value);
        editor.commit();
    }

    public String getHospitalMobileNumber() {
        String ret = androidPref.getString(TikakaranConstants.HOSPITAL_MOBILE_NUMBER, "");
        return ret;
    }

    public void setHospitalLandline(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.HOSPITAL_LANDLINE_NUMBER, value);
        editor.commit();
    }

    public String getHospitalLandline() {
        String ret = androidPref.getString(TikakaranConstants.HOSPITAL_LANDLINE_NUMBER, "");
        return ret;
    }

    public void setHospitalAddress(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.HOSPITAL_ADDRESS, value);
        editor.commit();
    }

    public String getHospitalAddress() {
        String ret = androidPref.getString(TikakaranConstants.HOSPITAL_ADDRESS, "");
        return ret;
    }

    public void setHospitalCity(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.HOSPITAL_CITY, value);
        editor.commit();
    }

    public String getHospitalCity() {
        String ret = androidPref.getString(TikakaranConstants.HOSPITAL_CITY, "");
        return ret;
    }

    public void setHospitalState(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.HOSPITAL_STATE, value);
        editor.commit();
    }

    public String getHospitalState() {
        String ret = androidPref.getString(TikakaranConstants.HOSPITAL_STATE, "");
        return ret;
    }

    public void setHospitalPincode(String value) {
        editor = androidPref.edit();
        editor.putString(TikakaranConstants.HOSPITAL_PINCODE, value);
        editor.commit();
    }

    public String getHospitalPincode() {
        String ret = androidPref.getString(TikakaranConstants.HOSPITAL_PINCODE, "");
        return ret;
    }

    public void setCustomerID(int value) {
        editor = androidPref.edit();
        // This key is a literal rather than a constant, so any other entry named "id" would share
        // this slot.
        editor.putInt("id", value);
        editor.commit();
    }

    public int getCustomerID() {
        int ret = androidPref.getInt("id", -1);
        return ret;
    }

    public void setAddCandidateBabyID(int value) {
        editor = androidPref.edit();
        editor.putInt(TikakaranConstants.ADD_CANDIDATE_BABY_ID_KEY, value);
        editor.commit();
    }

    public int getAddCandidateBabyID() {
        // Stays -1 until a candidate id has been saved.
        int ret = androidPref.getInt(TikakaranConstants.ADD_CANDIDATE_BABY_ID_KEY, -1);
        return ret;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the login flag triggers a callback, and every other key is ignored. The value is
        // re-read from storage, so the callback sees what was committed.
        if (key.equals(TikakaranConstants.IS_LOGGED_IN_KEY)) {
            boolean logInNewValue = getIsLoggedIn();
            // If the first context passed to getInstance does not implement the listener, login
            // changes are silently dropped.
            if (context instanceof TikakaranEventListener) {
                ((TikakaranEventListener) context).logInStatusChanged(logInNewValue);
            }
        }
    }
}
