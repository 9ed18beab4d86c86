/*
 * Builds the rating prompt's view from dialog_rating and wires its three buttons. The threshold
 * comes from the DialogOptions in the fragment arguments, and every button dismisses the dialog
 * after writing its preference.
 */
package app.rating.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;

import com.video.mini.tube.release.R;

import app.rating.util.RatingPrefs;

/**
 * The rating prompt: a rating bar with rate, later and never buttons. Each button stores its
 * choice in the rating preferences, which AppRatingBuilder reads on later launches.
 */
public final class RatingDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rating, container, false);
        // requireArguments throws if the fragment was shown without arguments.
        DialogOptions options = (DialogOptions) requireArguments().getSerializable("DialogOptions");
        RatingBar ratingBar = view.findViewById(R.id.rating_bar);
        view.findViewById(R.id.rating_button_rate).setOnClickListener(v -> {
            Context context = requireContext();
            // Agreement is stored whatever rating was chosen, even one under the threshold.
            RatingPrefs.getPreferences(context).edit().putBoolean("dialog_agreed", true).apply();
            // The threshold counts half stars, so its stars are half its ordinal.
            if (ratingBar.getRating() >= options.ratingThreshold.ordinal() / 2f) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                startActivity(intent);
            }
            dismiss();
        });
        view.findViewById(R.id.rating_button_later).setOnClickListener(v -> {
            SharedPreferences.Editor editor = RatingPrefs.getPreferences(requireContext()).edit();
            editor.putBoolean("dialog_show_later", true);
            // The time and the launch count restart from this click, so the later wait is measured
            // afresh.
            editor.putLong("timestamp", System.currentTimeMillis());
            editor.putInt("launch_times", 0);
            editor.apply();
            dismiss();
        });
        view.findViewById(R.id.rating_button_never).setOnClickListener(v -> {
            // Only the flag is written; the launch count is left as it is.
            RatingPrefs.getPreferences(requireContext()).edit().putBoolean("dialog_do_not_show_again", true).apply();
            dismiss();
        });
        return view;
    }
}
