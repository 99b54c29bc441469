/*
 * Holds five static ComposableLambda wrappers, each pairing its own fixed integer key with a
 * singleton content function and the same false flag. Callers read these fields as slot content,
 * so each use of a field gets the same wrapper object.
 */
package com.selvedex.macaron.ui.components;

import composable.ComposableLambda;

public abstract class ComponentComposables {
    public static final ComposableLambda publishButtonLabelLambda = new ComposableLambda(-514128932, PublishButtonLabel.INSTANCE, false);
    public static final ComposableLambda publishConfirmButtonLambda = new ComposableLambda(-862047660, PublishConfirmButtonText.INSTANCE, false);
    public static final ComposableLambda viewLaterLambda = new ComposableLambda(1663448022, ViewLaterLabel.INSTANCE, false);
    public static final ComposableLambda stopSharingLambda = new ComposableLambda(1549992987, StopSharingContent.instance, false);
    public static final ComposableLambda publishNoticeLambda = new ComposableLambda(665257180, PublishNoticeContent2.instance, false);
}
