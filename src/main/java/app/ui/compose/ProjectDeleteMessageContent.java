/*
 * Singleton composable lambda that shows the localized delete-project message text. It resolves
 * StringKey.WebAppBrowserDeleteProjectMessage through stringResource and draws it with u1_2.a at a
 * font size of 16 sp, leaving the other styling arguments null, zero or false.
 */
package app.ui.compose;

import app.compose.runtime.Composer;
import app.compose.runtime.ComposerImpl;
import app.compose.text.ComposeTextSize;
import androidx.compose.material3.u1_2;
import com.selvedex.macaron.shared.i18n.ComposeStringExtensionsKt;
import com.selvedex.macaron.shared.i18n.StringKey;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProjectDeleteMessageContent implements Function2 {
    public static final ProjectDeleteMessageContent INSTANCE = new ProjectDeleteMessageContent();

    @Override
    public final Object invoke(Object obj, Object i) {
        Composer composer = (Composer) obj;
        // When the masked flags equal 2 and the composer is skipping, the call returns without
        // drawing, as in the other content lambdas.
        if ((((Number) i).intValue() & 11) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        u1_2.a(ComposeStringExtensionsKt.stringResource(StringKey.WebAppBrowserDeleteProjectMessage.INSTANCE, composer, 6), null, 0L, ComposeTextSize.sp(16), null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131062);
        return Unit.INSTANCE;
    }
}
