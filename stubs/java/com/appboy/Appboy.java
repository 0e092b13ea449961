/*
 * Stand-in for Braze's legacy Appboy entry point (com.appboy.Appboy): one instance per process that
 * keeps the current user and the attributes set on each user id; nothing is sent anywhere.
 */
package com.appboy;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class Appboy {
    private static Appboy instance;

    private final Map<String, AppboyUser> users = new HashMap<>();
    private AppboyUser currentUser = new AppboyUser(null);

    private Appboy() {
    }

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) instance = new Appboy();
        return instance;
    }

    /** Makes the user with this id current, creating it on first use; a blank id is ignored. */
    public synchronized void changeUser(String userId) {
        if (userId == null || userId.trim().isEmpty()) return;
        AppboyUser user = users.get(userId);
        if (user == null) {
            user = new AppboyUser(userId);
            users.put(userId, user);
        }
        currentUser = user;
    }

    /** The current user; anonymous (null id) until changeUser is called. */
    public synchronized AppboyUser getCurrentUser() {
        return currentUser;
    }
}
