/*
 * Turns touches outside a dialog's content area into events the dialog handles as outside touches.
 * The constructor takes the rect's left and top as an offset and reads the scaled window touch
 * slop. onTouch adds that offset to the content view's bounds, returns false for touches inside
 * them, and otherwise passes a changed copy of the event to Dialog.onTouchEvent, whose result it
 * returns.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class DialogTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    /**
     * Horizontal offset added to the content view's left edge.
     */
    public final int left;
    /**
     * Vertical offset added to the content view's top edge.
     */
    public final int top;
    public final int touchSlop;

    public DialogTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        View contentView = view.findViewById(android.R.id.content);
        // For example, content left 10, offset 20 and width 300 give a hit range of 30 to 330
        // horizontally.
        int left = contentView.getLeft() + this.left;
        int width = left + contentView.getWidth();
        int top = contentView.getTop() + this.top;
        // Touches inside the content area are not handled here.
        if (new RectF((float) left, (float) top, (float) width, (float) (top + contentView.getHeight())).contains(motionEvent.getX(), motionEvent.getY())) {
            return false;
        }
        // Works on a copy so the event passed in is left unchanged.
        motionEvent = MotionEvent.obtain(motionEvent);
        // ACTION_UP (1) becomes ACTION_OUTSIDE (4).
        if (motionEvent.getAction() == 1) {
            motionEvent.setAction(4);
        }
        // Older platforms get a down event placed just outside the window.
        if (Build.VERSION.SDK_INT < 28) {
            motionEvent.setAction(0);
            // With a slop of 8 the point becomes (-9, -9), just beyond the slop outside the
            // window's top-left corner.
            motionEvent.setLocation((float) ((-this.touchSlop) - 1), (float) ((-this.touchSlop) - 1));
        }
        // Fires the view's click handling before the dialog receives the event.
        view.performClick();
        return this.dialog.onTouchEvent(motionEvent);
    }
}
