/*
 * Stand-in for Google Sign-In's account (play-services-auth): the values the host's answer
 * carries as extras under the names below.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

/**
 * Reads each account value from the result Intent's extras on every call; a missing extra gives
 * null.
 */
public class GoogleSignInAccount {
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_GIVEN_NAME = "givenName";
    public static final String EXTRA_FAMILY_NAME = "familyName";
    public static final String EXTRA_PHOTO_URL = "photoUrl";

    private final Intent data;

    public GoogleSignInAccount(Intent data) {
        this.data = data;
    }

    public String getId() {
        return data.getStringExtra(EXTRA_ID);
    }

    public String getEmail() {
        return data.getStringExtra(EXTRA_EMAIL);
    }

    public String getGivenName() {
        return data.getStringExtra(EXTRA_GIVEN_NAME);
    }

    public String getFamilyName() {
        return data.getStringExtra(EXTRA_FAMILY_NAME);
    }

    public Uri getPhotoUrl() {
        String url = data.getStringExtra(EXTRA_PHOTO_URL);
        return url == null ? null : Uri.parse(url);
    }
}
