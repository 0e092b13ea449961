/*
 * Stand-in for the Krux SDK's HTTP method rules (com.tornerix.androidsdk.c.a.c.f), as used by the
 * checked-in com.tornerix.androidsdk.c.a.c.b: b(method) tells whether a method may carry a body.
 */
package com.tornerix.androidsdk.c.a.c;

public final class f {
    private f() {
    }

    public static boolean b(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }
}
