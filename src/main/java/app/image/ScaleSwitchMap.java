/*
 * Maps Coil Scale ordinals to case numbers, FILL 1 and FIT 2, leaving 0 for any constant absent at
 * run time.
 */
package app.image;

import coil.size.Scale;

public abstract class ScaleSwitchMap {
    public static final int[] $SwitchMap$coil$size$Scale;

    static {
        int[] map = new int[Scale.values().length];
        try {
            map[Scale.FILL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Scale.FIT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$coil$size$Scale = map;
    }
}
