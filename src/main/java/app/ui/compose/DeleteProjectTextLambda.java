/*
 * Stateless Compose content callback, shared through INSTANCE, that shows the delete-project text
 * at 18 sp with the title font weight. It skips drawing when the mask ANDed with 0xb is 2 and the
 * composer is skipping.
 */
package app.ui.compose;

import app.compose.runtime.Composer5;
import app.compose.runtime.Composer5Impl;
import app.compose.text.FontWeights;
import app.compose.unit.ComposeTextSize;

import com.selvedex.macaron.shared.i18n.ComposeStringExtensionsKt;
import com.selvedex.macaron.shared.i18n.StringKey;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeleteProjectTextLambda implements Function2 {
    public static final DeleteProjectTextLambda INSTANCE = new DeleteProjectTextLambda();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer5 composer5 = (Composer5) obj;
        Composer5Impl impl;
        if ((((Number) obj2).intValue() & 0xb) == 2 && (impl = (Composer5Impl) composer5).isSkipping()) {
            impl.skipToGroupEnd();
        } else {
            // The text comes from StringKey.WebAppBrowserDeleteProject and is resolved through the
            // composer on each composition that is not skipped.
            androidx.compose.material3.u1_2.a(ComposeStringExtensionsKt.stringResource(StringKey.WebAppBrowserDeleteProject.INSTANCE, composer5, 6), null, 0L, ComposeTextSize.sp(18), FontWeights.TITLE, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer5, 199680, 0, 131030);
        }
        return Unit.INSTANCE;
    }
}
