/*
 * Composable body shared by two preset instances. EXPAND_ICON (mode 0) draws the ic_expand
 * drawable tinted with a fixed color. CLOSE_ICON (any other mode) draws the close_icon_nobg.svg
 * asset through TemplateComponents.showAssetIcon. Both branches return Unit after drawing or
 * skipping.
 */
package com.selvedex.macaron.ui.components.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;

import com.selvedex.macaron.ui.components.TemplateComponents;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// mode 0 draws the expand icon, any other mode the close icon.
public final class ChatIconLambda implements Function2 {
  /**
   * One shared instance per mode, so holders can wrap these objects directly without allocating.
   */
  public static final ChatIconLambda EXPAND_ICON = new ChatIconLambda(0);
  public static final ChatIconLambda CLOSE_ICON = new ChatIconLambda(1);

  public final int mode;

  public ChatIconLambda(int mode) {
    this.mode = mode;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    switch (mode) {
      case 0: {
        Composer composer = (Composer) composerArg;
        // When the masked changed bits equal 2 and the composer is skipping, the group is skipped
        // and the break leads straight to returning Unit without drawing.
        if ((((Number) changedArg).intValue() & 0xB) == 2) {
          ComposerImpl composerImpl = (ComposerImpl) composer;
          if (composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
            break;
          }
        }
        // Passes the drawable resource, a fixed content description, Modifier.Companion run
        // through d_2.g with 24, and a fixed color value.
        androidx.compose.material3.X_2.a(q6.i_2.P(com.selvedex.macaron.R.drawable.ic_expand, 0, composer), "展开图片", androidx.compose.foundation.layout.d_2.g(Modifier.Companion, 24), ColorKt.Color(4279045389L), composer, 3512, 0);
        break;
      }
      default: {
        Composer composer2 = (Composer) composerArg;
        if ((((Number) changedArg).intValue() & 0xB) == 2) {
          ComposerImpl composerImpl2 = (ComposerImpl) composer2;
          if (composerImpl2.getSkipping()) {
            composerImpl2.skipToGroupEnd();
            break;
          }
        }
        // Loads the icon by file name with type "svg"; the trailing integers are passed unchanged
        // to showAssetIcon.
        TemplateComponents.showAssetIcon("close_icon_nobg.svg", "svg", null, androidx.compose.foundation.layout.d_2.c, null, null, false, composer2, 1575990, 0, 8116);
        break;
      }
    }
    return Unit.INSTANCE;
  }
}
