/*
 * Holds the fixed strings the app is built on: the server's endpoint file names, which are
 * appended to BASE_URL; the path of the app's folder on external storage; and the keys under which
 * TikakaranSharedPreferences stores each value. None of these values is computed except BASE_URL
 * and BASE_FILE_PATH, and both are set once when the class is first loaded. Changing a key string
 * leaves any value already saved under the old string behind, where the getters can no longer
 * reach it.
 */
package com.renrorio.www.tikakarannew;

import android.os.Environment;

public class TikakaranConstants {

    /**
     * The endpoint names below are relative and are appended to this base, which ends with a slash
     * for that reason. The system property tikakaran.base.url sets it.
     */
    public static final String BASE_URL = System.getProperty("tikakaran.base.url", "https://vaccine-api.example/Tikakaran/API/");

    public static final String LOGIN_URL = "login.php";
    public static final String SIGN_UP_URL = "signup.php";
    public static final String UPDATE_SIGN_UP_URL = "update_signup_api.php";
    public static final String UPDATE_DOCTOR_DETAILS_API = "update_doctor_api.php";
    public static final String UPDATE_BABY_DETAILS_API = "update_candidate_api.php";
    public static final String DOCTOR_DETAILS_URL = "add_doctor_api.php";
    public static final String ADD_CANDIDATE_URL = "add_candidate_api.php";
    public static final String GET_CANDIDATES_URL = "get_candidate_api.php";
    public static final String GET_SINGLE_CANDIDATES_URL = "single_candidate_api.php";
    public static final String RESET_PWD_OTP_REQ_API = "forgot-password-mobile.php";
    public static final String RESET_PWD_OTP_RES_API = "forgot-password-otp.php";
    public static final String CHANGE_PWD_FINAL_REQ_API = "reset-password.php";
    public static final String LOG_OUT_API = "log_out.php";
    public static final boolean logOutAPIAdded = false;
    public static final String PAYMENTS_API = "payment-api.php";

    /**
     * Evaluated once, when the class is first loaded, by adding "/.Tikakaran/" to the external
     * storage root. The trailing slash lets a file name be appended directly. The leading dot
     * hides the folder from ordinary directory listings on Unix-like systems.
     */
    public static final String BASE_FILE_PATH = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/.Tikakaran/";

    /**
     * These strings are the keys that TikakaranSharedPreferences reads and writes. Two setters
     * sharing one key would overwrite each other's value, and a renamed key no longer finds values
     * saved under the old name.
     */
    public static String IS_LOGGED_IN_KEY = "isLoggedIn";
    public static String IS_SET_CHECKED_KEY = "isSetChecked";
    public static String USER_ID_KEY = "user_id";
    public static String ADD_CANDIDATE_BABY_ID_KEY = "add_candidate_baby_id";
    public static String USER_NAME_KEY = "user_name";
    public static String EMAIL_ID_KEY = "email";
    public static String ADD_CANDIDATE_EMAIL_ID_KEY = "add_candidate_email";
    public static String PASSWORD_KEY = "pwd";
    public static String CITY_KEY = "city";
    public static String STATE_KEY = "state";
    public static String COUNTRY_KEY = "country";
    public static String DEVICE_ID_KEY = "device_id";
    public static String FIRST_NAME_KEY = "first_name";
    public static String LAST_NAME_KEY = "last_name";
    public static String PIC_PATH_URI_KEY = "pic_path";
    public static String ADD_CANDIDATE_PATH_URI_KEY = "base64_path";
    public static String SELECT_IMAGE_PATH_URI_KEY = "select_img_path";
    public static String MOBILE_NO_KEY = "mobile_no";
    public static String ADD_CANDIDATE_NO_KEY = "add_candidate_mobile_no";
    public static String GENDER_KEY = "gender";
    public static String CHILD_NAME_KEY = "child_name";
    public static String MOTHER_NAME_KEY = "mother_name";
    public static String FATHER_NAME_KEY = "faher_name";
    public static String ALTERNATE_NUMBER_KEY = "alternative_mobile_no";
    public static String ADDRESS_KEY = "address";
    public static String BIRTHDAY_KEY = "birthday";
    public static String BIRTHTIME_KEY = "birthtime";
    public static String DOCTOR_NAME_KEY = "doctor_name";
    public static String HOSPITAL_NAME_KEY = "hospital_name";
    public static String HOSPITAL_MOBILE_NUMBER = "hospital_mobile_number";
    public static String HOSPITAL_LANDLINE_NUMBER = "hospital_landline_number";
    public static String HOSPITAL_ADDRESS = "hospital_address";
    public static String HOSPITAL_CITY = "hospital_city";
    public static String HOSPITAL_STATE = "hospital_state";
    public static String HOSPITAL_PINCODE = "hospital_pincode";


}
