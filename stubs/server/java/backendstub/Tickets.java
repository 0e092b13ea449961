// Stand-in for the app's backend (see BackendStub): tickets and ticket sharing.
package backendstub;

import static backendstub.Store.fail;
import static backendstub.Store.obj;
import static backendstub.Store.s;

import com.google.gson.*;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;

/**
 * Tickets under the config's ticketsBaseUrl, called with the user's jwt. A ticket's share is none,
 * Requested (to an email address or phone number) or Accepted (held by another customer).
 */
final class Tickets {
    private static final DateTimeFormatter ORDER_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private final Store store;
    private final List<JsonObject> all = new ArrayList<>();

    /** One record per ticket, carrying its order and order line. */
    Tickets(Store store, JsonArray orders) {
        this.store = store;
        for (var o : orders) for (var l : o.getAsJsonObject().getAsJsonArray("lines")) for (var e : l.getAsJsonObject().getAsJsonArray("tickets")) {
            var t = l.getAsJsonObject().deepCopy();
            t.remove("tickets");
            e.getAsJsonObject().entrySet().forEach(f -> t.add(f.getKey(), f.getValue().deepCopy()));
            t.addProperty("line", s(l, "id"));
            t.addProperty("order", s(o, "id"));
            t.addProperty("orderDate", ORDER_DATE.format(Store.at(s(o, "date"), ZoneOffset.UTC)));
            t.add("owner", o.getAsJsonObject().get("customer"));
            if (t.has("noGroup")) t.remove("group");
            all.add(t);
        }
    }

    Object handle(BackendStub.Req r, String path) {
        int me = store.bearer(r, "jwt").customer();
        if (path.equals("share/search") && r.method.equals("POST")) return search(me);
        Matcher x = Store.match("(\\w+)/share(?:/(\\w+))?/?", path);
        var t = x == null ? null : byLink(x.group(1), r.q("t"));
        if (t == null) throw fail(404, "not_found", "No ticket " + r.q("t") + " at " + path);
        if (r.method.equals("GET") && x.group(2) == null) return obj("data", view(t, me));
        var share = t.getAsJsonObject("share");
        String action = r.method + " " + Objects.requireNonNullElse(x.group(2), "share"), status = share == null ? "None" : s(share, "status");
        int owner = t.get("owner").getAsInt(), holder = share != null && share.has("holder") ? share.get("holder").getAsInt() : -1;
        boolean ok = switch (action) {
            case "POST share" -> share(t, owner == me, r.json());
            case "POST cancel" -> owner == me && status.equals("Requested");
            case "POST recall" -> owner == me && status.equals("Accepted");
            case "POST return" -> holder == me && status.equals("Accepted");
            case "POST decline", "POST accept" -> owner != me && status.equals("Requested");
            default -> throw fail(404, "not_found", action);
        };
        if (!ok) throw fail(400, "invalid_state", action + " does not apply to this ticket (" + status + ")");
        if (action.equals("POST accept")) {
            share.addProperty("status", "Accepted");
            share.addProperty("holder", me);
            share.addProperty("optIn", Boolean.parseBoolean(r.q("optIn")));
        } else if (!action.equals("POST share")) {
            t.remove("share");
        }
        return obj("data", view(t, me));
    }

    /** Only the owner, only a ticket the app offers to share, one share at a time; the link goes to the outbox. */
    private boolean share(JsonObject t, boolean isOwner, JsonObject b) {
        var c = store.config;
        String to = String.valueOf(s(b, "to")).trim(), type = String.valueOf(s(b, "type")), product = s(t, "perf");
        List<String> allowed = list(s(c, "enableTicketSharingProducts")), restricted = list(s(c, "restrictedTicketSharingProducts"));
        if (!isOwner) return false;
        if (!c.get("enableTicketSharing").getAsBoolean() || s(t, "group") == null || t.has("restriction") || reversed(t)
                || (allowed.isEmpty() ? restricted.contains(product) : !allowed.contains(product)))
            throw fail(400, "not_shareable", "This ticket cannot be shared");
        if (t.has("share")) throw fail(400, "invalid_state", "This ticket is already shared");
        String regex = type.equals("email") ? "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}" : type.equals("sms") ? "\\+?[0-9 ]{8,16}" : "";
        if (!to.matches(regex)) throw fail(400, "invalid_field", "to");
        t.add("share", obj("status", "Requested", "to", to, "type", type));
        var from = store.customers.get(t.get("owner").getAsInt());
        store.mail(to, s(from, "firstName") + " " + s(from, "lastName") + " shared a ticket with you",
                s(c.get("links"), "mobileTicketHostName") + "/MobileTicketLink.aspx?id=" + s(t, "group") + "&t=" + s(t, "id") + "&action=accept");
        return true;
    }

    private static List<String> list(String csv) {
        return csv == null || csv.isBlank() ? List.of() : Arrays.asList(csv.trim().split("\\s*,\\s*"));
    }

    private static boolean reversed(JsonObject t) {
        return t.has("reversed") && t.get("reversed").getAsBoolean();
    }

    /** The viewer's own tickets and those it holds through an accepted share; 404 when there are none. */
    private Object search(int me) {
        var data = new JsonArray();
        for (var t : all) {
            var share = t.getAsJsonObject("share");
            if (t.get("owner").getAsInt() == me || share != null && share.has("holder") && share.get("holder").getAsInt() == me) data.add(view(t, me));
        }
        if (data.size() == 0) throw fail(404, "not_found", "No tickets");
        return obj("data", data);
    }

    /** One ticket as TicketShareSearchResponse.ShareableTicket, seen by customer me; a ticket without a seat has none in seats. */
    private JsonObject view(JsonObject t, int me) {
        JsonObject perf = store.perfs.get(s(t, "perf")), f = perf.getAsJsonObject("fields"), share = t.getAsJsonObject("share");
        var product = f.deepCopy();
        product.addProperty("product_id", s(perf, "id"));
        product.addProperty("use_when_dates", "False");
        var seats = new JsonArray();
        if (t.has("seat")) seats.add(obj("section", s(t, "section"), "row", s(t, "row"), "name", s(t, "seat"), "priceTypeName", s(t, "priceType"), "priceCategoryName", s(t, "priceCategory")));
        var policy = new JsonArray();
        if (t.has("restriction")) policy.add(obj("type", Objects.requireNonNullElse(s(t, "restrictionType"), "Restricted"), "message", s(t, "restriction")));
        var v = obj("ticketGroupId", s(t, "group"), "ticketId", s(t, "id"), "productId", s(perf, "id"), "orderId", s(t, "order"),
                "orderlineId", s(t, "line"), "orderDateTime", s(t, "orderDate"), "product", product, "customer", person(t.get("owner").getAsInt()),
                "seats", seats, "isOwner", t.get("owner").getAsInt() == me, "isReversed", reversed(t), "restrictionPolicy", policy);
        if (share != null) {
            var who = share.has("holder") ? person(share.get("holder").getAsInt()) : new JsonObject();
            who.add("to", share.get("to"));
            who.add("type", share.get("type"));
            v.add("current", obj("status", s(share, "status"), "customer", who, "isHolder", share.has("holder") && share.get("holder").getAsInt() == me));
        }
        return v;
    }

    private JsonObject person(int id) {
        var c = store.customers.get(id);
        return obj("id", id, "firstName", s(c, "firstName"), "lastName", s(c, "lastName"));
    }

    /** The ticket a mobile-ticket link names (ids match ignoring case; the app upper-cases a link's id and reference), or null. */
    JsonObject byLink(String group, String id) {
        for (var t : all) if (s(t, "id").equalsIgnoreCase(String.valueOf(id)) && String.valueOf(s(t, "group")).equalsIgnoreCase(group)) return t;
        return null;
    }
}
