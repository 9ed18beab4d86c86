/*
 * Overlay view that starts as a 3-by-3 non-focused window at the top end corner, which
 * LockScreenCoroutine widens to full screen for lock mode. In that mode, each touch-down shows the
 * unlock layout and restarts a 3-second UnlockTimer that hides it again. Two unlock-button clicks
 * within 400 ms call hideView and then refreshOverlay to return to the small window. Layout
 * changes reach the window only through the controller's updateView.
 */
package app.alerts.overlay;

import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.rensaza.alerts.components.FlashService;
import com.video.mini.tube.release.R;

import kotlin.jvm.internal.Intrinsics;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.context.GlobalContext;

public final class TouchBlockView extends OverlayBaseView implements KoinComponent {
    public View view;

    public LinearLayout unlockLayout;
    public LinearLayout unlockBtn;

    /**
     * Current window params; setParameters replaces only this field, so the window keeps its old
     * layout until updateView is called with this view.
     */
    public WindowManager.LayoutParams parameters;

    public final FlashService service;
    /**
     * The UnlockTimer that will hide the unlock layout, or null before the first ACTION_DOWN.
     */
    public CountDownTimer timer;
    /**
     * Time of the last unlock-button click that did not unlock. It is seeded at construction, so a
     * click within 400 ms of creation already counts as the second click of a double click.
     */
    public long lastClickTime;

    public TouchBlockView(FlashService flashService) {
        super(flashService);
        Intrinsics.checkNotNullParameter(flashService, "service");
        this.service = flashService;

        // Width and height of 3 in this LayoutParams constructor, with the non-focused flags and
        // the overlay window type for this Android version.
        this.parameters = new WindowManager.LayoutParams(3, 3, getWindowType(), getNonFocusedFlags(), PixelFormat.TRANSPARENT);
        this.parameters.gravity = Gravity.TOP | Gravity.END;

        // Inflated with no parent, so the root's own layout params are not applied; the addView
        // call below gives it match-parent size instead.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.touch_block_view, null);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(context).inflate(R.…t.touch_block_view, null)");
        this.view = inflate;
        View findViewById = inflate.findViewById(R.id.unlock_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.unlock_layout)");
        this.unlockLayout = (LinearLayout) findViewById;
        View findViewById2 = inflate.findViewById(R.id.unlock_button);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.unlock_button)");
        this.unlockBtn = (LinearLayout) findViewById2;
        this.lastClickTime = System.currentTimeMillis();
        addView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        DisplayUtils.hide(this.unlockLayout);
        this.unlockBtn.setOnClickListener(new UnlockClickListener(this));
    }

    @Override
    public WindowManager.LayoutParams getFullScreenParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = getWindowType();
        layoutParams.format = PixelFormat.TRANSPARENT;
        // Same as the base class's full-screen params except for this flag constant.
        layoutParams.flags = 4984868;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        return layoutParams;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A null event or any action other than a down skips this. Each down cancels the running
        // timer before starting a new one, so the layout stays visible for 3 seconds after the
        // latest touch.
        if (motionEvent != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.unlockLayout.setVisibility(View.VISIBLE);
            CountDownTimer countDownTimer = this.timer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            this.timer = new UnlockTimer(this);
            this.timer.start();
        }
        return super.onTouchEvent(motionEvent);
    }

    public final long getLastClickTime() {
        return this.lastClickTime;
    }

    @Override
    public WindowManager.LayoutParams getParameters() {
        return this.parameters;
    }

    public final FlashService getService() {
        return this.service;
    }

    public final CountDownTimer getTimer() {
        return this.timer;
    }

    public final LinearLayout getUnlockBtn() {
        return this.unlockBtn;
    }

    public final LinearLayout getUnlockLayout() {
        return this.unlockLayout;
    }

    public final View getView() {
        return this.view;
    }

    @Override
    public Koin getKoin() {
        return GlobalContext.INSTANCE.get();
    }

    public final void refreshOverlay() {
        // Rebuilds the same small top-end window as the constructor and clears the system UI
        // visibility set in lock mode, then applies both through the controller.
        this.parameters = new WindowManager.LayoutParams(3, 3, getWindowType(), getNonFocusedFlags(), PixelFormat.TRANSPARENT);
        this.parameters.gravity = Gravity.TOP | Gravity.END;
        setParameters(this.parameters);
        setSystemUiVisibility(0);
        this.service.getOverlayController().updateView(this);
    }

    public final void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    @Override
    public void setParameters(WindowManager.LayoutParams layoutParams) {
        Intrinsics.checkNotNullParameter(layoutParams, "<set-?>");
        this.parameters = layoutParams;
    }

    public final void setTimer(CountDownTimer timer) {
        this.timer = timer;
    }

    public final void setUnlockBtn(LinearLayout unlockBtn) {
        Intrinsics.checkNotNullParameter(unlockBtn, "<set-?>");
        this.unlockBtn = unlockBtn;
    }

    public final void setUnlockLayout(LinearLayout unlockLayout) {
        Intrinsics.checkNotNullParameter(unlockLayout, "<set-?>");
        this.unlockLayout = unlockLayout;
    }

    public final void setView(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.view = view;
    }
}
