/*
 * Screen content in two modes set by the constructors. The ChannelInfo constructor sets mode 0,
 * which puts ResetPasswordActions inside CategoryComponents.contentSurface. The
 * MacaronGradientTheme constructor sets mode 1, which calls T0_2.a with a ScreenContent lambda and
 * an UpdateHistoryPageContent lambda over Color2.backgroundColor. The same Object fields carry
 * different types in each mode, and each body casts them back. Both bodies skip the group when the
 * changed flags masked with 11 equal 2 and the composer is skipping.
 */
package app.auth;

import androidx.compose.material3.T0_2;

import app.auth.model.ChannelInfo;

import app.state.UpdateHistoryPageContent;

import app.theme.MacaronGradientTheme;

import com.selvedex.macaron.ui.components.CategoryComponents;

import app.compose.lambda.ComposableLambdaFactory;

import app.compose.graphics.Color2;

import app.compose.runtime.Composer;
import app.compose.runtime.ComposerImpl;
import app.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenLambda implements Function2 {
    public final int mode;
    /**
     * items, onSelect and state are typed Object because mode 0 stores MutableState, MutableState
     * and ChannelInfo in them, while mode 1 stores a List, a Function1 and a MacaronGradientTheme.
     */
    public final Object items;
    public final boolean enabled;
    public final Function0 onClick;
    public final Object onSelect;
    public final Object state;
    public final String subtitle;
    public final String title;

    public ScreenLambda(MacaronGradientTheme theme, String subtitle, Function0 onClick, String title, List items, boolean enabled, Function1 onSelect) {
        this.mode = 1;
        this.state = theme;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.title = title;
        this.items = items;
        this.enabled = enabled;
        this.onSelect = onSelect;
    }

    /**
     * Parameter order differs from the mode-1 constructor, so both the title and subtitle strings
     * and the two MutableState arguments are easy to swap by mistake.
     */
    public ScreenLambda(ChannelInfo channel, boolean enabled, String subtitle, String title, Function0 onClick, MutableState items, MutableState onSelect) {
        this.mode = 0;
        this.state = channel;
        this.enabled = enabled;
        this.subtitle = subtitle;
        this.title = title;
        this.onClick = onClick;
        this.items = items;
        this.onSelect = onSelect;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // Only 0 and 1 are ever assigned, so the default branch serves mode 1.
        switch (this.mode) {
            case 0:
                return resetPasswordContent((Composer) p1, ((Number) p2).intValue());
            default:
                return scaffoldContent((Composer) p1, ((Number) p2).intValue());
        }
    }

    private Unit resetPasswordContent(Composer composer, int changed) {
        if ((changed & 11) != 2 || !((ComposerImpl) composer).getSkipping()) {
            // Forwards all seven fields, casting state to ChannelInfo and items and onSelect back
            // to MutableState. Running this body with mode-1 fields would throw
            // ClassCastException.
            CategoryComponents.contentSurface(null, ComposableLambdaFactory.composableLambda(1035898712, true, new ResetPasswordActions((ChannelInfo) this.state, this.enabled, this.subtitle, this.title, this.onClick, (MutableState) this.items, (MutableState) this.onSelect), composer), composer, 48);
        } else {
            ((ComposerImpl) composer).skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private Unit scaffoldContent(Composer composer, int changed) {
        if ((changed & 11) != 2 || !((ComposerImpl) composer).getSkipping()) {
            // The theme in state goes to both inner lambdas. subtitle and onClick go to the
            // ScreenContent lambda, and title, items, enabled and onSelect go to the
            // UpdateHistoryPageContent lambda.
            T0_2.a(null, ComposableLambdaFactory.composableLambda(1445362278, true, new ScreenContent((MacaronGradientTheme) this.state, this.subtitle, this.onClick, 5), composer), null, null, null, 0, Color2.backgroundColor, 0L, null, ComposableLambdaFactory.composableLambda(1092693425, true, new UpdateHistoryPageContent(this.title, (List) this.items, this.enabled, (Function1) this.onSelect, (MacaronGradientTheme) this.state), composer), composer, 806879280, 445);
        } else {
            ((ComposerImpl) composer).skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
