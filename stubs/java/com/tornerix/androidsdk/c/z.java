/*
 * Stand-in for the Krux SDK's HTTP response (com.tornerix.androidsdk.c.z), as used by the checked-in
 * com.tornerix.androidsdk.c.a.c.b: a_3 is the request, c the status code, g the body, a(name) a
 * header, and a() a builder (z.a) that starts from this response.
 */
package com.tornerix.androidsdk.c;

import java.util.Map;
import java.util.TreeMap;

public final class z {
    public final x a_3;
    public final int c;
    public final aa g;
    private final Map<String, String> headers;
    private final Object handshake;
    private final long sentAtMillis;
    private final long receivedAtMillis;

    z(a builder) {
        a_3 = builder.a_3;
        c = builder.c;
        g = builder.g;
        headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        headers.putAll(builder.d);
        handshake = builder.e;
        sentAtMillis = builder.k;
        receivedAtMillis = builder.l;
    }

    public a a() {
        return new a(this);
    }

    public String a(String name) {
        return headers.get(name);
    }

    /**
     * Builds a response: a_3 request, c status code, d headers, e TLS handshake of the connection
     * (null for plain http), g body, k and l the times the request was sent and the response read.
     */
    public static final class a {
        public x a_3;
        public int c = -1;
        public final Map<String, String> d = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public Object e;
        public aa g;
        public long k;
        public long l;

        public a() {
        }

        a(z response) {
            a_3 = response.a_3;
            c = response.c;
            d.putAll(response.headers);
            e = response.handshake;
            g = response.g;
            k = response.sentAtMillis;
            l = response.receivedAtMillis;
        }

        public z a() {
            if (a_3 == null) throw new IllegalStateException("request == null");
            if (c < 0) throw new IllegalStateException("code < 0: " + c);
            return new z(this);
        }
    }
}
