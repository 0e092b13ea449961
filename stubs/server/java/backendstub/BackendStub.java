/*
 * Stand-in for the app's backend (ticketing API, config, geofence and Evidon consent services) so
 * that the app runs under Robolectric. Real work on in-memory state from stubs/server/seed.json:
 * tokens, accounts (salted hashes), catalogue search and paging, distance filters, share state.
 *
 * Reached with no change to app code: the JVM runs with -Dhttps.proxyHost=127.0.0.1
 * -Dhttps.proxyPort=<port> -Djavax.net.ssl.trustStore=<trust.p12> -Djavax.net.ssl.trustStorePassword=changeit
 * -Dbackendstub.keystore=<server.p12, password changeit> [-Dbackendstub.seed=<seed.json>]. OkHttp sends
 * CONNECT to the proxy on that port, which answers 200 and pipes to a TLS server on a loopback port.
 * All hosts the code names reach the same routes; the served config points every link at
 * https://ticketing-api.example/. ensureStarted() (once per JVM, daemon threads), main(), reset()
 * (reload the seed), expireTokens() (the next call gets 401, so the app refreshes), outbox() (mails
 * and texts sent: reset and share links), devices(), geofenceEvents(), requests() ("METHOD host/path -> status").
 *
 * Auth: app = Bearer app or user access token + x-api-key; user = Bearer user access token +
 * x-api-key; jwt = Bearer jwt. A missing, unknown or expired token answers 401.
 *   POST /m-signin/                form grant_type client_credentials|password|refresh_token + Basic client
 *   POST /m-signin/oauth2/token    JSON {client_credentials}|{username,password}|{sign_in_token} + x-client-id/-secret;
 *                                  wrong password: 401 invalid_grant
 *   GET  /config/config, /countries, /shows/featured, /shows/{id}            app
 *   GET  /search?q&genre&from&to&lat&lon&radius&size&cursor                  app (bad value: 200 {"error":...})
 *   POST /m-signin/customers; GET|PUT /customers/me                          app; user
 *   POST /customers/forgot-password?UserName=                                app (unknown: 404)
 *   POST /tickets/share/search; GET /tickets/{group}/share?t=                jwt (no tickets: 404)
 *   POST /tickets/{group}/share/?t= {to,type}; .../share/{cancel|recall|return|decline|accept}/?t=[&optIn=]   jwt
 *   POST /devices/tokens, /geofence/venues {latitude,longitude}, /geofence/events                          app
 *   GET  /caas/consent?r&u&d       header token = Evidon app token, d = base64 {"consentgiven":bool}
 *   GET  /images/{name}.png (one colour), /pages/{name}, /buy/{performance}, /mobileticket/MobileTicketLink.aspx?id&t
 */
package backendstub;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

public final class BackendStub {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static volatile Store store;
    private static HttpsServer server;

    private BackendStub() {
    }

    public static synchronized void ensureStarted() {
        if (server != null) return;
        try {
            reset();
            var keys = KeyStore.getInstance("PKCS12");
            try (var in = new FileInputStream(Objects.requireNonNull(System.getProperty("backendstub.keystore"), "backendstub.keystore is not set"))) {
                keys.load(in, PASSWORD);
            }
            var kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(keys, PASSWORD);
            var tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            var https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", BackendStub::exchange);
            https.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, false)));
            // A thread takes its daemon flag from its maker, so the dispatcher starts from a daemon.
            daemon(https::start, true).join();
            var proxy = new ServerSocket();
            proxy.setReuseAddress(true);
            proxy.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("https.proxyPort", 0)));
            int target = https.getAddress().getPort();
            daemon(() -> {
                while (!proxy.isClosed()) {
                    try {
                        var client = proxy.accept();
                        daemon(() -> tunnel(client, target), true);
                    } catch (IOException e) {
                        return;
                    }
                }
            }, true);
            server = https;
            System.out.println("Backend stand-in: TLS on 127.0.0.1:" + target + ", CONNECT proxy on 127.0.0.1:" + proxy.getLocalPort());
        } catch (Exception e) {
            throw new IllegalStateException("The backend stand-in did not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        Thread.currentThread().join();
    }

    /** Drops all state and loads the seed again (the file named by backendstub.seed). */
    public static synchronized void reset() {
        try {
            String seed = Files.readString(Paths.get(System.getProperty("backendstub.seed", "stubs/server/seed.json")));
            store = new Store(seed, System.getProperty("backendstub.base", "https://ticketing-api.example"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void expireTokens() {
        var s = store;
        synchronized (s) {
            s.expireTokens();
        }
    }

    public static List<JsonObject> outbox() {
        var s = store;
        synchronized (s) {
            return new ArrayList<>(s.outbox);
        }
    }

    /** Device push registrations by device id, as last posted (with the customer when signed in). */
    public static Map<String, JsonObject> devices() {
        var s = store;
        synchronized (s) {
            return new HashMap<>(s.devices);
        }
    }

    /** Geofence enter events received, oldest first. */
    public static List<JsonObject> geofenceEvents() {
        var s = store;
        synchronized (s) {
            return new ArrayList<>(s.geofenceEvents);
        }
    }

    public static List<String> requests() {
        var s = store;
        synchronized (s) {
            return new ArrayList<>(s.log);
        }
    }

    private static Thread daemon(Runnable r, boolean start) {
        var t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        if (start) t.start();
        return t;
    }

    /** Reads the CONNECT request, answers 200 and then pipes both ways to the TLS server. */
    private static void tunnel(Socket client, int target) {
        try {
            var in = client.getInputStream();
            var head = new StringBuilder();
            for (int b; !head.toString().endsWith("\r\n\r\n") && head.length() < 8192 && (b = in.read()) >= 0; ) head.append((char) b);
            var out = client.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.close();
                return;
            }
            var upstream = new Socket(InetAddress.getLoopbackAddress(), target);
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            daemon(() -> pipe(in, upstream, client), true);
            pipe(upstream.getInputStream(), client, upstream);
        } catch (IOException e) {
            close(client);
        }
    }

    /** Copies until one side ends, then closes both. */
    private static void pipe(InputStream in, Socket to, Socket from) {
        try {
            in.transferTo(to.getOutputStream());
        } catch (IOException ignored) {
            // the peer closed the connection
        }
        close(to);
        close(from);
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** One parsed request. */
    static final class Req {
        final String method, path, rawQuery, body;
        final Map<String, String> query;
        final Headers headers;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            headers = ex.getRequestHeaders();
            path = ex.getRequestURI().getPath();
            rawQuery = ex.getRequestURI().getRawQuery();
            query = form(rawQuery);
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        String q(String name) {
            return query.get(name);
        }

        Map<String, String> form() {
            return form(body);
        }

        JsonObject json() {
            try {
                return JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                throw Store.fail(400, "invalid_request", "A JSON object body is needed");
            }
        }

        private static Map<String, String> form(String s) {
            var m = new HashMap<String, String>();
            for (String kv : s == null ? new String[0] : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
            return m;
        }
    }

    /** A finished answer. */
    record Res(int code, String type, byte[] body) {}

    static Res json(int code, JsonElement body) {
        return new Res(code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void exchange(HttpExchange ex) {
        var s = store;
        Res res;
        try {
            var r = new Req(ex);
            synchronized (s) {
                var o = s.handle(r);
                res = o instanceof Res done ? done : json(200, (JsonElement) o);
            }
        } catch (Store.Fail f) {
            res = json(f.code, f.body);
        } catch (Exception e) {
            res = json(500, Store.obj("error", "server_error", "message", String.valueOf(e)));
        }
        synchronized (s) {
            s.log.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getPath() + " -> " + res.code());
        }
        try (ex) {
            ex.getResponseHeaders().set("Content-Type", res.type());
            ex.sendResponseHeaders(res.code(), res.body().length == 0 ? -1 : res.body().length);
            ex.getResponseBody().write(res.body());
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /** What web views and image loaders ask for: one-colour PNGs and plain HTML pages from the same data. */
    static Res page(Store s, Req r) {
        Matcher x = Store.match("/(images|pages|buy)/([\\w-]+?)(\\.png)?", r.path);
        var t = s.tickets.byLink(r.q("id"), r.q("t"));
        String kind = (x == null ? r.path : x.group(1)).toLowerCase(Locale.ROOT), title = null, text = "";
        if (!r.method.equals("GET")) throw Store.fail(404, "not_found", r.method + " " + r.path);
        if (kind.equals("images")) return png(x.group(2));
        if (kind.equals("pages")) text = title = s.seed.getAsJsonObject("pages").entrySet().stream().filter(e -> e.getKey().equalsIgnoreCase(x.group(2)))
                .map(e -> e.getValue().getAsString()).findFirst().orElse(null);
        var perf = kind.equals("buy") ? s.perfs.get(x.group(2)) : t != null && kind.equals("/mobileticket/mobileticketlink.aspx") ? s.perfs.get(Store.s(t, "perf")) : null;
        if (perf != null) {
            var f = perf.getAsJsonObject("fields");
            title = Store.s(f, "title");
            text = Store.s(f, "venue_name") + ", " + Store.s(f, "venue_city") + ", " + Store.s(f, "when")
                    + (t == null ? ". Tickets on sale." : ". " + Store.s(t, "section") + ", row " + Store.s(t, "row") + ", seat " + Store.s(t, "seat") + ".");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title == null ? "Not found" : title) + "</title></head><body><h1>"
                + esc(title == null ? "Not found" : title) + "</h1><p>" + esc(text) + "</p></body></html>";
        return new Res(title == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A 320x180 PNG of one mid-tone colour that the name picks. */
    private static Res png(String name) {
        var image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.7f);
        for (int y = 0; y < 180; y++) for (int x = 0; x < 320; x++) image.setRGB(x, y, rgb);
        var out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Res(200, "image/png", out.toByteArray());
    }
}
