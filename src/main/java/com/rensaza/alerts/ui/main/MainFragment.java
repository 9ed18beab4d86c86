/*
 * Main menu fragment that inflates its data binding, hands it to MainBindingInitializer, and opens
 * a URL in one of several ways. onViewCreated loads analytics and default preferences and applies
 * section visibility. onResume repeats that step so settings changed elsewhere take effect on
 * return. openUrl picks a path from the stored test variant, the overlay permission and the
 * premium state. It shows an ad then YoutubeActivity, starts the overlay service directly, shows
 * an ad then the service, or asks for the permission. When the permission screen returns,
 * onActivityResult retries with the URL kept in pendingUrl.
 */
package com.rensaza.alerts.ui.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rensaza.alerts.MainApplication;
import com.rensaza.alerts.components.FlashService;
import com.safedk.android.utils.Logger;
import com.video.mini.tube.release.R;

import app.alerts.overlay.DisplayUtils;
import app.ui.binding.CustomUrlBinding;
import app.ads.loader.InterstitialController;
import app.summary.BindingFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MainFragment extends BindingFragment<CustomUrlBinding> {

    /**
     * Used when "appVersionTestVariant" is absent or prefs is null; 0 keeps every section visible
     * and routes openUrl to the overlay path.
     */
    public static final int DEFAULT_VALUE = 0;
    public FirebaseAnalytics analytics;
    /**
     * Null until onViewCreated; every reader below treats null as the default values.
     */
    public SharedPreferences prefs;
    /**
     * Set only just before the overlay permission request, and read back in onActivityResult.
     */
    public String pendingUrl;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * The layout id handed to the base class is the layoutId inflated in onCreateView.
     */
    public MainFragment() { super(R.layout.main_fragment); }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(view.getContext());
        prefs = PreferenceManager.getDefaultSharedPreferences(view.getContext());

        updateSectionVisibility();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false,
                DataBindingUtil.getDefaultComponent());
        binding.getRoot();
        Log.d("MainFragment", "onCreateView: ");
        // Wire up the view model, listeners and observers on the fresh binding.
        new MainBindingInitializer(this).invoke(binding);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }

    public final void startFlashService(String url) {
        Intent i = new Intent(getContext(), FlashService.class);
        i.putExtra("url", url);
        // requireContext throws IllegalStateException if the fragment is detached; getContext
        // above would only yield a null context.
        ContextCompat.startForegroundService(requireContext(), i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither requestCode nor resultCode is checked: any returning result retries if the
        // permission is now granted. A null pendingUrl becomes "".
        if (Settings.canDrawOverlays(getContext())) {
            openUrl(pendingUrl != null ? pendingUrl : "");
        } else {
            Toast.makeText(getContext(), "Permission required", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs right after onViewCreated on first display, so settings changed while
        // paused are applied on return.
        updateSectionVisibility();
    }

    public final void updateSectionVisibility() {
        // Example: a stored variant of 2 makes hideSections true, which hides custom, Vimeo, Veoh
        // and Twitch whatever their settings.
        int versionVariant = prefs != null ? prefs.getInt("appVersionTestVariant", DEFAULT_VALUE) : DEFAULT_VALUE;
        boolean hideSections = versionVariant > 1;
        if (hideSections) {
            // This method never makes customWrapper visible again, so once hidden it stays hidden
            // for the life of the view.
            DisplayUtils.hide(binding.customWrapper);
        }
        // A missing key shows YouTube, but a null prefs hides it because the && short-circuits to
        // false.
        boolean youtubeEnabled = prefs != null && prefs.getBoolean("settings_show_youtube", true);
        if (youtubeEnabled) {
            binding.youTubeWrapper.setVisibility(View.VISIBLE);
        } else {
            binding.youTubeWrapper.setVisibility(View.GONE);
        }

        if (!hideSections && (prefs != null && prefs.getBoolean("settings_show_vimeo", true))) {
            binding.vimeoWrapper.setVisibility(View.VISIBLE);
        } else {
            binding.vimeoWrapper.setVisibility(View.GONE);
        }
        if (!hideSections && (prefs != null && prefs.getBoolean("settings_show_veoh", true))) {
            binding.veohWrapper.setVisibility(View.VISIBLE);
        } else {
            binding.veohWrapper.setVisibility(View.GONE);
        }
        if (!hideSections && (prefs != null && prefs.getBoolean("settings_show_twitch", true))) {
            binding.twitchWrapper.setVisibility(View.VISIBLE);
        } else {
            binding.twitchWrapper.setVisibility(View.GONE);
        }
    }


    public final void openUrl(String url) {
        // Example: variant 2 or more shows an ad and then YoutubeActivity, and url is not passed
        // on; variant 0 or 1 takes the overlay path.
        int versionVariant = prefs != null ? prefs.getInt("appVersionTestVariant", DEFAULT_VALUE) : DEFAULT_VALUE;
        boolean openPlayer = versionVariant >= 2;
        if (openPlayer) {
            InterstitialController adController = MainApplication.getInstance().adManager;
            // With no ad controller, nothing is opened on this path.
            if (adController != null) {
                adController.show(requireActivity(), new Function0<Unit>() {
                    @Override public Unit invoke() {
                        startActivityFromFragment(MainFragment.this, new Intent(getContext(), YoutubeActivity.class));
                        return Unit.INSTANCE;
                    }
                });
            }
        } else if (Settings.canDrawOverlays(getContext())) {
            // areEqual against TRUE makes a null premium value count as not premium, so
            // non-premium users see an ad before the service starts.
            if (Intrinsics.areEqual(MainApplication.getInstance().premiumState.getValue(), Boolean.TRUE)) {
                startFlashService(url);
            } else {
                InterstitialController adController = MainApplication.getInstance().adManager;
                if (adController != null) {
                    adController.show(requireActivity(), new Function0<Unit>() {
                        @Override public Unit invoke() {
                            startFlashService(url);
                            return Unit.INSTANCE;
                        }
                    });
                }
            }
        } else {
            // Saved before leaving the app, so onActivityResult can reopen the same URL once
            // permission is granted.
            pendingUrl = url;
            // The package URI narrows the system overlay-permission screen to this app.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + (getContext() != null ? getContext().getPackageName() : null)));
            // The request code 11332 is not checked when the result comes back.
            startActivityForResultFromFragment(this, intent, 11332);
        }
    }

    static void startActivityFromFragment(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored without starting anything.
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    public static void startActivityForResultFromFragment(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }

        fragment.startActivityForResult(intent,
                requestCode);
    }
}
