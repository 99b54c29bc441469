/*
 * Holds four shared e0.c_2 wrappers, each built at class load from a fixed numeric key, a content
 * singleton from DialogButtonContent or ComposableSlotContent, and false.
 */
package com.selvedex.macaron.ui.components;

public abstract class ComposableLambdaHolderE {

    public static final e0.c_2 INSTANCE = new e0.c_2(667846890, DialogButtonContent.INSTANCE, false);
    public static final e0.c_2 secondLambda = new e0.c_2(1195240940, DialogButtonContent.CancelLabel, false);
    public static final e0.c_2 storagePermissionLambda = new e0.c_2(-942467343, ComposableSlotContent.storagePermissionNotice, false);
    public static final e0.c_2 galleryPermissionLambda = new e0.c_2(-678770318, ComposableSlotContent.galleryPermissionNotice, false);
}
