/*
 * On creation, overwrites the stored user, profile, candidate, hospital and location values in
 * TikakaranSharedPreferences with empty strings, zeros or false. This includes the logged-in flag
 * and the server ids read by the other screens. After that it only shows its layout.
 */
package com.renrorio.www.tikakarannew;

import android.app.Activity;
import android.os.Bundle;

public class LogOutActivity extends Activity {

    TikakaranSharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_out);
        sharedPref=TikakaranSharedPreferences.getInstance(LogOutActivity.this);
        sharedPref.setIsChecked(false);
        sharedPref.setProfilePath("");
        // With this reset, a later candidate fetch would send "?id=0".
        sharedPref.setAppUserServerId(0);
        sharedPref.setLoginServerId(0);
        sharedPref.setGender("");
        sharedPref.setSelectImagePath("");
        sharedPref.setAddCandidateBabyID(0);
        sharedPref.setAddCandidateEmailId("");
        sharedPref.setAddCandidatePhoneNumber("");
        sharedPref.setHospitalPincode("");
        sharedPref.setHospitalState("");
        sharedPref.setHospitalCity("");
        sharedPref.setHospitalAddress("");
        sharedPref.setHospitalLandline("");
        sharedPref.setHospitalMobileNumber("");
        sharedPref.setHospitalName("");
        sharedPref.setDoctorName("");
        sharedPref.setState("");
        sharedPref.setCity("");
        sharedPref.setBirthTime("");
        sharedPref.setBirthday("");
        sharedPref.setUserLastName("");
        sharedPref.setReminderValue("");
        sharedPref.setUserFirstName("");
        sharedPref.setCustomerID(0);
        sharedPref.setPincode("");
        sharedPref.setUserName("");
        // With this false, HomeFragment's add-candidate button opens SignUpActivity.
        sharedPref.setIsLoggedIn(false);

        sharedPref.setPhoneNumber("");
        sharedPref.setAddress("");
        sharedPref.setEmailId("");
        sharedPref.setAlternateMobile("");
        sharedPref.setChildName("");
        sharedPref.setFatherName("");
        sharedPref.setMotherName("");

    }
}
