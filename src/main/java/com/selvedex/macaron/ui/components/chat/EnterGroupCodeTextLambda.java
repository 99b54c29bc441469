/*
 * Stateless singleton composable that shows the localized ChatListPageEnterTheGroupCode string.
 * The text is styled with a size of 16 from y0.c_2.I, weight P0.s_2.e, the default font family and
 * a fixed color, and is drawn through u1_2.a.
 */
package com.selvedex.macaron.ui.components.chat;

import androidx.compose.material3.u1_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.graphics.ColorKt;

import com.selvedex.macaron.shared.i18n.ComposeStringExtensionsKt;
import com.selvedex.macaron.shared.i18n.StringKey;

import app.theme.ComposeTextColor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EnterGroupCodeTextLambda implements Function2 {
  public static final EnterGroupCodeTextLambda INSTANCE = new EnterGroupCodeTextLambda();

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    Composer composer = (Composer) composerArg;
    // Returns early, drawing nothing, only when the masked changed bits equal 2 and the composer
    // is skipping.
    if ((((Number) changedArg).intValue() & 0xB) == 2) {
      ComposerImpl composerImpl = (ComposerImpl) composer;
      if (composerImpl.getSkipping()) {
        composerImpl.skipToGroupEnd();
        return Unit.INSTANCE;
      }
    }
    // The string is resolved on every run that is not skipped.
    String text = ComposeStringExtensionsKt.stringResource(StringKey.ChatListPageEnterTheGroupCode.INSTANCE, composer, 6);
    long fontSize = y0.c_2.I(16);
    P0.s_2 fontWeight = P0.s_2.e;
    P0.l_2 fontFamily = ComposeTextColor.DEFAULT_FONT_FAMILY;
    long color = ColorKt.Color(4288321685L);
    // Only the text and the style object carry values. The other arguments are passed as null,
    // zero or false, and the trailing integers are given unchanged.
    u1_2.a(text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
        new androidx.compose.ui.text.M_2(color, fontSize, fontWeight, fontFamily, 0L, 0, 0L, 0, 16777176), composer, 0, 0, 65534);
    return Unit.INSTANCE;
  }
}
