/*
 * Stand-in for the OpenFeint dashboard: a plain dialog, on the context that OpenFeint.initialize
 * kept, with each leaderboard's best score.
 */
package com.openfeint.api.ui;

import android.app.AlertDialog;
import android.content.Context;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Leaderboard;

import java.util.Map;

public class Dashboard {
    public static void openLeaderboards() {
        Context context = OpenFeint.getContext();
        if (context == null) return;
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Long> e : Leaderboard.best.entrySet()) {
            text.append(e.getKey()).append(": ").append(e.getValue()).append("\n");
        }
        new AlertDialog.Builder(context)
            .setTitle("Leaderboards")
            .setMessage(text.length() == 0 ? "No scores yet" : text.toString())
            .setPositiveButton(android.R.string.ok, null)
            .show();
    }
}
