/*
 * Stand-in for the Krux SDK's HTTP request body (com.tornerix.androidsdk.c.y), as used by the
 * checked-in com.tornerix.androidsdk.c.a.c.b: b() is the length in bytes, a(sink) writes the body.
 */
package com.tornerix.androidsdk.c;

import com.tornerix.androidsdk.d.d;

import java.io.IOException;

public abstract class y {
    public abstract long b() throws IOException;

    public abstract void a(d sink) throws IOException;
}
