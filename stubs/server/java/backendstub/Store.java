// Stand-in for the app's backend (see BackendStub): its in-memory state and the rules of each endpoint.
package backendstub;

import com.google.gson.*;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.*;

final class Store {
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    static final Gson GSON = new Gson();
    static final long MONTH = 30L * 86400000;

    /** An answer other than a plain 200; code 200 with an {"error":...} body is the error-in-200 form. */
    @SuppressWarnings("serial")
    static final class Fail extends RuntimeException {
        final int code;
        final transient JsonElement body;

        Fail(int code, JsonElement body) {
            super(body.toString());
            this.code = code;
            this.body = body;
        }
    }

    /** kind: app, access, refresh, jwt, session or reset; customer is null for an app token. */
    record Tok(String kind, Integer customer, String session, long expires) {}

    final String base;
    final JsonObject seed, config, client;
    final long lifetime;
    final Map<String, Tok> tokens = new HashMap<>();
    final Map<Integer, JsonObject> customers = new LinkedHashMap<>();
    final Map<String, JsonObject> venues = new LinkedHashMap<>();
    /** Shows and performances are found whatever the case of their ids. */
    final Map<String, JsonObject> shows = new TreeMap<>(String.CASE_INSENSITIVE_ORDER), perfs = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final Map<String, JsonObject> devices = new HashMap<>(), consents = new HashMap<>();
    final List<JsonObject> outbox = new ArrayList<>(), geofenceEvents = new ArrayList<>();
    final List<String> log = new ArrayList<>();
    final Tickets tickets;

    Store(String seedText, String base) {
        this.base = base;
        seed = JsonParser.parseString(seedText.replace("{base}", base)).getAsJsonObject();
        config = seed.getAsJsonObject("config");
        client = seed.getAsJsonObject("client");
        lifetime = seed.get("tokenLifetimeSeconds").getAsLong() * 1000;
        seed.getAsJsonArray("venues").forEach(v -> venues.put(s(v, "code"), v.getAsJsonObject()));
        for (var e : seed.getAsJsonArray("shows")) {
            shows.put(s(e, "id"), e.getAsJsonObject());
            e.getAsJsonObject().getAsJsonArray("performances").forEach(p -> perfs.put(s(p, "id"), perf(e.getAsJsonObject(), p.getAsJsonObject())));
        }
        for (var e : seed.getAsJsonArray("customers")) {
            var c = e.getAsJsonObject().deepCopy();
            setPassword(c, s(c, "password"));
            customers.put(c.get("customerId").getAsInt(), c);
        }
        tickets = new Tickets(this, seed.getAsJsonArray("orders"));
    }

    Object handle(BackendStub.Req r) {
        String p = r.path, m = r.method + " ";
        Matcher x = match("/shows/(\\w+)", p);
        if (m.equals("POST ") && (p.matches("/m-signin/?") || p.endsWith("/oauth2/token"))) return token(r, p.endsWith("token"));
        if (p.startsWith("/tickets/")) return tickets.handle(r, p.substring(9));
        if (x != null && m.equals("GET ") && !p.equals("/shows/featured")) return showDetails(r, x.group(1));
        switch (m + p) {
            case "GET /config/config": api(r); return config;
            case "GET /shows/featured": return featured(r);
            case "GET /search": return search(r);
            case "GET /countries": api(r); return seed.get("countries");
            case "POST /m-signin/customers": return register(r);
            case "GET /customers/me": return view(user(r));
            case "PUT /customers/me": return update(r);
            case "POST /customers/forgot-password": return forgotPassword(r);
            case "POST /devices/tokens": return deviceToken(r);
            case "POST /geofence/venues": return geofenceVenues(r);
            case "POST /geofence/events": return geofenceEvent(r);
            case "GET /caas/consent": return consent(r);
            default: return BackendStub.page(this, r);
        }
    }

    // Tokens. Form grants come with Basic client credentials; the JSON ones (mobile app token flow)
    // with the x-client-id/-secret headers and {client_credentials}, {username,password} or {sign_in_token}.
    private Object token(BackendStub.Req r, boolean json) {
        String id = s(client, "clientId"), secret = s(client, "clientSecret");
        Map<String, String> f = new HashMap<>();
        if (json) {
            if (!id.equals(r.header("x-client-id")) || !secret.equals(r.header("x-client-secret"))) throw fail(401, "invalid_client", "Unknown client");
            r.json().entrySet().forEach(e -> f.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : null));
            f.put("grant_type", f.containsKey("username") ? "password" : f.containsKey("sign_in_token") ? "refresh_token" : "true".equals(f.get("client_credentials")) ? "client_credentials" : "");
            f.put("signin_token", f.get("sign_in_token"));
        } else if (!("Basic " + Base64.getEncoder().encodeToString((id + ":" + secret).getBytes(StandardCharsets.UTF_8))).equals(r.header("Authorization"))) {
            throw fail(401, "invalid_client", "Unknown client credentials");
        } else f.putAll(r.form());
        switch (String.valueOf(f.get("grant_type"))) {
            case "client_credentials":
                return obj("access_token", newToken("app", null, null, lifetime), "expires_in", lifetime / 1000, "issued_at", String.valueOf(now()),
                        "scope", "app", "token_type", "Bearer", "config", base + "/config/config");
            case "password":
                var c = byUserName(f.get("username"));
                if (c == null || f.get("password") == null || !hash(s(c, "salt"), f.get("password")).equals(s(c, "hash")))
                    throw new Fail(401, obj("error", "invalid_grant", "error_description", "Customer does not exist, or supplied credentials are invalid."));
                int customer = c.get("customerId").getAsInt();
                return userTokens(customer, newToken("session", customer, null, MONTH));
            case "refresh_token":
                // Either token names the session (the sign-in token); that session's older tokens end.
                Tok t = tokens.get(String.valueOf(f.get("refresh_token")));
                String session = t != null && t.kind.equals("refresh") ? t.session : f.get("signin_token");
                Tok st = tokens.get(String.valueOf(session));
                if (st == null || !st.kind.equals("session") || st.expires < now()) throw new Fail(401, obj("error", "invalid_grant", "error_description", "Session expired"));
                tokens.values().removeIf(o -> session.equals(o.session) && !o.kind.equals("session"));
                return userTokens(st.customer, session);
            default:
                throw fail(400, "unsupported_grant_type", f.get("grant_type"));
        }
    }

    private JsonObject userTokens(int customer, String session) {
        return obj("access_token", newToken("access", customer, session, lifetime), "issued_at", String.valueOf(now()), "token_type", "Bearer",
                "expires_in", String.valueOf(lifetime / 1000), "scope", "customer", "refresh_token", newToken("refresh", customer, session, MONTH),
                "config", base + "/config/config", "signin_token", session, "jwt", newToken("jwt", customer, session, lifetime));
    }

    String newToken(String kind, Integer customer, String session, long life) {
        String t = kind.substring(0, 3) + UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, new Tok(kind, customer, kind.equals("session") ? t : session, now() + life));
        return t;
    }

    /** Ends every app, access and jwt token, so the next call answers 401 and the app refreshes. */
    void expireTokens() {
        tokens.replaceAll((k, t) -> t.kind.matches("app|access|jwt") ? new Tok(t.kind, t.customer, t.session, 0) : t);
    }

    Tok bearer(BackendStub.Req r, String kinds) {
        String a = String.valueOf(r.header("Authorization"));
        Tok t = a.startsWith("Bearer ") ? tokens.get(a.substring(7).trim()) : null;
        if (t == null || t.expires < now() || !t.kind.matches(kinds)) throw fail(401, "invalid_token", "Missing, unknown or expired token");
        return t;
    }

    /** All calls but tickets and consent: a live app or user access token, then the API key. */
    Tok api(BackendStub.Req r) {
        Tok t = bearer(r, "app|access");
        if (!s(client, "apiKey").equals(r.header("x-api-key"))) throw fail(403, "invalid_api_key", "Unknown API key");
        return t;
    }

    JsonObject user(BackendStub.Req r) {
        Tok t = api(r);
        if (t.customer == null) throw fail(401, "invalid_token", "A signed-in customer is needed");
        return customers.get(t.customer);
    }

    // Customers
    private Object register(BackendStub.Req r) {
        api(r);
        var b = r.json();
        if (byUserName(s(b, "emailAddress")) != null) throw fail(400, "duplicate_customer", "An account with this email address exists");
        if (s(b, "password") == null) throw bad("password");
        for (var e : config.getAsJsonArray("consentMappings"))
            if (!selected(b.get("consents"), e.getAsJsonObject().get("id").getAsLong())) throw fail(400, "consent_required", s(e, "references"));
        int id = Collections.max(customers.keySet()) + 1;
        var c = obj("customerId", id, "addresses", new JsonArray(), "optIns", new JsonArray(), "consents", new JsonArray());
        merge(c, b);
        customers.put(id, c);
        return BackendStub.json(201, view(c));
    }

    private Object update(BackendStub.Req r) {
        JsonObject c = user(r), b = r.json(), other = byUserName(s(b, "emailAddress"));
        if (other != null && other != c) throw fail(400, "duplicate_customer", "An account with this email address exists");
        merge(c, b);
        return view(c);
    }

    /** Checks each field with the config's regexes (as the app does); fields sent as null keep their value. */
    private void merge(JsonObject c, JsonObject b) {
        for (String k : List.of("firstName", "lastName", "emailAddress")) check(k, s(b, k));
        var phones = b.get("phones") instanceof JsonArray a ? a : new JsonArray();
        if (phones.size() == 0) throw bad("phoneNumber");
        phones.forEach(ph -> check("phoneNumber", s(ph, "number")));
        if (s(b, "password") != null) check("password", s(b, "password"));
        if (b.get("addresses") instanceof JsonArray a) a.forEach(e -> address(e.getAsJsonObject()));
        for (String k : List.of("firstName", "lastName", "emailAddress", "phones", "addresses", "optIns", "consents"))
            if (b.has(k) && !b.get(k).isJsonNull()) c.add(k, b.get(k).deepCopy());
        c.addProperty("userName", s(b, "emailAddress"));
        if (s(b, "password") != null) setPassword(c, s(b, "password"));
    }

    /** The app sends the country by name only: it is looked up, and the state must be one of its regions. */
    private void address(JsonObject a) {
        for (String k : List.of("addressLine1", "addressLine2", "city", "postcode")) check(k, s(a, k));
        String name = s(a.get("country"), "name");
        if (name == null || name.isEmpty()) return;
        for (var e : seed.getAsJsonArray("countries")) {
            if (!name.equalsIgnoreCase(s(e, "Name"))) continue;
            a.add("country", obj("id", s(e, "Id"), "name", s(e, "Name")));
            var regions = e.getAsJsonObject().getAsJsonArray("RegionList");
            boolean known = regions.size() == 0;
            for (var g : regions) known |= s(g, "Name").equalsIgnoreCase(String.valueOf(s(a, "state")));
            if (known) return;
            throw bad("state");
        }
        throw bad("country");
    }

    private void check(String tag, String value) {
        for (var e : config.getAsJsonArray("fieldValidation"))
            if (tag.equals(s(e, "attribute")) && !Pattern.matches(s(e, "regex"), value == null ? "" : value)) throw bad(tag);
    }

    private Object forgotPassword(BackendStub.Req r) {
        api(r);
        var c = byUserName(r.q("UserName"));
        if (c == null) throw fail(404, "not_found", "No account with this user name");
        mail(s(c, "emailAddress"), "Reset your password", base + "/pages/reset-password?token=" + newToken("reset", c.get("customerId").getAsInt(), null, MONTH));
        return obj("sent", true);
    }

    JsonObject view(JsonObject c) {
        var v = c.deepCopy();
        v.remove("salt");
        v.remove("hash");
        return v;
    }

    JsonObject byUserName(String name) {
        return customers.values().stream().filter(c -> s(c, "userName").equalsIgnoreCase(String.valueOf(name).trim())).findFirst().orElse(null);
    }

    private static void setPassword(JsonObject c, String password) {
        c.remove("password");
        c.addProperty("salt", UUID.randomUUID().toString());
        c.addProperty("hash", hash(s(c, "salt"), password));
    }

    private static String hash(String salt, String password) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean selected(JsonElement list, long id) {
        if (list instanceof JsonArray a) for (var e : a)
            if (e.getAsJsonObject().get("id").getAsLong() == id && e.getAsJsonObject().get("selected").getAsBoolean()) return true;
        return false;
    }

    void mail(String to, String subject, String link) {
        outbox.add(obj("to", to, "subject", subject, "link", link));
    }

    // Catalogue
    /** One performance, with its search-hit fields worked out from its show and venue. */
    private JsonObject perf(JsonObject show, JsonObject p) {
        var v = venues.get(s(p, "venue"));
        double tz = v.get("tz").getAsDouble();
        var off = offset(v);
        Instant start = at(s(p, "start"), off);
        String img = s(show, "image");
        var f = obj("genre", show.get("genre"), "venue_state", s(v, "state"), "venue_timezone", tz, "venue_city", s(v, "city"), "title", s(show, "name"),
                "venue_address", s(v, "address"), "when", DateTimeFormatter.ofPattern("EEE d MMM yyyy, h:mma", Locale.ENGLISH).format(start.atOffset(off)),
                "thumbnail", img, "large_image", img, "feature_image", img, "description", s(show, "description").replaceAll("<[^>]+>", ""),
                "venue_location", v.get("lat") + "," + v.get("lon"), "venue_code", s(v, "code"), "venue_postcode", s(v, "postcode"),
                "date", ISO.format(start), "purchase", base + "/buy/" + s(p, "id"), "venue_name", s(v, "name"), "content_id", s(show, "id"));
        return obj("id", s(p, "id"), "show", s(show, "id"), "venue", s(v, "code"), "start", start.toEpochMilli(), "fields", f);
    }

    static ZoneOffset offset(JsonObject venue) {
        return ZoneOffset.ofTotalSeconds((int) Math.round(venue.get("tz").getAsDouble() * 3600));
    }

    /** "+3d 19:30" is three days from today at 19:30 in that zone; anything else an ISO local date-time. */
    static Instant at(String spec, ZoneOffset off) {
        if (!spec.matches("[+-]\\d+d .*")) return LocalDateTime.parse(spec).toInstant(off);
        String[] parts = spec.split("d ");
        return LocalDate.now(off).plusDays(Integer.parseInt(parts[0])).atTime(LocalTime.parse(parts[1])).toInstant(off);
    }

    private Object featured(BackendStub.Req r) {
        api(r);
        Map<String, JsonArray> byCategory = new LinkedHashMap<>();
        for (var show : shows.values()) {
            if (!show.get("featured").getAsBoolean()) continue;
            var ps = perfsOf(s(show, "id"));
            var places = new JsonArray();
            ps.stream().map(p -> p.getAsJsonObject("fields").get("venue_name")).distinct().forEach(places::add);
            String link = base + "/shows/" + s(show, "id");
            byCategory.computeIfAbsent(s(show, "category"), k -> new JsonArray()).add(obj("name", s(show, "name"), "locations", places,
                    "firstPerformanceDate", s(ps.get(0).get("fields"), "date"), "lastPerformanceDate", s(ps.get(ps.size() - 1).get("fields"), "date"),
                    "templates", show.get("templates"), "links", obj("basic", link, "web", base + "/buy/" + s(ps.get(0), "id"), "image", s(show, "image"))));
        }
        var categories = new JsonArray();
        byCategory.forEach((name, list) -> categories.add(obj("data", obj("name", name, "showSummaries", list))));
        return obj("data", obj("categories", categories));
    }

    List<JsonObject> perfsOf(String showId) {
        return perfs.values().stream().filter(p -> s(p, "show").equals(showId)).sorted(Comparator.comparingLong(p -> p.get("start").getAsLong())).toList();
    }

    private Object showDetails(BackendStub.Req r, String id) {
        api(r);
        var show = shows.get(id);
        if (show == null) throw fail(404, "not_found", "No show " + id);
        Map<String, JsonArray> byVenue = new LinkedHashMap<>();
        // Show details give the venue's own clock time, in the same format as the UTC dates elsewhere.
        for (var p : perfsOf(s(show, "id"))) byVenue.computeIfAbsent(s(p, "venue"), k -> new JsonArray()).add(obj("startTimestamp",
                ISO.withZone(offset(venues.get(s(p, "venue")))).format(Instant.ofEpochMilli(p.get("start").getAsLong())),
                "links", obj("purchase", base + "/buy/" + s(p, "id"), "share", base + "/buy/" + s(p, "id"))));
        var list = new JsonArray();
        byVenue.forEach((code, ps) -> {
            var v = venues.get(code);
            list.add(obj("name", s(v, "name"), "city", s(v, "city"), "state", s(v, "state"), "latitude", v.get("lat"), "longitude", v.get("lon"), "performances", ps));
        });
        return obj("data", obj("name", s(show, "name"), "description", s(show, "description"), "alertMessage", s(show, "alertMessage"), "venues", list),
                "links", obj("video", s(show, "video")));
    }

    /**
     * CloudSearch-style paged search, one hit per performance: q (each word must appear), genre,
     * from/to, lat/lon with radius in km (nearest first), size, cursor ("initial" or the last
     * page's, opaque Base64 as a search service gives it). A value it cannot read answers 200 with an {"error":...} body.
     */
    private Object search(BackendStub.Req r) {
        api(r);
        String rid = UUID.randomUUID().toString(), cursor = orElse(param(r, "cursor"), "initial"), q = orElse(param(r, "q"), ""), genre = param(r, "genre");
        try {
            int size = Integer.parseInt(orElse(param(r, "size"), "10")), start = cursor.equals("initial") ? 0 : Integer.parseInt(new String(Base64.getDecoder().decode(cursor), StandardCharsets.UTF_8).replaceFirst("^p", ""));
            if (size < 1 || size > 200 || start < 0) throw new IllegalArgumentException("size or cursor out of range");
            Instant from = Instant.parse(orElse(param(r, "from"), "0000-01-01T00:00:00Z")), to = Instant.parse(orElse(param(r, "to"), "9999-01-01T00:00:00Z"));
            String lat = param(r, "lat"), lon = param(r, "lon");
            double radius = Double.parseDouble(orElse(param(r, "radius"), "20000"));
            Map<JsonObject, Double> distance = new HashMap<>();
            var found = new ArrayList<JsonObject>();
            for (var p : perfs.values()) {
                var f = p.getAsJsonObject("fields");
                Instant when = Instant.ofEpochMilli(p.get("start").getAsLong());
                String text = (f.get("title") + " " + f.get("description") + f.get("genre") + f.get("venue_name") + f.get("venue_city") + f.get("venue_state")
                        + s(p, "show") + " " + s(p, "id")).toLowerCase(Locale.ROOT);
                boolean ok = !when.isBefore(from) && !when.isAfter(to) && (genre == null || f.get("genre").toString().toLowerCase(Locale.ROOT).contains('"' + genre.toLowerCase(Locale.ROOT) + '"'));
                for (String w : q.replace("'", " ").trim().toLowerCase(Locale.ROOT).split("\\s+")) ok &= text.contains(w);
                if (ok && lat != null && lon != null) {
                    distance.put(p, dist(venues.get(s(p, "venue")), Double.parseDouble(lat), Double.parseDouble(lon)));
                    ok = distance.get(p) <= radius;
                }
                if (ok) found.add(p);
            }
            found.sort(Comparator.comparingDouble((JsonObject p) -> distance.getOrDefault(p, 0d)).thenComparingLong(p -> p.get("start").getAsLong()));
            var hit = new JsonArray();
            found.stream().skip(start).limit(size).forEach(p -> hit.add(obj("id", s(p, "id"), "fields", p.get("fields"))));
            return obj("status", obj("rid", rid, "time-ms", "1"), "hits", obj("found", found.size(), "start", start, "cursor", Base64.getEncoder().encodeToString(("p" + (start + hit.size())).getBytes(StandardCharsets.UTF_8)), "hit", hit));
        } catch (RuntimeException e) {
            throw new Fail(200, obj("error", obj("rid", rid, "message", "Invalid search request: " + e.getMessage())));
        }
    }

    /** A query value, or null when missing, blank, "null" or a placeholder the app left unfilled. */
    static String param(BackendStub.Req r, String k) {
        String v = r.q(k);
        return v == null || v.isBlank() || v.equals("null") || v.matches("\\{.*}") ? null : v;
    }

    static String orElse(String v, String other) {
        return v == null ? other : v;
    }

    /** Kilometres from a position to a venue (haversine). */
    static double dist(JsonObject v, double lat, double lon) {
        double la = v.get("lat").getAsDouble(), lo = v.get("lon").getAsDouble();
        double a = Math.pow(Math.sin(Math.toRadians(la - lat) / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(la)) * Math.pow(Math.sin(Math.toRadians(lo - lon) / 2), 2);
        return 12742 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // Devices, geofences, consent
    private Object deviceToken(BackendStub.Req r) {
        api(r);
        var b = r.json();
        String device = s(b, "deviceID");
        if (device == null || device.isBlank()) throw bad("deviceID");
        var c = customerOf(s(b, "signInToken"));
        if (c != null) b.add("customer", c.get("customerId"));
        if (s(b, "devicePushToken") == null) devices.remove(device);
        else devices.put(device, b);
        return new JsonPrimitive(true);
    }

    /** Venues within geofenceSearchKm of the posted position, nearest first. */
    private Object geofenceVenues(BackendStub.Req r) {
        api(r);
        var b = r.json();
        if (!(b.get("latitude") instanceof JsonPrimitive) || !(b.get("longitude") instanceof JsonPrimitive)) throw bad("latitude/longitude");
        double lat = b.get("latitude").getAsDouble(), lon = b.get("longitude").getAsDouble();
        var out = new JsonArray();
        venues.values().stream().filter(v -> dist(v, lat, lon) <= seed.get("geofenceSearchKm").getAsDouble()).sorted(Comparator.comparingDouble(v -> dist(v, lat, lon)))
                .forEach(v -> out.add(obj("venueCode", s(v, "code"), "venueLatitude", v.get("lat"), "venueLongitude", v.get("lon"), "geofenceRadius", v.get("radius"))));
        return out;
    }

    private Object geofenceEvent(BackendStub.Req r) {
        api(r);
        JsonObject b = r.json(), v = venues.get(String.valueOf(s(b, "venueCode"))), c = customerOf(s(b, "signInToken"));
        if (v == null) throw fail(404, "not_found", "Unknown venue " + s(b, "venueCode"));
        if (!"Entry".equals(s(b, "Action"))) throw bad("Action");
        geofenceEvents.add(b);
        return obj("result", "Welcome to " + s(v, "name") + (c == null ? "" : ", " + s(c, "firstName")));
    }

    private JsonObject customerOf(String signInToken) {
        Tok t = tokens.get(String.valueOf(signInToken));
        return t != null && t.kind.equals("session") ? customers.get(t.customer) : null;
    }

    /** The Evidon consent record: u is the device id, d base64 JSON such as {"consentgiven":true}. */
    private Object consent(BackendStub.Req r) {
        if (!s(client, "evidonToken").equals(r.header("token"))) throw fail(403, "invalid_token", "Unknown Evidon app token");
        JsonElement given;
        try {
            given = JsonParser.parseString(new String(Base64.getDecoder().decode(String.valueOf(r.q("d"))), StandardCharsets.UTF_8)).getAsJsonObject().get("consentgiven");
        } catch (RuntimeException e) {
            throw bad("d");
        }
        if (param(r, "u") == null || given == null) throw bad("u, d");
        var record = obj("device", param(r, "u"), "type", r.q("r"), "consentGiven", given, "referer", r.header("referer"), "at", ISO.format(Instant.now()));
        consents.put(param(r, "u"), record);
        return record;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static Matcher match(String regex, String path) {
        Matcher x = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(path);
        return x.matches() ? x : null;
    }

    static Fail fail(int code, String error, String message) {
        return new Fail(code, obj("error", error, "message", message));
    }

    static Fail bad(String field) {
        return fail(400, "invalid_field", field);
    }

    /** The string at key k of a JSON object, or null. */
    static String s(JsonElement o, String k) {
        var e = o instanceof JsonObject j ? j.get(k) : null;
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A JSON object from key, value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        var o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : GSON.toJsonTree(kv[i + 1]));
        return o;
    }
}
