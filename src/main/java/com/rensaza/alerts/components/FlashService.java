/*
 * Runs a foreground service that places a web view overlay on screen through a window manager,
 * loads the URL from each start intent into it, and keeps a media-style notification titled after
 * the site. The static runningState becomes true in onCreate and false in finishService, and
 * finishService tears down only while it reads true. onStartCommand does the channel, media
 * session, foreground and receiver setup once per instance, then on every call reloads the URL,
 * adjusts margins and reposts the notification. onCreate must run first, because every other path
 * reaches the overlay through getOverlayController. Teardown removes views and the notification,
 * records stats on a background coroutine and opens ServiceFinishedActivity.
 */
package com.rensaza.alerts.components;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.media.app.NotificationCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import app.alerts.overlay.DisplayUtils;
import app.alerts.overlay.FlashCallbacks;
import app.alerts.overlay.OverlayController;
import app.alerts.overlay.PipOverlayView;
import app.alerts.overlay.TouchBlockView;
import app.alerts.insert.FlashServiceCallback;
import app.alerts.insert.InsertStatsCoroutine;
import app.alerts.insert.KoinLazyProvider;
import com.rensaza.alerts.ui.ServiceFinishedActivity;
import com.safedk.android.utils.Logger;
import com.video.mini.tube.release.R;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.context.GlobalContext;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.util.Objects;

public final class FlashService extends Service implements KoinComponent {
    /**
     * Static, so its value is shared by every instance and every observer. postValue applies a
     * change later on the main thread, so a read right after a post can still see the old value.
     */
    public static MutableLiveData<Boolean> runningState = new MutableLiveData(false);
    /**
     * Handed out by onBind; it gives in-process clients this service object directly.
     */
    public final LocalBinder binder = new LocalBinder();
    /**
     * Built under a lock on first access, using ComponentLazy with this service as the component.
     */
    public final Lazy koinLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new ComponentLazy(this, null, null));
    /**
     * Assigned in onCreate and read through getOverlayController, which throws while the field is
     * unset.
     */
    public OverlayController overlayController;
    /**
     * Its receiver is created and registered in onStartCommand and unregistered in finishService.
     */
    public final FlashCallbacks systemDialogCallbacks = new FlashCallbacks(this);
    /**
     * Makes the setup block in onStartCommand run only on the first start, although the method
     * itself runs on every startService call.
     */
    public boolean started;
    /**
     * Start of the run. finishService logs the elapsed time; for example, a finish at 61,000 ms
     * minus a start at 1,000 ms gives a time of 60,000 ms.
     */
    public long startTimeMillis;
    /**
     * customView, its callback and hideCallback are consumed by hideCustomView.
     */
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public Function0<Unit> hideCallback;
    /**
     * Holds the latest URL from a start intent; it drives both the overlay page and the
     * notification title.
     */
    public String url = "";
    /**
     * Created in the first onStartCommand before the first buildNotification, which dereferences
     * it; it stays null if the service is never started.
     */
    public MediaSessionCompat mediaSession;
    public final ScreenStateReceiver screenStateReceiver = new ScreenStateReceiver();

    public final void finishService() {
        // A null or false runningState skips the whole teardown, since areEqual treats a null
        // value as unequal to true.
        if (Intrinsics.areEqual(runningState.getValue(), true)) {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
            Bundle params = new Bundle();
            params.putLong("time", System.currentTimeMillis() - startTimeMillis);
            analytics.logEvent("service_finished", params);
            Log.d("RecorderService", "finishService: ");
            // unregisterReceiver throws for a receiver that is not registered; swallowing
            // exceptions here lets teardown continue.
            try {
                FlashCallbacks helper = this.systemDialogCallbacks;
                FlashCallbacks.Receiver receiver = helper.receiver;
                if (receiver != null) {
                    helper.context.unregisterReceiver(receiver);
                }
                unregisterReceiver(screenStateReceiver);
            } catch (Exception unused) {
            }
            // Observers on the main thread see false only after the post is delivered.
            runningState.postValue(false);

            // Remove the overlay views from the window
            OverlayController overlay = getOverlayController();
            try {
                PipOverlayView pipOverlayView = overlay.pipOverlayView;
                // The inner catch lets touchBlockView still be removed when removing the overlay
                // handler fails.
                try {
                    overlay.windowManager.removeView(pipOverlayView);
                } catch (Exception unused) {
                }
                TouchBlockView touchBlockView = overlay.touchBlockView;
                // touchBlockView may be null, so it is removed only when present.
                if (touchBlockView != null) {
                    overlay.windowManager.removeView(touchBlockView);
                }
            } catch (Exception unused) {
            }
            // stopForeground(true) also removes the foreground notification. The cancel below
            // targets the same id, 56213, that startForeground and notify use.
            stopForeground(true);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NotificationManager.class);
            notificationManager.cancel(56213);
            // Null when onStartCommand never ran.
            if (mediaSession != null) {
                mediaSession.release();
            }

            Lazy insertLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinLazyProvider(this, null, null));
            // The coroutine runs in a new scope on the IO dispatcher that is not tied to the
            // service, so the stats insert can continue after stopSelf. The lazy dependency is
            // resolved only when the coroutine reads it.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new InsertStatsCoroutine(this, insertLazy).insertStats(continuation));

            Bundle bundle = new Bundle();
            Intent i = new Intent(this, ServiceFinishedActivity.class);
            // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtras(bundle);
            startActivityFromService(this, i);

            // stopSelf leads to onDestroy, which calls finishService again.
            stopSelf();
        }
    }

    public final void hideCustomView() {
        Log.d("RecorderService", "onHideCustomView: ");
        // The web chrome callback is told the custom view is hidden only when one was showing;
        // hideCallback runs either way.
        if (customView != null) {
            customView = null;
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
        }
        Function0<Unit> function0 = hideCallback;
        if (function0 != null) {
            function0.invoke();
        }
        // The overlay view is shown again after a custom view is hidden.
        getOverlayController().showView(getOverlayController().pipOverlayView);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A null intent throws NullPointerException here instead of returning the binder.
        Intrinsics.checkNotNullParameter(intent, "intent");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        startTimeMillis = System.currentTimeMillis();
        // Created before any other method can reach it through getOverlayController.
        overlayController = new OverlayController(this);
        runningState.postValue(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!started) {
            started = true;

            // Notification channels exist only from API 26. The id "19213" must match the channel
            // id passed to the builder in buildNotification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("19213", "Flash Alerts", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setShowBadge(false);
                channel.setVibrationPattern(new long[]{0});
                channel.enableVibration(true);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }

            // Created before startForeground, because buildNotification reads its session token.
            mediaSession = new MediaSessionCompat(getApplicationContext(), "session tag");
            startForeground(56213, buildNotification(null));

            FlashCallbacks helper = this.systemDialogCallbacks;
            helper.callback = new FlashServiceCallback(this);
            helper.receiver = helper.new Receiver();
            FlashCallbacks.Receiver receiver = helper.receiver;
            if (receiver != null) {
                helper.context.registerReceiver(receiver, helper.filter);
            }

            // The same receiver is registered for screen on, screen off and user present. Its
            // onReceive pauses the web view only for SCREEN_OFF and resumes it for anything else.
            IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
            screenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
            registerReceiver(screenStateReceiver, screenOnFilter);

            IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
            screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenStateReceiver, screenOffFilter);
        }

        // A null intent leaves url null, and checkNotNull below then throws, so every start intent
        // must carry a "url" extra.
        url = intent != null ? intent.getStringExtra("url") : null;

        OverlayController overlay = getOverlayController();
        String url = this.url;
        Intrinsics.checkNotNull(url);
        overlay.showView(overlay.touchBlockView);
        overlay.showView(overlay.pipOverlayView);

        PipOverlayView pipOverlayView = overlay.pipOverlayView;
        Objects.requireNonNull(pipOverlayView);
        // curUrl is set before the margin code below, which reads it.
        pipOverlayView.curUrl = url;

        // Site specific margins around the web view
        ConstraintSet set = new ConstraintSet();
        set.clone(pipOverlayView.view);
        // veoh.com gets a -76dp top gone-margin and other sites get -48dp. vimeo.com gets a -150dp
        // bottom margin and others 0.
        set.setGoneMargin(R.id.webview, ConstraintSet.TOP, -DisplayUtils.dpToPx(StringsKt.contains(pipOverlayView.curUrl, "veoh.com", true) ? 76 : 48));
        // Like the top margin check, this host match ignores letter case.
        set.setMargin(R.id.webview, ConstraintSet.BOTTOM, StringsKt.contains(pipOverlayView.curUrl, "vimeo.com", true) ? -DisplayUtils.dpToPx(150) : DisplayUtils.dpToPx(0));
        set.applyTo(pipOverlayView.view);
        // The size after the margin change becomes the default size.
        pipOverlayView.setPipDefaultWidth(pipOverlayView.getPipWidth());
        pipOverlayView.setPipDefaultHeight(pipOverlayView.getPipHeight());
        // In PiP mode the overlay expands over the whole screen. Otherwise its layout is updated.
        if (pipOverlayView.isPip) {
            pipOverlayView.expand();
        } else {
            pipOverlayView.service.getOverlayController().updateView(pipOverlayView);
        }
        pipOverlayView.webview.setShouldBlock(false);
        pipOverlayView.webview.loadUrl(url);

        // Reposting under the same id replaces the notification, so its title follows the URL just
        // loaded.
        NotificationManager notificationManager2 = (NotificationManager) getSystemService(NotificationManager.class);
        if (notificationManager2 != null) {
            notificationManager2.notify(56213, buildNotification(null));
        }

        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; finishService does nothing when runningState already reads
        // false.
        finishService();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Builds the foreground notification for channel "19213". img becomes the large icon, and
     * callers in this class pass null.
     */
    public final Notification buildNotification(Bitmap img) {
        Intent intent = new Intent(this, FlashService.class);

        Intent intent2 = intent.setAction("com.rensaza.alerts.ACTION_PAUSE");
        PendingIntent.getService(getApplicationContext(), 0, intent2, PendingIntent.FLAG_IMMUTABLE);
        Intent intent3 = intent.setAction("com.rensaza.alerts.ACTION_RESUME");
        PendingIntent.getService(getApplicationContext(), 0, intent3, PendingIntent.FLAG_IMMUTABLE);
        Intent intent4 = intent.setAction("com.rensaza.alerts.ACTION_STOP");
        PendingIntent.getService(getApplicationContext(), 0, intent4, PendingIntent.FLAG_IMMUTABLE);
        Intent intent5 = intent.setAction("com.rensaza.alerts.ACTION_expand");
        PendingIntent.getService(getApplicationContext(), 0, intent5, PendingIntent.FLAG_IMMUTABLE);

        // MediaStyle is tied to the session token, so mediaSession must be non-null here.
        NotificationCompat.MediaStyle mediaStyle = new NotificationCompat.MediaStyle().setMediaSession(mediaSession.getSessionToken());
        MediaMetadataCompat mediaMetadataCompat = MediaMetadataCompat.fromMediaMetadata(new MediaMetadata.Builder().putLong(MediaMetadata.METADATA_KEY_DURATION, -1).build());
        mediaSession.setMetadata(mediaMetadataCompat);

        // Title after the site being played
        String title;
        // The checks run in the written order and are case-sensitive, unlike the margin checks.
        // The first matching substring wins, and a null or unmatched url gets the default title.
        if (url != null && StringsKt.contains(url, "twitch", false)) {
            title = "Twitch";
        } else if (url != null && StringsKt.contains(url, "veoh", false)) {
            title = "Veoh";
        } else if (url != null && StringsKt.contains(url, "youtube", false)) {
            title = "Youtube";
        } else {
            title = url != null && StringsKt.contains(url, "vimeo", false) ? "Vimeo" : "MiniTube";
        }

        // setAutoCancel(false) keeps the notification when it is tapped.
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(this, "19213").setContentTitle(title).setContentText("Running").setSmallIcon(R.drawable.ic_baseline_play_arrow_24).setVisibility(androidx.core.app.NotificationCompat.VISIBILITY_PUBLIC).setColor(ContextCompat.getColor(this, R.color.default_container_color)).setStyle(mediaStyle).setLargeIcon(img).setAutoCancel(false);
        return builder.build();
    }

    /**
     * Throws UninitializedPropertyAccessException until onCreate assigns the field; the return
     * null after that call is never reached.
     */
    public final OverlayController getOverlayController() {
        OverlayController overlayController = this.overlayController;
        if (overlayController != null) {
            return overlayController;
        }
        Intrinsics.throwUninitializedPropertyAccessException("overlayController");
        return null;
    }

    // Pauses the web view while the screen is off
    public final class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            // A null intent, or any action other than SCREEN_OFF such as SCREEN_ON or
            // USER_PRESENT, resumes the web view.
            if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, Intent.ACTION_SCREEN_OFF)) {
                getOverlayController().pipOverlayView.getWebview().onPause();
            } else {
                getOverlayController().pipOverlayView.getWebview().onResume();
            }
        }
    }

    /**
     * Lets an in-process client that binds to this service call getService and use the service
     * directly.
     */
    public final class LocalBinder extends Binder {
        public FlashService getService() {
            return FlashService.this;
        }
    }

    /**
     * Returns the global Koin context, which must already be started.
     */
    @Override
    public Koin getKoin() {
        return GlobalContext.INSTANCE.get();
    }


    /**
     * Starts an activity from the service after a debug log; a null intent is ignored.
     */
    public static void startActivityFromService(Service service, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Service;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        service.startActivity(intent);
    }
}
