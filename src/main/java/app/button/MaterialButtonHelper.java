/*
 * Builds and keeps a MaterialButton's background as a RippleDrawable whose content is an
 * InsetDrawable around a LayerDrawable of two MaterialShapeDrawables, with a third shape as the
 * ripple mask. updateBackground creates that tree from the fields and installs it on the button.
 * getShapeDrawable and getTopShape then reach back into it by layer index, so their indices must
 * match the order built there. setShapeAppearance, updatePadding and updateShapeColors change the
 * tree or rebuild it after a setting changes. Before the first updateBackground the lookups return
 * null, and setShapeAppearance and updateShapeColors have no drawable to touch.
 */
package app.button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.core.view.P_2;

import app.color.ColorHelper;
import app.ripple.RippleColors;
import app.shape.MaterialShapeDrawable;
import app.shape.MaterialShapeDrawableState;
import app.shape.ShapeAppearanceModel;
import app.shape.Shapeable;

import com.google.android.material.button.MaterialButton;
import com.selvedex.macaron.R;

import java.util.WeakHashMap;

public final class MaterialButtonHelper {
    public final MaterialButton button;
    public boolean checked;
    public int cornerRadius;
    public int elevation;
    public int insetBottom;
    public int insetTop;
    /**
     * Null until updateBackground runs, and every layer lookup below starts from it.
     */
    public RippleDrawable rippleDrawable;
    public ColorStateList rippleColor = null;
    public MaterialShapeDrawable rippleMask = null;
    public ColorStateList strokeColor = null;
    public int strokeWidth = 0;
    public PorterDuff.Mode tintMode = null;
    public boolean useSurfaceColor = false;
    public int insetLeft = 0;
    public int insetRight = 0;
    public ShapeAppearanceModel shapeAppearance = null;
    /**
     * When true, updatePadding skips rebuilding the background and only adjusts padding.
     */
    public boolean backgroundSet = false;
    public boolean pendingUpdate = false;
    public boolean enabled = true;
    public ColorStateList tintList = null;

    public MaterialButtonHelper(MaterialButton materialButton, ShapeAppearanceModel shapeAppearanceModel) {
        this.button = materialButton;
        this.shapeAppearance = shapeAppearanceModel;
    }

    /**
     * A ripple built by updateBackground has two layers, content and mask, so this returns the
     * mask at index 1. Index 2 is used only when more layers exist, and null comes back with no
     * ripple or a single layer.
     */
    public final Shapeable getTopShape() {
        RippleDrawable rippleDrawable = this.rippleDrawable;
        if (rippleDrawable == null || rippleDrawable.getNumberOfLayers() <= 1) {
            return null;
        }
        return this.rippleDrawable.getNumberOfLayers() > 2 ? (Shapeable) this.rippleDrawable.getDrawable(2) : (Shapeable) this.rippleDrawable.getDrawable(1);
    }

    /**
     * The ripple's first layer is the InsetDrawable. Inside it, layer 1 is the tinted main shape
     * (returned for false) and layer 0 is the surface or transparent underlay (returned for true).
     * Other drawable types at those positions would throw ClassCastException.
     */
    public final MaterialShapeDrawable getShapeDrawable(boolean z4) {
        RippleDrawable rippleDrawable = this.rippleDrawable;
        if (rippleDrawable == null || rippleDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        return (MaterialShapeDrawable) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!z4 ? 1 : 0);
    }

    /**
     * Stores the model so later rebuilds use it, then pushes it into each of the three shapes that
     * already exist.
     */
    public final void setShapeAppearance(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearance = shapeAppearanceModel;
        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getTopShape() != null) {
            getTopShape().setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    public final void updatePadding(int i4, int i5) {
        WeakHashMap weakHashMap = P_2.a;
        MaterialButton materialButton = this.button;
        int paddingStart = materialButton.getPaddingStart();
        int paddingTop = materialButton.getPaddingTop();
        int paddingEnd = materialButton.getPaddingEnd();
        int paddingBottom = materialButton.getPaddingBottom();
        // The old insets are read before the fields are overwritten, because the padding shift
        // below needs both values.
        int i6 = this.insetTop;
        int i7 = this.insetBottom;
        this.insetBottom = i5;
        this.insetTop = i4;
        // A rebuild makes the InsetDrawable take the new insets.
        if (!this.backgroundSet) {
            updateBackground();
        }
        // Shifts the padding by the change in inset so the content keeps its place inside the
        // visible shape. For example, top padding 20 with the inset moving from 6 to 10 becomes 20
        // + 10 - 6 = 24.
        materialButton.setPaddingRelative(paddingStart, (paddingTop + i4) - i6, paddingEnd, (paddingBottom + i5) - i7);
    }

    public final void updateBackground() {
        ColorStateList colorStateListSanitize;
        // The main layer takes the button's tint list and mode, the corner radius, and strokeColor
        // as its fill.
        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        MaterialButton materialButton = this.button;
        materialShapeDrawable.initializeContext(materialButton.getContext());
        materialShapeDrawable.setTintList(this.tintList);
        PorterDuff.Mode mode = this.tintMode;
        if (mode != null) {
            materialShapeDrawable.setTintMode(mode);
        }
        float f4 = this.cornerRadius;
        ColorStateList colorStateList = this.strokeColor;
        MaterialShapeDrawableState materialShapeDrawableState = materialShapeDrawable.state;
        materialShapeDrawableState.cornerRadius = f4;
        materialShapeDrawable.invalidateSelf();
        // onStateChange runs only when the fill list differs by reference, so passing the same
        // list object again skips the state refresh.
        if (materialShapeDrawableState.fillColor != colorStateList) {
            materialShapeDrawableState.fillColor = colorStateList;
            materialShapeDrawable.onStateChange(materialShapeDrawable.getState());
        }
        MaterialShapeDrawable materialShapeDrawable2 = new MaterialShapeDrawable(this.shapeAppearance);
        // The underlay is tinted 0 and filled with colorSurface when useSurfaceColor is set,
        // otherwise with color 0.
        materialShapeDrawable2.setTint(0);
        float f5 = this.cornerRadius;
        int color = this.useSurfaceColor ? ColorHelper.getColor(R.attr.colorSurface, materialButton) : 0;
        MaterialShapeDrawableState materialShapeDrawableState2 = materialShapeDrawable2.state;
        materialShapeDrawableState2.cornerRadius = f5;
        materialShapeDrawable2.invalidateSelf();
        ColorStateList colorStateListValueOf = ColorStateList.valueOf(color);
        if (materialShapeDrawableState2.fillColor != colorStateListValueOf) {
            materialShapeDrawableState2.fillColor = colorStateListValueOf;
            materialShapeDrawable2.onStateChange(materialShapeDrawable2.getState());
        }
        MaterialShapeDrawable materialShapeDrawable3 = new MaterialShapeDrawable(this.shapeAppearance);
        this.rippleMask = materialShapeDrawable3;
        // As an ARGB int, -1 is opaque white, so the ripple is clipped to the full mask shape.
        materialShapeDrawable3.setTint(-1);
        colorStateListSanitize = RippleColors.sanitize(this.rippleColor);
        // The layer order {underlay, main} is what getShapeDrawable's indices rely on, and the
        // insets shrink the visible shape inside the button bounds.
        this.rippleDrawable = new RippleDrawable(colorStateListSanitize, new InsetDrawable((Drawable) new LayerDrawable(new Drawable[]{materialShapeDrawable2, materialShapeDrawable}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.rippleMask);
        materialButton.setInternalBackground(this.rippleDrawable);
        // Elevation and the button's current drawable state go to the new main layer right away,
        // so its look matches the button's present state without waiting for the next state
        // change.
        MaterialShapeDrawable shapeDrawable = getShapeDrawable(false);
        if (shapeDrawable != null) {
            shapeDrawable.setElevation(this.elevation);
            shapeDrawable.setState(materialButton.getDrawableState());
        }
    }

    /**
     * Reapplies corner radius and colors to the existing layers without building new drawables. It
     * does nothing before updateBackground, and the underlay is touched only when the main layer
     * exists.
     */
    public final void updateShapeColors() {
        MaterialShapeDrawable shapeDrawable = getShapeDrawable(false);
        MaterialShapeDrawable shapeDrawable2 = getShapeDrawable(true);
        if (shapeDrawable != null) {
            float f4 = this.cornerRadius;
            ColorStateList colorStateList = this.strokeColor;
            MaterialShapeDrawableState materialShapeDrawableState = shapeDrawable.state;
            materialShapeDrawableState.cornerRadius = f4;
            shapeDrawable.invalidateSelf();
            if (materialShapeDrawableState.fillColor != colorStateList) {
                materialShapeDrawableState.fillColor = colorStateList;
                shapeDrawable.onStateChange(shapeDrawable.getState());
            }
            if (shapeDrawable2 != null) {
                float f5 = this.cornerRadius;
                int color = this.useSurfaceColor ? ColorHelper.getColor(R.attr.colorSurface, this.button) : 0;
                MaterialShapeDrawableState materialShapeDrawableState2 = shapeDrawable2.state;
                materialShapeDrawableState2.cornerRadius = f5;
                shapeDrawable2.invalidateSelf();
                ColorStateList colorStateListValueOf = ColorStateList.valueOf(color);
                if (materialShapeDrawableState2.fillColor != colorStateListValueOf) {
                    materialShapeDrawableState2.fillColor = colorStateListValueOf;
                    shapeDrawable2.onStateChange(shapeDrawable2.getState());
                }
            }
        }
    }
}
