/*
 * Lottie font asset delegate that stores the Android Context it is given.
 */
package com.selvedex.macaron.ui.components.chat;

import android.content.Context;

public final class ChatLottieContext extends com.airbnb.lottie.FontAssetDelegate {
  public final Context context;

  public ChatLottieContext(Context context) {
    this.context = context;
  }
}
