package com.tornerix.androidsdk.g;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.tornerix.androidsdk.aggregator.k;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.regex.Pattern;

/**
 * Utility class that offers basic logging capabilities
 */
public class d {

  // Log tag
  private static final String a = "d";
  // Endpoint that error logs are sent to
  private static String logUrl;
  /**
   * Accepts 8 to 10 characters. For example, "abcd-123" (8) matches and "abcd123" (7) does not.
   */
  private static final Pattern c = Pattern.compile("^[a-zA-Z0-9-_]{8,10}$");
  /**
   * One or more dot-ended labels of 1 to 63 characters, not starting or ending with a dash, then
   * krxd.net, in any case. "a.krxd.net" matches; bare "krxd.net" does not.
   */
  private static final Pattern d =
      Pattern.compile("^((?!\\-)[a-zA-Z0-9\\-]{1,63}(?<!-)\\.)+(krxd\\.net)$",
          Pattern.CASE_INSENSITIVE);
  // Urls whose request failures get logged
  private static Set<String> e = new ConcurrentSkipListSet<>();

  // Status codes accepted from jslog.gif
  private static final Set<Integer> f = new HashSet<>(Arrays.asList(204, 202));

  private static com.tornerix.androidsdk.a.b g = new com.tornerix.androidsdk.a.b();

  /**
   * Setting the tracked urls, used to check which urls we log with this class
   */
  public static void a() {
    com.tornerix.androidsdk.a.b currentConfig = g;
    if(currentConfig != null) {
      // The set is a ConcurrentSkipListSet, which rejects nulls, so a null config field throws
      // NullPointerException here.
      e.add(currentConfig.c);
      e.add(g.b);
      e.add(g.e);
    }

  }

  /**
   * Setting the configuration for this class
   *
   * @param config object with the configuration to be used
   */
  public static void a(com.tornerix.androidsdk.a.b config) {
    // Tracked urls are not refreshed here, so a() has to be called again after replacing the
    // config.
    g = config;
  }

  /**
   * Log failure of request - this will parse and determine if an error message should indeed be log (based on url).
   *
   * @param requestUrl the original URL requested
   * @param message    message describing the failure;
   */
  public static void a(URL requestUrl, String message) {
    if (g != null && e.contains(String.format("https://%s%s", requestUrl.getHost(), requestUrl.getPath()))) {
      String errorMessage = String.format("Error executing request %s : %s", requestUrl, message);
      c(errorMessage);
    }
  }

  /**
   * Validate if the string is an id of 8 to 10 letters, digits, dashes or underscores
   *
   * @param id string to be validated
   */
  public static boolean a(String id) {
    // Null or empty ids are rejected without running the pattern.
    if (id == null || id.isEmpty()) {
      return false;
    } else {
      return c.matcher(id).matches();
    }
  }

  /**
   * Determine if host is a Krux server. Krux servers are of subdomain of krxd.net
   *
   * @param host host to be checked
   */

  public static boolean b(String host) {
    if (host.isEmpty()) {
      return false;
    } else {
      return d.matcher(host).matches();
    }
  }

  /**
   * Logging error to Krux, waits for 204 or 202 returned by the jslog.gif
   */
  public static void c(final String message) {
    Bundle params = new Bundle();
    params.putString("pubid", g.a);
    params.putString("site_name", g.d);
    params.putString("errors", message);
    params.putString("browser_bucket", "android_app");
    params.putString("lang", Locale.getDefault().getLanguage());
    params.putString("android_device", Build.MODEL);
    params.putString("android_manufacturer", Build.MANUFACTURER);
    params.putString("android_os", "Android_" + Integer.toString(Build.VERSION.SDK_INT));
    params.putString("krux_sdk_version", "4.3.0");
    // logUrl is only set by d(String), so that has to run before any message is sent.
    String urlString = b.a(logUrl, params);
    try {
      URL url = new URL(urlString);
      f response = k.a().a(url);
      // Any status but 204 or 202, such as 200, is logged as an error. A non-numeric status ends
      // in the catch below.
      if (!f.contains(Integer.parseInt((String) response.a))) {
        Log.e(a, String.format("Status code returned from jslog.gif is incorrect: %s.", response.a));
      }
    } catch (MalformedURLException | NumberFormatException exception) {
      Log.e(a, String.format("Unable to Log to Krux: %s", exception.getMessage()));
    }
  }

  /**
   * Sets the host that error logs are sent to
   */
  public static void d(String logHost){
    logUrl = String.format("https://%s/%s", logHost, "jslog.gif");
  }
}
