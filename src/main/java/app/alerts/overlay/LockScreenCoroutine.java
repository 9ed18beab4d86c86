/*
 * Coroutine body that puts the overlay into lock mode: it widens the touch block view to a
 * full-screen window, shows the touch unlock view, and marks the overlay's touch listener as
 * blocked. The body has no suspension points, so one call to invokeSuspend runs it from start to
 * finish. The lock button of the view this coroutine was built with is disabled while the steps
 * run and enabled again at the end.
 */
package app.alerts.overlay;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.rensaza.alerts.overlay.OverlayViewModel$lockScreen$1", f = "OverlayViewModel.kt", l = {}, m = "invokeSuspend")
public final class LockScreenCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final PipOverlayView pipOverlayView;

    public LockScreenCoroutine(PipOverlayView pipOverlayView, Continuation<? super LockScreenCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.pipOverlayView = pipOverlayView;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Returns a fresh instance bound to the same view, so each start of the coroutine gets its
        // own state.
        return (Continuation<Unit>) (Continuation) new LockScreenCoroutine(this.pipOverlayView, (Continuation) continuation);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Builds a fresh instance and runs its body directly on the calling thread, returning Unit
        // once it completes.
        LockScreenCoroutine coroutine = new LockScreenCoroutine(this.pipOverlayView, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if obj holds a failed result; otherwise the value is not used.
        ResultKt.throwOnFailure(obj);
        this.pipOverlayView.getLock().setEnabled(false);
        OverlayController overlayController = this.pipOverlayView.service.getOverlayController();
        TouchBlockView touchBlockView = overlayController.touchBlockView;
        // setParameters only stores the full-screen params on the view, so the window changes only
        // through the updateView call that follows.
        touchBlockView.setParameters(touchBlockView.getFullScreenParams());
        touchBlockView.setSystemUiVisibility(7943);
        touchBlockView.service.getOverlayController().updateView(touchBlockView);
        overlayController.showView(overlayController.touchUnlockView);

        PipOverlayView overlayView = overlayController.pipOverlayView;
        // Once blocked, the overlay view's listener consumes every touch.
        overlayView.overlayTouchListener.blocked = true;
        if (overlayView.isPip) {
            overlayView.hideActions();
        }
        this.pipOverlayView.getLock().setEnabled(true);
        return Unit.INSTANCE;
    }
}
