/*
 * Holds variant 0 of BackButtonLambda, wrapped once in a static e0.c_2.
 */
package app.settings;

public abstract class BackIconCache {
    public static final e0.c_2 backIconLambda = new e0.c_2(1671665972, BackButtonLambda.backIconLambda, false);
}
