/*
 * Reports whether the device has a network connection. It either pushes the result to one static
 * listener when a broadcast arrives, or answers a direct static query. Whichever component assigns
 * the listener last gets the callbacks.
 */
package com.renrorio.www.tikakarannew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityReceiver extends BroadcastReceiver {
/**
 * Static, so every receiver instance forwards to the same listener. While it is null, broadcasts
 * are only logged.
 */
public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(ConnectivityReceiver.class.getSimpleName(),
                "Connectivity listener change called "
                        + connectivityReceiverListener);

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network counts as disconnected, and a connection that is still being set up
        // counts as connected.
        boolean isConnected = activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();

        if (connectivityReceiverListener != null) {
            connectivityReceiverListener
                    .onNetworkConnectionChanged(isConnected);
        }
    }

    /**
     * Same check as onReceive, for callers that want the current state without waiting for a
     * broadcast.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        return activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();
    }
    public interface ConnectivityReceiverListener{
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
