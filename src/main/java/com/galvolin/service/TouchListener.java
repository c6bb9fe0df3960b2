/*
 * Moves the floating view by rewriting the service's shared layoutParams and calling
 * updateViewLayout on each move once the touch has left a box of SLOP pixels around where it
 * started.
 */
package com.galvolin.service;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the floating icon; a touch that hardly moves stays a click.
 */
class TouchListener implements View.OnTouchListener {
    /**
     * Raw pixels, not dp, so the threshold is physically smaller on dense screens.
     */
    private static final int SLOP = 10;
    final SuspensionWindowService service;
    private float downX;
    private float downY;
    private int startX;
    private int startY;
    private boolean dragging;

    TouchListener(SuspensionWindowService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = service.layoutParams.x;
                startY = service.layoutParams.y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once dragging is set it stays set until the next down, so small moves mid-drag
                // still move the view. E.g. down at (100,200), move to (105,215): dy is 15, above
                // 10, so the view shifts by (5,15).
                if (dragging || Math.abs(dx) > SLOP || Math.abs(dy) > SLOP) {
                    dragging = true;
                    service.layoutParams.x = startX + (int) dx;
                    service.layoutParams.y = startY + (int) dy;
                    service.windowManager.updateViewLayout(service.floatLayout, service.layoutParams);
                }
                break;
            default:
                break;
        }
        // Returning true consumes the event, so after a drag the view's own click handling does
        // not run and ClickListener is not called; on up, dragging keeps the value the last move
        // gave it.
        return dragging;
    }
}
