/*
 * A Paint whose behaviour depends on a variant fixed at construction. For variant 0, setAlpha
 * clamps the value to 0..255 and, below API 30, writes it straight into the top byte of the color
 * instead of calling Paint.setAlpha; setTextLocales then does nothing. Other variants pass both
 * calls to Paint unchanged. The PorterDuff constructor also sets flag 1, anti-aliasing, and
 * installs a transfer mode for the given mode.
 */
package app.paint;

import app.geometry.PointDefaults;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

public final class AlphaPaint extends Paint {
    // Variant 0 clamps alpha and ignores text locale changes; other variants defer to Paint.
    public final int variant;

    public AlphaPaint() {
        super();
        variant = 0;
    }

    /**
     * Builds a Paint with the given flags and any variant.
     */
    public AlphaPaint(int flags, int variant) {
        super(flags);
        this.variant = variant;
    }

    public AlphaPaint(PorterDuff.Mode mode) {
        super(1);
        variant = 0;
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public void setAlpha(int i) {
        switch (this.variant) {
            case 0:
                if (Build.VERSION.SDK_INT < 30) {
                    // The mask 16777215 (0xFFFFFF) keeps the RGB bits and drops the old alpha.
                    int color = getColor() & 16777215;
                    PointF pointF = PointDefaults.point;
                    // For example, 300 clamps to 255 and yields 0xFF in the top byte; -5 clamps to
                    // 0.
                    setColor((Math.max(0, Math.min(255, i)) << 24) | color);
                    return;
                }
                PointF pointF2 = PointDefaults.point;
                // From API 30 the clamped value goes through Paint's own setAlpha.
                super.setAlpha(Math.max(0, Math.min(255, i)));
                return;
            default:
                super.setAlpha(i);
                return;
        }
    }

    @Override
    public void setTextLocales(LocaleList localeList) {
        switch (this.variant) {
            case 0:
                return;
            default:
                super.setTextLocales(localeList);
                return;
        }
    }

    private final void setLocales(LocaleList localeList) {
    }
}
