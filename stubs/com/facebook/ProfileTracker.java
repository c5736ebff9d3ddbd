/*
 * Stand-in for the Facebook SDK's ProfileTracker: SignUpActivity only declares a field of it.
 */
package com.facebook;

public abstract class ProfileTracker {
}
