/*
 * Turns raw touch events on overlay views into OverlayTouchCallback calls. With one pointer,
 * ACTION_DOWN records the raw position and time, and ACTION_MOVE reports scroll distances and the
 * position once the tap window has passed. ACTION_UP reports a tap if it came inside that window,
 * then closes any drag or multi-touch phase. Events with more pointers go to a
 * ScaleGestureDetector whose listener reports span changes. The touchEnabled and blocked fields
 * gate all of this.
 */
package app.alerts.overlay;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.rensaza.alerts.ui.YouTubeWebView;

import kotlin.jvm.internal.Intrinsics;

public final class OverlayTouchListener implements View.OnTouchListener {
    public final ScaleGestureDetector.OnScaleGestureListener scaleGestureListener;
    public final ScaleGestureDetector scaleGestureDetector;

    public final Context context;
    /**
     * blocked is checked only after the web view case and the touchEnabled check, so while touch
     * is disabled, events are passed on rather than consumed.
     */
    public boolean blocked;

    public final OverlayTouchCallback listener;
    public final String tag;

    public long lastDownTime;
    public float startY;
    public float startX;

    public boolean dragStarted;
    public boolean scaling;
    public boolean scrolling;

    /**
     * Milliseconds after ACTION_DOWN during which a release counts as a tap and moves are
     * swallowed without scrolling.
     */
    public final int tapTimeout;

    public boolean touchEnabled;

    public OverlayTouchListener(Context context, OverlayTouchCallback overlayTouchCallback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(overlayTouchCallback, "onTouchInterface");
        this.context = context;
        this.listener = overlayTouchCallback;
        this.tag = "OnOverlayTouchedListene";
        this.tapTimeout = 250;
        this.scaleGestureListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            public float lastSpanX;
            public float lastSpanY;

            @Override
            public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                Intrinsics.checkNotNullParameter(scaleGestureDetector, "scaleGestureDetector");
                float currentSpanX = scaleGestureDetector.getCurrentSpanX();
                float currentSpanY = scaleGestureDetector.getCurrentSpanY();
                // The deltas are cast to int, which drops the fraction: a span growing from 100.0
                // to 103.7 reports 3. Because the last span then becomes 103.7, the lost 0.7 is
                // not carried into the next call.
                float deltaX = currentSpanX - lastSpanX;
                float deltaY = currentSpanY - lastSpanY;
                OverlayTouchListener.this.listener.onScale((int) deltaX, (int) deltaY);
                lastSpanX = currentSpanX;
                lastSpanY = currentSpanY;
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                Intrinsics.checkNotNullParameter(scaleGestureDetector, "scaleGestureDetector");
                lastSpanX = scaleGestureDetector.getCurrentSpanX();
                lastSpanY = scaleGestureDetector.getCurrentSpanY();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                Intrinsics.checkNotNullParameter(detector, "detector");
                super.onScaleEnd(detector);
            }
        };
        this.scaleGestureDetector = new ScaleGestureDetector(context, this.scaleGestureListener);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        int action = motionEvent.getAction();
        String str = this.tag;
        Log.d(str, "onTouch: " + view);
        // Single-pointer touches on the imported web view type report only press and release, then
        // return false so the web view still handles the event itself; blocked is not consulted
        // here.
        if ((view instanceof YouTubeWebView) && motionEvent.getPointerCount() == 1 && this.touchEnabled) {
            if (action == MotionEvent.ACTION_DOWN) {
                this.listener.onPress();
            } else if (action == MotionEvent.ACTION_UP) {
                this.listener.onRelease();
            }
            return false;
        }
        if (!this.touchEnabled) {
            return false;
        }
        if (this.blocked) {
            return true;
        }
        // Any event with two or more pointers goes to the scale detector and sends
        // onMultiTouchStart each time, not just the first. It also sets scaling, which is cleared
        // only by a later single-pointer ACTION_UP, where onMultiTouchEnd fires.
        if (motionEvent.getPointerCount() > 1) {
            boolean firstHandled = this.scaleGestureDetector.onTouchEvent(motionEvent);
            boolean handled = this.scaleGestureDetector.onTouchEvent(motionEvent) || firstHandled;
            this.listener.onMultiTouchStart();
            this.scaling = true;
            return handled;
        }
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action != MotionEvent.ACTION_MOVE) {
                    return false;
                }
                // Moves within 250 ms of the down are consumed without scrolling. startX and
                // startY keep their down values, so the first scroll after that window reports all
                // the movement since the down.
                if (System.currentTimeMillis() - this.lastDownTime < this.tapTimeout) {
                    return true;
                }
                if (!this.scrolling) {
                    this.dragStarted = true;
                    this.listener.onDragStart();
                    this.scrolling = true;
                }
                float rawY = motionEvent.getRawY();
                // Each distance is the previous raw position minus the current one: a down at
                // (100, 200) and then a move to (90, 230) after 300 ms gives onScrollY(-30),
                // onScrollX(10) and onMove([90, 230]).
                this.listener.onScrollY(this.startY - rawY);
                this.startY = rawY;
                float rawX = motionEvent.getRawX();
                this.listener.onScrollX(this.startX - rawX);
                this.startX = rawX;
                this.listener.onMove(new float[]{rawX, rawY});
                return true;
            }
            // A release within 250 ms of the down counts as a tap even if the finger moved;
            // onRelease follows in every case.
            if (System.currentTimeMillis() - this.lastDownTime < this.tapTimeout) {
                this.listener.onTap();
            }
            this.listener.onRelease();
            if (this.dragStarted) {
                this.dragStarted = false;
                this.listener.onDragEnd();
            }
            if (this.scaling) {
                this.scaling = false;
                this.listener.onMultiTouchEnd();
            }
            this.scrolling = false;
            return false;
        }
        this.startY = motionEvent.getRawY();
        this.startX = motionEvent.getRawX();
        this.lastDownTime = System.currentTimeMillis();
        this.listener.onPress();
        return true;
    }
}
