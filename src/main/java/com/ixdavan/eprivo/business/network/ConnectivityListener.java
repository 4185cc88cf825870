/*
 * Callbacks for when the network becomes connected or is lost.
 */
package com.ixdavan.eprivo.business.network;

public interface ConnectivityListener {
    void onNetworkConnected();

    void onNetworkNotConnected();
}
