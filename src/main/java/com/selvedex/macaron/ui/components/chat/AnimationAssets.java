/*
 * Pairs a Lottie composition object with a list of images, so both travel as one value.
 */
package com.selvedex.macaron.ui.components.chat;

import java.util.List;

public final class AnimationAssets {
  public final com.airbnb.lottie.h_2 composition;
  public final List images;

  public AnimationAssets(com.airbnb.lottie.h_2 composition, List images) {
    this.composition = composition;
    this.images = images;
  }
}
