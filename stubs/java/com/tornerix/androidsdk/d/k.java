/*
 * Stand-in for the Krux SDK's sink helper (com.tornerix.androidsdk.d.k), as used by the checked-in
 * com.tornerix.androidsdk.c.a.c.b: a(sink) buffers an output.
 */
package com.tornerix.androidsdk.d;

import java.io.OutputStream;

public final class k {
    private k() {
    }

    public static d a(OutputStream sink) {
        return new d(sink);
    }
}
