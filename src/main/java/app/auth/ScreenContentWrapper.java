/*
 * Wraps an ActionCardLambda in CategoryComponents.contentSurface and picks one of two variants by
 * constructor: the DismissibleHandle constructor sets mode 0, and the MutableState constructor
 * sets mode 1. Both variants run the masked-flags skip check first. They then build a keyed
 * composable lambda from content and enabled and pass it on with the flag value 48.
 */
package app.auth;

import app.compose.runtime.Composer;
import app.compose.runtime.ComposerImpl;
import app.compose.runtime.MutableState;
import app.compose.runtime.ReadableState;

import app.compose.locals.DismissibleHandle;

import com.selvedex.macaron.ui.components.CategoryComponents;

import app.compose.lambda.ComposableLambdaFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenContentWrapper implements Function2 {
    public final int mode;
    /**
     * Holds a DismissibleHandle in mode 0 and a MutableState in mode 1. The casts in the two
     * bodies depend on that pairing, so a constructor must set mode and content together.
     */
    public final Object content;
    public final boolean enabled;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // Any mode other than 0 goes to invokeWithState; the constructors only ever assign 0 or 1.
        switch (this.mode) {
            case 0:
                return invoke((Composer) p1, ((Number) p2).intValue());
            default:
                return invokeWithState((Composer) p1, ((Number) p2).intValue());
        }
    }

    private Unit invokeWithState(Composer composer, int changed) {
        if ((changed & 11) != 2 || !((ComposerImpl) composer).getSkipping()) {
            // Casts the stored MutableState to ReadableState, so the object passed to the
            // MutableState constructor must also implement ReadableState or this line throws
            // ClassCastException.
            CategoryComponents.contentSurface(null, ComposableLambdaFactory.composableLambda(-545608967, true, new ActionCardLambda(this.enabled, (ReadableState) this.content, 1), composer), composer, 48);
        } else {
            ((ComposerImpl) composer).skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private Unit invoke(Composer composer, int changed) {
        if ((changed & 11) != 2 || !((ComposerImpl) composer).getSkipping()) {
            // In mode 0, content is cast to DismissibleHandle, and the lambda key differs from
            // mode 1's so that the two variants stay separate groups.
            CategoryComponents.contentSurface(null, ComposableLambdaFactory.composableLambda(1154588893, true, new ActionCardLambda((DismissibleHandle) this.content, this.enabled, 0), composer), composer, 48);
        } else {
            ((ComposerImpl) composer).skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public ScreenContentWrapper(MutableState state, boolean enabled) {
        this.mode = 1;
        this.enabled = enabled;
        this.content = state;
    }

    public ScreenContentWrapper(DismissibleHandle dismissibleHandle, boolean enabled) {
        this.mode = 0;
        this.content = dismissibleHandle;
        this.enabled = enabled;
    }
}
