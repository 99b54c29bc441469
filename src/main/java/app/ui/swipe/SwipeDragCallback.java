/*
 * Drag callback for swipe-to-dismiss. It captures one pointer at a time and limits movement to the
 * horizontal span that the behavior's d allows. It fades the view as it moves away from initialX.
 * On release, a fling decides dismissal by direction alone, and a slow release dismisses only past
 * half the width. The view then settles either one full width away or back at initialX. State set
 * at capture, namely activePointerId and initialX, drives every later step.
 */
package app.ui.swipe;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.core.view.P_2;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.common.util.concurrent.u_2;

import java.util.WeakHashMap;

import app.utils.ContinueButtonRow;

/** Callback that intiates the swipe action. */
public final class SwipeDragCallback extends ContinueButtonRow {
    /**
     * Shared with the behavior: this callback reads its d, e and f values and writes c.
     */
    public final SwipeDismissBehavior behavior;

    /**
     * The native pointer id that is captured in order to determine the settling animation for swipe
     * dismissing.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;

    /**
     * The X position of the dragging target view when it was first captured.
     */
    public int initialX;

    public SwipeDragCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }

    /**
     * While a pointer is held, a different pointer cannot take over. Only the free state or the
     * same id passes, and v on the behavior must also return true for the child.
     */
    @Override
    public boolean tryCaptureView(int pointerId, View child) {
        return (activePointerId == MotionEvent.INVALID_POINTER_ID || activePointerId == pointerId)
                && behavior.v(child);
    }

    @Override
    public void onViewCaptured(int activePointerId, View capturedChild) {
        // initialX anchors every later clamp, fade and settle target, so it is taken from the
        // child's left edge at capture.
        this.activePointerId = activePointerId;
        initialX = capturedChild.getLeft();
        ViewParent parent = capturedChild.getParent();
        if (parent != null) {
            // c is true only for the duration of the disallow-intercept request, then set back to
            // false.
            behavior.c = true;
            parent.requestDisallowInterceptTouchEvent(true);
            behavior.c = false;
        }
    }

    @Override
    public void onViewDragStateChanged(int state) {
        // no-op
    }

    @Override
    public void onViewPositionChanged(View child, int left, int top) {
        // Alpha stays 1 up to distance and falls linearly to 0 at fadeDistance. If the two are
        // equal, every offset hits one of the first two branches, so the division is never
        // reached.
        float distance = child.getWidth() * behavior.e;
        float fadeDistance = child.getWidth() * behavior.f;
        // dismissFraction holds the absolute offset from initialX in pixels.
        float dismissFraction = Math.abs(left - initialX);
        if (dismissFraction <= distance) {
            child.setAlpha(1f);
        } else if (dismissFraction >= fadeDistance) {
            child.setAlpha(0f);
        } else {
            // Example: width 200, e 0.1 and f 0.6 give distance 20 and fadeDistance 120. An offset
            // of 70 gives a fading fraction of 0.5, so alpha is 0.5.
            float fadingFraction = (dismissFraction - distance) / (fadeDistance - distance);
            child.setAlpha(Math.min(Math.max(0, 1f - fadingFraction), 1));
        }
    }

    @Override
    public void onViewReleased(View child, float xv, float yv) {
        int target;
        boolean dismiss = false;
        // The pointer is released first so that the next touch can be captured, whatever the
        // outcome.
        this.activePointerId = MotionEvent.INVALID_POINTER_ID;
        int childWidth = child.getWidth();
        // A nonzero horizontal velocity decides by direction alone and ignores distance. If d is
        // not 0, 1 or 2, dismiss stays false.
        if (xv != 0) {
            // Forces the view helper class to load
            WeakHashMap viewMap = P_2.a;
            boolean isRtl = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            if (behavior.d == 0) { // start to end
                dismiss = isRtl ? xv < 0 : xv > 0;
            } else if (behavior.d == 1) { // end to start
                dismiss = isRtl ? xv > 0 : xv < 0;
            } else if (behavior.d == 2) { // any direction
                dismiss = true;
            }
        } else {
            // Without velocity, the drag must reach half the width, rounded. For example, width
            // 101 gives a threshold of 51.
            int offset = child.getLeft() - initialX;
            int thresh = Math.round(child.getWidth() * 0.5F);
            dismiss = Math.abs(offset) >= thresh;
        }
        if (dismiss) {
            // The view exits left when flung left or when it sits left of initialX; otherwise it
            // exits right. Example: initialX 0 and width 300 give a target of -300 or 300.
            boolean left = xv < 0 || child.getLeft() < initialX;
            target = left ? initialX - childWidth : initialX + childWidth;
        } else {
            // Else, reset back to the original position
            target = initialX;
        }
        // The settle runnable is posted only when o returns true; on false a dismiss runs it at once.
        if (behavior.a.o(target, child.getTop())) {
            u_2 settle = new u_2(behavior, child, dismiss);
            WeakHashMap viewMap = P_2.a;
            child.postOnAnimation(settle);

        } else if (dismiss) {
            new u_2(behavior, child, true).run();
        }
    }

    @Override
    public int clampViewPositionHorizontal(int left, View child) {
        int min, max;

        // Forces the view helper class to load
        WeakHashMap viewMap = P_2.a;
        boolean isRtl = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        // The range reaches one width from initialX on the side that d permits, mirrored in RTL.
        // Any other d allows both sides.
        if (behavior.d == 0) { // start to end
            if (isRtl) {
                min = initialX - child.getWidth();
                max = initialX;
            } else {
                min = initialX;
                max = initialX + child.getWidth();
            }
        } else if (behavior.d == 1) { // end to start
            if (isRtl) {
                min = initialX;
                max = initialX + child.getWidth();
            } else {
                min = initialX - child.getWidth();
                max = initialX;
            }
        } else {
            min = initialX - child.getWidth();
            max = initialX + child.getWidth();
        }
        // Example: initialX 0, width 300, d 0, LTR. A left of -50 clamps to 0 and a left of 400
        // clamps to 300.
        return Math.min(Math.max(min, left), max);
    }

    @Override
    public int clampViewPositionVertical(int top, View child) {
        // Returning the current top pins the view vertically during a drag.
        return child.getTop();
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        // Reports the full child width, which matches the one-width span that the horizontal clamp
        // allows on each side.
        return child.getWidth();
    }
}
