/*
 * Singleton composable lambda that shows the localized group chat page error text. It resolves
 * StringKey.GroupChatPageError through stringResource and passes the string to u1_2.a, leaving
 * every other styling argument null, zero or false.
 */
package app.ui.compose;

import com.selvedex.macaron.shared.i18n.ComposeStringExtensionsKt;
import com.selvedex.macaron.shared.i18n.StringKey;
import androidx.compose.material3.u1_2;
import app.compose.runtime.Composer;
import app.compose.runtime.ComposerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GroupChatErrorContent implements Function2 {
    public static final GroupChatErrorContent INSTANCE = new GroupChatErrorContent();

    @Override
    public final Object invoke(Object obj, Object i) {
        Composer composer = (Composer) obj;
        // When the masked flags equal 2 and the composer is skipping, nothing is drawn and the
        // composer jumps to the group end.
        if ((((Number) i).intValue() & 11) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.isSkipping()) {
                composerImpl.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        u1_2.a(ComposeStringExtensionsKt.stringResource(StringKey.GroupChatPageError.INSTANCE, composer, 6), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
        return Unit.INSTANCE;
    }
}
