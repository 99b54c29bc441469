/*
 * Holds three separate shared instances of a CategoryComponents subclass with no fields of its
 * own, named for loading, error and success.
 */
package com.selvedex.macaron.ui.components;

public final class ImageLoadingPlaceholderState extends CategoryComponents {

    public static final ImageLoadingPlaceholderState loadingInstance = new ImageLoadingPlaceholderState();
    public static final ImageLoadingPlaceholderState errorInstance = new ImageLoadingPlaceholderState();
    public static final ImageLoadingPlaceholderState successInstance = new ImageLoadingPlaceholderState();
}
