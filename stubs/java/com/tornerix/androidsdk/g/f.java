/*
 * Stand-in for the Krux SDK's response pair (com.tornerix.androidsdk.g.f), as read by the checked-in
 * com.tornerix.androidsdk.g.d: a is the HTTP status code as text (null if the request failed), b the
 * status message or failure.
 */
package com.tornerix.androidsdk.g;

public final class f {
    public final String a;
    public final String b;

    public f(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
