/*
 * Stand-in for the Krux SDK's interceptor chain (com.tornerix.androidsdk.c.a.c.g), as read by the
 * checked-in com.tornerix.androidsdk.c.a.c.b: a stream allocation, b codec, c connection, d request.
 */
package com.tornerix.androidsdk.c.a.c;

import com.tornerix.androidsdk.c.s;
import com.tornerix.androidsdk.c.x;

public final class g implements s.a {
    public final com.tornerix.androidsdk.c.a.b.g a;
    public final c b;
    public final com.tornerix.androidsdk.c.a.b.c c;
    public final x d;

    public g(com.tornerix.androidsdk.c.a.b.g streamAllocation, c codec,
             com.tornerix.androidsdk.c.a.b.c connection, x request) {
        this.a = streamAllocation;
        this.b = codec;
        this.c = connection;
        this.d = request;
    }
}
