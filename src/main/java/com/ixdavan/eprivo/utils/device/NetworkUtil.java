/*
 * Reports the kind of active network and probes whether a server can be reached.
 * getConnectivityStatusString maps the active NetworkInfo to one of three int constants, and
 * AndroidUtils.hasNetworkConnection relies on it. ping times a DNS lookup and a TCP connect
 * separately and fills a Ping with the results. A failure in either step is thrown as an
 * IOException rather than recorded in the result.
 */
package com.ixdavan.eprivo.utils.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ixdavan.eprivo.AppConstant;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Network state and a connectivity probe.
 */
public final class NetworkUtil {

    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    private static final int CONNECT_TIMEOUT_MS = 5000;

    /**
     * Outcome of a probe: whether a connection was made, and how long the name lookup and the
     * connect took, in milliseconds.
     */
    public static class Ping {
        public boolean isConnected;
        public long dnsResolvetime;
        public long pingTime;
    }

    private NetworkUtil() {
    }

    /**
     * TYPE_NOT_CONNECTED (0) without a connected network, else TYPE_WIFI or TYPE_MOBILE.
     */
    public static int getConnectivityStatusString(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return TYPE_NOT_CONNECTED;
        }
        // Any connected network that is not Wi-Fi, such as ethernet, is reported as TYPE_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    /**
     * Resolves the host and opens a TCP connection to it. When AppConstant.BACKEND_ENDPOINT is
     * set, that address is probed instead of the given one.
     */
    public static Ping ping(URL url, Context context) throws IOException {
        if (!TextUtils.isEmpty(AppConstant.BACKEND_ENDPOINT)) {
            url = new URL(AppConstant.BACKEND_ENDPOINT);
        }
        // A URL with no explicit port uses its protocol's default, for example 443 for https.
        int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();

        Ping ping = new Ping();
        long start = System.currentTimeMillis();
        InetAddress address = InetAddress.getByName(url.getHost());
        ping.dnsResolvetime = System.currentTimeMillis() - start;

        start = System.currentTimeMillis();
        // try-with-resources closes the socket right after the connect, so only the handshake is
        // timed; a connect slower than CONNECT_TIMEOUT_MS throws instead of returning.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT_MS);
            ping.isConnected = socket.isConnected();
        }
        ping.pingTime = System.currentTimeMillis() - start;
        return ping;
    }
}
