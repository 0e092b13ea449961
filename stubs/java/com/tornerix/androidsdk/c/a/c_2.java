/*
 * Stand-in for the Krux SDK's HTTP utilities (com.tornerix.androidsdk.c.a.c_2), as used by the
 * checked-in com.tornerix.androidsdk.c.a.c.b: c is the empty response body.
 */
package com.tornerix.androidsdk.c.a;

import com.tornerix.androidsdk.c.aa;

public final class c_2 {
    public static final aa c = new aa() {
        @Override
        public long b() {
            return 0L;
        }
    };

    private c_2() {
    }
}
