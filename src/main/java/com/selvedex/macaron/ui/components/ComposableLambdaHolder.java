/*
 * Creates four static ComposableLambda wrappers in a static block: three around close-button
 * contents taken from ComposableSlotContent and one around InviteSuccessContent.
 */
package com.selvedex.macaron.ui.components;

import composable.ComposableLambda;

public abstract class ComposableLambdaHolder {
    public static final ComposableLambda inviteSuccessLambda;
    public static final ComposableLambda closeButtonLambda;
    public static final ComposableLambda closeButtonAltLambda;
    public static final ComposableLambda closeButtonDefaultLambda;

    static {
        // Each wrapper gets a distinct fixed integer key and the same false flag; all four fields
        // are set before the static block ends.
        closeButtonLambda = new ComposableLambda(-669765305, ComposableSlotContent.closeButtonContent, false);
        closeButtonAltLambda = new ComposableLambda(-977846504, ComposableSlotContent.closeButtonAltContent, false);
        closeButtonDefaultLambda = new ComposableLambda(-622699908, ComposableSlotContent.closeButtonDefaultContent, false);
        inviteSuccessLambda = new ComposableLambda(-1470436081, InviteSuccessContent.INSTANCE, false);
    }
}
