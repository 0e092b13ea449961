/*
 * Stand-in for the Krux SDK (com.tornerix.androidsdk.aggregator.KruxEventAggregator): keeps, in
 * memory, what the app gives it (settings, page views, events; the newest MAX_KEPT) and answers the
 * consent read made at initialize through the KruxConsentCallback. No network: no segments are
 * fetched and nothing is sent.
 */
package com.tornerix.androidsdk.aggregator;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.tornerix.androidsdk.g.d;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class KruxEventAggregator {
    private static final String TAG = "KruxEventAggregator";
    private static final int MAX_KEPT = 100;

    private static final List<Bundle> kept = new ArrayList<>();
    private static boolean initialized;
    private static boolean debug;
    private static String configId;
    private static KruxSegments segmentsCallback;
    private static Bundle consentAttributes;
    private static KruxConsentCallback consentCallback;

    private KruxEventAggregator() {
    }

    /**
     * Keeps the settings, points the SDK's error log at logHost when one is given, and reads the
     * consent state: an invalid config id is reported through handleConsentGetError, otherwise the
     * consent attributes given here go to handleConsentGetResponse as JSON.
     */
    public static synchronized void initialize(Context context, String configId, KruxSegments segmentsCallback,
                                               boolean debug, String logHost, Bundle consentAttributes,
                                               KruxConsentCallback consentCallback) {
        KruxEventAggregator.configId = configId;
        KruxEventAggregator.segmentsCallback = segmentsCallback;
        KruxEventAggregator.debug = debug;
        KruxEventAggregator.consentAttributes = consentAttributes == null ? new Bundle() : new Bundle(consentAttributes);
        KruxEventAggregator.consentCallback = consentCallback;
        initialized = true;
        if (logHost != null && !logHost.isEmpty()) d.d(logHost);
        if (consentCallback == null) return;
        if (!d.a(configId)) {
            consentCallback.handleConsentGetError("Invalid config id: \"" + configId + "\"");
            return;
        }
        JSONObject consent = new JSONObject();
        try {
            for (String key : KruxEventAggregator.consentAttributes.keySet()) {
                consent.put(key, JSONObject.wrap(KruxEventAggregator.consentAttributes.get(key)));
            }
            consentCallback.handleConsentGetResponse(consent.toString());
        } catch (JSONException e) {
            consentCallback.handleConsentGetError(e.getMessage() == null ? e.toString() : e.getMessage());
        }
    }

    public static synchronized void trackPageView(String pageName, Bundle pageAttributes, Bundle userAttributes) {
        keep("page_view", pageName, pageAttributes, userAttributes);
    }

    public static synchronized void fireEvent(String eventName, Bundle attributes) {
        keep("event", eventName, attributes, null);
    }

    private static void keep(String kind, String name, Bundle attributes, Bundle userAttributes) {
        if (!initialized) {
            Log.w(TAG, kind + " before initialize, dropped: " + name);
            return;
        }
        Bundle record = new Bundle();
        record.putString("kind", kind);
        record.putString("name", name);
        record.putBundle("attributes", attributes == null ? null : new Bundle(attributes));
        record.putBundle("user_attributes", userAttributes == null ? null : new Bundle(userAttributes));
        kept.add(record);
        if (kept.size() > MAX_KEPT) kept.remove(0);
        if (debug) Log.d(TAG, kind + ": " + name);
    }
}
