/*
 * Holds one shared c_2, built once at class load around BackButtonContent.INSTANCE.
 */
package app.beginner;

import e0.c_2;

public abstract class DefaultValues {
    public static final c_2 DEFAULT;

    static {
        c_2 c;
        c = new c_2(621133856, BackButtonContent.INSTANCE, false);
        DEFAULT = c;
    }
}
