/*
 * Receives the gestures that OverlayTouchListener recognizes on the overlay: press and release,
 * taps, drags, scroll distances, pinch scaling, and the start and end of multi-touch.
 */
package app.alerts.overlay;

public interface OverlayTouchCallback {
    void onDragEnd();

    void onDragStart();

    void onMove(float[] position);

    void onMultiTouchEnd();

    void onMultiTouchStart();

    void onPress();

    void onRelease();

    void onScale(int deltaX, int deltaY);

    void onScrollY(float distance);

    void onScrollX(float distance);

    void onTap();
}
