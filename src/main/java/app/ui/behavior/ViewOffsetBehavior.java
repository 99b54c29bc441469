package app.ui.behavior;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.P_2;

import app.coordinator.LayoutBehavior;

import com.google.android.material.datepicker.m;

import java.util.WeakHashMap;

/**
 * Behavior that lays out the view, then records its position and re-applies the offsets.
 */
public abstract class ViewOffsetBehavior extends LayoutBehavior {

    public m offsetHelper;

    public ViewOffsetBehavior() {
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // The child is laid out first, because the positions recorded below are read from this
        // layout.
        layoutChild(parent, child, layoutDirection);
        if (offsetHelper == null) {
            // Created only once and bound to the first child seen. Later layouts reuse it.
            offsetHelper = new m(child);
        }
        m m = offsetHelper;
        m.b = m.a.getTop();
        m.c = m.a.getLeft();
        m offsetHelper = this.offsetHelper;
        View view = offsetHelper.a;
        // b was just read from the same view's getTop, so this is 0 unless the top changed in
        // between.
        int topOffset = 0 - (view.getTop() - offsetHelper.b);
        // Forces the view helper class to load before the view is moved
        WeakHashMap viewMap = P_2.a;
        view.offsetTopAndBottom(topOffset);
        view.offsetLeftAndRight(0 - (view.getLeft() - offsetHelper.c));
        // Always true: this behavior takes over layout of the child.
        return true;
    }

    /**
     * Subclasses may override this. The offsets are recorded only after it returns.
     */
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.q(
                layoutDirection, child);
    }
}
