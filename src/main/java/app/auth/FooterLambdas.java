/*
 * Keeps the footer text and button slots as shared constants, created once at class load.
 */
package app.auth;

public abstract class FooterLambdas {

    public static final e0.c_2 footerText = new e0.c_2(-1555767967, ComposableSlots.footerTextContent, false);
    public static final e0.c_2 footerButton = new e0.c_2(-1648776448, ComposableSlots.footerButtonContent, false);
}
