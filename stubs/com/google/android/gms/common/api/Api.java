/*
 * Stand-in for Google Play services' Api: the type GoogleApiClient.Builder.addApi takes.
 */
package com.google.android.gms.common.api;

public class Api<O> {
}
