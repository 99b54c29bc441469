/*
 * Exposes title, back, menu and close slot constants for a top bar, each created once at class
 * load from the matching ComposableSlots content.
 */
package app.auth;

public abstract class TopBarLambdas {

    public static final e0.c_2 titleLambda = new e0.c_2(1816067154, ComposableSlots.titleContent, false);
    public static final e0.c_2 backLambda = new e0.c_2(-196361103, ComposableSlots.backContent, false);
    public static final e0.c_2 menuLambda = new e0.c_2(502237268, ComposableSlots.menuContent, false);
    public static final e0.c_2 closeLambda = new e0.c_2(1238989966, ComposableSlots.closeContent, false);
}
