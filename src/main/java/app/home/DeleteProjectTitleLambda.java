/*
 * Renders the localized delete-project title through u1_2.a at ComposeTextSize.sp(18) with
 * FontWeight.Medium, as one shared singleton instance. It composes on every call unless the
 * changed flags masked by 0xB equal 2 and the composer allows skipping; then it skips to the group
 * end instead.
 */
package app.home;

import androidx.compose.material3.u1_2;
import com.selvedex.macaron.shared.i18n.ComposeStringExtensionsKt;
import com.selvedex.macaron.shared.i18n.StringKey;
import fonts.FontWeight;
import units.ComposeTextSize;

import runtime.Composer;
import runtime.ComposerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeleteProjectTitleLambda implements Function2 {
    public static final DeleteProjectTitleLambda DeleteProjectTitleLambda = new DeleteProjectTitleLambda();
    @Override
    public final Object invoke(Object o1, Object o2) {
        Composer composer = (Composer) o1;
        ComposerImpl composer0;
        // isSkipping is only read after the cast, which happens only when the masked flags equal
        // 2, so the else branch always has composer0 assigned.
        if ((((Number) o2).intValue() & 0xB) != 2 || !(composer0 = (ComposerImpl) composer).isSkipping()) {

            u1_2.a(ComposeStringExtensionsKt.stringResource(StringKey.WebAppBrowserDeleteProject.INSTANCE, composer, 6), null, 0L, ComposeTextSize.sp(18), FontWeight.Medium, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131030);

        } else { composer0.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
