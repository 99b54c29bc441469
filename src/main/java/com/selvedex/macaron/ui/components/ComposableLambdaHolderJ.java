/*
 * Holds five shared e0.c_2 wrappers, each built at class load from a fixed numeric key, false, and
 * a content singleton from DialogButtonContent, ComposableSlotContent or GiftOpenButtonContent.
 */
package com.selvedex.macaron.ui.components;

public abstract class ComposableLambdaHolderJ {

    public static final e0.c_2 INSTANCE = new e0.c_2(-959392013, DialogButtonContent.ConfirmLabel, false);
    public static final e0.c_2 secondLambda = new e0.c_2(487188853, DialogButtonContent.DestructiveCancelLabel, false);
    public static final e0.c_2 confirmGetLambda = new e0.c_2(517710906, ComposableSlotContent.confirmGetContent, false);
    public static final e0.c_2 giftOpenLambda = new e0.c_2(-146264715, GiftOpenButtonContent.INSTANCE, false);
    public static final e0.c_2 almondIconLambda = new e0.c_2(-1714907245, ComposableSlotContent.almondIconContent, false);
}
