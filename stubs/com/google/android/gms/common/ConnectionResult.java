/*
 * Stand-in for Google Play services' ConnectionResult: the type of a failed connection, which the
 * sign-in stand-in never reports.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
