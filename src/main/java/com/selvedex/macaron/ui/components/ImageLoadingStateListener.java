/*
 * Adapts image request callbacks to Compose state. Each callback writes a fixed ImageLoadingState
 * into its own state holder.
 */
package com.selvedex.macaron.ui.components;

import androidx.compose.runtime.MutableState;

// Writes the image request's progress into the given states.
public final class ImageLoadingStateListener implements v2.h_2 {
    /**
     * Each holder is written by one callback only. A later callback does not reset the others, so
     * after start and then success the loading holder still reads Loading.
     */
    public final MutableState<ImageLoadingState> loadingState;
    public final MutableState<ImageLoadingState> errorState;
    public final MutableState<ImageLoadingState> successState;

    public ImageLoadingStateListener(MutableState<ImageLoadingState> loadingState, MutableState<ImageLoadingState> errorState, MutableState<ImageLoadingState> successState) {
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.successState = successState;
    }

    @Override
    public final void e(v2.p_2 imageResult) {
        // The result object is not inspected; any success sets the same value.
        successState.setValue(ImageLoadingState.Success);
    }

    @Override
    public final void onError() {
        errorState.setValue(ImageLoadingState.Error);
    }

    @Override
    public final void onStart() {
        loadingState.setValue(ImageLoadingState.Loading);
    }
}
