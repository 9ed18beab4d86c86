/*
 * Static access to the rating prompt's private preferences file and its launch counter.
 */
package app.rating.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The rating prompt's preferences, kept in the "awesome_app_rate" file.
 */
public final class RatingPrefs {
    /**
     * No instances; only the static methods are used.
     */
    private RatingPrefs() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE);
    }

    /**
     * Launches counted since install or since the later button was last clicked.
     */
    public static int getLaunchTimes(Context context) {
        // Returns 0 until a launch count has been stored.
        return getPreferences(context).getInt("launch_times", 0);
    }
}
