/*
 * Stand-in for the Krux SDK's HTTP response body (com.tornerix.androidsdk.c.aa), as used by the
 * checked-in com.tornerix.androidsdk.c.a.c.b: b() is the length in bytes (-1 when unknown).
 */
package com.tornerix.androidsdk.c;

public abstract class aa {
    public abstract long b();
}
