/*
 * Turns touch events into pooled input items and hands each one to GameRenderer.submitInput. Down
 * and up produce rect items with a true or false flag, and every move produces a point item at the
 * first pointer. If two fingers went down more than 10 pixels apart, each move also produces an
 * alpha item holding the current pinch distance divided by the starting distance. Pinching stops
 * when a third pointer goes down or fewer than two pointers remain during a move.
 */
package com.daldevo.threedot;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.daldevo.threedot.pool.AlphaItem;
import com.daldevo.threedot.pool.PointItem;

final class TouchGLView extends GLSurfaceView {

    final GameActivity activity;
    private boolean pinching = false;
    private boolean pinchMoved = false;
    private float  pinchStartDistance = 0.0f;

    TouchGLView (GameActivity activity, Context context) {
        super(context);
        this.activity = activity;}

    @Override public final boolean onTouchEvent (MotionEvent event) {
        // ACTION_MASK removes the pointer-index bits, so POINTER_DOWN and POINTER_UP match
        // whichever finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            this.activity.renderer.submitInput(this.activity.inputPool.obtainRect(event.getX(), event.getY(), true));
            break;

            case MotionEvent.ACTION_POINTER_DOWN:
            if (event.getPointerCount() == 2) {
                final float x = event.getX(0) - event.getX(1);
                final float y = event.getY(0) - event.getY(1);
                this.pinchStartDistance = FloatMath.sqrt((x * x) + (y * y));
                // Fingers at (100, 200) and (130, 240) are 50 pixels apart, so a pinch starts.
                // Requiring more than 10 pixels keeps the divisor used later above 10.
                this.pinching = this.pinchStartDistance > 10.0f;
                this.pinchMoved = false;
            } else this.pinching = false;
            break;

            case MotionEvent.ACTION_POINTER_UP:
            break;

            case MotionEvent.ACTION_UP:
            this.activity.renderer.submitInput(this.activity.inputPool.obtainRect(event.getX(), event.getY(), false));
            break;

            case MotionEvent.ACTION_MOVE:
            PointItem point = (PointItem) this.activity.inputPool.pointPool.pop();
            if (point != null) {
                point.startX = event.getX();
                point.startY = event.getY();}
            this.activity.renderer.submitInput(point);
            if (event.getPointerCount() >= 2) {
                if (this.pinching) {
                    final float diffX = event.getX(0) - event.getX(1);
                    final float diffY = event.getY(0) - event.getY(1);
                    final float dist  = FloatMath.sqrt((diffX * diffX) + (diffY * diffY));
                    if (dist > 10.0f) {
                        AlphaItem alphaItem = (AlphaItem) this.activity.inputPool.alphaPool.pop();
                        // With a start distance of 50 and a current distance of 100, alpha is 2.0;
                        // at 25 it would be 0.5.
                        if (alphaItem != null) alphaItem.alpha = dist / this.pinchStartDistance;
                        this.activity.renderer.submitInput(alphaItem);
                        this.pinchMoved = true;}} }
            else this.pinching = false;
            // Returning true consumes every event, so the view keeps receiving the rest of the
            // gesture.
            break;} return true; }
}
