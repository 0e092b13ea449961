package com.tornerix.androidsdk.c.a.c;

import com.tornerix.androidsdk.c.a.c_2;
import com.tornerix.androidsdk.c.s;
import com.tornerix.androidsdk.c.x;
import com.tornerix.androidsdk.c.z;

import java.io.IOException;
import java.net.ProtocolException;

/**
 * Makes a network call to the server: writes the request and reads the response.
 */
public final class b implements s {
  // When set, a 101 response gets an empty body instead of the codec's response body.
  private final boolean a;

  public b(boolean forWebSocket) {
    this.a = forWebSocket;
  }

  @Override public z a(s.a chain) throws IOException {

    g realChain = (g) chain;
    c httpCodec = realChain.b;
    com.tornerix.androidsdk.c.a.b.g streamAllocation = realChain.a;
    com.tornerix.androidsdk.c.a.b.c connection = realChain.c;
    x request = realChain.d;

    // Taken before the request is written, so the recorded send time covers the whole exchange.
    long sentRequestMillis = System.currentTimeMillis();

    httpCodec.a(request);

    z.a responseBuilder = null;
    if (f.b(request.b) && request.d_2 != null) {
      // If there's a "Expect: 100-continue" header on the request, wait for a "HTTP/1.1 100
      // Continue" response before transmitting the request body. If we don't get that, return
      // what we did get (such as a 4xx response) without ever transmitting the request body.
      if ("100-continue".equalsIgnoreCase(request.a("Expect"))) {
        // Flushes the headers so the server can answer the Expect header before any body is sent.
        httpCodec.a();
        // A null builder means the body should still be sent. A non-null one is the server's
        // answer, and then the body is skipped.
        responseBuilder = httpCodec.a(true);
      }

      if (responseBuilder == null) {
        // Write the request body if the "Expect: 100-continue" expectation was met.
        com.tornerix.androidsdk.d.d bufferedRequestBody =
            com.tornerix.androidsdk.d.k.a(httpCodec.a(request, request.d_2.b()));
        request.d_2.a(bufferedRequestBody);
        // Closing the buffered sink is needed so every buffered byte reaches the codec before the
        // request is finished.
        bufferedRequestBody.close();
      } else if (!connection.b()) {
        // If the "Expect: 100-continue" expectation wasn't met, prevent the connection
        // from being reused.
        streamAllocation.d();
      }
    }

    // Must come after any body write and before the response is read.
    httpCodec.b();

    if (responseBuilder == null) {
      // Reached when no early response was read, including after a 100 Continue.
      responseBuilder = httpCodec.a(false);
    }

    responseBuilder.a_3 = request;
    responseBuilder.e = streamAllocation.b().c;
    responseBuilder.k = sentRequestMillis;
    responseBuilder.l = System.currentTimeMillis();
    z response = responseBuilder.a();

    int code = response.c;
    if (a && code == 101) {
      // Connection is upgrading, but we need to ensure interceptors see a non-null response body.
      z.a upgradeBuilder = response.a();
      upgradeBuilder.g = c_2.c;
      response = upgradeBuilder.a();
    } else {
      z.a bodyBuilder = response.a();
      bodyBuilder.g = httpCodec.a(response);
      response = bodyBuilder.a();
    }

    // A close request from either the request or the response side stops the connection from being
    // reused.
    if ("close".equalsIgnoreCase(response.a_3.a("Connection"))
        || "close".equalsIgnoreCase(response.a("Connection"))) {
      streamAllocation.d();
    }

    // 204 and 205 must carry no body. Zero or negative lengths pass.
    if ((code == 204 || code == 205) && response.g.b() > 0L) {
      throw new ProtocolException(
          "HTTP " + code + " had non-zero Content-Length: " + response.g.b());
    }

    return response;
  }
}
