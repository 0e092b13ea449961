/*
 * Stand-in for the Krux SDK's URL helper (com.tornerix.androidsdk.g.b), as used by the checked-in
 * com.tornerix.androidsdk.g.d: appends a Bundle's entries to a URL as an encoded query string.
 */
package com.tornerix.androidsdk.g;

import android.os.Bundle;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class b {
    private b() {
    }

    public static String a(String url, Bundle params) {
        StringBuilder result = new StringBuilder(String.valueOf(url));
        char separator = result.indexOf("?") < 0 ? '?' : '&';
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value == null) continue;
            result.append(separator)
                    .append(URLEncoder.encode(key, StandardCharsets.UTF_8))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
            separator = '&';
        }
        return result.toString();
    }
}
