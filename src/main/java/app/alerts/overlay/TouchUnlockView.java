/*
 * Shows a full-screen overlay view, owned by a FlashService, whose unlock panel stays hidden until
 * the user touches the screen. The constructor inflates the layout, takes window params from
 * getFullScreenParams, hides the panel and wires the unlock button to a
 * ServiceUnlockClickListener. Each ACTION_DOWN in onTouchEvent reveals the panel and replaces the
 * running countdown with a fresh SecondaryUnlockTimer, so at most one timer started here is live
 * at a time. getParameters and setParameters override the superclass accessors and work on the
 * params field.
 */
package app.alerts.overlay;

import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.rensaza.alerts.components.FlashService;
import com.video.mini.tube.release.R;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.context.GlobalContext;

public final class TouchUnlockView extends OverlayBaseView implements KoinComponent {
    public final FlashService service;
    public WindowManager.LayoutParams params;
    public View view;
    public LinearLayout unlockLayout;
    public LinearLayout unlockBtn;
    public CountDownTimer timer;
    public long lastClickTime;

    /**
     * Only ACTION_DOWN acts here. Moves and ups go straight to the superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            unlockLayout.setVisibility(View.VISIBLE);
            // Cancel the previous countdown before replacing it; otherwise the old timer would
            // keep running and fire alongside the new one.
            CountDownTimer cd = this.timer;
            if(cd != null) cd.cancel();
            this.timer = new SecondaryUnlockTimer(this);
            this.timer.start();
        }
        return super.onTouchEvent(event);
    }

    public final CountDownTimer getTimer() {
        return this.timer;
    }

    public final void setTimer(CountDownTimer timer) {
        this.timer = timer;
    }


    public final long getLastClickTime() {
        return this.lastClickTime;
    }

    public final void setLastClickTime(long time) {
        this.lastClickTime = time;
    }

    public final FlashService getService() {
        return this.service;
    }

    @Override
    public Koin getKoin() {
        return GlobalContext.INSTANCE.get();
    }

    public TouchUnlockView(FlashService service) {
        super(service);
        
        this.service = service;
        params = getFullScreenParams();
        // Inflating with no parent drops the layout root's own layout attributes; the explicit
        // MATCH_PARENT params passed to addView below give the view its full size.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.touch_unlock_view, null);
        
        this.view = view;
        // Both ids must resolve to LinearLayout views in this layout, or the casts throw.
        View unlockLayout = this.view.findViewById(R.id.unlock_layout);
        this.unlockLayout = (LinearLayout) unlockLayout;
        View unlockBtn = this.view.findViewById(R.id.unlock_button);
        this.unlockBtn = (LinearLayout) unlockBtn;
        // Starts the click clock at construction time rather than zero, for code that reads it
        // through getLastClickTime.
        lastClickTime = System.currentTimeMillis();
        this.addView(this.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // immersive full-screen system UI flags
        this.setSystemUiVisibility(7943);
        // The panel starts hidden and appears only on the first touch.
        DisplayUtils.hide(this.unlockLayout);
        unlockBtn.setOnClickListener(new ServiceUnlockClickListener(this));
    }

    public final View getView() {
        return this.view;
    }

    public final void setView(View view) {
        this.view = view;
    }

    public final LinearLayout getUnlockLayout() {
        return this.unlockLayout;
    }

    public final void setUnlockLayout(LinearLayout unlockLayout) {
        this.unlockLayout = unlockLayout;
    }

    public final LinearLayout getUnlockBtn() {
        return this.unlockBtn;
    }

    public final void setUnlockBtn(LinearLayout unlockBtn) {
        this.unlockBtn = unlockBtn;
    }

    @Override
    public WindowManager.LayoutParams getFullScreenParams() {
        // A new object on every call, so changing one result does not touch the params held by
        // this view.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = getWindowType();
        params.format = PixelFormat.TRANSPARENT;
        params.flags = 4984868;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        return params;
    }

    @Override
    public WindowManager.LayoutParams getParameters() {
        // Returns the stored params, not a fresh object as getFullScreenParams does, so changes to
        // the result affect this view's params.
        return this.params;
    }

    @Override
    public void setParameters(WindowManager.LayoutParams params) {
        this.params = params;
    }
    
    

}
