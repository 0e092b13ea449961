/*
 * Stand-in for the Krux SDK's stream allocation (com.tornerix.androidsdk.c.a.b.g), as used by the
 * checked-in com.tornerix.androidsdk.c.a.c.b: b() is the connection in use, d() stops it from
 * being reused.
 */
package com.tornerix.androidsdk.c.a.b;

public final class g {
    private final c connection;

    public g(c connection) {
        this.connection = connection;
    }

    public c b() {
        return connection;
    }

    public void d() {
        connection.noNewExchanges = true;
    }
}
