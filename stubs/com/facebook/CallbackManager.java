/*
 * Stand-in for the Facebook SDK's CallbackManager, a sign-in service that is not had here: the one
 * member SignUpActivity calls.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
