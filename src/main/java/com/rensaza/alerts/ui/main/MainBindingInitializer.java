/*
 * Wires a freshly inflated main-screen binding to its view model, click listeners and three
 * LiveData sources, and decides what the ad panel shows. The fragment creates one instance per
 * binding and calls invoke once with it. Each observer is registered against the fragment's view
 * lifecycle, so it stops when the view is destroyed. The static bindState takes the running flag,
 * the premium flag and the current ad state. It toggles the panel through setPanelVisible and
 * moves either the ad view or the loading view into adWrapper.
 */
package com.rensaza.alerts.ui.main;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LiveData;

import com.rensaza.alerts.MainApplication;
import com.rensaza.alerts.components.FlashService;

import app.common.util.helpers.Analytics;
import app.ui.binding.CustomUrlBinding;
import app.ads.OverlayHost;
import app.ads.OverlayLayoutListener;
import app.ads.loader.AdState;
import app.mainmenu.FragmentStoreSupplier;
import app.mainmenu.MainViewModel;
import app.mainmenu.PremiumObserver;
import app.mainmenu.RunningObserver;
import app.mainmenu.SearchEditorActionListener;
import app.mainmenu.StateObserver;
import app.mainmenu.TwitchClickListener;
import app.mainmenu.VeohClickListener;
import app.mainmenu.VimeoClickListener;
import app.mainmenu.YoutubeClickListener;
import app.mainmenu.YoutubeFreeClickListener;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.androidx.viewmodel.koin.KoinExtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Sets up the main screen binding: view model, click listeners and observers.
 */
public final class MainBindingInitializer extends Lambda implements Function1 {

    /**
     * Owner of the view lifecycle used for every observer, also passed to each listener and
     * observer built in invoke.
     */
    public final MainFragment mainFragment;

    public MainBindingInitializer(MainFragment mainFragment) {
        // Arity 1 for the Kotlin lambda base, matching the single binding argument that invoke
        // takes.
        super(1);
        this.mainFragment = mainFragment;
    }

    @Override
    public Object invoke(Object o) {
        // The argument must be a CustomUrlBinding; any other type fails here with
        // ClassCastException.
        final CustomUrlBinding cb = (CustomUrlBinding) o;
        // The lifecycle owner lets LiveData-backed binding expressions update while the fragment's
        // view is alive.
        cb.setLifecycleOwner(mainFragment.getViewLifecycleOwner());

        // The view model comes from Koin, with the view model store supplied by
        // FragmentStoreSupplier for this fragment.
        MainViewModel viewModel = (MainViewModel) KoinExtKt.getViewModel(ComponentCallbackExtKt.getKoin(mainFragment), null, null, new FragmentStoreSupplier(mainFragment), Reflection.getOrCreateKotlinClass(MainViewModel.class), null);
        cb.setViewModel(viewModel);

        // The flag defaults to true, so the free YouTube entry stays visible unless the flag is
        // explicitly false.
        if (!Analytics.getFlag("adblock_enabled", Boolean.TRUE)) {
            cb.youTubeFreeWrapper.setVisibility(View.GONE);
        } else {
            cb.youTubeFreeWrapper.setVisibility(View.VISIBLE);
        }
        cb.youTubeFreeWrapper.setOnClickListener(new YoutubeFreeClickListener(mainFragment, cb));
        cb.youTubeWrapper.setOnClickListener(new YoutubeClickListener(mainFragment, cb));

        // Registering with the view lifecycle owner means a recreated view gets fresh observers,
        // and the old ones are dropped with the old view.
        FlashService.runningState.observe(mainFragment.getViewLifecycleOwner(), new RunningObserver(cb, mainFragment));

        LiveData<Boolean> premiumState = MainApplication.getInstance().premiumState;
        premiumState.observe(mainFragment.getViewLifecycleOwner(), new PremiumObserver(cb, mainFragment));


        // liveDataFor can return null; the ad panel then gets no observer and keeps its layout
        // visibility.
        LiveData<AdState> adStateLiveData = MainApplication.getInstance().adManager.liveDataFor(true);
        if (adStateLiveData != null) {
            adStateLiveData.observe(mainFragment.getViewLifecycleOwner(), new StateObserver(cb, mainFragment));
        }

        cb.veohWrapper.setOnClickListener(new VeohClickListener(mainFragment, cb));
        cb.twitchWrapper.setOnClickListener(new TwitchClickListener(mainFragment, cb));
        cb.vimeoWrapper.setOnClickListener(new VimeoClickListener(mainFragment, cb));

        cb.textInputEt.setOnEditorActionListener(new SearchEditorActionListener(mainFragment, cb));
        return Unit.INSTANCE;
    }

    /**
     * Shows or hides the ad panel depending on the running and premium states and the current ad
     * state.
     */
    public static final void bindState(final CustomUrlBinding binding, MainFragment fragment,
                                  boolean isRunning,
                                  boolean isPremium,
                                  final AdState adState) {
        Log.d("MainApplication", isRunning + " " + isPremium + " " + adState);
        // The YouTube premium lock is hidden on every call, whatever the states are.
        binding.premiumLockYt.setVisibility(View.GONE);
        // A running service, premium or an error hides the panel before Success or Loading is
        // considered.
        if (isRunning || isPremium || (adState instanceof AdState.Error)) {
            setPanelVisible(binding, false);
        } else if (adState instanceof AdState.Success) {
            setPanelVisible(binding, true);
            // A Success view replaces the wrapper's content (such as the loading view) unless the
            // wrapper already holds it, so repeated Success emissions do not add it twice.
            if (((AdState.Success) adState).data.layout.getParent() != binding.adWrapper) {
                FrameLayout adView = ((AdState.Success) adState).data.layout;
                // A view can only have one parent, and addView throws IllegalStateException
                // otherwise. So the old parent is emptied first, which also drops any siblings the
                // ad view had there.
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                binding.adWrapper.removeAllViews();
                // The host wraps the ad view, and its layout listener is registered before the
                // view is added to adWrapper.
                OverlayHost host = new OverlayHost(fragment.requireContext(), adView);
                host.container.getViewTreeObserver().addOnGlobalLayoutListener(new OverlayLayoutListener(host));
                binding.adWrapper.addView(adView);
            }
        } else if (adState instanceof AdState.Loading) {
            // Switch to the loading view.
            setPanelVisible(binding, true);
            // Unlike the Success branch, this one has no parent check, so every Loading emission
            // detaches and re-adds the loading view even when adWrapper already holds it.
            FrameLayout loadingView = ((AdState.Loading) adState).data.layout;
            ViewGroup parent = (ViewGroup) loadingView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            binding.adWrapper.removeAllViews();
            binding.adWrapper.addView(loadingView);
        } else if (adState == null) {
            setPanelVisible(binding, false);
        }
    }

    public static final void setPanelVisible(CustomUrlBinding binding, boolean isVisible) {
        // GONE rather than INVISIBLE, so a hidden panel takes no layout space; the spacer and the
        // wrapper always share one visibility.
        final int vis = isVisible ? View.VISIBLE : View.GONE;
        binding.adSpacer.setVisibility(vis);
        binding.adWrapper.setVisibility(vis);
    }
}
