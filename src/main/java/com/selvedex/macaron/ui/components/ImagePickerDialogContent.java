/*
 * Builds the image picker dialog's composable body. It hands a ClickActionHandler built from
 * onDismiss, pickerState and context, plus a shared content lambda, to a material3 composable.
 */
package com.selvedex.macaron.ui.components;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import app.home.banner.ClickActionHandler;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Composable content of the image picker dialog; skipped when nothing changed.
public final class ImagePickerDialogContent implements Function2 {
    public final Function1 onDismiss;
    public final ImagePickerState pickerState;
    public final Context context;

    public ImagePickerDialogContent(Function1 onDismiss, ImagePickerState pickerState, Context context) {
        this.onDismiss = onDismiss;
        this.pickerState = pickerState;
        this.context = context;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skipping only happens when the changed bits under mask 0x0B equal 2 and the composer
        // reports it may skip. Otherwise the handler and call are rebuilt.
        if ((changed & 0x0B) != 2 || !((ComposerImpl) composer).getSkipping()) {
            // A new ClickActionHandler is created on each composition that is not skipped,
            // capturing the current pickerState.
            androidx.compose.material3.N0_2.h(new ClickActionHandler(onDismiss, pickerState, context, 14, false), null, false, null, null, null, ComposableLambdaHolderE.firstLambda, composer, 0x30000000, 0x1FE);
        } else {
            ((ComposerImpl) composer).skipToGroupEnd();
        }
        // Both branches return Unit, as Compose content lambdas require.
        return Unit.INSTANCE;
    }
}
