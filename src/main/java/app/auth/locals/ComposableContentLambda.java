/*
 * Composable content function that renders CategoryComponents, and can skip that render when the
 * composer allows it.
 */
package app.auth.locals;

import app.runtime.Composer;
import app.runtime.ComposerImpl;

import com.selvedex.macaron.ui.components.CategoryComponents;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableContentLambda implements Function2 {
    public static final ComposableContentLambda INSTANCE = new ComposableContentLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // When the change flags masked with 11 equal 2 and the composer is skipping, the group is
        // skipped and render is never called; in every other case render runs with 0.
        if ((((Number) obj2).intValue() & 11) == 2) {
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (composerImpl.getSkipping()) {
                composerImpl.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        CategoryComponents.render(composer, 0);
        return Unit.INSTANCE;
    }
}
