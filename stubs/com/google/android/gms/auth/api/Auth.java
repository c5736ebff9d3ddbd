/*
 * Stand-in for Google Sign-In (play-services-auth), a sign-in service that is not had here.
 * Only the members SignUpActivity uses; nothing signs anybody in.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<GoogleSignInOptions>();
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    public static final class GoogleSignInApi {
        /** The sign-in screen, which is not on this host: the host hands back its answer. */
        public Intent getSignInIntent(GoogleApiClient client) {
            // Reads plain string extras, unlike the real API, which unpacks a parcelled account.
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        /** The account the host handed back in the result's extras; none is a failed sign-in. */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null || data.getStringExtra(GoogleSignInAccount.EXTRA_ID) == null) {
                return new GoogleSignInResult(null);
            }
            return new GoogleSignInResult(new GoogleSignInAccount(data));
        }
    }
}
