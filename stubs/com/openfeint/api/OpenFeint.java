/*
 * Stand-in for the OpenFeint SDK (a game server and sign-in service), which is not to be had
 * here: it keeps what the app hands it and reaches no network.
 */
package com.openfeint.api;

import android.content.Context;

public class OpenFeint {
    private static Context context;
    private static OpenFeintSettings settings;

    public static void initialize(Context ctx, OpenFeintSettings s, OpenFeintDelegate delegate) {
        context = ctx;
        settings = s;
    }

    public static Context getContext() {
        return context;
    }

    public static OpenFeintSettings getSettings() {
        return settings;
    }
}
