/*
 * Maps each Coil Precision ordinal to a case number: EXACT 1, INEXACT 2, AUTOMATIC 3. A constant
 * absent at run time is caught, and its slot keeps 0.
 */
package app.image;

import coil.size.Precision;

public abstract class PrecisionSwitchMap {
    public static final int[] $SwitchMap$coil$size$Precision;

    static {
        int[] map = new int[Precision.values().length];
        try {
            map[Precision.EXACT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Precision.INEXACT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[Precision.AUTOMATIC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$coil$size$Precision = map;
    }
}
