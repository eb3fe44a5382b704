/*
 * Checks network connectivity once, when the object is built, and answers later queries from that
 * stored snapshot rather than from a live reading.
 */
package br.com.quaneto.app.quaneto.inter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnect {

    ConnectivityManager cm;
    NetworkInfo activeNetwork;

    public InternetConnect(Context context) {

        //CONECTIVITY
        cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        activeNetwork = cm.getActiveNetworkInfo();
    }

    public boolean getIsConnect(){
        // A null active network, meaning none is available, counts as not connected.
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }
}
