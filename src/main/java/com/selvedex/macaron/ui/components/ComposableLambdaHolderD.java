/*
 * Holds ComposableLambda wrappers for the web app OK and later labels, the cancel confirmation and
 * the refund notice; SwitchedButtonContent reads the first two as button labels.
 */
package com.selvedex.macaron.ui.components;

import composable.ComposableLambda;

public abstract class ComposableLambdaHolderD {
    public static final ComposableLambda webAppOkLambda = new ComposableLambda(1019780211, WebAppOkButton.instance, false);
    public static final ComposableLambda webAppLaterLambda = new ComposableLambda(1430390577, WebAppLaterButton.instance, false);
    public static final ComposableLambda cancelConfirmLambda = new ComposableLambda(-1550232180, CancelConfirmContent.instance, false);
    public static final ComposableLambda refundNoticeLambda = new ComposableLambda(802556651, RefundNoticeContent.instance, false);

    static {
        new ComposableLambda(1527356063, DialogButtonContent.RevertLabel, false);
    }
}
