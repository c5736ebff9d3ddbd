/*
 * Callback that receives the new logged-in flag after it changes.
 */
package com.renrorio.www.tikakarannew;

public interface TikakaranEventListener {
    void logInStatusChanged(boolean isLoggedIn);
}
