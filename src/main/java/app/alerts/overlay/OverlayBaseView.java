/*
 * Base for the service's overlay windows: it supplies the window type for the running Android
 * version, fixed flag sets and full-screen params. Each subclass owns and stores its current
 * layout params through getParameters and setParameters.
 */
package app.alerts.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.WindowManager;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

public abstract class OverlayBaseView extends LinearLayout {
    public OverlayBaseView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final int getFocusedFlags() {
        return 4980768;
    }

    /**
     * Builds new params on each call: transparent, matching the parent in both dimensions, with
     * this class's flag constant. Subclasses may override it, as TouchBlockView does.
     */
    public WindowManager.LayoutParams getFullScreenParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = getWindowType();
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.flags = 4985382;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        return layoutParams;
    }

    public abstract WindowManager.LayoutParams getParameters();

    public final int getWindowType() {
        // Android 8.0 (API 26) and later require TYPE_APPLICATION_OVERLAY for app overlay windows,
        // so older versions get TYPE_SYSTEM_ERROR instead.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
    }

    public final int getNonFocusedFlags() {
        return 4980776;
    }

    public abstract void setParameters(WindowManager.LayoutParams layoutParams);
}
