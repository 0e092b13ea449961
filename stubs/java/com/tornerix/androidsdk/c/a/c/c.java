/*
 * Stand-in for the Krux SDK's HTTP codec (com.tornerix.androidsdk.c.a.c.c), as used by the
 * checked-in com.tornerix.androidsdk.c.a.c.b: writes a request and reads its response.
 */
package com.tornerix.androidsdk.c.a.c;

import com.tornerix.androidsdk.c.aa;
import com.tornerix.androidsdk.c.x;
import com.tornerix.androidsdk.c.z;

import java.io.IOException;
import java.io.OutputStream;

public interface c {
    /** Writes the request line and headers. */
    void a(x request) throws IOException;

    /** Flushes what has been written. */
    void a() throws IOException;

    /**
     * Reads the status line and headers; with expectContinue, null means "100 Continue" came and
     * the body should be sent.
     */
    z.a a(boolean expectContinue) throws IOException;

    /** The output the request body of the given length is written to. */
    OutputStream a(x request, long contentLength) throws IOException;

    /** Ends the request. */
    void b() throws IOException;

    /** The body of a response whose headers have been read. */
    aa a(z response) throws IOException;
}
