/*
 * Decides on each call whether to show a rating dialog, based on a launch counter and a
 * first-start timestamp kept in shared preferences. The four minimum setters write their
 * thresholds straight into the private "awesome_app_rate" preferences file and return this, so
 * calls can be chained before the check. setRatingThreshold instead changes only the in-memory
 * DialogOptions, which later travel to the dialog inside its arguments Bundle.
 * showRatingDialogIfNeeded counts the launch, then compares elapsed days and launches with either
 * the first-time pair of thresholds or the show-again pair, chosen by the "dialog_show_later"
 * flag. If the limits are met it shows RatingDialog through the activity's support fragment
 * manager.
 */
package app.rating;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.rating.dialog.DialogOptions;
import app.rating.dialog.RatingDialog;
import app.rating.util.RatingPrefs;
import app.rating.util.RatingThreshold;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class AppRatingBuilder {
    /**
     * Serves both as the Context for every preferences access and as the host whose fragment
     * manager shows and finds the dialog; equals and hashCode also rest on it alone.
     */
    public AppCompatActivity activity;
    /**
     * Created fresh in the constructor, so options are never shared between builders; the field is
     * public and may be reassigned, and a null here makes the check below throw.
     */
    public DialogOptions dialogOptions;

    /**
     * Stores the days that must pass since the first start before the first dialog, under
     * "minimum_days"; the check falls back to 3 when it was never set. No range check is made, so
     * 0 lets the day condition pass on the very first launch.
     */
    public final AppRatingBuilder setMinimumDays(int minimumDays) {
        Context context = this.activity;
        Intrinsics.checkNotNullParameter(context, "context");
        String logMessage = "Set minimum days to " + minimumDays + ".";
        Intrinsics.checkNotNullParameter(logMessage, "logMessage");
        Log.v("awesome_app_rating", logMessage);
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences preferences = context.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(preferences, "context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)");
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("minimum_days", minimumDays);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a check made right after sees the new value.
        editor.apply();
        return this;
    }

    /**
     * Stores under "minimum_days_to_show_again"; this is read only once the later flag is set,
     * with a default of 14 days.
     */
    public final AppRatingBuilder setMinimumDaysToShowAgain(int minimumDaysToShowAgain) {
        Context context = this.activity;
        Intrinsics.checkNotNullParameter(context, "context");
        String logMessage = "Set minimum days to show the dialog again to " + minimumDaysToShowAgain + ".";
        Intrinsics.checkNotNullParameter(logMessage, "logMessage");
        Log.v("awesome_app_rating", logMessage);
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences preferences = context.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(preferences, "context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)");
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("minimum_days_to_show_again", minimumDaysToShowAgain);
        editor.apply();
        return this;
    }

    /**
     * Stores under "minimum_launch_times"; the first-time check falls back to 5 when it is unset.
     */
    public final AppRatingBuilder setMinimumLaunchTimes(int minimumLaunchTimes) {
        Context context = this.activity;
        Intrinsics.checkNotNullParameter(context, "context");
        String logMessage = "Set minimum launch times to " + minimumLaunchTimes + ".";
        Intrinsics.checkNotNullParameter(logMessage, "logMessage");
        Log.v("awesome_app_rating", logMessage);
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences preferences = context.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(preferences, "context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)");
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("minimum_launch_times", minimumLaunchTimes);
        editor.apply();
        return this;
    }

    /**
     * Stores under "minimum_launch_times_to_show_again"; the show-again check falls back to 5.
     */
    public final AppRatingBuilder setMinimumLaunchTimesToShowAgain(int minimumLaunchTimesToShowAgain) {
        Context context = this.activity;
        Intrinsics.checkNotNullParameter(context, "context");
        String logMessage = "Set minimum launch times to show the dialog again to " + minimumLaunchTimesToShowAgain + ".";
        Intrinsics.checkNotNullParameter(logMessage, "logMessage");
        Log.v("awesome_app_rating", logMessage);
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences preferences = context.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(preferences, "context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)");
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("minimum_launch_times_to_show_again", minimumLaunchTimesToShowAgain);
        editor.apply();
        return this;
    }

    /**
     * Unlike the other setters this writes nothing to preferences, so the threshold lives only as
     * long as this builder and its dialogOptions object.
     */
    public final AppRatingBuilder setRatingThreshold(RatingThreshold ratingThreshold) {
        Intrinsics.checkNotNullParameter(ratingThreshold, "ratingThreshold");
        DialogOptions options = this.dialogOptions;
        Objects.requireNonNull(options);
        Intrinsics.checkNotNullParameter(ratingThreshold, "<set-?>");
        options.ratingThreshold = ratingThreshold;
        // The logged number is the enum ordinal halved with integer division, so ordinals 4 and 5
        // both log 2.
        String logMessage = new StringBuilder("Set rating threshold to ").append(ratingThreshold.ordinal() / 2).append('.').toString();
        Intrinsics.checkNotNullParameter(logMessage, "logMessage");
        Log.d("awesome_app_rating", logMessage);
        return this;
    }

    /**
     * Returns true only when it actually shows the dialog; every call that gets past the
     * visibility guard counts as one app launch, so calling it more than once per launch inflates
     * the counter.
     */
    public final boolean showRatingDialogIfNeeded() {
        // The tag must match the one passed to show() below. The early return comes before the
        // counter is increased, so repeated calls while the dialog is up do not add launches.
        if (this.activity.getSupportFragmentManager().findFragmentByTag("AwesomeAppRatingDialog") != null) {
            Intrinsics.checkNotNullParameter("Stop checking conditions, rating dialog is currently visible.", "logMessage");
            Log.i("awesome_app_rating", "Stop checking conditions, rating dialog is currently visible.");
            return false;
        }
        Objects.requireNonNull(dialogOptions);
        Intrinsics.checkNotNullParameter("App launch will be counted: countAppLaunch is true.", "logMessage");
        Log.d("awesome_app_rating", "App launch will be counted: countAppLaunch is true.");
        AppCompatActivity launchContext = activity;
        Intrinsics.checkNotNullParameter(launchContext, "context");
        // Read-increment-write of the launch counter: a stored 4 becomes 5 and is saved at once,
        // so the checks below already see this launch.
        int launchTimes = RatingPrefs.getLaunchTimes(launchContext) + 1;
        SharedPreferences.Editor editor = RatingPrefs.getPreferences(launchContext).edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("launch_times", launchTimes);
        editor.apply();
        String launchMessage = "Increased launch times by 1. It's now " + launchTimes + ".";
        Intrinsics.checkNotNullParameter(launchMessage, "logMessage");
        Log.v("awesome_app_rating", launchMessage);
        AppCompatActivity context = activity;
        DialogOptions options = dialogOptions;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(options, "dialogOptions");
        Intrinsics.checkNotNullParameter("Checking conditions.", "logMessage");
        Log.i("awesome_app_rating", "Checking conditions.");
        Intrinsics.checkNotNullParameter(context, "context");
        boolean isDialogAgreed = RatingPrefs.getPreferences(context).getBoolean("dialog_agreed", false);
        Intrinsics.checkNotNullParameter(context, "context");
        boolean doNotShowAgain = RatingPrefs.getPreferences(context).getBoolean("dialog_do_not_show_again", false);
        Intrinsics.checkNotNullParameter(context, "context");
        // -1 marks a missing timestamp; it is stored once and then left alone by this method.
        long timestamp = RatingPrefs.getPreferences(context).getLong("timestamp", -1);
        // On a first start the timestamp becomes now, so days is 0 and with the default of 3
        // minimum days the dialog cannot appear on that launch.
        if (timestamp == -1) {
            Intrinsics.checkNotNullParameter("First app start. Set initial remind timestamp.", "logMessage");
            Log.d("awesome_app_rating", "First app start. Set initial remind timestamp.");
            timestamp = System.currentTimeMillis();
            SharedPreferences.Editor editor2 = RatingPrefs.getPreferences(context).edit();
            Intrinsics.checkNotNullExpressionValue(editor2, "editor");
            editor2.putLong("timestamp", timestamp);
            editor2.apply();
        }
        Intrinsics.checkNotNullParameter(context, "context");
        // Picks which pair of thresholds applies: the show-again pair when set, otherwise the
        // first-time pair.
        boolean isLaterButtonClicked = RatingPrefs.getPreferences(context).getBoolean("dialog_show_later", false);
        long currentTimestamp = System.currentTimeMillis();
        Date d1 = new Date(timestamp);
        Date d2 = new Date(currentTimestamp);
        Intrinsics.checkNotNullParameter(d1, "d1");
        Intrinsics.checkNotNullParameter(d2, "d2");
        // toDays truncates, so 71 hours give 2 days; a timestamp 3 days and 1 hour old gives 3 and
        // meets the default minimum of 3. Both branches measure from this same stored "timestamp"
        // value.
        long days = TimeUnit.MILLISECONDS.toDays(d2.getTime() - d1.getTime());
        boolean showRatingDialog = false;
        String agreedMessage = "Is dialog agreed: " + isDialogAgreed + ".";
        Intrinsics.checkNotNullParameter(agreedMessage, "logMessage");
        Log.v("awesome_app_rating", agreedMessage);
        String doNotShowMessage = "Do not show again: " + doNotShowAgain + ".";
        Intrinsics.checkNotNullParameter(doNotShowMessage, "logMessage");
        Log.v("awesome_app_rating", doNotShowMessage);
        if (isLaterButtonClicked) {
            Intrinsics.checkNotNullParameter("Show later button has already been clicked.", "logMessage");
            Log.d("awesome_app_rating", "Show later button has already been clicked.");
            String daysMessage = "Days between later button click and now: " + days + ".";
            Intrinsics.checkNotNullParameter(daysMessage, "logMessage");
            Log.v("awesome_app_rating", daysMessage);
            Intrinsics.checkNotNullParameter("No custom condition to show again was set.", "logMessage");
            Log.d("awesome_app_rating", "No custom condition to show again was set.");
            // Either flag being true blocks the dialog in this branch for as long as it stays set,
            // whatever the days or launches are.
            if (!(isDialogAgreed || doNotShowAgain)) {
                Intrinsics.checkNotNullParameter(context, "context");
                // Needs both limits: with the defaults, 15 days and 5 launches show the dialog,
                // while 15 days and 4 launches do not.
                if (days >= ((long) RatingPrefs.getPreferences(context).getInt("minimum_days_to_show_again", 14))) {
                    // Re-reads the counter through RatingPrefs rather than reusing the local
                    // launchTimes from above.
                    int launchTimes2 = RatingPrefs.getLaunchTimes(context);
                    Intrinsics.checkNotNullParameter(context, "context");
                    int minLaunches = RatingPrefs.getPreferences(context).getInt("minimum_launch_times_to_show_again", 5);
                    if (launchTimes2 >= minLaunches) {
                        showRatingDialog = true;
                    }
                }
            }
        } else {
            Intrinsics.checkNotNullParameter("No custom condition was set.", "logMessage");
            Log.d("awesome_app_rating", "No custom condition was set.");
            String daysMessage = "Days between first app start and now: " + days + ".";
            Intrinsics.checkNotNullParameter(daysMessage, "logMessage");
            Log.v("awesome_app_rating", daysMessage);
            Intrinsics.checkNotNullParameter("Show later button hasn't been clicked until now.", "logMessage");
            Log.d("awesome_app_rating", "Show later button hasn't been clicked until now.");
            // Same blocking rule as in the later branch.
            if (!(isDialogAgreed || doNotShowAgain)) {
                Intrinsics.checkNotNullParameter(context, "context");
                // With the defaults, 4 days and 5 launches show the dialog, while 4 days and 4
                // launches or 2 days and 9 launches do not.
                if (days >= ((long) RatingPrefs.getPreferences(context).getInt("minimum_days", 3))) {
                    int launchTimes3 = RatingPrefs.getLaunchTimes(context);
                    Intrinsics.checkNotNullParameter(context, "context");
                    int minLaunches2 = RatingPrefs.getPreferences(context).getInt("minimum_launch_times", 5);
                    if (launchTimes3 >= minLaunches2) {
                        showRatingDialog = true;
                    }
                }
            }
        }
        // The only path that returns true; the preferences flags themselves are not changed here.
        if (showRatingDialog) {
            Intrinsics.checkNotNullParameter("Show rating dialog now: Conditions met.", "logMessage");
            Log.i("awesome_app_rating", "Show rating dialog now: Conditions met.");
            Objects.requireNonNull(dialogOptions);
            Intrinsics.checkNotNullParameter("In-app review from Google hasn't been activated. Showing library dialog now.", "logMessage");
            Log.d("awesome_app_rating", "In-app review from Google hasn't been activated. Showing library dialog now.");
            DialogOptions shownOptions = dialogOptions;
            Intrinsics.checkNotNullParameter(shownOptions, "dialogOptions");
            // The options go into the arguments Bundle as a Serializable under "DialogOptions", so
            // anything placed in DialogOptions must itself be serializable.
            RatingDialog dialog = new RatingDialog();
            Bundle args = new Bundle();
            args.putSerializable("DialogOptions", shownOptions);
            dialog.setArguments(args);
            // Showing under "AwesomeAppRatingDialog" is what lets the guard at the top find the
            // dialog on a later call.
            dialog.show(activity.getSupportFragmentManager(), "AwesomeAppRatingDialog");
            return true;
        }
        Intrinsics.checkNotNullParameter("Don't show rating dialog: Conditions not met.", "logMessage");
        Log.i("awesome_app_rating", "Don't show rating dialog: Conditions not met.");
        return false;
    }

    /**
     * The activity must be non-null; each builder starts with default DialogOptions.
     */
    public AppRatingBuilder(AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        dialogOptions = new DialogOptions();
    }

    /**
     * Only the activity is compared, so two builders on the same activity are equal even if their
     * dialogOptions differ.
     */
    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppRatingBuilder)) {
            return false;
        }
        AppRatingBuilder appRatingBuilder = (AppRatingBuilder) other;
        return Intrinsics.areEqual(this.activity, appRatingBuilder.activity);
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Hashes only the activity, which keeps it consistent with equals.
        return this.activity.hashCode();
    }

    @Override // java.lang.Object
    public String toString() {
        // Prints only the activity, for example "Builder(activity=...)", and leaves out
        // dialogOptions.
        StringBuilder sb = new StringBuilder();
        sb.append("Builder(activity=");
        sb.append(this.activity);
        sb.append(')');
        return sb.toString();
    }
}
