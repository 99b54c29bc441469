/*
 * Applies color and size spans and converts packed sizes to pixels, branching on the type tag that
 * l_2.b extracts.
 */
package app.text2;

import M6.c_2;

import V0.b_2;
import V0.l_2;
import V0.m;

import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import o0.s_2;

public abstract class SpanStyleUtils {
    /**
     * Second tag: the unit value times f, so 1.5 with f 16 gives 24. First tag: density.m0(j) when
     * density.Q() is at most 1.05, otherwise f scaled by j over density.H(f). Any other tag: NaN.
     */
    public static final float toPx(long j, float f, b_2 density) {
        long type = l_2.b(j);
        if (m.a(type, 4294967296L)) {
            if (!(density.Q() > 1.05d)) {
                return density.m0(j);
            }
            long fontScaleNonLinearTransform = density.H(f);
            return l_2.c(j) / l_2.c(fontScaleNonLinearTransform) * f;
        } else if (m.a(type, 8589934592L)) {
            return l_2.c(j) * f;
        } else {
            return Float.NaN;
        }
    }

    public static final void setForegroundColor(Spannable spannable, long j, int i, int i2) {
        // A value of 16 adds no span.
        if (j != 16) {
            spannable.setSpan(new ForegroundColorSpan(s_2.E(j)), i, i2, 33);
        }
    }

    public static final void setFontSize(Spannable spannable, long j, b_2 density, int i, int i2) {
        // Any tag other than the two checked adds no span.
        long type = l_2.b(j);
        if (m.a(type, 4294967296L)) {
            spannable.setSpan(new AbsoluteSizeSpan(c_2.b(density.m0(j)), false), i, i2, 33);
        } else if (m.a(type, 8589934592L)) {
            spannable.setSpan(new RelativeSizeSpan(l_2.c(j)), i, i2, 33);
        }
    }
}
