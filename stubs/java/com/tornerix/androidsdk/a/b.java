/*
 * Stand-in for the Krux SDK's configuration (com.tornerix.androidsdk.a.b), as read by the checked-in
 * com.tornerix.androidsdk.g.d: a is the publisher id, d the site name, and b, c and e are the
 * endpoint urls whose request failures are logged.
 */
package com.tornerix.androidsdk.a;

public class b {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
}
