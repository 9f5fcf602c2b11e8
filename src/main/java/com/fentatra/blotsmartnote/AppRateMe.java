/*
 * Keeps a launch count and a first-launch time in the "apprater" preferences. Once five launches
 * and three days since that first launch have both passed, it shows a three-button dialog.
 * app_launched is meant to run once per launch, and its editor is handed to the dialog, whose
 * buttons write through it later. "Rate" and "No" set dontshowagain, which makes every later call
 * return at once, while "Later" restarts both counters.
 */
package com.fentatra.blotsmartnote;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

/**
 * Counts the launches of the score sheet in its own preferences and, once enough launches and
 * days have passed since the first one, asks the user to rate the app in the store.
 */
public class AppRateMe {

    /**
     * Counted from date_firstlaunch, which "Later" moves to the moment of the tap.
     */
    private final static int DAYS_UNTIL_PROMPT = 3;

    private final static int LAUNCHES_UNTIL_PROMPT = 5;

    /**
     * Example: a stored count of 4 and a first launch 1 ms after the epoch give a count of 5 and a
     * start long past three days, so the dialog shows on this call.
     */
    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // The new count is stored whether or not the prompt shows, so every call counts one
        // launch.
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);
        long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // 0 means no time is stored yet, so the first call records the current time.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        if (launch_count >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= date_firstLaunch + DAYS_UNTIL_PROMPT * DateUtils.DAY_IN_MILLIS) {
            // The dialog shows before apply below; its buttons later write through this same
            // editor and each calls apply itself.
            showRateDialog(context, editor);
        }
        // Saves the count and first-launch time; apply writes asynchronously.
        editor.apply();
    }

    private static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean("dontshowagain", true).apply();
                        // The store link is built from the running package name, so it always
                        // names the installed package.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // the count and the days start again
                        editor.putLong("launch_count", 0).putLong("date_firstlaunch", System.currentTimeMillis()).apply();
                    }
                })
                .setNegativeButton(R.string.rate_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same flag as the rate button, but without opening the store.
                        editor.putBoolean("dontshowagain", true).apply();
                    }
                })
                .show();
    }
}
