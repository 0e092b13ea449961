/*
 * Stand-in for the Krux SDK's HTTP connection (com.tornerix.androidsdk.c.a.b.c), as used by the
 * checked-in com.tornerix.androidsdk.c.a.c.b: c is the TLS handshake (null for plain http), b()
 * whether the connection carries several streams at once.
 */
package com.tornerix.androidsdk.c.a.b;

public final class c {
    public final Object c;
    private final boolean multiplexed;
    /** Set once the connection must take no new exchanges. */
    boolean noNewExchanges;

    public c(Object handshake, boolean multiplexed) {
        this.c = handshake;
        this.multiplexed = multiplexed;
    }

    public boolean b() {
        return multiplexed;
    }
}
