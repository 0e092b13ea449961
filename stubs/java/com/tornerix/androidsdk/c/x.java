/*
 * Stand-in for the Krux SDK's HTTP request (com.tornerix.androidsdk.c.x), as read by the checked-in
 * com.tornerix.androidsdk.c.a.c.b: b is the method, d_2 the body (null for none), a(name) a header.
 */
package com.tornerix.androidsdk.c;

import java.util.Map;
import java.util.TreeMap;

public final class x {
    public final String b;
    public final y d_2;
    private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public x(String method, Map<String, String> headers, y body) {
        this.b = method;
        this.d_2 = body;
        if (headers != null) this.headers.putAll(headers);
    }

    public String a(String name) {
        return headers.get(name);
    }
}
