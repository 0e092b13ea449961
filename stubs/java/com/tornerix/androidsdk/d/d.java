/*
 * Stand-in for the Krux SDK's buffered sink (com.tornerix.androidsdk.d.d), as used by the checked-in
 * com.tornerix.androidsdk.c.a.c.b: a buffered stream over a request body's output.
 */
package com.tornerix.androidsdk.d;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

public final class d extends BufferedOutputStream {
    public d(OutputStream sink) {
        super(sink);
    }
}
