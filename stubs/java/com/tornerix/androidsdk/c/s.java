/*
 * Stand-in for the Krux SDK's HTTP interceptor type (com.tornerix.androidsdk.c.s), as implemented by
 * the checked-in com.tornerix.androidsdk.c.a.c.b: a(chain) turns the chain's request into a response.
 */
package com.tornerix.androidsdk.c;

import java.io.IOException;

public interface s {
    z a(a chain) throws IOException;

    /** The chain an interceptor works on; com.tornerix.androidsdk.c.a.c.g is the one in use. */
    interface a {
    }
}
