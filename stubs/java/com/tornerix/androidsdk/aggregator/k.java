/*
 * Stand-in for the Krux SDK's internal HTTP helper (com.tornerix.androidsdk.aggregator.k), as used by
 * the checked-in com.tornerix.androidsdk.g.d: a() gives the shared helper, a(URL) makes a GET and
 * returns the status code (as text) and message; a failed request gives a null code.
 */
package com.tornerix.androidsdk.aggregator;

import com.tornerix.androidsdk.g.f;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class k {
    private static final k INSTANCE = new k();

    private k() {
    }

    public static k a() {
        return INSTANCE;
    }

    public f a(URL url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            return new f(String.valueOf(code), connection.getResponseMessage());
        } catch (IOException | ClassCastException e) {
            return new f(null, e.toString());
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
